/*
 * Robolectric tests of HuiKuanRiLiActivity's repayment calendar. Each test starts from a new
 * member with three repayments this month and one next month. The tests check the month figures,
 * the twelve tabs and pager pages, the items listed for a tapped day, the detail screen an item
 * opens, and the pager height following the shown page. Pages are found by the tag
 * FragmentPagerAdapter gives its fragments, and days are tapped with made-up touch events at the
 * centre of a cell. open waits for pages 0 and 1 to finish loading, so later waits cover only what
 * each test triggers.
 */
package com.melledex.boluolcs.activity;

import static com.mitalin.boluolicai.Screens.assertFigures;
import static com.mitalin.boluolicai.Screens.field;
import static com.mitalin.boluolicai.Screens.next;
import static com.mitalin.boluolicai.Screens.seed;
import static com.mitalin.boluolicai.Screens.text;
import static com.mitalin.boluolicai.Screens.texts;
import static com.mitalin.boluolicai.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import backend.Backend;

import com.melledex.boluolcs.utils.calendar.MonthDateView;
import com.mitalin.boluolicai.R;
import com.mitalin.boluolicai.application.Myapplication;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * HuiKuanRiLiActivity (the calendar of FragmentDome pages): this month's figures, the 12 months and their tabs, a
 * day's items (or none), an item's details, and the shared pager taking the shown page's height.
 */
@RunWith(RobolectricTestRunner.class)
public class HuiKuanRiLiTest {
	/**
	 * JUnit builds a new instance for each test, so each test reads the date once and every date
	 * it builds agrees with the others.
	 */
	private final LocalDate today = LocalDate.now();
	private final LocalDate next = today.plusMonths(1);

	@Before
	public void setUp() {
		// The calendar is opened for the member under this seeded phone, and the repayments below
		// are added to that member.
		seed("phone", Backend.NEW_PHONE);
		// two repayments on the 8th and one on the 22nd of this month, one on the 5th of the next
		String ym = today.getYear() + "-" + today.getMonthValue() + "-";
		Backend.addInvestment(Backend.NEW_PHONE, "1001", "1000.00", ym + "8", "new");
		Backend.addInvestment(Backend.NEW_PHONE, "1201", "2000.00", ym + "8", "new");
		Backend.addInvestment(Backend.NEW_PHONE, "1102", "3000.00", ym + "22", "new");
		// The date uses next's own year, so from a December it lands in the following year.
		Backend.addInvestment(Backend.NEW_PHONE, "1202", "4000.00", next.getYear() + "-" + next.getMonthValue() + "-5", "new");
	}

	/** Waits until the four figures show the backend's month for date. */
	private static void assertMonth(Activity a, String date) throws Exception {
		// The four figures are checked against Backend's answer for this member's month, with date
		// as the query value.
		assertFigures(a, "https://api.finance.example:9014/v1/product/" + Backend.NEW_PHONE + "/hkrl?date=" + date,
				R.id.huikuan_daishou_money, R.id.huikuan_daishou_shouyi, R.id.huikuan_huikuan_money, R.id.huikuan_huikuan_bishu);
	}

	private HuiKuanRiLiActivity open() {
		// visible() attaches the window so views get a real layout size. tapDay and the height
		// test depend on non-zero widths and heights.
		HuiKuanRiLiActivity a = Robolectric.buildActivity(HuiKuanRiLiActivity.class).setup().visible().get();
		// An empty count means the month's first answer has not arrived yet.
		waitFor(() -> !text(a, R.id.huikuan_huikuan_bishu).isEmpty());
		// pages 0 and 1 have loaded their marks and their selected day (which hides the day panel)
		waitFor(() -> page(a, 0).findViewById(R.id.layout_Time).getVisibility() == View.GONE
				&& page(a, 1).findViewById(R.id.layout_Time).getVisibility() == View.GONE);
		return a;
	}

	/** The view of month page i (FragmentPagerAdapter's tag). */
	private static View page(HuiKuanRiLiActivity a, int i) {
		// FragmentPagerAdapter tags each fragment "android:switcher:" + pager id + ":" + position,
		// so this finds page i only once the pager has created it. Pages 0 and 1 exist after open.
		return a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpagerLayout + ":" + i)
				.getView();
	}

	/** Taps day of this month on page 0's month view (six rows, Sunday first). */
	private void tapDay(HuiKuanRiLiActivity a, int day) {
		MonthDateView v = (MonthDateView) page(a, 0).findViewById(R.id.monthDateView);
		// The cell index is the weekday of the 1st plus day − 1. The weekday is mapped to Sunday =
		// 0 by % 7, since getValue runs from 1 for Monday to 7 for Sunday. For example, a month
		// starting on Wednesday (3) puts the 8th at 3 + 7 = 10.
		int index = LocalDate.of(today.getYear(), today.getMonthValue(), 1).getDayOfWeek().getValue() % 7 + day - 1;
		// The tap goes to the centre of the cell, with the width split into 7 columns and the
		// height into 6 rows. Index 10 gives column 3 and row 1, so x is 3.5/7 of the width and y
		// is 1.5/6 of the height.
		float x = (index % 7 + 0.5f) * v.getWidth() / 7f;
		float y = (index / 7 + 0.5f) * v.getHeight() / 6f;
		long t = SystemClock.uptimeMillis();
		// A down and then an up at the same point 10 ms later, both with downTime t, count as a
		// tap.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0));
	}

	private static List<View> tabs(Activity a) {
		// The tabs are the children of layout inside the horizontal scroll view, in month order.
		ViewGroup layout = (ViewGroup) a.findViewById(R.id.horizontalScrollView).findViewById(R.id.layout);
		List<View> tabs = new ArrayList<>();
		for (int i = 0; i < layout.getChildCount(); i++) {
			tabs.add(layout.getChildAt(i));
		}
		return tabs;
	}

	@Test
	public void openShowsThisMonthsFiguresAndTwelveMonthTabs() throws Exception {
		HuiKuanRiLiActivity a = open();
		assertMonth(a, today.getYear() + "-" + today.getMonthValue() + "-" + today.getDayOfMonth());
		assertEquals(12, ((ViewPager) a.findViewById(R.id.viewpagerLayout)).getAdapter().getCount());
		assertEquals(String.valueOf(today.getYear()), text(a, R.id.year));
		List<View> tabs = tabs(a);
		assertEquals(12, tabs.size());
		for (int i = 0; i < 12; i++) {
			// Tab i is labelled with the month i months ahead, so the labels wrap from 12月 back to
			// 1月.
			assertEquals(today.plusMonths(i).getMonthValue() + "月", ((TextView) tabs.get(i)).getText().toString());
		}
		assertTrue(tabs.get(0).isSelected());
		a.findViewById(R.id.huikuan_fanhui).performClick();
		// The back button finishes the screen.
		assertTrue(a.isFinishing());
	}

	@Test
	public void monthTabShowsItsMonth() throws Exception {
		HuiKuanRiLiActivity a = open();
		tabs(a).get(1).performClick();
		assertEquals(1, ((ViewPager) a.findViewById(R.id.viewpagerLayout)).getCurrentItem());
		assertTrue(tabs(a).get(1).isSelected());
		assertFalse(tabs(a).get(0).isSelected());
		// The year label follows the shown month, so it changes only when the next month falls in
		// a new year.
		assertEquals(String.valueOf(next.getYear()), text(a, R.id.year));
		// Any month other than the current one is requested from its 1st.
		assertMonth(a, next.getYear() + "-" + next.getMonthValue() + "-1");
	}

	@Test
	public void dayTapListsItsItemsOrNone() {
		HuiKuanRiLiActivity a = open();
		View page = page(a, 0);
		LinearLayout rows = (LinearLayout) page.findViewById(R.id.huikuan_layout);
		tapDay(a, 8);
		// The 8th holds two repayments, so the item list shows two rows.
		waitFor(() -> rows.getChildCount() == 2 && rows.getVisibility() == View.VISIBLE);
		// Five texts per item, one item after the other in the order they were added: name, label,
		// amount, label, earnings.
		assertEquals(List.of("供应链01", "投资金额", "1000.00元", "待收收益", "8.75元", "定期宝30天", "投资金额", "2000.00元",
				"待收收益", "10.83元"), texts(rows));
		// The date line uses 年, 月 and 日 without zero padding.
		assertEquals(today.getYear() + "年" + today.getMonthValue() + "月8日",
				((TextView) page.findViewById(R.id.cander_date)).getText().toString());
		tapDay(a, 15);
		View none = page.findViewById(R.id.huikuan_visivity);
		// The 15th has no repayment, so the "none" view is shown and the rows are hidden.
		waitFor(() -> none.getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, rows.getVisibility());
	}

	@Test
	public void itemOpensItsDetails() {
		HuiKuanRiLiActivity a = open();
		LinearLayout rows = (LinearLayout) page(a, 0).findViewById(R.id.huikuan_layout);
		tapDay(a, 22);
		waitFor(() -> rows.getChildCount() == 1 && rows.getVisibility() == View.VISIBLE);
		// The 22nd holds only product 1102, and its row passes the product id and amount to the
		// detail screen.
		rows.getChildAt(0).performClick();
		Intent next = next(a, MyTouziCoarseDetailsActivity.class);
		assertEquals("1102", next.getStringExtra("chanPinId"));
		assertEquals("3000.00", next.getStringExtra("invest_money"));
	}

	@Test
	public void leavingBeforeTheAnswersComeEndsQuietly() {
		// a repayment today, the day each page selects, so its answer has a row to build
		Backend.addInvestment(Backend.NEW_PHONE, "1103", "500.00", today.toString(), "new");
		// setup().visible() starts the page requests, and the screen is destroyed right away,
		// before they answer.
		ActivityController<HuiKuanRiLiActivity> c = Robolectric.buildActivity(HuiKuanRiLiActivity.class).setup().visible();
		c.pause().stop().destroy();
		// The shared HTTP client is read from Myapplication.okhttpManger's client field, so the
		// test can wait on its dispatcher.
		okhttp3.Dispatcher d = ((okhttp3.OkHttpClient) field(Myapplication.okhttpManger, "client")).dispatcher();
		waitFor(() -> d.runningCallsCount() + d.queuedCallsCount() == 0);
		// With no call running or queued, idling the main looper runs the callbacks posted for the
		// destroyed screen. The test passes if none of them throws.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void pagerTakesTheShownPagesHeight() {
		HuiKuanRiLiActivity a = open();
		ViewPager pager = (ViewPager) a.findViewById(R.id.viewpagerLayout);
		View page = page(a, 0);
		// calendar is the fixed part of a page's height: the month grid plus the weekday header.
		int calendar = page.findViewById(R.id.monthDateView).getHeight() + page.findViewById(R.id.weekDayView).getHeight();
		// line is the height of one text line, measured on the date line.
		int line = page.findViewById(R.id.layout_Time).getHeight();
		LinearLayout rows = (LinearLayout) page.findViewById(R.id.huikuan_layout);
		tapDay(a, 8);
		waitFor(() -> rows.getChildCount() == 2 && rows.getVisibility() == View.VISIBLE);
		// the date line, two rows of two lines each
		assertEquals(calendar + 5 * line, pager.getLayoutParams().height);
		// next month's page (its selected day has at most one item: the date line and one row, or the date line,
		// the "none" line and a blank one)
		pager.setCurrentItem(1);
		// The height is read with no wait, so setCurrentItem has already resized the pager.
		assertEquals(calendar + 3 * line, pager.getLayoutParams().height);
		pager.setCurrentItem(0);
		// Returning to page 0 restores the five-line height, so the height follows the shown page
		// in both directions.
		assertEquals(calendar + 5 * line, pager.getLayoutParams().height);
	}
}

/*
 * Drives RiliActivity and OldRiliActivity under Robolectric against the repayments seeded in
 * setUp, then checks the calendar: the four month figures against the backend's own answer for the
 * 1st of the month, the dotted days, the list under a tapped day, the detail screen an item opens,
 * swiping to another month and switching between the accounts. The helpers find the ViewPager page
 * whose grid shows today's month, wait until its dots appear, and tap an in-month cell by its day
 * number. Every test first lets the screen's first month answer land, through open() or a direct
 * build. The repayment dates are built from today, so days 8, 12 and 22 fall in the month the run
 * happens in.
 */
package com.melledex.boluolcs.returnrili;

import static com.mitalin.boluolicai.Screens.assertFigures;
import static com.mitalin.boluolicai.Screens.field;
import static com.mitalin.boluolicai.Screens.next;
import static com.mitalin.boluolicai.Screens.seed;
import static com.mitalin.boluolicai.Screens.text;
import static com.mitalin.boluolicai.Screens.texts;
import static com.mitalin.boluolicai.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import backend.Backend;

import com.melledex.boluolcs.activity.InvestmentDetailActivity;
import com.mitalin.boluolicai.R;
import com.mitalin.boluolicai.application.Myapplication;

import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The repayment calendars of the new (RiliActivity) and old (OldRiliActivity) account: the month's figures, the
 * dots, a day's items (or none), an item's details, swiping months and the switch between the two accounts.
 */
@RunWith(RobolectricTestRunner.class)
public class RiliCalendarTest {
	/**
	 * JUnit makes a new instance for every test, so setUp and the test read the same today.
	 */
	private final LocalDate today = LocalDate.now();
	/**
	 * The month has no zero padding: for month 3 of year Y this is "Y-3-", so ym + "8" is "Y-3-8"
	 * and ym + "1" is the date the month figures are fetched for.
	 */
	private final String ym = today.getYear() + "-" + today.getMonthValue() + "-";

	@Before
	public void setUp() {
		// Leaves only the phone in userinfo and resets the backend, so investments added by an
		// earlier test are gone.
		seed("phone", Backend.NEW_PHONE);
		// new account: two repayments on the 8th and one on the 22nd of this month; old account: one on the 12th
		Backend.addInvestment(Backend.NEW_PHONE, "1001", "1000.00", ym + "8", "new");
		Backend.addInvestment(Backend.NEW_PHONE, "1201", "2000.00", ym + "8", "new");
		Backend.addInvestment(Backend.NEW_PHONE, "1102", "3000.00", ym + "22", "new");
		// This one is marked "old", so only OldRiliActivity shows it; that test expects 12 as its
		// only dot.
		Backend.addInvestment(Backend.NEW_PHONE, "1202", "4000.00", ym + "12", "old");
	}

	/** Waits until the four figures show the backend's month for date, on the new (9014) or old (9012) account's port. */
	private static void assertMonth(Activity a, int port, String date) throws Exception {
		// Builds the same month request the screen makes, with the host chosen by port.
		// assertFigures fetches it itself and compares content[0] with the four ids, passed in the
		// order 待收, 收益, 回款, 笔数.
		assertFigures(a, "https://api." + (port == 9014 ? "finance" : "lending") + ".example:" + port + "/v1/product/"
				+ Backend.NEW_PHONE + "/hkrl?date=" + date,
				R.id.riqi_money_daishou, R.id.riqi_money_duein, R.id.riqi_money_return, R.id.riqi_money_stroken);
	}

	/** The grid of the page that shows today's month. */
	private GridView grid(ViewPager pager) {
		// The pager keeps only the current page and its neighbours as children, so only those are
		// searched. Adapter position 10 is taken as a cell inside the page's own month.
		for (int i = 0; i < pager.getChildCount(); i++) {
			GridView g = (GridView) pager.getChildAt(i).findViewById(R.id.rili_GridView);
			BeanRili day = (BeanRili) g.getAdapter().getItem(10);
			if (day.getYear() == today.getYear() && day.getMonth() == today.getMonthValue()) {
				return g;
			}
		}
		throw new AssertionError("this month's page not shown");
	}

	/** The days whose dot shows, once the expected number of them show. */
	private static List<Integer> dots(GridView g, int expected) {
		List<Integer> dots = new ArrayList<>();
		waitFor(() -> {
			dots.clear();
			for (int i = 0; i < g.getChildCount(); i++) {
				if (g.getChildAt(i).findViewById(R.id.rilis_point).getVisibility() == View.VISIBLE) {
					dots.add(((BeanRili) g.getAdapter().getItem(i + g.getFirstVisiblePosition())).getDay());
				}
			}
			// At least, not exactly, the expected count: a late extra dot ends the wait, and the
			// caller then idles and compares the exact list.
			return dots.size() >= expected;
		});
		return dots;
	}

	/**
	 * Day numbers repeat in the cells of the neighbouring months, so only cells with isBgB set are
	 * matched; recycle treats the others as the grey ones. For example, a leading cell for day 30
	 * of the month before is skipped.
	 */
	private static void tapDay(GridView g, int day) {
		for (int p = 0; p < g.getAdapter().getCount(); p++) {
			BeanRili cell = (BeanRili) g.getAdapter().getItem(p);
			if (cell.isBgB() && cell.getDay() == day) {
				// The clicked view is the laid-out child at p minus the first visible position,
				// the same mapping that dots() uses.
				g.performItemClick(g.getChildAt(p - g.getFirstVisiblePosition()), p, p);
				return;
			}
		}
		throw new AssertionError("no day " + day);
	}

	private RiliActivity open() {
		// visible() is needed so the grid lays out its children, which dots() and tapDay() read.
		RiliActivity a = Robolectric.buildActivity(RiliActivity.class).setup().visible().get();
		// The 笔数 figure gets text only once the first month answer has been handled.
		waitFor(() -> !text(a, R.id.riqi_money_stroken).isEmpty());
		return a;
	}

	@Test
	public void openShowsThisMonthsFiguresAndDotsOnItsRepaymentDays() throws Exception {
		RiliActivity a = open();
		ViewPager pager = (ViewPager) a.findViewById(R.id.rili_Viewpager);
		// There are 14 pages and the current one is 1, so page 0 holds the month before (see the
		// swipe test).
		assertEquals(14, pager.getAdapter().getCount());
		assertEquals(1, pager.getCurrentItem());
		assertEquals(today.getYear() + "年" + today.getMonthValue() + "月", text(a, R.id.rili_date));
		assertTrue(texts(a).contains("回款日历"));
		assertMonth(a, 9014, ym + "1");
		GridView g = grid(pager);
		dots(g, 2);
		// Advances 500 ms of looper time and reads the dots again, so a dot that shows late would
		// break the List.of(8, 22) match.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertEquals(List.of(8, 22), dots(g, 2));
	}

	/** Every app request answered and its answer handled. */
	private static void answered() {
		// Uses the private "client" of Myapplication.okhttpManger, which is a different client
		// from the HttpUtils one that Screens.allAnswered waits on.
		okhttp3.Dispatcher d = ((okhttp3.OkHttpClient) field(Myapplication.okhttpManger, "client")).dispatcher();
		waitFor(() -> d.runningCallsCount() + d.queuedCallsCount() == 0);
		// The final idle runs the callbacks posted by the last answers.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Binds cells of g again to other days, as the grid does with the cells it recycles. */
	private static void recycle(GridView g, int dotDay) {
		BaseAdapter days = (BaseAdapter) g.getAdapter();
		// The loop keeps the last grey cell, the in-month cell of dotDay, and the in-month 15th,
		// which has no repayment in the seed.
		int dot = -1, plain = -1, grey = -1;
		for (int p = 0; p < days.getCount(); p++) {
			BeanRili cell = (BeanRili) days.getItem(p);
			if (!cell.isBgB()) {
				grey = p;
			} else if (cell.getDay() == dotDay) {
				dot = p;
			} else if (cell.getDay() == 15) {
				plain = p;
			}
		}
		// A fresh view for the dot day; its dot appears only after the day's answer is handled, so
		// the test waits for it.
		View cell = days.getView(dot, null, g);
		waitFor(() -> cell.findViewById(R.id.rilis_point).getVisibility() == View.VISIBLE);
		// The same view is bound again to the 15th, and its dot must turn INVISIBLE, not GONE.
		days.getView(plain, cell, g);
		assertEquals(View.INVISIBLE, cell.findViewById(R.id.rilis_point).getVisibility());
		// rebound before the dot day's answer came
		View early = days.getView(dot, null, g);
		days.getView(plain, early, g);
		answered();
		assertEquals(View.INVISIBLE, early.findViewById(R.id.rilis_point).getVisibility());
		// A grey cell bound again to a plain day must take the day colour of a freshly made plain
		// cell.
		View greyed = days.getView(grey, null, g);
		days.getView(plain, greyed, g);
		assertEquals(((TextView) days.getView(plain, null, g).findViewById(R.id.rilis_item_day)).getCurrentTextColor(),
				((TextView) greyed.findViewById(R.id.rilis_item_day)).getCurrentTextColor());
	}

	@Test
	public void recycledCellsShowOnlyTheirOwnDayOnBothAccounts() {
		// Each account is checked with its own dot day: 8 on the new one and 12 on the old one.
		recycle(grid((ViewPager) open().findViewById(R.id.rili_Viewpager)), 8);
		OldRiliActivity o = Robolectric.buildActivity(OldRiliActivity.class).setup().visible().get();
		recycle(grid((ViewPager) o.findViewById(R.id.rili_Viewpager)), 12);
	}

	@Test
	public void dayTapListsItsItemsOrTheEmptyView() {
		RiliActivity a = open();
		GridView g = grid((ViewPager) a.findViewById(R.id.rili_Viewpager));
		LinearLayout rows = (LinearLayout) a.findViewById(R.id.rili_layout_biao);
		View none = a.findViewById(R.id.rili_none_layout);
		tapDay(g, 8);
		waitFor(() -> rows.getChildCount() == 2);
		// texts(rows) flattens the rows in view order, each as name, amount label, amount, profit
		// label, profit; products 1001 and 1201 come in that order, with the backend's names and
		// profits.
		assertEquals(List.of("供应链01", "投资金额", "1000.00元", "待收收益", "8.75元", "定期宝30天", "投资金额", "2000.00元",
				"待收收益", "10.83元"), texts(rows));
		assertEquals(View.GONE, none.getVisibility());
		// The 15th has no repayment, so the list empties, is hidden, and the empty view shows
		// instead.
		tapDay(g, 15);
		waitFor(() -> rows.getChildCount() == 0);
		assertEquals(View.VISIBLE, none.getVisibility());
		assertEquals(View.GONE, rows.getVisibility());
	}

	@Test
	public void itemOpensItsInvestmentDetails() {
		RiliActivity a = open();
		LinearLayout rows = (LinearLayout) a.findViewById(R.id.rili_layout_biao);
		tapDay(grid((ViewPager) a.findViewById(R.id.rili_Viewpager)), 22);
		waitFor(() -> rows.getChildCount() == 1);
		// Tapping the only row of the 22nd starts InvestmentDetailActivity with the product id,
		// name and amount as extras.
		rows.getChildAt(0).performClick();
		Intent next = next(a, InvestmentDetailActivity.class);
		assertEquals("1102", next.getStringExtra("chanPinId"));
		assertEquals("房产抵押02", next.getStringExtra("product_name"));
		assertEquals("3000.00", next.getStringExtra("invest_money"));
	}

	@Test
	public void swipeShowsThatMonthAndDropsTheDayList() throws Exception {
		RiliActivity a = open();
		ViewPager pager = (ViewPager) a.findViewById(R.id.rili_Viewpager);
		LinearLayout rows = (LinearLayout) a.findViewById(R.id.rili_layout_biao);
		tapDay(grid(pager), 8);
		waitFor(() -> rows.getChildCount() == 2);
		// to the first page: the previous month
		pager.setCurrentItem(0);
		// minusMonths moves a January back to the December of the year before, so the title and
		// the date sent to the backend follow.
		LocalDate before = today.minusMonths(1);
		assertEquals(before.getYear() + "年" + before.getMonthValue() + "月", text(a, R.id.rili_date));
		assertEquals(0, rows.getChildCount());
		assertEquals(View.VISIBLE, a.findViewById(R.id.rili_none_layout).getVisibility());
		assertMonth(a, 9014, before.getYear() + "-" + before.getMonthValue() + "-1");
	}

	@Test
	public void oldAccountShowsOnlyOldRepaymentsAndSwitchesBack() throws Exception {
		RiliActivity a = open();
		// llRight switches accounts: it starts the other calendar and finishes this one.
		a.findViewById(R.id.llRight).performClick();
		Intent toOld = next(a, OldRiliActivity.class);
		assertTrue(a.isFinishing());

		OldRiliActivity o = Robolectric.buildActivity(OldRiliActivity.class, toOld).setup().visible().get();
		ViewPager pager = (ViewPager) o.findViewById(R.id.rili_Viewpager);
		// The old account's pager has 13 pages, one fewer than the new account's 14.
		assertEquals(13, pager.getAdapter().getCount());
		// The old screen's switch shows 新账户, the label for going back.
		assertTrue(texts(o).contains("新账户"));
		assertMonth(o, 9012, ym + "1");
		GridView g = grid(pager);
		dots(g, 1);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertEquals(List.of(12), dots(g, 1));
		LinearLayout rows = (LinearLayout) o.findViewById(R.id.rili_layout_biao);
		tapDay(g, 12);
		waitFor(() -> rows.getChildCount() == 1);
		assertTrue(texts(rows).contains("定期宝90天"));

		o.findViewById(R.id.llRight).performClick();
		next(o, RiliActivity.class);
		assertTrue(o.isFinishing());
	}
}

/*
 * Robolectric tests of the investment record screens: OldMyTouZiFragmentActivity with its 还款中 and
 * 已完成 tabs, and MyTouZiFragmentActivity reached from it. The tests add investments to the seeded
 * member, wait for each fragment's list, page through the load-more footer, and open detail
 * screens from rows. They also check that screens destroyed before their requests answer do not
 * fail when the answers arrive.
 */
package com.melledex.boluolcs.fragmentactivity;

import static com.mitalin.boluolicai.Screens.field;
import static com.mitalin.boluolicai.Screens.inPage;
import static com.mitalin.boluolicai.Screens.loadMore;
import static com.mitalin.boluolicai.Screens.next;
import static com.mitalin.boluolicai.Screens.rowTexts;
import static com.mitalin.boluolicai.Screens.seed;
import static com.mitalin.boluolicai.Screens.seedMember;
import static com.mitalin.boluolicai.Screens.text;
import static com.mitalin.boluolicai.Screens.toast;
import static com.mitalin.boluolicai.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import backend.Backend;

import com.melledex.boluolcs.activity.InvestmentDetailActivity;
import com.melledex.boluolcs.activity.MyTouziCoarseDetailsActivity;
import com.melledex.boluolcs.fragmnet.FragmentHuanKuanzhong;
import com.melledex.boluolcs.fragmnet.OldFragmentHuanKuanzhong;
import com.melledex.boluolcs.fragmnet.OldFragmentYiwancheng;
import com.mitalin.boluolicai.R;
import com.mitalin.boluolicai.application.Myapplication;

import java.time.Duration;
import java.time.LocalDate;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Investment records: the old account's 还款中/已完成 tabs, paging, details, and the new account's screen. */
@RunWith(RobolectricTestRunner.class)
public class InvestRecordsTest {
	@Before
	public void setUp() {
		seedMember();
	}

	private static ListView list(android.support.v4.app.FragmentActivity a, Class<? extends Fragment> page) {
		// Both screens' pages use the same list id, so the fragment class decides which list is
		// found.
		return inPage(a, page, R.id.listview_hongbao_listView);
	}

	@Test
	public void oldAccountTabsPageAndOpenDetails() {
		for (int i = 0; i < 5; i++) {
			Backend.addInvestment(Backend.PHONE, "1103", (2000 + i) + ".00", LocalDate.now().plusDays(30 + i).toString(), "old");
		}
		// Five investments due 30 to 34 days ahead show as repaying, and the one due three days
		// ago shows under 已完成.
		Backend.addInvestment(Backend.PHONE, "1005", "800.00", LocalDate.now().minusDays(3).toString(), "old");
		OldMyTouZiFragmentActivity a = Robolectric.buildActivity(OldMyTouZiFragmentActivity.class).setup().visible().get();
		ListView repaying = list(a, OldFragmentHuanKuanzhong.class);
		// 6 repaying: 5 on page 1 and the footer, then the 6th after the footer is tapped
		waitFor(() -> repaying.getAdapter() != null && repaying.getAdapter().getCount() == 6);
		loadMore(repaying);
		// The sixth repaying investment joins the five rows and the footer, giving 7.
		waitFor(() -> repaying.getAdapter().getCount() == 7);
		// the footer is free again for the next page
		loadMore(repaying);
		// Another load finds nothing more and shows the 已加载完毕 toast.
		waitFor(() -> "已加载完毕".equals(toast()));

		ListView finished = list(a, OldFragmentYiwancheng.class);
		a.findViewById(R.id.touzi_layout_jiaxijuan).performClick();
		// The 已完成 header switches the pager to page 1.
		assertEquals(1, ((ViewPager) a.findViewById(R.id.touzi_viewpager)).getCurrentItem());
		waitFor(() -> finished.getAdapter() != null && finished.getAdapter().getCount() == 3);
		List<String> rows = rowTexts(finished);
		// 3000.00 is not added in this test, so it comes from the seeded data.
		assertTrue(rows.toString(), rows.contains("800.00") && rows.contains("3000.00"));

		shadowOf(finished).performItemClick(0);
		Intent detail = next(a, InvestmentDetailActivity.class);
		InvestmentDetailActivity d = Robolectric.buildActivity(InvestmentDetailActivity.class, detail).setup().get();
		assertEquals(detail.getStringExtra("yuqiMoney"),
				text(d, R.id.mytouzi_coarse_details_tv_shouyi));
		// The product name passed to the detail screen is one of the finished rows' texts.
		assertTrue(rows.contains(detail.getStringExtra("product_name")));
	}

	@Test
	public void recordsLeftBeforeTheirAnswersEndQuietly() {
		// a load-more pulled, then the screen left within its 2 s
		ActivityController<MyTouZiFragmentActivity> c = Robolectric.buildActivity(MyTouZiFragmentActivity.class).setup().visible();
		ListView repaying = list(c.get(), FragmentHuanKuanzhong.class);
		waitFor(() -> repaying.getAdapter() != null && repaying.getAdapter().getCount() == 3);
		// The footer is taken from the adapter's view at position 2 and clicked, which starts a
		// load-more.
		repaying.getAdapter().getView(2, null, repaying).findViewById(R.id.xlistview_footer_content).performClick();
		c.pause().stop().destroy();
		// Idling 2.1 s on the main looper runs what the load-more delayed by 2 s, after the screen
		// is gone.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
		// a newcomer's empty pages answered after both screens are left
		seed("phone", Backend.NEW_PHONE);
		// Both screens are built and destroyed at once for the newcomer, so their empty answers
		// arrive with no screen left.
		Robolectric.buildActivity(MyTouZiFragmentActivity.class).setup().visible().pause().stop().destroy();
		Robolectric.buildActivity(OldMyTouZiFragmentActivity.class).setup().visible().pause().stop().destroy();
		okhttp3.Dispatcher d = ((okhttp3.OkHttpClient) field(Myapplication.okhttpManger, "client")).dispatcher();
		waitFor(() -> d.runningCallsCount() + d.queuedCallsCount() == 0);
		// With the dispatcher drained, idling the looper runs the late callbacks. The test passes
		// if none of them throws.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void newAccountScreenListsItsInvestments() {
		OldMyTouZiFragmentActivity old = Robolectric.buildActivity(OldMyTouZiFragmentActivity.class).setup().get();
		old.findViewById(R.id.llRight).performClick();
		Intent next = next(old, MyTouZiFragmentActivity.class);
		// The right-hand button opens the new-account screen and finishes the old one.
		assertTrue(old.isFinishing());

		MyTouZiFragmentActivity a = Robolectric.buildActivity(MyTouZiFragmentActivity.class, next).setup().visible().get();
		ListView repaying = list(a, FragmentHuanKuanzhong.class);
		// seed: two repaying investments on the new account
		waitFor(() -> repaying.getAdapter() != null && repaying.getAdapter().getCount() == 3);
		// Position 1 is the second investment row.
		shadowOf(repaying).performItemClick(1);
		Intent detail = next(a, MyTouziCoarseDetailsActivity.class);
		assertTrue(rowTexts(repaying).contains(detail.getStringExtra("product_name")));
	}
}

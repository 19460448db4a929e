package com.melledex.boluolcs.fragmentactivity;

import static com.mitalin.boluolicai.Screens.rowTexts;
import static com.mitalin.boluolicai.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;


import backend.Backend;

import com.melledex.boluolcs.activity.InvestmentDetailActivity;
import com.melledex.boluolcs.activity.MyTouziCoarseDetailsActivity;
import com.melledex.boluolcs.fragmnet.FragmentHuanKuanzhong;
import com.melledex.boluolcs.fragmnet.OldFragmentHuanKuanzhong;
import com.melledex.boluolcs.fragmnet.OldFragmentYiwancheng;
import com.mitalin.boluolicai.R;

import java.time.Duration;
import java.time.LocalDate;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Investment records: the old account's 还款中/已完成 tabs, paging, details, and the new account's screen. */
@RunWith(RobolectricTestRunner.class)
public class InvestRecordsTest {
	private final Context app = RuntimeEnvironment.getApplication();

	@BeforeClass
	public static void backend() {
		Backend.start();
	}

	@Before
	public void seed() {
		Backend.reset();
		app.getSharedPreferences("userinfo", 0).edit().clear().putString("phone", Backend.PHONE)
				.putString("memberId", Backend.MEMBER_ID).putString("apiToken", Backend.API_TOKEN).commit();
	}

	private static ListView list(android.support.v4.app.FragmentActivity a, Class<? extends Fragment> page) {
		for (Fragment f : a.getSupportFragmentManager().getFragments()) {
			if (page.isInstance(f)) {
				return (ListView) f.getView().findViewById(R.id.listview_hongbao_listView);
			}
		}
		throw new AssertionError(page + " not shown");
	}

	@Test
	public void oldAccountTabsPageAndOpenDetails() {
		for (int i = 0; i < 5; i++) {
			Backend.addInvestment(Backend.PHONE, "1103", (2000 + i) + ".00", LocalDate.now().plusDays(30 + i).toString(), "old");
		}
		Backend.addInvestment(Backend.PHONE, "1005", "800.00", LocalDate.now().minusDays(3).toString(), "old");
		OldMyTouZiFragmentActivity a = Robolectric.buildActivity(OldMyTouZiFragmentActivity.class).setup().visible().get();
		ListView repaying = list(a, OldFragmentHuanKuanzhong.class);
		// 6 repaying: 5 on page 1 and the footer, then the 6th after the footer is tapped
		waitFor(() -> repaying.getAdapter() != null && repaying.getAdapter().getCount() == 6);
		repaying.getAdapter().getView(5, null, repaying).findViewById(R.id.xlistview_footer_content).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		waitFor(() -> repaying.getAdapter().getCount() == 7);
		// the footer is free again for the next page
		repaying.getAdapter().getView(6, null, repaying).findViewById(R.id.xlistview_footer_content).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		waitFor(() -> "已加载完毕".equals(ShadowToast.getTextOfLatestToast()));

		ListView finished = list(a, OldFragmentYiwancheng.class);
		a.findViewById(R.id.touzi_layout_jiaxijuan).performClick();
		assertEquals(1, ((ViewPager) a.findViewById(R.id.touzi_viewpager)).getCurrentItem());
		waitFor(() -> finished.getAdapter() != null && finished.getAdapter().getCount() == 3);
		List<String> rows = rowTexts(finished);
		assertTrue(rows.toString(), rows.contains("800.00") && rows.contains("3000.00"));

		shadowOf(finished).performItemClick(0);
		Intent detail = shadowOf(a).getNextStartedActivity();
		assertEquals(InvestmentDetailActivity.class.getName(), detail.getComponent().getClassName());
		InvestmentDetailActivity d = Robolectric.buildActivity(InvestmentDetailActivity.class, detail).setup().get();
		assertEquals(detail.getStringExtra("yuqiMoney"),
				((TextView) d.findViewById(R.id.mytouzi_coarse_details_tv_shouyi)).getText().toString());
		assertTrue(rows.contains(detail.getStringExtra("product_name")));
	}

	@Test
	public void newAccountScreenListsItsInvestments() {
		OldMyTouZiFragmentActivity old = Robolectric.buildActivity(OldMyTouZiFragmentActivity.class).setup().get();
		old.findViewById(R.id.llRight).performClick();
		Intent next = shadowOf(old).getNextStartedActivity();
		assertEquals(MyTouZiFragmentActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(old.isFinishing());

		MyTouZiFragmentActivity a = Robolectric.buildActivity(MyTouZiFragmentActivity.class, next).setup().visible().get();
		ListView repaying = list(a, FragmentHuanKuanzhong.class);
		// seed: two repaying investments on the new account
		waitFor(() -> repaying.getAdapter() != null && repaying.getAdapter().getCount() == 3);
		shadowOf(repaying).performItemClick(1);
		Intent detail = shadowOf(a).getNextStartedActivity();
		assertEquals(MyTouziCoarseDetailsActivity.class.getName(), detail.getComponent().getClassName());
		assertTrue(rowTexts(repaying).contains(detail.getStringExtra("product_name")));
	}
}

/*
 * Robolectric tests cover the my tab and the screens it opens: assets, user info, records, red
 * packets, settings and messages, as a logged-in member. setUp seeds the default member with a
 * name and a card flag in the userinfo preferences, which the screens read, and some tests log in
 * the new member to see the no-card and no-real-name paths. Lists load in pages of rows below a
 * header and above a footer, so the tests count rows with rows and page on with loadMore. Offline
 * checks close every loader, and the after-hook restores the network.
 */
package com.mitalin.boluolicai.my;

import static com.mitalin.boluolicai.Screens.inPage;
import static com.mitalin.boluolicai.Screens.loadMore;
import static com.mitalin.boluolicai.Screens.loggedIn;
import static com.mitalin.boluolicai.Screens.next;
import static com.mitalin.boluolicai.Screens.offline;
import static com.mitalin.boluolicai.Screens.online;
import static com.mitalin.boluolicai.Screens.rowTexts;
import static com.mitalin.boluolicai.Screens.seed;
import static com.mitalin.boluolicai.Screens.text;
import static com.mitalin.boluolicai.Screens.texts;
import static com.mitalin.boluolicai.Screens.toast;
import static com.mitalin.boluolicai.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;

import org.robolectric.RuntimeEnvironment;

import backend.Backend;

import com.alibaba.fastjson.JSONObject;
import com.mitalin.boluolicai.MainActivity;
import com.mitalin.boluolicai.R;
import com.mitalin.buluolicai.utils.QntUtils;
import com.zenbevio.activity.AuthActivity;

import java.security.Permission;
import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The my tab and its account, records, red packet, settings and message screens, as a logged-in member. */
@RunWith(RobolectricTestRunner.class)
public class MyAccountJobsTest {
	/**
	 * The application context, used only to reach the userinfo preferences.
	 */
	private final Context app = RuntimeEnvironment.getApplication();
	/**
	 * The same preferences the app reads, so tests can check the shown name against them and see
	 * that logout clears them.
	 */
	private final SharedPreferences userinfo = app.getSharedPreferences("userinfo", 0);

	@Before
	public void setUp() {
		// pay_bind "1" marks the member as having a bound card, and the recharge and withdraw
		// entries branch on it.
		seed("phone", Backend.PHONE, "memberId", "1", "name", "张三", "pay_bind", "1");
	}

	/**
	 * Runs even if the test fails, because the offline test would otherwise leave later tests
	 * offline.
	 */
	@After
	public void backOnline() {
		online();
	}

	/**
	 * Builds the my tab and waits until the balance and the name from the userinfo preferences are
	 * both shown.
	 */
	private MyActivity myTab() {
		MyActivity my = Robolectric.buildActivity(MyActivity.class).setup().get();
		// Compares with the stored name so the wait does not end on a placeholder name.
		waitFor(() -> !text(my, R.id.ShouyeYu_e).isEmpty() && !text(my, R.id.MyFragmentName).isEmpty()
				&& text(my, R.id.MyFragmentName).equals(userinfo.getString("name", null)));
		return my;
	}

	@Test
	public void myTabShowsTheAccountAndEachEntryOpensItsScreen() {
		MyActivity my = myTab();
		JSONObject account = Backend.member(Backend.PHONE).getJSONObject("account");
		// The total is the sum of the frozen, remaining and uncollected amounts. With 10000.00
		// remaining and the rest zero, it is 10000 before formatting.
		double total = account.getDoubleValue("freezeamount") + account.getDoubleValue("remain_balance")
				+ account.getDoubleValue("uncollectedamount");
		// The expected text uses the same QntUtils formatting as the screen.
		assertEquals(QntUtils.getFormat(total), text(my, R.id.MyFragmentMoney));
		assertEquals("10000.00", text(my, R.id.ShouyeYu_e));
		assertEquals(account.getString("sum_profit"), text(my, R.id.Shouye_leiji));
		// Entries and screens pair up by index, so both arrays must keep the same order and
		// length.
		int[] entries = { R.id.MyFragmentLay2, R.id.MyFragmentLay5, R.id.MyFragmentLay4, R.id.BtnChongzhi, R.id.BtnTixian,
				R.id.MyFragmentLay8, R.id.MyFragmentLay9, R.id.MyFragmentLay10, R.id.MyFragmentLay11 };
		Class<?>[] screens = { UserinfoActivity.class, ZichanActivity.class, SettingsActivity.class,
				PayShowInfoActivity.class, TixianActivity.class, BankActivity.class, JiluActivity.class,
				AnquanActivity.class, HongbaoActivity.class };
		// Each click is checked with next before the following click, so every entry's screen is
		// matched to its own click.
		for (int i = 0; i < entries.length; i++) {
			my.findViewById(entries[i]).performClick();
			next(my, screens[i]);
		}
	}

	@Test
	public void withoutACardRechargeAsksTheFirstAmountAndWithdrawAuthenticates() {
		// pay_bind "0" makes both money entries take the no-card paths.
		loggedIn("phone", Backend.NEW_PHONE, "memberId", "1", "name", Backend.NEW_PHONE, "pay_bind", "0");
		MyActivity my = myTab();
		my.findViewById(R.id.BtnChongzhi).performClick();
		next(my, PayFirstMoneyActivity.class);
		my.findViewById(R.id.BtnTixian).performClick();
		// Withdrawal without a card first asks through a dialog, and its positive button opens
		// card authentication.
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
		Intent auth = next(my, AuthActivity.class);
		// Authentication is opened with an amount of 1.
		assertEquals("1", auth.getStringExtra("money"));
	}

	@Test
	public void backOnceAsksForASecondPressWithinTwoSeconds() {
		MyActivity my = myTab();
		// The first back press only shows a toast and keeps the screen.
		my.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次退出程序", toast());
		assertFalse(my.isFinishing());
		// Idling past 2100 ms lets the two-second window lapse, so the next press counts as a
		// first press again.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
		// Clears the old toast so the next assertion sees a newly shown one.
		ShadowToast.reset();
		my.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次退出程序", toast());
		assertFalse(my.isFinishing());
		// a second press within 2 s finishes the screen, then ends the process: that exit is refused here
		SecurityManager none = System.getSecurityManager();
		// This manager allows every check except exit, so the app's process exit turns into a
		// SecurityException the test can catch.
		System.setSecurityManager(new SecurityManager() {
			// Left empty so that restoring the old manager and other checks are not refused.
			@Override
			public void checkPermission(Permission p) {
			}

			@Override
			public void checkExit(int status) {
				// Carries the exit status in the message; the exit itself never happens.
				throw new SecurityException("exit " + status);
			}
		});
		// A second press within two seconds must finish the screen and then try to exit; no
		// exception means no exit was attempted.
		try {
			my.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			fail("the process was not ended");
		} catch (SecurityException exit) {
			// The screen is finishing by the time the exit is tried.
			assertTrue(my.isFinishing());
		} finally {
			// Restoring here keeps the exit block from reaching other tests.
			System.setSecurityManager(none);
		}
	}

	@Test
	public void userInfoShowsTheRealNameRecordAndLogsOut() {
		UserinfoActivity info = Robolectric.buildActivity(UserinfoActivity.class).setup().get();
		// Sex and birthday are filled last, so waiting for sex means the record has landed.
		waitFor(() -> !text(info, R.id.GeRen_sex).isEmpty());
		assertEquals("张三", text(info, R.id.GeRen_Name));
		assertEquals("3301****1234", text(info, R.id.GeRen_id_cards));
		assertEquals("男", text(info, R.id.GeRen_sex));
		// Only the year of the birthday is checked.
		assertTrue(text(info, R.id.GeRen_birthday).contains("1990"));
		info.findViewById(R.id.GRbtnOfOut).performClick();
		// Logout empties the userinfo preferences before returning to the main screen.
		assertTrue(userinfo.getAll().isEmpty());
		next(info, MainActivity.class);
		assertTrue(info.isFinishing());
	}

	@Test
	public void userInfoWithoutARealNameHidesSexAndBirthday() {
		loggedIn("phone", Backend.NEW_PHONE, "memberId", "1", "name", Backend.NEW_PHONE, "pay_bind", "0");
		UserinfoActivity info = Robolectric.buildActivity(UserinfoActivity.class).setup().get();
		// With no real-name record the sex and birthday rows are hidden, not shown empty.
		waitFor(() -> info.findViewById(R.id.layout_sex).getVisibility() == View.GONE);
		assertEquals(View.GONE, info.findViewById(R.id.layout_birthday).getVisibility());
	}

	@Test
	public void assetsShowWhatTheMyTabPassesAndLeadToRechargeAndWithdraw() {
		MyActivity my = myTab();
		my.findViewById(R.id.MyFragmentLay5).performClick();
		// Built from the my tab's intent, so the assets screen shows what was passed, not its own
		// request.
		ZichanActivity assets = Robolectric.buildActivity(ZichanActivity.class, next(my))
				.setup().get();
		// The total is compared with the my tab's text, so both sides use the same formatting.
		assertEquals(text(my, R.id.MyFragmentMoney), text(assets, R.id.ZiChanZong));
		assertEquals("10000.00", text(assets, R.id.ZiChanYuE));
		assertEquals("0.00", text(assets, R.id.ZiChanDong));
		assets.findViewById(R.id.txtChongzhiAs).performClick();
		Intent recharge = next(assets, PayShowInfoActivity.class);
		// Recharge from the assets screen passes the bound card number unmasked.
		assertEquals("6225880112345678", recharge.getStringExtra("bank_card"));
		assets.findViewById(R.id.txtTixianAs).performClick();
		next(assets, TixianActivity.class);
	}

	@Test
	public void assetsWithNoCardFlagStoredOfferTheCardBindingOnWithdraw() {
		// The login has no pay_bind entry at all, which the withdraw path treats like a missing
		// card.
		loggedIn("phone", Backend.NEW_PHONE, "memberId", "1");
		ZichanActivity assets = Robolectric.buildActivity(ZichanActivity.class).setup().get();
		assets.findViewById(R.id.txtTixianAs).performClick();
		// The dialog's positive button leads to card authentication.
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
		next(assets, AuthActivity.class);
	}

	@Test
	public void offlineTheMyTabRecordsAndRedPacketsCloseTheirLoadersAndSaySo() {
		offline();
		MyActivity my = Robolectric.buildActivity(MyActivity.class).setup().get();
		JiluActivity jilu = Robolectric.buildActivity(JiluActivity.class).setup().get();
		HongbaoActivity hongbao = Robolectric.buildActivity(HongbaoActivity.class).setup().get();
		// inPage finds each loader inside its fragment on the ViewPager, since the tab pages share
		// layout ids.
		List<View> loaders = List.of(my.findViewById(R.id.jiazai_layout_my),
				inPage(jilu, MintXiTouzIFragment.class, R.id.jiazai_layout_jilu), inPage(jilu, JiluFragment.class, R.id.jiazai_layout_jilu),
				inPage(jilu, ZijinFragment.class, R.id.jiazai_layout_jilu), inPage(jilu, TixianFragment.class, R.id.jiazai_layout_jilu),
				inPage(hongbao, HongbaoFragment.class, R.id.jiazai_layout_Hongbao),
				inPage(hongbao, WeishiHongbao.class, R.id.jiazai_layout_Hongbao),
				inPage(hongbao, GuoqiHongBao.class, R.id.jiazai_layout_Hongbao));
		// All eight loaders must close after their failures.
		waitFor(() -> loaders.stream().allMatch(v -> v.getVisibility() == View.GONE));
		assertEquals("请求失败", toast());
		// no answer on the card: recharge, withdraw and the bank card wait for one
		for (int button : new int[] { R.id.BtnChongzhi, R.id.BtnTixian, R.id.MyFragmentLay8 }) {
			// Clears the toast so each button is checked on its own message.
			ShadowToast.reset();
			my.findViewById(button).performClick();
			// Without a card answer, recharge, withdraw and bank card only say the network is slow
			// instead of guessing a path.
			assertEquals("亲，您的网络加载慢", toast());
		}
	}

	/**
	 * Counts data rows only: an adapter count of 6 with one footer and no header gives 5.
	 */
	private static int rows(ListView list) {
		return list.getAdapter().getCount() - list.getFooterViewsCount() - list.getHeaderViewsCount();
	}

	@Test
	public void recordTabsFollowButtonsAndSwipesAndListTheRecords() {
		JiluActivity jilu = Robolectric.buildActivity(JiluActivity.class).setup().get();
		ViewPager pager = (ViewPager) jilu.findViewById(R.id.vpJilu);
		// The pay button selects page 2 of the pager.
		jilu.findViewById(R.id.btnJilu_Pay).performClick();
		assertEquals(2, pager.getCurrentItem());
		// Going the other way, swiping to page 3 checks the withdrawal button.
		pager.setCurrentItem(3);
		assertEquals(R.id.btnJilu_Tixian, ((RadioGroup) jilu.findViewById(R.id.rgJilu)).getCheckedRadioButtonId());

		ListView invest = inPage(jilu, MintXiTouzIFragment.class, R.id.lvJiluView);
		ListView recharges = inPage(jilu, JiluFragment.class, R.id.lvJiluView);
		// The lists load as the activity starts, with 4 investment and 3 recharge rows by default.
		waitFor(() -> rows(invest) == 4 && rows(recharges) == 3);
		assertTrue(rowTexts(invest).contains("5000.00元"));
		assertTrue(rowTexts(invest).contains("还款中"));
		assertTrue(rowTexts(recharges).contains("失败"));
		assertTrue(rowTexts(recharges).contains("200.00元"));
	}

	@Test
	public void incomeRechargeAndWithdrawalRecordsLoadTheNextPageOnPullUp() {
		// Six extra records per list push each past one page.
		for (int i = 0; i < 6; i++) {
			// Times are given relative to now, six days back down to one, with amounts 101.00 to
			// 106.00.
			String record = "{\"phone\":\"" + Backend.PHONE + "\",\"money\":\"" + (101 + i)
					+ ".00\",\"fee\":\"2.00\",\"time\":\"-" + (6 - i) + "d 10:00:00\",\"state\":\"成功\"}";
			// One string is added to both lists; the phone ties each record to the default member.
			Backend.add("withdrawals", record);
			Backend.add("recharges", record);
		}
		JiluActivity jilu = Robolectric.buildActivity(JiluActivity.class).setup().get();
		ListView income = inPage(jilu, ZijinFragment.class, R.id.lvJiluView);
		ListView recharges = inPage(jilu, JiluFragment.class, R.id.lvJiluView);
		ListView withdrawals = inPage(jilu, TixianFragment.class, R.id.lvJiluView);
		// Each list first shows five rows.
		waitFor(() -> rows(income) == 5 && rows(recharges) == 5 && rows(withdrawals) == 5);
		loadMore(income);
		loadMore(recharges);
		loadMore(withdrawals);
		// The second page brings the rest: recharges reach 9 because three were already there, and
		// withdrawals and income reach 7.
		waitFor(() -> rows(income) == 7 && rows(recharges) == 9 && rows(withdrawals) == 7);
		// Withdrawal rows show their fee as text.
		assertTrue(rowTexts(withdrawals).contains("手续费2.00元"));
	}

	@Test
	public void redPacketTabsListUsableUsedAndExpiredPackets() {
		// Four expired packets whose dead_time is one day ago are added for the default member.
		for (int i = 0; i < 4; i++) {
			Backend.add("packets", "{\"id\":" + (20 + i) + ",\"phone\":\"" + Backend.PHONE
					+ "\",\"kind\":\"cash\",\"name\":\"过期红包" + i + "\",\"money\":\"5.00\",\"start_money\":100,\"dead_time\":\"-1d\"}");
		}
		HongbaoActivity hongbao = Robolectric.buildActivity(HongbaoActivity.class).setup().get();
		hongbao.findViewById(R.id.btnHongbao_Guoqi).performClick();
		assertEquals(2, ((ViewPager) hongbao.findViewById(R.id.vpHongbao)).getCurrentItem());
		ListView usable = inPage(hongbao, HongbaoFragment.class, R.id.lvHongbaoView);
		ListView used = inPage(hongbao, WeishiHongbao.class, R.id.lvHongbaoView);
		ListView expired = inPage(hongbao, GuoqiHongBao.class, R.id.lvHongbaoView);
		// The usable, used and expired tabs list 2, 1 and 4 rows; four are the expired list's
		// first page.
		waitFor(() -> rows(usable) == 2 && rows(used) == 1 && rows(expired) == 4);
		assertTrue(rowTexts(usable).contains("50"));
		assertTrue(rowTexts(used).contains("注册红包"));
		// The first page is saved to compare after a refresh.
		List<String> firstFour = rowTexts(expired);
		// The fifth expired packet arrives only after paging.
		loadMore(expired);
		waitFor(() -> rows(expired) == 5);
		assertTrue(rowTexts(expired).contains("过期红包3"));
		// pulled down from its top, the list starts over with the same first four
		long t = SystemClock.uptimeMillis();
		// A downward drag from the top pulls the list to refresh.
		expired.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		expired.onTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10, 400, 0));
		expired.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 10, 400, 0));
		// Idling lets the refresh run before the rows are counted.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
		waitFor(() -> rows(expired) == 4);
		// The refresh starts over from the first page, giving the same four rows in the same
		// order.
		assertEquals(firstFour, rowTexts(expired));
	}

	@Test
	public void settingsOpenTheAboutPageAndTheAgreement() {
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		settings.findViewById(R.id.llSettings_guanyu).performClick();
		next(settings, SettingsGuanyuActivity.class);
		settings.findViewById(R.id.llSettings_xieyi).performClick();
		next(settings, SettingsXieyiActivity.class);
		// Each page is built on its own and its texts are searched for its title.
		assertTrue(texts(Robolectric.buildActivity(SettingsGuanyuActivity.class).setup().get()).contains("关于我们"));
		assertTrue(texts(Robolectric.buildActivity(SettingsXieyiActivity.class).setup().get()).contains("用户协议"));
	}

	@Test
	public void messagesListTheirRows() {
		XiaoxiActivity xiaoxi = Robolectric.buildActivity(XiaoxiActivity.class).setup().get();
		ListView list = (ListView) xiaoxi.findViewById(R.id.lvXiaoxi);
		// The message list shows 8 rows with no wait, so they are there as soon as the screen is
		// set up.
		assertEquals(8, list.getAdapter().getCount());
		assertTrue(rowTexts(list).contains("0"));
	}
}

/*
 * Robolectric tests that drive the invest tab and the screens it leads to against a running
 * backend: the list tabs, notices, media and help, product detail, the buy screen with its
 * pay-password keypad, the red-packet picker and the result screen. Each test builds or starts an
 * activity, waits until the asynchronous answers have filled its views, then clicks and checks the
 * intent of the next started activity. The backend's state is read or set through Backend between
 * screens, for example to remove the card, lower the balance or make one path answer 500. Before
 * each test the seed member's login is written, and after each test the payer's answer is set back
 * to unpaid, so no test depends on another's leftovers.
 */
package com.mitalin.boluolicai.touzi;

import static com.mitalin.boluolicai.Screens.alert;
import static com.mitalin.boluolicai.Screens.allAnswered;
import static com.mitalin.boluolicai.Screens.enter;
import static com.mitalin.boluolicai.Screens.field;
import static com.mitalin.boluolicai.Screens.popup;
import static com.mitalin.boluolicai.Screens.loadMore;
import static com.mitalin.boluolicai.Screens.next;
import static com.mitalin.boluolicai.Screens.rowTexts;
import static com.mitalin.boluolicai.Screens.seed;
import static com.mitalin.boluolicai.Screens.start;
import static com.mitalin.boluolicai.Screens.tapRow;
import static com.mitalin.boluolicai.Screens.text;
import static com.mitalin.boluolicai.Screens.texts;
import static com.mitalin.boluolicai.Screens.toast;
import static com.mitalin.boluolicai.Screens.type;
import static com.mitalin.boluolicai.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;

import backend.Backend;

import com.alibaba.fastjson.JSONObject;
import com.mitalin.boluolicai.R;
import com.mitalin.boluolicai.my.PayFirstMoneyActivity;
import com.mitalin.boluolicai.touzi.bean.TouZiData;
import com.zenbevio.pay.utils.MobileSecurePayer;

import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The invest tab: lists, notices, product detail, buying with the pay password, the result, as the seed member. */
@RunWith(RobolectricTestRunner.class)
public class InvestJobsTest {
	/**
	 * Robolectric's application, used to edit the "userinfo" preferences the screens read and to
	 * inspect the broadcasts they send.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Runs before every test, so a test that edits "userinfo" before building its activity starts
	 * from this login.
	 */
	@Before
	public void setUp() {
		// With "newer" set to "false" the newcomer list is visible, as the first test expects;
		// newUserListFollowsTheNewerPreference sets it to "true" and finds the list GONE.
		seed("phone", Backend.PHONE, "memberId", Backend.MEMBER_ID, "newer", "false");
	}

	/**
	 * Runs after every test.
	 */
	@After
	public void unpaid() {
		// shortfallRechargesThroughThePaymentStandIn switches the payer to "paid"; without this
		// reset a later test would see a paid recharge.
		MobileSecurePayer.answerPaidForTest(false);
	}

	/** The banner ImageView the pager shows at its current page. */
	static View shownBanner(ViewPager pager) throws Exception {
		// ViewPager keeps offscreen pages as children too, so a child's index is not its page; the
		// page number is read from the private position field of each child's layout params.
		java.lang.reflect.Field position = ViewPager.LayoutParams.class.getDeclaredField("position");
		position.setAccessible(true);
		for (int i = 0; i < pager.getChildCount(); i++) {
			View child = pager.getChildAt(i);
			if (position.getInt(child.getLayoutParams()) == pager.getCurrentItem()) {
				return child;
			}
		}
		// Fails the test when no child is at the current page, for example before the pager has
		// laid out its pages.
		throw new AssertionError("no banner at page " + pager.getCurrentItem());
	}

	@Test
	public void investTabShowsBannersNoticesAndListsAndOpensThem() throws Exception {
		TouziActivity tab = Robolectric.buildActivity(TouziActivity.class).setup().get();
		ListView top = tab.findViewById(R.id.lvTouzi_noXinshou);
		ListView newer = tab.findViewById(R.id.lvTouzi_xinshou);
		ViewPager pager = tab.findViewById(R.id.touzi_banner_viewPager);
		// All three adapters and the notice text arrive by separate requests, so the test waits
		// until every one is filled before reading any of them.
		waitFor(60, () -> top.getAdapter() != null && newer.getAdapter() != null && pager.getAdapter() != null
				&& !text(tab, R.id.tvGonggao).isEmpty());
		// The top list holds exactly ten products.
		assertEquals(10, top.getAdapter().getCount());
		assertTrue(rowTexts(top).containsAll(List.of("供应链01", "10.0%", "30天", "立即抢购")));
		assertTrue(rowTexts(newer).contains("新手专享01"));
		assertEquals(View.VISIBLE, newer.getVisibility());
		// a row that showed the sold-out newcomer product (02), reused for the buyable one (01), looks buyable
		View reused = newer.getAdapter().getView(0, newer.getAdapter().getView(1, null, newer), newer);
		// The background is compared by the resource it was created from, so the check fails if
		// the adapter keeps the sold-out look of the view it reuses.
		assertEquals(R.drawable.btn_bg,
				shadowOf(reused.findViewById(R.id.btnTouzixinshou_product_status).getBackground()).getCreatedFromResId());
		assertEquals("平台系统升级公告", text(tab, R.id.tvGonggao));

		// the carousel starts on the first banner and a tap opens that banner's page; the next page opens the second
		String banner1 = "https://api.finance.example/html5/banner/1";
		String banner2 = "https://api.finance.example/html5/banner/2";
		// The first banner is clicked before the pager moves, so it shows the first banner's page.
		shownBanner(pager).performClick();
		assertEquals(banner1, next(tab).getStringExtra("webUrl"));
		// Moves without smooth scrolling, then idles the main looper so the pager lays out the new
		// page before shownBanner searches for it.
		pager.setCurrentItem(pager.getCurrentItem() + 1, false);
		shadowOf(Looper.getMainLooper()).idle();
		shownBanner(pager).performClick();
		Intent page = next(tab, WebViewActivity.class);
		assertEquals(banner2, page.getStringExtra("webUrl"));

		// the second product of the top ten opens its own detail
		String second = ((TouZiData) top.getAdapter().getItem(1)).getId();
		// The id is read from the adapter item rather than fixed, so the check holds whatever
		// order the backend lists.
		tapRow(top, 1);
		Intent detail = next(tab, ChanpindetailsActivity.class);
		assertEquals(second, detail.getStringExtra("chanPinId"));

		// a new-user product opens its web page with its rate as text
		tapRow(newer, 0);
		Intent xinshou = next(tab, XinshouWebViewActivity.class);
		assertEquals("2001", xinshou.getStringExtra("chanPinId"));
		// The rate travels as text ("0.12"), unlike the detail screen, which shows it as a
		// percentage.
		assertEquals("0.12", xinshou.getStringExtra("rate"));

		// entries and screens are parallel arrays: a click on entries[i] must open screens[i], so
		// an entry added to one array needs its screen at the same index in the other.
		int[] entries = { R.id.llGonggao, R.id.scrollview, R.id.scrollview1, R.id.scrollview2, R.id.ll_meitibaodao,
				R.id.ll_saftline, R.id.ll_bangzhu };
		Class<?>[] screens = { GonggaoActivity.class, Chanpin1Activity.class, Chanpin2Activity.class, Chanpin3Activity.class,
				MeitibaodaoActivity.class, WebViewActivity.class, HelpActivity.class };
		for (int i = 0; i < entries.length; i++) {
			tab.findViewById(entries[i]).performClick();
			next(tab, screens[i]);
		}
	}

	@Test
	public void noticeScrollEndsWithTheTab() {
		// The controller is kept so the activity can be taken through pause, stop and destroy.
		ActivityController<TouziActivity> c = Robolectric.buildActivity(TouziActivity.class).setup();
		TouziActivity tab = c.get();
		waitFor(60, () -> !text(tab, R.id.tvGonggao).isEmpty());
		c.pause().stop().destroy();
		// Runs the main looper six seconds past the destroy; the notice must still be the first
		// one, so the rotation did not keep running after the tab ended.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		assertEquals("平台系统升级公告", text(tab, R.id.tvGonggao));
	}

	@Test
	public void newUserListFollowsTheNewerPreference() {
		// commit() writes synchronously, before the activity is built, since the tab reads the
		// preference during setup.
		app.getSharedPreferences("userinfo", 0).edit().putString("newer", "true").commit();
		TouziActivity tab = Robolectric.buildActivity(TouziActivity.class).setup().get();
		assertEquals(View.GONE, tab.findViewById(R.id.lvTouzi_xinshou).getVisibility());
	}

	@Test
	public void categoryListLoadsTheNextPageAndOpensTheTappedProduct() {
		Chanpin1Activity list = Robolectric.buildActivity(Chanpin1Activity.class).setup().get();
		ListView lv = list.findViewById(R.id.lvTouzi_Caigoutong);
		// The load-more footer counts in the adapter, so it is subtracted: five products on the
		// first page, six after the next page.
		waitFor(60, () -> lv.getAdapter().getCount() - lv.getFooterViewsCount() == 5);
		loadMore(lv);
		waitFor(60, () -> lv.getAdapter().getCount() - lv.getFooterViewsCount() == 6);
		assertTrue(rowTexts(lv).contains("供应链01"));
		tapRow(lv, 1);
		assertEquals(((TouZiData) lv.getAdapter().getItem(1)).getId(), next(list).getStringExtra("chanPinId"));
		// Row 5 is the product that came with the second page, so its tap checks the loaded rows
		// too.
		tapRow(lv, 5);
		assertEquals(((TouZiData) lv.getAdapter().getItem(5)).getId(), next(list).getStringExtra("chanPinId"));
	}

	/**
	 * Starts the detail for id and waits until both the product name and the interest are filled,
	 * since they come from separate answers.
	 */
	private ChanpindetailsActivity detail(String id) {
		ChanpindetailsActivity d = start(ChanpindetailsActivity.class, new Intent().putExtra("chanPinId", id));
		waitFor(60, () -> !text(d, R.id.tvChanpinDetails_product_name).isEmpty() && !text(d, R.id.tvlixi).isEmpty());
		return d;
	}

	@Test
	public void productDetailShowsTheProductAndChecksTheAmountBeforeBuying() {
		ChanpindetailsActivity d = detail("1001");
		assertEquals("供应链01", text(d, R.id.tvChanpinDetails_product_name));
		assertEquals("10.0%", text(d, R.id.tvChanpinDetails_rate));
		assertEquals("30天", text(d, R.id.tvChanpinDetails_time_limit));
		assertEquals("83.33元", text(d, R.id.tvlixi));
		assertEquals("立即抢购", text(d, R.id.btnChanpinDetails_product_status));
		d.findViewById(R.id.llChanpinDetails_product_detail).performClick();
		assertEquals("https://api.finance.example/html5/product/1001/detail", next(d).getStringExtra("webUrl"));

		// The buy click branches on the card answer, so clicking before stringBankCard is set
		// would take the no-card path.
		waitFor(60, () -> field(d, "stringBankCard") != null);
		View buy = d.findViewById(R.id.btnChanpinDetails_product_status);
		buy.performClick();
		// The checks run in order: empty amount, below 100, above the remaining amount, then a
		// valid 1000 opens the order.
		assertEquals("请输入金额", toast());
		type(d, R.id.etChanpinDetails_money, "50");
		buy.performClick();
		assertEquals("您输入的金额小于100，请重新输入", toast());
		type(d, R.id.etChanpinDetails_money, "200000");
		buy.performClick();
		// The remaining amount of 1001 is 150000 (after a 500 buy it is 149500), so 200000 exceeds
		// it.
		assertEquals("您输入的金额大于剩余金额，请重新输入", toast());
		type(d, R.id.etChanpinDetails_money, "1000");
		buy.performClick();
		Intent order = next(d, ChanpindetailsBuyActivity.class);
		assertEquals("1000", order.getStringExtra("money"));
		assertEquals("1001", order.getStringExtra("chanPinId"));
		// The shown 10.0% goes to the order as "0.1".
		assertEquals("0.1", order.getStringExtra("rate"));
		assertEquals("不是新手", order.getStringExtra("xinshou"));
	}

	@Test
	public void productDetailWithoutCardLeadsToRechargeAndLoggedOutToLogin() {
		// "null" is read as JSON, so the member's card becomes null; the detail then holds "" in
		// stringBankCard.
		Backend.set("member:" + Backend.PHONE, "card", "null");
		ChanpindetailsActivity d = detail("1002");
		// the card answer is in ("" for none): the dialog comes from it, not from an answer still on its way
		waitFor(60, () -> "".equals(field(d, "stringBankCard")));
		type(d, R.id.etChanpinDetails_money, "1000");
		d.findViewById(R.id.btnChanpinDetails_product_status).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(texts(dialog.getWindow().getDecorView()).contains("您还没有添加银行卡"));
		// The dialog's positive button leads to recharging, carrying the amount typed on the
		// detail.
		dialog.findViewById(R.id.positiveButton).performClick();
		Intent pay = next(d, PayFirstMoneyActivity.class);
		assertEquals("1000", pay.getStringExtra("buyMoney"));

		// Without memberId the detail counts as logged out: its buy button reads the login text,
		// and a click broadcasts CHANPIN_DETAILS_CODE and finishes.
		app.getSharedPreferences("userinfo", 0).edit().remove("memberId").commit();
		ChanpindetailsActivity out = detail("1002");
		assertEquals("立即登录", text(out, R.id.btnChanpinDetails_product_status));
		out.findViewById(R.id.btnChanpinDetails_product_status).performClick();
		// The last broadcast is checked, since earlier activities in the test may have broadcast
		// too.
		assertEquals("CHANPIN_DETAILS_CODE", shadowOf(app).getBroadcastIntents()
				.get(shadowOf(app).getBroadcastIntents().size() - 1).getAction());
		assertTrue(out.isFinishing());
	}

	@Test
	public void detailPagesWaitForTheDetail() {
		// The detail request answers 500; allAnswered waits until every request has its answer, so
		// the clicks below run after the failure.
		Backend.fail("/v1/product/detail/1001");
		ChanpindetailsActivity d = start(ChanpindetailsActivity.class, new Intent().putExtra("chanPinId", "1001"));
		allAnswered();
		for (int row : new int[] { R.id.llChanpinDetails_product_detail, R.id.llChanpinDetails_product_invest,
				R.id.llChanpinDetails_product_image }) {
			d.findViewById(row).performClick();
		}
		// With no detail loaded, none of the three rows may open anything.
		assertNull(next(d));
	}

	/**
	 * Builds the buy screen's intent; time_limit and product_name are fixed, while money, id, rate
	 * and the newcomer marker vary by test.
	 */
	private static Intent order(String money, String id, String rate, String xinshou) {
		return new Intent().putExtra("money", money).putExtra("chanPinId", id).putExtra("time_limit", "30")
				.putExtra("product_name", "供应链01").putExtra("rate", rate).putExtra("xinshou", xinshou);
	}

	/**
	 * Waits until the balance, the card and the red-packet line are all filled, each from its own
	 * answer.
	 */
	private ChanpindetailsBuyActivity buyScreen(Intent order) {
		ChanpindetailsBuyActivity b = start(ChanpindetailsBuyActivity.class, order);
		waitFor(60, () -> !text(b, R.id.tvChanpinDetails_balanceMoney).isEmpty() && !text(b, R.id.tvChanpinDetails_ShowBankCard).isEmpty()
				&& !text(b, R.id.tvChanpinDetails_redPacketMoney).isEmpty());
		return b;
	}

	@Test
	public void buyWithThePayPasswordPlacesOneOrder() {
		ChanpindetailsBuyActivity b = buyScreen(order("500", "1001", "0.1", "不是新手"));
		assertEquals("余额支付 10000.00", text(b, R.id.tvChanpinDetails_balanceMoney));
		// The shortfall is 0 when the balance covers the order: 10000.00 against 500.
		assertEquals("0", text(b, R.id.tvChanpinDetails_ShowRealityMoney));
		assertEquals("6225****5678", text(b, R.id.tvChanpinDetails_ShowBankCard));
		assertEquals("招商银行", text(b, R.id.tvChanpinDetails_ShowBankName));
		assertEquals("暂时没有可使用红包", text(b, R.id.tvChanpinDetails_redPacketMoney));
		// The count before the buy, so exactly one new investment can be checked.
		int invested = Backend.member(Backend.PHONE).getJSONArray("investments").size();

		b.findViewById(R.id.btn_touzi_chanpindetails_queding).performClick();
		PopupWindow first = popup();
		assertTrue(first.isShowing());
		assertEquals(app.getResources().getColor(R.color.gray_bg),
				shadowOf((GradientDrawable) first.getContentView().findViewById(R.id.digitkeypad_1).getBackground()).getStrokeColor());
		// A wrong password gives the error toast and shows the keypad again for a second try.
		enter(first, "111111");
		waitFor(60, () -> "交易密码错误".equals(toast()));
		PopupWindow again = popup();
		assertTrue(again.isShowing());
		enter(again, "123456");
		// The order completes asynchronously, so the test waits for the next activity before
		// reading it.
		waitFor(60, () -> shadowOf(b).peekNextStartedActivity() != null);
		Intent result = next(b, ChanpindetailsBuyResultActivity.class);
		assertEquals("500", result.getStringExtra("buyMoney"));

		JSONObject m = Backend.member(Backend.PHONE);
		assertEquals(invested + 1, m.getJSONArray("investments").size());
		// 10000.00 - 500 = 9500.00, and the product's remaining 150000 - 500 = 149500.00.
		assertEquals("9500.00", m.getString("balance"));
		assertEquals("149500.00", Backend.product("1001").getString("remain_money"));
	}

	/**
	 * The account answer fails with 500.
	 */
	@Test
	public void failedAccountAnswerEndsTheLoadingAndSaysSo() {
		Backend.fail("/v1/asset/" + Backend.PHONE + "/account/detail");
		ChanpindetailsBuyActivity b = start(ChanpindetailsBuyActivity.class, order("500", "1001", "0.1", "不是新手"));
		allAnswered();
		// The loading layout must be hidden even on failure, or the screen would stay covered.
		assertEquals(View.GONE, b.findViewById(R.id.jiazai_layout_tixian1).getVisibility());
		assertEquals("请求失败", toast());
	}

	@Test
	public void redPacketPickedOnTheBuyScreenComesBackToIt() {
		// The amount is 6000 so both packets are offered; 500 offers none and 1000 only the 20.00
		// one.
		ChanpindetailsBuyActivity b = buyScreen(order("6000", "1001", "0.1", "不是新手"));
		b.findViewById(R.id.llgoMyHongbao).performClick();
		Intent toPicker = next(b, ChanpindetailsBuyRedprocketActivity.class);
		ChanpindetailsBuyRedprocketActivity pick = start(ChanpindetailsBuyRedprocketActivity.class, toPicker);
		ListView lv = pick.findViewById(R.id.lvChanpinDrtailsBuyRedprocket);
		waitFor(60, () -> lv.getAdapter() != null);
		assertEquals(2, lv.getAdapter().getCount());
		assertTrue(rowTexts(lv).containsAll(List.of("20.00元", "50.00元")));
		// The list order is not fixed, so the row with 50.00 is looked up.
		int fifty = rowTexts(lv).indexOf("50.00元") < rowTexts(lv).indexOf("20.00元") ? 0 : 1;
		tapRow(lv, fifty);
		assertEquals(Activity.RESULT_OK, shadowOf(pick).getResultCode());
		assertEquals("2", shadowOf(pick).getResultIntent().getStringExtra("redPacketID"));
		// The picker's result is handed back to the buy screen by hand, as the system would do
		// after the picker finishes.
		shadowOf(b).receiveResult(toPicker, Activity.RESULT_OK, shadowOf(pick).getResultIntent());
		assertEquals("可使用红包50.00元", text(b, R.id.tvChanpinDetails_redPacketMoney));
	}

	@Test
	public void shortfallRechargesThroughThePaymentStandIn() {
		Backend.set("member:" + Backend.PHONE, "balance", "500.00");
		// A balance of 500.00 against an order of 1000 leaves a shortfall of 500.00.
		ChanpindetailsBuyActivity b = buyScreen(order("1000", "1001", "0.1", "不是新手"));
		assertEquals("500.00", text(b, R.id.tvChanpinDetails_ShowRealityMoney));
		assertEquals("可使用红包 20.00 元 ", text(b, R.id.tvChanpinDetails_redPacketMoney));
		b.findViewById(R.id.btn_touzi_chanpindetails_queding).performClick();
		// The payer answers unpaid by default, giving status 9999 and leaving the balance
		// untouched.
		assertEquals("支付服务不可用，交易状态码:9999", alert());
		assertEquals("500.00", Backend.member(Backend.PHONE).getString("balance"));

		// paid (the test's own call): the buy screen starts again for the same order
		MobileSecurePayer.answerPaidForTest(true);
		b.findViewById(R.id.btn_touzi_chanpindetails_queding).performClick();
		waitFor(60, () -> shadowOf(b).peekNextStartedActivity() != null);
		// After a paid recharge the buy screen restarts itself with the same money and product,
		// and the old one finishes.
		Intent again = next(b, ChanpindetailsBuyActivity.class);
		assertEquals("1000", again.getStringExtra("money"));
		assertEquals("1001", again.getStringExtra("chanPinId"));
		assertTrue(b.isFinishing());
	}

	@Test
	public void newUserProductIsBoughtFromItsPageAndTheResultShowsItsRate() {
		// The backend member must count as newcomer, or the newcomer purchase would be refused.
		Backend.set("member:" + Backend.PHONE, "newer", "true");
		Intent fromList = new Intent().putExtra("webUrl", "https://api.finance.example/html5/newer/2001")
				.putExtra("chanPinId", "2001").putExtra("product_status", "1").putExtra("time_limit", "15")
				.putExtra("product_name", "新手专享01").putExtra("rate", "0.12");
		XinshouWebViewActivity page = start(XinshouWebViewActivity.class, fromList);
		assertEquals("https://api.finance.example/html5/newer/2001", shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
		// Types the amount, clicks buy and returns the started intent, or whatever next gives when
		// nothing started.
		java.util.function.Function<String, Intent> buy = money -> {
			type(page, R.id.etxinshouChanpinDetails_money, money);
			page.findViewById(R.id.btnxinshouChanpinDetails_product_status).performClick();
			return next(page);
		};
		// The limit check needs the page's data, which arrives asynchronously, so typing 20000 and
		// clicking repeats until the 10000 limit toast appears.
		waitFor(60, () -> {
			type(page, R.id.etxinshouChanpinDetails_money, "20000");
			page.findViewById(R.id.btnxinshouChanpinDetails_product_status).performClick();
			return "投资限额10000元，请重新输入".equals(toast());
		});
		// Below the 100 minimum nothing opens; only the toast appears.
		buy.apply("50");
		assertEquals("起投金额100元，请重新输入", toast());
		Intent order = buy.apply("1000");
		assertEquals("新手", order.getStringExtra("xinshou"));

		ChanpindetailsBuyActivity b = buyScreen(order);
		// A newcomer order hides the red-packet row.
		assertEquals(View.GONE, b.findViewById(R.id.llgoMyHongbao).getVisibility());
		b.findViewById(R.id.btn_touzi_chanpindetails_queding).performClick();
		enter(popup(), Backend.PAY_PASSWORD);
		waitFor(60, () -> shadowOf(b).peekNextStartedActivity() != null);
		ChanpindetailsBuyResultActivity result = start(ChanpindetailsBuyResultActivity.class, next(b));
		assertEquals("1000元", text(result, R.id.tvbuyResult_buyMoney));
		assertEquals("15天", text(result, R.id.tvresult_time_limit));
		assertEquals("新手专享01", text(result, R.id.tvresult_product_name));
		// The order's "0.12" is shown as 12.0% on the result.
		assertEquals("12.0%", text(result, R.id.tvresult_rate));
		result.findViewById(R.id.btnresultOK).performClick();
		// The result's OK button finishes both the result and the buy screen behind it.
		assertTrue(result.isFinishing() && b.isFinishing());
	}

	@Test
	public void noticesMediaAndHelpOpenTheirPages() {
		GonggaoActivity notices = Robolectric.buildActivity(GonggaoActivity.class).setup().get();
		ListView lv = notices.findViewById(R.id.lvPingtai);
		// More than one row is needed, since row 1 is tapped.
		waitFor(60, () -> lv.getAdapter().getCount() > 1);
		assertTrue(rowTexts(lv).containsAll(List.of("平台系统升级公告", "春节期间提现安排")));
		tapRow(lv, 1);
		assertEquals("https://api.finance.example/html5/notice/2", next(notices).getStringExtra("webUrl"));

		MeitibaodaoActivity media = Robolectric.buildActivity(MeitibaodaoActivity.class).setup().get();
		ListView ml = media.findViewById(R.id.lvMeiti);
		waitFor(60, () -> ml.getAdapter().getCount() > 1);
		assertTrue(rowTexts(ml).contains("菠萝理财获评年度安全平台"));
		tapRow(ml, 1);
		assertEquals("https://api.finance.example/html5/media/2", next(media).getStringExtra("webUrl"));

		HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
		help.findViewById(R.id.tvchongzhi).performClick();
		// The help entry's intent is started as a real WebViewActivity so the loaded URL can be
		// checked.
		WebViewActivity web = start(WebViewActivity.class, next(help));
		assertEquals("https://m.finance-app.example/home/help/help_chongzhi",
				shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
	}

	@Test
	public void newUserDetailScreenOpens() {
		// Only checks that the newcomer detail screen builds and shows its title.
		ChanpinDetailsXinshouActivity s = Robolectric.buildActivity(ChanpinDetailsXinshouActivity.class).setup().get();
		assertTrue(texts(s).contains("新手标详情"));
	}
}

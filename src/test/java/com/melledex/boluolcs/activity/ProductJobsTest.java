/*
 * Robolectric tests of the product detail and buying screens for product 1001, with a member that
 * has pay_bind and is_register_xinwang set to "1". detail and buy open the screens and wait for
 * the product name, so every test starts from loaded figures. The tests check the earnings
 * estimate, the amount checks and their toasts, and the Intents passed between detail, buying, the
 * coupon picker and the bank page. They also check the balance Backend holds after the bank form
 * is submitted.
 */
package com.melledex.boluolcs.activity;

import static com.mitalin.boluolicai.Screens.bankForm;
import static com.mitalin.boluolicai.Screens.loggedIn;
import static com.mitalin.boluolicai.Screens.next;
import static com.mitalin.boluolicai.Screens.seedMember;
import static com.mitalin.boluolicai.Screens.text;
import static com.mitalin.boluolicai.Screens.texts;
import static com.mitalin.boluolicai.Screens.toast;
import static com.mitalin.boluolicai.Screens.type;
import static com.mitalin.boluolicai.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ProgressBar;

import backend.Backend;

import com.melledex.boluolcs.fragmentactivity.MyRedPacketActivity;
import com.melledex.boluolcs.utils.xinwang.XinWangWebViewActivity;
import com.mitalin.boluolicai.MainActivity;
import com.mitalin.boluolicai.R;
import com.mitalin.boluolicai.application.Myapplication;
import com.mitalin.boluolicai.login.LoginActivity;
import com.mitalin.boluolicai.touzi.WebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import de.greenrobot.event.EventBus;

/** Product detail and buying (com.melledex): figures, live earnings, the checks, buy preview, coupon, order. */
@RunWith(RobolectricTestRunner.class)
public class ProductJobsTest {
	/**
	 * Application context for the Intents that start the screens with extras.
	 */
	private final Context app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		seedMember("pay_bind", "1", "is_register_xinwang", "1");
		// This static reference outlives any activity, so it is cleared before every test. One
		// test checks that a destroyed detail screen leaves it null.
		Myapplication.myProductDetalsActivity = null;
	}

	private ProductDetalsActivity detail() {
		Intent start = new Intent(app, ProductDetalsActivity.class).putExtra("bidId", "1001")
				.putExtra("status", "融资中").putExtra("objectGPS", "object_list").putExtra("isNewer", false);
		ProductDetalsActivity a = Robolectric.buildActivity(ProductDetalsActivity.class, start).setup().get();
		// An empty name means the product's detail has not arrived yet.
		waitFor(() -> !text(a, R.id.detals_product_name).isEmpty());
		return a;
	}

	private ProductBuyActivity buy(String money, boolean newer) {
		Intent start = new Intent(app, ProductBuyActivity.class).putExtra("bidId", "1001").putExtra("buyMoney", money)
				.putExtra("objectGPS", "object_list").putExtra("isNewer", newer);
		ProductBuyActivity a = Robolectric.buildActivity(ProductBuyActivity.class, start).setup().get();
		waitFor(() -> !text(a, R.id.buy_tv_product_name).isEmpty());
		return a;
	}

	@Test
	public void detailShowsFiguresAndLiveEarnings() {
		ProductDetalsActivity a = detail();
		assertEquals("供应链01", text(a, R.id.detals_product_name));
		// The detail screen shows the rate with one decimal and the added rate as a separate
		// figure.
		assertEquals("10.0", text(a, R.id.detals_product_rate));
		assertEquals("0.5", text(a, R.id.detals_product_rate_add_one));
		assertEquals("30", text(a, R.id.detals_product_limit_day));
		assertEquals("150000.00", text(a, R.id.detals_product_remain_money));
		// The web view loads the product's info page, with product id 1001 in its path.
		assertTrue(shadowOf((WebView) a.findViewById(R.id.web)).getLastLoadedUrl().endsWith("html5/productInfo/1001/2"));
		// The percentage label is whatever the progress bar holds, with % appended.
		assertEquals(((ProgressBar) a.findViewById(R.id.detals_product_progressBar)).getProgress() + "%",
				text(a, R.id.detals_product_remain_rate));
		// The hint carries the member's available balance with two decimals.
		assertEquals("可用余额:10000.00", ((EditText) a.findViewById(R.id.bid_detals_et_bidMoney)).getHint().toString());
		EditText amount = (EditText) a.findViewById(R.id.bid_detals_et_bidMoney);
		// The estimate is read with no wait, so setting the text updates it at once.
		amount.setText("1000");
		// 1000 × (10% + 0.5%) × 30 / 360
		assertEquals("8.75", text(a, R.id.bid_detals_et_returnMoney));
		amount.setText("1000.456");
		// Input is cut to two decimals, not rounded: 1000.456 becomes 1000.45.
		assertEquals("1000.45", amount.getText().toString());
		amount.setText("50");
		// For 50 the estimate reads "0", although the formula would give 50 × 10.5% × 30 / 360 ≈
		// 0.04.
		assertEquals("0", text(a, R.id.bid_detals_et_returnMoney));
	}

	@Test
	public void investChecksTheAmountThenOpensBuying() {
		ProductDetalsActivity a = detail();
		a.findViewById(R.id.bid_detals_bt_cukli).performClick();
		// An empty amount stops at this toast.
		assertEquals("请输入投资金额", toast());
		type(a, R.id.bid_detals_et_bidMoney, "200000");
		a.findViewById(R.id.bid_detals_bt_cukli).performClick();
		// 200000 is above the 100000 single-order cap.
		assertEquals("单笔金额不能超过10万", toast());
		type(a, R.id.bid_detals_et_bidMoney, "1000");
		a.findViewById(R.id.bid_detals_bt_cukli).performClick();
		Intent buy = next(a, ProductBuyActivity.class);
		// The amount is passed on exactly as typed, not reformatted, together with the product id
		// and objectGPS.
		assertEquals("1000", buy.getStringExtra("buyMoney"));
		assertEquals("1001", buy.getStringExtra("bidId"));
		assertEquals("object_list", buy.getStringExtra("objectGPS"));

		// buy-all on a product with more than 100000 left takes the single-order cap; back returns to the list tab
		a.findViewById(R.id.bid_detals_bt_remain_all).performClick();
		// 150000.00 remains, which is above the cap, so 100000 is passed on.
		assertEquals("100000", next(a).getStringExtra("buyMoney"));
		a.findViewById(R.id.detals_return).performClick();
		Intent main = next(a, MainActivity.class);
		// Back opens MainActivity with "object" as its object extra.
		assertEquals("object", main.getStringExtra("object"));
	}

	@Test
	public void buyAllWaitsForTheProductAndAClosedDetailListensNoMore() {
		// no such product: its detail never comes
		Intent start = new Intent(app, ProductDetalsActivity.class).putExtra("bidId", "9999");
		ActivityController<ProductDetalsActivity> c = Robolectric.buildActivity(ProductDetalsActivity.class, start).setup();
		ProductDetalsActivity a = c.get();
		a.findViewById(R.id.bid_detals_bt_remain_all).performClick();
		// Buy-all tapped before the detail arrives starts nothing.
		assertNull(next(a));
		c.pause().stop().destroy();
		assertFalse(EventBus.getDefault().isRegistered(a));
		// Once destroyed, the screen is no longer registered on the default EventBus, and the
		// static reference is null again.
		assertNull(Myapplication.myProductDetalsActivity);
	}

	@Test
	public void visitorIsSentToLogin() {
		loggedIn();
		ProductDetalsActivity a = detail();
		// After loggedIn() the invest button reads 立即登录 and opens LoginActivity instead of
		// checking an amount.
		assertEquals("立即登录", text(a, R.id.bid_detals_bt_cukli));
		a.findViewById(R.id.bid_detals_bt_cukli).performClick();
		next(a, LoginActivity.class);
	}

	@Test
	public void buyPreviewAgreementCouponAndOrder() {
		ProductBuyActivity a = buy("1000", false);
		// The buying screen shows rates with two decimals where the detail screen shows one, and
		// the same 8.75 estimate.
		assertEquals("10.00", text(a, R.id.buy_tv_product_rate));
		assertEquals("0.50", text(a, R.id.buy_tv_product_rate_add_one));
		assertEquals("8.75元", text(a, R.id.buy_tv_productprofit));
		assertEquals("10000.00元", text(a, R.id.buy_tv_product_remain));

		a.findViewById(R.id.product_buy_xieyi_img).performClick();
		assertFalse(a.findViewById(R.id.buy_bt).isEnabled());
		a.findViewById(R.id.product_buy_xieyi_img).performClick();
		// The agreement tick toggles: unticking disables the order button and ticking enables it
		// again.
		assertTrue(a.findViewById(R.id.buy_bt).isEnabled());
		a.findViewById(R.id.buy_tv_agressment).performClick();
		Intent page = next(a, WebViewActivity.class);
		// The agreement address is relative and ends with the member's phone and the product name.
		assertEquals("html5/letter_of_authorization/" + Backend.PHONE + "/供应链01", page.getStringExtra("jsUrl"));

		a.findViewById(R.id.buy_tv_yhq).performClick();
		Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(MyRedPacketActivity.class.getName(), pick.getComponent().getClassName());
		// The coupon picker is started for a result, with the amount as start_money in two-decimal
		// form.
		assertEquals("1000.00", pick.getStringExtra("start_money"));

		a.findViewById(R.id.buy_bt).performClick();
		waitFor(() -> a.isFinishing());
		// Placing the order finishes the buying screen and opens the bank page.
		Intent bank = next(a, XinWangWebViewActivity.class);
		assertEquals("新网投标", bank.getStringExtra("title"));
		Backend.bankPage(bankForm(bank));
		// 1000 paid from the balance, the 20.00 cashback packet credited back
		assertEquals("9020.00", Backend.member(Backend.PHONE).getString("balance"));
	}

	@Test
	public void shortBalanceRechargesAndBids() {
		// A balance of 500.00 is below the 1000 order, so the order has to go through a recharge.
		Backend.set("member:" + Backend.PHONE, "balance", "500.00");
		ProductBuyActivity a = buy("1000", false);
		assertEquals("500.00元", text(a, R.id.buy_tv_pay));
		// a cashback packet picked in the coupon picker: shown, and the amount to pay recomputed without it
		a.findViewById(R.id.buy_tv_yhq).performClick();
		Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
		// The picker's Intent is taken from the started list here, so the later wait sees only the
		// bank page.
		next(a);
		MyRedPacketActivity picker = Robolectric.buildActivity(MyRedPacketActivity.class, pick).setup().visible().get();
		RecyclerView packets = (RecyclerView) picker.getSupportFragmentManager().getFragments().get(0).getView()
				.findViewById(R.id.youhuiquan_rv_recycleview);
		// one row, the packet itself (the empty view is one row too until the list arrives)
		waitFor(() -> packets.getChildCount() == 1 && texts(packets.getChildAt(0)).contains("返现红包"));
		packets.getChildAt(0).performClick();
		// receiveResult hands the picker's result code and Intent back to the buying screen, as
		// onActivityResult would.
		shadowOf(a).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		assertEquals("可使用返现红包20.00元", text(a, R.id.buy_tv_yhq));
		assertEquals("500.00元", text(a, R.id.buy_tv_pay));
		// unticked and ticked again, the cashback still takes nothing off
		a.findViewById(R.id.buy_img_thq_check).performClick();
		a.findViewById(R.id.buy_img_thq_check).performClick();
		assertEquals("500.00元", text(a, R.id.buy_tv_pay));
		a.findViewById(R.id.buy_bt).performClick();
		waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		Intent bank = next(a);
		// With a short balance the bank page title is 快捷充值投标 rather than 新网投标.
		assertEquals("快捷充值投标", bank.getStringExtra("title"));
		Backend.bankPagePays();
		Backend.bankPage(bankForm(bank));
		// 500 recharged, 1000 bid, the 20.00 cashback packet credited
		assertEquals("20.00", Backend.member(Backend.PHONE).getString("balance"));
	}

	@Test
	public void newcomerProductRefusedToAnOldMember() {
		// with no bound card the screen still opens, its card number masked to nothing
		Backend.set("member:" + Backend.PHONE, "card", "null");
		ProductBuyActivity a = buy("1000", true);
		// A newcomer product shows this text instead of a coupon offer.
		assertEquals("新手不能使用优惠券", text(a, R.id.buy_tv_yhq));
		a.findViewById(R.id.buy_bt).performClick();
		assertEquals("您已不是新手，请重新投标", toast());
		// The order is refused with the toast, and the screen stays open.
		assertFalse(a.isFinishing());
	}
}

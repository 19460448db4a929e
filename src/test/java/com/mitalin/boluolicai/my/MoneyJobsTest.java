/*
 * Robolectric tests follow the money screens: a first recharge that sets the pay password and
 * binds a card, recharges with a bound card, the first-recharge amount stepper, withdrawal with
 * its pay-password keypad and branch picker, and the bank card screen. setUp logs in the default
 * member, and the after-hook restores an unpaid payer answer and a reachable network, because some
 * tests change both and later tests rely on the defaults. Payment itself ends in
 * MobileSecurePayer, whose answer the tests choose, and the Backend is read afterwards to check
 * the stored password, card, recharges, withdrawals and balance. Failing and offline cases check
 * that loaders close and a message is shown.
 */
package com.mitalin.boluolicai.my;

import static com.mitalin.boluolicai.Screens.alert;
import static com.mitalin.boluolicai.Screens.allAnswered;
import static com.mitalin.boluolicai.Screens.enter;
import static com.mitalin.boluolicai.Screens.field;
import static com.mitalin.boluolicai.Screens.popup;
import static com.mitalin.boluolicai.Screens.loggedIn;
import static com.mitalin.boluolicai.Screens.next;
import static com.mitalin.boluolicai.Screens.offline;
import static com.mitalin.boluolicai.Screens.online;
import static com.mitalin.boluolicai.Screens.rowTexts;
import static com.mitalin.boluolicai.Screens.seed;
import static com.mitalin.boluolicai.Screens.start;
import static com.mitalin.boluolicai.Screens.tapRow;
import static com.mitalin.boluolicai.Screens.text;
import static com.mitalin.boluolicai.Screens.toast;
import static com.mitalin.boluolicai.Screens.type;
import static com.mitalin.boluolicai.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import backend.Backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mitalin.boluolicai.R;
import com.zenbevio.activity.AuthActivity;
import com.zenbevio.pay.utils.MobileSecurePayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Recharge (bind a card, with a bound card), withdraw with the branch picker, and the bank card screen. */
@RunWith(RobolectricTestRunner.class)
public class MoneyJobsTest {
	/**
	 * Used only to resolve colour resources when checking keypad styling.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Gives every test the default member, who has a card, a balance of 10000.00 and a pay
	 * password.
	 */
	@Before
	public void setUp() {
		seed("phone", Backend.PHONE, "memberId", "1");
	}

	/**
	 * Runs even after a failed test, so a paid answer or an offline network cannot leak into the
	 * next test.
	 */
	@After
	public void unpaid() {
		MobileSecurePayer.answerPaidForTest(false);
		online();
	}

	/**
	 * As the new member, who has no card and no pay password, this walks the whole first recharge.
	 */
	@Test
	public void firstRechargeSetsThePayPasswordBindsTheCardAndPays() {
		loggedIn("phone", Backend.NEW_PHONE, "memberId", "1");
		// The buyMoney extra prefills the amount, so confirming at once leads on to
		// authentication.
		PayFirstMoneyActivity amount = start(PayFirstMoneyActivity.class, new Intent().putExtra("buyMoney", "1000"));
		amount.findViewById(R.id.btnPayOfMoney_confirm).performClick();
		// The authentication screen is built from the intent the amount screen started, which
		// carries the amount it shows.
		AuthActivity auth = start(AuthActivity.class, next(amount));
		assertEquals("1000", text(auth, R.id.money));
		// The screen is ready only once the name row is hidden and the isSetPayPassword field has
		// been set by its answer. A click before that would find the pay-password state still
		// unknown.
		waitFor(60, () -> auth.findViewById(R.id.liname).getVisibility() == View.GONE && field(auth, "isSetPayPassword") != null);
		assertEquals(View.VISIBLE, auth.findViewById(R.id.name).getVisibility());
		// A six-digit card number is too short, so the next click shows the accuracy toast instead
		// of going on.
		type(auth, R.id.bankno, "622588");
		auth.findViewById(R.id.jump_btn).performClick();
		assertEquals("请准确输入", toast());
		auth.findViewById(R.id.jump_out_btn).performClick();
		// The supported-bank list has 14 rows, and both bank names and limit texts appear among
		// the row texts.
		SupportBankActivity banks = start(SupportBankActivity.class, next(auth));
		ListView lv = banks.findViewById(R.id.supportBank);
		assertEquals(14, lv.getAdapter().getCount());
		assertTrue(rowTexts(lv).containsAll(java.util.List.of("工商银行", "招商银行", "单笔限额5千-5万,单日限额5万")));

		type(auth, R.id.name, "李四");
		type(auth, R.id.idcard, "330102199202021234");
		type(auth, R.id.bankno, "6225880187654321");
		auth.findViewById(R.id.jump_btn).performClick();
		// Because the member has no pay password, a valid form opens the keypad in set mode first.
		assertEquals("请设置密码", text(popup().getContentView(), R.id.keyboardHint));
		enter(popup(), "246810");
		PopupWindow repeat = popup();
		assertEquals("请再次输入密码", text(repeat.getContentView(), R.id.keyboardHint));
		// The repeat differs in its last digit, so the repeat keypad closes and a fresh set keypad
		// opens.
		enter(repeat, "246811");
		assertFalse(repeat.isShowing());
		// After a mismatch the flow starts over with a new set prompt, not a second repeat.
		assertEquals("请设置密码", text(popup().getContentView(), R.id.keyboardHint));
		enter(popup(), "246810");
		enter(popup(), "246810");
		// With the payer left unpaid, the payment ends in this alert carrying status code 9999.
		assertEquals("支付服务不可用，交易状态码:9999", alert());
		// The password, card and real name were saved before payment, so they stay stored even
		// though the payment failed.
		JSONObject m = Backend.member(Backend.NEW_PHONE);
		assertEquals("246810", m.getString("pay_passwd"));
		assertEquals("6225880187654321", m.getJSONObject("card").getString("bank_card"));
		assertEquals("李四", m.getString("real_name"));
		JSONArray recharges = m.getJSONArray("recharges");
		// The latest recharge is the last element of the array, and it is marked unpaid.
		assertEquals("未支付", recharges.getJSONObject(recharges.size() - 1).getString("state"));
		// An unpaid recharge leaves the balance at zero.
		assertEquals("0.00", m.getString("balance"));
		// a second try after the failure: the new keypad takes the keys again
		auth.findViewById(R.id.jump_btn).performClick();
		// After the failure the member has a pay password stored, yet a single entry still leads
		// to the repeat prompt, so the keypad still runs in set mode and takes input again.
		enter(popup(), "246810");
		assertEquals("请再次输入密码", text(popup().getContentView(), R.id.keyboardHint));
	}

	@Test
	public void authScreenGoesOnWhenItsAnswersFail() {
		// no real-info answer: the typed name and ID card go with the payment
		AuthActivity auth = authFailing(Backend.PHONE, "/real/info");
		// The typed values must still be accepted when the real-info answer is missing.
		type(auth, R.id.name, "张三");
		type(auth, R.id.idcard, "330102199001011234");
		type(auth, R.id.bankno, "6225880112345678");
		auth.findViewById(R.id.jump_btn).performClick();
		assertEquals("支付服务不可用，交易状态码:9999", alert());

		// no pay-password answer: a tap says that the state is unknown
		AuthActivity unknown = authFailing(Backend.PHONE, "/pay/password");
		// A failed pay-password answer shows a request-failed toast as the screen starts.
		assertEquals("请求失败", toast());
		type(unknown, R.id.bankno, "6225880112345678");
		unknown.findViewById(R.id.jump_btn).performClick();
		// With the pay-password state never known, a tap on the confirm button cannot choose
		// between set and enter.
		assertEquals("未知错误", toast());

		// a failed pay-password submit ends its loading and says so
		AuthActivity first = authFailing(Backend.NEW_PHONE, "/reset/pay/passwd");
		// The new member has no pay password, so the two entries below go to the failing submit
		// path.
		type(first, R.id.name, "李四");
		type(first, R.id.idcard, "330102199202021234");
		type(first, R.id.bankno, "6225880187654321");
		first.findViewById(R.id.jump_btn).performClick();
		enter(popup(), "246810");
		enter(popup(), "246810");
		// Waits for the failing submit to answer before the toast and loader are checked.
		allAnswered();
		assertEquals("请求失败", toast());
		// The loader inside the keypad popup must be hidden again after the failure, or the keypad
		// would stay blocked.
		assertEquals(View.GONE, popup().getContentView().findViewById(R.id.jiazai_layout_tixian_mimasuj).getVisibility());
	}

	/** The auth screen for phone, with its answers in, the member's path under /v1/member/phone failing. */
	private static AuthActivity authFailing(String phone, String path) {
		// Seeding here replaces the login from setUp, so each call starts as the given member.
		seed("phone", phone, "memberId", "1");
		// The failing path is built from the phone, so only that member's request fails.
		Backend.fail("/v1/member/" + phone + path);
		// The money extra gives the screen its amount without going through the amount screen.
		AuthActivity auth = start(AuthActivity.class, new Intent().putExtra("money", "100"));
		// Returns only after every request the screen made has answered, so the failure has
		// already been handled.
		allAnswered();
		return auth;
	}

	@Test
	public void firstRechargeAmountStepsByHundredWithinItsLimits() {
		// Built without extras, so the amount field starts empty.
		PayFirstMoneyActivity amount = Robolectric.buildActivity(PayFirstMoneyActivity.class).setup().get();
		amount.findViewById(R.id.btnPayOfMoney_confirm).performClick();
		assertEquals("请输入要充值的金额", toast());
		// An empty amount starts nothing.
		assertNull(next(amount));
		amount.findViewById(R.id.btnadd_add).performClick();
		// Plus on an empty field gives 1.
		assertEquals("1", text(amount, R.id.editview));
		type(amount, R.id.editview, "150");
		amount.findViewById(R.id.btnadd_delete).performClick();
		// Minus steps by 100: 150 becomes 50.
		assertEquals("50", text(amount, R.id.editview));
		amount.findViewById(R.id.btnadd_delete).performClick();
		// A second minus from 50 would fall below zero, so it is refused with the below-100 toast.
		assertEquals("您好，少于100", toast());
		type(amount, R.id.editview, "199900");
		amount.findViewById(R.id.btnadd_add).performClick();
		// Plus from 199900 reaches exactly the 200000 limit and is allowed.
		assertEquals("200000", text(amount, R.id.editview));
		amount.findViewById(R.id.btnadd_add).performClick();
		assertEquals("您好！超过200000", toast());
		// The next plus is refused with the over-200000 toast, and the field keeps its value.
		assertEquals("200000", text(amount, R.id.editview));

		// The add-bank screen shows the amount passed in its money extra.
		PayAddBankActivity add = start(PayAddBankActivity.class, new Intent().putExtra("money", "300"));
		assertEquals("300", text(add, R.id.tvAddBank_showMoney));
	}

	/**
	 * Opens the bound-card recharge screen with the card, bank, ID number and real name in its
	 * extras, as the screens before it pass them.
	 */
	private PayShowInfoActivity showInfo() {
		return start(PayShowInfoActivity.class, new Intent().putExtra("bank_card", "6225880112345678")
				.putExtra("bank_name", "招商银行").putExtra("id_card", "330102199001011234").putExtra("real_name", "张三"));
	}

	@Test
	public void rechargeWithTheBoundCardGoesToThePaymentStandIn() {
		PayShowInfoActivity pay = showInfo();
		// The card and ID numbers arrive unmasked in the extras and are masked only for display,
		// four digits kept at each end.
		assertEquals("6225****5678", text(pay, R.id.bankNo));
		assertEquals("3301****1234", text(pay, R.id.StringIdCardtxt));
		assertEquals("招商银行", text(pay, R.id.bankName));
		type(pay, R.id.twoMoney, "500");
		pay.findViewById(R.id.Two_btn).performClick();
		// With the payer unpaid, paying 500 ends in the status 9999 alert and closes the screen.
		assertEquals("支付服务不可用，交易状态码:9999", alert());
		assertTrue(pay.isFinishing());
		JSONObject m = Backend.member(Backend.PHONE);
		JSONArray recharges = m.getJSONArray("recharges");
		assertEquals("未支付", recharges.getJSONObject(recharges.size() - 1).getString("state"));
		// The balance stays at the default 10000.00 because nothing was paid.
		assertEquals("10000.00", m.getString("balance"));

		// paid (the test's own call): the result screen shows the amount
		MobileSecurePayer.answerPaidForTest(true);
		// A fresh screen is needed because the first one finished after its failed payment.
		PayShowInfoActivity paid = showInfo();
		type(paid, R.id.twoMoney, "300");
		paid.findViewById(R.id.Two_btn).performClick();
		// The paid answer reaches the screen asynchronously, so the test waits until it has
		// started its next activity.
		waitFor(60, () -> shadowOf(paid).peekNextStartedActivity() != null);
		PayResultActivity result = start(PayResultActivity.class, next(paid));
		// The result screen shows the amount that was paid, not the balance.
		assertEquals("300", text(result, R.id.RssyltMoney));
		result.findViewById(R.id.BtnResult_confirm).performClick();
		assertTrue(result.isFinishing());
	}

	/**
	 * Starts the withdrawal screen and waits for both the balance and the bankLiuFlag field, since
	 * the branch rows depend on that flag.
	 */
	private TixianActivity withdrawScreen(Intent intent) {
		TixianActivity t = start(TixianActivity.class, intent);
		// bankLiuFlag is read by name, as text; the branch test compares it with "true" and
		// "false".
		waitFor(60, () -> !text(t, R.id.TixianBaseMoney).isEmpty() && field(t, "bankLiuFlag") != null);
		return t;
	}

	@Test
	public void withdrawWithThePayPassword() {
		TixianActivity t = withdrawScreen(new Intent());
		// The default member's balance, card and branch come from the Backend.
		assertEquals("10000.00", text(t, R.id.TixianBaseMoney));
		assertEquals("6225****5678", text(t, R.id.TixianBankNo));
		assertEquals("浙江省", text(t, R.id.Pro_Text));
		assertEquals("招商银行杭州分行营业部", text(t, R.id.KaiHuBankSou));
		// This card needs a branch, so the branch rows are shown.
		assertEquals(View.VISIBLE, t.findViewById(R.id.layout_kaihuBank).getVisibility());
		type(t, R.id.TixianMoney, "20000");
		t.findViewById(R.id.Tixian_Button_post).performClick();
		// 20000 is more than the 10000.00 balance, so the amount is refused before any keypad
		// opens.
		waitFor(60, () -> "您输入的金额大于您的余额，请重新输入".equals(toast()));

		type(t, R.id.TixianMoney, "1000");
		t.findViewById(R.id.Tixian_Button_post).performClick();
		// A valid amount opens the pay-password keypad popup.
		waitFor(60, () -> popup() != null && popup().isShowing());
		PopupWindow first = popup();
		// The keypad keys are drawn with a gray_bg stroke.
		assertEquals(app.getResources().getColor(R.color.gray_bg),
				shadowOf((GradientDrawable) first.getContentView().findViewById(R.id.digitkeypad_1).getBackground()).getStrokeColor());
		enter(first, "111111");
		// A wrong password replaces the keypad popup, so the test waits for a different popup
		// instead of reusing the old one.
		waitFor(60, () -> popup() != first);
		assertEquals("交易密码错误", toast());
		assertFalse(first.isShowing());
		// The old keypad is closed and a new one is showing for another try.
		assertTrue(popup().isShowing());
		enter(popup(), Backend.PAY_PASSWORD);
		waitFor(60, () -> shadowOf(t).peekNextStartedActivity() != null);
		TixianResultActivity result = start(TixianResultActivity.class, next(t));
		assertEquals("1000", text(result, R.id.RssyTiXiantMoney));
		JSONObject m = Backend.member(Backend.PHONE);
		// 10000.00 minus 1000 leaves 9000.00, taken from the balance at once.
		assertEquals("9000.00", m.getString("balance"));
		// Exactly one withdrawal of 1000.00 is in processing, which also shows the wrong password
		// recorded none.
		assertEquals(1, m.getJSONArray("withdrawals").stream()
				.filter(w -> "1000.00".equals(((JSONObject) w).getString("money")) && "处理中".equals(((JSONObject) w).getString("state"))).count());
	}

	@Test
	public void branchPickerReturnsProvinceCityAndBranchToTheWithdrawal() {
		// Gives the member a card whose bank code needs a branch to be chosen.
		Backend.set("member:" + Backend.PHONE, "card", "{\"bank_code\":\"03080000\",\"bank_card\":\"6225880112345678\"}");
		TixianActivity t = withdrawScreen(new Intent());
		t.findViewById(R.id.Main_kaihuBankAdd).performClick();
		Intent toProvince = next(t);
		// The withdrawal passes the card's bank code to the province list, which uses it to filter
		// branches.
		assertEquals("03080000", toProvince.getStringExtra("bank_code"));
		TixianKaihuBankListProvince provinces = start(TixianKaihuBankListProvince.class, toProvince);
		ListView pl = provinces.findViewById(R.id.TixianKaihuBankList);
		waitFor(60, () -> pl.getAdapter() != null);
		// The province list holds four rows for this bank code.
		assertEquals(4, pl.getAdapter().getCount());
		// Rows are picked by their text, so the assertions do not depend on the row order.
		tapRow(pl, rowTexts(pl).indexOf("浙江省"));
		SanjiLianDongCity cities = start(SanjiLianDongCity.class, next(provinces));
		ListView cl = cities.findViewById(R.id.TixianKaihuBankList);
		waitFor(60, () -> cl.getAdapter() != null);
		// Only the chosen province's cities are listed, in this order.
		assertEquals(java.util.List.of("杭州市", "宁波市"), rowTexts(cl));
		tapRow(cl, 0);
		SanjiLianDongThree branches = start(SanjiLianDongThree.class, next(cities));
		ListView bl = branches.findViewById(R.id.TixianKaihuBankList);
		waitFor(60, () -> bl.getAdapter() != null);
		assertEquals(java.util.List.of("招商银行杭州分行营业部", "招商银行杭州西湖支行"), rowTexts(bl));
		// Picks the second branch, not the one shown by default, so the screen's return value can
		// be checked.
		tapRow(bl, 1);

		// The intent from the branch list carries province, city and branch back to a new
		// withdrawal screen.
		TixianActivity back = withdrawScreen(next(branches));
		assertEquals("浙江省", text(back, R.id.Pro_Text));
		assertEquals("杭州市", text(back, R.id.City_Text));
		assertEquals("招商银行杭州西湖支行", text(back, R.id.KaiHuBankSou));
		type(back, R.id.TixianMoney, "100");
		back.findViewById(R.id.Tixian_Button_post).performClick();
		waitFor(60, () -> popup() != null && popup().isShowing());
		enter(popup(), Backend.PAY_PASSWORD);
		waitFor(60, () -> shadowOf(back).peekNextStartedActivity() != null);
		// Withdrawing with a picked branch stores that branch as the card's bank_address.
		assertEquals("招商银行杭州西湖支行", Backend.member(Backend.PHONE).getJSONObject("card").getString("bank_address"));

		// a card of one of the six big banks needs no branch: the branch rows are hidden
		Backend.set("member:" + Backend.PHONE, "card", "{\"bank_code\":\"01020000\",\"bank_card\":\"6222020112345678\"}");
		// The controller is kept so the same screen can be paused and resumed below.
		ActivityController<TixianActivity> screen = Robolectric.buildActivity(TixianActivity.class).setup();
		TixianActivity six = screen.get();
		// The flag reads "true" for this bank code, which hides the branch rows.
		waitFor(60, () -> "true".equals(field(six, "bankLiuFlag")));
		assertEquals(View.GONE, six.findViewById(R.id.layout_kaihuBank).getVisibility());
		// the screen asks for the account more than once as it starts: let the other answers land first
		allAnswered();
		// back on the screen after binding another bank's card: the branch rows come back
		Backend.set("member:" + Backend.PHONE, "card", "{\"bank_code\":\"03080000\",\"bank_card\":\"6225880112345678\"}");
		// Pause and resume make the screen ask for the account again and pick up the new card.
		screen.pause().resume();
		// The same screen now reads "false" and shows the branch rows again.
		waitFor(60, () -> "false".equals(field(six, "bankLiuFlag")));
		assertEquals(View.VISIBLE, six.findViewById(R.id.layout_kaihuBank).getVisibility());
	}

	@Test
	public void offlineTheWithdrawScreenAndBranchPickerCloseTheirLoadersAndSaySo() {
		// Offline from the start, every request the four screens make fails.
		offline();
		TixianActivity t = Robolectric.buildActivity(TixianActivity.class).setup().get();
		TixianKaihuBankListProvince provinces = Robolectric.buildActivity(TixianKaihuBankListProvince.class).setup().get();
		SanjiLianDongCity cities = Robolectric.buildActivity(SanjiLianDongCity.class).setup().get();
		SanjiLianDongThree branches = Robolectric.buildActivity(SanjiLianDongThree.class).setup().get();
		// Each screen has its own loader; the picker screens share one layout id.
		View[] loaders = { t.findViewById(R.id.jiazai_layout_tixian), provinces.findViewById(R.id.jiazai_layout_Bank_item),
				cities.findViewById(R.id.jiazai_layout_Bank_item), branches.findViewById(R.id.jiazai_layout_Bank_item) };
		// The test passes only when all four loaders have closed after their failure.
		waitFor(() -> java.util.Arrays.stream(loaders).allMatch(v -> v.getVisibility() == View.GONE));
		assertEquals("请求失败", toast());
		// back online the keypad opens (no amount given, no balance known); offline again the withdrawal fails
		online();
		// Tapping post with an empty amount and no known balance still opens the keypad.
		t.findViewById(R.id.Tixian_Button_post).performClick();
		waitFor(60, () -> popup() != null && popup().isShowing());
		// The network goes down between opening the keypad and entering the password, so only the
		// withdrawal request fails.
		offline();
		enter(popup(), Backend.PAY_PASSWORD);
		waitFor(() -> "提现请求失败，请重新提现".equals(toast()));
		// The keypad's own loader is hidden after the failed withdrawal.
		assertEquals(View.GONE, popup().getContentView().findViewById(R.id.jiazai_layout_tixian_mimasuj).getVisibility());
	}

	@Test
	public void withdrawForAMemberTheServerDoesNotKnowSaysUnknownError() {
		// This phone is not a member on the Backend.
		loggedIn("phone", "13900000009", "memberId", "1");
		TixianActivity t = Robolectric.buildActivity(TixianActivity.class).setup().get();
		// The answer for an unknown member shows its message and still closes the loader.
		waitFor(() -> "用户不存在".equals(toast()));
		assertEquals(View.GONE, t.findViewById(R.id.jiazai_layout_tixian).getVisibility());
		t.findViewById(R.id.Tixian_Button_post).performClick();
		// Without account data, posting cannot go on and ends in an unknown-error toast.
		waitFor(() -> "未知错误".equals(toast()));
	}

	@Test
	public void bankCardScreenShowsTheMaskedCardAndLimits() {
		// Shows the default member's card, masked, with its bank and real name.
		BankActivity bank = Robolectric.buildActivity(BankActivity.class).setup().get();
		waitFor(60, () -> !text(bank, R.id.BankMessage).isEmpty());
		assertEquals("6225****5678", text(bank, R.id.BankMessage));
		assertEquals("招商银行", text(bank, R.id.TixianBankName));
		assertEquals("*三", text(bank, R.id.TixianUserName));
		// The single and daily limits both show 50000 with the yuan suffix.
		assertEquals("50000元", text(bank, R.id.single_amt));
		assertEquals("50000元", text(bank, R.id.day_amt));
		// The bank logo is checked through the resource it was created from.
		assertEquals(R.drawable.li03080000,
				shadowOf(bank.findViewById(R.id.bankCodeImage).getBackground()).getCreatedFromResId());
	}
}

/*
 * Robolectric tests that open account screens for the member made by seedMember, then check what
 * each screen shows and which screen each tap starts. Screen data arrives after the activity is
 * set up, so the tests poll with waitFor before reading texts. A started Intent is taken with
 * next, sometimes checked against its target class, and sometimes used to build the following
 * activity so its screen can be checked too.
 */
package com.melledex.boluolcs.activity;

import static com.mitalin.boluolicai.Screens.bankForm;
import static com.mitalin.boluolicai.Screens.loadMore;
import static com.mitalin.boluolicai.Screens.next;
import static com.mitalin.boluolicai.Screens.rowTexts;
import static com.mitalin.boluolicai.Screens.seedMember;
import static com.mitalin.boluolicai.Screens.text;
import static com.mitalin.boluolicai.Screens.toast;
import static com.mitalin.boluolicai.Screens.type;
import static com.mitalin.boluolicai.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import backend.Backend;

import com.melledex.boluolcs.bean.BeanjieKuan;
import com.melledex.boluolcs.utils.xinwang.XinWangWebViewActivity;
import com.mitalin.boluolicai.R;
import com.mitalin.boluolicai.touzi.WebViewActivity;
import com.zenbevio.activity.AuthActivity;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Recharge, bank card, messages, finished investments, contracts and the amount screen (com.melledex). */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
	/**
	 * Application context, used to build Intents for screens that are started directly with
	 * extras.
	 */
	private final Context app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		seedMember();
	}

	@Test
	public void rechargeShowsCardAndChecksTheAmount() {
		RechargeActivity a = Robolectric.buildActivity(RechargeActivity.class).setup().get();
		// The bank name fills in only after the screen's request answers, so no text is read until
		// it is non-empty.
		waitFor(() -> !text(a, R.id.recharge_bankName).isEmpty());
		assertEquals("招商银行", text(a, R.id.recharge_bankName));
		assertEquals("6225****5678", text(a, R.id.recharge_bankCard));
		// The expected text holds a backspace character (\b) between the currency sign and the
		// amount, and the comparison needs it.
		assertEquals("¥\b10000.00", text(a, R.id.recharge_RemainMoney));
		assertTrue(text(a, R.id.recharge_single_amt).startsWith("单笔银行限额："));
		// An amount of 1 is below the minimum, so the tap shows only the toast and starts nothing.
		type(a, R.id.recharge_money, "1");
		a.findViewById(R.id.recharge_bt).performClick();
		assertEquals("充值不能小于2元", toast());
		type(a, R.id.recharge_money, "100");
		a.findViewById(R.id.recharge_bt).performClick();
		// With 100 the check passes, and the payment page may start later, hence the wait.
		waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		Intent page = next(a, XinWangWebViewActivity.class);
		assertEquals("充值", page.getStringExtra("title"));

		// 充值记录: the member's recharges, newest first
		a.findViewById(R.id.llRight).performClick();
		// next(a) with no class takes the started Intent whatever its target, and the record
		// screen is built from that Intent.
		Intent records = next(a);
		RechargeRecordActivity r = Robolectric.buildActivity(RechargeRecordActivity.class, records).setup().get();
		ListView list = (ListView) r.findViewById(R.id.lvJiluView);
		// More than two entries are awaited so that the amounts and the status text all have rows
		// before they are read.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 2);
		List<String> rows = rowTexts(list);
		// rows.toString() is the failure message, so a failing run prints every row text.
		assertTrue(rows.toString(), rows.contains("5000.00元") && rows.contains("10000.00元") && rows.contains("成功"));
	}

	@Test
	public void bankCardShowsHolderAndUnbinds() {
		MyBankCardActivity a = Robolectric.buildActivity(MyBankCardActivity.class).setup().get();
		waitFor(() -> !text(a, R.id.my_bankcard_bankName).isEmpty());
		assertEquals("6225****5678", text(a, R.id.my_bankcard_bankCode));
		// The holder's name is shown with its first character replaced by *.
		assertEquals("*三", text(a, R.id.my_bankcard_name));
		assertTrue(text(a, R.id.my_bankcard_single_amt).endsWith("元"));
		a.findViewById(R.id.my_bank_jiebang).performClick();
		waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		Intent page = next(a);
		assertEquals("解绑银行卡", page.getStringExtra("title"));
		// The form from the started page is submitted to Backend, and after that the member's card
		// is gone.
		Backend.bankPage(bankForm(page));
		assertEquals(null, Backend.member(Backend.PHONE).get("card"));
	}

	@Test
	public void messagesListAndOpen() {
		MyMessageCenterActitvty a = Robolectric.buildActivity(MyMessageCenterActitvty.class).setup().get();
		ListView list = (ListView) a.findViewById(R.id.listview_jiazai_listView);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
		List<String> rows = rowTexts(list);
		assertTrue(rows.toString(), rows.contains("提现成功") && rows.contains("投资成功"));
		// Tapping the first message opens it as a web page with an absolute address.
		shadowOf(list).performItemClick(0);
		Intent page = next(a, WebViewActivity.class);
		assertEquals("消息中心", page.getStringExtra("title"));
		assertTrue(page.getStringExtra("jsUrl").startsWith("http"));
	}

	@Test
	public void finishedInvestmentsPageAndOpenDetail() {
		for (int i = 0; i < 6; i++) {
			// Six investments dated one to six days ago, with amounts 1000.00 up to 1005.00.
			Backend.addInvestment(Backend.PHONE, "1005", (1000 + i) + ".00", LocalDate.now().minusDays(i + 1).toString(), "new");
		}
		JiebiaoJiluActivity a = Robolectric.buildActivity(JiebiaoJiluActivity.class).setup().get();
		ListView list = (ListView) a.findViewById(R.id.listview_jiazai_listView);
		// 5 a page, and the load-more footer
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 6);
		assertTrue(rowTexts(list).contains("1000.00"));
		loadMore(list);
		// The load-more adds the sixth investment, giving 5 + 1 + the footer = 7.
		waitFor(() -> list.getAdapter().getCount() == 7);
		shadowOf(list).performItemClick(0);
		Intent detail = next(a, MyTouziCoarseDetailsActivity.class);
		MyTouziCoarseDetailsActivity d = Robolectric.buildActivity(MyTouziCoarseDetailsActivity.class, detail).setup().get();
		// The detail screen shows the name and the amount that came in as the row's extras.
		assertEquals(detail.getStringExtra("product_name"), text(d, R.id.mytouzi_coarse_details_tv_title));
		assertEquals(detail.getStringExtra("invest_money"), text(d, R.id.mytouzi_coarse_details_tv_touzijine));
	}

	@Test
	public void contractsPassedInAreListed() {
		ArrayList<BeanjieKuan> contracts = new ArrayList<>();
		for (String name : new String[] {"借款合同", "担保合同"}) {
			BeanjieKuan b = new BeanjieKuan();
			b.setName(name);
			b.setPath("https://api.finance.example/static/" + name + ".png");
			contracts.add(b);
		}
		// The contracts reach the screen only through the list extra, which travels as a
		// Serializable ArrayList.
		Intent start = new Intent(app, ProductContractActivity.class).putExtra("list", contracts);
		ProductContractActivity a = Robolectric.buildActivity(ProductContractActivity.class, start).setup().get();
		// The list is read with no wait, because its rows come from the Intent and not from a
		// request.
		List<String> rows = rowTexts((ListView) a.findViewById(R.id.listview_jiazai_listView));
		assertTrue(rows.toString(), rows.contains("借款合同") && rows.contains("担保合同"));
	}

	@Test
	public void amountGoesToPayment() {
		AddNumberActivity a = Robolectric.buildActivity(AddNumberActivity.class).setup().get();
		a.findViewById(R.id.bt_add_number).performClick();
		Intent pay = next(a, AuthActivity.class);
		// With nothing typed, the amount handed to AuthActivity is "1".
		assertEquals("1", pay.getStringExtra("money"));
	}
}

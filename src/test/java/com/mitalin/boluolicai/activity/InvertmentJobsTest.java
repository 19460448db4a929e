/*
 * Drives the product screens one activity at a time and checks what they show and which activity
 * each one starts next. The screens covered are the detail carousel, the agreement links, the buy
 * screen with its coupon picker and depository hand-off, and the rotation screen. Every case
 * starts from the same member state written by Screens.seedMember. The buy cases read their
 * outcome back through Backend after the depository form is submitted. Activities are chained by
 * hand: a started Intent is taken with Screens.next or from the shadow, and its result is fed back
 * with receiveResult.
 */
package com.mitalin.boluolicai.activity;

import static com.mitalin.boluolicai.Screens.bankForm;
import static com.mitalin.boluolicai.Screens.next;
import static com.mitalin.boluolicai.Screens.relayout;
import static com.mitalin.boluolicai.Screens.seedMember;
import static com.mitalin.boluolicai.Screens.text;
import static com.mitalin.boluolicai.Screens.texts;
import static com.mitalin.boluolicai.Screens.toast;
import static com.mitalin.boluolicai.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import backend.Backend;

import com.melledex.boluolcs.fragmentactivity.MyRedPacketActivity;
import com.melledex.boluolcs.utils.xinwang.XinWangWebViewActivity;
import com.mitalin.boluolicai.R;
import com.mitalin.boluolicai.viewgroup.ScrollBottomScrollView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The newer generation's product screens: detail carousel, authorisation, buy confirm, rotation, WeChat entry. */
@RunWith(RobolectricTestRunner.class)
public class InvertmentJobsTest {
	/**
	 * Application context used to build the explicit Intents that carry the buy screen's extras.
	 */
	private final Context app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		// Runs before every case, so balances changed by one buy do not carry into the next.
		seedMember();
	}

	@Test
	public void detailCarouselScrollAndAuthorise() {
		InvertmentDetalsActivity a = Robolectric.buildActivity(InvertmentDetalsActivity.class).setup().visible().get();
		ViewPager pager = (ViewPager) a.findViewById(R.id.invertment_viewPager);
		// The carousel starts at position 5000 of a large virtual range, and shownPage reads which
		// of the five real pages is displayed. With five pages, 5000 shows "0", 5001 shows "1",
		// and 4999 wraps to "4".
		assertEquals(5000, pager.getCurrentItem());
		assertEquals("0", shownPage(pager));
		// Passing false jumps without smooth scrolling, so the page is already in place after the
		// single idle and relayout in shownPage.
		pager.setCurrentItem(5001, false);
		assertEquals("1", shownPage(pager));
		// swiping back before the first page shows the last one
		pager.setCurrentItem(4999, false);
		assertEquals("4", shownPage(pager));

		ScrollBottomScrollView scroll = (ScrollBottomScrollView) a.findViewById(R.id.invertment_ScrollView);
		View button = a.findViewById(R.id.invertment_bt_shouquan);
		// Scrolling far past the content end must hide the authorise button, and scrolling back to
		// the top must show it again, so the view follows the scroll position both ways.
		scroll.scrollTo(0, 100000);
		assertEquals(View.GONE, button.getVisibility());
		scroll.scrollTo(0, 0);
		assertEquals(View.VISIBLE, button.getVisibility());

		// The click must start the confirm screen; Screens.next checks the class of the started
		// activity.
		button.performClick();
		next(a, InvertmentSureActivity.class);
	}

	/** The text of the carousel page that fills the pager now. */
	private static String shownPage(ViewPager pager) {
		// The idle runs posted work and relayout applies the layout that setCurrentItem only
		// requested. The page shown is then the child whose left edge equals the pager's scrollX.
		// It returns null when no child is aligned, which makes the caller's assertEquals fail.
		shadowOf(Looper.getMainLooper()).idle();
		relayout(pager);
		for (int i = 0; i < pager.getChildCount(); i++) {
			View page = pager.getChildAt(i);
			if (page.getLeft() == pager.getScrollX()) {
				return ((TextView) page.findViewById(R.id.ii_banner_tv_rate)).getText().toString();
			}
		}
		return null;
	}

	@Test
	public void sureShowsFourAgreementLinks() {
		InvertmentSureActivity a = Robolectric.buildActivity(InvertmentSureActivity.class).setup().get();
		TextView tv = (TextView) a.findViewById(R.id.sure_tv_serviceXieYi);
		Spanned text = (Spanned) tv.getText();
		// The loop pairs spans with names by index, so it relies on getSpans returning the four
		// links in the order they appear in the text.
		ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
		assertEquals(4, links.length);
		String[] names = {"《授权出借服务协议》", "《授权债权转让协议》", "《借款及咨询服务协议》", "《委托协议书》"};
		for (int i = 0; i < links.length; i++) {
			assertEquals(names[i], text.subSequence(text.getSpanStart(links[i]), text.getSpanEnd(links[i])).toString());
			// Each link's onClick is invoked directly with the TextView, and the latest toast must
			// equal that link's own title.
			links[i].onClick(tv);
			assertEquals(names[i], toast());
		}
	}

	@Test
	public void buyShowsProfitTakesCouponAndPlacesOrder() {
		// bidId 1001 selects the product served by the Backend, buyMoney is the amount shown and
		// used for profit, and objectGPS must come back unchanged on the depository Intent.
		Intent start = new Intent(app, InvertmentBuyActivity.class).putExtra("bidId", "1001")
				.putExtra("buyMoney", "1000").putExtra("objectGPS", "object_list");
		InvertmentBuyActivity a = Robolectric.buildActivity(InvertmentBuyActivity.class, start).setup().get();
		// Product details arrive asynchronously; an empty name means the reply has not been
		// applied yet.
		waitFor(() -> !text(a, R.id.buy_tv_product_name).isEmpty());
		assertEquals("供应链01", text(a, R.id.buy_tv_product_name));
		assertEquals("10.00", text(a, R.id.buy_tv_product_rate));
		assertEquals("1000.00元", text(a, R.id.buy_tv_product_invert_money));
		// 1000 × (10% + 0.5%) × 30 days / 360
		assertEquals("8.75元", text(a, R.id.buy_tv_productprofit));

		// the coupon picker: backing out changes nothing, a picked red packet is shown
		a.findViewById(R.id.buy_ll_yhq).performClick();
		// Taking the started-for-result Intent both checks the picker is opened and keeps the
		// Intent needed to send results back; start_money passes the buy amount to the picker.
		Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(MyRedPacketActivity.class.getName(), pick.getComponent().getClassName());
		assertEquals("1000", pick.getStringExtra("start_money"));
		String label = text(a, R.id.buy_tv_uhq_type);
		// A cancelled result with no data must leave the coupon label as it was.
		shadowOf(a).receiveResult(pick, Activity.RESULT_CANCELED, null);
		assertEquals(label, text(a, R.id.buy_tv_uhq_type));
		// The picker is built from the same Intent, so it sees start_money. The wait skips the
		// placeholder row with "暂无数据" that the list shows before real coupons arrive.
		MyRedPacketActivity picker = Robolectric.buildActivity(MyRedPacketActivity.class, pick).setup().get();
		RecyclerView list = (RecyclerView) picker
				.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.youhuiquan_rv_recycleview);
		waitFor(() -> list.getAdapter().getItemCount() > 0 && list.getChildCount() > 0
				&& !texts(list.getChildAt(0)).contains("暂无数据"));
		list.getChildAt(0).performClick();
		// The picker's own result code and Intent are handed to the buy screen, as the system
		// would on return, which then shows the picked packet's type and amount.
		shadowOf(a).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		assertEquals("可用返现红包", text(a, R.id.buy_tv_uhq_type));
		assertEquals("20.00", text(a, R.id.buy_tv_yhq));

		// the balance covers the amount: the order is placed and the depository page opens
		a.findViewById(R.id.buy_bt).performClick();
		// The buy screen finishes itself once the order is placed, so finishing marks that the
		// order reply arrived.
		waitFor(() -> a.isFinishing());
		Intent bank = next(a, XinWangWebViewActivity.class);
		assertEquals("新网投标", bank.getStringExtra("title"));
		assertEquals("object_list", bank.getStringExtra("objectGPS"));
		// Submits the depository form carried by the Intent to the Backend. Only after that is the
		// member balance checked: 10000 − 1000 + 20.00 = 9020.00.
		Backend.bankPage(bankForm(bank));
		// 1000 paid from the balance, the 20.00 cashback packet credited back
		assertEquals("9020.00", Backend.member(Backend.PHONE).getString("balance"));
	}

	@Test
	public void newMemberShortOfMoneyRechargesAndBidsForANewcomerProduct() {
		// A newcomer member with 500.00 cannot cover 1000. The buy button must therefore lead to
		// the depository page titled "快捷充值投标" rather than the plain bid page.
		Backend.set("member:" + Backend.PHONE, "newer", "true");
		Backend.set("member:" + Backend.PHONE, "balance", "500.00");
		Intent start = new Intent(app, InvertmentBuyActivity.class).putExtra("bidId", "2001")
				.putExtra("buyMoney", "1000").putExtra("isNewer", true);
		InvertmentBuyActivity a = Robolectric.buildActivity(InvertmentBuyActivity.class, start).setup().get();
		waitFor(() -> !text(a, R.id.buy_tv_product_name).isEmpty());
		a.findViewById(R.id.buy_bt).performClick();
		// The depository page starts only after an asynchronous check, so the wait polls until
		// some activity has been started.
		waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		assertEquals("快捷充值投标", next(a, XinWangWebViewActivity.class).getStringExtra("title"));
	}

	@Test
	public void rotationShowsTheAppName() {
		Activity rotation = Robolectric.buildActivity(RotationActivity.class).setup().get();
		// The rotation screen must show the app name among its visible texts.
		assertTrue(texts(rotation).contains("菠萝理财"));
	}
}

/*
 * Runs the depository screen XinWangWebViewActivity under Robolectric with a WebView shadow that
 * records postUrl instead of loading a page, so the posted form can be read back. One test goes
 * from a recharge, through the backend's bank page, to the page's success callback and the flags
 * and screens it changes. Another checks that values holding &, =, +, / and Chinese text come
 * through the form encoding whole. A third covers the back button before and after the flow's end,
 * and an unbind callback. The bridge methods are called by reflection on the object registered
 * under "jsObj", the same object a bank page's script calls.
 */
package com.melledex.boluolcs.utils.xinwang;

import static com.mitalin.boluolicai.Screens.bankForm;
import static com.mitalin.boluolicai.Screens.next;
import static com.mitalin.boluolicai.Screens.seedMember;
import static com.mitalin.boluolicai.Screens.text;
import static com.mitalin.boluolicai.Screens.type;
import static com.mitalin.boluolicai.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.webkit.WebView;

import backend.Backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import com.melledex.boluolcs.activity.RechargeActivity;
import com.mitalin.boluolicai.MainActivity;
import com.mitalin.boluolicai.R;
import com.mitalin.boluolicai.application.Myapplication;

import java.lang.reflect.Method;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

/** The depository (XinWang) page: the signed form posted to the bank's page, and the page's JavaScript callbacks. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DepositoryPageTest.PostingWebView.class)
public class DepositoryPageTest {
	private final Context app = RuntimeEnvironment.getApplication();
	/**
	 * Mode 0 is the private mode, and this is the same file that Screens.loggedIn writes.
	 */
	private final SharedPreferences userinfo = app.getSharedPreferences("userinfo", 0);

	/** Keeps what the page posts (Robolectric's WebView loads nothing). */
	@Implements(WebView.class)
	public static class PostingWebView extends ShadowWebView {
		/**
		 * These are static so the test can read them without the shadow instance. Each postUrl
		 * overwrites them, so they hold the latest post.
		 */
		static String url;
		static String body;

		@Implementation
		protected void postUrl(String url, byte[] postData) {
			PostingWebView.url = url;
			// Kept as UTF-8 text so the test can parse it as the bank page would.
			PostingWebView.body = new String(postData, StandardCharsets.UTF_8);
		}
	}

	@Before
	public void setUp() {
		// pay_bind starts at "1", so the unbind callback's change to "0" can be seen.
		seedMember("pay_bind", "1");
		// Clears the screens held in Myapplication's static fields, so none from an earlier test
		// is acted on.
		Myapplication.myProductDetalsActivity = null;
		Myapplication.myCenterActivity = null;
	}

	/** Recharge 100 from the recharge screen: the depository page it opens. */
	private XinWangWebViewActivity rechargePage(RechargeActivity[] recharge) {
		RechargeActivity r = Robolectric.buildActivity(RechargeActivity.class).setup().get();
		recharge[0] = r;
		// The bank name shows once the bound card's answer has landed; only then is the amount
		// typed and the button clicked.
		waitFor(() -> r.findViewById(R.id.recharge_bankName) != null
				&& ((android.widget.TextView) r.findViewById(R.id.recharge_bankName)).length() > 0);
		type(r, R.id.recharge_money, "100");
		r.findViewById(R.id.recharge_bt).performClick();
		// The depository page starts only after the server answers the click, so the test waits
		// for it.
		waitFor(() -> shadowOf(r).peekNextStartedActivity() != null);
		Intent page = next(r);
		return Robolectric.buildActivity(XinWangWebViewActivity.class, page).setup().get();
	}

	/**
	 * getMethod finds only public methods. setAccessible is still needed when the bridge's class
	 * is not public, otherwise invoke throws IllegalAccessException. The method's return value is
	 * passed back.
	 */
	private static Object js(XinWangWebViewActivity page, String method) throws Exception {
		WebView web = (WebView) page.findViewById(R.id.js_webview_xinwang_webview);
		Object bridge = shadowOf(web).getJavascriptInterface("jsObj");
		Method m = bridge.getClass().getMethod(method);
		m.setAccessible(true);
		return m.invoke(bridge);
	}

	@Test
	public void postsTheSignedFormThatTheBankAccepts() throws Exception {
		RechargeActivity[] recharge = new RechargeActivity[1];
		XinWangWebViewActivity page = rechargePage(recharge);
		assertEquals("充值", text(page, R.id.tvCenterTitle));
		assertEquals(page.getIntent().getStringExtra("jsUrl"), PostingWebView.url);
		Map<String, String> form = new HashMap<>();
		// A dummy URL is put in front of the body so that Uri splits and decodes the form as a
		// query string.
		Uri posted = Uri.parse("http://page/?" + PostingWebView.body);
		for (String k : posted.getQueryParameterNames()) {
			form.put(k, posted.getQueryParameter(k));
		}
		assertEquals(page.getIntent().getStringExtra("sign"), form.get("sign"));
		// the bank's page takes no money: the recharge stays unpaid, and the page shows the failure with no callback
		String unpaid = Backend.bankPage(form);
		assertTrue(unpaid, unpaid.contains("充值失败") && !unpaid.contains("jsObj."));
		JSONObject m = Backend.member(Backend.PHONE);
		assertEquals("10000.00", m.getString("balance"));
		JSONArray recharges = m.getJSONArray("recharges");
		assertEquals("未支付", recharges.getJSONObject(recharges.size() - 1).getString("state"));

		// paid (the test's own call)
		Backend.bankPagePays();
		assertTrue(Backend.bankPage(form).contains("jsObj.HtmlcallJava7"));
		assertEquals("10100.00", Backend.member(Backend.PHONE).getString("balance"));

		// the bank page's success callback: flags saved, the recharge screen closed, back to "my"
		assertEquals("0", js(page, "HtmlcallJava7"));
		assertEquals("1", userinfo.getString("is_register_xinwang", null));
		assertTrue(recharge[0].isFinishing());
		Intent main = next(page, MainActivity.class);
		assertEquals("my", main.getStringExtra("object"));
	}

	@Test
	public void formValuesReachThePageWhole() {
		// The values hold &, =, +, %, / and Chinese text, all of which must be encoded in the form
		// body.
		Intent bid = new Intent(app, XinWangWebViewActivity.class).putExtra("title", "新网投标")
				.putExtra("jsUrl", "https://api.finance.example/xinwang/gateway").putExtra("platformNo", "5000000001")
				.putExtra("keySerial", "1").putExtra("serviceName", "USER_PRE_TRANSACTION").putExtra("userDevice", "MOBILE")
				.putExtra("reqData", "{\"redirectUrl\":\"https://app.example/back?a=1&b=2\",\"remark\":\"本金+利息 100%\"}")
				.putExtra("sign", "q+3/Zw==");
		// setup() alone posts the form; the shadow keeps the body.
		Robolectric.buildActivity(XinWangWebViewActivity.class, bid).setup();
		// read as the bank's page reads a form
		Map<String, String> form = new HashMap<>();
		for (String pair : PostingWebView.body.split("&")) {
			// Splitting at the first = only keeps the rest of a pair together. URLDecoder turns +
			// into a space, so the sign "q+3/Zw==" comes back whole only if the page sent its + as
			// %2B.
			String[] kv = pair.split("=", 2);
			form.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
		}
		// bankForm holds only the six form keys, so title and jsUrl must not be in the body.
		assertEquals(bankForm(bid), form);
	}

	@Test
	public void backAfterTheEndGoesToMyTab() throws Exception {
		Intent bind = new Intent(app, XinWangWebViewActivity.class).putExtra("title", "新网绑卡")
				.putExtra("jsUrl", "https://api.finance.example/xinwang/gateway").putExtra("sign", "s");
		XinWangWebViewActivity page = Robolectric.buildActivity(XinWangWebViewActivity.class, bind).setup().get();
		WebView web = (WebView) page.findViewById(R.id.js_webview_xinwang_webview);
		Object bridge = shadowOf(web).getJavascriptInterface("jsObj");
		// The method takes a primitive boolean, so boolean.class is needed to find it.
		Method isEnd = bridge.getClass().getMethod("htmlCallJavaIsEnd", boolean.class);
		isEnd.setAccessible(true);
		// Marks the flow as ended; after that, back opens the my tab instead of only closing.
		isEnd.invoke(bridge, true);
		page.findViewById(R.id.llLeftGoBack).performClick();
		Intent main = next(page);
		assertEquals("my", main.getStringExtra("object"));
		assertTrue(page.isFinishing());

		// a page left before its end only closes
		XinWangWebViewActivity early = Robolectric.buildActivity(XinWangWebViewActivity.class, bind).setup().get();
		early.findViewById(R.id.llLeftGoBack).performClick();
		// next() returns null when the page started nothing.
		assertEquals(null, next(early));
		assertTrue(early.isFinishing());

		// unbinding the pay card clears pay_bind and shows "my"
		js(early, "HtmlcallJava111");
		assertEquals("0", userinfo.getString("pay_bind", null));
	}
}

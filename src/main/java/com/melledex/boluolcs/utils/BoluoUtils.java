/*
 * Reads and writes the signed-in member's data in the "userinfo" preferences, and shows the
 * confirmation dialogs and buy-button states of the product screens. The three preference methods
 * share getKey, which maps the newer name "login_token" to the stored "apiToken", so callers using
 * either name reach the same value. The dialog helpers report the user's choice through an
 * EditText, a DilogCallBack or a XinWangCallBack instead of a return value. getZhiFuMoney computes
 * the amount still to pay using BigDecimal.
 */
package com.melledex.boluolcs.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melledex.boluolcs.interfaces.DilogCallBack;
import com.melledex.boluolcs.interfaces.XinWangCallBack;
import com.melledex.boluolcs.utils.xinwang.XinWangHttpUtils;
import com.mitalin.boluolicai.R;
import com.mitalin.buluolicai.utils.QntUtils;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

/**
 * The signed-in member's stored data (prefs "userinfo", written by LoginActivity) and the
 * dialogs of the product screens.
 */
public class BoluoUtils {
	/**
	 * Every method opens this file in private mode, so they all share one store.
	 */
	private static final String SHARE_NAME = "userinfo";

	// LoginActivity stores the login token as "apiToken"; the newer screens ask for "login_token".
	private static String getKey(String key) {
		// Example: "login_token" becomes "apiToken"; every other key passes unchanged.
		return TextUtils.equals(key, "login_token") ? "apiToken" : key;
	}

	/**
	 * One stored value, null when it is not stored (e.g. memberId when nobody is signed in).
	 */
	public static String getShareOneData(Context context, String key) {
		// Reads through getAll, so values stored as non-strings still come back, turned into text
		// by String.valueOf; a stored boolean true becomes "true".
		Object value = context.getSharedPreferences(SHARE_NAME, Context.MODE_PRIVATE).getAll().get(getKey(key));
		return value == null ? null : String.valueOf(value);
	}

	/**
	 * Every stored value (phone, memberId, login_token, pay_bind, ...).
	 */
	public static Map<String, String> getShareData(Context context) {
		Map<String, String> map = new HashMap<String, String>();
		for (Map.Entry<String, ?> entry : context.getSharedPreferences(SHARE_NAME, Context.MODE_PRIVATE).getAll().entrySet()) {
			// Null values stay null entries rather than becoming the text "null".
			map.put(entry.getKey(), entry.getValue() == null ? null : String.valueOf(entry.getValue()));
		}
		// Copies the token under the newer name too, so it appears as both "apiToken" and
		// "login_token", or null when no token is stored.
		map.put("login_token", map.get(getKey("login_token")));
		return map;
	}

	/**
	 * Stores the given values beside the others.
	 */
	public static void getShareCommit(Context context, Map<String, String> map) {
		SharedPreferences.Editor editor = context.getSharedPreferences(SHARE_NAME, Context.MODE_PRIVATE).edit();
		for (Map.Entry<String, String> entry : map.entrySet()) {
			// Keys go through getKey, so writing "login_token" updates "apiToken". Other keys are
			// stored as given and overwrite earlier values.
			editor.putString(getKey(entry.getKey()), entry.getValue());
		}
		// commit blocks the calling thread until the file is written.
		editor.commit();
	}

	public static boolean isEmpty(String s) {
		// Whitespace-only text counts as empty, so " " gives true here, unlike TextUtils.isEmpty.
		return s == null || s.trim().length() == 0;
	}

	/**
	 * A message with one button that closes it.
	 */
	public static void getDilogDome(Context context, String title, String message, String button) {
		// A null listener still lets the button dismiss the dialog.
		new AlertDialog.Builder(context)
				.setTitle(title)
				.setMessage(message)
				.setPositiveButton(button, null)
				.show();
	}

	/**
	 * Little is left of the product: offers to put all of it in the amount field.
	 */
	public static void getDilogJiaXi(String remainMoney, Activity activity, final EditText editText) {
		// Formats once and uses the same text in the message and the field, so the amount the user
		// reads is the amount filled in.
		final String money = QntUtils.getFormat(QntUtils.getDouble(remainMoney));
		new AlertDialog.Builder(activity)
				.setTitle("温馨提示")
				.setMessage("该项目剩余可投金额" + money + "元，是否全部投资？")
				.setPositiveButton("全部投资", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						editText.setText(money);
						editText.setSelection(editText.getText().length());
					}
				})
				.setNegativeButton("取消", null)
				.show();
	}

	/**
	 * Less than 100 would be left after this buy: buy all of it (onPaseat) or the amount given
	 * (onDiss).
	 */
	public static void getDilogBidAll(Activity activity, final DilogCallBack callBack) {
		// Not cancelable, so back or an outside tap cannot close it, and exactly one of the two
		// callbacks runs.
		new AlertDialog.Builder(activity)
				.setTitle("温馨提示")
				.setMessage("投资后项目剩余金额将不足100元，是否投资全部剩余金额？")
				.setCancelable(false)
				.setPositiveButton("全部投资", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						callBack.onPaseat();
					}
				})
				.setNegativeButton("按原金额投资", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						callBack.onDiss();
					}
				})
				.show();
	}

	/**
	 * The bottom bar of the product detail by product_status: "2" on sale (amount field, earnings
	 * and buy-all shown), "3" sold out, "4" repaying, "5" finished, else not yet on sale (the
	 * sale time is shown).
	 */
	public static void getStatusZhiJiao(Activity activity, String status, TextView btBid, String sellTime,
			RelativeLayout btLayout, TextView btAllBid, EditText etBidMoney, LinearLayout layoutShouyi) {
		// Only status "2" enables buying, and it returns early. The disabling steps below run for
		// every other status, including null.
		if (TextUtils.equals(status, "2")) {
			// The button text follows login state: with no stored memberId it prompts for login,
			// otherwise it offers to invest.
			btBid.setText(getShareOneData(activity, "memberId") == null ? "立即登录" : "立即投资");
			btBid.setClickable(true);
			btBid.setBackgroundColor(activity.getResources().getColor(R.color.colorff9900));
			btLayout.setVisibility(View.VISIBLE);
			layoutShouyi.setVisibility(View.VISIBLE);
			btAllBid.setVisibility(View.VISIBLE);
			etBidMoney.setVisibility(View.VISIBLE);
			return;
		}
		if (TextUtils.equals(status, "3")) {
			btBid.setText("已售罄");
		} else if (TextUtils.equals(status, "4")) {
			btBid.setText("还款中");
		} else if (TextUtils.equals(status, "5")) {
			btBid.setText("已完成");
		} else {
			btBid.setText(sellTime);
		}
		// btLayout's visibility is left as it was; only the earnings row, the buy-all button and
		// the amount field are hidden.
		btBid.setClickable(false);
		btBid.setBackgroundColor(activity.getResources().getColor(R.color.colorcccccc));
		layoutShouyi.setVisibility(View.GONE);
		btAllBid.setVisibility(View.GONE);
		etBidMoney.setVisibility(View.GONE);
	}

	/**
	 * Buying needs the bank depository account (新网): with it, callBack goes on at once; without,
	 * a dialog opens the depository page: activation for a member whose card is already bound
	 * (pay_bind "1"), else registration.
	 */
	public static void getXinWangJiHuo(final int code, final Activity activity, String isRegisterXinwang, String payBind,
			final String phone, XinWangCallBack callBack) {
		// Already registered ("1"): proceeds straight to callBack without any dialog.
		if (TextUtils.equals(isRegisterXinwang, "1")) {
			callBack.onResponse();
			return;
		}
		// Decided once before the dialog, so the message, the button text and the page opened all
		// agree.
		final boolean jihuo = TextUtils.equals(payBind, "1");
		new AlertDialog.Builder(activity)
				.setTitle("温馨提示")
				.setMessage(jihuo ? "投资前请先激活银行存管账户" : "投资前请先开通银行存管账户")
				.setPositiveButton(jihuo ? "立即激活" : "立即开通", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (jihuo) {
							// code and a mode string go to XinWangHttpUtils.getInWang with the
							// phone appended as the query value; "jihuo" selects activation and
							// "zhuce" registration.
							XinWangHttpUtils.getInWang(code, activity, "jihuo", "xinwang/activate_stocked_user?phone=" + phone);
						} else {
							// replace swaps every "num" in the template, which contains it only
							// once, after "phone=".
							XinWangHttpUtils.getInWang(code, activity, "zhuce", "xinwang/register?phone=num".replace("num", phone));
						}
					}
				})
				.setNegativeButton("取消", null)
				.show();
	}

	/**
	 * What is still to be paid in: the amount less the coupon money and the balance, "0" when the
	 * balance covers it, else with two decimals.
	 */
	public static String getZhiFuMoney(String bidMoney, String redMoney, String balance) {
		// BigDecimal.valueOf goes through each double's shortest decimal text. So a bid of 1, a
		// coupon of 0.9 and a balance of 0.1 give exactly 0, where plain double arithmetic leaves
		// about 2.8e-17.
		BigDecimal pay = BigDecimal.valueOf(QntUtils.getDouble(bidMoney))
				.subtract(BigDecimal.valueOf(QntUtils.getDouble(redMoney)))
				.subtract(BigDecimal.valueOf(QntUtils.getDouble(balance)));
		// When the coupon and balance cover the bid, the result is plain "0". For example, 1000
		// less 50 less 2000 gives -1050.
		if (pay.signum() <= 0) {
			return "0";
		}
		// Positive remainders go through getFormat; for example, 1000 less 50 less 200.5 gives
		// 749.5.
		return QntUtils.getFormat(pay.doubleValue());
	}
}

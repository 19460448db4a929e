// Stand-in for the payment SDK's MobileSecurePayer (com.zenbevio.pay.utils), which can't be had. No payment
// service is reachable, so pay(...) never takes money: it answers through the caller's Handler, as the SDK's
// callers expect (message `what` = the given code, obj = JSON text with ret_code, ret_msg, result_pay), that
// the payment was not made (ret_code "9999", result_pay "FAILURE"). Only a test may make it answer paid
// (ret_code "0000", result_pay "SUCCESS"), by its own call answerPaidForTest(true); answerPaidForTest(false)
// puts the unpaid answer back.
package com.zenbevio.pay.utils;

import android.app.Activity;
import android.os.Handler;

import org.json.JSONException;
import org.json.JSONObject;

public class MobileSecurePayer {
	private static boolean paidForTest;

	/** Test hook only: true makes every later pay(...) answer paid, false (the default) unpaid. */
	public static void answerPaidForTest(boolean paid) {
		paidForTest = paid;
	}

	public boolean pay(String content, Handler handler, int what, Activity activity, boolean isTestMode) {
		JSONObject answer = new JSONObject();
		try {
			if (paidForTest) {
				answer.put("ret_code", "0000");
				answer.put("ret_msg", "交易成功");
				answer.put("result_pay", "SUCCESS");
			} else {
				answer.put("ret_code", "9999");
				answer.put("ret_msg", "支付服务不可用");
				answer.put("result_pay", "FAILURE");
			}
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
		handler.sendMessage(handler.obtainMessage(what, answer.toString()));
		return true;
	}
}

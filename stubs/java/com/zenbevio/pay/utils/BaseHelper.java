// Stand-in for the payment SDK's BaseHelper (com.zenbevio.pay.utils), which can't be had: string2JSON
// parses the payer's answer, showDialog shows a plain alert with an OK button.
package com.zenbevio.pay.utils;

import android.app.AlertDialog;
import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseHelper {

	/** The text as a JSONObject; an empty one when the text is not a JSON object. */
	public static JSONObject string2JSON(String str) {
		try {
			return new JSONObject(str);
		} catch (JSONException e) {
			return new JSONObject();
		}
	}

	public static void showDialog(Context context, String title, String message, int icon) {
		new AlertDialog.Builder(context).setTitle(title).setMessage(message).setIcon(icon)
				.setPositiveButton(android.R.string.ok, null).show();
	}
}

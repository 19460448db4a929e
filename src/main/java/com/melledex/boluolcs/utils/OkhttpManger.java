/*
 * Sends form-encoded POSTs and delivers the parsed JSON on the main thread through a Handler.
 * sendComplexForm is sendComplexFormOldOrNew with the new account's base. Both build the request,
 * optionally show a blocking progress dialog, and enqueue the call. Network failures and bodies
 * that are not a JSON object both end in fail, which closes the dialog and shows a toast. Only a
 * parsed JSON object reaches the caller's Funck4, and only after the dialog is closed.
 */
package com.melledex.boluolcs.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.mitalin.boluolicai.bean.BeanUrl;

import java.io.IOException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Posts a form to the backend and hands the JSON answer to the caller on the main thread.
 * A relative path is put after BeanUrl.URLZ (the old account's server, BeanUrl.URLZB, for
 * sendComplexFormOldOrNew with 0); an absolute URL is used as it is.
 */
public class OkhttpManger {
	private static final String TAG = "OkhttpManger";
	/**
	 * One client per instance; reusing an instance shares its connection pool across requests.
	 */
	private OkHttpClient client;
	private Handler handler;

	public interface Funck4 {
		void onResponse(JSONObject jsonObject);
	}

	public OkhttpManger() {
		client = new OkHttpClient();
		// Bound to the main looper, so posted work runs on the UI thread whichever thread built
		// the manager.
		handler = new Handler(Looper.getMainLooper());
	}

	/**
	 * showLoading: a modal "please wait" dialog over the calling Activity until the answer comes
	 * (used for placing an order, so it cannot be sent twice).
	 */
	public void sendComplexForm(Context context, boolean showLoading, String url,
			Map<String, String> params, Funck4 funck4) {
		sendComplexFormOldOrNew(1, context, showLoading, url, params, funck4);
	}

	/**
	 * oldOrNew: 0 = the old account (BeanUrl.URLZB), any other value = the new one (BeanUrl.URLZ).
	 */
	public void sendComplexFormOldOrNew(int oldOrNew, final Context context, boolean showLoading,
			String url, Map<String, String> params, final Funck4 funck4) {
		String base = oldOrNew == 0 ? BeanUrl.URLZB : BeanUrl.URLZ;
		String fullUrl = url.startsWith("http://") || url.startsWith("https://") ? url : base + url;

		FormBody.Builder form = new FormBody.Builder();
		if (params != null) {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				// A null value is sent as an empty field rather than dropped, so the server always
				// receives the key.
				form.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
			}
		}
		Request request = new Request.Builder().url(fullUrl).post(form.build()).build();

		final ProgressDialog dialog;
		// A dialog appears only over a live Activity; any other context, or a finishing Activity,
		// gets none even when showLoading is true.
		if (showLoading && context instanceof Activity && !((Activity) context).isFinishing()) {
			dialog = new ProgressDialog(context);
			dialog.setMessage("请稍候...");
			// Not cancelable, so only the answer or a failure closes it.
			dialog.setCancelable(false);
			dialog.show();
		} else {
			dialog = null;
		}

		// enqueue runs the call on OkHttp's worker threads, and both callbacks run there too,
		// which is why every UI step is posted to handler.
		client.newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				Log.e(TAG, call.request().url() + ": " + e);
				fail(context, dialog);
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				// Reads the whole body as text for any HTTP status. An error page then ends in
				// fail, while a JSON error object still reaches the caller.
				String body = response.body().string();
				response.close();
				final JSONObject jsonObject;
				try {
					// Requires a JSON object at the top level; an array or plain text throws
					// JSONException and is handled as a failure.
					jsonObject = new JSONObject(body);
				} catch (JSONException e) {
					Log.e(TAG, call.request().url() + " " + response.code() + ": " + body);
					fail(context, dialog);
					return;
				}
				handler.post(new Runnable() {
					@Override
					public void run() {
						// Closes the dialog before the callback, so a dialog the callback opens is
						// not left under the progress dialog.
						dismiss(dialog);
						funck4.onResponse(jsonObject);
					}
				});
			}
		});
	}

	private void fail(final Context context, final ProgressDialog dialog) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				dismiss(dialog);
				// Uses the application context, so the toast can still be shown after the Activity
				// has finished.
				Toast.makeText(context.getApplicationContext(), "网络连接失败，请稍后重试", Toast.LENGTH_SHORT).show();
			}
		});
	}

	private void dismiss(ProgressDialog dialog) {
		// dialog is null when none was shown, and isShowing also skips one that is already closed.
		if (dialog != null && dialog.isShowing()) {
			try {
				dialog.dismiss();
			} catch (IllegalArgumentException e) {
				// the Activity's window is already gone
			}
		}
	}
}

// Stand-in for umeng's UmengUpdateAgent, an update service that can't be had: update and forceUpdate ask the
// backend stand-in for the newest version (its seed's "umeng" "newest") off the main thread and, on the main
// thread, tell the update listener set when the answer arrives: 0 with an UpdateResponse when that version is
// newer than the app's versionName, 1 when it is not, 3 when the stand-in does not answer. showUpdateDialog
// shows the version and its notes with 立即更新 (dialog listener status 5; downloads nothing) and 以后再说 (6).
package com.umeng.update;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import org.json.JSONException;
import org.json.JSONObject;

public class UmengUpdateAgent {
	private static final String URL = "https://api.umeng.example/umeng/newest";
	private static UmengUpdateListener updateListener;
	private static UmengDialogButtonListener dialogListener;

	/**
	 * The choice is ignored in this stub, so checks run on any network, unlike umeng's agent,
	 * where true limits update checks to Wi-Fi.
	 */
	public static void setUpdateOnlyWifi(boolean onlyWifi) {
	}

	public static void setUpdateCheckConfig(boolean check) {
	}

	/**
	 * Unlike umeng's agent, which by default shows its own update dialog when it finds a newer
	 * version, this stub only tells the update listener, so a dialog appears only when
	 * showUpdateDialog is called.
	 */
	public static void update(final Context context) {
		new HttpUtils().send(HttpMethod.GET, URL, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					JSONObject newest = new JSONObject(responseInfo.result);
					UpdateResponse response = new UpdateResponse(newest.getString("version"), newest.getString("notes"));
					String running = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
					boolean newer = compare(response.version, running) > 0;
					answer(newer ? 0 : 1, newer ? response : null);
				} catch (JSONException | PackageManager.NameNotFoundException | NumberFormatException e) {
					answer(3, null);
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				answer(3, null);
			}
		});
	}

	public static void forceUpdate(Context context) {
		update(context);
	}

	public static void setUpdateListener(UmengUpdateListener listener) {
		updateListener = listener;
	}

	public static void setDialogListener(UmengDialogButtonListener listener) {
		dialogListener = listener;
	}

	public static void showUpdateDialog(Context context, UpdateResponse response) {
		new AlertDialog.Builder(context).setTitle("发现新版本 " + response.version).setMessage(response.notes)
				.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						click(5);
					}
				}).setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						click(6);
					}
				}).show();
	}

	private static void answer(int status, UpdateResponse response) {
		if (updateListener != null) {
			updateListener.onUpdateReturned(status, response);
		}
	}

	private static void click(int status) {
		if (dialogListener != null) {
			dialogListener.onClick(status);
		}
	}

	/** Compares dotted version names number by number: "1.10" is newer than "1.9". */
	private static int compare(String a, String b) {
		String[] x = a.split("\\.");
		String[] y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int d = Integer.compare(i < x.length ? Integer.parseInt(x[i]) : 0, i < y.length ? Integer.parseInt(y[i]) : 0);
			if (d != 0) {
				return d;
			}
		}
		return 0;
	}
}

/*
 * Collects a phone and a verification code. One button asks the backend to send the code; the
 * other checks it and, on success, passes the phone as extra "phone" to Zhaomima2Activity and
 * closes itself. Both buttons post through the static post helper, which toasts the backend's desc
 * and runs a follow-up only when code is "10000". RegisterActivity uses the same helper, so its
 * behaviour is shared by both screens.
 */
package com.mitalin.boluolicai.login;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.melledex.boluolcs.utils.TimeCount;
import com.mitalin.boluolicai.R;
import com.mitalin.boluolicai.bean.BeanUrl;

import org.json.JSONObject;

/**
 * First step of password recovery: the phone proves itself with a verification code, then
 * Zhaomima2Activity sets the new password for that phone.
 */
public class Zhaomima1Activity extends FragmentActivity {
	@ViewInject(R.id.etZhaomima1_phone)
	private EditText etZhaomima1_phone;
	@ViewInject(R.id.etZhaomima1_code)
	private EditText etZhaomima1_code;
	@ViewInject(R.id.btnZhaomima1_getCode)
	private Button btnZhaomima1_getCode;
	@ViewInject(R.id.statusBarview)
	private View statusBarview;
	/**
	 * Wraps the get-code button; start() runs only when the backend accepts the code request.
	 */
	private TimeCount time;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zhaomima1);
		ViewUtils.inject(this);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			statusBarview.setVisibility(View.VISIBLE);
		}
		time = new TimeCount(60000, 1000, btnZhaomima1_getCode);
	}

	@OnClick(R.id.btnZhaomima1_getCode)
	public void getCode(View v) {
		RequestParams params = new RequestParams();
		// The phone is read at click time and sent as typed, even when empty; whatever desc the
		// backend returns is shown.
		params.put("phone", etZhaomima1_phone.getText().toString().trim());
		post(this, BeanUrl.OBTPHONECODE_STRING, params, new Runnable() {
			@Override
			public void run() {
				time.start();
			}
		});
	}

	@OnClick(R.id.btnZhaomima1_next)
	public void next(View v) {
		// Kept final so the follow-up passes on the same number that was verified.
		final String phone = etZhaomima1_phone.getText().toString().trim();
		RequestParams params = new RequestParams();
		params.put("phone", phone);
		params.put("verify_code", etZhaomima1_code.getText().toString().trim());
		post(this, BeanUrl.YANZHENGMAPOST_STRING, params, new Runnable() {
			@Override
			public void run() {
				Intent intent = new Intent(Zhaomima1Activity.this, Zhaomima2Activity.class);
				intent.putExtra("phone", phone);
				startActivity(intent);
				// Finishing removes this step from the back stack, so back from Zhaomima2Activity
				// does not return here.
				finish();
			}
		});
	}

	// Posts to the backend and shows its desc; on code 10000 the next step runs (RegisterActivity's
	// steps post through it too).
	static void post(final Context context, String path, RequestParams params, final Runnable next) {
		// The path is appended to BeanUrl.URLZ. Only onSuccess is overridden, so other outcomes
		// show no toast and never run next.
		new AsyncHttpClient().post(BeanUrl.URLZ + path, params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, JSONObject response) {
				try {
					// The desc toast comes first, so it appears whether the step is accepted or
					// refused.
					Toast.makeText(context, response.getString("desc"), Toast.LENGTH_SHORT).show();
					// Any code other than "10000" skips next. A missing desc or code key throws,
					// is caught below, and also skips next.
					if (response.getString("code").equals("10000")) {
						next.run();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				super.onSuccess(statusCode, response);
			}
		});
	}

	public void fanhui(View view) {
		finish();
	}
}

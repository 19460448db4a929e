/*
 * Runs registration as a chain of server round trips, each started from inside the previous
 * response handler. The get-code button first asks the backend whether the phone is taken, and
 * only if it is not does it request a code through Zhaomima1Activity.post. The confirm button
 * checks the code and, only on success code 10000, posts the same parameters plus the password.
 * The screen closes when that second post also succeeds. A refused step stops the chain, so later
 * steps never run out of order.
 */
package com.mitalin.boluolicai.login;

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
import com.mitalin.buluolicai.utils.QntUtils;

import org.json.JSONObject;

/**
 * 注册: a phone not yet registered gets a verification code; with the code checked, the phone and
 * login password become a new member, who then logs in on the login screen.
 */
public class RegisterActivity extends FragmentActivity {
	@ViewInject(R.id.etRegister_phone)
	private EditText etRegister_phone;
	@ViewInject(R.id.etRegister_code)
	private EditText etRegister_code;
	@ViewInject(R.id.etRegister_password)
	private EditText etRegister_password;
	@ViewInject(R.id.btnRegister_getCode)
	private Button btnRegister_getCode;
	@ViewInject(R.id.statusBarview)
	private View statusBarview;
	/**
	 * Built once in onCreate around the get-code button; start() runs only after the backend
	 * accepts a code request, so a refused request leaves the button untouched.
	 */
	private TimeCount time;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.boluo_my_register);
		// Must follow setContentView: the injected fields and the @OnClick methods are looked up
		// in that layout, and every handler below depends on them.
		ViewUtils.inject(this);
		// From KitKat on, the status bar is made translucent and statusBarview is shown at the
		// same time; older versions keep the layout's own settings.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			statusBarview.setVisibility(View.VISIBLE);
		}
		time = new TimeCount(60000, 1000, btnRegister_getCode);
	}

	// 获取验证码：先确认手机号未注册
	@OnClick(R.id.btnRegister_getCode)
	public void getCode(View v) {
		// Captured once, so the code is requested for the number that was checked, even if the
		// field changes while the check is in flight.
		final String phone = etRegister_phone.getText().toString().trim();
		new AsyncHttpClient().post(QntUtils.getURL(BeanUrl.URLZ + BeanUrl.LOGINORDENGLU_STRING, phone),
				new RequestParams(), new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, JSONObject response) {
						try {
							// Only the content value "1" blocks; any other value requests a code.
							// A response without content throws, is caught below, and no code is
							// requested.
							if ("1".equals(response.getString("content"))) {
								Toast.makeText(RegisterActivity.this, "该手机号已注册", Toast.LENGTH_SHORT).show();
							} else {
								RequestParams params = new RequestParams();
								params.put("phone", phone);
								// time.start() runs only if the code request returns code 10000
								// through the shared post helper.
								Zhaomima1Activity.post(RegisterActivity.this, BeanUrl.OBTPHONECODE_STRING, params,
										new Runnable() {
											@Override
											public void run() {
												time.start();
											}
										});
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						super.onSuccess(statusCode, response);
					}
				});
	}

	// 注册：验证码通过后提交手机号和密码
	@OnClick(R.id.btnRegister_ok)
	public void register(View v) {
		// One params object is reused, so the second post carries phone, verify_code and the
		// password added below.
		final RequestParams params = new RequestParams();
		params.put("phone", etRegister_phone.getText().toString().trim());
		params.put("verify_code", etRegister_code.getText().toString().trim());
		Zhaomima1Activity.post(this, BeanUrl.YANZHENGMAPOST_STRING, params, new Runnable() {
			@Override
			public void run() {
				// The password is read when the code check succeeds, not at click time.
				params.put("passwd", etRegister_password.getText().toString().trim());
				// Posted to the LOGIN_STRING path; the screen closes only when this post also
				// returns 10000.
				Zhaomima1Activity.post(RegisterActivity.this, BeanUrl.LOGIN_STRING, params, new Runnable() {
					@Override
					public void run() {
						finish();
					}
				});
			}
		});
	}

	public void fanhui(View view) {
		finish();
	}
}

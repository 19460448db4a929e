/*
 * Resets an account password from three typed values: the new password, its repeat and an ID card
 * number. The phone number comes from the launching Intent's "phone" extra and is read once in
 * onCreate. A tap on the confirm button sends all four values in one POST, and the JSON reply's
 * "code" decides what the user sees. Nothing on the device compares the two passwords or checks
 * that fields are filled; the server gets both password copies and judges them.
 */
package com.mitalin.boluolicai.login;

import android.app.Instrumentation;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.mitalin.boluolicai.R;

import org.json.JSONObject;

public class Zhaomima2Activity extends FragmentActivity {
	/**
	 * Set by getUserInFo during onCreate; if the Intent carries no "phone" extra it stays null and
	 * is posted that way.
	 */
	private String phone;
	@ViewInject(R.id.etZhaomima2_password)
	private EditText etZhaomima2_password; // 新密码
	@ViewInject(R.id.etZhaomima2_idCard)
	private EditText etZhaomima2_idCard;// 身份证
	@ViewInject(R.id.etZhaomima2_passwordok)
	private EditText etZhaomima2_passwordok;//重复输入密码
	@ViewInject(R.id.statusBarview)
	private View statusBarview;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zhaomima2);
		// Must follow setContentView: inject finds the annotated views and binds the @OnClick
		// handler inside the layout just set, and before that the fields are null.
		ViewUtils.inject(this);
		// 沉浸式状态栏
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			Zhaomima2Activity.this.getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			statusBarview.setVisibility(View.VISIBLE);// 设置为可见
		}	
		// Reads the extra before any click can reach putData, which posts phone.
		getUserInFo();
	}
	// 获取账户信息
	private void getUserInFo() {
		Intent intent = getIntent();
		phone = intent.getStringExtra("phone");
	}

	@OnClick(R.id.btnZhaomima2_mimaok)
	public void mimaok(View v) {
		putData();
	}

	/**
	 * Field text is read at click time, so empty fields go out as empty strings; each tap creates
	 * a new client and sends a new request, with no guard against repeated taps.
	 */
	private void putData() {
		AsyncHttpClient client = new AsyncHttpClient();

		RequestParams params = new RequestParams();
		params.put("new_passwd", etZhaomima2_password.getText().toString());
		params.put("re_new_passwd", etZhaomima2_passwordok.getText().toString());
		params.put("phone", phone);
		params.put("id_card",etZhaomima2_idCard.getText().toString());
		// The callbacks run on the thread that created the client, here the main thread, so the
		// Toast and finish calls inside are allowed.
		client.post("https://api.lender.example/v1/member/reset/passwd", params,
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, JSONObject response) {

						// Only HTTP 200 is examined; any other success status goes straight to the
						// super call with no message shown.
						if (statusCode == 200) {
							try {
								// Only code 10000 closes the screen. The other listed codes show
								// the server's "desc" and leave the form open for another try.
								// Unlisted codes show nothing, and a missing "code" or "desc" ends
								// in the catch.
								if (response.getString("code").equals("10000")) {
									Toast.makeText(
											getApplicationContext(),
											response.getString("desc"), Toast.LENGTH_SHORT).show();
									finish();
								} else if (response.getString("code").equals(
										"10008")) {
									Toast.makeText(getApplicationContext(),
											response.getString("desc"), Toast.LENGTH_SHORT).show();
								} else if (response.getString("code").equals(
										"10002")) {
									Toast.makeText(getApplicationContext(),
											response.getString("desc"), Toast.LENGTH_SHORT).show();
								} else if (response.getString("code").equals(
										"10003")) {
									Toast.makeText(getApplicationContext(),
											response.getString("desc"), Toast.LENGTH_SHORT).show();
								} else if (response.getString("code").equals(
										"10004")) {
									Toast.makeText(getApplicationContext(),
											response.getString("desc"), Toast.LENGTH_SHORT).show();
								}else if (response.getString("code").equals(
										"10010")) {
									Toast.makeText(getApplicationContext(),
											response.getString("desc"), Toast.LENGTH_SHORT).show();
								}else if (response.getString("code").equals(
										"10007")) {
									Toast.makeText(getApplicationContext(),
											response.getString("desc"), Toast.LENGTH_SHORT).show();
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						// Runs after the code handling whatever the code was, including after
						// finish or a caught parse error.
						super.onSuccess(statusCode, response);
					}
				});
		
	}

	/**
	 * Instrumentation.sendKeyDownUpSync refuses to run on the main application thread, so a new
	 * thread sends the Back key press, and the activity then handles it as a normal Back press.
	 */
	public void fanhui(View view) {
		new Thread() {
			public void run() {
				try {

					Instrumentation inst = new Instrumentation();
					inst.sendKeyDownUpSync(KeyEvent.KEYCODE_BACK);

				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}.start();
	}
}

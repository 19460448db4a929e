/*
 * Signs a member in with phone and password through a remote login call, stores the returned
 * account fields in the userinfo preferences, and then picks the next screen by whether a gesture
 * code exists locally for that phone. The login click shows the progress bar and posts the form,
 * and the JSON handler branches on the response code. When a gesture is stored, the activity
 * returns RESULT_OK with memberId to its caller; when none is stored, it opens
 * GesturesPasswordEditActivity. The activity is registered with ActivityCollector from onCreate
 * until onDestroy.
 */
package com.mitalin.boluolicai.login;

import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.mitalin.boluolicai.R;
import com.mitalin.buluolicai.utils.ActivityCollector;
import com.mitalin.buluolicai.utils.DBHelper;

import org.json.JSONObject;

public class LoginActivity extends FragmentActivity {
	@ViewInject(R.id.probarLogin)
	private ProgressBar probarLogin;
	@ViewInject(R.id.etLogin_phone)
	private EditText etLogin_phone;
	@ViewInject(R.id.etLogin_password)
	private EditText etLogin_password;
	@ViewInject(R.id.btnLogin_login)
	private Button btnLogin_login;
	private String memberId;
	private String apiToken;
	private String newer;
	private String phone;
	private String id_bind;
	private String pay_bind;
	/**
	 * share and editor are created in onCreate and reused by the response handler, which writes
	 * all the account fields in one commit.
	 */
	private SharedPreferences.Editor editor;
	private SharedPreferences share;
	private String name;
	private String is_pay_passwd;

	private DBHelper helper;
	private SQLiteDatabase readDb;

	private Cursor cursor;
	/**
	 * Set only when the gestures table has a row for the returned phone.
	 */
	private String gesturesPassword;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.boluo_my_login);
		ViewUtils.inject(LoginActivity.this);
		ActivityCollector.addActivity(LoginActivity.this);
		// FLAG_TRANSLUCENT_STATUS exists only from API 19, hence the version check.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			Window window = getWindow();
			// Translucent status bar
			window.setFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
		// 设置键盘默认隐藏
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		// This is the same userinfo file from which the gesture screens read phone.
		share = getSharedPreferences("userinfo", Context.MODE_PRIVATE);
		editor = share.edit();

		helper = new DBHelper(this);
		readDb = helper.getReadableDatabase();
	}

	// 登录
	@OnClick(R.id.btnLogin_login)
	public void login(View v) {
		// The bar is hidden again only on the handled error codes; the success path finishes the
		// activity instead.
		probarLogin.setVisibility(View.VISIBLE);
		putLoginData();
	}

	// 忘记密码
	@OnClick(R.id.btnLogin_forgetpassword)
	public void forgetPassword(View v) {
		startActivity(new Intent(LoginActivity.this, Zhaomima1Activity.class));
	}

	// 注册
	@OnClick(R.id.btnLogin_register)
	public void register(View v) {
		startActivity(new Intent(LoginActivity.this, RegisterActivity.class));
	}

	private void putLoginData() {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		// Both fields are trimmed, so leading and trailing spaces are not sent.
		params.put("name_phone", etLogin_phone.getText().toString().trim());
		params.put("passwd", etLogin_password.getText().toString().trim());

		client.post("https://api.app.example/v1/member/login", params,
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, JSONObject response) {
						// A non-200 status shows nothing, and the progress bar stays visible.
						if (statusCode == 200) {
							try {
								// Only "10000" takes the success path. "10001", "10002", "10004"
								// and "10005" show the server's desc text, and any other code
								// shows a generic failure toast.
								if (response.getString("code").equals("10000")) {
									Toast.makeText(LoginActivity.this,
											response.getString("desc"),
											Toast.LENGTH_SHORT).show();

									// content holds JSON as a string, so it is parsed a second
									// time. A missing key throws before any put, so nothing is
									// written to the preferences, and the catch below only prints
									// the trace.
									JSONObject object = new JSONObject(
											response.getString("content"));
									memberId = object.getString("memberId");
									apiToken = object.getString("apiToken");
									newer = object.getString("newer");
									phone = object.getString("phone");
									id_bind = object.getString("id_bind");
									pay_bind = object.getString("pay_bind");
									name = object.getString("name");
									is_pay_passwd = object.getString(
											"is_pay_passwd");
									editor.putString("memberId", memberId);
									editor.putString("apiToken", apiToken);
									editor.putString("phone", phone);
									editor.putString("id_bind", id_bind);
									editor.putString("pay_bind", pay_bind);
									editor.putString("newer", newer);
									editor.putString("name", name);
									editor.putString("is_pay_passwd",
											is_pay_passwd);
									// Committed before the database lookup, so the gesture screen
									// opened next reads the new phone from the preferences.
									editor.commit();

									// When phone is null, neither navigation branch runs.
									if (phone != null) {
										String sql = "select * from gestures where user_name= ?";
										cursor = readDb
												.rawQuery(
														sql,
														new String[] { phone });

										if (cursor.moveToNext()) {
											gesturesPassword = cursor
													.getString(cursor
															.getColumnIndex("password"));
										}
										// Example: if the row holds a password such as "1235", the
										// caller gets RESULT_OK with memberId; if there is no row,
										// the edit screen opens so a gesture is set first.
										if (gesturesPassword != null) {

											Intent i = new Intent();
											i.putExtra("memberId", memberId);
											setResult(RESULT_OK, i);
											finish();
										} else {
											startActivity(new Intent(
													LoginActivity.this,
													GesturesPasswordEditActivity.class));
											finish();
										}
									}
								} else if (response.getString("code").equals(
										"10001")) {
									Toast.makeText(LoginActivity.this,
											response.getString("desc"),
											Toast.LENGTH_SHORT).show();
									probarLogin.setVisibility(View.GONE);
								} else if (response.getString("code").equals(
										"10002")) {
									Toast.makeText(LoginActivity.this,
											response.getString("desc"),
											Toast.LENGTH_SHORT).show();
									probarLogin.setVisibility(View.GONE);
								} else if (response.getString("code").equals(
										"10004")) {
									Toast.makeText(LoginActivity.this,
											response.getString("desc"),
											Toast.LENGTH_SHORT).show();
									probarLogin.setVisibility(View.GONE);
								} else if (response.getString("code").equals(
										"10005")) {
									Toast.makeText(LoginActivity.this,
											response.getString("desc"),
											Toast.LENGTH_SHORT).show();
									probarLogin.setVisibility(View.GONE);
								} else {
									Toast.makeText(LoginActivity.this, "登录失败",
											Toast.LENGTH_SHORT).show();
									probarLogin.setVisibility(View.GONE);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						super.onSuccess(statusCode, response);
					}

				});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityCollector.removeActivity(LoginActivity.this);
	}

	// 返回
	public void fanhui(View view) {
		// Simulates a back press. Instrumentation's synchronous key send waits for the event to be
		// handled and can't be called from the main thread, so it runs on a new thread.
		new Thread() {
			@Override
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

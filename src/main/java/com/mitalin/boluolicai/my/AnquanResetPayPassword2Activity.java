/*
 * Drives the pay-password reset screen in two stages: the user requests an SMS code and submits it
 * for matching, and only after a success response are the new-password fields shown and sent. The
 * phone number read from the "userinfo" preferences in getUserInFo is used by all three POST
 * requests, so it must be loaded before any button handler runs. When the launching intent carries
 * the marker extra, the code step is skipped and the password fields show at once. A TimeCount
 * started on a successful code request locks the code button for a minute. Response code "10000"
 * is handled as success, and the other listed codes only show the server's desc text.
 */
package com.mitalin.boluolicai.my;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.mitalin.boluolicai.R;
import com.mitalin.buluolicai.utils.QntUtils;

import org.json.JSONObject;

public class AnquanResetPayPassword2Activity extends FragmentActivity {

	@ViewInject(R.id.etResetPasswrod_code)
	private EditText etResetPasswrod_code ;
	@ViewInject(R.id.etResetPasswrod_newPassword)
	private EditText etResetPasswrod_newPassword ;
	@ViewInject(R.id.etResetPasswrod_newPasswordOK)
	private EditText etResetPasswrod_newPasswordOK ;
	@ViewInject(R.id.btnResetPasswordNext)
	private Button btnResetPasswordNext ;
	@ViewInject(R.id.btnResetPasswordOK)
	private Button btnResetPasswordOK ;
	@ViewInject(R.id.btnReset_getPhoneCode)
	private Button btnReset_getPhoneCode;
	@ViewInject(R.id.llview)
	private LinearLayout llview;
	@ViewInject(R.id.statusBarview)
	private View statusBarview;
	
	
	/**
	 * Intent extra that getUserInFo compares with a fixed marker to decide whether the
	 * verification step is skipped.
	 */
	private String paypasswordONE;
	/**
	 * Read once in getUserInFo and used by every request; it is null when no phone preference is
	 * saved.
	 */
	private String phone;

	/**
	 * Created in onCreate, before any click can reach it; only a success response in getVerifyCode
	 * starts it.
	 */
	private TimeCount time;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.anquan_reset_paypassword2);
		ViewUtils.inject(this);
		
		// 60000 ms in total with 1000 ms ticks gives about one label update per second for a
		// one-minute lockout.
		time = new TimeCount(60000, 1000);

		// On API 19 and above the status bar is translucent, so statusBarview is shown to pad the
		// layout under it; ViewUtils.inject must already have run or the field is null.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

			statusBarview.setVisibility(View.VISIBLE);

		}
		
		// Must run after inject, because it toggles injected views.
		getUserInFo();
	}
	
	private void getUserInFo() {
		SharedPreferences sp = getSharedPreferences("userinfo",
				Activity.MODE_PRIVATE);
		phone = sp.getString("phone", null);
		
		Intent intent = getIntent();
		paypasswordONE = intent.getStringExtra("paypasswordONE");
		// The null check comes first, so a missing extra keeps the default verify-first layout; on
		// a match it applies the same view toggles as a successful code match in putPhoneYanzheng.
		if (paypasswordONE!=null&&paypasswordONE.equals("第一次设置支付密码")) {
			etResetPasswrod_newPassword.setVisibility(View.VISIBLE) ;
			btnResetPasswordOK.setVisibility(View.VISIBLE) ;
			etResetPasswrod_newPasswordOK.setVisibility(View.VISIBLE) ;
			btnResetPasswordNext.setVisibility(View.GONE) ;
			llview.setVisibility(View.GONE);
		}
	}

	@OnClick(R.id.btnReset_getPhoneCode)
	public void btnReset_getPhoneCode(View v){

		getVerifyCode();
	}
	
	private void getVerifyCode() {
		String verifyCodeUrl = "https://api.finance.example/v1/verify/code/get";
		// The URL is built by passing the template and the phone to QntUtils.getURL.
		final String mainUrl = QntUtils.getURL(verifyCodeUrl, phone);

		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();

		params.put("phone", phone);
		params.put("tem_id", "42447");
		
		client.post(mainUrl,
				params, new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, JSONObject response) {
						// Non-200 statuses and codes that are not listed give the user no
						// feedback.
						if (statusCode == 200) {
							try {
								if (response.getString("code").equals("10000")) {
									Toast.makeText(
											getApplicationContext(),
											response.getString("desc"), Toast.LENGTH_SHORT)
											.show();
									// Only a success response locks the button; after any other
									// code the user can ask again at once.
									time.start();
								}else if(response.getString("code").equals("10001")){				
									Toast.makeText(
											getApplicationContext(),
										response.getString("desc"), Toast.LENGTH_SHORT)
										.show();
								}else if(response.getString("code").equals("10010")){	
									Toast.makeText(
											getApplicationContext(),
											response.getString("desc"), Toast.LENGTH_SHORT)
											.show();
								}else if(response.getString("code").equals("10002")){	
									Toast.makeText(
											getApplicationContext(),
											response.getString("desc"), Toast.LENGTH_SHORT)
											.show();
								}else if(response.getString("code").equals("10007")){	
									Toast.makeText(
											getApplicationContext(),
											response.getString("desc"), Toast.LENGTH_SHORT)
											.show();
								}
							} catch (Exception e) { 
								// A missing code or desc key throws here, and the response is
								// dropped with only a stack trace.
								e.printStackTrace();
							}
						}
						super.onSuccess(statusCode, response);
					}
				});

	}

	@OnClick(R.id.btnResetPasswordNext)
	public void resetPasswordNext(View v){
		putPhoneYanzheng();
	}
 
	
	private void putPhoneYanzheng(){
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("phone",phone);
		// Whatever is typed is sent, including an empty string; the server decides whether it
		// matches.
		params.put("verify_code",etResetPasswrod_code.getText().toString());
		client.post("https://api.finance.example/v1/verify/code/match", params,new JsonHttpResponseHandler(){
			public void onSuccess(int statusCode,JSONObject response) {
				if (statusCode == 200) {
					try {
						if(response.getString("code").equals("10000")){				
							Toast.makeText(getApplicationContext(),response.getString("desc"), Toast.LENGTH_SHORT).show();
							// Shows the password stage by the same view toggles as the first-time
							// path in getUserInFo.
							etResetPasswrod_newPassword.setVisibility(View.VISIBLE) ;
							btnResetPasswordOK.setVisibility(View.VISIBLE) ;
							etResetPasswrod_newPasswordOK.setVisibility(View.VISIBLE) ;
							btnResetPasswordNext.setVisibility(View.GONE) ;
							llview.setVisibility(View.GONE);
						
						}else if(response.getString("code").equals("10002")){	
							Toast.makeText(getApplicationContext(),response.getString("desc"), Toast.LENGTH_SHORT).show();
						}
					} catch (Exception e) {
						e.printStackTrace();
						} 
					}
				super.onSuccess(statusCode, response);
				}
		});
	}
	@OnClick(R.id.btnResetPasswordOK)
	public void btnResetPasswordOK(View v){
		putPayPasswordData();
	}
	

	private void putPayPasswordData(){
		// Template with a %s slot, passed to QntUtils.getURL together with the phone.
		String resetPayPasswdUrl = "https://api.finance.example/v1/member/%s/reset/pay/passwd";
		final String mainUrl = QntUtils.getURL(resetPayPasswdUrl, phone);
	
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		
		// Both entries are sent without a local comparison, so the server decides whether they
		// agree.
		params.put("new_passwd", etResetPasswrod_newPassword.getText().toString());
		params.put("re_new_passwd", etResetPasswrod_newPasswordOK.getText().toString());
	
		client.post(mainUrl, params, new JsonHttpResponseHandler() {
		
			public void onSuccess(int statusCode, JSONObject response) {
			if (statusCode == 200) {
				try {
					if(response.getString("code").equals("10000")){				
						Toast.makeText(getApplicationContext(),response.getString("desc"), Toast.LENGTH_SHORT).show();
						// Finishes the running AnquanActivity when its static instance is set and
						// starts a new one, so after finish the stack ends with a fresh
						// AnquanActivity instead of this screen.
						if(AnquanActivity.instance!=null){
							AnquanActivity.instance.finish();
						}
						startActivity(new Intent(AnquanResetPayPassword2Activity.this,AnquanActivity.class));
						finish() ;
							
					}else if(response.getString("code").equals("10010")){	
						Toast.makeText(getApplicationContext(),response.getString("desc"), Toast.LENGTH_SHORT).show();
					}else if(response.getString("code").equals("10005")){				
						Toast.makeText(getApplicationContext(),response.getString("desc"), Toast.LENGTH_SHORT).show();
					}else if(response.getString("code").equals("10007")){	
						Toast.makeText(
								getApplicationContext(),
								response.getString("desc"), Toast.LENGTH_SHORT)
								.show();
					}
				} catch (Exception e) {
					e.printStackTrace();
					} 
				}
			
			super.onSuccess(statusCode, response);
			}
		
	
		});
		
	}
	
	// Simulates a press of the back key on a worker thread
	public void fanhui(View view){
				// Instrumentation.sendKeyDownUpSync may not be called from the main thread, so the
				// key event is sent from a new thread.
				new Thread(){
					@Override
					public void run() {
						try{
							Instrumentation inst = new Instrumentation();
							inst.sendKeyDownUpSync(KeyEvent.KEYCODE_BACK);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

				}.start();
	}	
	
	/**
	 * Inner, non-static class so its callbacks can reach btnReset_getPhoneCode of the enclosing
	 * activity.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// When the minute runs out, the button becomes clickable again with its retry label.
			btnReset_getPhoneCode.setText("重新验证");
			btnReset_getPhoneCode.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			btnReset_getPhoneCode.setClickable(false);
			// Integer division truncates, so for example 45500 ms left shows "45s".
			btnReset_getPhoneCode.setText(millisUntilFinished / 1000 + "s");
		}
	}
	
}

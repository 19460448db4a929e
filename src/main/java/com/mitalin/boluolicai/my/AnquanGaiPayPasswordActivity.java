/*
 * Changes the transaction password. The user types the old password and the new one twice, and the
 * confirm button posts all three to a URL built from the phone number in the "userinfo"
 * preferences. The JSON reply's "code" picks the outcome: 10000 shows the server's "desc" and
 * closes the screen, and the other listed codes show "desc" and leave the form open. An unlisted
 * code shows nothing, and a reply missing "code" or "desc" ends in the catch.
 */
package com.mitalin.boluolicai.my;

import android.app.Instrumentation;
import android.content.Context;
import android.content.SharedPreferences;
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
import com.mitalin.buluolicai.utils.QntUtils;

import java.io.FileNotFoundException;

import org.json.JSONObject;

public class AnquanGaiPayPasswordActivity extends FragmentActivity {
	/**
	 * Read from preferences in onCreate; null if no phone was saved, and it is then passed to
	 * getURL like that.
	 */
	private String phone;
	@ViewInject(R.id.etGai_newPassword)
	private EditText etGai_newPassword; //新密码
	@ViewInject(R.id.etGai_newPasswordOK)
	private EditText etGai_newPasswordOK;//重复输入密码
	@ViewInject(R.id.etGai_oldPassword)
	private EditText etGai_oldPassword;//原密码
	@ViewInject(R.id.statusBarview)
	private View statusBarview;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.anquan_gai_pay_password);
		// Has to come after setContentView so the annotated fields and the @OnClick binding find
		// their views.
		ViewUtils.inject(this);
		// KitKat and later get a translucent status bar, and statusBarview is made visible on
		// these versions only.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			AnquanGaiPayPasswordActivity.this.getWindow()
					.setFlags(
							WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
							WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			statusBarview.setVisibility(View.VISIBLE);//设置为可见
		}
		getUserInFo();
	}

	//获取账户信息
	private void getUserInFo() {
		SharedPreferences share = getSharedPreferences("userinfo",
				Context.MODE_PRIVATE);//获取UserInfo对象
		phone = share.getString("phone", null);
	}
	@OnClick(R.id.btnGai_passwordOK)
	public void passwordOK(View v){
		// putData declares FileNotFoundException, so the click handler catches it.
		try {
			putData();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	}
	private void putData() throws FileNotFoundException {
		
		// The URL is built on every tap, so it uses the phone read during onCreate.
		String BankXiuGaiMima = QntUtils.getURL("https://api.lender.example/v1/member/%s/modify/pay/passwd", phone);//某某用户ID 
		AsyncHttpClient client = new AsyncHttpClient();

		RequestParams params = new RequestParams();
		// Text is read at click time with no check on the device: empty fields go as empty
		// strings, and the server compares new_passwd with re_new_passwd.
		params.put("old_passwd", etGai_oldPassword.getText().toString());
		params.put("new_passwd", etGai_newPassword.getText().toString());
		params.put("re_new_passwd", etGai_newPasswordOK.getText().toString());
		client.post(BankXiuGaiMima, params, new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, JSONObject response) {

						// Only HTTP 200 is examined; any other success status skips straight to
						// the super call.
						if (statusCode == 200) {
							try {
								if (response.getString("code").equals("10000")) {
									Toast.makeText(
											getApplicationContext(),
											response.getString("desc"), Toast.LENGTH_SHORT).show();
									// Closing happens only after the success toast has been
									// queued; the toast uses the application context, so it stays
									// on screen after the activity is gone.
									finish();
								} else if (response.getString("code").equals(
										"10001")) {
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
						super.onSuccess(statusCode, response);
					}
				});
		
	}
	//返回
	public void fanhui(View view) {
		 // sendKeyDownUpSync cannot run on the main thread, so a new thread sends the Back key and
		 // the activity closes as on a normal Back press.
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

/*
 * Shows the signed-in user's real-name details and lets them log out. The name and phone come from
 * the "userinfo" preferences, and the phone goes into a POST whose "content" object fills in sex,
 * birthday and a masked ID number. onResume repeats that request, so the details are fetched again
 * whenever the screen returns to the front. Logging out clears "userinfo", opens MainActivity and
 * closes the activities kept by ActivityCollector.
 */
package com.mitalin.boluolicai.my;

import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.mitalin.boluolicai.MainActivity;
import com.mitalin.boluolicai.R;
import com.mitalin.buluolicai.utils.ActivityCollector;
import com.mitalin.buluolicai.utils.ProessDilogs;
import com.mitalin.buluolicai.utils.QntUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @class : 用户实名信息
 * @function : 用户的实名信息实现的一些功能
 */
public class UserinfoActivity extends FragmentActivity {

	private TextView txtName, txtIdcard, txtSex, txtBirethday;
	private HttpUtils httpUtils;
	private ImageView imageView;
	private LinearLayout linearLayout;
	private String phone;
	private SharedPreferences sharedPreferences;
	/**
	 * Snapshot of every "userinfo" entry, taken in onCreate. getData reads the phone from it, so
	 * later preference changes are not picked up. The cast assumes the needed values are strings.
	 */
	private Map<String, String> all;
	private LinearLayout layoutSex,layoutBithday;
	@ViewInject(R.id.statusBarview)
	private View statusBarview;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.boluo_my_userinfo);
		layoutSex=(LinearLayout)findViewById(R.id.layout_sex);
		layoutBithday=(LinearLayout)findViewById(R.id.layout_birthday);
		linearLayout=(LinearLayout)findViewById(R.id.jiazai_layout_Use);
		imageView=(ImageView)findViewById(R.id.DomeJiazai_Use);
		txtName = (TextView) findViewById(R.id.GeRen_Name);
		txtIdcard = (TextView) findViewById(R.id.GeRen_id_cards);
		txtSex=(TextView)findViewById(R.id.GeRen_sex);
		txtBirethday=(TextView)findViewById(R.id.GeRen_birthday);
		
		sharedPreferences = this.getSharedPreferences("userinfo",Context.MODE_PRIVATE);
		// getAll returns the entries present at this moment. A missing "name" gives null, which
		// setText shows as empty text.
		all = (Map<String, String>) sharedPreferences.getAll();
		txtName.setText(all.get("name"));
		// Must run before statusBarview is used below; it also binds outLogin to its button.
		ViewUtils.inject(this);
		getData();
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			// 透明状态栏
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			statusBarview.setVisibility(View.VISIBLE);
		}
		// Calling onResume here runs getData again right after the call above.
		onResume();
	}
	/**
	 * Starts the loading animation, reads the phone from the snapshot and sends the POST. A failed
	 * request leaves the animation running, since onFailure does nothing. Both "code" branches
	 * close the animation, so any code value goes on to parse "content".
	 */
	private void getData() {
		ProessDilogs.getProessAnima(imageView, this);
		phone = all.get("phone");
		httpUtils = new HttpUtils();
		String GerenUrl = QntUtils.getURL("https://api.finance-app.example/v1/member/%s/real/info",phone);
		httpUtils.send(HttpRequest.HttpMethod.POST, GerenUrl,new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
			}
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					JSONObject json = new JSONObject(responseInfo.result);
					if (json.getString("code").equals("10000")) {
						ProessDilogs.closeAnimation(imageView, linearLayout);
					}else{
						ProessDilogs.closeAnimation(imageView, linearLayout);
					}
						// 解析实名信息
						JSONObject object = json.getJSONObject("content");
						// An empty content object hides the sex and birthday rows. The getString
						// below then throws and is caught, so the text fields keep their previous
						// values.
						if(object.length()==0){
							layoutSex.setVisibility(View.GONE);
							layoutBithday.setVisibility(View.GONE);
						}
							// getString throws if "sex", "birthday" or "real_identid" is missing, which skips the
							// rest and is caught below. Any sex value other than "M" is shown as
							// female.
							String sex = object.getString("sex");
							String birthday = object.getString("birthday");
							 txtBirethday.setText(birthday);
							 if(sex.equals("M")){
								 txtSex.setText("男");
							 }else{
								 txtSex.setText("女");
							 }
							// The ID-card field shows the ID card masked with "****" between its
							// first and last four characters.
							String idCard = object.getString("real_identid");
							// For example, an 18-character ID passes the ranges 0 to 4 and 14 to
							// 18 to getSubStringW.
							txtIdcard.setText(QntUtils.getSubStringW(idCard, 0, 4)+"****"+QntUtils.getSubStringW(idCard, idCard.length()-4, idCard.length()));
						// Reached only when every key read above was found.
						linearLayout.setVisibility(View.GONE);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	/**
	 * Preferences are cleared before MainActivity starts; finishAll and finish then take down the
	 * remaining screens.
	 */
	@OnClick(R.id.GRbtnOfOut)
	public void outLogin(View v){
		logOut();
		Intent intent =new Intent(this,MainActivity.class);
		startActivity(intent);
		ActivityCollector.finishAll();
		finish();
	}

	/**
	 * 退出登陆执行的功能，清除保存的用户信息
	 */
	private void logOut() {
		SharedPreferences share =getSharedPreferences("userinfo", MODE_PRIVATE);
		SharedPreferences.Editor editor =share.edit();
		editor.clear();
		editor.commit();
	}
	//返回的状态
	public void fanhui(View view){
		// Instrumentation.sendKeyDownUpSync may not be called from the main thread, so the back
		// key is sent from a new thread, and the activity then handles it as a normal back press.
		new Thread(){
			public void run(){
				try{
					Instrumentation inst =new Instrumentation();
					inst.sendKeyDownUpSync(KeyEvent.KEYCODE_BACK);
				}catch (Exception e){
					e.printStackTrace();
				}
			}
		}.start();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Repeats the real-name request on every resume, each time with a fresh HttpUtils and a
		// new loading animation.
		getData();
	}
}

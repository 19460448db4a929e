/*
 * Shows the account's security settings: a masked phone number, the bound bank card and real name,
 * and whether a transaction password exists. Each row's click is wired to the flow that fits that
 * state. The phone number and id_bind come from the "userinfo" preferences, and a stored gesture
 * password for that phone comes from the local gestures table. Every resume repeats two POSTs
 * keyed by the phone, and their callbacks update labels and icons and replace row click listeners,
 * so what a row opens depends on the latest reply. The gesture row asks for the login password in
 * a popup and checks it with the login endpoint before the gesture editor opens.
 */
package com.mitalin.boluolicai.my;

import android.app.Instrumentation;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.mitalin.boluolicai.R;
import com.mitalin.boluolicai.login.GesturesPasswordEditActivity;
import com.mitalin.boluolicai.view.GesturesPasswordCustomDialog;
import com.mitalin.boluolicai.view.GesturesPasswordCustomDialog.Builder;
import com.mitalin.buluolicai.utils.DBHelper;
import com.mitalin.buluolicai.utils.QntUtils;

import java.io.FileNotFoundException;

import org.json.JSONException;
import org.json.JSONObject;

public class AnquanActivity extends FragmentActivity {

	@ViewInject(R.id.ivAnquan_paypassword)
	private ImageView ivAnquan_paypassword;//支付密码图片
	private String is_pay_passwd;//是否设置了交易密码
	@ViewInject(R.id.anquandengji)
	private TextView anquandengji;
	/**
	 * Created anew on each gesture-row tap; putLoginData dismisses it after a successful check.
	 */
	private PopupWindow loginNoWindow;
	
	/**
	 * Password field of the popup built most recently; null until shoushimima has run, and
	 * putLoginData reads it.
	 */
	private EditText etshoushipasword;
    
	/**
	 * Password column of the first gestures row for this phone; stays null when there is no row or
	 * no phone.
	 */
	private String gesturesPassword;
	@ViewInject(R.id.tvPhoneNumber)
	private TextView txtAnquanPhone;
	
	@ViewInject(R.id.tvPaypassword)
	private TextView tvPaypassword;
	/**
	 * Bound to the same view id as txtAnquanPhone, so both fields point at one TextView.
	 */
	@ViewInject(R.id.tvPhoneNumber)
	private TextView tvPhoneNumber;
	@ViewInject(R.id.llAnquan_goGaimima)
	private LinearLayout llAnquan_goGaimima;//交易密码改密码内容
	private SQLiteDatabase readDb;
	private DBHelper helper;
	private Cursor cursor;
	@ViewInject(R.id.AnquanBankNo)
	private TextView txtAnquanBankNo; // 银行卡号
	@ViewInject(R.id.ivAnquan_namerenzheng)
	private ImageView ivAnquan_namerenzheng;// 实名认证else图片
	@ViewInject(R.id.AnquanName)
	private TextView txtAnquanName; // 姓名
	@ViewInject(R.id.llNameRenzheng)
	private LinearLayout llNameRenzheng; // 实名认证 ，绑定银行卡点击跳转页面
	private String stringRealName;
	private String id_bind;
	private HttpUtils httpUtils;
	private String phone; // 手机号
	private String AnquanBankCard; // 银行卡号
	@ViewInject(R.id.statusBarview)
	private View statusBarview;
	/**
	 * Static reference to the most recently created instance, set in onCreate.
	 */
	public static AnquanActivity instance;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.boluo_my_anquan);
		instance=this;
		ViewUtils.inject(this);
		
		// The readable database has to be open before getUserInFo, which queries it.
		helper = new DBHelper(AnquanActivity.this);
		readDb = helper.getReadableDatabase();
		
		// One HttpUtils serves both requests sent from downJson.
		httpUtils = new HttpUtils();
		
		// 沉浸式状态栏
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			AnquanActivity.this
					.getWindow()
					.setFlags(
							WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
							WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			statusBarview.setVisibility(View.VISIBLE);// 设置为可见
		}
		
		getUserInFo();

		// Calling onResume here starts downJson at once; the framework's own onResume after
		// onCreate starts it a second time.
		onResume();
		
	}

	// 获取用户信息
	private void getUserInFo() {
		SharedPreferences share = getSharedPreferences("userinfo",
				Context.MODE_PRIVATE);// 获取UserInfo对象
		phone = share.getString("phone", null);
		id_bind = share.getString("id_bind", null);
		// Without a stored phone the gesture lookup and phone masking are skipped.
		if (phone != null) {
			String[] stringgestures = { phone };
			// The phone number is bound as a "?" argument instead of being joined into the SQL
			// text.
			String sql = "select * from gestures where user_name= ?";
			cursor = readDb.rawQuery(sql, stringgestures);
			// Only the first matching row is read; if there is none, gesturesPassword is left
			// unchanged.
			if (cursor.moveToNext()) {
				gesturesPassword = cursor.getString(cursor
						.getColumnIndex("password"));
			}
			// Keeps characters 0–3 and 8–10 and masks the middle: "12345678901" becomes
			// "1234****901". The phone must have at least 11 characters, or substring throws.
			txtAnquanPhone.setText(phone.substring(0, 4) + "****"
					+ phone.substring(8, 11));
		}
	}

	private void downJson() {
		String apiUrl = QntUtils.getURL("https://api.lender.example/v1/member/%s/real/pay/info", phone);//某某用户ID 
		httpUtils.send(HttpMethod.POST, apiUrl,new RequestCallBack<String>() {
					// On failure nothing changes: labels keep their current text and rows keep
					// their current listeners.
					@Override
					public void onFailure(HttpException error, String message) {
						
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {

						try {
							JSONObject object1 = new JSONObject(responseInfo.result);
							// A reply with no "content" object throws JSONException, which is
							// caught, so the screen stays as it was.
							JSONObject object = object1.getJSONObject("content");
							// optString gives "" when "bank_card" is missing, so a missing card
							// lands in the empty-string branch below.
							AnquanBankCard = object.optString("bank_card"); // 银行卡号
							stringRealName = object.optString("real_name");// 用户真实姓名
							if (AnquanBankCard == null) {
								txtAnquanBankNo.setText("您还没有绑定银行卡");
								ivAnquan_namerenzheng.setImageResource(R.drawable.boluo_anquan_idcard_false);
								// This replaces the listener set up for openRenzheng. Without a card
								// the row opens AuthActivity with money "1" instead of
								// AnquanRenzhengActivity1.
								llNameRenzheng.setOnClickListener(new OnClickListener() {
											@Override
											public void onClick(View v) {
												Intent intent = new Intent(AnquanActivity.this,com.zenbevio.activity.AuthActivity.class);
												intent.putExtra("money","1");
												startActivity(intent);
												
											}
										});
							}
							else if (AnquanBankCard != null
									) {
								if(!AnquanBankCard.equals("")){
								// Passes indexes 0–4 and length-4 to length to getSubStringW; for
								// a 16-character card these are 0–4 and 12–16, with "****" between
								// them.
								txtAnquanBankNo.setText(QntUtils.getSubStringW(
										AnquanBankCard, 0, 4)
										+ "****"
										+ QntUtils.getSubStringW(
												AnquanBankCard,
												AnquanBankCard.length() - 4,
												AnquanBankCard.length()));
								// Replaces the first character with "*": a three-character name
								// becomes "*" plus its last two characters. real_name needs at
								// least one character here, or substring(1) throws.
								txtAnquanName.setText("*" + stringRealName.substring(1));
								}
								else if (AnquanBankCard.equals("")){
								// Same outcome as the branch with no card: the unbound label, the
								// false icon and an AuthActivity listener with money "1".
								txtAnquanBankNo.setText("您还没有绑定银行卡");
								ivAnquan_namerenzheng.setImageResource(R.drawable.boluo_anquan_idcard_false);
								llNameRenzheng
										.setOnClickListener(new OnClickListener() {

											@Override
											public void onClick(View v) {
												Intent intent = new Intent(AnquanActivity.this,com.zenbevio.activity.AuthActivity.class);
												intent.putExtra("money","1");
												startActivity(intent);
												
											}
										});
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				});
		// 判断是否设置交易密码
		String ispaypassword = QntUtils.getURL("https://api.lender.example/v1/member/%s/pay/password", phone);
		// Second request, sent right after the first without waiting for it, so the two callbacks
		// may arrive in either order; each touches different views.
		httpUtils.send(HttpMethod.POST, ispaypassword,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						JSONObject object;
						try {
							object = new JSONObject(responseInfo.result);
							// Here "content" is a plain string flag, unlike the object read in the
							// first request.
							is_pay_passwd = object.getString("content");
							if(is_pay_passwd.equals("0")){
								// "0" means no transaction password: the label reads "设置", the
								// icon switches to its false image, and the row opens a confirm
								// dialog first.
								tvPaypassword.setText("设置");
								 ivAnquan_paypassword.setImageResource(R.drawable.boluo_anquan_password_false);
								//设置交易密码
								llAnquan_goGaimima.setOnClickListener(new OnClickListener() {
									public void onClick(View view) {
										
										Builder builder = new GesturesPasswordCustomDialog.Builder(AnquanActivity.this);
										builder.setTitle("提示");
										builder.setMessage("您没有设置交易密码,请设置交易密码");
										builder.setPositiveButton("确定",new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog,int which) {
												// Sent with the extra "paypasswordONE"; the dialog
												// closes after the new screen starts.
												Intent intent =new Intent(AnquanActivity.this,AnquanResetPayPassword2Activity.class);
												intent.putExtra("paypasswordONE","第一次设置支付密码");
												startActivity(intent);
												dialog.dismiss();
											}
										}	);
										builder.setNegativeButton("取消",new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog,int which) {
												dialog.dismiss();
											}
										});
										builder.create().show();	
									}
								});
								
							}else if(is_pay_passwd.equals("1")){
								// "1" means a password is set, so the row opens AnquanGaimima; any
								// other value leaves the label and listener as they were.
								tvPaypassword.setText("修改");
								llAnquan_goGaimima.setOnClickListener(new OnClickListener() {
									public void onClick(View view) {
										startActivity(new Intent(AnquanActivity.this,AnquanGaimima.class));
									}
								});
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
					}
				});
		

}
	//实名认证
	@OnClick(R.id.llNameRenzheng)
	public void openRenzheng(View v) {
		// Bound by ViewUtils.inject at startup, and stays in effect until a downJson reply without
		// a card replaces it.
		Intent intent=new Intent(AnquanActivity.this,AnquanRenzhengActivity1.class);
		startActivity(intent);
	}
	
	
	//手势密码
	@OnClick(R.id.llShoushimima)
	public void shoushimima(View v) {
		// Inflated with a null parent, so the popup's own size (MATCH_PARENT both ways) sets the
		// layout.
		View view = this.getLayoutInflater().inflate(R.layout.boluo_my_anquan_dialog_shoushi, null);
		loginNoWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		// Lets the soft keyboard open for the password field and resize the popup to make room for
		// it.
		loginNoWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		loginNoWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// A focusable popup lets the EditText take typed input.
		loginNoWindow.setFocusable(true); // 让弹出窗口获得焦点
		loginNoWindow.setBackgroundDrawable(new ColorDrawable(0xb0000000));
		// The anchor view only supplies the window to attach to; with CENTER gravity and zero
		// offsets the popup sits centred on screen.
		loginNoWindow.showAtLocation((View) findViewById(R.id.llShoushimima),Gravity.CENTER, 0, 0);
		etshoushipasword=(EditText)view.findViewById(R.id.etshoushipaswrod);
		Button shoushiNo=(Button)view.findViewById(R.id.btnshoushiNo);
		shoushiNo.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				loginNoWindow.dismiss();
			}
		});
		Button shoushiYes=(Button)view.findViewById(R.id.btnshoushiYes);
		shoushiYes.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								try {
									// putLoginData declares FileNotFoundException, so the click
									// handler has to catch it.
									putLoginData();
								} catch (FileNotFoundException e) {
									e.printStackTrace();
								}
							}
						});
	}

	private void  putLoginData() throws FileNotFoundException{
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		// Sends the stored phone with the trimmed typed password to the login endpoint; the
		// reply's code shows whether the password is right.
		params.put("name_phone", phone);
		params.put("passwd", etshoushipasword.getText().toString().trim()); 
		client.post("https://api.lender.example/v1/member/login", params,
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, JSONObject response) {
						if (statusCode == 200) {
							try {
								// 10000 opens gesture setup, then closes the popup and this
								// screen. 10001, 10002, 10004 and 10005 show the server's "desc";
								// any other code shows "验证失败".
								if (response.getString("code").equals("10000")) {
									Toast.makeText(AnquanActivity.this,
											"验证成功", Toast.LENGTH_SHORT).show();
									// The gesture editor starts before the popup is dismissed and
									// this screen finishes, so the user lands on the editor.
									startActivity(new Intent(AnquanActivity.this,GesturesPasswordEditActivity.class));//跳转到设置手势密码
									loginNoWindow.dismiss();
									finish();
								} else if (response.getString("code").equals("10001")) {
									Toast.makeText(AnquanActivity.this, response.getString("desc"), Toast.LENGTH_SHORT).show();
								} else if (response.getString("code").equals("10002")) {
									Toast.makeText(AnquanActivity.this, response.getString("desc"), Toast.LENGTH_SHORT).show();
								}  else if (response.getString("code").equals("10004")) {
									Toast.makeText(AnquanActivity.this, response.getString("desc"), Toast.LENGTH_SHORT).show();
								}  else if (response.getString("code").equals("10005")) {
									Toast.makeText(AnquanActivity.this, response.getString("desc"), Toast.LENGTH_SHORT).show();
								} else{
									Toast.makeText(AnquanActivity.this,
											"验证失败", Toast.LENGTH_SHORT).show();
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
	protected void onResume() {
		super.onResume();
	// Both requests run on every resume, so coming back from the card, naming or password screens
	// refreshes the labels and listeners.
	downJson();
	}

	/**
	 * Sends Back from a new thread because sendKeyDownUpSync refuses to run on the main thread;
	 * the press then closes this screen as a normal Back would.
	 */
	public void fanhui(View view) {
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

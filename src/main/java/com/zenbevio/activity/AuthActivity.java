/*
 * Runs a bank-card recharge screen that shows the amount from the starting intent. It asks the
 * server for the member's stored real name and ID card and whether a pay password is set. It then
 * either starts payment at once or first has the user enter a six-digit pay password twice on a
 * custom keypad popup. The phone number saved in the "userinfo" preferences goes into every
 * request URL, and getData's two callbacks fill object, the stored identity and isSetPayPassword
 * that the button relies on. Keypad presses go into a hidden EditText, whose TextWatcher colours
 * the boxes and moves between steps, and the payer's result returns through mHandler.
 */
package com.zenbevio.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.mitalin.boluolicai.R;
import com.mitalin.boluolicai.my.PayResultActivity;
import com.mitalin.boluolicai.my.SupportBankActivity;
import com.mitalin.buluolicai.utils.BackActivity;
import com.mitalin.buluolicai.utils.ProessDilogs;
import com.mitalin.buluolicai.utils.QntUtils;
import com.zenbevio.pay.utils.BaseHelper;
import com.zenbevio.pay.utils.MobileSecurePayer;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthActivity extends Activity {

	/**
	 * Preferences file "userinfo"; read for "phone" and written with "Liucode" after each payment
	 * order response.
	 */
	private SharedPreferences preferences;
	private EditText payEditName, payEditBankCard, payEditIdCard;
	private TextView payTextName, payTextIdCard, payTextMoney;

	/**
	 * Snapshot of all preference entries taken in initView; getData reads the phone from it, while
	 * getPay reads the phone from preferences again.
	 */
	private Map<String,String> all;
	/**
	 * Numeric form of the "code" from the last payment order response, also saved under "Liucode".
	 */
	private int code;
	private HttpUtils httpUtils;
	private LinearLayout payLayoutName, payLayoutIdCard;
	private String payJsonRealName, payJsonIdCard;
	/**
	 * The "content" of the real-info response, null until that request succeeds; an empty object
	 * makes getPay send the typed name and ID card instead.
	 */
	private JSONObject object;
	/**
	 * phone is set in getData and used for the real-info, password and reset URLs;
	 * isSetPayPassword holds the raw "content" string of the pay/password response, null until
	 * that request succeeds.
	 */
	private String phone, isSetPayPassword;
	private Button jump_btn;

	/**
	 * Rebuilt by every setup() call together with view, the six boxes and the keypad buttons, so
	 * these fields always refer to the most recently built keypad.
	 */
	private PopupWindow popupWindow;
	private TextView textView1;
	private TextView textView2;
	private TextView textView3;
	private TextView textView4;
	private TextView textView5;
	private TextView textView6;
	private View view;
	/**
	 * Hidden by setup and mirrors digitnum; its text changes are what the popup TextWatchers react
	 * to.
	 */
	private EditText digitkeypad_edittext;
	private LinearLayout payLayoutAnimation,keyboardlayoutAnimation;
	private ImageView payImageAnimation,keyboardImageAnimation;
	/**
	 * First and second password entries, each read once six digits are in; setPayPasswd sends
	 * both.
	 */
	private String  setPayPassword,repeatPayPassword;

	private Button    digitkeypad_1;
	private Button   digitkeypad_2;
	private Button digitkeypad_3;
	private Button digitkeypad_4;
	private Button digitkeypad_5;
	private Button digitkeypad_6;
	private Button digitkeypad_7;
	private Button digitkeypad_8;
	private Button digitkeypad_9;
	private Button digitkeypad_0;
	private Button digitkeypad_c;
	private Vibrator vibrator =null;
	private ImageButton digitkeypad_ok;
	/**
	 * Digits entered so far on the keypad; reset to empty each time a popup opens or a mismatch
	 * restarts the flow.
	 */
	private String digitnum="";
	/**
	 * Most digits the keypad accepts; digit presses are ignored once digitnum reaches this length.
	 * initInputLable can change it.
	 */
	private int length=6;
	private TextView keyboardTextHint;
	/**
	 * initView must run before getData, since getData reads the views, httpUtils and the
	 * preference snapshot it sets up. The button then pays directly when the server reported "1",
	 * else opens the password setup.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.authpay);
		ViewUtils.inject(this);
		initView();
		getData();
		jump_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A card number shorter than 14 characters stops here; e.g. 13 digits shows the
				// toast and sends nothing.
				if(payEditBankCard.getText().toString().length()<14){
					Toast.makeText(AuthActivity.this, "请准确输入", Toast.LENGTH_LONG).show();
				}else if("1".equals(isSetPayPassword)){
					getPay();
				}else{
					getSecret(v);
				}
			}
		});

	}
	/**
	 * Requests a payment order for the entered card and amount and hands the returned order to the
	 * secure payer. Called from the button when a password exists, and from setPayPasswd after a
	 * new password is accepted.
	 */
	private void getPay() {
		// The phone is read fresh from preferences here rather than from the phone field set in
		// getData.
		String nameUrl = (String) preferences.getAll().get("phone");
		String format = getURL(nameUrl);
		RequestParams params = new RequestParams();

		params.addBodyParameter("bank_card", payEditBankCard.getText().toString());
		// object comes from the real-info response in getData. While it is missing (not yet
		// answered, or failed) or its content is empty, the typed name and ID card are sent.
		// Otherwise the values from the server are sent.
		if(object==null||object.length()==0){
			params.addBodyParameter("id_card", payEditIdCard.getText().toString());
			params.addBodyParameter("real_name", payEditName.getText().toString());
		}else{
			params.addBodyParameter("id_card", payJsonIdCard.toString());
			params.addBodyParameter("real_name", payJsonRealName);
		}
		String money = payTextMoney.getText().toString();
		params.addBodyParameter("charge_money", payTextMoney.getText().toString());
		// A network failure is ignored: nothing is shown and the payer is not started.
		httpUtils.send(HttpMethod.POST, format, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				JSONObject object;
				try {
					object = new JSONObject(arg0.result);
					// getString throws JSONException when "code" is missing, which skips
					// everything below, including the payer call.
					String optString = object.getString("code");
					//得到code码
					code = QntUtils.getInt(optString);
					SharedPreferences.Editor edit = preferences.edit();
					edit.putInt("Liucode", code);
					edit.commit();
					// The order to pay is content.sub_mit, passed on as its JSON text.
					JSONObject object2 = object.getJSONObject("content");
					JSONObject object3 = object2.getJSONObject("sub_mit");
					String content4Pay = object3.toString();
					// 1 is passed alongside mHandler; handleMessage acts only on messages whose
					// what is 1.
					new MobileSecurePayer().pay(content4Pay, mHandler,
							1, AuthActivity.this, false);

				} catch (JSONException e) {
					e.printStackTrace();
				}


			}
		});

	}
	//将String用了拼接URL了
	private String getURL(String nameUrl) {
		// The pattern has one %s, filled by nameUrl; String.format ignores surplus arguments, so
		// the bank card number does not appear in the URL.
		String format = String.format("https://api.payapp.example/v1/asset/llrecharge/%s/params",
				nameUrl,payEditBankCard.getText().toString());
		return format;

	}

	/**
	 * Fires two independent POST requests whose answers may arrive in either order; each callback
	 * only fills fields and views, so neither waits on the other.
	 */
	private void getData() {
		// Read from the snapshot made in initView, so this must run after initView.
		phone = all.get("phone");
		String GerenUrl = QntUtils.getURL("https://api.payapp.example/v1/member/%s/real/info", phone);
		httpUtils.send(HttpMethod.POST, GerenUrl, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {

			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				JSONObject json;
				try {
					json = new JSONObject(responseInfo.result);
					object = json.getJSONObject("content");
					// Empty content means no identity is stored: the two layouts are hidden and
					// the edit fields are left as they are.
					if (object.length() == 0) {
						payLayoutIdCard.setVisibility(View.GONE);
						payLayoutName.setVisibility(View.GONE);
					} else {
						// Otherwise the server's ID card and name are kept for getPay, and the
						// edit fields give way to read-only texts showing them.
						payJsonIdCard = object.getString("real_identid");
						payJsonRealName = object.getString("real_name");
						payEditIdCard.setVisibility(View.GONE);
						payEditName.setVisibility(View.GONE);
						payTextIdCard.setText(payJsonIdCard);
						payTextName.setText(payJsonRealName);

					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		});
		// Second request: whether the member already has a pay password.
		String TianSetMimas = QntUtils.getURL("https://api.payapp.example/v1/member/%s/pay/password", phone);
		httpUtils.send(HttpMethod.POST, TianSetMimas,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						Toast.makeText(getApplicationContext(), "请求失败", Toast.LENGTH_SHORT).show();
					}
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						JSONObject objet;
						try {
							objet = new JSONObject(responseInfo.result);
							String code = objet.getString("code");
							// Only the content string is kept; the button compares it with "1",
							// getSecret with "0" and "1".
							isSetPayPassword = objet.getString("content");
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}
	private void initView() {
		httpUtils = new HttpUtils();
		vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE); 
		payEditName = (EditText) findViewById(R.id.name);
		payEditBankCard = (EditText) findViewById(R.id.bankno);
		payEditIdCard = (EditText) findViewById(R.id.idcard);
		payTextName = (TextView) findViewById(R.id.txtname);
		payTextIdCard = (TextView) findViewById(R.id.txtidcard);
		payTextMoney = (TextView) findViewById(R.id.money);
		// The amount comes from the "money" intent extra; getPay sends this displayed text as
		// charge_money and the success path forwards it.
		payTextMoney.setText(getIntent().getStringExtra("money"));
		payLayoutName = (LinearLayout) findViewById(R.id.liname);
		payLayoutIdCard = (LinearLayout) findViewById(R.id.liidCard);
		preferences = getSharedPreferences("userinfo", MODE_PRIVATE);
		all = (Map<String, String>) preferences.getAll();
		jump_btn = (Button) findViewById(R.id.jump_btn);
		payLayoutAnimation = (LinearLayout) findViewById(R.id.jiazai_layout_Pay);
		payImageAnimation = (ImageView) findViewById(R.id.DomeJiazai_Pay);
		payLayoutAnimation.setVisibility(View.GONE);

	}
	/**
	 * Builds the handler that receives the secure payer's result; the result string is parsed with
	 * BaseHelper.string2JSON and ret_code picks the outcome.
	 */
	private Handler createHandler() {
		return new Handler() {
			@Override
			public void handleMessage(Message msg) {
				String strRet = (String) msg.obj;
				switch (msg.what) {
				case 1: {
					// 支付返回结果
					JSONObject objContent = BaseHelper.string2JSON(strRet);
					// optString gives "" for a missing key, so a result without ret_code falls
					// through to the failure dialog.
					String retCode = objContent.optString("ret_code");
					String retMsg = objContent.optString("ret_msg");

					// 成功
					if ("0000".equals(retCode)) {
						// 该笔订单的支付结果，可从这里判断
						String resulPay = objContent
								.optString("result_pay");

						// "0000" with result_pay SUCCESS opens PayResultActivity with the same
						// amount and closes this screen; "0000" with any other result_pay shows
						// the message and code in a dialog.
						if ("SUCCESS".equalsIgnoreCase(resulPay)) {
							// 恭喜您，充值成功
							
							Intent intent=new Intent();
							intent.setClass(AuthActivity.this, PayResultActivity.class);
							intent.putExtra("money", payTextMoney.getText().toString());
							startActivity(intent);
							AuthActivity.this.finish();
						} else {

							BaseHelper.showDialog(AuthActivity.this, "提示",
									retMsg + "，交易状态码:" + retCode,
									android.R.drawable.ic_dialog_alert);
						}

					} else if ("2008".equals(retCode)) {// 处理中状态
						// 该笔订单的支付结果，可从这里判断
						String resulPay = objContent
								.optString("result_pay");

						// "2008" shows a dialog only when result_pay is PROCESSING; with any other
						// result_pay nothing is shown.
						if ("PROCESSING".equalsIgnoreCase(resulPay)) {
							// 订单处理中
							BaseHelper.showDialog(
									AuthActivity.this,
									"提示",
									objContent.optString("ret_msg")
											+ "交易状态码："
											+ retCode,
											android.R.drawable.ic_dialog_alert);
						}
					} else {// 这里是失败，看返回码的描述
						// Any other code, including an empty one, shows ret_msg and the code.
						BaseHelper.showDialog(AuthActivity.this, "提示",
								retMsg + "，交易状态码:"
										+ retCode,
										android.R.drawable.ic_dialog_alert);
					}
					break;
				}
				}

				super.handleMessage(msg);

			}
		};
	}
	/**
	 * Created while the activity object is constructed, so the no-argument Handler binds to that
	 * thread's Looper, the main thread.
	 */
	private Handler mHandler = createHandler();
	public void getSecret(View v){
		// isSetPayPassword holds the content of the pay/password response from getData. "0"
		// starts with the first entry, "1" starts with the second entry, and any other value
		// (none while that response is missing) only shows an error toast.
		if("0".equals(isSetPayPassword)){
			getPopwindow1(v);
		}else if("1".equals(isSetPayPassword)){
			getPopwindow2(v);
		}else{
			getClear();
			Toast.makeText(getApplicationContext(), "未知错误", Toast.LENGTH_SHORT).show();
		}
	}
	/*支付弹框1*/
	private void getPopwindow1(final View v){
		// setup builds a fresh keypad and popup, so the watcher added below is the only one on
		// this new hidden field.
		setup();
		digitnum="";
		keyboardTextHint.setText("请设置密码");
		// Shown at the bottom of the anchor's window; with MATCH_PARENT size it covers the screen.
		popupWindow.showAtLocation(v, Gravity.BOTTOM,0,0);
		digitkeypad_edittext.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start,int before, int count) {
				// count is the full new length, because the keypad replaces the whole text with
				// setText; after a third digit count is 3 and box 3 is darkened.
				getCounts(count);
				// Six digits complete the first entry: the value is read, the popup closed and the
				// confirming popup opened.
				if(count==6){
					ProessDilogs.getProessAnima(keyboardImageAnimation, getApplicationContext());
					// view is still this popup's keypad here, since getPopwindow2 has not yet
					// called setup.
					setPayPassword = ((EditText) view.findViewById(R.id.digitpadedittext)).getText().toString();
					popupWindow.dismiss();
					getPopwindow2(v);
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

	}
	/*支付弹框2*/
	private void getPopwindow2(final View v){
		// Fresh keypad again; the setText("") below runs before the watcher is added, so it
		// triggers nothing.
		setup();
		keyboardTextHint.setText("请再次输入密码");
		digitkeypad_edittext.setText("");
		digitnum="";
		popupWindow.showAtLocation(v, Gravity.BOTTOM,0,0);
		ProessDilogs.closeAnimation(keyboardImageAnimation,keyboardlayoutAnimation);
		getClear();
		digitkeypad_edittext.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start,
					int before, int count) {
				getCounts(count);
				if(count==6){
					repeatPayPassword = ((EditText) view.findViewById(R.id.digitpadedittext)).getText().toString();
					// With no first entry, as when getSecret opens this popup directly for "1",
					// six digits are read but nothing else happens.
					if(setPayPassword!=null){
						if(setPayPassword.equals(repeatPayPassword)){
							setPayPasswd(v);
						}else{
							getClear();
							// Android pattern: wait 1000 ms, vibrate 50, pause 50, vibrate 100,
							// pause 50; -1 plays it once.
							vibrator.vibrate(new long[]{1000, 50, 50, 100, 50},-1);
							digitkeypad_edittext.setText("");
							digitnum="";
							// On a mismatch the flow restarts with a fresh first-entry popup.
							// setup() builds a new view, so the old listeners are not carried
							// over; the old popup is closed so popups don't pile up.
							popupWindow.dismiss();
							getPopwindow1(v);
						}
					}
				}

			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}
	/**
	 * Resets all six boxes to white text, the colour the keypad uses for unfilled boxes.
	 */
	private void getClear(){
		// No keypad has been set up yet: there are no boxes to clear.
		if(textView1==null){
			return;
		}
		textView1.setTextColor(Color.WHITE);
		textView2.setTextColor(Color.WHITE);
		textView3.setTextColor(Color.WHITE);
		textView4.setTextColor(Color.WHITE);
		textView5.setTextColor(Color.WHITE);
		textView6.setTextColor(Color.WHITE);
	}
	/**
	 * Darkens box number count and writes the count itself, not the digit, into it; 0 or values
	 * above 6 change nothing, e.g. the watcher's count 0 after clearing.
	 */
	public void getCounts(int count){
		switch (count) {
		case 1:
			textView1.setTextColor(Color.BLACK);
			textView1.setText(""+count);
			break;
		case 2:
			textView2.setTextColor(Color.BLACK);
			textView2.setText(""+count);
			break;
		case 3:
			textView3.setTextColor(Color.BLACK);
			textView3.setText(""+count);
			break;
		case 4:
			textView4.setTextColor(Color.BLACK);
			textView4.setText(""+count);
			break;
		case 5:
			textView5.setTextColor(Color.BLACK);
			textView5.setText(""+count);
			break;
		case 6:
			textView6.setTextColor(Color.BLACK);
			textView6.setText(""+count);
			break;
		default:
			break;
		}

	}

	/**
	 * Sends both entries to the reset endpoint while the keypad shows a loading animation; code
	 * "10000" goes straight on to getPay. Any other code reopens the confirming popup with
	 * setPayPassword kept, so only the second entry is retyped.
	 */
	public void setPayPasswd(final View v) {
		keyboardlayoutAnimation.setVisibility(View.VISIBLE);
		ProessDilogs.getProessAnima(keyboardImageAnimation, AuthActivity.this);
		RequestParams params = new RequestParams();
		if(repeatPayPassword.equals("")){
			Toast.makeText(getApplicationContext(), "密码不能为空！", Toast.LENGTH_SHORT).show();
		}
		params.addBodyParameter("new_passwd", setPayPassword);
		params.addBodyParameter("re_new_passwd", repeatPayPassword);
		String TixianJiaoMiMa = QntUtils.getURL("https://api.payapp.example/v1/member/%s/reset/pay/passwd", phone);
		httpUtils.send(com.lidroid.xutils.http.client.HttpRequest.HttpMethod.POST,
				TixianJiaoMiMa, params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						ProessDilogs.closeAnimation(keyboardImageAnimation, keyboardlayoutAnimation);
						Toast.makeText(getApplicationContext(), "请求失败", Toast.LENGTH_SHORT).show();
					}
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						JSONObject jsonObject;
						try {
							jsonObject = new JSONObject(responseInfo.result);
							String code = jsonObject.getString("code");
							if (code.equals("10000")) {
								Toast.makeText(getApplicationContext(), "密码提交成功",
										Toast.LENGTH_SHORT).show();
								ProessDilogs.closeAnimation(keyboardImageAnimation, keyboardlayoutAnimation);
								getPay();
							} else {
								Toast.makeText(getApplicationContext(), "密码不准确",
										Toast.LENGTH_SHORT).show();
								vibrator.vibrate(new long[]{1000, 50, 50, 100, 50},-1);
								// Dismissed before getPopwindow2 builds a replacement, so only one
								// keypad popup is on screen.
								popupWindow.dismiss();
								getPopwindow2(v);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}
	//返回主布局
	@OnClick(R.id.jump_out_btnPay)
	public void closeKeypad(View v) {
		// Bound by ViewUtils.inject to the view with id jump_out_btnPay; closes the popup most
		// recently built by setup.
		popupWindow.dismiss();
	}

	/**
	 * Builds a new keypad view and popup on each call and rebinds every keypad field; the previous
	 * popup object is replaced, not dismissed.
	 */
	public void setup() {
		view = getLayoutInflater().inflate(R.layout.control_digitpasswordkeypad, null);
		popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		textView1 = (TextView) view.findViewById(R.id.pay_box1);
		textView2 = (TextView) view.findViewById(R.id.pay_box2);
		textView3 = (TextView) view.findViewById(R.id.pay_box3);
		textView4 = (TextView) view.findViewById(R.id.pay_box4);
		textView5 = (TextView) view.findViewById(R.id.pay_box5);
		textView6 = (TextView) view.findViewById(R.id.pay_box6);
		keyboardTextHint = (TextView) view.findViewById(R.id.keyboardHint);
		keyboardlayoutAnimation = (LinearLayout) view.findViewById(R.id.jiazai_layout_tixian_mimasuj);
		keyboardImageAnimation = (ImageView) view.findViewById(R.id.DomeJiazai_tian_mimasuj);
		keyboardlayoutAnimation.setVisibility(View.GONE);
		digitkeypad_1 = (Button) view.findViewById(R.id.digitkeypad_1);
		digitkeypad_2 = (Button) view.findViewById(R.id.digitkeypad_2);
		digitkeypad_3 = (Button) view.findViewById(R.id.digitkeypad_3);
		digitkeypad_4 = (Button) view.findViewById(R.id.digitkeypad_4);
		digitkeypad_5 = (Button) view.findViewById(R.id.digitkeypad_5);
		digitkeypad_6 = (Button) view.findViewById(R.id.digitkeypad_6);
		digitkeypad_7 = (Button) view.findViewById(R.id.digitkeypad_7);
		digitkeypad_8 = (Button) view.findViewById(R.id.digitkeypad_8);
		digitkeypad_9 = (Button) view.findViewById(R.id.digitkeypad_9);
		digitkeypad_0 = (Button) view.findViewById(R.id.digitkeypad_0);
		digitkeypad_c = (Button) view.findViewById(R.id.digitkeypad_c);
		digitkeypad_ok = (ImageButton) view.findViewById(R.id.digitkeypad_ok);
		digitkeypad_edittext = (EditText) view.findViewById(R.id.digitpadedittext);
		digitkeypad_edittext.setVisibility(View.GONE);
		// One listener serves all twelve keys and tells them apart by view id.
		DigitPasswordKeypadOnClickListener dkol = new DigitPasswordKeypadOnClickListener();
		digitkeypad_1.setOnClickListener(dkol);
		digitkeypad_2.setOnClickListener(dkol);
		digitkeypad_3.setOnClickListener(dkol);
		digitkeypad_4.setOnClickListener(dkol);
		digitkeypad_5.setOnClickListener(dkol);
		digitkeypad_6.setOnClickListener(dkol);
		digitkeypad_7.setOnClickListener(dkol);
		digitkeypad_8.setOnClickListener(dkol);
		digitkeypad_9.setOnClickListener(dkol);
		digitkeypad_0.setOnClickListener(dkol);
		digitkeypad_c.setOnClickListener(dkol);
		digitkeypad_ok.setOnClickListener(dkol);
		// Binds this activity's @OnClick methods to views inside the keypad layout, such as its
		// close button.
		ViewUtils.inject(this, view);
		// One drawable with a 1 px gray border is shared by all twelve keys.
		GradientDrawable drawable = new GradientDrawable();
		drawable.setShape(GradientDrawable.RECTANGLE);
		int strokeWidth = 1; // 边框宽度（像素）
		drawable.setStroke(strokeWidth, getResources().getColor(R.color.gray_bg));
		digitkeypad_1.setBackgroundDrawable(drawable);
		digitkeypad_2.setBackgroundDrawable(drawable);
		digitkeypad_3.setBackgroundDrawable(drawable);
		digitkeypad_4.setBackgroundDrawable(drawable);
		digitkeypad_5.setBackgroundDrawable(drawable);
		digitkeypad_6.setBackgroundDrawable(drawable);
		digitkeypad_7.setBackgroundDrawable(drawable);
		digitkeypad_8.setBackgroundDrawable(drawable);
		digitkeypad_9.setBackgroundDrawable(drawable);
		digitkeypad_0.setBackgroundDrawable(drawable);
		digitkeypad_c.setBackgroundDrawable(drawable);
		digitkeypad_ok.setBackgroundDrawable(drawable);
	}
	/**
	 * Presets the entry and the digit limit, trimming num and placing the cursor at its end.
	 */
	public void initInputLable(String num, int length) {
		digitnum = num.trim();
		this.length = length;
		digitkeypad_edittext.setText(digitnum);
		digitkeypad_edittext.setSelection(digitnum.length());
	}
	//跳转界面
	@OnClick(R.id.jump_out_btn)
	public void showSupportBanks(View v){
		startActivity(new Intent(AuthActivity.this, SupportBankActivity.class));
	}
	public void back(View v){
		BackActivity.backState(v);
	}
	/**
	 * Edits digitnum from key presses, then writes it into the hidden field, which fires the
	 * current popup's watcher.
	 */
	private class DigitPasswordKeypadOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Box i+1 sits at index i, so after a deletion the box at the new length is the one
			// that lost its digit.
			TextView[] txt = {textView1, textView2, textView3, textView4,textView5,textView6};
			switch (v.getId()) {
			case R.id.digitkeypad_1:
				// A full entry ignores further digits by returning before the field is rewritten,
				// so the watcher does not fire again.
				if (digitnum.length() != length){
					digitnum += 1;
				}else{
					return ;
				}
				break;
			case R.id.digitkeypad_2:
				if (digitnum.length() != length){
					digitnum += 2;
				}else{
					return ;
				}
				break;
			case R.id.digitkeypad_3:
				if (digitnum.length() != length){
					digitnum += 3;
				}else{
					return ;
				}
				break;
			case R.id.digitkeypad_4:
				if (digitnum.length() != length){
					digitnum += 4;
				}else{
					return ;
				}
				break;
			case R.id.digitkeypad_5:
				if (digitnum.length() != length){
					digitnum += 5;
				}else{
					return ;
				}
				break;
			case R.id.digitkeypad_6:
				if (digitnum.length() != length){
					digitnum += 6;
				}else{
					return ;
				}
				break;
			case R.id.digitkeypad_7:
				if (digitnum.length() != length){
					digitnum += 7;
				}else{
					return ;
				}
				break;
			case R.id.digitkeypad_8:
				if (digitnum.length() != length){
					digitnum += 8;
				}else{
					return ;
				}
				break;
			case R.id.digitkeypad_9:
				if (digitnum.length() != length){
					digitnum += 9;
				}else{
					return ;
				}
				break;
			case R.id.digitkeypad_0:
				if (digitnum.length() != length){
					digitnum += 0;
				}else{
					return ;
				}
				break;
			// This key leaves digitnum unchanged but still rewrites the field below, firing the
			// watcher with the current length.
			case R.id.digitkeypad_c:
				break;
			case R.id.digitkeypad_ok:
				// digitkeypad_ok removes the last digit: "1234" becomes "123" and txt[3], box 4,
				// turns white again; on an empty entry nothing is removed.
				if (digitnum.length() > 0) {
					digitnum = digitnum.substring(0, digitnum.length() - 1);
					txt[digitnum.length()].setTextColor(Color.WHITE);
				}
				break;
			}
			// setText replaces the whole text, so the watcher's count equals digitnum's length; at
			// 6 the popup moves to its next step.
			digitkeypad_edittext.setText(digitnum);
			digitkeypad_edittext.setSelection(digitnum != null ? digitnum.length() : 0);
		}
	}
}

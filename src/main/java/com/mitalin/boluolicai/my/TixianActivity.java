/*
 * Runs the withdrawal screen. On creation and on each resume it posts a phone-keyed account detail
 * request, fills the masked card, balance and bank-branch fields from the reply, and keeps the
 * server's card and address values for submission. Tapping submit first asks the server whether a
 * pay password exists. With content "0" it sends the user off to set one, and with "1" it opens a
 * full-screen popup keypad; either path runs only if the balance covers the typed amount. The
 * keypad builds up digitnum and mirrors it into a hidden EditText, whose watcher fills six boxes
 * and fires the withdrawal request at six characters. Success opens the result screen and
 * finishes; a rejected code vibrates and rebuilds the keypad.
 */
package com.mitalin.boluolicai.my;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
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
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.mitalin.boluolicai.R;
import com.mitalin.buluolicai.utils.BackActivity;
import com.mitalin.buluolicai.utils.ProessDilogs;
import com.mitalin.buluolicai.utils.QntUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提现界面
 * 
 */
public class TixianActivity extends FragmentActivity {

	/**
	 * Shows the card as a masked label built in getData; openBank forwards this masked text.
	 */
	private TextView txtTiXianankNo;
	private LinearLayout loadingLayout;
	private ImageView loadingImage;
	private TextView txtTixianBaseMoney;
	private HttpUtils httpUtils;
	private EditText editTixianMoney;
	private SharedPreferences sharedPreferences;
	/**
	 * Its phone entry fills the %s slot of every request URL in this class; the cast assumes the
	 * stored values read as strings.
	 */
	private Map<String, String> userInfo;
	private String stringPhone;
	/**
	 * Holds the content flag from the pay-password check: "0" means no password, "1" means one is
	 * set. It reads "false" until the first reply.
	 */
	private String isSetPayPassword = "false";
	private PopupWindow popupWindow;
	/**
	 * The inflated keypad layout, replaced with a new one on each setup call.
	 */
	private View keyboardView ;
	private TextView payBox1, payBox2, payBox3,
			payBox4, payBox5, payBox6;
	private TextView keyboardTextHint;
	/**
	 * Read only by getDataURL, where null decides whether the keypad loader appears.
	 */
	private String payPasswordCache;
	/**
	 * 职责:用于控制手机振动效果
	 */
	private Vibrator vibrator = null;
	/**
	 * 职责:用于存放数字密码的内容
	 */
	private String digitnum = "";
	/**
	 * 职责:用于控制显示输入的数字密码长度
	 */
	private int length = 6;
	private Button digitkeypad_0, digitkeypad_1, digitkeypad_2, digitkeypad_3,
			digitkeypad_4, digitkeypad_5, digitkeypad_6, digitkeypad_7,
			digitkeypad_8, digitkeypad_9;
	private Button digitkeypad_c;// 清除按钮
	private ImageButton digitkeypad_ok;// 删除按钮
	private EditText digitkeypad_edittext;// 显示密码输入的格子
	private String stringProvince_code;// 银行帐号的省 字符串
	private String stringCity_code;// 银行帐号市的那个字符串
	private String stringBankName;
	private String stringUserName;// 银行的用户
	private TextView txtProvince;
	private TextView txtCity;
	/**
	 * Server bank_address, displayed and submitted unless province_code is "null".
	 */
	private String Sbank_address;
	private TextView txtKaiHuBank;
	private String provinceExtra;// 复制省信息
	private String cityExtra;// 市的复制文本
	private String bankExtra;// 银行的复制文本
	private LinearLayout kaihuBankLayout;
	private LinearLayout kaihuBankSearchLayout;
	/**
	 * Raw is_six_bank string from the account reply; null until the first reply arrives.
	 */
	private String bankLiuFlag;// 银行卡是否是六银行限额
	private LinearLayout keyboardLoadingLayout;
	private ImageView keyboardLoadingImage;
	/**
	 * Six-character string read back from the keypad field when the watcher sees count 6, sent as
	 * pay_passwd.
	 */
	private String payPassword;// 输入的密码值
	private String bank_code;
	/**
	 * Full card number from the account reply, sent as bank_card; only a masked form is ever
	 * shown.
	 */
	private String payBankCard;
	private String Yu_e; // 账户余额
	// 头部虚拟条
	@ViewInject(R.id.statusBarview)
	private View statusBarview;

	// 存管操作完成后由 XinWangWebViewActivity 关闭
	public static TixianActivity tiXianActivity;

	// 生命周期的方法

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Publishes this instance through the static field so another screen can finish it; a
		// later onCreate overwrites it.
		tiXianActivity = this;
		setContentView(R.layout.boluo_my_tixian);
		ViewUtils.inject(this);
		// Order matters: initView must set userInfo, httpUtils and loadingImage before getData
		// uses them. getData is posted here, again by the direct onResume call below, and again
		// when the system resumes the activity, and each reply overwrites the same fields.
		initView();
		getData();
		// Runs right after getData is posted and before its asynchronous reply, so bankLiuFlag is
		// still null here; the reply later sets the branch rows itself from is_six_bank.
		getWindows();
		onResume();
	}

	@Override
	protected void onResume() {
		super.onResume();
		getData();
	}

	// 初始化控制器
	@SuppressLint({ "CommitTransaction", "CommitPrefEdits" })
	private void initView() {
		loadingLayout = (LinearLayout) findViewById(R.id.jiazai_layout_tixian);
		loadingImage = (ImageView) findViewById(R.id.DomeJiazai_tian);
		// Used only when the server rejects a withdrawal, to buzz a short pattern.
		vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
		txtTiXianankNo = (TextView) findViewById(R.id.TixianBankNo);
		txtTixianBaseMoney = (TextView) findViewById(R.id.TixianBaseMoney);
		editTixianMoney = (EditText) findViewById(R.id.TixianMoney);
		txtProvince = (TextView) findViewById(R.id.Pro_Text);
		txtKaiHuBank = (TextView) findViewById(R.id.KaiHuBankSou);
		// P, C and B are fallback province, city and branch texts, shown and submitted only when
		// the server reports province_code as "null".
		provinceExtra = getIntent().getStringExtra("P");
		cityExtra = getIntent().getStringExtra("C");
		bankExtra = getIntent().getStringExtra("B");
		txtCity = (TextView) findViewById(R.id.City_Text);
		sharedPreferences = getSharedPreferences("userinfo", Context.MODE_PRIVATE);
		userInfo = (Map<String, String>) sharedPreferences.getAll();
		httpUtils = new HttpUtils();
		// Finds keyboardHint in the page layout; setup later points this field at the keypad's own
		// hint view.
		keyboardTextHint = (TextView) findViewById(R.id.keyboardHint);

	}

	// 设置沉浸式状态栏
	private void getWindows() {
		// On API 19 and up the status bar turns translucent and content draws under it, so the
		// placeholder statusBarview is made visible to take that space.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			statusBarview.setVisibility(View.VISIBLE);

		}

		// 是否隐藏开户行号
		if (QntUtils.getBoolean(bankLiuFlag)) {
			findViewById(R.id.layout_kaihuBank).setVisibility(View.GONE);
		} else {
			findViewById(R.id.layout_kaihuBank).setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 获取话的用户信息
	 */
	public void getData() {
		// 加载动画
		ProessDilogs.getProessAnima(loadingImage, this);
		// The stored phone keys the account-detail URL and is reused by submit and getDataURL.
		stringPhone = userInfo.get("phone");
		String tixianMainUrl = QntUtils.getURL("https://api.finance-app.example/v1/asset/%s/account/detail", stringPhone);
		httpUtils.send(HttpRequest.HttpMethod.POST, tixianMainUrl,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						// A failed request only closes the loader; all parsed fields keep the
						// previous reply's values, or stay null on the first call.
						ProessDilogs.closeAnimation(loadingImage, loadingLayout);
						Toast.makeText(getApplicationContext(), "请求失败",
								Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							JSONObject object = new JSONObject(responseInfo.result);
							// Any answer closes the loader; parsing below runs for any code. A
							// missing key throws JSONException and skips the remaining fields.
							if (object.getString("code").equals("10000")) {
								ProessDilogs.closeAnimation(loadingImage,
										loadingLayout);
							} else {
								ProessDilogs.closeAnimation(loadingImage,
										loadingLayout);
								Toast.makeText(getApplicationContext(),
										object.getString("desc"), Toast.LENGTH_SHORT).show();
							}
							JSONObject object2 = object
									.getJSONObject("content");
							// Kept for getDataURL: bank_code and the full card number go out as
							// request fields, and the address trio is sent unless province_code is
							// "null".
							bank_code = object2.getString("bank_code");
							payBankCard = object2.getString("pay_bankcard");
							Sbank_address = object2.getString("bank_address");
							stringProvince_code = object2
									.getString("province_code");
							stringCity_code = object2.getString("city_code");
							// 省份为"null"时使用传入的开户行信息
							if (stringProvince_code.equals("null")) {
								txtProvince.setText(provinceExtra);
								txtCity.setText(cityExtra);
								txtKaiHuBank.setText(bankExtra);
							} else {
								txtKaiHuBank.setText(Sbank_address);
								txtProvince.setText(stringProvince_code);
								txtCity.setText(stringCity_code);
							}
							// Yu_e keeps the raw balance string, which submit compares with the
							// typed amount through QntUtils.getDouble; only the formatted copy is
							// displayed.
							Yu_e = object2.getString("remain_balance");
							String formatMoney = QntUtils
									.getFormat(QntUtils.getDouble(Yu_e));// 格式化金额
							// The card label that follows joins getSubStringW over indices 0 to 4
							// and over length minus 4 to length with "****" between them, so the
							// full number stays off screen.
							txtTixianBaseMoney.setText(formatMoney);
							// 给银行卡号赋值
							txtTiXianankNo.setText(QntUtils.getSubStringW(
									payBankCard, 0, 4)
									+ "****"
									+ QntUtils.getSubStringW(payBankCard,
											payBankCard.length() - 4,
											payBankCard.length()));
							stringBankName = object2.getString("bank_name");
							stringUserName = object2.getString("holder");
							// is_six_bank picks the branch rows: "false" shows both the branch row
							// and its search row, "true" hides both, and any other value leaves
							// them as they were.
							bankLiuFlag = object2.getString("is_six_bank");
							kaihuBankLayout = (LinearLayout) findViewById(R.id.layout_kaihuBank);
							kaihuBankSearchLayout = (LinearLayout) findViewById(R.id.KaiHuBankSouSuo);
							// 根据是否为六大行决定是否显示开户行信息
							if (bankLiuFlag.equals("false")) {
								kaihuBankLayout.setVisibility(View.VISIBLE);
								kaihuBankSearchLayout
										.setVisibility(View.VISIBLE);
							} else if (bankLiuFlag.equals("true")) {
								kaihuBankLayout.setVisibility(View.GONE);
								kaihuBankSearchLayout.setVisibility(View.GONE);
							}

						} catch (JSONException e) {
							// A missing key stops parsing here, so the fields after it keep their
							// earlier values.
							e.printStackTrace();
						}

					}
				});

	}

	/**
	 * 点击当前绑定的银行卡，跳转到银行卡界面
	 * 
	 * @param v
	 */
	@OnClick(R.id.layout_tixian_onebank)
	public void openBank(View v) {
		Intent intent = new Intent();
		intent.setClass(TixianActivity.this, BankActivity.class);
		// Passes the masked label rather than payBankCard, together with the bank name and holder
		// from the last reply.
		intent.putExtra("bankNo", txtTiXianankNo.getText().toString());
		intent.putExtra("bankName", stringBankName);
		intent.putExtra("userName", stringUserName);
		startActivity(intent);
	}

	@OnClick(R.id.Tixian_Button_post)
	public void submit(final View v) {
		// 进行判断1.是不是已经设置了支付密码2.如果没有先去设置密码。并且提示，设置了的话直接弹出键盘
		ProessDilogs.getProessAnima(loadingImage, getApplicationContext());
		// The loader started above is closed when code is 10000, and again when getPopwindow2
		// opens the keypad.
		String TianSetMimas = QntUtils.getURL("https://api.finance-app.example/v1/member/%s/pay/password", stringPhone);
		httpUtils.send(HttpRequest.HttpMethod.POST, TianSetMimas,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						Toast.makeText(getApplicationContext(), "请求失败",
								Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							JSONObject objet = new JSONObject(responseInfo.result);
							if (objet.getString("code").equals("10000")) {
								ProessDilogs.closeAnimation(loadingImage,
										loadingLayout);
							}
							// content is the password flag. Both the "0" and "1" branches first
							// require the balance to cover the typed amount. Example: Yu_e
							// "100.00" and input "150" give 100 < 150, so only the over-balance
							// toast appears and no keypad opens.
							isSetPayPassword = objet.getString("content");
							// 提交金额应该和剩余金额作比较
							if (isSetPayPassword.equals("0")) {
								if (QntUtils.getDouble(Yu_e) >= QntUtils
										.getDouble(editTixianMoney.getText()
												.toString())) {
									// 为设置密码
									Toast.makeText(
											getApplicationContext(),
											"您没有设置密码，请设置密码",
											Toast.LENGTH_LONG).show();
									// Opens the password-setup screen while this screen stays
									// beneath it; returning triggers onResume and a fresh getData.
									startActivity(new Intent(
											TixianActivity.this,
											PayFirstMoneyActivity.class));
								} else {
									Toast.makeText(
											getApplicationContext(),
											"您输入的金额大于您的余额，请重新输入",
											Toast.LENGTH_SHORT).show();
								}
							} else if (isSetPayPassword.equals("1")) {
								// 进行比较用户输入的余额与系统余额作比较
								if (QntUtils.getDouble(Yu_e) >= QntUtils
										.getDouble(editTixianMoney.getText()
												.toString())) {
									// 弹窗进行密码输入
									getPopwindow2(v);
								} else {
									Toast.makeText(
											getApplicationContext(),
											"您输入的金额大于您的余额，请重新输入",
											Toast.LENGTH_SHORT).show();
								}
							} else {
								// No keypad has been set up before the first one opens.
								if (payBox1 != null) {
									getClear();
								}
								Toast.makeText(getApplicationContext(), "未知错误",
										Toast.LENGTH_SHORT).show();
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});

	}

	// 数字键盘的弹窗消息
	private void getPopwindow2(final View v) {
		// setup inflates a brand-new keypad view and PopupWindow each time, so the resets below
		// and the watcher apply to that fresh instance.
		setup();
		keyboardTextHint.setText("请输入密码");
		// Cleared before the watcher is attached, so this empty text fires no callback.
		digitkeypad_edittext.setText("");
		digitnum = "";
		popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
		ProessDilogs.closeAnimation(loadingImage, loadingLayout);
		// All six boxes start white, meaning unfilled; getCounts turns them black as digits
		// arrive.
		getClear();
		digitkeypad_edittext.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// The click listener always replaces the whole text with digitnum, so count equals
				// the new length. Pressing the third digit sets "123", count is 3 and payBox3
				// turns black. Deleting from "123" to "12" gives count 2, which re-blackens
				// payBox2 while the listener whitens payBox3.
				getCounts(count);
				// At six characters the password is read back from the keypad's EditText and
				// submitted. Digit taps at six return before setText, so extra taps add no
				// request; deleting and retyping a digit submits again.
				if (count == 6) {
					payPassword = ((EditText) keyboardView
							.findViewById(R.id.digitpadedittext)).getText()
							.toString();
					getDataURL(v);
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
	 * Needs setup first: the six box fields are null until a keypad has been inflated.
	 */
	private void getClear() {
		payBox1.setTextColor(Color.WHITE);
		payBox2.setTextColor(Color.WHITE);
		payBox3.setTextColor(Color.WHITE);
		payBox4.setTextColor(Color.WHITE);
		payBox5.setTextColor(Color.WHITE);
		payBox6.setTextColor(Color.WHITE);
	}

	/**
	 * 根据计算的数值设置颜色值
	 * 
	 * @param count 已输入的位数
	 */
	public void getCounts(int count) {
		// Each box shows its own position number (box 3 shows "3"), never the digit pressed, and
		// turns from white to black to mark it filled. A count of 0 or above 6 changes nothing, so
		// clearing the text alone does not whiten boxes.
		switch (count) {
			case 1:
				payBox1.setTextColor(Color.BLACK);// 设置字体的颜色值
				payBox1.setText(count + "");// 设置字体内容
				break;
			case 2:
				payBox2.setTextColor(Color.BLACK);
				payBox2.setText(count + "");
				break;
			case 3:
				payBox3.setTextColor(Color.BLACK);
				payBox3.setText(count + "");
				break;
			case 4:
				payBox4.setTextColor(Color.BLACK);
				payBox4.setText(count + "");
				break;
			case 5:
				payBox5.setTextColor(Color.BLACK);
				payBox5.setText(count + "");
				break;
			case 6:
				payBox6.setTextColor(Color.BLACK);
				payBox6.setText(count + "");
				break;
		}

	}

	// 数字键盘的数据传值点击方法
	public void getDataURL(final View v) {
		// The keypad's own loader covers the popup only while payPasswordCache is null.
		if (payPasswordCache == null) {
			keyboardLoadingLayout.setVisibility(View.VISIBLE);
			ProessDilogs.getProessAnima(keyboardLoadingImage, this);
		}
		// 提现的接口
		String ToxianSuccessUrl = QntUtils.getURL("https://api.finance-app.example/v1/asset/%s/reflect", stringPhone);
		// reflect_money is sent as typed, and pay_passwd is the six-character string read by the
		// watcher.
		RequestParams params = new RequestParams();
		params.addBodyParameter("bank_code", bank_code);
		params.addBodyParameter("bank_card", payBankCard);
		params.addBodyParameter("reflect_money", editTixianMoney.getText()
				.toString());
		params.addBodyParameter("pay_passwd", payPassword);
		// Must match the branch in getData so the address submitted is the one the user saw: the
		// intent extras when province_code is "null", otherwise the server values (null when the
		// account detail request failed).
		if ("null".equals(stringProvince_code)) {
			params.addBodyParameter("bank_address",
					getIntent().getStringExtra("B"));
			params.addBodyParameter("province",
					getIntent().getStringExtra("P"));
			params.addBodyParameter("city", getIntent().getStringExtra("C"));
		} else {
			params.addBodyParameter("bank_address", Sbank_address);
			params.addBodyParameter("province", stringProvince_code);
			params.addBodyParameter("city", stringCity_code);
		}
		httpUtils.send(HttpRequest.HttpMethod.POST, ToxianSuccessUrl, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						// A network failure closes only the keypad loader; the popup keeps its six
						// digits, and further digit taps at six add nothing.
						ProessDilogs.closeAnimation(keyboardLoadingImage,
								keyboardLoadingLayout);
						Toast.makeText(getApplicationContext(),
								"提现请求失败，请重新提现", Toast.LENGTH_SHORT)
								.show();

					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							JSONObject json = new JSONObject(responseInfo.result);
							String stringCode = json.getString("code");
							String stringDesc = json.getString("desc");
							// code is compared as an int here, unlike the string compare in
							// getData and submit.
							if (QntUtils.getInt(stringCode) == 10000) {
								ProessDilogs.closeAnimation(
										keyboardLoadingImage,
										keyboardLoadingLayout);
								// getResultTivity finishes this activity. The resets after it set
								// empty text, whose count-0 callback leaves the boxes untouched.
								getResultTivity();
								digitkeypad_edittext.setText("");
								digitnum = "";
								Toast.makeText(getApplicationContext(), "提现成功",
										Toast.LENGTH_SHORT).show();
							} else {
								getClear();
								ProessDilogs.closeAnimation(
										keyboardLoadingImage,
										keyboardLoadingLayout);
								// Following the Vibrator pattern format, this waits 100 ms, buzzes
								// 50 ms, pauses 100 ms, buzzes 50 ms and pauses 100 ms; repeat
								// index -1 plays it once.
								vibrator.vibrate(new long[] { 100, 50, 100, 50,
										100 }, -1);
								Toast.makeText(getApplicationContext(),
										stringDesc, Toast.LENGTH_SHORT).show();
								// Rebuilds the keyboard with empty boxes and digitnum cleared so
								// the password can be entered again, in place of the old one.
								popupWindow.dismiss();
								getPopwindow2(v);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

				});

	}

	// 选择开户行所在省份
	@OnClick(R.id.Main_kaihuBankAdd)
	public void openKaihuBank(View v) {
		// Only bank_code travels to the province list, and finish() removes this screen from the
		// back stack.
		Intent intent = new Intent();
		intent.putExtra("bank_code", bank_code);
		intent.setClass(TixianActivity.this, TixianKaihuBankListProvince.class);
		startActivity(intent);
		finish();
	}

	private void getResultTivity() {
		Intent intent = new Intent();
		// money carries the amount text exactly as typed. finish() after startActivity means Back
		// from the result screen does not return here.
		intent.putExtra("money", editTixianMoney.getText().toString());
		ProessDilogs.closeAnimation(loadingImage, loadingLayout);
		intent.setClass(TixianActivity.this, TixianResultActivity.class);
		startActivity(intent);
		finish();
	}

	/**
	 * 弹窗数字键盘
	 */
	public void setup() {

		// With a null root the keypad is inflated without parent layout params, and the
		// PopupWindow then spans the full width and height.
		keyboardView = getLayoutInflater().inflate(
				R.layout.control_digitpasswordkeypad, null);
		popupWindow = new PopupWindow(keyboardView,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		payBox1 = (TextView) keyboardView.findViewById(R.id.pay_box1);
		payBox2 = (TextView) keyboardView.findViewById(R.id.pay_box2);
		payBox3 = (TextView) keyboardView.findViewById(R.id.pay_box3);
		payBox4 = (TextView) keyboardView.findViewById(R.id.pay_box4);
		payBox5 = (TextView) keyboardView.findViewById(R.id.pay_box5);
		payBox6 = (TextView) keyboardView.findViewById(R.id.pay_box6);
		keyboardTextHint = (TextView) keyboardView
				.findViewById(R.id.keyboardHint);
		keyboardLoadingLayout = (LinearLayout) keyboardView
				.findViewById(R.id.jiazai_layout_tixian_mimasuj);
		keyboardLoadingImage = (ImageView) keyboardView
				.findViewById(R.id.DomeJiazai_tian_mimasuj);
		// The keypad loader starts hidden; getDataURL shows it while a withdrawal is in flight.
		keyboardLoadingLayout.setVisibility(View.GONE);
		digitkeypad_1 = (Button) keyboardView.findViewById(R.id.digitkeypad_1);
		digitkeypad_2 = (Button) keyboardView.findViewById(R.id.digitkeypad_2);
		digitkeypad_3 = (Button) keyboardView.findViewById(R.id.digitkeypad_3);
		digitkeypad_4 = (Button) keyboardView.findViewById(R.id.digitkeypad_4);
		digitkeypad_5 = (Button) keyboardView.findViewById(R.id.digitkeypad_5);
		digitkeypad_6 = (Button) keyboardView.findViewById(R.id.digitkeypad_6);
		digitkeypad_7 = (Button) keyboardView.findViewById(R.id.digitkeypad_7);
		digitkeypad_8 = (Button) keyboardView.findViewById(R.id.digitkeypad_8);
		digitkeypad_9 = (Button) keyboardView.findViewById(R.id.digitkeypad_9);
		digitkeypad_0 = (Button) keyboardView.findViewById(R.id.digitkeypad_0);
		digitkeypad_c = (Button) keyboardView
				.findViewById(R.id.digitkeypad_c);
		digitkeypad_ok = (ImageButton) keyboardView
				.findViewById(R.id.digitkeypad_ok);
		// Looks up the keypad hint a second time in the same view, replacing the page-layout hint
		// view that initView stored.
		keyboardTextHint = (TextView) keyboardView.findViewById(R.id.keyboardHint);
		keyboardTextHint.setText("请输入密码");

		digitkeypad_edittext = (EditText) keyboardView
				.findViewById(R.id.digitpadedittext);
		// The EditText stays hidden: it only carries digitnum so that the watcher from
		// getPopwindow2 sees each change.
		digitkeypad_edittext.setVisibility(View.GONE);
		// 设置每个button控件的点击事件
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

		// Binds this activity's xUtils-annotated handlers, such as closeKeypad on digitkeypad_c,
		// against the newly inflated keypad view.
		ViewUtils.inject(this, keyboardView);

		// A single rectangle with a 1-pixel gray_bg stroke becomes the background of all twelve
		// keys.
		GradientDrawable drawable = new GradientDrawable();
		drawable.setShape(GradientDrawable.RECTANGLE);
		drawable.setStroke(1, getResources().getColor(R.color.gray_bg));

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
	 * Trims input, stores it and the length cap, then writes it into the keypad field with the
	 * cursor at its end. digitkeypad_edittext must already exist from setup. Six characters here
	 * trigger the watcher and its submission.
	 */
	public void initInputLable(String input, int length) {
		this.digitnum = input.trim();
		this.length = length;
		digitkeypad_edittext.setText(digitnum);
		digitkeypad_edittext.setSelection(digitnum.length());
	}

	@OnClick(R.id.digitkeypad_c)
	public void closeKeypad(View v){
		// Dismissing keeps digitnum; the next getPopwindow2 resets it when it builds a new keypad.
		popupWindow.dismiss();
	}
	/**
	 * 弹窗键盘的点击事件
	 */
	private class DigitPasswordKeypadOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.digitkeypad_1:
					// A digit is appended only while digitnum is shorter than length, which is 6.
					// At the cap the method returns before setText, so the watcher gets no
					// callback. digitnum += 1 appends the character "1" through string
					// concatenation.
					if (digitnum.length() != length) {
						digitnum += 1;
					} else {
						return;
					}
					break;
				case R.id.digitkeypad_2:
					if (digitnum.length() != length) {
						digitnum += 2;
					} else {
						return;
					}
					break;
				case R.id.digitkeypad_3:
					if (digitnum.length() != length) {
						digitnum += 3;
					} else {
						return;
					}
					break;
				case R.id.digitkeypad_4:
					if (digitnum.length() != length) {
						digitnum += 4;
					} else {
						return;
					}
					break;
				case R.id.digitkeypad_5:
					if (digitnum.length() != length) {
						digitnum += 5;
					} else {
						return;
					}
					break;
				case R.id.digitkeypad_6:
					if (digitnum.length() != length) {
						digitnum += 6;
					} else {
						return;
					}
					break;
				case R.id.digitkeypad_7:
					if (digitnum.length() != length) {
						digitnum += 7;
					} else {
						return;
					}
					break;
				case R.id.digitkeypad_8:
					if (digitnum.length() != length) {
						digitnum += 8;
					} else {
						return;
					}
					break;
				case R.id.digitkeypad_9:
					if (digitnum.length() != length) {
						digitnum += 9;
					} else {
						return;
					}
					break;
				case R.id.digitkeypad_0:
					if (digitnum.length() != length) {
						digitnum += 0;
					} else {
						return;
					}
					break;
				// Removes the last digit and whitens the box whose index is the new length: "1234"
				// becomes "123" and txt[3], payBox4, turns white. On an empty string nothing is
				// removed, but setText below still runs with count 0.
				case R.id.digitkeypad_ok:
					if (digitnum.length() > 0) {
						TextView[] txt = {payBox1, payBox2, payBox3, payBox4,
								payBox5, payBox6};
						digitnum = digitnum.substring(0, digitnum.length() - 1);
						txt[digitnum.length()].setTextColor(Color.WHITE);// 删除时将最后一个输入为白色

					}
					break;
				default:
					break;
			}
			// Each accepted key rewrites the whole hidden field, which keeps the watcher's count
			// equal to the new length; the cursor then moves to the end.
			digitkeypad_edittext.setText(digitnum);
			digitkeypad_edittext.setSelection(digitnum == null ? 0 : digitnum
					.length());
		}
	}

	public void back(View v) {
		// Hands back navigation to BackActivity.backState with the tapped view.
		BackActivity.backState(v);
	}

}

/*
 * Runs the order-confirmation screen for one product purchase: it loads the user's balance, bank
 * card and identity data, finds the shortfall between the purchase amount and the balance, and
 * offers available red packets. The confirm button either starts a bank recharge for the shortfall
 * or opens a full-screen six-digit keypad popup. A successful recharge comes back through
 * mHandler, which restarts this screen with the same extras. Entering the sixth digit submits the
 * order and opens the result screen. Amounts, red packet id, password and keypad views live in
 * shared fields, so setup must run before anything shows the popup.
 */
package com.mitalin.boluolicai.touzi;

import android.annotation.SuppressLint;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.mitalin.boluolicai.R;
import com.mitalin.boluolicai.my.BankActivity;
import com.mitalin.buluolicai.utils.ActivityCollector;
import com.mitalin.buluolicai.utils.ProessDilogs;
import com.mitalin.buluolicai.utils.QntUtils;
import com.zenbevio.pay.utils.BaseHelper;
import com.zenbevio.pay.utils.MobileSecurePayer;

import java.text.DecimalFormat;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChanpindetailsBuyActivity extends FragmentActivity {
	private Context context;
	@ViewInject(R.id.btn_touzi_chanpindetails_yue)
	private CheckBox btn_touzi_chanpindetails_yue;
	/**
	 * Purchase amount exactly as received in the "money" extra; it is sent unchanged as
	 * start_money and total_fee, and passed on when the screen restarts.
	 */
	private String stringBuyMoney;
	private String stringBalanceMoney;
	/**
	 * Shortfall text from QntUtils.getFormat; shown when it is zero or positive.
	 */
	private String stringRealityMoney;

	/**
	 * Parsed amounts. intRealityMoney is buy minus balance and goes negative when the balance
	 * exceeds the purchase; confirm treats any value that is not above zero as "no recharge
	 * needed".
	 */
	private double intBuyMoney;
	private double intBalanceMoney;
	private double intRealityMoney;

	/**
	 * Two-decimal pattern, e.g. 700 becomes "700.00"; used only by the balance checkbox listener.
	 */
	private DecimalFormat df = new DecimalFormat("0.00");

	// 显示金额
	@ViewInject(R.id.tvChanpinDetails_ShowRealityMoney) private TextView tvShowRealityMoney;
	@ViewInject(R.id.tvChanpinDetails_ShowBuyMoney) private TextView tvShowBuyMoney;
	@ViewInject(R.id.tvChanpinDetails_balanceMoney) private TextView tvShowBalanceMoney;

	// 支付密码弹框
	private PopupWindow popupWindow;
	private EditText digitkeypad_edittext;
	private ImageButton digitkeypad_ok;
	/**
	 * Root of the inflated keypad popup, built in setup; getData and confirm also pass it as the
	 * anchor for showing the popup.
	 */
	private View view;
	private Button digitkeypad_1;
	private Button digitkeypad_2;
	private Button digitkeypad_3;
	private Button digitkeypad_4;
	private Button digitkeypad_5;
	private Button digitkeypad_6;
	private Button digitkeypad_7;
	private Button digitkeypad_8;
	private Button digitkeypad_9;
	private Button digitkeypad_0;
	private Button digitkeypad_c;

	// 键盘提示文字
	private TextView keyboardTextHint;

	// 传递的支付密码
	private String payPassword1;
	/**
	 * The six entered digits read back from the hidden edit text and sent as pay_passwd.
	 */
	private String payPassword2;
	/**
	 * Digits typed so far, never longer than length; each keypad press rebuilds it and copies it
	 * into the hidden edit text.
	 */
	private String digitnum = "";// 格式化和记录当前输入的数据
	/**
	 * Maximum number of digits the keypad accepts; initInputLable can change it.
	 */
	private int length = 6;
	/**
	 * Preferences file "userinfo": it supplies phone and receives stringBuyMoney for the red
	 * packet screen.
	 */
	private SharedPreferences share;

	private LinearLayout linearLayout2;
	private ImageView imageView2;

	// 充值所需参数
	private HttpUtils httpUtils;
	private String phone;
	private String bankCode;
	/**
	 * Shortfall text sent as charge_money when recharging.
	 */
	private String format;
	private String idCard;
	private String real_name;

	/**
	 * Response code of the latest account-detail request.
	 */
	private String code;
	private String chanPinId;
	/**
	 * Receives payment results from MobileSecurePayer; created in onCreate.
	 */
	private Handler mHandler;
	/**
	 * Red packet chosen for the order: hongbao fills these from its list, and onActivityResult
	 * fills them from the red packet screen. The id is sent with the order.
	 */
	private String redPacketMoney;
	private String redPacketID;

	private String rate;
	private String time_limit;
	private String product_name;

	@ViewInject(R.id.statusBarview) private View statusBarview;
	@ViewInject(R.id.llgoMyHongbao) private LinearLayout llgoMyHongbao;
	@ViewInject(R.id.tvChanpinDetails_redPacketMoney) private TextView tvChanpinDetails_redPacketMoney;
	@ViewInject(R.id.DomeJiazai_tian1) private ImageView imageView;
	@ViewInject(R.id.jiazai_layout_tixian1) private LinearLayout linearLayout;

	@ViewInject(R.id.tvsingle_amt)private TextView tvsingle_amt;
	@ViewInject(R.id.tvday_amt)private TextView tvday_amt;
	@ViewInject(R.id.tvChanpinDetails_ShowBankName)private TextView tvShowBankName;
	@ViewInject(R.id.tvChanpinDetails_ShowBankCard)private TextView tvShowBankCard;
	@ViewInject(R.id.ivbankImage)private ImageView ivbankImage;
	private String xinshou;
	/**
	 * Most recent instance, assigned in onCreate.
	 */
	public static ChanpindetailsBuyActivity instance;

	/**
	 * Order matters: getUserInFo sets phone and stringBuyMoney, which the requests need. setup
	 * creates view and popupWindow, which getData's callback may show.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.boluo_touzi_chanpindetails_buy);
		ViewUtils.inject(this);
		ActivityCollector.addActivity(this);
		instance=this;
		context = this;
		mHandler =createHandler();
		httpUtils = new HttpUtils();
		share = getSharedPreferences("userinfo", MODE_PRIVATE);
		// The editor is used by openHongbao to pass the purchase amount to the red packet screen.
		editor= share.edit();
		// On API 19 and above, the status bar becomes translucent and the placeholder
		// statusBarview is shown to occupy its space.
		if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.KITKAT) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			statusBarview.setVisibility(View.VISIBLE);
		}
		getUserInFo();
		setup();
		getData(view);
		hongbao();
	}
    @Override
	protected void onResume() {
		// Refreshes balance and bank data after returning from recharge or bank screens. On first
		// launch onResume follows onCreate, so getData's three requests are sent twice.
		super.onResume();
		getData(view);

	}
	/**
	 * 得到个人账户信息
	 */
	private void getUserInFo() {
		// Reads the launch data. chanPinId, time_limit, product_name and xinshou must be present:
		// calling toString or equals on a missing extra throws NullPointerException.
		phone = getSharedPreferences("userinfo", MODE_PRIVATE).getString("phone", null);

		stringBuyMoney = getIntent().getStringExtra("money");
		chanPinId = getIntent().getStringExtra("chanPinId").toString();
		time_limit=getIntent().getStringExtra("time_limit").toString();
		product_name=getIntent().getStringExtra("product_name").toString();
		rate=getIntent().getStringExtra("rate");
		xinshou=getIntent().getStringExtra("xinshou");
		// The red packet row is hidden for the newcomer value and shown for the other value; any
		// other string leaves the layout's default visibility.
		if(xinshou.equals("新手")){
			llgoMyHongbao.setVisibility(View.GONE);
		}else if(xinshou.equals("不是新手")){
			llgoMyHongbao.setVisibility(View.VISIBLE);
		}
	}


	/**
	 * 账户信息
	 */
	private void getData(final View v) {
		// Shows the loading animation; the first callback closes it only on failure or when the
		// code is "10000".
		ProessDilogs.getProessAnima(imageView,context);

		String tixianMainUrl = QntUtils.getURL(
				"https://api.wealth-app.example/v1/asset/%s/account/detail", phone);

		// Account detail request: provides the balance, the card used for recharging and the
		// shortfall.
		httpUtils.send(HttpMethod.POST, tixianMainUrl,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						ProessDilogs.closeAnimation(imageView,linearLayout);
						Toast.makeText(getApplicationContext(), "请求失败", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							JSONObject jsonObject = new JSONObject(responseInfo.result);
							code=jsonObject.getString("code");
							if(code.equals("10000")){
								// Parsing continues even when the code differs; in that case the
								// spinner stays visible.
								ProessDilogs.closeAnimation(imageView,linearLayout);
							}
							JSONObject jsonObject2 = jsonObject
									.getJSONObject("content");
							stringBalanceMoney = jsonObject2
									.getString("remain_balance");
							bankCode= jsonObject2.getString("pay_bankcard");
							
							
							tvShowBalanceMoney.setText("余额支付 "
									+ stringBalanceMoney);
							intBalanceMoney = QntUtils
									.getDouble(stringBalanceMoney);

							intBuyMoney = QntUtils.getDouble(stringBuyMoney);
							// Example: buy 1000, balance 300 gives 700, which is recharged; buy
							// 500, balance 800 gives -300, which is shown as "0".
							intRealityMoney = intBuyMoney - intBalanceMoney;
							// 充值金额
							format = QntUtils.getFormat(intRealityMoney);

							// Exact equality occurs after a recharge that topped the balance up to
							// the purchase amount; the keypad then opens with no further tap.
							if (intBuyMoney == intBalanceMoney) {
								Toast.makeText(getApplicationContext(), "充值成功！继续投标", Toast.LENGTH_SHORT).show();
								getPopwindow2(v);
 							}

							stringRealityMoney = QntUtils
									.getFormat(intRealityMoney);
							if (intRealityMoney < 0) {
								tvShowRealityMoney.setText("0");
							} else {
								tvShowRealityMoney
										.setText(stringRealityMoney);
							}

							tvShowBuyMoney.setText(stringBuyMoney);

							// A new listener is attached on each response. Ticking shows the net
							// amount and unticking shows the full price; it changes the display
							// only, because confirm ignores the checkbox.
							btn_touzi_chanpindetails_yue
									.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

										@Override
										public void onCheckedChanged(
												CompoundButton buttonView, boolean isChecked) {
											if (btn_touzi_chanpindetails_yue
													.isChecked()) {
												if (intRealityMoney < 0) {
													tvShowRealityMoney
															.setText("0");
												} else if (intRealityMoney >= 0) {
													tvShowRealityMoney
															.setText(df.format(
																	intRealityMoney)
																	+ "");
												}
											} else {
												tvShowRealityMoney
														.setText(stringBuyMoney);
											}

										}
									});

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
		//获取个人信息
		String idCardUrl=QntUtils.getURL("https://api.wealth-app.example/v1/member/%s/real/pay/info", phone);
		// Identity data needed by chongzhi. Failures are ignored, so idCard and real_name keep
		// their earlier values, which are null until the first success.
		httpUtils.send(HttpMethod.POST, idCardUrl,new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {

			}
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {

				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					JSONObject jsonObject2=jsonObject.getJSONObject("content");
					// optString yields an empty string rather than throwing when a key is absent.
					idCard=jsonObject2.optString("id_card");
					real_name =jsonObject2.optString("real_name");
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		});

		// 银行卡号
		String bankurl = QntUtils.getURL("https://api.wealth-app.example/v1/asset/%s/account/detail",
				phone);

		// Same account-detail URL as above, used again here to fill the bank card block.
		httpUtils.send(HttpMethod.POST, bankurl,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							JSONObject jsonObject = new JSONObject(responseInfo.result);
							JSONObject jsonObject2 = jsonObject
									.getJSONObject("content");
							String bankCard = jsonObject2.getString("pay_bankcard");
							// Masked card number built from the slice at 0..4 and the last four
							// positions, joined by "****".
							tvShowBankCard.setText(QntUtils.getSubStringW(bankCard, 0, 4)+"****"+QntUtils.getSubStringW(bankCard, bankCard.length()-4, bankCard.length()));
							tvShowBankName.setText(jsonObject2.getString("bank_name"));
							tvday_amt.setText("单日限额"+(jsonObject2.getString("day_amt")));
							tvsingle_amt.setText("单笔限额"+(jsonObject2.getString("single_amt")));
							String stringBank_code=jsonObject2.getString("bank_code");
							// Maps bank_code to a bank logo; any code not listed falls back to the
							// li03060000 drawable.
							if(stringBank_code.equals("01020000")){
								ivbankImage.setBackgroundResource(R.drawable.li01020000);
							}else if(stringBank_code.equals("01030000")){
								ivbankImage.setBackgroundResource(R.drawable.li01030000);
							}else if(stringBank_code.equals("01040000")){
								ivbankImage.setBackgroundResource(R.drawable.li01040000);
							}else if(stringBank_code.equals("01050000")){
								ivbankImage.setBackgroundResource(R.drawable.li01050000);
							}else if(stringBank_code.equals("03080000")){
								ivbankImage.setBackgroundResource(R.drawable.li03080000);
							}else if(stringBank_code.equals("03100000")){
								ivbankImage.setBackgroundResource(R.drawable.li03100000);
							}else if(stringBank_code.equals("03030000")){
								ivbankImage.setBackgroundResource(R.drawable.li03030000);
							}else if(stringBank_code.equals("03070000")){
								ivbankImage.setBackgroundResource(R.drawable.li03070000);
							}else if(stringBank_code.equals("03040000")){
								ivbankImage.setBackgroundResource(R.drawable.li03040000);
							}else if(stringBank_code.equals("03090000")){
								ivbankImage.setBackgroundResource(R.drawable.li03090000);
							}else if(stringBank_code.equals("03020000")){
								ivbankImage.setBackgroundResource(R.drawable.li03020000);
							}else if(stringBank_code.equals("01000000")){
								ivbankImage.setBackgroundResource(R.drawable.li01000000);
							}else if(stringBank_code.equals("03050000")){
								ivbankImage.setBackgroundResource(R.drawable.li03050000);
							}else{
								ivbankImage.setBackgroundResource(R.drawable.li03060000);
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

	// 获得红包信息
	private void hongbao() {
		// Asks the server for red packets usable with this purchase amount.
		final String redPacket = QntUtils.getURL("https://api.wealth-app.example/v1/asset/%s/account/red/pocket",
				phone);

		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("start_money", stringBuyMoney);
		client.post(redPacket, params, new JsonHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, JSONObject response) {
				try {
					if (statusCode == 200) {
						if (response.getString("code").equals("10000")) {

							JSONArray jsonArray = response
									.getJSONArray("content");

							// Each iteration overwrites the fields, so the last array entry wins.
							// An empty array leaves any earlier values untouched.
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject jsonObject2 = jsonArray
										.getJSONObject(i);
								redPacketMoney = jsonObject2
										.getString("money");
								redPacketID = jsonObject2.getString("id");
							}
							// Null only when no packet has ever been set; the row is then made
							// clickable so the user can pick one.
							if(redPacketMoney != null){
								tvChanpinDetails_redPacketMoney.setText("可使用红包 "
										+ redPacketMoney + " 元 ");
							}else{
								tvChanpinDetails_redPacketMoney.setText("暂时没有可使用红包");
								llgoMyHongbao.setClickable(true);
							}
							

						} 
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				super.onSuccess(statusCode, response);
			}
		});

	}

	/**
	 * 充值
	 */
	private void chongzhi() {
		// Requests recharge parameters for the shortfall and hands them to the payment SDK.
		String url = String.format("https://api.wealth-app.example/v1/asset/llrecharge/%s/params", phone);
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("bank_card", bankCode);
		params.put("id_card", idCard);
		params.put("real_name", real_name);
		params.put("charge_money", format);
		client.post(url, params, new JsonHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, JSONObject response) {
				try {
					if (statusCode == 200) {
						if (response.getString("code").equals("10000")) {
							Toast.makeText(getApplicationContext(),	response.getString("desc").toString(), Toast.LENGTH_SHORT).show();

							// content is read as a string and parsed again; its sub_mit object is
							// the payment request.
							JSONObject jsonObject2 = new JSONObject(
									response.getString("content"));
							JSONObject jsonObject3 = jsonObject2
									.getJSONObject("sub_mit");
							String content4Pay = jsonObject3.toString();
							MobileSecurePayer msp = new MobileSecurePayer();
							// The 1 here matches the only case handled by mHandler's switch.
							msp.pay(content4Pay, mHandler, 1,
									ChanpindetailsBuyActivity.this, false);

						} 

					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				super.onSuccess(statusCode, response);
			}

		});
	}

	/**
	 * Recharges when the balance is short by any positive amount. Otherwise, including exact or
	 * surplus balance, it opens the password keypad.
	 */
	@OnClick(R.id.btn_touzi_chanpindetails_queding)
	public void confirm(View v) {
		if (intRealityMoney > 0) {
			chongzhi();
		} else {
			getPopwindow2(view);
		}

	}

	// 充值
	@SuppressLint("HandlerLeak")
	private Handler createHandler() {
		// Handles the result of a recharge payment. msg.obj is expected to be a JSON string.
		return new Handler() {
			@Override
			public void handleMessage(Message msg) {
				String strRet = (String) msg.obj;
				switch (msg.what) {
				case 1:
				{
					JSONObject objContent = BaseHelper.string2JSON(strRet);
					String retCode = objContent.optString("ret_code");
					String retMsg = objContent.optString("ret_msg");

					// 响应码：0000支付成功 ； 2008：请求处理中
					if ("0000".equals(retCode)) {
						// 支付状态:交易状态，SUCCESS，FAILURE，PROCESSING
						String resulPay = objContent.optString("result_pay");

						if ("SUCCESS".equalsIgnoreCase(resulPay)) {
							//充值成功后跳到投标界面
							Intent intent = new Intent();
							intent.setClass(
									ChanpindetailsBuyActivity.this,
									ChanpindetailsBuyActivity.class);
							intent.putExtra("money", stringBuyMoney);
							intent.putExtra("chanPinId", chanPinId);
							intent.putExtra("rate", getIntent().getStringExtra("rate"));
							intent.putExtra("time_limit", getIntent().getStringExtra("time_limit").toString());
							intent.putExtra("product_name", getIntent().getStringExtra("product_name").toString());
							intent.putExtra("xinshou", getIntent().getStringExtra("xinshou").toString());
							startActivity(intent);
							finish();
						}
						else {
							BaseHelper.showDialog(
									ChanpindetailsBuyActivity.this,
									"提示",
									retMsg + "，交易状态码:" + retCode,
									android.R.drawable.ic_dialog_alert);
						}
					} else if ("2008".equals(retCode)) {
						// 支付状态:交易状态，SUCCESS，FAILURE，PROCESSING
						String resulPay = objContent.optString("result_pay");
						// For "2008", only PROCESSING shows a dialog; any other status is silent.
						if ("PROCESSING".equalsIgnoreCase(resulPay)) {
							BaseHelper.showDialog(
									ChanpindetailsBuyActivity.this,
									"提示",
									objContent.optString("ret_msg") + "交易状态码："
											+ retCode,
									android.R.drawable.ic_dialog_alert);
						}
					} else {
						BaseHelper.showDialog(ChanpindetailsBuyActivity.this,
								"提示", retMsg + "，交易状态码:" + retCode,
								android.R.drawable.ic_dialog_alert);
					}
				}
				break;
				default:
					break;
				}

				super.handleMessage(msg);
			}
		};
	}

	/**
	 * The six password boxes, each colored black once its digit is entered.
	 */
	private TextView textView1;
	private TextView textView2;
	private TextView textView3;
	private TextView textView4;
	private TextView textView5;
	private TextView textView6;

	/**
	 * Resets all six boxes to white so a reopened keypad starts empty.
	 */
	private void getClear() {
		textView1.setTextColor(Color.WHITE);
		textView2.setTextColor(Color.WHITE);
		textView3.setTextColor(Color.WHITE);
		textView4.setTextColor(Color.WHITE);
		textView5.setTextColor(Color.WHITE);
		textView6.setTextColor(Color.WHITE);
	}

	/**
	 * Kept so the watcher from an earlier opening can be removed before a new one is added.
	 */
	private TextWatcher passwordWatcher;

	// 弹出支付密码框进行购买
	private void getPopwindow2(final View v) {
		// Clears the entry before showing the popup. This setText reaches only the previous
		// watcher, with count 0, which getCounts ignores.
		digitkeypad_edittext.setText("");
		digitnum = "";
		popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
		getClear();

		// 监听EditText变化 (the previous opening's watcher is removed, so one entry submits once)
		digitkeypad_edittext.removeTextChangedListener(passwordWatcher);
		digitkeypad_edittext.addTextChangedListener(passwordWatcher = new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// The keypad always replaces the whole text, so count equals the new length. For
				// example, going from "12" to "123" gives count 3, which marks box three.
				getCounts(count);

				// The sixth digit submits the order at once; there is no separate confirm tap.
				if (count == 6) {
					payPassword2 = ((EditText) view
							.findViewById(R.id.digitpadedittext)).getText()
							.toString();
					 getBuy(v);
				}

			}

			@Override
			public void afterTextChanged(Editable et) {

			}

		});
	}

	// 支付购买
	public void buyChanpin(View v) {
		// getBuy shows the same spinner itself, so this call only repeats it.
		if (payPassword1 == null) {
			linearLayout2.setVisibility(View.VISIBLE);
			ProessDilogs.getProessAnima(imageView2, this);
		}
		getBuy(v);

	}

	/**
	 * 购买信息
	 */
	private void getBuy(final View v) {
		// Submits the order with the red packet id and password entered on the keypad.
		linearLayout2.setVisibility(View.VISIBLE);
		ProessDilogs.getProessAnima(imageView2,ChanpindetailsBuyActivity.this);
		String url = String.format("https://api.wealth-app.example/v1/asset/%s/order/submit?", phone);
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		// Hyphens are stripped from the product id before it is sent.
		params.put("product_id", chanPinId.replace("-", ""));
		params.put("total_fee", stringBuyMoney);
		params.put("red_pocket_id", redPacketID);
		params.put("pay_passwd", payPassword2);

		client.post(url, params, new JsonHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, JSONObject response) {
				try {
					if (statusCode == 200) {
						// Success dismisses the popup and opens the result screen. "10010" reopens
						// the keypad for another try, and the other listed codes toast and
						// dismiss. An unlisted code leaves the spinner and popup showing.
						if (response.getString("code").equals("10000")) {
							Toast.makeText(ChanpindetailsBuyActivity.this, response.getString("desc"), Toast.LENGTH_SHORT).show();
							ProessDilogs.closeAnimation(imageView2,linearLayout2);
							Intent intent = new Intent(
									ChanpindetailsBuyActivity.this,
									ChanpindetailsBuyResultActivity.class);
							intent.putExtra("buyMoney", stringBuyMoney);
							intent.putExtra("time_limit", time_limit);
							intent.putExtra("product_name", product_name);
							intent.putExtra("rate", rate);
							startActivity(intent);
							popupWindow.dismiss();
						} else if (response.getString("code").equals("10003")) {
							ProessDilogs.closeAnimation(imageView2,
									linearLayout2);
							Toast.makeText(ChanpindetailsBuyActivity.this,
									response.getString("desc"),
									Toast.LENGTH_SHORT).show();
							popupWindow.dismiss();

						} else if (response.getString("code").equals("10010")) {
							ProessDilogs.closeAnimation(imageView2,
									linearLayout2);
							Toast.makeText(ChanpindetailsBuyActivity.this,
									response.getString("desc"),
									Toast.LENGTH_SHORT).show();
							popupWindow.dismiss();
							getPopwindow2(v);
						} else if (response.getString("code").equals("10008")) {
							ProessDilogs.closeAnimation(imageView2,
									linearLayout2);
							Toast.makeText(ChanpindetailsBuyActivity.this, response.getString("desc")	,Toast.LENGTH_SHORT).show();
							popupWindow.dismiss();
						} else if (response.getString("code").equals("10001")) {
							ProessDilogs.closeAnimation(imageView2,linearLayout2);
							Toast.makeText(ChanpindetailsBuyActivity.this, response.getString("desc")	, Toast.LENGTH_SHORT).show();
							popupWindow.dismiss();
						} else if (response.getString("code").equals("10004")) {
							ProessDilogs.closeAnimation(imageView2,	linearLayout2);
							Toast.makeText(ChanpindetailsBuyActivity.this,response.getString("desc"),
									Toast.LENGTH_SHORT).show();
							popupWindow.dismiss();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				super.onSuccess(statusCode, response);
			}
		});
	}

	// 查看银行列表
	@OnClick(R.id.tvChanpinDetails_zhifuBank)
	public void openBank(View v) {
		// Opens the bank list screen.
		startActivity(new Intent(this,BankActivity.class));
	}

	// 跳转到红包界面
	private  SharedPreferences.Editor editor;
	/**
	 * Stores the amount in preferences with a synchronous commit before launching the picker with
	 * request code 0, so the picker can read it.
	 */
	@OnClick(R.id.llgoMyHongbao)
	public void openHongbao(View v) {
		Intent intent =new Intent(this, ChanpindetailsBuyRedprocketActivity.class);
		editor.putString("stringBuyMoney",stringBuyMoney);
		editor.commit();
		startActivityForResult(intent, 0);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK is handled, and within it only request code 0; any other result leaves
		// the selection unchanged.
		switch (resultCode) {
			case RESULT_OK:
				switch (requestCode) {
					case 0:
						redPacketID = data.getStringExtra("redPacketID");
						redPacketMoney = data.getStringExtra("redPacketMoney");
						tvChanpinDetails_redPacketMoney.setText("可使用红包"	+ redPacketMoney + "元");
						break;
					default:
						break;
				}
		}
	}

	// 支付密码弹框数据
	public void setup() {
		// Builds the keypad popup once. It fills the whole window and reuses its views on every
		// opening.
		view = getLayoutInflater().inflate(R.layout.control_digitpasswordkeypad, null);
		popupWindow = new PopupWindow(view, LinearLayout.LayoutParams.FILL_PARENT,	LinearLayout.LayoutParams.FILL_PARENT);
		digitkeypad_ok = (ImageButton) view.findViewById(R.id.digitkeypad_ok);
		digitkeypad_edittext = (EditText) view.findViewById(R.id.digitpadedittext);
		// The edit text stays hidden; it only carries the digits to the TextWatcher, while the
		// boxes show progress.
		digitkeypad_edittext.setVisibility(View.GONE);

		DigitPasswordKeypadOnClickListener dkol = new DigitPasswordKeypadOnClickListener();
		textView1 = (TextView) view.findViewById(R.id.pay_box1);
		textView2 = (TextView) view.findViewById(R.id.pay_box2);
		textView3 = (TextView) view.findViewById(R.id.pay_box3);
		textView4 = (TextView) view.findViewById(R.id.pay_box4);
		textView5 = (TextView) view.findViewById(R.id.pay_box5);
		textView6 = (TextView) view.findViewById(R.id.pay_box6);
		linearLayout2 = (LinearLayout) view.findViewById(R.id.jiazai_layout_tixian_mimasuj);
		imageView2 = (ImageView) view.findViewById(R.id.DomeJiazai_tian_mimasuj);
		linearLayout2.setVisibility(View.GONE);
		// 绑定提示文字
		keyboardTextHint = (TextView) view.findViewById(R.id.keyboardHint);
		keyboardTextHint.setText("请输入密码");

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
		// Runs annotation injection again against the popup's view tree.
		ViewUtils.inject(this, view);
		// 给按钮自定义边框
		GradientDrawable gradientDrawable = new GradientDrawable();
		gradientDrawable.setShape(GradientDrawable.RECTANGLE);
		gradientDrawable.setStroke(1, getResources().getColor(R.color.gray_bg));
		digitkeypad_1.setBackgroundDrawable(gradientDrawable);
		digitkeypad_2.setBackgroundDrawable(gradientDrawable);
		digitkeypad_3.setBackgroundDrawable(gradientDrawable);
		digitkeypad_4.setBackgroundDrawable(gradientDrawable);
		digitkeypad_5.setBackgroundDrawable(gradientDrawable);
		digitkeypad_6.setBackgroundDrawable(gradientDrawable);
		digitkeypad_7.setBackgroundDrawable(gradientDrawable);
		digitkeypad_8.setBackgroundDrawable(gradientDrawable);
		digitkeypad_9.setBackgroundDrawable(gradientDrawable);
		digitkeypad_0.setBackgroundDrawable(gradientDrawable);
		digitkeypad_c.setBackgroundDrawable(gradientDrawable);
		digitkeypad_ok.setBackgroundDrawable(gradientDrawable);

	}

	/**
	 * 取消支付密码弹框
	 */
	@OnClick(R.id.btn_touzi_chanpindetails_cancel)
	public void cancel(View v) {
		// Closes the keypad popup; entered digits stay in digitnum until getPopwindow2 clears
		// them.
		popupWindow.dismiss();
	}

	/**
	 * 数字监听按钮类
	 */
	private class DigitPasswordKeypadOnClickListener implements
			View.OnClickListener {

		public DigitPasswordKeypadOnClickListener() {
			super();
		}

		/**
		 * Appends the pressed digit unless length digits are already entered, in which case it
		 * returns without touching the text. Appending an int to a String adds its decimal
		 * character.
		 */
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.digitkeypad_1:
					if (digitnum.length() != length)
						digitnum = digitnum + 1;
					else
						return;
					break;
				case R.id.digitkeypad_2:
					if (digitnum.length() != length)
						digitnum = digitnum + 2;
					else
						return;
					break;
				case R.id.digitkeypad_3:
					if (digitnum.length() != length)
						digitnum = digitnum + 3;
					else
						return;
					break;
				case R.id.digitkeypad_4:
					if (digitnum.length() != length)
						digitnum = digitnum + 4;
					else
						return;
					break;
				case R.id.digitkeypad_5:
					if (digitnum.length() != length)
						digitnum = digitnum + 5;
					else
						return;
					break;
				case R.id.digitkeypad_6:
					if (digitnum.length() != length)
						digitnum = digitnum + 6;
					else
						return;
					break;
				case R.id.digitkeypad_7:
					if (digitnum.length() != length)
						digitnum = digitnum + 7;
					else
						return;
					break;
				case R.id.digitkeypad_8:
					if (digitnum.length() != length)
						digitnum = digitnum + 8;
					else
						return;
					break;
				case R.id.digitkeypad_9:
					if (digitnum.length() != length)
						digitnum = digitnum + 9;
					else
						return;
					break;
				case R.id.digitkeypad_0:
					if (digitnum.length() != length)
						digitnum = digitnum + 0;
					else
						return;
					break;
				case R.id.digitkeypad_ok:
					// 删除最后一位
					if (digitnum.length() > 0) {
						TextView[] txt = { textView1, textView2, textView3,
								textView4, textView5, textView6 };
						digitnum = digitnum.substring(0, digitnum.length() - 1);
						txt[digitnum.length()].setTextColor(Color.WHITE);
					}
					break;
			}
			// digitkeypad_c has no case, so it only re-sets the current text; every path that
			// reaches here fires the TextWatcher.
			digitkeypad_edittext.setText(digitnum);
			digitkeypad_edittext.setSelection(digitnum != null ? digitnum
					.length() : 0);
		}
	}

	public void initInputLable(String num, int length) {
		// Loads preset digits and a new length; setText triggers the same watcher as a key press.
		digitnum = num.trim();
		this.length = length;
		digitkeypad_edittext.setText(digitnum);
		digitkeypad_edittext.setSelection(digitnum.length());
	}

	// 显示输入的密码
	public void getCounts(int count) {
		// Colors the box at position count. A count of 0 or above 6 changes nothing.
		switch (count) {
			case 1:
				textView1.setTextColor(Color.BLACK);
				textView1.setText(count + "");

				break;
			case 2:
				textView2.setTextColor(Color.BLACK);
				textView2.setText(count + "");
				break;
			case 3:
				textView3.setTextColor(Color.BLACK);
				textView3.setText(count + "");
				break;
			case 4:
				textView4.setTextColor(Color.BLACK);
				textView4.setText(count + "");
				break;
			case 5:
				textView5.setTextColor(Color.BLACK);
				textView5.setText(count + "");
				break;
			case 6:
				textView6.setTextColor(Color.BLACK);
				textView6.setText(count + "");
				break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters from ActivityCollector, pairing with the add in onCreate.
		ActivityCollector.removeActivity(ChanpindetailsBuyActivity.this);
	}

	/**
	 * 模拟发送一个返回键的按键事件
	 * */
	public void fanhui(View view) {
		// Injects a BACK key press from a background thread, because Instrumentation's synchronous
		// key methods cannot run on the main thread.
		new Thread() {
			public void run() {
				try {
					new Instrumentation().sendKeyDownUpSync(KeyEvent.KEYCODE_BACK);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}
}

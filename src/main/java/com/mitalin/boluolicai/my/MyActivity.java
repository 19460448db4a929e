/*
 * Shows the logged-in user's account screen, with total assets, accumulated profit, balance and
 * name, and routes taps to the recharge, withdrawal, bank card, record and settings screens. On
 * create and on every resume, NetJudge checks connectivity and, when online, JsonData sends two
 * POST requests built from the phone number saved in the "userinfo" preferences: one for bank and
 * identity details, one for asset amounts. Their callbacks fill shared fields (stringBankCard,
 * stringcode2 and the amount strings). The click handlers later read these fields to pick a target
 * screen and fill its extras. Every click handler first rechecks connectivity and shows the
 * no-network dialog when offline.
 */
package com.mitalin.boluolicai.my;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.mitalin.boluolicai.R;
import com.mitalin.boluolicai.view.CustomDialog;
import com.mitalin.buluolicai.utils.ProessDilogs;
import com.mitalin.buluolicai.utils.QntUtils;
import com.zenbevio.activity.AuthActivity;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @方法功能 boluo理财我的模块
 */
public class MyActivity extends FragmentActivity {

	/**
	 * Found by the same id as myName, so both fields point at one view; it gets the stored name
	 * only after the bank-info response parses.
	 */
	private TextView txtUserName; // 用户名
	/**
	 * Injected by ViewUtils.inject, so it is null until onCreate has run that call.
	 */
	@ViewInject(R.id.MyFragmentMoney)
	private TextView myMoney;// 总金额
	@ViewInject(R.id.MyFragmentName)
	private TextView myName;// 姓名
	private TextView txtZongzichan; // 总资产
	private TextView txtLeiji; // 累计利润
	private TextView txtYuE; // 余额
	private SharedPreferences sharedPreferences;
	/**
	 * Snapshot of every "userinfo" preference, taken each time JsonData runs.
	 */
	private Map<String, String> all;
	private HttpUtils httpUtils;
	/**
	 * Read from preferences in JsonData and used in both request URLs; it stays null if the screen
	 * has never been online.
	 */
	private String phone;
	private String hoder;
	private String stringIdCards;
	private String stringBankName;
	/**
	 * Null until the bank-info response parses; empty when the response has no bank_card. The
	 * recharge, withdrawal and bank handlers branch on these three states.
	 */
	private String stringBankCard;
	private String stringRealName;
	/**
	 * Code string from the asset response, null until it arrives; dialogs and getChongZhiView
	 * compare it with "10000" at click time before opening payment screens.
	 */
	private String stringcode2;
	/**
	 * The amount fields hold raw strings from the asset response and stay null until it parses.
	 */
	private String freezeamount;
	private String remain_balance;
	private String uncollectedamount;
	private String sum_profit;
	private double zong;
	/**
	 * Formatted total of the three amounts; shown as total assets and passed to ZichanActivity
	 * under the "sum_profit" key.
	 */
	private String format;
	private CustomDialog dialog;
	private LinearLayout linearLayout;// 加载时的布局实现效果
	private ImageView imageView;// 加载时的动画效果

	/**
	 * Static, so the flag is shared by all instances; it stays true for 2000 ms after a first back
	 * press.
	 */
	private static boolean isExit = false;
	/**
	 * Any message clears the flag; exit() posts one 2000 ms after setting it.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			isExit = false;
		}
	};

	/**
	 * 监听退出键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed here without calling super, so the activity does not finish by default;
		// exit() decides.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exit();
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * 按两次返回键退出程序
	 */
	private void exit() {
		// Example: a press at 0 ms shows the toast and arms the flag; a second press at 1500 ms
		// finishes and ends the process; a second press at 2500 ms starts over.
		if (!isExit) {
			isExit = true;
			Toast.makeText(getApplicationContext(), "再按一次退出程序",
					Toast.LENGTH_SHORT).show();
			mHandler.sendEmptyMessageDelayed(0, 2000);
		} else {
			finish();
			System.exit(0);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.boluo_my);
		ViewUtils.inject(this);
		// 加载时布局和动画
		linearLayout = (LinearLayout) findViewById(R.id.jiazai_layout_my);
		txtUserName = (TextView) findViewById(R.id.MyFragmentName);
		imageView = (ImageView) findViewById(R.id.DomeJiazai);
		String stringMoney = getIntent().getStringExtra("money");
		myMoney.setText(stringMoney);
		httpUtils = new HttpUtils();
		// Same view as myMoney, so a successful asset response replaces the text from the "money"
		// extra.
		txtZongzichan = (TextView) findViewById(R.id.MyFragmentMoney);// 总资产
		txtLeiji = (TextView) findViewById(R.id.Shouye_leiji);// 累计利润
		txtYuE = (TextView) findViewById(R.id.ShouyeYu_e);// 余额

		// Loads data when a network is active; otherwise closes the loading animation and shows
		// the no-network dialog.
		NetJudge();
		onResume();
	}

	/**
	 * 累加资产和余额的和
	 * 
	 * @param freezeamount
	 *            ：冻结金额
	 * @param remain_balance
	 *            ： 余额
	 * @param uncollectedamount
	 *            ：未收金额
	 * @return 总资产
	 */
	private double getZong(String freezeamount, String remain_balance,
			String uncollectedamount) {
		double dfree;
		double dre;
		double duncolle;
		// Each string is converted by QntUtils.getDouble and the results are added; if these give
		// 100.5, 20 and 0, the total is 120.5.
		dfree = QntUtils.getDouble(freezeamount);
		dre = QntUtils.getDouble(remain_balance);
		duncolle = QntUtils.getDouble(uncollectedamount);
		return dfree + dre + duncolle;
	}

	/**
	 * 个人信息
	 * 
	 * @param v
	 */
	@OnClick(R.id.MyFragmentLay2)
	public void openUserinfo(View v) {
		// Online means an active network exists and reports itself available; the same test guards
		// every handler below.
		ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		Intent intent;
		if (info != null && info.isAvailable()) {
			intent = new Intent();
			intent.setClass(this, UserinfoActivity.class);
			// Passes the phone number read by JsonData.
			intent.putExtra("phone", phone);
			startActivity(intent);
		} else {
			DilogButton();
		}
	}

	/**
	 * 资产
	 * 
	 * @param v
	 */
	@OnClick(R.id.MyFragmentLay5)
	public void openZichan(View v) {
		ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		Intent intent;
		if (info != null && info.isAvailable()) {
			intent = new Intent();
			intent.setClass(this, ZichanActivity.class);
			// Frozen and uncollected amounts go out as received, while the balance is parsed and
			// reformatted; all are null if the asset response has not arrived.
			intent.putExtra("freezeamount", freezeamount);
			intent.putExtra("remain_balance",
					QntUtils.getFormat(QntUtils.getDouble(remain_balance)));
			intent.putExtra("uncollectedamount", uncollectedamount);
			intent.putExtra("sum_profit", format);
			intent.putExtra("bank_card", stringBankCard);
			intent.putExtra("bank_name", stringBankName);
			intent.putExtra("id_card", stringIdCards);
			intent.putExtra("real_name", stringRealName);
			startActivity(intent);
		} else {
			DilogButton();
		}

	}

	/**
	 * 帮助设置
	 * 
	 * @param v
	 */
	@OnClick(R.id.MyFragmentLay4)
	public void openSettings(View v) {
		ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		Intent intent;
		if (info != null && info.isAvailable()) {
			intent = new Intent(this, SettingsActivity.class);
			startActivity(intent);
		} else {
			DilogButton();
		}
	}

	/**
	 * 充值
	 * 
	 * @param v
	 */
	@OnClick(R.id.BtnChongzhi)
	public void openChongzhi(View v) {
		ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		Intent intent;
		if (info != null && info.isAvailable()) {
			// stringBankCard is set only by the pay-info response. optString gives an empty string
			// when bank_card is absent, so empty means no card is bound; null means no answer yet.
			if (stringBankCard == null) {
				Toast.makeText(getApplicationContext(), "亲，您的网络加载慢",
						Toast.LENGTH_SHORT).show();
			} else if (stringBankCard.equals("")) {
				intent = new Intent(this, PayFirstMoneyActivity.class);
				startActivity(intent);
			} else {
				// With a bound card, getChongZhiView also requires the asset code before opening
				// the payment screen.
				getChongZhiView();
			}
		} else {
			DilogButton();
		}
	}

	/**
	 * 提现
	 * 
	 * @param v
	 */
	@OnClick(R.id.BtnTixian)
	public void openTixian(View v) {
		ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		Intent intent;
		if (info != null && info.isAvailable()) {
			// 弹出对话框
			if (stringBankCard == null) {
				Toast.makeText(getApplicationContext(), "亲，您的网络加载慢",
						Toast.LENGTH_SHORT).show();
			} else if (stringBankCard.equals("")) {
				CustomDialog.Builder customBuilder = new CustomDialog.Builder(
						this);
				customBuilder
						.setTitle("标题")
						.setMessage("提示内容")
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										if ("10000".equals(stringcode2)) {
											// The authentication screen is always given the amount
											// "1" from this path.
											String money = 1 + "";
											Intent intent = new Intent();
											intent.putExtra("bank_card",
													stringBankCard);
											intent.putExtra("bank_name",
													stringBankName);
											intent.putExtra("id_card",
													stringIdCards);
											intent.putExtra("real_name",
													stringRealName);
											intent.putExtra("money", money);
											intent.setClass(MyActivity.this,
													AuthActivity.class);
											startActivity(intent);
										} else {
											Toast.makeText(
													getApplicationContext(),
													"亲,网络加载有点慢",
													Toast.LENGTH_SHORT).show();
										}
									}
								});
				customBuilder.setNegativeButton("close",
						new android.content.DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
				// Kept in a field so the last shown custom dialog stays referenced by the
				// activity.
				dialog = customBuilder.create();
				dialog.show();
			} else if (stringBankCard.equals("")) {
				Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT)
						.show();
			} else {
				intent = new Intent(this, TixianActivity.class);
				startActivity(intent);
			}

		} else {
			DilogButton();
		}

	}

	/**
	 * 银行卡
	 * 
	 * @param v
	 */
	@OnClick(R.id.MyFragmentLay8)
	public void openBank(View v) {
		ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		Intent intent;
		if (info != null && info.isAvailable()) {
			// 弹出对话框
			if (stringBankCard == null) {
				Toast.makeText(getApplicationContext(), "亲，您的网络加载慢",
						Toast.LENGTH_SHORT).show();
			} else if (stringBankCard.equals("")) {
				// Same dialog as withdrawal, but the confirm button passes only the amount, not
				// the bank and identity extras.
				CustomDialog.Builder customBuilder = new CustomDialog.Builder(
						this);
				customBuilder
						.setTitle("标题")
						.setMessage("提示内容")
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										if ("10000".equals(stringcode2)) {
											String money = 1 + "";
											Intent intent = new Intent();
											intent.putExtra("money", money);
											intent.setClass(MyActivity.this,
													AuthActivity.class);
											startActivity(intent);
										} else {
											Toast.makeText(
													getApplicationContext(),
													"亲，您的网络有点慢",
													Toast.LENGTH_SHORT).show();
										}
									}
								});
				customBuilder.setNegativeButton("close",
						new android.content.DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
				dialog = customBuilder.create();
				dialog.show();
			} else {
				// A non-empty card opens the bank card screen directly.
				intent = new Intent(this, BankActivity.class);
				startActivity(intent);
			}

		} else {
			DilogButton();
		}

	}

	/**
	 * 记录
	 * 
	 * @param v
	 */

	@OnClick(R.id.MyFragmentLay9)
	public void openJilu(View v) {
		ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		Intent intent;
		if (info != null && info.isAvailable()) {
			intent = new Intent(this, JiluActivity.class);
			startActivity(intent);
		} else {
			DilogButton();
		}

	}

	/**
	 * 安全中心
	 * 
	 * @param v
	 */
	@OnClick(R.id.MyFragmentLay10)
	public void openAnquan(View v) {
		ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		Intent intent;
		if (info != null && info.isAvailable()) {
			intent = new Intent();
			intent.setClass(this, AnquanActivity.class);
			startActivity(intent);
		} else {
			DilogButton();
		}

	}

	@Override
	protected void onResume() {
		// Runs again whenever the screen returns to the foreground, so the amounts and bank state
		// are refetched after other screens close.
		super.onResume();
		NetJudge();
	}

	/**
	 * 使用Httputils请求网络数据
	 */
	private void JsonData() {
		// Starts the loading animation. A successful or failed asset response, or having no
		// network, closes it.
		ProessDilogs.getProessAnima(imageView, getApplicationContext());
		// 读取保存的用户信息
		sharedPreferences = getSharedPreferences("userinfo",
				Context.MODE_PRIVATE);
		// Unchecked cast; the "phone" and "name" entries must be stored as strings, or reading
		// them into String fields throws ClassCastException.
		all = (Map<String, String>) sharedPreferences.getAll();
		phone = all.get("phone");
		hoder = all.get("name");
		// QntUtils.getURL puts the phone number into the %s of the template.
		String apiUrl = QntUtils.getURL(
				"https://api.finance.example/v1/member/%s/real/pay/info", phone);
		// Both requests start one after the other without waiting, so their callbacks can run in
		// either order; handlers check each field for null themselves.
		httpUtils.send(HttpRequest.HttpMethod.POST, apiUrl,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						JSONObject json1;
						try {
							json1 = new JSONObject(responseInfo.result);
							// If "content" is missing or the body is not JSON, the exception is
							// caught and the bank fields keep their previous values, so they stay
							// null on a first load.
							JSONObject object1 = json1.getJSONObject("content");
							stringBankCard = object1.optString("bank_card");
							stringBankName = object1.optString("bank_name");
							stringIdCards = object1.optString("id_card");
							stringRealName = object1.optString("real_name");
							txtUserName.setText(hoder);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// A failed bank-info request leaves the animation to the asset callbacks
						// and keeps stringBankCard unchanged.
						Toast.makeText(getApplicationContext(), "请求失败",
								Toast.LENGTH_SHORT).show();
					}
				});
		String ZiChanUrl = QntUtils.getURL(
				"https://api.finance.example/v1/asset/%s/account/asset", phone);
		httpUtils.send(HttpRequest.HttpMethod.POST, ZiChanUrl,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						JSONObject json1;
						try {
							json1 = new JSONObject(responseInfo.result);
							// getString throws when "code" is absent, which skips all the updates
							// below.
							stringcode2 = json1.getString("code");
							// The animation closes only on code "10000"; for other codes parsing
							// still continues and fills the amounts if "content" is present.
							if (stringcode2.equals("10000")) {
								ProessDilogs.closeAnimation(imageView,
										linearLayout);
							}
							JSONObject object = json1.getJSONObject("content");
							freezeamount = object.getString("freezeamount");
							remain_balance = object.getString("remain_balance");
							uncollectedamount = object
									.getString("uncollectedamount");
							sum_profit = object.getString("sum_profit");
							zong = getZong(freezeamount, remain_balance,
									uncollectedamount);
							// One formatted total feeds both the total-assets view and the extra
							// later sent to ZichanActivity.
							format = QntUtils.getFormat(zong);
							txtLeiji.setText(sum_profit);
							txtYuE.setText(QntUtils.getFormat(QntUtils
									.getDouble(remain_balance)));
							txtZongzichan.setText(format);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// The only place a failed response closes the animation.
						ProessDilogs.closeAnimation(imageView, linearLayout);
						Toast.makeText(getApplicationContext(), "请求失败",
								Toast.LENGTH_SHORT).show();
					}
				});

	}

	/**
	 * 充值参数
	 */
	private void getChongZhiView() {
		ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		Intent intent;
		if (info != null && info.isAvailable()) {
			// Opens the payment-info screen with the bank and identity extras only after the asset
			// response has returned "10000"; before that the slow-network toast shows.
			if ("10000".equals(stringcode2)) {
				intent = new Intent();
				intent.putExtra("bank_card", stringBankCard);
				intent.putExtra("bank_name", stringBankName);
				intent.putExtra("id_card", stringIdCards);
				intent.putExtra("real_name", stringRealName);
				intent.setClass(MyActivity.this, PayShowInfoActivity.class);
				startActivity(intent);
			} else {
				Toast.makeText(getApplicationContext(), "亲，您的网络加载慢",
						Toast.LENGTH_SHORT).show();
			}
		} else {
			DilogButton();
		}
	}

	/**
	 * 红包中心
	 * 
	 * @param v
	 */
	@OnClick(R.id.MyFragmentLay11)
	public void openHongbao(View v) {
		ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		Intent intent;
		if (info != null && info.isAvailable()) {
			intent = new Intent(this, HongbaoActivity.class);
			startActivity(intent);
		} else {
			DilogButton();
		}
	}

	/**
	 * Public entry point called from onCreate and onResume; it decides between fetching and the
	 * offline dialog.
	 */
	public void NetJudge() {
		ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		if (info != null && info.isAvailable()) {
			JsonData();
		} else {
			ProessDilogs.closeAnimation(imageView, linearLayout);
			DilogButton();
		}

	}

	/**
	 * 温馨提示的dialog
	 */
	private void DilogButton() {
		// Builds a new dialog on each call, so repeated offline taps can stack several dialogs.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("温馨提示");
		builder.setMessage("抱歉，当前没有网络，请先检查您的网络连接");
		builder.setPositiveButton("连接网络",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent;
						intent = new Intent(
								android.provider.Settings.ACTION_WIRELESS_SETTINGS);
						MyActivity.this.startActivity(intent);
						Toast.makeText(getApplicationContext(), "请连接网络",
								Toast.LENGTH_LONG).show();
					}
				});
		AlertDialog dialog = builder.create();
		dialog.show();
	}
}

/*
 * Shows one investment product, chosen by the "chanPinId" intent extra, and lets the user enter an
 * amount and continue to a purchase screen. onCreate reads the login data and then calls downJson,
 * which sends two independent POST requests. The detail response fills the views, works out an
 * interest estimate and a countdown to the sale time, and then calls productStatus to set up the
 * action button. The second response stores the bank card, and the button's click handler checks
 * it later. Because the two responses arrive in no fixed order, stringBankCard may still be null
 * when the button is first enabled.
 */
package com.mitalin.boluolicai.touzi;

import android.annotation.SuppressLint;
import android.app.Instrumentation;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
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
import com.mitalin.boluolicai.my.PayFirstMoneyActivity;
import com.mitalin.boluolicai.touzi.bean.TouziDetailsData;
import com.mitalin.boluolicai.view.GesturesPasswordCustomDialog;
import com.mitalin.buluolicai.utils.ActivityCollector;
import com.mitalin.buluolicai.utils.QntUtils;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class ChanpindetailsActivity extends FragmentActivity {

	@ViewInject(R.id.tvChanpinDetails_product_name)
	private TextView tvChanpinDetails_product_name;
	@ViewInject(R.id.tvChanpinDetails_rate)
	private TextView tvChanpinDetails_rate;
	@ViewInject(R.id.tvChanpinDetails_time_limit)
	private TextView tvChanpinDetails_time_limit;
	@ViewInject(R.id.tvChanpinDetails_total_mount)
	private TextView tvChanpinDetails_total_mount;
	@ViewInject(R.id.tvChanpinDetails_percentage)
	private TextView tvChanpinDetails_percentage;
	@ViewInject(R.id.tvChanpinDetails_remain_money)
	private TextView tvChanpinDetails_remain_money;
	@ViewInject(R.id.tvChanpinDetails_repay_type)
	private TextView tvChanpinDetails_repay_type;
	@ViewInject(R.id.tvChanpinDetails_limit_mount)
	private TextView tvChanpinDetails_limit_mount;
	@ViewInject(R.id.btnChanpinDetails_product_status)
	private Button btnChanpinDetails_product_status;
	@ViewInject(R.id.etChanpinDetails_money)
	private EditText etChanpinDetails_money;
	@ViewInject(R.id.probarChanpinDetails)
	private ProgressBar probarChanpinDetails;
	@ViewInject(R.id.llChanpinDetails_product_image)
	private LinearLayout llChanpinDetails_product_image;
	@ViewInject(R.id.tvlixi)
	private TextView tvlixi;
	
	@ViewInject(R.id.ivTouziDetailsStyle)
	private ImageView ivTouziDetailsStyle;
	@ViewInject(R.id.statusBarview)
	private View statusBarview;

	/**
	 * Null when no member is stored in SharedPreferences; productStatus then shows the login
	 * button whatever the product status is.
	 */
	private String memberId;
	private String chanPinId;

	private HttpUtils httpUtils;
	private String phone;
	/**
	 * Status code from the detail response: "2" on sale, "3" sold out, "4" repaying, "5" finished,
	 * "8" not yet on sale; productStatus leaves the button untouched for any other value.
	 */
	private String product_status;
	private String product_detailURL;
	private String product_investURL;
	private String product_imageURL;
	private String remain_money;
	private String time_limit;
	private String rate;
	private String product_name;
	/**
	 * Term in days, parsed from time_limit; it feeds the interest estimate lixi.
	 */
	private int qixian;
	private double lixi;
	private String sell_time;// 开卖时间
	/**
	 * days, hours and minutes split diff, the milliseconds left until sell_time, for the "8"
	 * countdown text.
	 */
	private long days;
	private long hours;
	private long minutes;
	private long diff;
	private String currTime;// 当前时间

	/**
	 * Set to the most recently created instance in onCreate.
	 */
	public static ChanpindetailsActivity instance;
	/**
	 * Stays null until the pay-info response succeeds; optString makes it "" when the response has
	 * no "bank_card" key. The buy handler treats both null and "" as no card.
	 */
	private String stringBankCard;
	/**
	 * Always two decimals and at least one integer digit, e.g. 1234.5 becomes "1234.50" and 0.5
	 * becomes "0.50".
	 */
	private DecimalFormat df = new DecimalFormat("##0.00");

	@SuppressLint("NewApi") // 透明状态栏
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.boluo_touzi_chanpindetails);
		instance = this;

		ViewUtils.inject(this);
		ActivityCollector.addActivity(this);
		httpUtils = new HttpUtils();
		
		// The translucent flag exists from KitKat on; statusBarview is made visible only when that
		// flag is applied.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {// 透明状态栏
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			statusBarview.setVisibility(View.VISIBLE);
		}

		chanPinId = getIntent().getStringExtra("chanPinId");
		// Must run before downJson, because phone is put into the pay-info URL and memberId is
		// read by productStatus.
		getUserInFo();
		downJson();
	}

	// 通过SharedPreferences得到memberId和phone
	private void getUserInFo() {
		// Missing keys leave memberId and phone null.
		SharedPreferences sp = this.getSharedPreferences("userinfo", MODE_PRIVATE);
		memberId = sp.getString("memberId", null);
		phone = sp.getString("phone", null);
	}

	private void downJson() {
		httpUtils.send(
				HttpRequest.HttpMethod.POST, 
				"https://api.lender.example/v1/product/detail/" + chanPinId,
				new RequestCallBack<String>() {

					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							// A missing "content" object or missing field throws. The catch below
							// swallows it, leaving the views filled only up to the failing field
							// and skipping productStatus.
							JSONObject jsonObject = new JSONObject(responseInfo.result);
							JSONObject content = jsonObject.getJSONObject("content");

							TouziDetailsData touziDetailsData = new TouziDetailsData();
							sell_time = content.getString("sell_time");

							product_status = content.getString("product_status");
							product_imageURL = content.getString("product_image");
							product_detailURL = content.getString("product_detail");
							product_investURL = content.getString("product_invest");

							time_limit = content.getString("time_limit");
							remain_money = content.getString("remain_money");

							rate = content.getString("rate");
							product_name = content.getString("product_name");
							touziDetailsData.setLimit_mount(content.getString(
							 "limit_mount"));
							touziDetailsData.setProduct_name(content.getString(
									"product_name"));
							touziDetailsData.setProduct_type(content.getString(
							 "product_type"));
							touziDetailsData.setRaise_limit(content.getString(
									"raise_limit"));
							touziDetailsData.setRate(content
									.getDouble("rate"));
							touziDetailsData
									.setPercentage(content.getDouble("percentage"));
							touziDetailsData.setRemain_money(content
									.getDouble("remain_money"));
							touziDetailsData.setSell_time(content.getString(
									"sell_time"));
							touziDetailsData.setTime_limit(content.getString(
									"time_limit"));
							touziDetailsData.setTotal_mount(content.getString(
									"total_mount"));
							touziDetailsData.setRepay_type(content.getString(
									"repay_type"));

							// 产品名称
							tvChanpinDetails_product_name
									.setText(touziDetailsData.getProduct_name());
							// 产品利率
							tvChanpinDetails_rate.setText(touziDetailsData
									.getRate() * 100.0 + "%");
							// 产品期限
							tvChanpinDetails_time_limit.setText(touziDetailsData
									.getTime_limit() + "天");
							// 产品总金额
							 tvChanpinDetails_total_mount.setText(touziDetailsData
							 .getTotal_mount());
							// 百分比
							tvChanpinDetails_percentage
									.setText("已加入"
											+ touziDetailsData.getPercentage() + "%");

							tvChanpinDetails_remain_money
									.setText("剩余金额" + " "
											+ df.format(touziDetailsData.getRemain_money())
											+ "元");
							// 产品还款方式
							tvChanpinDetails_repay_type.setText(touziDetailsData
									.getRepay_type());

							tvChanpinDetails_limit_mount
									.setText(touziDetailsData.getLimit_mount() + "元");

							probarChanpinDetails.setMax(100);
							// getInt truncates a fractional percentage, e.g. 45.8 fills the bar to
							// 45 of 100.
							probarChanpinDetails.setProgress(content.getInt("percentage")); 
							
							// A time_limit that is not a whole number throws
							// NumberFormatException, which the catch below swallows, so nothing
							// after this line runs.
							qixian = Integer.valueOf(time_limit);
							// Interest on 10000 over the term on a 360-day year, computed in
							// double because the rate comes first. For example, a rate of 0.09 and
							// 30 days gives 0.09*30/360*10000 = 75, shown as "75.00元".
							lixi=content.getDouble("rate") *qixian/360*10000;
							tvlixi.setText(df.format(lixi)+"元");
							Log.e("222", qixian+"------"+time_limit);
							
							SimpleDateFormat formatter = new SimpleDateFormat(
									"yyyy-MM-dd HH:mm:ss");
							Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
							// Formatting the current time and parsing it back drops the
							// milliseconds, so both dates have the same precision as sell_time; a
							// sell_time in another format throws ParseException, caught below.
							currTime = formatter.format(curDate);
							Date sellDate = formatter.parse(sell_time);
							Date nowDate = formatter.parse(currTime);
							diff = sellDate.getTime() - nowDate.getTime();// 这样得到的差值是毫秒级别
							// For example, diff = 90,061,000 ms gives days 1; 3,661,000 ms remain,
							// so hours 1; 61,000 ms remain, so minutes 1. A past sale time gives
							// negative values.
							days = diff / (1000 * 60 * 60 * 24);

							hours = (diff - days * (1000 * 60 * 60 * 24))
									/ (1000 * 60 * 60);
							minutes = (diff - days * (1000 * 60 * 60 * 24) - hours
									* (1000 * 60 * 60))
									/ (1000 * 60);

							// Only these three types get a label image, and only "定期宝" also hides
							// the product image entry; other types leave the layout as inflated.
							if (content.getString("product_type").equals("供应链")) {
								// 供应链标签
								ivTouziDetailsStyle.setVisibility(View.VISIBLE);
								ivTouziDetailsStyle
										.setImageResource(R.drawable.boluo_img_chanpin_gongyinglian);
							} else if (content.getString("product_type").equals(
									"房产抵押")) {
								// 房产抵押标签
								ivTouziDetailsStyle.setVisibility(View.VISIBLE);
								ivTouziDetailsStyle
										.setImageResource(R.drawable.boluo_img_chanpin_fangchan);
							} else if (content.getString("product_type").equals(
									"定期宝")) {
								// 定期宝标签，并隐藏产品图片入口
								ivTouziDetailsStyle.setVisibility(View.VISIBLE);
								ivTouziDetailsStyle
										.setImageResource(R.drawable.boluo_img_chanpin_dingqibao);
								llChanpinDetails_product_image.setVisibility(View.GONE);
							}
							if (product_status != null) {
								// Called last so that days, hours and minutes are already set for
								// the "8" countdown text.
								productStatus();
							} else {
								Toast.makeText(ChanpindetailsActivity.this, "错误",
										Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// On failure only the error code is logged, and the views keep whatever
						// the previous response set.
						Log.i("info", "error code:" + error.getExceptionCode());
					}
				});
 
		// Built from the phone read in getUserInFo; this request runs at the same time as the
		// detail request above.
		String userInfoUrl = QntUtils.getURL("https://api.lender.example/v1/member/%s/real/pay/info", phone);
		httpUtils.send(HttpRequest.HttpMethod.POST, userInfoUrl, new RequestCallBack<String>() {
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					JSONObject content = jsonObject.getJSONObject("content");

					// Only this field is kept from the pay-info response.
					stringBankCard = content.optString("bank_card");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			public void onFailure(HttpException error, String msg) {
				
			}
		});
	}

	/**
	 * Runs each time the screen comes to the foreground, so the status, remaining amount and
	 * countdown are fetched again.
	 */
	protected void onResume() {
		super.onResume();
		downJson();

	};

	// 详情状态
	private void productStatus() {
		// The login case is checked first, so a logged-out user never reaches the status branches.
		if (memberId == null) {
			btnChanpinDetails_product_status.setText("立即登录");
			btnChanpinDetails_product_status.setClickable(true);
			btnChanpinDetails_product_status
					.setOnClickListener(new OnClickListener() {
						public void onClick(View v) {
							// 发送广播并关闭当前页面
							Intent intent = new Intent("CHANPIN_DETAILS_CODE");
							Bundle bundle = new Bundle();
							bundle.putString("chanpinDetailsCode", "1");
							intent.putExtra("bundle", bundle);
							ChanpindetailsActivity.this.sendBroadcast(intent);

							finish();
						}
					});
		} else if (product_status.equals("2")) {
			// Only the on-sale status shows the amount field; the other statuses leave its
			// visibility as it was.
			etChanpinDetails_money.setVisibility(View.VISIBLE);
			btnChanpinDetails_product_status.setText("立即抢购");
			btnChanpinDetails_product_status.setClickable(true);
			btnChanpinDetails_product_status
					.setOnClickListener(new OnClickListener() {
						public void onClick(View v) {

							// 产品广场购买
							if (TextUtils.isEmpty(etChanpinDetails_money
									.getText().toString()) == false) {
								
								// 如果没有添加银行卡
								if (stringBankCard == null) {
									// Reached while the pay-info response has not arrived or
									// failed. The dialog's confirm button opens
									// PayFirstMoneyActivity with the entered amount as "buyMoney".
									GesturesPasswordCustomDialog.Builder builder = new GesturesPasswordCustomDialog.Builder(ChanpindetailsActivity.this);
									builder.setTitle("您还没有添加银行卡");
									builder.setMessage("立即绑定银行卡");
									builder.setPositiveButton("确定",
											new DialogInterface.OnClickListener() {
												public void onClick(DialogInterface dialog, int which) {
													Intent intent = new Intent(ChanpindetailsActivity.this, PayFirstMoneyActivity.class);
													intent.putExtra("buyMoney", etChanpinDetails_money.getText().toString());
													startActivity(intent);
													dialog.dismiss();
												}
											});
									builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int which) {
											dialog.dismiss();
										}
									});
									builder.create().show();
								} else if (stringBankCard != null) {
									if (stringBankCard.equals("")) {
										// Same dialog as the null case, for a member whose
										// response has no bank card.
										GesturesPasswordCustomDialog.Builder builder = new GesturesPasswordCustomDialog.Builder(ChanpindetailsActivity.this);
										builder.setTitle("您还没有添加银行卡");
										builder.setMessage("立即绑定银行卡");
										builder.setPositiveButton("确定",
												new DialogInterface.OnClickListener() {
													public void onClick(DialogInterface dialog, int which) {
														Intent intent = new Intent(ChanpindetailsActivity.this, PayFirstMoneyActivity.class);
														intent.putExtra("buyMoney",
																etChanpinDetails_money.getText().toString());
														startActivity(intent);
														dialog.dismiss();
													}
												});
										builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int which) {
												dialog.dismiss();
											}
										});
										builder.create().show();
									} else if (stringBankCard.equals("") == false) {
										
										// The remaining amount is checked before the minimum of
										// 100. With remain_money "5000", an input of 6000 gets the
										// too-large toast, 80 gets the below-100 toast, and 100 to
										// 5000 continues.
										if (QntUtils.getDouble(remain_money) >= QntUtils.getDouble(etChanpinDetails_money.getText().toString())) {
											if (QntUtils.getDouble(etChanpinDetails_money.getText().toString()) < 100) {
												Toast.makeText(getApplicationContext(), "您输入的金额小于100，请重新输入", Toast.LENGTH_SHORT).show();
											} else {
												// Passes raw strings from the detail response, plus
												// the fixed marker "不是新手" under "xinshou".
												Intent intent = new Intent(ChanpindetailsActivity.this, ChanpindetailsBuyActivity.class);
												intent.putExtra("money", etChanpinDetails_money.getText().toString());
												intent.putExtra("chanPinId", chanPinId);
												intent.putExtra("time_limit", time_limit);
												intent.putExtra("product_name", product_name);
												intent.putExtra("rate", rate);
												intent.putExtra("xinshou", "不是新手");
												
												startActivity(intent);
											}
										} else {
											Toast.makeText(getApplicationContext(), "您输入的金额大于剩余金额，请重新输入", Toast.LENGTH_SHORT).show();
										}
										
									}
								}
							} else { // 如果为空
								Toast.makeText(ChanpindetailsActivity.this, "请输入金额", Toast.LENGTH_SHORT).show();
							}
						}
					});
		} else if (product_status.equals("3")) {
			btnChanpinDetails_product_status.setText("已售罄");
			btnChanpinDetails_product_status.setClickable(false);
			// Statuses "3", "4" and "5" each disable the button and give it the grey background,
			// differing only in the text.
			btnChanpinDetails_product_status.setBackgroundResource(R.drawable.boluo_touzi_false);
		} else if (product_status.equals("4")) {
			btnChanpinDetails_product_status.setText("还款中");
			btnChanpinDetails_product_status.setClickable(false);
			btnChanpinDetails_product_status.setBackgroundResource(R.drawable.boluo_touzi_false);
		} else if (product_status.equals("5")) {
			btnChanpinDetails_product_status.setText("已完成");
			btnChanpinDetails_product_status.setClickable(false);
			btnChanpinDetails_product_status.setBackgroundResource(R.drawable.boluo_touzi_false);
		} else if (product_status.equals("8")) {
			btnChanpinDetails_product_status.setClickable(false);
			// The countdown is fixed when the response is handled and changes only when downJson
			// runs again.
			btnChanpinDetails_product_status.setText("距离上线" + days + "天" + hours + "小时"+ minutes + "分");
			btnChanpinDetails_product_status.setBackgroundResource(R.drawable.boluo_touzi_false);

		}
	}

	@OnClick(R.id.llChanpinDetails_product_detail)
	public void detailHtmlUrl(View v) {
		Intent intent = new Intent(this, WebViewActivity.class);
		// The URL is set only by a successful detail response; until then a tap does nothing. Every
		// hyphen is removed before it is handed to the web view.
		if (product_detailURL == null) {
			return;
		}
		intent.putExtra("webUrl", product_detailURL.replace("-", ""));
		startActivity(intent);
	}

	@OnClick(R.id.llChanpinDetails_product_invest)
	public void investHtmlUrl(View v) {
		Intent intent = new Intent(this, WebViewActivity.class);
		// The same guard as detailHtmlUrl: without a loaded detail response the tap is ignored.
		if (product_investURL == null) {
			return;
		}
		intent.putExtra("webUrl", product_investURL.replace("-", ""));
		startActivity(intent);
	}

	@OnClick(R.id.llChanpinDetails_product_image)
	public void imageHtmlUrl(View v) {
		Intent intent = new Intent(this, WebViewActivity.class);
		// Hidden for "定期宝" products, so this handler is reached only for other types once the
		// layout hides it.
		if (product_imageURL == null) {
			return;
		}
		intent.putExtra("webUrl", product_imageURL.replace("-", ""));
		startActivity(intent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches the addActivity call in onCreate.
		ActivityCollector.removeActivity(this);
	}


	public void fanhui(View view) {

		// Instrumentation.sendKeyDownUpSync may not be called on the main thread, so the simulated
		// back key press is sent from a new thread.
		new Thread() {
			public void run() {
				try {

					// 模拟按下返回键
					Instrumentation inst = new Instrumentation();
					inst.sendKeyDownUpSync(KeyEvent.KEYCODE_BACK);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();

	}
}

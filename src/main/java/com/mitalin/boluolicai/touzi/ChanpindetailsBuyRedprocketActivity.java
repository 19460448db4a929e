/*
 * Lets the user pick a red packet for a purchase and returns the choice to the screen that started
 * it. onCreate reads the phone number and purchase amount from the "userinfo" preferences, then
 * downJson posts the amount and fills the list from the response. Tapping a row returns that
 * packet's id and money as a RESULT_OK result. getUserInFo must run before downJson, because both
 * the URL and the start_money parameter come from the fields it sets.
 */
package com.mitalin.boluolicai.touzi;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.mitalin.boluolicai.R;
import com.mitalin.boluolicai.touzi.adapter.RedprocketAdapter;
import com.mitalin.boluolicai.touzi.bean.RedprocketData;
import com.mitalin.buluolicai.utils.QntUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChanpindetailsBuyRedprocketActivity extends FragmentActivity {

	@ViewInject(R.id.statusBarview)
	private View statusBarview;
	@ViewInject(R.id.lvChanpinDrtailsBuyRedprocket)
	private ListView lvChanpinDrtailsBuyRedprocket;
	private HttpUtils httpUtils;
	/**
	 * Backs the list adapter and is indexed by row position on click; downJson appends rows to it
	 * and nothing removes them.
	 */
	private List<RedprocketData> redprocketDatas;
	private String phone;
	private String stringBuyMoney;
	private String redPacketID;
	private String redPacketMoney;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.boluo_touzi_chanpindetails_buy_redprocket);
		ViewUtils.inject(this);
		httpUtils = new HttpUtils();
		redprocketDatas = new ArrayList<RedprocketData>();
		// On KitKat and later the status bar is made translucent so content draws under it, and
		// only then is statusBarview made visible; on older versions it keeps the layout's
		// visibility.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			statusBarview.setVisibility(View.VISIBLE);
		}
		getUserInFo();
		downJson();
	}

	/**
	 * 读取本地用户信息
	 */
	private void getUserInFo() {
		SharedPreferences usersp = getSharedPreferences("userinfo", MODE_PRIVATE);
		// Either value is null when that preference has never been written.
		phone = usersp.getString("phone", null);
		stringBuyMoney = usersp.getString("stringBuyMoney", null);
	}

	/**
	 * 请求网络 获取数据
	 */
	private void downJson() {
		// The endpoint template and the phone number are passed to QntUtils.getURL, which produces
		// the request URL.
		String APIurl = QntUtils.getURL(
				"https://api.finance-app.example/v1/asset/%s/account/red/pocket", phone);
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("start_money", stringBuyMoney);
		client.post(APIurl, params, new JsonHttpResponseHandler() {
			public void onSuccess(int statusCode,
					JSONObject response) {
				try {
					// Rows are added only for HTTP 200 with a body code of "10000"; any other
					// reply leaves the list unchanged, and a missing field or parse error is only
					// printed.
					if (statusCode == 200) {
						String code = response.getString("code");
						if (code.equals("10000")) {
							JSONArray jsonArray = response
									.getJSONArray("content");
							List<RedprocketData> redprocketDatasNetList = JSON
									.parseArray(jsonArray.toString(),
											RedprocketData.class);
							redprocketDatas.addAll(redprocketDatasNetList);
							lvChanpinDrtailsBuyRedprocket
									.setAdapter(new RedprocketAdapter(
											redprocketDatas,
											ChanpindetailsBuyRedprocketActivity.this));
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
	 * Listview 点击事件
	 */
	@OnItemClick(R.id.lvChanpinDrtailsBuyRedprocket)
	public void redProcket(AdapterView<?> parent, View view, int position,
			long id) {
		// position indexes redprocketDatas directly, which lines up with the rows because the
		// adapter was built on this same list.
		RedprocketData redprocketData = redprocketDatas.get(position);
		Intent intent = new Intent();
		intent.putExtra("redPacketID", redprocketData.getId());
		intent.putExtra("redPacketMoney", redprocketData.getMoney());
		// The caller receives the choice under the keys redPacketID and redPacketMoney; finishing
		// right away delivers it.
		setResult(Activity.RESULT_OK, intent);
		finish();
	}

	/**
	 * 返回键
	 */
	public void fanhui(View view) {
		// sendKeyDownUpSync waits for the event to be handled and cannot run on the main thread,
		// so a new thread injects the BACK press, which leaves the default RESULT_CANCELED result.
		new Thread() {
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

/*
 * Shows the list of provinces for choosing the province of a withdrawal bank's branch. onCreate
 * reads the incoming "bank_code", sets up the list and its click handler, then POSTs for the
 * province list. Each item of the reply's "content" array becomes a SanjiliandongOne holding a
 * province name and code. Tapping a row opens SanjiLianDongCity with that province's code and name
 * plus the same bank code, then closes this screen.
 */
package com.mitalin.boluolicai.my;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.mitalin.boluolicai.R;
import com.mitalin.boluolicai.my.adapter.KaihuBankAdapter;
import com.mitalin.boluolicai.touzi.bean.SanjiliandongOne;
import com.mitalin.buluolicai.utils.BackActivity;
import com.mitalin.buluolicai.utils.ProessDilogs;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @class : 提现界面
 * @function :这里完成的是用户在提现界面选择开户行，这里展示的是开户行的省份
 */

 public class TixianKaihuBankListProvince extends Activity {
	private ImageView imageView;
	private LinearLayout linearLayout;
	/**
	 * Shared with KaihuBankAdapter. The click handler indexes into it by list position, so rows
	 * and entries must stay in the same order.
	 */
	private List<SanjiliandongOne> listData = new ArrayList<>();
	private HttpUtils httpUtils;
	private ListView listView;
	/**
	 * Carried unchanged to the city screen; it is null if the starting intent had no "bank_code".
	 */
	private String StringBankCode;
	private KaihuBankAdapter kaiAdapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tixian_kaihubank);
		initView();
		getData();
	}

	private void initView() {
		StringBankCode=getIntent().getStringExtra("bank_code");
		listView = (ListView) findViewById(R.id.TixianKaihuBankList);
		linearLayout = (LinearLayout) findViewById(R.id.jiazai_layout_Bank_item);
		imageView = (ImageView) findViewById(R.id.DomeJiazai_Bank_item);
		httpUtils = new HttpUtils();
		kaiAdapter = new KaihuBankAdapter(listData, this);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// position is the tapped row's index, which matches the entry added in the same
				// order from the reply.
				String stringCode=listData.get(position).getCode();
				String stringProvince=listData.get(position).getProvince();
				Intent intent =new Intent();
				intent.setClass(TixianKaihuBankListProvince.this, SanjiLianDongCity.class);
				intent.putExtra("PCode", stringCode);
				intent.putExtra("P", stringProvince);
				intent.putExtra("bank_code", StringBankCode);
				startActivity(intent);
				// finish removes this screen, so going back from the city screen does not return
				// here.
				finish();
			}
		});
	}
	/**
	 * The loading animation closes on failure or when "code" equals "10000", and other codes leave
	 * it showing. The adapter is attached to the ListView only after every item is parsed, so if
	 * parsing throws partway through, setAdapter is skipped and the parsed entries are not shown.
	 */
	public void getData() {
		ProessDilogs.getProessAnima(imageView, this);
		String urlPath = "https://api.finance-app.example/v1/asset/province/list";
		httpUtils.send(HttpRequest.HttpMethod.POST, urlPath, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				ProessDilogs.closeAnimation(imageView, linearLayout);
				Toast.makeText(getApplicationContext(), "请求失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {

				try {
					JSONObject objectP = new JSONObject(responseInfo.result);
					if (objectP.getString("code").equals("10000")) {
						ProessDilogs.closeAnimation(imageView, linearLayout);
					}
					JSONArray jsonArray = objectP.getJSONArray("content");
					// If the reply's "content" holds three objects, listData gets three entries in
					// reply order. A missing "province" or "code" throws and stops the loop at
					// that item.
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject object2 = jsonArray.getJSONObject(i);
						SanjiliandongOne sanjiliandongOne = new SanjiliandongOne();
						sanjiliandongOne.setProvince(object2.getString("province"));
						sanjiliandongOne.setCode(object2.getString("code"));
						listData.add(sanjiliandongOne);
						kaiAdapter.notifyDataSetChanged();
					}
					listView.setAdapter(kaiAdapter);
				} catch (JSONException e1) {
					e1.printStackTrace();
				}

			}
			});
		}
		
		
		/**
		 * Gives the tapped view to BackActivity.backState.
		 */
		public void back(View v){
			 BackActivity.backState(v);
		 }
}

/*
 * Lists the cities of a province chosen on an earlier screen. onCreate reads the bank code,
 * province code and province name from the intent, posts to a city endpoint keyed by the province
 * code, and fills listData from the content array. Tapping a row sends these values plus the row's
 * name and code to SanjiLianDongThree and finishes this screen, so going back skips it.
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
import com.mitalin.buluolicai.utils.QntUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 地市
 */
public class SanjiLianDongCity extends Activity{
	/**
	 * Shared by the adapter and the click listener: getData appends rows, and the click handler
	 * looks them up by position.
	 */
	private List<SanjiliandongOne> listData= new ArrayList<SanjiliandongOne>();
	private KaihuBankAdapter kaiAdapter;
	private ListView listView;
	private HttpUtils httpUtils;
	private String stringBank_code,stringPcode,stringProvince;
	private LinearLayout linearLayout;
	private ImageView imageView;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tixian_kaihubank);
        // initView must run before getData, which uses httpUtils, the adapter, the progress views
        // and stringPcode.
        initView();
        getData();
	}
	
	private void initView(){
		linearLayout = (LinearLayout) findViewById(R.id.jiazai_layout_Bank_item);
		imageView = (ImageView) findViewById(R.id.DomeJiazai_Bank_item);
		stringBank_code = getIntent().getStringExtra("bank_code");
		stringPcode = getIntent().getStringExtra("PCode");
		stringProvince = getIntent().getStringExtra("P");
		listView = (ListView) findViewById(R.id.TixianKaihuBankList);
		httpUtils = new HttpUtils();
		kaiAdapter = new KaihuBankAdapter(listData,this);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				// The code is the value getData took from each element's "province" field; it is
				// sent on as CCode.
				String stringCityCode = listData.get(position).getCode();
				String stringCity = listData.get(position).getProvince();
				ProessDilogs.getProessAnima(imageView, getApplicationContext());
				Intent intent = new Intent();
				intent.setClass(SanjiLianDongCity.this,SanjiLianDongThree.class);
				intent.putExtra("PCode", stringPcode);
				intent.putExtra("CCode", stringCityCode);
				intent.putExtra("C", stringCity);
				intent.putExtra("P", stringProvince);
				intent.putExtra("bank_code", stringBank_code);
				ProessDilogs.closeAnimation(imageView, linearLayout);
				startActivity(intent);
				finish();
			}
		});
		
	}
	
	public void getData(){
		//正在加载
		ProessDilogs.getProessAnima(imageView, this);
        // The province code fills the %s in the path; the POST has no body parameters.
        String sanjiliandongTwoUrl = QntUtils.getURL("https://api.lender.example/v1/asset/city/%s", stringPcode);
		httpUtils.send(HttpRequest.HttpMethod.POST, sanjiliandongTwoUrl, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				ProessDilogs.closeAnimation(imageView, linearLayout);
				Toast.makeText(getApplicationContext(), "请求失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				 JSONObject object = null;
				try {
					object = new JSONObject(responseInfo.result);
					// The loading animation is closed only when code is 10000; any other code
					// still goes on to parse content.
					if(object.getString("code").equals("10000")){
						//加载完成
						ProessDilogs.closeAnimation(imageView, linearLayout);
					}
					JSONArray City = object.getJSONArray("content");
					// Each element's "city" value is stored through setProvince, and the click
					// handler reads it back as the city name.
					for(int i=0;i<City.length();i++){
						JSONObject jsonObject = City.getJSONObject(i);
						SanjiliandongOne sanjiliandongOne = new SanjiliandongOne();
						jsonObject.getString("city");
						sanjiliandongOne.setProvince(jsonObject.getString("city"));
						sanjiliandongOne.setCode(jsonObject.getString("province"));
						listData.add(sanjiliandongOne);
						kaiAdapter.notifyDataSetChanged();
					}
					// The adapter is attached only after the loop, so the list stays empty until
					// every row has been parsed.
					listView.setAdapter(kaiAdapter);
					
				} catch (JSONException e) {
					// If a key is missing, parsing stops here; rows already parsed stay in
					// listData, but setAdapter is not reached.
					e.printStackTrace();
				}
			}
		});
		
	}
	public void back(View v){
		BackActivity.backState(v);
	}
	
}

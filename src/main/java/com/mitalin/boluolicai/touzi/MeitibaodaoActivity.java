/*
 * Lists media coverage items fetched from the server and opens a tapped one in WebViewActivity. It
 * follows the same flow as the announcement screen, with the media endpoint and the Gonggao2
 * types. onCreate attaches an adapter over an empty list, downJson appends the parsed content
 * array and sets a fresh adapter, and the item click looks up the same list by position to pass
 * its url as webUrl.
 */
package com.mitalin.boluolicai.touzi;

import android.app.Instrumentation;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.mitalin.boluolicai.R;
import com.mitalin.boluolicai.touzi.adapter.Gonggao2Adapter;
import com.mitalin.boluolicai.touzi.bean.Gonggao2Data;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MeitibaodaoActivity extends FragmentActivity {

	@ViewInject(R.id.statusBarview)
	private View statusBarview;
	@ViewInject(R.id.lvMeiti)
	private ListView lvMeiti;
	// 网络请求
	private HttpUtils httpUtils;
	/**
	 * Shared by the adapters and the click handler; only the success callback adds to it.
	 */
	private List<Gonggao2Data> gonggao2Datas;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.boluo_touzi_gonggao2);
		ViewUtils.inject(this);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			statusBarview.setVisibility(View.VISIBLE);
		}
		gonggao2Datas = new ArrayList<Gonggao2Data>();
		httpUtils = new HttpUtils();
		// Attaching an adapter before the request lets the empty list render at once.
		lvMeiti.setAdapter(new Gonggao2Adapter(gonggao2Datas,
				getApplicationContext()));
		// 每个条目的分割线
		lvMeiti.setSelector(new ColorDrawable(Color.TRANSPARENT));
		lvMeiti.setDividerHeight(1);

		downJson();
	}

	//  请求 网络 获取数据
	private void downJson() {
		httpUtils.send(HttpRequest.HttpMethod.POST, "https://api.finance-app.example/v1/news/media/all",
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// The reply is parsed without checking any code field; non-JSON text or a
						// missing content array throws, is only printed, and leaves the list
						// unchanged.
						try {
							JSONObject jsobj = new JSONObject(
									responseInfo.result);
							JSONArray jsonArray = jsobj
									.getJSONArray("content");
							List<Gonggao2Data> gonggao2DatasNetList = JSON
									.parseArray(jsonArray.toString(),
											Gonggao2Data.class);
							gonggao2Datas.addAll(gonggao2DatasNetList);
							// A new adapter over the same list makes the rows redraw; the raw
							// array is then logged at error level under the tag "111".
							lvMeiti.setAdapter(new Gonggao2Adapter(
									gonggao2Datas, getApplicationContext()));
							Log.e("111", jsonArray.toString());
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(
							HttpException httpException,
							String message) {
						// Only the exception code is logged; the list stays empty.
						Log.i("info", "error code:" + httpException.getExceptionCode());
					}
				});
	}

	/**
	 * Listview 点击事件
	 */
	@OnItemClick(R.id.lvMeiti)
	public void listViewItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// position indexes gonggao2Datas directly, since the ListView has no header rows to offset
		// it.
		Gonggao2Data gonggao2Data = gonggao2Datas.get(position);
		Intent intent = new Intent(MeitibaodaoActivity.this,
				WebViewActivity.class);
		intent.putExtra("webUrl", gonggao2Data.getUrl());
		startActivity(intent);
	}

	/**
	 * 返回键
	 */
	public void fanhui(View view) {
		// sendKeyDownUpSync blocks until the key is handled and is rejected on the main thread, so
		// the BACK press is injected from a new thread.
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

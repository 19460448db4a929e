/*
 * Lists platform announcements fetched from the server and opens a tapped one in WebViewActivity.
 * onCreate attaches an adapter over an empty list straight away, then downJson posts to the notice
 * endpoint. On success the content array is parsed into Gonggao1Data, appended to the shared list,
 * and a new adapter is set so the rows appear. The item click reads from that same list by
 * position and passes the item's url as the webUrl extra.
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
import com.mitalin.boluolicai.touzi.adapter.Gonggao1Adapter;
import com.mitalin.boluolicai.touzi.bean.Gonggao1Data;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 平台公告
 */
public class GonggaoActivity extends FragmentActivity {

	@ViewInject(R.id.statusBarview)
	private View statusBarview;
	@ViewInject(R.id.lvPingtai)
	private ListView lvPingtai;
	private HttpUtils httpUtils;
	/**
	 * Shared by the adapter and the click handler; only the success callback in downJson adds to
	 * it.
	 */
	private List<Gonggao1Data> gonggao1Datas;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.boluo_touzi_gonggao);
		ViewUtils.inject(this);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			statusBarview.setVisibility(View.VISIBLE);
		}

		gonggao1Datas = new ArrayList<Gonggao1Data>();
		httpUtils = new HttpUtils();
		// Setting an adapter before any data arrives leaves the list empty but attached, so it
		// renders while the request is pending.
		lvPingtai.setAdapter(new Gonggao1Adapter(gonggao1Datas,
				getApplicationContext()));
		// 每个条目的分割线
		lvPingtai.setSelector(new ColorDrawable(Color.TRANSPARENT));
		lvPingtai.setDividerHeight(1);

		downJson();
	}

	/**
	 * 请求 网络 获取数据
	 */
	private void downJson() {
		httpUtils.send(HttpRequest.HttpMethod.POST, "https://api.finance-app.example/v1/news/notice/all",
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// The body is parsed without checking a status or code field; a non-JSON
						// reply or a missing content array throws, is only printed, and leaves the
						// list as it was.
						try {
							JSONObject jsobj = new JSONObject(
									responseInfo.result);
							JSONArray jsonArray = jsobj
									.getJSONArray("content");
							List<Gonggao1Data> gonggao1DatasNetList = JSON
									.parseArray(jsonArray.toString(),
											Gonggao1Data.class);
							gonggao1Datas.addAll(gonggao1DatasNetList);
							lvPingtai.setAdapter(new Gonggao1Adapter(
									gonggao1Datas, getApplicationContext()));
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					@Override
					public void onFailure(HttpException httpException, String message) {
						// Failures are only logged with the exception code; the list stays empty
						// and the user is not told.
						Log.i("info", "error code:" + httpException.getExceptionCode());
					}
				});
	}

	/**
	 * 跳转到 webAPP
	 */
	@OnItemClick(R.id.lvPingtai)
	public void webhtml(AdapterView<?> parent, View view, int position, long id) {
		// position maps straight into gonggao1Datas because no header rows are added to the
		// ListView.
		Gonggao1Data gonggao1Data = gonggao1Datas.get(position);
		Intent intent = new Intent(GonggaoActivity.this,
				WebViewActivity.class);
		intent.putExtra("webUrl", gonggao1Data.getUrl());
		startActivity(intent);
	}

	/**
	 * 返回键
	 */
	public void fanhui(View view) {
		// sendKeyDownUpSync blocks until the key is handled and is not allowed on the main thread,
		// so the BACK press is sent from a new thread.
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

/*
 * Shows a paged list of recharge records and loads more when the user pulls up. onCreateView sets
 * up the views and the XListView listener, creates the HTTP client, list and adapter, reads the
 * phone number and requests page 1. Each non-empty response appends its records and advances num,
 * so the next load asks for the following page. Loading more waits two seconds on a Handler and
 * fetches only if some records already exist. It then ends the footer's loading state.
 */
package com.mitalin.boluolicai.my;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.mitalin.boluolicai.R;
import com.mitalin.boluolicai.my.adapter.PayAdapter;
import com.mitalin.boluolicai.touzi.bean.PayBean;
import com.mitalin.boluolicai.view.XListView;
import com.mitalin.boluolicai.view.XListView.IXListViewListener;
import com.mitalin.buluolicai.utils.ProessDilogs;
import com.mitalin.buluolicai.utils.QntUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JiluFragment extends Fragment {
	@ViewInject(R.id.lvJiluView)
	private XListView mListView;
	private LinearLayout linearLayout;
	private ImageView imageView;
	private PayAdapter payAdapter;
	private HttpUtils httpUtils;
	private LinearLayout linearLayout2 ;
	private List<PayBean> datas ;
	/**
	 * Filled by getUserInFo from the userinfo preferences; getData puts it into the URL.
	 */
	private String phone;
	private Handler mHandler;
	/**
	 * Next page to request, starting at 1. It is incremented only after a non-empty page, so an
	 * empty response keeps the same page for the next load.
	 */
	private int num= 1;
	static JiluFragment newInstance() {
		return new JiluFragment();
		
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View allView=inflater.inflate(R.layout.boluo_my_jilu_view, container, false);
		// initView runs before ViewUtils.inject and looks up mListView itself. Its own setAdapter
		// call runs before payAdapter exists, so the list gets its adapter from the call below.
		initView(allView);
		ViewUtils.inject(this,allView);
		httpUtils = new HttpUtils();
		datas = new ArrayList<PayBean>();
		payAdapter = new PayAdapter(datas, getActivity());
		mListView.setAdapter(payAdapter);
		// getUserInFo must come before getData so that phone is set when the URL is built.
		getUserInFo();
		getData();
		return allView;
	}
	private void getUserInFo() {
		SharedPreferences sp = getActivity().getSharedPreferences("userinfo",
				Context.MODE_PRIVATE);
		phone = sp.getString("phone", null);
	}
	private void initView(View allView) {
		linearLayout= (LinearLayout) allView.findViewById(R.id.jiazai_layout_jilu);
		imageView= (ImageView) allView.findViewById(R.id.DomeJiazai_jilu);
		linearLayout2 = (LinearLayout) allView.findViewById(R.id.jilu);
		
		
		mListView = (XListView)allView.findViewById(R.id.lvJiluView);
		mListView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		mListView.setDividerHeight(0);
		// Enables the pull-up footer that triggers onLoadMore.
		mListView.setPullLoadEnable(true);
		mListView.setAdapter(payAdapter);
		mListView.setXListViewListener(new IXListViewListener() {
			@Override
			public void onRefresh() {
				
			}

			@Override
			public void onLoadMore() {
				// mHandler is created at the end of initView, before any pull-up can fire this
				// callback.
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						// With no records yet, no request is sent and only the footer is reset.
						if (datas.size()!=0) {
							getData();
							payAdapter.notifyDataSetChanged();
						}
						onLoad();
					}
				}, 2000);
				
			}

		});
		mHandler = new Handler();
	}
	private void getData() {
		ProessDilogs.getProessAnima(imageView, getActivity());
		// The page number is appended to the path: after two non-empty responses num is 3, so the
		// URL ends in /3.
		String url = QntUtils.getURL("https://api.lender.example/v1/asset/%s/recharge/list/"+num, phone);
		httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				ProessDilogs.closeAnimation(imageView, linearLayout);
				Toast.makeText(imageView.getContext(), "请求失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					JSONObject json = new JSONObject(responseInfo.result);
					String cod = json.getString("code");
					// The loading animation closes only when code is the string 10000.
					if (cod.equals("10000")) {
						ProessDilogs.closeAnimation(imageView, linearLayout);
					}
					JSONArray pageObj = json.getJSONArray("content");
					// An empty page swaps the background, adds no rows and leaves num unchanged.
					if (pageObj.length() == 0) {
						linearLayout2.setBackgroundResource(R.drawable.jiaoyijilus);
					} else {
						// fastjson maps each element of content onto PayBean by property name.
						List<PayBean> pay = JSON.parseArray(
								pageObj.toString(), PayBean.class);
						num++;
						datas.addAll(pay);
						payAdapter.notifyDataSetChanged();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});

	}
	private void onLoad() {
		mListView.stopLoadMore();
	}

}

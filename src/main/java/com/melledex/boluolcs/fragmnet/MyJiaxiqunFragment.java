/*
 * Shows a single unpaged list for the value stored under "phone", fetched from the asset rate
 * pocket endpoint. onCreateView finds the views, registers the load-more listener and sends the
 * first request at once. Each response replaces the contents of datas and rebuilds the adapter.
 * Load-more, after a two-second delay, fetches the same whole list again.
 */
package com.melledex.boluolcs.fragmnet;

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
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.melledex.application.Myapplication;
import com.melledex.boluolcs.adapter.MyJiaxiquanAdapter;
import com.melledex.boluolcs.bean.BeanJiaxiquan;
import com.melledex.boluolcs.utils.BoluoUtils;
import com.melledex.boluolcs.utils.OkhttpManger;
import com.melledex.boluolcs.utils.ProessDilogs;
import com.melledex.boluolcs.utils.QntUtils;
import com.melledex.boluolcs.view.ListView.XListView;
import com.mitalin.boluolicai.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends the support Fragment directly and does all setup in onCreateView, not through a
 * base-class hook.
 */
public class MyJiaxiqunFragment extends Fragment{

	private XListView zijinListView;
	/**
	 * Cleared and refilled on every response, so it always mirrors the latest reply.
	 */
	private List<BeanJiaxiquan> datas;
	private MyJiaxiquanAdapter adapter;
	private LinearLayout zijinJiaZaiLayout;
	private ImageView zijinJiaZaiImg;
	private Handler mHandler;
	private RelativeLayout rlNotData;

	
	 @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			 Bundle savedInstanceState) {
		 super.onCreateView(inflater, container, savedInstanceState);
		   View view = inflater.inflate(R.layout.biluos_listview_hongbao,
                   container, false);
		 zijinListView = (XListView) view.findViewById(R.id.listview_hongbao_listView);
		 
		 zijinJiaZaiLayout = (LinearLayout) view
					.findViewById(R.id.listview_hongbao_layout);
		 zijinJiaZaiImg = (ImageView) view
					.findViewById(R.id.listview_hongbao_img);
		 rlNotData = (RelativeLayout) view.findViewById(R.id.listview_hongbao_rl_none);
		 
		 
		 datas = new ArrayList<BeanJiaxiquan>();
			zijinListView.setSelector(new ColorDrawable(Color.TRANSPARENT));
			zijinListView.setDividerHeight(0);
			zijinListView.setXListViewListener(new XListView.IXListViewListener() {
				@Override
				public void onRefresh() {

				}

				@Override
				public void onLoadMore() {
					  // Refetches only once a response has filled datas, which also means adapter
					  // has been built. getDatas only sends the request, so the notify and
					  // stopLoadMore calls run before new data arrives.
					  mHandler.postDelayed(new Runnable() {
                          @Override
                          public void run() {
                              if (datas.size() != 0) {
                                  getDatas();
                                  adapter.notifyDataSetChanged();
                                  zijinListView.stopLoadMore();
                              }
                          }
                      }, 2000);
				}
			});
			// getDatas never uses mHandler, so the first request can go out before the handler
			// exists. The load-more runnable reads mHandler only when it fires.
			getDatas();
			 mHandler = new Handler();
		 return view;
		}
	 
	

	
	
	private void getDatas() {
		ProessDilogs.getProessAnima(zijinJiaZaiImg, getActivity());
		// The URL carries no page number, so every call asks for the same full list.
		Myapplication.okhttpManger.sendComplexForm(getActivity(),
                false, QntUtils.getURL("asset/%s/rate/pocket", BoluoUtils
                        .getShareOneData(getActivity(), "phone")), null, new OkhttpManger.Funck4(){

					@Override
					public void onResponse(JSONObject jsonObject) {
						try {
							// Only code "10000" closes the loading animation. A missing code or
							// content key throws JSONException before datas.clear() runs, so datas
							// keeps its old rows.
							if (jsonObject.getString("code").equals("10000")) {
								ProessDilogs.closeAnimation(zijinJiaZaiImg,
										zijinJiaZaiLayout);
							}

							JSONArray content = jsonObject.getJSONArray("content");
							// The answer is the whole list, so it replaces what datas held.
							datas.clear();
							List<BeanJiaxiquan> beans = null;
							// Empty content shows the no-data panel and a toast.
							if (content.length() == 0) {
								rlNotData.setVisibility(View.VISIBLE);
								Toast.makeText(getActivity(), "已加载完毕", Toast.LENGTH_SHORT).show();
							} else {
								beans = JSON.parseArray(content.toString(), BeanJiaxiquan.class);
							}
							if (beans != null) {
								datas.addAll(beans);
								// addAll has already copied the element references into datas, so
								// clearing the parsed list leaves datas intact.
								beans.clear();
							}
							// Because datas was cleared first, this is true when the latest
							// response added no rows.
							if (datas.size() == 0)
							{
								rlNotData.setVisibility(View.VISIBLE);
							}
							// A new adapter over datas is built and set on each response.
							adapter = new MyJiaxiquanAdapter(getActivity(), datas, R.layout.item_jiaxiquan);
							adapter.notifyDataSetChanged();
							zijinListView.setAdapter(adapter);
						} catch (JSONException e) {
							e.printStackTrace();

						}

					}});
	}

	
}

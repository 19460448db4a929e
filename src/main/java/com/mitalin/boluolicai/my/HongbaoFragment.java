/*
 * Loads the user's red packets from the server once, when the view is created, and shows them in a
 * list. onCreateView finds the views, starts a loading animation and sends an asynchronous GET. It
 * then binds an adapter to the list that getData has just created. The response callback later
 * fills that same list and tells the adapter to redraw. An empty array or a failed request changes
 * the background or shows a toast instead of adding rows.
 */
package com.mitalin.boluolicai.my;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.mitalin.boluolicai.R;
import com.mitalin.boluolicai.my.adapter.HongbaoAdapter;
import com.mitalin.boluolicai.touzi.bean.HongbaoBean;
import com.mitalin.buluolicai.utils.ProessDilogs;
import com.mitalin.buluolicai.utils.QntUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 可用红包
 */
public class HongbaoFragment extends Fragment {
	/**
	 * Shared with the adapter: getData replaces it with a new list before the adapter is built,
	 * and the callback appends to it.
	 */
	private List<HongbaoBean> datas;
	private HongbaoAdapter hongBaoAdapter;
	private ImageView imageView;
	private LinearLayout linearLayout;
	private ImageView imageViewNone;
	private ImageView imageViewBack;
	private LinearLayout linearLayout2 ;
	@ViewInject(R.id.lvHongbaoView)
	private ListView lvHongbaoView ;
	static HongbaoFragment newInstance() {
		return new HongbaoFragment();
		
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View guoqiView=inflater.inflate(R.layout.boluo_my_hongbao_view, container, false);
		ViewUtils.inject(this, guoqiView);
		// initView must run before getData, because getData uses imageView and linearLayout for
		// the loading animation.
		initView(guoqiView);
		imageViewBack =(ImageView) guoqiView.findViewById(R.id.imageView1);
		// The request is sent before the adapter below is created, so the callback relies on
		// hongBaoAdapter being assigned by the time the response arrives.
		getData();
		hongBaoAdapter = new HongbaoAdapter(datas, getActivity());
		lvHongbaoView.setAdapter(hongBaoAdapter);
		lvHongbaoView.setDividerHeight(0);
		lvHongbaoView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		return guoqiView;
	}
	private void initView(View guoqiView) {
		linearLayout= (LinearLayout) guoqiView.findViewById(R.id.jiazai_layout_Hongbao);
		imageView = (ImageView) guoqiView.findViewById(R.id.DomeJiazai_hongbao);
		linearLayout2 = (LinearLayout) guoqiView.findViewById(R.id.setBangroup);
		
	}
	private void getData() {
		ProessDilogs.getProessAnima(imageView, getActivity());
		SharedPreferences sharedPreferences = getActivity().getSharedPreferences("userinfo",Context.MODE_PRIVATE);
		// Only the phone entry of the userinfo map is used; it is put into the request URL.
		Map<String, ?> usernumbMap = sharedPreferences.getAll();
		String userName = (String) usernumbMap.get("phone");
		datas = new ArrayList<HongbaoBean>();
		String url = QntUtils.getURL("https://api.lender.example/v1/asset/%s/red/pocket/0", userName);
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.GET,
				url, new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						ProessDilogs.closeAnimation(imageView, linearLayout);
						Toast.makeText(imageView.getContext(), "请求失败", Toast.LENGTH_SHORT).show();
					}
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							JSONObject json = new JSONObject(responseInfo.result);
							String code = json.getString("code");
							// The loading animation is closed only when code is the string 10000.
							// With any other code it keeps running while the content array is
							// still parsed.
							if (code.equals("10000")) {
								ProessDilogs.closeAnimation(imageView,linearLayout);
							}
							JSONArray jsoBean = json.getJSONArray("content");
							// An empty content array adds no rows and only swaps the background of
							// the setBangroup layout.
							if (jsoBean.length()== 0) {
								linearLayout2.setBackgroundResource(R.drawable.nones);
							} else {
								int num = jsoBean.length();
								for (int i = 0; i < num; i++) {
									JSONObject jsonItem = jsoBean
											.getJSONObject(i);
									HongbaoBean hongbaobean = new HongbaoBean(); 
									String money = jsonItem.getString("money");
									// An empty money string also swaps the background. Both
									// branches pass the value through QntUtils.getSubString.
									if (money.equals("")) {
										linearLayout2.setBackgroundResource(R.drawable.none);
										hongbaobean.setHongBaoMoney(QntUtils.getSubString(jsonItem.getString("money")));
									}else {
										hongbaobean.setHongBaoMoney(QntUtils.getSubString(jsonItem.getString("money")));
									}
									// Each item must have rules, dead_time and name; a missing key
									// throws JSONException, which is caught below and leaves only
									// the rows parsed so far in the list.
									hongbaobean.setHongbaoPintai(jsonItem.getString("rules"));
									hongbaobean.setHongbaoTime(jsonItem.getString("dead_time"));
									hongbaobean.setHongbaoName(jsonItem.getString("name"));
									datas.add(hongbaobean);
									// Called after every row, so the list redraws once per item.
									hongBaoAdapter.notifyDataSetChanged();
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});

	}

}

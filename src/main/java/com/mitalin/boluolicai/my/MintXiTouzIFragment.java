/*
 * Fetches the user's investment records once, when the view is created, and lists them.
 * onCreateView finds the views and sends an asynchronous GET whose URL contains the phone number
 * from the userinfo preferences. It then binds an adapter to the list that getData has just
 * created. The callback turns each JSON item into a MingxiBean with a formatted time and amount,
 * appends it and redraws the list. An empty array swaps the list background, and a failed request
 * shows a toast.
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
import com.mitalin.boluolicai.my.adapter.MyTouziAdapter;
import com.mitalin.boluolicai.touzi.bean.MingxiBean;
import com.mitalin.buluolicai.utils.ProessDilogs;
import com.mitalin.buluolicai.utils.QntUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 投资明细
 *
 */
public class MintXiTouzIFragment extends Fragment {
	private MyTouziAdapter touziAdapter;
	private LinearLayout linearLayout;
	private ImageView imageView;
	/**
	 * Created in getData before the adapter, so the adapter and the callback share one list.
	 */
	private List<MingxiBean> datas ;
	private LinearLayout linearLayout2 ;
	@ViewInject(R.id.lvJiluView)
	private ListView lvJiluView ;
	static MintXiTouzIFragment newInstance() {
		return new MintXiTouzIFragment();
		
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View allView=inflater.inflate(R.layout.boluo_my_jilu_view, container, false);
		ViewUtils.inject(this, allView);
		// initView must come before getData, because the loading animation uses imageView and
		// linearLayout.
		initView(allView);
		getData();
		// The request is already sent at this point; the callback relies on touziAdapter being
		// assigned before the response arrives.
		touziAdapter = new MyTouziAdapter(datas, getActivity());
		lvJiluView.setAdapter(touziAdapter);
		lvJiluView.setDividerHeight(0);
		lvJiluView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		return allView;
	}
	private void getData() {
		ProessDilogs.getProessAnima(imageView, getActivity());
		SharedPreferences sharedPreferences = getActivity().getSharedPreferences("userinfo",Context.MODE_PRIVATE);
		Map<String, ?> usernumbMap = sharedPreferences.getAll();
		String userName = (String) usernumbMap.get("phone");
		datas = new ArrayList<MingxiBean>();
		String url = QntUtils.getURL("https://api.lender.example/v1/product/%s/invest", userName);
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
							String cod = json.getString("code");
							// content is read before the code check, so a reply without it ends
							// parsing here and leaves the animation as it is.
							JSONArray jsoBean = json.getJSONArray("content");
							// The animation closes only when code is the string 10000.
							if (cod.equals("10000")) {
								ProessDilogs.closeAnimation(imageView, linearLayout);
							}
							if (jsoBean.length() == 0) {
								linearLayout2.setBackgroundResource(R.drawable.jiaoyijilus);
							} else {
								int num = jsoBean.length();
								for (int i = 0; i < num; i++) {
									JSONObject jsonItem = jsoBean.getJSONObject(i);
									MingxiBean mingxi= new MingxiBean(); 
									String invest_money = jsonItem.getString("invest_money");
									String invest_time = jsonItem.getString("invest_time");
									// The values of pro_fit, start_time and time_limit are not
									// kept, but each key must exist. Otherwise getString throws
									// JSONException and the remaining items are skipped.
									jsonItem.getString("pro_fit");
									String invest_status = jsonItem.getString("invest_status");
									String invest_Name = jsonItem.getString("product_name");
									jsonItem.getString("start_time");
									jsonItem.getString("time_limit");
									// org.json returns the text null for a JSON null, so that case
									// gets the default name 投资.
									if (!invest_Name.equals("null")) {
										mingxi.setProduct_name(invest_Name);
									}else {
										mingxi.setProduct_name("投资");
									}
									// Joins the slices at offsets 5–7 and 8–10 of invest_time with
									// a slash, then adds a space and the slice at 10–16, each
									// taken through QntUtils.getSubStringW.
									mingxi.setInvest_time(QntUtils.getSubStringW(invest_time, 5, 7) + "/" + QntUtils.getSubStringW(invest_time, 8, 10) + " " + QntUtils.getSubStringW(invest_time, 10, 16));
									// Appends 元 to the raw amount text, so 500 becomes 500元.
									mingxi.setInvest_money(invest_money+"元");
									mingxi.setInvest_status(invest_status);
									datas.add(mingxi);
									// Called after each item, so the list redraws once per record.
									touziAdapter.notifyDataSetChanged();
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}
	private void initView(View allView) {
		linearLayout= (LinearLayout) allView.findViewById(R.id.jiazai_layout_jilu);
		imageView= (ImageView) allView.findViewById(R.id.DomeJiazai_jilu);
		linearLayout2 = (LinearLayout) allView.findViewById(R.id.jilu);
	}
}

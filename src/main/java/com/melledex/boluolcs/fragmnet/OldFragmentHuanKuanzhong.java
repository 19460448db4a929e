/*
 * Shows a paged list of BeanTouzi records loaded from product/<phone>/invest/<page>?index=1, first
 * when the screen starts and then through the list's load-more gesture. getDatas requests the page
 * held in index, appends the parsed rows to datas, advances index and sets a new adapter over
 * datas. onLoadMore calls getDatas again after a 2 s delay. A tap turns the chosen record into an
 * Intent that carries its fields plus a derived expected-return amount, and opens the investment
 * detail screen.
 */
package com.melledex.boluolcs.fragmnet;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.melledex.boluolcs.activity.InvestmentDetailActivity;
import com.melledex.boluolcs.adapter.TouziAdapter;
import com.melledex.boluolcs.bean.BeanTouzi;
import com.melledex.boluolcs.utils.BoluoUtils;
import com.melledex.boluolcs.utils.OkhttpManger;
import com.mitalin.buluolicai.utils.ProessDilogs;
import com.mitalin.buluolicai.utils.QntUtils;
import com.mitalin.boluolicai.view.XListView;
import com.mitalin.boluolicai.R;
import com.mitalin.boluolicai.application.Myapplication;
import com.mitalin.boluolicai.base.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OldFragmentHuanKuanzhong extends BaseFragment implements
		AdapterView.OnItemClickListener {
	private XListView touziListView;
	/**
	 * Created at the end of getFindById. The load-more listener reads it only when the gesture
	 * fires, which is after that point.
	 */
	private Handler mHandler;
	private TouziAdapter adapter;
	private TextView tvNoneData;
	private LinearLayout touziJiazaiLayout;
	private ImageView touziImg;
	private RelativeLayout rlNotData;
	private int index = 1;// 下一次要加载的页码
	/**
	 * Grows across pages and is never cleared; each adapter built on a response wraps this same
	 * list.
	 */
	private List<BeanTouzi> datas;

	@Override
	protected View initView(LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(R.layout.biluos_listview_hongbao, container,
				false);
	}

	@Override
	protected void getFindById(View view) {
		tvNoneData = (TextView) view.findViewById(R.id.listview_fragment_none);
		touziListView = (XListView) view
				.findViewById(R.id.listview_hongbao_listView);
		touziJiazaiLayout = (LinearLayout) view
				.findViewById(R.id.listview_hongbao_layout);
		touziImg = (ImageView) view.findViewById(R.id.listview_hongbao_img);
		rlNotData = (RelativeLayout) view
				.findViewById(R.id.listview_hongbao_rl_none);
		datas = new ArrayList<>();
		touziListView.setOnItemClickListener(this);
		touziListView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		touziListView.setDividerHeight(0);
		touziListView.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
			}

			@Override
			public void onLoadMore() {
				// Load-more waits 2 s. It is skipped once the screen is left, and while datas is
				// empty, because the adapter only exists after the first response.
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						if (datas.size() == 0 || getActivity() == null)
							return;
						getDatas();
						// Runs right after the request is started, before its response, so it
						// redraws only rows already in datas. New rows appear when the response
						// sets a new adapter.
						adapter.notifyDataSetChanged();
						// Ends the footer's loading state at once, also before the response
						// arrives.
						onLoad();
					}
				}, 2000);
			}
		});
		mHandler = new Handler();
	}

	@Override
	protected void getData() {
		getDatas();
	}

	private void getDatas() {
		ProessDilogs.getProessAnima(touziImg, getActivity());
		// The phone fills %s, then the page index and a fixed query value follow. For index 2 the
		// URL ends in /invest/2?index=1; OldFragmentYiwancheng sends 2 instead of 1.
		String getUrl = QntUtils.getURL("product/%s/invest/",
				BoluoUtils.getShareOneData(getActivity(), "phone"))
				+ index + "?index=" + 1;
		Myapplication.okhttpManger.sendComplexFormOldOrNew(0, getActivity(),false,
				getUrl, null, new OkhttpManger.Funck4() {
					@Override
					public void onResponse(JSONObject response) {
						// Drops the response once the fragment has left its activity, because the
						// views and the Toast need it.
						if (getActivity() == null) {
							return;
						}
						try {
							// Only code "10000" stops the loading animation; any other code still
							// goes on to read content.
							if (response.getString("code")
									.equals("10000")) {
								ProessDilogs.closeAnimation(touziImg,
										touziJiazaiLayout);
							}
							// If content is missing, a JSONException is thrown and printed, and
							// datas and index stay unchanged.
							JSONArray jsonArray = response
									.getJSONArray("content");
							List<BeanTouzi> tempList = null;
							// An empty page ends paging: load-more is disabled and a toast is
							// shown. The empty view is shown here only when index is 1.
							if (jsonArray.length() == 0) {
								if (index == 1) {
									rlNotData.setVisibility(View.VISIBLE);
									tvNoneData.setText("暂无投资记录");
								}
								touziListView.setPullLoadEnable(false);
								Toast.makeText(getActivity(), "已加载完毕",
										Toast.LENGTH_SHORT).show();
							} else {
								tempList = JSON
										.parseArray(jsonArray.toString(),
												BeanTouzi.class);
								touziListView.setPullLoadEnable(true);
							}
							if (tempList != null) {
								datas.addAll(tempList);
							}
							// Shows the empty view while nothing has loaded; on an empty first
							// page this text replaces the one set above.
							if (datas.size() == 0) {
								rlNotData.setVisibility(View.VISIBLE);
								tvNoneData.setText("暂无在投记录");
							}
							// index advances even after an empty page, so an empty page 3 leaves
							// index at 4.
							index++;
							adapter = new TouziAdapter(getActivity(), datas,
									R.layout.item_fm_list_product_detals);
							adapter.notifyDataSetChanged();
							touziListView.setAdapter(adapter);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * 加载完毕
	 */
	private void onLoad() {
		touziListView.stopLoadMore();
	}

	@Override
	// listView的点击事件
	public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {
		// position is used directly as the datas index, with no header offset.
		BeanTouzi bean = datas.get(position);
		// 投资额
		double money = QntUtils.getDouble(bean.getInvest_money());
		double yuMoney = QntUtils.getDouble(bean.getPro_fit());
		// Expected return is pro_fit minus invest_money. For example, 1050 and 1000 give 50, which
		// getFormat turns into the string sent as yuqiMoney.
		String yuQi = QntUtils.getFormat(yuMoney - money);
		Intent intent = new Intent(getActivity(), InvestmentDetailActivity.class);
		intent.putExtra("chanPinId", bean.getId());
		intent.putExtra("product_name", bean.getProduct_name());
		intent.putExtra("invest_time", bean.getInvest_time());
		intent.putExtra("end_time", bean.getEnd_time());
		intent.putExtra("interest_time", bean.getInterest_time());
		intent.putExtra("invest_status", bean.getInvest_status());
		intent.putExtra("invest_money", bean.getInvest_money());
		intent.putExtra("order_id", bean.getOrder_id());
		intent.putExtra("yuqiMoney", yuQi);
		intent.putExtra("rate", bean.getRate());
		intent.putExtra("rate_increase", bean.getRate_increase());
		intent.putExtra("link", bean.getLink());
		intent.putExtra("repay_type", bean.getRepay_type());
		intent.putExtra("hongbao", bean.getHongbao());
		intent.putExtra("isnew", bean.getIsnew());
		startActivity(intent);
	}
}

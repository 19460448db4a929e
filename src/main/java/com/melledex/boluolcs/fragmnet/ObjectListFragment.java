/*
 * Shows a pull-to-refresh list of products fetched page by page from product/new2/page/all/, using
 * the phone number read from shared storage. getData loads page 1. Pulling down resets page to 1
 * and asks initData to replace the list. Pulling up increments page and asks initData to append.
 * The adapter reads totalList directly, so each response changes that list in place and then
 * notifies the adapter. A "payOrTian" EventBus message starts a fresh page-1 load, and a tap opens
 * the detail screen for that product when a network is available.
 */
package com.melledex.boluolcs.fragmnet;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.melledex.boluolcs.activity.ProductDetalsActivity;
import com.melledex.boluolcs.adapter.ObjectsListAdapter;
import com.melledex.boluolcs.bean.BeanFirstEvent;
import com.melledex.boluolcs.utils.BoluoUtils;
import com.melledex.boluolcs.utils.NetUtils;
import com.melledex.boluolcs.utils.OkhttpManger;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mitalin.boluolicai.R;
import com.mitalin.boluolicai.application.Myapplication;
import com.mitalin.boluolicai.base.fragment.BaseFragment;
import com.mitalin.boluolicai.bean.ProductsBean;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：产品列表
 */
public class ObjectListFragment extends BaseFragment {
	private PullToRefreshListView pListView;

	/**
	 * Phone number read in getData. initData concatenates it into every request URL, so getData
	 * must run before the first load.
	 */
	private String strPhone;
	private ObjectsListAdapter adapter;

	private TextView tv_foot;// 列表脚布局
	private int page = 1;// 当前在第一页
	/**
	 * Handed to the adapter by reference and never reassigned; it is cleared and refilled in place
	 * so the adapter keeps showing the current rows.
	 */
	private List<ProductsBean> totalList = new ArrayList<ProductsBean>();

	@Override
	protected View initView(LayoutInflater inflater, ViewGroup container) {
		View view = inflater.inflate(R.layout.boluos_fragment_object, container,
				false);
		EventBus.getDefault().register(this);
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Pairs with the register in initView, which runs on every view creation.
		EventBus.getDefault().unregister(this);
	}

	@Override
	protected void getFindById(View view) {
		pListView = (PullToRefreshListView) view
				.findViewById(R.id.objects_jiazai_listView);
		pListView.setMode(PullToRefreshBase.Mode.PULL_UP_TO_REFRESH);
		// The second call overrides the first, so both pull directions stay enabled until an empty
		// page switches the mode to MANUAL_REFRESH_ONLY.
		pListView.setMode(PullToRefreshBase.Mode.BOTH);
		adapter = new ObjectsListAdapter(getActivity(), totalList,
				R.layout.item_home_products);
		pListView.setAdapter(adapter);
		pListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				page = 1;
				initData(page, "1");
				// Ends the refresh indicator after 500 ms whether or not the response has arrived;
				// a successful response also ends it inside initData.
				pListView.postDelayed(new Runnable() {
					@Override
					public void run() {
						pListView.onRefreshComplete();
					}
				}, 500);

			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// page advances before the request, for example from 1 to 2. initData reads the
				// field, so it asks for page 2, and "0" keeps the rows already shown.
				page++;
				initData(page, "0");
				pListView.postDelayed(new Runnable() {
					@Override
					public void run() {
						pListView.onRefreshComplete();

					}
				}, 500);
			}
		});
		pListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A state of -1 shows a notice dialog instead of opening the detail screen.
				if (NetUtils.getNetWorkState(getActivity()) != -1) {
					Intent intent = new Intent(getActivity(),
							ProductDetalsActivity.class);
					// position - 1 maps the row to totalList, so a tap at position 1 opens element
					// 0.
					intent.putExtra("bidId",
							totalList.get(position - 1).getId());
					intent.putExtra("status",
							totalList.get(position - 1).getProduct_status());
					startActivity(intent);
				} else {
					BoluoUtils.getDilogDome(getActivity(), "温馨提示",
							"您当前的网络不可用", "确定");
				}
			}
		});
	}

	@Override
	protected void getData() {
		// The phone value must be stored before initData, which puts it into the URL.
		strPhone = BoluoUtils.getShareOneData(getActivity(), "phone");
		initData(page, "1");
	}

	/**
	 * 收到"payOrTian"事件后重新加载数据
	 * 
	 * @param event
	 */
	public void onEventMainThread(BeanFirstEvent event) {
		// Any other message is ignored. The reload starts again at page 1, since it clears the
		// list.
		if (TextUtils.equals(event.getMsg(), "payOrTian")) {
			page = 1;
			getData();
		}
	}

	private void initData(int currentpage, final String clearList) {
		// The URL is built from the page field, not from currentpage; every caller passes page, so
		// the two match. For example, page 3 and phone p give product/new2/page/all/3?phone=p.
		String getUrl = "product/new2/page/all/" + page + "?phone=" + strPhone;
		Myapplication.okhttpManger.sendComplexForm(getActivity(), false,getUrl, null,
				new OkhttpManger.Funck4() {
					@Override
					public void onResponse(JSONObject response) {
						// The clear happens on any response when clearList is "1", before the code
						// is checked.
						if (clearList.equals("1")) {
							totalList.clear();
						}
						try {
							// Only code "10000" adds rows; any other code leaves the list as it
							// is, apart from the clear above.
							if(TextUtils.equals(response.getString("code"),"10000")){
								JSONArray jsonArray = response.getJSONObject("content").getJSONArray("products");
								totalList.addAll(JSON.parseArray(jsonArray.toString(), ProductsBean.class));

								adapter.notifyDataSetChanged();
								pListView.onRefreshComplete();

								// An empty page means there is nothing further: pulling is
								// switched off and a footer is added under the list.
								if (jsonArray.length() == 0) {
									pListView.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
									addFootView();
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				});
	}

	/**
	 * 添加脚布局
	 */
	private void addFootView() {
		View view = View.inflate(getActivity(), R.layout.listview_foot, null);
		tv_foot = (TextView) view.findViewById(R.id.tv_foot);
		// Not selectable, so a tap on it reaches no product.
		pListView.getRefreshableView().addFooterView(view, null, false);
	}
}

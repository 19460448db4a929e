/*
 * Shows a paged list of investment records for the value stored under "phone", built the same way
 * as FragmentHuanKuanzhong but with a query ending in index=2. getFindById wires the list and its
 * load-more listener, and getData sends the first request. Each response in getDatas appends to
 * datas, raises index and builds a new adapter. A row tap hands the record's fields to
 * MyTouziCoarseDetailsActivity.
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
import com.mitalin.boluolicai.application.Myapplication;
import com.melledex.boluolcs.activity.MyTouziCoarseDetailsActivity;
import com.melledex.boluolcs.adapter.TouziAdapter;
import com.mitalin.boluolicai.base.fragment.BaseFragment;
import com.melledex.boluolcs.bean.BeanTouzi;
import com.melledex.boluolcs.utils.BoluoUtils;
import com.melledex.boluolcs.utils.OkhttpManger;
import com.mitalin.buluolicai.utils.ProessDilogs;
import com.mitalin.buluolicai.utils.QntUtils;
import com.mitalin.boluolicai.view.XListView;
import com.mitalin.boluolicai.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentYiwancheng extends BaseFragment implements AdapterView.OnItemClickListener {

    private XListView touziListView;
    /**
     * All rows loaded so far. This file only appends to it, and each adapter wraps this same list.
     */
    private List<BeanTouzi> datas;
    /**
     * Stays null until a response has been handled. After that it is rebuilt on each response.
     */
    private TouziAdapter adapter;
    private LinearLayout touziJiazaiLayout;
    private ImageView touziImg;
    /**
     * Assigned after the listener is registered. The listener dereferences it only when a
     * load-more actually fires.
     */
    private Handler mHandler;
    private RelativeLayout rlNotData;
    private TextView tvNoneData;

    /**
     * Page number placed between the base URL and the query. Starting at 1, requests end with
     * 1?index=2, then 2?index=2, and so on.
     */
    private int index = 1;

    @Override
    protected View initView(LayoutInflater inflaters, ViewGroup container) {
        return inflaters.inflate(R.layout.biluos_listview_hongbao, container, false);
    }

    @Override
    protected void getFindById(View view) {
        tvNoneData = (TextView) view.findViewById(R.id.listview_fragment_none);
        touziListView = (XListView) view.findViewById(R.id.listview_hongbao_listView);
        touziJiazaiLayout = (LinearLayout) view.findViewById(R.id.listview_hongbao_layout);
        touziImg = (ImageView) view.findViewById(R.id.listview_hongbao_img);
        rlNotData = (RelativeLayout) view.findViewById(R.id.listview_hongbao_rl_none);
        datas = new ArrayList<BeanTouzi>();
        touziListView.setOnItemClickListener(this);
        // A transparent selector, so rows show no press highlight.
        touziListView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        touziListView.setDividerHeight(0);
        touziListView.setXListViewListener(new XListView.IXListViewListener() {
            // Refresh is a no-op here.
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                // Fetches only once something is loaded, and not once the screen is left. A
                // non-empty datas means a response has also built the adapter, so
                // notifyDataSetChanged below never meets a null adapter.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (datas.size() != 0 && getActivity() != null) {
                            // The request only starts here. notifyDataSetChanged and stopLoadMore
                            // therefore run on the existing adapter, and the reply later installs
                            // a new one.
                            getDatas();
                            adapter.notifyDataSetChanged();
                            onLoad();
                        }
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

    /**
     * Shows the loading animation, then requests page index with a callback that does all list and
     * view updates.
     */
    private void getDatas() {
        ProessDilogs.getProessAnima(touziImg, getActivity());
        Myapplication.okhttpManger.sendComplexForm(getActivity(),
                false, QntUtils.getURL("product/%s/invest/", BoluoUtils
                        .getShareOneData(getActivity(), "phone"))+index+"?index=2", null, new OkhttpManger.Funck4() {

                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        // If the fragment has no activity by the time the reply arrives, nothing
                        // is updated.
                        if (getActivity() == null) {
                            return;
                        }
                        try {
                            // The animation closes only for code "10000", but parsing continues
                            // for any code. JSONException from a missing key is caught below
                            // before index or datas change.
                            if (jsonObject.getString("code").equals("10000")) {
                                ProessDilogs.closeAnimation(touziImg, touziJiazaiLayout);
                            }

                            JSONArray content = jsonObject.getJSONArray("content");
                            List<BeanTouzi> beans = null;
                            // An empty page disables load-more and shows a toast. The no-data
                            // panel is also shown when it is the first page.
                            if (content.length() == 0) {
                               if (index == 1)
                               {
                                   rlNotData.setVisibility(View.VISIBLE);
                                   tvNoneData.setText("暂无投资记录");
                               }
                                touziListView.setPullLoadEnable(false);
                                Toast.makeText(getActivity(), "已加载完毕", Toast.LENGTH_SHORT).show();
                            } else {
                                // Each element of content becomes a BeanTouzi via fastjson.
                                // Pull-load is re-enabled for non-empty pages.
                                beans = JSON.parseArray(content.toString(), BeanTouzi.class);
                                touziListView.setPullLoadEnable(true);
                            }
                            if (beans != null) {
                                datas.addAll(beans);
                            }
                            // Runs after appending, so it fires only if no rows exist at all. On
                            // an empty first page it overwrites the text set just above.
                            if (datas.size() == 0) {
                                rlNotData.setVisibility(View.VISIBLE);
                                tvNoneData.setText("暂无在投记录");
                            }
                            // Incremented whether or not the page had rows.
                            index = index + 1;
                            // Each response makes and sets a new TouziAdapter over datas.
                            adapter = new TouziAdapter(getActivity(), datas, R.layout.touzi_mingxi_item);
                            adapter.notifyDataSetChanged();
                            touziListView.setAdapter(adapter);
                        } catch (JSONException e) {
                            e.printStackTrace();

                        }

                    }

                });
    }

    private void onLoad() {
        touziListView.stopLoadMore();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The clicked position indexes datas directly.
        BeanTouzi beanTouzi = datas.get(position);
        double investMoney = QntUtils.getDouble(beanTouzi.getInvest_money());
        double pro_fit = QntUtils.getDouble(beanTouzi.getPro_fit());
        // All extras except yuqiMoney are taken unchanged from the bean.
        Intent intent = new Intent(getActivity(), MyTouziCoarseDetailsActivity.class);
        intent.putExtra("chanPinId", beanTouzi.getId());
        intent.putExtra("product_name", beanTouzi.getProduct_name());
        intent.putExtra("invest_time", beanTouzi.getInvest_time());
        intent.putExtra("end_time", beanTouzi.getEnd_time());
        intent.putExtra("interest_time", beanTouzi.getInterest_time());
        intent.putExtra("invest_status", beanTouzi.getInvest_status());
        intent.putExtra("invest_money", beanTouzi.getInvest_money());

        intent.putExtra("order_id", beanTouzi.getOrder_id());
        // Profit value minus invested amount. For example, 2200 minus 2000 gives 200, which
        // QntUtils.getFormat then formats.
        intent.putExtra("yuqiMoney", QntUtils.getFormat(pro_fit - investMoney));
        intent.putExtra("rate", beanTouzi.getRate());
        intent.putExtra("rate_increase", beanTouzi.getRate_increase());
        intent.putExtra("link", beanTouzi.getLink());
        intent.putExtra("repay_type", beanTouzi.getRepay_type());
        intent.putExtra("hongbao", beanTouzi.getHongbao());
        intent.putExtra("isnew", beanTouzi.getIsnew());
        startActivity(intent);
    }


}

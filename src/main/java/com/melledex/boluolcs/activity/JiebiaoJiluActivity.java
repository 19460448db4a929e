/*
 * Lists the user's investment records page by page in an XListView and opens a detail screen when
 * a row is tapped. getData loads the first page through getDatas. Each response appends the parsed
 * BeanTouzi items to datas, increments index and installs a fresh adapter. Pulling to load more
 * waits two seconds on mHandler and then calls getDatas again. An empty page turns off further
 * loading, and the no-data view appears when nothing has been loaded.
 */
package com.melledex.boluolcs.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.mitalin.boluolicai.application.Myapplication;
import com.melledex.boluolcs.adapter.JiebiaoJiluAdapter;
import com.mitalin.boluolicai.base.activity.BaseActivity;
import com.melledex.boluolcs.bean.BeanTouzi;
import com.melledex.boluolcs.utils.BoluoUtils;
import com.melledex.boluolcs.utils.OkhttpManger;
import com.mitalin.buluolicai.utils.ProessDilogs;
import com.mitalin.buluolicai.utils.QntUtils;
import com.mitalin.boluolicai.view.XListView;
import com.melledex.boluolcs.view.TitleView;
import com.mitalin.boluolicai.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JiebiaoJiluActivity extends BaseActivity implements AdapterView.OnItemClickListener {


    private XListView touziListView;
    private LinearLayout touziJiazaiLayout;
    private ImageView touziImg;
    private RelativeLayout rlNotData;
    private List<BeanTouzi> datas;
    /**
     * Next page number to request; it starts at 1 and advances after each parsed response, which
     * also lets the handler tell whether the page was the first.
     */
    private int index = 1;
    /**
     * Created at the end of findViews; the load-more listener reads it only when invoked, by which
     * time it is assigned.
     */
    private Handler mHandler;
    private JiebiaoJiluAdapter adapter;


    @Override
    @SuppressLint("InlinedApi")
    protected void findViews() {

        setContentView(R.layout.boluos_listview_jiazai);

        TitleView titleView = (TitleView) findViewById(R.id.titleView_listview_jiazai);
        View statusBarview = findViewById(R.id.statusBarview);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            statusBarview.setVisibility(View.VISIBLE);
        }
        titleView.initViewsVisible(true, true, true, false);
        titleView.setAppTitle("");

        touziListView = (XListView) findViewById(R.id.listview_jiazai_listView);
        touziJiazaiLayout = (LinearLayout) findViewById(R.id.listview_jiazai_layout);
        touziImg  = (ImageView) findViewById(R.id.listview_jiazai_img);
        rlNotData = (RelativeLayout) findViewById(R.id.listview_jiazai_rl_none);

        datas = new ArrayList<BeanTouzi>();

        touziListView.setOnItemClickListener(this);
        touziListView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        touziListView.setDividerHeight(0);
        touziListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {

                // Fetches only when at least one record is already loaded. getDatas just starts
                // the request, so new rows appear later, when its response replaces the adapter.
                mHandler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        if (datas.size() != 0) {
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
    private void getDatas(){
        // Starts the loading animation on touziImg; the response closes it only when code equals
        // "10000".
        ProessDilogs.getProessAnima(touziImg,this);
        // URL is product/%s/invest/ with the saved phone filled in, then the page number and a
        // fixed index=2 query; the second page ends in invest/2?index=2.
        Myapplication.okhttpManger.sendComplexForm(this, false, QntUtils.getURL("product/%s/invest/",
                BoluoUtils.getShareOneData(getApplicationContext(),"phone"))+index+"?index=2", null, new OkhttpManger.Funck4() {
            @Override
            public void onResponse(JSONObject jsonObject) {

                try {
                    if (jsonObject.getString("code").equals("10000"))
                        ProessDilogs.closeAnimation(touziImg,touziJiazaiLayout);
                    JSONArray array = jsonObject.getJSONArray("content");
                    List<BeanTouzi> list = null;
                    // An empty page ends paging: pull-to-load is turned off, and on the first page
                    // the no-data view is shown.
                    if (array.length()==0){
                        if (index==1)
                            rlNotData.setVisibility(View.VISIBLE);
                        touziListView.setPullLoadEnable(false);
                        Toast.makeText(getApplicationContext(),"",Toast.LENGTH_SHORT).show();
                    }else {
                        list =  JSON.parseArray(array.toString(),BeanTouzi.class);
                        touziListView.setPullLoadEnable(true);
                    }
                    if (list != null)
                        datas.addAll(list);
                    // Covers a first page that fails to appear after earlier pages, by checking
                    // the whole accumulated list.
                    if (datas.size()==0)
                        rlNotData.setVisibility(View.VISIBLE);
                    index++;
                    // A new adapter wraps the same growing datas list on every response, so it
                    // shows all pages loaded so far.
                    adapter = new JiebiaoJiluAdapter(getApplicationContext(), datas, R.layout.touzi_mingxi_item);
                    adapter.notifyDataSetChanged();
                    touziListView.setAdapter(adapter);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * Only ends the load-more footer; it is called right after the delayed runnable starts a
     * request, not when the request completes.
     */
    private void onLoad() {
        touziListView.stopLoadMore();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        BeanTouzi touzi = datas.get(position);
        // Both amounts are parsed by QntUtils.getDouble and pro_fit minus invest_money is
        // formatted for the extra below; for example, 1000 and 1050 give 50.0 to
        // QntUtils.getFormat.
        double money = QntUtils.getDouble(touzi.getInvest_money());
        double shuhui = QntUtils.getDouble(touzi.getPro_fit());
        Intent intent = new Intent(this, MyTouziCoarseDetailsActivity.class);
        intent.putExtra("chanPinId",touzi.getId());
        intent.putExtra("product_name", touzi.getProduct_name());
        intent.putExtra("invest_time",touzi.getInvest_time());
        intent.putExtra("end_time", touzi.getEnd_time());
        intent.putExtra("interest_time",touzi.getInterest_time());
        intent.putExtra("invest_status",touzi.getInvest_status());
        intent.putExtra("invest_money", touzi.getInvest_money());
        intent.putExtra("order_id", touzi.getOrder_id());
        intent.putExtra("", QntUtils.getFormat(shuhui - money));
        intent.putExtra("rate", touzi.getRate());
        intent.putExtra("rate_increase", touzi.getRate_increase());
        intent.putExtra("link", touzi.getLink());
        intent.putExtra("repay_type", touzi.getRepay_type());
        intent.putExtra("hongbao", touzi.getHongbao());
        intent.putExtra("isnew", touzi.getIsnew());
        startActivity(intent);
    }
}

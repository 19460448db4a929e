/*
 * Presents a third paged product list: a TouziAdapter over dingqibaoDatas, filled by downJson one
 * page per call. The first page is requested from onCreate, and later pages come from the pull-up
 * listener that initXListView installs, each after a two-second delay. Rows open
 * ChanpindetailsActivity keyed by product id, and fanhui emulates the Back key.
 */
package com.mitalin.boluolicai.touzi;

import android.app.Instrumentation;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;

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
import com.mitalin.boluolicai.touzi.adapter.TouziAdapter;
import com.mitalin.boluolicai.touzi.bean.TouZiData;
import com.mitalin.boluolicai.view.XListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 定期宝列表界面
 */
public class Chanpin3Activity extends FragmentActivity {
    @ViewInject(R.id.lvDingqibao)
    private XListView lvDingqibao;
    /**
     * Same list object the adapter was built with; rows must be appended to it, since a new list
     * would not reach the adapter.
     */
    private List<TouZiData> dingqibaoDatas;
    private HttpUtils httpUtils;
    private TouziAdapter adapter;
    @ViewInject(R.id.statusBarview)
    private View statusBarview;
    /**
     * Built on the main thread along with the activity, so the delayed load-more runnable runs on
     * the UI thread.
     */
    private Handler mHandler = new Handler();
    /**
     * Page number used in the request path; it advances once per parsed reply, so after pages 1
     * and 2 succeed the next request is for page 3.
     */
    private int start = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.boluo_touzi_chanpin3);
        ViewUtils.inject(this);
        httpUtils = new HttpUtils();
        dingqibaoDatas = new ArrayList<TouZiData>();
        adapter = new TouziAdapter(dingqibaoDatas, this);
        lvDingqibao.setAdapter(adapter);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // Shown only from KitKat on, filling the space under the now-translucent status bar.
            statusBarview.setVisibility(View.VISIBLE);
        }
        downJson();
        initXListView();
    }

    private void onLoad() {
        lvDingqibao.stopLoadMore();
    }

    /**
     * The transparent selector and zero divider are set only here; onCreate leaves them to this
     * method.
     */
    private void initXListView() {
        //去除 ListView 的黑色选中效果
        lvDingqibao.setSelector(new ColorDrawable(Color.TRANSPARENT));
        //去除分割线
        lvDingqibao.setDividerHeight(0);
        // 设置xListView能够上拉加载
        lvDingqibao.setPullLoadEnable(true);
        lvDingqibao.setAdapter(adapter);
        lvDingqibao.setXListViewListener(new XListView.IXListViewListener() {

            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                // The runnable fires two seconds after the pull-up and starts the next request;
                // adapter refresh and stopLoadMore happen immediately, and the fetched rows are
                // shown when onSuccess notifies again.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        downJson();
                        adapter.notifyDataSetChanged();
                        onLoad();
                    }
                }, 2000);
            }
        });
    }

    @OnItemClick(value = R.id.lvDingqibao)
    public void noXinshouItem(AdapterView<?> adapterView, android.view.View view, int position,
                              long id) {
        // Position maps straight into dingqibaoDatas, and the row's id is passed as chanPinId.
        TouZiData touziData = dingqibaoDatas.get(position);
        Intent intent = new Intent(this, ChanpindetailsActivity.class);
        intent.putExtra("chanPinId", touziData.getId());
        startActivity(intent);
    }

    private void downJson() {
        httpUtils.send(HttpRequest.HttpMethod.POST, "https://api.lender.example/v1/product/page/sxjh/" + start,
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            // The content array is turned back into a string so fastjson can map
                            // it to TouZiData objects; start advances before the rows are added,
                            // and a parse failure skips both.
                            JSONArray ja = new JSONObject(responseInfo.result)
                                    .getJSONArray("content");
                            List<TouZiData> listDingqibao = JSON.parseArray(ja.toString(),
                                    TouZiData.class);
                            start += 1;
                            dingqibaoDatas.addAll(listDingqibao);
                            adapter.notifyDataSetChanged();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // On failure only the code is logged, so the same page is requested next
                        // time.
                        Log.i("info", "error code:" + error.getExceptionCode());
                    }
                });
    }


    /**
     * 返回按钮
     */
    public void fanhui(View v) {
        // The Back key is injected from a separate thread since sendKeyDownUpSync waits for
        // delivery.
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

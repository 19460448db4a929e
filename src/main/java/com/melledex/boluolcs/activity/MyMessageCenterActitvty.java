/*
 * Builds a message list screen. findViews inflates the shared loading-list layout, wires the title
 * bar and list, and creates the empty datas list. getData then sends one request through the
 * application's OkhttpManger and fills the list from the JSON "content" array it gets back. The
 * datas list is shared between the response callback, which appends parsed BeanMessage rows, and
 * onItemClick, which reads a row by its position. findViews has to run before getData, because the
 * callback writes into the views and the list that findViews creates.
 */
package com.melledex.boluolcs.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.melledex.boluolcs.adapter.MessageAdapter;
import com.melledex.boluolcs.bean.BeanMessage;
import com.melledex.boluolcs.utils.BoluoUtils;
import com.melledex.boluolcs.utils.OkhttpManger;
import com.mitalin.buluolicai.utils.ProessDilogs;
import com.mitalin.buluolicai.utils.QntUtils;
import com.mitalin.boluolicai.view.XListView;
import com.melledex.boluolcs.view.StautsView;
import com.melledex.boluolcs.view.TitleView;
import com.mitalin.boluolicai.R;
import com.mitalin.boluolicai.application.Myapplication;
import com.mitalin.boluolicai.base.activity.BaseActivity;
import com.mitalin.boluolicai.touzi.WebViewActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the messages from "%s/message/box" for the stored phone number; tapping a row opens that
 * message's URL in WebViewActivity under the same title.
 */
public class MyMessageCenterActitvty extends BaseActivity implements AdapterView.OnItemClickListener {
    /**
     * Pull-to-load list; its load-more footer is switched off once a response returns no rows.
     */
    private XListView meassageListView;
    private MessageAdapter adapter;
    /**
     * Backing rows for the adapter; created once in findViews and only ever appended to, never
     * cleared in this class.
     */
    private List<BeanMessage> datas;
    private ImageView messageJiaZaiImg;
    private LinearLayout meassageJiaZaiLayout;
    private Handler mHandler;
    /**
     * Empty-state view, made visible when datas is still empty after a response has been handled.
     */
    private RelativeLayout rlNotData;

    @Override
    protected void findViews() {
        setContentView(R.layout.boluos_listview_loading);

        TitleView titleView = (TitleView) findViewById(R.id.titleView_listview_jiazai);
        StautsView stautsView = (StautsView) findViewById(R.id.stautsView);
        // On KITKAT and later the status bar is made translucent and StautsView is made visible.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            stautsView.setVisibility(View.VISIBLE);
        }
        titleView.initViewsVisible(true, true, true, false);
        titleView.setAppTitle("消息中心");

        meassageListView = (XListView) findViewById(R.id.listview_jiazai_listView);//初始化listview
        meassageListView.setOnItemClickListener(this);
        meassageJiaZaiLayout = (LinearLayout) findViewById(R.id.listview_jiazai_layout);//初始化包裹加载动画
        messageJiaZaiImg = (ImageView) findViewById(R.id.listview_jiazai_img);//初始化加载动画
        rlNotData = (RelativeLayout) findViewById(R.id.listview_jiazai_rl_none);

        datas = new ArrayList<>();
        // A transparent selector and zero divider height remove the default row highlight and the
        // separators between rows.
        meassageListView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        meassageListView.setDividerHeight(0);
    }

    @Override
    protected void getData() {
        getDatas();
    }

    private void getDatas() {
        // Starts the loading animation before the request; only a response whose code equals
        // "10000" closes it in the callback.
        ProessDilogs.getProessAnima(messageJiaZaiImg, MyMessageCenterActitvty.this);
        Myapplication.okhttpManger.sendComplexForm(MyMessageCenterActitvty.this, false,
                QntUtils.getURL("%s/message/box", BoluoUtils.getShareOneData(getApplicationContext(), "phone")), null,//拼接url
                new OkhttpManger.Funck4() {
                    @Override
                    public void onResponse(JSONObject r) {
                        try {
                            JSONArray content = null;
                            String code = r.getString("code");
                            // Any other code leaves the animation running, but the content array
                            // is still read and shown below.
                            if (code.equals("10000")) {
                                ProessDilogs.closeAnimation(messageJiaZaiImg, meassageJiaZaiLayout);//关闭动画
                            }
                            // getJSONArray throws JSONException when "content" is missing; the
                            // catch below only prints it, so the list is not updated.
                            content = r.getJSONArray("content");
                            List<BeanMessage> messages = null;
                            // An empty page disables further pull-to-load and shows a toast;
                            // messages stays null, so nothing is added to datas.
                            if (content.length() == 0) {
                                meassageListView.setPullLoadEnable(false);
                                Toast.makeText(getApplicationContext(), "已加载完毕", Toast.LENGTH_SHORT).show();
                            } else {
                                messages = JSON.parseArray(content.toString(), BeanMessage.class);
                            }
                            if (messages != null) {
                                datas.addAll(messages);
                            }
                            // For example, a first response with zero rows leaves datas at size 0,
                            // so the empty-state view appears.
                            if (datas.size() == 0) {
                                rlNotData.setVisibility(View.VISIBLE);
                            }
                            // A new adapter over the same datas list is built and set on every
                            // response.
                            adapter = new MessageAdapter(getApplicationContext(), datas, R.layout.item_message);
                            adapter.notifyDataSetChanged();
                            meassageListView.setAdapter(adapter);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position is used directly as an index into datas, the same list the adapter displays.
        BeanMessage m = datas.get(position);
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("title", "消息中心");
        intent.putExtra("jsUrl", m.getUrl());
        startActivity(intent);
    }
}

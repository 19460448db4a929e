/*
 * Lists red-packet entries from the red/pocket/2 URL in a paged XListView. Each page request
 * fetches the whole list and copies up to four entries, starting at a given offset, into the
 * shared datas list that a YishiyongAdapter displays. Pull-to-refresh clears the list, resets the
 * offset and builds a new adapter, while load-more asks for the next slice at the current list
 * size. Both gestures do their work two seconds later through mHandler, which initView creates
 * right after registering the listener, before any gesture can fire.
 */
package com.mitalin.boluolicai.my;

import android.app.Activity;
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

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.mitalin.boluolicai.R;
import com.mitalin.boluolicai.my.adapter.YishiyongAdapter;
import com.mitalin.boluolicai.touzi.bean.HongbaoBean;
import com.mitalin.boluolicai.view.XListView;
import com.mitalin.buluolicai.utils.ProessDilogs;
import com.mitalin.buluolicai.utils.QntUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GuoqiHongBao extends Fragment {
    private YishiyongAdapter hongBaoAdapter;
    private LinearLayout linearLayout,linearLayout2;
    private ImageView imageView, imageViewNone;
    private XListView mListView;
    /**
     * Created by the first getData and kept across pages; the adapter holds this same list, so
     * added rows appear after notifyDataSetChanged.
     */
    private List<HongbaoBean> datas;


    private Handler mHandler;
    /**
     * Only ever set to 0, so load-more offsets equal datas.size().
     */
    private int num = 0;

    /**
     * Static factory; no arguments are set on the new fragment.
     */
    static GuoqiHongBao newInstance() {
        return new GuoqiHongBao();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.boluo_my_hongbao_view,
                container, false);
        ViewUtils.inject(this, view);
        initView(view);
        set();
        // The request starts before the adapter exists; the adapter is assigned just below, before
        // xUtils delivers the asynchronous callback that calls notifyDataSetChanged.
        getData(num);
        hongBaoAdapter = new YishiyongAdapter(datas, getActivity());
        mListView.setAdapter(hongBaoAdapter);
        mListView.setDividerHeight(0);
        mListView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        return view;
    }

    private void set() {
        LayoutInflater inflate = getLayoutInflater(getArguments());
        View inflate2 = inflate.inflate(R.layout.boluo_my_hongbao, null);


    }

    private void initView(View view) {
        linearLayout2 = (LinearLayout) view.findViewById(R.id.setBangroup);
        linearLayout = (LinearLayout) view.findViewById(R.id.jiazai_layout_Hongbao);
        imageView = (ImageView) view.findViewById(R.id.DomeJiazai_hongbao);
        mListView = (XListView) view.findViewById(R.id.lvHongbaoView);
        mListView.setPullLoadEnable(true);
        mListView.setXListViewListener(new XListView.IXListViewListener() {

            @Override
            public void onRefresh() {

                mHandler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        // Refresh starts again from an empty list at offset 0 and sets a new
                        // adapter over the same datas.
                        num = 0;
                        datas.clear();
                        getData(num);
                        hongBaoAdapter = new YishiyongAdapter(datas,
                                getActivity());
                        mListView.setAdapter(hongBaoAdapter);
                        onLoad();

                    }
                }, 2000);

            }

            @Override
            public void onLoadMore() {
                mHandler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        // num is 0 here, so the offset is the number already loaded; for example,
                        // after 4 entries this requests indices 4 to 7.
                        getData(num + datas.size());
                        hongBaoAdapter.notifyDataSetChanged();
                        onLoad();

                    }
                }, 2000);

            }
        });
        mHandler = new Handler();
    }

    private void getData(final int num) {
        ProessDilogs.getProessAnima(imageView, getActivity());
        SharedPreferences sharedPreferences = getActivity()
                .getSharedPreferences("userinfo", Activity.MODE_PRIVATE);
        String phone = (String) sharedPreferences.getAll().get("phone");

        if (datas == null) datas = new ArrayList<HongbaoBean>();
        String muUrl = "https://api.finance.example/v1/asset/%s/red/pocket/2";
        String mainUrl = QntUtils.getURL(muUrl, phone);
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.GET, mainUrl, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String msg) {
                ProessDilogs.closeAnimation(imageView, linearLayout);
                Toast.makeText(imageView.getContext(), "请求失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(responseInfo.result);
                    if (jsonObject.getString("code").equals("10000")) {
                        ProessDilogs.closeAnimation(imageView, linearLayout);
                    }
                    JSONArray jsonArray = jsonObject.getJSONArray("content");

                    // An empty array shows the nones background instead of rows.
                    if (jsonArray.length() == 0) {
                        linearLayout2.setBackgroundResource(R.drawable.nones);
                    } else {
                        // Adds up to four entries starting at the given offset
                        for (int i = num; i < num + 4; i++) {
                            // If fewer than four entries remain after the offset, getJSONObject
                            // throws JSONException at the first missing index, the catch ends the
                            // loop, and the entries already added stay.
                            JSONObject object = jsonArray.getJSONObject(i);
                            HongbaoBean bean = new HongbaoBean();
                            bean.setHongBaoMoney(QntUtils.getSubString(object.getString("money")));
                            bean.setHongbaoPintai(object.getString("rules"));
                            bean.setHongbaoTime(object.getString("dead_time"));
                            bean.setHongbaoName(object.getString("name"));
                            datas.add(bean);
                            hongBaoAdapter.notifyDataSetChanged();
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Only ends the load-more footer state, and it runs after both refresh and load-more.
     */
    private void onLoad() {
        mListView.stopLoadMore();

    }
}

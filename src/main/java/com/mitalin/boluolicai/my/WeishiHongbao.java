/*
 * Shows the signed-in user's red-packet list in a fragment. onCreateView inflates the layout,
 * starts one GET request and attaches a HongbaoguoqiAdapter to the list. The request callback
 * parses the JSON content array into HongbaoBean items and appends them to the shared datas list,
 * then tells the adapter to redraw. A loading animation runs from the start of the request until a
 * success code or a failure arrives. An empty result swaps in a placeholder background instead of
 * rows.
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
import com.mitalin.boluolicai.my.adapter.HongbaoguoqiAdapter;
import com.mitalin.boluolicai.touzi.bean.HongbaoBean;
import com.mitalin.buluolicai.utils.ProessDilogs;
import com.mitalin.buluolicai.utils.QntUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WeishiHongbao extends Fragment {

    @ViewInject(R.id.lvHongbaoView)
    private ListView lvHongbaoView;
    /**
     * Created inside getData and then handed to the adapter, so the adapter and the request
     * callback share this one list.
     */
    private List<HongbaoBean> datas;
    private HongbaoguoqiAdapter hongBaoAdapter;
    /**
     * linearLayout holds the loading animation that ProessDilogs.closeAnimation takes down;
     * linearLayout2 gets a placeholder background when the server returns no red packets.
     */
    private LinearLayout linearLayout,linearLayout2;
    private ImageView imageView;

    static WeishiHongbao newInstance(){
        return new WeishiHongbao();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View hongbao = inflater.inflate(R.layout.boluo_my_hongbao_view,container,false);
        ViewUtils.inject(this,hongbao);
        initView(hongbao);
        // getData must run before the adapter is built because it is what creates datas; the
        // adapter then wraps that same list, which the callback fills and announces through
        // notifyDataSetChanged.
        getData();
        hongBaoAdapter = new HongbaoguoqiAdapter(datas,getActivity());
        lvHongbaoView.setAdapter(hongBaoAdapter);
        lvHongbaoView.setDividerHeight(0);
        lvHongbaoView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        return hongbao;
    }

    private void initView(View v){
        linearLayout = (LinearLayout) v.findViewById(R.id.jiazai_layout_Hongbao);
        imageView = (ImageView) v.findViewById(R.id.DomeJiazai_hongbao);
        linearLayout2 = (LinearLayout) v.findViewById(R.id.setBangroup);
    }

    private void getData() {
        ProessDilogs.getProess(imageView);//进度条
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("userinfo",Context.MODE_PRIVATE);
        // Only the phone number saved under userinfo is used; if that key is absent, phones is
        // null when the URL is built.
        Map<String,Object> maps = (Map<String, Object>) sharedPreferences.getAll();
        String phones = (String) maps.get("phone");
        datas = new ArrayList<HongbaoBean>();
        String urls = "https://api.finance-app.example/v1/asset/%s/red/pocket/1";
        // The template with its %s slot is passed together with the phone to QntUtils.getURL to
        // produce the request address.
        urls = QntUtils.getURL(urls,phones);
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.GET, urls, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> stringResponseInfo) {
                String hongbaoStatues = null;
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(stringResponseInfo.result);
                    hongbaoStatues = jsonObject.getString("code");
                    JSONArray jsonArray = jsonObject.getJSONArray("content");
                    // Only code 10000 stops the loading animation; any other code leaves it
                    // running while the content array is still processed below.
                    if (hongbaoStatues.equals("10000")){
                        ProessDilogs.closeAnimation(imageView,linearLayout);//关闭动画
                    }
                    // An empty content array shows the nones placeholder instead of list rows.
                    if (jsonArray.length() == 0){
                        linearLayout2.setBackgroundResource(R.drawable.nones);
                    }else{
                        for (int i =0;i<jsonArray.length();i++){
                            JSONObject hongbaoJsonObjects = jsonArray.getJSONObject(i);
                            HongbaoBean hongbaoBean = new HongbaoBean();
                            hongbaoBean.setHongBaoMoney(QntUtils.getSubString(hongbaoJsonObjects.getString("money")));
                            hongbaoBean.setHongbaoPintai(hongbaoJsonObjects.getString("rules"));
                            hongbaoBean.setHongbaoTime(hongbaoJsonObjects.getString("dead_time"));
                            hongbaoBean.setHongbaoName(hongbaoJsonObjects.getString("name"));
                            datas.add(hongbaoBean);
                            // The adapter is notified after every appended item, so a response
                            // with 5 red packets triggers 5 redraw requests.
                            hongBaoAdapter.notifyDataSetChanged();
                        }
                    }
                } catch (JSONException e) {
                    // A missing key or a malformed body stops parsing where it occurs; items
                    // appended before that stay in the list and the user sees no message.
                    e.printStackTrace();
                }
            }


            @Override
            public void onFailure(HttpException e, String s) {
                // A transport failure closes the animation and shows a short toast, and datas
                // stays empty.
                ProessDilogs.closeAnimation(imageView, linearLayout);
                Toast.makeText(imageView.getContext(), "请求失败", Toast.LENGTH_SHORT).show();
            }
        });

    }

}

/*
 * Lists the user's income records page by page in a pull-to-load list. onCreateView sets up the
 * HTTP client, the shared datas list and its ZiJingAdapter, reads the phone number, wires the
 * views, and then requests the first page. Each successful non-empty page is parsed with fastjson
 * into ZijingBean items, appended to datas, and advances the page counter num. A load-more gesture
 * waits two seconds on mHandler and calls getData again for the next page.
 */
package com.mitalin.boluolicai.my;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.mitalin.boluolicai.R;
import com.mitalin.boluolicai.my.adapter.ZiJingAdapter;
import com.mitalin.boluolicai.touzi.bean.ZijingBean;
import com.mitalin.boluolicai.view.XListView;
import com.mitalin.buluolicai.utils.ProessDilogs;
import com.mitalin.buluolicai.utils.QntUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ZijinFragment extends Fragment{

    @ViewInject(R.id.lvJiluView)
    private XListView mListView;
    private List<ZijingBean> datas;
    private Handler mHandler;
    private ZiJingAdapter ziJingAdapter;
    private LinearLayout linearLayout,linearLayout2;
    private ImageView imageView;
    private HttpUtils httpUtils;
    /**
     * Page number appended to the request path. It starts at 1 and grows by one only after a page
     * with at least one item, so after two non-empty loads the next request ends in /detail/3.
     */
    private int num =1;
    private String phone;

    static ZijinFragment newInstance(){
        return new ZijinFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View jilu = inflater.inflate(R.layout.boluo_my_jilu_view,container,false);
        ViewUtils.inject(this,jilu);
        // The client, list and adapter must exist before getData, since its callback appends to
        // datas and notifies ziJingAdapter.
        httpUtils = new HttpUtils();
        datas = new ArrayList<ZijingBean>();
        ziJingAdapter = new ZiJingAdapter(datas,getActivity());
        mListView.setAdapter(ziJingAdapter);
        // getUserInFo runs before getData because the request URL is built from phone.
        getUserInFo();
        initView(jilu);
        getData();
        return jilu;
    }

    private void getUserInFo(){

        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("userinfo",Context.MODE_PRIVATE);
        phone  = sharedPreferences.getString("phone",null);

    }


    private void getData() {

        // num is concatenated into the template before the template and phone are passed to
        // QntUtils.getURL.
        String urls = "https://api.finance-app.example/v1/asset/%s/income/detail/" + num;
        urls = QntUtils.getURL(urls,phone);
        Log.e("222",urls);
        httpUtils.send(HttpRequest.HttpMethod.GET, urls, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> stringResponseInfo) {
                try {
                    JSONObject jsonObject = new JSONObject(stringResponseInfo.result);
                    JSONArray jsonArray = jsonObject.getJSONArray("content");
                    String codes = jsonObject.getString("code");
                    // Only code 10000 closes the loading animation; the content array is processed
                    // whatever the code.
                    if (codes.equals("10000")){
                        ProessDilogs.closeAnimation(imageView,linearLayout);//关闭动画
                    }
                    // An empty array sets the empty-record background and leaves num unchanged, so
                    // the next load-more asks for the same page again; this happens on any page,
                    // not just the first.
                    if (jsonArray.length() == 0){
                        linearLayout2.setBackgroundResource(R.drawable.jiaoyijilus);
                    }else{
                        // fastjson maps each JSON object onto ZijingBean by property name; a parse
                        // failure lands in the catch below with datas unchanged.
                        List<ZijingBean> zijingBeens = JSON.parseArray(jsonArray.toString(),ZijingBean.class);
                        num++;
                        datas.addAll(zijingBeens);
                        ziJingAdapter.notifyDataSetChanged();
                    }
                }catch (Exception e){
                    // Any exception, including a missing content or code key, is only logged; the
                    // list keeps what it already had.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                Log.i("info","error code:"+e.getExceptionCode());
                // A failure closes the animation and shows a toast; num is not advanced, so a
                // later load-more retries the same page.
                ProessDilogs.closeAnimation(imageView, linearLayout);
                Toast.makeText(imageView.getContext(), "请求失败", Toast.LENGTH_SHORT).show();
            }
        });

    }

    private void initView(View jilu) {

        linearLayout = (LinearLayout) jilu.findViewById(R.id.jiazai_layout_jilu);
        imageView = (ImageView) jilu.findViewById(R.id.DomeJiazai_jilu);
        linearLayout2 = (LinearLayout) jilu.findViewById(R.id.jilu);

        // Looks up the list again by the id used for injection and sets the same adapter on it.
        mListView = (XListView) jilu.findViewById(R.id.lvJiluView);
        mListView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        mListView.setDividerHeight(0);
        mListView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        // Enables the load-more footer, whose gesture calls onLoadMore below.
        mListView.setPullLoadEnable(true);
        mListView.setAdapter(ziJingAdapter);
        mListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                // After the two-second delay, getData only starts the request, so the notify and
                // stopLoadMore that follow run before the new page arrives; the request callback
                // notifies the adapter again once items are appended.
                mHandler.postDelayed(new Runnable() {
                                         @Override
                                         public void run() {
                                             getData();
                                             ziJingAdapter.notifyDataSetChanged();

                                             onLoad();
                                         }
                                     }
                        , 2000);

            }
        });
        // mHandler is created after the listener is set; onLoadMore uses it only once the user
        // pulls, and by then initView has returned.
        mHandler = new Handler();

    }
    private void onLoad() {

        // Ends the loading state of the XListView's load-more footer.
        mListView.stopLoadMore();
    }
}

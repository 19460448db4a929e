/*
 * Pages through withdrawal records for the signed-in user and shows them in a pull-to-load list.
 * onCreateView injects views, wires the list, reads the phone from the "userinfo" preferences and
 * requests the first page. Each page's JSON "content" array is parsed into TixianBean items and
 * appended to datas, the list shared with TixianAdapter. num is the next page number and moves
 * forward only when a page brings rows. Load-more waits two seconds, then asks for the next page
 * if some rows are already shown.
 */
package com.mitalin.boluolicai.my;

import android.content.Context;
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

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.mitalin.boluolicai.R;
import com.mitalin.boluolicai.my.adapter.TixianAdapter;
import com.mitalin.boluolicai.touzi.bean.TixianBean;
import com.mitalin.boluolicai.view.XListView;
import com.mitalin.buluolicai.utils.ProessDilogs;
import com.mitalin.buluolicai.utils.QntUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TixianFragment extends Fragment {


    /**
     * Filled by ViewUtils.inject in onCreateView, so initView and any other use of it must come
     * after that call.
     */
    @ViewInject(R.id.lvJiluView)
    private XListView mListView;
    /**
     * Page number appended to the request path. It starts at 1 and grows by one per non-empty
     * page; for example, after pages 1 and 2 return rows, the next request uses 3.
     */
    private int num =1;
    /**
     * Created at the end of getData, so it exists before the user can trigger onLoadMore.
     */
    private Handler mHandler;
    private HttpUtils httpUtils;
    private TixianAdapter tixianAdapter;
    /**
     * The same list instance the adapter holds. Rows are added to it in place and the adapter is
     * notified, so it must not be replaced.
     */
    private List<TixianBean> datas;
    private String phone;
    private LinearLayout linearLayout,linearLayout2;
    private ImageView imageView;
    static TixianFragment newInstance() {
        return new TixianFragment();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        View allView= inflater.inflate(R.layout.boluo_my_jilu_view, container,false);
        ViewUtils.inject(this, allView);
        initView(allView);
        httpUtils =new HttpUtils();
        datas=new ArrayList<>();
        // Built after datas so the adapter wraps the list that getData fills.
        tixianAdapter=new TixianAdapter(datas, getActivity());
        mListView.setAdapter(tixianAdapter);
        // phone must be read before getData because it goes into the request URL.
        getUserInFo();//得到用户的信息
        getData();//下载数据
        return allView;
    }
    /**
     * 得到用户的信息
     */
    private void getUserInFo() {
        SharedPreferences share=getActivity().getSharedPreferences("userinfo", Context.MODE_PRIVATE);//得到用户信息
       // This is null when no phone is stored, and that value is passed to QntUtils.getURL
       // unchanged.
       phone=share.getString("phone", null);
    }
    private void initView(View allView) {
        linearLayout=(LinearLayout)allView.findViewById(R.id.jiazai_layout_jilu);
        imageView=(ImageView)allView.findViewById(R.id.DomeJiazai_jilu);
        linearLayout2=(LinearLayout)allView.findViewById(R.id.jilu);
        mListView.setSelector(new ColorDrawable(Color.TRANSPARENT));// 设置点击后listView的背景
        mListView.setDividerHeight(0);// 去掉点击后listView的线
        mListView.setPullLoadEnable(true);// 开启自动加载
        mListView.setAdapter(tixianAdapter);// 添加适配器
        // 添加xlistView的监听器
        mListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
            }
            @Override
            public void onLoadMore() {
                // Runs after 2000 ms on the handler's thread. An empty datas means no first page
                // arrived, so no further page is requested. onLoad stops the footer either way,
                // without waiting for the request to finish.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(datas.size()!=0){
                            getData();
                        }
                        onLoad();
                    }

                }, 2000);

            }

        });
    }
    /**
     * Starts the loading animation, then sends a GET for page num; the reply arrives later on the
     * callback. The animation is closed only when the request fails or when the reply's "code" is
     * "10000", and any other code leaves it running. An empty "content" array sets a background
     * drawable on linearLayout2 and leaves num and datas unchanged, so the same page is requested
     * again next time.
     */
    private void getData() {
        ProessDilogs.getProessAnima(imageView, getActivity());
        String url= QntUtils.getURL("https://api.finance-app.example/v1/asset/%s/reflect/list/"+num,phone);
        httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String msg) {
                ProessDilogs.closeAnimation(imageView, linearLayout);
                Toast.makeText(imageView.getContext(), "请求失败", Toast.LENGTH_SHORT).show();
            }
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject object =new JSONObject(responseInfo.result);
                    if(object.getString("code").equals("10000")){
                        ProessDilogs.closeAnimation(imageView, linearLayout);
                    }
                    JSONArray array =object.getJSONArray("content");
                    if(array.length()==0){
                        linearLayout2.setBackgroundResource(R.drawable.jiaoyijilus);
                    }else{
                        // fastjson maps each array element onto a TixianBean. num advances before
                        // the rows are appended, so the next load asks for the following page.
                        List<TixianBean> list =JSON.parseArray(array.toString(), TixianBean.class);
                        num++;
                        datas.addAll(list);
                        tixianAdapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    // A missing "code" or "content" key, or a malformed body, lands here and is
                    // only printed; the list stays as it was.
                    e.printStackTrace();
                }

            }
        });
        mHandler =new Handler();

    }
    /**
     * Ends the XListView load-more state that the pull started.
     */
    private void onLoad() {
        mListView.stopLoadMore();
    }
}

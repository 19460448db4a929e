/*
 * Loads the home screen's content with one GET request and shows it in a vertical RecyclerView
 * with pull-to-refresh. getFindById wires the views and reads the stored phone number, which
 * getData then puts into the request URL, so getFindById has to run before getData. A response
 * whose code is "10000" replaces the list's adapter with a new HomeRecycleViewAdapter built from
 * the response content. Any other code, or a network error, leaves the list as it was.
 */
package com.mitalin.boluolicai.fragment.main;

import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melledex.boluolcs.utils.BoluoUtils;
import com.melledex.boluolcs.utils.QntUtils;
import com.google.gson.Gson;
import com.mitalin.boluolicai.R;
import com.mitalin.boluolicai.adapter.HomeRecycleViewAdapter;
import com.mitalin.boluolicai.base.fragment.BaseFragment;
import com.mitalin.boluolicai.bean.BeanUrl;
import com.mitalin.boluolicai.bean.HomeBean;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class HomeFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    public SwipeRefreshLayout mSwipeRefreshLayout;
    public RecyclerView recyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    private HomeRecycleViewAdapter homeRecycleViewAdapter;

    /**
     * Read from shared data in getFindById and used only as the phone parameter of the home
     * request.
     */
    private String phone;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.layout_home_recycle, container, false);
    }


    @Override
    protected void getFindById(View root) {
        mSwipeRefreshLayout = root.findViewById(R.id.swipe_refresh_layout);
        recyclerView = (RecyclerView) root.findViewById(R.id.home_recycle);
        // Vertical and not reversed, so items run top to bottom in adapter order.
        mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(mLayoutManager);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.colorAccent, R.color.colorPrimary, R.color.colorPrimaryDark);

        // This fragment's onRefresh runs on each pull-down.
        mSwipeRefreshLayout.setOnRefreshListener(this);
        phone = BoluoUtils.getShareData(getActivity()).get("phone");

    }

    @Override
    protected void getData() {
        // The URL pattern has one %s slot, which QntUtils.getURL is given the phone to fill.
        OkHttpUtils
                .get()
                .url(QntUtils.getURL(BeanUrl.URLZ + "mobile/new/index?phone=%s", phone))
                .build()
                .execute(new StringCallback() {
                    // A failed request is ignored, so the list keeps whatever it last showed.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        HomeBean homeBean = gson.fromJson(response, HomeBean.class);
                        // TextUtils.equals also accepts a null code, which simply counts as not
                        // matching "10000".
                        if (TextUtils.equals(homeBean.getCode(),"10000")){
                            HomeBean.ContentBean contentBeen = homeBean.getContent();

                            // Each successful response builds a fresh adapter rather than updating
                            // the old one, so the new content shows once it is attached.
                            homeRecycleViewAdapter = new HomeRecycleViewAdapter(getActivity(), contentBeen);
                            recyclerView.setAdapter(homeRecycleViewAdapter);
                        }

                    }
                });
    }


    @Override
    public void onRefresh() {

        // The Handler binds to the looper of the thread calling onRefresh, so run() executes on
        // that same thread after 50 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // getData only starts the request; the notify and setRefreshing calls below run
                // straight away, not after the response arrives.
                getData();
                // The adapter only exists after a successful first load
                if (homeRecycleViewAdapter != null) {
                    homeRecycleViewAdapter.notifyDataSetChanged();
                }
                mSwipeRefreshLayout.setRefreshing(false);
            }
        }, 50);

    }
}

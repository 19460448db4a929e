/*
 * Shows a paged list of products, where page 1 also builds a stack of header sections above the
 * common-product items. The page number index is shared by the load-more listener, the refresh
 * handler and both request callbacks, and products is the one list that the adapter shows and
 * onItemClick reads. Refresh builds a new adapter, clears products and asks for page 1 again.
 * Scrolling to the end waits 500 ms, moves index on and fetches the next page, and the callback
 * appends it. The fragment registers on EventBus in getFindById and unregisters in onDestroyView.
 */
package com.mitalin.boluolicai.fragment.main;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melledex.boluolcs.activity.ProductDetalsActivity;
import com.melledex.boluolcs.bean.BeanFirstEvent;
import com.mitalin.boluolicai.R;
import com.mitalin.boluolicai.adapter.ObjectAdapter;
import com.mitalin.boluolicai.base.fragment.BaseFragment;
import com.mitalin.boluolicai.bean.BeanUrl;
import com.mitalin.boluolicai.bean.ProductsBean;
import com.mitalin.boluolicai.bean.ZqbBean;
import com.mitalin.boluolicai.utils.ObjectLayout;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ObjectsListFragment extends BaseFragment implements
        SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.OnItemClickListener {

    private RecyclerView recyclerView;
    private LinearLayoutManager mLayoutManager;
    private ObjectAdapter adapter;
    private SwipeRefreshLayout refreshLayout;

    /**
     * One-based page number, added to the end of the request path, so page 1 is ".../page/all/1".
     */
    private int index = 1;
    private String title;
    private String description;
    /**
     * Page-size threshold: a page with at least this many items means more may follow, and fewer
     * means the list has ended.
     */
    private static final int Total_Counter = 10;
    private int CurrentCounter = 0;
    /**
     * The adapter is built on this same list, so appending to it and calling setNewData(products)
     * updates what is shown.
     */
    List<ProductsBean> products = new ArrayList<>();
    private List<ProductsBean> newerProducts;
    @Override
    public void onRefresh() {
        // Headers from page 1 are added to the adapter, so a new adapter is needed first; reusing
        // the old one would stack a second set of headers above the list.
        getAdapter();
        products.clear();
        // Reset before the request so that the callback takes the page-1 branch and rebuilds the
        // headers.
        index = 1;
        getREcycleData();
        refreshLayout.setRefreshing(false);
    }


    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.layout_object_list, container, false);
    }

    @Override
    protected void getFindById(View root) {
        // Runs each time a view is built; onDestroyView pairs it with an unregister.
        EventBus.getDefault().register(this);
        refreshLayout = root.findViewById(R.id.object_list_refreshLayout);
        refreshLayout.setColorSchemeResources(
                android.R.color.holo_blue_light, android.R.color.holo_red_light,
                android.R.color.holo_orange_light, android.R.color.holo_green_light);
        refreshLayout.setOnRefreshListener(this);
        recyclerView = root.findViewById(R.id.object_list_recyclerview);
        getAdapter();

    }

    /**
     * Builds a fresh layout manager and adapter over products and attaches both. It is called once
     * from getFindById and again on each refresh.
     */
    private void getAdapter() {
        mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        adapter = new ObjectAdapter(getActivity(), R.layout.item_home_products, products);
        adapter.setOnItemClickListener(this);
        // The load-more listener is tied to recyclerView, passed as the second argument below.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {

                // Waits 500 ms, then moves to the next page. index is only incremented here; a
                // failed request takes it back, so the retry asks for the same page.
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        index +=1;
                        getREcycleData();

                    }
                },500);
            }

        }, recyclerView);
        // Stops load-more from firing while the items do not yet fill the screen.
        adapter.disableLoadMoreIfNotFullPage();

        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(adapter);
    }




    @Override
    protected void getData() {
        getREcycleData();
    }

    /**
     * The response shape depends on the page. On page 1, "content" holds three sections at
     * positions 0, 1 and 2 (the section parsed as newer products, the section parsed as ZqbBean
     * products, and the common products). Later pages hold only the common products, at position
     * 0.
     */
    private void getREcycleData() {
        OkHttpUtils
                .get()
                .url(BeanUrl.URLZ + "product/new2/page/all/" + index)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Page 1 is never lowered, so the first load and a refresh still ask for
                        // page 1. For example, if page 3 fails, index drops back to 2 and the next
                        // load-more asks for 3 again.
                        if (index > 1) {
                            index -= 1;
                        }
                        refreshLayout.setRefreshing(false);
                        // Puts the adapter's load-more footer into its failed state.
                        adapter.loadMoreFail();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (index==1) {
                                JSONArray jsonArrays = jsonObject.getJSONArray("content");
                                JSONObject jsonObjectNewer = jsonArrays.getJSONObject(0);
                                JSONObject jsonObjectZqb = jsonArrays.getJSONObject(1);
                                description = jsonObjectNewer.getString("description");
                                title = jsonObjectNewer.getString("title");
                                // Headers go in this order: the first title (type 0), the
                                // newer-products layout, the optional second block, a divider
                                // line, then the common title (type 2), followed by the list
                                // items.
                                adapter.addHeaderView(ObjectLayout.titleView(getActivity(), title, description,0));
                                JSONArray jsonArray = jsonObjectNewer.getJSONArray("products");
                                List<ZqbBean.ProductsBean> list_zqb = JSON.parseArray(jsonObjectZqb.getJSONArray("products").toString(),ZqbBean.ProductsBean.class);
                                newerProducts = JSON.parseArray(jsonArray.toString(), ProductsBean.class);
                                // The first section's title is always added, but its product
                                // layout only when the section has products.
                                if (jsonArray.length()!=0) {
                                    adapter.addHeaderView(ObjectLayout.newLayout(getActivity(),newerProducts));//新手标
                                }

                                String zqb_description = jsonObjectZqb.getString("description");
                                String zqb_title = jsonObjectZqb.getString("title");
                                // The divider, title (type 1) and product layout of the second
                                // section are all skipped when it has no products.
                                if (list_zqb.size()!=0) {
                                    adapter.addHeaderView(ObjectLayout.LineView(getActivity())); //自动投
                                    adapter.addHeaderView(ObjectLayout.titleView(getActivity(), zqb_title, zqb_description, 1));
                                    adapter.addHeaderView(ObjectLayout.ZqbLayout(getActivity(), list_zqb));
                                }
                                adapter.addHeaderView(ObjectLayout.LineView(getActivity()));//普通标
                                JSONObject jsonObjectCommon = jsonArrays.getJSONObject(2);
                                JSONArray jsonArrayCommon = jsonObjectCommon.getJSONArray("products");
                                String common_description = jsonObjectCommon.getString("description");
                                String common_title = jsonObjectCommon.getString("title");
                                adapter.addHeaderView(ObjectLayout.titleView(getActivity(), common_title, common_description, 2));//普通标标题
                                List<ProductsBean> products_common = JSON.parseArray(jsonArrayCommon.toString(), ProductsBean.class);
                                products.addAll(products_common);
                                adapter.setNewData(products);
                                // If 10 or more items arrive, for example 10, loadMoreComplete
                                // keeps paging open; if 7 arrive, loadMoreEnd stops further
                                // load-more requests.
                                if (products_common!=null&&products_common.size()!=0&&products_common.size()>=Total_Counter){
                                    adapter.loadMoreComplete();
                                }else {
                                    adapter.loadMoreEnd();
                                }
                            }else {
                                // Pages after the first carry only the common-product section, so
                                // no headers are added here.
                                JSONArray jsonArrays = jsonObject.getJSONArray("content");
                                JSONObject jsonObjectSecond = jsonArrays.getJSONObject(0);
                                JSONArray jsonArraySecondList = jsonObjectSecond.getJSONArray("products");
                                List<ProductsBean> products_common_second = JSON.parseArray(jsonArraySecondList.toString(), ProductsBean.class);
                                products.addAll(products_common_second);
                                adapter.setNewData(products);
                                // The same 10-item threshold, checked on the raw JSON array
                                // length.
                                if (jsonArraySecondList!=null&&jsonArraySecondList.length()!=0&&jsonArraySecondList.length()>=Total_Counter){
                                    adapter.loadMoreComplete();
                                }else {
                                    adapter.loadMoreEnd();
                                }
                            }
                            // Only reached when parsing succeeds; a JSONException is just printed
                            // and skips this and the load-more state update.
                            refreshLayout.setRefreshing(false);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Intent intent = new Intent(getActivity(), ProductDetalsActivity.class);
        intent.putExtra("bidId", products.get(position).getId());
        intent.putExtra("status", products.get(position).getProduct_status());
        intent.putExtra("objectGPS", "object_list");
        intent.putExtra("isNewer", false);
        startActivity(intent);
    }

    /**
     * EventBus delivers BeanFirstEvent to this method on the main thread because of its
     * onEventMainThread name.
     */
    public void onEventMainThread(BeanFirstEvent event){
        TextUtils.equals(event.getMsg(),"payOrTian");
    }

    /**
     * getFindById registers on the bus with each new view, so each view's end unregisters.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

}

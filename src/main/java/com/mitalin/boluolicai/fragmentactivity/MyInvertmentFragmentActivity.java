/*
 * Shows a paginated product list with pull-to-refresh and loading of further pages on scroll.
 * findViews builds the views and the adapter and registers for events, and getData starts the
 * first fetch. Each fetch asks for the current page number. On page 1 the response handler builds
 * header views from the first three content groups; on later pages it appends the first group's
 * products. The products list is shared by the adapter and by item clicks. It grows page by page
 * until onRefresh or a "payOrTian" event swaps in a fresh adapter, clears the list and restarts at
 * page 1.
 */
package com.mitalin.boluolicai.fragmentactivity;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melledex.boluolcs.activity.ProductDetalsActivity;
import com.melledex.boluolcs.bean.BeanFirstEvent;
import com.mitalin.boluolicai.R;
import com.mitalin.boluolicai.adapter.ObjectAdapter;
import com.mitalin.boluolicai.base.activity.BaseActivity;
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

public class MyInvertmentFragmentActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,BaseQuickAdapter.OnItemClickListener{
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private LinearLayoutManager mLayoutManager;
    private ObjectAdapter adapter;
    /**
     * Page number appended to the request URL. Page 1 is the one that builds the header views.
     */
    private int index=1;
    private String title;
    private String description;
    /**
     * Backs both the adapter rows and onItemClick lookups. Pages are appended with addAll, and the
     * list is emptied only on a reload.
     */
    List<ProductsBean> products=new ArrayList<>();
    private int CurrentCounter = 0;
    private static final int Total_Counter= 10;
    /**
     * Products of the first content group on page 1, shown in a header view rather than as list
     * rows.
     */
    private List<ProductsBean> product0;

    /**
     * Builds a new adapter each time it is called. Because a new adapter starts with no header
     * views, reloading page 1 does not stack a second copy of the headers onto the old ones.
     */
    private void getAdapter() {
        mLayoutManager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        adapter = new ObjectAdapter(MyInvertmentFragmentActivity.this,R.layout.item_home_products,products);
        adapter.setOnItemClickListener(this);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The fetch runs 500 ms after the adapter asks for more. The page number is
                // advanced before the request, so the response is appended after what is already
                // in products; a failed page steps it back, so a retry asks for that page again.
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        index++;
                        getREcycleData();
                    }
                },500);
            }
        }, recyclerView);
        adapter.disableLoadMoreIfNotFullPage();
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(adapter);
    }

    //收到"payOrTian"事件时重新加载列表
    public void onEventMainThread(BeanFirstEvent event) {
        // Only this message reloads the list, from page 1 with its header views.
        if (TextUtils.equals(event.getMsg(), "payOrTian")) {
            // Swapping in a fresh adapter drops the page 1 header views before they are rebuilt.
            this.getAdapter();
            products.clear();
            index=1;
            getREcycleData();
        }
    }

    @Override
    public void onRefresh() {
        this.getAdapter();
        products.clear();
        index=1;
        getREcycleData();
        // The request is asynchronous, so the spinner is cleared here before the response arrives.
        // The callbacks clear it again.
        refreshLayout.setRefreshing(false);
    }

    protected void getFindById() {
        setContentView(R.layout.activity_my_invertment_fragment);
        // Under greenrobot EventBus conventions, this registration lets onEventMainThread receive
        // BeanFirstEvent posts on the main thread.
        EventBus.getDefault().register(this);

        /**
         * 初始化SwipeRefreshLayout
         */
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.invertment_my_sr_refreshLayout);
        // The spinner cycles through these four colours while refreshing.
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light,
                android.R.color.holo_orange_light, android.R.color.holo_green_light);
        refreshLayout.setOnRefreshListener(this);

        recyclerView = (RecyclerView) findViewById(R.id.invertment_my_rc_refreshLayout);

        // Creates the adapter before any fetch, so the response handler always has one to add
        // headers and data to.
        getAdapter();
    }

    @Override
    protected void findViews() {
        getFindById();
    }

    @Override
    protected void getData() {
        getREcycleData();
    }

    /**
     * 加载主界面数据RecycleView
     */
    private void getREcycleData(){
        // Requests the page in index. For example, when index is 3 the URL ends with
        // "product/new2/page/all/3".
        OkHttpUtils.get().url(BeanUrl.URLZ +"product/new2/page/all/"+index).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                 refreshLayout.setRefreshing(false);
                if (index > 1) {
                    index--;
                }
                // Lets the adapter offer a retry. That retry then requests the page number
                // restored just above.
                adapter.loadMoreFail();
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObjectNew=new JSONObject(response);
                    // Page 1 expects content to hold at least three groups, at positions 0, 1 and
                    // 2. A missing group or key throws a JSONException and ends up in the catch
                    // below.
                    if (index == 1) {
                         JSONArray jsonArray = jsonObjectNew.getJSONArray("content");
                        JSONObject jsonObject0 = jsonArray.getJSONObject(0);

                        JSONObject jsonObject1 = jsonArray.getJSONObject(1);

                        description = jsonObject0.getString("description");
                        title = jsonObject0.getString("title");

                        View viewTitle = ObjectLayout.titleView(MyInvertmentFragmentActivity.this, title, description, 0);
                        adapter.addHeaderView(viewTitle);

                        JSONArray jsonArray0 = jsonObject0.getJSONArray("products");

                        JSONArray jsonArrayz = jsonObject1.getJSONArray("products");

                        // The second group is parsed into ZqbBean.ProductsBean, a different type
                        // from the ProductsBean used for groups 0 and 2.
                        List<ZqbBean.ProductsBean> productsNews = JSON.parseArray(jsonArrayz.toString(), ZqbBean.ProductsBean.class);

                        product0 = JSON.parseArray(jsonArray0.toString(), ProductsBean.class);
                        // The header for the first group's products is added only when it has at
                        // least one item.
                        if (jsonArray0.length() != 0) {
                            View viewNew = ObjectLayout.newLayout(MyInvertmentFragmentActivity.this, product0);
                            adapter.addHeaderView(viewNew);
                        }

                        String descriptionz = jsonObject1.getString("description");
                        String titlez = jsonObject1.getString("title");

                        // When the second group is empty, it adds no separator, title or section
                        // at all.
                        if (productsNews.size() == 0) {

                        } else {
                            View viewLine = ObjectLayout.LineView(MyInvertmentFragmentActivity.this);
                            adapter.addHeaderView(viewLine);
                            View viewTitlez = ObjectLayout.titleView(MyInvertmentFragmentActivity.this, titlez, descriptionz, 1);
                            adapter.addHeaderView(viewTitlez);
                            View viewZqb = ObjectLayout.ZqbLayout(MyInvertmentFragmentActivity.this, productsNews);
                            adapter.addHeaderView(viewZqb);
                        }

                        // This separator is always added, just before the third group's title.
                        View viewLine = ObjectLayout.LineView(MyInvertmentFragmentActivity.this);
                        adapter.addHeaderView(viewLine);

                        JSONObject jsonObjectProducts = jsonArray.getJSONObject(2);

                        JSONArray jsonArrayProducts = jsonObjectProducts.getJSONArray("products");
                        String descriptione = jsonObjectProducts.getString("description");
                        String titlee = jsonObjectProducts.getString("title");

                        View viewTitlee = ObjectLayout.titleView(MyInvertmentFragmentActivity.this, titlee, descriptione, 2);
                        adapter.addHeaderView(viewTitlee);

                        List<ProductsBean> productsObjects = JSON.parseArray(jsonArrayProducts.toString(), ProductsBean.class);

                        // Only the third group's products become list rows and part of the shared
                        // list.
                        products.addAll(productsObjects);

                        adapter.setNewData(products);

                        // Ten items count as a full page, so more may follow. For example, 10
                        // items lead to loadMoreComplete, and the next scroll fetches page 2.
                        // Seven items or none lead to loadMoreEnd, and loading stops.
                        if(productsObjects!=null&&productsObjects.size()!=0){
                            if (productsObjects.size() >= 10) {
                                adapter.loadMoreComplete();
                            }else {
                                adapter.loadMoreEnd();
                            }
                        }else {
                            adapter.loadMoreEnd();
                        }
                    } else {
                        // Later pages read only the first content group's products.
                        JSONArray jsonArrayProducts = jsonObjectNew.getJSONArray("content");

                        JSONObject jsonObject0 = jsonArrayProducts.getJSONObject(0);

                        JSONArray productsArray = jsonObject0.getJSONArray("products");

                        List<ProductsBean> productsList = JSON.parseArray(productsArray.toString(), ProductsBean.class);

                        products.addAll(productsList);

                        products.size();

                        // The adapter is given the whole accumulated list, not just the new page.
                        adapter.setNewData(products);
                        // Uses the raw JSON array length, which equals the parsed list size, with
                        // the same ten-item rule as page 1.
                        if(productsArray!=null&&productsArray.length()!=0){
                            if (productsArray.length() >= 10) {
                                adapter.loadMoreComplete();
                            }else {
                                adapter.loadMoreEnd();
                            }
                        }else {
                            adapter.loadMoreEnd();
                        }
                     }
                    refreshLayout.setRefreshing(false);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
             }
        });
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Intent intent=new Intent(this, ProductDetalsActivity.class);
        // The click position is used as an index into products, and that product's id and status
        // are passed to the detail screen.
        intent.putExtra("bidId",products.get(position).getId());
        intent.putExtra("status",products.get(position).getProduct_status());
        intent.putExtra("objectGPS","object_list");
        intent.putExtra("isNewer",false);
        startActivity(intent);
    }

}

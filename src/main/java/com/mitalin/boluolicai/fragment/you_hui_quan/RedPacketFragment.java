/*
 * Fetches the member's items of type "0" with one POST and shows them in a vertical list, with an
 * empty view when none come back. getFindById stores the phone and attaches a YouHuiQuanAdapter
 * (last argument 0). getData reads start_money and product_id from the host activity's intent,
 * blanks both when start_money is missing, and starts the request. A tap returns the item's id,
 * category and money to the calling activity when start_money was given, and otherwise opens
 * MainActivity.
 */
package com.mitalin.boluolicai.fragment.you_hui_quan;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melledex.boluolcs.utils.BoluoUtils;
import com.google.gson.Gson;
import com.mitalin.boluolicai.R;
import com.mitalin.boluolicai.adapter.YouHuiQuanAdapter;
import com.mitalin.boluolicai.base.fragment.BaseFragment;
import com.mitalin.boluolicai.bean.BeanUrl;
import com.mitalin.boluolicai.bean.YouHuiQuanBean;
import com.mitalin.boluolicai.MainActivity;
import com.mitalin.boluolicai.utils.ObjectLayout;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RedPacketFragment extends BaseFragment implements BaseQuickAdapter.OnItemClickListener {

    private RecyclerView recyclerView;
    /**
     * Never modified here, so setResult always reports result code 1.
     */
    private int index = 1;
    private LinearLayoutManager mLayoutManager;
    private YouHuiQuanAdapter adapter;
    private String phone;
    /**
     * Set in getData to "" when absent, so onItemClick sees an empty value in that case and takes
     * the MainActivity path.
     */
    private String start_money;

    /**
     * The adapter is built on this initial empty list. A successful non-empty response reassigns
     * it to the server's entries, which onItemClick indexes by position.
     */
    private List<YouHuiQuanBean.ContentBean> contentBeansList = new ArrayList<>();

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.layout_fragment_youhuiquan, container, false);
    }

    @Override
    protected void getFindById(View root) {
        phone = BoluoUtils.getShareData(getActivity()).get("phone");
        recyclerView = root.findViewById(R.id.youhuiquan_rv_recycleview);
        mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        // Same item layout and adapter as JiaXiQuanFragment, with mode 0 instead of 1.
        adapter = new YouHuiQuanAdapter(getActivity(), R.layout.item_redpacket, contentBeansList,0);
        View emptyView = ObjectLayout.getnoneDataView(getActivity());
        adapter.setEmptyView(emptyView);
        adapter.setOnItemClickListener(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void getData() {
        // Requires the fragment to be attached, since the extras come from getActivity()'s intent.
        start_money = getActivity().getIntent().getStringExtra("start_money");
        String product_id = getActivity().getIntent().getStringExtra("product_id");
        // Blanking here also changes the start_money field, so a missing extra becomes "" for both
        // the request and onItemClick. For example, no extras send invest_money "" and product_id
        // "".
        if (TextUtils.isEmpty(start_money)) {
            start_money = "";
            product_id = "";
        }
        getREcycleData(start_money, product_id);
    }


    private void getREcycleData(String money, String product_id) {
        OkHttpUtils
                .post()
                .url(BeanUrl.URLZ + "asset/member/hongbao")
                .addParams("phone", phone)
                .addParams("type","0")
                .addParams("invest_money", money)
                .addParams("product_id", product_id)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // No load-more listener is set on this adapter, so this only changes the
                        // footer state.
                        adapter.loadMoreFail();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {

                            JSONObject jsonObject = new JSONObject(response);
                            JSONArray jsonArray = jsonObject.getJSONArray("content");
                            // An empty "content" array adds nothing and leaves the empty view in
                            // place.
                            if (jsonArray.length() != 0) {
                                Gson gson = new Gson();
                                // The same body is parsed again with Gson to get typed
                                // YouHuiQuanBean entries.
                                YouHuiQuanBean youHuiQuanBean = gson.fromJson(response, YouHuiQuanBean.class);
                                contentBeansList = youHuiQuanBean.getContent();
                                adapter.addData(contentBeansList);

                                // A full page of 10 or more entries calls loadMoreComplete;
                                // anything shorter, for example 4, calls loadMoreEnd.
                                if (contentBeansList != null && contentBeansList.size() != 0 && contentBeansList.size() >= 10) {
                                    adapter.loadMoreComplete();
                                } else {
                                    adapter.loadMoreEnd();
                                }
                            } else {
                                // This call only fetches the empty view and does not change what
                                // is shown.
                                adapter.getEmptyView();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // An empty start_money means the screen was opened without an amount to apply, so a tap
        // goes to MainActivity instead of returning a choice.
        if (TextUtils.isEmpty(start_money)) {
            Intent intent = new Intent(getActivity(), MainActivity.class);
            intent.putExtra("object", "object");
            startActivity(intent);
        } else {
            Intent intent = new Intent();
            intent.putExtra("redId", "" + contentBeansList.get(position).getId());
            intent.putExtra("category", contentBeansList.get(position).getCategory());
            // redMoney comes from the entry's money field, stored as a string.
            intent.putExtra("redMoney", "" + contentBeansList.get(position).getMoney());
            getActivity().setResult(index, intent);
            getActivity().finish();
        }
    }

}

/*
 * Shows the home page's product list in a vertical RecyclerView nested inside this row view, and
 * opens the product detail screen when an item is tapped. The constructor finds the inner list and
 * keeps the context. Each call to setData then builds a new adapter, divider, layout manager and
 * click listener for the given products.
 */
package com.mitalin.boluolicai.viewholder;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melledex.boluolcs.activity.ProductDetalsActivity;
import com.mitalin.boluolicai.R;
import com.mitalin.boluolicai.adapter.ProductsItemAdapter;
import com.mitalin.boluolicai.adapter.RecycleViewDivider;
import com.mitalin.boluolicai.bean.HomeBean;

import java.util.List;

public class ProductsViewHolder extends RecyclerView.ViewHolder {
    private Context mContext;
    private RecyclerView recyclerView;

    public ProductsViewHolder(Context context, View view) {
        super(view);
        mContext = context;
        // The row view must contain this id, or recyclerView is null and setData throws.
        recyclerView = (RecyclerView) view.findViewById(R.id.products_recylce);
    }


    public void setData(final List<HomeBean.ContentBean.ProductsBean> products) {
        ProductsItemAdapter adapter = new ProductsItemAdapter(mContext, R.layout.item_home_products, products);
        recyclerView.setAdapter(adapter);
        // Adds a 10-unit divider in the ececec colour between vertical items; each call to setData
        // appends one more decoration.
        recyclerView.addItemDecoration(new RecycleViewDivider(
                mContext, LinearLayoutManager.VERTICAL, 10,
                mContext.getResources().getColor(R.color.ececec)));
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(mContext, ProductDetalsActivity.class);
                // The position indexes the same list given to the adapter, so the list must not
                // change apart from the adapter's data.
                intent.putExtra("bidId", products.get(position).getId());
                intent.putExtra("status", products.get(position).getProduct_status());
                intent.putExtra("isNewer",false);
                // Tags the detail screen as opened from the home page.
                intent.putExtra("objectGPS", "object_home");
                mContext.startActivity(intent);
            }
        });
    }
}

/*
 * Wraps a row that holds its own nested RecyclerView for products. The constructor looks up the
 * inner list, and setData passes the product list on to initRecyclerView.
 */
package com.mitalin.boluolicai.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.mitalin.boluolicai.R;
import com.mitalin.boluolicai.adapter.ObjectNormarAdapter;
import com.mitalin.boluolicai.bean.BeanObjectList;

import java.util.List;

/**
 * 项目列表ViewHolder
 */

public class ObjectListViewHolder extends RecyclerView.ViewHolder {

    private Context mContext;
    private RecyclerView recyclerView;
    private ObjectNormarAdapter adapter;

    public ObjectListViewHolder(Context context, View itemView) {
        super(itemView);
        this.mContext=context;
        // The nested list is looked up once here and reused each time setData runs on a recycled
        // holder.
        recyclerView = (RecyclerView) itemView.findViewById(R.id.object_recyclerview);
    }

    public void setData(List<BeanObjectList.ContentBean.ProductsBean> products) {
        initRecyclerView(products);
    }

    private void initRecyclerView(List<BeanObjectList.ContentBean.ProductsBean> products) {

    }
}

/*
 * Binds a section header on the product page, setting a title and a tag label that are both looked
 * up once in the constructor.
 */
package com.mitalin.boluolicai.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.mitalin.boluolicai.R;

/**
 * 项目标签ViewHolder
 */

public class ObjectTitleTypeViewHolder extends RecyclerView.ViewHolder {

    private Context mContext;
    private TextView tvTitle;
    private TextView tvBiaoqian;

    public ObjectTitleTypeViewHolder(Context context, View itemView) {
        super(itemView);
        this.mContext=context;
        tvTitle = (TextView) itemView.findViewById(R.id.object_list_item_tv_title);
        tvBiaoqian = (TextView) itemView.findViewById(R.id.object_list_item_tv_tag);

    }

    /**
     * The tag comes first in the argument order but goes to the tag view, and name goes to the
     * title view; swapping them at a call site swaps the texts.
     */
    public void setData(String tag, String name) {

        tvTitle.setText(name);
        tvBiaoqian.setText(tag);
    }
}

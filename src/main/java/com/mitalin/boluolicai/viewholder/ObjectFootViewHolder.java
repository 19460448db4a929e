/*
 * Wraps the product-page footer row; the constructor only passes the view to the base class.
 */
package com.mitalin.boluolicai.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

/**
 * 项目页面ViewHolder
 */

public class ObjectFootViewHolder extends RecyclerView.ViewHolder {

    public TextView tvFoot;

    public ObjectFootViewHolder(View itemView) {
        super(itemView);
    }
}

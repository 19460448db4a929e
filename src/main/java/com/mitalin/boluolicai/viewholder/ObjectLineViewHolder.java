/*
 * Wraps a fixed row that carries no data; the constructor only hands the view to the base class.
 */
package com.mitalin.boluolicai.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 项目双列标签栏时候插入的ViewHolder
 */

public class ObjectLineViewHolder extends RecyclerView.ViewHolder {
    public ObjectLineViewHolder(View itemView) {
        super(itemView);
    }
}

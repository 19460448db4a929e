/*
 * Wraps a static home-page row; nothing is bound, and the view only goes to the base class.
 */
package com.mitalin.boluolicai.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 首页布局显示03
 */

public class LayoutShow03ViewHolder extends RecyclerView.ViewHolder {

    public LayoutShow03ViewHolder(View itemView) {
        super(itemView);
    }
}

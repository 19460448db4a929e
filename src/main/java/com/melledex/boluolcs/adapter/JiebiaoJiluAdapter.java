/*
 * Inherits all row binding from TouziAdapter unchanged; only the type differs, and the caller
 * picks the row layout.
 */
package com.melledex.boluolcs.adapter;

import android.content.Context;

import com.melledex.boluolcs.bean.BeanTouzi;

import java.util.List;

/**
 * The finished investments: the same rows as TouziAdapter.
 */
public class JiebiaoJiluAdapter extends TouziAdapter {

	public JiebiaoJiluAdapter(Context context, List<BeanTouzi> mDatas, int layoutId) {
		super(context, mDatas, layoutId);
	}
}

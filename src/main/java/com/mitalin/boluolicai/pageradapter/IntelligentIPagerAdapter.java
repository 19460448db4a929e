/*
 * Makes a ViewPager loop over a fixed list of views by reporting a huge page count and mapping
 * each position back into the list.
 */
package com.mitalin.boluolicai.pageradapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import java.util.ArrayList;

/**
 * 无限轮播的ViewPager适配器：页面位置对页面个数取余，页面循环使用
 */
public class IntelligentIPagerAdapter extends PagerAdapter {
	private ArrayList<View> viewLists;

	public IntelligentIPagerAdapter(Context mContext, ArrayList<View> viewLists, ViewPager viewPager) {
		this.viewLists = viewLists;
	}

	@Override
	public int getCount() {
		// An empty list reports 0 pages, which also keeps instantiateItem from taking a modulo by
		// zero.
		return viewLists.size() == 0 ? 0 : Integer.MAX_VALUE;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// With 3 views, position 7 maps to 7 % 3 = 1.
		View view = viewLists.get(position % viewLists.size());
		// 同一个页面可能还挂在别的位置上，先取下来再加
		ViewParent parent = view.getParent();
		if (parent != null) {
			((ViewGroup) parent).removeView(view);
		}
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// 页面循环使用，由instantiateItem取下
	}
}

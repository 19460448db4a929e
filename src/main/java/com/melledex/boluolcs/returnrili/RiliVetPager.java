/*
 * Pager adapter over a fixed list of prebuilt page views, which also serve as the page key
 * objects. Each time a page is added to the container, it reports that position to the
 * PageInterface.
 */
package com.melledex.boluolcs.returnrili;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class RiliVetPager extends PagerAdapter {
	
	private List<View> list;
	private Context context;
	private PageInterface pageInterface;
	
	public RiliVetPager(List<View> list,Context context,PageInterface pageInterface) {
		super();
		this.list = list;
		this.context=context;
		this.pageInterface=pageInterface;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(list.get(position));
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Removed views stay in list, so a page swiped back in reuses the same view and its grid.
		container.addView(list.get(position));		
		pageInterface.onPageInterface(position);		
		return list.get(position);
	}
}

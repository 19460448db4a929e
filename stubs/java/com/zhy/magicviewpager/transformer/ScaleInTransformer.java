// Stand-in for zhy magic-viewpager's ScaleInTransformer: a ViewPager.PageTransformer that shows the current
// page at full size and scales the pages beside it down (to 85% one page or more away), each shrinking
// toward the current page.
package com.zhy.magicviewpager.transformer;

import android.support.v4.view.ViewPager;
import android.view.View;

public class ScaleInTransformer implements ViewPager.PageTransformer {
	private static final float MIN_SCALE = 0.85f;

	@Override
	public void transformPage(View page, float position) {
		float distance = Math.min(Math.abs(position), 1f);
		float scale = MIN_SCALE + (1f - MIN_SCALE) * (1f - distance);
		page.setPivotY(page.getHeight() / 2f);
		// a page on the left shrinks toward its right edge, one on the right toward its left edge
		page.setPivotX(position < 0 ? page.getWidth() : position > 0 ? 0f : page.getWidth() / 2f);
		page.setScaleX(scale);
		page.setScaleY(scale);
	}
}

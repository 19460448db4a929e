/*
 * Reports after every scroll change whether the view now shows the end of its single child,
 * calling one of the two listener methods each time rather than only when the state changes.
 */
package com.mitalin.boluolicai.viewgroup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * 能告诉外面是否滑到底部的ScrollView
 */
public class ScrollBottomScrollView extends ScrollView {
	private OnScrollBottomListener listener;

	public ScrollBottomScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void registerOnScrollViewScrollToBottom(OnScrollBottomListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (listener == null || getChildCount() == 0) {
			return;
		}
		View child = getChildAt(0);
		// Bottom when scroll offset plus visible height reaches the child's height: child 2000,
		// view 800, offset 1200 counts.
		if (t + getHeight() >= child.getMeasuredHeight()) {
			listener.srollToBottom();
		} else {
			listener.noSrollToBottom();
		}
	}

	public interface OnScrollBottomListener {
		void srollToBottom();

		void noSrollToBottom();
	}
}

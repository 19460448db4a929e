/*
 * Inflates a title bar and routes taps on its back area and right area to this view's own click
 * handler. The back area closes the hosting activity, and the right area forwards to a listener
 * set by the screen. initViewsVisible chooses which parts show, and the text and icon setters fill
 * them.
 */
package com.melledex.boluolcs.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitalin.boluolicai.R;

/**
 * The title bar of the melledex screens (layout boluos_view_title): a back button that closes the
 * screen, the title, and a right button (icon and/or word).
 */
public class TitleView extends LinearLayout implements View.OnClickListener {
	private LinearLayout llLeftGoBack, llRight;
	private TextView tvLeftTitle, tvCenterTitle, tvRightComplete;
	private ImageView ivRightComplete;
	/**
	 * Null until set, and while it is null, taps on the right area are ignored.
	 */
	private OnRightButtonClickListener onRightButtonClickListener;

	public interface OnRightButtonClickListener {
		void OnRightButtonClick(View v);
	}

	public TitleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.boluos_view_title, this, true);
		llLeftGoBack = (LinearLayout) findViewById(R.id.llLeftGoBack);
		llRight = (LinearLayout) findViewById(R.id.llRight);
		tvLeftTitle = (TextView) findViewById(R.id.tvLeftTitle);
		tvCenterTitle = (TextView) findViewById(R.id.tvCenterTitle);
		tvRightComplete = (TextView) findViewById(R.id.tvRightComplete);
		ivRightComplete = (ImageView) findViewById(R.id.ivRightComplete);
		llLeftGoBack.setOnClickListener(this);
		llRight.setOnClickListener(this);
	}

	/**
	 * Which parts show: the back button, the word beside it, the title, the right button.
	 */
	public void initViewsVisible(boolean isLeftBackVisible, boolean isLeftTitleVisible,
			boolean isCenterTitleVisible, boolean isRightVisible) {
		// INVISIBLE keeps the back area's width, so hiding it does not shift the centred title.
		// Only the left word uses GONE and gives up its space.
		llLeftGoBack.setVisibility(isLeftBackVisible ? View.VISIBLE : View.INVISIBLE);
		tvLeftTitle.setVisibility(isLeftTitleVisible ? View.VISIBLE : View.GONE);
		tvCenterTitle.setVisibility(isCenterTitleVisible ? View.VISIBLE : View.INVISIBLE);
		llRight.setVisibility(isRightVisible ? View.VISIBLE : View.INVISIBLE);
	}

	public void setAppTitle(String title) {
		tvCenterTitle.setText(title);
	}

	public void setRightTitle(String title) {
		tvRightComplete.setText(title);
	}

	public void setRightIcon(int resId) {
		// Showing the icon is one-way here, since no method of this class hides it again.
		ivRightComplete.setImageResource(resId);
		ivRightComplete.setVisibility(View.VISIBLE);
	}

	public void setOnRightButtonClickListener(OnRightButtonClickListener listener) {
		this.onRightButtonClickListener = listener;
	}

	@Override
	public void onClick(View v) {
		if (v == llLeftGoBack) {
			// The screen closes only when the view was inflated with an Activity as its context;
			// with any other context, the back tap does nothing.
			if (getContext() instanceof Activity) {
				((Activity) getContext()).finish();
			}
		} else if (v == llRight && onRightButtonClickListener != null) {
			// The listener receives the whole right area, not the icon or the word inside it.
			onRightButtonClickListener.OnRightButtonClick(v);
		}
	}
}

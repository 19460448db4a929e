/*
 * Adds only an entry animation; the text itself is changed by the caller.
 */
package com.mitalin.boluolicai.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

/**
 * A one-line text that scrolls up to its next line: next() starts the scroll, and the text set
 * right after it comes up from below.
 */
public class VerticalScrollTextView extends TextView {

	public VerticalScrollTextView(Context context) {
		super(context);
	}

	public VerticalScrollTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public VerticalScrollTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void next() {
		// Moves the drawn content from one view height below back to its place over 500 ms; the
		// view's layout position never changes, and before layout, with height 0, nothing visibly
		// moves.
		TranslateAnimation animation = new TranslateAnimation(0, 0, getHeight(), 0);
		animation.setDuration(500);
		startAnimation(animation);
	}
}

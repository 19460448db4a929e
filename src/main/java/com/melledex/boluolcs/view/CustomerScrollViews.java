/*
 * A ScrollView subclass with nothing added, so it scrolls exactly as ScrollView does and is built
 * from layout attributes.
 */
package com.melledex.boluolcs.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * The product detail's outer scroll view; the screen decides by a touch listener when it scrolls.
 */
public class CustomerScrollViews extends ScrollView {
	public CustomerScrollViews(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}

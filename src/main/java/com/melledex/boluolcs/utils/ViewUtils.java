/*
 * Stretches a view to the full display height in pixels, read from the default display's metrics;
 * the two methods differ only in how they reach the view's layout params.
 */
package com.melledex.boluolcs.utils;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

public class ViewUtils {
	/**
	 * Precondition: v's layout params must be LinearLayout.LayoutParams, meaning v sits inside a
	 * LinearLayout, or the cast throws ClassCastException.
	 */
	public static  void setHeght(View v,Activity activity){
		WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics metrics = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(metrics);
		int screenHeight = metrics.heightPixels;
		LinearLayout.LayoutParams params=(LinearLayout.LayoutParams) v.getLayoutParams();
		params.height=screenHeight;
		v.setLayoutParams(params);
	}
	public static  void setLilayoutHeight(LinearLayout v,Activity activity){
		WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics metrics = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(metrics);
		int screenHeight = metrics.heightPixels;
		// Plain ViewGroup.LayoutParams works under any parent; setLayoutParams is needed so the
		// changed height triggers a relayout.
		ViewGroup.LayoutParams params=v.getLayoutParams();
		params.height=screenHeight;
		v.setLayoutParams(params);
	}
}

/*
 * Static helpers for a spinning loading indicator. Both start methods make the image visible and
 * run the proess_rotate animation on it. closeAnimation undoes the start by clearing that
 * animation and hiding the given layout, not the image itself.
 */
package com.mitalin.buluolicai.utils;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mitalin.boluolicai.R;

/**
 * The loading animation: the given image turns until the loading layout is closed.
 */
public class ProessDilogs {

	/**
	 * Shows the image and starts turning it.
	 */
	public static void getProessAnima(ImageView imageView, Context context) {
		// The animation is loaded again on every call, so each start gets its own Animation
		// object.
		Animation animation = AnimationUtils.loadAnimation(context, R.anim.proess_rotate);
		// The image is made visible before the rotation starts, because a GONE or INVISIBLE view
		// would not show it.
		imageView.setVisibility(View.VISIBLE);
		imageView.startAnimation(animation);
	}

	/**
	 * Same as getProessAnima, with the image's own context.
	 */
	public static void getProess(ImageView imageView) {
		// imageView must not be null, since its context is read first.
		getProessAnima(imageView, imageView.getContext());
	}

	/**
	 * Stops the image and hides the loading layout.
	 */
	public static void closeAnimation(ImageView imageView, LinearLayout layout) {
		// The image's own visibility is not reset here. Only layout is hidden, and that hides the
		// image too when the image sits inside it.
		imageView.clearAnimation();
		layout.setVisibility(View.GONE);
	}
}

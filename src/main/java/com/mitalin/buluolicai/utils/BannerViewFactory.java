/*
 * Returns a new stretched ImageView at once while ImageLoader fills it later; its shared instance
 * must be configured before the first call.
 */
package com.mitalin.buluolicai.utils;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Makes the pages of the banner: one image each, loaded from its URL.
 */
public class BannerViewFactory {

	public static ImageView getImageView(Context context, String url) {
		ImageView imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		ImageLoader.getInstance().displayImage(url, imageView);
		return imageView;
	}
}

/*
 * Handler subclass that only keeps the Context given to its constructor.
 */
package com.mitalin.buluolicai.utils;

import android.content.Context;
import android.os.Handler;

public class BannerViewPagerHandler extends Handler {
	Context context;
	public BannerViewPagerHandler(Context context) {
	    this.context = context;
    }
}

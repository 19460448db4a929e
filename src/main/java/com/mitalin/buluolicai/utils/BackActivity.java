/*
 * Unwraps the view's context through ContextWrapper layers until an Activity appears, then
 * finishes it; the view must belong to an activity.
 */
package com.mitalin.buluolicai.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;

/**
 * The back button of a title bar: closes the screen the view belongs to.
 */
public class BackActivity {

	public static void backState(View v) {
		Context context = v.getContext();
		while (!(context instanceof Activity) && context instanceof ContextWrapper) {
			context = ((ContextWrapper) context).getBaseContext();
		}
		((Activity) context).finish();
	}
}

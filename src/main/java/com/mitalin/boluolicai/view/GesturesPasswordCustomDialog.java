/*
 * Gives CustomDialog.Builder another name and adds nothing, so its create() returns an ordinary
 * CustomDialog.
 */
package com.mitalin.boluolicai.view;

import android.content.Context;

/**
 * The confirm dialog of the gesture, security and product screens: a CustomDialog.
 */
public class GesturesPasswordCustomDialog {

	public static class Builder extends CustomDialog.Builder {

		public Builder(Context context) {
			super(context);
		}
	}
}

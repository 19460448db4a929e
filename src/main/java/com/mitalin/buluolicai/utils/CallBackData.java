/*
 * Callback interface receiving either a string result or a Bitmap.
 */
package com.mitalin.buluolicai.utils;

import android.graphics.Bitmap;

public interface CallBackData {
	
	  void getStringData(String res);

	  void getBitmapData(Bitmap bitmap);
}

/*
 * Static view helpers: asynchronous image display through Universal Image Loader, a smaller hint
 * size, a two-decimal money input filter and a pixel height setter. None keeps state of its own
 * except the image loader's process-wide singleton, which getImg initializes on first use.
 */
package com.melledex.boluolcs.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class AndroidUtils {

	/**
	 * Loads the picture at url into imageView, showing loadingRes meanwhile and failRes when
	 * there is none or it can't be had.
	 */
	public static void getImg(Context context, String url, ImageView imageView, int loadingRes, int failRes) {
		ImageLoader imageLoader = ImageLoader.getInstance();
		// Initializes the shared loader lazily with default settings built from the application
		// context rather than the caller's; later calls reuse it.
		if (!imageLoader.isInited()) {
			imageLoader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
		}
		// Caches in memory and on disk, so the same URL loads from cache next time. RGB_565 uses
		// two bytes per pixel instead of four and drops alpha, so transparent areas lose their
		// transparency.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(loadingRes)
				.showImageForEmptyUri(failRes)
				.showImageOnFail(failRes)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		imageLoader.displayImage(url, imageView, options);
	}

	/**
	 * The hint in a smaller size than the text typed.
	 */
	public static void setEditHint(EditText editText, String hint) {
		SpannableString spannable = new SpannableString(hint);
		// 14 with dip true means 14 density-independent pixels regardless of the typed text's
		// size; the span covers the whole hint.
		spannable.setSpan(new AbsoluteSizeSpan(14, true), 0, spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		editText.setHint(spannable);
	}

	/**
	 * The field's own hint in the smaller size.
	 */
	public static void setHintSize(EditText editText) {
		CharSequence hint = editText.getHint();
		// A field without a hint is left unchanged.
		if (hint != null) {
			setEditHint(editText, hint.toString());
		}
	}

	/**
	 * A money field: at most two digits after the point, and a leading point becomes "0.".
	 */
	public static void setPricePoint(final EditText editText) {
		editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String text = s.toString();
				// Example: for "12.345" the point is at index 2 and 6-1-2=3 digits follow, so the
				// text becomes "12.34".
				if (text.contains(".") && text.length() - 1 - text.indexOf(".") > 2) {
					text = text.substring(0, text.indexOf(".") + 3);
					// setText calls this listener again. The second pass finds nothing to trim, so
					// the recursion stops there.
					editText.setText(text);
					editText.setSelection(text.length());
				}
				// Example: typing ".5" becomes "0.5" with the cursor at 2, just after the point.
				// ".123" is first trimmed to ".12" and ends as "0.12".
				if (text.startsWith(".")) {
					text = "0" + text;
					editText.setText(text);
					editText.setSelection(2);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	/**
	 * The view's height in pixels.
	 */
	public static void setHeight(View view, int height) {
		// The view must already have layout params, as it does once inflated into a parent; height
		// is in pixels, not dp.
		ViewGroup.LayoutParams params = view.getLayoutParams();
		params.height = height;
		view.setLayoutParams(params);
	}
}

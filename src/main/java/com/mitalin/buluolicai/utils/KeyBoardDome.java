/*
 * Builds the same numeric keypad layout as an on-screen entry pad and keeps the typed digits in a
 * string mirrored into an EditText. The constructor runs setup, which finds the ten digit buttons,
 * the delete button and an OK image button, wires all of them to one shared listener, and gives
 * them a common rectangular GradientDrawable background. Each click then appends or removes a
 * digit and rewrites the field with the caret at the end. initInputLable can preset the text and
 * cap, and it is usable as soon as the constructor returns.
 */
package com.mitalin.buluolicai.utils;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.PopupWindow;

import com.lidroid.xutils.ViewUtils;
import com.mitalin.boluolicai.R;

public class KeyBoardDome {
	private static Context mContext;
	private ImageButton digitkeypad_ok;
	private Button digitkeypad_1, digitkeypad_2, digitkeypad_3,
			digitkeypad_4, digitkeypad_5, digitkeypad_6, digitkeypad_7,
			digitkeypad_8, digitkeypad_9, digitkeypad_0, digitkeypad_c;

	public interface OnPayListener {
		public void onSurePay(String psd);

		public void onCancelPay();
	}

	private PopupWindow popupWindow;
	private View view;

	private EditText digitkeypad_edittext;

	/**
	 * Digits entered so far, held as text so a leading 0 is kept.
	 */
	private String digitnum = "";
	/**
	 * Cap on the number of digits: 6 unless initInputLable changes it.
	 */
	private int length = 6;

	public static KeyBoardDome getInstance(Context context,
			OnPayListener listener) {
		return new KeyBoardDome(context, listener);
	}

	public KeyBoardDome(Context context, OnPayListener listener) {
		setup(context, listener);
	}

	/**
	 * Every view lookup below uses ids from control_digitpasswordkeypad, so those ids must exist
	 * in that layout or the casts and listener calls fail.
	 */
	public void setup(Context context, OnPayListener listener) {

		view = LayoutInflater.from(context).inflate(
				R.layout.control_digitpasswordkeypad, null);
		
		popupWindow = new PopupWindow(view, LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		digitkeypad_1 = (Button) view.findViewById(R.id.digitkeypad_1);
		digitkeypad_2 = (Button) view.findViewById(R.id.digitkeypad_2);
		digitkeypad_3 = (Button) view.findViewById(R.id.digitkeypad_3);
		digitkeypad_4 = (Button) view.findViewById(R.id.digitkeypad_4);
		digitkeypad_5 = (Button) view.findViewById(R.id.digitkeypad_5);
		digitkeypad_6 = (Button) view.findViewById(R.id.digitkeypad_6);
		digitkeypad_7 = (Button) view.findViewById(R.id.digitkeypad_7);
		digitkeypad_8 = (Button) view.findViewById(R.id.digitkeypad_8);
		digitkeypad_9 = (Button) view.findViewById(R.id.digitkeypad_9);
		digitkeypad_0 = (Button) view.findViewById(R.id.digitkeypad_0);
		digitkeypad_c = (Button) view.findViewById(R.id.digitkeypad_c);
		// OK is an ImageButton rather than a Button, hence the separate field and cast.
		digitkeypad_ok = (ImageButton) view.findViewById(R.id.digitkeypad_ok);

		digitkeypad_edittext = (EditText) view
				.findViewById(R.id.digitpadedittext);
		DigitPasswordKeypadOnClickListener dkol = new DigitPasswordKeypadOnClickListener();
		digitkeypad_1.setOnClickListener(dkol);
		digitkeypad_2.setOnClickListener(dkol);
		digitkeypad_3.setOnClickListener(dkol);
		digitkeypad_4.setOnClickListener(dkol);
		digitkeypad_5.setOnClickListener(dkol);
		digitkeypad_6.setOnClickListener(dkol);
		digitkeypad_7.setOnClickListener(dkol);
		digitkeypad_8.setOnClickListener(dkol);
		digitkeypad_9.setOnClickListener(dkol);
		digitkeypad_0.setOnClickListener(dkol);
		digitkeypad_c.setOnClickListener(dkol);
		// OK shares the listener but has no case in the switch, so pressing it only rewrites the
		// field with the current digits.
		digitkeypad_ok.setOnClickListener(dkol);
		ViewUtils.inject(this, view);

		// A single drawable instance is set on all twelve buttons, so any later change to it shows
		// on every button at once.
		GradientDrawable drawable = new GradientDrawable();
		drawable.setShape(GradientDrawable.RECTANGLE);
		drawable.setStroke(1, R.color.huise);
		digitkeypad_1.setBackgroundDrawable(drawable);
		digitkeypad_2.setBackgroundDrawable(drawable);
		digitkeypad_3.setBackgroundDrawable(drawable);
		digitkeypad_4.setBackgroundDrawable(drawable);
		digitkeypad_5.setBackgroundDrawable(drawable);
		digitkeypad_6.setBackgroundDrawable(drawable);
		digitkeypad_7.setBackgroundDrawable(drawable);
		digitkeypad_8.setBackgroundDrawable(drawable);
		digitkeypad_9.setBackgroundDrawable(drawable);
		digitkeypad_0.setBackgroundDrawable(drawable);
		digitkeypad_c.setBackgroundDrawable(drawable);
		digitkeypad_ok.setBackgroundDrawable(drawable);

		popupWindow.dismiss();
	}

	private class DigitPasswordKeypadOnClickListener implements
			View.OnClickListener {
		@Override
		public void onClick(View v) {
			// The listener is matched on view id, so it works only for the views registered in
			// setup.
			switch (v.getId()) {
			case R.id.digitkeypad_1:
				// A full entry ignores digit presses: with length 6, a seventh press returns
				// before the field is touched.
				if (digitnum.length() == length)
					return;
				digitnum = digitnum + 1;
				break;
			case R.id.digitkeypad_2:
				if (digitnum.length() == length)
					return;
				digitnum = digitnum + 2;
				break;
			case R.id.digitkeypad_3:
				if (digitnum.length() == length)
					return;
				digitnum = digitnum + 3;
				break;
			case R.id.digitkeypad_4:
				if (digitnum.length() == length)
					return;
				digitnum = digitnum + 4;
				break;
			case R.id.digitkeypad_5:
				if (digitnum.length() == length)
					return;
				digitnum = digitnum + 5;
				break;
			case R.id.digitkeypad_6:
				if (digitnum.length() == length)
					return;
				digitnum = digitnum + 6;
				break;
			case R.id.digitkeypad_7:
				if (digitnum.length() == length)
					return;
				digitnum = digitnum + 7;
				break;
			case R.id.digitkeypad_8:
				if (digitnum.length() == length)
					return;
				digitnum = digitnum + 8;
				break;
			case R.id.digitkeypad_9:
				if (digitnum.length() == length)
					return;
				digitnum = digitnum + 9;
				break;
			case R.id.digitkeypad_0:
				if (digitnum.length() == length)
					return;
				digitnum = digitnum + 0;
				break;
			case R.id.digitkeypad_c:
				// Deleting turns "4071" into "407"; on an empty entry nothing is removed, but the
				// field is still rewritten.
				if (digitnum.length() > 0) {
					digitnum = digitnum.substring(0, digitnum.length() - 1);
				}
				break;
			}
			// Each press that does not return rewrites the field and places the caret after the
			// last digit.
			digitkeypad_edittext.setText(digitnum);
			digitkeypad_edittext
					.setSelection(digitnum != null ? digitnum.length() : 0);
		}

	}

	/**
	 * Replaces the entry with the trimmed preset and sets the cap; for example, ("9 ", 6) shows
	 * "9" and accepts five more digits.
	 */
	public void initInputLable(String str, int len) {
		digitnum = str.trim();
		length = len;
		digitkeypad_edittext.setText(digitnum);
		digitkeypad_edittext.setSelection(digitnum.length());
	}

}

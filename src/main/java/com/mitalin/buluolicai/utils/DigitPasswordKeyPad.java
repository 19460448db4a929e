/*
 * Builds an on-screen numeric keypad from an inflated layout and keeps the typed digits in a
 * string that is mirrored into an EditText. setup inflates the view, finds the ten digit buttons
 * and the delete button, and gives them one shared click listener. After that, each click appends
 * or removes a digit and rewrites the field with the caret at the end. initInputLable can preset
 * the text and the maximum length, and setEditTextIsPwd switches between masked and visible
 * display. Both of these use the EditText that setup finds, so setup must run first.
 */
package com.mitalin.buluolicai.utils;

import android.content.Context;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.mitalin.boluolicai.R;

public class DigitPasswordKeyPad {

	private static Context mContext;

    private EditText  digitkeypad_edittext;

	/**
	 * Ten digit buttons plus digitkeypad_c, which deletes the last digit; all are looked up by id
	 * in setup.
	 */
	private Button digitkeypad_1, digitkeypad_2, digitkeypad_3,
			digitkeypad_4, digitkeypad_5, digitkeypad_6, digitkeypad_7,
			digitkeypad_8, digitkeypad_9, digitkeypad_0, digitkeypad_c;

	private PopupWindow popupWindow;
	private View view;
	private OnPayListener listenr;
	private boolean isPwd;
	public String mimaString;

	/**
	 * Digits entered so far, kept as text so leading zeros survive.
	 */
	private String digitnum = "";
	/**
	 * Maximum number of digits accepted: 6 unless initInputLable sets another value.
	 */
	private int length = 6;

	public interface OnPayListener {
		public void onSurePay(String psd);

		public void onCancelPay();
	}

	public static DigitPasswordKeyPad getInstance(Context context,
			OnPayListener listener) {
		return new DigitPasswordKeyPad(context, listener);
	}

	public DigitPasswordKeyPad(Context context, OnPayListener listener) {
		setup(context, listener);
	}

	/**
	 * Leaves every view unset, so setup must be called before setEditTextIsPwd or initInputLable.
	 */
	public DigitPasswordKeyPad() {

	}

	public void setEditTextIsPwd(boolean ispwd) {
		// Masked mode combines the text class with the password variation, while visible mode sets
		// only the visible-password variation.
		if (ispwd)
			digitkeypad_edittext
					.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD
							| InputType.TYPE_CLASS_TEXT);
		else
			digitkeypad_edittext
					.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
		isPwd = ispwd;
	}

	public void setup(Context context, OnPayListener listener) {
		// Inflated with no parent, so the layout root's own layout params are not applied; the
		// popup is given its width and height explicitly instead.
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

		digitkeypad_edittext = (EditText) view
				.findViewById(R.id.digitpadedittext);
		// One listener instance serves every button and tells them apart by view id.
		DigitPasswordKeyPad.DigitPasswordKeypadOnClickListener dkol = new DigitPasswordKeyPad.DigitPasswordKeypadOnClickListener();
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

		// Binds annotated handlers such as cancel to views in this layout.
		ViewUtils.inject(this, view);
	}

	private class DigitPasswordKeypadOnClickListener implements
			View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.digitkeypad_1:
				// Once the entry is full, further digits are ignored: with length 6, a seventh
				// press returns before the field is rewritten.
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
				// Deleting turns "123" into "12"; on an empty entry nothing is removed, but the
				// field is still rewritten.
				if (digitnum.length() > 0) {
					digitnum = digitnum.substring(0, digitnum.length() - 1);
				}
				break;
			}
			// Each press that does not return rewrites the field and moves the caret after the
			// last digit.
			digitkeypad_edittext.setText(digitnum);
			digitkeypad_edittext
					.setSelection(digitnum != null ? digitnum.length() : 0);
		}

	}

	/**
	 * Replaces the entry with the trimmed preset and sets the cap; for example, (" 12 ", 4) shows
	 * "12" and allows two more digits.
	 */
	public void initInputLable(String str, int len) {
		digitnum = str.trim();
		length = len;
		digitkeypad_edittext.setText(digitnum);
		digitkeypad_edittext.setSelection(digitnum.length());
	}

	public View getView() {
		return view;
	}

	/**
	 * Replaces only this reference; the buttons and EditText found in setup stay those of the
	 * originally inflated layout.
	 */
	public void setView(View view) {
		this.view = view;
	}

	@OnClick(R.id.digitkeypad_cancel)
	public void cancel(View view) {

	}

}

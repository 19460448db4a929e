/*
 * Builds a popup digit keypad for entering a numeric code of up to six digits and reports it to a
 * caller-supplied OnPayListener. setup runs from the constructor and inflates the keypad layout.
 * It wraps that layout in a PopupWindow, looks up the twelve keys and the display field, and
 * registers one shared click listener on every key. That listener edits the digitnum string shared
 * by all keys and mirrors it into the EditText after each handled press. When OK is pressed it
 * passes the string to onSurePay.
 */
package com.mitalin.boluolicai.view;

import android.annotation.SuppressLint;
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

public class PopWidowKeyBoard {

	private Button digitkeypad_0;
	private Button digitkeypad_1;
	private Button digitkeypad_2;
	private Button digitkeypad_3;
	private Button digitkeypad_4;
	private Button digitkeypad_5;
	private Button digitkeypad_6;
	private Button digitkeypad_7;
	private Button digitkeypad_8;
	private Button digitkeypad_9;
	private Button digitkeypad_c;
	private ImageButton digitkeypad_ok;
	
	private EditText digitkeypad_edittext;
	 
	/**
	 * Grows by one character per accepted digit key and shrinks only through the C key.
	 */
	private String digitnum = "";// 用户输入的数字
	/**
	 * Digit keys are ignored once digitnum has this many characters, so with 6 the seventh digit
	 * press returns before appending.
	 */
	private int length = 6;// 用户输入的长度

	private Context mContext = null;

	private View view;

	private PopupWindow popupWindow;

	/**
	 * Called without a null check when OK is pressed, so a non-null listener must be supplied.
	 */
	private OnPayListener onPayListener;

	/**
	 * All work happens in setup, so the view, window and key fields are ready once construction
	 * finishes.
	 */
	public PopWidowKeyBoard(Context mContext,
			OnPayListener onPayListener) {
		setup(mContext, onPayListener);
	}

	/**
	 * Returns a new object on every call rather than a shared one, so each caller gets its own
	 * digit buffer.
	 */
	public static PopWidowKeyBoard getInstance(Context mContext, OnPayListener onKeyListener) {

		return new PopWidowKeyBoard(mContext, onKeyListener);
	}

	@SuppressLint("InflateParams")
	public View setup(Context mContext, OnPayListener onPayListener) {
		this.onPayListener = onPayListener;
		// Inflated with no parent, so the root's layout parameters are not applied; the
		// PopupWindow below supplies width and height instead.
		view = LayoutInflater.from(mContext).inflate(R.layout.control_digitpasswordkeypad, null);
		popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT,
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
		digitkeypad_ok = (ImageButton) view.findViewById(R.id.digitkeypad_ok);

		digitkeypad_edittext=(EditText) view.findViewById(R.id.digitpadedittext);
		
		// One listener instance serves all twelve keys and tells them apart by view id in onClick.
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
		digitkeypad_ok.setOnClickListener(dkol);
		ViewUtils.inject(this, view);
		
		// A single drawable with a 1-pixel stroke in the huise color is set on all twelve keys as
		// their border background.
		GradientDrawable drawable = new GradientDrawable();
		drawable.setShape(GradientDrawable.RECTANGLE);
		drawable.setStroke(1, mContext.getResources().getColor(R.color.huise));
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
		return view;
	}

	// 数字键盘按钮的点击回调
	private class DigitPasswordKeypadOnClickListener implements
			View.OnClickListener {

		/**
		 * A digit case returns early when the buffer is full, which also skips the display refresh
		 * at the end. Every other path reaches the refresh. Example: with "12345", pressing 7
		 * gives "123457", and a further press of 8 is dropped.
		 */
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.digitkeypad_1:
				if (digitnum.length() == length) {
					return;
				}
				// String plus int appends the digit's characters, so "12" + 1 becomes "121".
				digitnum = digitnum + 1;
				break;
			case R.id.digitkeypad_2:
				if (digitnum.length() == length) {
					return;
				}
				digitnum = digitnum + 2;
				break;
			case R.id.digitkeypad_3:
				if (digitnum.length() == length) {
					return;
				}
				digitnum = digitnum + 3;
				break;
			case R.id.digitkeypad_4:
				if (digitnum.length() == length) {
					return;
				}
				digitnum = digitnum + 4;
				break;
			case R.id.digitkeypad_5:
				if (digitnum.length() == length) {
					return;
				}
				digitnum = digitnum + 5;
				break;
			case R.id.digitkeypad_6:
				if (digitnum.length() == length) {
					return;
				}
				digitnum = digitnum + 6;
				break;
			case R.id.digitkeypad_7:
				if (digitnum.length() == length) {
					return;
				}
				digitnum = digitnum + 7;
				break;
			case R.id.digitkeypad_8:
				if (digitnum.length() == length) {
					return;
				}
				digitnum = digitnum + 8;
				break;
			case R.id.digitkeypad_9:
				if (digitnum.length() == length) {
					return;
				}
				digitnum = digitnum + 9;
				break;
			case R.id.digitkeypad_0:
				if (digitnum.length() == length) {
					return;
				}
				digitnum = digitnum + 0;
				break;
			case R.id.digitkeypad_c:
				// The guard keeps substring from throwing on an empty buffer: "123" becomes "12",
				// and C on "" leaves it empty.
				if (digitnum.length() > 0) {
					digitnum = digitnum.substring(0, digitnum.length() - 1);
				}
				break;

			// The OK key hands the entered digits to the caller.
			case R.id.digitkeypad_ok:
				// The buffer is not cleared afterwards, so pressing OK again sends the same
				// digits.
				onPayListener.onSurePay(digitnum);
				break;
			default:
				break;
			}

			// Rewrites the whole display from digitnum after each handled key and puts the cursor
			// after the last digit.
			digitkeypad_edittext.setText(digitnum);
			digitkeypad_edittext.setSelection(digitnum != null ? digitnum.length():0);
		}
	}

	
	 /**
	  * Implemented by callers; the keypad calls onSurePay with the entered digits when OK is
	  * pressed.
	  */
	 public interface OnPayListener {
		 void onCancelPay();
		 void onSurePay(String str);
}

}

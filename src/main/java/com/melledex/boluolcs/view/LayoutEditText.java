/*
 * Keeps a positive whole number in an edit field that two buttons step up and down. Each tap reads
 * the field through getNumber, so whatever was typed is normalised on the next tap.
 */
package com.melledex.boluolcs.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.mitalin.boluolicai.R;

/**
 * A number field between "-" and "+" buttons (layout view_layout_edit); the number is at least 1.
 */
public class LayoutEditText extends LinearLayout implements View.OnClickListener {
	private EditText editText;

	public LayoutEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.view_layout_edit, this, true);
		editText = (EditText) findViewById(R.id.editview);
		findViewById(R.id.btn_jian).setOnClickListener(this);
		findViewById(R.id.btn_jia).setOnClickListener(this);
	}

	public int getNumber() {
		String text = editText.getText().toString().trim();
		int number = 1;
		// Empty text, non-integer text and values beyond int range all read as 1. "0" or "-5"
		// parse but are raised to 1 on return.
		if (!TextUtils.isEmpty(text)) {
			try {
				number = Integer.parseInt(text);
			} catch (NumberFormatException e) {
				number = 1;
			}
		}
		return number < 1 ? 1 : number;
	}

	@Override
	public void onClick(View v) {
		int number = getNumber();
		// Any click other than the plus button decrements, and the number never goes below 1.
		if (v.getId() == R.id.btn_jia) {
			number++;
		} else if (number > 1) {
			number--;
		}
		editText.setText(String.valueOf(number));
		// Keeps the cursor after the last digit once the text is replaced.
		editText.setSelection(editText.getText().length());
	}
}

/*
 * Inflates a layout from the constructor's Context and returns it from setup, after xUtils binds
 * the sure button's clicks to the sure method.
 */
package com.mitalin.boluolicai.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.mitalin.boluolicai.R;

public class TixianDilogBangDing extends View {

	private Context context = null;
	/**
	 * Static, so the most recently inflated layout is shared by every instance.
	 */
	private static View view;
	private View v;

	public TixianDilogBangDing(Context context) {
		super(context);
		this.context = context;
	}

		// 获取初始化得到的view
		public View setup() {
			// Each call inflates a fresh layout and overwrites the shared static view.
			view = LayoutInflater.from(context).inflate(R.layout.tixiandilogbangding,
					null);
			// Wires @OnClick methods such as sure to views in the inflated layout.
			ViewUtils.inject(this, view);
			
			return view;
		}

		@OnClick(R.id.sure)
		public void sure() {
			
		}

		public interface OnPayListener {
			 void onCancelPay();
			 void onSurePay(String str);
		}
	}

/*
 * Displays a static details screen by inflating its layout in onCreate; it reads no extras and
 * loads no data.
 */
package com.mitalin.boluolicai.touzi;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.mitalin.boluolicai.R;

/**
 * 新手标详情界面
 */
public class ChanpinDetailsXinshouActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.boluo_touzi_chanpindetails_xinshou);

	}

}

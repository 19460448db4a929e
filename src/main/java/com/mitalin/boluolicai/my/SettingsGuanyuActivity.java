/*
 * Shows the boluo_settings_guanyu layout and keeps no state; its only behavior is back(View),
 * which passes the tapped view to BackActivity.backState.
 */
package com.mitalin.boluolicai.my;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.mitalin.boluolicai.R;
import com.mitalin.buluolicai.utils.BackActivity;

public class SettingsGuanyuActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.boluo_settings_guanyu);
	}
	
	public void back(View v){
		BackActivity.backState(v);
	}
}

/*
 * Menu screen for the transaction password with two rows: one opens the change screen,
 * AnquanGaiPayPasswordActivity, and the other opens the first reset screen,
 * AnquanResetPayPassword1Activity. Both handlers finish this menu after starting their target, so
 * Back from the target skips the menu and returns to the screen that opened it, such as
 * AnquanActivity.
 */
package com.mitalin.boluolicai.my;

import android.app.Instrumentation;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.mitalin.boluolicai.R;

public class AnquanGaimima extends FragmentActivity {

	@ViewInject(R.id.statusBarview)
	private View statusBarview;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.boluo_my_anquan_gaimima);
		// Binds the two @OnClick row handlers and statusBarview, so it must follow setContentView.
		ViewUtils.inject(this);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			AnquanGaimima.this.getWindow()
					.setFlags(
							WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
							WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			statusBarview.setVisibility(View.VISIBLE);//设置为可见
		}
	}
	//页面跳转 ，交易密码修改
	@OnClick(R.id.llxiugaiPayPassword)
	public void gaiPayPassword(View v) {
		
		Intent intent = new Intent(this,AnquanGaiPayPasswordActivity.class);
		startActivity(intent);
		// Finishing here takes the menu off the back stack.
		finish();
	}
	//交易密码重置
	@OnClick(R.id.llResetPayPassword)
	public void resetPassword(View v) {
		
		Intent intent = new Intent(this,AnquanResetPayPassword1Activity.class);
		startActivity(intent);
		// Same pattern as the change row: the reset flow replaces this menu on the back stack.
		finish();
	}
	//返回
	public void fanhui(View view) {
		 // The Back key is sent from a new thread because sendKeyDownUpSync refuses to run on the
		 // main thread.
		 new Thread() {  
             @Override  
             public void run() {  
                 try {  
                          
                     Instrumentation inst = new Instrumentation();  
                     inst.sendKeyDownUpSync(KeyEvent.KEYCODE_BACK);  
                 } catch (Exception e) {    
                     e.printStackTrace();    
                 }   
      
             }   
         }.start(); 
	}
}

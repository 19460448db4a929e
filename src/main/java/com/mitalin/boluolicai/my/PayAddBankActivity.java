/*
 * Shows a form for adding a bank card, with fields for name, identity number and card number, and
 * displays the amount passed in the "money" extra. Views are injected by ViewUtils in onCreate
 * before initView reads them. The back method hands the tapped view to BackActivity.backState.
 */
package com.mitalin.boluolicai.my;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.mitalin.boluolicai.R;
import com.mitalin.buluolicai.utils.BackActivity;

public class PayAddBankActivity extends Activity {
	
	@ViewInject(R.id.etAddBank_name)
	private EditText editTextName;
	@ViewInject(R.id.etAddBank_identification)
	private EditText editTextIdentification;
	@ViewInject(R.id.etAddBank_card)
	private EditText editTextCard;
	@ViewInject(R.id.tvAddBank_showMoney)
	private TextView addMoney;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.boluo_my_pay_addbank);
		ViewUtils.inject(this);
		initView();
	}


	/**
	 * Must run after ViewUtils.inject, because addMoney is only set by injection.
	 */
	private void initView() {
		//接受上一个Activity接过来的金额
		addMoney.setText(getIntent().getStringExtra("money"));
	}
	
	@OnClick(R.id.btnAddBank_confirm)
	public void confirm(View v){
		
	}
	
	/**
	 * 返回键
	 * @param v
	 */
	public void back(View v) {
		//通过工具类方法获取
		BackActivity.backState(v);
	}
}

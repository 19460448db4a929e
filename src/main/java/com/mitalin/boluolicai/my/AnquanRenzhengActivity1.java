/*
 * Shows the member's real-name state and submits a new one. onCreate reads the phone from the
 * userinfo preferences and calls getBindInfo, which shows either the masked done layout or the
 * form. renzheng posts the form and, on code 10000, calls getBindInfo again, so the screen
 * switches to the masked view of the values the server stored. Both requests share the phone
 * field, which is null when no phone is stored.
 */
package com.mitalin.boluolicai.my;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.mitalin.boluolicai.R;
import com.mitalin.boluolicai.bean.BeanUrl;
import com.mitalin.buluolicai.utils.QntUtils;

import org.json.JSONObject;

/**
 * 实名认证: a verified member sees the masked name and ID card; otherwise the name and ID card
 * number are sent for verification.
 */
public class AnquanRenzhengActivity1 extends FragmentActivity {
	@ViewInject(R.id.llRenzheng_form)
	private LinearLayout llRenzheng_form;
	@ViewInject(R.id.llRenzheng_done)
	private LinearLayout llRenzheng_done;
	@ViewInject(R.id.etRenzheng_name)
	private EditText etRenzheng_name;
	@ViewInject(R.id.etRenzheng_idCard)
	private EditText etRenzheng_idCard;
	@ViewInject(R.id.tvRenzheng_name)
	private TextView tvRenzheng_name;
	@ViewInject(R.id.tvRenzheng_idCard)
	private TextView tvRenzheng_idCard;
	@ViewInject(R.id.statusBarview)
	private View statusBarview;
	private String phone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.boluo_my_anquan_renzheng);
		ViewUtils.inject(this);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			statusBarview.setVisibility(View.VISIBLE);
		}
		phone = getSharedPreferences("userinfo", MODE_PRIVATE).getString("phone", null);
		getBindInfo();
	}

	// 是否已绑定身份证信息
	private void getBindInfo() {
		new AsyncHttpClient().post(QntUtils.getURL(BeanUrl.URLZ + BeanUrl.ISIDBAND_STRING, phone), new RequestParams(),
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, JSONObject response) {
						try {
							// content must be a JSON object. If it or any key read below is
							// missing, the exception is caught and visibility stays as the layout
							// defines it.
							JSONObject content = response.getJSONObject("content");
							if (content.getString("id_bind").equals("1")) {
								String name = content.getString("real_name");
								String idCard = content.getString("id_card");
								// Hides the first character: a name "ABC" shows as "*BC". An empty
								// name throws here and leaves both layouts unchanged.
								tvRenzheng_name.setText("*" + name.substring(1));
								// Joins the 0–4 range and the last-four range around a fixed
								// "****"; for an 18-character number those ranges are 0–4 and
								// 14–18.
								tvRenzheng_idCard.setText(QntUtils.getSubStringW(idCard, 0, 4) + "****"
										+ QntUtils.getSubStringW(idCard, idCard.length() - 4, idCard.length()));
								// Done and form are switched together so only one of them is
								// visible.
								llRenzheng_done.setVisibility(View.VISIBLE);
								llRenzheng_form.setVisibility(View.GONE);
							} else {
								llRenzheng_form.setVisibility(View.VISIBLE);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						super.onSuccess(statusCode, response);
					}
				});
	}

	// 提交认证
	@OnClick(R.id.btnRenzheng_ok)
	public void renzheng(View v) {
		RequestParams params = new RequestParams();
		params.put("real_name", etRenzheng_name.getText().toString().trim());
		params.put("id_card", etRenzheng_idCard.getText().toString().trim());
		new AsyncHttpClient().post(QntUtils.getURL(BeanUrl.URLZ + BeanUrl.ShenfenIDCard, phone), params,
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, JSONObject response) {
						try {
							// desc is toasted before the code check, so refusals show the
							// backend's text as well.
							Toast.makeText(getApplicationContext(), response.getString("desc"), Toast.LENGTH_SHORT).show();
							if (response.getString("code").equals("10000")) {
								// Refreshing from the server instead of reusing the typed values
								// means the masked view shows what was actually stored.
								getBindInfo();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						super.onSuccess(statusCode, response);
					}
				});
	}

	public void fanhui(View view) {
		finish();
	}
}

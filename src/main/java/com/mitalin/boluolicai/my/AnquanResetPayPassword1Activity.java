/*
 * Gates the pay-password reset on the member's ID card number. The next button reads the stored
 * phone, fetches the member's record from the PAY_INIT_STRING path, and compares its
 * content.id_card with the typed number. A match opens AnquanResetPayPassword2Activity and closes
 * this screen; anything else shows a toast.
 */
package com.mitalin.boluolicai.my;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.mitalin.boluolicai.R;
import com.mitalin.boluolicai.bean.BeanUrl;
import com.mitalin.buluolicai.utils.QntUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * First step of the pay-password reset: the member's ID card number, checked against the one of the
 * real-name record, leads to the code and new-password step (AnquanResetPayPassword2Activity).
 */
public class AnquanResetPayPassword1Activity extends FragmentActivity {
	@ViewInject(R.id.etReset1_idCard)
	private EditText etReset1_idCard;
	@ViewInject(R.id.statusBarview)
	private View statusBarview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.anquan_reset_paypassword1);
		ViewUtils.inject(this);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			statusBarview.setVisibility(View.VISIBLE);
		}
	}

	@OnClick(R.id.btnReset1_next)
	public void next(View v) {
		// Read on each click; null when no phone is stored.
		String phone = getSharedPreferences("userinfo", MODE_PRIVATE).getString("phone", null);
		new HttpUtils().send(HttpMethod.POST, QntUtils.getURL(BeanUrl.URLZ + BeanUrl.PAY_INIT_STRING, phone),
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							// optString returns "" when id_card is absent, while a missing content
							// object throws JSONException and ends the handler without any
							// message.
							String idCard = new JSONObject(responseInfo.result).getJSONObject("content").optString("id_card");
							// The empty check keeps a record with no ID card from matching an
							// empty field; equalsIgnoreCase lets a letter in the number match in
							// either case.
							if (!idCard.equals("") && idCard.equalsIgnoreCase(etReset1_idCard.getText().toString().trim())) {
								startActivity(new Intent(AnquanResetPayPassword1Activity.this, AnquanResetPayPassword2Activity.class));
								finish();
							} else {
								Toast.makeText(getApplicationContext(), "身份证号不正确", Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					// A failed request shows nothing and leaves the screen as it is.
					@Override
					public void onFailure(HttpException error, String msg) {
					}
				});
	}

	public void fanhui(View view) {
		finish();
	}
}

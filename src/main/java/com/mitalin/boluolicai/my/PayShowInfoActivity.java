/*
 * Shows a masked bank card and ID number with an editable amount, and when the button is tapped
 * checks the network before posting the card, ID, name and amount to a recharge-params endpoint.
 * The returned content.sub_mit object goes to MobileSecurePayer, which reports back through
 * mHandler. The handler reads ret_code and result_pay, then either opens PayResultActivity with
 * the amount or shows a dialog. Every value comes from intent extras read in initView, so initView
 * must run before the views are filled or a request is sent.
 */
package com.mitalin.boluolicai.my;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.mitalin.boluolicai.R;
import com.mitalin.buluolicai.utils.BackActivity;
import com.mitalin.buluolicai.utils.QntUtils;
import com.zenbevio.pay.utils.BaseHelper;
import com.zenbevio.pay.utils.MobileSecurePayer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 转账账户信息
 */
public class PayShowInfoActivity extends Activity{
	private HttpUtils httpUtils;
	/**
	 * Opened on the "userinfo" file in onCreate; getData reads the saved phone from it to build
	 * the request URL.
	 */
	private SharedPreferences preferences; //存放本地信息
	
	@ViewInject(R.id.statusBarview)
	private View statusBarview;
	
	private TextView txtBankName,StringIdCard;
	private TextView txtBankNo;
    private EditText editMoney;
	private Button twoBtn;
	
	private String stringBankCard,StringBankName;
	private String stringIdCards,stringRealName,stringMoney;
	
	/**
	 * Built during field initialization, so it is bound to the looper of the thread that
	 * constructs the activity; it is passed to MobileSecurePayer.pay so the payment result arrives
	 * in handleMessage.
	 */
	private Handler mHandler = createHandler();
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.boluo_my_pay_showinfo);
        ViewUtils.inject(this);
        
        //透明状态栏
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){// SDK19以上透明
			getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			statusBarview.setVisibility(View.VISIBLE);
		}
        
        // initView must come first, because it finds the views and reads the extras that the
        // following lines display.
        initView();
        editMoney.setText(stringMoney);
        txtBankName.setText(StringBankName);
        // Shows the slices [0,4) and [length-4,length) around "****". For example,
        // 1234567890123456 becomes 1234****3456 when getSubStringW cuts [start, end). A missing
        // bank_card or id_card extra makes length() throw here.
        txtBankNo.setText(QntUtils.getSubStringW(stringBankCard, 0, 4)+
        		"****"+QntUtils.getSubStringW(stringBankCard, stringBankCard.length()-4, stringBankCard.length()));
        StringIdCard.setText(QntUtils.getSubStringW(stringIdCards, 0, 4)+
        		"****"+QntUtils.getSubStringW(stringIdCards, stringIdCards.length()-4, stringIdCards.length()));
        preferences = getSharedPreferences("userinfo", MODE_PRIVATE);
        twoBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only a card number of 14 or more characters goes on to the network check; a
				// shorter one shows the toast and sends nothing.
				if(stringBankCard.length() < 14){
					Toast.makeText(PayShowInfoActivity.this, "请输入金额", Toast.LENGTH_LONG).show();
				}else {
				// 网络判断
				NetJudge();
				}
			}
		});
	}
	private void initView(){
		httpUtils = new HttpUtils();
		txtBankNo = (TextView) findViewById(R.id.bankNo);
		txtBankName = (TextView) findViewById(R.id.bankName);
		editMoney = (EditText) findViewById(R.id.twoMoney);
		twoBtn = (Button) findViewById(R.id.Two_btn);
		StringIdCard = (TextView) findViewById(R.id.StringIdCardtxt);
		stringBankCard = getIntent().getStringExtra("bank_card");
		StringBankName = getIntent().getStringExtra("bank_name");
		stringIdCards = getIntent().getStringExtra("id_card");
		stringRealName = getIntent().getStringExtra("real_name");
		stringMoney = getIntent().getStringExtra("money");
		
	}
	
	/**
	 * Builds the recharge POST from the stored phone, the intent values and the amount text as it
	 * is now, then starts the payment with the returned sub_mit object.
	 */
	private void getData()
	{
		// The phone saved under "phone" fills the %s in the request path.
		String phone = (String) preferences.getAll().get("phone");
        String url = QntUtils.getURL("https://api.lender.example/v1/asset/llrecharge/%s/params", phone);
        RequestParams params = new RequestParams();
        params.addBodyParameter("bank_card", stringBankCard);
        params.addBodyParameter("id_card", stringIdCards);
        params.addBodyParameter("real_name", stringRealName);
        editMoney.getText().toString();
        // The amount is read from the edit box at send time, so any change the user made to the
        // prefilled money is what gets sent.
        params.addBodyParameter("charge_money", editMoney.getText().toString());
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {

			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					// A missing code, content or sub_mit key throws into the catch below, where it
					// is only printed, so no payment starts.
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					String code = jsonObject.getString("code");
					QntUtils.getInt(code);
					JSONObject jsonMsg = jsonObject.getJSONObject("content").getJSONObject("sub_mit");
					
					String content = jsonMsg.toString();
					// 调用支付接口
					MobileSecurePayer msp = new MobileSecurePayer();
					// The handler below only reacts to messages whose what is 1, the same value
					// passed here.
					msp.pay(content, mHandler,
							1, PayShowInfoActivity.this, false);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	
	}
	


	/**
	 * the handler use to receive the pay result.
	 */
	@SuppressLint("HandlerLeak")
	private Handler createHandler(){
		// Parses the payer's result string and branches on ret_code: 0000 with result_pay SUCCESS
		// opens PayResultActivity, 2008 with PROCESSING shows a dialog, and any other code shows
		// the error dialog.
		return new Handler(){
			@Override
			public void handleMessage(Message msg) {
				String strRet = null;
				JSONObject objContent;
				switch (msg.what) {
					case 1:
						strRet = (String)msg.obj;
						objContent = BaseHelper.string2JSON(strRet);
						// optString returns an empty string for a missing key, so a result with no
						// ret_code falls into the final else branch.
						String retCode = objContent.optString("ret_code");
						String retMsg = objContent.optString("ret_msg");
						if("0000".equals(retCode)){
							// 支付成功，商户处理后续事宜
							String resulPay = objContent.optString("result_pay");
							if ("SUCCESS".equalsIgnoreCase(resulPay)) {
								Intent intent = new Intent();
								intent.setClass(PayShowInfoActivity.this,PayResultActivity.class);
								// The result screen gets the amount from the edit box, not the
								// original money extra.
								intent.putExtra("money", editMoney.getText().toString());
								startActivity(intent);
								finish();
							}else{
								BaseHelper.showDialog(PayShowInfoActivity.this, "提示", retMsg
										+ "，交易状态码:" + retCode, android.R.drawable.ic_dialog_alert);
								finish();
							}
						}else if("2008".equals(retCode)) {
							// With 2008 and a result_pay other than PROCESSING, no dialog is shown
							// and the activity stays open.
							String resulPay = objContent.optString("result_pay");
							// 交易处理中
							if ("PROCESSING".equalsIgnoreCase(resulPay)) {
								String ret_msg = objContent.optString("ret_msg");
								BaseHelper.showDialog(PayShowInfoActivity.this, "提示", ret_msg
										+ "交易状态码：" + retCode, android.R.drawable.ic_dialog_alert);
								finish();
							}

						}else{
							BaseHelper.showDialog(PayShowInfoActivity.this, "提示", retMsg
									+ "，交易状态码:" + retCode, android.R.drawable.ic_dialog_alert);
							finish();
						}
						break;
				}
				super.handleMessage(msg);
			}
		};
	}
	/**
	 * Public with a single View parameter, the form an XML onClick attribute needs; the view is
	 * passed to BackActivity.backState.
	 */
	public void back(View v){
		BackActivity.backState(v);
	}
	
	//网络判断
	public void NetJudge(){
		// Calls getData only when there is an active network whose isAvailable is true. Otherwise
		// it shows a dialog whose positive button only shows a toast and whose negative button
		// just closes it.
		ConnectivityManager cm = (ConnectivityManager) 
        getSystemService(Context.CONNECTIVITY_SERVICE);
		 NetworkInfo ni = cm.getActiveNetworkInfo();
		 if(ni != null && ni.isAvailable())
		 {
			 //网络连接
			 getData();
		 }
		 else{
			 //网络未连接
			 AlertDialog.Builder builder = new AlertDialog.Builder(this)
		        .setTitle("温馨提示")
		        .setMessage("当前没有任何网络哦")
		        .setPositiveButton("连接网络", new DialogInterface.OnClickListener() {

		            @Override
		            public void onClick(DialogInterface dialog, int which) {
		            	Toast.makeText(getApplicationContext(), "请连接网络", Toast.LENGTH_LONG).show();
		            	
		            }
		        
		        }).setNegativeButton("不连接", null);
		 AlertDialog dialog = builder.create();
		 dialog.show();
		 
		 }
		 
		
	}

}

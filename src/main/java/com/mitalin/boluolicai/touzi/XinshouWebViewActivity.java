/*
 * Shows a product page in a WebView with one action button below it. The button's label and click
 * behaviour depend on login state and on the product status passed in the launching Intent.
 * onCreate first reads SharedPreferences and Intent extras, which also sets up the button. It then
 * starts an asynchronous POST whose response fills in the bank card, and only after that
 * configures and loads the page. When the status is "1", a click checks the typed amount and the
 * bank card, then opens either the recharge screen or ChanpindetailsBuyActivity with the product
 * extras forwarded.
 */
package com.mitalin.boluolicai.touzi;

import android.app.Instrumentation;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.mitalin.boluolicai.R;
import com.mitalin.boluolicai.my.PayFirstMoneyActivity;
import com.mitalin.boluolicai.view.GesturesPasswordCustomDialog;
import com.mitalin.buluolicai.utils.QntUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新手专享
 */
public class XinshouWebViewActivity extends FragmentActivity {
	
	/**
	 * Created in onCreate before getBankMessage, which sends through it.
	 */
	private HttpUtils httpUtils;
	@ViewInject(R.id.webView)
	private WebView webView;
	@ViewInject(R.id.statusBarview)
	private View statusBarview;
	@ViewInject(R.id.probar_xinshouhtml)
	private ProgressBar probar_xinshouhtml;
	@ViewInject(R.id.btnxinshouChanpinDetails_product_status)
	private Button btnChanpinDetails_product_status;
	@ViewInject(R.id.etxinshouChanpinDetails_money)
	private EditText etChanpinDetails_money;
	/**
	 * webUrl and the product fields below are filled from Intent extras in getUserInFo; memberId
	 * and phone come from the "userinfo" preferences.
	 */
	private String webUrl;
	private String memberId;
	private String chanPinId;
	private String product_status;
	private String time_limit;
	private String product_name;
	private String rate;
	private String phone;
	/**
	 * Set only by the getBankMessage success callback, so it stays null until a good response
	 * arrives; the buy click treats null and empty the same way.
	 */
	private String stringBankCard;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.boluo_xinshou_web_view);
		ViewUtils.inject(this);

		httpUtils = new HttpUtils();
		// Translucent status only applies from KitKat on, so statusBarview is made visible only on
		// those versions.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			statusBarview.setVisibility(View.VISIBLE);
		}
		
		//获取用户信息
		getUserInFo();
		//获取银行卡信息		
		getBankMessage();
		
		 // Zoom is turned on by setSupportZoom and setBuiltInZoomControls; the line just below
		 // only enables JavaScript.
		 WebSettings webSettings=webView.getSettings();
		//设置此属性，可任意比例缩放
		 webSettings.setJavaScriptEnabled(true);
		 // File access is turned off; the two file-URL settings exist only from Jelly Bean onward,
		 // hence the version check around them.
		 webSettings.setAllowFileAccess(false);
		 if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			 webSettings.setAllowFileAccessFromFileURLs(false);
			 webSettings.setAllowUniversalAccessFromFileURLs(false);
		 }
		 webSettings.setSupportZoom(true);
		 webSettings.setBuiltInZoomControls(true);
		 
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);//滚动条风格，为0就是不给滚动条留空间，滚动条覆盖在网页上  
        
		// webUrl was read from the Intent in getUserInFo, which has to run before this call; the
		// clients are attached right after loading starts.
		webView.loadUrl(webUrl);  
        webView.setWebViewClient(new webViewClient ());  
        
        // The progress bar is hidden once a page reports 100 percent, and nothing here shows it
        // again for later navigations.
        webView.setWebChromeClient(new WebChromeClient() {  
            @Override  
            public void onProgressChanged(WebView view, int newProgress) {  
                if (newProgress == 100) {  
                	probar_xinshouhtml.setVisibility(View.GONE);
                }  
            }  
        });  
		
	}
	
	/** Loads every link inside this WebView */
    private class webViewClient extends WebViewClient {    
    	
        /**
         * Loads the URL in this same WebView and returns true, so links stay inside the page
         * instead of going to another app.
         */
        @Override    
        public boolean shouldOverrideUrlLoading(WebView view, String url) {    
            view.loadUrl(url);
            return true;    
        }
    }

	/**
	 * memberId is null when no member is stored, and productStatus reads that as logged out.
	 * time_limit and product_name are dereferenced with toString, so those two extras must be
	 * present. productStatus runs only when a status extra was passed; otherwise the button keeps
	 * its layout defaults.
	 */
	private void getUserInFo() {
		SharedPreferences share = getSharedPreferences("userinfo", Context.MODE_PRIVATE);
		memberId = share.getString("memberId", null);
		phone = share.getString("phone", null);
		webUrl = getIntent().getStringExtra("webUrl");
		chanPinId = getIntent().getStringExtra("chanPinId");
		product_status = getIntent().getStringExtra("product_status");
		time_limit = getIntent().getStringExtra("time_limit").toString();

		product_name = getIntent().getStringExtra("product_name").toString();
		rate = getIntent().getStringExtra("rate");
		
		if (product_status != null) {
			productStatus();
		}

	}

	private void getBankMessage() {

		// The phone read in getUserInFo is formatted into the path by QntUtils.getURL, so
		// getUserInFo must run first.
		String apiUrl = QntUtils.getURL("https://api.lender.example/v1/member/%s/real/pay/info", phone);

		// The request is asynchronous, so stringBankCard can still be null when the user first
		// taps the button; a failure leaves it null.
		httpUtils.send(HttpRequest.HttpMethod.POST, apiUrl, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {

			}

			@Override
			public void onSuccess(ResponseInfo<String> resInfo) {
				try {
					JSONObject jsonObject = new JSONObject(resInfo.result);
					// getJSONObject throws when "content" is missing, which lands in the catch
					// with stringBankCard unchanged. optString returns an empty string when
					// bank_card is absent, and the click handler treats that as no card.
					JSONObject optContent = jsonObject.getJSONObject("content");
					stringBankCard = optContent.optString("bank_card");
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

		});
	}

	/**
	 * Checks run in order. A missing memberId wins over any status. Status "1" is buyable, and
	 * "3", "4", "5" and "8" disable the button with the greyed background. Any other status leaves
	 * the layout's defaults.
	 */
	private void productStatus() {
		if (memberId == null) {
			btnChanpinDetails_product_status.setText("立即登录");
			btnChanpinDetails_product_status.setClickable(true);
			btnChanpinDetails_product_status.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View lisViewClick) {
					// Rather than opening a screen itself, it broadcasts the CHANPIN_DETAILS_CODE
					// action with code "1" inside a nested bundle and closes this page.
					Intent intent = new Intent("CHANPIN_DETAILS_CODE");
					Bundle bundle = new Bundle();
					bundle.putString("chanpinDetailsCode", "1");
					intent.putExtra("bundle", bundle);
					sendBroadcast(intent);
					finish();
				}
			});
		} else if (product_status.equals("1")) {
			// The amount field is shown only in this buyable state.
			etChanpinDetails_money.setVisibility(View.VISIBLE);
			btnChanpinDetails_product_status.setText("立即抢购");
			btnChanpinDetails_product_status.setClickable(true);
			btnChanpinDetails_product_status.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View lisViewClick) {
					// Empty input gets a toast. Otherwise a null or empty bank card opens the
					// bind-card dialog, and only a non-empty card reaches the amount limits.
					if (!TextUtils.isEmpty(etChanpinDetails_money.getText().toString())) {
						// 判断银行卡是否已绑
						if (stringBankCard == null) {
							// The positive button opens PayFirstMoneyActivity with the typed
							// amount as buyMoney; the negative button only dismisses.
							GesturesPasswordCustomDialog.Builder builder = new GesturesPasswordCustomDialog.Builder(XinshouWebViewActivity.this);
							builder.setTitle("您还没有添加银行卡");
							builder.setMessage("立即绑定银行卡");
							builder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface lisDialogClick, int which) {
									// 充值界面
									Intent ittouziPayMoney = new Intent(XinshouWebViewActivity.this,
											PayFirstMoneyActivity.class);
									ittouziPayMoney.putExtra("buyMoney", etChanpinDetails_money.getText().toString());
									startActivity(ittouziPayMoney);
									lisDialogClick.dismiss();
								}
							});
							builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface lisDialogClick, int which) {
									lisDialogClick.dismiss();
								}
							});
							builder.create().show();
						} else if (stringBankCard != null) {
							// Same dialog as the null case, here for an empty bank_card string
							// from the response.
							if (stringBankCard.equals("")) {
								GesturesPasswordCustomDialog.Builder builder = new GesturesPasswordCustomDialog.Builder(XinshouWebViewActivity.this);
								builder.setTitle("您还没有添加银行卡");
								builder.setMessage("立即绑定银行卡");
								builder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface lisDialogClick, int which) {
										// 充值界面
										Intent ittouziPayMoney = new Intent(XinshouWebViewActivity.this,
												PayFirstMoneyActivity.class);
										ittouziPayMoney.putExtra("buyMoney", etChanpinDetails_money.getText().toString());
										startActivity(ittouziPayMoney);
										lisDialogClick.dismiss();
									}
								});
								builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface lisDialogClick, int which) {
										lisDialogClick.dismiss();
									}
								});
								builder.create().show();
							} else if (!stringBankCard.equals("")) {
								// The amount must lie from 100 to 10000 inclusive as read by
								// QntUtils.getDouble. A value read as 50 gets the minimum toast
								// and 20000 the limit toast, while 100, 5000 or 10000 go on to the
								// buy screen.
								if (QntUtils.getDouble(etChanpinDetails_money.getText().toString()) < 100) {
									Toast.makeText(getApplicationContext(), "起投金额100元，请重新输入", Toast.LENGTH_SHORT)
											.show();
								} else if(QntUtils.getDouble(etChanpinDetails_money.getText().toString()) > 10000){
									Toast.makeText(getApplicationContext(), "投资限额10000元，请重新输入", Toast.LENGTH_SHORT)
									.show();
								}else {
									// Forwards the typed text unchanged as money, plus the product
									// extras; the fixed "xinshou" extra tags the purchase as
									// started from this page.
									Intent ittouziBuyMoney = new Intent(XinshouWebViewActivity.this,
											ChanpindetailsBuyActivity.class);
									ittouziBuyMoney.putExtra("money", etChanpinDetails_money.getText().toString());
									ittouziBuyMoney.putExtra("chanPinId", chanPinId);
									ittouziBuyMoney.putExtra("time_limit", time_limit);
									ittouziBuyMoney.putExtra("product_name", product_name);
									ittouziBuyMoney.putExtra("rate", rate);
									ittouziBuyMoney.putExtra("xinshou", "新手");
									startActivity(ittouziBuyMoney);
								}
							}
						}
					} else {
						Toast.makeText(XinshouWebViewActivity.this, "请输入金额", Toast.LENGTH_SHORT).show();
					}
				}
			});
		} else if (product_status.equals("3")) {
			btnChanpinDetails_product_status.setText("已售罄");
			btnChanpinDetails_product_status.setClickable(false);
			btnChanpinDetails_product_status.setBackgroundResource(R.drawable.boluo_touzi_false);
		} else if (product_status.equals("4")) {
			btnChanpinDetails_product_status.setText("还款中");
			btnChanpinDetails_product_status.setClickable(false);
			btnChanpinDetails_product_status.setBackgroundResource(R.drawable.boluo_touzi_false);
		} else if (product_status.equals("5")) {
			btnChanpinDetails_product_status.setText("已完成");
			btnChanpinDetails_product_status.setClickable(false);
			btnChanpinDetails_product_status.setBackgroundResource(R.drawable.boluo_touzi_false);
		} else if (product_status.equals("8")) {
			btnChanpinDetails_product_status.setClickable(false);
			btnChanpinDetails_product_status.setText("待上线");
			btnChanpinDetails_product_status.setBackgroundResource(R.drawable.boluo_touzi_false);
		}
	}
	
	/**
	 * Takes a View so it fits a click handler signature. It injects a synthetic BACK key through
	 * Instrumentation, which then acts like the hardware key. The call is made on a new thread
	 * because sendKeyDownUpSync cannot be called from the main thread.
	 */
	public void fanhui(View back){
		 new Thread() {
		      public void run() {
		        try {
		          Instrumentation inst = new Instrumentation();
		          inst.sendKeyDownUpSync(KeyEvent.KEYCODE_BACK);
		        } 
		        catch (Exception e) { 
		        	e.printStackTrace();
		        }
		      }
		    }.start();
	}
}

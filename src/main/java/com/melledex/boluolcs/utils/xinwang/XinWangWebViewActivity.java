/*
 * Hosts a WebView that POSTs the signed fields from its Intent to jsUrl, and lets the loaded page
 * report results back through the jsObj JavaScript bridge. findViews builds the UI, configures the
 * WebView, sends the POST, then attaches clients that hide the loading animation and keep
 * navigation in the view. Bridge methods update stored account flags through
 * BoluoUtils.getShareCommit, broadcast BeanFirstEvent messages on EventBus, finish screens held in
 * static fields and route to MainActivity or another page. isEnd, set by the page, decides whether
 * the back button returns to MainActivity or just closes.
 */
package com.melledex.boluolcs.utils.xinwang;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melledex.boluolcs.activity.RechargeActivity;
import com.melledex.boluolcs.bean.BeanFirstEvent;
import com.melledex.boluolcs.utils.BoluoUtils;
import com.mitalin.buluolicai.utils.ProessDilogs;
import com.melledex.boluolcs.view.StautsView;
import com.mitalin.boluolicai.R;
import com.mitalin.boluolicai.application.Myapplication;
import com.mitalin.boluolicai.base.activity.BaseActivity;
import com.mitalin.boluolicai.my.TixianActivity;
import com.mitalin.boluolicai.touzi.WebViewActivity;
import com.mitalin.boluolicai.MainActivity;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class XinWangWebViewActivity extends BaseActivity implements View.OnClickListener{
	private WebView webView;
	/**
	 * strTitle comes from the title extra. Besides the header text, it selects the post-completion
	 * route in HtmlcallJava7 and in onClick.
	 */
	private String strTitle,strUrl;
	private TextView tvTitle;
	private ImageView imageView;	
	private LinearLayout layout;
	/**
	 * Written by the page through htmlCallJavaIsEnd and read in onClick; it stays false until the
	 * page reports otherwise.
	 */
	private boolean isEnd=false;
	/**
	 * objectGps is the objectGPS extra; when non-empty, it takes precedence over title-based
	 * routing in HtmlcallJava7.
	 */
	private String objectGps;
	/**
	 * phone and token are read from shared data and used only to build the points-store URL in
	 * HtmlcallJavaJfen.
	 */
	private String phone;
	private String token;
	@SuppressLint({ "NewApi", "SetJavaScriptEnabled", "JavascriptInterface", "WrongConstant" })
	protected void findViews() {
		setContentView(R.layout.activity_xinwang_webview);
		LinearLayout leftback = (LinearLayout) findViewById(R.id.llLeftGoBack);
		leftback.setOnClickListener(this);
		phone=BoluoUtils.getShareOneData(this, "phone");
		token=BoluoUtils.getShareOneData(this, "login_token");
		StautsView stautsView=(StautsView)findViewById(R.id.stautsView);
		imageView=(ImageView) findViewById(R.id.js_webview_xinwang_visibility_image);
		layout=(LinearLayout) findViewById(R.id.js_webview_xinwang_visibility_layout);
		// Starts the loading animation on imageView; onProgressChanged stops it once progress
		// reaches 80.
		ProessDilogs.getProessAnima(imageView, this);
		tvTitle = (TextView) findViewById(R.id.tvCenterTitle); 
		webView = (WebView) findViewById(R.id.js_webview_xinwang_webview);
		WebSettings webSettings = webView.getSettings();
        webSettings.setBuiltInZoomControls(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        //设置自适应屏幕，两者合用
        webSettings.setUseWideViewPort(true); //将图片调整到适合webView的大小   
        webSettings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        webSettings.setSaveFormData(true); // 保存表单数据
        webSettings.setGeolocationEnabled(true); // 启用地理定位
        webSettings.setTextZoom(100);
        webSettings.setDomStorageEnabled(true);
        webSettings.setSupportZoom(true);//支持缩放
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webView.requestFocus();//获取焦点
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);//滚动条在WebView有绘图的内容,可以直接设置在layout中  
        webSettings.setUseWideViewPort(true); //将图片调整到适合webView的大小
        webSettings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        // JavaScript must be on for the page to call jsObj. From API 17 on, only methods annotated
        // @JavascriptInterface are exposed.
        webSettings.setJavaScriptEnabled(true);
    	webSettings.setDefaultTextEncodingName("utf-8");
    	// jsObj is the name the page's script uses, for example jsObj.HtmlcallJava7().
    	webView.addJavascriptInterface(getHtmlObject(), "jsObj");  
    	strTitle = getIntent().getStringExtra("title");
        //透明状态栏
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT) {
	        getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
	                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
	        stautsView.setVisibility(View.VISIBLE);
        }
        tvTitle.setText(strTitle);
        strUrl = getIntent().getStringExtra("jsUrl");
        String platformNo = getIntent().getStringExtra("platformNo");
        String keySerial = getIntent().getStringExtra("keySerial");
        String reqData = getIntent().getStringExtra("reqData");
        String serviceName = getIntent().getStringExtra("serviceName");
        String sign = getIntent().getStringExtra("sign");
        String userDevice = getIntent().getStringExtra("userDevice");
        objectGps=getIntent().getStringExtra("objectGPS");
        try {
			// Builds a form-urlencoded body with each value encoded as UTF-8. String.valueOf turns
			// a missing extra into the text "null" instead of throwing.
			String postData="platformNo="+URLEncoder.encode(String.valueOf(platformNo), "utf-8")+"&keySerial="+URLEncoder.encode(String.valueOf(keySerial), "utf-8")+"&reqData="+URLEncoder.encode(String.valueOf(reqData), "utf-8")+"&serviceName="+URLEncoder.encode(String.valueOf(serviceName), "utf-8")+"&sign="+URLEncoder.encode(sign, "utf-8")+"&userDevice="+URLEncoder.encode(String.valueOf(userDevice), "utf-8");
			// The encoded body contains only ASCII, so the default charset used by getBytes leaves
			// it unchanged.
			webView.postUrl(strUrl,postData.getBytes());
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
   		try {
   			webView.setWebChromeClient(new WebChromeClient(){
   				
   				@Override
   				public void onProgressChanged(WebView view, int newProgress) {
   					// Closes the loading animation at 80 percent, before the page finishes; every
   					// later progress callback repeats the close call.
   					if (newProgress>=80) {
                       	ProessDilogs.closeAnimation(imageView,layout);
                       } 
   				}
   			});
   			webView.setWebViewClient(new WebViewClient(){
   				
   				@Override
   				public boolean shouldOverrideUrlLoading(WebView view, String url) {
   					// Loads each navigated URL in this same WebView rather than handing it to an
   					// external browser.
   					view.loadUrl(url);
   					return super.shouldOverrideUrlLoading(view, url);
   				}
   			});
   		} catch (Exception e) {
   			e.printStackTrace();
   		}
	}
	
	 /**
	  * Returns the anonymous object bound as jsObj. Its annotated methods are invoked on a WebView
	  * background thread, not the main thread, and each returns "0" to the script.
	  */
	 private Object getHtmlObject() {
	    	return new Object() {
	    	// 实际调用的方法 
	    		@JavascriptInterface 
	    	public String HtmlcallJava7() {
	    			// Marks identity binding, payment binding, trade password and registration as
	    			// done in shared data, then notifies EventBus subscribers with payOrTian and
	    			// denglu.
	    			Map<String, String> map = new HashMap<String, String>();
	    			map.put("id_bind","1");
	    			map.put("pay_bind","1");
	    			map.put("is_pay_passwd","true");
	    			map.put("is_register_xinwang","1");
	    			BoluoUtils.getShareCommit(getApplicationContext(), map);
	    			EventBus.getDefault().post(new BeanFirstEvent("payOrTian"));
	    			EventBus.getDefault().post(new BeanFirstEvent("denglu"));
	    			// A non-empty objectGps wins: MainActivity opens with object set from it
	    			// (object_list gives object, object_my gives my, object_home gives xinwang,
	    			// anything else no extra), and this page finishes.
	    			if (!TextUtils.isEmpty(objectGps))
					{
				    Intent intent = new Intent(XinWangWebViewActivity.this,MainActivity.class);
				    if (TextUtils.equals(objectGps, "object_list")) {
				    intent.putExtra("object", "object");
					}else if (TextUtils.equals(objectGps, "object_my")) {
					intent.putExtra("object", "my");
					}else if (TextUtils.equals(objectGps, "object_home")) {
					intent.putExtra("object", "xinwang");
					}
					startActivity(intent);
					finish();
					}else{
	    			// Otherwise, the recharge, withdraw and center screens held in static fields
	    			// are finished, so returning does not land on them.
	    			if (TixianActivity.tiXianActivity != null) {
	    				TixianActivity.tiXianActivity.finish();
					}
					if (RechargeActivity.rechargeActivity != null) {
						RechargeActivity.rechargeActivity.finish();
					}
	    			if (Myapplication.myCenterActivity != null) {
	    				Myapplication.myCenterActivity.finish();
					}
	    			// For these account-flow titles: if a product details screen is tracked, this
	    			// page finishes back to it. Otherwise MainActivity opens on the my tab without
	    			// finishing this page.
	    			if (TextUtils.equals(strTitle, "充值") || TextUtils.equals(strTitle, "提现") 
	    				|| TextUtils.equals(strTitle, "修改预留手机号") || TextUtils.equals(strTitle, "新网激活")
	    				|| TextUtils.equals(strTitle, "提现") || TextUtils.equals(strTitle, "解绑银行卡") 
	    				|| TextUtils.equals(strTitle, "设置交易密码") || TextUtils.equals(strTitle, "新网绑卡")  || TextUtils.equals(strTitle, "新网注册")) {
	    				if (Myapplication.myProductDetalsActivity != null) {
	    					finish();
						}else {
	    					Intent intent = new Intent(XinWangWebViewActivity.this,MainActivity.class);
	    		    		intent.putExtra("object", "my");
	    		    		startActivity(intent);
						}
					}	    			
	    			else if (TextUtils.equals(strTitle, "快捷充值投标")) {
	    				// Both branches open MainActivity on the object tab and finish this page.
	    				if (Myapplication.MyInvestmentDetailActivity != null) {
	    				Intent intent = new Intent(XinWangWebViewActivity.this,MainActivity.class);
	    				intent.putExtra("object", "object");
	    				startActivity(intent);
	    				finish();
						}else {
	    			     Intent intent = new Intent(XinWangWebViewActivity.this,MainActivity.class);
	    			     intent.putExtra("object", "object");
	    			     startActivity(intent);
	    			     finish();
						}
					}
	    		// Checked separately from the chain above: title 新网投标 also opens MainActivity on
	    		// the object tab.
	    		if (TextUtils.equals(strTitle, "新网投标")) {
	    			Intent intent = new Intent(XinWangWebViewActivity.this,MainActivity.class);
	    			intent.putExtra("object", "object");
		    		startActivity(intent);
					}
	    		}
	    			return "0"; 
	    		 }
	    		
		  @JavascriptInterface
		  public void htmlCallJavaIsEnd(boolean end){
		    	// Lets the page flag that its flow has reached an end state, which changes what
		    	// the back button does.
		    	isEnd=end;
		    }
	    	  @JavascriptInterface 
	    	  public String HtmlcallJava8() {
	    		  // Sets the same four completion flags and posts payOrTian, then opens the dialer
	    		  // with a fixed number filled in. ACTION_DIAL only shows the dialer and does not
	    		  // place the call.
	    		  Map<String, String> map = new HashMap<>();
		    	  	map.put("id_bind","1");
		  			map.put("pay_bind","1");
		  			map.put("is_pay_passwd","true");
		  			map.put("is_register_xinwang","1");
		  			BoluoUtils.getShareCommit(getApplicationContext(), map);
		  			EventBus.getDefault().post(new BeanFirstEvent("payOrTian"));
	    		  Intent intent = new Intent();
	    		  intent.setAction("android.intent.action.DIAL");  
                  intent.setData(Uri.parse("tel:"+"400-000-0000"));  
                  startActivity(intent);
	    			return "0"; 
	    		 }
	    	  @JavascriptInterface 
    	 	public String HtmlcallJava111() {
    			// Resets only pay_bind to 0, posts payOrTian, and opens MainActivity on the my tab
    			// without finishing this page.
    			Map<String, String> map = new HashMap<String, String>();
    			map.put("pay_bind","0");
    			BoluoUtils.getShareCommit(getApplicationContext(), map);
    			EventBus.getDefault().post(new BeanFirstEvent("payOrTian"));
    			Intent intent = new Intent(XinWangWebViewActivity.this,MainActivity.class);
	    		intent.putExtra("object", "my");
	    		startActivity(intent);
	    			return "0"; 
	    		 }
	    		 @JavascriptInterface 
		    	 	public String HtmlcallJavaJfen() {
		    			Map<String, String> map = new HashMap<String, String>();
		    			map.put("id_bind","1");
		    			map.put("pay_bind","1");
		    			map.put("is_pay_passwd","true");
		    			map.put("is_register_xinwang","1");
		    			BoluoUtils.getShareCommit(getApplicationContext(), map);
		    			EventBus.getDefault().post(new BeanFirstEvent("payOrTian"));
		    			// Finishes every tracked screen that could sit beneath the store, then
		    			// opens WebViewActivity on the points-store page and closes this one.
		    			if (Myapplication.mySafetyManagmentActivity != null) {
	    					Myapplication.mySafetyManagmentActivity.finish();
		    			}
		    			if (Myapplication.myProductDetalsActivity != null) {
		    				Myapplication.myProductDetalsActivity.finish();
			    			}
		    			if (Myapplication.myCenterActivity != null) {
	    					Myapplication.myCenterActivity.finish();
		    			}
		    			if (Myapplication.myTouZiFragmentActivity != null) {
		    				Myapplication.myTouZiFragmentActivity.finish();
			    			}
		    			if (Myapplication.MyInvestmentDetailActivity != null) {
		    				Myapplication.MyInvestmentDetailActivity.finish();
			    			}
		    			Intent intent = new Intent(XinWangWebViewActivity.this,WebViewActivity.class);
		    			// String concatenation turns a null phone or token into the text null in
		    			// the query string.
		    			intent.putExtra("jsUrl", "activity/store?phone="+phone+"&token="+token);
		    			intent.putExtra("title", "积分商城");
		    			intent.putExtra("type", "action");
		    			intent.putExtra("right", "action");
			    		startActivity(intent);
			    		finish();
			    			return "0"; 
			    		 }
	    	 };
	    	
		}
	@Override
	public void onClick(View v) {
		// With isEnd false, back only closes this page. With isEnd true, the object extra is
		// chosen in this order: 充值, 提现 or 修改预留手机号 give my; otherwise objectGps object_list gives
		// object; otherwise 新网绑卡 gives my; anything else opens MainActivity with no extra.
		if (isEnd) {
			Intent intent = new Intent(XinWangWebViewActivity.this,MainActivity.class);
			if (TextUtils.equals(strTitle, "充值") || TextUtils.equals(strTitle, "提现") || TextUtils.equals(strTitle, "修改预留手机号")) {
				intent.putExtra("object", "my");
			}
			else if (!TextUtils.isEmpty(objectGps)) {
			    if (TextUtils.equals(objectGps, "object_list")) {
					intent.putExtra("object", "object");
				}
			}else if(TextUtils.equals(strTitle, "新网绑卡")){
				intent.putExtra("object", "my");
			}
			startActivity(intent);
			finish();
		}else {
		finish();
		}
	}
	@Override
	protected void getData() {
		
	}
}

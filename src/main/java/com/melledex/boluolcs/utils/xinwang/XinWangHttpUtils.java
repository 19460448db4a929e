/*
 * Fetches signed request fields from the server at url and opens XinWangWebViewActivity to submit
 * them, with a header title picked from type. The reply is handled in the OkhttpManger.Funck4
 * callback. If a required field is missing, the reply's desc message is shown as a toast instead
 * of opening the page.
 */
package com.melledex.boluolcs.utils.xinwang;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.melledex.boluolcs.utils.OkhttpManger;
import com.mitalin.boluolicai.application.Myapplication;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class XinWangHttpUtils {
	
	public static void getInWang(final int codes,final Activity activity,final String type,String url){
		Myapplication.okhttpManger.sendComplexForm(activity,false,url, null,new OkhttpManger.Funck4() {
			
			@Override
			public void onResponse(JSONObject jsonObject) {
				String platformNo;
				// All seven getString calls share one try, so any missing key, such as xw_url,
				// stops the flow before the activity starts and falls through to the desc toast.
				try {
					platformNo = jsonObject.getString("platformNo");
					String keySerial=jsonObject.getString("keySerial");
					String reqData=jsonObject.getString("reqData");
					String serviceName=jsonObject.getString("serviceName");
					String sign=jsonObject.getString("sign");
					String userDevice=jsonObject.getString("userDevice");
					String jsUrl=jsonObject.getString("xw_url");
					Map<String, String> map=new HashMap<String, String>();
					map.put("platformNo", platformNo);
					map.put("keySerial", keySerial);
					map.put("reqData", reqData);
					map.put("serviceName", serviceName);
					map.put("sign", sign);
					map.put("userDevice", userDevice);
					Intent intent = new Intent(activity, XinWangWebViewActivity.class);
					intent.putExtra("jsUrl", jsUrl);
					// type picks the header title. An unknown or null type leaves title unset, so
					// the activity reads null. The activity also routes on these exact title
					// strings after completion, so they must match its checks.
					if (TextUtils.equals(type, "bangka")) {
						intent.putExtra("title", "新网绑卡");
					}else if (TextUtils.equals(type, "pay")){
						intent.putExtra("title", "充值");
					}else if (TextUtils.equals(type, "tixian")){
						intent.putExtra("title", "提现");
					}else if (TextUtils.equals(type, "bid")){
						intent.putExtra("title", "投标");
					}else if (TextUtils.equals(type, "kuaijie")){
						intent.putExtra("title", "快捷充值投标");
					}else if (TextUtils.equals(type, "setPassword")){
						intent.putExtra("title", "设置交易密码");
					}else if (TextUtils.equals(type, "zhuce")) {
						intent.putExtra("title", "新网注册");
					}else if (TextUtils.equals(type, "jihuo")) {
						intent.putExtra("title", "新网激活");
					}
					else if (TextUtils.equals(type, "jiebank")) {
						intent.putExtra("title", "解绑银行卡");
					}
					else if (TextUtils.equals(type, "updatePhone")) {
						intent.putExtra("title", "修改预留手机号");
					}
					// XinWangWebViewActivity reads each field back by these exact keys and
					// URL-encodes them into its POST body.
					intent.putExtra("platformNo", platformNo);
					intent.putExtra("keySerial", keySerial);
					intent.putExtra("reqData", reqData);
					intent.putExtra("serviceName", serviceName);
					intent.putExtra("sign", sign);
					intent.putExtra("userDevice", userDevice);
					activity.startActivity(intent);
				} catch (JSONException e) {
					try {
						// If desc is also missing, the second JSONException is only printed and
						// nothing is shown to the user.
						Toast.makeText(activity, jsonObject.getString("desc"), Toast.LENGTH_SHORT).show();
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
				}
				
			}
		});
	}
}

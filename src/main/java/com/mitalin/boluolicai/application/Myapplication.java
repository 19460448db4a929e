/*
 * Creates the shared OkhttpManger once per process in onCreate, which runs before any activity is
 * created. Nothing in this class sets the static Activity fields, so they stay null until some
 * screen assigns them.
 */
package com.mitalin.boluolicai.application;

import android.app.Activity;
import android.app.Application;

import com.melledex.boluolcs.utils.OkhttpManger;

/**
 * The app's Application: holds the one HTTP client and the open screens that the depository
 * page (XinWangWebViewActivity) closes when it is done.
 */
public class Myapplication extends Application {
	public static OkhttpManger okhttpManger;
	public static Activity myProductDetalsActivity;
	public static Activity myCenterActivity;
	public static Activity mySafetyManagmentActivity;
	public static Activity myTouZiFragmentActivity;
	public static Activity MyInvestmentDetailActivity;

	@Override
	public void onCreate() {
		super.onCreate();
		okhttpManger = new OkhttpManger();
	}
}

/*
 * Base for fragments. onCreateView registers ConnectionChangeReceiver with the host activity,
 * builds the root with initView, passes it to getFindById, then calls getData and returns the
 * root, so subclasses supply all three hooks.
 */
package com.mitalin.boluolicai.base.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melledex.boluolcs.broderecaster.ConnectionChangeReceiver;

public abstract class BaseFragment extends Fragment{

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		/*
		 *注册广播
		 */
		ConnectionChangeReceiver.registerReceiver(getActivity());
		/*
		*类似于OnCreate()方法 
		*初始化代码都写在这里
		*/
		View view = initView(inflater,container);
		getFindById(view);
		getData();
		
		return view;
	}
	//初始化视图  获取控件
	protected abstract void getFindById(View mainView);
	//获取数据  
	protected abstract void getData();
	//初始化View
	protected abstract View initView(LayoutInflater inflater,ViewGroup container);
}

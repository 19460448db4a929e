/*
 * A WebView that configures itself when built and shares vertical drags with the view two levels
 * up its parent chain. onScrollChanged keeps the current vertical offset in scrollY, and
 * onTouchEvent pairs it with the touch-down position in oldY. By default the grandparent is barred
 * from intercepting touches, so drags scroll the page. A downward drag made while the page sits at
 * the top hands the gesture back to the grandparent.
 */
package com.melledex.boluolcs.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class MyWebView extends WebView {
	/**
	 * Y of the latest ACTION_DOWN, the baseline each later move is measured against.
	 */
	public float oldY;
	/**
	 * Vertical scroll offset, updated only by onScrollChanged; 0 means the page is at its top.
	 */
	private int scrollY;

	public MyWebView(Context context) {
		super(context);
		init();
	}

	public MyWebView(Context context, AttributeSet attrs,
					 int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();

	}

	public MyWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	/**
	 * Called by all three constructors, so every instance gets the same settings.
	 */
	@SuppressLint("NewApi")
	private void init() {
		WebSettings webSettings = getSettings();
		webSettings.setBuiltInZoomControls(true);
		webSettings
				.setLayoutAlgorithm(android.webkit.WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setSaveFormData(true);
		webSettings.setGeolocationEnabled(true);
		webSettings.setTextZoom(100);
		webSettings.setDomStorageEnabled(true);
		webSettings.setDisplayZoomControls(false);
		requestFocus();
		setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		webSettings.setUseWideViewPort(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setDefaultTextEncodingName("utf-8");
		
		try {
			setWebChromeClient(new WebChromeClient() {
				@Override
			    public void onProgressChanged(WebView view,
			                                  int newProgress) {

			    }
			  });
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		setWebViewClient(new WebViewClient()
		{
			
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url)
			{
                // Only URLs containing "sina.cn" are loaded explicitly into this view and reported
                // as handled; for any other URL, returning false leaves the load to the WebView.
                if (url.contains("sina.cn")) {
                    view.loadUrl(url);
                    return true;
                }
                return false;

			}
		});
		

	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Runs on every event, so the ancestor is barred again at each new touch before the move
		// check can release it.
		getParent().getParent().requestDisallowInterceptTouchEvent(true);
		switch(ev.getAction())
	    {
	    case MotionEvent.ACTION_DOWN:
	    	oldY = ev.getY();
	    	break;

	    // Example: down at y=200, move to y=230 gives +30; with scrollY 0 the grandparent may take
	    // over, but with scrollY 50 it stays barred.
	    case MotionEvent.ACTION_MOVE:
	    	// pulling down while scrolled to the top hands the gesture back to the parent
	    	if(ev.getY() - oldY > 0 && scrollY == 0)
	    	{
	    		getParent().getParent().requestDisallowInterceptTouchEvent(false);
	    	}
    	   	break;
	    }
		return super.onTouchEvent(ev);
	}
	
	@Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) 
    {
		// Stored before super so the next touch sees the current offset.
		scrollY = t;
		super.onScrollChanged(l, t, oldl, oldt);
    } 
	
}

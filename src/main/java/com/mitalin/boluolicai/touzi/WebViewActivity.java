/*
 * Shows a single web page with JavaScript and zoom enabled. onCreate sets the optional title,
 * resolves the URL from the intent and loads it. Links tapped inside the page stay in the same
 * WebView, and the progress bar is hidden once a load reaches 100.
 */
package com.mitalin.boluolicai.touzi;

import android.app.Instrumentation;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.mitalin.boluolicai.R;
import com.mitalin.boluolicai.bean.BeanUrl;

/**
 * 网页界面：显示 extra "webUrl" 指向的页面。也替 JSAndroidActivity、WebActivity、FuJSAndroidActivity 使用：
 * 没有 "webUrl" 时读 "jsUrl"（完整地址，或相对 BeanUrl.URLZ 的路径），"title" 有值时作为标题。
 */
public class WebViewActivity extends FragmentActivity {

	@ViewInject(R.id.webView)
	private WebView webView;
	@ViewInject(R.id.statusBarview)
	private View statusBarview;
	@ViewInject(R.id.probar_webview)
	private ProgressBar probar_webview;
	@ViewInject(R.id.titleView_webView)
	private TextView titleView_webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview_layout);
		ViewUtils.inject(this);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			statusBarview.setVisibility(View.VISIBLE);
		}
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(true);
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true after loading keeps navigation inside this WebView instead of
				// handing the link to another app.
				view.loadUrl(url);
				return true;
			}
		});
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				if (newProgress == 100) {
					// The bar is only ever hidden, so later link loads show no progress bar.
					probar_webview.setVisibility(View.GONE);
				}
			}
		});
		String title = getIntent().getStringExtra("title");
		if (title != null) {
			titleView_webView.setText(title);
		}
		String webUrl = getIntent().getStringExtra("webUrl");
		if (webUrl == null) {
			webUrl = getIntent().getStringExtra("jsUrl");
			// A relative path such as "news/1.html" becomes BeanUrl.URLZ + "news/1.html"; anything
			// starting with "http", including https, is used unchanged.
			if (webUrl != null && !webUrl.startsWith("http")) {
				webUrl = BeanUrl.URLZ + webUrl;
			}
		}
		webView.loadUrl(webUrl);
	}

	public void fanhui(View view) {
		// Sends a real BACK key event so the activity's normal back handling runs.
		// sendKeyDownUpSync may not be called on the main thread, which is why it runs on a
		// separate thread.
		new Thread() {
			public void run() {
				try {
					Instrumentation inst = new Instrumentation();
					inst.sendKeyDownUpSync(KeyEvent.KEYCODE_BACK);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}
}

// Stand-in for umeng's WXCallbackActivity, the screen WeChat opens to hand back a share or login result.
// There is no WeChat SDK or umeng service to hand it on to, so it closes at once.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}
}

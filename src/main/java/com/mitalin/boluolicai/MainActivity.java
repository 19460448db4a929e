/*
 * Hosts a TabHost with a touzi tab and a my tab, each running its own activity, switched by two
 * radio buttons. onCreate loads the stored memberId, may start an update check driven by the
 * online config value upgrade_mode, builds the tabs, and opens LoginActivity when a gesturesCode
 * extra arrived. memberId gates the my tab: without it, choosing my starts LoginActivity with
 * request code 0 and falls back to touzi, and a RESULT_OK for that code stores the returned
 * memberId. A CHANPIN_DETAILS_CODE broadcast also starts login and selects touzi; its receiver
 * lives from onCreate to onDestroy.
 */
package com.mitalin.boluolicai;

import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.mitalin.boluolicai.login.LoginActivity;
import com.mitalin.boluolicai.my.MyActivity;
import com.mitalin.boluolicai.touzi.TouziActivity;
import com.mitalin.buluolicai.utils.ActivityCollector;
import com.umeng.onlineconfig.OnlineConfigAgent;
import com.umeng.update.UmengDialogButtonListener;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

public class MainActivity extends TabActivity implements
		CompoundButton.OnCheckedChangeListener {
	@ViewInject(R.id.rgMain)
	private RadioGroup rgMain;
	@ViewInject(R.id.btnMainTouzi)
	private RadioButton btnMainTouzi;
	@ViewInject(R.id.btnMainMy)
	private RadioButton btnMainMy;
	private String memberId;
	private String gesturesCode;
	private Intent touziIntent;
	private Intent myIntent;
	private TabHost tabHost;
	private String upgrade_mode;
	private MyReceive receive;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.boluo_main);
		// Paired with ActivityCollector.removeActivity in onDestroy.
		ActivityCollector.addActivity(this);
		// Fills the @ViewInject fields from the layout just set, so it must follow setContentView
		// and precede initTabHost, which dereferences btnMainTouzi and btnMainMy.
		ViewUtils.inject(this);
		// 设置沉浸式状态
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
		// 注册产品详情界面的接收器
		receive = new MyReceive();
		IntentFilter filter = new IntentFilter();
		filter.addAction("CHANPIN_DETAILS_CODE");
		registerReceiver(receive, filter);
		// Only presence matters here: any non-null value, even an empty one, sends the user to
		// LoginActivity after setup.
		gesturesCode = getIntent().getStringExtra("gesturesCode");
		// Both tab intents must exist before initTabHost, which passes them to setContent.
		touziIntent = new Intent(getApplicationContext(), TouziActivity.class);
		myIntent = new Intent(getApplicationContext(), MyActivity.class);
		prepare4UmengUpdate();
		// A missing memberId leaves the field null, which is exactly what makes the my button
		// route to login.
		getUserInFo();
		initTabHost();
		if (gesturesCode != null) {
			startActivityForResult(new Intent(this, LoginActivity.class), 0);
		}
	}

	// 读取用户信息
	private void getUserInFo() {
		SharedPreferences sp = getSharedPreferences("userinfo", Context.MODE_PRIVATE);
		memberId = sp.getString("memberId", null);
	}

	/**
	 * 准备友盟升级
	 */
	private void prepare4UmengUpdate() {
		OnlineConfigAgent.getInstance().updateOnlineConfig(this);

		// 根据版本号升级
		upgrade_mode = OnlineConfigAgent.getInstance().getConfigParams(this,
				"upgrade_mode");
		Log.i("111", "MainActivity.prepare4UmengUpdate, update_mode = "
				+ upgrade_mode);
		// The whole update flow is skipped when upgrade_mode is null or empty.
		if (!TextUtils.isEmpty(upgrade_mode)) {
			// Each semicolon-separated entry is compared with "v" plus the installed versionName;
			// for upgrade_mode "v1.0;v1.2" and versionName "1.2", the second entry matches and the
			// listeners below are installed.
			String[] upgrade_mode_array = upgrade_mode.split(";");
			UmengUpdateAgent.setUpdateOnlyWifi(false);
			UmengUpdateAgent.setUpdateCheckConfig(false);
			UmengUpdateAgent.update(this);
			UmengUpdateAgent.forceUpdate(this);
			String curr_version_name = null;
			for (String mode : upgrade_mode_array) {
				try {
					curr_version_name = getPackageManager().getPackageInfo(
							getPackageName(), 0).versionName;
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
				// If the package lookup throws, the name stays null and the concatenation yields
				// "vnull".
				curr_version_name = "v" + curr_version_name;
				Log.i("222", curr_version_name);
				if (mode.equals(curr_version_name)) {
					// Status values 0 to 3 map to the update dialog or a toast; any other value
					// does nothing.
					UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
						@Override
						public void onUpdateReturned(int updateStatus,
								UpdateResponse updateInfo) {
							switch (updateStatus) {
							case 0:
								UmengUpdateAgent.showUpdateDialog(
										MainActivity.this, updateInfo);
								break;
							case 1:
								Toast.makeText(MainActivity.this,
										"当前为最新版本", Toast.LENGTH_SHORT).show();
								break;

							case 2:
								Toast.makeText(MainActivity.this,
										"没有wifi连接， 只在wifi下更新",
										Toast.LENGTH_SHORT).show();
								break;

							case 3:
								Toast.makeText(MainActivity.this, "超时",
										Toast.LENGTH_SHORT).show();
								break;
							default:
								break;
							}
						}
					});
					UmengUpdateAgent
							.setDialogListener(new UmengDialogButtonListener() {
								@Override
								public void onClick(int status) {
									switch (status) {
									// 选择立即更新时不关闭，其余情况退出
									case 5:
										break;
									default:
										finish();
										break;
									}
								}
							});
				}
			}
		}
	}

	private void initTabHost() {
		tabHost = getTabHost();
		tabHost.setCurrentTab(0);
		tabHost.addTab(tabHost.newTabSpec("touzi")
				.setIndicator("touzi")
				.setContent(touziIntent));
		tabHost.addTab(tabHost.newTabSpec("my")
				.setIndicator("my")
				.setContent(myIntent));

		// Listeners sit on the two buttons themselves rather than on rgMain, so each button
		// reports its own checked change.
		btnMainTouzi.setOnCheckedChangeListener(this);
		btnMainMy.setOnCheckedChangeListener(this);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Only the button that becomes checked acts, so one tap switches tabs once instead of also
		// reacting to the button being unchecked.
		if (isChecked) {
			switch (buttonView.getId()) {
			case R.id.btnMainTouzi:
				tabHost.setCurrentTabByTag("touzi");
				break;
			case R.id.btnMainMy:
				// A null memberId means no stored or returned login, so the my tab stays
				// unreachable until login succeeds.
				if (memberId != null) {
					tabHost.setCurrentTabByTag("my");
				} else {
					startActivityForResult(new Intent(this, LoginActivity.class), 0);
					// Unchecking my is ignored by the isChecked guard; checking touzi re-enters
					// this method and shows the touzi tab. The group marks my as its checked
					// button after this listener returns, so touzi is checked once it has.
					btnMainMy.setChecked(false);
					btnMainTouzi.post(new Runnable() {
						@Override
						public void run() {
							btnMainTouzi.setChecked(true);
						}
					});
				}
				break;
			default:
				break;
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled login leaves memberId unchanged; every login in this class uses request code
		// 0, so all of them land in this case.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 0:
				memberId = data.getStringExtra("memberId");
				onResume();
				break;
			default:
				break;
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityCollector.removeActivity(this);
		// Matches the registerReceiver call in onCreate.
		unregisterReceiver(receive);
	}

	public class MyReceive extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Reads the code from a Bundle extra named "bundle"; only a non-null
			// chanpinDetailsCode triggers the login.
			Bundle bundle = intent.getBundleExtra("bundle");
			String chanpinDetailsCode = bundle.getString("chanpinDetailsCode");
			if (chanpinDetailsCode != null) {
				startActivityForResult(new Intent(MainActivity.this, LoginActivity.class), 0);
				btnMainMy.setChecked(false);
				// Checking touzi fires onCheckedChanged, which shows the touzi tab.
				btnMainTouzi.setChecked(true);
			}
		}
	}
}

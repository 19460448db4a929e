/*
 * Keeps one process-wide connectivity listener that shows a toast whenever a change leaves no
 * connected network. The static field doubles as the registration guard, so every registerReceiver
 * call after the first returns at once. Registration uses the application context, so the receiver
 * outlives the screen that asked for it.
 */
package com.melledex.boluolcs.broderecaster;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.widget.Toast;

import com.melledex.boluolcs.utils.NetUtils;

/**
 * Tells the user when the network goes away. Registered once for the whole app, on the
 * application context, however many screens ask for it.
 */
public class ConnectionChangeReceiver extends BroadcastReceiver {
	/**
	 * Set once and never cleared here, so the first registration is the only one.
	 */
	private static ConnectionChangeReceiver receiver;

	/**
	 * synchronized makes the check-then-set atomic, so two screens registering at the same moment
	 * still add a single receiver.
	 */
	public static synchronized void registerReceiver(Context context) {
		if (receiver != null) {
			return;
		}
		receiver = new ConnectionChangeReceiver();
		IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
		// From API 33 the export flag can be given. Not exported still lets system broadcasts such
		// as CONNECTIVITY_ACTION through.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			context.getApplicationContext().registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			context.getApplicationContext().registerReceiver(receiver, filter);
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Checks the current state rather than the intent's extras, so a switch from wifi to
		// mobile that keeps a connection shows nothing.
		if (NetUtils.getNetWorkState(context) == -1) {
			Toast.makeText(context, "当前网络不可用，请检查网络设置", Toast.LENGTH_SHORT).show();
		}
	}
}

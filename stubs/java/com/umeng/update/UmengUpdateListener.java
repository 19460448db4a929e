// Stand-in for umeng's UmengUpdateListener: told the result of an update check (see UmengUpdateAgent).
package com.umeng.update;

public interface UmengUpdateListener {
	void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}

// Stand-in for umeng's UmengDialogButtonListener: told which button of the update dialog was pressed (see
// UmengUpdateAgent.showUpdateDialog).
package com.umeng.update;

public interface UmengDialogButtonListener {
	void onClick(int status);
}

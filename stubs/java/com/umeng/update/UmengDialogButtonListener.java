// Stand-in for umeng's UmengDialogButtonListener: told which button of the update dialog was pressed
// (the stand-in UmengUpdateAgent never shows that dialog).
package com.umeng.update;

public interface UmengDialogButtonListener {
	void onClick(int status);
}

/*
 * Opens the soft password keyboard and passes the entered password to a caller's callback, either
 * after checking it against a known password or without any check.
 */
package com.melledex.sorfkeyboard;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.TextView;
import android.widget.Toast;

public class VerifyKeyboard {

   public static void thod(final Activity activity, final boolean b, final String pwd_old, final String money, final VerifyCallBack callBack) {
        //弹出键盘逻辑
        new SorfKeyBoard(activity, "", new SorfKeyBoard.keyboardCallBack() {
            @Override
            public void onPassword(String pwd) {
                // Without the flag the entry must match pwd_old, else the keyboard asks again.
                if (!b && !TextUtils.equals(pwd, pwd_old)) {
                    Toast.makeText(activity, "", Toast.LENGTH_SHORT).show();
                    // Opens a fresh keyboard with the same arguments, so each wrong entry repeats
                    // the prompt until one matches.
                    thod(activity,b,pwd_old,money,callBack);
                } else {
                    // When b is true, any entry is passed on without comparison.
                    callBack.onPassword(pwd);
                }

            }

            @Override
            public void onTextView(TextView t) {
                // Clears the keyboard's text view as soon as it is handed over.
                t.setText("");
            }


        });
    }

    public interface VerifyCallBack {
        void onPassword(String pwd_old);
    }
}

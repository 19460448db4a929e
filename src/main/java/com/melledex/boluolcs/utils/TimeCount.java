/*
 * Counts down on a TextView: every tick disables it and shows the remaining seconds, and finishing
 * re-enables it with a retry label.
 */
package com.melledex.boluolcs.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 计时器
 *
 */
public class TimeCount extends CountDownTimer {
    private TextView bt_code;

    public TimeCount(long millisInFuture, long countDownInterval,
                     TextView bt_opt_Code) {
        super(millisInFuture, countDownInterval);
        this.bt_code = bt_opt_Code;
    }

    @Override
    public void onFinish() {// 计时完毕时触发
        bt_code.setText("重新验证");
        bt_code.setClickable(true);
    }

    @Override
    public void onTick(long millisUntilFinished) {// 计时过程显示
        bt_code.setClickable(false);
        // Integer division truncates, so 59,999 ms left shows "59s".
        bt_code.setText(millisUntilFinished / 1000 + "s");
    }
}

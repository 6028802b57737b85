/*
 * Drives a countdown on a verification-code button: start() disables and restyles the button and
 * shows the remaining seconds, and the timer's finish or clear() restores it. There is at most one
 * timer at a time, because both entry points cancel the previous one first.
 */
package com.bs.cloud.util;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 获取验证码按钮的倒计时：开始后按钮不可点、每秒显示剩余秒数，结束或清除后恢复
 */
public class CountDownHelper {

    private final TextView button;
    private final int seconds;
    private final String normalText;
    private final String againText;
    private final int enableColor;
    private final int disableColor;
    private final int enableBg;
    private final int disableBg;
    /**
     * Null whenever no countdown is running; cancelTimer resets it.
     */
    private CountDownTimer timer;

    public CountDownHelper(TextView button, int seconds, String normalText, String againText,
                           int enableColor, int disableColor, int enableBg, int disableBg) {
        this.button = button;
        this.seconds = seconds;
        this.normalText = normalText;
        this.againText = againText;
        this.enableColor = enableColor;
        this.disableColor = disableColor;
        this.enableBg = enableBg;
        this.disableBg = disableBg;
    }

    public void start() {
        // A restart cancels the running timer first, so two timers never write to the button at
        // once.
        cancelTimer();
        button.setEnabled(false);
        button.setTextColor(disableColor);
        button.setBackgroundResource(disableBg);
        button.setText(seconds + "s");
        // seconds * 1000L is computed in long, so a large seconds value cannot overflow int.
        timer = new CountDownTimer(seconds * 1000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds up to whole seconds, so 59 500 ms left shows "60s" rather than "59s".
                button.setText((millisUntilFinished + 999) / 1000 + "s");
            }

            @Override
            public void onFinish() {
                // A countdown that runs out shows againText, while clear() shows normalText.
                finish(againText);
            }
        };
        timer.start();
    }

    /**
     * 停止倒计时，按钮恢复为初始文字
     */
    public void clear() {
        cancelTimer();
        finish(normalText);
    }

    private void finish(String text) {
        button.setEnabled(true);
        button.setTextColor(enableColor);
        button.setBackgroundResource(enableBg);
        button.setText(text);
    }

    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}

/*
 * Countdown for the get-code button: each tick disables the button and shows the remaining whole
 * seconds through the button_checkcode_timer format, and the finish restores the original label
 * and enables it again.
 */
package cn.melnorio.yourfamily;

import android.os.CountDownTimer;

/**
 * 注册界面定时器
 * 
 */
class RegisterCountDownTimer extends CountDownTimer {
    final RegisterActivity activity;

    public RegisterCountDownTimer(RegisterActivity activity,
            long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onFinish() {
        activity.button_checkcode_get.setText(R.string.button_checkcode_get);
        activity.button_checkcode_get.setEnabled(true);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        activity.button_checkcode_get.setEnabled(false);
        // Integer division truncates the seconds, e.g. 89400 ms left is shown as 89.
        activity.button_checkcode_get.setText(String.format(
                activity.getResources().getString(
                        R.string.button_checkcode_timer),
                millisUntilFinished / 1000));
    }
}

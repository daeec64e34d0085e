/*
 * Countdown that drives the login screen's check-code button: every tick disables it and shows the
 * remaining seconds, and when time runs out the original label returns and the button is enabled
 * again.
 */
package cn.melnorio.yourfamily;

import android.os.CountDownTimer;

class CheckCodeTimer extends CountDownTimer {

	public CheckCodeTimer(LoginActivity activity, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);

		this.activity = activity;
	}

	@Override
	public void onFinish() {
		this.activity.button_checkcode_get.setText(R.string.button_checkcode_get);
		this.activity.button_checkcode_get.setEnabled(true);

	}

	@Override
	public void onTick(long millisUntilFinished) {
		this.activity.button_checkcode_get.setEnabled(false);
		// Integer division truncates, so 59500 ms left shows as 59.
		this.activity.button_checkcode_get.setText(String.format(activity.getResources().getString(
				R.string.button_checkcode_timer), Long.valueOf(millisUntilFinished / 1000)));
	}

	final LoginActivity activity;

}

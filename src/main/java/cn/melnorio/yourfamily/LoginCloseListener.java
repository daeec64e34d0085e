/*
 * Click listener that closes the login screen by finishing the LoginActivity given at
 * construction.
 */
package cn.melnorio.yourfamily;

import android.view.View;

/**
 * 关闭按钮点击事件
 */
class LoginCloseListener implements View.OnClickListener {

	LoginCloseListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		this.activity.finish();
	}

	private final LoginActivity activity;

}

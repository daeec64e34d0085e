/*
 * Click listener that closes the about screen by finishing the activity passed to its constructor.
 */
package cn.melnorio.yourfamily;

import android.view.View;

/**
 * 关闭按钮点击事件
 */
class AboutFinishListener implements View.OnClickListener {

	AboutFinishListener(AboutActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		this.activity.finish();
	}

	private final AboutActivity activity;

}

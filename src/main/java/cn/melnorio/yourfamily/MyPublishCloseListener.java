/*
 * Click listener whose only job is to finish the MyPublishActivity it was built with, closing that
 * screen.
 */
package cn.melnorio.yourfamily;

import android.view.View;

/**
 * 关闭按钮事件
 * 
 */
class MyPublishCloseListener implements View.OnClickListener {

	/**
	 * 事件处理
	 * 
	 * @param activity
	 */
	MyPublishCloseListener(MyPublishActivity activity) {
		this.activity = activity;
	}

	/**
	 * 事件处理
	 */
	@Override
	public void onClick(View v) {
		// 关闭Activity
		this.activity.finish();
	}

	/**
	 * Activity对象
	 */
	private final MyPublishActivity activity;

}

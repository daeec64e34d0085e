/*
 * Object exposed to page JavaScript so a page can open FindPublishActivity for an entry id.
 */
package cn.melnorio.yourfamily;

import android.content.Intent;
import android.webkit.JavascriptInterface;

/**
 * WebView绑定到本地程序的接口类
 * 
 */
final class MyPublishJsBridge {

	/**
	 * 构造函数
	 * 
	 * @param activity
	 */
	MyPublishJsBridge(final MyPublishActivity activity) {
		this.activity = activity;
	}

	/**
	 * 打开窗口
	 */
	@JavascriptInterface
	public void openActivity(final String id) {
		// 新建Intent对象
		Intent intent = new Intent(this.activity, FindPublishActivity.class);
		// Passes the page's id unchanged under the "id" extra key.
		intent.putExtra("id", id);

		// 跳转界面
		activity.startActivity(intent);
	}

	/**
	 * Activity对象
	 */
	private final MyPublishActivity activity;

}

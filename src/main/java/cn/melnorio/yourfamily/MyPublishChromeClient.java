/*
 * Ties the pull-to-refresh spinner to WebView load progress, showing it while a page loads and
 * hiding it at 100 percent.
 */
package cn.melnorio.yourfamily;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 加载层级
 * 
 */
class MyPublishChromeClient extends WebChromeClient {

	MyPublishChromeClient(MyPublishActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {

		// 如果加载完了,停止加载等待动画
		if (newProgress == 100) {
			this.activity.swipeLayout.setRefreshing(false);
		} else {
			// 如果没加载完,并且当前没有加载动画,让它显示
			if (!this.activity.swipeLayout.isRefreshing()) {
				this.activity.swipeLayout.setRefreshing(true);
			}
		}

		super.onProgressChanged(view, newProgress);
	}

	/**
	 * Activity对象
	 */
	private final MyPublishActivity activity;

}

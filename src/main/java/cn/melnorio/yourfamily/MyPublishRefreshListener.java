/*
 * Pull-to-refresh handler that reloads the WebView's current URL; MyPublishChromeClient then hides
 * the spinner once progress reaches 100.
 */
package cn.melnorio.yourfamily;

import android.support.v4.widget.SwipeRefreshLayout;

/**
 * 重新刷新
 * 
 */
class MyPublishRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

	MyPublishRefreshListener(MyPublishActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		this.activity.webView.loadUrl(this.activity.webView.getUrl());
	}

	/**
	 * Activity对象
	 */
	private final MyPublishActivity activity;

}

/*
 * Ties the swipe-refresh spinner to page loading: any progress below 100 turns the spinner on and
 * 100 turns it off, so every load, including one started by a link, shows it.
 */
package cn.melnorio.yourfamily;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class VolunteerWebChromeClient extends WebChromeClient {
    final VolunteerActivity activity;

    VolunteerWebChromeClient(VolunteerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (newProgress == 100) {
            // 加载完毕，显示出内容，隐藏进度条，同时加载完毕停止下拉刷新动画
            activity.swipeLayout.setRefreshing(false);
        } else {
            // 加载中。。。显示进度条，继续转下拉刷新动画
            if (!activity.swipeLayout.isRefreshing()) {
                activity.swipeLayout.setRefreshing(true);
            }
        }
        super.onProgressChanged(view, newProgress);
    }

}

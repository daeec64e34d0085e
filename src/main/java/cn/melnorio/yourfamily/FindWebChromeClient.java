/*
 * Shows the swipe-refresh spinner while the WebView loads a page and hides it once progress
 * reaches 100.
 */
package cn.melnorio.yourfamily;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class FindWebChromeClient extends WebChromeClient {

    final FindActivity activity;

    FindWebChromeClient(FindActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (newProgress == 100) {
            activity.swipeLayout.setRefreshing(false);
        } else {
            // Turns refreshing on only when it is off, so repeated progress events make no extra
            // calls.
            if (!activity.swipeLayout.isRefreshing()) {
                activity.swipeLayout.setRefreshing(true);
            }
        }
        super.onProgressChanged(view, newProgress);
    }
}

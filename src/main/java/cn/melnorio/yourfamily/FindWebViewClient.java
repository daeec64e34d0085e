/*
 * Keeps every link inside the WebView. After each page load it records the view on the activity
 * and loads the first page of records from offset zero.
 */
package cn.melnorio.yourfamily;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class FindWebViewClient extends WebViewClient {

    final FindActivity activity;

    FindWebViewClient(FindActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);

        // mWV must be set before loadDataImp because FindListCallback writes its results through
        // it.
        activity.mWV = view;
        activity.skip = 0;
        activity.loadDataImp(FindActivity.LIMIT);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}

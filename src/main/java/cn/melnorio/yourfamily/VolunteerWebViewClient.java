/*
 * Keeps links inside the WebView. After each page load it records the view on the activity and
 * requests the first page of volunteer records from offset zero.
 */
package cn.melnorio.yourfamily;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class VolunteerWebViewClient extends WebViewClient {

    final VolunteerActivity activity;

    VolunteerWebViewClient(VolunteerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // mWV is set first because VolunteerListCallback writes its results through it.
        activity.mWV = view;
        activity.skip = 0;
        activity.loadDataImp(VolunteerActivity.LIMIT);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}

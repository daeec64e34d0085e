/*
 * Keeps link clicks inside the about screen's WebView: each requested URL is loaded into the same
 * view, and returning true tells WebView the client has handled it.
 */
package cn.melnorio.yourfamily;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 关于界面打开外链内部类
 * 
 */
class AboutWebViewClient extends WebViewClient {

    final AboutActivity activity;

    AboutWebViewClient(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // 将网页加载到WebView，不打开系统浏览器
        view.loadUrl(url);
        return true;
    }

}

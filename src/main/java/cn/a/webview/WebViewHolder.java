/*
 * Pairs a WebView with an int position, both set once in the constructor.
 */
package cn.a.webview;

import android.webkit.WebView;

public class WebViewHolder {
	
	private int position;
	private WebView webView;
	
	public WebViewHolder(WebView webView, int position) {
		this.position = position;
		this.webView = webView;
	}
	
}

package cn.a.webview;

import android.webkit.WebChromeClient;

/**
 * WebChromeClient that carries the name and the class of a JavaScript bridge.
 */
public class JsBridgeChromeClient extends WebChromeClient {

	private String name;
	private Class bridge;

	public JsBridgeChromeClient(String name, Class bridge) {
		this.name = name;
		this.bridge = bridge;
	}

}

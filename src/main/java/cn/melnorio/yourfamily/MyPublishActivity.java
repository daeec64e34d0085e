/*
 * Shows a bundled HTML list page in a WebView inside a pull-to-refresh container. onCreate hides
 * the window title, inflates the shared vertical layout, sets the header title and back icon, and
 * hides the forward button. It then wires the back row and configures the WebView. Page scripts
 * reach a MyPublishJsBridge object under the name "myPublish", and page loading, chrome events and
 * refresh gestures go to listener classes that each receive this activity.
 */
package cn.melnorio.yourfamily;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.a.webview.JsBridgeChromeClient;

public class MyPublishActivity extends Activity {
	static final String TAG = MyPublishActivity.class.getName();
	
	/**
	 * Package-private, like webView, so the same-package refresh and web client classes that
	 * receive this activity can reach it.
	 */
	SwipeRefreshLayout swipeLayout;
	
	private LinearLayout linearLayout_backward;
	private Button btnBackward;
	private TextView tvTitle;
	private Button btnForward;
	WebView webView;
	
	private void initEvent() {
		// onclick
		linearLayout_backward.setOnClickListener(new MyPublishCloseListener(this));
	}
	
	/**
	 * removeJavascriptInterface, called below, exists only from API level 11, which this
	 * annotation marks.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void initWebView() {
		
		swipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);

        webView = (WebView) findViewById(R.id.webView);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(true);
        
        settings.setSupportZoom(false);
        
        // Built with the same name and bridge class as the JavaScript interface added two steps
        // below, so both refer to the same "myPublish" object.
        JsBridgeChromeClient jsBridgeChromeClient = new JsBridgeChromeClient("myPublish",MyPublishJsBridge.class);
        webView.setWebChromeClient(jsBridgeChromeClient);
        webView.addJavascriptInterface(new MyPublishJsBridge(this), "myPublish");
        webView.removeJavascriptInterface("searchBoxJavaBredge_");
        
        webView.loadUrl("file:///android_asset/html/myPublishList.html");
        
        webView.setWebViewClient(new MyPublishWebClient(this));
        webView.setWebChromeClient(new MyPublishChromeClient(this));
        swipeLayout.setOnRefreshListener(new MyPublishRefreshListener(this));

        // Each colour resource is used in turn by the refresh spinner while a refresh runs.
        swipeLayout.setColorScheme(R.color.holo_blue_bright,
                R.color.holo_green_light,
                R.color.holo_orange_light,
                R.color.holo_red_light);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		 // requestWindowFeature has to run before setContentView, or Android throws, so it must
		 // stay at the top of onCreate.
		 this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		 super.onCreate(savedInstanceState);
		 setContentView(R.layout.activity_vertical_common);
		 
		 tvTitle = (TextView)findViewById(R.id.text_title);
		 tvTitle.setText(R.string.text_mymessage);
		 linearLayout_backward = (LinearLayout)this.findViewById(R.id.linearLayout_backward);
		 btnBackward = (Button)this.findViewById(R.id.button_backward);
		 btnBackward.setBackgroundResource(R.drawable.return1);
		 
		 btnForward = (Button)this.findViewById(R.id.button_forward);
		 btnForward.setVisibility(View.GONE); // do not display
		 
		 // initEvent uses linearLayout_backward, so it must stay after that view is looked up
		 // above.
		 initEvent();
		 
		 initWebView();
	}
}

/*
 * Shows the about screen: a title bar with the about text over a WebView that loads a page bundled
 * in the app's assets, with JavaScript and file access on and zoom controls off. The forward
 * button is hidden, and taps on the back area go to a listener that receives this activity.
 */
package cn.melnorio.yourfamily;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AboutActivity extends Activity {
    TextView tvTitle;
    /***** 返回 *****/
    private LinearLayout linearLayout_backward;
    Button btnBackward;
    Button btnForward;

    /***** 初始化控件 *****/
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must run before any content is added, so it comes ahead of
        // setContentView; called later, Android throws instead of hiding the title.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_vertical_common);

        tvTitle = (TextView) findViewById(R.id.text_title);
        tvTitle.setText(R.string.text_about);

        linearLayout_backward = (LinearLayout) findViewById(R.id.linearLayout_backward);
        btnBackward = (Button) findViewById(R.id.button_backward);
        btnBackward.setBackgroundResource(R.drawable.return1);
        btnForward = (Button) findViewById(R.id.button_forward);
        btnForward.setVisibility(View.GONE);

        WebView webView = (WebView) findViewById(R.id.webView);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setBuiltInZoomControls(false);

        //消除安全漏洞风险
        webView.removeJavascriptInterface("searchBoxJavaBredge_");

        String url = "file:///android_asset/html/about.html";
        webView.loadUrl(url);
        // The client receives this activity, so page navigation events are handled by
        // AboutWebViewClient and not by the default browser behaviour.
        webView.setWebViewClient(new AboutWebViewClient(AboutActivity.this));

        /***** 返回 *****/
        linearLayout_backward.setOnClickListener(new AboutFinishListener(AboutActivity.this));
    }
}

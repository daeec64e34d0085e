/*
 * Shows a pull-to-refresh list of FindPublish records drawn by a bundled HTML page, fetched from
 * the cloud one page at a time. loadDataImp builds an AVQuery from the skip offset and the qv_*
 * filter strings and runs it in the background, passing results to FindListCallback.
 * onActivityResult takes new filters from the query screen, or a refresh flag from the publish
 * screen, and then resets skip to 0 and reloads. The back key first asks the page to hide its
 * detail view, then needs a second press within two seconds to end the process.
 */
package cn.melnorio.yourfamily;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * Your Family - FindActivity
 */
public class FindActivity extends Activity {
    /**
     * Request codes matched against requestCode in onActivityResult: one for the query screen, one
     * for the publish screen.
     */
    static final int RESULT_QUERY_OVER = 1;
    static final int RESULT_PUBLISH_OVER = 2;

    /**
     * Page size passed to loadDataImp after filters change or a publish finishes.
     */
    static final int LIMIT = 10;

    private TextView tvTitle;

    /** Find Publish */
    private LinearLayout linearLayout_forward;
    private LinearLayout linearLayout_backward;
    private Button btnForward;
    private Button btnBackward;

    /***** WebView JS Bridge *****/
    WebView webView;

    SwipeRefreshLayout swipeLayout;

    /*****
     * WebView Query Parameters
     *****/
    int skip = 0;
    /**
     * Filter strings. An empty or null value leaves that condition out of the query, so the
     * initial empty values fetch every record.
     */
    String qv_gender = "";
    String qv_ageMin = "";
    String qv_ageMax = "";
    String qv_timeFrom = "";
    String qv_timeTo = "";
    String qv_addr = "";
    String qv_name = "";

    WebView mWV;

    /**
     * Time of the last back press. It starts at 0, so the first press is always more than
     * TWO_SECOND later and only shows the toast.
     */
    private long preTime;
    public static final long TWO_SECOND = 2000L;
    static final String TAG = FindActivity.class.getName();

    /*****
     * Listener for Publish & Query
     *****/
    private void initEvent() {
        linearLayout_forward.setOnClickListener(new FindPublishClickListener(FindActivity.this));

        linearLayout_backward.setOnClickListener(new FindQueryClickListener(FindActivity.this));
    }

    /**
     * WebView for find list
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void initWebView() {
        /***** WebView *****/
        webView = (WebView) findViewById(R.id.webView);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setSupportZoom(false);

        /***** Android 与 JS 交互 *****/
        webView.addJavascriptInterface(new FindJsBridge(FindActivity.this), "find");

        //消除安全漏洞风险
        webView.removeJavascriptInterface("searchBoxJavaBredge_");

        String url = "file:///android_asset/html/findList.html";
        webView.loadUrl(url);
        webView.setWebViewClient(new FindWebViewClient(FindActivity.this));
        webView.setWebChromeClient(new FindWebChromeClient(FindActivity.this));

        // The refresh listener receives this activity, so a pull gesture is handled by
        // FindRefreshListener.
        swipeLayout.setOnRefreshListener(new FindRefreshListener(FindActivity.this));
        // The spinner cycles through these four colours while refreshing.
        swipeLayout.setColorScheme(R.color.holo_blue_bright, R.color.holo_green_light,
                R.color.holo_orange_light, R.color.holo_red_light);
    }

    /***** 初始化列表数据 *****/
    public void loadDataImp(int limit) {
        // Results are paged by skip and limit. For example, skip 0 with limit 10 returns the ten
        // newest matches; skip 10 returns the next ten.
        final AVQuery<AVObject> query = new AVQuery<AVObject>("FindPublish");
        query.skip(skip);
        query.limit(limit);

        if(qv_gender != null && !qv_gender.equals("")) {
            query.whereEqualTo("gender", qv_gender);
        }
        if(qv_ageMin != null && !qv_ageMin.equals("")) {
            // The age filters must hold integer text, because Integer.parseInt throws
            // NumberFormatException on anything else. Both bounds are inclusive, so min 5 and max
            // 8 keep ages 5 through 8.
            query.whereGreaterThanOrEqualTo("nowAge", Integer.parseInt(qv_ageMin));
        }
        if(qv_ageMax != null && !qv_ageMax.equals("")) {
            query.whereLessThanOrEqualTo("nowAge", Integer.parseInt(qv_ageMax));
        }
        if(qv_timeFrom != null && !qv_timeFrom.equals("")){
            // Dates are expected as year-month-day with dashes. If parsing fails, the error is
            // logged and a toast is shown, and the query still runs without that bound.
            SimpleDateFormat sdfFrom = new SimpleDateFormat("yyyy-MM-dd");
            try {
                query.whereGreaterThanOrEqualTo("loseTime", sdfFrom.parse(qv_timeFrom));
            } catch (ParseException e) {
                Log.e(TAG, e.getMessage());
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.tip_all_cdate), Toast.LENGTH_SHORT).show();
            }
        }
        if(qv_timeTo != null && !qv_timeTo.equals("")){
            SimpleDateFormat sdfTo = new SimpleDateFormat("yyyy-MM-dd");
            try {
                query.whereLessThanOrEqualTo("loseTime", sdfTo.parse(qv_timeTo));
            } catch (ParseException e) {
                Log.e(TAG, e.getMessage());
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.tip_all_cdate), Toast.LENGTH_SHORT).show();
            }
        }
        if(qv_addr != null && !qv_addr.equals("")) {
            // whereContains matches a substring, so a partial address or name still finds records.
            query.whereContains("loseAddr", qv_addr);
        }
        if(qv_name != null && !qv_name.equals("")) {
            query.whereContains("name", qv_name);
        }
        // Newest records come first, which makes skip count from the most recent record.
        query.orderByDescending("createdAt");
        query.include("_File");
        query.findInBackground(new FindListCallback(FindActivity.this));
    }

    /*****
     * 处理回调 *****
     */
    @Override
    protected void onActivityResult(int requestCode,
                                    int resultCode, Intent data) {
        //result OK
        if (resultCode == RESULT_OK) {
            // Only RESULT_OK results get here, and the extras must be present because getExtras is
            // used without a check.
            switch (requestCode) {
                case RESULT_QUERY_OVER:
                    // 在其他Activity中返回数据
                    Bundle b = data.getExtras();
                    qv_gender = b.getString("QV_GENDER");
                    qv_ageMin = b.getString("QV_AGEMIN");
                    qv_ageMax = b.getString("QV_AGEMAX");
                    qv_timeFrom = b.getString("QV_TIMEFROM");
                    qv_timeTo = b.getString("QV_TIMETO");
                    qv_addr = b.getString("QV_ADDR");
                    qv_name = b.getString("QV_NAME");
                    // New filters restart paging from the top; otherwise the old offset would skip
                    // the first matches of the new query.
                    skip = 0;
                    loadDataImp(LIMIT);
                    break;
                case RESULT_PUBLISH_OVER:
                    Bundle pubB = data.getExtras();
                    boolean isRefresh = pubB.getBoolean("REFRESH");
                    // The list reloads from the top only when the publish screen sets REFRESH
                    // true; otherwise it stays as it is.
                    if(isRefresh) {
                        skip = 0;
                        loadDataImp(LIMIT);
                    }
                    break;
            }
        }

    }

    /*****
     * Oncreate *****
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_vertical_common);

        tvTitle = (TextView) findViewById(R.id.text_title);
        tvTitle.setText(R.string.tab_find);

        linearLayout_forward = (LinearLayout) findViewById(R.id.linearLayout_forward);
        linearLayout_backward = (LinearLayout) findViewById(R.id.linearLayout_backward);
        btnBackward = (Button) findViewById(R.id.button_backward);
        btnForward = (Button) findViewById(R.id.button_forward);
        // All views are looked up before initWebView and initEvent, because those methods use
        // swipeLayout and the two linear layouts.
        swipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);

        initWebView();
        initEvent();
    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns true for the back key, which consumes it; any other key returns false, reporting
        // it as unhandled.
        boolean flag = true;

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //如果webView在详情页则返回列表页
            webView.loadUrl("javascript:hideInfo()");

            // Example: a press at time t shows the toast and stores t. Another press before t+2000
            // ms kills the process; a press after that shows the toast again and restarts the
            // window.
            if ((System.currentTimeMillis() - preTime) > TWO_SECOND) {
                Toast.makeText(this, "再按一次离开程序", Toast.LENGTH_SHORT).show();
                preTime = System.currentTimeMillis();
            } else {
                android.os.Process.killProcess(android.os.Process.myPid());
            }

        } else {
            flag = false;
        }
        return flag;

    }

}

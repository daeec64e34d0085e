/*
 * Volunteer list screen built around a WebView that shows a bundled HTML page, exposes a
 * "volunteer" JavaScript bridge and sits inside a pull-to-refresh layout. The qv_ filter fields
 * and the skip offset are shared state. onActivityResult fills them from the query screen's
 * extras, or resets the offset after a publish. loadDataImp turns them into an asynchronous cloud
 * query whose results go to VolunteerListCallback. The back key hides the page's info panel and
 * exits the process on a second press within two seconds.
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

public class VolunteerActivity extends Activity {

	/**
	 * Page size: every reload from onActivityResult asks for this many records.
	 */
	static final int LIMIT = 10;

	// Android的任务编号,启动新的Android Activity
	static final int RESULT_QUERY_OVER = 1;
	static final int RESULT_PUBLISH_OVER = 2;

	private TextView tvTitle;
	private Button btnBackward;
	private Button btnForward;
	private LinearLayout linearLayout_forward;
	private LinearLayout linearLayout_backward;

	// 下拉刷新控件
	SwipeRefreshLayout swipeLayout;

	// 两次退出时的时间
	public static final long TWO_SECOND = 2000L;
	
	// 上次按返回键的时间
	private long preTime;

	// Activity标识
	static final String TAG = VolunteerActivity.class.getName();

	// Webview控件
	WebView mWV;

	/**
	 * Offset of the first record the next query returns; reset to 0 whenever filters change or a
	 * publish asks for a refresh.
	 */
	int skip = 0;
	/**
	 * Filter values from the query screen; null or empty means that filter is not applied. Ages
	 * are integer text and times use yyyy-MM-dd.
	 */
	String qv_gender = "";
	String qv_ageMin = "";
	String qv_ageMax = "";
	String qv_timeFrom = "";
	String qv_timeTo = "";
	String qv_addr = "";
	String qv_name = "";

	/**
	 * 初始化控件事件
	 */
	private void initEvent() {
		// 前进按钮事件
		linearLayout_forward.setOnClickListener(new VolunteerPublishClickListener(this));
		// 后退按钮事件
		linearLayout_backward.setOnClickListener(new VolunteerQueryClickListener(this));
	}

	/**
	 * 初始化WebView
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void initWebView() {
		webView = (WebView) findViewById(R.id.webView);

		WebSettings settings = webView.getSettings();
		// JavaScript is required for the bridge below and for the javascript: URLs called on this
		// view.
		settings.setJavaScriptEnabled(true);
		settings.setAllowFileAccess(true);
		settings.setSupportZoom(false);// 关闭浏览器缩放
		webView.addJavascriptInterface(new VolunteerJsBridge(this), "volunteer");

		// removeJavascriptInterface needs API 11, which is why this method carries the Honeycomb
		// TargetApi annotation.
		webView.removeJavascriptInterface("searchBoxJavaBredge_");

		webView.loadUrl("file:///android_asset/html/volunteerList.html");

		webView.setWebViewClient(new VolunteerWebViewClient(this));

		webView.setWebChromeClient(new VolunteerWebChromeClient(this));

		swipeLayout.setOnRefreshListener(new VolunteerRefreshListener(this));
		swipeLayout.setColorScheme(R.color.holo_blue_bright, R.color.holo_green_light, R.color.holo_orange_light,
				R.color.holo_red_light);
	}

	WebView webView;

	/**
	 * 开始加载数据
	 * 
	 * @param t
	 *            数据量
	 */
	public void loadDataImp(int t) {
		AVQuery<AVObject> query = new AVQuery<AVObject>("VolunteerPublish");

		query.skip(skip);
		query.limit(t);

		// gender
		if (qv_gender != null && !qv_gender.equals("")) {
			query.whereEqualTo("gender", qv_gender);
		}
		
		// ageMin
		if (qv_ageMin != null && !qv_ageMin.equals("")) {
			// The two age filters select records whose own age range overlaps the searched one:
			// searching 10 to 20 matches a record of 15 to 30, since 30 >= 10 and 15 <= 20.
			query.whereGreaterThanOrEqualTo("ageMax", Integer.parseInt(qv_ageMin));
		}
		// ageMax
		if (qv_ageMax != null && !qv_ageMax.equals("")) {
			query.whereLessThanOrEqualTo("ageMin", Integer.parseInt(qv_ageMax));
		}

		// timeFrom
		if (qv_timeFrom != null && !qv_timeFrom.equals("")) {
			try {
				query.whereGreaterThanOrEqualTo("fTime", new SimpleDateFormat("yyyy-MM-dd").parse(qv_timeFrom));
			} catch (ParseException e) {
				Log.e(TAG, e.getMessage());
				// On a bad date the user is told and this bound is simply left off; the query
				// still runs.
				Toast.makeText(getApplicationContext(), this.getResources().getString(R.string.tip_all_cdate),
						Toast.LENGTH_SHORT).show();
			}
		}
		// timeTo
		if (qv_timeTo != null && !qv_timeTo.equals("")) {
			try {
				query.whereLessThanOrEqualTo("fTime", new SimpleDateFormat("yyyy-MM-dd").parse(qv_timeTo));
			} catch (ParseException e) {
				Log.e(TAG, e.getMessage());
				Toast.makeText(getApplicationContext(), this.getResources().getString(R.string.tip_all_cdate),
						Toast.LENGTH_SHORT).show();
			}
		}

		// Order
		query.orderByDescending("createdAt");

		query.include("_File");

		// Returns at once; VolunteerListCallback receives the results on completion.
		query.findInBackground(new VolunteerListCallback(this));
	}

	/**
	 * 响应Activity返回方法
	 */
	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		// Cancelled or failed results leave filters and offset untouched.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case RESULT_QUERY_OVER:
				Bundle bundle = data.getExtras();
				qv_gender = bundle.getString("QV_GENDER");
				qv_ageMin = bundle.getString("QV_AGEMIN");
				qv_ageMax = bundle.getString("QV_AGEMAX");
				qv_timeFrom = bundle.getString("QV_TIMEFROM");
				qv_timeTo = bundle.getString("QV_TIMETO");
				qv_addr = bundle.getString("QV_ADDR");
				qv_name = bundle.getString("QV_NAME");

				// New filters start again from the first page.
				skip = 0;
				loadDataImp(LIMIT);
				break;
			case RESULT_PUBLISH_OVER:
				bundle = data.getExtras();
				// A publish result reloads the first page only when its REFRESH flag is true.
				if (bundle.getBoolean("REFRESH")) {
					skip = 0;
					loadDataImp(LIMIT);
				}
				break;
			}
		}
	}

	/**
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 隐藏标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		super.onCreate(savedInstanceState);

		// Must follow requestWindowFeature, because Android only accepts window features before
		// content is set.
		setContentView(R.layout.activity_vertical_common);

		// 窗体标题
		tvTitle = (TextView) this.findViewById(R.id.text_title);
		tvTitle.setText(R.string.tab_volunteer);

		// 后退按钮
		linearLayout_backward = (LinearLayout) this.findViewById(R.id.linearLayout_backward);
		btnBackward = (Button) this.findViewById(R.id.button_backward);

		// 前进按钮
		linearLayout_forward = (LinearLayout) this.findViewById(R.id.linearLayout_forward);
		btnForward = (Button) this.findViewById(R.id.button_forward);

		// 下拉刷新控件
		swipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);

		// 初始化WebView
		initWebView();

		// 初始化事件
		initEvent();

	}

	/**
	 * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {    
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 隐藏信息窗口
			webView.loadUrl("javascript:hideInfo()");

			// 连续按两次返回键就退出
			// preTime starts at 0, so the first press always shows the tip. Presses at 0 ms and
			// 1500 ms exit; presses at 0 ms and 2500 ms only show the tip again.
			if ((System.currentTimeMillis() - this.preTime) > TWO_SECOND) {
				Toast.makeText(this, "再按一次离开程序", Toast.LENGTH_SHORT).show();
				this.preTime = System.currentTimeMillis();
			} else {
				// Ends the whole application process, not only this activity.
				android.os.Process.killProcess(android.os.Process.myPid());
			}
			// Returning true marks the back key as handled here.
			return true;
		}

		// Other keys are returned as unhandled without calling the superclass.
		return false;
	}
}

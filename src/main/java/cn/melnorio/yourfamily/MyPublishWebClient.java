/*
 * After each page load, reads rows through DatabaseHelper.selectHP ordered by loseTime. It turns
 * them into a JavaScript array of object literals and hands that to the page's loadData function.
 * The volunteer list it passes is always empty.
 */
package cn.melnorio.yourfamily;

import android.database.Cursor;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.melnorio.yourfamily.db.DatabaseHelper;

import java.sql.SQLException;

/**
 * WebView处理类
 * 
 */
class MyPublishWebClient extends WebViewClient {

	MyPublishWebClient(MyPublishActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		String data = "";

		DatabaseHelper dh = new DatabaseHelper(this.activity.getApplicationContext());

		try {
			dh.open();
			Cursor c = dh.selectHP(" ORDER BY loseTime");
			if (c.moveToFirst()) {
				do {
					// Text columns go inside single quotes and are escaped; nowAge and loseAge
					// (columns 3 and 5) are written bare as numbers.
					data += "{id:'" + escapeJs(c.getString(0)) + "',name:'" + escapeJs(c.getString(1)) + "',";
					data += "gender:'" + escapeJs(c.getString(2)) + "',nowAge:" + c.getString(3) + ",";
					data += "loseTime:'" + escapeJs(c.getString(4)) + "',loseAge:" + c.getString(5) + ",";
					data += "loseAddr:'" + escapeJs(c.getString(6)) + "',feature:'" + escapeJs(c.getString(7)) + "',";
					data += "pictureA:'" + escapeJs(c.getString(8)) + "'},";
				} while (c.moveToNext());
				// Drops the comma after the last object, so two rows give "{...},{...}"; with no
				// rows data stays empty and the page receives find:[].
				data = data.substring(0, data.length() - 1);
			} else {
				data = "";
			}

			c.close();
			dh.close();
		} catch (SQLException e) {
			Log.e(MyPublishActivity.TAG, e.getMessage());
		}

		view.loadUrl("javascript:loadData({find:[" + data + "],volunteer:[]})");
	}

	/**
	 * 转义放入JavaScript单引号字符串中的文本
	 */
	private static String escapeJs(String value) {
		if (value == null) {
			return null;
		}
		// Backslashes are doubled first so the escapes added afterwards are not doubled again; for
		// example O'Neil becomes O\'Neil. A null value comes back as null and is concatenated as
		// the text null.
		return value.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
	}

	private final MyPublishActivity activity;

}

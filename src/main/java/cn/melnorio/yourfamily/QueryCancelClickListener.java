/*
 * Closes QueryActivity on click; unlike the OK button, it sets no result data for the caller.
 */
package cn.melnorio.yourfamily;

import android.view.View;

/**
 * 查询界面取消内部类
 *
 */
class QueryCancelClickListener implements View.OnClickListener {
	final QueryActivity activity;

	QueryCancelClickListener(QueryActivity activity) {
		this.activity = activity;
	}

    @Override
	public void onClick(View v) {
		activity.finish();
	}

}

/*
 * On pull-to-refresh, clears the seven query filter fields held by FindActivity and reloads the
 * current page. When that load finishes, FindWebViewClient fetches the list again from offset
 * zero.
 */
package cn.melnorio.yourfamily;

import android.support.v4.widget.SwipeRefreshLayout;

class FindRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    final FindActivity activity;

    FindRefreshListener(FindActivity activity) {
        this.activity = activity;
    }

    // 下拉刷新时，清除查询条件，重新加载"寻亲"数据
    @Override
    public void onRefresh() {
        activity.qv_gender = "";
        activity.qv_ageMin = "";
        activity.qv_ageMax = "";
        activity.qv_timeFrom = "";
        activity.qv_timeTo = "";
        activity.qv_addr = "";
        activity.qv_name = "";
        activity.webView.loadUrl(activity.webView.getUrl());
    }

}

/*
 * On pull-to-refresh, clears all seven qv_ query fields of VolunteerActivity to empty strings
 * before reloading the WebView's current URL, so the reload starts with no query conditions set.
 */
package cn.melnorio.yourfamily;

import android.support.v4.widget.SwipeRefreshLayout;

class VolunteerRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    final VolunteerActivity activity;

    VolunteerRefreshListener(VolunteerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        // 重置查询条件
        activity.qv_gender = "";
        activity.qv_ageMin = "";
        activity.qv_ageMax = "";
        activity.qv_timeFrom = "";
        activity.qv_timeTo = "";
        activity.qv_addr = "";
        activity.qv_name = "";
        // 重载
        activity.webView.loadUrl(activity.webView.getUrl());
    }
}

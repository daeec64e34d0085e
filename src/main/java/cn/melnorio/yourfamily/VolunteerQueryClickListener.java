/*
 * Opens the shared query screen for the volunteer list and waits for its result.
 */
package cn.melnorio.yourfamily;

import android.content.Intent;
import android.view.View;

class VolunteerQueryClickListener implements View.OnClickListener {

    final VolunteerActivity activity;

    VolunteerQueryClickListener(VolunteerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // 进入查询界面
        Intent intent = new Intent(activity, QueryActivity.class);
        // opt V selects volunteer mode in QueryActivity; the find screen passes F.
        intent.putExtra("opt", "V");
        activity.startActivityForResult(intent, VolunteerActivity.RESULT_QUERY_OVER);
    }
}

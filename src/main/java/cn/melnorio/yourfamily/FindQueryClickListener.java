/*
 * Opens the shared query screen in find mode and waits for its result.
 */
package cn.melnorio.yourfamily;

import android.content.Intent;
import android.view.View;

class FindQueryClickListener implements View.OnClickListener {

    final FindActivity activity;

    FindQueryClickListener(FindActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // 进入查询界面
        Intent intent = new Intent(activity, QueryActivity.class);
        // opt tells QueryActivity which list the query is for; the volunteer screen passes V.
        intent.putExtra("opt", "F");
        activity.startActivityForResult(intent, FindActivity.RESULT_QUERY_OVER);
    }
}

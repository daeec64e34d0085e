package cn.melnorio.yourfamily;

import android.view.View;

/**
 * Opens a date picker for the end of the date range; the picked date goes to the activity's
 * dateListener2.
 */
class QueryTime2ClickListener implements View.OnClickListener {

    final QueryActivity activity;

    QueryTime2ClickListener(QueryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        LoseTimeClickListener.showDatePicker(activity, activity.dateListener2);
    }
}

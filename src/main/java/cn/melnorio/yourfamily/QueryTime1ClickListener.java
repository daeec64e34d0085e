package cn.melnorio.yourfamily;

import android.view.View;

/**
 * Opens a date picker for the start of the date range; the picked date goes to the activity's
 * dateListener1.
 */
class QueryTime1ClickListener implements View.OnClickListener {

    final QueryActivity activity;

    QueryTime1ClickListener(QueryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        LoseTimeClickListener.showDatePicker(activity, activity.dateListener1);
    }
}

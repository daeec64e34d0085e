package cn.melnorio.yourfamily;

import android.view.View;

/**
 * Opens a date picker for the found date; the picked date goes to the activity's dateListener.
 */
class VolunteerDateClickListener implements View.OnClickListener {

    final VolunteerPublishActivity activity;

    VolunteerDateClickListener(VolunteerPublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        LoseTimeClickListener.showDatePicker(activity, activity.dateListener);
    }
}

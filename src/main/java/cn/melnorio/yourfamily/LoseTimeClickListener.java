package cn.melnorio.yourfamily;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.view.View;

import java.util.Calendar;

/**
 * Opens a date picker on today's date for the loss date; the picked date goes to the activity's
 * dateListener.
 */
class LoseTimeClickListener implements View.OnClickListener {

    final FindPublishActivity activity;

    LoseTimeClickListener(FindPublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        showDatePicker(activity, activity.dateListener);
    }

    static void showDatePicker(Activity activity, DatePickerDialog.OnDateSetListener listener) {
        Calendar calendar = Calendar.getInstance();
        new DatePickerDialog(activity, listener, calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }
}

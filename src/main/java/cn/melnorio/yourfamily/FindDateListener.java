/*
 * Writes the date picked in a DatePickerDialog into the lost-person form's lose-time field as
 * yyyy-MM-dd text.
 */
package cn.melnorio.yourfamily;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;

class FindDateListener implements DatePickerDialog.OnDateSetListener {

    final FindPublishActivity activity;

    FindDateListener(FindPublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        // Starts from the current instant and overwrites only year, month and day. The pattern
        // drops the time of day. monthOfYear is zero-based like Calendar.MONTH, so it is set
        // unchanged.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, monthOfYear);
        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

        activity.edLosetime.setText(sdf.format(calendar.getTime()));
    }

}

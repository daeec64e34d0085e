/*
 * Writes the date picked in a DatePickerDialog into the volunteer form's time field as yyyy-MM-dd
 * text, which VolunteerSubmitClickListener later parses with the same pattern.
 */
package cn.melnorio.yourfamily;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;

class VolunteerDateListener implements DatePickerDialog.OnDateSetListener {

    final VolunteerPublishActivity activity;

    VolunteerDateListener(VolunteerPublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        // Only year, month and day are overwritten on the current instant. monthOfYear is
        // zero-based like Calendar.MONTH, so it needs no adjustment.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, monthOfYear);
        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

        activity.etTime.setText(sdf.format(calendar.getTime()));
    }

}

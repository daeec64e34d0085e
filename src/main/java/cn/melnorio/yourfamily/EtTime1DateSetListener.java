/*
 * Writes a date picked for the query's start time into QueryActivity.etTime1 as yyyy-MM-dd text.
 */
package cn.melnorio.yourfamily;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 查询界面出发时间Popup日期选择器事件
 *
 */
class EtTime1DateSetListener implements DatePickerDialog.OnDateSetListener {
    final QueryActivity activity;

    EtTime1DateSetListener(QueryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear,
            int dayOfMonth) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        // The picker's month is zero-based like Calendar.MONTH, so it is passed unchanged; month
        // index 0 comes out as 01 in the text. The time of day from getInstance() is left as is
        // and not formatted.
        calendar.set(Calendar.MONTH, monthOfYear);
        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        activity.etTime1.setText(sdf.format(calendar.getTime()));
    }
}

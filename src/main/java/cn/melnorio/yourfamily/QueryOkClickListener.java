/*
 * Returns the query conditions to whoever started QueryActivity. When compareAge and compareDate
 * both pass, it reads the checked gender button and every text field into an Intent, sets it with
 * RESULT_OK and finishes. If either check fails, the screen stays open and no result is set.
 */
package cn.melnorio.yourfamily;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;

/**
 * 查询界面提交查询条件内部类
 *
 */
class QueryOkClickListener implements View.OnClickListener {
	final QueryActivity activity;

	QueryOkClickListener(QueryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// 有效性检测
		if (activity.compareAge() && activity.compareDate()) {
			activity.rbSelected = (RadioButton)activity.findViewById(activity.rgGender.getCheckedRadioButtonId());
			String sg = activity.rbSelected.getText().toString();
			// The "全部" label is sent as an empty string, the same value VolunteerRefreshListener
			// writes to qv_gender when it resets the conditions.
			if (sg.equals("全部"))
				sg = "";

			Intent data = new Intent();
			data.putExtra("QV_GENDER", sg);
			data.putExtra("QV_AGEMIN", activity.etAgeMin.getText()
					.toString());
			data.putExtra("QV_AGEMAX", activity.etAgeMax.getText()
					.toString());
			data.putExtra("QV_TIMEFROM", activity.etTime1.getText()
					.toString());
			data.putExtra("QV_TIMETO", activity.etTime2.getText()
					.toString());
			data.putExtra("QV_ADDR", activity.etAddr.getText().toString());
			data.putExtra("QV_NAME", activity.etName.getText().toString());
			// 在返回值中保存条件数据
			activity.setResult(Activity.RESULT_OK, data);
			// 关闭
			activity.finish();
		}
	}
}

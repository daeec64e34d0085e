/*
 * Keeps the three main tabs in step with the radio group. The checked button gets the pressed
 * background and the other two get the normal one. The tab host then moves to index 0, 1 or 2 in
 * the same order. An id matching none of the three buttons changes nothing.
 */
package cn.melnorio.yourfamily;

import android.widget.RadioGroup;

// tab选择事件
class MainTabCheckListener implements RadioGroup.OnCheckedChangeListener {

	MainTabCheckListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if (checkedId == activity.tab_find.getId()) {
			activity.tab_find.setBackgroundResource(R.drawable.button_backward_pressed);
			activity.tab_volunteer.setBackgroundResource(R.drawable.button_backward_normal);
			activity.tab_set.setBackgroundResource(R.drawable.button_backward_normal);

			// Tab indexes follow the order find, volunteer, set, so the tab host's tabs have to be
			// in that same order for the highlight and the page to match.
			activity.tabHost.setCurrentTab(0);
		} else if (checkedId == activity.tab_volunteer.getId()) {
			activity.tab_find.setBackgroundResource(R.drawable.button_backward_normal);
			activity.tab_volunteer.setBackgroundResource(R.drawable.button_backward_pressed);
			activity.tab_set.setBackgroundResource(R.drawable.button_backward_normal);

			activity.tabHost.setCurrentTab(1);
		} else if (checkedId == activity.tab_set.getId()) {
			activity.tab_find.setBackgroundResource(R.drawable.button_backward_normal);
			activity.tab_volunteer.setBackgroundResource(R.drawable.button_backward_normal);
			activity.tab_set.setBackgroundResource(R.drawable.button_backward_pressed);

			activity.tabHost.setCurrentTab(2);
		}
	}

	private final MainActivity activity;

}

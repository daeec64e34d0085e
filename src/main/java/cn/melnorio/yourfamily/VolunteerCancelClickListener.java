/*
 * Closes the volunteer publish form without saving and returns RESULT_OK with REFRESH false, while
 * VolunteerSaveCallback returns true after a save.
 */
package cn.melnorio.yourfamily;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class VolunteerCancelClickListener implements View.OnClickListener {

    final VolunteerPublishActivity activity;

    VolunteerCancelClickListener(VolunteerPublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.putExtra("REFRESH", false);
        activity.setResult(Activity.RESULT_OK, intent);

        activity.finish();
    }

}

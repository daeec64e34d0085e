/*
 * Opens the volunteer publish form for a signed-in user and waits for its result; with no user it
 * opens login and closes the volunteer list screen.
 */
package cn.melnorio.yourfamily;

import android.content.Intent;
import android.view.View;

import com.avos.avoscloud.AVUser;

class VolunteerPublishClickListener implements View.OnClickListener {

    final VolunteerActivity activity;

    VolunteerPublishClickListener(VolunteerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (AVUser.getCurrentUser() == null) {
            activity.startActivity(new Intent(activity, LoginActivity.class));
            activity.finish();
        } else {
            Intent intent = new Intent(activity, VolunteerPublishActivity.class);
            // RESULT_PUBLISH_OVER lets VolunteerActivity match the returning result, which carries
            // REFRESH true after a save and false after a cancel.
            activity.startActivityForResult(intent, VolunteerActivity.RESULT_PUBLISH_OVER);
        }
    }
}

/*
 * Runs after a volunteer record has been saved to the cloud. On success it copies the record into
 * the local database and pushes an alert to Android installations on the volunteer channel. It
 * then shows a success tip and closes the form with REFRESH true. On failure it shows only a
 * failure tip, and the form stays open.
 */
package cn.melnorio.yourfamily;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import cn.melnorio.yourfamily.db.DatabaseHelper;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVInstallation;
import com.avos.avoscloud.AVPush;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.SaveCallback;

import java.sql.SQLException;
import java.text.SimpleDateFormat;

import org.json.JSONException;
import org.json.JSONObject;

class VolunteerSaveCallback extends SaveCallback {

    final VolunteerSubmitClickListener submitClickListener;

    VolunteerSaveCallback(VolunteerSubmitClickListener submitClickListener) {
        this.submitClickListener = submitClickListener;
    }

    @Override
    public void done(AVException avException) {
        if (avException == null) {
            // Values are read back from the saved object, not the form, and fTime is formatted
            // with the same pattern the form used.
            String fTime = new SimpleDateFormat("yyyy-MM-dd").format(submitClickListener.activity.volunteerPublish.getDate("fTime"));
            // insertVP receives the values in this order: id, gender, the two ages, time, address,
            // feature and the four picture paths.
            String[] volunteerPublish = {submitClickListener.activity.volunteerPublish.getObjectId(),
                    submitClickListener.activity.volunteerPublish.getString("gender"),
                    Integer.toString(submitClickListener.activity.volunteerPublish.getInt("ageMin")),
                    Integer.toString(submitClickListener.activity.volunteerPublish.getInt("ageMax")),
                    fTime,
                    submitClickListener.activity.volunteerPublish.getString("addr"),
                    submitClickListener.activity.volunteerPublish.getString("feature"),
                    submitClickListener.activity.volunteerPublish.getString("pictureA"),
                    submitClickListener.activity.volunteerPublish.getString("pictureB"),
                    submitClickListener.activity.volunteerPublish.getString("pictureC"),
                    submitClickListener.activity.volunteerPublish.getString("pictureD")};
            DatabaseHelper dbHelper = new DatabaseHelper(submitClickListener.activity.getApplicationContext());
            // A database error is only logged; the push, the tip and the closing of the form still
            // happen.
            try {
                dbHelper.open();
                dbHelper.insertVP(volunteerPublish);
                dbHelper.close();
            } catch (SQLException sqle) {
                Log.e(VolunteerPublishActivity.TAG, sqle.getMessage());
            }
            // The push reaches only installations whose channels field matches volunteer.
            AVQuery<AVInstallation> pushQuery = AVInstallation.getQuery();
            pushQuery.whereEqualTo("channels", "volunteer");
            AVPush push = new AVPush();
            push.setQuery(pushQuery);
            JSONObject data = new JSONObject();
            // A failed put is only logged, and the push is still sent with whatever data was set.
            try {
                data.put("alert", "志愿者有新的发现，请您留意，希望对您有帮助！");
            } catch (JSONException e) {
                Log.e(VolunteerPublishActivity.TAG, e.getMessage());
            }
            push.setPushToAndroid(true);
            push.setData(data);
            // sendInBackground returns at once, so the form closes without waiting for the push
            // result.
            push.sendInBackground(new VolunteerPushSendCallback(this));
            Toast.makeText(submitClickListener.activity.getApplicationContext(), submitClickListener.activity.getResources().getString(R.string.tip_all_success), Toast.LENGTH_SHORT).show();

            // REFRESH true marks that a new record was saved; the cancel path sends false.
            Intent intent = new Intent();
            intent.putExtra("REFRESH", true);
            submitClickListener.activity.setResult(Activity.RESULT_OK, intent);

            submitClickListener.activity.finish();
        } else {
            Toast.makeText(submitClickListener.activity.getApplicationContext(), submitClickListener.activity.getResources().getString(R.string.tip_all_failure), Toast.LENGTH_SHORT).show();
        }
    }
}

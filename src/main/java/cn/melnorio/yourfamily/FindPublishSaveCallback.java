/*
 * Runs when the find-publish record's cloud save returns. On success it copies the saved record
 * into the local database, pushes an alert to installations on the "find" channel, shows a success
 * tip and closes the screen with REFRESH set to true. On failure it logs the error, shows a
 * failure tip and leaves the screen open.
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

class FindPublishSaveCallback extends SaveCallback {

        final FindPublishSubmitListener listener;

        FindPublishSaveCallback(FindPublishSubmitListener findPublishSubmitListener) {
            this.listener = findPublishSubmitListener;
        }

        @Override
        public void done(AVException e) {
            if (e == null) {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");

                // Values are read back from the saved object rather than from the form, so the id
                // is the one the cloud just assigned.
                String id           = listener.activity.findPublish.getObjectId();
                String name         = listener.activity.findPublish.getString("name");
                String gender       = listener.activity.findPublish.getString("gender");
                String nowage       = Integer.toString(listener.activity.findPublish.getInt("nowAge"));
                String losetime     = simpleDateFormat.format(listener.activity.findPublish.getDate("loseTime"));
                String loseage      = Integer.toString(listener.activity.findPublish.getInt("loseAge"));
                String loseaddr     = listener.activity.findPublish.getString("loseAddr");
                String feature      = listener.activity.findPublish.getString("feature");
                String picturea     = listener.activity.findPublish.getString("pictureA");
                String pictureb     = listener.activity.findPublish.getString("pictureB");
                String picturec     = listener.activity.findPublish.getString("pictureC");
                String pictured     = listener.activity.findPublish.getString("pictureD");

                // insertFP receives these twelve values by position only, so this order must stay
                // in step with what it expects.
                String content[] = {
                        id,
                        name,
                        gender,
                        nowage,
                        losetime,
                        loseage,
                        loseaddr,
                        feature,
                        picturea,
                        pictureb,
                        picturec,
                        pictured
                };

                DatabaseHelper databaseHelper = new DatabaseHelper(listener.activity.getApplicationContext());

                // A SQLException here is only logged; the push, the tip and the screen close below
                // still happen.
                try {
                    databaseHelper.open();
                    databaseHelper.insertFP(content);
                    databaseHelper.close();
                } catch ( SQLException sqle ) {
                    Log.e(FindPublishActivity.TAG, sqle.getMessage());
                }

                // Targets only installations subscribed to the "find" channel.
                AVQuery<AVInstallation> pushQuery = AVInstallation.getQuery();
                pushQuery.whereEqualTo("channels", "find");

                AVPush push = new AVPush();
                push.setQuery( pushQuery );

                // The payload carries only a fixed alert text; a JSONException while building it
                // is logged and the push is still sent.
                JSONObject object = new JSONObject();
                try {
                    object.put("alert", "有新的寻人信息发布，请求您的帮助，谢谢！");
                } catch ( JSONException je ) {
                    Log.e(FindPublishActivity.TAG, je.getMessage());
                }
                push.setPushToAndroid(true);
                push.setData(object);
                // FindPushSendCallback ignores the result, so a failed push is never reported and
                // does not hold up the close below.
                push.sendInBackground(new FindPushSendCallback(this));

                String ecTips = listener.activity.getResources().getString(R.string.tip_all_success);
                Toast.makeText(listener.activity.getApplicationContext(), ecTips, Toast.LENGTH_SHORT).show();

                Intent it = new Intent();
                // REFRESH true marks that a new record was saved, unlike the cancel path which
                // returns false.
                it.putExtra("REFRESH", true);
                listener.activity.setResult(Activity.RESULT_OK, it);
                listener.activity.finish();

            } else {
                // The screen stays open with the entered data, so the user can press submit again.
                Log.e(FindPublishActivity.TAG, e.getMessage());
                String ecTips = listener.activity.getResources().getString(R.string.tip_all_failure);
                Toast.makeText(listener.activity.getApplicationContext(), ecTips, Toast.LENGTH_SHORT).show();
            }
        }
}

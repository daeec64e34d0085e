/*
 * Turns a page of volunteer records from a cloud query into a JavaScript object literal and passes
 * it to the page by calling loadData in the activity's WebView. Each record carries its id,
 * gender, age range, time, address, feature text, up to four picture URLs and a phone number. The
 * activity's skip offset is sent along as refresh. On a query error the message is only logged and
 * the page is not called.
 */
package cn.melnorio.yourfamily;

import android.util.Log;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.FindCallback;

import java.text.SimpleDateFormat;
import java.util.List;

import org.json.JSONObject;

class VolunteerListCallback extends FindCallback<AVObject> {

    final VolunteerActivity activity;

    VolunteerListCallback(VolunteerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void done(List<AVObject> list, AVException e) {
        if (e == null) {
            // Each record is appended with a trailing comma, which is removed after the loop.
            String volunteerListString = "";
            String fTime;
            for (AVObject v : list) {
                String pictureA = "";
                String pictureB = "";
                String pictureC = "";
                String pictureD = "";
                // Every record is expected to have an fTime date, which is formatted as yyyy-MM-dd
                // like the form's time field.
                fTime = new SimpleDateFormat("yyyy-MM-dd").format(v.getDate("fTime"));
                // An absent picture column leaves an empty URL, so all four picture keys are
                // always present.
                if (v.containsKey("pictureAR")) pictureA = v.getAVFile("pictureAR").getUrl();
                if (v.containsKey("pictureBR")) pictureB = v.getAVFile("pictureBR").getUrl();
                if (v.containsKey("pictureCR")) pictureC = v.getAVFile("pictureCR").getUrl();
                if (v.containsKey("pictureDR")) pictureD = v.getAVFile("pictureDR").getUrl();

                volunteerListString += "{id:" + quote(v.getObjectId()) + ",";
                volunteerListString += "gender:" + quote(v.getString("gender")) + ",";
                // The age range is written as bare numbers, not quoted strings.
                volunteerListString += "ageMin:" + Integer.toString(v.getInt("ageMin")) + ",";
                volunteerListString += "ageMax:" + Integer.toString(v.getInt("ageMax")) + ",";
                volunteerListString += "fTime:" + quote(fTime) + ",";
                volunteerListString += "addr:" + quote(v.getString("addr")) + ",";
                volunteerListString += "feature:" + quote(v.getString("feature")) + ",";
                volunteerListString += "pictureAR:" + quote(pictureA) + ",";
                volunteerListString += "pictureBR:" + quote(pictureB) + ",";
                volunteerListString += "pictureCR:" + quote(pictureC) + ",";
                volunteerListString += "pictureDR:" + quote(pictureD) + ",";
                volunteerListString += "mobile:" + quote(v.getString("mobilePhoneNumber")) + "},";
            }

            // No records still produces a loadData call, with an empty volunteer array.
            if (volunteerListString.equals("")) {
                activity.mWV.loadUrl("javascript:loadData({volunteer:[],refresh:" + activity.skip + "})");
            } else {
                // Cuts the final comma, so three records give {..},{..},{..} with two separators.
                volunteerListString = volunteerListString.substring(0, volunteerListString.length() - 1);
                activity.mWV.loadUrl("javascript:loadData({volunteer:[" + volunteerListString + "],refresh:" + activity.skip + "})");
            }
        } else {
            Log.e(VolunteerActivity.TAG, e.getMessage());
        }
    }

    /**
     * Turns a value into a quoted JavaScript string for a javascript: URL. A null becomes the
     * quoted text null. % is escaped so that URL decoding leaves the text unchanged. The two
     * line-separator characters are escaped because older JavaScript treats them as line ends.
     */
    private static String quote(String value) {
        return JSONObject.quote(String.valueOf(value))
                .replace("%", "\\u0025")
                .replace("\u2028", "\\u2028")
                .replace("\u2029", "\\u2029");
    }
}

/*
 * Turns a page of lost-person records from a cloud query into a JavaScript object literal and
 * passes it to the page by calling loadData in the activity's WebView. Each record becomes one
 * object with quoted text fields, bare integer ages and the URLs of up to four attached pictures.
 * The activity's current skip offset is sent along as refresh. On a query error the message is
 * only logged and the page is not called.
 */
package cn.melnorio.yourfamily;

import android.util.Log;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.FindCallback;

import java.text.SimpleDateFormat;
import java.util.List;

import org.json.JSONObject;

class FindListCallback extends FindCallback<AVObject> {

    final FindActivity activity;

    FindListCallback(FindActivity activity) {
        this.activity = activity;
    }

    @Override
    public void done(List<AVObject> list, AVException e) {
        if (e == null) {
            // Each record is appended with a trailing comma, and the last comma is cut off after
            // the loop.
            String findListString = "";
            String lTime;
            for (AVObject f : list) {
                String pictureA = "";
                String pictureB = "";
                String pictureC = "";
                String pictureD = "";
                // Every record is expected to carry a loseTime date, which is formatted with the
                // same yyyy-MM-dd pattern the form uses.
                lTime = new SimpleDateFormat("yyyy-MM-dd").format(f.getDate("loseTime"));
                // A missing picture column leaves its URL empty, so the page always gets all four
                // picture keys.
                if (f.containsKey("pictureAR")) pictureA = f.getAVFile("pictureAR").getUrl();
                if (f.containsKey("pictureBR")) pictureB = f.getAVFile("pictureBR").getUrl();
                if (f.containsKey("pictureCR")) pictureC = f.getAVFile("pictureCR").getUrl();
                if (f.containsKey("pictureDR")) pictureD = f.getAVFile("pictureDR").getUrl();

                findListString += "{id:" + quote(f.getObjectId()) + ",";
                findListString += "name:" + quote(f.getString("name")) + ",";
                findListString += "gender:" + quote(f.getString("gender")) + ",";
                // Ages are written unquoted, so the page receives them as numbers rather than
                // strings.
                findListString += "nowAge:" + Integer.toString(f.getInt("nowAge")) + ",";
                findListString += "loseTime:" + quote(lTime) + ",";
                findListString += "loseAge:" + Integer.toString(f.getInt("loseAge")) + ",";
                findListString += "loseAddr:" + quote(f.getString("loseAddr")) + ",";
                findListString += "feature:" + quote(f.getString("feature")) + ",";
                findListString += "pictureAR:" + quote(pictureA) + ",";
                findListString += "pictureBR:" + quote(pictureB) + ",";
                findListString += "pictureCR:" + quote(pictureC) + ",";
                findListString += "pictureDR:" + quote(pictureD) + ",";
                findListString += "mobile:" + quote(f.getString("mobilePhoneNumber")) + "},";
            }
            // An empty result still calls loadData, passing an empty find array.
            if (findListString.equals("")) {
                activity.mWV.loadUrl("javascript:loadData({find:[],refresh:" + activity.skip + "})");
            } else {
                // Drops the final comma, so two records give {..},{..} with one separator.
                findListString = findListString.substring(0, findListString.length() - 1);
                activity.mWV.loadUrl("javascript:loadData({find:[" + findListString + "],refresh:" + activity.skip + "})");
            }
        } else {
            Log.e(FindActivity.TAG, e.getMessage());
        }
    }

    /**
     * Turns a value into a quoted JavaScript string for a javascript: URL. JSONObject.quote adds
     * quotes and escapes, and a null becomes the quoted text null. % is escaped so that URL
     * decoding cannot change the text. The two line-separator characters are escaped because older
     * JavaScript treats them as line ends.
     */
    private static String quote(String value) {
        return JSONObject.quote(String.valueOf(value))
                .replace("%", "\\u0025")
                .replace("\u2028", "\\u2028")
                .replace("\u2029", "\\u2029");
    }
}

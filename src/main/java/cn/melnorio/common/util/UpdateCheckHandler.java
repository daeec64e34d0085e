/*
 * Parses the update descriptor fetched by AppUpdater.checkUpdate, a UTF-8 JSON object with url and
 * verCode fields, and decides whether to prompt. A newer server version opens the update dialog;
 * an equal or older one shows a no-update toast.
 */
package cn.melnorio.common.util;

import android.util.Log;
import android.widget.Toast;

import cn.melnorio.appinfo.AppInfo;
import cn.melnorio.yourfamily.R;

import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;
import org.apache.http.HttpStatus;
import org.json.JSONException;
import org.json.JSONObject;

class UpdateCheckHandler extends AsyncHttpResponseHandler
{
    final AppUpdater owner;

    UpdateCheckHandler(AppUpdater appUpdater)
    {
        super();
        owner = appUpdater;
    }
    @Override
     public void onSuccess(int statusCode, Header[] headers, byte[] binaryData) {
        // Any other status reaching onSuccess falls through without feedback.
        if (statusCode == HttpStatus.SC_OK) {
            try
            {
                String jsonData = new String(binaryData, "UTF-8");
                JSONObject json = new JSONObject(jsonData);
                // Stored before the version check, so the owner's download URL changes even when
                // no update is offered.
                owner.downloadUrl = json.getString("url");
                int serverVersion = json.getInt("verCode");
                // Example: server 12 against installed 11 prompts; 11 against 11 shows the toast.
                // A missing field throws JSONException, which is only logged.
                if (serverVersion > AppInfo.getVersionCode(owner.context))
                    owner.showUpdateDialog();
                else
                    Toast.makeText(owner.context, R.string.soft_update_no, Toast.LENGTH_SHORT).show();
            }
            catch (JSONException e)
            {
                Log.e(AppUpdater.LOG_TAG, e.getMessage());
            }
            catch (UnsupportedEncodingException e)
            {
                Log.e(AppUpdater.LOG_TAG, e.getMessage());
            }
        }
    }

    /**
     * Network failures show nothing to the user.
     */
    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] binaryData, Throwable error) {
    }
}

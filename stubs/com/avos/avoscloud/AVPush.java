/*
 * Stand-in for the app's cloud (its SDK and its server), kept in memory for the process.
 */
package com.avos.avoscloud;

import android.util.Log;

import org.json.JSONObject;

/**
 * A push to the installations its query finds. Delivery to devices is not rebuilt: each
 * installation's alert is written to the log under the tag AVPush.
 */
public class AVPush {

    private AVQuery<AVInstallation> query;
    private JSONObject data;
    private boolean pushToAndroid;

    public void setQuery(AVQuery<AVInstallation> query) {
        this.query = query;
    }

    public void setData(JSONObject data) {
        this.data = data;
    }

    public void setPushToAndroid(boolean pushToAndroid) {
        this.pushToAndroid = pushToAndroid;
    }

    public void sendInBackground(SendCallback callback) {
        for (AVInstallation installation : query.find()) {
            Log.i("AVPush", "to " + installation.getInstallationId() + ": " + data.optString("alert"));
        }
        callback.done(null);
    }
}

/*
 * Checks a downloaded splash description and starts a package update when the package is newer and
 * still in date. In the branch that logs MESSAGE_HTTP_END it parses the "result" JSON, compares
 * its ver with app.scfgVer and today's yyMMdd number with showDate, and passes the zip field to
 * app.updateSplash only when both tests pass.
 */
package cn.melnorio.yourfamily;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Splash图片更新
 */
class SplashUpdateHandler extends Handler {
    final cn.melnorio.yourfamily.SanpoApp app;

    SplashUpdateHandler(cn.melnorio.yourfamily.SanpoApp app) {
        this.app = app;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 7:
            Log.i(SanpoApp.TAG, "MESSAGE_HTTP_START");
            break;
        case 17:
            Log.i(SanpoApp.TAG, "MESSAGE_HTTP_ING");
            break;
        case 27:
            Log.i(SanpoApp.TAG, "MESSAGE_HTTP_END");
            try {
                String configString = msg.getData().getString("result");
                if (!configString.equals("")) {
                    JSONObject json = new JSONObject(configString);
                    int splash_version = json.getInt("ver");
                    String showDateString = json.getString("showDate");
                    int showDate;
                    if (!showDateString.equals("")) {
                        showDate = Integer.parseInt(showDateString);
                    } else {
                        // An empty showDate becomes 999999, which is above any yyMMdd value (the
                        // largest is 991231), so the date test always passes.
                        showDate = 999999;
                    }
                    // Read as an integer, yyMMdd keeps calendar order within one century, so a
                    // plain <= compares the days.
                    int today = Integer.parseInt(new SimpleDateFormat("yyMMdd")
                            .format(new Date(System.currentTimeMillis())));

                    // Both tests must pass: an equal or lower version, or a day after showDate,
                    // skips the download.
                    if (app.scfgVer < splash_version && today <= showDate) {
                        String zip = json.getString("zip");
                        app.updateSplash(zip);
                    }
                }
            } catch (JSONException e) {
                Log.e(SanpoApp.TAG, e.getMessage());
            }
            break;
        default:
            break;
        }
        super.handleMessage(msg);
    }
}

/*
 * Handles progress messages for the splash package. In the branch that logs MESSAGE_HTTP_END it
 * takes a zip path from the message's "result" string, unpacks it into AppInfo.imagesDirectory,
 * deletes the zip, then reads AppInfo.splashFile as JSON and copies its fields into
 * app.sharedPrefs. Every preference write goes through one editor that is committed only after the
 * whole JSON has been read, so a JSONException partway leaves every stored splash key unchanged.
 */
package cn.melnorio.yourfamily;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.melnorio.appinfo.AppInfo;
import cn.melnorio.common.util.FileUtils;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Splash配置更新
 */
class SplashConfigHandler extends Handler {
    final cn.melnorio.yourfamily.SanpoApp app;

    SplashConfigHandler(cn.melnorio.yourfamily.SanpoApp app) {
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
            String zipFile = msg.getData().getString("result");
            // An empty path skips all the work, including the preference update.
            if (!zipFile.equals("")) {
                // 解压Splash图片压缩包
                FileUtils.unzip(zipFile, AppInfo.imagesDirectory);
                // 删除Splash图片压缩包
                (new File(zipFile)).delete();
                // 读取Splash配置文件
                String configString = FileUtils.readTextFile(AppInfo.splashFile);
                // Empty config text leaves the stored preferences as they were, even though the
                // zip has already been unpacked and deleted at this point.
                if (!configString.equals("")) {
                    try {
                        // 解析json
                        JSONObject json = new JSONObject(configString);
                        // 保存Splash版本
                        SharedPreferences.Editor editor = app.sharedPrefs
                                .edit();
                        // ver is required: if it is missing, getInt throws, and the catch below
                        // drops every change made on this editor.
                        editor.putInt("splash_version", json.getInt("ver"));
                        // 系统默认
                        if (json.has("def")) {
                            // 解析def
                            JSONObject def = json.getJSONObject("def");
                            // 空字符串的处理
                            if (def.getString("name").equals("")) {
                                // An empty def name removes the key rather than storing an empty
                                // string.
                                editor.remove("splash_image_default");
                            } else {
                                editor.putString("splash_image_default",
                                        def.getString("name"));
                            }
                            // 等待时间
                            if (def.has("wait")) {
                                editor.putInt("splash_wait",
                                        def.getInt("wait"));
                            } else {
                                // With no wait entry the stored wait falls back to 3; if def
                                // itself is absent, splash_wait keeps whatever value it had
                                // before.
                                editor.putInt("splash_wait", 3);
                            }
                        }
                        // 广告
                        if (json.has("ad")) {
                            // 解析ad
                            JSONObject ad = json.getJSONObject("ad");
                            // The name field may list several images joined by commas, and the
                            // count stored below is the number of pieces, e.g. "a.png,b.png,c.png"
                            // gives 3. Any ad block sets splash_image_show to true, while a config
                            // with no ad block leaves every ad key untouched.
                            String splash_image = ad.getString("name");
                            // Splash图片显示
                            editor.putBoolean("splash_image_show", true);
                            // Splash图片
                            editor.putString("splash_image", splash_image);
                            // Splash图片数量
                            editor.putInt("splash_image_amount",
                                    splash_image.split(",").length);
                            // Splash图片显示日期
                            if (ad.has("date")) {
                                editor.putInt("splash_image_date",
                                        ad.getInt("date"));
                            } else {
                                // A missing date or btn entry removes the old value, so a previous
                                // ad's settings do not carry over to the new one.
                                editor.remove("splash_image_date");
                            }
                            // Splash图片按钮
                            if (ad.has("btn")) {
                                editor.putString("splash_button_btn",
                                        ad.getString("btn"));
                            } else {
                                editor.remove("splash_button_btn");
                            }
                        }
                        // commit writes synchronously and is reached only when all parsing above
                        // has succeeded.
                        editor.commit();
                    } catch (JSONException e) {
                        Log.e(SanpoApp.TAG, e.getMessage());
                    }

                }
            }

            break;
        default:
            break;
        }
        super.handleMessage(msg);
    }
}

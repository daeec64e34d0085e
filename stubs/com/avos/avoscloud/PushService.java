/*
 * Stand-in for the app's cloud (its SDK and its server), kept in memory for the process.
 */
package com.avos.avoscloud;

import android.content.Context;

import java.util.List;

public class PushService {

    @SuppressWarnings("unchecked")
    public static void subscribe(Context context, String channel, Class<?> activity) {
        List<String> channels = (List<String>) AVInstallation.getCurrentInstallation().get("channels");
        if (!channels.contains(channel)) {
            channels.add(channel);
        }
    }
}

/*
 * Stand-in for the app's cloud (its SDK and its server), kept in memory for the process.
 */
package com.avos.avoscloud;

import java.util.ArrayList;
import java.util.UUID;

/**
 * This device's installation, of class _Installation; its "channels" list holds the channels it
 * is subscribed to.
 */
public class AVInstallation extends AVObject {

    private static AVInstallation currentInstallation;

    private AVInstallation() {
        super("_Installation");
        put("installationId", UUID.randomUUID().toString());
        put("channels", new ArrayList<String>());
    }

    public static synchronized AVInstallation getCurrentInstallation() {
        if (currentInstallation == null) {
            currentInstallation = new AVInstallation();
        }
        return currentInstallation;
    }

    public String getInstallationId() {
        return getString("installationId");
    }

    public static AVQuery<AVInstallation> getQuery() {
        return new AVQuery<AVInstallation>("_Installation");
    }
}

/*
 * Stand-in for the app's cloud (its SDK and its server), kept in memory for the process.
 */
package com.avos.avoscloud;

import android.net.Uri;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * A file upload; saving stores it under a new objectId, and its URL points at the stored file.
 */
public class AVFile {

    static final Map<String, AVFile> FILES = new HashMap<String, AVFile>();

    private final String name;
    private final File file;
    private String objectId;

    private AVFile(String name, File file) {
        this.name = name;
        this.file = file;
    }

    public static AVFile withAbsoluteLocalPath(String name, String absoluteLocalFilePath) throws IOException {
        File file = new File(absoluteLocalFilePath);
        if (!file.isFile()) {
            throw new FileNotFoundException(absoluteLocalFilePath);
        }
        return new AVFile(name, file);
    }

    public void saveInBackground(SaveCallback callback) {
        synchronized (FILES) {
            if (objectId == null) {
                objectId = AVObject.newObjectId();
                FILES.put(objectId, this);
            }
        }
        callback.done(null);
    }

    public String getObjectId() {
        return objectId;
    }

    public String getUrl() {
        return Uri.fromFile(file).toString();
    }
}

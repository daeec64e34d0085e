/*
 * Stand-in for the app's cloud (its SDK and its server), kept in memory for the process.
 */
package com.avos.avoscloud;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A record of one class; saving gives it an objectId and createdAt and stores it with its class.
 */
public class AVObject {

    /** The stored objects of each class, oldest first. */
    static final Map<String, List<AVObject>> STORE = new HashMap<String, List<AVObject>>();
    private static long lastId;

    final String className;
    private final Map<String, Object> data = new HashMap<String, Object>();
    private String objectId;
    private Date createdAt;

    public AVObject(String className) {
        this.className = className;
    }

    public static AVObject createWithoutData(String className, String objectId) {
        AVObject pointer = new AVObject(className);
        pointer.objectId = objectId;
        return pointer;
    }

    static synchronized String newObjectId() {
        return String.format("%024x", ++lastId);
    }

    public void put(String key, Object value) {
        data.put(key, value);
    }

    public Object get(String key) {
        return data.get(key);
    }

    public String getString(String key) {
        return (String) data.get(key);
    }

    public int getInt(String key) {
        Object value = data.get(key);
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    public Date getDate(String key) {
        return (Date) data.get(key);
    }

    public boolean containsKey(String key) {
        return data.containsKey(key);
    }

    public String getObjectId() {
        return objectId;
    }

    /** The stored file that a _File pointer under key names. */
    public AVFile getAVFile(String key) {
        Object value = data.get(key);
        return value instanceof AVObject ? AVFile.FILES.get(((AVObject) value).objectId) : (AVFile) value;
    }

    public void saveInBackground(SaveCallback callback) {
        save();
        callback.done(null);
    }

    synchronized void save() {
        if (objectId == null) {
            objectId = newObjectId();
            createdAt = new Date();
            synchronized (STORE) {
                List<AVObject> objects = STORE.get(className);
                if (objects == null) {
                    objects = new ArrayList<AVObject>();
                    STORE.put(className, objects);
                }
                objects.add(this);
            }
        }
    }

    /** A field as queries see it: createdAt and objectId are fields too. */
    Object value(String key) {
        if (key.equals("createdAt")) {
            return createdAt;
        }
        return key.equals("objectId") ? objectId : data.get(key);
    }
}

/*
 * Stand-in for the app's cloud (its SDK and its server), kept in memory for the process.
 */
package com.avos.avoscloud;

import java.util.ArrayList;
import java.util.List;

/**
 * A user of class _User; logging in makes it the current user.
 */
public class AVUser extends AVObject {

    /**
     * Held only in memory, so a new process starts signed out, whereas the SDK keeps the current
     * user on disk across restarts.
     */
    static AVUser currentUser;

    private String password;

    public AVUser() {
        super("_User");
    }

    public static AVUser getCurrentUser() {
        return currentUser;
    }

    public String getMobilePhoneNumber() {
        return getString("mobilePhoneNumber");
    }

    public void setMobilePhoneNumber(String mobilePhoneNumber) {
        put("mobilePhoneNumber", mobilePhoneNumber);
    }

    public void setUsername(String username) {
        put("username", username);
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * Checks for duplicates, saves and calls back before returning, on the calling thread, whereas
     * the SDK signs up on the server and calls back later.
     */
    public void signUpInBackground(SignUpCallback callback) {
        AVException error = null;
        synchronized (STORE) {
            if (find("mobilePhoneNumber", getMobilePhoneNumber()) != null) {
                error = new AVException(214, "Mobile phone number has already been taken.");
            } else if (find("username", getString("username")) != null) {
                error = new AVException(202, "Username has already been taken.");
            } else {
                save();
            }
        }
        callback.done(error);
    }

    public static void logInInBackground(String username, String password, LogInCallback callback) {
        AVUser user = find("username", username);
        if (user == null) {
            callback.done(null, new AVException(211, "Could not find user."));
        } else if (!user.password.equals(password)) {
            callback.done(null, new AVException(210, "The username and password mismatch."));
        } else {
            currentUser = user;
            callback.done(user, null);
        }
    }

    public static void requestPasswordResetBySmsCodeInBackground(String mobile, RequestMobileCodeCallback callback) {
        if (find("mobilePhoneNumber", mobile) == null) {
            callback.done(new AVException(213, "Could not find user with that phone number."));
        } else {
            AVOSCloud.sendSmsCode(mobile, "reset password");
            callback.done(null);
        }
    }

    /** The code names the user: the one whose mobile it was sent to. */
    public static void resetPasswordBySmsCodeInBackground(String code, String password, UpdatePasswordCallback callback) {
        for (AVUser user : users()) {
            if (AVOSCloud.takeSmsCode(user.getMobilePhoneNumber(), code)) {
                user.password = password;
                callback.done(null);
                return;
            }
        }
        callback.done(new AVException(603, "Invalid SMS code."));
    }

    private static AVUser find(String key, Object value) {
        for (AVUser user : users()) {
            if (value != null && value.equals(user.get(key))) {
                return user;
            }
        }
        return null;
    }

    private static List<AVUser> users() {
        List<AVUser> users = new ArrayList<AVUser>();
        synchronized (STORE) {
            List<AVObject> stored = STORE.get("_User");
            if (stored != null) {
                for (AVObject object : stored) {
                    users.add((AVUser) object);
                }
            }
        }
        return users;
    }
}

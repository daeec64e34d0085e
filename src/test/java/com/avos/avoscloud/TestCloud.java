package com.avos.avoscloud;

/**
 * Test helper: the cloud stand-in lives as long as the test JVM, so each test starts it empty.
 */
public class TestCloud {

    /** Forgets every object, file and user, but this device's installation; nobody is signed in. */
    public static void reset() {
        synchronized (AVObject.STORE) {
            AVObject.STORE.keySet().retainAll(java.util.Collections.singleton("_Installation"));
        }
        AVFile.FILES.clear();
        AVUser.currentUser = null;
    }

    /** Registers a user whose username is its mobile, as the app does. */
    public static AVUser register(String mobile, String password, String nickname) {
        AVUser user = new AVUser();
        user.setUsername(mobile);
        user.setMobilePhoneNumber(mobile);
        user.setPassword(password);
        user.put("nickname", nickname);
        user.save();
        return user;
    }

    public static AVUser signIn(String mobile, String password, String nickname) {
        AVUser.currentUser = register(mobile, password, nickname);
        return AVUser.currentUser;
    }
}

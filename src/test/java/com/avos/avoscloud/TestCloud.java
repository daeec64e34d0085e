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
}

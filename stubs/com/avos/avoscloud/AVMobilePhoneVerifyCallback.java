/*
 * Stand-in for the app's cloud (its SDK and its server), kept in memory for the process.
 */
package com.avos.avoscloud;

public abstract class AVMobilePhoneVerifyCallback {

    public abstract void done(AVException e);
}

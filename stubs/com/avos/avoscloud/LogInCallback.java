/*
 * Stand-in for the app's cloud (its SDK and its server), kept in memory for the process.
 */
package com.avos.avoscloud;

public abstract class LogInCallback {

    public abstract void done(AVUser user, AVException e);
}

/*
 * Stand-in for the app's cloud (its SDK and its server), kept in memory for the process.
 */
package com.avos.avoscloud;

public class AVException extends Exception {

    private final int code;

    public AVException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}

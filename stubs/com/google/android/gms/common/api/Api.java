/*
 * Stand-in for Google's app indexing service: it only keeps state, nothing is sent anywhere.
 */
package com.google.android.gms.common.api;

public final class Api {

    private final String name;

    public Api(String name) {
        this.name = name;
    }
}

/*
 * Stand-in for Google's app indexing service: it only keeps state, nothing is sent anywhere.
 */
package com.google.android.gms.appindexing;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.ArrayList;
import java.util.List;

/** Keeps the names of the actions that are started and not yet ended. */
public final class AppIndexApi {

    private final List<String> started = new ArrayList<String>();

    public void start(GoogleApiClient client, Action action) {
        started.add(action.name);
    }

    public void end(GoogleApiClient client, Action action) {
        started.remove(action.name);
    }
}

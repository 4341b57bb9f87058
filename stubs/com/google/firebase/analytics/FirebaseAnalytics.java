// Stand-in for Firebase Analytics (not served here): logged events are kept in memory, in the static EVENTS list, instead of being sent.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Pair;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class FirebaseAnalytics {

    /** Every event logged in this process, oldest first, as (event name, parameters). */
    public static final List<Pair<String, Bundle>> EVENTS = Collections.synchronizedList(new ArrayList<Pair<String, Bundle>>());

    private static FirebaseAnalytics instance;

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        EVENTS.add(new Pair<>(name, params == null ? new Bundle() : new Bundle(params)));
    }
}

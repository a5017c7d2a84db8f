/*
 * Stand-in for Firebase Analytics (not served here; Firebase's servers are not here either): each
 * logged event is kept, with its parameters, in the order logged.
 */
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Pair;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FirebaseAnalytics {
    public static class Event {
        public static final String LEVEL_START = "level_start";
        public static final String LEVEL_END = "level_end";
        public static final String SELECT_CONTENT = "select_content";
        public static final String UNLOCK_ACHIEVEMENT = "unlock_achievement";
    }

    public static class Param {
        public static final String LEVEL_NAME = "level_name";
        public static final String SUCCESS = "success";
        public static final String ITEM_ID = "item_id";
        public static final String CONTENT_TYPE = "content_type";
        public static final String ACHIEVEMENT_ID = "achievement_id";
    }

    private static FirebaseAnalytics instance = null;

    private final List<Pair<String, Bundle>> loggedEvents = Collections.synchronizedList(new ArrayList<Pair<String, Bundle>>());

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        loggedEvents.add(new Pair<String, Bundle>(name, params == null ? new Bundle() : new Bundle(params)));
    }

    /** Every event logged so far: its name and its parameters. */
    public List<Pair<String, Bundle>> getLoggedEvents() {
        return loggedEvents;
    }
}

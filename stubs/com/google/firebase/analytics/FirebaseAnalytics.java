/*
 * Stand-in for Firebase Analytics: one instance, an instance id made once and kept, and a record
 * of each event logged.
 */
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class FirebaseAnalytics {

    private static FirebaseAnalytics instance;

    public final List<Map.Entry<String, Bundle>> events = new ArrayList<>();
    private final String firebaseInstanceId = UUID.randomUUID().toString();

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public String getFirebaseInstanceId() {
        return firebaseInstanceId;
    }

    public void logEvent(String name, Bundle params) {
        events.add(new AbstractMap.SimpleEntry<>(name, params));
    }
}

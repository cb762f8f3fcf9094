/*
 * Stand-in for Firebase Crashlytics: an outside crash-reporting service that can't be had here. It
 * records the calls the app makes, in order, and sends nothing.
 */
package com.google.firebase.crashlytics;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class FirebaseCrashlytics {

    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    /** The calls made so far, one line each: "<method> <arguments>". */
    public final List<String> calls = new CopyOnWriteArrayList<>();

    private FirebaseCrashlytics() {
    }

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void setUserId(String identifier) {
        calls.add("setUserId " + identifier);
    }

    public void log(String message) {
        calls.add("log " + message);
    }

    public void setCustomKey(String key, int value) {
        calls.add("setCustomKey " + key + "=" + value);
    }

    public void setCustomKey(String key, String value) {
        calls.add("setCustomKey " + key + "=" + value);
    }

    public void recordException(Throwable throwable) {
        calls.add("recordException " + throwable);
    }
}

/*
 * Stand-in for the AppMetrica (YandexMetrica) analytics SDK: an outside analytics service that can't be
 * had here. It records the calls the app makes, in order, and sends nothing.
 */
package com.yandex.metrica;

import android.app.Application;
import android.content.Context;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class YandexMetrica {

    /** The calls made so far, one line each: "<method> <arguments>". */
    public static final List<String> calls = new CopyOnWriteArrayList<>();

    private YandexMetrica() {
    }

    public static void activate(Context context, YandexMetricaConfig config) {
        calls.add("activate " + config.apiKey);
    }

    public static void enableActivityAutoTracking(Application application) {
        calls.add("enableActivityAutoTracking");
    }

    public static void setUserProfileID(String profileId) {
        calls.add("setUserProfileID " + profileId);
    }

    public static void reportEvent(String eventName, Map<String, Object> attributes) {
        calls.add("reportEvent " + eventName + " " + attributes);
    }

    public static void reportError(String message, Throwable error) {
        calls.add("reportError " + message + " " + error);
    }
}

/*
 * Stand-in for the AppsFlyer SDK. It keeps what the app hands it (dev key, listeners, debug flag),
 * records each launch and event, and answers request listeners with success. Attribution and
 * deep-link results come from AppsFlyer's server, absent here: tests hand them to the kept
 * listeners.
 */
package com.appsflyer;

import android.content.Context;

import com.appsflyer.attribution.AppsFlyerRequestListener;
import com.appsflyer.deeplink.DeepLinkListener;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class AppsFlyerLib {

    private static final AppsFlyerLib instance = new AppsFlyerLib();

    public String devKey;
    public AppsFlyerConversionListener conversionListener;
    public DeepLinkListener deepLinkListener;
    public boolean debugLog;
    /** The dev key of each launch. */
    public final List<String> launches = new ArrayList<>();
    public final List<Map.Entry<String, Map<String, Object>>> events = new ArrayList<>();
    private String appsFlyerUID;

    public static AppsFlyerLib getInstance() {
        return instance;
    }

    public AppsFlyerLib init(String devKey, AppsFlyerConversionListener conversionListener, Context context) {
        this.devKey = devKey;
        this.conversionListener = conversionListener;
        return this;
    }

    public void start(Context context, String devKey, AppsFlyerRequestListener listener) {
        launches.add(devKey);
        // Reports success at once, on the caller's thread; the real SDK answers after its request
        // to AppsFlyer's server.
        listener.onSuccess();
    }

    public void subscribeForDeepLink(DeepLinkListener deepLinkListener) {
        this.deepLinkListener = deepLinkListener;
    }

    public void setDebugLog(boolean debugLog) {
        this.debugLog = debugLog;
    }

    public synchronized String getAppsFlyerUID(Context context) {
        if (appsFlyerUID == null) {
            appsFlyerUID = UUID.randomUUID().toString();
        }
        return appsFlyerUID;
    }

    public void logEvent(Context context, String eventName, Map<String, Object> eventValues, AppsFlyerRequestListener listener) {
        events.add(new AbstractMap.SimpleEntry<>(eventName, eventValues));
        listener.onSuccess();
    }
}

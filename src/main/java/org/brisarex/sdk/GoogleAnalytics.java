/*
 * Wraps Firebase Analytics and the advertising-id lookup for native code. init must run before
 * getFirebaseInstanceId or logEvent, since both use the FirebaseAnalytics instance it stores.
 * getAdvertiserID does the lookup on a new background thread and returns the result on the GL
 * thread. logEvent turns a JSON object into a Bundle on the GL thread and then logs it.
 */
package org.brisarex.sdk;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.IOException;
import java.util.Iterator;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONException;
import org.json.JSONObject;

public class GoogleAnalytics {
    private static FirebaseAnalytics mFirebaseAnalytics;
    private static final String TAG = "GoogleAnalytics";
    public static Context context;

    public static native void getAdvertiserIDCallBack(final String id);

    public static void init(Context context1) {
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context1);
    }

    public static String getFirebaseInstanceId() {
        return mFirebaseAnalytics.getFirebaseInstanceId();
    }

    //获取Android广告id
    public static void getAdvertiserID()
    {
        // The lookup blocks, so it runs on its own thread, and the result is posted to the GL
        // thread afterwards. If one of the three caught exceptions occurs, adId stays empty and
        // native code is still called, with an empty string.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String adId = "";
                AdvertisingIdClient.Info adInfo =  null;
                try {
                    adInfo = AdvertisingIdClient.getAdvertisingIdInfo(Cocos2dxHelper.getActivity());
                    adId = adInfo.getId();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (GooglePlayServicesNotAvailableException e) {
                    e.printStackTrace();
                } catch (GooglePlayServicesRepairableException e) {
                    e.printStackTrace();
                }
                // Copied into a final local so that the inner runnable can capture it.
                final String fID = adId;
                Cocos2dxHelper.runOnGLThread(new Runnable() {
                    @Override
                    public void run() { getAdvertiserIDCallBack(fID); }
                    });
            }}).start();
    }

    //发送打点事件
    public static void logEvent(final String strEventName, final String strEventJson) {
        Log.i(TAG, strEventName + ": " + strEventJson);
        Cocos2dxHelper.runOnGLThread(new Runnable() {
                                                 @Override
                                                 public void run() {
                                                     try {
                                                         // Only Integer, String, Double and Boolean values
                                                         // are copied; other values, such as Long, nested
                                                         // objects, arrays and JSON null, are dropped without
                                                         // a message. For example,
                                                         // {"level":3,"name":"a","big":10000000000} gives
                                                         // level and name, but big parses as a Long and is
                                                         // left out. Invalid JSON is only printed, so no
                                                         // event is logged.
                                                         JSONObject jsonObject = new JSONObject(strEventJson);
                                                         Bundle bundle= new Bundle();
                                                         Iterator<String> iterator = jsonObject.keys();
                                                         while (iterator.hasNext()) {
                                                             String key = iterator.next();
                                                             Object value = jsonObject.get(key);
                                                             if (value instanceof Integer) {
                                                                 bundle.putInt(key, ((Integer) value).intValue());
                                                             } else if (value instanceof String) {
                                                                 bundle.putString(key, (String) value);
                                                             } else if (value instanceof Double) {
                                                                 bundle.putDouble(key, ((Double) value).doubleValue());
                                                             } else if (value instanceof Boolean) {
                                                                 bundle.putBoolean(key, ((Boolean) value));
                                                             }
                                                         }

                                                         Log.i(TAG, strEventName + ": " + bundle);
                                                         mFirebaseAnalytics.logEvent(strEventName, bundle);
                                                     } catch (JSONException e) {

                                                         e.printStackTrace();
                                                     }
                                                 }
                                             });
    }
}

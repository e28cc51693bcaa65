/*
 * Wraps the AppsFlyer SDK: init registers conversion and deep-link listeners and starts tracking,
 * and each listener caches its latest payload as a string and forwards it to native code. The
 * three cached strings are keyed by the type codes install=1, open=2 and deeplink=3, which native
 * code also passes to getReferringParams to ask for a cached value again. Native callbacks are
 * posted to the GL thread, and null data is never forwarded. init must run first, since start,
 * getAppsFlyerId and logEvent read the app field it sets.
 */
package org.brisarex.sdk;

import android.app.Application;
import android.util.Log;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.appsflyer.attribution.AppsFlyerRequestListener;
import com.appsflyer.deeplink.DeepLink;
import com.appsflyer.deeplink.DeepLinkListener;
import com.appsflyer.deeplink.DeepLinkResult;
import com.bggame.bigwingame.R;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lua.AppActivity;
import org.json.JSONException;
import org.json.JSONObject;

public class AppsflyerSdk {
    private static final String TAG = "AppsflyerSdk";
    /**
     * Set by init; start, getAppsFlyerId and logEvent read it.
     */
    protected static Application app;

    // getReferringParams
    private static final int install = 1;
    private static final int open = 2;
    private static final int deeplink = 3;
    /**
     * Each holds the toString of the last payload of its kind, or null until that listener fires;
     * a later payload overwrites the earlier one.
     */
    private static String installInfo = null;
    private static String openInfo = null;
    private static String deepLinkInfo = null;

    public static void init(Application application) {
        app = application;

        // The dev key comes from a string resource, and start reads the same resource again.
        String devKey = app.getResources().getString(R.string.Appsflyer_dev_key);
        AppsFlyerLib.getInstance().init(devKey, new AppsFlyerConversionListener() {
            @Override
            public void onConversionDataSuccess(Map<String, Object> conversionDataMap) {
                try {
                    Log.i(TAG, "onConversionDataSuccess :" + conversionDataMap.toString());

                    // Stored as Map.toString output, such as "{key=value, other=value}", not as
                    // JSON, so native code receives the Java map format.
                    installInfo = conversionDataMap.toString();
                    onGetReferringParamsCallback(installInfo, install);

                } catch (Exception e) {
                    Log.d(TAG, "onConversionDataSuccess error");
                }
            }

            @Override
            public void onConversionDataFail(String errorMessage) {
                Log.i(TAG, "onConversionDataFail :" + errorMessage);
            }

            @Override
            public void onAppOpenAttribution(Map<String, String> conversionDataMap) {
                try {
                    Log.i(TAG, "onAppOpenAttribution :" + conversionDataMap.toString());

                    openInfo = conversionDataMap.toString();
                    onGetReferringParamsCallback(openInfo, open);

                } catch (Exception e) {
                    Log.d(TAG, "onAppOpenAttribution error");
                }
            }

            @Override
            public void onAttributionFailure(String errorMessage) {
                Log.i(TAG, "onAttributionFailure :" + errorMessage);
            }
        }, app);

        //启动Appsflyer
        start();

        //处理Appsflyer 深度链接功能
        AppsFlyerLib.getInstance().subscribeForDeepLink(new DeepLinkListener() {
            @Override
            public void onDeepLinking(DeepLinkResult deepLinkResult) {
                // Only FOUND caches and forwards data; NOT_FOUND and errors just log and leave
                // deepLinkInfo unchanged.
                DeepLinkResult.Status dlStatus = deepLinkResult.getStatus();
                if (dlStatus == DeepLinkResult.Status.FOUND) {
                    Log.d(TAG, "Deep link found");

                    DeepLink deepLinkObj = deepLinkResult.getDeepLink();
                    try {
                        Log.d(TAG, "The DeepLink data is: " + deepLinkObj.toString());
                        deepLinkInfo = deepLinkObj.toString();
                        onGetReferringParamsCallback(deepLinkInfo, deeplink);

                    } catch (Exception e) {
                        // A null deep link makes toString throw, so the method returns here,
                        // before the isDeferred check.
                        Log.d(TAG, "DeepLink data came back null");
                        return;
                    }

                    // An example for using is_deferred
                    if (deepLinkObj.isDeferred() == true) {
                        Log.d(TAG, "This is a deferred deep link");
                    } else {
                        Log.d(TAG, "This is a direct deep link");
                    }


                } else if (dlStatus == DeepLinkResult.Status.NOT_FOUND) {
                    Log.d(TAG, "Deep link not found");
                } else {
                    // Dlresult is an error
                    DeepLinkResult.Error dlError = deepLinkResult.getError();
                    Log.d(TAG, "There was an error getting Deep Link data: " + dlError.toString());
                }
            }
        });
    }

    //启动Appsflyer
    public static void start() {
        // Reads the same dev-key resource as init; app must already be set, so start cannot run
        // before init.
        String devKey = app.getResources().getString(R.string.Appsflyer_dev_key);
        AppsFlyerLib.getInstance().start(app, devKey, new AppsFlyerRequestListener() {
            @Override
            public void onSuccess() {
                Log.d(TAG, "Launch sent successfully, got 200 response code from server");
            }

            @Override
            public void onError(int errorCode, String errorDescription) {
                Log.d(TAG, "Launch failed to be sent:\n" +
                        "Error code: " + errorCode + "\n"
                        + "Error description: " + errorDescription);
            }
        });
    }

    //开启或关闭 Appsflyer 调试日志
    public static void setDebugLog(boolean isDebug) {
        AppsFlyerLib.getInstance().setDebugLog(isDebug);
    }

    public static String getAppsFlyerId() {
        return AppsFlyerLib.getInstance().getAppsFlyerUID(app);
    }

    /**
     * An unknown type code leaves info null, and so does a kind whose listener has not fired yet;
     * onGetReferringParamsCallback drops a null, so native code gets no reply. For example,
     * getReferringParams(2) before any app-open attribution sends nothing.
     */
    public static void getReferringParams(int type){
        String info = null;
        switch (type){
            case install:
                info = installInfo;
                break;
            case open:
                info = openInfo;
                break;
            case deeplink:
                info = deepLinkInfo;
                break;
        }
        onGetReferringParamsCallback(info, type);
    }

    public static native void onReferringParamsCallBack(String readInfo, int type);
    /**
     * A null info returns at once; otherwise the native call is posted to the GL thread of the
     * current AppActivity instance.
     */
    public static void onGetReferringParamsCallback(final String info, final int type) {
        if (info == null){
            return;
        }
        AppActivity.getInstance().runOnGLThread(new java.lang.Runnable() {
            @Override
            public void run() {
                onReferringParamsCallBack(info, type);
            }
        });
    }

    //发送打点事件
    public static void logEvent(final String strEventName, final String strEventJson) {
        // strEventJson is parsed on the GL thread, and invalid JSON is only printed, so no event
        // is sent. Values go into the map as JSONObject holds them, so nested objects stay
        // JSONObject or JSONArray instances.
        Log.i(TAG, strEventName + ": " + strEventJson);
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonObject = new JSONObject(strEventJson);

                    Map<String, Object> eventValue = new HashMap<>();
                    Iterator<String> iterator = jsonObject.keys();
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        Object value = jsonObject.get(key);
                        eventValue.put(key, value);
                    }

                    AppsFlyerLib.getInstance().logEvent(app, strEventName, eventValue, new AppsFlyerRequestListener() {
                        @Override
                        public void onSuccess() {
                            Log.d(TAG, "Event sent successfully");
                        }

                        @Override
                        public void onError(int errorCode, String errorDescription) {
                            Log.d(TAG, "Event failed to be sent:\n" +
                                    "Error code: " + errorCode + "\n"
                                    + "Error description: " + errorDescription);
                        }
                    });

                } catch (JSONException e) {

                    e.printStackTrace();
                }
            }
        });
    }
}

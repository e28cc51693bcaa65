/*
 * Connects to the Play install-referrer service and reports the result to native code.
 * startConnection reports a response code to the listener: for OK and any code not listed, the
 * referrer details are read and turned into a JSON string, while FEATURE_NOT_SUPPORTED and
 * SERVICE_UNAVAILABLE report an empty string. Each result and each disconnect is passed to the
 * native methods on the GL thread through _appactivity, so init must run before startConnect. The
 * client lives in a static field, so getReferrerDetails and endConnection act on the last
 * connection started.
 */
package org.brisarex.referrerclient;

import android.util.Log;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;

import org.cocos2dx.lua.AppActivity;
import org.json.JSONObject;

public class ReferrerClient {

    private static final String TAG = "ReferrerClient";

    public static InstallReferrerClient referrerClient;
    public static org.cocos2dx.lua.AppActivity _appactivity;

    public static native void onReferrerConnectStatus(int responseCode, String result);
    public static native void onReferrerDisconnect();

    public static void init(final org.cocos2dx.lua.AppActivity activity) {
        _appactivity = activity;
    }

    // 接入InstallReferrerClient
    public static void startConnect() {

        // Each call builds a new client and overwrites referrerClient.
        referrerClient = InstallReferrerClient.newBuilder(_appactivity).build();
        referrerClient.startConnection(new InstallReferrerStateListener() {
            @Override
            public void onInstallReferrerSetupFinished(int responseCode) {
                Log.i(TAG, "referrerClient:" + responseCode);
                switch (responseCode) {
                    case InstallReferrerClient.InstallReferrerResponse.OK:
                        // Connection established.
                        Log.i(TAG, "onReferrerConnectStatus:" + responseCode);
                        connectCallback(responseCode, getReferrerDetails());
                        break;
                    case InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED:
                        // API not available on the current Play Store app.
                        connectCallback(responseCode, "");
                        break;
                    case InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE:
                        // Connection couldn't be established.
                        connectCallback(responseCode, "");
                        break;
                    // Codes other than the three handled above still try to read the details; if
                    // that read throws, the native side gets an empty string.
                    default:
                        connectCallback(responseCode, getReferrerDetails());
                        break;
                }
            }

            @Override
            public void onInstallReferrerServiceDisconnected() {
                disconnectCallback();
            }
        });
    }    

    public static void endConnection() {
        if (referrerClient != null) {
            referrerClient.endConnection();
        }
    }

    /**
     * Returns an empty string when there is no client or the read throws, so callers never get
     * null.
     */
    public static String getReferrerDetails(){
        if (referrerClient == null)
            return "";
        try {
            ReferrerDetails response = referrerClient.getInstallReferrer();
            return getResultJson(response);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * A null response still gives the text of an empty JSON object rather than an empty string. A
     * non-null one gives referrerUrl, the click and install-begin times in seconds, and the
     * instant-launch flag.
     */
    private static String getResultJson(ReferrerDetails resp) {
        try {
            JSONObject retObject = new JSONObject();
            if(resp!=null){
                String referrerUrl = resp.getInstallReferrer();
                long referrerClickTime = resp.getReferrerClickTimestampSeconds();
                long appInstallTime = resp.getInstallBeginTimestampSeconds();
                boolean instantExperienceLaunched = resp.getGooglePlayInstantParam();
                retObject.put("referrerUrl", referrerUrl);
                retObject.put("referrerClickTime", referrerClickTime);
                retObject.put("appInstallTime", appInstallTime);
                retObject.put("instantExperienceLaunched", instantExperienceLaunched);
            }
            return retObject.toString();
        } catch (Exception e) {
            Log.e(TAG,"getResultJson error");
            e.printStackTrace();
            return "";
        }
    }



    /**
     * The native callback is posted so that it runs on the engine's GL thread, not on the thread
     * that delivered the listener event; disconnectCallback does the same.
     */
    public static void connectCallback(final int responseCode,  final String referrerDetails) {
        _appactivity.runOnGLThread(new java.lang.Runnable() {
            @Override
            public void run() {
                onReferrerConnectStatus(responseCode, referrerDetails);
            }
        });
    }
    public static void disconnectCallback() {
        _appactivity.runOnGLThread(new java.lang.Runnable() {
            @Override
            public void run() {
                onReferrerDisconnect();
            }
        });
    }
}

/*
 * Static helpers that the Cocos2d-x Lua game calls to read device and locale facts, set the screen
 * orientation, derive a stable device id and fetch the advertising id. The getters here mostly
 * catch errors and return an empty string or false instead of throwing. getOperators and getGAID
 * read _activity, so init must run before them, while getDeviceID and getAndroidID take the
 * activity from Cocos2dxHelper. getDeviceID caches its result in the static uuid field and in a
 * shared-preferences file, so later calls and later launches get the same id.
 */
package org.brisarex.deviceinfo;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.icu.util.TimeZone;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;

import java.io.IOException;
import java.util.Locale;
import java.util.UUID;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lua.AppActivity;

public class DeviceInfo {

    final static String TAG = "DeviceInfo";

    /**
     * Returns a fixed string rather than asking the context, so the value does not follow the
     * installed application id; getRealPackageName returns the same string.
     */
    public static String getPackageName() {
        return "com.bggame.bigwingame";
    }

    public static String getRealPackageName() {
        return "com.bggame.bigwingame";
    }

    public static String getVersionCode() {
        return Cocos2dxHelper.getVersionCode();
    }

    /**
     * Each branch makes two requests in turn, and the second, sensor-based one stays in force, so
     * the screen can still turn between both portrait or both landscape directions.
     */
    public static void setScreenPortrait(boolean portrait) {
        if (portrait) {
            AppActivity.getInstance().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            AppActivity.getInstance().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        } else {
            AppActivity.getInstance().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            AppActivity.getInstance().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
    }

    // 获取国家
    public static String getDeviceCountry() {
        // An empty string is returned when the default locale has no country or when the lookup
        // throws; unlike the other getters, the failure is not logged.
        String deviceCountry = "";
        try {
            deviceCountry = Locale.getDefault().getCountry();
        } catch (Exception e) {}

        return deviceCountry;
    }

    // 获取语言
    public static String getDeviceLanguage() {
        String language = "";
        try {
            language = Locale.getDefault().getLanguage();
        } catch (Exception e) {
            Log.i(TAG, "get DeviceLanguage error");
        }
        return language;
    }

    // 获取设备型号
    public static String getDeviceModel() {
        String model = "";
        try {
            model = Build.MODEL;
        } catch (Exception e) {
            Log.i(TAG, "get DeviceModel error");
        }
        return model;
    }

    // 获取操作系统版本
    public static String getOSVersion() {
        String osVersion = "";
        try {
            osVersion = Build.VERSION.RELEASE;
        } catch (Exception e) {
            Log.i(TAG, "get OSVersion error");
        }
        return osVersion;
    }

    /**
     * Reads ANDROID_ID through the Cocos2dxHelper activity and logs it on each call; the value is
     * neither cached nor stored, unlike getDeviceID.
     */
    public static String getAndroidID() {
        String android_id = "";

        ContextWrapper contextWrapper = Cocos2dxHelper.getActivity();
        SharedPreferences prefs = contextWrapper.getApplicationContext().getSharedPreferences(PREFS_FILE, 0);

        android_id = Settings.Secure.getString(contextWrapper.getContentResolver(), Settings.Secure.ANDROID_ID);
        Log.i(TAG, "AndroidID为:$androidID" + android_id);
        return android_id;
    }

    /**
     * Process-wide cache for getDeviceID; null until the first call fills it.
     */
    protected static String uuid;

    /**
     * PREFS_FILE and PREFS_DEVICE_ID name the preferences file and key that keep the derived id
     * across launches.
     */
    protected static final String PREFS_FILE = "gank_device_id.xml";
    protected static final String PREFS_DEVICE_ID = "gank_device_id";

    // 获取Device_id
    public static String getDeviceID() {
        // Sources are tried in order: the stored value, then a name-based UUID from ANDROID_ID,
        // then one from the telephony device id, then a random UUID. A name-based UUID is
        // deterministic: the same ANDROID_ID always gives the same version-3 UUID, so clearing the
        // prefs gives the same id back unless the random path was taken.
        if (uuid == null) {
            Activity activity = Cocos2dxHelper.getActivity();
            SharedPreferences prefs = activity.getApplicationContext().getSharedPreferences(PREFS_FILE, 0);
            String id = prefs.getString(PREFS_DEVICE_ID, null);

            if (id != null) {
                // Use the ids previously computed and stored in the prefs file
                uuid = id;
            } else {
                String androidId = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
                final String ANDROID_ID_SDK_EMULATOR = "9774d56d682e549c";

                try {
                    // A null androidId passes this test, and its getBytes call then throws, so the
                    // catch below gives a random UUID.
                    if (!ANDROID_ID_SDK_EMULATOR.equals(androidId)) {
                        uuid = UUID.nameUUIDFromBytes(androidId.getBytes("utf8")).toString();
                    } else {
                        String deviceId = ((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
                        // A null device id also leads to a random UUID, which only the prefs file
                        // keeps stable afterwards.
                        uuid = deviceId != null ? UUID.nameUUIDFromBytes(deviceId.getBytes("utf8")).toString() : UUID.randomUUID().toString();
                    }
                } catch (Exception e) {
                    // No ANDROID_ID, or the telephony id is denied: fall back to a random UUID too.
                    uuid = UUID.randomUUID().toString();
                }

                // Uses commit, which writes synchronously, so the id is on disk before it is
                // returned.
                prefs.edit().putString(PREFS_DEVICE_ID, uuid).commit();
            }
        }

        return uuid;
    }

    // 获取时区
    public static String getTimeOffset() {
        // Returns the short display name of the default zone with the daylight flag set, not a
        // numeric offset in minutes or hours.
        return TimeZone.getDefault().getDisplayName(true, TimeZone.SHORT);
    }

    /**
     * Returns the SIM operator string, which holds the mobile country and network codes, or an
     * empty string when it is empty; it uses the _activity set by init.
     */
    public static String getOperators() {
        Log.i("IMSIgetOperators", "begin");
        TelephonyManager telephonyManager = (TelephonyManager) _activity.getSystemService(Context.TELEPHONY_SERVICE);
        String simOperator = telephonyManager.getSimOperator();
        Log.i("IMSIgetOperators", simOperator);
        if (simOperator != null && !simOperator.equals("")) {
            return simOperator;
        }
        return "";
    }

    /**
     * True only when the external storage state is exactly MEDIA_MOUNTED; a read-only mount or an
     * exception gives false.
     */
    public static boolean externalMemoryAvailable() {
        boolean MEMORYAvailable = false;
        try {
            MEMORYAvailable = android.os.Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        } catch (Exception e) {
            Log.i(TAG, "sd is wrong");
        }

        return MEMORYAvailable;
    }

    /**
     * Set by init and read by getOperators and getGAID; null until init runs.
     */
    public static AppActivity _activity = null;
    public static ContentResolver _contentResolve = null;

    /**
     * Implemented in native code; getGAID calls it on the GL thread with the advertising id.
     */
    public static native void gaidCallBack(String gaid);

    public static void init(final AppActivity activity) {
        _activity = activity;
    }

    /**
     * The blocking advertising-id lookup runs inside a runnable posted to the GL thread, not on
     * the caller's thread. Only a successful lookup reaches gaidCallBack; on failure the error is
     * logged and the native side receives no call at all.
     */
    public static void getGAID() {
        Cocos2dxHelper.runOnGLThread(new java.lang.Runnable() {
            @Override
            public void run()
            {
                String error = null;
                AdvertisingIdClient.Info adInfo = null;
                try {
                    adInfo = AdvertisingIdClient.getAdvertisingIdInfo(_activity);
                }
                catch (GooglePlayServicesNotAvailableException e) {
                    error = "GooglePlayServicesNotAvailableException";
                } catch (IOException e) {
                    error = "IOException";
                } catch (Exception e) {
                    error = "Exception:" + e.toString();
                }

                if (adInfo != null) {
                    final String id = adInfo.getId();
                    Log.e("getGAID", "gaid:" + id);
                    gaidCallBack(id);
                    return;
                }

                if (error != null) {
                    Log.e("getGAID", error);
                }
            }
        });
    }
}

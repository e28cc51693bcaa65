/*
 * Every test in the document reads its results from calls and clears it during setup. Each nested
 * class shadows one bridge class, and each of its methods passes its arguments to reached in the
 * order the native method takes them.
 */
package org.cocos2dx.lua;

import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.brisarex.deviceinfo.DeviceInfo;
import org.brisarex.referrerclient.ReferrerClient;
import org.brisarex.sdk.AppsflyerSdk;
import org.brisarex.sdk.BranchAnalytics;
import org.brisarex.sdk.GoogleAnalytics;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Shadows of the bridge classes' native methods (named in robolectric.properties): each call that
 * reaches the engine is recorded as [name, args...], its name marked when it came off the GL thread.
 */
public class Engine {

    /**
     * Synchronized because a report may be recorded from a thread other than the test's, as the
     * off-thread mark in reached allows, while a test polls the list.
     */
    public static final List<List<Object>> calls = Collections.synchronizedList(new ArrayList<>());

    static void reached(String name, Object... args) {
        // The arguments are copied into a growable list so the name can go in front. For example,
        // reached("onReferrerConnectStatus", 1, "") on the main looper records
        // [onReferrerConnectStatus, 1, ""], and from another thread the name gets the off-thread
        // suffix.
        List<Object> call = new ArrayList<>(Arrays.asList(args));
        call.add(0, Looper.myLooper() == Looper.getMainLooper() ? name : name + " off the GL thread");
        calls.add(call);
    }

    @Implements(DeviceInfo.class)
    public static class DeviceInfoNatives {
        @Implementation
        public static void gaidCallBack(String gaid) {
            reached("gaidCallBack", gaid);
        }
    }

    @Implements(ReferrerClient.class)
    public static class ReferrerClientNatives {
        @Implementation
        public static void onReferrerConnectStatus(int responseCode, String result) {
            reached("onReferrerConnectStatus", responseCode, result);
        }

        @Implementation
        public static void onReferrerDisconnect() {
            reached("onReferrerDisconnect");
        }
    }

    @Implements(AppsflyerSdk.class)
    public static class AppsflyerSdkNatives {
        /**
         * This record carries the type number, while Branch's callback of the same name records
         * none, so the two give lists of different lengths.
         */
        @Implementation
        public static void onReferringParamsCallBack(String readInfo, int type) {
            reached("onReferringParamsCallBack", readInfo, type);
        }
    }

    @Implements(BranchAnalytics.class)
    public static class BranchAnalyticsNatives {
        @Implementation
        public static void onReferringParamsCallBack(String readInfo) {
            reached("onReferringParamsCallBack", readInfo);
        }
    }

    @Implements(GoogleAnalytics.class)
    public static class GoogleAnalyticsNatives {
        @Implementation
        public static void getAdvertiserIDCallBack(String id) {
            reached("getAdvertiserIDCallBack", id);
        }
    }
}

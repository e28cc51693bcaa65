/*
 * Stand-in for the cocos2d-x engine's helper: the running activity, its GL thread and the app's
 * version code.
 */
package org.cocos2dx.lib;

import android.content.pm.PackageManager;

public class Cocos2dxHelper {

    private static Cocos2dxActivity sActivity;

    /**
     * Unlike cocos2d-x, this stores only the activity.
     */
    public static void init(final Cocos2dxActivity activity) {
        sActivity = activity;
    }

    public static Cocos2dxActivity getActivity() {
        return sActivity;
    }

    public static void runOnGLThread(final Runnable runnable) {
        sActivity.runOnGLThread(runnable);
    }

    public static String getVersionCode() {
        try {
            return String.valueOf(sActivity.getPackageManager().getPackageInfo(sActivity.getPackageName(), 0).versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}

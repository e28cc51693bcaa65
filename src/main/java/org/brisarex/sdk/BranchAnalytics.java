/*
 * Passes Branch referring data to native code. reInitBranch builds a session with the shared
 * listener, and the listener stores the params as a string and posts them to native code on the GL
 * thread. getReferringParams answers types 1 and 2 from the first and latest params held by
 * Branch, and type 3 from the string kept here.
 */
package org.brisarex.sdk;

import android.app.Activity;
import android.util.Log;

import io.branch.referral.Branch;
import io.branch.referral.BranchError;

import org.cocos2dx.lua.AppActivity;
import org.json.JSONObject;

/**
 * Holds the Branch activity and the referring params; initBranch opens the first session, and
 * reInitBranch opens a new one only after it.
 */
public class BranchAnalytics {
    /**
     * Null until the first session finishes; after that it is an empty string when there is an
     * error or the params are null, or else the JSON text.
     */
    private static String referringParams = null;
    private static final String TAG = "BranchAnalytics";
    protected static Activity activity;
    private static boolean isBranchInit = false;

    public static void init(Activity act) {activity = act;}

    public static void initBranch()
    {
        isBranchInit = true;
        reInitBranch();
    }

    // 重新初始化Branch
    public static void reInitBranch()
    {
        if (isBranchInit)
        {
            Log.i(TAG, "==========================reInitBranch");
            Branch.InitSessionBuilder builder = Branch.sessionBuilder(activity);
            builder.withCallback(branchReferralInitListener);
            builder.init();
        }
    }

    private static Branch.BranchReferralInitListener branchReferralInitListener = new Branch.BranchReferralInitListener()
    {
        public void onInitFinished(JSONObject referringParams, BranchError error) {
            // The field is reset first, so a failed session replaces earlier params with an empty
            // string and native code still gets a call. An error whose code is 0 counts as
            // success.
            BranchAnalytics.referringParams = "";
            if (error == null || error.getErrorCode() == 0) {
                if (referringParams != null) {
                    BranchAnalytics.referringParams = referringParams.toString();
                    Log.i(TAG, "==========================onInitFinished:" + BranchAnalytics.referringParams);
                }
                else {
                    Log.i(TAG, "==========================onInitFinished: null");
                }
            } else {
                Log.e(TAG, "==========================onInitFinished:" + error.getMessage());
            }
            onGetReferringParamsCallback(BranchAnalytics.referringParams);
        }
    };

    public static void onGetReferringParamsCallback(final String params)
    {
        AppActivity.getInstance().runOnGLThread(new java.lang.Runnable() {
            @Override
            public void run() {
                onReferringParamsCallBack(params);
            }
        });
    }

    /**
     * Any type other than 1 to 3 sends nothing, and type 3 sends nothing until the first session
     * has finished.
     */
    public static void getReferringParams(int type)
    {
        if (type == 1) {
            onGetReferringParamsCallback(Branch.getInstance().getFirstReferringParams().toString());
        }
        else if (type == 2) {
            onGetReferringParamsCallback(Branch.getInstance().getLatestReferringParams().toString());
        }
        else if (type == 3) {
            if (referringParams != null) {
                Log.i(TAG, "==========================getReferringParams referringParams:" + referringParams);
                onGetReferringParamsCallback(referringParams);
            }
        }
    }

    public static native void onReferringParamsCallBack(String readInfo);
}

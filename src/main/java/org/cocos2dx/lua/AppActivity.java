package org.cocos2dx.lua;

import android.os.Bundle;

import org.brisarex.deviceinfo.DeviceInfo;
import org.brisarex.referrerclient.ReferrerClient;
import org.brisarex.sdk.BranchAnalytics;
import org.brisarex.sdk.GoogleAnalytics;
import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's activity: the launcher starts it, and it hands itself to the bridge classes that need
 * an activity.
 */
public class AppActivity extends Cocos2dxActivity {

    private static AppActivity instance;

    public static AppActivity getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the init calls below, so getInstance() already returns this activity while
        // they run; before any onCreate it is null.
        instance = this;

        DeviceInfo.init(this);
        ReferrerClient.init(this);
        BranchAnalytics.init(this);
        GoogleAnalytics.init(this);
    }
}

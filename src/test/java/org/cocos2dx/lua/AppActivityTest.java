/*
 * Launches AppActivity once and checks three things: it runs under GlobalApplication, it is the
 * instance that AppActivity and the DeviceInfo and ReferrerClient bridges hold, and it starts
 * AppsFlyer with the dev key from resources.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.appsflyer.AppsFlyerLib;
import com.bggame.bigwingame.R;

import org.brisarex.deviceinfo.DeviceInfo;
import org.brisarex.referrerclient.ReferrerClient;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

    @Test
    public void launchHandsTheActivityToTheBridgesAndStartsAppsFlyer() {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();

        assertTrue(activity.getApplication() instanceof GlobalApplication);
        assertSame(activity, AppActivity.getInstance());
        assertSame(activity, DeviceInfo._activity);
        assertSame(activity, ReferrerClient._appactivity);
        AppsFlyerLib appsFlyer = AppsFlyerLib.getInstance();
        String devKey = activity.getString(R.string.Appsflyer_dev_key);
        assertEquals(devKey, appsFlyer.devKey);
        // The launch list belongs to a shared stub instance and may hold launches from other
        // tests, so only the last one is checked.
        assertEquals(devKey, appsFlyer.launches.get(appsFlyer.launches.size() - 1));
    }
}

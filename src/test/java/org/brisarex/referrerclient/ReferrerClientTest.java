/*
 * Drives ReferrerClient against the install referrer stub, whose static storeResponse and
 * storeDetails stand in for the Play Store's answers, and reads what reached the engine from
 * Engine.calls. Setup builds an AppActivity, so ReferrerClient.init has run before startConnect.
 */
package org.brisarex.referrerclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerClient.InstallReferrerResponse;
import com.android.installreferrer.api.ReferrerDetails;

import java.util.List;

import org.cocos2dx.lua.AppActivity;
import org.cocos2dx.lua.Engine;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReferrerClientTest {

    @Before
    public void launch() {
        Engine.calls.clear();
        Robolectric.buildActivity(AppActivity.class).setup();
        InstallReferrerClient.storeDetails = new ReferrerDetails("utm_source=ad", 100, 200, true);
    }

    @Test
    public void connectedStoreSendsTheReferrerDetails() {
        InstallReferrerClient.storeResponse = InstallReferrerResponse.OK;
        ReferrerClient.startConnect();
        // Response code 0 comes with the details as JSON: the referrer string as referrerUrl, the
        // click and install times as 100 and 200, and the instant flag as
        // instantExperienceLaunched.
        assertEquals(List.of(List.of("onReferrerConnectStatus", 0, "{\"referrerUrl\":\"utm_source=ad\","
                + "\"referrerClickTime\":100,\"appInstallTime\":200,\"instantExperienceLaunched\":true}")), Engine.calls);

        ReferrerClient.endConnection();
        // After endConnection the client that ReferrerClient holds is no longer ready.
        assertFalse(ReferrerClient.referrerClient.isReady());
    }

    @Test
    public void storeThatDoesNotConnectSendsNoDetails() {
        InstallReferrerClient.storeResponse = InstallReferrerResponse.SERVICE_UNAVAILABLE;
        ReferrerClient.startConnect();
        // any other code still asks for the details, and the failed query gives ""
        InstallReferrerClient.storeResponse = 3;
        ReferrerClient.startConnect();
        assertEquals(List.of(List.of("onReferrerConnectStatus", 1, ""), List.of("onReferrerConnectStatus", 3, "")), Engine.calls);
    }

    @Test
    public void lostServiceReachesTheEngine() {
        InstallReferrerClient.storeResponse = InstallReferrerResponse.OK;
        ReferrerClient.startConnect();
        // Clearing drops the connect report, so only the disconnect remains to check.
        Engine.calls.clear();
        // loseService marks the stub not ready and calls the listener that ReferrerClient
        // registered in startConnect.
        ReferrerClient.referrerClient.loseService();
        assertEquals(List.of(List.of("onReferrerDisconnect")), Engine.calls);
    }
}

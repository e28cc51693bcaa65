/*
 * Checks GoogleAnalytics against the Firebase and advertising id stubs: events turned into
 * Bundles, the instance id passed through, and the advertiser id sent to the engine. The
 * advertiser id test polls Engine.calls, because its report arrives only once the main looper has
 * run.
 */
package org.brisarex.sdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.List;
import java.util.Set;

import org.cocos2dx.lua.AppActivity;
import org.cocos2dx.lua.Engine;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GoogleAnalyticsTest {

    private AppActivity activity;

    @Before
    public void launch() {
        Engine.calls.clear();
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    @Test
    public void eventsReachFirebaseAsBundlesOfPlainValues() {
        FirebaseAnalytics firebase = FirebaseAnalytics.getInstance(activity);
        // The stub is one shared instance, so events left by other tests are cleared.
        firebase.events.clear();
        GoogleAnalytics.logEvent("level_up",
                "{\"level\":3,\"hero\":\"ann\",\"score\":1.5,\"won\":true,\"gold\":12345678901,\"bag\":{}}");

        assertEquals("level_up", firebase.events.get(0).getKey());
        Bundle params = firebase.events.get(0).getValue();
        // The four plain values are kept. gold, 12345678901, lies beyond int's 2147483647, and bag
        // is a nested object, so neither is in the Bundle.
        assertEquals(Set.of("level", "hero", "score", "won"), params.keySet());
        assertEquals(3, params.getInt("level"));
        assertEquals("ann", params.getString("hero"));
        assertEquals(1.5, params.getDouble("score"), 0);
        assertEquals(true, params.getBoolean("won"));
        assertEquals(firebase.getFirebaseInstanceId(), GoogleAnalytics.getFirebaseInstanceId());
    }

    /**
     * Polls up to 500 times at 10 ms, about five seconds in all, idling the main looper each round
     * so posted work runs. It stops as soon as any call is recorded.
     */
    private void awaitEngine() throws InterruptedException {
        for (int i = 0; i < 500 && Engine.calls.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void advertiserIdReachesTheEngineAndIsEmptyWithoutPlayServices() throws Exception {
        GoogleAnalytics.getAdvertiserID();
        awaitEngine();
        String id = AdvertisingIdClient.getAdvertisingIdInfo(activity).getId();
        assertEquals(List.of(List.of("getAdvertiserIDCallBack", id)), Engine.calls);

        Engine.calls.clear();
        AdvertisingIdClient.playServicesAvailable = false;
        GoogleAnalytics.getAdvertiserID();
        awaitEngine();
        AdvertisingIdClient.playServicesAvailable = true;
        // Without Play services the callback still comes, with an empty id, unlike getGAID, which
        // sends nothing. The flag is reset first, so a failure cannot leave it false.
        assertEquals(List.of(List.of("getAdvertiserIDCallBack", "")), Engine.calls);
    }
}

/*
 * Checks AppsflyerSdk against the AppsFlyer stub. Attribution and deep-link results are handed to
 * the listeners the stub kept, and each engine call is read from Engine.calls with its type
 * number. The stub is one shared instance, so its events and AppsflyerSdk's kept open data are
 * reset before each test.
 */
package org.brisarex.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.appsflyer.AppsFlyerLib;
import com.appsflyer.deeplink.DeepLink;
import com.appsflyer.deeplink.DeepLinkResult;

import java.util.AbstractMap;
import java.util.List;
import java.util.Map;

import org.cocos2dx.lua.AppActivity;
import org.cocos2dx.lua.Engine;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AppsflyerSdkTest {

    private final AppsFlyerLib appsFlyer = AppsFlyerLib.getInstance();
    private AppActivity activity;

    @Before
    public void launch() {
        Engine.calls.clear();
        appsFlyer.events.clear();
        // openInfo is private and static, so reflection is used to clear what an earlier test left
        // there.
        ReflectionHelpers.setStaticField(AppsflyerSdk.class, "openInfo", null);
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    @Test
    public void attributionReachesTheEngineAndIsSentAgainOnRequest() {
        // Before any attribution has arrived, a request sends nothing.
        AppsflyerSdk.getReferringParams(2);
        assertEquals(List.of(), Engine.calls);

        appsFlyer.conversionListener.onConversionDataSuccess(Map.of("af_status", "Non-organic"));
        appsFlyer.conversionListener.onAppOpenAttribution(Map.of("link", "game://shop"));
        AppsflyerSdk.getReferringParams(1);
        AppsflyerSdk.getReferringParams(2);
        List<Object> install = List.of("onReferringParamsCallBack", "{af_status=Non-organic}", 1);
        List<Object> open = List.of("onReferringParamsCallBack", "{link=game://shop}", 2);
        // Each result is sent as it arrives, as the map's string with type 1 for install and type
        // 2 for app open. Each request then sends it again, giving install, open, install, open.
        assertEquals(List.of(install, open, install, open), Engine.calls);
    }

    @Test
    public void onlyAFoundDeepLinkReachesTheEngine() throws Exception {
        // A result with neither link nor error is NOT_FOUND, and a TIMEOUT makes it ERROR; neither
        // reaches the engine.
        appsFlyer.deepLinkListener.onDeepLinking(new DeepLinkResult(null, null));
        appsFlyer.deepLinkListener.onDeepLinking(new DeepLinkResult(null, DeepLinkResult.Error.TIMEOUT));
        String link = "{\"deep_link_value\":\"shop\",\"is_deferred\":true}";
        appsFlyer.deepLinkListener.onDeepLinking(new DeepLinkResult(new DeepLink(new JSONObject(link)), null));
        AppsflyerSdk.getReferringParams(3);

        List<Object> found = List.of("onReferringParamsCallBack", link, 3);
        // The found link is sent as its JSON with type 3 on arrival, then again on the type 3
        // request.
        assertEquals(List.of(found, found), Engine.calls);
    }

    @Test
    public void eventsReachAppsFlyerAsMaps() {
        AppsflyerSdk.logEvent("purchase", "{\"coins\":100,\"item\":\"sword\"}");
        AppsflyerSdk.logEvent("broken", "{coins:");
        // The valid JSON becomes a map of its values; the malformed one logs nothing.
        assertEquals(List.of(new AbstractMap.SimpleEntry<>("purchase", Map.of("coins", 100, "item", "sword"))), appsFlyer.events);

        AppsflyerSdk.setDebugLog(true);
        assertTrue(appsFlyer.debugLog);
        // The stub makes its UID once and keeps it, so both reads match.
        assertEquals(appsFlyer.getAppsFlyerUID(activity), AppsflyerSdk.getAppsFlyerId());
    }
}

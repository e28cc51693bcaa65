/*
 * Checks how BranchAnalytics opens Branch sessions and sends referring params, with the Branch
 * stub's static serverLinkData and serverError playing the server. Setup uses reflection to clear
 * the private static state of both classes, so each test starts with no session and no first
 * params.
 */
package org.brisarex.sdk;

import static org.junit.Assert.assertEquals;

import io.branch.referral.Branch;
import io.branch.referral.BranchError;

import java.util.List;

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
public class BranchAnalyticsTest {

    private static final String LINK = "{\"~channel\":\"ad\"}";
    private static final String LATER_LINK = "{\"~channel\":\"mail\"}";

    @Before
    public void launch() {
        Engine.calls.clear();
        ReflectionHelpers.setStaticField(BranchAnalytics.class, "isBranchInit", false);
        ReflectionHelpers.setStaticField(BranchAnalytics.class, "referringParams", null);
        ReflectionHelpers.setStaticField(Branch.class, "firstParams", null);
        Branch.serverError = null;
        Robolectric.buildActivity(AppActivity.class).setup();
    }

    /**
     * Branch's callback takes no type argument, so its record holds only the name and the params
     * string.
     */
    private static List<Object> params(String params) {
        return List.of("onReferringParamsCallBack", params);
    }

    @Test
    public void initBranchOpensASessionWhoseParamsReachTheEngine() throws Exception {
        Branch.serverLinkData = new JSONObject(LINK);
        BranchAnalytics.initBranch();
        assertEquals(List.of(params(LINK)), Engine.calls);
    }

    @Test
    public void failedSessionSendsEmptyParams() {
        Branch.serverError = new BranchError("Trouble reaching the server", -113);
        BranchAnalytics.initBranch();
        // A failed session sends an empty string rather than nothing.
        assertEquals(List.of(params("")), Engine.calls);
    }

    @Test
    public void reInitBranchDoesNothingBeforeInit() {
        BranchAnalytics.reInitBranch();
        // Without initBranch first, reInitBranch reaches no engine.
        assertEquals(List.of(), Engine.calls);
    }

    @Test
    public void referringParamsAreSentFirstLatestOrCachedOnRequest() throws Exception {
        BranchAnalytics.getReferringParams(3);
        // Before any session, a request sends nothing.
        assertEquals(List.of(), Engine.calls);

        Branch.serverLinkData = new JSONObject(LINK);
        BranchAnalytics.initBranch();
        Branch.serverLinkData = new JSONObject(LATER_LINK);
        BranchAnalytics.reInitBranch();
        BranchAnalytics.getReferringParams(1);
        BranchAnalytics.getReferringParams(2);
        BranchAnalytics.getReferringParams(3);
        // Each session sends its params as it opens. Request 1 then gives LINK, the first
        // session's params, which the stub keeps only once. Request 2 gives the latest,
        // LATER_LINK, and request 3 gives the last session's params, also LATER_LINK.
        assertEquals(List.of(params(LINK), params(LATER_LINK), params(LINK), params(LATER_LINK), params(LATER_LINK)),
                Engine.calls);
    }
}

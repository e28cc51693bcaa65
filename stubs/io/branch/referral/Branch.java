/*
 * Stand-in for the Branch SDK. Branch's server is absent: the link data it answers a session with
 * is held in serverLinkData (empty by default), or serverError for a session that fails; tests set
 * both.
 */
package io.branch.referral;

import android.app.Activity;

import org.json.JSONObject;

public class Branch {

    public static JSONObject serverLinkData = new JSONObject();
    public static BranchError serverError;

    private static final Branch instance = new Branch();
    private static JSONObject firstParams;
    private static JSONObject latestParams = new JSONObject();

    public static InitSessionBuilder sessionBuilder(Activity activity) {
        return new InitSessionBuilder();
    }

    public static Branch getInstance() {
        return instance;
    }

    public JSONObject getFirstReferringParams() {
        return firstParams != null ? firstParams : new JSONObject();
    }

    public JSONObject getLatestReferringParams() {
        return latestParams;
    }

    public interface BranchReferralInitListener {
        void onInitFinished(JSONObject referringParams, BranchError error);
    }

    public static class InitSessionBuilder {
        private BranchReferralInitListener listener;

        public InitSessionBuilder withCallback(BranchReferralInitListener listener) {
            this.listener = listener;
            return this;
        }

        /** Opens a session: the server's link data become the latest params, and the first ones once. */
        public void init() {
            // Answers at once, on the caller's thread; the real SDK answers after a round trip to
            // Branch's server.
            if (serverError != null) {
                listener.onInitFinished(null, serverError);
                return;
            }
            latestParams = serverLinkData;
            if (firstParams == null) {
                firstParams = serverLinkData;
            }
            listener.onInitFinished(latestParams, null);
        }
    }
}

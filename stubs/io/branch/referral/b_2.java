/*
 * Stand-in for the Branch SDK, under the names the app's code calls. Branch's server is absent: the
 * link data it answers a session with is held in serverLinkData (empty by default), or serverError
 * for a session that fails; tests set both.
 */
package io.branch.referral;

import android.app.Activity;

import org.json.JSONObject;

public class b_2 {

    public static JSONObject serverLinkData = new JSONObject();
    public static c_2 serverError;

    private static final b_2 instance = new b_2();
    private static JSONObject firstParams;
    private static JSONObject latestParams = new JSONObject();

    /** A session builder for the activity. */
    public static b_3 a(Activity activity) {
        return new b_3();
    }

    /** The instance. */
    public static b_2 c() {
        return instance;
    }

    /** The first session's referring params. */
    public JSONObject b() {
        return firstParams != null ? firstParams : new JSONObject();
    }

    /** The latest session's referring params. */
    public JSONObject d() {
        return latestParams;
    }

    /** Answers a session that was opened. */
    public interface a_2 {
        void onInitFinished(JSONObject referringParams, c_2 error);
    }

    /** Session builder: a(listener) sets the callback, b() opens the session. */
    public static class b_3 {
        private a_2 listener;

        public void a(a_2 listener) {
            this.listener = listener;
        }

        public void b() {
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

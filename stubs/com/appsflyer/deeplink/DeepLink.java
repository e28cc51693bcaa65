/* Stand-in for the AppsFlyer SDK's deep link: its values as JSON, with the deferred flag among them. */
package com.appsflyer.deeplink;

import org.json.JSONObject;

public class DeepLink {

    private final JSONObject values;

    public DeepLink(JSONObject values) {
        this.values = values;
    }

    public Boolean isDeferred() {
        return values.optBoolean("is_deferred");
    }

    @Override
    public String toString() {
        return values.toString();
    }
}

/*
 * Stand-in for Google Play services' advertising id client, a device program. The id is made once
 * and kept, as the device keeps it; playServicesAvailable = false plays a device without Play
 * services.
 */
package com.google.android.gms.ads.identifier;

import android.content.Context;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;
import java.util.UUID;

public class AdvertisingIdClient {

    public static boolean playServicesAvailable = true;
    private static String id;

    public static synchronized Info getAdvertisingIdInfo(Context context)
            throws IOException, GooglePlayServicesNotAvailableException, GooglePlayServicesRepairableException {
        // Allows the main thread, where the real call throws IllegalStateException.
        if (!playServicesAvailable) {
            throw new GooglePlayServicesNotAvailableException();
        }
        if (id == null) {
            id = UUID.randomUUID().toString();
        }
        return new Info(id);
    }

    public static class Info {
        private final String id;

        Info(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }
}

/*
 * Stand-in for the Play Store install referrer client. The Play Store is a device program, absent
 * here: what it answers is held in storeResponse and storeDetails (set by tests; by default
 * SERVICE_UNAVAILABLE, as on a device without the Play Store), and loseService() plays the store
 * dropping a connection.
 */
package com.android.installreferrer.api;

import android.content.Context;

public class InstallReferrerClient {

    public static int storeResponse = InstallReferrerResponse.SERVICE_UNAVAILABLE;
    public static ReferrerDetails storeDetails;

    private InstallReferrerStateListener listener;
    private boolean ready;

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public void startConnection(InstallReferrerStateListener listener) {
        this.listener = listener;
        ready = storeResponse == InstallReferrerResponse.OK;
        // Calls back at once, on the caller's thread; the real client answers later, once bound to
        // the store.
        listener.onInstallReferrerSetupFinished(storeResponse);
    }

    public boolean isReady() {
        return ready;
    }

    public void endConnection() {
        ready = false;
    }

    public ReferrerDetails getInstallReferrer() {
        if (!ready) {
            throw new IllegalStateException("Service not connected");
        }
        return storeDetails;
    }

    public void loseService() {
        ready = false;
        listener.onInstallReferrerServiceDisconnected();
    }

    public static class Builder {
        public InstallReferrerClient build() {
            return new InstallReferrerClient();
        }
    }

    public static final class InstallReferrerResponse {
        public static final int OK = 0;
        public static final int SERVICE_UNAVAILABLE = 1;
        public static final int FEATURE_NOT_SUPPORTED = 2;
    }
}

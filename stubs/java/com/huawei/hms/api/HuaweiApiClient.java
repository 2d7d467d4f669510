// Stand-in for HMS Core's API client: connecting always succeeds and tells the connection callbacks.
package com.huawei.hms.api;

import android.app.Activity;
import android.content.Context;

public class HuaweiApiClient {
    public interface ConnectionCallbacks {
        void onConnected();

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    private final ConnectionCallbacks callbacks;
    private boolean connected;

    private HuaweiApiClient(ConnectionCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    /**
     * Here onConnected runs inside connect and connecting never fails. The HMS client connects
     * asynchronously, can fail, and reports later.
     */
    public void connect(Activity activity) {
        connected = true;
        if (callbacks != null) {
            callbacks.onConnected();
        }
    }

    public boolean isConnected() {
        return connected;
    }

    public static class Builder {
        private ConnectionCallbacks callbacks;

        public Builder(Context context) {
        }

        public Builder addApi(String api) {
            return this;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
            this.callbacks = callbacks;
            return this;
        }

        // The stand-in's connection never fails, so the listener is not kept.
        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            return this;
        }

        public HuaweiApiClient build() {
            return new HuaweiApiClient(callbacks);
        }
    }
}

// Stand-in for Play services' GoogleApiClient: the sign-in client; here it always connects.
package com.google.android.gms.common.api;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.common.ConnectionResult;

public class GoogleApiClient {

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult connectionResult);
    }

    private GoogleApiClient() {
    }

    public void connect() {
    }

    public static class Builder {

        public Builder(Context context) {
        }

        /**
         * Ignores the activity and listener, so onConnectionFailed is never called here, unlike
         * Play services.
         */
        public Builder enableAutoManage(Activity activity, OnConnectionFailedListener listener) {
            return this;
        }

        public Builder addApi(String api, Object options) {
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient();
        }
    }
}

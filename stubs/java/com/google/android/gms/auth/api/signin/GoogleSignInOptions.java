// Stand-in for Play services' GoogleSignInOptions: what sign-in asks for; the stand-in asks nothing.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInOptions {

    /** The default sign-in options. */
    public static final GoogleSignInOptions f = new GoogleSignInOptions();

    private GoogleSignInOptions() {
    }

    public static class Builder {

        public Builder(GoogleSignInOptions options) {
        }

        /** Requests an id token for this server client id. */
        public Builder a(String serverClientId) {
            return this;
        }

        /** Requests the e-mail address. */
        public Builder b() {
            return this;
        }

        /** Builds the options. */
        public GoogleSignInOptions d() {
            return new GoogleSignInOptions();
        }
    }
}

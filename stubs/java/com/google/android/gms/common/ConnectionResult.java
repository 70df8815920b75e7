// Stand-in for Play services' ConnectionResult: why a connection failed, in words.
package com.google.android.gms.common;

public class ConnectionResult {

    private final String message;

    public ConnectionResult(String message) {
        this.message = message;
    }

    public String getErrorMessage() {
        return message;
    }
}

// Stand-in for Firebase Authentication's GoogleAuthProvider: makes a credential from a Google id token.
package com.google.firebase.auth;

public class GoogleAuthProvider {

    /**
     * The access token is ignored here.
     */
    public static AuthCredential getCredential(String idToken, String accessToken) {
        return new AuthCredential(idToken);
    }
}

// Stand-in for Firebase Authentication's FirebaseUser: the signed-in user's uid.
package com.google.firebase.auth;

public class FirebaseUser {

    private final String uid;

    FirebaseUser(String uid) {
        this.uid = uid;
    }

    /** The uid. */
    public String a() {
        return uid;
    }
}

// Stand-in for the Firebase Realtime Database client's DatabaseError: what went wrong, in words.
package com.google.firebase.database;

public class DatabaseError {

    private final String details;

    public DatabaseError(String details) {
        this.details = details;
    }

    public String getDetails() {
        return details;
    }
}

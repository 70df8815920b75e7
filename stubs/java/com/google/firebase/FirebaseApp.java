// Stand-in for Firebase's FirebaseApp: the process's default app, which the database and the sign-in
// stand-ins belong to.
package com.google.firebase;

import android.content.Context;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;

public class FirebaseApp {

    private static FirebaseApp defaultApp;

    private FirebaseDatabase database;
    private FirebaseAuth auth;

    private FirebaseApp() {
    }

    public static synchronized FirebaseApp initializeApp(Context context) {
        if (defaultApp == null) {
            defaultApp = new FirebaseApp();
        }
        return defaultApp;
    }

    public static synchronized FirebaseApp getInstance() {
        if (defaultApp == null) {
            throw new IllegalStateException("Default FirebaseApp is not initialized in this process. "
                    + "Make sure to call FirebaseApp.initializeApp(Context) first.");
        }
        return defaultApp;
    }

    /** Drops the default app with its database and sign-in state, as a new process starts without them. */
    public static synchronized void clearInstancesForTest() {
        defaultApp = null;
    }

    public synchronized FirebaseDatabase getDatabase() {
        if (database == null) {
            database = new FirebaseDatabase();
        }
        return database;
    }

    public synchronized FirebaseAuth getAuth() {
        if (auth == null) {
            auth = new FirebaseAuth();
        }
        return auth;
    }
}

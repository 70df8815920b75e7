package com.garlatro.cricketLiveLine.livescoreline.livetips.database;

import android.content.Context;

import com.google.firebase.FirebaseApp;

/**
 * Sets up the database once per process: the first call initializes the default Firebase app, and
 * later calls change nothing.
 */
public class DatabaseSetup {

    public static synchronized void init(Context context) {
        if (FirebaseApp.getApps(context).isEmpty()) {
            FirebaseApp.initializeApp(context);
        }
    }
}

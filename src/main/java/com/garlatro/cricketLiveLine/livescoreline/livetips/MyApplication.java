/*
 * Enables multidex before other app code loads, then starts Firebase once for the process and logs
 * when startup has finished.
 */
package com.garlatro.cricketLiveLine.livescoreline.livetips;

import android.content.Context;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;

import com.garlatro.cricketLiveLine.livescoreline.livetips.ah.Logger;
import com.google.firebase.FirebaseApp;

public class MyApplication extends MultiDexApplication {
    private String tag = getClass().getSimpleName();

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installing here, in attachBaseContext, lets classes from secondary dex files load.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        FirebaseApp.initializeApp(getApplicationContext());
        Logger.log(tag, "onCreate:Complete");
    }
}

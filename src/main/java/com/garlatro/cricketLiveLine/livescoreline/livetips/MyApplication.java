package com.garlatro.cricketLiveLine.livescoreline.livetips;

import android.content.Context;

import com.garlatro.cricketLiveLine.livescoreline.livetips.ah.Logger;
import com.garlatro.cricketLiveLine.livescoreline.livetips.database.DatabaseSetup;
import com.garlatro.cricketLiveLine.livescoreline.livetips.multidex.BaseApplication;
import com.garlatro.cricketLiveLine.livescoreline.livetips.multidex.MultiDexHelper;

public class MyApplication extends BaseApplication {
    private String tag = getClass().getSimpleName();

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Multidex support is installed right after the base context is attached, before onCreate
        // runs, so classes from secondary dex files can load later.
        MultiDexHelper.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The database is set up once per process here, before any activity runs.
        DatabaseSetup.init(getApplicationContext());
        Logger.log(tag, "onCreate:Complete");
    }
}

// Stand-in for the multidex library's installer. Android 5.0 (API 21, this app's minimum) and later
// run ART, which loads every dex file of the APK itself, so there is nothing to install.
package android.support.multidex;

import android.content.Context;

public class MultiDex {

    public static void install(Context context) {
    }
}

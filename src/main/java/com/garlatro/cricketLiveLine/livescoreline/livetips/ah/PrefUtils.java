/*
 * Wraps shared preferences, connectivity checks, package queries and small helpers. Every
 * preference method opens the file named after the app's package in private mode, so all keys
 * share one store. Writers use apply, which updates memory at once and saves to disk in the
 * background, and they swallow exceptions. Readers let exceptions through and return the supplied
 * default when a key is absent.
 */
package com.garlatro.cricketLiveLine.livescoreline.livetips.ah;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.annotation.NonNull;

import java.util.List;

public class PrefUtils {

    public static void putString(Context context, String tag, String string) {

        try {
            SharedPreferences sharedPref = context.getSharedPreferences(
                    context.getPackageName(), Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = sharedPref.edit();

            edit.putString(tag, string);

            edit.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A value stored under the same key with another type makes getString throw
     * ClassCastException, which is not caught here; the same holds for the other getters.
     */
    public static String getString(Context context, String tag, String default_value) {
        SharedPreferences sharedPref = context.getSharedPreferences(
                context.getPackageName(), Context.MODE_PRIVATE);

        return sharedPref.getString(tag, default_value);

    }

    public static void putInt(Context context, String tag, int value) {

        try {
            SharedPreferences sharedPref = context.getSharedPreferences(
                    context.getPackageName(), Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = sharedPref.edit();

            edit.putInt(tag, value);

            edit.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static int getInt(Context context, String tag, int default_value) {

        SharedPreferences sharedPref = context.getSharedPreferences(
                context.getPackageName(), Context.MODE_PRIVATE);

        return sharedPref.getInt(tag, default_value);

    }


    public static void putLong(Context context, String tag, long value) {

        try {
            SharedPreferences sharedPref = context.getSharedPreferences(
                    context.getPackageName(), Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = sharedPref.edit();

            edit.putLong(tag, value);

            edit.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static long getLong(Context context, String tag, long default_value) {

        SharedPreferences sharedPref = context.getSharedPreferences(
                context.getPackageName(), Context.MODE_PRIVATE);

        return sharedPref.getLong(tag, default_value);

    }


    public static void putBoolean(Context context, String tag, Boolean value) {

        try {
            SharedPreferences sharedPref = context.getSharedPreferences(
                    context.getPackageName(), Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = sharedPref.edit();

            edit.putBoolean(tag, value);

            edit.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null default_value throws NullPointerException on unboxing.
     */
    public static boolean getBoolean(Context context, String tag, Boolean default_value) {

        SharedPreferences sharedPref = context.getSharedPreferences(
                context.getPackageName(), Context.MODE_PRIVATE);

        return sharedPref.getBoolean(tag, default_value);

    }


    public static boolean isNetworkAvailable(Context context) {

        try {
            ConnectivityManager conMan = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);

            // Checks mobile first and Wi-Fi second; other network types are ignored. A missing
            // connectivity service, or any exception, gives false.
            if (conMan != null) {
                NetworkInfo mobile = conMan.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                NetworkInfo wifi = conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

                // A network that is still connecting counts as available, not only a connected
                // one.
                if (mobile != null && mobile.isConnectedOrConnecting()) {
                    return true;
                } else if (wifi == null) {
                    return false;
                } else {
                    return wifi.isConnectedOrConnecting();
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }


    public static boolean isAppInstalled(@NonNull Context context, @NonNull String uri) {
        try {
            PackageManager pm = context.getPackageManager();
            Intent intent = pm.getLaunchIntentForPackage(uri);
            // No launch intent means the package is either absent or has no launcher activity;
            // both cases give false.
            if (intent == null) {
                return false;
            } else {
                List<ResolveInfo> activities = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                // True only when the launch intent resolves to at least one activity.
                return !activities.isEmpty();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }


    /*
     * getPackageInfo may throw NameNotFoundException; 0 is returned then
     */


    public static int getVersionCode(Context context) {
        int versionCode = 0;

        try {
            versionCode = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionCode;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return versionCode;

    }

    /**
     * @param context will be used to test for class type
     * @return activity class name
     */
    public static String getActivityName(Context context) {

        String activityName = "unknown";

        if (context == null) {
            activityName = "null";
        } else if (context == context.getApplicationContext()) {
            activityName = "unknown";
        } else {
            activityName = context.getClass().getSimpleName();
        }

        return activityName;
    }


    /**
     * A uniform value in [min, max]. Example: for min 1 and max 3, fraction falls in [1, 4) and
     * its floor is 1, 2 or 3, each as likely.
     */
    public static int randomInt(int min, int max) {

        double fraction = min + Math.random() * (max - min + 1);

        long result = (long) Math.floor(fraction);

        // Math.random() is below 1, so fraction stays below max + 1 and its floor is at most max;
        // this line caps the result at max regardless.
        if (result >= max)
            result = max;

        return (int) result;
    }


}

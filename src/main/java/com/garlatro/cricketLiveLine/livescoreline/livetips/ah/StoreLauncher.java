package com.garlatro.cricketLiveLine.livescoreline.livetips.ah;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens the app store: an app's page, this publisher's apps, or a share of this app's store link.
 * The store app is asked first; its web pages stand in when no app handles the store's links.
 */
public class StoreLauncher {

    /**
     * The platform named before the app's name in the feedback subject.
     */
    public static String appName = "Android";

    /**
     * Passed to open() as the page to use when no installed app handles the market: link.
     */
    private static final String STORE_PAGE = "https://play.google.com/store/apps/details?id=";

    public static void openStore(Context context, String pkg) {
        open(context, "market://details?id=" + pkg, STORE_PAGE + pkg);
    }

    public static void launch(Activity activity) {
        openStore(activity, activity.getPackageName());
    }

    public static void rateApp(Activity activity, String pkg) {
        openStore(activity, pkg);
    }

    /**
     * The publisher is the owner part of this app's package name.
     */
    public static void moreApps(Activity activity) {
        // The second dot-separated part of the package name, so "a.b.c" gives "b"; a package with
        // no dot throws here.
        String publisher = activity.getPackageName().split("\\.")[1];
        open(activity, "market://search?q=pub:" + publisher, "https://play.google.com/store/search?q=pub:" + publisher);
    }

    public static void shareApp(Activity activity) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_TEXT, STORE_PAGE + activity.getPackageName());
        // A chooser lets the user pick the sharing app each time; the null title leaves the
        // system's default heading.
        activity.startActivity(Intent.createChooser(share, null));
    }

    private static void open(Context context, String storeUri, String webUri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(storeUri));
        // No app takes the market: link, so the same intent is pointed at the store's web page
        // instead.
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            intent.setData(Uri.parse(webUri));
        }
        // Starting an activity from a non-Activity context needs its own task; an Activity starts
        // it in the current one.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}

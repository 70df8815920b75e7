/*
 * Opens a link carried by a notification's extras and then closes itself. onCreate notes whether
 * the start intent held a notify_open extra and makes sure the default notification channel
 * exists. It then reads title, message, app_url and icon_url, and passes a non-empty app_url to
 * openLink; without one it finishes at once. openLink chooses between the store, the target app
 * and a generic viewer. Besides its argument, the only state it reads is the fromNotification flag
 * set in onCreate.
 */
package com.garlatro.cricketLiveLine.livescoreline.livetips;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.garlatro.cricketLiveLine.livescoreline.livetips.ah.Logger;
import com.garlatro.cricketLiveLine.livescoreline.livetips.ah.PrefUtils;
import com.garlatro.cricketLiveLine.livescoreline.livetips.ah.StoreLauncher;

public class NotificationActivity extends AppCompatActivity {
    private String tag = getClass().getSimpleName();
    /**
     * True when the start intent held a notify_open extra; openLink forwards that marker to the
     * app it launches.
     */
    boolean fromNotification = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        if (this.getWindow() != null) {
            // A transparent window keeps this pass-through screen from showing its own background
            // while it redirects.
            this.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras()
                .containsKey("notify_open")) {
            final String notify_open = getIntent().getExtras().getString("notify_open");
            Logger.log(tag, "notify_open::" + notify_open);
            fromNotification = true;
        }
        initNotificationChannel();
        String title = "";
        String message = "";
        String appUrl = "";
        String appIcon = "";
        // Title, message and icon URL are only logged; app_url alone decides what happens next.
        if (getIntent() != null && getIntent().hasExtra("title")) {
            title = getIntent().getStringExtra("title");
            Logger.log(tag, "title: " + title);
        }
        if (getIntent() != null && getIntent().hasExtra("message")) {
            message = getIntent().getStringExtra("message");
            Logger.log(tag, "message: " + message);
        }
        if (getIntent() != null && getIntent().hasExtra("app_url")) {
            appUrl = getIntent().getStringExtra("app_url");
            Logger.log(tag, "app_url: " + appUrl);
        }
        if (getIntent() != null && getIntent().hasExtra("icon_url")) {
            appIcon = getIntent().getStringExtra("icon_url");
            Logger.log(tag, "icon_url: " + appIcon);
        }
        // getStringExtra returns null when the extra holds a non-string value, so null is checked
        // as well as empty; either way the activity just closes.
        if (appUrl != null && appUrl.length() != 0) {
            openLink(appUrl);
        } else {
            finish();
        }
    }

    /**
     * On Android 8.0 and later, notifications need a channel, so the default one is created with
     * low importance. Creating it again under the same ID adds no second channel. Every extra of
     * the start intent is then logged.
     */
    private void initNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = getString(R.string.default_notification_channel_id);
            String channelName = getString(R.string.default_notification_channel_name);
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(
                        new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_LOW));
            }
        }
        if (getIntent().getExtras() != null) {
            for (String key : getIntent().getExtras().keySet()) {
                Object value = getIntent().getExtras().get(key);
                Logger.log(tag, "Key: " + key + " Value: " + value);
            }
        }
    }

    /**
     * For a Play Store link, the package comes from the id query parameter: for
     * details?id=com.example.app it is com.example.app. A package that is not installed goes to
     * StoreLauncher, an installed one is launched directly, and a link with no id is simply
     * viewed. Other links go to whatever handles ACTION_VIEW. Each failure is printed and
     * swallowed, and the activity then finishes.
     */
    public void openLink(String appUrl) {
        try {
            if (appUrl.contains("play.google.com")) {
                Uri uri = Uri.parse(appUrl);
                String packName = uri.getQueryParameter("id");
                try {
                    if (packName != null && packName.length() != 0) {
                        if (!PrefUtils.isAppInstalled(getHostActivity(), packName)) {
                            StoreLauncher.openStore(getHostActivity(), packName);
                        } else {
                            try {
                                // getLaunchIntentForPackage can return null for a package with no
                                // launcher entry. Any exception from here falls back to opening
                                // the package's store details page in a viewer.
                                Intent mIntent = getHostActivity().getPackageManager().getLaunchIntentForPackage(
                                        packName);
                                if (fromNotification) {
                                    mIntent.putExtra("notify_open", "notify_open");
                                }
                                getHostActivity().startActivityForResult(mIntent, 9824);
                            } catch (Exception e) {
                                e.printStackTrace();
                                Intent urlIntent = new Intent(Intent.ACTION_VIEW,
                                        Uri.parse("https://play.google.com/store/apps/details?id=" + packName));
                                getHostActivity().startActivityForResult(urlIntent, 108);
                            }
                        }
                    } else {
                        Intent urlIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(appUrl));
                        getHostActivity().startActivityForResult(urlIntent, 108);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    Intent urlIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(appUrl));
                    getHostActivity().startActivityForResult(urlIntent, 108);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Finishing after the hand-off keeps this pass-through screen off the back stack.
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns this activity, used as the Context and starter for every intent above.
     */
    public AppCompatActivity getHostActivity() {
        return this;
    }
}

/*
 * Robolectric tests of push messages. send calls the messaging service's onMessageReceived
 * directly with a data map. notify then waits for the notification posted under id 100 on the
 * default channel. The tests check its text and style, the intent saved behind its tap, and what
 * NotificationActivity does when that intent starts it. notifications is cleared before every
 * message, so each check sees only the newest one.
 */
package com.garlatro.cricketLiveLine.livescoreline.livetips;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;

import com.android.fcm.MyFirebaseMessagingService;
import com.garlatro.cricketLiveLine.livescoreline.livetips.ah.PrefUtils;
import com.google.firebase.messaging.RemoteMessage;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;

public class NotificationTest extends AppTest {

    /**
     * Built once for each test instance and shared by every send in that test.
     */
    private final MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
    private final NotificationManager notifications = app.getSystemService(NotificationManager.class);

    @SuppressWarnings("unchecked")
    private void send(String... keysAndValues) {
        notifications.cancelAll();
        // The double cast turns node's Object map into the String map that RemoteMessage takes. It
        // holds because send passes only Strings.
        service.onMessageReceived(new RemoteMessage("sender", (Map<String, String>) (Map<?, ?>) node((Object[]) keysAndValues), null));
        idle();
    }

    /** Sends a message and waits for its notification, which may come after a download. */
    private Notification notify(String... keysAndValues) throws InterruptedException {
        send(keysAndValues);
        // Polls up to 500 times every 10 ms, about five seconds, and idles the looper each time,
        // because an icon download finishes off the main thread. If nothing is posted, the channel
        // check below throws on null.
        for (int i = 0; i < 500 && shadowOf(notifications).getNotification(100) == null; i++) {
            Thread.sleep(10);
            idle();
        }
        Notification notification = shadowOf(notifications).getNotification(100);
        assertEquals(app.getString(R.string.default_notification_channel_id), notification.getChannelId());
        return notification;
    }

    private static Intent tapped(Notification notification) {
        // Reads the intent saved inside the notification's tap PendingIntent.
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    private static String opens(Notification notification) {
        return tapped(notification).getComponent().getClassName();
    }

    @Test
    public void messageWithALinkNotifiesAndItsTapOpensTheLink() throws Exception {
        Notification plain = notify("title", "Wicket!", "message", "Two down");
        assertEquals("Wicket!", plain.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Two down", plain.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // A message without app_url opens StartActivity, carrying the notify_open extra.
        assertEquals(StartActivity.class.getName(), opens(plain));
        assertEquals("notify_open", tapped(plain).getStringExtra("notify_open"));

        Notification linked = notify("title", "Wicket!", "message", "Two down", "app_url", "https://example.com/news");
        Intent tap = tapped(linked);
        assertEquals(NotificationActivity.class.getName(), tap.getComponent().getClassName());
        // With app_url the tap goes to NotificationActivity with every field. icon_url is an empty
        // string when the message had none.
        String[] extras = {"notify_open", "notify_open", "title", "Wicket!", "message", "Two down",
                "app_url", "https://example.com/news", "icon_url", ""};
        for (int i = 0; i < extras.length; i += 2) {
            assertEquals(extras[i + 1], tap.getStringExtra(extras[i]));
        }
        // Started with the tap intent, NotificationActivity opens the link for a result with
        // request code 108 and finishes.
        NotificationActivity activity = Robolectric.buildActivity(NotificationActivity.class, tap).setup().get();
        IntentForResult view = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_VIEW, view.intent.getAction());
        assertEquals("https://example.com/news", view.intent.getDataString());
        assertEquals(108, view.requestCode);
        assertTrue(activity.isFinishing());
        // A new title in an otherwise identical message must reach the tap intent.
        assertEquals("Six!", tapped(notify("title", "Six!", "message", "Two down", "app_url", "https://example.com/news")).getStringExtra("title"));
    }

    @Test
    public void iconsStoreLinksAndMissingPartsRouteTheNotification() throws Exception {
        // A local HTTP server on a free port serves one of the app's own PNG drawables as the
        // notification icon.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        byte[] png = Files.readAllBytes(Paths.get("src/main/res/drawable/icn_cricket_four.png"));
        server.createContext("/icon.png", exchange -> {
            exchange.sendResponseHeaders(200, png.length);
            exchange.getResponseBody().write(png);
            exchange.close();
        });
        server.start();
        String icon = "http://127.0.0.1:" + server.getAddress().getPort() + "/icon.png";
        Notification picture = notify("title", "Six!", "message", "Out of the ground", "app_url", "https://example.com/news", "icon_url", icon);
        server.stop(0);
        // When the icon downloads, the notification uses the big picture style, with the message
        // as its summary.
        assertEquals(Notification.BigPictureStyle.class.getName(), picture.extras.getString(Notification.EXTRA_TEMPLATE));
        assertEquals("Out of the ground", picture.extras.getCharSequence(Notification.EXTRA_SUMMARY_TEXT).toString());
        // The server is stopped, so the same icon can no longer be fetched and the notification
        // falls back to big text.
        Notification silent = notify("title", "Six!", "message", "Out of the ground", "app_url", "https://example.com/news", "icon_url", icon);
        assertEquals(Notification.BigTextStyle.class.getName(), silent.extras.getString(Notification.EXTRA_TEMPLATE));

        String store = "https://play.google.com/store/apps/details?id=";
        // A store link to this app opens StartActivity. A store link to another package goes to
        // NotificationActivity.
        assertEquals(StartActivity.class.getName(), opens(notify("title", "New", "message", "Update", "app_url", store + app.getPackageName())));
        assertEquals(NotificationActivity.class.getName(), opens(notify("title", "New", "message", "Try", "app_url", store + "com.example.other")));

        // A message missing its title or its message posts nothing, and neither does a full
        // message while send_push is false. The sleep and idle give any background work time to
        // post before the count of zero is checked.
        send("title", "Wicket!");
        send("message", "Two down");
        PrefUtils.putBoolean(app, "send_push", false);
        send("title", "Wicket!", "message", "Two down");
        Thread.sleep(100);
        idle();
        assertEquals(0, shadowOf(notifications).size());
    }

    private NotificationActivity open(String appUrl) {
        // notify_open is always set, and app_url only when it is given, so null shows how the
        // activity handles a missing link.
        Intent intent = new Intent(app, NotificationActivity.class).putExtra("notify_open", "notify_open");
        if (appUrl != null) {
            intent.putExtra("app_url", appUrl);
        }
        return Robolectric.buildActivity(NotificationActivity.class, intent).setup().get();
    }

    @Test
    public void notificationTapOpensStorePagesAndInstalledApps() {
        // For a package that is not installed, the link opens its store page and the activity
        // finishes.
        NotificationActivity missing = open("https://play.google.com/store/apps/details?id=com.example.other");
        assertEquals("https://play.google.com/store/apps/details?id=com.example.other",
                shadowOf(missing).getNextStartedActivity().getDataString());
        assertTrue(missing.isFinishing());

        ComponentName launcher = new ComponentName("com.example.other", "com.example.other.Main");
        PackageManager packageManager = app.getPackageManager();
        shadowOf(packageManager).addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        // The MAIN filter with LAUNCHER and DEFAULT makes this activity answer a launch lookup for
        // its package. The store link then starts the installed app for a result with request code
        // 9824, carrying notify_open.
        shadowOf(packageManager).addIntentFilterForActivity(launcher, filter);
        NotificationActivity installed = open("https://play.google.com/store/apps/details?id=com.example.other");
        IntentForResult launch = shadowOf(installed).getNextStartedActivityForResult();
        assertEquals(launcher, launch.intent.getComponent());
        assertEquals("notify_open", launch.intent.getStringExtra("notify_open"));
        assertEquals(9824, launch.requestCode);

        // With no app_url, the activity just finishes.
        assertTrue(open(null).isFinishing());
    }
}

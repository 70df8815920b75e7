/*
 * Turns Firebase Cloud Messaging data pushes into system notifications, but only while the
 * "send_push" preference is on. onMessageReceived reads title, message, app_url and icon_url from
 * the data map. Pushes with only a title and message get a plain notification at once, and pushes
 * with an app_url go to sendNotification. That method hands all but one case to
 * ImageNotificationTask, which downloads the icon on a worker thread, then builds the
 * notification, picks the activity a tap opens from the Play Store link, and posts it. Both paths
 * post under id 100, so a new push replaces the one still shown.
 */
package com.android.fcm;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.garlatro.cricketLiveLine.livescoreline.livetips.NotificationActivity;
import com.garlatro.cricketLiveLine.livescoreline.livetips.R;
import com.garlatro.cricketLiveLine.livescoreline.livetips.StartActivity;
import com.garlatro.cricketLiveLine.livescoreline.livetips.ah.Logger;
import com.garlatro.cricketLiveLine.livescoreline.livetips.ah.PrefUtils;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    // [START receive_message]
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // The preference defaults to true, so pushes are shown unless it was stored as false. When
        // it is off, the message is dropped without any logging.
        if (PrefUtils.getBoolean(getApplicationContext(), "send_push", true)) {
            // Log data to Log Cat
            Logger.log("MyFirebaseMsgService", "From: " + remoteMessage.getFrom());

            // Check if message contains a data payload.
            if (remoteMessage.getData().size() > 0) {
                Logger.log("MyFirebaseMsgService", "Message data payload: " + remoteMessage.getData());
            }

            // Check if message contains a notification payload.
            if (remoteMessage.getNotification() != null) {
                Logger.log("MyFirebaseMsgService", "Message Notification Body: " + remoteMessage.getNotification().getBody());
            }

            if (remoteMessage.getData() != null) {
                if (remoteMessage.getData().size() > 0) {
                    // Fields start empty so a missing key reads the same as an empty value in the
                    // checks below. get may still return null, and those checks reject null too.
                    String title = "";
                    String message = "";
                    String app_url = "";
                    String icon_url = "";

                    if (remoteMessage.getData().containsKey("title")) {
                        title = remoteMessage.getData().get("title");
                        Logger.log("MyFirebaseMsgService", "title: " + title);
                    }
                    if (remoteMessage.getData().containsKey("message")) {
                        message = remoteMessage.getData().get("message");
                        Logger.log("MyFirebaseMsgService", "message: " + message);
                    }
                    if (remoteMessage.getData().containsKey("app_url")) {
                        app_url = remoteMessage.getData().get("app_url");
                        Logger.log("MyFirebaseMsgService", "app_url: " + app_url);
                    }
                    if (remoteMessage.getData().containsKey("icon_url")) {
                        icon_url = remoteMessage.getData().get("icon_url");
                        Logger.log("MyFirebaseMsgService", "icon_url: " + icon_url);
                    }

                    // Title and message are required. The first two branches call the same method
                    // and differ only in whether icon_url is set, so any payload with an app_url
                    // goes to sendNotification. Example: {title:"A", message:"B"} has no app_url
                    // and falls to showSimpleNotification, while {title:"A", app_url:"u"} lacks a
                    // message and shows nothing.
                    if ((title != null && title.length() != 0) &&
                            (message != null && message.length() != 0) &&
                            (app_url != null && app_url.length() != 0) &&
                            (icon_url != null && icon_url.length() != 0)) {
                        sendNotification(title, message, app_url, icon_url);
                    } else if ((title != null && title.length() != 0) &&  (message != null && message.length() != 0) &&
                            (app_url != null && app_url.length() != 0)) {
                        sendNotification(title, message, app_url, icon_url);
                    } else if ((title != null && title.length() != 0) &&  (message != null && message.length() != 0)) {
                        showSimpleNotification(title, message);
                    }
                }
            }
        }
    }
    // [END receive_message]

    private void showSimpleNotification(String title, String message) {
        // Tapping opens StartActivity in a fresh task, since NEW_TASK with CLEAR_TASK drops any
        // activities already in the app's task. The intent carries the fixed "notify_open" extra.
        Intent intent = new Intent(this, StartActivity.class);
        intent.putExtra("notify_open", "notify_open");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // FLAG_ONE_SHOT means this pending intent can be sent only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent, PendingIntent.FLAG_ONE_SHOT);

        String notificationChannelId = getString(R.string.default_notification_channel_id);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, notificationChannelId)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher))
                .setSmallIcon(R.drawable.ic_notifications_black_24dp)
                .setContentTitle(title)
                .setContentText(message)
                .setTicker(title)
                .setStyle(new NotificationCompat.BigTextStyle().setBigContentTitle(title).bigText(message))
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On Android 8.0 and later, a notification posted to a channel that does not exist is
            // not shown, so the channel is created before every notify. Creating an existing id
            // again keeps the importance the user has set.
            NotificationChannel notificationChannel = new NotificationChannel(notificationChannelId,
                    "Channel human readable title",
                    NotificationManager.IMPORTANCE_DEFAULT);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(notificationChannel);
            }
        }

        // ImageNotificationTask uses the same id, so any push replaces the notification currently
        // shown rather than stacking.
        int notificationId = 100;
        if (notificationManager != null) {
            notificationManager.notify(notificationId, notificationBuilder.build());
        }
    }


    /**
     * Shows a notification for the received FCM message, loading its icon in the background when needed.
     *
     */
    public void sendNotification(final String title, final String message, final String app_url, final String icon_url) {
        try {
            if (app_url != null && app_url.contains("play.google.com")) {
                Uri appUri = Uri.parse(app_url);
                String packageName = appUri.getQueryParameter("id");
                if (packageName != null && packageName.length() != 0) {
                    if (packageName.equalsIgnoreCase(getApplicationContext().getPackageName())) {
                        if (icon_url != null && icon_url.length() != 0) {
                            // A new task object is made each time, so execute runs it once, and
                            // its work goes on after onMessageReceived returns.
                            new ImageNotificationTask(getApplicationContext(), title, message, app_url, icon_url).execute();
                        } else {
                            showSimpleNotification(title, message);
                        }
                    } else {
                        new ImageNotificationTask(getApplicationContext(), title, message, app_url, icon_url).execute();
                    }
                } else {
                    new ImageNotificationTask(getApplicationContext(), title, message, app_url, icon_url).execute();
                }
            } else {
                new ImageNotificationTask(getApplicationContext(), title, message, app_url, icon_url).execute();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }




    /**
     * A non-static inner class, so it can call the service's getString and getResources. It also
     * keeps the application context passed in, which is used for the builder, the intents and the
     * NotificationManager.
     */
    @SuppressLint("StaticFieldLeak")
    private class ImageNotificationTask extends AsyncTask<String, Integer, Void> {
        String title;
        String message;
        String appUrl;
        String iconUrl;
        Context context;
        /**
         * Written by downloadBitmap on the worker thread and read in showResult. It stays null
         * unless an http or https icon was fetched and decoded; a null bitmap only means no
         * picture style.
         */
        Bitmap bitmap = null;

        ImageNotificationTask(Context context, String title, String message, String app_url, String iconUrl) {
            this.context = context;
            this.title = title;
            this.message = message;
            this.appUrl = app_url;
            this.iconUrl = iconUrl;
        }

        /**
         * Ignores params and always returns null; its only output is the bitmap field. A missing
         * icon URL, no network, or a URL with any other scheme skips the download without error.
         */
        protected Void downloadBitmap(String... params) {
            try {
                if (this.iconUrl != null && this.iconUrl.length() != 0) {
                    if (PrefUtils.isNetworkAvailable(context)) {
                        try {
                            if (this.iconUrl.startsWith("https://") ||
                                    this.iconUrl.startsWith("http://")) {
                                URL iconLink = new URL(this.iconUrl);
                                HttpURLConnection connection =
                                        (HttpURLConnection) iconLink.openConnection();
                                connection.setDoInput(true);
                                connection.connect();
                                // try-with-resources closes the stream, and the finally
                                // disconnects even when decoding throws. decodeStream returns null
                                // for data it cannot decode.
                                try (InputStream input = connection.getInputStream()) {
                                    bitmap = BitmapFactory.decodeStream(input);
                                } finally {
                                    connection.disconnect();
                                }
                            }
                        } catch (Exception ex) {
                            // A failed connection or read leaves bitmap null. The notification is
                            // still posted, only without the picture.
                            ex.printStackTrace();
                            return null;
                        }
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return null;
        }

        @Override
        protected Void doInBackground(String... params) {
            // Runs on a worker thread, which keeps the network call off the main thread.
            return downloadBitmap(params);
        }

        @Override
        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        protected void onPostExecute(Void result) {
            // Runs on the main thread after doInBackground; result is always null.
            showResult(result);
        }

        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        protected void showResult(Void result) {
            super.onPostExecute(result);

            Intent intent = null;
            NotificationCompat.Builder builder = null;

            // If building fails, builder stays null and the block further down posts nothing.
            try {
                String notificationChannelId = getString(R.string.default_notification_channel_id);

                builder = new NotificationCompat.Builder(context, notificationChannelId);
                builder.setSmallIcon(R.drawable.ic_notifications_black_24dp);
                builder.setContentTitle(title);
                builder.setContentText(message);
                builder.setTicker(title);
                builder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher));
                builder.setStyle(new NotificationCompat.BigTextStyle().setBigContentTitle(title).bigText(message));
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // With a picture, BigPictureStyle replaces the BigTextStyle set above and shows the
            // message as its summary when expanded.
            if (bitmap != null) {
                Logger.log("MyFirebaseMsgService", "bitmap != null");
                //Create the BigPictureStyle object
                try {
                    NotificationCompat.BigPictureStyle bigPictureStyle =
                            new NotificationCompat.BigPictureStyle().bigPicture(bitmap);
                    bigPictureStyle.setSummaryText(message);
                    if (builder != null) {
                        builder.setStyle(bigPictureStyle);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else {
                Logger.log("MyFirebaseMsgService", "bitmap == null");
            }

            try {
                // Picks the tap target with the same tests as sendNotification. A Play link with
                // this app's own package opens StartActivity. Any other package, a missing id, or
                // a non-Play URL opens NotificationActivity. An own-package link with a non-http
                // icon URL leaves intent null here.
                if (appUrl != null && appUrl.contains("play.google.com")) {
                    Uri appUri = Uri.parse(appUrl);
                    String packageName = appUri.getQueryParameter("id");
                    if (packageName != null && packageName.length() != 0) {
                        if (packageName.equalsIgnoreCase(getApplicationContext().getPackageName())) {
                            if (this.iconUrl != null && this.iconUrl.length() != 0) {
                                if (this.iconUrl.startsWith("https://") ||
                                        this.iconUrl.startsWith("http://")) {
                                    intent = new Intent(context, StartActivity.class);
                                }
                            } else {
                                intent = new Intent(context, StartActivity.class);
                            }
                        } else {
                            intent = new Intent(context, NotificationActivity.class);
                        }
                    } else {
                        intent = new Intent(context, NotificationActivity.class);
                    }
                } else {
                    intent = new Intent(context, NotificationActivity.class);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            try {
                // Covers the own-package case with a non-http icon URL and any exception thrown
                // while routing.
                if (intent == null) {
                    intent = new Intent(context, StartActivity.class);
                }

                // The payload fields travel with the intent so the opened activity can read them
                // back.
                intent.putExtra("notify_open", "notify_open");
                intent.putExtra("title", title);
                intent.putExtra("message", message);
                intent.putExtra("app_url", appUrl);
                intent.putExtra("icon_url", iconUrl);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

                // UPDATE_CURRENT puts this push's extras in a pending tap that is still unused.
                PendingIntent pIntent = PendingIntent.getActivity(context, 0, intent,
                        PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

                if (builder != null) {
                    builder.setContentIntent(pIntent);
                    builder.setAutoCancel(true);

                    NotificationManager notificationManager =
                            (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

                    // Since android Oreo notification channel is needed.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        String notificationChannelId = getString(R.string.default_notification_channel_id);
                        NotificationChannel notificationChannel = new NotificationChannel(notificationChannelId,
                                "Channel human readable title",
                                NotificationManager.IMPORTANCE_DEFAULT);
                        if (notificationManager != null) {
                            notificationManager.createNotificationChannel(notificationChannel);
                        }
                    }

                    Notification notification = builder.build();
                    // These flags are changed on the built Notification: default sound and
                    // vibration, auto-cancel again, and maximum priority. Priority takes effect
                    // only below Android 8.0; on newer versions the channel's IMPORTANCE_DEFAULT
                    // governs.
                    notification.defaults |= Notification.DEFAULT_SOUND;
                    notification.defaults |= Notification.DEFAULT_VIBRATE;
                    notification.flags |= Notification.FLAG_AUTO_CANCEL;
                    notification.priority = NotificationCompat.PRIORITY_MAX;

                    // Same id as showSimpleNotification, so this replaces any notification from an
                    // earlier push.
                    int notificationId = 100;
                    if (notificationManager != null) {
                        notificationManager.notify(notificationId, notification);
                    }
                }
            } catch (Exception ex) {
                // Any failure here is printed and no notification is posted.
                ex.printStackTrace();
            }
        }
    }

}

/*
 * Drives StartActivity and WebViewActivity through Robolectric and checks what each one launches,
 * shows and stores in response to clicks, activity results and back presses. Each test builds a
 * new activity with start or web, acts on its views, and then takes the next intent the activity
 * started for a result from its shadow. A null from next proves that nothing more was launched.
 * Delayed launches are checked on both sides of the delay: the test idles just short of the point,
 * finds nothing, then idles past it and finds the launch.
 */
package com.garlatro.cricketLiveLine.livescoreline.livetips;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.text.Spanned;
import android.text.style.UnderlineSpan;
import android.webkit.WebView;
import android.widget.TextView;

import com.garlatro.cricketLiveLine.livescoreline.livetips.ah.GoogleTokenConfig;
import com.garlatro.cricketLiveLine.livescoreline.livetips.ah.PrefUtils;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

public class StartAndWebTest extends AppTest {

    /**
     * setup() takes the activity through create, start and resume, so views, listeners and
     * anything scheduled from those callbacks exist before the test acts; most tests pass a null
     * intent.
     */
    private StartActivity start(Intent intent) {
        return Robolectric.buildActivity(StartActivity.class, intent).setup().get();
    }

    /**
     * Takes the intent off the shadow's queue along with its request code, so a second call sees
     * only later launches; null means the queue is empty.
     */
    private static IntentForResult next(Activity activity) {
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    @Test
    public void signInWithGoogleOpensTheLiveScore() {
        StartActivity activity = start(null);
        assertEquals("Sign in", ((TextView) activity.findViewById(R.id.login_with_google)).getText().toString());
        TextView policy = activity.findViewById(R.id.txt_privacy_policy);
        assertEquals(app.getString(R.string.privacy_policy), policy.getText().toString());
        // The policy text must carry exactly one UnderlineSpan within its full length.
        assertEquals(1, ((Spanned) policy.getText()).getSpans(0, policy.length(), UnderlineSpan.class).length);
        // Starting the activity alone must already have registered the default notification
        // channel.
        assertNotNull(app.getSystemService(NotificationManager.class)
                .getNotificationChannel(app.getString(R.string.default_notification_channel_id)));

        activity.findViewById(R.id.login_with_google).performClick();
        assertTrue(activity.progressDialog.isShowing());
        IntentForResult signIn = next(activity);
        assertEquals(9001, signIn.requestCode);
        // An OK result carrying an id_token extra must both store that token under idTokenKey and
        // leave a Firebase user signed in.
        shadowOf(activity).receiveResult(signIn.intent, Activity.RESULT_OK, new Intent().putExtra("id_token", "tok-1"));
        assertEquals("tok-1", PrefUtils.getString(app, GoogleTokenConfig.idTokenKey, ""));
        assertNotNull(FirebaseAuth.getInstance().getCurrentUser());
        // The MainActivity launch is delayed: nothing has started after 1900 of idling, and it is
        // queued after 200 more, so it fires after 1900 and by 2100.
        idleFor(1900);
        assertNull(next(activity));
        idleFor(200);
        IntentForResult main = next(activity);
        assertEquals(MainActivity.class.getName(), main.intent.getComponent().getClassName());
        assertEquals(9824, main.requestCode);
        // The flags must equal exactly these two, with no others set.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, main.intent.getFlags());
        // The starting intent had no notify_open extra, so none may be forwarded.
        assertFalse(main.intent.hasExtra("notify_open"));

        policy.performClick();
        IntentForResult web = next(activity);
        assertEquals(WebViewActivity.class.getName(), web.intent.getComponent().getClassName());
        assertEquals(app.getString(R.string.privacy_policy_url), web.intent.getStringExtra("web_url"));
        assertEquals(108, web.requestCode);
    }

    @Test
    public void failedSignInsSayWhyAndStay() {
        StartActivity activity = start(null);
        activity.findViewById(R.id.login_with_google).performClick();
        // A cancelled sign-in result gives the failure toast straight away, with no idling.
        shadowOf(activity).receiveResult(next(activity).intent, Activity.RESULT_CANCELED, new Intent());
        assertEquals("Login Unsuccessful", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.login_with_google).performClick();
        // An OK result with an empty token must still fail. The toast is read only after idle(),
        // and no Firebase user may be signed in.
        shadowOf(activity).receiveResult(next(activity).intent, Activity.RESULT_OK, new Intent().putExtra("id_token", ""));
        idle();
        assertEquals("Authentication failed.", ShadowToast.getTextOfLatestToast());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        // Even after 2000 of idling, a failed sign-in launches nothing.
        idleFor(2000);
        assertNull(next(activity));
    }

    @Test
    public void signInWithoutNetworkOffersTheSettings() {
        // Going offline before the activity starts makes the sign-in click show the connection
        // dialog instead of the sign-in intent.
        offline();
        StartActivity activity = start(null);
        activity.findViewById(R.id.login_with_google).performClick();
        assertEquals(app.getString(R.string.title_connection), title(dialog()));
        tap(DialogInterface.BUTTON_POSITIVE);
        IntentForResult settings = next(activity);
        assertEquals(Settings.ACTION_SETTINGS, settings.intent.getAction());
        assertEquals(212, settings.requestCode);
        // The settings intent is the only launch, so no sign-in was started behind the dialog.
        assertNull(next(activity));
    }

    @Test
    public void savedTokenOpensTheLiveScoreUntilBack() {
        // A saved token makes the activity open MainActivity without a click, and the notify_open
        // extra on the starting intent is copied onto that launch.
        PrefUtils.putString(app, GoogleTokenConfig.idTokenKey, "tok-1");
        StartActivity fromNotification = start(new Intent(app, StartActivity.class).putExtra("notify_open", "notify_open"));
        idleFor(2000);
        IntentForResult main = next(fromNotification);
        assertEquals(MainActivity.class.getName(), main.intent.getComponent().getClassName());
        assertEquals("notify_open", main.intent.getStringExtra("notify_open"));
        // Once MainActivity returns RESULT_OK, no Firebase user may be signed in and the start
        // activity must be finishing.
        shadowOf(fromNotification).receiveResult(main.intent, Activity.RESULT_OK, null);
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertTrue(fromNotification.isFinishing());

        // The token saved above is still stored, so this activity schedules the same launch.
        // Pressing back before the delay ends must cancel it.
        StartActivity backedOut = start(null);
        idle();
        backedOut.onBackPressed();
        idleFor(2000);
        assertNull(next(backedOut));
    }

    /**
     * With a null url the web_url extra is left out entirely rather than set to null.
     */
    private WebViewActivity web(String url) {
        Intent intent = new Intent(app, WebViewActivity.class);
        if (url != null) {
            intent.putExtra("web_url", url);
        }
        return Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
    }

    @Test
    public void webPageLoadsAndBackWalksItsHistory() {
        WebViewActivity activity = web("https://example.com/page");
        ShadowWebView webView = shadowOf((WebView) activity.findViewById(R.id.webview));
        assertEquals("https://example.com/page", webView.getLastLoadedUrl());
        // While the shadow reports history, back must call goBack and keep the activity. Once it
        // reports none, back finishes the activity.
        webView.setCanGoBack(true);
        activity.onBackPressed();
        assertEquals(1, webView.getGoBackInvocations());
        assertFalse(activity.isFinishing());
        webView.setCanGoBack(false);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void webPageWithoutNetworkOrAddress() {
        // Without a web_url extra the activity finishes as soon as it is set up.
        assertTrue(web(null).isFinishing());
        offline();
        WebViewActivity activity = web("https://example.com/page");
        ShadowWebView webView = shadowOf((WebView) activity.findViewById(R.id.webview));
        // Offline, nothing is loaded and the connection dialog is shown instead.
        assertNull(webView.getLastLoadedUrl());
        assertEquals(app.getString(R.string.title_connection), title(dialog()));
        tap(DialogInterface.BUTTON_POSITIVE);
        // Coming back from settings, even with RESULT_CANCELED, schedules a reload. It has not
        // happened after 999 of idling and happens at 1000.
        shadowOf(activity).receiveResult(next(activity).intent, Activity.RESULT_CANCELED, null);
        idleFor(999);
        assertNull(webView.getLastLoadedUrl());
        idleFor(1);
        assertEquals("https://example.com/page", webView.getLastLoadedUrl());

        WebViewActivity cancelled = web("https://example.com/page");
        // Choosing the negative button on the connection dialog finishes the activity.
        tap(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(cancelled.isFinishing());
    }
}

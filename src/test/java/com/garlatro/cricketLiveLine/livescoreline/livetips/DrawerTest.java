/*
 * Robolectric tests of the main screen's navigation drawer. Each test builds MainActivity, opens
 * the drawer with the toolbar's navigation button, taps menu rows by their shown title, and then
 * checks the dialog, started intent or saved preference that follows. choose opens the drawer only
 * if it is closed, asserts that the tap closed it, then idles the main looper so that dialogs and
 * intents posted by the tap appear. Each call to started removes the intent it returns, so every
 * check uses up one intent, and assertNull proves that nothing else was started.
 */
package com.garlatro.cricketLiveLine.livescoreline.livetips;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.garlatro.cricketLiveLine.livescoreline.livetips.ah.PrefUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class DrawerTest extends AppTest {

    /**
     * JUnit makes a new instance for each test method, so every test gets a fresh activity that
     * setup has taken through create, start and resume.
     */
    private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    private final DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
    private final NavigationView navigation = activity.findViewById(R.id.nav_view);

    /**
     * The drawer toggle is found by type rather than by id. Every ImageButton directly under the
     * toolbar is clicked.
     */
    private void openDrawer() {
        ViewGroup toolbar = activity.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
    }

    /** Opens the drawer, taps the item's row, and checks that the drawer closed. */
    private void choose(int itemId) {
        if (!drawer.isDrawerOpen(GravityCompat.START)) {
            openDrawer();
        }
        CharSequence title = navigation.getMenu().findItem(itemId).getTitle();
        // Rows are matched by their text, not their index. The cast needs each child of the
        // NavigationView to be a TextView, as the first test's row checks expect.
        for (int i = 0; i < navigation.getChildCount(); i++) {
            TextView row = (TextView) navigation.getChildAt(i);
            if (row.getText().equals(title)) {
                row.performClick();
            }
        }
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        idle();
    }

    private Intent started() {
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Builds the same store page link that StoreLauncher makes from the package name.
     */
    private String storePage() {
        return "https://play.google.com/store/apps/details?id=" + app.getPackageName();
    }

    @Test
    public void drawerShowsItsItemsAndOpensDisclaimerAndPrivacyPolicy() {
        openDrawer();
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        // Order matters here: each title is compared with the row at the same position.
        String[] titles = {"Rate us", "Notifications", "Share", "Feedback", "More apps", "Disclaimer", "Privacy Policy"};
        assertEquals(titles.length, navigation.getChildCount());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], ((TextView) navigation.getChildAt(i)).getText().toString());
        }

        choose(R.id.nav_disclaimer);
        assertEquals(app.getString(R.string.btn_disclaimer), title(dialog()));
        assertEquals(app.getString(R.string.disclaimer_info_text), shadowOf(dialog()).getMessage().toString());
        assertEquals("OK", dialog().getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());

        choose(R.id.nav_privacy_policy);
        Intent web = started();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(app.getString(R.string.privacy_policy_url), web.getStringExtra("web_url"));
    }

    @Test
    public void rateUsOpensTheStoreOrRemindsLater() {
        // Positive opens the store page and sets rateus_count to -1. Negative starts nothing and
        // sets it to 0. The default of 5 passed to getInt proves that each value was written.
        choose(R.id.nav_rate_review);
        String appName = app.getString(R.string.app_name);
        assertEquals(String.format(app.getString(R.string.rate_us_title), appName), title(dialog()));
        assertEquals(String.format(app.getString(R.string.rate_us_desc), appName), shadowOf(dialog()).getMessage().toString());
        tap(DialogInterface.BUTTON_POSITIVE);
        assertEquals(storePage(), started().getDataString());
        assertEquals(-1, PrefUtils.getInt(app, "rateus_count", 5));

        choose(R.id.nav_rate_review);
        tap(DialogInterface.BUTTON_NEGATIVE);
        assertNull(started());
        assertEquals(0, PrefUtils.getInt(app, "rateus_count", 5));
    }

    private int notificationIcon(NavigationView navigation) {
        MenuItem item = navigation.getMenu().findItem(R.id.nav_notifications);
        return shadowOf(item.getIcon()).getCreatedFromResId();
    }

    @Test
    public void notificationsChoiceSavesAndShowsItsIcon() {
        // Notifications start on. In the choice list, item 1 means on and item 0 means off, and
        // each choice both saves send_push and swaps the menu icon.
        assertEquals(R.drawable.ic_notifications_black_24dp, notificationIcon(navigation));
        choose(R.id.nav_notifications);
        assertEquals(1, dialog().getListView().getCheckedItemPosition());
        shadowOf(dialog()).clickOnItem(0);
        assertFalse(PrefUtils.getBoolean(app, "send_push", true));
        assertEquals(R.drawable.ic_notifications_off_black_24dp, notificationIcon(navigation));

        choose(R.id.nav_notifications);
        assertEquals(0, dialog().getListView().getCheckedItemPosition());
        shadowOf(dialog()).clickOnItem(1);
        assertTrue(PrefUtils.getBoolean(app, "send_push", false));
        assertEquals(R.drawable.ic_notifications_black_24dp, notificationIcon(navigation));

        // A second MainActivity reads back the saved choice, so the icon survives a restart.
        Activity restarted = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(R.drawable.ic_notifications_black_24dp, notificationIcon(restarted.findViewById(R.id.nav_view)));
    }

    @Test
    public void shareFeedbackAndMoreAppsGoToTheirApps() {
        choose(R.id.nav_share);
        Intent chooser = started();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals(storePage(), share.getStringExtra(Intent.EXTRA_TEXT));

        // Registers a compose activity for plain-text sends. The feedback intent is expected to be
        // started for a result and aimed at exactly that component.
        ResolveInfo gmail = new ResolveInfo();
        gmail.activityInfo = new ActivityInfo();
        gmail.activityInfo.packageName = "com.google.android.gm";
        gmail.activityInfo.name = "com.google.android.gm.ComposeActivityGmail";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), gmail);
        choose(R.id.nav_send);
        Intent feedback = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_SEND, feedback.getAction());
        assertEquals(app.getString(R.string.support_address), feedback.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        // The subject joins "Feedback for ", StoreLauncher.appName and the app's name.
        assertEquals("Feedback for Android " + app.getString(R.string.app_name), feedback.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(gmail.activityInfo.name, feedback.getComponent().getClassName());

        choose(R.id.nav_more_apps);
        Intent moreApps = started();
        assertEquals(Intent.ACTION_VIEW, moreApps.getAction());
        // Only the prefix is checked, because the publisher after pub: is taken from the package
        // name.
        assertTrue(moreApps.getDataString().startsWith("https://play.google.com/store/search?q=pub:"));
    }

    @Test
    public void withoutNetworkStoreAndMailItemsOfferTheSettings() {
        // offline clears the network info for both mobile and Wi-Fi. Each store or mail item must
        // then show the connection dialog, and its negative button starts nothing.
        offline();
        for (int item : new int[]{R.id.nav_rate_review, R.id.nav_share, R.id.nav_send, R.id.nav_more_apps}) {
            choose(item);
            assertEquals(app.getString(R.string.title_connection), title(dialog()));
            tap(DialogInterface.BUTTON_NEGATIVE);
            assertNull(started());
        }
    }

    @Test
    public void backClosesTheDrawerThenExitsOnASecondBackWithinThreeSeconds() {
        openDrawer();
        // The first back only closes the open drawer, so no toast appears yet.
        activity.onBackPressed();
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertEquals(0, ShadowToast.shownToastCount());

        activity.onBackPressed();
        assertEquals(app.getString(R.string.exit_msg), ShadowToast.getTextOfLatestToast());
        // After 3000 ms the exit window has passed. The third back shows a second toast instead of
        // exiting, and a fourth back inside the new window finishes with RESULT_OK.
        idleFor(3000);
        activity.onBackPressed();
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // Runs the task posted for the three-second window before the test ends.
        idleFor(3000);
    }
}

/*
 * Robolectric tests of how the main and tips screens follow the realtime database. Each test
 * writes a node through serve, which plays the server's side, then checks views, dialogs, started
 * intents or saved preferences. The node paths come from AdIdAccessor's getters. The secondary
 * node feeds the scoreboard, icon, live marker and chase line; the tertiary node feeds the title;
 * the quinary node feeds rates and sessions; the senary node feeds app config (update prompts,
 * banner and interstitial pacing); the quaternary node feeds the tips list.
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
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlatro.cricketLiveLine.livescoreline.livetips.ag.AdIdAccessor;
import com.garlatro.cricketLiveLine.livescoreline.livetips.ah.PrefUtils;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

public class LiveScoreTest extends AppTest {

    private MainActivity main() {
        // The idle after setup lets listeners attached during creation receive the database's
        // current state before the test serves new values.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    private static String text(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static int icon(View screen) {
        ImageView image = screen.findViewById(R.id.current_score_info_img);
        return image.getDrawable() == null ? 0 : shadowOf(image.getDrawable()).getCreatedFromResId();
    }

    /**
     * Every field is fixed except score, bowler and total balls, so a test can change one input
     * and see which rule reacts. A null totalBalls puts a null value in the map.
     */
    private static Map<String, Object> score(String score, String bowler, String totalBalls) {
        Map<String, Object> node = node("teamA", "IND", "teamB", "AUS", "overs", "12.3", "wicketA", "120/5",
                "wicketB", "150/3", "score", score, "title", "Match title",
                "striker_bats_men", "Rohit", "striker_runs", "45", "striker_balls", "30",
                "non_striker_bats_men", "Virat", "non_striker_runs", "12", "non_striker_balls", "9");
        node.put("bowler_name", bowler);
        node.put("total_balls", totalBalls);
        return node;
    }

    @Test
    public void scoreShowsEveryValueAndTheChase() {
        View screen = main().getWindow().getDecorView();
        serve(AdIdAccessor.getSecondaryCode(), score("4", "Starc", "120"));
        // The last expected value is empty: with score "4" the info text stays blank and the four
        // icon is shown instead.
        String[] shown = {"IND", "AUS", "12.3", "120/5", "150/3", "Rohit", "45", "30", "Virat", "12", "9", "Starc", "4", ""};
        int[] views = {R.id.teamA, R.id.teamB, R.id.overs, R.id.wicketA, R.id.wicketB, R.id.striker_bats_men,
                R.id.striker_runs, R.id.striker_balls, R.id.non_striker_bats_men, R.id.non_striker_runs,
                R.id.non_striker_balls, R.id.bowler_name, R.id.score, R.id.current_score_info_txt};
        for (int i = 0; i < views.length; i++) {
            assertEquals(shown[i], text(screen, views[i]));
        }
        assertEquals(R.drawable.icn_cricket_four, icon(screen));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.live).getVisibility());
        // The chase line is worked out from the fixed node. Runs: 150 - 120 + 1 = 31. Balls: overs
        // 12.3 is 12 * 6 + 3 = 75 balls, and 120 - 75 = 45 left.
        assertEquals("IND Needs 31 Runs In 45 Balls to Win", text(screen, R.id.title_info));
    }

    @Test
    public void scoreIconsMarkerAndTitleRules() {
        View screen = main().getWindow().getDecorView();
        // A total balls value of "0" shows the match title instead of the chase line.
        serve(AdIdAccessor.getSecondaryCode(), score("6", "Starc", "0"));
        assertEquals(R.drawable.icn_cricket_six, icon(screen));
        assertEquals("Match title", text(screen, R.id.title_info));
        // Bowler "0" hides the live marker. With total balls at 120 the chase line comes back.
        serve(AdIdAccessor.getSecondaryCode(), score("Ball", "0", "120"));
        assertEquals(R.drawable.icn_cricket_ball, icon(screen));
        assertEquals(View.GONE, screen.findViewById(R.id.live).getVisibility());
        assertEquals("IND Needs 31 Runs In 45 Balls to Win", text(screen, R.id.title_info));
        // "Wide" has no icon and is shown as text. A null total balls also falls back to the
        // title.
        serve(AdIdAccessor.getSecondaryCode(), score("Wide", "Starc", null));
        assertEquals(0, icon(screen));
        assertEquals("Wide", text(screen, R.id.current_score_info_txt));
        assertEquals("Match title", text(screen, R.id.title_info));
        Map<String, Object> wholeOvers = score("Wide", "Starc", "120");
        wholeOvers.put("overs", "12");
        // Whole overs "12" count as 72 balls, so 120 - 72 = 48 balls remain.
        serve(AdIdAccessor.getSecondaryCode(), wholeOvers);
        assertEquals("IND Needs 31 Runs In 48 Balls to Win", text(screen, R.id.title_info));
    }

    @Test
    public void titleAndSessionRatesShow() {
        View screen = main().getWindow().getDecorView();
        serve(AdIdAccessor.getTertiaryCode(), node("title", "Final"));
        assertEquals("Final", text(screen, R.id.title_info));
        serve(AdIdAccessor.getQuinaryCode(), node("market_rate_a", "45", "market_rate_b", "47", "market_session_a", "55",
                "market_session_b", "57", "market_session_over", "10 over", "favourite", "IND",
                "session_run_a", "60", "session_run_b", "62"));
        int[] views = {R.id.rate, R.id.rateee, R.id.session, R.id.sessionb, R.id.sessionover, R.id.fav, R.id.sessionrunx};
        // sessionrunx joins the two session runs with "  X  " between them.
        String[] shown = {"45", "47", "55", "57", "10 over", "IND", "60  X  62"};
        for (int i = 0; i < views.length; i++) {
            assertEquals(shown[i], text(screen, views[i]));
        }
    }

    @Test
    public void closedScreensStopFollowingTheDatabase() throws Exception {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        View screen = main.get().getWindow().getDecorView();
        // Once the activity is destroyed, served values must leave the views as they were, which
        // shows its listeners are gone.
        main.pause().stop().destroy();
        serve(AdIdAccessor.getTertiaryCode(), node("title", "Final"));
        serve(AdIdAccessor.getSecondaryCode(), score("4", "Starc", "120"));
        assertEquals("", text(screen, R.id.title_info));
        assertEquals("", text(screen, R.id.teamA));

        ViewTipsActivity tips = Robolectric.buildActivity(ViewTipsActivity.class).setup().pause().stop().destroy().get();
        serve(AdIdAccessor.getQuaternaryCode(), node("a", node("title", "Tip one")));
        // A destroyed activity has no rows to inspect, so the private tips list is read by
        // reflection.
        Field loaded = ViewTipsActivity.class.getDeclaredField("tips");
        loaded.setAccessible(true);
        assertEquals(0, ((List<?>) loaded.get(tips)).size());
    }

    @Test
    public void configPromptsForUpdatesAndSavesAdPacing() {
        MainActivity activity = main();
        // With version 5 and is_update 1 the update dialog appears. Its positive button opens
        // update_app_url for a result with request code 108 and leaves the activity running.
        serve(AdIdAccessor.getSenaryCode(), node("current_app_version", 5, "is_update", 1,
                "update_app_url", "https://example.com/app", "show_progress", 1, "set_cancelable", 0,
                "interstitial_position", 3, "google_delay_add_with_display", 1, "impressions_interval", 0,
                "min_check_process_ad_interval", 200, "max_check_process_ad_interval", 900));
        assertEquals(app.getString(R.string.app_update_title), title(dialog()));
        tap(DialogInterface.BUTTON_POSITIVE);
        IntentForResult update = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_VIEW, update.intent.getAction());
        assertEquals("https://example.com/app", update.intent.getDataString());
        assertEquals(108, update.requestCode);
        assertFalse(activity.isFinishing());
        // Each getter's default differs from the expected value, which proves the served config
        // was written to preferences.
        assertTrue(PrefUtils.getBoolean(app, "show_progress", false));
        assertFalse(PrefUtils.getBoolean(app, "set_cancelable", true));
        assertEquals(3, PrefUtils.getInt(app, "interstitial_position", 5));
        assertTrue(PrefUtils.getBoolean(app, "google_delay_add_with_display", false));
        assertEquals(0L, PrefUtils.getLong(app, "impressions_interval", -1));
        assertEquals(200L, PrefUtils.getLong(app, "min_check_process_ad_interval", 0));
        assertEquals(900L, PrefUtils.getLong(app, "max_check_process_ad_interval", 0));
        // The content checked is the second child of the ad area's parent.
        assertBannerLeavesRoomFor(activity, ((ViewGroup) activity.findViewById(R.id.adLayout).getParent()).getChildAt(1));

        // With is_update 2, positive opens this app's store page and finishes the activity. Pacing
        // fields left out of this node fall back to impressions_interval 30000 and
        // interstitial_position 5.
        serve(AdIdAccessor.getSenaryCode(), node("current_app_version", 5, "is_update", 2));
        tap(DialogInterface.BUTTON_POSITIVE);
        assertEquals("https://play.google.com/store/apps/details?id=" + app.getPackageName(),
                shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(activity.isFinishing());
        assertEquals(30000L, PrefUtils.getLong(app, "impressions_interval", 0));
        assertEquals(5, PrefUtils.getInt(app, "interstitial_position", 0));
    }

    @Test
    public void configRulesForDialogAndBanner() {
        // With the banner id "unfilled", version 1 shows no dialog and the ad area stays hidden
        // and empty.
        PrefUtils.putString(app, "google_banner_id", "unfilled");
        MainActivity activity = main();
        serve(AdIdAccessor.getSenaryCode(), node("current_app_version", 1, "is_update", 1));
        assertNull(dialog());
        ViewGroup adLayout = activity.findViewById(R.id.adLayout);
        assertEquals(View.GONE, adLayout.getVisibility());
        assertEquals(0, adLayout.getChildCount());

        PrefUtils.putString(app, "google_banner_id", "ca-app-pub-0000000000000000/0000000000");
        // With a different banner id saved, show_progress 1 shows the ad area. Going offline
        // together with show_progress 0 hides and empties it again.
        serve(AdIdAccessor.getSenaryCode(), node("current_app_version", 1, "show_progress", 1));
        assertEquals(View.VISIBLE, adLayout.getVisibility());
        offline();
        serve(AdIdAccessor.getSenaryCode(), node("current_app_version", 1, "show_progress", 0));
        assertEquals(View.GONE, adLayout.getVisibility());
        assertEquals(0, adLayout.getChildCount());

        serve(AdIdAccessor.getSenaryCode(), node("current_app_version", 5, "is_update", 2));
        // With is_update 2, the negative button also finishes the activity.
        tap(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(activity.isFinishing());
    }

    /** After the banner loads and a layout pass, the content keeps its room and the ad area holds one 50 dp strip. */
    private void assertBannerLeavesRoomFor(Activity activity, View content) {
        idle();
        ViewGroup adLayout = activity.findViewById(R.id.adLayout);
        assertTrue(adLayout.getChildAt(0) instanceof AdView);
        assertEquals(View.VISIBLE, adLayout.getVisibility());
        assertTrue(content.getHeight() > 0);
        assertTrue(adLayout.getHeight() <= Math.round(52 * app.getResources().getDisplayMetrics().density));
    }

    private int adCounter() {
        return PrefUtils.getInt(app, "progress_ad_counter", 0);
    }

    /**
     * At position 2 the counter is 1 after the first score change. The second change shows the ad,
     * resets the counter to 0 and records the time. Within the 60000 ms interval the counter
     * climbs to 2 without showing an ad. Once the recorded time is set 60000 ms back, the next
     * change shows the ad again. The bowler alternates so that each write differs from the one
     * before and the database reports a change.
     */
    @Test
    public void interstitialShowsAtItsPositionOncePerInterval() {
        main();
        serve(AdIdAccessor.getSenaryCode(), node("interstitial_position", 2, "impressions_interval", 60000));
        serve(AdIdAccessor.getSecondaryCode(), score("Wide", "Starc", "0"));
        assertEquals(1, adCounter());
        long shownAfter = System.currentTimeMillis();
        serve(AdIdAccessor.getSecondaryCode(), score("Wide", "Lyon", "0"));
        assertEquals(0, adCounter());
        assertTrue(PrefUtils.getLong(app, "previous_load_add_timemills", 0) >= shownAfter);
        serve(AdIdAccessor.getSecondaryCode(), score("Wide", "Starc", "0"));
        serve(AdIdAccessor.getSecondaryCode(), score("Wide", "Lyon", "0"));
        assertEquals(2, adCounter());
        PrefUtils.putLong(app, "previous_load_add_timemills", System.currentTimeMillis() - 60000);
        serve(AdIdAccessor.getSecondaryCode(), score("Wide", "Starc", "0"));
        assertEquals(0, adCounter());
    }

    /**
     * At position 1 the counter still reaches 2 and holds there because the ad is delayed. It is
     * still 2 at 99 ms, under the 100 ms minimum, and is 0 by 500 ms (99 + 401), the maximum.
     */
    @Test
    public void delayedInterstitialShowsBetweenTheMinAndMaxInterval() {
        main();
        serve(AdIdAccessor.getSenaryCode(), node("interstitial_position", 1, "google_delay_add_with_display", 1,
                "min_check_process_ad_interval", 100, "max_check_process_ad_interval", 500));
        serve(AdIdAccessor.getSecondaryCode(), score("Wide", "Starc", "0"));
        serve(AdIdAccessor.getSecondaryCode(), score("Wide", "Lyon", "0"));
        assertEquals(2, adCounter());
        idleFor(99);
        assertEquals(2, adCounter());
        idleFor(401);
        assertEquals(0, adCounter());
    }

    /**
     * The first click opens tips at once because no ad has loaded yet. After idling, an ad is
     * ready, so the second click starts nothing until the looper runs again.
     */
    @Test
    public void tipsButtonShowsALoadedAdFirst() {
        MainActivity activity = main();
        View tips = activity.findViewById(R.id.btn_tips);
        tips.performClick();
        assertEquals(ViewTipsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        idle();
        tips.performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        idle();
        assertEquals(ViewTipsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    private static ViewGroup tipRows(ViewTipsActivity activity) {
        // The rows sit one level below list_summary, in its first child.
        return (ViewGroup) ((ViewGroup) activity.findViewById(R.id.list_summary)).getChildAt(0);
    }

    @Test
    public void tipsListShowsEachTipAndFollowsChanges() {
        // Tips served before the screen opens appear in key order. A later write replaces the
        // whole node, so the list drops to the one new tip, matching TipsAdapter.setTips clearing
        // before it adds.
        serve(AdIdAccessor.getQuaternaryCode(), node("a", node("title", "Tip one"), "b", node("title", "Tip two")));
        ViewTipsActivity activity = Robolectric.buildActivity(ViewTipsActivity.class).setup().get();
        idle();
        assertEquals(2, tipRows(activity).getChildCount());
        assertEquals("Tip one", ((TextView) tipRows(activity).getChildAt(0)).getText().toString());
        assertEquals("Tip two", ((TextView) tipRows(activity).getChildAt(1)).getText().toString());
        serve(AdIdAccessor.getQuaternaryCode(), node("c", node("title", "Tip three")));
        assertEquals(1, tipRows(activity).getChildCount());
        assertEquals("Tip three", ((TextView) tipRows(activity).getChildAt(0)).getText().toString());
        assertBannerLeavesRoomFor(activity, activity.findViewById(R.id.list_summary));

        // With the banner id "unfilled", the tips screen's ad area stays GONE.
        PrefUtils.putString(app, "google_banner_id", "unfilled");
        ViewTipsActivity unfilled = Robolectric.buildActivity(ViewTipsActivity.class).setup().get();
        idle();
        assertEquals(View.GONE, unfilled.findViewById(R.id.adLayout).getVisibility());
    }
}

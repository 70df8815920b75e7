package com.garlatro.cricketLiveLine.livescoreline.livetips;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.google.firebase.FirebaseApp;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowConnectivityManager;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

/** Runs a test in the app as its host starts it: a new process with MyApplication and an empty database. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * Robolectric builds a new application for each test, so this instance belongs to the current
     * test only.
     */
    protected final Application app = RuntimeEnvironment.getApplication();

    @After
    public void endProcess() {
        // Dropping every FirebaseApp lets the next test's application initialise Firebase again,
        // as a new process would.
        FirebaseApp.clearInstancesForTest();
    }

    protected static void idle() {
        // Posted callbacks, database events included, run only when the main looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    protected void offline() {
        ShadowConnectivityManager connectivity = shadowOf(app.getSystemService(ConnectivityManager.class));
        // With neither network type present, the app sees itself offline.
        connectivity.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        connectivity.setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
    }

    protected static AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Taps a button of the latest dialog; the dialog hands the tap on through the main looper. */
    protected static void tap(int whichButton) {
        dialog().getButton(whichButton).performClick();
        idle();
    }

    protected static String title(AlertDialog dialog) {
        return shadowOf(dialog).getTitle().toString();
    }

    /** The server's side: writes a node of the database and lets the app hear of it. */
    protected static void serve(String node, Object value) {
        // setValue replaces the whole node, so keys left out of value are gone afterwards.
        FirebaseDatabase.getInstance().getReference().child(node).setValue(value);
        idle();
    }

    /**
     * Keys at even positions, values after them; an odd count throws, and a repeated key keeps its
     * last value.
     */
    protected static Map<String, Object> node(Object... keysAndValues) {
        Map<String, Object> node = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            node.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return node;
    }
}

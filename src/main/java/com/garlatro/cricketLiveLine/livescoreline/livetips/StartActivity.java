/*
 * Signs the user in with Google through Firebase and then opens MainActivity. A Google ID token
 * comes from the sign-in picker or from preferences, and is exchanged for a Firebase credential.
 * Either a successful sign-in or a signed-in auth-state callback schedules the MainActivity launch
 * two seconds later, through one runnable posted on a shared Handler. Back presses, new intents
 * and destruction cancel that pending launch. The auth listener is attached only between onStart
 * and onStop, until MainActivity has been launched. When MainActivity returns RESULT_OK, the
 * Firebase session is signed out and this screen closes.
 */
package com.garlatro.cricketLiveLine.livescoreline.livetips;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.garlatro.cricketLiveLine.livescoreline.livetips.ag.AdIdAccessor;
import com.garlatro.cricketLiveLine.livescoreline.livetips.af.DialogHelper;
import com.garlatro.cricketLiveLine.livescoreline.livetips.ah.GoogleTokenConfig;
import com.garlatro.cricketLiveLine.livescoreline.livetips.ah.Logger;
import com.garlatro.cricketLiveLine.livescoreline.livetips.ah.PrefUtils;
import com.firebase.client.Firebase;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;

public class StartActivity extends AppCompatActivity {

    private String tag = getClass().getSimpleName();
    public ProgressDialog progressDialog;
    private GoogleApiClient googleApiClient;
    /**
     * Holds at most one pending launchMainRunnable, because scheduleMainLaunch removes any earlier
     * post before adding a new one.
     */
    private Handler handler = new Handler();
    private FirebaseAuth firebaseAuth;
    private FirebaseAuth.AuthStateListener authStateListener;
    /**
     * Set in onCreate when the start intent carried notify_open; launchMainRunnable passes the
     * marker on to MainActivity.
     */
    private boolean fromNotification = false;
    /**
     * Set once MainActivity is started so later onStart calls no longer register the listener.
     */
    private boolean mainLaunched = false;
    /**
     * Request code that matches the Google sign-in picker's result in onActivityResult.
     */
    private int RC_SIGN_IN = 9001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras()
                .containsKey("notify_open")) {
            final String notify_open = getIntent().getExtras().getString("notify_open");
            Logger.log(tag, "notify_open::" + notify_open);
            fromNotification = true;
        }
        initNotificationChannel();
        setupGoogleSignIn();
        Firebase.setAndroidContext(this);
        FirebaseApp.initializeApp(this);
        firebaseAuth = FirebaseAuth.getInstance();
        // Created here but attached only in onStart. Once attached it fires with the current user,
        // and again on each sign-in change.
        authStateListener = firebaseAuth -> StartActivity.this.onAuthStateChanged(firebaseAuth);
        // A token saved by an earlier successful picker sign-in lets a returning user skip the
        // picker. The empty default means no automatic attempt.
        final String idToken = PrefUtils.getString(getHostActivity(), GoogleTokenConfig.idTokenKey, "");
        if (idToken.length() != 0) {
            AuthCredential credential = GoogleAuthProvider.getCredential(idToken, null);
            signInWithCredential(credential);
        }
        SignInButton btnSignIn = findViewById(R.id.login_with_google);
        btnSignIn.setOnClickListener(view -> StartActivity.this.onSignInClicked(view));
        TextView textView = findViewById(R.id.txt_privacy_policy);
        try {
            String content = getString(R.string.privacy_policy);
            SpannableString spanString = new SpannableString(content);
            UnderlineSpan spanText = new UnderlineSpan();
            // The underline spans the whole string, from index 0 to its length, so the text reads
            // as a link.
            spanString.setSpan(spanText, 0, content.length(), 0);
            textView.setText(spanString);
        } catch (Exception e) {
            e.printStackTrace();
        }
        textView.setOnClickListener(view -> StartActivity.this.onPrivacyPolicyClicked(view));
    }

    /**
     * A signed-in user schedules the MainActivity launch. onSignInComplete may already have
     * scheduled it for the same sign-in, and scheduleMainLaunch keeps the two to a single launch.
     */
    private void onAuthStateChanged(FirebaseAuth firebaseAuth) {
        FirebaseUser user = firebaseAuth.getCurrentUser();
        if (user != null) {
            // User is signed in
            scheduleMainLaunch();
            Logger.log(tag, "onAuthStateChanged:signed_in:" + user.getUid());
        } else {
            // User is signed out
            Logger.log(tag, "onAuthStateChanged:signed_out");
        }
    }

    private void onSignInClicked(View view) {
        // With no network the picker is skipped, and DialogHelper shows the connection-unavailable
        // dialog instead.
        if (!PrefUtils.isNetworkAvailable(getHostActivity())) {
            new DialogHelper().showSettingsDialog(getHostActivity(), getString(R.string.title_connection),
                    getString(R.string.msg_connection_not_available), false);
        } else {
            // The progress dialog stays up until onActivityResult hides it when the picker
            // returns.
            showProgress();
            Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(googleApiClient);
            startActivityForResult(signInIntent, RC_SIGN_IN);
        }
    }

    /**
     * Opens the privacy policy URL from resources in WebViewActivity through the web_url extra.
     */
    private void onPrivacyPolicyClicked(View view) {
        try {
            Intent intent = new Intent(getHostActivity(), WebViewActivity.class);
            intent.putExtra("web_url", getString(R.string.privacy_policy_url));
            startActivityForResult(intent, 108);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the dialog lazily once and reuses it afterwards. It is cancelable, so Back can
     * dismiss it while a sign-in is in flight. show is skipped when the dialog is already visible.
     */
    public void showProgress() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(StartActivity.this);
            progressDialog.setMessage(getString(R.string.loading));
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(true);
        }
        if (progressDialog != null) {
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        }
    }

    public void hideProgress() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Not re-attaching after MainActivity has launched stops an immediate signed-in callback
        // from scheduling a second launch when the user returns here.
        if (authStateListener != null && !mainLaunched) {
            firebaseAuth.addAuthStateListener(authStateListener);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The dialog is hidden while the screen is not visible. The listener is detached so that
        // auth changes are ignored until the next onStart.
        hideProgress();
        if (authStateListener != null) {
            firebaseAuth.removeAuthStateListener(authStateListener);
        }
    }

    private void signInWithCredential(AuthCredential credential) {
        showProgress();
        // Registered with this activity, so the completion callback is dropped if the activity
        // stops before the task finishes.
        firebaseAuth.signInWithCredential(credential)
                .addOnCompleteListener(StartActivity.this, task -> StartActivity.this.onSignInComplete(task));
    }

    /**
     * On failure the dialog is hidden and a toast is shown. On success the dialog stays up until
     * launchMainRunnable hides it.
     */
    private void onSignInComplete(Task task) {
        Logger.log(tag, "signInWithCredential:onComplete:" + task.isSuccessful());
        if (!task.isSuccessful()) {
            Logger.log(tag, String.format("signInWithCredential%s", task.getException().getMessage()));
            task.getException().printStackTrace();
            Toast.makeText(getHostActivity(), "Authentication failed.", Toast.LENGTH_SHORT).show();
            hideProgress();
        } else {
            scheduleMainLaunch();
        }
    }

    public void setupGoogleSignIn() {
        // requestIdToken makes the picker's result carry the ID token that onActivityResult stores
        // and exchanges. enableAutoManage ties the client's connection to this activity's
        // lifecycle and routes failures to connectionFailedListener.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(AdIdAccessor.getPrimaryCode()).requestEmail().build();
        // Build a GoogleApiClient with access to the Google Sign-In API and the
        // options specified by gso.
        googleApiClient = new GoogleApiClient.Builder(getHostActivity())
                .enableAutoManage(getHostActivity(), connectionFailedListener)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso).build();
        googleApiClient.connect();
    }

    GoogleApiClient.OnConnectionFailedListener connectionFailedListener =
            connectionResult -> StartActivity.this.onConnectionFailed(connectionResult);

    /**
     * A failure surfaces only as a toast with the result's error message; sign-in is not retried
     * here.
     */
    private void onConnectionFailed(ConnectionResult connectionResult) {
        new DialogHelper().showToast(getHostActivity(), connectionResult.getErrorMessage());
    }

    /**
     * Hides the progress, drops any duplicate post and marks mainLaunched before starting
     * MainActivity. Request code 9824 lets onActivityResult close this screen when MainActivity
     * ends with RESULT_OK. CLEAR_TOP with SINGLE_TOP reuses a MainActivity already at the top of
     * the task instead of stacking another one.
     */
    Runnable launchMainRunnable = new Runnable() {
        @Override
        public void run() {
            hideProgress();
            handler.removeCallbacks(launchMainRunnable);
            mainLaunched = true;
            Intent intent = new Intent(getHostActivity(), MainActivity.class);
            if (fromNotification) {
                intent.putExtra("notify_open", "notify_open");
            }
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivityForResult(intent, 9824);
        }
    };

    /**
     * Debounces the launch: if sign-in completes at 0 ms and the auth listener fires at 100 ms,
     * the second call cancels the first post, so MainActivity opens once, at 2100 ms.
     */
    private void scheduleMainLaunch() {
        handler.removeCallbacks(launchMainRunnable);
        handler.postDelayed(launchMainRunnable, 2000);
    }

    /**
     * Creates the low-importance default channel on Android 8.0 and later, then logs each extra of
     * the start intent.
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

    @Override
    public void onBackPressed() {
        // Cancelling first stops MainActivity from opening after the user has backed out.
        handler.removeCallbacks(launchMainRunnable);
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        // A post still pending here would otherwise start MainActivity from a destroyed activity.
        handler.removeCallbacks(launchMainRunnable);
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Logger.log(tag, "onUserLeaveHint onNewIntent");
        handler.removeCallbacks(launchMainRunnable);
        final String idToken = PrefUtils.getString(getHostActivity(), GoogleTokenConfig.idTokenKey, "");
        if (idToken.length() != 0) {
            AuthCredential credential = GoogleAuthProvider.getCredential(idToken, null);
            signInWithCredential(credential);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hidden for every request code, because the picker and MainActivity both return here.
        hideProgress();
        if (requestCode == RC_SIGN_IN) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            // A successful picker result saves the new ID token before exchanging it, so later
            // starts and new intents can sign in without the picker.
            if (result.isSuccess()) {
                GoogleSignInAccount retAccount = result.getSignInAccount();
                if (retAccount != null) {
                    final String idToken = retAccount.getIdToken();
                    PrefUtils.putString(getHostActivity(), GoogleTokenConfig.idTokenKey, idToken);
                    Logger.log(tag, "Login idToken received");
                    AuthCredential credential = GoogleAuthProvider.getCredential(idToken, null);
                    signInWithCredential(credential);
                }
            } else {
                Logger.log(tag, "Login Unsuccessful. ");
                Toast.makeText(this, "Login Unsuccessful", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == 9824) {
            // RESULT_OK from MainActivity stops listening, signs the shared auth instance out,
            // and closes this screen; any other result keeps it open.
            if (resultCode == RESULT_OK) {
                // Detaching first keeps the signed-out callback from reaching onAuthStateChanged.
                if (authStateListener != null) {
                    firebaseAuth.removeAuthStateListener(authStateListener);
                    FirebaseAuth.getInstance().signOut();
                }
                finish();
            }
        }
    }

    /**
     * Returns this activity, used as the Context for preferences, dialogs, toasts and intents
     * above.
     */
    public AppCompatActivity getHostActivity() {
        return this;
    }
}

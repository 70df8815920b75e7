/*
 * Drives a live cricket score screen from four Firebase Realtime Database nodes named by
 * AdIdAccessor. onCreate attaches a value listener to each, sending snapshots to updateScore,
 * updateTitle and updateSession, or, for the config node, to preference writes and
 * processBannerAd. While isActive is true, score snapshots call processInterstitial, which bumps
 * the AdImpressionManager counter and then shows a loaded interstitial, schedules it through
 * adCheckRunnable behind a progress dialog, or preloads one. The tips button and onAdClosed share
 * showTip so the tips screen opens once the ad closes. Drawer items lead to rating, notification,
 * sharing and feedback actions, and onDestroy detaches the listeners and frees the ad views.
 */
package com.garlatro.cricketLiveLine.livescoreline.livetips;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.objects.MatchScoreData;
import com.android.objects.MatchTitleData;
import com.android.objects.ResponseApp;
import com.android.objects.SessionScoreData;
import com.garlatro.cricketLiveLine.livescoreline.livetips.af.DialogHelper;
import com.garlatro.cricketLiveLine.livescoreline.livetips.ag.AdIdAccessor;
import com.garlatro.cricketLiveLine.livescoreline.livetips.ag.AdIdProvider;
import com.garlatro.cricketLiveLine.livescoreline.livetips.ah.AdImpressionManager;
import com.garlatro.cricketLiveLine.livescoreline.livetips.ah.Logger;
import com.garlatro.cricketLiveLine.livescoreline.livetips.ah.PrefUtils;
import com.garlatro.cricketLiveLine.livescoreline.livetips.ah.StoreLauncher;
import com.garlatro.cricketLiveLine.livescoreline.livetips.ah.ThrottleGate;
import com.firebase.client.Firebase;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.FirebaseApp;
import com.google.firebase.database.FirebaseDatabase;
import com.google.gson.Gson;

import java.util.List;
import java.util.Random;

/**
 * The activity is its own drawer item listener, so onNavigationItemSelected receives every tap on
 * a navigation menu entry.
 */
public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Tag for every Logger call in this class. It comes from the runtime class's simple name, so a
     * subclass would log under its own name.
     */
    private String logTag = this.getClass().getSimpleName();


    /**
     * The single interstitial in play. loadInterstitialAd replaces it with a fresh instance, and
     * onAdClosed and onAdFailedToLoad set it to null, so a null here means nothing is loaded or
     * loading.
     */
    private InterstitialAd interstitialAd;
    /**
     * Built lazily by the first showProgress(true) and reused after that. Hiding it keeps the
     * instance, so the settings read when it was built stay in effect.
     */
    private ProgressDialog progressDialog;

    /**
     * The alert dialog currently open from the notification or rate flow. dismissDialog clears it
     * before either flow builds a new one, so at most one of them is held at a time.
     */
    private AlertDialog dialog;
    /**
     * The current banner. loadBannerAd destroys the previous one before creating its replacement,
     * and onPause and onResume pause and resume whichever one is held.
     */
    private AdView adView;
    /**
     * The listeners are kept so that onDestroy can detach each one from the same child path it was
     * added on.
     */
    private com.google.firebase.database.ValueEventListener configListener, sessionListener, scoreListener, titleListener;
    private DialogHelper dc = new DialogHelper();
    /**
     * True from onCreate or onResume until onPause or onStop. Database callbacks keep arriving
     * while the screen is in the background, so this flag is what keeps them from triggering
     * interstitials.
     */
    private boolean isActive = true;
    /**
     * Set only when the tips button shows an interstitial, and cleared when it falls back to
     * opening tips directly. onAdClosed reads it to decide whether closing the ad should open
     * ViewTipsActivity.
     */
    private boolean showTip = false;
    /**
     * Created on the thread that builds the activity. It carries the delayed adCheckRunnable
     * posts, which are cancelled in onUserLeaveHint and onDestroy.
     */
    public Handler handler = new Handler();

    private TextView teamAView;
    private TextView teamBView;
    private TextView oversView;
    private TextView wicketAView;
    private TextView wicketBView;
    private TextView titleView;
    private TextView strikerView;
    private TextView nonStrikerView;

    private TextView strikerRunsView;
    private TextView strikerBallsView;
    private TextView nonStrikerRunsView;
    private TextView nonStrikerBallsView;
    private TextView scoreView;
    private TextView currentBallInfoView;
    private ImageView currentBallInfoImage;
    private TextView bowlerView;
    /**
     * Played on the ball-info image or text only when the score text changes, as decided in
     * updateScore.
     */
    private Animation ani_zoom_in;

    private TextView rateAView;
    private TextView sessionAView;
    private TextView rateBView;
    private TextView sessionBView;
    private TextView sessionOverView;
    private TextView favView;

    /**
     * Shows session_run_a, and updateSession extends it to the form "a  X  b" when session_run_b
     * is present as well.
     */
    private TextView sessionRunView;


    /**
     * Builds the drawer and toolbar, binds every view used by the update methods, wires the tips
     * button, then initialises Firebase and attaches the four database listeners. The view fields
     * must be bound before the listeners are added, because the first snapshot from each node can
     * arrive at any time afterwards and writes straight into those views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        isActive = true;

        Toolbar topToolbar = findViewById(R.id.toolbar);

        setSupportActionBar(topToolbar);

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // The toggle links the drawer to the toolbar's navigation button, and syncState makes the
        // icon match whether the drawer is currently open.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, topToolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();



        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // The notifications icon reflects the "send_push" preference, which counts as true when it
        // has never been set. onNotificationChoice swaps the same icon whenever the user changes
        // the setting.
        if (PrefUtils.getBoolean(getActivity(), "send_push", true)) {
            navigationView.setNavigationItemSelectedListener(this);
            navigationView.getMenu().findItem(R.id.nav_notifications).setIcon(R.drawable.ic_notifications_black_24dp);
        } else {
            navigationView.setNavigationItemSelectedListener(this);
            navigationView.getMenu().findItem(R.id.nav_notifications).setIcon(R.drawable.ic_notifications_off_black_24dp);
        }

        teamAView = findViewById(R.id.teamA);
        teamBView = findViewById(R.id.teamB);

        oversView = findViewById(R.id.overs);
        wicketAView = findViewById(R.id.wicketA);
        wicketBView = findViewById(R.id.wicketB);


        titleView = findViewById(R.id.title_info);
        titleView.setSelected(true);

        bowlerView = findViewById(R.id.bowler_name);
        strikerView = findViewById(R.id.striker_bats_men);
        nonStrikerView = findViewById(R.id.non_striker_bats_men);

        strikerRunsView = findViewById(R.id.striker_runs);
        strikerBallsView = findViewById(R.id.striker_balls);
        nonStrikerRunsView = findViewById(R.id.non_striker_runs);
        nonStrikerBallsView = findViewById(R.id.non_striker_balls);
        scoreView = findViewById(R.id.score);

        currentBallInfoView = findViewById(R.id.current_score_info_txt);
        // Lets the ball-info text scroll inside its own bounds when the text is longer than the
        // view.
        currentBallInfoView.setMovementMethod(new ScrollingMovementMethod());
        currentBallInfoImage = findViewById(R.id.current_score_info_img);


        rateAView = findViewById(R.id.rate);
        rateBView = findViewById(R.id.rateee);
        favView = findViewById(R.id.fav);


        sessionOverView = findViewById(R.id.sessionover);
        sessionAView = findViewById(R.id.session);
        sessionBView = findViewById(R.id.sessionb);
        sessionRunView = findViewById(R.id.sessionrunx);


        ani_zoom_in = AnimationUtils.loadAnimation(this,
                R.anim.fade_in);

        // When an interstitial is already loaded, a tap resets the impression counter, records the
        // show time and shows the ad, and onAdClosed opens the tips screen afterwards. When none
        // is loaded, a tap opens tips at once and starts a preload so that a later tap can show
        // one.
        TextView tips = findViewById(R.id.btn_tips);
        tips.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (interstitialAd != null && interstitialAd.isLoaded()) {
                            showTip = true;
                            AdImpressionManager.resetAdCounter(MainActivity.this.getActivity());
                            PrefUtils.putLong(MainActivity.this.getActivity(), "previous_load_add_timemills", System.currentTimeMillis());
                            interstitialAd.show();
                        } else {
                            showTip = false;
                            preloadInterstitial();
                            Intent tips = new Intent(getActivity(), ViewTipsActivity.class);
                            startActivity(tips);
                        }
                    }
                }
        );


        // Both Firebase initialisers must run before the FirebaseDatabase.getInstance calls below
        // that attach the listeners.
        Firebase.setAndroidContext(this);
        FirebaseApp.initializeApp(this);



        // Handles the config node. Each change re-applies the update-dialog check, writes the
        // progress, cancelable, interstitial position and delay flags as preferences, stores the
        // ad interval values, and then calls processBannerAd. Because this is a value listener,
        // every config change rebuilds the banner.
        configListener = FirebaseDatabase.getInstance().getReference().child(AdIdAccessor.getSenaryCode()).addValueEventListener(new com.google.firebase.database.ValueEventListener() {
            @Override
            public void onDataChange(@NonNull com.google.firebase.database.DataSnapshot dataSnapshot) {

                // A snapshot that does not exist, or whose key does not match the node name
                // ignoring case, is dropped before anything runs, and that includes the banner
                // load further down.
                if (!dataSnapshot.exists() || !AdIdAccessor.getSenaryCode().equalsIgnoreCase(dataSnapshot.getKey())) {
                    return;
                }
                ResponseApp response = dataSnapshot.getValue(ResponseApp.class);
                if (response != null) {
                    String responseJson = new Gson().toJson(response);
                    Logger.log(logTag, "Match data is response!" + responseJson);
                    // The update dialog appears only for update_app 1 or 2 and only when the
                    // remote version code is higher than the installed one. For example, a remote
                    // version of 15 against an installed 14 shows the dialog, while an installed
                    // 15 does not.
                    if (response.update_app == 1 || response.update_app == 2) {
                        if (response.current_version_code > PrefUtils.getVersionCode(MainActivity.this.getActivity())) {
                            dc.showUpdateDialog(MainActivity.this.getActivity(), response.update_app, response.update_url);
                        }
                    }
                    if (response.show_progress == 1) {
                        PrefUtils.putBoolean(MainActivity.this.getActivity(), "show_progress", true);
                    } else {
                        PrefUtils.putBoolean(MainActivity.this.getActivity(), "show_progress", false);
                    }


                    if (response.set_cancelable == 1) {
                        PrefUtils.putBoolean(MainActivity.this.getActivity(), "set_cancelable", true);
                    } else {
                        PrefUtils.putBoolean(MainActivity.this.getActivity(), "set_cancelable", false);
                    }

                    PrefUtils.putInt(MainActivity.this.getActivity(), "interstitial_position", response.interstitial_position);

                    if (response.google_delay_add_with_display == 1) {
                        PrefUtils.putBoolean(MainActivity.this.getActivity(), "google_delay_add_with_display", true);
                    } else {
                        PrefUtils.putBoolean(MainActivity.this.getActivity(), "google_delay_add_with_display", false);
                    }


                    // Each interval is first written with its default and then overwritten only by
                    // a non-zero server value. A 0 from the server therefore yields 0 for
                    // impressions_interval, 100 ms for the minimum and 500 ms for the maximum
                    // delay that scheduleInterstitial reads.
                    PrefUtils.putLong(MainActivity.this.getActivity(), "impressions_interval", 0L);
                    if (response.impressions_interval != 0) {
                        PrefUtils.putLong(MainActivity.this.getActivity(), "impressions_interval", response.impressions_interval);
                    }

                    PrefUtils.putLong(MainActivity.this.getActivity(), "min_check_process_ad_interval", 100L);
                    if (response.min_check_process_ad_interval != 0) {
                        PrefUtils.putLong(MainActivity.this.getActivity(), "min_check_process_ad_interval", response.min_check_process_ad_interval);
                    }
                    PrefUtils.putLong(MainActivity.this.getActivity(), "max_check_process_ad_interval", 500L);
                    if (response.max_check_process_ad_interval != 0) {
                        PrefUtils.putLong(MainActivity.this.getActivity(), "max_check_process_ad_interval", response.max_check_process_ad_interval);
                    }
                }
                // This call sits outside the null check, so the banner path runs whenever the
                // config node exists, even if mapping it to ResponseApp produced null.
                processBannerAd();
            }

            @Override
            public void onCancelled(com.google.firebase.database.DatabaseError firebaseError) {
                Logger.log(logTag, "Match data is databaseError !" + firebaseError.getDetails());
            }
        });




        // Every session-market snapshot whose key matches goes straight to updateSession. No ad
        // logic is attached to this node.
        sessionListener = FirebaseDatabase.getInstance().getReference().child(AdIdAccessor.getQuinaryCode()).addValueEventListener(new com.google.firebase.database.ValueEventListener() {
            @Override
            public void onDataChange(@NonNull com.google.firebase.database.DataSnapshot dataSnapshot) {

                if (!dataSnapshot.exists() || !AdIdAccessor.getQuinaryCode().equalsIgnoreCase(dataSnapshot.getKey())) {
                    return;
                }
                updateSession(dataSnapshot);
            }

            @Override
            public void onCancelled(com.google.firebase.database.DatabaseError firebaseError) {
                Logger.log(logTag, "Match data is databaseError !" + firebaseError.getDetails());
            }
        });


        // After the score views are refreshed, an active screen asks processInterstitial for an
        // ad. If updateScore already called it because the bowler was "0", one snapshot increments
        // the ad counter twice.
        scoreListener = FirebaseDatabase.getInstance().getReference().child(AdIdAccessor.getSecondaryCode()).addValueEventListener(new com.google.firebase.database.ValueEventListener() {
            @Override
            public void onDataChange(@NonNull com.google.firebase.database.DataSnapshot dataSnapshot) {
                if (!dataSnapshot.exists() || !AdIdAccessor.getSecondaryCode().equalsIgnoreCase(dataSnapshot.getKey())) {
                    return;
                }
                updateScore(dataSnapshot);
                if (isActive) {
                    processInterstitial();
                }

            }

            @Override
            public void onCancelled(com.google.firebase.database.DatabaseError firebaseError) {
                Logger.log(logTag, "Match data is databaseError !" + firebaseError.getDetails());
            }
        });


        // Title snapshots only change the title view. updateScore can overwrite that same view
        // with a computed chase line, so whichever of the two arrives last is what stays on
        // screen.
        titleListener = FirebaseDatabase.getInstance().getReference().child(AdIdAccessor.getTertiaryCode()).addValueEventListener(new com.google.firebase.database.ValueEventListener() {
            @Override
            public void onDataChange(@NonNull com.google.firebase.database.DataSnapshot dataSnapshot) {
                if (!dataSnapshot.exists() || !AdIdAccessor.getTertiaryCode().equalsIgnoreCase(dataSnapshot.getKey())) {
                    return;
                }
                updateTitle(dataSnapshot);
            }

            @Override
            public void onCancelled(com.google.firebase.database.DatabaseError firebaseError) {
                Logger.log(logTag, "Match data is databaseError !" + firebaseError.getDetails());
            }
        });

    }

    /**
     * Maps the snapshot to MatchTitleData, logs it as JSON and applies the title. A null object or
     * a null title leaves the current text in place.
     */
    public void updateTitle(com.google.firebase.database.DataSnapshot dataSnapshot) {
        MatchTitleData responseMatchTitleData = dataSnapshot.getValue(MatchTitleData.class);
        if (responseMatchTitleData != null) {
            String responseJson = new Gson().toJson(responseMatchTitleData);
            Logger.log(logTag, "Match data is MatchTitleData!" + responseJson);

            if (responseMatchTitleData.title != null) {
                titleView.setText(responseMatchTitleData.title);
            }
        }
    }


    /**
     * Maps the snapshot to MatchScoreData and applies each non-null field to its view, so a
     * partial snapshot keeps the previously shown values for any missing fields. It then picks how
     * the latest ball is shown, and finally sets the title either to a computed chase line or to
     * the server title.
     */
    public void updateScore(com.google.firebase.database.DataSnapshot dataSnapshot) {
        MatchScoreData responseMatchScore = dataSnapshot.getValue(MatchScoreData.class);
        if (responseMatchScore != null) {
            String responseJson = new Gson().toJson(responseMatchScore);
            Logger.log(logTag, "Match data is MatchScoreData!" + responseJson);

            if (responseMatchScore.striker_bats_men != null) {
                strikerView.setText(responseMatchScore.striker_bats_men);
            }

            if (responseMatchScore.non_striker_bats_men != null) {
                nonStrikerView.setText(responseMatchScore.non_striker_bats_men);
            }

            if (responseMatchScore.bowler_name != null) {
                // A bowler name of "0" hides the live indicator, clears the bowler and, when
                // active, asks for an interstitial. A null name also hides the indicator but makes
                // no ad request.
                if (responseMatchScore.bowler_name.equalsIgnoreCase("0")) {
                    findViewById(R.id.live).setVisibility(View.GONE);
                    bowlerView.setText("");
                    if (isActive) {
                        processInterstitial();
                    }
                } else {
                    findViewById(R.id.live).setVisibility(View.VISIBLE);
                    bowlerView.setText(responseMatchScore.bowler_name);
                }

            } else {
                findViewById(R.id.live).setVisibility(View.GONE);
                bowlerView.setText("");
            }


            if (responseMatchScore.overs != null) {
                oversView.setText(responseMatchScore.overs);
            }
            if (responseMatchScore.striker_balls != null) {
                strikerBallsView.setText(responseMatchScore.striker_balls);
            }

            if (responseMatchScore.non_striker_balls != null) {
                nonStrikerBallsView.setText(responseMatchScore.non_striker_balls);
            }
            if (responseMatchScore.striker_runs != null) {
                strikerRunsView.setText(responseMatchScore.striker_runs);
            }
            if (responseMatchScore.non_striker_runs != null) {
                nonStrikerRunsView.setText(responseMatchScore.non_striker_runs);
            }

            // animate only when the shown score text changes
            boolean isAnimation = false;
            // The comparison reads the score view before it is overwritten further down, so it
            // must stay ahead of that setText. For example, a shown "1" followed by a new "6"
            // animates, while "4" followed by "4" does not. The raw score, including any "!!!", is
            // what gets compared here.
            if (!(scoreView.getText() == null || responseMatchScore.score == null || scoreView.getText().toString().equalsIgnoreCase(responseMatchScore.score) || this.ani_zoom_in == null)) {
                isAnimation = true;
            }
            // Clearing the image and text first means each snapshot starts the ball-info area from
            // empty before one branch fills it in.
            currentBallInfoView.setText("");
            currentBallInfoImage.setImageResource(0);


            if (responseMatchScore.score != null) {
                scoreView.setText(responseMatchScore.score);
                // The score view keeps the raw text, and only the copy used for choosing a branch
                // has "!!!" removed. For example, "6!!!" stays visible as "6!!!" in the score
                // view, yet it matches the "6" branch and shows the six icon.
                responseMatchScore.score = responseMatchScore.score.replace("!!!", "");

                // "4", "6" and "Ball", compared ignoring case, each get an icon with empty text.
                // Any other value, such as "Wide", is shown as text, and in that case the text
                // view rather than the image receives the animation.
                if (responseMatchScore.score.equalsIgnoreCase("4")) {
                    if (isAnimation) {
                        currentBallInfoImage.startAnimation(this.ani_zoom_in);
                    }
                    currentBallInfoImage.setImageResource(R.drawable.icn_cricket_four);
                    currentBallInfoView.setText("");
                } else if (responseMatchScore.score.equalsIgnoreCase("6")) {
                    if (isAnimation) {
                        currentBallInfoImage.startAnimation(this.ani_zoom_in);
                    }
                    currentBallInfoImage.setImageResource(R.drawable.icn_cricket_six);
                    currentBallInfoView.setText("");
                } else if (responseMatchScore.score.equalsIgnoreCase("Ball")) {
                    if (isAnimation) {
                        currentBallInfoImage.startAnimation(this.ani_zoom_in);
                    }
                    currentBallInfoImage.setImageResource(R.drawable.icn_cricket_ball);
                    currentBallInfoView.setText("");
                } else {
                    if (isAnimation) {
                        currentBallInfoView.startAnimation(this.ani_zoom_in);
                    }
                    currentBallInfoImage.setImageResource(0);
                    currentBallInfoView.setText(responseMatchScore.score);
                }
                Logger.log(logTag, "score_details:" + responseMatchScore.score);
            } else {
                currentBallInfoView.setText("");
                currentBallInfoImage.setImageResource(0);
            }



            if (responseMatchScore.teamA != null) {
                teamAView.setText(responseMatchScore.teamA);
            }

            if (responseMatchScore.teamB != null) {
                teamBView.setText(responseMatchScore.teamB);
            }


            if (responseMatchScore.wicketA != null) {
                wicketAView.setText(responseMatchScore.wicketA);
            }

            if (responseMatchScore.wicketB != null) {
                wicketBView.setText(responseMatchScore.wicketB);
            }

            // A chase line is computed only when total_balls is neither null, empty nor "0". In
            // each of those three cases the server title is used instead, when one is present.
            if (responseMatchScore.total_balls != null) {
                if (!responseMatchScore.total_balls.equalsIgnoreCase("")) {
                    if (!responseMatchScore.total_balls.equalsIgnoreCase("0")) {
                        // total_balls must parse as a plain integer; any other text makes parseInt
                        // throw here.
                        int totalballs = Integer.parseInt(responseMatchScore.total_balls);
                        String title = "";

                        // wicket views hold "runs/wickets"; the chasing side needs one run more than the difference
                        int teamBWicketInt = Integer.parseInt(wicketBView.getText().toString().substring(0, wicketBView.getText().toString().indexOf("/")));
                        // Both run totals are read from view text, not from the snapshot, so a
                        // snapshot without wicketA or wicketB still uses the score last displayed
                        // for that side.
                        int teamAWicketInt = Integer.parseInt(wicketAView.getText().toString().substring(0, wicketAView.getText().toString().indexOf("/")));
                        // Example: wicketB "150/3" and wicketA "120/5" give 150 - 120 + 1 = 31
                        // runs.
                        int teamsNeedRunsInt = teamBWicketInt - teamAWicketInt + 1;

                        // The overs view looks like "12.3": whole overs, then a dot, then balls in
                        // the current over. Whole overs such as "12" are read as "12.0", and an
                        // empty view as "0.0". The whole overs are turned into balls, six to an
                        // over.
                        String overs = oversView.getText().toString().isEmpty() ? "0" : oversView.getText().toString();
                        overs = overs.contains(".") ? overs : overs + ".0";
                        int oversInt = Integer.parseInt(overs.substring(0, overs.indexOf(".")));
                        oversInt = oversInt * 6;

                        int currentBallsInt = Integer.parseInt(overs.substring(overs.indexOf(".") + 1));
                        // Example: total_balls "120" with overs "12.3" gives 120 - 72 - 3 = 45
                        // balls left. The overs and wicket views were already updated from this
                        // snapshot above.
                        int needBallsInt = totalballs - oversInt - currentBallsInt;


                        // Combining the two worked examples gives "<team A view text> Needs 31
                        // Runs In 45 Balls to Win". This replaces any title that updateTitle set
                        // earlier.
                        title = teamAView.getText().toString() + " Needs " + teamsNeedRunsInt + " Runs In " + needBallsInt + " Balls to Win";
                        titleView.setText(title);

                    } else {
                        if (responseMatchScore.title != null) {
                            titleView.setText(responseMatchScore.title);
                        }
                    }
                } else {
                    if (responseMatchScore.title != null) {
                        titleView.setText(responseMatchScore.title);
                    }
                }

            } else {
                if (responseMatchScore.title != null) {
                    titleView.setText(responseMatchScore.title);
                }
            }



        }
    }

    /**
     * Maps the snapshot to SessionScoreData and copies each non-null market field into its view.
     * The session run is built by appending session_run_b to whatever the view currently holds.
     * For example, when both values arrive in the same snapshot, "45" and "47" become "45  X  47".
     */
    public void updateSession(com.google.firebase.database.DataSnapshot dataSnapshot) {
        SessionScoreData responseSessionScore = dataSnapshot.getValue(SessionScoreData.class);
        if (responseSessionScore != null) {
                if (responseSessionScore.market_rate_a != null) {
                    rateAView.setText(responseSessionScore.market_rate_a);
                }
                if (responseSessionScore.market_rate_b != null) {
                    rateBView.setText(responseSessionScore.market_rate_b);
                }
                if (responseSessionScore.market_session_a != null) {
                    sessionAView.setText(responseSessionScore.market_session_a);
                }
                if (responseSessionScore.market_session_b != null) {
                    sessionBView.setText(responseSessionScore.market_session_b);
                }
                if (responseSessionScore.market_session_over != null) {
                    sessionOverView.setText(responseSessionScore.market_session_over);
                }
                if (responseSessionScore.favourite != null) {
                    favView.setText(responseSessionScore.favourite);
                }
                if (responseSessionScore.session_run_a != null) {
                    sessionRunView.setText(responseSessionScore.session_run_a);
                }
                if (responseSessionScore.session_run_b != null) {
                    sessionRunView.setText(String.format("%s  X  %s", sessionRunView.getText().toString(), responseSessionScore.session_run_b));
                }
        }

    }


    /**
     * Shows or hides the shared progress dialog. The cancelable flag is read from "set_cancelable"
     * only when the dialog is first built. Showing also requires the "show_progress" preference,
     * which defaults to true, so config can suppress the dialog while the delayed ad still runs.
     * Hiding cancels and hides but keeps the instance. Any exception is printed rather than
     * thrown.
     */
    private void showProgress(boolean isShow) {

        try {
            if (isShow) {
                try {
                    if (progressDialog == null) {
                        progressDialog = new ProgressDialog(getActivity());
                        progressDialog.setMessage(getString(R.string.please_wait));
                        progressDialog.setTitle("");
                        progressDialog.setIndeterminate(true);
                        progressDialog.setCancelable(PrefUtils.getBoolean(getActivity(), "set_cancelable", true));
                    }
                    if (PrefUtils.getBoolean(getActivity(), "show_progress", true)) {
                        if (!progressDialog.isShowing()) {
                            progressDialog.show();
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else {
                try {
                    if (progressDialog != null) {
                        progressDialog.cancel();
                        progressDialog.hide();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Starts a first interstitial load, allowing one retry, but only when the network is available
     * and AdIdProvider returns a non-empty interstitial id. Otherwise it does nothing.
     */
    public void preloadInterstitial() {
        Logger.log(logTag, "Interstitial processAd isPreLoadInterstitialAd  Not Loaded");

        if (PrefUtils.isNetworkAvailable(getActivity())) {
            AdIdProvider ad = new AdIdProvider();
            String googleInterstitialId = ad.getInterstitialId(getActivity());
            if (googleInterstitialId.length() != 0) {
                loadInterstitialAd(false);
            }
        }
    }

    /**
     * Increments the ad counter on every call, before any checks, then requires the network plus
     * both AdImpressionManager checks. A loaded ad is either scheduled, when
     * "google_delay_add_with_display" is set, or shown at once after the counter is reset and the
     * show time recorded. In every other case it falls back to preloadInterstitial.
     */
    public void processInterstitial() {

        Logger.log(logTag, "Interstitial processAd : Call");

        AdImpressionManager.incrementAdCounter(getActivity());

        Logger.log(logTag, "Interstitial processAd canAdImpressionsInterval : " + AdImpressionManager.canShowImpression(getActivity()));

        Logger.log(logTag, "Interstitial processAd canShowAd : " + AdImpressionManager.canShowAd(getActivity()));


        if (PrefUtils.isNetworkAvailable(getActivity()) && AdImpressionManager.canShowImpression(getActivity()) && AdImpressionManager.canShowAd(getActivity())) {

            if (interstitialAd != null && interstitialAd.isLoaded()) {
                Logger.log(logTag, "Interstitial processAd interstitialGooglePreLoadAd  Already Loaded");

                if (PrefUtils.getBoolean(getActivity(), "google_delay_add_with_display", false)) {
                    scheduleInterstitial();
                } else {
                    AdImpressionManager.resetAdCounter(getActivity());
                    PrefUtils.putLong(getActivity(), "previous_load_add_timemills", System.currentTimeMillis());
                    interstitialAd.show();
                }
            } else {
                preloadInterstitial();
            }
        } else {
            preloadInterstitial();
        }
    }

    /**
     * Does nothing while the current ad is still loading. Otherwise it replaces the interstitial
     * with a new instance for the configured unit id and requests it. isRetry limits failures to a
     * single reload: a failed first attempt calls this again with true, and a failed retry stops
     * there.
     */
    private void loadInterstitialAd(final boolean isRetry) {

        if (interstitialAd != null && interstitialAd.isLoading()) {
            Logger.log(logTag, "Interstitial loadGoogleInterstitialAd:new isLoading");
        } else {
            Logger.log(logTag, "Interstitial loadGoogleInterstitialAd: new loaded");
            interstitialAd = new InterstitialAd(this);
            AdIdProvider ad = new AdIdProvider();
            interstitialAd.setAdUnitId(ad.getInterstitialId(getActivity()));
            interstitialAd.loadAd(buildAdRequest());
            interstitialAd.setAdListener(new AdListener() {

                @Override
                public void onAdImpression() {
                    super.onAdImpression();
                    Logger.log(logTag, "Interstitial loadGoogleInterstitialAd:onAdImpression");
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                    Logger.log(logTag, "Interstitial loadGoogleInterstitialAd:onAdOpened");
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    Logger.log(logTag, "Interstitial loadGoogleInterstitialAd:onAdClosed");
                    // The closed ad is dropped so that the preload below builds a new instance
                    // rather than reusing one that has already been shown.
                    if (interstitialAd != null) {
                        interstitialAd = null;
                    }
                    // Only a close that follows a tips-button show opens the tips screen. The flag
                    // is cleared first so that a later ad closing does not open it again.
                    if (showTip) {
                        showTip = false;
                        Intent tips = new Intent(getActivity(), ViewTipsActivity.class);
                        startActivity(tips);
                    }
                    preloadInterstitial();
                }


                @Override
                public void onAdFailedToLoad(int errorcode) {
                    super.onAdFailedToLoad(errorcode);
                    try {
                        Logger.log(AdImpressionManager.tag, "Interstitial loadGoogleInterstitialAd: AdError:" + errorcode);
                        // Clearing the field makes the retry's isLoading check see null, so the
                        // retry creates a new InterstitialAd.
                        if (interstitialAd != null) {
                            interstitialAd = null;
                        }
                        if (!isRetry) {
                            loadInterstitialAd(true);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    Logger.log(logTag, "Interstitial loadGoogleInterstitialAd:onAdLoaded");
                }

                @Override
                public void onAdClicked() {
                    super.onAdClicked();
                    Logger.log(logTag, "Interstitial loadGoogleInterstitialAd:onAdClicked");
                }

            });
        }
    }


    /**
     * Posted by scheduleInterstitial. It drops any other pending copy of itself, then on the UI
     * thread closes the progress dialog and shows the ad only if it is still loaded and not
     * loading, resetting the counter and recording the show time just before the show.
     */
    private Runnable adCheckRunnable = new Runnable() {
        @Override
        public void run() {
            handler.removeCallbacks(adCheckRunnable);
                MainActivity.this.getActivity().runOnUiThread(
                        new Runnable() {
                            @Override
                            public void run() {
                                showInterstitial();
                            }
                        }
                );
        }

        private void showInterstitial() {
            showProgress(false);
            if (interstitialAd != null && interstitialAd.isLoaded()) {
                if (!interstitialAd.isLoading()) {
                    AdImpressionManager.resetAdCounter(MainActivity.this.getActivity());
                    PrefUtils.putLong(MainActivity.this.getActivity(), "previous_load_add_timemills", System.currentTimeMillis());
                    interstitialAd.show();
                }
            }
        }
    };


    /**
     * Delays the interstitial by a random amount between the stored minimum and maximum intervals,
     * with the progress dialog visible in the meantime. Removing pending posts first means
     * repeated calls leave only the newest one waiting.
     */
    private void scheduleInterstitial() {

        long minIntervalMills = PrefUtils.getLong(getActivity(), "min_check_process_ad_interval", 100L);
        long maxIntervalMills = PrefUtils.getLong(getActivity(), "max_check_process_ad_interval", 500L);

        // random delay between the configured min and max interval
        double random_number = new Random().nextDouble();
        // For example, a minimum of 100, a maximum of 500 and a random value of 0.25 give 100 +
        // (long)(0.25 * 400) = 200 ms.
        long intervalMills = minIntervalMills + (long) (random_number * (maxIntervalMills - minIntervalMills));

        Logger.log(logTag, "random_number:" + intervalMills);

        showProgress(true);
        handler.removeCallbacks(adCheckRunnable);
        handler.postDelayed(adCheckRunnable, intervalMills);
    }


    /**
     * The banner container. It is found lazily by processBannerAd, hideBannerAd or loadBannerAd,
     * and set back to null in onDestroy.
     */
    private ViewGroup adLayout;

    /**
     * Finds the banner container and switches it to a software layer when the API level is exactly
     * Lollipop or the device model contains "nexus". It then loads a smart banner when the network
     * is up and a banner id exists, and hides the container otherwise.
     */
    public void processBannerAd() {
        adLayout = findViewById(R.id.adLayout);
        int currentApiVersion = 0;
        try {
            currentApiVersion = android.os.Build.VERSION.SDK_INT;
            boolean isBlackList = android.os.Build.MODEL.toLowerCase().contains("nexus");

            if (currentApiVersion == android.os.Build.VERSION_CODES.LOLLIPOP || isBlackList) {
                adLayout.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        if (PrefUtils.isNetworkAvailable(getActivity())) {
            AdIdProvider ad = new AdIdProvider();
            String admobAdId = ad.getBannerId(getActivity());
            if (admobAdId.length() != 0) {
                loadBannerAd(false);
            } else {
                hideBannerAd();
            }

        } else {
            hideBannerAd();
        }
    }


    /**
     * Empties and hides the banner container, looking it up first when the field is still null.
     * Both branches leave it removed and GONE.
     */
    public void hideBannerAd() {
        if(adLayout != null) {
            adLayout.removeAllViews();

            if (adLayout.getVisibility() == View.VISIBLE) {
                adLayout.setVisibility(View.GONE);
            }
        }
        else {

            adLayout = findViewById(R.id.adLayout);
            adLayout.removeAllViews();

            if (adLayout.getVisibility() == View.VISIBLE) {
                adLayout.setVisibility(View.GONE);
            }

        }
    }


    /**
     * Creates and loads a new banner. standardBanner false requests SMART_BANNER; if that fails,
     * the listener retries once with the fixed BANNER size, and a second failure hides the
     * container. The container gets at least 52dp of height and 1dp of vertical padding. For
     * example, at density 2.0 that is 104 px and 2 px.
     */
    private void loadBannerAd(final boolean standardBanner) {

        Logger.log(logTag, "Banner loadGoogleBannerAdd:" + standardBanner);

        if (adLayout == null) {
            adLayout = findViewById(R.id.adLayout);

            try {
                int currentApiVersion = android.os.Build.VERSION.SDK_INT;
                boolean isBlackList = android.os.Build.MODEL.toLowerCase().contains("nexus");
                if (currentApiVersion == android.os.Build.VERSION_CODES.LOLLIPOP || isBlackList) {
                    adLayout.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        if (adLayout != null) {
            int padingView = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());

            adLayout.setTag(null);
            adLayout.setMinimumHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 52, getResources().getDisplayMetrics()));

            adLayout.setBackgroundColor(Color.TRANSPARENT);
            adLayout.setPadding(0, padingView, 0, padingView);

        }

        AdIdProvider ad = new AdIdProvider();
        // MobileAds is initialised on every banner load whenever AdIdProvider gives a non-empty
        // app id.
        if (ad.getAppId(getActivity()).length() != 0) {
            MobileAds.initialize(getActivity(), ad.getAppId(getActivity()));
        }

        // The banner that this one replaces is destroyed, not only taken off the layout.
        if (adView != null) {
            adView.destroy();
        }
        adView = new AdView(getActivity());
        adView.setAdUnitId(ad.getBannerId(getActivity()));

        if (standardBanner) {
            adView.setAdSize(AdSize.BANNER);
        } else {
            adView.setAdSize(AdSize.SMART_BANNER);
        }

        adView.setAdListener(new AdListener() {

            @Override
            public void onAdFailedToLoad(int errorcode) {
                super.onAdFailedToLoad(errorcode);
                try {
                    Logger.log(logTag, "Banner loadGoogleBannerAdd AdError:" + errorcode);
                    // The failed banner is destroyed and removed before any retry, so that
                    // loadBannerAd starts from an empty container.
                    if (adView != null) {
                        adView.destroy();
                        adView = null;
                    }
                    if (adLayout != null) {
                        adLayout.removeAllViews();
                        adLayout.setTag(null);
                    }

                    Logger.log(logTag, "Banner loadGoogleBannerAdd:onAdFailedToLoad>>" + standardBanner);
                    if (!standardBanner) {
                        loadBannerAd(true);
                    } else {
                        hideBannerAd();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                Logger.log(logTag, "Banner loadGoogleBannerAdd:onAdLoaded");
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                Logger.log(logTag, "Banner loadGoogleBannerAdd:onAdOpened");
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
                Logger.log(logTag, "Banner loadGoogleBannerAdd:onAdLeftApplication");
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
                Logger.log(logTag, "Banner loadGoogleBannerAdd:onAdImpression");
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                Logger.log(logTag, "Banner loadGoogleBannerAdd:onAdClosed");
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
                Logger.log(logTag, "Banner loadGoogleBannerAdd:onAdClicked");
            }
        });


        // The request is sent before the view is attached, and the container is made visible right
        // away, so the 52dp space appears before the ad itself has loaded.
        adView.loadAd(buildAdRequest());

        if (adLayout != null) {
            adLayout.removeAllViews();
            adLayout.addView(adView);
            if (adLayout.getVisibility() == View.GONE) {
                adLayout.setVisibility(View.VISIBLE);
            }
        }


    }



    /**
     * Builds the request shared by banners and interstitials. It passes the content-rating extra
     * through the AdMob adapter, sets child-directed treatment to false, and registers one test
     * device id.
     */
    private AdRequest buildAdRequest() {
        Bundle extras = new Bundle();
        extras.putString("max_ad_content_rating", "G");
        AdRequest.Builder builder = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras)
                .tagForChildDirectedTreatment(false)
                .addTestDevice("CB11901CD16E297153E397AAA6D9DEA2");

        return builder.build();
    }


    /**
     * Runs when the user leaves for another app, for example with the home key. It closes the
     * progress dialog and drops any pending delayed interstitial so that neither appears after the
     * user has left.
     */
    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        Logger.log(logTag, "onUserLeaveHint<<" + PrefUtils.getActivityName(getActivity()) + ">>");
        try {
            showProgress(false);
            handler.removeCallbacks(adCheckRunnable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Restores isActive so that score snapshots can request interstitials again, and resumes the
     * banner.
     */
    @Override
    protected void onResume() {
        super.onResume();
        isActive = true;
        if (adView != null) {
            adView.resume();
        }
    }

    /**
     * The banner is paused before super.onPause, and isActive is cleared so that background
     * snapshots only update views.
     */
    @Override
    protected void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
        isActive = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        isActive = false;
    }

    /**
     * Detaches each listener from the same path it was added on. Without that, the database would
     * keep calling into views of a destroyed activity. It then cancels the pending ad post and
     * releases both ads. The try block ensures super.onDestroy still runs if any cleanup step
     * throws, and the gc call is only a request to the runtime.
     */
    @Override
    public void onDestroy() {
        try {
            Logger.log(logTag, "onDestroy");
            FirebaseDatabase.getInstance().getReference().child(AdIdAccessor.getSenaryCode()).removeEventListener(configListener);
            FirebaseDatabase.getInstance().getReference().child(AdIdAccessor.getQuinaryCode()).removeEventListener(sessionListener);
            FirebaseDatabase.getInstance().getReference().child(AdIdAccessor.getSecondaryCode()).removeEventListener(scoreListener);
            FirebaseDatabase.getInstance().getReference().child(AdIdAccessor.getTertiaryCode()).removeEventListener(titleListener);
            showProgress(false);
            handler.removeCallbacks(adCheckRunnable);

            if (adLayout != null) {
                adLayout.removeAllViews();
                adLayout = null;
            }

            if (adView != null) {
                adView.destroy();
                adView = null;
            }

            if (interstitialAd != null) {
                interstitialAd = null;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
        try {
            Runtime.getRuntime().gc();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Closes an open drawer first. Otherwise, a press while ThrottleGate is not blocked arms it
     * for 3 * 1000 ms and shows the exit message. A press while isBlocked returns true sets
     * RESULT_OK and lets the default back handling finish the activity.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            boolean isBlock = ThrottleGate.isBlocked();

            if (!isBlock) {
                ThrottleGate.blockFor(3 * 1000L);
                Toast.makeText(getActivity(), getString(R.string.exit_msg), Toast.LENGTH_SHORT).show();
            } else {
                setResult(RESULT_OK);
                super.onBackPressed();
            }
        }
    }


    /**
     * Dispatches each drawer item to its action, closes the drawer, and returns true so the tapped
     * item is shown as selected. The privacy policy opens WebViewActivity with its URL under
     * "web_url" and request code 108, the same code the feedback intent uses.
     */
    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.nav_rate_review) {
            onRateUsClicked();
        } else if (id == R.id.nav_notifications) {
            showNotificationDialog();
        } else if (id == R.id.nav_share) {
            onShareClicked();
        } else if (id == R.id.nav_send) {
            onFeedbackClicked();
        } else if (id == R.id.nav_more_apps) {
            onMoreAppsClicked();
        } else if (id == R.id.nav_disclaimer) {
            dc.showMessageDialog(getActivity(), getString(R.string.btn_disclaimer), getString(R.string.disclaimer_info_text));
        } else if (id == R.id.nav_privacy_policy) {

            Intent intent = new Intent(getActivity(), WebViewActivity.class);
            intent.putExtra("web_url", getString(R.string.privacy_policy_url));
            startActivityForResult(intent, 108);
        }

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }


    /**
     * Dismisses the tracked alert dialog if it is showing, cancels it, and clears the field.
     * Exceptions are printed, so callers can call this unconditionally before building a new
     * dialog.
     */
    private void dismissDialog() {
        try {
            if (dialog != null) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                dialog.cancel();
                dialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens a single-choice list from R.array.freq_notification, preselecting index 1 when
     * "send_push" is true and index 0 otherwise. Picking any entry goes to onNotificationChoice,
     * which stores the choice and closes the dialog.
     */
    private void showNotificationDialog() {

        try {
            dismissDialog();
            int which = 0;
            boolean isChecked = PrefUtils.getBoolean(getActivity(), "send_push", true);
            if (isChecked) {
                which = 1;
            } else {
                which = 0;
            }

            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
            alertDialogBuilder.setTitle(R.string.btn_notification);
            alertDialogBuilder.setCancelable(true);


            alertDialogBuilder.setSingleChoiceItems(R.array.freq_notification, which, (dialogInterface, i) -> onNotificationChoice(dialogInterface, i));
            dialog = alertDialogBuilder.create();
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void onNotificationChoice(DialogInterface dialogInterface, int i) {


        // Index 0 turns push off, and any other index turns it on. The drawer icon is updated to
        // match, just as onCreate does at startup.
        if (i == 0) {
            PrefUtils.putBoolean(getActivity(), "send_push", false);
            NavigationView navigationView = findViewById(R.id.nav_view);
            navigationView.setNavigationItemSelectedListener(this);
            navigationView.getMenu().findItem(R.id.nav_notifications).setIcon(R.drawable.ic_notifications_off_black_24dp);
        } else {
            PrefUtils.putBoolean(getActivity(), "send_push", true);
            NavigationView navigationView = findViewById(R.id.nav_view);
            navigationView.setNavigationItemSelectedListener(this);
            navigationView.getMenu().findItem(R.id.nav_notifications).setIcon(R.drawable.ic_notifications_black_24dp);
        }

        dismissDialog();
    }


    /**
     * When offline, shows the connection settings dialog instead of the rating prompt. Exceptions
     * are printed and not thrown.
     */
    public void onRateUsClicked() {
        try {
            if (!PrefUtils.isNetworkAvailable(getActivity())) {
                dc.showSettingsDialog(getActivity(), getString(R.string.title_connection), getString(R.string.msg_connection_not_available), false);
            } else {
                showRateDialog();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Resets "rateus_count" to 0, then builds the rating prompt with the app name formatted into
     * its title and message. The button colours are applied after show(), once the dialog's
     * buttons exist.
     */
    public void showRateDialog() {

        try {
            dismissDialog();
            PrefUtils.putInt(getActivity(), "rateus_count", 0);

            String title = String.format(getString(R.string.rate_us_title), getString(R.string.app_name));
            String message = String.format(getString(R.string.rate_us_desc), getString(R.string.app_name));

            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
            alertDialogBuilder.setTitle(title);
            alertDialogBuilder.setMessage(message);
            alertDialogBuilder.setCancelable(true);


            alertDialogBuilder.setPositiveButton(R.string.btn_rate_us, (dialogInterface, i) -> onRateUsPositive(dialogInterface, i));
            alertDialogBuilder.setNegativeButton(R.string.btn_remind_later, (dialogInterface, i) -> onRateUsNegative(dialogInterface, i));
            alertDialogBuilder.setOnDismissListener(dialogInterface -> onRateDismiss(dialogInterface));
            alertDialogBuilder.setOnCancelListener(dialogInterface -> onRateCancel(dialogInterface));
            dialog = alertDialogBuilder.create();
            dialog.show();


            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.bg_theme_system));
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.txt_light_gray));


        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Dismisses the prompt, stores -1 in "rateus_count" to mark that the user chose to rate, and
     * opens the store page for this package through StoreLauncher.
     */
    private void onRateUsPositive(DialogInterface dialogInterface, int i) {
        try {
            if (dialogInterface != null) {
                dialogInterface.dismiss();
            }

            PrefUtils.putInt(getActivity(), "rateus_count", -1);
            StoreLauncher.rateApp(getActivity(), getPackageName());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Dismisses the prompt and keeps "rateus_count" at 0.
     */
    private void onRateUsNegative(DialogInterface dialogInterface, int i) {
        try {
            if (dialogInterface != null) {
                dialogInterface.dismiss();
            }
            PrefUtils.putInt(getActivity(), "rateus_count", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Leaves a stored -1 untouched and otherwise writes 0, so only the rate button's marker
     * survives the dialog closing.
     */
    private void onRateDismiss(DialogInterface dialogInterface) {
        int rate_us_clicked = PrefUtils.getInt(getActivity(), "rateus_count", 0);
        if (rate_us_clicked != -1) {
            PrefUtils.putInt(getActivity(), "rateus_count", 0);
        }
    }

    /**
     * Follows the same rule as onRateDismiss: a -1 is kept, and any other value is reset to 0.
     */
    private void onRateCancel(DialogInterface dialogInterface) {
        int rate_us_clicked = PrefUtils.getInt(getActivity(), "rateus_count", 0);
        if (rate_us_clicked != -1) {
            PrefUtils.putInt(getActivity(), "rateus_count", 0);
        }
    }

    /**
     * When online, hands off to StoreLauncher.moreApps; when offline, shows the connection
     * settings dialog instead.
     */
    private void onMoreAppsClicked() {
        try {
            if (!PrefUtils.isNetworkAvailable(getActivity())) {
                dc.showSettingsDialog(getActivity(), getString(R.string.title_connection), getString(R.string.msg_connection_not_available), false);
            } else {
                StoreLauncher.moreApps(getActivity());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * When online, hands off to StoreLauncher.shareApp; when offline, shows the connection
     * settings dialog instead.
     */
    public void onShareClicked() {
        try {
            if (!PrefUtils.isNetworkAvailable(getActivity())) {
                dc.showSettingsDialog(getActivity(), getString(R.string.title_connection), getString(R.string.msg_connection_not_available), false);
            } else {
                StoreLauncher.shareApp(getActivity());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a plain-text ACTION_SEND addressed to the support address, with a subject made from
     * StoreLauncher.appName and the app name. It then queries the activities that can handle it;
     * if no handler exists, starting it throws and the catch prints the error.
     */
    public void onFeedbackClicked() {
        try {
            if (!PrefUtils.isNetworkAvailable(getActivity())) {
                dc.showSettingsDialog(getActivity(), getString(R.string.title_connection), getString(R.string.msg_connection_not_available), false);
            } else {
                String subject = "Feedback for " + StoreLauncher.appName + " " + getString(R.string.app_name);
                Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{getString(R.string.support_address)});
                intent.putExtra(Intent.EXTRA_SUBJECT, subject);
                List<ResolveInfo> matches = getPackageManager().queryIntentActivities(intent, 0);
                ResolveInfo best = null;
                // prefer the Gmail app when it is installed
                for (ResolveInfo info : matches)
                    if (info.activityInfo.packageName.endsWith(".gm") || info.activityInfo.name.toLowerCase().contains("gmail"))
                        best = info;
                // The loop keeps the last activity that matches. When one is found, the intent is
                // pinned to it; otherwise the system chooses among all handlers.
                if (best != null)
                    intent.setClassName(best.activityInfo.packageName, best.activityInfo.name);
                startActivityForResult(intent, 108);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns this activity, so every helper call that takes an activity or context receives this
     * instance.
     */
    public AppCompatActivity getActivity() {
        return this;
    }


}

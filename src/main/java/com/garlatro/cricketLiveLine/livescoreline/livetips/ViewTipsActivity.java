/*
 * Shows a list of match tips read from a Firebase Realtime Database child node, whose key comes
 * from AdIdAccessor.getQuaternaryCode(), with a banner ad below the list. onCreate connects the
 * RecyclerView to a TipsAdapter, shows a progress dialog and attaches a value listener. Each data
 * change hides the dialog, and loadTips then rebuilds the shared tips list and hands it to the
 * adapter. setupAds decides whether a banner is shown at all, and loadBannerAd tries a smart
 * banner first, then a standard one, before hiding the ad area. The lifecycle methods forward
 * pause and resume to the AdView, and onDestroy detaches the listener and releases the ad and list
 * views.
 */
package com.garlatro.cricketLiveLine.livescoreline.livetips;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.android.objects.MatchTipsData;
import com.garlatro.cricketLiveLine.livescoreline.livetips.ag.AdIdAccessor;
import com.garlatro.cricketLiveLine.livescoreline.livetips.ag.AdIdProvider;
import com.garlatro.cricketLiveLine.livescoreline.livetips.ah.Logger;
import com.garlatro.cricketLiveLine.livescoreline.livetips.ah.PrefUtils;
import com.garlatro.cricketLiveLine.livescoreline.livetips.ai.TipsAdapter;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;

import java.util.ArrayList;

public class ViewTipsActivity extends AppCompatActivity {

    /**
     * Log tag for every Logger call in this class, taken from the runtime simple class name.
     */
    private String tag = getClass().getSimpleName();
    private ProgressDialog progressDialog;
    private RecyclerView recyclerView;
    private TipsAdapter adapter;
    /**
     * The same list instance is cleared and refilled on every data change and is passed to the
     * adapter each time.
     */
    private ArrayList<MatchTipsData> tips = new ArrayList<>();
    private AdView adView;
    private ViewGroup adLayout;
    private ValueEventListener tipsListener;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_tips);

        recyclerView = findViewById(R.id.list_summary);
        // A vertical, non-reversed list.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        adapter = new TipsAdapter();
        recyclerView.setAdapter(adapter);
        // The dialog stays up until the first onDataChange or onCancelled callback hides it.
        showProgress(true);
        // The listener stays attached until onDestroy, so every later change to this node reloads
        // the whole list.
        tipsListener = FirebaseDatabase.getInstance().getReference().child(AdIdAccessor.getQuaternaryCode()).addValueEventListener(new ValueEventListener() {

            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // Progress is hidden before the key check, so the dialog closes even when the
                // snapshot is missing or has a different key.
                showProgress(false);
                // The key is compared ignoring case. A snapshot that fails either test leaves the
                // list showing its previous content.
                if (dataSnapshot.exists() && AdIdAccessor.getQuaternaryCode().equalsIgnoreCase(dataSnapshot.getKey())) {
                    loadTips(dataSnapshot);
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                Logger.log(tag, "Match data is MatchTipsData databaseError !" + databaseError.getDetails());
                showProgress(false);
            }
        });

        setupAds();
    }


    /**
     * A single dialog is created lazily and then reused. The "show_progress" and "set_cancelable"
     * preferences, both defaulting to true, decide whether it appears and whether it can be
     * cancelled. Cancelable is read only when the dialog is created. Any exception is printed and
     * swallowed, so a dialog failure never reaches the caller.
     */
    private void showProgress(boolean enable) {
        try {
            if (enable) {
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(getActivity());
                    progressDialog.setMessage(getString(R.string.please_wait));
                    progressDialog.setTitle("");
                    progressDialog.setIndeterminate(true);
                    progressDialog.setCancelable(PrefUtils.getBoolean(getActivity(), "set_cancelable", true));
                }
                // Skipping show while the dialog is already visible stops repeated calls from
                // stacking.
                if (PrefUtils.getBoolean(getActivity(), "show_progress", true) && !progressDialog.isShowing()) {
                    progressDialog.show();
                }
            } else {
                // Disabling before any dialog exists does nothing.
                if (progressDialog != null) {
                    progressDialog.cancel();
                    progressDialog.hide();
                }
            }
        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Each child is turned into a MatchTipsData in snapshot order; for example, a node with three
     * children yields a three-item list. The Gson JSON is built only for the log line.
     */
    public void loadTips(DataSnapshot dataSnapshot) {
        tips.clear();
        for (DataSnapshot tip : dataSnapshot.getChildren()) {
            tips.add(tip.getValue(MatchTipsData.class));
        }
        // If adapter is still null, the list is filled but not displayed.
        if (tips != null && adapter != null) {
            Gson gson = new Gson();
            String strDataJson = gson.toJson(tips);
            Logger.log(tag, "Match data is MatchTipsData!" + strDataJson);
            adapter.setTips(tips);
        }
    }


    /**
     * A banner is requested only when the network is available and the banner id is non-empty.
     * Otherwise the ad area is cleared and hidden.
     */
    public void setupAds() {
        adLayout = findViewById(R.id.adLayout);
        try {
            // Exactly API 21, or any model name containing "nexus" in any case, gets software
            // rendering on the ad container.
            boolean isBuggyOS = Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP;
            boolean isBuggyPhone = Build.MODEL.toLowerCase().contains("nexus");
            if (isBuggyOS || isBuggyPhone) {
                adLayout.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (PrefUtils.isNetworkAvailable(getActivity())) {
            if (new AdIdProvider().getBannerId(getActivity()).length() != 0) {
                loadBannerAd(false);
            } else {
                hideAds();
            }
        } else {
            hideAds();
        }
    }

    /**
     * Removes any ad views and sets the container to GONE. If the field is null, it looks the view
     * up first and stores it.
     */
    public void hideAds() {
        if (adLayout != null) {
            adLayout.removeAllViews();
            if (adLayout.getVisibility() == View.VISIBLE) {
                adLayout.setVisibility(View.GONE);
            }
        } else {
            adLayout = findViewById(R.id.adLayout);
            adLayout.removeAllViews();
            if (adLayout.getVisibility() == View.VISIBLE) {
                adLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * False requests SMART_BANNER and true requests BANNER. The failure listener turns false into
     * one retry with true, and a second failure hides the area, so each setupAds call makes at
     * most two requests.
     */
    private void loadBannerAd(final boolean standardBanner) {
        Logger.log(tag, "Banner loadGoogleBannerAdd:" + standardBanner);
        // Repeats the container lookup and the rendering setting from setupAds for calls made
        // while the field is unset.
        if (adLayout == null) {
            adLayout = findViewById(R.id.adLayout);
            try {
                boolean isBuggyOS = Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP;
                boolean isBuggyPhone = Build.MODEL.toLowerCase().contains("nexus");
                if (isBuggyOS || isBuggyPhone) {
                    adLayout.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (adLayout != null) {
            adLayout.setTag(null);
            // Dip values are converted to pixels. At a display density of 2.0, the 52 dp minimum
            // height becomes 104 px and the 1 dp padding becomes 2 px at top and bottom.
            adLayout.setMinimumHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 52, getResources().getDisplayMetrics()));
            int mPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
            adLayout.setBackgroundColor(Color.TRANSPARENT);
            adLayout.setPadding(0, mPadding, 0, mPadding);
        }
        // MobileAds is initialized only when the app id is non-empty. Every call here creates a
        // new AdIdProvider.
        if (new AdIdProvider().getAppId(getActivity()).length() != 0) {
            MobileAds.initialize(getActivity(), new AdIdProvider().getAppId(getActivity()));
        }
        // Each call builds a new AdView and replaces the field. Any earlier view is removed from
        // the container further down.
        adView = new AdView(getActivity());
        adView.setAdUnitId(new AdIdProvider().getBannerId(getActivity()));
        if (standardBanner) {
            adView.setAdSize(AdSize.BANNER);
        } else {
            adView.setAdSize(AdSize.SMART_BANNER);
        }
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                Logger.log(tag, "Banner loadGoogleBannerAdd:onAdLoaded");
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                Logger.log(tag, "Banner loadGoogleBannerAdd:onAdOpened");
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
                Logger.log(tag, "Banner loadGoogleBannerAdd:onAdLeftApplication");
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
                Logger.log(tag, "Banner loadGoogleBannerAdd:onAdClicked");

            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                Logger.log(tag, "Banner loadGoogleBannerAdd:onAdClosed");
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
                Logger.log(tag, "Banner loadGoogleBannerAdd:onAdImpression");
            }

            @Override
            public void onAdFailedToLoad(int adError) {
                // The failed view is destroyed and the field cleared, so onPause, onResume and
                // onDestroy skip it.
                super.onAdFailedToLoad(adError);
                try {
                    Logger.log(tag, "Banner loadGoogleBannerAdd AdError:" + adError);
                    if (adView != null) {
                        adView.destroy();
                        adView = null;
                    }
                    if (adLayout != null) {
                        adLayout.removeAllViews();
                        adLayout.setTag(null);
                    }
                    Logger.log(tag, "Banner loadGoogleBannerAdd:onAdFailedToLoad>>" + standardBanner);
                    // Retry once with the standard banner size before hiding the ad area
                    if (!standardBanner) {
                        loadBannerAd(true);
                    } else {
                        hideAds();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // The request starts before the view is attached. The container is shown again in case
        // hideAds had set it to GONE.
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
     * The extras bundle, passed through AdMobAdapter, limits content to the "G" rating. The
     * request is not tagged for child-directed treatment and registers one test device id.
     */
    private AdRequest buildAdRequest() {
        Bundle extras = new Bundle();
        extras.putString("max_ad_content_rating", "G");
        return new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).tagForChildDirectedTreatment(false).addTestDevice("CB11901CD16E297153E397AAA6D9DEA2").build();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resume is forwarded after super, and pause before super in onPause.
        if (adView != null) {
            adView.resume();
        }
    }

    @Override
    protected void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }


    @Override
    public void onDestroy() {
        try {
            // The listener is removed from the same path it was attached to, so getQuaternaryCode
            // must return the same value it returned in onCreate.
            FirebaseDatabase.getInstance().getReference().child(AdIdAccessor.getQuaternaryCode()).removeEventListener(tipsListener);
            showProgress(false);
            if (adLayout != null) {
                adLayout.removeAllViews();
                adLayout = null;
            }

            if (adView != null) {
                adView.destroy();
                adView = null;
            }

            // The whole teardown shares one try block, so an exception skips the remaining steps,
            // but super.onDestroy still runs.
            tips.clear();
            adapter.clearTips();
            recyclerView.removeAllViewsInLayout();
            recyclerView.setAdapter(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
        try {
            // Only requests a garbage collection after the activity is destroyed.
            Runtime.getRuntime().gc();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns this activity; used wherever a Context or activity is needed.
     */
    public AppCompatActivity getActivity() {
        return ViewTipsActivity.this;
    }

}

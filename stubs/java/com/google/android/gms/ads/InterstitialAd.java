// Stand-in for the Google Mobile Ads SDK's InterstitialAd, an ad service that can't be had here: its
// load reports onAdLoaded, or onAdFailedToLoad(1) for an ad unit id that the stand-in's ad server
// doesn't fill, on the main looper; a loaded ad, once shown, reports onAdOpened and then, when the
// user closes it, onAdClosed.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private String adUnitId;
    private AdListener adListener = new AdListener() {
    };
    private boolean loading;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Loads without an ad unit id set, unlike the SDK, which throws.
     */
    public void loadAd(AdRequest request) {
        boolean filled = AdRequest.fills(adUnitId);
        loading = true;
        handler.post(() -> {
            loading = false;
            loaded = filled;
            if (filled) {
                adListener.onAdLoaded();
            } else {
                adListener.onAdFailedToLoad(1);
            }
        });
    }

    public boolean isLoading() {
        return loading;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (loaded) {
            loaded = false;
            adListener.onAdOpened();
            handler.post(() -> adListener.onAdClosed());
        }
    }
}

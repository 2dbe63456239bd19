// Stand-in for Google Mobile Ads' InterstitialAd: loading succeeds at once; show() opens and
// closes the ad synchronously.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    private String adUnitId;
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * Loading succeeds at once and calls onAdLoaded synchronously, where the library loads over
     * the network and reports later.
     */
    public void loadAd(AdRequest request) {
        loaded = true;
        if (listener != null) {
            listener.onAdLoaded();
        }
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        AdListener l = listener;
        if (l != null) {
            l.onAdOpened();
            l.onAdClosed();
        }
    }
}

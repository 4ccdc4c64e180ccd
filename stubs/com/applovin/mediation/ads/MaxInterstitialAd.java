// Stand-in for the AppLovin MAX SDK: no ad fills; see README.
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;

public class MaxInterstitialAd {

    private final String adUnitId;
    private MaxAdListener listener;

    public MaxInterstitialAd(String adUnitId, Activity activity) {
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    /**
     * The failure is reported at once, inside the call, while the MAX SDK calls back later.
     */
    public void loadAd() {
        if (listener != null) {
            listener.onAdLoadFailed(adUnitId, new MaxError("No fill"));
        }
    }

    public boolean isReady() {
        return false;
    }

    // Nothing is ready, so the display fails; the ad handed over was served by no network.
    public void showAd() {
        if (listener != null) {
            listener.onAdDisplayFailed(() -> null, new MaxError("Ad not ready"));
        }
    }
}

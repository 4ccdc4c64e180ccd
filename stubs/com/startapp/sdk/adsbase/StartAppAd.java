// Stand-in for the Start.io (StartApp) SDK: no ad fills; see README.
package com.startapp.sdk.adsbase;

import android.content.Context;

import com.startapp.sdk.adsbase.adlisteners.AdDisplayListener;
import com.startapp.sdk.adsbase.adlisteners.AdEventListener;

public class StartAppAd extends Ad {

    public enum AdMode { AUTOMATIC }

    static boolean autoInterstitialEnabled = true;

    public StartAppAd(Context context) {
    }

    /**
     * The load fails at once, inside the call, while Start.io reports its result later.
     */
    public void loadAd(AdMode mode, AdEventListener listener) {
        listener.onFailedToReceiveAd(this);
    }

    // Without a listener a failed load has no one to tell.
    public void loadAd() {
    }

    public boolean isReady() {
        return false;
    }

    public void showAd(AdDisplayListener listener) {
        listener.adNotDisplayed(this);
    }

    public static void disableAutoInterstitial() {
        autoInterstitialEnabled = false;
    }

    public static void onBackPressed(Context context) {
    }
}

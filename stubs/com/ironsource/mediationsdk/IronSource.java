// Stand-in for the ironSource SDK: no ad fills; see README.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.content.Context;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

import java.util.HashMap;
import java.util.Map;

public final class IronSource {

    public enum AD_UNIT { INTERSTITIAL, BANNER }

    private static final Map<String, String> metaData = new HashMap<>();
    private static Boolean consent;
    private static InterstitialListener interstitialListener;

    private IronSource() {
    }

    /**
     * This does nothing, so no SDK is started, while ironSource's init starts the SDK for the ad
     * units listed.
     */
    public static void init(Activity activity, String appKey, AD_UNIT... adUnits) {
    }

    public static void setMetaData(String key, String value) {
        metaData.put(key, value);
    }

    public static String getMetaData(String key) {
        return metaData.get(key);
    }

    public static void setConsent(boolean given) {
        consent = given;
    }

    public static Boolean getConsent() {
        return consent;
    }

    public static void shouldTrackNetworkState(Context context, boolean track) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }

    public static IronSourceBannerLayout createBanner(Activity activity, ISBannerSize size) {
        return new IronSourceBannerLayout(activity);
    }

    public static void loadBanner(IronSourceBannerLayout banner) {
        // Each banner load fails at once, inside the call, while ironSource reports load results
        // later.
        banner.reportLoadFailed(new IronSourceError(IronSourceError.NO_FILL, "No fill"));
    }

    public static void loadBanner(IronSourceBannerLayout banner, String placement) {
        loadBanner(banner);
    }

    public static void destroyBanner(IronSourceBannerLayout banner) {
        banner.setBannerListener(null);
        banner.setLevelPlayBannerListener(null);
    }

    public static void setInterstitialListener(InterstitialListener listener) {
        interstitialListener = listener;
    }

    public static void loadInterstitial() {
        if (interstitialListener != null) {
            interstitialListener.onInterstitialAdLoadFailed(new IronSourceError(IronSourceError.NO_FILL, "No fill"));
        }
    }

    public static boolean isInterstitialReady() {
        return false;
    }

    public static void showInterstitial(String placement) {
        if (interstitialListener != null) {
            interstitialListener.onInterstitialAdShowFailed(new IronSourceError(IronSourceError.NO_FILL, "Interstitial not ready"));
        }
    }
}

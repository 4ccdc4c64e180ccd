// Stand-in for the Vungle SDK: start-up succeeds, no ad fills; see README.
package com.vungle.warren;

import android.content.Context;

import com.vungle.warren.error.VungleException;

public final class Vungle {

    public enum Consent { OPTED_IN, OPTED_OUT }

    private static boolean initialized;
    private static Consent consentStatus;
    static String consentMessageVersion;
    private static Consent ccpaStatus;
    private static Boolean userCoppaStatus;

    private Vungle() {
    }

    /**
     * Start-up succeeds at once, inside the call, whatever the app id, while Vungle's init reports
     * success or failure later.
     */
    public static void init(String appId, Context context, InitCallback callback) {
        initialized = true;
        callback.onSuccess();
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void loadAd(String placementId, LoadAdCallback callback) {
        callback.onError(placementId, new VungleException("No fill for " + placementId));
    }

    public static boolean canPlayAd(String placementId) {
        return false;
    }

    public static void playAd(String placementId, AdConfig config, PlayAdCallback callback) {
        callback.onError(placementId, new VungleException("No ad to play for " + placementId));
    }

    public static Consent getConsentStatus() {
        return consentStatus;
    }

    public static void updateConsentStatus(Consent status, String messageVersion) {
        consentStatus = status;
        consentMessageVersion = messageVersion;
    }

    public static Consent getCCPAStatus() {
        return ccpaStatus;
    }

    public static void updateCCPAStatus(Consent status) {
        ccpaStatus = status;
    }

    public static void updateUserCoppaStatus(boolean isUserCoppa) {
        userCoppaStatus = isUserCoppa;
    }
}

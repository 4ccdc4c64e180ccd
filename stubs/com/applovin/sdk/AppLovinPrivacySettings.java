// Stand-in for the AppLovin MAX SDK: no ad fills; see README.
package com.applovin.sdk;

import android.content.Context;

public final class AppLovinPrivacySettings {

    private static Boolean hasUserConsent;
    private static Boolean isAgeRestrictedUser;
    private static Boolean doNotSell;

    private AppLovinPrivacySettings() {
    }

    public static void setHasUserConsent(boolean consent, Context context) {
        hasUserConsent = consent;
    }

    public static void setIsAgeRestrictedUser(boolean restricted, Context context) {
        isAgeRestrictedUser = restricted;
    }

    public static void setDoNotSell(boolean value, Context context) {
        doNotSell = value;
    }

    /**
     * The value is null until it is set, while AppLovin's own getter takes a Context and returns a
     * plain boolean.
     */
    public static Boolean hasUserConsent() {
        return hasUserConsent;
    }

    public static Boolean isDoNotSell() {
        return doNotSell;
    }
}

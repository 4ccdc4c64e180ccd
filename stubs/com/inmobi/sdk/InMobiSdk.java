// Stand-in for the InMobi SDK: never initialised here, keeps the settings it is given; see README.
package com.inmobi.sdk;

public final class InMobiSdk {

    public enum AgeGroup { BELOW_18 }

    private static Boolean ageRestricted;
    private static AgeGroup ageGroup;

    private InMobiSdk() {
    }

    // The app never calls InMobi's init, so the SDK is not initialised.
    public static boolean isSDKInitialized() {
        return false;
    }

    public static void setIsAgeRestricted(boolean restricted) {
        ageRestricted = restricted;
    }

    public static void setAgeGroup(AgeGroup group) {
        ageGroup = group;
    }
}

// Stand-in for Facebook Audience Network: no ad fills; see README.
package com.facebook.ads;

/**
 * Stores these privacy settings in static fields that nothing here reads, unlike Audience Network.
 */
public final class AdSettings {

    private static Boolean mixedAudience;
    private static String[] dataProcessingOptions;
    static int dataProcessingCountry;
    static int dataProcessingState;

    private AdSettings() {
    }

    public static void setMixedAudience(boolean isMixedAudience) {
        mixedAudience = isMixedAudience;
    }

    public static void setDataProcessingOptions(String[] options, int country, int state) {
        dataProcessingOptions = options;
        dataProcessingCountry = country;
        dataProcessingState = state;
    }
}

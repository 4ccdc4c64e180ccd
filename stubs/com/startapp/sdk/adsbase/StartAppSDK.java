// Stand-in for the Start.io (StartApp) SDK: no ad fills; see README.
package com.startapp.sdk.adsbase;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps consent flags in a map; setUserConsent ignores its context and timestamp, unlike Start.io.
 */
public final class StartAppSDK {

    private static final Map<String, Boolean> userConsent = new HashMap<>();

    private StartAppSDK() {
    }

    public static void setUserConsent(Context context, String consentType, long timestamp, boolean enabled) {
        userConsent.put(consentType, enabled);
    }

    public static SharedPreferences getExtras(Context context) {
        return context.getSharedPreferences("startapp_extras", Context.MODE_PRIVATE);
    }
}

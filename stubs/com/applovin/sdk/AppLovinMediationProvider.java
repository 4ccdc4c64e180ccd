// Stand-in for the AppLovin MAX SDK: no ad fills; see README.
package com.applovin.sdk;

public final class AppLovinMediationProvider {

    public static final String MAX = "max";

    private AppLovinMediationProvider() {
    }
}

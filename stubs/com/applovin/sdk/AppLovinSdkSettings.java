// Stand-in for the AppLovin MAX SDK: no ad fills; see README.
package com.applovin.sdk;

import java.util.List;

public class AppLovinSdkSettings {

    boolean verboseLogging;
    List<String> testDeviceAdvertisingIds;

    public void setVerboseLogging(boolean enabled) {
        verboseLogging = enabled;
    }

    public void setTestDeviceAdvertisingIds(List<String> ids) {
        testDeviceAdvertisingIds = ids;
    }
}

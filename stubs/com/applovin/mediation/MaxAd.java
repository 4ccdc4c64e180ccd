// Stand-in for the AppLovin MAX SDK: no ad fills; see README.
package com.applovin.mediation;

public interface MaxAd {
    String getNetworkName();
}

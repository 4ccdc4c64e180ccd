// Stand-in for the AppLovin MAX SDK: no ad fills; see README.
package com.applovin.sdk;

public enum AppLovinAdContentRating {
    EVERYONE_OVER_TWELVE
}

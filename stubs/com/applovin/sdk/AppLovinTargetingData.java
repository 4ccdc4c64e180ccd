// Stand-in for the AppLovin MAX SDK: no ad fills; see README.
package com.applovin.sdk;

public class AppLovinTargetingData {

    private Integer yearOfBirth;
    private AppLovinAdContentRating maximumAdContentRating;

    public void setYearOfBirth(Integer year) {
        yearOfBirth = year;
    }

    public void setMaximumAdContentRating(AppLovinAdContentRating rating) {
        maximumAdContentRating = rating;
    }
}

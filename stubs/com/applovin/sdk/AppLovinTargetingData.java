// Stand-in for the AppLovin MAX SDK: no ad fills; see README.
package com.applovin.sdk;

public class AppLovinTargetingData {

    private Integer yearOfBirth;
    private AppLovinAdContentRating maximumAdContentRating;

    public void setYearOfBirth(Integer year) {
        yearOfBirth = year;
    }

    public Integer getYearOfBirth() {
        return yearOfBirth;
    }

    public void setMaximumAdContentRating(AppLovinAdContentRating rating) {
        maximumAdContentRating = rating;
    }

    public AppLovinAdContentRating getMaximumAdContentRating() {
        return maximumAdContentRating;
    }
}

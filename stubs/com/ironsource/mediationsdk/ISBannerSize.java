// Stand-in for the ironSource SDK: no ad fills; see README.
package com.ironsource.mediationsdk;

public enum ISBannerSize {
    RECTANGLE
}

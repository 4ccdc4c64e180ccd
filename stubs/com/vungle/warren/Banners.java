// Stand-in for the Vungle SDK: start-up succeeds, no ad fills; see README.
package com.vungle.warren;

import com.vungle.warren.error.VungleException;

public final class Banners {

    private Banners() {
    }

    /**
     * The load fails at once, inside the call, while Vungle calls back later.
     */
    public static void loadBanner(String placementId, BannerAdConfig config, LoadAdCallback callback) {
        callback.onError(placementId, new VungleException("No fill for " + placementId));
    }

    public static boolean canPlayAd(String placementId, AdConfig.AdSize size) {
        return false;
    }

    // No banner can play: the callback hears so, and there is no view to hand back.
    public static VungleBanner getBanner(String placementId, BannerAdConfig config, PlayAdCallback callback) {
        callback.onError(placementId, new VungleException("No ad to play for " + placementId));
        return null;
    }
}

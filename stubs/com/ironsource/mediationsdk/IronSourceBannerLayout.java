// Stand-in for the ironSource SDK: no ad fills; see README.
package com.ironsource.mediationsdk;

import android.content.Context;
import android.widget.FrameLayout;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.BannerListener;
import com.ironsource.mediationsdk.sdk.LevelPlayBannerListener;

/**
 * Keeps both listeners but never loads an ad; reportLoadFailed hands an error to each listener
 * that is set.
 */
public class IronSourceBannerLayout extends FrameLayout {

    private BannerListener bannerListener;
    private LevelPlayBannerListener levelPlayBannerListener;

    IronSourceBannerLayout(Context context) {
        super(context);
    }

    public void setBannerListener(BannerListener listener) {
        bannerListener = listener;
    }

    public void setLevelPlayBannerListener(LevelPlayBannerListener listener) {
        levelPlayBannerListener = listener;
    }

    void reportLoadFailed(IronSourceError error) {
        if (bannerListener != null) {
            bannerListener.onBannerAdLoadFailed(error);
        }
        if (levelPlayBannerListener != null) {
            levelPlayBannerListener.onAdLoadFailed(error);
        }
    }
}

// Stand-in for the Start.io (StartApp) SDK: no ad fills; see README.
package com.startapp.sdk.ads.banner;

import android.content.Context;
import android.widget.FrameLayout;

public class Banner extends FrameLayout {

    private final BannerListener listener;

    public Banner(Context context, BannerListener listener) {
        super(context);
        this.listener = listener;
    }

    /**
     * The load fails at once and ignores the size given, while Start.io loads asynchronously.
     */
    public void loadAd(int width, int height) {
        listener.onFailedToReceiveAd(this);
    }
}

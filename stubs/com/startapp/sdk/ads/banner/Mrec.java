// Stand-in for the Start.io (StartApp) SDK: no ad fills; see README.
package com.startapp.sdk.ads.banner;

import android.content.Context;

public class Mrec extends Banner {

    public Mrec(Context context, BannerListener listener) {
        super(context, listener);
    }
}

// Stand-in for the AdColony SDK: keeps the options it is given; see README.
package com.adcolony.sdk;

import android.content.Context;

public final class AdColony {

    private static AdColonyAppOptions appOptions;
    static String appId;

    private AdColony() {
    }

    /**
     * Only keeps the options and the id, while AdColony's own configure starts the SDK.
     */
    public static void configure(Context context, AdColonyAppOptions options, String id) {
        appOptions = options;
        appId = id;
    }
}

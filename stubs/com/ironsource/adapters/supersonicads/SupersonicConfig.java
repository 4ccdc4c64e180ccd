// Stand-in for the ironSource SDK: no ad fills; see README.
package com.ironsource.adapters.supersonicads;

public class SupersonicConfig {

    private static final SupersonicConfig configObj = new SupersonicConfig();

    boolean clientSideCallbacks;

    public static SupersonicConfig getConfigObj() {
        return configObj;
    }

    public void setClientSideCallbacks(boolean enabled) {
        clientSideCallbacks = enabled;
    }
}

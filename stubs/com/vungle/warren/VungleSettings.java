// Stand-in for the Vungle SDK: start-up succeeds, no ad fills; see README.
package com.vungle.warren;

public class VungleSettings {

    private final boolean androidIdOptOut;

    private VungleSettings(boolean androidIdOptOut) {
        this.androidIdOptOut = androidIdOptOut;
    }

    public static class Builder {

        private boolean androidIdOptOut;

        public Builder setAndroidIdOptOut(boolean optOut) {
            androidIdOptOut = optOut;
            return this;
        }

        public VungleSettings build() {
            return new VungleSettings(androidIdOptOut);
        }
    }
}

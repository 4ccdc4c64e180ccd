/*
 * Keeps process-wide values that one screen sets and another reads: connectivity, the pad layout
 * variant, the loaded kit's group id, ad SDK start-up flags and lifecycle flags. Each is a plain
 * field behind a getter or setter, with no locking and no storage, so every value returns to its
 * default when the process restarts.
 */
package me.talnebex.drumpadslitefree;

import android.app.Application;

/**
 * Holds the state that the screens hand on to each other while the app runs.
 */
public class myApp extends Application {

    private boolean internetConnected;
    /**
     * Stays 0 until a layout is picked; the layout tests expect 1 to 3 and 5 to 7 for the six drum
     * layouts and 8 for the basic kit.
     */
    private int layoutVariant;
    // group id of the kit menu's last loaded kit; 1, the Studio kit, until a kit is picked
    private int soundKit = 1;
    private boolean appLovinInitialized;
    private boolean vungleInitialized;
    private boolean inBackground;
    private boolean activityRunning;

    public boolean isInternetConnected() {
        return internetConnected;
    }

    public void setInternetConnected(boolean internetConnected) {
        this.internetConnected = internetConnected;
    }

    public int getLayoutVariant() {
        return layoutVariant;
    }

    public void setLayoutVariant(int layoutVariant) {
        this.layoutVariant = layoutVariant;
    }

    public int getSoundKit() {
        return soundKit;
    }

    public void setSoundKit(int soundKit) {
        this.soundKit = soundKit;
    }

    public boolean isAppLovinInitialized() {
        return appLovinInitialized;
    }

    public void setAppLovinInitialized(boolean appLovinInitialized) {
        this.appLovinInitialized = appLovinInitialized;
    }

    public boolean isVungleInitialized() {
        return vungleInitialized;
    }

    public void setInBackground(boolean inBackground) {
        this.inBackground = inBackground;
    }

    public void setActivityRunning(boolean activityRunning) {
        this.activityRunning = activityRunning;
    }
}

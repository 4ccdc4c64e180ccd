/*
 * Runs an age gate: the user picks a birth date, the age is worked out from it, and the age is
 * stored only once the user confirms it. The same screen fills three ad slots: a top banner, a
 * bottom banner and a rectangular MREC. It starts each slot with an AppLovin MAX request. If the
 * top banner fails to load, StartApp takes over. If the MREC fails to display, the request falls
 * through Vungle, then ironSource, then StartApp. Each fallback is started from the failure
 * callback of the step before it, and every ad lands in one of the three RelativeLayout containers
 * found in onCreate. A confirmed age is written to the "myPref" preferences under "age", and the
 * activity then hands off to StartMenuActivity.
 */
package me.talnebex.drumpadslitefree;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.sdk.AppLovinAdContentRating;
import com.applovin.sdk.AppLovinMediationProvider;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.applovin.sdk.AppLovinSdkUtils;
import com.ironsource.adapters.supersonicads.SupersonicConfig;
import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.LevelPlayBannerListener;
import com.startapp.sdk.ads.banner.Banner;
import com.startapp.sdk.ads.banner.BannerListener;
import com.startapp.sdk.ads.banner.Mrec;
import com.vungle.warren.AdConfig;
import com.vungle.warren.BannerAdConfig;
import com.vungle.warren.Banners;
import com.vungle.warren.InitCallback;
import com.vungle.warren.LoadAdCallback;
import com.vungle.warren.PlayAdCallback;
import com.vungle.warren.Vungle;
import com.vungle.warren.VungleBanner;
import com.vungle.warren.error.VungleException;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;
import java.util.Random;
import java.util.TimeZone;

/**
 * Screen state is kept in fields shared by the click handlers, the date listener and the ad
 * callbacks. So the containers and the ad views must stay assigned for as long as callbacks can
 * arrive; onDestroy nulls them.
 */
public class ageGateActivity extends AppCompatActivity {

    /**
     * Assigned in onCreate after the birthday click listener is registered. That order works
     * because the click handler reads this field only when it runs, after onCreate has finished.
     */
    DatePickerDialog.OnDateSetListener dateSetListener;
    MaxAdViewAdListener bannerAdListener;
    MaxAdViewAdListener mrecAdListener;
    MaxAdViewAdListener bottomBannerAdListener;

    /**
     * These first hold today's date as the picker's start value, then the parsed birth date, with
     * the month 0-based as Calendar uses it.
     */
    private int birthYear;
    private int birthMonth;
    private int birthDay;
    String location;
    String birthdayText;
    Banner startAppBanner = null;
    Mrec startAppMrec = null;
    boolean vungleInitialized;
    boolean ironSourceBannerLoaded;
    boolean applovinInitialized;
    Button closeButton;
    Button birthdayButton;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    IronSourceBannerLayout ironSourceBanner;
    public MaxAdView mrecAdView;
    MaxAdView bannerAdView;
    MaxAdView bottomBannerAdView;
    RelativeLayout mrecContainer;
    RelativeLayout topBannerContainer;
    RelativeLayout bottomBannerContainer;
    /**
     * The key is declared here but no line in this class reads it.
     */
    private final String userIdKey = "userId"; // User ID key

    /**
     * Read once in onCreate from the application object; it decides whether MAX ads are requested
     * at all or the no-network dialog may appear.
     */
    boolean hasNetwork;

    /**
     * Stays 0 until a birth date is parsed, so pressing close before picking a date shows the
     * set_data toast instead of the confirm dialog.
     */
    private int age = 0;

    /**
     * Captured once when the activity is constructed; later checks in this class call
     * Build.VERSION.SDK_INT directly rather than reading this field.
     */
    private final int sdkVersion = Build.VERSION.SDK_INT;

    public final String vunglePlacementId = "YOUR_VUNGLE_MREC_PLACEMENT_ID";
    /**
     * Of these callbacks only onAdStart and onError act; onError continues the MREC fallback chain
     * by requesting an ironSource banner into the same container.
     */
    private final PlayAdCallback vunglePlayCallback = new PlayAdCallback() {
        @Override
        public void onAdEnd(String placementId, boolean wasSuccessfulView, boolean wasCallToActionClicked) {

        }

    @Override
        public void onAdEnd(String placementId) {

        }

        @Override
        public void onAdStart(String placementId) {
            Log.d("VUNGLEMREC", "Vungle is showing");
        }
        @Override
        public void onError(String placementId, VungleException exception) {
            loadIronSourceMrec();
            Log.d("VUNGLEMREC", "Vungle Mrec exception error: " + exception);
        }
        @Override
        public void onAdViewed(String placementId) {

        }

        @Override
        public void onAdClick(String placementId) {

        }

        @Override
        public void onAdRewarded(String placementId) {

        }

        @Override
        public void onAdLeftApplication(String placementId) {

        }

        @Override
        public void creativeId(final String creative) {
        }


    };

    /**
     * Only logs the outcome; whether the Vungle MREC is shown is decided in loadVungleMrec through
     * Banners.canPlayAd.
     */
    private final LoadAdCallback vungleLoadCallback = new LoadAdCallback() {
        @Override
        public void onAdLoad(String id) {
            Log.d("VUNGLEMREC", "Vungle Mrec loaded");
        }

        @Override
        public void onError(String id, VungleException exception) {
            Log.d("VUNGLEMREC", "Vungle Mrec not loaded");
        }
    };

    /**
     * The views must be found before the ad loads, because each ad callback adds its view to one
     * of these containers and skips the add if the container is null.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agegate);

        mrecContainer = findViewById(R.id.layout_mrec_agate);
        topBannerContainer = findViewById(R.id.layout_banner_agate_top);
        bottomBannerContainer = findViewById(R.id.layout_banner_agate_bottom);

        // The cast relies on the manifest declaring myApp as the application class; any other
        // application class would throw ClassCastException here.
        hasNetwork= ((myApp) this.getApplication()).isInternetConnected();

        prefs = getSharedPreferences("myPref", MODE_PRIVATE);

        prefsEditor = prefs.edit();

        Locale locale = Locale.getDefault();

        String country = locale.getCountry();

        Log.d("LOCALE", "Locale = " + country);

        // SDK setup is skipped when the application object already reports it done, so revisiting
        // this screen does not initialize again.
        if (!((myApp) this.getApplication()).isAppLovinInitialized()) {
            initAppLovin();
        }

        if (!((myApp) this.getApplication()).isVungleInitialized()) {
            initVungle();
        }

        // Runs on every creation, unlike the two SDK setups above, because it also builds a fresh
        // ironSource banner view tied to this activity.
        initIronSource();

        startAppMrec = null;

        // With a connection all three MAX slots are requested at once; without one no ads are
        // requested from this method.
        if (hasNetwork){
            loadMaxBanner();
            loadMaxBottomBanner();
            loadMaxMrec();
        } else {
            Random random = new Random();
            // nextInt(3) returns 0, 1 or 2, so the dialog shows on roughly one offline launch in
            // three.
            int r = random.nextInt(3);
            if (r == 1){
                showNoNetworkDialog();
            }
        }

        // Falls back to the empty string when no location has been stored; the value is only
        // logged here.
        location = prefs.getString("location", ""); //Get location from local prefs
        Log.d("LOCATION", "Location is " + location);

        birthdayButton = findViewById(R.id.button_birthday_input);
        closeButton = findViewById(R.id.button_close);

        // Each click reopens the picker starting at today's date and bounds the selectable range
        // relative to today.
        birthdayButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Calendar c = Calendar.getInstance();

            TimeZone tz = TimeZone.getDefault(); // Gets the default TimeZone

            c.setTimeZone(tz); // sets the TimeZone of the device

            birthYear = c.get(Calendar.YEAR);
            birthMonth = c.get(Calendar.MONTH);
            birthDay = c.get(Calendar.DAY_OF_MONTH);

            int theme = android.R.style.Theme_Holo_Light_Dialog_MinWidth;
            // The dialog is built before the calendar is shifted below, so its initial date is
            // today's date.
            DatePickerDialog dialog = new DatePickerDialog(ageGateActivity.this,
                theme, dateSetListener, birthYear, birthMonth, birthDay);

            try {
            // Latest allowed date: 13 years ago, one day earlier. Today 30 May 2024 gives 29 May
            // 2011. On day 1, day 0 lets the lenient Calendar roll back to the previous month's
            // last day.
            c.add(Calendar.YEAR, -13);
            c.set(Calendar.DAY_OF_MONTH, birthDay - 1);

                // The 2000 ms slack widens the upper bound slightly, so the exact boundary instant
                // stays selectable.
                dialog.getDatePicker().setMaxDate(c.getTimeInMillis() + 2000);

            // Moves the same calendar 94 years further back, making the earliest date about 107
            // years ago, for example 29 May 1917 in the example above.
            c.add(Calendar.YEAR, -94);
                // setMinDate and setMaxDate throw IllegalArgumentException for an inconsistent
                // range, which the catch turns into a toast while the dialog still opens.
                dialog.getDatePicker().setMinDate(c.getTimeInMillis() - 2000);

                dialog.getDatePicker().setSpinnersShown(true);
                dialog.getDatePicker().setCalendarViewShown(false);
            }  catch (IllegalArgumentException e){
                Toast.makeText(ageGateActivity.this, "An unexpected error while starting the calendar", Toast.LENGTH_LONG).show();
            }

            // requireNonNull throws if the dialog has no window, so the transparent background is
            // applied or the click fails outright.
            Window window = dialog.getWindow(); // Get the Dialog Window of DatePickerDialog
            Objects.requireNonNull(window).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT)); // Set the Background to Transparent

            dialog.show(); // show the dialog

            // Marks the button as focused once the picker is on screen; nothing in this class
            // restores the previous background.
            birthdayButton.setBackgroundResource(R.drawable.button_focused);
        }
    });

    // Receives the picked date, shows it on the button, then derives the age from the button text.
    dateSetListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
            // DatePicker months are 0-based; adding one gives the calendar month for display, e.g.
            // picking 5 March 2000 yields month 3 and text "5/3/2000".
            month++;
            birthdayText = dayOfMonth + "/" + month + "/" + year;
            // Concatenates with no separators, e.g. "532000", so this form is only fit for the log
            // line below.
            String birthday = dayOfMonth + String.valueOf(month) + year;
            birthdayButton.setText(birthdayText);
            // Parsing reads the button text back rather than the picker values, so the displayed
            // "d/M/yyyy" text must stay in a form that the "dd/MM/yyyy" parser accepts.
            String dateString = birthdayButton.getText().toString();
            parseBirthday(dateString);
            // Sets the year of birth for ad targeting straight away; parseBirthday sets it again,
            // together with a content rating.
            AppLovinSdk.getInstance(getApplicationContext()).getTargetingData().setYearOfBirth(year);
            Log.d("Birthday", "Birthday is: " + birthday);
        }
    };

    // The close button is the only way forward: it asks for confirmation only for ages 13 through
    // 100, the range the age checks below accept.
    closeButton.setOnClickListener(new View.OnClickListener() {
        @SuppressLint("SetTextI18n")
        @Override
        public void onClick(View v) {

            // Both bounds are exclusive, so an age of exactly 12 or exactly 101 is rejected.
            if (age > 12 && age < 101 ){
                showAgeConfirmDialog();
            }
            else {
                Toast.makeText(ageGateActivity.this, R.string.set_data, Toast.LENGTH_SHORT).show();
            }

        }
    });

    }

    /**
     * super.onDestroy runs first, then every ad view is destroyed and its container emptied. The
     * pending preference edits are applied last.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The ironSource banner is always created in onCreate, so this guard matters only if
        // creation itself failed.
        if (ironSourceBanner != null){
            destroyIronSourceBanner();
        }
        if (mrecAdView != null) {
            mrecAdView.destroy();
            mrecAdView = null;
        }
        if (bannerAdView != null){
            bannerAdView.destroy();
            bannerAdView = null;
        }
        if (bottomBannerAdView != null){
            bottomBannerAdView.destroy();
            bottomBannerAdView = null;
        }
        if (topBannerContainer != null){
            topBannerContainer.removeAllViews();
            topBannerContainer = null;
        }
        if (bottomBannerContainer != null){
            bottomBannerContainer.removeAllViews();
            bottomBannerContainer = null;
        }

        // apply writes asynchronously, and any edits already applied by the confirm dialog are
        // unaffected.
        prefsEditor.apply();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Builds the ironSource rectangle banner and places it first in the MREC container, then
     * registers the listener for its load result. Loading happens only later, through
     * loadIronSourceMrec.
     */
    public void createIronSourceBanner(){
        // ISBannerSize.RECTANGLE is the 300x250 format, matching the MREC slot it can occupy.
        ironSourceBanner = IronSource.createBanner(this, ISBannerSize.RECTANGLE);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);

        // Index 0 puts it beneath any view added to the container later, such as a MAX or StartApp
        // MREC.
        if (mrecContainer != null){
            mrecContainer.addView(ironSourceBanner, 0, layoutParams);
        }

        // set the banner listener
        ironSourceBanner.setLevelPlayBannerListener(new LevelPlayBannerListener() {
            // Shows the container on success and records the load in ironSourceBannerLoaded, a
            // flag no other method here reads.
            @Override
            public void onAdLoaded(AdInfo adInfo) {
                if (mrecContainer != null){
                    mrecContainer.setVisibility(View.VISIBLE);
                }
                ironSourceBannerLoaded = true;
            }

            @Override
            public void onAdLoadFailed(final IronSourceError error) {

                // The container is cleared on the UI thread because this callback may arrive on
                // another thread; that also removes the banner view itself.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mrecContainer != null){
                            mrecContainer.removeAllViews();
                        }
                    }
                });

                Log.d("IRONSOURCE", "MRECBannerAdLoadFailed");
                ironSourceBannerLoaded = false;
                // Last step of the MREC fallback chain: MAX, Vungle, ironSource, then StartApp.
                loadStartAppMrec();
            }

            @Override
            public void onAdClicked(AdInfo adInfo) {
            }

            @Override
            public void onAdScreenPresented(AdInfo adInfo) {
            }

            @Override
            public void onAdScreenDismissed(AdInfo adInfo) {
            }

            @Override
            public void onAdLeftApplication(AdInfo adInfo) {
            }
        });

    }

    /**
     * Requests a 50 dp full-width MAX banner for the bottom slot. There is no fallback here: a
     * load failure is only logged.
     */
    public void loadMaxBottomBanner() {
        bottomBannerAdListener = new MaxAdViewAdListener() {
            @Override
            public void onAdExpanded(final MaxAd ad) {
            }

            @Override
            public void onAdCollapsed(final MaxAd ad) {
            }

            @Override
            public void onAdLoaded(final MaxAd ad) {
                // The container is emptied before adding, so a repeated load callback cannot
                // attach the same view twice.
                if (bottomBannerContainer != null){
                    bottomBannerContainer.removeAllViews();
                    bottomBannerContainer.addView(bottomBannerAdView);
                }
                Log.d("MAXBOTTOMBANNERAD", "Applovin Max Bottom Banner loaded");
            }

            @Override
            public void onAdDisplayed(final MaxAd ad) {
            }

            @Override
            public void onAdHidden(final MaxAd ad) {
            }

            @Override
            public void onAdClicked(final MaxAd ad) {
            }

            @Override
            public void onAdLoadFailed(final String adUnitId, final MaxError error) {
                Log.d("MAXBOTTOMBANNERAD", "Applovin Max Bottom Banner not loaded");
            }

            @Override
            public void onAdDisplayFailed(final MaxAd ad, final MaxError error) {
            }
        };

        // Without a format argument MaxAdView uses the standard banner format, which matches the
        // 50 dp height set below.
        bottomBannerAdView = new MaxAdView( "YOUR_MAX_BOTTOM_BANNER_AD_UNIT_ID", this);
        bottomBannerAdView.setListener(bottomBannerAdListener);

        // Stretch to the width of the screen
        int width = ViewGroup.LayoutParams.MATCH_PARENT;

        // Banner height of 50dp.
        int heightPx = AppLovinSdkUtils.dpToPx(this, 50);

        // RelativeLayout params are needed because the containers are RelativeLayouts.
        bottomBannerAdView.setLayoutParams(new RelativeLayout.LayoutParams(width, heightPx));

        // Load the ad
        bottomBannerAdView.loadAd();
    }

/**
 * Requests a MAX MREC sized 300x250 dp for the middle container; the Vungle fallback starts only
 * from a display failure.
 */
public void loadMaxMrec() {

    Log.d("MAXMREC", "LOADING MREC from Max Mediation loaded ");

    mrecAdListener = new MaxAdViewAdListener() {

        @Override
        public void onAdExpanded(final MaxAd ad) {
        }

        @Override
        public void onAdCollapsed(final MaxAd ad) {
        }

        @Override
        public void onAdLoaded(final MaxAd ad) {
            // Clearing first drops the ironSource banner that createIronSourceBanner placed at
            // index 0.
            if (mrecContainer != null){
                mrecContainer.removeAllViews();
                mrecContainer.addView(mrecAdView);
            }
            Log.d("MAXMREC", "MREC Ad from Max Mediation loaded ");
        }

        @Override
        public void onAdDisplayed(final MaxAd ad) {
        }

        @Override
        public void onAdHidden(final MaxAd ad) {
        }

        @Override
        public void onAdClicked(final MaxAd ad) {

        }

        // A load failure does nothing, so the fallback chain runs only when a loaded ad fails to
        // display.
        @Override
        public void onAdLoadFailed(final String adUnitId, final MaxError error) {

        }

        @Override
        public void onAdDisplayFailed(final MaxAd ad, final MaxError error) {
            loadVungleMrec();
            Log.d("MAXMREC", "MREC Ad from Max Mediation failed to Display ");
        }
    };

    // The MREC format must be passed explicitly, unlike the two banners, which use the default
    // format.
    mrecAdView = new MaxAdView("YOUR_MAX_MREC_AD_UNIT_ID", MaxAdFormat.MREC, this);

    mrecAdView.setListener(mrecAdListener);

    // MREC size of 300x250 dp
    int width = AppLovinSdkUtils.dpToPx(this, 300);
    int height = AppLovinSdkUtils.dpToPx(this, 250);

    // dpToPx converts for the screen density, e.g. 300 dp becomes 900 px at density 3.
    mrecAdView.setLayoutParams(new RelativeLayout.LayoutParams(width, height));

    // Load the ad
    mrecAdView.loadAd();
}

    /**
     * Requests the top 50 dp MAX banner; a load failure hands the slot to StartApp through
     * loadStartAppBanner.
     */
    public void loadMaxBanner() {
        bannerAdListener = new MaxAdViewAdListener() {
            @Override
            public void onAdExpanded(final MaxAd ad) {
            }

            @Override
            public void onAdCollapsed(final MaxAd ad) {
            }

            @Override
            public void onAdLoaded(final MaxAd ad) {
                if (topBannerContainer != null){
                    topBannerContainer.removeAllViews();
                    topBannerContainer.addView(bannerAdView);
                }
                Log.d("APPLOVIN", "Applovin Max Banner loaded");
            }

            @Override
            public void onAdDisplayed(final MaxAd ad) {
            }

            @Override
            public void onAdHidden(final MaxAd ad) {
            }

            @Override
            public void onAdClicked(final MaxAd ad) {
            }

            // Only load failures trigger the StartApp fallback; a display failure is ignored.
            @Override
            public void onAdLoadFailed(final String adUnitId, final MaxError error) {
                loadStartAppBanner();
                Log.d("APPLOVIN", "Applovin Max Banner not loaded");
            }

            @Override
            public void onAdDisplayFailed(final MaxAd ad, final MaxError error) {
            }
        };

        // The top and bottom slots use separate ad units and separate MaxAdView objects, so each
        // loads and fails on its own.
        bannerAdView = new MaxAdView("YOUR_MAX_TOP_BANNER_AD_UNIT_ID", this);
        bannerAdView.setListener(bannerAdListener);

        // Stretch to the width of the screen
        int width = ViewGroup.LayoutParams.MATCH_PARENT;

        // Banner height of 50dp.
        int heightPx = AppLovinSdkUtils.dpToPx(this, 50);

        bannerAdView.setLayoutParams(new RelativeLayout.LayoutParams(width, heightPx));

        // Load the ad
        bannerAdView.loadAd();
    }

/**
 * Creates a StartApp banner and adds it to the top container once an ad arrives; a failure is only
 * logged.
 */
public void loadStartAppBanner() {

    startAppBanner = new Banner(this, new BannerListener() {

        @Override
        public void onFailedToReceiveAd(View view) {
            Log.d("STARTAPP", "StartApp Top Banner Ad Failed to Receive");
        }

        @Override
        public void onImpression(View view) {

        }

        // The view is inserted only after an ad is received, so no empty banner occupies the slot.
        @Override
        public void onReceiveAd(View view) {
            Log.d("STARTAPP", "StartApp Top Banner Ad Received");
            addStartAppBanner();
        }

        @Override
        public void onClick(View view) {

        }

    });
    // Requests a 600x50 banner, wider than the 50 dp MAX banner area but the same height.
    startAppBanner.loadAd(600, 50);
}

/**
 * Final MREC fallback; it adds the StartApp rectangle centred at the bottom of the MREC container
 * when an ad arrives.
 */
public void loadStartAppMrec() {

    startAppMrec = new Mrec(this, new BannerListener() {

        @Override
        public void onFailedToReceiveAd(View view) {
            Log.d("STARTAPPAD", "StartApp Mrec Failed to Received");
        }

        @Override
        public void onImpression(View view) {
            Log.d("STARTAPPAD", "StartApp Mrec Shown");
        }

        // Unlike the ironSource path, this does not change the container's visibility; it only
        // adds the view.
        @Override
        public void onReceiveAd(View view) {

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            if (mrecContainer != null){
                mrecContainer.addView(startAppMrec, layoutParams);
            }

            Log.d("STARTAPPAD", "StartApp Mrec Received");
        }

        @Override
        public void onClick(View view) {

        }

    });
    // 300x250 matches the MREC size used by the MAX and ironSource views.
    startAppMrec.loadAd(300, 250);
}

/**
 * Requests a Vungle MREC, then adds a banner view to the container only if Banners.canPlayAd
 * reports one ready at that moment.
 */
public void loadVungleMrec() {

    BannerAdConfig myAdConfig = new BannerAdConfig();

    // MREC size
    myAdConfig.setAdSize(AdConfig.AdSize.VUNGLE_MREC);

    // Loading is asynchronous; its result reaches vungleLoadCallback, which only logs it.
    Banners.loadBanner(vunglePlacementId, myAdConfig, vungleLoadCallback);

    // Muting is set after the load call but before getBanner, so the config used for playback
    // requests muted audio.
    myAdConfig.setMuted(true);
    VungleBanner vungleBanner = Banners.getBanner(vunglePlacementId, myAdConfig, vunglePlayCallback);

    // When no ad is ready, nothing is added and only a log line is written; errors during playback
    // go to vunglePlayCallback, which starts the ironSource step.
    if (Banners.canPlayAd(vunglePlacementId, myAdConfig.getAdSize())){
        if (mrecContainer != null){
            mrecContainer.addView(vungleBanner);
            mrecContainer.setVisibility(View.VISIBLE);
        }
        Log.d("VUNGLEMREC", "Vungle Mrec ad shown ");
    } else {
        Log.d("VUNGLEMREC", "Vungle Mrec is null ");
    }
}

/**
 * Offers Wi-Fi settings or dismissal when offline; the dialog cannot be cancelled with back, so
 * one of the two buttons must be pressed.
 */
public void showNoNetworkDialog() {
    // Checking again keeps the dialog hidden if the method is ever called while a connection is
    // known.
    if (!hasNetwork) {
        AlertDialog.Builder builder = new AlertDialog.Builder(
                this).setTitle(R.string.no_network)
                .setMessage(getString(R.string.connectinternet))
                .setCancelable(false)
                .setPositiveButton(getString(R.string.open_wifi_dialog),
                        this::openWifiSettings)
                .setNegativeButton(getString(R.string.wifi_pulldown),
                        ageGateActivity::ignoreDialogClick);
        Dialog dialog = builder.create();
        // Showing a dialog for a finishing activity can fail with a window error, so it is skipped
        // then.
        if (!this.isFinishing()) {
            dialog.show();
        }
    }
}

    /**
     * Places the StartApp banner centred along the bottom edge of the top container and makes that
     * container visible.
     */
    public void addStartAppBanner(){

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        if (topBannerContainer != null){
            topBannerContainer.addView(startAppBanner, layoutParams);
            topBannerContainer.setVisibility(View.VISIBLE);
        }
    }

/**
 * The placement name selects the ironSource configuration for this banner, and the result arrives
 * in the listener set in createIronSourceBanner.
 */
private void loadIronSourceMrec(){

    IronSource.loadBanner(ironSourceBanner, "StartMenuMrec");
}

/**
 * Selects MAX as the mediation provider before initializing, because the AppLovin SDK reads the
 * provider during initialization.
 */
public void initAppLovin() {

    AppLovinSdk.getInstance(this).setMediationProvider(AppLovinMediationProvider.MAX);

    // Perform any additional setup after sdk initialization.
    AppLovinSdk.getInstance(this).initializeSdk(new AppLovinSdk.SdkInitializationListener() {

            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration){
                Log.d("APPLOVININIT", "Applovin SDK initialization suceeded");
                applovinInitialized = true;
            }
        });

    if (applovinInitialized){
        ((myApp) getApplication()).setAppLovinInitialized(true);
    }
}


/**
 * The banner view is created before IronSource.init, so it exists, and is in the MREC container,
 * before any load request.
 */
public void initIronSource() {

    createIronSourceBanner();

    /* Init the Supersonic SDK */
    SupersonicConfig.getConfigObj().setClientSideCallbacks(true);
    // Initializes ironSource with this activity as its context.
    IronSource.init(this, "YOUR_IRONSOURCE_APP_KEY");
}

    /**
     * Vungle initialization reports through callbacks that set vungleInitialized, a flag only this
     * activity holds and no method here reads.
     */
    public void initVungle() {

        Log.d("VUNGLEAD", "Initialize Vungle SDK...");

        Vungle.init("YOUR_VUNGLE_APP_ID", getApplicationContext(), new InitCallback() {
            @Override
            public void onAutoCacheAdAvailable(String placementId) {
            }

            @Override
            public void onSuccess() {
                vungleInitialized = true;
            }

            @Override
            public void onError(VungleException exception) {
                vungleInitialized = false;
            }
        });
    }

    /**
     * Shared no-op handler, so the negative button just closes its dialog.
     */
    private static void ignoreDialogClick(DialogInterface dialog, int which) {
    }

    /**
     * Opens the system Wi-Fi settings screen; this activity stays underneath it.
     */
    private void openWifiSettings(DialogInterface dialog, int which) {
        startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
    }

    /**
     * Shows the computed age and waits for a yes or no. Only yes stores the age and leaves this
     * screen; no closes the dialog and keeps the gate open.
     */
    private void showAgeConfirmDialog() {
        String alertmessage = getString(R.string.age) + " " + age + ".";

        Log.d("LOCATION", "UnencryptedAge = " + age);

        AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle(getString(R.string.confirm))
                .setMessage(alertmessage)
                .setCancelable(false)
                .setPositiveButton(getString(R.string.yes),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(final DialogInterface dialog, int which) {

                                // The age is stored only here, so leaving by any other route
                                // writes nothing to the "age" key.
                                prefsEditor.putInt("age", age);
                                prefsEditor.apply();

                                // isInMultiWindowMode exists only from API 24 (N), so older
                                // devices take the plain start path.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    Intent intent =  new Intent(ageGateActivity.this, StartMenuActivity.class);
                                    // In split-screen the next screen is started with
                                    // FLAG_ACTIVITY_NEW_TASK, as a new task.
                                    if (isInMultiWindowMode()) {
                                        intent.setFlags(
                                                Intent.FLAG_ACTIVITY_NEW_TASK);
                                    }
                                    startActivity(intent);
                                } else {
                                    startActivity(new Intent(ageGateActivity.this, StartMenuActivity.class));
                                }

                                // Finishing removes the gate from the back stack, so back from the
                                // start menu does not return here.
                                finish();

                                if (!ageGateActivity.this.isFinishing()) {
                                    dialog.dismiss();
                                }
                            }
                        })

                .setNegativeButton(getString(R.string.no),
                        ageGateActivity::ignoreDialogClick);
        Dialog dialog = builder.create();

        if (!this.isFinishing()) {
            dialog.show();
        }
    }



    /**
     * Releases the ironSource banner with the SDK, then detaches its view from the MREC container
     * if that is still present.
     */
    private void destroyIronSourceBanner() {
        IronSource.destroyBanner(ironSourceBanner);
        if (mrecContainer != null){
            mrecContainer.removeView(ironSourceBanner);
        }
    }

    /**
     * Parses the "d/M/yyyy" text from the birthday button, rejects a birth year later than the
     * current year, and otherwise stores the birth date, updates ad targeting and computes age.
     */
    private void parseBirthday(String dateString) {

        // "dd/MM/yyyy" also accepts single-digit days and months such as "5/3/2000" because the
        // fields are separated by slashes.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");     //or simple java.text.Format object
        Date date = null;
        try{
            date = dateFormat.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // A failed parse leaves date null, so age keeps its previous value and no targeting is
        // set.
        if (date == null)
            return;

        Calendar c = Calendar.getInstance();

        Calendar today = Calendar.getInstance();

        c.setTime(date);

        // Only the year is compared, so a later date within the current year passes this check.
        if (today.get(Calendar.YEAR) < c.get(Calendar.YEAR)) {
            Toast.makeText(this, R.string.wrongbirthyear, Toast.LENGTH_SHORT).show();
        }
        else {

            birthYear = c.get(Calendar.YEAR);
            birthMonth = c.get(Calendar.MONTH);
            birthDay = c.get(Calendar.DAY_OF_MONTH);

            // Sets the calendar to the date it already holds, so the comparison below is
            // unchanged.
            c.set(birthYear, birthMonth, birthDay);

            // The content rating is set together with the birth year each time a valid date is
            // parsed.
            AppLovinSdk.getInstance(this).getTargetingData().setYearOfBirth(birthYear);
            AppLovinSdk.getInstance(this).getTargetingData().setMaximumAdContentRating(
                    AppLovinAdContentRating.EVERYONE_OVER_TWELVE);

            // Age is the difference in years, reduced by one while this year's birthday is still
            // ahead. For example, a birthday on 20 July, today 30 May and a 20-year gap give 19.
            age = today.get(Calendar.YEAR) - c.get(Calendar.YEAR);

            // Month times 100 plus day gives one sortable number per date, e.g. 30 May is
            // 4*100+30=430 and 20 July is 6*100+20=620 with 0-based months, so 430 < 620 lowers
            // the age by one.
            if (today.get(Calendar.MONTH) * 100 + today.get(Calendar.DAY_OF_MONTH) < birthMonth * 100 + birthDay) {
                age--;
            }
        }
    }

}

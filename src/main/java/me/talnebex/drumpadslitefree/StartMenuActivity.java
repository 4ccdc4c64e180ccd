/*
 * Runs the start menu. It checks the network, sorts the device locale into a privacy region, shows
 * the bundled privacy policy and that region's consent dialog, and passes the stored answers and
 * the user's age to each ad SDK before any ad loads. When online it loads banners, an MREC and
 * interstitials, and each failure callback hands over to the next network. The MREC tries MAX,
 * then Vungle, StartApp and an ironSource rectangle; the interstitial tries MAX, then Vungle,
 * ironSource and StartApp. Picking a kit stores its layout variant on the application object and
 * sets kitType, then showInterstitialOrNext shows the first ready interstitial, whose close or
 * failure callback starts the next screen. Consent state is shared through the "myPref"
 * preferences and through fields read by both the dialogs and onCreate.
 */
package me.talnebex.drumpadslitefree;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.WindowInsetsCompat;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyAppOptions;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.applovin.sdk.AppLovinSdkUtils;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdView;
import com.inmobi.sdk.InMobiSdk;
import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.BannerListener;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.safedk.android.utils.Logger;
import com.startapp.sdk.ads.banner.Banner;
import com.startapp.sdk.ads.banner.Mrec;
import com.startapp.sdk.adsbase.Ad;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.StartAppSDK;
import com.startapp.sdk.adsbase.adlisteners.AdDisplayListener;
import com.startapp.sdk.adsbase.adlisteners.AdEventListener;
import com.vungle.warren.AdConfig;
import com.vungle.warren.BannerAdConfig;
import com.vungle.warren.Banners;
import com.vungle.warren.InitCallback;
import com.vungle.warren.LoadAdCallback;
import com.vungle.warren.PlayAdCallback;
import com.vungle.warren.Vungle;
import com.vungle.warren.VungleBanner;
import com.vungle.warren.VungleSettings;
import com.vungle.warren.error.VungleException;

import java.util.Collections;
import java.util.Locale;
import java.util.Random;

/**
 * Holds all ad, consent and preference state in fields, so the asynchronous SDK callbacks and
 * dialog listeners can read and update it after onCreate returns.
 */
public class StartMenuActivity extends AppCompatActivity {

    /**
     * Read once when the activity is constructed; every API-level branch below compares against
     * this copy.
     */
    private final int sdkVersion = Build.VERSION.SDK_INT;
    StartAppAd startAppAd;
    Mrec startAppMrec;
    /**
     * startAppAdLoaded is set by the StartApp interstitial load listener and cleared when a load
     * or a show fails, and showInterstitialOrNext reads it before showing; vungleInitialized
     * follows the Vungle init callback.
     */
    boolean startAppAdLoaded, vungleInitialized;
    VungleSettings vungleSettings;
    /**
     * Set true only by the Vungle interstitial load callback; onCreate checks it to decide whether
     * to start an ironSource load as well.
     */
    boolean vungleInterstitialLoaded;
    IronSourceBannerLayout ironSourceBanner;
    /**
     * ironSourceInterstitialReady gates both showing an ironSource interstitial and forwarding
     * onResume to the SDK.
     */
    boolean ironSourceBannerLoaded = false, ironSourceInterstitialReady = false;
    public MaxInterstitialAd maxInterstitialAd;
    private int maxInterstitialAttempts;
    /**
     * True between a successful MAX interstitial load and a load or display failure;
     * showInterstitialOrNext tries MAX first while it is set.
     */
    boolean maxInterstitialLoaded;
    public MaxAdView maxMrecView;
    MaxAdViewAdListener maxMrecListener;
    boolean maxMrecLoaded;
    MaxAdViewAdListener maxTopBannerListener;
    MaxAdView maxTopBannerView, maxBottomBannerView;
    MaxAdViewAdListener maxBottomBannerListener;
    /**
     * Mirrors of stored answers: for the three privacy prefs 0 means not answered, 1 agreed and 2
     * opted out; for locationId 0 means not asked, 1 a yes to the state question and 2 a no.
     */
    private int locationId = 0, gdprPref = 0, ccpaPref = 0;
    /**
     * kitType 1 opens DrumPadsActivity, and any other value, 2 from the basic kit or the initial
     * 0, opens BasicActivity; userAge stays 0 until an age is stored, and 0 sends the user to the
     * age gate.
     */
    int kitType = 0, lgpdPref, userAge = 0, encryptedAge;
    AdColonyAppOptions adColonyOptions;
    /**
     * location holds EU, US, BR or other once detectLocation has run, and it picks both the
     * consent dialog and the update button's visibility.
     */
    String language, country, localeTag, location;
    boolean connected, startAppMrecLoaded = false;
    AdView facebookBannerView;
    Banner startAppBanner = null;
    RelativeLayout mrecContainer, topBannerContainer, bottomBannerContainer;
    private ConstraintLayout privacyPolicyLayout;
    WebView privacyWebView;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    WindowInsetsController insetsController;
    /**
     * consentGiven is one value shared by every region's dialog, by onCreate and by setCcpaOptions
     * and setGdprOptions, so those builders must run after it is set.
     */
    boolean privacyPolicyViewed, consentGiven;
    CheckBox agreeCheckBox;
    /**
     * Play callback for the Vungle MREC; only its error callback does work, moving the MREC on to
     * StartApp.
     */
    private final PlayAdCallback vungleMrecPlayCallback = new PlayAdCallback() {
        @Override
        public void onAdStart(String placementId) {
            Log.d("VUNGLEMREC", "Vungle is showing");
        }

        @Override
        public void onAdEnd(String placementId, boolean completed, boolean isCTAClicked) {

        }

        @Override
        public void creativeId(String id) {

        }

        @Override
        public void onAdEnd(String placementId) {

        }

        @Override
        public void onAdClick(String placementId) {

        }

        @Override
        public void onAdLeftApplication(String placementId) {

        }

        @Override
        public void onAdRewarded(String placementId) {

        }

        @Override
        public void onAdViewed(String placementId) {

        }

        @Override
        public void onError(String placementId, VungleException e) {
            // StartApp is the next MREC step after MAX and Vungle, and its own failure moves on to
            // an ironSource rectangle.
            loadStartAppMrec();
            Log.d("VUNGLEMREC", "Vungle Mrec exception error: " + e);
        }
    };
    /**
     * Both callbacks only log, so a load that finishes later does not by itself put the banner on
     * screen; loadVungleMrec decides that at the moment it runs.
     */
    private final LoadAdCallback vungleMrecLoadCallback = new LoadAdCallback() {
        @Override
        public void onAdLoad(String placementId) {
            Log.d("VUNGLEMREC", "Vungle Mrec loaded");
        }

        @Override
        public void onError(String id, VungleException cause) {
            Log.d("VUNGLEMREC", "Vungle Mrec not loaded");
        }
    };

    /**
     * The order of steps matters: connectivity is checked first so AppLovin is only initialised
     * when online, and the preferences are opened before detectLocation, which writes through
     * prefsEditor and needs it to be set.
     */
    @SuppressLint("WrongConstant")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.start_menu);

        mrecContainer = findViewById(R.id.layout_mrec_banner);
        topBannerContainer = findViewById(R.id.layout_topbanner_menu);
        bottomBannerContainer = findViewById(R.id.layout_bottombanner_menu);

        //check internet connectivity first
        checkConnectivity();
        if (connected) {
            initAppLovin();
        }
        //Get locale
        language = Locale.getDefault().getLanguage();
        country = Locale.getDefault().getCountry();
        // For a device locale of English in the United States the tag becomes en-US, the form
        // detectLocation compares against.
        localeTag = language + "-" + country;
        Log.d("LANGUAGE", "Device Language: =" + localeTag);

        //Initialize preferences
        prefs = getSharedPreferences("myPref", Context.MODE_PRIVATE);
        // One editor is kept for the whole activity; the dialogs stage their writes on it and call
        // apply().
        prefsEditor = prefs.edit();
        userAge = prefs.getInt("age", 0);
        locationId = prefs.getInt("locationID", 0);
        // The key is spelled gpdrPref here and in showGdprDialog, so both places must change
        // together.
        gdprPref = prefs.getInt("gpdrPref", 0);
        ccpaPref = prefs.getInt("ccpaPref", 0);
        lgpdPref = prefs.getInt("lgpdPref", 0);
        Log.d("LOCATION", "Device Language: =" + language);
        Log.d("LOCATION", "country Language: =" + localeTag);

        Button updateConsentButton = findViewById(R.id.button_updateConsent);
        // detectLocation assigns a region for every locale, so the switch and the click listener
        // below see one of the four values.
        detectLocation();
        Log.d("USERLOCATION", "Location is " + location);
        // finish() only marks the activity to close; the rest of onCreate still runs, so the
        // dialogs and ad loads below start while the age gate opens.
        if (userAge == 0) {
            startActivitySafely(StartMenuActivity.this, new Intent(StartMenuActivity.this, ageGateActivity.class));
            finish();
        }
        if (location != null) {
            // Regions that have a consent dialog show the button; other makes it invisible while
            // keeping its space in the layout.
            switch (location) {
                case "EU":
                case "US":
                case "BR":
                    updateConsentButton.setVisibility(View.VISIBLE);
                    break;
                case "other":
                    updateConsentButton.setVisibility(View.INVISIBLE);
                    break;
            }
            Log.d("LOCATION", "EncryptedAge: " + encryptedAge);
        }
        // A click opens the detected region's dialog: the GDPR dialog for EU, the CCPA update
        // dialog for US, the LGPD dialog for BR. other has no case, but its button is invisible
        // and takes no clicks.
        updateConsentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //show right consent dialogue
                switch (location) {
                    case "EU":
                        showGdprDialog();
                        break;
                    case "US":
                        showCcpaUpdateDialog();
                        break;
                    case "BR":
                        showLgpdDialog();
                        break;
                }
            }
        });

        privacyWebView = findViewById(R.id.webview_privacy);
        privacyPolicyLayout = findViewById(R.id.layout_privacy_policy);
        agreeCheckBox = findViewById(R.id.checkBox);
        Button privacyButton = findViewById(R.id.button_privacy);
        privacyButton.setOnClickListener(this::onPrivacyButtonClick);

        agreeCheckBox.setOnClickListener(this::onAgreeCheckedChanged);

        // PrPolicyViewed is written when the agree box is checked; until then every launch shows
        // the policy instead of a consent dialog.
        boolean policyViewed = prefs.getBoolean("PrPolicyViewed", false);

        if (!policyViewed) {
            loadPrivacyPolicy();
        } else {
            // A user who has answered only their own region's dialog still has the other two prefs
            // at 0, so this test passes and showConsentDialogForLocation checks their region's
            // pref. Example: an EU user with gpdrPref 1 has ccpaPref 0, passes here, and sees no
            // dialog because gdprPref is not 0.
            if (gdprPref == 0 || ccpaPref == 0 || lgpdPref == 0) {
                showConsentDialogForLocation();
            }
        }
        Log.d("PrPolicyViewed", "PrPolicyViewed = " + policyViewed);
        Log.d("LANGUAGE-country", "LANGUAGE is: " + language);
        if (policyViewed) {
            // Marks the user as not age-restricted in each SDK whenever the GDPR or LGPD pref is
            // unanswered; the branch below overrides this for an answered GDPR or LGPD user aged
            // 15 or less.
            if (gdprPref == 0 || lgpdPref == 0) {
                AppLovinPrivacySettings.setIsAgeRestrictedUser(false, getApplicationContext());
                IronSource.setMetaData("is_child_directed", "false");
                IronSource.setMetaData("is_deviceid_optout", "false");
                AppLovinPrivacySettings.setIsAgeRestrictedUser(false, getApplicationContext());
                if (InMobiSdk.isSDKInitialized()) {
                    InMobiSdk.setIsAgeRestricted(false);
                }
                // The Vungle calls here are only made on Lollipop and above.
                if (sdkVersion >= Build.VERSION_CODES.LOLLIPOP) {
                    Vungle.updateUserCoppaStatus(false);
                    vungleSettings = new VungleSettings.Builder().setAndroidIdOptOut(false).build();
                }
            }
        }
        // Read under the key that the answered region's dialog writes; true when it was never written.
        consentGiven = prefs.getBoolean(gdprPref != 0 ? "gpdrConsent" : ccpaPref != 0 ? "ccpaConsent" : "lgpdConsent", true);

        // The GDPR branch, which also hands on a stored LGPD answer, is checked first, so a stored
        // GDPR answer keeps the CCPA settings from being applied on this launch.
        if (gdprPref == 1 || gdprPref == 2 || lgpdPref == 1 || lgpdPref == 2) {

            // Re-sends the status Vungle already holds, with the consent message version 1.0.0
            // that showGdprDialog also uses; nothing is sent when the SDK returns no status.
            Vungle.Consent vungleConsent = Vungle.getConsentStatus();
            if (vungleConsent != null) {
                Vungle.updateConsentStatus(vungleConsent, "1.0.0");
            }
            IronSource.setConsent(consentGiven);
            AppLovinPrivacySettings.setHasUserConsent(consentGiven, getApplicationContext());

            // Ages 16 and over count as adults; 15 or less flags the user as child-directed and
            // age-restricted in ironSource, AppLovin and InMobi. Example: a stored age of 15 takes
            // the else branch.
            if (userAge > 15) {
                IronSource.setMetaData("is_child_directed", "false");
                IronSource.setMetaData("is_deviceid_optout", "false");
                AppLovinPrivacySettings.setIsAgeRestrictedUser(false, getApplicationContext());
                if (InMobiSdk.isSDKInitialized()) {
                    InMobiSdk.setIsAgeRestricted(false);
                }
            } else {
                IronSource.setMetaData("is_child_directed", "true");
                IronSource.setMetaData("is_deviceid_optout", "true");
                AppLovinPrivacySettings.setIsAgeRestrictedUser(true, getApplicationContext());
                if (InMobiSdk.isSDKInitialized()) {
                    InMobiSdk.setIsAgeRestricted(true);
                }
            }
            // The StartApp consent is stamped with the current time in milliseconds.
            StartAppSDK.setUserConsent(getApplicationContext(), "pas", System.currentTimeMillis(), consentGiven);
        } else if (ccpaPref == 1 || ccpaPref == 2) {
            // Do-not-sell is the inverse of consent: a stored agree (true) sends false.
            AppLovinPrivacySettings.setDoNotSell(!consentGiven, getApplicationContext());
            Vungle.Consent vungleConsent = Vungle.getCCPAStatus();
            if (vungleConsent != null) {
                Vungle.updateCCPAStatus(vungleConsent);
            }
            IronSource.setMetaData("do_not_sell", String.valueOf(!consentGiven));
            // setCcpaOptions reads consentGiven, so it has to come after the key lookup above.
            setCcpaOptions();
            // StartApp gets one fixed privacy string on consent and another on opt-out, written to
            // its extras preferences.
            if (consentGiven) {
                StartAppSDK.getExtras(getApplicationContext()).edit().putString("IABUSPrivacy_String", "1YNN").apply();
            } else {
                StartAppSDK.getExtras(getApplicationContext()).edit().putString("IABUSPrivacy_String", "1YYN").apply();
            }
            IronSource.setMetaData("is_child_directed", "false");
            IronSource.setMetaData("UnityAds_coppa", "false");
            IronSource.setMetaData("is_deviceid_optout", "false");
            AppLovinPrivacySettings.setIsAgeRestrictedUser(false, getApplicationContext());
            if (InMobiSdk.isSDKInitialized()) {
                InMobiSdk.setIsAgeRestricted(false);
            }
            if (sdkVersion >= Build.VERSION_CODES.LOLLIPOP) {
                Vungle.updateUserCoppaStatus(false);
                vungleSettings = new VungleSettings.Builder().setAndroidIdOptOut(false).build();
                // Vungle is initialised here when it is not running yet.
                if (!Vungle.isInitialized()) {
                    initVungle();
                }
            }
            // AdColony is configured with COPPA marked as not required; this branch holds the
            // class's only AdColony.configure call.
            AdColonyAppOptions appOptions = new AdColonyAppOptions().setPrivacyFrameworkRequired("COPPA", false);
            AdColony.configure(this, appOptions, "YOUR_ADCOLONY_APP_ID");
        }
        // Applied on every launch, whatever the region.
        AdSettings.setMixedAudience(false); //Facebook Audience Network

        if (connected) {
            initVungle();
            initIronSource();
            loadMaxTopBanner();
            loadMaxBottomBanner();
            loadMaxMrec();
            loadMaxInterstitial();
            // maxInterstitialLoaded is only set by the load callback, so unless that has already
            // fired, the backup networks start loading here too. The later checks work the same
            // way: a Vungle flag still false starts ironSource, and an ironSource interstitial not
            // yet ready starts StartApp.
            if (!maxInterstitialLoaded || !maxInterstitialAd.isReady()) {
                loadVungleInterstitial();
                if (!vungleInterstitialLoaded) {
                    loadIronSourceInterstitial();
                }
                if (!IronSource.isInterstitialReady()) {
                    loadStartAppInterstitial();
                }
            }
        } else {
            //Show the no network dialog one time in three
            final Random rand = new Random();
            int i;
            // nextInt(3) returns 0, 1 or 2, so the dialog appears on about one offline launch in
            // three.
            i = rand.nextInt(3);
            if (i == 1) {
                showNoNetworkDialog();
            }
        }

        // Lets ironSource follow network changes for the rest of the activity's life.
        IronSource.shouldTrackNetworkState(this, true);
    }

    /**
     * Reopens the policy overlay; checking the agree box is what hides it again.
     */
    private void onPrivacyButtonClick(View view) {
        loadPrivacyPolicy();
    }

    /**
     * Unchecking does nothing. Checking hides the policy and, while privacyPolicyViewed is false,
     * stores PrPolicyViewed so later launches go to the consent dialog instead.
     */
    private void onAgreeCheckedChanged(View view) {
        if (((CheckBox) view).isChecked()) {
            privacyPolicyLayout.setVisibility(View.GONE);
            if (!privacyPolicyViewed) {
                prefsEditor.putBoolean("PrPolicyViewed", true);
                prefsEditor.apply();
            }
        }
    }

    /**
     * Releases the banner views that hold SDK resources; each is skipped if it was never created.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (facebookBannerView != null) {
            facebookBannerView.destroy();
        }
        if (ironSourceBanner != null) {
            destroyIronSourceBanner();
        }
    }

    /**
     * loadIronSourceBanner added this banner to the MREC container, so after the SDK destroys it,
     * it is removed from there.
     */
    private void destroyIronSourceBanner() {
        IronSource.destroyBanner(ironSourceBanner);
        if (mrecContainer != null) {
            mrecContainer.removeView(ironSourceBanner);
        }
    }

    /**
     * Registers interstitial and banner units under one app key, then passes an AppLovin age flag
     * to ironSource as metadata.
     */
    private void initIronSource() {
        IronSource.AD_UNIT[] adUnits = {IronSource.AD_UNIT.INTERSTITIAL, IronSource.AD_UNIT.BANNER};
        final String appKey = "YOUR_IRONSOURCE_APP_KEY";
        IronSource.init(this, appKey, adUnits);
        IronSource.init(this, appKey, IronSource.AD_UNIT.BANNER);
        IronSource.setMetaData("AppLovin_AgeRestrictedUser", "false");
    }

    /**
     * Initialisation is asynchronous: vungleInitialized follows the callback result, while
     * loadVungleInterstitial asks Vungle.isInitialized() directly.
     */
    private void initVungle() {
        Log.d("VUNGLE", "Initialize Vungle SDK...");
        // App ID
        String appId = "YOUR_VUNGLE_APP_ID";
        Vungle.init(appId, getApplicationContext(), new InitCallback() {
            @Override
            public void onSuccess() {
                Log.d("VUNGLE", "Vungle SDK is Initialized");
                vungleInitialized = true;
            }

            @Override
            public void onError(VungleException e) {
                Log.d("VUNGLE", "Vungle SDK is Not Initialized");
                vungleInitialized = false;
            }

            @Override
            public void onAutoCacheAdAvailable(String placementId) {
            }
        });
    }

    /**
     * Shows the policy overlay and loads the bundled HTML for the device language. A language
     * without a case, such as ar, loads nothing and leaves the WebView as it was; ja maps to the
     * file ending in jp.
     */
    public void loadPrivacyPolicy() {
        privacyPolicyLayout.setVisibility(View.VISIBLE);
        switch (language) {
            case "en":
                privacyWebView.loadUrl("file:///android_asset/dpl_privacy_policy_en.html");
                break;
            case "cs":
                privacyWebView.loadUrl("file:///android_asset/dpl_privacy_policy_cs.html");
                break;
            case "fr":
                privacyWebView.loadUrl("file:///android_asset/dpl_privacy_policy_fr.html");
                break;
            case "es":
                privacyWebView.loadUrl("file:///android_asset/dpl_privacy_policy_es.html");
                break;
            case "hi":
                privacyWebView.loadUrl("file:///android_asset/dpl_privacy_policy_hi.html");
                break;
            case "pt":
                privacyWebView.loadUrl("file:///android_asset/dpl_privacy_policy_pt.html");
                break;
            case "ru":
                privacyWebView.loadUrl("file:///android_asset/dpl_privacy_policy_ru.html");
                break;
            case "th":
                privacyWebView.loadUrl("file:///android_asset/dpl_privacy_policy_th.html");
                break;
            case "uk":
                privacyWebView.loadUrl("file:///android_asset/dpl_privacy_policy_uk.html");
                break;
            case "tr":
                privacyWebView.loadUrl("file:///android_asset/dpl_privacy_policy_tr.html");
                break;
            case "ja":
                privacyWebView.loadUrl("file:///android_asset/dpl_privacy_policy_jp.html");
                break;
            case "vi":
                privacyWebView.loadUrl("file:///android_asset/dpl_privacy_policy_vi.html");
                break;
            case "de":
                privacyWebView.loadUrl("file:///android_asset/dpl_privacy_policy_de.html");
                break;
            case "ko":
                privacyWebView.loadUrl("file:///android_asset/dpl_privacy_policy_ko.html");
                break;
            case "in":
                privacyWebView.loadUrl("file:///android_asset/dpl_privacy_policy_in.html");
                break;
            case "it":
                privacyWebView.loadUrl("file:///android_asset/dpl_privacy_policy_it.html");
                break;
            case "zh":
                privacyWebView.loadUrl("file:///android_asset/dpl_privacy_policy_zh.html");
                break;
            case "hu":
                privacyWebView.loadUrl("file:///android_asset/dpl_privacy_policy_hu.html");
                break;
            case "pl":
                privacyWebView.loadUrl("file:///android_asset/dpl_privacy_policy_pl.html");
                break;
        }
    }

    /**
     * Each call replaces startAppAd with a new object; the listener sets startAppAdLoaded, which
     * showStartAppInterstitial relies on to find a loaded ad.
     */
    public void loadStartAppInterstitial() {
        startAppAd = new StartAppAd(this);
        Log.d("STARTAPPAD", "Start initStartAppAds");
        startAppAd.loadAd(StartAppAd.AdMode.AUTOMATIC, new AdEventListener() {
            @Override
            public void onReceiveAd(Ad ad) {
                startAppAdLoaded = true;
                Log.d("STARTAPPAD", "Succesfully received StartApp Interstitial video ad =" + startAppAd.isReady());
            }

            @Override
            public void onFailedToReceiveAd(Ad ad) {
                // Occurs when an ad fails to load.
                Log.d("STARTAPPAD", "Failed to receive StartApp Interstitial video ad");
                startAppAdLoaded = false;
            }
        });
        startAppAd.loadAd();
    }

    /**
     * A received MREC is added to the MREC container, and a failure hands over to an ironSource
     * rectangle banner.
     */
    public void loadStartAppMrec() {
        startAppMrec = new Mrec(this, new com.startapp.sdk.ads.banner.BannerListener() {
            @Override
            public void onReceiveAd(View mrec) {
                addStartAppMrec();
                startAppMrecLoaded = true;
            }

            @Override
            public void onFailedToReceiveAd(View mrec) {
                loadIronSourceBanner();
                startAppMrecLoaded = false;
            }

            @Override
            public void onImpression(View mrec) {

            }

            @Override
            public void onClick(View mrec) {

            }
        });
        startAppMrec.loadAd(350, 250);
    }

    /**
     * Plays the interstitial Vungle has cached. The end callback starts the next screen only while
     * this activity is not finishing, and an error loads a StartApp ad and runs the selection
     * again.
     */
    public void playVungleInterstitial() {

        PlayAdCallback interstialCallback = new PlayAdCallback() {
            @Override
            public void onAdStart(String placementId) {
                Log.d("VUNGLEINTER", "Vungle interstitial ad Started");
            }

            @Override
            public void onAdEnd(String placementId, boolean completed, boolean isCTAClicked) {
                Log.d("VUNGLEINTER", "Vungle interstitial ad completed");
            }

            @Override
            public void creativeId(String id) {

            }

            @Override
            public void onAdEnd(String placementId) {
                // The isFinishing() test stops this start once the activity is closing, for
                // example after onPause has called finish().
                if (!isFinishing()) {
                    startNextActivity();
                }
                Log.d("VUNGLEINTER", "Vungle interstitial ad ended");
            }

            @Override
            public void onAdClick(String placementId) {

            }

            @Override
            public void onAdLeftApplication(String placementId) {

            }

            @Override
            public void onAdRewarded(String placementId) {

            }

            @Override
            public void onAdViewed(String id) {
                Log.d("VUNGLEINTER", "Vungle interstitial ad viewed");
            }

            @Override
            public void onError(String placementId, VungleException reason) {
                loadStartAppInterstitial();
                // The selection runs again and only reaches Vungle if canPlayAd still reports the
                // placement as playable.
                showInterstitialOrNext();
                Log.d("VUNGLEINTER", "Vungle interstitial ad error");
            }
        };

        String interPlacement = "YOUR_VUNGLE_INTERSTITIAL_PLACEMENT_ID";
        Vungle.playAd(interPlacement, null, interstialCallback);
    }

    /**
     * Shown from onCreate and showInterstitialOrNext when offline. Back and outside taps cannot
     * close it; the positive button opens Wi-Fi settings, and the negative one just closes it and
     * leaves the user on this screen.
     */
    public void showNoNetworkDialog() {
        AlertDialog.Builder dlgAlert = new AlertDialog.Builder(StartMenuActivity.this);
        final DialogInterface.OnClickListener gotoWifiSettings = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //GOTO WI-FI Settings
                startActivitySafely(StartMenuActivity.this, new Intent(Settings.ACTION_WIFI_SETTINGS));
            }
        };

        final DialogInterface.OnClickListener cancel = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                noAction();
            }

            private void noAction() {

            }
        };
        dlgAlert.setTitle("No Network!")
                .setMessage("Please connect to the INTERNET to enjoy the app's full feature!")
                .setCancelable(false)
                .setPositiveButton("Open Dialog to Connect to WIFI", gotoWifiSettings)
                .setNegativeButton("Quit and Connect from Pull Down Menu", cancel);
        Dialog dialog = dlgAlert.create();
        // Every dialog in this class is shown only while the activity is not finishing.
        if (!isFinishing()) {
            dialog.show();
        }
    }

    /**
     * EU means a listed language or tag, US means en-US or es-US, BR means pt-BR, and everything
     * else is other. Examples: de-AT matches the language de and is EU; pt-BR fails the EU test,
     * where only pt-PT is listed, and becomes BR; en-GB is other. The result is stored under
     * location, so prefsEditor must already be set.
     */
    public void detectLocation() {
        language = Locale.getDefault().getLanguage();
        country = Locale.getDefault().getCountry();
        localeTag = language + "-" + country;
        // The checks run in order and stop at the first match, and tags are compared
        // case-sensitively with the country exactly as Locale reports it.
        if (language.equals("cs") || language.equals("da") || localeTag.equals("da-DK") || localeTag.equals("es-ES") || localeTag.equals("fr-FR") || language.equals("hu") || language.equals("it") || language.equals("nl") || language.equals("pl") || localeTag.equals("pt-PT") || language.equals("sv") || language.equals("lt") || language.equals("fi") || language.equals("hr") || localeTag.equals("nl-be") || language.equals("lv") || localeTag.equals("en-IE") || language.equals("mt") || language.equals("sk") || language.equals("sl") || language.equals("el") || language.equals("et") || language.equals("ro") || localeTag.equals("ro-RO") || localeTag.equals("de-at") || language.equals("de") || localeTag.equals("de-DE") || localeTag.equals("de-LU") || language.equals("lb")) {
            location = "EU";
        } else if (localeTag.equals("en-US") || localeTag.equals("es-US")) {
            location = "US";
        } else if (localeTag.equals("pt-BR")) {
            location = "BR";
        } else {
            location = "other";
        }
        prefsEditor.putString("location", location);
        prefsEditor.apply();
    }

    /**
     * Both the CCPA flag and the consent string come from consentGiven, for example true gives the
     * string true; the result is kept in adColonyOptions.
     */
    public void setCcpaOptions() {
        adColonyOptions = new AdColonyAppOptions()
                .setPrivacyFrameworkRequired("CCPA", consentGiven)
                .setPrivacyConsentString("CCPA", String.valueOf(consentGiven));
    }

    /**
     * Same as setCcpaOptions with the GDPR framework; it is called from the GDPR agree and opt-out
     * paths after consentGiven is set.
     */
    public void setGdprOptions() {
        adColonyOptions = new AdColonyAppOptions()
                .setPrivacyFrameworkRequired("GDPR", consentGiven)
                .setPrivacyConsentString("GDPR", String.valueOf(consentGiven));
    }

    /**
     * Shows at most one dialog, for the user's region, and only while that region's pref is 0. US
     * users are first asked the state question when locationId is 0; locationId 1 leads to the
     * CCPA dialog and 2 to no dialog. BR users under 18 are also put in InMobi's below-18 group,
     * and other gets nothing.
     */
    public void showConsentDialogForLocation() {
        if (location.equals("EU")) {
            if (gdprPref == 0) {
                showGdprDialog();
            }
        } else if (location.equals("US")) {
            if (locationId == 0) {
                showLocationPermissionDialog();
            } else if (locationId == 1) {
                Log.d("locationID", "locationID =" + locationId);
                if (ccpaPref == 0) {
                    showCcpaDialog();
                }
            }
        } else if (location.equals("BR")) {
            if (userAge < 18) {
                InMobiSdk.setAgeGroup(InMobiSdk.AgeGroup.BELOW_18);
            }
            if (lgpdPref == 0) {
                showLgpdDialog();
            }
        }
    }

    /**
     * Online, tries MAX, then Vungle, then ironSource, then StartApp, and starts the next screen
     * directly when none is ready. On the ad paths the next screen starts from that ad's close
     * callback, and failure callbacks clear their flag and call this again so the chain moves on.
     * Offline, one call in three shows the no-network dialog instead.
     */
    public void showInterstitialOrNext() {
        // Brings the system bars back before any full-screen ad or the next screen.
        showSystemBars();
        if (connected) {
            if (maxInterstitialLoaded) {
                maxInterstitialAd.showAd();
            } else if (Vungle.canPlayAd("YOUR_VUNGLE_INTERSTITIAL_PLACEMENT_ID")) {
                // Vungle has no ready flag here: canPlayAd is asked directly, and
                // startNextActivity runs straight after playback is requested.
                playVungleInterstitial();
                startNextActivity();
            } else {
                if (ironSourceInterstitialReady) {
                    IronSource.showInterstitial("Start_Menu");
                } else {
                    if (startAppAdLoaded) {
                        showStartAppInterstitial();
                    } else {
                        startNextActivity();
                    }
                }
            }
        } else {
            final Random rand = new Random();
            int i = rand.nextInt(3);
            if (i == 1) {
                showNoNetworkDialog();
            } else {
                startNextActivity();
            }
        }
    }

    /**
     * Reads ccpaPref again so the title says set or update according to the stored state. Agree
     * and opt-out write ccpaPref only while it is 0, but always write ccpaConsent. Example: opting
     * out first stores ccpaPref 2 and ccpaConsent false; agreeing later keeps 2 and stores true,
     * which onCreate then reads.
     */
    public void showCcpaDialog() {
        AlertDialog.Builder dlgAlert = new AlertDialog.Builder(StartMenuActivity.this);
        String message = getString(R.string.ccpa_dialog);
        String yesButton = getString(R.string.agree);
        String noButton = getString(R.string.opt_out);
        String laterButton = getString(R.string.neutral);
        ccpaPref = prefs.getInt("ccpaPref", 0);
        String alertTitle = (ccpaPref == 0) ? getString(R.string.setconsent) : getString(R.string.updateconsent);

        //Agree was clicked
        final DialogInterface.OnClickListener yesAction = (dialog, which) -> {
            consentGiven = true;
            if (ccpaPref == 0) {
                prefsEditor.putInt("ccpaPref", 1);
            }
            prefsEditor.putBoolean("ccpaConsent", consentGiven);
            prefsEditor.apply();

            // Sends the agree state to each SDK: Vungle opted in, and do-not-sell false for
            // ironSource and AppLovin.
            Vungle.updateCCPAStatus(Vungle.Consent.OPTED_IN);
            IronSource.setMetaData("do_not_sell", "false");
            setCcpaOptions();
            AppLovinPrivacySettings.setDoNotSell(false, getApplicationContext());
            if (!isFinishing()) {
                dialog.dismiss();
            }
        };

        //OptOut was clicked
        final DialogInterface.OnClickListener noAction = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                optOutCcpa();
                if (!isFinishing()) {
                    dialog.dismiss();
                }
            }

            private void optOutCcpa() {
                consentGiven = false;
                if (ccpaPref == 0) {
                    prefsEditor.putInt("ccpaPref", 2);
                }

                prefsEditor.putBoolean("ccpaConsent", consentGiven);
                prefsEditor.apply();

                Vungle.updateCCPAStatus(Vungle.Consent.OPTED_OUT);
                // Tells Facebook Audience Network to apply limited data use. The country and state
                // codes are passed through exactly as written here.
                String[] dataProcessingOptions = {"LDU"};

                int lduCountry = 1;
                int lduState = 1000;
                AdSettings.setDataProcessingOptions(dataProcessingOptions, lduCountry, lduState);
                IronSource.setMetaData("do_not_sell", "true");
                AppLovinPrivacySettings.setDoNotSell(true, getApplicationContext());
                setCcpaOptions();
            }
        };

        //Decide later button was clicked
        final DialogInterface.OnClickListener laterAction = (dialog, which) -> {
            //Keep the previous chosen consent
            consentGiven = prefs.getBoolean("ccpaConsent", consentGiven);
            if (!isFinishing()) {
                dialog.dismiss();
            }
        };

        dlgAlert.setTitle(alertTitle)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(yesButton, yesAction)
                .setNegativeButton(noButton, noAction)
                .setNeutralButton(laterButton, laterAction);
        Dialog dialog = dlgAlert.create();
        if (!isFinishing()) {
            dialog.show();
        }
    }

    /**
     * This dialog writes "ccpaConsent", the key that showCcpaDialog() and onCreate use.
     */
    public void showCcpaUpdateDialog() {
        // Offers only OK and later. OK sets consent, stores 1 under encryptedCcpaPref and leaves
        // ccpaPref as it was, then updates the SDKs as the CCPA agree path does and also writes
        // the StartApp consent string.
        AlertDialog.Builder dlgAlert = new AlertDialog.Builder(StartMenuActivity.this);
        String message = getString(R.string.ccpa_update);
        String yesButton = getString(R.string.ok);
        String laterButton = getString(R.string.neutral);

        final DialogInterface.OnClickListener yesAction = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                agreeCcpaUpdate();
                if (!isFinishing()) {
                    dialog.dismiss();
                }
            }

            private void agreeCcpaUpdate() {
                consentGiven = true;
                prefsEditor.putInt("encryptedCcpaPref", 1);
                prefsEditor.putBoolean("ccpaConsent", consentGiven);
                prefsEditor.apply();

                Vungle.updateCCPAStatus(Vungle.Consent.OPTED_IN);
                IronSource.setMetaData("do_not_sell", "false");
                setCcpaOptions();
                AppLovinPrivacySettings.setDoNotSell(false, getApplicationContext());
                StartAppSDK.getExtras(getApplicationContext()).edit().putString("IABUSPrivacy_String", "1YNN").apply();
            }
        };

        //Decide later button was clicked
        final DialogInterface.OnClickListener laterAction = (dialog, which) -> {
            // Stages ccpaConsent on the shared editor without calling apply(), so the value is
            // saved only with the next apply() made through prefsEditor.
            prefsEditor.putBoolean("ccpaConsent", consentGiven);
            if (!isFinishing()) {
                dialog.dismiss();
            }
        };

        dlgAlert.setTitle(getString(R.string.updateconsent))
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(yesButton, yesAction)
                .setNeutralButton(laterButton, laterAction);
        Dialog dialog = dlgAlert.create();
        if (!isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Unlike the CCPA dialog, both answers overwrite gpdrPref, so it holds the latest choice: 1
     * agreed, 2 opted out. Later leaves consentGiven and every stored value unchanged.
     */
    public void showGdprDialog() {
        AlertDialog.Builder dlgAlert = new AlertDialog.Builder(StartMenuActivity.this);
        String message = getString(R.string.gpdr_dialog);
        String yesButton = getString(R.string.yestotargetedads);
        String noButton = getString(R.string.nototargetedads);
        String laterButton = getString(R.string.neutral);
        gdprPref = prefs.getInt("gpdrPref", 0);
        String alertTitle = (gdprPref == 0) ? getString(R.string.setconsent) : getString(R.string.updateconsent);

        //Agree was clicked
        final DialogInterface.OnClickListener yesAction = (dialog, which) -> {
            consentGiven = true;
            prefsEditor.putInt("gpdrPref", 1);
            prefsEditor.putBoolean("gpdrConsent", consentGiven);
            prefsEditor.apply();

            // The consent message version 1.0.0 matches the one onCreate uses when it re-sends the
            // stored status.
            Vungle.updateConsentStatus(Vungle.Consent.OPTED_IN, "1.0.0");
            IronSource.setConsent(consentGiven);
            AppLovinPrivacySettings.setHasUserConsent(consentGiven, getApplicationContext());
            setGdprOptions();
            if (!isFinishing()) {
                dialog.dismiss();
            }
        };

        //OptOut was clicked
        final DialogInterface.OnClickListener noAction = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                optOutGdpr();
                if (!isFinishing()) {
                    dialog.dismiss();
                }
            }

            private void optOutGdpr() {
                consentGiven = false;
                prefsEditor.putInt("gpdrPref", 2);
                prefsEditor.putBoolean("gpdrConsent", consentGiven);
                prefsEditor.apply();

                Vungle.updateConsentStatus(Vungle.Consent.OPTED_OUT, "1.0.0");
                IronSource.setConsent(consentGiven);
                AppLovinPrivacySettings.setHasUserConsent(consentGiven, getApplicationContext());
                setGdprOptions();
            }
        };

        //Decide later button was clicked
        final DialogInterface.OnClickListener laterAction = (dialog, which) -> {
            //Do nothing
            if (!isFinishing()) {
                dialog.dismiss();
            }
        };

        dlgAlert.setTitle(alertTitle)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(yesButton, yesAction)
                .setNegativeButton(noButton, noAction)
                .setNeutralButton(laterButton, laterAction);
        Dialog dialog = dlgAlert.create();
        if (!isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Works like the GDPR dialog with the lgpd keys, both answers overwriting lgpdPref. Vungle is
     * told through its CCPA status call, and later restores consentGiven from lgpdConsent, keeping
     * the current value when nothing is stored.
     */
    public void showLgpdDialog() {
        AlertDialog.Builder dlgAlert = new AlertDialog.Builder(StartMenuActivity.this);
        String message = getString(R.string.lgpd_dialog);
        String yesButton = getString(R.string.agree);
        String noButton = getString(R.string.opt_out);
        String laterButton = getString(R.string.neutral);
        lgpdPref = prefs.getInt("lgpdPref", 0);
        Log.d("lgpdPref", "lgpdPref: " + lgpdPref);
        String alertTitle = (lgpdPref == 0) ? getString(R.string.setconsent) : getString(R.string.updateconsent);

        //Agree was clicked
        final DialogInterface.OnClickListener yesAction = (dialog, which) -> {
            consentGiven = true;
            prefsEditor.putInt("lgpdPref", 1);
            prefsEditor.putBoolean("lgpdConsent", consentGiven);
            prefsEditor.apply();

            Vungle.updateCCPAStatus(Vungle.Consent.OPTED_IN);
            IronSource.setConsent(consentGiven);
            AppLovinPrivacySettings.setHasUserConsent(consentGiven, getApplicationContext());
            if (!isFinishing()) {
                dialog.dismiss();
            }
        };

        //OptOut was clicked
        final DialogInterface.OnClickListener noAction = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                optOutLgpd();
                if (!isFinishing()) {
                    dialog.dismiss();
                }
            }

            private void optOutLgpd() {
                consentGiven = false;
                prefsEditor.putInt("lgpdPref", 2);
                prefsEditor.putBoolean("lgpdConsent", consentGiven);
                prefsEditor.apply();

                Vungle.updateCCPAStatus(Vungle.Consent.OPTED_OUT);
                IronSource.setConsent(consentGiven);
                AppLovinPrivacySettings.setHasUserConsent(consentGiven, getApplicationContext());
            }
        };

        //Decide later button was clicked
        final DialogInterface.OnClickListener laterAction = (dialog, which) -> {
            consentGiven = prefs.getBoolean("lgpdConsent", consentGiven);
            if (!isFinishing()) {
                dialog.dismiss();
            }
        };

        dlgAlert.setTitle(alertTitle)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(yesButton, yesAction)
                .setNegativeButton(noButton, noAction)
                .setNeutralButton(laterButton, laterAction);
        Dialog dialog = dlgAlert.create();
        if (!isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Called only while startAppAdLoaded is true, which the load listener sets after startAppAd
     * was assigned, so startAppAd is set here. Automatic StartApp interstitials are turned off
     * before showing. Closing the ad and failing to display it both start the next screen, and a
     * failure also clears the flag.
     */
    public void showStartAppInterstitial() {
        StartAppAd.disableAutoInterstitial();
        startAppAd.showAd(new AdDisplayListener() { // ad loaded before
            @Override
            public void adHidden(Ad ad) { // ad closed
                Log.d("STARTAPPAD", "StartApp Interstitial ad Hidden");
                startNextActivity();
            }

            @Override
            public void adDisplayed(Ad ad) { // ad showed
                Log.d("STARTAPPAD", "StartApp Interstitial ad displayed");
            }

            @Override
            public void adClicked(Ad ad) { // ad clicked
                Log.d("STARTAPPAD", "StartApp Interstitial ad clicked");
            }

            @Override
            public void adNotDisplayed(Ad ad) { // ad failed
                Log.d("STARTAPPAD", "StartApp Interstitial not displayed");
                startAppAdLoaded = false;
                startNextActivity();
            }
        });
    }

    /**
     * Places the StartApp MREC at the bottom centre of the MREC container.
     */
    public void addStartAppMrec() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mrecContainer.addView(startAppMrec, params);
    }

    /**
     * Adds the StartApp banner to the top container and makes it visible; it is the fallback when
     * the MAX top banner fails to load.
     */
    public void addStartAppBanner() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        if (topBannerContainer != null) {
            topBannerContainer.addView(startAppBanner, params);
            topBannerContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Last step of the MREC chain. The rectangle is added at index 0, so the RelativeLayout draws
     * it beneath views already in the container, and the container is made visible when the ad
     * loads.
     */
    private void loadIronSourceBanner() {
        ironSourceBanner = IronSource.createBanner(this, ISBannerSize.RECTANGLE);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        mrecContainer.addView(ironSourceBanner, 0, params);
        if (ironSourceBanner != null) {
            ironSourceBanner.setBannerListener(new BannerListener() {
                @Override
                public void onBannerAdLoaded() {
                    Log.d("IRONSOURCE", "onBannerAdLoaded");
                    // Since this ad view will be added to native views hierarchy ONLY AFTER the ad has loaded, you should change the banner container's visibility to VISIBLE.
                    mrecContainer.setVisibility(View.VISIBLE);
                    ironSourceBannerLoaded = true;
                }

                @Override
                public void onBannerAdLoadFailed(IronSourceError error) {
                    Log.d("IRONSOURCE", "onBannerAdLoadFailed " + error);
                    ironSourceBannerLoaded = false;
                }

                @Override
                public void onBannerAdClicked() {
                    Log.d("IRONSOURCE", "onBannerAdClicked");
                }

                @Override
                public void onBannerAdScreenPresented() {
                    Log.d("IRONSOURCE", "onBannerAdScreenPresented");
                }

                @Override
                public void onBannerAdScreenDismissed() {
                    Log.d("IRONSOURCE", "onBannerAdScreenDismissed");
                }

                @Override
                public void onBannerAdLeftApplication() {
                    Log.d("IRONSOURCE", "onBannerAdLeftApplication");
                }
            });
            IronSource.loadBanner(ironSourceBanner);
        } else {
            Log.d("IRONSOURCE", "IronSource.createBanner returned null");
        }
    }

    /**
     * From Android 11 (R) the insets controller shows the status and navigation bars; older
     * versions clear the full-screen window flag instead.
     */
    public void showSystemBars() {
        if (sdkVersion >= Build.VERSION_CODES.R) {
            insetsController = getWindow().getInsetsController();
            if (insetsController != null) {
                insetsController.show(WindowInsetsCompat.Type.navigationBars()
                        | WindowInsets.Type.statusBars());
            }
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * Called only when online. The init callback is empty, so nothing waits for initialisation;
     * verbose logging and a test device ID are set on the shared SDK instance.
     */
    public void initAppLovin() {
        AppLovinSdk.getInstance(this).setMediationProvider("max");
        AppLovinSdk.getInstance(this).initializeSdk(new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {
            }
        });
        AppLovinSdk.getInstance(this).getSettings().setVerboseLogging(true);
        AppLovinSdk.getInstance(this).getSettings().setTestDeviceAdvertisingIds(Collections.singletonList("YOUR_TEST_DEVICE_ADVERTISING_ID"));
    }

    /**
     * StartApp gets the back press first, then the activity finishes.
     */
    @Override
    public void onBackPressed() {
        /* StartApp */
        StartAppAd.onBackPressed(this);

        finish();
        super.onBackPressed();
    }

    /**
     * Any pause finishes this screen, for example when another activity comes to the front;
     * ironSource is paused after the platform call.
     */
    @Override
    protected void onPause() {
        finish();
        super.onPause();
        IronSource.onPause(this);
    }

    /**
     * Only request code 1 is handled: a denied first permission shows a toast, and a grant shows
     * nothing.
     */
    @SuppressLint("MissingSuperCall")
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // If request is cancelled, the result arrays are empty.
        if (requestCode == 1 && grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(getApplicationContext(), R.string.permission_denied, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * ironSource is resumed only while an interstitial is ready; both onStart and onResume mark
     * the application as in the foreground.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (ironSourceInterstitialReady) {
            IronSource.onResume(this);
        }
        ((myApp) getApplication()).setInBackground(false);
    }

    @Override
    protected void onStart() {
        super.onStart();
        ((myApp) getApplication()).setInBackground(false);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.d("ONSTOP", "onStop is called");
    }

    /**
     * Yes stores locationID 1 and opens the CCPA dialog at once; no stores 2, after which
     * showConsentDialogForLocation shows US users no dialog. The locationId field is not changed,
     * so the new value takes effect at the next onCreate.
     */
    public void showLocationPermissionDialog() {
        AlertDialog.Builder dlgAlert = new AlertDialog.Builder(StartMenuActivity.this);
        final String title = getString(R.string.location_permission);
        final String question = getString(R.string.cali_or_not);
        //Agree was clicked
        final DialogInterface.OnClickListener yesAction = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                prefsEditor.putInt("locationID", 1);
                prefsEditor.apply();
                showCcpaDialog();
                if (!isFinishing()) {
                    dialog.dismiss();
                }
            }
        };

        //OptOut was clicked
        final DialogInterface.OnClickListener noAction = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                saveLocationNo();
                if (!isFinishing()) {
                    dialog.dismiss();
                }
            }

            private void saveLocationNo() {
                prefsEditor.putInt("locationID", 2);
                prefsEditor.apply();
            }
        };

        dlgAlert.setTitle(title)
                .setMessage(question)
                .setCancelable(false)
                .setPositiveButton(getString(R.string.yes), yesAction)
                .setNegativeButton(getString(R.string.no), noAction);
        Dialog dialog = dlgAlert.create();
        if (!isFinishing()) {
            dialog.show();
        }
    }

    /**
     * A missing active network gives false; the result is also stored on the application object.
     */
    public void checkConnectivity() {
        Log.d("ISCONNECTED", "Connection check using CONNECTIVITY_SERVICE");
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        connected = activeNetwork != null && activeNetwork.isConnected();
        Log.d("ISCONNECTED", "Internet is connected =" + connected);
        ((myApp) getApplication()).setInternetConnected(connected);
    }

    /**
     * Installs the static ironSource interstitial listener before loading, replacing any earlier
     * one. Ready sets the flag, close starts the next screen, and a show failure clears the flag,
     * starts a Vungle load and runs the selection again, which now skips ironSource.
     */
    public void loadIronSourceInterstitial() {
        IronSource.setInterstitialListener(new InterstitialListener() {
            @Override
            public void onInterstitialAdReady() {
                // Called when interstitial ad is ready to be shown
                Log.d("IRONSOURCE", "onInterstitialAdReady");
                ironSourceInterstitialReady = true;
            }

            @Override
            public void onInterstitialAdLoadFailed(IronSourceError error) {
                // Called when Interstitial load fails
                Log.d("IRONSOURCE", "onInterstitialAdLoadFailed " + error);
                ironSourceInterstitialReady = false;
            }

            @Override
            public void onInterstitialAdOpened() {
                // Invoked when ad is shown and our app goes to background
                Log.d("IRONSOURCE", "onInterstitialAdOpened");
            }

            @Override
            public void onInterstitialAdClosed() {
                Log.d("IRONSOURCE", "onInterstitialAdClosed");
                startNextActivity();
            }

            @Override
            public void onInterstitialAdShowSucceeded() {
                Log.d("IRONSOURCE", "onInterstitialAdShowSucceeded");
            }

            @Override
            public void onInterstitialAdShowFailed(IronSourceError error) {
                Log.d("IRONSOURCE", "onInterstitialAdShowFailed " + error);
                ironSourceInterstitialReady = false;
                loadVungleInterstitial();
                showInterstitialOrNext();
            }

            @Override
            public void onInterstitialAdClicked() {
                // Invoked when the end user clicked on the interstitial ad
                Log.d("IRONSOURCE", "onInterstitialAdClicked");
            }
        });
        // Call the Load from ironSource to load the ad
        IronSource.loadInterstitial();
    }

    /**
     * Static helper for every activity start in this class; a null intent is ignored. The Logger
     * line records the call for the SafeDK library before the start.
     */
    public static void startActivitySafely(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent != null) {
            activity.startActivity(intent);
        }
    }

    /**
     * kitType 1 opens DrumPadsActivity and any other value opens BasicActivity. From Android N,
     * multi-window mode adds FLAG_ACTIVITY_NEW_TASK and this activity is not finished here; below
     * N it finishes right after the start.
     */
    private void startNextActivity() {
        Log.d("NEXTACTIVITY", "Start next activity");
        if (kitType == 1) {
            if (sdkVersion >= Build.VERSION_CODES.N) {
                Intent intentCustom = new Intent(StartMenuActivity.this, DrumPadsActivity.class);
                // isInMultiWindowMode exists only from API 24, which is why it sits inside the N
                // check.
                if (isInMultiWindowMode()) {
                    intentCustom.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                startActivitySafely(StartMenuActivity.this, intentCustom);
            } else {
                startActivitySafely(StartMenuActivity.this, new Intent(StartMenuActivity.this, DrumPadsActivity.class));
                finish();
            }
        } else {
            if (sdkVersion >= Build.VERSION_CODES.N) {
                Intent intentBasic = new Intent(StartMenuActivity.this, BasicActivity.class);
                if (isInMultiWindowMode()) {
                    intentBasic.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                startActivitySafely(StartMenuActivity.this, intentBasic);
            } else {
                startActivitySafely(StartMenuActivity.this, new Intent(StartMenuActivity.this, BasicActivity.class));
                finish();
            }
        }
    }

    /**
     * Each kit button stores a layout variant on the application and sets kitType before the
     * interstitial step: select5pcSet1 to 3 use 1 to 3, select6pcSet1 to 3 use 5 to 7, and
     * selectBasicKit uses 4. The View argument is not read.
     */
    public void select5pcSet1(View view) {
        ((myApp) this.getApplication()).setLayoutVariant(1);
        kitType = 1;
        showInterstitialOrNext();
    }
    public void select5pcSet2(View view) {
        ((myApp) this.getApplication()).setLayoutVariant(2);
        kitType = 1;
        showInterstitialOrNext();
    }
    public void select5pcSet3(View view) {
        ((myApp) this.getApplication()).setLayoutVariant(3);
        kitType = 1;
        showInterstitialOrNext();
    }
    public void select6pcSet1(View view) {
        ((myApp) this.getApplication()).setLayoutVariant(5);
        kitType = 1;
        showInterstitialOrNext();
    }
    public void select6pcSet2(View view) {
        ((myApp) this.getApplication()).setLayoutVariant(6);
        kitType = 1;
        showInterstitialOrNext();
    }
    public void select6pcSet3(View view) {
        ((myApp) this.getApplication()).setLayoutVariant(7);
        kitType = 1;
        showInterstitialOrNext();
    }
    public void selectBasicKit(View view) {
        ((myApp) this.getApplication()).setLayoutVariant(4);
        // kitType 2 sends startNextActivity to BasicActivity, as every value other than 1 does.
        kitType = 2;
        showInterstitialOrNext();
    }

    /**
     * The banner view is created and loaded, but it is only added to the bottom container when a
     * load succeeds; a failed load leaves the container as it was.
     */
    public void loadMaxBottomBanner() {
        maxBottomBannerListener = new MaxAdViewAdListener() {
            @Override
            public void onAdExpanded(final MaxAd ad) {
            }

            @Override
            public void onAdCollapsed(final MaxAd ad) {
            }

            @Override
            public void onAdLoaded(final MaxAd ad) {
                // The container is cleared first so a reload replaces the old view instead of adding
                // a second one.
                if (bottomBannerContainer != null) {
                    bottomBannerContainer.removeAllViews();
                    bottomBannerContainer.addView(maxBottomBannerView);
                }
                Log.d("APPLOVIN-AD", "Applovin Max Right Banner loaded");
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
            }

            @Override
            public void onAdDisplayFailed(final MaxAd ad, final MaxError error) {
            }
        };
        // MATCH_PARENT in both directions makes the banner fill the bottom container.
        maxBottomBannerView = new MaxAdView("YOUR_MAX_RIGHT_BANNER_AD_UNIT_ID", this);
        maxBottomBannerView.setListener(maxBottomBannerListener);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        maxBottomBannerView.setLayoutParams(params);
        maxBottomBannerView.loadAd();
    }

    /**
     * Each call builds a new MAX interstitial. Hiding the ad starts the next screen, and a display
     * failure clears the flag, starts an ironSource load and runs the selection again, which now
     * skips MAX.
     */
    public void loadMaxInterstitial() {
        maxInterstitialAd = new MaxInterstitialAd("YOUR_MAX_INTERSTITIAL_AD_UNIT_ID", this);
        maxInterstitialAd.setListener(new MaxAdListener() {
            @Override
            public void onAdLoaded(final MaxAd maxAd) {
                String networkName = maxAd.getNetworkName();
                // A successful load resets the attempt counter to zero.
                maxInterstitialAttempts = 0;
                Log.d("MAXINTAD", "Interstitial Ad from " + networkName + "loaded");
                maxInterstitialLoaded = true;
            }

            @Override
            public void onAdDisplayed(final MaxAd ad) {
            }

            @Override
            public void onAdHidden(final MaxAd ad) {
                startNextActivity();
            }

            @Override
            public void onAdClicked(final MaxAd ad) {
            }

            @Override
            public void onAdLoadFailed(final String adUnitId, final MaxError maxError) {
                // A failed load only clears the flag, so showInterstitialOrNext skips MAX.
                maxInterstitialLoaded = false;
            }

            @Override
            public void onAdDisplayFailed(final MaxAd ad, final MaxError error) {
                String networkName = ad.getNetworkName();
                maxInterstitialLoaded = false;
                loadIronSourceInterstitial();
                showInterstitialOrNext();
                Log.d("MAXINTAD", "Interstitial Ad from " + networkName + "failed to load");
            }
        });
        maxInterstitialAd.loadAd();
    }

    /**
     * First step of the MREC chain. The view is sized 300 by 250 dp and added to the MREC
     * container before it loads. A load failure only clears maxMrecLoaded, while a display failure
     * moves on to Vungle.
     */
    public void loadMaxMrec() {
        Log.d("MAXMREC", "Start loading MAXMREC");
        maxMrecListener = new MaxAdViewAdListener() {
            @Override
            public void onAdExpanded(final MaxAd ad) {
            }

            @Override
            public void onAdCollapsed(final MaxAd ad) {
            }

            @Override
            public void onAdLoaded(final MaxAd ad) {
                Log.d("MAXMREC", "Max Mrec Ad Loaded");
                maxMrecLoaded = true;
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
                maxMrecLoaded = false;
            }

            @Override
            public void onAdDisplayFailed(final MaxAd ad, final MaxError error) {
                String networkName = ad.getNetworkName();
                Log.d("MAXMREC", "MREC Ad from " + networkName + "failed to load");
                loadVungleMrec();
            }
        };

        maxMrecView = new MaxAdView("YOUR_MAX_MREC_AD_UNIT_ID", MaxAdFormat.MREC, this);
        maxMrecView.setListener(maxMrecListener);

        // dpToPx scales by screen density; for example, 300 dp on a 2.0 density screen gives 600
        // px.
        int width = AppLovinSdkUtils.dpToPx(this, 300);
        int height = AppLovinSdkUtils.dpToPx(this, 250);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);

        maxMrecView.setLayoutParams(params);

        mrecContainer.addView(maxMrecView);
        maxMrecView.loadAd();
    }

    /**
     * A full-width banner 50 dp high. On load it replaces whatever is in the top container, and on
     * a load failure the StartApp banner is requested instead.
     */
    public void loadMaxTopBanner() {
        maxTopBannerListener = new MaxAdViewAdListener() {
            @Override
            public void onAdExpanded(final MaxAd ad) {
            }

            @Override
            public void onAdCollapsed(final MaxAd ad) {
            }

            @Override
            public void onAdLoaded(final MaxAd ad) {
                if (topBannerContainer != null) {
                    topBannerContainer.removeAllViews();
                    topBannerContainer.addView(maxTopBannerView);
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

            @Override
            public void onAdLoadFailed(final String adUnitId, final MaxError error) {
                loadStartAppBanner();
                Log.d("APPLOVIN", "Applovin Max Banner not loaded");
            }

            @Override
            public void onAdDisplayFailed(final MaxAd ad, final MaxError error) {
            }
        };

        maxTopBannerView = new MaxAdView("YOUR_MAX_BANNER_AD_UNIT_ID", this);
        maxTopBannerView.setListener(maxTopBannerListener);

        // Stretch to the width of the screen
        int height = AppLovinSdkUtils.dpToPx(this, 50);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height);

        maxTopBannerView.setLayoutParams(params);
        maxTopBannerView.loadAd();
    }

    /**
     * Requests a 600 by 50 StartApp banner; a received ad goes into the top container, and a
     * failure is only logged.
     */
    public void loadStartAppBanner() {
        startAppBanner = new Banner(this, new com.startapp.sdk.ads.banner.BannerListener() {
            @Override
            public void onReceiveAd(View view) {
                Log.d("STARTAPP", "StartApp Top Banner Ad Received");
                addStartAppBanner();
            }

            @Override
            public void onFailedToReceiveAd(View view) {
                Log.d("STARTAPP", "StartApp Top Banner Ad Failed to Receive");
            }

            @Override
            public void onImpression(View view) {
            }

            @Override
            public void onClick(View view) {
            }
        });
        startAppBanner.loadAd(600, 50);
    }

    /**
     * Does nothing unless Vungle is initialised, so a call made before initVungle completes leaves
     * vungleInterstitialLoaded as it was.
     */
    public void loadVungleInterstitial() {
        Log.d("VUNGLEINTER", "Start to load Vungle interstitial ad");
        String interPlacement = "YOUR_VUNGLE_INTERSTITIAL_PLACEMENT_ID";
        if (Vungle.isInitialized()) {
            Vungle.loadAd(interPlacement, new LoadAdCallback() {
                @Override
                public void onAdLoad(String id) {
                    vungleInterstitialLoaded = true;
                    Log.d("VUNGLEINTER", "Vungle interstitial ad loaded");
                }

                @Override
                public void onError(String id, VungleException cause) {
                    vungleInterstitialLoaded = false;
                    Log.d("VUNGLEINTER", "Vungle interstitial ad not loaded");
                }
            });
        }
    }

    /**
     * Second MREC step, after a MAX display failure. The load is requested, then the banner is
     * fetched at once and added only if Vungle can already play the placement; because the load
     * callback only logs, an ad cached after this call is not shown by it.
     */
    public void loadVungleMrec() {
        final String placement = "YOUR_VUNGLE_MREC_PLACEMENT_ID";
        final BannerAdConfig bannerConfig = new BannerAdConfig();
        bannerConfig.setAdSize(AdConfig.AdSize.VUNGLE_MREC);

        Banners.loadBanner(placement, bannerConfig, vungleMrecLoadCallback);

        // Muting is set on the same config object after the load request, so it applies to the
        // banner fetched next.
        bannerConfig.setMuted(true);
        final VungleBanner banner = Banners.getBanner(placement, bannerConfig, vungleMrecPlayCallback);

        if (Banners.canPlayAd(placement, bannerConfig.getAdSize())) {
            mrecContainer.addView(banner);
            mrecContainer.setVisibility(View.VISIBLE);
            Log.d("VUNGLEMREC", "Vungle Mrec ad shown ");
        } else {
            Log.d("VUNGLEMREC", "Vungle Mrec is null ");
        }
    }

}

/*
 * Robolectric tests of the start menu's privacy consent flow: the device locale picks a region,
 * the region picks a GDPR, CCPA or LGPD dialog, and each answer is stored in the app's shared
 * preferences and passed to the AppLovin and ironSource SDKs. Each test starts StartMenuActivity
 * again after answering and resets the SDKs in between. This shows that the stored answer alone is
 * handed on at the next start, with no second dialog. The helpers check a dialog's message text
 * before pressing a button, and read back what the SDKs hold.
 */
package me.talnebex.drumpadslitefree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.applovin.sdk.AppLovinPrivacySettings;
import com.ironsource.mediationsdk.IronSource;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class ConsentTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The preferences file the app writes its consent answers into; in these keys 1 means yes, 2
     * means no, and a missing key means no answer yet.
     */
    private final SharedPreferences prefs = app.getSharedPreferences("myPref", Context.MODE_PRIVATE);

    /**
     * Puts both SDKs in the opposite state to an opt-out before each test, so a false consent or a
     * true do-not-sell seen afterwards can only come from the app's own calls.
     */
    @Before
    public void resetAdSdks() {
        AppLovinPrivacySettings.setHasUserConsent(true, app);
        AppLovinPrivacySettings.setDoNotSell(false, app);
        IronSource.setConsent(true);
        IronSource.setMetaData("do_not_sell", "false");
    }

    @Test
    @Config(qualifiers = "de-rDE")
    public void gdprOptOutIsStoredAndHandedToTheAdSdksNowAndOnTheNextStart() {
        prefs.edit().putInt("age", 30).commit();
        StartMenuActivity first = start();
        // With the German locale qualifier the first start shows the German privacy policy page.
        assertEquals("file:///android_asset/dpl_privacy_policy_de.html", shadowOf((WebView) first.findViewById(R.id.webview_privacy)).getLastLoadedUrl());
        TestApp.tap(first, "I have read the privacy policy");
        // Only the start after the policy has been read raises the GDPR dialog.
        start();
        answer(R.string.gpdr_dialog, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(2, prefs.getInt("gpdrPref", 0));
        assertFalse(prefs.getBoolean("gpdrConsent", true));
        assertHandedConsent(false);

        // Reset again so that only the next start's own calls can restore the opt-out.
        resetAdSdks();
        StartMenuActivity next = start();
        // The count still holds just the first dialog: a stored answer means no new dialog, yet
        // the opt-out still reaches the SDKs.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertHandedConsent(false);
        TestApp.tap(next, "Update consent");
        answer(R.string.gpdr_dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, prefs.getInt("gpdrPref", 0));
        assertHandedConsent(true);
    }

    @Test
    public void ccpaOptOutAfterTheCaliforniaYesIsStoredAndHandedToTheAdSdksNowAndOnTheNextStart() {
        TestApp.firstStartDone();
        start();
        // A yes to the California question is stored as locationID 1 and leads straight to the
        // CCPA dialog.
        answer(R.string.cali_or_not, DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, prefs.getInt("locationID", 0));
        answer(R.string.ccpa_dialog, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(2, prefs.getInt("ccpaPref", 0));
        assertFalse(prefs.getBoolean("ccpaConsent", true));
        // A CCPA no reaches the SDKs through the do-not-sell settings.
        assertDoNotSell(true);

        resetAdSdks();
        StartMenuActivity next = start();
        // Both dialogs counted here, the California question and CCPA, come from the first start;
        // the stored answers suppress both this time.
        assertEquals(2, ShadowDialog.getShownDialogs().size());
        assertDoNotSell(true);
        TestApp.tap(next, "Update consent");
        // On the CCPA path, Update consent shows the ccpa_update message rather than the first
        // CCPA dialog.
        answer(R.string.ccpa_update, DialogInterface.BUTTON_POSITIVE);
        assertTrue(prefs.getBoolean("ccpaConsent", false));
        assertDoNotSell(false);
    }

    @Test
    @Config(qualifiers = "pt-rBR")
    public void lgpdOptOutIsStoredAndHandedToTheAdSdksNowAndOnTheNextStart() {
        TestApp.firstStartDone();
        start();
        answer(R.string.lgpd_dialog, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(2, prefs.getInt("lgpdPref", 0));
        assertFalse(prefs.getBoolean("lgpdConsent", true));
        assertHandedConsent(false);

        resetAdSdks();
        StartMenuActivity next = start();
        // Only the LGPD dialog from the first start is counted.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertHandedConsent(false);
        TestApp.tap(next, "Update consent");
        // The neutral button closes the dialog but leaves the stored no in place.
        answer(R.string.lgpd_dialog, DialogInterface.BUTTON_NEUTRAL);
        assertEquals(2, prefs.getInt("lgpdPref", 0));
    }

    @Test
    public void regionComesFromTheLocaleAndDecidesTheDialog() {
        TestApp.firstStartDone();
        // Parallel arrays: each locale tag, the region string the app stores under location, and
        // the dialog it should raise, 0 meaning none; Switzerland counts as EU, while Canada and
        // Great Britain fall under other.
        String[] tags = {"de-DE", "de-CH", "pt-PT", "fr-FR", "fr-CA", "en-US", "es-US", "pt-BR", "en-GB"};
        String[] regions = {"EU", "EU", "EU", "EU", "other", "US", "US", "BR", "other"};
        int[] dialogs = {R.string.gpdr_dialog, R.string.gpdr_dialog, R.string.gpdr_dialog, R.string.gpdr_dialog, 0,
                R.string.cali_or_not, R.string.cali_or_not, R.string.lgpd_dialog, 0};
        for (int i = 0; i < tags.length; i++) {
            Locale.setDefault(Locale.forLanguageTag(tags[i]));
            StartMenuActivity menu = start();
            assertEquals(tags[i], regions[i], prefs.getString("location", ""));
            // Update consent is only visible where a consent dialog exists.
            assertEquals(tags[i], dialogs[i] == 0 ? View.INVISIBLE : View.VISIBLE, menu.findViewById(R.id.button_updateConsent).getVisibility());
            if (dialogs[i] == 0) {
                assertNull(tags[i], ShadowDialog.getLatestDialog());
            } else {
                // Neutral closes the dialog; the CCPA case below shows that it stores no answer.
                answer(dialogs[i], DialogInterface.BUTTON_NEUTRAL);
            }
            // Clears the dialog record so that, for a tag without a dialog, the null check sees
            // only that tag's start.
            ShadowDialog.reset();
        }

        // A US user who said no to California gets no dialog; one who said yes goes straight to CCPA.
        Locale.setDefault(Locale.US);
        // locationID 2, a no to the California question, ends the US path before any CCPA dialog.
        prefs.edit().putInt("locationID", 2).commit();
        start();
        assertNull(ShadowDialog.getLatestDialog());
        prefs.edit().putInt("locationID", 1).commit();
        start();
        answer(R.string.ccpa_dialog, DialogInterface.BUTTON_NEUTRAL);
        // Neutral stored nothing, so the following start asks again.
        assertFalse(prefs.contains("ccpaPref"));
        start();
        answer(R.string.ccpa_dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, prefs.getInt("ccpaPref", 0));
        assertTrue(prefs.getBoolean("ccpaConsent", false));
        assertDoNotSell(false);
    }

    private StartMenuActivity start() {
        // setup creates, starts and resumes a fresh start menu, which runs the region check and
        // any dialog it raises.
        return Robolectric.buildActivity(StartMenuActivity.class).setup().get();
    }

    /** Checks that the showing dialog is the one with the given message, and presses a button. */
    private void answer(int message, int button) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(app.getString(message), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(button).performClick();
        // Runs the click's posted work so stored preferences and SDK calls can be asserted right
        // after.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void assertHandedConsent(boolean consent) {
        assertEquals(consent, AppLovinPrivacySettings.hasUserConsent());
        assertEquals(consent, IronSource.getConsent());
    }

    private static void assertDoNotSell(boolean doNotSell) {
        assertEquals(doNotSell, AppLovinPrivacySettings.isDoNotSell());
        // ironSource keeps do_not_sell as metadata text, hence the comparison with the strings
        // true or false.
        assertEquals(String.valueOf(doNotSell), IronSource.getMetaData("do_not_sell"));
    }
}

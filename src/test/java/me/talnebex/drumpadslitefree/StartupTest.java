/*
 * Tests the first-start path: the splash screen, the age gate and its bounds, the privacy-policy
 * page, the kit buttons of the start menu and the offline dialog. Each test reads the
 * application's "myPref" preferences through prefs, where the age gate stores "age" and the policy
 * tick stores "PrPolicyViewed"; tests that skip the first start set both with
 * TestApp.firstStartDone. Screens follow each other the way the app chains them: after a tap,
 * TestApp.openNext builds the activity the app last asked for. The pickDate, closeShowsToast and
 * noNetworkDialogShows helpers keep the age-gate and offline checks short.
 */
package me.talnebex.drumpadslitefree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class StartupTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The same file name and mode the tests write to, so values set here and by the app are seen
     * by both sides.
     */
    private final SharedPreferences prefs = app.getSharedPreferences("myPref", Context.MODE_PRIVATE);

    @Test
    public void splashFillsTheBarThenOpensTheStartMenuAndTheAgeGate() throws InterruptedException {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        ProgressBar bar = splash.findViewById(R.id.splash_screen_progress_bar);
        // The splash asks for its next screen on its own, so the test waits in real time, up to 10
        // s, until a start request is queued; peeking leaves that intent in place for openNext.
        long end = System.currentTimeMillis() + 10_000;
        while (shadowOf(app).peekNextStartedActivity() == null && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
        // By the time the next screen is requested, the bar must have reached at least 90.
        assertTrue(bar.getProgress() >= 90);
        TestApp.openNext(StartMenuActivity.class);
        // With no age stored yet, the start menu asks for the age gate as soon as it is built.
        TestApp.openNext(ageGateActivity.class);
    }

    @Test
    public void ageGateConfirmsThePickedAgeStoresItAndOpensTheStartMenu() {
        ageGateActivity gate = openAgeGate();
        Calendar birth = Calendar.getInstance();
        birth.add(Calendar.YEAR, -20);
        // Twenty years and one month back means the birthday passed a month ago, so the expected
        // age is exactly 20.
        birth.add(Calendar.MONTH, -1);
        TestApp.tap(gate, "Enter your date of birth");
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(birth.get(Calendar.YEAR), birth.get(Calendar.MONTH), birth.get(Calendar.DAY_OF_MONTH));
        // The positive button hands the date to the gate's listener; idling runs whatever it
        // posts.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TestApp.tap(gate, "Close");
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Your age is 20.", ((TextView) confirm.findViewById(android.R.id.message)).getText().toString());
        // Confirming the dialog stores the age and makes the gate ask for the start menu.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(20, prefs.getInt("age", 0));
        TestApp.openNext(StartMenuActivity.class);
    }

    @Test
    public void ageGateTakesOnly13To100WithTheBirthdayAheadCountedAndNoFutureYear() {
        ageGateActivity gate = openAgeGate();
        // Close before any date has been picked shows the set_data toast.
        closeShowsToast(gate, R.string.set_data);
        int toasts = ShadowToast.shownToastCount();
        // One year ahead is a future year, so it is rejected at once with exactly one
        // wrongbirthyear toast.
        pickDate(gate, -1, 0);
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals(gate.getString(R.string.wrongbirthyear), ShadowToast.getTextOfLatestToast());
        // Close still says set_data, so the rejected future date was not kept.
        closeShowsToast(gate, R.string.set_data);
        pickDate(gate, 13, 1); // the 13th birthday still ahead: 12
        closeShowsToast(gate, R.string.set_data);
        // 101 years back and one month on gives an age of 101, above the 100 limit.
        pickDate(gate, 101, -1);
        closeShowsToast(gate, R.string.set_data);
        // None of the rejected dates opened a confirm dialog or stored an age.
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(prefs.contains("age"));
        // 13 years back and one month back gives exactly 13, the lowest accepted age.
        pickDate(gate, 13, -1);
        TestApp.tap(gate, "Close");
        assertEquals("Your age is 13.", ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        // Born in a leap year on today's month and day: the birthday is today, so the full age.
        Calendar today = Calendar.getInstance();
        // Steps back from twenty years ago to the nearest leap year, at most three steps; a new
        // GregorianCalendar is used only for isLeapYear.
        int leapYear = today.get(Calendar.YEAR) - 20;
        while (!new GregorianCalendar().isLeapYear(leapYear)) {
            leapYear--;
        }
        // Today's month and day are passed in directly, so no Calendar arithmetic can shift the
        // date away from today.
        gate.dateSetListener.onDateSet(null, leapYear, today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
        TestApp.tap(gate, "Close");
        assertEquals("Your age is " + (today.get(Calendar.YEAR) - leapYear) + ".", ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void privacyPolicyShowsOnTheFirstStartUntilTickedAndAgainFromItsButton() {
        // The age is set but the policy is not marked as read, so this start counts as the first
        // one for the policy page.
        prefs.edit().putInt("age", 30).commit();
        StartMenuActivity first = Robolectric.buildActivity(StartMenuActivity.class).setup().get();
        View page = first.findViewById(R.id.layout_privacy_policy);
        assertEquals(View.VISIBLE, page.getVisibility());
        assertEquals("file:///android_asset/dpl_privacy_policy_en.html", shadowOf((WebView) first.findViewById(R.id.webview_privacy)).getLastLoadedUrl());
        TestApp.tap(first, "I have read the privacy policy");
        assertEquals(View.GONE, page.getVisibility());
        assertTrue(prefs.getBoolean("PrPolicyViewed", false));

        StartMenuActivity later = Robolectric.buildActivity(StartMenuActivity.class).setup().get();
        WebView webView = later.findViewById(R.id.webview_privacy);
        assertEquals(View.GONE, later.findViewById(R.id.layout_privacy_policy).getVisibility());
        // After the tick, a later start loads no page until the Privacy policy button is tapped.
        assertNull(shadowOf(webView).getLastLoadedUrl());
        TestApp.tap(later, "Privacy policy");
        assertEquals(View.VISIBLE, later.findViewById(R.id.layout_privacy_policy).getVisibility());
        assertEquals("file:///android_asset/dpl_privacy_policy_en.html", shadowOf(webView).getLastLoadedUrl());

        // The page is chosen from the default locale, so switching to Japan makes the same button
        // load the Japanese asset.
        Locale.setDefault(Locale.JAPAN);
        StartMenuActivity japanese = Robolectric.buildActivity(StartMenuActivity.class).setup().get();
        TestApp.tap(japanese, "Privacy policy");
        assertEquals("file:///android_asset/dpl_privacy_policy_jp.html", shadowOf((WebView) japanese.findViewById(R.id.webview_privacy)).getLastLoadedUrl());
    }

    @Test
    public void eachKitButtonOpensItsScreenInItsLayout() {
        String[] kits = {"5-piece set 1", "5-piece set 2", "5-piece set 3", "6-piece set 1", "6-piece set 2", "6-piece set 3", "Basic kit"};
        // Paired by index with kits: for example "6-piece set 1" expects variant 5 and "Basic kit"
        // expects variant 4.
        int[] variants = {1, 2, 3, 5, 6, 7, 4};
        TestApp.firstStartDone();
        StartMenuActivity menu = Robolectric.buildActivity(StartMenuActivity.class).setup().get();
        for (int i = 0; i < kits.length; i++) {
            TestApp.tap(menu, kits[i]);
            // Idling queues the start request, and getNextStartedActivity removes it, so each pass
            // reads only the intent of its own tap.
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(app).getNextStartedActivity();
            // The first six buttons must open DrumPadsActivity and the last one BasicActivity.
            assertEquals(kits[i], (i < 6 ? DrumPadsActivity.class : BasicActivity.class).getName(), next.getComponent().getClassName());
            assertEquals(kits[i], variants[i], ((myApp) app).getLayoutVariant());
        }
    }

    @Test
    public void offlineDialogOpensTheWifiSettings() {
        TestApp.firstStartDone();
        // With no active network, the app's internet check must report offline.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        StartMenuActivity menu = Robolectric.buildActivity(StartMenuActivity.class).setup().get();
        assertFalse(((myApp) app).isInternetConnected());
        // Offline, a kit button shows the dialog one time in three and otherwise opens the kit.
        for (int i = 0; i < 60 && !noNetworkDialogShows(); i++) {
            TestApp.tap(menu, "Basic kit");
        }
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(noNetworkDialogShows());
        // Taps that opened the kit queued start intents; clearing them ensures the next intent
        // read comes from the dialog button.
        shadowOf(app).clearNextStartedActivities();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
    }

    private ageGateActivity openAgeGate() {
        // Without a stored age, building the start menu makes it ask for the age gate.
        Robolectric.buildActivity(StartMenuActivity.class).setup();
        return TestApp.openNext(ageGateActivity.class);
    }

    /** Sets a birth date through the age gate's own date listener (the picker itself allows only 13 and over). */
    private static void pickDate(ageGateActivity gate, int yearsBack, int monthsOn) {
        Calendar c = Calendar.getInstance();
        // The year is subtracted first, then the months added: yearsBack 13 and monthsOn 1 gives
        // 12 years and 11 months ago, and Calendar carries month overflow into the year.
        c.add(Calendar.YEAR, -yearsBack);
        c.add(Calendar.MONTH, monthsOn);
        gate.dateSetListener.onDateSet(null, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
    }

    private static void closeShowsToast(ageGateActivity gate, int text) {
        // The count is taken before the tap, so the check proves Close showed exactly one new
        // toast, with the expected text.
        int toasts = ShadowToast.shownToastCount();
        TestApp.tap(gate, "Close");
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals(gate.getString(text), ShadowToast.getTextOfLatestToast());
    }

    private static boolean noNetworkDialogShows() {
        Dialog d = ShadowDialog.getLatestDialog();
        // The dialog is recognised by its message text, and a missing dialog or missing message
        // view yields false instead of throwing.
        TextView message = d == null ? null : d.findViewById(android.R.id.message);
        return d != null && d.isShowing() && message != null && message.getText().toString().contains("connect to the INTERNET");
    }
}

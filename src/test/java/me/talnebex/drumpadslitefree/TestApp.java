/*
 * Helpers that drive the app as a user would and build each screen from the intent the app itself
 * queued, so tests go through the real screen transitions. firstStartDone writes the "myPref"
 * values a finished first start leaves, so the start menu opens straight to its buttons, and
 * openFromStartMenu chains that with a tap and openNext. menu and pick read the popup window shown
 * last, so pick has to follow a tap that opened a menu.
 */
package me.talnebex.drumpadslitefree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Starts screens the way the app joins them, for the tests. */
final class TestApp {

    private TestApp() {
    }

    /** Stores what a finished first start leaves: the age and the privacy policy read. */
    static void firstStartDone() {
        // commit writes synchronously, so the values are in place before the next activity reads
        // them.
        RuntimeEnvironment.getApplication().getSharedPreferences("myPref", Context.MODE_PRIVATE).edit()
                .putInt("age", 30).putBoolean("PrPolicyViewed", true).commit();
    }

    /** Opens the start menu after a first start, taps a kit button and opens the screen the app asks for. */
    static <T extends Activity> T openFromStartMenu(String kitButton, Class<T> type) {
        firstStartDone();
        StartMenuActivity menu = Robolectric.buildActivity(StartMenuActivity.class).setup().get();
        tap(menu, kitButton);
        return openNext(type);
    }

    /** Taps the view that shows the given text, as a user would. */
    static void tap(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // Exactly one view must match; no match or several fail with the searched text as the
        // message.
        assertEquals(text, 1, found.size());
        found.get(0).performClick();
    }

    /** Builds the activity that the app asked for last, checking that it is of the given type. */
    static <T extends Activity> T openNext(Class<T> type) {
        // Idling delivers queued start requests first; getNextStartedActivity then removes the
        // intent it returns, so each call consumes one request.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // The activity is built from the app's own intent, so it receives the extras the app set.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The item titles of the popup menu shown last (the app's PopupMenu or MenuPopupHelper). */
    static List<String> menu() {
        shadowOf(Looper.getMainLooper()).idle();
        // The popup's content view must be a ListView, and its adapter items are the menu entries.
        ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            // Each adapter item becomes its string form, which is the title compared by pick and
            // by the tests.
            titles.add(String.valueOf(list.getItemAtPosition(i)));
        }
        return titles;
    }

    /** Picks the item with the given title in the popup menu shown last, as a tap on its row. */
    static void pick(String title) {
        int index = menu().indexOf(title);
        assertTrue(title, index >= 0);
        ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The row is clicked by position with no row view, and the index doubles as the id.
        list.performItemClick(null, index, index);
        // Idling runs the work the pick posts, such as opening a submenu, before the caller reads
        // the next popup.
        shadowOf(Looper.getMainLooper()).idle();
    }
}

/*
 * Walks the app from its launcher intent through every screen it goes on to start by itself,
 * registering the media provider under "media" before the first screen is built. start builds each
 * requested activity, nextStarted polls the main looper for the next intent aimed at this package,
 * and show prints the visible texts of that screen and of any dialog open over it and writes a PNG
 * of its window. The walk ends when no in-package intent arrives within five seconds. Screen
 * numbers count from 1 and appear in both the printed line and the file name.
 */
package me.talnebex.drumpadslitefree;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.providers.media.MediaStoreProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app as its host would (README: mvn -q test -Dtest=StartApp): the launcher activity of
 * the manifest first, then each activity the app asks for, printing every screen reached and
 * saving it as target/screens/<n>_<activity>.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        Application app = RuntimeEnvironment.getApplication();
        Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        for (int screen = 1; next != null; screen++) {
            // The class named by the intent's component is loaded and must be an Activity; any
            // other class makes asSubclass throw.
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            // The activity is built with the intent itself, so it receives the extras the app put
            // into it.
            Activity activity = Robolectric.buildActivity(type, next).setup().get();
            // The next intent is awaited before this screen is shown, so its texts and picture
            // reflect the state reached after the main looper ran its queued work during that
            // wait.
            next = nextStarted(app);
            show(screen, activity);
        }
    }

    /** Waits up to 5 s for the app to ask for another activity; an intent for another app is printed only. */
    private static Intent nextStarted(Application app) {
        // The deadline uses nanoTime, which is not affected by wall-clock changes.
        long end = System.nanoTime() + 5_000_000_000L;
        while (true) {
            // Idling runs the tasks posted to the main thread, where delayed start requests are
            // made.
            shadowOf(Looper.getMainLooper()).idle();
            Intent intent = shadowOf(app).getNextStartedActivity();
            // getNextStartedActivity removes the intent it returns; an intent without a component
            // or for another package is printed and dropped, and polling goes on.
            if (intent != null && intent.getComponent() != null
                    && intent.getComponent().getPackageName().equals(app.getPackageName())) {
                return intent;
            }
            if (intent != null) {
                System.out.println("The app asks for " + intent);
            }
            // The deadline is checked only after a poll, so at least one poll always happens.
            if (System.nanoTime() > end) {
                return null;
            }
            // At 100 ms per pass, about 50 polls fit into the 5 s window.
            SystemClock.sleep(100);
        }
    }

    private static void show(int screen, Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        // The latest dialog may belong to an earlier screen, hence the isShowing check before its
        // texts are added.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            collectTexts(dialog.getWindow().getDecorView(), texts);
        }
        String name = activity.getClass().getSimpleName();
        System.out.println("Screen " + screen + ": " + name + " " + texts);
        File dir = new File("target/screens");
        dir.mkdirs();
        // For example, the second screen, if it is StartMenuActivity, is written to
        // target/screens/2_StartMenuActivity.png.
        try (FileOutputStream out = new FileOutputStream(new File(dir, screen + "_" + name + ".png"))) {
            // createBitmap throws IllegalArgumentException when the root has zero width or height;
            // that error and an UnsatisfiedLinkError are caught, so a missing picture only prints
            // a line and the walk goes on.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (RuntimeException | UnsatisfiedLinkError e) {
            System.out.println("No picture of " + name + ": " + e);
        }
    }

    private static void collectTexts(View view, List<String> texts) {
        // isShown is false when the view or any of its ancestors is not visible, so a hidden
        // subtree is skipped whole.
        if (!view.isShown()) {
            return;
        }
        // Empty texts are left out, so only labels that can be read end up in the printed list.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}

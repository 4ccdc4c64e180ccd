/*
 * Robolectric tests of both pad screens: DrumPadsActivity for the six drum layouts and
 * BasicActivity for the basic kit, each reached through a kit button on the start menu. A custom
 * SoundPool shadow records loads, unloads, stops and a stream id per play. With it, tests hit pads
 * with synthetic touch events and check which sample played, at which volume, and which stream was
 * cut. Menu picks that relaunch a screen are followed by draining the started intents and building
 * the one new activity, whose own pool is then read from its soundPool field. The player tests'
 * media setup is reused for track volume and Back.
 */
package me.talnebex.drumpadslitefree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.SoundPool;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/** Pads, kits, layouts, volume and Back on both pad screens, opened from the start menu's kit buttons. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PadScreensTest.Pool.class)
public class PadScreensTest {

    private static final String BASIC = "Basic kit";
    private static final String[] LAYOUTS = {"5-piece set 1", "5-piece set 2", "5-piece set 3",
            "6-piece set 1", "6-piece set 2", "6-piece set 3"};
    /**
     * The layoutVariant each entry of LAYOUTS sets, by index; there is no 4, and the basic kit
     * sets 8.
     */
    private static final int[] VARIANTS = {1, 2, 3, 5, 6, 7};
    /**
     * In the order the Kits menu lists them.
     */
    private static final String[] KITS = {"Standard Kit", "Studio Kit", "Power Kit", "Electronic Kit",
            "Hit Kit", "Jazz Kit", "Brush Kit", "Analog Kit"};
    /**
     * Index k holds the snare of KITS[k], so a hit on Snare shows which kit is loaded.
     */
    private static final int[] SNARES = {R.raw.std_snare1, R.raw.stu_snare1, R.raw.pow_snare1,
            R.raw.el_snare1, R.raw.hit_snare1, R.raw.jazz_snare1, R.raw.brush_snare1, R.raw.an_snare1};

    /** Pad text and the Studio sample that a firm touch plays, from setStudioKitSounds. */
    private static final Object[] DRUM_PADS = {"Crash", R.raw.common_crash_a1, "Splash", R.raw.common_splash,
            "China", R.raw.common_china, "Reverse cymbal", R.raw.common_revcymbal, "Chimes", R.raw.common_chimes,
            "Cowbell", R.raw.common_cowbell, "Clapper", R.raw.common_clapper, "High tom", R.raw.std_stu_hitom,
            "High-mid tom", R.raw.std_stu_himidtom, "Low-mid tom", R.raw.std_stu_midtom,
            "Mid tom", R.raw.std_stu_midtom, "Low tom", R.raw.std_stu_lowfloortom,
            "Open hat", R.raw.common_openhat, "Closed hat", R.raw.common_closedhat,
            "Hat pedal", R.raw.common_hatpedal, "Ride", R.raw.common_ridebell1,
            "Ride edge", R.raw.common_ridecrash1, "Snare", R.raw.stu_snare1, "Snare rim", R.raw.common_rim,
            "Rimshot", R.raw.stu_rimshot, "Kick", R.raw.std_stu_kick1, "Sticks", R.raw.common_stick};
    /** The same for the basic screen, from loadStudioKit. */
    private static final Object[] BASIC_PADS = {"Crash", R.raw.common_crash_a1,
            "Ride crash", R.raw.common_ridecrash1, "High tom", R.raw.std_stu_hitom, "Mid tom", R.raw.std_stu_midtom,
            "Low tom", R.raw.std_stu_lowfloortom, "Sticks", R.raw.common_stick, "Open hat", R.raw.common_openhat,
            "Closed hat", R.raw.common_closedhat, "Hat pedal", R.raw.common_hatpedal, "Ride", R.raw.common_ridebell1,
            "Ride edge", R.raw.common_ridetip, "Snare", R.raw.stu_snare1, "Snare rim", R.raw.common_rim,
            "Rimshot", R.raw.stu_rimshot, "Kick", R.raw.std_stu_kick1};
    /** Roll pads and their Studio roll samples. */
    private static final Object[] DRUM_ROLLS = {"Snare", R.raw.common_snareroll, "High tom", R.raw.std_stu_hitomroll,
            "High-mid tom", R.raw.std_stu_himidtomroll, "Low-mid tom", R.raw.std_stu_midtomroll,
            "Mid tom", R.raw.std_stu_midtomroll, "Low tom", R.raw.std_stu_lowfloortomroll};
    /**
     * Unlike the drum screen, the basic Low tom rolls with the common low floor tom roll, not the
     * Studio one.
     */
    private static final Object[] BASIC_ROLLS = {"Snare", R.raw.common_snareroll, "High tom", R.raw.std_stu_hitomroll,
            "Mid tom", R.raw.std_stu_midtomroll, "Low tom", R.raw.common_lowfloortomroll};

    /** SoundPool's shadow, also giving each play its own stream id and noting stops and unloads. */
    @Implements(SoundPool.class)
    public static class Pool extends ShadowSoundPool {
        /**
         * Sound ids in load order, kept for the life of one activity's pool so that kit changes
         * can be compared with unloads.
         */
        final List<Integer> loaded = new ArrayList<>();
        final List<Integer> unloaded = new ArrayList<>();
        /**
         * Stream ids passed to stop, in call order.
         */
        final List<Integer> stopped = new ArrayList<>();
        /**
         * Last stream id handed out; it starts at 0, so the first play gets 1.
         */
        int stream;

        @Implementation
        @Override
        protected int load(Context context, int resId, int priority) {
            int id = super.load(context, resId, priority);
            loaded.add(id);
            return id;
        }

        @Override
        protected int _play(int soundId, float left, float right, int priority, int loop, float rate) {
            super._play(soundId, left, right, priority, loop, rate);
            // A fresh id per play lets a test tie a later stop to one particular hit.
            return ++stream;
        }

        @Implementation
        protected boolean unload(int soundId) {
            // Only records the id; ArrayList.add always returns true, so unload always reports
            // success.
            return unloaded.add(soundId);
        }

        @Implementation
        protected void stop(int streamId) {
            // Stops nothing; the id is only noted for the choke and hold checks.
            stopped.add(streamId);
        }

        /**
         * Left volume of the latest play of a raw resource; fails with an index error if it never
         * played.
         */
        float lastVolume(int resId) {
            List<Playback> plays = getResourcePlaybacks(resId);
            return plays.get(plays.size() - 1).leftVolume;
        }
    }

    @Test
    public void everyPadOfEveryLayoutPlaysItsStudioSample() {
        // All six drum layouts are checked against the one DRUM_PADS table, and the basic screen
        // is added with its own pads.
        List<String> screens = new ArrayList<>(Arrays.asList(LAYOUTS));
        screens.add(BASIC);
        for (String screen : screens) {
            Activity a = open(screen);
            Object[] pads = screen.equals(BASIC) ? BASIC_PADS : DRUM_PADS;
            for (int i = 0; i < pads.length; i += 2) {
                // Cleared before each hit so the assertion can only pass on this pad's sample.
                pool(a).clearPlayed();
                hit(a, (String) pads[i], 0.5f);
                assertTrue(screen + ": " + pads[i], pool(a).wasResourcePlayed((Integer) pads[i + 1]));
            }
        }
    }

    @Test
    public void pressureSetsPadVolumeWhileTouchResponseIsOn() {
        for (String screen : new String[] {"6-piece set 1", BASIC}) {
            Activity a = open(screen);
            // Below 0.02 the volume is pressure times 20, so 0.01 gives 0.2 and 0.019 gives 0.38;
            // from 0.02 up it is full volume.
            float[][] pressureToVolume = {{0.01f, 0.2f}, {0.019f, 0.38f}, {0.02f, 1f}, {0.5f, 1f}};
            for (float[] c : pressureToVolume) {
                hit(a, "Kick", c[0]);
                assertEquals(screen + " " + c[0], c[1], pool(a).lastVolume(R.raw.std_stu_kick1), 1e-4);
            }
            hit(a, "Crash", 0.01f);
            // A light crash plays the bell sample instead of the normal crash.
            assertTrue(screen, pool(a).wasResourcePlayed(R.raw.common_crash_a1_bell));
            // off: a firm touch keeps the volume of the last light one
            hit(a, "Kick", 0.01f);
            // The button shows the current state: tapping Touch on turns response off and relabels
            // it Touch off.
            TestApp.tap(a, "Touch on");
            hit(a, "Kick", 0.5f);
            assertEquals(screen, 0.2f, pool(a).lastVolume(R.raw.std_stu_kick1), 1e-4);
            TestApp.tap(a, "Touch off");
            assertEquals("Touch response on", ShadowToast.getTextOfLatestToast());
            hit(a, "Kick", 0.5f);
            assertEquals(screen, 1f, pool(a).lastVolume(R.raw.std_stu_kick1), 1e-4);
        }
    }

    @Test
    public void dragOfMoreThan50PxPlaysTheRollOncePerTouch() {
        for (String screen : new String[] {"5-piece set 3", BASIC}) {
            Activity a = open(screen);
            Object[] rolls = screen.equals(BASIC) ? BASIC_ROLLS : DRUM_ROLLS;
            for (int i = 0; i < rolls.length; i += 2) {
                View pad = find(a, (String) rolls[i]);
                int roll = (Integer) rolls[i + 1];
                pool(a).clearPlayed();
                // Each step is action, x and the roll count expected after it. The first touch
                // rolls at 51 px right of its start, not at 50, and later moves don't trigger it
                // again. The second touch rolls at 51 px to the left, so distance counts in either
                // direction.
                float[][] steps = {{MotionEvent.ACTION_DOWN, 100, 0}, {MotionEvent.ACTION_MOVE, 150, 0},
                        {MotionEvent.ACTION_MOVE, 151, 1}, {MotionEvent.ACTION_MOVE, 300, 1},
                        {MotionEvent.ACTION_MOVE, 40, 1}, {MotionEvent.ACTION_UP, 40, 1},
                        {MotionEvent.ACTION_DOWN, 100, 1}, {MotionEvent.ACTION_MOVE, 49, 2},
                        {MotionEvent.ACTION_UP, 49, 2}};
                for (float[] s : steps) {
                    touch(pad, (int) s[0], s[1], 0.5f);
                    assertEquals(screen + ": " + rolls[i] + " at " + s[1], (int) s[2],
                            pool(a).getResourcePlaybacks(roll).size());
                }
            }
        }
    }

    @Test
    public void closedHatAndPedalCutTheOpenHatAndHoldsStopTheirCymbal() {
        for (String screen : new String[] {"6-piece set 2", BASIC}) {
            Activity a = open(screen);
            Pool pool = pool(a);
            for (String choke : new String[] {"Closed hat", "Hat pedal"}) {
                hit(a, "Open hat", 0.5f);
                // pool.stream is now the id of the open hat's play, since the shadow hands out one
                // per play.
                int openHat = pool.stream;
                hit(a, choke, 0.5f);
                assertEquals(screen + ": " + choke, openHat, (int) pool.stopped.get(pool.stopped.size() - 1));
            }
            String[] holds = screen.equals(BASIC) ? new String[] {"Crash", "Ride crash"}
                    : new String[] {"Crash", "China", "Reverse cymbal"};
            for (String cymbal : holds) {
                hit(a, cymbal, 0.5f);
                int ringing = pool.stream;
                // The kick makes the cymbal's stream no longer the latest, so the check shows that
                // the hold stops the cymbal and not simply the last stream played.
                hit(a, "Kick", 0.5f);
                // Each hold button reads the cymbal name plus hold, with Reverse cymbal shortened
                // to Reverse.
                find(a, cymbal.replace("Reverse cymbal", "Reverse") + " hold").performClick();
                assertEquals(screen + ": " + cymbal, ringing, (int) pool.stopped.get(pool.stopped.size() - 1));
            }
        }
    }

    @Test
    public void kitsMenuLoadsEachOfTheEightKitsAndReopensTheScreen() {
        for (String screen : new String[] {"5-piece set 2", BASIC}) {
            Activity a = open(screen);
            for (int k = 0; k < KITS.length; k++) {
                // Snapshot taken before the pick. After it the unloaded set must equal this one,
                // so every earlier sample is freed and none of the new kit's are; sets ignore
                // order and repeats.
                List<Integer> old = new ArrayList<>(pool(a).loaded);
                ShadowToast.reset();
                TestApp.tap(a, "Kits");
                assertEquals(Arrays.asList(KITS), TestApp.menu());
                TestApp.pick(KITS[k]);
                assertEquals(screen + ": " + KITS[k], new HashSet<>(old), new HashSet<>(pool(a).unloaded));
                hit(a, "Snare", 0.5f);
                assertTrue(screen + ": " + KITS[k], pool(a).wasResourcePlayed(SNARES[k]));
                // On the basic screen the toast is checked only from the Power kit on.
                if (!screen.equals(BASIC) || k > 1) {
                    assertEquals(KITS[k] + " Sounds Loaded!", ShadowToast.getTextOfLatestToast());
                }
                // A kit pick relaunches the same screen type, which is then read through its own
                // pool.
                a = next(a.getClass());
                // the relaunched screen plays the picked kit, and the hat pedal every kit keeps
                hit(a, "Snare", 0.5f);
                assertTrue(screen + ": " + KITS[k] + " relaunched", pool(a).wasResourcePlayed(SNARES[k]));
                hit(a, "Hat pedal", 0.5f);
                assertTrue(screen + ": " + KITS[k] + " pedal", pool(a).wasResourcePlayed(R.raw.common_hatpedal));
            }
        }
    }

    @Test
    public void offlineTheKitsThatNeedAConnectionOnlyShowTheToast() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network, so the start menu and kit menu run their offline paths.
        shadowOf(cm).setActiveNetworkInfo(null);
        int snare = R.raw.stu_snare1;
        for (String screen : new String[] {"6-piece set 3", BASIC}) {
            Activity a = openOffline(screen);
            // Power, Electronic, Hit, Brush and Analog need a connection, while Jazz loads
            // offline. Jazz comes last, so on the first screen the refused picks before it still
            // find the Studio snare; the kit stays picked across screens.
            for (int k : new int[] {2, 3, 4, 6, 7, 5}) {
                int dialogs = ShadowDialog.getShownDialogs().size();
                ShadowToast.reset();
                TestApp.tap(a, "Kits");
                TestApp.pick(KITS[k]);
                hit(a, "Snare", 0.5f);
                if (k == 5) {
                    assertTrue(screen, pool(a).wasResourcePlayed(R.raw.jazz_snare1));
                    snare = R.raw.jazz_snare1;
                } else {
                    assertEquals(a.getString(R.string.no_internet), ShadowToast.getTextOfLatestToast());
                    assertTrue(screen + ": " + KITS[k], pool(a).unloaded.isEmpty());
                    // the kit loaded before, on the second screen the Jazz kit picked on the first
                    assertTrue(screen + ": " + KITS[k], pool(a).wasResourcePlayed(snare));
                }
                // the code then shows the no-network dialog one time in three, else reopens the screen
                if (ShadowDialog.getShownDialogs().size() == dialogs) {
                    a = next(a.getClass());
                }
            }
            // a refused kit that keeps the screen open, then a layout pick opens the other screen
            while (true) {
                int dialogs = ShadowDialog.getShownDialogs().size();
                TestApp.tap(a, "Kits");
                TestApp.pick(KITS[4]);
                // A new dialog means the screen stayed open; otherwise the pick relaunched it, and
                // the loop tries again on the new activity.
                if (ShadowDialog.getShownDialogs().size() > dialogs) {
                    break;
                }
                a = next(a.getClass());
            }
            List<Intent> screens;
            // Repeats until the layout pick actually starts a screen, since a pick can end without
            // one.
            do {
                TestApp.tap(a, "Layout");
                TestApp.pick(screen.equals(BASIC) ? LAYOUTS[0] : BASIC);
            } while ((screens = started()).isEmpty());
            // From the basic screen the first drum layout is picked, and from a drum screen the
            // basic kit, so the opened screen is always the other type.
            assertEquals(screen, (screen.equals(BASIC) ? DrumPadsActivity.class : BasicActivity.class).getName(),
                    screens.get(0).getComponent().getClassName());
        }
    }

    @Test
    public void layoutMenusOpenEachLayoutAndTheBasicKit() {
        myApp app = (myApp) RuntimeEnvironment.getApplication();
        Activity drums = open(LAYOUTS[0]);
        // closed without a pick, the menu leaves the kit loaded
        TestApp.tap(drums, "Layout");
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
        assertTrue(pool(drums).unloaded.isEmpty());
        for (int i = 0; i < LAYOUTS.length; i++) {
            TestApp.tap(drums, "Layout");
            List<String> items = new ArrayList<>(Arrays.asList(LAYOUTS));
            items.add(BASIC);
            // The drum screen's layout menu adds Basic kit after the six layouts; the basic
            // screen's menu leaves it out.
            assertEquals(items, TestApp.menu());
            TestApp.pick(LAYOUTS[i]);
            drums = next(DrumPadsActivity.class);
            // Each round goes from drum to basic and back to the same drum layout, checking that
            // the variant is set again each way.
            assertEquals(VARIANTS[i], app.getLayoutVariant());
            TestApp.tap(drums, "Layout");
            TestApp.pick(BASIC);
            Activity basic = next(BasicActivity.class);
            assertEquals(8, app.getLayoutVariant());
            TestApp.tap(basic, "Layout");
            assertEquals(Arrays.asList(LAYOUTS), TestApp.menu());
            TestApp.pick(LAYOUTS[i]);
            drums = next(DrumPadsActivity.class);
            assertEquals(VARIANTS[i], app.getLayoutVariant());
            hit(drums, "Kick", 0.5f);
            assertTrue(LAYOUTS[i], pool(drums).wasResourcePlayed(R.raw.std_stu_kick1));
        }
    }

    @Test
    public void volumeDialogSetsTrackAndPadVolumes() {
        for (String screen : new String[] {"5-piece set 1", BASIC}) {
            Activity a = open(screen);
            // Starts Ballad_01 so the media slider has a track to act on.
            ShadowMediaPlayer player = playLoop(a);
            // With touch response switched off, the firm kick below plays at the keyboard slider's
            // level alone.
            TestApp.tap(a, "Touch on");
            TestApp.tap(a, "Volume");
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(screen, dialog.isShowing());
            ((SeekBar) dialog.findViewById(R.id.media_seekBar)).setProgress(30);
            // Slider progress is divided by 100: 30 gives a track volume of 0.3, and 40 on the
            // keyboard slider gives the pads 0.4.
            assertEquals(screen, 0.3f, player.getLeftVolume(), 1e-4);
            ((SeekBar) dialog.findViewById(R.id.keyboard_seekBar)).setProgress(40);
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(screen, dialog.isShowing());
            hit(a, "Kick", 0.5f);
            assertEquals(screen, 0.4f, pool(a).lastVolume(R.raw.std_stu_kick1), 1e-4);
            TestApp.tap(a, "Stop");
        }
    }

    @Test
    public void backStopsTheTrackOpensTheStartMenuAndTheEndReleasesThePlayer() {
        for (String screen : new String[] {"6-piece set 1", BASIC}) {
            Activity a = open(screen);
            ShadowMediaPlayer player = playLoop(a);
            a.onBackPressed();
            // Back stops the track before the screen finishes; the player only reaches END,
            // released, when the activity is destroyed.
            assertEquals(screen, ShadowMediaPlayer.State.STOPPED, player.getState());
            assertTrue(screen, a.isFinishing());
            // next also asserts that Back asked for exactly one screen, the start menu.
            next(StartMenuActivity.class);
            InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(a);
            assertEquals(screen, ShadowMediaPlayer.State.END, player.getState());
        }
    }

    private static Activity open(String kitButton) {
        return TestApp.openFromStartMenu(kitButton, screen(kitButton));
    }

    private static Class<? extends Activity> screen(String kitButton) {
        return kitButton.equals(BASIC) ? BasicActivity.class : DrumPadsActivity.class;
    }

    /** Offline the start menu shows the no-network dialog one tap in three: tap until a screen opens. */
    private static Activity openOffline(String kitButton) {
        TestApp.firstStartDone();
        StartMenuActivity menu = Robolectric.buildActivity(StartMenuActivity.class).setup().get();
        List<Intent> screens;
        do {
            TestApp.tap(menu, kitButton);
        } while ((screens = started()).isEmpty());
        // Builds the screen from the intent the app sent, so the activity sees that intent.
        return Robolectric.buildActivity(screen(kitButton), screens.get(0)).setup().get();
    }

    /** The screens the app asked for since the last call, leaving out permission requests. */
    private static List<Intent> started() {
        // Idles first so that starts posted to the main looper have been recorded.
        shadowOf(Looper.getMainLooper()).idle();
        List<Intent> screens = new ArrayList<>();
        // getNextStartedActivity removes each intent it returns, so a later call sees only newer
        // starts.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null) {
                screens.add(i);
            }
        }
        return screens;
    }

    /** Builds the one screen the app asked for, checking its type. */
    private static Activity next(Class<? extends Activity> type) {
        List<Intent> screens = started();
        // Exactly one start, or the message lists every intent found.
        assertEquals(screens.toString(), 1, screens.size());
        assertEquals(type.getName(), screens.get(0).getComponent().getClassName());
        return Robolectric.buildActivity(type, screens.get(0)).setup().get();
    }

    private static Pool pool(Activity a) {
        // Reads the activity's private soundPool field and returns its shadow; a renamed field
        // breaks every test here.
        return Shadow.extract(ReflectionHelpers.getField(a, "soundPool"));
    }

    /** The view whose text is exactly this one. */
    private static View find(Activity a, String text) {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches any text that contains the search string, ignoring case, so
        // Snare also finds Snare rim and Crash finds Ride crash; the filter keeps exact matches
        // only.
        a.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.removeIf(v -> !((TextView) v).getText().toString().equals(text));
        assertEquals(text, 1, found.size());
        return found.get(0);
    }

    private static void touch(View pad, int action, float x, float pressure) {
        long now = SystemClock.uptimeMillis();
        // Pressure is the sixth argument; y is fixed at 10, size 1, meta state 0, precisions 1,
        // and device and edge flags 0.
        pad.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, 10, pressure, 1, 0, 1, 1, 0, 0));
    }

    private static void hit(Activity a, String pad, float pressure) {
        View view = find(a, pad);
        // Down and up at the same x, so no drag can trigger a roll.
        touch(view, MotionEvent.ACTION_DOWN, 10, pressure);
        touch(view, MotionEvent.ACTION_UP, 10, pressure);
    }

    /** Plays the first drum loop from the playlist menus. */
    private static ShadowMediaPlayer playLoop(Activity a) {
        // PlayerTest's setup does not run here, so the loop's media info and the player-recording
        // listener are added by hand.
        PlayerTest.addMedia(PlayerTest.RAW + "ballad_01");
        ShadowMediaPlayer.setCreateListener((created, shadow) -> PlayerTest.players.add(created));
        return shadowOf(PlayerTest.playLoop(a, "Ballad_01"));
    }
}

/*
 * Robolectric tests of the track player built into both pad screens, each run once per screen in
 * SCREENS. A MediaPlayer shadow keeps the playback params the app sets. A create listener collects
 * every player the app makes, so the newest can be checked by its source address. A MediaStore
 * provider and registered media info let loops, library songs, records and web tracks prepare with
 * a fixed length. Tests drive the screens through taps and menu picks, idling the main looper, and
 * wait for the real progress thread with short sleeps.
 */
package me.talnebex.drumpadslitefree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.media.audiofx.PresetReverb;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.providers.media.MediaStoreProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The player of both pad screens: drum loops, music library and my records, web playlist, speed and pitch, reverb. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlayerTest.ShadowParamsPlayer.class)
public class PlayerTest {

    static final List<Class<? extends Activity>> SCREENS = Arrays.asList(DrumPadsActivity.class, BasicActivity.class);
    /**
     * Prefix of this package's raw resources; loop names are lower-cased onto it.
     */
    static final String RAW = "android.resource://me.talnebex.drumpadslitefree/raw/";
    /**
     * MediaStore audio rows are played through this prefix plus their id.
     */
    static final String MEDIA = "content://media/external/audio/media/";
    /**
     * Every registered track lasts 3,723,000 ms, that is 3723 s or 62:03 on the total-time label.
     */
    static final int DURATION = 3723000;
    /**
     * In the order the Drum loops menu lists them.
     */
    static final List<String> LOOPS = Arrays.asList("Ballad_01", "Ballad_02", "Ballad_03", "Dance_01", "Dance_02",
            "LatinPop", "PopRock_01", "PopRock_02", "PopRock_03", "PopRock_04", "RockMetal_01", "SlowBossa",
            "SwingJazz_01", "SwingJazz_02");

    /** MediaPlayer's playback params are native; this keeps what the app sets. */
    @Implements(MediaPlayer.class)
    public static class ShadowParamsPlayer extends ShadowMediaPlayer {
        /**
         * Null until the app first sets params.
         */
        private PlaybackParams params;

        @Implementation
        protected void setPlaybackParams(PlaybackParams params) {
            this.params = params;
        }

        @Implementation
        protected PlaybackParams getPlaybackParams() {
            return params;
        }
    }

    /**
     * Static so PadScreensTest can add to it too; setUp clears it before each test here.
     */
    static final List<MediaPlayer> players = new ArrayList<>();
    private final Application app = RuntimeEnvironment.getApplication();
    private MediaStoreProvider store;

    @Before
    public void setUp() {
        players.clear();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        // Registers the MediaStore provider under the media authority so inserts and the app's
        // queries share one store.
        store = Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        for (String loop : LOOPS) {
            addMedia(RAW + loop.toLowerCase());
        }
        // Ids 1 to 3 match the rows the library test inserts, in insertion order.
        for (int id = 1; id <= 3; id++) {
            addMedia(MEDIA + id);
        }
    }

    static void addMedia(String address) {
        // ShadowMediaPlayer needs info for a source before it can prepare it; each gets the fixed
        // duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(address)),
                new ShadowMediaPlayer.MediaInfo(DURATION, 0));
    }

    static String kit(Class<? extends Activity> screen) {
        // The start-menu button that opens each screen; any drum layout reaches DrumPadsActivity.
        return screen == BasicActivity.class ? "Basic kit" : "5-piece set 2";
    }

    static Activity open(Class<? extends Activity> screen) {
        return TestApp.openFromStartMenu(kit(screen), screen);
    }

    static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Runs the click's posted work before the caller checks results.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps next or previous; the app starts that track a second later. */
    static void skip(Activity activity, int id) {
        tap(activity, id);
        idleFor(1000);
    }

    static void idleFor(long millis) {
        // Advances the looper clock and runs everything posted in that time, including track ends.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Checks that the player made last plays the address, and returns it. */
    static MediaPlayer playing(String address) {
        // Relies on the create listener: the newest player is taken to be the one that should be
        // playing.
        MediaPlayer player = players.get(players.size() - 1);
        assertEquals(Uri.parse(address), shadowOf(player).getSourceUri());
        assertTrue(address, player.isPlaying());
        return player;
    }

    static MediaPlayer playLoop(Activity activity, String loop) {
        tap(activity, R.id.button_playlist);
        TestApp.pick("Drum loops");
        TestApp.pick(loop);
        return playing(RAW + loop.toLowerCase());
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void drumLoopsPlayPauseResumeStopAndMoveThroughTheList() throws Exception {
        for (Class<? extends Activity> screen : SCREENS) {
            Activity activity = open(screen);
            tap(activity, R.id.button_play);
            assertEquals("Empty playlist. Select a track from the playlists. ", ShadowToast.getTextOfLatestToast());

            // loop on (the default): the first row pauses and resumes, and the bar follows it when it starts over
            MediaPlayer first = playLoop(activity, "Ballad_01");
            assertTrue(first.isLooping());
            // Idles to 10 ms before the end, so the next check sees the bar near the end before
            // the loop restarts.
            idleFor(DURATION - 10 - first.getCurrentPosition());
            awaitBar(activity, DURATION - 10);
            // Seeks back to 0 and plays 5 s, so the bar must follow the position down again.
            first.seekTo(0);
            idleFor(5000);
            awaitBar(activity, 5000);
            tap(activity, R.id.button_play);
            assertFalse(first.isPlaying());
            tap(activity, R.id.button_play);
            // Resume reuses the same player instead of preparing a new one.
            assertSame(first, playing(RAW + "ballad_01"));

            // the web list opened without a pick leaves the drum loops listed once
            tap(activity, R.id.button_webplaylist);
            // Switches looping off for the rest of the test.
            tap(activity, R.id.button_loop);
            tap(activity, R.id.button_playlist);
            TestApp.pick("Drum loops");
            assertEquals(LOOPS, TestApp.menu());
            TestApp.pick("SwingJazz_01");
            MediaPlayer player = playing(RAW + "swingjazz_01");

            // the progress thread posts the position every 200 ms: seek bar and m:ss labels follow it
            idleFor(65000 - player.getCurrentPosition());
            SeekBar bar = awaitBar(activity, 65000);
            assertEquals(DURATION, bar.getMax());
            // 65 s shows as 1:05, and the 3723 s total as 62:03, with minutes not rolled into
            // hours.
            assertEquals("1:05", text(activity, R.id.elapsedTimeLabel));
            assertEquals("62:03", text(activity, R.id.totalTimeLabel));

            tap(activity, R.id.button_play);
            assertFalse(player.isPlaying());
            int paused = player.getCurrentPosition();
            idleFor(3000);
            tap(activity, R.id.button_play);
            assertSame(player, playing(RAW + "swingjazz_01"));
            // Three seconds of pause must not move the position past the 100 ms tolerance.
            assertEquals(paused, player.getCurrentPosition(), 100);

            // loop off: the end of a track plays the next one, the end of the last one stops
            idleFor(DURATION);
            MediaPlayer last = playing(RAW + "swingjazz_02");
            idleFor(DURATION);
            // No new player after the last track ends: it stops instead of wrapping.
            assertSame(last, players.get(players.size() - 1));
            assertEquals(ShadowMediaPlayer.State.STOPPED, shadowOf(last).getState());

            // play starts the last track again; next and previous wrap around the list
            tap(activity, R.id.button_play);
            playing(RAW + "swingjazz_02");
            // One track past SwingJazz_02 wraps to Ballad_01, and previous from there wraps back.
            skip(activity, R.id.button_skip_next);
            playing(RAW + "ballad_01");
            skip(activity, R.id.button_skip_prev);
            playing(RAW + "swingjazz_02");
            skip(activity, R.id.button_skip_prev);
            player = playing(RAW + "swingjazz_01");
            tap(activity, R.id.button_stop);
            // Stop leaves the player in STOPPED rather than releasing it.
            assertEquals(ShadowMediaPlayer.State.STOPPED, shadowOf(player).getState());

            // Stop ends a paused track too, and the next Play starts it from the top
            tap(activity, R.id.button_play);
            player = playing(RAW + "swingjazz_01");
            idleFor(3000);
            tap(activity, R.id.button_play);
            ShadowToast.reset();
            tap(activity, R.id.button_stop);
            assertEquals("Playing Stopped", ShadowToast.getTextOfLatestToast());
            assertEquals(ShadowMediaPlayer.State.STOPPED, shadowOf(player).getState());
            tap(activity, R.id.button_play);
            assertEquals(0, playing(RAW + "swingjazz_01").getCurrentPosition(), 100);
            // a loop picked while another is paused is the one that plays
            tap(activity, R.id.button_play);
            // playLoop asserts that the newly made player runs, not the paused one.
            playLoop(activity, "LatinPop");
            assertEquals("LatinPop", text(activity, R.id.nowPlayingLabel));
            tap(activity, R.id.button_stop);
        }
    }

    /** Waits for the progress thread to bring the seek bar to the position. */
    static SeekBar awaitBar(Activity activity, int position) throws InterruptedException {
        SeekBar bar = activity.findViewById(R.id.audio_seekBar);
        // Up to 100 rounds of 10 ms real sleep give the progress thread about a second; between
        // rounds the main looper runs its posted updates.
        for (int i = 0; i < 100 && Math.abs(bar.getProgress() - position) > 100; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(position, bar.getProgress(), 100);
        return bar;
    }

    @Test
    public void musicLibraryAndMyRecordsPlayByMediaStoreId() throws Exception {
        // Rows get ids 1, 2 and 3 in this order; the record has no artist.
        insert("Blue Sky", "Ann");
        insert("Red Sun", "Bob");
        insert("DrumPads_20240102030405.aac", null);
        for (Class<? extends Activity> screen : SCREENS) {
            // Denied before the screen opens, so its start-up permission request is refused.
            shadowOf(app).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
            Activity activity = open(screen);
            // The request made while opening; a different one after the Music library pick shows
            // that the pick asks again.
            PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
            tap(activity, R.id.button_playlist);
            TestApp.pick("Music library");
            assertEquals(Collections.emptyList(), TestApp.menu());
            assertNotSame(asked, shadowOf(activity).getLastRequestedPermission());
            assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE,
                    shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);

            // granted, the next open lists the songs
            shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
            tap(activity, R.id.button_playlist);
            TestApp.pick("Music library");
            // Songs show as title, dash, artist; the artistless record appears only under My
            // records.
            assertEquals(Arrays.asList("Blue Sky - Ann", "Red Sun - Bob"), TestApp.menu());
            TestApp.pick("Red Sun - Bob");
            playing(MEDIA + 2);
            // Next from the second and last song wraps to the first, id 1.
            skip(activity, R.id.button_skip_next);
            playing(MEDIA + 1);
            skip(activity, R.id.button_skip_prev);
            playing(MEDIA + 2);
            tap(activity, R.id.button_playlist);
            TestApp.pick("My records");
            assertEquals(Collections.singletonList("DrumPads_20240102030405.aac"), TestApp.menu());
            TestApp.pick("DrumPads_20240102030405.aac");
            playing(MEDIA + 3);
            tap(activity, R.id.button_stop);
        }

        // up to API 28 my records are the files of the record folder, played by path after a library track too
        File take = new File(Environment.getExternalStorageDirectory(), "Music/MyRecords/DrumPads_20240102030405.aac");
        // mkdirs and createNewFile both return true only when the folder and file are newly made.
        assertTrue(take.getParentFile().mkdirs() && take.createNewFile());
        addMedia(take.getPath());
        int sdk = Build.VERSION.SDK_INT;
        for (Class<? extends Activity> screen : SCREENS) {
            // SDK_INT is 28 only while the screen is created, so whatever the screen sets up at
            // creation follows the older path; it is restored before any taps.
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 28);
            Activity activity = open(screen);
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
            tap(activity, R.id.button_playlist);
            TestApp.pick("Music library");
            TestApp.pick(TestApp.menu().get(0));
            playing(MEDIA + 1);
            tap(activity, R.id.button_playlist);
            TestApp.pick("My records");
            TestApp.pick(take.getName());
            playing(take.getPath());
            tap(activity, R.id.button_stop);
        }
    }

    private void insert(String title, String artist) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.Media.TITLE, title);
        values.put(MediaStore.Audio.Media.ARTIST, artist);
        // Writes straight to the provider, so the rows exist before any screen queries them.
        store.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
    }

    @Test
    public void webPlaylistPlaysTheCodesAddressOnlineAndShowsTheNoNetworkDialogOffline() {
        for (Class<? extends Activity> screen : SCREENS) {
            // Each screen uses its own host for the web tracks, so each address is registered
            // separately.
            String address = (screen == BasicActivity.class ? "https://audio.example" : "https://samples.example")
                    + "/audio/rhythm_samples/Samba_01_Emaj.aac";
            addMedia(address);
            Activity activity = open(screen);
            tap(activity, R.id.button_webplaylist);
            List<String> tracks = TestApp.menu();
            assertEquals(33, tracks.size());
            assertEquals("RnB_Magic_Amaj9", tracks.get(0));
            TestApp.pick("Samba_01_Emaj");
            playing(address);
            // another list clears the web list's flag: opened again, it still shows each track once
            tap(activity, R.id.button_playlist);
            TestApp.pick("Drum loops");
            tap(activity, R.id.button_webplaylist);
            assertEquals(tracks, TestApp.menu());
            tap(activity, R.id.button_stop);
        }
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the connection can be restored before each start menu check.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        for (Class<? extends Activity> screen : SCREENS) {
            // the connection drops after the start menu has checked it and opened the screen
            shadowOf(connectivity).setActiveNetworkInfo(network);
            TestApp.firstStartDone();
            TestApp.tap(Robolectric.buildActivity(StartMenuActivity.class).setup().get(), kit(screen));
            // After the tap, both the network and myApp's flag say offline, before the screen is
            // built.
            shadowOf(connectivity).setActiveNetworkInfo(null);
            ((myApp) app).setInternetConnected(false);
            Activity activity = TestApp.openNext(screen);
            int dialogs = ShadowDialog.getShownDialogs().size();
            tap(activity, R.id.button_webplaylist);
            // Exactly one new dialog, whose window must hold the no_network text once.
            assertEquals(dialogs + 1, ShadowDialog.getShownDialogs().size());
            ArrayList<View> found = new ArrayList<>();
            ShadowDialog.getLatestDialog().getWindow().getDecorView()
                    .findViewsWithText(found, app.getString(R.string.no_network), View.FIND_VIEWS_WITH_TEXT);
            assertTrue(ShadowDialog.getLatestDialog().isShowing() && found.size() == 1);
        }
    }

    @Test
    public void speedAndPitchMenusSetThePlayingTracksParams() {
        String[] items = {"Slower", "Slow", "Normal speed", "Fast", "Faster", "Lower", "Low", "Normal pitch", "High", "Higher"};
        // Parallel to items: the first five set speed and the last five pitch; pitch Low is 0.5
        // and Lower 0.25, while speed Slower is 0.5.
        float[] values = {0.5f, 0.75f, 1f, 1.5f, 2f, 0.25f, 0.5f, 1f, 1.5f, 2f};
        for (Class<? extends Activity> screen : SCREENS) {
            Activity activity = open(screen);
            MediaPlayer player = playLoop(activity, "Ballad_02");
            for (int i = 0; i < items.length; i++) {
                tap(activity, R.id.button_playback_speed);
                // Each pick goes through the speed button, then the speed or pitch submenu.
                TestApp.pick(i < 5 ? "Playback speed" : "Playback pitch");
                TestApp.pick(items[i]);
                PlaybackParams params = player.getPlaybackParams();
                // Exact match, since the shadow returns the params object the app last set.
                assertEquals(items[i], values[i], i < 5 ? params.getSpeed() : params.getPitch(), 0);
            }
            tap(activity, R.id.button_stop);
        }
    }

    @Test
    public void reverbPresetGoesOnThePlayingTrackAndASecondTapSwitchesItOff() {
        for (Class<? extends Activity> screen : SCREENS) {
            Activity activity = open(screen);
            tap(activity, R.id.button_reverb);
            // With nothing playing, the reverb button only shows a toast.
            assertEquals(app.getString(R.string.this_feature), ShadowToast.getTextOfLatestToast());

            MediaPlayer player = playLoop(activity, "Dance_01");
            tap(activity, R.id.button_reverb);
            assertEquals(Arrays.asList("None", "Small room", "Medium room", "Large room", "Medium hall",
                    "Large hall", "Plate"), TestApp.menu());
            // the effect's id comes from native code (0 here): give it one so that its attachment shows
            PresetReverb reverb = ReflectionHelpers.getField(activity, "reverb");
            ReflectionHelpers.setField(reverb, "mId", 7);
            TestApp.pick("Large hall");
            assertEquals(PresetReverb.PRESET_LARGEHALL, reverb.getPreset());
            // The player's aux effect must be the reverb's id, 7 here.
            assertEquals(reverb.getId(), shadowOf(player).getAuxEffect());
            assertTrue(reverb.getEnabled());
            // A second tap while the effect is on switches it off.
            tap(activity, R.id.button_reverb);
            assertFalse(reverb.getEnabled());
            tap(activity, R.id.button_stop);
        }
    }
}

/*
 * Checks recording on every screen in PlayerTest.SCREENS against one media store provider
 * registered under the "media" authority. On each screen a record tap made right after opening
 * only shows a not-ready toast. A later tap asks for the audio permission, and once that is
 * granted, record taps step through start, pause, resume and pause before stop ends the take. The
 * provider must then hold one more row than before, titled with a stamp that falls between the
 * times read around the take, and the same title must be listed under My records in the playlist
 * menu. The takes count runs across screens because the store is shared by the whole loop.
 */
package me.talnebex.drumpadslitefree;

import static me.talnebex.drumpadslitefree.PlayerTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.provider.MediaStore;

import com.android.providers.media.MediaStoreProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Recording on both pad screens: a take into the media store, named by the time it starts. */
@RunWith(RobolectricTestRunner.class)
public class RecordTest {

    @Test
    public void recordPauseResumeStopGiveOneTakeThatShowsUnderMyRecords() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MediaStoreProvider store = Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // The pattern gives 14 digits with the most significant field first, so comparing two
        // stamps as strings orders them by time, which the range check on the title relies on.
        SimpleDateFormat stamp = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
        int takes = 0;
        for (Class<? extends Activity> screen : PlayerTest.SCREENS) {
            Activity activity = PlayerTest.open(screen);
            // The last permission request is kept so the test can tell whether a later tap made a
            // new one.
            PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
            tap(activity, R.id.button_record);
            assertEquals("Recording Not Ready, Try Again Later", ShadowToast.getTextOfLatestToast());
            // The same request object means the early tap asked for no permission at all.
            assertSame(asked, shadowOf(activity).getLastRequestedPermission());

            // Waiting 1.1 s lets the next tap get past the not-ready toast and on to the
            // permission request.
            Thread.sleep(1100);
            tap(activity, R.id.button_record);
            PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
            assertNotSame(asked, request);
            assertEquals(Manifest.permission.RECORD_AUDIO, request.requestedPermissions[0]);
            // The request is answered as granted with the activity's own request code, so its
            // permission callback runs as if the user allowed it.
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                    new int[] {PackageManager.PERMISSION_GRANTED});

            // Stamps carry whole seconds only, so the take's stamp may equal start or end, and the
            // range check below is inclusive on both sides.
            String start = stamp.format(new Date());
            // Stop ends the take while it is paused
            String[] toasts = {"Recording Started", "Recording Paused", "Recording Resumed", "Recording Paused"};
            for (String toast : toasts) {
                tap(activity, R.id.button_record);
                assertEquals(toast, ShadowToast.getTextOfLatestToast());
            }
            tap(activity, R.id.button_stop);
            assertEquals("Recording Stopped", ShadowToast.getTextOfLatestToast());
            String end = stamp.format(new Date());

            Cursor rows = store.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[] {
                    MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.RELATIVE_PATH}, null, null, null);
            // Pre-increment: each screen adds exactly one row, so the first screen expects 1 row
            // and the second 2.
            assertEquals(++takes, rows.getCount());
            rows.moveToLast();
            String title = rows.getString(0);
            assertTrue(title, title.matches("DrumPads_\\d{14}\\.aac"));
            // Characters 9 to 23 are the 14 digits after the 9-character "DrumPads_" prefix.
            String taken = title.substring(9, 23);
            assertTrue(title, taken.compareTo(start) >= 0 && taken.compareTo(end) <= 0);
            assertEquals("Music/myRecords/", rows.getString(1));
            rows.close();

            // The playlist button opens a popup, "My records" is picked in it, and the check reads
            // the titles of the popup shown after that pick.
            tap(activity, R.id.button_playlist);
            TestApp.pick("My records");
            assertTrue(TestApp.menu().contains(title));
        }
    }
}

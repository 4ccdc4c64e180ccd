/*
 * Plays drum samples from a SoundPool when pads are touched, plays a backing track through a
 * MediaPlayer, records takes with a MediaRecorder, and routes kit and layout changes through
 * interstitial ads. onCreate picks the pad layout from the layout variant held by myApp, sets the
 * resource ids of the kit number held there, loads them into the pool and wires each pad's touch
 * listener; the pad handlers share padVolume, startTouchX and swipeState. A playlist pick sets
 * currentPlaylist, playlistIndex and selectedTrackName and calls startPlaying, which prepares the
 * player asynchronously; onTrackPrepared then starts a background loop that posts the position
 * every 200 ms to progressHandler, which draws it on the main thread. Kit and layout picks call
 * showInterstitialThenExit, which tries the MAX, Vungle, IronSource and StartApp interstitials in
 * turn and ends in exitToMenu, either from an ad's closed callback or directly.
 */
package me.talnebex.drumpadslitefree;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.media.PlaybackParams;
import android.media.SoundPool;
import android.media.audiofx.PresetReverb;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPopupHelper;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.WindowInsetsCompat;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.sdk.AppLovinSdkUtils;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.safedk.android.utils.Logger;
import com.startapp.sdk.ads.banner.Banner;
import com.startapp.sdk.ads.banner.BannerListener;
import com.startapp.sdk.adsbase.Ad;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.adlisteners.AdDisplayListener;
import com.startapp.sdk.adsbase.adlisteners.AdEventListener;
import com.vungle.warren.LoadAdCallback;
import com.vungle.warren.PlayAdCallback;
import com.vungle.warren.Vungle;
import com.vungle.warren.error.VungleException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class DrumPadsActivity extends AppCompatActivity {

    // sample ids returned by the sound pool
    private int kickSound;
    private int snareSound;
    private int rimshotSound;
    private int snareRollSound;
    private int closedHatSound;
    private int openHatSound;
    private int hatPedalSound;
    private int crashSound;
    private int crashBellSound;
    private int splashSound;
    private int hiTomSound;
    private int hiTomRollSound;
    private int hiMidTomSound;
    private int hiMidTomRollSound;
    private int midTomSound;
    private int midTomRollSound;
    private int lowFloorTomSound;
    private int lowFloorTomRollSound;
    private int rideBellSound;
    private int rideTipSound;
    private int rideCrashSound;
    private int chinaSound;
    private int chinaBellSound;
    private int chimesSound;
    private int revCymbalSound;
    private int clapperSound;
    private int rimSound;
    private int stickSound;
    private int cowbellSound;

    // stream ids of the playing samples
    private int kickStream;
    private int snareStream;
    private int rimshotStream;
    private int openHatStream;
    private int crashStream;
    private int stickStream;
    private int hiTomStream;
    private int hiMidTomStream;
    private int midTomStream;
    private int lowTomStream;
    private int rideTopStream;
    private int rideEdgeStream;
    private int chinaStream;
    private int closedHatStream;
    private int chimesStream;
    private int clapperStream;
    private int revCymbalStream;
    private int snareRimStream;
    private int cowbellStream;
    private int hatPedalStream;
    private int splashStream;

    // These resource IDs will be used to reference audio samples
    private int kickResId;
    private int closedHatResId;
    private int openHatResId;
    private int hatPedalResId;
    private int snareResId;
    private int rimshotResId;
    private int snareRollRes;
    private int crashRes;
    private int rideTipRes;
    private int crashBellRes;
    private int splashRes;
    private int hiTomRes;
    private int hiTomRollRes;
    private int hiMidTomRes;
    private int hiMidTomRollRes;
    private int midTomRes;
    private int midTomRollRes;
    private int lowFloorTomRes;
    private int lowFloorTomRollRes;
    private int rideBellRes;
    private int rideCrashRes;
    private int chinaRes;
    private int chinaBellRes;
    private int chimesRes;
    private int clapperRes;
    private int revCymbalRes;
    private int rimRes;
    private int stickRes;
    private int cowbellRes;

    /**
     * Shared by every pad with a swipe roll: 0 or 1 lets the next far enough ACTION_MOVE play the
     * roll, 2 blocks further rolls until ACTION_UP sets it back to 1. Because one field serves all
     * those pads, a gesture on one roll pad sees the state left by another.
     */
    private int swipeState;
    /**
     * X of the last ACTION_DOWN on a roll pad, in that pad view's own pixel coordinates; later
     * ACTION_MOVE events compare their X against it to detect a swipe.
     */
    private float startTouchX;
    /**
     * X of the latest ACTION_MOVE on a roll pad, compared with startTouchX.
     */
    private float touchX;
    /**
     * Exit route read by exitToMenu: the 5-piece and 6-piece layout pickers set 1 (relaunch this
     * screen), select5pcSet4 sets 2 and selectBasicKit sets 3 (open BasicActivity); it stays 0
     * when only the kit menu is used.
     */
    private int kitMode;
    /**
     * Holds the loaded kit samples; built in onCreate with room for 12 simultaneous streams, then
     * released and nulled in onDestroy, so the pad handlers rely on it existing between those two
     * calls.
     */
    SoundPool soundPool;

    private ToggleButton touchToggle;
    private Button bassHeadButton;
    private Button snareHeadButton;
    private Button rimshotButton;
    private Button openHatButton;
    private Button closedHatButton;
    private Button hatPedalButton;
    private Button chimesButton;
    private Button hiTomButton;
    private Button hiMidTomButton;
    private Button lowMidTomButton;
    private Button midTomButton;
    private Button lowTomButton;
    private Button crashButton;
    private Button rideTopButton;
    private Button chinaButton;
    private Button stickButton;
    private Button clapperButton;
    private Button revCymbalButton;
    private Button snareRimButton;
    private Button cowbellButton;
    private Button rideEdgeButton;
    private Button splashButton;
    private Button kitsButton;
    private Button playbackSpeedButton;
    private Button reverbButton;
    //controls for playback
    private Button stopButton;
    private Button recordButton;
    private Button playButton;
    private Button loopButton;
    private Button menuButton;
    //declare menu items
    private Button webPlaylistButton;
    private Button playlistButton;
    private Button volumeButton;

    /**
     * Left and right volume passed to every pad play, 0.0 to 1.0. With touchMode 1 the pads other
     * than crash, china and ride edge overwrite it on each ACTION_DOWN; the volume dialog's pad
     * slider sets it to progress / 100; the crash, china and ride edge pads just read whatever
     * value it last held.
     */
    private float padVolume = 1.0f;
    private final int initialStreamId = 0;
    private final int initialLoopId = 0;
    private final float initialRate = 1.0f;
    /**
     * 1 makes pads derive padVolume from touch pressure, 0 leaves padVolume at its last value;
     * switched by onTouchButtonClicked.
     */
    private int touchMode = 1;  //  default is volume sensitive
    /**
     * Player volume 0.0 to 1.0, applied to each new MediaPlayer in startPlaying and changed live
     * by the media slider in showVolumeDialog.
     */
    private float mediaVolume = 1.0f;
    //name of currently playing track
    private String selectedTrackName = null;
    //tracks whether we're playing
    private boolean isPlaying;
    /**
     * Set by onKitMenuSelected; with kitMode still 0 it makes exitToMenu relaunch this screen
     * instead of opening BasicActivity.
     */
    private boolean kitSelectionMade;
    private boolean isRecording;
    private boolean recordingPaused;
    /**
     * Read when a new MediaPlayer is built: true sets native looping and skips the completion
     * listener, false attaches onTrackCompletion so the playlist advances. onCreate starts it as
     * true.
     */
    private boolean looping;
    //current position in track
    private int playbackPosition;
    private SeekBar playbackSeekBar;
    private SeekBar mediaSeekBar;
    private SeekBar keyboardSeekBar;
    private int mediaSeekProgress = 0;
    private int keyboardSeekProgress = 0;
    private TextView elapsedTimeLabel;
    private TextView totalTimeLabel;
    private TextView nowPlayingLabel;
    //track number being played
    private int playlistIndex;
    private String nowPlayingName;
    //track duration in milliseconds
    private int trackDuration;
    /**
     * Device API level, read once and compared against Build.VERSION_CODES to pick the storage,
     * recording and playback paths.
     */
    private final int sdkVersion = Build.VERSION.SDK_INT;
    /**
     * Recording gate: 0 until the one-second timer from onCreate sets it to 1, and set back to 0
     * by a failed recorder prepare.
     */
    private int recordReady = 0;
    int selectedGroupId;
    private File currentFile;
    private File myRecordsDir;
    /**
     * List that playlistIndex points into. startPlaying compares it by reference (==) with
     * recordNames, drumLoopPlaylist and webPlaylist to decide how to build the track URI, so it
     * has to hold one of those list objects, not a copy. When it holds musicTitles or recordTitles
     * none of those match and the media store id is used instead.
     */
    private ArrayList<String> currentPlaylist;
    private ArrayList<String> musicNames;
    private ArrayList<String> webPlaylist;
    private ArrayList<String> drumLoopPlaylist;
    /**
     * Decides which playlist button startPlaying highlights: webPlaylist highlights the web
     * button, any other list the local playlist button.
     */
    private ArrayList<String> playlistSource;
    public String currentSongUri;
    private File[] myRecordFiles;
    /**
     * File names from myRecordsDir in reverse listing order, used as the recordings playlist up to
     * API 28.
     */
    private ArrayList<String> recordNames;
    /**
     * Filled by loadSongList in step with musicIds: musicTitles.get(i) is the menu text and
     * musicIds.get(i) is the media store _ID of that same row, so both must be cleared and
     * appended together.
     */
    private ArrayList<String> musicTitles;
    private ArrayList<Integer> musicIds;
    /**
     * Same pairing as musicTitles and musicIds, for rows whose title contains "DrumPads_", the
     * takes recorded above API 28.
     */
    private ArrayList<String> recordTitles;
    private ArrayList<Integer> recordIds;
    private int songId;
    private String songTitle = null;
    private String musicDirPath;
    private int selectedIndex;
    /**
     * Media store _ID passed to ContentUris.withAppendedId in startPlaying whenever
     * musicListLoaded or myRecordsLoaded is set.
     */
    private long selectedSongId;
    //track playlist type
    private boolean musicListLoaded = false;
    // get system language as a default string
    private String deviceLanguage;
    // check for internet connectivity
    private boolean internetConnected;
    WindowInsetsController insetsController;
    //Layout items
    RelativeLayout bottomBannerContainer;
    RelativeLayout topBannerContainer;
    /**
     * Ready flags set by the ad load callbacks; showInterstitialThenExit reads them to choose
     * which network to show.
     */
    boolean ironSourceReady;
    boolean startAppReady;
    StartAppAd startAppInterstitial;
    boolean vungleReady;
    public MaxInterstitialAd maxInterstitial;
    private int adRetryCount;
    /**
     * Set true by the MAX onAdLoaded and false by onAdLoadFailed; the first choice in
     * showInterstitialThenExit.
     */
    boolean interstitialReady;
    MaxAdViewAdListener topBannerListener;
    MaxAdView topBannerView;
    MaxAdViewAdListener bottomBannerListener;
    MaxAdView bottomBannerView;
    Banner startAppBanner = null;
    //tracks whether we're paused
    boolean playbackPaused;
    /**
     * Starts false, so onCreate requests RECORD_AUDIO on every creation;
     * onRequestPermissionsResult sets it from the answer to request code 200.
     */
    private boolean recordPermissionGranted = false;
    private final String[] recordPermissions = {Manifest.permission.RECORD_AUDIO};
    /**
     * Request code for READ_EXTERNAL_STORAGE, matched in onRequestPermissionsResult.
     */
    final int storagePermissionRequestCode = 44;
    // set up menu
    private PopupMenu popupMenu;
    /**
     * Counterpart of musicListLoaded for recordings found in the media store; set by loadSongList
     * and setMyRecordsPlaylist, cleared by the other pickers.
     */
    boolean myRecordsLoaded;
    String songArtist;
    //playback parameters
    float playbackSpeed = 1.0f;
    float playbackPitch = 1.0f;
    PlaybackParams playbackParams;
    // used to send playback information to the seek bar
    private final Handler progressHandler = new Handler(new ProgressHandler());
    /**
     * Current reverb effect; createReverb releases the old one before building the next.
     */
    private PresetReverb reverb;
    /**
     * Set once the reverb menu has been opened; after that startPlaying rebuilds and reattaches
     * the reverb on each call, and a reverb button tap reapplies the last type without the menu.
     */
    private boolean reverbMenuOpened;
    /**
     * Whether the reverb is switched on; the reverb button toggles it while a track plays.
     */
    private boolean reverbEnabled;
    /**
     * Preset name matched case-sensitively by setReverbPreset; onCreate starts it as lowercase
     * "none", which matches no case there.
     */
    private String reverbType;

    /**
     * Maps the popup item's group id, set in setDrumkits, to a kit loader; the group id equals the
     * kit number that loader stores through setSoundKit. Power, Electronic, Hit, Brush and Analog
     * need a connection and show a toast instead when offline. Whichever branch ran, the pick is
     * marked and the ad-then-exit path starts, so exitToMenu later relaunches this screen with the
     * stored kit.
     */
    private boolean onKitMenuSelected(MenuItem item) {
        if (item.getGroupId() == 0){
            selectStandardKit();
        }
        else if (item.getGroupId() == 1){
            selectStudioKit();
        }
        else if (item.getGroupId() == 2){
            if (internetConnected) {
                selectPowerKit();
            } else
                Toast.makeText(this, R.string.no_internet, Toast.LENGTH_LONG).show();
        }
        else if (item.getGroupId() == 3){
            if (internetConnected) {
                selectElectronicKit();
            } else
                Toast.makeText(this, R.string.no_internet, Toast.LENGTH_LONG).show();
        }
        else if (item.getGroupId() == 4){
            if (internetConnected){
                selectHitKit();
            } else
                Toast.makeText(this, R.string.no_internet, Toast.LENGTH_LONG).show();
        }
        else if (item.getGroupId() == 5){
            selectJazzKit();
        }

        else if (item.getGroupId() == 6){
            if (internetConnected){
                selectBrushKit();
            }
            else
                Toast.makeText(this, R.string.no_internet, Toast.LENGTH_LONG).show();

        }
        else if (item.getGroupId() == 7) {
            if (internetConnected) {
                selectAnalogKit();
            }
            else
                Toast.makeText(this, R.string.no_internet, Toast.LENGTH_LONG).show();

        }
        // Set even when an offline kit was refused, so the relaunch still happens, with the
        // previously stored kit.
        kitSelectionMade = true;
        showInterstitialThenExit();
        return false;
    }

    /**
     * With a playing player, a new thread runs updateProgressLoop until isPlaying goes false or
     * the player is dropped; otherwise a single message with position 0 resets the bar and the
     * elapsed label.
     */
    private void startProgressUpdates() {
        //Start updating the seek bar progress with handler
        if(mediaPlayer != null && isPlaying){
            Thread backgroundThread = new Thread(this::updateProgressLoop);
            backgroundThread.start();
        } else{
            // Message.what doubles as the payload here; 0 shows as "0:00".
            Message msg = new Message();
            msg.what = 0;
            progressHandler.sendMessage(msg);
        }
    }

    /**
     * Resolves the chosen menu title back to its media store id: indexOf on musicTitles gives the
     * row and the parallel musicIds gives the id. With two identical "title - artist" entries
     * indexOf returns the first, so both items play the first row.
     */
    private boolean onMusicItemSelected(MenuItem item) {
        selectedTrackName = (String) item.getTitle();
        selectedIndex = musicTitles.indexOf(selectedTrackName);
        selectedSongId = musicIds.get(selectedIndex);
        System.out.println("Selected File: " + selectedTrackName);
        // musicNames is not webPlaylist, so startPlaying highlights the local playlist button.
        playlistSource = musicNames;
        playlistIndex = musicTitles.indexOf(selectedTrackName);
        // currentPlaylist is now musicTitles, which matches none of the reference checks in
        // startPlaying, so the track plays from its content URI.
        currentPlaylist = musicTitles;
        Log.d("SONG", "SONG ID: " + selectedSongId);
        startPlaying();
        return false;
    }

    /**
     * Above API 28 a recording is a media store row found by title in recordTitles; up to API 28
     * it is a file named in recordNames, which makes startPlaying build a path under myRecordsDir.
     */
    private boolean onRecordItemSelected(MenuItem item) {
        if (sdkVersion > Build.VERSION_CODES.P) {
            selectedTrackName = (String) item.getTitle();
            selectedIndex = recordTitles.indexOf(selectedTrackName);
            selectedSongId = recordIds.get(selectedIndex);
            System.out.println("Selected File: " + selectedTrackName);
            playlistSource = musicNames;
            playlistIndex = recordTitles.indexOf(selectedTrackName);
            currentPlaylist = recordTitles;
        } else {
            // On this path selectedSongId keeps its earlier value; it is not read, because
            // setMyRecordsPlaylist cleared both media store flags.
            selectedTrackName = (String) item.getTitle();
            selectedGroupId = item.getGroupId();
            playlistIndex = recordNames.indexOf(selectedTrackName);
            currentPlaylist = recordNames;
            currentFile = myRecordsDir;
        }
        System.out.println("Selected File: " + selectedTrackName);


        playlistSource = musicNames;

        Log.d("SONG", "SONG ID: " + selectedSongId);
        startPlaying();
        return false;
    }

    /**
     * Web tracks are picked by name; startPlaying turns the name into a streaming address, and
     * playlistSource makes the web button highlight.
     */
    private boolean onWebItemSelected(MenuItem item) {
        selectedTrackName = (String) item.getTitle();
        System.out.println("Selected File: " + selectedTrackName);
        currentPlaylist = webPlaylist;
        playlistSource = webPlaylist;
        playlistIndex = webPlaylist.indexOf(selectedTrackName);
        startPlaying();
        return false;
    }

    /**
     * Static helper whose signature matches DialogInterface.OnClickListener, so it can be passed
     * as a method reference to setPositiveButton.
     */
    private static void dismissDialog(DialogInterface dialog, int id) {
        dialog.dismiss();
    }

    /**
     * Prepared callback registered in startPlaying, run after prepareAsync finishes. A successful
     * start records the name, rewinds to 0, reads the duration, sets the seek bar maximum and
     * starts the progress loop; if the player did not start, the display is reset instead.
     */
    private void onTrackPrepared(MediaPlayer mediaPlayer) {
        mediaPlayer.start();
        if (mediaPlayer.isPlaying()) {
            isPlaying = true;
            playbackPaused = false;
            nowPlayingName = selectedTrackName;
            nowPlayingLabel.setText(nowPlayingName);
            // Rewinding right after start makes the reported position begin at zero before the
            // duration check below.
            mediaPlayer.seekTo(0);
            playbackPosition = mediaPlayer.getCurrentPosition();
            trackDuration = mediaPlayer.getDuration();
            setupSeekBarListener();

            // getDuration returns -1 when the length is unknown; position 0 is then not below it,
            // so no progress loop starts.
            if(playbackPosition < trackDuration){
                //Start updating the seek bar progress
                startProgressUpdates();
            }
            setupSeekBarListener();
        } else{
            resetProgressDisplay();
        }
    }

    /**
     * Info callback: a buffering start on a web track shows a toast, judged by reference
     * comparison with webPlaylist; returning true marks the info as handled.
     */
    private boolean onTrackInfo(MediaPlayer mediaPlayer, int what, int extra) {
        if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START && currentPlaylist == webPlaylist){
            Toast.makeText(getApplicationContext(), R.string.buffering_audio, Toast.LENGTH_LONG).show();
        }
        return true;
    }

    //playback controls
    private MediaPlayer mediaPlayer;
    // recording variables
    private MediaRecorder recorder;

    /**
     * Runs on its own thread, polling the player every 200 ms while isPlaying holds and sending
     * the position as msg.what; at 65,300 ms the handler shows 1:05. The loop ends by itself when
     * stopPlayback or a pause clears isPlaying.
     */
    private void updateProgressLoop() {
        //playback seekBar
        while(mediaPlayer != null && isPlaying){
            try {
                // The position is read on every pass, so the bar follows a looping track that
                // starts over.
                Message msg = new Message();
                //get current position
                if(mediaPlayer!=null) {
                    // The main thread can null the player between the loop test and this read,
                    // hence the second check; a skipped read still sends what = 0.
                    playbackPosition = mediaPlayer.getCurrentPosition();
                    msg.what = playbackPosition;
                }
                //send to handler
                progressHandler.sendMessage(msg);
                //sleep for a while
                Thread.sleep(200);
            } catch (InterruptedException e) {
                // An interrupt drops the player reference and clears isPlaying, which ends the
                // loop, then zeroes the display.
                mediaPlayer = null;
                isPlaying = false;
                resetProgressDisplay();
                Log.e("Playing", "getCurrentPosition() failed");
            }
        }
    }

    /**
     * Formats milliseconds as minutes:seconds, minutes uncapped and seconds zero-padded. Example:
     * 65,300 ms gives 65 s, 1 min and 5 s, so "1:05"; 3,723,000 ms gives "62:03"; 0 gives "0:00".
     */
    private String formatTime(int millis) {
        int secs = millis / 1000;
        int mins = secs / 60;
        secs = secs % 60;
        String formattedSecs = "" + secs;
        String res = mins + ":";
        // Pads single-digit seconds, so 7 s shows as "0:07" rather than "0:7".
        if(secs < 10) formattedSecs = "0" + formattedSecs;
        res += formattedSecs;
        return res;
    }

    /**
     * Click listener for the volume button, wired in onCreate only when the layout has that
     * button.
     */
    private void onVolumeClicked(View view) {
        showVolumeDialog();
    }

    /**
     * Shared pad pattern: on ACTION_DOWN with touchMode 1, a pressure under 0.02 becomes padVolume
     * = pressure × 20, so 0.01 plays at 0.2, while 0.02 or more plays at full 1.0; with touchMode
     * 0 the last padVolume is kept. Other actions fall through, and returning false lets the
     * button's own touch handling, such as its pressed state, still run.
     */
    private boolean onBassHeadTouch(View view, MotionEvent event) {
        // Get the power of the tap in float 0 to 1
        float tapPower = event.getPressure();
        // Start Switch Code
        // The ACTION_MASK is used to see what type of event is happening
        switch (event.getAction() & MotionEvent.ACTION_MASK) {

            // Masked with ACTION_MASK, a second finger on the same pad arrives as
            // ACTION_POINTER_DOWN and plays nothing; the first finger down triggers the hit.
            case MotionEvent.ACTION_DOWN:
                if (touchMode == 1){
                    if (tapPower < .02f) {
                        // this boosts the range to 0 to .4f
                        padVolume = tapPower * 20;

                    } else {
                        // the soft hit volume is so low, give it a boost
                        padVolume = 1.0f;
                    }
                }
                // play the sample at left, top, right or bottom volume,
                kickStream = soundPool.play(kickSound, padVolume, padVolume, 0, 0, 1.0f);

                break;

        } // End Touch Listener Switch Code
        return false;
    }

    /**
     * Hi-hat pedal: plays the pedal sample with the pressure rule, then stops the open hat stream
     * so a ringing open hat is cut, the same choke the closed hat pad applies.
     */
    private boolean onHatPedalTouch(View view, MotionEvent event) {
        // Start Switch Code
        // The ACTION_MASK is used to see what type of event is happening
        float tapPower = event.getPressure();
        switch (event.getAction() & MotionEvent.ACTION_MASK) {

            case MotionEvent.ACTION_DOWN:

                if (touchMode == 1){
                    if (tapPower < .02f) {
                        // this boosts the range to 0 to .4f
                        padVolume = tapPower * 20;

                    } else {
                        // the soft hit volume is so low, give it a boost
                        padVolume = 1.0f;
                    }
                }
                // play the sample at left, top, right or bottom volume,
                hatPedalStream = soundPool.play(hatPedalSound, padVolume, padVolume, 0, 0, 1.0f);
                // SoundPool.stop has no effect on a stream id that has finished or was never set,
                // so this runs harmlessly when no open hat is ringing.
                soundPool.stop(openHatStream);
                break;


        } // End Touch Listener Switch Code
        return false;
    }

    /**
     * Crash pad: it has no pressure-to-volume step, so it plays at the current padVolume. A light
     * touch under 0.03 pressure picks the bell sample, anything heavier the full crash; 0.01 plays
     * the bell, 0.5 the crash. The stream id is kept so the hold button can stop it.
     */
    private boolean onCrashTouch(Button crashHoldButton, View view, MotionEvent event) {
        // Get the power of the tap in float 0 to 1
        float tapPower = event.getPressure();
        // Start Switch Code
        // The ACTION_MASK is used to see what type of event is happening
        crashHoldButton.setEnabled(true);
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // play the sample at left, top, right or bottom volume,
                // the lighter the hit, the softer sample to pick from
                if (tapPower < .03f) {
                    crashStream = soundPool.play(crashBellSound, padVolume, padVolume, 0, 0, 1.0f);
                } else
                    crashStream = soundPool.play(crashSound, padVolume, padVolume, 0, 0, 1.0f);
                break;


        } // End Touch Listener Switch Code
        return false;
    }

    /**
     * kitMode 1, set by the 5pc and 6pc layout pickers, or a kit change from onKitMenuSelected
     * while no layout was picked relaunches this activity with its own intent, and onCreate then
     * reads the new layout variant from myApp. kitMode 2 and 3 open BasicActivity. Calling
     * finish() keeps the old instance off the back stack.
     */
    private void exitToMenu() {
        // && binds tighter than ||, so this reads kitMode == 1 || (kitMode == 0 &&
        // kitSelectionMade); kitMode 0 without a kit pick falls to the else branch as well.
        if (kitMode == 1 || kitMode == 0 && kitSelectionMade) {
            finish();
            // getIntent relaunches with the same intent that started this screen; the new instance
            // reads the changed variant and kit from myApp.
            safedkStartActivity(this, getIntent());
        }
        else {
            finish();
            Intent intent = new Intent(DrumPadsActivity.this, BasicActivity.class);
            safedkStartActivity(this, intent);
        }
        // The slide animation applies to the transition just started by startActivity and finish
        // above.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * Hold button for the crash: stops the stream recorded by the last crash touch.
     */
    private void onCrashClick(View view) {
        soundPool.stop(crashStream);
    }

    /**
     * Advances to the next track with wrap-around, but only while a track is playing; a paused or
     * stopped player ignores the skip. With 14 drum loops, index 5 becomes 6, index 13 wraps to 0,
     * and index -1 from a failed lookup also resets to 0.
     */
    private void playNextTrack() {
        Log.d("LISTUSED", "MusiclistUsed = " + musicListLoaded);
        Log.d("LISTUSED", "myRecordsListUsed = " + myRecordsLoaded);
        System.out.println("Start of PlayNext Method");
        if (isPlaying){
            // Stopping first clears isPlaying, so the delayed startPlaying builds a new player
            // instead of pausing the old one.
            stopPlayback();
            if(currentPlaylist != null && currentPlaylist.size() > 0){
                if(playlistIndex < currentPlaylist.size() - 1 && playlistIndex >= 0){
                    playlistIndex++;
                } else{
                    playlistIndex = 0;
                }
                selectedTrackName = currentPlaylist.get(playlistIndex);
                // For media store lists the id must follow the new title, since startPlaying plays
                // those by id; drum loops, web tracks and file recordings play by name instead.
                if (musicListLoaded) {
                    selectedIndex = musicTitles.indexOf(selectedTrackName);
                    selectedSongId = musicIds.get(selectedIndex);
                } else if (myRecordsLoaded) {
                    selectedIndex = recordTitles.indexOf(selectedTrackName);
                    selectedSongId = recordIds.get(selectedIndex);
                }
                // startPlaying runs one second later on the looper of the calling thread.
                new Handler().postDelayed(this::startPlaying, 1000);
            }
        }
    }

    /**
     * Splash pad: same pressure-to-volume rule as the kick pad, one sample, no choke.
     */
    private boolean onSplashTouch(View view, MotionEvent event) {
        // Get the power of the tap in float 0 to 1
        float tapPower = event.getPressure();
        // Start Switch Code
        // The ACTION_MASK is used to see what type of event is happening
        switch (event.getAction() & MotionEvent.ACTION_MASK) {

            case MotionEvent.ACTION_DOWN:
                if (touchMode == 1){
                    if (tapPower < .02f) {
                        // this boosts the range to 0 to .4f
                        padVolume = tapPower * 20;

                    } else {
                        // the soft hit volume is so low, give it a boost
                        padVolume = 1.0f;
                    }
                }
                // play the sample at left, top, right or bottom volume,
                splashStream = soundPool.play(splashSound, padVolume, padVolume, 0, 0, 1.0f);
                break;
        } // End Touch Listener Switch Code
        return false;
    }

    /**
     * Hi tom with swipe roll: ACTION_DOWN plays the hit and records X; once a move drifts more
     * than 50 pixels either way from that X, the roll plays once and swipeState blocks further
     * rolls until ACTION_UP. Example: down at x = 100, move to x = 160 gives |100 - 160| = 60 >
     * 50, so the roll starts; a later move to 200 plays nothing more.
     */
    private boolean onHiTomTouch(View view, MotionEvent event) {
        // Get the power of the tap in float 0 to 1
        float tapPower = event.getPressure();

        // Start Switch Code
        // The ACTION_MASK is used to see what type of event is happening
        switch (event.getAction() & MotionEvent.ACTION_MASK) {

            case MotionEvent.ACTION_DOWN:
                if (touchMode == 1){
                    if (tapPower < .02f) {
                        // this boosts the range to 0 to .4f
                        padVolume = tapPower * 20;

                    } else {
                        // the soft hit volume is so low, give it a boost
                        padVolume = 1.0f;
                    }
                }
                //track where the touch started
                startTouchX = event.getX();
                // play the sample at left, top, right or bottom volume,
                hiTomStream = soundPool.play(hiTomSound, padVolume, padVolume, 0, 0, 1.0f);
                break;
            // The roll starts on top of the hit; the hit stream is not stopped, its id in
            // hiTomStream is just replaced.
            case MotionEvent.ACTION_MOVE:
                touchX = event.getX();
                // play the drum roll track once the finger has moved far enough
                if (Math.abs(startTouchX - touchX) > 50) {
                    //check we're not already playing the drum roll
                    if (swipeState < 2) {
                        //play hi tom roll
                        hiTomStream = soundPool.play(hiTomRollSound, padVolume, padVolume, 0, 0, 1.0f);
                        //update swipe state
                        swipeState = 2;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                //update swipe state
                swipeState = 1;
                break;
        } // End Touch Listener Switch Code
        return false;
    }

    /**
     * Attaches onTrackCompletion when looping is off; a looping player restarts by itself without
     * completing, so the playlist stays on that track.
     */
    private void setCompletionListener() {
        //check for looping
        if (!looping ) {
            mediaPlayer.setOnCompletionListener(this::onTrackCompletion);
        }

    }

    /**
     * Hi-mid tom: same hit and swipe-roll logic as the hi tom with its own samples; the roll's
     * stream id goes into midTomStream.
     */
    private boolean onHiMidTomTouch(View view, MotionEvent event) {
        // Get the power of the tap in float 0 to 1
        float tapPower = event.getPressure();

        // Start Switch Code
        // The ACTION_MASK is used to see what type of event is happening
        switch (event.getAction() & MotionEvent.ACTION_MASK) {

            case MotionEvent.ACTION_DOWN:
                if (touchMode == 1){
                    if (tapPower < .02f) {
                        // this boosts the range to 0 to .4f
                        padVolume = tapPower * 20;

                    } else {
                        // the soft hit volume is so low, give it a boost
                        padVolume = 1.0f;
                    }
                }
                //track where the touch started
                startTouchX = event.getX();
                // play the sample at left, top, right or bottom volume,
                hiMidTomStream = soundPool.play(hiMidTomSound, padVolume, padVolume, 0, 0, 1.0f);
                break;
            case MotionEvent.ACTION_MOVE:
                touchX = event.getX();
                // play the drum roll track once the finger has moved far enough
                if (Math.abs(startTouchX - touchX) > 50) {
                    //check we're not already playing the drum roll
                    if (swipeState < 2) {
                        //play hi mid tom roll
                        midTomStream = soundPool.play(hiMidTomRollSound, padVolume, padVolume, 0, 0, 1.0f);
                        //update swipe state
                        swipeState = 2;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                //update swipe state
                swipeState = 1;
                break;
        } // End Touch Listener Switch Code
        return false;
    }

    /**
     * The answer arrives later in onRequestPermissionsResult; this call returns at once.
     */
    private void requestStoragePermission() {
        // storagePermissionRequestCode is the code matched in onRequestPermissionsResult.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, storagePermissionRequestCode);
    }

    /**
     * Low-mid tom pad: plays the mid tom hit and roll samples, the same pair as onMidTomTouch,
     * with the swipe rule of the other toms.
     */
    private boolean onLowMidTomTouch(View view, MotionEvent event) {
        // Get the power of the tap in float 0 to 1
        float tapPower = event.getPressure();
        // Start Switch Code
        // The ACTION_MASK is used to see what type of event is happening
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                if (touchMode == 1){
                    if (tapPower < .02f) {
                        // this boosts the range to 0 to .4f
                        padVolume = tapPower * 20;

                    } else {
                        // the soft hit volume is so low, give it a boost
                        padVolume = 1.0f;
                    }
                }
                //track where the touch started
                startTouchX = event.getX();
                // play the sample at left, top, right or bottom volume,
                midTomStream = soundPool.play(midTomSound, padVolume, padVolume, 0, 0, 1.0f);
                break;
            case MotionEvent.ACTION_MOVE:
                touchX = event.getX();
                // play the drum roll track once the finger has moved far enough
                if (Math.abs(startTouchX - touchX) > 50) {
                    //check we're not already playing the drum roll
                    if (swipeState < 2) {
                        //play low mid tom roll
                        midTomStream = soundPool.play(midTomRollSound, padVolume, padVolume, 0, 0, 1.0f);


                        //update swipe state
                        swipeState = 2;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                //update swipe state
                swipeState = 1;
                break;
        } // End Touch Listener Switch Code
        return false;
    }

    /**
     * Request code 200 is the one onRequestPermissionsResult checks to set
     * recordPermissionGranted.
     */
    private void requestRecordPermission() {
        ActivityCompat.requestPermissions(this, recordPermissions, 200);
    }

    /**
     * Mid tom pad: hit with the pressure rule on ACTION_DOWN, roll once after a swipe of more than
     * 50 pixels, reset on ACTION_UP.
     */
    private boolean onMidTomTouch(View view, MotionEvent event) {
        // Get the power of the tap in float 0 to 1
        float tapPower = event.getPressure();
        // Start Switch Code
        // The ACTION_MASK is used to see what type of event is happening
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                if (touchMode == 1){
                    if (tapPower < .02f) {
                        // this boosts the range to 0 to .4f
                        padVolume = tapPower * 20;

                    } else {
                        // the soft hit volume is so low, give it a boost
                        padVolume = 1.0f;
                    }
                }
                startTouchX = event.getX();
                // play the sample at left, top, right or bottom volume,
                midTomStream = soundPool.play(midTomSound, padVolume, padVolume, 0, 0, 1.0f);
                break;
            case MotionEvent.ACTION_MOVE:
                touchX = event.getX();
                // play the drum roll track once the finger has moved far enough
                if (Math.abs(startTouchX - touchX) > 50) {
                    //check we're not already playing the drum roll
                    if (swipeState < 2) {

                        //play mid tom roll
                        midTomStream = soundPool.play(midTomRollSound, padVolume, padVolume, 0, 0, 1.0f);

                        //update swipe state
                        swipeState = 2;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                //update swipe state
                swipeState = 1;
                break;
        } // End Touch Listener Switch Code
        return false;
    }

    /**
     * Shows a non-cancelable dialog whose positive button opens Wi-Fi settings and whose negative
     * button just closes it, since AlertDialog buttons dismiss the dialog after their listener
     * runs.
     */
    public void showNoNetworkDialog() {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
        builder.setTitle(R.string.no_network)
                .setMessage(getString(R.string.connectinternet))
                .setCancelable(false)
                .setPositiveButton(this.getString(R.string.open_wifi_dialog), this::openWifiSettings)

                .setNegativeButton(this.getString(R.string.wifi_pulldown), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        doNothing();
                    }

                    private void doNothing() {
                    }
                });
        Dialog alertDialog = builder.create();
        // Showing a dialog for a finishing activity can throw BadTokenException, so the dialog is
        // skipped then.
        if (!isFinishing()){
            alertDialog.show();
        }
    }

    /**
     * Low floor tom: same as the other roll pads, except that ACTION_CANCEL also resets swipeState
     * through the fall-through from ACTION_UP.
     */
    private boolean onLowTomTouch(View view, MotionEvent event) {
        // Get the power of the tap in float 0 to 1
        float tapPower = event.getPressure();
        // Start Switch Code
        // The ACTION_MASK is used to see what type of event is happening
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                if (touchMode == 1){
                    if (tapPower < .02f) {
                        // this boosts the range to 0 to .4f
                        padVolume = tapPower * 20;

                    } else {
                        // the soft hit volume is so low, give it a boost
                        padVolume = 1.0f;
                    }
                }
                startTouchX = event.getX();
                // play the sample at left, top, right or bottom volume,
                lowTomStream = soundPool.play(lowFloorTomSound, padVolume, padVolume, 0, 0, 1.0f);
                break;
            case MotionEvent.ACTION_MOVE:
                touchX = event.getX();
                // play the drum roll track once the finger has moved far enough
                if (Math.abs(startTouchX - touchX) > 50) {
                    //check we're not already playing the drum roll
                    if (swipeState < 2) {
                        //play low floor tom roll
                        lowTomStream = soundPool.play(lowFloorTomRollSound, padVolume, padVolume, 0, 0, 1.0f);
                        //update swipe state
                        swipeState = 2;
                    }
                }
                break;
            // No break here: ACTION_UP falls into the ACTION_CANCEL case.
            case MotionEvent.ACTION_UP:

            case MotionEvent.ACTION_CANCEL:
                //update swipe state
                swipeState = 1;
                break;
        } // End Touch Listener Switch Code
        return false;
    }


    /**
     * Sends position 0 to the handler, clearing the bar and showing 0:00, but only when nothing is
     * playing, so a running loop's next update is not contradicted. It is also called from the
     * progress thread; Handler.sendMessage accepts messages from any thread.
     */
    private void resetProgressDisplay(){
        //Reset the progress display
        if(mediaPlayer == null || !isPlaying){
            Message msg = new Message();
            msg.what = 0;
            progressHandler.sendMessage(msg);
        }
    }

    /**
     * Ride top pad: plays the ride bell sample at the pressure-derived volume.
     */
    private boolean onRideTopTouch(View view, MotionEvent event) {
        // Get the power of the tap in float 0 to 1
        float tapPower = event.getPressure();

        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                if (touchMode == 1){
                    if (tapPower < .02f){
                        // this boosts the range to 0 to .4f
                        padVolume = tapPower * 20;

                    } else {
                        // the soft hit volume is so low, give it a boost
                        padVolume = 1.0f;
                    }
                }
                rideTopStream = soundPool.play(rideBellSound, padVolume, padVolume, 0, 0, 1.0f);
                break;

        } // End Touch Listener Switch Code
        return false;
    }

    /**
     * Fills the resource id fields for the Analog kit; nothing plays until loadKitSounds turns
     * them into pool ids. hatPedalResId is left untouched, so the pedal keeps the sample set
     * earlier by the Studio or Standard setter.
     */
    public void setAnalogKitSounds() {
        // Kit 7
        kickResId = R.raw.an_kick1;
        snareResId = R.raw.an_snare1;
        rimshotResId = R.raw.an_rimshot;
        snareRollRes = R.raw.common_snareroll;
        closedHatResId = R.raw.common_closedhat;
        openHatResId = R.raw.an_openhat;
        crashRes = R.raw.common_crash_a1;
        crashBellRes = R.raw.common_crash_a1_bell;
        splashRes = R.raw.common_splash;
        hiTomRes = R.raw.an_hitom;
        hiTomRollRes = R.raw.an_hitomroll;
        hiMidTomRes = R.raw.an_himidtom;
        hiMidTomRollRes = R.raw.an_himidtomroll;
        midTomRes = R.raw.an_midtom;
        midTomRollRes = R.raw.an_midtom;
        lowFloorTomRes = R.raw.an_lowfloortom;
        lowFloorTomRollRes = R.raw.an_lowfloortomroll;
        stickRes = R.raw.common_stick;
        rimRes = R.raw.common_rim;
        rideBellRes = R.raw.common_ridebell1;
        rideCrashRes = R.raw.an_ridecrash;
        rideTipRes = R.raw.common_ridetip;
        chinaRes = R.raw.common_china;
        chinaBellRes = R.raw.common_chinabell;
        chimesRes = R.raw.common_chimes;
        clapperRes = R.raw.common_clapper;
        revCymbalRes = R.raw.common_revcymbal;
        cowbellRes = R.raw.common_cowbell;
        rideTipRes = R.raw.common_ridetip;
    }

    /**
     * Brush kit resource ids; like the other setters apart from Studio and Standard, it leaves
     * hatPedalResId unchanged.
     */
    public void setBrushKitSounds() {
        // Kit 6
        kickResId = R.raw.brush_kick1;
        snareResId = R.raw.brush_snare1;
        rimshotResId = R.raw.brush_rimshot;
        snareRollRes = R.raw.common_snareroll;
        closedHatResId = R.raw.brush_closedhat;
        openHatResId = R.raw.brush_openhat;
        crashRes = R.raw.brush_crash_a;
        crashBellRes = R.raw.brush_crash_b_tip;
        splashRes = R.raw.common_splash;
        hiTomRes = R.raw.brush_hitom;
        hiTomRollRes = R.raw.brush_hitom;
        hiMidTomRes = R.raw.brush_himidtom;
        hiMidTomRollRes = R.raw.brush_himidtomroll;
        midTomRes = R.raw.brush_midtom;
        midTomRollRes = R.raw.brush_midtom;
        lowFloorTomRes = R.raw.brush_lowfloortom;
        lowFloorTomRollRes = R.raw.brush_lowfloortomroll;
        stickRes = R.raw.common_stick;
        rimRes = R.raw.common_rim;
        rideBellRes = R.raw.brush_ridebell;
        rideCrashRes = R.raw.brush_ridecrash;
        rideTipRes = R.raw.common_ridetip;
        chinaRes = R.raw.common_china;
        chinaBellRes = R.raw.common_chinabell;
        chimesRes = R.raw.common_chimes;
        clapperRes = R.raw.common_clapper;
        revCymbalRes = R.raw.common_revcymbal;
        cowbellRes = R.raw.common_cowbell;
        rideTipRes = R.raw.common_ridetip;
    }

    /**
     * Ride edge: picks a sample from pressure alone at the current padVolume. Pressure exactly 1.0
     * or under 0.04 plays the tip; from 0.04 up to just under 1.0 the second test holds, since
     * tapPitch is then above 1.0, and plays the crash; above 1.0 reaches the third test and also
     * plays the crash. Examples: 0.03 tip, 0.5 crash, 1.0 tip, 1.2 crash.
     */
    private boolean onRideEdgeTouch(View view, MotionEvent event) {
        // Get the power of the tap in float 0 to 1
        float tapPower = event.getPressure();
        float tapPitch = tapPower + 1.0f;
        // Start Switch Code

        // The ACTION_MASK is used to see what type of event is happening

        switch (event.getAction() & MotionEvent.ACTION_MASK) {

            case MotionEvent.ACTION_DOWN:

               if (tapPower == 1 || tapPower < .04f) {
                   rideEdgeStream = soundPool.play(rideTipSound, padVolume, padVolume, 0, 0, 1.0f);
                } else if(tapPower < 1.0f && tapPitch > 1.0f) {
                   rideEdgeStream = soundPool.play(rideCrashSound, padVolume, padVolume, 0, 0, 1.0f);
                } else if (tapPower > .04f) {
                   rideEdgeStream = soundPool.play(rideCrashSound, padVolume, padVolume, 0, 0, 1.0f);
                }
                break;

        } // End Touch Listener Switch Code
        return false;
    }

    /**
     * Electronic kit resource ids; the hi-mid tom roll reuses the hi tom roll sample.
     */
    public void setElectronicKitSounds() {
        // Kit 3
        kickResId = R.raw.el_kick1;
        snareResId = R.raw.el_snare1;
        rimshotResId = R.raw.el_rimshot;
        snareRollRes = R.raw.common_snareroll;
        closedHatResId = R.raw.common_closedhat;
        openHatResId = R.raw.common_openhat;
        crashRes = R.raw.common_crash_a1;
        crashBellRes = R.raw.common_crash_a1_bell;
        splashRes = R.raw.common_splash;
        hiTomRes = R.raw.el_hitom;
        hiTomRollRes = R.raw.el_hitomroll;
        hiMidTomRes = R.raw.el_himidtom;
        hiMidTomRollRes = R.raw.el_hitomroll;
        midTomRes = R.raw.el_midtom;
        midTomRollRes = R.raw.el_midtomroll;
        lowFloorTomRes = R.raw.el_lowfloortom;
        lowFloorTomRollRes = R.raw.el_lowfloortomroll;
        stickRes = R.raw.common_stick;
        rimRes = R.raw.common_rim;
        rideBellRes = R.raw.common_ridebell1;
        rideCrashRes = R.raw.common_ridecrash1;
        rideTipRes = R.raw.common_ridetip;
        chinaRes = R.raw.common_china;
        chinaBellRes = R.raw.common_chinabell;
        chimesRes = R.raw.common_chimes;
        clapperRes = R.raw.common_clapper;
        revCymbalRes = R.raw.common_revcymbal;
        cowbellRes = R.raw.common_cowbell;
        rideTipRes = R.raw.common_ridetip;
    }

    /**
     * Hit kit resource ids; the crash bell field gets the shared ride bell sample.
     */
    public void setHitKitSounds() {
        // Kit 4
        kickResId = R.raw.hit_kick1;
        snareResId = R.raw.hit_snare1;
        rimshotResId = R.raw.hit_rimshot;
        snareRollRes = R.raw.common_snareroll;
        closedHatResId = R.raw.common_closedhat;
        openHatResId = R.raw.common_openhat;
        crashRes = R.raw.common_crash_a1;
        crashBellRes = R.raw.common_ridebell1;
        splashRes = R.raw.common_splash;
        hiTomRes = R.raw.hit_hitom;
        hiTomRollRes = R.raw.common_hitomroll;
        hiMidTomRes = R.raw.common_himidtom;
        hiMidTomRollRes = R.raw.common_himidtomroll;
        midTomRes = R.raw.hit_midtom;
        midTomRollRes = R.raw.common_midtomroll;
        lowFloorTomRes = R.raw.hit_lowfloortom;
        stickRes = R.raw.common_stick;
        rimRes = R.raw.common_rim;
        lowFloorTomRollRes = R.raw.hit_lowfloortomroll;
        rideBellRes = R.raw.common_ridebell1;
        rideCrashRes = R.raw.common_ridecrash1;
        rideTipRes = R.raw.common_ridetip;
        chinaRes = R.raw.common_china;
        chinaBellRes = R.raw.common_chinabell;
        chimesRes = R.raw.common_chimes;
        clapperRes = R.raw.common_clapper;
        revCymbalRes = R.raw.common_revcymbal;
        cowbellRes = R.raw.common_cowbell;
        rideTipRes = R.raw.common_ridetip;
    }

    /**
     * China pad: the same light or heavy choice as the crash, bell sample under 0.03 pressure and
     * full china otherwise, at the current padVolume; the stream id lets the china hold button
     * stop it.
     */
    private boolean onChinaTouch(Button chinaHoldButton, View view, MotionEvent event) {
        // Get the power of the tap in float 0 to 1
        float tapPower = event.getPressure();
        // Start Switch Code
        // The ACTION_MASK is used to see what type of event is happening
        chinaHoldButton.setEnabled(true);
        switch (event.getAction() & MotionEvent.ACTION_MASK) {

            case MotionEvent.ACTION_DOWN:
                // play the sample at left, top, right or bottom volume,
                // the lighter the hit, the softer sample to pick from
                if (tapPower < .03f) {
                    chinaStream = soundPool.play(chinaBellSound, padVolume, padVolume, 0, 0, 1.0f);
                }
                else {
                    chinaStream = soundPool.play(chinaSound, padVolume, padVolume, 0, 0, 1.0f);
                }
                break;

        } // End Touch Listener Switch Code
        return false;
    }

    /**
     * Hold button for the china: stops the last china stream.
     */
    private void onChinaClick(View view) {
        soundPool.stop(chinaStream);
    }

    /**
     * Chimes pad: pressure-to-volume rule, one sample.
     */
    private boolean onChimesTouch(View view, MotionEvent event) {
        // Get the power of the tap in float 0 to 1
        float tapPower = event.getPressure();

        // Start Switch Code
        // The ACTION_MASK is used to see what type of event is happening
        switch (event.getAction() & MotionEvent.ACTION_MASK) {

            case MotionEvent.ACTION_DOWN:
                if (touchMode == 1){
                    if (tapPower < .02f) {
                        // this boosts the range to 0 to .4f
                        padVolume = tapPower * 20;

                    } else {
                        // the soft hit volume is so low, give it a boost
                        padVolume = 1.0f;
                    }
                }
                // play the sample at left, top, right or bottom volume,
                chimesStream = soundPool.play(chimesSound, padVolume, padVolume, 0, 0, 1.0f);
                break;


        } // End Touch Listener Switch Code
        return false;
    }

    /**
     * Applies playbackSpeed and playbackPitch to the live player. PlaybackParams needs API 23 (M),
     * and nothing is done when no track is playing; the chosen values stay in their fields.
     */
    public void applyPlaybackParams() {
        if (sdkVersion < Build.VERSION_CODES.M || mediaPlayer == null || !isPlaying) {
            return;
        }
        playbackParams = new PlaybackParams();
        playbackParams.setSpeed(playbackSpeed);
        playbackParams.setPitch(playbackPitch);
        playbackParams.setAudioFallbackMode(PlaybackParams.AUDIO_FALLBACK_MODE_DEFAULT);
        mediaPlayer.setPlaybackParams(playbackParams);

    }

    /**
     * Cowbell pad: pressure-to-volume rule, one sample.
     */
    private boolean onCowbellTouch(View view, MotionEvent event) {
        // Get the power of the tap in float 0 to 1
        float tapPower = event.getPressure();

        // Start Switch Code
        // The ACTION_MASK is used to see what type of event is happening
        switch (event.getAction() & MotionEvent.ACTION_MASK) {

            case MotionEvent.ACTION_DOWN:
                if (touchMode == 1){
                    if (tapPower < .02f) {
                        // this boosts the range to 0 to .4f
                        padVolume = tapPower * 20;

                    } else {
                        // the soft hit volume is so low, give it a boost
                        padVolume = 1.0f;
                    }
                }
                // play the sample at left, top, right or bottom volume,
                cowbellStream = soundPool.play(cowbellSound, padVolume, padVolume, 0, 0, 1.0f);
                break;

        } // End Touch Listener Switch Code
        return false;
    }

    /**
     * Power kit resource ids: its own kick, snare, rimshot and toms over the shared cymbal
     * samples; hatPedalResId is left unchanged.
     */
    public void setPowerKitSounds() {
        // Power Kit
        kickResId = R.raw.pow_kick1;
        snareResId = R.raw.pow_snare1;
        rimshotResId = R.raw.pow_rimshot1;
        snareRollRes = R.raw.common_snareroll;
        closedHatResId = R.raw.common_closedhat;
        openHatResId = R.raw.common_openhat;
        crashRes = R.raw.common_crash_a1;
        crashBellRes = R.raw.common_crash_a1_bell;
        splashRes = R.raw.common_splash;
        hiTomRes = R.raw.pow_hitom;
        hiTomRollRes = R.raw.pow_hitomroll;
        hiMidTomRes = R.raw.pow_himidtom;
        hiMidTomRollRes = R.raw.pow_hitomroll;
        midTomRes = R.raw.pow_midtom;
        midTomRollRes = R.raw.pow_midtomroll;
        lowFloorTomRes = R.raw.pow_lowfloortom;
        lowFloorTomRollRes = R.raw.pow_lowfloortomroll;
        stickRes = R.raw.common_stick;
        rimRes = R.raw.common_rim;
        rideBellRes = R.raw.common_ridebell1;
        rideCrashRes = R.raw.common_ridecrash1;
        rideTipRes = R.raw.common_ridetip;
        chinaRes = R.raw.common_china;
        chinaBellRes = R.raw.common_chinabell;
        chimesRes = R.raw.common_chimes;
        clapperRes = R.raw.common_clapper;
        revCymbalRes = R.raw.common_revcymbal;
        cowbellRes = R.raw.common_cowbell;
        rideTipRes = R.raw.common_ridetip;
    }

    /**
     * Stick click pad: pressure-to-volume rule, one sample.
     */
    private boolean onStickTouch(View view, MotionEvent event) {
        // Get the power of the tap in float 0 to 1
        float tapPower = event.getPressure();

        // Start Switch Code
        // The ACTION_MASK is used to see what type of event is happening
        switch (event.getAction() & MotionEvent.ACTION_MASK) {

            case MotionEvent.ACTION_DOWN:
                if (touchMode == 1){
                    if (tapPower < .02f) {
                        // this boosts the range to 0 to .4f
                        padVolume = tapPower * 20;

                    } else {
                        // the soft hit volume is so low, give it a boost
                        padVolume = 1.0f;
                    }
                }
                // play the sample at left, top, right or bottom volume,
                stickStream = soundPool.play(stickSound, padVolume, padVolume, 0, 0, 1.0f);
                break;


        } // End Touch Listener Switch Code
        return false;
    }


    /**
     * Play button: replays the entry at playlistIndex through startPlaying, which also serves as
     * pause and resume because startPlaying pauses a track that is playing.
     */
    private void onPlayClick(View view) {

        if (!currentPlaylist.isEmpty()) { // the playlist stays empty until a track is picked
            selectedTrackName = currentPlaylist.get(playlistIndex);
            startPlaying();

        }
         else {
            Toast.makeText(getApplicationContext(), "Empty playlist. Select a track from the playlists. ", Toast.LENGTH_LONG).show();
         }
    }

    /**
     * Stop button: clears both playlist button highlights, then stops playback and recording.
     */
    private void onStopClick(View view) {
        // set playlist selector buttons to unselected drawables
        playlistButton.setBackgroundResource(R.drawable.ic_playlist);
        webPlaylistButton.setBackgroundResource(R.drawable.ic_webplaylist);
        stopAllPlayback();
    }

    /**
     * Toggles the flag and icon; a player already playing keeps its looping setting, and the
     * change takes effect when startPlaying builds the next player. startPlaying also disables
     * this button while a track plays.
     */
    private void onLoopClick(View view) {
        if (looping) {
            looping = false;
            Toast.makeText(getApplicationContext(), "Looping Off", Toast.LENGTH_SHORT).show();
            loopButton.setBackgroundResource(R.drawable.ic_loop);
        } else {
            looping = true;
            Toast.makeText(getApplicationContext(), "Looping On", Toast.LENGTH_SHORT).show();
            loopButton.setBackgroundResource(R.drawable.ic_loop_focused);

        }

    }

    /**
     * Previous track with wrap-around, only while a track is playing. With 14 items, index 0
     * becomes 13 and index 6 becomes 5. The id refresh and one-second delayed start match
     * playNextTrack.
     */
    private void onSkipPrevClick(View view) {
        if (isPlaying){
            stopPlayback();

            if(currentPlaylist != null && currentPlaylist.size() > 0){
                if(playlistIndex == 0){
                    playlistIndex = currentPlaylist.size() - 1;
                } else{
                    playlistIndex--;
                }
                selectedTrackName = currentPlaylist.get(playlistIndex);

                if (musicListLoaded) {
                    selectedIndex = musicTitles.indexOf(selectedTrackName);
                    selectedSongId = musicIds.get(selectedIndex);
                } else if (myRecordsLoaded) {
                    selectedIndex = recordTitles.indexOf(selectedTrackName);
                    selectedSongId = recordIds.get(selectedIndex);
                }
                new Handler().postDelayed(this::startPlaying, 1000);
            }
        }
    }

    /**
     * Rimshot pad: pressure-to-volume rule, one sample.
     */
    private boolean onRimshotTouch(View view, MotionEvent event) {
        // Get the power of the tap in float 0 to 1
        float tapPower = event.getPressure();

        // Start Switch Code
        // The ACTION_MASK is used to see what type of event is happening
        switch (event.getAction() & MotionEvent.ACTION_MASK) {

            case MotionEvent.ACTION_DOWN:
                if (touchMode == 1){
                    if (tapPower < .02f) {
                        // this boosts the range to 0 to .4f
                        padVolume = tapPower * 20;

                    } else {
                        // the soft hit volume is so low, give it a boost
                        padVolume = 1.0f;
                    }
                }
                // play the sample at left, top, right or bottom volume,
                rimshotStream = soundPool.play(rimshotSound, padVolume, padVolume, 0, 0, 1.0f);
                break;

        } // End Touch Listener Switch Code
        return false;
    }

    /**
     * Next button: delegates to playNextTrack, which does nothing unless a track is playing.
     */
    private void onSkipNextClick(View view) {
        playNextTrack();
    }

    /**
     * Snare rim pad: plays the kit's rim sample with the pressure rule.
     */
    private boolean onSnareRimTouch(View view, MotionEvent event) {
        // Get the power of the tap in float 0 to 1
        float tapPower = event.getPressure();

        // Start Switch Code
        // The ACTION_MASK is used to see what type of event is happening
        switch (event.getAction() & MotionEvent.ACTION_MASK) {

            case MotionEvent.ACTION_DOWN:
                if (touchMode == 1){
                    if (tapPower < .02f) {
                        // this boosts the range to 0 to .4f
                        padVolume = tapPower * 20;

                    } else {
                        // the soft hit volume is so low, give it a boost
                        padVolume = 1.0f;
                    }
                }
                // play the sample at left, top, right or bottom volume,
                snareRimStream = soundPool.play(rimSound, padVolume, padVolume, 0, 0, 1.0f);
                break;

        } // End Touch Listener Switch Code
        return false;
    }

    /**
     * Clapper pad: pressure-to-volume rule, one sample.
     */
    private boolean onClapperTouch(View view, MotionEvent event) {
        // Get the power of the tap in float 0 to 1
        float tapPower = event.getPressure();
        // Start Switch Code
        // The ACTION_MASK is used to see what type of event is happening
        switch (event.getAction() & MotionEvent.ACTION_MASK) {

            case MotionEvent.ACTION_DOWN:
                if (touchMode == 1){
                    if (tapPower < .02f) {
                        // this boosts the range to 0 to .4f
                        padVolume = tapPower * 20;

                    } else {
                        // the soft hit volume is so low, give it a boost
                        padVolume = 1.0f;
                    }
                }
                // play the sample at left, top, right or bottom volume,
                clapperStream = soundPool.play(clapperSound, padVolume, padVolume, 0, 0, 1.0F);
                break;

        } // End Touch Listener Switch Code
        return false;
    }

    /**
     * The first parameter is the hold button passed in from onCreate, not the pad itself. The
     * sample is chosen as on the other pads, and the stream id is kept so that button can cut it
     * off.
     */
    private boolean onRevCymbalTouch(Button revCymbalHoldButton, View view, MotionEvent event) {
        // Get the power of the tap in float 0 to 1
        float tapPower = event.getPressure();
        // Start Switch Code
        // The ACTION_MASK is used to see what type of event is happening
        revCymbalHoldButton.setEnabled(true);
        switch (event.getAction() & MotionEvent.ACTION_MASK) {

            case MotionEvent.ACTION_DOWN:
                if (touchMode == 1){
                    if (tapPower < .02f) {
                        // this boosts the range to 0 to .4f
                        padVolume = tapPower * 20;

                    } else {
                        // the soft hit volume is so low, give it a boost
                        padVolume = 1.0f;
                    }
                }
                // play the sample at left, top, right or bottom volume,
                revCymbalStream = soundPool.play(revCymbalSound, padVolume, padVolume, 0, 0, 1.0f);
                break;


        } // End Touch Listener Switch Code
        return false;
    }

    /**
     * Central play, pause and resume entry. With a name selected it first builds currentSongUri
     * for name-based lists, then pauses a playing track, resumes a paused one, or builds and
     * asynchronously prepares a new MediaPlayer whose prepared callback starts it. Afterwards, if
     * the reverb menu was ever opened, the reverb is rebuilt and attached.
     */
    private void startPlaying() {
        System.out.println("Start of StartPlaying Method");
        System.out.println("Next Song: " + selectedTrackName);
        if (selectedTrackName != null){
            playbackSeekBar.setEnabled(true);
           // Reference checks against the list objects choose the URI form: a file path for
           // recordings up to API 28, a raw resource URI for drum loops, a web address for the web
           // list. For musicTitles and recordTitles no branch runs and currentSongUri keeps its
           // old value, which the media store path below does not use.
           if (currentPlaylist == recordNames) {
               currentSongUri = myRecordsDir + "/" + selectedTrackName;
           } else if (currentPlaylist == drumLoopPlaylist) {
               String trackNameLower = selectedTrackName.toLowerCase();
               currentSongUri = "android.resource://" + getPackageName() + "/raw/" + trackNameLower;

           } else if (currentPlaylist == webPlaylist){
               if (sdkVersion < Build.VERSION_CODES.P) {
                   currentSongUri = "http://samples.example/soundsamples/rhythm_samples/" + selectedTrackName + ".aac";
               } else {
                   currentSongUri = "https://samples.example/audio/rhythm_samples/" + selectedTrackName + ".aac";
               }
           }
            // A call while playing pauses instead: the position is saved for the resume branch and
            // the play button shows the pause icon.
            if (isPlaying) {
                isPlaying = false;
                mediaPlayer.pause();
                playbackPaused = true;
                playbackPosition = mediaPlayer.getCurrentPosition();
                playButton.setBackgroundResource(R.drawable.ic_pause_focused);
            } else {
                // Looping cannot be toggled while a track plays; stopPlayback and stopRecording
                // enable the button again.
                loopButton.setEnabled(false);

                //check for resuming playback
                if (!playbackPaused) {
                    //release the previous media player
                    if (mediaPlayer != null) {
                        // Reset then release frees the old player before a new one is built; this
                        // is skipped when paused so the paused player and its position survive.
                        mediaPlayer.reset();
                        mediaPlayer.release();
                        mediaPlayer = null;
                    }
                }
                // Null here means a fresh start; a non-null player at this point is the paused
                // one, handled by the resume branch.
                if (mediaPlayer == null) {
                    mediaPlayer = new MediaPlayer();
                    // Volume and looping are set before the data source; setLooping(true) makes
                    // the player restart at the end without calling the completion listener.
                    mediaPlayer.setVolume(mediaVolume, mediaVolume);
                    if (looping) {
                        mediaPlayer.setLooping(true);
                    }
                    try {
                        if (musicListLoaded || myRecordsLoaded) {
                            Uri trackUri = ContentUris.withAppendedId(
                                    android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                                    selectedSongId);
                            try {
                                mediaPlayer.setDataSource(getApplicationContext(), trackUri);
                            } catch (Exception e) {
                                Log.e("MUSIC SERVICE", "Error setting data source", e);

                            }


                        }
                        else {
                            // Name-based lists play the URI string built above.
                            mediaPlayer.setDataSource(this.getApplicationContext(), Uri.parse(currentSongUri));
                        }

                        //set listeners
                        mediaPlayer.setOnPreparedListener(this::onTrackPrepared);
                        // Returning true from onError marks the error as handled, so MediaPlayer
                        // does not call the completion listener afterwards.
                        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                            @Override
                            public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                                switch (what) {
                                    // An unknown error gets a general toast, a cause-specific
                                    // toast chosen from extra, and a player teardown.
                                    case MediaPlayer.MEDIA_ERROR_UNKNOWN:
                                        Toast.makeText(getApplicationContext(), R.string.service_unavailable, Toast.LENGTH_LONG).show();
                                        showPlaybackError(extra);
                                        break;

                                    // A server-died error shows a toast and leaves the player as
                                    // it is.
                                    case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
                                        Toast.makeText(getApplicationContext(), R.string.service_unavailable, Toast.LENGTH_LONG).show();
                                        break;
                                }
                                return true;
                            }

                            private void showPlaybackError(int extra) {
                                switch (extra) {
                                    case MediaPlayer.MEDIA_ERROR_IO:
                                        Toast.makeText(getApplicationContext(), R.string.mserver_error, Toast.LENGTH_LONG).show();
                                        break;

                                    case MediaPlayer.MEDIA_ERROR_TIMED_OUT:
                                        Toast.makeText(getApplicationContext(), R.string.mserver_timedout, Toast.LENGTH_LONG).show();
                                        break;
                                }
                                // Reached only for MEDIA_ERROR_UNKNOWN. The player is reset,
                                // released and dropped so that the next startPlaying builds a
                                // new one.
                                mediaPlayer.reset();
                                mediaPlayer.release();
                                isPlaying = false;
                                mediaPlayer = null;
                            }
                        });
                        mediaPlayer.setOnInfoListener(this::onTrackInfo);
                        // prepareAsync returns at once; starting happens in onTrackPrepared.
                        mediaPlayer.prepareAsync();

                    } catch (Exception e) {
                        // Errors from setDataSource or prepareAsync land here and are logged; the
                        // player stays unprepared.
                        Log.e("Playing", "Media Player onPrepared failed");
                    }

                    if (mediaPlayer.isPlaying()) {
                        playButton.setBackgroundResource(R.drawable.ic_play_focused);
                        nowPlayingLabel.setText(selectedTrackName);
                    }
                    if (!looping) {
                        setCompletionListener();
                    }
                } else {
                    // Resume: seek to the saved position, start, and restart the progress loop,
                    // which ended when the pause cleared isPlaying.
                    isPlaying = true;
                    playbackPaused = false;
                    mediaPlayer.seekTo(playbackPosition);
                    mediaPlayer.start();
                    setupSeekBarListener();
                    //Start updating the seek bar progress
                    startProgressUpdates();
                    playButton.setBackgroundResource(R.drawable.ic_play_focused);
                }
                //update background of playlist selection buttons
                if (playlistSource == webPlaylist) {
                    //webplaylist
                    webPlaylistButton.setBackgroundResource(R.drawable.ic_webplaylist_focused);
                    // The highlight follows playlistSource, not currentPlaylist.
                    playButton.setBackgroundResource(R.drawable.ic_play_focused);

                } else {
                    //playlist
                    playlistButton.setBackgroundResource(R.drawable.ic_playlist_focused);
                    playButton.setBackgroundResource(R.drawable.ic_play_focused);
                }
            }
       } else {
            // Reached when no track name has been chosen yet.
            Toast.makeText(this, R.string.no_record_found, Toast.LENGTH_LONG).show();
        }
        // reapply the reverb if it has been activated
        if (reverbMenuOpened) {
            // The effect is attached to a specific player, so after a new player is built it is
            // recreated, given the stored preset and attached again.
            createReverb();
            setReverbPreset();
            applyReverb();
        }

    }

    /**
     * Hold button for the reverse cymbal: stops its last stream.
     */
    private void onRevCymbalClick(View view) {
        soundPool.stop(revCymbalStream);
    }

    /**
     * Open hi-hat pad: pressure rule; its stream id is kept so the closed hat and pedal pads can
     * choke it.
     */
    private boolean onOpenHatTouch(View view, MotionEvent event) {
        // Get the power of the tap in float 0 to 1
        float tapPower = event.getPressure();
        // Start Switch Code
        // The ACTION_MASK is used to see what type of event is happening
        switch (event.getAction() & MotionEvent.ACTION_MASK) {

            case MotionEvent.ACTION_DOWN:
                if (touchMode == 1){
                    if (tapPower < .02f) {
                        // this boosts the range to 0 to .4f
                        padVolume = tapPower * 20;

                    } else {
                        // the soft hit volume is so low, give it a boost
                        padVolume = 1.0f;
                    }
                }
                // play the sample at left, top, right or bottom volume,
                openHatStream = soundPool.play(openHatSound, padVolume, padVolume, 0, 0, 1.0f);
                break;

        } // End Touch Listener Switch Code
        return false;
    }

    /**
     * Closed hi-hat pad: plays the closed sample with the pressure rule and stops any ringing open
     * hat.
     */
    private boolean onClosedHatTouch(View view, MotionEvent event) {
        // Get the power of the tap in float 0 to 1
        float tapPower = event.getPressure();
        // Start Switch Code
        // The ACTION_MASK is used to see what type of event is happening
        switch (event.getAction() & MotionEvent.ACTION_MASK) {

            case MotionEvent.ACTION_DOWN:
                if (touchMode == 1){
                    if (tapPower < .02f) {
                        // this boosts the range to 0 to .4f
                        padVolume = tapPower * 20;

                    } else {
                        // the soft hit volume is so low, give it a boost
                        padVolume = 1.0f;
                    }
                }
                // play the sample at left, top, right or bottom volume,
                closedHatStream = soundPool.play(closedHatSound, padVolume, padVolume, 0, 0, 1.0f);
                soundPool.stop(openHatStream);
                break;

        } // End Touch Listener Switch Code
        return false;
    }

    /**
     * Completion listener: at or past the last index it stops, otherwise it moves on through
     * playNextTrack, which proceeds because isPlaying is still true after a natural completion.
     * With 14 items, completion at index 13 stops and completion at index 12 plays index 13.
     */
    private void onTrackCompletion(MediaPlayer mediaPlayer) {
        if(playlistIndex >= currentPlaylist.size() - 1){
            Log.i("Completion Listener", " Completion Listener: End of Playlist");
            stopPlayback();
        } else{
            playNextTrack();
        }

    }

    /**
     * Positive button of the no-network dialog: opens the system Wi-Fi settings screen.
     */
    private void openWifiSettings(DialogInterface dialog, int id) {
        safedkStartActivity(this, new Intent(Settings.ACTION_WIFI_SETTINGS));
    }

    /**
     * Drum loop pick: sets both list fields to the drum loop list so startPlaying builds a raw
     * resource URI from the name.
     */
    private boolean onDrumLoopItemSelected(MenuItem item) {
        selectedTrackName = (String) item.getTitle();
        Log.d("FILENAME", "Current DrumLoop Filename is: " + selectedTrackName);
        System.out.println("Selected File: " + selectedTrackName);
        currentPlaylist = drumLoopPlaylist;
        playlistSource = drumLoopPlaylist;
        playlistIndex = drumLoopPlaylist.indexOf(selectedTrackName);
        startPlaying();
        return false;
    }

    /**
     * Reads the active network through ConnectivityManager and stores the result both here and in
     * myApp, where the next instance's onCreate reads it. A null active network counts as offline.
     */
    public void checkConnection() {
        Log.d("ISCONNECTED", "Connection check using CONNECTIVITY_SERVICE");
        Log.d("ISCONNECTED", "Connection check using CONNECTIVITY_SERVICE");
        ConnectivityManager cm = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        internetConnected = (activeNetwork != null) && activeNetwork.isConnected();
        Log.d("ISCONNECTED", "Internet is connected =" + internetConnected);
        ((myApp) getApplication()).setInternetConnected(internetConnected);
    }

    /**
     * True when READ_EXTERNAL_STORAGE is granted; loadSongList checks it before querying the media
     * store.
     */
    public boolean hasStoragePermission() {
        int readStorageStatus = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        return readStorageStatus == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The name is DrumPads_ plus yyyyMMdd and HHmmss (14 digits) plus .aac, as in
     * DrumPads_YYYYMMDDhhmmss.aac. Above API 28 only the display name is needed for the media
     * store. Up to API 28 it is a full path under myRecordsDir, and it is set only when the last
     * listing of that folder returned an array.
     */
    public void buildRecordingName() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        SimpleDateFormat timeFormat = new SimpleDateFormat("HHmmss", Locale.getDefault());
        String captureDate = dateFormat.format(new Date()) + timeFormat.format(new Date());
        Log.d("DATE", "Today's date is:" + captureDate);
        Log.d("DATE", "Today's date is:" + captureDate);
        if (sdkVersion > Build.VERSION_CODES.P) {
            selectedTrackName = "DrumPads_" + captureDate + ".aac";

        } else if (myRecordFiles != null) {
            selectedTrackName = myRecordsDir + "/" + "DrumPads_" + captureDate + ".aac";
        }
    }

    /**
     * Kit switch order: release the current pool ids, set the new resource ids, load them, then
     * store kit number 7 in myApp so the next onCreate restores this kit.
     */
    public void selectAnalogKit() {
        unloadSounds();
        setAnalogKitSounds();
        loadKitSounds();
        ((myApp) getApplication()).setSoundKit(7);
        Toast.makeText(this, "Analog Kit Sounds Loaded!", Toast.LENGTH_SHORT).show();

    }

    /**
     * Sets the IronSource interstitial listener, initializes the SDK when no interstitial is
     * ready, and starts a load on both paths. A ready callback sets ironSourceReady, a close
     * leaves through exitToMenu, and a show failure clears the flag, starts a Vungle load and
     * reruns showInterstitialThenExit to try the next network.
     */
    public void initIronSourceAd() {
        InterstitialListener listener = new InterstitialListener() {
                    @Override
                    public void onInterstitialAdReady() {
                        Log.d("IRONSOURCE", "onInterstitialAdReady");
                        ironSourceReady = true;
                    }

                    @Override
                    public void onInterstitialAdLoadFailed(IronSourceError error) {
                        error.getErrorCode();
                        error.getErrorMessage();
                        Log.d("IRONSOURCE", "onInterstitialAdLoadFailed " + error);
                        ironSourceReady = false;
                    }

                    @Override
                    public void onInterstitialAdOpened() {
                        Log.d("IRONSOURCE", "onInterstitialAdOpened");
                    }

                    @Override
                    public void onInterstitialAdClosed() {
                        Log.d("IRONSOURCE", "onInterstitialAdClosed");
                        exitToMenu();
                    }

                    @Override
                    public void onInterstitialAdShowSucceeded() {
                        Log.d("IRONSOURCE", "onInterstitialAdShowSucceeded");
                    }

                    @Override
                    public void onInterstitialAdShowFailed(IronSourceError error) {
                        Log.d("IRONSOURCE", "onInterstitialAdShowFailed " + error);
                        ironSourceReady = false;
                        loadVungleInterstitial();
                        showInterstitialThenExit();
                    }

                    @Override
                    public void onInterstitialAdClicked() {
                        Log.d("IRONSOURCE", "onInterstitialAdClicked");
                    }
                };
        //Setting the Interstitial listener
        IronSource.setInterstitialListener(listener);
        // The listener is set before init and load so the callbacks of this load reach it.
        if (!IronSource.isInterstitialReady()) {
            IronSource.init(this,"YOUR_IRONSOURCE_APP_KEY", IronSource.AD_UNIT.INTERSTITIAL );
            IronSource.loadInterstitial();
        } else {
            Log.d("IRONSOURCE", "onInterstitialAdReady");
            IronSource.loadInterstitial();
        }
    }

    /**
     * Brush kit switch; stores kit number 6.
     */
    public void selectBrushKit() {
        unloadSounds();
        setBrushKitSounds();
        loadKitSounds();
        ((myApp) getApplication()).setSoundKit(6);
        Toast.makeText(this, "Brush Kit Sounds Loaded!", Toast.LENGTH_SHORT).show();
    }

    /**
     * Builds a new MAX interstitial and starts its load. A load sets interstitialReady and resets
     * adRetryCount, a load failure clears the flag, hiding the ad leaves through exitToMenu, and a
     * display failure initializes IronSource and reruns showInterstitialThenExit.
     */
    public void loadMaxInterstitial() {
        maxInterstitial = new MaxInterstitialAd("YOUR_MAX_INTERSTITIAL_AD_UNIT_ID", this);
        maxInterstitial.setListener(new MaxAdListener() {
            @Override
            public void onAdLoaded(final MaxAd ad) {
                // Interstitial ad is ready to be shown, reset retry attempts
                adRetryCount = 0;

                Log.d("ADNETWORK", "Interstitial Ad from " + ad.getNetworkName() + "loaded");
                interstitialReady = true;
            }

            @Override
            public void onAdDisplayed(final MaxAd ad) {
            }

            @Override
            public void onAdHidden(final MaxAd ad) {
                exitToMenu();
            }

            @Override
            public void onAdClicked(final MaxAd ad) {
            }

            @Override
            public void onAdDisplayFailed(final MaxAd ad, final MaxError error) {
                // fall back to the IronSource interstitial
                initIronSourceAd();
                showInterstitialThenExit();
                Log.d("ADNETWORK", "Interstitial Ad from " + ad.getNetworkName() + "failed to load");
            }

            @Override
            public void onAdLoadFailed(final String adUnitId, final MaxError error) {
                // Interstitial ad failed to load
                interstitialReady = false;

            }
        });

        //Start loading the ad
        maxInterstitial.loadAd();
    }

    /**
     * Fourteen bundled loop names; startPlaying lowercases each to find its raw resource, so a new
     * entry needs a raw resource with the lowercase name. setDrumLoopPlaylist calls this while the
     * list is empty, so entries are not added twice.
     */
    public void populateDrumLoops() {
        drumLoopPlaylist.add("Ballad_01");
        drumLoopPlaylist.add("Ballad_02");
        drumLoopPlaylist.add("Ballad_03");
        drumLoopPlaylist.add("Dance_01");
        drumLoopPlaylist.add("Dance_02");
        drumLoopPlaylist.add("LatinPop");
        drumLoopPlaylist.add("PopRock_01");
        drumLoopPlaylist.add("PopRock_02");
        drumLoopPlaylist.add("PopRock_03");
        drumLoopPlaylist.add("PopRock_04");
        drumLoopPlaylist.add("RockMetal_01");
        drumLoopPlaylist.add("SlowBossa");
        drumLoopPlaylist.add("SwingJazz_01");
        drumLoopPlaylist.add("SwingJazz_02");
    }

    /**
     * Builds the top MAX banner at full width and 50 dp height; the view joins topBannerContainer
     * after a load succeeds, replacing whatever the container held, and a failed load falls back
     * to a StartApp banner.
     */
    public void loadMaxTopBanner() {
        topBannerListener = new MaxAdViewAdListener() {
            @Override
            public void onAdLoaded(MaxAd ad) {
                if (topBannerContainer != null) {
                    topBannerContainer.removeAllViews();
                    topBannerContainer.addView(topBannerView);
                }
                Log.d("APPLOVIN", "Applovin Max Banner loaded");
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
            }

            @Override
            public void onAdHidden(MaxAd ad) {
            }

            @Override
            public void onAdClicked(MaxAd ad) {
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                loadStartAppBanner();
                Log.d("APPLOVIN", "Applovin Max Banner not loaded");
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
            }

            @Override
            public void onAdExpanded(MaxAd ad) {

            }

            @Override
            public void onAdCollapsed(MaxAd ad) {
            }
        };
        topBannerView = new MaxAdView("YOUR_MAX_TOP_BANNER_AD_UNIT_ID", this);
        topBannerView.setListener(topBannerListener);

        // dpToPx converts 50 dp to pixels for this screen's density, since LayoutParams take
        // pixels.
        int topBannerHeight = AppLovinSdkUtils.dpToPx(this, 50);
        topBannerView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, topBannerHeight));

        topBannerView.loadAd();
    }

    /**
     * Electronic kit switch; stores kit number 3.
     */
    public void selectElectronicKit() {
        unloadSounds();
        setElectronicKitSounds();
        loadKitSounds();
        ((myApp) getApplication()).setSoundKit(3);
        Toast.makeText(this, "Electronic Kit Sounds Loaded!", Toast.LENGTH_SHORT).show();
    }

    /**
     * Same as the top banner for bottomBannerContainer, except that a failed load is logged with
     * no fallback.
     */
    public void loadMaxBottomBanner() {
        bottomBannerListener = new MaxAdViewAdListener() {
            @Override
            public void onAdLoaded(MaxAd ad) {
                if (bottomBannerContainer != null) {
                    bottomBannerContainer.removeAllViews();
                    bottomBannerContainer.addView(bottomBannerView);
                }
                Log.d("MAXBOTTOMBANNERAD", "Applovin Max Bottom Banner loaded");
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
            }

            @Override
            public void onAdHidden(MaxAd ad) {
            }

            @Override
            public void onAdClicked(MaxAd ad) {
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                Log.d("MAXBANNERAD", "Applovin Max Bottom Banner not loaded");
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
            }

            @Override
            public void onAdExpanded(MaxAd ad) {

            }

            @Override
            public void onAdCollapsed(MaxAd ad) {
            }
        };
        bottomBannerView = new MaxAdView("YOUR_MAX_BOTTOM_BANNER_AD_UNIT_ID", this);
        bottomBannerView.setListener(bottomBannerListener);

        int bottomBannerHeight = AppLovinSdkUtils.dpToPx(this, 50);

        //set the LayoutParams for a 50dp bottom banner.
        bottomBannerView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, bottomBannerHeight));
        bottomBannerView.loadAd();
    }

    /**
     * Hit kit switch; stores kit number 4.
     */
    public void selectHitKit() {
        unloadSounds();
        setHitKitSounds();
        loadKitSounds();
        ((myApp) getApplication()).setSoundKit(4);
        Toast.makeText(this, "Hit Kit Sounds Loaded!", Toast.LENGTH_SHORT).show();
    }

    /**
     * Requests a StartApp banner; once received, showStartAppBanner places it in the top
     * container. A failure is logged.
     */
    public void loadStartAppBanner() {
        startAppBanner = new Banner(this, new BannerListener() {

            @Override
            public void onReceiveAd(View banner) {
                Log.d("STARTAPP", "StartApp Top Banner Ad Received");
                showStartAppBanner();
            }

            @Override
            public void onFailedToReceiveAd(View banner) {
                Log.d("STARTAPP", "StartApp Top Banner Ad Failed to Receive");
            }

            @Override
            public void onImpression(View view) {
            }

            @Override
            public void onClick(View view) {
            }
        });

        // Load an ad
        startAppBanner.loadAd(600, 50);
    }

    /**
     * Jazz kit switch; stores kit number 5.
     */
    public void selectJazzKit() {
        unloadSounds();
        setJazzKitSounds();
        loadKitSounds();
        ((myApp) getApplication()).setSoundKit(5);
        Toast.makeText(this, "Jazz Kit Sounds Loaded!", Toast.LENGTH_SHORT).show();
    }

    /**
     * Lists the folder again and puts its names in place of the old ones, in reverse array order,
     * last element first. listFiles guarantees no particular order.
     */
    public void loadRecordNames() {
        myRecordFiles = myRecordsDir.listFiles();
        recordNames.clear();
        // A null listing, as for a missing or unreadable folder, or an empty one leaves
        // recordNames empty after the clear.
        if (myRecordFiles != null && myRecordFiles.length > 0){
            int counter;
            for (counter = 0; counter <= myRecordFiles.length - 1; counter++){
                // With 3 files, counter 0 reads index 2, then 1, then 0.
                String title = myRecordFiles[((myRecordFiles.length - 1) - counter)].getName();
                recordNames.add(title);
                System.out.println("Index: " + counter + " - Item: " + title);
                if ((myRecordFiles.length - 1) == 0) break;
            }
        }
    }

    /**
     * Loads a Vungle placement when the SDK reports itself initialized; otherwise vungleReady
     * keeps its value. onCreate reads the flag to decide whether to set up IronSource.
     */
    public void loadVungleInterstitial() {
        Log.d("VUNGLEAD", "Start to load Vungle interstitial ad");
        if (Vungle.isInitialized()) {
            Vungle.loadAd("YOUR_VUNGLE_PLACEMENT_ID", new LoadAdCallback () {
                @Override
                public void onAdLoad(String placementId) {
                    vungleReady = true;
                    Log.d("VUNGLEAD", "Vungle interstitial ad loaded");
                }

                @Override
                public void onError(String placementId, VungleException exception) {
                    vungleReady = false;
                    Log.d("VUNGLEAD", "Vungle interstitial ad not loaded");
                }
            });
        }
    }

    /**
     * Power kit switch; stores kit number 2.
     */
    public void selectPowerKit() {
        unloadSounds();
        setPowerKitSounds();
        loadKitSounds();
        ((myApp) getApplication()).setSoundKit(2);
        Toast.makeText(this, "Power Kit Sounds Loaded!", Toast.LENGTH_SHORT).show();
    }

    /**
     * Rebuilds the four media store lists from the external audio table when storage permission is
     * held; otherwise requests it and leaves the lists unchanged. A grant does not reload by
     * itself; the next call to this method does.
     */
    public void loadSongList() {
        if (hasStoragePermission()) {
            // Clearing first keeps repeated calls from duplicating rows.
            if (!musicTitles.isEmpty()) {
                musicTitles.clear();
            }
            if (!musicIds.isEmpty()) {
                musicIds.clear();
            }
            if (!recordTitles.isEmpty()) {
                recordTitles.clear();
            }
            if (!recordIds.isEmpty()) {
                recordIds.clear();
            }

            // Query external audio
            ContentResolver musicResolver = getContentResolver();
            Cursor musicCursor;
            // From API 29 (Q) the external volume URI is built through getContentUri.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                musicCursor = musicResolver.query(MediaStore.Audio.Media.getContentUri(MediaStore.VOLUME_EXTERNAL), null, null, null, null);
            } else {
                musicCursor = musicResolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, null, null);
            }
            if (musicCursor != null){
                // iterate over results if valid
                if(musicCursor.moveToFirst()) {
                    // get columns
                    int idColumn = musicCursor.getColumnIndex (MediaStore.Audio.Media._ID);
                    int titleColumn = musicCursor.getColumnIndex (MediaStore.Audio.Media.TITLE);
                    int artistColumn = 0;
                    // The artist column is read from API 30 (R) on; below that songArtist keeps
                    // its earlier value.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        artistColumn = musicCursor.getColumnIndex (MediaStore.Audio.Media.ARTIST);
                    }
                    // add songs to list

                    do {
                        songId = musicCursor.getInt(idColumn);
                        songTitle = musicCursor.getString(titleColumn);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                            songArtist = musicCursor.getString(artistColumn);
                        }
                        Log.d("SONG", "Song id: " + songId);
                        Log.d("SONG", "Song Title: " + songTitle + " - " + songArtist);
                        if (songTitle != null){
                            // Recordings are told apart by the "DrumPads_" prefix that
                            // buildRecordingName puts into the name, which the record button
                            // stores as the media store title.
                            if (songTitle.contains("DrumPads_")) {
                                recordTitles.add(songTitle);
                                recordIds.add(songId);
                                myRecordsLoaded = true;
                            } else {
                                // The entry is "title - artist", the exact string
                                // onMusicItemSelected later looks up.
                                musicTitles.add(songTitle + " - " + songArtist);
                                musicIds.add(songId);
                                musicListLoaded = true;
                            }
                        } else {
                            // A row without a title gets a toast and goes into neither list.
                            Toast.makeText(this, R.string.no_record_found, Toast.LENGTH_SHORT).show();
                        }

                        Log.d("SONG", "musicList SIZE: " + musicTitles.size());

                    }
                    while (musicCursor.moveToNext());
                }
                // Closed whether the cursor had rows or not.
                musicCursor.close();
            } else {
                Toast.makeText(this, R.string.no_record_found, Toast.LENGTH_SHORT).show();
            }
        } else {
            requestStoragePermission();
        }
    }

    /**
     * Turns the resource ids into pool sound ids. SoundPool.load decodes in the background, so a
     * pad tapped before its sample finishes loading plays nothing. The returned ids replace the
     * old ones, so unloadSounds has to run first when a kit is already loaded, or the old samples
     * stay in the pool with no id left to free them.
     */
    public void loadKitSounds() {
        // Load the kit samples and store their sound ids
        kickSound = soundPool.load(getApplicationContext(), kickResId, 1);
        snareSound = soundPool.load(getApplicationContext(), snareResId, 1);
        rimshotSound = soundPool.load(getApplicationContext(), rimshotResId, 1);
        snareRollSound = soundPool.load(getApplicationContext(), snareRollRes, 1);
        closedHatSound = soundPool.load(getApplicationContext(), closedHatResId, 1);
        openHatSound = soundPool.load(getApplicationContext(), openHatResId, 1);
        hatPedalSound = soundPool.load(getApplicationContext(), hatPedalResId, 1);
        crashSound = soundPool.load(getApplicationContext(), crashRes, 1);
        crashBellSound = soundPool.load(getApplicationContext(), crashBellRes, 1);
        splashSound = soundPool.load(getApplicationContext(), splashRes,1);
        hiTomSound = soundPool.load(getApplicationContext(), hiTomRes, 1);
        hiTomRollSound = soundPool.load(getApplicationContext(), hiTomRollRes, 1);
        hiMidTomSound = soundPool.load(getApplicationContext(), hiMidTomRes, 1);
        hiMidTomRollSound = soundPool.load(getApplicationContext(), hiMidTomRollRes, 1);
        midTomSound = soundPool.load(getApplicationContext(), midTomRes, 1);
        midTomRollSound = soundPool.load(getApplicationContext(), midTomRollRes, 1);
        lowFloorTomSound = soundPool.load(getApplicationContext(), lowFloorTomRes, 1);
        lowFloorTomRollSound = soundPool.load(getApplicationContext(), lowFloorTomRollRes, 1);
        rideBellSound = soundPool.load(getApplicationContext(), rideBellRes, 1);
        rideTipSound = soundPool.load(getApplicationContext(), rideTipRes, 1);
        rideCrashSound = soundPool.load(getApplicationContext(), rideCrashRes, 1);
        chinaSound = soundPool.load(getApplicationContext(), chinaRes, 1);
        chinaBellSound = soundPool.load(getApplicationContext(), chinaBellRes, 1);
        chimesSound = soundPool.load(getApplicationContext(), chimesRes, 1);
        revCymbalSound = soundPool.load(getApplicationContext(), revCymbalRes, 1);
        clapperSound = soundPool.load(getApplicationContext(), clapperRes, 1);
        rimSound = soundPool.load(getApplicationContext(), rimRes, 1);
        stickSound = soundPool.load(getApplicationContext(), stickRes, 1);
        cowbellSound = soundPool.load(getApplicationContext(), cowbellRes, 1);
    }

    /**
     * Releases any previous reverb and creates a PresetReverb on audio session 0, the output mix,
     * where an auxiliary effect attached through attachAuxEffect must live. The first argument,
     * the priority, is 0 below API 28 and 1 from it.
     */
    public void createReverb() {
        if (reverb != null) {
            reverb.release();
        }
        if (sdkVersion < Build.VERSION_CODES.P) {
            reverb = new PresetReverb(0, 0);
        } else {
            reverb = new PresetReverb(1, 0);
        }
    }

    /**
     * Standard kit switch; stores kit number 0.
     */
    public void selectStandardKit() {
        unloadSounds();
        setStandardKitSounds();
        loadKitSounds();
        ((myApp) getApplication()).setSoundKit(0);
        Toast.makeText(this, "Standard Kit Sounds Loaded!", Toast.LENGTH_SHORT).show();

    }

    /**
     * Creates a StartApp interstitial and loads it in automatic mode; the callbacks set
     * startAppReady for showInterstitialThenExit.
     */
    public void loadStartAppInterstitial() {
        startAppInterstitial = new StartAppAd(this);
        Log.d("STARTAPPAD", "Start loadStartAppIntAd");
        startAppInterstitial.loadAd(StartAppAd.AdMode.AUTOMATIC, new AdEventListener() {
            @Override
            public void onReceiveAd(Ad ad) {
                Log.d("STARTAPPAD", "Succesfully received StartApp Interstitial video ad");
                startAppReady = true;
            }

            @Override
            public void onFailedToReceiveAd(Ad ad) {
                Log.d("STARTAPPAD", "Failed to receive StartApp Interstitial video ad");
                startAppReady = false;
            }
        });
    }

    /**
     * Studio kit switch; stores kit number 1.
     */
    public void selectStudioKit() {
        unloadSounds();
        setStudioKitSounds();
        loadKitSounds();
        ((myApp) getApplication()).setSoundKit(1);
        Toast.makeText(this, "Studio Kit Sounds Loaded!", Toast.LENGTH_SHORT).show();

    }

    /**
     * Web track names, used as they are for the file name in the streaming address built by
     * startPlaying. "Pop-Am-G-F-Dm-G" appears three times and indexOf returns the first, so
     * picking any of the three sets playlistIndex to the first one's position.
     */
    public void populateWebPlaylist() {
        webPlaylist.add("RnB_Magic_Amaj9");
        webPlaylist.add("Bossanova_Fmaj7");
        webPlaylist.add("Calypso_01_Cmaj7");
        webPlaylist.add("Calypso_02_Gmaj");
        webPlaylist.add("Reggae_01_Gmaj");
        webPlaylist.add("Reggae_02_Am");
        webPlaylist.add("Rhumbaflamenco_Am");
        webPlaylist.add("Rhumbaflamenco_Am9");
        webPlaylist.add("Samba_01_Emaj");
        webPlaylist.add("Samba_02_Am");
        webPlaylist.add("Bachata-D-G-A");
        webPlaylist.add("Cuban-C-Am7-Dm7-G");
        webPlaylist.add("Cuban-Am-G-C-E");
        webPlaylist.add("Bolero-Dm7-G-CM7-A7");
        webPlaylist.add("Cha-Cha-Am-G-F-E-Dm-E");
        webPlaylist.add("FastBossa-CM7-Am7-FM9-Em7-Dm7-G");
        webPlaylist.add("Country-C-Am-Dm-G");
        webPlaylist.add("Country-G_Em-C-D");
        webPlaylist.add("Soul-CM7-Am-Dm-G");
        webPlaylist.add("SlowBlues-E7-A7-B7");
        webPlaylist.add("PopRock-Am-G-F-Dm-E");
        webPlaylist.add("8BeatPop-FM7-Em7-Dm7-G-CM7-C7");
        webPlaylist.add("Pop-G-B7-Em7-Am7-D");
        webPlaylist.add("Pop-Am-G-F-Dm-G");
        webPlaylist.add("Pop-Am-G-F-Dm-G");
        webPlaylist.add("Pop-Am-G-F-Dm-G");
        webPlaylist.add("8BeatPop-Am7-FM7-Dm7-G");
        webPlaylist.add("PopShuffle-Am7-FM7-Dm7-G");
        webPlaylist.add("PopBallad-CM7-Am7-FM7-Em7-Dm7");
        webPlaylist.add("OrchestralBallad-C-Am-F-G-Dm7");
        webPlaylist.add("Dance-Am7+9-F9-Dm9-G-E");
        webPlaylist.add("CHartRnB-Am-F-Dm-G-E");
        webPlaylist.add("TechnoParty-Dm7-Em7-FM7-G-Am-G-E");
    }

    /**
     * Plays the Vungle interstitial. A normal end leaves through exitToMenu unless the activity is
     * already finishing; an error starts a StartApp load and leaves at once.
     */
    public void showVungleAd() {
        Vungle.playAd("YOUR_VUNGLE_PLACEMENT_ID", null, new PlayAdCallback() {
            @Override
            public void onAdStart(String id) {
                Log.d("VUNGLEAD", "Vungle interstitial ad Started");
            }

            @Override
            public void onAdEnd(String id, boolean completed, boolean isCTAClicked) {
                Log.d("VUNGLEAD", "Vungle interstitial ad ended");
            }

            @Override
            public void onAdEnd(String id) {
                Log.d("VUNGLEAD", "Vungle interstitial ad ended");
                if (!isFinishing()){
                    exitToMenu();
                }
            }

            @Override
            public void onError(String id, VungleException exception) {
                loadStartAppInterstitial();
                exitToMenu();
            }

            @Override
            public void onAdLeftApplication(String id) {
            }

            @Override
            public void creativeId(String id) {
            }

            @Override
            public void onAdViewed(String id) {
                Log.d("VUNGLEAD", "Vungle interstitial ad viewed");
            }

            @Override
            public void onAdClick(String id) {
            }

            @Override
            public void onAdRewarded(String id) {
            }
        });
    }

    /**
     * Jazz kit resource ids; the rim pad also uses the jazz rimshot sample, and hatPedalResId is
     * left unchanged.
     */
    public void setJazzKitSounds() {
        // Kit 5
        kickResId = R.raw.jazz_kick1;
        snareResId = R.raw.jazz_snare1;
        rimshotResId = R.raw.jazz_rimshot1;
        snareRollRes = R.raw.common_snareroll;
        closedHatResId = R.raw.common_closedhat;
        openHatResId = R.raw.common_openhat;
        crashRes = R.raw.common_crash_a1;
        crashBellRes = R.raw.common_crash_a1_bell;
        splashRes = R.raw.common_splash;
        hiTomRes = R.raw.jazz_hitom;
        hiTomRollRes = R.raw.jazz_hitomroll;
        hiMidTomRes = R.raw.jazz_himidtom;
        hiMidTomRollRes = R.raw.jazz_himidtomroll;
        midTomRes = R.raw.jazz_midtom;
        midTomRollRes = R.raw.jazz_midtomroll;
        lowFloorTomRes = R.raw.jazz_lowfloortom;
        stickRes = R.raw.common_stick;
        rimRes = R.raw.jazz_rimshot1;
        lowFloorTomRollRes = R.raw.jazz_lowfloortomroll;
        rideBellRes = R.raw.common_ridebell1;
        rideCrashRes = R.raw.common_ridecrash1;
        rideTipRes = R.raw.common_ridetip;
        chinaRes = R.raw.common_china;
        chinaBellRes = R.raw.common_chinabell;
        chimesRes = R.raw.common_chimes;
        clapperRes = R.raw.common_clapper;
        revCymbalRes = R.raw.common_revcymbal;
        cowbellRes = R.raw.common_cowbell;
    }

    /**
     * Attaches the current reverb to the player at full send level 1.0 and switches it on; the
     * reverb icon is focused unless reverbType is "none" in any letter case. Both mediaPlayer and
     * reverb have to exist when this runs.
     */
    public void applyReverb() {
        Log.d("REVERBTYPE", "setReverbType" + reverbType);
        Toast.makeText(this, "Set Reverb Started!", Toast.LENGTH_SHORT).show();
        mediaPlayer.attachAuxEffect(reverb.getId());
        mediaPlayer.setAuxEffectSendLevel(1.0f);
        reverbEnabled = true;
        reverb.setEnabled(true);
        if (reverbType.equalsIgnoreCase("none")) {
            reverbButton.setBackgroundResource(R.drawable.ic_reverb);
        } else {
            reverbButton.setBackgroundResource(R.drawable.ic_reverb_focused);
        }
        Toast.makeText(this, "Reverb Effect is: " + reverbType, Toast.LENGTH_SHORT).show();
    }

    /**
     * Maps the menu's preset name to a PresetReverb constant and applies it. The match is
     * case-sensitive, so the initial "none" from onCreate matches nothing and leaves the effect as
     * created.
     */
    public void setReverbPreset() {
        switch (reverbType) {
            case "Medium Hall":
                reverbType = "Medium Hall";
                reverb.setPreset(PresetReverb.PRESET_MEDIUMHALL);
                applyReverb();
                break;
            case "Medium Room":
                reverbType = "Medium Room";
                reverb.setPreset(PresetReverb.PRESET_MEDIUMROOM);
                applyReverb();
                break;
            case "Small Room":
                reverbType = "Small Room";
                reverb.setPreset(PresetReverb.PRESET_SMALLROOM);
                applyReverb();
                break;
            case "Large Hall":
                reverb.setPreset(PresetReverb.PRESET_LARGEHALL);
                applyReverb();
                break;
            case "Large Room":
                reverbType = "Large Room";
                reverb.setPreset(PresetReverb.PRESET_LARGEROOM);
                applyReverb();
                break;
            case "None":
                reverbType = "None";
                reverb.setPreset(PresetReverb.PRESET_NONE);
                applyReverb();
                break;
            case "Plate":
                reverbType = "Plate";
                reverb.setPreset(PresetReverb.PRESET_PLATE);
                applyReverb();
                break;
            default:
                break;
        }
    }

    /**
     * Standard kit resource ids, including the hat pedal sample that the setters other than Studio
     * leave out.
     */
    public void setStandardKitSounds() {
        // Kit 0
        kickResId = R.raw.std_stu_kick1;
        snareResId = R.raw.std_snare1;
        rimshotResId = R.raw.std_rimshot;
        snareRollRes = R.raw.common_snareroll;
        closedHatResId = R.raw.common_closedhat;
        openHatResId = R.raw.common_openhat;
        crashRes = R.raw.common_crash_a1;
        stickRes = R.raw.common_stick;
        crashBellRes = R.raw.common_crash_a1_bell;
        splashRes = R.raw.common_splash;
        hiTomRes = R.raw.std_stu_hitom;
        hiTomRollRes = R.raw.std_stu_hitomroll;
        hiMidTomRes = R.raw.std_stu_himidtom;
        hiMidTomRollRes = R.raw.std_stu_himidtomroll;
        midTomRes = R.raw.std_stu_midtom;
        midTomRollRes = R.raw.std_stu_midtomroll;
        lowFloorTomRes = R.raw.std_stu_lowfloortom;
        lowFloorTomRollRes = R.raw.std_stu_lowfloortomroll;
        rimRes = R.raw.common_rim;
        rideBellRes = R.raw.common_ridebell1;
        rideCrashRes = R.raw.common_ridecrash1;
        rideTipRes = R.raw.common_ridetip;
        chinaRes = R.raw.common_china;
        chinaBellRes = R.raw.common_chinabell;
        chimesRes = R.raw.common_chimes;
        clapperRes = R.raw.common_clapper;
        revCymbalRes = R.raw.common_revcymbal;
        cowbellRes = R.raw.common_cowbell;
        hatPedalResId = R.raw.common_hatpedal;
        rideTipRes = R.raw.common_ridetip;
    }

    /**
     * Studio kit resource ids; onCreate applies these first as the base, which is how the hat
     * pedal gets a sample for every kit.
     */
    public void setStudioKitSounds() {
        // Kit 1
        kickResId = R.raw.std_stu_kick1;
        snareResId = R.raw.stu_snare1;
        rimshotResId = R.raw.stu_rimshot;
        snareRollRes = R.raw.common_snareroll;
        closedHatResId = R.raw.common_closedhat;
        openHatResId = R.raw.common_openhat;
        crashRes = R.raw.common_crash_a1;
        stickRes = R.raw.common_stick;
        crashBellRes = R.raw.common_crash_a1_bell;
        splashRes = R.raw.common_splash;
        hiTomRes = R.raw.std_stu_hitom;
        hiTomRollRes = R.raw.std_stu_hitomroll;
        hiMidTomRes = R.raw.std_stu_himidtom;
        hiMidTomRollRes = R.raw.std_stu_himidtomroll;
        midTomRes = R.raw.std_stu_midtom;
        midTomRollRes = R.raw.std_stu_midtomroll;
        lowFloorTomRes = R.raw.std_stu_lowfloortom;
        lowFloorTomRollRes = R.raw.std_stu_lowfloortomroll;
        rimRes = R.raw.common_rim;
        rideBellRes = R.raw.common_ridebell1;
        rideCrashRes = R.raw.common_ridecrash1;
        rideTipRes = R.raw.common_ridetip;
        chinaRes = R.raw.common_china;
        chinaBellRes = R.raw.common_chinabell;
        chimesRes = R.raw.common_chimes;
        clapperRes = R.raw.common_clapper;
        revCymbalRes = R.raw.common_revcymbal;
        cowbellRes = R.raw.common_cowbell;
        hatPedalResId = R.raw.common_hatpedal;
        rideTipRes = R.raw.common_ridetip;
    }

    /**
     * Brings the system bars back, then shows the first available interstitial in the order MAX,
     * Vungle, IronSource, StartApp; each ad's closed callback leaves through exitToMenu, the
     * Vungle branch also calls it straight after starting its ad, and with no ad ready it leaves
     * at once. Offline, nextInt(3) returns 0, 1 or 2, so about one call in three shows the
     * no-network dialog and rechecks instead of leaving.
     */
    public void showInterstitialThenExit() {
        showSystemBars();
        if (internetConnected) {
            if (interstitialReady) {
                maxInterstitial.showAd();
            } else if (Vungle.canPlayAd("YOUR_VUNGLE_PLACEMENT_ID")) {
                showVungleAd();
                exitToMenu();
            } else if (ironSourceReady) {
                IronSource.showInterstitial("DrumPads");
            } else if (startAppReady) {
                showStartAppInterstitial();
            } else {
                exitToMenu();
            }
        } else if (new Random().nextInt(3) == 1) {
            // offline: occasionally remind the user to connect
            showNoNetworkDialog();
            checkConnection();
        } else {
            exitToMenu();
        }
    }

    /**
     * Back goes to StartMenuActivity: it is started first, then playback and recording stop and
     * this instance finishes.
     */
    @Override
    public void onBackPressed() {
        safedkStartActivity(this, new Intent(this, StartMenuActivity.class));
        stopAllPlayback();
        finish();
        super.onBackPressed();
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Layout variant stored by an earlier instance's layout picker; values 1 to 3 and 5 to 7
        // have layouts here. Any other value, such as 4 or 8, which send the user to
        // BasicActivity, leaves the content view unset.
        int layoutVariant = ((myApp) getApplication()).getLayoutVariant();
        Log.d("LAYOUTVAR", "LAYOUTVAR =" + layoutVariant);
        if (layoutVariant == 1) {
            setContentView(R.layout.activity_drumpads_5pc_1);
        } else if (layoutVariant == 2) {
            setContentView(R.layout.activity_drumpads_5pc_2);
        } else if (layoutVariant == 3) {
            setContentView(R.layout.activity_drumpads_5pc_3);
        } else if (layoutVariant == 5) {
            setContentView(R.layout.activity_drumpads_6pc_1);
        } else if (layoutVariant == 6) {
            setContentView(R.layout.activity_drumpads_6pc_2);
        } else if (layoutVariant == 7) {
            setContentView(R.layout.activity_drumpads_6pc_3);
        }
        // The banner containers are looked up by the same two ids for every layout variant.
        topBannerContainer = findViewById(R.id.layout_banner_5pc_left);
        bottomBannerContainer = findViewById(R.id.layout_banner_5pc_right);
        // The cached state from myApp is rechecked only when it says offline.
        internetConnected = ((myApp) getApplication()).isInternetConnected();
        if (!internetConnected) {
            checkConnection();
        }
        // The field is still false here, so RECORD_AUDIO is requested on every creation.
        if (!recordPermissionGranted) {
            requestRecordPermission();
        }
        // Online, the MAX interstitial and both banners start loading; while MAX is not ready,
        // Vungle, IronSource and StartApp loads are started as backups in that order.
        if (internetConnected) {
            loadMaxInterstitial();
            loadMaxTopBanner();
            loadMaxBottomBanner();
            if (!interstitialReady || !maxInterstitial.isReady()) {
                loadVungleInterstitial();
                if (!vungleReady) {
                    initIronSourceAd();
                }
                if (!IronSource.isInterstitialReady()) {
                    loadStartAppInterstitial();
                }
            }
        }
        currentPlaylist = new ArrayList<>();
        musicTitles = new ArrayList<>();
        musicIds = new ArrayList<>();
        recordTitles = new ArrayList<>();
        recordIds = new ArrayList<>();
        // Below API 29 the music folder is an absolute path under external storage; from API 29 it
        // is just the folder name, and takes are written through the media store instead.
        if (sdkVersion < Build.VERSION_CODES.Q) {
            musicDirPath = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_MUSIC;
        } else {
            musicDirPath = Environment.DIRECTORY_MUSIC;
        }
        // A failed mkdir shows up later as a null listFiles result.
        myRecordsDir = new File(musicDirPath, "/MyRecords");
        if (!myRecordsDir.exists()) {
            myRecordsDir.mkdir();
        }
        // This listing is taken here and again by loadRecordNames after each take.
        // buildRecordingName (up to API 28) reads this array.
        myRecordFiles = myRecordsDir.listFiles();
        recordNames = new ArrayList<>();
        musicNames = new ArrayList<>();
        webPlaylist = new ArrayList<>();
        drumLoopPlaylist = new ArrayList<>();
        // Playback starts at the first entry of whichever list is picked first.
        playlistIndex = 0;
        // Fills the media store lists now, or requests storage permission.
        loadSongList();
        bassHeadButton = findViewById(R.id.button_basshead);
        snareHeadButton = findViewById(R.id.button_snarehead);
        rimshotButton = findViewById(R.id.button_rimshot);
        openHatButton = findViewById(R.id.button_openhat);
        closedHatButton = findViewById(R.id.button_closedhat);
        hatPedalButton = findViewById(R.id.button_hatpedal);
        crashButton = findViewById(R.id.button_crash_cymbal);
        splashButton = findViewById(R.id.button_splash_cymbal);
        hiTomButton = findViewById(R.id.button_hitom);
        hiMidTomButton = findViewById(R.id.button_himidtom);
        lowMidTomButton = findViewById(R.id.button_lowmidtom);
        midTomButton = findViewById(R.id.button_midtom);
        lowTomButton = findViewById(R.id.button_lowtom);
        rideTopButton = findViewById(R.id.button_ridetop);
        rideEdgeButton = findViewById(R.id.button_rideedge);
        chinaButton = findViewById(R.id.button_china_cymbal);
        chimesButton = findViewById(R.id.button_chimes);
        stickButton = findViewById(R.id.button_sticks);
        // The hold buttons stay local; the touch lambdas below capture them to enable them on each
        // touch.
        Button crashHoldButton = findViewById(R.id.button_crashhold);
        Button chinaHoldButton = findViewById(R.id.button_chinahold);
        cowbellButton = findViewById(R.id.button_cowbell);
        clapperButton = findViewById(R.id.button_clapper);
        revCymbalButton = findViewById(R.id.button_revcymbal);
        snareRimButton = findViewById(R.id.button_snarerim);
        kitsButton = findViewById(R.id.button_kits);
        playbackSpeedButton = findViewById(R.id.button_playback_speed);
        if (sdkVersion < Build.VERSION_CODES.M) {
            // playback params need API 23
            playbackSpeedButton.setVisibility(View.GONE);
        }
        touchToggle = findViewById(R.id.button_touch);
        deviceLanguage = Locale.getDefault().getLanguage();
        Log.d("Lang", "Device Language: =" + deviceLanguage);
        stopButton = findViewById(R.id.button_stop);
        recordButton = findViewById(R.id.button_record);
        playButton = findViewById(R.id.button_play);
        loopButton = findViewById(R.id.button_loop);
        elapsedTimeLabel = findViewById(R.id.elapsedTimeLabel);
        nowPlayingLabel = findViewById(R.id.nowPlayingLabel);
        totalTimeLabel = findViewById(R.id.totalTimeLabel);
        menuButton = findViewById(R.id.button_menu);
        playbackSeekBar = findViewById(R.id.audio_seekBar);
        playlistButton = findViewById(R.id.button_playlist);
        webPlaylistButton = findViewById(R.id.button_webplaylist);
        volumeButton = findViewById(R.id.button_volume);
        if (volumeButton != null) {
            volumeButton.setOnClickListener(this::onVolumeClicked);
        }
        // USAGE_MEDIA makes the pads follow the media volume stream.
        AudioAttributes audioAttributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build();
        // Up to 12 samples sound at once; beyond that SoundPool stops a lower-priority or older
        // stream to make room, and every pad plays at priority 0.
        soundPool = new SoundPool.Builder().setAudioAttributes(audioAttributes).setMaxStreams(12).build();
        // Studio is set first, because only the Studio and Standard setters set the hat pedal;
        // then the kit last picked from the kit menu, if any. There is no unloadSounds call first
        // because nothing has been loaded into the new pool yet.
        setStudioKitSounds();
        // Kit 1, Studio, matches no branch because it is already set above.
        int soundKit = ((myApp) getApplication()).getSoundKit();
        if (soundKit == 0) {
            setStandardKitSounds();
        } else if (soundKit == 2) {
            setPowerKitSounds();
        } else if (soundKit == 3) {
            setElectronicKitSounds();
        } else if (soundKit == 4) {
            setHitKitSounds();
        } else if (soundKit == 5) {
            setJazzKitSounds();
        } else if (soundKit == 6) {
            setBrushKitSounds();
        } else if (soundKit == 7) {
            setAnalogKitSounds();
        }
        // Produces the sound ids the pad handlers play; decoding continues in the background.
        loadKitSounds();
        // Lowercase "none" keeps the reverb icon unfocused in applyReverb while matching no preset
        // in setReverbPreset.
        reverbType = "none";
        reverbButton = findViewById(R.id.button_reverb);
        // Reverb tap, during playback: the first tap opens the preset menu; later taps with the
        // reverb off rebuild it with the last preset; a tap with it on disables it. Without
        // playback a toast explains that the feature needs a playing track.
        reverbButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isPlaying) {
                    if (!reverbEnabled) {
                        if (!reverbMenuOpened) {
                            setReverbMenu(view);
                            reverbMenuOpened = true;
                        } else {
                            createReverb();
                            setReverbPreset();
                            applyReverb();
                        }
                        reverbButton.setBackgroundResource(R.drawable.ic_reverb_focused);
                    } else {
                        reverb.setEnabled(false);
                        reverbButton.setBackgroundResource(R.drawable.ic_reverb);
                        reverbEnabled = false;
                    }
                } else {
                    Toast.makeText(DrumPadsActivity.this, R.string.this_feature, Toast.LENGTH_LONG).show();
                }
            }
        });
        // Long press reopens the preset menu during playback; returning false means the release is
        // also handled as a click, so the tap handler above runs after it.
        reverbButton.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (isPlaying) {
                    setReverbMenu(view);
                    reverbMenuOpened = true;
                } else {
                    Toast.makeText(DrumPadsActivity.this, "This feature only works while playing audio", Toast.LENGTH_SHORT).show();
                }
                return false;
            }
        });
        // Pad wiring: each pad button gets its touch handler, and the hold buttons get click
        // handlers that stop the matching stream.
        bassHeadButton.setOnTouchListener(this::onBassHeadTouch);
        snareHeadButton.setOnTouchListener(this::onSnareHeadTouch);
        rimshotButton.setOnTouchListener(this::onRimshotTouch);
        snareRimButton.setOnTouchListener(this::onSnareRimTouch);
        clapperButton.setOnTouchListener(this::onClapperTouch);
        Button revCymbalHoldButton = findViewById(R.id.button_revcymbalhold);
        revCymbalButton.setOnTouchListener((view, event) -> onRevCymbalTouch(revCymbalHoldButton, view, event));
        revCymbalHoldButton.setOnClickListener(this::onRevCymbalClick);
        openHatButton.setOnTouchListener(this::onOpenHatTouch);
        closedHatButton.setOnTouchListener(this::onClosedHatTouch);
        hatPedalButton.setOnTouchListener(this::onHatPedalTouch);
        crashButton.setOnTouchListener((view, event) -> onCrashTouch(crashHoldButton, view, event));
        crashHoldButton.setOnClickListener(this::onCrashClick);
        splashButton.setOnTouchListener(this::onSplashTouch);
        hiTomButton.setOnTouchListener(this::onHiTomTouch);
        hiMidTomButton.setOnTouchListener(this::onHiMidTomTouch);
        lowMidTomButton.setOnTouchListener(this::onLowMidTomTouch);
        midTomButton.setOnTouchListener(this::onMidTomTouch);
        lowTomButton.setOnTouchListener(this::onLowTomTouch);
        rideTopButton.setOnTouchListener(this::onRideTopTouch);
        rideEdgeButton.setOnTouchListener(this::onRideEdgeTouch);
        chinaButton.setOnTouchListener((view, event) -> onChinaTouch(chinaHoldButton, view, event));
        chinaHoldButton.setOnClickListener(this::onChinaClick);
        chimesButton.setOnTouchListener(this::onChimesTouch);
        cowbellButton.setOnTouchListener(this::onCowbellTouch);
        stickButton.setOnTouchListener(this::onStickTouch);
        // recording is allowed one second after start up
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                recordReady = 1;
            }
        }, 1000);
        recordButton.setOnClickListener(new View.OnClickListener() {
            // Descriptor for the media store row of the current take, used above API 28 between
            // insert and prepare.
            ParcelFileDescriptor recordFileDescriptor;

            private void onRecorderInfo(MediaRecorder mediaRecorder, int what, int extra) {
                Log.i("IRONSOURCE", String.format(Locale.US, "onInfoListen what : %d | extra %d", what, extra));
                // Only MEDIA_RECORDER_INFO_MAX_FILESIZE_APPROACHING stops the recording and shows the
                // file-size message; every other code is only logged.
                if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_FILESIZE_APPROACHING) {
                    stopRecording();
                    Toast.makeText(DrumPadsActivity.this, R.string.recording_filesize, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onClick(View view) {
                // A new name is built on every tap, including pause and resume taps; it is
                // consumed when a new recorder is created.
                buildRecordingName();
                playlistIndex = 0;
                if (recordReady == 1) {
                    // Tapping while recording pauses on API 24 (N) and up; below that the take is
                    // stopped, along with any playing track.
                    if (isRecording) {
                        if (sdkVersion >= Build.VERSION_CODES.N) {
                            recorder.pause();
                            recordingPaused = true;
                            isRecording = false;
                            recordButton.setBackgroundResource(R.drawable.ic_pause);
                            Toast.makeText(DrumPadsActivity.this, "Recording Paused", Toast.LENGTH_LONG).show();
                        } else {
                            stopRecording();
                            if (isPlaying) {
                                stopPlayback();
                            }
                            Toast.makeText(DrumPadsActivity.this, "Recording Pause Not Supported in your Device", Toast.LENGTH_LONG).show();
                        }
                    } else if (recorder == null) {
                        if (recordPermissionGranted) {
                            // Above API 28 the take is created as a media store row under
                            // Music/myRecords/ and written through a file descriptor; up to API 28
                            // it is written straight to the path from buildRecordingName.
                            if (sdkVersion > Build.VERSION_CODES.P) {
                                // scoped storage: create the record through the media store
                                ContentValues values = new ContentValues(4);
                                values.put("title", selectedTrackName);
                                values.put("_display_name", selectedTrackName);
                                // date_added is in seconds, so the milliseconds are divided by
                                // 1000.
                                values.put("date_added", (int) (System.currentTimeMillis() / 1000));
                                values.put("mime_type", "audio/aac");
                                values.put("relative_path", "Music/myRecords/");
                                Uri recordUri = getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
                                try {
                                    recordFileDescriptor = getContentResolver().openFileDescriptor(recordUri, "rw");
                                } catch (FileNotFoundException e) {
                                    e.printStackTrace();
                                }
                            }
                            // MediaRecorder needs this order: source, then output format, then
                            // encoder, with the output file set before prepare and start after
                            // prepare.
                            recorder = new MediaRecorder();
                            recorder.setAudioSource(MediaRecorder.AudioSource.DEFAULT);
                            // Stereo at 44,100 Hz with AAC at 96,000 bits per second.
                            recorder.setAudioChannels(2);
                            recorder.setAudioSamplingRate(44100);
                            recorder.setAudioEncodingBitRate(96000);
                            // MPEG_2_TS exists from API 26 (O); older versions write an MPEG-4
                            // container.
                            if (sdkVersion >= Build.VERSION_CODES.O) {
                                recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_2_TS);
                            } else {
                                recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
                            }
                            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
                            if (sdkVersion > Build.VERSION_CODES.P) {
                                recorder.setOutputFile(recordFileDescriptor.getFileDescriptor());
                                Log.d("FILENAME", "File Descriptor: " + recordFileDescriptor.getFileDescriptor());
                            } else {
                                recorder.setOutputFile(selectedTrackName);
                            }
                            // 50,000,000 bytes; when the recorder reports the limit approaching,
                            // onRecorderInfo stops the take.
                            recorder.setMaxFileSize(50000000L);
                            recorder.setOnInfoListener(this::onRecorderInfo);
                            try {
                                recorder.prepare();
                                // The prepared recorder holds its own copy of the descriptor.
                                if (recordFileDescriptor != null) {
                                    recordFileDescriptor.close();
                                }
                            } catch (IOException e) {
                                // A failed prepare releases the recorder and leaves recordReady
                                // at 0, which skips start() below. Only the start-up timer sets it
                                // to 1, so later taps show the not-ready toast.
                                recorder.release();
                                recorder = null;
                                recordReady = 0;
                                Log.e("AudioRecording", "prepare() failed");
                            }
                            // Starts when prepare succeeded; after a failure recorder is null and
                            // recordReady is 0.
                            if (recorder != null && recordReady == 1) {
                                recorder.start();
                                isRecording = true;
                                recordButton.setBackgroundResource(R.drawable.ic_record_focused);
                                Toast.makeText(DrumPadsActivity.this, "Recording Started", Toast.LENGTH_LONG).show();
                            }
                        } else {
                            requestRecordPermission();
                        }
                    } else if (recordingPaused && sdkVersion >= Build.VERSION_CODES.N) {
                        recorder.resume();
                        recordButton.setBackgroundResource(R.drawable.ic_record_focused);
                        recordingPaused = false;
                        isRecording = true;
                        Toast.makeText(DrumPadsActivity.this, "Recording Resumed", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(DrumPadsActivity.this, "Recording Not Ready, Try Again Later", Toast.LENGTH_LONG).show();
                }
            }
        });
        playButton.setOnClickListener(this::onPlayClick);
        stopButton.setOnClickListener(this::onStopClick);
        // Looping starts on, matching the focused loop icon.
        looping = true;
        loopButton.setBackgroundResource(R.drawable.ic_loop_focused);
        loopButton.setOnClickListener(this::onLoopClick);
        // The skip buttons are looked up and wired without fields.
        findViewById(R.id.button_skip_prev).setOnClickListener(this::onSkipPrevClick);
        findViewById(R.id.button_skip_next).setOnClickListener(this::onSkipNextClick);
    }

    /**
     * Snare pad: pressure rule on the hit, and the snare roll once per gesture after a swipe of
     * more than 50 pixels, reset on ACTION_UP.
     */
    private boolean onSnareHeadTouch(View view, MotionEvent event) {
        // Get the power of the tap in float 0 to 1
        float tapPower = event.getPressure();

        // Start Switch Code
        // The ACTION_MASK is used to see what type of event is happening
        switch (event.getAction() & MotionEvent.ACTION_MASK) {

            case MotionEvent.ACTION_DOWN:
                if (touchMode == 1){
                    if (tapPower < .02f) {
                        // this boosts the range to 0 to .4f
                        padVolume = tapPower * 20;

                    } else {
                        // the soft hit volume is so low, give it a boost
                        padVolume = 1.0f;
                    }
                }
                //track where the touch started
                startTouchX = event.getX();
                // play the sample at left, top, right or bottom volume,
                snareStream = soundPool.play(snareSound, padVolume, padVolume, 0, 0, 1.0f);
                break;
            case MotionEvent.ACTION_MOVE:
                touchX = event.getX();
                // play the snare roll once the finger has moved far enough
                if (Math.abs(startTouchX - touchX) > 50) {
                    //check we're not already playing the roll
                    if (swipeState < 2) {
                        snareStream = soundPool.play(snareRollSound, padVolume, padVolume, 0, 0, 1.0f);
                        //update swipe state
                        swipeState = 2;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                //update swipe state
                swipeState = 1;
                break;
        } // End Touch Listener Switch Code
        return false;
    }

    /**
     * Inflates the volume control options menu.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.layout_volume_control, menu);
        return true;
    }

    /**
     * Unloads the kit and releases the pool first, then stops playback and recording and releases
     * the player, and finally marks the activity as not running in myApp.
     */
    @Override
    protected void onDestroy() {
        unloadSounds();
        soundPool.release();
        // After this point the pad handlers cannot play.
        soundPool = null;
        stopAllPlayback();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
        ((myApp) getApplication()).setActivityRunning(false);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // IronSource is told about the pause; onResume forwards the resume when an interstitial
        // had reported ready.
        IronSource.onPause(this);
    }

    /**
     * Request 200 sets recordPermissionGranted from the first result; an empty result array, as
     * for a cancelled request, leaves the flag as it was. The storage request code shows a toast;
     * the song list is reloaded the next time a picker calls loadSongList.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 200) {
            if (grantResults.length > 0) {
                recordPermissionGranted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
            }
            if (!recordPermissionGranted) {
                Toast.makeText(this, R.string.permission_denied, Toast.LENGTH_LONG).show();
            }
        }
        if (requestCode == storagePermissionRequestCode && grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, R.string.permission_granted, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, R.string.permission_denied, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (ironSourceReady) {
            IronSource.onResume(this);
        }
        ((myApp) getApplication()).setActivityRunning(true);
    }

    @Override
    public void onStart() {
        // Marks the activity as running in myApp; onResume does the same.
        super.onStart();
        ((myApp) getApplication()).setActivityRunning(true);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.d("ONSTOP", "MYonStop is called");
    }

    /**
     * Toggle handler with the View parameter an android:onClick handler needs. Turning the mode
     * off keeps padVolume at its last value: if a light tap at pressure 0.01 set it to 0.2, every
     * pad plays at 0.2 until the pad slider moves.
     */
    public void onTouchButtonClicked(View view) {
        if (((ToggleButton) view).isChecked()) {
            touchMode = 1;
            touchToggle.setBackgroundResource(R.drawable.ic_touch_focused);
            Toast.makeText(this, R.string.touchOn, Toast.LENGTH_SHORT).show();
            Log.d("Sus", "Touch Response = 1");
        } else {
            touchToggle.setBackgroundResource(R.drawable.ic_touch);
            touchMode = 0;
            Log.d("Sus", "Touch Response = 0");
        }
    }

    /**
     * Shows the StartApp interstitial when loaded, with automatic interstitials disabled first;
     * hiding it or failing to display it leaves through exitToMenu. When it is not ready nothing
     * happens.
     */
    public void showStartAppInterstitial() {
        if (startAppReady) {
            StartAppAd.disableAutoInterstitial();
            startAppInterstitial.showAd(new AdDisplayListener() {
                @Override
                public void adClicked(Ad ad) {
                    Log.d("STARTAPPAD", "StartApp Interstitial ad clicked");
                }

                @Override
                public void adDisplayed(Ad ad) {
                    Log.d("STARTAPPAD", "StartApp Interstitial ad displayed");
                }

                @Override
                public void adHidden(Ad ad) {
                    Log.d("STARTAPPAD", "StartApp Interstitial ad Hidden");
                    exitToMenu();
                }

                @Override
                public void adNotDisplayed(Ad ad) {
                    Log.d("STARTAPPAD", "StartApp Interstitial not displayed");
                    startAppReady = false;
                    exitToMenu();
                }
            });
        }
    }

    /**
     * Places the received StartApp banner centered at the bottom of the top container and makes
     * that container visible.
     */
    public void showStartAppBanner() {
        RelativeLayout.LayoutParams bannerParameters = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        bannerParameters.addRule(RelativeLayout.CENTER_HORIZONTAL);
        bannerParameters.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        if (topBannerContainer != null) {
            topBannerContainer.addView(startAppBanner, bannerParameters);
            topBannerContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * From API 30 the insets controller shows the status and navigation bars; earlier versions
     * clear the fullscreen flag.
     */
    public void showSystemBars() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            insetsController = getWindow().getInsetsController();
            if (insetsController != null) {
                insetsController.show(WindowInsets.Type.statusBars() | WindowInsetsCompat.Type.navigationBars());
            }
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * Builds the volume dialog with two sliders in percent. The media slider is restored and wired
     * during playback; the pad slider always is. Saved progress 0 counts as unset, so a slider
     * left at 0 reopens at the layout's default position. A media slider at 75 sets mediaVolume to
     * 0.75 on both channels.
     */
    public void showVolumeDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.volumedialog, findViewById(R.id.layout_seekbar));
        builder.setTitle("Volume Control");
        builder.setView(layout);
        mediaSeekBar = layout.findViewById(R.id.media_seekBar);
        if (isPlaying) {
            // The saved media volume is reapplied to the player before wiring, so slider and
            // player agree.
            if (mediaSeekProgress != 0) {
                mediaSeekBar.setProgress(mediaSeekProgress);
                mediaVolume = mediaSeekProgress / 100.0f;
                mediaPlayer.setVolume(mediaVolume, mediaVolume);
            }
            mediaSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    mediaVolume = progress / 100.0f;
                    mediaPlayer.setVolume(mediaVolume, mediaVolume);
                    mediaSeekProgress = mediaSeekBar.getProgress();
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
        }
        keyboardSeekBar = layout.findViewById(R.id.keyboard_seekBar);
        // With touchMode 1 the next pad tap overwrites the padVolume set here.
        if (keyboardSeekProgress != 0) {
            keyboardSeekBar.setProgress(keyboardSeekProgress);
            padVolume = keyboardSeekProgress / 100.0f;
        }
        keyboardSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                padVolume = progress / 100.0f;
                keyboardSeekProgress = keyboardSeekBar.getProgress();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // OK just dismisses; the sliders have already applied their values.
        builder.setPositiveButton("OK", DrumPadsActivity::dismissDialog);
        builder.create();
        if (!isFinishing()) {
            builder.show();
        }
    }

    /**
     * Variants 1 to 3 are the 5-piece layouts and 5 to 7 the 6-piece ones; these pickers set
     * kitMode 1 so exitToMenu relaunches this screen, whose onCreate reads the variant.
     */
    public void select5pcSet1(View view) {
        ((myApp) getApplication()).setLayoutVariant(1);
        kitMode = 1;
        showInterstitialThenExit();
    }

    public void select5pcSet2(View view) {
        ((myApp) getApplication()).setLayoutVariant(2);
        kitMode = 1;
        showInterstitialThenExit();
    }

    public void select5pcSet3(View view) {
        ((myApp) getApplication()).setLayoutVariant(3);
        kitMode = 1;
        showInterstitialThenExit();
    }

    /**
     * Variant 4 sets kitMode 2, so exitToMenu opens BasicActivity instead.
     */
    public void select5pcSet4(View view) {
        ((myApp) getApplication()).setLayoutVariant(4);
        kitMode = 2;
        showInterstitialThenExit();
    }

    public void select6pcSet1(View view) {
        ((myApp) getApplication()).setLayoutVariant(5);
        kitMode = 1;
        showInterstitialThenExit();
    }

    public void select6pcSet2(View view) {
        ((myApp) getApplication()).setLayoutVariant(6);
        kitMode = 1;
        showInterstitialThenExit();
    }

    public void select6pcSet3(View view) {
        ((myApp) getApplication()).setLayoutVariant(7);
        kitMode = 1;
        showInterstitialThenExit();
    }

    /**
     * Variant 8 with kitMode 3 also opens BasicActivity.
     */
    public void selectBasicKit(View view) {
        ((myApp) getApplication()).setLayoutVariant(8);
        kitMode = 3;
        showInterstitialThenExit();
    }

    /**
     * Drum loop picker: clears both media store flags so playback goes by name, fills the list on
     * first use, and adds one item per loop in list order.
     */
    public void setDrumLoopPlaylist(View view) {
        myRecordsLoaded = false;
        musicListLoaded = false;
        if (drumLoopPlaylist.isEmpty()) {
            populateDrumLoops();
        }
        popupMenu = new PopupMenu(this, view);
        popupMenu.inflate(R.menu.popup_main);
        if (drumLoopPlaylist != null) {
            for (int counter = 0; counter <= drumLoopPlaylist.size() - 1; counter++) {
                System.out.println("Index: " + counter + " - Item: " + drumLoopPlaylist.get(counter));
                // Group 0, item id 1, order equal to the position; the title is what
                // onDrumLoopItemSelected reads back.
                popupMenu.getMenu().add(0, 1, counter, drumLoopPlaylist.get(counter));
            }
        } else {
            try {
                Toast.makeText(this, "Drum Playlist is Empty", Toast.LENGTH_SHORT).show();
            } catch (WindowManager.BadTokenException e) {
                e.printStackTrace();
            }
        }
        popupMenu.setOnMenuItemClickListener(this::onDrumLoopItemSelected);
        popupMenu.show();
    }

    /**
     * Stops playback and recording before the menu shows, even if no item is then chosen. The kit
     * stays loaded until a pick relaunches the screen, whose onDestroy unloads it.
     */
    @SuppressLint("RestrictedApi")
    public void setDrumMenu(View view) {
        stopAllPlayback();
        MenuBuilder menuBuilder = new MenuBuilder(this);
        new MenuInflater(this).inflate(R.menu.popup_drumpads, menuBuilder);
        // MenuPopupHelper is a restricted AppCompat class, hence the lint suppression; it offers
        // setForceShowIcon so the menu icons appear.
        MenuPopupHelper optionsMenu = new MenuPopupHelper(this, menuBuilder, view);
        optionsMenu.setForceShowIcon(true);
        menuBuilder.setCallback(new MenuBuilder.Callback() {
            @Override
            @SuppressLint("NonConstantResourceId")
            public boolean onMenuItemSelected(MenuBuilder menu, MenuItem item) {
                // Each layout item routes to its picker, which stores the variant and starts the
                // ad-then-exit path.
                switch (item.getItemId()) {
                    case R.id.Kit_1_5pc:
                        select5pcSet1(view);
                        return true;
                    case R.id.Kit_1_6pc:
                        select6pcSet1(view);
                        return true;
                    case R.id.Kit_2_5pc:
                        select5pcSet2(view);
                        return true;
                    case R.id.Kit_2_6pc:
                        select6pcSet2(view);
                        return true;
                    case R.id.Kit_3_5pc:
                        select5pcSet3(view);
                        return true;
                    case R.id.Kit_3_6pc:
                        select6pcSet3(view);
                        return true;
                    case R.id.Kit_basic:
                        selectBasicKit(view);
                        return true;
                    default:
                        return false;
                }
            }

            @Override
            public void onMenuModeChange(MenuBuilder menu) {
            }
        });
        optionsMenu.show();
    }

    /**
     * Kit picker: the group id of each item, 0 to 7, is what onKitMenuSelected switches on, and
     * the order matches it.
     */
    public void setDrumkits(View view) {
        popupMenu = new PopupMenu(this, view);
        popupMenu.inflate(R.menu.popup_main);
        // the group id selects the kit in onKitMenuSelected
        popupMenu.getMenu().add(0, 1, 0, "Standard Kit");
        popupMenu.getMenu().add(1, 1, 1, "Studio Kit");
        popupMenu.getMenu().add(2, 1, 2, "Power Kit");
        popupMenu.getMenu().add(3, 1, 3, "Electronic Kit");
        popupMenu.getMenu().add(4, 1, 4, "Hit Kit");
        popupMenu.getMenu().add(5, 1, 5, "Jazz Kit");
        popupMenu.getMenu().add(6, 1, 6, "Brush Kit");
        popupMenu.getMenu().add(7, 1, 7, "Analog Kit");
        popupMenu.setOnMenuItemClickListener(this::onKitMenuSelected);
        popupMenu.show();
    }

    /**
     * Music picker: stops playback, loads the media store lists if not loaded yet, clears the
     * recordings flag so next and previous resolve ids from musicIds, then lists the "title -
     * artist" strings.
     */
    public void setMusicPlaylist(View view) {
        stopAllPlayback();
        if (!musicListLoaded) {
            loadSongList();
        }
        int counter = 0;
        myRecordsLoaded = false;
        popupMenu = new PopupMenu(this, view);
        popupMenu.inflate(R.menu.popup_main);
        if (musicTitles != null && !musicTitles.isEmpty()) {
            for (; counter <= musicTitles.size() - 1; counter++) {
                songTitle = musicTitles.get(counter);
                popupMenu.getMenu().add(songId, 1, counter, songTitle);
            }
        }
        popupMenu.setOnMenuItemClickListener(this::onMusicItemSelected);
        popupMenu.show();
    }

    /**
     * Above API 28 the media store is queried again on each open. Up to API 28 the directory is
     * listed again and its names replace those in recordNames.
     */
    public void setMyRecordsPlaylist(View view) {
        int counter = 0;
        popupMenu = new PopupMenu(this, view);
        popupMenu.inflate(R.menu.popup_main);
        if (sdkVersion > Build.VERSION_CODES.P) {
            // The query refreshes recordTitles so takes made since the last query show up;
            // clearing musicListLoaded makes next and previous use recordIds.
            loadSongList();
            musicListLoaded = false;
            if (recordTitles != null && !recordTitles.isEmpty()) {
                for (; counter <= recordTitles.size() - 1; counter++) {
                    songTitle = recordTitles.get(counter);
                    popupMenu.getMenu().add(songId, 1, counter, songTitle);
                    Log.d("SONG", "Song Index: " + counter);
                }
                // Set here when recordings exist; loadSongList may already have set it.
                myRecordsLoaded = true;
            }
        } else {
            myRecordsLoaded = false;
            // the files play by path, so the library's flag is cleared too
            musicListLoaded = false;
            // Rebuilt from a fresh listing in reverse array order, the same order as
            // loadRecordNames, so menu positions match recordNames indices.
            recordNames.clear();
            File[] files = myRecordsDir.listFiles();
            // A null listing shows no items and no toast; an empty folder shows the no-record
            // toast.
            if (files != null) {
                if (files.length > 0) {
                    for (int index = 0; index <= files.length - 1; index++) {
                        String title = files[files.length - 1 - index].getName();
                        System.out.println("Index: " + index + " - Item: " + title);
                        popupMenu.getMenu().add(0, 1, index, title);
                        recordNames.add(title);
                    }
                } else {
                    Toast.makeText(this, R.string.no_record_found, Toast.LENGTH_SHORT).show();
                }
            }
        }
        popupMenu.setOnMenuItemClickListener(this::onRecordItemSelected);
        popupMenu.show();
    }

    /**
     * Chooser between pitch and speed; each submenu opens anchored to the same view.
     */
    @SuppressLint("RestrictedApi")
    public void setPlaybackFx(View view) {
        MenuBuilder menuBuilder = new MenuBuilder(this);
        new MenuInflater(this).inflate(R.menu.popup_playback_fx, menuBuilder);
        MenuPopupHelper optionsMenu = new MenuPopupHelper(this, menuBuilder, view);
        optionsMenu.setForceShowIcon(true);
        menuBuilder.setCallback(new MenuBuilder.Callback() {
            @Override
            @SuppressLint("NonConstantResourceId")
            public boolean onMenuItemSelected(MenuBuilder menu, MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.playback_pitch:
                        setPlaybackPitch(view);
                        return true;
                    case R.id.playback_speed:
                        setPlaybackSpeed(view);
                        return true;
                    default:
                        return false;
                }
            }

            @Override
            public void onMenuModeChange(MenuBuilder menu) {
            }
        });
        optionsMenu.show();
    }

    /**
     * Pitch choices are multipliers from 0.25 to 2.0, applied through updatePlaybackParams; with
     * no track playing the value is only stored.
     */
    @SuppressLint("RestrictedApi")
    public void setPlaybackPitch(View view) {
        MenuBuilder menuBuilder = new MenuBuilder(this);
        new MenuInflater(this).inflate(R.menu.popup_play_pitch, menuBuilder);
        MenuPopupHelper optionsMenu = new MenuPopupHelper(this, menuBuilder, view);
        optionsMenu.setForceShowIcon(true);
        menuBuilder.setCallback(new MenuBuilder.Callback() {
            @Override
            @SuppressLint("NonConstantResourceId")
            public boolean onMenuItemSelected(MenuBuilder menu, MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.high_pitch:
                        playbackPitch = 1.5f;
                        updatePlaybackParams();
                        return true;
                    case R.id.higher_pitch:
                        playbackPitch = 2.0f;
                        updatePlaybackParams();
                        return true;
                    case R.id.low_pitch:
                        playbackPitch = 0.5f;
                        updatePlaybackParams();
                        return true;
                    case R.id.lower_pitch:
                        playbackPitch = 0.25f;
                        updatePlaybackParams();
                        return true;
                    case R.id.normal_pitch:
                        playbackPitch = 1.0f;
                        updatePlaybackParams();
                        return true;
                    default:
                        return false;
                }
            }

            @Override
            public void onMenuModeChange(MenuBuilder menu) {
            }
        });
        optionsMenu.show();
    }

    /**
     * Speed choices run from 0.5 to 2.0: 0.75 and 0.5 slow the track, 1.5 and 2.0 speed it up.
     */
    @SuppressLint("RestrictedApi")
    public void setPlaybackSpeed(View view) {
        MenuBuilder menuBuilder = new MenuBuilder(this);
        new MenuInflater(this).inflate(R.menu.popup_play_speed, menuBuilder);
        MenuPopupHelper optionsMenu = new MenuPopupHelper(this, menuBuilder, view);
        optionsMenu.setForceShowIcon(true);
        menuBuilder.setCallback(new MenuBuilder.Callback() {
            @Override
            @SuppressLint("NonConstantResourceId")
            public boolean onMenuItemSelected(MenuBuilder menu, MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.fast_playback:
                        playbackSpeed = 1.5f;
                        updatePlaybackParams();
                        return true;
                    case R.id.faster_playback:
                        playbackSpeed = 2.0f;
                        updatePlaybackParams();
                        return true;
                    case R.id.normal_playback:
                        playbackSpeed = 1.0f;
                        updatePlaybackParams();
                        return true;
                    case R.id.slow_playback:
                        playbackSpeed = 0.75f;
                        updatePlaybackParams();
                        return true;
                    case R.id.slower_playback:
                        playbackSpeed = 0.5f;
                        updatePlaybackParams();
                        return true;
                    default:
                        return false;
                }
            }

            @Override
            public void onMenuModeChange(MenuBuilder menu) {
            }
        });
        optionsMenu.show();
    }

    /**
     * Playlist source chooser: stops current audio, then opens the drum loop, music or recordings
     * picker anchored to the same view.
     */
    @SuppressLint("RestrictedApi")
    public void setPlaylist(View view) {
        stopAllPlayback();
        MenuBuilder menuBuilder = new MenuBuilder(this);
        new MenuInflater(this).inflate(R.menu.popup_playlist, menuBuilder);
        MenuPopupHelper optionsMenu = new MenuPopupHelper(this, menuBuilder, view);
        optionsMenu.setForceShowIcon(true);
        menuBuilder.setCallback(new MenuBuilder.Callback() {
            @Override
            @SuppressLint("NonConstantResourceId")
            public boolean onMenuItemSelected(MenuBuilder menu, MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.drumloops:
                        setDrumLoopPlaylist(view);
                        return true;
                    case R.id.music_dir:
                        setMusicPlaylist(view);
                        return true;
                    case R.id.my_records:
                        setMyRecordsPlaylist(view);
                        return true;
                    default:
                        return false;
                }
            }

            @Override
            public void onMenuModeChange(MenuBuilder menu) {
            }
        });
        optionsMenu.show();
    }

    /**
     * Rebuilds the reverb before showing the presets so the chosen preset goes to a fresh effect;
     * the none item breaks out of the switch into the shared handling below.
     */
    @SuppressLint("RestrictedApi")
    public void setReverbMenu(View view) {
        createReverb();
        MenuBuilder menuBuilder = new MenuBuilder(this);
        new MenuInflater(this).inflate(R.menu.popup_reverb, menuBuilder);
        MenuPopupHelper optionsMenu = new MenuPopupHelper(this, menuBuilder, view);
        optionsMenu.setForceShowIcon(true);
        menuBuilder.setCallback(new MenuBuilder.Callback() {
            @Override
            @SuppressLint("NonConstantResourceId")
            public boolean onMenuItemSelected(MenuBuilder menu, MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.large_hall:
                        reverbType = "Large Hall";
                        setReverbPreset();
                        return true;
                    case R.id.large_room:
                        reverbType = "Large Room";
                        setReverbPreset();
                        return true;
                    case R.id.medium_hall:
                        reverbType = "Medium Hall";
                        setReverbPreset();
                        return true;
                    case R.id.medium_room:
                        reverbType = "Medium Room";
                        setReverbPreset();
                        return true;
                    case R.id.none:
                        break;
                    case R.id.plate:
                        reverbType = "Plate";
                        setReverbPreset();
                        return true;
                    case R.id.small_room:
                        reverbType = "Small Room";
                        setReverbPreset();
                        return true;
                    default:
                        return false;
                }
                // Reached from the none item; every other matched item returns inside the switch.
                reverbType = "None";
                setReverbPreset();
                return true;
            }

            @Override
            public void onMenuModeChange(MenuBuilder menu) {
            }
        });
        optionsMenu.show();
    }

    /**
     * Web picker: stops audio, clears the media store flags, rechecks the network if cached
     * offline, then shows the web list or the no-network dialog.
     */
    public void setWebPlaylist(View view) {
        stopAllPlayback();
        myRecordsLoaded = false;
        musicListLoaded = false;
        if (!internetConnected) {
            checkConnection();
        }
        // checkConnection above runs synchronously, so if it finds a connection the menu opens
        // right away; otherwise the else branch shows the no-network dialog.
        if (internetConnected) {
            // Filled on first use, so repeated opens do not duplicate names.
            if (webPlaylist.isEmpty()) {
                populateWebPlaylist();
            }
            popupMenu = new PopupMenu(this, view);
            popupMenu.inflate(R.menu.popup_main);
            if (webPlaylist != null) {
                for (int counter = 0; counter <= webPlaylist.size() - 1; counter++) {
                    System.out.println("Index: " + counter + " - Item: " + webPlaylist.get(counter));
                    popupMenu.getMenu().add(0, 1, counter, webPlaylist.get(counter));
                }
            } else {
                try {
                    showNoNetworkDialog();
                } catch (WindowManager.BadTokenException e) {
                    e.printStackTrace();
                }
            }
            popupMenu.setOnMenuItemClickListener(this::onWebItemSelected);
            popupMenu.show();
        } else {
            try {
                showNoNetworkDialog();
            } catch (WindowManager.BadTokenException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Stops playback and recording whether running or paused, then unhighlights both playlist
     * buttons.
     */
    public void stopAllPlayback() {
        if (isPlaying || playbackPaused) {
            stopPlayback();
        }
        if (isRecording || recordingPaused) {
            stopRecording();
        }
        playlistButton.setBackgroundResource(R.drawable.ic_playlist);
        webPlaylistButton.setBackgroundResource(R.drawable.ic_webplaylist);
    }

    public void stopPlayback() {
        // a paused player has to be started before it can be stopped
        if (playbackPaused) {
            isPlaying = true;
            playbackPaused = false;
            mediaPlayer.start();
        }
        // stop() leaves the player in the stopped state; the next startPlaying, finding
        // playbackPaused false, releases it and builds a new one.
        if (mediaPlayer != null && isPlaying) {
            mediaPlayer.stop();
            playbackPosition = 0;
            isPlaying = false;
            // Runs after isPlaying is cleared, so resetProgressDisplay's guard lets the zero
            // through.
            resetProgressDisplay();
            recordButton.setEnabled(true);
            playbackSeekBar.setEnabled(false);
            loopButton.setEnabled(true);
            playButton.setEnabled(true);
            playButton.setBackgroundResource(R.drawable.ic_play);
            Toast.makeText(getApplicationContext(), "Playing Stopped", Toast.LENGTH_SHORT).show();
        }
    }

    public void stopRecording() {
        // a paused recorder has to be resumed before it can be stopped
        if (sdkVersion >= Build.VERSION_CODES.N && recordingPaused) {
            recordButton.setBackgroundResource(R.drawable.ic_record_focused);
            recordingPaused = false;
            isRecording = true;
            recorder.resume();
        }
        // Stop then release finalizes the file; the listing is refreshed afterwards so the new
        // take appears in recordNames.
        if (recorder != null && isRecording) {
            recorder.stop();
            recorder.release();
            recorder = null;
            isRecording = false;
            Toast.makeText(getApplicationContext(), "Recording Stopped", Toast.LENGTH_LONG).show();
            loadRecordNames();
            recordButton.setEnabled(true);
            playbackSeekBar.setEnabled(false);
            loopButton.setEnabled(true);
            playButton.setEnabled(true);
            recordButton.setBackgroundResource(R.drawable.ic_record);
        }
    }

    /**
     * Frees every pool id of the current kit, the hat pedal included; an id that was never loaded
     * is simply not found by unload.
     */
    public void unloadSounds() {
        soundPool.unload(kickSound);
        soundPool.unload(snareSound);
        soundPool.unload(rimshotSound);
        soundPool.unload(snareRollSound);
        soundPool.unload(closedHatSound);
        soundPool.unload(openHatSound);
        soundPool.unload(crashSound);
        soundPool.unload(crashBellSound);
        soundPool.unload(splashSound);
        soundPool.unload(hiTomSound);
        soundPool.unload(hiTomRollSound);
        soundPool.unload(hiMidTomSound);
        soundPool.unload(hiMidTomRollSound);
        soundPool.unload(midTomSound);
        soundPool.unload(midTomRollSound);
        soundPool.unload(lowFloorTomSound);
        soundPool.unload(lowFloorTomRollSound);
        soundPool.unload(rideBellSound);
        soundPool.unload(rideTipSound);
        soundPool.unload(rideCrashSound);
        soundPool.unload(chinaSound);
        soundPool.unload(chinaBellSound);
        soundPool.unload(revCymbalSound);
        soundPool.unload(chimesSound);
        soundPool.unload(clapperSound);
        soundPool.unload(rimSound);
        soundPool.unload(stickSound);
        soundPool.unload(cowbellSound);
        soundPool.unload(hatPedalSound);
    }

    /**
     * Applies speed and pitch to a playing track and starts another progress loop; with no track
     * playing nothing happens and the values stay stored.
     */
    public void updatePlaybackParams() {
        if (mediaPlayer != null && isPlaying) {
            applyPlaybackParams();
            isPlaying = true;
            startProgressUpdates();
        }
    }

    /**
     * The seek bar works in milliseconds: its maximum is the track duration, so progress maps
     * straight to seekTo. Dragging to 30,000 on a 120,000 ms track seeks to 0:30.
     */
    public void setupSeekBarListener() {
        playbackSeekBar.setMax(trackDuration);
        playbackSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // User drags seek; the handler's setProgress calls arrive with fromUser false and
                // are ignored here.
                if (fromUser) {
                    mediaPlayer.seekTo(progress);
                    playbackSeekBar.setProgress(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    /**
     * Starts an activity through the given one after logging through the SafeDK logger; a null
     * intent returns without starting anything.
     */
    public static void safedkStartActivity(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }

    // updates the seek bar and the time labels with the position sent in msg.what
    class ProgressHandler implements Handler.Callback {
        @Override
        public boolean handleMessage(Message msg) {
            // msg.what is the position in milliseconds; the 0 sent by resetProgressDisplay clears
            // the bar.
            int position = msg.what;
            playbackSeekBar.setProgress(position);
            elapsedTimeLabel.setText(formatTime(position));
            // The total label is redrawn with each update from trackDuration.
            totalTimeLabel.setText(formatTime(trackDuration));
            return true;
        }
    }
}

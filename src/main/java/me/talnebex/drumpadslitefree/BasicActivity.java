/*
 * Runs a basic drum-pad screen where pad buttons play SoundPool samples from the chosen kit. A
 * MediaPlayer plays a backing track from bundled drum loops, streamed samples, device music or the
 * user's own recordings, and a MediaRecorder captures audio. Shared fields hold the playback state
 * (isPlaying, isResumingPaused, activePlaylist, playlistIndex, selectedSongName), and
 * musicListUsed and hasMyRecords tell startPlaying whether to open a MediaStore id or a built URI.
 * A polling thread posts positions to progressHandler, which updates the seek bar and time labels
 * on the main thread. Kit and layout choices go through showInterstitialAd, whose ad callbacks end
 * in returnToMenu.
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

public class BasicActivity extends AppCompatActivity {

    Button bassHeadButton;
    Button snareHeadButton;
    Button rimshotButton;
    Button openHatButton;
    Button closedHatButton;
    Button crashButton;
    Button rideCrashHoldButton;
    Button rideCrashButton;
    Button rideTopButton;
    Button rideEdgeButton;
    Button stickButton;
    Button snareRimButton;
    Button kitsButton;
    private ToggleButton touchToggle;
    String deviceLanguage;
    Button recordButton;
    Button playButton;
    Button loopButton;
    Button hatPedalButton;
    Button stopButton;
    Button menuButton;
    Button hiTomButton;
    Button midTomButton;
    Button lowTomButton;
    Button webPlaylistButton;
    Button playlistButton;
    Button reverbButton;
    /**
     * Connection state cached from the application at start and refreshed by checkConnection. The
     * web playlist and several kit choices read it before doing anything that needs the network.
     */
    boolean hasInternet;
    WindowInsetsController windowInsetsController;
    /**
     * Passed as both the priority and the loop count of SoundPool.play, so every pad hit plays
     * once at priority 0.
     */
    private final int defaultFlag = 0;
    private final int defaultOffset = 0;
    /**
     * A SoundPool rate of 1 plays each sample at its recorded speed and pitch.
     */
    private final float defaultRate = 1;
    /**
     * A value of 0 blocks recording. A Timer sets it to 1 one second after onCreate, and a failed
     * recorder prepare puts it back to 0, after which every record tap only shows the not-ready
     * message.
     */
    private int recordingAllowed = 0;
    public String currentMediaUri;
    /**
     * Holds the last MediaStore id read by loadMusicLibrary. The music and records menus also pass
     * it as the group id of each item they add.
     */
    private int songId;
    private String songTitle = null;
    String songArtist;
    String nowPlayingSong;
    /**
     * Pad volume from 0 to 1, shared by every pad listener. A press with touch response on
     * overwrites it from pressure, and the keyboard slider in the volume dialog sets it to
     * progress/100.
     */
    private float volume = 1.0f;
    // touch variables
    private float touchStartX;
    private float lastX;
    /**
     * Roll guard shared by the snare and the three toms. Below 2, a horizontal drag may fire one
     * roll sample. It is 2 once a roll has fired, and ACTION_UP sets it back to 1.
     */
    private int touchState;
    /**
     * A value of 1 scales pad volume by touch pressure on each press. A value of 0 leaves volume
     * at whatever it last held. onTouchButtonClicked switches it.
     */
    private int touchResponse = 1;
    // bool variables
    private boolean isPlaying;
    private boolean isRecording;
    private boolean isRecordingPaused;
    private boolean isLooping;
    /**
     * True while the play button has paused the player. startPlaying then resumes the same player
     * at savedPosition instead of building a new one, and stopAll and stopPlayback treat it like
     * playing.
     */
    boolean isResumingPaused;
    /**
     * Set once a kit is chosen from the kit menu. With no layout picked, returnToMenu then
     * restarts this screen instead of opening DrumPadsActivity.
     */
    private boolean kitSelectionMade;
    private float mediaVolume = 1.0f;
    /**
     * Becomes true the first time the reverb preset menu opens. From then on, startPlaying
     * rebuilds the reverb and attaches it to the player on each call.
     */
    private boolean reverbMenuShown;
    private boolean reverbEnabled;

    private PopupMenu popupMenu;
    private SeekBar audioSeekBar;
    private TextView elapsedTimeLabel;
    private TextView nowPlayingLabel;
    private TextView totalTimeLabel;

    private File musicDirFile;
    private File myRecordsDir;
    private File[] recordFiles;

    private MediaRecorder myRecorder;
    private MediaPlayer myPlayer;
    PlaybackParams playbackParams;
    private SoundPool soundPool;

    private PresetReverb reverb;
    private String reverbType;

    int selectedGroupId;
    private String selectedSongName = null;

    /**
     * Refers to one of the lists below rather than a copy. startPlaying compares it by reference
     * with recordNames, drumPlaylist and webPlaylist to decide how the track URI is built.
     */
    private ArrayList<String> activePlaylist;
    /**
     * Nothing is ever added to this list. The music and records menus store it in currentPlaylist,
     * where all that matters is that it is not webPlaylist.
     */
    private ArrayList<String> secondPlaylist;
    /**
     * Parallel to musicPlaylist: index i holds the MediaStore id of entry i. This is how a chosen
     * title becomes currentSongId.
     */
    private ArrayList<Integer> musicSongIds;
    private ArrayList<String> drumPlaylist;
    private ArrayList<String> webPlaylist;
    private ArrayList<String> musicPlaylist;
    /**
     * Titles of this app's recordings found in MediaStore, with myRecordIds holding their ids at
     * the same indexes. Both are filled by loadMusicLibrary.
     */
    private ArrayList<String> myRecordTitles;
    /**
     * File names from the record folder, used as the records playlist below Android 10.
     * startPlaying joins a name to myRecordsDir to get the path it plays.
     */
    private ArrayList<String> recordNames;
    private ArrayList<Integer> myRecordIds;
    /**
     * Only decides which playlist button startPlaying highlights. webPlaylist lights the web
     * button, and any other list lights the main playlist button.
     */
    private ArrayList<String> currentPlaylist;
    private String musicDirPath;
    private int currentSongIndex;
    /**
     * MediaStore id that startPlaying opens when musicListUsed or hasMyRecords is true. The skip
     * buttons refresh it by looking the new title up in the matching list.
     */
    private long currentSongId;
    /**
     * Position of selectedSongName in activePlaylist. It is set from indexOf on a menu pick, so a
     * repeated name resolves to its first position.
     */
    private int playlistIndex;
    /**
     * Layout marker read by returnToMenu. It is 0 until a layout is picked, 1 after most layout
     * picks and 2 after select5pcSet4.
     */
    private int kitSelection;
    /**
     * The *Res fields hold raw resource ids chosen by one of the kit loaders. loadKitSounds turns
     * each into a SoundPool sound id stored in the matching *Id field.
     */
    private int kick1Res;
    private int snareRes;
    private int rimshotRes;
    private int crashRes;
    private int crashBellRes;
    private int hiTomRes;
    private int hiTomRollRes;
    private int midTomRes;
    private int midTomRollRes;
    private int lowFloorTomRes;
    private int lowFloorTomRollRes;
    private int stickRes;
    private int snareRollRes;
    private int closedHatRes;
    private int openHatRes;
    private int rimRes;
    private int rideBellRes;
    private int rideCrashRes;
    private int rideTipRes;
    private int hatPedalRes;
    /**
     * The *Id fields are SoundPool sound ids, valid until unloadSounds frees them. The pad
     * listeners pass them to play.
     */
    private int snareRollId;
    private int snare1Id;
    private int kick1Id;
    private int stickId;
    private int hiTomId;
    private int hiTomRollId;
    private int midTomId;
    private int midTomRollId;
    private int lowFloorTomId;
    private int lowFloorTomRollId;
    private int closedHatId;
    private int openHatId;
    private int hatPedalId;
    private int rimshotId;
    private int rideBellId;
    private int rideCrashId;
    private int rimId;
    private int crashBellId;
    private int rideTipId;
    private int crashId;
    /**
     * The *StreamId fields keep the stream id returned by the latest play of each pad. Only the
     * open hat, crash and ride crash ids are ever stopped later.
     */
    private int stickStreamId;
    private int crashStreamId;
    private int rideBellStreamId;
    private int snareRimStreamId;
    private int closedHatStreamId;
    private int midTomStreamId;
    private int hatPedalStreamId;
    private int openHatStreamId;
    private int rideTipStreamId;
    private int rideCrashStreamId;
    private int kickStreamId;
    private int snareStreamId;
    private int hiTomStreamId;
    private int rimshotStreamId;
    private int lowTomStreamId;
    float playbackSpeed = 1.0f;
    private final int sdkVersion = Build.VERSION.SDK_INT;
    float playbackPitch = 1.0f;
    private SeekBar volumeSeekBar;
    private SeekBar keyboardSeekBar;
    /**
     * Last positions of the two volume sliders. A stored 0 counts as unset, so a slider moved to 0
     * is not restored the next time the dialog opens.
     */
    private int savedVolumeProgress = 0;
    private int savedKeyboardProgress = 0;
    /**
     * Track length in milliseconds from getDuration. It becomes the seek bar's maximum and feeds
     * the total time label.
     */
    private int trackDuration;
    /**
     * Playback position in milliseconds. Pause stores it, resume seeks back to it, stopPlayback
     * sets it to 0, and the polling thread overwrites it about five times a second.
     */
    private int savedPosition;

    /**
     * If either this flag or musicListUsed is true, startPlaying plays currentSongId from
     * MediaStore instead of currentMediaUri. The web and drum-loop menus clear both flags.
     */
    boolean hasMyRecords;
    boolean musicListUsed = false;

    public MaxInterstitialAd maxInterstitial;
    /**
     * Set by the MAX load callbacks. showInterstitialAd checks it first, before any other network.
     */
    boolean maxInterstitialLoaded;
    MaxAdViewAdListener topBannerListener;
    MaxAdViewAdListener bottomBannerListener;
    MaxAdView topBannerAdView;
    MaxAdView bottomBannerAdView;
    private int maxRetryCount;
    /**
     * Each ready flag is set true or false by its network's load callbacks. showInterstitialAd
     * tries MAX first, then Vungle (checked through the SDK), IronSource and StartApp.
     */
    boolean vungleReady;
    boolean ironSourceReady;
    boolean startAppReady;
    StartAppAd startAppAd;
    RelativeLayout topBannerLayout;
    RelativeLayout bottomBannerLayout;
    Banner startAppBanner = null;


    /**
     * Starts false each time the activity is created and is set from the record-permission result.
     * The first record tap asks for permission, and a later tap records.
     */
    private boolean permissionGranted = false;
    private final String[] permissionList = {Manifest.permission.RECORD_AUDIO};
    final int storagePermissionRequestCode = 44;


    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("BASICPADS", "Starting Basic Pads");
        setContentView(R.layout.activity_basic);
        topBannerLayout = findViewById(R.id.layout_banner_basic_left);
        bottomBannerLayout = findViewById(R.id.layout_banner_basic_right);

        // The connection state cached in the application is used first. Only a cached false is
        // checked again against the system.
        hasInternet = ((myApp) this.getApplication()).isInternetConnected();
        if (!hasInternet) {
            checkConnection();
        }
        if (hasInternet) {
            initMaxInterstitial();
            initMaxTopBanner();
            initMaxBottomBanner();
            // The flags are read right after each load has been started, so they show only what a
            // callback has already reported. A network whose callback has not arrived counts as
            // not ready, and the next network is loaded as well.
            if (!maxInterstitialLoaded || !maxInterstitial.isReady()) {
                loadVungleAd();
                if (!vungleReady) {
                    initIronSourceAds();
                }
                if (!IronSource.isInterstitialReady()) {
                    initStartAppAds();
                }
            }
        }
        activePlaylist = new ArrayList<>();
        musicPlaylist = new ArrayList<>();
        musicSongIds = new ArrayList<>();
        myRecordTitles = new ArrayList<>();
        myRecordIds = new ArrayList<>();
        // Below Android 10 the folder is an absolute path in shared storage. From 10 on the path
        // is just the Music directory name, and new recordings are written through MediaStore
        // instead of into this folder.
        if (sdkVersion < Build.VERSION_CODES.Q) {
            musicDirPath = Environment.getExternalStorageDirectory() +
                    File.separator +
                    Environment.DIRECTORY_MUSIC;
        } else {
            musicDirPath = Environment.DIRECTORY_MUSIC;
        }
        myRecordsDir = new File(musicDirPath, "/MyRecords");
        if (!myRecordsDir.exists()) {
            myRecordsDir.mkdir();
        }
        // Listed once here. prepareRecordingFileName checks this array for null before building a
        // file path, and loadRecordNames lists the folder again after each recording.
        recordFiles = myRecordsDir.listFiles();
        recordNames = new ArrayList<>();
        secondPlaylist = new ArrayList<>();
        webPlaylist = new ArrayList<>();
        drumPlaylist = new ArrayList<>();
        playlistIndex = 0;

        // set up buttons (keyboard)
        bassHeadButton = findViewById(R.id.button_basshead);
        snareHeadButton = findViewById(R.id.button_snarehead);
        rimshotButton = findViewById(R.id.button_rimshot);
        openHatButton = findViewById(R.id.button_openhat);
        closedHatButton = findViewById(R.id.button_closedhat);
        hatPedalButton = findViewById(R.id.button_hatpedal);

        crashButton = findViewById(R.id.button_crash_cymbal);
        hiTomButton = findViewById(R.id.button_hitom);
        midTomButton = findViewById(R.id.button_midtom);
        lowTomButton = findViewById(R.id.button_lowtom);

        rideCrashButton = findViewById(R.id.button_ridecrash);
        rideCrashHoldButton = findViewById(R.id.button_ridecrash_hold);
        rideTopButton = findViewById(R.id.button_ridetop);
        rideEdgeButton = findViewById(R.id.button_rideedge);
        stickButton = findViewById(R.id.button_sticks);
        final Button crashHoldButton = findViewById(R.id.button_crashhold);
        snareRimButton = findViewById(R.id.button_snarerim);
        kitsButton = findViewById(R.id.button_kits);
        Button playbackSpeedButton = findViewById(R.id.button_playback_speed);
        // PlaybackParams needs API 23, so the speed control is hidden on older devices.
        if (sdkVersion < Build.VERSION_CODES.M) {
            playbackSpeedButton.setVisibility(View.GONE);
        }
        touchToggle = findViewById(R.id.button_touch);
        deviceLanguage = Locale.getDefault().getLanguage();
        Log.d("Lang", "Device Language: =" + deviceLanguage);

        // set up buttons (record & player)
        stopButton = findViewById(R.id.button_stop);
        recordButton = findViewById(R.id.button_record);
        playButton = findViewById(R.id.button_play);
        loopButton = findViewById(R.id.button_loop);
        elapsedTimeLabel = findViewById(R.id.elapsedTimeLabel);
        nowPlayingLabel = findViewById(R.id.nowPlayingLabel);
        totalTimeLabel = findViewById(R.id.totalTimeLabel);
        menuButton = findViewById(R.id.button_menu);
        audioSeekBar = findViewById(R.id.audio_seekBar);
        playlistButton = findViewById(R.id.button_playlist);
        webPlaylistButton = findViewById(R.id.button_webplaylist);
        Button volumeButton = findViewById(R.id.button_volume);
        volumeButton.setOnClickListener(v -> {
            onVolumeButtonClick(v);
        });

        // let's set up soundpool
        AudioAttributes audioAttributes = new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).build();
        // At most 12 samples can sound at once. A further overlapping hit makes SoundPool stop one
        // of the running streams.
        soundPool = new SoundPool.Builder().setAudioAttributes(audioAttributes).setMaxStreams(12).build();
        // The pool must exist before loading, and the kit's load method has to fill the resource
        // fields before loadKitSounds reads them. The Studio kit is loaded first, because only the
        // Studio and Standard loaders set hatPedalRes, then the kit last picked from the kit menu.
        loadStudioKit();
        int soundKit = ((myApp) getApplication()).getSoundKit();
        // These codes match the ones stored by the select*Kit methods: 0 standard, 2 power, 3
        // electronic, 4 hit, 5 jazz, 6 brush and 7 analog. Code 1 (studio) and any other value
        // keep the studio kit loaded just above.
        if (soundKit == 0) {
            loadStandardKit();
        } else if (soundKit == 2) {
            loadPowerKit();
        } else if (soundKit == 3) {
            loadElectronicKit();
        } else if (soundKit == 4) {
            loadHitKit();
        } else if (soundKit == 5) {
            loadJazzKit();
        } else if (soundKit == 6) {
            loadBrushKit();
        } else if (soundKit == 7) {
            loadAnalogKit();
        }
        loadKitSounds();

        // applyReverbPreset matches only the capitalised names set by the reverb menu, so this
        // starting value selects no preset until the menu is used.
        reverbType = "none";

        reverbButton = findViewById(R.id.button_reverb);
        reverbButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Reverb attaches to myPlayer, so it is offered only while a track plays. The
                // first tap opens the preset menu. Later taps while reverb is off rebuild the
                // effect with the stored preset, and a tap while it is on disables it.
                if (isPlaying) {
                    if (!reverbEnabled) {
                        if (!reverbMenuShown) {
                            setReverbMenu(v);
                            reverbMenuShown = true;
                        } else {
                            // initReverb releases the previous effect before creating the new one,
                            // and the preset and attachment are then applied to that new effect.
                            initReverb();
                            applyReverbPreset();
                            applyReverb();
                        }
                        reverbButton.setBackgroundResource(R.drawable.ic_reverb_focused);
                    } else {
                        reverb.setEnabled(false);
                        reverbButton.setBackgroundResource(R.drawable.ic_reverb);
                        reverbEnabled = false;
                    }
                } else {
                    Toast.makeText(BasicActivity.this, R.string.this_feature, Toast.LENGTH_LONG).show();
                }
            }
        });


        // A long press always opens the preset menu. Returning false leaves the long press
        // unconsumed, so the button can still deliver a click to the listener above when the
        // finger lifts.
        reverbButton.setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(View v) {
                if (isPlaying) {
                    setReverbMenu(v);
                    reverbMenuShown = true;
                } else {
                    Toast.makeText(BasicActivity.this, "This feature only works while playing audio", Toast.LENGTH_SHORT).show();
                }
                return false;
            }
        });

        // Bass Head
        bassHeadButton.setOnTouchListener((v, event) -> {
            float tapPower = event.getPressure();
            int action = (event.getAction() & MotionEvent.ACTION_MASK);
            switch (action) {
                case MotionEvent.ACTION_MOVE:
                    break;
                case MotionEvent.ACTION_DOWN:
                    // With touch response on, pressures below 0.02 scale volume linearly: 0.01
                    // gives 0.2 and 0.015 gives 0.3. Any pressure from 0.02 up plays at full
                    // volume 1.0. With touch response off, the last volume value is used as it is.
                    if (touchResponse == 1) {
                        if (tapPower < 0.02f) {
                            volume = tapPower * 20;
                        } else {
                            volume = 1.0f;
                        }
                    }
                    kickStreamId = soundPool.play(kick1Id, volume, volume, defaultFlag,
                            defaultFlag, defaultRate);
                    break;

                case MotionEvent.ACTION_POINTER_DOWN:

                    break;

                case MotionEvent.ACTION_UP:

                    break;
            }
            // Returning false lets the button's own touch handling run as well.
            return false;
        });

        // Snare Head
        snareHeadButton.setOnTouchListener((v, event) -> {
            float tapPower = event.getPressure();
            int action = (event.getAction() & MotionEvent.ACTION_MASK);
            switch (action) {
                case MotionEvent.ACTION_MOVE:
                    // A drag of more than 50 pixels from where the press began fires the roll
                    // sample once per gesture, because touchState then becomes 2 and only
                    // ACTION_UP lowers it. For example, a press at x=100 dragged to x=160 plays
                    // one roll, and further movement plays nothing.
                    lastX = event.getX();
                    if (Math.abs(touchStartX - lastX) > 50 && touchState < 2) {
                        snareStreamId = soundPool.play(snareRollId, volume, volume, defaultFlag,
                                defaultFlag, defaultRate);
                        touchState = 2;
                    }
                    break;
                case MotionEvent.ACTION_DOWN:
                    if (touchResponse == 1) {
                        if (tapPower < 0.02f) {
                            volume = tapPower * 20;
                        } else {
                            volume = 1.0f;
                        }
                    }
                    // touchStartX is shared with the tom listeners, so each press on any of these
                    // pads resets the point that later drags are measured from.
                    touchStartX = event.getX();
                    snareStreamId = soundPool.play(snare1Id, volume, volume, defaultFlag,
                            defaultFlag, defaultRate);
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    break;
                case MotionEvent.ACTION_UP:
                    // Lifting the finger re-arms the roll for the next press.
                    touchState = 1;
                    break;
            }
            return false;
        });

        // Rimshot
        rimshotButton.setOnTouchListener((v, event) -> {
            float tapPower = event.getPressure();
            int action = (event.getAction() & MotionEvent.ACTION_MASK);
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    if (touchResponse == 1) {
                        if (tapPower < 0.02f) {
                            volume = tapPower * 20;
                        } else {
                            volume = 1.0f;
                        }
                    }
                    rimshotStreamId = soundPool.play(rimshotId, volume, volume, defaultFlag,
                            defaultFlag, defaultRate);
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    break;
                case MotionEvent.ACTION_UP:
                    break;
            }
            return false;
        });

        // Snare Rim
        final Button.OnTouchListener snareRimListenPress = (v, event) -> {
            float tapPower = event.getPressure();
            int action = (event.getAction() & MotionEvent.ACTION_MASK);
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    if (touchResponse == 1) {
                        if (tapPower < 0.02f) {
                            volume = tapPower * 20;
                        } else {
                            volume = 1.0f;
                        }
                    }
                    snareRimStreamId = soundPool.play(rimId, volume, volume, defaultFlag, defaultFlag,
                            defaultRate);
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    break;
                case MotionEvent.ACTION_UP:
                    break;
            }
            return false;
        };
        snareRimButton.setOnTouchListener(snareRimListenPress);

        // Closed Hat
        final Button.OnTouchListener closedHatListenPress = (v, event) -> {
            float tapPower = event.getPressure();
            int action = (event.getAction() & MotionEvent.ACTION_MASK);
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    if (touchResponse == 1) {
                        if (tapPower < 0.02f) {
                            volume = tapPower * 20;
                        } else {
                            volume = 1.0f;
                        }
                    }
                    closedHatStreamId = soundPool.play(closedHatId, volume, volume, defaultFlag,
                            defaultFlag, defaultRate);
                    // Stopping the open hat's stream id here cuts off an open hat that is still
                    // ringing, the way a closed hat chokes it. If the open hat has already
                    // finished, the stop has nothing to cut.
                    soundPool.stop(openHatStreamId);
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    break;
                case MotionEvent.ACTION_UP:
                    break;
            }
            return false;
        };
        closedHatButton.setOnTouchListener(closedHatListenPress);

        // Hat Pedal
        final Button.OnTouchListener hatPedalListenPress = (v, event) -> {
            float tapPower = event.getPressure();
            int action = event.getAction() & MotionEvent.ACTION_MASK;
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    if (touchResponse == 1) {
                        if (tapPower < 0.02f) {
                            volume = tapPower * 20;
                        } else {
                            volume = 1.0f;
                        }
                    }
                    hatPedalStreamId = soundPool.play(hatPedalId, volume, volume, defaultFlag,
                            defaultFlag, defaultRate);
                    // The pedal chokes the open hat the same way, by stopping its stream id.
                    soundPool.stop(openHatStreamId);
                    break;
            }
            return false;
        };
        hatPedalButton.setOnTouchListener(hatPedalListenPress);

        // Open Hat
        final Button.OnTouchListener openHatListenPress = (v, event) -> {
            float tapPower = event.getPressure();
            int action = (event.getAction() & MotionEvent.ACTION_MASK);
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    if (touchResponse == 1) {
                        if (tapPower < 0.02f) {
                            volume = tapPower * 20;
                        } else {
                            volume = 1.0f;
                        }
                    }

                    // Closed hat and pedal stop the id stored here, which chokes the open hat.
                    openHatStreamId = soundPool.play(openHatId, volume, volume, defaultFlag, defaultFlag,
                            defaultRate);
                    break;

                case MotionEvent.ACTION_POINTER_DOWN:
                    break;

                case MotionEvent.ACTION_UP:

                    break;
            }
            return false;
        };
        openHatButton.setOnTouchListener(openHatListenPress);

        // Crash 1
        final Button.OnTouchListener crashListenPress = (v, event) -> {
            float tapPower = event.getPressure();
            // This runs on every touch event, before the action is checked, so the crash hold
            // button is enabled as soon as the crash pad is touched.
            crashHoldButton.setEnabled(true);
            int action = (event.getAction() & MotionEvent.ACTION_MASK);
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    if (touchResponse == 1) {
                        if (tapPower < 0.02f) {
                            volume = tapPower * 20;
                        } else {
                            volume = 1.0f;
                        }
                    }
                    // Soft presses pick the bell sample: below 0.03 the bell plays, otherwise the
                    // full crash plays. With touch response on, pressure 0.025 plays the bell at
                    // volume 1.0, and pressure 0.01 plays it at 0.2.
                    if (tapPower < 0.03f) {
                        crashStreamId = soundPool.play(crashBellId, volume, volume, defaultFlag,
                                defaultFlag, defaultRate);
                    } else {
                        crashStreamId = soundPool.play(crashId, volume, volume, defaultFlag,
                                defaultFlag, defaultRate);
                    }
                    break;

                case MotionEvent.ACTION_POINTER_DOWN:
                    break;

                case MotionEvent.ACTION_UP:
                    break;
            }
            return false;
        };
        crashButton.setOnTouchListener(crashListenPress);

        // Crash Hold
        crashHoldButton.setOnClickListener(v -> {
            // crashStreamId holds only the latest crash, so earlier overlapping crashes keep
            // ringing.
            soundPool.stop(crashStreamId);
        });

        // Hi Tom
        final Button.OnTouchListener hiTomListenPress = (v, event) -> {
            float tapPower = event.getPressure();
            int action = event.getAction() & MotionEvent.ACTION_MASK;
            switch (action) {
                case MotionEvent.ACTION_MOVE:
                    lastX = event.getX();
                    // Same roll rule as the snare, sharing touchStartX and touchState with it. A
                    // roll fired on one pad blocks rolls on the others until a finger lifts.
                    if (Math.abs(touchStartX - lastX) > 50 && touchState < 2) {
                        hiTomStreamId = soundPool.play(hiTomRollId, volume, volume, defaultFlag,
                                defaultFlag, defaultRate);
                        touchState = 2;
                    }
                    break;
                case MotionEvent.ACTION_DOWN:
                    if (touchResponse == 1) {
                        if (tapPower < 0.02f) {
                            volume = tapPower * 20;
                        } else {
                            volume = 1.0f;
                        }
                    }
                    touchStartX = event.getX();
                    hiTomStreamId = soundPool.play(hiTomId, volume, volume, defaultFlag, defaultFlag,
                            defaultRate);
                    break;
                case MotionEvent.ACTION_UP:
                    touchState = 1;
                    break;
            }
            return false;
        };
        hiTomButton.setOnTouchListener(hiTomListenPress);

        // Mid Tom
        final Button.OnTouchListener midTomListenPress = (v, event) -> {
            float tapPower = event.getPressure();
            int action = (event.getAction() & MotionEvent.ACTION_MASK);
            switch (action) {
                case MotionEvent.ACTION_MOVE:
                    lastX = event.getX();
                    if (Math.abs(touchStartX - lastX) > 50 && touchState < 2) {
                        midTomStreamId = soundPool.play(midTomRollId, volume, volume, defaultFlag,
                                defaultFlag, defaultRate);
                        touchState = 2;
                    }
                    break;
                case MotionEvent.ACTION_DOWN:
                    if (touchResponse == 1) {
                        if (tapPower < 0.02f) {
                            volume = tapPower * 20;
                        } else {
                            volume = 1.0f;
                        }
                    }
                    touchStartX = event.getX();
                    midTomStreamId = soundPool.play(midTomId, volume, volume, defaultFlag,
                            defaultFlag, defaultRate);
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    break;
                case MotionEvent.ACTION_UP:
                    touchState = 1;
                    break;
            }
            return false;
        };
        midTomButton.setOnTouchListener(midTomListenPress);

        // Low Floor Tom
        final Button.OnTouchListener lowTomListenPress = (v, event) -> {
            float tapPower = event.getPressure();
            int action = (event.getAction() & MotionEvent.ACTION_MASK);
            switch (action) {
                case MotionEvent.ACTION_MOVE:
                    lastX = event.getX();
                    if (Math.abs(touchStartX - lastX) > 50 && touchState < 2) {
                        lowTomStreamId = soundPool.play(lowFloorTomRollId, volume, volume,
                                defaultFlag, defaultFlag, defaultRate);
                        touchState = 2;
                    }
                    break;
                case MotionEvent.ACTION_DOWN:
                    if (touchResponse == 1) {
                        if (tapPower < 0.02f) {
                            volume = tapPower * 20;
                        } else {
                            volume = 1.0f;
                        }
                    }
                    touchStartX = event.getX();
                    lowTomStreamId = soundPool.play(lowFloorTomId, volume, volume, defaultFlag,
                            defaultFlag, defaultRate);
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    break;
                case MotionEvent.ACTION_UP:
                    touchState = 1;
                    break;
                // This is the only pad listener that also re-arms the roll when the gesture is
                // cancelled.
                case MotionEvent.ACTION_CANCEL:
                    touchState = 1;
                    break;
            }
            return false;
        };
        lowTomButton.setOnTouchListener(lowTomListenPress);

        // Ride Crash Swell
        final Button.OnTouchListener rideCrashListenPress = (v, event) -> {
            float tapPower = event.getPressure();
            // Every touch event on the ride crash enables its hold button, which stops the latest
            // ride crash stream.
            rideCrashHoldButton.setEnabled(true);
            int action = (event.getAction() & MotionEvent.ACTION_MASK);
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    if (touchResponse == 1) {
                        if (tapPower < 0.02f) {
                            volume = tapPower * 20;
                        } else {
                            volume = 1.0f;
                        }
                    }
                    rideCrashStreamId = soundPool.play(rideCrashId, volume, volume, defaultFlag,
                            defaultFlag, defaultRate);
                    break;

                case MotionEvent.ACTION_POINTER_DOWN:
                    break;

                case MotionEvent.ACTION_UP:
                    break;
            }
            return false;
        };
        rideCrashButton.setOnTouchListener(rideCrashListenPress);

        // Ride Crash Hold
        rideCrashHoldButton.setOnClickListener(v -> {
            // rideCrashStreamId holds only the latest ride crash, so only that one is stopped.
            soundPool.stop(rideCrashStreamId);
        });

        // Ride Top
        final Button.OnTouchListener rideTopListenPress = (v, event) -> {
            float tapPower = event.getPressure();
            int action = (event.getAction() & MotionEvent.ACTION_MASK);
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    if (touchResponse == 1) {
                        if (tapPower < 0.02f) {
                            volume = tapPower * 20;
                        } else {
                            volume = 1.0f;
                        }
                    }
                    rideBellStreamId = soundPool.play(rideBellId, volume, volume, defaultFlag,
                            defaultFlag, defaultRate);
                    break;

                case MotionEvent.ACTION_POINTER_DOWN:
                    break;

                case MotionEvent.ACTION_UP:
                    break;
            }
            return false;
        };
        rideTopButton.setOnTouchListener(rideTopListenPress);

        // Ride Edge
        final Button.OnTouchListener rideEdgeButtonListenPress = (v, event) -> {
            float tapPower = event.getPressure();
            int action = (event.getAction() & MotionEvent.ACTION_MASK);
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    if (touchResponse == 1) {
                        if (tapPower < 0.02f) {
                            volume = tapPower * 20;
                        } else {
                            volume = 1.0f;
                        }
                    }
                    rideTipStreamId = soundPool.play(rideTipId, volume, volume, defaultFlag, defaultFlag,
                            defaultRate);
                    break;

                case MotionEvent.ACTION_POINTER_DOWN:
                    break;

                case MotionEvent.ACTION_UP:

                    break;
            }
            return false;
        };
        rideEdgeButton.setOnTouchListener(rideEdgeButtonListenPress);

        // Sticks
        final Button.OnTouchListener stickListenPress = (v, event) -> {
            float tapPower = event.getPressure();
            int action = (event.getAction() & MotionEvent.ACTION_MASK);
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    if (touchResponse == 1) {
                        if (tapPower < 0.02f) {
                            volume = tapPower * 20;
                        } else {
                            volume = 1.0f;
                        }
                    }

                    stickStreamId = soundPool.play(stickId, volume, volume, defaultFlag, defaultFlag,
                            defaultRate);
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    break;
                case MotionEvent.ACTION_UP:
                    break;
            }
            return false;
        };
        stickButton.setOnTouchListener(stickListenPress);

        // mediaRecorder button
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer's own thread one second after start. Until then, every record
                // tap shows only the not-ready message.
                recordingAllowed = 1;
            }
        }, 1000);
        recordButton.setOnClickListener(new View.OnClickListener() {
            // Holds the MediaStore file descriptor during one recorder setup. Below Android 10 it
            // stays null.
            ParcelFileDescriptor pfd;

            public void onClick(View v) {
                // This runs on every tap, including pause and resume taps, and replaces
                // selectedSongName with a new recording name. playlistIndex 0 makes the next play
                // tap start from the first entry of the active playlist.
                prepareRecordingFileName();
                playlistIndex = 0;
                if (recordingAllowed == 1) {
                    // Three cases follow. A running recording is paused, or stopped where pause is
                    // unavailable. With no recorder, a new recording is set up. An existing
                    // recorder that is not recording is resumed if it was paused.
                    if (isRecording) {
                        if (sdkVersion >= Build.VERSION_CODES.N) {
                            // pause keeps the same output open, so a later tap resumes into the
                            // same file.
                            myRecorder.pause();
                            isRecordingPaused = true;
                            isRecording = false;
                            recordButton.setBackgroundResource(R.drawable.ic_pause);
                            Toast.makeText(BasicActivity.this, "Recording Paused", Toast.LENGTH_LONG).show();
                        } else {
                            // MediaRecorder has no pause below API 24, so the tap ends the
                            // recording instead and also stops any backing track.
                            stopRecording();
                            if (isPlaying) {
                                stopPlayback();
                            }
                            Toast.makeText(BasicActivity.this, "Recording Pause Not Supported in your Device",
                                    Toast.LENGTH_LONG).show();
                        }
                    } else if (myRecorder == null) {
                        if (permissionGranted) {
                            // From Android 10 the file is created as a MediaStore entry under
                            // Music/myRecords/ and written through its descriptor. The name begins
                            // with DrumPads_, the text loadMusicLibrary looks for to file an entry
                            // as a recording.
                            if (sdkVersion > Build.VERSION_CODES.P) {
                                ContentValues values = new ContentValues(4);
                                values.put(MediaStore.Audio.Media.TITLE, selectedSongName);
                                values.put(MediaStore.Audio.Media.DISPLAY_NAME, selectedSongName);
                                // MediaStore dates are seconds since the epoch, so the millisecond
                                // clock is divided by 1000.
                                values.put(MediaStore.Audio.Media.DATE_ADDED, (int) (System.currentTimeMillis() / 1000));
                                values.put(MediaStore.Audio.Media.MIME_TYPE, "audio/aac");
                                values.put(MediaStore.Audio.Media.RELATIVE_PATH, "Music/myRecords/");
                                Uri audioUri = getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
                                try {
                                    pfd = getContentResolver().openFileDescriptor(audioUri, "rw");
                                } catch (FileNotFoundException e) {
                                    e.printStackTrace();
                                }
                            }
                            /** Sets up the MediaRecorder instance. */
                            myRecorder = new MediaRecorder();
                            // MediaRecorder requires the source before the output format, and the
                            // format before the encoder, output file and prepare. Reordering these
                            // calls throws IllegalStateException.
                            myRecorder.setAudioSource(MediaRecorder.AudioSource.DEFAULT);
                            // Records two channels at 44,100 samples per second and 96,000 bits
                            // per second.
                            myRecorder.setAudioChannels(2);
                            myRecorder.setAudioSamplingRate(44100);
                            myRecorder.setAudioEncodingBitRate(96000);

                            // MPEG_2_TS exists from API 26. Older devices write an MPEG-4
                            // container, and both use the AAC encoder set next.
                            if (sdkVersion >= Build.VERSION_CODES.O) {
                                myRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_2_TS);
                            } else {
                                myRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
                            }
                            myRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);

                            if (sdkVersion > Build.VERSION_CODES.P) {
                                myRecorder.setOutputFile(pfd.getFileDescriptor());
                                Log.d("FILENAME", "File Descriptor: " + pfd.getFileDescriptor());
                            } else {
                                myRecorder.setOutputFile(selectedSongName);
                            }
                            // The limit is 50,000,000 bytes. The info listener ends the recording
                            // when the recorder reports that this size is close.
                            myRecorder.setMaxFileSize(50000000);
                            myRecorder.setOnInfoListener((mr, what, extra) -> {
                                Log.i("IRONSOURCE", String.format(Locale.US, "onInfoListen what : %d | extra %d", what, extra));
                                if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_FILESIZE_APPROACHING) {
                                    stopRecording();
                                    Toast.makeText(BasicActivity.this, R.string.recording_filesize, Toast.LENGTH_SHORT).show();
                                }
                            });
                            try {
                                myRecorder.prepare();
                                // The prepared recorder holds its own copy of the descriptor.
                                if (pfd != null) {
                                    pfd.close();
                                }
                            } catch (IOException e) {
                                // After a failed prepare the recorder is released, and
                                // recordingAllowed 0 skips the start below. Every later click then
                                // shows the not-ready message.
                                myRecorder.release();
                                myRecorder = null;
                                recordingAllowed = 0;
                                Log.e("AudioRecording", "prepare() failed");
                            }
                            // recording starts here
                            if (myRecorder != null) {
                                if (recordingAllowed == 1) {
                                    myRecorder.start();
                                    isRecording = true;
                                    recordButton.setBackgroundResource(R.drawable.ic_record_focused);
                                    Toast.makeText(BasicActivity.this, "Recording Started", Toast.LENGTH_LONG).show();
                                }
                            }
                        } else {
                            // Without permission the tap only sends the request, using code 200.
                            // The result arrives in onRequestPermissionsResult, and the user has
                            // to tap again to record.
                            requestRecordPermission();
                        }
                    } else {
                        // A recorder exists but is not recording. Only a paused one is resumed; in
                        // any other case the tap changes nothing.
                        if (isRecordingPaused) {
                            if (sdkVersion >= Build.VERSION_CODES.N) {
                                myRecorder.resume();
                                recordButton.setBackgroundResource(R.drawable.ic_record_focused);
                                isRecordingPaused = false;
                                isRecording = true;
                                Toast.makeText(BasicActivity.this, "Recording Resumed", Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                } else {
                    Toast.makeText(BasicActivity.this, "Recording Not Ready, Try Again Later", Toast.LENGTH_LONG).show();
                }
            }
        });

        playButton.setOnClickListener(view -> {
            // The playlist stays empty until a track is picked. Starting a recording resets
            // playlistIndex to 0.
            if (activePlaylist.isEmpty()) {
                Toast.makeText(getApplicationContext(), "Empty playlist. Select a track from the playlists. ",
                        Toast.LENGTH_LONG).show();
            } else {
                // playlistIndex comes from the last menu pick or skip. If the player is paused,
                // startPlaying resumes it rather than reopening this entry.
                selectedSongName = activePlaylist.get(playlistIndex);
                startPlaying();
            }
        });

        // stop button
        stopButton.setOnClickListener(view -> {
            playlistButton.setBackgroundResource(R.drawable.ic_playlist);
            webPlaylistButton.setBackgroundResource(R.drawable.ic_webplaylist);
            stopAll();
        });

        // loop button

        isLooping = true;
        // Looping starts on. Its value is applied only when startPlaying builds a player, and
        // loopButton stays disabled from then until playback or recording stops, so a running
        // track keeps the mode it started with.
        loopButton.setBackgroundResource(R.drawable.ic_loop_focused);
        loopButton.setOnClickListener(view -> {
            if (isLooping) {
                isLooping = false;
                Toast.makeText(getApplicationContext(), "Looping Off", Toast.LENGTH_SHORT).show();
                loopButton.setBackgroundResource(R.drawable.ic_loop);
            } else {
                isLooping = true;
                Toast.makeText(getApplicationContext(), "Looping On", Toast.LENGTH_SHORT).show();
                loopButton.setBackgroundResource(R.drawable.ic_loop_focused);
            }
        });

        // skip playlist
        Button prevButton = findViewById(R.id.button_skip_prev);
        prevButton.setOnClickListener(view -> {
            // Skipping back works only while a track plays. Index 0 wraps to the last entry: with
            // five tracks, 0 becomes 4 and 3 becomes 2.
            if (isPlaying) {
                stopPlayback();
                if (activePlaylist != null && activePlaylist.size() > 0) {
                    if (playlistIndex == 0) {
                        playlistIndex = activePlaylist.size() - 1;
                    } else {
                        playlistIndex = playlistIndex - 1;
                    }
                    selectedSongName = activePlaylist.get(playlistIndex);
                    // Music and MediaStore records play by id, so the new title is looked up in
                    // the matching title list to refresh currentSongId. Entries from other lists
                    // play by name.
                    if (musicListUsed) {
                        currentSongIndex = musicPlaylist.indexOf(selectedSongName);
                        currentSongId = musicSongIds.get(currentSongIndex);
                    } else if (hasMyRecords) {
                        currentSongIndex = myRecordTitles.indexOf(selectedSongName);
                        currentSongId = myRecordIds.get(currentSongIndex);
                    }
                    // The new player is built one second after the stop, posted through a Handler
                    // on the main thread.
                    new Handler().postDelayed(() -> {
                        startPlaying();
                    }, 1000);
                }
            }
        });

        Button nextButton = findViewById(R.id.button_skip_next);
        nextButton.setOnClickListener(view -> {
            playNext();
        });
    }

    private void playNext() {
        Log.d("LISTUSED", "MusiclistUsed = " + musicListUsed);
        Log.d("LISTUSED", "myRecordsListUsed = " + hasMyRecords);
        System.out.println("Start of PlayNext Method");
        // Does nothing unless a track is playing. onPlaybackCompleted depends on isPlaying still
        // being true when a track ends.
        if (isPlaying) {
            stopPlayback();
            if (activePlaylist != null && activePlaylist.size() > 0) {
                // Moves forward with wrap-around. With three tracks, index 0 becomes 1 and index 2
                // becomes 0, and a -1 from a failed indexOf also restarts at 0.
                if (playlistIndex < activePlaylist.size() - 1 && playlistIndex >= 0) {
                    playlistIndex = playlistIndex + 1;
                } else {
                    playlistIndex = 0;
                }
                selectedSongName = activePlaylist.get(playlistIndex);
                if (musicListUsed) {
                    currentSongIndex = musicPlaylist.indexOf(selectedSongName);
                    currentSongId = musicSongIds.get(currentSongIndex);
                } else if (hasMyRecords) {
                    currentSongIndex = myRecordTitles.indexOf(selectedSongName);
                    currentSongId = myRecordIds.get(currentSongIndex);
                }
                new Handler().postDelayed(() -> {
                    startPlaying();
                }, 1000);
            }
        }
    }

    @Override
    protected void onPause() {
        // Any pause finishes this screen, so leaving it always ends in onDestroy, which frees the
        // sound pool and the player.
        finish();
        super.onPause();
        // IronSource is told about pause here. onResume forwards the resume only after an
        // IronSource ad has reported ready.
        IronSource.onPause(this);

    }

    @Override
    protected void onDestroy() {
        // Samples are unloaded before the pool is released, and the field is cleared afterwards.
        // stopAll does not use the pool, so calling it after the release is unaffected.
        unloadSounds();
        soundPool.release();
        soundPool = null;
        stopAll();
        if (myPlayer != null) {
            myPlayer.release();
            myPlayer = null;
        }
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();

        ((myApp) this.getApplication()).setInBackground(false);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.d("ONSTOP", "MYonStop is called");
    }


    public void onTouchButtonClicked(View view) {

        // Checked turns pressure-sensitive volume on. Unchecked keeps pad volume at its last
        // value, which the keyboard slider then controls.
        if (((ToggleButton) view).isChecked()) {
            touchResponse = 1;
            touchToggle.setBackgroundResource(R.drawable.ic_touch_focused);
            Toast.makeText(this, R.string.touchOn, Toast.LENGTH_SHORT).show();
            Log.d("Sus", "Touch Response = 1");
        } else {
            touchToggle.setBackgroundResource(R.drawable.ic_touch);
            touchResponse = 0;
            Log.d("Sus", "Touch Response = 0");
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.layout_volume_control, menu);
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 200 is the one used by requestRecordPermission. An empty result array leaves
        // permissionGranted unchanged, so it stays false after a first refusal or cancellation.
        if (requestCode == 200) {
            if (grantResults.length > 0) {
                permissionGranted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
            }
            if (!permissionGranted) {
                Toast.makeText(this, R.string.permission_denied, Toast.LENGTH_LONG).show();
            }
        }
        // storagePermissionRequestCode (44) is the storage request and only produces a message.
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
        ((myApp) this.getApplication()).setInBackground(false);
    }

    // MULTI ADS
    // load MAX INTERSTITIAL
    public void initMaxInterstitial() {
        maxInterstitial = new MaxInterstitialAd("YOUR_MAX_INTERSTITIAL_AD_UNIT_ID", this);
        maxInterstitial.setListener(new MaxAdListener() {

            @Override
            public void onAdLoaded(MaxAd ad) {
                maxRetryCount = 0;
                Log.d("ADNETWORK", "Interstitial Ad from " + ad.getNetworkName() + "loaded");
                maxInterstitialLoaded = true;
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                maxInterstitialLoaded = false;
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
                Log.d("ADNETWORK", "Interstitial Ad from " + ad.getNetworkName() + "displayed");
            }

            @Override
            public void onAdHidden(MaxAd ad) {
                Log.d("ADNETWORK", "Interstitial Ad from " + ad.getNetworkName() + "Hidden");
                // Closing the ad carries out the navigation that the kit or layout choice is
                // waiting for.
                returnToMenu();
            }

            @Override
            public void onAdClicked(MaxAd ad) {

            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                // A failed display falls back to loading Vungle and runs the selection in
                // showInterstitialAd again.
                loadVungleAd();
                showInterstitialAd();
                Log.d("ADNETWORK", "Interstitial Ad from " + ad.getNetworkName() + "failed to load");
            }
        });

        maxInterstitial.loadAd();
    }

    // load startApp Interstitial
    public void initStartAppAds() {
        startAppAd = new StartAppAd(BasicActivity.this);
        Log.d("STARTAPPAD", "Start initStartAppAds");
        // AUTOMATIC lets the StartApp SDK choose the ad format. onReceiveAd marks it ready for
        // showStartAppInterstitial.
        startAppAd.loadAd(StartAppAd.AdMode.AUTOMATIC, new AdEventListener() {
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

    // MAX TOP BANNER
    public void initMaxTopBanner() {

        topBannerListener = new MaxAdViewAdListener() {
            @Override
            public void onAdExpanded(MaxAd ad) {

            }

            @Override
            public void onAdCollapsed(MaxAd ad) {

            }

            @Override
            public void onAdLoaded(MaxAd ad) {
                // Each load replaces whatever the layout held, including a StartApp banner added
                // earlier.
                if (topBannerLayout != null) {
                    topBannerLayout.removeAllViews();
                    topBannerLayout.addView(topBannerAdView);
                }
                Log.d("APPLOVIN", "Applovin Max Banner loaded");
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                // A failed top banner is replaced by a StartApp banner placed in the same layout.
                // The bottom banner only logs a failure.
                initStartAppBanner();
                Log.d("APPLOVIN", "Applovin Max Banner not loaded");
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
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
            }
        };
        topBannerAdView = new MaxAdView("YOUR_MAX_TOP_BANNER_AD_UNIT_ID", this);
        topBannerAdView.setListener(topBannerListener);

        // The 50 dp banner height is converted to pixels for this screen's density, and the banner
        // is as wide as its parent.
        int heightPx = AppLovinSdkUtils.dpToPx(this, 50);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, heightPx);

        topBannerAdView.setLayoutParams(layoutParams);


        // Load the ad
        topBannerAdView.loadAd();
    }

    // MAX BOTTOM BANNER
    public void initMaxBottomBanner() {

        bottomBannerListener = new MaxAdViewAdListener() {
            @Override
            public void onAdExpanded(MaxAd ad) {

            }

            @Override
            public void onAdCollapsed(MaxAd ad) {

            }

            @Override
            public void onAdLoaded(MaxAd ad) {
                if (bottomBannerLayout != null) {
                    bottomBannerLayout.removeAllViews();
                    bottomBannerLayout.addView(bottomBannerAdView);
                }
                Log.d("MAXBOTTOMBANNERAD", "Applovin Max Bottom Banner loaded");
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                Log.d("MAXBANNERAD", "Applovin Max Bottom Banner not loaded");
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
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
            }
        };
        bottomBannerAdView = new MaxAdView("YOUR_MAX_BOTTOM_BANNER_AD_UNIT_ID", this);
        bottomBannerAdView.setListener(bottomBannerListener);

        int heightPx = AppLovinSdkUtils.dpToPx(this, 50);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, heightPx);

        bottomBannerAdView.setLayoutParams(layoutParams);


        // Load the ad
        bottomBannerAdView.loadAd();
    }

    // loadVungleAd
    public void loadVungleAd() {
        Log.d("VUNGLEAD", "Start to load Vungle interstitial ad");
        // A load is requested only if the Vungle SDK is already initialized. Otherwise vungleReady
        // keeps its previous value.
        if (Vungle.isInitialized()) {
            Vungle.loadAd("YOUR_VUNGLE_PLACEMENT_ID", new LoadAdCallback() {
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

    public void playVungleAd() {
        Vungle.playAd("YOUR_VUNGLE_PLACEMENT_ID", null, new PlayAdCallback() {
            @Override
            public void onAdStart(String placementId) {
                Log.d("VUNGLEAD", "Vungle interstitial ad Started");
            }

            @Override
            public void onAdEnd(String placementId, boolean completed, boolean isCTAClicked) {
                Log.d("VUNGLEAD", "Vungle interstitial ad ended");
            }

            @Override
            public void onError(String placementId, VungleException exception) {
                // A play error falls back to IronSource and runs the selection in
                // showInterstitialAd again.
                initIronSourceAds();
                showInterstitialAd();
            }

            @Override
            public void onAdEnd(String placementId) {
                Log.d("VUNGLEAD", "Vungle interstitial ad ended");
                // showInterstitialAd calls returnToMenu right after playVungleAd, which finishes
                // this activity. The check skips a second navigation in that case.
                if (!BasicActivity.this.isFinishing()) {
                    returnToMenu();
                }
            }

            @Override
            public void creativeId(String creativeId) {

            }

            @Override
            public void onAdViewed(String placementId) {
                Log.d("VUNGLEAD", "Vungle interstitial ad viewed");
            }

            @Override
            public void onAdRewarded(String placementId) {

            }

            @Override
            public void onAdLeftApplication(String placementId) {

            }

            @Override
            public void onAdClick(String placementId) {

            }
        });
    }

    // Init IronSource Interstitials
    public void initIronSourceAds() {
        // The listener is set before loadInterstitial so that the ready or failure callback for
        // this load reaches these flags.
        IronSource.setInterstitialListener(new InterstitialListener() {


            @Override
            public void onInterstitialAdReady() {
                Log.d("IRONSOURCE", "onInterstitialAdReady");
                ironSourceReady = true;
            }

            @Override
            public void onInterstitialAdLoadFailed(IronSourceError error) {
                int myErrorCode = error.getErrorCode();
                String errorMessage = error.getErrorMessage();
                Log.d("IRONSOURCE", "onInterstitialAdLoadFailed " + error);
                ironSourceReady = false;
            }


            @Override
            public void onInterstitialAdOpened() {
                Log.d("IRONSOURCE", "onInterstitialAdOpened");
            }


            @Override
            public void onInterstitialAdShowSucceeded() {
                Log.d("IRONSOURCE", "onInterstitialAdShowSucceeded");
            }

            @Override
            public void onInterstitialAdShowFailed(IronSourceError error) {
                Log.d("IRONSOURCE", "onInterstitialAdShowFailed " + error);
                // A failed show falls back to StartApp and runs the selection again.
                initStartAppAds();
                showInterstitialAd();
            }


            @Override
            public void onInterstitialAdClosed() {
                Log.d("IRONSOURCE", "onInterstitialAdClosed");
                returnToMenu();
            }


            @Override
            public void onInterstitialAdClicked() {
                Log.d("IRONSOURCE", "onInterstitialAdClicked");
            }
        });
        IronSource.loadInterstitial();
    }

    // STARTAPP BANNERs
    // init StartApp Top Banner

    public void initStartAppBanner() {
        // When an ad arrives, showStartAppBanner adds the banner, centred at the bottom of the top
        // banner layout.
        startAppBanner = new Banner(this, new BannerListener() {
            @Override
            public void onReceiveAd(View view) {
                Log.d("STARTAPP", "StartApp Top Banner Ad Received");
                showStartAppBanner();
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

    public void showStartAppBanner() {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        if (topBannerLayout != null) {

            topBannerLayout.addView(startAppBanner, layoutParams);
            topBannerLayout.setVisibility(View.VISIBLE);
        }
    }

    // Menus
    private void returnToMenu() {
        // After a kit chosen from the kit menu while no layout was picked (or kitSelection 3) this
        // screen restarts with its own intent. Otherwise the app moves to DrumPadsActivity.
        if (kitSelection == 3 || kitSelection == 0 && kitSelectionMade == true) {
            // Java groups this test as kitSelection == 3 || (kitSelection == 0 &&
            // kitSelectionMade). A kit picked on a fresh screen (0 and true) restarts this screen.
            // A layout pick sets kitSelection to 1 or 2 and opens DrumPadsActivity.
            finish();
            startActivitySafely(this, getIntent());
        } else {
            finish();
            startActivitySafely(BasicActivity.this, new Intent(this, DrumPadsActivity.class));
        }
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    public void setMusicPlaylist(View v) {
        stopAll();
        // The library is queried while the flag is cleared; loadMusicLibrary sets it when it
        // finds music.
        if (!musicListUsed) {
            loadMusicLibrary();
        }

        // Recordings found by the load are not part of this menu, so their flag is cleared and
        // only musicListUsed decides how these entries play.
        hasMyRecords = false;

        popupMenu = new PopupMenu(this, v);
        popupMenu.inflate(R.menu.popup_main);
        // Entries read "title - artist" in the cursor's row order, and the order argument i keeps
        // that sequence in the popup.
        if (musicPlaylist != null && !musicPlaylist.isEmpty()) {
            for (int i = 0; i <= musicPlaylist.size() - 1; i++) {
                songTitle = musicPlaylist.get(i);
                popupMenu.getMenu().add(songId, 1, i, songTitle);
            }
        }

        popupMenu.setOnMenuItemClickListener(item -> {
            selectedSongName = (String) item.getTitle();
            // The title is matched with indexOf, so two tracks with the same title and artist both
            // resolve to the first one's id.
            currentSongIndex = musicPlaylist.indexOf(selectedSongName);
            currentSongId = musicSongIds.get(currentSongIndex);
            System.out.println("Selected File: " + selectedSongName);
            currentPlaylist = secondPlaylist;
            playlistIndex = musicPlaylist.indexOf(selectedSongName);
            // activePlaylist now refers to musicPlaylist itself, so a later library reload changes
            // what the skip buttons walk through.
            activePlaylist = musicPlaylist;
            Log.d("SONG", "SONG ID: " + currentSongId);
            startPlaying();
            return false;
        });
        popupMenu.show();
    }

    public void setMyRecordsPlaylist(View v) {
        popupMenu = new PopupMenu(this, v);
        popupMenu.inflate(R.menu.popup_main);
        // From Android 10, recordings come from the MediaStore query, recognised by the DrumPads_
        // title marker. Below that, the record folder is listed directly and its files play by
        // path.
        if (sdkVersion > Build.VERSION_CODES.P) {
            loadMusicLibrary();
            // loadMusicLibrary sets this flag whenever other music exists, so it is cleared here
            // so that startPlaying and the skip buttons use the record ids.
            musicListUsed = false;
            if (myRecordTitles != null && !myRecordTitles.isEmpty()) {
                for (int i = 0; i <= myRecordTitles.size() - 1; i++) {
                    songTitle = myRecordTitles.get(i);
                    popupMenu.getMenu().add(songId, 1, i, songTitle);
                    Log.d("SONG", "Song Index: " + i);
                }
                hasMyRecords = true;
            }
        } else {
            hasMyRecords = false;
            // the files play by path, so the library's flag is cleared too
            musicListUsed = false;
            recordNames.clear();
            File[] files = myRecordsDir.listFiles();
            if (files != null) {
                if (files.length > 0) {
                    for (int i = 0; i <= files.length - 1; i++) {
                        // Items are added in the reverse of the order listFiles returns, and
                        // recordNames is filled in the same order, so menu positions and
                        // playlistIndex agree.
                        String name = files[files.length - 1 - i].getName();
                        System.out.println("Index: " + i + " - Item: " + name);
                        popupMenu.getMenu().add(0, 1, i, name);
                        recordNames.add(name);
                    }
                } else {
                    Toast.makeText(this, R.string.no_record_found, Toast.LENGTH_SHORT).show();
                }
            }
        }
        popupMenu.setOnMenuItemClickListener(item -> {
            if (sdkVersion > Build.VERSION_CODES.P) {
                selectedSongName = (String) item.getTitle();
                currentSongIndex = myRecordTitles.indexOf(selectedSongName);
                currentSongId = myRecordIds.get(currentSongIndex);
                System.out.println("Selected File: " + selectedSongName);
                currentPlaylist = secondPlaylist;
                activePlaylist = myRecordTitles;
                playlistIndex = myRecordTitles.indexOf(selectedSongName);
            } else {
                selectedSongName = (String) item.getTitle();
                selectedGroupId = item.getGroupId();
                activePlaylist = recordNames;
                playlistIndex = recordNames.indexOf(selectedSongName);
                musicDirFile = myRecordsDir;
            }

            System.out.println("Selected File: " + selectedSongName);
            currentPlaylist = secondPlaylist;
            Log.d("SONG", "SONG ID: " + currentSongId);
            startPlaying();
            return false;
        });
        popupMenu.show();
    }

    @SuppressLint("RestrictedApi")
    public void setDrumMenu(View view) {
        // Playback and recording are stopped first, because every layout choice goes through
        // showInterstitialAd and then leaves this screen.
        stopAll();
        MenuBuilder menuBuilder = new MenuBuilder(this);
        MenuInflater menuInflater = new MenuInflater(this);
        menuInflater.inflate(R.menu.popup_basicpads, menuBuilder);
        MenuPopupHelper menuPopupHelper = new MenuPopupHelper(this, menuBuilder, view);
        menuPopupHelper.setForceShowIcon(true);
        menuBuilder.setCallback(new MenuBuilder.Callback() {
            @Override
            @SuppressLint("NonConstantResourceId")
            public boolean onMenuItemSelected(MenuBuilder menu, MenuItem item) {
                switch (item.getItemId()) {

                    // Menu ids map to layout variants: 1_5pc to 1, 2_5pc to 2, 3_5pc to 3, 1_6pc
                    // to 5, 2_6pc to 6 and 3_6pc to 7.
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
                }
                return false;
            }

            @Override
            public void onMenuModeChange(MenuBuilder menu) {
            }
        });
        menuPopupHelper.show();
    }

    public void setDrumkits(View v) {
        popupMenu = new PopupMenu(this, v);
        popupMenu.inflate(R.menu.popup_main);
        // Each item's group id is the kit code that the listener below switches on and that the
        // select method stores, from 0 for Standard to 7 for Analog.
        popupMenu.getMenu().add(0, 1, 0, "Standard Kit");
        popupMenu.getMenu().add(1, 1, 1, "Studio Kit");
        popupMenu.getMenu().add(2, 1, 2, "Power Kit");
        popupMenu.getMenu().add(3, 1, 3, "Electronic Kit");
        popupMenu.getMenu().add(4, 1, 4, "Hit Kit");
        popupMenu.getMenu().add(5, 1, 5, "Jazz Kit");
        popupMenu.getMenu().add(6, 1, 6, "Brush Kit");
        popupMenu.getMenu().add(7, 1, 7, "Analog Kit");
        // Only the group id is read, so the titles can change without affecting which kit loads.
        popupMenu.setOnMenuItemClickListener(item -> {
            // kits from group 2 on (except the jazz kit) need an internet connection
            if (item.getGroupId() == 0) {
                selectStandardKit();
            } else if (item.getGroupId() == 1) {
                selectStudioKit();
            } else if (item.getGroupId() == 2) {
                if (hasInternet) {
                    selectPowerKit();
                } else {
                    Toast.makeText(this, R.string.no_internet, Toast.LENGTH_SHORT).show();
                }
            } else if (item.getGroupId() == 3) {
                if (hasInternet) {
                    selectElectronicKit();
                } else {
                    Toast.makeText(this, R.string.no_internet, Toast.LENGTH_LONG).show();
                }
            } else if (item.getGroupId() == 4) {
                if (hasInternet) {
                    selectHitKit();
                } else {
                    Toast.makeText(this, R.string.no_internet, Toast.LENGTH_LONG).show();
                }
            } else if (item.getGroupId() == 5) {
                selectJazzKit();
            } else if (item.getGroupId() == 6) {
                if (hasInternet) {
                    selectBrushKit();
                } else {
                    Toast.makeText(this, R.string.no_internet, Toast.LENGTH_LONG).show();
                }
            } else if (item.getGroupId() == 7) {
                if (hasInternet) {
                    selectAnalogKit();
                } else {
                    Toast.makeText(this, R.string.no_internet, Toast.LENGTH_LONG).show();
                }
            }
            // Set even when a kit was refused for lack of internet. The ad step then ends in
            // returnToMenu, which restarts this screen, and onCreate loads whatever kit is stored.
            kitSelectionMade = true;
            showInterstitialAd();
            return false;
        });
        popupMenu.show();
    }

    public void setWebPlaylist(View v) {
        stopAll();
        musicListUsed = false;
        hasMyRecords = false;

        // When offline, the dialog is shown and the connection is checked once more. If it is
        // still offline, only the toast at the end appears.
        if (!hasInternet) {
            showNoInternetDialog();
            checkConnection();
        }
        if (hasInternet) {
            // The web list is filled once, while it is still empty.
            if (webPlaylist.isEmpty()) {
                // The names are fixed in code, so filling the list once is enough.
                populateWebPlaylist();
            }
            popupMenu = new PopupMenu(this, v);
            popupMenu.inflate(R.menu.popup_main);
            if (webPlaylist != null) {
                for (int i = 0; i <= webPlaylist.size() - 1; i++) {
                    String arrayValue = webPlaylist.get(i);
                    System.out.println("Index: " + i + " - Item: " + arrayValue);
                    popupMenu.getMenu().add(0, 1, i, webPlaylist.get(i));
                }
            } else {
                try {
                    Toast.makeText(this, "Web Playlist is Empty", Toast.LENGTH_SHORT).show();
                } catch (WindowManager.BadTokenException e) {
                    e.printStackTrace();
                }
            }
            popupMenu.setOnMenuItemClickListener(item -> {
                selectedSongName = (String) item.getTitle();
                System.out.println("Selected File: " + selectedSongName);
                // Both fields point to webPlaylist. activePlaylist makes startPlaying build a
                // stream URL, and currentPlaylist makes it highlight the web button.
                activePlaylist = webPlaylist;
                currentPlaylist = webPlaylist;
                // One name appears three times in this list, at positions 23, 24 and 25. indexOf
                // returns 23 for any of them, and playNext moves on to 24 from there.
                playlistIndex = webPlaylist.indexOf(selectedSongName);
                startPlaying();
                return false;
            });
            popupMenu.show();
        } else {
            Toast.makeText(this, R.string.no_internet, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Unlike the other list menus, this one does not stop playback itself. It is reached through
     * setPlaylist, which has already called stopAll.
     */
    public void setDrumLoopPlaylist(View v) {
        musicListUsed = false;
        hasMyRecords = false;
        // The drum list is filled once, while it is still empty.
        if (drumPlaylist.isEmpty()) {
            populateDrumPlaylist();
        }
        popupMenu = new PopupMenu(this, v);
        popupMenu.inflate(R.menu.popup_main);
        if (drumPlaylist != null) {
            for (int i = 0; i <= drumPlaylist.size() - 1; i++) {
                String arrayValue = drumPlaylist.get(i);
                System.out.println("Index: " + i + " - Item: " + arrayValue);
                popupMenu.getMenu().add(0, 1, i, drumPlaylist.get(i));
            }
        } else {
            try {
                Toast.makeText(this, "Drum Playlist is Empty", Toast.LENGTH_SHORT).show();
            } catch (WindowManager.BadTokenException e) {
                e.printStackTrace();
            }
        }
        popupMenu.setOnMenuItemClickListener(item -> {
            selectedSongName = (String) item.getTitle();
            System.out.println("Selected File: " + selectedSongName);
            activePlaylist = drumPlaylist;
            currentPlaylist = drumPlaylist;
            playlistIndex = drumPlaylist.indexOf(selectedSongName);
            startPlaying();
            return false;
        });
        popupMenu.show();
    }

    @SuppressLint("RestrictedApi")
    public void setPlaylist(View view) {
        // Stops any track or recording before a list is chosen, so the new pick starts on a fresh
        // player.
        stopAll();
        MenuBuilder menuBuilder = new MenuBuilder(this);
        MenuInflater menuInflater = new MenuInflater(this);
        menuInflater.inflate(R.menu.popup_playlist, menuBuilder);
        MenuPopupHelper menuPopupHelper = new MenuPopupHelper(this, menuBuilder, view);
        menuPopupHelper.setForceShowIcon(true);
        menuBuilder.setCallback(new MenuBuilder.Callback() {
            @Override
            @SuppressLint("NonConstantResourceId")
            public boolean onMenuItemSelected(MenuBuilder menu, MenuItem item) {
                switch (item.getItemId()) {

                    case R.id.drumloops:
                        setDrumLoopPlaylist(view);
                        return true;
                    case R.id.my_records:
                        setMyRecordsPlaylist(view);
                        return true;
                    case R.id.music_dir:
                        setMusicPlaylist(view);
                        return true;

                }
                return false;
            }

            @Override
            public void onMenuModeChange(MenuBuilder menu) {
            }
        });
        menuPopupHelper.show();
    }

    @SuppressLint("RestrictedApi")
    public void setPlaybackFx(View view) {
        MenuBuilder menuBuilder = new MenuBuilder(this);
        MenuInflater menuInflater = new MenuInflater(this);
        menuInflater.inflate(R.menu.popup_playback_fx, menuBuilder);
        MenuPopupHelper menuPopupHelper = new MenuPopupHelper(this, menuBuilder, view);
        menuPopupHelper.setForceShowIcon(true);

        menuBuilder.setCallback(new MenuBuilder.Callback() {
            @Override
            @SuppressLint("NonConstantResourceId")
            public boolean onMenuItemSelected(MenuBuilder menu, MenuItem item) {
                switch (item.getItemId()) {

                    case R.id.playback_speed:
                        setPlaybackSpeed(view);
                        return true;
                    case R.id.playback_pitch:
                        setPlaybackPitch(view);
                        return true;
                }
                return false;
            }

            @Override
            public void onMenuModeChange(MenuBuilder menu) {
            }
        });
        menuPopupHelper.show();
    }

    @SuppressLint("RestrictedApi")
    public void setPlaybackPitch(View view) {
        MenuBuilder menuBuilder = new MenuBuilder(this);
        MenuInflater menuInflater = new MenuInflater(this);
        menuInflater.inflate(R.menu.popup_play_pitch, menuBuilder);
        MenuPopupHelper menuPopupHelper = new MenuPopupHelper(this, menuBuilder, view);
        menuPopupHelper.setForceShowIcon(true);

        menuBuilder.setCallback(new MenuBuilder.Callback() {
            @Override
            @SuppressLint("NonConstantResourceId")
            public boolean onMenuItemSelected(MenuBuilder menu, MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.low_pitch:
                        // Pitch is a frequency factor: 0.5 is an octave down and 2.0 an octave up.
                        // The value only takes effect if a track is playing, and a later track
                        // starts with the player's default parameters, because only these menu
                        // handlers call applyPlaybackSettings.
                        playbackPitch = 0.5f;
                        applyPlaybackSettings();
                        return true;
                    case R.id.lower_pitch:
                        playbackPitch = 0.25f;
                        applyPlaybackSettings();
                        return true;
                    case R.id.normal_pitch:
                        playbackPitch = 1.0f;
                        applyPlaybackSettings();
                        return true;
                    case R.id.high_pitch:
                        playbackPitch = 1.5f;
                        applyPlaybackSettings();
                        return true;
                    case R.id.higher_pitch:
                        playbackPitch = 2.0f;
                        applyPlaybackSettings();
                        return true;
                }
                return false;
            }

            @Override
            public void onMenuModeChange(MenuBuilder menu) {
            }
        });
        menuPopupHelper.show();
    }

    @SuppressLint("RestrictedApi")
    public void setPlaybackSpeed(View view) {
        MenuBuilder menuBuilder = new MenuBuilder(this);
        MenuInflater menuInflater = new MenuInflater(this);
        menuInflater.inflate(R.menu.popup_play_speed, menuBuilder);
        MenuPopupHelper menuPopupHelper = new MenuPopupHelper(this, menuBuilder, view);
        menuPopupHelper.setForceShowIcon(true);

        menuBuilder.setCallback(new MenuBuilder.Callback() {
            @Override
            @SuppressLint("NonConstantResourceId")
            public boolean onMenuItemSelected(MenuBuilder menu, MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.slow_playback:
                        // Speed is a factor on playback rate: 0.75 plays a 60-second track in 80
                        // seconds, and 2.0 plays it in 30. It is applied only to a playing track,
                        // like the pitch.
                        playbackSpeed = 0.75f;
                        applyPlaybackSettings();
                        return true;
                    case R.id.slower_playback:
                        playbackSpeed = 0.5f;
                        applyPlaybackSettings();
                        return true;
                    case R.id.normal_playback:
                        playbackSpeed = 1.0f;
                        applyPlaybackSettings();
                        return true;
                    case R.id.fast_playback:
                        playbackSpeed = 1.5f;
                        applyPlaybackSettings();
                        return true;
                    case R.id.faster_playback:
                        playbackSpeed = 2.0f;
                        applyPlaybackSettings();
                        return true;
                }
                return false;
            }

            @Override
            public void onMenuModeChange(MenuBuilder menu) {
            }
        });
        menuPopupHelper.show();
    }

    // set the speed and pitch of the running player
    public void updatePlaybackParams() {
        // Requires API 23 for PlaybackParams and a player that is running. Speed and pitch are
        // always sent together, so changing one resends the other's current value.
        if (sdkVersion >= Build.VERSION_CODES.M && myPlayer != null && isPlaying) {
            playbackParams = new PlaybackParams();
            playbackParams.setSpeed(playbackSpeed);
            playbackParams.setPitch(playbackPitch);
            playbackParams.setAudioFallbackMode(PlaybackParams.AUDIO_FALLBACK_MODE_DEFAULT);
            myPlayer.setPlaybackParams(playbackParams);
        }
    }

    public void applyPlaybackSettings() {
        if (myPlayer != null && isPlaying) {
            updatePlaybackParams();
            isPlaying = true;
            // Starts another polling thread each time, in addition to any already running. All of
            // them exit once isPlaying turns false.
            startPositionThread();
        }
    }

    @Override
    public void onBackPressed() {
        // Stops playback and recording before going to StartMenuActivity, so nothing keeps playing
        // after this screen is left.
        stopAll();
        startActivitySafely(this, new Intent(this, StartMenuActivity.class));
        finish();
        super.onBackPressed();

    }

    public void checkConnection() {
        Log.d("ISCONNECTED", "Connection check using CONNECTIVITY_SERVICE");
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // No active network, or one that is not yet connected, counts as offline. The result is
        // also stored in the application, which onCreate reads next time.
        hasInternet = activeNetwork != null && activeNetwork.isConnected();
        Log.d("ISCONNECTED", "Internet is connected =" + hasInternet);
        ((myApp) this.getApplication()).setInternetConnected(hasInternet);
    }

    public void showNoInternetDialog() {
        androidx.appcompat.app.AlertDialog.Builder noInternetBuilder = new androidx.appcompat.app.AlertDialog.Builder(this);
        // Not cancelable, so back or a tap outside cannot dismiss it; the user has to pick the
        // settings button or the other button, which only closes it.
        noInternetBuilder.setTitle(R.string.no_network)
                .setMessage(getString(R.string.connectinternet))
                .setCancelable(false)
                .setPositiveButton(getString(R.string.open_wifi_dialog), (dialog, which) -> {
                    openWifiSettings(dialog, which);

                })
                .setNegativeButton(getString(R.string.wifi_pulldown), (dialog, which) -> {
                    // No Options
                });
        Dialog alertDialog = noInternetBuilder.create();
        // Showing a dialog on a finishing activity fails for lack of a window, so it is skipped
        // then.
        if (!isFinishing()) {
            alertDialog.show();
        }
    }

    private void openWifiSettings(DialogInterface dialog, int which) {
        startActivitySafely(BasicActivity.this, new Intent(Settings.ACTION_WIFI_SETTINGS));
    }

    public void populateWebPlaylist() {

        // Each name becomes part of the stream URL in startPlaying with .aac appended, so the
        // spelling here is the file name requested.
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


    public void populateDrumPlaylist() {

        // startPlaying lowercases each name into a raw resource name, because Android resource
        // names must be lowercase. Ballad_01 plays raw/ballad_01.
        drumPlaylist.add("Ballad_01");
        drumPlaylist.add("Ballad_02");
        drumPlaylist.add("Ballad_03");
        drumPlaylist.add("Dance_01");
        drumPlaylist.add("Dance_02");
        drumPlaylist.add("LatinPop");
        drumPlaylist.add("PopRock_01");
        drumPlaylist.add("PopRock_02");
        drumPlaylist.add("PopRock_03");
        drumPlaylist.add("PopRock_04");
        drumPlaylist.add("RockMetal_01");
        drumPlaylist.add("SlowBossa");
        drumPlaylist.add("SwingJazz_01");
        drumPlaylist.add("SwingJazz_02");
    }

    @SuppressLint("RestrictedApi")
    public void setReverbMenu(View view) {
        // A fresh effect is built before the menu opens, so any preset chosen configures the new
        // effect.
        initReverb();
        MenuBuilder menuBuilder = new MenuBuilder(this);
        MenuInflater menuInflater = new MenuInflater(this);
        menuInflater.inflate(R.menu.popup_reverb, menuBuilder);
        MenuPopupHelper menuPopupHelper = new MenuPopupHelper(this, menuBuilder, view);
        menuPopupHelper.setForceShowIcon(true);

        menuBuilder.setCallback(new MenuBuilder.Callback() {
            @Override
            @SuppressLint("NonConstantResourceId")
            public boolean onMenuItemSelected(MenuBuilder menu, MenuItem item) {
                switch (item.getItemId()) {

                    case R.id.small_room:
                        reverbType = "Small Room";
                        applyReverbPreset();
                        return true;
                    case R.id.medium_room:
                        reverbType = "Medium Room";
                        applyReverbPreset();
                        return true;
                    case R.id.large_room:
                        reverbType = "Large Room";
                        applyReverbPreset();
                        return true;
                    case R.id.medium_hall:
                        reverbType = "Medium Hall";
                        applyReverbPreset();
                        return true;
                    case R.id.large_hall:
                        reverbType = "Large Hall";
                        applyReverbPreset();
                        return true;
                    case R.id.plate:
                        reverbType = "Plate";
                        applyReverbPreset();
                        return true;
                    case R.id.none:
                        // None sets PRESET_NONE but keeps the effect attached and enabled.
                        // applyReverb then shows the plain reverb icon.
                        reverbType = "None";
                        applyReverbPreset();
                        return true;
                }
                return false;
            }

            @Override
            public void onMenuModeChange(MenuBuilder menu) {
            }
        });
        menuPopupHelper.show();
    }

    public void applyReverbPreset() {
        // A switch on a String throws NullPointerException for null, and startPlaying fills a
        // default before calling this when reverbType is null. A value that matches no case leaves
        // the preset and the attachment unchanged.
        switch (reverbType) {
            case "Plate":
                reverbType = "Plate";
                reverb.setPreset(PresetReverb.PRESET_PLATE);
                applyReverb();
                break;
            case "Large Hall":
                reverb.setPreset(PresetReverb.PRESET_LARGEHALL);
                applyReverb();
                break;
            case "Medium Hall":
                reverbType = "Medium Hall";
                reverb.setPreset(PresetReverb.PRESET_MEDIUMHALL);
                applyReverb();
                break;
            case "None":
                reverbType = "None";
                reverb.setPreset(PresetReverb.PRESET_NONE);
                applyReverb();
                break;
            case "Small Room":
                reverbType = "Small Room";
                reverb.setPreset(PresetReverb.PRESET_SMALLROOM);
                applyReverb();
                break;
            case "Medium Room":
                reverbType = "Medium Room";
                reverb.setPreset(PresetReverb.PRESET_MEDIUMROOM);
                applyReverb();
                break;
            case "Large Room":
                reverbType = "Large Room";
                reverb.setPreset(PresetReverb.PRESET_LARGEROOM);
                applyReverb();
                break;
        }
    }

    public void applyReverb() {
        Log.d("REVERBTYPE", "setReverbType" + reverbType);
        Toast.makeText(this, "Set Reverb Started!", Toast.LENGTH_SHORT).show();
        // attachAuxEffect routes the player's output to the effect by its id, and a send level of
        // 1 sends it at full strength. myPlayer must exist when this runs.
        myPlayer.attachAuxEffect(reverb.getId());
        myPlayer.setAuxEffectSendLevel(1);
        reverbEnabled = true;
        reverb.setEnabled(true);
        // The comparison ignores case, so "None" and the starting "none" both show the plain icon.
        if (reverbType.equalsIgnoreCase("none")) {
            reverbButton.setBackgroundResource(R.drawable.ic_reverb);
        } else {
            reverbButton.setBackgroundResource(R.drawable.ic_reverb_focused);
        }
        Toast.makeText(this, "Reverb Effect is: " + reverbType, Toast.LENGTH_SHORT).show();
    }

    public void initReverb() {
        // Initialize the reverb Effect, releasing the one it replaces
        if (reverb != null) {
            reverb.release();
        }
        // Priority is 0 below API 28 and 1 from 28 on. Audio session 0 is the output mix, where an
        // auxiliary effect must be created so that attachAuxEffect can use it.
        if (sdkVersion < Build.VERSION_CODES.P) {
            reverb = new PresetReverb(0, 0);
        } else {
            reverb = new PresetReverb(1, 0);
        }
    }

    /**
     * Studio and Standard differ only in the snare and rimshot; the other samples are identical
     * between the two loaders.
     */
    public void loadStudioKit() {
        //----------------------- Studio Kit ----------------------------//
        kick1Res = R.raw.std_stu_kick1;
        snareRes = R.raw.stu_snare1;
        rimshotRes = R.raw.stu_rimshot;
        snareRollRes = R.raw.common_snareroll;
        closedHatRes = R.raw.common_closedhat;
        openHatRes = R.raw.common_openhat;
        crashRes = R.raw.common_crash_a1;
        stickRes = R.raw.common_stick;
        crashBellRes = R.raw.common_crash_a1_bell;

        hiTomRes = R.raw.std_stu_hitom;
        hiTomRollRes = R.raw.std_stu_hitomroll;
        midTomRes = R.raw.std_stu_midtom;
        midTomRollRes = R.raw.std_stu_midtomroll;
        lowFloorTomRes = R.raw.std_stu_lowfloortom;
        lowFloorTomRollRes = R.raw.common_lowfloortomroll;

        rimRes = R.raw.common_rim;
        rideBellRes = R.raw.common_ridebell1;
        rideCrashRes = R.raw.common_ridecrash1;
        hatPedalRes = R.raw.common_hatpedal;
        rideTipRes = R.raw.common_ridetip;
    }

    public void selectStudioKit() {
        // The old ids are unloaded first, while the fields still hold them, and loadKitSounds then
        // overwrites every *Id field. The stored code 1 is what onCreate reads next time.
        unloadSounds();
        loadStudioKit();
        loadKitSounds();
        ((myApp) getApplication()).setSoundKit(1);
    }

    public void loadStandardKit() {
        //----------------------- Standard Kit ----------------------------//
        kick1Res = R.raw.std_stu_kick1;
        snareRes = R.raw.std_snare1;
        rimshotRes = R.raw.std_rimshot;
        snareRollRes = R.raw.common_snareroll;
        closedHatRes = R.raw.common_closedhat;
        openHatRes = R.raw.common_openhat;
        crashRes = R.raw.common_crash_a1;
        stickRes = R.raw.common_stick;
        crashBellRes = R.raw.common_crash_a1_bell;

        hiTomRes = R.raw.std_stu_hitom;
        hiTomRollRes = R.raw.std_stu_hitomroll;
        midTomRes = R.raw.std_stu_midtom;
        midTomRollRes = R.raw.std_stu_midtomroll;
        lowFloorTomRes = R.raw.std_stu_lowfloortom;
        lowFloorTomRollRes = R.raw.common_lowfloortomroll;

        rimRes = R.raw.common_rim;
        rideBellRes = R.raw.common_ridebell1;
        rideCrashRes = R.raw.common_ridecrash1;
        hatPedalRes = R.raw.common_hatpedal;
        rideTipRes = R.raw.common_ridetip;
    }

    public void selectStandardKit() {
        unloadSounds();
        loadStandardKit();
        loadKitSounds();
        ((myApp) getApplication()).setSoundKit(0);
    }

    /**
     * Power and the later loaders set no hatPedalRes, so the pedal keeps the sample from the kit
     * loaded before them.
     */
    public void loadPowerKit() {
        //----------------------- Power Kit ----------------------------//
        kick1Res = R.raw.pow_kick1;
        snareRes = R.raw.pow_snare1;
        rimshotRes = R.raw.pow_rimshot1;
        snareRollRes = R.raw.common_snareroll;
        closedHatRes = R.raw.common_closedhat;
        openHatRes = R.raw.common_openhat;
        crashRes = R.raw.common_crash_a1;
        crashBellRes = R.raw.common_crash_a1_bell;

        hiTomRes = R.raw.pow_hitom;
        hiTomRollRes = R.raw.pow_hitomroll;
        midTomRes = R.raw.pow_midtom;
        midTomRollRes = R.raw.pow_midtomroll;
        lowFloorTomRes = R.raw.pow_lowfloortom;
        lowFloorTomRollRes = R.raw.common_lowfloortomroll;

        stickRes = R.raw.common_stick;
        rimRes = R.raw.common_rim;
        rideBellRes = R.raw.common_ridebell1;
        rideCrashRes = R.raw.common_ridecrash1;
        rideTipRes = R.raw.common_ridetip;
    }

    public void loadElectronicKit() {
        //----------------------- Electronic Kit ----------------------------//
        kick1Res = R.raw.el_kick1;
        snareRes = R.raw.el_snare1;
        rimshotRes = R.raw.el_rimshot;
        snareRollRes = R.raw.common_snareroll;
        closedHatRes = R.raw.common_closedhat;
        openHatRes = R.raw.common_openhat;
        crashRes = R.raw.common_crash_a1;
        crashBellRes = R.raw.common_crash_a1_bell;

        hiTomRes = R.raw.el_hitom;
        hiTomRollRes = R.raw.el_hitomroll;
        midTomRes = R.raw.el_midtom;
        midTomRollRes = R.raw.el_midtomroll;
        lowFloorTomRes = R.raw.el_lowfloortom;
        lowFloorTomRollRes = R.raw.el_lowfloortomroll;

        stickRes = R.raw.common_stick;
        rimRes = R.raw.common_rim;
        rideBellRes = R.raw.common_ridebell1;
        rideCrashRes = R.raw.common_ridecrash1;
        rideTipRes = R.raw.common_ridetip;
    }

    public void loadJazzKit() {
        //----------------------- Jazz Kit ----------------------------//
        kick1Res = R.raw.jazz_kick1;
        snareRes = R.raw.jazz_snare1;
        rimshotRes = R.raw.jazz_rimshot1;
        snareRollRes = R.raw.common_snareroll;
        closedHatRes = R.raw.common_closedhat;
        openHatRes = R.raw.common_openhat;
        crashRes = R.raw.common_crash_a1;
        crashBellRes = R.raw.common_crash_a1_bell;

        hiTomRes = R.raw.jazz_hitom;
        hiTomRollRes = R.raw.jazz_hitomroll;
        midTomRes = R.raw.jazz_midtom;
        midTomRollRes = R.raw.jazz_midtomroll;
        lowFloorTomRes = R.raw.jazz_lowfloortom;
        lowFloorTomRollRes = R.raw.jazz_lowfloortomroll;

        stickRes = R.raw.common_stick;
        // The rim uses the jazz rimshot sample, so the snare rim and rimshot pads sound the same
        // in this kit.
        rimRes = R.raw.jazz_rimshot1;
        rideBellRes = R.raw.common_ridebell1;
        rideCrashRes = R.raw.common_ridecrash1;
        rideTipRes = R.raw.common_ridetip;
    }

    public void selectJazzKit() {
        unloadSounds();
        loadJazzKit();
        loadKitSounds();
        ((myApp) getApplication()).setSoundKit(5);
        Toast.makeText(this, "Jazz Kit Sounds Loaded!", Toast.LENGTH_SHORT).show();
    }

    public void loadHitKit() {
        //----------------------- Hit Kit ----------------------------//
        kick1Res = R.raw.hit_kick1;
        snareRes = R.raw.hit_snare1;
        rimshotRes = R.raw.hit_rimshot;
        snareRollRes = R.raw.common_snareroll;
        closedHatRes = R.raw.common_closedhat;
        openHatRes = R.raw.common_openhat;
        crashRes = R.raw.common_crash_a1;
        // The crash bell uses the ride bell sample in this kit, so soft crash presses sound like
        // the ride top pad.
        crashBellRes = R.raw.common_ridebell1;

        hiTomRes = R.raw.hit_hitom;
        hiTomRollRes = R.raw.common_hitomroll;
        midTomRes = R.raw.hit_midtom;
        midTomRollRes = R.raw.common_midtomroll;
        lowFloorTomRes = R.raw.hit_lowfloortom;
        lowFloorTomRollRes = R.raw.hit_lowfloortomroll;

        stickRes = R.raw.common_stick;
        rimRes = R.raw.common_rim;
        rideBellRes = R.raw.common_ridebell1;
        rideCrashRes = R.raw.common_ridecrash1;
        rideTipRes = R.raw.common_ridetip;
    }

    public void selectHitKit() {
        unloadSounds();
        loadHitKit();
        loadKitSounds();
        ((myApp) getApplication()).setSoundKit(4);
        Toast.makeText(this, "Hit Kit Sounds Loaded!", Toast.LENGTH_SHORT).show();
    }

    public void loadAnalogKit() {
        //----------------------- Analog Kit ----------------------------//
        kick1Res = R.raw.an_kick1;
        snareRes = R.raw.an_snare1;
        rimshotRes = R.raw.an_rimshot;
        snareRollRes = R.raw.common_snareroll;
        closedHatRes = R.raw.common_closedhat;
        openHatRes = R.raw.an_openhat;
        crashRes = R.raw.common_crash_a1;
        crashBellRes = R.raw.common_crash_a1_bell;

        hiTomRes = R.raw.an_hitom;
        // The roll fields reuse the single hi and mid tom hits, so a drag on those pads replays
        // the same sample.
        hiTomRollRes = R.raw.an_hitom;
        midTomRes = R.raw.an_midtom;
        midTomRollRes = R.raw.an_midtom;
        lowFloorTomRes = R.raw.an_lowfloortom;
        lowFloorTomRollRes = R.raw.an_lowfloortomroll;

        stickRes = R.raw.common_stick;
        rimRes = R.raw.common_rim;
        rideBellRes = R.raw.common_ridebell1;
        rideCrashRes = R.raw.an_ridecrash;
        rideTipRes = R.raw.common_ridetip;
    }

    public void selectAnalogKit() {
        unloadSounds();
        loadAnalogKit();
        loadKitSounds();
        ((myApp) getApplication()).setSoundKit(7);
        Toast.makeText(this, "Analog Kit Sounds Loaded!", Toast.LENGTH_SHORT).show();
    }

    public void loadBrushKit() {
        //----------------------- Brush Kit ----------------------------//
        kick1Res = R.raw.brush_kick1;
        snareRes = R.raw.brush_snare1;
        rimshotRes = R.raw.brush_rimshot;
        snareRollRes = R.raw.common_snareroll;
        closedHatRes = R.raw.brush_closedhat;
        openHatRes = R.raw.brush_openhat;
        crashRes = R.raw.brush_crash_a;
        crashBellRes = R.raw.brush_crash_b_tip;

        hiTomRes = R.raw.brush_hitom;
        // As in the analog kit, the hi and mid tom rolls reuse the single hit samples.
        hiTomRollRes = R.raw.brush_hitom;
        midTomRes = R.raw.brush_midtom;
        midTomRollRes = R.raw.brush_midtom;
        lowFloorTomRes = R.raw.brush_lowfloortom;
        lowFloorTomRollRes = R.raw.brush_lowfloortomroll;

        stickRes = R.raw.common_stick;
        rimRes = R.raw.common_rim;
        rideBellRes = R.raw.brush_ridebell;
        rideCrashRes = R.raw.brush_ridecrash;
        rideTipRes = R.raw.common_ridetip;
    }

    public void selectBrushKit() {
        unloadSounds();
        loadBrushKit();
        loadKitSounds();
        ((myApp) getApplication()).setSoundKit(6);
        Toast.makeText(this, "Brush Kit Sounds Loaded!", Toast.LENGTH_SHORT).show();
    }

    // load kit sounds from ..Res into ..Id
    public void loadKitSounds() {
        // SoundPool.load returns a new id at once but decodes in the background, so a pad tapped
        // before its sample has loaded plays nothing. Every *Res field must already hold a valid
        // raw id when this runs.
        kick1Id = soundPool.load(getApplicationContext(), kick1Res, 1);
        snare1Id = soundPool.load(getApplicationContext(), snareRes, 1);
        rimshotId = soundPool.load(getApplicationContext(), rimshotRes, 1);
        snareRollId = soundPool.load(getApplicationContext(), snareRollRes, 1);
        closedHatId = soundPool.load(getApplicationContext(), closedHatRes, 1);
        openHatId = soundPool.load(getApplicationContext(), openHatRes, 1);
        hatPedalId = soundPool.load(getApplicationContext(), hatPedalRes, 1);
        crashId = soundPool.load(getApplicationContext(), crashRes, 1);
        crashBellId = soundPool.load(getApplicationContext(), crashBellRes, 1);

        hiTomId = soundPool.load(getApplicationContext(), hiTomRes, 1);
        hiTomRollId = soundPool.load(getApplicationContext(), hiTomRollRes, 1);
        midTomId = soundPool.load(getApplicationContext(), midTomRes, 1);
        midTomRollId = soundPool.load(getApplicationContext(), midTomRollRes, 1);
        lowFloorTomId = soundPool.load(getApplicationContext(), lowFloorTomRes, 1);
        lowFloorTomRollId = soundPool.load(getApplicationContext(), lowFloorTomRollRes, 1);

        rideBellId = soundPool.load(getApplicationContext(), rideBellRes, 1);
        rideTipId = soundPool.load(getApplicationContext(), rideTipRes, 1);
        rideCrashId = soundPool.load(getApplicationContext(), rideCrashRes, 1);
        rimId = soundPool.load(getApplicationContext(), rimRes, 1);
        stickId = soundPool.load(getApplicationContext(), stickRes, 1);
    }

    public void selectElectronicKit() {
        unloadSounds();
        loadElectronicKit();
        loadKitSounds();
        ((myApp) getApplication()).setSoundKit(3);
        Toast.makeText(this, "Electronic Kit Sounds Loaded!", Toast.LENGTH_SHORT).show();
    }

    public void selectPowerKit() {
        unloadSounds();
        loadPowerKit();
        loadKitSounds();
        ((myApp) getApplication()).setSoundKit(2);
        Toast.makeText(this, "Power Kit Sounds Loaded!", Toast.LENGTH_SHORT).show();
    }

    // release sounds to give space in soundpool for new kit

    public void unloadSounds() {
        // Must run before loadKitSounds, because the *Id fields are overwritten there. Unloading
        // frees the samples of the outgoing kit in the pool.
        soundPool.unload(kick1Id);          // kick
        soundPool.unload(snare1Id);          // snare
        soundPool.unload(rimshotId);          // rimshot
        soundPool.unload(snareRollId);
        soundPool.unload(closedHatId);        // cymbal
        soundPool.unload(openHatId);        // cymbal
        soundPool.unload(crashId);
        soundPool.unload(crashBellId);
        soundPool.unload(hiTomId);            // Hi Tom
        soundPool.unload(hiTomRollId);            // Hi Tom
        soundPool.unload(midTomId);           // mid Tom
        soundPool.unload(midTomRollId);           // mid Tom
        soundPool.unload(lowFloorTomId);           // Low floor Tom
        soundPool.unload(lowFloorTomRollId);           // Low floor Tom
        soundPool.unload(rideBellId);
        soundPool.unload(rideCrashId);          // Ride Cymbal
        soundPool.unload(rimId);
        soundPool.unload(stickId);
        soundPool.unload(hatPedalId);
        soundPool.unload(rideTipId);
    }

    public void showInterstitialAd() {
        showSystemBars();

        if (hasInternet) {
            // Tried in order: MAX, then Vungle, IronSource and StartApp. If none is ready,
            // navigation happens at once without an ad.
            if (maxInterstitialLoaded) {
                maxInterstitial.showAd();
            } else if (Vungle.canPlayAd("YOUR_VUNGLE_PLACEMENT_ID")) {
                // returnToMenu follows playVungleAd straight away, so this screen finishes while
                // the Vungle ad is shown.
                playVungleAd();
                returnToMenu();
            } else if (ironSourceReady) {
                IronSource.showInterstitial("BasicPads");
            } else if (startAppReady) {
                showStartAppInterstitial();
            } else {
                returnToMenu();
            }
        } else {
            // When offline, nextInt(3) returns 0, 1 or 2. On 1, one time in three, the no-internet
            // dialog appears and the screen stays; otherwise the choice takes effect through
            // returnToMenu at once.
            Random r = new Random();
            int randomNumber = r.nextInt(3);
            if (randomNumber == 1) {
                showNoInternetDialog();
                checkConnection();
            } else {
                returnToMenu();
            }
        }
    }

    public void showStartAppInterstitial() {
        if (startAppReady) {
            // Automatic StartApp interstitials are turned off, so only this explicit show appears.
            StartAppAd.disableAutoInterstitial();
            startAppAd.showAd(new AdDisplayListener() {
                @Override
                public void adHidden(Ad ad) {
                    Log.d("STARTAPPAD", "StartApp Interstitial ad Hidden");
                    returnToMenu();
                }

                @Override
                public void adDisplayed(Ad ad) {
                    Log.d("STARTAPPAD", "StartApp Interstitial ad displayed");
                }

                @Override
                public void adClicked(Ad ad) {
                    Log.d("STARTAPPAD", "StartApp Interstitial ad clicked");
                }

                @Override
                public void adNotDisplayed(Ad ad) {
                    Log.d("STARTAPPAD", "StartApp Interstitial not displayed");
                    // The flag is cleared so this ad is not tried again, and navigation still
                    // proceeds.
                    startAppReady = false;
                    returnToMenu();
                }
            });
        }
    }

    public void showSystemBars() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            windowInsetsController = getWindow().getInsetsController();
            if (windowInsetsController != null) {
                windowInsetsController.show(WindowInsets.Type.statusBars() | WindowInsetsCompat.Type.navigationBars());
            }
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    private void onVolumeButtonClick(View view) {
        showVolumeDialog();
    }

    public void showVolumeDialog() {

        AlertDialog.Builder volumeAlert = new AlertDialog.Builder(this);
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.volumedialog,
                findViewById(R.id.layout_seekbar));
        volumeAlert.setTitle("Volume Control");
        volumeAlert.setView(layout);

        volumeSeekBar = layout.findViewById(R.id.media_seekBar);
        // The media slider is connected only while a track plays. When the player is paused or
        // stopped, the slider shows but changes nothing.
        if (isPlaying) {
            if (savedVolumeProgress != 0) {
                volumeSeekBar.setProgress(savedVolumeProgress);
                // Progress maps linearly to player volume, so 40 gives 0.4 on both channels.
                mediaVolume = (float) savedVolumeProgress / 100;
                myPlayer.setVolume(mediaVolume, mediaVolume);
            }
            volumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    mediaVolume = (float) progress / 100;
                    myPlayer.setVolume(mediaVolume, mediaVolume);
                    savedVolumeProgress = volumeSeekBar.getProgress();
                }

                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
        }
        keyboardSeekBar = layout.findViewById(R.id.keyboard_seekBar);
        // Restores the keyboard slider and pad volume from the last session of this dialog, unless
        // that value was 0.
        if (savedKeyboardProgress != 0) {
            keyboardSeekBar.setProgress(savedKeyboardProgress);
            volume = (float) savedKeyboardProgress / 100;
        }
        keyboardSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // With touch response on, the next pad press overwrites this value from pressure,
                // so the slider's setting lasts only until then.
                volume = (float) progress / 100;
                savedKeyboardProgress = keyboardSeekBar.getProgress();
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        volumeAlert.setPositiveButton("OK", (dialog, whichButton) -> dismissDialog(dialog, whichButton));
        volumeAlert.create();
        if (!isFinishing()) {
            volumeAlert.show();
        }
    }

    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    public void stopAll() {
        // A paused track counts as playing here, and stopPlayback handles the paused state too, so
        // a paused track is also stopped.
        if (isPlaying || isResumingPaused) {
            stopPlayback();
        }
        if (isRecording || isRecordingPaused) {
            stopRecording();
        }
        playlistButton.setBackgroundResource(R.drawable.ic_playlist);
        webPlaylistButton.setBackgroundResource(R.drawable.ic_webplaylist);
    }

    private void requestRecordPermission() {
        ActivityCompat.requestPermissions(this, permissionList, 200);
    }

    private void startPlaying() {
        System.out.println("Start of StartPlaying Method");
        System.out.println("Next Song: " + selectedSongName);
        // With no name selected, only the not-found message appears. The reverb block at the end
        // still runs if the reverb menu has been used.
        if (selectedSongName != null) {
            audioSeekBar.setEnabled(true);
            // The URI form depends on which list object is active: records by file path, drum
            // loops as raw resources and web entries as a stream URL. Music and MediaStore records
            // ignore currentMediaUri and play currentSongId further down.
            if (activePlaylist == recordNames) {
                currentMediaUri = myRecordsDir + "/" + selectedSongName;
            } else if (activePlaylist == drumPlaylist) {
                String drumLoop = selectedSongName.toLowerCase();
                currentMediaUri = "android.resource://" + this.getPackageName() + "/raw/" + drumLoop;
            } else if (activePlaylist == webPlaylist) {
                // Below API 28 the URL uses plain HTTP on a different path; from 28 on it uses
                // HTTPS.
                if (sdkVersion < Build.VERSION_CODES.P) {
                    currentMediaUri = "http://audio.example/soundsamples/rhythm_samples/" + selectedSongName + ".aac";
                } else {
                    currentMediaUri = "https://audio.example/audio/rhythm_samples/" + selectedSongName + ".aac";
                }
            }
            // The same call toggles between states. A playing track is paused and its position
            // saved, and the next call resumes it.
            if (isPlaying) {
                isPlaying = false;
                myPlayer.pause();
                isResumingPaused = true;
                savedPosition = myPlayer.getCurrentPosition();
                playButton.setBackgroundResource(R.drawable.ic_pause_focused);
            } else {
                loopButton.setEnabled(false);
                // A stopped player from an earlier track is reset and released, while a paused one
                // is kept for the resume branch below.
                if (!isResumingPaused) {
                    if (myPlayer != null) {
                        myPlayer.reset();
                        myPlayer.release();
                        myPlayer = null;
                    }
                }
                // Media Player is null
                if (myPlayer == null) {
                    myPlayer = new MediaPlayer();
                    myPlayer.setVolume(mediaVolume, mediaVolume);
                    // Looping is fixed when the player is built, and loopButton stays disabled
                    // until playback stops.
                    if (isLooping) {
                        myPlayer.setLooping(true);
                    }

                    // Setup Playback Source
                    try {
                        // MediaStore tracks open the audio content URI with currentSongId
                        // appended. A failure here is only logged, and prepareAsync on a player
                        // with no source then throws into the outer catch.
                        if (musicListUsed || hasMyRecords) {
                            Uri trackUri = ContentUris.withAppendedId(
                                    MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                                    currentSongId);
                            try {
                                myPlayer.setDataSource(getApplicationContext(), trackUri);
                            } catch (Exception e) {
                                Log.e("MUSIC SERVICE", "Error setting data source", e);
                            }
                        } else {
                            myPlayer.setDataSource(getApplicationContext(), Uri.parse(currentMediaUri));

                        }

                        // set listener method onPrepared
                        myPlayer.setOnPreparedListener(player -> onPrepared(player));
                        // Returning true marks the error as handled, so the completion listener is
                        // not called for it.
                        myPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                            @Override
                            public boolean onError(MediaPlayer mp, int what, int extra) {
                                switch (what) {
                                    case MediaPlayer.MEDIA_ERROR_UNKNOWN:
                                        Toast.makeText(getApplicationContext(), R.string.service_unavailable, Toast.LENGTH_LONG).show();
                                        showPlaybackError(extra);
                                        break;
                                    case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
                                        Toast.makeText(getApplicationContext(), R.string.service_unavailable, Toast.LENGTH_LONG).show();
                                        break;
                                }
                                return true;
                            }

                            // For an unknown error, the extra code picks the message. The player
                            // is then released and cleared, so the next play tap builds a new one.
                            private void showPlaybackError(int extra) {
                                switch (extra) {
                                    case MediaPlayer.MEDIA_ERROR_IO:
                                        Toast.makeText(getApplicationContext(), R.string.mserver_error, Toast.LENGTH_LONG).show();
                                        break;
                                    case MediaPlayer.MEDIA_ERROR_TIMED_OUT:
                                        Toast.makeText(getApplicationContext(), R.string.mserver_timedout, Toast.LENGTH_LONG).show();
                                        break;
                                }
                                myPlayer.reset();
                                myPlayer.release();
                                isPlaying = false;
                                myPlayer = null;
                            }
                        });

                        // set buffering listener method onBufferingInfo
                        myPlayer.setOnInfoListener((mp, what, extra) -> onBufferingInfo(mp, what, extra));

                        // prepareAsync returns at once. onPrepared, delivered later on the main
                        // thread, starts playback and sets isPlaying and the labels.
                        myPlayer.prepareAsync();                                // prepare player for non-blocking playback
                    } catch (Exception e) {
                        // Error trap
                        Log.e("Playing", "Media Player onPrepared failed");
                    }
                    if (myPlayer.isPlaying()) {
                        playButton.setBackgroundResource(R.drawable.ic_play_focused);
                        nowPlayingLabel.setText(selectedSongName);
                    }
                    // A looping player never completes, so the completion listener is needed only
                    // without looping.
                    if (!isLooping) {
                        setCompletionListener();
                    }
                    // resume the paused player
                } else {
                    // On resume, the paused player seeks back to savedPosition and restarts, with
                    // a new seek bar listener and polling thread.
                    isPlaying = true;
                    isResumingPaused = false;
                    myPlayer.seekTo(savedPosition);
                    myPlayer.start();
                    setupSeekBar();
                    startPositionThread();
                    playButton.setBackgroundResource(R.drawable.ic_play_focused);
                }
                if (currentPlaylist == webPlaylist) {
                    webPlaylistButton.setBackgroundResource(R.drawable.ic_webplaylist_focused);
                    playButton.setBackgroundResource(R.drawable.ic_play_focused);
                } else {
                    playlistButton.setBackgroundResource(R.drawable.ic_playlist_focused);
                    playButton.setBackgroundResource(R.drawable.ic_play_focused);
                }
            }
            // On a fresh start isPlaying is still false here, because onPrepared has not yet run,
            // so this block acts only on a resume. Both branches rebuild the reverb once the menu
            // has been used.
            if (isPlaying) {
                if (!reverbEnabled) {
                    if (reverbMenuShown) {
                        initReverb();
                        if (reverbType == null) {
                            reverbType = "medium_hall";
                        }
                        applyReverbPreset();
                        applyReverb();
                    }
                } else if (reverbEnabled) {
                    if (reverbMenuShown) {
                        initReverb();
                        if (reverbType == null) {
                            reverbType = "medium_hall";
                        }
                        applyReverbPreset();
                        applyReverb();
                    }
                }
            }
        } else {
            Toast.makeText(this, R.string.no_record_found, Toast.LENGTH_LONG).show();
        }
        // Runs on every call once the reverb menu has been used, including pause taps. It rebuilds
        // the effect and attaches it to myPlayer, which must exist at that point.
        if (reverbMenuShown) {
            initReverb();
            applyReverbPreset();
            applyReverb();
        }
    }

    private boolean onBufferingInfo(MediaPlayer mp, int what, int extra) {
        // Buffering is announced only for web streams. Returning true marks the info as handled.
        if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
            if (activePlaylist == webPlaylist) {
                Toast.makeText(getApplicationContext(), R.string.buffering_audio, Toast.LENGTH_LONG).show();
            }
        }
        return true;
    }

    public void stopRecording() {
        if (sdkVersion >= Build.VERSION_CODES.N) {
            // A paused recording is resumed and marked as recording, so the stop block below
            // handles it like a running one.
            if (isRecordingPaused) {
                recordButton.setBackgroundResource(R.drawable.ic_record_focused);
                isRecordingPaused = false;
                isRecording = true;
                myRecorder.resume();
            }
        }
        if (myRecorder != null) {
            if (isRecording) {
                myRecorder.stop();
                myRecorder.release();
                myRecorder = null;
                isRecording = false;
                Toast.makeText(getApplicationContext(), "Recording Stopped", Toast.LENGTH_LONG).show();
                // loadRecordNames lists the record folder again into recordNames.
                loadRecordNames();
                recordButton.setEnabled(true);
                audioSeekBar.setEnabled(false);
                loopButton.setEnabled(true);
                playButton.setEnabled(true);
                recordButton.setBackgroundResource(R.drawable.ic_record);
            }
        }
    }

    public void stopPlayback() {
        // A paused player is first marked as playing, so the stop block below handles it the same
        // way.
        if (isResumingPaused) {
            isPlaying = true;
            isResumingPaused = false;
        }
        if (myPlayer != null) {
            if (isPlaying) {
                // stop leaves the player allocated. Because isResumingPaused is now false,
                // startPlaying releases it before building the next one.
                myPlayer.stop();
                savedPosition = 0;
                // isPlaying must be false before resetProgressDisplay, which posts the zero
                // position only when nothing is playing. Clearing it also ends every polling
                // thread.
                isPlaying = false;
                resetProgressDisplay();
                recordButton.setEnabled(true);
                audioSeekBar.setEnabled(false);
                loopButton.setEnabled(true);
                playButton.setEnabled(true);
                playButton.setBackgroundResource(R.drawable.ic_play);
                Toast.makeText(getApplicationContext(), "Playing Stopped", Toast.LENGTH_SHORT).show();
            }
        }
    }

    public void prepareRecordingFileName() {
        // The stamp is 14 digits, date then time to the second, taken from two separate Date
        // objects. Names built from it sort by creation time.
        SimpleDateFormat sdfDate = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        Date now = new Date();
        String dateStamp = sdfDate.format(now);
        SimpleDateFormat sdfTime = new SimpleDateFormat("HHmmss", Locale.getDefault());
        String timeStamp = sdfTime.format(new Date());
        dateStamp = dateStamp + timeStamp;
        Log.d("DATE", "Today's date is:" + dateStamp);
        Log.d("DATE", "Today's date is:" + dateStamp);

        // From Android 10 only the display name is needed for the MediaStore entry. Below that,
        // the full path in the record folder is built, but only if the folder listing in onCreate
        // succeeded; otherwise selectedSongName keeps its old value.
        if (sdkVersion > Build.VERSION_CODES.P) {
            selectedSongName = "DrumPads_" + dateStamp + ".aac";
        } else {
            if (recordFiles != null) {
                selectedSongName = myRecordsDir + "/" + "DrumPads_" + dateStamp + ".aac";
            }
        }
    }

    public void loadRecordNames() {
        // The folder is listed again and its names replace the old ones, newest-listed file first.
        recordFiles = myRecordsDir.listFiles();
        recordNames.clear();
        if (recordFiles != null) {
            if (recordFiles.length > 0) {
                for (int i = 0; i <= recordFiles.length - 1; i++) {
                    String name = recordFiles[recordFiles.length - 1 - i].getName();
                    recordNames.add(name);
                    System.out.println("Index: " + i + " - Item: " + name);
                    if (recordFiles.length - 1 == 0) {
                        break;
                    }
                }
            }
        }
    }

    // Media Player Method onPrepared
    private void onPrepared(MediaPlayer player) {
        // start comes first, and only a player that has actually begun playing sets the state.
        // Otherwise the time display is reset to zero.
        player.start();
        if (player.isPlaying()) {
            isPlaying = true;
            isResumingPaused = false;
            nowPlayingSong = selectedSongName;
            nowPlayingLabel.setText(nowPlayingSong);
            // seekTo(0) makes every new track start from the beginning, and savedPosition then
            // reads the position after that seek.
            player.seekTo(0);
            savedPosition = player.getCurrentPosition();
            trackDuration = player.getDuration();
            setupSeekBar();
            // The polling thread starts only while the position is before the end, for example
            // position 0 with a duration of 180000 ms.
            if (savedPosition < trackDuration) {
                startPositionThread();
            }
            setupSeekBar();
        } else {
            resetProgressDisplay();
        }
    }

    // set onCompletionListener method
    private void setCompletionListener() {

        if (!isLooping) {
            // Completion Listener
            myPlayer.setOnCompletionListener(player -> onPlaybackCompleted(player));
        }
    }

    // method onPlaybackCompleted
    private void onPlaybackCompleted(MediaPlayer player) {
        // With three tracks, finishing index 1 calls playNext, which plays index 2, while
        // finishing index 2 stops playback. playNext works here because isPlaying is still true
        // when a track completes.
        if (playlistIndex >= activePlaylist.size() - 1) {
            Log.i("Completion Listener", " Completion Listener: End of Playlist");
            stopPlayback();
        } else {
            playNext();
        }
    }

    // Function to start a thread to update the Position the Time Dial
    private void startPositionThread() {
        // Each call starts a separate thread. With no playing player, a zero position is posted
        // instead.
        if ((myPlayer != null) && (isPlaying)) {
            new Thread(() -> updateProgressLoop()).start();
        } else {
            Message msg = new Message();
            msg.what = 0;
            progressHandler.sendMessage(msg);
        }
    }

    // class implementing ProgressHandler
    class ProgressHandler implements Handler.Callback {

        @Override
        public boolean handleMessage(Message msg) {
            // Message.what carries the position in milliseconds, so the seek bar, whose maximum is
            // trackDuration, moves in the same unit. progressHandler is created during field
            // initialisation on the main thread, so this callback runs there and may update views.
            int playbackPosition = msg.what;

            // playback progress indicator
            audioSeekBar.setProgress(playbackPosition);

            // Elapsed Time Label
            String elapsedTimeText = formatTime(playbackPosition);
            elapsedTimeLabel.setText(elapsedTimeText);
            // Total Time Label
            String totalTimeText = formatTime(trackDuration);
            totalTimeLabel.setText(totalTimeText);
            return true;
        }
    }

    // define the progress handler to update the media progress indicator
    private final Handler progressHandler = new Handler(new ProgressHandler());

    // Update Progress method - triggered by thread
    private void updateProgressLoop() {

        // Runs on a background thread and never touches views. It reads the position every 200 ms,
        // about five updates a second, and hands it to progressHandler, stopping when isPlaying
        // turns false or the player is cleared.
        while ((myPlayer != null) && (isPlaying)) {
            try {
                Message msg = new Message();
                // The position is read on every pass, so the bar follows a looping track that
                // starts over.
                if (myPlayer != null) {
                    savedPosition = myPlayer.getCurrentPosition();
                    msg.what = savedPosition;
                }
                // Send the savedPosition to the Progress Handler
                progressHandler.sendMessage(msg);

                // Sleep a bit before starting the next loop
                Thread.sleep(200);   // 200 ms
            } catch (InterruptedException e) {
                // Error trap
                myPlayer = null;
                // After an interrupt the player reference is dropped and isPlaying is cleared,
                // which ends the loop and lets the display reset to zero.
                isPlaying = false;
                resetProgressDisplay();

                Log.e("Playing", "getCurrentPosition() failed");
            }
        }
    }

    // set the time on media progress dial
    public void setupSeekBar() {
        // The maximum equals the track length in milliseconds, so progress values are playback
        // positions.
        audioSeekBar.setMax(trackDuration);

        // Add a SeekBar Change Listener
        audioSeekBar.setOnSeekBarChangeListener(
                new SeekBar.OnSeekBarChangeListener() {

                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        // Only user drags seek the player. Progress set by progressHandler arrives
                        // with fromUser false and is ignored, so display updates never move
                        // playback.
                        if (fromUser) {
                            // Set where the media is playing back from
                            myPlayer.seekTo(progress);
                            audioSeekBar.setProgress(progress);
                        }

                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {

                    }
                }
        );
    }

    // reset the time on the progress dial
    private void resetProgressDisplay() {
        if (myPlayer == null || !isPlaying) {
            Message msg = new Message();
            msg.what = 0;
            progressHandler.sendMessage(msg);
        }
    }

    // format Time method
    private String formatTime(int milSeconds) {
        // 125000 ms is 125 s, or 2 minutes 5 seconds, and gives 2:05. Minutes are not padded, so
        // 600000 gives 10:00, and any remainder below a second is dropped.
        int totalSeconds = milSeconds / 1000;
        int minutes = totalSeconds / 60;
        int seconds = totalSeconds % 60;
        String elapsedTime = minutes + ":";
        if (seconds < 10) {
            elapsedTime += "0";
        }
        elapsedTime += seconds;
        return elapsedTime;
    }

    public void loadMusicLibrary() {
        // Without storage permission it only asks for it, and the lists keep their earlier
        // contents.
        if (hasStoragePermission()) {
            // All four lists are rebuilt on each call, keeping each title list aligned with its id
            // list.
            if (!musicPlaylist.isEmpty()) {
                musicPlaylist.clear();
            }
            if (!musicSongIds.isEmpty()) {
                musicSongIds.clear();
            }
            if (!myRecordTitles.isEmpty()) {
                myRecordTitles.clear();
            }
            if (!myRecordIds.isEmpty()) {
                myRecordIds.clear();
            }
            // Query the audio files known to the MediaStore
            ContentResolver resolver = this.getContentResolver();
            Uri musicUri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                musicUri = MediaStore.Audio.Media.getContentUri(MediaStore.VOLUME_EXTERNAL);
            } else {
                musicUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            }
            // A null projection returns every column, and a null selection and sort order return
            // all audio rows in the provider's default order.
            Cursor musicCursor = resolver.query(musicUri, null, null, null, null);
            // check if device is storing audio files
            if (musicCursor != null) {
                if (musicCursor.moveToFirst()) {
                    // Get columns and then add the audio data
                    int idColumn = musicCursor.getColumnIndex
                            (MediaStore.Audio.Media._ID);
                    int titleColumn = musicCursor.getColumnIndex
                            (MediaStore.Audio.Media.TITLE);
                    // The artist is read only from API 30. Below that, songArtist keeps its
                    // earlier value, which starts as null and appears as "null" when joined into
                    // an entry.
                    int artistColumn = 0;
                    if (sdkVersion >= Build.VERSION_CODES.R) {
                        artistColumn = musicCursor.getColumnIndex
                                (MediaStore.Audio.Media.ARTIST);
                    }
                    do {
                        songId = musicCursor.getInt(idColumn);
                        songTitle = musicCursor.getString(titleColumn);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                            songArtist = musicCursor.getString(artistColumn);
                        }
                        Log.d("SONG", "Song id: " + songId);
                        Log.d("SONG", "Song Title: " + songTitle + " - " + songArtist);
                        if (songTitle != null) {
                            // Titles containing DrumPads_ go to the records lists, and all others
                            // become music entries joined with the artist. Each id is added at the
                            // same index as its title, and finding any entry of a kind sets that
                            // kind's flag.
                            if (songTitle.contains("DrumPads_")) {
                                myRecordTitles.add(songTitle);
                                myRecordIds.add(songId);
                                hasMyRecords = true;
                            } else {
                                musicPlaylist.add(songTitle + " - " + songArtist);
                                musicSongIds.add(songId);
                                musicListUsed = true;
                            }

                        } else {
                            Toast.makeText(this, R.string.no_record_found, Toast.LENGTH_SHORT).show();
                        }
                        Log.d("SONG", "musicList SIZE: " + musicPlaylist.size());
                    } while (musicCursor.moveToNext());
                }
                musicCursor.close();
            } else {
                Toast.makeText(this, R.string.no_record_found, Toast.LENGTH_SHORT).show();
            }
        } else {
            requestStoragePermission();
        }
    }

    private void requestStoragePermission() {
        // Storage uses storagePermissionRequestCode. The result only shows a message, and the user
        // reopens the menu after granting.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, storagePermissionRequestCode);
    }

    public boolean hasStoragePermission() {
        return (ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
    }

    public void select5pcSet1(View v) {
        ((myApp) this.getApplication()).setLayoutVariant(1);
        // The layout variant is stored in the application for the next screen. kitSelection 1
        // makes returnToMenu open DrumPadsActivity after the ad step.
        kitSelection = 1;
        showInterstitialAd();
    }

    public void select5pcSet2(View v) {
        ((myApp) this.getApplication()).setLayoutVariant(2);
        kitSelection = 1;
        showInterstitialAd();
    }

    public void select5pcSet3(View v) {
        ((myApp) this.getApplication()).setLayoutVariant(3);
        kitSelection = 1;
        showInterstitialAd();
    }

    public void select5pcSet4(View v) {
        ((myApp) this.getApplication()).setLayoutVariant(4);
        // kitSelection 2 also leads returnToMenu to DrumPadsActivity, with variant 4 stored.
        kitSelection = 2;
        showInterstitialAd();
    }

    public void select6pcSet1(View v) {
        ((myApp) this.getApplication()).setLayoutVariant(5);
        kitSelection = 1;
        showInterstitialAd();
    }

    public void select6pcSet2(View v) {
        ((myApp) this.getApplication()).setLayoutVariant(6);
        kitSelection = 1;
        showInterstitialAd();
    }

    public void select6pcSet3(View v) {
        ((myApp) this.getApplication()).setLayoutVariant(7);
        kitSelection = 1;
        showInterstitialAd();
    }

    public void selectBasicKit(View v) {
        ((myApp) this.getApplication()).setLayoutVariant(8);
        // Variant 8 restarts this screen directly, without going through the ad step.
        finish();
        startActivitySafely(this, getIntent());
    }

    public static void startActivitySafely(Activity activity, Intent intent) {
        // Logs the call through the SafeDK logger, then returns without doing anything for a null
        // intent.
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }
}

/*
 * Plays a live camera stream through an IoT device SDK and offers controls for sound, stream
 * quality, snapshots, recording, pan/tilt and push-to-talk. On a fresh start, onCreate binds the
 * views and bottom sheets, and onPostCreate calls setupUI and then onNewIntent. onNewIntent stores
 * the device id and serial number and calls setupPlayer, which looks up the SDK device, caches its
 * services and calls startPlaying. startPlaying either starts the stream, which then runs
 * handlePlaySuccess on the main thread, or schedules mRetryRunner. onResume reloads the camera row
 * through the loader, and onStart and onStop register network monitoring and start or stop
 * playback. The atomic flags mShouldRestart, mListening, mIsRecording and mIsTalking hold the
 * playback state, and the service fields stay null until setupPlayer finds the device, so most
 * actions check them first.
 */
package com.telvilix.activities;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.content.pm.ShortcutManagerCompat;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.galnolor.esiotkit.core.ESIotManager;
import com.galnolor.esiotkit.core.entities.device.ESIotDevice;
import com.galnolor.esiotkit.core.iotmodel.default_service.AudioSettingService;
import com.galnolor.esiotkit.core.iotmodel.default_service.LiveStreamService;
import com.galnolor.esiotkit.core.iotmodel.default_service.OnlineStatusService;
import com.galnolor.esiotkit.core.iotmodel.default_service.PanTiltControlService;
import com.galnolor.esiotkit.core.iotmodel.default_service.PanTiltDirection;
import com.galnolor.esiotkit.core.iotmodel.default_service.RotateImageService;
import com.galnolor.esiotkit.core.iotmodel.default_service.StreamingQuality;
import com.galnolor.esiotkit.core.iotmodel.default_service.StreamingQualityService;
import com.galnolor.esiotkit.core.iotmodel.default_service.TalkBackService;
import com.galnolor.esiotkit.media.player.IPlayerState;
import com.galnolor.esiotkit.media.player.PlayErrorCode;
import com.galnolor.esiotkit.player.video.view.ESIotVideoView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.snackbar.Snackbar;
import com.otaliastudios.zoom.ZoomLayout;
import com.telvilix.App;
import com.telvilix.R;
import com.telvilix.branding.Branding;
import com.telvilix.content.CamerasTable;
import com.telvilix.content.DevicesTable;
import com.telvilix.content.VideoClipsTable;
import com.telvilix.listeners.LivePlayer;
import com.telvilix.network.remote.commands.CameraRequest;
import com.telvilix.util.AsyncTask;
import com.telvilix.util.CameraUtils;
import com.telvilix.util.DateUtils;
import com.telvilix.util.HandledRunnable;
import com.telvilix.util.RemoteLogger;
import com.telvilix.widgets.StyledSnackbar;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Acts as the click, touch, loader, toolbar-menu and LivePlayer callback target all at once; its
 * only loader uses id 0, and it is restarted from onResume, setVideoLevel and the video level
 * dialog.
 */
public class EufyLivePlayerActivity extends BaseActivity implements View.OnClickListener,
        LoaderManager.LoaderCallbacks<Cursor>,
        CamerasTable, LivePlayer, Toolbar.OnMenuItemClickListener, View.OnTouchListener {
    private static final String TAG = EufyLivePlayerActivity.class.getSimpleName();

    /**
     * Milliseconds between the two steps of hide() and show(): action bar first, system bars
     * later, or the reverse.
     */
    private static final int UI_ANIMATION_DELAY = 300;
    /**
     * Shared main-looper handler that schedules mRetryRunner and moves the live-stream success
     * callback onto the main thread before handlePlaySuccess touches views.
     */
    private static final Handler sHandler = new Handler(Looper.getMainLooper());
    /**
     * Formats the recording timer's elapsed milliseconds as minutes and seconds. The static block
     * pins it to UTC so that epoch offsets read as durations regardless of the device zone; for
     * example, 65000 ms formats as "01:05".
     */
    private static final SimpleDateFormat sTimeFormatter = new SimpleDateFormat("mm:ss");
    static {
        sTimeFormatter.setTimeZone(TimeZone.getTimeZone("UTC"));
    }
    /**
     * True from startRecording until stopRecording; both use getAndSet so a second start or stop
     * call returns without touching the SDK.
     */
    private final AtomicBoolean mIsRecording = new AtomicBoolean();
    /**
     * Whether live audio should be unmuted; starts true, is flipped by the sound button, is forced
     * true in handlePlaySuccess, and becomes false when onNewIntent switches to another device.
     */
    private final AtomicBoolean mListening = new AtomicBoolean(true);
    /**
     * Set while a push-to-talk session is active so repeated ACTION_DOWN events do not call
     * startTalk twice.
     */
    private final AtomicBoolean mIsTalking = new AtomicBoolean();
    /**
     * Elapsed recording time in milliseconds; reset to 0 by startRecording and advanced by 1000 on
     * each tick of mRecordRunner.
     */
    private final AtomicLong mRecordTime = new AtomicLong();
    /**
     * Whether playback is wanted. The play toggle reads and clears it to choose between stopping
     * and restarting, and mRetryRunner clears it after giving up, so the next toggle tap restarts.
     */
    private final AtomicBoolean mShouldRestart = new AtomicBoolean(true);
    /**
     * Runs snapshot capture and the mirror command off the main thread; onDestroy shuts it down.
     */
    private final ThreadPoolExecutor mTaskExecutor = AsyncTask.newCachedThreadPool();
    private View mContentArea;
    private RelativeLayout mPlayerArea;
    private ZoomLayout mZoomLayout;
    private ESIotVideoView mPlayerView;
    private TextView mPlayerStatus;
    private TextView mRecordTimer;
    private ImageButton mPlayToggle;
    private ImageButton mSoundToggle;
    private TextView mFlowRate;
    private Button mVideoLevelBtn;
    private LinearLayout mControlsArea;
    private ImageButton mPanTilt;
    private ImageButton mTalkListen;
    private ImageButton mCapture;
    private ImageButton mRecord;
    private BottomSheetBehavior<?> mPanTiltBehavior;
    private LinearLayout mPanTiltSheet;
    private BottomSheetBehavior<?> mTalkBehavior;
    private LinearLayout mTalkSheet;
    private RelativeLayout mPtzWrapper;
    private LinearLayout mPtzControls;
    private RelativeLayout mTalkButtonWrapper;
    private ImageButton mTalkButton;
    private String mDeviceId;
    private String mSerialNumber;
    private String mCameraName;
    private String mHardwareId;
    /**
     * Height divided by width of the video, defaulting to 3:4. onLoadFinished replaces it from the
     * hardware id, it survives recreation through the "aspect" key, and setupUI uses it to size
     * the player.
     */
    private float mAspect = 3F / 4F;
    /**
     * Pixel heights filled by getSystemBarSizes on every resume and configuration change.
     */
    private int mActionBarHeight;
    private int mStatusBarHeight;
    /**
     * Quality index: 0 auto, 1 low, 2 medium, 3 high, per the switches in onLoadFinished and
     * showVideoLevelDialog. The dialog also uses it directly as the checked item index.
     */
    private int mVideoLevel;
    /**
     * Time zone of the camera row (GMT when the row has none); it names the snapshot and recording
     * files in the camera's local time.
     */
    private TimeZone mTimeZone;
    /**
     * This and the following service fields are filled by setupPlayer from the SDK device and are
     * null when the device or that service is absent.
     */
    private LiveStreamService mLiveStreamService;
    private AudioSettingService mAudioService;
    private TalkBackService mTalkBackService;
    private RotateImageService mRotateService;
    private PanTiltControlService mPanTiltService;
    private OnlineStatusService mOnlineService;
    private StreamingQualityService mVideoQuality;
    /**
     * Path of the current recording; the record branch of onClick sets it before startRecording,
     * and the stop branch reads it back to check the saved file.
     */
    private String mLocalFile;
    /**
     * View whose click is replayed by mStartForResult once the requested permission is granted.
     */
    private View mClickedView;
    private Button mCalibrate;
    private Button mGoHome;
    private Button mSetHome;
    private ImageButton mFlipImage;
    private ImageButton mMirrorImage;
    private AudioManager mAudioMan;
    private AnimationDrawable mTalkDrawable;
    private ConnectivityManager mConnMan;
    private View mPlayerOptions;
    /**
     * Second step of hide(): the immersive-sticky flags keep the status and navigation bars
     * hidden, and a swipe only reveals them briefly.
     */
    private final HandledRunnable mHidePart2Runnable = new HandledRunnable() {
        @Override
        public void run() {
            // Delayed removal of status and navigation bar
            mContentArea.setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LOW_PROFILE
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
    };
    /**
     * Second step of show(): the action bar reappears only after the system bars have been
     * restored.
     */
    private final HandledRunnable mShowPart2Runnable = new HandledRunnable() {
        @Override
        public void run() {
            // Delayed display of UI elements
            getSupportActionBar().show();
        }
    };
    /**
     * Registered while the field is initialised because registerForActivityResult must be called
     * before the activity starts. When the user grants the permission, the stored click is
     * replayed through onClick so that talk, capture or record proceeds without another tap.
     */
    private final ActivityResultLauncher<String> mStartForResult = registerForActivityResult(new ActivityResultContracts.RequestPermission(), isGranted -> {
        if (isGranted) {
            onClick(mClickedView);
        }
    });
    private long mStreamFlow;
    /**
     * Zoom scale kept across recreation under "scale" and reset to 1 when onNewIntent switches
     * device.
     */
    private float mCurrentScale = 1.0F;
    /**
     * Recording timer tick: it shows the current elapsed time, adds one second and runs again a
     * second later until stopRecording cancels it.
     */
    final HandledRunnable mRecordRunner = new HandledRunnable() {
        @Override
        public void run() {
            // getAndAdd returns the value before the increment, so the first tick shows 00:00, the
            // next 00:01, and so on.
            mRecordTimer.setText(sTimeFormatter.format(new Date(mRecordTime.getAndAdd(1000L))));
            executeDelayed(1000L);
        }
    };
    /**
     * Number of offline retries scheduled by startPlaying; reset by handlePlaySuccess and by a
     * manual restart from the play toggle.
     */
    private int mAttemptCount;
    /**
     * Created at the end of onCreate and calls startPlaying; connectToCamera runs it and
     * startPlaying and stopPlaying cancel it.
     */
    private HandledRunnable mReconnectRunner;
    /**
     * Last dialog built by this activity; onDestroy dismisses it so no dialog window outlives the
     * activity.
     */
    private AlertDialog mAlert;
    /**
     * Registered in onStart and unregistered in onStop, so it is non-null only while the activity
     * is started.
     */
    private OurNetworkCallback mNetworkCallback;
    /**
     * Posted 10 s after startPlaying finds the camera offline. startPlaying increments
     * mAttemptCount before each post, so the runs with counts 1 to 4 call handleNetworkChange and
     * the run that sees 5 gives up.
     */
    private final Runnable mRetryRunner = new Runnable() {
        @Override
        public void run() {
            if (mAttemptCount < 5) {
                handleNetworkChange();
            } else {
                // Drops any other pending post of this runnable so that no further attempt follows
                // the give-up.
                sHandler.removeCallbacks(this);
                RemoteLogger.getInstance().log(TAG, "Giving up.");
                stopPlaying();
                mPlayerStatus.setText(R.string.camera_offline);
                mPlayerStatus.setVisibility(View.VISIBLE);
                // With the flag cleared, the next play toggle tap takes the restart branch with a
                // fresh attempt count.
                mShouldRestart.set(false);
            }
        }
    };

    /**
     * Returns true only when the intent has a non-empty EXTRA_CLIP_ID and a row with that _id
     * exists in the video clips table. A missing id, a null cursor or an empty result all give
     * false, and onCreate then stays on the live view.
     */
    boolean checkForClip() {
        boolean toRet = false;
        String mediaId = getIntent().getStringExtra("EXTRA_CLIP_ID");
        if (TextUtils.isEmpty(mediaId)) {
            return false;
        }

        ContentResolver resolver = getContentResolver();
        // Only the _id column is requested, with the id passed as a bound argument; the row count
        // is all the caller needs.
        Cursor cursor = resolver.query(VideoClipsTable.CONTENT_URI, new String[]{"_id"}, "_id = ?",
                new String[]{mediaId}, null);
        if(cursor != null) {
            if (cursor.getCount() > 0) {
                toRet = true;
            }
            cursor.close();
        }

        return toRet;
    }

    /**
     * Sets the sound button's icon, enabled state and stream mute. If the audio service reports
     * the microphone switch off, the button is disabled and shows muted, and the method returns
     * without changing the stream's mute. Otherwise the icon and mute follow mListening, and the
     * button is disabled when there is no stream service.
     */
    private void configureSoundToggle() {
        if (mAudioService != null) {
            mSoundToggle.setEnabled(mAudioService.getMicrophoneSwitch());
            if (!mSoundToggle.isEnabled()) {
                mSoundToggle.setImageResource(R.drawable.volume_off);
                return;
            }
        }

        if (mLiveStreamService == null) {
            mSoundToggle.setImageResource(R.drawable.volume_off);
            mSoundToggle.setEnabled(false);
        } else if (mListening.get()) {
            mSoundToggle.setImageResource(R.drawable.volume_high);
            mLiveStreamService.mute(false);
        } else {
            mSoundToggle.setImageResource(R.drawable.volume_off);
            mLiveStreamService.mute(true);
        }
    }

    /**
     * Runs only from the play toggle's restart branch. It shows "connecting" and the stop icon
     * when playback is wanted, then, if the app is connected, runs mReconnectRunner, which calls
     * startPlaying.
     */
    private void connectToCamera() {
        if (mShouldRestart.get()) {
            mPlayerStatus.setText(R.string.connecting);
            mPlayerStatus.setVisibility(View.VISIBLE);
            mPlayToggle.setImageResource(R.drawable.exo_icon_stop);
        }

        if (App.isConnected()) {
            RemoteLogger.getInstance().log(TAG, "Connecting to camera.");

            RemoteLogger.getInstance().log(TAG, "Waiting 10 seconds to retry.");
            mReconnectRunner.execute();
        } else {
            RemoteLogger.getInstance().log(TAG, "No internet connection.");
        }
    }

    /**
     * Converts the theme's actionBarSize attribute to pixels and reads the platform's
     * status_bar_height dimen; when that resource id is not found, mStatusBarHeight keeps its
     * previous value.
     */
    private void getSystemBarSizes() {
        TypedArray styledAttrs = getTheme().obtainStyledAttributes(new int[]{
                android.R.attr.actionBarSize});

        mActionBarHeight = (int) styledAttrs.getDimension(0, 0F);

        // TypedArray objects are pooled, so the array is recycled as soon as the value has been
        // read.
        styledAttrs.recycle();

        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            mStatusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }
    }

    /**
     * Runs on the main thread, posted by the startLiveStream success callback. It cancels the
     * pending retry, resets the attempt count, enables the controls, restores listening, syncs the
     * quality label, adjusts quality for metered networks, and marks the device online in both
     * content tables.
     */
    private void handlePlaySuccess() {
        RemoteLogger.getInstance().log(TAG, "Live view started.");
        sHandler.removeCallbacks(mRetryRunner);
        mAttemptCount = 0;
        mPlayerStatus.setVisibility(View.GONE);
        mVideoLevelBtn.setEnabled(true);

        mPanTilt.setEnabled(true);
        mFlipImage.setEnabled(true);
        mShouldRestart.set(true);
        mMirrorImage.setEnabled(true);
        mTalkListen.setEnabled(true);
        mCapture.setEnabled(true);
        mRecord.setEnabled(true);

        mListening.set(true);

        if (mLiveStreamService != null) {
            mLiveStreamService.mute(false);

            // Five seconds after start, a frame is captured and cached under the serial number in
            // the app's bitmap cache; a null frame is skipped.
            mPlayerView.postDelayed(() -> {
                Bitmap bitmap = mLiveStreamService.capture();
                if (bitmap != null) {
                    App.sMainExecutor.execute(() -> {
                        App.sBitmapLruCache.put(mSerialNumber, bitmap);
                    });
                }
            }, 5000L);
        }

        configureSoundToggle();
        // The label stays "auto" when there is no quality service or the reported quality is not
        // LOW, MEDIUM or HIGH; without the service, mVideoLevel keeps the value loaded from the
        // camera row.
        int videoText = R.string.video_level_auto;
        if (mVideoQuality != null) {
            StreamingQuality quality = mVideoQuality.getCurrentStreamingQuality();
            switch (quality) {
                case LOW:
                    videoText = R.string.video_level_low;
                    mVideoLevel = 1;
                    break;
                case MEDIUM:
                    videoText = R.string.video_level_med;
                    mVideoLevel = 2;
                    break;
                case HIGH:
                    videoText = R.string.video_level_high;
                    mVideoLevel = 3;
                    break;
                default:
                    mVideoLevel = 0;
                    break;
            }
        }
        mVideoLevelBtn.setText(videoText);

        // On a metered network any level other than LOW's value is forced to LOW, and the user is
        // told. On an unmetered one, LOW is raised to MEDIUM; for example, a Wi-Fi session that
        // reports LOW sends setVideoLevel(MEDIUM). mVideoLevel is set before the call because
        // setVideoLevel stores that field, not its argument.
        if (App.isOnMeteredConnection()) {
            if (mVideoLevel != StreamingQuality.LOW.getValue()) {
                mVideoLevel = StreamingQuality.LOW.getValue();
                setVideoLevel(StreamingQuality.LOW);
                StyledSnackbar.make(mPlayerView, R.string.metered_network, Snackbar.LENGTH_LONG).show();
            }
        } else {
            if (mVideoLevel == StreamingQuality.LOW.getValue()) {
                mVideoLevel = StreamingQuality.MEDIUM.getValue();
                setVideoLevel(StreamingQuality.MEDIUM);
            }
        }

        // The online flag is written to the camera row and then to the device row, each addressed
        // by mDeviceId appended to the table URI.
        ContentValues values = new ContentValues();
        values.put("online", true);

        ContentResolver resolver = getContentResolver();

        resolver.update(Uri.withAppendedPath(CamerasTable.CONTENT_URI, mDeviceId), values, null, null);

        // The same ContentValues object is cleared and refilled for the second table.
        values.clear();
        values.put("online", true);
        resolver.update(Uri.withAppendedPath(DevicesTable.CONTENT_URI, mDeviceId), values, null, null);
    }

    /**
     * Cancelling the pending show step first keeps a late mShowPart2Runnable from bringing the
     * action bar back after it has been hidden.
     */
    void hide() {
        // Hide UI first
        mShowPart2Runnable.cancel();

        getSupportActionBar().hide();

        // Schedule a runnable to remove the status and navigation bar after a delay
        mHidePart2Runnable.executeDelayed(UI_ANIMATION_DELAY);
    }

    /**
     * Remembers the view for replay after the grant and shows the disclosure; the permission is
     * requested only if the user agrees.
     */
    private void maybeGetMicrophonePermission(View view) {
        mClickedView = view;
        showMicDisclosure();
    }

    /**
     * Raises the voice-call and music stream volumes to at least half their maximum, selects
     * normal audio mode with the speakerphone on, and gets the ConnectivityManager that onStart
     * and onStop need. onCreate calls it before any of those lifecycle steps.
     */
    void initServices() {
        mAudioMan = (AudioManager) getSystemService(AUDIO_SERVICE);

        int maxVolume = mAudioMan.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);
        // Integer division rounds down: a maximum of 15 gives a floor of 7, and a volume already
        // at 7 or more is left alone.
        if (mAudioMan.getStreamVolume(AudioManager.STREAM_VOICE_CALL) < maxVolume / 2) {
            mAudioMan.setStreamVolume(AudioManager.STREAM_VOICE_CALL, maxVolume / 2, 0);
        }

        maxVolume = mAudioMan.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

        if (mAudioMan.getStreamVolume(AudioManager.STREAM_MUSIC) < maxVolume / 2) {
            mAudioMan.setStreamVolume(AudioManager.STREAM_MUSIC, maxVolume / 2, 0);
        }

        mAudioMan.setMode(AudioManager.MODE_NORMAL);
        mAudioMan.setSpeakerphoneOn(true);

        mConnMan = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
    }

    /**
     * Same flow as the microphone case, but for storage write access before a snapshot or
     * recording.
     */
    void maybeGetSdCardPermission(View view) {
        mClickedView = view;
        showCardDisclosure();
    }

    /**
     * Dispatches on the view id. Every action is refused with a snackbar when the app is not
     * connected; this includes clicks replayed by mStartForResult.
     */
    @Override
    public void onClick(View v) {
        if (!App.isConnected()) {
            StyledSnackbar.make(mPlayerView, R.string.not_connected_to_service, Snackbar.LENGTH_LONG).show();
            return;
        }

        int id = v.getId();
        if (id == R.id.player_toggle) {
            // getAndSet both reads and clears the flag: when playback was wanted, it stops;
            // otherwise the flag is set again and the camera is reconnected with the attempt count
            // reset.
            if (mShouldRestart.getAndSet(false)) {
                stopPlaying();
            } else {
                mAttemptCount = 0;
                mShouldRestart.set(true);
                connectToCamera();
            }
        } else if (id == R.id.sound_toggle) {
            mListening.set(!mListening.get());
            configureSoundToggle();
        } else if (id == R.id.video_level) {
            if (mVideoQuality == null) {
                return;
            }

            showVideoLevelDialog();
        } else if (id == R.id.pan_tilt) {
            // The sheet is given the controls area's current height, so when expanded it covers
            // exactly that strip.
            CoordinatorLayout.LayoutParams params = new CoordinatorLayout.LayoutParams(CoordinatorLayout.LayoutParams.MATCH_PARENT, mControlsArea.getHeight());

            params.setBehavior(mPanTiltBehavior);
            mPanTiltSheet.setLayoutParams(params);

            mPanTiltBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        } else if (id == R.id.calibrate) {
            // Success and error callbacks both return null, so the calibration result is not
            // shown.
            mPanTiltService.calibration(() -> null, (code, extra) -> null);
        } else if (id == R.id.flipImage) {
            StyledSnackbar.make(mFlipImage, R.string.flipping_image, Snackbar.LENGTH_SHORT).show();

            // Requests the opposite of the current rotate setting; the result callbacks are not
            // used.
            boolean enabled = mRotateService.getRotateImageEnable();
            mRotateService.setRotateImageEnable(!enabled, () -> null, (code, extra) -> null);
        } else if (id == R.id.mirrorImage) {
            StyledSnackbar.make(mFlipImage, R.string.mirroring_image, Snackbar.LENGTH_SHORT).show();

            // The mirror command goes through CameraRequest on the task executor rather than the
            // SDK service.
            mTaskExecutor.execute(() -> CameraRequest.mirrorImage(mDeviceId));
        } else if (id == R.id.talk_listen) {
            if (mTalkBackService == null) {
                return;
            }

            // The talk sheet opens only when RECORD_AUDIO has been granted; otherwise the
            // disclosure and permission flow runs, and a grant replays this click.
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
                CoordinatorLayout.LayoutParams params = new CoordinatorLayout.LayoutParams(CoordinatorLayout.LayoutParams.MATCH_PARENT, mControlsArea.getHeight());

                params.setBehavior(mTalkBehavior);
                mTalkSheet.setLayoutParams(params);

                mTalkBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            } else {
                maybeGetMicrophonePermission(mTalkListen);
            }
        } else if (id == R.id.capture) {
            if (mLiveStreamService == null) {
                return;
            }

            // Storage permission is checked only below API 30 for snapshots; from API 30 on, the
            // capture goes ahead without it.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R &&
                    ContextCompat.checkSelfPermission(this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                maybeGetSdCardPermission(mCapture);
            } else {
                StyledSnackbar.make(mPlayerView, R.string.capturing_started, Snackbar.LENGTH_INDEFINITE).show();

                new AsyncTask<Void, Void, Boolean>(mTaskExecutor) {
                    private File mFile;

                    @Override
                    protected Boolean doInBackground(Void... voids) {
                        // The file is named from the current time in the camera's time zone with a
                        // .jpg suffix and placed in Pictures/<app name>/<camera name>, with the
                        // folders created as needed.
                        String fileName = DateUtils.convertUtcTime(System.currentTimeMillis(),
                                mTimeZone.getID(), "yyyy_MM_dd_HH_mm_ss_zzz") + ".jpg";
                        mFile = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                        mFile = new File(mFile, getString(R.string.app_name));
                        mFile = new File(mFile, mCameraName);
                        mFile.mkdirs();
                        mFile = new File(mFile, fileName);

                        // A null frame from the stream makes the task return false, which shows
                        // the failure snackbar with a retry action.
                        Bitmap bitmap = mLiveStreamService.capture();
                        if(bitmap == null) {
                            return false;
                        }

                        // Writes a JPEG at quality 100; try-with-resources closes the stream, and
                        // any exception turns into a false result.
                        try (FileOutputStream fos = new FileOutputStream(mFile.getPath())) {
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                            return true;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        return false;
                    }

                    // On success the media scanner indexes the file for galleries. FileProvider
                    // builds a content URI for the viewer and throws if no provider with the
                    // package name plus ".FILE_CONTENT" authority is declared for that path.
                    protected void onPostExecute(Boolean result) {
                        if (result) {
                            MediaScannerConnection.scanFile(EufyLivePlayerActivity.this, new String[]{mFile.getPath()},
                                    new String[]{"image/jpeg"}, null);

                            Uri uri = FileProvider.getUriForFile(EufyLivePlayerActivity.this,
                                    getPackageName() + ".FILE_CONTENT", mFile);

                            Snackbar snackbar = StyledSnackbar.make(mPlayerView, R.string.image_capture_success, Snackbar.LENGTH_LONG);
                            snackbar.setAction(R.string.view_image, view -> {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setDataAndType(uri, "image/jpeg");
                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                intent = Intent.createChooser(intent, getString(R.string.view_image));
                                startActivity(intent);
                            });

                            // Snackbars show one at a time, so the delayed success bar replaces
                            // the indefinite "capturing started" bar after 1.5 s.
                            mRecord.postDelayed(snackbar::show, 1500L);
                        } else {
                            Snackbar snackbar = StyledSnackbar.make(mPlayerView, R.string.capture_failed, Snackbar.LENGTH_INDEFINITE);
                            snackbar.setAction(R.string.retry, view -> mCapture.performClick());
                            snackbar.show();
                        }
                    }
                }.execute(true);
            }
        } else if (id == R.id.record) {
            // Stopping a recording offers to view the clip only when the file at mLocalFile exists
            // and is non-empty; otherwise the retry action taps record again, which starts a new
            // recording.
            if (mIsRecording.get()) {
                stopRecording();

                StyledSnackbar.make(mPlayerView, R.string.recording_stopped, Snackbar.LENGTH_INDEFINITE).show();

                File file = new File(mLocalFile);
                if (file.exists() && file.length() > 0L) {
                    MediaScannerConnection.scanFile(this, new String[]{file.getAbsolutePath()},
                            new String[]{"video/mp4"}, null);

                    final Uri uri = FileProvider.getUriForFile(this,
                            this.getPackageName() + ".FILE_CONTENT", file);

                    Snackbar snackbar = StyledSnackbar.make(mPlayerView, R.string.video_capture_success,
                            Snackbar.LENGTH_INDEFINITE);
                    snackbar.setAction(R.string.view_clip, view -> {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setDataAndType(uri, "video/mp4");
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        startActivity(Intent.createChooser(intent, getString(R.string.view_clip))
                        );
                    });

                    // The success bar appears 3 s after the indefinite "recording stopped" bar and
                    // replaces it.
                    mRecord.postDelayed(snackbar::show, 3000L);
                } else {
                    Snackbar snackbar = StyledSnackbar.make(mPlayerView, R.string.recording_failed_to_save,
                            Snackbar.LENGTH_INDEFINITE);
                    snackbar.setAction(R.string.retry, view -> mRecord.performClick());
                    snackbar.show();
                }
            } else {
                if (mLiveStreamService == null) {
                    return;
                }

                // Storage permission is checked only below API 29 before recording. The target is
                // Movies/<app name>/<camera name>/<time>.mp4, named in the camera's time zone, and
                // the path is stored in mLocalFile before recording starts.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q &&
                        ContextCompat.checkSelfPermission(this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    maybeGetSdCardPermission(mRecord);
                } else {
                    final String fileName = DateUtils.convertUtcTime(System.currentTimeMillis(),
                            mTimeZone.getID(), "yyyy_MM_dd_HH_mm_ss_zzz") + ".mp4";
                    File file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
                    file = new File(file, getString(R.string.app_name));
                    file = new File(file, mCameraName);
                    file.mkdirs();
                    file = new File(file, fileName);
                    mLocalFile = file.getPath();

                    startRecording();
                }
            }
        }
    }

    /**
     * When a configuration change reaches this method instead of recreating the activity, the bar
     * sizes are measured again and the player is re-laid out for the new orientation.
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        getSystemBarSizes();
        setupUI();
    }

    /**
     * Returns early when the base class is already finishing and hands clip intents to
     * VideoPlayerActivity. Otherwise it binds the views, keeps the stream controls disabled until
     * handlePlaySuccess, restores scale and aspect, wires both bottom sheets and creates
     * mReconnectRunner.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isFinishing()) {
            return;
        }

        // The sensor orientation lets the screen follow the device, which switches setupUI between
        // the portrait and landscape layouts.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);

        if (checkForClip()) {
            Intent i = new Intent(this, VideoPlayerActivity.class);
            i.putExtras(getIntent());
            startActivity(i);
            finish();
            return;
        }
        App.initCameraSDKs();

        setContentView(R.layout.activity_eufy_live_view);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Only show home button when not at root task
        if (!isTaskRoot()) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        initServices();

        mContentArea = findViewById(android.R.id.content);
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("scale")) {
                mCurrentScale = savedInstanceState.getFloat("scale");
            }
            if (savedInstanceState.containsKey("aspect")) {
                mAspect = savedInstanceState.getFloat("aspect");
            }
        }

        mPlayerArea = findViewById(R.id.player_area);
        mZoomLayout = findViewById(R.id.zoomer);
        mPlayerView = findViewById(R.id.player);
        // Only rate and error events are used: the rate is shown as-is with a unit, for example
        // 512 becomes "512 kb/s", and an error code is shown as its name.
        mPlayerView.setIPlayerState(new IPlayerState() {
            @Override
            public void onRating(int i) {
                String txt = String.format("%d kb/s", i);
                mFlowRate.setText(txt);
            }

            @Override
            public void onProgress(float v) {

            }

            @Override
            public void onWaiting() {

            }

            @Override
            public void onPaused() {

            }

            @Override
            public void onStopped() {

            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(PlayErrorCode playErrorCode) {
                StyledSnackbar.make(mPlayerView, playErrorCode.toString(), Snackbar.LENGTH_LONG).show();
            }
        });
        mPlayerStatus = findViewById(R.id.player_status);
        mRecordTimer = findViewById(R.id.record_timer);

        mPlayerOptions = findViewById(R.id.player_options);
        mPlayToggle = findViewById(R.id.player_toggle);
        mSoundToggle = findViewById(R.id.sound_toggle);
        mFlipImage = findViewById(R.id.flipImage);
        // The stream-dependent controls start disabled, and handlePlaySuccess enables them once
        // the live view is running.
        mFlipImage.setEnabled(false);
        mMirrorImage = findViewById(R.id.mirrorImage);

        mFlowRate = findViewById(R.id.flow_rate);

        mVideoLevelBtn = findViewById(R.id.video_level);
        mVideoLevelBtn.setEnabled(false);

        mControlsArea = findViewById(R.id.controls_area);

        mPanTilt = findViewById(R.id.pan_tilt);
        // The pan/tilt button stays hidden until setupPlayer finds a pan/tilt service.
        mPanTilt.setVisibility(View.GONE);
        mPanTilt.setEnabled(false);
        mTalkListen = findViewById(R.id.talk_listen);
        mTalkListen.setEnabled(false);
        mCapture = findViewById(R.id.capture);
        mCapture.setEnabled(false);
        mRecord = findViewById(R.id.record);
        mRecord.setEnabled(false);

        mPanTiltSheet = findViewById(R.id.pan_tilt_control);
        mPanTiltBehavior = BottomSheetBehavior.from(mPanTiltSheet);
        // A peek height of 0 keeps each collapsed sheet entirely off screen, so it appears only
        // when expanded.
        mPanTiltBehavior.setPeekHeight(0);

        mTalkSheet = findViewById(R.id.talk_control);
        mTalkBehavior = BottomSheetBehavior.from(mTalkSheet);
        mTalkBehavior.setPeekHeight(0);

        // Both sheet toolbars share one menu, and onMenuItemClick hides both sheets when the close
        // item is tapped.
        Toolbar ptzBar = findViewById(R.id.ptzbar);
        ptzBar.inflateMenu(R.menu.bottom_sheet_bar_menu);
        ptzBar.setOnMenuItemClickListener(this);

        mPtzWrapper = findViewById(R.id.ptz_wrapper);
        mPtzControls = findViewById(R.id.ptz_controls);
        mCalibrate = findViewById(R.id.calibrate);
        mCalibrate.setOnClickListener(this);
        mGoHome = findViewById(R.id.go_home);
        mGoHome.setOnClickListener(this);
        mSetHome = findViewById(R.id.set_home);
        mSetHome.setOnClickListener(this);

        // The direction pads use touch listeners, not clicks, so onTouch can react separately to
        // press and release.
        findViewById(R.id.pan_down).setOnTouchListener(this);
        findViewById(R.id.pan_left).setOnTouchListener(this);
        findViewById(R.id.pan_right).setOnTouchListener(this);
        findViewById(R.id.pan_up).setOnTouchListener(this);

        Toolbar talkBar = findViewById(R.id.talkbar);
        talkBar.inflateMenu(R.menu.bottom_sheet_bar_menu);
        talkBar.setOnMenuItemClickListener(this);

        mTalkButtonWrapper = findViewById(R.id.talk_btn_wrapper);
        mTalkButton = findViewById(R.id.talk_btn);
        // The talk button's background must be an AnimationDrawable, or this cast throws.
        mTalkDrawable = (AnimationDrawable) mTalkButton.getBackground();

        // One callback serves both sheets. Expanding switches audio to communication mode;
        // collapsing or hiding returns to normal mode, stops the talk animation and any talk
        // session, clears mIsTalking and reapplies the sound toggle. The callback does nothing
        // while either the stream or talk service is missing.
        BottomSheetBehavior.BottomSheetCallback callback = new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View view, int i) {
                if (mLiveStreamService == null || mTalkBackService == null) {
                    return;
                }

                if (i == BottomSheetBehavior.STATE_EXPANDED) {
                    mAudioMan.setMode(AudioManager.MODE_IN_COMMUNICATION);
                } else if (i == BottomSheetBehavior.STATE_COLLAPSED) {
                    mAudioMan.setMode(AudioManager.MODE_NORMAL);
                    // The peek height is reset to 0 so that the collapsed sheet stays out of view.
                    BottomSheetBehavior.from(view).setPeekHeight(0);
                    mTalkDrawable.stop();
                    mTalkDrawable.selectDrawable(0);
                    mTalkBackService.stopTalk(() -> null);
                    mIsTalking.set(false);
                    configureSoundToggle();
                } else if (i == BottomSheetBehavior.STATE_HIDDEN) {
                    mAudioMan.setMode(AudioManager.MODE_NORMAL);
                    mTalkDrawable.stop();
                    mTalkDrawable.selectDrawable(0);
                    mTalkBackService.stopTalk(() -> null);
                    mIsTalking.set(false);
                    configureSoundToggle();
                }
            }

            @Override
            public void onSlide(@NonNull View view, float v) {

            }
        };

        mPanTiltBehavior.addBottomSheetCallback(callback);
        mTalkBehavior.addBottomSheetCallback(callback);

        // Built last; connectToCamera, startPlaying and stopPlaying use it, and the later
        // lifecycle steps that call them run after onCreate.
        mReconnectRunner = new HandledRunnable() {
            @Override
            public void run() {
                startPlaying();
            }
        };
    }

    /**
     * Loads the single camera row addressed by mDeviceId; the id and args parameters are not used.
     */
    @NonNull
    @Override
    public Loader<Cursor> onCreateLoader(int id, @Nullable Bundle args) {
        return new CursorLoader(App.getInstance(), Uri.withAppendedPath(CamerasTable.CONTENT_URI, mDeviceId),
                null, null, null, null);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.live_view_menu, menu);
        return true;
    }

    /**
     * shutdown stops the executor from accepting new tasks. The audio mode is set back to normal
     * with the speakerphone off, and an open dialog is dismissed before the window goes away.
     */
    @Override
    protected void onDestroy() {
        mTaskExecutor.shutdown();

        if (mAudioMan != null) {
            mAudioMan.setMode(AudioManager.MODE_NORMAL);
            mAudioMan.setSpeakerphoneOn(false);
        }

        if (mAlert != null) {
            mAlert.dismiss();
            mAlert = null;
        }

        super.onDestroy();
    }

    @Override
    public void handleNetworkChange() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void maybeResume() {

    }

    /**
     * Finishes the activity when the row has sleep_mode 1. Otherwise it reads the name, serial
     * number, hardware id, video level and time zone, and re-lays out the player only when the
     * hardware's aspect differs from the current one. A null or empty cursor changes nothing.
     */
    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor cursor) {
        if (cursor != null && cursor.moveToFirst()) {
            if (cursor.getInt(cursor.getColumnIndexOrThrow("sleep_mode")) == 1) {
                finish();
                return;
            }

            mCameraName = cursor.getString(cursor.getColumnIndexOrThrow("name"));
            mSerialNumber = cursor.getString(cursor.getColumnIndexOrThrow("serial_number"));
            mHardwareId = cursor.getString(cursor.getColumnIndexOrThrow("hardware_id"));

            // Stored levels 1 to 3 map to low, medium and high; any other value shows the auto
            // label.
            mVideoLevel = cursor.getInt(cursor.getColumnIndexOrThrow("video_level"));

            int textNum;
            switch (mVideoLevel) {
                case 1:
                    textNum = R.string.video_level_low;
                    break;
                case 2:
                    textNum = R.string.video_level_med;
                    break;
                case 3:
                    textNum = R.string.video_level_high;
                    break;
                default:
                    textNum = R.string.video_level_auto;
                    break;
            }
            mVideoLevelBtn.setText(textNum);

            // An empty id falls back to GMT, and TimeZone.getTimeZone also returns GMT for an id
            // it does not recognise.
            String timeZoneId = cursor.getString(cursor.getColumnIndexOrThrow("timezone_id"));
            if (TextUtils.isEmpty(timeZoneId)) {
                mTimeZone = TimeZone.getTimeZone("GMT");
            } else {
                mTimeZone = TimeZone.getTimeZone(timeZoneId);
            }

            getSupportActionBar().setTitle(mCameraName);

            float aspect = CameraUtils.getAspect(mHardwareId);

            // setupUI resets zoom and hides the sheets, so it runs only when the aspect actually
            // changed, not on every reload.
            if (aspect != mAspect) {
                mAspect = aspect;

                setupUI();
            }
        }
    }

    /**
     * Hiding the sheets goes through the shared sheet callback, which also ends any talk session.
     */
    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.close) {
            mPanTiltBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            mTalkBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            return true;
        }

        return false;
    }

    /**
     * Also called by onPostCreate with the launch intent. The device id comes from EXTRA_DEVICE_ID
     * and falls back to the current id; switching to another device resets listening, zoom and the
     * restart flag. With no device id at all the activity finishes; otherwise the player is set
     * up.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        final Bundle extras = intent.getExtras();
        if (extras != null) {
            final String newDeviceId = extras.getString("EXTRA_DEVICE_ID", mDeviceId);

            // An extras bundle that yields an empty id returns here, leaving the current player as
            // it is.
            if (TextUtils.isEmpty(newDeviceId)) {
                return;
            }

            if (!newDeviceId.equals(mDeviceId)) {
                mListening.set(false);
                mCurrentScale = 1.0F;
                mShouldRestart.set(true);
            }

            mDeviceId = newDeviceId;
            mSerialNumber = extras.getString("EXTRA_CAMERA_SERIAL_NUMBER", mSerialNumber);

            NotificationManagerCompat manager = NotificationManagerCompat.from(this);
            // Removes motion and doorbell notifications whose tag is this device id and whose id
            // is the given string resource; cancel matches only that tag and id pair.
            manager.cancel(mDeviceId, R.string.notif_channel_name_camera_motion_events);
            manager.cancel(mDeviceId, R.string.notif_channel_name_doorbell_events);

            boolean shortCut = intent.getBooleanExtra("shortCut", false);
            if (shortCut) {
                ShortcutManagerCompat.reportShortcutUsed(this, mDeviceId);
            }
        }

        if (TextUtils.isEmpty(mDeviceId)) {
            finish();
        } else {
            setupPlayer();
        }
    }

    /**
     * Opens camera settings for this device with camera type 2; other items go to the base class.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.settings) {
            Intent intent = new Intent(this, CameraSettingsActivity.class);
            intent.putExtra("device_id", mDeviceId);
            intent.putExtra("camera_type", 2);
            startActivity(intent);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Runs after onCreate, with setupUI laying out the player first. A fresh start goes through
     * onNewIntent. On recreation the activity finishes if mDeviceId is empty; otherwise it
     * restores the listening and restart flags if present and sets up the player.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (isFinishing()) {
            return;
        }

        setupUI();

        if (savedInstanceState == null) {
            onNewIntent(getIntent());
        } else {
            if (TextUtils.isEmpty(mDeviceId)) {
                finish();
                return;
            }

            if (savedInstanceState.containsKey("listening")) {
                mListening.set(savedInstanceState.getBoolean("listening"));
            }

            if (savedInstanceState.containsKey("restart")) {
                mShouldRestart.set(savedInstanceState.getBoolean("restart"));
            }

            setupPlayer();
            if (App.isConnected()) {
                initData();
            }
        }
    }

    /**
     * Restarting loader 0 reloads the camera row each time the activity returns to the foreground,
     * for example after the settings screen has changed it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (isFinishing()) {
            return;
        }

        getSystemBarSizes();
        App.initCameraSDKs();
        LoaderManager.getInstance(this).restartLoader(0, null, this);
    }

    /**
     * Only scale and aspect are written here; onCreate reads them back.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putFloat("scale", mCurrentScale);
        outState.putFloat("aspect", mAspect);

        super.onSaveInstanceState(outState);
    }

    /**
     * Any callback left from an earlier start is unregistered first, so at most one is active. The
     * request covers internet-capable networks on cellular, Wi-Fi or Ethernet, and a network with
     * any of these transports matches. Playback then starts.
     */
    @Override
    protected void onStart() {
        super.onStart();

        if (mNetworkCallback != null) {
            mConnMan.unregisterNetworkCallback(mNetworkCallback);
            mNetworkCallback = null;
        }

        if (isFinishing()) {
            return;
        }

        NetworkRequest.Builder builder = new NetworkRequest.Builder();
        builder.addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        builder.addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR);
        builder.addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        builder.addTransportType(NetworkCapabilities.TRANSPORT_ETHERNET);

        mNetworkCallback = new OurNetworkCallback();
        mConnMan.registerNetworkCallback(builder.build(), mNetworkCallback);

        startPlaying();
    }

    /**
     * Playback and any recording stop before network monitoring is removed.
     */
    @Override
    protected void onStop() {
        stopPlaying();

        if (mNetworkCallback != null) {
            mConnMan.unregisterNetworkCallback(mNetworkCallback);
            mNetworkCallback = null;
        }

        super.onStop();
    }

    /**
     * ACTION_UP always stops vibration first, even when offline. Pan buttons vibrate, highlight
     * and send one rotate command on press, and restore the pad image on release. Talk buttons
     * start and stop talking. Returning true consumes the gesture so the matching ACTION_UP
     * arrives here; other views fall through to onTouchEvent.
     */
    @Override
    public boolean onTouch(View view, final MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            vibeOff();
        }

        if (!App.isConnected()) {
            StyledSnackbar.make(mPlayerView, R.string.not_connected_to_service, Snackbar.LENGTH_LONG).show();
            return super.onTouchEvent(event);
        }

        int id = view.getId();
        if (id == R.id.pan_up) {
            // Each press sends a single rotate command in that direction; release only resets the
            // pad image.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                vibeOn();
                mPtzControls.setBackgroundResource(R.drawable.ptz_up);
                mPanTiltService.rotate(PanTiltDirection.Up, () -> null, (errCode, extra) -> null);
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                mPtzControls.setBackgroundResource(R.drawable.ptz_normal);
            }

            return true;
        } else if (id == R.id.pan_left) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                vibeOn();
                mPtzControls.setBackgroundResource(R.drawable.ptz_left);
                mPanTiltService.rotate(PanTiltDirection.Left, () -> null, (errCode, extra) -> null);
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                mPtzControls.setBackgroundResource(R.drawable.ptz_normal);
            }

            return true;
        } else if (id == R.id.pan_right) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                vibeOn();
                mPtzControls.setBackgroundResource(R.drawable.ptz_right);
                mPanTiltService.rotate(PanTiltDirection.Right, () -> null, (errCode, extra) -> null);
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                mPtzControls.setBackgroundResource(R.drawable.ptz_normal);
            }

            return true;
        } else if (id == R.id.pan_down) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                vibeOn();
                mPtzControls.setBackgroundResource(R.drawable.ptz_down);
                mPanTiltService.rotate(PanTiltDirection.Down, () -> null, (errCode, extra) -> null);
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                mPtzControls.setBackgroundResource(R.drawable.ptz_normal);
            }

            return true;
        } else if (id == R.id.talk_btn || id == R.id.talk_btn_wrapper) {
            // Without stream and talk services the touch is still consumed, so nothing else reacts
            // to it.
            if (mLiveStreamService == null || mTalkBackService == null) {
                return true;
            }

            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // getAndSet makes only the first ACTION_DOWN of a session start talking, and a
                // start error clears the flag so the next press can try again.
                if (!mIsTalking.getAndSet(true)) {
                    mTalkDrawable.start();
                    mTalkBackService.startTalk(() -> null, (errCode, extra) -> {
                        mIsTalking.set(false);
                        return null;
                    });
                }
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                if (mIsTalking.get()) {
                    mTalkDrawable.stop();
                    mTalkDrawable.selectDrawable(0);
                    // The flag is cleared when the SDK reports that talking has stopped.
                    mTalkBackService.stopTalk(() -> {
                        mIsTalking.set(false);
                        return null;
                    });
                }
            }

            return true;
        } else {
            return super.onTouchEvent(event);
        }
    }

    /**
     * Needs a serial number and an SDK device with that serial; if either is missing it returns
     * with the services unchanged. It replaces mHardwareId with the device model, caches each
     * service by key (null when the device lacks it), shows the controls the device supports, and
     * starts playing.
     */
    @Override
    public void setupPlayer() {
        if (TextUtils.isEmpty(mSerialNumber)) {
            return;
        }

        ESIotDevice iotDevice = ESIotManager.INSTANCE.deviceManager().getDeviceBy(mSerialNumber);
        if (iotDevice == null) {
            return;
        }

        mHardwareId = iotDevice.getDeviceModel();

        mAudioService = (AudioSettingService) iotDevice.getService("audio_setting");
        mLiveStreamService = (LiveStreamService) iotDevice.getService("live_stream");
        mTalkBackService = (TalkBackService) iotDevice.getService("talk_back_control");
        mRotateService = (RotateImageService) iotDevice.getService("rotate_image");
        mPanTiltService = (PanTiltControlService) iotDevice.getService("pan_tilt_control");
        mOnlineService = (OnlineStatusService) iotDevice.getService("online_status");
        mVideoQuality = (StreamingQualityService) iotDevice.getService("video_quality");

        // The talk button is always shown; the talk-listen click checks for the service before
        // opening the sheet.
        mTalkListen.setVisibility(View.VISIBLE);
        if (mPanTiltService == null) {
            mPanTilt.setVisibility(View.GONE);
            mCalibrate.setVisibility(View.GONE);
        } else {
            mPanTilt.setVisibility(View.VISIBLE);
            mCalibrate.setVisibility(View.VISIBLE);
        }

        if (mRotateService == null) {
            mFlipImage.setVisibility(View.INVISIBLE);
            mMirrorImage.setVisibility(View.INVISIBLE);
        } else {
            mFlipImage.setVisibility(View.VISIBLE);
            mMirrorImage.setVisibility(View.INVISIBLE);
        }

        configureSoundToggle();

        if (mVideoQuality == null) {
            mVideoLevelBtn.setVisibility(View.INVISIBLE);
        } else {
            mVideoLevelBtn.setVisibility(View.VISIBLE);
        }

        if (mTalkBackService == null) {
            mTalkButton.setVisibility(View.GONE);
        } else {
            mTalkButton.setVisibility(View.VISIBLE);
            Toolbar talkBar = findViewById(R.id.talkbar);
            // Press-to-talk touch listeners are attached only for half-duplex devices, whose talk
            // bar gets a half-duplex subtitle.
            if (mTalkBackService.isFullDuplex()) {
                talkBar.setSubtitle(null);
            } else {
                talkBar.setSubtitle(R.string.half_duplex);
                mTalkButtonWrapper.setOnTouchListener(this);
                mTalkButton.setOnTouchListener(this);
            }
        }

        startPlaying();
    }

    /**
     * Hides both sheets and sizes the player from the display and mAspect. In portrait, the width
     * is the display width and the height is width times aspect, for example 1080 × 0.75 = 810 px,
     * at scale 1. Landscape hides the system UI and controls area and targets scale 1.5.
     */
    @Override
    public void setupUI() {
        mPanTiltBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        mTalkBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);

        DisplayMetrics dm = getResources().getDisplayMetrics();

        // This is the player options bar height. It reads 0 before the first layout pass, which
        // makes the landscape player fill the full display height.
        int controlsWidth = mPlayerOptions.getHeight();
        int playerAreaHeight;
        int viewWidth;
        final float scale;

        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            show();

            viewWidth = dm.widthPixels;
            playerAreaHeight = (int) (viewWidth * mAspect);
            scale = 1.0F;
            mControlsArea.setVisibility(View.VISIBLE);
        } else {
            hide();

            // Landscape sizing: the height is the display height minus the height of the player
            // options bar, and the width follows from mAspect. For example, 1080 − 120 = 960 px
            // high, and 960 / 0.75 = 1280 px wide.
            playerAreaHeight = dm.heightPixels - controlsWidth;
            viewWidth = (int) (playerAreaHeight / mAspect);
            scale = 1.5F;
            mControlsArea.setVisibility(View.GONE);
        }

        ViewGroup.LayoutParams params;

        // The layout params are changed in place, so requestLayout is needed for the new sizes to
        // take effect.
        params = mPlayerArea.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = playerAreaHeight;
        mPlayerArea.requestLayout();

        params = mZoomLayout.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = playerAreaHeight;
        mZoomLayout.requestLayout();

        params = mPlayerView.getLayoutParams();
        params.width = viewWidth;
        params.height = playerAreaHeight;
        mPlayerView.setMinWidth(viewWidth);
        mPlayerView.setMinHeight(playerAreaHeight);
        // The view takes width over height, the inverse of mAspect: 4/3 for the default 3/4.
        mPlayerView.setAspectRatio(1.0F / mAspect);
        mPlayerView.requestLayout();

        // Zoom starts at 0.9 and animates to the target scale after 500 ms. At 1000 ms the minimum
        // zoom is raised to the target, so the user cannot zoom out below it afterwards.
        mZoomLayout.setMinZoom(0.9F, 0);
        mZoomLayout.zoomTo(0.9F, false);

        new HandledRunnable() {
            @Override
            public void run() {
                mZoomLayout.zoomTo(scale, true);
            }
        }.executeDelayed(500L);

        new HandledRunnable() {
            @Override
            public void run() {
                mZoomLayout.setMinZoom(scale, 0);
            }
        }.executeDelayed(1000L);
    }

    /**
     * Sends the quality to the camera. On success it stores mVideoLevel in every camera row with
     * this serial number and reloads the row so the label matches; errors are not used. Callers
     * must set mVideoLevel before calling, because that field is what gets stored.
     */
    private void setVideoLevel(StreamingQuality streamingQuality) {
        mVideoQuality.setStreamingQuality(streamingQuality, () -> {
            final ContentValues values = new ContentValues();
            values.put("video_level", mVideoLevel);
            final ContentResolver resolver = getContentResolver();
            resolver.update(CamerasTable.CONTENT_URI, values, "serial_number = ?",
                    new String[]{mSerialNumber});

            LoaderManager.getInstance(this).restartLoader(0, null, this);
            return null;
        }, (errCode, extra) -> null);
    }

    /**
     * Clears the system UI flags at once and cancels the pending hide step, then shows the action
     * bar 300 ms later.
     */
    void show() {
        // Show the system bar
        mHidePart2Runnable.cancel();
        mContentArea.setSystemUiVisibility(0);
        mShowPart2Runnable.executeDelayed(UI_ANIMATION_DELAY);
    }

    /**
     * A non-cancelable disclosure: "not now" only closes it, and "agree" starts the storage
     * permission request, whose grant replays the stored click. Branding is applied when the
     * dialog is shown.
     */
    protected void showCardDisclosure() {
        final String message = getString(R.string.write_file_use_message, getString(R.string.app_name));
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setTitle(R.string.user_data_title);
        builder.setMessage(message);
        builder.setNegativeButton(R.string.not_now, null);
        builder.setPositiveButton(R.string.agree,
                (dialog, which) -> mStartForResult.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE));

        mAlert = builder.create();
        mAlert.setOnShowListener(dialog -> Branding.getInstance().applyBranding(mAlert));
        mAlert.show();
    }

    /**
     * Same disclosure flow as for storage, but for the microphone permission that push-to-talk
     * needs.
     */
    private void showMicDisclosure() {
        String message = getString(R.string.microphone_use_message,
                getString(R.string.app_name));

        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setTitle(R.string.user_data_title);
        builder.setMessage(message);
        builder.setNegativeButton(R.string.not_now, null);
        builder.setPositiveButton(R.string.agree,
                (dialog, which) -> mStartForResult.launch(Manifest.permission.RECORD_AUDIO));

        mAlert = builder.create();
        mAlert.setOnShowListener(dialog -> Branding.getInstance().applyBranding(mAlert));
        mAlert.show();
    }

    /**
     * Each selection writes mVideoLevel immediately, so Cancel restarts the loader to reload the
     * stored level over the unconfirmed choice. OK maps 1 to 3 to low, medium and high and
     * anything else to AUTO. Closing the dialog either way runs setupUI, which resets zoom and
     * hides the sheets.
     */
    private void showVideoLevelDialog() {
        String[] levelKeys = getResources().getStringArray(R.array.eufy_video_level);

        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setTitle(R.string.dialog_select_video_level_title);
        builder.setSingleChoiceItems(levelKeys, mVideoLevel, (dialog, which) -> {
            mVideoLevel = which;
        });
        builder.setNegativeButton(android.R.string.cancel,
                (dialog, which) -> {
                    LoaderManager.getInstance(this)
                            .restartLoader(0, null, this);
                });
        builder.setPositiveButton(android.R.string.ok,
                (dialog, which) -> {
                    StreamingQuality streamingQuality;
                    switch (mVideoLevel) {
                        case 1:
                            streamingQuality = StreamingQuality.LOW;
                            break;
                        case 2:
                            streamingQuality = StreamingQuality.MEDIUM;
                            break;
                        case 3:
                            streamingQuality = StreamingQuality.HIGH;
                            break;
                        default:
                            streamingQuality = StreamingQuality.AUTO;
                            break;
                    }
                    this.setVideoLevel(streamingQuality);
                });
        builder.setOnCancelListener(dialog -> {
            setupUI();
        });
        builder.setOnDismissListener(dialog -> {
            setupUI();
        });
        mAlert = builder.create();
        mAlert.setOnShowListener(dialog -> Branding.getInstance().applyBranding(mAlert));

        mAlert.show();
    }

    /**
     * Needs a stream service and a connection. When the online service reports online, the stream
     * starts, success goes to the main thread through sHandler, and errors are not used.
     * Otherwise, including when there is no online service, the reconnect is cancelled and a retry
     * is scheduled 10 s later; the first offline call sets mAttemptCount to 1.
     */
    @Override
    public void startPlaying() {
        if (mLiveStreamService == null) {
            return;
        }

        if (!App.isConnected()) {
            StyledSnackbar.make(mPlayerView, R.string.not_connected_to_service, Snackbar.LENGTH_LONG).show();
            return;
        }

        RemoteLogger.getInstance().log(TAG, "Attempting to start live view on " + mSerialNumber);

        if (mOnlineService != null && mOnlineService.isOnline()) {
            mPlayerStatus.setText(R.string.connecting);
            mPlayerStatus.setVisibility(View.VISIBLE);
            mLiveStreamService.startLiveStream(mPlayerView,
                    () -> {
                        sHandler.post(this::handlePlaySuccess);
                        return null;
                    },
                    (errorCode, extra) -> null);
        } else {
            mReconnectRunner.cancel();
            mAttemptCount++;
            RemoteLogger.getInstance().log(TAG, "Scheduling retry " + mAttemptCount);
            sHandler.postDelayed(mRetryRunner, 10000L);
        }
    }

    /**
     * Starts only when the record button and stream service exist and no recording is running. It
     * asks the SDK to record to mLocalFile, then changes the button icon and starts the timer from
     * zero without waiting for the callbacks.
     */
    @Override
    public void startRecording() {
        if (mRecord == null) {
            return;
        }

        if (mLiveStreamService == null) {
            return;
        }

        if (mIsRecording.getAndSet(true)) {
            return;
        }

        // The SDK callbacks only post snackbars; the failure snackbar's retry taps the record
        // button again.
        mLiveStreamService.starRecordStream(mPlayerView, mLocalFile, () -> {
            StyledSnackbar.make(mPlayerView, R.string.recording_started, Snackbar.LENGTH_INDEFINITE).show();
            return null;
        }, (errorCode, extra) -> {
            Snackbar snackbar = StyledSnackbar.make(mPlayerView, R.string.recording_failed, Snackbar.LENGTH_INDEFINITE);
            snackbar.setAction(R.string.retry, view -> mRecord.performClick());
            snackbar.show();
            return null;
        });

        mRecord.setImageResource(R.drawable.ic_btn_record_pressed);
        mRecordTime.set(0L);
        mRecordRunner.execute();
        mRecordTimer.setVisibility(View.VISIBLE);
    }

    /**
     * Cancels the pending reconnect and stops any recording before stopping the stream. It then
     * resets the play icon, disables the stream controls and hides both sheets, which through the
     * sheet callback also ends talking.
     */
    @Override
    public void stopPlaying() {
        mReconnectRunner.cancel();
        stopRecording();

        mPlayerStatus.setVisibility(View.GONE);
        if (mLiveStreamService != null) {
            mLiveStreamService.stopLiveStream(() -> null, (errCode, extra) -> null);
        }

        configureSoundToggle();

        mPlayToggle.setImageResource(R.drawable.exo_icon_play);
        mPanTilt.setEnabled(false);
        mFlipImage.setEnabled(false);
        mMirrorImage.setEnabled(false);
        mTalkListen.setEnabled(false);
        mCapture.setEnabled(false);
        mRecord.setEnabled(false);

        mPanTiltBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        mTalkBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);

        mFlowRate.setText("0.00 kb/s");
    }

    /**
     * Does nothing unless a recording is running. Otherwise it stops the SDK recording, clears the
     * button icon and stops and hides the timer.
     */
    @Override
    public void stopRecording() {
        if (mRecord == null) {
            return;
        }

        if (mLiveStreamService == null) {
            return;
        }

        if (!mIsRecording.getAndSet(false)) {
            return;
        }

        mLiveStreamService.stopRecordStream(() -> null, (code, extra) -> null);

        mRecord.setImageDrawable(null);
        mRecordRunner.cancel();
        mRecordTimer.setVisibility(View.GONE);
        mIsRecording.set(false);
    }

    void vibeOff() {
        Vibrator vibe = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        vibe.cancel();
    }

    /**
     * The waveform waits 0 ms, vibrates for 250 ms and pauses for 250 ms. Repeat index 1 loops
     * from the vibrate step until vibeOff cancels it on release. VibrationEffect needs API 26 or
     * later.
     */
    void vibeOn() {
        long[] pattern = {0, 250, 250};
        final VibrationEffect vibrationEffect = VibrationEffect.createWaveform(pattern, 1);
        Vibrator vibe = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        vibe.vibrate(vibrationEffect);
    }

    @Override
    public void onLoaderReset(@NonNull Loader<Cursor> loader) {

    }

    /**
     * Both network events pass through a HandledRunnable to handleNetworkChange rather than
     * calling it directly on the callback thread.
     */
    private class OurNetworkCallback extends ConnectivityManager.NetworkCallback {
        @Override
        public void onAvailable(@NonNull Network network) {
            new HandledRunnable() {
                @Override
                public void run() {
                    handleNetworkChange();
                }
            }.execute();
        }

        @Override
        public void onLost(@NonNull Network network) {
            new HandledRunnable() {
                @Override
                public void run() {
                    handleNetworkChange();
                }
            }.execute();
        }
    }
}

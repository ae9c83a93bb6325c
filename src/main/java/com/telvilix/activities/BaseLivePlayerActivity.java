/*
 * Hosts the live camera view: it redirects to a clip player when the launch intent names a stored
 * clip, otherwise inflates the player, pan/tilt and push-to-talk sheets, and tunes audio. Camera
 * identity arrives through onNewIntent, which onPostCreate calls for a fresh launch; both end in
 * setupPlayer. The listening and restart flags live in atomics that are saved and restored across
 * recreation. A network callback is registered in onStart, removed in onStop and routes
 * availability changes to handleNetworkChange. setupUI sizes the video from the screen metrics and
 * mAspect, then animates the zoom in.
 */
package com.telvilix.activities;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Bundle;
import android.os.Environment;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.pm.ShortcutManagerCompat;
import androidx.loader.app.LoaderManager;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.snackbar.Snackbar;
import com.otaliastudios.zoom.ZoomLayout;
import com.telvilix.App;
import com.telvilix.R;
import com.telvilix.branding.Branding;
import com.telvilix.content.VideoClipsTable;
import com.telvilix.listeners.LivePlayer;
import com.telvilix.users.AccountUser;
import com.telvilix.util.AsyncTask;
import com.telvilix.util.CameraUtils;
import com.telvilix.util.HandledRunnable;
import com.telvilix.widgets.StyledSnackbar;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

@SuppressWarnings({"BooleanMethodIsAlwaysInverted", "Convert2Lambda", "RedundantSuppression"})
public abstract class BaseLivePlayerActivity extends BasePlayerActivity implements Toolbar.OnMenuItemClickListener, View.OnTouchListener, LivePlayer {
    private static final String TAG = "BaseLivePlayerActivity";
    // Formats the recording's elapsed milliseconds as minutes and seconds; for example 65000 gives
    // "01:05".
    private static final SimpleDateFormat sTimeFormatter = new SimpleDateFormat("mm:ss");
    static {
        // UTC keeps the elapsed count from being shifted by the device's local offset when it is
        // treated as a Date.
        sTimeFormatter.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    // Static, so it is shared by every instance; the back handler sets it before finishing and
    // onCreate clears it again.
    public static final AtomicBoolean sExiting = new AtomicBoolean();

    // Returns true only when EXTRA_CLIP_ID is non-empty and VideoClipsTable holds a row with that
    // _id; a null cursor or zero rows gives false.
    boolean checkForClip() {
        String clipId = getIntent().getStringExtra("EXTRA_CLIP_ID");
        if (TextUtils.isEmpty(clipId)) return false;

        ContentResolver cr = getContentResolver();
        Cursor cursor = cr.query(VideoClipsTable.CONTENT_URI, new String[]{"_id"}, "_id = ?", new String[]{clipId}, null);
        boolean good = false;
        if (cursor != null) {
            good = cursor.getCount() > 0;
            cursor.close();
        }
        return good;
    }

    // Must run before onStart, which uses mConnMan to register the network callback.
    void initServices() {
        mAudioMan = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        // Raise the call and media volumes to at least half of their maximum.
        int voiceVolume = mAudioMan.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL) / 2;
        if (mAudioMan.getStreamVolume(AudioManager.STREAM_VOICE_CALL) < voiceVolume) {
            mAudioMan.setStreamVolume(AudioManager.STREAM_VOICE_CALL, voiceVolume, 0);
        }
        int musicVolume = mAudioMan.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 2;
        if (mAudioMan.getStreamVolume(AudioManager.STREAM_MUSIC) < musicVolume) {
            mAudioMan.setStreamVolume(AudioManager.STREAM_MUSIC, musicVolume, 0);
        }
        mAudioMan.setMode(AudioManager.MODE_NORMAL);
        // onDestroy turns the speakerphone back off and restores MODE_NORMAL.
        mAudioMan.setSpeakerphoneOn(true);

        mConnMan = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    // Keeps the clicked view and shows the disclosure dialog first; the permission request is
    // launched only after the user agrees.
    void maybeGetMicrophonePermission(View clickedView) {
        mClickedView = clickedView;
        showMicDisclosure();
    }

    AudioManager mAudioMan;
    // Flags are atomics, so state can be read and set from the executor and the network callback
    // as well as from the UI.
    final AtomicBoolean mIsMicOn = new AtomicBoolean(true);
    final AtomicBoolean mIsOnline = new AtomicBoolean(true);
    final AtomicBoolean mIsRecording = new AtomicBoolean();
    // Starts true; cleared when onNewIntent switches to another device, and saved under
    // "listening" across recreation.
    final AtomicBoolean mListening = new AtomicBoolean(true);
    final AtomicLong mRecordTime = new AtomicLong();
    // Set true on a device switch and saved under "restart", so a recreated activity keeps the
    // pending restart.
    final AtomicBoolean mShouldRestart = new AtomicBoolean(true);
    final AtomicBoolean mSupportsMirror = new AtomicBoolean();
    final AtomicBoolean mSupportsPTZ = new AtomicBoolean();
    // Shut down in onDestroy, so tasks cannot be submitted after the activity is destroyed.
    final ThreadPoolExecutor mTaskExecutor = AsyncTask.newCachedThreadPool();
    Button mCalibrate;
    ImageButton mCapture;
    ConnectivityManager mConnMan;
    ImageButton mFlipImage;
    TextView mFlowRate;
    Button mGoHome;
    String mLocalFile;
    ImageButton mMirrorImage;
    private OurNetworkCallback mNetworkCallback;
    ImageButton mPanTilt;

    // Pan / Tilt Bottom Sheet
    BottomSheetBehavior<?> mPanTiltBehavior;
    LinearLayout mPanTiltSheet;

    ImageButton mPlayToggle;
    TextView mPlayerStatus;
    LinearLayout mPtzControls;
    RelativeLayout mPtzWrapper;
    HandledRunnable mReconnectRunner;
    ImageButton mRecord;
    TextView mRecordTimer;
    final HandledRunnable mRecordRunner = new HandledRunnable() {
        @Override
        public void run() {
            // getAndAdd shows the current count and then adds a second, so the first tick shows
            // 00:00 and the next 00:01.
            mRecordTimer.setText(sTimeFormatter.format(new Date(mRecordTime.getAndAdd(1000L))));
            // Schedules itself again one second later; stopRecording ends the chain with cancel().
            executeDelayed(1000L);
        }
    };

    Button mSetHome;
    ImageButton mSoundToggle;
    SurfaceHolder mSurfaceHolder;

    // Push To Talk Bottom Sheet
    BottomSheetBehavior<?> mTalkBehavior;
    ImageButton mTalkButton;
    RelativeLayout mTalkButtonWrapper;
    AnimationDrawable mTalkDrawable;
    ImageButton mTalkListen;
    LinearLayout mTalkSheet;
    int mVideoLevel;
    Button mVideoLevelBtn;

    ZoomLayout mZoomLayout;

    private final OnBackPressedCallback mBackHandler = new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {
            // Set before finish() so code checking sExiting sees a deliberate exit rather than an
            // ordinary stop.
            sExiting.set(true);
            finish();
        }
    };

    // Moves the file into <public dir of type>/<app name>/<camera name>/; returns the new File, or
    // null when renameTo fails, and the mkdirs result is not checked.
    File moveFile(File file, String type) {
        File root = Environment.getExternalStoragePublicDirectory(type);
        File appFolder = new File(root, getString(R.string.app_name));
        File camFolder = new File(appFolder, mCameraName);
        camFolder.mkdirs();
        File newName = new File(camFolder, file.getName());
        if (file.renameTo(newName)) {
            return newName;
        }
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Cleared before the finishing check, so a flag left set by an earlier instance never
        // persists into this one.
        sExiting.set(false);

        if (isFinishing()) return;

        // Checked before setContentView, so a clip launch forwards all its extras to
        // VideoPlayerActivity without ever inflating the live layout.
        if (checkForClip()) {
            Intent intent = new Intent(this, VideoPlayerActivity.class);
            intent.putExtras(getIntent());
            startActivity(intent);
            finish();
            return;
        }

        App.initCameraSDKs();

        setContentView(R.layout.activity_live_player);

        getOnBackPressedDispatcher().addCallback(this, mBackHandler);
        Toolbar myToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(myToolbar);
        // The Up arrow appears only when another activity lies below this one in the task.
        if (!isTaskRoot()) {
            //noinspection ConstantConditions
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        initServices();
        mPlayerArea = findViewById(R.id.player_area);
        mZoomLayout = findViewById(R.id.zoomer);

        mPlayerView = findViewById(R.id.player);
        mPlayerStatus = findViewById(R.id.player_status);
        mRecordTimer = findViewById(R.id.record_timer);
        mPlayerOptions = findViewById(R.id.player_options);
        mPlayToggle = findViewById(R.id.player_toggle);
        mSoundToggle = findViewById(R.id.sound_toggle);
        mFlipImage = findViewById(R.id.flipImage);
        mMirrorImage = findViewById(R.id.mirrorImage);
        mFlowRate = findViewById(R.id.flow_rate);
        mVideoLevelBtn = findViewById(R.id.video_level);

        mControlsArea = findViewById(R.id.controls_area);
        mPanTilt = findViewById(R.id.pan_tilt);
        // Hidden by default; only a later step that knows the camera supports it shows it again.
        mPanTilt.setVisibility(View.GONE);
        mTalkListen = findViewById(R.id.talk_listen);
        mCapture = findViewById(R.id.capture);
        mRecord = findViewById(R.id.record);

        mPanTiltSheet = findViewById(R.id.pan_tilt_control);
        mPanTiltBehavior = BottomSheetBehavior.from(mPanTiltSheet);
        // A peek height of zero lets a collapsed sheet disappear entirely instead of leaving a
        // strip visible.
        mPanTiltBehavior.setPeekHeight(0);
        mTalkSheet = findViewById(R.id.talk_control);
        mTalkBehavior = BottomSheetBehavior.from(mTalkSheet);
        mTalkBehavior.setPeekHeight(0);

        Toolbar mPTZToolbar = findViewById(R.id.ptzbar);
        mPTZToolbar.inflateMenu(R.menu.bottom_sheet_bar_menu);
        // Both sheet toolbars share one menu and this listener, so onMenuItemClick has to tell
        // them apart by item.
        mPTZToolbar.setOnMenuItemClickListener(this);
        mPtzWrapper = findViewById(R.id.ptz_wrapper);
        mPtzControls = findViewById(R.id.ptz_controls);
        mCalibrate = findViewById(R.id.calibrate);
        mCalibrate.setOnClickListener(this);
        mGoHome = findViewById(R.id.go_home);
        mGoHome.setOnClickListener(this);
        mSetHome = findViewById(R.id.set_home);
        mSetHome.setOnClickListener(this);
        View downView = findViewById(R.id.pan_down);
        // The direction arrows use touch rather than click listeners, so press and release can be
        // handled separately.
        downView.setOnTouchListener(this);
        View leftView = findViewById(R.id.pan_left);
        leftView.setOnTouchListener(this);
        View rightView = findViewById(R.id.pan_right);
        rightView.setOnTouchListener(this);
        View upView = findViewById(R.id.pan_up);
        upView.setOnTouchListener(this);

        Toolbar mTalkToolbar = findViewById(R.id.talkbar);
        mTalkToolbar.inflateMenu(R.menu.bottom_sheet_bar_menu);
        mTalkToolbar.setOnMenuItemClickListener(this);
        mTalkButtonWrapper = findViewById(R.id.talk_btn_wrapper);
        mTalkButton = findViewById(R.id.talk_btn);
        // The cast requires the talk button's background to be an AnimationDrawable in the layout,
        // otherwise it throws.
        mTalkDrawable = (AnimationDrawable) mTalkButton.getBackground();

        mSurfaceHolder = mPlayerView.getHolder();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.live_view_menu, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        // shutdown lets queued tasks finish but accepts no new ones.
        mTaskExecutor.shutdown();
        if (mAudioMan != null) {
            mAudioMan.setMode(AudioManager.MODE_NORMAL);
            mAudioMan.setSpeakerphoneOn(false);
        }
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        Bundle extras = intent.getExtras();
        if (extras != null) {
            // Falls back to the current device, so an intent without EXTRA_DEVICE_ID keeps the
            // camera already shown.
            String device = extras.getString("EXTRA_DEVICE_ID", mDeviceId);
            if (TextUtils.isEmpty(device)) {
                // An explicitly empty device id returns here, skipping the finish check and
                // setupPlayer.
                return;
            }
            // Switching cameras clears listening, resets zoom scale to 1.0 and marks the stream
            // for restart.
            if (!device.equals(mDeviceId)) {
                mListening.set(false);
                mCurrentScale = 1.0f;
                mShouldRestart.set(true);
            }
            mDeviceId = device;
            // Serial number and key code keep their previous values when the intent omits them.
            mSerialNumber = extras.getString("EXTRA_CAMERA_SERIAL_NUMBER", mSerialNumber);
            mKeyCode = extras.getString("EXTRA_CAMERA_KEY_CODE", mKeyCode);

            // Cancel any notifications posted for this camera.
            NotificationManagerCompat manager = NotificationManagerCompat.from(this);
            // Notifications are tagged with the device id and use the channel name resource ids as
            // their notification ids.
            manager.cancel(mDeviceId, R.string.notif_channel_name_camera_motion_events);
            manager.cancel(mDeviceId, R.string.notif_channel_name_doorbell_events);

            if (intent.getBooleanExtra("shortCut", false)) {
                ShortcutManagerCompat.reportShortcutUsed(this, mDeviceId);
            }
        }
        // Finishes when no device id is known, for example a launch intent without extras.
        if (TextUtils.isEmpty(mDeviceId)) {
            finish();
            return;
        }
        setupPlayer();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.settings) {
            Intent intent = new Intent(this, CameraSettingsActivity.class);
            intent.putExtra("device_id", mDeviceId);
            // camera_type is 1 for cameras CameraUtils classifies as JSW and 0 for all others.
            if (CameraUtils.isJSWCam(mSerialNumber)) {
                intent.putExtra("camera_type", 1);
            }else {
                intent.putExtra("camera_type", 0);
            }

            startActivity(intent);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        if (isFinishing()) return;

        // A fresh launch routes the launch intent through onNewIntent; a recreated activity
        // instead restores flags from the bundle.
        if (savedInstanceState == null) {
            onNewIntent(getIntent());
        } else {
            if (TextUtils.isEmpty(mDeviceId)) {
                finish();
                return;
            }
            // Each flag is restored only when its key is present, otherwise its initial value
            // stands.
            if (savedInstanceState.containsKey("listening")) {
                mListening.set(savedInstanceState.getBoolean("listening"));
            }
            if (savedInstanceState.containsKey("restart")) {
                mShouldRestart.set(savedInstanceState.getBoolean("restart"));
            }

            setupPlayer();
            // Data loads only when App reports a connection.
            if (App.isConnected()) {
                initData();
            }
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        AccountUser user = AccountUser.getSelf();
        // Settings is shown only to account users.
        menu.findItem(R.id.settings).setVisible(user.isAccountUser());
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onResume() {
        super.onResume();

        App.initCameraSDKs();

        // restartLoader rather than initLoader, so loader 0 is rebuilt and reloaded on every
        // resume.
        LoaderManager.getInstance(this).restartLoader(0, null, this);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        outState.putBoolean("listening", mListening.get());
        outState.putBoolean("restart", mShouldRestart.get());
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // If we've had a network callback
        // at some point, unregister it and
        // create a new callback with a new
        // builder.
        if (mNetworkCallback != null) {
            mConnMan.unregisterNetworkCallback(mNetworkCallback);
            mNetworkCallback = null;
        }
        // A finishing activity gets no new callback, which also covers the early returns in
        // onCreate.
        if (isFinishing()) return;

        NetworkRequest.Builder builder = new NetworkRequest.Builder();
        builder.addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        // Multiple transport types are combined with OR, so any one of cellular, Wi-Fi or Ethernet
        // with internet capability matches.
        builder.addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR);
        builder.addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        builder.addTransportType(NetworkCapabilities.TRANSPORT_ETHERNET);

        mNetworkCallback = new OurNetworkCallback();
        mConnMan.registerNetworkCallback(builder.build(), mNetworkCallback);
    }

    @Override
    protected void onStop() {
        // Playback stops before the callback is removed, while the activity is still formally
        // started.
        stopPlaying();

        if (mNetworkCallback != null) {
            mConnMan.unregisterNetworkCallback(mNetworkCallback);
            mNetworkCallback = null;
        }
    
        super.onStop();
    }

    @Override
    public void setupUI() {
        // Both sheets start hidden each time the layout is recomputed.
        mPanTiltBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        mTalkBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int controlBarHeight = mPlayerOptions.getHeight();
        int videoHeight;
        int videoWidth;

        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            show();
            // Exact float comparison: only an mAspect of exactly 1.3333334f takes this branch.
            if (mAspect == 1.3333334f) {
                // The container is the larger of 160dp plus the action bar and 216dp; at density 2
                // with a 112px bar both give 432.
                int videoContainerHeight = Math.max(
                        (int)(160 * metrics.density) + mActionBarHeight,
                        (int)(2 * 108 * metrics.density));
                // Continuing that example with heightPixels 1920, a 48px status bar and a 96px
                // control bar: 1920-48-112-432-96 = 1232, and 1232 / 1.3333334 gives a width of
                // 924.
                videoHeight = metrics.heightPixels - mStatusBarHeight - mActionBarHeight - videoContainerHeight - controlBarHeight;
                videoWidth = (int) (videoHeight / mAspect);
            } else {
                videoWidth = metrics.widthPixels;
                // Full width, with height scaled by mAspect; width 1080 and mAspect 0.5625 give
                // 607 after truncation.
                videoHeight = (int) (videoWidth * mAspect);
            }
            mControlsArea.setVisibility(View.VISIBLE);
        } else {
            hide();
            // Landscape fills the height left above the control bar; 1080 minus 96 gives 984, and
            // mAspect 0.5625 makes the width 1749 before clamping.
            videoHeight = metrics.heightPixels - controlBarHeight;
            videoWidth = (int) (videoHeight / mAspect);
            // Clamps the width to at most widthPixels and leaves the height unchanged.
            while (videoWidth > metrics.widthPixels) {
                videoWidth--;
            }
            mControlsArea.setVisibility(View.GONE);
        }

        // Size the player area and the zoom layout first, then
        // size the SurfaceView to the dimensions calculated
        // from the aspect ratio.
        ViewGroup.LayoutParams params = mPlayerArea.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = videoHeight;
        mPlayerArea.requestLayout();
        params = mZoomLayout.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = videoHeight;
        mZoomLayout.requestLayout();
        params = mPlayerView.getLayoutParams();
        params.width = videoWidth;
        params.height = videoHeight;
        mPlayerView.requestLayout();

        // 4:3 video starts zoomed out and then zooms in to fill the
        // area; other ratios do the same with a smaller step.
        if (mAspect == 1.3333334f) {
            // Minimum zoom has to be lowered first so the jump to 0.75 is allowed; it is raised to
            // 1.25 at 1000ms, after the 500ms animation starts, so the user cannot later pinch
            // below the filled view.
            mZoomLayout.setMinZoom(0.75f, 0);
            mZoomLayout.zoomTo(0.75f, false);
            new HandledRunnable() {
                @Override
                public void run() {
                    mZoomLayout.zoomTo(1.25f, true);
                }
            }.executeDelayed(500L);
            new HandledRunnable() {
                @Override
                public void run() {
                    mZoomLayout.setMinZoom(1.25f, 0);
                }
            }.executeDelayed(1000L);
        } else {
            // Other ratios use the same order of steps, from 0.9 up to 1.0.
            mZoomLayout.setMinZoom(0.9f, 0);
            mZoomLayout.zoomTo(0.9f, false);
            new HandledRunnable() {
                @Override
                public void run() {
                    mZoomLayout.zoomTo(1.0f, true);
                }
            }.executeDelayed(500L);
            new HandledRunnable() {
                @Override
                public void run() {
                    mZoomLayout.setMinZoom(1.0f, 0);
                }
            }.executeDelayed(1000L);
        }
    }

    // The dialog is not cancelable, so the user must choose Not now or Agree; only Agree launches
    // the RECORD_AUDIO request.
    protected void showMicDisclosure() {
        String msg = getString(R.string.microphone_use_message, getString(R.string.app_name));
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setTitle(R.string.user_data_title);
        builder.setMessage(msg);
        builder.setNegativeButton(R.string.not_now, null);
        builder.setPositiveButton(R.string.agree, (dlg, id) -> mStartForResult.launch(Manifest.permission.RECORD_AUDIO));
        mAlert = builder.create();
        // Branding is applied once the dialog is shown, when its buttons exist.
        mAlert.setOnShowListener(dialog -> Branding.getInstance().applyBranding(mAlert));
        mAlert.show();
    }

    @Override
    public void startRecording() {
        if (mRecord == null) return;
        // The icon is set before the guard, so a repeated call refreshes it without restarting the
        // timer.
        mRecord.setImageResource(R.drawable.ic_btn_record_pressed);
        // getAndSet makes only the first caller reset the count and start the ticking runner.
        if (mIsRecording.getAndSet(true)) return;
        mRecordTime.set(0);
        mRecordRunner.execute();
        mRecordTimer.setVisibility(View.VISIBLE);
        StyledSnackbar.make(mPlayerView, R.string.recording_started, Snackbar.LENGTH_INDEFINITE).show();
    }

    @Override
    public void stopRecording() {
        
        if (mRecord == null) return;
        // The icon is cleared even when no recording is running.
        mRecord.setImageDrawable(null);
        if (!mIsRecording.get()) return;
        mRecordRunner.cancel();
        mRecordTimer.setVisibility(View.GONE);
        // The flag is cleared only after the runner is cancelled and the timer hidden.
        mIsRecording.set(false);
        StyledSnackbar.make(mPlayerView, R.string.recording_stopped, Snackbar.LENGTH_INDEFINITE).show();
    }

    void vibeOff() {
        Vibrator vibe = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        // Cancels any vibration this app is running, including the repeating one from vibeOn.
        vibe.cancel();
    }

    void vibeOn() {
        // Repeats from index 1 until vibeOff() cancels it.
        VibrationEffect vibe = VibrationEffect.createWaveform(new long[] {0, 250, 250}, 1);
        Vibrator v = (Vibrator)getSystemService(VIBRATOR_SERVICE);
        v.vibrate(vibe);
    }

    // Registered in onStart and removed in onStop, so it only reports while the activity is
    // started.
    private class OurNetworkCallback extends ConnectivityManager.NetworkCallback {
        @Override
        public void onAvailable(@NonNull Network network) {
            // Each event schedules handleNetworkChange through a HandledRunnable rather than
            // calling it inside the callback.
            new HandledRunnable() {
                @Override
                public void run() {
                    handleNetworkChange();
                }
            }.execute();
        }

        @Override
        public void onLost(@NonNull Network network) {
            // Losing a network takes the same path as gaining one, so handleNetworkChange has to
            // work out the current state itself.
            new HandledRunnable() {
                @Override
                public void run() {
                    handleNetworkChange();
                }
            }.execute();
        }
    }
}

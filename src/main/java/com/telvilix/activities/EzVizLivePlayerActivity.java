/*
 * Plays a camera's live stream from the EZ SDK onto a surface and handles its controls: sound,
 * talkback, pan and tilt, flip and mirror, snapshots, recording and video level. Settings come
 * from a database cursor in onLoadFinished. handleNetworkChange builds the player through
 * setupPlayer, stops it and calls connectToCamera. That runs mReconnectRunner, whose maybeResume
 * leads to startPlaying and then maybeValidateUser, which starts the real play. Results come back
 * as messages to handleMessage. mStatus, mAttemptCount, mEZPlayer and the static sVidCapMap are
 * shared across these paths, so each path checks mEZPlayer for null and reads or updates mStatus
 * before acting.
 */
package com.telvilix.activities;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.snackbar.Snackbar;
import com.hikvision.wifi.configuration.BaseUtil;
import com.hikvision.wifi.configuration.DeviceDiscoveryListener;
import com.hikvision.wifi.configuration.DeviceInfo;
import com.hikvision.wifi.configuration.OneStepWifiConfigurationManager;
import com.telvilix.App;
import com.telvilix.R;
import com.telvilix.branding.Branding;
import com.telvilix.content.CamerasTable;
import com.telvilix.content.DevicesTable;
import com.telvilix.network.remote.commands.CameraRequest;
import com.telvilix.util.AsyncTask;
import com.telvilix.util.DateUtils;
import com.telvilix.util.HandledRunnable;
import com.telvilix.util.Persistence;
import com.telvilix.util.RemoteLogger;
import com.telvilix.widgets.StyledSnackbar;
import com.videogo.openapi.EZConstants;
import com.videogo.openapi.EZGlobalSDK;
import com.videogo.openapi.EZPlayer;
import com.videogo.openapi.bean.EZDeviceInfo;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class EzVizLivePlayerActivity extends BaseLivePlayerActivity implements Handler.Callback,
                                                               PopupMenu.OnMenuItemClickListener,
                                                               DeviceDiscoveryListener,
                                                               SurfaceHolder.Callback {
    private static final String TAG = "EzVizLivePlayerActivity";
    /**
     * Main-looper handler used here only to post and cancel mRetryRunner. It is static, so every
     * instance of this activity shares it.
     */
    private static final Handler sHandler = new Handler(Looper.getMainLooper());
    /**
     * Maps each position in the camera's video_capability JSON array to the level stored there, so
     * keys always run from 0 to size minus one. For example, "[3,2]" gives {0:3, 1:2}.
     * handlePlaySuccess treats key 0 as the top level and key 1 as the one below it. It is static
     * and rebuilt by every onLoadFinished, so it holds the capabilities of the camera loaded last.
     */
    private static final HashMap<Integer, Integer> sVidCapMap = new HashMap<>();

    /**
     * Keeps Bonjour discovery open for 7.5 seconds. onPreExecute starts it, the background step
     * only sleeps, and both normal completion and cancellation stop it. onDeviceFound cancels it
     * early once the camera's serial is seen, and handleNetworkChange and onNewIntent cancel and
     * reset it before another run.
     */
    private final AsyncTask<Void, Void, Void> mDiscoverTask =
            new AsyncTask<Void, Void, Void>(mTaskExecutor) {
                @Override
                protected Void doInBackground(Void... params) {
                    SystemClock.sleep(7500);

                    return null;
                }

                @Override
                protected void onCanceled() {
                    // The manager is created in onCreate, so this guard covers a task that ends
                    // before that has happened.
                    if (mOneStepMan != null) {
                        mOneStepMan.stopBonjour();
                    }
                }

                @Override
                protected void onPostExecute(Void ignored) {
                    // A normal timeout and an early cancel end discovery the same way, by stopping
                    // Bonjour.
                    onCanceled();
                }

                @Override
                protected void onPreExecute() {
                    if (mOneStepMan != null) {
                        mOneStepMan.startBonjour(EzVizLivePlayerActivity.this);
                    }
                }
            };

    private final HandledRunnable mFlowRunner = new HandledRunnable() {
        @Override
        public void run() {
            // Returning before executeDelayed ends the polling loop once onStop releases and nulls
            // the player.
            if (mEZPlayer == null) return;

            long streamFlow = mEZPlayer.getStreamFlow();
            // The player reports a running total, so the rate is the difference from the previous
            // tick, clamped at zero in case the total drops, for example when a new player starts
            // counting from zero again. With totals of 1,200,000 and then 1,450,000 the label
            // reads "100.00 kb/s". The figure is the change over one 2.5 second tick divided by
            // 2500.
            long delta = Math.max(streamFlow - mStreamFlow, 0);
            mStreamFlow = streamFlow;
            String format = String.format("%.2f kb/s ", delta / 2500.0f);
            mFlowRate.setText(format);
            // Reschedules itself every 2.5 seconds until stopPlaying cancels it.
            executeDelayed(2500);
        }
    };

    /**
     * Runs 10 seconds after each startPlaying that found the camera offline. startPlaying
     * increments mAttemptCount before posting, so attempts 1 to 4 lead back into
     * handleNetworkChange and a new try. The run after attempt 5 gives up. A successful play or a
     * press of the play toggle resets the count to 0.
     */
    private final Runnable mRetryRunner = new Runnable() {
        @Override
        public void run() {
            if (mAttemptCount < 5) handleNetworkChange();
            else {
                sHandler.removeCallbacks(this);
                RemoteLogger.getInstance().log(TAG, "Giving up.");
                stopPlaying();
                mPlayerStatus.setText(R.string.camera_offline);
                mPlayerStatus.setVisibility(View.VISIBLE);
                // The user has to restart playback manually.
                mShouldRestart.set(false);
            }
        }
    };

    /**
     * Number of consecutive offline start attempts, compared against the limit of 5 in
     * mRetryRunner.
     */
    private int mAttemptCount;
    /**
     * Written on a background thread by initData. It is null until that call returns, or if the
     * SDK returns none.
     */
    private EZDeviceInfo mDeviceInfo;
    private EZPlayer mEZPlayer;
    // Play status: 0 idle, 1 starting, 2 stopped, 3 playing.
    private int mStatus = 0;
    /**
     * Set in onLoadFinished from the talk_capability column: 1 means full duplex, 3 means half
     * duplex, and any other value means no talkback.
     */
    private EZConstants.EZTalkbackCapability mTalkbackCapability;
    /**
     * Last running total from getStreamFlow, kept so the next tick can take the difference.
     */
    private long mStreamFlow;

    /**
     * Created in onCreate and used only for Bonjour discovery in mDiscoverTask.
     */
    private OneStepWifiConfigurationManager mOneStepMan;

    /**
     * The toggle is enabled only when a player exists, the microphone flag is on and the stream is
     * playing. Sound is opened only when playing and listening, and closed in every other case. It
     * reads mStatus, so callers set the status first, as stopPlaying and handlePlaySuccess do.
     */
    private void configureSoundToggle() {
        boolean canListen = (mEZPlayer != null && mIsMicOn.get() && mStatus == 3);
        mSoundToggle.setEnabled(canListen);

        // If we have a stream, handle the on/off state of the sound toggle.
        if (mEZPlayer != null) {
            if (mStatus == 3) {
                if (mListening.get()) {
                    mSoundToggle.setImageResource(R.drawable.volume_high);
                    mEZPlayer.openSound();
                }
                else {
                    mSoundToggle.setImageResource(R.drawable.volume_off);
                    mEZPlayer.closeSound();
                }
            }
            else {
                mSoundToggle.setImageResource(R.drawable.volume_off);
                mEZPlayer.closeSound();
            }
        }
        else mSoundToggle.setImageResource(R.drawable.volume_off);
    }

    /**
     * The "connecting" label and stop icon appear only when a restart is wanted. With no internet
     * nothing is scheduled from here, and playback waits for the next handleNetworkChange or a
     * user tap.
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
            // mReconnectRunner is created in onCreate. It calls maybeResume and also starts LAN
            // discovery when on the local network.
            mReconnectRunner.execute();
        }
        else {
            RemoteLogger.getInstance().log(TAG, "No internet connection.");
        }
    }

    /**
     * Receives the messages EZPlayer posts through the Handler made in setupPlayer. 102 and 103
     * finish a play attempt. 113 expands the talk sheet to the controls area's height and switches
     * audio to communication mode, and 115 switches it back. 114 offers a retry that clicks the
     * talk button again, and 124 reports a pan and tilt failure. Returning false also lets the
     * Handler's own handleMessage run, which does nothing for a plain Handler.
     */
    @Override // Callback
    public boolean handleMessage(Message msg) {
        // Messages that arrive while the activity is finishing are dropped and not passed on.
        if (isFinishing()) return false;

        switch (msg.what) {
            case 102:
                handlePlaySuccess();
                break;
            case 103:
                handlePlayFail();
                break;
            case 113: {
                CoordinatorLayout.LayoutParams params = new CoordinatorLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        mControlsArea.getHeight());
                params.setBehavior(mTalkBehavior);
                mTalkSheet.setLayoutParams(params);
                mTalkBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                mAudioMan.setMode(AudioManager.MODE_IN_COMMUNICATION);
                break;
            }
            case 114: {
                Snackbar retry = StyledSnackbar.make(mPlayerView, R.string.voice_session_failed,
                        Snackbar.LENGTH_INDEFINITE);
                retry.setAction(R.string.retry, button -> mTalkListen.performClick());
                retry.show();
                break;
            }
            case 115:
                mAudioMan.setMode(AudioManager.MODE_NORMAL);
                break;
            case 124:
                StyledSnackbar.make(mPlayerView, R.string.pan_tilt_fail,
                        Snackbar.LENGTH_SHORT).show();
                break;
            default:
                break;
        }

        return false;
    }

    @Override
    public void handleNetworkChange() {
        // setupPlayer can sleep for up to about 4 seconds while waiting for the SDK and the
        // player, and it returns with mEZPlayer still null if neither appears.
        if (mEZPlayer == null) setupPlayer();
        mDiscoverTask.cancel(true);
        mDiscoverTask.reset();
        // P2P stays off until onDeviceFound sees this camera on the LAN again during the discovery
        // run that connectToCamera starts.
        EZGlobalSDK.enableP2P(false);
        stopPlaying();
        connectToCamera();
    }

    private void handlePlayFail() {
        RemoteLogger.getInstance().log(TAG, "Live view failed.");
        // stopPlaying hides the status label, so the failure text has to be shown after it, not
        // before.
        stopPlaying();
        mPlayerStatus.setVisibility(View.VISIBLE);
        mPlayerStatus.setText(R.string.connection_failed);
    }

    private void handlePlaySuccess() {
        RemoteLogger.getInstance().log(TAG, "Live view started.");
        // Cancels any retry still pending from an earlier offline attempt so it cannot tear down
        // the stream that just started.
        sHandler.removeCallbacks(mRetryRunner);
        mAttemptCount = 0;
        mFlowRunner.execute();
        mStatus = 3;
        mPlayerStatus.setVisibility(View.GONE);
        mVideoLevelBtn.setEnabled(true);
        mPanTilt.setEnabled(true);
        mFlipImage.setEnabled(true);
        mShouldRestart.set(true);
        mIsOnline.set(true);
        mMirrorImage.setEnabled(true);
        mTalkListen.setEnabled(true);
        mCapture.setEnabled(true);
        mRecord.setEnabled(true);
        mListening.set(true);

        if (mEZPlayer != null) mEZPlayer.openSound();

        configureSoundToggle();

        // If the capability map is empty, the method returns here, so neither the level adjustment
        // nor the online flags below run.
        Integer high = sVidCapMap.get(0);
        if (high == null) return;

        // On a metered link a level above the top entry is pulled down to it. Otherwise a level at
        // the top entry is stepped down to entry 1. With {0:3, 1:2}, a metered stream at level 4
        // becomes 3, and an unmetered stream at 3 becomes 2. Both changes are pushed to the camera
        // through setVideoLevel.
        if (App.isOnMeteredConnection()) {
            if (mVideoLevel > high) {
                mVideoLevel = high;
                setVideoLevel();
                StyledSnackbar.make(mPlayerView, R.string.metered_network,
                        Snackbar.LENGTH_LONG).show();
            }
        }
        else if (mVideoLevel == high) {
            mVideoLevel = sVidCapMap.get(1);
            setVideoLevel();
        }

        // Marks the camera and its device row online by mDeviceId, the same id the flip and mirror
        // requests use.
        ContentValues values = new ContentValues();
        values.put("online", true);
        ContentResolver resolver = getContentResolver();
        resolver.update(Uri.withAppendedPath(CamerasTable.CONTENT_URI, mDeviceId), values, null,
                null);
        values.clear();
        values.put("online", true);
        resolver.update(Uri.withAppendedPath(DevicesTable.CONTENT_URI, mDeviceId), values, null,
                null);
    }

    /**
     * Runs on mTaskExecutor. The camera counts as online only when its status is 1. If the SDK
     * returns no device info, mIsOnline is set false first, and then the getCameraInfoList call
     * throws into the catch, so the database row is left unchanged.
     */
    @Override
    public void initData() {
        mTaskExecutor.execute(() -> {
            try {
                mDeviceInfo = EZGlobalSDK.getInstance().getDeviceInfo(mSerialNumber);
                mIsOnline.set(mDeviceInfo != null && mDeviceInfo.getStatus() == 1);
                mVideoLevel = mDeviceInfo.getCameraInfoList().get(0).getVideoLevel()
                        .getVideoLevel();
                ContentValues values = new ContentValues();
                values.put("online", mIsOnline.get());
                values.put("video_level", mVideoLevel);
                ContentResolver resolver = getContentResolver();
                // This row is keyed by mSerialNumber, unlike handlePlaySuccess, which appends
                // mDeviceId.
                Uri contentUri = Uri.withAppendedPath(CamerasTable.CONTENT_URI, mSerialNumber);
                resolver.update(contentUri, values, null, null);
            }
            catch (Exception e) { e.printStackTrace(); }
        });
    }

    @Override
    public void maybeResume() {
        if (isFinishing()) return;

        // Status 1 (starting) and 3 (playing) are skipped, so repeated calls from reconnects or
        // validation cannot start a second play.
        if (mShouldRestart.get() && mStatus != 3 && mStatus != 1) startPlaying();
    }

    @Override
    void maybeValidateUser() {
        // When validation is needed, nothing starts here. A successful check reaches
        // userValidated, which calls maybeResume again.
        if (Persistence.isValidationRequired()) {
            if (Persistence.allowBiometrics()) useBiometrics();
            else showPasswordDialog(false);
        }
        else {
            Persistence.saveBackgroundTime(Persistence.TWO_WEEKS);

            // Setting status 1 before startRealPlay makes maybeResume ignore further calls until
            // message 102 or 103 arrives.
            if (mStatus == 0 || mStatus == 4 || mStatus == 2) {
                if (mEZPlayer != null) {
                    mStatus = 1;
                    mEZPlayer.startRealPlay();
                }
            }

            // The stop icon is set even when no player exists, so the play toggle still offers a
            // way out of the connecting state.
            mPlayToggle.setImageResource(R.drawable.exo_icon_stop);
        }
    }

    @Override // View.OnClickListener
    public void onClick(View v) {
        // Every button requires a connection, including those that only change local state, such
        // as the sound toggle.
        if (!App.isConnected()) {
            StyledSnackbar.make(mPlayerView, R.string.not_connected_to_service,
                    Snackbar.LENGTH_LONG).show();
            return;
        }

        int id = v.getId();

        if (id == R.id.player_toggle) {
            // getAndSet clears the restart flag in the same step, so one tap stops a running or
            // pending stream and the next tap starts it again with a fresh attempt count.
            if (mShouldRestart.getAndSet(false)) stopPlaying();
            else {
                mAttemptCount = 0;
                mShouldRestart.set(true);
                connectToCamera();
            }
        }
        else if (id == R.id.sound_toggle) {
            mListening.set(!mListening.get());
            configureSoundToggle();
        }
        else if (id == R.id.video_level) {
            showVideoLevelDialog();
        }
        else if (id == R.id.pan_tilt) {
            // The sheet is sized to the controls area's current height each time, so it covers
            // exactly that area when expanded.
            CoordinatorLayout.LayoutParams params = new CoordinatorLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    mControlsArea.getHeight());
            params.setBehavior(mPanTiltBehavior);
            mPanTiltSheet.setLayoutParams(params);
            mPanTiltBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
        else if (id == R.id.flipImage) {
            StyledSnackbar.make(mFlipImage, R.string.flipping_image,
                    Snackbar.LENGTH_SHORT).show();
            // Flip and mirror go to the service by mDeviceId on a background thread. Beyond the
            // toast there is no feedback here on whether they worked.
            mTaskExecutor.execute(() -> CameraRequest.flipImage(mDeviceId));
        }
        else if (id == R.id.mirrorImage) {
            StyledSnackbar.make(mFlipImage, R.string.mirroring_image,
                    Snackbar.LENGTH_SHORT).show();
            mTaskExecutor.execute(() -> CameraRequest.mirrorImage(mDeviceId));
        }
        else if (id == R.id.talk_listen) {
            if (mEZPlayer == null) return;

            if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) ==
                    PackageManager.PERMISSION_GRANTED) {
                // Sound from the camera is closed before talking starts. The shared sheet callback
                // reopens it through configureSoundToggle when the talk sheet is hidden or
                // collapsed.
                mEZPlayer.closeSound();
                mEZPlayer.startVoiceTalk();
                StyledSnackbar.make(mPlayerView, R.string.start_voice_session,
                        Snackbar.LENGTH_SHORT).show();
            }
            else maybeGetMicrophonePermission(mTalkListen);
        }
        else if (id == R.id.capture) {
            if (mEZPlayer == null) return;

            // Below Android Q writing to public storage needs WRITE_EXTERNAL_STORAGE. From Q
            // onward the capture goes ahead without checking it.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q &&
                    ContextCompat.checkSelfPermission(this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                            PackageManager.PERMISSION_GRANTED) {
                maybeGetSdCardPermission(mCapture);
            }
            else {
                StyledSnackbar.make(mPlayerView, R.string.capturing_started,
                        Snackbar.LENGTH_INDEFINITE).show();
                new AsyncTask<Void, Void, Integer>(mTaskExecutor) {
                    private File mFile;

                    @Override
                    protected Integer doInBackground(Void... params) {
                        // The name is the current time formatted in the camera's time zone, so
                        // captures from one camera sort by time. The file lands in Pictures, then
                        // a folder named after the app, then one named after the camera.
                        String fileName = DateUtils.convertUtcTime(System.currentTimeMillis(),
                                mTimeZone.getID(),
                                "yyyy_MM_dd_HH_mm_ss_zzz") + ".jpg";
                        mFile = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                        mFile = new File(mFile, getString(R.string.app_name));
                        mFile = new File(mFile, mCameraName);
                        mFile.mkdirs();
                        mFile = new File(mFile, fileName);
                        return mEZPlayer.capturePicture(mFile.getPath());
                    }

                    @Override
                    protected void onPostExecute(Integer code) {
                        // capturePicture returns 0 on success, and the scan, link and view action
                        // happen only then. A null or non-zero code offers a retry that clicks the
                        // capture button again.
                        if (code != null && code == 0) {
                            MediaScannerConnection.scanFile(EzVizLivePlayerActivity.this,
                                    new String[]{mFile.getPath()}, new String[]{"image/jpeg"},
                                    null);
                            // The content URI uses the package name plus ".FILE_CONTENT" as its
                            // authority. The view intent grants read access so the chosen viewer
                            // can open the file.
                            Uri uri = FileProvider.getUriForFile(EzVizLivePlayerActivity.this,
                                    getPackageName()+".FILE_CONTENT", mFile);
                            Snackbar success = StyledSnackbar.make(mPlayerView,
                                    R.string.image_capture_success, Snackbar.LENGTH_LONG);
                            success.setAction(R.string.view_image, button -> {
                                Intent view = new Intent(Intent.ACTION_VIEW);
                                view.setDataAndType(uri, "image/jpeg");
                                view.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                Intent chooser = Intent.createChooser(view,
                                        getString(R.string.view_image));
                                startActivity(chooser);
                            });

                            success.show();
                        }
                        else {
                            Snackbar retry = StyledSnackbar.make(mPlayerView, R.string.capture_failed,
                                    Snackbar.LENGTH_INDEFINITE);
                            retry.setAction(R.string.retry, button -> mCapture.performClick());
                            retry.show();
                        }
                    }
                }.execute(true);
            }
        }
        else if (id == R.id.record) {
            if (mIsRecording.get()) {
                stopRecording();
                StyledSnackbar.make(mPlayerView, R.string.recording_stopped,
                        Snackbar.LENGTH_INDEFINITE).show();
                new AsyncTask<Void, Void, File>(mTaskExecutor) {
                    @Override
                    protected File doInBackground(Void... params) {
                        // Waits, polling every 250 ms, until the file named when recording started
                        // exists, then moves it into Movies with moveFile.
                        File localRecording = new File(mLocalFile);

                        while (!localRecording.exists()) SystemClock.sleep(250);

                        return moveFile(localRecording, Environment.DIRECTORY_MOVIES);
                    }

                    @Override
                    protected void onPostExecute(File newFile) {
                        // A missing or empty moved file counts as a failed save and offers a retry
                        // through the record button.
                        if (newFile.exists() && newFile.length() > 0) {
                            MediaScannerConnection.scanFile(EzVizLivePlayerActivity.this,
                                    new String[]{newFile.getAbsolutePath()},
                                    new String[]{"video/mp4"}, null);
                            Uri uri = FileProvider.getUriForFile(EzVizLivePlayerActivity.this,
                                    getPackageName()+".FILE_CONTENT", newFile);
                            Snackbar success =
                                    StyledSnackbar.make(mPlayerView, R.string.video_capture_success,
                                            Snackbar.LENGTH_INDEFINITE);
                            success.setAction(R.string.view_clip, button -> {
                                Intent view = new Intent(Intent.ACTION_VIEW);
                                view.setDataAndType(uri, "video/mp4");
                                view.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                Intent chooser = Intent.createChooser(view,
                                        getString(R.string.view_clip));
                                startActivity(chooser);
                            });
                            success.show();
                        }
                        else {
                            Snackbar error = StyledSnackbar.make(mPlayerView,
                                    R.string.recording_failed_to_save,
                                    Snackbar.LENGTH_INDEFINITE);
                            error.setAction(R.string.retry, button -> mRecord.performClick());
                            error.show();
                        }
                    }
                }.execute(true);
            }
            else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q &&
                    ContextCompat.checkSelfPermission(this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                            PackageManager.PERMISSION_GRANTED) {
                maybeGetSdCardPermission(mRecord);
            }
            else {
                new AsyncTask<Void, Void, Boolean>(mTaskExecutor) {
                    @Override
                    protected Boolean doInBackground(Void... params) {
                        // The recording is written first under
                        // Android/media/<package>/Movies/<camera> on external storage. The stop
                        // branch later reads this path from mLocalFile to move the finished file.
                        String fileName = DateUtils.convertUtcTime(System.currentTimeMillis(),
                                mTimeZone.getID(),
                                "yyyy_MM_dd_HH_mm_ss_zzz") + ".mp4";
                        File sdcard = Environment.getExternalStorageDirectory();
                        File dir = new File(sdcard, "Android/media/"+getPackageName());
                        dir = new File(dir, Environment.DIRECTORY_MOVIES);
                        dir = new File(dir, mCameraName);
                        dir.mkdirs();
                        File file = new File(dir, fileName);
                        mLocalFile = file.getPath();
                        return mEZPlayer.startLocalRecordWithFile(mLocalFile);
                    }

                    @Override
                    protected void onPostExecute(Boolean success) {
                        // startRecording runs only after the SDK accepted the file. Otherwise the
                        // user gets a retry that clicks the record button again.
                        if (success) startRecording();
                        else {
                            Snackbar retry = StyledSnackbar.make(mPlayerView, R.string.recording_failed,
                                    Snackbar.LENGTH_INDEFINITE);
                            retry.setAction(R.string.retry, button -> mRecord.performClick());
                            retry.show();
                        }
                    }
                }.execute(true);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The base onCreate may already have called finish, and in that case none of the setup
        // below is done.
        if (isFinishing()) return;

        BottomSheetBehavior.BottomSheetCallback callback =
                new BottomSheetBehavior.BottomSheetCallback() {
                    @Override
                    public void onStateChanged(@NonNull View view, int newState) {
                        if (mEZPlayer == null) return;

                        // Both sheets share this callback. Expanding the talk sheet opens the talk
                        // channel only for full duplex cameras, because half duplex talk is driven
                        // by holding the talk button in onTouch.
                        if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                            if (view == mTalkSheet && mTalkbackCapability ==
                                    EZConstants.EZTalkbackCapability.EZTalkbackFullDuplex) {
                                mTalkDrawable.start();
                                mEZPlayer.setVoiceTalkStatus(true);
                            }
                        }
                        else if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                            // Hidden and collapsed are treated alike: the talk animation stops on
                            // its first frame, talk is turned off and ended, and sound is
                            // restored.
                            mTalkDrawable.stop();
                            mTalkDrawable.selectDrawable(0);
                            mEZPlayer.setVoiceTalkStatus(false);
                            mEZPlayer.stopVoiceTalk();
                            configureSoundToggle();
                        }
                        else if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                            // A peek height of 0 leaves a collapsed sheet with no visible strip.
                            BottomSheetBehavior.from(view).setPeekHeight(0);
                            mTalkDrawable.stop();
                            mTalkDrawable.selectDrawable(0);
                            mEZPlayer.setVoiceTalkStatus(false);
                            mEZPlayer.stopVoiceTalk();
                            configureSoundToggle();
                        }
                    }

                    @Override
                    public void onSlide(@NonNull View view, float offset) { }
                };
        mPanTiltBehavior.addBottomSheetCallback(callback);
        mTalkBehavior.addBottomSheetCallback(callback);

        String maskIP = BaseUtil.getMaskIpAddress(this);
        // The manager takes the device's mask IP address from BaseUtil, and discovery in
        // mDiscoverTask runs through it.
        mOneStepMan = new OneStepWifiConfigurationManager(this, maskIP);

        // Assigned here because connectToCamera, startPlaying and stopPlaying all use it, so those
        // must not run before onCreate.
        mReconnectRunner = new HandledRunnable() {
            @Override
            public void run() {
                maybeResume();

                // Discovery only makes sense on the local network, so off the LAN the stream keeps
                // P2P off as set in handleNetworkChange.
                if (App.isOnLAN()) mDiscoverTask.execute(true);
            }
        };
    }

    @Override // DeviceDiscoveryListener
    public void onDeviceFound(DeviceInfo deviceInfo) {
        String serialNo = deviceInfo.getSerialNo();

        // An empty serial never matches, so discovery then only ends by its 7.5 second timeout.
        if (!TextUtils.isEmpty(mSerialNumber) && mSerialNumber.equals(serialNo)) {
            new HandledRunnable() {
                @Override
                public void run() {
                    EZGlobalSDK.enableP2P(true);
                }
            }.execute();
            // Cancelling runs onCanceled, which stops Bonjour once the camera has been found.
            mDiscoverTask.cancel(true);
        }
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        super.onLoadFinished(loader, data);

        // With a null or empty cursor the fields keep their earlier values, but the visibility and
        // sound setup below still runs on them.
        if (data != null && data.moveToFirst()) {
            int hidden = data.getInt(data.getColumnIndexOrThrow("sleep_mode"));

            // A sleep_mode of 1 closes the player straight away.
            if (hidden == 1) {
                finish();
                return;
            }

            mIsOnline.set(data.getInt(data.getColumnIndexOrThrow("online")) == 1);
            mIsMicOn.set(data.getInt(data.getColumnIndexOrThrow("microphone")) == 1);
            mSupportsPTZ.set(data.getInt(data.getColumnIndexOrThrow("supports_ptz")) == 1);
            mSupportsMirror.set(data.getInt(data.getColumnIndexOrThrow("supports_mirror")) == 1);
            mHardwareId = data.getString(data.getColumnIndexOrThrow("hardware_id"));

            switch (data.getInt(data.getColumnIndexOrThrow("talk_capability"))) {
                case 1:
                    mTalkbackCapability =
                            EZConstants.EZTalkbackCapability.EZTalkbackFullDuplex;
                    break;
                case 3:
                    mTalkbackCapability =
                            EZConstants.EZTalkbackCapability.EZTalkbackHalfDuplex;
                    break;
                default:
                    mTalkbackCapability =
                            EZConstants.EZTalkbackCapability.EZTalkbackNoSupport;
                    break;
            }

            // The map is cleared before parsing, so bad JSON leaves it empty. In that case the
            // video level dialog shows no choices and handlePlaySuccess skips its level and online
            // updates.
            sVidCapMap.clear();

            try {
                JSONArray vidCaps = new JSONArray(data.getString(data.getColumnIndexOrThrow("video_capability")));

                for (int i = 0; i < vidCaps.length(); i++) {
                    sVidCapMap.put(i, vidCaps.getInt(i));
                }
            }
            catch (JSONException e) {
                e.printStackTrace();
            }

            mVideoLevel = data.getInt(data.getColumnIndexOrThrow("video_level"));
            String[] names = getResources().getStringArray(R.array.ezviz_video_level);
            // The stored level is used directly as an index into the level names array.
            mVideoLevelBtn.setText(names[mVideoLevel]);
        }

        if (mTalkbackCapability == EZConstants.EZTalkbackCapability.EZTalkbackFullDuplex ||
            mTalkbackCapability == EZConstants.EZTalkbackCapability.EZTalkbackHalfDuplex) {
            mTalkListen.setVisibility(View.VISIBLE);
        }
        else mTalkListen.setVisibility(View.GONE);

        if (mSupportsPTZ.get()) mPanTilt.setVisibility(View.VISIBLE);
        else mPanTilt.setVisibility(View.GONE);

        if (mSupportsMirror.get()) {
            mFlipImage.setVisibility(View.VISIBLE);
            mMirrorImage.setVisibility(View.GONE);
        }
        else {
            mFlipImage.setVisibility(View.GONE);
            mMirrorImage.setVisibility(View.GONE);
        }

        configureSoundToggle();

        Toolbar toolbar = findViewById(R.id.talkbar);

        // Half duplex talk uses push-to-talk buttons.
        if (mTalkbackCapability == EZConstants.EZTalkbackCapability.EZTalkbackHalfDuplex) {
            toolbar.setSubtitle(R.string.half_duplex);
            mTalkButtonWrapper.setOnTouchListener(this);
            mTalkButton.setOnTouchListener(this);
        }
        else toolbar.setSubtitle(null);
    }

    @Override // PopupMenu.OnMenuItemClickListener
    public boolean onMenuItemClick(MenuItem item) {
        // Hiding both sheets triggers the shared sheet callback, which ends any talk session and
        // restores sound.
        if (item.getItemId() == R.id.close) {
            mPanTiltBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            mTalkBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);

            return true;
        }

        return false;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        if (isFinishing()) return;

        // A new intent can point at a different camera, so P2P and discovery are reset before the
        // data is fetched again.
        EZGlobalSDK.enableP2P(false);
        mDiscoverTask.cancel(true);
        mDiscoverTask.reset();

        if (App.isConnected()) initData();

        // Restarting loader 0 reruns the query, and onLoadFinished reapplies the row's settings.
        LoaderManager.getInstance(this).restartLoader(0, null, this);
    }

    @Override
    protected void onStop() {
        mDiscoverTask.cancel(true);
        sHandler.removeCallbacks(mRetryRunner);

        // Nulling the player makes the flow poller and the other null checks stop using it.
        // handleNetworkChange creates a fresh one through setupPlayer.
        if (mEZPlayer != null) {
            mEZPlayer.release();
            mEZPlayer = null;
        }

        EZGlobalSDK.enableP2P(false);

        super.onStop();
    }

    @Override // View.OnTouchListener
    public boolean onTouch(View view, final MotionEvent event) {
        // Vibration stops on every release, even when the touch is rejected below for lack of a
        // connection.
        if (event.getAction() == MotionEvent.ACTION_UP) vibeOff();

        if (!App.isConnected()) {
            StyledSnackbar.make(mPlayerView, R.string.not_connected_to_service,
                    Snackbar.LENGTH_LONG).show();
            return super.onTouchEvent(event);
        }

        int id = view.getId();

        if (id == R.id.pan_up) {
            // Press starts a move and release stops it. Other actions are consumed without sending
            // anything.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                vibeOn();
                mPtzControls.setBackgroundResource(R.drawable.ptz_up);
                sendPan(EZConstants.EZPTZCommand.EZPTZCommandUp,
                        EZConstants.EZPTZAction.EZPTZActionSTART);
            }
            else if (event.getAction() == MotionEvent.ACTION_UP) {
                mPtzControls.setBackgroundResource(R.drawable.ptz_normal);
                sendPan(EZConstants.EZPTZCommand.EZPTZCommandUp,
                        EZConstants.EZPTZAction.EZPTZActionSTOP);
            }

            return true;
        }

        if (id == R.id.pan_left) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                vibeOn();
                mPtzControls.setBackgroundResource(R.drawable.ptz_left);
                sendPan(EZConstants.EZPTZCommand.EZPTZCommandLeft,
                        EZConstants.EZPTZAction.EZPTZActionSTART);
            }
            else if (event.getAction() == MotionEvent.ACTION_UP) {
                mPtzControls.setBackgroundResource(R.drawable.ptz_normal);
                sendPan(EZConstants.EZPTZCommand.EZPTZCommandLeft,
                        EZConstants.EZPTZAction.EZPTZActionSTOP);
            }

            return true;
        }

        if (id == R.id.pan_right) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                vibeOn();
                mPtzControls.setBackgroundResource(R.drawable.ptz_right);
                sendPan(EZConstants.EZPTZCommand.EZPTZCommandRight,
                        EZConstants.EZPTZAction.EZPTZActionSTART);
            }
            else if (event.getAction() == MotionEvent.ACTION_UP) {
                mPtzControls.setBackgroundResource(R.drawable.ptz_normal);
                sendPan(EZConstants.EZPTZCommand.EZPTZCommandRight,
                        EZConstants.EZPTZAction.EZPTZActionSTOP);
            }

            return true;
        }

        if (id == R.id.pan_down) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                vibeOn();
                mPtzControls.setBackgroundResource(R.drawable.ptz_down);
                sendPan(EZConstants.EZPTZCommand.EZPTZCommandDown,
                        EZConstants.EZPTZAction.EZPTZActionSTART);
            }
            else if (event.getAction() == MotionEvent.ACTION_UP) {
                mPtzControls.setBackgroundResource(R.drawable.ptz_normal);
                sendPan(EZConstants.EZPTZCommand.EZPTZCommandDown,
                        EZConstants.EZPTZAction.EZPTZActionSTOP);
            }

            return true;
        }

        if (id != R.id.talk_btn && id != R.id.talk_btn_wrapper) {
            return super.onTouchEvent(event);
        }

        // Touches on the talk button are consumed even without a player, so they never reach the
        // default handling.
        if (mEZPlayer == null) return true;

        // Push to talk: voice is on only while the button is held, and the animation returns to
        // its first frame on release.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mTalkDrawable.start();
            mEZPlayer.setVoiceTalkStatus(true);
        }
        else if (event.getAction() == MotionEvent.ACTION_UP) {
            mTalkDrawable.stop();
            mTalkDrawable.selectDrawable(0);
            mEZPlayer.setVoiceTalkStatus(false);
        }

        return true;
    }

    private void sendPan(final EZConstants.EZPTZCommand command,
                         final EZConstants.EZPTZAction action) {
        // Runs on mTaskExecutor, and any exception from the SDK call is printed and dropped.
        mTaskExecutor.execute(() -> {
            try {
                EZGlobalSDK.getInstance().controlPTZ(mSerialNumber, 1,
                        command, action, 1);
            }
            catch (Exception e) { e.printStackTrace(); }
        });
    }

    private void setVideoLevel() {
        new AsyncTask<Void, Void, Boolean>(mTaskExecutor) {
            @Override
            protected Boolean doInBackground(Void... params) {
                // The result stays false when the SDK call throws, so a failure and an exception
                // are handled the same way.
                boolean success = false;

                try {
                    success = EZGlobalSDK.getInstance().setVideoLevel(mSerialNumber,
                            1, mVideoLevel);
                }
                catch (Exception e) {
                    e.printStackTrace();
                }

                if (success) {
                    ContentValues values = new ContentValues();
                    values.put("video_level", mVideoLevel);
                    // The new level is stored only after the camera accepted it, in every cameras
                    // row with this serial number.
                    getContentResolver().update(CamerasTable.CONTENT_URI, values,
                            "serial_number = ?", new String[]{mSerialNumber});
                }

                return success;
            }

            @Override
            protected void onPostExecute(Boolean success) {
                // On failure, reloading the row restores the stored level into mVideoLevel and the
                // level button label.
                if (!success) {
                    LoaderManager.getInstance(EzVizLivePlayerActivity.this).
                            restartLoader(0, null, EzVizLivePlayerActivity.this);
                }
            }
        }.execute(true);
    }

    @Override
    public void setupPlayer() {
        // Wait for EZGlobalSDK to be ready, then create the EZPlayer.
        int i;

        // Checks up to 8 times, at 0, 250, 500 and so on up to 1750, sleeping 250 ms between
        // checks, so it waits about 2 seconds at most. The player loop below uses the same limit.
        for (i = 0; i < 2000; i += 250) {
            if (EZGlobalSDK.getInstance() != null) break;

            SystemClock.sleep(250);
        }

        // Give up if the SDK never became ready.
        if (EZGlobalSDK.getInstance() == null) return;

        for (i = 0; i < 2000; i += 250) {
            mEZPlayer = EZGlobalSDK.getInstance().createPlayer(mSerialNumber, 1);
            if (mEZPlayer != null) break;

            SystemClock.sleep(250);
        }

        // At this point we may or may not be able to get a player handle.
        if (mEZPlayer == null) return;

        // Handler(this) binds to the calling thread's looper and routes the player's messages to
        // handleMessage.
        mEZPlayer.setHandler(new Handler(this));
        mEZPlayer.setSurfaceHold(mSurfaceHolder);
        // Registering the callback lets surfaceCreated and surfaceDestroyed reattach and detach
        // the surface when it is recreated.
        mSurfaceHolder.addCallback(this);
        // Calling stopPlaying puts a new player in status 2, so maybeResume and maybeValidateUser
        // will start it.
        stopPlaying();
        mEZPlayer.setPlayVerifyCode(mKeyCode);
    }

    private void showVideoLevelDialog() {
        String[] names = getResources().getStringArray(R.array.ezviz_video_level);
        // Items follow the map's keys in order, so position i in the dialog shows the name of
        // level sVidCapMap.get(i).
        CharSequence[] items = new CharSequence[sVidCapMap.size()];

        // Add user friendly names to array.
        for (int i = 0; i < sVidCapMap.size(); i++) {
            items[i] = names[sVidCapMap.get(i)];
        }

        // It stays -1 when the current level is not among the capabilities, and then no choice is
        // marked. For example, with {0:3, 1:2} and level 2, the items are names[3] and names[2],
        // and position 1 is checked.
        int checked = -1;

        // Check current video level.
        for (Map.Entry<Integer, Integer> entry : sVidCapMap.entrySet()) {
            if (entry.getValue() == mVideoLevel) {
                checked = entry.getKey();
                break;
            }
        }

        // Create dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Back and outside taps cannot close the dialog, so it closes only through OK or Cancel,
        // and each path then calls setupUI through the dismiss listener.
        builder.setCancelable(false);
        builder.setTitle(R.string.dialog_select_video_level_title);
        builder.setSingleChoiceItems(items, checked,
                (dialog, which) -> mVideoLevel = sVidCapMap.get(which));
        builder.setNegativeButton(android.R.string.cancel,
                (dialog, which) -> LoaderManager.getInstance(this).
                        restartLoader(0, null, this));
        builder.setPositiveButton(android.R.string.ok, (dialog, which) -> setVideoLevel());
        builder.setOnCancelListener(dialog -> setupUI());
        builder.setOnDismissListener(dialog -> setupUI());
        mAlert = builder.create();
        mAlert.setOnShowListener(dialog -> Branding.getInstance().applyBranding(mAlert));
        mAlert.show();
    }

    @Override
    public void startPlaying() {
        // Without internet no retry is scheduled. Recovery then relies on handleNetworkChange or a
        // user tap.
        if (!App.isConnected()) {
            StyledSnackbar.make(mPlayerView, R.string.not_connected_to_service,
                    Snackbar.LENGTH_LONG).show();
            return;
        }

        RemoteLogger.getInstance().log(TAG, "Attempting to start live view on " + mSerialNumber);

        // When the camera is not marked online, each call counts one attempt and schedules
        // mRetryRunner 10 seconds later. It also cancels mReconnectRunner so two reconnect paths
        // do not run at once.
        if (!mIsOnline.get()) {
            mReconnectRunner.cancel();
            mAttemptCount++;
            RemoteLogger.getInstance().log(TAG, "Scheduling retry " + mAttemptCount);
            sHandler.postDelayed(mRetryRunner, 10000);
        }
        else maybeValidateUser();
    }

    @Override
    public void stopPlaying() {
        mReconnectRunner.cancel();
        stopRecording();
        mPlayerStatus.setVisibility(View.GONE);
        // Only a starting or playing stream is stopped in the SDK. An idle or already stopped one
        // just gets its UI reset.
        if (mStatus == 1 || mStatus == 3) {
            if (mEZPlayer != null) mEZPlayer.stopRealPlay();
        }
        mStatus = 2;
        // Toggle correct sound button.
        configureSoundToggle();
        mPlayToggle.setImageResource(R.drawable.exo_icon_play);
        mPanTilt.setEnabled(false);
        mFlipImage.setEnabled(false);
        mMirrorImage.setEnabled(false);
        mTalkListen.setEnabled(false);
        mCapture.setEnabled(false);
        mRecord.setEnabled(false);
        // Hiding the sheets fires the shared sheet callback, which ends any talk session that was
        // open.
        mPanTiltBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        mTalkBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        mFlowRunner.cancel();
        mFlowRate.setText("0.00 kb/s");
    }

    @Override
    public void stopRecording() {
        // With no player only the base class part runs.
        if (mEZPlayer != null) mEZPlayer.stopLocalRecord();

        super.stopRecording();
    }

    @Override // SurfaceHolder.Callback
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
        // Do nothing.
    }

    @Override // SurfaceHolder.Callback
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        // A recreated surface, for example after the activity returns to the foreground, is
        // attached to the existing player.
        if (mEZPlayer != null) mEZPlayer.setSurfaceHold(surfaceHolder);
    }

    @Override // SurfaceHolder.Callback
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        // Detaching on destroy keeps the player from holding a surface that no longer exists.
        if(mEZPlayer != null) mEZPlayer.setSurfaceHold(null);
    }

    @Override
    void userValidated() {
        super.userValidated();

        // After a successful check this leads back through startPlaying into maybeValidateUser to
        // start the stream, if it is still idle or stopped.
        maybeResume();
    }

    /**
     * Lost devices and discovery errors are ignored, and discovery ends by cancellation or its
     * timeout.
     */
    @Override // DeviceDiscoveryListener
    public void onDeviceLost(DeviceInfo deviceInfo) { }

    @Override // DeviceDiscoveryListener
    public void onError(String s, int i) { }
}

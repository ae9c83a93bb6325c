/*
 * Runs live viewing and control of a P2P camera through JswP2PCamera, with state and views
 * inherited from BaseLivePlayerActivity. The loader cursor supplies the camera's settings, and
 * clicks and touches are turned into camera commands. The camera's answers come back through
 * mListener, which updates the shared flags (mIsOnline, mIsFlipped, mIsMirrored, mVideoLevel) and
 * then the views. mRetryRunner works as a watchdog: startPlaying arms it, a live-view callback for
 * this serial cancels it, and offline reports count attempts until it gives up. Snapshots and held
 * pan/tilt presses run on mTaskExecutor, paired with flags that the UI thread sets and clears.
 */
package com.telvilix.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.snackbar.Snackbar;
import com.norromex.module.JswCameraFactory;
import com.norromex.module.JswP2PCamera;
import com.telvilix.App;
import com.telvilix.R;
import com.telvilix.branding.Branding;
import com.telvilix.listeners.JswResponseListener;
import com.telvilix.listeners.SimpleJswResponseListener;
import com.telvilix.util.AsyncTask;
import com.telvilix.util.DateUtils;
import com.telvilix.util.HandledRunnable;
import com.telvilix.util.RemoteLogger;
import com.telvilix.widgets.StyledSnackbar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class JSWLivePlayerActivity
    extends BaseLivePlayerActivity
{
    private static final String TAG = "JSWLivePlayerActivity";

    /**
     * Counts offline reports since the last success. It rises only in onP2PDeviceStatus and
     * returns to 0 when live view reports in or the user presses play; mRetryRunner gives up once
     * it reaches 5.
     */
    private int mAttemptCount;

    /**
     * Mirror the camera's current vertical flip and horizontal mirror. The type 3 video parameters
     * response overwrites both, and the flip and mirror buttons read them to choose the next
     * orientation to send.
     */
    private final AtomicBoolean mIsFlipped = new AtomicBoolean();
    private final AtomicBoolean mIsMirrored = new AtomicBoolean();
    /**
     * Set while a pan/tilt direction is held. The sendPan loop keeps sending moves while this is
     * true, and every ACTION_UP clears it to stop the loop.
     */
    private final AtomicBoolean mPTControl = new AtomicBoolean();
    /**
     * Set just before getSnapShot and consumed by the type 29 response, so each request saves at
     * most one image and snapshot data nobody asked for is ignored.
     */
    private final AtomicBoolean mSnapshot = new AtomicBoolean();

    /**
     * Each time this fires, it either runs one reconnect pass or gives up. Below five counted
     * offline reports it calls handleNetworkChange; otherwise it cancels itself, stops playback,
     * clears mShouldRestart and shows the offline text.
     */
    private final HandledRunnable mRetryRunner = new HandledRunnable()
    {
        @Override
        public void run()
        {
            if (mAttemptCount < 5)
            {
                handleNetworkChange();
            }
            else
            {
                // Clearing mShouldRestart here stops later maybeResume calls from restarting
                // playback until the user presses play again.
                cancel();
                RemoteLogger.getInstance().log(TAG, "Giving up.");
                stopPlaying();
                mShouldRestart.set(false);
                mPlayerStatus.setText(R.string.camera_offline);
                mPlayerStatus.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * Receives camera callbacks for this activity. It is added in setupPlayer and startPlaying and
     * removed in onDestroy. Views are touched only through runOnUiThread or mPlayerView.post.
     */
    private final SimpleJswResponseListener mListener = new SimpleJswResponseListener ()
    {
        @Override
        public void onP2PDeviceIOCommand(String deviceId, int type, String json, Object obj)
        {
            // Responses with no payload, unparseable JSON (object stays null) or an empty object
            // such as {} are dropped without marking the camera online.
            if (TextUtils.isEmpty(json))
            {
                return;
            }

            JSONObject object = null;

            try
            {
                object = new JSONObject(json);
            }
            catch (Exception ignored) { }

            if (object == null || !object.keys().hasNext())
            {
                return;
            }

            // Any non-empty JSON response from the camera counts as proof that it is reachable.
            mIsOnline.set(true);

            switch (type)
            {
                // Video parameters response
                case 3:
                    RemoteLogger.getInstance().log(TAG, deviceId + ": " + object);
                    // mVideoLevel is later used as an index into R.array.jsw_video_level, so the
                    // quality's int value must fall inside that array's range.
                    JswP2PCamera.VideoQuality vq = JswP2PCamera.VideoQuality.getQualityFromValue(object.optString("video_quality"));
                    mVideoLevel = vq.getIntValue();

                    // Maps the reported orientation onto the two flags. For example,
                    // FLIP_VERTICALLY gives flipped=true, mirrored=false. NORMAL and any unmatched
                    // value clear both.
                    JswP2PCamera.VideoOrientation vo =
                        JswP2PCamera.VideoOrientation.getOrientationFromValue(object.optString("video_flip"));
                    switch (vo)
                    {
                        case FLIP_BOTH:
                            mIsFlipped.set(true);
                            mIsMirrored.set(true);
                            break;
                        case FLIP_HORIZONTALLY:
                            mIsFlipped.set(false);
                            mIsMirrored.set(true);
                            break;
                        case FLIP_VERTICALLY:
                            mIsFlipped.set(true);
                            mIsMirrored.set(false);
                            break;
                        case NORMAL:
                        default:
                            mIsFlipped.set(false);
                            mIsMirrored.set(false);
                            break;
                    }
                    // Controls are re-enabled only after the camera has reported its parameters,
                    // because the flip, mirror and level buttons rely on the values just stored.
                    runOnUiThread(() ->
                    {
                        mFlowRate.setText(vq.getRateString());
                        String[] sl = getResources().getStringArray(R.array.jsw_video_level);
                        mVideoLevelBtn.setText(sl[mVideoLevel]);
                        mVideoLevelBtn.setEnabled(true);
                        mMirrorImage.setEnabled(true);
                        mFlipImage.setEnabled(true);
                    });
                    break;
                case 5:
                case 57:
                    RemoteLogger.getInstance().log(TAG, deviceId + ": " + object);
                    break;
                // Snapshot data
                case 29:
                    // getAndSet(false) consumes the pending request atomically, so one getSnapShot
                    // call leads to at most one saveImage.
                    if (mSnapshot.getAndSet(false) && obj != null)
                    {
                        byte[] bytes = (byte[]) obj;
                        Bitmap image = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                        saveImage(image);
                    }
                    break;
            }
        }

        @Override
        public void onP2PDeviceLiveView(String deviceId, boolean liveView)
        {
            if (liveView)
            {
                RemoteLogger.getInstance().log(TAG, "Live view started on " + deviceId);
            }
            else
            {
                RemoteLogger.getInstance().log(TAG, "Live view stopped on " + deviceId);
            }

            // Callbacks for other serial numbers are only logged. For this camera, the event
            // proves the stream path works, so the watchdog is cancelled and the retry count
            // reset.
            if (deviceId.equalsIgnoreCase(mSerialNumber))
            {
                mIsOnline.set(true);
                mRetryRunner.cancel();
                mAttemptCount = 0;
                // Runs on the UI thread. The sound state returns to the stored microphone setting,
                // and configureSoundToggle then turns device audio on or off to match.
                mPlayerView.post(() ->
                {
                    mPlayerStatus.setVisibility(View.GONE);
                    mPanTilt.setEnabled(true);
                    mTalkListen.setEnabled(true);
                    mCapture.setEnabled(true);
                    mRecord.setEnabled(true);
                    mListening.set(mIsMicOn.get());
                    configureSoundToggle();
                });
            }
        }

        @Override
        public void onP2PDeviceStatus(String deviceId, int status)
        {
            // 5009: camera online, 5100: camera offline
            if (status == 5009)
            {
                // maybeResume restarts playback only if mShouldRestart is still set, so an online
                // report never starts a stream the user stopped.
                mIsOnline.set(true);
                mPlayerView.post(() -> maybeResume());
            }
            else if (status == 5100)
            {
                RemoteLogger.getInstance().log(TAG, "Camera offline.");
                mIsOnline.set(false);
                // Each offline report counts one attempt and re-arms mRetryRunner with
                // executeSingular(10_000). On the fifth report the next run gives up.
                mAttemptCount++;
                RemoteLogger.getInstance().log(TAG, "Scheduling retry " + mAttemptCount);
                mRetryRunner.executeSingular(10_000);
            }
        }
    };

    @Override
    protected void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        if (isFinishing())
        {
            return;
        }

        // One callback is shared by the pan/tilt and talk sheets. Closing either sheet ends any
        // intercom session and restores listening from the microphone setting.
        BottomSheetBehavior.BottomSheetCallback cb = new BottomSheetBehavior.BottomSheetCallback()
        {
            @Override
            public void onSlide(@NonNull View view, float v) { }

            @Override
            public void onStateChanged(@NonNull View view, int state)
            {
                JswP2PCamera camera = JswCameraFactory.getInstance().getJswCamera(mSerialNumber);

                if (state == BottomSheetBehavior.STATE_COLLAPSED)
                {
                    // A peek height of 0 makes the collapsed sheet show nothing, so collapsing
                    // acts like closing.
                    BottomSheetBehavior.from(view).setPeekHeight(0);
                    mTalkDrawable.stop();
                    mTalkDrawable.selectDrawable(0);
                    camera.stopInterCom(0);
                    mListening.set(mIsMicOn.get());
                    configureSoundToggle();
                }
                else if (state == BottomSheetBehavior.STATE_HIDDEN)
                {
                    mTalkDrawable.stop();
                    mTalkDrawable.selectDrawable(0);
                    camera.stopInterCom(0);
                    mListening.set(mIsMicOn.get());
                    configureSoundToggle();
                }
            }
        };

        // The callbacks must be attached before either sheet changes state, or closing a sheet
        // would leave intercom running.
        mPanTiltBehavior.addBottomSheetCallback(cb);
        mTalkBehavior.addBottomSheetCallback(cb);
        mCalibrate.setVisibility(View.VISIBLE);
        mGoHome.setVisibility(View.VISIBLE);
        mSetHome.setVisibility(View.VISIBLE);
        Toolbar tb = findViewById(R.id.talkbar);
        tb.setSubtitle(R.string.half_duplex);
        // Both the talk button and its wrapper route to onTouch, so press and release over either
        // one start and stop intercom.
        mTalkButtonWrapper.setOnTouchListener(this);
        mTalkButton.setOnTouchListener(this);
        mRecord.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        if (TextUtils.isEmpty(mSerialNumber))
        {
            return;
        }

        // Only this activity's listener is removed; the shared JswResponseListener instance stays
        // registered with the camera.
        JswP2PCamera camera = JswCameraFactory.getInstance().getJswCamera(mSerialNumber);
        camera.removeCameraListener(mListener);
    }

    /**
     * Reads the first row of the camera cursor into the shared flags and shows or hides controls
     * by hardware id prefix. A null or empty cursor changes nothing here.
     */
    @Override
    public void onLoadFinished(@NonNull final Loader<Cursor> loader, @Nullable final Cursor cursor)
    {
        super.onLoadFinished(loader, cursor);

        if (cursor != null && cursor.moveToFirst())
        {
            // getColumnIndexOrThrow throws IllegalArgumentException if a listed column is missing
            // from the projection.
            int sleepMode = cursor.getInt(cursor.getColumnIndexOrThrow("sleep_mode"));

            // A camera in sleep mode (sleep_mode == 1) cannot be viewed, so the activity closes
            // before any other field is read.
            if (sleepMode == 1)
            {
                finish();
                return;
            }

            mIsOnline.set(cursor.getInt(cursor.getColumnIndexOrThrow("online")) == 1);
            mIsMicOn.set(cursor.getInt(cursor.getColumnIndexOrThrow("microphone")) == 1);
            mSupportsPTZ.set(cursor.getInt(cursor.getColumnIndexOrThrow("supports_ptz")) == 1);
            mHardwareId = cursor.getString(cursor.getColumnIndexOrThrow("hardware_id"));

            // Talk is hidden for ids starting with CAM-OD-JS1, and pan/tilt is shown only for ids
            // starting with CAM-360-JS1. Any other id keeps talk and hides pan/tilt.
            if (mHardwareId.startsWith("CAM-OD-JS1"))
            {
                mTalkListen.setVisibility(View.GONE);
            }
            else
            {
                mTalkListen.setVisibility(View.VISIBLE);
            }

            if (mHardwareId.startsWith("CAM-360-JS1"))
            {
                mPanTilt.setVisibility(View.VISIBLE);
            }
            else
            {
                mPanTilt.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public boolean onMenuItemClick(@NonNull final MenuItem menuItem)
    {
        if (menuItem.getItemId() == R.id.close)
        {
            mPanTiltBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            mTalkBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            return true;
        }

        return false;
    }

    /**
     * Sends button presses to camera commands or sheets. With no service connection, it shows a
     * snackbar and does nothing else, whichever button was pressed.
     */
    @Override
    public void onClick(@NonNull final View view)
    {
        JswP2PCamera camera = JswCameraFactory.getInstance().getJswCamera(mSerialNumber);

        if (!App.isConnected())
        {
            StyledSnackbar.make(mPlayerView, R.string.not_connected_to_service, Snackbar.LENGTH_LONG).show();
            return;
        }

        CoordinatorLayout.LayoutParams params;

        int id = view.getId();

        if (id == R.id.player_toggle)
        {
            // getAndSet both tests and clears the restart flag. A playing session (flag true) is
            // stopped; otherwise the flag is set and playback begins.
            if (mShouldRestart.getAndSet(false))
            {
                stopPlaying();
            }
            else
            {
                // A manual start resets the attempt budget, so mRetryRunner again allows five
                // counted offline reports.
                mAttemptCount = 0;
                mShouldRestart.set(true);

                // Uses the existing login when there is one; otherwise it connects first, and
                // playback starts later when the online status arrives (5009 leads to
                // maybeResume).
                if (camera.isLoggedIn())
                {
                    startPlaying();
                }
                else
                {
                    connectToCamera();
                }
            }
        }
        else if (id == R.id.sound_toggle)
        {
            mListening.set(!mListening.get());
            configureSoundToggle();
        }
        else if (id == R.id.video_level)
        {
            showVideoLevelDialog();
        }
        else if (id == R.id.pan_tilt)
        {
            // The sheet is sized to the controls area's current height before expanding, so it
            // covers exactly that region.
            params = new CoordinatorLayout.LayoutParams(CoordinatorLayout.LayoutParams.MATCH_PARENT, mControlsArea.getHeight());
            params.setBehavior(mPanTiltBehavior);
            mPanTiltSheet.setLayoutParams(params);
            mPanTiltBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
        else if (id == R.id.calibrate)
        {
            camera.calibratePanTilt();
        }
        else if (id == R.id.set_home)
        {
            camera.setHomePosition();
        }
        else if (id == R.id.go_home)
        {
            camera.gotoHomePosition();
        }
        else if (id == R.id.flipImage)
        {
            // Both orientation buttons stay disabled until the next type 3 response re-enables
            // them, which stops a second change from being sent before the camera confirms the
            // first.
            mFlipImage.setEnabled(false);
            mMirrorImage.setEnabled(false);
            StyledSnackbar.make(mFlipImage, R.string.flipping_image, Snackbar.LENGTH_SHORT).show();

            if (camera.isLoggedIn())
            {
                // Inverts the vertical flip while keeping the mirror. For example, mirrored=true
                // and flipped=false sends FLIP_BOTH, and mirrored=false and flipped=true sends
                // NORMAL. The type 3 response later sets both flags from what the camera reports.
                if (mIsMirrored.get())
                {
                    if (mIsFlipped.get())
                    {
                        mIsFlipped.set(false);
                        camera.setVideoOrientation(JswP2PCamera.VideoOrientation.FLIP_HORIZONTALLY);
                    }
                    else
                    {
                        camera.setVideoOrientation(JswP2PCamera.VideoOrientation.FLIP_BOTH);
                    }
                }
                else
                {
                    if (mIsFlipped.get())
                    {
                        mIsFlipped.set(false);
                        camera.setVideoOrientation(JswP2PCamera.VideoOrientation.NORMAL);
                    }
                    else
                    {
                        mIsFlipped.set(true);
                        camera.setVideoOrientation(JswP2PCamera.VideoOrientation.FLIP_VERTICALLY);
                    }
                }
            }
        }
        else if (id == R.id.mirrorImage)
        {
            mFlipImage.setEnabled(false);
            mMirrorImage.setEnabled(false);
            StyledSnackbar.make(mFlipImage, R.string.mirroring_image, Snackbar.LENGTH_SHORT).show();

            if (camera.isLoggedIn())
            {
                // Inverts the horizontal mirror while keeping the flip. For example, flipped=false
                // and mirrored=false sends FLIP_HORIZONTALLY, and flipped=true and mirrored=true
                // sends FLIP_VERTICALLY.
                if (mIsFlipped.get())
                {
                    if (mIsMirrored.get())
                    {
                        mIsMirrored.set(false);
                        camera.setVideoOrientation(JswP2PCamera.VideoOrientation.FLIP_VERTICALLY);
                    }
                    else
                    {
                        camera.setVideoOrientation(JswP2PCamera.VideoOrientation.FLIP_BOTH);
                    }
                }
                else
                {
                    if (mIsMirrored.get())
                    {
                        mIsMirrored.set(false);
                        camera.setVideoOrientation(JswP2PCamera.VideoOrientation.NORMAL);
                    }
                    else
                    {
                        mIsMirrored.set(true);
                        camera.setVideoOrientation(JswP2PCamera.VideoOrientation.FLIP_HORIZONTALLY);
                    }
                }
            }
        }
        else if (id == R.id.capture)
        {
            // Before Android Q (API 29), writing to public Pictures needs WRITE_EXTERNAL_STORAGE.
            // From Q on, this check is skipped.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
            {
                maybeGetSdCardPermission(mCapture);
            }
            else
            {
                // The flag must be set before the request so that the type 29 response finds it
                // when it arrives.
                mSnapshot.set(true);
                camera.getSnapShot();
            }
        }
        else if (id == R.id.talk_listen)
        {
            // Talk needs RECORD_AUDIO. Without it, the permission request runs instead and the
            // sheet stays closed.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED)
            {
                params = new CoordinatorLayout.LayoutParams(CoordinatorLayout.LayoutParams.MATCH_PARENT, mControlsArea.getHeight());
                params.setBehavior(mTalkBehavior);
                mTalkSheet.setLayoutParams(params);
                mTalkBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                // Communication mode routes audio for two-way voice while the talk sheet is open.
                mAudioMan.setMode(AudioManager.MODE_IN_COMMUNICATION);
            }
            else
            {
                maybeGetMicrophonePermission(mTalkListen);
            }
        }
    }

    /**
     * Handles press and release on the pan/tilt arrows and the talk button. Handled views return
     * true so the ACTION_UP that ends each press is delivered.
     */
    @Override
    public boolean onTouch(final View view, @NonNull final MotionEvent event)
    {
        // Vibration is turned off on any release, before the connectivity check, so haptics never
        // keep running while disconnected.
        if (event.getAction() == MotionEvent.ACTION_UP)
        {
            vibeOff();
        }

        if (!App.isConnected())
        {
            StyledSnackbar.make(mPlayerView, R.string.not_connected_to_service, Snackbar.LENGTH_LONG).show();
            return super.onTouchEvent(event);
        }

        JswP2PCamera camera;

        int id = view.getId();

        if (id == R.id.pan_up)
        {
            if (event.getAction() == MotionEvent.ACTION_DOWN)
            {
                vibeOn();
                mPtzControls.setBackgroundResource(R.drawable.ptz_up);
                // Only UP sets the hold flag here; for every direction, sendPan sets it again
                // inside its task before looping.
                mPTControl.set(true);
                sendPan(JswP2PCamera.PanTiltDirection.UP);
            }
            else if (event.getAction() == MotionEvent.ACTION_UP)
            {
                mPtzControls.setBackgroundResource(R.drawable.ptz_normal);
                mPTControl.set(false);
            }
            // Returning true on ACTION_DOWN is what keeps the view receiving this gesture's
            // ACTION_UP, which stops the pan loop.
            return true;
        }
        else if (id == R.id.pan_left)
        {
            if (event.getAction() == MotionEvent.ACTION_DOWN)
            {
                vibeOn();
                mPtzControls.setBackgroundResource(R.drawable.ptz_left);
                sendPan(JswP2PCamera.PanTiltDirection.LEFT);
            }
            else if (event.getAction() == MotionEvent.ACTION_UP)
            {
                mPtzControls.setBackgroundResource(R.drawable.ptz_normal);
                mPTControl.set(false);
            }
            return true;
        }
        else if (id == R.id.pan_right)
        {
            if (event.getAction() == MotionEvent.ACTION_DOWN)
            {
                vibeOn();
                mPtzControls.setBackgroundResource(R.drawable.ptz_right);
                sendPan(JswP2PCamera.PanTiltDirection.RIGHT);
            }
            else if (event.getAction() == MotionEvent.ACTION_UP)
            {
                mPtzControls.setBackgroundResource(R.drawable.ptz_normal);
                mPTControl.set(false);
            }
            return true;
        }
        else if (id == R.id.pan_down)
        {
            if (event.getAction() == MotionEvent.ACTION_DOWN)
            {
                vibeOn();
                mPtzControls.setBackgroundResource(R.drawable.ptz_down);
                sendPan(JswP2PCamera.PanTiltDirection.DOWN);
            }
            else if (event.getAction() == MotionEvent.ACTION_UP)
            {
                mPtzControls.setBackgroundResource(R.drawable.ptz_normal);
                mPTControl.set(false);
            }
            return true;
        }
        else if (id == R.id.talk_btn || id == R.id.talk_btn_wrapper)
        {
            // Press-to-talk: holding down starts intercom channel 0 with the talk animation, and
            // releasing stops both and shows the first animation frame again.
            camera = JswCameraFactory.getInstance().getJswCamera(mSerialNumber);
            if (event.getAction() == MotionEvent.ACTION_DOWN)
            {
                mTalkDrawable.start();
                camera.startInterCom(0);
            }
            else if (event.getAction() == MotionEvent.ACTION_UP)
            {
                mTalkDrawable.stop();
                mTalkDrawable.selectDrawable(0);
                camera.stopInterCom(0);
            }
            return true;
        }

        return super.onTouchEvent(event);
    }

    @Override
    protected void onNewIntent(final Intent intent)
    {
        super.onNewIntent(intent);

        if (isFinishing())
        {
            return;
        }

        // Reloads the camera row for the new intent, which runs onLoadFinished again and so
        // reapplies sleep mode, flags and control visibility.
        LoaderManager.getInstance(this).restartLoader(0, null, this);
    }

    @Override
    protected void onStop()
    {
        // Live view and recording stop before the activity leaves the screen.
        stopPlaying();
        super.onStop();
    }

    /**
     * Starts a login to the camera with mKeyCode. The connecting status is shown only if the user
     * wants playback. Without a network connection, it only logs.
     */
    private void connectToCamera()
    {
        JswP2PCamera camera = JswCameraFactory.getInstance().getJswCamera(mSerialNumber);

        if (mShouldRestart.get())
        {
            mPlayerStatus.setText(R.string.connecting);
            mPlayerStatus.setVisibility(View.VISIBLE);
            mPlayToggle.setImageResource(R.drawable.exo_icon_stop);
        }

        if (App.isConnected())
        {
            RemoteLogger.getInstance().log(TAG, "Connecting to camera.");
            camera.connect(mKeyCode);
        }
        else
        {
            RemoteLogger.getInstance().log(TAG, "No internet connection.");
        }
    }

    /**
     * Keeps the sound button and device audio matched to live view state, the microphone setting
     * and mListening. It returns early with no serial number.
     */
    private void configureSoundToggle()
    {
        if (TextUtils.isEmpty(mSerialNumber))
        {
            return;
        }

        JswP2PCamera camera = JswCameraFactory.getInstance().getJswCamera(mSerialNumber);

        // Outside live view, the button is shown muted and disabled, and no audio command is sent.
        if (!camera.isInLiveView())
        {
            mSoundToggle.setImageResource(R.drawable.volume_off);
            mSoundToggle.setEnabled(false);
            return;
        }
        else
        {
            // In live view, the button is usable only if the camera's microphone is on.
            mSoundToggle.setEnabled(mIsMicOn.get() && camera.isInLiveView());
        }

        if (camera.isInLiveView())
        {
            // Audio plays only when both the user's listening choice and the microphone setting
            // are true. For example, a muted mic turns audio off even if mListening is true.
            if (mListening.get() && mIsMicOn.get())
            {
                mSoundToggle.setImageResource(R.drawable.volume_high);
                camera.setAudioEnable(true, 0);
            }
            else
            {
                mSoundToggle.setImageResource(R.drawable.volume_off);
                camera.setAudioEnable(false, 0);
            }
        }
    }

    @Override
    public void initData() {}

    /**
     * Registers the shared response listener and this activity's listener with the camera for this
     * serial.
     */
    @Override
    public void setupPlayer()
    {
        JswP2PCamera camera = JswCameraFactory.getInstance().getJswCamera(mSerialNumber);
        camera.addCameraListener(JswResponseListener.getInstance());
        camera.addCameraListener(mListener);
    }

    /**
     * Reconnect pass used on network changes and by mRetryRunner. A logged-in camera gets its live
     * view restarted; a stale session is disconnected and rebuilt; a login in progress is left
     * alone.
     */
    @Override
    public void handleNetworkChange()
    {
        RemoteLogger.getInstance().log(TAG, "The app network connection has changed.");

        if (App.isConnected())
        {
            if (TextUtils.isEmpty(mSerialNumber))
            {
                return;
            }

            JswP2PCamera camera = JswCameraFactory.getInstance().getJswCamera(mSerialNumber);

            if (camera.isLoggedIn())
            {
                // A running live view is stopped first, so maybeResume can start a fresh stream
                // over the new network path.
                if (camera.isInLiveView())
                {
                    stopPlaying();
                }

                maybeResume();
                return;
            }
            else if (!camera.isConnecting())
            {
                // A camera that is neither logged in nor connecting is disconnected before the new
                // connect attempt.
                camera.disconnect();
            }
            else
            {
                // A connection attempt is already in progress, so starting another is skipped.
                return;
            }

            setupPlayer();
            connectToCamera();
        }
        else
        {
            // With no network, another pass is queued through executeSingular(10_000), and the
            // retry repeats until connectivity returns.
            mRetryRunner.executeSingular(10_000);
        }
    }

    /**
     * Restarts playback only when the user still wants it and the activity is not finishing.
     */
    @Override
    public void maybeResume()
    {
        if (isFinishing())
        {
            return;
        }

        if (mShouldRestart.get())
        {
            startPlaying();
        }
    }

    @Override
    public void startPlaying()
    {
        JswP2PCamera camera = JswCameraFactory.getInstance().getJswCamera(mSerialNumber);
        // Listeners are registered again here because playback can start without setupPlayer, as
        // in the player toggle's logged-in case.
        camera.addCameraListener(JswResponseListener.getInstance());
        camera.addCameraListener(mListener);

        // Live view starts only when logged in and not already streaming. In either case the
        // watchdog below is armed.
        if (camera.isLoggedIn() && !camera.isInLiveView())
        {
            RemoteLogger.getInstance().log(TAG, "Attempting to start live view on " + mSerialNumber);

            // startLiveView needs a valid surface. Validity is polled every 100 ms until the
            // surface exists.
            while (!mSurfaceHolder.getSurface().isValid())
            {
                SystemClock.sleep(100);
            }

            mPlayerStatus.setText(R.string.connecting);
            mPlayerStatus.setVisibility(View.VISIBLE);
            mPlayToggle.setImageResource(R.drawable.exo_icon_stop);
            // These queries make the camera send back parameters; the type 3 response fills in
            // quality, orientation and the button states.
            camera.getNetworkInfo();
            camera.getVideoParameters();
            camera.getVideoBrightness();
            camera.setVideoQuality(JswP2PCamera.VideoQuality.LOW);
            // Audio in the stream follows the stored microphone setting. The 0 passed here is the
            // same channel number used by the intercom and audio calls.
            camera.startLiveView(mIsMicOn.get(), 0, mSurfaceHolder);
        }

        // Watchdog: if no live-view callback for this serial cancels it, mRetryRunner runs a
        // reconnect pass.
        mRetryRunner.executeSingular(10_000);
    }

    /**
     * Stops the stream and puts every control back to its idle state. Controls are re-enabled only
     * by the live-view and type 3 callbacks.
     */
    @Override
    public void stopPlaying()
    {
        // Recording is stopped before the live view it draws from.
        stopRecording();
        mPlayerStatus.setVisibility(View.GONE);

        if (!TextUtils.isEmpty(mSerialNumber))
        {
            JswCameraFactory.getInstance().getJswCamera(mSerialNumber).stopLiveView(0);
        }

        // Listening is cleared before configureSoundToggle so the button shows muted and device
        // audio is off.
        mListening.set(false);
        configureSoundToggle();
        mPlayToggle.setImageResource(R.drawable.exo_icon_play);
        mPanTilt.setEnabled(false);
        mFlipImage.setEnabled(false);
        mMirrorImage.setEnabled(false);
        mVideoLevelBtn.setEnabled(false);
        mTalkListen.setEnabled(false);
        mCapture.setEnabled(false);
        mRecord.setEnabled(false);
        mFlowRate.setText("0.00 kb/s");
        mPanTiltBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        mTalkBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
    }

    /**
     * Writes a decoded snapshot as a JPEG on mTaskExecutor, then reports the result on the UI
     * thread with a snackbar to view the image or retry.
     */
    private void saveImage(final Bitmap image)
    {
        new AsyncTask<Void, Void, Boolean>(mTaskExecutor)
        {
            private File mFile;

            @Override
            protected Boolean doInBackground(final Void... voids)
            {
                // Snapshot bytes that do not decode give no image; the capture reports failure.
                if (image == null) return false;
                // The file name uses the local time in mTimeZone with the pattern
                // yyyy_MM_dd_HH_mm_ss_zzz, then .jpg, so captures taken in different seconds get
                // different names.
                String timeStamp = DateUtils.convertUtcTime(System.currentTimeMillis(), mTimeZone.getID(), "yyyy_MM_dd_HH_mm_ss_zzz");
                String fileName = timeStamp + ".jpg";
                // The path is Pictures/<app_name>/<camera name>/<timestamp>.jpg. mkdirs creates
                // any missing folders and is harmless if they already exist.
                mFile = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                mFile = new File(mFile, getString(R.string.app_name));
                mFile = new File(mFile, mCameraName);
                mFile.mkdirs();
                mFile = new File(mFile, fileName);

                try (FileOutputStream out = new FileOutputStream(mFile))
                {
                    // JPEG at quality 100. An IOException from opening or writing the file returns
                    // false, which leads to the failure snackbar.
                    image.compress(Bitmap.CompressFormat.JPEG, 100, out);
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                    return false;
                }
                return true;
            }

            @Override
            protected void onPostExecute(final Boolean result)
            {
                if (result)
                {
                    // Scanning the new file makes it visible to gallery apps through the media
                    // store.
                    MediaScannerConnection.scanFile(JSWLivePlayerActivity.this,
                        new String[] { mFile.getPath() },
                        new String[] { "image/jpeg" }, null);

                    // The authority is the package name plus .FILE_CONTENT and has to match a
                    // FileProvider declared under that authority. The content URI lets other apps
                    // read the image without a file path.
                    final Uri fileUri =
                        FileProvider.getUriForFile(JSWLivePlayerActivity.this,
                            getPackageName() + ".FILE_CONTENT", mFile);
                    Snackbar snack = StyledSnackbar.make(mPlayerView, R.string.image_capture_success, Snackbar.LENGTH_INDEFINITE);
                    snack.setAction(R.string.view_image,
                        (ev) ->
                        {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setDataAndType(fileUri, "image/jpeg");
                            // Without this read grant, the chosen viewer app could not open the
                            // content URI.
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            Intent chooser = Intent.createChooser(intent, getString(R.string.view_image));
                            startActivity(chooser);
                        });
                    snack.show();
                }
                else
                {
                    Snackbar snack = StyledSnackbar.make(mPlayerView, R.string.capture_failed, Snackbar.LENGTH_INDEFINITE);
                    // Retry repeats the capture through the button's click handler, including its
                    // permission check.
                    snack.setAction(R.string.retry, (ev) -> mCapture.performClick());
                    snack.show();
                }
            }
        }.execute(true);
    }

    /**
     * Runs a held pan/tilt move on mTaskExecutor: the move command with 5 is sent every 50 ms
     * while mPTControl is set, then one command with 0 ends the move. For example, a hold of about
     * 200 ms sends roughly four moves and then the final 0.
     */
    private void sendPan(final JswP2PCamera.PanTiltDirection direction)
    {
        mTaskExecutor.execute(() ->
        {
            // The flag is set inside the task so the loop runs even for directions whose touch
            // handler did not set it.
            mPTControl.set(true);

            JswP2PCamera camera = JswCameraFactory.getInstance().getJswCamera(mSerialNumber);

            // Keep sending the move command while the direction button is held
            while (mPTControl.get())
            {
                camera.sendPanTiltControl(direction, 5);
                SystemClock.sleep(50);
            }

            // Sent once after the loop exits, when release clears the flag.
            camera.sendPanTiltControl(direction, 0);
        });
    }

    /**
     * Lets the user pick high or low quality. Choosing only updates mVideoLevel; OK sends it to
     * the camera, and Cancel asks the camera for its current parameters.
     */
    private void showVideoLevelDialog()
    {
        final String[] items = { getString(R.string.video_level_high), getString(R.string.video_level_low) };
        final JswP2PCamera camera = JswCameraFactory.getInstance().getJswCamera(mSerialNumber);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setTitle(R.string.dialog_select_video_level_title);
        // The dialog opens on the low item when mVideoLevel equals 2 and on the high item for any
        // other value.
        builder.setSingleChoiceItems(items, (mVideoLevel == 2) ? 1 : 0,
            (dialog, i) ->
            {
                if (i == 0)
                {
                    mVideoLevel = JswP2PCamera.VideoQuality.HIGH.getIntValue();
                }
                else
                {
                    mVideoLevel = JswP2PCamera.VideoQuality.LOW.getIntValue();
                }
            });
        // Requesting the parameters brings back a type 3 response, which puts mVideoLevel back to
        // what the camera really uses, undoing any unconfirmed choice.
        builder.setNegativeButton(android.R.string.cancel,
            (dialog, i) -> camera.getVideoParameters());
        builder.setPositiveButton(android.R.string.ok,
            (dialog, i) -> camera.setVideoQuality(JswP2PCamera.VideoQuality.getQualityFromValue(mVideoLevel)));
        // Both listeners run setupUI whenever the dialog closes, by button or by cancel.
        builder.setOnCancelListener((d) -> setupUI());
        builder.setOnDismissListener((d) -> setupUI());
        mAlert = builder.create();
        mAlert.setOnShowListener((dialog) -> Branding.getInstance().applyBranding(mAlert));
        mAlert.show();
    }
}

/*
 * Shows one camera's live picture and lets the user talk through it. onCreate finds the device,
 * builds the video view and takes the shared camera connection, then calls connect. The camera
 * answers through the AntsCameraListener callbacks below: connect success clears the status and
 * starts video, errors show a status with Retry, and frames go to the video view. mSpeaking and
 * the talk button label change when talking starts and again when the camera reports that talking
 * stopped or cannot be enabled. DoorbellTalkActivity reuses this flow with its own layout and
 * answer step.
 */
package com.syvolin.player;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.syvolin.base.ui.SimpleBarRootActivity;
import com.syvolin.camera.sdk.AntsCamera;
import com.syvolin.camera.sdk.AntsCameraListener;
import com.syvolin.camera.sdk.AntsVideoPlayer4;
import com.syvolin.yicamerasdkcore.AntsCameraManagerProxy;
import com.syvolin.yicamerasdkcore.DevicesManager;
import com.syvolin.yicamerasdkcore.YiCameraSdk;
import com.syvolin.yicamerasdkcore.device.DeviceInfo;
import com.welrelin.AVFrame;

/**
 * Live view of one camera (extra "uid"): connects, starts the video and lets the user talk
 * through the camera. While the camera does not answer, the screen says so and offers a retry.
 */
public class PlayerActivity extends SimpleBarRootActivity implements AntsCameraListener, View.OnClickListener {
    /**
     * Null when the uid extra matches no known device; every later step depends on it.
     */
    protected DeviceInfo mDevice;
    /**
     * Taken from AntsCameraManagerProxy, so the same connection object is shared with the setting
     * screens for this uid; it stays null when the device is unknown.
     */
    protected AntsCamera mAntsCamera;
    protected TextView mStatus;
    protected Button mRetry;
    protected Button mTalk;
    /**
     * Set true as soon as talking is requested, and cleared only by receiveStopSpeakingStatus or a
     * refused receiveSpeakEnableInfo, not by the stop tap itself.
     */
    protected boolean mSpeaking;
    private AntsVideoPlayer4 mVideo;

    /**
     * Subclasses override this to use another layout; it must still hold the status, retry, talk
     * and container views looked up in onCreate.
     */
    protected int getLayoutId() {
        return R.layout.activity_player;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        mStatus = findView(R.id.playerStatus);
        mRetry = findView(R.id.playerRetry);
        mTalk = findView(R.id.btnTalk);
        mRetry.setOnClickListener(this);
        mTalk.setOnClickListener(this);
        // The settings button is optional: a layout without it simply offers no settings.
        View settings = findViewById(R.id.btnCameraSetting);
        if (settings != null) settings.setOnClickListener(this);

        mDevice = DevicesManager.findDeviceByUID(getIntent().getStringExtra("uid"));
        // Returning here leaves mAntsCamera and mVideo null, which is why onDestroy checks both.
        if (mDevice == null) {
            setTitle(R.string.player_camera_unknown);
            showStatus(R.string.player_camera_unknown, false);
            mTalk.setEnabled(false);
            return;
        }
        setTitle(mDevice.nickName);
        mVideo = new AntsVideoPlayer4(this);
        mVideo.setBackgroundColor(Color.BLACK);
        // The failure callback posts to the UI thread because it changes the status view.
        mVideo.init(this, true, false, null, e -> runOnUiThread(() -> showStatus(R.string.player_video_not_shown, false)), null, false);
        ((FrameLayout) findViewById(R.id.container)).addView(mVideo, 0, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Listener first, then connect, so that a success reported during connect already reaches
        // this screen.
        mAntsCamera = AntsCameraManagerProxy.getAntsCamera(this, mDevice.toP2PDevice());
        mAntsCamera.addAntsCameraListener(this);
        connect();
    }

    /**
     * Talk stays disabled until receiveConnectSuccess; a connection another screen already opened
     * skips straight to that step.
     */
    protected void connect() {
        mTalk.setEnabled(false);
        if (mAntsCamera.isConnected()) {
            receiveConnectSuccess();
        } else {
            showStatus(R.string.player_camera_connecting, false);
            mAntsCamera.connect();
        }
    }

    protected void showStatus(int text, boolean canRetry) {
        mStatus.setText(text);
        mStatus.setVisibility(View.VISIBLE);
        mRetry.setVisibility(canRetry ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.playerRetry) {
            connect();
        } else if (id == R.id.btnTalk) {
            // Stopping only sends the request; mSpeaking and the label change when the camera
            // confirms through receiveStopSpeakingStatus.
            if (mSpeaking) {
                mAntsCamera.stopSpeaking();
            } else {
                mSpeaking = true;
                mTalk.setText(R.string.player_talk_stop);
                mAntsCamera.startSpeaking();
            }
        } else if (id == R.id.btnCameraSetting) {
            YiCameraSdk.startDeviceSettingActivity(mDevice.UID, null);
        }
    }

    @Override
    protected void onDestroy() {
        // The listener is removed first so that no callback reaches a destroyed screen; the shared
        // connection itself is left open for other screens.
        if (mAntsCamera != null) {
            mAntsCamera.removeAntsCameraListener(this);
            if (mSpeaking) mAntsCamera.stopSpeaking();
            mAntsCamera.stopPlayVideo();
        }
        if (mVideo != null) mVideo.release();
        super.onDestroy();
    }

    @Override
    public void receiveConnectSuccess() {
        mStatus.setVisibility(View.GONE);
        mRetry.setVisibility(View.GONE);
        mTalk.setEnabled(true);
        mAntsCamera.startPlayVideo();
    }

    /**
     * Any connection failure offers Retry and disables talking until a new success.
     */
    @Override
    public void receiveErrorState(String step, int state, int error) {
        showStatus(R.string.network_failed_connectCamera, true);
        mTalk.setEnabled(false);
    }

    @Override
    public void receivePasswordError(int state, int error) {
        showStatus(R.string.network_failed_connectCamera, true);
    }

    @Override
    public void receiveSendIOError(int type, int error) {
    }

    @Override
    public void receiveConnectingProgress(int progress) {
    }

    @Override
    public void receiveVideoFrameData(AVFrame video) {
        mVideo.addAvFrame(video);
    }

    @Override
    public void receiveVideoFrameDataNew(AVFrame avFrame) {
        mVideo.addAvFrame(avFrame);
    }

    @Override
    public void receiveVideoInfoChanged(AVFrame video) {
    }

    @Override
    public void receiveAudioFrameData(AVFrame audio) {
    }

    @Override
    public void receiveDeviceInfo(int type, Object data) {
    }

    @Override
    public void receiveP2pTypeInfo(String info, int type) {
    }

    /**
     * The camera's confirmation that talking ended, whether the user stopped it or not.
     */
    @Override
    public void receiveStopSpeakingStatus(int pickStatus) {
        mSpeaking = false;
        mTalk.setText(R.string.player_talk);
    }

    @Override
    public void receiveSpeakEnableInfo(boolean speakEnable) {
        // The camera refused talking: undo the optimistic start made in onClick and tell the user.
        if (!speakEnable) {
            mSpeaking = false;
            mTalk.setText(R.string.player_talk);
            getHelper().showMessage(R.string.network_failed_connectCamera);
        }
    }
}

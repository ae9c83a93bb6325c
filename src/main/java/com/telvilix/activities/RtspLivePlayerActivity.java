/*
 * Plays a camera's live RTSP stream with ExoPlayer on a pinch-zoomable surface. onCreate looks up
 * the camera row by the serial-number extra and builds an rtsp URI from credentials and the IP
 * address. It finishes without building a player if the row, the credentials or the address is
 * missing. Otherwise setupPlayer connects the player to the surface and the control view, and
 * setupMedia prepares the stream. Most LivePlayer methods have empty bodies here, playback stops
 * in onPause, and the player is released in onDestroy.
 */
package com.telvilix.activities;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.media3.common.MediaItem;
import androidx.media3.common.Player;
import androidx.media3.common.VideoSize;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.ui.PlayerControlView;

import com.otaliastudios.zoom.ZoomSurfaceView;
import com.telvilix.R;
import com.telvilix.content.CamerasTable;
import com.telvilix.listeners.LivePlayer;
import com.telvilix.util.CameraUtils;
import com.telvilix.util.EncryptionManager;
import com.telvilix.util.Persistence;

public class RtspLivePlayerActivity extends BaseActivity implements LivePlayer {

    private ExoPlayer mExoPlayer;
    private RelativeLayout mPlayerArea;
    private PlayerControlView mControlView;
    private ZoomSurfaceView mPlayerView;
    private boolean mIsM2M;
    private Uri mUri;

    /**
     * Starts this screen for the given serial number, which onCreate requires.
     */
    public static void launch(Context context, String cameraSerialNumber) {
        Intent intent = new Intent(context, RtspLivePlayerActivity.class);
        intent.putExtra("EXTRA_CAMERA_SERIAL_NUMBER", cameraSerialNumber);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isFinishing()) return;

        String serialNumber = getIntent().getStringExtra("EXTRA_CAMERA_SERIAL_NUMBER");
        if (TextUtils.isEmpty(serialNumber)) {
            finish();
            return;
        }

        // Decides how the RTSP credentials are formed below.
        mIsM2M = CameraUtils.isM2mRtspCamera(serialNumber);

        setContentView(R.layout.activity_rtsp_player);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mPlayerArea = findViewById(R.id.player_area);
        mPlayerView = findViewById(R.id.player);
        mControlView = findViewById(R.id.player_options);

        Cursor cursor = getContentResolver().query(CamerasTable.CONTENT_URI,
                new String[]{"key_code", "ip_address"}, "serial_number = ?", new String[]{serialNumber}, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                String keyCode = cursor.getString(cursor.getColumnIndexOrThrow("key_code"));
                String password;
                if (mIsM2M) {
                    password = EncryptionManager.decrypt(keyCode);
                } else {
                    password = "admin:" + keyCode;
                }

                String ip = cursor.getString(cursor.getColumnIndexOrThrow("ip_address"));
                if (!TextUtils.isEmpty(password) && !TextUtils.isEmpty(ip)) {
                    mUri = Uri.parse("rtsp://" + password + "@" + ip);
                }
            }
            cursor.close();
        }

        // Finishing here leaves mExoPlayer null, which onDestroy allows for.
        if (mUri == null) {
            finish();
            return;
        }

        setupPlayer();
    }

    @Override
    public void setupUI() {
    }

    @Override
    public void setupPlayer() {
        mExoPlayer = new ExoPlayer.Builder(this).build();
        mExoPlayer.addListener(new Player.Listener() {
            @Override
            public void onPlaybackStateChanged(int playbackState) {
            }

            @Override
            public void onVideoSizeChanged(VideoSize videoSize) {
                // Passes the stream's dimensions to the zoom view so it can lay the content out at
                // the right size.
                mPlayerView.setContentSize(videoSize.width, videoSize.height);
            }
        });

        mPlayerView.addCallback(new ZoomSurfaceView.Callback() {
            @Override
            public void onZoomSurfaceCreated(ZoomSurfaceView view) {
                // Video is rendered only once the zoom view's surface exists.
                mExoPlayer.setVideoSurface(view.getSurface());
            }

            @Override
            public void onZoomSurfaceDestroyed(ZoomSurfaceView view) {

            }
        });

        mControlView.setPlayer(mExoPlayer);
        mControlView.setShowNextButton(false);
        mControlView.setShowPreviousButton(false);
        // A non-positive timeout keeps the controls on screen instead of hiding them
        // automatically.
        mControlView.setShowTimeoutMs(-1);

        setupMedia();
    }

    @Override
    public void initData() {
    }

    @Override
    public void startRecording() {
    }

    @Override
    public void stopRecording() {
    }

    @Override
    public void startPlaying() {
    }

    @Override
    public void stopPlaying() {
    }

    @Override
    public void maybeResume() {
    }

    @Override
    public void handleNetworkChange() {
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Leaving the screen ends it when the app is set to validate on resume.
        if (Persistence.getValidateOnResume()) {
            finish();
        }
    }

    @Override
    public void onPause() {
        // Stops playback whenever the screen leaves the foreground.
        mExoPlayer.stop();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (mExoPlayer != null) {
            mExoPlayer.release();
        }
        super.onDestroy();
    }

    private void setupMedia() {
        // prepare begins buffering the stream, and the control view drives play and pause.
        MediaItem mediaItem = MediaItem.fromUri(mUri);
        mExoPlayer.setMediaItem(mediaItem);
        mExoPlayer.prepare();
    }
}

/*
 * Plays a camera's live stream in a dialog-style fragment. A background task connects over TCP,
 * sends a start command and then a keep-alive every 5 seconds, and reads the interleaved stream in
 * a loop. RtspBridge splits each read into pieces tagged with a payload type. Video pieces feed an
 * H.264 MediaCodec that renders onto the fragment's SurfaceView, and audio pieces are decoded by
 * G711UCodec into 16-bit PCM for an AudioTrack. onStart starts the task and onStop cancels it;
 * mFuture, shared by the UI thread and the task, lets only one player run at a time.
 */
package com.telvilix.fragments.cameras.rtsp;

import android.app.Dialog;
import android.content.res.Configuration;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.bravara.hubcams.streaming.G711UCodec;
import com.bravara.hubcams.streaming.TcpIpReader;
import com.telvilix.App;
import com.telvilix.R;
import com.telvilix.content.CamerasTable;
import com.telvilix.util.AsyncTask;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class StreamViewerFragment extends DialogFragment {
    // The picture's shape until the stream tells its own: 16:9.
    private static final int VIDEO_WIDTH = 1280, VIDEO_HEIGHT = 720;
    // G.711 sound: 8000 samples a second, one channel.
    private static final int AUDIO_RATE = 8000;

    /**
     * Both the camera id and mImei come from splitting mSerial in onCreate, and both go into the
     * start command.
     */
    private int mCameraId;
    private String mSerial;
    private String mImei;
    private String mIpAddress;
    private String mSessionId;
    private String mSessionKey;
    private int mPort;
    /**
     * RtspBridge tags each output piece with a payload type; the read loop routes a piece by
     * comparing its tag with these two values.
     */
    private int mVideoPayloadType;
    private int mAudioPayloadType;
    private SurfaceView mSurfaceView;
    /**
     * Holds the running player task, or null when none runs. stopPlayer clears it, and so does the
     * task itself when it ends, but only if it still refers to that same task.
     */
    private Future<?> mFuture;

    /**
     * This overload sets no payload types, so onCreate reads -1 for both; the Bundle overload lets
     * a caller add them.
     */
    public static StreamViewerFragment newInstance(String serial, String ipAddress, int port, String sessionId, String sessionKey) {
        Bundle args = new Bundle();
        args.putString("EXTRA_CAMERA_SERIAL_NUMBER", serial);
        args.putString("ipAddress", ipAddress);
        args.putInt("port", port);
        args.putString("sessionId", sessionId);
        args.putString("sessionKey", sessionKey);

        return newInstance(args);
    }

    public static StreamViewerFragment newInstance(Bundle args) {
        StreamViewerFragment fragment = new StreamViewerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The whole view is one SurfaceView, and its surface becomes the decoder's output.
        return new SurfaceView(inflater.getContext());
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        mSurfaceView = (SurfaceView) view;
        // setSurfaceSize works on mSurfaceView, so the field must be assigned first.
        setSurfaceSize();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // The display metrics differ after rotation, so the size is worked out again.
        setSurfaceSize();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args == null) {
            throw new RuntimeException("missing bundle, use instance method");
        }

        // serial number has the form "<imei>_<camera id>"
        mSerial = args.getString("EXTRA_CAMERA_SERIAL_NUMBER");
        // "abc_3" gives IMEI "abc" and camera id 3. A serial without "_" throws
        // ArrayIndexOutOfBoundsException, and a non-numeric id throws NumberFormatException.
        var array = mSerial.split("_");
        mImei = array[0];
        mCameraId = Integer.parseInt(array[1]);

        mIpAddress = args.getString("ipAddress");
        mPort = args.getInt("port");
        mSessionId = args.getString("sessionId");
        mSessionKey = args.getString("sessionKey");
        // DecodeActivity passes the hub's payload types; a missing one (-1) matches no payload.
        mVideoPayloadType = args.getInt("videoPayloadType", -1);
        mAudioPayloadType = args.getInt("audioPayloadType", -1);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // The style is set before super.onCreateDialog builds the dialog, so the dialog uses it.
        setStyle(STYLE_NORMAL, R.style.CustomDialog);
        var dialog = super.onCreateDialog(savedInstanceState);
        dialog.setCanceledOnTouchOutside(false);

        // The title stays null when no camera row matches the serial.
        String name = null;

        var resolver = App.getInstance().getContentResolver();
        var cursor = resolver.query(CamerasTable.CONTENT_URI, new String[] {"name"}, "serial_number = ?", new String[] {mSerial}, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
            }

            cursor.close();
        }

        dialog.setTitle(name);

        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Only when shown as a dialog, the window spans the full width and its height wraps the
        // sized surface.
        if (getShowsDialog()) {
            var dialog = getDialog();

            var lp = dialog.getWindow().getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

            dialog.getWindow().setAttributes(lp);
        }

        // This runs on every start; startPlayer ignores the call while a task is still held.
        startPlayer();
    }

    @Override
    public void onStop() {
        super.onStop();
        stopPlayer();
    }

    private void startPlayer() {
        // Keeps a second start from opening a second connection and decoder.
        if (mFuture != null) {
            return;
        }

        // The task cannot see its own Future until submit returns, so the handle goes into this
        // array afterwards for the task to compare against.
        final Future<?>[] self = new Future<?>[1];
        mFuture = App.sMainExecutor.submit(new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
            }

            @Override
            protected Void doInBackground(Void... voids) {
                TcpIpReader client = null;
                MediaCodec decoder = null;
                AudioTrack audio = null;
                ScheduledFuture<?> keepAlive = null;
                try {
                    client = new TcpIpReader(mIpAddress, mPort);
                    // Without a connection the task ends here.
                    if (!client.isConnected()) {
                        return null;
                    }

                    // For camera 3 this sends "m2m_start,3,<imei>,<session key>".
                    var start = "m2m_start," + mCameraId + "," + mImei + "," + mSessionKey;
                    client.write(start.getBytes());

                    // The bridge is set up before any parseStream call and released after the
                    // loop.
                    RtspBridge.init(1);

                    var msg = "keep_alive," + mSessionKey;
                    var client2 = client;
                    // The lambda needs an effectively final copy of client. The first keep-alive
                    // goes out after 5 s and then one every 5 s, from another thread, while this
                    // thread reads.
                    keepAlive = App.sScheduledExecutor.scheduleWithFixedDelay(() -> client2.write(msg.getBytes()), 5, 5, TimeUnit.SECONDS);

                    decoder = MediaCodec.createDecoderByType("video/avc");
                    // The decoder starts at 1280x720 and renders straight to the surface, so
                    // output buffers are released with render set to true.
                    decoder.configure(MediaFormat.createVideoFormat("video/avc", VIDEO_WIDTH, VIDEO_HEIGHT), mSurfaceView.getHolder().getSurface(), null, 0);
                    decoder.start();

                    audio = new AudioTrack(AudioManager.STREAM_MUSIC, AUDIO_RATE, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT,
                            AudioTrack.getMinBufferSize(AUDIO_RATE, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT), AudioTrack.MODE_STREAM);
                    audio.play();

                    // Each read fills at most 64 KB. Parsed pieces are copied into output, and
                    // outputOffsets holds 1025 entries so piece i spans outputOffsets[i] to
                    // outputOffsets[i + 1] for up to 1024 pieces.
                    var input = new byte[64 * 1024];
                    var output = new byte[2 * 1024 * 1024];
                    // Entries 0 and 1 bound the single input piece; entry 0 stays 0.
                    var inputOffsets = new int[2];
                    var outputOffsets = new int[1025];
                    var outputTypes = new int[1024];
                    var pcm = new short[64 * 1024];
                    var info = new MediaCodec.BufferInfo();
                    // Reads until onStop interrupts the task or the camera ends the stream (-1, or
                    // 0 on an error); a read timeout (-666) waits on.
                    while (!Thread.currentThread().isInterrupted()) {
                        var length = client.read(input);
                        if (length == -666) {
                            continue;
                        }
                        if (length <= 0) {
                            break;
                        }

                        // One piece: the read's bytes of the interleaved stream.
                        inputOffsets[1] = length;
                        var count = RtspBridge.parseStream(mVideoPayloadType, input, output, inputOffsets, 1, outputOffsets, outputTypes);
                        for (int i = 0; i < count; i++) {
                            var offset = outputOffsets[i];
                            // With offsets 0, 1400, 1560, piece 0 is 1400 bytes and piece 1 is 160
                            // bytes.
                            var size = outputOffsets[i + 1] - offset;
                            if (outputTypes[i] == mVideoPayloadType) {
                                // A NAL unit that finds no free input buffer in 10 ms is dropped.
                                var index = decoder.dequeueInputBuffer(10000);
                                if (index >= 0) {
                                    decoder.getInputBuffer(index).put(output, offset, size);
                                    // The presentation time is the arrival time in microseconds.
                                    decoder.queueInputBuffer(index, 0, size, System.nanoTime() / 1000, 0);
                                }
                            } else if (outputTypes[i] == mAudioPayloadType) {
                                // Each byte gives one 16-bit sample: 160 bytes become 160 samples,
                                // 320 bytes of PCM and 20 ms at 8000 Hz.
                                G711UCodec.decode(pcm, output, size, offset);
                                var samples = ByteBuffer.allocate(size * 2).order(ByteOrder.nativeOrder());
                                samples.asShortBuffer().put(pcm, 0, size);
                                // The blocking write paces the loop to audio playback.
                                audio.write(samples, size * 2, AudioTrack.WRITE_BLOCKING);
                            }
                        }

                        // Decoded pictures go to the surface.
                        for (int index; (index = decoder.dequeueOutputBuffer(info, 0)) >= 0; ) {
                            decoder.releaseOutputBuffer(index, true);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (keepAlive != null) {
                    // Keep-alives stop before the socket is closed.
                    keepAlive.cancel(false);
                }

                if (client != null) {
                    client.close();
                }

                if (decoder != null) {
                    decoder.release();
                }

                if (audio != null) {
                    audio.release();
                }

                RtspBridge.release();

                // If stopPlayer and a new startPlayer ran meanwhile, mFuture holds the newer task
                // and is left alone.
                if (mFuture == self[0]) {
                    mFuture = null;
                }
                return null;
            }

            @Override
            protected void onProgressUpdate(Void... values) {
            }
        });
        self[0] = mFuture;
    }

    private void stopPlayer() {
        if (mFuture != null) {
            // cancel(true) interrupts the worker, which stops at its next loop check. Clearing the
            // field lets a later onStart begin a new task while the old one still cleans up.
            mFuture.cancel(true);
            mFuture = null;
        }
    }

    /**
     * The surface takes the screen's width, or less when the 16:9 picture would be higher than the
     * screen: 1080 px wide in portrait gives 1080 x 607.
     */
    private void setSurfaceSize() {
        var metrics = getResources().getDisplayMetrics();
        // Landscape 2400 x 1080 gives min(2400, 1080 * 1280 / 720 = 1920) = 1920 wide and 1080
        // high.
        var width = Math.min(metrics.widthPixels, metrics.heightPixels * VIDEO_WIDTH / VIDEO_HEIGHT);

        var layout = mSurfaceView.getLayoutParams();
        layout.width = width;
        layout.height = width * VIDEO_HEIGHT / VIDEO_WIDTH;
        mSurfaceView.requestLayout();
    }

}

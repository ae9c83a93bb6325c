/*
 * Receives one live session's audio and video from the device channel, decrypts each packet,
 * splits it into audio and video frames and plays them: audio through an 8 kHz mono AudioTrack,
 * and video through either a MediaCodec H.264 decoder rendering to the surface or a software
 * decoder drawing bitmaps onto it. One reader task fills two concurrent queues. A synchronizer
 * task drops queue heads whose timestamps drift apart, and the audio and video tasks drain the
 * queues. All tasks share one executor and stop when mShutdown is set; the listener gets
 * onLiveView(true) after both media have produced output and onLiveView(false) on each shutdown.
 */
package com.norromex.threads;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioTrack;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.SystemClock;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.decoder.util.AdpcmCodec;
import com.norromex.globol.JSWException;
import com.norromex.globol.SoftH264Decoder;
import com.norromex.ipcProtocol.BaseIO;
import com.norromex.ipcProtocol.ProtocolCoder;
import com.norromex.provider.IAVTunnel;
import com.p2p.extend.AVFrameHead;
import com.p2p.extend.AVStreamIOHead;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class P2PAVTunnelThread {

    private static final String TAG = "P2PAVTunnelThread";
    /**
     * Channel read for both the stream header and the payload in getAVData.
     */
    private static final byte CHANNEL_AVDATA_DtoC = 1;

    /**
     * Largest payload size getAVData accepts, equal to the reader's 1 MiB buffer.
     */
    private static final int MAX_SIZE_BUF = 1 << 20;
    private static final int ADPCM_ENCODE_BYTE_SIZE = 160;
    /**
     * Each 160-byte ADPCM block decodes to 640 bytes of 16-bit PCM, four times its size.
     */
    private static final int ADPCM_DECODE_BYTE_SIZE = ADPCM_ENCODE_BYTE_SIZE * 4;
    /**
     * Fits six decoded blocks per packet: 6 * 640 = 3840 fits in 4200, while a seventh would need
     * 4480, so later blocks of a larger ADPCM payload are not decoded.
     */
    private static final int MAX_AUDIO_BUF = 4200;
    private final IAVTunnel mListener;
    private final int mSessionId;
    private final byte[] mSessionKey;
    /**
     * Captured once at construction; software-decoded pictures are scaled to this width and
     * height.
     */
    private final Rect mSurfaceRect;
    private final Surface mSurface;
    /**
     * Chooses which video task startDecoders launches; setDecoderType changes it and restarts
     * every task.
     */
    private DecoderType mDecoderType;
    /**
     * Set by the audio task after its first write; together with mVideoDecoding and mUINotified it
     * gates the onLiveView(true) call.
     */
    private final AtomicBoolean mAudioDecoding = new AtomicBoolean();
    private final ConcurrentLinkedQueue<MediaFrame> mAudioQueue = new ConcurrentLinkedQueue<>();
    private final MediaCodec.BufferInfo mBufferInfo = new MediaCodec.BufferInfo();
    private ExecutorService mExecutor;
    private final AtomicBoolean mShutdown = new AtomicBoolean();
    private final AtomicBoolean mUINotified = new AtomicBoolean();
    private final AtomicBoolean mVideoDecoding = new AtomicBoolean();
    private final ConcurrentLinkedQueue<MediaFrame> mVideoQueue = new ConcurrentLinkedQueue<>();

    /**
     * Starts all tasks immediately; because startDecoders begins with shutdown, the listener sees
     * onLiveView(false) before any frame arrives.
     */
    public P2PAVTunnelThread(int sessionId, byte[] sessionKey, DecoderType decoderType, SurfaceHolder surfaceHolder, IAVTunnel avTunnel) {
        this.mSessionId = sessionId;
        this.mSessionKey = sessionKey;
        this.mListener = avTunnel;
        mSurfaceRect = surfaceHolder.getSurfaceFrame();
        mSurface = surfaceHolder.getSurface();
        mDecoderType = decoderType;
        startDecoders();
    }

    public P2PAVTunnelThread(int sessionId, byte[] sessionKey, SurfaceHolder surfaceHolder, IAVTunnel avTunnel) {
        this(sessionId, sessionKey, DecoderType.HARDWARE, surfaceHolder, avTunnel);
    }

    /**
     * Feeds one frame to the codec and drains at most one decoded buffer, rendering it straight to
     * the configured surface. Both waits time out after 5000 microseconds, and if no input buffer
     * is free the frame is dropped. The header timestamp is multiplied by 1000 because
     * queueInputBuffer takes microseconds, so 40 becomes 40000.
     */
    private void decodeMediaFrame(MediaCodec mediaCodec, byte[] src, long timestamp) {
        int inputBufferID = mediaCodec.dequeueInputBuffer(5000);
        if (inputBufferID >= 0) {
            ByteBuffer buffer = mediaCodec.getInputBuffer(inputBufferID);
            buffer.put(src);
            mediaCodec.queueInputBuffer(inputBufferID, 0, src.length, timestamp * 1000, 0);
        }
        int status = mediaCodec.dequeueOutputBuffer(mBufferInfo, 5000);
        if (status >= 0) {
            mediaCodec.releaseOutputBuffer(status, true);
        }
    }

    /**
     * Reads one packet in two steps: the 4-byte stream IO header into the start of buf, then the
     * payload, which overwrites that header from offset 0. Returns {streamType, dataSize}, or null
     * without reading the payload when the size is zero, negative, above 1 MiB or larger than buf;
     * BaseIO failures propagate as JSWException.
     */
    private int[] getAVData(byte[] buf) throws JSWException {
        AVStreamIOHead avStreamIOHead = new AVStreamIOHead();
        // stream IO header is 4 bytes
        BaseIO.readAVData(mSessionId, CHANNEL_AVDATA_DtoC, buf, 4, 500);
        avStreamIOHead.setData(buf);
        int streamType = avStreamIOHead.getStreamIOType();
        int dataSize = avStreamIOHead.getDataSize();
        if (dataSize > MAX_SIZE_BUF || dataSize > buf.length) {
            return null;
        }
        if (dataSize <= 0) {
            return null;
        }
        BaseIO.readAVData(mSessionId, CHANNEL_AVDATA_DtoC, buf, dataSize, 500);
        return new int[]{streamType, dataSize};
    }

    /**
     * Restarts the whole pipeline, clearing both queues and recreating the reader, synchronizer
     * and audio tasks along with the new video task.
     */
    public void setDecoderType(DecoderType decoderType) {
        this.mDecoderType = decoderType;
        startDecoders();
    }

    /**
     * Executor shutdown does not interrupt, so each loop ends when it next checks mShutdown;
     * queued frames are discarded.
     */
    public void shutdown() {
        mShutdown.set(true);
        if (mExecutor != null) {
            mExecutor.shutdown();
        }
        mAudioQueue.clear();
        mVideoQueue.clear();
        mListener.onLiveView(false);
    }

    /**
     * Plays queued frames as 8000 Hz mono 16-bit PCM, which is 16000 bytes per second, so one
     * 640-byte decoded ADPCM block holds 40 ms of sound.
     */
    private void startAudioDecoder() {
        mExecutor.execute(() -> {
            int minBufferSize = AudioTrack.getMinBufferSize(8000, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
            AudioTrack audioTrack = new AudioTrack.Builder().setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA).setContentType(AudioAttributes.CONTENT_TYPE_MOVIE).build()).setAudioFormat(new AudioFormat.Builder().setEncoding(AudioFormat.ENCODING_PCM_16BIT).setSampleRate(8000).setChannelMask(AudioFormat.CHANNEL_OUT_MONO).build()).setBufferSizeInBytes(minBufferSize).build();
            audioTrack.play();
            try {
                while (!mShutdown.get()) {
                    MediaFrame poll = mAudioQueue.poll();
                    if (poll != null) {
                        audioTrack.write(poll.getMediaData(), 0, poll.getMediaDataLength());
                        // Marks audio as live; the listener is notified here only if video has
                        // already started, otherwise the video task does it.
                        if (!mUINotified.get()) {
                            mAudioDecoding.set(true);
                            if (mVideoDecoding.get()) {
                                mUINotified.set(true);
                                mListener.onLiveView(true);
                            }
                        }
                        SystemClock.sleep(15);
                    } else {
                        SystemClock.sleep(15);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Runs whether the loop ended normally or by exception; release in finally frees the
            // track even if pause or flush throws.
            try {
                audioTrack.pause();
                audioTrack.flush();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                audioTrack.release();
            }
        });
    }

    /**
     * Stops the previous tasks and blocks until the old executor terminates, so no old task
     * touches the cleared queues or reset flags. Only then does it submit four tasks to a fresh
     * pool: synchronizer, reader, one video decoder and audio.
     */
    private void startDecoders() {
        shutdown();
        if (mExecutor != null) {
            try {
                mExecutor.awaitTermination(Long.MAX_VALUE, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        mShutdown.set(false);
        // A cached pool gives each never-returning loop its own thread.
        mExecutor = Executors.newCachedThreadPool(new PriorityThreadFactory());
        mAudioDecoding.set(false);
        mUINotified.set(false);
        mVideoDecoding.set(false);
        startSynchronizer();
        startReadingStreams();
        if (mDecoderType == DecoderType.SOFTWARE) {
            startSoftwareDecoder();
        } else {
            startHardwareDecoder();
        }
        startAudioDecoder();
    }

    /**
     * Frames are discarded until the first one whose header flag is 0; after that each frame is
     * passed to decodeMediaFrame as a copy trimmed to its media length. The loop ends on shutdown
     * or when the surface becomes invalid.
     */
    private void startHardwareDecoder() {
        mExecutor.execute(() -> {
            MediaCodec mediaCodec = null;
            try {
                MediaFormat mediaFormat = MediaFormat.createVideoFormat("video/avc", 1080, 1920);
                mediaCodec = MediaCodec.createDecoderByType("video/avc");
                mediaCodec.configure(mediaFormat, mSurface, null, 0);
                mediaCodec.start();
                boolean sync = false;
                while (!mShutdown.get() && mSurface.isValid()) {
                    MediaFrame poll = mVideoQueue.poll();
                    if (poll != null) {
                        if (!sync && poll.getHeader().getFlag() == 0) {
                            sync = true;
                        }
                        if (sync) {
                            decodeMediaFrame(mediaCodec, Arrays.copyOf(poll.getMediaData(), poll.getMediaDataLength()), poll.getHeader().getTimeStamp());
                            if (!mUINotified.get()) {
                                mVideoDecoding.set(true);
                                if (mAudioDecoding.get()) {
                                    mUINotified.set(true);
                                    mListener.onLiveView(true);
                                }
                            }
                            SystemClock.sleep(15);
                        }
                    } else {
                        SystemClock.sleep(15);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Decoder errors are reported with false as the second argument, whereas the
                // reader reports with true.
                mListener.onException(e.getMessage(), false);
            }
            if (mediaCodec != null) {
                try {
                    mediaCodec.stop();
                } catch (Exception e) {
                    e.printStackTrace();
                    // If stopping the codec fails while the session still runs with a valid
                    // surface, video continues on the software decoder in the same executor.
                    if (!mShutdown.get() && mSurface.isValid()) {
                        startSoftwareDecoder();
                    }
                } finally {
                    if (mediaCodec != null) {
                        mediaCodec.release();
                    }
                }
            }
        });
    }

    /**
     * Reads packets until shutdown and decrypts each one in place with the session key. The 1 MiB
     * read buffer is reused, so each accepted packet is copied into its own tmpBuffer before
     * queuing. Exceptions are reported and reading resumes with the next packet.
     */
    private void startReadingStreams() {
        mExecutor.execute(() -> {
            byte[] buffer = new byte[1 << 20];
            byte[] srcAdpcmBuffer = new byte[ADPCM_DECODE_BYTE_SIZE];
            byte[] adpcmBlock = new byte[ADPCM_ENCODE_BYTE_SIZE];
            byte[] audioBuffer = new byte[MAX_AUDIO_BUF];
            boolean adpcmReset = true;
            while (!mShutdown.get()) {
                try {
                    int[] avData = getAVData(buffer);
                    if (avData != null) {
                        ProtocolCoder.DecryptPacket(avData[0], buffer, avData[1], mSessionKey);
                        // frames shorter than the 16-byte frame header carry no media
                        if (avData[1] < 16) {
                            continue;
                        }
                        byte[] tmpBuffer = new byte[avData[1]];
                        System.arraycopy(buffer, 0, tmpBuffer, 0, tmpBuffer.length);
                        AVFrameHead avFrameHead = new AVFrameHead();
                        avFrameHead.setData(tmpBuffer, 0);
                        // frame header is 16 bytes
                        int mediaTotalSize = tmpBuffer.length - 16;
                        // stream type 3: audio
                        if (avData[0] == 3) {
                            // Shifts the payload to the start of the same array; the last 16 bytes
                            // keep stale data, which the stored length mediaTotalSize excludes.
                            System.arraycopy(tmpBuffer, 16, tmpBuffer, 0, mediaTotalSize);
                            int codecID = avFrameHead.getCodecID();
                            // 1279: PCM, 1280: ADPCM
                            if (codecID == 1279) {
                                mAudioQueue.add(new MediaFrame(avFrameHead, tmpBuffer, mediaTotalSize));
                            } else if (codecID == 1280) {
                                // The static decoder is seeded from the first ADPCM frame's header
                                // only, once per reader task; later frames continue from its
                                // running state.
                                if (adpcmReset) {
                                    AdpcmCodec.resetDecoder(avFrameHead.getAdpcmPreSample(), avFrameHead.getAdpcmAudioIndex());
                                    adpcmReset = false;
                                }
                                int sampleIndex = 0;
                                // Decodes whole 160-byte blocks while the next 640 bytes still fit
                                // in audioBuffer. For example, a 1000-byte payload gives 1000 /
                                // 160 = 6 blocks, the trailing 40 bytes are ignored, and
                                // sampleIndex ends at 3840.
                                for (int i = 0; i < mediaTotalSize / ADPCM_ENCODE_BYTE_SIZE && sampleIndex + ADPCM_DECODE_BYTE_SIZE <= audioBuffer.length; i++) {
                                    int sampleCount = i * ADPCM_ENCODE_BYTE_SIZE;
                                    System.arraycopy(tmpBuffer, sampleCount, adpcmBlock, 0, ADPCM_ENCODE_BYTE_SIZE);
                                    AdpcmCodec.decode(adpcmBlock, ADPCM_ENCODE_BYTE_SIZE, srcAdpcmBuffer);
                                    System.arraycopy(srcAdpcmBuffer, 0, audioBuffer, sampleIndex, ADPCM_DECODE_BYTE_SIZE);
                                    sampleIndex += ADPCM_DECODE_BYTE_SIZE;
                                }
                                // Copied because audioBuffer is reused by the next packet.
                                mAudioQueue.add(new MediaFrame(avFrameHead, Arrays.copyOf(audioBuffer, sampleIndex), sampleIndex));
                            }
                        // stream type 2: video
                        } else if (avData[0] == 2) {
                            // Video payloads are queued undecoded; packets of any other stream
                            // type are dropped after decryption.
                            System.arraycopy(tmpBuffer, 16, tmpBuffer, 0, mediaTotalSize);
                            mVideoQueue.add(new MediaFrame(avFrameHead, tmpBuffer, mediaTotalSize));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mListener.onException(e.getMessage(), true);
                }
            }
        });
    }

    /**
     * Decodes H.264 in software and draws each picture on mSurface through a Canvas, after the
     * same flag-0 wait as the hardware path. One decode call may consume only part of a frame, so
     * the inner loop repeats until the bytes run out, decode returns 0 or less, or shutdown or an
     * invalid surface stops it.
     */
    private void startSoftwareDecoder() {
        mExecutor.execute(() -> {
            SoftH264Decoder softH264Decoder = new SoftH264Decoder(0);
            boolean sync = false;
            while (!mShutdown.get() && mSurface.isValid()) {
                MediaFrame poll = mVideoQueue.poll();
                if (poll != null) {
                    if (!sync && poll.getHeader().getFlag() == 0) {
                        sync = true;
                    }
                    if (sync) {
                        int dataSize = poll.getHeader().getDataSize();
                        byte[] mediaData = poll.getMediaData();
                        while (dataSize > 0 && !mShutdown.get() && mSurface.isValid()) {
                            int count = softH264Decoder.decode(mediaData, dataSize);
                            if (count <= 0) {
                                break;
                            }
                            int outputWidth = softH264Decoder.getWidth();
                            int outputHeight = softH264Decoder.getHeight();
                            if (outputWidth > 0 && outputHeight > 0) {
                                Bitmap bitmap = Bitmap.createBitmap(outputWidth, outputHeight, Bitmap.Config.RGB_565);
                                // RGB_565 takes 2 bytes per pixel, so a 640x360 picture reads 640
                                // * 360 * 2 = 460800 bytes.
                                bitmap.copyPixelsFromBuffer(ByteBuffer.wrap(softH264Decoder.getBitmapData(), 0, outputWidth * outputHeight * 2));
                                if (outputWidth != mSurfaceRect.width() || outputHeight != mSurfaceRect.height()) {
                                    Bitmap orig = bitmap;
                                    bitmap = Bitmap.createScaledBitmap(orig, mSurfaceRect.width(), mSurfaceRect.height(), true);
                                    orig.recycle();
                                }
                                // Checked again because the surface can be destroyed while the
                                // picture is converted.
                                if (!mSurface.isValid()) {
                                    break;
                                }
                                Canvas canvas = mSurface.lockCanvas(null);
                                if (canvas != null) {
                                    canvas.drawBitmap(bitmap, 0, 0, null);
                                    mSurface.unlockCanvasAndPost(canvas);
                                }
                                if (!mUINotified.get()) {
                                    mVideoDecoding.set(true);
                                    if (mAudioDecoding.get()) {
                                        mUINotified.set(true);
                                        mListener.onLiveView(true);
                                    }
                                }
                            }
                            // Moves the unconsumed bytes to the front of the frame's own array;
                            // with 5000 bytes and count 3000, bytes 3000 to 4999 move to 0 and
                            // dataSize becomes 2000.
                            dataSize -= count;
                            if (dataSize > 0) {
                                System.arraycopy(mediaData, count, mediaData, 0, dataSize);
                            }
                        }
                        SystemClock.sleep(15);
                    }
                } else {
                    SystemClock.sleep(15);
                }
            }
            softH264Decoder.shutdown();
        });
    }

    /**
     * Keeps the queue heads within 66 timestamp units of each other by dropping the older one.
     * With audio at 1000 and video at 1100 the gap is 100, so the audio head is removed. A gap of
     * 66 or less, or an empty queue, leaves both heads in place; the loop does not sleep.
     */
    private void startSynchronizer() {
        mExecutor.execute(() -> {
            while (!mShutdown.get()) {
                MediaFrame audio = mAudioQueue.peek();
                MediaFrame video = mVideoQueue.peek();
                if (video != null && audio != null) {
                    long audioTimeStamp = audio.getHeader().getTimeStamp();
                    long videoTimeStamp = video.getHeader().getTimeStamp();
                    if (videoTimeStamp - audioTimeStamp > 66) {
                        mAudioQueue.poll();
                    } else if (audioTimeStamp - videoTimeStamp > 66) {
                        mVideoQueue.poll();
                    }
                }
            }
        });
    }

    /**
     * Pairs a frame header with a payload array whose valid bytes are the first mMediaDataLength;
     * the array may be longer.
     */
    private static class MediaFrame {
        private final AVFrameHead mHeader;
        private final byte[] mMediaData;
        private final int mMediaDataLength;

        MediaFrame(AVFrameHead header, byte[] mediaData, int mediaDataLength) {
            this.mHeader = header;
            this.mMediaData = mediaData;
            this.mMediaDataLength = mediaDataLength;
        }

        public AVFrameHead getHeader() {
            return mHeader;
        }

        public byte[] getMediaData() {
            return mMediaData;
        }

        public int getMediaDataLength() {
            return mMediaDataLength;
        }
    }

    public enum DecoderType {
        HARDWARE,
        SOFTWARE
    }
}

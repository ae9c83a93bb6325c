/*
 * Decodes raw AAC-ELD frames (mono, 16 kHz, no ADTS headers) into PCM with an Android MediaCodec.
 * The constructor creates, configures and starts the codec. Each decode call feeds one frame and
 * drains all output the codec has ready into a shared stream, which is returned and reset for that
 * call. After release the codec field is null, so later decode calls return null. decode and
 * release are synchronized on the instance, so a decode never overlaps a release.
 */
package com.galnolor.esiotkit.media.player.audio;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

public class EldAacDecode implements BaseAacDecode {
    private MediaCodec mDecoder;
    private ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
    private static final int KEY_SAMPLE_RATE = 16000;
    private static final int KEY_CHANNEL_COUNT = 1;
    /**
     * Incremented on each call where no output was ready, and read nowhere in the shown code.
     */
    private int count = 0;

    public EldAacDecode() {
        try {
            mDecoder = MediaCodec.createDecoderByType(MediaFormat.MIMETYPE_AUDIO_AAC);
            outputStream = new ByteArrayOutputStream();
            MediaFormat mediaFormat = new MediaFormat();
            mediaFormat.setString(MediaFormat.KEY_MIME, MediaFormat.MIMETYPE_AUDIO_AAC);
            mediaFormat.setInteger(MediaFormat.KEY_CHANNEL_COUNT, KEY_CHANNEL_COUNT);
            mediaFormat.setInteger(MediaFormat.KEY_SAMPLE_RATE, KEY_SAMPLE_RATE);
            mediaFormat.setInteger(MediaFormat.KEY_BIT_RATE, 11025);
            mediaFormat.setInteger(MediaFormat.KEY_IS_ADTS, 0);
            mediaFormat.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectELD);
            int[] SAMPLE_RATES = {
                    96000, 88200, 64000, 48000, 44100, 32000, 24000,
                    22050, 16000, 12000, 11025, 8000
            };
            // Finds the position of KEY_SAMPLE_RATE in the AAC sampling-frequency table; 16000
            // gives index 8. A rate missing from the table leaves the index at -1, and the
            // constructor returns before configure and start.
            int sampleIndex = -1;
            for (int i = 0; i < SAMPLE_RATES.length; i++) {
                if (SAMPLE_RATES[i] == KEY_SAMPLE_RATE)
                    sampleIndex = i;
            }
            if (sampleIndex == -1) {
                return;
            }

            ByteBuffer csd02 = ByteBuffer.wrap(new byte[]{
                    (byte) 0xf8,
                    (byte) 0xf0,
                    (byte) 0x30,
                    (byte) 0x00,
            });
            // The input has no ADTS headers, so the codec gets its stream configuration from this
            // csd-0 buffer.
            mediaFormat.setByteBuffer("csd-0", csd02);
            mDecoder.configure(mediaFormat, null, null, 0);
            mDecoder.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    synchronized public byte[] decode(byte[] input, int length) {
        if (mDecoder == null) {
            return null;
        }
        ByteBuffer[] inputBuffers = mDecoder.getInputBuffers();
        ByteBuffer[] outputBuffers = mDecoder.getOutputBuffers();
        try {
            // A timeout of 0 does not wait: if no input buffer is free, this frame is not queued
            // at all.
            int inputIndex = mDecoder.dequeueInputBuffer(0);
            if (inputIndex >= 0) {
                ByteBuffer inputBuffer = inputBuffers[inputIndex];
                inputBuffer.clear();
                inputBuffer.put(input, 0, length);
                mDecoder.queueInputBuffer(inputIndex, 0, length, 0, 0);
            }
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            // Output is polled without waiting, so decoded audio can trail the input by a call or
            // more. A call with nothing ready returns a zero-length array rather than null.
            int outputIndex = mDecoder.dequeueOutputBuffer(info, 0);
            if (outputIndex < 0) {
                count++;
            }
            // Any negative index ends the drain, including the codec's format-changed and
            // buffers-changed signals.
            while (outputIndex >= 0) {
                ByteBuffer outputBuffer = outputBuffers[outputIndex];
                byte[] outData = new byte[info.size];
                outputBuffer.get(outData);
                outputBuffer.clear();
                outputStream.write(outData);
                // Each output buffer has to go back to the codec, or it soon has none left to
                // fill.
                mDecoder.releaseOutputBuffer(outputIndex, false);
                outputIndex = mDecoder.dequeueOutputBuffer(info, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        // Copying the stream and then resetting it means each call returns only the PCM drained in
        // that call.
        final byte[] outData = outputStream.toByteArray();
        try {
            outputStream.flush();
            outputStream.reset();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return outData;
    }

    @Override
    synchronized public void release() {
        try {
            if (mDecoder != null) {
                mDecoder.stop();
                mDecoder.release();
            }

            if (outputStream != null) {
                outputStream.flush();
                outputStream.close();
            }
            mDecoder = null;
        }  catch (Exception e) {
            e.printStackTrace();
        }

    }
}

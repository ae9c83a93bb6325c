/*
 * Wraps the native H264Codec decoder: the constructor initializes it for live view or snapshot
 * use, decode writes each frame into one reused output buffer and fills an output-parameter array,
 * and the getters read what the latest decode left there. Read the buffer, size and consumed count
 * before the next decode overwrites them; after shutdown, decode returns -1.
 */
package com.norromex.globol;

import android.graphics.Bitmap;

import androidx.annotation.IntDef;

import com.decoder.util.H264Codec;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class SoftH264Decoder {

    private final String TAG = SoftH264Decoder.class.toString();

    public static final int TYPE_LIVE_VIEW = 0;//使用影像
    public static final int TYPE_SNAPSHOT = 1;//註冊Snapshot解碼器

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({TYPE_LIVE_VIEW, TYPE_SNAPSHOT})
    public @interface H264DecodeType {
    }

    public static Bitmap zoomImg(Bitmap bm, int newWidth, int newHeight) {
        if(bm == null){
            return null;
        }

        return Bitmap.createScaledBitmap(bm, newWidth, newHeight, true);
    }

    /**
     * 1920*1080*960/480 = 1920*1080*2 = 4,147,200 bytes, the fixed size of the output buffer.
     */
    private static final int MAX_FRAME_BUF = 1920*1080*960/480;                    //(unit: byte)

    // Keep members alive
    private final byte[] mBitmapData = new byte[MAX_FRAME_BUF];           // output image
    private final int[]  mOutParams = new int[]{0,0, 0,0};// 0: consumed bytes, 2: width, 3: height

    //解碼器是否準備好
    private boolean mReady;

    public SoftH264Decoder(@H264DecodeType int type) {
        // mReady is true only when InitCodec returns 0; otherwise every decode returns -1.
        mReady = H264Codec.InitCodec((byte)type)==0;
    }

    public synchronized int decode(byte[] in, int n_in) {
        if(mReady && in.length > 0){
            return H264Codec.H264Decode(mBitmapData, in, n_in, mOutParams);
        }

        return -1;
    }

    public byte[] getBitmapData() {
        return mBitmapData;
    }

    public int getConsumedBytes() {
        return mOutParams[0];
    }

    public int getWidth() {
        return mOutParams[2];
    }

    public int getHeight() {
        return mOutParams[3];
    }

    public boolean isReady() {
        return mReady;
    }

    public synchronized void shutdown() {
        mReady = false;
        H264Codec.H264CleanAllBuf();
        H264Codec.UninitCodec();
    }
}

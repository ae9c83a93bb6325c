/*
 * Carries one audio buffer with its length, timestamp and type code, and gives names to the type
 * codes 0 to 8.
 */
package com.galnolor.esiotkit.media.model;

public class ZAudioData {
    public static final int AUDIO_AAC_LC = 0;

    public static final int AUDIO_G711A = 1;

    public static final int AUDIO_G711U = 2;

    public static final int AUDIO_G726 = 3;

    public static final int AUDIO_LPCM = 4;

    public static final int AUDIO_ADPCM = 5;

    public static final int AUDIO_HEAAC = 6;

    public static final int AUDIO_AAC_ELD = 7;

    public static final int AUDIO_BUTT = 8;

    private static final String TAG = "ZAudioData";

    /**
     * The constructor stores the caller's array itself, so later changes to that array show here.
     */
    public byte[] data;

    /**
     * Kept apart from data.length, and nothing checks that the two agree.
     */
    public int len;

    public long time_stamp;

    /**
     * A plain int; nothing checks that it matches one of the constants above.
     */
    public int audio_type;

    public ZAudioData(byte[] data, int len, long time_stamp, int audio_type) {
        this.data = data;
        this.len = len;
        this.time_stamp = time_stamp;
        this.audio_type = audio_type;
    }
}

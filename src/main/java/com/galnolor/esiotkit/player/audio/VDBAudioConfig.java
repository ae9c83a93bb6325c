/*
 * Supplies fixed two-channel audio settings through static getters on private constants. Capture
 * and output return the same numbers: 2 channels, format code 12, encoding code 2, 16000 Hz and
 * bit rate 16000.
 */
package com.galnolor.esiotkit.player.audio;

public class VDBAudioConfig {
    private static final int IN_CHANNEL_COUNT = 2,IN_CHANNEL_FORMAT = 12 , IN_ENCODING = 2, IN_SAMPLE_RATE_16K = 16000,IN_SAMPLE_RATE_8K =8000, IN_BIT_RATES_16K = 16000, IN_BIT_RATES_32K = 32000  ;
    private static final int OUT_CHANNEL_COUNT = 2,OUT_CHANNEL_FORMAT = 12,OUT_SAMPLE_RATE_16K = 16000,OUT_SAMPLE_RATE_8K =8000, OUT_BIT_RATES_16K = 16000, OUT_BIT_RATES_32K = 32000, OUT_IS_WITH_ADTS = 1,OUT_ENCODING = 2  ;

    public static int getInChannelCount() {
        return IN_CHANNEL_COUNT;
    }

    public static int getInChannelFormat() {
        return IN_CHANNEL_FORMAT;
    }

    public static int getInEncoding() {
        return IN_ENCODING;
    }

    /**
     * Returns the 16000 Hz constant for any codec string, including null.
     */
    public static int getInSimpleRate(String codec) {
        return IN_SAMPLE_RATE_16K;
    }

    public static int getInBitRate() {
        return IN_BIT_RATES_16K;
    }

    public static int getOutChannelCount() {
        return OUT_CHANNEL_COUNT;
    }

    public static int getOutChannelFormat() {
        return OUT_CHANNEL_FORMAT;
    }

    public static int getOutEncoding() {
        return OUT_ENCODING;
    }

    /**
     * Like the input rate, returns 16000 for any codec string.
     */
    public static int getOutSimpleRate(String codec) {
        return OUT_SAMPLE_RATE_16K;
    }

    public static int getOutBitRate() {
        return OUT_BIT_RATES_16K;
    }

    /**
     * Returns 1, the same value as the mono config class's flag.
     */
    public static int outIsWithAdts() {
        return OUT_IS_WITH_ADTS;
    }

}

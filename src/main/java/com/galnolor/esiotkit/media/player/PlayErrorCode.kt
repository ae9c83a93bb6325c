package com.galnolor.esiotkit.media.player

/**
 * Error code of video player.
 */
enum class PlayErrorCode(code: Int, messages: String) {

    /**
     * Unknown error.
     */
    UNKNOWN_ERROR(0, "UNKNOWN_ERROR"),

    /**
     * Network error.
     */
    NETWORK_ERROR(-1, "NETWORK_ERROR"),

    /**
     * State error.
     */
    STATE_ERROR(-2, "STATE_ERROR"),

    /**
     * Decrypt error.
     */
    DECRYPT_ERROR(-3, "DECRYPT_ERROR"),

    /**
     * Decode error.
     */
    DECODE_ERROR(-4, "DECODE_ERROR"),

    /**
     * Device error.
     */
    DEVICE_ERROR(-5, "DEVICE_ERROR"),

    /**
     * File not found.
     */
    FILE_NOT_FOUND_ERROR(-6, "FILE_NOT_FOUND_ERROR"),

    /**
     * Operation timeout.
     */
    TIMEOUT(-7, "TIME_OUT"),

}

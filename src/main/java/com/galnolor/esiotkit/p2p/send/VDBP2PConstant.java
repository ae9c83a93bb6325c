/*
 * Integer constants for playback control states, the send-data-to-app flag (true, false, default),
 * video stream codec tags and negative device error codes.
 */
package com.galnolor.esiotkit.p2p.send;

public interface VDBP2PConstant {

    int START_PLAY = 100;
    int RESUME_PLAY = 101;
    int PAUSE_PLAY = 102;
    int STOP_PLAY = 103;


    int GSEND_DATA_TO_APP_TRUE = 1;
    int GSEND_DATA_TO_APP_FALSE = 0;
    int GSEND_DATA_TO_APP_DEFAULT = -1;

    // Video Stream Tag
    int STREAM_TYPE_H264 = 0;
    int STREAM_TYPE_H265 = 1;

    int ERROR_START_SPEAK = -106;
    int ERROR_DEV_BUSY = -114;
    int ERROR_FILE_NOT_EXIST = -111;
}

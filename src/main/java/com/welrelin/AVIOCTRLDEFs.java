/*
 * Lists the IO control type codes used with a camera and parses two kinds of answer. Both parse
 * methods wrap the bytes with le and read fields in declaration order. They stop at the first
 * field the buffer cannot supply, leaving that field and all later ones at their defaults. A null
 * array reads as empty, so parsing it returns an object with every field at its default.
 */
package com.welrelin;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * The IO control messages exchanged with a camera: each request type's answer has the next type
 * number. Answers are little-endian records read field by field in the order declared.
 */
public class AVIOCTRLDEFs {
    public static final int IOTYPE_USER_IPCAM_START = 0x01FF;
    public static final int IOTYPE_USER_IPCAM_STOP = 0x02FF;
    public static final int IOTYPE_USER_IPCAM_SPEAKERSTART = 0x0350;
    public static final int IOTYPE_USER_IPCAM_SPEAKERSTOP = 0x0351;
    public static final int IOTYPE_USER_IPCAM_DEVINFO_REQ = 0x0330;
    public static final int IOTYPE_USER_IPCAM_GET_ONLINE_STATUS_REQ = 0x0340;
    public static final int IOTYPE_USER_IPCAM_GET_VERSION_REQ = 0x0342;
    public static final int IOTYPE_USER_IPCAM_GET_PRE_VERSION_REQ = 0x0344;
    public static final int IOTYPE_USER_IPCAM_NETWORK_CHECK_REQ = 0x0346;
    public static final int IOTYPE_USER_IPCAM_CLOSE_LIGHT_REQ = 0x0360;
    public static final int IOTYPE_USER_IPCAM_SET_DAYNIGHT_MODE_REQ = 0x0362;
    public static final int IOTYPE_USER_IPCAM_SET_REVERSE_REQ = 0x0364;
    public static final int IOTYPE_USER_IPCAM_SET_MIC_VOLUME_REQ = 0x0366;
    public static final int IOTYPE_USER_IPCAM_SET_RESOLUTION_REQ = 0x0368;
    public static final int IOTYPE_USER_IPCAM_SET_SWITCH_LIGHT_REQ = 0x036A;
    public static final int IOTYPE_USER_IPCAM_SET_VIEWPORT_TRACE_REQ = 0x036C;
    public static final int IOTYPE_USER_IPCAM_SET_LDC_REQ = 0x036E;
    public static final int IOTYPE_USER_IPCAM_SET_MOTION_TRACK_REQ = 0x0370;
    public static final int IOTYPE_USER_IPCAM_SET_AUDIO_MODE_REQ = 0x0372;
    public static final int IOTYPE_USER_IPCAM_GET_LIGHT_STATUS_REQ = 0x0374;
    public static final int IOTYPE_USER_IPCAM_GET_LIGHT_TIME_REQ = 0x0376;
    public static final int IOTYPE_USER_IPCAM_SET_LIGHT_TIME_REQ = 0x0378;
    public static final int IOTYPE_USER_IPCAM_SET_LIGHT_TIME_YI_REQ = 0x037A;
    public static final int IOTYPE_USER_IPCAM_SET_SPEAKER_VOLUME_REQ = 0x037C;
    public static final int IOTYPE_USER_IPCAM_SET_LDC_PERCENT_REQ = 0x037E;
    public static final int IOTYPE_USER_IPCAM_SET_CRUISE_REQ = 0x0380;
    public static final int IOTYPE_USER_IPCAM_UPGRADE_REQ = 0x0382;

    /**
     * Little-endian view of the answer; null becomes an empty buffer whose first read underflows.
     */
    static ByteBuffer le(byte[] data) {
        return ByteBuffer.wrap(data == null ? new byte[0] : data).order(ByteOrder.LITTLE_ENDIAN);
    }

    public static class SMsgAVIoctrlOnlineStatusResp {
        public int online;
        /** Seconds. */
        public long lastOnlineTime;

        /**
         * Needs 8 bytes for both fields; a 4-byte answer sets only online.
         */
        public static SMsgAVIoctrlOnlineStatusResp parse(byte[] data) {
            SMsgAVIoctrlOnlineStatusResp r = new SMsgAVIoctrlOnlineStatusResp();
            ByteBuffer b = le(data);
            try {
                r.online = b.getInt();
                // The mask reads the 32 bits as unsigned: bytes ff ff ff ff give 4294967295, not
                // -1.
                r.lastOnlineTime = b.getInt() & 0xFFFFFFFFL;
            } catch (BufferUnderflowException ignored) {
                // a shorter answer leaves the rest at zero
            }
            return r;
        }
    }

    /**
     * Holds one int that is read after tfstat.
     */
    public static class SMsgAVIoctrlPizInfo {
        public int motionTrackState;
    }

    public static class SMsgAVIoctrlDeviceInfoResp {
        public byte hardware_version;
        public int interface_version;
        public int version_type;
        public int language;
        public int close_light;
        public int day_night_mode;
        public int reverse_mode;
        public int ldc_mode;
        public int switch_light;
        public int mic_mode;
        public int v1_viewport_trace;
        public int v1_lapse_left_time;
        public int v2_hd_resolution;
        public int v2_silent_upgrade;
        public int v2_extend_video_talkmode;
        public int v2_extend_version_rollback;
        public int v2_extend_micboost_set;
        public int v;
        public int close_camera;
        public int motion_detect;
        public int human_detect;
        public int face_detect;
        public int alarm_sensitivity;
        public int tfstat;
        /**
         * Stays null unless the answer is long enough to reach its int.
         */
        public SMsgAVIoctrlPizInfo pizInfo;

        /**
         * Full layout is 1 byte plus 24 ints, 97 bytes in all. A short int is not half-read:
         * getInt throws without consuming, so a 55-byte answer fills the same fields as a 53-byte
         * one (the byte and 13 ints, through v2_silent_upgrade).
         */
        public static SMsgAVIoctrlDeviceInfoResp parse(byte[] data) {
            SMsgAVIoctrlDeviceInfoResp r = new SMsgAVIoctrlDeviceInfoResp();
            ByteBuffer b = le(data);
            try {
                // A single byte, so every int after it starts at an odd offset; no padding is
                // skipped.
                r.hardware_version = b.get();
                r.interface_version = b.getInt();
                r.version_type = b.getInt();
                r.language = b.getInt();
                r.close_light = b.getInt();
                r.day_night_mode = b.getInt();
                r.reverse_mode = b.getInt();
                r.ldc_mode = b.getInt();
                r.switch_light = b.getInt();
                r.mic_mode = b.getInt();
                r.v1_viewport_trace = b.getInt();
                r.v1_lapse_left_time = b.getInt();
                r.v2_hd_resolution = b.getInt();
                r.v2_silent_upgrade = b.getInt();
                r.v2_extend_video_talkmode = b.getInt();
                r.v2_extend_version_rollback = b.getInt();
                r.v2_extend_micboost_set = b.getInt();
                r.v = b.getInt();
                r.close_camera = b.getInt();
                r.motion_detect = b.getInt();
                r.human_detect = b.getInt();
                r.face_detect = b.getInt();
                r.alarm_sensitivity = b.getInt();
                // Ends at byte 93; an answer of exactly 93 bytes leaves pizInfo null.
                r.tfstat = b.getInt();
                SMsgAVIoctrlPizInfo piz = new SMsgAVIoctrlPizInfo();
                piz.motionTrackState = b.getInt();
                // Assigned only after its int was read, so a partial pizInfo is never stored.
                r.pizInfo = piz;
            } catch (BufferUnderflowException ignored) {
                // a shorter answer (older firmware) leaves the rest at zero
            }
            return r;
        }
    }
}

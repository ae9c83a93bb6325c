/*
 * Each command becomes a Pending record that moves through two lists. It sits in mWaiting while
 * the camera is not connected, and in mPending from sending until its answer arrives. AntsCamera
 * drives the moves: sendWaiting or failWaiting after a connect attempt, failPending on disconnect,
 * and onResponse for each answer. Answers are matched by type: the answer type is the request type
 * plus one, and the oldest sent command with that type takes the answer. Each list has its own
 * lock.
 */
package com.syvolin.camera.sdk;

import android.os.Handler;
import android.os.Looper;

import com.welrelin.AVIOCTRLDEFs;
import com.welrelin.AVIOCTRLDEFs.SMsgAVIoctrlDeviceInfoResp;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The camera's commands: each one is an IO control message, and its answer comes back as the
 * matching response type. Answers and errors reach the caller on the main thread. A command given
 * while the camera is not connected opens the connection first; when that fails, the command's
 * caller gets the link's error.
 */
public class CameraCommandHelper {

    /**
     * Receives either the parsed answer or a negative error code, at most once per command.
     */
    public interface OnCommandResponse<T> {
        void onResult(T value);

        void onError(int errorCode);
    }

    /**
     * Turns the answer bytes into the value handed to onResult.
     */
    interface Parser<T> {
        T parse(byte[] data);
    }

    /**
     * One command: its request, the answer type it waits for, and how to parse and report that
     * answer.
     */
    private static final class Pending {
        final int type;
        final int responseType;
        final byte[] payload;
        final OnCommandResponse<Object> response;
        final Parser<?> parser;

        Pending(int type, int responseType, byte[] payload, OnCommandResponse<Object> response, Parser<?> parser) {
            this.type = type;
            this.responseType = responseType;
            this.payload = payload;
            this.response = response;
            this.parser = parser;
        }
    }

    private static final Parser<SMsgAVIoctrlDeviceInfoResp> DEVICE_INFO = SMsgAVIoctrlDeviceInfoResp::parse;
    /**
     * Reads the first four bytes as a little-endian int, so bytes 01 00 00 00 give 1. Fewer than
     * four bytes make getInt throw BufferUnderflowException.
     */
    private static final Parser<Integer> INT = data -> ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN).getInt();
    /**
     * Decodes UTF-8, and trim drops leading and trailing characters up to space, including zero
     * bytes.
     */
    private static final Parser<String> TEXT = data -> new String(data, StandardCharsets.UTF_8).trim();
    /**
     * Hands the bytes on unchanged.
     */
    private static final Parser<byte[]> RAW = data -> data;

    private final AntsCamera mCamera;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Sent commands that expect an answer, oldest first.
     */
    private final List<Pending> mPending = new ArrayList<>();
    /**
     * Commands given while not connected, in order, until the next connect attempt ends.
     */
    private final List<Pending> mWaiting = new ArrayList<>();

    CameraCommandHelper(AntsCamera camera) {
        mCamera = camera;
    }

    /**
     * Packs each value as four little-endian bytes: ints(1) is 01 00 00 00, and ints(1, 2) is
     * eight bytes.
     */
    private static byte[] ints(int... values) {
        ByteBuffer b = ByteBuffer.allocate(values.length * 4).order(ByteOrder.LITTLE_ENDIAN);
        for (int v : values) b.putInt(v);
        return b.array();
    }

    @SuppressWarnings("unchecked")
    private <T> void send(int type, byte[] payload, OnCommandResponse<T> response, Parser<T> parser) {
        // The expected answer type is always the request type plus one.
        Pending p = new Pending(type, type + 1, payload, (OnCommandResponse<Object>) response, parser);
        boolean waiting;
        // The connected check and the queueing share mWaiting's lock. takeWaiting therefore either
        // runs before the check or sees the added command.
        synchronized (mWaiting) {
            waiting = !mCamera.isConnected();
            if (waiting) mWaiting.add(p);
        }
        // connect returns at once if an attempt is already running, so the queued command waits
        // for that attempt.
        if (waiting) {
            mCamera.connect();
            return;
        }
        transmit(p);
    }

    /**
     * Commands with no callback are sent and forgotten; they never enter mPending.
     */
    private void transmit(Pending p) {
        int result = mCamera.sendIOCtrl(p.type, p.payload);
        // A send failure goes to the callback at once, and the command is not kept.
        if (result < 0) {
            if (p.response != null) mMainHandler.post(() -> p.response.onError(result));
        } else if (p.response != null) {
            synchronized (mPending) {
                mPending.add(p);
            }
        }
    }

    /**
     * Empties the queue under its lock and returns a copy, so sending and callbacks run without
     * holding the lock.
     */
    private List<Pending> takeWaiting() {
        synchronized (mWaiting) {
            List<Pending> waiting = new ArrayList<>(mWaiting);
            mWaiting.clear();
            return waiting;
        }
    }

    /** The connection is open: the commands that waited for it leave now. */
    void sendWaiting() {
        // Sent in queued order. If the link has dropped again, each one fails through transmit.
        for (Pending p : takeWaiting()) transmit(p);
    }

    /** The connection failed: every command that waited for it gets the error. */
    void failWaiting(int errorCode) {
        List<Pending> failed = takeWaiting();
        for (Pending p : failed) {
            if (p.response != null) mMainHandler.post(() -> p.response.onError(errorCode));
        }
    }

    /** The connection closed: every command still waiting for its answer gets the error. */
    void failPending(int errorCode) {
        List<Pending> failed;
        synchronized (mPending) {
            failed = new ArrayList<>(mPending);
            mPending.clear();
        }
        // Only commands with a callback enter mPending, so response is never null here.
        for (Pending p : failed) mMainHandler.post(() -> p.response.onError(errorCode));
    }

    /** An answer from the camera: handed to the command waiting for it; returns the parsed value. */
    Object onResponse(int responseType, byte[] data) {
        // Scans from the oldest, so with two setDayNight commands sent, the first answer goes to
        // the first command.
        Pending match = null;
        synchronized (mPending) {
            for (Iterator<Pending> it = mPending.iterator(); it.hasNext(); ) {
                Pending p = it.next();
                if (p.responseType == responseType) {
                    match = p;
                    it.remove();
                    break;
                }
            }
        }
        // An answer nobody waits for, or one without a parser, is returned as raw bytes and
        // nothing is posted.
        if (match == null || match.parser == null) return data;
        // Parsing runs on the thread that delivered the answer; only the result callback moves to
        // the main thread.
        Object value = match.parser.parse(data);
        // A final copy so the lambda can capture it.
        Pending done = match;
        if (done.response != null) mMainHandler.post(() -> done.response.onResult(value));
        return value;
    }

    public void getOnlineStatus(OnCommandResponse<AVIOCTRLDEFs.SMsgAVIoctrlOnlineStatusResp> response) {
        send(AVIOCTRLDEFs.IOTYPE_USER_IPCAM_GET_ONLINE_STATUS_REQ, null, response, AVIOCTRLDEFs.SMsgAVIoctrlOnlineStatusResp::parse);
    }

    public void getDeviceInfo(OnCommandResponse<SMsgAVIoctrlDeviceInfoResp> response) {
        send(AVIOCTRLDEFs.IOTYPE_USER_IPCAM_DEVINFO_REQ, null, response, DEVICE_INFO);
    }

    public void doGetCameraVersion(OnCommandResponse<String> response) {
        send(AVIOCTRLDEFs.IOTYPE_USER_IPCAM_GET_VERSION_REQ, null, response, TEXT);
    }

    public void getPreVersion(OnCommandResponse<String> response) {
        send(AVIOCTRLDEFs.IOTYPE_USER_IPCAM_GET_PRE_VERSION_REQ, null, response, TEXT);
    }

    public void getNetworkCheck(OnCommandResponse<String> response) {
        send(AVIOCTRLDEFs.IOTYPE_USER_IPCAM_NETWORK_CHECK_REQ, null, response, TEXT);
    }

    public void doOpenOrCloseLight(boolean open, OnCommandResponse<SMsgAVIoctrlDeviceInfoResp> response) {
        // Inverted: open sends 0 and close sends 1. The answer is parsed as device info.
        send(AVIOCTRLDEFs.IOTYPE_USER_IPCAM_CLOSE_LIGHT_REQ, ints(open ? 0 : 1), response, DEVICE_INFO);
    }

    public void setDayNight(int mode, OnCommandResponse<SMsgAVIoctrlDeviceInfoResp> response) {
        send(AVIOCTRLDEFs.IOTYPE_USER_IPCAM_SET_DAYNIGHT_MODE_REQ, ints(mode), response, DEVICE_INFO);
    }

    public void setReverse(boolean reverse, OnCommandResponse<SMsgAVIoctrlDeviceInfoResp> response) {
        // Booleans go out as 1 for true and 0 for false.
        send(AVIOCTRLDEFs.IOTYPE_USER_IPCAM_SET_REVERSE_REQ, ints(reverse ? 1 : 0), response, DEVICE_INFO);
    }

    public void setMicVolume(int volume, OnCommandResponse<SMsgAVIoctrlDeviceInfoResp> response) {
        send(AVIOCTRLDEFs.IOTYPE_USER_IPCAM_SET_MIC_VOLUME_REQ, ints(volume), response, DEVICE_INFO);
    }

    public void setResolutionHigh(int resolution, OnCommandResponse<SMsgAVIoctrlDeviceInfoResp> response) {
        send(AVIOCTRLDEFs.IOTYPE_USER_IPCAM_SET_RESOLUTION_REQ, ints(resolution), response, DEVICE_INFO);
    }

    public void setSwitchLight(int mode, OnCommandResponse<SMsgAVIoctrlDeviceInfoResp> response) {
        send(AVIOCTRLDEFs.IOTYPE_USER_IPCAM_SET_SWITCH_LIGHT_REQ, ints(mode), response, DEVICE_INFO);
    }

    public void setViewportTrace(int mode, OnCommandResponse<SMsgAVIoctrlDeviceInfoResp> response) {
        send(AVIOCTRLDEFs.IOTYPE_USER_IPCAM_SET_VIEWPORT_TRACE_REQ, ints(mode), response, DEVICE_INFO);
    }

    public void setLdcMode(int mode, OnCommandResponse<SMsgAVIoctrlDeviceInfoResp> response) {
        send(AVIOCTRLDEFs.IOTYPE_USER_IPCAM_SET_LDC_REQ, ints(mode), response, DEVICE_INFO);
    }

    public void setMotionTrackState(boolean on, OnCommandResponse<byte[]> response) {
        send(AVIOCTRLDEFs.IOTYPE_USER_IPCAM_SET_MOTION_TRACK_REQ, ints(on ? 1 : 0), response, RAW);
    }

    /**
     * No callback and no parser, so the answer is not tracked. The command is still queued if the
     * camera is not connected.
     */
    public void setAudioMode(int mode) {
        send(AVIOCTRLDEFs.IOTYPE_USER_IPCAM_SET_AUDIO_MODE_REQ, ints(mode), null, null);
    }

    public void getLightTimeStatus(OnCommandResponse<Integer> response) {
        send(AVIOCTRLDEFs.IOTYPE_USER_IPCAM_GET_LIGHT_STATUS_REQ, null, response, INT);
    }

    public void getLightTimeLength(OnCommandResponse<Integer> response) {
        send(AVIOCTRLDEFs.IOTYPE_USER_IPCAM_GET_LIGHT_TIME_REQ, null, response, INT);
    }

    public void setLightTimeLength(int seconds, OnCommandResponse<Integer> response) {
        send(AVIOCTRLDEFs.IOTYPE_USER_IPCAM_SET_LIGHT_TIME_REQ, ints(seconds), response, INT);
    }

    public void setLightTimeLengthYiHome(int seconds, OnCommandResponse<Integer> response) {
        send(AVIOCTRLDEFs.IOTYPE_USER_IPCAM_SET_LIGHT_TIME_YI_REQ, ints(seconds), response, INT);
    }

    @SuppressWarnings("unchecked")
    public void setSpeakerVolume(int volume, OnCommandResponse<?> response) {
        // The wildcard callback is cast to byte[], so the caller gets the raw answer whatever type
        // it declared.
        send(AVIOCTRLDEFs.IOTYPE_USER_IPCAM_SET_SPEAKER_VOLUME_REQ, ints(volume), (OnCommandResponse<byte[]>) response, RAW);
    }

    @SuppressWarnings("unchecked")
    public void setLdcPercent(int percent, OnCommandResponse<?> response) {
        send(AVIOCTRLDEFs.IOTYPE_USER_IPCAM_SET_LDC_PERCENT_REQ, ints(percent), (OnCommandResponse<byte[]>) response, RAW);
    }

    public void setCruise(boolean on, OnCommandResponse<byte[]> response) {
        send(AVIOCTRLDEFs.IOTYPE_USER_IPCAM_SET_CRUISE_REQ, ints(on ? 1 : 0), response, RAW);
    }

    /** The camera fetches the firmware from this address and installs it. */
    public void doUpgrade(String downloadUrl, OnCommandResponse<byte[]> response) {
        // The address goes out as its UTF-8 bytes, with no length prefix or terminator added.
        send(AVIOCTRLDEFs.IOTYPE_USER_IPCAM_UPGRADE_REQ, downloadUrl.getBytes(StandardCharsets.UTF_8), response, RAW);
    }
}

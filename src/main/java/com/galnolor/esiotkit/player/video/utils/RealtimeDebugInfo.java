/*
 * Process-wide singleton that logs startup latency for a realtime stream. reset() stamps a start
 * time, and each processFirst* call records and logs the milliseconds elapsed since then, once per
 * reset. processAudioPlayer samples audio frame lengths into the log until a cap is reached. All
 * timings are relative to the last reset(), so it should run before the process calls; initSn only
 * stores serial numbers for later lookup.
 */
package com.galnolor.esiotkit.player.video.utils;

import android.util.Log;

public class RealtimeDebugInfo {
    private static final String TAG = RealtimeDebugInfo.class.getSimpleName();

    private String deviceSn;
    private String stationSn;

    private long startTime;
    private boolean firstIFrameReceive;
    private boolean firstIFrameRendered;
    private boolean firstPlayer;
    private long firstIFrameReceiveTime;
    private long firstIFrameRenderedTime;
    private long firstPlayerTime;

    private int audioFramCount = 0;
    private boolean isPrintAudioLog;

    public static RealtimeDebugInfo getInstance() {
        return RealtimeDebugInfo.Holder.instance;
    }

    /**
     * Clears the once-only flags so the next receive, render and player events are measured again;
     * -1 marks a time not yet recorded.
     */
    public void reset() {
        Log.i(TAG, " reset");
        startTime = System.currentTimeMillis();
        firstIFrameReceive = false;
        firstIFrameRendered = false;
        firstPlayer = false;
        firstIFrameReceiveTime = -1;
        firstIFrameRenderedTime = -1;
        firstPlayerTime = -1;
        audioFramCount = 0;
        isPrintAudioLog = false;
    }

    public void initSn(String stationSN, String deviceSN) {
        Log.i(TAG, " initSn stationSn== " + stationSN + " deviceSn =" + deviceSN);
        stationSn = stationSN;
        deviceSn = deviceSN;
    }

    /**
     * Only the first call after reset records a value; later calls return at once, as in the two
     * methods below.
     */
    public void processFirstIFrameReceived() {
        if (firstIFrameReceive) {
            return;
        }
        firstIFrameReceiveTime = (System.currentTimeMillis() - startTime);
        Log.i(TAG, " receive:" + firstIFrameReceiveTime);
        firstIFrameReceive = true;
    }

    public void processFirstIFrameRendered() {
        if (firstIFrameRendered) {
            return;
        }
        firstIFrameRenderedTime = (System.currentTimeMillis() - startTime);
        Log.i(TAG, " rendered:" + firstIFrameRenderedTime);
        firstIFrameRendered = true;
    }

    public void processFirstPlayer() {
        if (firstPlayer) {
            return;
        }
        firstPlayerTime = (System.currentTimeMillis() - startTime);
        Log.i(TAG, " player :" + firstPlayerTime);
        firstPlayer = true;
    }


    /**
     * Logs every 15th frame, starting at frame 0; at frame 4500 (15 * 300) the logged check sets
     * the flag, so 301 lines are written and later calls stop early.
     */
    public void processAudioPlayer(int len) {
        if (isPrintAudioLog) {
            return;
        }
        if (audioFramCount % 15 == 0) {
            Log.i(TAG, " audio len :" + len);
            isPrintAudioLog = audioFramCount >= 15 * 300;
        }
        audioFramCount++;
    }


    public long getFirstIFrameReceiveTime() {
        return firstIFrameReceiveTime;
    }

    public long getFirstIFrameRenderedTime() {
        return firstIFrameRenderedTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getStationSn() {
        return stationSn;
    }

    public String getDeviceSn() {
        return deviceSn;
    }

    /**
     * Lazy holder: the instance is built when Holder is first initialized, on the first
     * getInstance() call.
     */
    static class Holder {
        static RealtimeDebugInfo instance = new RealtimeDebugInfo();
    }
}

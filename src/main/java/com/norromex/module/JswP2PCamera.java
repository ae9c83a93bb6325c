/*
 * Wraps one peer-to-peer camera, identified by its DID, behind a login-gated command API and fans
 * device events out to registered IP2PCamera listeners. connect starts a P2PTunnelThread. Its
 * callbacks, through mTunnelListener, update the state code, the connecting and logged-in flags,
 * and the session id and key. Once logged in, each command method builds an IPCCmdBean with
 * BasicCmdUtil and sends it over that tunnel with the current session, and replies come back
 * asynchronously through onCommand rather than as return values. Live view and intercom each run
 * in their own thread created from the same session, and audio commands are only sent while a
 * live-view thread exists. The nested enums translate between the app's choices and the string,
 * byte or int codes the commands carry.
 */
package com.norromex.module;

import android.text.TextUtils;
import android.view.SurfaceHolder;

import com.jsw.ipcamapi.R;
import com.norromex.beans.IPCCmdBean;
import com.norromex.command.BasicCmdUtil;
import com.norromex.globol.JSWException;
import com.norromex.provider.IAVTunnel;
import com.norromex.provider.IP2PCamera;
import com.norromex.provider.IP2PTunnel;
import com.norromex.threads.IntercomThread;
import com.norromex.threads.P2PAVTunnelThread;
import com.norromex.threads.P2PTunnelThread;
import com.p2p.extend.Ex_SWifiAp;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * All state below belongs to one device. The flags are AtomicBoolean, while the state code,
 * session values and thread references are plain fields with no synchronization of their own.
 */
public class JswP2PCamera {

    private static final String TAG = "JswP2PCamera";

    // Doorbell devices are recognised by the prefix of their DID
    private static final Pattern sDoorbellPattern = Pattern.compile("^[dD][grGR][axAX]{2}.*");

    /**
     * Fixed for the life of the instance and attached to listener status, command and live-view
     * events.
     */
    private final String mDID;

    /**
     * Keeps insertion order and holds no duplicates. The synchronized wrapper guards single calls
     * only, so dispatch and getListeners work on copies.
     */
    private final Set<IP2PCamera> mListeners =
            Collections.synchronizedSet(new LinkedHashSet<IP2PCamera>());

    /**
     * True from connect until a terminal tunnel callback or disconnect. The terminal callbacks are
     * login success or failure, connect failure, not online, timeout, wrong DID and exception.
     * While it is set, a second connect is refused.
     */
    private final AtomicBoolean mIsConnecting = new AtomicBoolean();
    /**
     * Cleared on every live-view start and stop.
     */
    private final AtomicBoolean mIsHardwareEnabled = new AtomicBoolean();
    /**
     * Makes startLiveView refuse a second start. Only stopLiveView clears it, and only while
     * logged in.
     */
    private final AtomicBoolean mIsInLiveView = new AtomicBoolean();
    /**
     * Gate checked by every command method. It is set by loginSuccess or setLoggedIn and cleared
     * by disconnect, and connect does nothing while it is true.
     */
    private final AtomicBoolean mIsLoggedIn = new AtomicBoolean();

    /**
     * Created by startInterCom with the session current at that moment. It is shut down and nulled
     * by stopInterCom or disconnect.
     */
    private IntercomThread mIntercomThread;
    /**
     * Bytes stored by setObjectDetectionData and appended to every setObjectDetectionOptions
     * command; null until set.
     */
    private byte[] mObjectDetection;
    /**
     * Replaced wholesale by loginSuccess with the key the device returns. sendP2PCommand reads the
     * current array on each call, while the AV and intercom threads get the array current when
     * they are created.
     */
    private byte[] mSessionKey = new byte[32];
    /**
     * Exists only between startLiveView and stopLiveView. setAudioEnable sends nothing while it is
     * null.
     */
    private P2PAVTunnelThread mAVTunnelThread;
    /**
     * Owns the command channel; replaced on each connect and nulled by disconnect.
     */
    private P2PTunnelThread mTunnelThread;

    /**
     * Last status code reported to listeners by mTunnelListener; 0 before any callback has run.
     */
    private int mConnectionState;
    /**
     * Set by loginSuccess and sent with every command.
     */
    private int mSessionId;
    /**
     * Held for callers through its getter and setter; the live-view methods here don't change it.
     */
    private int mLiveViewCount;

    /**
     * Returned by getServerVersion until setServerVersion replaces it.
     */
    private String mServerVersion = "0.0.0.0";

    /**
     * Relays AV-thread events to listeners in the same most-recent-first order as the tunnel
     * events.
     */
    private final IAVTunnel mAVTunnelListener = new IAVTunnel() {

        @Override
        public void onAVStatus(int status) {
            Iterator<IP2PCamera> iterator = getIterator();
            while (iterator.hasNext()) {
                iterator.next().onAVStatus(status);
            }
        }

        @Override
        public void onException(String message, boolean notify) {

        }

        // Tagged with mDID, unlike onAVStatus, which passes only the status.
        @Override
        public void onLiveView(boolean isLive) {
            Iterator<IP2PCamera> iterator = getIterator();
            while (iterator.hasNext()) {
                iterator.next().onP2PDeviceLiveView(mDID, isLive);
            }
        }
    };

    /**
     * Turns each tunnel outcome into a code in mConnectionState and a matching onP2PDeviceStatus
     * call. Every outcome except onConnectSuccess also ends the connecting phase.
     */
    private final IP2PTunnel mTunnelListener = new IP2PTunnel() {

        @Override
        public void loginFail() {
            // mIsConnecting is cleared only after the listeners have run. A listener that calls
            // connect from inside this callback is therefore ignored.
            mConnectionState = 5010;
            Iterator<IP2PCamera> iterator = getIterator();
            while (iterator.hasNext()) {
                iterator.next().onP2PDeviceStatus(mDID, 5010);
            }
            mIsConnecting.set(false);
        }

        @Override
        public void loginSuccess(int sessionId, byte[] sessionKey) {
            // The session and both flags are stored before listeners hear 5009. A listener may
            // therefore send commands straight from this callback.
            mSessionId = sessionId;
            mSessionKey = sessionKey;
            mConnectionState = 5009;
            mIsConnecting.set(false);
            mIsLoggedIn.set(true);
            Iterator<IP2PCamera> iterator = getIterator();
            while (iterator.hasNext()) {
                iterator.next().onP2PDeviceStatus(mDID, 5009);
            }
        }

        @Override
        public void onCommand(int command, JSONObject json, byte[] data) {
            Iterator<IP2PCamera> iterator = getIterator();
            while (iterator.hasNext()) {
                // A null JSON body reaches listeners as an empty string, never null; the raw data
                // bytes pass through unchanged.
                iterator.next().onP2PDeviceIOCommand(mDID, command, json == null ? "" : json.toString(), data);
            }
        }

        @Override
        public void onConnectFail(int errorCode) {
            mConnectionState = 5005;
            mIsConnecting.set(false);
            Iterator<IP2PCamera> iterator = getIterator();
            while (iterator.hasNext()) {
                iterator.next().onP2PDeviceStatus(mDID, 5005);
            }
        }

        @Override
        public void onConnectNotOnline() {
            mConnectionState = 5100;
            mIsConnecting.set(false);
            Iterator<IP2PCamera> iterator = getIterator();
            while (iterator.hasNext()) {
                iterator.next().onP2PDeviceStatus(mDID, 5100);
            }
        }

        @Override
        public void onConnectSuccess() {
            // Connected but not yet logged in. mIsConnecting stays true, so connect keeps refusing
            // until a login result arrives.
            mConnectionState = 5099;
            Iterator<IP2PCamera> iterator = getIterator();
            while (iterator.hasNext()) {
                iterator.next().onP2PDeviceStatus(mDID, 5099);
            }
        }

        @Override
        public void onConnectTimeout() {
            mConnectionState = 5011;
            mIsConnecting.set(false);
            Iterator<IP2PCamera> iterator = getIterator();
            while (iterator.hasNext()) {
                iterator.next().onP2PDeviceStatus(mDID, 5011);
            }
        }

        @Override
        public void onConnectWrongDid() {
            mConnectionState = 5003;
            mIsConnecting.set(false);
            Iterator<IP2PCamera> iterator = getIterator();
            while (iterator.hasNext()) {
                iterator.next().onP2PDeviceStatus(mDID, 5003);
            }
        }

        @Override
        public void onException(String message, boolean notify) {
            // The state code and the connecting flag are updated even when notify is false; only
            // the listener broadcast is skipped.
            mConnectionState = 4999;
            mIsConnecting.set(false);
            if (notify) {
                Iterator<IP2PCamera> iterator = getIterator();
                while (iterator.hasNext()) {
                    iterator.next().onP2PDeviceStatus(mDID, 4999);
                }
            }
        }
    };

    /**
     * Opens no connection; connect must be called with the device password.
     */
    public JswP2PCamera(String did) {
        mDID = did;
    }

    /**
     * Pairs the int code sent by setDoorbellChime with a string form and a display string
     * resource.
     */
    public enum DoorbellChime {
        NONE(0, "none", R.string.none),
        MECHANICAL(1, "mechanical", R.string.mechanical),
        ELECTRONIC(2, "electronic", R.string.electronic);

        private final int mIntValue;
        private final String mValue;
        private final int mStringResId;

        DoorbellChime(int intValue, String value, int stringResId) {
            mIntValue = intValue;
            mValue = value;
            mStringResId = stringResId;
        }

        /**
         * Accepts "mechanical", and "electronic" (what getValue() returns) or "digital" for
         * ELECTRONIC. Null, empty or any other text gives NONE.
         */
        public static DoorbellChime getFromValue(String value) {
            if (TextUtils.isEmpty(value)) {
                return NONE;
            }
            switch (value) {
                case "mechanical":
                    return MECHANICAL;
                case "electronic":
                case "digital":
                    return ELECTRONIC;
                default:
                    return NONE;
            }
        }

        /**
         * Inverse of getIntValue: 1 gives MECHANICAL and 2 gives ELECTRONIC. Any other number, 0
         * or 7 alike, gives NONE.
         */
        public static DoorbellChime getFromValue(int value) {
            if (value == 1) {
                return MECHANICAL;
            }
            if (value != 2) {
                return NONE;
            }
            return ELECTRONIC;
        }

        public int getStringResId() {
            return mStringResId;
        }

        public int getIntValue() {
            return mIntValue;
        }

        public String getValue() {
            return mValue;
        }
    }

    /**
     * Byte codes 0 to 4, in declaration order, sent by setFileOverwritePolicy.
     */
    public enum FileOverwritePolicy {
        NEVER((byte) 0),
        AFTER_SD_CARD_IS_FULL((byte) 1),
        AFTER_3_DAYS((byte) 2),
        AFTER_7_DAYS((byte) 3),
        AFTER_30_DAYS((byte) 4);

        private final byte mValue;

        FileOverwritePolicy(byte value) {
            mValue = value;
        }

        public byte getValue() {
            return mValue;
        }
    }

    /**
     * Strings passed to the environment command by setFrequency.
     */
    public enum Frequency {
        FIFTY_HZ("50hz"),
        SIXTY_HZ("60hz"),
        OUTDOOR("Outdoor");

        private final String mValue;

        Frequency(String value) {
            mValue = value;
        }

        public String getValue() {
            return mValue;
        }
    }

    /**
     * Each mode carries the byte sent by setMotionDetectionMode, a JSON string and a label
     * resource. AI's 48 stands apart from the consecutive run 0 to 10.
     */
    public enum MotionMode {
        OFF((byte) 0, "off", R.string.off),
        PIR((byte) 1, "pir", R.string.pir),
        PIR_NO_SOFTWARE((byte) 2, "pir_no_software", R.string.pir_no_software),
        SOFTWARE((byte) 3, "software", R.string.software),
        VOICE((byte) 4, "voice", R.string.voice),
        VOICE_PIR_DISABLED((byte) 5, "voice_pir_disabled", R.string.voice_pir_disabled),
        SOFT_VOICE_TEMP_HUM_DISABLED((byte) 6, "software_voice_temp_humidity_disabled", R.string.software_voice_temp_humidity_disabled),
        TEMP_HUMIDITY((byte) 7, "temp_humid", R.string.temp_humidity),
        HUMIDITY_VOICE_DISABLED((byte) 8, "humidity_voice_disabled", R.string.humidity_voice_disabled),
        HUMIDITY((byte) 9, "humidity", R.string.humidity),
        TEMP((byte) 10, "temperature", R.string.temp),
        AI((byte) 48, "ai", R.string.ai);

        private final String mJsonValue;
        private final byte mValue;
        private final int mStringResourceId;

        MotionMode(byte value, String jsonValue, int stringResourceId) {
            mValue = value;
            mJsonValue = jsonValue;
            mStringResourceId = stringResourceId;
        }

        /**
         * Every getJsonValue result maps back to its own constant, and "manual" also gives OFF.
         * OFF's own "off" lands in the default branch, as do null, empty and unknown strings.
         */
        public static MotionMode getFromValue(String value) {
            if (TextUtils.isEmpty(value)) {
                return OFF;
            }
            switch (value) {
                case "manual":
                    return OFF;
                case "voice_pir_disabled":
                    return VOICE_PIR_DISABLED;
                case "ai":
                    return AI;
                case "pir":
                    return PIR;
                case "voice":
                    return VOICE;
                case "temperature":
                    return TEMP;
                case "humidity":
                    return HUMIDITY;
                case "software_voice_temp_humidity_disabled":
                    return SOFT_VOICE_TEMP_HUM_DISABLED;
                case "humidity_voice_disabled":
                    return HUMIDITY_VOICE_DISABLED;
                case "temp_humid":
                    return TEMP_HUMIDITY;
                case "pir_no_software":
                    return PIR_NO_SOFTWARE;
                case "software":
                    return SOFTWARE;
                default:
                    return OFF;
            }
        }

        /**
         * Inverse of getValue. 48 is tested before the switch, 0 to 10 map one-to-one, and
         * anything else, such as 11 or -1, gives OFF.
         */
        public static MotionMode getFromValue(int value) {
            if (value == 48) {
                return AI;
            }
            switch (value) {
                case 0:
                    return OFF;
                case 1:
                    return PIR;
                case 2:
                    return PIR_NO_SOFTWARE;
                case 3:
                    return SOFTWARE;
                case 4:
                    return VOICE;
                case 5:
                    return VOICE_PIR_DISABLED;
                case 6:
                    return SOFT_VOICE_TEMP_HUM_DISABLED;
                case 7:
                    return TEMP_HUMIDITY;
                case 8:
                    return HUMIDITY_VOICE_DISABLED;
                case 9:
                    return HUMIDITY;
                case 10:
                    return TEMP;
                default:
                    return OFF;
            }
        }

        public String getJsonValue() {
            return mJsonValue;
        }

        public int getStringResourceId() {
            return mStringResourceId;
        }

        public byte getValue() {
            return mValue;
        }
    }

    /**
     * Strings for BasicCmdUtil.ptControl. The last three are sent with a step of 0 by
     * calibratePanTilt, setHomePosition and gotoHomePosition.
     */
    public enum PanTiltDirection {
        LEFT("left"),
        RIGHT("right"),
        UP("up"),
        DOWN("down"),
        CALIBRATE("cal"),
        SAVE_POINT("save_point"),
        GOTO_SAVED_POINT("goto_point");

        private final String mValue;

        PanTiltDirection(String value) {
            mValue = value;
        }

        public String getValue() {
            return mValue;
        }
    }

    public enum VideoOrientation {
        NORMAL("normal"),
        FLIP_VERTICALLY("flip"),
        FLIP_HORIZONTALLY("mirror"),
        FLIP_BOTH("both");

        private final String mValue;

        VideoOrientation(String value) {
            mValue = value;
        }

        /**
         * Round-trips getValue. "normal", null, empty and any unknown string give NORMAL.
         */
        public static VideoOrientation getOrientationFromValue(String value) {
            if (TextUtils.isEmpty(value)) {
                return NORMAL;
            }
            switch (value) {
                case "mirror":
                    return FLIP_HORIZONTALLY;
                case "both":
                    return FLIP_BOTH;
                case "flip":
                    return FLIP_VERTICALLY;
                default:
                    return NORMAL;
            }
        }

        public String getValue() {
            return mValue;
        }
    }

    /**
     * Each quality carries the string sent by setVideoQuality, an int code and a display rate
     * string.
     */
    public enum VideoQuality {
        HIGH("high", 5, "1536 kb/s"),
        LOW("low", 2, "256 kb/s");

        private final int mIntValue;
        private final String mRateString;
        private final String mValue;

        VideoQuality(String value, int intValue, String rateString) {
            mValue = value;
            mIntValue = intValue;
            mRateString = rateString;
        }

        /**
         * Only the exact string "low" gives LOW; "high", null and anything else give HIGH.
         */
        public static VideoQuality getQualityFromValue(String value) {
            if ("low".equals(value)) {
                return LOW;
            }
            return HIGH;
        }

        /**
         * Only 2, LOW's int value, gives LOW; 5 and every other number give HIGH.
         */
        public static VideoQuality getQualityFromValue(int value) {
            if (value != 2) {
                return HIGH;
            }
            return LOW;
        }

        public int getIntValue() {
            return mIntValue;
        }

        public String getRateString() {
            return mRateString;
        }

        public String getValue() {
            return mValue;
        }
    }

    /**
     * The set ignores duplicates anyway. A listener added twice keeps its first position in the
     * notification order.
     */
    public void addCameraListener(IP2PCamera camera) {
        if (!mListeners.contains(camera)) {
            mListeners.add(camera);
        }
    }

    /**
     * ptControl may throw JSWException; it is printed and nothing is sent.
     */
    public void calibratePanTilt() {
        if (mIsLoggedIn.get()) {
            try {
                sendP2PCommand(BasicCmdUtil.ptControl(PanTiltDirection.CALIBRATE.getValue(), 0));
            } catch (JSWException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Both passwords must be non-null, since each is turned into bytes with the platform default
     * charset.
     */
    public void changePassword(String oldPassword, String newPassword) {
        if (mIsLoggedIn.get()) {
            sendP2PCommand(BasicCmdUtil.changePassword(oldPassword.getBytes(), newPassword.getBytes()));
        }
    }

    /**
     * Ignored when already connecting, already logged in, or given a null or empty password. Any
     * older tunnel thread is shut down first. The outcome arrives later through mTunnelListener
     * rather than as a return value.
     */
    public void connect(String password) {
        if (!mIsConnecting.get() && !mIsLoggedIn.get() && !TextUtils.isEmpty(password)) {
            mIsConnecting.set(true);
            mIsLoggedIn.set(false);
            P2PTunnelThread tunnelThread = mTunnelThread;
            if (tunnelThread != null) {
                tunnelThread.shutdown();
            }
            mTunnelThread = new P2PTunnelThread(mDID, password, mTunnelListener);
        }
    }

    public void deleteEvent(int type, long time) {
        if (mIsLoggedIn.get()) {
            sendP2PCommand(BasicCmdUtil.deleteEvent(type, time));
        }
    }

    public void deleteEventList(int type, long startTime, long endTime) {
        if (mIsLoggedIn.get()) {
            sendP2PCommand(BasicCmdUtil.deleteEventList(type, startTime, endTime));
        }
    }

    /**
     * stopLiveView must run first because it does nothing once mIsLoggedIn is false; it always
     * uses channel 0. The instance is then dropped from the factory under its DID and loses all
     * listeners, so later dispatches find no one to notify.
     */
    public void disconnect() {
        stopLiveView(0);
        IntercomThread intercomThread = mIntercomThread;
        if (intercomThread != null) {
            intercomThread.shutdown();
            mIntercomThread = null;
        }
        P2PTunnelThread tunnelThread = mTunnelThread;
        if (tunnelThread != null) {
            tunnelThread.shutdown();
            mTunnelThread = null;
        }
        mIsConnecting.set(false);
        mIsLoggedIn.set(false);
        JswCameraFactory.getInstance().remove(mDID);
        removeAllCameraListeners();
    }

    public void enableIRLight(boolean enable) {
        if (mIsLoggedIn.get()) {
            sendP2PCommand(BasicCmdUtil.enableIRLight(enable));
        }
    }

    public void enableMicrophone(boolean enable) {
        if (mIsLoggedIn.get()) {
            sendP2PCommand(BasicCmdUtil.enableMicrophone(enable));
        }
    }

    public void formatSdCard() {
        if (mIsLoggedIn.get()) {
            sendP2PCommand(BasicCmdUtil.TFCardFormat());
        }
    }

    public void getAudioSettings() {
        if (mIsLoggedIn.get()) {
            sendP2PCommand(BasicCmdUtil.getAudioSettings());
        }
    }

    /**
     * Sent only while logged in; the reply arrives through onP2PDeviceIOCommand like every other
     * query here.
     */
    public void getCloudServiceInfo() {
        if (mIsLoggedIn.get()) {
            sendP2PCommand(BasicCmdUtil.getCloudServiceInfo());
        }
    }

    public int getConnectionState() {
        return mConnectionState;
    }

    /**
     * Private; reached only through getEverything.
     */
    private void getCustomInfo() {
        if (mIsLoggedIn.get()) {
            sendP2PCommand(BasicCmdUtil.fetchDeviceCustomInfo());
        }
    }

    public String getDID() {
        return mDID;
    }

    private void getDebugLog() {
        if (mIsLoggedIn.get()) {
            sendP2PCommand(BasicCmdUtil.fetchDebugLog());
        }
    }

    /**
     * Sends the same device-status request as the first half of getStatus.
     */
    public void getDeviceStatus() {
        if (mIsLoggedIn.get()) {
            sendP2PCommand(BasicCmdUtil.fetchDeviceStatus());
        }
    }

    public void getDoorbellChime() {
        if (mIsLoggedIn.get()) {
            sendP2PCommand(BasicCmdUtil.getDoorbellChime());
        }
    }

    /**
     * The type and time range pass through unchanged; getEventTimeline takes the same three
     * arguments for its own request.
     */
    public void getEventList(int type, long startTime, long endTime) {
        if (mIsLoggedIn.get()) {
            sendP2PCommand(BasicCmdUtil.getEventList(type, startTime, endTime));
        }
    }

    public void getEventTimeline(int type, long startTime, long endTime) {
        if (mIsLoggedIn.get()) {
            sendP2PCommand(BasicCmdUtil.getEventTimeLine(type, startTime, endTime));
        }
    }

    /**
     * Each request checks the login flag itself, so nothing is sent while logged out. The doorbell
     * chime is requested only for DIDs matched by sDoorbellPattern, and the Wi-Fi list is fetched
     * without a refresh. The replies arrive one by one through onP2PDeviceIOCommand.
     */
    public void getEverything() {
        getStatus();
        getAudioSettings();
        getCloudServiceInfo();
        getCustomInfo();
        if (isDoorbell()) {
            getDoorbellChime();
        }
        getIRLightMode();
        getMotionDetectionRegions();
        getMotionMode();
        getMotionSensitivity();
        getNetworkInfo();
        getObjectDetectionOptions();
        getOnetInfo();
        getPrivacyMode();
        getSnapShot();
        getTimestamp();
        getTimezone();
        getVideoBrightness();
        getVideoParameters();
        getWifiInfo(false);
    }

    public void getHeartbeat() {
        if (mIsLoggedIn.get()) {
            sendP2PCommand(BasicCmdUtil.getHeartbeat());
        }
    }

    public void getIRLightMode() {
        if (mIsLoggedIn.get()) {
            sendP2PCommand(BasicCmdUtil.getIRLightMode());
        }
    }

    // Iterates over a snapshot of the listeners, most recently added first
    private Iterator<IP2PCamera> getIterator() {
        // Copying first means listeners added or removed during a dispatch loop don't disturb it.
        return new LinkedList<>(mListeners).descendingIterator();
    }

    /**
     * Returns a copy in insertion order, the reverse of the order listeners are notified in.
     */
    public List<IP2PCamera> getListeners() {
        return new ArrayList<>(mListeners);
    }

    public int getLiveViewCount() {
        return mLiveViewCount;
    }

    public void setLiveViewCount(int count) {
        mLiveViewCount = count;
    }

    public void getMotionDetectionRegions() {
        if (mIsLoggedIn.get()) {
            sendP2PCommand(BasicCmdUtil.getMotionDetectionRegions());
        }
    }

    public void getMotionMask() {
        if (mIsLoggedIn.get()) {
            sendP2PCommand(BasicCmdUtil.getMotionMask());
        }
    }

    public void getMotionMode() {
        if (mIsLoggedIn.get()) {
            sendP2PCommand(BasicCmdUtil.getMotionMode());
        }
    }

    public void getMotionSensitivity() {
        if (mIsLoggedIn.get()) {
            sendP2PCommand(BasicCmdUtil.getMotionSensitivity());
        }
    }

    public void getNetworkInfo() {
        if (mIsLoggedIn.get()) {
            sendP2PCommand(BasicCmdUtil.getNetworkInfo());
        }
    }

    public void getObjectDetectionOptions() {
        if (mIsLoggedIn.get()) {
            sendP2PCommand(BasicCmdUtil.getObjectDetectionOptions());
        }
    }

    public void getOnetInfo() {
        if (mIsLoggedIn.get()) {
            sendP2PCommand(BasicCmdUtil.fetchOnetDeviceInfo());
        }
    }

    public void getPanTiltAutoTrack() {
        if (mIsLoggedIn.get()) {
            sendP2PCommand(BasicCmdUtil.getPTAutoTrack());
        }
    }

    public void getPrivacyMask() {
        if (mIsLoggedIn.get()) {
            sendP2PCommand(BasicCmdUtil.getPrivacyMask());
        }
    }

    public void getPrivacyMode() {
        if (mIsLoggedIn.get()) {
            sendP2PCommand(BasicCmdUtil.getPrivacyMode());
        }
    }

    public void getPushStatus() {
        if (mIsLoggedIn.get()) {
            sendP2PCommand(BasicCmdUtil.getEventNotification());
        }
    }

    public void getSensorList() {
        if (mIsLoggedIn.get()) {
            sendP2PCommand(BasicCmdUtil.getSensorList());
        }
    }

    public String getServerVersion() {
        return mServerVersion;
    }

    public void setServerVersion(String serverVersion) {
        mServerVersion = serverVersion;
    }

    public void getSnapShot() {
        if (mIsLoggedIn.get()) {
            sendP2PCommand(BasicCmdUtil.getSnapShot(0, 0L));
        }
    }

    /**
     * Sends two requests in a row: device status, then function status.
     */
    public void getStatus() {
        if (mIsLoggedIn.get()) {
            sendP2PCommand(BasicCmdUtil.fetchDeviceStatus());
            sendP2PCommand(BasicCmdUtil.fetchFunctionStatus());
        }
    }

    public void getTimestamp() {
        if (mIsLoggedIn.get()) {
            sendP2PCommand(BasicCmdUtil.getTimeStamp());
        }
    }

    public void getTimezone() {
        if (mIsLoggedIn.get()) {
            sendP2PCommand(BasicCmdUtil.getTimeZone());
        }
    }

    public void getVideoBrightness() {
        if (mIsLoggedIn.get()) {
            sendP2PCommand(BasicCmdUtil.getBrightness());
        }
    }

    public void getVideoParameters() {
        if (mIsLoggedIn.get()) {
            sendP2PCommand(BasicCmdUtil.getVideoParams());
        }
    }

    /**
     * refresh is passed through to the Wi-Fi list request; getEverything uses false.
     */
    public void getWifiInfo(boolean refresh) {
        if (mIsLoggedIn.get()) {
            sendP2PCommand(BasicCmdUtil.getWifilist(refresh));
        }
    }

    /**
     * Sends the go-to-saved-point direction with step 0. The point is the one stored by
     * setHomePosition.
     */
    public void gotoHomePosition() {
        if (mIsLoggedIn.get()) {
            try {
                sendP2PCommand(BasicCmdUtil.ptControl(PanTiltDirection.GOTO_SAVED_POINT.getValue(), 0));
            } catch (JSWException e) {
                e.printStackTrace();
            }
        }
    }

    public boolean isConnecting() {
        return mIsConnecting.get();
    }

    /**
     * Full-string match against sDoorbellPattern. A matching DID starts with d or D, then g or r
     * in either case, then two characters each a or x in either case, such as "dRxa...". A DID
     * starting "DBAX" does not match.
     */
    public boolean isDoorbell() {
        return sDoorbellPattern.matcher(mDID).matches();
    }

    public boolean isInLiveView() {
        return mIsInLiveView.get();
    }

    public boolean isLoggedIn() {
        return mIsLoggedIn.get();
    }

    /**
     * Sets the command gate directly without touching the session. Commands then use whatever
     * session id and key are stored.
     */
    public void setLoggedIn(boolean loggedIn) {
        mIsLoggedIn.set(loggedIn);
    }

    /**
     * Formats a millisecond instant in the device's default time zone as fourteen digits, year
     * through seconds, with no separators.
     */
    private String parseUtcToString(long utcMillis) {
        Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
        calendar.setTimeInMillis(utcMillis);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
        simpleDateFormat.setTimeZone(TimeZone.getDefault());
        return simpleDateFormat.format(calendar.getTime());
    }

    public void reboot() {
        if (mIsLoggedIn.get()) {
            sendP2PCommand(BasicCmdUtil.systemReboot());
        }
    }

    /**
     * Used by disconnect. Afterwards, tunnel and AV events are still handled but reach no one.
     */
    public void removeAllCameraListeners() {
        mListeners.clear();
    }

    public void removeCameraListener(IP2PCamera camera) {
        mListeners.remove(camera);
    }

    /**
     * Single exit for commands: hands the bean to the tunnel's send thread with the current
     * session id and key. It reads mTunnelThread directly, and every caller checks mIsLoggedIn
     * before reaching it.
     */
    private void sendP2PCommand(IPCCmdBean ipcCmdBean) {
        mTunnelThread.getSendThread().sendCommand(mSessionId, mSessionKey, ipcCmdBean);
    }

    /**
     * step is passed unchanged with the direction string.
     */
    public void sendPanTiltControl(PanTiltDirection panTiltDirection, int step) {
        if (mIsLoggedIn.get()) {
            try {
                sendP2PCommand(BasicCmdUtil.ptControl(panTiltDirection.getValue(), step));
            } catch (JSWException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends nothing unless live view has created mAVTunnelThread. Audio therefore cannot be
     * toggled before startLiveView or after stopLiveView.
     */
    public void setAudioEnable(boolean enable, int channel) {
        if (mIsLoggedIn.get()) {
            if (mAVTunnelThread != null) {
                if (enable) {
                    sendP2PCommand(BasicCmdUtil.playAudio(channel));
                } else {
                    sendP2PCommand(BasicCmdUtil.stopAudio(channel));
                }
            }
        }
    }

    /**
     * All six values go to the device as given; nothing is checked here.
     */
    public void setCloudServiceInfo(int available, int method, String address, String account, String password, String region) {
        if (mIsLoggedIn.get()) {
            sendP2PCommand(BasicCmdUtil.setCloudServiceInfo(available, method, address, account, password, region));
        }
    }

    /**
     * Sends the chime's int code, 0 to 2, together with value unchanged.
     */
    public void setDoorbellChime(DoorbellChime doorbellChime, int value) {
        if (mIsLoggedIn.get()) {
            sendP2PCommand(BasicCmdUtil.setDoorbellChime(doorbellChime.getIntValue(), value));
        }
    }

    /**
     * Sends the policy's byte, 0 to 4, straight to the SD-card overwrite command.
     */
    public void setFileOverwritePolicy(FileOverwritePolicy fileOverwritePolicy) {
        if (mIsLoggedIn.get()) {
            sendP2PCommand(BasicCmdUtil.setTFCardOverWrite(fileOverwritePolicy.getValue()));
        }
    }

    public void setFirmwareUpgradeUrl(String url) {
        if (mIsLoggedIn.get()) {
            sendP2PCommand(BasicCmdUtil.setFwUpgradeUrl(url));
        }
    }

    public void setFrequency(Frequency frequency) {
        if (mIsLoggedIn.get()) {
            sendP2PCommand(BasicCmdUtil.setEnvironment(frequency.getValue()));
        }
    }

    public void setHeartbeat(boolean enable, int interval) {
        if (mIsLoggedIn.get()) {
            sendP2PCommand(BasicCmdUtil.setHeartbeat(enable, interval));
        }
    }

    public void setHomePosition() {
        if (mIsLoggedIn.get()) {
            try {
                sendP2PCommand(BasicCmdUtil.ptControl(PanTiltDirection.SAVE_POINT.getValue(), 0));
            } catch (JSWException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads objects with an optional "fake" flag, which when true skips the object. "type"
     * defaults to inclusion, and any other text counts as exclusion. "points" must hold exactly
     * two {x, y} corners. Missing x or y reads as 0. An empty array sends two all-zero arrays;
     * null regions send nothing.
     */
    public void setMotionDetectRegions(JSONArray regions) {
        if (!mIsLoggedIn.get() || regions == null) {
            return;
        }
        // Up to three rectangles per type, four coordinates each
        int[] inclusionRegions = new int[12];
        int[] exclusionRegions = new int[12];
        Arrays.fill(inclusionRegions, 0);
        Arrays.fill(exclusionRegions, 0);
        int exclusionIndex = -1;
        int inclusionIndex = -1;
        for (int i = 0; i < regions.length(); i++) {
            JSONObject region = regions.optJSONObject(i);
            if (region != null && !region.optBoolean("fake", false)) {
                String type = region.optString("type", "inclusion");
                JSONArray points = region.optJSONArray("points");
                // Each accepted region takes the next four-int slot in its own array. This happens
                // before its coordinates are checked.
                if (points != null && points.length() == 2) {
                    if ("inclusion".equalsIgnoreCase(type)) {
                        inclusionIndex++;
                    } else {
                        exclusionIndex++;
                    }
                    // Runs once, since points has exactly two entries; j and j + 1 are the two
                    // corners.
                    for (int j = 0; j < points.length(); j += 2) {
                        JSONObject firstPoint = points.optJSONObject(j);
                        JSONObject secondPoint = points.optJSONObject(j + 1);
                        if (!(firstPoint == null || secondPoint == null)) {
                            int x1 = firstPoint.optInt("x");
                            int y1 = firstPoint.optInt("y");
                            int x2 = secondPoint.optInt("x");
                            int y2 = secondPoint.optInt("y");
                            // An all-zero rectangle has still used up its slot above. The next
                            // region of the same type therefore goes to the following slot.
                            if (!(x1 == 0 && y1 == 0 && x2 == 0 && y2 == 0)) {
                                // Suppose the first inclusion region has corners (10, 20) and (30,
                                // 40). inclusionIndex is 0 and the offset is 0, so
                                // inclusionRegions starts 10, 20, 30, 40. A second inclusion
                                // region would fill indices 4 to 7.
                                if ("inclusion".equalsIgnoreCase(type)) {
                                    int offset = inclusionIndex * 4;
                                    inclusionRegions[offset] = x1;
                                    inclusionRegions[offset + 1] = y1;
                                    inclusionRegions[offset + 2] = x2;
                                    inclusionRegions[offset + 3] = y2;
                                } else {
                                    int offset = exclusionIndex * 4;
                                    exclusionRegions[offset] = x1;
                                    exclusionRegions[offset + 1] = y1;
                                    exclusionRegions[offset + 2] = x2;
                                    exclusionRegions[offset + 3] = y2;
                                }
                            }
                        }
                    }
                }
            }
        }
        sendP2PCommand(BasicCmdUtil.setMotionDetectionRegions(inclusionRegions, exclusionRegions));
    }

    public void setMotionDetectionMode(MotionMode motionMode) {
        if (mIsLoggedIn.get()) {
            sendP2PCommand(BasicCmdUtil.setMotionDetectionMode(motionMode.getValue()));
        }
    }

    public void setMotionMask(int position, int value) {
        if (mIsLoggedIn.get()) {
            sendP2PCommand(BasicCmdUtil.setMotionMask(position, value));
        }
    }

    public void setMotionSensitivity(int value1, int value2) {
        if (mIsLoggedIn.get()) {
            sendP2PCommand(BasicCmdUtil.setMotionSensitivity(value1, value2));
        }
    }

    public void setNickname1(String nickname) {
        if (mIsLoggedIn.get()) {
            sendP2PCommand(BasicCmdUtil.setNicknameType1(nickname));
        }
    }

    public void setNickname2(String nickname) {
        if (mIsLoggedIn.get()) {
            sendP2PCommand(BasicCmdUtil.setNicknameType2(nickname));
        }
    }

    public void setObjectDetectionData(byte[] objectDetection) {
        mObjectDetection = objectDetection;
    }

    /**
     * enabled is passed alongside each of the three categories: human, animal and car.
     * mObjectDetection from setObjectDetectionData is added last and is null if never set.
     */
    public void setObjectDetectionOptions(boolean enabled, boolean human, int humanThreshold, boolean animal, int animalThreshold, boolean car, int carThreshold) {
        if (mIsLoggedIn.get()) {
            sendP2PCommand(BasicCmdUtil.setObjectDetectionOptions(human, enabled, humanThreshold, animal, enabled, animalThreshold, car, enabled, carThreshold, mObjectDetection));
        }
    }

    public void setPanTiltAutoTrack(boolean enable) {
        if (mIsLoggedIn.get()) {
            sendP2PCommand(BasicCmdUtil.setPTAutoTrack(enable));
        }
    }

    public void setPrivacyMode(boolean enable) {
        if (mIsLoggedIn.get()) {
            sendP2PCommand(BasicCmdUtil.setPrivacyMode(enable));
        }
    }

    public void setPushStatus(boolean enable) {
        if (mIsLoggedIn.get()) {
            sendP2PCommand(BasicCmdUtil.setEventNotification(enable));
        }
    }

    public void setTimestamp(boolean enable, int position, int boardColor, int fontColor, int osdFormatIndex) {
        if (mIsLoggedIn.get()) {
            sendP2PCommand(BasicCmdUtil.setTimeStamp(enable, position, boardColor, fontColor, osdFormatIndex));
        }
    }

    /**
     * Builds a "GMT±HH:mm" string from the zone's raw offset, which excludes daylight saving. It
     * separately sends whether the zone is in daylight time at this moment.
     */
    public void setTimezone(TimeZone timeZone) {
        if (mIsLoggedIn.get()) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm", Locale.US);
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
            long rawOffset = (long) timeZone.getRawOffset();
            StringBuilder builder = new StringBuilder();
            builder.append("GMT");
            // A zero offset gets "+", giving "GMT+00:00".
            builder.append(rawOffset < 0 ? "-" : "+");
            String prefix = builder.toString();
            // The absolute offset is formatted as a time of day in GMT. For example, -18000000 ms
            // gives the prefix "GMT-" and 18000000 ms formats as 05:00, so the result is
            // "GMT-05:00". +19800000 ms gives "GMT+05:30".
            long abs = Math.abs(rawOffset);
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeZone(TimeZone.getTimeZone("GMT"));
            calendar.setTimeInMillis(abs);
            String format = simpleDateFormat.format(calendar.getTime());
            // The calendar is reused for the current instant. Changing its zone afterwards leaves
            // that instant unchanged, so inDaylightTime tests now.
            long currentTimeMillis = System.currentTimeMillis();
            calendar.setTimeInMillis(currentTimeMillis);
            calendar.setTimeZone(timeZone);
            sendP2PCommand(BasicCmdUtil.setTimeZone(prefix + format, timeZone.inDaylightTime(calendar.getTime())));
        }
    }

    public void setVideoBrightness(int brightness) {
        if (mIsLoggedIn.get()) {
            sendP2PCommand(BasicCmdUtil.setBrightness(brightness));
        }
    }

    public void setVideoOrientation(VideoOrientation videoOrientation) {
        if (mIsLoggedIn.get()) {
            sendP2PCommand(BasicCmdUtil.setVideoFlip(videoOrientation.getValue()));
        }
    }

    /**
     * setVideoQuality may throw JSWException; it is printed and nothing is sent.
     */
    public void setVideoQuality(VideoQuality videoQuality) {
        if (mIsLoggedIn.get()) {
            try {
                sendP2PCommand(BasicCmdUtil.setVideoQuality(videoQuality.getValue()));
            } catch (JSWException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * security is narrowed to a byte, so only its low eight bits reach the command.
     */
    public void setWifiInfo(String ssid, int security, String password) {
        if (mIsLoggedIn.get()) {
            sendP2PCommand(BasicCmdUtil.setWifi(ssid, (byte) security, password));
        }
    }

    /**
     * Same command built from a scanned access point instead of separate SSID and security values.
     */
    public void setWifiInfo(Ex_SWifiAp accessPoint, String password) {
        if (mIsLoggedIn.get()) {
            sendP2PCommand(BasicCmdUtil.setWifi(accessPoint, password));
        }
    }

    /**
     * Returns false only when logged out. Otherwise playback audio is switched off, which is a
     * no-op without live view, and the device is told to start the intercom. One IntercomThread is
     * created with the current session unless one already exists.
     */
    public boolean startInterCom(int channel) {
        if (!mIsLoggedIn.get()) {
            return false;
        }
        setAudioEnable(false, channel);
        sendP2PCommand(BasicCmdUtil.startIntercom(channel));
        if (mIntercomThread == null) {
            mIntercomThread = new IntercomThread(mSessionId, mSessionKey);
        }
        return true;
    }

    /**
     * Only one live view runs at a time: the flag is set before any work, so a repeated call is
     * ignored until stopLiveView. The new AV thread is assigned before setAudioEnable, because
     * that method sends nothing without it. The play-video command goes last.
     */
    public void startLiveView(boolean audioEnabled, int channel, SurfaceHolder surfaceHolder) {
        if (mIsLoggedIn.get() && !mIsInLiveView.get()) {
            mIsInLiveView.set(true);
            mIsHardwareEnabled.set(false);
            P2PAVTunnelThread avTunnelThread = mAVTunnelThread;
            if (avTunnelThread != null) {
                avTunnelThread.shutdown();
            }
            mAVTunnelThread = new P2PAVTunnelThread(mSessionId, mSessionKey, surfaceHolder, mAVTunnelListener);
            setAudioEnable(audioEnabled, channel);
            sendP2PCommand(BasicCmdUtil.playVideo(channel));
        }
    }

    /**
     * Turns playback audio back on whether or not it was on before, but sends that only while live
     * view is running. It then stops the intercom and releases its thread.
     */
    public void stopInterCom(int channel) {
        if (mIsLoggedIn.get()) {
            setAudioEnable(true, channel);
            sendP2PCommand(BasicCmdUtil.stopIntercom(channel));
            IntercomThread intercomThread = mIntercomThread;
            if (intercomThread != null) {
                intercomThread.shutdown();
                mIntercomThread = null;
            }
        }
    }

    /**
     * Does nothing, not even clearing the live-view flag, when logged out. Audio is stopped before
     * the AV thread is released, because setAudioEnable needs mAVTunnelThread to still be set.
     */
    public void stopLiveView(int channel) {
        if (mIsLoggedIn.get()) {
            mIsInLiveView.set(false);
            mIsHardwareEnabled.set(false);
            setAudioEnable(false, channel);
            sendP2PCommand(BasicCmdUtil.stopVideo(channel));
            P2PAVTunnelThread avTunnelThread = mAVTunnelThread;
            if (avTunnelThread != null) {
                avTunnelThread.shutdown();
                mAVTunnelThread = null;
            }
        }
    }
}

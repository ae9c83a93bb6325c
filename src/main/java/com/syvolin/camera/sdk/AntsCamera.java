/*
 * Keeps one link state (disconnected, connecting or connected) with a session handle and a
 * generation counter, all changed under the object's lock. connect opens the session on a shared
 * pool thread. disconnect cancels any running attempt by bumping the generation. At each outcome
 * CameraCommandHelper is told to send or fail its queued commands. Subclasses supply the three
 * session primitives. onIOCtrlReceived routes answers through the helper, and every listener
 * callback is posted to the main thread.
 */
package com.syvolin.camera.sdk;

import android.os.Handler;
import android.os.Looper;

import com.welrelin.AVIOCTRLDEFs;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One camera connection: opens the P2P session, sends IO control messages and reports to its
 * listeners on the main thread.
 */
public abstract class AntsCamera {
    /**
     * The step name given to receiveErrorState when opening the session fails.
     */
    public static final String STEP_CONNECT = "connect";
    public static final int STATE_DISCONNECTED = 0;
    public static final int STATE_CONNECTING = 1;
    public static final int STATE_CONNECTED = 2;

    /** What the camera last told about itself. */
    public static class CameraInfo {
        public AVIOCTRLDEFs.SMsgAVIoctrlDeviceInfoResp deviceInfo;
        public String firmwareVersion;
        public int whiteLightStatus;
    }

    /**
     * Shared by all cameras; a cached pool gives each openSession call its own thread.
     */
    private static final ExecutorService sLinkExecutor = Executors.newCachedThreadPool();

    protected final P2PDevice mDevice;
    protected final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final CopyOnWriteArrayList<AntsCameraListener> mListeners = new CopyOnWriteArrayList<>();
    private final CameraInfo mCameraInfo = new CameraInfo();
    private final CameraCommandHelper mCommandHelper = new CameraCommandHelper(this);
    private volatile int mState = STATE_DISCONNECTED;
    /**
     * -1 means there is no session; handles from openSession are >= 0.
     */
    private volatile int mSession = -1;
    /**
     * Raised by each connect and disconnect. A background attempt whose number no longer matches
     * was cancelled and must not install its session.
     */
    private int mLinkGeneration;

    protected AntsCamera(P2PDevice device) {
        mDevice = device;
    }

    /** Opens the link to the camera; a session handle (>= 0) or an error code. */
    protected abstract int openSession();

    /**
     * A negative result counts as an error in sendIOCtrl and CameraCommandHelper.
     */
    protected abstract int sendToSession(int session, int type, byte[] payload);

    protected abstract void closeSession(int session);

    public CameraInfo getCameraInfo() {
        return mCameraInfo;
    }

    public CameraCommandHelper getCommandHelper() {
        return mCommandHelper;
    }

    public boolean isConnected() {
        return mState == STATE_CONNECTED;
    }

    public boolean isConnecting() {
        return mState == STATE_CONNECTING;
    }

    /**
     * Replaces every listener with this one; null leaves none.
     */
    public void setAntsCameraListener(AntsCameraListener listener) {
        mListeners.clear();
        if (listener != null) mListeners.add(listener);
    }

    /**
     * Null and duplicates are ignored. The copy-on-write list lets listeners change while a posted
     * call is iterating.
     */
    public void addAntsCameraListener(AntsCameraListener listener) {
        if (listener != null && !mListeners.contains(listener)) mListeners.add(listener);
    }

    public void removeAntsCameraListener(AntsCameraListener listener) {
        mListeners.remove(listener);
    }

    /** Connects in the background unless a connection is open or being opened. */
    public synchronized void connect() {
        // Returns early both while connecting and when connected, so commands given together
        // trigger one attempt.
        if (mState != STATE_DISCONNECTED) return;
        mState = STATE_CONNECTING;
        final int generation = ++mLinkGeneration;
        // Posted before the background work starts, so listeners see progress 0 first.
        post(l -> l.receiveConnectingProgress(0));
        sLinkExecutor.execute(() -> {
            int result = openSession();
            synchronized (AntsCamera.this) {
                // A disconnect happened meanwhile. A session that did open is closed here, and
                // neither state nor listeners change.
                if (generation != mLinkGeneration) {
                    if (result >= 0) closeSession(result);
                    return;
                }
                if (result >= 0) {
                    mSession = result;
                    mState = STATE_CONNECTED;
                }
            }
            // Listener posts and the waiting commands are handled outside the lock.
            if (result >= 0) {
                post(l -> l.receiveConnectingProgress(100));
                post(AntsCameraListener::receiveConnectSuccess);
                // Queued commands leave only after the state is connected; sendIOCtrl would refuse
                // them before that.
                mCommandHelper.sendWaiting();
            } else {
                // Back to disconnected, so a later command or connect call can try again. The
                // error is openSession's negative code.
                mState = STATE_DISCONNECTED;
                post(l -> l.receiveErrorState(STEP_CONNECT, mState, result));
                mCommandHelper.failWaiting(result);
            }
        });
    }

    public synchronized void disconnect() {
        // Bumping the generation makes an attempt still running in the pool close its session
        // instead of keeping it.
        mLinkGeneration++;
        if (mSession >= 0) closeSession(mSession);
        mSession = -1;
        mState = STATE_DISCONNECTED;
        // Commands that were sent but not answered get ERROR_NO_SESSION. Commands still queued for
        // a connection stay in the queue.
        mCommandHelper.failPending(com.syvolin.camera.tnp.TnpLink.ERROR_NO_SESSION);
    }

    /** Sends one IO control message; 0 when it left, else the link's error code. */
    public int sendIOCtrl(int type, byte[] payload) {
        // When not connected, including while connecting, this returns ERROR_NO_SESSION without
        // calling the link.
        if (mState != STATE_CONNECTED) return com.syvolin.camera.tnp.TnpLink.ERROR_NO_SESSION;
        // A null payload is sent as an empty array.
        int result = sendToSession(mSession, type, payload == null ? new byte[0] : payload);
        // Only failures reach the listeners; the code is also returned to the caller.
        if (result < 0) post(l -> l.receiveSendIOError(type, result));
        return result;
    }

    public void startPlayVideo() {
        sendIOCtrl(AVIOCTRLDEFs.IOTYPE_USER_IPCAM_START, null);
    }

    public void stopPlayVideo() {
        sendIOCtrl(AVIOCTRLDEFs.IOTYPE_USER_IPCAM_STOP, null);
    }

    public void startSpeaking() {
        // Any nonzero result tells listeners that speaking is not enabled.
        if (sendIOCtrl(AVIOCTRLDEFs.IOTYPE_USER_IPCAM_SPEAKERSTART, null) != 0) {
            post(l -> l.receiveSpeakEnableInfo(false));
        }
    }

    public void stopSpeaking() {
        sendIOCtrl(AVIOCTRLDEFs.IOTYPE_USER_IPCAM_SPEAKERSTOP, null);
        // Status 0 is posted whatever the stop message returned.
        post(l -> l.receiveStopSpeakingStatus(0));
    }

    /** Called by the link when the camera answers an IO control message. */
    protected void onIOCtrlReceived(int type, byte[] data) {
        // The helper parses the data when a command is waiting for this type; otherwise the raw
        // bytes come back.
        Object value = mCommandHelper.onResponse(type, data);
        if (value instanceof AVIOCTRLDEFs.SMsgAVIoctrlDeviceInfoResp) {
            mCameraInfo.deviceInfo = (AVIOCTRLDEFs.SMsgAVIoctrlDeviceInfoResp) value;
        }
        // Listeners get every answer, whether or not a command was waiting for it.
        post(l -> l.receiveDeviceInfo(type, value));
    }

    interface Call {
        void on(AntsCameraListener listener);
    }

    /**
     * Runs the call for each listener on the main thread. The listener set is read when the
     * message runs, not when it is posted.
     */
    private void post(Call call) {
        mMainHandler.post(() -> {
            for (AntsCameraListener l : mListeners) call.on(l);
        });
    }
}

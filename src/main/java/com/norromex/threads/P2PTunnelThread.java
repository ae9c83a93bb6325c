/*
 * Keeps a control connection to one device: a single background task connects by device id, reads
 * control packets from channel 0 and hands them to BaseCmdProcessor. It closes and reconnects when
 * the session drops or a read fails. Stream type 1 packets go to loginProcess as read, and all
 * others are decrypted with mSessionKey before baseProcess. A successful login fills mSessionKey
 * in place, and outgoing commands go through SendCmdThread with the current session id and that
 * key. Connect results of -6, -4 and -8 end the task, -3 ends it only when auto-reconnect is off,
 * and other failures retry after 250 ms.
 */
package com.norromex.threads;

import android.os.SystemClock;

import com.norromex.beans.IPCCmdBean;
import com.norromex.globol.JSWException;
import com.norromex.ipcProtocol.BaseIO;
import com.norromex.ipcProtocol.ProtocolCoder;
import com.norromex.processor.BaseCmdProcessor;
import com.norromex.provider.IP2PTunnel;
import com.p2p.extend.AVStreamIOHead;
import com.p2p.pppp_api.PPCS_APIs;
import com.p2p.pppp_api.st_PPPP_Session;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class P2PTunnelThread {

    private static final String TAG = "P2PTunnelThread";
    private static final byte CHANNEL_IOCTRL = 0;
    /**
     * Size of the read buffer and the largest payload getIOData accepts.
     */
    private static final int MAX_SIZE_IOCTRL_BUF = 512000;

    /**
     * Read by the connect loop only after a -3 result, which is first reported through
     * onConnectTimeout.
     */
    private final AtomicBoolean mAutoReconnect = new AtomicBoolean(true);
    private final ExecutorService mExecutor;
    private final SendCmdThread mSendThread;
    private final byte[] mSessionKey;
    private final AtomicBoolean mShutdown;
    private final BaseCmdProcessor mCmdProcessor;

    private final IP2PTunnel mTunnelListener;
    /**
     * Holds the latest PPCS_Connect result: a session handle when non-negative, otherwise an error
     * code.
     */
    private int mSessionId;

    public P2PTunnelThread(String did, String password, IP2PTunnel iP2PTunnel) {
        mShutdown = new AtomicBoolean();
        mSessionKey = new byte[32];
        mExecutor = Executors.newSingleThreadExecutor();
        mSendThread = new SendCmdThread();
        BaseCmdProcessor.BaseCmdListener baseCmdListener = new BaseCmdProcessor.BaseCmdListener() {

            @Override
            public void onCommand(int commandID, JSONObject jSONObject, byte[] bytes) {
                // these commands are not forwarded to the listener
                switch (commandID) {
                    case 43:
                    case 44:
                    case 45:
                        return;
                }
                try {
                    if (mTunnelListener != null)
                        mTunnelListener.onCommand(commandID, jSONObject, bytes);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onLoginFail() {
                // Closes the session only when the last connect returned a handle.
                if (mSessionId >= 0)
                    PPCS_APIs.PPCS_Close(mSessionId);
                if (mTunnelListener != null)
                    mTunnelListener.loginFail();
            }

            @Override
            public void onLoginSuccess(byte[] bytes) {
                // Copied into the existing 32-byte array rather than replacing it, so holders of
                // mSessionKey see the new key.
                System.arraycopy(bytes, 0, mSessionKey, 0, bytes.length);
                if (mTunnelListener != null)
                    mTunnelListener.loginSuccess(mSessionId, mSessionKey);
            }

            @Override
            public void onSendCommand(IPCCmdBean ipcCmdBean) {
                mSendThread.sendCommand(mSessionId, mSessionKey, ipcCmdBean);
            }

        };
        mCmdProcessor = new BaseCmdProcessor(baseCmdListener, password);
        mTunnelListener = iP2PTunnel;
        mExecutor.execute(() -> {
            while (!mShutdown.get()) {
                mSessionId = PPCS_APIs.PPCS_Connect(did, (byte) 1, 0);
                if (mSessionId >= 0) {
                    if (mTunnelListener != null) {
                        mTunnelListener.onConnectSuccess();
                    }
                    byte[] ioBuffer = new byte[MAX_SIZE_IOCTRL_BUF];
                    // Stays on this session until shutdownNow runs or PPCS_Check stops returning
                    // 0.
                    while (!mExecutor.isShutdown() && isConnected()) {
                        try {
                            int[] ioData = getIOData(ioBuffer);
                            if (ioData[0] == 1) {
                                mCmdProcessor.loginProcess(mSessionId, ioBuffer);
                                continue;
                            }
                            // A negative DecryptPacket result drops the packet without notice.
                            if (ProtocolCoder.DecryptPacket(ioData[0], ioBuffer, ioData[1], mSessionKey) >= 0) {
                                mCmdProcessor.baseProcess(mSessionId, ioBuffer);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (mTunnelListener != null) {
                                mTunnelListener.onException(e.getMessage(), true);
                            }
                            // Any read or processing error ends this session; the outer loop then
                            // closes it and reconnects unless shut down.
                            break;
                        }
                    }
                    PPCS_APIs.PPCS_Close(mSessionId);
                } else if (!(mSessionId == -4 || mSessionId == -8)) {
                    if (mSessionId == -6) {
                        if (mTunnelListener != null) {
                            mTunnelListener.onConnectNotOnline();
                        }
                        return;
                    }
                    if (mSessionId == -3) {
                        if (mTunnelListener != null) {
                            mTunnelListener.onConnectTimeout();
                        }
                        if (!mAutoReconnect.get()) {
                            return;
                        }
                    }
                    // Reached for any other failure code, and for -3 when auto-reconnect is on;
                    // the listener gets the code before the 250 ms retry wait.
                    if (mTunnelListener != null) {
                        mTunnelListener.onConnectFail(mSessionId);
                    }
                    SystemClock.sleep(250);
                } else {
                    if (mTunnelListener != null) {
                        mTunnelListener.onConnectWrongDid();
                    }
                    return;
                }
            }
        });
    }

    /**
     * Reads one control packet like the AV path but signals a bad size by throwing: code 7 when
     * above 512000 or the buffer length, code 4 when zero or negative. The payload overwrites the
     * 4-byte header at the start of readBuffer.
     */
    private int[] getIOData(byte[] readBuffer) throws JSWException {
        AVStreamIOHead aVStreamIOHead = new AVStreamIOHead();
        // stream IO header is 4 bytes
        BaseIO.readIOData(mSessionId, CHANNEL_IOCTRL, readBuffer, 4, 500);
        aVStreamIOHead.setData(readBuffer);
        int streamType = aVStreamIOHead.getStreamIOType();
        int dataSize = aVStreamIOHead.getDataSize();
        if (dataSize > MAX_SIZE_IOCTRL_BUF || dataSize > readBuffer.length) {
            throw new JSWException(7, "over MAX_SIZE_IOCTRL_BUF");
        } else if (dataSize <= 0) {
            throw new JSWException(4, "unknown error");
        } else {
            BaseIO.readIOData(mSessionId, CHANNEL_IOCTRL, readBuffer, dataSize, 500);
            return new int[]{streamType, dataSize};
        }
    }

    /**
     * Returns session info only when PPCS_Check reports 0 for the current id; any other result
     * yields null.
     */
    private st_PPPP_Session getPPPPSession() {
        st_PPPP_Session st_pppp_session = new st_PPPP_Session();
        if (PPCS_APIs.PPCS_Check(this.mSessionId, st_pppp_session) == 0) {
            return st_pppp_session;
        }
        return null;
    }

    public SendCmdThread getSendThread() {
        return this.mSendThread;
    }

    private boolean isConnected() {
        return getPPPPSession() != null;
    }

    public void setAutoReconnect(boolean autoReconnect) {
        this.mAutoReconnect.set(autoReconnect);
    }

    /**
     * shutdownNow interrupts the connect task, and its inner loop also checks isShutdown; the
     * current session is closed here as well.
     */
    public void shutdown() {
        mShutdown.set(true);
        mExecutor.shutdownNow();
        mSendThread.shutdown();
        PPCS_APIs.PPCS_Close(mSessionId);
    }
}

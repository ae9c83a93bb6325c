/*
 * Finds cameras on the local network by broadcasting a 32-byte UDP query to port 7200 and
 * collecting the replies, keyed by device ID. One process-wide instance owns a background Handler
 * thread. On it, a repeating runnable sends the query, sleeps for the scan interval and hands the
 * listener a main-thread copy of the results. Meanwhile a daemon thread blocks on the same socket
 * and queues each reply back onto that thread for checksum, decoding and parsing. A delayed
 * runnable ends the scan after the timeout, and stopping closes the socket so the receiver
 * unblocks.
 */
package com.telvilix.fragments.cameras.jsw.setup;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.SystemClock;

import com.norromex.JSWSmartCameraSDK;
import com.p2p.pppp_api.SearchLAN_Result;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Pattern;

public class JswLanScanner {
    private static final String BROADCAST_IP = "255.255.255.255";
    private static final int COMM_PORT = 7200;
    private static final String TAG = JswLanScanner.class.getSimpleName();

    /**
     * Size of the receive buffer; longer replies are cut to this length by DatagramSocket.receive.
     * It is a multiple of four, as calcCheckSum needs.
     */
    private static final int MAX_LENGTH = 124;
    private static final String SEARCH_ENCRY_RESP = "WAI9";
    private static final String SEARCH_RESP = "WAI1";
    /**
     * Four letters, six digits and five letters, with optional non-word separators; for example
     * ABCD-123456-EFGHJ matches, and matches() requires the whole trimmed string to fit.
     */
    private static final Pattern DID_PATTERN = Pattern.compile("^[a-zA-Z]{4}\\W*\\d{6}\\W*[a-zA-Z]{5}");

    /**
     * Listener callbacks go through this main-looper handler, so they run on the UI thread rather
     * than on the background scan thread.
     */
    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    private final Handler mHandler;
    private final AtomicBoolean mScanning;
    /**
     * Maps each DID to its result; PackerRunner fills it and each report reads it. Stopping a scan
     * does not clear it, so devices found earlier are still reported in later scans.
     */
    private final ConcurrentHashMap<String, SearchLAN_Result> mResultMap;
    private final Runnable mScanRunner = new Runnable() {
        @Override
        public void run() {
            sendPacket();
            // The sleep blocks this looper, so replies queued meanwhile are parsed only after this
            // run returns. Each report therefore shows what earlier rounds collected, and the
            // first report of a fresh instance is empty.
            SystemClock.sleep(mScanInterval);
            final OnScanResultListener listener = mListener;
            if (null != listener) {
                // A copy is posted so the listener's list does not change while the map keeps
                // filling.
                sHandler.post(() -> listener.onScanResult(new ArrayList<>(mResultMap.values())));
            }
            if (mScanning.get()) {
                // Reposting instead of looping lets removeCallbacks in stopScanning end the cycle
                // between rounds.
                mHandler.post(this);
            }
        }
    };
    private final Runnable mStopRunner = new Runnable() {
        @Override
        public void run() {
            // Fires once, after the clamped timeout set in startScanning.
            mHandler.removeCallbacks(mScanRunner);
            stopScanning();
        }
    };
    private ReceiveThread mReceiveThread;
    private DatagramPacket mDiscoveryPacket;
    private DatagramSocket mSocket;
    private OnScanResultListener mListener;
    private long mScanInterval;

    public static JswLanScanner getInstance() {
        return InstanceHolder.sInstance;
    }

    private JswLanScanner() {
        mScanning = new AtomicBoolean();
        mResultMap = new ConcurrentHashMap<>();
        HandlerThread backgroundThread = new HandlerThread("Background Looper");
        backgroundThread.start();
        // The handler thread is started here, so the single instance keeps one looper for every
        // scan.
        mHandler = new Handler(backgroundThread.getLooper());
    }

    /**
     * XORs the buffer as consecutive big-endian ints from position 0 and returns the bitwise NOT;
     * the capacity must be a multiple of four or getInt throws. Suppose a sender computes ~X while
     * its checksum slot holds zero and then stores the result there. The whole packet then XORs to
     * all ones, and this method returns 0, which PackerRunner requires.
     */
    private int calcCheckSum(ByteBuffer buffer) {
        ((Buffer) buffer).position(0);
        int check_value = 0;
        while (buffer.position() < buffer.capacity()) {
            check_value = check_value ^ buffer.getInt();
        }
        ByteBuffer retRevert = ByteBuffer.allocate(4);
        retRevert.order(ByteOrder.BIG_ENDIAN);
        // Going through a big-endian buffer returns the same bits, so the result is just
        // ~check_value.
        retRevert.putInt(~check_value);
        ((Buffer) retRevert).position(0);
        return retRevert.getInt();
    }

    private synchronized void closeSocket() {
        DatagramSocket socket = mSocket;
        if (null != socket) {
            // Closing makes a receive() blocked in ReceiveThread throw.
            socket.close();
            mSocket = null;
        }
    }

    /**
     * Sender and receiver share this one socket, so replies are read on the local port the
     * broadcast left from. Being synchronized, the two threads cannot create two sockets.
     */
    private synchronized void ensureSocket() throws SocketException {
        if (null == mSocket) {
            mSocket = new DatagramSocket();
            mSocket.setBroadcast(true);
        }
    }

    /**
     * Lays out the 32-byte query: the SDK's search config bytes, then the length 32 as a
     * big-endian short, then the checksum of all 32 bytes written at offset 24. The config plus
     * the two-byte length must fit in 32 bytes or put throws BufferOverflowException.
     */
    private byte[] getQuery() {
        ByteBuffer buffer = ByteBuffer.allocate(32);
        String config = JSWSmartCameraSDK.getInstance().getSearchDIDConfig();
        byte[] bytes = config.getBytes();
        buffer.put(bytes);
        buffer.putShort((short) 32);
        int checkSum = calcCheckSum(buffer);
        ((Buffer) buffer).position(24);
        buffer.putInt(checkSum);
        return buffer.array();
    }

    private void sendPacket() {
        try {
            ensureSocket();
            mSocket.send(mDiscoveryPacket);
        } catch (Exception e) {
            e.printStackTrace();
            // A closed socket also makes ReceiveThread's receive throw, and that ends the whole
            // scan.
            closeSocket();
        }
    }

    public void startScanning() {
        startScanning(30000L, 2000L, null);
    }

    public void startScanning(long timeout, long interval, final OnScanResultListener listener) {
        // Only the first caller proceeds while a scan runs; later calls, and the listeners they
        // pass, are ignored.
        if (mScanning.getAndSet(true)) {
            return;
        }
        mListener = listener;
        // Values of 1000 and above are milliseconds capped at 60 s, smaller values are seconds
        // capped at 60, and the result is at least 5 s. For example 30000 stays 30000, 10 becomes
        // 10000 and 0 becomes 5000.
        timeout = Math.max((timeout >= 1000L ? Math.min(timeout, 60_000L) : (Math.min(timeout, 60L) * 1000L)), 5000L);
        // The interval is the smaller of a fifth of the timeout and the request, kept within 500
        // ms to 5 s. The defaults 30000 and 2000 give 2000, and a 5000 timeout with interval 4000
        // gives 1000.
        mScanInterval = Math.max(Math.min(timeout / 5L, interval), 500L);
        mScanInterval = Math.min(mScanInterval, 5000L);
        ByteBuffer buffer = ByteBuffer.wrap(getQuery());

        try {
            mDiscoveryPacket = new DatagramPacket(buffer.array(), buffer.capacity(),
                    InetAddress.getByName(BROADCAST_IP), COMM_PORT);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (null == mDiscoveryPacket) {
            return;
        }
        mReceiveThread = new ReceiveThread();
        mReceiveThread.start();

        mHandler.post(mScanRunner);
        mHandler.postDelayed(mStopRunner, timeout);
    }

    public void stopScanning() {
        // The flag turns repeated stops into no-ops, which matters because mStopRunner, callers
        // and ReceiveThread can all reach here.
        if (!mScanning.getAndSet(false)) {
            return;
        }
        mHandler.removeCallbacks(mScanRunner);
        mHandler.removeCallbacks(mStopRunner);
        closeSocket();
        ReceiveThread receiveThread = mReceiveThread;
        if (null != receiveThread) {
            // The overridden interrupt also clears mReceiveThread, so the thread's own catch sees
            // it is no longer current and does not stop again.
            receiveThread.interrupt();
        }
    }

    /**
     * Parses one reply on the background looper and records a valid DID with its name and sender
     * IP.
     */
    private class PackerRunner implements Runnable {
        private final DatagramPacket mPacket;

        PackerRunner(final DatagramPacket packet) {
            mPacket = packet;
        }

        @Override
        public void run() {
            final ByteBuffer buffer = ByteBuffer.wrap(mPacket.getData());
            final int checkSum = calcCheckSum(buffer);
            // Rejects any reply whose 124 bytes, zero-padded past the received length, do not XOR
            // to the expected value.
            if (0 != checkSum) {
                return;
            }
            final String ip = mPacket.getAddress().getHostAddress();
            ((Buffer) buffer).position(0);
            byte[] strRetureBytes = new byte[4];
            buffer.get(strRetureBytes);
            String str_esp = new String(strRetureBytes).trim();
            // WAI9 replies have every byte from offset 16 XORed with the byte at offset 6; they
            // are decoded in place and then parsed as WAI1.
            if (SEARCH_ENCRY_RESP.equalsIgnoreCase(str_esp)) {
                //XOR DECODE
                byte key = buffer.get(6);
                ((Buffer) buffer).position(16);
                while (buffer.position() < buffer.capacity()) {
                    byte bt = buffer.get();
                    byte bt_value = (byte) (bt ^ key);
                    // The absolute put writes the decoded byte over the one just read without
                    // moving the position.
                    buffer.put(buffer.position() - 1, bt_value);
                }
                str_esp = SEARCH_RESP;
            }
            if (SEARCH_RESP.equalsIgnoreCase(str_esp)) {
                //DID
                byte[] bt_did = new byte[18];
                ((Buffer) buffer).position(16);
                buffer.get(bt_did);
                // trim drops NUL padding, since it removes every character up to and including the
                // space.
                String did = new String(bt_did).trim();
                // The first reply for a DID wins; later ones, even from another address, are
                // ignored.
                if (DID_PATTERN.matcher(did).matches() && !mResultMap.containsKey(did)) {
                    //name
                    byte[] bt_name = new byte[16];
                    ((Buffer) buffer).position(48);
                    buffer.get(bt_name);
                    String name = new String(bt_name).trim();
                    mResultMap.put(did, new SearchLAN_Result(did, name, ip));
                }
            }
        }
    }

    private class ReceiveThread extends Thread {

        private ReceiveThread() {
            // Daemon, so this thread cannot keep the process alive.
            setDaemon(true);
        }

        @Override
        public void interrupt() {
            super.interrupt();
            mReceiveThread = null;
        }

        @Override
        public void run() {
            try {
                ensureSocket();
                do {
                    // A fresh array per packet, because the packet is parsed later on another
                    // thread and must not be overwritten by the next receive.
                    byte[] buffer = new byte[MAX_LENGTH];
                    DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                    mSocket.receive(packet);
                    mHandler.post(new PackerRunner(packet));
                } while (null != mSocket && !mSocket.isClosed());
            } catch (Exception e) {
                e.printStackTrace();
                // Only the current receiver stops the scan; after stopScanning, mReceiveThread no
                // longer points here.
                if (mReceiveThread == this) {
                    stopScanning();
                }
            }
            if (mReceiveThread == this) {
                mReceiveThread = null;
            }
        }
    }

    public interface OnScanResultListener {
        void onScanResult(List<SearchLAN_Result> results);
    }

    private static final class InstanceHolder {
        private static final JswLanScanner sInstance = new JswLanScanner();
    }
}

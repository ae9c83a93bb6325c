// Stand-in for the camera vendor's native P2P link library (PPCS). No camera can be reached
// through it: the library starts and stops, checks the form of a device id, and answers every
// connect to a well-formed id as the vendor library does for a camera that is not reachable.
// No session is ever opened, so reads, writes, checks and closes answer "invalid session".
package com.p2p.pppp_api;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.regex.Pattern;

public class PPCS_APIs {

    public static final int ERROR_PPCS_SUCCESSFUL = 0;
    public static final int ERROR_PPCS_NOT_INITIALIZED = -1;
    public static final int ERROR_PPCS_ALREADY_INITIALIZED = -2;
    public static final int ERROR_PPCS_TIME_OUT = -3;
    public static final int ERROR_PPCS_INVALID_ID = -4;
    public static final int ERROR_PPCS_INVALID_PARAMETER = -5;
    public static final int ERROR_PPCS_DEVICE_NOT_ONLINE = -6;
    public static final int ERROR_PPCS_INVALID_SESSION_HANDLE = -11;

    /** A device id: prefix, six digits and a five-letter check code, joined by dashes or not. */
    private static final Pattern DID = Pattern.compile("^[A-Za-z]{1,8}-?\\d{6}-?[A-Za-z]{5}$");

    /**
     * How an unreachable camera answers a connect: not online (the default), or
     * ERROR_PPCS_TIME_OUT as when the P2P servers cannot be reached. A setting for runs and tests.
     */
    public static volatile int sUnreachableAnswer = ERROR_PPCS_DEVICE_NOT_ONLINE;

    private static volatile boolean sInitialized;

    public static synchronized int PPCS_Initialize(byte[] parameter) {
        if (parameter == null || parameter.length == 0) {
            return ERROR_PPCS_INVALID_PARAMETER;
        }
        if (sInitialized) {
            return ERROR_PPCS_ALREADY_INITIALIZED;
        }
        sInitialized = true;
        return ERROR_PPCS_SUCCESSFUL;
    }

    public static synchronized int PPCS_DeInitialize() {
        if (!sInitialized) {
            return ERROR_PPCS_NOT_INITIALIZED;
        }
        sInitialized = false;
        return ERROR_PPCS_SUCCESSFUL;
    }

    /**
     * Returns a session handle (never, here) or an error code.
     */
    public static int PPCS_Connect(String did, byte enableLanSearch, int udpPort) {
        if (!sInitialized) {
            return ERROR_PPCS_NOT_INITIALIZED;
        }
        if (did == null || !DID.matcher(did).matches()) {
            return ERROR_PPCS_INVALID_ID;
        }
        return sUnreachableAnswer;
    }

    public static int PPCS_Check(int sessionHandle, st_PPPP_Session session) {
        return sInitialized ? ERROR_PPCS_INVALID_SESSION_HANDLE : ERROR_PPCS_NOT_INITIALIZED;
    }

    /**
     * size[0] is the number of bytes wanted and comes back as the number read.
     */
    public static int PPCS_Read(int sessionHandle, byte channel, byte[] data, int[] size, int timeoutMs) {
        size[0] = 0;
        return sInitialized ? ERROR_PPCS_INVALID_SESSION_HANDLE : ERROR_PPCS_NOT_INITIALIZED;
    }

    public static int PPCS_Write(int sessionHandle, byte channel, byte[] data, int size) {
        return sInitialized ? ERROR_PPCS_INVALID_SESSION_HANDLE : ERROR_PPCS_NOT_INITIALIZED;
    }

    public static int PPCS_Close(int sessionHandle) {
        return sInitialized ? ERROR_PPCS_INVALID_SESSION_HANDLE : ERROR_PPCS_NOT_INITIALIZED;
    }

    /**
     * Fills in this phone's LAN address. No P2P server answers, so the WAN address stays empty,
     * the NAT type unknown and the internet flag off.
     */
    public static int PPCS_NetworkDetect(st_PPPP_NetInfo netInfo, int udpPort) {
        if (!sInitialized) {
            return ERROR_PPCS_NOT_INITIALIZED;
        }
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (networkInterface.isLoopback() || !networkInterface.isUp()) continue;
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (address instanceof Inet4Address) {
                        byte[] ip = address.getHostAddress().getBytes();
                        System.arraycopy(ip, 0, netInfo.MyLanIP, 0, Math.min(ip.length, netInfo.MyLanIP.length));
                        return ERROR_PPCS_SUCCESSFUL;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ERROR_PPCS_SUCCESSFUL;
    }
}

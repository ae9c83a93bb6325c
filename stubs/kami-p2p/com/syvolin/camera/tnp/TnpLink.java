package com.syvolin.camera.tnp;

/**
 * Stand-in for the camera's native P2P link library (the vendor binary that reaches a camera by
 * its P2P id). There is no camera here: every connection answers as a camera that is not
 * reachable, and nothing can be sent.
 */
public final class TnpLink {
    /** The peer did not answer before the timeout. */
    public static final int ERROR_NOT_REACHABLE = -3;
    /** There is no open session. */
    public static final int ERROR_NO_SESSION = -11;

    private TnpLink() {
    }

    /** Opens a session with the camera; a session handle (>= 0) or an error code. */
    public static int connect(String p2pId, String serverString, String licenseKey) {
        return ERROR_NOT_REACHABLE;
    }

    /** Sends one IO control message over a session; 0 or an error code. */
    public static int send(int session, int type, byte[] payload) {
        return ERROR_NO_SESSION;
    }

    public static void close(int session) {
    }
}

package com.p2p.pppp_api;

/**
 * State of one P2P session, filled by PPCS_Check: the device id and whether the link runs
 * directly (0) or through a relay (1).
 */
public class st_PPPP_Session
{
    String DID = "";
    byte bMode = 0;

    public String getDID() {
        return DID;
    }

    public int getMode() {
        return bMode & 0xFF;
    }
}

/*
 * Holds a snapshot of network state: LAN and WAN addresses, ports, a NAT type code and three
 * status flags. Byte fields are read as unsigned through & 0xFF, and the NAT code maps to a text
 * label.
 */
package com.p2p.pppp_api;

public class st_PPPP_NetInfo
{
    /**
     * Fixed 16-byte buffers, decoded with the platform charset; trim() strips trailing zero bytes
     * as well as spaces.
     */
    byte[] MyLanIP = new byte[16];
    byte[] MyWanIP = new byte[16];
    public int LanPort;
    public int WanPort;
    byte NAT_Type = 0;
    byte bFlagHostResolved = 0;
    byte bFlagInternet = 0;
    byte bFlagServerHello = 0;

    String[] mNatTypes;

    public st_PPPP_NetInfo() {
        mNatTypes = new String[]{
                "Unknown",
                "IP-Restricted Cone type",
                "Port-Restricted Cone type",
                "Symmetric"
        };
    }

    public int getFlagHostResolved() {
        return bFlagHostResolved & 0xFF;
    }

    public int getFlagInternet() {
        return bFlagInternet & 0xFF;
    }

    public int getFlagServerHello() {
        return bFlagServerHello & 0xFF;
    }

    public String getLanIP() {
        return (null == MyLanIP || MyLanIP.length == 0) ? "" : new String(MyLanIP).trim();
    }

    public int getLanPort() {
        return LanPort;
    }

    public int getNATType() {
        return NAT_Type & 0xFF;
    }

    public String getNatType() {
        int natType = getNATType();
        // The masked value is 0–255, so only the upper bound matters; a code such as 7 falls back
        // to "Symmetric".
        if (natType < 0 || natType > 3) {
            return mNatTypes[3];
        } else {
            return mNatTypes[natType];
        }
    }

    public String getWanIP() {
        return (null == MyWanIP || MyWanIP.length == 0) ? "" : new String(MyWanIP).trim();
    }

    public int getWanPort() {
        return WanPort;
    }

    public boolean internetReachable() { return getFlagInternet() == 1; }
}

// Stand-in for the camera vendor's Wi-Fi list parser (com.p2pcamera): reads the camera's answer to
// a Wi-Fi scan, a little-endian count followed by that many 36-byte network records.
package com.p2pcamera;

import com.p2p.extend.Ex_SWifiAp;
import com.p2p.extend.Packet;

import java.util.ArrayList;

public class WiFiListParam {

    private final ArrayList<Ex_SWifiAp> mList = new ArrayList<>();
    private Ex_SWifiAp mCurrent;

    /**
     * Records past the end of data are left out. The network whose status is not 0 is the one
     * the camera is on (or trying).
     */
    public WiFiListParam(byte[] data) {
        if (data == null || data.length < 4) {
            return;
        }
        int count = Packet.byteArrayToInt_Little(data, 0);
        for (int i = 0, offset = 4; i < count && offset + Ex_SWifiAp.LEN_HEAD <= data.length; i++, offset += Ex_SWifiAp.LEN_HEAD) {
            Ex_SWifiAp ap = new Ex_SWifiAp(data, offset);
            mList.add(ap);
            if (mCurrent == null && ap.status != 0) {
                mCurrent = ap;
            }
        }
    }

    public ArrayList<Ex_SWifiAp> getWiFiList() {
        return mList;
    }

    /** Status of the camera's network: 0 none, 1 connected, other values connecting or failed. */
    public int getStatus() {
        return mCurrent == null ? 0 : mCurrent.status;
    }

    public boolean isWifiConnected() {
        return getStatus() == 1;
    }

    public String getSSID() {
        return mCurrent == null ? "" : mCurrent.getSSIDString();
    }
}

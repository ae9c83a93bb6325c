/*
 * Maps the three session primitives onto TnpLink static calls. The peer id, server string and
 * license key come from the P2PDevice.
 */
package com.syvolin.camera.sdk;

import com.syvolin.camera.tnp.TnpLink;

/** A camera reached over the TNP P2P link. */
public class AntsCameraTnp extends AntsCamera {

    public AntsCameraTnp(P2PDevice device) {
        super(device);
    }

    @Override
    protected int openSession() {
        // Called from AntsCamera.connect on a pool thread.
        return TnpLink.connect(mDevice.p2pId, mDevice.tnpServerString, mDevice.tnpLicenseKey);
    }

    @Override
    protected int sendToSession(int session, int type, byte[] payload) {
        return TnpLink.send(session, type, payload);
    }

    @Override
    protected void closeSession(int session) {
        TnpLink.close(session);
    }
}

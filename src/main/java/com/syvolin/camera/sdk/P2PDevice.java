/*
 * Connection settings for one camera. Every field is final and set only by the constructor, and
 * Serializable lets the whole object be stored or passed as one value.
 */
package com.syvolin.camera.sdk;

import java.io.Serializable;

/** What the camera link needs to reach one camera. */
public class P2PDevice implements Serializable {
    public final String uid;
    /**
     * AntsCameraTnp passes this, tnpServerString and tnpLicenseKey to TnpLink.connect.
     */
    public final String p2pId;
    public final String account;
    public final String password;
    public final int type;
    public final String tnpServerString;
    public final String tnpLicenseKey;
    public final String platform;
    public final boolean isMediaEncrypted;
    public final int channel;
    public final byte encryptType;
    public final boolean wakeup;
    public final boolean isLocal;
    public final int model;

    /**
     * Fourteen arguments in field order. Several share a type, so swapped String, int or boolean
     * arguments still compile.
     */
    public P2PDevice(String uid, String p2pId, String account, String password, int type, String tnpServerString,
                     String tnpLicenseKey, String platform, boolean isMediaEncrypted, int channel, byte encryptType,
                     boolean wakeup, boolean isLocal, int model) {
        this.uid = uid;
        this.p2pId = p2pId;
        this.account = account;
        this.password = password;
        this.type = type;
        this.tnpServerString = tnpServerString;
        this.tnpLicenseKey = tnpLicenseKey;
        this.platform = platform;
        this.isMediaEncrypted = isMediaEncrypted;
        this.channel = channel;
        this.encryptType = encryptType;
        this.wakeup = wakeup;
        this.isLocal = isLocal;
        this.model = model;
    }
}

/*
 * Callbacks a listener receives for per-device live view, IO command results, downloads, playback
 * and status.
 */
package com.norromex.provider;

public  interface IP2PCamera {

    void onP2PDeviceLiveView(String SN , boolean isLive);

    void onP2PDeviceIOCommand(String SN , int result, String msg, Object object);

    void onP2PDeviceDownload(String PN);

    void onP2PDevicePlayback(String PN);

    void onP2PDeviceStatus(String SN , int status);

    void onAVStatus(int status);

}

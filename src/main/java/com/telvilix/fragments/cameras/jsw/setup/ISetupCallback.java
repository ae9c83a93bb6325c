/*
 * Declares the events a setup flow reports to its listener: readiness, requests to enable
 * Bluetooth or grant a permission, found BleCamera lists, Wi-Fi scan start and results, password,
 * network and model reports, connection changes, and a FailureReason.
 */
package com.telvilix.fragments.cameras.jsw.setup;

import com.p2p.extend.Ex_SWifiAp;

import java.util.List;

public interface ISetupCallback {
    public void onPrepared();

    public void onEnableBluetooth();

    public void onRequestPermission(String permission);

    public void onSearchCompleted(List<BleCamera> cameras);

    public void onAdminPasswordSet();

    public void onConnected();

    public void onWifiScanStarted();

    public void onWifiScanCompleted(List<Ex_SWifiAp> networks);

    public void onWifiNetworkSet();

    public void onCameraModelReported(String model);

    public void onDisconnected();

    public void onFailure(FailureReason reason);
}

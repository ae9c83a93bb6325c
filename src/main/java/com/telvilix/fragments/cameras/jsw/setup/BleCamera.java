package com.telvilix.fragments.cameras.jsw.setup;

import android.bluetooth.BluetoothDevice;

/**
 * A JSW camera found by the Bluetooth scan, with the signal strength it was seen at.
 */
public class BleCamera {
    private final BluetoothDevice mDevice;
    private final int mRssi;

    public BleCamera(BluetoothDevice device, int rssi) {
        mDevice = device;
        mRssi = rssi;
    }

    public BluetoothDevice getDevice() {
        return mDevice;
    }

    public int getRssi() {
        return mRssi;
    }
}

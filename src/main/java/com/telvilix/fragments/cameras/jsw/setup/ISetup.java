/*
 * Declares a camera setup flow: prepare with a callback listener, connect to or disconnect from a
 * Bluetooth device, set the admin password and Wi-Fi credentials, and start or stop a search.
 */
package com.telvilix.fragments.cameras.jsw.setup;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

public interface ISetup {
    public void prepare(Context context, ISetupCallback listener);

    public void connect(Context context, BluetoothDevice device);

    public void disconnect();

    public void setAdminPassword(String password);

    public void setWifiNetwork(String SSID, String password);

    public void startSearch();

    public void stopSearch();
}

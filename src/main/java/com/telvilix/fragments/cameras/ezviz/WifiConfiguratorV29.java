package com.telvilix.fragments.cameras.ezviz;

import android.content.Context;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.wifi.WifiNetworkSpecifier;
import android.os.SystemClock;

import com.telvilix.App;
import com.telvilix.util.HandledRunnable;
import com.videogo.openapi.EZOpenSDKListener;

/**
 * Wi-Fi setup for API 29 and newer: asks the system for the camera's own access point through a
 * WifiNetworkSpecifier, logs into the camera over that network and sends it the home SSID and
 * password.
 */
class WifiConfiguratorV29 extends WifiConfigurator {

    WifiConfiguratorV29(Context context, EZOpenSDKListener.EZStartConfigWifiCallback callback) {
        super(context, callback);
    }

    @Override
    void handleCameraConnection() {
        App.sMainExecutor.execute(mConfigRunner);
    }

    /**
     * Retries login every 10 s until it succeeds or mStopped is set.
     */
    private final Runnable mConfigRunner = new Runnable() {
        @Override
        public void run() {
            if (mStopped || mNetwork == null) {
                return;
            }

            // The camera network has no internet, so sockets are bound to it until logout.
            mConnMan.bindProcessToNetwork(mNetwork);

            if (loginToCamera()) {
                if (configureCamera(mSSID.getBytes(), mPassword)) {
                    new HandledRunnable() {
                        @Override
                        public void run() {
                            stopAPConfigWifiWithSsid();
                        }
                    }.execute();
                    startQueryDeviceStatusFromPlatform(30000L);
                }
                logoutOfCamera();
                mConnMan.bindProcessToNetwork(null);
            } else if (!mStopped) {
                SystemClock.sleep(10000L);
                App.sMainExecutor.execute(this);
            }
        }
    };

    @Override
    void startAPConfigWifiWithSsid(String brand, String ssid, String password, String serial, String verifyCode) {
        stopAPConfigWifiWithSsid();
        mStopped = false;
        // The same brand prefix as WifiConfiguratorV22 builds the camera SSID and key.
        mBrand = brand.toUpperCase().contains("ALULA") ? "ALULA" : "EZVIZ";
        mSSID = ssid;
        mPassword = password;
        mSerial = serial;
        mVerifyCode = verifyCode;
        mLoginId = -1;

        WifiNetworkSpecifier specifier = new WifiNetworkSpecifier.Builder()
                .setSsid(mBrand + "_" + serial)
                .setWpa2Passphrase(mBrand + "_" + verifyCode)
                .build();
        NetworkRequest request = new NetworkRequest.Builder()
                .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                .removeCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .setNetworkSpecifier(specifier)
                .build();

        mCameraNetworkCallback = new CameraNetworkCallback();
        mConnMan.requestNetwork(request, mCameraNetworkCallback);
    }

    @Override
    void stopAPConfigWifiWithSsid() {
        mStopped = true;
        App.sMainExecutor.remove(mConfigRunner);

        if (mCameraNetworkCallback != null) {
            mConnMan.unregisterNetworkCallback(mCameraNetworkCallback);
            mCameraNetworkCallback = null;
        }

        if (mNetwork != null) {
            mConnMan.bindProcessToNetwork(null);
        }
        mNetwork = null;
    }
}

/*
 * Joins the phone to a camera's own Wi-Fi access point, whose SSID and key are built from brand,
 * serial and verify code, and then pushes the home network's SSID and password to the camera.
 * startAPConfigWifiWithSsid remembers the Wi-Fi network that was in use, then adds or enables the
 * camera network. It also registers a connectivity broadcast receiver and a network request
 * callback. When the receiver sees the camera SSID, handleCameraConnection drops both listeners
 * and queues mConfigRunner on App.sMainExecutor. That runner binds the process to the camera
 * network, logs in, sends the credentials, and retries every 10 s while not stopped.
 * stopAPConfigWifiWithSsid tears this state down, and reconnectToOriginal re-enables the
 * remembered network.
 */
package com.telvilix.fragments.cameras.ezviz;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import com.telvilix.App;
import com.telvilix.util.HandledRunnable;
import com.videogo.openapi.EZOpenSDKListener;

class WifiConfiguratorV22 extends WifiConfigurator {
    private static final String TAG = "WifiConfiguratorV22";
    private final WifiManager mWifiManager;
    private BroadcastReceiver mReceiver;
    /**
     * -1 means there is no network to restore; reconnectToOriginal re-enables it only when the
     * value is above -1.
     */
    private int mOriginalNetId = -1;
    /**
     * Kept wrapped in double quotes, as WifiConfiguration.SSID takes it; every comparison strips
     * the quotes first.
     */
    private String mCameraSSID;
    /**
     * Captured once the camera network is joined; the runner exits at once while it is null, and
     * stop uses its network id to remove the camera network.
     */
    private WifiInfo mWifiInfo;

    WifiConfiguratorV22(Context context, EZOpenSDKListener.EZStartConfigWifiCallback callback) {
        super(context, callback);
        mWifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    /**
     * Returns false when Wi-Fi is off or no camera SSID has been built yet, e.g.
     * "\"EZVIZ_ABC123\"" is compared as EZVIZ_ABC123 against the unquoted current SSID.
     */
    private boolean alreadyLinkedSSID() {
        boolean linked = false;
        if (!mWifiManager.isWifiEnabled()) {
            return false;
        }
        if (!TextUtils.isEmpty(mCameraSSID)) {
            String currentSSID = getCurrentSSID();
            linked = currentSSID.equals(mCameraSSID.replaceAll("\"", ""));
        }
        return linked;
    }

    private int configureWifiInfo() {
        // For brand EZVIZ and serial ABC123 the SSID becomes "EZVIZ_ABC123" with quotes, and the
        // key is the brand, an underscore and the verify code, also quoted.
        mCameraSSID = "\"" + mBrand + "_" + mSerial + "\"";
        String password = "\"" + mBrand + "_" + mVerifyCode + "\"";
        WifiConfiguration configuration = new WifiConfiguration();
        configuration.SSID = mCameraSSID;
        configuration.preSharedKey = password;
        configuration.hiddenSSID = false;
        configuration.status = WifiConfiguration.Status.ENABLED;
        int netId = mWifiManager.updateNetwork(configuration);
        // When the phone is already on the camera AP, the id from updateNetwork is returned
        // without adding or saving a network.
        if (alreadyLinkedSSID()) {
            return netId;
        }
        // -1 returned if not a previously configured network.
        if (netId == -1) {
            netId = mWifiManager.addNetwork(configuration);
        }
        mWifiManager.saveConfiguration();
        return netId;
    }

    /**
     * Returns "" for an empty SSID, so callers can call equals without a null check.
     */
    public String getCurrentSSID() {
        WifiInfo info = mWifiManager.getConnectionInfo();
        String ssid = info.getSSID();
        if (TextUtils.isEmpty(ssid)) {
            return "";
        }
        return ssid.replaceAll("\"", "");
    }

    @Override
    void handleCameraConnection() {
        // Both listeners are removed and nulled so a later connectivity event cannot queue the
        // runner a second time, and so stop does not unregister them again.
        if (mCameraNetworkCallback != null) {
            mConnMan.unregisterNetworkCallback(mCameraNetworkCallback);
            mCameraNetworkCallback = null;
        }
        if (mReceiver != null) {
            mContext.unregisterReceiver(mReceiver);
            mReceiver = null;
        }
        mWifiInfo = mWifiManager.getConnectionInfo();
        App.sMainExecutor.execute(mConfigRunner);
    }

    @Override
    void reconnectToOriginal() {
        // Set only when a non-camera Wi-Fi network was active at start.
        if (mOriginalNetId > -1) {
            mWifiManager.enableNetwork(mOriginalNetId, true);
        }
        super.reconnectToOriginal();
    }

    private final Runnable mConfigRunner = new Runnable() {
        @Override
        public void run() {
            if (mWifiInfo == null) {
                return;
            }

            // Binding sends the login and configuration traffic over the camera network, which has
            // no internet access.
            if (mNetwork != null) {
                mConnMan.bindProcessToNetwork(mNetwork);
            }

            boolean loggedIn = loginToCamera();

            if (loggedIn) {
                // Only after a successful configure is the AP teardown run through a
                // HandledRunnable and platform status polling started with 30000 ms.
                if (configureCamera(mSSID.getBytes(), mPassword)) {
                    new HandledRunnable() {
                        @Override
                        public void run() {
                            stopAPConfigWifiWithSsid();
                        }
                    }.execute();
                    startQueryDeviceStatusFromPlatform(30000L);
                }
                // Logout and unbinding run after any successful login, whether configuring
                // succeeded or not.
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
        // Stop any configuration in progress.
        stopAPConfigWifiWithSsid();
        // The stop call above sets mStopped to true, so it is reset here to allow runner retries
        // for this new attempt.
        mStopped = false;
        // Any brand containing ALULA in any case maps to ALULA and every other brand to EZVIZ,
        // e.g. "Alula cam" gives ALULA and "hik" gives EZVIZ.
        mBrand = brand.toUpperCase();
        if (mBrand.contains("ALULA")) {
            mBrand = "ALULA";
        } else {
            mBrand = "EZVIZ";
        }
        mSSID = ssid;
        mPassword = password;
        mSerial = serial;
        mVerifyCode = verifyCode;
        mLoginId = -1;
        mOriginalNetId = -1;
        NetworkInfo activeNetwork = mConnMan.getActiveNetworkInfo();
        if (activeNetwork != null && activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
            // We need to save this network ID for reconnect if the current one isn't the camera AP.
            WifiInfo currentWifi = mWifiManager.getConnectionInfo();
            String currentSSID = currentWifi.getSSID();
            // A current SSID that holds neither the brand nor the serial is taken as the network
            // to restore; in both cases Wi-Fi is then disconnected.
            if (!currentSSID.contains(mBrand) && !currentSSID.contains(serial)) {
                mOriginalNetId = currentWifi.getNetworkId();
            }
            mWifiManager.disconnect();
        }

        if (mCameraNetworkCallback != null) {
            mConnMan.unregisterNetworkCallback(mCameraNetworkCallback);
        }
        mCameraNetworkCallback = new CameraNetworkCallback();

        if (mReceiver != null) {
            mContext.unregisterReceiver(mReceiver);
        }
        mReceiver = new CameraConnectionReceiver();

        // Dropping the INTERNET capability lets the camera AP, which has no internet, satisfy this
        // Wi-Fi request.
        NetworkRequest request = new NetworkRequest.Builder()
                .removeCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                .build();

        int netId = configureWifiInfo();

        // RECEIVER_EXPORTED is passed only from API 33, where that flag exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mContext.registerReceiver(mReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION), Context.RECEIVER_EXPORTED);
        } else {
            mContext.registerReceiver(mReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }

        mConnMan.requestNetwork(request, mCameraNetworkCallback);

        // With true, enabling this network disables the others, so the device tries to join the
        // camera AP.
        mWifiManager.enableNetwork(netId, true);
    }

    @Override
    void stopAPConfigWifiWithSsid() {
        mStopped = true;
        if (mWifiInfo != null) {
            mWifiManager.disconnect();
            mWifiManager.removeNetwork(mWifiInfo.getNetworkId());
            mWifiInfo = null;
        }

        // Removing the queued runner stops pending retries, and a runner already in progress sees
        // mStopped.
        App.sMainExecutor.remove(mConfigRunner);

        if (mCameraNetworkCallback != null) {
            mConnMan.unregisterNetworkCallback(mCameraNetworkCallback);
            mCameraNetworkCallback = null;
        }

        if (mReceiver != null) {
            mContext.unregisterReceiver(mReceiver);
            mReceiver = null;
        }

        if (mNetwork != null) {
            mConnMan.bindProcessToNetwork(null);
        }
        mNetwork = null;
    }

    private class CameraConnectionReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (TextUtils.isEmpty(action)) {
                return;
            }

            if (!action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                return;
            }

            String ssid = getCurrentSSID();
            // Empty and the two listed literal values are rejected before the current SSID is
            // matched against the unquoted camera SSID.
            if (!TextUtils.isEmpty(ssid) && !ssid.equals("<unknown ssid>") && !ssid.equals("02:00:00:00:00:00")
                    && ssid.equals(mCameraSSID.replaceAll("\"", ""))) {
                Network network = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK);
                // When the broadcast carries no network, any mNetwork already set is kept.
                if (network != null) {
                    mNetwork = network;
                }
                handleCameraConnection();
            }
        }
    }
}

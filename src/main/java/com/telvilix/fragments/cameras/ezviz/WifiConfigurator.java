/*
 * Shared base for the version-specific configurators, which join the camera's access point and
 * push home WiFi credentials to it through HCNetSDK. Subclasses decide how to connect and react to
 * the camera network. This class supplies the login as admin with the verification code, a
 * read-modify-write of the camera's WiFi configuration, and logout. It also polls the EZVIZ
 * platform until the device registers, then reports DEVICE_PLATFORM_REGISTED to the listener.
 * reconnectToOriginal asks the system for an internet-capable network again, and the two network
 * callbacks keep mNetwork current and call the subclass hooks.
 */
package com.telvilix.fragments.cameras.ezviz;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.hikvision.netsdk.HCNetSDK;
import com.hikvision.netsdk.NET_DVR_DEVICEINFO_V30;
import com.hikvision.netsdk.NET_DVR_WIFI_CFG;
import com.telvilix.App;
import com.telvilix.util.HandledRunnable;
import com.videogo.exception.BaseException;
import com.videogo.openapi.EZConstants;
import com.videogo.openapi.EZGlobalSDK;
import com.videogo.openapi.EZOpenSDKListener;
import com.videogo.openapi.bean.EZProbeDeviceInfoResult;

import java.util.Arrays;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

abstract class WifiConfigurator {
    private static final String TAG = WifiConfigurator.class.getSimpleName();

    final Context mContext;
    final ConnectivityManager mConnMan;
    final EZOpenSDKListener.EZStartConfigWifiCallback mConfigListener;
    private OriginalNetworkCallback mOriginalNetworkCallback;
    CameraNetworkCallback mCameraNetworkCallback;

    /**
     * The camera's network, set when it becomes available and cleared when it is lost.
     */
    Network mNetwork;

    String mSerial;
    String mVerifyCode;
    String mBrand;
    String mSSID;
    String mPassword;
    int mLoginId;
    /**
     * Volatile, so a change made on one thread is seen by code reading it on another.
     */
    volatile boolean mStopped;
    private Future<?> mFuture;

    WifiConfigurator(Context context, EZOpenSDKListener.EZStartConfigWifiCallback listener) {
        mContext = context;
        mConfigListener = listener;
        mConnMan = (ConnectivityManager)mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    abstract void handleCameraConnection();

    abstract void startAPConfigWifiWithSsid(String brand, String ssid, String wifiPwd, String serial, String verifyCode);

    abstract void stopAPConfigWifiWithSsid();

    /**
     * Reads the camera's current WiFi configuration and changes only mode, SSID and security
     * before writing it back. It returns false if either the read or the write fails. The SSID is
     * cut to the length of the camera's buffer. An empty or null password gives an open network;
     * otherwise the password bytes and their length are stored as a pre-shared key.
     */
    boolean configureCamera(byte[] SSID, String wifiPwd)
    {
        boolean success = false;
        NET_DVR_WIFI_CFG config = new NET_DVR_WIFI_CFG();
        // 307 reads the WiFi configuration, 306 writes it
        if (HCNetSDK.getInstance().NET_DVR_GetDVRConfig(mLoginId, 307, 0xffffffff, config))
        {
            config.dwMode = 0; //AP or infrastructure mode.
            // Zero-filling first means no bytes from a longer earlier SSID are left behind the new
            // one.
            Arrays.fill(config.sEssid, (byte)0);
            System.arraycopy(SSID, 0, config.sEssid, 0, Math.min(SSID.length, config.sEssid.length));
            if(TextUtils.isEmpty(wifiPwd))
                config.dwSecurity = 0; // none
            else
            {
                config.dwSecurity = 4; // secured with a pre-shared key
                byte[] pwdBytes = wifiPwd.getBytes();
                Arrays.fill(config.wpa_psk.sKeyInfo, (byte)0);
                System.arraycopy(pwdBytes, 0, config.wpa_psk.sKeyInfo, 0, pwdBytes.length); /* WIFI password */
                config.wpa_psk.dwKeyLength = pwdBytes.length; /* key length */
            }

            success = HCNetSDK.getInstance().NET_DVR_SetDVRConfig(mLoginId, 306, 0xffffffff, config);
        }

        return success;
    }

    /**
     * Logs in to the camera at a fixed local address and port. The login id is kept for
     * configureCamera and logoutOfCamera, and a negative id means the login failed.
     */
    boolean loginToCamera()
    {
        NET_DVR_DEVICEINFO_V30 DeviceInfo = new NET_DVR_DEVICEINFO_V30();
        mLoginId = HCNetSDK.getInstance().NET_DVR_Login_V30("192.168.8.1", 8000, "admin", mVerifyCode, DeviceInfo);
        return mLoginId >= 0;
    }

    void logoutOfCamera()
    {
        HCNetSDK.getInstance().NET_DVR_Logout_V30(mLoginId);
        // Setting -1 marks the configurator as no longer logged in.
        mLoginId = -1;
    }

    /**
     * Requests any network with internet capability. The callback unregisters itself the first
     * time such a network is available.
     */
    void reconnectToOriginal()
    {
        NetworkRequest requestWifiForWan = new NetworkRequest.Builder().addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET).build();

        mOriginalNetworkCallback = new OriginalNetworkCallback();
        mConnMan.requestNetwork(requestWifiForWan, mOriginalNetworkCallback);
    }

    void startQueryDeviceStatusFromPlatform(long delay)
    {
        // Cancels any earlier poll, so restarting never leaves two chains running.
        stopQueryDeviceStatusFromPlatform();
        mFuture = App.sScheduledExecutor.schedule(mQueryRunner, delay, TimeUnit.MILLISECONDS);
    }

    void stopQueryDeviceStatusFromPlatform()
    {
        if(mFuture != null)
        {
            mFuture.cancel(true);
            mFuture = null;
        }
    }

    /**
     * Asks the platform about the serial. When the device is found, the registered status is
     * delivered to the listener through a HandledRunnable and polling ends; otherwise it tries
     * again every 5 seconds.
     */
    private final Runnable mQueryRunner = new Runnable() {
        @Override
        public void run() {
            EZProbeDeviceInfoResult resultProbe = EZGlobalSDK.getInstance().probeDeviceInfo(mSerial, null);
            // Cancelled by stopQueryDeviceStatusFromPlatform. mStopped is no test here: a configured
            // camera sets it before this poll starts.
            if(Thread.currentThread().isInterrupted())
                return;
            if(resultProbe != null)
            {
                BaseException exp = resultProbe.getBaseException();
                // these error codes are also treated as the device being registered
                if(exp == null ||
                        exp.getErrorCode() == 120020
                        || exp.getErrorCode() == 120021
                        || exp.getErrorCode() == 20020
                        || exp.getErrorCode() == 20021)
                {
                    new HandledRunnable()
                    {
                        @Override
                        public void run() {
                            mConfigListener.onStartConfigWifiCallback(mSerial, EZConstants.EZWifiConfigStatus.DEVICE_PLATFORM_REGISTED);
                        }
                    }.execute();
                    return;
                }
            }
            mFuture = App.sScheduledExecutor.schedule(this, 5000, TimeUnit.MILLISECONDS);
        }
    };
    
    /**
     * Records the camera network and hands control to the subclass. When that network is lost, AP
     * configuration is stopped.
     */
    class CameraNetworkCallback extends ConnectivityManager.NetworkCallback
    {
        @Override
        public void onAvailable(@NonNull Network network)
        {
            mNetwork = network;
            handleCameraConnection();
        }

        @Override
        public void onLost(@NonNull Network network)
        {
            mNetwork = null;
            stopAPConfigWifiWithSsid();
        }
    }

    /**
     * Exists only to keep the internet request alive until the request is met, then unregisters
     * itself.
     */
    class OriginalNetworkCallback extends ConnectivityManager.NetworkCallback
    {
        @Override
        public void onAvailable(@NonNull Network network)
        {
            mConnMan.unregisterNetworkCallback(mOriginalNetworkCallback);
            mOriginalNetworkCallback = null;
        }
    }
}

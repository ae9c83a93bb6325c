// Stand-in for the EZVIZ cloud SDK (com.videogo), which the registry does not serve. The EZVIZ cloud commands the
// cameras, so it is not rebuilt: every device call answers as for a camera that cannot be reached.
package com.videogo.openapi;

import android.app.Application;
import android.content.Context;

import com.videogo.exception.BaseException;
import com.videogo.openapi.bean.EZDeviceInfo;
import com.videogo.openapi.bean.EZDeviceVersion;
import com.videogo.openapi.bean.EZProbeDeviceInfoResult;
import com.videogo.openapi.bean.EZStorageStatus;
import com.videogo.util.LocalInfo;

import java.util.List;

public class EZGlobalSDK {
	/** The error every device call gives: the device is not reachable. */
	public static final int ERROR_DEVICE_NOT_REACHABLE = 2003;

	private static volatile EZGlobalSDK sInstance;
	private static volatile boolean sP2PEnabled;

	private EZGlobalSDK() { }

	/** Starts the SDK once; later calls keep the first instance. */
	public static synchronized boolean initLib(Application application, String appKey) {
		if (sInstance == null) {
			LocalInfo.getInstance().init(application);
			EzvizAPI.getInstance().mAppKey = appKey;
			sInstance = new EZGlobalSDK();
		}
		return true;
	}

	/** Null until {@link #initLib} ran. */
	public static EZGlobalSDK getInstance() {
		return sInstance;
	}

	public static void enableP2P(boolean enable) {
		sP2PEnabled = enable;
	}

	public static boolean isP2PEnabled() {
		return sP2PEnabled;
	}

	public void setAccessToken(String accessToken) {
		LocalInfo.getInstance().getEZAccesstoken().setAccessToken(accessToken);
	}

	private static BaseException notReachable(String serial) {
		return new BaseException("device " + serial + " is not reachable", ERROR_DEVICE_NOT_REACHABLE);
	}

	public EZDeviceInfo getDeviceInfo(String serial) throws BaseException {
		throw notReachable(serial);
	}

	public EZDeviceVersion getDeviceVersion(String serial) throws BaseException {
		throw notReachable(serial);
	}

	public List<EZStorageStatus> getStorageStatus(String serial) throws BaseException {
		throw notReachable(serial);
	}

	public boolean formatStorage(String serial, int index) throws BaseException {
		throw notReachable(serial);
	}

	public boolean setDeviceName(String serial, String name) throws BaseException {
		throw notReachable(serial);
	}

	public boolean setVideoLevel(String serial, int channel, int level) throws BaseException {
		throw notReachable(serial);
	}

	public boolean controlPTZ(String serial, int channel, EZConstants.EZPTZCommand command, EZConstants.EZPTZAction action, int speed) throws BaseException {
		throw notReachable(serial);
	}

	public EZProbeDeviceInfoResult probeDeviceInfo(String serial, String type) {
		return new EZProbeDeviceInfoResult(notReachable(serial));
	}

	public EZPlayer createPlayer(String serial, int channel) {
		return new EZPlayer(serial, channel);
	}

	/** Wi-Fi setup goes out to the camera; none answers, so the callback is never called. */
	public void startConfigWifi(Context context, String serial, String ssid, String password, EZOpenSDKListener.EZStartConfigWifiCallback callback) { }

	public void stopConfigWiFi() { }
}

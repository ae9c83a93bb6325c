// Stand-in for the Hikvision device SDK (com.hikvision), a vendor binary the registry does not serve: finds the vendor's devices on the
// LAN (Bonjour). The devices are not rebuilt: no device answers, so the listener hears of none.
package com.hikvision.wifi.configuration;

import android.content.Context;

public class OneStepWifiConfigurationManager {
	private final Context mContext;
	private final String mMaskIp;
	private DeviceDiscoveryListener mListener;

	public OneStepWifiConfigurationManager(Context context, String maskIp) {
		mContext = context;
		mMaskIp = maskIp;
	}

	public void startBonjour(DeviceDiscoveryListener listener) {
		mListener = listener;
	}

	public void stopBonjour() {
		mListener = null;
	}
}

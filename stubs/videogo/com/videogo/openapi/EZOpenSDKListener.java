// Stand-in for the EZVIZ cloud SDK (com.videogo), which the registry does not serve: its callbacks.
package com.videogo.openapi;

public class EZOpenSDKListener {
	public static abstract class EZStartConfigWifiCallback {
		public abstract void onStartConfigWifiCallback(String serial, EZConstants.EZWifiConfigStatus status);
	}
}

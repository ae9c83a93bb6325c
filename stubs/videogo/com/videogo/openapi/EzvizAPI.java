// Stand-in for the EZVIZ cloud SDK (com.videogo), which the registry does not serve: the open API settings.
// The server address is the setting "ezviz.server.url" (a system property), pointed at the camera cloud stand-in.
package com.videogo.openapi;

public class EzvizAPI {
	private static final EzvizAPI sInstance = new EzvizAPI();

	String mAppKey = "";

	public static EzvizAPI getInstance() {
		return sInstance;
	}

	public String getServerUrl() {
		return System.getProperty("ezviz.server.url", "http://127.0.0.1:8091");
	}

	public String getAppKey() {
		return mAppKey;
	}

	/** The SDK reports the network kind; the stand-in always reports Wi-Fi. */
	public String getNetType() {
		return "wifi";
	}
}

// Stand-in for the EZVIZ cloud SDK (com.videogo), which the registry does not serve: what the SDK knows of the app.
package com.videogo.util;

import android.app.Application;

import com.videogo.openapi.bean.EZAccessToken;

import java.util.UUID;

public class LocalInfo {
	private static final LocalInfo sInstance = new LocalInfo();

	private Application mApplication;
	private final EZAccessToken mToken = new EZAccessToken();
	private final String mHardwareCode = UUID.randomUUID().toString();

	public static LocalInfo getInstance() {
		return sInstance;
	}

	public void init(Application application) {
		mApplication = application;
	}

	public String getAppName() {
		return mApplication == null ? "" : String.valueOf(mApplication.getApplicationInfo().loadLabel(mApplication.getPackageManager()));
	}

	public String getPackageName() {
		return mApplication == null ? "" : mApplication.getPackageName();
	}

	public String getHardwareCode() {
		return mHardwareCode;
	}

	public EZAccessToken getEZAccesstoken() {
		return mToken;
	}
}

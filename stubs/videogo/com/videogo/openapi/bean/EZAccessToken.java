// Stand-in for the EZVIZ cloud SDK (com.videogo), which the registry does not serve: the access token it holds.
package com.videogo.openapi.bean;

public class EZAccessToken {
	private volatile String mAccessToken;

	public String getAccessToken() {
		return mAccessToken;
	}

	public void setAccessToken(String accessToken) {
		mAccessToken = accessToken;
	}
}

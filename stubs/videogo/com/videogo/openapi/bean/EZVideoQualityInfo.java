// Stand-in for the EZVIZ cloud SDK (com.videogo), which the registry does not serve: one video quality a channel offers.
package com.videogo.openapi.bean;

public class EZVideoQualityInfo {
	public int videoLevel;

	public int getVideoLevel() { return videoLevel; }
}

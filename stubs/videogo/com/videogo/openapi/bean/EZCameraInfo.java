// Stand-in for the EZVIZ cloud SDK (com.videogo), which the registry does not serve: one channel of a device.
package com.videogo.openapi.bean;

import com.videogo.openapi.EZConstants;

import java.util.ArrayList;

public class EZCameraInfo {
	public EZConstants.EZVideoLevel videoLevel = EZConstants.EZVideoLevel.VIDEO_LEVEL_BALANCED;
	public final ArrayList<EZVideoQualityInfo> videoQualityInfos = new ArrayList<>();

	public EZConstants.EZVideoLevel getVideoLevel() { return videoLevel; }
	public ArrayList<EZVideoQualityInfo> getVideoQualityInfos() { return videoQualityInfos; }
}

// Stand-in for the EZVIZ cloud SDK (com.videogo), which the registry does not serve: a device as the cloud describes it.
package com.videogo.openapi.bean;

import com.videogo.openapi.EZConstants;

import java.util.ArrayList;
import java.util.List;

public class EZDeviceInfo {
	public int status;
	public String deviceVersion;
	public String category;
	public boolean supportAudioOnOff, supportPTZ, supportMirrorCenter, supportUpgrade, supportZoom;
	public EZConstants.EZTalkbackCapability supportTalk = EZConstants.EZTalkbackCapability.EZTalkbackNoSupport;
	public int isEncrypt;
	public final List<EZCameraInfo> cameraInfoList = new ArrayList<>();

	public int getStatus() { return status; }
	public String getDeviceVersion() { return deviceVersion; }
	public String getCategory() { return category; }
	public boolean isSupportAudioOnOff() { return supportAudioOnOff; }
	public boolean isSupportPTZ() { return supportPTZ; }
	public boolean isSupportMirrorCenter() { return supportMirrorCenter; }
	public EZConstants.EZTalkbackCapability isSupportTalk() { return supportTalk; }
	public boolean isSupportUpgrade() { return supportUpgrade; }
	public boolean isSupportZoom() { return supportZoom; }
	public int getIsEncrypt() { return isEncrypt; }
	public List<EZCameraInfo> getCameraInfoList() { return cameraInfoList; }
}

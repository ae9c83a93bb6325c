// Stand-in for the EZVIZ cloud SDK (com.videogo), which the registry does not serve: the constants the app uses.
package com.videogo.openapi;

public class EZConstants {
	public enum EZPTZCommand { EZPTZCommandUp, EZPTZCommandDown, EZPTZCommandLeft, EZPTZCommandRight }

	public enum EZPTZAction { EZPTZActionSTART, EZPTZActionSTOP }

	/** Talk capability as the cloud reports it: 0 none, 1 full duplex, 3 half duplex. */
	public enum EZTalkbackCapability {
		EZTalkbackNoSupport(0), EZTalkbackFullDuplex(1), EZTalkbackHalfDuplex(3);

		private final int mCapability;

		EZTalkbackCapability(int capability) {
			mCapability = capability;
		}

		public int getCapability() {
			return mCapability;
		}
	}

	public enum EZVideoLevel {
		VIDEO_LEVEL_FLUNET(0), VIDEO_LEVEL_BALANCED(1), VIDEO_LEVEL_HD(2), VIDEO_LEVEL_SUPERCLEAR(3);

		private final int mLevel;

		EZVideoLevel(int level) {
			mLevel = level;
		}

		public int getVideoLevel() {
			return mLevel;
		}
	}

	public enum EZWifiConfigStatus { DEVICE_WIFI_CONNECTING, DEVICE_WIFI_CONNECTED, DEVICE_PLATFORM_REGISTED }
}

/*
 * Parses a little-endian device-information response into fields and exposes them as strings and
 * flags. setData takes the model, vendor, firmware version, API version, storage totals, SD-card
 * status and upgrade flag from fixed offsets. The exact array length, 56 or 88 bytes, decides
 * whether it also reads user counts and an MCU version. Version byte arrays hold the most
 * significant part last, so getFwVersionString prints them in reverse. The static helpers judge
 * firmware newness and multi-HD support from the same arrays.
 */
package com.p2p.extend;

import android.util.Log;

import java.util.Arrays;

public class Ex_IOCTRLDeviceInfoResp {
    /**
     * 56-byte response form; MCU_LEN_HEAD is the 88-byte form.
     */
    public static final int LEN_HEAD = 4 * 14;
	public static final int MCU_LEN_HEAD = 4 * 22;

	public static final int SDCARD_STATUS_NORMAL = 0x00;
	public static final int SDCARD_STATUS_RECORDING = 0x10;
	public static final int SDCARD_STATUS_BUSY = 0x20;
	public static final int SDCARD_STATUS_NOCARD = 0x30;
	public static final int SDCARD_STATUS_SLOW = 0x40;
	public static final int SDCARD_STATUS_ERROR = 0xF0;

	private static final String TAG = "Ex_IOCTRLDeviceInfoResp";

	private byte[] model = new byte[16];
	private byte[]vendor = new byte[16];
    protected byte[] fw_version = new byte[4];
    private int api_version = 0x00000000;
    protected long total = 0x00000000, free = 0x00;

	private int sd_card_status = 0;
	private int need_upgrade = 0;//0: not needed, 1: needed

	private byte[] remote_version = new byte[4];

	private int videoStart = 0;
	private int speakerStart = 0;

	private byte[] mcu_version = new byte[16];

	public Ex_IOCTRLDeviceInfoResp() {
		this.reset();
	}

	protected void reset(){
		Arrays.fill(model, (byte)0x00);
		Arrays.fill(vendor, (byte)0x00);
		Arrays.fill(fw_version, (byte)0x00);
		api_version = 0x00000000;
		total = free = 0x00;
	}

	public void setData(byte[] bytes, int offset){
        // Null input, or an array shorter than 56 bytes, resets and returns; reset clears only the
        // model, vendor, firmware, API version and sizes, so the SD status, upgrade flag and
        // remote and MCU versions keep any earlier values.
        if(bytes==null || bytes.length < Ex_IOCTRLDeviceInfoResp.LEN_HEAD) {
            this.reset();

            return;
        }

		// Offsets: 0–15 model, 16–31 vendor, 32–35 firmware, 36–39 API version, 40–43 total, 44–47
		// free, 48 SD status, 49 upgrade flag, 50 and up variant data.
		System.arraycopy(bytes, offset, this.model, 0, 16);
		System.arraycopy(bytes, offset + 16, this.vendor, 0, 16);
		System.arraycopy(bytes, offset + 32, this.fw_version, 0, 4);

		this.api_version  = (bytes[offset + 36] & 0x00FF);
		this.api_version |= (bytes[offset + 37] & 0x00FF) << 8;
		this.api_version |= (bytes[offset + 38] & 0x00FF) << 16;
		this.api_version |= (bytes[offset + 39] & 0x00FF) << 24;

		// Four bytes assembled least significant first; bytes 10 27 00 00 (hex) give 10000.
		this.total  =  (bytes[offset + 40] & 0x00FF);
		this.total |= ((bytes[offset + 41] & 0x00FF) << 8);
		this.total |= ((bytes[offset + 42] & 0x00FF) << 16);
		this.total |= ((bytes[offset + 43] & 0x00FF) << 24);

		this.free  =  (bytes[offset + 44] & 0x00FF);
		this.free |= ((bytes[offset + 45] & 0x00FF) << 8);
		this.free |= ((bytes[offset + 46] & 0x00FF) << 16);
		this.free |= ((bytes[offset + 47] & 0x00FF) << 24);

		this.sd_card_status = (bytes[offset + 48] & 0x00FF);

		this.need_upgrade = (bytes[offset + 49] & 0x00FF);
		// The exact length picks the variant: 56 bytes puts the remote version at 50–53; 88 bytes
		// puts the stream and intercom counts at 50 and 51, the remote version at 52–55 and the
		// MCU version at 56–71. Any other length reads neither.
		if(bytes.length == Ex_IOCTRLDeviceInfoResp.LEN_HEAD){
			System.arraycopy(bytes, offset + 50, this.remote_version, 0, 4);
		}
		else if(bytes.length == Ex_IOCTRLDeviceInfoResp.MCU_LEN_HEAD){
			this.videoStart = bytes[offset + 50] & 0x00FF;
			this.speakerStart = bytes[offset + 51] & 0x00FF;

			System.arraycopy(bytes, offset + 50 + 2, this.remote_version, 0, 4);
			System.arraycopy(bytes, offset + 56, this.mcu_version, 0, 16);
		}
	}

	public String getModel(){ return Packet.byteArrayToString(this.model, 0, this.model.length); }
	public String getVendor(){ return Packet.byteArrayToString(this.vendor, 0, this.vendor.length); }
	public String getMcuVersion(){ return Packet.byteArrayToString(this.mcu_version, 0, this.mcu_version.length); }

	public String getFWVersion(){ return Ex_IOCTRLDeviceInfoResp.getFwVersionString(this.fw_version); }
	public FWVersion getFWVersionObj(){ return FWVersion.create(true, this.fw_version); }
	public boolean isNewFirmware(){ return Ex_IOCTRLDeviceInfoResp.isFirmwareNew(this.fw_version); }
	public boolean isSupportMultiHD(){ return Ex_IOCTRLDeviceInfoResp.isFirmwareSupportMultiHD(this.fw_version); }

	public int getAPIVersion(){return api_version;}
	public long getTotal(){return total;}
	public long getFree(){return free;}

	/**
	 * The raw value is multiplied by 1,000,000 before formatting, so 2048 becomes 2,048,000,000
	 * bytes; zero or less returns "0 MB".
	 */
	public String getTotalInMB(){ return (total > 0x00) ? Packet.humanReadableByteCount((total * 1000000), true) : "0 MB"; }
	public String getFreeInMB(){ return (free > 0x00) ? Packet.humanReadableByteCount((free * 1000000), true) : "0 MB"; }

	public int getSdCardStatus(){ return this.sd_card_status; }

	@Deprecated
	public boolean firmwareNeedUpgrade(){ return (this.need_upgrade == 0x01); }
	public boolean isFirmwareNeedUpgrade(){ return (this.need_upgrade == 0x01); }

	public String getServerFwVersion(){ return Ex_IOCTRLDeviceInfoResp.getFwVersionString(this.remote_version); }

	public int getLiveStreamUsers(){ return this.videoStart; }
	public int getIntercomUsers(){ return this.speakerStart; }

	public static String getFwVersionString(byte[] version){
		StringBuilder sb = new StringBuilder();

		for(int i = version.length - 1; i >= 0; i--){
			int ver = version[i] & 0x00FF;

			if(i >= 1)
				sb.append(ver).append(".");
			else
				sb.append(ver);
		}

		return sb.toString();
	}

	/**
	 * Only the last, most significant byte is tested; an empty array returns false.
	 */
	public static boolean isFirmwareNew(byte[] version){
		int firstByte = 0x00;

		if(version.length >= 1){
			firstByte = version[ version.length - 1 ] & 0x00FF;
            Log.v(Ex_IOCTRLDeviceInfoResp.TAG, "firmware version first bit=" + String.valueOf(firstByte));

		}

		return firstByte >= 0x01;
	}

	/**
	 * Weights bytes 0–3 by 1, 10, 100 and 1000, so {7,3,0,1} gives 7+30+0+1000 = 1037 and passes;
	 * any length other than 4 returns false.
	 */
	public static boolean isFirmwareSupportMultiHD(byte[] version){
		int ver = 0x00;

		if(version.length == 4){
			ver  = (version[0] & 0x00FF);
			ver += (version[1] & 0x00FF) * 10;
			ver += (version[2] & 0x00FF) * 100;
			ver += (version[3] & 0x00FF) * 1000;

			Log.v(TAG, "firmware version first bit=" + String.valueOf(ver));
		}

		return ver >= 1037;
	}

	public String getSdCardString(){
		// The default covers 0x30 and any value not listed, so NOCARD needs no case of its own.
		String sdCardStatus = "SDCARD_STATUS_NOCARD";

		switch (this.sd_card_status){
			case Ex_IOCTRLDeviceInfoResp.SDCARD_STATUS_NORMAL:
				sdCardStatus = "SDCARD_STATUS_NORMAL";
				break;

			case Ex_IOCTRLDeviceInfoResp.SDCARD_STATUS_RECORDING:
				sdCardStatus = "SDCARD_STATUS_RECORDING";
				break;

			case Ex_IOCTRLDeviceInfoResp.SDCARD_STATUS_BUSY:
				sdCardStatus = "SDCARD_STATUS_BUSY";
				break;

			case Ex_IOCTRLDeviceInfoResp.SDCARD_STATUS_SLOW:
				sdCardStatus = "SDCARD_STATUS_SLOW";
				break;

			case Ex_IOCTRLDeviceInfoResp.SDCARD_STATUS_ERROR:
				sdCardStatus = "SDCARD_STATUS_ERROR";
				break;
		}

		return sdCardStatus;
	}
}

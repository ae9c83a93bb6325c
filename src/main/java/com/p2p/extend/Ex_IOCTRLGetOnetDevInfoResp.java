/*
 * Parses a 32-byte device status response by advancing one cursor through the array. It reads user
 * counts, CPU and IO usage, memory used and free, SD file and overwrite counts, and LAN and WAN
 * IPv4 addresses, skipping reserved gaps. Getters expose the user counts, the SD counts and the
 * addresses as dotted text.
 */
package com.p2p.extend;

import java.util.Arrays;

public class Ex_IOCTRLGetOnetDevInfoResp {
	public static final int LEN_HEAD = 32;

	int user_login = 0, user_active = 0;
	byte[] user_reserve = new byte[6];

	// @:CPU % IO %
	int device_CPU_used = 0, device_IO_used = 0;
	// @:MEM used MB, MEM free MB
	int device_mem_used = 0, device_mem_free = 0;
	byte[] device_reserve = new byte[2]; // RESERVE

	// @:SD
	int SD_file_count = 0, SD_overwrite_count = 0;
	int SD_reserve = 0;

	// @:NET
	byte[] net_lanIP = new byte[4];
	byte[] net_wanIP = new byte[4];

	public Ex_IOCTRLGetOnetDevInfoResp() {
		this.reset();

	}

	/**
	 * Parses immediately, so null or short data leaves the object in the reset state.
	 */
	public Ex_IOCTRLGetOnetDevInfoResp(final byte[] data, final int offset) {
		this.setData(data, offset);
	}

	public void setData(byte[] data, int offset) {
        if(data==null || data.length < Ex_IOCTRLGetOnetDevInfoResp.LEN_HEAD){
            this.reset();

            return ;
        }

		// Field widths in bytes are 1+1+6+1+1+2+2+2+2+2+4+4+4, which fills exactly 32.
		int dstPos = offset;
		// These single bytes are not masked, so values above 127 come out negative; the multi-byte
		// fields below are masked and stay non-negative.
		this.user_login = data[dstPos++];
		this.user_active = data[dstPos++];

		System.arraycopy(data, dstPos, this.user_reserve, 0, this.user_reserve.length);
		dstPos += this.user_reserve.length;

		this.device_CPU_used = data[dstPos++];
		this.device_IO_used = data[dstPos++];

		// Two bytes, least significant first; 00 02 (hex) gives 512.
		this.device_mem_used = data[dstPos++] & 0x0FF;
		this.device_mem_used |= (data[dstPos++] & 0x0FF) << 8;

		this.device_mem_free = data[dstPos++] & 0x0FF;
		this.device_mem_free |= (data[dstPos++] & 0x0FF) << 8;

		System.arraycopy(data, dstPos, this.device_reserve, 0, this.device_reserve.length);
		dstPos += this.device_reserve.length;

		this.SD_file_count = data[dstPos++] & 0x0FF;
		this.SD_file_count |= (data[dstPos++] & 0x0FF) << 8;

		this.SD_overwrite_count = data[dstPos++] & 0X0FF;
		this.SD_overwrite_count |= (data[dstPos++] & 0X0FF) << 8;

		this.SD_reserve = data[dstPos++] & 0x0FF;
		this.SD_reserve |= (data[dstPos++] & 0x0FF) << 8;
		this.SD_reserve |= (data[dstPos++] & 0x0FF) << 16;
		this.SD_reserve |= (data[dstPos++] & 0x0FF) << 24;

		System.arraycopy(data, dstPos, this.net_lanIP, 0, this.net_lanIP.length);
		dstPos += this.net_lanIP.length;

		System.arraycopy(data, dstPos, this.net_wanIP, 0, this.net_wanIP.length);
		// The cursor finishes at offset+32.
		dstPos += this.net_wanIP.length;
	}

	/**
	 * Returns the bytes before the first NUL, the whole array if there is none, or "" if the first
	 * byte is NUL.
	 */
	public static String bytesToString(byte[] bytes) {

		String str = "";

		int index = 0;
		while (index < bytes.length) {
			if (bytes[index] == '\0')
				break;

			index++;
		}

		if (index != 0)
			str = new String(bytes, 0, index);

		return str;
	}

	public static String ipToString(byte[] bytes) {
		String ip = "";

		for (int i = 0; i < bytes.length; i++) {
			if (i < bytes.length - 1) {
				ip += (bytes[i] & 0xFF) + ".";
			} else {
				ip += (bytes[i] & 0xFF);
			}
		}

		return ip;
	}

	/**
	 * The CPU, IO and memory fields are not cleared here and keep earlier values.
	 */
	private void reset() {
		this.user_login = 0;
		this.user_active = 0;
		Arrays.fill(this.user_reserve, (byte) 0x00);

		Arrays.fill(this.device_reserve, (byte) 0x00);

		this.SD_file_count = 0x00;
		this.SD_overwrite_count = 0x00;
		this.SD_reserve = 0;

		Arrays.fill(this.net_lanIP, (byte) 0x00);
		Arrays.fill(this.net_wanIP, (byte) 0x00);
	}

	public int getUser_login() {
		return this.user_login;
	}

	public int getUser_active() {
		return this.user_active;
	}

	public int getSD_file_count() {
		return this.SD_file_count;
	}

	public int getSD_overwrite_count() {
		return this.SD_overwrite_count;
	}

	public String getNetLanIP() {
		return Ex_IOCTRLGetOnetDevInfoResp.ipToString(this.net_lanIP);
	}

	public String getNetWanIP() {
		return Ex_IOCTRLGetOnetDevInfoResp.ipToString(this.net_wanIP);
	}
}

/*
 * Reads the motion-detection sensitivity as a little-endian int from bytes 4–7 of an 8-byte
 * response, skipping bytes 0–3; null or short input resets it to 0.
 */
package com.p2p.extend;

public class Ex_IOCTRLGetMotionDetectResp {
	public static final int LEN_HEAD = 4 * 2;

	int sensitivity = 0;

	public int getSensitivity() {
		return this.sensitivity;
	}

	private void reset() {
		this.sensitivity = 0;
	}

	public void setData(byte[] bytes, int offset) {
        if(bytes==null || bytes.length < Ex_IOCTRLGetMotionDetectResp.LEN_HEAD){
            this.reset();

            return;
        }

		this.sensitivity = bytes[offset + 4] & 0x00FF;
		this.sensitivity |= (bytes[offset + 5] & 0x00FF) << 8;
		this.sensitivity |= (bytes[offset + 6] & 0x00FF) << 16;
		this.sensitivity |= (bytes[offset + 7] & 0x00FF) << 24;
	}
}

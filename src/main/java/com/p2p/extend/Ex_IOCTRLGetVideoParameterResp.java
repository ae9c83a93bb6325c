/*
 * Parses an 8-byte video-parameter response. Bytes 0–4 are camera index, bit field, quality,
 * orientation and environment, each read as unsigned; bytes 5–7 are not read. The orientation and
 * environment getters replace out-of-range values with 0.
 */
package com.p2p.extend;

public class Ex_IOCTRLGetVideoParameterResp {
	public static final int LEN_HEAD = 2 * 4;

	short cam_index = 0, bit_field = 0;
	short quality = 0, orientation = 0, environment = 0;

	public Ex_IOCTRLGetVideoParameterResp() {

	}

	public void setData(byte[] bytes, int offset){
        if(bytes==null || bytes.length < Ex_IOCTRLGetVideoParameterResp.LEN_HEAD){
            this.reset();

            return ;
        }

        // Masking with 0xFF keeps each value in 0–255, so byte 0xFF becomes 255 rather than -1.
        this.cam_index = (short)(bytes[offset + 0] & 0x00FF);
        this.bit_field = (short)(bytes[offset + 1] & 0x00FF);
        this.quality = (short)(bytes[offset + 2] & 0x00FF);
        this.orientation = (short)(bytes[offset + 3] & 0x00FF);
        this.environment = (short)(bytes[offset + 4] & 0x00FF);
	}

	private void reset(){
		this.cam_index = 0;
		this.bit_field = 0;
		this.quality = 0;
		this.orientation = 0;
		this.environment = 0;
	}

	public int getQuality() { return this.quality; }
	public int getOrientation() {
		// Valid orientations are 0–3; 5 becomes 0, and the field itself is overwritten, so later
		// calls also return 0.
		if(this.orientation < 0 || this.orientation > 3)
			this.orientation = 0;

		return this.orientation;
	}
	public int getEnvironment() {
		// Valid environments are 0–2; anything else is stored back as 0.
		if(this.environment < 0 || this.environment > 2)
			this.environment = 0;

		return this.environment;
	}
}

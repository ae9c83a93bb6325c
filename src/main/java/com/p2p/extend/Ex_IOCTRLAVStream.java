/*
 * Builds the 8-byte request payload for starting an audio/video stream. Every constructor ends in
 * initParameters, which zeroes the buffer and writes the channel at byte 0, the resolution at byte
 * 4 and the audio-notify flag at byte 5. enabledAAC can be called afterwards to fill bytes 6 and
 * 7. getBytes hands out the object's own array, so a later enabledAAC call changes what an earlier
 * caller already holds.
 */
package com.p2p.extend;

import java.util.Arrays;

public class Ex_IOCTRLAVStream {
	public static final int CALL_TYPE_LIVEVIEW = 0;
	public static final int CALL_TYPE_ANSWER = 1;
	public static final int CALL_TYPE_SNAPSHOT = 2;

	public static final int QualityBySetting = 0;
	public static final int QualityFullHd = 1;
	public static final int QualityHd = 2;
	public static final int QualitySd = 3;
	public static final int QualityAutomatic = 4;

	public static final int AUDIO_NOTIFY_NOT_CONSUME = 0;
	public static final int AUDIO_NOTIFY_CONSUMED = 1;

	int channel = 0;
	int resolution = 0;
	int audioNotify = 0;
	/**
	 * Fixed 8-byte payload; bytes 1–3 stay zero.
	 */
	byte[] bytes = new byte[8];

	public Ex_IOCTRLAVStream() {
		this.initParameters(0, 0, 0);
	}

	public Ex_IOCTRLAVStream(final int channel, final int resolution, final int audioNotify) {
		this.initParameters(channel, resolution, audioNotify);
	}

	public Ex_IOCTRLAVStream(final int channel, final int resolution) {
		this.channel = channel;
		this.resolution = resolution;

		this.initParameters(channel, resolution, 0x00);
	}

	public Ex_IOCTRLAVStream(final int channel) {
		this.initParameters(channel, 0, 0x00);
	}

	private void initParameters(final int channel, final int resolution, final int audioNotify) {
		this.channel = channel;
		this.resolution = resolution;
		this.audioNotify = audioNotify;

		Arrays.fill(this.bytes, (byte) 0);
		// Only the low 8 bits survive the cast, so channel 256 is written as 0.
		this.bytes[0] = (byte) this.channel;
		this.bytes[4] = (byte) this.resolution;
		this.bytes[5] = (byte) (this.audioNotify & 0x0FF);
	}

	public byte[] getBytes() {
		return this.bytes;
	}

	public void enabledAAC() {
		// Copies the first two bytes of the little-endian encoding of 0x0503 into bytes 6–7,
		// leaving bytes 0–5 as set by the constructor.
		System.arraycopy(Packet.intToByteArray_Little(0x0503), 0, this.bytes, 6, 2);
	}
}

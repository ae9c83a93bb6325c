package com.p2p.extend;

/**
 * Settings of one remote camera behind a base station, keyed by its channel.
 */
public class Ex_IOCTRLRemoteCameraParameters {

	private final int channel;

	public Ex_IOCTRLRemoteCameraParameters(int channel) {
		this.channel = channel;
	}

	public int getChannel() {
		return channel;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof Ex_IOCTRLRemoteCameraParameters && ((Ex_IOCTRLRemoteCameraParameters) o).channel == channel;
	}

	@Override
	public int hashCode() {
		return channel;
	}
}

package com.p2p.extend;

/**
 * 40-byte block for the time stamp drawn on the video: on/off at byte 0, position at 1, date
 * format index at 2, board colour at 3, font colour at 4, and the date format text in 8..39.
 */
public class Ex_IOCTRLTimestamp {
	public static final int LEN_HEAD = 40;

	private boolean osdEnabled;
	private int position;
	private int osdFormatIndex;
	private int boardColor;
	private int fontColor;
	private String osdFormatString = "";

	public static byte[] getByteToQueryStatus() {
		return new byte[LEN_HEAD];
	}

	public Ex_IOCTRLTimestamp() {
	}

	public Ex_IOCTRLTimestamp(boolean enable, int position, int osdFormatIndex, int boardColor, int fontColor) {
		this.osdEnabled = enable;
		this.position = position;
		this.osdFormatIndex = osdFormatIndex;
		this.boardColor = boardColor;
		this.fontColor = fontColor;
	}

	/**
	 * Null or short input turns the stamp off with every other field zero.
	 */
	public void setData(byte[] data) {
		if (data == null || data.length < LEN_HEAD) {
			osdEnabled = false;
			position = osdFormatIndex = boardColor = fontColor = 0;
			osdFormatString = "";
			return;
		}
		osdEnabled = data[0] == 1;
		position = data[1] & 0xFF;
		osdFormatIndex = data[2] & 0xFF;
		boardColor = data[3] & 0xFF;
		fontColor = data[4] & 0xFF;
		osdFormatString = Packet.byteArrayToString(data, 8, 32);
	}

	public byte[] getBytes() {
		byte[] data = new byte[LEN_HEAD];
		data[0] = (byte) (osdEnabled ? 1 : 0);
		data[1] = (byte) position;
		data[2] = (byte) osdFormatIndex;
		data[3] = (byte) boardColor;
		data[4] = (byte) fontColor;
		return data;
	}

	public boolean isOsdEnabled() { return osdEnabled; }
	public int getPosition() { return position; }
	public int getOsdFormatIndex() { return osdFormatIndex; }
	public String getOsdFormatString() { return osdFormatString; }
	public int getBoardColor() { return boardColor; }
	public int getFontColor() { return fontColor; }
}

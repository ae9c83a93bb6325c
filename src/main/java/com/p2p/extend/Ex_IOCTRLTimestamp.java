package com.p2p.extend;

/**
 * 40-byte block for the time stamp drawn on the video: on/off at byte 0, position at 1, board
 * colour at 2, font colour at 3, date format index at 4, and the date format text in 8..39.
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

	public Ex_IOCTRLTimestamp(boolean enable, int position, int boardColor, int fontColor, int osdFormatIndex) {
		this.osdEnabled = enable;
		this.position = position;
		this.boardColor = boardColor;
		this.fontColor = fontColor;
		this.osdFormatIndex = osdFormatIndex;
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
		boardColor = data[2] & 0xFF;
		fontColor = data[3] & 0xFF;
		osdFormatIndex = data[4] & 0xFF;
		osdFormatString = Packet.byteArrayToString(data, 8, 32);
	}

	public byte[] getBytes() {
		byte[] data = new byte[LEN_HEAD];
		data[0] = (byte) (osdEnabled ? 1 : 0);
		data[1] = (byte) position;
		data[2] = (byte) boardColor;
		data[3] = (byte) fontColor;
		data[4] = (byte) osdFormatIndex;
		return data;
	}

	public boolean isOsdEnabled() { return osdEnabled; }
	public int getPosition() { return position; }
	public int getOsdFormatIndex() { return osdFormatIndex; }
	public String getOsdFormatString() { return osdFormatString; }
	public int getBoardColor() { return boardColor; }
	public int getFontColor() { return fontColor; }
}

/*
 * Holds SMTP mail settings, filled either by parsing a 264-byte response or from explicit values
 * passed to the second setData. The parser reads fixed-width, NUL-terminated text fields and a
 * little-endian port. Short or null input resets every field to empty text, port 25 and SSL off.
 */
package com.p2p.extend;

public class Ex_IOCTRLGetEmailResp {
	public static final int LEN_HEAD = 4 * 66;

	String smtp_svr = "";
	int smtp_port = 25;
	byte bSSL = 0;

	String username = "";
	String password = "";
	String receiver_email = "";

	public Ex_IOCTRLGetEmailResp() {
	}

	/**
	 * Layout: 0–63 server, 64–67 port, 68 SSL flag, 69–71 skipped, 72–151 username, 152–183
	 * password, 184–263 receiver, which adds up to LEN_HEAD.
	 */
	public void setData(byte[] data, int offset) {
        if(data==null || data.length < Ex_IOCTRLGetEmailResp.LEN_HEAD){
            this.reset();

			return;
		}

		this.smtp_svr = this.bytesToString(data, offset, 64);
		this.smtp_port = Packet.byteArrayToInt_Little(data, offset + 64);

		// A port of 0 is treated as unset and falls back to 25.
		if (this.smtp_port == 0)
			this.smtp_port = 25;

		this.bSSL = data[offset + 68];

		this.username = this.bytesToString(data, offset + 72, 80);
		this.password = this.bytesToString(data, offset + 72 + 80, 32);
		this.receiver_email = this.bytesToString(data, offset + 72 + 80 + 32, 80);
	}

	public void setData(final String server, final int port, final boolean ssl, final String username, final String password, final String recver) {
		this.smtp_svr = server;
		this.smtp_port = port;
		this.bSSL = (byte) (ssl ? 0x01 : 0x00);

		this.username = username;
		this.password = password;
		this.receiver_email = recver;
	}

	/**
	 * Stops at the first NUL within size bytes, or takes all size bytes if there is none, and
	 * decodes them with the platform default charset; zero length gives "".
	 */
	public static String bytesToString(byte[] bytes, int offset, int size) {
		int index = offset;
		String str = "";

		while (index < offset + size) {
			if (bytes[index] == '\0')
				break;
			index++;
		}

		int length = index - offset;
		if(length != 0)
			str = new String(bytes, offset, length);

		return str;
	}

    public void reset(){
		this.smtp_svr = "";
		this.smtp_port = 25;
		this.bSSL = 0x00;

		this.username = "";
		this.password = "";
		this.receiver_email = "";
    }

	public String getEmailSvr() { return this.smtp_svr; }
	public int getEmailSvrPort() { return this.smtp_port; }
	/**
	 * Only a flag of exactly 1 counts as SSL.
	 */
	public boolean isSSL() { return (this.bSSL == 0x01); }

	public String getUsername() { return this.username; }
	public String getPassword() { return this.password; }
	public String getRecverMail() { return this.receiver_email; }
}

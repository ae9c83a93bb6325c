/*
 * Decodes the fixed 16-byte header in front of an audio/video frame and exposes its fields.
 * setData fills the fields from the bytes at a given offset, or resets them when the array is too
 * short. The getters then widen bytes to unsigned values and derive a sample rate and a percentage
 * from the flag byte. Multi-byte fields are little-endian: codec id at bytes 0-1, a 16-bit
 * parameter at 6-7, data size at 8-11 and timestamp at 12-15. Instances are mutable and meant to
 * be refilled by further setData calls.
 */
package com.p2p.extend;

//--------------------------------------------------------------------------------------------------
public class AVFrameHead {
    public static final int LEN_HEAD = 16;

    int nCodecID = 0;
    int nDataSize = 0;
    long nTimeStamp = 0L;
    byte XorKey;
    byte nOnlineNum = 0;
    short flag = 0;

    byte codecPara1 = 0;
    int codecPara2 = 0;

    byte status = 0;

    //----------------------------------------------------------------------------------------------
    public int getAdpcmAudioIndex() {
        // Unsigned view of header byte 5, 0..255.
        return codecPara1 & 0xff;
    }

    //----------------------------------------------------------------------------------------------
    public int getAdpcmPreSample() {
        // Signed value from bytes 6-7, in the range -32768..32767, because setData stores it
        // through a short cast.
        return codecPara2;
    }

    //----------------------------------------------------------------------------------------------
    public int getCodecID() {
        return this.nCodecID;
    }

    //----------------------------------------------------------------------------------------------
    public int getDataSize() {
        return this.nDataSize;
    }

    //----------------------------------------------------------------------------------------------
    public int getFlag() {
        // flag holds a sign-extended byte, so masking gives 0..255; for example, byte 0x8C reads
        // as 140 instead of -116.
        return this.flag & 0xff;
    }

    //----------------------------------------------------------------------------------------------
    public int getOnlineNum() {
        return this.nOnlineNum & 0xff;
    }

    //----------------------------------------------------------------------------------------------
    public int getPercentage() {
        // Low byte of flag plus one, giving 1..256; for example, 99 gives 100.
        return ((flag & 0xff) + 1);
    }

    //----------------------------------------------------------------------------------------------
    public int getSampleRateInHz() {
        return parseAudioSampleRate();
    }

    //----------------------------------------------------------------------------------------------
    public long getTimeStamp() {
        return this.nTimeStamp;
    }

    //----------------------------------------------------------------------------------------------
    public byte getXorKey() {
        return this.XorKey;
    }


    //----------------------------------------------------------------------------------------------
    public int isRemoteRecording() {
        // High nibble of header byte 2, so 0..15.
        return this.status;
    }

    //----------------------------------------------------------------------------------------------
    private int parseAudioSampleRate() {
        int wSampleRate = 8000;
        // Bits 2..7 of the flag byte pick the rate. For example, flag 0x0D: 0x0D & 0xFC = 0x0C,
        // and shifting right by 2 gives 3, so 16000. Codes 0 and 9..63 keep the 8000 default.
        switch ((this.flag & 0xfc) >> 2) {
            case 1:
                wSampleRate = 11000;
                break;
            case 2:
                wSampleRate = 12000;
                break;
            case 3:
                wSampleRate = 16000;
                break;
            case 4:
                wSampleRate = 22000;
                break;
            case 5:
                wSampleRate = 24000;
                break;
            case 6:
                wSampleRate = 32000;
                break;
            case 7:
                wSampleRate = 44000;
                break;
            case 8:
                wSampleRate = 48000;
                break;
        }
        return wSampleRate;
    }

    //----------------------------------------------------------------------------------------------
    private void reset() {
        // XorKey and status are not cleared here and keep their previous values.
        this.nCodecID = 0;
        this.nOnlineNum = 0;
        this.flag = 0;
        this.codecPara1 = 0;
        this.codecPara2 = 0;
        this.nDataSize = 0;
        this.nTimeStamp = 0L;
    }

    //----------------------------------------------------------------------------------------------
    public void setData(byte[] frame, int offset) {
        // A full 16-byte header must exist from offset; a null or shorter array resets the fields
        // instead of throwing.
        if (frame == null || frame.length < (offset + LEN_HEAD)) {
            reset();
        }
        else {
            // Little-endian 16-bit codec id; for example, bytes 0x4E, 0x00 give 78.
            this.nCodecID = ((frame[(offset + 1)] & 0xff) << 8) | (frame[offset] & 0xff);
            // Byte 2 packs two nibbles: the low one goes here and the high one goes to status.
            this.nOnlineNum = (byte)(frame[(offset + 2)] & 0xf);
            this.status = (byte)((frame[(offset + 2)] & 0xf0) >>> 4);
            this.flag = frame[(offset + 3)];
            this.XorKey = frame[(offset + 4)];
            this.codecPara1 = frame[(offset + 5)];
            // The short cast makes this signed; for example, bytes 0xFF, 0xFF give -1, not 65535.
            this.codecPara2 = (short)(((frame[(offset + 7)] & 0xff) << 8) | (frame[(offset + 6)] & 0xff));
            // Built as an int, so a top byte of 0x80 or higher gives a negative size.
            this.nDataSize = ((frame[offset + 8]  & 0xff) << 0)
                    | ((frame[offset + 9]  & 0xff) << 8)
                    | ((frame[offset + 10] & 0xff) << 16)
                    | ((frame[offset + 11] & 0xff) << 24);
            // The last byte is widened to long before shifting, so the timestamp is unsigned
            // 0..4294967295; for example, byte 15 = 0x80 gives 2147483648 rather than a negative
            // value.
            this.nTimeStamp = ((frame[offset + 12] & 0xff) << 0)
                    | ((frame[offset + 13] & 0xff) << 8)
                    | ((frame[offset + 14] & 0xff) << 16)
                    | (((long)(frame[offset + 15] & 0xff)) << 24);
        }
    }
}

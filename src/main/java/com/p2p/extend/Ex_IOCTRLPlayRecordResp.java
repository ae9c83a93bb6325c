/*
 * Parses and builds a 12-byte playback-record block. The block holds cmd as 2 bytes, percentage as
 * 2 bytes, result as 1 byte at offset 4, the file packet as 2 bytes at offset 6, and a 4-byte size
 * at offset 8 that fills both file_size and available_size. Only the two-argument constructor
 * fills the byte array returned by getByte; the other constructors leave it null.
 */
package com.p2p.extend;

import java.util.Arrays;

public class Ex_IOCTRLPlayRecordResp {
    public static final int LEN_HEAD = 12;
    int cmd = -1;
    int percentage = 0;
    int result = 0;
    int file_packet = 0;
    int file_size = 0;
    int available_size = 0;
    byte[] data;

    public Ex_IOCTRLPlayRecordResp(){}

    public Ex_IOCTRLPlayRecordResp(byte[] src, int offset){
        setData(src, offset);
    }

    /**
     * Writes only the low byte of cmd (15) and of percentage, so a percentage of 300 is sent as
     * 44. Bytes 1, 3 and 4–7 stay zero.
     */
    public Ex_IOCTRLPlayRecordResp(int percentage, int available_size){
        cmd = 15;
        this.percentage = percentage;
        this.available_size = available_size;
        data = new byte[LEN_HEAD];
        Arrays.fill(data, (byte)0);

        int offset = 0;
        data[offset] = (byte)cmd;
        offset+=2;
        data[offset] = (byte)this.percentage;
        offset+=2;
        offset+=2;//result
        offset+=2;//file packet
        //file size
        byte[] sizeArray = Packet.intToByteArray_Little(available_size);
        System.arraycopy(sizeArray, 0, data, offset, sizeArray.length);
    }

    private void reset(){
        if (data != null) {
            Arrays.fill(data, (byte)0);
        }
        cmd = -1;
        percentage = 0;
        result = 0;
        file_packet = 0;
        file_size = 0;
        available_size = 0;
    }

    public void setData(byte[] src, int offset){
        // Null or short input restores the defaults, cmd -1 and every other field 0, and zeroes
        // the built byte array if there is one.
        if(src == null || src.length < LEN_HEAD) {
            reset();
            return;
        }
        cmd = Packet.byteArrayToShort_Little(src, offset);
        percentage = Packet.byteArrayToShort_Little(src, offset+2);
        // Masking keeps result unsigned, in the range 0–255.
        result = (src[offset+4] & 0x00FF);
        file_packet = Packet.byteArrayToShort_Little(src, offset+6);
        file_size = Packet.byteArrayToInt_Little(src, offset+8);
        // Both sizes come from the same four bytes, so they are always equal after a parse.
        available_size = Packet.byteArrayToInt_Little(src, offset+8);
    }

    public int getCmd(){
        return cmd;
    }

    public int getPercentage(){
        return percentage;
    }

    public int getResult(){
        return result;
    }

    public int getFilePacket(){
        return file_packet;
    }

    public int getFileSize(){
        return file_size;
    }

    public int getAvailableSize(){
        return available_size;
    }

    public byte[] getByte(){
        return data;
    }
}

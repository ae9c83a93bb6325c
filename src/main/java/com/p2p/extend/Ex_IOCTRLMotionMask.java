/*
 * Holds a day and a night motion-mask integer and converts them to and from a 16-byte
 * little-endian block. The day value occupies bytes 0–3 and the night value bytes 4–7, and the
 * rest stays zero. setData reads the same layout back. The binary-string helpers let a mask be set
 * from text such as "101" (value 5), which setMask(String) applies to both day and night.
 */
package com.p2p.extend;

import java.util.Arrays;

public class Ex_IOCTRLMotionMask{
    public static final int LEN_HEAD = 16;
    private int MotionMaskDay = 0;
    private int MotionMaskNight = 0;

    /**
     * Returns an all-zero block of the same 16-byte size that getByte produces.
     */
    public static byte[] getByteToQueryStatus(){
        byte[] data = new byte[16];
        Arrays.fill(data, (byte)0);
        return data;
    }
    public Ex_IOCTRLMotionMask (){
        MotionMaskDay = 0;
        MotionMaskNight = 0;
    }

    public Ex_IOCTRLMotionMask (int day,int night){
        MotionMaskDay = day;
        MotionMaskNight = night;
    }
    public byte[] getByte(){
        byte[] data = new byte[16];
        Arrays.fill(data, (byte)0);

        System.arraycopy(Packet.intToByteArray_Little(MotionMaskDay), 0, data, 0, 4);
        System.arraycopy(Packet.intToByteArray_Little(MotionMaskNight), 0, data, 4, 4);
        return data;
    }

    public int getDayMask() {
        return MotionMaskDay;
    }
    public int getNightMask() {
        return MotionMaskNight;
    }

    public int parseBinaryToInteger(String maskBinary) {
        return Integer.parseInt(maskBinary, 2);
    }

    public String parseIntegerToBinary(int m) {
        return Integer.toBinaryString(m);
    }


    private void reset(){
        MotionMaskDay = 0;
        MotionMaskNight = 0;
    }

    public void setData(byte[] data,int offset){
        // A null array or one shorter than LEN_HEAD zeroes both masks instead of reading anything.
        if(data == null || data.length < LEN_HEAD) {
            reset();
            return;
        }
        MotionMaskDay = Packet.byteArrayToInt_Little(data,offset);
        MotionMaskNight = Packet.byteArrayToInt_Little(data,offset + 4);
    }

    public void setMask(String highbyte) {
        // For example, "1100" sets both masks to 12; text with characters other than 0 and 1 makes
        // Integer.parseInt throw NumberFormatException.
        MotionMaskDay = MotionMaskNight = parseBinaryToInteger(highbyte);
    }
    public void setMask(int day,int night) {
        MotionMaskDay = day;
        MotionMaskNight = night;
    }

}

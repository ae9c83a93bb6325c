/*
 * Moves protocol packets over a P2P session through PPCS_APIs. The read methods loop until a
 * caller-sized buffer is full. The send methods put a 20-byte header before the payload, can
 * encrypt it through ProtocolCoder, and write it to a fixed channel: 2 for audio/video and 0 for
 * IO control. checkSessionClosed sorts the library's return codes for the read loops. All methods
 * are static and keep no state between calls.
 */
package com.norromex.ipcProtocol;

import android.util.Log;

import com.norromex.JSWSmartCameraSDK;
import com.norromex.globol.JSWException;
import com.p2p.extend.Packet;
import com.p2p.pppp_api.PPCS_APIs;

import java.util.Arrays;

public class BaseIO {

    private static final String TAG = "BaseIO";
    public static final int MAX_SIZE_BUF = 1024*1024;
    private static final int MAX_SIZE_IOCTRL_BUF = 500*1024;
    private static final byte CHANNEL_IOCTRL = 0;
    private static final byte CHANNEL_AVDATA_CtoD = 2;

    /**
     * Fills data[0..datasize) by reading repeatedly into a scratch buffer and appending at nTotal.
     * It asks only for the bytes still missing and takes size[0] after each call as the count
     * delivered. The caller's array must hold datasize bytes. It keeps looping through
     * closed-session codes until there have been more than 1000 of them, then throws.
     */
    public static void
    readAVData(int SID, byte channel, byte[] data, int datasize, int timeout) throws JSWException{
        int nTotal = 0;
        int reads = -1;
        int errCount = 0;
        byte[] szBuf = new byte[MAX_SIZE_BUF];
        while(nTotal < datasize)
        {
            int[] size = {datasize - nTotal};
            reads = PPCS_APIs.PPCS_Read(SID, channel, szBuf, size, timeout);
            System.arraycopy(szBuf, 0 ,data, nTotal, size[0]);
            nTotal += size[0];
            if(checkSessionClosed(reads)) {
                if (errCount++ > 1000) {
                    throw new JSWException(2, "session closed", reads);
                }
            }
        }
       if(reads < 0 && JSWSmartCameraSDK.isDebug()){
           Log.i(TAG,"readAVData: retVAl < 0)");
           throw new JSWException(2, "read error", reads);
       }
    }

    /**
     * Same loop as readAVData but with a 500 KB scratch buffer. A negative final result throws
     * only when the SDK is in debug mode.
     */
    public static void
    readIOData(int SID, byte channel, byte[] data, int datasize, int timeout) throws JSWException{
        int nTotal = 0;
        int reads = -1;
        int errCount = 0;
        byte[] szBuf = new byte[MAX_SIZE_IOCTRL_BUF];
        while(nTotal < datasize)
        {
            int[] size = {datasize - nTotal};
            reads = PPCS_APIs.PPCS_Read(SID, channel, szBuf, size, timeout);
            System.arraycopy(szBuf, 0 ,data, nTotal, size[0]);
            nTotal += size[0];
            if(checkSessionClosed(reads)) {
                if (errCount++ > 1000) {
                    throw new JSWException(2, "session closed", reads);
                }
            }
        }
        if(reads < 0){
            if(JSWSmartCameraSDK.isDebug()){
                throw new JSWException(2, "read error", reads);
            }
        }
    }

    public static void sendAVData(int SID, int type, byte[] data, int datasize,byte template, boolean isEncrypt, byte[] KEY)throws JSWException{
        if(datasize < 0 || type < 0){
            throw new JSWException("data size || commandtype <0");
        }
        // Header layout: bytes 0-3 hold 16+datasize little-endian, then byte 3 is overwritten with
        // 3. Bytes 4-5 hold the type, byte 7 the template, bytes 12-15 datasize, and the payload
        // starts at 20. Example: datasize 100 gives nBufSize 120 and a length field of 116 (0x74).
        int nBufSize = 20 + datasize;
        byte[] szBuf = new byte[nBufSize];
        Arrays.fill(szBuf, (byte) 0);
        System.arraycopy(Packet.intToByteArray_Little(16 + datasize), 0, szBuf, 0, 4);
        szBuf[3] = (byte) 3;
        // When data is null, nothing is sent.
        if(data != null){
            szBuf[4] = (byte) (type & 0xFF);
            szBuf[5] = (byte) (type >>> 8);
            szBuf[7] = template;
            System.arraycopy(Packet.intToByteArray_Little(datasize), 0, szBuf, 12, 4);

            System.arraycopy(data, 0, szBuf, 20, datasize);
            if (isEncrypt && KEY != null) {
                ProtocolCoder.EncryptPacket(szBuf, szBuf.length, KEY);
            }
            PPCS_APIs.PPCS_Write(SID, CHANNEL_AVDATA_CtoD, szBuf, szBuf.length);
        }
    }

    public static void sendIOData(int SID, int type, byte[] data, int datasize,int blockChannelType, boolean isEncrypt, byte[] KEY) throws JSWException {
        if(datasize < 0 || type < 0){
            throw new JSWException("data size || commandtype <0");
        }
        int nBufSize = 20 + datasize;
        byte[] szBuf = new byte[nBufSize];
        Arrays.fill(szBuf, (byte) 0);
        System.arraycopy(Packet.intToByteArray_Little(16 + datasize), 0, szBuf, 0, 4);
        // Unlike sendAVData, byte 3 carries the caller's block channel type and bytes 6-7 hold
        // only the low 16 bits of datasize. The header is sent even when data is null, and the
        // payload bytes then stay zero.
        szBuf[3] = (byte) blockChannelType;
        szBuf[4] = (byte) type;
        szBuf[5] = (byte) (type >>> 8);
        if(data != null){
            szBuf[6] = (byte) datasize;
            szBuf[7] = (byte) (datasize >>> 8);
            System.arraycopy(data, 0, szBuf, 20, datasize);
        }
        // A block channel type of 1 goes out unencrypted whatever isEncrypt says.
        if (isEncrypt && blockChannelType != 1 && KEY != null) {
            ProtocolCoder.EncryptPacket(szBuf, szBuf.length, KEY);
        }
        PPCS_APIs.PPCS_Write(SID, CHANNEL_IOCTRL, szBuf, szBuf.length);
    }

    // Error codes that mean the P2P session is closed or invalid
    public static boolean checkSessionClosed(int iErrno)
    {
        boolean ret=false;
        switch (iErrno)
        {
            // Any other value, including zero or a positive count, counts as open.
            case -3:
            case -11:
            case -12:
            case -13:
            case -14:
                ret=true;
                break;
        }
        return ret;
    }

}

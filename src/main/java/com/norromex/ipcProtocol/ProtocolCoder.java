/*
 * Encrypts outgoing packets and decrypts incoming ones. The payload is XORed with a one-byte key,
 * and a 16-byte header block is AES-128 encrypted with the caller's key. Encryption expects a
 * 4-byte length prefix, so it XORs from offset 20 and encrypts bytes 4-19. Decryption expects the
 * header at offset 0: it decrypts bytes 0-15, then XORs from 16 with the key read back from that
 * header. The IO XOR key is static and shared by every caller in the process.
 */
package com.norromex.ipcProtocol;

import com.decoder.util.AESCodec;
import com.p2p.extend.AVFrameHead;
import com.p2p.extend.AVIOCtrlHead;
import com.p2p.extend.AVStreamIOHead;

import java.util.Arrays;

public class ProtocolCoder {
    private static byte m_nextXorKeyForIO = 2;
    private static byte m_nextXorKeyForAudio = 3;
    public static void EncryptPacket(byte[] buf, int size, byte[] KEY){
        // Buffers shorter than the prefixed 20-byte header are returned unchanged.
        if (size < 20)
            return;
        AVStreamIOHead avioHead = new AVStreamIOHead();
        avioHead.setData(buf);
        int streamIOType = avioHead.getStreamIOType();
        if(streamIOType == 0x04) {//IOCTRL数据包
            AVIOCtrlHead avIoCtrlHead = new AVIOCtrlHead();
            avIoCtrlHead.setData(buf, 4);
            if (avIoCtrlHead.getDataSize() > 0) {
                // The current key is stored in header byte 8 so the receiver can recover it. The
                // next key becomes that key XOR the low length byte. Example: key 0x02 with buf[0]
                // 0x74 gives a next key of 0x76, and a payload byte 0x41 becomes 0x43.
                buf[8] = m_nextXorKeyForIO;
                m_nextXorKeyForIO = (byte) ((buf[8] & 0xFF) ^ buf[0]);
                for (int i = 20; i < 20 + avIoCtrlHead.getDataSize(); i++)
                {
                    buf[i] ^= (buf[8] & 0xFF);
                }
            }
        }else if(streamIOType == 0x03){//音视频数据包
            AVFrameHead avFrameHead = new AVFrameHead();
            avFrameHead.setData(buf, 4);
            if (avFrameHead.getDataSize() > 0) {
                // Audio/video packets store key 0, so the XOR loop leaves their payload unchanged.
                buf[8] = 0;
                m_nextXorKeyForAudio = buf[0];
                for (int i = 20; i < 20 + avFrameHead.getDataSize(); i++)
                {
                    buf[i] ^= (buf[8] & 0xFF);
                }
            }
        }
        byte[] bySrcData = new byte[16];
        byte[] byDest = new byte[32];
        Arrays.fill(byDest, (byte) 0);
        System.arraycopy(buf, 4, bySrcData, 0, 16);
        // The header is encrypted for every stream type, after byte 8 has been written. If AES
        // reports no output, the header stays plaintext.
        int nSize = AESCodec.AES_Encrypt(128, bySrcData, 16, KEY, 16, byDest);
        if(nSize > 0){
            System.arraycopy(byDest, 0, buf, 4, 16);
        }
    }

    /**
     * Returns 0 on success and -1 for an unknown channel. It returns -2 for a buffer under 16
     * bytes, an AES failure or a size mismatch. Channels 2 and 3 read a frame header and channel 4
     * an IOCTRL header; the steps are otherwise the same.
     */
    public static int DecryptPacket(int nPktChannel,byte[] buf, int size, byte[] KEY)
    {
        switch (nPktChannel)
        {
            case 2:
            case 3:
                {// 音视频数据
                    if (size < 16)
                        return -2;
                    byte[] bySrcData = new byte[16];
                    byte[] byDest = new byte [32];
                    System.arraycopy(buf, 0, bySrcData, 0, 16);
                    int nSize = AESCodec.AES_Decrypt(128, bySrcData, 16, KEY, 16, byDest);
                    if (nSize > 0)
                    {
                        System.arraycopy(byDest, 0, buf, 0, 16);
                        AVFrameHead head = new AVFrameHead();
                        head.setData(byDest, 0);
                        // The XOR key and the payload length come from the decrypted copy.
                        // Example: a size of 116 passes only if the header announces 100 payload
                        // bytes. On a mismatch, buf has already had its header replaced by the
                        // decrypted one.
                        int nXorKey = head.getXorKey();
                        // 校验解密后的数据
                        if (head.getDataSize() + 16 != size)
                            return -2;
                        for (int i = 16; i < size; i++)
                        {
                            buf[i] = (byte) (buf[i] ^ (nXorKey & 0xFF));
                        }
                    }else
                        return -2;
                }
                break;
            case 4:
                {// IOCTRL数据
                    if (size < 16)
                        return -2;
                    byte[] bySrcData = new byte[16];
                    byte[] byDest = new byte [32];
                    System.arraycopy(buf, 0, bySrcData, 0, 16);
                    int nSize = AESCodec.AES_Decrypt(128, bySrcData, 16, KEY, 16, byDest);
                    if (nSize > 0)
                    {
                        System.arraycopy(byDest, 0, buf, 0, 16);
                        AVIOCtrlHead head = new AVIOCtrlHead();
                        head.setData(byDest, 0);
                        int nXorKey = head.getXorKey();
                        // 校验解密后的数据
                        if (head.getDataSize() + 16 != size)
                            return -2;
                        for (int i = 16; i < size; i++)
                        {
                            buf[i] = (byte) (buf[i] ^ (nXorKey & 0xFF));
                        }
                    }else
                        return -2;
                }
                break;
            default:
                return -1;
        }
        return 0;
    }
}

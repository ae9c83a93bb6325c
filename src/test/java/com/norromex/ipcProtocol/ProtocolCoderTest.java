/*
 * Builds an IO frame by hand and encrypts it in place with ProtocolCoder. It then checks that the
 * 4-byte stream head stays readable, and that the rest opens only with the right stream type and
 * key. frame lays out the stream head, a 16-byte IO control head and the payload, in that order.
 */
package com.norromex.ipcProtocol;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.p2p.extend.AVIOCtrlHead;
import com.p2p.extend.AVStreamIOHead;
import com.p2p.extend.Packet;

import org.junit.Test;

import java.util.Arrays;

/**
 * An IO control packet framed and encrypted as the kit sends it, then opened as the kit reads it.
 */
public class ProtocolCoderTest {

    /**
     * The 32 ASCII characters are used as the raw key bytes.
     */
    private static final byte[] KEY = "0123456789abcdef0123456789abcdef".getBytes();

    /** The frame BaseIO.sendIOData writes: stream head (size, type 4), IO control head, payload. */
    private static byte[] frame(int type, byte[] payload) {
        byte[] buf = new byte[20 + payload.length];
        // The size counts the IO control head plus the payload. Byte 3 is then overwritten with
        // type 4, so the size has to fit in three bytes.
        System.arraycopy(Packet.intToByteArray_Little(16 + payload.length), 0, buf, 0, 4);
        buf[3] = 4;
        // The IO control type and the payload length follow as 16-bit little-endian values.
        buf[4] = (byte) type;
        buf[5] = (byte) (type >>> 8);
        buf[6] = (byte) payload.length;
        buf[7] = (byte) (payload.length >>> 8);
        System.arraycopy(payload, 0, buf, 20, payload.length);
        return buf;
    }

    @Test
    public void encryptedCommandOpensWithTheSessionKey() {
        byte[] payload = {1, 2, 3, 4, 5, 6, 7, 8};
        byte[] buf = frame(32782, payload);
        ProtocolCoder.EncryptPacket(buf, buf.length, KEY);

        AVStreamIOHead streamHead = new AVStreamIOHead();
        streamHead.setData(buf);
        // After encryption the stream head still reads type 4 and size 24 (16 + 8), so
        // EncryptPacket leaves it in clear.
        assertEquals(4, streamHead.getStreamIOType());
        assertEquals(24, streamHead.getDataSize());

        byte[] body = Arrays.copyOfRange(buf, 4, buf.length);
        // Only the bytes after the stream head are decrypted, given the stream type; 0 means the
        // packet opened.
        assertEquals(0, ProtocolCoder.DecryptPacket(4, body, body.length, KEY));
        AVIOCtrlHead head = new AVIOCtrlHead();
        head.setData(body, 0);
        assertEquals(32782, head.getIOCtrlType());
        // The payload starts right after the 16-byte IO control head.
        assertArrayEquals(payload, Arrays.copyOfRange(body, 16, body.length));
    }

    @Test
    public void packetUnderAnotherKeyIsRejected() {
        byte[] buf = frame(5, new byte[4]);
        ProtocolCoder.EncryptPacket(buf, buf.length, KEY);
        byte[] body = Arrays.copyOfRange(buf, 4, buf.length);

        // A wrong key gives -2.
        assertEquals(-2, ProtocolCoder.DecryptPacket(4, body, body.length, "another key 0000".getBytes()));
        // A stream type other than 4 gives -1 even with the right key.
        assertEquals(-1, ProtocolCoder.DecryptPacket(9, body, body.length, KEY));
    }
}

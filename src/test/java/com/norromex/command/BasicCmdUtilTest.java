/*
 * Checks the IPCCmdBean that BasicCmdUtil builds for several settings: its command number, its
 * channel type and the byte layout of its data. The tests also cover clamping of out-of-range
 * values and the refusal of unknown names. No device or runner is needed, since each call only
 * builds a bean.
 */
package com.norromex.command;

import static org.junit.Assert.assertEquals;

import com.norromex.beans.IPCCmdBean;
import com.norromex.globol.JSWException;
import com.p2p.extend.Ex_SWifiAp;
import com.p2p.extend.Packet;

import org.junit.Test;

/**
 * Commands the settings screen sends, as they leave the kit.
 */
public class BasicCmdUtilTest {

    @Test
    public void wifiCommandCarriesNetworkAndPassword() {
        Ex_SWifiAp ap = new Ex_SWifiAp("Home".getBytes(), (byte) 1, (byte) 4, (byte) 80, (byte) 0);
        IPCCmdBean bean = BasicCmdUtil.setWifi(ap, "pa55word");

        assertEquals(29, bean.getCmd());
        assertEquals(4, bean.getChannelType());
        byte[] data = bean.getData();
        // The network name fills the first 32 bytes and the password the next 64.
        assertEquals("Home", Packet.byteArrayToString(data, 0, 32));
        assertEquals("pa55word", Packet.byteArrayToString(data, 32, 64));
        // The second and third Ex_SWifiAp constructor bytes follow at offsets 96 and 97.
        assertEquals(1, data[96]);
        assertEquals(4, data[97]);
    }

    @Test
    public void videoAndPanTiltNamesMapToTheirCodes() throws Exception {
        assertEquals(5, BasicCmdUtil.setVideoQuality("HIGH").getData()[2]);
        // Names match regardless of case: HIGH and low are both accepted.
        assertEquals(2, BasicCmdUtil.setVideoQuality("low").getData()[2]);
        assertEquals(2, BasicCmdUtil.setVideoFlip("mirror").getData()[3]);

        IPCCmdBean left = BasicCmdUtil.ptControl("Left", 300);
        assertEquals(9, left.getCmd());
        assertEquals(3, left.getData()[0]);
        // The second argument is written as one byte, so 300 keeps only its low byte: 300 - 256 =
        // 44.
        assertEquals(44, left.getData()[1]);
    }

    @Test(expected = JSWException.class)
    public void unknownVideoQualityIsRefused() throws Exception {
        BasicCmdUtil.setVideoQuality("ultra");
    }

    @Test
    public void valuesAreHeldInTheirRanges() {
        byte[] heartbeat = BasicCmdUtil.setHeartbeat(true, 30).getData();
        // A heartbeat of 30 reads back as 60, little-endian at offset 4.
        assertEquals(60, Packet.byteArrayToShort_Little(heartbeat, 4));

        byte[] sensitivity = BasicCmdUtil.setMotionSensitivity(150, -5).getData();
        assertEquals(100, sensitivity[0]);
        // 150 is clamped down to 100 and -5 up to 0.
        assertEquals(0, sensitivity[1]);

        assertEquals(15, BasicCmdUtil.setDoorbellChime(2, 20).getData()[2]);
        byte[] none = BasicCmdUtil.setDoorbellChime(0, 20).getData();
        // Chime 0 writes no duration at offset 2 and sets byte 5 to 1. With chime 2, a duration of
        // 20 comes out as 15.
        assertEquals(0, none[2]);
        assertEquals(1, none[5]);
    }

    @Test
    public void timeZoneCarriesNameAndDaylightFlag() {
        byte[] data = BasicCmdUtil.setTimeZone("GMT-05:00", true).getData();
        assertEquals(54, BasicCmdUtil.setTimeZone("GMT-05:00", true).getCmd());
        // The zone name occupies the first 9 bytes and the daylight flag is at offset 14.
        assertEquals("GMT-05:00", Packet.byteArrayToString(data, 0, 9));
        assertEquals(1, data[14]);
    }
}

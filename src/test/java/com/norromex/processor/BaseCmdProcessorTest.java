/*
 * Drives BaseCmdProcessor directly with hand-built messages and records what it hands its
 * listener. The listener receives parsed commands with their JSON and raw data, commands to send
 * back, and login success or failure. Login tests go through loginProcess with the password given
 * at construction. Reply tests go through baseProcess and check the single event each message
 * yields. Several tests build outgoing commands with BasicCmdUtil and feed their data back as a
 * reply, showing the kit reads what it writes. Each test instance gets a fresh processor and fresh
 * lists, so no state crosses tests.
 */
package com.norromex.processor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.decoder.util.AESCodec;
import com.norromex.beans.IPCCmdBean;
import com.norromex.command.BasicCmdUtil;
import com.p2p.extend.Packet;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The camera's answers as the tunnel hands them on: login messages and IO control replies turned
 * into the events and JSON the app reads.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseCmdProcessorTest {

    /**
     * Each entry is {cmd, json, data} exactly as passed to onCommand.
     */
    private final List<Object[]> mCommands = new ArrayList<>();
    private final List<IPCCmdBean> mSent = new ArrayList<>();
    /**
     * Stays null until a login succeeds.
     */
    private byte[] mSessionKey;
    private int mLoginFailures;

    /**
     * The password given here is the key loginProcess uses for the challenge and the session key,
     * as the login test shows by decrypting with its bytes.
     */
    private final BaseCmdProcessor mProcessor = new BaseCmdProcessor(new BaseCmdProcessor.BaseCmdListener() {
        @Override public void onCommand(int cmd, JSONObject json, byte[] data) { mCommands.add(new Object[]{cmd, json, data}); }
        @Override public void onSendCommand(IPCCmdBean bean) { mSent.add(bean); }
        @Override public void onLoginSuccess(byte[] sessionKey) { mSessionKey = sessionKey; }
        @Override public void onLoginFail() { mLoginFailures++; }
    }, "secret");

    /** A message as the tunnel reads it: 16-byte head (type, payload size), then the payload. */
    private static byte[] message(int type, byte[] payload) {
        // The head is 16 bytes: the type at offset 0 and the payload length at offset 2, both
        // little-endian 16-bit, with the rest zero.
        byte[] msg = new byte[16 + payload.length];
        System.arraycopy(Packet.shortToByteArray_Little((short) type), 0, msg, 0, 2);
        System.arraycopy(Packet.shortToByteArray_Little((short) payload.length), 0, msg, 2, 2);
        System.arraycopy(payload, 0, msg, 16, payload.length);
        return msg;
    }

    /**
     * Asserts that exactly one event arrived with the expected command and returns its JSON.
     * Callers clear mCommands between steps so this holds.
     */
    private JSONObject only(int expectedCmd) {
        assertEquals(1, mCommands.size());
        assertEquals(expectedCmd, mCommands.get(0)[0]);
        return (JSONObject) mCommands.get(0)[1];
    }

    /**
     * Runs AES-128 on one 16-byte block with the given key bytes. The output buffer has 32 bytes,
     * of which only the first 16 are kept.
     */
    private static byte[] crypt(boolean encrypt, byte[] block, byte[] key) {
        byte[] out = new byte[32];
        if (encrypt) AESCodec.AES_Encrypt(128, block, 16, key, key.length, out);
        else AESCodec.AES_Decrypt(128, block, 16, key, key.length, out);
        return Arrays.copyOf(out, 16);
    }

    @Test
    public void loginAnswersTheChallengeAndTakesTheSessionKey() throws Exception {
        byte[] password = "secret".getBytes(StandardCharsets.UTF_8);
        byte[] challenge = "0123456789abcdef".getBytes(StandardCharsets.US_ASCII);
        // Type 1 carries the challenge.
        mProcessor.loginProcess(0, message(1, challenge));

        assertEquals(1, mSent.size());
        IPCCmdBean answer = mSent.get(0);
        // The processor answers with command 2 on channel 1.
        assertEquals(2, answer.getCmd());
        assertEquals(1, answer.getChannelType());
        // The answer's first 16 bytes are the challenge encrypted with the password, shown by
        // decrypting them back.
        assertArrayEquals(challenge, crypt(false, Arrays.copyOf(answer.getData(), 16), password));

        byte[] sessionKey = "fedcba9876543210".getBytes(StandardCharsets.US_ASCII);
        // Type 3 carries the session key encrypted with the password. The processor decrypts it
        // and passes it to onLoginSuccess.
        mProcessor.loginProcess(0, message(3, crypt(true, sessionKey, password)));

        // Only the first 16 bytes are compared; the key handed over may be longer.
        assertArrayEquals(sessionKey, Arrays.copyOf(mSessionKey, 16));
        assertEquals(0, mLoginFailures);
    }

    @Test
    public void loginFailsOnRefusalAndOnAShortChallenge() throws Exception {
        // Type 4 counts as a refusal.
        mProcessor.loginProcess(0, message(4, new byte[0]));
        // A type 1 message with an empty payload, padded to 20 bytes, is a short challenge. Both
        // cases count as failures and nothing is sent.
        mProcessor.loginProcess(0, Arrays.copyOf(message(1, new byte[0]), 20));

        assertEquals(2, mLoginFailures);
        assertNull(mSessionKey);
        assertTrue(mSent.isEmpty());
    }

    @Test
    public void wifiListReplyNamesTheNetworkTheCameraIsOn() throws Exception {
        // The layout is a count at byte 0, then 36-byte entries from offset 4, each holding the
        // name, byte 33, byte 34 and a connected flag at byte 35.
        byte[] payload = new byte[4 + 2 * 36];
        payload[0] = 2;
        System.arraycopy("Garage".getBytes(), 0, payload, 4, 6);
        payload[4 + 33] = 1; // enctype
        payload[4 + 34] = 40; // signal
        System.arraycopy("Home".getBytes(), 0, payload, 40, 4);
        payload[40 + 33] = 4;
        payload[40 + 34] = 90;
        payload[40 + 35] = 1; // connected
        mProcessor.baseProcess(0, message(30, payload));

        // Type 30 becomes event 5, and the name of the connected entry is also raised to a
        // top-level ssid.
        JSONObject json = only(5);
        JSONArray list = json.getJSONArray("wifi_list");
        assertEquals(2, list.length());
        assertEquals("Garage", list.getJSONObject(0).getString("ssid"));
        assertEquals(40, list.getJSONObject(0).getInt("signal"));
        assertTrue(json.getBoolean("isConnected"));
        assertEquals("Home", json.getString("ssid"));
    }

    @Test
    public void settingsRepliesBecomeTheirEvents() throws Exception {
        // Bytes 2 and 3 sit at the offsets where BasicCmdUtil writes quality and flip. A 2 at byte
        // 2 reads back as low, the same code setVideoQuality writes for low.
        mProcessor.baseProcess(0, message(26, new byte[]{0, 0, 2, 3, 1, 0, 0, 0}));
        JSONObject video = only(3);
        assertEquals("low", video.getString("video_quality"));
        assertEquals("both", video.getString("video_flip"));
        assertEquals("60hz", video.getString("environment"));

        mCommands.clear();
        mProcessor.baseProcess(0, message(68, new byte[]{0, 0, 0, 0, 48, 0, 0, 0}));
        // A 48 at offset 4 reads as the ai mode.
        assertEquals("ai", only(8).getString("motionDetectMode"));

        mCommands.clear();
        mProcessor.baseProcess(0, message(40, new byte[]{0, 0, 0, 0, 2, 0, 0, 0}));
        // A 2 at offset 4 gives the read-only format status.
        assertEquals("format_sdcard_readonly", only(14).getString("tf_format_status"));

        mCommands.clear();
        mProcessor.baseProcess(0, message(230, new byte[]{0, 0, 0, 0, 1, 0, 0, 0}));
        // A 1 at offset 4 turns privacy mode on.
        assertTrue(only(35).getBoolean("privacy_mode"));

        mCommands.clear();
        mProcessor.baseProcess(0, message(193, new byte[]{1, 0, 0, 0, 0, 0, 0, 0}));
        // Here the flag is read from offset 0, not 4.
        assertTrue(only(53).getBoolean("ir_light"));

        mCommands.clear();
        byte[] stamp = new byte[40];
        stamp[0] = 1; stamp[1] = 3; stamp[2] = 1; stamp[3] = 99; stamp[4] = 2;
        mProcessor.baseProcess(0, message(115, stamp));
        // Byte 4 is read straight as osdFormatIndex, while the first four bytes are turned into
        // the position and colour names.
        JSONObject timestamp = only(37);
        assertEquals(2, timestamp.getInt("osdFormatIndex"));
        assertEquals("leftdown", timestamp.getString("position"));
        assertEquals("black", timestamp.getString("boardColor"));
        assertEquals("white", timestamp.getString("fontColor"));
    }

    @Test
    public void chimeReplyCarriesTheTypeUnderOneKey() throws Exception {
        // byte 5 not 0: the chime is off
        mProcessor.baseProcess(0, message(197, new byte[]{0, 0, 9, 0, 0, 1, 0, 0}));
        // An off chime reports type 0 and has no duration key, even though byte 2 holds 9.
        JSONObject off = only(54);
        assertEquals(0, off.getInt("chimeType"));
        assertFalse(off.has("duration"));

        mCommands.clear();
        // With byte 5 at zero, the type is 2 and byte 2's value 9 appears as the duration.
        mProcessor.baseProcess(0, message(197, new byte[]{0, 0, 9, 0, 0, 0, 0, 0}));
        JSONObject electronic = only(54);
        assertEquals(2, electronic.getInt("chimeType"));
        assertEquals(9, electronic.getInt("duration"));
    }

    @Test
    public void detectionChangedOnTheSettingsScreenKeepsWhatTheCameraReported() throws Exception {
        byte[] reply = new byte[240];
        reply[28] = 2; // the camera's server offers newer detection firmware
        reply[80 + 1] = 1; // person: on, sensitivity 60, framed
        reply[96 + 1] = 60;
        reply[160 + 1] = 1;
        mProcessor.baseProcess(0, message(32783, reply));
        // Event 7 keeps the raw block as its data, which the next step passes back in.
        JSONObject before = only(7);
        assertTrue(before.getBoolean("personEnabled"));
        assertEquals(60, before.getInt("personSensitivity"));
        assertFalse(before.getBoolean("petEnabled"));

        // JswP2PCamera.setObjectDetectionOptions sends the block the camera reported, with pets turned on.
        IPCCmdBean command = BasicCmdUtil.setObjectDetectionOptions(true, true, 60, true, true, 40, false, false, 0,
                (byte[]) mCommands.get(0)[2]);
        assertEquals(32782, command.getCmd());
        mCommands.clear();
        // The command's data is read back as a 32783 reply to see the fields the camera will find.
        mProcessor.baseProcess(0, message(32783, command.getData()));
        JSONObject after = only(7);
        assertTrue(after.getBoolean("petEnabled"));
        assertEquals(40, after.getInt("petSensitivity"));
        assertTrue(after.getBoolean("personEnabled"));
        assertTrue(after.getBoolean("updateAvailable"));
    }

    @Test
    public void detectionSetBeforeTheCameraReportedIsReadWhereTheCameraReadsIt() throws Exception {
        // JswP2PCamera.setObjectDetectionOptions with no block reported yet (mObjectDetection null).
        IPCCmdBean command = BasicCmdUtil.setObjectDetectionOptions(true, true, 60, true, false, 40, false, false, 0, null);
        // With a null block the command is built from nothing, yet its fields sit at the offsets
        // the reply parser reads.
        mProcessor.baseProcess(0, message(32783, command.getData()));
        JSONObject sent = only(7);
        assertTrue(sent.getBoolean("personEnabled"));
        assertTrue(sent.getBoolean("personFrame"));
        assertEquals(60, sent.getInt("personSensitivity"));
        assertTrue(sent.getBoolean("petEnabled"));
        assertEquals(40, sent.getInt("petSensitivity"));
        assertFalse(sent.getBoolean("vehicleEnabled"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the name is also drawn as the camera's video caption
    public void aNameSetIsTheNameTheCameraReportsBack() throws Exception {
        // JSWSettingsFragment renames through setNickname1; the camera keeps the name block it was sent.
        IPCCmdBean rename = BasicCmdUtil.setNicknameType1("Porch");
        assertEquals(540, rename.getCmd());
        // The rename's data, cut or padded to 128 bytes, is read back as a type 84 reply, and the
        // name read back equals the name sent.
        mProcessor.baseProcess(0, message(84, Arrays.copyOf(rename.getData(), 128)));
        assertEquals("Porch", only(10).getString("nickname"));
    }

    @Test
    public void deviceInfoReplyReportsFirmwareAndCard() throws Exception {
        byte[] payload = new byte[56];
        System.arraycopy("CAM-1".getBytes(), 0, payload, 0, 5);
        // Bytes 32 to 35 are read in reverse to form the dotted version: 4, 3, 2, 1 becomes
        // 1.2.3.4.
        payload[32] = 4; payload[33] = 3; payload[34] = 2; payload[35] = 1;
        payload[40] = 0x10; // 16 MB total
        payload[48] = 0x30; // no card
        payload[49] = 1;
        mProcessor.baseProcess(0, message(6, payload));

        JSONObject json = only(25);
        assertEquals("CAM-1", json.getString("model_name"));
        assertEquals("1.2.3.4", json.getString("fw_version"));
        assertEquals("SDCARD_STATUS_NOCARD", json.getString("sd_status"));
        assertTrue(json.getBoolean("need_upgrade"));
        assertTrue(json.getBoolean("manual_enable"));
    }

    @Test
    public void oversizedOrUnknownMessagesAreHandledAsSuch() throws Exception {
        byte[] lying = message(26, new byte[8]);
        lying[2] = 30; // claims 30 payload bytes, carries 8
        // A message whose claimed length exceeds the bytes present produces no event.
        mProcessor.baseProcess(0, lying);
        assertTrue(mCommands.isEmpty());

        byte[] unknown = message(4242, new byte[]{7});
        // An unknown type yields event 0. Its JSON carries the type, and its data is the whole
        // message, head included.
        mProcessor.baseProcess(0, unknown);
        JSONObject json = only(0);
        assertEquals(4242, json.getInt("type"));
        assertArrayEquals(unknown, (byte[]) mCommands.get(0)[2]);
    }
}

/*
 * Decodes binary control responses and authentication messages from a camera reached through a P2P
 * library, and turns each into a JSON object plus an integer result code for a listener.
 * baseProcess reads a 16-byte header to get the message type and payload size, then copies the
 * payload. It then dispatches on the type to a decoder that fills JSON keys and calls onCommand;
 * unrecognized types are passed through whole with code 0. loginProcess runs a challenge-response
 * handshake: it encrypts the device's 16-byte challenge with the password and asks the listener to
 * send the result, and on an OK message it decrypts a session key. The listener and password are
 * fixed at construction and shared by both paths, and every callback runs synchronously on the
 * caller's thread.
 */
package com.norromex.processor;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import com.decoder.util.AESCodec;
import com.norromex.beans.IPCCmdBean;
import com.norromex.globol.Constant;
import com.norromex.globol.JSWException;
import com.norromex.module.JswP2PCamera;
import com.p2p.extend.AUTH_AV_IO_Proto;
import com.p2p.extend.AVIOCtrlHead;
import com.p2p.extend.EventInfo;
import com.p2p.extend.Ex_AuthHead;
import com.p2p.extend.Ex_DayTime_t;
import com.p2p.extend.Ex_IOCTRLCustomName;
import com.p2p.extend.Ex_IOCTRLDeviceInfoResp;
import com.p2p.extend.Ex_IOCTRLFormatExtStorageResp;
import com.p2p.extend.Ex_IOCTRLGetOnetDevInfoResp;
import com.p2p.extend.Ex_IOCTRLGetVideoBrightnessResp;
import com.p2p.extend.Ex_IOCTRLGetVideoParameterResp;
import com.p2p.extend.Ex_IOCTRLLightControl;
import com.p2p.extend.Ex_IOCTRLListEventResp;
import com.p2p.extend.Ex_IOCTRLMotionMask;
import com.p2p.extend.Ex_IOCTRLObjectDetection;
import com.p2p.extend.Ex_IOCTRLOnOffValue;
import com.p2p.extend.Ex_IOCTRLPlayRecordResp;
import com.p2p.extend.Ex_IOCTRLROI;
import com.p2p.extend.Ex_IOCTRLRemoveEventResp;
import com.p2p.extend.Ex_IOCTRLSensorSetup;
import com.p2p.extend.Ex_IOCTRLTimestamp;
import com.p2p.extend.Ex_SWifiAp;
import com.p2p.extend.Packet;
import com.p2p.extend.SensorInfo;
import com.p2p.pppp_api.PPCS_APIs;
import com.p2p.pppp_api.st_PPPP_NetInfo;
import com.p2pcamera.WiFiListParam;

import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each call to baseProcess or loginProcess builds its own JSONObject and buffers, so calls share
 * only the two final fields set in the constructor.
 */
public class BaseCmdProcessor implements AUTH_AV_IO_Proto {

    private static final String TAG = BaseCmdProcessor.class.getSimpleName();
    /**
     * May be null; both process methods then return without calling anything. baseProcess still
     * parses and logs the header before it returns.
     */
    private final BaseCmdListener mListener;
    /**
     * Never null after construction, so mPassword.getBytes() in loginProcess cannot throw; a
     * missing password becomes a zero-length key.
     */
    private final String mPassword;
    private Bitmap snapShotbitmap;


    public BaseCmdProcessor(BaseCmdListener mListener, String mPassword) {
        this.mListener = mListener;

        // TextUtils.isEmpty is true for both null and "", so both cases collapse to the empty
        // string.
        if (TextUtils.isEmpty(mPassword)) {
            this.mPassword = "";
        } else {
            this.mPassword = mPassword;
        }
    }

    /**
     * avIOCtrlMsgType is the whole message, header included. Most branches check a minimum payload
     * length first and return without a callback when it is too short. JSONException can escape
     * from any json.put call.
     */
    public void baseProcess(final int avChannel, final byte[] avIOCtrlMsgType) throws JSWException, JSONException {
        byte[] data;
        // The header is read from offset 0; its type and size drive both the bounds check below
        // and the dispatch.
        AVIOCtrlHead head = new AVIOCtrlHead();
        head.setData(avIOCtrlMsgType, 0);
        Log.v(TAG, "myDoIOCtrl, Type=" + head.getIOCtrlType() + " data length:" + head.getDataSize());
        if (mListener == null) {
            return;
        }

        JSONObject json = new JSONObject();
        // payload follows the 16-byte IOCTRL header
        int dataSize = head.getDataSize();
        // Rejects negative sizes and sizes larger than the bytes after the header. For example, a
        // 40-byte message allows at most 24, so a declared size of 30 returns here. After this
        // check, head.getDataSize() and data.length are equal in every branch.
        if (dataSize < 0 || dataSize > avIOCtrlMsgType.length - 16) {
            Log.w(TAG, "myDoIOCtrl, invalid data length:" + dataSize + " message length:" + avIOCtrlMsgType.length);
            return;
        }
        data = new byte[dataSize];
        System.arraycopy(avIOCtrlMsgType, 16, data, 0, dataSize);

        switch (head.getIOCtrlType()) {

            case 66:
            case 68: {
                // Needs at least 5 payload bytes because the mode is read from byte 4. The raw
                // payload is passed along with code 8.
                if (head.getDataSize() >= 5) {
                    json.put("motionDetectMode", JswP2PCamera.MotionMode.getFromValue(data[4]).getJsonValue());
                    mListener.onCommand(8, json, data);
                }
            }
            break;

            case 6: {
                // Requires 56 payload bytes before the device-info decoder runs. manual_enable is
                // derived from getTotal() being above zero, not from a flag byte.
                if (head.getDataSize() >= 56) {
                    Ex_IOCTRLDeviceInfoResp devInfoResp = new Ex_IOCTRLDeviceInfoResp();
                    devInfoResp.setData(data, 0);

                    json.put("fw_version", devInfoResp.getFWVersion());
                    json.put("manual_enable", devInfoResp.getTotal() > 0);
                    json.put("model_name", devInfoResp.getModel());
                    json.put("free_mb", devInfoResp.getFreeInMB());
                    json.put("total_mb", devInfoResp.getTotalInMB());
                    json.put("mcu_version", devInfoResp.getMcuVersion());
                    json.put("sd_status", devInfoResp.getSdCardString());
                    json.put("new_fw_version", devInfoResp.getServerFwVersion());
                    json.put("need_upgrade", devInfoResp.isFirmwareNeedUpgrade());

                    st_PPPP_NetInfo netInfo = new st_PPPP_NetInfo();
                    // A return of 0 from PPCS_NetworkDetect is treated as success. Only then are
                    // lan_ip, wan_ip and nat_type added; otherwise those keys are simply absent
                    // and code 25 is still sent.
                    if (PPCS_APIs.PPCS_NetworkDetect(netInfo, 0) == 0) {
                        json.put("lan_ip", netInfo.getLanIP());
                        json.put("wan_ip", netInfo.getWanIP());
                        json.put("nat_type", netInfo.getNatType());
                    }
                    mListener.onCommand(25, json, null);
                }
            }
            break;

            case 24:
            case 26: {
                if (head.getDataSize() >= 8) {
                    Ex_IOCTRLGetVideoParameterResp videoModeResp = new Ex_IOCTRLGetVideoParameterResp();
                    videoModeResp.setData(data, 0);
                    // Only quality 2 maps to "low"; every other value, including 0 and 1, reports
                    // "high".
                    if (videoModeResp.getQuality() == 2) {
                        json.put("video_quality", "low");
                    } else {
                        json.put("video_quality", "high");
                    }

                    // Values 0 and 1 are named; any other environment value falls to "outdoor".
                    switch (videoModeResp.getEnvironment()) {
                        case 0:
                            json.put("environment", "50hz");
                            break;
                        case 1:
                            json.put("environment", "60hz");
                            break;
                        default:
                            json.put("environment", "outdoor");
                            break;
                    }

                    int orientation = videoModeResp.getOrientation();
                    // Orientation outside 0 to 3 leaves video_flip absent, yet code 3 is still
                    // reported with the other keys.
                    switch (orientation) {
                        case 0:
                            json.put("video_flip", "normal");
                            break;
                        case 1:
                            json.put("video_flip", "flip");
                            break;
                        case 2:
                            json.put("video_flip", "mirror");
                            break;
                        case 3:
                            json.put("video_flip", "both");
                            break;

                        default:
                            break;
                    }
                    mListener.onCommand(3, json, null);
                }
            }
            break;

            case 129:
            case 131: {
                if (head.getDataSize() >= 8) {
                    Ex_IOCTRLGetVideoBrightnessResp videoModeResq = new Ex_IOCTRLGetVideoBrightnessResp();
                    videoModeResq.setData(data, 0);
                    json.put("brightness", videoModeResq.getBrightnessValue());
                    mListener.onCommand(4, json, null);
                }
            }
            break;

            case 28:
            case 30: {
                if (head.getDataSize() >= 4) {
                    // WiFiListParam parses the whole payload into access points and the current
                    // connection. The current SSID is trimmed because fixed-width fields can carry
                    // padding.
                    WiFiListParam wifiList = new WiFiListParam(data);

                    JSONArray jsonWifiArray = new JSONArray();
                    for (Ex_SWifiAp ap : wifiList.getWiFiList()) {
                        JSONObject jsonWifi = new JSONObject();
                        jsonWifi.put("ssid", ap.getSSIDString());
                        jsonWifi.put("enctype", ap.enctype);
                        jsonWifi.put("mode", ap.mode);
                        jsonWifi.put("signal", ap.signal);
                        jsonWifi.put("status", ap.status);
                        jsonWifiArray.put(jsonWifi);
                    }

                    json.put("wifi_list", jsonWifiArray);
                    json.put("isConnected", wifiList.isWifiConnected());
                    json.put("status", wifiList.getStatus());
                    json.put("ssid", wifiList.getSSID().trim());

                    mListener.onCommand(5, json, data);
                }
                break;
            }

            case 82:
            case 84: {
                if (head.getDataSize() >= 8) {
                    Ex_IOCTRLCustomName customName = new Ex_IOCTRLCustomName(data);
                    json.put("isCustomOsdSupport", customName.isCustomOsdSupport());
                    json.put("customName", customName.getCustomName());
                    json.put("nickname", customName.getNickname());
                    mListener.onCommand(10, json, null);
                }
            }
            break;

            case 76:
            case 78: {
                if (head.getDataSize() >= 2) {
                    // Sensitivity is inverted from the raw unsigned byte. For example, a byte of
                    // 30 gives 70. The & 0xFF keeps bytes above 127 positive, so 200 gives -100
                    // rather than 156.
                    json.put("motionSensitivityDay", 100 - (data[0] & 0xFF));
                    json.put("motionSensitivityNight", 100 - (data[1] & 0xFF));
                    mListener.onCommand(12, json, null);
                }
            }
            break;

            case 161:
            case 163: {
                // Decoding starts at payload offset 0 and both masks go to code 42; this branch
                // has no length guard of its own.
                Ex_IOCTRLMotionMask ROI = new Ex_IOCTRLMotionMask();
                ROI.setData(data, 0);
                json.put("motionMaskDay", ROI.getDayMask());
                json.put("motionMaskNight", ROI.getNightMask());
                mListener.onCommand(42, json, null);
            }
            break;

            case 32783:
            case 32785: {
                // The parsed flags and scores are sent with the raw payload under code 7, so the
                // listener can also work from the bytes directly.
                Ex_IOCTRLObjectDetection detection = new Ex_IOCTRLObjectDetection();
                detection.setData(data);
                json.put("personEnabled", detection.isPersonEnabled());
                json.put("personFrame", detection.isPersonVisible());
                json.put("personSensitivity", detection.getPersonScore());
                json.put("petEnabled", detection.isPetEnabled());
                json.put("petFrame", detection.isPetVisible());
                json.put("petSensitivity", detection.getPetScore());
                json.put("vehicleEnabled", detection.isVehicleEnabled());
                json.put("vehicleFrame", detection.isVehicleVisible());
                json.put("vehicleSensitivity", detection.getVehicleScore());
                json.put("updateAvailable", detection.isUpdateAvailable());
                mListener.onCommand(7, json, data);
            }
            break;

            case 199:
            case 201: {
                // Byte 14 must exist. A value of zero means the microphone is enabled, and any
                // nonzero value means it is disabled.
                if (data.length >= 15) {
                    json.put("microphone_enable", data[14] == 0);
                    mListener.onCommand(40, json, data);
                }
            }
            break;

            case 11: {
                if (data.length >= 12) {
                    Ex_IOCTRLListEventResp listEventResp = new Ex_IOCTRLListEventResp(data);
                    // the last packet of the list carries an end flag of 0xFF
                    if (listEventResp.getEventEndFlag() == -1) {
                        mListener.onCommand(49, json, null);
                        // This break leaves the outer switch, so the break after this block is
                        // reached only when the payload is shorter than 12 bytes.
                        break;
                    } else {
                        JSONArray ja = new JSONArray();
                        for (EventInfo eventInfo : listEventResp.getEventInfoList()) {
                            JSONObject jo = new JSONObject();
                            jo.put("camIndex", eventInfo.camIndex);
                            jo.put("eventType", eventInfo.EventType);
                            jo.put("utcTime", eventInfo.utcTime);
                            jo.put("eventStatus", eventInfo.EventStatus);
                            ja.put(jo);
                        }
                        json.put("event_list", ja);
                        mListener.onCommand(26, json, null);
                        break;
                    }
                }
            }
            break;

            case 8: {
                System.out.println("P2PDev, IOCTRL_TYPE_RECORD_PLAYCONTROL_RESP");
                if (head.getDataSize() < 12) {
                    break; // Discard it!
                }

                // The decoder is built from the full message at offset 16, which reads the same
                // bytes that were copied into data.
                Ex_IOCTRLPlayRecordResp playRecordControlResp = new Ex_IOCTRLPlayRecordResp(avIOCtrlMsgType, 16);
                // Only sub-commands 16, 20 and 19 produce a callback (codes 43, 45 and 44); any
                // other sub-command is dropped silently.
                if (playRecordControlResp.getCmd() == 16) { //status
                    json.put("file_size", playRecordControlResp.getFileSize());
                    json.put("file_packet", playRecordControlResp.getFilePacket());
                    mListener.onCommand(43, json, null);
                } else if (playRecordControlResp.getCmd() == 20) {
                    mListener.onCommand(45, json, null);
                } else if (playRecordControlResp.getCmd() == 19) { //end
                    mListener.onCommand(44, json, null);
                }
                break;
            }

            case 228:
            case 230: {
                if (data.length >= 8) {
                    // Reads a little-endian int at payload offset 4. Any positive value means
                    // privacy mode is on, so a value with the high bit set counts as off.
                    json.put("privacy_mode", Packet.byteArrayToInt_Little(data, 4) > 0);
                    mListener.onCommand(35, json, null);
                }
            }
            break;

            case 577:
            case 579: {
                if (data.length >= 1) {
                    // Only an exact byte value of 1 counts as on; 2 or 0xFF report false.
                    json.put("privacyMode", data[0] == 1);
                    mListener.onCommand(36, json, null);
                }
            }
            break;

            case 55:
            case 57: {
                if (data.length < 15) {
                    break;
                }
                // The whole payload is turned into a string for Constant.formatUTC. Byte 14 is
                // checked separately as the daylight-saving flag, which is true only when it
                // equals 1.
                String strData = Packet.byteArrayToString(data, 0, data.length);
                boolean daylightSaving = false;
                if (data[14] == 0x01) {
                    daylightSaving = true;
                } else {
                    daylightSaving = false;
                }
                json.put("timezone", Constant.formatUTC(strData));
                json.put("daylightSaving", daylightSaving);
                mListener.onCommand(23, json, null);
            }
            break;

            case 101: {
                System.out.println("P2PDev IOCTRL_TYPE_GET_ONET_DEVINFO_RESP updateRecvIOCtrl datasize="
                        + head.getDataSize());
                // Needs 32 payload bytes for the device-info decoder.
                if (head.getDataSize() >= 32) {
                    Ex_IOCTRLGetOnetDevInfoResp onetDevInfoResp = new Ex_IOCTRLGetOnetDevInfoResp(data, 0);
                    json.put("onet_user_login", onetDevInfoResp.getUser_login());
                    json.put("onet_user_active", onetDevInfoResp.getUser_active());
                    json.put("onet_sd_file_count", onetDevInfoResp.getSD_file_count());

                    // Overwrite codes 0 to 4 map to labels; any other code leaves the key out
                    // while code 34 is still sent.
                    switch (onetDevInfoResp.getSD_overwrite_count()) {
                        case 4:
                            json.put("onet_sd_overwrite_count", "30day");
                            break;
                        case 0:
                            json.put("onet_sd_overwrite_count", "off");
                            break;
                        case 1:
                            json.put("onet_sd_overwrite_count", "bysd");
                            break;
                        case 2:
                            json.put("onet_sd_overwrite_count", "3day");
                            break;
                        case 3:
                            json.put("onet_sd_overwrite_count", "7day");
                            break;
                    }

                    json.put("onet_lan_ip", onetDevInfoResp.getNetLanIP());
                    json.put("onet_wan_ip", onetDevInfoResp.getNetWanIP());
                    mListener.onCommand(34, json, null);
                }
            }
            break;

            case 32768: {
                // Fixed 124-byte layout, with offsets taken from the copies below. It holds the
                // WAN IPv4 at 0, a 64-byte location at 4, the LAN IPv4 at 68, a 20-byte LAN MAC at
                // 72, the Wi-Fi IPv4 at 92 and a 20-byte Wi-Fi MAC at 96. Bytes 116 to 119 are
                // skipped, and a little-endian RSSI sits at 120.
                if (data.length < 124) {
                    break;
                }
                byte[] ipbuf = new byte[4];
                System.arraycopy(data, 0, ipbuf, 0, 4);
                byte[] strbuf = new byte[64];
                System.arraycopy(data, 4, strbuf, 0, 64);
                byte[] lanipbuf = new byte[4];
                System.arraycopy(data, 68, lanipbuf, 0, 4);
                byte[] lanmacbuf = new byte[20];
                System.arraycopy(data, 72, lanmacbuf, 0, 20);
                byte[] wifiipbuf = new byte[4];
                System.arraycopy(data, 92, wifiipbuf, 0, 4);
                byte[] wifimacbuf = new byte[20];
                System.arraycopy(data, 96, wifimacbuf, 0, 20);
                byte[] rssibuf = new byte[4];
                System.arraycopy(data, 120, rssibuf, 0, 4);
                JSONObject networkInfo = new JSONObject();
                networkInfo.put("wan_ip", String.format("%d.%d.%d.%d", (ipbuf[0] & 0xff), (ipbuf[1] & 0xff), (ipbuf[2] & 0xff), (ipbuf[3] & 0xff)));
                // new String uses the platform default charset. trim() removes trailing NUL
                // padding because it strips every character up to U+0020.
                networkInfo.put("location", new String(strbuf).trim());
                networkInfo.put("lan_ip", String.format("%d.%d.%d.%d", (lanipbuf[0] & 0xff), (lanipbuf[1] & 0xff), (lanipbuf[2] & 0xff), (lanipbuf[3] & 0xff)));
                networkInfo.put("lan_mac", new String(lanmacbuf).trim());
                networkInfo.put("wifi_ip", String.format("%d.%d.%d.%d", (wifiipbuf[0] & 0xff), (wifiipbuf[1] & 0xff), (wifiipbuf[2] & 0xff), (wifiipbuf[3] & 0xff)));
                networkInfo.put("wifi_mac", new String(wifimacbuf).trim());
                networkInfo.put("rssi", Packet.byteArrayToInt_Little(rssibuf, 0));
                json.put("network_info", networkInfo);
                mListener.onCommand(57, json, null);
            }
            break;

            case 32779: {
                // Only a first byte equal to 1 reports success under code 56.
                if (data.length >= 1) {
                    json.put("success", data[0] == 1);
                    mListener.onCommand(56, json, null);
                }
            }
            break;

            case 9: {
                // No length check is done here. A payload shorter than 2 bytes throws on data[1],
                // the exception is caught, and no callback is made; a JSONException from put is
                // swallowed the same way.
                try {
                    json.put("autotrack", data[1] == 1);
                    mListener.onCommand(48, json, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            break;

            case 18: {
                // Needs 8 payload bytes. The eight flags come from Ex_IOCTRLOnOffValue and go out
                // together under code 33.
                if (head.getDataSize() >= 8) {
                    Ex_IOCTRLOnOffValue onOffValue = new Ex_IOCTRLOnOffValue();
                    onOffValue.setData(data);
                    json.put("email", onOffValue.isEmailAlertEnabled());
                    json.put("email_jpeg", onOffValue.isEmailWithJPEG());
                    json.put("event_notify", onOffValue.isEventNotifyEnabled());
                    json.put("manual_rec_status", onOffValue.isManualRecStatusEnabled());
                    json.put("auto_del_rec", onOffValue.isAutoDelRecEnabled());
                    json.put("softap_connected", onOffValue.isSoftAPConnected());
                    json.put("snapshot_realtime", onOffValue.isSnapshotRealtimeEnabled());
                    json.put("calling_withsnapshot", onOffValue.isCallingWithSnapshotEnabled());
                    mListener.onCommand(33, json, null);
                }
            }
            break;

            case 22: {
                if (data.length >= 1) {
                    // The value is the string "true" when the first byte is zero, not a JSON
                    // boolean.
                    json.put("result", data[0] == 0 ? "true" : "false");
                    mListener.onCommand(1, json, null);
                }
            }
            break;

            case 40: {
                Ex_IOCTRLFormatExtStorageResp formatResp = new Ex_IOCTRLFormatExtStorageResp();
                formatResp.setData(data, 0);
                // Results -1 to 5 are named. Any other value leaves tf_format_status absent, but
                // code 14 is still sent.
                switch (formatResp.getResult()) {
                    case -1:
                        json.put("tf_format_status", "format_not_support");
                        break;
                    case 0:
                        json.put("tf_format_status", "format_success");
                        break;
                    case 1:
                        json.put("tf_format_status", "format_no_sdcard");
                        break;
                    case 2:
                        json.put("tf_format_status", "format_sdcard_readonly");
                        break;
                    case 3:
                        json.put("tf_format_status", "format_hardware_error");
                        break;
                    case 4:
                        json.put("tf_format_status", "format_fail");
                        break;
                    case 5:
                        json.put("tf_format_status", "format_reboot");
                        break;
                    default:
                        break;
                }
                mListener.onCommand(14, json, null);
            }
            break;

            case 70:
            case 72: {
                if (data.length >= 2) {
                    // notify_enable is sent as a string, while notify_local is the raw signed
                    // byte.
                    json.put("notify_enable", data[0] == 1 ? "true" : "false");
                    json.put("notify_local", data[1]);
                    mListener.onCommand(17, json, null);
                }
            }
            break;

            case 109: {
                // Needs 16 bytes. The JSON key embeds the removed-file count, so 3 removed files
                // gives the key "delete_event_3" holding the result.
                if (data.length < 16) {
                    break;
                }
                Ex_IOCTRLRemoveEventResp removeEventResp = new Ex_IOCTRLRemoveEventResp();
                removeEventResp.setData(data, 0);
                json.put("delete_event_" + removeEventResp.getRemovedFiles(), removeEventResp.getResult());
                mListener.onCommand(30, json, null);
            }
            break;

            case 113:
            case 115: {
                Ex_IOCTRLTimestamp timestamp = new Ex_IOCTRLTimestamp();
                timestamp.setData(data);
                // getTimeStampColor returns "" for codes it does not know, so unknown board colors
                // fall back to "black" and unknown font colors fall back to "white".
                String boardColor = getTimeStampColor(timestamp.getBoardColor());
                json.put("boardColor", boardColor.equals("") ? "black" : boardColor);
                // Positions 0, 2 and 5 are named; every other value, including 1 and 3, reports
                // "leftdown".
                switch (timestamp.getPosition()) {
                    case 0:
                        json.put("position", "leftup");
                        break;
                    case 2:
                        json.put("position", "rightup");
                        break;
                    case 5:
                        json.put("position", "rightdown");
                        break;
                    default:
                        json.put("position", "leftdown");
                        break;
                }
                json.put("osdFormatString", timestamp.getOsdFormatString());
                json.put("osdFormatIndex", timestamp.getOsdFormatIndex());
                String fontColor = getTimeStampColor(timestamp.getFontColor());
                json.put("fontColor", fontColor.equals("") ? "white" : fontColor);
                json.put("enable", timestamp.isOsdEnabled());
                mListener.onCommand(37, json, null);
            }
            break;

            case 165:
            case 167: {
                // Fixed 512-byte layout. Byte 0 is the service and byte 1 is the auth kind. Three
                // 128-byte text fields sit at offsets 2, 130 and 258, followed by a 126-byte url
                // field from 386 to 511.
                if (data.length < 512) {
                    break;
                }
                // Service codes 1, 2 and 8 map to names and anything else to "none"; the auth byte
                // at offset 1 is mapped the same way below.
                switch (data[0]) {
                    case 1:
                        json.put("service", "google");
                        break;
                    case 2:
                        json.put("service", "dropbox");
                        break;
                    case 8:
                        json.put("service", "alula");
                        break;
                    default:
                        json.put("service", "none");
                        break;
                }
                switch (data[1]) {
                    case 1:
                        json.put("auth", "OAuth V1");
                        break;
                    case 2:
                        json.put("auth", "OAuth V2");
                        break;
                    case 4:
                        json.put("auth", "Basic Auth");
                        break;
                    default:
                        json.put("auth", "none");
                        break;
                }
                byte[] fieldbuf = new byte[128];
                System.arraycopy(data, 2, fieldbuf, 0, 128);
                json.put("deviceId", new String(fieldbuf).trim());
                // fieldbuf is reused, but each copy overwrites all 128 bytes, so nothing from the
                // previous field is left over.
                System.arraycopy(data, 130, fieldbuf, 0, 128);
                json.put("password", new String(fieldbuf).trim());
                System.arraycopy(data, 258, fieldbuf, 0, 128);
                json.put("username", new String(fieldbuf).trim());
                byte[] urlbuf = new byte[126];
                System.arraycopy(data, 386, urlbuf, 0, 126);
                json.put("url", new String(urlbuf).trim());
                // The same decoding serves both types. Type 167 is reported as code 50, and 165 as
                // code 51.
                mListener.onCommand(head.getIOCtrlType() == 167 ? 50 : 51, json, null);
            }
            break;

            case 181: {
                // The list is raw-typed, so each element is cast to SensorInfo below. A
                // ClassCastException would propagate out of baseProcess.
                List storedPositionList = new Ex_IOCTRLSensorSetup().getStoredPositionList(data);
                Log.d(TAG, "GET_RF_DEVICE_LIST_RESP:, data length: " + data.length + " list size: "
                        + storedPositionList.size());
                JSONArray sensorArray = new JSONArray();
                for (Object item : storedPositionList) {
                    SensorInfo sensorInfo = (SensorInfo) item;
                    JSONObject jo = new JSONObject();
                    jo.put("enable", sensorInfo.isEnable());
                    jo.put("index", sensorInfo.getindex());
                    jo.put("type", sensorInfo.mType);
                    jo.put("sensorName", sensorInfo.mSensorName);
                    jo.put("typestr", sensorInfo.getTypeString());
                    sensorArray.put(jo);
                }
                json.put("sensor_list", sensorArray);
                mListener.onCommand(46, json, null);
            }
            break;

            case 193: {
                Ex_IOCTRLLightControl lightControl = new Ex_IOCTRLLightControl();
                lightControl.setData(data);
                json.put("ir_light", lightControl.getLightStatus() == 1);
                mListener.onCommand(53, json, null);
            }
            break;

            case 195:
            case 197: {
                if (data.length < 6) {
                    break;
                }
                // Byte 5 equal to zero enables the chime, and byte 2 is a signed duration. With a
                // duration of 3 the chime is mechanical and no duration is sent; with 8 it is
                // electronic with duration 8. Bytes of 0x80 and above are negative, so they also
                // count as mechanical.
                boolean chimeEnabled = data[5] == 0;
                byte duration = data[2];
                if (chimeEnabled) {
                    if (duration < 5) {
                        json.put("chimeType", JswP2PCamera.DoorbellChime.MECHANICAL.getIntValue());
                    } else {
                        json.put("chimeType", JswP2PCamera.DoorbellChime.ELECTRONIC.getIntValue());
                        json.put("duration", duration);
                    }
                } else {
                    json.put("chimeType", JswP2PCamera.DoorbellChime.NONE.getIntValue());
                }
                mListener.onCommand(54, json, null);
            }
            break;

            case 529: {
                // The count is the unsigned sum of every payload byte. For example, {2, 0, 3}
                // gives 5.
                json.put("timeline_count", getEventTimeLineCount(data));
                mListener.onCommand(28, json, null);
            }
            break;

            case 535: {
                // The snapshot flag is true exactly when bytes were extracted. The same array,
                // possibly null, goes to the listener as data.
                byte[] eventSnapshot = Ex_DayTime_t.getEventSnapshot(data);
                json.put("snapshot", eventSnapshot != null);
                mListener.onCommand(29, json, eventSnapshot);
            }
            break;

            case 32769: {
                // The payload is decoded with the platform default charset and sent as text under
                // code 24.
                json.put("debug_message", new String(data));
                mListener.onCommand(24, json, null);
            }
            break;

            case 32781: {
                Ex_IOCTRLROI ioctrlROI = new Ex_IOCTRLROI();
                ioctrlROI.setData(data);
                JSONArray inclusionArray = new JSONArray();
                // Rectangle coordinates are flattened into one JSON array of ints per list. The
                // listener also gets the struct's own byte form rather than the raw payload.
                for (int coordinate : ioctrlROI.getRoiRectangleCoordinate()) {
                    inclusionArray.put(coordinate);
                }
                json.put("inclusion_areas", inclusionArray);
                JSONArray exclusionArray = new JSONArray();
                for (int coordinate : ioctrlROI.getRoniRectangleCoordinate()) {
                    exclusionArray.put(coordinate);
                }
                json.put("exclusion_areas", exclusionArray);
                mListener.onCommand(55, json, ioctrlROI.getBytes());
            }
            break;

            case 37893:
            case 37895: {
                if (data.length >= 8) {
                    // Reads two little-endian ints at offsets 0 and 4. enabled is true only for
                    // exactly 1, and the interval is passed through unchanged.
                    json.put("enabled", Packet.byteArrayToInt_Little(data, 0) == 1);
                    json.put("interval", Packet.byteArrayToInt_Little(data, 4));
                    mListener.onCommand(52, json, null);
                }
            }
            break;

            default: {
                // Unknown types carry the whole message, header included, unlike the other
                // branches, which pass only payload bytes or null.
                json.put("type", head.getIOCtrlType());
                mListener.onCommand(0, json, avIOCtrlMsgType);
            }
            break;
        }

    }

    /**
     * Emits two lowercase hex digits per byte. For example, {0x0A, 0xFF} gives "0aff", and an
     * empty array gives "". The padding is needed because toHexString drops the leading zero of
     * values below 16.
     */
    public String byte2hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < b.length; i++) {
            String tmp = Integer.toHexString(b[i] & 0xff);
            if (tmp.length() == 1) {
                tmp = '0' + tmp;
            }
            sb.append(tmp);
        }
        return sb.toString();
    }

    /**
     * Adds every byte as an unsigned value from 0 to 255. The int sum cannot overflow for arrays
     * of up to 8,421,504 bytes, even when all are 0xFF.
     */
    private int getEventTimeLineCount(byte[] baCode) {
        int nCount = 0;
        for (byte b : baCode) {
            nCount += b & 0xff;
        }
        return nCount;
    }

    /**
     * Maps color codes 0 to 15 to names and anything else to "". It is used for both board and
     * font colors despite the parameter name.
     */
    private String getTimeStampColor(int boardColor) {
        switch (boardColor) {
            case 1:
                return "black";
            case 14:
                return "white";
            case 13:
                return "dark_blue";
            case 2:
                return "blue";
            case 0:
                return "aqua";
            case 6:
                return "green";
            case 8:
                return "light_green";
            case 7:
                return "khaki";
            case 15:
                return "yellow";
            case 4:
                return "dodger_blue";
            case 12:
                return "red";
            case 9:
                return "magenta";
            case 3:
                return "brown";
            case 5:
                return "grey";
            case 11:
                return "pink";
            case 10:
                return "orange";
        }
        return "";
    }


    /**
     * devData is a full auth message with a 16-byte header, and its payload starts at offset 16.
     * Type 1 carries a challenge, 3 an OK with a key, and 4 a rejection. Other types are ignored,
     * and a null listener means nothing is parsed.
     */
    public void loginProcess(int devIndex, byte[] devData) throws JSWException {
        if (mListener == null) {
            return;
        }
        Ex_AuthHead authHead = new Ex_AuthHead();
        authHead.setData(devData);

        switch (authHead.getAuthType()) {
            case 1:
                Log.i(TAG, "myDoAuth, AUTH_TYPE_REQ");
                // Header plus a 16-byte challenge needs 32 bytes; anything shorter is reported as
                // a login failure instead of being encrypted.
                if (devData.length < 32) {
                    mListener.onLoginFail();
                    break;
                }

                byte[] out_Encry = new byte[32];
                byte[] bytViewPwd = mPassword.getBytes();
                // Only the first 16 bytes of this 20-byte buffer are filled and passed as the
                // input length.
                byte[] in_PlainText = new byte[16 + 4];

                Arrays.fill(out_Encry, (byte) 0);
                System.arraycopy(devData, 16, in_PlainText, 0, 16);
                // The password bytes serve as the key with key size 128. A positive return is
                // treated as success, and the encrypted buffer is handed to the listener to send.
                // Zero or negative counts as a failed login.
                int rel = AESCodec.AES_Encrypt(128, in_PlainText, 16, bytViewPwd, bytViewPwd.length, out_Encry);
                if (rel > 0) {
                    mListener.onSendCommand(new IPCCmdBean(2, out_Encry, 16, 1, true));
                } else {
                    Log.i(TAG, "myDoAuth, login encryption failed");
                    Log.d(TAG, "in_PlainText: " + new String(in_PlainText) + ", out_Encry: " + new String(out_Encry));
                    //return login failed
                    mListener.onLoginFail();
                }
                break;
            case 3:
                Log.i(TAG, "myDoAuth, AUTH_TYPE_OK data length:" + authHead.getDataSize());
                // Both the declared size and the real array length must cover the 16-byte key
                // block. If either is short, neither onLoginSuccess nor onLoginFail is called.
                if (authHead.getDataSize() >= 16 && devData.length >= 32) {
                    // Variables declared under case 1 are in scope here but unassigned when the
                    // switch jumps straight to case 3, so they must be assigned again.
                    bytViewPwd = mPassword.getBytes();
                    in_PlainText = new byte[20];
                    byte[] sessionKey = new byte[32];
                    System.arraycopy(devData, 16, in_PlainText, 0, 16);
                    // Decrypts the 16-byte block with the password. The whole 32-byte sessionKey
                    // buffer is what onLoginSuccess receives.
                    rel = AESCodec.AES_Decrypt(128, in_PlainText, 16, bytViewPwd, bytViewPwd.length, sessionKey);
                    if (rel > 0) {
                        mListener.onLoginSuccess(sessionKey);
                    } else {
                        Log.i(TAG, "myDoAuth, login encryption failed");
                        Log.d(TAG, "in_PlainText: " + new String(in_PlainText));
                        //return login failed
                        mListener.onLoginFail();
                    }
                }
                break;
            case 4:
                Log.i(TAG, "myDoAuth, AUTH_TYPE_FAILED");
                // An explicit rejection from the device goes straight to onLoginFail without
                // reading any payload.
                mListener.onLoginFail();
                break;
            default:
                break;
        }
    }

    /**
     * onCommand gets a result code, the decoded JSON and optional raw bytes, which are null in
     * most branches. onSendCommand carries outgoing handshake replies, and the two login callbacks
     * end the handshake.
     */
    public interface BaseCmdListener {
        void onCommand(int cmd, JSONObject jsonObject, byte[] data);

        void onSendCommand(IPCCmdBean bean);

        void onLoginSuccess(byte[] sessionKey);

        void onLoginFail();
    }
}

/*
 * Collects the integer codes shared across the library (connection modes and states, Android-side
 * error results, setup results, exception types, device response command ids, recording status,
 * and settings group and item ids) and ties most groups to source-retained IntDef annotations so
 * lint can check int parameters. formatUTC is the only behavior: it turns a time zone label such
 * as "UTC+08:00" into a "GMT±HH:MM" string and falls back to "GMT+00:00" for any input it cannot
 * read. Several groups reuse the same numbers, so a bare value names a code only together with the
 * annotation or context it travels with.
 */
package com.norromex.globol;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Locale;

/**
 * Holds only static constants and one static method, so callers reach everything through the class
 * name.
 */
public class Constant {
    //-1 代表未知__JavaP2PCmdGetConnMode
    //0 代表P2P連線
    //1 代表轉送訊息
    @IntDef({CONN_MODE_UNKNOWN, CONN_MODE_P2P, CONN_MODE_RLY})
    @Retention(RetentionPolicy.SOURCE)
    public @interface JswConnMode {}
    /**
     * -1 marks a mode not yet known; 0 and 1 are the two modes accepted by JswConnMode.
     */
    public static final int CONN_MODE_UNKNOWN       = -1;
    public static final int CONN_MODE_P2P           = 0;
    public static final int CONN_MODE_RLY           = 1;


    /**
     * Android-side error results are negative (-5000 to -5005), so they never coincide with the
     * positive CONN_INFO_ state codes (4999 to 5100).
     */
    public static final int ER_ANDROID_NULL = -5000;
    public static final int ER_ANDROID_WRONG_PWD = -5001;
    public static final int ER_ANDROID_CMD_INVALID = -5002;
    public static final int ER_ANDROID_CMD_NOTSUPPORT = -5003;
    public static final int ER_ANDROID_CMD_WAS_BUSY = -5004;
    public static final int ER_ANDROID_WRONG_PARAM = -5005;

    @IntDef({ER_ANDROID_NULL, ER_ANDROID_WRONG_PWD, ER_ANDROID_CMD_INVALID, ER_ANDROID_CMD_NOTSUPPORT, ER_ANDROID_CMD_WAS_BUSY, ER_ANDROID_WRONG_PARAM})
    @Retention(RetentionPolicy.SOURCE)
    public @interface JswERState {}

    /**
     * Connection state codes run from 4999 to 5011 without gaps; 4999 is the generic failure just
     * below the 5000 block.
     */
    public static final int CONN_INFO_ERROR = 4999;//ER_FAILED
    public static final int CONN_INFO_UNKNOWN = 5000;//狀態: 未知
    public static final int CONN_INFO_CONNECTING = 5001;//狀態: 正在連線
    public static final int CONN_INFO_NO_NETWORK = 5002;//狀態: 網路未開啟
    public static final int CONN_INFO_CONNECT_WRONG_DID = 5003;//狀態: ID錯誤
    public static final int CONN_INFO_CONNECT_WRONG_PWD = 5004;//狀態: 密碼錯誤
    public static final int CONN_INFO_CONNECT_FAIL = 5005;//狀態: 連線失敗
    public static final int CONN_INFO_SESSION_CLOSED = 5006;//狀態: 關閉連線
    public static final int CONN_INFO_NOT_INITIALIZED = 5007;//JSW尚未初始化
    public static final int CONN_INFO_CONNECT_COUNTDOWN = 5008;
    public static final int CONN_INFO_AUTHORIZE_SUCCESSFUL = 5009;//P2P連線成功取得是否授權成功的flag
    public static final int CONN_INFO_AUTHORIZE_FAILED = 5010;//P2P連線成功取得是否授權成功的flag
    public static final int CONN_INFO_SESSION_TIMEOUT = 5011;//狀態: 過期的session ID


    /**
     * flag = true makes lint also accept bitwise combinations of the listed values, not only the
     * single constants.
     */
    @IntDef (flag = true, value = {CONN_INFO_ERROR, CONN_INFO_UNKNOWN, CONN_INFO_CONNECTING, CONN_INFO_NO_NETWORK, CONN_INFO_CONNECT_WRONG_DID, CONN_INFO_CONNECT_WRONG_PWD,
            CONN_INFO_CONNECT_FAIL, CONN_INFO_SESSION_CLOSED, CONN_INFO_SESSION_TIMEOUT, CONN_INFO_NOT_INITIALIZED, CONN_INFO_CONNECT_COUNTDOWN, CONN_INFO_AUTHORIZE_SUCCESSFUL, CONN_INFO_AUTHORIZE_FAILED})
    @Retention(RetentionPolicy.SOURCE)
    public @interface JswState {}
    /**
     * These two sit apart at 5099 and 5100 and belong to JswAVStatus rather than JswState, so lint
     * rejects them where a JswState is required.
     */
    public static final int CONN_INFO_CONNECTED = 5099;//狀態: 已連線
    public static final int CONN_INFO_NOT_ONLINE = 5100;//狀態: 該ID不在線上

    @IntDef(flag = true, value = {CONN_INFO_CONNECTED, CONN_INFO_NOT_ONLINE     })
    @Retention(RetentionPolicy.SOURCE)
    public @interface JswAVStatus {}

    /**
     * Setup codes 1 to 9 are listed in no IntDef; JswSetupState below carries only a retention
     * policy, so it does not restrict values. They also share numbers with the EX_ codes.
     */
    public static final int AP_FOUNDWIFIFAIL = 1;
    public static final int AP_P2PFAIL = 2;
    public static final int AP_P2PUNKNOWNFAIL = 3;
    public static final int AP_SETUPING = 4;
    public static final int BLE_NOTSUPPORT = 5;
    public static final int BLE_SCANFAIL = 6;
    public static final int BLE_CONNECTFAIL = 7;
    public static final int BLE_SETUPING = 8;
    public static final int CONNECT_NETWORK_FAIL = 9;

    @Retention(RetentionPolicy.SOURCE)
    public @interface JswSetupState {}

    @Retention(RetentionPolicy.SOURCE)
    public @interface JswCommand {}

    @Retention(RetentionPolicy.SOURCE)
    public @interface JswLiveItem {}


    //=========1byte 回報錯誤===========
    public static final int EX_TIMEOUT = 0x01;//Timeout錯誤
    public static final int EX_READ = 0x02;//讀資料失敗
    public static final int EX_WRITE = 0x03;//寫資料失敗
    /**
     * JSWException starts with this value as its error type when no constructor sets one.
     */
    public static final int EX_UNKNOWN = 0x04;//無法預估的錯誤
    public static final int EX_NULL = 0x05;//Null物件錯誤
    public static final int EX_OUTOFINDEX = 0x06;//陣列Index超出範圍
    public static final int EX_OVERMAXNUM = 0x07;//數量超出範圍
    public static final int EX_INITFAIL = 0x08;//JSW初始化失敗

    @IntDef({EX_TIMEOUT, EX_READ, EX_WRITE, EX_UNKNOWN, EX_NULL, EX_OUTOFINDEX, EX_OVERMAXNUM, EX_INITFAIL})
    @Retention(RetentionPolicy.SOURCE)
    public @interface JswExceptionType {}
    //=================================

    // 0: no command
    // 1        RESP_SetPassword
    // 2        RESP_SetAdminPassword
    // 3        RESP_VideoParam
    // 4        RESP_VideoBrightness
    // 5        RESP_WifiList
    // 7        RESP_ObjectDetectMode
    // 8        RESP_MotionMode
    // 12       RESP_MotionSensitivity
    // 13       RESP_Email
    // 14       RESP_FormatSDCard
    // 15       RESP_SendFWImageStatus
    // 16       RESP_UpgradeFW
    // 17       RESP_GetApnsServerPush
    // 18       RESP_AuthAdminPassword
    // 19       RESP_SetApnsTokenID
    // 21       RESP_RecordDuration
    // 23       RESP_TimeZone
    // 24       RESP_DebugMessage
    // 25       RESP_DeviceVerInfo
    // 26       RESP_GetListEvent
    // 27       RESP_RemoveListEvent
    // 28       RESP_ListEventTimeline
    // 29       RESP_ListEventSnapshot
    // 30       RESP_RemoveEvent
    // 31       RESP_EventNotify
    // 32       RESP_RecordPlayControl
    // 33       RESP_OnOffInfo
    // 34       RESP_DeviceHWInfo
    // 35       RESP_PrivacyMask
    // 36       RESP_PrivacyMode
    // 37       RESP_TimeStampFormat
    // 39       RESP_SirenInfo
    // 40       RESP_AudioSetting
    // 42       RESP_MotionMask
    // 43       RESP_DownloadStart
    // 44       RESP_DownloadCancel
    // 45       RESP_DownloadEnd
    // 46       RESP_GetRFList
    // 48       RESP_Autotrack
    // 49       RESP_SystemBusy

    @IntDef({RESP_OtherCommand, RESP_SetPassword, RESP_SetAdminPassword, RESP_VideoParam, RESP_VideoBrightness, RESP_WifiList, RESP_ObjectDetectMode, RESP_MotionMode, RESP_MotionSensitivity, RESP_Email,
            RESP_FormatSDCard, RESP_SendFWImageStatus, RESP_UpgradeFW, RESP_GetApnsServerPush, RESP_AuthAdminPassword, RESP_SetApnsTokenID, RESP_RecordDuration, RESP_TimeZone, RESP_DebugMessage,
            RESP_DeviceVerInfo, RESP_GetListEvent, RESP_RemoveListEvent, RESP_ListEventTimeline, RESP_ListEventSnapshot, RESP_RemoveEvent, RESP_EventNotify, RESP_RecordPlayControl, RESP_OnOffInfo,
            RESP_DeviceHWInfo, RESP_PrivacyMask, RESP_PrivacyMode, RESP_TimeStampFormat, RESP_SirenInfo, RESP_AudioSetting, RESP_MotionMask, RESP_DownloadStart, RESP_DownloadCancel, RESP_DownloadEnd,
            RESP_GetRFList, RESP_Autotrack, RESP_SystemBusy, RESP_GetCloudService, RESP_IR_Light, RESP_Doorbell_Chime, RESP_GetRoiData, RESP_NetworkInfo})
    @Retention(RetentionPolicy.SOURCE)
    public @interface JswRevCommandType {}
    /**
     * Response ids follow the hex table above; numbers such as 0x06, 0x09 to 0x0b and 0x14 have no
     * name here.
     */
    public static final int RESP_OtherCommand = 0x00;
    public static final int RESP_SetPassword = 0x01;
    public static final int RESP_SetAdminPassword = 0x02;
    public static final int RESP_VideoParam = 0x03;
    public static final int RESP_VideoBrightness = 0x04;
    public static final int RESP_WifiList = 0x05;
    public static final int RESP_ObjectDetectMode = 0x07;
    public static final int RESP_MotionMode = 0x08;
    public static final int RESP_MotionSensitivity = 0x0c;
    public static final int RESP_Email = 0x0d;
    public static final int RESP_FormatSDCard = 0x0e;
    public static final int RESP_SendFWImageStatus = 0x0f;
    public static final int RESP_UpgradeFW = 0x10;
    public static final int RESP_GetApnsServerPush = 0x11;
    public static final int RESP_AuthAdminPassword = 0x12;
    public static final int RESP_SetApnsTokenID = 0x13;
    public static final int RESP_RecordDuration = 0x15;
    public static final int RESP_TimeZone = 0x17;
    public static final int RESP_DebugMessage = 0x18;
    public static final int RESP_DeviceVerInfo = 0x19;
    public static final int RESP_GetListEvent = 0x1a;
    public static final int RESP_RemoveListEvent = 0x1b;
    public static final int RESP_ListEventTimeline = 0x1c;
    public static final int RESP_ListEventSnapshot = 0x1d;
    public static final int RESP_RemoveEvent = 0x1e;
    public static final int RESP_EventNotify = 0x1f;
    public static final int RESP_RecordPlayControl = 0x20;
    public static final int RESP_OnOffInfo = 0x21;
    public static final int RESP_DeviceHWInfo = 0x22;
    public static final int RESP_PrivacyMask = 0x23;
    public static final int RESP_PrivacyMode = 0x24;
    public static final int RESP_TimeStampFormat = 0x25;
    public static final int RESP_SirenInfo = 0x27;
    public static final int RESP_AudioSetting = 0x28;
    public static final int RESP_MotionMask = 0x2a;
    public static final int RESP_DownloadStart = 0x2b;
    public static final int RESP_DownloadCancel = 0x2c;
    public static final int RESP_DownloadEnd = 0x2d;
    public static final int RESP_GetRFList = 0x2e;
    public static final int RESP_Autotrack = 0x30;
    public static final int RESP_SystemBusy = 0x31;
    /**
     * Codes 0x32 to 0x39 go past the table above; RESP_SetCloudService, RESP_Heartbeat and
     * RESP_SetRoiData are not in the JswRevCommandType list, so lint flags them where that
     * annotation is required.
     */
    public static final int RESP_GetCloudService = 0x32;
    public static final int RESP_SetCloudService = 0x33;
    public static final int RESP_Heartbeat = 0x34;
    public static final int RESP_IR_Light = 0x35;
    public static final int RESP_Doorbell_Chime = 0x36;
    public static final int RESP_GetRoiData = 0x37;
    public static final int RESP_SetRoiData = 0x38;
    public static final int RESP_NetworkInfo = 0x39;

    /**
     * Recording status values 0 to 3; no annotation constrains them.
     */
    public static final int STATUS_DONT_RECORD = 0x00;
    public static final int STATUS_RECORDING = 0x01;
    public static final int STATUS_FORMATTING = 0x02;
    public static final int STATUS_NO_SD_CARD = 0x03;

    /**
     * Group ids come in pairs that share numbers (Admin and Base are 1, ConnectPWD and Image 2,
     * Detect and Sensor 3, TFCard and Album 4, Alarm and About 5, WIFI and Security 6), so one
     * switch cannot name both members of a pair: Java rejects duplicate case labels.
     */
    @IntDef({Admin, ConnectPWD, Detect, Sensor, Base, Image, TFCard, Album, Alarm, WIFI, TIMETitle, Security, About, TimeZone})
    @Retention(RetentionPolicy.SOURCE)
    public @interface SettingGroupTYPE {
    }
    public static final int Admin = 1;
    public static final int ConnectPWD = 2;
    public static final int Detect = 3;
    public static final int Sensor = 3;
    public static final int Base = 1;
    public static final int Image = 2;
    public static final int TFCard = 4;
    public static final int Album = 4;
    public static final int Alarm = 5;
    public static final int WIFI = 6;
    public static final int TIMETitle = 7;
    public static final int Security = 6;
    public static final int About = 5;
    public static final int TimeZone = 17;

    @IntDef({Photo, Record, Playback, SnapShot, AlarmVOL, ImageQuality, DetectMode, DetectZone, EnviMode, LightCom, ImageTurnOver, AlarmTIME, TFCardFormat, TFCardCover, AboutInfo})
    @Retention(RetentionPolicy.SOURCE)
    public @interface SettingItemTYPE {
    }
    /**
     * Photo and SnapShot share 1; the other item ids are distinct, and 6 and 7 are not assigned to
     * any item.
     */
    public static final int Photo = 1;
    public static final int Record = 2;
    public static final int Playback = 3;
    public static final int SnapShot = 1;
    public static final int AlarmVOL = 4;
    public static final int ImageQuality = 8;
    public static final int DetectMode = 12;
    public static final int DetectZone = 13;
    public static final int EnviMode = 9;
    public static final int LightCom = 10;
    public static final int ImageTurnOver = 11;
    public static final int AlarmTIME = 5;
    public static final int TFCardFormat = 14;
    public static final int TFCardCover = 15;
    public static final int AboutInfo = 16;

    /**
     * Reads the sign, hours and minutes of a label that starts with UTC or GMT in any letter case
     * and rebuilds them as "GMT" plus a sign and two-digit hours and minutes. Every path ends in a
     * return of the builder, so the result is never null. Example: "utc-05:30 Lima" becomes
     * "GMT-05:30".
     */
    public static String formatUTC(String str_utc) {
        String timezone_prefix;
        int hour = 0;
        int minute = 0;
        boolean is_minus = false;
        try {
            // Keeps text only up to two characters past the first colon, dropping anything after;
            // with no colon indexOf gives -1, the cut keeps just the first two characters, and the
            // length check below then rejects them.
            int index = str_utc.indexOf(":");
            timezone_prefix = str_utc.substring(0,index + 3);// Ex: UTC+12:00
        } catch (NullPointerException e) {
            Log.e("TAG", "formatUTC utc:" + str_utc + ", " + e.toString());
            timezone_prefix = null;
        } catch (IndexOutOfBoundsException e) {
            Log.e("", "formatUTC utc:" + str_utc + ", " + e.toString());
            timezone_prefix = null;
        }

        StringBuilder sb = new StringBuilder("GMT");
        // A usable prefix needs more than the three letters of UTC or GMT.
        if (!TextUtils.isEmpty(timezone_prefix) && timezone_prefix.length() > 3) {
            // Locale.US keeps the case mapping fixed, so a device locale such as Turkish cannot
            // change how the letters compare.
            timezone_prefix = timezone_prefix.toUpperCase(Locale.US);
            if ((timezone_prefix.charAt(0) == 'U' && timezone_prefix.charAt(1) == 'T' && timezone_prefix.charAt(2) == 'C')
                    || (timezone_prefix.charAt(0) == 'G' && timezone_prefix.charAt(1) == 'M' && timezone_prefix.charAt(2) == 'T')) {// has prefix
                timezone_prefix = timezone_prefix.substring(3);

                // The minus sign is recorded separately because parseInt("-00") gives 0 and would
                // drop it; "UTC-00:30" keeps its minus only through is_minus and becomes
                // "GMT-00:30".
                if (timezone_prefix.charAt(0) == '-') {
                    is_minus = true;
                    if (timezone_prefix.length() == 1) {
                        timezone_prefix = "0";
                    }
                }

                // A leading plus is stripped so only digits and the colon remain to parse.
                if (timezone_prefix.charAt(0) == '+') {
                    timezone_prefix = timezone_prefix.substring(1);
                    if (timezone_prefix.length() == 0) {
                        timezone_prefix = "0";
                    }
                }

                // For "08:00" the split gives ["08", "00"], so hour 8 and minute 0.
                String[] str_ary = timezone_prefix.split(":");
                try {
                    if (str_ary.length <= 1) {
                        hour = Integer.parseInt(timezone_prefix);
                    } else {
                        hour = Integer.parseInt(str_ary[0]);
                        minute = Integer.parseInt(str_ary[1]);
                    }
                } catch (IndexOutOfBoundsException | NumberFormatException e) {
                    sb.append("+00:00");
                    return sb.toString();
                }

                // A negative parsed hour, from a minus left in the text, gets '-' and is negated
                // so the format below shows no second sign: -5 becomes "-05".
                if (hour >= 0) {
                    if (is_minus) {
                        sb.append('-');
                    } else {
                        sb.append('+');
                    }
                } else {
                    sb.append('-');
                    hour = -hour;
                }
                // hour
                sb.append(String.format(Locale.US, "%02d", hour));
                // minute
                sb.append(':');
                sb.append(String.format(Locale.US, "%02d", minute));
            } else {// not has prefix
                sb.append("+00:00");
            }
        } else {
            sb.append("+00:00");
        }

        return sb.toString();
    }
}

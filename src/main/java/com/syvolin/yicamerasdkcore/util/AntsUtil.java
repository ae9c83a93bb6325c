/*
 * Static helpers for a camera client. They compare firmware versions by the part after "_", and
 * they choose a device's service name from its DeviceInfo and its device-info response. They also
 * convert between hex and bytes, mask and unmask text with a shared XOR key and Base64, decrypt
 * hex AES payloads, convert planar YUV frames to NV21 and build settings JSON. The class keeps no
 * mutable state; only the private key string is shared, by doXOR and xorMaskBase64.
 */
package com.syvolin.yicamerasdkcore.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.welrelin.AVIOCTRLDEFs;
import com.syvolin.camera.util.Base64;
import com.syvolin.yicamerasdkcore.bean.AbilityInfo;
import com.syvolin.yicamerasdkcore.device.DeviceInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.util.Random;

public class AntsUtil {

    /**
     * Candidate values returned by getSName; several names share the same string, so callers
     * cannot tell those branches apart by the result.
     */
    private static final String SNAME_CHINA = "familymonitor";
    private static final String SNAME_CHINA_V2 = "familymonitor-h21";
    private static final String SNAME_CHINA_V2_DOGFOOD = "familymonitor-h21-dogfood";
    private static final String SNAME_H19 = "familymonitor-h19";
    private static final String SNAME_H32GA = "familymonitor-h32ga";
    private static final String SNAME_H20 = "familymonitor-h20";
    private static final String SNAME_H201C = "familymonitor-h201c";
    private static final String SNAME_Y10 = "familymonitor-y10";
    private static final String SNAME_Y18 = "familymonitor-y18";
    private static final String SNAME_Y10_TEST = "familymonitor-y10test";
    private static final String SNAME_INTERNATIONAL_USA = "familymonitor";
    private static final String SNAME_INTERNATIONAL_TWN = "familymonitor";
    private static final String SNAME_Y20 = "familymonitor-y20";
    private static final String SNAME_Y26GA = "familymonitor-y26ga";
    private static final String SNAME_Y30 = "familymonitor-y30";
    private static final String SNAME_Y30GC = "familymonitor-y30gc";
    private static final String SNAME_Y32 = "familymonitor-y32";
    private static final String SNAME_Y32_MANUAL = "familymonitor-y32-manual";
    private static final String SNAME_Y19 = "familymonitor-y19";
    private static final String SNAME_Y10Y22_MANUAL = "familymonitor-y10y22-manual";
    private static final String SNAME_Y10Y22_MANUAL_DOGFOOD = "familymonitor-y10y22-dogfood";


    private static final String SNAME_INTERNATIONAL_KOR = "familymonitor-kor";
    private static final String SNAME_INTERNATIONAL_SEA = "familymonitor-sea";
    private static final String SNAME_INTERNATIONAL_ISR = "familymonitor-isr";
    private static final String SNAME_B621 = "familymonitor-b621";
    private static final String SNAME_Y25 = "familymonitor-y25";
    private static final String SNAME_Y203C = "familymonitor-y203c";
    private static final String SNAME_H30 = "familymonitor-h30";
    private static final String SNAME_Y22 = "familymonitor-y22";
    private static final String SNAME_Y31 = "familymonitor-y31";
    /**
     * Follows the "<numbers>_<digits>" layout that isSupportVersion expects; only the part after
     * "_" takes part in comparisons.
     */
    public static final String VERSION_SWITCH_WIFI = "9.0.41.00_202103231000";

    private static final String PROTOCOL_US = "mius";
    private static final String PROTOCOL_CN = "micn";
    private static final String PROTOCOL_SEA = "aws";
    private static final String PROTOCOL_EU = "mieu";

    private static final String YUNYI = "yunyi.";

    public static void setUpHttp(Context mContext) {
    }

    /**
     * Compares only the second "_"-separated part of each string, as text. "x_202103231000"
     * against "y_202101010000" gives true, because the first string is greater or equal. Ordering
     * is correct only while both suffixes have the same number of digits. An empty string or a
     * missing "_" gives false.
     */
    public static boolean isSupportVersion(String version, String version2) {
        boolean isSupport = false;
        if (!TextUtils.isEmpty(version) && !TextUtils.isEmpty(version2)) {
            String[] versionArray = version.split("_");
            String[] version2Array = version2.split("_");
            if (versionArray != null && versionArray.length > 1 && version2Array != null && version2Array.length > 1) {
                if (versionArray[1].compareTo(version2Array[1]) >= 0) {
                    isSupport = true;
                }
            }
        }
        return isSupport;
    }

    /**
     * The first character of supportVersion picks which AbilityInfo field to compare against: '6'
     * picks version, '9' versionQigan, '5' versionFuhan, and '8' versionSdk (only when the part
     * before the first dot has four characters). Any other prefix leaves versionOnline empty, so
     * its split has one element and the result is false. abilityInfo and the chosen field must be
     * non-null.
     */
    public static boolean isSupportVersion(String supportVersion, AbilityInfo abilityInfo) {
        boolean isSupport = false;
        if (!TextUtils.isEmpty(supportVersion)) {
            String versionOnline = "";
            if (supportVersion.startsWith("6")) {
                versionOnline = abilityInfo.version;
            } else if (supportVersion.startsWith("9")) {
                versionOnline = abilityInfo.versionQigan;
            } else if(supportVersion.startsWith("5")) {
                versionOnline = abilityInfo.versionFuhan;
            } else if(supportVersion.startsWith("8")) {
                String[] siriusVerion = supportVersion.split("\\.");
                if (siriusVerion != null && siriusVerion.length > 0 && siriusVerion[0].length() == 4) {
                    versionOnline = abilityInfo.versionSdk;
                }
            }
            String[] versionArray = supportVersion.split("_");
            String[] versionArrayOnline = versionOnline.split("_");
            if (versionArray != null && versionArray.length > 1 && versionArrayOnline != null && versionArrayOnline.length > 1) {
                // The result is true when the required version's suffix is greater than or equal
                // to the device's.
                if (versionArray[1].compareTo(versionArrayOnline[1]) >= 0) {
                    isSupport = true;
                }
            }
        }
        return isSupport;
    }

    /**
     * nextInt(1000) % 100 gives a draw from 0 to 99, so chance is a percentage. With chance 30,
     * draws 0 to 29 return true; chance 0 or below never shows, and 100 or above always does.
     */
    public static boolean isShow(int chance) {
        Random random = new Random(System.currentTimeMillis() % 1000);
        return chance > random.nextInt(1000) % 100;
    }

    public static String getSnameY32() {
        return SNAME_Y32_MANUAL;
    }

    /**
     * The checks run in a fixed order and the first match wins. A device that satisfies two
     * predicates gets the earlier name, so reordering the branches changes the results. A null
     * argument gives the plain "familymonitor" name.
     */
    public static String getSName(DeviceInfo deviceInfo, AVIOCTRLDEFs.SMsgAVIoctrlDeviceInfoResp avioctrlDeviceInfoResp) {
        String snameChina = SNAME_CHINA;
        if (deviceInfo != null && avioctrlDeviceInfoResp != null) {
            // Unrecognised devices fall back to their firmware branch
            String name = deviceInfo.firmwareBranch();
            if (deviceInfo.isDeviceY26GA()) {
                name = SNAME_Y26GA;
            } else if (deviceInfo.isDeviceH21()) {
                // Version types 100 and 103 select the dogfood variant; every other H21 gets the
                // regular one.
                if (avioctrlDeviceInfoResp.version_type == 100 || avioctrlDeviceInfoResp.version_type == 103) {
                    name = SNAME_CHINA_V2_DOGFOOD;
                } else {
                    name = SNAME_CHINA_V2;
                }
            } else if (deviceInfo.isDeviceH19()) {
                name = SNAME_H19;
            } else if (deviceInfo.isDeviceH20()) {
                if (avioctrlDeviceInfoResp.hardware_version == (byte)0x28) {
                    name = SNAME_H201C;
                } else {
                    name = SNAME_H20;
                }
            } else if (deviceInfo.isDeviceY20()) {
                // The hardware_version test comes first, so a device with this code gets
                // SNAME_Y203C even if it is special; other Y20 devices use their own sName() when
                // special.
                if (avioctrlDeviceInfoResp.hardware_version == (byte) 0x11) {
                    name = SNAME_Y203C;
                } else {
                    if (deviceInfo.isSpecialDevice()) {
                        name = deviceInfo.sName();
                    } else {
                        name = SNAME_Y20;
                    }
                }
            } else if (deviceInfo.isDeviceB621()) {
                name = SNAME_B621;
            } else if (deviceInfo.isDeviceH30()) {
                if (deviceInfo.isSpecialDevice()) {
                    name = deviceInfo.sName();
                } else {
                    name = SNAME_H30;
                }
            } else if (deviceInfo.isDeviceH32GA()) {
                name = SNAME_H32GA;
            } else if (deviceInfo.isDeviceY25()) {
                name = SNAME_Y25;
            } else if (deviceInfo.isDeviceY30()) {
                name = SNAME_Y30;
            } else if (deviceInfo.isDeviceY30GC()) {
                name = SNAME_Y30GC;
            } else if(deviceInfo.isDeviceY31()) {
                name = SNAME_Y31;
            } else if (deviceInfo.isDeviceH18() && avioctrlDeviceInfoResp.hardware_version == (byte) 0x0a) {
                name = SNAME_Y18;
            } else if (deviceInfo.isDeviceY10()) {
                name = SNAME_Y10;
            } else if(deviceInfo.isDeviceY19()) {
                name = SNAME_Y19;
            } else if (deviceInfo.isDeviceH18() && avioctrlDeviceInfoResp.hardware_version == (byte) 0x00) {
                // Returns directly and skips the final assignment. From interface version 7 the
                // name follows version_type 1 to 5; an unlisted type falls to the China name.
                // Older interfaces use only language, where 2 selects the Korean name.
                if (avioctrlDeviceInfoResp.interface_version >= 7) {
                    if (avioctrlDeviceInfoResp.version_type == 1) {
                        return "familymonitor";
                    } else if (avioctrlDeviceInfoResp.version_type == 2) {
                        return SNAME_INTERNATIONAL_KOR;
                    }else if (avioctrlDeviceInfoResp.version_type == 3) {
                        return "familymonitor";
                    } else if (avioctrlDeviceInfoResp.version_type == 4) {
                        return SNAME_INTERNATIONAL_ISR;
                    } else if (avioctrlDeviceInfoResp.version_type == 5) {
                        return SNAME_INTERNATIONAL_SEA;
                    }

                } else if (avioctrlDeviceInfoResp.language == 2) {
                    return SNAME_INTERNATIONAL_KOR;
                }
                name = snameChina;
            }
            return name;
        } else {
            return snameChina;
        }

    }

    /**
     * Returns the same protocol for every device and ignores the other protocol constants.
     */
    public static String getProtocol() {
        return PROTOCOL_US;
    }

    /**
     * Null or empty input gives null. Bytes that BitmapFactory cannot decode also give null,
     * because decodeByteArray returns null.
     */
    public static Drawable Bytes2Drawable(Resources res, byte[] bs) {
        if (bs == null || bs.length == 0) {
            return null;
        }
        Bitmap bitmap = BitmapFactory.decodeByteArray(bs, 0, bs.length);
        return (null != bitmap) ? new BitmapDrawable(res, bitmap) : null;
    }

    /**
     * The uid is not read, so every device gets the same value.
     */
    public static String caluDevicePassword(String uid) {
        return "888888";
    }

    /**
     * The secret's bytes in the platform default charset form the AESEnc key, and str must be hex.
     * Any exception along the way is printed, and the empty string is returned.
     */
    public static String AESDecrypt(String secret, String str) {
        String decryptedString = "";
        try {
            AESEnc encrypter = new AESEnc(secret.getBytes());
            decryptedString = new String(encrypter.decrypt(hex2byte(str)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return decryptedString;
    }

    /**
     * Null or odd-length input gives null. Each pair is parsed in base 16, so "0aFF" becomes {10,
     * -1}. A non-hex pair throws NumberFormatException to the caller.
     */
    public static byte[] hex2byte(String hex) {
        if (hex == null)
            return null;
        int length = hex.length();
        if (length % 2 == 1)
            return null;
        int bytelength = length / 2;
        byte[] bytes = new byte[bytelength];
        for (int i = 0; i != bytelength; ++i) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return bytes;
    }

    /**
     * Lowercase, two digits per byte, so {10, -1} gives "0aff"; null or empty input gives "".
     */
    public    static String bytesToHexString(byte[] src)
    {
        StringBuilder stringBuilder = new StringBuilder("");
        if (src == null || src.length <= 0)
        {
            return "";
        }
        for (int i = 0; i < src.length; i++)
        {
            int v = src[i] & 0xFF;
            String hv = Integer.toHexString(v);
            if (hv.length() < 2)
            {
                stringBuilder.append(0);
            }
            stringBuilder.append(hv);
        }
        return stringBuilder.toString();
    }

    /**
     * Shared by doXOR and xorMaskBase64; both sides must use the same string or the masked text no
     * longer decodes.
     */
    private static String key = "89JFSjo8HUbhou5776NJOMp9i90ghg7Y78G78t68899y79HY7g7y87y9ED45Ew30O0jkkl";

    /**
     * The inverse of xorMaskBase64. It Base64-decodes, reads the result as UTF-8, then XORs
     * character i with key character i % keyLen, so the key repeats after keyLen characters.
     */
    public static String doXOR(String encryptedContent) {
        String result = "";
        try {
            encryptedContent = new String(Base64.decode(encryptedContent), "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        int keyLen = key.length();
        int strLen = encryptedContent.length();
        char[] ptext = new char[strLen];
        for (int i = 0; i < strLen; i++) {
            ptext[i] = 0;
        }

        for (int i = 0; i < strLen; i++) {
            ptext[i] = (char) (encryptedContent.charAt(i) ^ key.charAt(i % keyLen));
            // Keep the original character where the XOR would yield a NUL
            if (ptext[i] == 0) {
                ptext[i] = encryptedContent.charAt(i);
            }
        }
        result = new String(ptext);
        return result;
    }

    /** The password as the camera's Wi-Fi QR carries it: each char XORed with the key (a zero keeps the char), Base64. */
    public static String xorMaskBase64(String text) {
        int keyLen = key.length();
        byte[] masked = new byte[text.length()];
        for (int i = 0; i < masked.length; i++) {
            // The XOR result is cut to its low byte. A character equal to its key character would
            // give 0, so it is stored unchanged, and doXOR restores it because XOR with the same
            // key character also gives 0 there.
            masked[i] = (byte) (text.charAt(i) ^ key.charAt(i % keyLen));
            if (masked[i] == 0) masked[i] = (byte) text.charAt(i);
        }
        return Base64.encode(masked);
    }

    /** What the kit reports to YiCameraSdk.mSettingsChangedListener when a camera setting changed. */
    public static JSONObject buildSettingsObject(String uid, String key, Object value) {
        JSONObject settings = new JSONObject();
        try {
            settings.put("uid", uid);
            settings.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return settings;
    }

    /** Planar YUV 4:2:0 (Y, U, V planes) to NV21 (Y plane, then V and U interleaved). */
    public static byte[] yuv420pToyuv420sp(byte[] yuv, int width, int height) {
        int ySize = width * height;
        int quarter = ySize / 4;
        byte[] nv21 = new byte[ySize + quarter * 2];
        System.arraycopy(yuv, 0, nv21, 0, ySize);
        for (int i = 0; i < quarter; i++) {
            nv21[ySize + 2 * i] = yuv[ySize + quarter + i];
            nv21[ySize + 2 * i + 1] = yuv[ySize + i];
        }
        return nv21;
    }

    /**
     * Upper and lower case are both accepted, and a trailing odd character is ignored because the
     * array holds length/2 bytes. "4a" gives 4*16+10 = 74. The bytes are read with the platform
     * default charset.
     */
    public static String hexStr2Str(String hexStr) {
        char[] chars = hexStr.toCharArray();
        byte[] bytes = new byte[hexStr.length() / 2];
        int tempInt = 0;
        for (int i = 0; i < bytes.length; i++) {
            tempInt = "0123456789ABCDEF".indexOf(Character.toUpperCase(chars[i * 2])) * 16
                    + "0123456789ABCDEF".indexOf(Character.toUpperCase(chars[i * 2 + 1]));
            bytes[i] = (byte) (tempInt & 0xFF);
        }
        return new String(bytes);
    }

    /**
     * Same lowercase, zero-padded output as bytesToHexString, but buffer must not be null.
     */
    public static String byte2hex(byte[] buffer) {
        String h = "";
        for (int i = 0; i < buffer.length; i++) {
            String temp = Integer.toHexString(buffer[i] & 0xFF);
            if (temp.length() == 1) {
                temp = "0" + temp;
            }
            h = h + temp;
        }
        return h;
    }


    /**
     * BigDecimal(double) keeps the exact binary value of each double, and the method returns -1, 0
     * or 1. NaN or infinity makes the BigDecimal constructor throw NumberFormatException.
     */
    public static int compare(double a, double b) {
        return new BigDecimal(a).compareTo(new BigDecimal(b));
    }
}

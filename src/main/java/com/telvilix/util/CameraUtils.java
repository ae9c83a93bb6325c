package com.telvilix.util;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.IntRange;
import androidx.annotation.Nullable;

import com.telvilix.App;
import com.telvilix.content.CamerasTable;
import com.telvilix.content.DevicesTable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CameraUtils {
    /**
     * Each value is width divided by height as named, e.g. ASPECT_9X16 = 0.5625.
     */
    public static final float ASPECT_1X1 = 1.0f / 1.0f;
    public static final float ASPECT_3X4 = 3.0f / 4.0f;
    public static final float ASPECT_4X3 = 4.0f / 3.0f;
    public static final float ASPECT_9X16 = 9.0f / 16.0f;


    // Pattern for Hikvision serial numbers
    private static final Pattern HIK_SERIAL = Pattern.compile("^[a-zA-Z0-9]{2}\\d{7}.*");

    // Pattern for JSW serial numbers
    private static final Pattern JSW_SERIAL = Pattern.compile("^[cdCD][grGR][axAX]{2}\\W*\\d{6}\\W*[a-zA-Z]{5}.*");
    private static final Pattern M2M_SERIAL = Pattern.compile("^\\d{15}_\\d?$");

    // KAMI camera IDs
    private static final Pattern KAMI_UID = Pattern.compile("^[a-zA-Z]{7}-?\\d{6}-?[a-zA-Z]{5}$");
    /**
     * Fourteen letters or digits followed by six digits, with nothing else.
     */
    private static final Pattern KAMI_DID = Pattern.compile("^[a-zA-Z0-9]{14}\\d{6}$");

    /**
     * Doorbell IDs are matched by case-sensitive prefix, so "CS-DB" also covers CS-DB1C and
     * CS-DB1- models.
     */
    private static final HashSet<String> sDbHardwareIds = new HashSet<>();
    private static final HashMap<String, String> sJSWHardwareIds = new HashMap<>();
    private static final HashSet<String> sMotionAreaNotSupportedIds = new HashSet<>();

    static {
        // The order of these entries does not matter, since membership alone decides the result.
        sDbHardwareIds.add("CS-CV330");
        sDbHardwareIds.add("CS-DB");
        sDbHardwareIds.add("CAM-DB");
        sDbHardwareIds.add("RE703");
        sDbHardwareIds.add("YDS");
        sDbHardwareIds.add("D201");
        sDbHardwareIds.add("T8210");

        // Keys are model names as reported by the camera; values are the hardware IDs the rest of
        // this class tests against.
        sJSWHardwareIds.put("DC-X2L", "CAM-360-JS1");
        sJSWHardwareIds.put("DP-D1L", "CAM-DB-JS1");
        sJSWHardwareIds.put("WAPP-RASXL", "CAM-OD-JS1-AI");

        // Matched by prefix, so longer IDs beginning with these are excluded too.
        sMotionAreaNotSupportedIds.add("CS-CV206-A");
        sMotionAreaNotSupportedIds.add("CS-CV206-B");
        sMotionAreaNotSupportedIds.add("CS-CV310-A");
    }

    /**
     * Creates the registration string when the user successfully scans the Hikvision QR.
     * @param qrString The string parsed from the QR code.
     * @return The registration string: Vendor, Camera ID, Camera Password and, if present, a fourth QR field.
     */
    public static String buildRegistrationStringFromHikQR(String qrString) {
        // Fields are joined with carriage returns. Null is returned when no camera ID or no
        // password run is found.
        String vendorStr;
        String camIDStr = null;
        String camPassStr = null;

        // Any run of five letters drawn from a, l, u in either case selects "alula", not only that
        // exact word.
        Pattern lcase = Pattern.compile("[aluALU]{5}");
        if (lcase.matcher(qrString).find()) {
            vendorStr = "alula";
        } else {
            if (!qrString.startsWith("??")) {
                vendorStr = "ezviz";
            } else {
                vendorStr = "??????";
            }
        }
        Pattern extractCamId = Pattern.compile("[a-zA-Z0-9]{2}\\d{7}");
        Matcher matcher = extractCamId.matcher(qrString);
        if (matcher.find()) {
            camIDStr = qrString.substring(matcher.start(), matcher.end());
        }
        if (TextUtils.isEmpty(camIDStr)) {
            return null;
        }

        // This takes the first run of six or more ASCII letters anywhere in the string. It need
        // not follow the camera ID, although isHikQRString requires one right after it.
        Pattern extractCamPass = Pattern.compile("[a-zA-Z]{6,}");
        matcher = extractCamPass.matcher(qrString);
        if (matcher.find()) {
            camPassStr = qrString.substring(matcher.start(), matcher.end());
        }
        if (TextUtils.isEmpty(camPassStr)) {
            return null;
        }
        String thirdPartyCloudStr = null;
        // A fourth field is added only when there are exactly four whitespace-separated tokens.
        // Leading whitespace yields an empty first token and shifts this count.
        String[] splitArr = qrString.split("\\s+");
        if (splitArr.length == 4) {
            thirdPartyCloudStr = splitArr[3];
        }
        return TextUtils.isEmpty(thirdPartyCloudStr)
                ? vendorStr + "\r" + camIDStr + "\r" + camPassStr
                : vendorStr + "\r" + camIDStr + "\r" + camPassStr + "\r" + thirdPartyCloudStr;
    }

    /**
     * Creates the registration string when the user successfully scans the JSW QR.
     * @param qrString The string parsed from the QR code.
     * @return The registration string: Vendor, Camera ID, Camera Password.
     */
    public static String buildRegistrationStringFromJswQR(String qrString) {
        String vendorStr;
        String camIDStr = null;
        String camPassStr;

        vendorStr = "alula";

        // Anchored by ^, so unlike the Hik parser the ID must open the string. The password is
        // random rather than read from the QR, so repeated calls give different strings.
        Pattern extractCamId = Pattern.compile("^[cdCD][grGR][axAX]{2}\\W*\\d{6}\\W*[a-zA-Z]{5}");
        Matcher matcher = extractCamId.matcher(qrString);
        if (matcher.find()) {
            camIDStr = qrString.substring(matcher.start(), matcher.end());
        }
        if (TextUtils.isEmpty(camIDStr)) {
            return null;
        }

        camPassStr = PasswordGenerator.generateRandomCameraPassword();

        return vendorStr + "\r" + camIDStr + "\r" + camPassStr;
    }

    /**
     * Creates the registration string when the user successfully scans the eufy QR.
     * @param qrString The string parsed from the QR code.
     * @return The registration string: Vendor, Camera ID, Camera Password, Model.
     */
    @Nullable
    public static String buildRegistrationStringFromEufyQR(String qrString) {
        if (TextUtils.isEmpty(qrString)) {
            return null;
        }

        // The whole QR string becomes the camera ID, and the model field comes from its first five
        // characters.
        return "eufy" + '\r'
                + qrString + '\r'
                + "DELETE_ME" + '\r'
                + getEufyModel(qrString);
    }

    /**
     * Creates the registration string when the user successfully scans the KAMI QR.
     * @param qrString The string parsed from the QR code.
     * @return The registration string: Vendor, Camera ID, Camera Password, Model.
     */
    @Nullable
    public static String buildRegistrationStringFromKamiQR(String qrString) {
        if (TextUtils.isEmpty(qrString)) {
            return null;
        }

        // The whole QR string becomes the camera ID, and getKamiModel needs it to have at least 7
        // characters.
        return "alder" + '\r'
                + qrString + '\r'
                + "DELETE_ME" + '\r'
                + getKamiModel(qrString);
    }

    /**
     * @return The number of AI areas that the camera allows.
     */
    @IntRange(from = 1)
    public static int getAiRegionsLimit(String hardwareId) {
        if (TextUtils.isEmpty(hardwareId)) {
            return 1;
        }
        // Suffixes are compared case-sensitively here, unlike getAreaRowsAI, which uppercases
        // first.
        if (hardwareId.endsWith("-JS1-AI")) {
            return 3;
        } else if (hardwareId.endsWith("-HS2-AI")) {
            return 4;
        }
        return 1;
    }

//Motion Region    START


    public static int getAreaRows(String hardwareId) {
        // Null or empty gives the default 18-row grid; the "-JS1" test here is case-sensitive.
        if(TextUtils.isEmpty(hardwareId))
            return 18;

        if(hardwareId.contains("-JS1"))
            return 5;

        if(isNewDoorbell(hardwareId))
            return 15;

        return 18;
    }

    /**
     * hardwareId must be non-null; there is no empty check before toUpperCase.
     */
    public static int getAreaColumns(String hardwareId) {
        if (hardwareId.toUpperCase().contains("-JS1")) {
            return 5;
        }

        return 22;
    }

    public static int getRowGrouping(String hardwareId) {
        if(TextUtils.isEmpty(hardwareId))
            return 2;

        String upperHardwareId = hardwareId.toUpperCase();

        if(upperHardwareId.contains("-JS1"))
            return 1;

        // Rows are paired only for an even row count on a non-doorbell. A new doorbell's 15 rows
        // are odd, so grouping is 1.
        boolean hasOddRows = getAreaRows(upperHardwareId) % 2 == 1;

        return (isDoorbell(upperHardwareId) || hasOddRows) ? 1 : 2;
    }

    public static int getColumnGrouping(String hardwareId) {

        // hardwareId must be non-null, and the match is case-sensitive.
        if (hardwareId.contains("-JS1")) {
            return 1;
        }

        return 2;
    }

    public static int getAreaInset(String hardwareId) {
        return hardwareId.toUpperCase().endsWith("-JS1-AI") ?
                100 : 0;
    }

    public static int getAreaRowsAI(String hardwareId) {
        // hardwareId must be non-null; matching is case-insensitive by suffix.
        String upperHardwareId  = hardwareId.toUpperCase();
        if    (upperHardwareId.endsWith("-JS1-AI"))    return 10000;
        else if (upperHardwareId.endsWith("-HS2-AI"))  return 1000;
        else                                            return 1;
    }


    public static int getAreaColumnsAI(String hardwareId) {
        String upperHardwareId  = hardwareId.toUpperCase();
        if    (upperHardwareId.endsWith("-JS1-AI"))    return 10000;
        else if (upperHardwareId.endsWith("-HS2-AI"))  return 1000;
        else                                            return 1;    }
    public static boolean supportsDetectionArea(String hardwareId) {
        if (TextUtils.isEmpty(hardwareId)) {
            return false;
        }

        // JS1 IDs report support without consulting the exclusion list.
        if (hardwareId.contains("-JS1")) {
            return true;
        } else {
            for (String id : sMotionAreaNotSupportedIds) {
                if (hardwareId.startsWith(id)) {
                    return false;
                }
            }
        }
        return true;
    }


//Motion Region END


    public static float getAspect(String hardwareId) {
        // The JS1 test here is case-sensitive and runs before the uppercase conversion.
        if (TextUtils.isEmpty(hardwareId) || hardwareId.contains("-JS1")) return ASPECT_9X16;

        String upperHardwareId = hardwareId.toUpperCase();
        // New doorbells are checked before T8210, and both before the 4:3 default for the other
        // doorbells.
        if (isDoorbell(upperHardwareId)) {
            if      (isNewDoorbell(upperHardwareId))    return ASPECT_1X1;
            else if (upperHardwareId.startsWith("T8210"))     return ASPECT_3X4;
            else                                              return ASPECT_4X3;
        }
        return ASPECT_9X16;
    }

    public static boolean hasCustomFirmware(String firmwareVersion) {
        if (TextUtils.isEmpty(firmwareVersion)) {
            return false;
        }
        String[] versionArr = firmwareVersion.split("\\s+");
        // The last whitespace-separated token must be a plain integer or parseInt throws; e.g. "V5
        // 201012" gives 201012 >= 200901, so true.
        int versionNumber = Integer.parseInt(versionArr[versionArr.length - 1]);

        return versionNumber >= 200901;
    }

    public static boolean isAlulaCam(String hardwareId) {
        if (TextUtils.isEmpty(hardwareId)) {
            return false;
        }

        hardwareId = hardwareId.toUpperCase();
        return hardwareId.startsWith("RE7")
                || hardwareId.startsWith("CAM-DB-HS2")
                || hardwareId.startsWith("CAM-OD-HS2");
    }

    /**
     * @param serial The HikVision serial.
     * @return True if format is a HikVision serial number.
     */
    public static boolean isHikCam(@Nullable String serial) {
        if (TextUtils.isEmpty(serial)) {
            return false;
        }
        return HIK_SERIAL.matcher(serial).matches();
    }

    /**
     * @param serial The JSW serial.
     * @return True if format is a JSW serial number.
     */
    public static boolean isJSWCam(@Nullable String serial) {
        if (TextUtils.isEmpty(serial)) {
            return false;
        }
        return JSW_SERIAL.matcher(serial).matches();
    }

    /**
     * @param serial The EUFY serial.
     * @return True if format is an EUFY serial number.
     */
    public static boolean isEufyCam(@Nullable String serial) {
        if (TextUtils.isEmpty(serial)) {
            return false;
        }
        return Pattern.matches("^T8\\d{3}.*", serial);
    }

    /**
     * @param serial The EUFY Hub serial.
     * @return True if format is an EUFY Hub serial number.
     */
    public static boolean isEufyHub(@Nullable String serial) {
        if (TextUtils.isEmpty(serial)) {
            return false;
        }
        // Exactly two comma-separated parts, as in "A,B", also count as a hub. "A," gives one part
        // because split drops trailing empty strings.
        return serial.startsWith("T8020") || serial.split(",").length == 2;
    }

    /**
     * @param qrString The string received after scanning a Eufy QR image.
     * @return True if the camera it names joins through a hub: a Eufy camera that is neither a hub
     * itself nor a doorbell, which joins the Wi-Fi on its own.
     */
    public static boolean requiresEufyHub(@Nullable String qrString) {
        if (TextUtils.isEmpty(qrString)) {
            return false;
        }
        String serial = qrString.split(",")[0].trim();
        if (!isEufyCam(serial) || isEufyHub(serial)) {
            return false;
        }
        return !isDoorbell(getEufyModel(serial));
    }

    /**
     * @param serial The Kami serial.
     * @return True if format is a Kami serial number.
     */
    public static boolean isKamiCam(@Nullable String serial) {
        if (TextUtils.isEmpty(serial)) {
            return false;
        }

        return KAMI_UID.matcher(serial).matches() || KAMI_DID.matcher(serial).matches();
    }

    /**
     * @param serialPlusIndex 15 digits + "_" + optional channel digit.
     * @return True if format is an M2M RTSP camera serial number.
     */
    public static boolean isM2mRtspCamera(@Nullable String serialPlusIndex) {
        if (TextUtils.isEmpty(serialPlusIndex)) {
            return false;
        }
        return M2M_SERIAL.matcher(serialPlusIndex).matches();
    }

    /**
     * @param qrString The string received after scanning the QR image.
     * @return True if the string is a valid HikVision string.
     */
    public static boolean isHikQRString(@Nullable String qrString) {
        if (TextUtils.isEmpty(qrString)) {
            return false;
        }
        // The leading .* lets the ID appear anywhere, but only whitespace may sit between the ID
        // and the 6+ letter password run.
        return Pattern.matches("^.*\\s*[a-zA-Z0-9]{2}\\d{7}\\s*[a-zA-Z]{6,}\\s*.*", qrString);
    }

    /**
     * @param qrString The string received after scanning the QR image.
     * @return True if the string is a valid JSW string.
     */
    public static boolean isJswQRString(@Nullable String qrString) {
        if (TextUtils.isEmpty(qrString)) {
            return false;
        }
        return Pattern.matches("^.*\\s*[cdCD][grGR][axAX]{2}\\W*\\d{6}\\W*[a-zA-Z]{5}\\s*.*", qrString);
    }

    /**
     * @param qrString The string received after scanning the QR image.
     * @return True if the string is a valid EUFY string.
     */
    public static boolean isEufyQRString(@Nullable String qrString) {
        if (TextUtils.isEmpty(qrString)) {
            return false;
        }
        return Pattern.matches("^.*\\s*[tT]8\\d{3}[a-zA-Z0-9]{11}.*\\s*.*\\s*.*", qrString);
    }

    /**
     * @param qrString The string received after scanning the QR image.
     * @return True if the string is a valid KAMI string.
     */
    public static boolean isKamiQRString(@Nullable String qrString) {
        if (TextUtils.isEmpty(qrString)) {
            return false;
        }
        return Pattern.matches("^.*\\s*[a-zA-Z0-9]{14}\\d{6}\\s*.*\\s*.*", qrString);
    }

    public static boolean isChimeDoorbellCombo(@Nullable String qrString) {
        if (TextUtils.isEmpty(qrString)) {
            return false;
        }
        return qrString.startsWith("T8212");
    }

    /**
     * Both prefixes also start with entries in sDbHardwareIds ("CAM-DB", "CS-DB"), so every new
     * doorbell is also a doorbell.
     */
    public static boolean isNewDoorbell(String hardwareId) {
        if (TextUtils.isEmpty(hardwareId)) {
            return false;
        }

        return hardwareId.startsWith("CAM-DB-HS2") || hardwareId.startsWith("CS-DB1C");
    }

    public static boolean isDoorbell(ContentResolver contentResolver, String camId) {
        if (TextUtils.isEmpty(camId)) {
            return false;
        }

        // Only the first row's hardware_id is used. A null cursor or no row leaves it null, which
        // classifies as not a doorbell.
        Uri uri = Uri.withAppendedPath(CamerasTable.CONTENT_URI, camId);
        Cursor c = contentResolver.query(uri, new String[]{ "hardware_id" }, null, null, null);

        String hardwareId = null;
        if (c != null) {
            if (c.moveToFirst()) {
                // Throws if the projection lacks hardware_id; the cursor is closed before
                // classifying.
                hardwareId = c.getString(c.getColumnIndexOrThrow("hardware_id"));
            }
            c.close();
        }

        return isDoorbell(hardwareId);
    }

    /**
     * @param hardwareId The camera's hardware ID.
     * @return True if the hardware ID starts with a known doorbell model prefix.
     */
    public static boolean isDoorbell(String hardwareId) {
        if (TextUtils.isEmpty(hardwareId)) {
            return false;
        }

        for (String id : sDbHardwareIds) {
            if (hardwareId.startsWith(id)) {
                return true;
            }
        }

        return false;
    }

    public static boolean supports5GHz(String hardwareId) {
        if (TextUtils.isEmpty(hardwareId)) {
            return false;
        }

        hardwareId = hardwareId.toUpperCase();

        // Any "JS1" anywhere in the ID rules out 5 GHz, even if a listed prefix would match.
        if (hardwareId.contains("JS1")) {
            return false;
        }

        // "CS-DB1-" keeps its trailing hyphen, so CS-DB1C IDs do not match.
        return hardwareId.startsWith("RE703") || hardwareId.startsWith("CS-DB1-")
                || hardwareId.startsWith("CAM-DB-HS2");
    }

    public static boolean supportsAiDetection(String hardwareId) {
        if (TextUtils.isEmpty(hardwareId)) {
            return false;
        }
        // New doorbells are excluded even when the ID ends in "-AI".
        return hardwareId.endsWith("-AI") && !isNewDoorbell(hardwareId);
    }

    public static boolean supportsPersonDetection(String hardwareId) {
        if (TextUtils.isEmpty(hardwareId)) {
            return false;
        }

        return hardwareId.startsWith("CAM-OD-HS2-AI");
    }

    public static boolean supportsVehicleDetection(String hardwareId) {
        if (TextUtils.isEmpty(hardwareId)) {
            return false;
        }

        return hardwareId.startsWith("CAM-OD-HS2-AI");
    }

    public static boolean supportsWiredSetup(String hardwareId) {
        return false;
    }

    public static boolean supportsPrivacyMode(String hardwareId) {
        if (TextUtils.isEmpty(hardwareId)) {
            return false;
        }

        // Doorbells, CS-LC1 and CAM-OD-HS2-AI IDs all report no privacy mode.
        return !isDoorbell(hardwareId) && !hardwareId.startsWith("CS-LC1") && !hardwareId.startsWith("CAM-OD-HS2-AI");
    }

    // CAM-OD-HS2-AI have no night vision.
    public static boolean supportsNightVision(String hardwareId) {
        if (TextUtils.isEmpty(hardwareId)) {
            return false;
        }

        return !hardwareId.startsWith("CAM-OD-HS2-AI");
    }

    /** Maps a JSW model name to its hardware ID, or returns the model name if it is not known. */
    public static String getJSWHardwareId(String hwIdFromDataChannel) {
        String hardwareId = sJSWHardwareIds.get(hwIdFromDataChannel);
        // A missing mapping, including a null key, returns the input unchanged.
        return TextUtils.isEmpty(hardwareId) ? hwIdFromDataChannel : hardwareId;
    }

    @Nullable
    public static String getDeviceId(String camId) {
        String deviceId = null;

        ContentResolver cr = App.getInstance().getContentResolver();

        Uri uri = Uri.withAppendedPath(CamerasTable.CONTENT_URI, camId);
        // Returns null when the cursor is null or the camera has no row.
        Cursor cursor = cr.query(uri, new String[] { "device_id_fkey" }, null, null, null);

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                deviceId = cursor.getString(cursor.getColumnIndexOrThrow("device_id_fkey"));
            }
            cursor.close();
        }

        return deviceId;
    }

    public static boolean isOnline(String camId) {
        if (TextUtils.isEmpty(camId)) {
            return false;
        }

        boolean isOnline = false;

        ContentResolver cr = App.getInstance().getContentResolver();
        // All four conditions must hold; camId is matched against the devices table's device_id,
        // and only the row count is used.
        String sel = "device_id = ? AND online = 1 AND is_camera = 1 AND suspended = 0";
        Cursor cursor = cr.query(DevicesTable.CONTENT_URI, new String[] { "online" },
                sel, new String[] { camId }, null);
        if (cursor != null) {
            int count = cursor.getCount();
            isOnline = count > 0;
            cursor.close();
        }

        return isOnline;
    }

    /** Map the KAMI dID segment to Alder's products */
    public static String getKamiModel(String did) {
        // The DID must have at least 7 characters; the code is the characters at indexes 5 and 6.
        // Unmapped codes are returned as they are.
        String modelCode = did.substring(5, 7);

        switch (modelCode) {
            case "86":
                return "YYS.2021";
            case "33":
                return "YDS.20120";
            case "47":
                return "YWS.1220";
            case "75":
                return "YWS.12020";
            case "46":
                return "YYS.2020";
            default:
                return modelCode;
        }
    }

    public static String getEufyModel(String serialNumber) {
        // The serial must have at least 5 characters; the model is its first five, e.g.
        // "T8210...".
        return serialNumber.substring(0, 5);
    }

    /**
     * Only digit runs are compared, as integers, left to right, so "v1.10" is newer than "v1.9". A
     * missing part counts as 0, so "1.2" against "1.2.1" gives [1,2,0] < [1,2,1] and returns true.
     * Equal versions return false, and a digit run beyond int range throws.
     */
    public static boolean isFwUpdateAvailable(@Nullable String currentFw, @Nullable String availableFw) {
        if (TextUtils.isEmpty(currentFw) || TextUtils.isEmpty(availableFw)) {
            return false;
        }

        // Compare only the numeric parts of each version.

        Pattern pattern = Pattern.compile("\\d+");
        Matcher matcher = pattern.matcher(currentFw);

        List<Integer> currentFwNums = new ArrayList<>();
        while (matcher.find()) {
            currentFwNums.add(Integer.parseInt(matcher.group()));
        }

        matcher = pattern.matcher(availableFw);
        List<Integer> availableFwNums = new ArrayList<>();
        while (matcher.find()) {
            availableFwNums.add(Integer.parseInt(matcher.group()));
        }

        int maxVersions = Math.max(currentFwNums.size(), availableFwNums.size());
        for (int i = 0; i < maxVersions; i++) {
            int currentNum = 0;
            if (i < currentFwNums.size()) {
                currentNum = currentFwNums.get(i);
            }

            int availableNum = 0;
            if (i < availableFwNums.size()) {
                availableNum = availableFwNums.get(i);
            }

            if (availableNum > currentNum) {
                return true;
            }
            if (availableNum < currentNum) {
                return false;
            }
        }

        return false;
    }
}

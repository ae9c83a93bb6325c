/*
 * Defines the column names, content URI and SQLite table definition for locally stored camera
 * records, one row per serial number, each tied to a parent row in the devices table. Column
 * positions follow CREATE_TABLE rather than the order of these constants (SERVER_CREDS and
 * TALK_CAPABILITY sit elsewhere), so cursor columns should be looked up by name.
 */
package com.telvilix.content;

import android.net.Uri;

/**
 * Data definition interface for content provider to store security camera data.
 */

public interface CamerasTable {
    /**
     * CONTENT_URI's path and CREATE_TABLE both use this name.
     */
    String TABLE_NAME = "cameras";

    // database fields for local storage of security camera data object
    String ROW_ID = "_id"; // primary key
    /**
     * Holds a devices.device_id value and is NOT NULL ON CONFLICT IGNORE, so an insert without it
     * is skipped; the foreign key has ON DELETE CASCADE, so deleting the parent device also
     * deletes its cameras, but SQLite runs foreign key actions only when enforcement is turned on
     * for the connection.
     */
    String DEVICE_ID_FKEY = "device_id_fkey"; // foreign key -> device_id of parent device table device
    String ACCOUNT_ID = "accountId";
    String BRAND = "brand";
    String CHANNEL_NUMBER = "channel_number";
    /**
     * Defaults to 1; the other integer columns with a nonzero default are AUTO_UPDATE (1),
     * CHIME_DURATION (5), PIR_RANGE (3), VIDEO_LEVEL (1) and TALK_CAPABILITY (-1), and every other
     * one defaults to 0.
     */
    String ENCRYPTED = "encrypted";
    String FIRMWARE_VERSION = "firmware_version";
    String SERVER_FW_VERSION = "server_fw_version";
    String HARDWARE_ID = "hardware_id";
    String KEY_CODE = "key_code";
    String MANUF = "manuf";
    String MICROPHONE = "microphone";
    String MODEL = "model";
    String NAME = "name";
    String ONLINE = "online";
    String AUTO_UPDATE = "auto_update";
    String ALARM_SOUND_MODE = "alarm_sound_mode";
    String CHIME_DURATION = "chime_duration";
    String CHIME_MODE = "chime_mode";
    String DETECT_ENABLED = "detect_enabled";
    String DETECT_SENSITIVITY = "detect_sensitivity";
    String DETECT_SENSITIVITY_NIGHT = "detect_sensitivity_night";
    /**
     * JSON array text defaulting to '[]', as DETECT_AREA_NIGHT and VIDEO_CAPABILITY do, so a row
     * that omitted it yields an empty array to a parser rather than NULL.
     */
    String DETECT_AREA = "detect_area";
    String DETECT_AREA_NIGHT = "detect_area_night";
    String PARENT_SERIAL_NUMBER = "parent_serial_number";
    /**
     * NOT NULL and UNIQUE, each ON CONFLICT IGNORE, with COLLATE NOCASE, so uniqueness is checked
     * without case: once "AB12" is stored, an insert of "ab12" is skipped and the first row kept.
     */
    String SERIAL_NUMBER = "serial_number";
    String IMEI = "imei";
    String IP_ADDRESS = "ip_address";
    String IR_LIGHT = "ir_light";
    String MAC_ADDRESS = "mac_address";
    String PERSON_DETECT = "person_detect";
    String PERSON_FRAME = "person_frame";
    String PERSON_SENSITIVITY = "person_sensitivity";
    String PET_DETECT = "pet_detect";
    String PET_FRAME = "pet_frame";
    String PET_SENSITIVITY = "pet_sensitivity";
    String VEHICLE_DETECT = "vehicle_detect";
    String VEHICLE_FRAME = "vehicle_frame";
    String VEHICLE_SENSITIVITY = "vehicle_sensitivity";
    String PIR_RANGE = "pir_range";
    String RECORD_MODE = "record_mode";
    String SLEEP_MODE = "sleep_mode";
    String SDCARD_STATUS = "sdcard_status";
    String SERVER_CREDS = "server_creds";
    String STATUS_LIGHT = "status_light";
    String SUPPORTS_LISTEN = "supports_listen";
    String SUPPORTS_MIRROR = "supports_mirror";
    String SUPPORTS_PTZ = "supports_ptz";
    /**
     * Defaults to -1, unlike the 0 defaults near it, so a value never set can be told apart from a
     * stored 0.
     */
    String TALK_CAPABILITY = "talk_capability";
    String SUPPORTS_UPGRADE = "supports_upgrade";
    String SUPPORTS_ZOOM = "supports_zoom";
    String TIMEZONE_ID = "timezone_id";
    String TIME_FORMAT = "time_format";
    String UPDATE_AVAILABLE = "update_available";
    String UPDATE_DONE_TIME = "update_done_time";
    String VIDEO_CAPABILITY = "video_capability";
    String VIDEO_LEVEL = "video_level";
    String SORT_ORDER = "sort_order";

    // Content provider definitions
    Uri CONTENT_URI = Uri.parse("content://com.titaniumllc.android.SYSTEM_CONTENT/" + TABLE_NAME);

    // Create table statement
    String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
            + ROW_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + DEVICE_ID_FKEY + " TEXT NOT NULL ON CONFLICT IGNORE, "
            + ACCOUNT_ID + " TEXT COLLATE NOCASE, "
            + BRAND + " TEXT COLLATE NOCASE, "
            + CHANNEL_NUMBER + " INTEGER DEFAULT 0, "
            + ENCRYPTED + " INTEGER DEFAULT 1, "
            + FIRMWARE_VERSION + " TEXT, "
            + SERVER_FW_VERSION + " TEXT DEFAULT '0.0.0.0', "
            + HARDWARE_ID + " TEXT, "
            + KEY_CODE + " TEXT, "
            + MANUF + " TEXT COLLATE NOCASE, "
            + MICROPHONE + " INTEGER DEFAULT 0, "
            + MODEL + " TEXT COLLATE NOCASE, "
            + NAME + " TEXT COLLATE NOCASE, "
            + ONLINE + " INTEGER DEFAULT 0, "
            + AUTO_UPDATE + " INTEGER DEFAULT 1, "
            + ALARM_SOUND_MODE + " INTEGER DEFAULT 0, "
            + CHIME_DURATION + " INTEGER DEFAULT 5, "
            + CHIME_MODE + " INTEGER DEFAULT 0, "
            + DETECT_ENABLED + " INTEGER DEFAULT 0, "
            + DETECT_SENSITIVITY + " INTEGER DEFAULT 0, "
            + DETECT_SENSITIVITY_NIGHT + " INTEGER DEFAULT 0, "
            + DETECT_AREA + " TEXT DEFAULT '[]', " // JsonArray
            + DETECT_AREA_NIGHT + " TEXT DEFAULT '[]', " // JsonArray
            + PARENT_SERIAL_NUMBER + " TEXT COLLATE NOCASE, "
            + SERIAL_NUMBER + " TEXT NOT NULL ON CONFLICT IGNORE UNIQUE ON CONFLICT IGNORE COLLATE NOCASE, "
            + IMEI + " TEXT, "
            + IP_ADDRESS + " TEXT, "
            + IR_LIGHT + " INTEGER DEFAULT 0, "
            + MAC_ADDRESS + " TEXT, "
            + PERSON_DETECT + " INTEGER DEFAULT 0, "
            + PERSON_FRAME + " INTEGER DEFAULT 0, "
            + PERSON_SENSITIVITY + " INTEGER DEFAULT 0, "
            + PET_DETECT + " INTEGER DEFAULT 0, "
            + PET_FRAME + " INTEGER DEFAULT 0, "
            + PET_SENSITIVITY + " INTEGER DEFAULT 0, "
            + VEHICLE_DETECT + " INTEGER DEFAULT 0, "
            + VEHICLE_FRAME + " INTEGER DEFAULT 0, "
            + VEHICLE_SENSITIVITY + " INTEGER DEFAULT 0, "
            + PIR_RANGE + " INTEGER DEFAULT 3, "
            + RECORD_MODE + " TEXT, "
            + SERVER_CREDS + " TEXT, "
            + SLEEP_MODE + " INTEGER DEFAULT 0, "
            + SDCARD_STATUS + " INTEGER DEFAULT 0, "
            + STATUS_LIGHT + " INTEGER DEFAULT 0, "
            + SUPPORTS_LISTEN + " INTEGER DEFAULT 0, "
            + SUPPORTS_MIRROR + " INTEGER DEFAULT 0, "
            + SUPPORTS_PTZ + " INTEGER DEFAULT 0, "
            + SUPPORTS_UPGRADE + " INTEGER DEFAULT 0, "
            + SUPPORTS_ZOOM + " INTEGER DEFAULT 0, "
            + TALK_CAPABILITY + " INTEGER DEFAULT -1, "
            + TIMEZONE_ID + " TEXT, "
            + TIME_FORMAT + " INTEGER DEFAULT 0, "
            + UPDATE_AVAILABLE + " INTEGER DEFAULT 0, "
            + UPDATE_DONE_TIME + " INTEGER DEFAULT 0, "
            + VIDEO_CAPABILITY + " TEXT DEFAULT '[]', " // JsonArray
            + VIDEO_LEVEL + " INTEGER DEFAULT 1, "
            + SORT_ORDER + " INTEGER DEFAULT 0, "
            + "FOREIGN KEY (" + DEVICE_ID_FKEY + ") REFERENCES "
            + DevicesTable.TABLE_NAME + " (" + DevicesTable.DEVICE_ID + ") ON DELETE CASCADE"
            + ")";
}

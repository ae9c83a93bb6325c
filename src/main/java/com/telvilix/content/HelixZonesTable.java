/*
 * Defines the SQLite schema and content URIs for a per-zone state table, with one row per zone
 * keyed by device id, partition index and zone index. The string constants are the stored column
 * names, and CREATE_TABLE, the trigger SQL and any code that builds queries or ContentValues all
 * share them, so changing a string here changes the column the database sees. CREATE_TABLE must
 * run before CREATE_TRIGGER because the trigger is attached to this table. Both use IF NOT EXISTS,
 * so running them again on an existing database leaves it unchanged.
 */
package com.telvilix.content;

import android.net.Uri;

/**
 * Interface fields are implicitly public static final, so every member here is a constant, reached
 * as HelixZonesTable.X or unqualified from an implementing class.
 */
public interface HelixZonesTable {
    String ROW_ID = "_id";
    String ROW_ID_HEX = "_id_hex";
    String DEVICE_ID_FKEY = "device_id_fkey";
    /**
     * Together with the device id it must match a (device_id_fkey, partition_index) row in
     * helix_partitions. When SQLite foreign-key enforcement is on, deleting that partition row
     * deletes its zones.
     */
    String PARTITION_INDEX_FKEY = "partition_index_fkey";
    /**
     * The eight active-level columns run from 0 to 7 and each defaults to 0 in CREATE_TABLE.
     */
    String ACTIVE_LEVEL_0 = "active_level_0";
    String ACTIVE_LEVEL_1 = "active_level_1";
    String ACTIVE_LEVEL_2 = "active_level_2";
    String ACTIVE_LEVEL_3 = "active_level_3";
    String ACTIVE_LEVEL_4 = "active_level_4";
    String ACTIVE_LEVEL_5 = "active_level_5";
    String ACTIVE_LEVEL_6 = "active_level_6";
    String ACTIVE_LEVEL_7 = "active_level_7";
    String AC_FAIL = "ac_fail";
    String ALARM = "alarm";
    String ALARM_MEMORY = "alarm_memory";
    String ALARM_REPORT_DELAY_ENABLED = "alarm_report_delay_enabled";
    String ALARM_TYPE = "alarm_type";
    String ANNOUNCEMENT = "announcement";
    String AUTO_BYPASS_ENABLED = "auto_bypass_enabled";
    String BYPASSED = "bypassed";
    /**
     * Defaults to 1 in CREATE_TABLE, as do the low-battery-detect and tamper-detection columns;
     * most other INTEGER columns default to 0.
     */
    String BYPASS_ALLOWED = "bypass_allowed";
    String CHATTY = "chatty";
    String CHIME_CLOSE = "chime_close";
    String CHIME_OPEN = "chime_open";
    String CROSS_ZONING_ENABLED = "cross_zoning_enabled";
    /**
     * Unlike the other flag columns this one defaults to -1, so a row inserted without it reads as
     * neither 0 nor 1.
     */
    String DESIRED_BYPASSED = "desired_bypassed";
    String DEVICE_TYPE = "device_type";
    String DEVICE_TYPE_DATA = "device_type_data";
    /**
     * Created as TEXT defaulting to '{}', an empty JSON object, so a row inserted without it still
     * holds parseable text.
     */
    String DEVICE_DATA = "device_data";
    String ENTRY_DELAY = "entry_delay";
    String ENTRY_DELAY_TYPE = "entry_delay_type";
    String EOL_RESISTOR_SIZE = "eol_resistor_size";
    String FIRE_ALARM_VERIFY = "fire_alarm_verify";
    String FOLLOWER_ZONE = "follower_zone";
    String GENERAL_TROUBLE = "general_trouble";
    String HIGH_TEMP = "high_temp";
    String INPUT_INDEX = "input_index";
    String INSTALLED = "installed";
    String LOW_BATTERY_DETECT_ENABLED = "low_battery_detect_enabled";
    String LOW_BATTERY_TROUBLE = "low_battery_trouble";
    String LOW_TEMP = "low_temp";
    String MOMENTARY_OPEN = "momentary_open";
    /**
     * The stored column is called name. It and the sort column use COLLATE NOCASE, so 'Door' and
     * 'door' compare equal.
     */
    String ZONE_NAME = "name";
    String ZONE_NAME_SORT = "name_sort";
    String NANO_LOW_TEMP = "nano_low_temp";
    String NO_RESISTOR = "no_resistor";
    String NORMALLY_OPEN = "normally_open";
    String OPEN = "open";
    String PROTESTING = "protesting";
    String REPORT_CODE = "report_code";
    String REQUIRES_RESET_IN_ALARM = "requires_reset_in_alarm";
    String RESTORAL_REPORT_NEEDED = "restoral_report_needed";
    String SENSOR_EOL_TROUBLE = "sensor_eol_trouble";
    String SENSOR_MALFUNCTION_TROUBLE = "sensor_malfunction_trouble";
    String SEQ_NUM_OUT_OF_SYNC = "seq_num_out_of_sync";
    String SIREN_TYPE = "siren_type";
    String SUPERVISION_TYPE = "supervision_type";
    String SUPERVISORY_TROUBLE = "supervisory_trouble";
    String SIGNAL_LEVEL = "signal_level";
    String SUPERVISORY_RECEIVED = "supervisory_received";
    String SWINGER_BYPASS_THRESHOLD = "swinger_bypass_threshold";
    String TAMPER = "tamper";
    String TAMPER_ALARM = "tamper_alarm";
    String TAMPER_DETECTION_ENABLED = "tamper_detection_enabled";
    String TEST_BUTTON = "test_button";
    String TWO_WIRE_SMOKE_LOOP = "two_wire_smoke_loop";
    String ZONE_INACTIVE = "zone_inactive";
    String ZONE_SOURCE = "zone_source";
    String UI_TYPE = "ui_type";
    String UI_TYPE_USER = "ui_type_user";
    String ZONE_INDEX = "zone_index";
    String ZONE_PROFILE = "zone_profile";
    String SORT_ORDER = "sort_order";

    /**
     * ROW_ID is a plain INTEGER, not a primary key, so SQLite's implicit rowid stays separate from
     * it. An insert with a null device id is skipped silently instead of failing. The UNIQUE
     * clause on device, partition and zone index also ignores conflicts: inserting device A,
     * partition 0, zone 5 a second time keeps the first row and drops the new one, so changes must
     * use UPDATE. Rows with a null zone index never collide, because SQLite treats NULLs as
     * distinct. TABLE_NAME is written qualified because it is declared further down.
     */
    String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + HelixZonesTable.TABLE_NAME + " ("
            + ROW_ID + " INTEGER, "
            + ROW_ID_HEX + " TEXT, "
            + DEVICE_ID_FKEY + " TEXT NOT NULL ON CONFLICT IGNORE, "
            + ACTIVE_LEVEL_0 + " INTEGER DEFAULT 0, "
            + ACTIVE_LEVEL_1 + " INTEGER DEFAULT 0, "
            + ACTIVE_LEVEL_2 + " INTEGER DEFAULT 0, "
            + ACTIVE_LEVEL_3 + " INTEGER DEFAULT 0, "
            + ACTIVE_LEVEL_4 + " INTEGER DEFAULT 0, "
            + ACTIVE_LEVEL_5 + " INTEGER DEFAULT 0, "
            + ACTIVE_LEVEL_6 + " INTEGER DEFAULT 0, "
            + ACTIVE_LEVEL_7 + " INTEGER DEFAULT 0, "
            + AC_FAIL + " INTEGER DEFAULT 0, "
            + ALARM + " INTEGER DEFAULT 0, "
            + ALARM_MEMORY + " INTEGER DEFAULT 0, "
            + ALARM_REPORT_DELAY_ENABLED + " INTEGER DEFAULT 0, "
            + ALARM_TYPE + " TEXT, "
            + ANNOUNCEMENT + " INTEGER DEFAULT 0, "
            + AUTO_BYPASS_ENABLED + " INTEGER DEFAULT 0, "
            + BYPASS_ALLOWED + " INTEGER DEFAULT 1, "
            + BYPASSED + " INTEGER DEFAULT 0, "
            + CHATTY + " INTEGER DEFAULT 0, "
            + CHIME_CLOSE + " INTEGER DEFAULT 0, "
            + CHIME_OPEN + " INTEGER DEFAULT 0, "
            + CROSS_ZONING_ENABLED + " INTEGER DEFAULT 0, "
            + DESIRED_BYPASSED + " INTEGER DEFAULT -1, "
            + DEVICE_TYPE + " TEXT, "
            + DEVICE_TYPE_DATA + " INTEGER DEFAULT 0, "
            + DEVICE_DATA + " TEXT DEFAULT '{}', "
            + ENTRY_DELAY + " INTEGER DEFAULT 0, "
            + ENTRY_DELAY_TYPE + " TEXT, "
            + EOL_RESISTOR_SIZE + " TEXT, "
            + FIRE_ALARM_VERIFY + " INTEGER DEFAULT 0, "
            + FOLLOWER_ZONE + " INTEGER DEFAULT 0, "
            + GENERAL_TROUBLE + " INTEGER DEFAULT 0, "
            + HIGH_TEMP + " INTEGER DEFAULT 0, "
            + INPUT_INDEX + " INTEGER DEFAULT 0, "
            + INSTALLED + " INTEGER DEFAULT 0, "
            + LOW_BATTERY_DETECT_ENABLED + " INTEGER DEFAULT 1, "
            + LOW_BATTERY_TROUBLE + " INTEGER DEFAULT 0, "
            + LOW_TEMP + " INTEGER DEFAULT 0, "
            + MOMENTARY_OPEN + " INTEGER DEFAULT 0, "
            + ZONE_NAME + " TEXT COLLATE NOCASE, "
            + ZONE_NAME_SORT + " TEXT COLLATE NOCASE, "
            + NANO_LOW_TEMP + " INTEGER DEFAULT 0, "
            + NORMALLY_OPEN + " INTEGER DEFAULT 0, "
            + NO_RESISTOR + " INTEGER DEFAULT 0, "
            + OPEN + " INTEGER DEFAULT 0, "
            + PARTITION_INDEX_FKEY + " INTEGER DEFAULT 0, "
            + PROTESTING + " INTEGER DEFAULT 0, "
            + REPORT_CODE + " INTEGER, "
            + REQUIRES_RESET_IN_ALARM + " INTEGER DEFAULT 0, "
            + RESTORAL_REPORT_NEEDED + " INTEGER DEFAULT 0, "
            + SENSOR_EOL_TROUBLE + " INTEGER DEFAULT 0, "
            + SENSOR_MALFUNCTION_TROUBLE + " INTEGER DEFAULT 0, "
            + SEQ_NUM_OUT_OF_SYNC + " INTEGER DEFAULT 0, "
            + SIREN_TYPE + " TEXT, "
            + SUPERVISION_TYPE + " TEXT, "
            + SUPERVISORY_TROUBLE + " INTEGER DEFAULT 0, "
            + SIGNAL_LEVEL + " INTEGER DEFAULT 0, "
            + SUPERVISORY_RECEIVED + " INTEGER DEFAULT 0, "
            + SWINGER_BYPASS_THRESHOLD + " INTEGER DEFAULT 0, "
            + TAMPER + " INTEGER DEFAULT 0, "
            + TAMPER_ALARM + " INTEGER DEFAULT 0, "
            + TAMPER_DETECTION_ENABLED + " INTEGER DEFAULT 1, "
            + TEST_BUTTON + " INTEGER DEFAULT 0, "
            + TWO_WIRE_SMOKE_LOOP + " INTEGER DEFAULT 0, "
            + ZONE_INACTIVE + " INTEGER DEFAULT 0, "
            + ZONE_SOURCE + " INTEGER DEFAULT 0, "
            + UI_TYPE + " TEXT, "
            + UI_TYPE_USER + " TEXT, "
            + ZONE_INDEX + " INTEGER, "
            + ZONE_PROFILE + " TEXT, "
            + SORT_ORDER + " INTEGER DEFAULT 0, "
            + "FOREIGN KEY (" + DEVICE_ID_FKEY + ") REFERENCES devices (device_id) ON DELETE CASCADE"
            + ", FOREIGN KEY (" + DEVICE_ID_FKEY + ", " + PARTITION_INDEX_FKEY + ") REFERENCES helix_partitions (device_id_fkey, partition_index) ON DELETE CASCADE"
            + ", UNIQUE (" + DEVICE_ID_FKEY + ", " + PARTITION_INDEX_FKEY + ", " + ZONE_INDEX + ") ON CONFLICT IGNORE"
            + ")";

    /**
     * Runs once for each deleted zone row and removes the tagged_items rows of type 'ZONE' that
     * have the same device id and an item_id equal to the old zone index. The partition is not
     * part of the match, so deleting zone 5 in any partition clears every 'ZONE' tag with item_id
     * 5 for that device.
     */
    String CREATE_TRIGGER = "CREATE TRIGGER IF NOT EXISTS delete_from_groups"
            + " AFTER DELETE ON " + HelixZonesTable.TABLE_NAME
            + " FOR EACH ROW"
            + " BEGIN"
            + " DELETE FROM tagged_items"
            + " WHERE device_id_fkey = OLD." + DEVICE_ID_FKEY
            + " AND + item_type = 'ZONE'"
            + " AND item_id = OLD." + ZONE_INDEX + ";"
            + " END";

    /**
     * CONTENT_URI repeats this name as a literal in its path, so renaming the table means changing
     * both.
     */
    String TABLE_NAME = "helix_zones";
    /**
     * Parsed once when the interface is initialized. The two URIs below each append one path
     * segment to it, and they rely on textual order to see it already set.
     */
    Uri CONTENT_URI = Uri.parse("content://com.titaniumllc.android.SYSTEM_CONTENT/helix_zones");
    Uri CONTENT_URI_DEVICE_ZONES = Uri.withAppendedPath(CONTENT_URI, "deviceId");
    Uri CONTENT_URI_NO_NOTICE = Uri.withAppendedPath(CONTENT_URI, "no_notice");

}

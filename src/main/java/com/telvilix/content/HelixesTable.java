/*
 * Defines the SQLite schema and content URIs for a table that holds one row per device, made up of
 * status flags, counters, settings and JSON text fields. The constants are the stored column
 * names, shared by CREATE_TABLE and by any code that reads or writes rows, so the string, not the
 * constant's name, is what reaches the database. CREATE_TABLE uses IF NOT EXISTS, so running it on
 * an existing database leaves the table and its data as they are. Adding a constant and a column
 * clause here therefore does not add the column to a table that already exists.
 */
package com.telvilix.content;

import android.net.Uri;

/**
 * Only constants are declared, and like every interface field each one is implicitly public static
 * final.
 */
public interface HelixesTable {
    /**
     * Declared INTEGER PRIMARY KEY AUTOINCREMENT, so it aliases SQLite's rowid, and ids from
     * deleted rows are never handed out again.
     */
    String ROW_ID = "_id";
    /**
     * Both NOT NULL and UNIQUE use ON CONFLICT IGNORE, so each device has at most one row. A
     * second insert for the same id, or one with a null id, is dropped without error and the first
     * row stays, so later changes must go through UPDATE.
     */
    String DEVICE_ID_FKEY = "device_id_fkey";
    String AC_FAILURE = "ac_failure";
    String ALARM = "alarm";
    String ALARM_REPORT_ABORTED = "alarm_report_aborted";
    String ALARM_REPORT_CANCELED = "alarm_report_canceled";
    String ALARM_PANEL_COVER_TAMPER = "alarm_panel_cover_tamper";
    String ALARM_PANEL_WALL_TAMPER = "alarm_panel_wall_tamper";
    String ALARM_TYPE = "alarm_type";
    String ALARM_TYPE_MEMORY = "alarm_type_memory";
    String ALARM_ZONES = "alarm_zones";
    String ARMING_LEVEL = "arming_level";
    /**
     * Stored as TEXT defaulting to '[]', an empty JSON array; the arming-level options column and
     * the S2 DSK column use the same default.
     */
    String ARMING_LEVEL_NAMES = "arming_level_names";
    String ARMING_LEVEL_OPTIONS_BY_LEVEL = "arming_level_options";
    String ARMING_NO_DELAY = "arming_no_delay";
    String ARMING_PROTEST = "arming_protest";
    String ARMING_PROTEST_GENERIC = "arming_protest_generic";
    String ARMING_SILENT = "arming_silent";
    String ARM_FAIL_REASON = "arm_fail_reason";
    /**
     * The default is a JSON object with three volume keys, two set to 0 and the alarm volume set
     * to 1, so a new row already has a complete object to parse. The value is a single text cell,
     * so changing one volume means writing the whole object back.
     */
    String AUDIO_VOLUMES = "audio_volumes";
    String BLE_ENROLL_MODE = "ble_enroll_mode";
    String BUS_TYPE = "bus_type";
    /**
     * Stored as bus_type_trouble. Several constants here map to strings that differ from their
     * names, for example PROVISIONAL_ALARM to prov_alarm, TOUCHPAD_DIAG_MODE to touchpad_diag and
     * TROUBLE_BEEPS to trouble_beeps_active, so hand-written SQL must copy the string, not the
     * constant name.
     */
    String BUS_MODULE_TROUBLE = "bus_type_trouble";
    String BUS_SCAN = "bus_scan";
    String BYPASSED_ZONES = "bypassed_zones";
    String CE_ARMING_SUPERV_TROUBLE_ZONES = "ce_arming_suprev_trouble_zones";
    String CELL_INTERF_TROUBLE = "cell_intef_trouble";
    String CE_COMPLIANT_MODE = "ce_compliant_mode";
    String CHIME_MODE = "chime_mode";
    String CONFIG_VERSION = "config_version";
    String CS_COMM_FAIL = "cs_comm_fail";
    String DAUGHTER_BRD_TROUBLE = "daughter_brd_trouble";
    String DAYLIGHT_SAVINGS = "daylight_savings";
    String DEALER_CODE_OUT_OF_SYNC = "dealer_code_out_of_sync";
    String DURESS_PIN = "duress_pin";
    String ENROLL_MODE = "enroll_mode";
    /**
     * Defaults to 30 in CREATE_TABLE and EXIT_DELAY to 60; both are plain INTEGER columns with no
     * range check in the schema.
     */
    String ENTRY_DELAY = "entry_delay";
    String ENTRY_EXIT_DELAY_TIMER = "entry_exit_delay_timer";
    String EXIT_DELAY = "exit_delay";
    String EXPANSION_SLOT_1_TROUBLE = "expansion_slot_1_trouble";
    String EXPANSION_SLOT_2_TROUBLE = "expansion_slot_2_trouble";
    String EXPANSION_SLOT_3_TROUBLE = "expansion_slot_3_trouble";
    String FIRE_TROUBLE = "fire_trouble";
    String FIRMWARE_UPDATE_PENDING = "firmware_update_pending";
    String FIRMWARE_UPDATING = "firmware_updating";
    String FIRMWARE_VERSION = "firmware_version";
    String HARDWARE_ID = "hardware_id";
    String HELIPAD_TROUBLE = "helipad_trouble";
    /**
     * Each HIGHEST_INDEX column is an INTEGER defaulting to 0, so a fresh row reports 0 for every
     * kind until it is updated.
     */
    String HIGHEST_INDEX_FOB = "highest_index_fob";
    String HIGHEST_INDEX_MOB_DEV = "highest_index_mob_dev";
    String HIGHEST_INDEX_PARTITION = "highest_index_partition";
    String HIGHEST_INDEX_PINGER = "highest_index_pinger";
    String HIGHEST_INDEX_PINPAD = "highest_index_pinpad";
    String HIGHEST_INDEX_SCENE = "highest_index_scene";
    String HIGHEST_INDEX_SCENE_ACTION = "highest_index_scene_action";
    String HIGHEST_INDEX_SCENE_TRIGGER = "highest_index_scene_trigger";
    String HIGHEST_INDEX_SIREN = "highest_index_siren";
    String HIGHEST_INDEX_USER = "highest_index_user";
    String HIGHEST_INDEX_ZONE = "highest_index_zone";
    String HIGHEST_INDEX_ZWAVE_NAME = "highest_index_zwave_name";
    String IN_COMM_DELAY = "in_comm_delay";
    String IN_ENTRY_DELAY = "in_entry_delay";
    String IN_EXIT_DELAY = "in_exit_delay";
    String KEYFOB_TROUBLE = "keyfob_trouble";
    String KEYPAD_LOCKOUT = "keypad_lockout";
    String KEYSTROKE_TAMPER = "keystroke_tamper";
    /**
     * Latitude and longitude are REAL columns defaulting to 0, so a row with no stored location
     * reads as 0.0, 0.0 rather than null.
     */
    String LATITUDE = "latitude";
    /**
     * Defaults to 5 in CREATE_TABLE, not 0.
     */
    String LED_LEVEL = "led_level";
    String LOCAL_SECURITY_APP_DEVICE_TROUBLE = "local_security_app_device_trouble";
    String LONGITUDE = "longitude";
    String LOW_BATTERY_SHUTDOWN = "low_battery_shutdown";
    String LOW_BATTERY = "low_battery";
    String LOW_BATT_ZONES = "low_battery_zones";
    String LOW_POWER_MODE = "low_power_mode";
    String MAC_ADDRESS = "mac_address";
    String MASTER_CODE_OUT_OF_SYNC = "master_code_out_of_sync";
    /**
     * Both code-length bounds default to 4, so a new row allows length 4 only until one bound is
     * changed. The schema does not check that the minimum stays at or below the maximum.
     */
    String MAX_CODE_LENGTH = "max_code_length";
    /**
     * Defaults to 1, and PARTITIONS defaults to '[true]', a JSON array with one element, so a row
     * inserted without either column describes one partition in both.
     */
    String MAX_PARTITIONS = "max_partitions";
    String MAX_USERS = "max_users";
    String MAX_ZONES = "max_zones";
    String MENU_MODE = "menu_mode";
    String MIN_CODE_LENGTH = "min_code_length";
    String MISSING_BATTERY = "missing_battery";
    String MOBILE_DEV_TROUBLE = "mobile_dev_trouble";
    String ONBOARD_ETHERNET_TROUBLE = "onboard_ethernet_trouble";
    String OPEN_ZONES = "open_zones";
    String PANEL_GENERIC_TROUBLE = "panel_generic_trouble";
    String PANEL_NAME = "panel_name";
    String PARTITIONS = "partitions";
    String PINPAD_TROUBLE = "pinpad_trouble";
    String POWER_BOOST = "power_boost";
    String POWER_BOOST_FAILED = "power_boost_failed";
    String PROGRAM_ACTIVE = "program_active";
    /**
     * Starts at 1 on a new row, while PROGRAM_ACTIVE and most other flags start at 0.
     */
    String PROGRAM_COMPLETE = "program_complete";
    String PROVISIONAL_ALARM = "prov_alarm";
    String QUICK_ARM = "quick_arm";
    String QUICK_BYPASS = "quick_bypass";
    String READY_TO_ARM = "ready_to_arm";
    String RECEIVER_JAM = "receiver_jam";
    String RF_TRANSLATOR_INSTALLED = "rf_translator_installed";
    String SERVER_COMM_FAIL = "server_comm_fail";
    String SETUP_MODE = "setup_mode";
    String SIREN_TROUBLE = "siren_trouble";
    String STATUS_PENDING = "status_pending";
    String STATUS_VERSION = "status_version";
    String SUB_PANEL_TYPE = "sub_panel_type";
    String SUPERVISORY_ZONES = "supervisory_zones";
    /**
     * Stored as sys_master_code with INTEGER affinity, whereas DURESS_PIN is TEXT. A numeric
     * string written here is converted to an integer, so '0123' reads back as 123.
     */
    String SYSTEM_MASTER_CODE = "sys_master_code";
    String SYSTEM_TEST = "system_test";
    String TAMPER_ZONES = "tamper_zones";
    String TIMEZONE_OFFSET = "timezone_offset";
    String TOUCHPAD_DIAG_MODE = "touchpad_diag";
    String TROUBLE_BEEPS = "trouble_beeps_active";
    String TROUBLE_ZONES = "trouble_zones";
    String UNENROLLED_MODULE = "unenrolled_module";
    String VALID_CRED_RECEIVED = "valid_cred_received";
    String WIFI_INFRA_TROUBLE = "wifi_infra_trouble";
    String WIFI_SOFT_AP_TROUBLE = "wifi_soft_ap_trouble";
    String ZWAVE_INSTALLED = "zwave_installed";
    String ZWAVE_NODE_ID = "zwave_node_id";
    String ZWAVE_NO_NODES = "zwave_no_nodes";
    String ZWAVE_OTHER_NETWORK = "zwave_other_work";
    String ZWAVE_PRIMARY = "zwave_primary";
    String ZWAVE_S2_DSK = "s2_dsk";
    String ZWAVE_SECONDARY = "zwave_seondary";
    String ZWAVE_SUC = "zwave_suc";
    String ZWAVE_SUC_ID = "zwave_suc_id";
    String ZWAVE_SUC_PRESENT = "zwave_suc_present";
    /**
     * This column string is upper case, unlike the rest. SQLite matches column names
     * case-insensitively, so queries naming ul_config reach the same column.
     */
    String UL_CONFIG = "UL_CONFIG";
    /**
     * The only foreign key links device_id_fkey to devices.device_id with ON DELETE CASCADE, so
     * when enforcement is on, deleting a device deletes its row here. The column order in this
     * statement differs from the constant list, so cursors must be read by column name, not by
     * position. Every column except the id and the device id has a default or may be null, so an
     * insert carrying only the device id succeeds.
     */
    String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + HelixesTable.TABLE_NAME + " ("
            + ROW_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + DEVICE_ID_FKEY + " TEXT NOT NULL ON CONFLICT IGNORE UNIQUE ON CONFLICT IGNORE, "
            + AC_FAILURE + " INTEGER DEFAULT 0, "
            + ALARM + " INTEGER DEFAULT 0, "
            + ALARM_REPORT_ABORTED + " INTEGER DEFAULT 0, "
            + ALARM_REPORT_CANCELED + " INTEGER DEFAULT 0, "
            + ALARM_PANEL_COVER_TAMPER + " INTEGER DEFAULT 0, "
            + ALARM_PANEL_WALL_TAMPER + " INTEGER DEFAULT 0, "
            + ALARM_TYPE + " TEXT, "
            + ALARM_TYPE_MEMORY + " TEXT, "
            + ALARM_ZONES + " INTEGER DEFAULT 0, "
            + ARM_FAIL_REASON + " TEXT, "
            + ARMING_LEVEL + " INTEGER DEFAULT 0, "
            + ARMING_LEVEL_NAMES + " TEXT DEFAULT '[]', "
            + ARMING_LEVEL_OPTIONS_BY_LEVEL + " TEXT DEFAULT '[]', "
            + ARMING_PROTEST + " INTEGER DEFAULT 0, "
            + ARMING_PROTEST_GENERIC + " INTEGER DEFAULT 0, "
            + ARMING_SILENT + " INTEGER DEFAULT 0, "
            + ARMING_NO_DELAY + " INTEGER DEFAULT 0, "
            + AUDIO_VOLUMES + " TEXT DEFAULT '{\"panelStatusVolume\": 0,\"wirelessSirenStatusVolume\": 0,\"panelAlarmVolume\": 1}', "
            + BLE_ENROLL_MODE + " INTEGER DEFAULT 0, "
            + BUS_TYPE + " TEXT, "
            + BUS_MODULE_TROUBLE + " INTEGER DEFAULT 0, "
            + BUS_SCAN + " INTEGER DEFAULT 0, "
            + BYPASSED_ZONES + " INTEGER DEFAULT 0, "
            + CE_ARMING_SUPERV_TROUBLE_ZONES + " INTEGER DEFAULT 0, "
            + CE_COMPLIANT_MODE + " INTEGER DEFAULT 0, "
            + CELL_INTERF_TROUBLE + " INTEGER DEFAULT 0, "
            + CHIME_MODE + " INTEGER DEFAULT 0, "
            + CONFIG_VERSION + " INTEGER DEFAULT 0, "
            + CS_COMM_FAIL + " INTEGER DEFAULT 0, "
            + DAUGHTER_BRD_TROUBLE + " INTEGER DEFAULT 0, "
            + DAYLIGHT_SAVINGS + " INTEGER DEFAULT 0, "
            + DEALER_CODE_OUT_OF_SYNC + " INTEGER DEFAULT 0, "
            + DURESS_PIN + " TEXT, "
            + ENROLL_MODE + " INTEGER DEFAULT 0, "
            + ENTRY_DELAY + " INTEGER DEFAULT 30, "
            + ENTRY_EXIT_DELAY_TIMER + " INTEGER DEFAULT 0, "
            + EXIT_DELAY + " INTEGER DEFAULT 60, "
            + EXPANSION_SLOT_1_TROUBLE + " INTEGER DEFAULT 0, "
            + EXPANSION_SLOT_2_TROUBLE + " INTEGER DEFAULT 0, "
            + EXPANSION_SLOT_3_TROUBLE + " INTEGER DEFAULT 0, "
            + FIRE_TROUBLE + " INTEGER DEFAULT 0, "
            + FIRMWARE_UPDATE_PENDING + " INTEGER DEFAULT 0, "
            + FIRMWARE_UPDATING + " INTEGER DEFAULT 0, "
            + FIRMWARE_VERSION + " TEXT, "
            + HARDWARE_ID + " TEXT, "
            + HELIPAD_TROUBLE + " INTEGER DEFAULT 0, "
            + HIGHEST_INDEX_FOB + " INTEGER DEFAULT 0, "
            + HIGHEST_INDEX_MOB_DEV + " INTEGER DEFAULT 0, "
            + HIGHEST_INDEX_PARTITION + " INTEGER DEFAULT 0, "
            + HIGHEST_INDEX_PINGER + " INTEGER DEFAULT 0, "
            + HIGHEST_INDEX_PINPAD + " INTEGER DEFAULT 0, "
            + HIGHEST_INDEX_SCENE + " INTEGER DEFAULT 0, "
            + HIGHEST_INDEX_SCENE_ACTION + " INTEGER DEFAULT 0, "
            + HIGHEST_INDEX_SCENE_TRIGGER + " INTEGER DEFAULT 0, "
            + HIGHEST_INDEX_SIREN + " INTEGER DEFAULT 0, "
            + HIGHEST_INDEX_USER + " INTEGER DEFAULT 0, "
            + HIGHEST_INDEX_ZONE + " INTEGER DEFAULT 0, "
            + HIGHEST_INDEX_ZWAVE_NAME + " INTEGER DEFAULT 0, "
            + IN_COMM_DELAY + " INTEGER DEFAULT 0, "
            + IN_ENTRY_DELAY + " INTEGER DEFAULT 0, "
            + IN_EXIT_DELAY + " INTEGER DEFAULT 0, "
            + KEYFOB_TROUBLE + " INTEGER DEFAULT 0, "
            + KEYPAD_LOCKOUT + " INTEGER DEFAULT 0, "
            + KEYSTROKE_TAMPER + " INTEGER DEFAULT 0, "
            + LATITUDE + " REAL DEFAULT 0, "
            + LED_LEVEL + " INTEGER DEFAULT 5, "
            + LOCAL_SECURITY_APP_DEVICE_TROUBLE + " INTEGER DEFAULT 0, "
            + LONGITUDE + " REAL DEFAULT 0, "
            + LOW_BATTERY + " INTEGER DEFAULT 0, "
            + LOW_BATTERY_SHUTDOWN + " INTEGER DEFAULT 0, "
            + LOW_BATT_ZONES + " INTEGER DEFAULT 0, "
            + LOW_POWER_MODE + " INTEGER DEFAULT 0, "
            + MAC_ADDRESS + " TEXT, "
            + MASTER_CODE_OUT_OF_SYNC + " INTEGER DEFAULT 0, "
            + MAX_CODE_LENGTH + " INTEGER DEFAULT 4, "
            + MAX_PARTITIONS + " INTEGER DEFAULT 1, "
            + MAX_USERS + " INTEGER DEFAULT 0, "
            + MAX_ZONES + " INTEGER DEFAULT 0, "
            + MENU_MODE + " INTEGER DEFAULT 0, "
            + MIN_CODE_LENGTH + " INTEGER DEFAULT 4, "
            + MISSING_BATTERY + " INTEGER DEFAULT 0, "
            + MOBILE_DEV_TROUBLE + " INTEGER DEFAULT 0, "
            + ONBOARD_ETHERNET_TROUBLE + " INTEGER DEFAULT 0, "
            + OPEN_ZONES + " INTEGER DEFAULT 0, "
            + PANEL_GENERIC_TROUBLE + " INTEGER DEFAULT 0, "
            + PANEL_NAME + " TEXT, "
            + PARTITIONS + " TEXT DEFAULT '[true]', "
            + PINPAD_TROUBLE + " INTEGER DEFAULT 0, "
            + POWER_BOOST + " INTEGER DEFAULT 0, "
            + POWER_BOOST_FAILED + " INTEGER DEFAULT 0, "
            + PROGRAM_ACTIVE + " INTEGER DEFAULT 0, "
            + PROGRAM_COMPLETE + " INTEGER DEFAULT 1, "
            + PROVISIONAL_ALARM + " INTEGER DEFAULT 0, "
            + QUICK_ARM + " INTEGER DEFAULT 0, "
            + QUICK_BYPASS + " INTEGER DEFAULT 0, "
            + READY_TO_ARM + " INTEGER DEFAULT 0, "
            + RECEIVER_JAM + " INTEGER DEFAULT 0, "
            + RF_TRANSLATOR_INSTALLED + " INTEGER DEFAULT 0, "
            + SERVER_COMM_FAIL + " INTEGER DEFAULT 0, "
            + SETUP_MODE + " INTEGER DEFAULT 0, "
            + SIREN_TROUBLE + " INTEGER DEFAULT 0, "
            + STATUS_PENDING + " INTEGER DEFAULT 0, "
            + STATUS_VERSION + " INTEGER DEFAULT 0, "
            + SUB_PANEL_TYPE + " TEXT, "
            + SUPERVISORY_ZONES + " INTEGER DEFAULT 0, "
            + SYSTEM_MASTER_CODE + " INTEGER DEFAULT 0, "
            + SYSTEM_TEST + " INTEGER DEFAULT 0, "
            + TAMPER_ZONES + " INTEGER DEFAULT 0, "
            + TIMEZONE_OFFSET + " INTEGER DEFAULT 0, "
            + TOUCHPAD_DIAG_MODE + " INTEGER DEFAULT 0, "
            + TROUBLE_BEEPS + " INTEGER DEFAULT 0, "
            + TROUBLE_ZONES + "  INTEGER DEFAULT 0, "
            + UL_CONFIG + "  INTEGER DEFAULT 0, "
            + UNENROLLED_MODULE + "  INTEGER DEFAULT 0, "
            + VALID_CRED_RECEIVED + "  INTEGER DEFAULT 0, "
            + WIFI_INFRA_TROUBLE + "  INTEGER DEFAULT 0, "
            + WIFI_SOFT_AP_TROUBLE + "  INTEGER DEFAULT 0, "
            + ZWAVE_INSTALLED + " INTEGER DEFAULT 0, "
            + ZWAVE_NODE_ID + " INTEGER DEFAULT 0, "
            + ZWAVE_NO_NODES + " INTEGER DEFAULT 0, "
            + ZWAVE_OTHER_NETWORK + " INTEGER DEFAULT 0, "
            + ZWAVE_PRIMARY + " INTEGER DEFAULT 0, "
            + ZWAVE_S2_DSK + " TEXT DEFAULT '[]', "
            + ZWAVE_SECONDARY + " INTEGER DEFAULT 0, "
            + ZWAVE_SUC + " INTEGER DEFAULT 0, "
            + ZWAVE_SUC_ID + " INTEGER DEFAULT 0, "
            + ZWAVE_SUC_PRESENT + " INTEGER DEFAULT 0, "
            + "FOREIGN KEY (" + DEVICE_ID_FKEY + ") REFERENCES devices (device_id) ON DELETE CASCADE"
            + ")";

    //Database stuff
    String TABLE_NAME = "helixes";
    /**
     * The table name in this path is a literal, so it must be kept equal to TABLE_NAME by hand.
     */
    Uri CONTENT_URI = Uri.parse("content://com.titaniumllc.android.SYSTEM_CONTENT/helixes");
    /**
     * Built by appending the segment no_notice to CONTENT_URI, and it must stay declared after it
     * so CONTENT_URI is already set.
     */
    Uri CONTENT_URI_NO_NOTICE = Uri.withAppendedPath(CONTENT_URI, "no_notice");
}

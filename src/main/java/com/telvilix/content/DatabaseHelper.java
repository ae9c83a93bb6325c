package com.telvilix.content;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;
import com.telvilix.workers.DashboardUpdateWorker;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.UUID;

import com.telvilix.App;

/**
 * Opens and creates content.db, where almost every table hangs off devices.device_id through
 * foreign keys that cascade on delete. Those cascades and parent checks only work because
 * onConfigure turns foreign key enforcement on for each connection.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    // Singleton accessor for public use
    public static DatabaseHelper getInstance() {
        // The JVM initialises the holder class on the first call here. The helper is therefore
        // built lazily and exactly once per process, even with concurrent callers.
        // App.getInstance() must already return a usable context by then.
        return InstanceHolder.sInstance;
    }

    // Holder class for lazy initialization of the singleton
    /**
     * Holder idiom. The JVM creates sInstance once, on first access to InstanceHolder, and class
     * initialization makes that creation thread-safe without explicit locking.
     */
    private static final class InstanceHolder {
        /**
         * If this initialiser throws, the first getInstance() call fails with
         * ExceptionInInitializerError. Every later call fails with NoClassDefFoundError, because
         * the JVM does not retry class initialisation.
         */
        private static final DatabaseHelper sInstance = new DatabaseHelper(App
                .getInstance());
    }

    private static final String TAG = "DatabaseHelper";

    /**
     * Renaming the file makes the helper create a new, empty database through onCreate. The old
     * file stays on disk.
     */
    private static final String DATABASE_NAME = "content.db";

    /*
     * For database version control
     */
    private static final int DATABASE_VERSION = 101;

    /**
     * This constructor is package-private, so code in this package can build more instances beside
     * the singleton. They all open the same file.
     */
    DatabaseHelper(Context context) {
        // A null cursor factory gives the platform's default cursors. SQLiteOpenHelper compares
        // DATABASE_VERSION with the version stored in the file. A file with no stored version gets
        // onCreate, and a lower stored version gets onUpgrade. A higher stored version goes to
        // onDowngrade, which throws by default.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onConfigure(SQLiteDatabase db) {
        // SQLite starts with foreign keys off. Without this line every REFERENCES clause below is
        // ignored: inserts with missing parents succeed and ON DELETE CASCADE removes nothing.
        db.execSQL("PRAGMA foreign_keys = 'ON'");
        // LIKE then matches ASCII letters regardless of case, so 'front%' matches 'Front Door'.
        // Non-ASCII letters still compare case-sensitively.
        db.execSQL("PRAGMA case_sensitive_like = 'OFF'");
    }

    /**
     * This runs once, for a file with no stored version, inside the helper's transaction. A
     * failing statement rolls back the whole schema. IF NOT EXISTS leaves an existing table of the
     * same name untouched, old columns and all. SQLite resolves foreign keys when rows are
     * written, not here, so statement order does not matter. Rows must still be inserted parent
     * first.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // ON CONFLICT IGNORE on NOT NULL and UNIQUE makes an offending INSERT or UPDATE skip the
        // row silently instead of raising an error. user is NOCASE, so "Bob" and "bob" count as
        // the same user: the second insert is dropped and the first row stays unchanged. api_id is
        // the parent key for device_users. Rows with a NULL api_id never conflict with each other
        // and cannot be linked to a device.
        db.execSQL(
                "CREATE TABLE IF NOT EXISTS users ("
                        + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + "user TEXT NOT NULL ON CONFLICT IGNORE COLLATE NOCASE UNIQUE ON CONFLICT IGNORE, "
                        + "api_id TEXT UNIQUE ON CONFLICT IGNORE, "
                        + "first_name TEXT COLLATE NOCASE, "
                        + "last_name TEXT COLLATE NOCASE, "
                        + "dealer_id TEXT, "
                        + "email TEXT, "
                        + "last_login TEXT, "
                        + "current INTEGER DEFAULT 0, "
                        + "user_type INTEGER DEFAULT 0, "
                        + "user_type_alt TEXT COLLATE NOCASE, "
                        + "parent_id TEXT, "
                        + "cell_phone TEXT, "
                        + "prime_phone TEXT, "
                        + "second_phone TEXT, "
                        + "street_number TEXT COLLATE NOCASE, "
                        + "addr_line_1 TEXT COLLATE NOCASE, "
                        + "addr_line_2 TEXT COLLATE NOCASE, "
                        + "city TEXT COLLATE NOCASE, "
                        + "state TEXT COLLATE NOCASE, "
                        + "zip_code TEXT COLLATE NOCASE, "
                        + "eula_version INTEGER DEFAULT 0, "
                        + "updated INTEGER DEFAULT 1)");

        // device_id is the parent key for nearly every other table, and its UNIQUE constraint is
        // what lets SQLite accept it as a foreign key target. Deleting a device row cascades
        // through all of them. A second insert with the same device_id is ignored, so changed
        // fields must be written with UPDATE. An INSERT OR REPLACE statement overrides the
        // column's IGNORE clause.
        db.execSQL(
                "CREATE TABLE IF NOT EXISTS devices ("
                        + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + "device_id TEXT NOT NULL ON CONFLICT IGNORE UNIQUE ON CONFLICT IGNORE, "
                        + "auto_cfg INTEGER DEFAULT 0, "
                        + "program_id INTEGER DEFAULT 0, "
                        + "versionId INTEGER DEFAULT 0, "
                        + "online INTEGER DEFAULT 0, "
                        + "onvif_vid INTEGER DEFAULT 0, "
                        + "suspended INTEGER DEFAULT 0, "
                        + "serial_number TEXT, "
                        + "timezone TEXT, "
                        + "mac TEXT, "
                        + "bt_address TEXT, "
                        + "cancel_confirm INTEGER DEFAULT 0, "
                        + "chat_messages INTEGER DEFAULT 0, "
                        + "home_automation INTEGER DEFAULT 0, "
                        + "interactive INTEGER DEFAULT 1, "
                        + "imei TEXT, "
                        + "ip_address TEXT, "
                        + "is_camera INTEGER DEFAULT 0, "
                        + "is_panel INTEGER DEFAULT 0, "
                        + "meid TEXT, "
                        + "notifications INTEGER DEFAULT 1, "
                        + "name TEXT COLLATE NOCASE, "
                        + "arming_level TEXT DEFAULT 'disarm', "
                        + "push_enabled INTEGER DEFAULT 0, "
                        + "sms_enabled INTEGER DEFAULT 0, "
                        + "ui_settings TEXT DEFAULT '{}', "
                        + "lcd_top TEXT, "
                        + "lcd_bottom TEXT, "
                        + "led_armed INTEGER DEFAULT 0, "
                        + "led_bypass INTEGER DEFAULT 0, "
                        + "led_chime INTEGER DEFAULT 0, "
                        + "led_cancel INTEGER DEFAULT 0, "
                        + "led_exit INTEGER DEFAULT 0, "
                        + "led_fire INTEGER DEFAULT 0, "
                        + "led_power INTEGER DEFAULT 0, "
                        + "led_ready INTEGER DEFAULT 0, "
                        + "led_stay INTEGER DEFAULT 0, "
                        + "led_trouble INTEGER DEFAULT 0, "
                        + "sort_order INTEGER DEFAULT 0, "
                        + "accessed INTEGER DEFAULT 0)");

        // _id is a TEXT primary key, so it is not an alias for rowid. Its ON CONFLICT IGNORE
        // belongs to NOT NULL, so a duplicate _id still aborts. Both UNIQUE constraints use
        // REPLACE: a new row for an existing (device, user) pair deletes the old row, and the new
        // _id and panel_user_index win. The three-column constraint can only fire when the
        // two-column one does. Foreign key violations are not covered by ON CONFLICT and always
        // raise an error, so the device and the user's api_id must exist first.
        db.execSQL(
                "CREATE TABLE IF NOT EXISTS device_users ("
                        + "_id TEXT PRIMARY KEY NOT NULL ON CONFLICT IGNORE, "
                        + "device_id_fkey TEXT NOT NULL ON CONFLICT IGNORE, "
                        + "panel_user_index INTEGER, "
                        + "user_id_fkey TEXT NOT NULL ON CONFLICT IGNORE, "
                        + "FOREIGN KEY (device_id_fkey) REFERENCES devices (device_id) ON DELETE CASCADE, "
                        + "FOREIGN KEY (user_id_fkey) REFERENCES users (api_id) ON DELETE CASCADE, "
                        + "UNIQUE (device_id_fkey, user_id_fkey) ON CONFLICT REPLACE, "
                        + "UNIQUE (device_id_fkey, user_id_fkey, panel_user_index) ON CONFLICT REPLACE)");

        // There is at most one row per device; a second insert for the same device_id_fkey is
        // ignored. The defaults give an entry delay of 30 and an exit delay of 60, while
        // helix_partitions uses 45 for exit. partitions defaults to a one-element JSON array,
        // matching max_partitions 1. The audio_volumes escapes are Java's; SQL sees plain double
        // quotes inside a single-quoted literal.
        db.execSQL(
                "CREATE TABLE IF NOT EXISTS helixes ("
                        + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + "device_id_fkey TEXT NOT NULL ON CONFLICT IGNORE UNIQUE ON CONFLICT IGNORE, "
                        + "ac_failure INTEGER DEFAULT 0, "
                        + "alarm INTEGER DEFAULT 0, "
                        + "alarm_report_aborted INTEGER DEFAULT 0, "
                        + "alarm_report_canceled INTEGER DEFAULT 0, "
                        + "alarm_panel_cover_tamper INTEGER DEFAULT 0, "
                        + "alarm_panel_wall_tamper INTEGER DEFAULT 0, "
                        + "alarm_type TEXT, "
                        + "alarm_type_memory TEXT, "
                        + "alarm_zones INTEGER DEFAULT 0, "
                        + "arm_fail_reason TEXT, "
                        + "arming_level INTEGER DEFAULT 0, "
                        + "arming_level_names TEXT DEFAULT '[]', "
                        + "arming_level_options TEXT DEFAULT '[]', "
                        + "arming_protest INTEGER DEFAULT 0, "
                        + "arming_protest_generic INTEGER DEFAULT 0, "
                        + "arming_silent INTEGER DEFAULT 0, "
                        + "arming_no_delay INTEGER DEFAULT 0, "
                        + "audio_volumes TEXT DEFAULT '{\"panelStatusVolume\": 0,"
                        + "\"wirelessSirenStatusVolume\": 0,"
                        + "\"panelAlarmVolume\": 1}', "
                        + "ble_enroll_mode INTEGER DEFAULT 0, "
                        + "bus_type TEXT, "
                        + "bus_type_trouble INTEGER DEFAULT 0, "
                        + "bus_scan INTEGER DEFAULT 0, "
                        + "bypassed_zones INTEGER DEFAULT 0, "
                        + "ce_arming_suprev_trouble_zones INTEGER DEFAULT 0, "
                        + "ce_compliant_mode INTEGER DEFAULT 0, "
                        + "cell_intef_trouble INTEGER DEFAULT 0, "
                        + "chime_mode INTEGER DEFAULT 0, "
                        + "config_version INTEGER DEFAULT 0, "
                        + "cs_comm_fail INTEGER DEFAULT 0, "
                        + "daughter_brd_trouble INTEGER DEFAULT 0, "
                        + "daylight_savings INTEGER DEFAULT 0, "
                        + "dealer_code_out_of_sync INTEGER DEFAULT 0, "

                        + "duress_pin TEXT, "
                        + "enroll_mode INTEGER DEFAULT 0, "
                        + "entry_delay INTEGER DEFAULT 30, "
                        + "entry_exit_delay_timer INTEGER DEFAULT 0, "
                        + "exit_delay INTEGER DEFAULT 60, "
                        + "expansion_slot_1_trouble INTEGER DEFAULT 0, "
                        + "expansion_slot_2_trouble INTEGER DEFAULT 0, "
                        + "expansion_slot_3_trouble INTEGER DEFAULT 0, "
                        + "fire_trouble INTEGER DEFAULT 0, "

                        + "firmware_update_pending INTEGER DEFAULT 0, "
                        + "firmware_updating INTEGER DEFAULT 0, "
                        + "firmware_version TEXT, "
                        + "hardware_id TEXT, "
                        + "helipad_trouble INTEGER DEFAULT 0, "
                        + "highest_index_fob INTEGER DEFAULT 0, "
                        + "highest_index_mob_dev INTEGER DEFAULT 0, "
                        + "highest_index_partition INTEGER DEFAULT 0, "
                        + "highest_index_pinger INTEGER DEFAULT 0, "
                        + "highest_index_pinpad INTEGER DEFAULT 0, "
                        + "highest_index_scene INTEGER DEFAULT 0, "
                        + "highest_index_scene_action INTEGER DEFAULT 0, "
                        + "highest_index_scene_trigger INTEGER DEFAULT 0, "
                        + "highest_index_siren INTEGER DEFAULT 0, "
                        + "highest_index_user INTEGER DEFAULT 0, "
                        + "highest_index_zone INTEGER DEFAULT 0, "
                        + "highest_index_zwave_name INTEGER DEFAULT 0, "

                        + "in_comm_delay INTEGER DEFAULT 0, "
                        + "in_entry_delay INTEGER DEFAULT 0, "
                        + "in_exit_delay INTEGER DEFAULT 0, "
                        + "keyfob_trouble INTEGER DEFAULT 0, "
                        + "keypad_lockout INTEGER DEFAULT 0, "
                        + "keystroke_tamper INTEGER DEFAULT 0, "
                        + "latitude REAL DEFAULT 0, "
                        + "led_level INTEGER DEFAULT 5, "
                        + "local_security_app_device_trouble INTEGER DEFAULT 0, "
                        + "longitude REAL DEFAULT 0, "
                        + "low_battery INTEGER DEFAULT 0, "
                        + "low_battery_shutdown INTEGER DEFAULT 0, "
                        + "low_battery_zones INTEGER DEFAULT 0, "
                        + "low_power_mode INTEGER DEFAULT 0, "
                        + "mac_address TEXT, "
                        + "master_code_out_of_sync INTEGER DEFAULT 0, "
                        + "max_code_length INTEGER DEFAULT 4, "
                        + "max_partitions INTEGER DEFAULT 1, "
                        + "max_users INTEGER DEFAULT 0, "
                        + "max_zones INTEGER DEFAULT 0, "
                        + "menu_mode INTEGER DEFAULT 0, "
                        + "min_code_length INTEGER DEFAULT 4, "
                        + "missing_battery INTEGER DEFAULT 0, "
                        + "mobile_dev_trouble INTEGER DEFAULT 0, "
                        + "onboard_ethernet_trouble INTEGER DEFAULT 0, "
                        + "open_zones INTEGER DEFAULT 0, "
                        + "panel_generic_trouble INTEGER DEFAULT 0, "
                        + "panel_name TEXT, "
                        + "partitions TEXT DEFAULT '[true]', "
                        + "pinpad_trouble INTEGER DEFAULT 0, "
                        + "power_boost INTEGER DEFAULT 0, "
                        + "power_boost_failed INTEGER DEFAULT 0, "
                        + "program_active INTEGER DEFAULT 0, "
                        + "program_complete INTEGER DEFAULT 1, "
                        + "prov_alarm INTEGER DEFAULT 0, "
                        + "quick_arm INTEGER DEFAULT 0, "
                        + "quick_bypass INTEGER DEFAULT 0, "
                        + "ready_to_arm INTEGER DEFAULT 0, "
                        + "receiver_jam INTEGER DEFAULT 0, "
                        + "rf_translator_installed INTEGER DEFAULT 0, "
                        + "server_comm_fail INTEGER DEFAULT 0, "
                        + "setup_mode INTEGER DEFAULT 0, "
                        + "siren_trouble INTEGER DEFAULT 0, "
                        + "status_pending INTEGER DEFAULT 0, "
                        + "status_version INTEGER DEFAULT 0, "
                        + "sub_panel_type TEXT, "
                        + "supervisory_zones INTEGER DEFAULT 0, "
                        + "sys_master_code INTEGER DEFAULT 0, "
                        + "system_test INTEGER DEFAULT 0, "
                        + "tamper_zones INTEGER DEFAULT 0, "
                        + "timezone_offset INTEGER DEFAULT 0, "
                        + "touchpad_diag INTEGER DEFAULT 0, "
                        + "trouble_beeps_active INTEGER DEFAULT 0, "
                        + "trouble_zones  INTEGER DEFAULT 0, "
                        + "UL_CONFIG  INTEGER DEFAULT 0, "
                        + "unenrolled_module  INTEGER DEFAULT 0, "
                        + "valid_cred_received  INTEGER DEFAULT 0, "
                        + "wifi_infra_trouble  INTEGER DEFAULT 0, "
                        + "wifi_soft_ap_trouble  INTEGER DEFAULT 0, "
                        + "zwave_installed INTEGER DEFAULT 0, "
                        + "zwave_node_id INTEGER DEFAULT 0, "
                        + "zwave_no_nodes INTEGER DEFAULT 0, "
                        + "zwave_other_work INTEGER DEFAULT 0, "
                        + "zwave_primary INTEGER DEFAULT 0, "
                        + "s2_dsk TEXT DEFAULT '[]', "

                        + "zwave_seondary INTEGER DEFAULT 0, "
                        + "zwave_suc INTEGER DEFAULT 0, "
                        + "zwave_suc_id INTEGER DEFAULT 0, "
                        + "zwave_suc_present INTEGER DEFAULT 0, "
                        + "FOREIGN KEY (device_id_fkey) REFERENCES devices (device_id) ON DELETE CASCADE)");

        // This table has no declared primary key; rows are identified by (device_id_fkey,
        // partition_index). That UNIQUE constraint must stay, because SQLite needs a unique index
        // on exactly the parent columns of a foreign key. Zones, key fobs, pin pads, sirens,
        // mobile devices, user partitions, user configs and tagged items all point at this pair.
        // Without the index their writes fail with a foreign key mismatch error. Deleting a
        // partition cascades to those rows. Children default partition_index_fkey to 0, so a child
        // inserted with defaults needs partition 0 to exist for its device. If any column of a
        // composite child key is NULL, SQLite skips the check.
        db.execSQL(
                "CREATE TABLE IF NOT EXISTS helix_partitions ("
                        + "device_id_fkey TEXT NOT NULL ON CONFLICT IGNORE, "
                        + "accessed INTEGER DEFAULT 0, "
                        + "account_number TEXT, "
                        + "alarm_report_aborted INTEGER DEFAULT 0, "
                        + "alarm_report_canceled INTEGER DEFAULT 0, "
                        + "alarm_type TEXT, "
                        + "alarm_type_memory TEXT, "
                        + "alarm_zones INTEGER DEFAULT 0, "
                        + "armed_by_installer INTEGER DEFAULT 0, "
                        + "arming_level INTEGER DEFAULT 1, "
                        + "arming_level_names TEXT DEFAULT '[]', "
                        + "arming_level_value TEXT DEFAULT 'disarm', "
                        + "arming_protest INTEGER DEFAULT 0, "
                        + "arming_protest_generic INTEGER DEFAULT 0, "
                        + "arming_silent INTEGER DEFAULT 0, "
                        + "arming_no_delay INTEGER DEFAULT 0, "
                        + "bypassed_zones INTEGER DEFAULT 0, "
                        + "chime_mode INTEGER DEFAULT 0, "
                        + "comm_test_interval INTEGER DEFAULT 0, "
                        + "confirm_alarm INTEGER DEFAULT 0, "
                        + "duress_pin TEXT, "
                        + "entry_delay INTEGER DEFAULT 30, "
                        + "entry_exit_delay_timer INTEGER DEFAULT 0, "
                        + "exit_delay INTEGER DEFAULT 45, "
                        + "fire_trouble INTEGER DEFAULT 0, "
                        + "force_arming INTEGER DEFAULT 0, "
                        + "hardwire_trouble INTEGER DEFAULT 0, "
                        + "in_comm_delay INTEGER DEFAULT 0, "
                        + "in_entry_delay INTEGER DEFAULT 0, "
                        + "in_exit_delay INTEGER DEFAULT 0, "
                        + "keyfob_trouble INTEGER DEFAULT 0, "
                        + "keypad_lockout INTEGER DEFAULT 0, "
                        + "keystroke_tamper INTEGER DEFAULT 0, "
                        + "long_entry_delay INTEGER DEFAULT 30, "
                        + "Long_exit_delay INTEGER DEFAULT 45, "
                        + "low_batt_zones INTEGER DEFAULT 0, "
                        + "name TEXT, "
                        + "open_zones INTEGER DEFAULT 0, "
                        + "panel_options TEXT DEFAULT '{}', "
                        + "partition_index INTEGER DEFAULT 0, "
                        + "pinpad_trouble INTEGER DEFAULT 0, "
                        + "quick_arm INTEGER DEFAULT 0, "
                        + "ready_to_arm INTEGER DEFAULT 0, "
                        + "report_delay INTEGER DEFAULT 0, "
                        + "report_events TEXT DEFAULT '{}', "
                        + "siren_cadence TEXT, "
                        + "siren_timeout INTEGER DEFAULT 0, "
                        + "siren_trouble INTEGER DEFAULT 0, "
                        + "smoke_polarity_rev INTEGER DEFAULT 0, "
                        + "status_version INTEGER DEFAULT 0, "
                        + "supervisory_zones INTEGER DEFAULT 0, "
                        + "swinger_threshold INTEGER DEFAULT 0, "
                        + "tamper_zones INTEGER DEFAULT 0, "
                        + "temperature_thresholds TEXT DEFAULT '{}', "
                        + "trouble_beeps INTEGER DEFAULT 0, "
                        + "trouble_beeps_end TEXT DEFAULT '{}', "
                        + "trouble_beeps_start TEXT DEFAULT '{}', "
                        + "trouble_zones INTEGER DEFAULT 0, "
                        + "type TEXT DEFAULT 'primary', "
                        + "zone_reset_in_prog INTEGER DEFAULT 0, "
                        + "FOREIGN KEY (device_id_fkey) REFERENCES devices (device_id) ON DELETE CASCADE, "
                        + "UNIQUE (device_id_fkey, partition_index) ON CONFLICT IGNORE)");

        // Rows are unique per device, partition and mob_dev_index, so the same index may appear
        // once in each partition. _id is neither unique nor a key here. A row is removed when
        // either its device or its partition is deleted. The type name NUMBER contains none of
        // INT, CHAR, TEXT, BLOB, REAL, FLOA or DOUB, so raw_data and signal_level get NUMERIC
        // affinity: '42' is stored as the integer 42.
        db.execSQL(
                "CREATE TABLE IF NOT EXISTS helix_mobile_devices ("
                        + "mob_dev_index INTEGER NOT NULL ON CONFLICT IGNORE, "
                        + "mob_device_id INTEGER NOT NULL ON CONFLICT IGNORE, "
                        + "device_id_fkey TEXT NOT NULL ON CONFLICT IGNORE, "
                        + "_id TEXT NOT NULL ON CONFLICT IGNORE, "
                        + "type TEXT NOT NULL ON CONFLICT IGNORE, "
                        + "name TEXT COLLATE NOCASE, "
                        + "settings TEXT DEFAULT '{}', "
                        + "ac_fail INTEGER DEFAULT 0, "
                        + "bus_module_index INTEGER DEFAULT 0, "
                        + "commercial_mode INTEGER DEFAULT 0, "
                        + "connect_method TEXT, "
                        + "data TEXT, "
                        + "data_scale TEXT, "
                        + "enabled INTEGER DEFAULT 0, "
                        + "internet INTEGER DEFAULT 0, "
                        + "installer INTEGER DEFAULT 0, "
                        + "key_tamper INTEGER DEFAULT 0, "
                        + "low_batt INTEGER DEFAULT 0, "
                        + "offsite_up INTEGER DEFAULT 0, "
                        + "partition_index_fkey INTEGER DEFAULT 0, "
                        + "power_up INTEGER DEFAULT 0, "
                        + "preferred_partition INTEGER DEFAULT 0, "
                        + "primary_power TEXT, "
                        + "raw_data NUMBER, "
                        + "reed_sw_open INTEGER DEFAULT 0, "
                        + "seq_sync INTEGER DEFAULT 0, "
                        + "signal_level NUMBER, "
                        + "supervised INTEGER DEFAULT 0, "
                        + "superv_fail INTEGER DEFAULT 0, "
                        + "tamper INTEGER DEFAULT 0, "
                        + "versions TEXT DEFAULT '{}', "
                        + "FOREIGN KEY (device_id_fkey) REFERENCES devices (device_id) ON DELETE CASCADE, "
                        + "FOREIGN KEY (device_id_fkey, partition_index_fkey) REFERENCES helix_partitions (device_id_fkey, partition_index) ON DELETE CASCADE, "
                        + "UNIQUE (device_id_fkey, partition_index_fkey, mob_dev_index) ON CONFLICT IGNORE)");

        // Keying works as in helix_mobile_devices, using fob_index within a device and partition.
        // A row whose fob_type is NULL is dropped silently.
        db.execSQL(
                "CREATE TABLE IF NOT EXISTS helix_key_fobs ("
                        + "fob_index INTEGER NOT NULL ON CONFLICT IGNORE, "
                        + "device_id_fkey TEXT NOT NULL ON CONFLICT IGNORE, "
                        + "_id INTEGER NOT NULL ON CONFLICT IGNORE, "
                        + "_id_hex TEXT, "
                        + "name TEXT COLLATE NOCASE, "
                        + "name_sort TEXT COLLATE NOCASE, "
                        + "fob_type TEXT NOT NULL ON CONFLICT IGNORE, "
                        + "ac_fail INTEGER DEFAULT 0, "
                        + "low_batt INTEGER DEFAULT 0, "
                        + "panel_seq_sync INTEGER DEFAULT 0, "
                        + "partition_index_fkey INTEGER DEFAULT 0, "
                        + "power_up INTEGER DEFAULT 0, "
                        + "receiver_sup_fail INTEGER DEFAULT 0, "
                        + "signal_level NUMBER, "
                        + "fob_seq_sync INTEGER DEFAULT 0, "
                        + "superv_fail INTEGER DEFAULT 0, "
                        + "tamper INTEGER DEFAULT 0, "
                        + "installed INTEGER DEFAULT 0, "
                        + "open INTEGER DEFAULT 0, "
                        + "FOREIGN KEY (device_id_fkey) REFERENCES devices (device_id) ON DELETE CASCADE, "
                        + "FOREIGN KEY (device_id_fkey, partition_index_fkey) REFERENCES helix_partitions (device_id_fkey, partition_index) ON DELETE CASCADE, "
                        + "UNIQUE (device_id_fkey, partition_index_fkey, fob_index) ON CONFLICT IGNORE)");

        // Keying works as for key fobs, using pin_pad_index.
        db.execSQL(
                "CREATE TABLE IF NOT EXISTS helix_pin_pads ("
                        + "pin_pad_index INTEGER NOT NULL ON CONFLICT IGNORE, "
                        + "device_id_fkey TEXT NOT NULL ON CONFLICT IGNORE, "
                        + "_id INTEGER NOT NULL ON CONFLICT IGNORE, "
                        + "_id_hex TEXT, "
                        + "pin_pad_type TEXT NOT NULL ON CONFLICT IGNORE, "
                        + "ac_fail INTEGER DEFAULT 0, "
                        + "low_batt INTEGER DEFAULT 0, "
                        + "panel_seq_sync INTEGER DEFAULT 0, "
                        + "partition_index_fkey INTEGER DEFAULT 0, "
                        + "power_up INTEGER DEFAULT 0, "
                        + "receiver_sup_fail INTEGER DEFAULT 0, "
                        + "signal_level NUMBER, "
                        + "pin_pad_seq_sync INTEGER DEFAULT 0, "
                        + "superv_fail INTEGER DEFAULT 0, "
                        + "tamper INTEGER DEFAULT 0, "
                        + "FOREIGN KEY (device_id_fkey) REFERENCES devices (device_id) ON DELETE CASCADE, "
                        + "FOREIGN KEY (device_id_fkey, partition_index_fkey) REFERENCES helix_partitions (device_id_fkey, partition_index) ON DELETE CASCADE, "
                        + "UNIQUE (device_id_fkey, partition_index_fkey, pin_pad_index) ON CONFLICT IGNORE)");

        // Keying works as for key fobs, using siren_index.
        db.execSQL(
                "CREATE TABLE IF NOT EXISTS helix_sirens ("
                        + "siren_index INTEGER NOT NULL ON CONFLICT IGNORE, "
                        + "device_id_fkey TEXT NOT NULL ON CONFLICT IGNORE, "
                        + "_id INTEGER NOT NULL ON CONFLICT IGNORE, "
                        + "_id_hex TEXT, "
                        + "siren_type TEXT NOT NULL ON CONFLICT IGNORE, "
                        + "ac_fail INTEGER DEFAULT 0, "
                        + "low_batt INTEGER DEFAULT 0, "
                        + "panel_seq_sync INTEGER DEFAULT 0, "
                        + "partition_index_fkey INTEGER DEFAULT 0, "
                        + "power_up INTEGER DEFAULT 0, "
                        + "receiver_sup_fail INTEGER DEFAULT 0, "
                        + "signal_level NUMBER, "
                        + "siren_seq_sync INTEGER DEFAULT 0, "
                        + "superv_fail INTEGER DEFAULT 0, "
                        + "tamper INTEGER DEFAULT 0, "
                        + "installed INTEGER DEFAULT 0, "
                        + "FOREIGN KEY (device_id_fkey) REFERENCES devices (device_id) ON DELETE CASCADE, "
                        + "FOREIGN KEY (device_id_fkey, partition_index_fkey) REFERENCES helix_partitions (device_id_fkey, partition_index) ON DELETE CASCADE, "
                        + "UNIQUE (device_id_fkey, partition_index_fkey, siren_index) ON CONFLICT IGNORE)");

        // _id is a TEXT primary key without NOT NULL, so SQLite accepts NULL in it, and NULLs
        // never collide. The pair (device_id_fkey, user_number) is the parent key for
        // helix_user_partitions and helix_user_configs. A duplicate pair is ignored, keeping the
        // old row and its _id. fob_index_fkey has no foreign key, so -1 or any other value is
        // stored without a check against helix_key_fobs.
        db.execSQL(
                "CREATE TABLE IF NOT EXISTS helix_users ("
                        + "_id TEXT PRIMARY KEY, "
                        + "device_id_fkey TEXT NOT NULL ON CONFLICT IGNORE, "
                        + "display_name TEXT COLLATE NOCASE, "
                        + "fob_index_fkey INTEGER DEFAULT -1, "
                        + "user_pin TEXT, "
                        + "updated INTEGER DEFAULT 1, "
                        + "user_number INTEGER, "
                        + "version INTEGER, "
                        + "FOREIGN KEY (device_id_fkey) REFERENCES devices (device_id) ON DELETE CASCADE, "
                        + "UNIQUE (device_id_fkey, user_number) ON CONFLICT IGNORE)");

        // This table links a panel user to a partition. Its three-column UNIQUE is the parent key
        // for helix_user_configs. Removing a link, or the user or partition behind it, cascades to
        // the matching config.
        db.execSQL(
                "CREATE TABLE IF NOT EXISTS helix_user_partitions ("
                        + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + "device_id_fkey TEXT NOT NULL ON CONFLICT IGNORE, "
                        + "partition_index_fkey INTEGER DEFAULT 0, "
                        + "user_number_fkey INTEGER NOT NULL ON CONFLICT IGNORE, "
                        + "FOREIGN KEY (device_id_fkey) REFERENCES devices (device_id) ON DELETE CASCADE, "
                        + "FOREIGN KEY (device_id_fkey, partition_index_fkey) REFERENCES helix_partitions (device_id_fkey, partition_index) ON DELETE CASCADE, "
                        + "FOREIGN KEY (device_id_fkey, user_number_fkey) REFERENCES helix_users (device_id_fkey, user_number) ON DELETE CASCADE, "
                        + "UNIQUE (device_id_fkey, partition_index_fkey, user_number_fkey) ON CONFLICT IGNORE)");

        // Every row needs four parents: the device, the partition, the user and the user-partition
        // link. For example, a config for device "A", partition 1, user 5 can only be inserted
        // after helix_partitions (A, 1), helix_users (A, 5) and helix_user_partitions (A, 1, 5)
        // exist; otherwise the insert fails with a foreign key error. With defaults the row points
        // at partition 0 and user number 0.
        db.execSQL(
                "CREATE TABLE IF NOT EXISTS helix_user_configs ("
                        + "device_id_fkey TEXT NOT NULL ON CONFLICT IGNORE, "
                        + "arm_level_1 INTEGER DEFAULT 0, "
                        + "arm_level_2 INTEGER DEFAULT 0, "
                        + "arm_level_3 INTEGER DEFAULT 0, "
                        + "arm_level_4 INTEGER DEFAULT 0, "
                        + "arm_level_5 INTEGER DEFAULT 0, "
                        + "arm_level_6 INTEGER DEFAULT 0, "
                        + "arm_level_7 INTEGER DEFAULT 0, "
                        + "arm_level_8 INTEGER DEFAULT 0, "
                        + "bypass_zones INTEGER DEFAULT 0, "
                        + "confirm_alarms INTEGER DEFAULT 0, "
                        + "control_chimes INTEGER DEFAULT 0, "
                        + "control_outputs INTEGER DEFAULT 0, "
                        + "edit_user_creds INTEGER DEFAULT 0, "
                        + "master_user INTEGER DEFAULT 0, "
                        + "manage_scenes INTEGER DEFAULT 0, "
                        + "manage_users INTEGER DEFAULT 0, "
                        + "manage_zwave INTEGER DEFAULT 0, "
                        + "partition_index_fkey INTEGER DEFAULT 0, "
                        + "silence_trouble_beeps INTEGER DEFAULT 0, "
                        + "system_test INTEGER DEFAULT 0, "
                        + "user_number_fkey INTEGER DEFAULT 0, "
                        + "view_history INTEGER DEFAULT 0, "
                        + "zone_sensor_reset INTEGER DEFAULT 0, "
                        + "FOREIGN KEY (device_id_fkey) REFERENCES devices (device_id) ON DELETE CASCADE, "
                        + "FOREIGN KEY (device_id_fkey, partition_index_fkey) REFERENCES helix_partitions (device_id_fkey, partition_index) ON DELETE CASCADE, "
                        + "FOREIGN KEY (device_id_fkey, partition_index_fkey, user_number_fkey) REFERENCES helix_user_partitions (device_id_fkey, partition_index_fkey, user_number_fkey) ON DELETE CASCADE, "
                        + "FOREIGN KEY (device_id_fkey, user_number_fkey) REFERENCES helix_users (device_id_fkey, user_number) ON DELETE CASCADE, "
                        + "UNIQUE (device_id_fkey, partition_index_fkey, user_number_fkey) ON CONFLICT IGNORE)");

        // _id is a plain column, not a key. Rows are unique per device, partition and zone_index.
        // zone_index may be NULL, and NULLs never conflict, so rows without it can repeat. A
        // repeated zone_index is ignored, so status changes must be written with UPDATE.
        db.execSQL(
                "CREATE TABLE IF NOT EXISTS helix_zones ("
                        + "_id INTEGER, "
                        + "_id_hex TEXT, "
                        + "device_id_fkey TEXT NOT NULL ON CONFLICT IGNORE, "
                        + "active_level_0 INTEGER DEFAULT 0, "
                        + "active_level_1 INTEGER DEFAULT 0, "
                        + "active_level_2 INTEGER DEFAULT 0, "
                        + "active_level_3 INTEGER DEFAULT 0, "
                        + "active_level_4 INTEGER DEFAULT 0, "
                        + "active_level_5 INTEGER DEFAULT 0, "
                        + "active_level_6 INTEGER DEFAULT 0, "
                        + "active_level_7 INTEGER DEFAULT 0, "
                        + "ac_fail INTEGER DEFAULT 0, "
                        + "alarm INTEGER DEFAULT 0, "
                        + "alarm_memory INTEGER DEFAULT 0, "
                        + "alarm_report_delay_enabled INTEGER DEFAULT 0, "
                        + "alarm_type TEXT, "
                        + "announcement INTEGER DEFAULT 0, "
                        + "auto_bypass_enabled INTEGER DEFAULT 0, "
                        + "bypass_allowed INTEGER DEFAULT 1, "
                        + "bypassed INTEGER DEFAULT 0, "
                        + "chatty INTEGER DEFAULT 0, "
                        + "chime_close INTEGER DEFAULT 0, "
                        + "chime_open INTEGER DEFAULT 0, "
                        + "cross_zoning_enabled INTEGER DEFAULT 0, "
                        + "desired_bypassed INTEGER DEFAULT -1, "
                        + "device_type TEXT, "
                        + "device_type_data INTEGER DEFAULT 0, "
                        + "device_data TEXT DEFAULT '{}', "
                        + "entry_delay INTEGER DEFAULT 0, "
                        + "entry_delay_type TEXT, "
                        + "eol_resistor_size TEXT, "
                        + "fire_alarm_verify INTEGER DEFAULT 0, "
                        + "follower_zone INTEGER DEFAULT 0, "
                        + "general_trouble INTEGER DEFAULT 0, "
                        + "high_temp INTEGER DEFAULT 0, "
                        + "input_index INTEGER DEFAULT 0, "
                        + "installed INTEGER DEFAULT 0, "
                        + "low_battery_detect_enabled INTEGER DEFAULT 1, "
                        + "low_battery_trouble INTEGER DEFAULT 0, "
                        + "low_temp INTEGER DEFAULT 0, "
                        + "momentary_open INTEGER DEFAULT 0, "
                        + "name TEXT COLLATE NOCASE, "
                        + "name_sort TEXT COLLATE NOCASE, "
                        + "nano_low_temp INTEGER DEFAULT 0, "
                        + "normally_open INTEGER DEFAULT 0, "
                        + "no_resistor INTEGER DEFAULT 0, "
                        + "open INTEGER DEFAULT 0, "
                        + "partition_index_fkey INTEGER DEFAULT 0, "
                        + "protesting INTEGER DEFAULT 0, "
                        + "report_code INTEGER, "
                        + "requires_reset_in_alarm INTEGER DEFAULT 0, "
                        + "restoral_report_needed INTEGER DEFAULT 0, "
                        + "sensor_eol_trouble INTEGER DEFAULT 0, "
                        + "sensor_malfunction_trouble INTEGER DEFAULT 0, "
                        + "seq_num_out_of_sync INTEGER DEFAULT 0, "
                        + "siren_type TEXT, "
                        + "supervision_type TEXT, "
                        + "supervisory_trouble INTEGER DEFAULT 0, "
                        + "signal_level INTEGER DEFAULT 0, "
                        + "supervisory_received INTEGER DEFAULT 0, "
                        + "swinger_bypass_threshold INTEGER DEFAULT 0, "
                        + "tamper INTEGER DEFAULT 0, "
                        + "tamper_alarm INTEGER DEFAULT 0, "
                        + "tamper_detection_enabled INTEGER DEFAULT 1, "
                        + "test_button INTEGER DEFAULT 0, "
                        + "two_wire_smoke_loop INTEGER DEFAULT 0, "
                        + "zone_inactive INTEGER DEFAULT 0, "
                        + "zone_source INTEGER DEFAULT 0, "
                        + "ui_type TEXT, "
                        + "ui_type_user TEXT, "
                        + "zone_index INTEGER, "
                        + "zone_profile TEXT, "
                        + "sort_order INTEGER DEFAULT 0, "
                        + "FOREIGN KEY (device_id_fkey) REFERENCES devices (device_id) ON DELETE CASCADE, "
                        + "FOREIGN KEY (device_id_fkey, partition_index_fkey) REFERENCES helix_partitions (device_id_fkey, partition_index) ON DELETE CASCADE, "
                        + "UNIQUE (device_id_fkey, partition_index_fkey, zone_index) ON CONFLICT IGNORE)");

        // There is one row per device and service_type; a repeated pair is ignored.
        db.execSQL(
                "CREATE TABLE IF NOT EXISTS helix_prepaid_services ("
                        + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + "device_id_fkey TEXT NOT NULL ON CONFLICT IGNORE, "
                        + "service_type INTEGER DEFAULT 0, "
                        + "prepaid_months INTEGER DEFAULT 0, "
                        + "expiration_date INTEGER DEFAULT 0, "
                        + "notify_days INTEGER DEFAULT 30, "
                        + "is_supported INTEGER DEFAULT 0, "
                        + "status INTEGER DEFAULT -1, "
                        + "is_prepaid INTEGER DEFAULT 1, "
                        + "updated INTEGER DEFAULT 1, "
                        + "FOREIGN KEY (device_id_fkey) REFERENCES devices (device_id) ON DELETE CASCADE, "
                        + "UNIQUE (device_id_fkey, service_type) ON CONFLICT IGNORE)");

        // serial_number is unique across all devices, not per device. A second camera with the
        // same serial, in any letter case, is ignored even when it belongs to another device. The
        // NOCASE collation carries into the unique index, and SQLite compares foreign keys with
        // the parent column's collation. A clip with serial_number_fkey 'abc' therefore belongs to
        // camera 'ABC'.
        db.execSQL(
                "CREATE TABLE IF NOT EXISTS cameras ("
                        + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + "device_id_fkey TEXT NOT NULL ON CONFLICT IGNORE, "
                        + "accountId TEXT COLLATE NOCASE, "
                        + "brand TEXT COLLATE NOCASE, "
                        + "channel_number INTEGER DEFAULT 0, "
                        + "encrypted INTEGER DEFAULT 1, "
                        + "firmware_version TEXT, "
                        + "server_fw_version TEXT DEFAULT '0.0.0.0', "
                        + "hardware_id TEXT, "
                        + "key_code TEXT, "
                        + "manuf TEXT COLLATE NOCASE, "
                        + "microphone INTEGER DEFAULT 0, "
                        + "model TEXT COLLATE NOCASE, "
                        + "name TEXT COLLATE NOCASE, "
                        + "online INTEGER DEFAULT 0, "
                        + "auto_update INTEGER DEFAULT 1, "
                        + "alarm_sound_mode INTEGER DEFAULT 0, "
                        + "chime_duration INTEGER DEFAULT 5, "
                        + "chime_mode INTEGER DEFAULT 0, "
                        + "detect_enabled INTEGER DEFAULT 0, "
                        + "detect_sensitivity INTEGER DEFAULT 0, "
                        + "detect_sensitivity_night INTEGER DEFAULT 0, "
                        + "detect_area TEXT DEFAULT '[]', "
                        + "detect_area_night TEXT DEFAULT '[]', "
                        + "parent_serial_number TEXT COLLATE NOCASE, "
                        + "serial_number TEXT NOT NULL ON CONFLICT IGNORE UNIQUE ON CONFLICT IGNORE COLLATE NOCASE, "
                        + "imei TEXT, "
                        + "ip_address TEXT, "
                        + "ir_light INTEGER DEFAULT 0, "
                        + "mac_address TEXT, "
                        + "person_detect INTEGER DEFAULT 0, "
                        + "person_frame INTEGER DEFAULT 0, "
                        + "person_sensitivity INTEGER DEFAULT 0, "
                        + "pet_detect INTEGER DEFAULT 0, "
                        + "pet_frame INTEGER DEFAULT 0, "
                        + "pet_sensitivity INTEGER DEFAULT 0, "
                        + "vehicle_detect INTEGER DEFAULT 0, "
                        + "vehicle_frame INTEGER DEFAULT 0, "
                        + "vehicle_sensitivity INTEGER DEFAULT 0, "
                        + "pir_range INTEGER DEFAULT 3, "
                        + "record_mode TEXT, "
                        + "server_creds TEXT, "
                        + "sleep_mode INTEGER DEFAULT 0, "
                        + "sdcard_status INTEGER DEFAULT 0, "
                        + "status_light INTEGER DEFAULT 0, "
                        + "supports_listen INTEGER DEFAULT 0, "
                        + "supports_mirror INTEGER DEFAULT 0, "
                        + "supports_ptz INTEGER DEFAULT 0, "
                        + "supports_upgrade INTEGER DEFAULT 0, "
                        + "supports_zoom INTEGER DEFAULT 0, "
                        + "talk_capability INTEGER DEFAULT -1, "
                        + "timezone_id TEXT, "
                        + "time_format INTEGER DEFAULT 0, "
                        + "update_available INTEGER DEFAULT 0, "
                        + "update_done_time INTEGER DEFAULT 0, "
                        + "video_capability TEXT DEFAULT '[]', "
                        + "video_level INTEGER DEFAULT 1, "
                        + "sort_order INTEGER DEFAULT 0, "
                        + "FOREIGN KEY (device_id_fkey) REFERENCES devices (device_id) ON DELETE CASCADE)");

        // A clip has two parents and is deleted when either its device or its camera goes.
        // serial_number_fkey may be NULL. The camera check is then skipped and UNIQUE
        // (serial_number_fkey, _id) never conflicts, so such clips can be stored twice. A row with
        // a NULL url is dropped.
        db.execSQL(
                "CREATE TABLE IF NOT EXISTS video_clips ("
                        + "_id TEXT NOT NULL ON CONFLICT IGNORE, "
                        + "serial_number_fkey TEXT, "
                        + "device_id_fkey TEXT NOT NULL ON CONFLICT IGNORE, "
                        + "download_url TEXT, "
                        + "start_time INTEGER DEFAULT 0, "
                        + "end_time INTEGER DEFAULT 0, "
                        + "content_type TEXT DEFAULT 'video', "
                        + "event_type TEXT, "
                        + "length INTEGER DEFAULT 0, "
                        + "mediumUrl TEXT, "
                        + "resolution TEXT, "
                        + "size INTEGER DEFAULT 0, "
                        + "url TEXT NOT NULL ON CONFLICT IGNORE, "
                        + "gif TEXT, "
                        + "thumb TEXT, "
                        + "FOREIGN KEY (device_id_fkey) REFERENCES devices (device_id) ON DELETE CASCADE, "
                        + "FOREIGN KEY (serial_number_fkey) REFERENCES cameras (serial_number) ON DELETE CASCADE, "
                        + "UNIQUE (serial_number_fkey, _id) ON CONFLICT IGNORE)");

        // There is one row per dealer_id, and duplicates are ignored. No foreign key ties it to
        // users.dealer_id, so branding rows stay when users are deleted.
        db.execSQL(
                "CREATE TABLE IF NOT EXISTS branding ("
                        + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + "dealer_id TEXT NOT NULL ON CONFLICT IGNORE UNIQUE ON CONFLICT IGNORE, "
                        + "short_name TEXT COLLATE NOCASE, "
                        + "long_name TEXT COLLATE NOCASE, "
                        + "phone TEXT, "
                        + "primary_color TEXT, "
                        + "secondary_color TEXT, "
                        + "contact_name TEXT COLLATE NOCASE, "
                        + "contact_email TEXT, "
                        + "support_url TEXT, "
                        + "enabled INTEGER DEFAULT 0, "
                        + "splash_enabled INTEGER DEFAULT 0, "
                        + "splash_bg TEXT, "
                        + "image_splash INTEGER DEFAULT 0, "
                        + "image_url TEXT, "
                        + "logo_border TEXT, "
                        + "logo_url TEXT, "
                        + "keypad_logo_enabled INTEGER DEFAULT 0)");

        // Node ids are only unique within a device, so the pair (_id, device_id_fkey) is the key.
        // The user code, multichannel and lock log tables all reference that pair.
        db.execSQL(
                "CREATE TABLE IF NOT EXISTS zwave_devices ("
                        + "_id INTEGER NOT NULL ON CONFLICT IGNORE, "
                        + "device_id_fkey TEXT NOT NULL ON CONFLICT IGNORE, "
                        + "friendly_name TEXT COLLATE NOCASE, "
                        + "basic_type TEXT, "
                        + "generic_type TEXT, "
                        + "specific_type TEXT, "
                        + "state_data TEXT, "
                        + "desired_state_data TEXT, "
                        + "manuf_info TEXT DEFAULT '{}', "
                        + "static_state_data TEXT, "
                        + "command_data TEXT, "
                        + "error_data TEXT, "
                        + "sort_order INTEGER DEFAULT 0, "
                        + "FOREIGN KEY (device_id_fkey) REFERENCES devices (device_id) ON DELETE CASCADE, "
                        + "UNIQUE (_id, device_id_fkey) ON CONFLICT IGNORE)");

        // Codes are unique per node, device and user_id; a repeated triple is ignored rather than
        // updated. Deleting the node or the device removes its codes.
        db.execSQL(
                "CREATE TABLE IF NOT EXISTS zwave_device_user_codes ("
                        + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + "device_id_fkey TEXT NOT NULL ON CONFLICT IGNORE, "
                        + "zwave_node_id_fkey TEXT NOT NULL ON CONFLICT IGNORE, "
                        + "user_id INTEGER NOT NULL ON CONFLICT IGNORE, "
                        + "user_code TEXT, "
                        + "user_status TEXT NOT NULL ON CONFLICT IGNORE, "
                        + "FOREIGN KEY (device_id_fkey) REFERENCES devices (device_id) ON DELETE CASCADE, "
                        + "FOREIGN KEY (zwave_node_id_fkey, device_id_fkey) REFERENCES zwave_devices (_id, device_id_fkey) ON DELETE CASCADE, "
                        + "UNIQUE (zwave_node_id_fkey, device_id_fkey, user_id) ON CONFLICT IGNORE)");

        // Unlike most NOT NULL columns here, _id has no conflict clause. Leaving it out stores 1,
        // but an explicit NULL aborts the statement with an error instead of dropping the row.
        db.execSQL(
                "CREATE TABLE IF NOT EXISTS zwave_multichannel_info ("
                        + "node_id_fkey INTEGER NOT NULL ON CONFLICT IGNORE, "
                        + "device_id_fkey TEXT NOT NULL ON CONFLICT IGNORE, "
                        + "_id INTEGER NOT NULL DEFAULT 1, "
                        + "friendly_name TEXT COLLATE NOCASE, "
                        + "generic_type TEXT, "
                        + "specific_type TEXT, "
                        + "state_data TEXT, "
                        + "desired_state_data TEXT, "
                        + "static_state_data TEXT, "
                        + "command_data TEXT, "
                        + "error_data TEXT, "
                        + "FOREIGN KEY (device_id_fkey) REFERENCES devices (device_id) ON DELETE CASCADE, "
                        + "FOREIGN KEY (node_id_fkey, device_id_fkey) REFERENCES zwave_devices (_id, device_id_fkey) ON DELETE CASCADE, "
                        + "UNIQUE (node_id_fkey, device_id_fkey, _id) ON CONFLICT IGNORE)");

        // timestamp is TEXT, so ordering by it compares strings; timestamp_sort is a separate
        // integer column. The unique key includes timestamp, so the same record_number with a
        // different timestamp is kept as a new row.
        db.execSQL(
                "CREATE TABLE IF NOT EXISTS lock_event_logs ("
                        + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + "record_number INTEGER NOT NULL ON CONFLICT IGNORE, "
                        + "device_id_fkey TEXT NOT NULL ON CONFLICT IGNORE, "
                        + "zwave_node_id_fkey TEXT NOT NULL ON CONFLICT IGNORE, "
                        + "timestamp TEXT NOT NULL ON CONFLICT IGNORE, "
                        + "event_desc TEXT NOT NULL ON CONFLICT IGNORE, "
                        + "timestamp_sort INTEGER DEFAULT 0, "
                        + "user_id INTEGER NOT NULL ON CONFLICT IGNORE, "
                        + "FOREIGN KEY (device_id_fkey) REFERENCES devices (device_id) ON DELETE CASCADE, "
                        + "FOREIGN KEY (zwave_node_id_fkey, device_id_fkey) REFERENCES zwave_devices (_id, device_id_fkey) ON DELETE CASCADE, "
                        + "UNIQUE (zwave_node_id_fkey, device_id_fkey, timestamp, record_number) ON CONFLICT IGNORE)");

        // action_ids and trigger_ids are JSON array strings with no foreign key into
        // helix_scene_actions or helix_scene_triggers. Deleting an action or trigger leaves its id
        // in these lists. A scene with a NULL name is dropped silently.
        db.execSQL(
                "CREATE TABLE IF NOT EXISTS helix_scenes ("
                        + "device_id_fkey TEXT NOT NULL ON CONFLICT IGNORE, "
                        + "_id INTEGER NOT NULL ON CONFLICT IGNORE, "
                        + "scene_index INTEGER DEFAULT 0, "
                        + "scene_name TEXT NOT NULL ON CONFLICT IGNORE COLLATE NOCASE, "
                        + "active INTEGER DEFAULT 0, "
                        + "desired_active INTEGER DEFAULT -1, "
                        + "action_ids TEXT DEFAULT '[]', "
                        + "trigger_ids TEXT DEFAULT '[]', "
                        + "sort_order INTEGER DEFAULT 0, "
                        + "updated INTEGER DEFAULT 0, "
                        + "FOREIGN KEY (device_id_fkey) REFERENCES devices (device_id) ON DELETE CASCADE, "
                        + "UNIQUE (device_id_fkey, _id) ON CONFLICT IGNORE)");


        // Rows are keyed by action id within a device and are removed only through the device
        // cascade.
        db.execSQL(
                "CREATE TABLE IF NOT EXISTS helix_scene_actions ("
                        + "_id INTEGER NOT NULL ON CONFLICT IGNORE, "
                        + "device_id_fkey TEXT NOT NULL ON CONFLICT IGNORE, "
                        + "action_type TEXT NOT NULL ON CONFLICT IGNORE, "
                        + "action_data TEXT DEFAULT '{}', "
                        + "FOREIGN KEY (device_id_fkey) REFERENCES devices (device_id) ON DELETE CASCADE, "
                        + "UNIQUE (_id, device_id_fkey) ON CONFLICT IGNORE)");


        // Keying works as in helix_scene_actions.
        db.execSQL(
                "CREATE TABLE IF NOT EXISTS helix_scene_triggers ("
                        + "_id INTEGER NOT NULL ON CONFLICT IGNORE, "
                        + "device_id_fkey TEXT NOT NULL ON CONFLICT IGNORE, "
                        + "trigger_type TEXT NOT NULL ON CONFLICT IGNORE, "
                        + "not_trigger INTEGER DEFAULT 0, "
                        + "conditional INTEGER DEFAULT 0, "
                        + "ignore_conditions INTEGER DEFAULT 0, "
                        + "trigger_data TEXT DEFAULT '{}', "
                        + "FOREIGN KEY (device_id_fkey) REFERENCES devices (device_id) ON DELETE CASCADE, "
                        + "UNIQUE (_id, device_id_fkey) ON CONFLICT IGNORE)");

        // tag_id is unique across all devices and is the parent key for tagged_items. tag_name is
        // NOCASE, so "Doors" and "doors" collide for the same device and user, and the second is
        // ignored. user_id is not a foreign key into users.
        db.execSQL(
                "CREATE TABLE IF NOT EXISTS tags ("
                        + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + "tag_id TEXT NOT NULL ON CONFLICT IGNORE UNIQUE ON CONFLICT IGNORE, "
                        + "tag_name TEXT NOT NULL ON CONFLICT IGNORE COLLATE NOCASE, "
                        + "device_id_fkey TEXT NOT NULL ON CONFLICT IGNORE, "
                        + "user_id TEXT NOT NULL ON CONFLICT IGNORE, "
                        + "tags TEXT DEFAULT '[]', "
                        + "sort_order INTEGER DEFAULT 0, "
                        + "FOREIGN KEY (device_id_fkey) REFERENCES devices (device_id) ON DELETE CASCADE, "
                        + "UNIQUE (device_id_fkey, user_id, tag_name) ON CONFLICT IGNORE)");

        // The unique key includes event, compared as plain text with BINARY collation. Two event
        // objects with the same content but different key order or spacing count as different
        // rows.
        db.execSQL(
                "CREATE TABLE IF NOT EXISTS notifications ("
                        + "_id TEXT PRIMARY_KEY COLLATE NOCASE, "
                        + "device_id_fkey TEXT NOT NULL ON CONFLICT IGNORE, "
                        + "push_enabled INTEGER DEFAULT 0, "
                        + "desired_push TEXT, "
                        + "event TEXT DEFAULT '{}', "
                        + "desired_event TEXT, "
                        + "event_type TEXT NOT NULL ON CONFLICT IGNORE, "
                        + "device_type_id INTEGER NOT NULL ON CONFLICT IGNORE, "
                        + "action TEXT DEFAULT '{}', "
                        + "is_new INTEGER DEFAULT 0, "
                        + "FOREIGN KEY (device_id_fkey) REFERENCES devices (device_id) ON DELETE CASCADE "
                        + "UNIQUE (device_id_fkey, event_type, event, device_type_id) ON CONFLICT IGNORE)");

        // There is at most one row per device, and it is deleted with the device.
        db.execSQL(
                "CREATE TABLE IF NOT EXISTS notification_receipts ("
                        + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + "device_id_fkey TEXT NOT NULL ON CONFLICT IGNORE UNIQUE ON CONFLICT IGNORE, "
                        + "FOREIGN KEY (device_id_fkey) REFERENCES devices (device_id) ON DELETE CASCADE)");

        // No foreign key ties log rows to a device, so they outlive devices. A row with a NULL
        // tag, message or timestamp is dropped without error.
        db.execSQL(
                "CREATE TABLE IF NOT EXISTS log ("
                        + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + "tag TEXT NOT NULL ON CONFLICT IGNORE COLLATE NOCASE, "
                        + "message TEXT NOT NULL ON CONFLICT IGNORE COLLATE NOCASE, "
                        + "timestamp INTEGER NOT NULL ON CONFLICT IGNORE)");


        // Removing a tag removes its items. item_id and item_type carry no foreign key, so
        // deleting the item they name leaves the row in place. Every row, whatever its item_type,
        // needs a helix_partitions row for its device and partition_index_fkey, which defaults to
        // 0.
        db.execSQL(
                "CREATE TABLE IF NOT EXISTS tagged_items ("
                        + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + "device_id_fkey TEXT NOT NULL ON CONFLICT IGNORE, "
                        + "user_id TEXT NOT NULL ON CONFLICT IGNORE, "
                        + "tag_id_fkey TEXT NOT NULL ON CONFLICT IGNORE, "
                        + "item_type TEXT NOT NULL ON CONFLICT IGNORE, "
                        + "item_id INTEGER NOT NULL ON CONFLICT IGNORE, "
                        + "partition_index_fkey INTEGER DEFAULT 0, "
                        + "enabled INTEGER DEFAULT 1, "
                        + "sort_order INTEGER DEFAULT 1, "
                        + "FOREIGN KEY (device_id_fkey) REFERENCES devices (device_id) ON DELETE CASCADE, "
                        + "FOREIGN KEY (tag_id_fkey) REFERENCES tags (tag_id) ON DELETE CASCADE, "
                        + "FOREIGN KEY (device_id_fkey, partition_index_fkey) REFERENCES helix_partitions (device_id_fkey, partition_index) ON DELETE CASCADE, "
                        + "UNIQUE (device_id_fkey, user_id, tag_id_fkey, item_type, item_id) ON CONFLICT IGNORE)");
    }




    /**
     * Owns the on-device schema; SQLiteOpenHelper runs onUpgrade inside one transaction, so an
     * exception from any step rolls back every step and leaves the stored version unchanged.
     */
    // Steps the schema forward one version at a time until it reaches the latest version.
    @Override
    public void onUpgrade(SQLiteDatabase db, int currentVersion, int newVersion) {
        // These are deliberately separate ifs, not else-ifs: each block bumps currentVersion, so
        // the next test matches and the steps chain. A database at version 10 runs 10→11, 11→12,
        // and on through 100→101. Reordering the blocks skips steps. A starting value below 1 or
        // above 100 matches no block and changes nothing.
        if (currentVersion == 1) {
            upgradeFrom1to2(db);
            currentVersion += 1;
        }
        if (currentVersion == 2) {
            upgradeFrom2to3(db);
            currentVersion += 1;
        }
        if (currentVersion == 3) {
            upgradeFrom3to4(db);
            currentVersion += 1;
        }
        if (currentVersion == 4) {
            upgradeFrom4to5(db);
            currentVersion += 1;
        }
        if (currentVersion == 5) {
            upgradeFrom5to6(db);
            currentVersion += 1;
        }
        if (currentVersion == 6) {
            upgradeFrom6to7(db);
            currentVersion += 1;
        }
        if (currentVersion == 7) {
            upgradeFrom7to8(db);
            currentVersion += 1;
        }
        if (currentVersion == 8) {
            upgradeFrom8to9(db);
            currentVersion += 1;
        }
        if (currentVersion == 9) {
            upgradeFrom9to10(db);
            currentVersion += 1;
        }
        if (currentVersion == 10) {
            upgradeFrom10to11(db);
            currentVersion += 1;
        }
        if (currentVersion == 11) {
            upgradeFrom11to12(db);
            currentVersion += 1;
        }
        if (currentVersion == 12) {
            upgradeFrom12to13(db);
            currentVersion += 1;
        }
        if (currentVersion == 13) {
            upgradeFrom13to14(db);
            currentVersion += 1;
        }
        if (currentVersion == 14) {
            upgradeFrom14to15(db);
            currentVersion += 1;
        }
        if (currentVersion == 15) {
            upgradeFrom15to16(db);
            currentVersion += 1;
        }
        if (currentVersion == 16) {
            upgradeFrom16to17(db);
            currentVersion += 1;
        }
        if (currentVersion == 17) {
            upgradeFrom17to18(db);
            currentVersion += 1;
        }
        if (currentVersion == 18) {
            upgradeFrom18to19(db);
            currentVersion += 1;
        }
        if (currentVersion == 19) {
            upgradeFrom19to20(db);
            currentVersion += 1;
        }
        if (currentVersion == 20) {
            upgradeFrom20to21(db);
            currentVersion += 1;
        }
        if (currentVersion == 21) {
            upgradeFrom21to22(db);
            currentVersion += 1;
        }
        if (currentVersion == 22) {
            upgradeFrom22to23(db);
            currentVersion += 1;
        }
        if (currentVersion == 23) {
            upgradeFrom23to24(db);
            currentVersion += 1;
        }
        if (currentVersion == 24) {
            upgradeFrom24to25(db);
            currentVersion += 1;
        }
        if (currentVersion == 25) {
            upgradeFrom25to26(db);
            currentVersion += 1;
        }
        if (currentVersion == 26) {
            upgradeFrom26to27(db);
            currentVersion += 1;
        }
        if (currentVersion == 27) {
            upgradeFrom27to28(db);
            currentVersion += 1;
        }
        if (currentVersion == 28) {
            upgradeFrom28to29(db);
            currentVersion += 1;
        }
        if (currentVersion == 29) {
            upgradeFrom29to30(db);
            currentVersion += 1;
        }
        if (currentVersion == 30) {
            upgradeFrom30to31(db);
            currentVersion += 1;
        }
        if (currentVersion == 31) {
            upgradeFrom31to32(db);
            currentVersion += 1;
        }
        if (currentVersion == 32) {
            upgradeFrom32to33(db);
            currentVersion += 1;
        }
        if (currentVersion == 33) {
            upgradeFrom33to34(db);
            currentVersion += 1;
        }
        if (currentVersion == 34) {
            upgradeFrom34to35(db);
            currentVersion += 1;
        }
        if (currentVersion == 35) {
            upgradeFrom35to36(db);
            currentVersion += 1;
        }
        if (currentVersion == 36) {
            upgradeFrom36to37(db);
            currentVersion += 1;
        }
        if (currentVersion == 37) {
            upgradeFrom37to38(db);
            currentVersion += 1;
        }
        if (currentVersion == 38) {
            upgradeFrom38to39(db);
            currentVersion += 1;
        }
        if (currentVersion == 39) {
            upgradeFrom39to40(db);
            currentVersion += 1;
        }
        if (currentVersion == 40) {
            upgradeFrom40to41(db);
            currentVersion += 1;
        }
        if (currentVersion == 41) {
            upgradeFrom41to42(db);
            currentVersion += 1;
        }
        if (currentVersion == 42) {
            upgradeFrom42to43(db);
            currentVersion += 1;
        }
        if (currentVersion == 43) {
            upgradeFrom43to44(db);
            currentVersion += 1;
        }
        if (currentVersion == 44) {
            upgradeFrom44to45(db);
            currentVersion += 1;
        }
        if (currentVersion == 45) {
            upgradeFrom45to46(db);
            currentVersion += 1;
        }
        if (currentVersion == 46) {
            upgradeFrom46to47(db);
            currentVersion += 1;
        }
        if (currentVersion == 47) {
            upgradeFrom47to48(db);
            currentVersion += 1;
        }
        if (currentVersion == 48) {
            upgradeFrom48to49(db);
            currentVersion += 1;
        }
        if (currentVersion == 49) {
            upgradeFrom49to50(db);
            currentVersion += 1;
        }
        if (currentVersion == 50) {
            upgradeFrom50to51(db);
            currentVersion += 1;
        }
        if (currentVersion == 51) {
            upgradeFrom51to52(db);
            currentVersion += 1;
        }
        if (currentVersion == 52) {
            upgradeFrom52to53(db);
            currentVersion += 1;
        }
        if (currentVersion == 53) {
            upgradeFrom53to54(db);
            currentVersion += 1;
        }
        if (currentVersion == 54) {
            upgradeFrom54to55(db);
            currentVersion += 1;
        }
        if (currentVersion == 55) {
            upgradeFrom55to56(db);
            currentVersion += 1;
        }
        if (currentVersion == 56) {
            upgradeFrom56to57(db);
            currentVersion += 1;
        }
        if (currentVersion == 57) {
            upgradeFrom57to58(db);
            currentVersion += 1;
        }
        if (currentVersion == 58) {
            upgradeFrom58to59(db);
            currentVersion += 1;
        }
        if (currentVersion == 59) {
            upgradeFrom59to60(db);
            currentVersion += 1;
        }
        if (currentVersion == 60) {
            upgradeFrom60to61(db);
            currentVersion += 1;
        }
        if (currentVersion == 61) {
            upgradeFrom61to62(db);
            currentVersion += 1;
        }
        if (currentVersion == 62) {
            upgradeFrom62to63(db);
            currentVersion += 1;
        }
        if (currentVersion == 63) {
            upgradeFrom63to64(db);
            currentVersion += 1;
        }
        if (currentVersion == 64) {
            upgradeFrom64to65(db);
            currentVersion += 1;
        }
        if (currentVersion == 65) {
            upgradeFrom65to66(db);
            currentVersion += 1;
        }
        if (currentVersion == 66) {
            upgradeFrom66to67(db);
            currentVersion += 1;
        }
        if (currentVersion == 67) {
            upgradeFrom67to68(db);
            currentVersion += 1;
        }
        if (currentVersion == 68) {
            upgradeFrom68to69(db);
            currentVersion += 1;
        }
        if (currentVersion == 69) {
            upgradeFrom69to70(db);
            currentVersion += 1;
        }
        if (currentVersion == 70) {
            upgradeFrom70to71(db);
            currentVersion += 1;
        }
        if (currentVersion == 71) {
            upgradeFrom71to72(db);
            currentVersion += 1;
        }
        if (currentVersion == 72) {
            upgradeFrom72to73(db);
            currentVersion += 1;
        }
        if (currentVersion == 73) {
            upgradeFrom73to74(db);
            currentVersion += 1;
        }
        if (currentVersion == 74) {
            upgradeFrom74to75(db);
            currentVersion += 1;
        }
        if (currentVersion == 75) {
            upgradeFrom75to76(db);
            currentVersion += 1;
        }
        if (currentVersion == 76) {
            upgradeFrom76to77(db);
            currentVersion += 1;
        }
        if (currentVersion == 77) {
            upgradeFrom77to78(db);
            currentVersion += 1;
        }
        if (currentVersion == 78) {
            upgradeFrom78to79(db);
            currentVersion += 1;
        }
        if (currentVersion == 79) {
            upgradeFrom79to80(db);
            currentVersion += 1;
        }
        if (currentVersion == 80) {
            upgradeFrom80to81(db);
            currentVersion += 1;
        }
        if (currentVersion == 81) {
            upgradeFrom81to82(db);
            currentVersion += 1;
        }
        if (currentVersion == 82) {
            upgradeFrom82to83(db);
            currentVersion += 1;
        }
        if (currentVersion == 83) {
            upgradeFrom83to84(db);
            currentVersion += 1;
        }
        if (currentVersion == 84) {
            upgradeFrom84to85(db);
            currentVersion += 1;
        }
        if (currentVersion == 85) {
            upgradeFrom85to86(db);
            currentVersion += 1;
        }
        if (currentVersion == 86) {
            upgradeFrom86to87(db);
            currentVersion += 1;
        }
        if (currentVersion == 87) {
            upgradeFrom87to88(db);
            currentVersion += 1;
        }
        if (currentVersion == 88) {
            upgradeFrom88to89(db);
            currentVersion += 1;
        }
        if (currentVersion == 89) {
            upgradeFrom89to90(db);
            currentVersion += 1;
        }
        if (currentVersion == 90) {
            upgradeFrom90to91(db);
            currentVersion += 1;
        }
        if (currentVersion == 91) {
            upgradeFrom91to92(db);
            currentVersion += 1;
        }
        if (currentVersion == 92) {
            upgradeFrom92to93(db);
            currentVersion += 1;
        }
        if (currentVersion == 93) {
            upgradeFrom93to94(db);
            currentVersion += 1;
        }
        if (currentVersion == 94) {
            upgradeFrom94to95(db);
            currentVersion += 1;
        }
        if (currentVersion == 95) {
            upgradeFrom95to96(db);
            currentVersion += 1;
        }
        if (currentVersion == 96) {
            upgradeFrom96to97(db);
            currentVersion += 1;
        }
        if (currentVersion == 97) {
            upgradeFrom97to98(db);
            currentVersion += 1;
        }
        if (currentVersion == 98) {
            upgradeFrom98to99(db);
            currentVersion += 1;
        }
        if (currentVersion == 99) {
            upgradeFrom99to100(db);
            currentVersion += 1;
        }
        // Last step, so there is no increment. A new step needs an increment here and a new block
        // after this one.
        if (currentVersion == 100) {
            upgradeFrom100to101(db);
        }
    }

    /*
     * DATABASE UPGRADE METHODS
     */

    private void upgradeFrom10to11(SQLiteDatabase db) {
        // Dropping first makes the CREATE below always build a fresh table, so every zone row
        // stored before this step is lost.
        db.execSQL("DROP TABLE IF EXISTS helix_zones");
        // ON CONFLICT IGNORE on the NOT NULL and on (device_id_fkey, partition_index_fkey,
        // zone_index) means a row with no device id, or a second row for the same zone, is skipped
        // silently rather than raising an error; the first row stored wins.
        db.execSQL("CREATE TABLE IF NOT EXISTS helix_zones (_id INTEGER, _id_hex TEXT, device_id_fkey TEXT NOT NULL ON CONFLICT IGNORE, active_level_0 INTEGER DEFAULT 0, active_level_1 INTEGER DEFAULT 0, active_level_2 INTEGER DEFAULT 0, active_level_3 INTEGER DEFAULT 0, active_level_4 INTEGER DEFAULT 0, active_level_5 INTEGER DEFAULT 0, active_level_6 INTEGER DEFAULT 0, active_level_7 INTEGER DEFAULT 0, ac_fail INTEGER DEFAULT 0, alarm INTEGER DEFAULT 0, alarm_memory INTEGER DEFAULT 0, alarm_report_delay_enabled INTEGER DEFAULT 0, alarm_type TEXT, announcement INTEGER DEFAULT 0, auto_bypass_enabled INTEGER DEFAULT 0, bypass_allowed INTEGER DEFAULT 1, bypassed INTEGER DEFAULT 0, chatty INTEGER DEFAULT 0, chime_close INTEGER DEFAULT 0, chime_open INTEGER DEFAULT 0, cross_zoning_enabled INTEGER DEFAULT 0, desired_bypassed INTEGER DEFAULT -1, device_type TEXT, device_type_data INTEGER DEFAULT 0, device_data TEXT DEFAULT '{}', entry_delay INTEGER DEFAULT 0, entry_delay_type TEXT, eol_resistor_size TEXT, fire_alarm_verify INTEGER DEFAULT 0, follower_zone INTEGER DEFAULT 0, general_trouble INTEGER DEFAULT 0, high_temp INTEGER DEFAULT 0, input_index INTEGER DEFAULT 0, installed INTEGER DEFAULT 0, low_battery_detect_enabled INTEGER DEFAULT 1, low_battery_trouble INTEGER DEFAULT 0, low_temp INTEGER DEFAULT 0, momentary_open INTEGER DEFAULT 0, name TEXT COLLATE NOCASE, name_sort TEXT COLLATE NOCASE, nano_low_temp INTEGER DEFAULT 0, normally_open INTEGER DEFAULT 0, no_resistor INTEGER DEFAULT 0, open INTEGER DEFAULT 0, partition_index_fkey INTEGER DEFAULT 0, protesting INTEGER DEFAULT 0, report_code INTEGER, requires_reset_in_alarm INTEGER DEFAULT 0, restoral_report_needed INTEGER DEFAULT 0, sensor_eol_trouble INTEGER DEFAULT 0, sensor_malfunction_trouble INTEGER DEFAULT 0, seq_num_out_of_sync INTEGER DEFAULT 0, siren_type TEXT, supervision_type TEXT, supervisory_trouble INTEGER DEFAULT 0, signal_level INTEGER DEFAULT 0, supervisory_received INTEGER DEFAULT 0, swinger_bypass_threshold INTEGER DEFAULT 0, tamper INTEGER DEFAULT 0, tamper_alarm INTEGER DEFAULT 0, tamper_detection_enabled INTEGER DEFAULT 1, test_button INTEGER DEFAULT 0, two_wire_smoke_loop INTEGER DEFAULT 0, zone_inactive INTEGER DEFAULT 0, zone_source INTEGER DEFAULT 0, ui_type TEXT, ui_type_user TEXT, zone_index INTEGER, zone_profile TEXT, sort_order INTEGER DEFAULT 0, FOREIGN KEY (device_id_fkey) REFERENCES devices (device_id) ON DELETE CASCADE, FOREIGN KEY (device_id_fkey, partition_index_fkey) REFERENCES helix_partitions (device_id_fkey, partition_index) ON DELETE CASCADE, UNIQUE (device_id_fkey, partition_index_fkey, zone_index) ON CONFLICT IGNORE)");
        // devices is altered rather than rebuilt, so its rows survive and mac is NULL for them.
        // SQLite rejects adding a column that already exists, which would abort the whole upgrade.
        db.execSQL("ALTER TABLE devices ADD COLUMN mac TEXT");
        // users is rebuilt, so all stored accounts are discarded and must be written again.
        db.execSQL("DROP TABLE IF EXISTS users");
        // user is NOCASE and unique with IGNORE, so "Bob" after "bob" is dropped silently. api_id
        // must stay unique because device_users.user_id_fkey references it; several rows with a
        // NULL api_id are still allowed.
        db.execSQL("CREATE TABLE IF NOT EXISTS users (_id INTEGER PRIMARY KEY AUTOINCREMENT, user TEXT NOT NULL ON CONFLICT IGNORE COLLATE NOCASE UNIQUE ON CONFLICT IGNORE, api_id TEXT UNIQUE ON CONFLICT IGNORE, first_name TEXT COLLATE NOCASE, last_name TEXT COLLATE NOCASE, dealer_id TEXT, email TEXT, last_login TEXT, current INTEGER DEFAULT 0, user_type INTEGER DEFAULT 0, user_type_alt TEXT COLLATE NOCASE, parent_id TEXT, cell_phone TEXT, prime_phone TEXT, second_phone TEXT, street_number TEXT COLLATE NOCASE, addr_line_1 TEXT COLLATE NOCASE, addr_line_2 TEXT COLLATE NOCASE, city TEXT COLLATE NOCASE, state TEXT COLLATE NOCASE, zip_code TEXT COLLATE NOCASE, eula_version INTEGER DEFAULT 0, updated INTEGER DEFAULT 1)");
        db.execSQL("DROP TABLE IF EXISTS device_users");
        // The two UNIQUE constraints use REPLACE: inserting an existing device/user pair deletes
        // the old row and keeps the new one, for example with a new panel_user_index. The _id
        // primary key has no conflict clause, so a repeated _id on a different pair aborts the
        // insert instead.
        db.execSQL("CREATE TABLE IF NOT EXISTS device_users (_id TEXT PRIMARY KEY NOT NULL ON CONFLICT IGNORE, device_id_fkey TEXT NOT NULL ON CONFLICT IGNORE, panel_user_index INTEGER, user_id_fkey TEXT NOT NULL ON CONFLICT IGNORE, FOREIGN KEY (device_id_fkey) REFERENCES devices (device_id) ON DELETE CASCADE, FOREIGN KEY (user_id_fkey) REFERENCES users (api_id) ON DELETE CASCADE, UNIQUE (device_id_fkey, user_id_fkey) ON CONFLICT REPLACE, UNIQUE (device_id_fkey, user_id_fkey, panel_user_index) ON CONFLICT REPLACE)");
        db.execSQL("DROP TABLE IF EXISTS helix_users");
        // A second row with the same device and user_number is ignored, not replaced. Rows with a
        // NULL user_number never collide with each other.
        db.execSQL("CREATE TABLE IF NOT EXISTS helix_users (_id TEXT PRIMARY KEY, device_id_fkey TEXT NOT NULL ON CONFLICT IGNORE, display_name TEXT COLLATE NOCASE, fob_index_fkey INTEGER DEFAULT -1, user_pin TEXT, updated INTEGER DEFAULT 1, user_number INTEGER, version INTEGER, FOREIGN KEY (device_id_fkey) REFERENCES devices (device_id) ON DELETE CASCADE, UNIQUE (device_id_fkey, user_number) ON CONFLICT IGNORE)");
    }

    /**
     * Runs straight after the 10→11 step when upgrading from 10, so helix_users may be dropped and
     * rebuilt twice in one upgrade.
     */
    private void upgradeFrom11to12(SQLiteDatabase db) {
        // The definition below is the same as in the 10→11 step; dropping first still discards any
        // helix_users rows stored at version 11.
        db.execSQL("DROP TABLE IF EXISTS helix_users");
        db.execSQL("CREATE TABLE IF NOT EXISTS helix_users (_id TEXT PRIMARY KEY, device_id_fkey TEXT NOT NULL ON CONFLICT IGNORE, display_name TEXT COLLATE NOCASE, fob_index_fkey INTEGER DEFAULT -1, user_pin TEXT, updated INTEGER DEFAULT 1, user_number INTEGER, version INTEGER, FOREIGN KEY (device_id_fkey) REFERENCES devices (device_id) ON DELETE CASCADE, UNIQUE (device_id_fkey, user_number) ON CONFLICT IGNORE)");
        db.execSQL("DROP TABLE IF EXISTS helix_key_fobs");
        // No primary key is declared, so uniqueness rests only on (device_id_fkey,
        // partition_index_fkey, fob_index), and duplicates are ignored. A fob with no type or no
        // _id is skipped silently because of the NOT NULL ... IGNORE clauses. signal_level is
        // declared NUMBER, so it gets numeric affinity.
        db.execSQL("CREATE TABLE IF NOT EXISTS helix_key_fobs (fob_index INTEGER NOT NULL ON CONFLICT IGNORE, device_id_fkey TEXT NOT NULL ON CONFLICT IGNORE, _id INTEGER NOT NULL ON CONFLICT IGNORE, _id_hex TEXT, name TEXT COLLATE NOCASE, name_sort TEXT COLLATE NOCASE, fob_type TEXT NOT NULL ON CONFLICT IGNORE, ac_fail INTEGER DEFAULT 0, low_batt INTEGER DEFAULT 0, panel_seq_sync INTEGER DEFAULT 0, partition_index_fkey INTEGER DEFAULT 0, power_up INTEGER DEFAULT 0, receiver_sup_fail INTEGER DEFAULT 0, signal_level NUMBER, fob_seq_sync INTEGER DEFAULT 0, superv_fail INTEGER DEFAULT 0, tamper INTEGER DEFAULT 0, installed INTEGER DEFAULT 0, open INTEGER DEFAULT 0, FOREIGN KEY (device_id_fkey) REFERENCES devices (device_id) ON DELETE CASCADE, FOREIGN KEY (device_id_fkey, partition_index_fkey) REFERENCES helix_partitions (device_id_fkey, partition_index) ON DELETE CASCADE, UNIQUE (device_id_fkey, partition_index_fkey, fob_index) ON CONFLICT IGNORE)");
    }




    /**
     * Schema helper for the app's SQLite database. Each upgradeFromXtoY method moves the schema one
     * version forward. Several of them drop and recreate tables, so data in those tables does not
     * survive the step.
     */
    /**
     * Moves the schema one version forward by rebuilding helixes from scratch. The table starts
     * empty with the column list below.
     */
    private void upgradeFrom12to13(SQLiteDatabase db) {
        // The drop must come before the create. CREATE TABLE IF NOT EXISTS alone would leave an
        // older helixes table in place with its old columns. All stored helixes rows are lost
        // here.
        db.execSQL("DROP TABLE IF EXISTS helixes");
        // NOT NULL and UNIQUE both use ON CONFLICT IGNORE on device_id_fkey. An insert with a null
        // device id, or a second insert for a device that already has a row, is dropped silently
        // with no exception. The table therefore keeps at most one row per device, and changes
        // must go through UPDATE. ON DELETE CASCADE removes the row when its devices row is
        // deleted, but only on connections where foreign keys are enabled.
        db.execSQL("CREATE TABLE IF NOT EXISTS helixes " + "("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "device_id_fkey TEXT NOT NULL ON CONFLICT IGNORE UNIQUE ON CONFLICT IGNORE, "
                + "ac_failure INTEGER DEFAULT 0, "
                + "alarm INTEGER DEFAULT 0, "
                + "alarm_report_aborted INTEGER DEFAULT 0, "
                + "alarm_report_canceled INTEGER DEFAULT 0, "
                + "alarm_panel_cover_tamper INTEGER DEFAULT 0, "
                + "alarm_panel_wall_tamper INTEGER DEFAULT 0, "
                + "alarm_type TEXT, "
                + "alarm_type_memory TEXT, "
                + "alarm_zones INTEGER DEFAULT 0, "
                + "arm_fail_reason TEXT, "
                + "arming_level INTEGER DEFAULT 0, "
                + "arming_level_names TEXT DEFAULT '[]', "
                + "arming_level_options TEXT DEFAULT '[]', "
                + "arming_protest INTEGER DEFAULT 0, "
                + "arming_protest_generic INTEGER DEFAULT 0, "
                + "arming_silent INTEGER DEFAULT 0, "
                + "arming_no_delay INTEGER DEFAULT 0, "
                + "audio_volumes TEXT DEFAULT '{\"panelStatusVolume\": 0," +
                "\"wirelessSirenStatusVolume\": 0," +
                "\"panelAlarmVolume\": 1}', "
                + "ble_enroll_mode INTEGER DEFAULT 0, "
                + "bus_type TEXT, "
                + "bus_type_trouble INTEGER DEFAULT 0, "
                + "bus_scan INTEGER DEFAULT 0, "
                + "bypassed_zones INTEGER DEFAULT 0, "
                + "ce_arming_suprev_trouble_zones INTEGER DEFAULT 0, "
                + "ce_compliant_mode INTEGER DEFAULT 0, "
                + "cell_intef_trouble INTEGER DEFAULT 0, "
                + "chime_mode INTEGER DEFAULT 0, "
                + "config_version INTEGER DEFAULT 0, "
                + "cs_comm_fail INTEGER DEFAULT 0, "
                + "daughter_brd_trouble INTEGER DEFAULT 0, "
                + "daylight_savings INTEGER DEFAULT 0, "
                + "dealer_code_out_of_sync INTEGER DEFAULT 0, "
                + "duress_pin TEXT, "
                + "enroll_mode INTEGER DEFAULT 0, "
                + "entry_delay INTEGER DEFAULT 30, "
                + "entry_exit_delay_timer INTEGER DEFAULT 0, "
                + "exit_delay INTEGER DEFAULT 60, "
                + "expansion_slot_1_trouble INTEGER DEFAULT 0, "
                + "expansion_slot_2_trouble INTEGER DEFAULT 0, "
                + "expansion_slot_3_trouble INTEGER DEFAULT 0, "
                + "fire_trouble INTEGER DEFAULT 0, "
                + "firmware_update_pending INTEGER DEFAULT 0, "
                + "firmware_updating INTEGER DEFAULT 0, "
                + "firmware_version TEXT, "
                + "hardware_id TEXT, "
                + "helipad_trouble INTEGER DEFAULT 0, "
                + "highest_index_fob INTEGER DEFAULT 0, "
                + "highest_index_mob_dev INTEGER DEFAULT 0, "
                + "highest_index_partition INTEGER DEFAULT 0, "
                + "highest_index_pinger INTEGER DEFAULT 0, "
                + "highest_index_pinpad INTEGER DEFAULT 0, "
                + "highest_index_scene INTEGER DEFAULT 0, "
                + "highest_index_scene_action INTEGER DEFAULT 0, "
                + "highest_index_scene_trigger INTEGER DEFAULT 0, "
                + "highest_index_siren INTEGER DEFAULT 0, "
                + "highest_index_user INTEGER DEFAULT 0, "
                + "highest_index_zone INTEGER DEFAULT 0, "
                + "highest_index_zwave_name INTEGER DEFAULT 0, "
                + "in_comm_delay INTEGER DEFAULT 0, "
                + "in_entry_delay INTEGER DEFAULT 0, "
                + "in_exit_delay INTEGER DEFAULT 0, "
                + "keyfob_trouble INTEGER DEFAULT 0, "
                + "keypad_lockout INTEGER DEFAULT 0, "
                + "keystroke_tamper INTEGER DEFAULT 0, "
                + "latitude REAL DEFAULT 0, "
                + "led_level INTEGER DEFAULT 5, "
                + "local_security_app_device_trouble INTEGER DEFAULT 0, "
                + "longitude REAL DEFAULT 0, "
                + "low_battery INTEGER DEFAULT 0, "
                + "low_battery_shutdown INTEGER DEFAULT 0, "
                + "low_battery_zones INTEGER DEFAULT 0, "
                + "low_power_mode INTEGER DEFAULT 0, "
                + "mac_address TEXT, "
                + "master_code_out_of_sync INTEGER DEFAULT 0, "
                + "max_code_length INTEGER DEFAULT 4, "
                + "max_partitions INTEGER DEFAULT 1, "
                + "max_users INTEGER DEFAULT 0, "
                + "max_zones INTEGER DEFAULT 0, "
                + "menu_mode INTEGER DEFAULT 0, "
                + "min_code_length INTEGER DEFAULT 4, "
                + "missing_battery INTEGER DEFAULT 0, "
                + "mobile_dev_trouble INTEGER DEFAULT 0, "
                + "onboard_ethernet_trouble INTEGER DEFAULT 0, "
                + "open_zones INTEGER DEFAULT 0, "
                + "panel_generic_trouble INTEGER DEFAULT 0, "
                + "panel_name TEXT, "
                + "partitions TEXT DEFAULT '[true]', "
                + "pinpad_trouble INTEGER DEFAULT 0, "
                + "power_boost INTEGER DEFAULT 0, "
                + "power_boost_failed INTEGER DEFAULT 0, "
                + "program_active INTEGER DEFAULT 0, "
                + "program_complete INTEGER DEFAULT 1, "
                + "prov_alarm INTEGER DEFAULT 0, "
                + "quick_arm INTEGER DEFAULT 0, "
                + "quick_bypass INTEGER DEFAULT 0, "
                + "ready_to_arm INTEGER DEFAULT 0, "
                + "receiver_jam INTEGER DEFAULT 0, "
                + "rf_translator_installed INTEGER DEFAULT 0, "
                + "server_comm_fail INTEGER DEFAULT 0, "
                + "setup_mode INTEGER DEFAULT 0, "
                + "siren_trouble INTEGER DEFAULT 0, "
                + "status_pending INTEGER DEFAULT 0, "
                + "status_version INTEGER DEFAULT 0, "
                + "sub_panel_type TEXT, "
                + "supervisory_zones INTEGER DEFAULT 0, "
                + "sys_master_code INTEGER DEFAULT 0, "
                + "system_test INTEGER DEFAULT 0, "
                + "tamper_zones INTEGER DEFAULT 0, "
                + "timezone_offset INTEGER DEFAULT 0, "
                + "touchpad_diag INTEGER DEFAULT 0, "
                + "trouble_beeps_active INTEGER DEFAULT 0, "
                + "trouble_zones  INTEGER DEFAULT 0, "
                + "UL_CONFIG  INTEGER DEFAULT 0, "
                + "unenrolled_module  INTEGER DEFAULT 0, "
                + "valid_cred_received  INTEGER DEFAULT 0, "
                + "wifi_infra_trouble  INTEGER DEFAULT 0, "
                + "wifi_soft_ap_trouble  INTEGER DEFAULT 0, "
                + "zwave_installed INTEGER DEFAULT 0, "
                + "zwave_node_id INTEGER DEFAULT 0, "
                + "zwave_no_nodes INTEGER DEFAULT 0, "
                + "zwave_other_work INTEGER DEFAULT 0, "
                + "zwave_primary INTEGER DEFAULT 0, "
                + "s2_dsk TEXT DEFAULT '[]', "
                + "zwave_seondary INTEGER DEFAULT 0, "
                + "zwave_suc INTEGER DEFAULT 0, "
                + "zwave_suc_id INTEGER DEFAULT 0, "
                + "zwave_suc_present INTEGER DEFAULT 0, "
                + "FOREIGN KEY (device_id_fkey) REFERENCES devices (device_id) ON DELETE CASCADE"
                + ")"
        );
    }

    /**
     * Adds zwave_multichannel_info, which holds one row per node and _id within a device. CREATE
     * IF NOT EXISTS leaves an existing table of that name untouched, even if its columns differ. A
     * duplicate (node, device, _id) triple is silently skipped rather than replaced, so changes to
     * an existing row need an UPDATE. _id falls back to 1 when an insert leaves it out.
     */
    private void upgradeFrom13to14(SQLiteDatabase db) {
        //new table
        db.execSQL("CREATE TABLE IF NOT EXISTS zwave_multichannel_info ("
                + "node_id_fkey INTEGER NOT NULL ON CONFLICT IGNORE, "
                + "device_id_fkey TEXT NOT NULL ON CONFLICT IGNORE, "
                + "_id INTEGER NOT NULL DEFAULT 1, "
                + "friendly_name TEXT COLLATE NOCASE, "
                + "generic_type TEXT, "
                + "specific_type TEXT, "
                + "state_data TEXT, "
                + "desired_state_data TEXT, "
                + "static_state_data TEXT, "
                + "command_data TEXT, "
                + "error_data TEXT, "
                + "FOREIGN KEY (device_id_fkey) REFERENCES devices (device_id) ON DELETE CASCADE, "
                + "FOREIGN KEY (node_id_fkey, device_id_fkey) REFERENCES zwave_devices (_id, device_id_fkey) ON DELETE CASCADE, "
                + "UNIQUE (node_id_fkey, device_id_fkey, _id) ON CONFLICT IGNORE"
                + ")"
        );
    }

    /**
     * Moves the schema one version forward. It adds two columns to devices, rebuilds helixes,
     * helix_zones, helix_scenes and zwave_devices (losing their rows), and creates helix_sirens
     * and tags. The ADD COLUMN statements come first and throw if the column already exists, so
     * this step cannot run twice against the same database.
     */
    private void upgradeFrom14to15(SQLiteDatabase db) {
        // Existing devices rows get NULL for name, since the column has no default.
        db.execSQL("ALTER TABLE devices ADD COLUMN name TEXT");
        // SQLite fills the DEFAULT into existing rows on ADD COLUMN, so every devices row already
        // present reads accessed = 0.
        db.execSQL("ALTER TABLE devices ADD COLUMN accessed INTEGER DEFAULT 0");
        // helixes is dropped again, so any rows written since the previous rebuild are discarded.
        db.execSQL("DROP TABLE IF EXISTS helixes");
        // Same definition as in upgradeFrom12to13. A database that runs both steps ends with this
        // one, so column changes for helixes must be made in both places.
        db.execSQL("CREATE TABLE IF NOT EXISTS helixes " + "("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "device_id_fkey TEXT NOT NULL ON CONFLICT IGNORE UNIQUE ON CONFLICT IGNORE, "
                + "ac_failure INTEGER DEFAULT 0, "
                + "alarm INTEGER DEFAULT 0, "
                + "alarm_report_aborted INTEGER DEFAULT 0, "
                + "alarm_report_canceled INTEGER DEFAULT 0, "
                + "alarm_panel_cover_tamper INTEGER DEFAULT 0, "
                + "alarm_panel_wall_tamper INTEGER DEFAULT 0, "
                + "alarm_type TEXT, "
                + "alarm_type_memory TEXT, "
                + "alarm_zones INTEGER DEFAULT 0, "
                + "arm_fail_reason TEXT, "
                + "arming_level INTEGER DEFAULT 0, "
                + "arming_level_names TEXT DEFAULT '[]', "
                + "arming_level_options TEXT DEFAULT '[]', "
                + "arming_protest INTEGER DEFAULT 0, "
                + "arming_protest_generic INTEGER DEFAULT 0, "
                + "arming_silent INTEGER DEFAULT 0, "
                + "arming_no_delay INTEGER DEFAULT 0, "
                + "audio_volumes TEXT DEFAULT '{\"panelStatusVolume\": 0," +
                "\"wirelessSirenStatusVolume\": 0," +
                "\"panelAlarmVolume\": 1}', "
                + "ble_enroll_mode INTEGER DEFAULT 0, "
                + "bus_type TEXT, "
                + "bus_type_trouble INTEGER DEFAULT 0, "
                + "bus_scan INTEGER DEFAULT 0, "
                + "bypassed_zones INTEGER DEFAULT 0, "
                + "ce_arming_suprev_trouble_zones INTEGER DEFAULT 0, "
                + "ce_compliant_mode INTEGER DEFAULT 0, "
                + "cell_intef_trouble INTEGER DEFAULT 0, "
                + "chime_mode INTEGER DEFAULT 0, "
                + "config_version INTEGER DEFAULT 0, "
                + "cs_comm_fail INTEGER DEFAULT 0, "
                + "daughter_brd_trouble INTEGER DEFAULT 0, "
                + "daylight_savings INTEGER DEFAULT 0, "
                + "dealer_code_out_of_sync INTEGER DEFAULT 0, "
                + "duress_pin TEXT, "
                + "enroll_mode INTEGER DEFAULT 0, "
                + "entry_delay INTEGER DEFAULT 30, "
                + "entry_exit_delay_timer INTEGER DEFAULT 0, "
                + "exit_delay INTEGER DEFAULT 60, "
                + "expansion_slot_1_trouble INTEGER DEFAULT 0, "
                + "expansion_slot_2_trouble INTEGER DEFAULT 0, "
                + "expansion_slot_3_trouble INTEGER DEFAULT 0, "
                + "fire_trouble INTEGER DEFAULT 0, "
                + "firmware_update_pending INTEGER DEFAULT 0, "
                + "firmware_updating INTEGER DEFAULT 0, "
                + "firmware_version TEXT, "
                + "hardware_id TEXT, "
                + "helipad_trouble INTEGER DEFAULT 0, "
                + "highest_index_fob INTEGER DEFAULT 0, "
                + "highest_index_mob_dev INTEGER DEFAULT 0, "
                + "highest_index_partition INTEGER DEFAULT 0, "
                + "highest_index_pinger INTEGER DEFAULT 0, "
                + "highest_index_pinpad INTEGER DEFAULT 0, "
                + "highest_index_scene INTEGER DEFAULT 0, "
                + "highest_index_scene_action INTEGER DEFAULT 0, "
                + "highest_index_scene_trigger INTEGER DEFAULT 0, "
                + "highest_index_siren INTEGER DEFAULT 0, "
                + "highest_index_user INTEGER DEFAULT 0, "
                + "highest_index_zone INTEGER DEFAULT 0, "
                + "highest_index_zwave_name INTEGER DEFAULT 0, "
                + "in_comm_delay INTEGER DEFAULT 0, "
                + "in_entry_delay INTEGER DEFAULT 0, "
                + "in_exit_delay INTEGER DEFAULT 0, "
                + "keyfob_trouble INTEGER DEFAULT 0, "
                + "keypad_lockout INTEGER DEFAULT 0, "
                + "keystroke_tamper INTEGER DEFAULT 0, "
                + "latitude REAL DEFAULT 0, "
                + "led_level INTEGER DEFAULT 5, "
                + "local_security_app_device_trouble INTEGER DEFAULT 0, "
                + "longitude REAL DEFAULT 0, "
                + "low_battery INTEGER DEFAULT 0, "
                + "low_battery_shutdown INTEGER DEFAULT 0, "
                + "low_battery_zones INTEGER DEFAULT 0, "
                + "low_power_mode INTEGER DEFAULT 0, "
                + "mac_address TEXT, "
                + "master_code_out_of_sync INTEGER DEFAULT 0, "
                + "max_code_length INTEGER DEFAULT 4, "
                + "max_partitions INTEGER DEFAULT 1, "
                + "max_users INTEGER DEFAULT 0, "
                + "max_zones INTEGER DEFAULT 0, "
                + "menu_mode INTEGER DEFAULT 0, "
                + "min_code_length INTEGER DEFAULT 4, "
                + "missing_battery INTEGER DEFAULT 0, "
                + "mobile_dev_trouble INTEGER DEFAULT 0, "
                + "onboard_ethernet_trouble INTEGER DEFAULT 0, "
                + "open_zones INTEGER DEFAULT 0, "
                + "panel_generic_trouble INTEGER DEFAULT 0, "
                + "panel_name TEXT, "
                + "partitions TEXT DEFAULT '[true]', "
                + "pinpad_trouble INTEGER DEFAULT 0, "
                + "power_boost INTEGER DEFAULT 0, "
                + "power_boost_failed INTEGER DEFAULT 0, "
                + "program_active INTEGER DEFAULT 0, "
                + "program_complete INTEGER DEFAULT 1, "
                + "prov_alarm INTEGER DEFAULT 0, "
                + "quick_arm INTEGER DEFAULT 0, "
                + "quick_bypass INTEGER DEFAULT 0, "
                + "ready_to_arm INTEGER DEFAULT 0, "
                + "receiver_jam INTEGER DEFAULT 0, "
                + "rf_translator_installed INTEGER DEFAULT 0, "
                + "server_comm_fail INTEGER DEFAULT 0, "
                + "setup_mode INTEGER DEFAULT 0, "
                + "siren_trouble INTEGER DEFAULT 0, "
                + "status_pending INTEGER DEFAULT 0, "
                + "status_version INTEGER DEFAULT 0, "
                + "sub_panel_type TEXT, "
                + "supervisory_zones INTEGER DEFAULT 0, "
                + "sys_master_code INTEGER DEFAULT 0, "
                + "system_test INTEGER DEFAULT 0, "
                + "tamper_zones INTEGER DEFAULT 0, "
                + "timezone_offset INTEGER DEFAULT 0, "
                + "touchpad_diag INTEGER DEFAULT 0, "
                + "trouble_beeps_active INTEGER DEFAULT 0, "
                + "trouble_zones  INTEGER DEFAULT 0, "
                + "UL_CONFIG  INTEGER DEFAULT 0, "
                + "unenrolled_module  INTEGER DEFAULT 0, "
                + "valid_cred_received  INTEGER DEFAULT 0, "
                + "wifi_infra_trouble  INTEGER DEFAULT 0, "
                + "wifi_soft_ap_trouble  INTEGER DEFAULT 0, "
                + "zwave_installed INTEGER DEFAULT 0, "
                + "zwave_node_id INTEGER DEFAULT 0, "
                + "zwave_no_nodes INTEGER DEFAULT 0, "
                + "zwave_other_work INTEGER DEFAULT 0, "
                + "zwave_primary INTEGER DEFAULT 0, "
                + "s2_dsk TEXT DEFAULT '[]', "
                + "zwave_seondary INTEGER DEFAULT 0, "
                + "zwave_suc INTEGER DEFAULT 0, "
                + "zwave_suc_id INTEGER DEFAULT 0, "
                + "zwave_suc_present INTEGER DEFAULT 0, "
                + "FOREIGN KEY (device_id_fkey) REFERENCES devices (device_id) ON DELETE CASCADE"
                + ")"
        );

        // Rebuilding helix_zones discards all stored zone rows. The drop is needed because the
        // create below would otherwise keep the old table shape.
        db.execSQL("DROP TABLE IF EXISTS helix_zones");
        // Unlike helixes, _id here is a plain column, not the row key. Uniqueness comes only from
        // (device_id_fkey, partition_index_fkey, zone_index), and a duplicate insert is ignored.
        // SQLite treats NULLs as distinct in UNIQUE, so rows with a NULL zone_index are never
        // merged. partition_index_fkey defaults to 0. With foreign keys enforced, an insert that
        // omits it needs a matching partition 0 row in helix_partitions. A foreign key failure
        // raises an error; ON CONFLICT IGNORE does not cover it.
        db.execSQL("CREATE TABLE IF NOT EXISTS helix_zones "
                + "("
                + "_id INTEGER, "
                + "_id_hex TEXT, "
                + "device_id_fkey TEXT NOT NULL ON CONFLICT IGNORE, "
                + "active_level_0 INTEGER DEFAULT 0, "
                + "active_level_1 INTEGER DEFAULT 0, "
                + "active_level_2 INTEGER DEFAULT 0, "
                + "active_level_3 INTEGER DEFAULT 0, "
                + "active_level_4 INTEGER DEFAULT 0, "
                + "active_level_5 INTEGER DEFAULT 0, "
                + "active_level_6 INTEGER DEFAULT 0, "
                + "active_level_7 INTEGER DEFAULT 0, "
                + "ac_fail INTEGER DEFAULT 0, "
                + "alarm INTEGER DEFAULT 0, "
                + "alarm_memory INTEGER DEFAULT 0, "
                + "alarm_report_delay_enabled INTEGER DEFAULT 0, "
                + "alarm_type TEXT, "
                + "announcement INTEGER DEFAULT 0, "
                + "auto_bypass_enabled INTEGER DEFAULT 0, "
                + "bypass_allowed INTEGER DEFAULT 1, "
                + "bypassed INTEGER DEFAULT 0, "
                + "chatty INTEGER DEFAULT 0, "
                + "chime_close INTEGER DEFAULT 0, "
                + "chime_open INTEGER DEFAULT 0, "
                + "cross_zoning_enabled INTEGER DEFAULT 0, "
                + "desired_bypassed INTEGER DEFAULT -1, "
                + "device_type TEXT, "
                + "device_type_data INTEGER DEFAULT 0, "
                + "device_data TEXT DEFAULT '{}', "
                + "entry_delay INTEGER DEFAULT 0, "
                + "entry_delay_type TEXT, "
                + "eol_resistor_size TEXT, "
                + "fire_alarm_verify INTEGER DEFAULT 0, "
                + "follower_zone INTEGER DEFAULT 0, "
                + "general_trouble INTEGER DEFAULT 0, "
                + "high_temp INTEGER DEFAULT 0, "
                + "input_index INTEGER DEFAULT 0, "
                + "installed INTEGER DEFAULT 0, "
                + "low_battery_detect_enabled INTEGER DEFAULT 1, "
                + "low_battery_trouble INTEGER DEFAULT 0, "
                + "low_temp INTEGER DEFAULT 0, "
                + "momentary_open INTEGER DEFAULT 0, "
                + "name TEXT COLLATE NOCASE, "
                + "name_sort TEXT COLLATE NOCASE, "
                + "nano_low_temp INTEGER DEFAULT 0, "
                + "normally_open INTEGER DEFAULT 0, "
                + "no_resistor INTEGER DEFAULT 0, "
                + "open INTEGER DEFAULT 0, "
                + "partition_index_fkey INTEGER DEFAULT 0, "
                + "protesting INTEGER DEFAULT 0, "
                + "report_code INTEGER, "
                + "requires_reset_in_alarm INTEGER DEFAULT 0, "
                + "restoral_report_needed INTEGER DEFAULT 0, "
                + "sensor_eol_trouble INTEGER DEFAULT 0, "
                + "sensor_malfunction_trouble INTEGER DEFAULT 0, "
                + "seq_num_out_of_sync INTEGER DEFAULT 0, "
                + "siren_type TEXT, "
                + "supervision_type TEXT, "
                + "supervisory_trouble INTEGER DEFAULT 0, "
                + "signal_level INTEGER DEFAULT 0, "
                + "supervisory_received INTEGER DEFAULT 0, "
                + "swinger_bypass_threshold INTEGER DEFAULT 0, "
                + "tamper INTEGER DEFAULT 0, "
                + "tamper_alarm INTEGER DEFAULT 0, "
                + "tamper_detection_enabled INTEGER DEFAULT 1, "
                + "test_button INTEGER DEFAULT 0, "
                + "two_wire_smoke_loop INTEGER DEFAULT 0, "
                + "zone_inactive INTEGER DEFAULT 0, "
                + "zone_source INTEGER DEFAULT 0, "
                + "ui_type TEXT, "
                + "ui_type_user TEXT, "
                + "zone_index INTEGER, "
                + "zone_profile TEXT, "
                + "sort_order INTEGER DEFAULT 0, "
                + "FOREIGN KEY (device_id_fkey) REFERENCES devices (device_id) ON DELETE CASCADE, "
                + "FOREIGN KEY (device_id_fkey, partition_index_fkey) REFERENCES helix_partitions (device_id_fkey, partition_index) ON DELETE CASCADE, "
                + "UNIQUE (device_id_fkey, partition_index_fkey, zone_index) ON CONFLICT IGNORE"
                + ")"
        );

        // All stored scene rows are lost. The table comes back with only the columns listed below.
        db.execSQL("DROP TABLE IF EXISTS helix_scenes");
        // A scene row without a scene_name, device_id_fkey or _id is skipped instead of raising an
        // error. So is a repeat of (device_id_fkey, _id). Only the devices foreign key cascades
        // here; there is no partition link.
        db.execSQL("CREATE TABLE IF NOT EXISTS helix_scenes "
                + "("
                + "device_id_fkey TEXT NOT NULL ON CONFLICT IGNORE, "
                + "_id INTEGER NOT NULL ON CONFLICT IGNORE, "
                + "scene_index INTEGER DEFAULT 0, "
                + "scene_name TEXT NOT NULL ON CONFLICT IGNORE COLLATE NOCASE, "
                + "active INTEGER DEFAULT 0, "
                + "desired_active INTEGER DEFAULT -1, "
                + "action_ids TEXT DEFAULT '[]', "
                + "trigger_ids TEXT DEFAULT '[]', "
                + "sort_order INTEGER DEFAULT 0, "
                + "updated INTEGER DEFAULT 0, "
                + "FOREIGN KEY (device_id_fkey) REFERENCES devices (device_id)"
                + " ON DELETE CASCADE, "
                + "UNIQUE (device_id_fkey, _id) ON CONFLICT IGNORE"
                + ")"
        );

        // With foreign keys enforced, SQLite empties a table before dropping it. That fires ON
        // DELETE CASCADE, so this drop also deletes every zwave_multichannel_info row that
        // references a Z-Wave node. Those rows are not restored here.
        db.execSQL("DROP TABLE IF EXISTS zwave_devices");
        // UNIQUE (_id, device_id_fkey) is what lets zwave_multichannel_info point its composite
        // foreign key at these two columns. SQLite requires a parent key to be unique. Without it,
        // statements on the child table fail with a foreign key mismatch error.
        db.execSQL("CREATE TABLE IF NOT EXISTS zwave_devices "
                + "("
                + "_id INTEGER NOT NULL ON CONFLICT IGNORE, "
                + "device_id_fkey TEXT NOT NULL ON CONFLICT IGNORE, "
                + "friendly_name TEXT COLLATE NOCASE, "
                + "basic_type TEXT, "
                + "generic_type TEXT, "
                + "specific_type TEXT, "
                + "state_data TEXT, "
                + "desired_state_data TEXT, "
                + "manuf_info TEXT DEFAULT '{}', "
                + "static_state_data TEXT, "
                + "command_data TEXT, "
                + "error_data TEXT, "
                + "sort_order INTEGER DEFAULT 0, "
                + "FOREIGN KEY (device_id_fkey) REFERENCES devices (device_id) ON DELETE CASCADE, "
                + "UNIQUE (_id, device_id_fkey) ON CONFLICT IGNORE"
                + ")"
        );

        //new table
        db.execSQL("CREATE TABLE IF NOT EXISTS helix_sirens ("
                + "siren_index INTEGER NOT NULL ON CONFLICT IGNORE, "
                + "device_id_fkey TEXT NOT NULL ON CONFLICT IGNORE, "
                + "_id INTEGER NOT NULL ON CONFLICT IGNORE, "
                + "_id_hex TEXT, "
                + "siren_type TEXT NOT NULL ON CONFLICT IGNORE, "
                + "ac_fail INTEGER DEFAULT 0, "
                + "low_batt INTEGER DEFAULT 0, "
                + "panel_seq_sync INTEGER DEFAULT 0, "
                + "partition_index_fkey INTEGER DEFAULT 0, "
                + "power_up INTEGER DEFAULT 0, "
                + "receiver_sup_fail INTEGER DEFAULT 0, "
                + "signal_level NUMBER, "
                + "siren_seq_sync INTEGER DEFAULT 0, "
                + "superv_fail INTEGER DEFAULT 0, "
                + "tamper INTEGER DEFAULT 0, "
                + "installed INTEGER DEFAULT 0, "
                + "FOREIGN KEY (device_id_fkey) REFERENCES devices (device_id) ON DELETE CASCADE, "
                + "FOREIGN KEY (device_id_fkey, partition_index_fkey) REFERENCES helix_partitions (device_id_fkey, partition_index) ON DELETE CASCADE, "
                + "UNIQUE (device_id_fkey, partition_index_fkey, siren_index) ON CONFLICT IGNORE"
                + ")"
        );

        //new table
        db.execSQL("CREATE TABLE IF NOT EXISTS tags "
                + "("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "tag_id TEXT NOT NULL ON CONFLICT IGNORE UNIQUE ON CONFLICT IGNORE, "
                + "tag_name TEXT NOT NULL ON CONFLICT IGNORE COLLATE NOCASE, "
                + "device_id_fkey TEXT NOT NULL ON CONFLICT IGNORE, "
                + "user_id TEXT NOT NULL ON CONFLICT IGNORE, "
                + "tags TEXT DEFAULT '[]', "
                + "sort_order INTEGER DEFAULT 0, "
                + "FOREIGN KEY (device_id_fkey) REFERENCES devices (device_id) ON DELETE CASCADE, "
                + "UNIQUE (device_id_fkey, user_id, tag_name) ON CONFLICT IGNORE"
                + ")"
        );
    }




    /**
     * Each private upgrade step below rebuilds one table for one schema version step by dropping and
     * recreating it, rather than altering it in place.
     */
    // Helix table recreation; the device_id_fkey column is a one to one relationship with the devices table
    private void upgradeFrom15to16(SQLiteDatabase pDatabase) {
        // Dropping first means any helix rows stored before this step are discarded, and the table
        // starts empty. IF EXISTS lets the step run on a database where the table was never
        // created.
        pDatabase.execSQL("DROP TABLE IF EXISTS helixes");
        // Both conflict clauses on device_id_fkey are IGNORE, so an insert with a null device id,
        // or a second row for a device that already has one, is silently skipped rather than
        // raising an error. The first row for a device stays, and any later insert for it has no
        // effect. Changes must go through UPDATE. The cascade removes this row when its devices
        // row is deleted, but only when SQLite foreign key enforcement is enabled on the
        // connection. For a row inserted with only device_id_fkey, entry_delay is 30, exit_delay
        // is 60, min and max code length are both 4, led_level is 5 and program_complete is 1. The
        // JSON-text defaults are '[]' for the list columns and '[true]' for partitions, which
        // holds one entry to match max_partitions 1.
        pDatabase.execSQL("CREATE TABLE IF NOT EXISTS helixes (_id INTEGER PRIMARY KEY AUTOINCREMENT, device_id_fkey TEXT NOT NULL ON CONFLICT IGNORE UNIQUE ON CONFLICT IGNORE, ac_failure INTEGER DEFAULT 0, alarm INTEGER DEFAULT 0, alarm_report_aborted INTEGER DEFAULT 0, alarm_report_canceled INTEGER DEFAULT 0, alarm_panel_cover_tamper INTEGER DEFAULT 0, alarm_panel_wall_tamper INTEGER DEFAULT 0, alarm_type TEXT, alarm_type_memory TEXT, alarm_zones INTEGER DEFAULT 0, arm_fail_reason TEXT, arming_level INTEGER DEFAULT 0, arming_level_names TEXT DEFAULT '[]', arming_level_options TEXT DEFAULT '[]', arming_protest INTEGER DEFAULT 0, arming_protest_generic INTEGER DEFAULT 0, arming_silent INTEGER DEFAULT 0, arming_no_delay INTEGER DEFAULT 0, audio_volumes TEXT DEFAULT '{\"panelStatusVolume\": 0,\"wirelessSirenStatusVolume\": 0,\"panelAlarmVolume\": 1}', ble_enroll_mode INTEGER DEFAULT 0, bus_type TEXT, bus_type_trouble INTEGER DEFAULT 0, bus_scan INTEGER DEFAULT 0, bypassed_zones INTEGER DEFAULT 0, ce_arming_suprev_trouble_zones INTEGER DEFAULT 0, ce_compliant_mode INTEGER DEFAULT 0, cell_intef_trouble INTEGER DEFAULT 0, chime_mode INTEGER DEFAULT 0, config_version INTEGER DEFAULT 0, cs_comm_fail INTEGER DEFAULT 0, daughter_brd_trouble INTEGER DEFAULT 0, daylight_savings INTEGER DEFAULT 0, dealer_code_out_of_sync INTEGER DEFAULT 0, duress_pin TEXT, enroll_mode INTEGER DEFAULT 0, entry_delay INTEGER DEFAULT 30, entry_exit_delay_timer INTEGER DEFAULT 0, exit_delay INTEGER DEFAULT 60, expansion_slot_1_trouble INTEGER DEFAULT 0, expansion_slot_2_trouble INTEGER DEFAULT 0, expansion_slot_3_trouble INTEGER DEFAULT 0, fire_trouble INTEGER DEFAULT 0, firmware_update_pending INTEGER DEFAULT 0, firmware_updating INTEGER DEFAULT 0, firmware_version TEXT, hardware_id TEXT, helipad_trouble INTEGER DEFAULT 0, highest_index_fob INTEGER DEFAULT 0, highest_index_mob_dev INTEGER DEFAULT 0, highest_index_partition INTEGER DEFAULT 0, highest_index_pinger INTEGER DEFAULT 0, highest_index_pinpad INTEGER DEFAULT 0, highest_index_scene INTEGER DEFAULT 0, highest_index_scene_action INTEGER DEFAULT 0, highest_index_scene_trigger INTEGER DEFAULT 0, highest_index_siren INTEGER DEFAULT 0, highest_index_user INTEGER DEFAULT 0, highest_index_zone INTEGER DEFAULT 0, highest_index_zwave_name INTEGER DEFAULT 0, in_comm_delay INTEGER DEFAULT 0, in_entry_delay INTEGER DEFAULT 0, in_exit_delay INTEGER DEFAULT 0, keyfob_trouble INTEGER DEFAULT 0, keypad_lockout INTEGER DEFAULT 0, keystroke_tamper INTEGER DEFAULT 0, latitude REAL DEFAULT 0, led_level INTEGER DEFAULT 5, local_security_app_device_trouble INTEGER DEFAULT 0, longitude REAL DEFAULT 0, low_battery INTEGER DEFAULT 0, low_battery_shutdown INTEGER DEFAULT 0, low_battery_zones INTEGER DEFAULT 0, low_power_mode INTEGER DEFAULT 0, mac_address TEXT, master_code_out_of_sync INTEGER DEFAULT 0, max_code_length INTEGER DEFAULT 4, max_partitions INTEGER DEFAULT 1, max_users INTEGER DEFAULT 0, max_zones INTEGER DEFAULT 0, menu_mode INTEGER DEFAULT 0, min_code_length INTEGER DEFAULT 4, missing_battery INTEGER DEFAULT 0, mobile_dev_trouble INTEGER DEFAULT 0, onboard_ethernet_trouble INTEGER DEFAULT 0, open_zones INTEGER DEFAULT 0, panel_generic_trouble INTEGER DEFAULT 0, panel_name TEXT, partitions TEXT DEFAULT '[true]', pinpad_trouble INTEGER DEFAULT 0, power_boost INTEGER DEFAULT 0, power_boost_failed INTEGER DEFAULT 0, program_active INTEGER DEFAULT 0, program_complete INTEGER DEFAULT 1, prov_alarm INTEGER DEFAULT 0, quick_arm INTEGER DEFAULT 0, quick_bypass INTEGER DEFAULT 0, ready_to_arm INTEGER DEFAULT 0, receiver_jam INTEGER DEFAULT 0, rf_translator_installed INTEGER DEFAULT 0, server_comm_fail INTEGER DEFAULT 0, setup_mode INTEGER DEFAULT 0, siren_trouble INTEGER DEFAULT 0, status_pending INTEGER DEFAULT 0, status_version INTEGER DEFAULT 0, sub_panel_type TEXT, supervisory_zones INTEGER DEFAULT 0, sys_master_code INTEGER DEFAULT 0, system_test INTEGER DEFAULT 0, tamper_zones INTEGER DEFAULT 0, timezone_offset INTEGER DEFAULT 0, touchpad_diag INTEGER DEFAULT 0, trouble_beeps_active INTEGER DEFAULT 0, trouble_zones  INTEGER DEFAULT 0, UL_CONFIG  INTEGER DEFAULT 0, unenrolled_module  INTEGER DEFAULT 0, valid_cred_received  INTEGER DEFAULT 0, wifi_infra_trouble  INTEGER DEFAULT 0, wifi_soft_ap_trouble  INTEGER DEFAULT 0, zwave_installed INTEGER DEFAULT 0, zwave_node_id INTEGER DEFAULT 0, zwave_no_nodes INTEGER DEFAULT 0, zwave_other_work INTEGER DEFAULT 0, zwave_primary INTEGER DEFAULT 0, s2_dsk TEXT DEFAULT '[]', zwave_seondary INTEGER DEFAULT 0, zwave_suc INTEGER DEFAULT 0, zwave_suc_id INTEGER DEFAULT 0, zwave_suc_present INTEGER DEFAULT 0, FOREIGN KEY (device_id_fkey) REFERENCES devices (device_id) ON DELETE CASCADE)");
    }

    /**
     * Drops and recreates helixes again with the same definition as the previous step.
     */
    private void upgradeFrom16to17(SQLiteDatabase pDatabase) {
        // Rows written under the version 16 schema are lost here, as in the previous step.
        pDatabase.execSQL("DROP TABLE IF EXISTS helixes");
        // The column list is the same as in upgradeFrom15to16. A database taken through all three
        // steps ends with the same schema, and the table is empty after each step. Any schema
        // change must be made in the step that runs last for a given database.
        pDatabase.execSQL("CREATE TABLE IF NOT EXISTS helixes (_id INTEGER PRIMARY KEY AUTOINCREMENT, device_id_fkey TEXT NOT NULL ON CONFLICT IGNORE UNIQUE ON CONFLICT IGNORE, ac_failure INTEGER DEFAULT 0, alarm INTEGER DEFAULT 0, alarm_report_aborted INTEGER DEFAULT 0, alarm_report_canceled INTEGER DEFAULT 0, alarm_panel_cover_tamper INTEGER DEFAULT 0, alarm_panel_wall_tamper INTEGER DEFAULT 0, alarm_type TEXT, alarm_type_memory TEXT, alarm_zones INTEGER DEFAULT 0, arm_fail_reason TEXT, arming_level INTEGER DEFAULT 0, arming_level_names TEXT DEFAULT '[]', arming_level_options TEXT DEFAULT '[]', arming_protest INTEGER DEFAULT 0, arming_protest_generic INTEGER DEFAULT 0, arming_silent INTEGER DEFAULT 0, arming_no_delay INTEGER DEFAULT 0, audio_volumes TEXT DEFAULT '{\"panelStatusVolume\": 0,\"wirelessSirenStatusVolume\": 0,\"panelAlarmVolume\": 1}', ble_enroll_mode INTEGER DEFAULT 0, bus_type TEXT, bus_type_trouble INTEGER DEFAULT 0, bus_scan INTEGER DEFAULT 0, bypassed_zones INTEGER DEFAULT 0, ce_arming_suprev_trouble_zones INTEGER DEFAULT 0, ce_compliant_mode INTEGER DEFAULT 0, cell_intef_trouble INTEGER DEFAULT 0, chime_mode INTEGER DEFAULT 0, config_version INTEGER DEFAULT 0, cs_comm_fail INTEGER DEFAULT 0, daughter_brd_trouble INTEGER DEFAULT 0, daylight_savings INTEGER DEFAULT 0, dealer_code_out_of_sync INTEGER DEFAULT 0, duress_pin TEXT, enroll_mode INTEGER DEFAULT 0, entry_delay INTEGER DEFAULT 30, entry_exit_delay_timer INTEGER DEFAULT 0, exit_delay INTEGER DEFAULT 60, expansion_slot_1_trouble INTEGER DEFAULT 0, expansion_slot_2_trouble INTEGER DEFAULT 0, expansion_slot_3_trouble INTEGER DEFAULT 0, fire_trouble INTEGER DEFAULT 0, firmware_update_pending INTEGER DEFAULT 0, firmware_updating INTEGER DEFAULT 0, firmware_version TEXT, hardware_id TEXT, helipad_trouble INTEGER DEFAULT 0, highest_index_fob INTEGER DEFAULT 0, highest_index_mob_dev INTEGER DEFAULT 0, highest_index_partition INTEGER DEFAULT 0, highest_index_pinger INTEGER DEFAULT 0, highest_index_pinpad INTEGER DEFAULT 0, highest_index_scene INTEGER DEFAULT 0, highest_index_scene_action INTEGER DEFAULT 0, highest_index_scene_trigger INTEGER DEFAULT 0, highest_index_siren INTEGER DEFAULT 0, highest_index_user INTEGER DEFAULT 0, highest_index_zone INTEGER DEFAULT 0, highest_index_zwave_name INTEGER DEFAULT 0, in_comm_delay INTEGER DEFAULT 0, in_entry_delay INTEGER DEFAULT 0, in_exit_delay INTEGER DEFAULT 0, keyfob_trouble INTEGER DEFAULT 0, keypad_lockout INTEGER DEFAULT 0, keystroke_tamper INTEGER DEFAULT 0, latitude REAL DEFAULT 0, led_level INTEGER DEFAULT 5, local_security_app_device_trouble INTEGER DEFAULT 0, longitude REAL DEFAULT 0, low_battery INTEGER DEFAULT 0, low_battery_shutdown INTEGER DEFAULT 0, low_battery_zones INTEGER DEFAULT 0, low_power_mode INTEGER DEFAULT 0, mac_address TEXT, master_code_out_of_sync INTEGER DEFAULT 0, max_code_length INTEGER DEFAULT 4, max_partitions INTEGER DEFAULT 1, max_users INTEGER DEFAULT 0, max_zones INTEGER DEFAULT 0, menu_mode INTEGER DEFAULT 0, min_code_length INTEGER DEFAULT 4, missing_battery INTEGER DEFAULT 0, mobile_dev_trouble INTEGER DEFAULT 0, onboard_ethernet_trouble INTEGER DEFAULT 0, open_zones INTEGER DEFAULT 0, panel_generic_trouble INTEGER DEFAULT 0, panel_name TEXT, partitions TEXT DEFAULT '[true]', pinpad_trouble INTEGER DEFAULT 0, power_boost INTEGER DEFAULT 0, power_boost_failed INTEGER DEFAULT 0, program_active INTEGER DEFAULT 0, program_complete INTEGER DEFAULT 1, prov_alarm INTEGER DEFAULT 0, quick_arm INTEGER DEFAULT 0, quick_bypass INTEGER DEFAULT 0, ready_to_arm INTEGER DEFAULT 0, receiver_jam INTEGER DEFAULT 0, rf_translator_installed INTEGER DEFAULT 0, server_comm_fail INTEGER DEFAULT 0, setup_mode INTEGER DEFAULT 0, siren_trouble INTEGER DEFAULT 0, status_pending INTEGER DEFAULT 0, status_version INTEGER DEFAULT 0, sub_panel_type TEXT, supervisory_zones INTEGER DEFAULT 0, sys_master_code INTEGER DEFAULT 0, system_test INTEGER DEFAULT 0, tamper_zones INTEGER DEFAULT 0, timezone_offset INTEGER DEFAULT 0, touchpad_diag INTEGER DEFAULT 0, trouble_beeps_active INTEGER DEFAULT 0, trouble_zones  INTEGER DEFAULT 0, UL_CONFIG  INTEGER DEFAULT 0, unenrolled_module  INTEGER DEFAULT 0, valid_cred_received  INTEGER DEFAULT 0, wifi_infra_trouble  INTEGER DEFAULT 0, wifi_soft_ap_trouble  INTEGER DEFAULT 0, zwave_installed INTEGER DEFAULT 0, zwave_node_id INTEGER DEFAULT 0, zwave_no_nodes INTEGER DEFAULT 0, zwave_other_work INTEGER DEFAULT 0, zwave_primary INTEGER DEFAULT 0, s2_dsk TEXT DEFAULT '[]', zwave_seondary INTEGER DEFAULT 0, zwave_suc INTEGER DEFAULT 0, zwave_suc_id INTEGER DEFAULT 0, zwave_suc_present INTEGER DEFAULT 0, FOREIGN KEY (device_id_fkey) REFERENCES devices (device_id) ON DELETE CASCADE)");
    }

    /**
     * Third consecutive rebuild of helixes with an unchanged definition.
     */
    private void upgradeFrom17to18(SQLiteDatabase pDatabase) {
        // Each rebuild clears the table, so no helix data survives any of these steps.
        pDatabase.execSQL("DROP TABLE IF EXISTS helixes");
        // Same statement as the two earlier steps. Where these statements are kept in step, a
        // database that starts at any of versions 15, 16 or 17 ends up with an identical empty
        // helixes table.
        pDatabase.execSQL("CREATE TABLE IF NOT EXISTS helixes (_id INTEGER PRIMARY KEY AUTOINCREMENT, device_id_fkey TEXT NOT NULL ON CONFLICT IGNORE UNIQUE ON CONFLICT IGNORE, ac_failure INTEGER DEFAULT 0, alarm INTEGER DEFAULT 0, alarm_report_aborted INTEGER DEFAULT 0, alarm_report_canceled INTEGER DEFAULT 0, alarm_panel_cover_tamper INTEGER DEFAULT 0, alarm_panel_wall_tamper INTEGER DEFAULT 0, alarm_type TEXT, alarm_type_memory TEXT, alarm_zones INTEGER DEFAULT 0, arm_fail_reason TEXT, arming_level INTEGER DEFAULT 0, arming_level_names TEXT DEFAULT '[]', arming_level_options TEXT DEFAULT '[]', arming_protest INTEGER DEFAULT 0, arming_protest_generic INTEGER DEFAULT 0, arming_silent INTEGER DEFAULT 0, arming_no_delay INTEGER DEFAULT 0, audio_volumes TEXT DEFAULT '{\"panelStatusVolume\": 0,\"wirelessSirenStatusVolume\": 0,\"panelAlarmVolume\": 1}', ble_enroll_mode INTEGER DEFAULT 0, bus_type TEXT, bus_type_trouble INTEGER DEFAULT 0, bus_scan INTEGER DEFAULT 0, bypassed_zones INTEGER DEFAULT 0, ce_arming_suprev_trouble_zones INTEGER DEFAULT 0, ce_compliant_mode INTEGER DEFAULT 0, cell_intef_trouble INTEGER DEFAULT 0, chime_mode INTEGER DEFAULT 0, config_version INTEGER DEFAULT 0, cs_comm_fail INTEGER DEFAULT 0, daughter_brd_trouble INTEGER DEFAULT 0, daylight_savings INTEGER DEFAULT 0, dealer_code_out_of_sync INTEGER DEFAULT 0, duress_pin TEXT, enroll_mode INTEGER DEFAULT 0, entry_delay INTEGER DEFAULT 30, entry_exit_delay_timer INTEGER DEFAULT 0, exit_delay INTEGER DEFAULT 60, expansion_slot_1_trouble INTEGER DEFAULT 0, expansion_slot_2_trouble INTEGER DEFAULT 0, expansion_slot_3_trouble INTEGER DEFAULT 0, fire_trouble INTEGER DEFAULT 0, firmware_update_pending INTEGER DEFAULT 0, firmware_updating INTEGER DEFAULT 0, firmware_version TEXT, hardware_id TEXT, helipad_trouble INTEGER DEFAULT 0, highest_index_fob INTEGER DEFAULT 0, highest_index_mob_dev INTEGER DEFAULT 0, highest_index_partition INTEGER DEFAULT 0, highest_index_pinger INTEGER DEFAULT 0, highest_index_pinpad INTEGER DEFAULT 0, highest_index_scene INTEGER DEFAULT 0, highest_index_scene_action INTEGER DEFAULT 0, highest_index_scene_trigger INTEGER DEFAULT 0, highest_index_siren INTEGER DEFAULT 0, highest_index_user INTEGER DEFAULT 0, highest_index_zone INTEGER DEFAULT 0, highest_index_zwave_name INTEGER DEFAULT 0, in_comm_delay INTEGER DEFAULT 0, in_entry_delay INTEGER DEFAULT 0, in_exit_delay INTEGER DEFAULT 0, keyfob_trouble INTEGER DEFAULT 0, keypad_lockout INTEGER DEFAULT 0, keystroke_tamper INTEGER DEFAULT 0, latitude REAL DEFAULT 0, led_level INTEGER DEFAULT 5, local_security_app_device_trouble INTEGER DEFAULT 0, longitude REAL DEFAULT 0, low_battery INTEGER DEFAULT 0, low_battery_shutdown INTEGER DEFAULT 0, low_battery_zones INTEGER DEFAULT 0, low_power_mode INTEGER DEFAULT 0, mac_address TEXT, master_code_out_of_sync INTEGER DEFAULT 0, max_code_length INTEGER DEFAULT 4, max_partitions INTEGER DEFAULT 1, max_users INTEGER DEFAULT 0, max_zones INTEGER DEFAULT 0, menu_mode INTEGER DEFAULT 0, min_code_length INTEGER DEFAULT 4, missing_battery INTEGER DEFAULT 0, mobile_dev_trouble INTEGER DEFAULT 0, onboard_ethernet_trouble INTEGER DEFAULT 0, open_zones INTEGER DEFAULT 0, panel_generic_trouble INTEGER DEFAULT 0, panel_name TEXT, partitions TEXT DEFAULT '[true]', pinpad_trouble INTEGER DEFAULT 0, power_boost INTEGER DEFAULT 0, power_boost_failed INTEGER DEFAULT 0, program_active INTEGER DEFAULT 0, program_complete INTEGER DEFAULT 1, prov_alarm INTEGER DEFAULT 0, quick_arm INTEGER DEFAULT 0, quick_bypass INTEGER DEFAULT 0, ready_to_arm INTEGER DEFAULT 0, receiver_jam INTEGER DEFAULT 0, rf_translator_installed INTEGER DEFAULT 0, server_comm_fail INTEGER DEFAULT 0, setup_mode INTEGER DEFAULT 0, siren_trouble INTEGER DEFAULT 0, status_pending INTEGER DEFAULT 0, status_version INTEGER DEFAULT 0, sub_panel_type TEXT, supervisory_zones INTEGER DEFAULT 0, sys_master_code INTEGER DEFAULT 0, system_test INTEGER DEFAULT 0, tamper_zones INTEGER DEFAULT 0, timezone_offset INTEGER DEFAULT 0, touchpad_diag INTEGER DEFAULT 0, trouble_beeps_active INTEGER DEFAULT 0, trouble_zones  INTEGER DEFAULT 0, UL_CONFIG  INTEGER DEFAULT 0, unenrolled_module  INTEGER DEFAULT 0, valid_cred_received  INTEGER DEFAULT 0, wifi_infra_trouble  INTEGER DEFAULT 0, wifi_soft_ap_trouble  INTEGER DEFAULT 0, zwave_installed INTEGER DEFAULT 0, zwave_node_id INTEGER DEFAULT 0, zwave_no_nodes INTEGER DEFAULT 0, zwave_other_work INTEGER DEFAULT 0, zwave_primary INTEGER DEFAULT 0, s2_dsk TEXT DEFAULT '[]', zwave_seondary INTEGER DEFAULT 0, zwave_suc INTEGER DEFAULT 0, zwave_suc_id INTEGER DEFAULT 0, zwave_suc_present INTEGER DEFAULT 0, FOREIGN KEY (device_id_fkey) REFERENCES devices (device_id) ON DELETE CASCADE)");
    }

    /**
     * Recreates the per-device scene table, which has its own foreign key to devices with ON
     * DELETE CASCADE.
     */
    private void upgradeFrom18to19(SQLiteDatabase pDatabase) {
        // Only helix_scenes is rebuilt here, so its stored scenes are discarded while helixes and
        // its rows are left as they are.
        pDatabase.execSQL("DROP TABLE IF EXISTS helix_scenes");
        // Here _id is not the primary key. Uniqueness is on the pair (device_id_fkey, _id), so two
        // devices may each have a scene with the same _id. A repeated pair is silently ignored,
        // and the first row is kept. A row with a null device id, _id or scene_name is also
        // skipped without error. Because of NOCASE, comparisons and ordering on scene_name ignore
        // ASCII letter case. desired_active defaults to -1 while active defaults to 0.
        pDatabase.execSQL("CREATE TABLE IF NOT EXISTS helix_scenes (device_id_fkey TEXT NOT NULL ON CONFLICT IGNORE, _id INTEGER NOT NULL ON CONFLICT IGNORE, scene_index INTEGER DEFAULT 0, scene_name TEXT NOT NULL ON CONFLICT IGNORE COLLATE NOCASE, active INTEGER DEFAULT 0, desired_active INTEGER DEFAULT -1, action_ids TEXT DEFAULT '[]', trigger_ids TEXT DEFAULT '[]', sort_order INTEGER DEFAULT 0, updated INTEGER DEFAULT 0, FOREIGN KEY (device_id_fkey) REFERENCES devices (device_id) ON DELETE CASCADE, UNIQUE (device_id_fkey, _id) ON CONFLICT IGNORE)");
    }




    /**
     * Each upgradeFromXtoY step drops and recreates whole tables without copying rows, so the affected
     * tables are empty after that step runs. ON CONFLICT IGNORE on NOT NULL columns means an insert
     * that leaves such a column NULL is silently skipped rather than raising an error. ON DELETE
     * CASCADE only takes effect while foreign key enforcement is on for the connection.
     */
    /**
     * This replaces zwave_devices wholesale; any existing Z-Wave rows are lost.
     */
    private void upgradeFrom1to2(SQLiteDatabase db) {
        // Without the drop, CREATE TABLE IF NOT EXISTS would keep the old layout and none of the
        // new columns or constraints would apply.
        db.execSQL("DROP TABLE IF EXISTS zwave_devices");
        // _id is not a primary key here. UNIQUE (_id, device_id_fkey) lets the same _id appear
        // under different devices, and a repeat of the same pair is dropped, with the first row
        // kept.
        db.execSQL("CREATE TABLE IF NOT EXISTS zwave_devices (" + "_id INTEGER NOT NULL ON CONFLICT IGNORE,"
                + " device_id_fkey TEXT NOT NULL ON CONFLICT IGNORE,"
                + " friendly_name TEXT COLLATE NOCASE,"
                + " basic_type TEXT,"
                + " generic_type TEXT,"
                + " specific_type TEXT,"
                + " state_data TEXT,"
                + " desired_state_data TEXT,"
                + " manuf_info TEXT DEFAULT '{}',"
                + " static_state_data TEXT,"
                + " command_data TEXT,"
                + " error_data TEXT,"
                + " sort_order INTEGER DEFAULT 0,"
                + " FOREIGN KEY (device_id_fkey) REFERENCES devices (device_id) ON DELETE CASCADE,"
                + " UNIQUE (_id, device_id_fkey) ON CONFLICT IGNORE)");
    }

    /**
     * This rebuilds four per-partition tables that share one layout: device, partition and
     * per-type index, plus status flags that default to 0.
     */
    private void upgradeFrom19to20(SQLiteDatabase db) {

        db.execSQL("DROP TABLE IF EXISTS helix_key_fobs");
        // The composite foreign key to helix_partitions(device_id_fkey, partition_index) only
        // works if that pair is unique in helix_partitions; otherwise SQLite reports a foreign key
        // mismatch on writes. partition_index_fkey defaults to 0, so a row inserted without a
        // partition must have partition 0 present when enforcement is on.
        db.execSQL("CREATE TABLE IF NOT EXISTS helix_key_fobs (" +
                "fob_index INTEGER NOT NULL ON CONFLICT IGNORE," +
                " device_id_fkey TEXT NOT NULL ON CONFLICT IGNORE," +
                " _id INTEGER NOT NULL ON CONFLICT IGNORE," +
                " _id_hex TEXT," +
                " name TEXT COLLATE NOCASE," +
                " name_sort TEXT COLLATE NOCASE," +
                " fob_type TEXT NOT NULL ON CONFLICT IGNORE," +
                " ac_fail INTEGER DEFAULT 0," +
                " low_batt INTEGER DEFAULT 0," +
                " panel_seq_sync INTEGER DEFAULT 0," +
                " partition_index_fkey INTEGER DEFAULT 0," +
                " power_up INTEGER DEFAULT 0," +
                " receiver_sup_fail INTEGER DEFAULT 0," +
                " signal_level NUMBER," +
                " fob_seq_sync INTEGER DEFAULT 0," +
                " superv_fail INTEGER DEFAULT 0," +
                " tamper INTEGER DEFAULT 0," +
                " installed INTEGER DEFAULT 0," +
                " open INTEGER DEFAULT 0," +
                " FOREIGN KEY (device_id_fkey) REFERENCES devices (device_id) ON DELETE CASCADE," +
                " FOREIGN KEY (device_id_fkey, partition_index_fkey)" +
                " REFERENCES helix_partitions (device_id_fkey, partition_index)" +
                " ON DELETE CASCADE," +
                " UNIQUE (device_id_fkey, partition_index_fkey, fob_index) ON CONFLICT IGNORE)");

        // Unlike the other tables in this step, _id here is TEXT, and rows also carry a separate
        // mob_device_id.
        db.execSQL("DROP TABLE IF EXISTS helix_mobile_devices");
        // The unique key is (device, partition, mob_dev_index), so the same index may appear under
        // another partition of the same device.
        db.execSQL("CREATE TABLE IF NOT EXISTS helix_mobile_devices (" +
                "mob_dev_index INTEGER NOT NULL ON CONFLICT IGNORE," +
                " mob_device_id INTEGER NOT NULL ON CONFLICT IGNORE," +
                " device_id_fkey TEXT NOT NULL ON CONFLICT IGNORE," +
                " _id TEXT NOT NULL ON CONFLICT IGNORE," +
                " type TEXT NOT NULL ON CONFLICT IGNORE," +
                " name TEXT COLLATE NOCASE," +
                " settings TEXT DEFAULT '{}'," +
                " ac_fail INTEGER DEFAULT 0," +
                " bus_module_index INTEGER DEFAULT 0," +
                " commercial_mode INTEGER DEFAULT 0," +
                " connect_method TEXT," +
                " data TEXT," +
                " data_scale TEXT," +
                " enabled INTEGER DEFAULT 0," +
                " internet INTEGER DEFAULT 0," +
                " installer INTEGER DEFAULT 0," +
                " key_tamper INTEGER DEFAULT 0," +
                " low_batt INTEGER DEFAULT 0," +
                " offsite_up INTEGER DEFAULT 0," +
                " partition_index_fkey INTEGER DEFAULT 0," +
                " power_up INTEGER DEFAULT 0," +
                " preferred_partition INTEGER DEFAULT 0," +
                " primary_power TEXT," +
                " raw_data NUMBER," +
                " reed_sw_open INTEGER DEFAULT 0," +
                " seq_sync INTEGER DEFAULT 0," +
                " signal_level NUMBER," +
                " supervised INTEGER DEFAULT 0," +
                " superv_fail INTEGER DEFAULT 0," +
                " tamper INTEGER DEFAULT 0," +
                " versions TEXT DEFAULT '{}'," +
                " FOREIGN KEY (device_id_fkey) REFERENCES devices (device_id) ON DELETE CASCADE," +
                " FOREIGN KEY (device_id_fkey, partition_index_fkey)" +
                " REFERENCES helix_partitions (device_id_fkey, partition_index)" +
                " ON DELETE CASCADE," +
                " UNIQUE (device_id_fkey, partition_index_fkey, mob_dev_index) ON CONFLICT IGNORE)");

        db.execSQL("DROP TABLE IF EXISTS helix_pin_pads");
        // signal_level is declared NUMBER, which gives NUMERIC affinity. A value like 5.0 is
        // stored as the integer 5, while 4.5 stays REAL.
        db.execSQL("CREATE TABLE IF NOT EXISTS helix_pin_pads (" +
                "pin_pad_index INTEGER NOT NULL ON CONFLICT IGNORE," +
                " device_id_fkey TEXT NOT NULL ON CONFLICT IGNORE," +
                " _id INTEGER NOT NULL ON CONFLICT IGNORE," +
                " _id_hex TEXT," +
                " pin_pad_type TEXT NOT NULL ON CONFLICT IGNORE," +
                " ac_fail INTEGER DEFAULT 0," +
                " low_batt INTEGER DEFAULT 0," +
                " panel_seq_sync INTEGER DEFAULT 0," +
                " partition_index_fkey INTEGER DEFAULT 0," +
                " power_up INTEGER DEFAULT 0," +
                " receiver_sup_fail INTEGER DEFAULT 0," +
                " signal_level NUMBER," +
                " pin_pad_seq_sync INTEGER DEFAULT 0," +
                " superv_fail INTEGER DEFAULT 0," +
                " tamper INTEGER DEFAULT 0," +
                " FOREIGN KEY (device_id_fkey) REFERENCES devices (device_id) ON DELETE CASCADE," +
                " FOREIGN KEY (device_id_fkey, partition_index_fkey)" +
                " REFERENCES helix_partitions (device_id_fkey, partition_index)" +
                " ON DELETE CASCADE," +
                " UNIQUE (device_id_fkey, partition_index_fkey, pin_pad_index) ON CONFLICT IGNORE)");

        db.execSQL("DROP TABLE IF EXISTS helix_sirens");
        // As with fobs and pin pads, _id is NOT NULL but not unique; only (device, partition,
        // siren_index) is deduplicated.
        db.execSQL("CREATE TABLE IF NOT EXISTS helix_sirens (" +
                "siren_index INTEGER NOT NULL ON CONFLICT IGNORE," +
                " device_id_fkey TEXT NOT NULL ON CONFLICT IGNORE," +
                " _id INTEGER NOT NULL ON CONFLICT IGNORE," +
                " _id_hex TEXT," +
                " siren_type TEXT NOT NULL ON CONFLICT IGNORE," +
                " ac_fail INTEGER DEFAULT 0," +
                " low_batt INTEGER DEFAULT 0," +
                " panel_seq_sync INTEGER DEFAULT 0," +
                " partition_index_fkey INTEGER DEFAULT 0," +
                " power_up INTEGER DEFAULT 0," +
                " receiver_sup_fail INTEGER DEFAULT 0," +
                " signal_level NUMBER," +
                " siren_seq_sync INTEGER DEFAULT 0," +
                " superv_fail INTEGER DEFAULT 0," +
                " tamper INTEGER DEFAULT 0," +
                " installed INTEGER DEFAULT 0," +
                " FOREIGN KEY (device_id_fkey) REFERENCES devices (device_id) ON DELETE CASCADE," +
                " FOREIGN KEY (device_id_fkey, partition_index_fkey)" +
                " REFERENCES helix_partitions (device_id_fkey, partition_index)" +
                " ON DELETE CASCADE," +
                " UNIQUE (device_id_fkey, partition_index_fkey, siren_index) ON CONFLICT IGNORE)");
    }

    /**
     * This recreates helixes, so every panel's cached status row is lost until it is written
     * again.
     */
    private void upgradeFrom20to21(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS helixes");
        // Several defaults are paired. max_partitions 1 matches the single-element partitions list
        // '[true]'. min_code_length and max_code_length both start at 4, and program_complete
        // starts at 1, unlike the other flags. audio_volumes defaults to a JSON object with three
        // keys, so readers can parse it before any value arrives.
        db.execSQL("CREATE TABLE IF NOT EXISTS helixes (" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                " device_id_fkey TEXT NOT NULL ON CONFLICT IGNORE UNIQUE ON CONFLICT IGNORE," +
                " ac_failure INTEGER DEFAULT 0," +
                " alarm INTEGER DEFAULT 0," +
                " alarm_report_aborted INTEGER DEFAULT 0," +
                " alarm_report_canceled INTEGER DEFAULT 0," +
                " alarm_panel_cover_tamper INTEGER DEFAULT 0," +
                " alarm_panel_wall_tamper INTEGER DEFAULT 0," +
                " alarm_type TEXT," +
                " alarm_type_memory TEXT," +
                " alarm_zones INTEGER DEFAULT 0," +
                " arm_fail_reason TEXT," +
                " arming_level INTEGER DEFAULT 0," +
                " arming_level_names TEXT DEFAULT '[]'," +
                " arming_level_options TEXT DEFAULT '[]'," +
                " arming_protest INTEGER DEFAULT 0," +
                " arming_protest_generic INTEGER DEFAULT 0," +
                " arming_silent INTEGER DEFAULT 0," +
                " arming_no_delay INTEGER DEFAULT 0," +
                " audio_volumes TEXT DEFAULT '{\"panelStatusVolume\": 0,\"wirelessSirenStatusVolume\": 0,\"panelAlarmVolume\": 1}'," +
                " ble_enroll_mode INTEGER DEFAULT 0," +
                " bus_type TEXT," +
                " bus_type_trouble INTEGER DEFAULT 0," +
                " bus_scan INTEGER DEFAULT 0," +
                " bypassed_zones INTEGER DEFAULT 0," +
                " ce_arming_suprev_trouble_zones INTEGER DEFAULT 0," +
                " ce_compliant_mode INTEGER DEFAULT 0," +
                " cell_intef_trouble INTEGER DEFAULT 0," +
                " chime_mode INTEGER DEFAULT 0," +
                " config_version INTEGER DEFAULT 0," +
                " cs_comm_fail INTEGER DEFAULT 0," +
                " daughter_brd_trouble INTEGER DEFAULT 0," +
                " daylight_savings INTEGER DEFAULT 0," +
                " dealer_code_out_of_sync INTEGER DEFAULT 0," +
                " duress_pin TEXT," +
                " enroll_mode INTEGER DEFAULT 0," +
                " entry_delay INTEGER DEFAULT 30," +
                " entry_exit_delay_timer INTEGER DEFAULT 0," +
                " exit_delay INTEGER DEFAULT 60," +
                " expansion_slot_1_trouble INTEGER DEFAULT 0," +
                " expansion_slot_2_trouble INTEGER DEFAULT 0," +
                " expansion_slot_3_trouble INTEGER DEFAULT 0," +
                " fire_trouble INTEGER DEFAULT 0," +
                " firmware_update_pending INTEGER DEFAULT 0," +
                " firmware_updating INTEGER DEFAULT 0," +
                " firmware_version TEXT," +
                " hardware_id TEXT," +
                " helipad_trouble INTEGER DEFAULT 0," +
                " highest_index_fob INTEGER DEFAULT 0," +
                " highest_index_mob_dev INTEGER DEFAULT 0," +
                " highest_index_partition INTEGER DEFAULT 0," +
                " highest_index_pinger INTEGER DEFAULT 0," +
                " highest_index_pinpad INTEGER DEFAULT 0," +
                " highest_index_scene INTEGER DEFAULT 0," +
                " highest_index_scene_action INTEGER DEFAULT 0," +
                " highest_index_scene_trigger INTEGER DEFAULT 0," +
                " highest_index_siren INTEGER DEFAULT 0," +
                " highest_index_user INTEGER DEFAULT 0," +
                " highest_index_zone INTEGER DEFAULT 0," +
                " highest_index_zwave_name INTEGER DEFAULT 0," +
                " in_comm_delay INTEGER DEFAULT 0," +
                " in_entry_delay INTEGER DEFAULT 0," +
                " in_exit_delay INTEGER DEFAULT 0," +
                " keyfob_trouble INTEGER DEFAULT 0," +
                " keypad_lockout INTEGER DEFAULT 0," +
                " keystroke_tamper INTEGER DEFAULT 0," +
                " latitude REAL DEFAULT 0," +
                " led_level INTEGER DEFAULT 5," +
                " local_security_app_device_trouble INTEGER DEFAULT 0," +
                " longitude REAL DEFAULT 0," +
                " low_battery INTEGER DEFAULT 0," +
                " low_battery_shutdown INTEGER DEFAULT 0," +
                " low_battery_zones INTEGER DEFAULT 0," +
                " low_power_mode INTEGER DEFAULT 0," +
                " mac_address TEXT," +
                " master_code_out_of_sync INTEGER DEFAULT 0," +
                " max_code_length INTEGER DEFAULT 4," +
                " max_partitions INTEGER DEFAULT 1," +
                " max_users INTEGER DEFAULT 0," +
                " max_zones INTEGER DEFAULT 0," +
                " menu_mode INTEGER DEFAULT 0," +
                " min_code_length INTEGER DEFAULT 4," +
                " missing_battery INTEGER DEFAULT 0," +
                " mobile_dev_trouble INTEGER DEFAULT 0," +
                " onboard_ethernet_trouble INTEGER DEFAULT 0," +
                " open_zones INTEGER DEFAULT 0," +
                " panel_generic_trouble INTEGER DEFAULT 0," +
                " panel_name TEXT," +
                " partitions TEXT DEFAULT '[true]'," +
                " pinpad_trouble INTEGER DEFAULT 0," +
                " power_boost INTEGER DEFAULT 0," +
                " power_boost_failed INTEGER DEFAULT 0," +
                " program_active INTEGER DEFAULT 0," +
                " program_complete INTEGER DEFAULT 1," +
                " prov_alarm INTEGER DEFAULT 0," +
                " quick_arm INTEGER DEFAULT 0," +
                " quick_bypass INTEGER DEFAULT 0," +
                " ready_to_arm INTEGER DEFAULT 0," +
                " receiver_jam INTEGER DEFAULT 0," +
                " rf_translator_installed INTEGER DEFAULT 0," +
                " server_comm_fail INTEGER DEFAULT 0," +
                " setup_mode INTEGER DEFAULT 0," +
                " siren_trouble INTEGER DEFAULT 0," +
                " status_pending INTEGER DEFAULT 0," +
                " status_version INTEGER DEFAULT 0," +
                " sub_panel_type TEXT," +
                " supervisory_zones INTEGER DEFAULT 0," +
                " sys_master_code INTEGER DEFAULT 0," +
                " system_test INTEGER DEFAULT 0," +
                " tamper_zones INTEGER DEFAULT 0," +
                " timezone_offset INTEGER DEFAULT 0," +
                " touchpad_diag INTEGER DEFAULT 0," +
                " trouble_beeps_active INTEGER DEFAULT 0," +
                " trouble_zones  INTEGER DEFAULT 0," +
                " UL_CONFIG  INTEGER DEFAULT 0," +
                " unenrolled_module  INTEGER DEFAULT 0," +
                " valid_cred_received  INTEGER DEFAULT 0," +
                " wifi_infra_trouble  INTEGER DEFAULT 0," +
                " wifi_soft_ap_trouble  INTEGER DEFAULT 0," +
                " zwave_installed INTEGER DEFAULT 0," +
                " zwave_node_id INTEGER DEFAULT 0," +
                " zwave_no_nodes INTEGER DEFAULT 0," +
                " zwave_other_work INTEGER DEFAULT 0," +
                " zwave_primary INTEGER DEFAULT 0," +
                " s2_dsk TEXT DEFAULT '[]'," +
                " zwave_seondary INTEGER DEFAULT 0," +
                " zwave_suc INTEGER DEFAULT 0," +
                " zwave_suc_id INTEGER DEFAULT 0," +
                " zwave_suc_present INTEGER DEFAULT 0," +
                " FOREIGN KEY (device_id_fkey) REFERENCES devices (device_id) ON DELETE CASCADE)");
    }

    /**
     * This drops existing scenes; they return only when rows are written again.
     */
    private void upgradeFrom21to22(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS helix_scenes");
        // scene_name is NOT NULL ON CONFLICT IGNORE, so a scene sent without a name is skipped
        // without an error. desired_active defaults to -1, which differs from active's default of
        // 0, so a new row never looks like it has a pending request matching its current state.
        // The unique key is (device, _id); scene_index is not part of it.
        db.execSQL("CREATE TABLE IF NOT EXISTS helix_scenes ("
                + "device_id_fkey TEXT NOT NULL ON CONFLICT IGNORE,"
                + " _id INTEGER NOT NULL ON CONFLICT IGNORE,"
                + " scene_index INTEGER DEFAULT 0,"
                + " scene_name TEXT NOT NULL ON CONFLICT IGNORE COLLATE NOCASE,"
                + " active INTEGER DEFAULT 0,"
                + " desired_active INTEGER DEFAULT -1,"
                + " action_ids TEXT DEFAULT '[]',"
                + " trigger_ids TEXT DEFAULT '[]',"
                + " sort_order INTEGER DEFAULT 0,"
                + " updated INTEGER DEFAULT 0,"
                + " FOREIGN KEY (device_id_fkey) REFERENCES devices (device_id) ON DELETE CASCADE,"
                + " UNIQUE (device_id_fkey, _id) ON CONFLICT IGNORE)");
    }

    /**
     * This step rebuilds both cameras and video_clips, so stored clips and camera settings start
     * empty.
     */
    private void upgradeFrom22to23(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS video_clips");
        // video_clips is dropped first because its rows reference cameras. With foreign keys
        // enforced, dropping cameras first would run an implicit delete that cascades into
        // video_clips rows, which are about to be discarded anyway.
        db.execSQL("DROP TABLE IF EXISTS cameras");
        // serial_number is unique and compared case-insensitively, so "ABC" and "abc" count as the
        // same camera and the second insert is ignored. _id is AUTOINCREMENT, so ids of deleted
        // cameras are not reused.
        db.execSQL("CREATE TABLE IF NOT EXISTS cameras ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " device_id_fkey TEXT NOT NULL ON CONFLICT IGNORE,"
                + " accountId TEXT COLLATE NOCASE,"
                + " brand TEXT COLLATE NOCASE,"
                + " channel_number INTEGER DEFAULT 0,"
                + " encrypted INTEGER DEFAULT 1,"
                + " firmware_version TEXT,"
                + " server_fw_version TEXT DEFAULT '0.0.0.0',"
                + " hardware_id TEXT,"
                + " key_code TEXT,"
                + " manuf TEXT COLLATE NOCASE,"
                + " microphone INTEGER DEFAULT 0,"
                + " model TEXT COLLATE NOCASE,"
                + " name TEXT COLLATE NOCASE,"
                + " online INTEGER DEFAULT 0,"
                + " auto_update INTEGER DEFAULT 1,"
                + " alarm_sound_mode INTEGER DEFAULT 0,"
                + " chime_duration INTEGER DEFAULT 5,"
                + " chime_mode INTEGER DEFAULT 0,"
                + " detect_enabled INTEGER DEFAULT 0,"
                + " detect_sensitivity INTEGER DEFAULT 0,"
                + " detect_sensitivity_night INTEGER DEFAULT 0,"
                + " detect_area TEXT DEFAULT '[]',"
                + " detect_area_night TEXT DEFAULT '[]',"
                + " parent_serial_number TEXT COLLATE NOCASE,"
                + " serial_number TEXT NOT NULL ON CONFLICT IGNORE UNIQUE ON CONFLICT IGNORE"
                + " COLLATE NOCASE,"
                + " imei TEXT,"
                + " ip_address TEXT,"
                + " ir_light INTEGER DEFAULT 0,"
                + " mac_address TEXT,"
                + " person_detect INTEGER DEFAULT 0,"
                + " person_frame INTEGER DEFAULT 0,"
                + " person_sensitivity INTEGER DEFAULT 0,"
                + " pet_detect INTEGER DEFAULT 0,"
                + " pet_frame INTEGER DEFAULT 0,"
                + " pet_sensitivity INTEGER DEFAULT 0,"
                + " vehicle_detect INTEGER DEFAULT 0,"
                + " vehicle_frame INTEGER DEFAULT 0,"
                + " vehicle_sensitivity INTEGER DEFAULT 0,"
                + " pir_range INTEGER DEFAULT 3,"
                + " record_mode TEXT,"
                + " server_creds TEXT,"
                + " sleep_mode INTEGER DEFAULT 0,"
                + " sdcard_status INTEGER DEFAULT 0,"
                + " status_light INTEGER DEFAULT 0,"
                + " supports_listen INTEGER DEFAULT 0,"
                + " supports_mirror INTEGER DEFAULT 0,"
                + " supports_ptz INTEGER DEFAULT 0,"
                + " supports_upgrade INTEGER DEFAULT 0,"
                + " supports_zoom INTEGER DEFAULT 0,"
                + " talk_capability INTEGER DEFAULT -1,"
                + " timezone_id TEXT,"
                + " time_format INTEGER DEFAULT 0,"
                + " update_available INTEGER DEFAULT 0,"
                + " update_done_time INTEGER DEFAULT 0,"
                + " video_capability TEXT DEFAULT '[]',"
                + " video_level INTEGER DEFAULT 1,"
                + " sort_order INTEGER DEFAULT 0,"
                + " FOREIGN KEY (device_id_fkey) REFERENCES devices (device_id) ON DELETE CASCADE)");

        // This is created after cameras because serial_number_fkey points at
        // cameras.serial_number. That column's UNIQUE constraint is what lets it act as a parent
        // key. serial_number_fkey may be NULL, and SQLite skips the foreign key check for a NULL
        // child key. It also treats NULLs as distinct in UNIQUE, so clips without a serial are
        // never deduplicated on _id.
        db.execSQL("CREATE TABLE IF NOT EXISTS video_clips ("
                + "_id TEXT NOT NULL ON CONFLICT IGNORE,"
                + " serial_number_fkey TEXT,"
                + " device_id_fkey TEXT NOT NULL ON CONFLICT IGNORE,"
                + " download_url TEXT,"
                + " start_time INTEGER DEFAULT 0,"
                + " end_time INTEGER DEFAULT 0,"
                + " content_type TEXT DEFAULT 'video',"
                + " event_type TEXT,"
                + " length INTEGER DEFAULT 0,"
                + " mediumUrl TEXT,"
                + " resolution TEXT,"
                + " size INTEGER DEFAULT 0,"
                + " url TEXT NOT NULL ON CONFLICT IGNORE,"
                + " gif TEXT,"
                + " thumb TEXT,"
                + " FOREIGN KEY (device_id_fkey) REFERENCES devices (device_id) ON DELETE CASCADE,"
                + " FOREIGN KEY (serial_number_fkey) REFERENCES cameras (serial_number)"
                + " ON DELETE CASCADE,"
                + " UNIQUE (serial_number_fkey, _id) ON CONFLICT IGNORE)");
    }



    // Schema upgrade steps for successive database versions: rebuilding the cameras and
    // video_clips tables, adding a column to devices and rebuilding helix_zones.
    /**
     * Rebuilds cameras and video_clips from scratch. Every stored row in both tables is discarded
     * and nothing is copied across, so both tables have to be refilled after the upgrade. An
     * SQLException from any execSQL call propagates out of this step.
     */
    private void upgradeFrom23to24(SQLiteDatabase db)
    {
        // IF EXISTS lets the step run on a database where the table was never created.
        String dropCameras = "DROP TABLE IF EXISTS cameras";
        String dropVideoClips = "DROP TABLE IF EXISTS video_clips";

        // serial_number is the camera's identity. NOT NULL ON CONFLICT IGNORE silently skips an
        // insert without a serial instead of throwing. UNIQUE ON CONFLICT IGNORE with COLLATE
        // NOCASE skips a second row whose serial differs only in case, so inserting "ABC1" then
        // "abc1" leaves the first row unchanged. device_id_fkey likewise drops rows silently when
        // it is missing. The table is dropped first, so AUTOINCREMENT ids start again at 1. Text
        // columns such as detect_area and video_capability hold '[]' rather than NULL when no
        // value is given.
        String createCameras = "CREATE TABLE IF NOT EXISTS cameras ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "device_id_fkey TEXT NOT NULL ON CONFLICT IGNORE, "
                + "accountId TEXT COLLATE NOCASE, "
                + "brand TEXT COLLATE NOCASE, "
                + "channel_number INTEGER DEFAULT 0, "
                + "encrypted INTEGER DEFAULT 1, "
                + "firmware_version TEXT, "
                + "server_fw_version TEXT DEFAULT '0.0.0.0', "
                + "hardware_id TEXT, "
                + "key_code TEXT, "
                + "manuf TEXT COLLATE NOCASE, "
                + "microphone INTEGER DEFAULT 0, "
                + "model TEXT COLLATE NOCASE, "
                + "name TEXT COLLATE NOCASE, "
                + "online INTEGER DEFAULT 0, "
                + "auto_update INTEGER DEFAULT 1, "
                + "alarm_sound_mode INTEGER DEFAULT 0, "
                + "chime_duration INTEGER DEFAULT 5, "
                + "chime_mode INTEGER DEFAULT 0, "
                + "detect_enabled INTEGER DEFAULT 0, "
                + "detect_sensitivity INTEGER DEFAULT 0, "
                + "detect_sensitivity_night INTEGER DEFAULT 0, "
                + "detect_area TEXT DEFAULT '[]', "
                + "detect_area_night TEXT DEFAULT '[]', "
                + "parent_serial_number TEXT COLLATE NOCASE, "
                + "serial_number TEXT NOT NULL ON CONFLICT IGNORE UNIQUE ON CONFLICT IGNORE COLLATE NOCASE, "
                + "imei TEXT, "
                + "ip_address TEXT, "
                + "ir_light INTEGER DEFAULT 0, "
                + "mac_address TEXT, "
                + "person_detect INTEGER DEFAULT 0, "
                + "person_frame INTEGER DEFAULT 0, "
                + "person_sensitivity INTEGER DEFAULT 0, "
                + "pet_detect INTEGER DEFAULT 0, "
                + "pet_frame INTEGER DEFAULT 0, "
                + "pet_sensitivity INTEGER DEFAULT 0, "
                + "vehicle_detect INTEGER DEFAULT 0, "
                + "vehicle_frame INTEGER DEFAULT 0, "
                + "vehicle_sensitivity INTEGER DEFAULT 0, "
                + "pir_range INTEGER DEFAULT 3, "
                + "record_mode TEXT, "
                + "server_creds TEXT, "
                + "sleep_mode INTEGER DEFAULT 0, "
                + "sdcard_status INTEGER DEFAULT 0, "
                + "status_light INTEGER DEFAULT 0, "
                + "supports_listen INTEGER DEFAULT 0, "
                + "supports_mirror INTEGER DEFAULT 0, "
                + "supports_ptz INTEGER DEFAULT 0, "
                + "supports_upgrade INTEGER DEFAULT 0, "
                + "supports_zoom INTEGER DEFAULT 0, "
                + "talk_capability INTEGER DEFAULT -1, "
                + "timezone_id TEXT, "
                + "time_format INTEGER DEFAULT 0, "
                + "update_available INTEGER DEFAULT 0, "
                + "update_done_time INTEGER DEFAULT 0, "
                + "video_capability TEXT DEFAULT '[]', "
                + "video_level INTEGER DEFAULT 1, "
                + "sort_order INTEGER DEFAULT 0, "
                + "FOREIGN KEY (device_id_fkey) REFERENCES devices (device_id) ON DELETE CASCADE)";

        // _id is TEXT and not a rowid alias. A clip is identified by the (serial_number_fkey, _id)
        // pair, and an insert repeating that pair is skipped. SQLite treats NULLs as distinct in
        // UNIQUE, so clips with a NULL serial_number_fkey are never deduplicated. Rows lacking url
        // or device_id_fkey are skipped silently. The reference to cameras(serial_number) is valid
        // because that column is UNIQUE. The ON DELETE CASCADE actions only run when foreign keys
        // are enabled on the connection.
        String createVideoClips = "CREATE TABLE IF NOT EXISTS video_clips ("
                + "_id TEXT NOT NULL ON CONFLICT IGNORE, "
                + "serial_number_fkey TEXT, "
                + "device_id_fkey TEXT NOT NULL ON CONFLICT IGNORE, "
                + "download_url TEXT, "
                + "start_time INTEGER DEFAULT 0, "
                + "end_time INTEGER DEFAULT 0, "
                + "content_type TEXT DEFAULT 'video', "
                + "event_type TEXT, "
                + "length INTEGER DEFAULT 0, "
                + "mediumUrl TEXT, "
                + "resolution TEXT, "
                + "size INTEGER DEFAULT 0, "
                + "url TEXT NOT NULL ON CONFLICT IGNORE, "

                + "gif TEXT, "
                + "thumb TEXT, "

                + "FOREIGN KEY (device_id_fkey) REFERENCES devices"
                + " (device_id) ON DELETE CASCADE, "
                + "FOREIGN KEY (serial_number_fkey) REFERENCES cameras"
                + " (serial_number) ON DELETE CASCADE, "
                + "UNIQUE (serial_number_fkey, _id) ON CONFLICT IGNORE)";


        // video_clips references cameras, so the child table is dropped first. With foreign keys
        // on, dropping cameras first would run an implicit delete of every camera that cascades
        // into video_clips.
        db.execSQL(dropVideoClips);
        db.execSQL(dropCameras);
        // cameras is created before video_clips so the table named in the clips' foreign key
        // exists before any clip can be written.
        db.execSQL(createCameras);
        // CREATE TABLE IF NOT EXISTS only creates a new definition here because the drop ran just
        // before; on its own it would keep an existing table's old columns.
        db.execSQL(createVideoClips);
    }

    /**
     * Same drop-and-rebuild as upgradeFrom23to24, with identical SQL, and it again discards all
     * camera and clip rows. The definitions are duplicated across steps, so a change made in one
     * copy is not seen by the others.
     */
    private void upgradeFrom24to25(SQLiteDatabase db)
    {
        String dropCameras = "DROP TABLE IF EXISTS cameras";
        String dropVideoClips = "DROP TABLE IF EXISTS video_clips";

        String createCameras = "CREATE TABLE IF NOT EXISTS cameras ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "device_id_fkey TEXT NOT NULL ON CONFLICT IGNORE, "
                + "accountId TEXT COLLATE NOCASE, "
                + "brand TEXT COLLATE NOCASE, "
                + "channel_number INTEGER DEFAULT 0, "
                + "encrypted INTEGER DEFAULT 1, "
                + "firmware_version TEXT, "
                + "server_fw_version TEXT DEFAULT '0.0.0.0', "
                + "hardware_id TEXT, "
                + "key_code TEXT, "
                + "manuf TEXT COLLATE NOCASE, "
                + "microphone INTEGER DEFAULT 0, "
                + "model TEXT COLLATE NOCASE, "
                + "name TEXT COLLATE NOCASE, "
                + "online INTEGER DEFAULT 0, "
                + "auto_update INTEGER DEFAULT 1, "
                + "alarm_sound_mode INTEGER DEFAULT 0, "
                + "chime_duration INTEGER DEFAULT 5, "
                + "chime_mode INTEGER DEFAULT 0, "
                + "detect_enabled INTEGER DEFAULT 0, "
                + "detect_sensitivity INTEGER DEFAULT 0, "
                + "detect_sensitivity_night INTEGER DEFAULT 0, "
                + "detect_area TEXT DEFAULT '[]', "
                + "detect_area_night TEXT DEFAULT '[]', "
                + "parent_serial_number TEXT COLLATE NOCASE, "
                + "serial_number TEXT NOT NULL ON CONFLICT IGNORE UNIQUE ON CONFLICT IGNORE COLLATE NOCASE, "
                + "imei TEXT, "
                + "ip_address TEXT, "
                + "ir_light INTEGER DEFAULT 0, "
                + "mac_address TEXT, "
                + "person_detect INTEGER DEFAULT 0, "
                + "person_frame INTEGER DEFAULT 0, "
                + "person_sensitivity INTEGER DEFAULT 0, "
                + "pet_detect INTEGER DEFAULT 0, "
                + "pet_frame INTEGER DEFAULT 0, "
                + "pet_sensitivity INTEGER DEFAULT 0, "
                + "vehicle_detect INTEGER DEFAULT 0, "
                + "vehicle_frame INTEGER DEFAULT 0, "
                + "vehicle_sensitivity INTEGER DEFAULT 0, "
                + "pir_range INTEGER DEFAULT 3, "
                + "record_mode TEXT, "
                + "server_creds TEXT, "
                + "sleep_mode INTEGER DEFAULT 0, "
                + "sdcard_status INTEGER DEFAULT 0, "
                + "status_light INTEGER DEFAULT 0, "
                + "supports_listen INTEGER DEFAULT 0, "
                + "supports_mirror INTEGER DEFAULT 0, "
                + "supports_ptz INTEGER DEFAULT 0, "
                + "supports_upgrade INTEGER DEFAULT 0, "
                + "supports_zoom INTEGER DEFAULT 0, "
                + "talk_capability INTEGER DEFAULT -1, "
                + "timezone_id TEXT, "
                + "time_format INTEGER DEFAULT 0, "
                + "update_available INTEGER DEFAULT 0, "
                + "update_done_time INTEGER DEFAULT 0, "
                + "video_capability TEXT DEFAULT '[]', "
                + "video_level INTEGER DEFAULT 1, "
                + "sort_order INTEGER DEFAULT 0, "
                + "FOREIGN KEY (device_id_fkey) REFERENCES devices (device_id) ON DELETE CASCADE)";

        String createVideoClips = "CREATE TABLE IF NOT EXISTS video_clips ("
                + "_id TEXT NOT NULL ON CONFLICT IGNORE, "
                + "serial_number_fkey TEXT, "
                + "device_id_fkey TEXT NOT NULL ON CONFLICT IGNORE, "
                + "download_url TEXT, "
                + "start_time INTEGER DEFAULT 0, "
                + "end_time INTEGER DEFAULT 0, "
                + "content_type TEXT DEFAULT 'video', "
                + "event_type TEXT, "
                + "length INTEGER DEFAULT 0, "
                + "mediumUrl TEXT, "
                + "resolution TEXT, "
                + "size INTEGER DEFAULT 0, "
                + "url TEXT NOT NULL ON CONFLICT IGNORE, "

                + "gif TEXT, "
                + "thumb TEXT, "

                + "FOREIGN KEY (device_id_fkey) REFERENCES devices"
                + " (device_id) ON DELETE CASCADE, "
                + "FOREIGN KEY (serial_number_fkey) REFERENCES cameras"
                + " (serial_number) ON DELETE CASCADE, "
                + "UNIQUE (serial_number_fkey, _id) ON CONFLICT IGNORE)";

        // Same order as upgradeFrom23to24: the child table is dropped first, and the parent is
        // created first.
        db.execSQL(dropVideoClips);
        db.execSQL(dropCameras);
        db.execSQL(createCameras);
        db.execSQL(createVideoClips);
    }

    /**
     * Identical rebuild of cameras and video_clips; all rows in both are discarded again.
     */
    private void upgradeFrom25to26(SQLiteDatabase db)
    {
        String dropCameras = "DROP TABLE IF EXISTS cameras";
        String dropVideoClips = "DROP TABLE IF EXISTS video_clips";

        String createCameras = "CREATE TABLE IF NOT EXISTS cameras ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "device_id_fkey TEXT NOT NULL ON CONFLICT IGNORE, "
                + "accountId TEXT COLLATE NOCASE, "
                + "brand TEXT COLLATE NOCASE, "
                + "channel_number INTEGER DEFAULT 0, "
                + "encrypted INTEGER DEFAULT 1, "
                + "firmware_version TEXT, "
                + "server_fw_version TEXT DEFAULT '0.0.0.0', "
                + "hardware_id TEXT, "
                + "key_code TEXT, "
                + "manuf TEXT COLLATE NOCASE, "
                + "microphone INTEGER DEFAULT 0, "
                + "model TEXT COLLATE NOCASE, "
                + "name TEXT COLLATE NOCASE, "
                + "online INTEGER DEFAULT 0, "
                + "auto_update INTEGER DEFAULT 1, "
                + "alarm_sound_mode INTEGER DEFAULT 0, "
                + "chime_duration INTEGER DEFAULT 5, "
                + "chime_mode INTEGER DEFAULT 0, "
                + "detect_enabled INTEGER DEFAULT 0, "
                + "detect_sensitivity INTEGER DEFAULT 0, "
                + "detect_sensitivity_night INTEGER DEFAULT 0, "
                + "detect_area TEXT DEFAULT '[]', "
                + "detect_area_night TEXT DEFAULT '[]', "
                + "parent_serial_number TEXT COLLATE NOCASE, "
                + "serial_number TEXT NOT NULL ON CONFLICT IGNORE UNIQUE ON CONFLICT IGNORE COLLATE NOCASE, "
                + "imei TEXT, "
                + "ip_address TEXT, "
                + "ir_light INTEGER DEFAULT 0, "
                + "mac_address TEXT, "
                + "person_detect INTEGER DEFAULT 0, "
                + "person_frame INTEGER DEFAULT 0, "
                + "person_sensitivity INTEGER DEFAULT 0, "
                + "pet_detect INTEGER DEFAULT 0, "
                + "pet_frame INTEGER DEFAULT 0, "
                + "pet_sensitivity INTEGER DEFAULT 0, "
                + "vehicle_detect INTEGER DEFAULT 0, "
                + "vehicle_frame INTEGER DEFAULT 0, "
                + "vehicle_sensitivity INTEGER DEFAULT 0, "
                + "pir_range INTEGER DEFAULT 3, "
                + "record_mode TEXT, "
                + "server_creds TEXT, "
                + "sleep_mode INTEGER DEFAULT 0, "
                + "sdcard_status INTEGER DEFAULT 0, "
                + "status_light INTEGER DEFAULT 0, "
                + "supports_listen INTEGER DEFAULT 0, "
                + "supports_mirror INTEGER DEFAULT 0, "
                + "supports_ptz INTEGER DEFAULT 0, "
                + "supports_upgrade INTEGER DEFAULT 0, "
                + "supports_zoom INTEGER DEFAULT 0, "
                + "talk_capability INTEGER DEFAULT -1, "
                + "timezone_id TEXT, "
                + "time_format INTEGER DEFAULT 0, "
                + "update_available INTEGER DEFAULT 0, "
                + "update_done_time INTEGER DEFAULT 0, "
                + "video_capability TEXT DEFAULT '[]', "
                + "video_level INTEGER DEFAULT 1, "
                + "sort_order INTEGER DEFAULT 0, "
                + "FOREIGN KEY (device_id_fkey) REFERENCES devices (device_id) ON DELETE CASCADE)";

        String createVideoClips = "CREATE TABLE IF NOT EXISTS video_clips ("
                + "_id TEXT NOT NULL ON CONFLICT IGNORE, "
                + "serial_number_fkey TEXT, "
                + "device_id_fkey TEXT NOT NULL ON CONFLICT IGNORE, "
                + "download_url TEXT, "
                + "start_time INTEGER DEFAULT 0, "
                + "end_time INTEGER DEFAULT 0, "
                + "content_type TEXT DEFAULT 'video', "
                + "event_type TEXT, "
                + "length INTEGER DEFAULT 0, "
                + "mediumUrl TEXT, "
                + "resolution TEXT, "
                + "size INTEGER DEFAULT 0, "
                + "url TEXT NOT NULL ON CONFLICT IGNORE, "

                + "gif TEXT, "
                + "thumb TEXT, "

                + "FOREIGN KEY (device_id_fkey) REFERENCES devices"
                + " (device_id) ON DELETE CASCADE, "
                + "FOREIGN KEY (serial_number_fkey) REFERENCES cameras"
                + " (serial_number) ON DELETE CASCADE, "
                + "UNIQUE (serial_number_fkey, _id) ON CONFLICT IGNORE)";

        // Clips go before cameras for the same foreign key reason as in upgradeFrom23to24.
        db.execSQL(dropVideoClips);
        db.execSQL(dropCameras);
        db.execSQL(createCameras);
        db.execSQL(createVideoClips);
    }

    /**
     * Identical rebuild of cameras and video_clips; all rows in both are discarded again.
     */
    private void upgradeFrom26to27(SQLiteDatabase db)
    {
        String dropCameras = "DROP TABLE IF EXISTS cameras";
        String dropVideoClips = "DROP TABLE IF EXISTS video_clips";

        String createCameras = "CREATE TABLE IF NOT EXISTS cameras ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "device_id_fkey TEXT NOT NULL ON CONFLICT IGNORE, "
                + "accountId TEXT COLLATE NOCASE, "
                + "brand TEXT COLLATE NOCASE, "
                + "channel_number INTEGER DEFAULT 0, "
                + "encrypted INTEGER DEFAULT 1, "
                + "firmware_version TEXT, "
                + "server_fw_version TEXT DEFAULT '0.0.0.0', "
                + "hardware_id TEXT, "
                + "key_code TEXT, "
                + "manuf TEXT COLLATE NOCASE, "
                + "microphone INTEGER DEFAULT 0, "
                + "model TEXT COLLATE NOCASE, "
                + "name TEXT COLLATE NOCASE, "
                + "online INTEGER DEFAULT 0, "
                + "auto_update INTEGER DEFAULT 1, "
                + "alarm_sound_mode INTEGER DEFAULT 0, "
                + "chime_duration INTEGER DEFAULT 5, "
                + "chime_mode INTEGER DEFAULT 0, "
                + "detect_enabled INTEGER DEFAULT 0, "
                + "detect_sensitivity INTEGER DEFAULT 0, "
                + "detect_sensitivity_night INTEGER DEFAULT 0, "
                + "detect_area TEXT DEFAULT '[]', "
                + "detect_area_night TEXT DEFAULT '[]', "
                + "parent_serial_number TEXT COLLATE NOCASE, "
                + "serial_number TEXT NOT NULL ON CONFLICT IGNORE UNIQUE ON CONFLICT IGNORE COLLATE NOCASE, "
                + "imei TEXT, "
                + "ip_address TEXT, "
                + "ir_light INTEGER DEFAULT 0, "
                + "mac_address TEXT, "
                + "person_detect INTEGER DEFAULT 0, "
                + "person_frame INTEGER DEFAULT 0, "
                + "person_sensitivity INTEGER DEFAULT 0, "
                + "pet_detect INTEGER DEFAULT 0, "
                + "pet_frame INTEGER DEFAULT 0, "
                + "pet_sensitivity INTEGER DEFAULT 0, "
                + "vehicle_detect INTEGER DEFAULT 0, "
                + "vehicle_frame INTEGER DEFAULT 0, "
                + "vehicle_sensitivity INTEGER DEFAULT 0, "
                + "pir_range INTEGER DEFAULT 3, "
                + "record_mode TEXT, "
                + "server_creds TEXT, "
                + "sleep_mode INTEGER DEFAULT 0, "
                + "sdcard_status INTEGER DEFAULT 0, "
                + "status_light INTEGER DEFAULT 0, "
                + "supports_listen INTEGER DEFAULT 0, "
                + "supports_mirror INTEGER DEFAULT 0, "
                + "supports_ptz INTEGER DEFAULT 0, "
                + "supports_upgrade INTEGER DEFAULT 0, "
                + "supports_zoom INTEGER DEFAULT 0, "
                + "talk_capability INTEGER DEFAULT -1, "
                + "timezone_id TEXT, "
                + "time_format INTEGER DEFAULT 0, "
                + "update_available INTEGER DEFAULT 0, "
                + "update_done_time INTEGER DEFAULT 0, "
                + "video_capability TEXT DEFAULT '[]', "
                + "video_level INTEGER DEFAULT 1, "
                + "sort_order INTEGER DEFAULT 0, "
                + "FOREIGN KEY (device_id_fkey) REFERENCES devices (device_id) ON DELETE CASCADE)";

        String createVideoClips = "CREATE TABLE IF NOT EXISTS video_clips ("
                + "_id TEXT NOT NULL ON CONFLICT IGNORE, "
                + "serial_number_fkey TEXT, "
                + "device_id_fkey TEXT NOT NULL ON CONFLICT IGNORE, "
                + "download_url TEXT, "
                + "start_time INTEGER DEFAULT 0, "
                + "end_time INTEGER DEFAULT 0, "
                + "content_type TEXT DEFAULT 'video', "
                + "event_type TEXT, "
                + "length INTEGER DEFAULT 0, "
                + "mediumUrl TEXT, "
                + "resolution TEXT, "
                + "size INTEGER DEFAULT 0, "
                + "url TEXT NOT NULL ON CONFLICT IGNORE, "

                + "gif TEXT, "
                + "thumb TEXT, "

                + "FOREIGN KEY (device_id_fkey) REFERENCES devices"
                + " (device_id) ON DELETE CASCADE, "
                + "FOREIGN KEY (serial_number_fkey) REFERENCES cameras"
                + " (serial_number) ON DELETE CASCADE, "
                + "UNIQUE (serial_number_fkey, _id) ON CONFLICT IGNORE)";

        // Clips go before cameras for the same foreign key reason as in upgradeFrom23to24.
        db.execSQL(dropVideoClips);
        db.execSQL(dropCameras);
        db.execSQL(createCameras);
        db.execSQL(createVideoClips);
    }

    /**
     * Adds program_id in place, so existing devices rows are kept and each reads 0 for the new
     * column.
     */
    private void upgradeFrom27to28(SQLiteDatabase db)
    {
        String upgradeQuery = "ALTER TABLE devices ADD COLUMN program_id INTEGER DEFAULT 0";
        // SQLite rejects adding a column that already exists, so this statement must run at most
        // once per database.
        db.execSQL(upgradeQuery);
    }

    /**
     * Only video_clips is rebuilt. cameras and its rows stay, so clip rows are lost while the
     * camera serials they reference remain.
     */
    private void upgradeFrom29to30(SQLiteDatabase db)
    {
        String dropVideoClips = "DROP TABLE IF EXISTS video_clips";
        String createVideoClips = "CREATE TABLE IF NOT EXISTS video_clips ("
                + "_id TEXT NOT NULL ON CONFLICT IGNORE, "
                + "serial_number_fkey TEXT, "
                + "device_id_fkey TEXT NOT NULL ON CONFLICT IGNORE, "
                + "download_url TEXT, "
                + "start_time INTEGER DEFAULT 0, "
                + "end_time INTEGER DEFAULT 0, "
                + "content_type TEXT DEFAULT 'video', "
                + "event_type TEXT, "
                + "length INTEGER DEFAULT 0, "
                + "mediumUrl TEXT, "
                + "resolution TEXT, "
                + "size INTEGER DEFAULT 0, "
                + "url TEXT NOT NULL ON CONFLICT IGNORE, "

                + "gif TEXT, "
                + "thumb TEXT, "

                + "FOREIGN KEY (device_id_fkey) REFERENCES devices"
                + " (device_id) ON DELETE CASCADE, "
                + "FOREIGN KEY (serial_number_fkey) REFERENCES cameras"
                + " (serial_number) ON DELETE CASCADE, "
                + "UNIQUE (serial_number_fkey, _id) ON CONFLICT IGNORE)";

        // Dropping first is what replaces the definition; CREATE TABLE IF NOT EXISTS alone would
        // leave an existing video_clips untouched.
        db.execSQL(dropVideoClips);
        db.execSQL(createVideoClips);
    }

    /**
     * Rebuilds helix_zones and discards all of its rows; nothing is copied across.
     */
    private void upgradeFrom2to3(SQLiteDatabase db)
    {
        String dropHelixZones = "DROP TABLE IF EXISTS helix_zones";
        // _id is a plain INTEGER, not a primary key, so it is neither unique nor auto-assigned. A
        // zone is identified by (device_id_fkey, partition_index_fkey, zone_index), and a repeat
        // of that triple is skipped. zone_index is nullable, and NULLs never collide in UNIQUE, so
        // zones without one are not deduplicated. partition_index_fkey defaults to 0, so a zone
        // inserted without a partition refers to partition 0. The composite foreign key needs
        // helix_partitions to have a primary key or UNIQUE index on (device_id_fkey,
        // partition_index). Without it, SQLite reports a foreign key mismatch on writes while
        // foreign keys are enabled. Rows without device_id_fkey are skipped silently.
        String createHelixZones = "CREATE TABLE IF NOT EXISTS helix_zones ("
                + "_id INTEGER, "
                + "_id_hex TEXT, "
                + "device_id_fkey TEXT NOT NULL ON CONFLICT IGNORE, "
                + "active_level_0 INTEGER DEFAULT 0, "
                + "active_level_1 INTEGER DEFAULT 0, "
                + "active_level_2 INTEGER DEFAULT 0, "
                + "active_level_3 INTEGER DEFAULT 0, "
                + "active_level_4 INTEGER DEFAULT 0, "
                + "active_level_5 INTEGER DEFAULT 0, "
                + "active_level_6 INTEGER DEFAULT 0, "
                + "active_level_7 INTEGER DEFAULT 0, "
                + "ac_fail INTEGER DEFAULT 0, "
                + "alarm INTEGER DEFAULT 0, "
                + "alarm_memory INTEGER DEFAULT 0, "
                + "alarm_report_delay_enabled INTEGER DEFAULT 0, "
                + "alarm_type TEXT, "
                + "announcement INTEGER DEFAULT 0, "
                + "auto_bypass_enabled INTEGER DEFAULT 0, "
                + "bypass_allowed INTEGER DEFAULT 1, "
                + "bypassed INTEGER DEFAULT 0, "
                + "chatty INTEGER DEFAULT 0, "
                + "chime_close INTEGER DEFAULT 0, "
                + "chime_open INTEGER DEFAULT 0, "
                + "cross_zoning_enabled INTEGER DEFAULT 0, "
                + "desired_bypassed INTEGER DEFAULT -1, "
                + "device_type TEXT, "
                + "device_type_data INTEGER DEFAULT 0, "
                + "device_data TEXT DEFAULT '{}', "
                + "entry_delay INTEGER DEFAULT 0, "
                + "entry_delay_type TEXT, "
                + "eol_resistor_size TEXT, "
                + "fire_alarm_verify INTEGER DEFAULT 0, "
                + "follower_zone INTEGER DEFAULT 0, "
                + "general_trouble INTEGER DEFAULT 0, "
                + "high_temp INTEGER DEFAULT 0, "
                + "input_index INTEGER DEFAULT 0, "
                + "installed INTEGER DEFAULT 0, "
                + "low_battery_detect_enabled INTEGER DEFAULT 1, "
                + "low_battery_trouble INTEGER DEFAULT 0, "
                + "low_temp INTEGER DEFAULT 0, "
                + "momentary_open INTEGER DEFAULT 0, "
                + "name TEXT COLLATE NOCASE, "
                + "name_sort TEXT COLLATE NOCASE, "
                + "nano_low_temp INTEGER DEFAULT 0, "
                + "normally_open INTEGER DEFAULT 0, "
                + "no_resistor INTEGER DEFAULT 0, "
                + "open INTEGER DEFAULT 0, "
                + "partition_index_fkey INTEGER DEFAULT 0, "
                + "protesting INTEGER DEFAULT 0, "
                + "report_code INTEGER, "
                + "requires_reset_in_alarm INTEGER DEFAULT 0, "
                + "restoral_report_needed INTEGER DEFAULT 0, "
                + "sensor_eol_trouble INTEGER DEFAULT 0, "
                + "sensor_malfunction_trouble INTEGER DEFAULT 0, "
                + "seq_num_out_of_sync INTEGER DEFAULT 0, "
                + "siren_type TEXT, "
                + "supervision_type TEXT, "
                + "supervisory_trouble INTEGER DEFAULT 0, "
                + "signal_level INTEGER DEFAULT 0, "
                + "supervisory_received INTEGER DEFAULT 0, "
                + "swinger_bypass_threshold INTEGER DEFAULT 0, "
                + "tamper INTEGER DEFAULT 0, "
                + "tamper_alarm INTEGER DEFAULT 0, "
                + "tamper_detection_enabled INTEGER DEFAULT 1, "
                + "test_button INTEGER DEFAULT 0, "
                + "two_wire_smoke_loop INTEGER DEFAULT 0, "
                + "zone_inactive INTEGER DEFAULT 0, "
                + "zone_source INTEGER DEFAULT 0, "
                + "ui_type TEXT, "
                + "ui_type_user TEXT, "
                + "zone_index INTEGER, "
                + "zone_profile TEXT, "
                + "sort_order INTEGER DEFAULT 0, "
                + "FOREIGN KEY (device_id_fkey) REFERENCES devices (device_id) ON DELETE CASCADE, "
                + "FOREIGN KEY (device_id_fkey, partition_index_fkey) REFERENCES helix_partitions (device_id_fkey, partition_index) ON DELETE CASCADE, "
                + "UNIQUE (device_id_fkey, partition_index_fkey, zone_index) ON CONFLICT IGNORE)";

        // Without the drop, an existing helix_zones would keep its old columns, because the create
        // uses IF NOT EXISTS.
        db.execSQL(dropHelixZones);
        db.execSQL(createHelixZones);
    }




    /**
     * Each upgradeFromXtoY method moves the schema forward by exactly one version. The
     * drop-and-recreate steps discard every row of the tables they rebuild. The ON DELETE CASCADE
     * clauses act only on a connection with foreign key enforcement switched on, and SQLite leaves it
     * off by default.
     */
    /**
     * Rebuilds cameras and video_clips from scratch, so any cached camera and clip rows are lost
     * and must be fetched again.
     */
    private void upgradeFrom32to33(SQLiteDatabase db) {
        // video_clips is dropped before cameras because it holds a foreign key to cameras. With
        // enforcement on, dropping cameras first would run an implicit delete that cascades into
        // or is checked against the child rows.
        db.execSQL("DROP TABLE IF EXISTS video_clips");
        db.execSQL("DROP TABLE IF EXISTS cameras");
        // The table was just dropped, so IF NOT EXISTS never skips this create here.
        db.execSQL("CREATE TABLE IF NOT EXISTS cameras"+
                " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "+
                    "device_id_fkey TEXT NOT NULL ON CONFLICT IGNORE, "+
                    "accountId TEXT COLLATE NOCASE, "+
                    "brand TEXT COLLATE NOCASE, "+
                    "channel_number INTEGER DEFAULT 0, "+
                    "encrypted INTEGER DEFAULT 1, "+
                    "firmware_version TEXT, "+
                    "server_fw_version TEXT DEFAULT '0.0.0.0', "+
                    "hardware_id TEXT, "+
                    "key_code TEXT, "+
                    "manuf TEXT COLLATE NOCASE, "+
                    "microphone INTEGER DEFAULT 0, "+
                    "model TEXT COLLATE NOCASE, "+
                    "name TEXT COLLATE NOCASE, "+
                    "online INTEGER DEFAULT 0, "+
                    "auto_update INTEGER DEFAULT 1, "+
                    "alarm_sound_mode INTEGER DEFAULT 0, "+
                    "chime_duration INTEGER DEFAULT 5, "+
                    "chime_mode INTEGER DEFAULT 0, "+
                    "detect_enabled INTEGER DEFAULT 0, "+
                    "detect_sensitivity INTEGER DEFAULT 0, "+
                    "detect_sensitivity_night INTEGER DEFAULT 0, "+
                    "detect_area TEXT DEFAULT '[]', "+
                    "detect_area_night TEXT DEFAULT '[]', "+
                    "parent_serial_number TEXT COLLATE NOCASE, "+
                    "serial_number TEXT NOT NULL ON CONFLICT IGNORE UNIQUE ON CONFLICT IGNORE COLLATE NOCASE, "+
                    "imei TEXT, "+
                    "ip_address TEXT, "+
                    "ir_light INTEGER DEFAULT 0, "+
                    "mac_address TEXT, "+
                    "person_detect INTEGER DEFAULT 0, "+
                    "person_frame INTEGER DEFAULT 0, "+
                    "person_sensitivity INTEGER DEFAULT 0, "+
                    "pet_detect INTEGER DEFAULT 0, "+
                    "pet_frame INTEGER DEFAULT 0, "+
                    "pet_sensitivity INTEGER DEFAULT 0, "+
                    "vehicle_detect INTEGER DEFAULT 0, "+
                    "vehicle_frame INTEGER DEFAULT 0, "+
                    "vehicle_sensitivity INTEGER DEFAULT 0, "+
                    "pir_range INTEGER DEFAULT 3, "+
                    "record_mode TEXT, "+
                    "server_creds TEXT, "+
                    "sleep_mode INTEGER DEFAULT 0, "+
                    "sdcard_status INTEGER DEFAULT 0, "+
                    "status_light INTEGER DEFAULT 0, "+
                    "supports_listen INTEGER DEFAULT 0, "+
                    "supports_mirror INTEGER DEFAULT 0, "+
                    "supports_ptz INTEGER DEFAULT 0, "+
                    "supports_upgrade INTEGER DEFAULT 0, "+
                    "supports_zoom INTEGER DEFAULT 0, "+
                    "talk_capability INTEGER DEFAULT -1, "+
                    "timezone_id TEXT, "+
                    "time_format INTEGER DEFAULT 0, "+
                    "update_available INTEGER DEFAULT 0, "+
                    "update_done_time INTEGER DEFAULT 0, "+
                    "video_capability TEXT DEFAULT '[]', "+
                    "video_level INTEGER DEFAULT 1, "+
                    "sort_order INTEGER DEFAULT 0, "+
                    "FOREIGN KEY (device_id_fkey) REFERENCES devices (device_id) ON DELETE CASCADE)");

        // The _id here is TEXT and not a primary key. A row is identified by the pair
        // (serial_number_fkey, _id), and a repeated pair is silently ignored. SQLite treats NULLs
        // as distinct in UNIQUE, so rows with a null serial_number_fkey never collide and can
        // repeat. A null _id, device_id_fkey or url makes the insert a silent no-op rather than an
        // error. The foreign key to cameras(serial_number) depends on that column staying UNIQUE;
        // without it SQLite reports a foreign key mismatch when the child table is used.
        db.execSQL("CREATE TABLE IF NOT EXISTS video_clips"+
                " (_id TEXT NOT NULL ON CONFLICT IGNORE, "+
                    "serial_number_fkey TEXT, "+
                    "device_id_fkey TEXT NOT NULL ON CONFLICT IGNORE, "+
                    "download_url TEXT, "+
                    "start_time INTEGER DEFAULT 0, "+
                    "end_time INTEGER DEFAULT 0, "+
                    "content_type TEXT DEFAULT 'video', "+
                    "event_type TEXT, "+
                    "length INTEGER DEFAULT 0, "+
                    "mediumUrl TEXT, "+
                    "resolution TEXT, "+
                    "size INTEGER DEFAULT 0, "+
                    "url TEXT NOT NULL ON CONFLICT IGNORE, "+
                    "gif TEXT, "+
                    "thumb TEXT, "+
                    "FOREIGN KEY (device_id_fkey) REFERENCES devices (device_id) ON DELETE CASCADE, "+
                    "FOREIGN KEY (serial_number_fkey) REFERENCES cameras (serial_number) ON DELETE CASCADE, "+
                    "UNIQUE (serial_number_fkey, _id) ON CONFLICT IGNORE)");
    }

    /**
     * Runs the same drop-and-recreate as upgradeFrom32to33, with an identical schema for both
     * tables. Its net effect on a database already at 33 is to empty cameras and video_clips. A
     * database moving from 32 to 34 goes through the rebuild twice.
     */
    private void upgradeFrom33to34(SQLiteDatabase db) {
        // Same order as the previous step: drop the child video_clips before its parent cameras.
        db.execSQL("DROP TABLE IF EXISTS video_clips");
        db.execSQL("DROP TABLE IF EXISTS cameras");
        // serial_number carries NOT NULL and UNIQUE, both ON CONFLICT IGNORE, with NOCASE
        // collation. An insert with a null serial is dropped. An insert whose serial differs from
        // an existing one only by letter case, such as "ab12" against "AB12", is dropped too, and
        // the first row is kept unchanged. Updating a camera therefore needs an UPDATE, since a
        // second INSERT does not replace it. The '[]' defaults leave detect_area and
        // video_capability holding an empty JSON array rather than NULL.
        db.execSQL("CREATE TABLE IF NOT EXISTS cameras"+
                " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "+
                "device_id_fkey TEXT NOT NULL ON CONFLICT IGNORE, "+
                "accountId TEXT COLLATE NOCASE, "+
                "brand TEXT COLLATE NOCASE, "+
                "channel_number INTEGER DEFAULT 0, "+
                "encrypted INTEGER DEFAULT 1, "+
                "firmware_version TEXT, "+
                "server_fw_version TEXT DEFAULT '0.0.0.0', "+
                "hardware_id TEXT, "+
                "key_code TEXT, "+
                "manuf TEXT COLLATE NOCASE, "+
                "microphone INTEGER DEFAULT 0, "+
                "model TEXT COLLATE NOCASE, "+
                "name TEXT COLLATE NOCASE, "+
                "online INTEGER DEFAULT 0, "+
                "auto_update INTEGER DEFAULT 1, "+
                "alarm_sound_mode INTEGER DEFAULT 0, "+
                "chime_duration INTEGER DEFAULT 5, "+
                "chime_mode INTEGER DEFAULT 0, "+
                "detect_enabled INTEGER DEFAULT 0, "+
                "detect_sensitivity INTEGER DEFAULT 0, "+
                "detect_sensitivity_night INTEGER DEFAULT 0, "+
                "detect_area TEXT DEFAULT '[]', "+
                "detect_area_night TEXT DEFAULT '[]', "+
                "parent_serial_number TEXT COLLATE NOCASE, "+
                "serial_number TEXT NOT NULL ON CONFLICT IGNORE UNIQUE ON CONFLICT IGNORE COLLATE NOCASE, "+
                "imei TEXT, "+
                "ip_address TEXT, "+
                "ir_light INTEGER DEFAULT 0, "+
                "mac_address TEXT, "+
                "person_detect INTEGER DEFAULT 0, "+
                "person_frame INTEGER DEFAULT 0, "+
                "person_sensitivity INTEGER DEFAULT 0, "+
                "pet_detect INTEGER DEFAULT 0, "+
                "pet_frame INTEGER DEFAULT 0, "+
                "pet_sensitivity INTEGER DEFAULT 0, "+
                "vehicle_detect INTEGER DEFAULT 0, "+
                "vehicle_frame INTEGER DEFAULT 0, "+
                "vehicle_sensitivity INTEGER DEFAULT 0, "+
                "pir_range INTEGER DEFAULT 3, "+
                "record_mode TEXT, "+
                "server_creds TEXT, "+
                "sleep_mode INTEGER DEFAULT 0, "+
                "sdcard_status INTEGER DEFAULT 0, "+
                "status_light INTEGER DEFAULT 0, "+
                "supports_listen INTEGER DEFAULT 0, "+
                "supports_mirror INTEGER DEFAULT 0, "+
                "supports_ptz INTEGER DEFAULT 0, "+
                "supports_upgrade INTEGER DEFAULT 0, "+
                "supports_zoom INTEGER DEFAULT 0, "+
                "talk_capability INTEGER DEFAULT -1, "+
                "timezone_id TEXT, "+
                "time_format INTEGER DEFAULT 0, "+
                "update_available INTEGER DEFAULT 0, "+
                "update_done_time INTEGER DEFAULT 0, "+
                "video_capability TEXT DEFAULT '[]', "+
                "video_level INTEGER DEFAULT 1, "+
                "sort_order INTEGER DEFAULT 0, "+
                "FOREIGN KEY (device_id_fkey) REFERENCES devices (device_id) ON DELETE CASCADE)");

        // Keep this unique pair and the cascade to cameras in step with upgradeFrom32to33. Both
        // steps produce the same table, and either one may be the last to create it.
        db.execSQL("CREATE TABLE IF NOT EXISTS video_clips"+
                " (_id TEXT NOT NULL ON CONFLICT IGNORE, "+
                "serial_number_fkey TEXT, "+
                "device_id_fkey TEXT NOT NULL ON CONFLICT IGNORE, "+
                "download_url TEXT, "+
                "start_time INTEGER DEFAULT 0, "+
                "end_time INTEGER DEFAULT 0, "+
                "content_type TEXT DEFAULT 'video', "+
                "event_type TEXT, "+
                "length INTEGER DEFAULT 0, "+
                "mediumUrl TEXT, "+
                "resolution TEXT, "+
                "size INTEGER DEFAULT 0, "+
                "url TEXT NOT NULL ON CONFLICT IGNORE, "+
                "gif TEXT, "+
                "thumb TEXT, "+
                "FOREIGN KEY (device_id_fkey) REFERENCES devices (device_id) ON DELETE CASCADE, "+
                "FOREIGN KEY (serial_number_fkey) REFERENCES cameras (serial_number) ON DELETE CASCADE, "+
                "UNIQUE (serial_number_fkey, _id) ON CONFLICT IGNORE)");
    }

    /**
     * ADD COLUMN is not idempotent. Running this a second time on the same database fails with a
     * duplicate column error. Existing device rows get NULL in the new column.
     */
    private void upgradeFrom34to35(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE devices ADD COLUMN ip_address TEXT");
    }

    /**
     * Replaces helix_zones outright, so all stored zones are discarded and must be reloaded.
     */
    private void upgradeFrom35to36(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS helix_zones");
        // _id is a plain INTEGER, not a key. A zone is identified by (device_id_fkey,
        // partition_index_fkey, zone_index), and a repeated triple is ignored. A null zone_index
        // never collides with another, so such rows can repeat. partition_index_fkey defaults to
        // 0, so a zone inserted without a partition is attached to partition 0. The composite
        // foreign key needs helix_partitions to have a unique index over (device_id_fkey,
        // partition_index); otherwise SQLite reports a mismatch. A zone row is removed when either
        // its device or its partition is deleted. device_data defaults to '{}', an empty JSON
        // object.
        db.execSQL("CREATE TABLE IF NOT EXISTS helix_zones"+
                " (_id INTEGER, "+
                "_id_hex TEXT, "+
                "device_id_fkey TEXT NOT NULL ON CONFLICT IGNORE, "+
                "active_level_0 INTEGER DEFAULT 0, "+
                "active_level_1 INTEGER DEFAULT 0, "+
                "active_level_2 INTEGER DEFAULT 0, "+
                "active_level_3 INTEGER DEFAULT 0, "+
                "active_level_4 INTEGER DEFAULT 0, "+
                "active_level_5 INTEGER DEFAULT 0, "+
                "active_level_6 INTEGER DEFAULT 0, "+
                "active_level_7 INTEGER DEFAULT 0, "+
                "ac_fail INTEGER DEFAULT 0, "+
                "alarm INTEGER DEFAULT 0, "+
                "alarm_memory INTEGER DEFAULT 0, "+
                "alarm_report_delay_enabled INTEGER DEFAULT 0, "+
                "alarm_type TEXT, "+
                "announcement INTEGER DEFAULT 0, "+
                "auto_bypass_enabled INTEGER DEFAULT 0, "+
                "bypass_allowed INTEGER DEFAULT 1, "+
                "bypassed INTEGER DEFAULT 0, "+
                "chatty INTEGER DEFAULT 0, "+
                "chime_close INTEGER DEFAULT 0, "+
                "chime_open INTEGER DEFAULT 0, "+
                "cross_zoning_enabled INTEGER DEFAULT 0, "+
                "desired_bypassed INTEGER DEFAULT -1, "+
                "device_type TEXT, "+
                "device_type_data INTEGER DEFAULT 0, "+
                "device_data TEXT DEFAULT '{}', "+
                "entry_delay INTEGER DEFAULT 0, "+
                "entry_delay_type TEXT, "+
                "eol_resistor_size TEXT, "+
                "fire_alarm_verify INTEGER DEFAULT 0, "+
                "follower_zone INTEGER DEFAULT 0, "+
                "general_trouble INTEGER DEFAULT 0, "+
                "high_temp INTEGER DEFAULT 0, "+
                "input_index INTEGER DEFAULT 0, "+
                "installed INTEGER DEFAULT 0, "+
                "low_battery_detect_enabled INTEGER DEFAULT 1, "+
                "low_battery_trouble INTEGER DEFAULT 0, "+
                "low_temp INTEGER DEFAULT 0, "+
                "momentary_open INTEGER DEFAULT 0, "+
                "name TEXT COLLATE NOCASE, "+
                "name_sort TEXT COLLATE NOCASE, "+
                "nano_low_temp INTEGER DEFAULT 0, "+
                "normally_open INTEGER DEFAULT 0, "+
                "no_resistor INTEGER DEFAULT 0, "+
                "open INTEGER DEFAULT 0, "+
                "partition_index_fkey INTEGER DEFAULT 0, "+
                "protesting INTEGER DEFAULT 0, "+
                "report_code INTEGER, "+
                "requires_reset_in_alarm INTEGER DEFAULT 0, "+
                "restoral_report_needed INTEGER DEFAULT 0, "+
                "sensor_eol_trouble INTEGER DEFAULT 0, "+
                "sensor_malfunction_trouble INTEGER DEFAULT 0, "+
                "seq_num_out_of_sync INTEGER DEFAULT 0, "+
                "siren_type TEXT, "+
                "supervision_type TEXT, "+
                "supervisory_trouble INTEGER DEFAULT 0, "+
                "signal_level INTEGER DEFAULT 0, "+
                "supervisory_received INTEGER DEFAULT 0, "+
                "swinger_bypass_threshold INTEGER DEFAULT 0, "+
                "tamper INTEGER DEFAULT 0, "+
                "tamper_alarm INTEGER DEFAULT 0, "+
                "tamper_detection_enabled INTEGER DEFAULT 1, "+
                "test_button INTEGER DEFAULT 0, "+
                "two_wire_smoke_loop INTEGER DEFAULT 0, "+
                "zone_inactive INTEGER DEFAULT 0, "+
                "zone_source INTEGER DEFAULT 0, "+
                "ui_type TEXT, "+
                "ui_type_user TEXT, "+
                "zone_index INTEGER, "+
                "zone_profile TEXT, "+
                "sort_order INTEGER DEFAULT 0, "+
                "FOREIGN KEY (device_id_fkey) REFERENCES devices (device_id) ON DELETE CASCADE, "+
                "FOREIGN KEY (device_id_fkey, partition_index_fkey) REFERENCES helix_partitions (device_id_fkey, partition_index) ON DELETE CASCADE, "+
                "UNIQUE (device_id_fkey, partition_index_fkey, zone_index) ON CONFLICT IGNORE)");
    }

    /**
     * Same one-shot ADD COLUMN rule as the ip_address step: it must not run twice, and old rows
     * read NULL.
     */
    private void upgradeFrom36to37(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE devices ADD COLUMN bt_address TEXT");
    }

    /**
     * Recreates helixes, discarding its rows. helix_zones is left in place.
     */
    private void upgradeFrom37to38(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS helixes");
        // device_id_fkey is UNIQUE ON CONFLICT IGNORE, so there is at most one row per device. A
        // second insert for the same device is silently skipped, and later changes must be written
        // with UPDATE. min_code_length and max_code_length both default to 4, so a fresh row
        // allows codes of exactly 4 digits until the values are set. audio_volumes and partitions
        // default to JSON text, an object and a one-element array, so readers always get parseable
        // JSON for a new row. Column names are used exactly as written, including their spelling
        // and the doubled spaces before some types, which SQLite ignores.
        db.execSQL("CREATE TABLE IF NOT EXISTS helixes"+
                " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "+
                "device_id_fkey TEXT NOT NULL ON CONFLICT IGNORE UNIQUE ON CONFLICT IGNORE, "+
                "ac_failure INTEGER DEFAULT 0, "+
                "alarm INTEGER DEFAULT 0, "+
                "alarm_report_aborted INTEGER DEFAULT 0, "+
                "alarm_report_canceled INTEGER DEFAULT 0, "+
                "alarm_panel_cover_tamper INTEGER DEFAULT 0, "+
                "alarm_panel_wall_tamper INTEGER DEFAULT 0, "+
                "alarm_type TEXT, "+
                "alarm_type_memory TEXT, "+
                "alarm_zones INTEGER DEFAULT 0, "+
                "arm_fail_reason TEXT, "+
                "arming_level INTEGER DEFAULT 0, "+
                "arming_level_names TEXT DEFAULT '[]', "+
                "arming_level_options TEXT DEFAULT '[]', "+
                "arming_protest INTEGER DEFAULT 0, "+
                "arming_protest_generic INTEGER DEFAULT 0, "+
                "arming_silent INTEGER DEFAULT 0, "+
                "arming_no_delay INTEGER DEFAULT 0, "+
                "audio_volumes TEXT DEFAULT '{\"panelStatusVolume\": 0,"+
                                             "\"wirelessSirenStatusVolume\": 0,"+
                                             "\"panelAlarmVolume\": 1}', "+
                "ble_enroll_mode INTEGER DEFAULT 0, "+
                "bus_type TEXT, "+
                "bus_type_trouble INTEGER DEFAULT 0, "+
                "bus_scan INTEGER DEFAULT 0, "+
                "bypassed_zones INTEGER DEFAULT 0, "+
                "ce_arming_suprev_trouble_zones INTEGER DEFAULT 0, "+
                "ce_compliant_mode INTEGER DEFAULT 0, "+
                "cell_intef_trouble INTEGER DEFAULT 0, "+
                "chime_mode INTEGER DEFAULT 0, "+
                "config_version INTEGER DEFAULT 0, "+
                "cs_comm_fail INTEGER DEFAULT 0, "+
                "daughter_brd_trouble INTEGER DEFAULT 0, "+
                "daylight_savings INTEGER DEFAULT 0, "+
                "dealer_code_out_of_sync INTEGER DEFAULT 0, "+
                "duress_pin TEXT, "+
                "enroll_mode INTEGER DEFAULT 0, "+
                "entry_delay INTEGER DEFAULT 30, "+
                "entry_exit_delay_timer INTEGER DEFAULT 0, "+
                "exit_delay INTEGER DEFAULT 60, "+
                "expansion_slot_1_trouble INTEGER DEFAULT 0, "+
                "expansion_slot_2_trouble INTEGER DEFAULT 0, "+
                "expansion_slot_3_trouble INTEGER DEFAULT 0, "+
                "fire_trouble INTEGER DEFAULT 0, "+
                "firmware_update_pending INTEGER DEFAULT 0, "+
                "firmware_updating INTEGER DEFAULT 0, "+
                "firmware_version TEXT, "+
                "hardware_id TEXT, "+
                "helipad_trouble INTEGER DEFAULT 0, "+
                "highest_index_fob INTEGER DEFAULT 0, "+
                "highest_index_mob_dev INTEGER DEFAULT 0, "+
                "highest_index_partition INTEGER DEFAULT 0, "+
                "highest_index_pinger INTEGER DEFAULT 0, "+
                "highest_index_pinpad INTEGER DEFAULT 0, "+
                "highest_index_scene INTEGER DEFAULT 0, "+
                "highest_index_scene_action INTEGER DEFAULT 0, "+
                "highest_index_scene_trigger INTEGER DEFAULT 0, "+
                "highest_index_siren INTEGER DEFAULT 0, "+
                "highest_index_user INTEGER DEFAULT 0, "+
                "highest_index_zone INTEGER DEFAULT 0, "+
                "highest_index_zwave_name INTEGER DEFAULT 0, "+
                "in_comm_delay INTEGER DEFAULT 0, "+
                "in_entry_delay INTEGER DEFAULT 0, "+
                "in_exit_delay INTEGER DEFAULT 0, "+
                "keyfob_trouble INTEGER DEFAULT 0, "+
                "keypad_lockout INTEGER DEFAULT 0, "+
                "keystroke_tamper INTEGER DEFAULT 0, "+
                "latitude REAL DEFAULT 0, "+
                "led_level INTEGER DEFAULT 5, "+
                "local_security_app_device_trouble INTEGER DEFAULT 0, "+
                "longitude REAL DEFAULT 0, "+
                "low_battery INTEGER DEFAULT 0, "+
                "low_battery_shutdown INTEGER DEFAULT 0, "+
                "low_battery_zones INTEGER DEFAULT 0, "+
                "low_power_mode INTEGER DEFAULT 0, "+
                "mac_address TEXT, "+
                "master_code_out_of_sync INTEGER DEFAULT 0, "+
                "max_code_length INTEGER DEFAULT 4, "+
                "max_partitions INTEGER DEFAULT 1, "+
                "max_users INTEGER DEFAULT 0, "+
                "max_zones INTEGER DEFAULT 0, "+
                "menu_mode INTEGER DEFAULT 0, "+
                "min_code_length INTEGER DEFAULT 4, "+
                "missing_battery INTEGER DEFAULT 0, "+
                "mobile_dev_trouble INTEGER DEFAULT 0, "+
                "onboard_ethernet_trouble INTEGER DEFAULT 0, "+
                "open_zones INTEGER DEFAULT 0, "+
                "panel_generic_trouble INTEGER DEFAULT 0, "+
                "panel_name TEXT, "+
                "partitions TEXT DEFAULT '[true]', "+
                "pinpad_trouble INTEGER DEFAULT 0, "+
                "power_boost INTEGER DEFAULT 0, "+
                "power_boost_failed INTEGER DEFAULT 0, "+
                "program_active INTEGER DEFAULT 0, "+
                "program_complete INTEGER DEFAULT 1, "+
                "prov_alarm INTEGER DEFAULT 0, "+
                "quick_arm INTEGER DEFAULT 0, "+
                "quick_bypass INTEGER DEFAULT 0, "+
                "ready_to_arm INTEGER DEFAULT 0, "+
                "receiver_jam INTEGER DEFAULT 0, "+
                "rf_translator_installed INTEGER DEFAULT 0, "+
                "server_comm_fail INTEGER DEFAULT 0, "+
                "setup_mode INTEGER DEFAULT 0, "+
                "siren_trouble INTEGER DEFAULT 0, "+
                "status_pending INTEGER DEFAULT 0, "+
                "status_version INTEGER DEFAULT 0, "+
                "sub_panel_type TEXT, "+
                "supervisory_zones INTEGER DEFAULT 0, "+
                "sys_master_code INTEGER DEFAULT 0, "+
                "system_test INTEGER DEFAULT 0, "+
                "tamper_zones INTEGER DEFAULT 0, "+
                "timezone_offset INTEGER DEFAULT 0, "+
                "touchpad_diag INTEGER DEFAULT 0, "+
                "trouble_beeps_active INTEGER DEFAULT 0, "+
                "trouble_zones  INTEGER DEFAULT 0, "+
                "UL_CONFIG  INTEGER DEFAULT 0, "+
                "unenrolled_module  INTEGER DEFAULT 0, "+
                "valid_cred_received  INTEGER DEFAULT 0, "+
                "wifi_infra_trouble  INTEGER DEFAULT 0, "+
                "wifi_soft_ap_trouble  INTEGER DEFAULT 0, "+
                "zwave_installed INTEGER DEFAULT 0, "+
                "zwave_node_id INTEGER DEFAULT 0, "+
                "zwave_no_nodes INTEGER DEFAULT 0, "+
                "zwave_other_work INTEGER DEFAULT 0, "+
                "zwave_primary INTEGER DEFAULT 0, "+
                "s2_dsk TEXT DEFAULT '[]', "+
                "zwave_seondary INTEGER DEFAULT 0, "+
                "zwave_suc INTEGER DEFAULT 0, "+
                "zwave_suc_id INTEGER DEFAULT 0, "+
                "zwave_suc_present INTEGER DEFAULT 0, "+
                "FOREIGN KEY (device_id_fkey) REFERENCES devices (device_id) ON DELETE CASCADE)");
    }




    /**
     * Schema upgrade steps that drop and recreate tables for the database
     * versions from 38 to 45.
     */
    /**
     * Discards every cached camera and clip row and rebuilds both tables empty, so nothing from
     * before this step survives it.
     */
    private void upgradeFrom38to39(SQLiteDatabase db) {
        //Let's just drop older versions of cameras and video_clips.
        db.execSQL("DROP TABLE IF EXISTS video_clips");
        // video_clips goes first because its serial_number_fkey refers to cameras, so no clip row
        // still points at cameras when that table is dropped.
        db.execSQL("DROP TABLE IF EXISTS cameras");

        // Dropping an AUTOINCREMENT table also clears its sequence, so the first camera inserted
        // after this step gets _id 1 again. Any _id held from before the upgrade may then match a
        // different camera.
        db.execSQL("CREATE TABLE IF NOT EXISTS cameras (" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "device_id_fkey TEXT NOT NULL ON CONFLICT IGNORE, " +
                "accountId TEXT COLLATE NOCASE, " +
                "brand TEXT COLLATE NOCASE, " +
                "channel_number INTEGER DEFAULT 0, " +
                "encrypted INTEGER DEFAULT 1, " +
                "firmware_version TEXT, " +
                "server_fw_version TEXT DEFAULT '0.0.0.0', " +
                "hardware_id TEXT, " +
                "key_code TEXT, " +
                "manuf TEXT COLLATE NOCASE, " +
                "microphone INTEGER DEFAULT 0, " +
                "model TEXT COLLATE NOCASE, " +
                "name TEXT COLLATE NOCASE, " +
                "online INTEGER DEFAULT 0, " +
                "auto_update INTEGER DEFAULT 1, " +
                "alarm_sound_mode INTEGER DEFAULT 0, " +
                "chime_duration INTEGER DEFAULT 5, " +
                "chime_mode INTEGER DEFAULT 0, " +
                "detect_enabled INTEGER DEFAULT 0, " +
                "detect_sensitivity INTEGER DEFAULT 0, " +
                "detect_sensitivity_night INTEGER DEFAULT 0, " +
                "detect_area TEXT DEFAULT '[]', " +
                "detect_area_night TEXT DEFAULT '[]', " +
                "parent_serial_number TEXT COLLATE NOCASE, " +
                "serial_number TEXT NOT NULL ON CONFLICT IGNORE UNIQUE ON CONFLICT IGNORE COLLATE NOCASE, " +
                "imei TEXT, " +
                "ip_address TEXT, " +
                "ir_light INTEGER DEFAULT 0, " +
                "mac_address TEXT, " +
                "person_detect INTEGER DEFAULT 0, " +
                "person_frame INTEGER DEFAULT 0, " +
                "person_sensitivity INTEGER DEFAULT 0, " +
                "pet_detect INTEGER DEFAULT 0, " +
                "pet_frame INTEGER DEFAULT 0, " +
                "pet_sensitivity INTEGER DEFAULT 0, " +
                "vehicle_detect INTEGER DEFAULT 0, " +
                "vehicle_frame INTEGER DEFAULT 0, " +
                "vehicle_sensitivity INTEGER DEFAULT 0, " +
                "pir_range INTEGER DEFAULT 3, " +
                "record_mode TEXT, " +
                "server_creds TEXT, " +
                "sleep_mode INTEGER DEFAULT 0, " +
                "sdcard_status INTEGER DEFAULT 0, " +
                "status_light INTEGER DEFAULT 0, " +
                "supports_listen INTEGER DEFAULT 0, " +
                "supports_mirror INTEGER DEFAULT 0, " +
                "supports_ptz INTEGER DEFAULT 0, " +
                "supports_upgrade INTEGER DEFAULT 0, " +
                "supports_zoom INTEGER DEFAULT 0, " +
                "talk_capability INTEGER DEFAULT -1, " +
                "timezone_id TEXT, " +
                "time_format INTEGER DEFAULT 0, " +
                "update_available INTEGER DEFAULT 0, " +
                "update_done_time INTEGER DEFAULT 0, " +
                "video_capability TEXT DEFAULT '[]', " +
                "video_level INTEGER DEFAULT 1, " +
                "sort_order INTEGER DEFAULT 0, " +
                "FOREIGN KEY (device_id_fkey) REFERENCES devices (device_id) ON DELETE CASCADE" +
                ")");

        // A clip's _id need only be unique within its camera, because the UNIQUE key is
        // (serial_number_fkey, _id). SQLite treats NULLs as distinct in UNIQUE, so clips with a
        // null serial_number_fkey are never collapsed. A row with a null _id, device_id_fkey or
        // url is silently skipped. Deleting the owning device or camera removes its clips.
        db.execSQL("CREATE TABLE IF NOT EXISTS video_clips (" +
                "_id TEXT NOT NULL ON CONFLICT IGNORE, " +
                "serial_number_fkey TEXT, " +
                "device_id_fkey TEXT NOT NULL ON CONFLICT IGNORE, " +
                "download_url TEXT, " +
                "start_time INTEGER DEFAULT 0, " +
                "end_time INTEGER DEFAULT 0, " +
                "content_type TEXT DEFAULT 'video', " +
                "event_type TEXT, " +
                "length INTEGER DEFAULT 0, " +
                "mediumUrl TEXT, " +
                "resolution TEXT, " +
                "size INTEGER DEFAULT 0, " +
                "url TEXT NOT NULL ON CONFLICT IGNORE, " +
                "gif TEXT, " +
                "thumb TEXT, " +
                "FOREIGN KEY (device_id_fkey) REFERENCES devices (device_id) ON DELETE CASCADE, " +
                "FOREIGN KEY (serial_number_fkey) REFERENCES cameras (serial_number) ON DELETE CASCADE, " +
                "UNIQUE (serial_number_fkey, _id) ON CONFLICT IGNORE)");
    }
    /**
     * Rebuilds helixes empty, which discards every panel row stored before this step.
     */
    private void upgradeFrom39to40(SQLiteDatabase db) {
        // Only helixes is dropped here. Other tables that point at devices are untouched.
        db.execSQL("DROP TABLE IF EXISTS helixes");
        // device_id_fkey is UNIQUE ON CONFLICT IGNORE, so each device holds at most one row. A
        // second insert for the same device is dropped, so later changes have to be written with
        // UPDATE. The JSON-text defaults ('[]', '[true]' and the audio_volumes object) are what
        // readers get for a row that never set those columns, so they must stay valid JSON.
        db.execSQL("CREATE TABLE IF NOT EXISTS helixes (" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "device_id_fkey TEXT NOT NULL ON CONFLICT IGNORE UNIQUE ON CONFLICT IGNORE, " +
                "ac_failure INTEGER DEFAULT 0, " +
                "alarm INTEGER DEFAULT 0, " +
                "alarm_report_aborted INTEGER DEFAULT 0, " +
                "alarm_report_canceled INTEGER DEFAULT 0, " +
                "alarm_panel_cover_tamper INTEGER DEFAULT 0, " +
                "alarm_panel_wall_tamper INTEGER DEFAULT 0, " +
                "alarm_type TEXT, " +
                "alarm_type_memory TEXT, " +
                "alarm_zones INTEGER DEFAULT 0, " +
                "arm_fail_reason TEXT, " +
                "arming_level INTEGER DEFAULT 0, " +
                "arming_level_names TEXT DEFAULT '[]', " +
                "arming_level_options TEXT DEFAULT '[]', " +
                "arming_protest INTEGER DEFAULT 0, " +
                "arming_protest_generic INTEGER DEFAULT 0, " +
                "arming_silent INTEGER DEFAULT 0, " +
                "arming_no_delay INTEGER DEFAULT 0, " +
                "audio_volumes TEXT DEFAULT '{\"panelStatusVolume\": 0,\"wirelessSirenStatusVolume\": 0,\"panelAlarmVolume\": 1}', " +
                "ble_enroll_mode INTEGER DEFAULT 0, " +
                "bus_type TEXT, " +
                "bus_type_trouble INTEGER DEFAULT 0, " +
                "bus_scan INTEGER DEFAULT 0, " +
                "bypassed_zones INTEGER DEFAULT 0, " +
                "ce_arming_suprev_trouble_zones INTEGER DEFAULT 0, " +
                "ce_compliant_mode INTEGER DEFAULT 0, " +
                "cell_intef_trouble INTEGER DEFAULT 0, " +
                "chime_mode INTEGER DEFAULT 0, " +
                "config_version INTEGER DEFAULT 0, " +
                "cs_comm_fail INTEGER DEFAULT 0, " +
                "daughter_brd_trouble INTEGER DEFAULT 0, " +
                "daylight_savings INTEGER DEFAULT 0, " +
                "dealer_code_out_of_sync INTEGER DEFAULT 0, " +
                "duress_pin TEXT, " +
                "enroll_mode INTEGER DEFAULT 0, " +
                "entry_delay INTEGER DEFAULT 30, " +
                "entry_exit_delay_timer INTEGER DEFAULT 0, " +
                "exit_delay INTEGER DEFAULT 60, " +
                "expansion_slot_1_trouble INTEGER DEFAULT 0, " +
                "expansion_slot_2_trouble INTEGER DEFAULT 0, " +
                "expansion_slot_3_trouble INTEGER DEFAULT 0, " +
                "fire_trouble INTEGER DEFAULT 0, " +
                "firmware_update_pending INTEGER DEFAULT 0, " +
                "firmware_updating INTEGER DEFAULT 0, " +
                "firmware_version TEXT, " +
                "hardware_id TEXT, " +
                "helipad_trouble INTEGER DEFAULT 0, " +
                "highest_index_fob INTEGER DEFAULT 0, " +
                "highest_index_mob_dev INTEGER DEFAULT 0, " +
                "highest_index_partition INTEGER DEFAULT 0, " +
                "highest_index_pinger INTEGER DEFAULT 0, " +
                "highest_index_pinpad INTEGER DEFAULT 0, " +
                "highest_index_scene INTEGER DEFAULT 0, " +
                "highest_index_scene_action INTEGER DEFAULT 0, " +
                "highest_index_scene_trigger INTEGER DEFAULT 0, " +
                "highest_index_siren INTEGER DEFAULT 0, " +
                "highest_index_user INTEGER DEFAULT 0, " +
                "highest_index_zone INTEGER DEFAULT 0, " +
                "highest_index_zwave_name INTEGER DEFAULT 0, " +
                "in_comm_delay INTEGER DEFAULT 0, " +
                "in_entry_delay INTEGER DEFAULT 0, " +
                "in_exit_delay INTEGER DEFAULT 0, " +
                "keyfob_trouble INTEGER DEFAULT 0, " +
                "keypad_lockout INTEGER DEFAULT 0, " +
                "keystroke_tamper INTEGER DEFAULT 0, " +
                "latitude REAL DEFAULT 0, " +
                "led_level INTEGER DEFAULT 5, " +
                "local_security_app_device_trouble INTEGER DEFAULT 0, " +
                "longitude REAL DEFAULT 0, " +
                "low_battery INTEGER DEFAULT 0, " +
                "low_battery_shutdown INTEGER DEFAULT 0, " +
                "low_battery_zones INTEGER DEFAULT 0, " +
                "low_power_mode INTEGER DEFAULT 0, " +
                "mac_address TEXT, " +
                "master_code_out_of_sync INTEGER DEFAULT 0, " +
                "max_code_length INTEGER DEFAULT 4, " +
                "max_partitions INTEGER DEFAULT 1, " +
                "max_users INTEGER DEFAULT 0, " +
                "max_zones INTEGER DEFAULT 0, " +
                "menu_mode INTEGER DEFAULT 0, " +
                "min_code_length INTEGER DEFAULT 4, " +
                "missing_battery INTEGER DEFAULT 0, " +
                "mobile_dev_trouble INTEGER DEFAULT 0, " +
                "onboard_ethernet_trouble INTEGER DEFAULT 0, " +
                "open_zones INTEGER DEFAULT 0, " +
                "panel_generic_trouble INTEGER DEFAULT 0, " +
                "panel_name TEXT, " +
                "partitions TEXT DEFAULT '[true]', " +
                "pinpad_trouble INTEGER DEFAULT 0, " +
                "power_boost INTEGER DEFAULT 0, " +
                "power_boost_failed INTEGER DEFAULT 0, " +
                "program_active INTEGER DEFAULT 0, " +
                "program_complete INTEGER DEFAULT 1, " +
                "prov_alarm INTEGER DEFAULT 0, " +
                "quick_arm INTEGER DEFAULT 0, " +
                "quick_bypass INTEGER DEFAULT 0, " +
                "ready_to_arm INTEGER DEFAULT 0, " +
                "receiver_jam INTEGER DEFAULT 0, " +
                "rf_translator_installed INTEGER DEFAULT 0, " +
                "server_comm_fail INTEGER DEFAULT 0, " +
                "setup_mode INTEGER DEFAULT 0, " +
                "siren_trouble INTEGER DEFAULT 0, " +
                "status_pending INTEGER DEFAULT 0, " +
                "status_version INTEGER DEFAULT 0, " +
                "sub_panel_type TEXT, " +
                "supervisory_zones INTEGER DEFAULT 0, " +
                "sys_master_code INTEGER DEFAULT 0, " +
                "system_test INTEGER DEFAULT 0, " +
                "tamper_zones INTEGER DEFAULT 0, " +
                "timezone_offset INTEGER DEFAULT 0, " +
                "touchpad_diag INTEGER DEFAULT 0, " +
                "trouble_beeps_active INTEGER DEFAULT 0, " +
                "trouble_zones  INTEGER DEFAULT 0, " +
                "UL_CONFIG  INTEGER DEFAULT 0, " +
                "unenrolled_module  INTEGER DEFAULT 0, " +
                "valid_cred_received  INTEGER DEFAULT 0, " +
                "wifi_infra_trouble  INTEGER DEFAULT 0, " +
                "wifi_soft_ap_trouble  INTEGER DEFAULT 0, " +
                "zwave_installed INTEGER DEFAULT 0, " +
                "zwave_node_id INTEGER DEFAULT 0, " +
                "zwave_no_nodes INTEGER DEFAULT 0, " +
                "zwave_other_work INTEGER DEFAULT 0, " +
                "zwave_primary INTEGER DEFAULT 0, " +
                "s2_dsk TEXT DEFAULT '[]', " +
                "zwave_seondary INTEGER DEFAULT 0, " +
                "zwave_suc INTEGER DEFAULT 0, " +
                "zwave_suc_id INTEGER DEFAULT 0, " +
                "zwave_suc_present INTEGER DEFAULT 0, " +
                "FOREIGN KEY (device_id_fkey) REFERENCES devices (device_id) ON DELETE CASCADE)");
    }
    /**
     * Only helix_mobile_devices is rebuilt here, and every mobile device row stored before this
     * step is lost.
     */
    private void upgradeFrom40to41(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS helix_mobile_devices");
        // A row is keyed by (device_id_fkey, partition_index_fkey, mob_dev_index), and a repeat
        // insert of that triple is silently ignored. partition_index_fkey defaults to 0, so a row
        // inserted without a partition refers to partition 0 of its device. Deleting that
        // helix_partitions row or the device cascades to these rows. Any insert with a null index,
        // id, _id or type is skipped.
        db.execSQL("CREATE TABLE IF NOT EXISTS helix_mobile_devices (" +
                "mob_dev_index INTEGER NOT NULL ON CONFLICT IGNORE, " +
                "mob_device_id INTEGER NOT NULL ON CONFLICT IGNORE, " +
                "device_id_fkey TEXT NOT NULL ON CONFLICT IGNORE, " +
                "_id TEXT NOT NULL ON CONFLICT IGNORE, " +
                "type TEXT NOT NULL ON CONFLICT IGNORE, " +
                "name TEXT COLLATE NOCASE, " +
                "settings TEXT DEFAULT '{}', " +
                "ac_fail INTEGER DEFAULT 0, " +
                "bus_module_index INTEGER DEFAULT 0, " +
                "commercial_mode INTEGER DEFAULT 0, " +
                "connect_method TEXT, " +
                "data TEXT, " +
                "data_scale TEXT, " +
                "enabled INTEGER DEFAULT 0, " +
                "internet INTEGER DEFAULT 0, " +
                "installer INTEGER DEFAULT 0, " +
                "key_tamper INTEGER DEFAULT 0, " +
                "low_batt INTEGER DEFAULT 0, " +
                "offsite_up INTEGER DEFAULT 0, " +
                "partition_index_fkey INTEGER DEFAULT 0, " +
                "power_up INTEGER DEFAULT 0, " +
                "preferred_partition INTEGER DEFAULT 0, " +
                "primary_power TEXT, " +
                "raw_data NUMBER, " +
                "reed_sw_open INTEGER DEFAULT 0, " +
                "seq_sync INTEGER DEFAULT 0, " +
                "signal_level NUMBER, " +
                "supervised INTEGER DEFAULT 0, " +
                "superv_fail INTEGER DEFAULT 0, " +
                "tamper INTEGER DEFAULT 0, " +
                "versions TEXT DEFAULT '{}', " +
                "FOREIGN KEY (device_id_fkey) REFERENCES devices (device_id) ON DELETE CASCADE, " +
                "FOREIGN KEY (device_id_fkey, partition_index_fkey) REFERENCES helix_partitions (device_id_fkey, partition_index) ON DELETE CASCADE, " +
                "UNIQUE (device_id_fkey, partition_index_fkey, mob_dev_index) ON CONFLICT IGNORE)");
    }
    /**
     * IF NOT EXISTS with no DROP leaves an existing notifications table exactly as it was,
     * whatever columns it has.
     */
    private void upgradeFrom41to42(SQLiteDatabase db) {
        // The UNIQUE key includes event, which is compared as plain text. Two JSON strings that
        // differ only in key order or spacing are therefore treated as different rows. A duplicate
        // key is ignored, not merged. A row missing device_id_fkey, event_type or device_type_id
        // is skipped.
        db.execSQL("CREATE TABLE IF NOT EXISTS notifications (" +
                "_id TEXT PRIMARY_KEY COLLATE NOCASE, " +
                "device_id_fkey TEXT NOT NULL ON CONFLICT IGNORE, " +
                "push_enabled INTEGER DEFAULT 0, " +
                "desired_push TEXT, " +
                "event TEXT DEFAULT '{}', " +
                "desired_event TEXT, " +
                "event_type TEXT NOT NULL ON CONFLICT IGNORE, " +
                "device_type_id INTEGER NOT NULL ON CONFLICT IGNORE, " +
                "action TEXT DEFAULT '{}', " +
                "is_new INTEGER DEFAULT 0, " +
                "FOREIGN KEY (device_id_fkey) REFERENCES devices (device_id) ON DELETE CASCADE " +
                "UNIQUE (device_id_fkey, event_type, event, device_type_id) ON CONFLICT IGNORE)");
    }
    /**
     * This step drops notifications first. The table is always rebuilt with this column set, and
     * all stored notification rows are lost.
     */
    private void upgradeFrom42to43(SQLiteDatabase db) {
        // The drop is what makes the CREATE below take effect, because without it IF NOT EXISTS
        // would keep a table left by the previous step.
        db.execSQL("DROP TABLE IF EXISTS notifications");
        db.execSQL("CREATE TABLE IF NOT EXISTS notifications (" +
                "_id TEXT PRIMARY_KEY COLLATE NOCASE, " +           //This is the notification ID
                "device_id_fkey TEXT NOT NULL ON CONFLICT IGNORE, " +
                "push_enabled INTEGER DEFAULT 0, " +
                "desired_push TEXT, " +
                "event TEXT DEFAULT '{}', " +
                "desired_event TEXT, " +
                "event_type TEXT NOT NULL ON CONFLICT IGNORE, " +
                "device_type_id INTEGER NOT NULL ON CONFLICT IGNORE, " +
                "action TEXT DEFAULT '{}', " +
                "is_new INTEGER DEFAULT 0, " +
                "FOREIGN KEY (device_id_fkey) REFERENCES devices (device_id) ON DELETE CASCADE " +
                "UNIQUE (device_id_fkey, event_type, event, device_type_id) ON CONFLICT IGNORE)");
    }
    /**
     * This repeats the rebuild from the previous step, so reaching this version also clears every
     * notification row again.
     */
    private void upgradeFrom43to44(SQLiteDatabase db) {
        // Without this drop, the IF NOT EXISTS below would leave the table from the previous step
        // in place.
        db.execSQL("DROP TABLE IF EXISTS notifications");
        db.execSQL("CREATE TABLE IF NOT EXISTS notifications (" +
                "_id TEXT PRIMARY_KEY COLLATE NOCASE, " +           //This is the notification ID
                "device_id_fkey TEXT NOT NULL ON CONFLICT IGNORE, " +
                "push_enabled INTEGER DEFAULT 0, " +
                "desired_push TEXT, " +
                "event TEXT DEFAULT '{}', " +
                "desired_event TEXT, " +
                "event_type TEXT NOT NULL ON CONFLICT IGNORE, " +
                "device_type_id INTEGER NOT NULL ON CONFLICT IGNORE, " +
                "action TEXT DEFAULT '{}', " +
                "is_new INTEGER DEFAULT 0, " +
                "FOREIGN KEY (device_id_fkey) REFERENCES devices (device_id) ON DELETE CASCADE " +
                "UNIQUE (device_id_fkey, event_type, event, device_type_id) ON CONFLICT IGNORE)");
    }
    /**
     * This recreates cameras and video_clips with the same columns as upgradeFrom38to39. Every
     * camera and clip row written between that step and this one is discarded, and camera _id
     * values restart at 1.
     */
    private void upgradeFrom44to45(SQLiteDatabase db) {
        //Let's just drop older versions of cameras and video_clips.
        db.execSQL("DROP TABLE IF EXISTS video_clips");
        // This drop has to follow the video_clips drop, because clips refer to cameras by
        // serial_number.
        db.execSQL("DROP TABLE IF EXISTS cameras");

        // cameras is created before video_clips so the table that clips reference already exists
        // when clip rows arrive. Case-insensitive serial_number uniqueness still decides which
        // camera a clip belongs to.
        db.execSQL("CREATE TABLE IF NOT EXISTS cameras (" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "device_id_fkey TEXT NOT NULL ON CONFLICT IGNORE, " +
                "accountId TEXT COLLATE NOCASE, " +
                "brand TEXT COLLATE NOCASE, " +
                "channel_number INTEGER DEFAULT 0, " +
                "encrypted INTEGER DEFAULT 1, " +
                "firmware_version TEXT, " +
                "server_fw_version TEXT DEFAULT '0.0.0.0', " +
                "hardware_id TEXT, " +
                "key_code TEXT, " +
                "manuf TEXT COLLATE NOCASE, " +
                "microphone INTEGER DEFAULT 0, " +
                "model TEXT COLLATE NOCASE, " +
                "name TEXT COLLATE NOCASE, " +
                "online INTEGER DEFAULT 0, " +
                "auto_update INTEGER DEFAULT 1, " +
                "alarm_sound_mode INTEGER DEFAULT 0, " +
                "chime_duration INTEGER DEFAULT 5, " +
                "chime_mode INTEGER DEFAULT 0, " +
                "detect_enabled INTEGER DEFAULT 0, " +
                "detect_sensitivity INTEGER DEFAULT 0, " +
                "detect_sensitivity_night INTEGER DEFAULT 0, " +
                "detect_area TEXT DEFAULT '[]', " +
                "detect_area_night TEXT DEFAULT '[]', " +
                "parent_serial_number TEXT COLLATE NOCASE, " +
                "serial_number TEXT NOT NULL ON CONFLICT IGNORE UNIQUE ON CONFLICT IGNORE COLLATE NOCASE, " +
                "imei TEXT, " +
                "ip_address TEXT, " +
                "ir_light INTEGER DEFAULT 0, " +
                "mac_address TEXT, " +
                "person_detect INTEGER DEFAULT 0, " +
                "person_frame INTEGER DEFAULT 0, " +
                "person_sensitivity INTEGER DEFAULT 0, " +
                "pet_detect INTEGER DEFAULT 0, " +
                "pet_frame INTEGER DEFAULT 0, " +
                "pet_sensitivity INTEGER DEFAULT 0, " +
                "vehicle_detect INTEGER DEFAULT 0, " +
                "vehicle_frame INTEGER DEFAULT 0, " +
                "vehicle_sensitivity INTEGER DEFAULT 0, " +
                "pir_range INTEGER DEFAULT 3, " +
                "record_mode TEXT, " +
                "server_creds TEXT, " +
                "sleep_mode INTEGER DEFAULT 0, " +
                "sdcard_status INTEGER DEFAULT 0, " +
                "status_light INTEGER DEFAULT 0, " +
                "supports_listen INTEGER DEFAULT 0, " +
                "supports_mirror INTEGER DEFAULT 0, " +
                "supports_ptz INTEGER DEFAULT 0, " +
                "supports_upgrade INTEGER DEFAULT 0, " +
                "supports_zoom INTEGER DEFAULT 0, " +
                "talk_capability INTEGER DEFAULT -1, " +
                "timezone_id TEXT, " +
                "time_format INTEGER DEFAULT 0, " +
                "update_available INTEGER DEFAULT 0, " +
                "update_done_time INTEGER DEFAULT 0, " +
                "video_capability TEXT DEFAULT '[]', " +
                "video_level INTEGER DEFAULT 1, " +
                "sort_order INTEGER DEFAULT 0, " +
                "FOREIGN KEY (device_id_fkey) REFERENCES devices (device_id) ON DELETE CASCADE" +
                ")");

        // Clip rows are unique per (serial_number_fkey, _id). Those with a null serial_number_fkey
        // are never deduplicated, and removing a camera or device removes its clips.
        db.execSQL("CREATE TABLE IF NOT EXISTS video_clips (" +
                "_id TEXT NOT NULL ON CONFLICT IGNORE, " +
                "serial_number_fkey TEXT, " +
                "device_id_fkey TEXT NOT NULL ON CONFLICT IGNORE, " +
                "download_url TEXT, " +
                "start_time INTEGER DEFAULT 0, " +
                "end_time INTEGER DEFAULT 0, " +
                "content_type TEXT DEFAULT 'video', " +
                "event_type TEXT, " +
                "length INTEGER DEFAULT 0, " +
                "mediumUrl TEXT, " +
                "resolution TEXT, " +
                "size INTEGER DEFAULT 0, " +
                "url TEXT NOT NULL ON CONFLICT IGNORE, " +
                "gif TEXT, " +
                "thumb TEXT, " +
                "FOREIGN KEY (device_id_fkey) REFERENCES devices (device_id) ON DELETE CASCADE, " +
                "FOREIGN KEY (serial_number_fkey) REFERENCES cameras (serial_number) ON DELETE CASCADE, " +
                "UNIQUE (serial_number_fkey, _id) ON CONFLICT IGNORE)");
    }




	/**
	 * Schema migration steps for the app database. Each upgradeFromXtoY method moves the schema by
	 * exactly one version. Several steps rebuild a table instead of altering it, so any rows in that
	 * table are lost.
	 */
	/**
	 * Rebuilds helixes from scratch. No rows are copied across, so the table is empty once this
	 * returns.
	 */
	private void upgradeFrom45to46(SQLiteDatabase db) {
		// The drop has to come first. CREATE TABLE IF NOT EXISTS below would otherwise see the old
		// table, do nothing, and leave the old columns in place.
		db.execSQL("DROP TABLE IF EXISTS helixes");

		// At most one helixes row per device. A second insert for the same device_id_fkey is
		// skipped, not raised as an error, and so is an insert with a null device_id_fkey. Changes
		// to an existing panel must therefore be written as updates. The JSON text defaults ('[]',
		// '[true]' and the audio_volumes object) give new rows parseable values. For example,
		// partitions '[true]' is one entry, matching max_partitions 1. The cascade only removes a
		// helixes row when a devices row is deleted on a connection with foreign key enforcement
		// on. It also requires devices.device_id to be a primary key or unique.
		db.execSQL("CREATE TABLE IF NOT EXISTS helixes (" +
				"_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
				"device_id_fkey TEXT NOT NULL ON CONFLICT IGNORE UNIQUE ON CONFLICT IGNORE, " +
				"ac_failure INTEGER DEFAULT 0, " +
				"alarm INTEGER DEFAULT 0, " +
				"alarm_report_aborted INTEGER DEFAULT 0, " +
				"alarm_report_canceled INTEGER DEFAULT 0, " +
				"alarm_panel_cover_tamper INTEGER DEFAULT 0, " +
				"alarm_panel_wall_tamper INTEGER DEFAULT 0, " +
				"alarm_type TEXT, " +
				"alarm_type_memory TEXT, " +
				"alarm_zones INTEGER DEFAULT 0, " +
				"arm_fail_reason TEXT, " +
				"arming_level INTEGER DEFAULT 0, " +
				"arming_level_names TEXT DEFAULT '[]', " +
				"arming_level_options TEXT DEFAULT '[]', " +
				"arming_protest INTEGER DEFAULT 0, " +
				"arming_protest_generic INTEGER DEFAULT 0, " +
				"arming_silent INTEGER DEFAULT 0, " +
				"arming_no_delay INTEGER DEFAULT 0, " +
				"audio_volumes TEXT DEFAULT '{\"panelStatusVolume\": 0,\"wirelessSirenStatusVolume\": 0,\"panelAlarmVolume\": 1}', " +
				"ble_enroll_mode INTEGER DEFAULT 0, " +
				"bus_type TEXT, " +
				"bus_type_trouble INTEGER DEFAULT 0, " +
				"bus_scan INTEGER DEFAULT 0, " +
				"bypassed_zones INTEGER DEFAULT 0, " +
				"ce_arming_suprev_trouble_zones INTEGER DEFAULT 0, " +
				"ce_compliant_mode INTEGER DEFAULT 0, " +
				"cell_intef_trouble INTEGER DEFAULT 0, " +
				"chime_mode INTEGER DEFAULT 0, " +
				"config_version INTEGER DEFAULT 0, " +
				"cs_comm_fail INTEGER DEFAULT 0, " +
				"daughter_brd_trouble INTEGER DEFAULT 0, " +
				"daylight_savings INTEGER DEFAULT 0, " +
				"dealer_code_out_of_sync INTEGER DEFAULT 0, " +
				"duress_pin TEXT, " +
				"enroll_mode INTEGER DEFAULT 0, " +
				"entry_delay INTEGER DEFAULT 30, " +
				"entry_exit_delay_timer INTEGER DEFAULT 0, " +
				"exit_delay INTEGER DEFAULT 60, " +
				"expansion_slot_1_trouble INTEGER DEFAULT 0, " +
				"expansion_slot_2_trouble INTEGER DEFAULT 0, " +
				"expansion_slot_3_trouble INTEGER DEFAULT 0, " +
				"fire_trouble INTEGER DEFAULT 0, " +
				"firmware_update_pending INTEGER DEFAULT 0, " +
				"firmware_updating INTEGER DEFAULT 0, " +
				"firmware_version TEXT, " +
				"hardware_id TEXT, " +
				"helipad_trouble INTEGER DEFAULT 0, " +
				"highest_index_fob INTEGER DEFAULT 0, " +
				"highest_index_mob_dev INTEGER DEFAULT 0, " +
				"highest_index_partition INTEGER DEFAULT 0, " +
				"highest_index_pinger INTEGER DEFAULT 0, " +
				"highest_index_pinpad INTEGER DEFAULT 0, " +
				"highest_index_scene INTEGER DEFAULT 0, " +
				"highest_index_scene_action INTEGER DEFAULT 0, " +
				"highest_index_scene_trigger INTEGER DEFAULT 0, " +
				"highest_index_siren INTEGER DEFAULT 0, " +
				"highest_index_user INTEGER DEFAULT 0, " +
				"highest_index_zone INTEGER DEFAULT 0, " +
				"highest_index_zwave_name INTEGER DEFAULT 0, " +
				"in_comm_delay INTEGER DEFAULT 0, " +
				"in_entry_delay INTEGER DEFAULT 0, " +
				"in_exit_delay INTEGER DEFAULT 0, " +
				"keyfob_trouble INTEGER DEFAULT 0, " +
				"keypad_lockout INTEGER DEFAULT 0, " +
				"keystroke_tamper INTEGER DEFAULT 0, " +
				"latitude REAL DEFAULT 0, " +
				"led_level INTEGER DEFAULT 5, " +
				"local_security_app_device_trouble INTEGER DEFAULT 0, " +
				"longitude REAL DEFAULT 0, " +
				"low_battery INTEGER DEFAULT 0, " +
				"low_battery_shutdown INTEGER DEFAULT 0, " +
				"low_battery_zones INTEGER DEFAULT 0, " +
				"low_power_mode INTEGER DEFAULT 0, " +
				"mac_address TEXT, " +
				"master_code_out_of_sync INTEGER DEFAULT 0, " +
				"max_code_length INTEGER DEFAULT 4, " +
				"max_partitions INTEGER DEFAULT 1, " +
				"max_users INTEGER DEFAULT 0, " +
				"max_zones INTEGER DEFAULT 0, " +
				"menu_mode INTEGER DEFAULT 0, " +
				"min_code_length INTEGER DEFAULT 4, " +
				"missing_battery INTEGER DEFAULT 0, " +
				"mobile_dev_trouble INTEGER DEFAULT 0, " +
				"onboard_ethernet_trouble INTEGER DEFAULT 0, " +
				"open_zones INTEGER DEFAULT 0, " +
				"panel_generic_trouble INTEGER DEFAULT 0, " +
				"panel_name TEXT, " +
				"partitions TEXT DEFAULT '[true]', " +
				"pinpad_trouble INTEGER DEFAULT 0, " +
				"power_boost INTEGER DEFAULT 0, " +
				"power_boost_failed INTEGER DEFAULT 0, " +
				"program_active INTEGER DEFAULT 0, " +
				"program_complete INTEGER DEFAULT 1, " +
				"prov_alarm INTEGER DEFAULT 0, " +
				"quick_arm INTEGER DEFAULT 0, " +
				"quick_bypass INTEGER DEFAULT 0, " +
				"ready_to_arm INTEGER DEFAULT 0, " +
				"receiver_jam INTEGER DEFAULT 0, " +
				"rf_translator_installed INTEGER DEFAULT 0, " +
				"server_comm_fail INTEGER DEFAULT 0, " +
				"setup_mode INTEGER DEFAULT 0, " +
				"siren_trouble INTEGER DEFAULT 0, " +
				"status_pending INTEGER DEFAULT 0, " +
				"status_version INTEGER DEFAULT 0, " +
				"sub_panel_type TEXT, " +
				"supervisory_zones INTEGER DEFAULT 0, " +
				"sys_master_code INTEGER DEFAULT 0, " +
				"system_test INTEGER DEFAULT 0, " +
				"tamper_zones INTEGER DEFAULT 0, " +
				"timezone_offset INTEGER DEFAULT 0, " +
				"touchpad_diag INTEGER DEFAULT 0, " +
				"trouble_beeps_active INTEGER DEFAULT 0, " +
				"trouble_zones  INTEGER DEFAULT 0, " +
				"UL_CONFIG  INTEGER DEFAULT 0, " +
				"unenrolled_module  INTEGER DEFAULT 0, " +
				"valid_cred_received  INTEGER DEFAULT 0, " +
				"wifi_infra_trouble  INTEGER DEFAULT 0, " +
				"wifi_soft_ap_trouble  INTEGER DEFAULT 0, " +
				"zwave_installed INTEGER DEFAULT 0, " +
				"zwave_node_id INTEGER DEFAULT 0, " +
				"zwave_no_nodes INTEGER DEFAULT 0, " +
				"zwave_other_work INTEGER DEFAULT 0, " +
				"zwave_primary INTEGER DEFAULT 0, " +
				"s2_dsk TEXT DEFAULT '[]', " +
				"zwave_seondary INTEGER DEFAULT 0, " +
				"zwave_suc INTEGER DEFAULT 0, " +
				"zwave_suc_id INTEGER DEFAULT 0, " +
				"zwave_suc_present INTEGER DEFAULT 0, " +
				"FOREIGN KEY (device_id_fkey) REFERENCES " +
				"devices (device_id) ON DELETE CASCADE" +
				")");
	}

	/**
	 * Rebuilds helixes again with the column list shown below. Whatever rows existed before this
	 * step are discarded.
	 */
	private void upgradeFrom46to47(SQLiteDatabase db) {
		// Dropping an AUTOINCREMENT table also clears its sqlite_sequence entry, so _id values
		// restart from 1 in the new table.
		db.execSQL("DROP TABLE IF EXISTS helixes");

		// The same constraints hold as in upgradeFrom45to46: one row per device_id_fkey, duplicate
		// or null keys silently skipped, and device deletion cascading only with foreign keys
		// enabled.
		db.execSQL("CREATE TABLE IF NOT EXISTS helixes (" +
				"_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
				"device_id_fkey TEXT NOT NULL ON CONFLICT IGNORE UNIQUE ON CONFLICT IGNORE, " +
				"ac_failure INTEGER DEFAULT 0, " +
				"alarm INTEGER DEFAULT 0, " +
				"alarm_report_aborted INTEGER DEFAULT 0, " +
				"alarm_report_canceled INTEGER DEFAULT 0, " +
				"alarm_panel_cover_tamper INTEGER DEFAULT 0, " +
				"alarm_panel_wall_tamper INTEGER DEFAULT 0, " +
				"alarm_type TEXT, " +
				"alarm_type_memory TEXT, " +
				"alarm_zones INTEGER DEFAULT 0, " +
				"arm_fail_reason TEXT, " +
				"arming_level INTEGER DEFAULT 0, " +
				"arming_level_names TEXT DEFAULT '[]', " +
				"arming_level_options TEXT DEFAULT '[]', " +
				"arming_protest INTEGER DEFAULT 0, " +
				"arming_protest_generic INTEGER DEFAULT 0, " +
				"arming_silent INTEGER DEFAULT 0, " +
				"arming_no_delay INTEGER DEFAULT 0, " +
				"audio_volumes TEXT DEFAULT '{\"panelStatusVolume\": 0,\"wirelessSirenStatusVolume\": 0,\"panelAlarmVolume\": 1}', " +
				"ble_enroll_mode INTEGER DEFAULT 0, " +
				"bus_type TEXT, " +
				"bus_type_trouble INTEGER DEFAULT 0, " +
				"bus_scan INTEGER DEFAULT 0, " +
				"bypassed_zones INTEGER DEFAULT 0, " +
				"ce_arming_suprev_trouble_zones INTEGER DEFAULT 0, " +
				"ce_compliant_mode INTEGER DEFAULT 0, " +
				"cell_intef_trouble INTEGER DEFAULT 0, " +
				"chime_mode INTEGER DEFAULT 0, " +
				"config_version INTEGER DEFAULT 0, " +
				"cs_comm_fail INTEGER DEFAULT 0, " +
				"daughter_brd_trouble INTEGER DEFAULT 0, " +
				"daylight_savings INTEGER DEFAULT 0, " +
				"dealer_code_out_of_sync INTEGER DEFAULT 0, " +
				"duress_pin TEXT, " +
				"enroll_mode INTEGER DEFAULT 0, " +
				"entry_delay INTEGER DEFAULT 30, " +
				"entry_exit_delay_timer INTEGER DEFAULT 0, " +
				"exit_delay INTEGER DEFAULT 60, " +
				"expansion_slot_1_trouble INTEGER DEFAULT 0, " +
				"expansion_slot_2_trouble INTEGER DEFAULT 0, " +
				"expansion_slot_3_trouble INTEGER DEFAULT 0, " +
				"fire_trouble INTEGER DEFAULT 0, " +
				"firmware_update_pending INTEGER DEFAULT 0, " +
				"firmware_updating INTEGER DEFAULT 0, " +
				"firmware_version TEXT, " +
				"hardware_id TEXT, " +
				"helipad_trouble INTEGER DEFAULT 0, " +
				"highest_index_fob INTEGER DEFAULT 0, " +
				"highest_index_mob_dev INTEGER DEFAULT 0, " +
				"highest_index_partition INTEGER DEFAULT 0, " +
				"highest_index_pinger INTEGER DEFAULT 0, " +
				"highest_index_pinpad INTEGER DEFAULT 0, " +
				"highest_index_scene INTEGER DEFAULT 0, " +
				"highest_index_scene_action INTEGER DEFAULT 0, " +
				"highest_index_scene_trigger INTEGER DEFAULT 0, " +
				"highest_index_siren INTEGER DEFAULT 0, " +
				"highest_index_user INTEGER DEFAULT 0, " +
				"highest_index_zone INTEGER DEFAULT 0, " +
				"highest_index_zwave_name INTEGER DEFAULT 0, " +
				"in_comm_delay INTEGER DEFAULT 0, " +
				"in_entry_delay INTEGER DEFAULT 0, " +
				"in_exit_delay INTEGER DEFAULT 0, " +
				"keyfob_trouble INTEGER DEFAULT 0, " +
				"keypad_lockout INTEGER DEFAULT 0, " +
				"keystroke_tamper INTEGER DEFAULT 0, " +
				"latitude REAL DEFAULT 0, " +
				"led_level INTEGER DEFAULT 5, " +
				"local_security_app_device_trouble INTEGER DEFAULT 0, " +
				"longitude REAL DEFAULT 0, " +
				"low_battery INTEGER DEFAULT 0, " +
				"low_battery_shutdown INTEGER DEFAULT 0, " +
				"low_battery_zones INTEGER DEFAULT 0, " +
				"low_power_mode INTEGER DEFAULT 0, " +
				"mac_address TEXT, " +
				"master_code_out_of_sync INTEGER DEFAULT 0, " +
				"max_code_length INTEGER DEFAULT 4, " +
				"max_partitions INTEGER DEFAULT 1, " +
				"max_users INTEGER DEFAULT 0, " +
				"max_zones INTEGER DEFAULT 0, " +
				"menu_mode INTEGER DEFAULT 0, " +
				"min_code_length INTEGER DEFAULT 4, " +
				"missing_battery INTEGER DEFAULT 0, " +
				"mobile_dev_trouble INTEGER DEFAULT 0, " +
				"onboard_ethernet_trouble INTEGER DEFAULT 0, " +
				"open_zones INTEGER DEFAULT 0, " +
				"panel_generic_trouble INTEGER DEFAULT 0, " +
				"panel_name TEXT, " +
				"partitions TEXT DEFAULT '[true]', " +
				"pinpad_trouble INTEGER DEFAULT 0, " +
				"power_boost INTEGER DEFAULT 0, " +
				"power_boost_failed INTEGER DEFAULT 0, " +
				"program_active INTEGER DEFAULT 0, " +
				"program_complete INTEGER DEFAULT 1, " +
				"prov_alarm INTEGER DEFAULT 0, " +
				"quick_arm INTEGER DEFAULT 0, " +
				"quick_bypass INTEGER DEFAULT 0, " +
				"ready_to_arm INTEGER DEFAULT 0, " +
				"receiver_jam INTEGER DEFAULT 0, " +
				"rf_translator_installed INTEGER DEFAULT 0, " +
				"server_comm_fail INTEGER DEFAULT 0, " +
				"setup_mode INTEGER DEFAULT 0, " +
				"siren_trouble INTEGER DEFAULT 0, " +
				"status_pending INTEGER DEFAULT 0, " +
				"status_version INTEGER DEFAULT 0, " +
				"sub_panel_type TEXT, " +
				"supervisory_zones INTEGER DEFAULT 0, " +
				"sys_master_code INTEGER DEFAULT 0, " +
				"system_test INTEGER DEFAULT 0, " +
				"tamper_zones INTEGER DEFAULT 0, " +
				"timezone_offset INTEGER DEFAULT 0, " +
				"touchpad_diag INTEGER DEFAULT 0, " +
				"trouble_beeps_active INTEGER DEFAULT 0, " +
				"trouble_zones  INTEGER DEFAULT 0, " +
				"UL_CONFIG  INTEGER DEFAULT 0, " +
				"unenrolled_module  INTEGER DEFAULT 0, " +
				"valid_cred_received  INTEGER DEFAULT 0, " +
				"wifi_infra_trouble  INTEGER DEFAULT 0, " +
				"wifi_soft_ap_trouble  INTEGER DEFAULT 0, " +
				"zwave_installed INTEGER DEFAULT 0, " +
				"zwave_node_id INTEGER DEFAULT 0, " +
				"zwave_no_nodes INTEGER DEFAULT 0, " +
				"zwave_other_work INTEGER DEFAULT 0, " +
				"zwave_primary INTEGER DEFAULT 0, " +
				"s2_dsk TEXT DEFAULT '[]', " +
				"zwave_seondary INTEGER DEFAULT 0, " +
				"zwave_suc INTEGER DEFAULT 0, " +
				"zwave_suc_id INTEGER DEFAULT 0, " +
				"zwave_suc_present INTEGER DEFAULT 0, " +
				"FOREIGN KEY (device_id_fkey) REFERENCES " +
				"devices (device_id) ON DELETE CASCADE" +
				")");
	}

	/**
	 * Rebuilds helix_users. Existing user rows are dropped, not carried over.
	 */
	private void upgradeFrom47to48(SQLiteDatabase db) {
		// This drop is needed for the new definition to take effect, since the create below is
		// skipped if the table already exists.
		db.execSQL("DROP TABLE IF EXISTS helix_users");

		// _id is TEXT, so callers must supply it; SQLite will not generate it. user_number is
		// unique within a device, and a repeat insert for the same pair is silently ignored. Rows
		// with a null user_number do not collide with each other, because SQLite treats NULLs as
		// distinct in a UNIQUE constraint. display_name compares and sorts without regard to ASCII
		// case. New rows start with updated = 1 and fob_index_fkey = -1 unless given values.
		// Deleting the owning devices row removes its users only when foreign key enforcement is
		// on.
		db.execSQL("CREATE TABLE IF NOT EXISTS helix_users (" +
				"_id TEXT PRIMARY KEY, " +
				"device_id_fkey TEXT NOT NULL ON CONFLICT IGNORE, " +
				"display_name TEXT COLLATE NOCASE, " +
				"fob_index_fkey INTEGER DEFAULT -1, " +
				"user_pin TEXT, " +
				"updated INTEGER DEFAULT 1, " +
				"user_number INTEGER, " +
				"version INTEGER, " +
				"FOREIGN KEY (device_id_fkey) REFERENCES " +
				"devices (device_id) ON DELETE CASCADE, " +
				"UNIQUE (device_id_fkey, user_number) ON CONFLICT IGNORE" +
				")");
	}

	/**
	 * Rebuilds helixes once more, discarding its rows. The column list and constraints below are
	 * what the table has after this step.
	 */
	private void upgradeFrom48to49(SQLiteDatabase db) {
		// The drop makes the create below apply its definition. Without it, the existing table
		// would be kept as it is.
		db.execSQL("DROP TABLE IF EXISTS helixes");

		// A device still gets at most one row here; inserts with a duplicate or null
		// device_id_fkey are ignored, not rejected. The delay defaults differ: entry_delay
		// defaults to 30 and exit_delay to 60, while most flags start at 0. program_complete
		// defaults to 1 and led_level to 5.
		db.execSQL("CREATE TABLE IF NOT EXISTS helixes (" +
				"_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
				"device_id_fkey TEXT NOT NULL ON CONFLICT IGNORE UNIQUE ON CONFLICT IGNORE, " +
				"ac_failure INTEGER DEFAULT 0, " +
				"alarm INTEGER DEFAULT 0, " +
				"alarm_report_aborted INTEGER DEFAULT 0, " +
				"alarm_report_canceled INTEGER DEFAULT 0, " +
				"alarm_panel_cover_tamper INTEGER DEFAULT 0, " +
				"alarm_panel_wall_tamper INTEGER DEFAULT 0, " +
				"alarm_type TEXT, " +
				"alarm_type_memory TEXT, " +
				"alarm_zones INTEGER DEFAULT 0, " +
				"arm_fail_reason TEXT, " +
				"arming_level INTEGER DEFAULT 0, " +
				"arming_level_names TEXT DEFAULT '[]', " +
				"arming_level_options TEXT DEFAULT '[]', " +
				"arming_protest INTEGER DEFAULT 0, " +
				"arming_protest_generic INTEGER DEFAULT 0, " +
				"arming_silent INTEGER DEFAULT 0, " +
				"arming_no_delay INTEGER DEFAULT 0, " +
				"audio_volumes TEXT DEFAULT '{\"panelStatusVolume\": 0,\"wirelessSirenStatusVolume\": 0,\"panelAlarmVolume\": 1}', " +
				"ble_enroll_mode INTEGER DEFAULT 0, " +
				"bus_type TEXT, " +
				"bus_type_trouble INTEGER DEFAULT 0, " +
				"bus_scan INTEGER DEFAULT 0, " +
				"bypassed_zones INTEGER DEFAULT 0, " +
				"ce_arming_suprev_trouble_zones INTEGER DEFAULT 0, " +
				"ce_compliant_mode INTEGER DEFAULT 0, " +
				"cell_intef_trouble INTEGER DEFAULT 0, " +
				"chime_mode INTEGER DEFAULT 0, " +
				"config_version INTEGER DEFAULT 0, " +
				"cs_comm_fail INTEGER DEFAULT 0, " +
				"daughter_brd_trouble INTEGER DEFAULT 0, " +
				"daylight_savings INTEGER DEFAULT 0, " +
				"dealer_code_out_of_sync INTEGER DEFAULT 0, " +
				"duress_pin TEXT, " +
				"enroll_mode INTEGER DEFAULT 0, " +
				"entry_delay INTEGER DEFAULT 30, " +
				"entry_exit_delay_timer INTEGER DEFAULT 0, " +
				"exit_delay INTEGER DEFAULT 60, " +
				"expansion_slot_1_trouble INTEGER DEFAULT 0, " +
				"expansion_slot_2_trouble INTEGER DEFAULT 0, " +
				"expansion_slot_3_trouble INTEGER DEFAULT 0, " +
				"fire_trouble INTEGER DEFAULT 0, " +
				"firmware_update_pending INTEGER DEFAULT 0, " +
				"firmware_updating INTEGER DEFAULT 0, " +
				"firmware_version TEXT, " +
				"hardware_id TEXT, " +
				"helipad_trouble INTEGER DEFAULT 0, " +
				"highest_index_fob INTEGER DEFAULT 0, " +
				"highest_index_mob_dev INTEGER DEFAULT 0, " +
				"highest_index_partition INTEGER DEFAULT 0, " +
				"highest_index_pinger INTEGER DEFAULT 0, " +
				"highest_index_pinpad INTEGER DEFAULT 0, " +
				"highest_index_scene INTEGER DEFAULT 0, " +
				"highest_index_scene_action INTEGER DEFAULT 0, " +
				"highest_index_scene_trigger INTEGER DEFAULT 0, " +
				"highest_index_siren INTEGER DEFAULT 0, " +
				"highest_index_user INTEGER DEFAULT 0, " +
				"highest_index_zone INTEGER DEFAULT 0, " +
				"highest_index_zwave_name INTEGER DEFAULT 0, " +
				"in_comm_delay INTEGER DEFAULT 0, " +
				"in_entry_delay INTEGER DEFAULT 0, " +
				"in_exit_delay INTEGER DEFAULT 0, " +
				"keyfob_trouble INTEGER DEFAULT 0, " +
				"keypad_lockout INTEGER DEFAULT 0, " +
				"keystroke_tamper INTEGER DEFAULT 0, " +
				"latitude REAL DEFAULT 0, " +
				"led_level INTEGER DEFAULT 5, " +
				"local_security_app_device_trouble INTEGER DEFAULT 0, " +
				"longitude REAL DEFAULT 0, " +
				"low_battery INTEGER DEFAULT 0, " +
				"low_battery_shutdown INTEGER DEFAULT 0, " +
				"low_battery_zones INTEGER DEFAULT 0, " +
				"low_power_mode INTEGER DEFAULT 0, " +
				"mac_address TEXT, " +
				"master_code_out_of_sync INTEGER DEFAULT 0, " +
				"max_code_length INTEGER DEFAULT 4, " +
				"max_partitions INTEGER DEFAULT 1, " +
				"max_users INTEGER DEFAULT 0, " +
				"max_zones INTEGER DEFAULT 0, " +
				"menu_mode INTEGER DEFAULT 0, " +
				"min_code_length INTEGER DEFAULT 4, " +
				"missing_battery INTEGER DEFAULT 0, " +
				"mobile_dev_trouble INTEGER DEFAULT 0, " +
				"onboard_ethernet_trouble INTEGER DEFAULT 0, " +
				"open_zones INTEGER DEFAULT 0, " +
				"panel_generic_trouble INTEGER DEFAULT 0, " +
				"panel_name TEXT, " +
				"partitions TEXT DEFAULT '[true]', " +
				"pinpad_trouble INTEGER DEFAULT 0, " +
				"power_boost INTEGER DEFAULT 0, " +
				"power_boost_failed INTEGER DEFAULT 0, " +
				"program_active INTEGER DEFAULT 0, " +
				"program_complete INTEGER DEFAULT 1, " +
				"prov_alarm INTEGER DEFAULT 0, " +
				"quick_arm INTEGER DEFAULT 0, " +
				"quick_bypass INTEGER DEFAULT 0, " +
				"ready_to_arm INTEGER DEFAULT 0, " +
				"receiver_jam INTEGER DEFAULT 0, " +
				"rf_translator_installed INTEGER DEFAULT 0, " +
				"server_comm_fail INTEGER DEFAULT 0, " +
				"setup_mode INTEGER DEFAULT 0, " +
				"siren_trouble INTEGER DEFAULT 0, " +
				"status_pending INTEGER DEFAULT 0, " +
				"status_version INTEGER DEFAULT 0, " +
				"sub_panel_type TEXT, " +
				"supervisory_zones INTEGER DEFAULT 0, " +
				"sys_master_code INTEGER DEFAULT 0, " +
				"system_test INTEGER DEFAULT 0, " +
				"tamper_zones INTEGER DEFAULT 0, " +
				"timezone_offset INTEGER DEFAULT 0, " +
				"touchpad_diag INTEGER DEFAULT 0, " +
				"trouble_beeps_active INTEGER DEFAULT 0, " +
				"trouble_zones  INTEGER DEFAULT 0, " +
				"UL_CONFIG  INTEGER DEFAULT 0, " +
				"unenrolled_module  INTEGER DEFAULT 0, " +
				"valid_cred_received  INTEGER DEFAULT 0, " +
				"wifi_infra_trouble  INTEGER DEFAULT 0, " +
				"wifi_soft_ap_trouble  INTEGER DEFAULT 0, " +
				"zwave_installed INTEGER DEFAULT 0, " +
				"zwave_node_id INTEGER DEFAULT 0, " +
				"zwave_no_nodes INTEGER DEFAULT 0, " +
				"zwave_other_work INTEGER DEFAULT 0, " +
				"zwave_primary INTEGER DEFAULT 0, " +
				"s2_dsk TEXT DEFAULT '[]', " +
				"zwave_seondary INTEGER DEFAULT 0, " +
				"zwave_suc INTEGER DEFAULT 0, " +
				"zwave_suc_id INTEGER DEFAULT 0, " +
				"zwave_suc_present INTEGER DEFAULT 0, " +
				"FOREIGN KEY (device_id_fkey) REFERENCES " +
				"devices (device_id) ON DELETE CASCADE" +
				")");
	}

	/**
	 * Unlike the helixes steps, this keeps every devices row. Existing rows read versionId as 0
	 * through the column default.
	 */
	private void upgradeFrom49to50(SQLiteDatabase db) {
		// SQLite has no IF NOT EXISTS for ADD COLUMN. Running this step a second time on the same
		// database fails with a duplicate column error, so it must run only once per upgrade.
		db.execSQL("ALTER TABLE devices ADD COLUMN " +
				"versionId INTEGER DEFAULT 0");
	}




	/**
	 * Schema upgrade steps for the local content database. Most steps drop a table and recreate it, so
	 * every row in that table is lost and has to be written again afterwards.
	 */
	/**
	 * Moves the helixes table to the schema of version 53.
	 */
	private void upgradeFrom52to53(SQLiteDatabase db) {
		// The drop is needed because CREATE TABLE IF NOT EXISTS on its own would keep an older
		// helixes table with its old column set.
		db.execSQL("DROP TABLE IF EXISTS helixes");

		// The device key is UNIQUE ON CONFLICT IGNORE, so each device has at most one row here. A
		// second insert for the same device is silently dropped and leaves the first row as it
		// was, so later status must be written with UPDATE rather than INSERT.
		String resetTableQuery = "CREATE TABLE IF NOT EXISTS helixes (" +
				"_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
				"device_id_fkey TEXT NOT NULL ON CONFLICT IGNORE UNIQUE ON CONFLICT IGNORE, " +
				"ac_failure INTEGER DEFAULT 0, " +
				"alarm INTEGER DEFAULT 0, " +
				"alarm_report_aborted INTEGER DEFAULT 0, " +
				"alarm_report_canceled INTEGER DEFAULT 0, " +
				"alarm_panel_cover_tamper INTEGER DEFAULT 0, " +
				"alarm_panel_wall_tamper INTEGER DEFAULT 0, " +
				"alarm_type TEXT, " +
				"alarm_type_memory TEXT, " +
				"alarm_zones INTEGER DEFAULT 0, " +
				"arm_fail_reason TEXT, " +
				"arming_level INTEGER DEFAULT 0, " +
				"arming_level_names TEXT DEFAULT '[]', " +
				"arming_level_options TEXT DEFAULT '[]', " +
				"arming_protest INTEGER DEFAULT 0, " +
				"arming_protest_generic INTEGER DEFAULT 0, " +
				"arming_silent INTEGER DEFAULT 0, " +
				"arming_no_delay INTEGER DEFAULT 0, " +
				"audio_volumes TEXT DEFAULT '{\"panelStatusVolume\": 0," +
				"\"wirelessSirenStatusVolume\": 0," +
				"\"panelAlarmVolume\": 1}', " +
				"ble_enroll_mode INTEGER DEFAULT 0, " +
				"bus_type TEXT, " +
				"bus_type_trouble INTEGER DEFAULT 0, " +
				"bus_scan INTEGER DEFAULT 0, " +
				"bypassed_zones INTEGER DEFAULT 0, " +
				"ce_arming_suprev_trouble_zones INTEGER DEFAULT 0, " +
				"ce_compliant_mode INTEGER DEFAULT 0, " +
				"cell_intef_trouble INTEGER DEFAULT 0, " +
				"chime_mode INTEGER DEFAULT 0, " +
				"config_version INTEGER DEFAULT 0, " +
				"cs_comm_fail INTEGER DEFAULT 0, " +
				"daughter_brd_trouble INTEGER DEFAULT 0, " +
				"daylight_savings INTEGER DEFAULT 0, " +
				"dealer_code_out_of_sync INTEGER DEFAULT 0, " +
				"duress_pin TEXT, " +
				"enroll_mode INTEGER DEFAULT 0, " +
				"entry_delay INTEGER DEFAULT 30, " +
				"entry_exit_delay_timer INTEGER DEFAULT 0, " +
				"exit_delay INTEGER DEFAULT 60, " +
				"expansion_slot_1_trouble INTEGER DEFAULT 0, " +
				"expansion_slot_2_trouble INTEGER DEFAULT 0, " +
				"expansion_slot_3_trouble INTEGER DEFAULT 0, " +
				"fire_trouble INTEGER DEFAULT 0, " +
				"firmware_update_pending INTEGER DEFAULT 0, " +
				"firmware_updating INTEGER DEFAULT 0, " +
				"firmware_version TEXT, " +
				"hardware_id TEXT, " +
				"helipad_trouble INTEGER DEFAULT 0, " +
				"highest_index_fob INTEGER DEFAULT 0, " +
				"highest_index_mob_dev INTEGER DEFAULT 0, " +
				"highest_index_partition INTEGER DEFAULT 0, " +
				"highest_index_pinger INTEGER DEFAULT 0, " +
				"highest_index_pinpad INTEGER DEFAULT 0, " +
				"highest_index_scene INTEGER DEFAULT 0, " +
				"highest_index_scene_action INTEGER DEFAULT 0, " +
				"highest_index_scene_trigger INTEGER DEFAULT 0, " +
				"highest_index_siren INTEGER DEFAULT 0, " +
				"highest_index_user INTEGER DEFAULT 0, " +
				"highest_index_zone INTEGER DEFAULT 0, " +
				"highest_index_zwave_name INTEGER DEFAULT 0, " +
				"in_comm_delay INTEGER DEFAULT 0, " +
				"in_entry_delay INTEGER DEFAULT 0, " +
				"in_exit_delay INTEGER DEFAULT 0, " +
				"keyfob_trouble INTEGER DEFAULT 0, " +
				"keypad_lockout INTEGER DEFAULT 0, " +
				"keystroke_tamper INTEGER DEFAULT 0, " +
				"latitude REAL DEFAULT 0, " +
				"led_level INTEGER DEFAULT 5, " +
				"local_security_app_device_trouble INTEGER DEFAULT 0, " +
				"longitude REAL DEFAULT 0, " +
				"low_battery INTEGER DEFAULT 0, " +
				"low_battery_shutdown INTEGER DEFAULT 0, " +
				"low_battery_zones INTEGER DEFAULT 0, " +
				"low_power_mode INTEGER DEFAULT 0, " +
				"mac_address TEXT, " +
				"master_code_out_of_sync INTEGER DEFAULT 0, " +
				"max_code_length INTEGER DEFAULT 4, " +
				"max_partitions INTEGER DEFAULT 1, " +
				"max_users INTEGER DEFAULT 0, " +
				"max_zones INTEGER DEFAULT 0, " +
				"menu_mode INTEGER DEFAULT 0, " +
				"min_code_length INTEGER DEFAULT 4, " +
				"missing_battery INTEGER DEFAULT 0, " +
				"mobile_dev_trouble INTEGER DEFAULT 0, " +
				"onboard_ethernet_trouble INTEGER DEFAULT 0, " +
				"open_zones INTEGER DEFAULT 0, " +
				"panel_generic_trouble INTEGER DEFAULT 0, " +
				"panel_name TEXT, " +
				"partitions TEXT DEFAULT '[true]', " +
				"pinpad_trouble INTEGER DEFAULT 0, " +
				"power_boost INTEGER DEFAULT 0, " +
				"power_boost_failed INTEGER DEFAULT 0, " +
				"program_active INTEGER DEFAULT 0, " +
				"program_complete INTEGER DEFAULT 1, " +
				"prov_alarm INTEGER DEFAULT 0, " +
				"quick_arm INTEGER DEFAULT 0, " +
				"quick_bypass INTEGER DEFAULT 0, " +
				"ready_to_arm INTEGER DEFAULT 0, " +
				"receiver_jam INTEGER DEFAULT 0, " +
				"rf_translator_installed INTEGER DEFAULT 0, " +
				"server_comm_fail INTEGER DEFAULT 0, " +
				"setup_mode INTEGER DEFAULT 0, " +
				"siren_trouble INTEGER DEFAULT 0, " +
				"status_pending INTEGER DEFAULT 0, " +
				"status_version INTEGER DEFAULT 0, " +
				"sub_panel_type TEXT, " +
				"supervisory_zones INTEGER DEFAULT 0, " +
				"sys_master_code INTEGER DEFAULT 0, " +
				"system_test INTEGER DEFAULT 0, " +
				"tamper_zones INTEGER DEFAULT 0, " +
				"timezone_offset INTEGER DEFAULT 0, " +
				"touchpad_diag INTEGER DEFAULT 0, " +
				"trouble_beeps_active INTEGER DEFAULT 0, " +
				"trouble_zones  INTEGER DEFAULT 0, " +
				"UL_CONFIG  INTEGER DEFAULT 0, " +
				"unenrolled_module  INTEGER DEFAULT 0, " +
				"valid_cred_received  INTEGER DEFAULT 0, " +
				"wifi_infra_trouble  INTEGER DEFAULT 0, " +
				"wifi_soft_ap_trouble  INTEGER DEFAULT 0, " +
				"zwave_installed INTEGER DEFAULT 0, " +
				"zwave_node_id INTEGER DEFAULT 0, " +
				"zwave_no_nodes INTEGER DEFAULT 0, " +
				"zwave_other_work INTEGER DEFAULT 0, " +
				"zwave_primary INTEGER DEFAULT 0, " +
				"s2_dsk TEXT DEFAULT '[]', " +
				"zwave_seondary INTEGER DEFAULT 0, " +
				"zwave_suc INTEGER DEFAULT 0, " +
				"zwave_suc_id INTEGER DEFAULT 0, " +
				"zwave_suc_present INTEGER DEFAULT 0, " +

				// Foreign keys
				"FOREIGN KEY (device_id_fkey) REFERENCES devices (device_id) ON DELETE CASCADE)";
		// The text defaults are JSON. partitions starts as '[true]', a one-element list that
		// matches max_partitions defaulting to 1. min_code_length and max_code_length both default
		// to 4.
		db.execSQL(resetTableQuery);
	}
	
	/**
	 * Recreates cameras and video_clips for version 54, discarding all camera and clip rows.
	 */
	private void upgradeFrom53to54(SQLiteDatabase db) {
		// video_clips goes first because it references cameras. Dropping the child before the
		// parent means no clip rows point into the table being removed.
		db.execSQL("DROP TABLE IF EXISTS video_clips");
		db.execSQL("DROP TABLE IF EXISTS cameras");
		
		// serial_number is unique under NOCASE collation. A row with "ab12" blocks a later "AB12",
		// and the later insert is silently ignored. Rows with a null serial are skipped rather
		// than raising an error.
		String createCamerasTableQuery = "CREATE TABLE IF NOT EXISTS cameras (" +
				"_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
				"device_id_fkey TEXT NOT NULL ON CONFLICT IGNORE, " +
				"accountId TEXT COLLATE NOCASE, " +
				"brand TEXT COLLATE NOCASE, " +
				"channel_number INTEGER DEFAULT 0, " +
				"encrypted INTEGER DEFAULT 1, " +
				"firmware_version TEXT, " +
				"server_fw_version TEXT DEFAULT '0.0.0.0', " +
				"hardware_id TEXT, " +
				"key_code TEXT, " +
				"manuf TEXT COLLATE NOCASE, " +
				"microphone INTEGER DEFAULT 0, " +
				"model TEXT COLLATE NOCASE, " +
				"name TEXT COLLATE NOCASE, " +
				"online INTEGER DEFAULT 0, " +
				"auto_update INTEGER DEFAULT 1, " +
				"alarm_sound_mode INTEGER DEFAULT 0, " +
				"chime_duration INTEGER DEFAULT 5, " +
				"chime_mode INTEGER DEFAULT 0, " +
				"detect_enabled INTEGER DEFAULT 0, " +
				"detect_sensitivity INTEGER DEFAULT 0, " +
				"detect_sensitivity_night INTEGER DEFAULT 0, " +
				"detect_area TEXT DEFAULT '[]', " +
				"detect_area_night TEXT DEFAULT '[]', " +
				"parent_serial_number TEXT COLLATE NOCASE, " +
				"serial_number TEXT NOT NULL ON CONFLICT IGNORE UNIQUE ON CONFLICT IGNORE COLLATE NOCASE, " +
				"imei TEXT, " +
				"ip_address TEXT, " +
				"ir_light INTEGER DEFAULT 0, " +
				"mac_address TEXT, " +
				"person_detect INTEGER DEFAULT 0, " +
				"person_frame INTEGER DEFAULT 0, " +
				"person_sensitivity INTEGER DEFAULT 0, " +
				"pet_detect INTEGER DEFAULT 0, " +
				"pet_frame INTEGER DEFAULT 0, " +
				"pet_sensitivity INTEGER DEFAULT 0, " +
				"vehicle_detect INTEGER DEFAULT 0, " +
				"vehicle_frame INTEGER DEFAULT 0, " +
				"vehicle_sensitivity INTEGER DEFAULT 0, " +
				"pir_range INTEGER DEFAULT 3, " +
				"record_mode TEXT, " +
				"server_creds TEXT, " +
				"sleep_mode INTEGER DEFAULT 0, " +
				"sdcard_status INTEGER DEFAULT 0, " +
				"status_light INTEGER DEFAULT 0, " +
				"supports_listen INTEGER DEFAULT 0, " +
				"supports_mirror INTEGER DEFAULT 0, " +
				"supports_ptz INTEGER DEFAULT 0, " +
				"supports_upgrade INTEGER DEFAULT 0, " +
				"supports_zoom INTEGER DEFAULT 0, " +
				"talk_capability INTEGER DEFAULT -1, " +
				"timezone_id TEXT, " +
				"time_format INTEGER DEFAULT 0, " +
				"update_available INTEGER DEFAULT 0, " +
				"update_done_time INTEGER DEFAULT 0, " +
				"video_capability TEXT DEFAULT '[]', " +
				"video_level INTEGER DEFAULT 1, " +
				"sort_order INTEGER DEFAULT 0, " +
				"FOREIGN KEY (device_id_fkey) REFERENCES devices (device_id) ON DELETE CASCADE)";
		// The ON DELETE CASCADE clauses here and below remove rows only while foreign key
		// enforcement is on for the connection.
		db.execSQL(createCamerasTableQuery);
		
		// Created after cameras because serial_number_fkey points at cameras(serial_number). Clip
		// ids are TEXT and only need to be unique per camera: the same _id under two serials gives
		// two rows, and a repeat under one serial is ignored.
		String createVideoClipsTableQuery = "CREATE TABLE IF NOT EXISTS video_clips (" +
				"_id TEXT NOT NULL ON CONFLICT IGNORE, " +
				"serial_number_fkey TEXT, " +
				"device_id_fkey TEXT NOT NULL ON CONFLICT IGNORE, " +
				"download_url TEXT, " +
				"start_time INTEGER DEFAULT 0, " +
				"end_time INTEGER DEFAULT 0, " +
				"content_type TEXT DEFAULT 'video', " +
				"event_type TEXT, " +
				"length INTEGER DEFAULT 0, " +
				"mediumUrl TEXT, " +
				"resolution TEXT, " +
				"size INTEGER DEFAULT 0, " +
				"url TEXT NOT NULL ON CONFLICT IGNORE, " +
				"gif TEXT, " +
				"thumb TEXT, " +
				"FOREIGN KEY (device_id_fkey) REFERENCES devices (device_id) ON DELETE CASCADE, FOREIGN KEY (serial_number_fkey) REFERENCES cameras (serial_number) ON DELETE CASCADE, " +
				"UNIQUE (serial_number_fkey, _id) ON CONFLICT IGNORE)";
		db.execSQL(createVideoClipsTableQuery);
	}
	
	/**
	 * Recreates helix_scene_triggers for version 55, discarding all stored triggers.
	 */
	private void upgradeFrom54to55(SQLiteDatabase db) {
		db.execSQL("DROP TABLE IF EXISTS helix_scene_triggers");
		
		// _id is unique only together with device_id_fkey, so two devices may both have trigger 1.
		// Rows with a null _id, device or trigger_type are skipped on insert.
		String createTableQuery = "CREATE TABLE IF NOT EXISTS helix_scene_triggers (" +
				"_id INTEGER NOT NULL ON CONFLICT IGNORE, " +
				"device_id_fkey TEXT NOT NULL ON CONFLICT IGNORE, " +
				"trigger_type TEXT NOT NULL ON CONFLICT IGNORE, " +
				"not_trigger INTEGER DEFAULT 0, " +
				"conditional INTEGER DEFAULT 0, " +
				"ignore_conditions INTEGER DEFAULT 0, " +
				"trigger_data TEXT DEFAULT '{}', " +
				"FOREIGN KEY (device_id_fkey) REFERENCES devices (device_id) ON DELETE CASCADE, " +
				"UNIQUE (_id, device_id_fkey) ON CONFLICT IGNORE)";
		db.execSQL(createTableQuery);
	}
	
	/**
	 * Recreates helix_zones for version 57, discarding all stored zones.
	 */
	private void upgradeFrom56to57(SQLiteDatabase db) {
		db.execSQL("DROP TABLE IF EXISTS helix_zones");
		
		// partition_index_fkey defaults to 0. A zone inserted without a partition therefore joins
		// partition 0 of its device through the composite key into helix_partitions. Deleting that
		// partition cascades to its zones.
		String resetTableQuery = "CREATE TABLE IF NOT EXISTS helix_zones (" +
				"_id INTEGER, " +
				"_id_hex TEXT, " +
				"device_id_fkey TEXT NOT NULL ON CONFLICT IGNORE, " +
				"active_level_0 INTEGER DEFAULT 0, " +
				"active_level_1 INTEGER DEFAULT 0, " +
				"active_level_2 INTEGER DEFAULT 0, " +
				"active_level_3 INTEGER DEFAULT 0, " +
				"active_level_4 INTEGER DEFAULT 0, " +
				"active_level_5 INTEGER DEFAULT 0, " +
				"active_level_6 INTEGER DEFAULT 0, " +
				"active_level_7 INTEGER DEFAULT 0, " +
				"ac_fail INTEGER DEFAULT 0, " +
				"alarm INTEGER DEFAULT 0, " +
				"alarm_memory INTEGER DEFAULT 0, " +
				"alarm_report_delay_enabled INTEGER DEFAULT 0, " +
				"alarm_type TEXT, " +
				"announcement INTEGER DEFAULT 0, " +
				"auto_bypass_enabled INTEGER DEFAULT 0, " +
				"bypass_allowed INTEGER DEFAULT 1, " +
				"bypassed INTEGER DEFAULT 0, " +
				"chatty INTEGER DEFAULT 0, " +
				"chime_close INTEGER DEFAULT 0, " +
				"chime_open INTEGER DEFAULT 0, " +
				"cross_zoning_enabled INTEGER DEFAULT 0, " +
				"desired_bypassed INTEGER DEFAULT -1, " +
				"device_type TEXT, " +
				"device_type_data INTEGER DEFAULT 0, " +
				"device_data TEXT DEFAULT '{}', " +
				"entry_delay INTEGER DEFAULT 0, " +
				"entry_delay_type TEXT, " +
				"eol_resistor_size TEXT, " +
				"fire_alarm_verify INTEGER DEFAULT 0, " +
				"follower_zone INTEGER DEFAULT 0, " +
				"general_trouble INTEGER DEFAULT 0, " +
				"high_temp INTEGER DEFAULT 0, " +
				"input_index INTEGER DEFAULT 0, " +
				"installed INTEGER DEFAULT 0, " + 
				"low_battery_detect_enabled INTEGER DEFAULT 1, " +
				"low_battery_trouble INTEGER DEFAULT 0, " +
				"low_temp INTEGER DEFAULT 0, " +
				"momentary_open INTEGER DEFAULT 0, " +
				"name TEXT COLLATE NOCASE, " +
				"name_sort TEXT COLLATE NOCASE, " +
				"nano_low_temp INTEGER DEFAULT 0, " +
				"normally_open INTEGER DEFAULT 0, " +
				"no_resistor INTEGER DEFAULT 0, " +
				"open INTEGER DEFAULT 0, " +
				"partition_index_fkey INTEGER DEFAULT 0, " + 
				"protesting INTEGER DEFAULT 0, " +
				"report_code INTEGER, " +
				"requires_reset_in_alarm INTEGER DEFAULT 0, " +
				"restoral_report_needed INTEGER DEFAULT 0, " +
				"sensor_eol_trouble INTEGER DEFAULT 0, " +
				"sensor_malfunction_trouble INTEGER DEFAULT 0, " +
				"seq_num_out_of_sync INTEGER DEFAULT 0, " +
				"siren_type TEXT, " +
				"supervision_type TEXT, " +
				"supervisory_trouble INTEGER DEFAULT 0, " +
				"signal_level INTEGER DEFAULT 0, " +
				"supervisory_received INTEGER DEFAULT 0, " +
				"swinger_bypass_threshold INTEGER DEFAULT 0, " +
				"tamper INTEGER DEFAULT 0, " +
				"tamper_alarm INTEGER DEFAULT 0, " +
				"tamper_detection_enabled INTEGER DEFAULT 1, " +
				"test_button INTEGER DEFAULT 0, " +
				"two_wire_smoke_loop INTEGER DEFAULT 0, " +
				"zone_inactive INTEGER DEFAULT 0, " +
				"zone_source INTEGER DEFAULT 0, " +
				"ui_type TEXT, " +
				"ui_type_user TEXT, " +
				"zone_index INTEGER, " +
				"zone_profile TEXT, " +
				"sort_order INTEGER DEFAULT 0, " +
				
				// Foreign keys
				"FOREIGN KEY (device_id_fkey) REFERENCES devices (device_id) ON DELETE CASCADE, " +
				"FOREIGN KEY (device_id_fkey, partition_index_fkey) REFERENCES helix_partitions (device_id_fkey, partition_index) ON DELETE CASCADE, " +
				
				// Ensure a partition can't contain more than one zone with the same index
				"UNIQUE (device_id_fkey, partition_index_fkey, zone_index) ON CONFLICT IGNORE)";
		// The UNIQUE rule keys on (device, partition, zone_index). The same zone_index may repeat
		// across partitions or devices, and an exact repeat is dropped without error.
		db.execSQL(resetTableQuery);
	}
	/**
	 * Adds a nullable timezone column. Existing device rows read NULL until it is set. ADD COLUMN
	 * fails if the column already exists, so this step must run only once.
	 */
	private void upgradeFrom57to58(SQLiteDatabase db) {
		db.execSQL("ALTER TABLE devices ADD COLUMN " + "timezone TEXT");
	}
	
	/**
	 * The new columns default to 1, so every existing device starts with home_automation and
	 * interactive set. Running this twice fails on the duplicate column.
	 */
	private void upgradeFrom58to59(SQLiteDatabase db) {
		db.execSQL("ALTER TABLE devices ADD COLUMN home_automation INTEGER DEFAULT 1");
		db.execSQL("ALTER TABLE devices ADD COLUMN interactive INTEGER DEFAULT 1");
		
		// Drop/create cameras and video clips tables
		db.execSQL("DROP TABLE IF EXISTS video_clips");
		// Same order as the version 54 step: the clips table is dropped before the cameras table
		// it references.
		db.execSQL("DROP TABLE IF EXISTS cameras");
		
		// Same column set as the version 54 cameras table. It is recreated, so camera rows stored
		// under 58 are lost.
		String createCamerasTableQuery = "CREATE TABLE IF NOT EXISTS cameras (" +
				"_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
				"device_id_fkey TEXT NOT NULL ON CONFLICT IGNORE, " +
				"accountId TEXT COLLATE NOCASE, " +
				"brand TEXT COLLATE NOCASE, " +
				"channel_number INTEGER DEFAULT 0, " +
				"encrypted INTEGER DEFAULT 1, " +
				"firmware_version TEXT, " +
				"server_fw_version TEXT DEFAULT '0.0.0.0', " +
				"hardware_id TEXT, " +
				"key_code TEXT, " +
				"manuf TEXT COLLATE NOCASE, " +
				"microphone INTEGER DEFAULT 0, " +
				"model TEXT COLLATE NOCASE, " +
				"name TEXT COLLATE NOCASE, " +
				"online INTEGER DEFAULT 0, " +
				"auto_update INTEGER DEFAULT 1, " +
				"alarm_sound_mode INTEGER DEFAULT 0, " +
				"chime_duration INTEGER DEFAULT 5, " +
				"chime_mode INTEGER DEFAULT 0, " +
				"detect_enabled INTEGER DEFAULT 0, " +
				"detect_sensitivity INTEGER DEFAULT 0, " +
				"detect_sensitivity_night INTEGER DEFAULT 0, " +
				"detect_area TEXT DEFAULT '[]', " +
				"detect_area_night TEXT DEFAULT '[]', " +
				"parent_serial_number TEXT COLLATE NOCASE, " +
				"serial_number TEXT NOT NULL ON CONFLICT IGNORE UNIQUE ON CONFLICT IGNORE COLLATE NOCASE, " +
				"imei TEXT, " +
				"ip_address TEXT, " +
				"ir_light INTEGER DEFAULT 0, " +
				"mac_address TEXT, " +
				"person_detect INTEGER DEFAULT 0, " +
				"person_frame INTEGER DEFAULT 0, " +
				"person_sensitivity INTEGER DEFAULT 0, " +
				"pet_detect INTEGER DEFAULT 0, " +
				"pet_frame INTEGER DEFAULT 0, " +
				"pet_sensitivity INTEGER DEFAULT 0, " +
				"vehicle_detect INTEGER DEFAULT 0, " +
				"vehicle_frame INTEGER DEFAULT 0, " +
				"vehicle_sensitivity INTEGER DEFAULT 0, " +
				"pir_range INTEGER DEFAULT 3, " +
				"record_mode TEXT, " +
				"server_creds TEXT, " +
				"sleep_mode INTEGER DEFAULT 0, " +
				"sdcard_status INTEGER DEFAULT 0, " +
				"status_light INTEGER DEFAULT 0, " +
				"supports_listen INTEGER DEFAULT 0, " +
				"supports_mirror INTEGER DEFAULT 0, " +
				"supports_ptz INTEGER DEFAULT 0, " +
				"supports_upgrade INTEGER DEFAULT 0, " +
				"supports_zoom INTEGER DEFAULT 0, " +
				"talk_capability INTEGER DEFAULT -1, " +
				"timezone_id TEXT, " +
				"time_format INTEGER DEFAULT 0, " +
				"update_available INTEGER DEFAULT 0, " +
				"update_done_time INTEGER DEFAULT 0, " +
				"video_capability TEXT DEFAULT '[]', " +
				"video_level INTEGER DEFAULT 1, " +
				"sort_order INTEGER DEFAULT 0, " +
				"FOREIGN KEY (device_id_fkey) REFERENCES devices (device_id) ON DELETE CASCADE)";
		db.execSQL(createCamerasTableQuery);
		
		// Recreated after cameras so the serial number reference has a parent table.
		String createVideoClipsTableQuery = "CREATE TABLE IF NOT EXISTS video_clips (" +
				"_id TEXT NOT NULL ON CONFLICT IGNORE, " +
				"serial_number_fkey TEXT, " +
				"device_id_fkey TEXT NOT NULL ON CONFLICT IGNORE, " +
				"download_url TEXT, " +
				"start_time INTEGER DEFAULT 0, " +
				"end_time INTEGER DEFAULT 0, " +
				"content_type TEXT DEFAULT 'video', " +
				"event_type TEXT, " +
				"length INTEGER DEFAULT 0, " +
				"mediumUrl TEXT, " +
				"resolution TEXT, " +
				"size INTEGER DEFAULT 0, " +
				"url TEXT NOT NULL ON CONFLICT IGNORE, " +
				"gif TEXT, " +
				"thumb TEXT, " +
				"FOREIGN KEY (device_id_fkey) REFERENCES devices (device_id) ON DELETE CASCADE, FOREIGN KEY (serial_number_fkey) REFERENCES cameras (serial_number) ON DELETE CASCADE, " +
				"UNIQUE (serial_number_fkey, _id) ON CONFLICT IGNORE)";
		db.execSQL(createVideoClipsTableQuery);				
	}
	
	/**
	 * Recreates notifications for version 60, discarding all stored notification settings.
	 */
	private void upgradeFrom59to60(SQLiteDatabase db) {
		db.execSQL("DROP TABLE IF EXISTS notifications");
		
		// event and action default to the empty JSON object '{}'. A notification inserted without
		// an event therefore holds '{}' in event.
		String createNotificationsTableQuery = "CREATE TABLE IF NOT EXISTS notifications (" +
				"_id TEXT PRIMARY_KEY COLLATE NOCASE, " +
				"device_id_fkey TEXT NOT NULL ON CONFLICT IGNORE, " +
				"push_enabled INTEGER DEFAULT 0, " +
				"desired_push TEXT, " +
				"event TEXT DEFAULT '{}', " +
				"desired_event TEXT, " +
				"event_type TEXT NOT NULL ON CONFLICT IGNORE, " +
				"device_type_id INTEGER NOT NULL ON CONFLICT IGNORE, " +
				"action TEXT DEFAULT '{}', " +
				"is_new INTEGER DEFAULT 0, " +
					
				// Foreign keys
				"FOREIGN KEY (device_id_fkey) REFERENCES devices (device_id) ON DELETE CASCADE " +
				
				// Ensure there can only be one of each notification
				"UNIQUE (device_id_fkey, event_type, event, device_type_id) ON CONFLICT IGNORE)";
		db.execSQL(createNotificationsTableQuery);
	}




    /**
     * Schema upgrade steps for the local database. Each upgradeFromXtoY method moves the schema by one
     * version. Several steps drop a table and recreate it, discarding its rows.
     */
    private void upgradeFrom68to69(final SQLiteDatabase db) {
        // recreate the cameras and video_clips tables
        db.execSQL("DROP TABLE IF EXISTS video_clips");
        // video_clips references cameras(serial_number), so it is dropped before its parent and
        // created after it. Rows in both tables are discarded, not copied.
        db.execSQL("DROP TABLE IF EXISTS cameras");
        // serial_number is NOT NULL and UNIQUE with ON CONFLICT IGNORE. An insert with a null or
        // already-known serial, compared case-insensitively, is dropped without error. Deleting
        // the device row cascades to its cameras.
        db.execSQL("CREATE TABLE IF NOT EXISTS cameras (_id INTEGER PRIMARY KEY AUTOINCREMENT, device_id_fkey TEXT NOT NULL ON CONFLICT IGNORE, accountId TEXT COLLATE NOCASE, brand TEXT COLLATE NOCASE, channel_number INTEGER DEFAULT 0, encrypted INTEGER DEFAULT 1, firmware_version TEXT, server_fw_version TEXT DEFAULT '0.0.0.0', hardware_id TEXT, key_code TEXT, manuf TEXT COLLATE NOCASE, microphone INTEGER DEFAULT 0, model TEXT COLLATE NOCASE, name TEXT COLLATE NOCASE, online INTEGER DEFAULT 0, auto_update INTEGER DEFAULT 1, alarm_sound_mode INTEGER DEFAULT 0, chime_duration INTEGER DEFAULT 5, chime_mode INTEGER DEFAULT 0, detect_enabled INTEGER DEFAULT 0, detect_sensitivity INTEGER DEFAULT 0, detect_sensitivity_night INTEGER DEFAULT 0, detect_area TEXT DEFAULT '[]', detect_area_night TEXT DEFAULT '[]', parent_serial_number TEXT COLLATE NOCASE, serial_number TEXT NOT NULL ON CONFLICT IGNORE UNIQUE ON CONFLICT IGNORE COLLATE NOCASE, imei TEXT, ip_address TEXT, ir_light INTEGER DEFAULT 0, mac_address TEXT, person_detect INTEGER DEFAULT 0, person_frame INTEGER DEFAULT 0, person_sensitivity INTEGER DEFAULT 0, pet_detect INTEGER DEFAULT 0, pet_frame INTEGER DEFAULT 0, pet_sensitivity INTEGER DEFAULT 0, vehicle_detect INTEGER DEFAULT 0, vehicle_frame INTEGER DEFAULT 0, vehicle_sensitivity INTEGER DEFAULT 0, pir_range INTEGER DEFAULT 3, record_mode TEXT, server_creds TEXT, sleep_mode INTEGER DEFAULT 0, sdcard_status INTEGER DEFAULT 0, status_light INTEGER DEFAULT 0, supports_listen INTEGER DEFAULT 0, supports_mirror INTEGER DEFAULT 0, supports_ptz INTEGER DEFAULT 0, supports_upgrade INTEGER DEFAULT 0, supports_zoom INTEGER DEFAULT 0, talk_capability INTEGER DEFAULT -1, timezone_id TEXT, time_format INTEGER DEFAULT 0, update_available INTEGER DEFAULT 0, update_done_time INTEGER DEFAULT 0, video_capability TEXT DEFAULT '[]', video_level INTEGER DEFAULT 1, sort_order INTEGER DEFAULT 0, FOREIGN KEY (device_id_fkey) REFERENCES devices (device_id) ON DELETE CASCADE)");
        // Clip ids only need to be unique per camera serial, and a repeated (serial, _id) pair is
        // ignored. A clip without url or device id is also ignored.
        db.execSQL("CREATE TABLE IF NOT EXISTS video_clips (_id TEXT NOT NULL ON CONFLICT IGNORE, serial_number_fkey TEXT, device_id_fkey TEXT NOT NULL ON CONFLICT IGNORE, download_url TEXT, start_time INTEGER DEFAULT 0, end_time INTEGER DEFAULT 0, content_type TEXT DEFAULT 'video', event_type TEXT, length INTEGER DEFAULT 0, mediumUrl TEXT, resolution TEXT, size INTEGER DEFAULT 0, url TEXT NOT NULL ON CONFLICT IGNORE, gif TEXT, thumb TEXT, FOREIGN KEY (device_id_fkey) REFERENCES devices (device_id) ON DELETE CASCADE, FOREIGN KEY (serial_number_fkey) REFERENCES cameras (serial_number) ON DELETE CASCADE, UNIQUE (serial_number_fkey, _id) ON CONFLICT IGNORE)");
    }

    private void upgradeFrom69to70(final SQLiteDatabase db) {
        // ADD COLUMN throws if the column already exists. Existing rows read 0.
        db.execSQL("ALTER TABLE devices ADD COLUMN chat_messages INTEGER DEFAULT 0");
    }

    private void upgradeFrom6to7(final SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS helixes");
        // device_id_fkey is UNIQUE with ON CONFLICT IGNORE, so each device has at most one helixes
        // row. Later inserts for the same device are dropped. Existing rows are discarded by the
        // drop above.
        db.execSQL("CREATE TABLE IF NOT EXISTS helixes (_id INTEGER PRIMARY KEY AUTOINCREMENT, device_id_fkey TEXT NOT NULL ON CONFLICT IGNORE UNIQUE ON CONFLICT IGNORE, ac_failure INTEGER DEFAULT 0, alarm INTEGER DEFAULT 0, alarm_report_aborted INTEGER DEFAULT 0, alarm_report_canceled INTEGER DEFAULT 0, alarm_panel_cover_tamper INTEGER DEFAULT 0, alarm_panel_wall_tamper INTEGER DEFAULT 0, alarm_type TEXT, alarm_type_memory TEXT, alarm_zones INTEGER DEFAULT 0, arm_fail_reason TEXT, arming_level INTEGER DEFAULT 0, arming_level_names TEXT DEFAULT '[]', arming_level_options TEXT DEFAULT '[]', arming_protest INTEGER DEFAULT 0, arming_protest_generic INTEGER DEFAULT 0, arming_silent INTEGER DEFAULT 0, arming_no_delay INTEGER DEFAULT 0, audio_volumes TEXT DEFAULT '{\"panelStatusVolume\": 0,\"wirelessSirenStatusVolume\": 0,\"panelAlarmVolume\": 1}', ble_enroll_mode INTEGER DEFAULT 0, bus_type TEXT, bus_type_trouble INTEGER DEFAULT 0, bus_scan INTEGER DEFAULT 0, bypassed_zones INTEGER DEFAULT 0, ce_arming_suprev_trouble_zones INTEGER DEFAULT 0, ce_compliant_mode INTEGER DEFAULT 0, cell_intef_trouble INTEGER DEFAULT 0, chime_mode INTEGER DEFAULT 0, config_version INTEGER DEFAULT 0, cs_comm_fail INTEGER DEFAULT 0, daughter_brd_trouble INTEGER DEFAULT 0, daylight_savings INTEGER DEFAULT 0, dealer_code_out_of_sync INTEGER DEFAULT 0, duress_pin TEXT, enroll_mode INTEGER DEFAULT 0, entry_delay INTEGER DEFAULT 30, entry_exit_delay_timer INTEGER DEFAULT 0, exit_delay INTEGER DEFAULT 60, expansion_slot_1_trouble INTEGER DEFAULT 0, expansion_slot_2_trouble INTEGER DEFAULT 0, expansion_slot_3_trouble INTEGER DEFAULT 0, fire_trouble INTEGER DEFAULT 0, firmware_update_pending INTEGER DEFAULT 0, firmware_updating INTEGER DEFAULT 0, firmware_version TEXT, hardware_id TEXT, helipad_trouble INTEGER DEFAULT 0, highest_index_fob INTEGER DEFAULT 0, highest_index_mob_dev INTEGER DEFAULT 0, highest_index_partition INTEGER DEFAULT 0, highest_index_pinger INTEGER DEFAULT 0, highest_index_pinpad INTEGER DEFAULT 0, highest_index_scene INTEGER DEFAULT 0, highest_index_scene_action INTEGER DEFAULT 0, highest_index_scene_trigger INTEGER DEFAULT 0, highest_index_siren INTEGER DEFAULT 0, highest_index_user INTEGER DEFAULT 0, highest_index_zone INTEGER DEFAULT 0, highest_index_zwave_name INTEGER DEFAULT 0, in_comm_delay INTEGER DEFAULT 0, in_entry_delay INTEGER DEFAULT 0, in_exit_delay INTEGER DEFAULT 0, keyfob_trouble INTEGER DEFAULT 0, keypad_lockout INTEGER DEFAULT 0, keystroke_tamper INTEGER DEFAULT 0, latitude REAL DEFAULT 0, led_level INTEGER DEFAULT 5, local_security_app_device_trouble INTEGER DEFAULT 0, longitude REAL DEFAULT 0, low_battery INTEGER DEFAULT 0, low_battery_shutdown INTEGER DEFAULT 0, low_battery_zones INTEGER DEFAULT 0, low_power_mode INTEGER DEFAULT 0, mac_address TEXT, master_code_out_of_sync INTEGER DEFAULT 0, max_code_length INTEGER DEFAULT 4, max_partitions INTEGER DEFAULT 1, max_users INTEGER DEFAULT 0, max_zones INTEGER DEFAULT 0, menu_mode INTEGER DEFAULT 0, min_code_length INTEGER DEFAULT 4, missing_battery INTEGER DEFAULT 0, mobile_dev_trouble INTEGER DEFAULT 0, onboard_ethernet_trouble INTEGER DEFAULT 0, open_zones INTEGER DEFAULT 0, panel_generic_trouble INTEGER DEFAULT 0, panel_name TEXT, partitions TEXT DEFAULT '[true]', pinpad_trouble INTEGER DEFAULT 0, power_boost INTEGER DEFAULT 0, power_boost_failed INTEGER DEFAULT 0, program_active INTEGER DEFAULT 0, program_complete INTEGER DEFAULT 1, prov_alarm INTEGER DEFAULT 0, quick_arm INTEGER DEFAULT 0, quick_bypass INTEGER DEFAULT 0, ready_to_arm INTEGER DEFAULT 0, receiver_jam INTEGER DEFAULT 0, rf_translator_installed INTEGER DEFAULT 0, server_comm_fail INTEGER DEFAULT 0, setup_mode INTEGER DEFAULT 0, siren_trouble INTEGER DEFAULT 0, status_pending INTEGER DEFAULT 0, status_version INTEGER DEFAULT 0, sub_panel_type TEXT, supervisory_zones INTEGER DEFAULT 0, sys_master_code INTEGER DEFAULT 0, system_test INTEGER DEFAULT 0, tamper_zones INTEGER DEFAULT 0, timezone_offset INTEGER DEFAULT 0, touchpad_diag INTEGER DEFAULT 0, trouble_beeps_active INTEGER DEFAULT 0, trouble_zones  INTEGER DEFAULT 0, UL_CONFIG  INTEGER DEFAULT 0, unenrolled_module  INTEGER DEFAULT 0, valid_cred_received  INTEGER DEFAULT 0, wifi_infra_trouble  INTEGER DEFAULT 0, wifi_soft_ap_trouble  INTEGER DEFAULT 0, zwave_installed INTEGER DEFAULT 0, zwave_node_id INTEGER DEFAULT 0, zwave_no_nodes INTEGER DEFAULT 0, zwave_other_work INTEGER DEFAULT 0, zwave_primary INTEGER DEFAULT 0, s2_dsk TEXT DEFAULT '[]', zwave_seondary INTEGER DEFAULT 0, zwave_suc INTEGER DEFAULT 0, zwave_suc_id INTEGER DEFAULT 0, zwave_suc_present INTEGER DEFAULT 0, FOREIGN KEY (device_id_fkey) REFERENCES devices (device_id) ON DELETE CASCADE)");
    }

    private void upgradeFrom70to71(final SQLiteDatabase db) {
        // Existing notification rows are discarded and not copied into the new table.
        db.execSQL("DROP TABLE IF EXISTS notifications");
        db.execSQL("CREATE TABLE IF NOT EXISTS notifications (_id TEXT PRIMARY_KEY COLLATE NOCASE, device_id_fkey TEXT NOT NULL ON CONFLICT IGNORE, push_enabled INTEGER DEFAULT 0, desired_push TEXT, event TEXT DEFAULT '{}', desired_event TEXT, event_type TEXT NOT NULL ON CONFLICT IGNORE, device_type_id INTEGER NOT NULL ON CONFLICT IGNORE, action TEXT DEFAULT '{}', is_new INTEGER DEFAULT 0, FOREIGN KEY (device_id_fkey) REFERENCES devices (device_id) ON DELETE CASCADE UNIQUE (device_id_fkey, event_type, event, device_type_id) ON CONFLICT IGNORE)");
        // Unlike notifications, log is created only if absent, so existing log rows survive. Rows
        // missing a tag, message or timestamp are ignored.
        db.execSQL("CREATE TABLE IF NOT EXISTS log (_id INTEGER PRIMARY KEY AUTOINCREMENT, tag TEXT NOT NULL ON CONFLICT IGNORE COLLATE NOCASE, message TEXT NOT NULL ON CONFLICT IGNORE COLLATE NOCASE, timestamp INTEGER NOT NULL ON CONFLICT IGNORE)");
    }

    private void upgradeFrom71to72(final SQLiteDatabase db) {
        // Existing device rows read 'disarm' until written.
        db.execSQL("ALTER TABLE devices ADD COLUMN arming_level TEXT DEFAULT 'disarm'");
    }

    private void upgradeFrom72to73(final SQLiteDatabase db) {
        // create new tags and tagged_items tables
        // add sort_order column to devices and cameras
        if (!verifyTableColumn(db, "tags", "sort_order", "integer")) {
            // save existing tag values, then recreate the tags table and copy them back
            HashSet<ContentValues> tagsHash = new HashSet<>();
            // Old tags are carried over only when the table has an integer "sort" column.
            // Otherwise the table is rebuilt empty.
            if (verifyTableColumn(
                    db,
                    "tags",
                    "sort",
                    "integer")) {
                Cursor cursor = db.query(
                        "tags",
                        null,
                        null,
                        null,
                        null,
                        null,
                        "sort");
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        String tagIdFkey;
                        String tagName;
                        String fkey;
                        String hexListItemIds;
                        // One random id is drawn before the loop, so every migrated tag gets the
                        // same user_id. The new table requires a non-null user_id, and the copy
                        // reads no user column from the old rows.
                        String lastUserId = UUID.randomUUID().toString();
                        int sort;
                        do {
                            // getColumnIndexOrThrow throws IllegalArgumentException if any of
                            // these columns is missing, which aborts the upgrade. The old _id
                            // becomes the new tag_id.
                            tagIdFkey = cursor.getString(cursor.getColumnIndexOrThrow("_id"));
                            tagName = cursor.getString(cursor.getColumnIndexOrThrow("tag_name"));
                            fkey = cursor.getString(cursor.getColumnIndexOrThrow("device_id_fkey"));
                            hexListItemIds = cursor.getString(cursor.getColumnIndexOrThrow("tags"));
                            sort = cursor.getInt(cursor.getColumnIndexOrThrow("sort"));
                            ContentValues val = new ContentValues();
                            val.put("device_id_fkey", fkey);
                            val.put("user_id", lastUserId);
                            val.put("tag_id", tagIdFkey);
                            val.put("tag_name", tagName);
                            val.put("tags", hexListItemIds);
                            val.put("sort_order", sort);
                            // ContentValues compares by content, so identical old rows collapse
                            // into one entry. The set's iteration order does not follow the
                            // query's "sort" order, but each row's own sort value still travels in
                            // sort_order.
                            tagsHash.add(val);
                        } while (cursor.moveToNext());
                    }
                    // The cursor is closed before the table it reads from is dropped.
                    cursor.close();
                }
            }

            // The old rows must be fully read into tagsHash before this drop.
            db.execSQL("DROP TABLE IF EXISTS tags");
            // Migrated rows all share one user_id, so UNIQUE (device_id_fkey, user_id, tag_name)
            // keeps only one tag per device and name. tag_name is NOCASE, so "Front" and "front"
            // also collide. Which one survives depends on the set's iteration order.
            db.execSQL("CREATE TABLE IF NOT EXISTS tags (_id INTEGER PRIMARY KEY AUTOINCREMENT, tag_id TEXT NOT NULL ON CONFLICT IGNORE UNIQUE ON CONFLICT IGNORE, tag_name TEXT NOT NULL ON CONFLICT IGNORE COLLATE NOCASE, device_id_fkey TEXT NOT NULL ON CONFLICT IGNORE, user_id TEXT NOT NULL ON CONFLICT IGNORE, tags TEXT DEFAULT '[]', sort_order INTEGER DEFAULT 0, FOREIGN KEY (device_id_fkey) REFERENCES devices (device_id) ON DELETE CASCADE, UNIQUE (device_id_fkey, user_id, tag_name) ON CONFLICT IGNORE)");
            // tagged_items references tags(tag_id) and helix_partitions, so it is created after
            // tags. It can only be filled after the tags it points to exist.
            db.execSQL("CREATE TABLE IF NOT EXISTS tagged_items (_id INTEGER PRIMARY KEY AUTOINCREMENT, device_id_fkey TEXT NOT NULL ON CONFLICT IGNORE, user_id TEXT NOT NULL ON CONFLICT IGNORE, tag_id_fkey TEXT NOT NULL ON CONFLICT IGNORE, item_type TEXT NOT NULL ON CONFLICT IGNORE, item_id INTEGER NOT NULL ON CONFLICT IGNORE, partition_index_fkey INTEGER DEFAULT 0, enabled INTEGER DEFAULT 1, sort_order INTEGER DEFAULT 1, FOREIGN KEY (device_id_fkey) REFERENCES devices (device_id) ON DELETE CASCADE, FOREIGN KEY (tag_id_fkey) REFERENCES tags (tag_id) ON DELETE CASCADE, FOREIGN KEY (device_id_fkey, partition_index_fkey) REFERENCES helix_partitions (device_id_fkey, partition_index) ON DELETE CASCADE, UNIQUE (device_id_fkey, user_id, tag_id_fkey, item_type, item_id) ON CONFLICT IGNORE)");

            for (ContentValues val : tagsHash) {
                // A row rejected by an ON CONFLICT IGNORE rule is skipped silently; insert returns
                // -1 and nothing throws.
                db.insert("tags", null, val);
            }

            db.execSQL("ALTER TABLE devices ADD COLUMN sort_order INTEGER DEFAULT 0");
            // alter cameras; the column may already exist
            try {
                // Any exception here is swallowed, not just a duplicate-column error.
                db.execSQL("ALTER TABLE cameras ADD COLUMN sort_order INTEGER DEFAULT 0");
            } catch (Exception ignore) {
            }

            // Enqueued only after the tags table was actually rebuilt.
            DashboardUpdateWorker.enqueueWork();
        }
    }

    private void upgradeFrom73to74(final SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS helix_zones");
// add helix_zones table
        db.execSQL("CREATE TABLE IF NOT EXISTS helix_zones (_id INTEGER, _id_hex TEXT, device_id_fkey TEXT NOT NULL ON CONFLICT IGNORE, active_level_0 INTEGER DEFAULT 0, active_level_1 INTEGER DEFAULT 0, active_level_2 INTEGER DEFAULT 0, active_level_3 INTEGER DEFAULT 0, active_level_4 INTEGER DEFAULT 0, active_level_5 INTEGER DEFAULT 0, active_level_6 INTEGER DEFAULT 0, active_level_7 INTEGER DEFAULT 0, ac_fail INTEGER DEFAULT 0, alarm INTEGER DEFAULT 0, alarm_memory INTEGER DEFAULT 0, alarm_report_delay_enabled INTEGER DEFAULT 0, alarm_type TEXT, announcement INTEGER DEFAULT 0, auto_bypass_enabled INTEGER DEFAULT 0, bypass_allowed INTEGER DEFAULT 1, bypassed INTEGER DEFAULT 0, chatty INTEGER DEFAULT 0, chime_close INTEGER DEFAULT 0, chime_open INTEGER DEFAULT 0, cross_zoning_enabled INTEGER DEFAULT 0, desired_bypassed INTEGER DEFAULT -1, device_type TEXT, device_type_data INTEGER DEFAULT 0, device_data TEXT DEFAULT '{}', entry_delay INTEGER DEFAULT 0, entry_delay_type TEXT, eol_resistor_size TEXT, fire_alarm_verify INTEGER DEFAULT 0, follower_zone INTEGER DEFAULT 0, general_trouble INTEGER DEFAULT 0, high_temp INTEGER DEFAULT 0, input_index INTEGER DEFAULT 0, installed INTEGER DEFAULT 0, low_battery_detect_enabled INTEGER DEFAULT 1, low_battery_trouble INTEGER DEFAULT 0, low_temp INTEGER DEFAULT 0, momentary_open INTEGER DEFAULT 0, name TEXT COLLATE NOCASE, name_sort TEXT COLLATE NOCASE, nano_low_temp INTEGER DEFAULT 0, normally_open INTEGER DEFAULT 0, no_resistor INTEGER DEFAULT 0, open INTEGER DEFAULT 0, partition_index_fkey INTEGER DEFAULT 0, protesting INTEGER DEFAULT 0, report_code INTEGER, requires_reset_in_alarm INTEGER DEFAULT 0, restoral_report_needed INTEGER DEFAULT 0, sensor_eol_trouble INTEGER DEFAULT 0, sensor_malfunction_trouble INTEGER DEFAULT 0, seq_num_out_of_sync INTEGER DEFAULT 0, siren_type TEXT, supervision_type TEXT, supervisory_trouble INTEGER DEFAULT 0, signal_level INTEGER DEFAULT 0, supervisory_received INTEGER DEFAULT 0, swinger_bypass_threshold INTEGER DEFAULT 0, tamper INTEGER DEFAULT 0, tamper_alarm INTEGER DEFAULT 0, tamper_detection_enabled INTEGER DEFAULT 1, test_button INTEGER DEFAULT 0, two_wire_smoke_loop INTEGER DEFAULT 0, zone_inactive INTEGER DEFAULT 0, zone_source INTEGER DEFAULT 0, ui_type TEXT, ui_type_user TEXT, zone_index INTEGER, zone_profile TEXT, sort_order INTEGER DEFAULT 0, FOREIGN KEY (device_id_fkey) REFERENCES devices (device_id) ON DELETE CASCADE, FOREIGN KEY (device_id_fkey, partition_index_fkey) REFERENCES helix_partitions (device_id_fkey, partition_index) ON DELETE CASCADE, UNIQUE (device_id_fkey, partition_index_fkey, zone_index) ON CONFLICT IGNORE)");
    }

    private void upgradeFrom74to75(final SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS helix_users");
// add helix_users table
        db.execSQL("CREATE TABLE IF NOT EXISTS helix_users (_id TEXT PRIMARY KEY, device_id_fkey TEXT NOT NULL ON CONFLICT IGNORE, display_name TEXT COLLATE NOCASE, fob_index_fkey INTEGER DEFAULT -1, user_pin TEXT, updated INTEGER DEFAULT 1, user_number INTEGER, version INTEGER, FOREIGN KEY (device_id_fkey) REFERENCES devices (device_id) ON DELETE CASCADE, UNIQUE (device_id_fkey, user_number) ON CONFLICT IGNORE)");
    }

    private void upgradeFrom75to76(final SQLiteDatabase db) {
        // The table is rebuilt, and its rows lost, only when item_type is not a text column. This
        // is the same schema created in upgradeFrom72to73, so databases that went through that
        // step keep their rows.
        if (!verifyTableColumn(db, "tagged_items", "item_type", "text")) {
            db.execSQL("DROP TABLE IF EXISTS tagged_items");
            db.execSQL("CREATE TABLE IF NOT EXISTS tagged_items (_id INTEGER PRIMARY KEY AUTOINCREMENT, device_id_fkey TEXT NOT NULL ON CONFLICT IGNORE, user_id TEXT NOT NULL ON CONFLICT IGNORE, tag_id_fkey TEXT NOT NULL ON CONFLICT IGNORE, item_type TEXT NOT NULL ON CONFLICT IGNORE, item_id INTEGER NOT NULL ON CONFLICT IGNORE, partition_index_fkey INTEGER DEFAULT 0, enabled INTEGER DEFAULT 1, sort_order INTEGER DEFAULT 1, FOREIGN KEY (device_id_fkey) REFERENCES devices (device_id) ON DELETE CASCADE, FOREIGN KEY (tag_id_fkey) REFERENCES tags (tag_id) ON DELETE CASCADE, FOREIGN KEY (device_id_fkey, partition_index_fkey) REFERENCES helix_partitions (device_id_fkey, partition_index) ON DELETE CASCADE, UNIQUE (device_id_fkey, user_id, tag_id_fkey, item_type, item_id) ON CONFLICT IGNORE)");
        }
    }



  /**
   * Schema upgrade steps, each named by the versions it moves between. Most steps drop tables and
   * create them again, so they change the layout at the cost of the rows in those tables.
   */
  private void upgradeFrom76to77(SQLiteDatabase db)
  {
    // video_clips is dropped before cameras because it refers to cameras (serial_number). While
    // foreign keys are enforced, dropping cameras first would run an implicit delete on it, and
    // that delete would cascade into video_clips. Every row in both tables is lost, and the two
    // tables start empty.
    db.execSQL("DROP TABLE IF EXISTS video_clips");

    db.execSQL("DROP TABLE IF EXISTS cameras");
    // The drop just before this means IF NOT EXISTS never finds an old table here. The table is
    // always built with this exact column list.
    String SQL_CREATE_CAMERA_TABLE = "CREATE TABLE IF NOT EXISTS cameras (" +
        "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
        "device_id_fkey TEXT NOT NULL ON CONFLICT IGNORE, " +
        "accountId TEXT COLLATE NOCASE, " +
        "brand TEXT COLLATE NOCASE, " +
        "channel_number INTEGER DEFAULT 0, " +
        "encrypted INTEGER DEFAULT 1, " +
        "firmware_version TEXT, " +
        "server_fw_version TEXT DEFAULT '0.0.0.0', " +
        "hardware_id TEXT, " +
        "key_code TEXT, " +
        "manuf TEXT COLLATE NOCASE, " +
        "microphone INTEGER DEFAULT 0, " +
        "model TEXT COLLATE NOCASE, " +
        "name TEXT COLLATE NOCASE, " +
        "online INTEGER DEFAULT 0, " +
                "auto_update INTEGER DEFAULT 1, " +
                "alarm_sound_mode INTEGER DEFAULT 0, " +
                "chime_duration INTEGER DEFAULT 5, " +
                "chime_mode INTEGER DEFAULT 0, " +
                "detect_enabled INTEGER DEFAULT 0, " +
                "detect_sensitivity INTEGER DEFAULT 0, " +
                "detect_sensitivity_night INTEGER DEFAULT 0, " +
                "detect_area TEXT DEFAULT '[]', " +
                "detect_area_night TEXT DEFAULT '[]', " +
        "parent_serial_number TEXT COLLATE NOCASE, " +
        "serial_number TEXT NOT NULL ON CONFLICT IGNORE UNIQUE ON CONFLICT IGNORE COLLATE NOCASE, " +
        "imei TEXT, " +
        "ip_address TEXT, " +
            "ir_light INTEGER DEFAULT 0, " +
        "mac_address TEXT, " +
        "person_detect INTEGER DEFAULT 0, " +
        "person_frame INTEGER DEFAULT 0, " +
        "person_sensitivity INTEGER DEFAULT 0, " +
        "pet_detect INTEGER DEFAULT 0, " +
        "pet_frame INTEGER DEFAULT 0, " +
        "pet_sensitivity INTEGER DEFAULT 0, " +
        "vehicle_detect INTEGER DEFAULT 0, " +
        "vehicle_frame INTEGER DEFAULT 0, " +
        "vehicle_sensitivity INTEGER DEFAULT 0, " +
        "pir_range INTEGER DEFAULT 3, " +
        "record_mode TEXT, " +
        "server_creds TEXT, " +
        "sleep_mode INTEGER DEFAULT 0, " +
        "sdcard_status INTEGER DEFAULT 0, " +
        "status_light INTEGER DEFAULT 0, " +
        "supports_listen INTEGER DEFAULT 0, " +
        "supports_mirror INTEGER DEFAULT 0, " +
        "supports_ptz INTEGER DEFAULT 0, " +
        "supports_upgrade INTEGER DEFAULT 0, " +
        "supports_zoom INTEGER DEFAULT 0, " +
        "talk_capability INTEGER DEFAULT -1, " +
        "timezone_id TEXT, " +
        "time_format INTEGER DEFAULT 0, " +
        "update_available INTEGER DEFAULT 0, " +
        "update_done_time INTEGER DEFAULT 0, " +
        "video_capability TEXT DEFAULT '[]', " +
        "video_level INTEGER DEFAULT 1, " +
        "sort_order INTEGER DEFAULT 0, " +
        "FOREIGN KEY (device_id_fkey) REFERENCES devices (device_id) ON DELETE CASCADE" + ")";
    // serial_number is UNIQUE ON CONFLICT IGNORE with NOCASE collation, so "AB12" and "ab12" are
    // the same camera. Inserting a duplicate keeps the old row and reports no error, so changed
    // values must be written with an update, not a re-insert. A null serial_number or
    // device_id_fkey makes the insert skip the row instead of throwing.
    db.execSQL(SQL_CREATE_CAMERA_TABLE);

    // Created after cameras, whose serial_number it references. ON DELETE CASCADE removes a
    // camera's clips when that camera row is deleted, and removes a device's clips when the device
    // is deleted.
    String SQL_CREATE_VIDEOS_TABLE ="CREATE TABLE IF NOT EXISTS video_clips (" +
        "_id TEXT NOT NULL ON CONFLICT IGNORE, " +
        "serial_number_fkey TEXT, " +
        "device_id_fkey TEXT NOT NULL ON CONFLICT IGNORE, " +
        "download_url TEXT, " +
        "start_time INTEGER DEFAULT 0, " +
        "end_time INTEGER DEFAULT 0, " +
        "content_type TEXT DEFAULT 'video', " +
        "event_type TEXT, " +
        "length INTEGER DEFAULT 0, " +
        "mediumUrl TEXT, " +
        "resolution TEXT, " +
        "size INTEGER DEFAULT 0, " +
        "url TEXT NOT NULL ON CONFLICT IGNORE, " +
        "gif TEXT, " +
        "thumb TEXT, " +
        "FOREIGN KEY (device_id_fkey) REFERENCES devices (device_id) ON DELETE CASCADE, " +
        "FOREIGN KEY (serial_number_fkey) REFERENCES cameras (serial_number) ON DELETE CASCADE, " +
        "UNIQUE (serial_number_fkey, _id) ON CONFLICT IGNORE"
        + ")";
    // UNIQUE (serial_number_fkey, _id) lets the same clip _id exist under different cameras. A
    // second insert of an existing pair is silently dropped and the first row is kept. SQLite
    // treats NULLs in a UNIQUE key as distinct, so rows with a null serial_number_fkey never count
    // as duplicates.
    db.execSQL(SQL_CREATE_VIDEOS_TABLE);
  }

  private void upgradeFrom77to78(SQLiteDatabase db)
  {
    try
    {
      // These lines replay the earlier steps in order. The 76→77 step drops and rebuilds cameras
      // and video_clips, so their rows are wiped again here. If any step throws, the steps after
      // it in this block are skipped and the upgrade goes on.
      upgradeFrom73to74(db);
      upgradeFrom74to75(db);
      upgradeFrom75to76(db);
      upgradeFrom76to77(db);
    }
    catch (Exception e)
    {
      // failures while replaying the earlier upgrade steps are ignored
    }
  }

  private void upgradeFrom78to79(SQLiteDatabase db)
  {
    // Only helixes and its three child tables are rebuilt here. The users table is kept and only
    // updated in place below.
    db.execSQL("DROP TABLE IF EXISTS helixes");
    String SQL_CREATE_HELIXES_TABLE ="CREATE TABLE IF NOT EXISTS helixes (" +
            "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
            "device_id_fkey TEXT NOT NULL ON CONFLICT IGNORE UNIQUE ON CONFLICT IGNORE, " +
            "ac_failure INTEGER DEFAULT 0, " +
            "alarm INTEGER DEFAULT 0, " +
            "alarm_report_aborted INTEGER DEFAULT 0, " +
            "alarm_report_canceled INTEGER DEFAULT 0, " +
            "alarm_panel_cover_tamper INTEGER DEFAULT 0, " +
            "alarm_panel_wall_tamper INTEGER DEFAULT 0, " +
            "alarm_type TEXT, " +
            "alarm_type_memory TEXT, " +
            "alarm_zones INTEGER DEFAULT 0, " +
            "arm_fail_reason TEXT, " +
            "arming_level INTEGER DEFAULT 0, " +
            "arming_level_names TEXT DEFAULT '[]', " +
            "arming_level_options TEXT DEFAULT '[]', " +
            "arming_protest INTEGER DEFAULT 0, " +
            "arming_protest_generic INTEGER DEFAULT 0, " +
            "arming_silent INTEGER DEFAULT 0, " +
            "arming_no_delay INTEGER DEFAULT 0, " +
            "audio_volumes TEXT DEFAULT '{" +
                "\"panelStatusVolume\": 0," +
                "\"wirelessSirenStatusVolume\": 0," +
                "\"panelAlarmVolume\": 1}', " +
            "ble_enroll_mode INTEGER DEFAULT 0, " +
            "bus_type TEXT, " +
            "bus_type_trouble INTEGER DEFAULT 0, " +
            "bus_scan INTEGER DEFAULT 0, " +
            "bypassed_zones INTEGER DEFAULT 0, " +
            "ce_arming_suprev_trouble_zones INTEGER DEFAULT 0, " +
            "ce_compliant_mode INTEGER DEFAULT 0, " +
            "cell_intef_trouble INTEGER DEFAULT 0, " +
            "chime_mode INTEGER DEFAULT 0, " +
            "config_version INTEGER DEFAULT 0, " +
            "cs_comm_fail INTEGER DEFAULT 0, " +
            "daughter_brd_trouble INTEGER DEFAULT 0, " +
            "daylight_savings INTEGER DEFAULT 0, " +
            "dealer_code_out_of_sync INTEGER DEFAULT 0, " +
            "duress_pin TEXT, " +
            "enroll_mode INTEGER DEFAULT 0, " +
            "entry_delay INTEGER DEFAULT 30, " +
            "entry_exit_delay_timer INTEGER DEFAULT 0, " +
            "exit_delay INTEGER DEFAULT 60, " +
            "expansion_slot_1_trouble INTEGER DEFAULT 0, " +
            "expansion_slot_2_trouble INTEGER DEFAULT 0, " +
            "expansion_slot_3_trouble INTEGER DEFAULT 0, " +
            "fire_trouble INTEGER DEFAULT 0, " +
            "firmware_update_pending INTEGER DEFAULT 0, " +
            "firmware_updating INTEGER DEFAULT 0, " +
            "firmware_version TEXT, " +
            "hardware_id TEXT, " +
            "helipad_trouble INTEGER DEFAULT 0, " +
            "highest_index_fob INTEGER DEFAULT 0, " +
            "highest_index_mob_dev INTEGER DEFAULT 0, " +
            "highest_index_partition INTEGER DEFAULT 0, " +
            "highest_index_pinger INTEGER DEFAULT 0, " +
            "highest_index_pinpad INTEGER DEFAULT 0, " +
            "highest_index_scene INTEGER DEFAULT 0, " +
            "highest_index_scene_action INTEGER DEFAULT 0, " +
            "highest_index_scene_trigger INTEGER DEFAULT 0, " +
            "highest_index_siren INTEGER DEFAULT 0, " +
            "highest_index_user INTEGER DEFAULT 0, " +
            "highest_index_zone INTEGER DEFAULT 0, " +
            "highest_index_zwave_name INTEGER DEFAULT 0, " +
            "in_comm_delay INTEGER DEFAULT 0, " +
            "in_entry_delay INTEGER DEFAULT 0, " +
            "in_exit_delay INTEGER DEFAULT 0, " +
            "keyfob_trouble INTEGER DEFAULT 0, " +
            "keypad_lockout INTEGER DEFAULT 0, " +
            "keystroke_tamper INTEGER DEFAULT 0, " +
            "latitude REAL DEFAULT 0, " +
            "led_level INTEGER DEFAULT 5, " +
            "local_security_app_device_trouble INTEGER DEFAULT 0, " +
            "longitude REAL DEFAULT 0, " +
            "low_battery INTEGER DEFAULT 0, " +
            "low_battery_shutdown INTEGER DEFAULT 0, " +
            "low_battery_zones INTEGER DEFAULT 0, " +
            "low_power_mode INTEGER DEFAULT 0, " +
            "mac_address TEXT, " +
            "master_code_out_of_sync INTEGER DEFAULT 0, " +
            "max_code_length INTEGER DEFAULT 4, " +
            "max_partitions INTEGER DEFAULT 1, " +
            "max_users INTEGER DEFAULT 0, " +
            "max_zones INTEGER DEFAULT 0, " +
            "menu_mode INTEGER DEFAULT 0, " +
            "min_code_length INTEGER DEFAULT 4, " +
            "missing_battery INTEGER DEFAULT 0, " +
            "mobile_dev_trouble INTEGER DEFAULT 0, " +
            "onboard_ethernet_trouble INTEGER DEFAULT 0, " +
            "open_zones INTEGER DEFAULT 0, " +
            "panel_generic_trouble INTEGER DEFAULT 0, " +
            "panel_name TEXT, " +
            "partitions TEXT DEFAULT '[true]', " +
            "pinpad_trouble INTEGER DEFAULT 0, " +
            "power_boost INTEGER DEFAULT 0, " +
            "power_boost_failed INTEGER DEFAULT 0, " +
            "program_active INTEGER DEFAULT 0, " +
            "program_complete INTEGER DEFAULT 1, " +
            "prov_alarm INTEGER DEFAULT 0, " +
            "quick_arm INTEGER DEFAULT 0, " +
            "quick_bypass INTEGER DEFAULT 0, " +
            "ready_to_arm INTEGER DEFAULT 0, " +
            "receiver_jam INTEGER DEFAULT 0, " +
            "rf_translator_installed INTEGER DEFAULT 0, " +
            "server_comm_fail INTEGER DEFAULT 0, " +
            "setup_mode INTEGER DEFAULT 0, " +
            "siren_trouble INTEGER DEFAULT 0, " +
            "status_pending INTEGER DEFAULT 0, " +
            "status_version INTEGER DEFAULT 0, " +
            "sub_panel_type TEXT, " +
            "supervisory_zones INTEGER DEFAULT 0, " +
            "sys_master_code INTEGER DEFAULT 0, " +
            "system_test INTEGER DEFAULT 0, " +
            "tamper_zones INTEGER DEFAULT 0, " +
            "timezone_offset INTEGER DEFAULT 0, " +
            "touchpad_diag INTEGER DEFAULT 0, " +
            "trouble_beeps_active INTEGER DEFAULT 0, " +
            "trouble_zones  INTEGER DEFAULT 0, " +

            "UL_CONFIG  INTEGER DEFAULT 0, " +
            "unenrolled_module  INTEGER DEFAULT 0, " +
            "valid_cred_received  INTEGER DEFAULT 0, " +
            "wifi_infra_trouble  INTEGER DEFAULT 0, " +
            "wifi_soft_ap_trouble  INTEGER DEFAULT 0, " +
            "zwave_installed INTEGER DEFAULT 0, " +
            "zwave_node_id INTEGER DEFAULT 0, " +
            "zwave_no_nodes INTEGER DEFAULT 0, " +
            "zwave_other_work INTEGER DEFAULT 0, " +
            "zwave_primary INTEGER DEFAULT 0, " +
            "s2_dsk TEXT DEFAULT '[]', " +
            "zwave_seondary INTEGER DEFAULT 0, " +
            "zwave_suc INTEGER DEFAULT 0, " +
            "zwave_suc_id INTEGER DEFAULT 0, " +
            "zwave_suc_present INTEGER DEFAULT 0, " +
            "FOREIGN KEY (device_id_fkey) REFERENCES devices (device_id) ON DELETE CASCADE"
        + ")";
    // device_id_fkey is UNIQUE ON CONFLICT IGNORE, so each device has at most one helixes row. A
    // second insert for the same device is silently dropped. partitions defaults to '[true]' and
    // max_partitions to 1, which agree on a single partition. audio_volumes defaults to a JSON
    // object string, so readers must parse it as JSON.
    db.execSQL(SQL_CREATE_HELIXES_TABLE);

    // helix_zones and the tables after it reference helix_partitions. That table is not dropped
    // here, so its existing rows stay in place for the new child tables.
    db.execSQL("DROP TABLE IF EXISTS helix_zones");
    String SQL_CREATE_HELIX_ZONES_TABLE ="CREATE TABLE IF NOT EXISTS helix_zones (" +
            "_id INTEGER, " +
            "_id_hex TEXT, " +
            "device_id_fkey TEXT NOT NULL ON CONFLICT IGNORE, " +
            "active_level_0 INTEGER DEFAULT 0, " +
            "active_level_1 INTEGER DEFAULT 0, " +
            "active_level_2 INTEGER DEFAULT 0, " +
            "active_level_3 INTEGER DEFAULT 0, " +
            "active_level_4 INTEGER DEFAULT 0, " +
            "active_level_5 INTEGER DEFAULT 0, " +
            "active_level_6 INTEGER DEFAULT 0, " +
            "active_level_7 INTEGER DEFAULT 0, " +
            "ac_fail INTEGER DEFAULT 0, " +
            "alarm INTEGER DEFAULT 0, " +
            "alarm_memory INTEGER DEFAULT 0, " +
            "alarm_report_delay_enabled INTEGER DEFAULT 0, " +
            "alarm_type TEXT, " +
            "announcement INTEGER DEFAULT 0, " +
            "auto_bypass_enabled INTEGER DEFAULT 0, " +
            "bypass_allowed INTEGER DEFAULT 1, " +
            "bypassed INTEGER DEFAULT 0, " +
            "chatty INTEGER DEFAULT 0, " +
            "chime_close INTEGER DEFAULT 0, " +
            "chime_open INTEGER DEFAULT 0, " +
            "cross_zoning_enabled INTEGER DEFAULT 0, " +
            "desired_bypassed INTEGER DEFAULT -1, " +
            "device_type TEXT, " +
            "device_type_data INTEGER DEFAULT 0, " +
            "device_data TEXT DEFAULT '{}', " +
            "entry_delay INTEGER DEFAULT 0, " +
            "entry_delay_type TEXT, " +
            "eol_resistor_size TEXT, " +
            "fire_alarm_verify INTEGER DEFAULT 0, " +
            "follower_zone INTEGER DEFAULT 0, " +
            "general_trouble INTEGER DEFAULT 0, " +
            "high_temp INTEGER DEFAULT 0, " +
            "input_index INTEGER DEFAULT 0, " +
            "installed INTEGER DEFAULT 0, " +
            "low_battery_detect_enabled INTEGER DEFAULT 1, " +
            "low_battery_trouble INTEGER DEFAULT 0, " +
            "low_temp INTEGER DEFAULT 0, " +
            "momentary_open INTEGER DEFAULT 0, " +
            "name TEXT COLLATE NOCASE, " +
            "name_sort TEXT COLLATE NOCASE, " +
            "nano_low_temp INTEGER DEFAULT 0, " +
            "normally_open INTEGER DEFAULT 0, " +
            "no_resistor INTEGER DEFAULT 0, " +
            "open INTEGER DEFAULT 0, " +
            "partition_index_fkey INTEGER DEFAULT 0, " +
            "protesting INTEGER DEFAULT 0, " +
            "report_code INTEGER, " +
            "requires_reset_in_alarm INTEGER DEFAULT 0, " +
            "restoral_report_needed INTEGER DEFAULT 0, " +
            "sensor_eol_trouble INTEGER DEFAULT 0, " +
            "sensor_malfunction_trouble INTEGER DEFAULT 0, " +
            "seq_num_out_of_sync INTEGER DEFAULT 0, " +
            "siren_type TEXT, " +
            "supervision_type TEXT, " +
            "supervisory_trouble INTEGER DEFAULT 0, " +
            "signal_level INTEGER DEFAULT 0, " +
            "supervisory_received INTEGER DEFAULT 0, " +
            "swinger_bypass_threshold INTEGER DEFAULT 0, " +
            "tamper INTEGER DEFAULT 0, " +
            "tamper_alarm INTEGER DEFAULT 0, " +
            "tamper_detection_enabled INTEGER DEFAULT 1, " +
            "test_button INTEGER DEFAULT 0, " +
            "two_wire_smoke_loop INTEGER DEFAULT 0, " +
            "zone_inactive INTEGER DEFAULT 0, " +
            "zone_source INTEGER DEFAULT 0, " +
            "ui_type TEXT, " +
            "ui_type_user TEXT, " +
            "zone_index INTEGER, " +
            "zone_profile TEXT, " +
            "sort_order INTEGER DEFAULT 0, " +
            "FOREIGN KEY (device_id_fkey) REFERENCES devices (device_id) ON DELETE CASCADE, " +
            "FOREIGN KEY (device_id_fkey, partition_index_fkey) REFERENCES helix_partitions (device_id_fkey, partition_index) ON DELETE CASCADE, " +
            "UNIQUE (device_id_fkey, partition_index_fkey, zone_index) ON CONFLICT IGNORE"
        + ")";
    // Zones are unique per (device, partition, zone_index). A repeated insert is ignored. A null
    // zone_index never collides, because NULLs are distinct. _id is a plain INTEGER with no key,
    // so it can repeat. partition_index_fkey defaults to 0, so a zone inserted without it belongs
    // to partition 0 of its device. While foreign keys are enforced, deleting that partition row
    // in helix_partitions deletes its zones.
    db.execSQL(SQL_CREATE_HELIX_ZONES_TABLE);

    db.execSQL("DROP TABLE IF EXISTS helix_sirens");
    String SQL_CREATE_HELIX_SIRENS_TABLE ="CREATE TABLE IF NOT EXISTS helix_sirens (" +
            "siren_index INTEGER NOT NULL ON CONFLICT IGNORE, " +
            "device_id_fkey TEXT NOT NULL ON CONFLICT IGNORE, " +
            "_id INTEGER NOT NULL ON CONFLICT IGNORE, " +
            "_id_hex TEXT, " +
            "siren_type TEXT NOT NULL ON CONFLICT IGNORE, " +
            "ac_fail INTEGER DEFAULT 0, " +
            "low_batt INTEGER DEFAULT 0, " +
            "panel_seq_sync INTEGER DEFAULT 0, " +
            "partition_index_fkey INTEGER DEFAULT 0, " +
            "power_up INTEGER DEFAULT 0, " +
            "receiver_sup_fail INTEGER DEFAULT 0, " +
            "signal_level NUMBER, " +
            "siren_seq_sync INTEGER DEFAULT 0, " +
            "superv_fail INTEGER DEFAULT 0, " +
            "tamper INTEGER DEFAULT 0, " +
            "installed INTEGER DEFAULT 0, " +
            "FOREIGN KEY (device_id_fkey) REFERENCES devices (device_id) ON DELETE CASCADE, " +
            "FOREIGN KEY (device_id_fkey, partition_index_fkey) REFERENCES helix_partitions (device_id_fkey, partition_index) ON DELETE CASCADE, " +
            "UNIQUE (device_id_fkey, partition_index_fkey, siren_index) ON CONFLICT IGNORE"
        + ")";
    // Sirens follow the same rule as zones. They are unique per (device, partition, siren_index),
    // and repeats are ignored. siren_index, _id and siren_type are NOT NULL ON CONFLICT IGNORE, so
    // a row missing any of them is skipped rather than failing the statement.
    db.execSQL(SQL_CREATE_HELIX_SIRENS_TABLE);

    db.execSQL("DROP TABLE IF EXISTS helix_pin_pads");
    String SQL_CREATE_HELIX_PIN_PADS_TABLE ="CREATE TABLE IF NOT EXISTS helix_pin_pads (" +
            "pin_pad_index INTEGER NOT NULL ON CONFLICT IGNORE, " +
            "device_id_fkey TEXT NOT NULL ON CONFLICT IGNORE, " +
            "_id INTEGER NOT NULL ON CONFLICT IGNORE, " +
            "_id_hex TEXT, " +
            "pin_pad_type TEXT NOT NULL ON CONFLICT IGNORE, " +
            "ac_fail INTEGER DEFAULT 0, " +
            "low_batt INTEGER DEFAULT 0, " +
            "panel_seq_sync INTEGER DEFAULT 0, " +
            "partition_index_fkey INTEGER DEFAULT 0, " +
            "power_up INTEGER DEFAULT 0, " +
            "receiver_sup_fail INTEGER DEFAULT 0, " +
            "signal_level NUMBER, " +
            "pin_pad_seq_sync INTEGER DEFAULT 0, " +
            "superv_fail INTEGER DEFAULT 0, " +
            "tamper INTEGER DEFAULT 0, " +
            "FOREIGN KEY (device_id_fkey) REFERENCES devices (device_id) ON DELETE CASCADE, " +
            "FOREIGN KEY (device_id_fkey, partition_index_fkey) REFERENCES helix_partitions (device_id_fkey, partition_index) ON DELETE CASCADE, " +
            "UNIQUE (device_id_fkey, partition_index_fkey, pin_pad_index) ON CONFLICT IGNORE"
        + ")";
    // Pin pads use the same layout as sirens, with pin_pad_index as the per-partition key. A row
    // lacking pin_pad_index, _id or pin_pad_type is silently skipped.
    db.execSQL(SQL_CREATE_HELIX_PIN_PADS_TABLE);

    // users stored with type 96 are changed to type 32
    ContentValues vals = new ContentValues();
    vals.put("user_type", Integer.valueOf(32));
    // The step is idempotent. Only rows still at 96 match the clause, so running it again changes
    // nothing. No arguments are bound because the value is literal in the clause.
    db.update("users", vals, "user_type = 96", null);

  }



    /**
     * Every row in helix_mobile_devices, helix_key_fobs, helix_sirens and helix_users is
     * discarded, and the rebuilt tables start empty. Only the two new devices columns are added in
     * place, which keeps the existing device rows.
     */
    private void upgradeFrom79to80(SQLiteDatabase db) {
        // drop and recreate the helix_mobile_devices table
        String sql = "DROP TABLE IF EXISTS helix_mobile_devices";
        // The drop must come first. CREATE TABLE IF NOT EXISTS on its own would keep an existing
        // table with its old columns and silently skip the new definition.
        db.execSQL(sql);
        // NOT NULL ON CONFLICT IGNORE makes SQLite skip an insert that leaves a required column
        // null, rather than raise an error. The UNIQUE clause likewise drops a second row for the
        // same device, partition and mob_dev_index and keeps the first. Changing an existing row
        // therefore needs an UPDATE, because inserting it again does nothing. The composite
        // foreign key needs a unique index on helix_partitions (device_id_fkey, partition_index).
        // Since partition_index_fkey defaults to 0, a row given no partition points at partition
        // 0. The cascades only fire while foreign keys are enabled on the connection.
        sql = "CREATE TABLE IF NOT EXISTS helix_mobile_devices ("
                + "mob_dev_index INTEGER NOT NULL ON CONFLICT IGNORE, "
                + "mob_device_id INTEGER NOT NULL ON CONFLICT IGNORE, "
                + "device_id_fkey TEXT NOT NULL ON CONFLICT IGNORE, "
                + "_id TEXT NOT NULL ON CONFLICT IGNORE, "
                + "type TEXT NOT NULL ON CONFLICT IGNORE, "
                + "name TEXT COLLATE NOCASE, "
                + "settings TEXT DEFAULT '{}', "
                + "ac_fail INTEGER DEFAULT 0, "
                + "bus_module_index INTEGER DEFAULT 0, "
                + "commercial_mode INTEGER DEFAULT 0, "
                + "connect_method TEXT, "
                + "data TEXT, "
                + "data_scale TEXT, "
                + "enabled INTEGER DEFAULT 0, "
                + "internet INTEGER DEFAULT 0, "
                + "installer INTEGER DEFAULT 0, "
                + "key_tamper INTEGER DEFAULT 0, "
                + "low_batt INTEGER DEFAULT 0, "
                + "offsite_up INTEGER DEFAULT 0, "
                + "partition_index_fkey INTEGER DEFAULT 0, "
                + "power_up INTEGER DEFAULT 0, "
                + "preferred_partition INTEGER DEFAULT 0, "
                + "primary_power TEXT, "
                + "raw_data NUMBER, "
                + "reed_sw_open INTEGER DEFAULT 0, "
                + "seq_sync INTEGER DEFAULT 0, "
                + "signal_level NUMBER, "
                + "supervised INTEGER DEFAULT 0, "
                + "superv_fail INTEGER DEFAULT 0, "
                + "tamper INTEGER DEFAULT 0, "
                + "versions TEXT DEFAULT '{}', "
                + "FOREIGN KEY (device_id_fkey) REFERENCES "
                + "devices (device_id) ON DELETE CASCADE, "
                + "FOREIGN KEY (device_id_fkey, "
                + "partition_index_fkey) REFERENCES "
                + "helix_partitions (device_id_fkey, "
                + "partition_index) ON DELETE CASCADE, "
                + "UNIQUE (device_id_fkey, "
                + "partition_index_fkey, "
                + "mob_dev_index) ON CONFLICT IGNORE"
                + ")";
        db.execSQL(sql);
        // drop and recreate the helix_key_fobs table
        sql = "DROP TABLE IF EXISTS helix_key_fobs";
        db.execSQL(sql);
        // Conflict handling follows the mobile device table. _id here is a plain INTEGER column,
        // not the row id, so it is not unique by itself. Rows are told apart only by device,
        // partition and fob_index.
        sql = "CREATE TABLE IF NOT EXISTS helix_key_fobs ("
                + "fob_index INTEGER NOT NULL ON CONFLICT IGNORE, "
                + "device_id_fkey TEXT NOT NULL ON CONFLICT IGNORE, "
                + "_id INTEGER NOT NULL ON CONFLICT IGNORE, "
                + "_id_hex TEXT, "
                + "name TEXT COLLATE NOCASE, "
                + "name_sort TEXT COLLATE NOCASE, "
                + "fob_type TEXT NOT NULL ON CONFLICT IGNORE, "
                + "ac_fail INTEGER DEFAULT 0, "
                + "low_batt INTEGER DEFAULT 0, "
                + "panel_seq_sync INTEGER DEFAULT 0, "
                + "partition_index_fkey INTEGER DEFAULT 0, "
                + "power_up INTEGER DEFAULT 0, "
                + "receiver_sup_fail INTEGER DEFAULT 0, "
                + "signal_level NUMBER, "
                + "fob_seq_sync INTEGER DEFAULT 0, "
                + "superv_fail INTEGER DEFAULT 0, "
                + "tamper INTEGER DEFAULT 0, "
                + "installed INTEGER DEFAULT 0, "
                + "open INTEGER DEFAULT 0, "
                + "FOREIGN KEY (device_id_fkey) REFERENCES "
                + "devices (device_id) ON DELETE CASCADE, "
                + "FOREIGN KEY (device_id_fkey, "
                + "partition_index_fkey) REFERENCES "
                + "helix_partitions (device_id_fkey, "
                + "partition_index) ON DELETE CASCADE, "
                + "UNIQUE (device_id_fkey, "
                + "partition_index_fkey, "
                + "fob_index) ON CONFLICT IGNORE"
                + ")";
        db.execSQL(sql);
        // drop and recreate the helix_sirens table
        sql = "DROP TABLE IF EXISTS helix_sirens";
        db.execSQL(sql);
        // Layout and conflict rules match the key fob table, with rows keyed by device, partition
        // and siren_index.
        sql = "CREATE TABLE IF NOT EXISTS helix_sirens ("
                + "siren_index INTEGER NOT NULL ON CONFLICT IGNORE, "
                + "device_id_fkey TEXT NOT NULL ON CONFLICT IGNORE, "
                + "_id INTEGER NOT NULL ON CONFLICT IGNORE, "
                + "_id_hex TEXT, "
                + "siren_type TEXT NOT NULL ON CONFLICT IGNORE, "
                + "ac_fail INTEGER DEFAULT 0, "
                + "low_batt INTEGER DEFAULT 0, "
                + "panel_seq_sync INTEGER DEFAULT 0, "
                + "partition_index_fkey INTEGER DEFAULT 0, "
                + "power_up INTEGER DEFAULT 0, "
                + "receiver_sup_fail INTEGER DEFAULT 0, "
                + "signal_level NUMBER, "
                + "siren_seq_sync INTEGER DEFAULT 0, "
                + "superv_fail INTEGER DEFAULT 0, "
                + "tamper INTEGER DEFAULT 0, "
                + "installed INTEGER DEFAULT 0, "
                + "FOREIGN KEY (device_id_fkey) REFERENCES "
                + "devices (device_id) ON DELETE CASCADE, "
                + "FOREIGN KEY (device_id_fkey, "
                + "partition_index_fkey) REFERENCES "
                + "helix_partitions (device_id_fkey, "
                + "partition_index) ON DELETE CASCADE, "
                + "UNIQUE (device_id_fkey, "
                + "partition_index_fkey, "
                + "siren_index) ON CONFLICT IGNORE"
                + ")";
        db.execSQL(sql);
        // drop and recreate the helix_users table
        sql = "DROP TABLE IF EXISTS helix_users";
        db.execSQL(sql);
        // user_number may be null, and SQLite treats nulls as distinct in a UNIQUE constraint.
        // Several users of one device with no number are therefore all kept. No foreign key is
        // declared on fob_index_fkey, so its default of -1 is never checked against
        // helix_key_fobs.
        sql = "CREATE TABLE IF NOT EXISTS "
                + "helix_users ("
                + "_id TEXT PRIMARY KEY, "
                + "device_id_fkey TEXT NOT NULL ON CONFLICT IGNORE, "
                + "display_name TEXT COLLATE NOCASE, "
                + "fob_index_fkey INTEGER DEFAULT -1, "
                + "user_pin TEXT, "
                + "updated INTEGER DEFAULT 1, "
                + "user_number INTEGER, "
                + "version INTEGER, "
                + "FOREIGN KEY (device_id_fkey) REFERENCES "
                + "devices (device_id) ON DELETE CASCADE, "
                + "UNIQUE (device_id_fkey, "
                + "user_number) ON CONFLICT IGNORE"
                + ")";
        db.execSQL(sql);
        // add columns to devices table
        try {
            // SQLite has no IF NOT EXISTS form for ADD COLUMN, so this fails when the column is
            // already there, and the error is swallowed. Device rows that already exist read 0 for
            // the new column.
            sql = "ALTER TABLE devices"
                    + " ADD COLUMN is_camera INTEGER DEFAULT 0";
            db.execSQL(sql);
        } catch (Exception e) {
            // ignored, e.g. when the column already exists
        }
        // This is a separate try so that a failure adding is_camera does not skip is_panel.
        try {
            sql = "ALTER TABLE devices"
                    + " ADD COLUMN is_panel INTEGER DEFAULT 0";
            db.execSQL(sql);
        } catch (Exception e) {
            // ignored, e.g. when the column already exists
        }
    }

    /**
     * All rows in helixes are discarded, and the rebuilt table starts empty.
     */
    private void upgradeFrom7to8(SQLiteDatabase db) {
        // drop and recreate the helixes table
        String sql = "DROP TABLE IF EXISTS helixes";
        db.execSQL(sql);
        // Because device_id_fkey is UNIQUE ON CONFLICT IGNORE, each device has at most one row. A
        // later insert for the same device is dropped without an error, so panel state must be
        // written with UPDATE. AUTOINCREMENT keeps _id from reusing the values of deleted rows.
        // The audio_volumes default is a SQL string literal holding JSON text, so any single quote
        // added inside it would end the literal and must be doubled. The partitions default is a
        // one-element list, matching max_partitions defaulting to 1.
        sql = "CREATE TABLE IF NOT EXISTS helixes ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "device_id_fkey TEXT NOT NULL ON CONFLICT IGNORE UNIQUE ON CONFLICT IGNORE, "
                + "ac_failure INTEGER DEFAULT 0, "
                + "alarm INTEGER DEFAULT 0, "
                + "alarm_report_aborted INTEGER DEFAULT 0, "
                + "alarm_report_canceled INTEGER DEFAULT 0, "
                + "alarm_panel_cover_tamper INTEGER DEFAULT 0, "
                + "alarm_panel_wall_tamper INTEGER DEFAULT 0, "
                + "alarm_type TEXT, "
                + "alarm_type_memory TEXT, "
                + "alarm_zones INTEGER DEFAULT 0, "
                + "arm_fail_reason TEXT, "
                + "arming_level INTEGER DEFAULT 0, "
                + "arming_level_names TEXT DEFAULT '[]', "
                + "arming_level_options TEXT DEFAULT '[]', "
                + "arming_protest INTEGER DEFAULT 0, "
                + "arming_protest_generic INTEGER DEFAULT 0, "
                + "arming_silent INTEGER DEFAULT 0, "
                + "arming_no_delay INTEGER DEFAULT 0, "
                + "audio_volumes TEXT DEFAULT '"
                + "{"
                + "\"panelStatusVolume\": 0,"
                + "\"wirelessSirenStatusVolume\": 0,"
                + "\"panelAlarmVolume\": 1"
                + "}"
                + "', "
                + "ble_enroll_mode INTEGER DEFAULT 0, "
                + "bus_type TEXT, "
                + "bus_type_trouble INTEGER DEFAULT 0, "
                + "bus_scan INTEGER DEFAULT 0, "
                + "bypassed_zones INTEGER DEFAULT 0, "
                + "ce_arming_suprev_trouble_zones INTEGER DEFAULT 0, "
                + "ce_compliant_mode INTEGER DEFAULT 0, "
                + "cell_intef_trouble INTEGER DEFAULT 0, "
                + "chime_mode INTEGER DEFAULT 0, "
                + "config_version INTEGER DEFAULT 0, "
                + "cs_comm_fail INTEGER DEFAULT 0, "
                + "daughter_brd_trouble INTEGER DEFAULT 0, "
                + "daylight_savings INTEGER DEFAULT 0, "
                + "dealer_code_out_of_sync INTEGER DEFAULT 0, "
                + "duress_pin TEXT, "
                + "enroll_mode INTEGER DEFAULT 0, "
                + "entry_delay INTEGER DEFAULT 30, "
                + "entry_exit_delay_timer INTEGER DEFAULT 0, "
                + "exit_delay INTEGER DEFAULT 60, "
                + "expansion_slot_1_trouble INTEGER DEFAULT 0, "
                + "expansion_slot_2_trouble INTEGER DEFAULT 0, "
                + "expansion_slot_3_trouble INTEGER DEFAULT 0, "
                + "fire_trouble INTEGER DEFAULT 0, "
                + "firmware_update_pending INTEGER DEFAULT 0, "
                + "firmware_updating INTEGER DEFAULT 0, "
                + "firmware_version TEXT, "
                + "hardware_id TEXT, "
                + "helipad_trouble INTEGER DEFAULT 0, "
                + "highest_index_fob INTEGER DEFAULT 0, "
                + "highest_index_mob_dev INTEGER DEFAULT 0, "
                + "highest_index_partition INTEGER DEFAULT 0, "
                + "highest_index_pinger INTEGER DEFAULT 0, "
                + "highest_index_pinpad INTEGER DEFAULT 0, "
                + "highest_index_scene INTEGER DEFAULT 0, "
                + "highest_index_scene_action INTEGER DEFAULT 0, "
                + "highest_index_scene_trigger INTEGER DEFAULT 0, "
                + "highest_index_siren INTEGER DEFAULT 0, "
                + "highest_index_user INTEGER DEFAULT 0, "
                + "highest_index_zone INTEGER DEFAULT 0, "
                + "highest_index_zwave_name INTEGER DEFAULT 0, "
                + "in_comm_delay INTEGER DEFAULT 0, "
                + "in_entry_delay INTEGER DEFAULT 0, "
                + "in_exit_delay INTEGER DEFAULT 0, "
                + "keyfob_trouble INTEGER DEFAULT 0, "
                + "keypad_lockout INTEGER DEFAULT 0, "
                + "keystroke_tamper INTEGER DEFAULT 0, "
                + "latitude REAL DEFAULT 0, "
                + "led_level INTEGER DEFAULT 5, "
                + "local_security_app_device_trouble INTEGER DEFAULT 0, "
                + "longitude REAL DEFAULT 0, "
                + "low_battery INTEGER DEFAULT 0, "
                + "low_battery_shutdown INTEGER DEFAULT 0, "
                + "low_battery_zones INTEGER DEFAULT 0, "
                + "low_power_mode INTEGER DEFAULT 0, "
                + "mac_address TEXT, "
                + "master_code_out_of_sync INTEGER DEFAULT 0, "
                + "max_code_length INTEGER DEFAULT 4, "
                + "max_partitions INTEGER DEFAULT 1, "
                + "max_users INTEGER DEFAULT 0, "
                + "max_zones INTEGER DEFAULT 0, "
                + "menu_mode INTEGER DEFAULT 0, "
                + "min_code_length INTEGER DEFAULT 4, "
                + "missing_battery INTEGER DEFAULT 0, "
                + "mobile_dev_trouble INTEGER DEFAULT 0, "
                + "onboard_ethernet_trouble INTEGER DEFAULT 0, "
                + "open_zones INTEGER DEFAULT 0, "
                + "panel_generic_trouble INTEGER DEFAULT 0, "
                + "panel_name TEXT, "
                + "partitions TEXT DEFAULT '[true]', "
                + "pinpad_trouble INTEGER DEFAULT 0, "
                + "power_boost INTEGER DEFAULT 0, "
                + "power_boost_failed INTEGER DEFAULT 0, "
                + "program_active INTEGER DEFAULT 0, "
                + "program_complete INTEGER DEFAULT 1, "
                + "prov_alarm INTEGER DEFAULT 0, "
                + "quick_arm INTEGER DEFAULT 0, "
                + "quick_bypass INTEGER DEFAULT 0, "
                + "ready_to_arm INTEGER DEFAULT 0, "
                + "receiver_jam INTEGER DEFAULT 0, "
                + "rf_translator_installed INTEGER DEFAULT 0, "
                + "server_comm_fail INTEGER DEFAULT 0, "
                + "setup_mode INTEGER DEFAULT 0, "
                + "siren_trouble INTEGER DEFAULT 0, "
                + "status_pending INTEGER DEFAULT 0, "
                + "status_version INTEGER DEFAULT 0, "
                + "sub_panel_type TEXT, "
                + "supervisory_zones INTEGER DEFAULT 0, "
                + "sys_master_code INTEGER DEFAULT 0, "
                + "system_test INTEGER DEFAULT 0, "
                + "tamper_zones INTEGER DEFAULT 0, "
                + "timezone_offset INTEGER DEFAULT 0, "
                + "touchpad_diag INTEGER DEFAULT 0, "
                + "trouble_beeps_active INTEGER DEFAULT 0, "
                + "trouble_zones  INTEGER DEFAULT 0, "
                + "UL_CONFIG  INTEGER DEFAULT 0, "
                + "unenrolled_module  INTEGER DEFAULT 0, "
                + "valid_cred_received  INTEGER DEFAULT 0, "
                + "wifi_infra_trouble  INTEGER DEFAULT 0, "
                + "wifi_soft_ap_trouble  INTEGER DEFAULT 0, "
                + "zwave_installed INTEGER DEFAULT 0, "
                + "zwave_node_id INTEGER DEFAULT 0, "
                + "zwave_no_nodes INTEGER DEFAULT 0, "
                + "zwave_other_work INTEGER DEFAULT 0, "
                + "zwave_primary INTEGER DEFAULT 0, "
                + "s2_dsk TEXT DEFAULT '[]', "
                + "zwave_seondary INTEGER DEFAULT 0, "
                + "zwave_suc INTEGER DEFAULT 0, "
                + "zwave_suc_id INTEGER DEFAULT 0, "
                + "zwave_suc_present INTEGER DEFAULT 0, "
                + "FOREIGN KEY (device_id_fkey) REFERENCES "
                + "devices (device_id) ON DELETE CASCADE"
                + ")";
        db.execSQL(sql);
    }




    /**
     * Schema upgrade steps for the local database. Several of them drop and recreate tables, so the
     * data in those tables does not survive the upgrade.
     */
    // Upgrading to new schema version
    private void upgradeFrom8to9(SQLiteDatabase db) {
        // Every stored panel status row is discarded here. The table comes back empty and is
        // refilled with the column defaults below.
        db.execSQL("DROP TABLE IF EXISTS helixes");
        // device_id_fkey is NOT NULL and UNIQUE, both with ON CONFLICT IGNORE, so each device
        // keeps at most one status row. A second insert for the same device, or one with no device
        // id, is dropped without error.
        db.execSQL("CREATE TABLE IF NOT EXISTS helixes (_id INTEGER PRIMARY KEY AUTOINCREMENT, device_id_fkey TEXT NOT NULL ON CONFLICT IGNORE UNIQUE ON CONFLICT IGNORE, ac_failure INTEGER DEFAULT 0, alarm INTEGER DEFAULT 0, alarm_report_aborted INTEGER DEFAULT 0, alarm_report_canceled INTEGER DEFAULT 0, alarm_panel_cover_tamper INTEGER DEFAULT 0, alarm_panel_wall_tamper INTEGER DEFAULT 0, alarm_type TEXT, alarm_type_memory TEXT, alarm_zones INTEGER DEFAULT 0, arm_fail_reason TEXT, arming_level INTEGER DEFAULT 0, arming_level_names TEXT DEFAULT '[]', arming_level_options TEXT DEFAULT '[]', arming_protest INTEGER DEFAULT 0, arming_protest_generic INTEGER DEFAULT 0, arming_silent INTEGER DEFAULT 0, arming_no_delay INTEGER DEFAULT 0, audio_volumes TEXT DEFAULT '{\"panelStatusVolume\": 0,\"wirelessSirenStatusVolume\": 0,\"panelAlarmVolume\": 1}', ble_enroll_mode INTEGER DEFAULT 0, bus_type TEXT, bus_type_trouble INTEGER DEFAULT 0, bus_scan INTEGER DEFAULT 0, bypassed_zones INTEGER DEFAULT 0, ce_arming_suprev_trouble_zones INTEGER DEFAULT 0, ce_compliant_mode INTEGER DEFAULT 0, cell_intef_trouble INTEGER DEFAULT 0, chime_mode INTEGER DEFAULT 0, config_version INTEGER DEFAULT 0, cs_comm_fail INTEGER DEFAULT 0, daughter_brd_trouble INTEGER DEFAULT 0, daylight_savings INTEGER DEFAULT 0, dealer_code_out_of_sync INTEGER DEFAULT 0, duress_pin TEXT, enroll_mode INTEGER DEFAULT 0, entry_delay INTEGER DEFAULT 30, entry_exit_delay_timer INTEGER DEFAULT 0, exit_delay INTEGER DEFAULT 60, expansion_slot_1_trouble INTEGER DEFAULT 0, expansion_slot_2_trouble INTEGER DEFAULT 0, expansion_slot_3_trouble INTEGER DEFAULT 0, fire_trouble INTEGER DEFAULT 0, firmware_update_pending INTEGER DEFAULT 0, firmware_updating INTEGER DEFAULT 0, firmware_version TEXT, hardware_id TEXT, helipad_trouble INTEGER DEFAULT 0, highest_index_fob INTEGER DEFAULT 0, highest_index_mob_dev INTEGER DEFAULT 0, highest_index_partition INTEGER DEFAULT 0, highest_index_pinger INTEGER DEFAULT 0, highest_index_pinpad INTEGER DEFAULT 0, highest_index_scene INTEGER DEFAULT 0, highest_index_scene_action INTEGER DEFAULT 0, highest_index_scene_trigger INTEGER DEFAULT 0, highest_index_siren INTEGER DEFAULT 0, highest_index_user INTEGER DEFAULT 0, highest_index_zone INTEGER DEFAULT 0, highest_index_zwave_name INTEGER DEFAULT 0, in_comm_delay INTEGER DEFAULT 0, in_entry_delay INTEGER DEFAULT 0, in_exit_delay INTEGER DEFAULT 0, keyfob_trouble INTEGER DEFAULT 0, keypad_lockout INTEGER DEFAULT 0, keystroke_tamper INTEGER DEFAULT 0, latitude REAL DEFAULT 0, led_level INTEGER DEFAULT 5, local_security_app_device_trouble INTEGER DEFAULT 0, longitude REAL DEFAULT 0, low_battery INTEGER DEFAULT 0, low_battery_shutdown INTEGER DEFAULT 0, low_battery_zones INTEGER DEFAULT 0, low_power_mode INTEGER DEFAULT 0, mac_address TEXT, master_code_out_of_sync INTEGER DEFAULT 0, max_code_length INTEGER DEFAULT 4, max_partitions INTEGER DEFAULT 1, max_users INTEGER DEFAULT 0, max_zones INTEGER DEFAULT 0, menu_mode INTEGER DEFAULT 0, min_code_length INTEGER DEFAULT 4, missing_battery INTEGER DEFAULT 0, mobile_dev_trouble INTEGER DEFAULT 0, onboard_ethernet_trouble INTEGER DEFAULT 0, open_zones INTEGER DEFAULT 0, panel_generic_trouble INTEGER DEFAULT 0, panel_name TEXT, partitions TEXT DEFAULT '[true]', pinpad_trouble INTEGER DEFAULT 0, power_boost INTEGER DEFAULT 0, power_boost_failed INTEGER DEFAULT 0, program_active INTEGER DEFAULT 0, program_complete INTEGER DEFAULT 1, prov_alarm INTEGER DEFAULT 0, quick_arm INTEGER DEFAULT 0, quick_bypass INTEGER DEFAULT 0, ready_to_arm INTEGER DEFAULT 0, receiver_jam INTEGER DEFAULT 0, rf_translator_installed INTEGER DEFAULT 0, server_comm_fail INTEGER DEFAULT 0, setup_mode INTEGER DEFAULT 0, siren_trouble INTEGER DEFAULT 0, status_pending INTEGER DEFAULT 0, status_version INTEGER DEFAULT 0, sub_panel_type TEXT, supervisory_zones INTEGER DEFAULT 0, sys_master_code INTEGER DEFAULT 0, system_test INTEGER DEFAULT 0, tamper_zones INTEGER DEFAULT 0, timezone_offset INTEGER DEFAULT 0, touchpad_diag INTEGER DEFAULT 0, trouble_beeps_active INTEGER DEFAULT 0, trouble_zones  INTEGER DEFAULT 0," +
                " UL_CONFIG  INTEGER DEFAULT 0, unenrolled_module  INTEGER DEFAULT 0, valid_cred_received  INTEGER DEFAULT 0, wifi_infra_trouble  INTEGER DEFAULT 0, wifi_soft_ap_trouble  INTEGER DEFAULT 0, zwave_installed INTEGER DEFAULT 0, zwave_node_id INTEGER DEFAULT 0, zwave_no_nodes INTEGER DEFAULT 0, zwave_other_work INTEGER DEFAULT 0, zwave_primary INTEGER DEFAULT 0, s2_dsk TEXT DEFAULT '[]', zwave_seondary INTEGER DEFAULT 0, zwave_suc INTEGER DEFAULT 0, zwave_suc_id INTEGER DEFAULT 0, zwave_suc_present INTEGER DEFAULT 0, FOREIGN KEY (device_id_fkey) REFERENCES devices (device_id) ON DELETE CASCADE)");

        // Users: Create a set to store normalized users to ensure uniqueness
        HashSet<String> uniqueUsers = new HashSet<String>();
        // Fetch users from the database
        Cursor cursor = db.query("users", new String[]{ "_id", "user" }, null, null, null, null, null);
        // User names must be read out before users is dropped, since the drop removes the only
        // copy.
        if (cursor != null) {
            // On an empty users table nothing is collected, and users is recreated empty.
            if (cursor.moveToFirst()) {
                do {
                    // Throws if the old users table has no "user" column.
                    String user = cursor.getString(cursor.getColumnIndexOrThrow("user"));
                    // Null and empty names are skipped. An empty name would otherwise become a
                    // stored "" row.
                    if (!TextUtils.isEmpty(user)) {
                        // Trimming and lowercasing merges names such as " Bob" and "bob" into one
                        // set entry, so only one row per name reaches the new table.
                        uniqueUsers.add(user.trim().toLowerCase()); // Normalize user
                    }
                } while (cursor.moveToNext());
            }
            cursor.close();
        }

        // Recreate the new table with updated schema
        db.execSQL("PRAGMA foreign_keys = 'OFF'");
        // Only the normalized user name survives this drop. Every other users column, such as
        // api_id, names, phones and address, is lost, and the refilled rows get new _id values.
        db.execSQL("DROP TABLE IF EXISTS users");
        // User names compare without case and are unique with ON CONFLICT IGNORE. An insert whose
        // name is null or differs only by case from a stored one is silently skipped rather than
        // raising an error.
        db.execSQL("CREATE TABLE IF NOT EXISTS users (_id INTEGER PRIMARY KEY AUTOINCREMENT, user TEXT NOT NULL ON CONFLICT IGNORE COLLATE NOCASE UNIQUE ON CONFLICT IGNORE, api_id TEXT UNIQUE ON CONFLICT IGNORE, first_name TEXT COLLATE NOCASE, last_name TEXT COLLATE NOCASE, dealer_id TEXT, email TEXT, last_login TEXT, current INTEGER DEFAULT 0, user_type INTEGER DEFAULT 0, user_type_alt TEXT COLLATE NOCASE, parent_id TEXT, cell_phone TEXT, prime_phone TEXT, second_phone TEXT, street_number TEXT COLLATE NOCASE, addr_line_1 TEXT COLLATE NOCASE, addr_line_2 TEXT COLLATE NOCASE, city TEXT COLLATE NOCASE, state TEXT COLLATE NOCASE, zip_code TEXT COLLATE NOCASE, eula_version INTEGER DEFAULT 0, updated INTEGER DEFAULT 1)");

        // Migrate unique users back into the database
        ContentValues values = new ContentValues();
        // HashSet order is unspecified, so the new _id values do not follow the old row order.
        for (String user : uniqueUsers) {
            values.put("user", user);
            db.insert("users", null, values);
            // The same ContentValues is reused, so it is cleared after each insert to keep one
            // name per row.
            values.clear();
        }
        // Foreign key enforcement was switched off before users was dropped and refilled. It is
        // switched back on here.
        db.execSQL("PRAGMA foreign_keys = 'ON'");

        // Mobile Devices - unique constraint to preclude duplicate mobile device records
        db.execSQL("CREATE TABLE IF NOT EXISTS helix_mobile_devices (mob_dev_index INTEGER NOT NULL ON CONFLICT IGNORE, mob_device_id INTEGER NOT NULL ON CONFLICT IGNORE, device_id_fkey TEXT NOT NULL ON CONFLICT IGNORE, _id TEXT NOT NULL ON CONFLICT IGNORE, type TEXT NOT NULL ON CONFLICT IGNORE, name TEXT COLLATE NOCASE, settings TEXT DEFAULT '{}', ac_fail INTEGER DEFAULT 0, bus_module_index INTEGER DEFAULT 0, commercial_mode INTEGER DEFAULT 0, connect_method TEXT, data TEXT, data_scale TEXT, enabled INTEGER DEFAULT 0, internet INTEGER DEFAULT 0, installer INTEGER DEFAULT 0, key_tamper INTEGER DEFAULT 0, low_batt INTEGER DEFAULT 0, offsite_up INTEGER DEFAULT 0, partition_index_fkey INTEGER DEFAULT 0, power_up INTEGER DEFAULT 0, preferred_partition INTEGER DEFAULT 0, primary_power TEXT, raw_data NUMBER, reed_sw_open INTEGER DEFAULT 0, seq_sync INTEGER DEFAULT 0, signal_level NUMBER, supervised INTEGER DEFAULT 0, superv_fail INTEGER DEFAULT 0, tamper INTEGER DEFAULT 0, versions TEXT DEFAULT '{}', FOREIGN KEY (device_id_fkey) REFERENCES devices (device_id) ON DELETE CASCADE, FOREIGN KEY (device_id_fkey, partition_index_fkey) REFERENCES helix_partitions (device_id_fkey, partition_index) ON DELETE CASCADE, UNIQUE (device_id_fkey, partition_index_fkey, mob_dev_index) ON CONFLICT IGNORE)");

        // Pinpads - unique constraint to preclude duplicate pinpad records
        db.execSQL("CREATE TABLE IF NOT EXISTS helix_pin_pads (pin_pad_index INTEGER NOT NULL ON CONFLICT IGNORE, device_id_fkey TEXT NOT NULL ON CONFLICT IGNORE, _id INTEGER NOT NULL ON CONFLICT IGNORE, _id_hex TEXT, pin_pad_type TEXT NOT NULL ON CONFLICT IGNORE, ac_fail INTEGER DEFAULT 0, low_batt INTEGER DEFAULT 0, panel_seq_sync INTEGER DEFAULT 0, partition_index_fkey INTEGER DEFAULT 0, power_up INTEGER DEFAULT 0, receiver_sup_fail INTEGER DEFAULT 0, signal_level NUMBER, pin_pad_seq_sync INTEGER DEFAULT 0, superv_fail INTEGER DEFAULT 0, tamper INTEGER DEFAULT 0, FOREIGN KEY (device_id_fkey) REFERENCES devices (device_id) ON DELETE CASCADE, FOREIGN KEY (device_id_fkey, partition_index_fkey) REFERENCES helix_partitions (device_id_fkey, partition_index) ON DELETE CASCADE, UNIQUE (device_id_fkey, partition_index_fkey, pin_pad_index) ON CONFLICT IGNORE)");

        // Fobs - unique constraint to preclude duplicate key fob records
        db.execSQL("CREATE TABLE IF NOT EXISTS helix_key_fobs (fob_index INTEGER NOT NULL ON CONFLICT IGNORE, device_id_fkey TEXT NOT NULL ON CONFLICT IGNORE, _id INTEGER NOT NULL ON CONFLICT IGNORE, _id_hex TEXT, name TEXT COLLATE NOCASE, name_sort TEXT COLLATE NOCASE, fob_type TEXT NOT NULL ON CONFLICT IGNORE, ac_fail INTEGER DEFAULT 0, low_batt INTEGER DEFAULT 0, panel_seq_sync INTEGER DEFAULT 0, partition_index_fkey INTEGER DEFAULT 0, power_up INTEGER DEFAULT 0, receiver_sup_fail INTEGER DEFAULT 0, signal_level NUMBER, fob_seq_sync INTEGER DEFAULT 0, superv_fail INTEGER DEFAULT 0, tamper INTEGER DEFAULT 0, installed INTEGER DEFAULT 0, open INTEGER DEFAULT 0, FOREIGN KEY (device_id_fkey) REFERENCES devices (device_id) ON DELETE CASCADE, FOREIGN KEY (device_id_fkey, partition_index_fkey) REFERENCES helix_partitions (device_id_fkey, partition_index) ON DELETE CASCADE, UNIQUE (device_id_fkey, partition_index_fkey, fob_index) ON CONFLICT IGNORE)");

        // Users - unique constraint to preclude duplicate panel user records
        db.execSQL("CREATE TABLE IF NOT EXISTS helix_users (_id TEXT PRIMARY KEY, device_id_fkey TEXT NOT NULL ON CONFLICT IGNORE, display_name TEXT COLLATE NOCASE, fob_index_fkey INTEGER DEFAULT -1, user_pin TEXT, updated INTEGER DEFAULT 1, user_number INTEGER, version INTEGER, FOREIGN KEY (device_id_fkey) REFERENCES devices (device_id) ON DELETE CASCADE, UNIQUE (device_id_fkey, user_number) ON CONFLICT IGNORE)");

        // Unique constraint for user indices across panels
        db.execSQL("CREATE TABLE IF NOT EXISTS device_users (_id TEXT PRIMARY KEY NOT NULL ON CONFLICT IGNORE, device_id_fkey TEXT NOT NULL ON CONFLICT IGNORE, panel_user_index INTEGER, user_id_fkey TEXT NOT NULL ON CONFLICT IGNORE, FOREIGN KEY (device_id_fkey) REFERENCES devices (device_id) ON DELETE CASCADE, FOREIGN KEY (user_id_fkey) REFERENCES users (api_id) ON DELETE CASCADE, UNIQUE (device_id_fkey, user_id_fkey) ON CONFLICT REPLACE, UNIQUE (device_id_fkey, user_id_fkey, panel_user_index) ON CONFLICT REPLACE)");
    }

    /**
     * All zone rows are dropped and the table is recreated empty under the new uniqueness rule.
     */
    private void upgradeFrom80to81(SQLiteDatabase db) {
        // Zones - unique constraint to preclude duplicate data across panel zone records
        db.execSQL("DROP TABLE IF EXISTS helix_zones");
        // _id is no longer a key. Uniqueness now comes from (device_id_fkey, partition_index_fkey,
        // zone_index) with ON CONFLICT IGNORE, so a repeated zone for the same panel and partition
        // is skipped. Because zone_index is nullable and SQLite treats NULLs as distinct in a
        // UNIQUE constraint, rows without a zone_index never collide.
        db.execSQL("CREATE TABLE IF NOT EXISTS helix_zones (_id INTEGER, _id_hex TEXT, device_id_fkey TEXT NOT NULL ON CONFLICT IGNORE, active_level_0 INTEGER DEFAULT 0, active_level_1 INTEGER DEFAULT 0, active_level_2 INTEGER DEFAULT 0, active_level_3 INTEGER DEFAULT 0, active_level_4 INTEGER DEFAULT 0, active_level_5 INTEGER DEFAULT 0, active_level_6 INTEGER DEFAULT 0, active_level_7 INTEGER DEFAULT 0, ac_fail INTEGER DEFAULT 0, alarm INTEGER DEFAULT 0, alarm_memory INTEGER DEFAULT 0, alarm_report_delay_enabled INTEGER DEFAULT 0, alarm_type TEXT, announcement INTEGER DEFAULT 0, auto_bypass_enabled INTEGER DEFAULT 0, bypass_allowed INTEGER DEFAULT 1, bypassed INTEGER DEFAULT 0, chatty INTEGER DEFAULT 0, chime_close INTEGER DEFAULT 0, chime_open INTEGER DEFAULT 0, cross_zoning_enabled INTEGER DEFAULT 0, desired_bypassed INTEGER DEFAULT -1, device_type TEXT, device_type_data INTEGER DEFAULT 0, device_data TEXT DEFAULT '{}', entry_delay INTEGER DEFAULT 0, entry_delay_type TEXT, eol_resistor_size TEXT, fire_alarm_verify INTEGER DEFAULT 0, follower_zone INTEGER DEFAULT 0, general_trouble INTEGER DEFAULT 0, high_temp INTEGER DEFAULT 0, input_index INTEGER DEFAULT 0, installed INTEGER DEFAULT 0, low_battery_detect_enabled INTEGER DEFAULT 1, low_battery_trouble INTEGER DEFAULT 0, low_temp INTEGER DEFAULT 0, momentary_open INTEGER DEFAULT 0, name TEXT COLLATE NOCASE, name_sort TEXT COLLATE NOCASE, nano_low_temp INTEGER DEFAULT 0, normally_open INTEGER DEFAULT 0, no_resistor INTEGER DEFAULT 0, open INTEGER DEFAULT 0, partition_index_fkey INTEGER DEFAULT 0, protesting INTEGER DEFAULT 0, report_code INTEGER, requires_reset_in_alarm INTEGER DEFAULT 0, restoral_report_needed INTEGER DEFAULT 0, sensor_eol_trouble INTEGER DEFAULT 0, sensor_malfunction_trouble INTEGER DEFAULT 0, seq_num_out_of_sync INTEGER DEFAULT 0, siren_type TEXT, supervision_type TEXT, supervisory_trouble INTEGER DEFAULT 0, signal_level INTEGER DEFAULT 0, supervisory_received INTEGER DEFAULT 0, swinger_bypass_threshold INTEGER DEFAULT 0, tamper INTEGER DEFAULT 0, tamper_alarm INTEGER DEFAULT 0, tamper_detection_enabled INTEGER DEFAULT 1, test_button INTEGER DEFAULT 0, two_wire_smoke_loop INTEGER DEFAULT 0, zone_inactive INTEGER DEFAULT 0, zone_source INTEGER DEFAULT 0, ui_type TEXT, ui_type_user TEXT, zone_index INTEGER, zone_profile TEXT, sort_order INTEGER DEFAULT 0, FOREIGN KEY (device_id_fkey) REFERENCES devices (device_id) ON DELETE CASCADE, FOREIGN KEY (device_id_fkey, partition_index_fkey) REFERENCES helix_partitions (device_id_fkey, partition_index) ON DELETE CASCADE, UNIQUE (device_id_fkey, partition_index_fkey, zone_index) ON CONFLICT IGNORE)");
    }

    /**
     * Adds eula_version while the users rows stay in place. Existing rows read 0.
     */
    private void upgradeFrom81to82(SQLiteDatabase db) {
        // Add new column while keeping data: users table, default 0
        db.execSQL("ALTER TABLE users ADD COLUMN eula_version INTEGER DEFAULT 0");
    }




  /**
   * Schema steps for the app's SQLite database. Each upgradeFromXtoY method moves the schema from
   * version X to version Y, and several of them discard the rows of the tables they touch.
   */
  /**
   * Drops and recreates three tables, so every stored zone, key fob and siren row is lost. The
   * CREATE never finds an existing table because the DROP just ran.
   */
  private void upgradeFrom82to83(SQLiteDatabase db)
  {
    // Recreate the zone, key fob and siren tables with their new layouts
    db.execSQL("DROP TABLE IF EXISTS helix_zones");
    // _id here is a plain INTEGER column, not a rowid alias, so SQLite does not fill it in and it
    // may be null. With foreign-key enforcement on, helix_partitions needs a unique key over
    // (device_id_fkey, partition_index), or writes to this table fail. partition_index_fkey
    // defaults to 0, so a zone saved without a partition must match partition 0 of its device.
    // Because zone_index may be null and SQLite treats nulls as distinct, rows with a null
    // zone_index never collide under the UNIQUE clause.
    db.execSQL(
    "CREATE TABLE IF NOT EXISTS helix_zones (" +
      "_id INTEGER, " +
      "_id_hex TEXT, " +
      "device_id_fkey TEXT NOT NULL ON CONFLICT IGNORE, " +
      "active_level_0 INTEGER DEFAULT 0, active_level_1 INTEGER DEFAULT 0, " +
      "active_level_2 INTEGER DEFAULT 0, active_level_3 INTEGER DEFAULT 0, " +
      "active_level_4 INTEGER DEFAULT 0, active_level_5 INTEGER DEFAULT 0, " +
      "active_level_6 INTEGER DEFAULT 0, active_level_7 INTEGER DEFAULT 0, " +
      "ac_fail INTEGER DEFAULT 0, " +
      "alarm INTEGER DEFAULT 0, " +
      "alarm_memory INTEGER DEFAULT 0, " +
      "alarm_report_delay_enabled INTEGER DEFAULT 0, " +
      "alarm_type TEXT, " +
      "announcement INTEGER DEFAULT 0, " +
      "auto_bypass_enabled INTEGER DEFAULT 0, " +
      "bypass_allowed INTEGER DEFAULT 1, " +
      "bypassed INTEGER DEFAULT 0, " +
      "chatty INTEGER DEFAULT 0, " +
      "chime_close INTEGER DEFAULT 0, " +
      "chime_open INTEGER DEFAULT 0, " +
      "cross_zoning_enabled INTEGER DEFAULT 0, " +
      "desired_bypassed INTEGER DEFAULT -1, " +
      "device_type TEXT, " +
      "device_type_data INTEGER DEFAULT 0, " +
      "device_data TEXT DEFAULT '{}', " +
      "entry_delay INTEGER DEFAULT 0, " +
      "entry_delay_type TEXT, " +
      "eol_resistor_size TEXT, " +
      "fire_alarm_verify INTEGER DEFAULT 0, " +
      "follower_zone INTEGER DEFAULT 0, " +
      "general_trouble INTEGER DEFAULT 0, " +
      "high_temp INTEGER DEFAULT 0, " +
      "input_index INTEGER DEFAULT 0, " +
      "installed INTEGER DEFAULT 0, " +
      "low_battery_detect_enabled INTEGER DEFAULT 1, " +
      "low_battery_trouble INTEGER DEFAULT 0, " +
      "low_temp INTEGER DEFAULT 0, " +
      "momentary_open INTEGER DEFAULT 0, " +
      "name TEXT COLLATE NOCASE, " +
      "name_sort TEXT COLLATE NOCASE, " +
      "nano_low_temp INTEGER DEFAULT 0, " +
      "normally_open INTEGER DEFAULT 0, " +
      "no_resistor INTEGER DEFAULT 0, " +
      "open INTEGER DEFAULT 0, " +
      "partition_index_fkey INTEGER DEFAULT 0, " +
      "protesting INTEGER DEFAULT 0, " +
      "report_code INTEGER, " +
      "requires_reset_in_alarm INTEGER DEFAULT 0, " +
      "restoral_report_needed INTEGER DEFAULT 0, " +
      "sensor_eol_trouble INTEGER DEFAULT 0, " +
      "sensor_malfunction_trouble INTEGER DEFAULT 0, " +
      "seq_num_out_of_sync INTEGER DEFAULT 0, " +
      "siren_type TEXT, " +
      "supervision_type TEXT, " +
      "supervisory_trouble INTEGER DEFAULT 0, " +
      "signal_level INTEGER DEFAULT 0, " +
      "supervisory_received INTEGER DEFAULT 0, " +
      "swinger_bypass_threshold INTEGER DEFAULT 0, " +
      "tamper INTEGER DEFAULT 0, " +
      "tamper_alarm INTEGER DEFAULT 0, " +
      "tamper_detection_enabled INTEGER DEFAULT 1, " +
      "test_button INTEGER DEFAULT 0, " +
      "two_wire_smoke_loop INTEGER DEFAULT 0, " +
      "zone_inactive INTEGER DEFAULT 0, " +
      "zone_source INTEGER DEFAULT 0, " +
      "ui_type TEXT, " +
      "ui_type_user TEXT, " +
      "zone_index INTEGER, " +
      "zone_profile TEXT, sort_order INTEGER DEFAULT 0, " +
      "FOREIGN KEY (device_id_fkey) REFERENCES devices (device_id) " +
        "ON DELETE CASCADE, " +
      "FOREIGN KEY (device_id_fkey, partition_index_fkey) " +
        "REFERENCES helix_partitions (device_id_fkey, " +
        "partition_index) " +
      "ON DELETE CASCADE, " +
      "UNIQUE (device_id_fkey, partition_index_fkey, zone_index) " +
      "ON CONFLICT IGNORE" +
    ")");


    // All key fob rows stored before this step are discarded.
    db.execSQL("DROP TABLE IF EXISTS helix_key_fobs");
    // NOT NULL ... ON CONFLICT IGNORE means an insert missing fob_index, device_id_fkey, _id or
    // fob_type is skipped silently instead of raising an error. A second insert with the same
    // (device, partition, fob_index) is also dropped, and the first row stays. A plain INSERT
    // therefore never overwrites an existing row; changes need an UPDATE or an explicit OR clause
    // on the statement.
    db.execSQL(
      "CREATE TABLE IF NOT EXISTS helix_key_fobs (" +
      "fob_index INTEGER NOT NULL ON CONFLICT IGNORE, " +
      "device_id_fkey TEXT NOT NULL ON CONFLICT IGNORE, _id INTEGER NOT NULL ON CONFLICT IGNORE, " +
      "_id_hex TEXT, " +
      "name TEXT COLLATE NOCASE, name_sort TEXT COLLATE NOCASE, " +
      "fob_type TEXT NOT NULL ON CONFLICT IGNORE, " +
      "ac_fail INTEGER DEFAULT 0, " +
      "low_batt INTEGER DEFAULT 0, " +
      "panel_seq_sync INTEGER DEFAULT 0, " +
      "partition_index_fkey INTEGER DEFAULT 0, " +
      "power_up INTEGER DEFAULT 0, " +
      "receiver_sup_fail INTEGER DEFAULT 0, " +
      "signal_level NUMBER, " +
      "fob_seq_sync INTEGER DEFAULT 0, " +
      "superv_fail INTEGER DEFAULT 0, " +
      "tamper INTEGER DEFAULT 0, " +
      "installed INTEGER DEFAULT 0, " +
      "open INTEGER DEFAULT 0, " +
      "FOREIGN KEY (device_id_fkey) REFERENCES " +
        "devices (device_id) ON DELETE CASCADE, " +
      "FOREIGN KEY (device_id_fkey, partition_index_fkey) " +
        "REFERENCES helix_partitions (device_id_fkey, partition_index) " +
        "ON DELETE CASCADE, " +
      "UNIQUE (device_id_fkey, partition_index_fkey, fob_index) " +
        "ON CONFLICT IGNORE)");

        // All siren rows stored before this step are discarded.
        db.execSQL("DROP TABLE IF EXISTS helix_sirens");
        // The same silent-skip rules as helix_key_fobs apply, with siren_index and siren_type as
        // the required columns. Deleting a devices row, or the matching helix_partitions row,
        // removes its sirens through the cascades, but only while foreign-key enforcement is on.
        db.execSQL(
          "CREATE TABLE IF NOT EXISTS helix_sirens (" +
          "siren_index INTEGER NOT NULL ON CONFLICT IGNORE, " +
          "device_id_fkey TEXT NOT NULL ON CONFLICT IGNORE, _id INTEGER " +
            "NOT NULL ON CONFLICT IGNORE, " +
          "_id_hex TEXT, " +
          "siren_type TEXT NOT NULL ON CONFLICT IGNORE, " +
          "ac_fail INTEGER DEFAULT 0, " +
          "low_batt INTEGER DEFAULT 0, " +
          "panel_seq_sync INTEGER DEFAULT 0, " +
          "partition_index_fkey INTEGER DEFAULT 0, " +
          "power_up INTEGER DEFAULT 0, " +
          "receiver_sup_fail INTEGER DEFAULT 0, " +
          "signal_level NUMBER, " +
          "siren_seq_sync INTEGER DEFAULT 0, " +
          "superv_fail INTEGER DEFAULT 0, " +
          "tamper INTEGER DEFAULT 0, " +
          "installed INTEGER DEFAULT 0, " +
          "FOREIGN KEY (device_id_fkey) REFERENCES " +
          "devices (device_id) ON DELETE CASCADE, " +
          "FOREIGN KEY (device_id_fkey, partition_index_fkey) " +
          "REFERENCES helix_partitions (device_id_fkey, partition_index) " +
          "ON DELETE CASCADE, " +
          "UNIQUE (device_id_fkey, partition_index_fkey, siren_index) " +
            "ON CONFLICT IGNORE)");
  }


  /**
   * The only step shown that keeps existing rows, because it adds a column instead of recreating a
   * table.
   */
  private void upgradeFrom83to84(SQLiteDatabase db)
  {
    // Existing devices rows read back '{}' for the new column. ADD COLUMN fails if ui_settings
    // already exists, so this step must run exactly once per database.
    db.execSQL("ALTER TABLE devices ADD COLUMN ui_settings TEXT " +
      "DEFAULT '{}'");
  }


  /**
   * The layout matches the one built in upgradeFrom82to83, so the visible effect of this step is
   * that all stored key fobs are discarded.
   */
  private void upgradeFrom84to85(SQLiteDatabase db)
  {
    // DROP IF EXISTS lets this step run whether or not the table is present.
    db.execSQL("DROP TABLE IF EXISTS helix_key_fobs");
    // The conflict rules are the same as in upgradeFrom82to83: inserts missing a required column,
    // or duplicating (device, partition, fob_index), are ignored rather than rejected.
    db.execSQL(
      "CREATE TABLE IF NOT EXISTS helix_key_fobs (" +
      "fob_index INTEGER NOT NULL ON CONFLICT IGNORE, " +
      "device_id_fkey TEXT NOT NULL ON CONFLICT IGNORE, _id INTEGER NOT NULL ON CONFLICT IGNORE, " +
      "_id_hex TEXT, " +
      "name TEXT COLLATE NOCASE, name_sort TEXT COLLATE NOCASE, " +
      "fob_type TEXT NOT NULL ON CONFLICT IGNORE, " +
      "ac_fail INTEGER DEFAULT 0, " +
      "low_batt INTEGER DEFAULT 0, " +
      "panel_seq_sync INTEGER DEFAULT 0, " +
      "partition_index_fkey INTEGER DEFAULT 0, " +
      "power_up INTEGER DEFAULT 0, " +
      "receiver_sup_fail INTEGER DEFAULT 0, " +
      "signal_level NUMBER, " +
      "fob_seq_sync INTEGER DEFAULT 0, " +
      "superv_fail INTEGER DEFAULT 0, " +
      "tamper INTEGER DEFAULT 0, " +
      "installed INTEGER DEFAULT 0, " +
      "open INTEGER DEFAULT 0, " +
      "FOREIGN KEY (device_id_fkey) REFERENCES " +
        "devices (device_id) ON DELETE CASCADE, " +
      "FOREIGN KEY (device_id_fkey, partition_index_fkey) " +
        "REFERENCES helix_partitions (device_id_fkey, partition_index) " +
        "ON DELETE CASCADE, " +
      "UNIQUE (device_id_fkey, partition_index_fkey, fob_index) " +
        "ON CONFLICT IGNORE)");
  }


  /**
   * Drops and recreates helix_zones and helixes, so all zone rows and all panel rows are lost.
   */
  private void upgradeFrom85to86(SQLiteDatabase db)
  {
    // Recreate the zone and panel tables with their new layouts
    db.execSQL("DROP TABLE IF EXISTS helix_zones");
    // This layout is the same as the one built in upgradeFrom82to83. The null-_id, partition-0 and
    // null-zone_index behaviour described there applies here too.
    db.execSQL(
    "CREATE TABLE IF NOT EXISTS helix_zones (" +
      "_id INTEGER, " +
      "_id_hex TEXT, " +
      "device_id_fkey TEXT NOT NULL ON CONFLICT IGNORE, " +
      "active_level_0 INTEGER DEFAULT 0, active_level_1 INTEGER DEFAULT 0, " +
      "active_level_2 INTEGER DEFAULT 0, active_level_3 INTEGER DEFAULT 0, " +
      "active_level_4 INTEGER DEFAULT 0, active_level_5 INTEGER DEFAULT 0, " +
      "active_level_6 INTEGER DEFAULT 0, active_level_7 INTEGER DEFAULT 0, " +
      "ac_fail INTEGER DEFAULT 0, " +
      "alarm INTEGER DEFAULT 0, " +
      "alarm_memory INTEGER DEFAULT 0, " +
      "alarm_report_delay_enabled INTEGER DEFAULT 0, " +
      "alarm_type TEXT, " +
      "announcement INTEGER DEFAULT 0, " +
      "auto_bypass_enabled INTEGER DEFAULT 0, " +
      "bypass_allowed INTEGER DEFAULT 1, " +
      "bypassed INTEGER DEFAULT 0, " +
      "chatty INTEGER DEFAULT 0, " +
      "chime_close INTEGER DEFAULT 0, " +
      "chime_open INTEGER DEFAULT 0, " +
      "cross_zoning_enabled INTEGER DEFAULT 0, " +
      "desired_bypassed INTEGER DEFAULT -1, " +
      "device_type TEXT, " +
      "device_type_data INTEGER DEFAULT 0, " +
      "device_data TEXT DEFAULT '{}', " +
      "entry_delay INTEGER DEFAULT 0, " +
      "entry_delay_type TEXT, " +
      "eol_resistor_size TEXT, " +
      "fire_alarm_verify INTEGER DEFAULT 0, " +
      "follower_zone INTEGER DEFAULT 0, " +
      "general_trouble INTEGER DEFAULT 0, " +
      "high_temp INTEGER DEFAULT 0, " +
      "input_index INTEGER DEFAULT 0, " +
      "installed INTEGER DEFAULT 0, " +
      "low_battery_detect_enabled INTEGER DEFAULT 1, " +
      "low_battery_trouble INTEGER DEFAULT 0, " +
      "low_temp INTEGER DEFAULT 0, " +
      "momentary_open INTEGER DEFAULT 0, " +
      "name TEXT COLLATE NOCASE, " +
      "name_sort TEXT COLLATE NOCASE, " +
      "nano_low_temp INTEGER DEFAULT 0, " +
      "normally_open INTEGER DEFAULT 0, " +
      "no_resistor INTEGER DEFAULT 0, " +
      "open INTEGER DEFAULT 0, " +
      "partition_index_fkey INTEGER DEFAULT 0, " +
      "protesting INTEGER DEFAULT 0, " +
      "report_code INTEGER, " +
      "requires_reset_in_alarm INTEGER DEFAULT 0, " +
      "restoral_report_needed INTEGER DEFAULT 0, " +
      "sensor_eol_trouble INTEGER DEFAULT 0, " +
      "sensor_malfunction_trouble INTEGER DEFAULT 0, " +
      "seq_num_out_of_sync INTEGER DEFAULT 0, " +
      "siren_type TEXT, " +
      "supervision_type TEXT, " +
      "supervisory_trouble INTEGER DEFAULT 0, " +
      "signal_level INTEGER DEFAULT 0, " +
      "supervisory_received INTEGER DEFAULT 0, " +
      "swinger_bypass_threshold INTEGER DEFAULT 0, " +
      "tamper INTEGER DEFAULT 0, " +
      "tamper_alarm INTEGER DEFAULT 0, " +
      "tamper_detection_enabled INTEGER DEFAULT 1, " +
      "test_button INTEGER DEFAULT 0, " +
      "two_wire_smoke_loop INTEGER DEFAULT 0, " +
      "zone_inactive INTEGER DEFAULT 0, " +
      "zone_source INTEGER DEFAULT 0, " +
      "ui_type TEXT, " +
      "ui_type_user TEXT, " +
      "zone_index INTEGER, " +
      "zone_profile TEXT, sort_order INTEGER DEFAULT 0, " +
      "FOREIGN KEY (device_id_fkey) REFERENCES devices (device_id) " +
        "ON DELETE CASCADE, " +
      "FOREIGN KEY (device_id_fkey, partition_index_fkey) " +
        "REFERENCES helix_partitions (device_id_fkey, " +
        "partition_index) " +
      "ON DELETE CASCADE, " +
      "UNIQUE (device_id_fkey, partition_index_fkey, zone_index) " +
      "ON CONFLICT IGNORE" +
    ")");

    // create table helixes
    db.execSQL("DROP TABLE IF EXISTS helixes");
    // _id is INTEGER PRIMARY KEY AUTOINCREMENT, so SQLite assigns it and never reuses a value,
    // even after deletes. device_id_fkey is NOT NULL and UNIQUE, both with ON CONFLICT IGNORE,
    // which keeps one panel row per device. A repeated INSERT for the same device is dropped
    // silently, so state changes must go through UPDATE. Several columns default to non-zero
    // values: entry_delay 30, exit_delay 60, led_level 5, min and max code length both 4, and
    // program_complete 1. The partitions default '[true]' holds one entry, matching max_partitions
    // 1. arming_level_names, arming_level_options and s2_dsk start as '[]', and audio_volumes
    // starts as a JSON object, so readers parsing these columns always get valid JSON for new
    // rows.
    db.execSQL(
      "CREATE TABLE IF NOT EXISTS helixes (" +
      "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
      "device_id_fkey TEXT NOT NULL ON CONFLICT IGNORE UNIQUE ON CONFLICT IGNORE, " +
      "ac_failure INTEGER DEFAULT 0, " +
      "alarm INTEGER DEFAULT 0, " +
      "alarm_report_aborted INTEGER DEFAULT 0, " +
      "alarm_report_canceled INTEGER DEFAULT 0, " +
      "alarm_panel_cover_tamper INTEGER DEFAULT 0, " +
      "alarm_panel_wall_tamper INTEGER DEFAULT 0, " +
      "alarm_type TEXT, " +
      "alarm_type_memory TEXT, " +
      "alarm_zones INTEGER DEFAULT 0, " +
      "arm_fail_reason TEXT, " +
      "arming_level INTEGER DEFAULT 0, " +
      "arming_level_names TEXT DEFAULT '[]', " +
      "arming_level_options TEXT DEFAULT '[]', " +
      "arming_protest INTEGER DEFAULT 0, " +
      "arming_protest_generic INTEGER DEFAULT 0, " +
      "arming_silent INTEGER DEFAULT 0, " +
      "arming_no_delay INTEGER DEFAULT 0, " +
      "audio_volumes TEXT DEFAULT '{" +
      "\"panelStatusVolume\": 0," +
      "\"wirelessSirenStatusVolume\": 0," +
      "\"panelAlarmVolume\": 1" +
      "}', " +
      "ble_enroll_mode INTEGER DEFAULT 0, " +
      "bus_type TEXT, " +
      "bus_type_trouble INTEGER DEFAULT 0, " +
      "bus_scan INTEGER DEFAULT 0, " +
      "bypassed_zones INTEGER DEFAULT 0, " +
      "ce_arming_suprev_trouble_zones INTEGER DEFAULT 0, " +
      "ce_compliant_mode INTEGER DEFAULT 0, " +
      "cell_intef_trouble INTEGER DEFAULT 0, " +
      "chime_mode INTEGER DEFAULT 0, " +
      "config_version INTEGER DEFAULT 0, " +
      "cs_comm_fail INTEGER DEFAULT 0, " +
      "daughter_brd_trouble INTEGER DEFAULT 0, " +
      "daylight_savings INTEGER DEFAULT 0, " +
      "dealer_code_out_of_sync INTEGER DEFAULT 0, " +
      "duress_pin TEXT, " +
      "enroll_mode INTEGER DEFAULT 0, " +
      "entry_delay INTEGER DEFAULT 30, " +
      "entry_exit_delay_timer INTEGER DEFAULT 0, " +
      "exit_delay INTEGER DEFAULT 60, " +
      "expansion_slot_1_trouble INTEGER DEFAULT 0, " +
      "expansion_slot_2_trouble INTEGER DEFAULT 0, " +
      "expansion_slot_3_trouble INTEGER DEFAULT 0, " +
      "fire_trouble INTEGER DEFAULT 0, " +
      "firmware_update_pending INTEGER DEFAULT 0, " +
      "firmware_updating INTEGER DEFAULT 0, " +
      "firmware_version TEXT, " +
      "hardware_id TEXT, " +
      "helipad_trouble INTEGER DEFAULT 0, " +
      "highest_index_fob INTEGER DEFAULT 0, " +
      "highest_index_mob_dev INTEGER DEFAULT 0, " +
      "highest_index_partition INTEGER DEFAULT 0, " +
      "highest_index_pinger INTEGER DEFAULT 0, " +
      "highest_index_pinpad INTEGER DEFAULT 0, " +
      "highest_index_scene INTEGER DEFAULT 0, " +
      "highest_index_scene_action INTEGER DEFAULT 0, " +
      "highest_index_scene_trigger INTEGER DEFAULT 0, " +
      "highest_index_siren INTEGER DEFAULT 0, " +
      "highest_index_user INTEGER DEFAULT 0, " +
      "highest_index_zone INTEGER DEFAULT 0, " +
      "highest_index_zwave_name INTEGER DEFAULT 0, " +
      "in_comm_delay INTEGER DEFAULT 0, " +
      "in_entry_delay INTEGER DEFAULT 0, " +
      "in_exit_delay INTEGER DEFAULT 0, " +
      "keyfob_trouble INTEGER DEFAULT 0, " +
      "keypad_lockout INTEGER DEFAULT 0, " +
      "keystroke_tamper INTEGER DEFAULT 0, " +
      "latitude REAL DEFAULT 0, " +
      "led_level INTEGER DEFAULT 5, " +
      "local_security_app_device_trouble INTEGER DEFAULT 0, " +
      "longitude REAL DEFAULT 0, " +
      "low_battery INTEGER DEFAULT 0, " +
      "low_battery_shutdown INTEGER DEFAULT 0, " +
      "low_battery_zones INTEGER DEFAULT 0, " +
      "low_power_mode INTEGER DEFAULT 0, " +
      "mac_address TEXT, " +
      "master_code_out_of_sync INTEGER DEFAULT 0, " +
      "max_code_length INTEGER DEFAULT 4, " +
      "max_partitions INTEGER DEFAULT 1, " +
      "max_users INTEGER DEFAULT 0, " +
      "max_zones INTEGER DEFAULT 0, " +
      "menu_mode INTEGER DEFAULT 0, " +
      "min_code_length INTEGER DEFAULT 4, " +
      "missing_battery INTEGER DEFAULT 0, " +
      "mobile_dev_trouble INTEGER DEFAULT 0, " +
      "onboard_ethernet_trouble INTEGER DEFAULT 0, " +
      "open_zones INTEGER DEFAULT 0, " +
      "panel_generic_trouble INTEGER DEFAULT 0, " +
      "panel_name TEXT, " +
      "partitions TEXT DEFAULT '[true]', " +
      "pinpad_trouble INTEGER DEFAULT 0, " +
      "power_boost INTEGER DEFAULT 0, " +
      "power_boost_failed INTEGER DEFAULT 0, " +
      "program_active INTEGER DEFAULT 0, " +
      "program_complete INTEGER DEFAULT 1, " +
      "prov_alarm INTEGER DEFAULT 0, " +
      "quick_arm INTEGER DEFAULT 0, " +
      "quick_bypass INTEGER DEFAULT 0, " +
      "ready_to_arm INTEGER DEFAULT 0, " +
      "receiver_jam INTEGER DEFAULT 0, " +
      "rf_translator_installed INTEGER DEFAULT 0, " +
      "server_comm_fail INTEGER DEFAULT 0, " +
      "setup_mode INTEGER DEFAULT 0, " +
      "siren_trouble INTEGER DEFAULT 0, " +
      "status_pending INTEGER DEFAULT 0, " +
      "status_version INTEGER DEFAULT 0, " +
      "sub_panel_type TEXT, " +
      "supervisory_zones INTEGER DEFAULT 0, " +
      "sys_master_code INTEGER DEFAULT 0, " +
      "system_test INTEGER DEFAULT 0, " +
      "tamper_zones INTEGER DEFAULT 0, " +
      "timezone_offset INTEGER DEFAULT 0, " +
      "touchpad_diag INTEGER DEFAULT 0, " +
      "trouble_beeps_active INTEGER DEFAULT 0, " +
      "trouble_zones  INTEGER DEFAULT 0, " +
      "UL_CONFIG  INTEGER DEFAULT 0, " +
      "unenrolled_module  INTEGER DEFAULT 0, " +
      "valid_cred_received  INTEGER DEFAULT 0, " +
      "wifi_infra_trouble  INTEGER DEFAULT 0, " +
      "wifi_soft_ap_trouble  INTEGER DEFAULT 0, " +
      "zwave_installed INTEGER DEFAULT 0, " +
      "zwave_node_id INTEGER DEFAULT 0, " +
      "zwave_no_nodes INTEGER DEFAULT 0, " +
      "zwave_other_work INTEGER DEFAULT 0, " +
      "zwave_primary INTEGER DEFAULT 0, " +
      "s2_dsk TEXT DEFAULT '[]', " +
      "zwave_seondary INTEGER DEFAULT 0, " +
      "zwave_suc INTEGER DEFAULT 0, " +
      "zwave_suc_id INTEGER DEFAULT 0, " +
      "zwave_suc_present INTEGER DEFAULT 0, " +
      "FOREIGN KEY (device_id_fkey) REFERENCES devices (device_id) " +
      "ON DELETE CASCADE" +
      ")");
  }




	// Steps that upgrade the database schema from version 86 to version 87 and from version 87 to version 88.
	/**
	 * This rebuilds helixes from scratch, and no column data is carried over from version 86.
	 */
	private void upgradeFrom86to87(SQLiteDatabase db) {
		// Dropping first turns the CREATE ... IF NOT EXISTS below into an unconditional rebuild,
		// so every stored helixes row is discarded.
		db.execSQL("DROP TABLE IF EXISTS helixes");
		// ON CONFLICT IGNORE on device_id_fkey means an insert with a null or repeated device id
		// is skipped without an error. That leaves at most one helixes row per device. A row given
		// only device_id_fkey starts with entry_delay 30, exit_delay 60, led_level 5,
		// min_code_length and max_code_length 4, max_partitions 1, partitions '[true]' and
		// program_complete 1.
		db.execSQL("CREATE TABLE IF NOT EXISTS helixes ("
				+ "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "device_id_fkey TEXT NOT NULL ON CONFLICT IGNORE UNIQUE ON CONFLICT IGNORE, "
				+ "ac_failure INTEGER DEFAULT 0, "
				+ "alarm INTEGER DEFAULT 0, "
				+ "alarm_report_aborted INTEGER DEFAULT 0, "
				+ "alarm_report_canceled INTEGER DEFAULT 0, "
				+ "alarm_panel_cover_tamper INTEGER DEFAULT 0, "
				+ "alarm_panel_wall_tamper INTEGER DEFAULT 0, "
				+ "alarm_type TEXT, "
				+ "alarm_type_memory TEXT, "
				+ "alarm_zones INTEGER DEFAULT 0, "
				+ "arm_fail_reason TEXT, "
				+ "arming_level INTEGER DEFAULT 0, "
				+ "arming_level_names TEXT DEFAULT '[]', "
				+ "arming_level_options TEXT DEFAULT '[]', "
				+ "arming_protest INTEGER DEFAULT 0, "
				+ "arming_protest_generic INTEGER DEFAULT 0, "
				+ "arming_silent INTEGER DEFAULT 0, "
				+ "arming_no_delay INTEGER DEFAULT 0, "
				+ "audio_volumes TEXT DEFAULT '{\"panelStatusVolume\": 0,\"wirelessSirenStatusVolume\": 0,\"panelAlarmVolume\": 1}', "
				+ "ble_enroll_mode INTEGER DEFAULT 0, "
				+ "bus_type TEXT, "
				+ "bus_type_trouble INTEGER DEFAULT 0, "
				+ "bus_scan INTEGER DEFAULT 0, "
				+ "bypassed_zones INTEGER DEFAULT 0, "
				+ "ce_arming_suprev_trouble_zones INTEGER DEFAULT 0, "
				+ "ce_compliant_mode INTEGER DEFAULT 0, "
				+ "cell_intef_trouble INTEGER DEFAULT 0, "
				+ "chime_mode INTEGER DEFAULT 0, "
				+ "config_version INTEGER DEFAULT 0, "
				+ "cs_comm_fail INTEGER DEFAULT 0, "
				+ "daughter_brd_trouble INTEGER DEFAULT 0, "
				+ "daylight_savings INTEGER DEFAULT 0, "
				+ "dealer_code_out_of_sync INTEGER DEFAULT 0, "
				+ "duress_pin TEXT, "
				+ "enroll_mode INTEGER DEFAULT 0, "
				+ "entry_delay INTEGER DEFAULT 30, "
				+ "entry_exit_delay_timer INTEGER DEFAULT 0, "
				+ "exit_delay INTEGER DEFAULT 60, "
				+ "expansion_slot_1_trouble INTEGER DEFAULT 0, "
				+ "expansion_slot_2_trouble INTEGER DEFAULT 0, "
				+ "expansion_slot_3_trouble INTEGER DEFAULT 0, "
				+ "fire_trouble INTEGER DEFAULT 0, "
				+ "firmware_update_pending INTEGER DEFAULT 0, "
				+ "firmware_updating INTEGER DEFAULT 0, "
				+ "firmware_version TEXT, "
				+ "hardware_id TEXT, "
				+ "helipad_trouble INTEGER DEFAULT 0, "
				+ "highest_index_fob INTEGER DEFAULT 0, "
				+ "highest_index_mob_dev INTEGER DEFAULT 0, "
				+ "highest_index_partition INTEGER DEFAULT 0, "
				+ "highest_index_pinger INTEGER DEFAULT 0, "
				+ "highest_index_pinpad INTEGER DEFAULT 0, "
				+ "highest_index_scene INTEGER DEFAULT 0, "
				+ "highest_index_scene_action INTEGER DEFAULT 0, "
				+ "highest_index_scene_trigger INTEGER DEFAULT 0, "
				+ "highest_index_siren INTEGER DEFAULT 0, "
				+ "highest_index_user INTEGER DEFAULT 0, "
				+ "highest_index_zone INTEGER DEFAULT 0, "
				+ "highest_index_zwave_name INTEGER DEFAULT 0, "
				+ "in_comm_delay INTEGER DEFAULT 0, "
				+ "in_entry_delay INTEGER DEFAULT 0, "
				+ "in_exit_delay INTEGER DEFAULT 0, "
				+ "keyfob_trouble INTEGER DEFAULT 0, "
				+ "keypad_lockout INTEGER DEFAULT 0, "
				+ "keystroke_tamper INTEGER DEFAULT 0, "
				+ "latitude REAL DEFAULT 0, "
				+ "led_level INTEGER DEFAULT 5, "
				+ "local_security_app_device_trouble INTEGER DEFAULT 0, "
				+ "longitude REAL DEFAULT 0, "
				+ "low_battery INTEGER DEFAULT 0, "
				+ "low_battery_shutdown INTEGER DEFAULT 0, "
				+ "low_battery_zones INTEGER DEFAULT 0, "
				+ "low_power_mode INTEGER DEFAULT 0, "
				+ "mac_address TEXT, "
				+ "master_code_out_of_sync INTEGER DEFAULT 0, "
				+ "max_code_length INTEGER DEFAULT 4, "
				+ "max_partitions INTEGER DEFAULT 1, "
				+ "max_users INTEGER DEFAULT 0, "
				+ "max_zones INTEGER DEFAULT 0, "
				+ "menu_mode INTEGER DEFAULT 0, "
				+ "min_code_length INTEGER DEFAULT 4, "
				+ "missing_battery INTEGER DEFAULT 0, "
				+ "mobile_dev_trouble INTEGER DEFAULT 0, "
				+ "onboard_ethernet_trouble INTEGER DEFAULT 0, "
				+ "open_zones INTEGER DEFAULT 0, "
				+ "panel_generic_trouble INTEGER DEFAULT 0, "
				+ "panel_name TEXT, "
				+ "partitions TEXT DEFAULT '[true]', "
				+ "pinpad_trouble INTEGER DEFAULT 0, "
				+ "power_boost INTEGER DEFAULT 0, "
				+ "power_boost_failed INTEGER DEFAULT 0, "
				+ "program_active INTEGER DEFAULT 0, "
				+ "program_complete INTEGER DEFAULT 1, "
				+ "prov_alarm INTEGER DEFAULT 0, "
				+ "quick_arm INTEGER DEFAULT 0, "
				+ "quick_bypass INTEGER DEFAULT 0, "
				+ "ready_to_arm INTEGER DEFAULT 0, "
				+ "receiver_jam INTEGER DEFAULT 0, "
				+ "rf_translator_installed INTEGER DEFAULT 0, "
				+ "server_comm_fail INTEGER DEFAULT 0, "
				+ "setup_mode INTEGER DEFAULT 0, "
				+ "siren_trouble INTEGER DEFAULT 0, "
				+ "status_pending INTEGER DEFAULT 0, "
				+ "status_version INTEGER DEFAULT 0, "
				+ "sub_panel_type TEXT, "
				+ "supervisory_zones INTEGER DEFAULT 0, "
				+ "sys_master_code INTEGER DEFAULT 0, "
				+ "system_test INTEGER DEFAULT 0, "
				+ "tamper_zones INTEGER DEFAULT 0, "
				+ "timezone_offset INTEGER DEFAULT 0, "
				+ "touchpad_diag INTEGER DEFAULT 0, "
				+ "trouble_beeps_active INTEGER DEFAULT 0, "
				+ "trouble_zones  INTEGER DEFAULT 0, "
				+ "UL_CONFIG  INTEGER DEFAULT 0, "
				+ "unenrolled_module  INTEGER DEFAULT 0, "
				+ "valid_cred_received  INTEGER DEFAULT 0, "
				+ "wifi_infra_trouble  INTEGER DEFAULT 0, "
				+ "wifi_soft_ap_trouble  INTEGER DEFAULT 0, "
				+ "zwave_installed INTEGER DEFAULT 0, "
				+ "zwave_node_id INTEGER DEFAULT 0, "
				+ "zwave_no_nodes INTEGER DEFAULT 0, "
				+ "zwave_other_work INTEGER DEFAULT 0, "
				+ "zwave_primary INTEGER DEFAULT 0, "
				+ "s2_dsk TEXT DEFAULT '[]', "
				+ "zwave_seondary INTEGER DEFAULT 0, "
				+ "zwave_suc INTEGER DEFAULT 0, "
				+ "zwave_suc_id INTEGER DEFAULT 0, "
				+ "zwave_suc_present INTEGER DEFAULT 0, "
				+ "FOREIGN KEY (device_id_fkey) REFERENCES devices (device_id) ON DELETE CASCADE"
				+ ")");
	}

	/**
	 * No statement here checks what already exists, so this must run exactly once per database. A
	 * second run throws on ADD COLUMN because the column is already there. helixes, helix_zones,
	 * cameras and video_clips are all rebuilt empty, while devices keeps its rows and gains two
	 * columns.
	 */
	private void upgradeFrom87to88(SQLiteDatabase db) {
		// Existing device rows get push_enabled 0. The serial_number column added next is left
		// NULL for them.
		db.execSQL("ALTER TABLE devices ADD COLUMN push_enabled INTEGER DEFAULT 0");
		db.execSQL("ALTER TABLE devices ADD COLUMN serial_number TEXT");
		// helixes is discarded again here, so rows written under version 87 do not survive the
		// move to 88.
		db.execSQL("DROP TABLE IF EXISTS helixes");
		// This is the same definition as in upgradeFrom86to87, so a database coming from 86 builds
		// helixes twice and ends with this one. A column change to helixes has to be made in both
		// methods, or the two upgrade paths stop agreeing.
		db.execSQL("CREATE TABLE IF NOT EXISTS helixes ("
				+ "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "device_id_fkey TEXT NOT NULL ON CONFLICT IGNORE UNIQUE ON CONFLICT IGNORE, "
				+ "ac_failure INTEGER DEFAULT 0, "
				+ "alarm INTEGER DEFAULT 0, "
				+ "alarm_report_aborted INTEGER DEFAULT 0, "
				+ "alarm_report_canceled INTEGER DEFAULT 0, "
				+ "alarm_panel_cover_tamper INTEGER DEFAULT 0, "
				+ "alarm_panel_wall_tamper INTEGER DEFAULT 0, "
				+ "alarm_type TEXT, "
				+ "alarm_type_memory TEXT, "
				+ "alarm_zones INTEGER DEFAULT 0, "
				+ "arm_fail_reason TEXT, "
				+ "arming_level INTEGER DEFAULT 0, "
				+ "arming_level_names TEXT DEFAULT '[]', "
				+ "arming_level_options TEXT DEFAULT '[]', "
				+ "arming_protest INTEGER DEFAULT 0, "
				+ "arming_protest_generic INTEGER DEFAULT 0, "
				+ "arming_silent INTEGER DEFAULT 0, "
				+ "arming_no_delay INTEGER DEFAULT 0, "
				+ "audio_volumes TEXT DEFAULT '{\"panelStatusVolume\": 0,\"wirelessSirenStatusVolume\": 0,\"panelAlarmVolume\": 1}', "
				+ "ble_enroll_mode INTEGER DEFAULT 0, "
				+ "bus_type TEXT, "
				+ "bus_type_trouble INTEGER DEFAULT 0, "
				+ "bus_scan INTEGER DEFAULT 0, "
				+ "bypassed_zones INTEGER DEFAULT 0, "
				+ "ce_arming_suprev_trouble_zones INTEGER DEFAULT 0, "
				+ "ce_compliant_mode INTEGER DEFAULT 0, "
				+ "cell_intef_trouble INTEGER DEFAULT 0, "
				+ "chime_mode INTEGER DEFAULT 0, "
				+ "config_version INTEGER DEFAULT 0, "
				+ "cs_comm_fail INTEGER DEFAULT 0, "
				+ "daughter_brd_trouble INTEGER DEFAULT 0, "
				+ "daylight_savings INTEGER DEFAULT 0, "
				+ "dealer_code_out_of_sync INTEGER DEFAULT 0, "
				+ "duress_pin TEXT, "
				+ "enroll_mode INTEGER DEFAULT 0, "
				+ "entry_delay INTEGER DEFAULT 30, "
				+ "entry_exit_delay_timer INTEGER DEFAULT 0, "
				+ "exit_delay INTEGER DEFAULT 60, "
				+ "expansion_slot_1_trouble INTEGER DEFAULT 0, "
				+ "expansion_slot_2_trouble INTEGER DEFAULT 0, "
				+ "expansion_slot_3_trouble INTEGER DEFAULT 0, "
				+ "fire_trouble INTEGER DEFAULT 0, "
				+ "firmware_update_pending INTEGER DEFAULT 0, "
				+ "firmware_updating INTEGER DEFAULT 0, "
				+ "firmware_version TEXT, "
				+ "hardware_id TEXT, "
				+ "helipad_trouble INTEGER DEFAULT 0, "
				+ "highest_index_fob INTEGER DEFAULT 0, "
				+ "highest_index_mob_dev INTEGER DEFAULT 0, "
				+ "highest_index_partition INTEGER DEFAULT 0, "
				+ "highest_index_pinger INTEGER DEFAULT 0, "
				+ "highest_index_pinpad INTEGER DEFAULT 0, "
				+ "highest_index_scene INTEGER DEFAULT 0, "
				+ "highest_index_scene_action INTEGER DEFAULT 0, "
				+ "highest_index_scene_trigger INTEGER DEFAULT 0, "
				+ "highest_index_siren INTEGER DEFAULT 0, "
				+ "highest_index_user INTEGER DEFAULT 0, "
				+ "highest_index_zone INTEGER DEFAULT 0, "
				+ "highest_index_zwave_name INTEGER DEFAULT 0, "
				+ "in_comm_delay INTEGER DEFAULT 0, "
				+ "in_entry_delay INTEGER DEFAULT 0, "
				+ "in_exit_delay INTEGER DEFAULT 0, "
				+ "keyfob_trouble INTEGER DEFAULT 0, "
				+ "keypad_lockout INTEGER DEFAULT 0, "
				+ "keystroke_tamper INTEGER DEFAULT 0, "
				+ "latitude REAL DEFAULT 0, "
				+ "led_level INTEGER DEFAULT 5, "
				+ "local_security_app_device_trouble INTEGER DEFAULT 0, "
				+ "longitude REAL DEFAULT 0, "
				+ "low_battery INTEGER DEFAULT 0, "
				+ "low_battery_shutdown INTEGER DEFAULT 0, "
				+ "low_battery_zones INTEGER DEFAULT 0, "
				+ "low_power_mode INTEGER DEFAULT 0, "
				+ "mac_address TEXT, "
				+ "master_code_out_of_sync INTEGER DEFAULT 0, "
				+ "max_code_length INTEGER DEFAULT 4, "
				+ "max_partitions INTEGER DEFAULT 1, "
				+ "max_users INTEGER DEFAULT 0, "
				+ "max_zones INTEGER DEFAULT 0, "
				+ "menu_mode INTEGER DEFAULT 0, "
				+ "min_code_length INTEGER DEFAULT 4, "
				+ "missing_battery INTEGER DEFAULT 0, "
				+ "mobile_dev_trouble INTEGER DEFAULT 0, "
				+ "onboard_ethernet_trouble INTEGER DEFAULT 0, "
				+ "open_zones INTEGER DEFAULT 0, "
				+ "panel_generic_trouble INTEGER DEFAULT 0, "
				+ "panel_name TEXT, "
				+ "partitions TEXT DEFAULT '[true]', "
				+ "pinpad_trouble INTEGER DEFAULT 0, "
				+ "power_boost INTEGER DEFAULT 0, "
				+ "power_boost_failed INTEGER DEFAULT 0, "
				+ "program_active INTEGER DEFAULT 0, "
				+ "program_complete INTEGER DEFAULT 1, "
				+ "prov_alarm INTEGER DEFAULT 0, "
				+ "quick_arm INTEGER DEFAULT 0, "
				+ "quick_bypass INTEGER DEFAULT 0, "
				+ "ready_to_arm INTEGER DEFAULT 0, "
				+ "receiver_jam INTEGER DEFAULT 0, "
				+ "rf_translator_installed INTEGER DEFAULT 0, "
				+ "server_comm_fail INTEGER DEFAULT 0, "
				+ "setup_mode INTEGER DEFAULT 0, "
				+ "siren_trouble INTEGER DEFAULT 0, "
				+ "status_pending INTEGER DEFAULT 0, "
				+ "status_version INTEGER DEFAULT 0, "
				+ "sub_panel_type TEXT, "
				+ "supervisory_zones INTEGER DEFAULT 0, "
				+ "sys_master_code INTEGER DEFAULT 0, "
				+ "system_test INTEGER DEFAULT 0, "
				+ "tamper_zones INTEGER DEFAULT 0, "
				+ "timezone_offset INTEGER DEFAULT 0, "
				+ "touchpad_diag INTEGER DEFAULT 0, "
				+ "trouble_beeps_active INTEGER DEFAULT 0, "
				+ "trouble_zones  INTEGER DEFAULT 0, "
				+ "UL_CONFIG  INTEGER DEFAULT 0, "
				+ "unenrolled_module  INTEGER DEFAULT 0, "
				+ "valid_cred_received  INTEGER DEFAULT 0, "
				+ "wifi_infra_trouble  INTEGER DEFAULT 0, "
				+ "wifi_soft_ap_trouble  INTEGER DEFAULT 0, "
				+ "zwave_installed INTEGER DEFAULT 0, "
				+ "zwave_node_id INTEGER DEFAULT 0, "
				+ "zwave_no_nodes INTEGER DEFAULT 0, "
				+ "zwave_other_work INTEGER DEFAULT 0, "
				+ "zwave_primary INTEGER DEFAULT 0, "
				+ "s2_dsk TEXT DEFAULT '[]', "
				+ "zwave_seondary INTEGER DEFAULT 0, "
				+ "zwave_suc INTEGER DEFAULT 0, "
				+ "zwave_suc_id INTEGER DEFAULT 0, "
				+ "zwave_suc_present INTEGER DEFAULT 0, "
				+ "FOREIGN KEY (device_id_fkey) REFERENCES devices (device_id) ON DELETE CASCADE"
				+ ")");
		// Zone rows from before version 88 are discarded along with the old table.
		db.execSQL("DROP TABLE IF EXISTS helix_zones");
		// helix_zones has no primary key, and _id is a plain INTEGER. Rows are told apart by
		// (device_id_fkey, partition_index_fkey, zone_index), and a duplicate insert is dropped,
		// keeping the first row. SQLite treats NULLs as distinct in a UNIQUE constraint, so rows
		// with a null zone_index are never merged. partition_index_fkey defaults to 0, so a zone
		// inserted without one belongs to partition 0. Under the second foreign key, that zone
		// then needs a matching helix_partitions row whenever enforcement is on. The ON DELETE
		// CASCADE clauses act only on a connection with foreign key enforcement turned on, which
		// SQLite leaves off by default.
		db.execSQL("CREATE TABLE IF NOT EXISTS helix_zones ("
				+ "_id INTEGER, "
				+ "_id_hex TEXT, "
				+ "device_id_fkey TEXT NOT NULL ON CONFLICT IGNORE, "
				+ "active_level_0 INTEGER DEFAULT 0, "
				+ "active_level_1 INTEGER DEFAULT 0, "
				+ "active_level_2 INTEGER DEFAULT 0, "
				+ "active_level_3 INTEGER DEFAULT 0, "
				+ "active_level_4 INTEGER DEFAULT 0, "
				+ "active_level_5 INTEGER DEFAULT 0, "
				+ "active_level_6 INTEGER DEFAULT 0, "
				+ "active_level_7 INTEGER DEFAULT 0, "
				+ "ac_fail INTEGER DEFAULT 0, "
				+ "alarm INTEGER DEFAULT 0, "
				+ "alarm_memory INTEGER DEFAULT 0, "
				+ "alarm_report_delay_enabled INTEGER DEFAULT 0, "
				+ "alarm_type TEXT, "
				+ "announcement INTEGER DEFAULT 0, "
				+ "auto_bypass_enabled INTEGER DEFAULT 0, "
				+ "bypass_allowed INTEGER DEFAULT 1, "
				+ "bypassed INTEGER DEFAULT 0, "
				+ "chatty INTEGER DEFAULT 0, "
				+ "chime_close INTEGER DEFAULT 0, "
				+ "chime_open INTEGER DEFAULT 0, "
				+ "cross_zoning_enabled INTEGER DEFAULT 0, "
				+ "desired_bypassed INTEGER DEFAULT -1, "
				+ "device_type TEXT, "
				+ "device_type_data INTEGER DEFAULT 0, "
				+ "device_data TEXT DEFAULT '{}', "
				+ "entry_delay INTEGER DEFAULT 0, "
				+ "entry_delay_type TEXT, "
				+ "eol_resistor_size TEXT, "
				+ "fire_alarm_verify INTEGER DEFAULT 0, "
				+ "follower_zone INTEGER DEFAULT 0, "
				+ "general_trouble INTEGER DEFAULT 0, "
				+ "high_temp INTEGER DEFAULT 0, "
				+ "input_index INTEGER DEFAULT 0, "
				+ "installed INTEGER DEFAULT 0, "
				+ "low_battery_detect_enabled INTEGER DEFAULT 1, "
				+ "low_battery_trouble INTEGER DEFAULT 0, "
				+ "low_temp INTEGER DEFAULT 0, "
				+ "momentary_open INTEGER DEFAULT 0, "
				+ "name TEXT COLLATE NOCASE, "
				+ "name_sort TEXT COLLATE NOCASE, "
				+ "nano_low_temp INTEGER DEFAULT 0, "
				+ "normally_open INTEGER DEFAULT 0, "
				+ "no_resistor INTEGER DEFAULT 0, "
				+ "open INTEGER DEFAULT 0, "
				+ "partition_index_fkey INTEGER DEFAULT 0, "
				+ "protesting INTEGER DEFAULT 0, "
				+ "report_code INTEGER, "
				+ "requires_reset_in_alarm INTEGER DEFAULT 0, "
				+ "restoral_report_needed INTEGER DEFAULT 0, "
				+ "sensor_eol_trouble INTEGER DEFAULT 0, "
				+ "sensor_malfunction_trouble INTEGER DEFAULT 0, "
				+ "seq_num_out_of_sync INTEGER DEFAULT 0, "
				+ "siren_type TEXT, "
				+ "supervision_type TEXT, "
				+ "supervisory_trouble INTEGER DEFAULT 0, "
				+ "signal_level INTEGER DEFAULT 0, "
				+ "supervisory_received INTEGER DEFAULT 0, "
				+ "swinger_bypass_threshold INTEGER DEFAULT 0, "
				+ "tamper INTEGER DEFAULT 0, "
				+ "tamper_alarm INTEGER DEFAULT 0, "
				+ "tamper_detection_enabled INTEGER DEFAULT 1, "
				+ "test_button INTEGER DEFAULT 0, "
				+ "two_wire_smoke_loop INTEGER DEFAULT 0, "
				+ "zone_inactive INTEGER DEFAULT 0, "
				+ "zone_source INTEGER DEFAULT 0, "
				+ "ui_type TEXT, "
				+ "ui_type_user TEXT, "
				+ "zone_index INTEGER, "
				+ "zone_profile TEXT, "
				+ "sort_order INTEGER DEFAULT 0, "
				+ "FOREIGN KEY (device_id_fkey) "
					+ "REFERENCES devices (device_id) "
					+ "ON DELETE CASCADE, "
				+ "FOREIGN KEY (device_id_fkey, partition_index_fkey) "
					+ "REFERENCES helix_partitions (device_id_fkey, partition_index) "
					+ "ON DELETE CASCADE, "
				+ "UNIQUE (device_id_fkey, partition_index_fkey, zone_index"
					+ ") ON CONFLICT IGNORE"
				+ ")");
		// video_clips is dropped before cameras because its serial_number_fkey references cameras
		// (serial_number). Removing the child table first means dropping cameras leaves no
		// dependent rows for a foreign key action to reach.
		db.execSQL("DROP TABLE IF EXISTS video_clips");
		// The old cameras rows are lost. Any clips that referred to them are already gone with
		// video_clips.
		db.execSQL("DROP TABLE IF EXISTS cameras");
		// serial_number is the parent key for video_clips, so it has to stay UNIQUE; SQLite
		// reports a foreign key mismatch when a referenced column is not unique. With COLLATE
		// NOCASE, "ABC1" and "abc1" count as the same camera, and the later insert is silently
		// ignored. An insert without a serial number is ignored the same way.
		db.execSQL("CREATE TABLE IF NOT EXISTS cameras ("
				+ "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "device_id_fkey TEXT NOT NULL ON CONFLICT IGNORE, "
				+ "accountId TEXT COLLATE NOCASE, "
				+ "brand TEXT COLLATE NOCASE, "
				+ "channel_number INTEGER DEFAULT 0, "
				+ "encrypted INTEGER DEFAULT 1, "
				+ "firmware_version TEXT, "
				+ "server_fw_version TEXT DEFAULT '0.0.0.0', "
				+ "hardware_id TEXT, "
				+ "key_code TEXT, "
				+ "manuf TEXT COLLATE NOCASE, "
				+ "microphone INTEGER DEFAULT 0, "
				+ "model TEXT COLLATE NOCASE, "
				+ "name TEXT COLLATE NOCASE, "
				+ "online INTEGER DEFAULT 0, "
				+ "auto_update INTEGER DEFAULT 1, "
				+ "alarm_sound_mode INTEGER DEFAULT 0, "
				+ "chime_duration INTEGER DEFAULT 5, "
				+ "chime_mode INTEGER DEFAULT 0, "
				+ "detect_enabled INTEGER DEFAULT 0, "
				+ "detect_sensitivity INTEGER DEFAULT 0, "
				+ "detect_sensitivity_night INTEGER DEFAULT 0, "
				+ "detect_area TEXT DEFAULT '[]', "
				+ "detect_area_night TEXT DEFAULT '[]', "
				+ "parent_serial_number TEXT COLLATE NOCASE, "
				+ "serial_number TEXT NOT NULL ON CONFLICT IGNORE UNIQUE ON CONFLICT IGNORE COLLATE NOCASE, "
				+ "imei TEXT, "
				+ "ip_address TEXT, "
				+ "ir_light INTEGER DEFAULT 0, "
				+ "mac_address TEXT, "
				+ "person_detect INTEGER DEFAULT 0, "
				+ "person_frame INTEGER DEFAULT 0, "
				+ "person_sensitivity INTEGER DEFAULT 0, "
				+ "pet_detect INTEGER DEFAULT 0, "
				+ "pet_frame INTEGER DEFAULT 0, "
				+ "pet_sensitivity INTEGER DEFAULT 0, "
				+ "vehicle_detect INTEGER DEFAULT 0, "
				+ "vehicle_frame INTEGER DEFAULT 0, "
				+ "vehicle_sensitivity INTEGER DEFAULT 0, "
				+ "pir_range INTEGER DEFAULT 3, "
				+ "record_mode TEXT, "
				+ "server_creds TEXT, "
				+ "sleep_mode INTEGER DEFAULT 0, "
				+ "sdcard_status INTEGER DEFAULT 0, "
				+ "status_light INTEGER DEFAULT 0, "
				+ "supports_listen INTEGER DEFAULT 0, "
				+ "supports_mirror INTEGER DEFAULT 0, "
				+ "supports_ptz INTEGER DEFAULT 0, "
				+ "supports_upgrade INTEGER DEFAULT 0, "
				+ "supports_zoom INTEGER DEFAULT 0, "
				+ "talk_capability INTEGER DEFAULT -1, "
				+ "timezone_id TEXT, "
				+ "time_format INTEGER DEFAULT 0, "
				+ "update_available INTEGER DEFAULT 0, "
				+ "update_done_time INTEGER DEFAULT 0, "
				+ "video_capability TEXT DEFAULT '[]', "
				+ "video_level INTEGER DEFAULT 1, "
				+ "sort_order INTEGER DEFAULT 0, "
				+ "FOREIGN KEY (device_id_fkey) "
					+ "REFERENCES devices (device_id) "
					+ "ON DELETE CASCADE"
				+ ")"
		);
		// This is created after cameras, mirroring the drop order above. A clip _id is unique only
		// per camera through (serial_number_fkey, _id), so the same _id under two cameras gives
		// two rows. A clip with a null serial_number_fkey is never deduplicated. Inserts lacking
		// _id, device_id_fkey or url are skipped silently, and content_type falls back to 'video'.
		db.execSQL("CREATE TABLE IF NOT EXISTS video_clips ("
				+ "_id TEXT NOT NULL ON CONFLICT IGNORE, "
				+ "serial_number_fkey TEXT, "
				+ "device_id_fkey TEXT NOT NULL ON CONFLICT IGNORE, "
				+ "download_url TEXT, "
				+ "start_time INTEGER DEFAULT 0, "
				+ "end_time INTEGER DEFAULT 0, "
				+ "content_type TEXT DEFAULT 'video', "
				+ "event_type TEXT, "
				+ "length INTEGER DEFAULT 0, "
				+ "mediumUrl TEXT, "
				+ "resolution TEXT, "
				+ "size INTEGER DEFAULT 0, "
				+ "url TEXT NOT NULL ON CONFLICT IGNORE, "
				+ "gif TEXT, "
				+ "thumb TEXT, "
				+ "FOREIGN KEY (device_id_fkey) "
					+ "REFERENCES devices (device_id) "
					+ "ON DELETE CASCADE, "
				+ "FOREIGN KEY (serial_number_fkey) "
					+ "REFERENCES cameras (serial_number) "
					+ "ON DELETE CASCADE, "
				+ "UNIQUE (serial_number_fkey, _id) "
					+ "ON CONFLICT IGNORE"
				+ ")"
		);
	}




  /**
   * Moves the schema from version 88 to 89 by dropping and recreating the device_users table and
   * every helix_* table, plus the helixes table. Any rows they held are discarded, so these tables
   * start empty after this step, but for the partitions that tagged_items names. tagged_items is the
   * one table kept: it only gains a column.
   */
  private void upgradeFrom88to89(SQLiteDatabase db) {
    // The drop comes first, so the IF NOT EXISTS below never finds an older table to keep and the
    // new definition always applies. Without the drop, an existing table would keep its old
    // columns.
    db.execSQL("DROP TABLE IF EXISTS device_users");
    // The conflict clause on each NOT NULL column is IGNORE. A row with a null _id, device_id_fkey
    // or user_id_fkey is silently skipped rather than raising an error. The UNIQUE constraints use
    // REPLACE, so a second row for the same device and user deletes the earlier one. That leaves
    // at most one row per pair. The cascades run only while foreign key enforcement is on for the
    // connection.
    db.execSQL("CREATE TABLE IF NOT EXISTS device_users ("
        + "_id TEXT PRIMARY KEY NOT NULL ON CONFLICT IGNORE, "
        + "device_id_fkey TEXT NOT NULL ON CONFLICT IGNORE, "
        + "panel_user_index INTEGER, "
        + "user_id_fkey TEXT NOT NULL ON CONFLICT IGNORE, "
        + "FOREIGN KEY (device_id_fkey) REFERENCES devices (device_id) ON DELETE CASCADE, "
        + "FOREIGN KEY (user_id_fkey) REFERENCES users (api_id) ON DELETE CASCADE, "
        + "UNIQUE (device_id_fkey, user_id_fkey) ON CONFLICT REPLACE, "
        + "UNIQUE (device_id_fkey, user_id_fkey, panel_user_index) ON CONFLICT REPLACE)");

    // tagged_items is kept, so its rows survive this step. The column is added only when the check
    // reports it missing, because ADD COLUMN on an existing column raises an error. With the
    // check, running this step twice is harmless. Existing rows read the default 0, which places
    // them in partition 0.
    if (!verifyTableColumn(db, "tagged_items", "partition_index_fkey", "integer")) {
      db.execSQL("ALTER TABLE tagged_items ADD COLUMN partition_index_fkey INTEGER DEFAULT 0");
    }
    // helix_partitions is the parent of the composite foreign keys in the fob, mobile device, pin
    // pad, siren and zone tables. Its shape must keep matching theirs. tagged_items is one of those
    // children too (ON DELETE CASCADE) and foreign keys stay on inside onUpgrade's transaction, so
    // the drop would empty it: its rows are set aside and put back with the partitions they name.
    db.execSQL("CREATE TEMP TABLE kept_tagged_items AS SELECT * FROM tagged_items");
    db.execSQL("DROP TABLE IF EXISTS helix_partitions");
    // UNIQUE (device_id_fkey, partition_index) is required as well as a dedupe rule. SQLite only
    // accepts a composite foreign key whose parent columns carry a unique index. Without it,
    // writes to the child tables fail with a foreign key mismatch. Because the conflict clause is
    // IGNORE, a second insert for the same device and partition index is dropped and the first row
    // stays. Changes to an existing partition therefore have to go through UPDATE. A new row
    // defaults to arming level 1 with value 'disarm', a 30 second entry delay and a 45 second exit
    // delay. The JSON text columns default to '[]' or '{}', so they are never null unless a null
    // is written explicitly. SQLite column names are case-insensitive, so Long_exit_delay also
    // matches long_exit_delay in queries.
    db.execSQL("CREATE TABLE IF NOT EXISTS helix_partitions ("
                + "device_id_fkey         TEXT NOT NULL ON CONFLICT IGNORE, "
                + "accessed               INTEGER DEFAULT 0, "
                + "account_number         TEXT, "
                + "alarm_report_aborted   INTEGER DEFAULT 0, "
                + "alarm_report_canceled  INTEGER DEFAULT 0, "
                + "alarm_type             TEXT, "
                + "alarm_type_memory      TEXT, "
                + "alarm_zones            INTEGER DEFAULT 0, "
                + "armed_by_installer     INTEGER DEFAULT 0, "
                + "arming_level           INTEGER DEFAULT 1, "
                + "arming_level_names     TEXT DEFAULT '[]', "
                + "arming_level_value     TEXT DEFAULT 'disarm', "
                + "arming_protest         INTEGER DEFAULT 0, "
                + "arming_protest_generic INTEGER DEFAULT 0, "
                + "arming_silent          INTEGER DEFAULT 0, "
                + "arming_no_delay        INTEGER DEFAULT 0, "
                + "bypassed_zones         INTEGER DEFAULT 0, "
                + "chime_mode             INTEGER DEFAULT 0, "
                + "comm_test_interval     INTEGER DEFAULT 0, "
                + "confirm_alarm          INTEGER DEFAULT 0, "
                + "duress_pin             TEXT, "
                + "entry_delay            INTEGER DEFAULT 30, "
                + "entry_exit_delay_timer INTEGER DEFAULT 0, "
                + "exit_delay             INTEGER DEFAULT 45, "
                + "fire_trouble           INTEGER DEFAULT 0, "
                + "force_arming           INTEGER DEFAULT 0, "
                + "hardwire_trouble       INTEGER DEFAULT 0, "
                + "in_comm_delay          INTEGER DEFAULT 0, "
                + "in_entry_delay         INTEGER DEFAULT 0, "
                + "in_exit_delay          INTEGER DEFAULT 0, "
                + "keyfob_trouble         INTEGER DEFAULT 0, "
                + "keypad_lockout         INTEGER DEFAULT 0, "
                + "keystroke_tamper       INTEGER DEFAULT 0, "
                + "long_entry_delay       INTEGER DEFAULT 30, "
                + "Long_exit_delay        INTEGER DEFAULT 45, "
                + "low_batt_zones         INTEGER DEFAULT 0, "
                + "name                   TEXT, "
                + "open_zones             INTEGER DEFAULT 0, "
                + "panel_options          TEXT DEFAULT '{}', "
                + "partition_index        INTEGER DEFAULT 0, "
                + "pinpad_trouble         INTEGER DEFAULT 0, "
                + "quick_arm              INTEGER DEFAULT 0, "
                + "ready_to_arm           INTEGER DEFAULT 0, "
                + "report_delay           INTEGER DEFAULT 0, "
                + "report_events          TEXT DEFAULT '{}', "
                + "siren_cadence          TEXT, "
                + "siren_timeout          INTEGER DEFAULT 0, "
                + "siren_trouble          INTEGER DEFAULT 0, "
                + "smoke_polarity_rev     INTEGER DEFAULT 0, "
                + "status_version         INTEGER DEFAULT 0, "
                + "supervisory_zones      INTEGER DEFAULT 0, "
                + "swinger_threshold      INTEGER DEFAULT 0, "
                + "tamper_zones           INTEGER DEFAULT 0, "
                + "temperature_thresholds TEXT DEFAULT '{}', "
                + "trouble_beeps          INTEGER DEFAULT 0, "
                + "trouble_beeps_end      TEXT DEFAULT '{}', "
                + "trouble_beeps_start    TEXT DEFAULT '{}', "
                + "trouble_zones          INTEGER DEFAULT 0, "
                + "type                   TEXT DEFAULT 'primary', "
                + "zone_reset_in_prog     INTEGER DEFAULT 0, "
                + "FOREIGN KEY (device_id_fkey) REFERENCES devices (device_id) ON DELETE CASCADE, "
                + "UNIQUE (device_id_fkey, partition_index) ON CONFLICT IGNORE)");
    db.execSQL("INSERT INTO helix_partitions (device_id_fkey, partition_index) SELECT DISTINCT device_id_fkey, partition_index_fkey FROM kept_tagged_items");
    db.execSQL("INSERT INTO tagged_items SELECT * FROM kept_tagged_items");
    db.execSQL("DROP TABLE kept_tagged_items");

    // Dropped and rebuilt like the others; nothing carries over from the old helixes rows.
    db.execSQL("DROP TABLE IF EXISTS helixes");
    // device_id_fkey is UNIQUE ON CONFLICT IGNORE, so each device has at most one row. A repeated
    // insert for the same device is dropped and leaves the first row unchanged. The audio_volumes
    // default is three Java literals joined into one SQL string. SQLite sees
    // '{"panelStatusVolume": 0,"wirelessSirenStatusVolume": 0,"panelAlarmVolume": 1}'; the
    // backslashes are Java escapes only. A single quote added inside that text would end the SQL
    // string early. Unlike helix_partitions, the exit_delay default here is 60 rather than 45. The
    // partitions default is '[true]', a one-element array, which lines up with max_partitions
    // defaulting to 1.
    db.execSQL("CREATE TABLE IF NOT EXISTS helixes ("
                + "_id                              INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "device_id_fkey                   TEXT NOT NULL ON CONFLICT IGNORE UNIQUE ON CONFLICT IGNORE, "
                + "ac_failure                       INTEGER DEFAULT 0, "
                + "alarm                            INTEGER DEFAULT 0, "
                + "alarm_report_aborted             INTEGER DEFAULT 0, "
                + "alarm_report_canceled            INTEGER DEFAULT 0, "
                + "alarm_panel_cover_tamper         INTEGER DEFAULT 0, "
                + "alarm_panel_wall_tamper          INTEGER DEFAULT 0, "
                + "alarm_type                       TEXT, "
                + "alarm_type_memory                TEXT, "
                + "alarm_zones                      INTEGER DEFAULT 0, "
                + "arm_fail_reason                  TEXT, "
                + "arming_level                     INTEGER DEFAULT 0, "
                + "arming_level_names               TEXT DEFAULT '[]', "
                + "arming_level_options             TEXT DEFAULT '[]', "
                + "arming_protest                   INTEGER DEFAULT 0, "
                + "arming_protest_generic           INTEGER DEFAULT 0, "
                + "arming_silent                    INTEGER DEFAULT 0, "
                + "arming_no_delay                  INTEGER DEFAULT 0, "
                + "audio_volumes                    TEXT DEFAULT '{\"panelStatusVolume\": 0,"
                                                                 + "\"wirelessSirenStatusVolume\": 0,"
                                                                 + "\"panelAlarmVolume\": 1}', "
                + "ble_enroll_mode                  INTEGER DEFAULT 0, "
                + "bus_type                         TEXT, "
                + "bus_type_trouble                 INTEGER DEFAULT 0, "
                + "bus_scan                         INTEGER DEFAULT 0, "
                + "bypassed_zones                   INTEGER DEFAULT 0, "
                + "ce_arming_suprev_trouble_zones   INTEGER DEFAULT 0, "
                + "ce_compliant_mode                INTEGER DEFAULT 0, "
                + "cell_intef_trouble               INTEGER DEFAULT 0, "
                + "chime_mode                       INTEGER DEFAULT 0, "
                + "config_version                   INTEGER DEFAULT 0, "
                + "cs_comm_fail                     INTEGER DEFAULT 0, "
                + "daughter_brd_trouble             INTEGER DEFAULT 0, "
                + "daylight_savings                 INTEGER DEFAULT 0, "
                + "dealer_code_out_of_sync          INTEGER DEFAULT 0, "
                + "duress_pin                       TEXT, "
                + "enroll_mode                      INTEGER DEFAULT 0, "
                + "entry_delay                      INTEGER DEFAULT 30, "
                + "entry_exit_delay_timer           INTEGER DEFAULT 0, "
                + "exit_delay                       INTEGER DEFAULT 60, "
                + "expansion_slot_1_trouble         INTEGER DEFAULT 0, "
                + "expansion_slot_2_trouble         INTEGER DEFAULT 0, "
                + "expansion_slot_3_trouble         INTEGER DEFAULT 0, "
                + "fire_trouble                     INTEGER DEFAULT 0, "
                + "firmware_update_pending          INTEGER DEFAULT 0, "
                + "firmware_updating                INTEGER DEFAULT 0, "
                + "firmware_version                 TEXT, "
                + "hardware_id                      TEXT, "
                + "helipad_trouble                  INTEGER DEFAULT 0, "
                + "highest_index_fob                INTEGER DEFAULT 0, "
                + "highest_index_mob_dev            INTEGER DEFAULT 0, "
                + "highest_index_partition          INTEGER DEFAULT 0, "
                + "highest_index_pinger             INTEGER DEFAULT 0, "
                + "highest_index_pinpad             INTEGER DEFAULT 0, "
                + "highest_index_scene              INTEGER DEFAULT 0, "
                + "highest_index_scene_action       INTEGER DEFAULT 0, "
                + "highest_index_scene_trigger      INTEGER DEFAULT 0, "
                + "highest_index_siren              INTEGER DEFAULT 0, "
                + "highest_index_user               INTEGER DEFAULT 0, "
                + "highest_index_zone               INTEGER DEFAULT 0, "
                + "highest_index_zwave_name         INTEGER DEFAULT 0, "
                + "in_comm_delay                    INTEGER DEFAULT 0, "
                + "in_entry_delay                   INTEGER DEFAULT 0, "
                + "in_exit_delay                    INTEGER DEFAULT 0, "
                + "keyfob_trouble                   INTEGER DEFAULT 0, "
                + "keypad_lockout                   INTEGER DEFAULT 0, "
                + "keystroke_tamper                 INTEGER DEFAULT 0, "
                + "latitude                         REAL DEFAULT 0, "
                + "led_level                        INTEGER DEFAULT 5, "
                + "local_security_app_device_trouble INTEGER DEFAULT 0, "
                + "longitude                        REAL DEFAULT 0, "
                + "low_battery                      INTEGER DEFAULT 0, "
                + "low_battery_shutdown             INTEGER DEFAULT 0, "
                + "low_battery_zones                INTEGER DEFAULT 0, "
                + "low_power_mode                   INTEGER DEFAULT 0, "
                + "mac_address                      TEXT, "
                + "master_code_out_of_sync          INTEGER DEFAULT 0, "
                + "max_code_length                  INTEGER DEFAULT 4, "
                + "max_partitions                   INTEGER DEFAULT 1, "
                + "max_users                        INTEGER DEFAULT 0, "
                + "max_zones                        INTEGER DEFAULT 0, "
                + "menu_mode                        INTEGER DEFAULT 0, "
                + "min_code_length                  INTEGER DEFAULT 4, "
                + "missing_battery                  INTEGER DEFAULT 0, "
                + "mobile_dev_trouble               INTEGER DEFAULT 0, "
                + "onboard_ethernet_trouble         INTEGER DEFAULT 0, "
                + "open_zones                       INTEGER DEFAULT 0, "
                + "panel_generic_trouble            INTEGER DEFAULT 0, "
                + "panel_name                       TEXT, "
                + "partitions                       TEXT DEFAULT '[true]', "
                + "pinpad_trouble                   INTEGER DEFAULT 0, "
                + "power_boost                      INTEGER DEFAULT 0, "
                + "power_boost_failed               INTEGER DEFAULT 0, "
                + "program_active                   INTEGER DEFAULT 0, "
                + "program_complete                 INTEGER DEFAULT 1, "
                + "prov_alarm                       INTEGER DEFAULT 0, "
                + "quick_arm                        INTEGER DEFAULT 0, "
                + "quick_bypass                     INTEGER DEFAULT 0, "
                + "ready_to_arm                     INTEGER DEFAULT 0, "
                + "receiver_jam                     INTEGER DEFAULT 0, "
                + "rf_translator_installed          INTEGER DEFAULT 0, "
                + "server_comm_fail                 INTEGER DEFAULT 0, "
                + "setup_mode                       INTEGER DEFAULT 0, "
                + "siren_trouble                    INTEGER DEFAULT 0, "
                + "status_pending                   INTEGER DEFAULT 0, "
                + "status_version                   INTEGER DEFAULT 0, "
                + "sub_panel_type                   TEXT, "
                + "supervisory_zones                INTEGER DEFAULT 0, "
                + "sys_master_code                  INTEGER DEFAULT 0, "
                + "system_test                      INTEGER DEFAULT 0, "
                + "tamper_zones                     INTEGER DEFAULT 0, "
                + "timezone_offset                  INTEGER DEFAULT 0, "
                + "touchpad_diag                    INTEGER DEFAULT 0, "
                + "trouble_beeps_active             INTEGER DEFAULT 0, "
                + "trouble_zones                    INTEGER DEFAULT 0, "
                + "UL_CONFIG                        INTEGER DEFAULT 0, "
                + "unenrolled_module                INTEGER DEFAULT 0, "
                + "valid_cred_received              INTEGER DEFAULT 0, "
                + "wifi_infra_trouble               INTEGER DEFAULT 0, "
                + "wifi_soft_ap_trouble             INTEGER DEFAULT 0, "
                + "zwave_installed                  INTEGER DEFAULT 0, "
                + "zwave_node_id                    INTEGER DEFAULT 0, "
                + "zwave_no_nodes                   INTEGER DEFAULT 0, "
                + "zwave_other_work                 INTEGER DEFAULT 0, "
                + "zwave_primary                    INTEGER DEFAULT 0, "
                + "s2_dsk                           TEXT DEFAULT '[]', "
                + "zwave_seondary                   INTEGER DEFAULT 0, "
                + "zwave_suc                        INTEGER DEFAULT 0, "
                + "zwave_suc_id                     INTEGER DEFAULT 0, "
                + "zwave_suc_present                INTEGER DEFAULT 0, "
                + "FOREIGN KEY (device_id_fkey) REFERENCES devices (device_id) ON DELETE CASCADE)");

    // The tables from here to helix_zones point at helix_partitions through (device_id_fkey,
    // partition_index_fkey). helix_users does not.
    db.execSQL("DROP TABLE IF EXISTS helix_key_fobs");
    // _id is NOT NULL but is not a key. The row identity is (device_id_fkey, partition_index_fkey,
    // fob_index), and a duplicate of it is ignored. partition_index_fkey defaults to 0, so a fob
    // inserted without one belongs to partition 0. With enforcement on, that insert is rejected
    // unless helix_partitions holds a row for the device with index 0. Deleting that partition row
    // cascades to its fobs. signal_level is declared NUMBER, which gives it numeric affinity, so
    // numeric text is stored as a number.
    db.execSQL("CREATE TABLE IF NOT EXISTS helix_key_fobs (fob_index            INTEGER NOT NULL ON CONFLICT IGNORE, "
                + "device_id_fkey         TEXT NOT NULL ON CONFLICT IGNORE, "
                + "_id                    INTEGER NOT NULL ON CONFLICT IGNORE, "
                + "_id_hex                TEXT, "
                + "name                   TEXT COLLATE NOCASE, "
                + "name_sort              TEXT COLLATE NOCASE, "
                + "fob_type               TEXT NOT NULL ON CONFLICT IGNORE, "
                + "ac_fail                INTEGER DEFAULT 0, "
                + "low_batt               INTEGER DEFAULT 0, "
                + "panel_seq_sync         INTEGER DEFAULT 0, "
                + "partition_index_fkey   INTEGER DEFAULT 0, "
                + "power_up               INTEGER DEFAULT 0, "
                + "receiver_sup_fail      INTEGER DEFAULT 0, "
                + "signal_level           NUMBER, "
                + "fob_seq_sync           INTEGER DEFAULT 0, "
                + "superv_fail            INTEGER DEFAULT 0, "
                + "tamper                 INTEGER DEFAULT 0, "
                + "installed              INTEGER DEFAULT 0, "
                + "open                   INTEGER DEFAULT 0, "
                + "FOREIGN KEY (device_id_fkey) REFERENCES devices (device_id) ON DELETE CASCADE, "
                + "FOREIGN KEY (device_id_fkey, partition_index_fkey) REFERENCES helix_partitions (device_id_fkey, partition_index) ON DELETE CASCADE, "
                + "UNIQUE (device_id_fkey, partition_index_fkey, fob_index) ON CONFLICT IGNORE)");

    // Same drop-then-create pattern; mobile devices follow the fob table's partition and
    // uniqueness rules.
    db.execSQL("DROP TABLE IF EXISTS helix_mobile_devices");
    // Unlike the fob, pin pad and siren tables, _id here is TEXT; mob_device_id carries the
    // integer id. Both are NOT NULL with IGNORE, so a row missing either is skipped. A repeat of
    // (device, partition, mob_dev_index) is ignored, and the same index may appear once in each
    // partition.
    db.execSQL("CREATE TABLE IF NOT EXISTS helix_mobile_devices ("
                + "mob_dev_index            INTEGER NOT NULL ON CONFLICT IGNORE, "
                + "mob_device_id            INTEGER NOT NULL ON CONFLICT IGNORE, "
                + "device_id_fkey           TEXT NOT NULL ON CONFLICT IGNORE, "
                + "_id                      TEXT NOT NULL ON CONFLICT IGNORE, "
                + "type                     TEXT NOT NULL ON CONFLICT IGNORE, "
                + "name                     TEXT COLLATE NOCASE, "
                + "settings                 TEXT DEFAULT '{}', "
                + "ac_fail                  INTEGER DEFAULT 0, "
                + "bus_module_index         INTEGER DEFAULT 0, "
                + "commercial_mode          INTEGER DEFAULT 0, "
                + "connect_method           TEXT, "
                + "data                     TEXT, "
                + "data_scale               TEXT, "
                + "enabled                  INTEGER DEFAULT 0, "
                + "internet                 INTEGER DEFAULT 0, "
                + "installer                INTEGER DEFAULT 0, "
                + "key_tamper               INTEGER DEFAULT 0, "
                + "low_batt                 INTEGER DEFAULT 0, "
                + "offsite_up               INTEGER DEFAULT 0, "
                + "partition_index_fkey     INTEGER DEFAULT 0, "
                + "power_up                 INTEGER DEFAULT 0, "
                + "preferred_partition      INTEGER DEFAULT 0, "
                + "primary_power            TEXT, "
                + "raw_data                 NUMBER, "
                + "reed_sw_open             INTEGER DEFAULT 0, "
                + "seq_sync                 INTEGER DEFAULT 0, "
                + "signal_level             NUMBER, "
                + "supervised               INTEGER DEFAULT 0, "
                + "superv_fail              INTEGER DEFAULT 0, "
                + "tamper                   INTEGER DEFAULT 0, "
                + "versions                 TEXT DEFAULT '{}', "
                + "FOREIGN KEY (device_id_fkey) REFERENCES devices (device_id) ON DELETE CASCADE, "
                + "FOREIGN KEY (device_id_fkey, partition_index_fkey) REFERENCES helix_partitions (device_id_fkey, partition_index) ON DELETE CASCADE, "
                + "UNIQUE (device_id_fkey, partition_index_fkey, mob_dev_index) ON CONFLICT IGNORE)");

    // Same drop-then-create pattern as the fob table.
    db.execSQL("DROP TABLE IF EXISTS helix_pin_pads");
    // The identity is (device_id_fkey, partition_index_fkey, pin_pad_index). The pin pad's
    // partition must exist in helix_partitions while enforcement is on, and deleting it removes
    // the pin pad.
    db.execSQL("CREATE TABLE IF NOT EXISTS helix_pin_pads (pin_pad_index        INTEGER NOT NULL ON CONFLICT IGNORE, "
                + "device_id_fkey         TEXT NOT NULL ON CONFLICT IGNORE, "
                + "_id                    INTEGER NOT NULL ON CONFLICT IGNORE, "
                + "_id_hex                TEXT, "
                + "pin_pad_type           TEXT NOT NULL ON CONFLICT IGNORE, "
                + "ac_fail                INTEGER DEFAULT 0, "
                + "low_batt               INTEGER DEFAULT 0, "
                + "panel_seq_sync         INTEGER DEFAULT 0, "
                + "partition_index_fkey   INTEGER DEFAULT 0, "
                + "power_up               INTEGER DEFAULT 0, "
                + "receiver_sup_fail      INTEGER DEFAULT 0, "
                + "signal_level           NUMBER, "
                + "pin_pad_seq_sync       INTEGER DEFAULT 0, "
                + "superv_fail            INTEGER DEFAULT 0, "
                + "tamper                 INTEGER DEFAULT 0, "
                + "FOREIGN KEY (device_id_fkey) REFERENCES devices (device_id) ON DELETE CASCADE, "
                + "FOREIGN KEY (device_id_fkey, partition_index_fkey) REFERENCES helix_partitions (device_id_fkey, partition_index) ON DELETE CASCADE, "
                + "UNIQUE (device_id_fkey, partition_index_fkey, pin_pad_index) ON CONFLICT IGNORE)");

    // Same drop-then-create pattern as the fob table.
    db.execSQL("DROP TABLE IF EXISTS helix_sirens");
    // The identity is (device_id_fkey, partition_index_fkey, siren_index), and a duplicate insert
    // is ignored. siren_type is NOT NULL with IGNORE, so a siren without a type is never stored.
    db.execSQL("CREATE TABLE IF NOT EXISTS helix_sirens (siren_index          INTEGER NOT NULL ON CONFLICT IGNORE, "
                + "device_id_fkey         TEXT NOT NULL ON CONFLICT IGNORE, "
                + "_id                    INTEGER NOT NULL ON CONFLICT IGNORE, "
                + "_id_hex                TEXT, "
                + "siren_type             TEXT NOT NULL ON CONFLICT IGNORE, "
                + "ac_fail                INTEGER DEFAULT 0, "
                + "low_batt               INTEGER DEFAULT 0, "
                + "panel_seq_sync         INTEGER DEFAULT 0, "
                + "partition_index_fkey   INTEGER DEFAULT 0, "
                + "power_up               INTEGER DEFAULT 0, "
                + "receiver_sup_fail      INTEGER DEFAULT 0, "
                + "signal_level           NUMBER, "
                + "siren_seq_sync         INTEGER DEFAULT 0, "
                + "superv_fail            INTEGER DEFAULT 0, "
                + "tamper                 INTEGER DEFAULT 0, "
                + "installed              INTEGER DEFAULT 0, "
                + "FOREIGN KEY (device_id_fkey) REFERENCES devices (device_id) ON DELETE CASCADE, "
                + "FOREIGN KEY (device_id_fkey, partition_index_fkey) REFERENCES helix_partitions (device_id_fkey, partition_index) ON DELETE CASCADE, "
                + "UNIQUE (device_id_fkey, partition_index_fkey, siren_index) ON CONFLICT IGNORE)");

    // Users hang off the device only, with no partition foreign key. Deleting a partition leaves
    // them in place.
    db.execSQL("DROP TABLE IF EXISTS helix_users");
    // In SQLite a TEXT primary key without NOT NULL accepts null, so rows with a null _id are not
    // blocked here. fob_index_fkey defaults to -1 rather than 0, so an unset value is distinct
    // from fob index 0. UNIQUE (device_id_fkey, user_number) ignores a repeat, but nulls never
    // compare equal there. Several rows with a null user_number can therefore exist for one
    // device.
    db.execSQL("CREATE TABLE IF NOT EXISTS helix_users ("
                + "_id                    TEXT PRIMARY KEY, "
                + "device_id_fkey         TEXT NOT NULL ON CONFLICT IGNORE, "
                + "display_name           TEXT COLLATE NOCASE, "
                + "fob_index_fkey         INTEGER DEFAULT -1, "
                + "user_pin               TEXT, "
                + "updated                INTEGER DEFAULT 1, "
                + "user_number            INTEGER, "
                + "version                INTEGER, "
                + "FOREIGN KEY (device_id_fkey) REFERENCES devices (device_id) ON DELETE CASCADE, "
                + "UNIQUE (device_id_fkey, user_number) ON CONFLICT IGNORE)");

    // Same drop-then-create pattern; zones are the largest child table of helix_partitions.
    db.execSQL("DROP TABLE IF EXISTS helix_zones");
    // _id is a plain nullable INTEGER, not a key. The identity is (device_id_fkey,
    // partition_index_fkey, zone_index), with duplicates ignored. Since zone_index may be null and
    // nulls never match in UNIQUE, zones without an index are never deduplicated. desired_bypassed
    // defaults to -1, which stays distinct from the 0 and 1 that bypassed holds. The
    // active_level_0 to active_level_7 columns give eight fixed slots; a ninth level needs a new
    // column.
    db.execSQL("CREATE TABLE IF NOT EXISTS helix_zones ("
                + "_id                          INTEGER, "
                + "_id_hex                      TEXT, "
                + "device_id_fkey               TEXT NOT NULL ON CONFLICT IGNORE, "
                + "active_level_0               INTEGER DEFAULT 0, "
                + "active_level_1               INTEGER DEFAULT 0, "
                + "active_level_2               INTEGER DEFAULT 0, "
                + "active_level_3               INTEGER DEFAULT 0, "
                + "active_level_4               INTEGER DEFAULT 0, "
                + "active_level_5               INTEGER DEFAULT 0, "
                + "active_level_6               INTEGER DEFAULT 0, "
                + "active_level_7               INTEGER DEFAULT 0, "
                + "ac_fail                      INTEGER DEFAULT 0, "
                + "alarm                        INTEGER DEFAULT 0, "
                + "alarm_memory                 INTEGER DEFAULT 0, "
                + "alarm_report_delay_enabled   INTEGER DEFAULT 0, "
                + "alarm_type                   TEXT, "
                + "announcement                 INTEGER DEFAULT 0, "
                + "auto_bypass_enabled          INTEGER DEFAULT 0, "
                + "bypass_allowed               INTEGER DEFAULT 1, "
                + "bypassed                     INTEGER DEFAULT 0, "
                + "chatty                       INTEGER DEFAULT 0, "
                + "chime_close                  INTEGER DEFAULT 0, "
                + "chime_open                   INTEGER DEFAULT 0, "
                + "cross_zoning_enabled         INTEGER DEFAULT 0, "
                + "desired_bypassed             INTEGER DEFAULT -1, "
                + "device_type                  TEXT, "
                + "device_type_data             INTEGER DEFAULT 0, "
                + "device_data                  TEXT DEFAULT '{}', "
                + "entry_delay                  INTEGER DEFAULT 0, "
                + "entry_delay_type             TEXT, "
                + "eol_resistor_size            TEXT, "
                + "fire_alarm_verify            INTEGER DEFAULT 0, "
                + "follower_zone                INTEGER DEFAULT 0, "
                + "general_trouble              INTEGER DEFAULT 0, "
                + "high_temp                    INTEGER DEFAULT 0, "
                + "input_index                  INTEGER DEFAULT 0, "
                + "installed                    INTEGER DEFAULT 0, "
                + "low_battery_detect_enabled   INTEGER DEFAULT 1, "
                + "low_battery_trouble          INTEGER DEFAULT 0, "
                + "low_temp                     INTEGER DEFAULT 0, "
                + "momentary_open               INTEGER DEFAULT 0, "
                + "name                         TEXT COLLATE NOCASE, "
                + "name_sort                    TEXT COLLATE NOCASE, "
                + "nano_low_temp                INTEGER DEFAULT 0, "
                + "normally_open                INTEGER DEFAULT 0, "
                + "no_resistor                  INTEGER DEFAULT 0, "
                + "open                         INTEGER DEFAULT 0, "
                + "partition_index_fkey         INTEGER DEFAULT 0, "
                + "protesting                   INTEGER DEFAULT 0, "
                + "report_code                  INTEGER, "
                + "requires_reset_in_alarm      INTEGER DEFAULT 0, "
                + "restoral_report_needed       INTEGER DEFAULT 0, "
                + "sensor_eol_trouble           INTEGER DEFAULT 0, "
                + "sensor_malfunction_trouble   INTEGER DEFAULT 0, "
                + "seq_num_out_of_sync          INTEGER DEFAULT 0, "
                + "siren_type                   TEXT, "
                + "supervision_type             TEXT, "
                + "supervisory_trouble          INTEGER DEFAULT 0, "
                + "signal_level                 INTEGER DEFAULT 0, "
                + "supervisory_received         INTEGER DEFAULT 0, "
                + "swinger_bypass_threshold     INTEGER DEFAULT 0, "
                + "tamper                       INTEGER DEFAULT 0, "
                + "tamper_alarm                 INTEGER DEFAULT 0, "
                + "tamper_detection_enabled     INTEGER DEFAULT 1, "
                + "test_button                  INTEGER DEFAULT 0, "
                + "two_wire_smoke_loop          INTEGER DEFAULT 0, "
                + "zone_inactive                INTEGER DEFAULT 0, "
                + "zone_source                  INTEGER DEFAULT 0, "
                + "ui_type                      TEXT, "
                + "ui_type_user                 TEXT, "
                + "zone_index                   INTEGER, "
                + "zone_profile                 TEXT, "
                + "sort_order                   INTEGER DEFAULT 0, "
                + "FOREIGN KEY (device_id_fkey) REFERENCES devices (device_id) ON DELETE CASCADE, "
                + "FOREIGN KEY (device_id_fkey, partition_index_fkey) REFERENCES helix_partitions (device_id_fkey, partition_index) ON DELETE CASCADE, "
                + "UNIQUE (device_id_fkey, partition_index_fkey, zone_index) ON CONFLICT IGNORE)");
  }



    //****************************** Private Methods ********************************

    /**
     * Each private step moves the schema up by one version. Several later steps drop and recreate
     * tables built by earlier ones, so the final schema depends on running them in ascending order.
     * Most tables skip a row with a null required column or a duplicate unique key rather than failing
     * the statement.
     */
    /**
     * Upgrade database from version 89 to 90
     */
    private void upgradeFrom89to90(SQLiteDatabase db)
    {
        // Add columns to devices table
        String sql = "ALTER TABLE devices ADD COLUMN imei TEXT";
        // ALTER TABLE ADD COLUMN fails if the column already exists, so this step can run only
        // once per database. Existing device rows get NULL for imei and meid.
        db.execSQL(sql);

        sql = "ALTER TABLE devices ADD COLUMN meid TEXT";
        db.execSQL(sql);

        // Delete video_clips table
        sql = "DROP TABLE IF EXISTS video_clips";
        // video_clips is dropped before cameras because its serial_number_fkey references cameras;
        // removing the child first leaves nothing for the cameras drop to cascade into. Both
        // tables start empty afterwards, since their rows are not copied.
        db.execSQL(sql);

        // Delete cameras table
        sql = "DROP TABLE IF EXISTS cameras";
        // The table is recreated rather than altered, so any rows stored before this step are
        // lost.
        db.execSQL(sql);

        // Create cameras table
        sql = "CREATE TABLE IF NOT EXISTS cameras (" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "device_id_fkey TEXT NOT NULL ON CONFLICT IGNORE, " +
                "accountId TEXT COLLATE NOCASE, " +
                "brand TEXT COLLATE NOCASE, " +
                "channel_number INTEGER DEFAULT 0, " +
                "encrypted INTEGER DEFAULT 1, " +
                "firmware_version TEXT, " +
                "server_fw_version TEXT DEFAULT '0.0.0.0', " +
                "hardware_id TEXT, " +
                "key_code TEXT, " +
                "manuf TEXT COLLATE NOCASE, " +
                "microphone INTEGER DEFAULT 0, " +
                "model TEXT COLLATE NOCASE, " +
                "name TEXT COLLATE NOCASE, " +
                "online INTEGER DEFAULT 0, " +
                "auto_update INTEGER DEFAULT 1, " +
                "alarm_sound_mode INTEGER DEFAULT 0, " +
                "chime_duration INTEGER DEFAULT 5, " +
                "chime_mode INTEGER DEFAULT 0, " +
                "detect_enabled INTEGER DEFAULT 0, " +
                "detect_sensitivity INTEGER DEFAULT 0, " +
                "detect_sensitivity_night INTEGER DEFAULT 0, " +
                "detect_area TEXT DEFAULT '[]', " +
                "detect_area_night TEXT DEFAULT '[]', " +
                "parent_serial_number TEXT COLLATE NOCASE, " +
                "serial_number TEXT NOT NULL ON CONFLICT IGNORE UNIQUE ON CONFLICT IGNORE COLLATE NOCASE, " +
                "imei TEXT, " +
                "ip_address TEXT, " +
                "ir_light INTEGER DEFAULT 0, " +
                "mac_address TEXT, " +
                "person_detect INTEGER DEFAULT 0, " +
                "person_frame INTEGER DEFAULT 0, " +
                "person_sensitivity INTEGER DEFAULT 0, " +
                "pet_detect INTEGER DEFAULT 0, " +
                "pet_frame INTEGER DEFAULT 0, " +
                "pet_sensitivity INTEGER DEFAULT 0, " +
                "vehicle_detect INTEGER DEFAULT 0, " +
                "vehicle_frame INTEGER DEFAULT 0, " +
                "vehicle_sensitivity INTEGER DEFAULT 0, " +
                "pir_range INTEGER DEFAULT 3, " +
                "record_mode TEXT, " +
                "server_creds TEXT, " +
                "sleep_mode INTEGER DEFAULT 0, " +
                "sdcard_status INTEGER DEFAULT 0, " +
                "status_light INTEGER DEFAULT 0, " +
                "supports_listen INTEGER DEFAULT 0, " +
                "supports_mirror INTEGER DEFAULT 0, " +
                "supports_ptz INTEGER DEFAULT 0, " +
                "supports_upgrade INTEGER DEFAULT 0, " +
                "supports_zoom INTEGER DEFAULT 0, " +
                "talk_capability INTEGER DEFAULT -1, " +
                "timezone_id TEXT, " +
                "time_format INTEGER DEFAULT 0, " +
                "update_available INTEGER DEFAULT 0, " +
                "update_done_time INTEGER DEFAULT 0, " +
                "video_capability TEXT DEFAULT '[]', " +
                "video_level INTEGER DEFAULT 1, " +
                "sort_order INTEGER DEFAULT 0, " +
                "FOREIGN KEY (device_id_fkey) REFERENCES devices (device_id) ON DELETE CASCADE)";
        // serial_number rejects nothing loudly: a null or a repeated serial makes the insert
        // silently do nothing. Because of NOCASE, "ABC" and "abc" count as the same serial.
        db.execSQL(sql);

        // Create video clips table
        sql = "CREATE TABLE IF NOT EXISTS video_clips (" +
                "_id TEXT NOT NULL ON CONFLICT IGNORE, " +
                "serial_number_fkey TEXT, " +
                "device_id_fkey TEXT NOT NULL ON CONFLICT IGNORE, " +
                "download_url TEXT, " +
                "start_time INTEGER DEFAULT 0, " +
                "end_time INTEGER DEFAULT 0, " +
                "content_type TEXT DEFAULT 'video', " +
                "event_type TEXT, " +
                "length INTEGER DEFAULT 0, " +
                "mediumUrl TEXT, " +
                "resolution TEXT, " +
                "size INTEGER DEFAULT 0, " +
                "url TEXT NOT NULL ON CONFLICT IGNORE, " +
                "gif TEXT, " +
                "thumb TEXT, " +
                "FOREIGN KEY (device_id_fkey) REFERENCES devices (device_id) ON DELETE CASCADE, " +
                "FOREIGN KEY (serial_number_fkey) REFERENCES cameras (serial_number) ON DELETE CASCADE, " +
                "UNIQUE (serial_number_fkey, _id) ON CONFLICT IGNORE)";
        // Clips are unique per camera serial and clip _id, and _id alone may repeat across
        // cameras. SQLite treats NULLs as distinct in UNIQUE, so rows with a null
        // serial_number_fkey never collide with one another. A second insert of the same pair is
        // ignored, so the first copy wins.
        db.execSQL(sql);
    }

    /**
     * Upgrade database from version 90 to 91
     */
    private void upgradeFrom90to91(SQLiteDatabase db)
    {
        // Delete helix_user_configs table
        String sql = "DROP TABLE IF EXISTS helix_user_configs";
        // Dropping first means the IF NOT EXISTS create below always builds this definition
        // instead of keeping an older table.
        db.execSQL(sql);

        // Create helix user config table
        sql = "CREATE TABLE IF NOT EXISTS helix_user_configs (" +
                "device_id_fkey TEXT NOT NULL ON CONFLICT IGNORE, " +
                "arm_level_1 INTEGER DEFAULT 0, " +
                "arm_level_2 INTEGER DEFAULT 0, " +
                "arm_level_3 INTEGER DEFAULT 0, " +
                "arm_level_4 INTEGER DEFAULT 0, " +
                "arm_level_5 INTEGER DEFAULT 0, " +
                "arm_level_6 INTEGER DEFAULT 0, " +
                "arm_level_7 INTEGER DEFAULT 0, " +
                "arm_level_8 INTEGER DEFAULT 0, " +
                "bypass_zones INTEGER DEFAULT 0, " +
                "confirm_alarms INTEGER DEFAULT 0, " +
                "control_chimes INTEGER DEFAULT 0, " +
                "control_outputs INTEGER DEFAULT 0, " +
                "edit_user_creds INTEGER DEFAULT 0, " +
                "master_user INTEGER DEFAULT 0, " +
                "manage_scenes INTEGER DEFAULT 0, " +
                "manage_users INTEGER DEFAULT 0, " +
                "manage_zwave INTEGER DEFAULT 0, " +
                "partition_index_fkey INTEGER DEFAULT 0, " +
                "silence_trouble_beeps INTEGER DEFAULT 0, " +
                "system_test INTEGER DEFAULT 0, " +
                "user_number_fkey INTEGER DEFAULT 0, " +
                "view_history INTEGER DEFAULT 0, " +
                "zone_sensor_reset INTEGER DEFAULT 0, " +
                "FOREIGN KEY (device_id_fkey) REFERENCES devices (device_id) ON DELETE CASCADE, " +
                "FOREIGN KEY (device_id_fkey, partition_index_fkey) REFERENCES helix_partitions (device_id_fkey, partition_index) ON DELETE CASCADE, " +
                "FOREIGN KEY (device_id_fkey, partition_index_fkey, user_number_fkey) REFERENCES helix_user_partitions (device_id_fkey, partition_index_fkey, user_number_fkey) ON DELETE CASCADE, " +
                "FOREIGN KEY (device_id_fkey, user_number_fkey) REFERENCES helix_users (device_id_fkey, user_number) ON DELETE CASCADE, " +
                "UNIQUE (device_id_fkey, partition_index_fkey, user_number_fkey) ON CONFLICT IGNORE)";
        // This table has no _id column; a row is identified only by the device, partition and user
        // triple, and a repeated triple is ignored. Foreign keys are checked when rows are
        // written, not here, so the referenced helix tables need not exist when this runs.
        db.execSQL(sql);
    }

    /**
     * Upgrade database from version 91 to 92
     */
    private void upgradeFrom91to92(SQLiteDatabase db)
    {
        // Delete device_users table
        String sql = "DROP TABLE IF EXISTS device_users";
        // Dropping first means the IF NOT EXISTS create below always builds this definition
        // instead of keeping an older table.
        db.execSQL(sql);

        // Create device users table
        sql = "CREATE TABLE IF NOT EXISTS device_users (" +
                "_id TEXT PRIMARY KEY NOT NULL ON CONFLICT IGNORE, " +
                "device_id_fkey TEXT NOT NULL ON CONFLICT IGNORE, " +
                "panel_user_index INTEGER, " +
                "user_id_fkey TEXT NOT NULL ON CONFLICT IGNORE, " +
                "FOREIGN KEY (device_id_fkey) REFERENCES devices (device_id) ON DELETE CASCADE, " +
                "FOREIGN KEY (user_id_fkey) REFERENCES users (api_id) ON DELETE CASCADE, " +
                "UNIQUE (device_id_fkey, user_id_fkey) ON CONFLICT REPLACE, " +
                "UNIQUE (device_id_fkey, user_id_fkey, panel_user_index) ON CONFLICT REPLACE)";
        // Unlike the IGNORE rules used elsewhere, a second row for the same device and user
        // replaces the first: SQLite deletes the old row and keeps the new one.
        db.execSQL(sql);

        // Delete video clips table
        sql = "DROP TABLE IF EXISTS video_clips";
        // video_clips is rebuilt with the same definition as in the 89-to-90 step, so this step
        // also throws away every stored clip.
        db.execSQL(sql);

        // Create video clips table
        sql = "CREATE TABLE IF NOT EXISTS video_clips (" +
                "_id TEXT NOT NULL ON CONFLICT IGNORE, " +
                "serial_number_fkey TEXT, " +
                "device_id_fkey TEXT NOT NULL ON CONFLICT IGNORE, " +
                "download_url TEXT, " +
                "start_time INTEGER DEFAULT 0, " +
                "end_time INTEGER DEFAULT 0, " +
                "content_type TEXT DEFAULT 'video', " +
                "event_type TEXT, " +
                "length INTEGER DEFAULT 0, " +
                "mediumUrl TEXT, " +
                "resolution TEXT, " +
                "size INTEGER DEFAULT 0, " +
                "url TEXT NOT NULL ON CONFLICT IGNORE, " +
                "gif TEXT, " +
                "thumb TEXT, " +
                "FOREIGN KEY (device_id_fkey) REFERENCES devices (device_id) ON DELETE CASCADE, " +
                "FOREIGN KEY (serial_number_fkey) REFERENCES cameras (serial_number) ON DELETE CASCADE, " +
                "UNIQUE (serial_number_fkey, _id) ON CONFLICT IGNORE)";
        db.execSQL(sql);
    }

    /**
     * Upgrade database from version 92 to 93
     */
    private void upgradeFrom92to93(SQLiteDatabase db)
    {
        // Delete helix_zones table
        String sql = "DROP TABLE IF EXISTS helix_zones";
        // Dropping first means the IF NOT EXISTS create below always builds this definition;
        // existing zone rows are lost.
        db.execSQL(sql);

        // Create helix zones table
        sql = "CREATE TABLE IF NOT EXISTS helix_zones (" +
                "_id INTEGER, " +
                "_id_hex TEXT, " +
                "device_id_fkey TEXT NOT NULL ON CONFLICT IGNORE, " +
                "active_level_0 INTEGER DEFAULT 0, " +
                "active_level_1 INTEGER DEFAULT 0, " +
                "active_level_2 INTEGER DEFAULT 0, " +
                "active_level_3 INTEGER DEFAULT 0, " +
                "active_level_4 INTEGER DEFAULT 0, " +
                "active_level_5 INTEGER DEFAULT 0, " +
                "active_level_6 INTEGER DEFAULT 0, " +
                "active_level_7 INTEGER DEFAULT 0, " +
                "ac_fail INTEGER DEFAULT 0, " +
                "alarm INTEGER DEFAULT 0, " +
                "alarm_memory INTEGER DEFAULT 0, " +
                "alarm_report_delay_enabled INTEGER DEFAULT 0, " +
                "alarm_type TEXT, " +
                "announcement INTEGER DEFAULT 0, " +
                "auto_bypass_enabled INTEGER DEFAULT 0, " +
                "bypass_allowed INTEGER DEFAULT 1, " +
                "bypassed INTEGER DEFAULT 0, " +
                "chatty INTEGER DEFAULT 0, " +
                "chime_close INTEGER DEFAULT 0, " +
                "chime_open INTEGER DEFAULT 0, " +
                "cross_zoning_enabled INTEGER DEFAULT 0, " +
                "desired_bypassed INTEGER DEFAULT -1, " +
                "device_type TEXT, " +
                "device_type_data INTEGER DEFAULT 0, " +
                "device_data TEXT DEFAULT '{}', " +
                "entry_delay INTEGER DEFAULT 0, " +
                "entry_delay_type TEXT, " +
                "eol_resistor_size TEXT, " +
                "fire_alarm_verify INTEGER DEFAULT 0, " +
                "follower_zone INTEGER DEFAULT 0, " +
                "general_trouble INTEGER DEFAULT 0, " +
                "high_temp INTEGER DEFAULT 0, " +
                "input_index INTEGER DEFAULT 0, " +
                "installed INTEGER DEFAULT 0, " +
                "low_battery_detect_enabled INTEGER DEFAULT 1, " +
                "low_battery_trouble INTEGER DEFAULT 0, " +
                "low_temp INTEGER DEFAULT 0, " +
                "momentary_open INTEGER DEFAULT 0, " +
                "name TEXT COLLATE NOCASE, " +
                "name_sort TEXT COLLATE NOCASE, " +
                "nano_low_temp INTEGER DEFAULT 0, " +
                "normally_open INTEGER DEFAULT 0, " +
                "no_resistor INTEGER DEFAULT 0, " +
                "open INTEGER DEFAULT 0, " +
                "partition_index_fkey INTEGER DEFAULT 0, " +
                "protesting INTEGER DEFAULT 0, " +
                "report_code INTEGER, " +
                "requires_reset_in_alarm INTEGER DEFAULT 0, " +
                "restoral_report_needed INTEGER DEFAULT 0, " +
                "sensor_eol_trouble INTEGER DEFAULT 0, " +
                "sensor_malfunction_trouble INTEGER DEFAULT 0, " +
                "seq_num_out_of_sync INTEGER DEFAULT 0, " +
                "siren_type TEXT, " +
                "supervision_type TEXT, " +
                "supervisory_trouble INTEGER DEFAULT 0, " +
                "signal_level INTEGER DEFAULT 0, " +
                "supervisory_received INTEGER DEFAULT 0, " +
                "swinger_bypass_threshold INTEGER DEFAULT 0, " +
                "tamper INTEGER DEFAULT 0, " +
                "tamper_alarm INTEGER DEFAULT 0, " +
                "tamper_detection_enabled INTEGER DEFAULT 1, " +
                "test_button INTEGER DEFAULT 0, " +
                "two_wire_smoke_loop INTEGER DEFAULT 0, " +
                "zone_inactive INTEGER DEFAULT 0, " +
                "zone_source INTEGER DEFAULT 0, " +
                "ui_type TEXT, " +
                "ui_type_user TEXT, " +
                "zone_index INTEGER, " +
                "zone_profile TEXT, " +
                "sort_order INTEGER DEFAULT 0, " +
                "FOREIGN KEY (device_id_fkey) REFERENCES devices (device_id) ON DELETE CASCADE, " +
                "FOREIGN KEY (device_id_fkey, partition_index_fkey) REFERENCES helix_partitions (device_id_fkey, partition_index) ON DELETE CASCADE, " +
                "UNIQUE (device_id_fkey, partition_index_fkey, zone_index) ON CONFLICT IGNORE)";
        // _id is a plain INTEGER, not a primary key, so it may repeat and is not the rowid. Zones
        // are unique per device, partition and zone_index, with the first insert kept. A null
        // zone_index never matches another row under this rule.
        db.execSQL(sql);
    }

    /**
     * Upgrade database from version 93 to 94
     */
    private void upgradeFrom93to94(SQLiteDatabase db)
    {
        // Retrieve existing tagged items
        ArrayList<ContentValues> rows = new ArrayList<>();
        // Every existing row is read into memory before the table is dropped, because the drop
        // destroys the only copy. The old _id values are not carried over. Ordering by _id means
        // the rebuilt table hands out new AUTOINCREMENT ids in the same relative order, and when
        // two old rows collide on the new UNIQUE key, the one with the lower old _id is kept.
        Cursor cursor = db.query("tagged_items", null, null, null, null, null, "_id");
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    ContentValues cv = new ContentValues();
                    cv.put("device_id_fkey",
                            cursor.getString(cursor.getColumnIndexOrThrow("device_id_fkey")));
                    cv.put("user_id",
                            cursor.getString(cursor.getColumnIndexOrThrow("user_id")));
                    cv.put("tag_id_fkey",
                            cursor.getString(cursor.getColumnIndexOrThrow("tag_id_fkey")));
                    cv.put("item_type",
                            cursor.getString(cursor.getColumnIndexOrThrow("item_type")));
                    // getLong turns a stored NULL into 0, so a row with no item_id is copied with
                    // item_id 0 rather than being dropped by the NOT NULL rule.
                    cv.put("item_id",
                            cursor.getLong(cursor.getColumnIndexOrThrow("item_id")));
                    cv.put("partition_index_fkey",
                            cursor.getInt(cursor.getColumnIndexOrThrow("partition_index_fkey")));
                    cv.put("sort_order",
                            cursor.getInt(cursor.getColumnIndexOrThrow("sort_order")));
                    rows.add(cv);
                } while (cursor.moveToNext());
            }
            // The cursor is fully read and closed before the DROP, so nothing still reads the
            // table while it is replaced.
            cursor.close();
        }

        // Delete table
        String sql = "DROP TABLE IF EXISTS tagged_items";
        db.execSQL(sql);

        // Create tagged items table
        sql = "CREATE TABLE IF NOT EXISTS tagged_items (" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "device_id_fkey TEXT NOT NULL ON CONFLICT IGNORE, " +
                "user_id TEXT NOT NULL ON CONFLICT IGNORE, " +
                "tag_id_fkey TEXT NOT NULL ON CONFLICT IGNORE, " +
                "item_type TEXT NOT NULL ON CONFLICT IGNORE, " +
                "item_id INTEGER NOT NULL ON CONFLICT IGNORE, " +
                "partition_index_fkey INTEGER DEFAULT 0, " +
                "enabled INTEGER DEFAULT 1, " +
                "sort_order INTEGER DEFAULT 1, " +
                "FOREIGN KEY (device_id_fkey) REFERENCES devices (device_id) ON DELETE CASCADE, " +
                "FOREIGN KEY (tag_id_fkey) REFERENCES tags (tag_id) ON DELETE CASCADE, " +
                "FOREIGN KEY (device_id_fkey, partition_index_fkey) REFERENCES helix_partitions (device_id_fkey, partition_index) ON DELETE CASCADE, " +
                "UNIQUE (device_id_fkey, user_id, tag_id_fkey, item_type, item_id) ON CONFLICT IGNORE)";
        // The new enabled column defaults to 1, and sort_order now defaults to 1 for rows inserted
        // without one.
        db.execSQL(sql);

        // Populate table
        for (ContentValues cv : rows) {
            // Each insert can be skipped silently. A row whose device, user, tag or item_type came
            // back null hits a NOT NULL ON CONFLICT IGNORE column, and a repeat of the five-column
            // unique key is ignored; in both cases insert returns -1 and nothing is written.
            // Copied rows take the enabled default of 1 and keep their old sort_order.
            db.insert("tagged_items", null, cv);
        }
    }

    /**
     * Upgrade database from version 94 to 95
     */
    private void upgradeFrom94to95(SQLiteDatabase db)
    {
        // Disable foreign key checks while the user tables are rebuilt
        db.execSQL("PRAGMA foreign_keys = " + "'OFF'");

        // Drop all tables
        String sql;

        // PRAGMA foreign_keys has no effect inside onUpgrade's transaction, so enforcement stays on
        // and these drops cascade into helix_user_configs, which references both tables.
        // tagged_items references neither.
        try {
            // helix_user_partitions refers to helix_users, so the child is dropped first and the
            // parent drop has no referencing rows left to check or cascade into.
            sql = "DROP TABLE IF EXISTS helix_user_partitions";
            db.execSQL(sql);

            sql = "DROP TABLE IF EXISTS helix_users";
            db.execSQL(sql);
        } catch (Exception ignored) { }

        // *** Redo creation of helix users table ***
        sql = "CREATE TABLE IF NOT EXISTS helix_users (" +
                "_id TEXT PRIMARY KEY, " +
                "device_id_fkey TEXT NOT NULL ON CONFLICT IGNORE, " +
                "display_name TEXT COLLATE NOCASE, " + // displayed name
                "fob_index_fkey INTEGER DEFAULT -1, " +
                "user_pin TEXT, " + // user pin
                "updated INTEGER DEFAULT 1, " +
                "user_number INTEGER, " +
                "version INTEGER, " +
                "FOREIGN KEY (device_id_fkey) REFERENCES devices (device_id) ON DELETE CASCADE, " +
                "UNIQUE (device_id_fkey, user_number) ON CONFLICT IGNORE"
                + ")";
        // UNIQUE (device_id_fkey, user_number) is what lets helix_user_partitions and
        // helix_user_configs use these two columns as a foreign-key parent. SQLite rejects writes
        // to a child whose parent columns are neither a primary key nor uniquely indexed. The PIN
        // is stored as TEXT, so a value such as "0123" keeps its leading zero.
        db.execSQL(sql);

        // *** Redo creation of helix user partitions table ***
        sql = "CREATE TABLE IF NOT EXISTS helix_user_partitions (" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "device_id_fkey TEXT NOT NULL ON CONFLICT IGNORE, " +
                "partition_index_fkey INTEGER DEFAULT 0, " +
                "user_number_fkey INTEGER NOT NULL ON CONFLICT IGNORE, " +
                "FOREIGN KEY (device_id_fkey) REFERENCES devices (device_id) ON DELETE CASCADE, " +
                "FOREIGN KEY (device_id_fkey, partition_index_fkey) REFERENCES helix_partitions (device_id_fkey, partition_index) ON DELETE CASCADE, " +
                "FOREIGN KEY (device_id_fkey, user_number_fkey) REFERENCES helix_users (device_id_fkey, user_number) ON DELETE CASCADE, " +
                "UNIQUE (device_id_fkey, partition_index_fkey, user_number_fkey) ON CONFLICT IGNORE)";
        // The three-column UNIQUE here is likewise the parent key that helix_user_configs
        // references. helix_users must already exist when this runs, which is why it is created
        // first.
        db.execSQL(sql);

        // Re-enable foreign key checks
        db.execSQL("PRAGMA foreign_keys = " + "'ON'");
    }

    /**
     * Upgrade database from version 95 to 96
     */
    private void upgradeFrom95to96(SQLiteDatabase db)
    {
        // Delete helix_zones table
        String sql = "DROP TABLE IF EXISTS helix_zones";
        // This is the same helix_zones definition as in the 92-to-93 step; rerunning it here
        // empties the zone table.
        db.execSQL(sql);

        // Create helix zones table
        sql = "CREATE TABLE IF NOT EXISTS helix_zones (" +
                "_id INTEGER, " +
                "_id_hex TEXT, " +
                "device_id_fkey TEXT NOT NULL ON CONFLICT IGNORE, " +
                "active_level_0 INTEGER DEFAULT 0, " +
                "active_level_1 INTEGER DEFAULT 0, " +
                "active_level_2 INTEGER DEFAULT 0, " +
                "active_level_3 INTEGER DEFAULT 0, " +
                "active_level_4 INTEGER DEFAULT 0, " +
                "active_level_5 INTEGER DEFAULT 0, " +
                "active_level_6 INTEGER DEFAULT 0, " +
                "active_level_7 INTEGER DEFAULT 0, " +
                "ac_fail INTEGER DEFAULT 0, " +
                "alarm INTEGER DEFAULT 0, " +
                "alarm_memory INTEGER DEFAULT 0, " +
                "alarm_report_delay_enabled INTEGER DEFAULT 0, " +
                "alarm_type TEXT, " +
                "announcement INTEGER DEFAULT 0, " +
                "auto_bypass_enabled INTEGER DEFAULT 0, " +
                "bypass_allowed INTEGER DEFAULT 1, " +
                "bypassed INTEGER DEFAULT 0, " +
                "chatty INTEGER DEFAULT 0, " +
                "chime_close INTEGER DEFAULT 0, " +
                "chime_open INTEGER DEFAULT 0, " +
                "cross_zoning_enabled INTEGER DEFAULT 0, " +
                "desired_bypassed INTEGER DEFAULT -1, " +
                "device_type TEXT, " +
                "device_type_data INTEGER DEFAULT 0, " +
                "device_data TEXT DEFAULT '{}', " +
                "entry_delay INTEGER DEFAULT 0, " +
                "entry_delay_type TEXT, " +
                "eol_resistor_size TEXT, " +
                "fire_alarm_verify INTEGER DEFAULT 0, " +
                "follower_zone INTEGER DEFAULT 0, " +
                "general_trouble INTEGER DEFAULT 0, " +
                "high_temp INTEGER DEFAULT 0, " +
                "input_index INTEGER DEFAULT 0, " +
                "installed INTEGER DEFAULT 0, " +
                "low_battery_detect_enabled INTEGER DEFAULT 1, " +
                "low_battery_trouble INTEGER DEFAULT 0, " +
                "low_temp INTEGER DEFAULT 0, " +
                "momentary_open INTEGER DEFAULT 0, " +
                "name TEXT COLLATE NOCASE, " +
                "name_sort TEXT COLLATE NOCASE, " +
                "nano_low_temp INTEGER DEFAULT 0, " +
                "normally_open INTEGER DEFAULT 0, " +
                "no_resistor INTEGER DEFAULT 0, " +
                "open INTEGER DEFAULT 0, " +
                "partition_index_fkey INTEGER DEFAULT 0, " +
                "protesting INTEGER DEFAULT 0, " +
                "report_code INTEGER, " +
                "requires_reset_in_alarm INTEGER DEFAULT 0, " +
                "restoral_report_needed INTEGER DEFAULT 0, " +
                "sensor_eol_trouble INTEGER DEFAULT 0, " +
                "sensor_malfunction_trouble INTEGER DEFAULT 0, " +
                "seq_num_out_of_sync INTEGER DEFAULT 0, " +
                "siren_type TEXT, " +
                "supervision_type TEXT, " +
                "supervisory_trouble INTEGER DEFAULT 0, " +
                "signal_level INTEGER DEFAULT 0, " +
                "supervisory_received INTEGER DEFAULT 0, " +
                "swinger_bypass_threshold INTEGER DEFAULT 0, " +
                "tamper INTEGER DEFAULT 0, " +
                "tamper_alarm INTEGER DEFAULT 0, " +
                "tamper_detection_enabled INTEGER DEFAULT 1, " +
                "test_button INTEGER DEFAULT 0, " +
                "two_wire_smoke_loop INTEGER DEFAULT 0, " +
                "zone_inactive INTEGER DEFAULT 0, " +
                "zone_source INTEGER DEFAULT 0, " +
                "ui_type TEXT, " +
                "ui_type_user TEXT, " +
                "zone_index INTEGER, " +
                "zone_profile TEXT, " +
                "sort_order INTEGER DEFAULT 0, " +
                "FOREIGN KEY (device_id_fkey) REFERENCES devices (device_id) ON DELETE CASCADE, " +
                "FOREIGN KEY (device_id_fkey, partition_index_fkey) REFERENCES helix_partitions (device_id_fkey, partition_index) ON DELETE CASCADE, " +
                "UNIQUE (device_id_fkey, partition_index_fkey, zone_index) ON CONFLICT IGNORE)";
        db.execSQL(sql);

        // Delete notification_receipts table
        sql = "DROP TABLE IF EXISTS notification_receipts";
        // Receipts are not copied; the table starts empty.
        db.execSQL(sql);

        // Create notification receipts table
        sql = "CREATE TABLE IF NOT EXISTS notification_receipts (" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "device_id_fkey TEXT NOT NULL ON CONFLICT IGNORE UNIQUE ON CONFLICT IGNORE, " +
                "FOREIGN KEY (device_id_fkey) REFERENCES devices (device_id) ON DELETE CASCADE)";
        // A device can have at most one receipt row. Repeating a device, or leaving it null, makes
        // the insert a silent no-op.
        db.execSQL(sql);
    }



    // Private schema-upgrade steps that move the database from one version to the next by running
    // SQL statements against it.
    /**
     * Each ALTER TABLE ADD COLUMN in these steps throws if the column already exists, so a step
     * can run only once per database, whereas the DROP and CREATE pairs can be repeated. Existing
     * devices rows read onvif_vid = 0 from the default.
     */
    private void upgradeFrom96to97(SQLiteDatabase db){
        /**
         *  UPGRADE FROM DB VERSION 96 TO 97
         *  - Added ONVIF video flag to Devices table
         *  - Upgraded Device Users to include panel user index mapping
         *  - Recreated Helix and Z-Wave tables
         *  */
        db.execSQL("ALTER TABLE devices ADD COLUMN onvif_vid INTEGER DEFAULT 0");

        // Dropping first is what makes the following CREATE TABLE IF NOT EXISTS build the new
        // layout; without it an existing device_users table would be kept as it was. Either way,
        // any rows it held are discarded, not migrated.
        db.execSQL("DROP TABLE IF EXISTS device_users");
        // Rows with a null _id, device_id_fkey or user_id_fkey are skipped silently rather than
        // raising an error. A second row for the same device and user deletes the earlier one
        // (REPLACE), so the earlier panel_user_index is lost, not merged. The ON DELETE CASCADE
        // clauses only act when foreign key enforcement is on for the connection.
        String sqlOutputStr = "CREATE TABLE IF NOT EXISTS device_users ("
                + "_id TEXT PRIMARY KEY NOT NULL ON CONFLICT IGNORE, "
                + "device_id_fkey TEXT NOT NULL ON CONFLICT IGNORE, "
                + "panel_user_index INTEGER, "
                + "user_id_fkey TEXT NOT NULL ON CONFLICT IGNORE, "
                + "FOREIGN KEY (device_id_fkey) REFERENCES devices (device_id) ON DELETE CASCADE, "
                + "FOREIGN KEY (user_id_fkey) REFERENCES users (api_id) ON DELETE CASCADE, "
                + "UNIQUE (device_id_fkey, user_id_fkey) ON CONFLICT REPLACE, "
                + "UNIQUE (device_id_fkey, user_id_fkey, panel_user_index) ON CONFLICT REPLACE"
                + ")";
        db.execSQL(sqlOutputStr);

        // The drop is what lets the new column list take effect; existing rows in helixes are not
        // carried over.
        db.execSQL("DROP TABLE IF EXISTS helixes");
        // device_id_fkey is UNIQUE with ON CONFLICT IGNORE, so a device has at most one row, and a
        // later INSERT for it is dropped without error; changes must go through UPDATE. TEXT
        // columns holding JSON default to '[]' or an object literal, so readers get parseable text
        // instead of null. partitions defaults to '[true]', one entry, in step with max_partitions
        // DEFAULT 1.
        sqlOutputStr = "CREATE TABLE IF NOT EXISTS helixes ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "device_id_fkey TEXT NOT NULL ON CONFLICT IGNORE UNIQUE ON CONFLICT IGNORE, "
                + "ac_failure INTEGER DEFAULT 0, "
                + "alarm INTEGER DEFAULT 0, "
                + "alarm_report_aborted INTEGER DEFAULT 0, "
                + "alarm_report_canceled INTEGER DEFAULT 0, "
                + "alarm_panel_cover_tamper INTEGER DEFAULT 0, "
                + "alarm_panel_wall_tamper INTEGER DEFAULT 0, "
                + "alarm_type TEXT, "
                + "alarm_type_memory TEXT, "
                + "alarm_zones INTEGER DEFAULT 0, "
                + "arm_fail_reason TEXT, "
                + "arming_level INTEGER DEFAULT 0, "
                + "arming_level_names TEXT DEFAULT '[]', "
                + "arming_level_options TEXT DEFAULT '[]', "
                + "arming_protest INTEGER DEFAULT 0, "
                + "arming_protest_generic INTEGER DEFAULT 0, "
                + "arming_silent INTEGER DEFAULT 0, "
                + "arming_no_delay INTEGER DEFAULT 0, "
                + "audio_volumes TEXT DEFAULT '{\"panelStatusVolume\": 0,\"wirelessSirenStatusVolume\": 0,\"panelAlarmVolume\": 1}', "
                + "ble_enroll_mode INTEGER DEFAULT 0, "
                + "bus_type TEXT, "
                + "bus_type_trouble INTEGER DEFAULT 0, "
                + "bus_scan INTEGER DEFAULT 0, "
                + "bypassed_zones INTEGER DEFAULT 0, "
                + "ce_arming_suprev_trouble_zones INTEGER DEFAULT 0, "
                + "ce_compliant_mode INTEGER DEFAULT 0, "
                + "cell_intef_trouble INTEGER DEFAULT 0, "
                + "chime_mode INTEGER DEFAULT 0, "
                + "config_version INTEGER DEFAULT 0, "
                + "cs_comm_fail INTEGER DEFAULT 0, "
                + "daughter_brd_trouble INTEGER DEFAULT 0, "
                + "daylight_savings INTEGER DEFAULT 0, "
                + "dealer_code_out_of_sync INTEGER DEFAULT 0, "
                + "duress_pin TEXT, "
                + "enroll_mode INTEGER DEFAULT 0, "
                + "entry_delay INTEGER DEFAULT 30, "
                + "entry_exit_delay_timer INTEGER DEFAULT 0, "
                + "exit_delay INTEGER DEFAULT 60, "
                + "expansion_slot_1_trouble INTEGER DEFAULT 0, "
                + "expansion_slot_2_trouble INTEGER DEFAULT 0, "
                + "expansion_slot_3_trouble INTEGER DEFAULT 0, "
                + "fire_trouble INTEGER DEFAULT 0, "
                + "firmware_update_pending INTEGER DEFAULT 0, "
                + "firmware_updating INTEGER DEFAULT 0, "
                + "firmware_version TEXT, "
                + "hardware_id TEXT, "
                + "helipad_trouble INTEGER DEFAULT 0, "
                + "highest_index_fob INTEGER DEFAULT 0, "
                + "highest_index_mob_dev INTEGER DEFAULT 0, "
                + "highest_index_partition INTEGER DEFAULT 0, "
                + "highest_index_pinger INTEGER DEFAULT 0, "
                + "highest_index_pinpad INTEGER DEFAULT 0, "
                + "highest_index_scene INTEGER DEFAULT 0, "
                + "highest_index_scene_action INTEGER DEFAULT 0, "
                + "highest_index_scene_trigger INTEGER DEFAULT 0, "
                + "highest_index_siren INTEGER DEFAULT 0, "
                + "highest_index_user INTEGER DEFAULT 0, "
                + "highest_index_zone INTEGER DEFAULT 0, "
                + "highest_index_zwave_name INTEGER DEFAULT 0, "
                + "in_comm_delay INTEGER DEFAULT 0, "
                + "in_entry_delay INTEGER DEFAULT 0, "
                + "in_exit_delay INTEGER DEFAULT 0, "
                + "keyfob_trouble INTEGER DEFAULT 0, "
                + "keypad_lockout INTEGER DEFAULT 0, "
                + "keystroke_tamper INTEGER DEFAULT 0, "
                + "latitude REAL DEFAULT 0, "
                + "led_level INTEGER DEFAULT 5, "
                + "local_security_app_device_trouble INTEGER DEFAULT 0, "
                + "longitude REAL DEFAULT 0, "
                + "low_battery INTEGER DEFAULT 0, "
                + "low_battery_shutdown INTEGER DEFAULT 0, "
                + "low_battery_zones INTEGER DEFAULT 0, "
                + "low_power_mode INTEGER DEFAULT 0, "
                + "mac_address TEXT, "
                + "master_code_out_of_sync INTEGER DEFAULT 0, "
                + "max_code_length INTEGER DEFAULT 4, "
                + "max_partitions INTEGER DEFAULT 1, "
                + "max_users INTEGER DEFAULT 0, "
                + "max_zones INTEGER DEFAULT 0, "
                + "menu_mode INTEGER DEFAULT 0, "
                + "min_code_length INTEGER DEFAULT 4, "
                + "missing_battery INTEGER DEFAULT 0, "
                + "mobile_dev_trouble INTEGER DEFAULT 0, "
                + "onboard_ethernet_trouble INTEGER DEFAULT 0, "
                + "open_zones INTEGER DEFAULT 0, "
                + "panel_generic_trouble INTEGER DEFAULT 0, "
                + "panel_name TEXT, "
                + "partitions TEXT DEFAULT '[true]', " //array of booleans
                + "pinpad_trouble INTEGER DEFAULT 0, "
                + "power_boost INTEGER DEFAULT 0, "
                + "power_boost_failed INTEGER DEFAULT 0, "
                + "program_active INTEGER DEFAULT 0, "
                + "program_complete INTEGER DEFAULT 1, "
                + "prov_alarm INTEGER DEFAULT 0, "
                + "quick_arm INTEGER DEFAULT 0, "
                + "quick_bypass INTEGER DEFAULT 0, "
                + "ready_to_arm INTEGER DEFAULT 0, "
                + "receiver_jam INTEGER DEFAULT 0, "
                + "rf_translator_installed INTEGER DEFAULT 0, "
                + "server_comm_fail INTEGER DEFAULT 0, "
                + "setup_mode INTEGER DEFAULT 0, "
                + "siren_trouble INTEGER DEFAULT 0, "
                + "status_pending INTEGER DEFAULT 0, "
                + "status_version INTEGER DEFAULT 0, "
                + "sub_panel_type TEXT, "
                + "supervisory_zones INTEGER DEFAULT 0, "
                + "sys_master_code INTEGER DEFAULT 0, "
                + "system_test INTEGER DEFAULT 0, "
                + "tamper_zones INTEGER DEFAULT 0, "
                + "timezone_offset INTEGER DEFAULT 0, "
                + "touchpad_diag INTEGER DEFAULT 0, "
                + "trouble_beeps_active INTEGER DEFAULT 0, "
                + "trouble_zones  INTEGER DEFAULT 0, "
                + "UL_CONFIG  INTEGER DEFAULT 0, "
                + "unenrolled_module  INTEGER DEFAULT 0, "
                + "valid_cred_received  INTEGER DEFAULT 0, "
                + "wifi_infra_trouble  INTEGER DEFAULT 0, "
                + "wifi_soft_ap_trouble  INTEGER DEFAULT 0, "

                + "zwave_installed INTEGER DEFAULT 0, "
                + "zwave_node_id INTEGER DEFAULT 0, "
                + "zwave_no_nodes INTEGER DEFAULT 0, "
                + "zwave_other_work INTEGER DEFAULT 0, "
                + "zwave_primary INTEGER DEFAULT 0, "
                + "s2_dsk TEXT DEFAULT '[]', "
                + "zwave_seondary INTEGER DEFAULT 0, "
                + "zwave_suc INTEGER DEFAULT 0, "
                + "zwave_suc_id INTEGER DEFAULT 0, "
                + "zwave_suc_present INTEGER DEFAULT 0, "

                + "FOREIGN KEY (device_id_fkey) REFERENCES devices (device_id) ON DELETE CASCADE"
                + ")";
        db.execSQL(sqlOutputStr);

        // tagged_items references helix_partitions ON DELETE CASCADE and foreign keys stay on
        // inside onUpgrade's transaction, so the drop would empty it: its rows are set aside and
        // put back with the partitions they name once the new table stands.
        db.execSQL("CREATE TEMP TABLE kept_tagged_items AS SELECT * FROM tagged_items");
        db.execSQL("DROP TABLE IF EXISTS helix_partitions");
        // No primary key here; a partition row is identified by device_id_fkey plus
        // partition_index. That UNIQUE pair is the parent key for the composite foreign keys in
        // helix_user_partitions, helix_user_configs and helix_zones. Removing it makes SQLite
        // reject writes to those tables with a foreign key mismatch once foreign key enforcement
        // is on. Defaults differ from helixes: exit_delay is 45 here against 60 there, and
        // arming_level is 1 against 0.
        sqlOutputStr = "CREATE TABLE IF NOT EXISTS helix_partitions ("
                + "device_id_fkey TEXT NOT NULL ON CONFLICT IGNORE, "
                + "accessed INTEGER DEFAULT 0, "
                + "account_number TEXT, "
                + "alarm_report_aborted INTEGER DEFAULT 0, "
                + "alarm_report_canceled INTEGER DEFAULT 0, "
                + "alarm_type TEXT, "
                + "alarm_type_memory TEXT, "
                + "alarm_zones INTEGER DEFAULT 0, "
                + "armed_by_installer INTEGER DEFAULT 0, "
                + "arming_level INTEGER DEFAULT 1, "
                + "arming_level_names TEXT DEFAULT '[]', "
                + "arming_level_value TEXT DEFAULT 'disarm', "
                + "arming_protest INTEGER DEFAULT 0, "
                + "arming_protest_generic INTEGER DEFAULT 0, "
                + "arming_silent INTEGER DEFAULT 0, "
                + "arming_no_delay INTEGER DEFAULT 0, "
                + "bypassed_zones INTEGER DEFAULT 0, "
                + "chime_mode INTEGER DEFAULT 0, "
                + "comm_test_interval INTEGER DEFAULT 0, "
                + "confirm_alarm INTEGER DEFAULT 0, "
                + "duress_pin TEXT, "
                + "entry_delay INTEGER DEFAULT 30, "
                + "entry_exit_delay_timer INTEGER DEFAULT 0, "
                + "exit_delay INTEGER DEFAULT 45, "
                + "fire_trouble INTEGER DEFAULT 0, "
                + "force_arming INTEGER DEFAULT 0, "
                + "hardwire_trouble INTEGER DEFAULT 0, "
                + "in_comm_delay INTEGER DEFAULT 0, "
                + "in_entry_delay INTEGER DEFAULT 0, "
                + "in_exit_delay INTEGER DEFAULT 0, "
                + "keyfob_trouble INTEGER DEFAULT 0, "
                + "keypad_lockout INTEGER DEFAULT 0, "
                + "keystroke_tamper INTEGER DEFAULT 0, "
                + "long_entry_delay INTEGER DEFAULT 30, "
                + "Long_exit_delay INTEGER DEFAULT 45, "
                + "low_batt_zones INTEGER DEFAULT 0, "
                + "name TEXT, "
                + "open_zones INTEGER DEFAULT 0, "
                + "panel_options TEXT DEFAULT '{}', "
                + "partition_index INTEGER DEFAULT 0, "
                + "pinpad_trouble INTEGER DEFAULT 0, "
                + "quick_arm INTEGER DEFAULT 0, "
                + "ready_to_arm INTEGER DEFAULT 0, "
                + "report_delay INTEGER DEFAULT 0, "
                + "report_events TEXT DEFAULT '{}', "
                + "siren_cadence TEXT, "
                + "siren_timeout INTEGER DEFAULT 0, "
                + "siren_trouble INTEGER DEFAULT 0, "
                + "smoke_polarity_rev INTEGER DEFAULT 0, "
                + "status_version INTEGER DEFAULT 0, "
                + "supervisory_zones INTEGER DEFAULT 0, "
                + "swinger_threshold INTEGER DEFAULT 0, "
                + "tamper_zones INTEGER DEFAULT 0, "
                + "temperature_thresholds TEXT DEFAULT '{}', "
                + "trouble_beeps INTEGER DEFAULT 0, "
                + "trouble_beeps_end TEXT DEFAULT '{}', "
                + "trouble_beeps_start TEXT DEFAULT '{}', "
                + "trouble_zones INTEGER DEFAULT 0, "
                + "type TEXT DEFAULT 'primary', "
                + "zone_reset_in_prog INTEGER DEFAULT 0, "

                + "FOREIGN KEY (device_id_fkey) REFERENCES devices (device_id) ON DELETE CASCADE, "
                + "UNIQUE (device_id_fkey, partition_index) ON CONFLICT IGNORE"
                + ")";
        db.execSQL(sqlOutputStr);
        db.execSQL("INSERT INTO helix_partitions (device_id_fkey, partition_index) SELECT DISTINCT device_id_fkey, partition_index_fkey FROM kept_tagged_items");
        db.execSQL("INSERT INTO tagged_items SELECT * FROM kept_tagged_items");
        db.execSQL("DROP TABLE kept_tagged_items");

        db.execSQL("DROP TABLE IF EXISTS helix_users");
        // This table is the parent of helix_user_partitions and helix_user_configs through
        // (device_id_fkey, user_number), so that UNIQUE pair must stay for those foreign keys to
        // be valid. A repeated user_number on the same device keeps the first row. display_name
        // compares and sorts ignoring ASCII case.
        sqlOutputStr = "CREATE TABLE IF NOT EXISTS helix_users ("
                + "_id TEXT PRIMARY KEY, "
                + "device_id_fkey TEXT NOT NULL ON CONFLICT IGNORE, "
                + "display_name TEXT COLLATE NOCASE, "
                + "fob_index_fkey INTEGER DEFAULT -1, "
                + "user_pin TEXT, "
                + "updated INTEGER DEFAULT 1, "
                + "user_number INTEGER, "
                + "version INTEGER, "

                + "FOREIGN KEY (device_id_fkey) REFERENCES devices (device_id) ON DELETE CASCADE, "
                + "UNIQUE (device_id_fkey, user_number) ON CONFLICT IGNORE"
                + ")";
        db.execSQL(sqlOutputStr);

        db.execSQL("DROP TABLE IF EXISTS helix_user_partitions");
        // One row links a user to a partition, and the same link inserted twice is ignored. A null
        // user_number_fkey makes the insert a silent no-op. The UNIQUE triple is in turn the
        // parent key for the three-column foreign key in helix_user_configs.
        sqlOutputStr = "CREATE TABLE IF NOT EXISTS helix_user_partitions ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "device_id_fkey TEXT NOT NULL ON CONFLICT IGNORE, "
                + "partition_index_fkey INTEGER DEFAULT 0, "
                + "user_number_fkey INTEGER NOT NULL ON CONFLICT IGNORE, "

                + "FOREIGN KEY (device_id_fkey) REFERENCES devices (device_id) ON DELETE CASCADE, "
                + "FOREIGN KEY (device_id_fkey, partition_index_fkey) REFERENCES helix_partitions (device_id_fkey, partition_index) ON DELETE CASCADE, "
                + "FOREIGN KEY (device_id_fkey, user_number_fkey) REFERENCES helix_users (device_id_fkey, user_number) ON DELETE CASCADE, "
                + "UNIQUE (device_id_fkey, partition_index_fkey, user_number_fkey) ON CONFLICT IGNORE"
                + ")";
        db.execSQL(sqlOutputStr);

        db.execSQL("DROP TABLE IF EXISTS helix_user_configs");
        // Holds one permission set per device, partition and user. A second insert for the same
        // triple is ignored, so edits need UPDATE. partition_index_fkey and user_number_fkey
        // default to 0. A row that omits them therefore points at partition 0 and user 0, which
        // must exist in the parent tables when foreign keys are enforced.
        sqlOutputStr = "CREATE TABLE IF NOT EXISTS helix_user_configs ("
                + "device_id_fkey TEXT NOT NULL ON CONFLICT IGNORE, "
                + "arm_level_1 INTEGER DEFAULT 0, "
                + "arm_level_2 INTEGER DEFAULT 0, "
                + "arm_level_3 INTEGER DEFAULT 0, "
                + "arm_level_4 INTEGER DEFAULT 0, "
                + "arm_level_5 INTEGER DEFAULT 0, "
                + "arm_level_6 INTEGER DEFAULT 0, "
                + "arm_level_7 INTEGER DEFAULT 0, "
                + "arm_level_8 INTEGER DEFAULT 0, "
                + "bypass_zones INTEGER DEFAULT 0, "
                + "confirm_alarms INTEGER DEFAULT 0, "
                + "control_chimes INTEGER DEFAULT 0, "
                + "control_outputs INTEGER DEFAULT 0, "
                + "edit_user_creds INTEGER DEFAULT 0, "
                + "master_user INTEGER DEFAULT 0, "
                + "manage_scenes INTEGER DEFAULT 0, "
                + "manage_users INTEGER DEFAULT 0, "
                + "manage_zwave INTEGER DEFAULT 0, "
                + "partition_index_fkey INTEGER DEFAULT 0, "
                + "silence_trouble_beeps INTEGER DEFAULT 0, "
                + "system_test INTEGER DEFAULT 0, "
                + "user_number_fkey INTEGER DEFAULT 0, "
                + "view_history INTEGER DEFAULT 0, "
                + "zone_sensor_reset INTEGER DEFAULT 0, "

                + "FOREIGN KEY (device_id_fkey) REFERENCES devices (device_id) ON DELETE CASCADE, "
                + "FOREIGN KEY (device_id_fkey, partition_index_fkey) REFERENCES helix_partitions (device_id_fkey, partition_index) ON DELETE CASCADE, "
                + "FOREIGN KEY (device_id_fkey, partition_index_fkey, user_number_fkey) REFERENCES helix_user_partitions (device_id_fkey, partition_index_fkey, user_number_fkey) ON DELETE CASCADE, "
                + "FOREIGN KEY (device_id_fkey, user_number_fkey) REFERENCES helix_users (device_id_fkey, user_number) ON DELETE CASCADE, "
                + "UNIQUE (device_id_fkey, partition_index_fkey, user_number_fkey) ON CONFLICT IGNORE"
                + ")";
        db.execSQL(sqlOutputStr);

        db.execSQL("DROP TABLE IF EXISTS zwave_devices");
        // _id is not a key on its own. The same _id may appear under different devices, and only
        // the (_id, device_id_fkey) pair is unique; a repeat of that pair is ignored.
        sqlOutputStr = "CREATE TABLE IF NOT EXISTS zwave_devices ("
                + "_id INTEGER NOT NULL ON CONFLICT IGNORE, "
                + "device_id_fkey TEXT NOT NULL ON CONFLICT IGNORE, "
                + "friendly_name TEXT COLLATE NOCASE, "
                + "basic_type TEXT, "
                + "generic_type TEXT, "
                + "specific_type TEXT, "
                + "state_data TEXT, "
                + "desired_state_data TEXT, "
                + "manuf_info TEXT DEFAULT '{}', "
                + "static_state_data TEXT, "
                + "command_data TEXT, "
                + "error_data TEXT, "
                + "sort_order INTEGER DEFAULT 0, "

                + "FOREIGN KEY (device_id_fkey) REFERENCES devices (device_id) ON DELETE CASCADE, "
                + "UNIQUE (_id, device_id_fkey) ON CONFLICT IGNORE"
                + ")";
        db.execSQL(sqlOutputStr);
    }

    /**
     * sms_enabled is added with ALTER, so like onvif_vid it can be added only once; existing
     * devices rows read 0.
     */
    private void upgradeFrom97to98(SQLiteDatabase db){
        /**  UPGRADE FROM DB VERSION 97 TO 98
         *   - Added SMS Flag to Devices table
         *   - Added Video Clips table
         *   - Added Helix Zones table
         * */

        // DEVICES (modifications)
        db.execSQL("ALTER TABLE devices ADD COLUMN sms_enabled INTEGER DEFAULT 0");

        // VIDEO CLIPS
        db.execSQL("DROP TABLE IF EXISTS video_clips");
        // A clip with no url is skipped silently. SQLite treats nulls as distinct, so UNIQUE
        // (serial_number_fkey, _id) never matches rows whose serial_number_fkey is null, and such
        // clips are not deduplicated.
        String sqlOutputStr = "CREATE TABLE IF NOT EXISTS video_clips ("
                + "_id TEXT NOT NULL ON CONFLICT IGNORE, "
                + "serial_number_fkey TEXT, "
                + "device_id_fkey TEXT NOT NULL ON CONFLICT IGNORE, "
                + "download_url TEXT, "
                + "start_time INTEGER DEFAULT 0, "
                + "end_time INTEGER DEFAULT 0, "
                + "content_type TEXT DEFAULT 'video', "
                + "event_type TEXT, "
                + "length INTEGER DEFAULT 0, "
                + "mediumUrl TEXT, "
                + "resolution TEXT, "
                + "size INTEGER DEFAULT 0, "
                + "url TEXT NOT NULL ON CONFLICT IGNORE, "
                + "gif TEXT, "
                + "thumb TEXT, "

                + "FOREIGN KEY (device_id_fkey) REFERENCES devices (device_id) ON DELETE CASCADE, "
                + "FOREIGN KEY (serial_number_fkey) REFERENCES cameras (serial_number) ON DELETE CASCADE, "
                + "UNIQUE (serial_number_fkey, _id) ON CONFLICT IGNORE"
                + ")";
        db.execSQL(sqlOutputStr);

        // HELIX ZONES
        db.execSQL("DROP TABLE IF EXISTS helix_zones");
        // _id is neither a primary key nor unique; zones are keyed by device, partition and
        // zone_index, with repeats ignored. Rows with a null zone_index never collide. The
        // composite foreign key relies on the UNIQUE pair in helix_partitions. bypass_allowed,
        // low_battery_detect_enabled and tamper_detection_enabled default to 1, unlike the other
        // flags.
        sqlOutputStr = "CREATE TABLE IF NOT EXISTS helix_zones ("
                + "_id INTEGER, "
                + "_id_hex TEXT, "
                + "device_id_fkey TEXT NOT NULL ON CONFLICT IGNORE, "
                + "active_level_0 INTEGER DEFAULT 0, "
                + "active_level_1 INTEGER DEFAULT 0, "
                + "active_level_2 INTEGER DEFAULT 0, "
                + "active_level_3 INTEGER DEFAULT 0, "
                + "active_level_4 INTEGER DEFAULT 0, "
                + "active_level_5 INTEGER DEFAULT 0, "
                + "active_level_6 INTEGER DEFAULT 0, "
                + "active_level_7 INTEGER DEFAULT 0, "
                + "ac_fail INTEGER DEFAULT 0, "
                + "alarm INTEGER DEFAULT 0, "
                + "alarm_memory INTEGER DEFAULT 0, "
                + "alarm_report_delay_enabled INTEGER DEFAULT 0, "
                + "alarm_type TEXT, "
                + "announcement INTEGER DEFAULT 0, "
                + "auto_bypass_enabled INTEGER DEFAULT 0, "
                + "bypass_allowed INTEGER DEFAULT 1, "
                + "bypassed INTEGER DEFAULT 0, "
                + "chatty INTEGER DEFAULT 0, "
                + "chime_close INTEGER DEFAULT 0, "
                + "chime_open INTEGER DEFAULT 0, "
                + "cross_zoning_enabled INTEGER DEFAULT 0, "
                + "desired_bypassed INTEGER DEFAULT -1, "
                + "device_type TEXT, "
                + "device_type_data INTEGER DEFAULT 0, "
                + "device_data TEXT DEFAULT '{}', "
                + "entry_delay INTEGER DEFAULT 0, "
                + "entry_delay_type TEXT, "
                + "eol_resistor_size TEXT, "
                + "fire_alarm_verify INTEGER DEFAULT 0, "
                + "follower_zone INTEGER DEFAULT 0, "
                + "general_trouble INTEGER DEFAULT 0, "
                + "high_temp INTEGER DEFAULT 0, "
                + "input_index INTEGER DEFAULT 0, "
                + "installed INTEGER DEFAULT 0, "
                + "low_battery_detect_enabled INTEGER DEFAULT 1, "
                + "low_battery_trouble INTEGER DEFAULT 0, "
                + "low_temp INTEGER DEFAULT 0, "
                + "momentary_open INTEGER DEFAULT 0, "
                + "name TEXT COLLATE NOCASE, "
                + "name_sort TEXT COLLATE NOCASE, "
                + "nano_low_temp INTEGER DEFAULT 0, "
                + "normally_open INTEGER DEFAULT 0, "
                + "no_resistor INTEGER DEFAULT 0, "
                + "open INTEGER DEFAULT 0, "
                + "partition_index_fkey INTEGER DEFAULT 0, "
                + "protesting INTEGER DEFAULT 0, "
                + "report_code INTEGER, "
                + "requires_reset_in_alarm INTEGER DEFAULT 0, "
                + "restoral_report_needed INTEGER DEFAULT 0, "
                + "sensor_eol_trouble INTEGER DEFAULT 0, "
                + "sensor_malfunction_trouble INTEGER DEFAULT 0, "
                + "seq_num_out_of_sync INTEGER DEFAULT 0, "
                + "siren_type TEXT, "
                + "supervision_type TEXT, "
                + "supervisory_trouble INTEGER DEFAULT 0, "
                + "signal_level INTEGER DEFAULT 0, "
                + "supervisory_received INTEGER DEFAULT 0, "
                + "swinger_bypass_threshold INTEGER DEFAULT 0, "
                + "tamper INTEGER DEFAULT 0, "
                + "tamper_alarm INTEGER DEFAULT 0, "
                + "tamper_detection_enabled INTEGER DEFAULT 1, "
                + "test_button INTEGER DEFAULT 0, "
                + "two_wire_smoke_loop INTEGER DEFAULT 0, "
                + "zone_inactive INTEGER DEFAULT 0, "
                + "zone_source INTEGER DEFAULT 0, "
                + "ui_type TEXT, "
                + "ui_type_user TEXT, "
                + "zone_index INTEGER, "
                + "zone_profile TEXT, "
                + "sort_order INTEGER DEFAULT 0, "

                + "FOREIGN KEY (device_id_fkey) REFERENCES devices (device_id) ON DELETE CASCADE, "
                + "FOREIGN KEY (device_id_fkey, partition_index_fkey) REFERENCES helix_partitions (device_id_fkey, partition_index) ON DELETE CASCADE, "
                + "UNIQUE (device_id_fkey, partition_index_fkey, zone_index) ON CONFLICT IGNORE"
                + ")";
        db.execSQL(sqlOutputStr);
    }

    /**
     * This recreates video_clips with the same definition as upgradeFrom97to98. The schema is
     * unchanged, so the step's only effect is to discard every stored clip.
     */
    private void upgradeFrom98to99(SQLiteDatabase db){
        /* DATABASE UPGRADE FROM 98 --> 99 */
        db.execSQL("DROP TABLE IF EXISTS video_clips");
        String sqlOutputStr = "CREATE TABLE IF NOT EXISTS video_clips ("
                + "_id TEXT NOT NULL ON CONFLICT IGNORE, "
                + "serial_number_fkey TEXT, "
                + "device_id_fkey TEXT NOT NULL ON CONFLICT IGNORE, "
                + "download_url TEXT, "
                + "start_time INTEGER DEFAULT 0, "
                + "end_time INTEGER DEFAULT 0, "
                + "content_type TEXT DEFAULT 'video', "
                + "event_type TEXT, "
                + "length INTEGER DEFAULT 0, "
                + "mediumUrl TEXT, "
                + "resolution TEXT, "
                + "size INTEGER DEFAULT 0, "
                + "url TEXT NOT NULL ON CONFLICT IGNORE, "
                + "gif TEXT, "
                + "thumb TEXT, "

                + "FOREIGN KEY (device_id_fkey) REFERENCES devices (device_id) ON DELETE CASCADE, "
                + "FOREIGN KEY (serial_number_fkey) REFERENCES cameras (serial_number) ON DELETE CASCADE, "
                + "UNIQUE (serial_number_fkey, _id) ON CONFLICT IGNORE"
                + ")";
        db.execSQL(sqlOutputStr);
    }



	/**
	 * Rebuilds helix_prepaid_services from scratch. Any existing rows are discarded.
	 */
	private void upgradeFrom99to100(SQLiteDatabase db)
	{
		// The table is dropped first because CREATE TABLE IF NOT EXISTS would otherwise keep an
		// existing table with its old columns. Every stored prepaid-service row is lost, so the
		// data has to be filled in again afterwards.
		db.execSQL("DROP TABLE IF EXISTS helix_prepaid_services");
        // Rows that break NOT NULL or UNIQUE are skipped silently (ON CONFLICT IGNORE), not
        // replaced and not thrown. So there is one row per device_id_fkey and service_type pair,
        // and a changed value must be written with UPDATE, not a second insert. ON DELETE CASCADE
        // only takes effect when foreign keys are enabled on the connection.
        db.execSQL("CREATE TABLE IF NOT EXISTS helix_prepaid_services ("
                   + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                   + "device_id_fkey TEXT NOT NULL ON CONFLICT IGNORE, "
                   + "service_type INTEGER DEFAULT 0, "
                   + "prepaid_months INTEGER DEFAULT 0, "
                   + "expiration_date INTEGER DEFAULT 0, "
                   + "notify_days INTEGER DEFAULT 30, "
                   + "is_supported INTEGER DEFAULT 0, "
                   + "status INTEGER DEFAULT -1, "
                   + "is_prepaid INTEGER DEFAULT 1, "
                   + "updated INTEGER DEFAULT 1, "
                   + "FOREIGN KEY (device_id_fkey) REFERENCES devices (device_id) ON DELETE CASCADE, "
                   + "UNIQUE (device_id_fkey, service_type) ON CONFLICT IGNORE)");
	}

	/**
	 * Rebuilds helixes and cameras from scratch, then adds an enabled flag to tagged_items.
	 */
	private void upgradeFrom100to101(SQLiteDatabase db)
	{
		// Dropping discards all stored helixes rows before the table is rebuilt with the new
		// column set.
		db.execSQL("DROP TABLE IF EXISTS helixes");
        // device_id_fkey is UNIQUE ON CONFLICT IGNORE, so a device has at most one row here, and a
        // second insert for it is dropped without error. The TEXT defaults '[]', '[true]' and the
        // audio_volumes object are JSON, so a new row holds parseable JSON there. TEXT columns
        // with no default, such as alarm_type or panel_name, start as NULL.
        db.execSQL("CREATE TABLE IF NOT EXISTS helixes ("
                   + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                   + "device_id_fkey TEXT NOT NULL ON CONFLICT IGNORE UNIQUE ON CONFLICT IGNORE, "
                   + "ac_failure INTEGER DEFAULT 0, "
                   + "alarm INTEGER DEFAULT 0, "
                   + "alarm_report_aborted INTEGER DEFAULT 0, "
                   + "alarm_report_canceled INTEGER DEFAULT 0, "
                   + "alarm_panel_cover_tamper INTEGER DEFAULT 0, "
                   + "alarm_panel_wall_tamper INTEGER DEFAULT 0, "
                   + "alarm_type TEXT, "
                   + "alarm_type_memory TEXT, "
                   + "alarm_zones INTEGER DEFAULT 0, "
                   + "arm_fail_reason TEXT, "
                   + "arming_level INTEGER DEFAULT 0, "
                   + "arming_level_names TEXT DEFAULT '[]', "
                   + "arming_level_options TEXT DEFAULT '[]', "
                   + "arming_protest INTEGER DEFAULT 0, "
                   + "arming_protest_generic INTEGER DEFAULT 0, "
                   + "arming_silent INTEGER DEFAULT 0, "
                   + "arming_no_delay INTEGER DEFAULT 0, "
                   + "audio_volumes TEXT DEFAULT '{\"panelStatusVolume\": 0,\"wirelessSirenStatusVolume\": 0,\"panelAlarmVolume\": 1}', "
                   + "ble_enroll_mode INTEGER DEFAULT 0, "
                   + "bus_type TEXT, "
                   + "bus_type_trouble INTEGER DEFAULT 0, "
                   + "bus_scan INTEGER DEFAULT 0, "
                   + "bypassed_zones INTEGER DEFAULT 0, "
                   + "ce_arming_suprev_trouble_zones INTEGER DEFAULT 0, "
                   + "ce_compliant_mode INTEGER DEFAULT 0, "
                   + "cell_intef_trouble INTEGER DEFAULT 0, "
                   + "chime_mode INTEGER DEFAULT 0, "
                   + "config_version INTEGER DEFAULT 0, "
                   + "cs_comm_fail INTEGER DEFAULT 0, "
                   + "daughter_brd_trouble INTEGER DEFAULT 0, "
                   + "daylight_savings INTEGER DEFAULT 0, "
                   + "dealer_code_out_of_sync INTEGER DEFAULT 0, "
                   + "duress_pin TEXT, "
                   + "enroll_mode INTEGER DEFAULT 0, "
                   + "entry_delay INTEGER DEFAULT 30, "
                   + "entry_exit_delay_timer INTEGER DEFAULT 0, "
                   + "exit_delay INTEGER DEFAULT 60, "
                   + "expansion_slot_1_trouble INTEGER DEFAULT 0, "
                   + "expansion_slot_2_trouble INTEGER DEFAULT 0, "
                   + "expansion_slot_3_trouble INTEGER DEFAULT 0, "
                   + "fire_trouble INTEGER DEFAULT 0, "
                   + "firmware_update_pending INTEGER DEFAULT 0, "
                   + "firmware_updating INTEGER DEFAULT 0, "
                   + "firmware_version TEXT, "
                   + "hardware_id TEXT, "
                   + "helipad_trouble INTEGER DEFAULT 0, "
                   + "highest_index_fob INTEGER DEFAULT 0, "
                   + "highest_index_mob_dev INTEGER DEFAULT 0, "
                   + "highest_index_partition INTEGER DEFAULT 0, "
                   + "highest_index_pinger INTEGER DEFAULT 0, "
                   + "highest_index_pinpad INTEGER DEFAULT 0, "
                   + "highest_index_scene INTEGER DEFAULT 0, "
                   + "highest_index_scene_action INTEGER DEFAULT 0, "
                   + "highest_index_scene_trigger INTEGER DEFAULT 0, "
                   + "highest_index_siren INTEGER DEFAULT 0, "
                   + "highest_index_user INTEGER DEFAULT 0, "
                   + "highest_index_zone INTEGER DEFAULT 0, "
                   + "highest_index_zwave_name INTEGER DEFAULT 0, "
                   + "in_comm_delay INTEGER DEFAULT 0, "
                   + "in_entry_delay INTEGER DEFAULT 0, "
                   + "in_exit_delay INTEGER DEFAULT 0, "
                   + "keyfob_trouble INTEGER DEFAULT 0, "
                   + "keypad_lockout INTEGER DEFAULT 0, "
                   + "keystroke_tamper INTEGER DEFAULT 0, "
                   + "latitude REAL DEFAULT 0, "
                   + "led_level INTEGER DEFAULT 5, "
                   + "local_security_app_device_trouble INTEGER DEFAULT 0, "
                   + "longitude REAL DEFAULT 0, "
                   + "low_battery INTEGER DEFAULT 0, "
                   + "low_battery_shutdown INTEGER DEFAULT 0, "
                   + "low_battery_zones INTEGER DEFAULT 0, "
                   + "low_power_mode INTEGER DEFAULT 0, "
                   + "mac_address TEXT, "
                   + "master_code_out_of_sync INTEGER DEFAULT 0, "
                   + "max_code_length INTEGER DEFAULT 4, "
                   + "max_partitions INTEGER DEFAULT 1, "
                   + "max_users INTEGER DEFAULT 0, "
                   + "max_zones INTEGER DEFAULT 0, "
                   + "menu_mode INTEGER DEFAULT 0, "
                   + "min_code_length INTEGER DEFAULT 4, "
                   + "missing_battery INTEGER DEFAULT 0, "
                   + "mobile_dev_trouble INTEGER DEFAULT 0, "
                   + "onboard_ethernet_trouble INTEGER DEFAULT 0, "
                   + "open_zones INTEGER DEFAULT 0, "
                   + "panel_generic_trouble INTEGER DEFAULT 0, "
                   + "panel_name TEXT, "
                   + "partitions TEXT DEFAULT '[true]', "
                   + "pinpad_trouble INTEGER DEFAULT 0, "
                   + "power_boost INTEGER DEFAULT 0, "
                   + "power_boost_failed INTEGER DEFAULT 0, "
                   + "program_active INTEGER DEFAULT 0, "
                   + "program_complete INTEGER DEFAULT 1, "
                   + "prov_alarm INTEGER DEFAULT 0, "
                   + "quick_arm INTEGER DEFAULT 0, "
                   + "quick_bypass INTEGER DEFAULT 0, "
                   + "ready_to_arm INTEGER DEFAULT 0, "
                   + "receiver_jam INTEGER DEFAULT 0, "
                   + "rf_translator_installed INTEGER DEFAULT 0, "
                   + "server_comm_fail INTEGER DEFAULT 0, "
                   + "setup_mode INTEGER DEFAULT 0, "
                   + "siren_trouble INTEGER DEFAULT 0, "
                   + "status_pending INTEGER DEFAULT 0, "
                   + "status_version INTEGER DEFAULT 0, "
                   + "sub_panel_type TEXT, "
                   + "supervisory_zones INTEGER DEFAULT 0, "
                   + "sys_master_code INTEGER DEFAULT 0, "
                   + "system_test INTEGER DEFAULT 0, "
                   + "tamper_zones INTEGER DEFAULT 0, "
                   + "timezone_offset INTEGER DEFAULT 0, "
                   + "touchpad_diag INTEGER DEFAULT 0, "
                   + "trouble_beeps_active INTEGER DEFAULT 0, "
                   + "trouble_zones  INTEGER DEFAULT 0, "
                   + "UL_CONFIG  INTEGER DEFAULT 0, "
                   + "unenrolled_module  INTEGER DEFAULT 0, "
                   + "valid_cred_received  INTEGER DEFAULT 0, "
                   + "wifi_infra_trouble  INTEGER DEFAULT 0, "
                   + "wifi_soft_ap_trouble  INTEGER DEFAULT 0, "
                   + "zwave_installed INTEGER DEFAULT 0, "
                   + "zwave_node_id INTEGER DEFAULT 0, "
                   + "zwave_no_nodes INTEGER DEFAULT 0, "
                   + "zwave_other_work INTEGER DEFAULT 0, "
                   + "zwave_primary INTEGER DEFAULT 0, "
                   + "s2_dsk TEXT DEFAULT '[]', "
                   + "zwave_seondary INTEGER DEFAULT 0, "
                   + "zwave_suc INTEGER DEFAULT 0, "
                   + "zwave_suc_id INTEGER DEFAULT 0, "
                   + "zwave_suc_present INTEGER DEFAULT 0, "
                   + "FOREIGN KEY (device_id_fkey) REFERENCES devices (device_id) ON DELETE CASCADE)");
		
		// Dropping discards all stored camera rows before the table is rebuilt.
		db.execSQL("DROP TABLE IF EXISTS cameras");
        // device_id_fkey is not unique here, so one device can own several cameras. serial_number
        // is unique under NOCASE collation, so serials that differ only in letter case count as
        // the same camera, and the later insert is ignored.
        db.execSQL("CREATE TABLE IF NOT EXISTS cameras ("
                   + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                   + "device_id_fkey TEXT NOT NULL ON CONFLICT IGNORE, "
                   + "accountId TEXT COLLATE NOCASE, "
                   + "brand TEXT COLLATE NOCASE, "
                   + "channel_number INTEGER DEFAULT 0, "
                   + "encrypted INTEGER DEFAULT 1, "
                   + "firmware_version TEXT, "
                   + "server_fw_version TEXT DEFAULT '0.0.0.0', "
                   + "hardware_id TEXT, "
                   + "key_code TEXT, "
                   + "manuf TEXT COLLATE NOCASE, "
                   + "microphone INTEGER DEFAULT 0, "
                   + "model TEXT COLLATE NOCASE, "
                   + "name TEXT COLLATE NOCASE, "
                   + "online INTEGER DEFAULT 0, "
                   + "auto_update INTEGER DEFAULT 1, "
                   + "alarm_sound_mode INTEGER DEFAULT 0, "
                   + "chime_duration INTEGER DEFAULT 5, "
                   + "chime_mode INTEGER DEFAULT 0, "
                   + "detect_enabled INTEGER DEFAULT 0, "
                   + "detect_sensitivity INTEGER DEFAULT 0, "
                   + "detect_sensitivity_night INTEGER DEFAULT 0, "
                   + "detect_area TEXT DEFAULT '[]', "
                   + "detect_area_night TEXT DEFAULT '[]', "
                   + "parent_serial_number TEXT COLLATE NOCASE, "
                   + "serial_number TEXT NOT NULL ON CONFLICT IGNORE UNIQUE ON CONFLICT IGNORE COLLATE NOCASE, "
                   + "imei TEXT, "
                   + "ip_address TEXT, "
                   + "ir_light INTEGER DEFAULT 0, "
                   + "mac_address TEXT, "
                   + "person_detect INTEGER DEFAULT 0, "
                   + "person_frame INTEGER DEFAULT 0, "
                   + "person_sensitivity INTEGER DEFAULT 0, "
                   + "pet_detect INTEGER DEFAULT 0, "
                   + "pet_frame INTEGER DEFAULT 0, "
                   + "pet_sensitivity INTEGER DEFAULT 0, "
                   + "vehicle_detect INTEGER DEFAULT 0, "
                   + "vehicle_frame INTEGER DEFAULT 0, "
                   + "vehicle_sensitivity INTEGER DEFAULT 0, "
                   + "pir_range INTEGER DEFAULT 3, "
                   + "record_mode TEXT, "
                   + "server_creds TEXT, "
                   + "sleep_mode INTEGER DEFAULT 0, "
                   + "sdcard_status INTEGER DEFAULT 0, "
                   + "status_light INTEGER DEFAULT 0, "
                   + "supports_listen INTEGER DEFAULT 0, "
                   + "supports_mirror INTEGER DEFAULT 0, "
                   + "supports_ptz INTEGER DEFAULT 0, "
                   + "supports_upgrade INTEGER DEFAULT 0, "
                   + "supports_zoom INTEGER DEFAULT 0, "
                   + "talk_capability INTEGER DEFAULT -1, "
                   + "timezone_id TEXT, "
                   + "time_format INTEGER DEFAULT 0, "
                   + "update_available INTEGER DEFAULT 0, "
                   + "update_done_time INTEGER DEFAULT 0, "
                   + "video_capability TEXT DEFAULT '[]', "
                   + "video_level INTEGER DEFAULT 1, "
                   + "sort_order INTEGER DEFAULT 0, "
                   + "FOREIGN KEY (device_id_fkey) REFERENCES devices (device_id) ON DELETE CASCADE)");
		
		// SQLite fills this new column with 1 for existing rows, and the update below then sets
		// enabled to 1 on every row. A store that came through upgradeFrom93to94 already has the
		// column, and ADD COLUMN on an existing column raises an error, so it is added only when
		// the check reports it missing.
		if (!verifyTableColumn(db, "tagged_items", "enabled", "integer")) {
			db.execSQL("ALTER TABLE tagged_items ADD COLUMN enabled INTEGER DEFAULT 1");
		}
        ContentValues values = new ContentValues();
        values.put("enabled", true);
        // A null where clause with null arguments updates every row in tagged_items. The boolean
        // true is stored as the integer 1.
        db.update("tagged_items", values, null, null);
	}

	/**
	 * Rebuilds users from scratch. Every stored user row is lost.
	 */
	private void upgradeFrom9to10(SQLiteDatabase db)
	{
		// Dropping discards every stored user row before the table is recreated.
		db.execSQL("DROP TABLE IF EXISTS users");
        // user is unique under NOCASE, so names that differ only in case collide and the later
        // insert is ignored. api_id may be NULL, and SQLite lets many NULLs sit under a UNIQUE
        // constraint, so only non-null api_id values must be distinct.
        db.execSQL("CREATE TABLE IF NOT EXISTS users ("
                   + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                   + "user TEXT NOT NULL ON CONFLICT IGNORE COLLATE NOCASE UNIQUE ON CONFLICT IGNORE, "
                   + "api_id TEXT UNIQUE ON CONFLICT IGNORE, "
                   + "first_name TEXT COLLATE NOCASE, "
                   + "last_name TEXT COLLATE NOCASE, "
                   + "dealer_id TEXT, "
                   + "email TEXT, "
                   + "last_login TEXT, "
                   + "current INTEGER DEFAULT 0, "
                   + "user_type INTEGER DEFAULT 0, "
                   + "user_type_alt TEXT COLLATE NOCASE, "
                   + "parent_id TEXT, "
                   + "cell_phone TEXT, "
                   + "prime_phone TEXT, "
                   + "second_phone TEXT, "
                   + "street_number TEXT COLLATE NOCASE, "
                   + "addr_line_1 TEXT COLLATE NOCASE, "
                   + "addr_line_2 TEXT COLLATE NOCASE, "
                   + "city TEXT COLLATE NOCASE, "
                   + "state TEXT COLLATE NOCASE, "
                   + "zip_code TEXT COLLATE NOCASE, "
                   + "eula_version INTEGER DEFAULT 0, "
                   + "updated INTEGER DEFAULT 1)");
	}

	// True when the table has the named column and its declared type matches colType.
	private boolean verifyTableColumn(SQLiteDatabase db, String TblName, String colName, String colType)
	{
	    boolean retVal = false;
	    Cursor mCursor = db.rawQuery("PRAGMA table_info(" + TblName + ")", null);
	    if(mCursor != null)
	    {
	        if(mCursor.moveToFirst())
	        {
	            do{
	                String name = mCursor.getString(mCursor.getColumnIndexOrThrow("name"));
	                if(colName.equalsIgnoreCase(name))
	                {
	                    String type = mCursor.getString(mCursor.getColumnIndexOrThrow("type"));
	                    // The check is against the declared type text, so a column declared INT
	                    // does not match "INTEGER". A null type makes equalsIgnoreCase return
	                    // false.
	                    retVal = colType.equalsIgnoreCase(type);
	                 // Column names are unique within a table, so the first name match decides the
	                 // result.
	                 break;
	                }
	            }while(mCursor.moveToNext());
	        }
	        // The cursor is closed on every path that opened it, including when it has no rows.
	        mCursor.close();
	    }
	    return retVal;
	}
	
	private void upgradeFrom55to56(SQLiteDatabase db)
	{
	    
	}

	private void upgradeFrom28to29(SQLiteDatabase db)
	{
	    
	}
	
	private void upgradeFrom30to31(SQLiteDatabase db)
	{
	    
	}
	
	private void upgradeFrom31to32(SQLiteDatabase db)
	{
	    
	}
	
	private void upgradeFrom3to4(SQLiteDatabase db)
	{
	    
	}

    // No schema change in this version.
    private void upgradeFrom4to5(SQLiteDatabase db) {
    }

    // No schema change in this version.
    private void upgradeFrom5to6(SQLiteDatabase db) {
    }

    // No schema change in this version.
    private void upgradeFrom50to51(SQLiteDatabase db) {
    }

    // No schema change in this version.
    private void upgradeFrom51to52(SQLiteDatabase db) {
    }

    // No schema change in this version.
    private void upgradeFrom60to61(SQLiteDatabase db) {
    }

    // No schema change in this version.
    private void upgradeFrom61to62(SQLiteDatabase db) {
    }

    // No schema change in this version.
    private void upgradeFrom62to63(SQLiteDatabase db) {
    }

    // No schema change in this version.
    private void upgradeFrom63to64(SQLiteDatabase db) {
    }

    // No schema change in this version.
    private void upgradeFrom64to65(SQLiteDatabase db) {
    }

    // No schema change in this version.
    private void upgradeFrom65to66(SQLiteDatabase db) {
    }

    // No schema change in this version.
    private void upgradeFrom66to67(SQLiteDatabase db) {
    }

    // No schema change in this version.
    private void upgradeFrom67to68(SQLiteDatabase db) {
    }
}

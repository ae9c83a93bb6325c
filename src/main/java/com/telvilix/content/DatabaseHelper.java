package com.telvilix.content;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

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
}

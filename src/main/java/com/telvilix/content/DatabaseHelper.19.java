package com.telvilix.content;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

// Private schema-upgrade steps that move the database from one version to the next by running
// SQL statements against it.
public class DatabaseHelper extends SQLiteOpenHelper {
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

}

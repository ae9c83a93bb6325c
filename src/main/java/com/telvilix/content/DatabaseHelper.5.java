package com.telvilix.content;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Each upgradeFromXtoY step drops and recreates whole tables without copying rows, so the affected
 * tables are empty after that step runs. ON CONFLICT IGNORE on NOT NULL columns means an insert
 * that leaves such a column NULL is silently skipped rather than raising an error. ON DELETE
 * CASCADE only takes effect while foreign key enforcement is on for the connection.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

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

}

package com.telvilix.content;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Schema upgrade steps that drop and recreate tables for the database
 * versions from 38 to 45.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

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
}

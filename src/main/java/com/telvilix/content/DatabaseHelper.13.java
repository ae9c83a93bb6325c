package com.telvilix.content;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {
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
}

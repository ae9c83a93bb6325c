package com.telvilix.content;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import java.util.HashSet;

/**
 * Schema upgrade steps for the local database. Several of them drop and recreate tables, so the
 * data in those tables does not survive the upgrade.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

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
}

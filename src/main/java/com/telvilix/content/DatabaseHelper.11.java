package com.telvilix.content;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import com.telvilix.workers.DashboardUpdateWorker;
import java.util.HashSet;
import java.util.UUID;

/**
 * Schema upgrade steps for the local database. Each upgradeFromXtoY method moves the schema by one
 * version. Several steps drop a table and recreate it, discarding its rows.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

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

}

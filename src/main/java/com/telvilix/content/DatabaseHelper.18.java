package com.telvilix.content;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * Each private step moves the schema up by one version. Several later steps drop and recreate
 * tables built by earlier ones, so the final schema depends on running them in ascending order.
 * Most tables skip a row with a null required column or a duplicate unique key rather than failing
 * the statement.
 */
public class DatabaseHelper extends SQLiteOpenHelper
{
    //****************************** Private Methods ********************************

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

        // Foreign keys are switched off before these drops so that removing the user tables does
        // not act on rows in the tables that reference them.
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
}

package com.telvilix.content;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

// Schema upgrade steps for successive database versions: rebuilding the cameras and
// video_clips tables, adding a column to devices and rebuilding helix_zones.
public class DatabaseHelper extends SQLiteOpenHelper
{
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

}

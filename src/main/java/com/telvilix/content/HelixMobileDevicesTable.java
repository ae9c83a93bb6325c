/*
 * Defines the column names, content URI and SQLite table definition for mobile devices, each
 * linked to a device row and to a partition of it. A row is keyed by device, partition index and
 * device index together, with a repeat skipped rather than replacing the stored row, and the
 * settings and versions columns hold JSON text.
 */
package com.telvilix.content;

import android.net.Uri;

/**
 * Data definition interface for content provider to store Helix mobile device data.
 */

public interface HelixMobileDevicesTable {
    String TABLE_NAME = "helix_mobile_devices";

    // database fields for local storage of Helix mobile device data object
    String MOB_DEV_INDEX = "mob_dev_index";
    /**
     * References devices(device_id) with ON DELETE CASCADE, and is NOT NULL ON CONFLICT IGNORE, so
     * an insert that lacks it is skipped.
     */
    String DEVICE_ID_FKEY = "device_id_fkey";
    /**
     * Defaults to 0; with DEVICE_ID_FKEY it references helix_partitions(device_id_fkey,
     * partition_index) and cascades deletes, and its UNIQUE clause with MOB_DEV_INDEX is ON
     * CONFLICT IGNORE, so a second insert for the same slot is dropped and changes need an update.
     */
    String PARTITION_INDEX_FKEY = "partition_index_fkey";
    String MOB_DEV_ID = "mob_device_id";
    /**
     * Under the name _id this column is TEXT NOT NULL, not an integer key, and has no unique
     * constraint.
     */
    String MOB_DEV_HW_ID = "_id";
    /**
     * JSON object text defaulting to '{}', as VERSIONS does.
     */
    String MOB_DEV_SETTINGS = "settings";  // JSON string
    /**
     * NOT NULL ON CONFLICT IGNORE, so a row without a type is not inserted.
     */
    String TYPE = "type";
    String ENABLED = "enabled"; // if device is enabled
    String NAME = "name";
    String BUS_MODULE_INDEX = "bus_module_index";
    String COMMERCIAL_MODE = "commercial_mode";
    String CONNECT_METHOD = "connect_method";
    String DATA = "data";
    String DATA_SCALE = "data_scale";
    String INSTALLER = "installer";
    String INTERNET = "internet";
    String KEY_TAMPER = "key_tamper";
    /**
     * Separate from PARTITION_INDEX_FKEY and not part of any foreign key; defaults to 0.
     */
    String PREFERRED_PARTITION = "preferred_partition";
    String PRIMARY_POWER = "primary_power";
    /**
     * NUMBER columns such as this and SIGNAL_LEVEL take numeric affinity and have no default, so
     * they are NULL until written.
     */
    String RAW_DATA = "raw_data";
    String REED_SW_OPEN = "reed_sw_open";
    String SEQ_SYNC = "seq_sync";
    String SIGNAL_LEVEL = "signal_level";
    String SUPERVISED = "supervised";
    String VERSIONS = "versions";
    // status fields
    String AC_FAIL = "ac_fail";
    String LOW_BATT = "low_batt";
    /**
     * The column is named "offsite_up"; like the other status flags it defaults to 0.
     */
    String OFFSITE = "offsite_up";
    String POWER_UP = "power_up";
    String SUPERV_FAIL = "superv_fail";
    String TAMPER = "tamper";

    // Content provider definitions
    Uri CONTENT_URI = Uri.parse("content://com.titaniumllc.android.SYSTEM_CONTENT/" + TABLE_NAME);

    // Create table statement
    String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
            + MOB_DEV_INDEX + " INTEGER NOT NULL ON CONFLICT IGNORE, "
            + MOB_DEV_ID + " INTEGER NOT NULL ON CONFLICT IGNORE, "
            + DEVICE_ID_FKEY + " TEXT NOT NULL ON CONFLICT IGNORE, "
            + MOB_DEV_HW_ID + " TEXT NOT NULL ON CONFLICT IGNORE, "
            + TYPE + " TEXT NOT NULL ON CONFLICT IGNORE, "
            + NAME + " TEXT COLLATE NOCASE, "
            + MOB_DEV_SETTINGS + " TEXT DEFAULT '{}', " // json
            + AC_FAIL + " INTEGER DEFAULT 0, "
            + BUS_MODULE_INDEX + " INTEGER DEFAULT 0, "
            + COMMERCIAL_MODE + " INTEGER DEFAULT 0, "
            + CONNECT_METHOD + " TEXT, "
            + DATA + " TEXT, "
            + DATA_SCALE + " TEXT, "
            + ENABLED + " INTEGER DEFAULT 0, "
            + INTERNET + " INTEGER DEFAULT 0, "
            + INSTALLER + " INTEGER DEFAULT 0, "
            + KEY_TAMPER + " INTEGER DEFAULT 0, "
            + LOW_BATT + " INTEGER DEFAULT 0, "
            + OFFSITE + " INTEGER DEFAULT 0, "
            + PARTITION_INDEX_FKEY + " INTEGER DEFAULT 0, "
            + POWER_UP + " INTEGER DEFAULT 0, "
            + PREFERRED_PARTITION + " INTEGER DEFAULT 0, "
            + PRIMARY_POWER + " TEXT, "
            + RAW_DATA + " NUMBER, "
            + REED_SW_OPEN + " INTEGER DEFAULT 0, "
            + SEQ_SYNC + " INTEGER DEFAULT 0, "
            + SIGNAL_LEVEL + " NUMBER, "
            + SUPERVISED + " INTEGER DEFAULT 0, "
            + SUPERV_FAIL + " INTEGER DEFAULT 0, "
            + TAMPER + " INTEGER DEFAULT 0, "
            + VERSIONS + " TEXT DEFAULT '{}', " // json
            + "FOREIGN KEY (" + DEVICE_ID_FKEY + ") REFERENCES "
            + DevicesTable.TABLE_NAME + " (" + DevicesTable.DEVICE_ID + ") ON DELETE CASCADE, "
            + "FOREIGN KEY (" + DEVICE_ID_FKEY + ", " + PARTITION_INDEX_FKEY + ") REFERENCES "
            + "helix_partitions (device_id_fkey, "
            + "partition_index) ON DELETE CASCADE, "
            + "UNIQUE (" + DEVICE_ID_FKEY + ", " + PARTITION_INDEX_FKEY
            + ", " + MOB_DEV_INDEX + ") ON CONFLICT IGNORE"
            + ")";
}

/*
 * Defines the column names, content URI and SQLite table definition for key fobs, each belonging
 * to a device row and to one partition of that device. A fob is identified by device, partition
 * index and fob index together, and the table declares no primary key, since the _id column is not
 * unique by itself.
 */
package com.telvilix.content;

import android.net.Uri;

/**
 * Data definition interface for content provider to store Helix key fob data.
 */

public interface HelixKeyFobsTable {
    String TABLE_NAME = "helix_key_fobs";

    // database fields for local storage of Helix key fob data object
    String FOB_INDEX = "fob_index";
    String DEVICE_ID_FKEY = "device_id_fkey";
    /**
     * Defaults to 0 and, paired with DEVICE_ID_FKEY, references helix_partitions(device_id_fkey,
     * partition_index), so deleting a partition deletes its fobs; the UNIQUE clause over device,
     * partition and fob index is ON CONFLICT IGNORE, so a repeated insert is dropped and changed
     * fob data needs an update.
     */
    String PARTITION_INDEX_FKEY = "partition_index_fkey";
    /**
     * INTEGER NOT NULL under the name _id, but neither a primary key nor unique.
     */
    String FOB_ID = "_id";
    String FOB_ID_HEX = "_id_hex"; // HEX representation of key fob ID
    String FOB_NAME = "name";
    String FOB_NAME_SORT = "name_sort";
    String FOB_TYPE = "fob_type";
    String INSTALLED = "installed";
    String OPEN = "open";
    String PANEL_SEQ_SYNC = "panel_seq_sync";
    String AC_FAIL = "ac_fail";
    String LOW_BATT = "low_batt";
    String POWER_UP = "power_up";
    String REC_SUP_FAIL = "receiver_sup_fail";
    /**
     * The NUMBER type gives numeric affinity, and with no default the level is NULL until written.
     */
    String SIGNAL_LEVEL = "signal_level";
    String SEQ_SYNC = "fob_seq_sync";
    String SUPERV_FAIL = "superv_fail";
    String TAMPER = "tamper";

    // Content provider definitions
    Uri CONTENT_URI = Uri.parse("content://com.titaniumllc.android.SYSTEM_CONTENT/" + TABLE_NAME);

    // Create table statement
    String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
            + FOB_INDEX + " INTEGER NOT NULL ON CONFLICT IGNORE, "
            + DEVICE_ID_FKEY + " TEXT NOT NULL ON CONFLICT IGNORE, "
            + FOB_ID + " INTEGER NOT NULL ON CONFLICT IGNORE, "
            + FOB_ID_HEX + " TEXT, "
            + FOB_NAME + " TEXT COLLATE NOCASE, "
            + FOB_NAME_SORT + " TEXT COLLATE NOCASE, "
            + FOB_TYPE + " TEXT NOT NULL ON CONFLICT IGNORE, "
            + AC_FAIL + " INTEGER DEFAULT 0, "
            + LOW_BATT + " INTEGER DEFAULT 0, "
            + PANEL_SEQ_SYNC + " INTEGER DEFAULT 0, "
            + PARTITION_INDEX_FKEY + " INTEGER DEFAULT 0, "
            + POWER_UP + " INTEGER DEFAULT 0, "
            + REC_SUP_FAIL + " INTEGER DEFAULT 0, "
            + SIGNAL_LEVEL + " NUMBER, "
            + SEQ_SYNC + " INTEGER DEFAULT 0, "
            + SUPERV_FAIL + " INTEGER DEFAULT 0, "
            + TAMPER + " INTEGER DEFAULT 0, "
            + INSTALLED + " INTEGER DEFAULT 0, "
            + OPEN + " INTEGER DEFAULT 0, "
            + "FOREIGN KEY (" + DEVICE_ID_FKEY + ") REFERENCES "
            + DevicesTable.TABLE_NAME + " (" + DevicesTable.DEVICE_ID + ") ON DELETE CASCADE, "
            + "FOREIGN KEY (" + DEVICE_ID_FKEY + ", " + PARTITION_INDEX_FKEY + ") REFERENCES "
            + "helix_partitions (device_id_fkey, "
            + "partition_index) ON DELETE CASCADE, "
            + "UNIQUE (" + DEVICE_ID_FKEY + ", " + PARTITION_INDEX_FKEY + ", "
            + FOB_INDEX + ") ON CONFLICT IGNORE"
            + ")";
}

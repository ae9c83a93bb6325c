/*
 * Declares the helix_sirens table, where each row is one siren of one partition of a device,
 * together with its content URI and CREATE TABLE statement. Its columns mirror the pin pad table,
 * with an extra installed flag and a sequence column named siren_seq_sync. A siren reaches its
 * partition through the pair device_id_fkey and partition_index_fkey.
 */
package com.telvilix.content;

import android.net.Uri;

public interface HelixSirensTable {
    public static final String TABLE_NAME = "helix_sirens";

    public static final String DEVICE_ID_FKEY = "device_id_fkey";
    public static final String PARTITION_INDEX_FKEY = "partition_index_fkey";
    public static final String SIREN_INDEX = "siren_index";
    /**
     * _id is INTEGER NOT NULL but not a primary key, so it does not alias the rowid and may
     * repeat. Only the UNIQUE clause in CREATE_TABLE limits duplicate rows.
     */
    public static final String SIREN_ID = "_id";
    public static final String SIREN_ID_HEX = "_id_hex";
    public static final String SIREN_TYPE = "siren_type";
    public static final String AC_FAIL = "ac_fail";
    public static final String LOW_BATT = "low_batt";
    public static final String PANEL_SEQ_SYNC = "panel_seq_sync";
    public static final String POWER_UP = "power_up";
    public static final String REC_SUP_FAIL = "receiver_sup_fail";
    /**
     * The declared type NUMBER gives NUMERIC affinity in SQLite. With no default, the column is
     * null until set.
     */
    public static final String SIGNAL_LEVEL = "signal_level";
    public static final String SEQ_SYNC = "siren_seq_sync";
    public static final String SUPERV_FAIL = "superv_fail";
    public static final String TAMPER = "tamper";
    public static final String INSTALLED = "installed";

    public static final Uri CONTENT_URI = Uri.parse("content://com.titaniumllc.android.SYSTEM_CONTENT/helix_sirens");


    /**
     * An insert lacking siren_index, the device id, _id or siren_type is dropped silently, as is a
     * second row for the same (device, partition, siren_index). The composite foreign key uses the
     * UNIQUE (device_id_fkey, partition_index) constraint of helix_partitions as its parent key.
     * With enforcement on, deleting that partition or the device deletes its sirens, and a siren
     * whose partition row does not exist cannot be inserted.
     */
    public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " +
            TABLE_NAME + " (" +
            SIREN_INDEX + " INTEGER NOT NULL ON CONFLICT IGNORE, " +
            DEVICE_ID_FKEY + " TEXT NOT NULL ON CONFLICT IGNORE, "
            + SIREN_ID + " INTEGER NOT NULL ON CONFLICT IGNORE, "+ SIREN_ID_HEX + " TEXT, "
            + SIREN_TYPE + " TEXT NOT NULL ON CONFLICT IGNORE, "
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
            + "FOREIGN KEY ("+DEVICE_ID_FKEY+") REFERENCES devices (device_id) ON DELETE CASCADE, "
            + "FOREIGN KEY ("+DEVICE_ID_FKEY+", "+PARTITION_INDEX_FKEY+") REFERENCES "+HelixPartitionsTable.TABLE_NAME
            + " ("+HelixPartitionsTable.DEVICE_ID_FKEY+", "+HelixPartitionsTable.PARTITION_INDEX+") ON DELETE CASCADE, "
            + "UNIQUE ("+DEVICE_ID_FKEY+", "+PARTITION_INDEX_FKEY+", " + SIREN_INDEX + ") ON CONFLICT IGNORE"
            + ")";

}

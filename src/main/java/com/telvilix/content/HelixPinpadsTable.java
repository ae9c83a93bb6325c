/*
 * Declares the column names, content URI and CREATE TABLE statement of the helix_pin_pads table,
 * where each row describes one pin pad of one partition of a device. A row belongs to its
 * partition through the pair device_id_fkey and partition_index_fkey, which must match a
 * helix_partitions row when foreign keys are enforced.
 */
package com.telvilix.content;

import android.net.Uri;

public interface HelixPinpadsTable {
    public static final String TABLE_NAME = "helix_pin_pads";

    public static final String DEVICE_ID_FKEY = "device_id_fkey";
    public static final String PARTITION_INDEX_FKEY = "partition_index_fkey";
    public static final String PIN_PAD_INDEX = "pin_pad_index";
    /**
     * _id is INTEGER NOT NULL but not a primary key, so it does not alias the rowid and repeated
     * values are allowed. Only the UNIQUE clause in CREATE_TABLE limits duplicates.
     */
    public static final String PIN_PAD_ID = "_id";
    public static final String PIN_PAD_ID_HEX = "_id_hex";
    public static final String PIN_PAD_TYPE = "pin_pad_type";
    public static final String AC_FAIL = "ac_fail";
    public static final String LOW_BATT = "low_batt";
    public static final String PANEL_SEQ_SYNC = "panel_seq_sync";
    public static final String POWER_UP = "power_up";
    public static final String REC_SUP_FAIL = "receiver_sup_fail";
    /**
     * The declared type NUMBER gives NUMERIC affinity in SQLite. With no default, the column stays
     * null until written.
     */
    public static final String SIGNAL_LEVEL = "signal_level";
    public static final String SEQ_SYNC = "pin_pad_seq_sync";
    public static final String SUPERV_FAIL = "superv_fail";
    public static final String TAMPER = "tamper";
   
    

	public static final Uri CONTENT_URI = Uri.parse("content://com.titaniumllc.android.SYSTEM_CONTENT/helix_pin_pads");


	/**
	 * An insert missing pin_pad_index, the device id, _id or pin_pad_type is skipped silently. A
	 * repeat of (device, partition, pin_pad_index) is skipped the same way. Deleting either the
	 * device or its partition row cascades to the pin pads.
	 */
	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " +
			TABLE_NAME + " (" +
			PIN_PAD_INDEX + " INTEGER NOT NULL ON CONFLICT IGNORE, " +
			DEVICE_ID_FKEY + " TEXT NOT NULL ON CONFLICT IGNORE, " 
			+ PIN_PAD_ID + " INTEGER NOT NULL ON CONFLICT IGNORE, "+ PIN_PAD_ID_HEX + " TEXT, "
			+ PIN_PAD_TYPE + " TEXT NOT NULL ON CONFLICT IGNORE, "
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
			+ "FOREIGN KEY ("+DEVICE_ID_FKEY+") REFERENCES devices (device_id) ON DELETE CASCADE, "
			+ "FOREIGN KEY ("+DEVICE_ID_FKEY+", "+PARTITION_INDEX_FKEY+") REFERENCES "+HelixPartitionsTable.TABLE_NAME
					+ " ("+HelixPartitionsTable.DEVICE_ID_FKEY+", "+HelixPartitionsTable.PARTITION_INDEX+") ON DELETE CASCADE, "
			+ "UNIQUE ("+DEVICE_ID_FKEY+", "+PARTITION_INDEX_FKEY+", " + PIN_PAD_INDEX + ") ON CONFLICT IGNORE"
			+ ")";

}

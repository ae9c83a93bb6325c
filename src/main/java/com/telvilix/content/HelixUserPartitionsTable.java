/*
 * Declares helix_user_partitions, a link table recording which users of a device belong to which
 * partitions, with its content URI and CREATE TABLE statement.
 */
package com.telvilix.content;

import android.net.Uri;

public interface HelixUserPartitionsTable
{
	public static final String TABLE_NAME = "helix_user_partitions";

	public static final String ROW_ID = "_id";
	public static final String DEVICE_ID_FKEY = "device_id_fkey";
	public static final String PARTITION_INDEX_FKEY = "partition_index_fkey";
	public static final String USER_NUMBER_FKEY = "user_number_fkey";

	public static final Uri CONTENT_URI = Uri.parse("content://com.titaniumllc.android.SYSTEM_CONTENT/helix_user_partitions");


	/**
	 * _id is an AUTOINCREMENT rowid alias, but the key other tables rely on is UNIQUE (device,
	 * partition, user); repeats of that triple are ignored, and helix_user_configs references it.
	 * A row without a user number is skipped, and partition_index_fkey defaults to 0. Deleting the
	 * device, the partition, or the user in helix_users cascades to the link row.
	 */
	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " +
			TABLE_NAME + " (" +
			ROW_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
			DEVICE_ID_FKEY + " TEXT NOT NULL ON CONFLICT IGNORE, " +
			PARTITION_INDEX_FKEY + " INTEGER DEFAULT 0, " +
			USER_NUMBER_FKEY + " INTEGER NOT NULL ON CONFLICT IGNORE, " +
			"FOREIGN KEY (" + DEVICE_ID_FKEY + ") REFERENCES devices (device_id) ON DELETE CASCADE, " +
			"FOREIGN KEY ("+DEVICE_ID_FKEY+", "+PARTITION_INDEX_FKEY+") REFERENCES "+HelixPartitionsTable.TABLE_NAME
				+ " ("+HelixPartitionsTable.DEVICE_ID_FKEY+", "+HelixPartitionsTable.PARTITION_INDEX+") ON DELETE CASCADE, "
			+ "FOREIGN KEY ("+DEVICE_ID_FKEY+", "+USER_NUMBER_FKEY+") REFERENCES "+HelixUsersTable.TABLE_NAME
				+ " ("+HelixUsersTable.DEVICE_ID_FKEY+", "+HelixUsersTable.USER_NUMBER+") ON DELETE CASCADE, "
			+ "UNIQUE ("+DEVICE_ID_FKEY+", "+PARTITION_INDEX_FKEY+", "+USER_NUMBER_FKEY + ") ON CONFLICT IGNORE"
			+ ")";
}

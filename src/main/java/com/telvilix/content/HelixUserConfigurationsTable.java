/*
 * Declares the helix_user_configs table, which holds a set of integer permission flags for one
 * user in one partition of a device, all defaulting to 0. It also gives the table's content URI
 * and CREATE TABLE statement. A row is identified by (device_id_fkey, partition_index_fkey,
 * user_number_fkey) and depends on three parents: the partition in helix_partitions, the
 * user-to-partition link in helix_user_partitions, and the user in helix_users. With foreign keys
 * enforced, a row can only be inserted once its partition, user and link rows exist, and removing
 * any of them removes the row.
 */
package com.telvilix.content;

import android.net.Uri;

public interface HelixUserConfigurationsTable {
    public static final String TABLE_NAME = "helix_user_configs";

    public static final String DEVICE_ID_FKEY = "device_id_fkey";
    /**
     * USER_NUMBER_FKEY and PARTITION_INDEX_FKEY both default to 0 in CREATE_TABLE. An insert that
     * omits them therefore refers to user 0 of partition 0, and under enforcement it is rejected
     * unless that link row exists.
     */
    public static final String USER_NUMBER_FKEY = "user_number_fkey";
    public static final String PARTITION_INDEX_FKEY = "partition_index_fkey";
    /**
     * Each arming level from 1 through 8 has its own integer column defaulting to 0, rather than
     * sharing one list column.
     */
    public static final String ARM_LEVEL_1 = "arm_level_1";
    public static final String ARM_LEVEL_2 = "arm_level_2";
    public static final String ARM_LEVEL_3 = "arm_level_3";
    public static final String ARM_LEVEL_4 = "arm_level_4";
    public static final String ARM_LEVEL_5 = "arm_level_5";
    public static final String ARM_LEVEL_6 = "arm_level_6";
    public static final String ARM_LEVEL_7 = "arm_level_7";
    public static final String ARM_LEVEL_8 = "arm_level_8";
    public static final String BYPASS_ZONES = "bypass_zones";
    public static final String CONFIRM_ALARMS = "confirm_alarms";
    public static final String CONTROL_CHIMES = "control_chimes";
    public static final String CONTROL_OUTPUTS = "control_outputs";
    public static final String EDIT_USER_CREDS = "edit_user_creds";
    public static final String MASTER_USER = "master_user";
	public static final String MANAGE_SCENES = "manage_scenes";
    public static final String MANAGE_USERS = "manage_users";
    public static final String MANAGE_ZWAVE = "manage_zwave";
    public static final String SILENCE_TROUBLE_BEEPS = "silence_trouble_beeps";
    public static final String SYSTEM_TEST = "system_test";
    public static final String VIEW_HISTORY = "view_history";
    public static final String ZONE_SENSOR_RESET = "zone_sensor_reset";

    public static final Uri CONTENT_URI = Uri.parse("content://com.titaniumllc.android.SYSTEM_CONTENT/helix_user_configs");


    /**
     * Worked example: deleting user 3 of device D from helix_users cascades to every
     * helix_user_partitions row (D, p, 3) and every config row (D, p, 3). Deleting only the link
     * (D, 1, 3) removes config (D, 1, 3) and leaves (D, 2, 3). Each composite foreign key relies
     * on a parent UNIQUE clause over the same columns, so changing such a clause makes SQLite
     * reject writes here with a foreign key mismatch. A repeated key triple is ignored, so flag
     * changes must be written with UPDATE.
     */
    public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " +
            TABLE_NAME + " (" +
            DEVICE_ID_FKEY + " TEXT NOT NULL ON CONFLICT IGNORE, "
            + ARM_LEVEL_1 + " INTEGER DEFAULT 0, "
            + ARM_LEVEL_2 + " INTEGER DEFAULT 0, "
            + ARM_LEVEL_3 + " INTEGER DEFAULT 0, "
            + ARM_LEVEL_4 + " INTEGER DEFAULT 0, "
            + ARM_LEVEL_5 + " INTEGER DEFAULT 0, "
            + ARM_LEVEL_6 + " INTEGER DEFAULT 0, "
            + ARM_LEVEL_7 + " INTEGER DEFAULT 0, "
            + ARM_LEVEL_8 + " INTEGER DEFAULT 0, "
            + BYPASS_ZONES + " INTEGER DEFAULT 0, "
            + CONFIRM_ALARMS + " INTEGER DEFAULT 0, "
            + CONTROL_CHIMES + " INTEGER DEFAULT 0, "
            + CONTROL_OUTPUTS + " INTEGER DEFAULT 0, "
            + EDIT_USER_CREDS + " INTEGER DEFAULT 0, "
            + MASTER_USER + " INTEGER DEFAULT 0, "
            + MANAGE_SCENES + " INTEGER DEFAULT 0, "
            + MANAGE_USERS + " INTEGER DEFAULT 0, "
            + MANAGE_ZWAVE + " INTEGER DEFAULT 0, "
            + PARTITION_INDEX_FKEY + " INTEGER DEFAULT 0, "
            + SILENCE_TROUBLE_BEEPS + " INTEGER DEFAULT 0, "
            + SYSTEM_TEST + " INTEGER DEFAULT 0, "
            + USER_NUMBER_FKEY + " INTEGER DEFAULT 0, "
            + VIEW_HISTORY + " INTEGER DEFAULT 0, "
            + ZONE_SENSOR_RESET + " INTEGER DEFAULT 0, "
            + "FOREIGN KEY ("+DEVICE_ID_FKEY+") REFERENCES devices (device_id) ON DELETE CASCADE, "
            + "FOREIGN KEY ("+DEVICE_ID_FKEY+", "+PARTITION_INDEX_FKEY+") REFERENCES "+HelixPartitionsTable.TABLE_NAME
            + " ("+HelixPartitionsTable.DEVICE_ID_FKEY+", "+HelixPartitionsTable.PARTITION_INDEX+") ON DELETE CASCADE, "
            + "FOREIGN KEY ("+DEVICE_ID_FKEY+", "+PARTITION_INDEX_FKEY+", "+USER_NUMBER_FKEY+") REFERENCES "+HelixUserPartitionsTable.TABLE_NAME
            + " ("+HelixUserPartitionsTable.DEVICE_ID_FKEY+", "+HelixUserPartitionsTable.PARTITION_INDEX_FKEY+", "+HelixUserPartitionsTable.USER_NUMBER_FKEY+") ON DELETE CASCADE, "
            + "FOREIGN KEY ("+DEVICE_ID_FKEY+", "+USER_NUMBER_FKEY+") REFERENCES "+HelixUsersTable.TABLE_NAME
            + " ("+HelixUsersTable.DEVICE_ID_FKEY+", "+HelixUsersTable.USER_NUMBER+") ON DELETE CASCADE, "
            + "UNIQUE ("+DEVICE_ID_FKEY+", "+PARTITION_INDEX_FKEY+", "+USER_NUMBER_FKEY+") ON CONFLICT IGNORE"
            + ")";

}

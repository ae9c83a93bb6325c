/*
 * Schema for user code slots on Z-Wave nodes: one row per device, node and user id, holding a
 * nullable code and a required status.
 */
package com.telvilix.content;

import android.net.Uri;

public interface ZWaveDeviceUserCodesTable {
    Uri     CONTENT_URI        = Uri.parse("content://com.titaniumllc.android.SYSTEM_CONTENT/" + ZWaveDeviceUserCodesTable.TABLE_NAME);
    String  TABLE_NAME         = "zwave_device_user_codes";
    String  ROW_ID             = "_id";
    String  DEVICE_ID_FKEY     = "device_id_fkey";
    String  ZWAVE_NODE_ID_FKEY = "zwave_node_id_fkey";
    String  USER_ID            = "user_id";
    String  USER_CODE          = "user_code";
    String  USER_STATUS        = "user_status";

    /**
     * The node/device pair refers to a row in ZWaveDevicesTable, with cascading deletes declared
     * from it and from devices. An insert for an existing slot is ignored, so changing a stored
     * code needs an update rather than an insert.
     */
    String  CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "+TABLE_NAME+" ("+
            ROW_ID+" INTEGER PRIMARY KEY AUTOINCREMENT, "+
            DEVICE_ID_FKEY+" TEXT NOT NULL ON CONFLICT IGNORE, "+
            ZWAVE_NODE_ID_FKEY+" TEXT NOT NULL ON CONFLICT IGNORE, "+
            USER_ID+" INTEGER NOT NULL ON CONFLICT IGNORE, "+
            USER_CODE+" TEXT, "+
            USER_STATUS+" TEXT NOT NULL ON CONFLICT IGNORE, "+
            "FOREIGN KEY ("+ DEVICE_ID_FKEY+") REFERENCES devices (device_id) ON DELETE CASCADE, "+
            "FOREIGN KEY ("+ ZWAVE_NODE_ID_FKEY +", "+ DEVICE_ID_FKEY+") REFERENCES "+ ZWaveDevicesTable.TABLE_NAME +" ("+ ZWaveDevicesTable.NODE_ID +", "+ ZWaveDevicesTable.DEVICE_ID_FKEY+") ON DELETE CASCADE, "+
            "UNIQUE ("+ ZWAVE_NODE_ID_FKEY +", "+ DEVICE_ID_FKEY +", "+ USER_ID +") ON CONFLICT IGNORE"+
            ")";
}

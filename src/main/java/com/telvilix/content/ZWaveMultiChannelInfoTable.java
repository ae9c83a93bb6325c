/*
 * Schema for per-channel records of multichannel Z-Wave nodes. Each record is tied to a
 * ZWaveDevicesTable row by node id and device id.
 */
package com.telvilix.content;

import android.net.Uri;

public interface ZWaveMultiChannelInfoTable {
    Uri     CONTENT_URI         = Uri.parse("content://com.titaniumllc.android.SYSTEM_CONTENT/" + ZWaveMultiChannelInfoTable.TABLE_NAME);
    String  TABLE_NAME          = "zwave_multichannel_info";
    String  NODE_ID_FKEY        = "node_id_fkey";
    String  DEVICE_ID_FKEY      = "device_id_fkey";
    /**
     * The channel number uses the _id column name and is unique only within one node and device.
     */
    String  CHANNEL_NUMBER      = "_id";
    String  FRIENDLY_NAME       = "friendly_name";
    String  GENERIC_TYPE        = "generic_type";
    String  SPECIFIC_TYPE       = "specific_type";
    String  STATE_DATA          = "state_data";
    String  DESIRED_STATE_DATA  = "desired_state_data";
    String  STATIC_STATE_DATA   = "static_state_data";
    String  COMMAND_DATA        = "command_data";
    String  ERROR_DATA          = "error_data";

    /**
     * CHANNEL_NUMBER has NOT NULL without ON CONFLICT IGNORE: omitting it stores 1, but an
     * explicit null makes the insert fail with a constraint error instead of being skipped. A
     * second insert for the same node, device and channel is ignored.
     */
    String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "+TABLE_NAME+" (" +
        NODE_ID_FKEY + " INTEGER NOT NULL ON CONFLICT IGNORE, " +
        DEVICE_ID_FKEY+" TEXT NOT NULL ON CONFLICT IGNORE, " +
        CHANNEL_NUMBER + " INTEGER NOT NULL DEFAULT 1, " +
        FRIENDLY_NAME + " TEXT COLLATE NOCASE, " +
        GENERIC_TYPE+" TEXT, " +
        SPECIFIC_TYPE+" TEXT, " +
        STATE_DATA+" TEXT, " +
        DESIRED_STATE_DATA+" TEXT, " +
        STATIC_STATE_DATA+" TEXT, " +
        COMMAND_DATA+" TEXT, " +
        ERROR_DATA+" TEXT, " +
            "FOREIGN KEY ("+DEVICE_ID_FKEY+") REFERENCES devices (device_id) ON DELETE CASCADE, " +
            "FOREIGN KEY ("+NODE_ID_FKEY+", "+DEVICE_ID_FKEY+") REFERENCES "+ZWaveDevicesTable.TABLE_NAME+" ("+ZWaveDevicesTable.NODE_ID+", "+ZWaveDevicesTable.DEVICE_ID_FKEY+") ON DELETE CASCADE, " +
        "UNIQUE ("+ NODE_ID_FKEY +", "+ DEVICE_ID_FKEY +", "+ CHANNEL_NUMBER +") ON CONFLICT IGNORE"+
    ")";
}

/*
 * Defines the Z-Wave device table with a base content URI and five category sub-URIs that all
 * point at the same table. Rows store per-node type names, plus state, command, error and
 * manufacturer data as text. Other tables refer to a row by its (node id, device id) pair.
 */
package com.telvilix.content;

import android.net.Uri;

public interface ZWaveDevicesTable {
    Uri    CONTENT_URI            = Uri.parse("content://com.titaniumllc.android.SYSTEM_CONTENT/" + ZWaveDevicesTable.TABLE_NAME);
    /**
     * Each sub-URI adds one path segment to CONTENT_URI, for example .../zwave_devices/lights.
     */
    Uri    CONTENT_URI_OTHER      = Uri.withAppendedPath(CONTENT_URI, "other");
    Uri    CONTENT_URI_LIGHTS     = Uri.withAppendedPath(CONTENT_URI, "lights");
    Uri    CONTENT_URI_VALVES     = Uri.withAppendedPath(CONTENT_URI, "valves");
    Uri    CONTENT_URI_LOCKS      = Uri.withAppendedPath(CONTENT_URI, "locks");
    Uri    CONTENT_URI_THERMOSTATS = Uri.withAppendedPath(CONTENT_URI, "thermostats");
    String TABLE_NAME             = "zwave_devices";
    /**
     * The node id is stored under the _id column name but is not unique on its own; the same node
     * number may appear under different devices.
     */
    String NODE_ID                = "_id";
    String DEVICE_ID_FKEY         = "device_id_fkey";
    String FRIENDLY_NAME          = "friendly_name";
    String BASIC_TYPE             = "basic_type";
    String GENERIC_TYPE           = "generic_type";
    String SPECIFIC_TYPE          = "specific_type";
    String STATE_DATA             = "state_data";
    String DESIRED_STATE_DATA     = "desired_state_data";
    String MANUF_INFO             = "manuf_info";
    String STATIC_STATE_DATA      = "static_state_data";
    String COMMAND_DATA           = "command_data";
    String ERROR_DATA             = "error_data";
    String SORT_ORDER             = "sort_order";

    /**
     * A repeated (node id, device id) pair is ignored rather than replacing the old row, so
     * refreshing a node's data needs an update.
     */
    String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "+TABLE_NAME+" (" +
            NODE_ID+" INTEGER NOT NULL ON CONFLICT IGNORE, " +
            DEVICE_ID_FKEY+" TEXT NOT NULL ON CONFLICT IGNORE, " +
            FRIENDLY_NAME+" TEXT COLLATE NOCASE, " +
            BASIC_TYPE+" TEXT, " +
            GENERIC_TYPE+" TEXT, " +
            SPECIFIC_TYPE+" TEXT, " +
            STATE_DATA + " TEXT, " +
            DESIRED_STATE_DATA + " TEXT, " +
            MANUF_INFO + " TEXT DEFAULT '{}', " +
            STATIC_STATE_DATA + " TEXT, " +
            COMMAND_DATA + " TEXT, " +
            ERROR_DATA + " TEXT, " +
            SORT_ORDER + " INTEGER DEFAULT 0, " +
            "FOREIGN KEY ("+DEVICE_ID_FKEY+") REFERENCES devices (device_id) ON DELETE CASCADE, " +
            "UNIQUE ("+ NODE_ID +", "+ DEVICE_ID_FKEY +") ON CONFLICT IGNORE"+
    ")";
}

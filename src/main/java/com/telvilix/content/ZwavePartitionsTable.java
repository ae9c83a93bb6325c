/*
 * Schema mapping Z-Wave nodes to partitions of a device. Each row links a device, a partition
 * index and a node id.
 */
package com.telvilix.content;

import android.net.Uri;

public interface ZwavePartitionsTable {
    Uri    CONTENT_URI           = Uri.parse("content://com.titaniumllc.android.SYSTEM_CONTENT/" + ZwavePartitionsTable.TABLE_NAME);
    String TABLE_NAME            = "zwave_partitions";
    String ROW_ID                = "_id";
    String DEVICE_ID_FKEY        = "device_id_fkey";
    String PARTITION_INDEX_FKEY  = "partition_index_fkey";
    String NODE_ID               = "node_id_fkey";

    /**
     * The partition index defaults to 0 and must match a helix_partitions row when SQLite foreign
     * keys are enforced. Cascading deletes are declared from devices, helix_partitions and
     * zwave_devices, and a repeated device, partition and node triple is ignored.
     */
    String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "+TABLE_NAME+" (" +
            ROW_ID+" INTEGER PRIMARY KEY AUTOINCREMENT, "+
            DEVICE_ID_FKEY+" TEXT NOT NULL ON CONFLICT IGNORE, "+
            PARTITION_INDEX_FKEY+" INTEGER DEFAULT 0, "+
            NODE_ID+" INTEGER NOT NULL ON CONFLICT IGNORE, "+
            "FOREIGN KEY ("+ DEVICE_ID_FKEY+") REFERENCES devices (device_id) ON DELETE CASCADE, "+
            "FOREIGN KEY ("+ DEVICE_ID_FKEY +", "+PARTITION_INDEX_FKEY+") REFERENCES helix_partitions (device_id_fkey, partition_index) ON DELETE CASCADE, "+
            "FOREIGN KEY ("+ DEVICE_ID_FKEY +", "+ NODE_ID +") REFERENCES "+ ZWaveDevicesTable.TABLE_NAME +" ("+ ZWaveDevicesTable.DEVICE_ID_FKEY +", "+ZWaveDevicesTable.NODE_ID+") ON DELETE CASCADE, "+
            "UNIQUE ("+ DEVICE_ID_FKEY +", "+ PARTITION_INDEX_FKEY +", "+ NODE_ID +
            ") ON CONFLICT IGNORE"+
        ")";
}

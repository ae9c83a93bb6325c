/*
 * Schema linking tags to items of a device and user. Each row pairs a tag id with an item type and
 * item id, and may point at a partition of the device.
 */
package com.telvilix.content;

import android.net.Uri;

public interface TaggedItemsTable {
    Uri    CONTENT_URI           = Uri.parse("content://com.titaniumllc.android.SYSTEM_CONTENT/" + TaggedItemsTable.TABLE_NAME);
    String TABLE_NAME            = "tagged_items";
    String ROW_ID                = "_id";
    String DEVICE_ID_FKEY        = "device_id_fkey";
    String USER_ID_FKEY          = "user_id";
    /**
     * Defaults to 0. Together with DEVICE_ID_FKEY it references a helix_partitions row, so that
     * partition must exist when SQLite foreign keys are enforced.
     */
    String PARTITION_INDEX_FKEY  = "partition_index_fkey";
    String TAG_ID_FKEY           = "tag_id_fkey";
    String ITEM_TYPE             = "item_type";
    String ITEM_ID               = "item_id";
    String ENABLED               = "enabled";
    String SORT_ORDER            = "sort_order";

    /**
     * The UNIQUE rule covers device, user, tag, item type and item id, but not partition, enabled
     * flag or sort order. Re-adding the same item under another partition or sort order is
     * ignored, not stored twice.
     */
    String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "+TABLE_NAME+" ("+
            ROW_ID+" INTEGER PRIMARY KEY AUTOINCREMENT, "+
            DEVICE_ID_FKEY+" TEXT NOT NULL ON CONFLICT IGNORE, "+
            USER_ID_FKEY+" TEXT NOT NULL ON CONFLICT IGNORE, "+
            TAG_ID_FKEY+" TEXT NOT NULL ON CONFLICT IGNORE, "+
            ITEM_TYPE+" TEXT NOT NULL ON CONFLICT IGNORE, "+
            ITEM_ID+" INTEGER NOT NULL ON CONFLICT IGNORE, "+
            PARTITION_INDEX_FKEY+" INTEGER DEFAULT 0, "+
            ENABLED+" INTEGER DEFAULT 1, "+
            SORT_ORDER+" INTEGER DEFAULT 1, "+
                "FOREIGN KEY ("+ DEVICE_ID_FKEY+") REFERENCES devices (device_id) ON DELETE CASCADE, "+
                "FOREIGN KEY ("+ TAG_ID_FKEY +") REFERENCES "+ TagsTable.TABLE_NAME+" ("+ TagsTable.TAG_ID+") ON DELETE CASCADE, "+
                "FOREIGN KEY ("+ DEVICE_ID_FKEY +", "+PARTITION_INDEX_FKEY+") REFERENCES helix_partitions (device_id_fkey, partition_index) ON DELETE CASCADE, "+
            "UNIQUE ("+ DEVICE_ID_FKEY +", "+ USER_ID_FKEY +", "+ TAG_ID_FKEY +", "+ ITEM_TYPE +", "+
                ITEM_ID +
                ") ON CONFLICT IGNORE"+
            ")";
}

/*
 * Schema for user-named tags per device. Each tag has a table-wide unique tag id and a TAGS text
 * column that defaults to '[]'.
 */
package com.telvilix.content;

import android.net.Uri;

public interface TagsTable {
    Uri    CONTENT_URI    = Uri.parse("content://com.titaniumllc.android.SYSTEM_CONTENT/" + TagsTable.TABLE_NAME);
    String TABLE_NAME     = "tags";
    String ROW_ID         = "_id";
    String TAG_ID         = "tag_id";
    String DEVICE_ID_FKEY = "device_id_fkey";
    String USER_ID_FKEY   = "user_id";
    String TAG_NAME       = "tag_name";
    String TAGS           = "tags";
    String SORT_ORDER     = "sort_order";

    /**
     * TAG_NAME uses NOCASE, so for the same device and user the UNIQUE rule treats 'Home' and
     * 'home' as duplicates and ignores the second insert. A repeated TAG_ID is ignored too,
     * leaving the first row unchanged.
     */
    String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "+TABLE_NAME+" ("+
            ROW_ID+" INTEGER PRIMARY KEY AUTOINCREMENT, "+
            TAG_ID+" TEXT NOT NULL ON CONFLICT IGNORE UNIQUE ON CONFLICT IGNORE, "+
            TAG_NAME+" TEXT NOT NULL ON CONFLICT IGNORE COLLATE NOCASE, "+
            DEVICE_ID_FKEY+" TEXT NOT NULL ON CONFLICT IGNORE, "+
            USER_ID_FKEY+" TEXT NOT NULL ON CONFLICT IGNORE, "+
            TAGS +" TEXT DEFAULT '[]', "+
            SORT_ORDER +" INTEGER DEFAULT 0, "+
            "FOREIGN KEY ("+ DEVICE_ID_FKEY+") REFERENCES devices (device_id) ON DELETE CASCADE, "+
            "UNIQUE ("+ DEVICE_ID_FKEY +", "+ USER_ID_FKEY +", "+ TAG_NAME +") ON CONFLICT IGNORE"+
            ")";
}

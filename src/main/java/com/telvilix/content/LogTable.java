/*
 * Holds the schema and content URI for a simple log table of tag, message and integer timestamp.
 */
package com.telvilix.content;

import android.net.Uri;

public interface LogTable {
    Uri     CONTENT_URI  = Uri.parse("content://com.titaniumllc.android.SYSTEM_CONTENT/" + LogTable.TABLE_NAME);
    String  TABLE_NAME   = "log";
    String  ROW_ID       = "_id";
    String  TAG          = "tag";
    String  MESSAGE      = "message";
    String  TIMESTAMP    = "timestamp";

    /**
     * NOCASE on tag and message changes how they compare and sort, not the stored text. A row with
     * a null tag, message or timestamp is skipped without error.
     */
    String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "+TABLE_NAME+" ("
         + ROW_ID    +" INTEGER PRIMARY KEY AUTOINCREMENT, "
         + TAG       +" TEXT NOT NULL ON CONFLICT IGNORE COLLATE NOCASE, "
         + MESSAGE   +" TEXT NOT NULL ON CONFLICT IGNORE COLLATE NOCASE, "
         + TIMESTAMP +" INTEGER NOT NULL ON CONFLICT IGNORE"
         +")";
}

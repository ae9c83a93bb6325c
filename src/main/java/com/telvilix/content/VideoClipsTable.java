/*
 * Schema for video clip metadata per device and camera. It has a main content URI and a second URI
 * formed by appending the segment deviceId.
 */
package com.telvilix.content;

import android.net.Uri;

public interface VideoClipsTable {
    Uri    CONTENT_URI     = Uri.parse("content://com.titaniumllc.android.SYSTEM_CONTENT/" + VideoClipsTable.TABLE_NAME);
    /**
     * Uri.withAppendedPath adds one encoded segment, giving .../video_clips/deviceId.
     */
    Uri    CONTENT_URI_CAMERA_CLIPS = Uri.withAppendedPath(VideoClipsTable.CONTENT_URI, "deviceId");
    String TABLE_NAME       = "video_clips";
    /**
     * Text column with no PRIMARY KEY clause. Clip ids are unique only per serial number, through
     * the UNIQUE rule below.
     */
    String CLIP_ID          = "_id";
    String SERIAL_NUMBER_FKEY = "serial_number_fkey";
    String DEVICE_ID_FKEY   = "device_id_fkey";
    String URL              = "url";
    String START_TIME       = "start_time";
    String END_TIME         = "end_time";
    String CONTENT_TYPE     = "content_type";
    String EVENT_TYPE       = "event_type";
    String LENGTH           = "length";
    String MEDIUM_URL       = "mediumUrl";
    String RESOLUTION       = "resolution";
    String SIZE             = "size";
    String DOWNLOAD_URL     = "download_url";
    String GIF              = "gif";
    String THUMB            = "thumb";

    /**
     * SQLite treats NULLs as distinct, so UNIQUE does not deduplicate clips with a null serial
     * number. Rows missing the clip id, device id or URL are skipped, and CONTENT_TYPE falls back
     * to 'video'.
     */
    String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "+TABLE_NAME+" ("+
            CLIP_ID+" TEXT NOT NULL ON CONFLICT IGNORE, "+
            SERIAL_NUMBER_FKEY+" TEXT, "+
            DEVICE_ID_FKEY + " TEXT NOT NULL ON CONFLICT IGNORE, "+
            DOWNLOAD_URL+" TEXT, "+
            START_TIME+" INTEGER DEFAULT 0, "+
            END_TIME+" INTEGER DEFAULT 0, "+
            CONTENT_TYPE+" TEXT DEFAULT 'video', "+
            EVENT_TYPE+" TEXT, "+
            LENGTH+" INTEGER DEFAULT 0, "+
            MEDIUM_URL+" TEXT, "+
            RESOLUTION+" TEXT, "+
            SIZE+" INTEGER DEFAULT 0, "+
            URL+" TEXT NOT NULL ON CONFLICT IGNORE, "+
            GIF+" TEXT, "+
            THUMB+" TEXT, "+
            "FOREIGN KEY ("+ DEVICE_ID_FKEY+") REFERENCES devices (device_id) ON DELETE CASCADE, "+
            "FOREIGN KEY ("+ SERIAL_NUMBER_FKEY +") REFERENCES cameras (serial_number) ON DELETE CASCADE, "+
            "UNIQUE (" + SERIAL_NUMBER_FKEY + ", " + CLIP_ID + ") ON CONFLICT IGNORE" +
            ")";
}

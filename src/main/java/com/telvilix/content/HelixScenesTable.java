/*
 * Declares the helix_scenes table and its content URI, with one row per scene of a device. Rows
 * are unique on (device_id_fkey, _id), and duplicates are silently ignored.
 */
package com.telvilix.content;

import android.net.Uri;

public interface HelixScenesTable
{
	public static final String TABLE_NAME = "helix_scenes";

	public static final String DEVICE_ID_FKEY = "device_id_fkey";
	public static final String SCENE_ID = "_id";
	public static final String SCENE_INDEX = "scene_index";
	public static final String SCENE_NAME = "scene_name";
	public static final String ACTIVE = "active";
	public static final String DESIRED_ACTIVE = "desired_active";
	/**
	 * ACTION_IDS and TRIGGER_IDS hold lists as text that default to '[]'. The schema declares no
	 * foreign key to the scene action or trigger tables, so it neither checks these ids nor clears
	 * them when those rows are deleted.
	 */
	public static final String ACTION_IDS = "action_ids";
	public static final String TRIGGER_IDS = "trigger_ids";
	public static final String SORT_ORDER = "sort_order";
	public static final String UPDATED = "updated";

	public static final Uri CONTENT_URI = Uri.parse("content://com.titaniumllc.android.SYSTEM_CONTENT/helix_scenes");


	/**
	 * COLLATE NOCASE makes SCENE_NAME compare and sort case-insensitively for ASCII letters, and a
	 * row without a name is skipped. DESIRED_ACTIVE defaults to -1, while ACTIVE defaults to 0.
	 */
	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " +
			TABLE_NAME + " (" +
			DEVICE_ID_FKEY + " TEXT NOT NULL ON CONFLICT IGNORE, " +
			SCENE_ID + " INTEGER NOT NULL ON CONFLICT IGNORE, " +
			SCENE_INDEX + " INTEGER DEFAULT 0, " +
			SCENE_NAME + " TEXT NOT NULL ON CONFLICT IGNORE COLLATE NOCASE, " +
			ACTIVE + " INTEGER DEFAULT 0, " +
			DESIRED_ACTIVE + " INTEGER DEFAULT -1, " +
			ACTION_IDS + " TEXT DEFAULT '[]', " +
			TRIGGER_IDS + " TEXT DEFAULT '[]', " +
			SORT_ORDER + " INTEGER DEFAULT 0, " +
			UPDATED + " INTEGER DEFAULT 0, " +
			"FOREIGN KEY (" + DEVICE_ID_FKEY + ") REFERENCES devices (device_id) ON DELETE CASCADE, " +
			"UNIQUE (" + DEVICE_ID_FKEY + ", " +  SCENE_ID + ") ON CONFLICT IGNORE)";
}

/*
 * Declares the helix_scene_actions table and its content URI; each row is one action of a device,
 * with a type and an action_data text that defaults to '{}'. The UNIQUE (_id, device_id_fkey)
 * clause makes _id unique only per device. The same id may exist under two devices, and a repeat
 * for one device is silently ignored.
 */
package com.telvilix.content;

import android.net.Uri;

public interface HelixSceneActionsTable
{
	public static final String TABLE_NAME = "helix_scene_actions";

	public static final String ACTION_ID = "_id";
	public static final String DEVICE_ID_FKEY = "device_id_fkey";
	public static final String ACTION_TYPE = "action_type";
	public static final String ACTION_DATA = "action_data";

	public static final Uri CONTENT_URI = Uri.parse("content://com.titaniumllc.android.SYSTEM_CONTENT/helix_scene_actions");


	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " +
			TABLE_NAME + " (" +
			ACTION_ID + " INTEGER NOT NULL ON CONFLICT IGNORE, " +
			DEVICE_ID_FKEY + " TEXT NOT NULL ON CONFLICT IGNORE, " +
			ACTION_TYPE + " TEXT NOT NULL ON CONFLICT IGNORE, " +
			ACTION_DATA + " TEXT DEFAULT '{}', " +
			"FOREIGN KEY (" + DEVICE_ID_FKEY + ") REFERENCES devices (device_id) ON DELETE CASCADE, " +
			"UNIQUE (" + ACTION_ID + ", " + DEVICE_ID_FKEY + ") ON CONFLICT IGNORE)";
}

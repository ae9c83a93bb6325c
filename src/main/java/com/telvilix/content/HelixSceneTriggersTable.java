/*
 * Declares the helix_scene_triggers table and its content URI; each row is one trigger of a
 * device. A row carries a type, a trigger_data text that defaults to '{}', and three integer flags
 * that default to 0.
 */
package com.telvilix.content;

import android.net.Uri;

public interface HelixSceneTriggersTable
{
	public static final String TABLE_NAME = "helix_scene_triggers";

	public static final String TRIGGER_ID = "_id";
	public static final String DEVICE_ID_FKEY = "device_id_fkey";
	public static final String TRIGGER_TYPE = "trigger_type";
	public static final String NOT_TRIGGER = "not_trigger";
	public static final String CONDITIONAL = "conditional";
	public static final String IGNORE_CONDITIONS = "ignore_conditions";
	public static final String TRIGGER_DATA = "trigger_data";

	public static final Uri CONTENT_URI = Uri.parse("content://com.titaniumllc.android.SYSTEM_CONTENT/helix_scene_triggers");


	/**
	 * As with scene actions, _id is scoped per device by UNIQUE (_id, device_id_fkey). An insert
	 * that repeats that pair, or lacks _id, the device id or trigger_type, is skipped without
	 * error. Deleting the device cascades to its triggers.
	 */
	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " +
			TABLE_NAME + " (" +
			TRIGGER_ID + " INTEGER NOT NULL ON CONFLICT IGNORE, " +
			DEVICE_ID_FKEY + " TEXT NOT NULL ON CONFLICT IGNORE, " +
			TRIGGER_TYPE + " TEXT NOT NULL ON CONFLICT IGNORE, " +
			NOT_TRIGGER + " INTEGER DEFAULT 0, " +
			CONDITIONAL + " INTEGER DEFAULT 0, " +
			IGNORE_CONDITIONS + " INTEGER DEFAULT 0, " +
			TRIGGER_DATA + " TEXT DEFAULT '{}', " +
			"FOREIGN KEY (" + DEVICE_ID_FKEY + ") REFERENCES devices (device_id) ON DELETE CASCADE, " +
			"UNIQUE (" + TRIGGER_ID + ", " + DEVICE_ID_FKEY + ") ON CONFLICT IGNORE)";
}

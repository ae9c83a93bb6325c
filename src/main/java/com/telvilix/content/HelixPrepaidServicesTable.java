/*
 * Declares the helix_prepaid_services table, one row per service type per device, with its content
 * URI and CREATE TABLE statement. _id is an AUTOINCREMENT rowid alias. The UNIQUE (device_id_fkey,
 * service_type) ON CONFLICT IGNORE clause makes a second insert for the same device and service
 * type a silent no-op.
 */
package com.telvilix.content;

import android.net.Uri;

public interface HelixPrepaidServicesTable
{
	public static final String TABLE_NAME = "helix_prepaid_services";
	public static final String ROW_ID = "_id";
	public static final String DEVICE_ID_FKEY = "device_id_fkey";

	public static final String IS_SUPPORTED = "is_supported";
	public static final String IS_PREPAID = "is_prepaid";
	public static final String SERVICE_TYPE = "service_type";
	/**
	 * STATUS defaults to -1, IS_PREPAID and UPDATED default to 1, and NOTIFY_DAYS defaults to 30.
	 * A row inserted with only a device id gets service type 0.
	 */
	public static final String STATUS = "status";
	public static final String PREPAID_MONTHS = "prepaid_months";
	public static final String EXPIRATION_DATE = "expiration_date";
	public static final String UPDATED = "updated";
	public static final String NOTIFY_DAYS = "notify_days";

	public static final Uri CONTENT_URI = Uri.parse("content://com.titaniumllc.android.SYSTEM_CONTENT/helix_prepaid_services");


	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " +
			TABLE_NAME + " (" +
			ROW_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
			DEVICE_ID_FKEY + " TEXT NOT NULL ON CONFLICT IGNORE, " +
			SERVICE_TYPE + " INTEGER DEFAULT 0, " +
			PREPAID_MONTHS + " INTEGER DEFAULT 0, " +
			EXPIRATION_DATE + " INTEGER DEFAULT 0, " +
			NOTIFY_DAYS + " INTEGER DEFAULT 30, " +
			IS_SUPPORTED + " INTEGER DEFAULT 0, " +
			STATUS + " INTEGER DEFAULT -1, " +
			IS_PREPAID + " INTEGER DEFAULT 1, " +
			UPDATED + " INTEGER DEFAULT 1, " +
			"FOREIGN KEY (" + DEVICE_ID_FKEY + ") REFERENCES devices (device_id) ON DELETE CASCADE, " +
			"UNIQUE (" + DEVICE_ID_FKEY + ", " +  SERVICE_TYPE + ") ON CONFLICT IGNORE)";
}

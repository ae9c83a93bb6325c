package com.telvilix.util;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import com.telvilix.App;
import com.telvilix.content.DevicesTable;
import com.telvilix.content.HelixZonesTable;
import com.telvilix.content.HelixesTable;
import com.telvilix.content.ZWaveDevicesTable;
import com.telvilix.enums.helix.AlarmType;

/** Questions about a panel that the store answers. */
public class PanelUtils
{
	private PanelUtils()
	{
	}
	
	/** True when the device's row says it is online; demo mode counts as online, an unknown device as offline. */
	public static boolean isOnline(String deviceId)
	{
		if (App.sDemoMode) return true;
		Cursor cursor = App.getInstance().getContentResolver().query(DevicesTable.CONTENT_URI, new String[]{"online"},
				"device_id = ?", new String[]{deviceId}, null);
		boolean online = false;
		if (cursor != null)
		{
			if (cursor.moveToFirst()) online = cursor.getInt(0) == 1;
			cursor.close();
		}
		return online;
	}
	
	/**
	 * Whether a status with these values changes the panel's stored status: false when the stored alarm type, arming
	 * protest, arming level and entry/exit delay all equal the given ones; true for a panel with no row yet, which the
	 * status then inserts.
	 */
	public static boolean shouldUpdate(String deviceId, AlarmType alarmType, boolean armingProtest, int armingLevel, int entryExitDelay)
	{
		Cursor cursor = App.getInstance().getContentResolver().query(Uri.withAppendedPath(HelixesTable.CONTENT_URI, deviceId),
				new String[]{"alarm_type", "arming_protest", "arming_level", "entry_exit_delay_timer"}, null, null, null);
		if (cursor == null) return false;
		try
		{
			if (!cursor.moveToFirst()) return true;
			return AlarmType.getFromValue(cursor.getString(0)) != alarmType
					|| (cursor.getInt(1) == 1) != armingProtest
					|| cursor.getInt(2) != armingLevel
					|| cursor.getInt(3) != entryExitDelay;
		}
		finally
		{
			cursor.close();
		}
	}
	
	public static boolean doesHelixHaveZones(String deviceId)
	{
		return count(HelixZonesTable.CONTENT_URI, "device_id_fkey = ?", deviceId) > 0;
	}
	
	/** True when a Z-Wave device of the panel is a lock (its generic or specific type names one). */
	public static boolean doesHelixHaveLocks(String deviceId)
	{
		return count(ZWaveDevicesTable.CONTENT_URI, "device_id_fkey = ? AND (generic_type LIKE '%lock%' OR specific_type LIKE '%lock%')", deviceId) > 0;
	}
	
	private static int count(Uri uri, String selection, String deviceId)
	{
		ContentResolver resolver = App.getInstance().getContentResolver();
		Cursor cursor = resolver.query(uri, new String[]{"_id"}, selection, new String[]{deviceId}, null);
		if (cursor == null) return 0;
		int count = cursor.getCount();
		cursor.close();
		return count;
	}
}

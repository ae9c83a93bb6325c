package com.telvilix.content;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.telvilix.App;

public class DatabaseHelper extends SQLiteOpenHelper
{
	/**
	 * Rebuilds helix_prepaid_services from scratch. Any existing rows are discarded.
	 */
	private void upgradeFrom99to100(SQLiteDatabase db)
	{
		// The table is dropped first because CREATE TABLE IF NOT EXISTS would otherwise keep an
		// existing table with its old columns. Every stored prepaid-service row is lost, so the
		// data has to be filled in again afterwards.
		db.execSQL("DROP TABLE IF EXISTS helix_prepaid_services");
        // Rows that break NOT NULL or UNIQUE are skipped silently (ON CONFLICT IGNORE), not
        // replaced and not thrown. So there is one row per device_id_fkey and service_type pair,
        // and a changed value must be written with UPDATE, not a second insert. ON DELETE CASCADE
        // only takes effect when foreign keys are enabled on the connection.
        db.execSQL("CREATE TABLE IF NOT EXISTS helix_prepaid_services ("
                   + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                   + "device_id_fkey TEXT NOT NULL ON CONFLICT IGNORE, "
                   + "service_type INTEGER DEFAULT 0, "
                   + "prepaid_months INTEGER DEFAULT 0, "
                   + "expiration_date INTEGER DEFAULT 0, "
                   + "notify_days INTEGER DEFAULT 30, "
                   + "is_supported INTEGER DEFAULT 0, "
                   + "status INTEGER DEFAULT -1, "
                   + "is_prepaid INTEGER DEFAULT 1, "
                   + "updated INTEGER DEFAULT 1, "
                   + "FOREIGN KEY (device_id_fkey) REFERENCES devices (device_id) ON DELETE CASCADE, "
                   + "UNIQUE (device_id_fkey, service_type) ON CONFLICT IGNORE)");
	}

	/**
	 * Rebuilds helixes and cameras from scratch, then adds an enabled flag to tagged_items.
	 */
	private void upgradeFrom100to101(SQLiteDatabase db)
	{
		// Dropping discards all stored helixes rows before the table is rebuilt with the new
		// column set.
		db.execSQL("DROP TABLE IF EXISTS helixes");
        // device_id_fkey is UNIQUE ON CONFLICT IGNORE, so a device has at most one row here, and a
        // second insert for it is dropped without error. The TEXT defaults '[]', '[true]' and the
        // audio_volumes object are JSON, so a new row holds parseable JSON there. TEXT columns
        // with no default, such as alarm_type or panel_name, start as NULL.
        db.execSQL("CREATE TABLE IF NOT EXISTS helixes ("
                   + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                   + "device_id_fkey TEXT NOT NULL ON CONFLICT IGNORE UNIQUE ON CONFLICT IGNORE, "
                   + "ac_failure INTEGER DEFAULT 0, "
                   + "alarm INTEGER DEFAULT 0, "
                   + "alarm_report_aborted INTEGER DEFAULT 0, "
                   + "alarm_report_canceled INTEGER DEFAULT 0, "
                   + "alarm_panel_cover_tamper INTEGER DEFAULT 0, "
                   + "alarm_panel_wall_tamper INTEGER DEFAULT 0, "
                   + "alarm_type TEXT, "
                   + "alarm_type_memory TEXT, "
                   + "alarm_zones INTEGER DEFAULT 0, "
                   + "arm_fail_reason TEXT, "
                   + "arming_level INTEGER DEFAULT 0, "
                   + "arming_level_names TEXT DEFAULT '[]', "
                   + "arming_level_options TEXT DEFAULT '[]', "
                   + "arming_protest INTEGER DEFAULT 0, "
                   + "arming_protest_generic INTEGER DEFAULT 0, "
                   + "arming_silent INTEGER DEFAULT 0, "
                   + "arming_no_delay INTEGER DEFAULT 0, "
                   + "audio_volumes TEXT DEFAULT '{\"panelStatusVolume\": 0,\"wirelessSirenStatusVolume\": 0,\"panelAlarmVolume\": 1}', "
                   + "ble_enroll_mode INTEGER DEFAULT 0, "
                   + "bus_type TEXT, "
                   + "bus_type_trouble INTEGER DEFAULT 0, "
                   + "bus_scan INTEGER DEFAULT 0, "
                   + "bypassed_zones INTEGER DEFAULT 0, "
                   + "ce_arming_suprev_trouble_zones INTEGER DEFAULT 0, "
                   + "ce_compliant_mode INTEGER DEFAULT 0, "
                   + "cell_intef_trouble INTEGER DEFAULT 0, "
                   + "chime_mode INTEGER DEFAULT 0, "
                   + "config_version INTEGER DEFAULT 0, "
                   + "cs_comm_fail INTEGER DEFAULT 0, "
                   + "daughter_brd_trouble INTEGER DEFAULT 0, "
                   + "daylight_savings INTEGER DEFAULT 0, "
                   + "dealer_code_out_of_sync INTEGER DEFAULT 0, "
                   + "duress_pin TEXT, "
                   + "enroll_mode INTEGER DEFAULT 0, "
                   + "entry_delay INTEGER DEFAULT 30, "
                   + "entry_exit_delay_timer INTEGER DEFAULT 0, "
                   + "exit_delay INTEGER DEFAULT 60, "
                   + "expansion_slot_1_trouble INTEGER DEFAULT 0, "
                   + "expansion_slot_2_trouble INTEGER DEFAULT 0, "
                   + "expansion_slot_3_trouble INTEGER DEFAULT 0, "
                   + "fire_trouble INTEGER DEFAULT 0, "
                   + "firmware_update_pending INTEGER DEFAULT 0, "
                   + "firmware_updating INTEGER DEFAULT 0, "
                   + "firmware_version TEXT, "
                   + "hardware_id TEXT, "
                   + "helipad_trouble INTEGER DEFAULT 0, "
                   + "highest_index_fob INTEGER DEFAULT 0, "
                   + "highest_index_mob_dev INTEGER DEFAULT 0, "
                   + "highest_index_partition INTEGER DEFAULT 0, "
                   + "highest_index_pinger INTEGER DEFAULT 0, "
                   + "highest_index_pinpad INTEGER DEFAULT 0, "
                   + "highest_index_scene INTEGER DEFAULT 0, "
                   + "highest_index_scene_action INTEGER DEFAULT 0, "
                   + "highest_index_scene_trigger INTEGER DEFAULT 0, "
                   + "highest_index_siren INTEGER DEFAULT 0, "
                   + "highest_index_user INTEGER DEFAULT 0, "
                   + "highest_index_zone INTEGER DEFAULT 0, "
                   + "highest_index_zwave_name INTEGER DEFAULT 0, "
                   + "in_comm_delay INTEGER DEFAULT 0, "
                   + "in_entry_delay INTEGER DEFAULT 0, "
                   + "in_exit_delay INTEGER DEFAULT 0, "
                   + "keyfob_trouble INTEGER DEFAULT 0, "
                   + "keypad_lockout INTEGER DEFAULT 0, "
                   + "keystroke_tamper INTEGER DEFAULT 0, "
                   + "latitude REAL DEFAULT 0, "
                   + "led_level INTEGER DEFAULT 5, "
                   + "local_security_app_device_trouble INTEGER DEFAULT 0, "
                   + "longitude REAL DEFAULT 0, "
                   + "low_battery INTEGER DEFAULT 0, "
                   + "low_battery_shutdown INTEGER DEFAULT 0, "
                   + "low_battery_zones INTEGER DEFAULT 0, "
                   + "low_power_mode INTEGER DEFAULT 0, "
                   + "mac_address TEXT, "
                   + "master_code_out_of_sync INTEGER DEFAULT 0, "
                   + "max_code_length INTEGER DEFAULT 4, "
                   + "max_partitions INTEGER DEFAULT 1, "
                   + "max_users INTEGER DEFAULT 0, "
                   + "max_zones INTEGER DEFAULT 0, "
                   + "menu_mode INTEGER DEFAULT 0, "
                   + "min_code_length INTEGER DEFAULT 4, "
                   + "missing_battery INTEGER DEFAULT 0, "
                   + "mobile_dev_trouble INTEGER DEFAULT 0, "
                   + "onboard_ethernet_trouble INTEGER DEFAULT 0, "
                   + "open_zones INTEGER DEFAULT 0, "
                   + "panel_generic_trouble INTEGER DEFAULT 0, "
                   + "panel_name TEXT, "
                   + "partitions TEXT DEFAULT '[true]', "
                   + "pinpad_trouble INTEGER DEFAULT 0, "
                   + "power_boost INTEGER DEFAULT 0, "
                   + "power_boost_failed INTEGER DEFAULT 0, "
                   + "program_active INTEGER DEFAULT 0, "
                   + "program_complete INTEGER DEFAULT 1, "
                   + "prov_alarm INTEGER DEFAULT 0, "
                   + "quick_arm INTEGER DEFAULT 0, "
                   + "quick_bypass INTEGER DEFAULT 0, "
                   + "ready_to_arm INTEGER DEFAULT 0, "
                   + "receiver_jam INTEGER DEFAULT 0, "
                   + "rf_translator_installed INTEGER DEFAULT 0, "
                   + "server_comm_fail INTEGER DEFAULT 0, "
                   + "setup_mode INTEGER DEFAULT 0, "
                   + "siren_trouble INTEGER DEFAULT 0, "
                   + "status_pending INTEGER DEFAULT 0, "
                   + "status_version INTEGER DEFAULT 0, "
                   + "sub_panel_type TEXT, "
                   + "supervisory_zones INTEGER DEFAULT 0, "
                   + "sys_master_code INTEGER DEFAULT 0, "
                   + "system_test INTEGER DEFAULT 0, "
                   + "tamper_zones INTEGER DEFAULT 0, "
                   + "timezone_offset INTEGER DEFAULT 0, "
                   + "touchpad_diag INTEGER DEFAULT 0, "
                   + "trouble_beeps_active INTEGER DEFAULT 0, "
                   + "trouble_zones  INTEGER DEFAULT 0, "
                   + "UL_CONFIG  INTEGER DEFAULT 0, "
                   + "unenrolled_module  INTEGER DEFAULT 0, "
                   + "valid_cred_received  INTEGER DEFAULT 0, "
                   + "wifi_infra_trouble  INTEGER DEFAULT 0, "
                   + "wifi_soft_ap_trouble  INTEGER DEFAULT 0, "
                   + "zwave_installed INTEGER DEFAULT 0, "
                   + "zwave_node_id INTEGER DEFAULT 0, "
                   + "zwave_no_nodes INTEGER DEFAULT 0, "
                   + "zwave_other_work INTEGER DEFAULT 0, "
                   + "zwave_primary INTEGER DEFAULT 0, "
                   + "s2_dsk TEXT DEFAULT '[]', "
                   + "zwave_seondary INTEGER DEFAULT 0, "
                   + "zwave_suc INTEGER DEFAULT 0, "
                   + "zwave_suc_id INTEGER DEFAULT 0, "
                   + "zwave_suc_present INTEGER DEFAULT 0, "
                   + "FOREIGN KEY (device_id_fkey) REFERENCES devices (device_id) ON DELETE CASCADE)");
		
		// Dropping discards all stored camera rows before the table is rebuilt.
		db.execSQL("DROP TABLE IF EXISTS cameras");
        // device_id_fkey is not unique here, so one device can own several cameras. serial_number
        // is unique under NOCASE collation, so serials that differ only in letter case count as
        // the same camera, and the later insert is ignored.
        db.execSQL("CREATE TABLE IF NOT EXISTS cameras ("
                   + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                   + "device_id_fkey TEXT NOT NULL ON CONFLICT IGNORE, "
                   + "accountId TEXT COLLATE NOCASE, "
                   + "brand TEXT COLLATE NOCASE, "
                   + "channel_number INTEGER DEFAULT 0, "
                   + "encrypted INTEGER DEFAULT 1, "
                   + "firmware_version TEXT, "
                   + "server_fw_version TEXT DEFAULT '0.0.0.0', "
                   + "hardware_id TEXT, "
                   + "key_code TEXT, "
                   + "manuf TEXT COLLATE NOCASE, "
                   + "microphone INTEGER DEFAULT 0, "
                   + "model TEXT COLLATE NOCASE, "
                   + "name TEXT COLLATE NOCASE, "
                   + "online INTEGER DEFAULT 0, "
                   + "auto_update INTEGER DEFAULT 1, "
                   + "alarm_sound_mode INTEGER DEFAULT 0, "
                   + "chime_duration INTEGER DEFAULT 5, "
                   + "chime_mode INTEGER DEFAULT 0, "
                   + "detect_enabled INTEGER DEFAULT 0, "
                   + "detect_sensitivity INTEGER DEFAULT 0, "
                   + "detect_sensitivity_night INTEGER DEFAULT 0, "
                   + "detect_area TEXT DEFAULT '[]', "
                   + "detect_area_night TEXT DEFAULT '[]', "
                   + "parent_serial_number TEXT COLLATE NOCASE, "
                   + "serial_number TEXT NOT NULL ON CONFLICT IGNORE UNIQUE ON CONFLICT IGNORE COLLATE NOCASE, "
                   + "imei TEXT, "
                   + "ip_address TEXT, "
                   + "ir_light INTEGER DEFAULT 0, "
                   + "mac_address TEXT, "
                   + "person_detect INTEGER DEFAULT 0, "
                   + "person_frame INTEGER DEFAULT 0, "
                   + "person_sensitivity INTEGER DEFAULT 0, "
                   + "pet_detect INTEGER DEFAULT 0, "
                   + "pet_frame INTEGER DEFAULT 0, "
                   + "pet_sensitivity INTEGER DEFAULT 0, "
                   + "vehicle_detect INTEGER DEFAULT 0, "
                   + "vehicle_frame INTEGER DEFAULT 0, "
                   + "vehicle_sensitivity INTEGER DEFAULT 0, "
                   + "pir_range INTEGER DEFAULT 3, "
                   + "record_mode TEXT, "
                   + "server_creds TEXT, "
                   + "sleep_mode INTEGER DEFAULT 0, "
                   + "sdcard_status INTEGER DEFAULT 0, "
                   + "status_light INTEGER DEFAULT 0, "
                   + "supports_listen INTEGER DEFAULT 0, "
                   + "supports_mirror INTEGER DEFAULT 0, "
                   + "supports_ptz INTEGER DEFAULT 0, "
                   + "supports_upgrade INTEGER DEFAULT 0, "
                   + "supports_zoom INTEGER DEFAULT 0, "
                   + "talk_capability INTEGER DEFAULT -1, "
                   + "timezone_id TEXT, "
                   + "time_format INTEGER DEFAULT 0, "
                   + "update_available INTEGER DEFAULT 0, "
                   + "update_done_time INTEGER DEFAULT 0, "
                   + "video_capability TEXT DEFAULT '[]', "
                   + "video_level INTEGER DEFAULT 1, "
                   + "sort_order INTEGER DEFAULT 0, "
                   + "FOREIGN KEY (device_id_fkey) REFERENCES devices (device_id) ON DELETE CASCADE)");
		
		// SQLite fills this new column with 1 for existing rows, and the update below then sets
		// enabled to 1 on every row. ALTER TABLE ADD COLUMN fails if the column already exists, so
		// this step cannot run twice on the same database.
		db.execSQL("ALTER TABLE tagged_items ADD COLUMN enabled INTEGER DEFAULT 1");
        ContentValues values = new ContentValues();
        values.put("enabled", true);
        // A null where clause with null arguments updates every row in tagged_items. The boolean
        // true is stored as the integer 1.
        db.update("tagged_items", values, null, null);
	}

	/**
	 * Rebuilds users from scratch. Every stored user row is lost.
	 */
	private void upgradeFrom9to10(SQLiteDatabase db)
	{
		// Dropping discards every stored user row before the table is recreated.
		db.execSQL("DROP TABLE IF EXISTS users");
        // user is unique under NOCASE, so names that differ only in case collide and the later
        // insert is ignored. api_id may be NULL, and SQLite lets many NULLs sit under a UNIQUE
        // constraint, so only non-null api_id values must be distinct.
        db.execSQL("CREATE TABLE IF NOT EXISTS users ("
                   + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                   + "user TEXT NOT NULL ON CONFLICT IGNORE COLLATE NOCASE UNIQUE ON CONFLICT IGNORE, "
                   + "api_id TEXT UNIQUE ON CONFLICT IGNORE, "
                   + "first_name TEXT COLLATE NOCASE, "
                   + "last_name TEXT COLLATE NOCASE, "
                   + "dealer_id TEXT, "
                   + "email TEXT, "
                   + "last_login TEXT, "
                   + "current INTEGER DEFAULT 0, "
                   + "user_type INTEGER DEFAULT 0, "
                   + "user_type_alt TEXT COLLATE NOCASE, "
                   + "parent_id TEXT, "
                   + "cell_phone TEXT, "
                   + "prime_phone TEXT, "
                   + "second_phone TEXT, "
                   + "street_number TEXT COLLATE NOCASE, "
                   + "addr_line_1 TEXT COLLATE NOCASE, "
                   + "addr_line_2 TEXT COLLATE NOCASE, "
                   + "city TEXT COLLATE NOCASE, "
                   + "state TEXT COLLATE NOCASE, "
                   + "zip_code TEXT COLLATE NOCASE, "
                   + "eula_version INTEGER DEFAULT 0, "
                   + "updated INTEGER DEFAULT 1)");
	}

	// True when the table has the named column and its declared type matches colType.
	private boolean verifyTableColumn(SQLiteDatabase db, String TblName, String colName, String colType)
	{
	    boolean retVal = false;
	    Cursor mCursor = db.rawQuery("PRAGMA table_info(" + TblName + ")", null);
	    if(mCursor != null)
	    {
	        if(mCursor.moveToFirst())
	        {
	            do{
	                String name = mCursor.getString(mCursor.getColumnIndexOrThrow("name"));
	                if(colName.equalsIgnoreCase(name))
	                {
	                    String type = mCursor.getString(mCursor.getColumnIndexOrThrow("type"));
	                    // The check is against the declared type text, so a column declared INT
	                    // does not match "INTEGER". A null type makes equalsIgnoreCase return
	                    // false.
	                    retVal = colType.equalsIgnoreCase(type);
	                 // Column names are unique within a table, so the first name match decides the
	                 // result.
	                 break;
	                }
	            }while(mCursor.moveToNext());
	        }
	        // The cursor is closed on every path that opened it, including when it has no rows.
	        mCursor.close();
	    }
	    return retVal;
	}
	
	private void upgradeFrom55to56(SQLiteDatabase db)
	{
	    
	}

	private void upgradeFrom28to29(SQLiteDatabase db)
	{
	    
	}
	
	private void upgradeFrom30to31(SQLiteDatabase db)
	{
	    
	}
	
	private void upgradeFrom31to32(SQLiteDatabase db)
	{
	    
	}
	
	private void upgradeFrom3to4(SQLiteDatabase db)
	{
	    
	}
	
	/**
	 * Holder idiom. The JVM creates sInstance once, on first access to InstanceHolder, and class
	 * initialization makes that creation thread-safe without explicit locking.
	 */
	private static final class InstanceHolder
	{
		private static final DatabaseHelper sInstance = new DatabaseHelper(App.getInstance());
	}
}

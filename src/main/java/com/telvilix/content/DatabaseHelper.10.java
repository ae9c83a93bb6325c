package com.telvilix.content;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Schema upgrade steps for the local content database. Most steps drop a table and recreate it, so
 * every row in that table is lost and has to be written again afterwards.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

	/**
	 * Moves the helixes table to the schema of version 53.
	 */
	private void upgradeFrom52to53(SQLiteDatabase db) {
		// The drop is needed because CREATE TABLE IF NOT EXISTS on its own would keep an older
		// helixes table with its old column set.
		db.execSQL("DROP TABLE IF EXISTS helixes");

		// The device key is UNIQUE ON CONFLICT IGNORE, so each device has at most one row here. A
		// second insert for the same device is silently dropped and leaves the first row as it
		// was, so later status must be written with UPDATE rather than INSERT.
		String resetTableQuery = "CREATE TABLE IF NOT EXISTS helixes (" +
				"_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
				"device_id_fkey TEXT NOT NULL ON CONFLICT IGNORE UNIQUE ON CONFLICT IGNORE, " +
				"ac_failure INTEGER DEFAULT 0, " +
				"alarm INTEGER DEFAULT 0, " +
				"alarm_report_aborted INTEGER DEFAULT 0, " +
				"alarm_report_canceled INTEGER DEFAULT 0, " +
				"alarm_panel_cover_tamper INTEGER DEFAULT 0, " +
				"alarm_panel_wall_tamper INTEGER DEFAULT 0, " +
				"alarm_type TEXT, " +
				"alarm_type_memory TEXT, " +
				"alarm_zones INTEGER DEFAULT 0, " +
				"arm_fail_reason TEXT, " +
				"arming_level INTEGER DEFAULT 0, " +
				"arming_level_names TEXT DEFAULT '[]', " +
				"arming_level_options TEXT DEFAULT '[]', " +
				"arming_protest INTEGER DEFAULT 0, " +
				"arming_protest_generic INTEGER DEFAULT 0, " +
				"arming_silent INTEGER DEFAULT 0, " +
				"arming_no_delay INTEGER DEFAULT 0, " +
				"audio_volumes TEXT DEFAULT '{\"panelStatusVolume\": 0," +
				"\"wirelessSirenStatusVolume\": 0," +
				"\"panelAlarmVolume\": 1}', " +
				"ble_enroll_mode INTEGER DEFAULT 0, " +
				"bus_type TEXT, " +
				"bus_type_trouble INTEGER DEFAULT 0, " +
				"bus_scan INTEGER DEFAULT 0, " +
				"bypassed_zones INTEGER DEFAULT 0, " +
				"ce_arming_suprev_trouble_zones INTEGER DEFAULT 0, " +
				"ce_compliant_mode INTEGER DEFAULT 0, " +
				"cell_intef_trouble INTEGER DEFAULT 0, " +
				"chime_mode INTEGER DEFAULT 0, " +
				"config_version INTEGER DEFAULT 0, " +
				"cs_comm_fail INTEGER DEFAULT 0, " +
				"daughter_brd_trouble INTEGER DEFAULT 0, " +
				"daylight_savings INTEGER DEFAULT 0, " +
				"dealer_code_out_of_sync INTEGER DEFAULT 0, " +
				"duress_pin TEXT, " +
				"enroll_mode INTEGER DEFAULT 0, " +
				"entry_delay INTEGER DEFAULT 30, " +
				"entry_exit_delay_timer INTEGER DEFAULT 0, " +
				"exit_delay INTEGER DEFAULT 60, " +
				"expansion_slot_1_trouble INTEGER DEFAULT 0, " +
				"expansion_slot_2_trouble INTEGER DEFAULT 0, " +
				"expansion_slot_3_trouble INTEGER DEFAULT 0, " +
				"fire_trouble INTEGER DEFAULT 0, " +
				"firmware_update_pending INTEGER DEFAULT 0, " +
				"firmware_updating INTEGER DEFAULT 0, " +
				"firmware_version TEXT, " +
				"hardware_id TEXT, " +
				"helipad_trouble INTEGER DEFAULT 0, " +
				"highest_index_fob INTEGER DEFAULT 0, " +
				"highest_index_mob_dev INTEGER DEFAULT 0, " +
				"highest_index_partition INTEGER DEFAULT 0, " +
				"highest_index_pinger INTEGER DEFAULT 0, " +
				"highest_index_pinpad INTEGER DEFAULT 0, " +
				"highest_index_scene INTEGER DEFAULT 0, " +
				"highest_index_scene_action INTEGER DEFAULT 0, " +
				"highest_index_scene_trigger INTEGER DEFAULT 0, " +
				"highest_index_siren INTEGER DEFAULT 0, " +
				"highest_index_user INTEGER DEFAULT 0, " +
				"highest_index_zone INTEGER DEFAULT 0, " +
				"highest_index_zwave_name INTEGER DEFAULT 0, " +
				"in_comm_delay INTEGER DEFAULT 0, " +
				"in_entry_delay INTEGER DEFAULT 0, " +
				"in_exit_delay INTEGER DEFAULT 0, " +
				"keyfob_trouble INTEGER DEFAULT 0, " +
				"keypad_lockout INTEGER DEFAULT 0, " +
				"keystroke_tamper INTEGER DEFAULT 0, " +
				"latitude REAL DEFAULT 0, " +
				"led_level INTEGER DEFAULT 5, " +
				"local_security_app_device_trouble INTEGER DEFAULT 0, " +
				"longitude REAL DEFAULT 0, " +
				"low_battery INTEGER DEFAULT 0, " +
				"low_battery_shutdown INTEGER DEFAULT 0, " +
				"low_battery_zones INTEGER DEFAULT 0, " +
				"low_power_mode INTEGER DEFAULT 0, " +
				"mac_address TEXT, " +
				"master_code_out_of_sync INTEGER DEFAULT 0, " +
				"max_code_length INTEGER DEFAULT 4, " +
				"max_partitions INTEGER DEFAULT 1, " +
				"max_users INTEGER DEFAULT 0, " +
				"max_zones INTEGER DEFAULT 0, " +
				"menu_mode INTEGER DEFAULT 0, " +
				"min_code_length INTEGER DEFAULT 4, " +
				"missing_battery INTEGER DEFAULT 0, " +
				"mobile_dev_trouble INTEGER DEFAULT 0, " +
				"onboard_ethernet_trouble INTEGER DEFAULT 0, " +
				"open_zones INTEGER DEFAULT 0, " +
				"panel_generic_trouble INTEGER DEFAULT 0, " +
				"panel_name TEXT, " +
				"partitions TEXT DEFAULT '[true]', " +
				"pinpad_trouble INTEGER DEFAULT 0, " +
				"power_boost INTEGER DEFAULT 0, " +
				"power_boost_failed INTEGER DEFAULT 0, " +
				"program_active INTEGER DEFAULT 0, " +
				"program_complete INTEGER DEFAULT 1, " +
				"prov_alarm INTEGER DEFAULT 0, " +
				"quick_arm INTEGER DEFAULT 0, " +
				"quick_bypass INTEGER DEFAULT 0, " +
				"ready_to_arm INTEGER DEFAULT 0, " +
				"receiver_jam INTEGER DEFAULT 0, " +
				"rf_translator_installed INTEGER DEFAULT 0, " +
				"server_comm_fail INTEGER DEFAULT 0, " +
				"setup_mode INTEGER DEFAULT 0, " +
				"siren_trouble INTEGER DEFAULT 0, " +
				"status_pending INTEGER DEFAULT 0, " +
				"status_version INTEGER DEFAULT 0, " +
				"sub_panel_type TEXT, " +
				"supervisory_zones INTEGER DEFAULT 0, " +
				"sys_master_code INTEGER DEFAULT 0, " +
				"system_test INTEGER DEFAULT 0, " +
				"tamper_zones INTEGER DEFAULT 0, " +
				"timezone_offset INTEGER DEFAULT 0, " +
				"touchpad_diag INTEGER DEFAULT 0, " +
				"trouble_beeps_active INTEGER DEFAULT 0, " +
				"trouble_zones  INTEGER DEFAULT 0, " +
				"UL_CONFIG  INTEGER DEFAULT 0, " +
				"unenrolled_module  INTEGER DEFAULT 0, " +
				"valid_cred_received  INTEGER DEFAULT 0, " +
				"wifi_infra_trouble  INTEGER DEFAULT 0, " +
				"wifi_soft_ap_trouble  INTEGER DEFAULT 0, " +
				"zwave_installed INTEGER DEFAULT 0, " +
				"zwave_node_id INTEGER DEFAULT 0, " +
				"zwave_no_nodes INTEGER DEFAULT 0, " +
				"zwave_other_work INTEGER DEFAULT 0, " +
				"zwave_primary INTEGER DEFAULT 0, " +
				"s2_dsk TEXT DEFAULT '[]', " +
				"zwave_seondary INTEGER DEFAULT 0, " +
				"zwave_suc INTEGER DEFAULT 0, " +
				"zwave_suc_id INTEGER DEFAULT 0, " +
				"zwave_suc_present INTEGER DEFAULT 0, " +

				// Foreign keys
				"FOREIGN KEY (device_id_fkey) REFERENCES devices (device_id) ON DELETE CASCADE)";
		// The text defaults are JSON. partitions starts as '[true]', a one-element list that
		// matches max_partitions defaulting to 1. min_code_length and max_code_length both default
		// to 4.
		db.execSQL(resetTableQuery);
	}
	
	/**
	 * Recreates cameras and video_clips for version 54, discarding all camera and clip rows.
	 */
	private void upgradeFrom53to54(SQLiteDatabase db) {
		// video_clips goes first because it references cameras. Dropping the child before the
		// parent means no clip rows point into the table being removed.
		db.execSQL("DROP TABLE IF EXISTS video_clips");
		db.execSQL("DROP TABLE IF EXISTS cameras");
		
		// serial_number is unique under NOCASE collation. A row with "ab12" blocks a later "AB12",
		// and the later insert is silently ignored. Rows with a null serial are skipped rather
		// than raising an error.
		String createCamerasTableQuery = "CREATE TABLE IF NOT EXISTS cameras (" +
				"_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
				"device_id_fkey TEXT NOT NULL ON CONFLICT IGNORE, " +
				"accountId TEXT COLLATE NOCASE, " +
				"brand TEXT COLLATE NOCASE, " +
				"channel_number INTEGER DEFAULT 0, " +
				"encrypted INTEGER DEFAULT 1, " +
				"firmware_version TEXT, " +
				"server_fw_version TEXT DEFAULT '0.0.0.0', " +
				"hardware_id TEXT, " +
				"key_code TEXT, " +
				"manuf TEXT COLLATE NOCASE, " +
				"microphone INTEGER DEFAULT 0, " +
				"model TEXT COLLATE NOCASE, " +
				"name TEXT COLLATE NOCASE, " +
				"online INTEGER DEFAULT 0, " +
				"auto_update INTEGER DEFAULT 1, " +
				"alarm_sound_mode INTEGER DEFAULT 0, " +
				"chime_duration INTEGER DEFAULT 5, " +
				"chime_mode INTEGER DEFAULT 0, " +
				"detect_enabled INTEGER DEFAULT 0, " +
				"detect_sensitivity INTEGER DEFAULT 0, " +
				"detect_sensitivity_night INTEGER DEFAULT 0, " +
				"detect_area TEXT DEFAULT '[]', " +
				"detect_area_night TEXT DEFAULT '[]', " +
				"parent_serial_number TEXT COLLATE NOCASE, " +
				"serial_number TEXT NOT NULL ON CONFLICT IGNORE UNIQUE ON CONFLICT IGNORE COLLATE NOCASE, " +
				"imei TEXT, " +
				"ip_address TEXT, " +
				"ir_light INTEGER DEFAULT 0, " +
				"mac_address TEXT, " +
				"person_detect INTEGER DEFAULT 0, " +
				"person_frame INTEGER DEFAULT 0, " +
				"person_sensitivity INTEGER DEFAULT 0, " +
				"pet_detect INTEGER DEFAULT 0, " +
				"pet_frame INTEGER DEFAULT 0, " +
				"pet_sensitivity INTEGER DEFAULT 0, " +
				"vehicle_detect INTEGER DEFAULT 0, " +
				"vehicle_frame INTEGER DEFAULT 0, " +
				"vehicle_sensitivity INTEGER DEFAULT 0, " +
				"pir_range INTEGER DEFAULT 3, " +
				"record_mode TEXT, " +
				"server_creds TEXT, " +
				"sleep_mode INTEGER DEFAULT 0, " +
				"sdcard_status INTEGER DEFAULT 0, " +
				"status_light INTEGER DEFAULT 0, " +
				"supports_listen INTEGER DEFAULT 0, " +
				"supports_mirror INTEGER DEFAULT 0, " +
				"supports_ptz INTEGER DEFAULT 0, " +
				"supports_upgrade INTEGER DEFAULT 0, " +
				"supports_zoom INTEGER DEFAULT 0, " +
				"talk_capability INTEGER DEFAULT -1, " +
				"timezone_id TEXT, " +
				"time_format INTEGER DEFAULT 0, " +
				"update_available INTEGER DEFAULT 0, " +
				"update_done_time INTEGER DEFAULT 0, " +
				"video_capability TEXT DEFAULT '[]', " +
				"video_level INTEGER DEFAULT 1, " +
				"sort_order INTEGER DEFAULT 0, " +
				"FOREIGN KEY (device_id_fkey) REFERENCES devices (device_id) ON DELETE CASCADE)";
		// The ON DELETE CASCADE clauses here and below remove rows only while foreign key
		// enforcement is on for the connection.
		db.execSQL(createCamerasTableQuery);
		
		// Created after cameras because serial_number_fkey points at cameras(serial_number). Clip
		// ids are TEXT and only need to be unique per camera: the same _id under two serials gives
		// two rows, and a repeat under one serial is ignored.
		String createVideoClipsTableQuery = "CREATE TABLE IF NOT EXISTS video_clips (" +
				"_id TEXT NOT NULL ON CONFLICT IGNORE, " +
				"serial_number_fkey TEXT, " +
				"device_id_fkey TEXT NOT NULL ON CONFLICT IGNORE, " +
				"download_url TEXT, " +
				"start_time INTEGER DEFAULT 0, " +
				"end_time INTEGER DEFAULT 0, " +
				"content_type TEXT DEFAULT 'video', " +
				"event_type TEXT, " +
				"length INTEGER DEFAULT 0, " +
				"mediumUrl TEXT, " +
				"resolution TEXT, " +
				"size INTEGER DEFAULT 0, " +
				"url TEXT NOT NULL ON CONFLICT IGNORE, " +
				"gif TEXT, " +
				"thumb TEXT, " +
				"FOREIGN KEY (device_id_fkey) REFERENCES devices (device_id) ON DELETE CASCADE, FOREIGN KEY (serial_number_fkey) REFERENCES cameras (serial_number) ON DELETE CASCADE, " +
				"UNIQUE (serial_number_fkey, _id) ON CONFLICT IGNORE)";
		db.execSQL(createVideoClipsTableQuery);
	}
	
	/**
	 * Recreates helix_scene_triggers for version 55, discarding all stored triggers.
	 */
	private void upgradeFrom54to55(SQLiteDatabase db) {
		db.execSQL("DROP TABLE IF EXISTS helix_scene_triggers");
		
		// _id is unique only together with device_id_fkey, so two devices may both have trigger 1.
		// Rows with a null _id, device or trigger_type are skipped on insert.
		String createTableQuery = "CREATE TABLE IF NOT EXISTS helix_scene_triggers (" +
				"_id INTEGER NOT NULL ON CONFLICT IGNORE, " +
				"device_id_fkey TEXT NOT NULL ON CONFLICT IGNORE, " +
				"trigger_type TEXT NOT NULL ON CONFLICT IGNORE, " +
				"not_trigger INTEGER DEFAULT 0, " +
				"conditional INTEGER DEFAULT 0, " +
				"ignore_conditions INTEGER DEFAULT 0, " +
				"trigger_data TEXT DEFAULT '{}', " +
				"FOREIGN KEY (device_id_fkey) REFERENCES devices (device_id) ON DELETE CASCADE, " +
				"UNIQUE (_id, device_id_fkey) ON CONFLICT IGNORE)";
		db.execSQL(createTableQuery);
	}
	
	/**
	 * Recreates helix_zones for version 57, discarding all stored zones.
	 */
	private void upgradeFrom56to57(SQLiteDatabase db) {
		db.execSQL("DROP TABLE IF EXISTS helix_zones");
		
		// partition_index_fkey defaults to 0. A zone inserted without a partition therefore joins
		// partition 0 of its device through the composite key into helix_partitions. Deleting that
		// partition cascades to its zones.
		String resetTableQuery = "CREATE TABLE IF NOT EXISTS helix_zones (" +
				"_id INTEGER, " +
				"_id_hex TEXT, " +
				"device_id_fkey TEXT NOT NULL ON CONFLICT IGNORE, " +
				"active_level_0 INTEGER DEFAULT 0, " +
				"active_level_1 INTEGER DEFAULT 0, " +
				"active_level_2 INTEGER DEFAULT 0, " +
				"active_level_3 INTEGER DEFAULT 0, " +
				"active_level_4 INTEGER DEFAULT 0, " +
				"active_level_5 INTEGER DEFAULT 0, " +
				"active_level_6 INTEGER DEFAULT 0, " +
				"active_level_7 INTEGER DEFAULT 0, " +
				"ac_fail INTEGER DEFAULT 0, " +
				"alarm INTEGER DEFAULT 0, " +
				"alarm_memory INTEGER DEFAULT 0, " +
				"alarm_report_delay_enabled INTEGER DEFAULT 0, " +
				"alarm_type TEXT, " +
				"announcement INTEGER DEFAULT 0, " +
				"auto_bypass_enabled INTEGER DEFAULT 0, " +
				"bypass_allowed INTEGER DEFAULT 1, " +
				"bypassed INTEGER DEFAULT 0, " +
				"chatty INTEGER DEFAULT 0, " +
				"chime_close INTEGER DEFAULT 0, " +
				"chime_open INTEGER DEFAULT 0, " +
				"cross_zoning_enabled INTEGER DEFAULT 0, " +
				"desired_bypassed INTEGER DEFAULT -1, " +
				"device_type TEXT, " +
				"device_type_data INTEGER DEFAULT 0, " +
				"device_data TEXT DEFAULT '{}', " +
				"entry_delay INTEGER DEFAULT 0, " +
				"entry_delay_type TEXT, " +
				"eol_resistor_size TEXT, " +
				"fire_alarm_verify INTEGER DEFAULT 0, " +
				"follower_zone INTEGER DEFAULT 0, " +
				"general_trouble INTEGER DEFAULT 0, " +
				"high_temp INTEGER DEFAULT 0, " +
				"input_index INTEGER DEFAULT 0, " +
				"installed INTEGER DEFAULT 0, " + 
				"low_battery_detect_enabled INTEGER DEFAULT 1, " +
				"low_battery_trouble INTEGER DEFAULT 0, " +
				"low_temp INTEGER DEFAULT 0, " +
				"momentary_open INTEGER DEFAULT 0, " +
				"name TEXT COLLATE NOCASE, " +
				"name_sort TEXT COLLATE NOCASE, " +
				"nano_low_temp INTEGER DEFAULT 0, " +
				"normally_open INTEGER DEFAULT 0, " +
				"no_resistor INTEGER DEFAULT 0, " +
				"open INTEGER DEFAULT 0, " +
				"partition_index_fkey INTEGER DEFAULT 0, " + 
				"protesting INTEGER DEFAULT 0, " +
				"report_code INTEGER, " +
				"requires_reset_in_alarm INTEGER DEFAULT 0, " +
				"restoral_report_needed INTEGER DEFAULT 0, " +
				"sensor_eol_trouble INTEGER DEFAULT 0, " +
				"sensor_malfunction_trouble INTEGER DEFAULT 0, " +
				"seq_num_out_of_sync INTEGER DEFAULT 0, " +
				"siren_type TEXT, " +
				"supervision_type TEXT, " +
				"supervisory_trouble INTEGER DEFAULT 0, " +
				"signal_level INTEGER DEFAULT 0, " +
				"supervisory_received INTEGER DEFAULT 0, " +
				"swinger_bypass_threshold INTEGER DEFAULT 0, " +
				"tamper INTEGER DEFAULT 0, " +
				"tamper_alarm INTEGER DEFAULT 0, " +
				"tamper_detection_enabled INTEGER DEFAULT 1, " +
				"test_button INTEGER DEFAULT 0, " +
				"two_wire_smoke_loop INTEGER DEFAULT 0, " +
				"zone_inactive INTEGER DEFAULT 0, " +
				"zone_source INTEGER DEFAULT 0, " +
				"ui_type TEXT, " +
				"ui_type_user TEXT, " +
				"zone_index INTEGER, " +
				"zone_profile TEXT, " +
				"sort_order INTEGER DEFAULT 0, " +
				
				// Foreign keys
				"FOREIGN KEY (device_id_fkey) REFERENCES devices (device_id) ON DELETE CASCADE, " +
				"FOREIGN KEY (device_id_fkey, partition_index_fkey) REFERENCES helix_partitions (device_id_fkey, partition_index) ON DELETE CASCADE, " +
				
				// Ensure a partition can't contain more than one zone with the same index
				"UNIQUE (device_id_fkey, partition_index_fkey, zone_index) ON CONFLICT IGNORE)";
		// The UNIQUE rule keys on (device, partition, zone_index). The same zone_index may repeat
		// across partitions or devices, and an exact repeat is dropped without error.
		db.execSQL(resetTableQuery);
	}
	/**
	 * Adds a nullable timezone column. Existing device rows read NULL until it is set. ADD COLUMN
	 * fails if the column already exists, so this step must run only once.
	 */
	private void upgradeFrom57to58(SQLiteDatabase db) {
		db.execSQL("ALTER TABLE devices ADD COLUMN " + "timezone TEXT");
	}
	
	/**
	 * The new columns default to 1, so every existing device starts with home_automation and
	 * interactive set. Running this twice fails on the duplicate column.
	 */
	private void upgradeFrom58to59(SQLiteDatabase db) {
		db.execSQL("ALTER TABLE devices ADD COLUMN home_automation INTEGER DEFAULT 1");
		db.execSQL("ALTER TABLE devices ADD COLUMN interactive INTEGER DEFAULT 1");
		
		// Drop/create cameras and video clips tables
		db.execSQL("DROP TABLE IF EXISTS video_clips");
		// Same order as the version 54 step: the clips table is dropped before the cameras table
		// it references.
		db.execSQL("DROP TABLE IF EXISTS cameras");
		
		// Same column set as the version 54 cameras table. It is recreated, so camera rows stored
		// under 58 are lost.
		String createCamerasTableQuery = "CREATE TABLE IF NOT EXISTS cameras (" +
				"_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
				"device_id_fkey TEXT NOT NULL ON CONFLICT IGNORE, " +
				"accountId TEXT COLLATE NOCASE, " +
				"brand TEXT COLLATE NOCASE, " +
				"channel_number INTEGER DEFAULT 0, " +
				"encrypted INTEGER DEFAULT 1, " +
				"firmware_version TEXT, " +
				"server_fw_version TEXT DEFAULT '0.0.0.0', " +
				"hardware_id TEXT, " +
				"key_code TEXT, " +
				"manuf TEXT COLLATE NOCASE, " +
				"microphone INTEGER DEFAULT 0, " +
				"model TEXT COLLATE NOCASE, " +
				"name TEXT COLLATE NOCASE, " +
				"online INTEGER DEFAULT 0, " +
				"auto_update INTEGER DEFAULT 1, " +
				"alarm_sound_mode INTEGER DEFAULT 0, " +
				"chime_duration INTEGER DEFAULT 5, " +
				"chime_mode INTEGER DEFAULT 0, " +
				"detect_enabled INTEGER DEFAULT 0, " +
				"detect_sensitivity INTEGER DEFAULT 0, " +
				"detect_sensitivity_night INTEGER DEFAULT 0, " +
				"detect_area TEXT DEFAULT '[]', " +
				"detect_area_night TEXT DEFAULT '[]', " +
				"parent_serial_number TEXT COLLATE NOCASE, " +
				"serial_number TEXT NOT NULL ON CONFLICT IGNORE UNIQUE ON CONFLICT IGNORE COLLATE NOCASE, " +
				"imei TEXT, " +
				"ip_address TEXT, " +
				"ir_light INTEGER DEFAULT 0, " +
				"mac_address TEXT, " +
				"person_detect INTEGER DEFAULT 0, " +
				"person_frame INTEGER DEFAULT 0, " +
				"person_sensitivity INTEGER DEFAULT 0, " +
				"pet_detect INTEGER DEFAULT 0, " +
				"pet_frame INTEGER DEFAULT 0, " +
				"pet_sensitivity INTEGER DEFAULT 0, " +
				"vehicle_detect INTEGER DEFAULT 0, " +
				"vehicle_frame INTEGER DEFAULT 0, " +
				"vehicle_sensitivity INTEGER DEFAULT 0, " +
				"pir_range INTEGER DEFAULT 3, " +
				"record_mode TEXT, " +
				"server_creds TEXT, " +
				"sleep_mode INTEGER DEFAULT 0, " +
				"sdcard_status INTEGER DEFAULT 0, " +
				"status_light INTEGER DEFAULT 0, " +
				"supports_listen INTEGER DEFAULT 0, " +
				"supports_mirror INTEGER DEFAULT 0, " +
				"supports_ptz INTEGER DEFAULT 0, " +
				"supports_upgrade INTEGER DEFAULT 0, " +
				"supports_zoom INTEGER DEFAULT 0, " +
				"talk_capability INTEGER DEFAULT -1, " +
				"timezone_id TEXT, " +
				"time_format INTEGER DEFAULT 0, " +
				"update_available INTEGER DEFAULT 0, " +
				"update_done_time INTEGER DEFAULT 0, " +
				"video_capability TEXT DEFAULT '[]', " +
				"video_level INTEGER DEFAULT 1, " +
				"sort_order INTEGER DEFAULT 0, " +
				"FOREIGN KEY (device_id_fkey) REFERENCES devices (device_id) ON DELETE CASCADE)";
		db.execSQL(createCamerasTableQuery);
		
		// Recreated after cameras so the serial number reference has a parent table.
		String createVideoClipsTableQuery = "CREATE TABLE IF NOT EXISTS video_clips (" +
				"_id TEXT NOT NULL ON CONFLICT IGNORE, " +
				"serial_number_fkey TEXT, " +
				"device_id_fkey TEXT NOT NULL ON CONFLICT IGNORE, " +
				"download_url TEXT, " +
				"start_time INTEGER DEFAULT 0, " +
				"end_time INTEGER DEFAULT 0, " +
				"content_type TEXT DEFAULT 'video', " +
				"event_type TEXT, " +
				"length INTEGER DEFAULT 0, " +
				"mediumUrl TEXT, " +
				"resolution TEXT, " +
				"size INTEGER DEFAULT 0, " +
				"url TEXT NOT NULL ON CONFLICT IGNORE, " +
				"gif TEXT, " +
				"thumb TEXT, " +
				"FOREIGN KEY (device_id_fkey) REFERENCES devices (device_id) ON DELETE CASCADE, FOREIGN KEY (serial_number_fkey) REFERENCES cameras (serial_number) ON DELETE CASCADE, " +
				"UNIQUE (serial_number_fkey, _id) ON CONFLICT IGNORE)";
		db.execSQL(createVideoClipsTableQuery);				
	}
	
	/**
	 * Recreates notifications for version 60, discarding all stored notification settings.
	 */
	private void upgradeFrom59to60(SQLiteDatabase db) {
		db.execSQL("DROP TABLE IF EXISTS notifications");
		
		// event and action default to the empty JSON object '{}'. A notification inserted without
		// an event therefore holds '{}' in event.
		String createNotificationsTableQuery = "CREATE TABLE IF NOT EXISTS notifications (" +
				"_id TEXT PRIMARY_KEY COLLATE NOCASE, " +
				"device_id_fkey TEXT NOT NULL ON CONFLICT IGNORE, " +
				"push_enabled INTEGER DEFAULT 0, " +
				"desired_push TEXT, " +
				"event TEXT DEFAULT '{}', " +
				"desired_event TEXT, " +
				"event_type TEXT NOT NULL ON CONFLICT IGNORE, " +
				"device_type_id INTEGER NOT NULL ON CONFLICT IGNORE, " +
				"action TEXT DEFAULT '{}', " +
				"is_new INTEGER DEFAULT 0, " +
					
				// Foreign keys
				"FOREIGN KEY (device_id_fkey) REFERENCES devices (device_id) ON DELETE CASCADE " +
				
				// Ensure there can only be one of each notification
				"UNIQUE (device_id_fkey, event_type, event, device_type_id) ON CONFLICT IGNORE)";
		db.execSQL(createNotificationsTableQuery);
	}
}

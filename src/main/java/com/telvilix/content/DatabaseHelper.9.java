package com.telvilix.content;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Schema migration steps for the app database. Each upgradeFromXtoY method moves the schema by
 * exactly one version. Several steps rebuild a table instead of altering it, so any rows in that
 * table are lost.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

	/**
	 * Rebuilds helixes from scratch. No rows are copied across, so the table is empty once this
	 * returns.
	 */
	private void upgradeFrom45to46(SQLiteDatabase db) {
		// The drop has to come first. CREATE TABLE IF NOT EXISTS below would otherwise see the old
		// table, do nothing, and leave the old columns in place.
		db.execSQL("DROP TABLE IF EXISTS helixes");

		// At most one helixes row per device. A second insert for the same device_id_fkey is
		// skipped, not raised as an error, and so is an insert with a null device_id_fkey. Changes
		// to an existing panel must therefore be written as updates. The JSON text defaults ('[]',
		// '[true]' and the audio_volumes object) give new rows parseable values. For example,
		// partitions '[true]' is one entry, matching max_partitions 1. The cascade only removes a
		// helixes row when a devices row is deleted on a connection with foreign key enforcement
		// on. It also requires devices.device_id to be a primary key or unique.
		db.execSQL("CREATE TABLE IF NOT EXISTS helixes (" +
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
				"audio_volumes TEXT DEFAULT '{\"panelStatusVolume\": 0,\"wirelessSirenStatusVolume\": 0,\"panelAlarmVolume\": 1}', " +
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
				"FOREIGN KEY (device_id_fkey) REFERENCES " +
				"devices (device_id) ON DELETE CASCADE" +
				")");
	}

	/**
	 * Rebuilds helixes again with the column list shown below. Whatever rows existed before this
	 * step are discarded.
	 */
	private void upgradeFrom46to47(SQLiteDatabase db) {
		// Dropping an AUTOINCREMENT table also clears its sqlite_sequence entry, so _id values
		// restart from 1 in the new table.
		db.execSQL("DROP TABLE IF EXISTS helixes");

		// The same constraints hold as in upgradeFrom45to46: one row per device_id_fkey, duplicate
		// or null keys silently skipped, and device deletion cascading only with foreign keys
		// enabled.
		db.execSQL("CREATE TABLE IF NOT EXISTS helixes (" +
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
				"audio_volumes TEXT DEFAULT '{\"panelStatusVolume\": 0,\"wirelessSirenStatusVolume\": 0,\"panelAlarmVolume\": 1}', " +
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
				"FOREIGN KEY (device_id_fkey) REFERENCES " +
				"devices (device_id) ON DELETE CASCADE" +
				")");
	}

	/**
	 * Rebuilds helix_users. Existing user rows are dropped, not carried over.
	 */
	private void upgradeFrom47to48(SQLiteDatabase db) {
		// This drop is needed for the new definition to take effect, since the create below is
		// skipped if the table already exists.
		db.execSQL("DROP TABLE IF EXISTS helix_users");

		// _id is TEXT, so callers must supply it; SQLite will not generate it. user_number is
		// unique within a device, and a repeat insert for the same pair is silently ignored. Rows
		// with a null user_number do not collide with each other, because SQLite treats NULLs as
		// distinct in a UNIQUE constraint. display_name compares and sorts without regard to ASCII
		// case. New rows start with updated = 1 and fob_index_fkey = -1 unless given values.
		// Deleting the owning devices row removes its users only when foreign key enforcement is
		// on.
		db.execSQL("CREATE TABLE IF NOT EXISTS helix_users (" +
				"_id TEXT PRIMARY KEY, " +
				"device_id_fkey TEXT NOT NULL ON CONFLICT IGNORE, " +
				"display_name TEXT COLLATE NOCASE, " +
				"fob_index_fkey INTEGER DEFAULT -1, " +
				"user_pin TEXT, " +
				"updated INTEGER DEFAULT 1, " +
				"user_number INTEGER, " +
				"version INTEGER, " +
				"FOREIGN KEY (device_id_fkey) REFERENCES " +
				"devices (device_id) ON DELETE CASCADE, " +
				"UNIQUE (device_id_fkey, user_number) ON CONFLICT IGNORE" +
				")");
	}

	/**
	 * Rebuilds helixes once more, discarding its rows. The column list and constraints below are
	 * what the table has after this step.
	 */
	private void upgradeFrom48to49(SQLiteDatabase db) {
		// The drop makes the create below apply its definition. Without it, the existing table
		// would be kept as it is.
		db.execSQL("DROP TABLE IF EXISTS helixes");

		// A device still gets at most one row here; inserts with a duplicate or null
		// device_id_fkey are ignored, not rejected. The delay defaults differ: entry_delay
		// defaults to 30 and exit_delay to 60, while most flags start at 0. program_complete
		// defaults to 1 and led_level to 5.
		db.execSQL("CREATE TABLE IF NOT EXISTS helixes (" +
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
				"audio_volumes TEXT DEFAULT '{\"panelStatusVolume\": 0,\"wirelessSirenStatusVolume\": 0,\"panelAlarmVolume\": 1}', " +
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
				"FOREIGN KEY (device_id_fkey) REFERENCES " +
				"devices (device_id) ON DELETE CASCADE" +
				")");
	}

	/**
	 * Unlike the helixes steps, this keeps every devices row. Existing rows read versionId as 0
	 * through the column default.
	 */
	private void upgradeFrom49to50(SQLiteDatabase db) {
		// SQLite has no IF NOT EXISTS for ADD COLUMN. Running this step a second time on the same
		// database fails with a duplicate column error, so it must run only once per upgrade.
		db.execSQL("ALTER TABLE devices ADD COLUMN " +
				"versionId INTEGER DEFAULT 0");
	}

}

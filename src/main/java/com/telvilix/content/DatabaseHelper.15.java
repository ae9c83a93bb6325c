package com.telvilix.content;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Schema steps for the app's SQLite database. Each upgradeFromXtoY method moves the schema from
 * version X to version Y, and several of them discard the rows of the tables they touch.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

  /**
   * Drops and recreates three tables, so every stored zone, key fob and siren row is lost. The
   * CREATE never finds an existing table because the DROP just ran.
   */
  private void upgradeFrom82to83(SQLiteDatabase db)
  {
    // Recreate the zone, key fob and siren tables with their new layouts
    db.execSQL("DROP TABLE IF EXISTS helix_zones");
    // _id here is a plain INTEGER column, not a rowid alias, so SQLite does not fill it in and it
    // may be null. With foreign-key enforcement on, helix_partitions needs a unique key over
    // (device_id_fkey, partition_index), or writes to this table fail. partition_index_fkey
    // defaults to 0, so a zone saved without a partition must match partition 0 of its device.
    // Because zone_index may be null and SQLite treats nulls as distinct, rows with a null
    // zone_index never collide under the UNIQUE clause.
    db.execSQL(
    "CREATE TABLE IF NOT EXISTS helix_zones (" +
      "_id INTEGER, " +
      "_id_hex TEXT, " +
      "device_id_fkey TEXT NOT NULL ON CONFLICT IGNORE, " +
      "active_level_0 INTEGER DEFAULT 0, active_level_1 INTEGER DEFAULT 0, " +
      "active_level_2 INTEGER DEFAULT 0, active_level_3 INTEGER DEFAULT 0, " +
      "active_level_4 INTEGER DEFAULT 0, active_level_5 INTEGER DEFAULT 0, " +
      "active_level_6 INTEGER DEFAULT 0, active_level_7 INTEGER DEFAULT 0, " +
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
      "zone_profile TEXT, sort_order INTEGER DEFAULT 0, " +
      "FOREIGN KEY (device_id_fkey) REFERENCES devices (device_id) " +
        "ON DELETE CASCADE, " +
      "FOREIGN KEY (device_id_fkey, partition_index_fkey) " +
        "REFERENCES helix_partitions (device_id_fkey, " +
        "partition_index) " +
      "ON DELETE CASCADE, " +
      "UNIQUE (device_id_fkey, partition_index_fkey, zone_index) " +
      "ON CONFLICT IGNORE" +
    ")");


    // All key fob rows stored before this step are discarded.
    db.execSQL("DROP TABLE IF EXISTS helix_key_fobs");
    // NOT NULL ... ON CONFLICT IGNORE means an insert missing fob_index, device_id_fkey, _id or
    // fob_type is skipped silently instead of raising an error. A second insert with the same
    // (device, partition, fob_index) is also dropped, and the first row stays. A plain INSERT
    // therefore never overwrites an existing row; changes need an UPDATE or an explicit OR clause
    // on the statement.
    db.execSQL(
      "CREATE TABLE IF NOT EXISTS helix_key_fobs (" +
      "fob_index INTEGER NOT NULL ON CONFLICT IGNORE, " +
      "device_id_fkey TEXT NOT NULL ON CONFLICT IGNORE, _id INTEGER NOT NULL ON CONFLICT IGNORE, " +
      "_id_hex TEXT, " +
      "name TEXT COLLATE NOCASE, name_sort TEXT COLLATE NOCASE, " +
      "fob_type TEXT NOT NULL ON CONFLICT IGNORE, " +
      "ac_fail INTEGER DEFAULT 0, " +
      "low_batt INTEGER DEFAULT 0, " +
      "panel_seq_sync INTEGER DEFAULT 0, " +
      "partition_index_fkey INTEGER DEFAULT 0, " +
      "power_up INTEGER DEFAULT 0, " +
      "receiver_sup_fail INTEGER DEFAULT 0, " +
      "signal_level NUMBER, " +
      "fob_seq_sync INTEGER DEFAULT 0, " +
      "superv_fail INTEGER DEFAULT 0, " +
      "tamper INTEGER DEFAULT 0, " +
      "installed INTEGER DEFAULT 0, " +
      "open INTEGER DEFAULT 0, " +
      "FOREIGN KEY (device_id_fkey) REFERENCES " +
        "devices (device_id) ON DELETE CASCADE, " +
      "FOREIGN KEY (device_id_fkey, partition_index_fkey) " +
        "REFERENCES helix_partitions (device_id_fkey, partition_index) " +
        "ON DELETE CASCADE, " +
      "UNIQUE (device_id_fkey, partition_index_fkey, fob_index) " +
        "ON CONFLICT IGNORE)");

        // All siren rows stored before this step are discarded.
        db.execSQL("DROP TABLE IF EXISTS helix_sirens");
        // The same silent-skip rules as helix_key_fobs apply, with siren_index and siren_type as
        // the required columns. Deleting a devices row, or the matching helix_partitions row,
        // removes its sirens through the cascades, but only while foreign-key enforcement is on.
        db.execSQL(
          "CREATE TABLE IF NOT EXISTS helix_sirens (" +
          "siren_index INTEGER NOT NULL ON CONFLICT IGNORE, " +
          "device_id_fkey TEXT NOT NULL ON CONFLICT IGNORE, _id INTEGER " +
            "NOT NULL ON CONFLICT IGNORE, " +
          "_id_hex TEXT, " +
          "siren_type TEXT NOT NULL ON CONFLICT IGNORE, " +
          "ac_fail INTEGER DEFAULT 0, " +
          "low_batt INTEGER DEFAULT 0, " +
          "panel_seq_sync INTEGER DEFAULT 0, " +
          "partition_index_fkey INTEGER DEFAULT 0, " +
          "power_up INTEGER DEFAULT 0, " +
          "receiver_sup_fail INTEGER DEFAULT 0, " +
          "signal_level NUMBER, " +
          "siren_seq_sync INTEGER DEFAULT 0, " +
          "superv_fail INTEGER DEFAULT 0, " +
          "tamper INTEGER DEFAULT 0, " +
          "installed INTEGER DEFAULT 0, " +
          "FOREIGN KEY (device_id_fkey) REFERENCES " +
          "devices (device_id) ON DELETE CASCADE, " +
          "FOREIGN KEY (device_id_fkey, partition_index_fkey) " +
          "REFERENCES helix_partitions (device_id_fkey, partition_index) " +
          "ON DELETE CASCADE, " +
          "UNIQUE (device_id_fkey, partition_index_fkey, siren_index) " +
            "ON CONFLICT IGNORE)");
  }


  /**
   * The only step shown that keeps existing rows, because it adds a column instead of recreating a
   * table.
   */
  private void upgradeFrom83to84(SQLiteDatabase db)
  {
    // Existing devices rows read back '{}' for the new column. ADD COLUMN fails if ui_settings
    // already exists, so this step must run exactly once per database.
    db.execSQL("ALTER TABLE devices ADD COLUMN ui_settings TEXT " +
      "DEFAULT '{}'");
  }


  /**
   * The layout matches the one built in upgradeFrom82to83, so the visible effect of this step is
   * that all stored key fobs are discarded.
   */
  private void upgradeFrom84to85(SQLiteDatabase db)
  {
    // DROP IF EXISTS lets this step run whether or not the table is present.
    db.execSQL("DROP TABLE IF EXISTS helix_key_fobs");
    // The conflict rules are the same as in upgradeFrom82to83: inserts missing a required column,
    // or duplicating (device, partition, fob_index), are ignored rather than rejected.
    db.execSQL(
      "CREATE TABLE IF NOT EXISTS helix_key_fobs (" +
      "fob_index INTEGER NOT NULL ON CONFLICT IGNORE, " +
      "device_id_fkey TEXT NOT NULL ON CONFLICT IGNORE, _id INTEGER NOT NULL ON CONFLICT IGNORE, " +
      "_id_hex TEXT, " +
      "name TEXT COLLATE NOCASE, name_sort TEXT COLLATE NOCASE, " +
      "fob_type TEXT NOT NULL ON CONFLICT IGNORE, " +
      "ac_fail INTEGER DEFAULT 0, " +
      "low_batt INTEGER DEFAULT 0, " +
      "panel_seq_sync INTEGER DEFAULT 0, " +
      "partition_index_fkey INTEGER DEFAULT 0, " +
      "power_up INTEGER DEFAULT 0, " +
      "receiver_sup_fail INTEGER DEFAULT 0, " +
      "signal_level NUMBER, " +
      "fob_seq_sync INTEGER DEFAULT 0, " +
      "superv_fail INTEGER DEFAULT 0, " +
      "tamper INTEGER DEFAULT 0, " +
      "installed INTEGER DEFAULT 0, " +
      "open INTEGER DEFAULT 0, " +
      "FOREIGN KEY (device_id_fkey) REFERENCES " +
        "devices (device_id) ON DELETE CASCADE, " +
      "FOREIGN KEY (device_id_fkey, partition_index_fkey) " +
        "REFERENCES helix_partitions (device_id_fkey, partition_index) " +
        "ON DELETE CASCADE, " +
      "UNIQUE (device_id_fkey, partition_index_fkey, fob_index) " +
        "ON CONFLICT IGNORE)");
  }


  /**
   * Drops and recreates helix_zones and helixes, so all zone rows and all panel rows are lost.
   */
  private void upgradeFrom85to86(SQLiteDatabase db)
  {
    // Recreate the zone and panel tables with their new layouts
    db.execSQL("DROP TABLE IF EXISTS helix_zones");
    // This layout is the same as the one built in upgradeFrom82to83. The null-_id, partition-0 and
    // null-zone_index behaviour described there applies here too.
    db.execSQL(
    "CREATE TABLE IF NOT EXISTS helix_zones (" +
      "_id INTEGER, " +
      "_id_hex TEXT, " +
      "device_id_fkey TEXT NOT NULL ON CONFLICT IGNORE, " +
      "active_level_0 INTEGER DEFAULT 0, active_level_1 INTEGER DEFAULT 0, " +
      "active_level_2 INTEGER DEFAULT 0, active_level_3 INTEGER DEFAULT 0, " +
      "active_level_4 INTEGER DEFAULT 0, active_level_5 INTEGER DEFAULT 0, " +
      "active_level_6 INTEGER DEFAULT 0, active_level_7 INTEGER DEFAULT 0, " +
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
      "zone_profile TEXT, sort_order INTEGER DEFAULT 0, " +
      "FOREIGN KEY (device_id_fkey) REFERENCES devices (device_id) " +
        "ON DELETE CASCADE, " +
      "FOREIGN KEY (device_id_fkey, partition_index_fkey) " +
        "REFERENCES helix_partitions (device_id_fkey, " +
        "partition_index) " +
      "ON DELETE CASCADE, " +
      "UNIQUE (device_id_fkey, partition_index_fkey, zone_index) " +
      "ON CONFLICT IGNORE" +
    ")");

    // create table helixes
    db.execSQL("DROP TABLE IF EXISTS helixes");
    // _id is INTEGER PRIMARY KEY AUTOINCREMENT, so SQLite assigns it and never reuses a value,
    // even after deletes. device_id_fkey is NOT NULL and UNIQUE, both with ON CONFLICT IGNORE,
    // which keeps one panel row per device. A repeated INSERT for the same device is dropped
    // silently, so state changes must go through UPDATE. Several columns default to non-zero
    // values: entry_delay 30, exit_delay 60, led_level 5, min and max code length both 4, and
    // program_complete 1. The partitions default '[true]' holds one entry, matching max_partitions
    // 1. arming_level_names, arming_level_options and s2_dsk start as '[]', and audio_volumes
    // starts as a JSON object, so readers parsing these columns always get valid JSON for new
    // rows.
    db.execSQL(
      "CREATE TABLE IF NOT EXISTS helixes (" +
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
      "audio_volumes TEXT DEFAULT '{" +
      "\"panelStatusVolume\": 0," +
      "\"wirelessSirenStatusVolume\": 0," +
      "\"panelAlarmVolume\": 1" +
      "}', " +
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
      "FOREIGN KEY (device_id_fkey) REFERENCES devices (device_id) " +
      "ON DELETE CASCADE" +
      ")");
  }
}

package com.telvilix.content;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {

  /**
   * Moves the schema from version 88 to 89 by dropping and recreating the device_users table and
   * every helix_* table, plus the helixes table. Any rows they held are discarded, so these tables
   * start empty after this step. tagged_items is the one table kept: it only gains a column.
   */
  private void upgradeFrom88to89(SQLiteDatabase db) {
    // The drop comes first, so the IF NOT EXISTS below never finds an older table to keep and the
    // new definition always applies. Without the drop, an existing table would keep its old
    // columns.
    db.execSQL("DROP TABLE IF EXISTS device_users");
    // The conflict clause on each NOT NULL column is IGNORE. A row with a null _id, device_id_fkey
    // or user_id_fkey is silently skipped rather than raising an error. The UNIQUE constraints use
    // REPLACE, so a second row for the same device and user deletes the earlier one. That leaves
    // at most one row per pair. The cascades run only while foreign key enforcement is on for the
    // connection.
    db.execSQL("CREATE TABLE IF NOT EXISTS device_users ("
        + "_id TEXT PRIMARY KEY NOT NULL ON CONFLICT IGNORE, "
        + "device_id_fkey TEXT NOT NULL ON CONFLICT IGNORE, "
        + "panel_user_index INTEGER, "
        + "user_id_fkey TEXT NOT NULL ON CONFLICT IGNORE, "
        + "FOREIGN KEY (device_id_fkey) REFERENCES devices (device_id) ON DELETE CASCADE, "
        + "FOREIGN KEY (user_id_fkey) REFERENCES users (api_id) ON DELETE CASCADE, "
        + "UNIQUE (device_id_fkey, user_id_fkey) ON CONFLICT REPLACE, "
        + "UNIQUE (device_id_fkey, user_id_fkey, panel_user_index) ON CONFLICT REPLACE)");

    // helix_partitions is the parent of the composite foreign keys in the fob, mobile device, pin
    // pad, siren and zone tables. Its shape must keep matching theirs.
    db.execSQL("DROP TABLE IF EXISTS helix_partitions");
    // UNIQUE (device_id_fkey, partition_index) is required as well as a dedupe rule. SQLite only
    // accepts a composite foreign key whose parent columns carry a unique index. Without it,
    // writes to the child tables fail with a foreign key mismatch. Because the conflict clause is
    // IGNORE, a second insert for the same device and partition index is dropped and the first row
    // stays. Changes to an existing partition therefore have to go through UPDATE. A new row
    // defaults to arming level 1 with value 'disarm', a 30 second entry delay and a 45 second exit
    // delay. The JSON text columns default to '[]' or '{}', so they are never null unless a null
    // is written explicitly. SQLite column names are case-insensitive, so Long_exit_delay also
    // matches long_exit_delay in queries.
    db.execSQL("CREATE TABLE IF NOT EXISTS helix_partitions ("
                + "device_id_fkey         TEXT NOT NULL ON CONFLICT IGNORE, "
                + "accessed               INTEGER DEFAULT 0, "
                + "account_number         TEXT, "
                + "alarm_report_aborted   INTEGER DEFAULT 0, "
                + "alarm_report_canceled  INTEGER DEFAULT 0, "
                + "alarm_type             TEXT, "
                + "alarm_type_memory      TEXT, "
                + "alarm_zones            INTEGER DEFAULT 0, "
                + "armed_by_installer     INTEGER DEFAULT 0, "
                + "arming_level           INTEGER DEFAULT 1, "
                + "arming_level_names     TEXT DEFAULT '[]', "
                + "arming_level_value     TEXT DEFAULT 'disarm', "
                + "arming_protest         INTEGER DEFAULT 0, "
                + "arming_protest_generic INTEGER DEFAULT 0, "
                + "arming_silent          INTEGER DEFAULT 0, "
                + "arming_no_delay        INTEGER DEFAULT 0, "
                + "bypassed_zones         INTEGER DEFAULT 0, "
                + "chime_mode             INTEGER DEFAULT 0, "
                + "comm_test_interval     INTEGER DEFAULT 0, "
                + "confirm_alarm          INTEGER DEFAULT 0, "
                + "duress_pin             TEXT, "
                + "entry_delay            INTEGER DEFAULT 30, "
                + "entry_exit_delay_timer INTEGER DEFAULT 0, "
                + "exit_delay             INTEGER DEFAULT 45, "
                + "fire_trouble           INTEGER DEFAULT 0, "
                + "force_arming           INTEGER DEFAULT 0, "
                + "hardwire_trouble       INTEGER DEFAULT 0, "
                + "in_comm_delay          INTEGER DEFAULT 0, "
                + "in_entry_delay         INTEGER DEFAULT 0, "
                + "in_exit_delay          INTEGER DEFAULT 0, "
                + "keyfob_trouble         INTEGER DEFAULT 0, "
                + "keypad_lockout         INTEGER DEFAULT 0, "
                + "keystroke_tamper       INTEGER DEFAULT 0, "
                + "long_entry_delay       INTEGER DEFAULT 30, "
                + "Long_exit_delay        INTEGER DEFAULT 45, "
                + "low_batt_zones         INTEGER DEFAULT 0, "
                + "name                   TEXT, "
                + "open_zones             INTEGER DEFAULT 0, "
                + "panel_options          TEXT DEFAULT '{}', "
                + "partition_index        INTEGER DEFAULT 0, "
                + "pinpad_trouble         INTEGER DEFAULT 0, "
                + "quick_arm              INTEGER DEFAULT 0, "
                + "ready_to_arm           INTEGER DEFAULT 0, "
                + "report_delay           INTEGER DEFAULT 0, "
                + "report_events          TEXT DEFAULT '{}', "
                + "siren_cadence          TEXT, "
                + "siren_timeout          INTEGER DEFAULT 0, "
                + "siren_trouble          INTEGER DEFAULT 0, "
                + "smoke_polarity_rev     INTEGER DEFAULT 0, "
                + "status_version         INTEGER DEFAULT 0, "
                + "supervisory_zones      INTEGER DEFAULT 0, "
                + "swinger_threshold      INTEGER DEFAULT 0, "
                + "tamper_zones           INTEGER DEFAULT 0, "
                + "temperature_thresholds TEXT DEFAULT '{}', "
                + "trouble_beeps          INTEGER DEFAULT 0, "
                + "trouble_beeps_end      TEXT DEFAULT '{}', "
                + "trouble_beeps_start    TEXT DEFAULT '{}', "
                + "trouble_zones          INTEGER DEFAULT 0, "
                + "type                   TEXT DEFAULT 'primary', "
                + "zone_reset_in_prog     INTEGER DEFAULT 0, "
                + "FOREIGN KEY (device_id_fkey) REFERENCES devices (device_id) ON DELETE CASCADE, "
                + "UNIQUE (device_id_fkey, partition_index) ON CONFLICT IGNORE)");

    // Dropped and rebuilt like the others; nothing carries over from the old helixes rows.
    db.execSQL("DROP TABLE IF EXISTS helixes");
    // device_id_fkey is UNIQUE ON CONFLICT IGNORE, so each device has at most one row. A repeated
    // insert for the same device is dropped and leaves the first row unchanged. The audio_volumes
    // default is three Java literals joined into one SQL string. SQLite sees
    // '{"panelStatusVolume": 0,"wirelessSirenStatusVolume": 0,"panelAlarmVolume": 1}'; the
    // backslashes are Java escapes only. A single quote added inside that text would end the SQL
    // string early. Unlike helix_partitions, the exit_delay default here is 60 rather than 45. The
    // partitions default is '[true]', a one-element array, which lines up with max_partitions
    // defaulting to 1.
    db.execSQL("CREATE TABLE IF NOT EXISTS helixes ("
                + "_id                              INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "device_id_fkey                   TEXT NOT NULL ON CONFLICT IGNORE UNIQUE ON CONFLICT IGNORE, "
                + "ac_failure                       INTEGER DEFAULT 0, "
                + "alarm                            INTEGER DEFAULT 0, "
                + "alarm_report_aborted             INTEGER DEFAULT 0, "
                + "alarm_report_canceled            INTEGER DEFAULT 0, "
                + "alarm_panel_cover_tamper         INTEGER DEFAULT 0, "
                + "alarm_panel_wall_tamper          INTEGER DEFAULT 0, "
                + "alarm_type                       TEXT, "
                + "alarm_type_memory                TEXT, "
                + "alarm_zones                      INTEGER DEFAULT 0, "
                + "arm_fail_reason                  TEXT, "
                + "arming_level                     INTEGER DEFAULT 0, "
                + "arming_level_names               TEXT DEFAULT '[]', "
                + "arming_level_options             TEXT DEFAULT '[]', "
                + "arming_protest                   INTEGER DEFAULT 0, "
                + "arming_protest_generic           INTEGER DEFAULT 0, "
                + "arming_silent                    INTEGER DEFAULT 0, "
                + "arming_no_delay                  INTEGER DEFAULT 0, "
                + "audio_volumes                    TEXT DEFAULT '{\"panelStatusVolume\": 0,"
                                                                 + "\"wirelessSirenStatusVolume\": 0,"
                                                                 + "\"panelAlarmVolume\": 1}', "
                + "ble_enroll_mode                  INTEGER DEFAULT 0, "
                + "bus_type                         TEXT, "
                + "bus_type_trouble                 INTEGER DEFAULT 0, "
                + "bus_scan                         INTEGER DEFAULT 0, "
                + "bypassed_zones                   INTEGER DEFAULT 0, "
                + "ce_arming_suprev_trouble_zones   INTEGER DEFAULT 0, "
                + "ce_compliant_mode                INTEGER DEFAULT 0, "
                + "cell_intef_trouble               INTEGER DEFAULT 0, "
                + "chime_mode                       INTEGER DEFAULT 0, "
                + "config_version                   INTEGER DEFAULT 0, "
                + "cs_comm_fail                     INTEGER DEFAULT 0, "
                + "daughter_brd_trouble             INTEGER DEFAULT 0, "
                + "daylight_savings                 INTEGER DEFAULT 0, "
                + "dealer_code_out_of_sync          INTEGER DEFAULT 0, "
                + "duress_pin                       TEXT, "
                + "enroll_mode                      INTEGER DEFAULT 0, "
                + "entry_delay                      INTEGER DEFAULT 30, "
                + "entry_exit_delay_timer           INTEGER DEFAULT 0, "
                + "exit_delay                       INTEGER DEFAULT 60, "
                + "expansion_slot_1_trouble         INTEGER DEFAULT 0, "
                + "expansion_slot_2_trouble         INTEGER DEFAULT 0, "
                + "expansion_slot_3_trouble         INTEGER DEFAULT 0, "
                + "fire_trouble                     INTEGER DEFAULT 0, "
                + "firmware_update_pending          INTEGER DEFAULT 0, "
                + "firmware_updating                INTEGER DEFAULT 0, "
                + "firmware_version                 TEXT, "
                + "hardware_id                      TEXT, "
                + "helipad_trouble                  INTEGER DEFAULT 0, "
                + "highest_index_fob                INTEGER DEFAULT 0, "
                + "highest_index_mob_dev            INTEGER DEFAULT 0, "
                + "highest_index_partition          INTEGER DEFAULT 0, "
                + "highest_index_pinger             INTEGER DEFAULT 0, "
                + "highest_index_pinpad             INTEGER DEFAULT 0, "
                + "highest_index_scene              INTEGER DEFAULT 0, "
                + "highest_index_scene_action       INTEGER DEFAULT 0, "
                + "highest_index_scene_trigger      INTEGER DEFAULT 0, "
                + "highest_index_siren              INTEGER DEFAULT 0, "
                + "highest_index_user               INTEGER DEFAULT 0, "
                + "highest_index_zone               INTEGER DEFAULT 0, "
                + "highest_index_zwave_name         INTEGER DEFAULT 0, "
                + "in_comm_delay                    INTEGER DEFAULT 0, "
                + "in_entry_delay                   INTEGER DEFAULT 0, "
                + "in_exit_delay                    INTEGER DEFAULT 0, "
                + "keyfob_trouble                   INTEGER DEFAULT 0, "
                + "keypad_lockout                   INTEGER DEFAULT 0, "
                + "keystroke_tamper                 INTEGER DEFAULT 0, "
                + "latitude                         REAL DEFAULT 0, "
                + "led_level                        INTEGER DEFAULT 5, "
                + "local_security_app_device_trouble INTEGER DEFAULT 0, "
                + "longitude                        REAL DEFAULT 0, "
                + "low_battery                      INTEGER DEFAULT 0, "
                + "low_battery_shutdown             INTEGER DEFAULT 0, "
                + "low_battery_zones                INTEGER DEFAULT 0, "
                + "low_power_mode                   INTEGER DEFAULT 0, "
                + "mac_address                      TEXT, "
                + "master_code_out_of_sync          INTEGER DEFAULT 0, "
                + "max_code_length                  INTEGER DEFAULT 4, "
                + "max_partitions                   INTEGER DEFAULT 1, "
                + "max_users                        INTEGER DEFAULT 0, "
                + "max_zones                        INTEGER DEFAULT 0, "
                + "menu_mode                        INTEGER DEFAULT 0, "
                + "min_code_length                  INTEGER DEFAULT 4, "
                + "missing_battery                  INTEGER DEFAULT 0, "
                + "mobile_dev_trouble               INTEGER DEFAULT 0, "
                + "onboard_ethernet_trouble         INTEGER DEFAULT 0, "
                + "open_zones                       INTEGER DEFAULT 0, "
                + "panel_generic_trouble            INTEGER DEFAULT 0, "
                + "panel_name                       TEXT, "
                + "partitions                       TEXT DEFAULT '[true]', "
                + "pinpad_trouble                   INTEGER DEFAULT 0, "
                + "power_boost                      INTEGER DEFAULT 0, "
                + "power_boost_failed               INTEGER DEFAULT 0, "
                + "program_active                   INTEGER DEFAULT 0, "
                + "program_complete                 INTEGER DEFAULT 1, "
                + "prov_alarm                       INTEGER DEFAULT 0, "
                + "quick_arm                        INTEGER DEFAULT 0, "
                + "quick_bypass                     INTEGER DEFAULT 0, "
                + "ready_to_arm                     INTEGER DEFAULT 0, "
                + "receiver_jam                     INTEGER DEFAULT 0, "
                + "rf_translator_installed          INTEGER DEFAULT 0, "
                + "server_comm_fail                 INTEGER DEFAULT 0, "
                + "setup_mode                       INTEGER DEFAULT 0, "
                + "siren_trouble                    INTEGER DEFAULT 0, "
                + "status_pending                   INTEGER DEFAULT 0, "
                + "status_version                   INTEGER DEFAULT 0, "
                + "sub_panel_type                   TEXT, "
                + "supervisory_zones                INTEGER DEFAULT 0, "
                + "sys_master_code                  INTEGER DEFAULT 0, "
                + "system_test                      INTEGER DEFAULT 0, "
                + "tamper_zones                     INTEGER DEFAULT 0, "
                + "timezone_offset                  INTEGER DEFAULT 0, "
                + "touchpad_diag                    INTEGER DEFAULT 0, "
                + "trouble_beeps_active             INTEGER DEFAULT 0, "
                + "trouble_zones                    INTEGER DEFAULT 0, "
                + "UL_CONFIG                        INTEGER DEFAULT 0, "
                + "unenrolled_module                INTEGER DEFAULT 0, "
                + "valid_cred_received              INTEGER DEFAULT 0, "
                + "wifi_infra_trouble               INTEGER DEFAULT 0, "
                + "wifi_soft_ap_trouble             INTEGER DEFAULT 0, "
                + "zwave_installed                  INTEGER DEFAULT 0, "
                + "zwave_node_id                    INTEGER DEFAULT 0, "
                + "zwave_no_nodes                   INTEGER DEFAULT 0, "
                + "zwave_other_work                 INTEGER DEFAULT 0, "
                + "zwave_primary                    INTEGER DEFAULT 0, "
                + "s2_dsk                           TEXT DEFAULT '[]', "
                + "zwave_seondary                   INTEGER DEFAULT 0, "
                + "zwave_suc                        INTEGER DEFAULT 0, "
                + "zwave_suc_id                     INTEGER DEFAULT 0, "
                + "zwave_suc_present                INTEGER DEFAULT 0, "
                + "FOREIGN KEY (device_id_fkey) REFERENCES devices (device_id) ON DELETE CASCADE)");

    // The tables from here to helix_zones point at helix_partitions through (device_id_fkey,
    // partition_index_fkey). helix_users does not.
    db.execSQL("DROP TABLE IF EXISTS helix_key_fobs");
    // _id is NOT NULL but is not a key. The row identity is (device_id_fkey, partition_index_fkey,
    // fob_index), and a duplicate of it is ignored. partition_index_fkey defaults to 0, so a fob
    // inserted without one belongs to partition 0. With enforcement on, that insert is rejected
    // unless helix_partitions holds a row for the device with index 0. Deleting that partition row
    // cascades to its fobs. signal_level is declared NUMBER, which gives it numeric affinity, so
    // numeric text is stored as a number.
    db.execSQL("CREATE TABLE IF NOT EXISTS helix_key_fobs (fob_index            INTEGER NOT NULL ON CONFLICT IGNORE, "
                + "device_id_fkey         TEXT NOT NULL ON CONFLICT IGNORE, "
                + "_id                    INTEGER NOT NULL ON CONFLICT IGNORE, "
                + "_id_hex                TEXT, "
                + "name                   TEXT COLLATE NOCASE, "
                + "name_sort              TEXT COLLATE NOCASE, "
                + "fob_type               TEXT NOT NULL ON CONFLICT IGNORE, "
                + "ac_fail                INTEGER DEFAULT 0, "
                + "low_batt               INTEGER DEFAULT 0, "
                + "panel_seq_sync         INTEGER DEFAULT 0, "
                + "partition_index_fkey   INTEGER DEFAULT 0, "
                + "power_up               INTEGER DEFAULT 0, "
                + "receiver_sup_fail      INTEGER DEFAULT 0, "
                + "signal_level           NUMBER, "
                + "fob_seq_sync           INTEGER DEFAULT 0, "
                + "superv_fail            INTEGER DEFAULT 0, "
                + "tamper                 INTEGER DEFAULT 0, "
                + "installed              INTEGER DEFAULT 0, "
                + "open                   INTEGER DEFAULT 0, "
                + "FOREIGN KEY (device_id_fkey) REFERENCES devices (device_id) ON DELETE CASCADE, "
                + "FOREIGN KEY (device_id_fkey, partition_index_fkey) REFERENCES helix_partitions (device_id_fkey, partition_index) ON DELETE CASCADE, "
                + "UNIQUE (device_id_fkey, partition_index_fkey, fob_index) ON CONFLICT IGNORE)");

    // Same drop-then-create pattern; mobile devices follow the fob table's partition and
    // uniqueness rules.
    db.execSQL("DROP TABLE IF EXISTS helix_mobile_devices");
    // Unlike the fob, pin pad and siren tables, _id here is TEXT; mob_device_id carries the
    // integer id. Both are NOT NULL with IGNORE, so a row missing either is skipped. A repeat of
    // (device, partition, mob_dev_index) is ignored, and the same index may appear once in each
    // partition.
    db.execSQL("CREATE TABLE IF NOT EXISTS helix_mobile_devices ("
                + "mob_dev_index            INTEGER NOT NULL ON CONFLICT IGNORE, "
                + "mob_device_id            INTEGER NOT NULL ON CONFLICT IGNORE, "
                + "device_id_fkey           TEXT NOT NULL ON CONFLICT IGNORE, "
                + "_id                      TEXT NOT NULL ON CONFLICT IGNORE, "
                + "type                     TEXT NOT NULL ON CONFLICT IGNORE, "
                + "name                     TEXT COLLATE NOCASE, "
                + "settings                 TEXT DEFAULT '{}', "
                + "ac_fail                  INTEGER DEFAULT 0, "
                + "bus_module_index         INTEGER DEFAULT 0, "
                + "commercial_mode          INTEGER DEFAULT 0, "
                + "connect_method           TEXT, "
                + "data                     TEXT, "
                + "data_scale               TEXT, "
                + "enabled                  INTEGER DEFAULT 0, "
                + "internet                 INTEGER DEFAULT 0, "
                + "installer                INTEGER DEFAULT 0, "
                + "key_tamper               INTEGER DEFAULT 0, "
                + "low_batt                 INTEGER DEFAULT 0, "
                + "offsite_up               INTEGER DEFAULT 0, "
                + "partition_index_fkey     INTEGER DEFAULT 0, "
                + "power_up                 INTEGER DEFAULT 0, "
                + "preferred_partition      INTEGER DEFAULT 0, "
                + "primary_power            TEXT, "
                + "raw_data                 NUMBER, "
                + "reed_sw_open             INTEGER DEFAULT 0, "
                + "seq_sync                 INTEGER DEFAULT 0, "
                + "signal_level             NUMBER, "
                + "supervised               INTEGER DEFAULT 0, "
                + "superv_fail              INTEGER DEFAULT 0, "
                + "tamper                   INTEGER DEFAULT 0, "
                + "versions                 TEXT DEFAULT '{}', "
                + "FOREIGN KEY (device_id_fkey) REFERENCES devices (device_id) ON DELETE CASCADE, "
                + "FOREIGN KEY (device_id_fkey, partition_index_fkey) REFERENCES helix_partitions (device_id_fkey, partition_index) ON DELETE CASCADE, "
                + "UNIQUE (device_id_fkey, partition_index_fkey, mob_dev_index) ON CONFLICT IGNORE)");

    // Same drop-then-create pattern as the fob table.
    db.execSQL("DROP TABLE IF EXISTS helix_pin_pads");
    // The identity is (device_id_fkey, partition_index_fkey, pin_pad_index). The pin pad's
    // partition must exist in helix_partitions while enforcement is on, and deleting it removes
    // the pin pad.
    db.execSQL("CREATE TABLE IF NOT EXISTS helix_pin_pads (pin_pad_index        INTEGER NOT NULL ON CONFLICT IGNORE, "
                + "device_id_fkey         TEXT NOT NULL ON CONFLICT IGNORE, "
                + "_id                    INTEGER NOT NULL ON CONFLICT IGNORE, "
                + "_id_hex                TEXT, "
                + "pin_pad_type           TEXT NOT NULL ON CONFLICT IGNORE, "
                + "ac_fail                INTEGER DEFAULT 0, "
                + "low_batt               INTEGER DEFAULT 0, "
                + "panel_seq_sync         INTEGER DEFAULT 0, "
                + "partition_index_fkey   INTEGER DEFAULT 0, "
                + "power_up               INTEGER DEFAULT 0, "
                + "receiver_sup_fail      INTEGER DEFAULT 0, "
                + "signal_level           NUMBER, "
                + "pin_pad_seq_sync       INTEGER DEFAULT 0, "
                + "superv_fail            INTEGER DEFAULT 0, "
                + "tamper                 INTEGER DEFAULT 0, "
                + "FOREIGN KEY (device_id_fkey) REFERENCES devices (device_id) ON DELETE CASCADE, "
                + "FOREIGN KEY (device_id_fkey, partition_index_fkey) REFERENCES helix_partitions (device_id_fkey, partition_index) ON DELETE CASCADE, "
                + "UNIQUE (device_id_fkey, partition_index_fkey, pin_pad_index) ON CONFLICT IGNORE)");

    // Same drop-then-create pattern as the fob table.
    db.execSQL("DROP TABLE IF EXISTS helix_sirens");
    // The identity is (device_id_fkey, partition_index_fkey, siren_index), and a duplicate insert
    // is ignored. siren_type is NOT NULL with IGNORE, so a siren without a type is never stored.
    db.execSQL("CREATE TABLE IF NOT EXISTS helix_sirens (siren_index          INTEGER NOT NULL ON CONFLICT IGNORE, "
                + "device_id_fkey         TEXT NOT NULL ON CONFLICT IGNORE, "
                + "_id                    INTEGER NOT NULL ON CONFLICT IGNORE, "
                + "_id_hex                TEXT, "
                + "siren_type             TEXT NOT NULL ON CONFLICT IGNORE, "
                + "ac_fail                INTEGER DEFAULT 0, "
                + "low_batt               INTEGER DEFAULT 0, "
                + "panel_seq_sync         INTEGER DEFAULT 0, "
                + "partition_index_fkey   INTEGER DEFAULT 0, "
                + "power_up               INTEGER DEFAULT 0, "
                + "receiver_sup_fail      INTEGER DEFAULT 0, "
                + "signal_level           NUMBER, "
                + "siren_seq_sync         INTEGER DEFAULT 0, "
                + "superv_fail            INTEGER DEFAULT 0, "
                + "tamper                 INTEGER DEFAULT 0, "
                + "installed              INTEGER DEFAULT 0, "
                + "FOREIGN KEY (device_id_fkey) REFERENCES devices (device_id) ON DELETE CASCADE, "
                + "FOREIGN KEY (device_id_fkey, partition_index_fkey) REFERENCES helix_partitions (device_id_fkey, partition_index) ON DELETE CASCADE, "
                + "UNIQUE (device_id_fkey, partition_index_fkey, siren_index) ON CONFLICT IGNORE)");

    // Users hang off the device only, with no partition foreign key. Deleting a partition leaves
    // them in place.
    db.execSQL("DROP TABLE IF EXISTS helix_users");
    // In SQLite a TEXT primary key without NOT NULL accepts null, so rows with a null _id are not
    // blocked here. fob_index_fkey defaults to -1 rather than 0, so an unset value is distinct
    // from fob index 0. UNIQUE (device_id_fkey, user_number) ignores a repeat, but nulls never
    // compare equal there. Several rows with a null user_number can therefore exist for one
    // device.
    db.execSQL("CREATE TABLE IF NOT EXISTS helix_users ("
                + "_id                    TEXT PRIMARY KEY, "
                + "device_id_fkey         TEXT NOT NULL ON CONFLICT IGNORE, "
                + "display_name           TEXT COLLATE NOCASE, "
                + "fob_index_fkey         INTEGER DEFAULT -1, "
                + "user_pin               TEXT, "
                + "updated                INTEGER DEFAULT 1, "
                + "user_number            INTEGER, "
                + "version                INTEGER, "
                + "FOREIGN KEY (device_id_fkey) REFERENCES devices (device_id) ON DELETE CASCADE, "
                + "UNIQUE (device_id_fkey, user_number) ON CONFLICT IGNORE)");

    // Same drop-then-create pattern; zones are the largest child table of helix_partitions.
    db.execSQL("DROP TABLE IF EXISTS helix_zones");
    // _id is a plain nullable INTEGER, not a key. The identity is (device_id_fkey,
    // partition_index_fkey, zone_index), with duplicates ignored. Since zone_index may be null and
    // nulls never match in UNIQUE, zones without an index are never deduplicated. desired_bypassed
    // defaults to -1, which stays distinct from the 0 and 1 that bypassed holds. The
    // active_level_0 to active_level_7 columns give eight fixed slots; a ninth level needs a new
    // column.
    db.execSQL("CREATE TABLE IF NOT EXISTS helix_zones ("
                + "_id                          INTEGER, "
                + "_id_hex                      TEXT, "
                + "device_id_fkey               TEXT NOT NULL ON CONFLICT IGNORE, "
                + "active_level_0               INTEGER DEFAULT 0, "
                + "active_level_1               INTEGER DEFAULT 0, "
                + "active_level_2               INTEGER DEFAULT 0, "
                + "active_level_3               INTEGER DEFAULT 0, "
                + "active_level_4               INTEGER DEFAULT 0, "
                + "active_level_5               INTEGER DEFAULT 0, "
                + "active_level_6               INTEGER DEFAULT 0, "
                + "active_level_7               INTEGER DEFAULT 0, "
                + "ac_fail                      INTEGER DEFAULT 0, "
                + "alarm                        INTEGER DEFAULT 0, "
                + "alarm_memory                 INTEGER DEFAULT 0, "
                + "alarm_report_delay_enabled   INTEGER DEFAULT 0, "
                + "alarm_type                   TEXT, "
                + "announcement                 INTEGER DEFAULT 0, "
                + "auto_bypass_enabled          INTEGER DEFAULT 0, "
                + "bypass_allowed               INTEGER DEFAULT 1, "
                + "bypassed                     INTEGER DEFAULT 0, "
                + "chatty                       INTEGER DEFAULT 0, "
                + "chime_close                  INTEGER DEFAULT 0, "
                + "chime_open                   INTEGER DEFAULT 0, "
                + "cross_zoning_enabled         INTEGER DEFAULT 0, "
                + "desired_bypassed             INTEGER DEFAULT -1, "
                + "device_type                  TEXT, "
                + "device_type_data             INTEGER DEFAULT 0, "
                + "device_data                  TEXT DEFAULT '{}', "
                + "entry_delay                  INTEGER DEFAULT 0, "
                + "entry_delay_type             TEXT, "
                + "eol_resistor_size            TEXT, "
                + "fire_alarm_verify            INTEGER DEFAULT 0, "
                + "follower_zone                INTEGER DEFAULT 0, "
                + "general_trouble              INTEGER DEFAULT 0, "
                + "high_temp                    INTEGER DEFAULT 0, "
                + "input_index                  INTEGER DEFAULT 0, "
                + "installed                    INTEGER DEFAULT 0, "
                + "low_battery_detect_enabled   INTEGER DEFAULT 1, "
                + "low_battery_trouble          INTEGER DEFAULT 0, "
                + "low_temp                     INTEGER DEFAULT 0, "
                + "momentary_open               INTEGER DEFAULT 0, "
                + "name                         TEXT COLLATE NOCASE, "
                + "name_sort                    TEXT COLLATE NOCASE, "
                + "nano_low_temp                INTEGER DEFAULT 0, "
                + "normally_open                INTEGER DEFAULT 0, "
                + "no_resistor                  INTEGER DEFAULT 0, "
                + "open                         INTEGER DEFAULT 0, "
                + "partition_index_fkey         INTEGER DEFAULT 0, "
                + "protesting                   INTEGER DEFAULT 0, "
                + "report_code                  INTEGER, "
                + "requires_reset_in_alarm      INTEGER DEFAULT 0, "
                + "restoral_report_needed       INTEGER DEFAULT 0, "
                + "sensor_eol_trouble           INTEGER DEFAULT 0, "
                + "sensor_malfunction_trouble   INTEGER DEFAULT 0, "
                + "seq_num_out_of_sync          INTEGER DEFAULT 0, "
                + "siren_type                   TEXT, "
                + "supervision_type             TEXT, "
                + "supervisory_trouble          INTEGER DEFAULT 0, "
                + "signal_level                 INTEGER DEFAULT 0, "
                + "supervisory_received         INTEGER DEFAULT 0, "
                + "swinger_bypass_threshold     INTEGER DEFAULT 0, "
                + "tamper                       INTEGER DEFAULT 0, "
                + "tamper_alarm                 INTEGER DEFAULT 0, "
                + "tamper_detection_enabled     INTEGER DEFAULT 1, "
                + "test_button                  INTEGER DEFAULT 0, "
                + "two_wire_smoke_loop          INTEGER DEFAULT 0, "
                + "zone_inactive                INTEGER DEFAULT 0, "
                + "zone_source                  INTEGER DEFAULT 0, "
                + "ui_type                      TEXT, "
                + "ui_type_user                 TEXT, "
                + "zone_index                   INTEGER, "
                + "zone_profile                 TEXT, "
                + "sort_order                   INTEGER DEFAULT 0, "
                + "FOREIGN KEY (device_id_fkey) REFERENCES devices (device_id) ON DELETE CASCADE, "
                + "FOREIGN KEY (device_id_fkey, partition_index_fkey) REFERENCES helix_partitions (device_id_fkey, partition_index) ON DELETE CASCADE, "
                + "UNIQUE (device_id_fkey, partition_index_fkey, zone_index) ON CONFLICT IGNORE)");

    // tagged_items is kept, so its rows survive this step. The column is added only when the check
    // reports it missing, because ADD COLUMN on an existing column raises an error. With the
    // check, running this step twice is harmless. Existing rows read the default 0, which places
    // them in partition 0.
    if (!verifyTableColumn(db, "tagged_items", "partition_index_fkey", "integer")) {
      db.execSQL("ALTER TABLE tagged_items ADD COLUMN partition_index_fkey INTEGER DEFAULT 0");
    }
  }

}

/*
 * Declares the column names, content URI and CREATE TABLE statement of the helix_partitions SQLite
 * table, which stores one row per partition of a device. The statement is built by concatenating
 * the same constants, so renaming a constant renames the column in the schema and in any query
 * that uses it. A row is keyed by the pair device_id_fkey and partition_index. Almost every column
 * has a default, so a row inserted with only a device id is stored with a complete set of values.
 */
package com.telvilix.content;

import android.net.Uri;

public interface HelixPartitionsTable
{
	/**
	 * The pin pad, siren, user partition and user configuration schemas concatenate this name into
	 * their composite foreign keys, so renaming it also changes those statements.
	 */
	public static final String TABLE_NAME = "helix_partitions";

	/**
	 * Together with DEVICE_ID_FKEY this forms the row's unique key. It defaults to 0, so an insert
	 * that omits it targets partition 0 and is silently dropped if that device already has a
	 * partition 0.
	 */
	public static final String PARTITION_INDEX = "partition_index";
	public static final String TYPE = "type";
	public static final String READY_TO_ARM = "ready_to_arm";
	/**
	 * ARMING_LEVEL, ARMING_LEVEL_NAMES and ARMING_LEVEL_VALUE default to 1, the text '[]' and the
	 * text 'disarm'. No constraint ties the number, the list and the value together, so every
	 * writer has to keep them consistent.
	 */
	public static final String ARMING_LEVEL = "arming_level";
	public static final String ARMING_LEVEL_NAMES = "arming_level_names";
	public static final String ARMING_LEVEL_VALUE = "arming_level_value";	
	public static final String ARMING_SILENT = "arming_silent";
	public static final String ARMING_NO_DELAY = "arming_no_delay";
	public static final String ARMING_PROTEST = "arming_protest";
	public static final String ARMING_PROTEST_GENERIC = "arming_protest_generic";
	public static final String FORCE_ARMING = "force_arming";	
	public static final String ARMED_BY_INSTALLER = "armed_by_installer";
	public static final String ZONE_RESET_IN_PROG = "zone_reset_in_prog";
	public static final String IN_ENTRY_DELAY = "in_entry_delay";
	public static final String IN_EXIT_DELAY = "in_exit_delay";
	public static final String IN_COMM_DELAY = "in_comm_delay";
	public static final String OPEN_ZONES = "open_zones";
	public static final String BYPASSED_ZONES = "bypassed_zones";
	public static final String TAMPER_ZONES = "tamper_zones";
	public static final String TROUBLE_ZONES = "trouble_zones";
	public static final String SUPERVISORY_ZONES = "supervisory_zones";
	public static final String LOW_BATT_ZONES = "low_batt_zones";
	public static final String NAME = "name";
	public static final String TROUBLE_BEEPS = "trouble_beeps";
	public static final String TROUBLE_BEEPS_START = "trouble_beeps_start";
	public static final String TROUBLE_BEEPS_END = "trouble_beeps_end";
	public static final String ALARM_ZONES = "alarm_zones";
	public static final String ALARM_TYPE = "alarm_type";
	public static final String ALARM_TYPE_MEMORY = "alarm_type_memory";
	public static final String ALARM_REPORT_ABORTED = "alarm_report_aborted";
	public static final String ALARM_REPORT_CANCELED = "alarm_report_canceled";
	/**
	 * EXIT_DELAY and LONG_EXIT_DELAY default to 45, and ENTRY_DELAY and LONG_ENTRY_DELAY default
	 * to 30. All four are plain integers whose unit the schema does not fix.
	 */
	public static final String EXIT_DELAY = "exit_delay";		
	public static final String LONG_EXIT_DELAY = "Long_exit_delay";
	public static final String ENTRY_DELAY = "entry_delay";		
	public static final String LONG_ENTRY_DELAY = "long_entry_delay";
	public static final String QUICK_ARM = "quick_arm";		
	public static final String DURESS_PIN = "duress_pin";
	public static final String SIREN_TROUBLE = "siren_trouble";
	public static final String SWINGER_THRESHOLD = "swinger_threshold";
	public static final String CHIME_MODE = "chime_mode";
	public static final String STATUS_VERSION = "status_version";
	public static final String COMM_TEST_INTERVAL = "comm_test_interval";
	public static final String ENTRY_EXIT_DELAY_TIMER = "entry_exit_delay_timer";
	public static final String SIREN_CADENCE = "siren_cadence";
	public static final String SIREN_TIMEOUT = "siren_timeout";
	public static final String FIRE_TROUBLE = "fire_trouble";
	public static final String HARDWIRE_TROUBLE = "hardwire_trouble";
	public static final String KEYFOB_TROUBLE = "keyfob_trouble";
	public static final String SMOKE_POLARITY_REV = "smoke_polarity_rev";
	public static final String KEYPAD_LOCKOUT = "keypad_lockout";
	public static final String KEYSTROKE_TAMPER = "keystroke_tamper";
	public static final String CONFIRM_ALARM = "confirm_alarm";
	public static final String ACCOUNT_NUMBER = "account_number";
	public static final String ACCESSED = "accessed";
	public static final String PINPAD_TROUBLE = "pinpad_trouble";
	public static final String REPORT_DELAY = "report_delay";
	/**
	 * Holds the owning device's id as TEXT and references devices(device_id). Child tables copy
	 * this value into their own device column so their composite keys can reach this table.
	 */
	public static final String DEVICE_ID_FKEY = "device_id_fkey";

	/**
	 * REPORT_EVENTS, TEMPERATURE_THRESHOLDS and PANEL_OPTIONS, like TROUBLE_BEEPS_START and
	 * TROUBLE_BEEPS_END, are TEXT columns that default to '{}'. A reader therefore gets that text
	 * rather than null for a row that never set them.
	 */
	public static final String REPORT_EVENTS = "report_events";
	public static final String TEMPERATURE_THRESHOLDS = "temperature_thresholds";
	public static final String PANEL_OPTIONS = "panel_options";

	/**
	 * The last path segment equals TABLE_NAME.
	 */
	public static final Uri CONTENT_URI = Uri.parse("content://com.titaniumllc.android.SYSTEM_CONTENT/helix_partitions");


	/**
	 * Because of NOT NULL ON CONFLICT IGNORE, SQLite silently skips an insert without a device id
	 * instead of failing it. The UNIQUE clause likewise skips a second insert for an existing
	 * (device, partition) pair and leaves the stored row untouched, so changes to a partition must
	 * go through UPDATE. That UNIQUE constraint also provides the unique index SQLite requires
	 * before child tables can reference these two columns. ON DELETE CASCADE removes a device's
	 * partitions when its devices row is deleted, provided foreign key enforcement is enabled.
	 */
	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " +
			TABLE_NAME + " (" +
			 DEVICE_ID_FKEY + " TEXT NOT NULL ON CONFLICT IGNORE, " 

			+ ACCESSED + " INTEGER DEFAULT 0, "
			+ ACCOUNT_NUMBER + " TEXT, "

			+ ALARM_REPORT_ABORTED + " INTEGER DEFAULT 0, "
			+ ALARM_REPORT_CANCELED + " INTEGER DEFAULT 0, "
			+ ALARM_TYPE + " TEXT, "
			+ ALARM_TYPE_MEMORY + " TEXT, "
			+ ALARM_ZONES + " INTEGER DEFAULT 0, "
			
			+ ARMED_BY_INSTALLER + " INTEGER DEFAULT 0, "
			+ ARMING_LEVEL + " INTEGER DEFAULT 1, "
			+ ARMING_LEVEL_NAMES + " TEXT DEFAULT '[]', "
			+ ARMING_LEVEL_VALUE + " TEXT DEFAULT 'disarm', "
			+ ARMING_PROTEST + " INTEGER DEFAULT 0, "			
			+ ARMING_PROTEST_GENERIC + " INTEGER DEFAULT 0, "
			+ ARMING_SILENT + " INTEGER DEFAULT 0, "
			+ ARMING_NO_DELAY + " INTEGER DEFAULT 0, "

			+ BYPASSED_ZONES + " INTEGER DEFAULT 0, "
			+ CHIME_MODE + " INTEGER DEFAULT 0, "
			+ COMM_TEST_INTERVAL + " INTEGER DEFAULT 0, "
			+ CONFIRM_ALARM + " INTEGER DEFAULT 0, "

			+ DURESS_PIN + " TEXT, "

			+ ENTRY_DELAY + " INTEGER DEFAULT 30, "
			+ ENTRY_EXIT_DELAY_TIMER + " INTEGER DEFAULT 0, "

			+ EXIT_DELAY + " INTEGER DEFAULT 45, "

			+ FIRE_TROUBLE + " INTEGER DEFAULT 0, "
			+ FORCE_ARMING + " INTEGER DEFAULT 0, "

			+ HARDWIRE_TROUBLE + " INTEGER DEFAULT 0, "

			+ IN_COMM_DELAY + " INTEGER DEFAULT 0, "
			+ IN_ENTRY_DELAY + " INTEGER DEFAULT 0, "
			+ IN_EXIT_DELAY + " INTEGER DEFAULT 0, "

			+ KEYFOB_TROUBLE + " INTEGER DEFAULT 0, "
			+ KEYPAD_LOCKOUT + " INTEGER DEFAULT 0, "
			+ KEYSTROKE_TAMPER + " INTEGER DEFAULT 0, "

			+ LONG_ENTRY_DELAY + " INTEGER DEFAULT 30, "
			
			+ LONG_EXIT_DELAY + " INTEGER DEFAULT 45, "

			+ LOW_BATT_ZONES + " INTEGER DEFAULT 0, "

			+ NAME + " TEXT, "
			
			+ OPEN_ZONES + " INTEGER DEFAULT 0, "

			+ PANEL_OPTIONS + " TEXT DEFAULT '{}', "

			+ PARTITION_INDEX + " INTEGER DEFAULT 0, "
			+ PINPAD_TROUBLE + " INTEGER DEFAULT 0, "

			+ QUICK_ARM + " INTEGER DEFAULT 0, "

			+ READY_TO_ARM + " INTEGER DEFAULT 0, "
			+ REPORT_DELAY + " INTEGER DEFAULT 0, "
			+ REPORT_EVENTS + " TEXT DEFAULT '{}', "

			+ SIREN_CADENCE + " TEXT, "
			+ SIREN_TIMEOUT + " INTEGER DEFAULT 0, "
			+ SIREN_TROUBLE + " INTEGER DEFAULT 0, "
			+ SMOKE_POLARITY_REV + " INTEGER DEFAULT 0, "
			+ STATUS_VERSION + " INTEGER DEFAULT 0, "
			+ SUPERVISORY_ZONES + " INTEGER DEFAULT 0, "
			+ SWINGER_THRESHOLD + " INTEGER DEFAULT 0, "

			+ TAMPER_ZONES + " INTEGER DEFAULT 0, "
			+ TEMPERATURE_THRESHOLDS + " TEXT DEFAULT '{}', "

			+ TROUBLE_BEEPS + " INTEGER DEFAULT 0, "
			
			+ TROUBLE_BEEPS_END + " TEXT DEFAULT '{}', "
			+ TROUBLE_BEEPS_START + " TEXT DEFAULT '{}', "

			+ TROUBLE_ZONES + " INTEGER DEFAULT 0, "
			+ TYPE + " TEXT DEFAULT 'primary', "

			+ ZONE_RESET_IN_PROG + " INTEGER DEFAULT 0, "

			+ "FOREIGN KEY (" + DEVICE_ID_FKEY + ") REFERENCES devices (device_id) ON DELETE CASCADE, "
			+ "UNIQUE (" + DEVICE_ID_FKEY + ", " + PARTITION_INDEX + ") ON CONFLICT IGNORE" 
			+ ")";
}

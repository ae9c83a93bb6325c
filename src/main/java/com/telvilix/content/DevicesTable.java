/*
 * Defines the column names, content URIs and SQLite table definition for paired devices, with
 * panels and cameras in one table told apart by the IS_PANEL and IS_CAMERA flags. The device_id
 * column is what camera, key fob, mobile device and device user rows point at through their
 * foreign keys, so its rules decide how those child rows behave on insert and delete.
 */
package com.telvilix.content;

import android.net.Uri;

/**
 * Data definition interface for content provider to store paired device data.  Includes
 * both panel and camera types of paired device.
 */

public interface DevicesTable {
    /**
     * The child tables build their REFERENCES clauses from this constant, so a rename carries
     * through to them as well as to CONTENT_URI and CREATE_TABLE.
     */
    String TABLE_NAME = "devices";

    // database fields for local storage of panel data object
    String ROW_ID = "_id"; // primary key
    /**
     * NOT NULL and UNIQUE, each ON CONFLICT IGNORE, so an insert with no id or with a stored one
     * is skipped; this uniqueness is also what SQLite needs of a column named as a foreign key
     * parent, and deleting a row here cascades to child rows that reference it when enforcement is
     * on.
     */
    String DEVICE_ID = "device_id"; // not the primary key, but unique
    /**
     * Stored as text and defaults to 'disarm' for a newly inserted device.
     */
    String ARMING_LEVEL = "arming_level";
    String AUTO_CFG = "auto_cfg";
    String BT_ADDRESS = "bt_address";
    String CANCEL_CONFIRM = "cancel_confirm";
    String CHAT_MESSAGES = "chat_messages";
    String HOME_AUTOMATION = "home_automation";
    String IMEI = "imei";
    /**
     * Defaults to 1, as NOTIFICATIONS does; every other integer column in this table defaults to
     * 0.
     */
    String INTERACTIVE = "interactive";
    String IP_ADDRESS = "ip_address";
    /**
     * Both type flags default to 0, so a row inserted without setting either is marked as neither
     * panel nor camera.
     */
    String IS_CAMERA = "is_camera";
    String IS_PANEL = "is_panel";
    String MAC = "mac";
    String MEID = "meid";
    String NAME = "name";
    String NOTIFICATIONS = "notifications";
    String ONLINE = "online";
    String ONVIF_VID = "onvif_vid";
    String PROGRAM_ID = "program_id";
    String PUSH_ENABLED = "push_enabled";
    String SMS_ENABLED = "sms_enabled";
    String SERIAL_NUMBER = "serial_number";
    String SUSPENDED = "suspended";
    String TIMEZONE = "timezone";
    /**
     * JSON object text defaulting to '{}', so an omitted value still parses as an empty object.
     */
    String UI_SETTINGS = "ui_settings"; // JsonObject
    String VERSION_ID = "versionId";
    /**
     * Text with no default, so this and LCD_BOTTOM stay NULL until written.
     */
    String LCD_TOP = "lcd_top";
    String LCD_BOTTOM = "lcd_bottom";
    // LED states for this panel
    String LED_ARMED = "led_armed";
    String LED_BYPASS = "led_bypass";
    String LED_CHIME = "led_chime";
    String LED_CANCEL = "led_cancel";
    String LED_EXIT = "led_exit";
    String LED_FIRE = "led_fire";
    String LED_POWER = "led_power";
    String LED_READY = "led_ready";
    String LED_STAY = "led_stay";
    String LED_TROUBLE = "led_trouble";
    String SORT_ORDER = "sort_order";
    String ACCESSED = "accessed";

    // Content provider definitions
    Uri CONTENT_URI = Uri.parse("content://com.titaniumllc.android.SYSTEM_CONTENT/" + TABLE_NAME);
    // same URI with a "no_notice" path segment, for access without change notifications
    Uri CONTENT_URI_NO_NOTICE = Uri.withAppendedPath(CONTENT_URI, "no_notice");

    // Create table statement
    String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
            + ROW_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + DEVICE_ID + " TEXT NOT NULL ON CONFLICT IGNORE UNIQUE ON CONFLICT IGNORE, "
            + AUTO_CFG + " INTEGER DEFAULT 0, "
            + PROGRAM_ID + " INTEGER DEFAULT 0, "
            + VERSION_ID + " INTEGER DEFAULT 0, "
            + ONLINE + " INTEGER DEFAULT 0, "
            + ONVIF_VID + " INTEGER DEFAULT 0, "
            + SUSPENDED + " INTEGER DEFAULT 0, "
            + SERIAL_NUMBER + " TEXT, "
            + TIMEZONE + " TEXT, "
            + MAC + " TEXT, "
            + BT_ADDRESS + " TEXT, "
            + CANCEL_CONFIRM + " INTEGER DEFAULT 0, "
            + CHAT_MESSAGES + " INTEGER DEFAULT 0, "
            + HOME_AUTOMATION + " INTEGER DEFAULT 0, "
            + INTERACTIVE + " INTEGER DEFAULT 1, "
            + IMEI + " TEXT, "
            + IP_ADDRESS + " TEXT, "
            + IS_CAMERA + " INTEGER DEFAULT 0, "
            + IS_PANEL + " INTEGER DEFAULT 0, "
            + MEID + " TEXT, "
            + NOTIFICATIONS + " INTEGER DEFAULT 1, "
            + NAME + " TEXT COLLATE NOCASE, "
            + ARMING_LEVEL + " TEXT DEFAULT 'disarm', "
            + PUSH_ENABLED + " INTEGER DEFAULT 0, "
            + SMS_ENABLED + " INTEGER DEFAULT 0, "
            + UI_SETTINGS + " TEXT DEFAULT '{}', " // JsonObject
            + LCD_TOP + " TEXT, "
            + LCD_BOTTOM + " TEXT, "
            + LED_ARMED + " INTEGER DEFAULT 0, "
            + LED_BYPASS + " INTEGER DEFAULT 0, "
            + LED_CHIME + " INTEGER DEFAULT 0, "
            + LED_CANCEL + " INTEGER DEFAULT 0, "
            + LED_EXIT + " INTEGER DEFAULT 0, "
            + LED_FIRE + " INTEGER DEFAULT 0, "
            + LED_POWER + " INTEGER DEFAULT 0, "
            + LED_READY + " INTEGER DEFAULT 0, "
            + LED_STAY + " INTEGER DEFAULT 0, "
            + LED_TROUBLE + " INTEGER DEFAULT 0, "
            + SORT_ORDER + " INTEGER DEFAULT 0, "
            + ACCESSED + " INTEGER DEFAULT 0"
            + ")";
}

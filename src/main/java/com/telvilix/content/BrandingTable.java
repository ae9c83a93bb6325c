/*
 * Defines the column names, content URI and SQLite table definition for locally stored branding
 * records, one per dealer id. Other code names columns through these constants and runs
 * CREATE_TABLE, whose IF NOT EXISTS lets it run again without error.
 */
package com.telvilix.content;

import android.net.Uri;

/**
 * Data definition interface for content provider to store panel branding data.
 */

public interface BrandingTable {
    /**
     * CONTENT_URI's path and CREATE_TABLE both use this name, so renaming it changes both
     * together.
     */
    String TABLE_NAME = "branding";

    // database fields for local storage of branding data object
    String ROW_ID = "_id"; // primary key
    /**
     * Declared NOT NULL and UNIQUE, each ON CONFLICT IGNORE, so an insert with no dealer id, or
     * with one already stored, is skipped without error and the stored row is left as it was;
     * changing a record needs an update.
     */
    String DEALER_ID = "dealer_id";
    String SHORT_NAME = "short_name";
    String LONG_NAME = "long_name";
    String PHONE = "phone";
    String PRIMARY_COLOR = "primary_color";
    String SECONDARY_COLOR = "secondary_color";
    String CONTACT_NAME = "contact_name";
    String CONTACT_EMAIL = "contact_email";
    String SUPPORT_URL = "support_url";
    /**
     * This and the other INTEGER columns default to 0 when an insert omits them, while text
     * columns with no default read back as NULL.
     */
    String ENABLED = "enabled";
    String SPLASH_ENABLED = "splash_enabled";
    String SPLASH_BG = "splash_bg";
    String IMAGE_SPLASH = "image_splash";
    String IMAGE_URL = "image_url";
    String LOGO_BORDER = "logo_border";
    String LOGO_URL = "logo_url";
    String KEYPAD_LOGO_ENABLED = "keypad_logo_enabled";

    // Content provider definitions
    Uri CONTENT_URI = Uri.parse("content://com.titaniumllc.android.SYSTEM_CONTENT/" + TABLE_NAME);

    // Create table statement
    String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
            + ROW_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + DEALER_ID + " TEXT NOT NULL ON CONFLICT IGNORE UNIQUE ON CONFLICT IGNORE, "
            + SHORT_NAME + " TEXT COLLATE NOCASE, "
            + LONG_NAME + " TEXT COLLATE NOCASE, "
            + PHONE + " TEXT, "
            + PRIMARY_COLOR + " TEXT, "
            + SECONDARY_COLOR + " TEXT, "
            + CONTACT_NAME + " TEXT COLLATE NOCASE, "
            + CONTACT_EMAIL + " TEXT, "
            + SUPPORT_URL + " TEXT, "
            + ENABLED + " INTEGER DEFAULT 0, "
            + SPLASH_ENABLED + " INTEGER DEFAULT 0, "
            + SPLASH_BG + " TEXT, "
            + IMAGE_SPLASH + " INTEGER DEFAULT 0, "
            + IMAGE_URL + " TEXT, "
            + LOGO_BORDER + " TEXT, "
            + LOGO_URL + " TEXT, "
            + KEYPAD_LOGO_ENABLED + " INTEGER DEFAULT 0"
            + ")";

}

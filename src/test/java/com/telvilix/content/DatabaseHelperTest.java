package com.telvilix.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The store's upgrade from an older schema version to the current one. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {

    private static boolean hasColumn(SQLiteDatabase db, String table, String column) {
        try (Cursor c = db.rawQuery("PRAGMA table_info(" + table + ")", null)) {
            while (c.moveToNext()) if (column.equals(c.getString(c.getColumnIndexOrThrow("name")))) return true;
        }
        return false;
    }

    @Test
    public void aVersion93StoreUpgradesToTheCurrentSchemaKeepingItsDevices() {
        DatabaseHelper helper = DatabaseHelper.getInstance();
        SQLiteDatabase db = SQLiteDatabase.create(null);
        // A store as version 93 left it: the current tables less the columns that the later steps add.
        helper.onCreate(db);
        db.execSQL("ALTER TABLE devices DROP COLUMN onvif_vid");
        db.execSQL("ALTER TABLE devices DROP COLUMN sms_enabled");
        db.execSQL("ALTER TABLE tagged_items DROP COLUMN enabled");
        ContentValues device = new ContentValues();
        device.put("device_id", "panel-1");
        device.put("name", "Home");
        db.insert("devices", null, device);

        helper.onUpgrade(db, 93, 101);

        assertTrue(hasColumn(db, "devices", "onvif_vid") && hasColumn(db, "devices", "sms_enabled"));
        assertTrue(hasColumn(db, "helixes", "arming_level") && hasColumn(db, "tagged_items", "enabled"));
        try (Cursor c = db.query("devices", new String[]{"name", "sms_enabled"}, "device_id = ?", new String[]{"panel-1"}, null, null, null)) {
            assertTrue(c.moveToFirst());
            assertEquals("Home", c.getString(0));
            assertEquals(0, c.getInt(1));
        }
        db.close();
    }
}

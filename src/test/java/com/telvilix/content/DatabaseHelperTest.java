package com.telvilix.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.telvilix.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** The store's upgrade from an older schema version to the current one, as the app opens it (foreign keys on). */
@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {

    private static boolean hasColumn(SQLiteDatabase db, String table, String column) {
        try (Cursor c = db.rawQuery("PRAGMA table_info(" + table + ")", null)) {
            while (c.moveToNext()) if (column.equals(c.getString(c.getColumnIndexOrThrow("name")))) return true;
        }
        return false;
    }

    /**
     * Leaves content.db as the given version left it (the current tables less the columns that the later steps add,
     * tagged_items without its enabled column), holding a panel with its partition and a group of two zones; then
     * opens it through DatabaseHelper, which upgrades it.
     */
    private static SQLiteDatabase upgradedStore(int version) {
        File file = App.getInstance().getDatabasePath("content.db");
        file.getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        DatabaseHelper helper = new DatabaseHelper(App.getInstance());
        helper.onCreate(old);
        old.execSQL("ALTER TABLE devices DROP COLUMN onvif_vid");
        old.execSQL("ALTER TABLE devices DROP COLUMN sms_enabled");
        old.execSQL("ALTER TABLE tagged_items DROP COLUMN enabled");
        old.execSQL("INSERT INTO devices (device_id, name) VALUES (?, ?)", new Object[]{"panel-1", "Home"});
        old.execSQL("INSERT INTO helix_partitions (device_id_fkey, partition_index) VALUES (?, ?)", new Object[]{"panel-1", 0});
        old.execSQL("INSERT INTO tags (tag_id, tag_name, device_id_fkey, user_id) VALUES (?, ?, ?, ?)", new Object[]{"tag-1", "Doors", "panel-1", "user-1"});
        for (int zone : new int[]{3, 4})
            old.execSQL("INSERT INTO tagged_items (device_id_fkey, user_id, tag_id_fkey, item_type, item_id) VALUES (?, ?, ?, ?, ?)",
                    new Object[]{"panel-1", "user-1", "tag-1", "zone", zone});
        old.setVersion(version);
        old.close();
        return helper.getWritableDatabase();
    }

    private static void assertUpgradedKeepingDevicesAndTaggedItems(SQLiteDatabase db) {
        assertEquals(101, db.getVersion());
        assertTrue(hasColumn(db, "devices", "onvif_vid") && hasColumn(db, "devices", "sms_enabled"));
        assertTrue(hasColumn(db, "helixes", "arming_level"));
        try (Cursor c = db.query("devices", new String[]{"name", "sms_enabled"}, "device_id = ?", new String[]{"panel-1"}, null, null, null)) {
            assertTrue(c.moveToFirst());
            assertEquals("Home", c.getString(0));
            assertEquals(0, c.getInt(1));
        }
        try (Cursor c = db.query("tagged_items", new String[]{"item_id", "enabled"}, "tag_id_fkey = ?", new String[]{"tag-1"}, null, null, "item_id")) {
            assertEquals(2, c.getCount());
            for (int zone : new int[]{3, 4}) {
                assertTrue(c.moveToNext());
                assertEquals(zone, c.getInt(0));
                assertEquals(1, c.getInt(1));
            }
        }
        db.close();
    }

    // tagged_items has no enabled column when 100->101 runs: that step adds it.
    @Test
    public void aVersion96StoreUpgradesToTheCurrentSchemaKeepingItsDevicesAndTaggedItems() {
        assertUpgradedKeepingDevicesAndTaggedItems(upgradedStore(96));
    }

    // 93->94 rebuilds tagged_items with the enabled column, so 100->101 finds it there.
    @Test
    public void aVersion93StoreUpgradesToTheCurrentSchemaKeepingItsDevicesAndTaggedItems() {
        assertUpgradedKeepingDevicesAndTaggedItems(upgradedStore(93));
    }
}

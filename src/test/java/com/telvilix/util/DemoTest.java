package com.telvilix.util;

import static org.junit.Assert.assertEquals;

import android.content.ContentResolver;
import android.database.Cursor;

import com.telvilix.App;
import com.telvilix.content.AppContentProvider;
import com.telvilix.content.DevicesTable;
import com.telvilix.content.HelixPartitionsTable;
import com.telvilix.enums.helix.ArmingLevel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Arming the demo panel (what its status screen does in demo mode) changes its partition's row, which the panel's screen shows. */
@RunWith(RobolectricTestRunner.class)
public class DemoTest {

    @After
    public void tearDown() {
        Demo.destroy();
        App.sDemoMode = false;
    }

    @Test
    public void armingTheDemoPanelUpdatesItsRow() {
        Robolectric.setupContentProvider(AppContentProvider.class, AppContentProvider.AUTHORITY);
        App.sDemoMode = true;
        Demo.initPanel();
        ContentResolver cr = App.getInstance().getContentResolver();

        Demo.setArmingLevel(cr, ArmingLevel.LEVEL_4);

        String panel;
        try (Cursor c = cr.query(DevicesTable.CONTENT_URI, new String[]{"device_id"}, "suspended = 0 AND is_panel = 1", null, null)) {
            c.moveToFirst();
            panel = c.getString(0);
        }
        try (Cursor c = cr.query(HelixPartitionsTable.CONTENT_URI, new String[]{"arming_level", "arming_level_value"},
                "device_id_fkey = ? AND partition_index = 0", new String[]{panel}, null)) {
            c.moveToFirst();
            assertEquals(ArmingLevel.LEVEL_4.getByteCode(), c.getInt(0));
            // The level's name is the one the panel last gave it (another test's panel may have renamed it).
            assertEquals(ArmingLevel.LEVEL_4.getJsonString(), c.getString(1));
        }
    }
}

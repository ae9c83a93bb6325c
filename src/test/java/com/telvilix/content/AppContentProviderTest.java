/*
 * Tests AppContentProvider through the application's ContentResolver. The first test seeds two
 * devices, each with one partition and one zone at index 3. It then checks that an update
 * addressed by MAC reaches only its own device, and that a zone address keeps an update to one row
 * even when the caller's selection contains an OR. The second test checks that an update whose URI
 * carries a no_notice segment wakes no observer, while the same update without that segment does.
 */
package com.telvilix.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;

import androidx.lifecycle.ProcessLifecycleOwner;

import com.telvilix.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicBoolean;

/** The provider's routes: which rows a row address reaches, and which changes its observers hear of. */
@RunWith(RobolectricTestRunner.class)
public class AppContentProviderTest {

    /**
     * Counts the rows a query returns, or returns -1 when the resolver gives no cursor, so an
     * address the provider does not serve fails the equality check instead of throwing;
     * try-with-resources closes the cursor.
     */
    private static int count(ContentResolver cr, Uri uri, String selection, String... args) {
        try (Cursor c = cr.query(uri, null, selection, args, null)) {
            return c == null ? -1 : c.getCount();
        }
    }

    @Test
    public void rowAddressesReachTheirRowByAnyOfItsKeysAndKeepTheCallersSelectionInside() {
        // Registers the provider under AUTHORITY so the resolver's calls below reach it; this has
        // to come before the first insert.
        Robolectric.setupContentProvider(AppContentProvider.class, AppContentProvider.AUTHORITY);
        ContentResolver cr = App.getInstance().getContentResolver();
        // Both devices get a zone at the same index, 3, so a zone update that escaped its address
        // would also change route-2's row and the last assertion would catch it.
        for (String id : new String[]{"route-1", "route-2"}) {
            ContentValues device = new ContentValues();
            device.put("device_id", id);
            device.put("mac", id.equals("route-1") ? "00AABB" : "00CCDD");
            cr.insert(DevicesTable.CONTENT_URI, device);
            ContentValues partition = new ContentValues();
            partition.put("device_id_fkey", id);
            cr.insert(HelixPartitionsTable.CONTENT_URI, partition);
            ContentValues zone = new ContentValues();
            zone.put("device_id_fkey", id);
            zone.put("zone_index", 3);
            cr.insert(HelixZonesTable.CONTENT_URI, zone);
        }

        // A device is reached by its id or its MAC address.
        ContentValues name = new ContentValues();
        name.put("name", "Garage");
        // The path segment 00AABB is route-1's MAC, not its id, and exactly one row must change;
        // the next line proves it was route-1 that got the name.
        assertEquals(1, cr.update(Uri.withAppendedPath(DevicesTable.CONTENT_URI, "00AABB"), name, null, null));
        assertEquals(1, count(cr, DevicesTable.CONTENT_URI, "device_id = ? AND name = ?", "route-1", "Garage"));

        // A zone address names the device and the zone; an OR in the caller's selection does not widen it.
        ContentValues alarm = new ContentValues();
        alarm.put("alarm", 1);
        Uri zone = Uri.withAppendedPath(HelixZonesTable.CONTENT_URI, "deviceId/route-1/zoneIndex/3");
        // Taken alone, the caller's selection matches every zone, so the count of 1 holds only if
        // the provider keeps that selection grouped inside the address's own condition.
        assertEquals(1, cr.update(zone, alarm, "alarm = 0 OR 1 = 1", null));
        assertEquals(0, count(cr, HelixZonesTable.CONTENT_URI, "device_id_fkey = ? AND alarm = 1", "route-2"));
    }

    @Test
    public void observersHearOfAChangeUnlessItsAddressSaysNoNotice() throws Exception {
        // The provider is started here as the process lifecycle would start it, and stopped again
        // at the end so later tests do not inherit a started provider.
        AppContentProvider provider = Robolectric.setupContentProvider(AppContentProvider.class, AppContentProvider.AUTHORITY);
        provider.onStart(ProcessLifecycleOwner.get());
        ContentResolver cr = App.getInstance().getContentResolver();
        ContentValues device = new ContentValues();
        device.put("device_id", "route-3");
        // The insert goes through a no_notice address and happens before the observer is
        // registered, so it cannot set heard itself.
        cr.insert(Uri.withAppendedPath(DevicesTable.CONTENT_URI, "no_notice"), device);
        AtomicBoolean heard = new AtomicBoolean();
        // Passing true for descendants makes the observer hear changes to addresses below
        // CONTENT_URI, such as the row address used for the update.
        cr.registerContentObserver(DevicesTable.CONTENT_URI, true, new ContentObserver(null) {
            @Override
            public void onChange(boolean selfChange) {
                heard.set(true);
            }
        });

        ContentValues values = new ContentValues();
        values.put("name", "Quiet");
        cr.update(Uri.withAppendedPath(DevicesTable.CONTENT_URI, "no_notice/route-3"), values, null, null);
        // Sleeping and then draining the main looper gives any notification that was posted a
        // chance to run, so the negative assertion does not pass merely because nothing had run
        // yet.
        Thread.sleep(1300);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(heard.get());

        values.put("name", "Heard");
        cr.update(Uri.withAppendedPath(DevicesTable.CONTENT_URI, "route-3"), values, null, null);
        // Polls at most 200 times at 10 ms each, about two seconds, draining the looper each round
        // and stopping as soon as the observer fires.
        for (int i = 0; i < 200 && !heard.get(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(heard.get());
        provider.onStop(ProcessLifecycleOwner.get());
    }
}

package com.telvilix.testing;

import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import androidx.startup.InitializationProvider;

import com.telvilix.App;
import com.telvilix.content.AppContentProvider;
import com.telvilix.content.DatabaseHelper;
import com.telvilix.util.Demo;

import java.time.Duration;

import org.robolectric.Robolectric;

/** Opens and closes the app's demo mode the way the app does (sign-in menu, then back at the sign-in screen). */
public final class DemoSession {
    private DemoSession() { }

    public static void open() {
        // A device creates the manifest's providers at start: the process lifecycle and the store that follows it.
        Robolectric.setupContentProvider(InitializationProvider.class, "com.telvilix.androidx-startup");
        Robolectric.setupContentProvider(AppContentProvider.class, AppContentProvider.AUTHORITY);
        TestKeyStore.install();
        emptyStore();
        App.sDemoMode = true;
        Demo.initPanel();
    }

    /** The store's helper is one for the JVM, so rows of an earlier test are still there: each test starts empty. */
    public static void emptyStore() {
        SQLiteDatabase db = DatabaseHelper.getInstance().getWritableDatabase();
        db.execSQL("PRAGMA foreign_keys = OFF");
        try (Cursor tables = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table' AND name NOT LIKE 'sqlite_%' AND name != 'android_metadata'", null)) {
            while (tables.moveToNext()) db.execSQL("DELETE FROM \"" + tables.getString(0) + "\"");
        }
        db.execSQL("PRAGMA foreign_keys = ON");
    }

    public static void close() {
        Demo.destroy();
        Demo.cleanup();
        App.sDemoMode = false;
    }

    /** Runs the main looper (3 s of its clock) while the store tells its observers of changes (once a second, from its own thread). */
    public static void idle() {
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try { Thread.sleep(50); } catch (InterruptedException e) { }
        }
    }
}

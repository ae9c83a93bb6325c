/*
 * Keeps a debug log as rows in the database's log table and exports it to a text file for sharing.
 * log inserts a tag, message and timestamp row through App.sMainExecutor when remote logging is on
 * and demo mode is off, then trims the oldest rows. createLogFile trims as well, then writes the
 * user name, the device maker and model, and every row in timestamp order. deleteLog removes both
 * the file and all rows. One instance is built lazily by the holder class.
 */
package com.telvilix.util;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.text.TextUtils;

import com.telvilix.App;
import com.telvilix.content.DatabaseHelper;
import com.telvilix.content.LogTable;
import com.telvilix.users.AccountUser;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.Date;

public class RemoteLogger implements LogTable {
  private static final String LOG_FILE_NAME = "alula_debug_log.txt";
  /**
   * Row count the log table is trimmed back to; rows beyond it are removed oldest first.
   */
  private static final long LOG_LIMIT = 50000;

  public static RemoteLogger getInstance() {
    return InstanceHolder.sInstance;
  }

  /*
   * Write the user, device info and all log entries to a text file.
   */
  public File createLogFile() {
    final SQLiteDatabase db = DatabaseHelper.getInstance().getWritableDatabase();
    // Trimming before the query keeps the export to at most LOG_LIMIT rows.
    maybePruneLog(db);

    File file = new File(App.getInstance().getExternalFilesDir(null), LOG_FILE_NAME);
    // An old export is deleted so the new one starts empty; on first use the external files folder
    // may not exist yet, so it is created instead.
    if (file.exists()) {
      file.delete();
    } else {
      File parent = file.getParentFile();
      if (null != parent) {
        parent.mkdirs();
      }
    }

    BufferedWriter output = null;
    try {
      file.createNewFile();
      FileWriter fw = new FileWriter(file);
      output = new BufferedWriter(fw);

      String user = "User: " + AccountUser.getSelf().getUsername();
      output.append(user);
      output.newLine();
      output.newLine();
      output.append(Build.MANUFACTURER);
      output.newLine();
      output.append(Build.MODEL);
      output.newLine();
      output.newLine();

      Cursor cursor = db.query("log", null, null, null, null, null, "timestamp" +
          " ASC");
      if (null != cursor) {
        if (cursor.moveToFirst()) {
          do {
            long timestamp = cursor.getLong(cursor.getColumnIndexOrThrow("timestamp"));
            String tag = cursor.getString(cursor.getColumnIndexOrThrow("tag"));
            String message = cursor.getString(cursor.getColumnIndexOrThrow("message"));
            // Each row becomes one tab-separated line: the timestamp shown as a Date, then the
            // tag, then the message.
            String entry = String.format("%s\t%s\t%s", new Date(timestamp), tag, message);
            output.write(entry);
            output.newLine();
          } while (cursor.moveToNext());
        } else {
          output.write("The log is empty");
          output.newLine();
        }
        cursor.close();
      } else {
        output.write("The log is empty");
        output.newLine();
      }
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      try {
        if (null != output) {
          output.close();
        }
      } catch (Exception ignored) {
      }
    }

    return file;
  }

  public void deleteLog() {
    File file = new File(App.getInstance().getExternalFilesDir(null), LOG_FILE_NAME);
    if (file.exists()) {
      file.delete();
    }

    DatabaseHelper.getInstance().getWritableDatabase().delete("log", null, null);
  }

  public void log(String tag, String message) {

    boolean isEnabled = Persistence.isRemoteLoggingEnabled();

    // If remote logging is enabled, log messages to the database.
    if (isEnabled && !App.sDemoMode && !TextUtils.isEmpty(tag) && !TextUtils.isEmpty(message)) {
      App.sMainExecutor.execute(() -> {
        final SQLiteDatabase db = DatabaseHelper.getInstance().getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("tag", tag);
        values.put("message", message);
        values.put("timestamp", System.currentTimeMillis());
        db.insert("log", null, values);

        // Keep the log under LOG_LIMIT entries.
        maybePruneLog(db);
      });
    }
  }

  private void maybePruneLog(final SQLiteDatabase db) {
    long count = DatabaseUtils.queryNumEntries(db, "log");

    // Example: with 50003 rows and a limit of 50000, three rows must go; the query below fetches
    // the three oldest _id values and deletes each one.
    long entriesToRemove = count - LOG_LIMIT;
    if (entriesToRemove <= 0) {
      return;
    }

    Cursor cursor = db.query("log", new String[] { "_id" }, null, null, null, null,
        "timestamp" + " ASC", String.valueOf(entriesToRemove));
    if (null != cursor) {
      if (cursor.moveToFirst()) {
        do {
          long id = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
          db.delete("log", "_id" + " = ?", new String[] { String.valueOf(id) });
        } while (cursor.moveToNext());
      }
      cursor.close();
    }
  }

  /**
   * Holder class idiom: the instance is built the first time getInstance reads it.
   */
  private static final class InstanceHolder {
    private static final RemoteLogger sInstance = new RemoteLogger();
  }
}

/*
 * A hand-written Room database: creates two tables, device and alert, and supplies the DAOs that
 * read and write them. Each device row keeps the whole DeviceInfo as Gson JSON next to its uid, so
 * a device field change needs no schema change. Alerts keep one column per field and are queried
 * by uid and time range. Every DAO call opens the writable database through Room's open helper;
 * writes that hit an existing key replace the row.
 */
package com.syvolin.yicamerasdkcore;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.google.gson.Gson;
import com.syvolin.yicamerasdkcore.alertmodel.Alert;
import com.syvolin.yicamerasdkcore.alertmodel.AlertDAO;
import com.syvolin.yicamerasdkcore.device.DeviceDAO;
import com.syvolin.yicamerasdkcore.device.DeviceInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The implementation Room looks up for AppDataBase (written by hand: the Kotlin database cannot go
 * through Room's annotation processor here). Devices are kept whole as JSON, keyed by uid.
 */
public final class AppDataBase_Impl extends AppDataBase {
    /**
     * Raising this runs onUpgrade, which deletes every stored device and alert.
     */
    private static final int VERSION = 1;
    private final Gson mGson = new Gson();
    /**
     * Created on first use by deviceDAO and reused afterwards.
     */
    private volatile DeviceDAO mDeviceDAO;
    private volatile AlertDAO mAlertDAO;

    @NonNull
    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        SupportSQLiteOpenHelper.Callback callback = new SupportSQLiteOpenHelper.Callback(VERSION) {
            @Override
            public void onCreate(@NonNull SupportSQLiteDatabase db) {
                // The uid is the key, so one row per device; the json column holds the full
                // object.
                db.execSQL("CREATE TABLE IF NOT EXISTS device (uid TEXT PRIMARY KEY NOT NULL, json TEXT NOT NULL)");
                db.execSQL("CREATE TABLE IF NOT EXISTS alert (id INTEGER PRIMARY KEY NOT NULL, uid TEXT NOT NULL, time INTEGER NOT NULL, "
                        + "type INTEGER NOT NULL, pic_url TEXT, video_url TEXT, video_password TEXT)");
            }

            @Override
            public void onUpgrade(@NonNull SupportSQLiteDatabase db, int oldVersion, int newVersion) {
                // No migration: both tables are dropped and rebuilt empty, so the rows are
                // reloaded from elsewhere after an upgrade.
                db.execSQL("DROP TABLE IF EXISTS device");
                db.execSQL("DROP TABLE IF EXISTS alert");
                onCreate(db);
            }
        };
        return config.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(config.context)
                .name(config.name).callback(callback).build());
    }

    @NonNull
    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Names both tables so that Room can tell observers when either one changes.
        return new InvalidationTracker(this, "device", "alert");
    }

    @Override
    public void clearAllTables() {
        // Deletes rows but keeps the tables, unlike onUpgrade.
        SupportSQLiteDatabase db = getOpenHelper().getWritableDatabase();
        db.execSQL("DELETE FROM device");
        db.execSQL("DELETE FROM alert");
    }

    @NonNull
    @Override
    public DeviceDAO deviceDAO() {
        if (mDeviceDAO == null) mDeviceDAO = new DeviceDAOImpl();
        return mDeviceDAO;
    }

    @NonNull
    @Override
    public AlertDAO alertDAO() {
        if (mAlertDAO == null) mAlertDAO = new AlertDAOImpl();
        return mAlertDAO;
    }

    /**
     * Each call goes back to the open helper; callers do not hold a database reference.
     */
    private SupportSQLiteDatabase db() {
        return getOpenHelper().getWritableDatabase();
    }

    private final class DeviceDAOImpl implements DeviceDAO {
        /**
         * The uid column repeats device.UID so rows can be found without parsing the JSON.
         */
        private ContentValues values(DeviceInfo device) {
            ContentValues v = new ContentValues();
            v.put("uid", device.UID);
            v.put("json", mGson.toJson(device));
            return v;
        }

        @NonNull
        @Override
        public List<DeviceInfo> queryAllDevices() {
            List<DeviceInfo> devices = new ArrayList<>();
            try (Cursor c = db().query("SELECT json FROM device")) {
                while (c.moveToNext()) devices.add(mGson.fromJson(c.getString(0), DeviceInfo.class));
            }
            return devices;
        }

        @Override
        public void insert(List<DeviceInfo> deviceList) {
            // CONFLICT_REPLACE means inserting a uid that is already stored overwrites that
            // device.
            for (DeviceInfo d : deviceList) db().insert("device", SQLiteDatabase.CONFLICT_REPLACE, values(d));
        }

        @Override
        public void update(List<DeviceInfo> deviceList) {
            for (DeviceInfo d : deviceList) update(d);
        }

        @Override
        public void update(@NonNull DeviceInfo deviceInfo) {
            // Matches by uid; a device that was never inserted changes nothing.
            db().update("device", SQLiteDatabase.CONFLICT_REPLACE, values(deviceInfo), "uid = ?", new Object[]{deviceInfo.UID});
        }

        @Override
        public void deleteAllDevices() {
            db().delete("device", null, null);
        }

        /**
         * Reads one device, applies the change, and writes the whole object back; an unknown uid
         * returns without writing.
         */
        private void change(String uid, java.util.function.Consumer<DeviceInfo> change) {
            try (Cursor c = db().query("SELECT json FROM device WHERE uid = ?", new Object[]{uid})) {
                if (!c.moveToFirst()) return;
                DeviceInfo d = mGson.fromJson(c.getString(0), DeviceInfo.class);
                change.accept(d);
                update(d);
            }
        }

        @Override
        public void updateDevicePassword(@NonNull String uid, @NonNull String password) {
            // Only the viewPassword field changes; the rest of the stored device is kept.
            change(uid, d -> d.viewPassword = password);
        }

        @Override
        public void updateDeviceName(@NonNull String uid, @NonNull String name) {
            change(uid, d -> d.nickName = name);
        }

        @Override
        public void updateDeviceTimeZone(@NonNull String uid, @NonNull String timeZone) {
            change(uid, d -> d.timeZone = timeZone);
        }
    }

    private final class AlertDAOImpl implements AlertDAO {
        @Override
        public void insert(List<Alert> alerts) {
            for (Alert a : alerts) {
                ContentValues v = new ContentValues();
                v.put("id", a.mId);
                v.put("uid", a.uid);
                v.put("time", a.time);
                v.put("type", a.type);
                v.put("pic_url", a.picUrl);
                v.put("video_url", a.videoUrl);
                v.put("video_password", a.videoPassword);
                // An alert with an id that is already stored replaces the old row.
                db().insert("alert", SQLiteDatabase.CONFLICT_REPLACE, v);
            }
        }

        @NonNull
        @Override
        public List<Alert> queryAlerts(@NonNull String uid, long from, long to) {
            List<Alert> alerts = new ArrayList<>();
            try (Cursor c = db().query("SELECT id, uid, time, type, pic_url, video_url, video_password FROM alert "
                    + "WHERE uid = ? AND time >= ? AND time < ? ORDER BY time DESC", new Object[]{uid, from, to})) {
                while (c.moveToNext()) {
                    Alert a = new Alert();
                    a.mId = c.getLong(0);
                    a.uid = c.getString(1);
                    a.time = c.getLong(2);
                    a.type = c.getInt(3);
                    a.picUrl = c.getString(4);
                    a.videoUrl = c.getString(5);
                    a.videoPassword = c.getString(6);
                    alerts.add(a);
                }
            }
            return alerts;
        }

        @Override
        public void deleteAlerts(@NonNull String uid) {
            // Removes every alert of that camera, in any time range.
            db().delete("alert", "uid = ?", new Object[]{uid});
        }
    }
}

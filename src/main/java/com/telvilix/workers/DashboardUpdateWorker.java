/*
 * Re-stamps every stored tag with the current user id, rebuilds tagged_items rows from the tags
 * each item table lists, and then drops and recreates the helix_scenes, helix_zones and
 * zwave_devices tables empty. doWork walks each row of tags and passes its device id and tag id to
 * getTaggedItems. getTaggedItems searches cameras, zones, Z-Wave devices, scenes and other tags
 * for that tag id and inserts one tagged_items row per match. The rebuild has to run before the
 * drops, because it reads a tags column that the recreated table definitions below do not have.
 */
package com.telvilix.workers;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.telvilix.App;
import com.telvilix.content.DatabaseHelper;
import com.telvilix.enums.TaggedItemType;
import com.telvilix.users.AccountUser;

import java.util.UUID;

public class DashboardUpdateWorker extends Worker {
    /**
     * Used as the unique work name, so at most one run of this worker is queued under it at a
     * time.
     */
    private static final String TAG = "DashboardUpdateWorker";

    /**
     * With KEEP, a call made while a run is still pending or running is dropped rather than
     * queueing a second rebuild.
     */
    public static void enqueueWork() {
        OneTimeWorkRequest work = new OneTimeWorkRequest.Builder(DashboardUpdateWorker.class).build();
        WorkManager.getInstance(App.getInstance()).enqueueUniqueWork(TAG, ExistingWorkPolicy.KEEP, work);
    }

    public DashboardUpdateWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        String userId = AccountUser.getSelf().getApiUserId();
        // Covers both a null and an empty id. Two runs without an API id therefore stamp different
        // random ids on tags and on the new tagged_items rows.
        if (TextUtils.isEmpty(userId)) userId = UUID.randomUUID().toString();

        SQLiteDatabase db = DatabaseHelper.getInstance().getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("user_id", userId);
        // A null where clause updates every row of tags, overwriting whatever user_id each row
        // held before.
        db.update("tags", values, null, null);

        // Rebuild tagged_items from the tags referenced by each item table
        Cursor tagCursor = db.query("tags", new String[]{"device_id_fkey", "tag_id"}, null, null, null, null, null);
        if (tagCursor != null) {
            if (tagCursor.moveToFirst()) {
                do {
                    // Each tags row triggers five queries in getTaggedItems plus one insert per
                    // match, so the cost grows with the number of tags times the number of
                    // matching items.
                    String deviceId = tagCursor.getString(tagCursor.getColumnIndexOrThrow("device_id_fkey"));
                    String tagId = tagCursor.getString(tagCursor.getColumnIndexOrThrow("tag_id"));

                    getTaggedItems(db, deviceId, userId, tagId);
                } while (tagCursor.moveToNext());
            }
            tagCursor.close();
        }

        // Dropping first makes the CREATE IF NOT EXISTS that follows always run. The table
        // therefore ends up empty with exactly the columns below, whatever schema or rows it had
        // before.
        db.execSQL("DROP TABLE IF EXISTS helix_scenes");
        // NOT NULL ON CONFLICT IGNORE and the unique (device_id_fkey, _id) key make an insert with
        // a missing key, or a repeated pair, be skipped silently instead of raising an error.
        db.execSQL("CREATE TABLE IF NOT EXISTS helix_scenes (" +
                "device_id_fkey TEXT NOT NULL ON CONFLICT IGNORE, " +
                "_id INTEGER NOT NULL ON CONFLICT IGNORE, " +
                "scene_index INTEGER DEFAULT 0, " +
                "scene_name TEXT NOT NULL ON CONFLICT IGNORE COLLATE NOCASE, " +
                "active INTEGER DEFAULT 0, " +
                "desired_active INTEGER DEFAULT -1, " +
                "action_ids TEXT DEFAULT '[]', " +
                "trigger_ids TEXT DEFAULT '[]', " +
                "sort_order INTEGER DEFAULT 0, " +
                "updated INTEGER DEFAULT 0, " +
                "FOREIGN KEY (device_id_fkey) REFERENCES devices (device_id) ON DELETE CASCADE, " +
                "UNIQUE (device_id_fkey, _id) ON CONFLICT IGNORE)");

        // The unique key (device_id_fkey, partition_index_fkey, zone_index) skips a repeated zone
        // index within one partition of one device. partition_index_fkey defaults to 0, so zones
        // inserted without a partition all share partition 0.
        db.execSQL("DROP TABLE IF EXISTS helix_zones");
        // The composite foreign key ties each zone to a helix_partitions row. Deleting that
        // partition cascades to its zones when SQLite foreign key enforcement is on.
        db.execSQL("CREATE TABLE IF NOT EXISTS helix_zones (" +
                "_id INTEGER, " +
                "_id_hex TEXT, " +
                "device_id_fkey TEXT NOT NULL ON CONFLICT IGNORE, " +
                "active_level_0 INTEGER DEFAULT 0, " +
                "active_level_1 INTEGER DEFAULT 0, " +
                "active_level_2 INTEGER DEFAULT 0, " +
                "active_level_3 INTEGER DEFAULT 0, " +
                "active_level_4 INTEGER DEFAULT 0, " +
                "active_level_5 INTEGER DEFAULT 0, " +
                "active_level_6 INTEGER DEFAULT 0, " +
                "active_level_7 INTEGER DEFAULT 0, " +
                "ac_fail INTEGER DEFAULT 0, " +
                "alarm INTEGER DEFAULT 0, " +
                "alarm_memory INTEGER DEFAULT 0, " +
                "alarm_report_delay_enabled INTEGER DEFAULT 0, " +
                "alarm_type TEXT, " +
                "announcement INTEGER DEFAULT 0, " +
                "auto_bypass_enabled INTEGER DEFAULT 0, " +
                "bypass_allowed INTEGER DEFAULT 1, " +
                "bypassed INTEGER DEFAULT 0, " +
                "chatty INTEGER DEFAULT 0, " +
                "chime_close INTEGER DEFAULT 0, " +
                "chime_open INTEGER DEFAULT 0, " +
                "cross_zoning_enabled INTEGER DEFAULT 0, " +
                "desired_bypassed INTEGER DEFAULT -1, " +
                "device_type TEXT, " +
                "device_type_data INTEGER DEFAULT 0, " +
                "device_data TEXT DEFAULT '{}', " +
                "entry_delay INTEGER DEFAULT 0, " +
                "entry_delay_type TEXT, " +
                "eol_resistor_size TEXT, " +
                "fire_alarm_verify INTEGER DEFAULT 0, " +
                "follower_zone INTEGER DEFAULT 0, " +
                "general_trouble INTEGER DEFAULT 0, " +
                "high_temp INTEGER DEFAULT 0, " +
                "input_index INTEGER DEFAULT 0, " +
                "installed INTEGER DEFAULT 0, " +
                "low_battery_detect_enabled INTEGER DEFAULT 1, " +
                "low_battery_trouble INTEGER DEFAULT 0, " +
                "low_temp INTEGER DEFAULT 0, " +
                "momentary_open INTEGER DEFAULT 0, " +
                "name TEXT COLLATE NOCASE, " +
                "name_sort TEXT COLLATE NOCASE, " +
                "nano_low_temp INTEGER DEFAULT 0, " +
                "normally_open INTEGER DEFAULT 0, " +
                "no_resistor INTEGER DEFAULT 0, " +
                "open INTEGER DEFAULT 0, " +
                "partition_index_fkey INTEGER DEFAULT 0, " +
                "protesting INTEGER DEFAULT 0, " +
                "report_code INTEGER, " +
                "requires_reset_in_alarm INTEGER DEFAULT 0, " +
                "restoral_report_needed INTEGER DEFAULT 0, " +
                "sensor_eol_trouble INTEGER DEFAULT 0, " +
                "sensor_malfunction_trouble INTEGER DEFAULT 0, " +
                "seq_num_out_of_sync INTEGER DEFAULT 0, " +
                "siren_type TEXT, " +
                "supervision_type TEXT, " +
                "supervisory_trouble INTEGER DEFAULT 0, " +
                "signal_level INTEGER DEFAULT 0, " +
                "supervisory_received INTEGER DEFAULT 0, " +
                "swinger_bypass_threshold INTEGER DEFAULT 0, " +
                "tamper INTEGER DEFAULT 0, " +
                "tamper_alarm INTEGER DEFAULT 0, " +
                "tamper_detection_enabled INTEGER DEFAULT 1, " +
                "test_button INTEGER DEFAULT 0, " +
                "two_wire_smoke_loop INTEGER DEFAULT 0, " +
                "zone_inactive INTEGER DEFAULT 0, " +
                "zone_source INTEGER DEFAULT 0, " +
                "ui_type TEXT, " +
                "ui_type_user TEXT, " +
                "zone_index INTEGER, " +
                "zone_profile TEXT, " +
                "sort_order INTEGER DEFAULT 0, " +
                "FOREIGN KEY (device_id_fkey) REFERENCES devices (device_id) ON DELETE CASCADE, " +
                "FOREIGN KEY (device_id_fkey, partition_index_fkey) REFERENCES helix_partitions (device_id_fkey, partition_index) ON DELETE CASCADE, " +
                "UNIQUE (device_id_fkey, partition_index_fkey, zone_index) ON CONFLICT IGNORE)");

        // The same drop-then-create step applies here: the table is recreated empty, and a
        // repeated (_id, device_id_fkey) pair is ignored on insert.
        db.execSQL("DROP TABLE IF EXISTS zwave_devices");
        db.execSQL("CREATE TABLE IF NOT EXISTS zwave_devices (" +
                "_id INTEGER NOT NULL ON CONFLICT IGNORE, " +
                "device_id_fkey TEXT NOT NULL ON CONFLICT IGNORE, " +
                "friendly_name TEXT COLLATE NOCASE, " +
                "basic_type TEXT, " +
                "generic_type TEXT, " +
                "specific_type TEXT, " +
                "state_data TEXT, " +
                "desired_state_data TEXT, " +
                "manuf_info TEXT DEFAULT '{}', " +
                "static_state_data TEXT, " +
                "command_data TEXT, " +
                "error_data TEXT, " +
                "sort_order INTEGER DEFAULT 0, " +
                "FOREIGN KEY (device_id_fkey) REFERENCES devices (device_id) ON DELETE CASCADE, " +
                "UNIQUE (_id, device_id_fkey) ON CONFLICT IGNORE)");

        // Success is returned unconditionally. An exception from any database call above is not
        // caught here and leaves doWork instead.
        return Result.success();
    }

    /**
     * Links one tag to every matching item and ranks the item kinds through sort_order: 1 camera,
     * 2 zone, 3 device, 4 scene, 5 group. Each kind stores item_id differently: a serial string
     * for cameras, an int row or zone index for zones, devices and scenes, and a long _id for
     * groups.
     */
    private void getTaggedItems(SQLiteDatabase db, String deviceId, String userId, String tagId) {
        // The match is a substring match on the stored tags text. For tag id 7, a tags value of
        // [17,27] matches as well as [7]. A % or _ inside tagId acts as a LIKE wildcard.
        String tagPattern = "%" + tagId + "%";
        // Unlike the later queries, this one has no device filter. Every camera whose tags contain
        // the id is linked under the device of the current tag row, so the same camera can be
        // linked once per device that has this tag.
        Cursor cursor = db.query("cameras", new String[]{"serial_number"}, "tags LIKE ?", new String[]{tagPattern}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    ContentValues values = new ContentValues();
                    String itemId = cursor.getString(cursor.getColumnIndexOrThrow("serial_number"));
                    values.put("device_id_fkey", deviceId);
                    values.put("user_id", userId);
                    values.put("item_id", itemId);
                    values.put("item_type", TaggedItemType.CAMERA.name());
                    values.put("tag_id_fkey", tagId);
                    values.put("sort_order", 1);
                    // SQLiteDatabase.insert returns -1 on a constraint or other failure instead of
                    // throwing. The result is ignored here, so a rejected row is skipped silently.
                    db.insert("tagged_items", null, values);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        // Only zones belonging to the same device as the tag are considered. item_id is the zone
        // index, not a row id.
        cursor = db.query("helix_zones", new String[]{"zone_index"}, "device_id_fkey = ? AND tags LIKE ?", new String[]{deviceId, tagPattern}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    ContentValues values = new ContentValues();
                    int zoneIndex = cursor.getInt(cursor.getColumnIndexOrThrow("zone_index"));
                    values.put("device_id_fkey", deviceId);
                    values.put("user_id", userId);
                    values.put("item_id", zoneIndex);
                    values.put("item_type", TaggedItemType.ZONE.name());
                    values.put("tag_id_fkey", tagId);
                    values.put("sort_order", 2);
                    db.insert("tagged_items", null, values);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        // item_id is the Z-Wave row _id for the same device, stored with item type DEVICE.
        cursor = db.query("zwave_devices", new String[]{"_id"}, "device_id_fkey = ? AND tags LIKE ?", new String[]{deviceId, tagPattern}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    ContentValues values = new ContentValues();
                    int itemId = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
                    values.put("device_id_fkey", deviceId);
                    values.put("user_id", userId);
                    values.put("item_id", itemId);
                    values.put("item_type", TaggedItemType.DEVICE.name());
                    values.put("tag_id_fkey", tagId);
                    values.put("sort_order", 3);
                    db.insert("tagged_items", null, values);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        // Scenes are matched and keyed the same way as Z-Wave devices, but are typed SCENE.
        cursor = db.query("helix_scenes", new String[]{"_id"}, "device_id_fkey = ? AND tags LIKE ?", new String[]{deviceId, tagPattern}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    ContentValues values = new ContentValues();
                    int itemId = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
                    values.put("device_id_fkey", deviceId);
                    values.put("user_id", userId);
                    values.put("item_id", itemId);
                    values.put("item_type", TaggedItemType.SCENE.name());
                    values.put("tag_id_fkey", tagId);
                    values.put("sort_order", 4);
                    db.insert("tagged_items", null, values);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        // The tags table is searched as well. Other tag rows of the same device whose tags column
        // holds this id become GROUP entries, keyed by their row _id. A tag row whose own tags
        // contain its own id also links to itself.
        cursor = db.query("tags", new String[]{"_id"}, "device_id_fkey = ? AND tags LIKE ?", new String[]{deviceId, tagPattern}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    ContentValues values = new ContentValues();
                    long itemId = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
                    values.put("device_id_fkey", deviceId);
                    values.put("user_id", userId);
                    values.put("item_id", itemId);
                    values.put("item_type", TaggedItemType.GROUP.name());
                    values.put("tag_id_fkey", tagId);
                    values.put("sort_order", 5);
                    db.insert("tagged_items", null, values);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
    }
}

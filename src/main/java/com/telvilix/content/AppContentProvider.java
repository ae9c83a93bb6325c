/*
 * Serves the app's SQLite tables through Android's ContentProvider calls. The static UriMatcher
 * turns each URI into a code, getTableName turns that code into a table name or join text, and
 * each operation builds its WHERE clause from the path. It does this either by binding the last
 * segment against id columns or through selectionFromUri for keyed URIs. Writes put the touched
 * URI into mUriMap and queries register a notification URI, but only while mInForeground is set
 * and the URI lacks no_notice. onStart starts a single-thread executor whose once-per-second task
 * drains mUriMap into notifyChange calls, and onStop clears the flag and shuts the executor down.
 * onCreate must run first, since it caches the resolver and registers the provider as a lifecycle
 * observer.
 */
package com.telvilix.content;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

import java.util.HashSet;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Content provider backed by the app's SQLite database. Supports querying, inserting, updating
 * and deleting rows; change notifications are collected while the app is in the foreground and
 * dispatched once per second.
 */
public class AppContentProvider extends ContentProvider implements DefaultLifecycleObserver {

    /**
     * Content Provider Authority
     */
    public static final String AUTHORITY = "com.titaniumllc.android.SYSTEM_CONTENT";
    /**
     * Row id column: single-row URIs match on it, bulkInsert upserts on it, and the join
     * projections alias a table's id back to this name so the cursor still carries a column with
     * it.
     */
    private static final String BASE_COLUMN_ID = "_id";

    /**
     * Match codes are grouped by table, usually a collection code ending in 00 and a single-row
     * code one higher, with joins and keyed variants beside them. They serve only as switch
     * labels, so they just need to differ from each other and from UriMatcher.NO_MATCH.
     */
    private static final int ACTIONS = 100;
    private static final int ACTION = 101;
    private static final int CAMERAS = 200;
    private static final int CAMERA = 201;
    private static final int CLIPS = 300;
    private static final int CLIP = 301;
    private static final int CAMERA_CLIPS = 302;
    private static final int DEALER_BRANDS = 400;
    private static final int DEALER_BRAND = 401;
    private static final int DEVICES = 500;
    private static final int DEVICE = 501;
    private static final int DEVICE_USERS = 600;
    private static final int DEVICE_USER = 601;
    private static final int DEVICES_USERS_SIMPLE = 602;
    private static final int HELIXES = 700;
    private static final int HELIX = 701;
    private static final int HELIX_KEY_FOBS = 800;
    private static final int HELIX_KEY_FOB = 801;
    private static final int HELIX_MOB_DEVS = 900;
    private static final int HELIX_MOB_DEV = 901;
    private static final int HELIX_PIN_PADS = 1100;
    private static final int HELIX_PIN_PAD = 1101;
    private static final int HELIX_SIRENS = 1200;
    private static final int HELIX_SIREN = 1201;
    private static final int HELIX_USERS = 1300;
    private static final int HELIX_USER = 1301;
    private static final int HELIX_USERS_FULL = 1302;
    private static final int HELIX_USERS_SIMPLE = 1303;
    private static final int LOG = 1800;
    private static final int NOTIFICATIONS = 1900;
    private static final int NOTIFICATION = 1901;
    private static final int NOTIFICATION_RECEIPTS = 2000;
    private static final int HELIX_SCENES = 2100;
    private static final int HELIX_SCENE = 2101;
    private static final int LOCK_EVENTS = 1700;
    private static final int LOCK_EVENT = 1701;
    private static final int HELIX_PARTITIONS = 1000;
    private static final int HELIX_ZONES = 1600;
    private static final int HELIX_ZONE = 1601;
    private static final int HELIX_ID_ZONES = 1602;
    private static final int USERS = 2500;
    private static final int USER = 2501;
    private static final int TAGS = 2200;
    private static final int TAG = 2201;
    private static final int TAGGED_ITEMS = 2300;
    private static final int TAGGED_ITEM = 2301;
    private static final int DEVICE_USER_CODES = 2700;
    private static final int MULTICHANNEL_INFO = 2800;
    private static final int HELIX_USER_PARTITIONS = 1500;
    private static final int HELIX_PARTITION_JOIN = 1010;
    private static final int HELIX_USER_CONFIGS = 1400;
    private static final int HELIX_SCENE_TRIGGERS = 2400;
    private static final int HELIX_SCENE_TRIGGER = 2401;
    private static final int HELIX_PREPAID_SERVICES = 1150;
    private static final int HELIX_PREPAID_SERVICE = 1151;
    private static final int SMART_SWITCHES = 2600;

    /**
     * UriMatcher, used to decide what function to run, depending on the URI pattern given
     */
    private static final UriMatcher sUriMatcher;
    /**
     * Notification URI for the panel-and-partitions join, built by appending join_partitions to
     * HelixesTable.CONTENT_URI. query registers every join cursor under this one URI instead of
     * the request URI, so a join opened with an extra trailing segment still hears the single
     * notifyChange the flush task sends for partition changes.
     */
    private static final Uri JOIN_PARTITIONS_URI = Uri.withAppendedPath(HelixesTable.CONTENT_URI, "join_partitions");
    /**
     * Set from onStart to onStop of the process lifecycle and read by provider calls that may run
     * on threads other than the lifecycle callbacks, hence the atomic. While it is false, writes
     * queue nothing and query registers no notification URI on its cursor.
     */
    private final AtomicBoolean mInForeground = new AtomicBoolean();
    /**
     * Used as a concurrent set of URIs waiting for notifyChange, each key mapped to itself. A URI
     * written many times within one tick collapses to one entry and so to one notification. The
     * map is not cleared on stop, so entries left there go out on the first tick after the next
     * onStart.
     */
    private final ConcurrentHashMap<Uri, Uri> mUriMap = new ConcurrentHashMap<>();
    /**
     * Single-thread scheduler for the once-per-second flush; created in onStart, then shut down
     * and set to null in onStop.
     */
    private ScheduledThreadPoolExecutor mExecutor;
    /**
     * Resolver cached in onCreate and used for every notifyChange and setNotificationUri call.
     */
    private ContentResolver mResolver;

    static {
        // UriMatcher tries sibling patterns in the order they were added and takes the first that
        // matches a segment. For that reason each literal segment such as no_notice, deviceId,
        // users_simple, users_full or join_partitions is registered before the * sibling that
        // would otherwise capture it. Moving a * line above a literal sibling reroutes that
        // literal path.
        sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        sUriMatcher.addURI(AUTHORITY, "helix_scene_actions", ACTIONS);
        sUriMatcher.addURI(AUTHORITY, "helix_scene_actions/#", ACTION);
        sUriMatcher.addURI(AUTHORITY, "cameras", CAMERAS);
        // A no_notice path maps to the same code as the plain path, so routing and SQL are
        // identical; only shouldNotify, which looks for that text in the URI string, tells them
        // apart.
        sUriMatcher.addURI(AUTHORITY, "cameras/no_notice", CAMERAS);
        sUriMatcher.addURI(AUTHORITY, "cameras/no_notice/#", CAMERA);
        sUriMatcher.addURI(AUTHORITY, "cameras/no_notice/*", CAMERA);
        sUriMatcher.addURI(AUTHORITY, "cameras/#", CAMERA);
        // Single-camera URIs accept either digits or any text and both map to CAMERA; the last
        // segment is then compared with _id, device_id_fkey and serial_number.
        sUriMatcher.addURI(AUTHORITY, "cameras/*", CAMERA);
        sUriMatcher.addURI(AUTHORITY, "video_clips", CLIPS);
        sUriMatcher.addURI(AUTHORITY, "video_clips/no_notice", CLIPS);
        // The device id is the last segment here; selectionFromUri reads it as the value bound to
        // device_id_fkey.
        sUriMatcher.addURI(AUTHORITY, "video_clips/deviceId/*", CAMERA_CLIPS);
        sUriMatcher.addURI(AUTHORITY, "video_clips/*", CLIP);
        sUriMatcher.addURI(AUTHORITY, "helix_scene_actions/no_notice", ACTIONS);
        sUriMatcher.addURI(AUTHORITY, "branding", DEALER_BRANDS);
        sUriMatcher.addURI(AUTHORITY, "branding/#", DEALER_BRAND);
        sUriMatcher.addURI(AUTHORITY, "branding/*", DEALER_BRAND);
        sUriMatcher.addURI(AUTHORITY, "devices", DEVICES);
        sUriMatcher.addURI(AUTHORITY, "devices/no_notice", DEVICES);
        sUriMatcher.addURI(AUTHORITY, "devices/no_notice/#", DEVICE);
        sUriMatcher.addURI(AUTHORITY, "devices/no_notice/*", DEVICE);
        sUriMatcher.addURI(AUTHORITY, "devices/#", DEVICE);
        sUriMatcher.addURI(AUTHORITY, "devices/*", DEVICE);
        sUriMatcher.addURI(AUTHORITY, "device_users", DEVICE_USERS);
        sUriMatcher.addURI(AUTHORITY, "device_users/users_simple", DEVICES_USERS_SIMPLE);
        sUriMatcher.addURI(AUTHORITY, "device_users/*", DEVICE_USER);
        sUriMatcher.addURI(AUTHORITY, "helixes", HELIXES);
        sUriMatcher.addURI(AUTHORITY, "helixes/no_notice", HELIXES);
        sUriMatcher.addURI(AUTHORITY, "helixes/no_notice/#", HELIX);
        sUriMatcher.addURI(AUTHORITY, "helixes/no_notice/*", HELIX);
        sUriMatcher.addURI(AUTHORITY, "helixes/#", HELIX);
        sUriMatcher.addURI(AUTHORITY, "helixes/join_partitions", HELIX_PARTITION_JOIN);
        sUriMatcher.addURI(AUTHORITY, "helixes/join_partitions/*", HELIX_PARTITION_JOIN);
        sUriMatcher.addURI(AUTHORITY, "helixes/*", HELIX);
        sUriMatcher.addURI(AUTHORITY, "helix_key_fobs", HELIX_KEY_FOBS);
        sUriMatcher.addURI(AUTHORITY, "helix_key_fobs/*", HELIX_KEY_FOB);
        sUriMatcher.addURI(AUTHORITY, "helix_mobile_devices", HELIX_MOB_DEVS);
        sUriMatcher.addURI(AUTHORITY, "helix_mobile_devices/*", HELIX_MOB_DEV);
        sUriMatcher.addURI(AUTHORITY, "helix_partitions/no_notice", HELIX_PARTITIONS);
        sUriMatcher.addURI(AUTHORITY, "helix_partitions", HELIX_PARTITIONS);
        sUriMatcher.addURI(AUTHORITY, "helix_pin_pads", HELIX_PIN_PADS);
        sUriMatcher.addURI(AUTHORITY, "helix_pin_pads/*", HELIX_PIN_PAD);
        // Prepaid-service and zone URIs alternate fixed names with values, as in
        // deviceId/<id>/serviceType/<n>. selectionFromUri relies on that alternation and reads
        // values every second segment from the end, so a leading no_notice does not shift them.
        sUriMatcher.addURI(AUTHORITY, "helix_prepaid_services/no_notice/deviceId/*", HELIX_PREPAID_SERVICES);
        sUriMatcher.addURI(AUTHORITY, "helix_prepaid_services/deviceId/*", HELIX_PREPAID_SERVICES);
        sUriMatcher.addURI(AUTHORITY, "helix_prepaid_services/deviceId/*/serviceType/#", HELIX_PREPAID_SERVICE);
        sUriMatcher.addURI(AUTHORITY, "helix_prepaid_services/no_notice/deviceId/*/serviceType/#", HELIX_PREPAID_SERVICE);
        sUriMatcher.addURI(AUTHORITY, "helix_sirens", HELIX_SIRENS);
        sUriMatcher.addURI(AUTHORITY, "helix_sirens/*", HELIX_SIREN);
        sUriMatcher.addURI(AUTHORITY, "helix_users", HELIX_USERS);
        sUriMatcher.addURI(AUTHORITY, "helix_users/no_notice", HELIX_USERS);
        sUriMatcher.addURI(AUTHORITY, "helix_users/users_full", HELIX_USERS_FULL);
        sUriMatcher.addURI(AUTHORITY, "helix_users/users_simple", HELIX_USERS_SIMPLE);
        sUriMatcher.addURI(AUTHORITY, "helix_users/*", HELIX_USER);
        sUriMatcher.addURI(AUTHORITY, "helix_user_configs", HELIX_USER_CONFIGS);
        sUriMatcher.addURI(AUTHORITY, "helix_user_partitions", HELIX_USER_PARTITIONS);
        sUriMatcher.addURI(AUTHORITY, "helix_zones", HELIX_ZONES);
        sUriMatcher.addURI(AUTHORITY, "helix_zones/no_notice", HELIX_ZONES);
        // zoneIndex must be digits; a non-numeric index leaves the whole path unmatched, and
        // getTableName then gives null.
        sUriMatcher.addURI(AUTHORITY, "helix_zones/deviceId/*/zoneIndex/#", HELIX_ZONE);
        sUriMatcher.addURI(AUTHORITY, "helix_zones/deviceId/*", HELIX_ID_ZONES);
        sUriMatcher.addURI(AUTHORITY, "lock_event_logs", LOCK_EVENTS);
        sUriMatcher.addURI(AUTHORITY, "lock_event_logs/#", LOCK_EVENT);
        sUriMatcher.addURI(AUTHORITY, "log", LOG);
        sUriMatcher.addURI(AUTHORITY, "notifications", NOTIFICATIONS);
        sUriMatcher.addURI(AUTHORITY, "notifications/no_notice", NOTIFICATIONS);
        sUriMatcher.addURI(AUTHORITY, "notifications/*", NOTIFICATION);
        sUriMatcher.addURI(AUTHORITY, "notification_receipts", NOTIFICATION_RECEIPTS);
        sUriMatcher.addURI(AUTHORITY, "helix_scenes", HELIX_SCENES);
        sUriMatcher.addURI(AUTHORITY, "helix_scenes/no_notice", HELIX_SCENES);
        sUriMatcher.addURI(AUTHORITY, "helix_scenes/#", HELIX_SCENE);
        sUriMatcher.addURI(AUTHORITY, "tags", TAGS);
        sUriMatcher.addURI(AUTHORITY, "tags/#", TAG);
        sUriMatcher.addURI(AUTHORITY, "tags/*", TAG);
        sUriMatcher.addURI(AUTHORITY, "tagged_items", TAGGED_ITEMS);
        sUriMatcher.addURI(AUTHORITY, "tagged_items/no_notice", TAGGED_ITEMS);
        sUriMatcher.addURI(AUTHORITY, "tagged_items/#", TAGGED_ITEM);
        sUriMatcher.addURI(AUTHORITY, "tagged_items/*", TAGGED_ITEM);
        sUriMatcher.addURI(AUTHORITY, "helix_scene_triggers", HELIX_SCENE_TRIGGERS);
        sUriMatcher.addURI(AUTHORITY, "helix_scene_triggers/no_notice", HELIX_SCENE_TRIGGERS);
        sUriMatcher.addURI(AUTHORITY, "helix_scene_triggers/#", HELIX_SCENE_TRIGGER);
        sUriMatcher.addURI(AUTHORITY, "users", USERS);
        sUriMatcher.addURI(AUTHORITY, "users/#", USER);
        sUriMatcher.addURI(AUTHORITY, "zwave_devices", SMART_SWITCHES);
        sUriMatcher.addURI(AUTHORITY, "zwave_devices/no_notice", SMART_SWITCHES);
        // The category subpaths share SMART_SWITCHES with the base path, so they add no filter
        // here. Each reads the whole zwave_devices table unless the caller passes a selection, and
        // each is notified under its own URI.
        sUriMatcher.addURI(AUTHORITY, "zwave_devices/lights", SMART_SWITCHES);
        sUriMatcher.addURI(AUTHORITY, "zwave_devices/locks", SMART_SWITCHES);
        sUriMatcher.addURI(AUTHORITY, "zwave_devices/valves", SMART_SWITCHES);
        sUriMatcher.addURI(AUTHORITY, "zwave_devices/thermostats", SMART_SWITCHES);
        sUriMatcher.addURI(AUTHORITY, "zwave_devices/other", SMART_SWITCHES);
        sUriMatcher.addURI(AUTHORITY, "zwave_device_user_codes", DEVICE_USER_CODES);
        sUriMatcher.addURI(AUTHORITY, "zwave_multichannel_info", MULTICHANNEL_INFO);
    }

    /**
     * Upserts every row in one transaction: a row carrying _id is first updated by that id, and it
     * is inserted only when no row was updated. For example, with three rows, the first holding an
     * existing _id 5, the second an absent _id 9 and the third no _id, the first is updated, the
     * other two are inserted, and 3 is returned. A failed insert, for which SQLiteDatabase.insert
     * gives -1, is simply not counted.
     */
    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        boolean inserted = false;
        int count = 0;
        final SQLiteDatabase db = getDatabase();
        final String tableName = getTableName(uri);
        db.beginTransaction();
        try {
            for (final ContentValues initialValues : values) {
                int updated = 0;
                if (initialValues.containsKey(BASE_COLUMN_ID)) {
                    updated = db.update(tableName, initialValues, BASE_COLUMN_ID + " = ?", new String[]{String.valueOf(initialValues.get(BASE_COLUMN_ID))});
                }
                // Short-circuit order means insert runs only when the update touched no rows, so a
                // row is never both updated and inserted.
                if (updated != 0 || db.insert(tableName, null, initialValues) > -1) {
                    count++;
                    inserted = true;
                }
            }
            // Marks the transaction for commit, which happens in endTransaction below. An
            // exception on any row skips this line, and endTransaction then rolls back every row
            // of the batch.
            db.setTransactionSuccessful();
            // The URI is queued once per batch however many rows were written, and only if at
            // least one row succeeded.
            if (shouldNotify(uri) && inserted && mInForeground.get()) {
                mUriMap.put(uri, uri);
            }
        } finally {
            db.endTransaction();
        }
        return count;
    }

    /**
     * Deletes by the caller's selection unless the URI names one row or one key. Single-row and
     * alternate-key URIs discard the caller's selection and arguments entirely. Keyed URIs that
     * set fkeys keep them, ANDed after the key conditions by selectionFromUri.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        final String tableName = getTableName(uri);
        // An unmatched URI deletes nothing and returns 0.
        if (TextUtils.isEmpty(tableName)) {
            return 0;
        }
        String[] fkeys = null;
        final int match = sUriMatcher.match(uri);
        switch (match) {
            case CLIP:
                selectionArgs = new String[]{uri.getLastPathSegment()};
                selection = BASE_COLUMN_ID + " = ?";
                break;
            case CAMERA:
                // The same last segment is bound three times, so cameras/42 deletes any row whose
                // _id is 42 or whose device_id_fkey or serial_number is the text 42.
                selectionArgs = new String[]{uri.getLastPathSegment(), uri.getLastPathSegment(),
                        uri.getLastPathSegment()};
                selection = BASE_COLUMN_ID + " = ? OR device_id_fkey = ? OR serial_number = ?";
                break;
            case DEALER_BRAND:
                selectionArgs = new String[]{uri.getLastPathSegment(), uri.getLastPathSegment()};
                selection = BASE_COLUMN_ID + " = ? OR dealer_id = ?";
                break;
            case DEVICE:
                selectionArgs = new String[]{uri.getLastPathSegment(), uri.getLastPathSegment(),
                        uri.getLastPathSegment()};
                selection = "device_id = ? OR mac = ? OR " + BASE_COLUMN_ID + " = ?";
                break;
            case DEVICE_USER:
            case LOCK_EVENT:
            case HELIX_MOB_DEV:
            case HELIX_KEY_FOB:
            case HELIX_PIN_PAD:
            case HELIX_SIREN:
            case HELIX_USER:
            case HELIX_SCENE:
            case TAGGED_ITEM:
            case HELIX_SCENE_TRIGGER:
            case USER:
            case NOTIFICATION:
            case ACTION:
                selectionArgs = new String[]{uri.getLastPathSegment()};
                selection = BASE_COLUMN_ID + " = ?";
                break;
            case HELIX:
                selectionArgs = new String[]{uri.getLastPathSegment(), uri.getLastPathSegment(),
                        uri.getLastPathSegment()};
                selection = "device_id_fkey = ? OR mac_address = ? OR " + BASE_COLUMN_ID + " = ?";
                break;
            // Keyed URIs only name their key columns here; the key values are taken from the path
            // in selectionFromUri.
            case CAMERA_CLIPS:
                fkeys = new String[]{"device_id_fkey"};
                break;
            case HELIX_PREPAID_SERVICES:
                fkeys = new String[]{"device_id_fkey"};
                break;
            case HELIX_PREPAID_SERVICE:
                fkeys = new String[]{"device_id_fkey", "service_type"};
                break;
            case TAG:
                selectionArgs = new String[]{uri.getLastPathSegment(), uri.getLastPathSegment()};
                selection = BASE_COLUMN_ID + " = ? OR tag_id = ?";
                break;
            case HELIX_ZONE:
                fkeys = new String[]{"device_id_fkey", "zone_index"};
                break;
            case HELIX_ID_ZONES:
                fkeys = new String[]{"device_id_fkey"};
                break;
        }
        if (fkeys != null) {
            final Pair<String, String[]> pair = selectionFromUri(selection, selectionArgs, uri, fkeys);
            selection = pair.first;
            selectionArgs = pair.second;
        }
        final SQLiteDatabase db = getDatabase();
        final int result = db.delete(tableName, selection, selectionArgs);
        // The URI is queued whether or not any row was deleted, whereas update queues only on a
        // nonzero count.
        if (shouldNotify(uri) && mInForeground.get()) {
            mUriMap.put(uri, uri);
        }
        return result;
    }

    /**
     * Each call fetches the writable database from the DatabaseHelper singleton; queries go
     * through it as well.
     */
    private SQLiteDatabase getDatabase() {
        return DatabaseHelper.getInstance().getWritableDatabase();
    }

    /**
     * No MIME type is reported for any URI.
     */
    @Override
    public String getType(Uri uri) {
        return null;
    }

    /**
     * Inserts one row and returns the request URI with the new row id appended. For example, a
     * request on .../cameras/no_notice that gets id 7 returns .../cameras/no_notice/7, which the
     * matcher routes to CAMERA. Null or empty values, an unmatched URI, an id of 0 or less, and
     * any exception all return null.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        if (values == null || values.size() == 0) {
            return null;
        }
        final String tableName = getTableName(uri);
        if (TextUtils.isEmpty(tableName)) {
            return null;
        }
        try {
            // SQLiteDatabase.insert reports most SQL errors as -1 rather than throwing; anything
            // that is thrown lands in the catch below.
            final long id = getDatabase().insert(tableName, null, values);
            if (id > 0) {
                if (shouldNotify(uri) && mInForeground.get()) {
                    mUriMap.put(uri, uri);
                }
                return ContentUris.withAppendedId(uri, id);
            }
            return null;
        } catch (Exception e) {
            // A failed insert is reported as a null Uri
        }
        return null;
    }

    /**
     * onCreate runs on the main thread, where Lifecycle requires addObserver to be called;
     * returning true reports a successful start.
     */
    @Override
    public boolean onCreate() {
        final Context context = getContext();
        mResolver = context.getContentResolver();
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        return true;
    }

    /**
     * Runs when the app comes to the foreground. It reuses a live executor or makes a new one,
     * schedules the flush with a one-second first delay and a one-second period, and then raises
     * the foreground flag so writes start queuing.
     */
    @Override
    public void onStart(@NonNull LifecycleOwner owner) {
        if (mExecutor == null || mExecutor.isShutdown()) {
            mExecutor = new ScheduledThreadPoolExecutor(1);
        }
        // The first tick comes one second after onStart, so URIs left queued from before wait
        // until then.
        mExecutor.scheduleAtFixedRate(() -> {
            // NOTIFY:
            final HashSet<Uri> set = new HashSet<>(mUriMap.keySet());
            boolean notifyTaggedItems = false;
            for (final Uri uri : set) {
                // Each URI is removed before its notifyChange. A write queued after the removal
                // stays for the next tick, and one queued before it is covered by the notification
                // that follows.
                mUriMap.remove(uri);
                // A null observer argument means every registered observer, including cursors that
                // query registered under this URI, is told.
                mResolver.notifyChange(uri, null);
                // A partition's change also shows in the panel-and-partitions join.
                if (sUriMatcher.match(uri) == HELIX_PARTITIONS) {
                    mResolver.notifyChange(JOIN_PARTITIONS_URI, null);
                }
                // notifyTaggedItems only has to become true once. The tagged-items URI is notified at most
                // once per tick, however many matching URIs were pending.
                if (!notifyTaggedItems) {
                    // Only URIs that passed shouldNotify were queued, so no no_notice variant ever
                    // reaches this switch.
                    switch (sUriMatcher.match(uri)) {
                        case HELIXES:
                        case HELIX:
                        case SMART_SWITCHES:
                        case HELIX_SCENES:
                        case HELIX_SCENE:
                        case TAGS:
                        case TAG:
                        case HELIX_USERS:
                        case HELIX_PARTITIONS:
                        case HELIX_ZONES:
                        case HELIX_ZONE:
                        case HELIX_ID_ZONES:
                        case HELIX_USER_CONFIGS:
                        case HELIX_USER_PARTITIONS:
                        case HELIX_PREPAID_SERVICES:
                        case HELIX_PREPAID_SERVICE:
                        case CAMERAS:
                        case CAMERA:
                            notifyTaggedItems = true;
                            break;
                    }
                }
            }
            // Changes to taggable sources also refresh the tagged items
            if (notifyTaggedItems) {
                mResolver.notifyChange(TaggedItemsTable.CONTENT_URI, null);
            }
        }, 1, 1, TimeUnit.SECONDS);
        mInForeground.set(true);
    }

    /**
     * Runs when the app goes to the background. The flag drops first so that nothing more is
     * queued, and then shutdownNow cancels the periodic flush. URIs already in mUriMap stay there
     * until the first tick after the next onStart.
     */
    @Override
    public void onStop(@NonNull LifecycleOwner owner) {
        mInForeground.set(false);
        mExecutor.shutdownNow();
        mExecutor = null;
    }

    /**
     * Runs a SELECT against the table or join text from getTableName. Single-row and alternate-key
     * URIs replace the caller's selection, keyed URIs put their key conditions in front of it, and
     * join URIs only fill in a default projection when the caller passes none.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        final String tableName = getTableName(uri);
        if (TextUtils.isEmpty(tableName)) {
            return null;
        }
        String[] selectionFkeys = null;
        final int match = sUriMatcher.match(uri);
        switch (match) {
            case ACTION:
            case CLIP:
            case HELIX_USER:
            case DEVICE_USER:
            case LOCK_EVENT:
            case HELIX_MOB_DEV:
            case HELIX_KEY_FOB:
            case HELIX_PIN_PAD:
            case HELIX_SIREN:
            case HELIX_SCENE:
            case TAGGED_ITEM:
            case HELIX_SCENE_TRIGGER:
            case USER:
            case NOTIFICATION:
                selectionArgs = new String[]{uri.getLastPathSegment()};
                selection = BASE_COLUMN_ID + " = ?";
                break;
            case CAMERA:
                selectionArgs = new String[]{uri.getLastPathSegment(), uri.getLastPathSegment(),
                        uri.getLastPathSegment()};
                selection = BASE_COLUMN_ID + " = ? OR device_id_fkey = ? OR serial_number = ?";
                break;
            case DEALER_BRAND:
                selectionArgs = new String[]{uri.getLastPathSegment(), uri.getLastPathSegment()};
                selection = BASE_COLUMN_ID + " = ? OR dealer_id = ?";
                break;
            case DEVICE:
                selectionArgs = new String[]{uri.getLastPathSegment(), uri.getLastPathSegment(),
                        uri.getLastPathSegment()};
                selection = "device_id = ? OR mac = ? OR " + BASE_COLUMN_ID + " = ?";
                break;
            case HELIX:
                selectionArgs = new String[]{uri.getLastPathSegment(), uri.getLastPathSegment(),
                        uri.getLastPathSegment()};
                selection = "device_id_fkey = ? OR mac_address = ? OR " + BASE_COLUMN_ID + " = ?";
                break;
            case CAMERA_CLIPS:
                selectionFkeys = new String[]{"device_id_fkey"};
                break;
            case HELIX_PREPAID_SERVICES:
                selectionFkeys = new String[]{"device_id_fkey"};
                break;
            case HELIX_PREPAID_SERVICE:
                selectionFkeys = new String[]{"device_id_fkey", "service_type"};
                break;
            case TAG:
                selectionArgs = new String[]{uri.getLastPathSegment(), uri.getLastPathSegment()};
                selection = BASE_COLUMN_ID + " = ? OR tag_id = ?";
                break;
            case HELIX_ZONE:
                selectionFkeys = new String[]{"device_id_fkey", "zone_index"};
                break;
            case HELIX_ID_ZONES:
                selectionFkeys = new String[]{"device_id_fkey"};
                break;
            // A caller projection replaces this default wholly and must name columns through the A
            // and B aliases, since device_id_fkey exists in both joined tables; each column is
            // aliased back to its plain name so the cursor carries no prefixes.
            case HELIX_PARTITION_JOIN:
                if (projection == null) {
                    projection = new String[]{
                            //helixes
                            "A." + BASE_COLUMN_ID + " AS " + BASE_COLUMN_ID,
                            "A.device_id_fkey AS device_id_fkey",
                            "A.ac_failure AS ac_failure",
                            "A.alarm_panel_cover_tamper AS alarm_panel_cover_tamper",
                            "A.alarm_panel_wall_tamper AS alarm_panel_wall_tamper",
                            "A.arming_level_options AS arming_level_options",
                            "A.ble_enroll_mode AS ble_enroll_mode",
                            "A.bus_type_trouble AS bus_type_trouble",
                            "A.bus_scan AS bus_scan",
                            "A.bus_type AS bus_type",
                            "A.cell_intef_trouble AS cell_intef_trouble",
                            "A.cs_comm_fail AS cs_comm_fail",
                            "A.daughter_brd_trouble AS daughter_brd_trouble",
                            "A.dealer_code_out_of_sync AS dealer_code_out_of_sync",
                            "A.enroll_mode AS enroll_mode",
                            "A.expansion_slot_1_trouble AS expansion_slot_1_trouble",
                            "A.expansion_slot_2_trouble AS expansion_slot_2_trouble",
                            "A.expansion_slot_3_trouble AS expansion_slot_3_trouble",
                            "A.firmware_updating AS firmware_updating",
                            "A.firmware_update_pending AS firmware_update_pending",
                            "A.helipad_trouble AS helipad_trouble",
                            "A.local_security_app_device_trouble AS local_security_app_device_trouble",
                            "A.low_battery AS low_battery",
                            "A.low_battery_shutdown AS low_battery_shutdown",
                            "A.low_battery_zones AS low_battery_zones",
                            "A.low_power_mode AS low_power_mode",
                            "A.mac_address AS mac_address",
                            "A.master_code_out_of_sync AS master_code_out_of_sync",
                            "A.missing_battery AS missing_battery",
                            "A.mobile_dev_trouble AS mobile_dev_trouble",
                            "A.onboard_ethernet_trouble AS onboard_ethernet_trouble",
                            "A.panel_generic_trouble AS panel_generic_trouble",
                            "A.panel_name AS panel_name",
                            "A.power_boost AS power_boost",
                            "A.power_boost_failed AS power_boost_failed",
                            "A.program_active AS program_active",
                            "A.program_complete AS program_complete",
                            "A.quick_bypass AS quick_bypass",
                            "A.receiver_jam AS receiver_jam",
                            "A.server_comm_fail AS server_comm_fail",
                            "A.setup_mode AS setup_mode",
                            "A.sub_panel_type AS sub_panel_type",
                            "A.system_test AS system_test",
                            "A.touchpad_diag AS touchpad_diag",
                            "A.unenrolled_module AS unenrolled_module",
                            "A.wifi_infra_trouble AS wifi_infra_trouble",
                            "A.wifi_soft_ap_trouble AS wifi_soft_ap_trouble",
                            //helix_partitions
                            "B.partition_index AS partition_index",
                            "B.alarm_report_aborted AS alarm_report_aborted",
                            "B.alarm_report_canceled AS alarm_report_canceled",
                            "B.alarm_type AS alarm_type",
                            "B.alarm_zones AS alarm_zones",
                            "B.armed_by_installer AS armed_by_installer",
                            "B.arming_level AS arming_level",
                            "B.arming_level_names AS arming_level_names",
                            "B.arming_level_value AS arming_level_value",
                            "B.arming_protest AS arming_protest",
                            "B.arming_protest_generic AS arming_protest_generic",
                            "B.arming_silent AS arming_silent",
                            "B.arming_no_delay AS arming_no_delay",
                            "B.bypassed_zones AS bypassed_zones",
                            "B.chime_mode AS chime_mode",
                            "B.confirm_alarm AS confirm_alarm",
                            "B.entry_exit_delay_timer AS entry_exit_delay_timer",
                            "B.fire_trouble AS fire_trouble",
                            "B.force_arming AS force_arming",
                            "B.hardwire_trouble AS hardwire_trouble",
                            "B.in_comm_delay AS in_comm_delay",
                            "B.in_entry_delay AS in_entry_delay",
                            "B.in_exit_delay AS in_exit_delay",
                            "B.keyfob_trouble AS keyfob_trouble",
                            "B.keypad_lockout AS keypad_lockout",
                            "B.keystroke_tamper AS keystroke_tamper",
                            "B.low_batt_zones AS low_batt_zones",
                            "B.open_zones AS open_zones",
                            "B.pinpad_trouble AS pinpad_trouble",
                            "B.quick_arm AS quick_arm",
                            "B.ready_to_arm AS ready_to_arm",
                            "B.siren_trouble AS siren_trouble",
                            "B.smoke_polarity_rev AS smoke_polarity_rev",
                            "B.supervisory_zones AS supervisory_zones",
                            "B.tamper_zones AS tamper_zones",
                            "B.trouble_beeps AS trouble_beeps",
                            "B.trouble_zones AS trouble_zones",
                            "B.zone_reset_in_prog AS zone_reset_in_prog",
                    };
                }
                break;
            case HELIX_USERS_FULL: // Do SQL JOIN for complete user data
                if (projection == null) {
                    // Each panel user appears once per matching config row; because of the LEFT
                    // JOIN, a user with no config still appears, with the B columns null.
                    projection = new String[]{
                            //helix_users
                            "A." + BASE_COLUMN_ID + " AS " + BASE_COLUMN_ID,
                            "A.device_id_fkey AS device_id_fkey",
                            "A.user_number AS user_number",
                            "A.display_name AS display_name",
                            "A.fob_index_fkey AS fob_index_fkey",
                            "A.user_pin AS user_pin",
                            //helix_user_configs
                            "B.partition_index_fkey AS partition_index_fkey",
                            "B.arm_level_1 AS arm_level_1",
                            "B.arm_level_2 AS arm_level_2",
                            "B.arm_level_3 AS arm_level_3",
                            "B.arm_level_4 AS arm_level_4",
                            "B.arm_level_5 AS arm_level_5",
                            "B.arm_level_6 AS arm_level_6",
                            "B.arm_level_7 AS arm_level_7",
                            "B.arm_level_8 AS arm_level_8",
                            "B.bypass_zones AS bypass_zones",
                            "B.confirm_alarms AS confirm_alarms",
                            "B.control_chimes AS control_chimes",
                            "B.control_outputs AS control_outputs",
                            "B.manage_scenes AS manage_scenes",
                            "B.manage_users AS manage_users",
                            "B.manage_zwave AS manage_zwave",
                            "B.master_user AS master_user",
                            "B.silence_trouble_beeps AS silence_trouble_beeps",
                            "B.system_test AS system_test",
                            "B.view_history AS view_history",
                            "B.zone_sensor_reset AS zone_sensor_reset",
                    };
                }
                break;
            case HELIX_USERS_SIMPLE: // Do SQL JOIN for viewable/pickable display_name/user_number values
                if (projection == null) {
                    // DISTINCT applies to the whole selected row and collapses the copies the LEFT
                    // JOINs make when a panel has several device_users rows. user_number doubles
                    // as _id so the cursor has that column. Two users sharing a number but with
                    // different names still yield two rows with the same _id.
                    projection = new String[]{
                            "DISTINCT A.user_number AS " + BASE_COLUMN_ID,
                            "A.user_number AS user_number",
                            "A.display_name AS display_name",
                    };
                }
                break;
            case DEVICES_USERS_SIMPLE:
                if (projection == null) {
                    // The device_users row's own _id is renamed deviceUserApiId so it does not
                    // clash with the devices _id reported as _id. The D, E and F tables of the
                    // join are not in this default, though a caller's selection can still refer to
                    // them.
                    projection = new String[]{
                            "B." + BASE_COLUMN_ID + " AS " + BASE_COLUMN_ID,
                            "B.device_id AS device_id",
                            "B.auto_cfg AS auto_cfg",
                            "B.name AS name",
                            "B.is_camera AS is_camera",
                            "B.is_panel AS is_panel",
                            "B.mac AS mac",
                            "B.online AS online",
                            "B.program_id AS program_id",
                            "B.suspended AS suspended",
                            "A." + BASE_COLUMN_ID + " AS deviceUserApiId",
                            "A.panel_user_index AS panel_user_index",
                            "C.api_id AS api_id",
                            "C.first_name AS first_name",
                            "C.last_name AS last_name",
                            "C.user AS user",
                            "C.user_type AS user_type",
                            "C.user_type_alt AS user_type_alt",
                    };
                }
                break;
        }
        if (selectionFkeys != null) {
            final Pair<String, String[]> pair = selectionFromUri(selection, selectionArgs, uri, selectionFkeys);
            selection = pair.first;
            selectionArgs = pair.second;
        }
        final SQLiteDatabase db = getDatabase();
        // No grouping or having is applied; rows come back in sortOrder, or in SQLite's own order
        // when sortOrder is null.
        final Cursor result = db.query(tableName, projection, selection, selectionArgs, null, null, sortOrder);
        if (shouldNotify(uri) && mInForeground.get()) {
            // Only queries made in the foreground register for changes. A cursor opened in the
            // background is not notified later.
            // A join of a panel and its partitions hears of them all under the join's root, which partition changes notify.
            result.setNotificationUri(mResolver, match == HELIX_PARTITION_JOIN ? JOIN_PARTITIONS_URI : uri);
        }
        return result;
    }

    /**
     * Builds the WHERE clause for keyed URIs: one "key = ?" per name in fkeys joined by AND, then
     * the caller's selection in parentheses. The key values read from the path come before the
     * caller's arguments so they line up with the placeholders. For example,
     * helix_zones/deviceId/ABC/zoneIndex/3 with selection foo = ? and args [x] gives
     * device_id_fkey = ? AND zone_index = ? AND (foo = ?) with args [ABC, 3, x].
     */
    private Pair<String, String[]> selectionFromUri(String selection, String[] selectionArgs, Uri uri, String[] fkeys) {
        final StringBuilder fkeyString = new StringBuilder();
        final int limit = fkeys.length;
        for (int i = 0; i < limit; i++) {
            if (i > 0) {
                fkeyString.append(" AND ");
            }
            fkeyString.append(fkeys[i]).append(" = ?");
        }
        // The parentheses keep an OR inside the caller's selection from escaping the key
        // conditions.
        if (!TextUtils.isEmpty(selection)) {
            fkeyString.append(" AND (").append(selection).append(')');
        }
        int inputArgCount = selectionArgs == null ? 0 : selectionArgs.length;
        final String[] selectionAndFkeys = new String[inputArgCount + limit];
        final List<String> segments = uri.getPathSegments();
        int index;
        // Key values sit on every second path segment, counted back from the end
        for (int i = 0; i < limit; i++) {
            // For limit 2 and the segments helix_zones, deviceId, ABC, zoneIndex, 3 (size 5), i =
            // 0 gives 5 - 1 - 2 = 2 (ABC) and i = 1 gives 4 (3). The last fkey always takes the
            // last segment, so the URI must end with a value.
            index = segments.size() - 1 - (limit - 1 - i) * 2;
            selectionAndFkeys[i] = segments.get(index);
        }
        if (inputArgCount > 0) {
            // Caller arguments follow the key values, matching the order of placeholders in the
            // built clause.
            System.arraycopy(selectionArgs, 0, selectionAndFkeys, limit, inputArgCount);
        }
        return new Pair<>(fkeyString.toString(), selectionAndFkeys);
    }

    /**
     * Uses the same path handling as delete, but queues a notification only when at least one row
     * changed. Null or empty values and unmatched URIs return 0 without touching the database.
     */
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        if (values == null || values.size() == 0) {
            return 0;
        }
        final String tableName = getTableName(uri);
        if (TextUtils.isEmpty(tableName)) {
            return 0;
        }
        String[] selectionFkeys = null;
        final int match = sUriMatcher.match(uri);
        switch (match) {
            case CLIP:
            case HELIX_USER:
            case HELIX_MOB_DEV:
            case HELIX_KEY_FOB:
            case HELIX_SIREN:
            case HELIX_SCENE:
            case TAGGED_ITEM:
            case HELIX_SCENE_TRIGGER:
            case USER:
            case NOTIFICATION:
            case HELIX_PIN_PAD:
            case ACTION:
            case DEVICE_USER:
            case LOCK_EVENT:
                selectionArgs = new String[]{uri.getLastPathSegment()};
                selection = BASE_COLUMN_ID + " = ?";
                break;
            case CAMERA:
                selectionArgs = new String[]{uri.getLastPathSegment(), uri.getLastPathSegment(),
                        uri.getLastPathSegment()};
                selection = BASE_COLUMN_ID + " = ? OR device_id_fkey = ? OR serial_number = ?";
                break;
            case DEALER_BRAND:
                selectionArgs = new String[]{uri.getLastPathSegment(), uri.getLastPathSegment()};
                selection = BASE_COLUMN_ID + " = ? OR dealer_id = ?";
                break;
            case DEVICE:
                selectionArgs = new String[]{uri.getLastPathSegment(), uri.getLastPathSegment(),
                        uri.getLastPathSegment()};
                selection = "device_id = ? OR mac = ? OR " + BASE_COLUMN_ID + " = ?";
                break;
            case HELIX:
                selectionArgs = new String[]{uri.getLastPathSegment(), uri.getLastPathSegment(),
                        uri.getLastPathSegment()};
                selection = "device_id_fkey = ? OR mac_address = ? OR " + BASE_COLUMN_ID + " = ?";
                break;
            case CAMERA_CLIPS:
                selectionFkeys = new String[]{"device_id_fkey"};
                break;
            case HELIX_PREPAID_SERVICES:
                selectionFkeys = new String[]{"device_id_fkey"};
                break;
            case HELIX_PREPAID_SERVICE:
                selectionFkeys = new String[]{"device_id_fkey", "service_type"};
                break;
            case TAG:
                selectionArgs = new String[]{uri.getLastPathSegment(), uri.getLastPathSegment()};
                selection = BASE_COLUMN_ID + " = ? OR tag_id = ?";
                break;
            case HELIX_ZONE:
                selectionFkeys = new String[]{"device_id_fkey", "zone_index"};
                break;
            case HELIX_ID_ZONES:
                selectionFkeys = new String[]{"device_id_fkey"};
                break;
        }
        if (selectionFkeys != null) {
            final Pair<String, String[]> pair = selectionFromUri(selection, selectionArgs, uri, selectionFkeys);
            selection = pair.first;
            selectionArgs = pair.second;
        }
        final SQLiteDatabase db = getDatabase();
        final int result = db.update(tableName, values, selection, selectionArgs);
        if (result > 0 && shouldNotify(uri) && mInForeground.get()) {
            mUriMap.put(uri, uri);
        }
        return result;
    }

    /**
     * A substring test over the whole URI string, so no_notice anywhere, whether in a path
     * segment, a key value or a query parameter, suppresses both queuing and cursor registration.
     */
    private boolean shouldNotify(Uri uri) {
        return !uri.toString().contains("no_notice");
    }

    /**
     * This method is used for getting the table name.
     *
     * @param uri the valid content uri.
     * @return String.
     **/
    private String getTableName(Uri uri) {
        // Returns either a plain table name or join text that query uses verbatim after FROM. Join
        // text fits only query, since insert, update and delete each take one table name. Codes
        // without a case, NO_MATCH included, fall through to null.
        switch (sUriMatcher.match(uri)) {
            case ACTION:
            case ACTIONS:
                return "helix_scene_actions";
            case CAMERA:
            case CAMERAS:
                return "cameras";
            case CLIP:
            case CAMERA_CLIPS:
            case CLIPS:
                return "video_clips";
            case DEALER_BRAND:
            case DEALER_BRANDS:
                return "branding";
            case DEVICE:
            case DEVICES:
                return "devices";
            case DEVICE_USER:
            case DEVICE_USERS:
                return "device_users";
            case DEVICES_USERS_SIMPLE:
                // The INNER JOINs keep only device_users rows whose device and user both exist.
                // The LEFT JOINs to panel users, their configs and partitions keep rows that have
                // none, with those columns null, and can repeat a row once per config.
                return "device_users AS A INNER JOIN " +
                        "devices AS B ON A.device_id_fkey = B.device_id" +
                        " INNER JOIN users AS C ON A.user_id_fkey = C.api_id" +
                        " LEFT JOIN helix_users AS D ON " +
                        "A.device_id_fkey = D.device_id_fkey AND A.panel_user_index = D.user_number" +
                        " LEFT JOIN helix_user_configs AS E ON " +
                        "A.device_id_fkey = E.device_id_fkey AND D.user_number = E.user_number_fkey" +
                        " LEFT JOIN helix_partitions AS F ON F.partition_index = E.partition_index_fkey";
            case HELIX:
            case HELIXES:
                return "helixes";
            case HELIX_KEY_FOB:
            case HELIX_KEY_FOBS:
                return "helix_key_fobs";
            case HELIX_MOB_DEV:
            case HELIX_MOB_DEVS:
                return "helix_mobile_devices";
            case HELIX_PARTITIONS:
                return "helix_partitions";
            case HELIX_PARTITION_JOIN:
                // The INNER JOIN gives one row per panel and partition pair; a panel with no
                // partition rows is left out.
                return "helixes AS A INNER JOIN " +
                        "helix_partitions AS B ON " +
                        "A.device_id_fkey = B.device_id_fkey";
            case HELIX_PIN_PAD:
            case HELIX_PIN_PADS:
                return "helix_pin_pads";
            case HELIX_SIREN:
            case HELIX_SIRENS:
                return "helix_sirens";
            case HELIX_ZONE:
            case HELIX_ZONES:
            case HELIX_ID_ZONES:
                return "helix_zones";
            case HELIX_USERS_FULL:
                // Table C is matched on device, partition and user number together, so a config
                // row pairs only with the same user's entry for that partition.
                return "helix_users AS A " +
                        "LEFT JOIN helix_user_configs AS B ON " +
                        "A.device_id_fkey = B.device_id_fkey AND A.user_number = B.user_number_fkey " +
                        "LEFT JOIN helix_user_partitions AS C ON " +
                        "A.device_id_fkey = C.device_id_fkey AND B.partition_index_fkey = C.partition_index_fkey" +
                        " AND A.user_number = C.user_number_fkey";
            case HELIX_USERS:
                return "helix_users";
            case HELIX_USERS_SIMPLE:
                // The device_users join matches on the panel device alone, not on the user, so
                // each panel user repeats once per device_users row of that device; the DISTINCT
                // in the simple projection removes those copies.
                return "helix_users AS A " +
                        "LEFT JOIN device_users AS B ON " +
                        "A.device_id_fkey = B.device_id_fkey " +
                        "LEFT JOIN users AS C ON " +
                        "B.user_id_fkey = C.api_id";
            case HELIX_USER:
                return "helix_users";
            case HELIX_USER_CONFIGS:
                return "helix_user_configs";
            case HELIX_USER_PARTITIONS:
                return "helix_user_partitions";
            case HELIX_PREPAID_SERVICE:
            case HELIX_PREPAID_SERVICES:
                return "helix_prepaid_services";
            case LOCK_EVENTS:
            case LOCK_EVENT:
                return "lock_event_logs";
            case LOG:
                return "log";
            case NOTIFICATION:
            case NOTIFICATIONS:
                return "notifications";
            case NOTIFICATION_RECEIPTS:
                return "notification_receipts";
            case HELIX_SCENE:
            case HELIX_SCENES:
                return "helix_scenes";
            case TAG:
            case TAGS:
                return "tags";
            case TAGGED_ITEM:
            case TAGGED_ITEMS:
                return "tagged_items";
            case HELIX_SCENE_TRIGGER:
            case HELIX_SCENE_TRIGGERS:
                return "helix_scene_triggers";
            case USER:
            case USERS:
                return "users";
            case SMART_SWITCHES:
                return "zwave_devices";
            case DEVICE_USER_CODES:
                return "zwave_device_user_codes";
            case MULTICHANNEL_INFO:
                return "zwave_multichannel_info";
        }
        // query, insert, update and delete check for this null and return null or 0 early.
        return null;
    }

}

/*
 * Edits notification settings for security, doorbell and camera devices, staging edits in the
 * desired_* columns of a notifications content provider and sending them to a remote service on
 * save. onCreate hosts the list fragment, clears any staged edits and starts a cursor loader over
 * rows that hold staged values. onLoadFinished compares staged and current values and builds
 * mChangeMap, whose emptiness enables the save item and the back interception. Saving runs on a
 * single-thread executor: it sends update or create requests, waits, clears staging, schedules a
 * refresh worker and then finishes the activity. onStart chains permission prompts:
 * post-notifications, then storage on older releases, then the media check.
 */
package com.telvilix.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.SimpleAdapter;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.work.WorkManager;

import com.google.android.material.snackbar.Snackbar;
import com.telvilix.App;
import com.telvilix.R;
import com.telvilix.branding.Branding;
import com.telvilix.content.DatabaseHelper;
import com.telvilix.content.NotificationsTable;
import com.telvilix.enums.DeviceType;
import com.telvilix.enums.EventType;
import com.telvilix.enums.NotificationEvent;
import com.telvilix.enums.helix.PushNoticeType;
import com.telvilix.fragments.NotificationsListFragment;
import com.telvilix.network.remote.commands.AlulaRequest;
import com.telvilix.network.remote.handlers.AlulaResponse;
import com.telvilix.util.AsyncTask;
import com.telvilix.util.Features;
import com.telvilix.util.NotificationUtil;
import com.telvilix.widgets.StyledSnackbar;
import com.telvilix.workers.NotificationRetrievalWorker;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import org.json.JSONObject;

public class NotificationsActivity extends BaseActivity implements LoaderManager.LoaderCallbacks<Cursor>,
        NotificationsTable {

    private static final String TAG = "NotificationsActivity";

    /**
     * Nothing from the cursor is kept: mChangeMap holds JSONObjects built from copied column
     * values, so there is nothing to release here.
     */
    @Override
    public void onLoaderReset(Loader<Cursor> loader) {}

    /**
     * The granted flag is ignored; the next step is chosen by mRequestedPermission, so that field
     * must be set before every launch. A POST_NOTIFICATIONS answer moves on to the storage step,
     * and a storage answer runs the media check whether or not it was granted.
     */
    private final ActivityResultLauncher<String> mStartPermissionCheckForResult =
            registerForActivityResult(new ActivityResultContracts.RequestPermission(), b -> {
                if (Manifest.permission.POST_NOTIFICATIONS.equals(this.mRequestedPermission)) {
                    this.maybeGetSdCardPermission();
                } else if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(this.mRequestedPermission)) {
                    NotificationUtil.getInstance().checkMedia();
                }
            });

    /**
     * Keys are the device id for security devices, or "deviceId,eventType" for the others. Values
     * are request bodies that are rebuilt on every load. saveChanges reads this map on the
     * background thread.
     */
    private final HashMap<String, JSONObject> mChangeMap = new HashMap<>();
    /**
     * A single thread means saves run one at a time; onDestroy shuts it down, so no task can be
     * queued after that.
     */
    private final ThreadPoolExecutor mTaskExecutor = AsyncTask.newSingleThreadExecutor();

    private View mView;
    private ContentResolver mResolver;
    private AlertDialog mAlert;
    private Snackbar mSnackbar;
    /**
     * mRequestedPermission records which permission the most recent launcher call asked for, so
     * the shared callback can tell the two answers apart.
     */
    private String mDeviceId, mRequestedPermission;

    /** Back navigation interceptor */
    private final OnBackPressedCallback mBackHandler = new OnBackPressedCallback(false) {
        @Override
        public void handleOnBackPressed() {
            showAbandon();
        }
    };

    /**
     * Returns true when the staged settings match the current ones for every visible event,
     * comparing the email, push and sms flags. Empty desired means nothing is staged, so it
     * returns true. A desired value with no current event returns false, so a device with no
     * settings yet always counts as changed. A parse failure also returns false. Example: current
     * {K:{push:true}} and desired {K:{push:false}} differ on push, so the result is false.
     */
    private boolean compareSecurityJson(String event, String desired_event) {
        if (TextUtils.isEmpty(desired_event)) return true; // no desired set
        if (TextUtils.isEmpty(event)) return false; // desired set without event
        try {
            JSONObject event_json = new JSONObject(event), desired_json = new JSONObject(desired_event);
            for (NotificationEvent notification_event : NotificationEvent.values()) {
                // Differences in hidden events never count as changes.
                if (notification_event.shouldHide()) continue;
                JSONObject existing = event_json.optJSONObject(notification_event.getJsonString()),
                        updated = desired_json.optJSONObject(notification_event.getJsonString());
                // A missing entry becomes empty, so optBoolean reads false; an absent event
                // therefore equals one with all flags off.
                if (existing == null) existing = new JSONObject();
                if (updated == null) updated = new JSONObject();
                if (existing.optBoolean("email") != updated.optBoolean("email")) return false;
                if (existing.optBoolean("push") != updated.optBoolean("push")) return false;
                if (existing.optBoolean("sms") != updated.optBoolean("sms")) return false;
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * From API 33 onward, if the permission is not granted, this shows the rationale when the user
     * declined before and otherwise launches the request. In every other case it goes straight to
     * the storage step. The chain continues in the launcher callback.
     */
    private void maybeGetPostPermission() {
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) && (ContextCompat.checkSelfPermission(this,
                Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED)) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.POST_NOTIFICATIONS)) {
                // permission denied previously
                this.showNotificationPermissionRationale();
            } else {
                // prompt the user for notification permissions
                mRequestedPermission = Manifest.permission.POST_NOTIFICATIONS;
                mStartPermissionCheckForResult.launch(Manifest.permission.POST_NOTIFICATIONS);
            }
        } else {
            this.maybeGetSdCardPermission();
        }
    }

    /**
     * Below API 29, a missing storage grant first shows the disclosure dialog. Otherwise
     * checkMedia runs directly. Choosing "not now" in the dialog ends the chain without the media
     * check.
     */
    private void maybeGetSdCardPermission() {
        if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) && (ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
            this.showDisclosure(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        } else {
            NotificationUtil.getInstance().checkMedia();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Skips all setup if the activity is already finishing after super.onCreate.
        if (isFinishing()) return;
        setContentView(R.layout.activity_device_detail);
        this.getOnBackPressedDispatcher().addCallback(this, mBackHandler);
        mView = findViewById(R.id.content_detail);
        ActionBar bar;
        setSupportActionBar(findViewById(R.id.toolbar));
        bar = getSupportActionBar();
        // Assumes the bar is non-null because a toolbar was installed just above.
        bar.setDisplayHomeAsUpEnabled(true);
        boolean show_security = Features.getInstance().doesAppSupportSecurity();
        boolean show_cameras = Features.getInstance().doesAppSupportCameras();
        // Both features give the combined title; security alone gives its own title; any other
        // case, including neither feature, falls through to the camera title.
        if (show_cameras && show_security) bar.setTitle(R.string.security_camera_notifications);
        else if (show_security) bar.setTitle(R.string.security_notifications);
        else bar.setTitle(R.string.camera_notifications);
        mResolver = this.getContentResolver();
        // A null or empty id means all devices; the same value drives the fragment and the loader
        // selection.
        mDeviceId = this.getIntent().getStringExtra("EXTRA_DEVICE_ID");
        FragmentManager manager = this.getSupportFragmentManager();
        NotificationsListFragment fragment = new NotificationsListFragment();
        fragment.setDeviceId(mDeviceId);
        fragment.setShowSecurity(show_security);
        fragment.setShowCameras(show_cameras);
        // replace swaps out any fragment restored under this container, so only the fresh fragment
        // with the current id remains.
        manager.beginTransaction().replace(R.id.content_detail, fragment, "notifications")
                .commitAllowingStateLoss();
        // Must follow the mResolver assignment and precede initLoader, so the first load sees no
        // leftover staged values or unsent new rows.
        this.rejectChanges(); // disposes any pending notices
        // Loader id 0; results arrive in onLoadFinished and are rebuilt whenever the loader
        // redelivers.
        LoaderManager.getInstance(this).initLoader(0, null, this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Both selections keep rows with a staged value whose event_type ends with one of the
        // three types (LIKE '%X' is a suffix match). The single-device branch binds the id as an
        // argument.
        if (TextUtils.isEmpty(mDeviceId)) {
            // get pending changes for all devices
            return new CursorLoader(this, CONTENT_URI, new String[]{"_id", "device_id_fkey", "event",
                    "desired_event", "push_enabled", "desired_push", "is_new", "event_type"},
                    "(desired_event IS NOT NULL OR desired_push IS NOT NULL) AND (event_type LIKE '%"
                            + EventType.SECURITY + "' OR event_type LIKE '%" + EventType.DOORBELLS
                            + "' OR event_type LIKE '%" + EventType.CAMERAS + "')", null, null);
        } else {
            // get pending changes for a single device
            return new CursorLoader(this, CONTENT_URI, new String[]{"_id", "device_id_fkey", "event",
                    "desired_event", "push_enabled", "desired_push", "is_new", "event_type"},
                    "(desired_event IS NOT NULL OR desired_push IS NOT NULL) AND (event_type LIKE '%"
                            + EventType.SECURITY + "' OR event_type LIKE '%" + EventType.DOORBELLS
                            + "' OR event_type LIKE '%" + EventType.CAMERAS + "') AND device_id_fkey = ?",
                    new String[]{mDeviceId}, null);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.notifications_menu, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        // Shutdown lets a save already running finish but rejects new tasks.
        mTaskExecutor.shutdown();
        if (mAlert != null) {
            mAlert.dismiss();
            mAlert = null;
        }
        if (mSnackbar != null) {
            mSnackbar.dismiss();
            mSnackbar = null;
        }
        // Schedules a refresh when leaving; onResume cancels pending refresh work while the screen
        // is in use.
        NotificationRetrievalWorker.enqueueWork();
        super.onDestroy();
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // Rebuilt from scratch, so entries whose staging was cleared disappear.
        mChangeMap.clear();
        if ((data != null) && (data.moveToFirst())) {
            do {
                String notification_id = data.getString(data.getColumnIndexOrThrow("_id"));
                String device_id = data.getString(data.getColumnIndexOrThrow("device_id_fkey"));
                // is_new = 1 marks a row created locally and not yet on the server; such entries
                // get no "id", which makes saveChanges create rather than update.
                boolean is_fresh = 1 == data.getInt(data.getColumnIndexOrThrow("is_new"));
                // Security devices compare whole settings objects and are keyed by device id, so
                // each device has at most one entry.
                if (DeviceType.isSecurityDevice(DeviceType.determineDeviceType(device_id))) {
                    String event_settings = data.getString(data.getColumnIndexOrThrow("event"));
                    String desired_settings = data.getString(data.getColumnIndexOrThrow("desired_event"));
                    // A staged value equal to the current one adds no entry.
                    if (!this.compareSecurityJson(event_settings, desired_settings)) {
                        // verify a desired notification exists before we do anything
                        if (!TextUtils.isEmpty(desired_settings)) try {
                            JSONObject json = new JSONObject(desired_settings);
                            json.put("deviceId", device_id);
                            // only include the notification ID if it already exists
                            if (!is_fresh) json.put("id", notification_id);
                            mChangeMap.put(device_id, json);
                        } catch (Exception e) {
                            // skip malformed settings
                        }
                    }
                } else {
                    // Other devices carry only a push toggle. "enabled" (any case) means on; any
                    // other non-empty value means off. Example: push_enabled 1 with desired_push
                    // "disabled" gives enabled false, true ^ false is true, so an entry with
                    // pushEnabled false is added.
                    String event_type = data.getString(data.getColumnIndexOrThrow("event_type"));
                    boolean push = 1 == data.getInt(data.getColumnIndexOrThrow("push_enabled"));
                    String desired_push = data.getString(data.getColumnIndexOrThrow("desired_push"));
                    if (!TextUtils.isEmpty(desired_push)) {
                        boolean enabled = "enabled".equalsIgnoreCase(desired_push);
                        if (push ^ enabled) try {
                            JSONObject json = new JSONObject();
                            json.put("deviceId", device_id);
                            json.put("pushEnabled", enabled);
                            json.put("eventType", event_type);
                            if (!is_fresh) json.put("id", notification_id);
                            // The key joins device and event type, so one device can carry
                            // separate camera and doorbell changes.
                            String change_tag = device_id + "," + event_type;
                            mChangeMap.put(change_tag, json);
                        } catch (Exception e) {
                            // skip malformed settings
                        }
                    }
                }
            } while (data.moveToNext());
        }
        // Triggers onPrepareOptionsMenu, which syncs the save item and the back handler with the
        // new map.
        this.invalidateMenu();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.save) {
            this.saveChanges();
            return true;
        }
        if (id == R.id.sounds) {
            this.showSoundPicker();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Save is enabled only when at least one change is pending.
        menu.findItem(R.id.save).setEnabled(!mChangeMap.isEmpty());
        mBackHandler.setEnabled(!mChangeMap.isEmpty());
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // cancel any pending refresh since we just entered the UI
        WorkManager.getInstance(this).cancelAllWorkByTag(NotificationRetrievalWorker.TAG);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // This runs on every start, so coming back from system settings rechecks the permissions.
        this.maybeGetPostPermission();
    }

    /**
     * Discards all staged edits: it clears the map, deletes unsent local rows, and nulls the
     * staged columns on every row through the no_notice path. Called from onCreate and the abandon
     * action on the main thread, and from the save task on its background thread.
     */
    private void rejectChanges() {
        mChangeMap.clear();
        Uri uri = Uri.withAppendedPath(CONTENT_URI, "no_notice");
        ContentValues values = new ContentValues();
        values.putNull("desired_event");
        values.putNull("desired_push");
        // Deletion comes first, so the later update only clears staging on rows that remain.
        mResolver.delete(uri, "is_new = 1", null);
        mResolver.update(uri, values, null, null);
    }

    private void saveChanges() {
        @SuppressLint("StaticFieldLeak") AsyncTask<Boolean, Void, Void> task = new AsyncTask<Boolean, Void, Void>(mTaskExecutor) {

            @Override
            protected Void doInBackground(Boolean... params) {
                Uri uri = Uri.withAppendedPath(CONTENT_URI, "no_notice");
                // In demo mode, staged values are copied into the current columns directly in
                // SQLite, with no network calls. Staging and is_new are then reset through the
                // resolver, and the method returns before the wait, rejectChanges and refresh
                // below.
                if (App.sDemoMode) {
                    SQLiteDatabase db = DatabaseHelper.getInstance().getWritableDatabase();
                    db.execSQL("UPDATE " + "notifications" + " SET " + "event = " + "desired_event"
                            + " WHERE desired_event IS NOT NULL AND " + "event_type = '"
                            + EventType.SECURITY.toString() + "'");
                    // In SQLite, (desired_push = 'enabled') evaluates to 1 or 0 and is stored as
                    // the new push state.
                    db.execSQL("UPDATE " + "notifications" + " SET " + "push_enabled = " + "(desired_push = 'enabled')"
                            + " WHERE desired_push IS NOT NULL AND " + "event_type LIKE '%"
                            + EventType.CAMERAS + "'");
                    db.execSQL("UPDATE " + "notifications" + " SET " + "push_enabled = " + "(desired_push = 'enabled')"
                            + " WHERE desired_push IS NOT NULL AND " + "event_type LIKE '%"
                            + EventType.DOORBELLS + "'");
                    ContentValues values = new ContentValues();
                    values.putNull("desired_event");
                    values.putNull("desired_push");
                    values.put("is_new", false);
                    mResolver.update(uri, values, null, null);
                    return null;
                }
                // An entry with "id" updates an existing server notification; one without creates
                // a new one.
                for (JSONObject json : mChangeMap.values()) {
                    // figure out what type of notice we're changing
                    if (json.has("id")) {
                        String notification_id = json.optString("id");
                        // id and deviceId are removed so that, for security devices, the remaining
                        // object is exactly the desired settings sent as the request body.
                        json.remove("id");
                        String device_id = json.optString("deviceId");
                        json.remove("deviceId");
                        if (DeviceType.isSecurityDevice(DeviceType.determineDeviceType(device_id))) {
                            // After a successful update, the device's notifications are fetched
                            // again and passed to AlulaResponse.
                            if (AlulaRequest.updateDeviceNotifications(notification_id, json)) {
                                AlulaResponse.handleDeviceNotifications(AlulaRequest
                                        .getDeviceNotifications(device_id));
                            }
                        } else {
                            boolean push_enabled = json.optBoolean("pushEnabled");
                            PushNoticeType type;
                            String event_type = json.optString("eventType");
                            // The push type is picked by event-type suffix; an unrecognised type
                            // is skipped and its staging is left for rejectChanges to clear.
                            if (event_type.endsWith(EventType.CAMERAS.toString())) {
                                type = PushNoticeType.CAMERAS;
                            } else if (event_type.endsWith(EventType.DOORBELLS.toString())) {
                                type = PushNoticeType.DOORBELLS;
                            } else if (event_type.endsWith(EventType.SIGNALS.toString())) {
                                type = PushNoticeType.SIGNALS;
                            } else {
                                continue;
                            }
                            String response = AlulaRequest.enableNotification(notification_id, push_enabled, type);
                            // A non-empty response counts as success: the local row takes the new
                            // push value and its staging is cleared.
                            if (!TextUtils.isEmpty(response)) {
                                ContentValues values = new ContentValues();
                                values.put("push_enabled", push_enabled);
                                values.putNull("desired_push");
                                mResolver.update(uri, values, "_id = ?",
                                        new String[]{notification_id});
                            }
                        }
                    } else {
                        // Entries built in onLoadFinished always carry deviceId.
                        if (json.has("deviceId")) {
                            String device_id = json.optString("deviceId");
                            json.remove("deviceId");
                            if (DeviceType.isSecurityDevice(DeviceType.determineDeviceType(device_id))) {
                                if (AlulaRequest.createDeviceNotifications(device_id, json)) {
                                    AlulaResponse.handleDeviceNotifications(AlulaRequest
                                            .getDeviceNotifications(device_id));
                                }
                            } else {
                                PushNoticeType type;
                                String event_type = json.optString("eventType");
                                // Cameras must match exactly (ignoring case) and doorbells match
                                // by suffix; any other type, including signals, is not created
                                // here.
                                if (EventType.CAMERAS.toString().equalsIgnoreCase(event_type)) {
                                    type = PushNoticeType.CAMERAS;
                                } else if (event_type.endsWith(EventType.DOORBELLS.toString())) {
                                    type = PushNoticeType.DOORBELLS;
                                } else {
                                    continue;
                                }
                                // The create call sends only the device and type, so the stored
                                // push state comes from the server's reply, not the staged value.
                                String response = AlulaRequest.createNotification(device_id, type);
                                if (!TextUtils.isEmpty(response)) {
                                    try {
                                        // Reads data.id, data.type and data.attributes.pushEnabled
                                        // from the reply and inserts a row under the server's id;
                                        // a malformed reply is logged and no row is added.
                                        JSONObject jobject = new JSONObject(response).getJSONObject("data");
                                        JSONObject jattrs = jobject.getJSONObject("attributes");
                                        ContentValues values = new ContentValues();
                                        values.put("device_id_fkey", device_id);
                                        values.put("event_type", jobject.getString("type"));
                                        values.put("_id", jobject.getString("id"));
                                        values.put("push_enabled", jattrs.getBoolean("pushEnabled"));
                                        mResolver.insert(uri, values);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    }
                }
                // Waits 1.5 s per change, clamped to 3–7.5 s. Example: 1 change gives 1500, raised
                // to 3000; 3 changes give 4500; 6 changes give 9000, capped at 7500.
                SystemClock.sleep(Math.min(Math.max(mChangeMap.size() * 1500L, 3000L), 7500L));
                // Clears the map, the unsent rows and any staging left by failed requests before
                // the refresh worker reloads from the server.
                NotificationsActivity.this.rejectChanges(); // disposes any pending notices
                NotificationRetrievalWorker.enqueueWork(); // refresh notifications
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                // No UI work once the activity is finishing.
                if (isFinishing()) return;
                // Re-evaluates the menu and back handler against the map, which rejectChanges
                // emptied after network saves.
                invalidateMenu();
                if (mSnackbar != null) {
                    mSnackbar.dismiss();
                    mSnackbar = null;
                }
                mSnackbar = StyledSnackbar.make(mView, R.string.save_changes_complete, Snackbar.LENGTH_INDEFINITE);
                mSnackbar.show();
                // Closes the screen 2 seconds after the completion message appears.
                mView.postDelayed(() -> NotificationsActivity.this.finish(), 2000);
            }

            @Override
            protected void onPreExecute() {
                if (mSnackbar != null) {
                    mSnackbar.dismiss();
                    mSnackbar = null;
                }
                mSnackbar = StyledSnackbar.make(mView, R.string.saving_changes, Snackbar.LENGTH_INDEFINITE);
                mSnackbar.show();
            }
        };
        task.execute(true);
    }

    /**
     * A new prompt is built only when none is showing or queued, so repeated back presses do not
     * stack snackbars. Its action discards the edits and closes; without the action the user stays
     * on the screen.
     */
    private void showAbandon() {
        if ((mSnackbar == null) || (!mSnackbar.isShownOrQueued())) {
            mSnackbar = StyledSnackbar.make(mView, R.string.abandon_changes, Snackbar.LENGTH_INDEFINITE);
            mSnackbar.setAction(R.string.abandon, view -> {
                rejectChanges();
                finish();
            });
            mSnackbar.show();
        }
    }

    /**
     * A non-cancelable disclosure shown before the storage request. Agree records the permission
     * and launches the request; "not now" just closes the dialog.
     */
    private void showDisclosure(final String permission) {
        String title, msg;
        msg = this.getString(R.string.audio_file_use_message, this.getString(R.string.app_name));
        title = this.getString(R.string.user_data_title);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setTitle(title);
        builder.setMessage(msg);
        builder.setNegativeButton(R.string.not_now, null);
        builder.setPositiveButton(R.string.agree, (di, i) -> {
            mRequestedPermission = permission;
            mStartPermissionCheckForResult.launch(permission);
        });
        mAlert = builder.create();
        // mAlert always holds the most recent dialog, and onDestroy dismisses only that one.
        mAlert.setOnShowListener(di -> Branding.getInstance().applyBranding(mAlert));
        mAlert.show();
    }

    /**
     * The only button launches the request again, so the rationale always leads to the system
     * prompt.
     */
    private void showNotificationPermissionRationale() {
        String title, msg;
        title = this.getString(R.string.dialog_notification_permission_title);
        msg = this.getString(R.string.dialog_notification_permission_msg);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setTitle(title);
        builder.setMessage(msg);
        builder.setPositiveButton(android.R.string.ok, (di, i) -> {
            mRequestedPermission = Manifest.permission.POST_NOTIFICATIONS;
            mStartPermissionCheckForResult.launch(Manifest.permission.POST_NOTIFICATIONS);
        });
        mAlert = builder.create();
        mAlert.setOnShowListener(di -> Branding.getInstance().applyBranding(mAlert));
        mAlert.show();
    }

    /**
     * Lists the app's notification channels, sorted by name, each with its current sound title.
     * Tapping a row opens the system settings for that channel.
     */
    private void showSoundPicker() {
        ArrayList<HashMap<String, String>> list = new ArrayList<>();
        String[] from = new String[]{"channelName", "channelSound"};
        int[] to = new int[]{android.R.id.text1, android.R.id.text2};
        List<NotificationChannel> channels = new ArrayList<>(
                ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).getNotificationChannels());
        Uri soundUri;
        Cursor cursor;
        channels.sort(Comparator.comparing(channel -> channel.getName().toString()));
        // determine our default sound
        Uri default_sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // Resolves the default-notification settings URI to the actual ringtone URI stored in its
        // "value" column; if none is found, the settings URI itself stays as the default.
        cursor = mResolver.query(default_sound, new String[]{"value"}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                String uri = cursor.getString(cursor.getColumnIndexOrThrow("value"));
                if (!TextUtils.isEmpty(uri)) {
                    default_sound = Uri.parse(uri);
                }
            }
            cursor.close();
        }
        for (NotificationChannel channel : channels) {
            HashMap<String, String> map = new HashMap<>();
            map.put(from[0], channel.getName().toString());
            soundUri = channel.getSound();
            // A channel with no sound or with the generic default URI is shown with the resolved
            // default sound.
            if ((soundUri == null) || RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION).equals(soundUri)) {
                soundUri = default_sound; // use the default sound
            }
            cursor = mResolver.query(soundUri, new String[]{"title"}, null, null, null);
            String sound = null;
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    sound = cursor.getString(cursor.getColumnIndexOrThrow("title"));
                    // A sound equal to the default is labelled through the sound_default format,
                    // which receives its title.
                    if (soundUri.equals(default_sound)) {
                        sound = this.getString(R.string.sound_default, sound);
                    }
                }
                cursor.close();
            }
            // If the title query returns nothing, the row shows the "none" string.
            if (TextUtils.isEmpty(sound)) {
                sound = this.getString(R.string.none);
            }
            map.put(from[1], sound);
            list.add(map);
        }
        SimpleAdapter adapter = new SimpleAdapter(this, list, R.layout.list_item_2_line, from, to);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.configure_notifications);
        builder.setAdapter(adapter, (dialog, which) -> {
            // which indexes channels directly, because the adapter rows were built in the same
            // sorted order.
            NotificationChannel channel = channels.get(which);
            Intent intent = new Intent(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
            intent.putExtra(Settings.EXTRA_CHANNEL_ID, channel.getId());
            startActivity(intent);
        });
        mAlert = builder.create();
        mAlert.setOnShowListener(di -> Branding.getInstance().applyBranding(mAlert));
        mAlert.show();
    }

}

/*
 * Answers feature-availability questions for the UI by combining build-time resource flags, a
 * cached camera plan, and queries against the app's device, camera and sensor tables. A single
 * lazily built instance holds the resource flags, fixed at construction, and the plan values,
 * which start from Persistence and are replaced whenever getCameraPlanInfo parses a server
 * response. Most device checks skip the database in demo mode and return a fixed value or a
 * resource flag instead. The device queries only count rows with suspended = 0, which is why
 * update first marks every device suspended and then reloads the device lists. updateAsync runs
 * that whole sync off the main thread and reports completion on it.
 */
package com.telvilix.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.telvilix.App;
import com.telvilix.R;
import com.telvilix.content.CamerasTable;
import com.telvilix.content.DevicesTable;
import com.telvilix.content.HelixKeyFobsTable;
import com.telvilix.content.HelixSirensTable;
import com.telvilix.content.HelixZonesTable;
import com.telvilix.enums.CameraVendor;
import com.telvilix.enums.DeviceType;
import com.telvilix.network.remote.commands.AlulaRequest;
import com.telvilix.network.remote.handlers.AlulaResponse;
import com.telvilix.workers.CameraDetailsWorker;
import com.telvilix.workers.NotificationStructureWorker;
import com.telvilix.workers.PinnedShortcutUpdateWorker;

import org.json.JSONArray;
import org.json.JSONObject;

public class Features {

    private static final String TAG = "Features";

    private final ContentResolver mResolver;
    private final boolean         mShowCameras;
    private final boolean         mShowHomeAutomation;
    private final boolean         mShowScenes;
    private final boolean         mShowSecurity;

    /**
     * The plan fields are volatile because getCameraPlanInfo writes them on the sync executor
     * thread while UI code reads them through the getters.
     */
    private volatile boolean      mAllowEufyCameras;
    private volatile boolean      mAllowKamiCameras;
    private volatile int          mPlanCameraLimit;
    private volatile int          mPlanClipLimit;

    public static Features getInstance() {
        return InstanceHolder.sInstance;
    }

    /**
     * Reads App resources and Persistence, so the App instance must exist before the first
     * getInstance call. Vendor flags are substring tests on the stored vendor text, so a stored
     * value such as ["kami","eufy"] enables both.
     */
    private Features() {
        final Resources res = App.getInstance().getResources();
        mShowCameras        = res.getBoolean(R.bool.show_cameras);
        mShowHomeAutomation = res.getBoolean(R.bool.show_ha);
        mShowScenes         = res.getBoolean(R.bool.show_scenes);
        mShowSecurity       = res.getBoolean(R.bool.show_security);
        mResolver           = App.getInstance().getContentResolver();
        mPlanCameraLimit    = Persistence.getPlanCameraLimit();
        mPlanClipLimit      = Persistence.getPlanClipLimit();
        final String vendrs = Persistence.getPlanCameraVendors();
        mAllowKamiCameras   = vendrs.contains("kami");
        mAllowEufyCameras   = vendrs.contains("eufy");
    }

    public boolean allowEufyCameras() {
        return mAllowEufyCameras;
    }

    public boolean allowKamiCameras() {
        return mAllowKamiCameras;
    }

    /**
     * Compares against getCameraCount, which leaves out Kami and Eufy cameras, so those never use
     * up the plan. With a limit of 3 and 3 counted cameras this returns false, and a limit of 0
     * always gives false.
     */
    public boolean canAddCameras() {
        return getCameraCount() < mPlanCameraLimit;
    }

    /**
     * Runs all three queries (zones, key fobs, sirens) even after an earlier one finds rows, and
     * ORs the results. A null cursor counts as no rows for that table.
     */
    public boolean hasSensors(final String deviceId) {
        if (App.sDemoMode) {
            return true;
        }

        boolean hasSensors = false;
        Cursor cursor = mResolver.query(HelixZonesTable.CONTENT_URI, new String[]{"zone_index"},
                "device_id_fkey = ?", new String[]{deviceId}, null);
        if (cursor != null) {
            if (cursor.getCount() > 0) hasSensors = true;
            cursor.close();
        }
        cursor = mResolver.query(HelixKeyFobsTable.CONTENT_URI, new String[]{"fob_index"},
                "device_id_fkey = ?", new String[]{deviceId}, null);
        if (cursor != null) {
            hasSensors |= cursor.getCount() > 0;
            cursor.close();
        }
        cursor = mResolver.query(HelixSirensTable.CONTENT_URI, new String[]{"siren_index"},
                "device_id_fkey = ?", new String[]{deviceId}, null);
        if (cursor != null) {
            hasSensors |= cursor.getCount() > 0;
            cursor.close();
        }
        return hasSensors;
    }

    public boolean doAnySystemsUseChat() {
        if (App.sDemoMode) {
            return true;
        }
        boolean use = false;
        // Putting LIMIT 1 after the sort column in the sortOrder argument caps the result at one
        // row, so getCount is only ever 0 or 1.
        Cursor cursor = mResolver.query(DevicesTable.CONTENT_URI, new String[]{"device_id"},
                "chat_messages = 1 AND interactive = 1 AND is_panel = 1 AND suspended = 0", null, "device_id LIMIT 1");
        if (cursor != null) {
            use = cursor.getCount() > 0;
            cursor.close();
        }
        return use;
    }

    public boolean doAnySystemsUseHomeAutomation() {
        if (App.sDemoMode) {
            return mShowHomeAutomation;
        }
        boolean use = false;
        // Only devices whose program_id is in the listed set count here. showHomeAutomation uses
        // the same set for a single device, so both lists must change together.
        Cursor cursor = mResolver.query(DevicesTable.CONTENT_URI, new String[]{"device_id"},
                "home_automation = 1 AND program_id IN (32, 33, 34, 35, 36, 41, 42) AND suspended = 0", null, "device_id LIMIT 1");
        if (cursor != null) {
            use = cursor.getCount() > 0;
            cursor.close();
        }
        return use;
    }

    /**
     * Demo mode returns false here, unlike most other checks, which return true or a resource
     * flag.
     */
    public boolean doAnySystemsSupportRtspCameras() {
        if (App.sDemoMode) {
            return false;
        }

        boolean supportsCameras = false;
        Cursor cursor = mResolver.query(DevicesTable.CONTENT_URI, new String[]{"device_id"},
                "onvif_vid = 1 AND suspended = 0 AND program_id BETWEEN 39 AND 43", null, "device_id LIMIT 1");
        if (cursor != null) {
            supportsCameras = cursor.getCount() > 0;
            cursor.close();
        }
        return supportsCameras;
    }

    public boolean doesAccountHaveAnyCameras() {
        if (App.sDemoMode) {
            return true;
        }

        boolean hasAny = false;
        Cursor cursor  = mResolver.query(DevicesTable.CONTENT_URI, new String[]{"device_id"},
                "is_camera = 1 AND suspended = 0", null, null);
        if (cursor != null) {
            hasAny = cursor.getCount() > 0;
            cursor.close();
        }
        return hasAny;
    }

    public boolean doesAccountHaveAnySecurityDevices() {
        if (App.sDemoMode) {
            return true;
        }

        boolean hasAny = false;
        Cursor cursor  = mResolver.query(DevicesTable.CONTENT_URI, new String[]{"device_id"},
                "is_panel = 1 AND suspended = 0", null, null);
        if (cursor != null) {
            hasAny = cursor.getCount() > 0;
            cursor.close();
        }
        return hasAny;
    }

    public boolean doesAccountHaveCameras(final String manufacturer) {
        if (App.sDemoMode) {
            return true;
        }

        boolean hasCameras = false;
        // The subquery limits matches to camera rows whose owning device is a camera and not
        // suspended, so a camera on a suspended device does not count.
        Cursor cursor      = mResolver.query(CamerasTable.CONTENT_URI, new String[]{"device_id_fkey"},
                "manuf = ? AND device_id_fkey IN (SELECT device_id FROM devices WHERE is_camera = 1 AND suspended = 0)",
                new String[]{manufacturer}, null);
        if (cursor != null) {
            hasCameras = cursor.getCount() > 0;
            cursor.close();
        }
        return hasCameras;
    }

    public boolean doesAppSupportCameras() {
        return mShowCameras;
    }

    public boolean doesAppSupportHA() {
        return mShowHomeAutomation;
    }

    public boolean doesAppSupportSecurity() {
        return mShowSecurity;
    }

    /** Counts cameras on active devices, not counting Kami and Eufy cameras. */
    private int getCameraCount() {
        int cameraCount = 0;
        Cursor cursor   = mResolver.query(CamerasTable.CONTENT_URI, new String[]{"DISTINCT device_id_fkey"},
                "manuf != ? AND manuf != ? AND device_id_fkey IN (SELECT device_id FROM devices WHERE is_camera = 1 AND suspended = 0)",
                new String[]{"kami", "eufy"}, null);
        if (cursor != null) {
            cameraCount = cursor.getCount();
            cursor.close();
        }
        return cameraCount;
    }

    /**
     * Takes only the first element of the "data" array. Missing counts become 0 through optInt,
     * and a missing "vendors" array becomes an empty one, which clears both vendor flags. Values
     * are saved to Persistence only when an "attributes" object is present. Any parse error is
     * logged and swallowed, and fields assigned before the error keep their new values.
     */
    public void getCameraPlanInfo() {
        String json = AlulaRequest.getCameraPlanInfo();
        try {
            if (!TextUtils.isEmpty(json)) {
                JSONObject jsonObject = new JSONObject(json);
                Log.d(TAG, jsonObject.toString(2));
                JSONArray jsonArray = jsonObject.optJSONArray("data");
                if (null != jsonArray) {
                    // optJSONObject(0) returns null for an empty array, so an empty plan list
                    // leaves the cached values unchanged.
                    JSONObject plan = jsonArray.optJSONObject(0);
                    if (null != plan) {
                        JSONObject attrJson = plan.optJSONObject("attributes");
                        if (null != attrJson) {
                            mPlanCameraLimit     = attrJson.optInt("cameraPlanCount");
                            mPlanClipLimit       = attrJson.optInt("clipPlanCount");
                            JSONArray vendorJson = attrJson.optJSONArray("vendors");
                            if (null == vendorJson) {
                                vendorJson = new JSONArray();
                            }
                            final String vendors = vendorJson.toString();
                            mAllowKamiCameras    = vendors.contains("kami");
                            mAllowEufyCameras    = vendors.contains("eufy");
                            Persistence.saveCameraPlanInfo(mPlanCameraLimit, mPlanClipLimit, vendorJson.toString());
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getPlanCameraLimit() {
        return mPlanCameraLimit;
    }

    public int getPlanClipLimit() {
        return mPlanClipLimit;
    }

    public boolean isAnySystemInteractive() {
        if (App.sDemoMode) {
            return mShowSecurity;
        }
        boolean interactive = false;
        Cursor cursor       = mResolver.query(DevicesTable.CONTENT_URI, new String[]{"device_id"},
                "interactive = 1 AND suspended = 0 AND is_panel = 1",
                null, "device_id LIMIT 1");
        if (cursor != null) {
            interactive = cursor.getCount() > 0;
            cursor.close();
        }
        return interactive;
    }
    /**
     * Always false, so callers never enter a live-view-only mode.
     */
    public boolean isLiveViewOnly() {
        return false;
    }

    /**
     * Never returns null: a missing row, a null cursor or unparsable ui_settings text all yield an
     * empty JSONObject. Only the first matching row is read.
     */
    public JSONObject getUISettings(String deviceId) {
        JSONObject json    = new JSONObject();
        final Context ctx  = App.getInstance();
        final Cursor cursor = ctx.getContentResolver().query(DevicesTable.CONTENT_URI,
                new String[]{"ui_settings"}, "device_id = ?", new String[]{deviceId}, null);
        if (null != cursor) {
            if (cursor.moveToFirst()) {
                String ui_settings = cursor.getString(cursor.getColumnIndexOrThrow("ui_settings"));
                try {
                    json = new JSONObject(ui_settings);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            cursor.close();
        }
        return json;
    }

    public boolean shouldShowWTPSetup(String deviceId) {
        return false;
    }

    /**
     * Checks run cheapest first and stop at the first true: a positive plan limit answers without
     * touching the database.
     */
    public boolean showCameras() {
        if(App.sDemoMode) {
            return mShowCameras;
        }
        return mPlanCameraLimit > 0 || getCameraCount() > 0 || doAnySystemsSupportRtspCameras();
    }

    /**
     * An empty or null id returns false before the demo-mode check, so demo mode cannot turn this
     * on for a missing id.
     */
    public boolean showChatMessaging(final String deviceId) {
        if (TextUtils.isEmpty(deviceId)) return false;
        if (App.sDemoMode) {
            return true;
        }
        boolean show = false;
        Cursor c     = mResolver.query(DevicesTable.CONTENT_URI, new String[]{"device_id"},
                "device_id = ? AND interactive = 1 AND chat_messages = 1 AND suspended = 0 AND is_panel = 1",
                new String[]{deviceId}, "device_id");
        if (c != null) {
            show = c.getCount() > 0;
            c.close();
        }
        return show;
    }

    /**
     * A device outside the listed program_id set has no matching row, and moveToFirst then fails,
     * so the result is false whatever its home_automation column holds.
     */
    public boolean showHomeAutomation(final String deviceId) {
        if (TextUtils.isEmpty(deviceId)) return false;
        if (App.sDemoMode) {
            return mShowHomeAutomation;
        }
        boolean show = false;
        Cursor c     = mResolver.query(DevicesTable.CONTENT_URI, new String[]{"home_automation"},
                "device_id = ? AND suspended = 0 AND program_id IN (32, 33, 34, 35, 36, 41, 42)",
                new String[]{deviceId}, null);
        if (c != null) {
            if (c.moveToFirst()) {
                show = c.getInt(c.getColumnIndexOrThrow("home_automation")) == 1;
            }
            c.close();
        }
        return show;
    }

    /**
     * Needs no database query: the result is the resource flag, turned off for Alder WTP and BAT
     * Mini device types.
     */
    public boolean showScenes(final String deviceId) {
        if (TextUtils.isEmpty(deviceId)) return false;
        if (App.sDemoMode) {
            return mShowScenes;
        }
        final DeviceType type = DeviceType.determineDeviceType(deviceId);
        return mShowScenes && !DeviceType.isAlderWtp(type) && !DeviceType.isBatMini(type);
    }

    public boolean showSmsNotification(final String deviceId) {
        if (TextUtils.isEmpty(deviceId)) {
            return false;
        }
        if (App.sDemoMode) {
            return false;
        }

        boolean show = false;
        Cursor cursor = mResolver.query(DevicesTable.CONTENT_URI, new String[]{"sms_enabled"},
                "device_id = ? AND suspended = 0",
                new String[]{deviceId}, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                show  = cursor.getInt(cursor.getColumnIndexOrThrow("sms_enabled")) == 1;
            }
            cursor.close();
        }
        return show;
    }

    /**
     * A BAT_FIRE device gets false before the query, even if its row is marked interactive.
     */
    public boolean showSecurity(final String deviceId) {
        if (TextUtils.isEmpty(deviceId)) return false;
        if (App.sDemoMode) {
            return mShowSecurity;
        }
        else if (DeviceType.determineDeviceType(deviceId) == DeviceType.BAT_FIRE) {
            return false;
        }
        boolean show = false;
        Cursor c     = mResolver.query(DevicesTable.CONTENT_URI, new String[]{"interactive"},
                "device_id = ? AND suspended = 0",
                new String[]{deviceId}, null);
        if (c != null) {
            if (c.moveToFirst()) {
                show = c.getInt(c.getColumnIndexOrThrow("interactive")) == 1;
            }
            c.close();
        }
        return show;
    }

    /**
     * Requires interactive = 1 in the query, so a device with notifications = 1 but not
     * interactive still returns false.
     */
    public boolean showSecurityNotifications(final String deviceId) {
        if (TextUtils.isEmpty(deviceId)) {
            return false;
        }
        if (App.sDemoMode) {
            return true;
        }
        boolean show = false;
        Cursor c     = mResolver.query(DevicesTable.CONTENT_URI, new String[]{"notifications"},
                "device_id = ? AND interactive = 1 AND suspended = 0",
                new String[]{deviceId}, null);
        if (c != null) {
            if (c.moveToFirst()) {
                show = c.getInt(c.getColumnIndexOrThrow("notifications")) == 1;
            }
            c.close();
        }
        return show;
    }

    /**
     * Needs a single non-suspended interactive panel row with cancel_confirm set. Demo mode
     * returns false.
     */
    public boolean supportsCancelConfirm(final String deviceId) {
        if (TextUtils.isEmpty(deviceId)) {
            return false;
        }
        if (App.sDemoMode) {
            return false;
        }
        boolean support = false;
        Cursor cursor   = mResolver.query(DevicesTable.CONTENT_URI, new String[]{"device_id"},
                "device_id = ? AND interactive = 1 AND cancel_confirm = 1 AND suspended = 0 AND is_panel = 1",
                new String[]{deviceId}, "device_id");
        if (cursor != null) {
            support = cursor.getCount() > 0;
            cursor.close();
        }
        return support;
    }

    /**
     * Blocks the calling thread throughout, including the final 1.5-second sleep, so callers
     * should go through updateAsync rather than the main thread. The order matters. Every device
     * is marked suspended before the two device lists are handled, so any device the handlers do
     * not reset stays excluded by every suspended = 0 filter. The plan is refreshed between the
     * security and camera device lists, and the workers are queued only after both lists are
     * stored.
     */
    public void update() {
        if (App.sDemoMode) return;
        AlulaResponse.handleAccountUsers(AlulaRequest.getAccountUsers());
        FirebaseRemoteConfig.getInstance().fetchAndActivate();
        // Mark every device suspended before the device lists are reloaded
        final ContentValues values = new ContentValues();
        values.put("suspended", true);
        // A null selection updates every row in the devices table.
        mResolver.update(DevicesTable.CONTENT_URI_NO_NOTICE, values, null, null);
        AlulaResponse.handleDevices(AlulaRequest.getSecurityDevices());
        getCameraPlanInfo();
        AlulaResponse.handleDevices(AlulaRequest.getCameraDevices());
        // Runs after the camera devices are stored, so the refresh and the queued workers see the
        // new camera rows.
        CameraVendor.refreshParameters();
        CameraDetailsWorker.enqueueWork();
        PinnedShortcutUpdateWorker.enqueueWork();
        // Set last update time
        Persistence.saveLastSyncTime(System.currentTimeMillis());
        NotificationStructureWorker.enqueueWork();
        SystemClock.sleep(1500L);
    }

    /**
     * The listener is posted to the main looper only after update returns, including its sleep. It
     * fires in demo mode too, even though update then does nothing. A null listener just skips the
     * callback.
     */
    public void updateAsync(final OnSyncCompleteListener listen) {
        App.sMainExecutor.execute(() -> {
            update();
            if (listen != null) {
                new Handler(Looper.getMainLooper()).post(listen::onSyncComplete);
            }
        });
    }

    /**
     * The holder class is initialised only on the first getInstance call, and JVM class
     * initialisation guarantees a single instance even when several threads call at once.
     */
    private static final class InstanceHolder {
        private static final Features sInstance = new Features();
    }

    /**
     * Called on the main thread once an updateAsync sync has finished.
     */
    public interface OnSyncCompleteListener {
        void onSyncComplete();
    }
}

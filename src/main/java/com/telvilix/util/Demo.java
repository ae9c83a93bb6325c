/*
 * Builds and simulates a demo alarm panel entirely in the app's local content provider, so the app
 * can run with no real panel. initPanel must run first. It suspends existing devices, clears
 * device-user and panel-user rows, then inserts users, devices, cameras, the panel, one partition
 * (index 0), key fobs, zones, Z-Wave lights, locks, a garage door, a thermostat and scenes, all
 * tied to DEMO_DEVICE_ID. Later calls stand in for panel responses: they write rows, or feed JSON
 * reports to ZWaveResponseUtil, after fixed delays on App.sScheduledExecutor. Arming, zone toggles
 * and entry delay share the static sDelayTime, and start/destroy drive a runner that re-notifies
 * observers every second.
 */
package com.telvilix.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.telvilix.App;
import com.telvilix.R;
import com.telvilix.content.BrandingTable;
import com.telvilix.content.CamerasTable;
import com.telvilix.content.DeviceUsersTable;
import com.telvilix.content.DevicesTable;
import com.telvilix.content.HelixKeyFobsTable;
import com.telvilix.content.HelixPartitionsTable;
import com.telvilix.content.HelixSceneActionsTable;
import com.telvilix.content.HelixSceneTriggersTable;
import com.telvilix.content.HelixScenesTable;
import com.telvilix.content.HelixUserConfigurationsTable;
import com.telvilix.content.HelixUserPartitionsTable;
import com.telvilix.content.HelixUsersTable;
import com.telvilix.content.HelixZonesTable;
import com.telvilix.content.HelixesTable;
import com.telvilix.content.UsersTable;
import com.telvilix.content.ZWaveDeviceUserCodesTable;
import com.telvilix.content.ZWaveDevicesTable;
import com.telvilix.enums.helix.AlarmType;
import com.telvilix.enums.helix.ArmingLevel;
import com.telvilix.enums.helix.Component;
import com.telvilix.enums.helix.SceneAction;
import com.telvilix.enums.helix.SceneTrigger;
import com.telvilix.enums.helix.SubPanelType;
import com.telvilix.enums.helix.TemperatureScale;
import com.telvilix.enums.helix.ThermostatFanMode;
import com.telvilix.enums.helix.ThermostatFanState;
import com.telvilix.enums.helix.ThermostatMode;
import com.telvilix.enums.helix.ThermostatSetpointType;
import com.telvilix.enums.helix.ThermostatState;
import com.telvilix.fragments.chat.Dialog;
import com.telvilix.fragments.chat.Message;
import com.telvilix.fragments.chat.User;
import com.telvilix.network.common.ZWaveResponseUtil;
import com.telvilix.users.AccountUser;
import com.telvilix.widgets.PanelEvent;
import com.telvilix.workers.NotificationStructureWorker;
import com.stfalcon.chatkit.commons.models.IUser;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Scanner;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static members, and the private constructor prevents instances. Panel-side rows are
 * written and read by DEMO_DEVICE_ID, and every partition and zone query here uses partition index
 * 0.
 */
public class Demo {

    /**
     * The id the public login with which the user is placed in Demo Mode.
     */
    public static final String DEMO_MASTER_USERNAME = "johndoe";

    /**
     * The password for the public login with which the user is placed in Demo Mode.
     */
    public static final String DEMO_MASTER_PASSWORD = "demo1234";

    /**
     * The id for the master user on the demo panel
     */
    public static final String DEMO_MASTER_USER_ID = "90befa28-ebb2-43d2-ac1e-a0b328efd857";

    /**
     * The id of the "dealer" for the demo user/device
     */
    private static final String DEMO_DEALER_ID = "a1d5c16c-37a9-4d6d-acd2-8f687efa960b";

    /**
     * The names of the sub-users for the demo user.
     */
    private static final String DEMO_SUB_USER_1_USERNAME = "janedoe";
    /**
     * The sub-usernames are matched in createDeviceUsers and createHelixUsers to give panel user
     * indexes 1, 2 and 3, while the master username gets 0.
     */
    private static final String DEMO_SUB_USER_2_USERNAME = "jackdoe";
    private static final String DEMO_SUB_USER_3_USERNAME = "jilldoe";

    /**
     * The device id of the demo panel assigned to the demo user.
     */
    private static final String DEMO_DEVICE_ID = "9fbaad13-6497-495f-bfc9-a947390cc749";

    /**
     * The IDs of the demo cameras assigned to the demo user.
     */
    private static final String DEMO_CAMERA_1_ID = "b41f3dc8-3fdf-411c-8e8a-b2a8607f7199";
    /**
     * Each camera id is used as a device_id row in DevicesTable and as device_id_fkey in
     * CamerasTable and DeviceUsersTable, and cleanup deletes the same ids.
     */
    private static final String DEMO_CAMERA_2_ID = "76db4c23-81cf-47de-9265-5c5f4c92f323";
    private static final String DEMO_CAMERA_3_ID = "94fc6609-edb5-4051-96d7-4560eb38c1ee";

    /**
     * These serial numbers key the bitmap cache in createCameraImages. The same values are written
     * as serial_number literals in createCameras, so a camera row and its cached image share one
     * key.
     */
    private static final String DEMO_CAMERA_1_SN = "C12345678";
    private static final String DEMO_CAMERA_2_SN = "C23456789";
    private static final String DEMO_CAMERA_3_SN = "C34567890";

    /**
     * The time, in milliseconds, after which the panel will go into an alarm state
     * if a zone is tripped and not disarmed first.
     */
    private static int sDelayTime = 60000;

    /**
     * Holds the pending next run of the current DemoRunner on the scheduled executor, so that
     * destroy can cancel it.
     */
    private static Future<?> sFuture;
    /**
     * Identifies the one runner allowed to reschedule itself. DemoRunner compares itself against
     * this field under the Demo.class lock, and destroy clears it under the same lock.
     */
    private static DemoRunner sDemoRunner;

    /**
     * Adds a user to the specified lock on the demo panel.
     *
     * @param nodeId   The Z-Wave nodeId of the lock
     * @param userId   The user number
     * @param userCode The user's code
     */
    public static void addLockUser(final int nodeId, final int userId, String userCode) {
        // The duplicate check runs first. On a conflict doesUserCodeExist has already broadcast
        // its own notification, so returning here writes nothing and sends nothing more.
        if (doesUserCodeExist(nodeId, userId, userCode)) {
            return;
        }

        // The application context is captured for the broadcast that runs later inside the
        // scheduled task.
        final Context context = App.getInstance();

        ContentValues values = new ContentValues();
        values.put("user_code", userCode);
        values.put("user_status", "occupied");

        final ContentResolver resolver = App.getInstance().getContentResolver();
        // The 2000 ms delay mimics a lock round trip. Inside the task the row update comes before
        // the broadcast, so a receiver that re-queries on the broadcast sees the new code.
        App.sScheduledExecutor.schedule(() -> {
            // Only updates an existing slot row. createLockUsers creates slots 1 to 10 for nodes
            // 22 and 23, so any other node or slot number matches zero rows, yet the broadcast
            // below is still sent.
            resolver.update(ZWaveDeviceUserCodesTable.CONTENT_URI,
                    values,
                    "device_id_fkey = ? AND zwave_node_id_fkey = ? AND user_id = ?",
                    new String[]{
                            DEMO_DEVICE_ID,
                            String.valueOf(nodeId),
                            String.valueOf(userId)
                    });

            Intent intent = new Intent("ACTION_ZWAVE_DOORLOCK_NOTIFICATION");
            intent.putExtra("EXTRA_DEVICE_ID", DEMO_DEVICE_ID);
            intent.putExtra("EXTRA_NODE_ID", nodeId);
            // Lock notifications here differ only by this type value: addLockUser sends 112,
            // deleteLockUser sends 33 and doesUserCodeExist sends 113.
            intent.putExtra("EXTRA_NOTIFICATION_TYPE", 112);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }, 2000L, TimeUnit.MILLISECONDS);
    }

    /**
     * Returns true when at least one demo zone in partition 0 has alarm set to 1. A null cursor
     * counts as no alarm.
     */
    private static boolean areZonesInAlarm(ContentResolver resolver) {
        boolean retVal = false;

        // Check zones
        Cursor cursor = resolver.query(HelixZonesTable.CONTENT_URI,
                new String[]{"zone_index"},
                "device_id_fkey = ? AND partition_index_fkey = ? AND alarm = 1",
                new String[]{DEMO_DEVICE_ID, String.valueOf(0)},
                null);

        if (cursor != null) {
            retVal = cursor.getCount() > 0;
            cursor.close();
        }

        return retVal;
    }

    /**
     * Clean up the demo files/user.
     */
    public static void cleanup() {
        // Each device is deleted by appending its id to the devices URI, which covers the panel
        // and all three cameras whether or not cameras were created.
        ContentResolver resolver = App.getInstance().getContentResolver();

        resolver.delete(Uri.withAppendedPath(DevicesTable.CONTENT_URI, DEMO_DEVICE_ID),
                null,
                null);

        resolver.delete(Uri.withAppendedPath(DevicesTable.CONTENT_URI, DEMO_CAMERA_1_ID),
                null,
                null);

        resolver.delete(Uri.withAppendedPath(DevicesTable.CONTENT_URI, DEMO_CAMERA_2_ID),
                null,
                null);

        resolver.delete(Uri.withAppendedPath(DevicesTable.CONTENT_URI, DEMO_CAMERA_3_ID),
                null,
                null);

        // Because createDemoUsers gives the master user its own id as parent_id, this one delete
        // removes the master and all three sub-users.
        resolver.delete(UsersTable.CONTENT_URI,
                "parent_id = ?",
                new String[]{DEMO_MASTER_USER_ID});

        // Delete the message and chat user entries
        Message.clear();
        User.clear();

        // If the stored biometric login is the demo user's public login, delete it
        String encryptedToken = Persistence.getBiometricToken();
        // A stored token that is absent or decrypts to an empty value ends cleanup here, leaving
        // the token untouched.
        String decryptedToken = EncryptionManager.decrypt(encryptedToken);

        if (TextUtils.isEmpty(decryptedToken)) {
            return;
        }

        // The token is expected as username||password. TextUtils.split treats the separator as a
        // regex, so the pipes are escaped: "a||b" gives ["a", "b"], while "a||b||c" gives three
        // parts and returns below without deleting.
        String[] credentials = TextUtils.split(decryptedToken, "\\|\\|");

        if (credentials.length != 2) {
            return;
        }

        String username = credentials[0];
        String password = credentials[1];

        // The stored token is removed only when both the username and the password equal the demo
        // pair, so a real user's saved login is kept.
        if (DEMO_MASTER_USERNAME.equals(username) && DEMO_MASTER_PASSWORD.equals(password)) {
            Persistence.deleteBiometricToken();
        }
    }

    /**
     * Resets the alarm flag on every demo zone in partition 0, and leaves open and bypassed as
     * they are. setArmingLevel calls it for LEVEL_1.
     */
    private static void clearZoneAlarms(ContentResolver resolver) {
        ContentValues values = new ContentValues();
        values.put("alarm", false);

        resolver.update(HelixZonesTable.CONTENT_URI,
                values,
                "device_id_fkey = ? AND partition_index_fkey = ?",
                new String[]{DEMO_DEVICE_ID, String.valueOf(0)});
    }

    /**
     * Clears the arming and entry/exit delay states on the demo partition.
     *
     * @param resolver The content resolver with which to make the changes
     */
    public static void completeArmingSequence(ContentResolver resolver) {
        // Clears the delay and arming-mode flags that setArmingLevel and maybeStartEntryDelay set.
        // It leaves arming_level, alarm_type and zone alarms untouched.
        ContentValues values = new ContentValues();
        values.put("in_entry_delay", false);
        values.put("in_exit_delay", false);
        values.put("entry_exit_delay_timer", 0);
        values.put("arming_silent", false);
        values.put("arming_no_delay", false);

        resolver.update(HelixPartitionsTable.CONTENT_URI,
                values,
                "device_id_fkey = ? AND partition_index = ?",
                new String[]{DEMO_DEVICE_ID, String.valueOf(0)});
    }

    /**
     * One ContentValues is reused for all four inserts, so each insert carries every column not
     * overwritten since the previous one, including device_id_fkey set only once.
     */
    private static void createActions(ContentResolver resolver) {
        ContentValues values = new ContentValues();

        // Create the first action
        values.put("_id", 0);
        // The _id values 0 to 3 are the ids listed in action_ids by createScenes. Nodes 2 and 3
        // are the dimmer and the lamp created in createLights.
        values.put("device_id_fkey", DEMO_DEVICE_ID);
        values.put("action_type", SceneAction.ZW_SWITCH_ON.getJsonString());
        values.put("action_data", "{\"nodeId\":3}");

        resolver.insert(HelixSceneActionsTable.CONTENT_URI, values);

        // Create the second action
        values.put("_id", 1);
        values.put("action_type", SceneAction.ZW_SWITCH_LEVEL.getJsonString());
        values.put("action_data", "{\"nodeId\":2,\"level\":20}");

        resolver.insert(HelixSceneActionsTable.CONTENT_URI, values);

        // Create the third action
        values.put("_id", 2);
        values.put("action_type", SceneAction.ZW_SWITCH_OFF.getJsonString());
        values.put("action_data", "{\"nodeId\":3}");

        resolver.insert(HelixSceneActionsTable.CONTENT_URI, values);

        // Create the fourth action
        values.put("_id", 3);
        // The action_type is not reset here, so the fourth action keeps the ZW_SWITCH_OFF type
        // from the third and only its target changes to node 2.
        values.put("action_data", "{\"nodeId\":2}");

        resolver.insert(HelixSceneActionsTable.CONTENT_URI, values);
    }

    /**
     * Puts the demo camera images into the local image cache, keyed by the
     * cameras' serial numbers.  This is run on the main executor.
     */
    public static void createCameraImages() {
        // The work is handed to App.sMainExecutor, so this method returns before any image is
        // loaded or cached.
        App.sMainExecutor.execute(() -> {
            Bitmap cameraLocal = ImageUtils.getImageFromResources(R.drawable.demo_front_door,
                    false,
                    true);
            // Only the front door image goes through zoomAndCrop. It is also loaded with a
            // different third flag from the other two.
            cameraLocal = ImageUtils.zoomAndCrop(cameraLocal);

            App.sBitmapLruCache.put(DEMO_CAMERA_1_SN, cameraLocal);
            cameraLocal.recycle();

            cameraLocal = ImageUtils.getImageFromResources(R.drawable.demo_cabin,
                    false,
                    false);

            App.sBitmapLruCache.put(DEMO_CAMERA_2_SN, cameraLocal);
            cameraLocal.recycle();

            cameraLocal = ImageUtils.getImageFromResources(R.drawable.demo_garage,
                    false,
                    false);

            App.sBitmapLruCache.put(DEMO_CAMERA_3_SN, cameraLocal);
            cameraLocal.recycle();
        });
    }

    /**
     * Adds three demo cameras to the demo user's account.
     *
     * @param resolver The resolver with which to access the database.
     */
    private static void createCameras(ContentResolver resolver) {
        SimpleDateFormat sdf = new SimpleDateFormat("H:mm");
        sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
        // One ContentValues serves all three cameras. The second and third inserts override only
        // the columns set just before them, and everything else carries over from the first
        // camera.
        ContentValues values = new ContentValues();

        values.put("device_id_fkey", DEMO_CAMERA_1_ID);
        values.put("accountId", "alula");
        values.put("brand", "alula");
        values.put("channel_number", 1);
        values.put("encrypted", true);
        values.put("firmware_version", "V5.2.4 build 200417");
        values.put("hardware_id", "RE703");
        values.put("key_code", "PJLZLN");
        values.put("manuf", "hikvision");
        values.put("microphone", true);
        values.put("model", "RE703");
        values.put("name", "Front Door");
        values.put("online", true);
        values.put("alarm_sound_mode", 2);
        values.put("chime_duration", 5);
        values.put("chime_mode", 0);
        values.put("detect_enabled", true);
        values.put("detect_sensitivity", 3);
        values.put("detect_area", "[0,0,15]");
        values.put("serial_number", "C12345678");
        values.put("ir_light", true);
        values.put("sdcard_status", 0);
        values.put("status_light", 0);
        values.put("supports_listen", true);
        values.put("supports_mirror", true);
        values.put("supports_ptz", false);
        values.put("supports_upgrade", true);
        values.put("supports_zoom", false);
        values.put("talk_capability", 3);
        // The camera time zone is taken from the device's default at init time, not stored as a
        // constant.
        values.put("timezone_id", TimeZone.getDefault().getID());
        values.put("time_format", 1);
        values.put("update_available", 0);
        values.put("video_capability", "[0,1,2]");
        values.put("video_level", 0);
        values.put("sleep_mode", 0);

        resolver.insert(CamerasTable.CONTENT_URI, values);
        values.put("name", "Cabin");
        values.put("device_id_fkey", DEMO_CAMERA_2_ID);
        values.put("serial_number", "C23456789");
        values.put("firmware_version", "V5.2.6 build 190409");
        values.put("hardware_id", "RE700");
        values.put("detect_area",
                "[0,0,0,0,15,15,1023,1023,4194303,4194303,4194303,4194303,4194303," +
                        "4194303,4194303,4194303,4194303,4194303]");
        values.put("model", "RE700");
        // The third camera sets no video_capability of its own, so it keeps [1,2,3] from the
        // second camera.
        values.put("video_capability", "[1,2,3]");

        resolver.insert(CamerasTable.CONTENT_URI, values);
        values.put("name", "Garage");
        values.put("device_id_fkey", DEMO_CAMERA_3_ID);
        values.put("serial_number", "C34567890");
        values.put("firmware_version", "V5.2.6 build 200426");
        values.put("hardware_id", "RE702");
        values.put("detect_area",
                "[0,0,3,3,63,63,3145791,3145791,4194303,4194303,4194303,4194303,4194303," +
                        "4194303,4194303,4194303,4194303,4194303]");
        values.put("model", "RE702");

        resolver.insert(CamerasTable.CONTENT_URI, values);
    }

    /**
     * Adds the demo dealer info to the database.
     *
     * @param resolver The resolver with which to access the database
     */
    public static void createDealerInfo(ContentResolver resolver) {
        // Writes one branding row keyed by DEMO_DEALER_ID. createDemoUsers stores the same dealer
        // id on every demo user row.
        ContentValues values = new ContentValues();
        values.put("dealer_id", DEMO_DEALER_ID);
        values.put("contact_email", "someone@dealer.example");
        values.put("contact_name", "A Dealer Representative");
        values.put("enabled", true);
        values.put("keypad_logo_enabled", true);
        values.put("logo_border", true);
        values.put("long_name", "Your Dealer's Company Name");
        values.put("phone", "800-000-000");
        values.put("short_name", "Your Dealer's Company Name");
        values.put("splash_enabled", true);

        resolver.insert(BrandingTable.CONTENT_URI, values);
    }

    private static void createDemoUsers(ContentResolver resolver) {
        // Starts by marking every existing user as not current. After the inserts below, the
        // master demo user is the only row with current set to true.
        ContentValues values = new ContentValues();
        values.put("current", false);
        resolver.update(UsersTable.CONTENT_URI, values, null, null);

        // Add the main demo user
        values.put("user", DEMO_MASTER_USERNAME);
        values.put("email", "john@demo.example");
        values.put("user_type", 32);
        values.put("user_type_alt", "user");
        values.put("updated", 1);
        values.put("current", true);
        values.put("first_name", "John");
        values.put("last_name", "Doe");
        values.put("last_login", Calendar.getInstance().getTime().toString());
        values.put("api_id", DEMO_MASTER_USER_ID);
        values.put("dealer_id", DEMO_DEALER_ID);
        // Setting the master's parent_id to its own id lets one parent_id query, in
        // createDeviceUsers, createHelixUsers and cleanup, return the master together with the
        // sub-users.
        values.put("parent_id", DEMO_MASTER_USER_ID);

        resolver.insert(UsersTable.CONTENT_URI, values);

        // Add the sub-users
        values.put("user", DEMO_SUB_USER_1_USERNAME);
        values.put("email", "jane@demo.example");
        values.put("user_type", 64);
        // The sub-users inherit updated, last_name, last_login, dealer_id and parent_id from the
        // master row because the ContentValues is reused.
        values.put("current", false);
        values.put("user_type_alt", "subUser");
        values.put("first_name", "Jane");
        // Sub-user api_ids are random on each initialisation. Later steps therefore read them back
        // from UsersTable instead of relying on constants.
        values.put("api_id", UUID.randomUUID().toString());

        resolver.insert(UsersTable.CONTENT_URI, values);

        // Add the second sub-user
        values.put("user", DEMO_SUB_USER_2_USERNAME);
        values.put("email", "jack@demo.example");
        values.put("first_name", "Jack");
        values.put("api_id", UUID.randomUUID().toString());

        resolver.insert(UsersTable.CONTENT_URI, values);

        // Add the third sub-user
        values.put("user", DEMO_SUB_USER_3_USERNAME);
        values.put("email", "jill@demo.example");
        values.put("first_name", "Jill");
        values.put("api_id", UUID.randomUUID().toString());

        resolver.insert(UsersTable.CONTENT_URI, values);
    }

    /**
     * Runs one query and walks the cursor four times: once linking each user to the panel, then
     * once for each camera.
     */
    private static void createDeviceUsers(ContentResolver resolver) {
        Cursor cursor = resolver.query(UsersTable.CONTENT_URI,
                null,
                "parent_id = ?",
                new String[]{DEMO_MASTER_USER_ID},
                null);

        // A null cursor leaves the user with no device-user rows at all, for the panel or the
        // cameras.
        if (cursor == null) {
            return;
        }

        if (cursor.moveToFirst()) {
            ContentValues values = new ContentValues();
            values.put("device_id_fkey", DEMO_DEVICE_ID);

            do {
                values.put("_id", UUID.randomUUID().toString());
                values.put("user_id_fkey", cursor.getString(cursor.getColumnIndexOrThrow("api_id")));

                String user = cursor.getString(cursor.getColumnIndexOrThrow("user"));
                // The value -1 marks a username outside the four demo names and is stored as a
                // null panel_user_index.
                int panelUserIndex = -1;

                switch (user) {
                    case DEMO_MASTER_USERNAME:
                        panelUserIndex = 0;
                        break;

                    case DEMO_SUB_USER_1_USERNAME:
                        panelUserIndex = 1;
                        break;

                    case DEMO_SUB_USER_2_USERNAME:
                        panelUserIndex = 2;
                        break;

                    case DEMO_SUB_USER_3_USERNAME:
                        panelUserIndex = 3;
                        break;
                }

                if (panelUserIndex == -1) {
                    values.putNull("panel_user_index");
                } else {
                    values.put("panel_user_index", panelUserIndex);
                }

                resolver.insert(DeviceUsersTable.CONTENT_URI, values);
            } while (cursor.moveToNext());
        }

        // The camera passes store a null panel_user_index, and each user is linked to each camera
        // under a new random _id.
        if (cursor.moveToFirst()) {
            ContentValues values = new ContentValues();
            values.put("device_id_fkey", DEMO_CAMERA_1_ID);
            values.putNull("panel_user_index");

            do {
                values.put("_id", UUID.randomUUID().toString());
                values.put("user_id_fkey", cursor.getString(cursor.getColumnIndexOrThrow("api_id")));

                resolver.insert(DeviceUsersTable.CONTENT_URI, values);
            } while (cursor.moveToNext());
        }

        if (cursor.moveToFirst()) {
            ContentValues values = new ContentValues();
            values.put("device_id_fkey", DEMO_CAMERA_2_ID);
            values.putNull("panel_user_index");

            do {
                values.put("_id", UUID.randomUUID().toString());
                values.put("user_id_fkey", cursor.getString(cursor.getColumnIndexOrThrow("api_id")));

                resolver.insert(DeviceUsersTable.CONTENT_URI, values);
            } while (cursor.moveToNext());
        }

        if (cursor.moveToFirst()) {
            ContentValues values = new ContentValues();
            values.put("device_id_fkey", DEMO_CAMERA_3_ID);
            values.putNull("panel_user_index");

            do {
                values.put("_id", UUID.randomUUID().toString());
                values.put("user_id_fkey", cursor.getString(cursor.getColumnIndexOrThrow("api_id")));

                resolver.insert(DeviceUsersTable.CONTENT_URI, values);
            } while (cursor.moveToNext());
        }

        cursor.close();
    }

    /**
     * Inserts the panel row first, then reuses the same ContentValues for the cameras, changing
     * only the listed columns.
     */
    private static void createDevices() {
        ContentResolver resolver = App.getInstance().getContentResolver();

        ContentValues values = new ContentValues();
        values.put("suspended", false);
        values.put("accessed", System.currentTimeMillis());
        values.put("auto_cfg", 270);
        values.put("program_id", 32);
        values.put("is_panel", true);
        values.put("online", true);
        values.put("interactive", true);
        values.put("chat_messages", true);
        values.put("notifications", true);
        values.put("mac", "54:21:6A:10:58:92");
        values.put("device_id", DEMO_DEVICE_ID);
        values.put("name", "Connect+ Demo Panel");

        resolver.insert(DevicesTable.CONTENT_URI, values);

        // When cameras are turned off the method returns here, before the camera rows and before
        // NotificationStructureWorker.enqueueWork.
        if (!Features.getInstance().showCameras()) {
            return;
        }

        // The cameras keep suspended, online, interactive, notifications and the other panel
        // columns from the reused values. Only accessed is cleared, and the columns below are
        // overwritten.
        values.putNull("accessed");
        values.put("auto_cfg", 127);
        values.put("program_id", 4096);
        values.put("is_camera", true);
        values.put("chat_messages", false);
        values.put("mac", "54:21:6A:10:58:93");
        values.put("device_id", DEMO_CAMERA_1_ID);
        values.put("name", "Front Door");

        resolver.insert(DevicesTable.CONTENT_URI, values);
        values.put("mac", "54:21:6A:10:58:94");
        values.put("device_id", DEMO_CAMERA_2_ID);
        values.put("name", "Cabin");

        resolver.insert(DevicesTable.CONTENT_URI, values);
        values.put("mac", "54:21:6A:10:58:95");
        values.put("device_id", DEMO_CAMERA_3_ID);
        values.put("name", "Garage");

        resolver.insert(DevicesTable.CONTENT_URI, values);

        // Work is enqueued only after every device row exists, so it runs with the cameras already
        // present.
        NotificationStructureWorker.enqueueWork();
    }

    /**
     * Creates the data for the demo message/notifications.
     *
     * @return The list of demo messages
     */
    public static ArrayList<Dialog> createDialogList() {
        // Builds three alarm-themed dialogs that share one list of three chat users. Each dialog's
        // last message carries a creation time used for sorting.
        ArrayList<Dialog> dialogs = new ArrayList<>();

        // Create the users
        User system = User.getUser(UUID.randomUUID().toString());
        // Avatars and photos are strings with a prefix: "res:" followed by a resource id, or
        // "userId:" followed by the user's id.
        system.setAvatar("res:" + R.mipmap.ic_launcher);
        system.setFirstName("System");

        User jack = User.getUser(UUID.randomUUID().toString());
        jack.setAvatar("userId:" + jack.getId());
        jack.setFirstName("Jack");

        User jill = User.getUser(UUID.randomUUID().toString());
        jill.setAvatar("userId:" + jill.getId());
        jill.setFirstName("Jill");

        // Add the users to a list
        ArrayList<IUser> users = new ArrayList<>();
        users.add(system);
        users.add(jack);
        users.add(jill);

        // Create the messages
        Message intrusionMessage = Message.getMessage(UUID.randomUUID().toString());
        intrusionMessage.setCreatedAt(new Date());
        intrusionMessage.setText("There was an Intrusion!");
        intrusionMessage.setUser(system);

        Dialog intrusionDialog = new Dialog(UUID.randomUUID().toString());
        intrusionDialog.setDialogName(App.getInstance().getString(AlarmType.INTRUSION.getStringResourceId()));
        intrusionDialog.addUsers(users);
        // Only the intrusion dialog gets an unread count. The other two keep whatever Dialog
        // starts with.
        intrusionDialog.setUnreadCount(1);
        intrusionDialog.setDialogPhoto("res:" + R.drawable.alarm_red);
        intrusionDialog.setLastMessage(intrusionMessage);

        dialogs.add(intrusionDialog);

        Message fireMessage = Message.getMessage(UUID.randomUUID().toString());
        // The offset 86400000 ms is 24 × 60 × 60 × 1000.
        fireMessage.setCreatedAt(new Date(System.currentTimeMillis() - 86400000L)); // one day ago
        fireMessage.setText("Sorry, I burned dinner again!");
        fireMessage.setUser(jill);

        Dialog fireDialog = new Dialog(UUID.randomUUID().toString());
        fireDialog.setDialogName(App.getInstance().getString(AlarmType.FIRE.getStringResourceId()));
        fireDialog.addUsers(users);
        fireDialog.setDialogPhoto("res:" + R.drawable.alarm_icon);
        fireDialog.setLastMessage(fireMessage);

        dialogs.add(fireDialog);

        Message floodMessage = Message.getMessage(UUID.randomUUID().toString());
        // The offset 604800000 ms is 7 × 86400000.
        floodMessage.setCreatedAt(new Date(System.currentTimeMillis() - 604800000L)); // one week ago
        floodMessage.setText("The water heater is leaking!");
        floodMessage.setUser(jack);

        Dialog floodDialog = new Dialog(UUID.randomUUID().toString());
        floodDialog.setDialogName(App.getInstance().getString(AlarmType.WATER_LEVEL.getStringResourceId()));
        floodDialog.addUsers(users);
        floodDialog.setDialogPhoto("res:" + R.drawable.water_icon);
        floodDialog.setLastMessage(floodMessage);
        dialogs.add(floodDialog);

        // Sort the messages by date, descending
        Collections.sort(dialogs, (o1, o2) -> o2.getLastMessage().getCreatedAt().compareTo(o1.getLastMessage().getCreatedAt()));

        // The list comes back newest first, because the sort compares o2 against o1: intrusion
        // (now), then fire (one day back), then flood (one week back).
        return dialogs;
    }

    /**
     * Sets up the garage door on the demo Helix.
     *
     * @param resolver The resolver with which to access the database
     */
    private static void createGarageDoor(ContentResolver resolver) {
        // The garage door is Z-Wave node 12 and starts closed. updateGarageDoorState later sends a
        // barrierOperatorReport with the same shape as the one seeded here.
        ContentValues values = new ContentValues();
        values.put("device_id_fkey", DEMO_DEVICE_ID);
        values.put("_id", 12);
        values.put("friendly_name", "Garage");
        values.put("basic_type", "routingSlave");
        values.put("generic_type", "entryControl");
        values.put("specific_type", "secureBarrierAddon");

        String stateData = "{\"barrierOperatorReport\":{\"state\":\"closed\"}, " +
                "\"onlineStatusReport\":{\"online\":true,\"sleeping\":false,\"antitheftLocked\":false," +
                "\"noResponse\":false,\"lastNetworkHealthScore\":8," +
                "\"txErrors\":false,\"routeChanges\":false,\"neighborCount\":true," +
                "\"rssiMarginFail\":false}}";

        values.put("state_data", stateData);
        values.put("desired_state_data", "{}");

        String commandData = "[\"zwaveplusInfo\",\"deviceResetLocally\",\"manufacturerSpecific\",\"powerlevel\"," +
                "\"security\",\"version\",\"association\",\"associationGrpInfo\",\"barrierOperator\"," +
                "\"applicationStatus\",\"notification\"]";
        values.put("command_data", commandData);

        resolver.insert(ZWaveDevicesTable.CONTENT_URI, values);
    }

    private static void createHelix(ContentResolver resolver) {
        // Writes the single panel record for DEMO_DEVICE_ID. Partitions, zones, fobs and Z-Wave
        // rows elsewhere refer to it through device_id_fkey.
        ContentValues values = new ContentValues();
        values.put("device_id_fkey", DEMO_DEVICE_ID);
        values.put("firmware_version", "1.0.3.53.10");
        values.put("highest_index_user", 4);
        values.put("highest_index_fob", 2);
        values.put("highest_index_zone", 1);
        values.put("highest_index_zwave_name", 1);
        values.put("chime_mode", 1);
        values.put("latitude", 39.833333);
        values.put("longitude", -98.585522);
        values.put("timezone_offset", -6);
        values.put("max_code_length", 10);
        values.put("max_users", 50);
        values.put("zwave_installed", true);
        values.put("sub_panel_type", SubPanelType.HELIX.getJsonString());

        resolver.insert(HelixesTable.CONTENT_URI, values);
    }

    /**
     * Creates the Helix's users.
     *
     * @param resolver The resolver with which to access the database
     */
    public static void createHelixUsers(ContentResolver resolver) {
        // Reuses three ContentValues across users: changes for the panel user row, partitionValues
        // linking the user to partition 0, and userArmingLevels granting all five arming levels.
        Cursor users;

        users = resolver.query(UsersTable.CONTENT_URI,
                null,
                "parent_id = ?",
                new String[]{DEMO_MASTER_USER_ID},
                null);

        if (users == null) {
            return;
        }

        if (users.moveToFirst()) {
            ContentValues changes = new ContentValues();
            changes.put("device_id_fkey", DEMO_DEVICE_ID);
            changes.put("fob_index_fkey", -1);
            changes.put("updated", true);

            ContentValues userArmingLevels = new ContentValues();
            userArmingLevels.put("device_id_fkey", DEMO_DEVICE_ID);
            userArmingLevels.put("partition_index_fkey", 0);
            userArmingLevels.put("arm_level_1", true);
            userArmingLevels.put("arm_level_2", true);
            userArmingLevels.put("arm_level_3", true);
            userArmingLevels.put("arm_level_4", true);
            userArmingLevels.put("arm_level_5", true);

            ContentValues partitionValues = new ContentValues();
            partitionValues.put("device_id_fkey", DEMO_DEVICE_ID);
            partitionValues.put("partition_index_fkey", 0);

            do {
                String displayName = users.getString(users.getColumnIndexOrThrow("user"));
                changes.put("_id", UUID.randomUUID().toString());

                // The master and the first sub-user get user numbers 0 and 1 with bypass_zones and
                // master_user true. Each PIN is passed through EncryptionManager.encrypt before
                // storage.
                if (displayName.equals(DEMO_MASTER_USERNAME) || displayName.equals(DEMO_SUB_USER_1_USERNAME)) {
                    if (displayName.equals(DEMO_MASTER_USERNAME)) {
                        changes.put("user_number", 0);
                        changes.put("user_pin", EncryptionManager.encrypt("1234"));
                        partitionValues.put("user_number_fkey", 0);
                        userArmingLevels.put("user_number_fkey", 0);
                    } else {
                        changes.put("user_number", 1);
                        changes.put("user_pin", EncryptionManager.encrypt("2345"));
                        partitionValues.put("user_number_fkey", 1);
                        userArmingLevels.put("user_number_fkey", 1);
                    }

                    userArmingLevels.put("bypass_zones", true);
                    userArmingLevels.put("master_user", true);
                }

                // The second and third sub-users get user numbers 2 and 3, with bypass_zones and
                // master_user set back to false. Because the values are reused, that reset is
                // needed so they do not inherit true from an earlier row.
                if (displayName.equals(DEMO_SUB_USER_2_USERNAME) || displayName.equals(DEMO_SUB_USER_3_USERNAME)) {
                    if (displayName.equals(DEMO_SUB_USER_2_USERNAME)) {
                        changes.put("user_number", 2);
                        changes.put("user_pin", EncryptionManager.encrypt("3456"));
                        partitionValues.put("user_number_fkey", 2);
                        userArmingLevels.put("user_number_fkey", 2);
                    } else {
                        changes.put("user_number", 3);
                        changes.put("user_pin", EncryptionManager.encrypt("4567"));
                        partitionValues.put("user_number_fkey", 3);
                        userArmingLevels.put("user_number_fkey", 3);
                    }

                    userArmingLevels.put("bypass_zones", false);
                    userArmingLevels.put("master_user", false);
                }

                // Create the Helix user
                resolver.insert(HelixUsersTable.CONTENT_URI, changes);
                // Each user gets three inserts. Only the HelixUsers row receives a fresh random
                // _id, while the partition and configuration rows are tied by user_number_fkey.
                resolver.insert(HelixUserPartitionsTable.CONTENT_URI, partitionValues);
                resolver.insert(HelixUserConfigurationsTable.CONTENT_URI, userArmingLevels);
            } while (users.moveToNext());
        }

        // Closing happens whether or not the cursor had rows. A null cursor returned earlier
        // without inserting anything.
        users.close();
    }

    private static void createKeyfobs(ContentResolver resolver) {
        // Adds two fobs in partition 0 with fob indexes 0 and 1. Each _id_hex is the hexadecimal
        // form of its _id: 1090094034 is 0x40F983D2 and 1088697450 is 0x40E4346A.
        ContentValues values = new ContentValues();
        values.put("device_id_fkey", DEMO_DEVICE_ID);
        values.put("partition_index_fkey", 0);
        values.put("fob_type", Component.KEYFOB.getJsonString());
        values.put("fob_index", 0);
        values.put("_id", 1090094034);
        values.put("_id_hex", "40F983D2");

        resolver.insert(HelixKeyFobsTable.CONTENT_URI, values);

        values.put("fob_index", 1);
        values.put("_id", 1088697450);
        values.put("_id_hex", "40E4346A");

        resolver.insert(HelixKeyFobsTable.CONTENT_URI, values);
    }

    /**
     * Adds a dimmer switch and a standard switch to the demo panel.
     *
     * @param resolver The resolver with which to access the demo data
     */
    private static void createLights(ContentResolver resolver) {
        // Node 2 is a multilevel dimmer and node 3 a binary switch, and both start with
        // currentValue 0. The scene actions in createActions target these two node ids.
        ContentValues values = new ContentValues();
        values.put("device_id_fkey", DEMO_DEVICE_ID);
        values.put("_id", 2);
        values.put("friendly_name", "Living Room Dimmer");
        values.put("basic_type", "routingSlave");
        values.put("generic_type", "switchMultilevel");
        values.put("specific_type", "powerSwitchMultilevel");

        String stateData = "{\"basicReport\":{\"currentValue\":0,\"currentUnknown\":false}, " +
                "\"onlineStatusReport\":{\"online\":true,\"sleeping\":false,\"antitheftLocked\":false," +
                "\"noResponse\":false,\"lastNetworkHealthScore\":8," +
                "\"txErrors\":false,\"routeChanges\":false,\"neighborCount\":true," +
                "\"rssiMarginFail\":false}}";

        values.put("state_data", stateData);
        values.put("desired_state_data", "{}");

        String commandData = "[\"switchMultilevel\",\"switchAll\",\"protection\"," +
                "\"powerlevel\",\"configuration\",\"version\",\"manufacturerSpecific\"]";
        values.put("command_data", commandData);

        resolver.insert(ZWaveDevicesTable.CONTENT_URI, values);

        // Clearing the values stops any dimmer column from leaking into the lamp row, so the
        // second device is built from scratch.
        values.clear();
        values.put("device_id_fkey", DEMO_DEVICE_ID);
        values.put("_id", 3);
        values.put("friendly_name", "Lamp - Study");
        values.put("basic_type", "routingSlave");
        values.put("generic_type", "switchBinary");
        values.put("specific_type", "powerSwitchBinary");

        stateData = "{\"basicReport\":{\"currentValue\":0,\"currentUnknown\":false}, " +
                "\"onlineStatusReport\":{\"online\":true,\"sleeping\":false,\"antitheftLocked\":false," +
                "\"noResponse\":false,\"lastNetworkHealthScore\":8," +
                "\"txErrors\":false,\"routeChanges\":false,\"neighborCount\":true," +
                "\"rssiMarginFail\":false}}";

        values.put("state_data", stateData);
        values.put("desired_state_data", "{}");

        commandData = "[\"zwaveplusInfo\",\"association\",\"associationGrpInfo\",\"version\"," +
                "\"manufacturerSpecific\",\"configuration\",\"deviceResetLocally\",\"powerlevel\"," +
                "\"switchBinary\",\"basic\",\"switchAll\",\"sceneActuatorConf\",\"sceneActivation\"," +
                "\"firmwareUpdateMd\"]";
        values.put("command_data", commandData);

        resolver.insert(ZWaveDevicesTable.CONTENT_URI, values);
    }

    public static void createLockUsers(ContentResolver resolver) {
        // Seeds lock slots for nodes 22 and 23, the ids created in createLocks. Each lock gets
        // slots 1 to 10, which makes 20 rows in total.
        ContentValues values = new ContentValues();
        values.put("device_id_fkey", DEMO_DEVICE_ID);

        for (int i = 22; i < 24; i++) {
            values.put("zwave_node_id_fkey", i);
            // The status is set back to occupied at the start of each lock because the second
            // inner loop left it as availableNotSet. user_code is set again for slots 1 to 3 for
            // the same reason.
            values.put("user_status", "occupied");

            for (int j = 1; j < 4; j++) {
                values.put("user_id", j);
                // Slot codes are j × 1234, so slots 1, 2 and 3 hold 1234, 2468 and 3702 on both
                // locks, and they are stored as integers.
                values.put("user_code", j * 1234);

                resolver.insert(ZWaveDeviceUserCodesTable.CONTENT_URI, values);
            }

            values.put("user_status", "availableNotSet");
            // Slots 4 to 10 are written as empty: status availableNotSet with a null code, ready
            // for addLockUser to fill.
            values.putNull("user_code");

            for (int j = 4; j < 11; j++) {
                values.put("user_id", j);

                resolver.insert(ZWaveDeviceUserCodesTable.CONTENT_URI, values);
            }
        }
    }

    private static void createLocks(ContentResolver resolver) {
        // Creates two identical keypad locks, node 22 (Front Door) and node 23 (Back Door), both
        // starting secured with 70 percent battery.
        ContentValues values = new ContentValues();
        values.put("device_id_fkey", DEMO_DEVICE_ID);
        values.put("_id", 22);
        values.put("friendly_name", "Front Door");
        values.put("basic_type", "routingSlave");
        values.put("generic_type", "entryControl");
        values.put("specific_type", "secureKeypadDoorLock");

        String stateData = "{\"doorLockOperationReport\":{\"currentDoorLockMode\":\"secured\"," +
                "\"insideDoorHandlesMode\":[\"disabled\",\"disabled\",\"disabled\"," +
                "\"disabled\"],\"outsideDoorHandlesMode\":[\"disabled\",\"disabled\",\"disabled\"," +
                "\"disabled\"],\"doorCondition\":{\"door\":\"open\",\"bolt\":\"locked\"," +
                "\"latch\":\"open\"}},\"batteryReport\":{\"batteryLevel\":70}, " +
                "\"onlineStatusReport\":{\"online\":true,\"sleeping\":false,\"antitheftLocked\":false," +
                "\"noResponse\":false,\"lastNetworkHealthScore\":8," +
                "\"txErrors\":false,\"routeChanges\":false,\"neighborCount\":true," +
                "\"rssiMarginFail\":false}}";

        values.put("state_data", stateData);

        String staticData = "{\"usersNumberReport\":{\"supportedUsers\":30}}";
        values.put("static_state_data", staticData);
        values.put("desired_state_data", "{}");

        String commandData = "[\"manufacturerSpecific\",\"version\",\"security\",\"battery\"," +
                "\"association\",\"configuration\",\"protection\",\"doorLock\",\"userCode\"," +
                "\"scheduleEntryLock\",\"notification\",\"timeParameters\",\"basic\",\"antitheft\"]";
        values.put("command_data", commandData);

        resolver.insert(ZWaveDevicesTable.CONTENT_URI, values);

        // Clearing the values gives the second lock its own full set of columns instead of
        // inheriting any from the first.
        values.clear();
        values.put("device_id_fkey", DEMO_DEVICE_ID);
        values.put("_id", 23);
        values.put("friendly_name", "Back Door");
        values.put("basic_type", "routingSlave");
        values.put("generic_type", "entryControl");
        values.put("specific_type", "secureKeypadDoorLock");

        stateData = "{\"doorLockOperationReport\":{\"currentDoorLockMode\":\"secured\"," +
                "\"insideDoorHandlesMode\":[\"disabled\",\"disabled\",\"disabled\"," +
                "\"disabled\"],\"outsideDoorHandlesMode\":[\"disabled\",\"disabled\",\"disabled\"," +
                "\"disabled\"],\"doorCondition\":{\"door\":\"open\",\"bolt\":\"locked\"," +
                "\"latch\":\"open\"}},\"batteryReport\":{\"batteryLevel\":70}, " +
                "\"onlineStatusReport\":{\"online\":true,\"sleeping\":false,\"antitheftLocked\":false," +
                "\"noResponse\":false,\"lastNetworkHealthScore\":8," +
                "\"txErrors\":false,\"routeChanges\":false,\"neighborCount\":true," +
                "\"rssiMarginFail\":false}}";

        values.put("state_data", stateData);

        staticData = "{\"usersNumberReport\":{\"supportedUsers\":30}}";
        values.put("static_state_data", staticData);
        values.put("desired_state_data", "{}");

        commandData = "[\"manufacturerSpecific\",\"version\",\"security\",\"battery\"," +
                "\"association\",\"configuration\",\"protection\",\"doorLock\",\"userCode\"," +
                "\"scheduleEntryLock\",\"notification\",\"timeParameters\",\"basic\",\"antitheft\"]";
        values.put("command_data", commandData);

        resolver.insert(ZWaveDevicesTable.CONTENT_URI, values);
    }

    /**
     * Imports the pre-configured panel events from the resource file.
     *
     * @param eventList The list to which the demo events will be added.
     */
    public static void createPanelEvents(ConcurrentHashMap<String, PanelEvent> eventList) {
        // Loads a JSON document from a raw resource and adds one PanelEvent per usable entry to
        // the map the caller passes in. Entries already in the map stay unless an id repeats.
        String panelEvents;
        Resources resources = App.getInstance().getResources();
        InputStream rawEventList = resources.openRawResource(R.raw.demo_events);
        // The \A delimiter matches only at the start of input, so next() returns the whole stream
        // as one token. An empty resource makes hasNext false, so panelEvents becomes null and the
        // method returns.
        Scanner s = new Scanner(rawEventList).useDelimiter("\\A");
        panelEvents = s.hasNext() ? s.next().trim() : null;
        s.close();

        if (TextUtils.isEmpty(panelEvents)) {
            return;
        }

        JSONObject wholeJson;
        JSONArray events;

        try {
            wholeJson = new JSONObject(panelEvents);
            // The expected shape is an object whose "data" array holds items with an "id" and an
            // "attributes" object. A missing or non-array "data" adds nothing.
            events = wholeJson.optJSONArray("data");

            if (events == null) {
                return;
            }

            for (int i = 0; i < events.length(); i++) {
                JSONObject eventWholeJson = events.optJSONObject(i);

                if (eventWholeJson == null) {
                    continue;
                }

                // An item with no "id" key gets a random UUID. An item whose id is present but an
                // empty string is skipped by the check below.
                String eventId = eventWholeJson.optString("id", UUID.randomUUID().toString());

                if (TextUtils.isEmpty(eventId)) {
                    continue;
                }

                JSONObject eventJson = eventWholeJson.optJSONObject("attributes");

                if (eventJson == null) {
                    continue;
                }

                PanelEvent event = new PanelEvent();
                event.inflateAlula(eventId, eventJson);

                // A repeated id replaces the earlier event under that key, so the last item with a
                // given id wins.
                eventList.put(eventId, event);
            }
        } catch (Exception e) {
            // Any exception, from parsing or from inflateAlula, ends the loop. Events put into the
            // map before it stay there.
            e.printStackTrace();
        }
    }

    private static void createPartitions(ContentResolver resolver) {
        // Creates the single partition, index 0, at arming_level 1, which the names list labels
        // disarm. isPanelArmed treats only levels above 1 as armed, so the demo starts disarmed.
        ContentValues volume;
        volume = new ContentValues();
        volume.put("device_id_fkey", DEMO_DEVICE_ID);
        volume.put("partition_index", 0);
        volume.put("alarm_type", "No Alarm");
        volume.put("alarm_type_memory", "No Alarm");
        volume.put("arming_level", 1);
        volume.put("arming_level_names", "[{\"level\":1,\"name\":\"disarm\"},{\"level\":2,\"name\":\"stay\"},{\"level\":3,\"name\":\"night\"},{\"level\":4,\"name\":\"away\"},{\"level\":5,\"name\":\"allOff\"},{\"level\":6,\"name\":\"level6\"},{\"level\":7,\"name\":\"level7\"},{\"level\":8,\"name\":\"level8\"}]");

        resolver.insert(HelixPartitionsTable.CONTENT_URI, volume);
    }

    /**
     * Sets up all the scenes on the demo Helix.
     *
     * @param resolver The resolver with which to access the database
     */
    private static void createScenes(ContentResolver resolver) {
        ContentValues values = new ContentValues();
        // The Sunset scene uses trigger 1 (TIME_SUNSET) with actions 0 and 1, which turn node 3 on
        // and set node 2 to level 20. The Sunrise scene uses trigger 0 with actions 2 and 3, which
        // switch node 3 and then node 2 off.
        values.put("_id", 0);
        values.put("scene_index", 0);
        values.put("device_id_fkey", DEMO_DEVICE_ID);
        values.put("scene_name", "Sunset");
        values.put("trigger_ids", "[1]");
        values.put("active", true);
        values.put("action_ids", "[0, 1]");

        resolver.insert(HelixScenesTable.CONTENT_URI, values);

        // The repeated device_id_fkey and active puts below store the same values again, so only
        // _id, scene_index, scene_name, trigger_ids and action_ids differ for the second scene.
        values.put("_id", 1);
        values.put("scene_index", 1);
        values.put("device_id_fkey", DEMO_DEVICE_ID);
        values.put("scene_name", "Sunrise");
        values.put("trigger_ids", "[0]");
        values.put("active", true);
        values.put("action_ids", "[2, 3]");

        resolver.insert(HelixScenesTable.CONTENT_URI, values);
    }

    /**
     * Adds a thermostat to the demo Helix.  The thermostat's state, supported
     * values and commands are stored as JSON strings.
     *
     * @param resolver The resolver with which to make the changes
     */
    private static void createThermostat(ContentResolver resolver) {
        ContentValues values = new ContentValues();
        values.put("device_id_fkey", DEMO_DEVICE_ID);
        values.put("_id", 32);
        values.put("friendly_name", "Main Thermostat");
        values.put("basic_type", "routingSlave");
        values.put("generic_type", "ic_thermostats_group");
        values.put("specific_type", "thermostatGeneralV2");

        String stateData = "{\"batteryReport\":{\"batteryLevel\":70}," +
                "\"thermostatOperatingStateReport\":{\"operatingState\":\"idle\"}," +
                "\"thermostatModeReport\":{\"mode\":\"cool\",\"noOfManufacturerDataFields\":0}," +
                "\"thermostatFanModeReport\":{\"fanMode\":\"autoLow\",\"off\":true}," +
                "\"thermostatFanStateReport\":{\"fanState\":\"idle\"}," +
                "\"thermostatSetpointReport\":{\"cooling1\":{\"scale\":\"fahrenheit\",\"value\":72}," +
                "\"heating1\":{\"scale\":\"fahrenheit\",\"value\":70}}," +
                "\"sensorMultilevelReport\":{\"temperature\":{\"scale\":\"fahrenheit\",\"sensorValue\":71}}, " +
                "\"onlineStatusReport\":{\"online\":true,\"sleeping\":false,\"antitheftLocked\":false," +
                "\"noResponse\":false,\"lastNetworkHealthScore\":8," +
                "\"txErrors\":false,\"routeChanges\":false,\"neighborCount\":true," +
                "\"rssiMarginFail\":false}}";
        values.put("state_data", stateData);

        String staticData = "{\"thermostatModeSupportedReport\":{\"off\":true,\"heat\":true,\"cool\":true,\"auto\":true,\"auxiliaryHeat\":false,\"resume\":false,\"fanOnly\":false,\"furnace\":false,\"dryAir\":false,\"moistAir\":false,\"autoChangeover\":false,\"energySaveHeat\":false,\"energySaveCool\":false,\"away\":false,\"fullPower\":false},"
                +
                " \"thermostatSetpointSupportedReport\":{\"n\\/a\":false,\"heating1\":true,\"cooling1\":true,\"furnace\":false,\"dryAir\":false,\"moistAir\":false,\"autoChangeover\":false,\"energySaveHeating\":false,\"energySaveCooling\":false,\"awayHeating\":false,\"awayCooling\":false,\"fullPower\":false},"
                +
                " \"thermostatFanModeSupportedReport\":{\"autoLow\":true,\"low\":true,\"autoHigh\":true,\"high\":true,\"autoMedium\":true,\"medium\":true,\"circulation\":false,\"humidity\":false}}";
        values.put("static_state_data", staticData);
        values.put("desired_state_data", "{}");

        String commandData = "[\"basic\",\"indicator\",\"manufacturerSpecific\"," +
                "\"sensorMultilevel\",\"thermostatMode\",\"thermostatFanMode\"," +
                "\"thermostatSetpoint\",\"thermostatOperatingState\",\"version\"," +
                "\"configuration\",\"battery\",\"proprietary\"]";
        values.put("command_data", commandData);

        resolver.insert(ZWaveDevicesTable.CONTENT_URI, values);
    }

    /**
     * Sets up the triggers for the scenes on the demo Helix.
     *
     * @param resolver The resolver with which to make the changes
     */
    private static void createTriggers(ContentResolver resolver) {
        // Trigger ids 0 and 1 are the values listed in trigger_ids by createScenes.
        ContentValues values = new ContentValues();

        // Create the Sunrise Trigger
        values.put("_id", 0);
        values.put("device_id_fkey", DEMO_DEVICE_ID);
        values.put("trigger_type", SceneTrigger.TIME_SUNRISE.getJsonString());
        values.put("trigger_data", "{\"minute\":0,\"hour\":0,\"offset\":\"after\"}");

        resolver.insert(HelixSceneTriggersTable.CONTENT_URI, values);

        // Create the Sunset Trigger
        values.put("_id", 1);
        // The sunset trigger keeps device_id_fkey and the zero-offset trigger_data from the
        // sunrise trigger, because the values are reused.
        values.put("trigger_type", SceneTrigger.TIME_SUNSET.getJsonString());

        resolver.insert(HelixSceneTriggersTable.CONTENT_URI, values);
    }

    /**
     * Adds five demo zones to the database.
     *
     * @param resolver The resolver with which to make the changes.
     */
    private static void createZones(ContentResolver resolver) {
        // Uses new ContentValues each pass. zone_index and _id both run from 1 to 5, and those are
        // the indexes toggleZone and updateZoneBypass expect.
        for (int i = 0; i < 5; i++) {
            ContentValues values = new ContentValues();
            values.put("device_id_fkey", DEMO_DEVICE_ID);
            values.put("active_level_1", true);
            values.put("active_level_2", true);
            values.put("active_level_3", true);
            values.put("alarm_report_delay_enabled", true);
            values.put("alarm_type", "Intrusion");
            values.put("auto_bypass_enabled", true);
            values.put("bypass_allowed", true);
            values.put("chime_close", true);
            values.put("chime_open", true);
            values.put("device_type", "Micro");
            values.put("entry_delay_type", "standard");
            values.put("input_index", 32);
            values.put("low_battery_detect_enabled", true);
            values.put("report_code", 4404);
            values.put("restoral_report_needed", true);
            values.put("siren_type", "Intrusion");
            values.put("supervision_type", "medium");
            values.put("signal_level", 70);
            values.put("tamper_detection_enabled", true);
            values.put("zone_source", 1);
            values.put("zone_index", i + 1);
            values.put("_id", i + 1);
            values.put("partition_index_fkey", 0);

            // The name is chosen by loop position, and name_sort is set to the same text as name.
            if (i == 0) {
                values.put("name", "Front Door");
                values.put("name_sort", "Front Door");
            } else if (i == 1) {
                values.put("name", "Back Door");
                values.put("name_sort", "Back Door");
            } else if (i == 2) {
                values.put("name", "Sliding Patio Door");
                values.put("name_sort", "Sliding Patio Door");
            } else if (i == 3) {
                values.put("name", "Kitchen Window");
                values.put("name_sort", "Kitchen Window");
            } else if (i == 4) {
                values.put("name", "Study - Bay Window");
                values.put("name_sort", "Study - Bay Window");
            }

            resolver.insert(HelixZonesTable.CONTENT_URI, values);
        }
    }

    /**
     * Deletes a user from the specified lock on the demo panel.
     *
     * @param nodeId The Z-Wave nodeId of the lock
     * @param userId The user number
     */
    public static void deleteLockUser(final int nodeId, final int userId) {
        // Unlike addLockUser, no duplicate check is made: after 2000 ms the slot is emptied and
        // type 33 is broadcast, even when the slot was already empty.
        ContentValues values = new ContentValues();
        values.putNull("user_code");
        values.put("user_status", "availableNotSet");

        final Context context = App.getInstance();
        final ContentResolver resolver = context.getContentResolver();
        App.sScheduledExecutor.schedule(() -> {
            resolver.update(ZWaveDeviceUserCodesTable.CONTENT_URI,
                    values,
                    "device_id_fkey = ? AND zwave_node_id_fkey = ? AND user_id = ?",
                    new String[]{
                            DEMO_DEVICE_ID,
                            String.valueOf(nodeId),
                            String.valueOf(userId)
                    });

            Intent intent = new Intent("ACTION_ZWAVE_DOORLOCK_NOTIFICATION");
            intent.putExtra("EXTRA_DEVICE_ID", DEMO_DEVICE_ID);
            intent.putExtra("EXTRA_NODE_ID", nodeId);
            intent.putExtra("EXTRA_NOTIFICATION_TYPE", 33);

            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }, 2000L, TimeUnit.MILLISECONDS);
    }

    /**
     * Clears the futures that may be running the demo code.
     */
    public static synchronized void destroy() {
        // Synchronised on Demo.class, the same monitor DemoRunner holds while rescheduling. Once
        // sDemoRunner is null, a runner already in progress sees it is no longer current and does
        // not schedule again.
        if (sDemoRunner != null) {
            if (sFuture != null) {
                // cancel(true) may interrupt a run in progress. purge then drops cancelled tasks
                // still queued on App.sMainExecutor.
                sFuture.cancel(true);
                App.sMainExecutor.purge();
            }

            // Removes the runner's first execution if it is still waiting in the main executor's
            // queue.
            App.sMainExecutor.remove(sDemoRunner);
            sDemoRunner = null;
        }
    }

    /**
     * Reports a conflict only when a different slot on the same lock already holds the code.
     * Re-saving the same code to the same slot matches nothing, because user_id != ? excludes it.
     */
    private static boolean doesUserCodeExist(final int nodeId, final int userId, String userCode) {
        boolean retVal = false;
        final Context context = App.getInstance();
        ContentResolver resolver = context.getContentResolver();

        // With the seeded data, addLockUser(22, 5, "2468") matches slot 2 and is rejected.
        // addLockUser(22, 2, "2468") excludes slot 2, finds no match and goes ahead.
        Cursor cursor = resolver.query(ZWaveDeviceUserCodesTable.CONTENT_URI,
                null,
                "device_id_fkey = ? AND zwave_node_id_fkey = ? AND user_id != ? AND user_code = ?",
                new String[]{
                        DEMO_DEVICE_ID,
                        String.valueOf(nodeId),
                        String.valueOf(userId),
                        userCode
                },
                null);

        if (cursor != null) {
            retVal = cursor.getCount() > 0;
            cursor.close();
        }

        // The conflict broadcast is sent at once, with no delay, unlike the scheduled success and
        // delete broadcasts.
        if (retVal) {
            Intent intent = new Intent("ACTION_ZWAVE_DOORLOCK_NOTIFICATION");
            intent.putExtra("EXTRA_DEVICE_ID", DEMO_DEVICE_ID);
            intent.putExtra("EXTRA_NODE_ID", nodeId);
            intent.putExtra("EXTRA_NOTIFICATION_TYPE", 113);

            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }

        return retVal;
    }

    /**
     * Edits an existing user on the specified lock on the demo panel.
     *
     * @param nodeId   The Z-Wave nodeId of the lock
     * @param userId   The user number
     * @param userCode The user's code
     */
    public static void editLockUser(final int nodeId, final int userId, String userCode) {
        // Editing follows the same path as adding: the duplicate check first, then a delayed
        // overwrite of the slot and the 112 broadcast.
        addLockUser(nodeId, userId, userCode);
    }

    /**
     * Initializes the demo user's account.
     */
    public static void initPanel() {
        // The order matters. Users are created first because createDeviceUsers and
        // createHelixUsers read them back, and the panel row comes before its partitions, fobs,
        // users and Z-Wave devices.
        ContentResolver resolver = App.getInstance().getContentResolver();

        ContentValues values = new ContentValues();
        // Every existing device is marked suspended. createDevices then inserts the demo panel and
        // cameras with suspended false.
        values.put("suspended", true);
        resolver.update(DevicesTable.CONTENT_URI, values, null, null);
        // These deletes have no selection, so they remove every device-user and panel-user row,
        // not only demo ones.
        resolver.delete(DeviceUsersTable.CONTENT_URI, null, null);
        resolver.delete(HelixUsersTable.CONTENT_URI, null, null);

        createDemoUsers(resolver);
        createDevices();

        // Camera rows and images depend on the same feature check that createDevices applies to
        // the camera device rows.
        if (Features.getInstance().showCameras()) {
            createCameras(resolver);
            createCameraImages();
        }

        createDeviceUsers(resolver);
        createHelix(resolver);
        createPartitions(resolver);
        createKeyfobs(resolver);
        createHelixUsers(resolver);
        createZones(resolver);
        createLights(resolver);
        createLocks(resolver);
        createLockUsers(resolver);
        createGarageDoor(resolver);
        createThermostat(resolver);
        createTriggers(resolver);
        createActions(resolver);
        createScenes(resolver);

        // Called after every table is written, so the reloaded account sees the complete demo
        // data.
        AccountUser.forceReload();
    }

    /**
     * Treats any arming_level above 1 as armed. A missing partition row or a null cursor counts as
     * disarmed.
     */
    private static boolean isPanelArmed(ContentResolver resolver) {
        boolean retVal = false;
        Cursor cursor = resolver.query(HelixPartitionsTable.CONTENT_URI,
                new String[]{"arming_level"},
                "device_id_fkey = ? AND partition_index = ?",
                new String[]{DEMO_DEVICE_ID, String.valueOf(0)},
                null);

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                int arming = cursor.getInt(cursor.getColumnIndexOrThrow("arming_level"));
                retVal = arming > 1;
            }

            cursor.close();
        }

        return retVal;
    }

    /**
     * Runs once the entry delay has ended and checks the state again. If the user disarmed in the
     * meantime, LEVEL_1 has lowered arming_level and cleared zone alarms, so no intrusion is
     * raised.
     */
    private static void maybeShowAlarm(ContentResolver resolver) {
        boolean panelArmed = isPanelArmed(resolver);
        boolean zoneInAlarm = areZonesInAlarm(resolver);

        // Check to see if the panel is armed and if any of the zones are in alarm
        if (panelArmed && zoneInAlarm) {
            ContentValues values = new ContentValues();
            values.put("alarm_type", "Intrusion");
            values.put("alarm_zones", true);

            resolver.update(HelixPartitionsTable.CONTENT_URI, values,
                    "device_id_fkey = ? AND partition_index = ?",
                    new String[]{DEMO_DEVICE_ID, String.valueOf(0)});
        }
    }

    /**
     * With sDelayTime at 60000 the partition shows a 60000 / 1000 = 60 second entry delay. At 0
     * only open_zones is set and no delay starts.
     */
    private static void maybeStartEntryDelay(ContentResolver resolver) {
        ContentValues values = new ContentValues();

        if (sDelayTime > 0) {
            values.put("in_entry_delay", true);
            values.put("entry_exit_delay_timer", sDelayTime / 1000);
        }

        values.put("open_zones", true);

        // Update the partition
        resolver.update(HelixPartitionsTable.CONTENT_URI, values,
                "device_id_fkey = ? AND partition_index = ?",
                new String[]{DEMO_DEVICE_ID, String.valueOf(0)});
    }

    /**
     * Sets the demo partition's arming level to the specified level.  The level is
     * stored both as its JSON string and as its byte code.
     *
     * @param resolver     The resolver with which to make the changes.
     * @param armingLevel The level to which to set the current arming level value.
     */
    public static void setArmingLevel(ContentResolver resolver, ArmingLevel armingLevel) {
        // Delay flags and the timer are reset first. The switch below may then override them for
        // the chosen level.
        ContentValues values = new ContentValues();
        values.put("in_entry_delay", false);
        values.put("arming_level", armingLevel.getByteCode());
        values.put("arming_level_value", armingLevel.getJsonString());
        values.put("in_exit_delay", false);
        values.put("entry_exit_delay_timer", 0);

        // Go through the different arming levels and set the appropriate attributes
        switch (armingLevel) {
            // LEVEL_1 clears zone alarms at once, before the partition update below, and sets the
            // entry delay to 0.
            case LEVEL_1:
                values.put("arming_silent", false);
                values.put("arming_no_delay", false);
                values.put("alarm_type", "No Alarm");
                values.put("arming_protest", false);
                values.put("alarm_zones", false);

                // Turn off all alarms on any zones
                clearZoneAlarms(resolver);

                // Set the entry delay time to zero
                sDelayTime = 0;
                break;

            // LEVEL_2 and LEVEL_4 start a 60 second exit delay and set sDelayTime to 60000, so a
            // zone opened later gets a 60 second entry delay.
            case LEVEL_2:
            case LEVEL_4:
                values.put("in_exit_delay", true);
                values.put("entry_exit_delay_timer", 60);

                // Set the entry delay time to 60 seconds
                sDelayTime = 60000;
                break;

            // With LEVEL_3 the entry delay is 0, so toggleZone checks for an alarm about 1500 ms
            // after a zone opens.
            case LEVEL_3:
                // Set the entry delay time to zero
                sDelayTime = 0;
                break;

            // Any other level leaves sDelayTime as the previous arming left it.
            default:
                break;
        }

        resolver.update(HelixPartitionsTable.CONTENT_URI,
                values,
                "device_id_fkey = ? AND partition_index = ?",
                new String[]{DEMO_DEVICE_ID, String.valueOf(0)});
    }

    /**
     * Updates the status of the specified garage door on the panel.
     *
     * @param nodeId The node id of the garage door on the panel
     * @param isOpen Whether the door is being opened (true) or closed (false)
     */
    public static void updateGarageDoorState(final int nodeId, final boolean isOpen) {
        // Builds a barrierOperatorReport compound report and processes it after 5000 ms, as if the
        // door had reported its new position.
        JSONObject json = new JSONObject();
        JSONObject data = new JSONObject();

        try {
            json.put("commandClass", "barrierOperator");
            json.put("command", "barrierOperatorReport");
            data.put("state", isOpen ? "open" : "closed");
            json.put("data", data);

            App.sScheduledExecutor.schedule(() -> ZWaveResponseUtil.processCompoundStateReport(DEMO_DEVICE_ID, nodeId, 0, json),
                    5000L,
                    TimeUnit.MILLISECONDS);
        } catch (JSONException e) {
            // A JSONException could only come from the puts above, and none is scheduled if one is
            // thrown.
            e.printStackTrace();
        }
    }

    /**
     * Updates the state of the light switch.
     *
     * @param nodeId The Z-Wave id of the light switch
     * @param level  The demo light switch's new level
     */
    public static void updateLightState(final int nodeId, final int level) {
        // The level becomes currentValue in a basicReport, processed after 1500 ms.
        JSONObject json = new JSONObject();
        JSONObject data = new JSONObject();

        try {
            json.put("commandClass", "basic");
            json.put("command", "basicReport");
            data.put("currentUnknown", false);
            data.put("currentValue", level);
            json.put("data", data);

            App.sScheduledExecutor.schedule(() -> ZWaveResponseUtil.processCompoundStateReport(DEMO_DEVICE_ID, nodeId, 0, json),
                    1500L,
                    TimeUnit.MILLISECONDS);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the lock state of the specified lock.
     *
     * @param nodeId The Z-Wave id of the node
     * @param locked The new lock state of the lock,  {@code true}
     *               for locked, {@code false} for unlocked.
     */
    public static void updateLockState(final int nodeId, final boolean locked) {
        // The mode strings secured and unsecured use the same currentDoorLockMode key seeded in
        // createLocks. The report is processed after 3000 ms.
        JSONObject json = new JSONObject();
        JSONObject data = new JSONObject();

        try {
            json.put("commandClass", "doorLock");
            json.put("command", "doorLockOperationReport");
            data.put("currentDoorLockMode", locked ? "secured" : "unsecured");
            json.put("data", data);

            App.sScheduledExecutor.schedule(() -> ZWaveResponseUtil.processCompoundStateReport(DEMO_DEVICE_ID, nodeId, 0, json),
                    3000L,
                    TimeUnit.MILLISECONDS);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Updates the Z-Wave node with the specified id with the specified
     * fan mode.
     *
     * @param nodeId The Z-Wave node id to be updated
     * @param mode   The new fan mode to set on the node
     */
    public static void updateThermostatFanMode(final int nodeId, final String mode) {
        // The report sets fanMode and forces off to false. After it is processed, checkTemps runs
        // unless the mode string is exactly "off".
        JSONObject thermostat = new JSONObject();
        JSONObject data = new JSONObject();

        try {
            data.put("fanMode", mode);
            data.put("off", false);

            thermostat.put("commandClass", "thermostatFanMode");
            thermostat.put("command", "thermostatFanModeReport");
            thermostat.put("data", data);

            App.sScheduledExecutor.schedule(() -> {
                ZWaveResponseUtil.processCompoundStateReport(DEMO_DEVICE_ID, nodeId, 0, thermostat);

                if (!mode.equals("off")) {
                    ThermostatModel.checkTemps(nodeId);
                }
            }, 1500L, TimeUnit.MILLISECONDS);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Updates the Z-Wave node with the specified id to use the specified mode.
     *
     * @param nodeId The Z-Wave node id of the thermostat to be updated
     * @param mode   The new thermostat mode to set on the thermostat
     */
    public static void updateThermostatMode(final int nodeId, final String mode) {
        // After the mode report is processed, a non-off mode recomputes the operating state
        // through checkTemps, while "off" goes straight to checkFanMode.
        JSONObject thermostat = new JSONObject();
        JSONObject data = new JSONObject();

        try {
            data.put("mode", mode);

            thermostat.put("commandClass", "thermostatMode");
            thermostat.put("command", "thermostatModeReport");
            thermostat.put("data", data);

            App.sScheduledExecutor.schedule(() -> {
                ZWaveResponseUtil.processCompoundStateReport(DEMO_DEVICE_ID, nodeId, 0, thermostat);

                if (!mode.equals("off")) {
                    ThermostatModel.checkTemps(nodeId);
                } else {
                    ThermostatModel.checkFanMode(nodeId);
                }
            }, 1500L, TimeUnit.MILLISECONDS);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the state data for the specified Z-Wave node.  This
     * result contains the updated setpoint data.
     *
     * @param nodeId       The Z-Wave node for the updates
     * @param setpointType The type of setpoint that is being updated
     * @param value        The new setpoint value
     * @param scale        The scale for the setpoint value
     */
    public static void updateThermostatSetpoint(final int nodeId, ThermostatSetpointType setpointType, double value, TemperatureScale scale) {
        // A NaN or infinite value makes data.put throw a JSONException, so nothing is scheduled.
        // Otherwise, after 1500 ms, the setpoint report goes to processThermostatSetpointReport
        // and then checkTemps runs.
        JSONObject thermostat = new JSONObject();
        JSONObject data = new JSONObject();

        try {
            data.put("scale", scale.getJsonString());
            data.put("value", value);
            data.put("setpointType", setpointType.getJsonString());

            thermostat.put("commandClass", "thermostatSetpoint");
            thermostat.put("command", "thermostatSetpointReport");
            thermostat.put("data", data);

            App.sScheduledExecutor.schedule(() -> {
                ZWaveResponseUtil.processThermostatSetpointReport(DEMO_DEVICE_ID, nodeId, 0, thermostat);
                ThermostatModel.checkTemps(nodeId);
            }, 1500L, TimeUnit.MILLISECONDS);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Bypasses or un-bypasses the specified zone on the demo panel.
     *
     * @param resolver  The resolver with which to make the changes
     * @param zoneIndex The zone's index
     * @param bypass    Whether the zone is being bypassed or not
     */
    public static void updateZoneBypass(final ContentResolver resolver, final int zoneIndex, boolean bypass) {
        // The bypass flag is written after 1500 ms. Until then, the row, and toggleZone's reading
        // of it, keeps the old value.
        ContentValues values = new ContentValues();
        values.put("bypassed", bypass);

        App.sScheduledExecutor.schedule(() -> resolver.update(HelixZonesTable.CONTENT_URI, values,
                "device_id_fkey = ? AND partition_index_fkey = ? AND zone_index = ?",
                new String[]{DEMO_DEVICE_ID, String.valueOf(0), String.valueOf(zoneIndex)}), 1500L, TimeUnit.MILLISECONDS);
    }

    /**
     * Starts the runner that keeps the demo panel's data refreshing.
     */
    public static void start() {
        // Calling destroy first means any earlier runner stops rescheduling before the new one
        // becomes current.
        destroy();
        sDemoRunner = new DemoRunner();
        // The first run goes on App.sMainExecutor. DemoRunner then schedules each later run on
        // App.sScheduledExecutor every 1000 ms.
        App.sMainExecutor.execute(sDemoRunner);
    }

    /**
     * Toggles the specified zone's open state and possibly causes the zone to alarm.
     *
     * @param resolver  The resolver with which to make the changes.
     * @param zoneIndex The zone's index
     */
    public static void toggleZone(final ContentResolver resolver, int zoneIndex) {
        // The armed state and the zone's flags are read at call time. A zone row that is not found
        // leaves all three flags false and the update below matches nothing.
        boolean isPanelArmed = isPanelArmed(resolver);

        boolean isZoneOpen = false;
        boolean isZoneBypassed = false;
        boolean isZoneInAlarm = false;

        Cursor cursor = resolver.query(HelixZonesTable.CONTENT_URI,
                new String[]{
                        "bypassed",
                        "open",
                        "alarm"
                },
                "device_id_fkey = ? AND partition_index_fkey = ? AND zone_index = ?",
                new String[]{DEMO_DEVICE_ID, String.valueOf(0), String.valueOf(zoneIndex)},
                null);

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                isZoneOpen = cursor.getInt(cursor.getColumnIndexOrThrow("open")) == 1;
                isZoneBypassed = cursor.getInt(cursor.getColumnIndexOrThrow("bypassed")) == 1;
                isZoneInAlarm = cursor.getInt(cursor.getColumnIndexOrThrow("alarm")) == 1;
            }

            cursor.close();
        }

        // The open state is flipped: a closed zone opens and an open one closes.
        isZoneOpen = !isZoneOpen;

        ContentValues values = new ContentValues();
        values.put("open", isZoneOpen);
        // When the panel is disarmed the alarm is written as false. When armed it stays true once
        // set and becomes true when the zone opens unbypassed. So opening and then closing an
        // armed zone still leaves alarm set.
        values.put("alarm", isPanelArmed && (isZoneInAlarm || (isZoneOpen && !isZoneBypassed)));

        resolver.update(HelixZonesTable.CONTENT_URI, values,
                "device_id_fkey = ? AND partition_index_fkey = ? AND zone_index = ?",
                new String[]{DEMO_DEVICE_ID, String.valueOf(0), String.valueOf(zoneIndex)});

        // Only an armed, unbypassed zone that has just opened starts the entry delay and the later
        // alarm check.
        if (isZoneOpen && isPanelArmed && !isZoneBypassed) {
            App.sScheduledExecutor.schedule(() -> maybeStartEntryDelay(resolver), 1500L, TimeUnit.MILLISECONDS);
            // The delay uses sDelayTime as it is now: 60000 + 1500 = 61500 ms after arming at
            // LEVEL_2 or LEVEL_4, and 1500 ms after LEVEL_3.
            App.sScheduledExecutor.schedule(() -> maybeShowAlarm(resolver), sDelayTime + 1500, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * Each run notifies observers of the join_partitions URI, with no specific observer, so they
     * reload panel data about once a second. The runner stops rescheduling once it is no longer
     * sDemoRunner.
     */
    private static class DemoRunner implements Runnable {
        @Override
        public void run() {
            ContentResolver resolver = App.getInstance().getContentResolver();
            resolver.notifyChange(Uri.withAppendedPath(HelixesTable.CONTENT_URI, "join_partitions"), null);

            synchronized (Demo.class) {
                if (sDemoRunner == this) {
                    // Rescheduling happens under the class lock, so destroy cannot clear
                    // sDemoRunner between the identity check and the store into sFuture.
                    sFuture = App.sScheduledExecutor.schedule(this, 1000L, TimeUnit.MILLISECONDS);
                }
            }
        }
    }

    private Demo() {
    }

    /**
     * Simulates thermostat behaviour by reading node state_data, deriving operating and fan
     * states, and writing the whole JSON back through updateTstat.
     */
    private static class ThermostatModel {
        /**
         * Works out the fan state from the mode, fan mode and operating state. The report is
         * written only when the operating state, fan mode and fan state all resolve to enum
         * values.
         */
        static void checkFanMode(int nodeId) {
            ContentResolver resolver = App.getInstance().getContentResolver();
            Cursor cursor = resolver.query(ZWaveDevicesTable.CONTENT_URI,
                    null,
                    "device_id_fkey = ? AND _id = ?",
                    new String[]{DEMO_DEVICE_ID, String.valueOf(nodeId)},
                    null);

            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    String stateData = cursor.getString(cursor.getColumnIndexOrThrow("state_data"));

                    if (!TextUtils.isEmpty(stateData)) {
                        try {
                            JSONObject root = new JSONObject(stateData);
                            ThermostatMode currentMode = ThermostatMode.getFromValue(root.getJSONObject("thermostatModeReport").getString("mode"));
                            JSONObject operatingStateReport = root.getJSONObject("thermostatOperatingStateReport");
                            ThermostatState operatingState = ThermostatState.getFromValue(operatingStateReport.getString("operatingState"));
                            ThermostatFanMode fanMode = ThermostatFanMode.getFromValue(root.getJSONObject("thermostatFanModeReport").getString("fanMode"));
                            JSONObject fanStateReport = root.getJSONObject("thermostatFanStateReport");
                            ThermostatFanState fanState = ThermostatFanState.getFromValue(fanStateReport.getString("fanState"));

                            if ((operatingState != null) && (fanMode != null) && (fanState != null)) {
                                // With the mode OFF the operating state becomes idle. The fan is
                                // idle for the three auto fan modes and running for any other
                                // mode, because a manual fan keeps running.
                                if (currentMode == ThermostatMode.OFF) {
                                    operatingStateReport.put("operatingState", "idle");
                                    root.put("thermostatOperatingStateReport", operatingStateReport);

                                    if (fanMode == ThermostatFanMode.AUTO_HIGH || fanMode == ThermostatFanMode.AUTO_MEDIUM || fanMode == ThermostatFanMode.AUTO_LOW) {
                                        fanStateReport.put("fanState", "idle");
                                        root.put("thermostatFanStateReport", fanStateReport);

                                        updateTstat(resolver, nodeId, root);
                                    } else {
                                        fanStateReport.put("fanState", "running");
                                        root.put("thermostatFanStateReport", fanStateReport);

                                        updateTstat(resolver, nodeId, root);
                                    }
                                } else if (fanMode == ThermostatFanMode.AUTO_HIGH || fanMode == ThermostatFanMode.AUTO_MEDIUM || fanMode == ThermostatFanMode.AUTO_LOW) {
                                    if (operatingState == ThermostatState.COOLING || operatingState == ThermostatState.HEATING) {
                                        fanStateReport.put("fanState", "running");
                                        root.put("thermostatFanStateReport", fanStateReport);

                                        updateTstat(resolver, nodeId, root);
                                    } else {
                                        fanStateReport.put("fanState", "idle");
                                        root.put("thermostatFanStateReport", fanStateReport);

                                        updateTstat(resolver, nodeId, root);
                                    }
                                } else {
                                    fanStateReport.put("fanState", "running");
                                    root.put("thermostatFanStateReport", fanStateReport);

                                    updateTstat(resolver, nodeId, root);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                cursor.close();
            }
        }

        /**
         * Compares the room temperature with the setpoints. With the seeded data (cool mode, room
         * 71, cool setpoint 72), 71 > 72 is false, so the state becomes idle.
         */
        static void checkTemps(final int nodeId) {
            ContentResolver resolver = App.getInstance().getContentResolver();
            Cursor cursor = resolver.query(ZWaveDevicesTable.CONTENT_URI,
                    null,
                    "device_id_fkey = ? AND _id = ?",
                    new String[]{DEMO_DEVICE_ID, String.valueOf(nodeId)},
                    null);

            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    String stateData = cursor.getString(cursor.getColumnIndexOrThrow("state_data"));

                    if (!TextUtils.isEmpty(stateData)) {
                        try {
                            JSONObject root = new JSONObject(stateData);
                            ThermostatMode currentMode = ThermostatMode.getFromValue(root.getJSONObject("thermostatModeReport").getString("mode"));
                            double roomTemperature = root.getJSONObject("sensorMultilevelReport").getJSONObject("temperature").getDouble("sensorValue");
                            JSONObject setPoints = root.getJSONObject("thermostatSetpointReport");
                            double coolSetpoint = setPoints.getJSONObject(ThermostatSetpointType.getSetpointTypeForMode(ThermostatMode.COOL).getJsonString()).getDouble("value");
                            double heatSetpoint = setPoints.getJSONObject(ThermostatSetpointType.getSetpointTypeForMode(ThermostatMode.HEAT).getJsonString()).getDouble("value");
                            JSONObject operatingStateReport = root.getJSONObject("thermostatOperatingStateReport");

                            // COOL and AUTO both reach this block. Above the cooling setpoint the
                            // state becomes cooling, otherwise idle.
                            if (currentMode == ThermostatMode.COOL || currentMode == ThermostatMode.AUTO) {
                                if (roomTemperature > coolSetpoint) {
                                    operatingStateReport.put("operatingState", ThermostatState.COOLING.getJsonString());
                                } else {
                                    operatingStateReport.put("operatingState", ThermostatState.IDLE.getJsonString());
                                }

                                root.put("thermostatOperatingStateReport", operatingStateReport);
                                updateTstat(resolver, nodeId, root);
                                // The 2000 ms delay is longer than updateTstat's 1500 ms write
                                // delay, so checkFanMode normally reads the operating state just
                                // written.
                                App.sScheduledExecutor.schedule(() -> checkFanMode(nodeId), 2000L, TimeUnit.MILLISECONDS);
                            }

                            // In AUTO at or below the cooling setpoint this block runs as well and
                            // overrides the idle set above. For example, room 68 with heat
                            // setpoint 70 ends as heating, and two writes and two fan checks are
                            // scheduled.
                            if (currentMode == ThermostatMode.HEAT || (currentMode == ThermostatMode.AUTO && roomTemperature <= coolSetpoint)) {
                                if (roomTemperature < heatSetpoint) {
                                    operatingStateReport.put("operatingState", ThermostatState.HEATING.getJsonString());
                                } else {
                                    operatingStateReport.put("operatingState", ThermostatState.IDLE.getJsonString());
                                }

                                root.put("thermostatOperatingStateReport", operatingStateReport);
                                updateTstat(resolver, nodeId, root);
                                App.sScheduledExecutor.schedule(() -> checkFanMode(nodeId), 2000L, TimeUnit.MILLISECONDS);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                cursor.close();
            }
        }

        /**
         * Replaces the node's entire state_data with the serialised JSON after 1500 ms. Callers
         * therefore pass the full root object, not just the changed report.
         */
        private static void updateTstat(final ContentResolver resolver, final int nodeId, JSONObject updateData) {
            ContentValues values = new ContentValues();
            values.put("state_data", updateData.toString());

            App.sScheduledExecutor.schedule(() -> resolver.update(ZWaveDevicesTable.CONTENT_URI,
                    values,
                    "device_id_fkey = ? AND _id = ?",
                    new String[]{DEMO_DEVICE_ID, String.valueOf(nodeId)}), 1500L, TimeUnit.MILLISECONDS);
        }
    }
}

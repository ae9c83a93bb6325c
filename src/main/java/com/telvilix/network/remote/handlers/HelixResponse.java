/*
 * Turns panel event JSON into content-provider writes and local broadcasts. processEvent checks
 * the device id and the data.cmdrsp command, then for sendMfd payloads walks each named field and
 * hands it to a helper that upserts or deletes rows in the panel, partition, user, zone, fob,
 * pinpad, siren, mobile device, scene and Z-Wave tables. Static maps shared by all calls keep
 * per-device alarm state, one reusable join-partitions notifier per device and the pending scene
 * sweep future. processPanelIndices compares stored highest indexes with new ones and sends
 * follow-up requests with sleeps between them, so that path blocks the calling thread.
 */
package com.telvilix.network.remote.handlers;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.telvilix.App;
import com.telvilix.R;
import com.telvilix.content.DevicesTable;
import com.telvilix.content.HelixKeyFobsTable;
import com.telvilix.content.HelixMobileDevicesTable;
import com.telvilix.content.HelixPartitionsTable;
import com.telvilix.content.HelixPinpadsTable;
import com.telvilix.content.HelixSceneActionsTable;
import com.telvilix.content.HelixSceneTriggersTable;
import com.telvilix.content.HelixScenesTable;
import com.telvilix.content.HelixSirensTable;
import com.telvilix.content.HelixUserConfigurationsTable;
import com.telvilix.content.HelixUserPartitionsTable;
import com.telvilix.content.HelixUsersTable;
import com.telvilix.content.HelixZonesTable;
import com.telvilix.content.HelixesTable;
import com.telvilix.content.NotificationsTable;
import com.telvilix.content.ZWaveDevicesTable;
import com.telvilix.enums.DeviceType;
import com.telvilix.enums.TaggedItemType;
import com.telvilix.enums.helix.AlarmType;
import com.telvilix.enums.helix.BusType;
import com.telvilix.enums.helix.PushNoticeType;
import com.telvilix.enums.helix.ZoneProfile;
import com.telvilix.enums.igm.IgmZoneTextToken;
import com.telvilix.enums.wtp.WtpZoneTextToken;
import com.telvilix.network.common.ZWaveResponseUtil;
import com.telvilix.network.remote.RequestManager;
import com.telvilix.network.remote.commands.AlulaRequest;
import com.telvilix.network.remote.commands.HelixRequest;
import com.telvilix.users.AccountUser;
import com.telvilix.util.EncryptionManager;
import com.telvilix.util.HandledRunnable;
import com.telvilix.util.PanelUtils;
import com.telvilix.util.TagHandler;

import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member is static and no state lives in instances; callers use the class only through its
 * static entry points such as processEvent.
 */
public class HelixResponse
{
    /**
     * Milliseconds slept between consecutive follow-up requests in processPanelIndices, so
     * requests go out one at a time; a refresh that sends ten requests blocks its thread for
     * roughly ten times this interval.
     */
    private static final long COMMAND_SPACING_INTERVAL = 125;
    /**
     * Last alarm state seen per device id, written by both processPanelStatus and
     * processPartitionStatus. ACTION_ALARM_RECEIVED is sent only when the stored value is false,
     * so the first alarm after a known non-alarm state notifies, a device with no entry yet stays
     * silent, and repeated alarm updates stay silent.
     */
    private static final ConcurrentHashMap<String, Boolean> sAlarmMap = new ConcurrentHashMap<>();
    /**
     * Holds one HandledRunnable per device id; it is created on first use in scheduleJoinRunner
     * and reused by every later call for that device.
     */
    private static final ConcurrentHashMap<String, HandledRunnable> sJoinRunners = new ConcurrentHashMap<>();
    private static final String TAG = "HelixResponse";
    /**
     * Most recent scene sweep runnable. Pending sweeps are kept per device in sSceneFutures, so a
     * localScenesId batch only cancels the sweep pending for its own device.
     */
    private static Runnable sSceneRunner;
    private static final ConcurrentHashMap<String, Future<?>> sSceneFutures = new ConcurrentHashMap<>();

    /**
     * Package-private and empty; nothing in the class depends on an instance.
     */
    HelixResponse()
    {
    }

    /**
     * Cancels the scene sweep still pending for this device, if any.
     */
    private static void cancelSceneSweep(String deviceId)
    {
        // remove both returns the future and clears the entry, so a second call for the same
        // device finds nothing and does nothing.
        final Future<?> future = sSceneFutures.remove(deviceId);
        if (future != null)
        {
            // cancel(true) stops a sweep that has not started yet and interrupts one that is
            // already running.
            future.cancel(true);
            // purge removes cancelled tasks from the executor queue, so many short-lived batches
            // do not leave dead sweeps queued for their full delay.
            App.sScheduledExecutor.purge();
        }
    }

    /**
     * Removes the stored zone notifications for one zone of one device, first on the server one
     * row at a time and then locally. The zone index is matched against the device_type_id column.
     * Each server delete is followed by a 250 ms sleep, so three matching rows block the caller
     * for about three quarters of a second.
     */
    private static void deleteZoneNotifications(String deviceId, long zoneIndex)
    {
        final ContentResolver resolver = App.getInstance().getContentResolver();

        // Only _id is read because each row's id is all the remote delete needs.
        Cursor cursor = resolver.query(NotificationsTable.CONTENT_URI, new String[] { "_id" },
                                       "event_type = ? AND device_id_fkey = ? AND device_type_id = ?",
                                       new String[] { "events-notifications-zones", deviceId, String.valueOf(zoneIndex) }, null);

        if (cursor != null)
        {
            // With no matching rows neither the remote deletes nor the local delete run.
            if (cursor.moveToFirst())
            {
                do
                {
                    String notificationId = cursor.getString(cursor.getColumnIndexOrThrow("_id"));
                    AlulaRequest.deleteNotification(notificationId, PushNoticeType.ZONES);
                    SystemClock.sleep(250);
                } while (cursor.moveToNext());
                // The local rows go in one statement after the loop, using the same filter as the
                // query rather than the collected ids.
                resolver.delete(NotificationsTable.CONTENT_URI, "event_type = ? AND device_id_fkey = ? AND device_type_id = ?",
                                new String[] { "events-notifications-zones", deviceId, String.valueOf(zoneIndex) });
            }
            // The cursor is closed whether or not any row was found.
            cursor.close();
        }
    }

    /**
     * Schedules a change notification on the HelixesTable join_partitions path with the device id
     * appended, after delay milliseconds. Panel status and NAK handling pass 3000 ms, partition
     * status passes 1000 ms.
     */
    private static void scheduleJoinRunner(final String deviceId, long delay)
    {
        HandledRunnable joinRunner = sJoinRunners.get(deviceId);
        if (joinRunner == null)
        {
            joinRunner = new HandledRunnable()
            {
                @Override
                public void run()
                {
                    // The device id is the last path segment, so observers can follow the join
                    // path of a single panel.
                    final Uri baseUri = Uri.withAppendedPath(HelixesTable.CONTENT_URI, "join_partitions");
                    final Uri deviceUri = Uri.withAppendedPath(baseUri, deviceId);
                    App.getInstance().getContentResolver().notifyChange(deviceUri, null);
                }
            };
            sJoinRunners.put(deviceId, joinRunner);
        }

        // Called every time, also when the runnable already existed, with the delay given by this
        // caller.
        joinRunner.executeSingular(delay);
    }

    /**
     * Builds a JSON array of custom arming level names and stores it on the panel row and on
     * partition 0. Entries are dropped when the index is missing, the value is empty or the
     * literal text null, or the name equals level<n> (n = index + 1) or inactive, ignoring case.
     * Multi-word names are joined in camel case: index 1 with value "night stay" becomes
     * {"level":2,"name":"nightStay"}.
     */
    private static void processArmingLevelNames(String deviceId, JSONArray levels)
    {
        final JSONArray armingLevels = new JSONArray();

        for (int i = 0; i < levels.length(); i++)
        {
            final JSONObject level = levels.optJSONObject(i);
            // -1 marks a missing or non-numeric index; such entries are skipped.
            int levelIndex = level.optInt("index", -1);
            if (levelIndex != -1)
            {
                String levelName = level.optString("value");
                // optString yields "" for a missing key and the text null for a JSON null, hence
                // both checks.
                if (!"".equals(levelName) && !"null".equals(levelName))
                {
                    // Splits on runs of whitespace; the first word is kept as sent and each later
                    // word has its first character upper-cased, so "away  mode" becomes
                    // "awayMode".
                    final String[] levelNameParts = levelName.split("\\s+");

                    if (levelNameParts.length > 1)
                    {
                        for (int j = 1; j < levelNameParts.length; j++)
                        {
                            // Parts after the first are never empty after a split on whitespace
                            // runs, so substring(0, 1) always has a character to work on.
                            levelNameParts[j] = levelNameParts[j].substring(0, 1).toUpperCase() + levelNameParts[j].substring(1);
                        }

                        // Joining with no separator produces the form compared against the default
                        // name below.
                        levelName = TextUtils.join("", levelNameParts);
                    }

                    // Levels are numbered from one here, so index 0 maps to "level1" and index 4
                    // to "level5".
                    final String defaultName = "level" + (levelIndex + 1);

                    // A panel that reports only default or inactive names ends with an empty
                    // array, stored as "[]", clearing any earlier custom names.
                    if (!defaultName.equalsIgnoreCase(levelName) && !"inactive".equalsIgnoreCase(levelName))
                    {
                        final JSONObject json = new JSONObject();
                        try
                        {
                            // The stored level is one-based, matching the default-name numbering
                            // above.
                            json.put("level", levelIndex + 1);
                            json.put("name", levelName);
                            armingLevels.put(json);
                        }
                        catch (Exception e)
                        {
                            // A failed put only drops this entry; the remaining levels are still
                            // processed.
                            e.printStackTrace();
                        }
                    }
                }
            }
        }

        final ContentValues partitionValues = new ContentValues();
        // The whole array replaces the previous value, so a level that is no longer named
        // disappears from the list.
        partitionValues.put("arming_level_names", armingLevels.toString());

        final ContentResolver resolver = App.getInstance().getContentResolver();
        final Uri devicePartitionUri = Uri.withAppendedPath(HelixesTable.CONTENT_URI, deviceId);

        // Addresses the panel row by appending the device id to the panel URI instead of using a
        // selection.
        resolver.update(devicePartitionUri, partitionValues, null, null);
        partitionValues.clear();
        partitionValues.put("arming_level_names", armingLevels.toString());
        // Partition 0 receives the same array; other partitions are not touched.
        resolver.update(HelixPartitionsTable.CONTENT_URI, partitionValues,
                        "device_id_fkey = ? AND partition_index = ?",
                        new String[] { deviceId, String.valueOf(0) });
    }

    /**
     * Collects, for each item with an index and an object value, {"level": index + 1, "options":
     * value} and stores the array in the panel row's arming_level_options. An items array with no
     * usable entry stores "[]", clearing earlier options; e.g. index 2 with value {"silent":true}
     * becomes {"level":3,"options":{"silent":true}}.
     */
    private static void processArmingLevelOptionsByLevel(String deviceId, JSONArray levelPermissions)
    {
        final JSONArray levels = new JSONArray();
        for (int i = 0; i < levelPermissions.length(); i++)
        {
            JSONObject json = new JSONObject();
            JSONObject levelPermissionsObject = levelPermissions.optJSONObject(i);
            JSONObject value = levelPermissionsObject.optJSONObject("value");
            int levelIndex = levelPermissionsObject.optInt("index", -1);
            // Items without an index or whose value is not a JSON object are left out of the
            // array.
            if ((levelIndex != -1) && (value != null))
            {
                try
                {
                    json.put("level", levelIndex + 1);
                    // The options object is embedded whole, so every key the panel sends is kept
                    // in the stored text.
                    json.put("options", value);
                    levels.put(json);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }

        final ContentValues partitionValues = new ContentValues();
        partitionValues.put("arming_level_options", levels.toString());
        final Uri deviceUri = Uri.withAppendedPath(HelixesTable.CONTENT_URI, deviceId);
        final ContentResolver resolver = App.getInstance().getContentResolver();
        // Only the panel row is updated; partition rows keep their own values.
        resolver.update(deviceUri, partitionValues, null, null);
    }


    /**
     * Entry point for one incoming event. It needs a non-empty deviceId, a data object and a
     * non-empty data.cmdrsp, otherwise it returns without effect. The commands handled are nak,
     * sendMfd or sendMfdEnhanced (field updates), virtualKeypadOutput and sendLocalZwave; any
     * other command is ignored. All work runs on the calling thread, and the highestUsedIndexes
     * field sleeps between requests.
     */
    public static void processEvent(JSONObject event)
    {

        // optString returns "" when the key is missing, which the empty check below rejects.
        String deviceId = event.optString("deviceId");
        final JSONObject data = event.optJSONObject("data");
        if ((TextUtils.isEmpty(deviceId)) || (data == null))
        {
            return;
        }

        // cmdrsp selects one of the branches below; an empty value means nothing can be routed.
        final String command = data.optString("cmdrsp");
        if (TextUtils.isEmpty(command))
        {
            return;
        }

        if ("nak".equals(command))
        {
            //Process NAK command
            final JSONObject payload = data.optJSONObject("payload");
            // A NAK without a payload object is dropped before the request is cleared from
            // RequestManager.
            if (payload == null)
            {
                return;
            }

            String reqid = data.optString("requestId");
            // Reasons are only broadcast when the requestId equals the signed-in user's API user
            // id, ignoring case.
            if (AccountUser.getSelf().getApiUserId().equalsIgnoreCase(reqid))
            {
                HelixResponse.processNak(deviceId, payload);
            }
            // Removal runs for every NAK that carries a payload, also when the reasons were not
            // broadcast for this user.
            RequestManager.getInstance().remove(reqid);
        }
        else if ("sendMfd".equals(command) || "sendMfdEnhanced".equals(command))
        {
            // The payload may be an array of field objects or a single object; a single object is
            // wrapped in a one-element array so the loop below handles both forms.
            JSONArray payload = data.optJSONArray("payload");
            if (payload == null)
            {
                final JSONObject payloadObject = data.optJSONObject("payload");
                if (payloadObject == null)
                {
                    return;
                }

                payload = new JSONArray();
                payload.put(payloadObject);
            }

            for (int i = 0; i < payload.length(); i++)
            {

                // Each payload entry names one field under name; entries that are not objects or
                // have no name are skipped, and one bad entry does not stop the rest of the batch.
                final JSONObject finalData = payload.optJSONObject(i);
                if (finalData == null)
                {
                    continue;
                }

                String field = finalData.optString("name");
                if (TextUtils.isEmpty(field))
                {
                    continue;
                }

                // panelStatus updates both the panel row and partition 0 from the same object,
                // while systemStatus below updates only the panel row.
                if ("panelStatus".equals(field))
                {
                    final JSONObject status = finalData.optJSONObject("value");
                    if (status == null)
                    {
                        continue;
                    }
                    // processPanelStatus may return early without writing, yet
                    // processPartitionStatus still runs for partition 0 with the same object.
                    processPanelStatus(deviceId, status);
                    processPartitionStatus(deviceId, 0, status);
                }
                else if ("systemStatus".equals(field))
                {
                    final JSONObject status = finalData.optJSONObject("value");
                    if (status == null)
                    {
                        continue;
                    }
                    processPanelStatus(deviceId, status);
                }
                else if ("partitionPanelOptions".equals(field))
                {
                    // partitionPanelOptions carries per-partition options; only confirmAlarm is
                    // copied, as false when absent.
                    final JSONArray partitions = finalData.optJSONArray("items");

                    if ((partitions == null) || (partitions.length() == 0))
                    {
                        continue;
                    }

                    final ContentResolver resolver = App.getInstance().getContentResolver();
                    for (int j = 0; j < partitions.length(); j++)
                    {
                        final JSONObject partition = partitions.optJSONObject(j);
                        if (partition == null)
                        {
                            continue;
                        }

                        // A missing index reads as 0, so such an item updates partition 0.
                        long index = partition.optLong("index");
                        final JSONObject status = partition.optJSONObject("value");
                        if (status == null)
                        {
                            continue;
                        }

                        final ContentValues partitionValues = new ContentValues();
                        partitionValues.put("confirm_alarm", status.optBoolean("confirmAlarm"));

                        // Update only: a partition that has no row yet is not created by this
                        // field.
                        resolver.update(HelixPartitionsTable.CONTENT_URI, partitionValues, "device_id_fkey = ? AND partition_index = ?", new String[] { deviceId, String.valueOf(index) });
                    }
                }
                else if ("partitionStatus".equals(field))
                {
                    final JSONArray partitions = finalData.optJSONArray("items");
                    if ((partitions == null) || (partitions.length() == 0))
                    {
                        continue;
                    }

                    for (int j = 0; j < partitions.length(); j++)
                    {
                        final JSONObject partition = partitions.optJSONObject(j);
                        if (partition == null)
                        {
                            continue;
                        }
                        int index = partition.optInt("index");
                        final JSONObject status = partition.optJSONObject("value");

                        // A missing or non-object value deletes that partition's row instead of
                        // updating it.
                        if (status == null)
                        {
                            App.getInstance().getContentResolver().delete(HelixPartitionsTable.CONTENT_URI, "device_id_fkey = ? AND partition_index = ?", new String[] { deviceId, String.valueOf(index) });
                            continue;
                        }

                        // index is the partition index, stored in partition_index by
                        // processPartitionStatus.
                        processPartitionStatus(deviceId, index, status);
                    }
                }
                else if ("partitionName".equals(field))
                {
                    final JSONArray partitions = finalData.optJSONArray("items");
                    if ((partitions == null) || (partitions.length() == 0))
                    {
                        continue;
                    }

                    final ContentResolver resolver = App.getInstance().getContentResolver();
                    for (int j = 0; j < partitions.length(); j++)
                    {
                        final JSONObject partition = partitions.optJSONObject(j);
                        if (partition == null)
                        {
                            continue;
                        }
                        long index = partition.optLong("index");
                        // Names are trimmed; an empty name is stored as "" rather than null, and
                        // only existing partition rows are updated.
                        String name = partition.optString("value").trim();
                        final ContentValues partitionValues = new ContentValues();
                        partitionValues.put("name", name);
                        resolver.update(HelixPartitionsTable.CONTENT_URI, partitionValues, "device_id_fkey = ? AND partition_index = ?", new String[] { deviceId, String.valueOf(index) });
                    }
                }
                else if ("partitionConfiguration".equals(field))
                {
                    final JSONArray partitions = finalData.optJSONArray("items");
                    if ((partitions == null) || (partitions.length() == 0))
                    {
                        continue;
                    }

                    for (int j = 0; j < partitions.length(); j++)
                    {
                        final JSONObject partition = partitions.optJSONObject(j);
                        if (partition == null)
                        {
                            continue;
                        }

                        final JSONObject configuration = partition.optJSONObject("value");

                        if (configuration == null)
                        {
                            continue;
                        }

                        int index = partition.optInt("index");
                        // Entries without an object value are skipped; a type of disabled inside
                        // it deletes the partition.
                        processPartitionConfiguration(deviceId, index, configuration);
                    }
                }
                else if ("userConfigurationGlobal".equals(field))
                {
                    final ContentResolver resolver = App.getInstance().getContentResolver();
                    // The user list is reconciled in full: an empty or missing list removes every
                    // user row for the device.
                    final JSONArray users = finalData.optJSONArray("items");

                    if ((users == null) || (users.length() == 0))
                    {
                        //If we aren't getting any users back let's clean out the table
                        resolver.delete(HelixUsersTable.CONTENT_URI, "device_id_fkey = ?", new String[] { deviceId });
                        continue;
                    }

                    //Prep the database

                    final ContentValues user_values = new ContentValues();
                    // Mark and sweep: every user row for the device is flagged updated = false,
                    // each user written below sets it back to true, and the delete after the loop
                    // removes rows still false, which are users the panel no longer reports.
                    user_values.put("updated", false);
                    resolver.update(HelixUsersTable.CONTENT_URI, user_values, "device_id_fkey = ?", new String[] { deviceId });


                    //Process the data
                    for (int j = 0; j < users.length(); j++)
                    {
                        final JSONObject user = users.optJSONObject(j);
                        if (user == null)
                        {
                            continue;
                        }

                        final JSONObject configuration = user.optJSONObject("value");

                        if (configuration == null)
                        {
                            continue;
                        }

                        final int index = user.optInt("index");
                        // A user whose partitions array is empty or missing returns early in
                        // processUserConfigurationGlobal without setting updated, so the sweep
                        // after the loop deletes that user row as well.
                        processUserConfigurationGlobal(deviceId, index, configuration);
                    }

                    //Cleanup old records
                    resolver.delete(HelixUsersTable.CONTENT_URI, "device_id_fkey = ? AND updated = 0", new String[] { deviceId });
                }
                else if ("userPartitionAssignment".equals(field))
                {
                    // Unlike user configuration, an empty list here removes only the
                    // user-partition assignments, not the users.
                    final JSONArray userPartitions = finalData.optJSONArray("items");
                    //If we aren't getting any partition number back let's clean out the table
                    if ((userPartitions == null) || (userPartitions.length() == 0))
                    {
                        App.getInstance().getContentResolver().delete(HelixUserPartitionsTable.CONTENT_URI, "device_id_fkey = ?", new String[] { deviceId });
                        continue;
                    }
                    for (int j = 0; j < userPartitions.length(); j++)
                    {
                        JSONObject partition = userPartitions.optJSONObject(j);

                        if (partition == null)
                        {
                            continue;
                        }

                        int index = partition.optInt("index");
                        // The value may be null; processUserPartitionAssignment treats null or
                        // empty as no partitions and deletes that user's assignments.
                        processUserPartitionAssignment(deviceId, index, partition.optJSONArray("value"));
                    }
                }
                else if ("partitionUserConfiguration".equals(field))
                {
                    final JSONArray userPartitions = finalData.optJSONArray("items");
                    if ((userPartitions == null) || (userPartitions.length() == 0))
                    {
                        continue;
                    }

                    for (int j = 0; j < userPartitions.length(); j++)
                    {
                        final JSONObject partition = userPartitions.optJSONObject(j);
                        if (partition == null)
                        {
                            continue;
                        }
                        // The index here is the user number; the nested items array holds one
                        // permission object per partition.
                        final int index = partition.optInt("index");
                        final JSONArray permissions = partition.optJSONArray("items");
                        if (permissions != null)
                        {
                            processPartitionUserConfig(deviceId, index, permissions);
                        }
                    }
                }
                else if ("armingLevelName".equals(field))
                {
                    final JSONArray levels = finalData.optJSONArray("items");

                    if ((levels == null) || (levels.length() == 0))
                    {
                        continue;
                    }
                    // Empty or missing lists are skipped, so the stored names stay as they were.
                    processArmingLevelNames(deviceId, levels);
                }
                else if ("armingOptionsSupportedByArmingLevel".equals(field))
                {
                    final JSONArray levelPermissions = finalData.optJSONArray("items");

                    // Unlike most list fields an empty items array is not skipped: it reaches the
                    // handler and stores "[]", clearing earlier options.
                    if (levelPermissions == null)
                    {
                        continue;
                    }
                    processArmingLevelOptionsByLevel(deviceId, levelPermissions);
                }
                else if ("panelDefinition".equals(field))
                {
                    //Get the panelDefinition
                    final JSONObject definitionObject = finalData.optJSONObject("value");
                    if (definitionObject == null)
                    {
                        continue;
                    }
                    // The definition carries panel limits and capability flags for the panel row.
                    processPanelDefinition(deviceId, definitionObject);
                }
                else if ("minimumPinSize".equals(field))
                {
                    int minPinSize = finalData.optInt("value");

                    final ContentValues values = new ContentValues();
                    // Values below 4, including a missing value which reads as 0, are raised to 4;
                    // e.g. 3 stores 4 and 6 stores 6.
                    values.put("min_code_length", (minPinSize > 3 ? minPinSize : 4));

                    // Selects the panel row by device_id_fkey on the base URI rather than
                    // appending the device id to the URI as other branches do.
                    App.getInstance().getContentResolver().update(HelixesTable.CONTENT_URI, values, "device_id_fkey = ?", new String[] { deviceId });

                }
                else if ("panelName".equals(field))
                {
                    String panelName = finalData.optString("value");

                    final ContentValues values = new ContentValues();
                    // An empty name clears panel_name to null instead of storing "".
                    if (TextUtils.isEmpty(panelName))
                    {
                        values.putNull("panel_name");
                    }
                    else
                    {
                        values.put("panel_name", panelName);
                    }

                    App.getInstance().getContentResolver().update(HelixesTable.CONTENT_URI, values, "device_id_fkey = ?", new String[] { deviceId });
                }
                else if ("gatewayId".equals(field))
                {
                    final JSONObject versionObject = finalData.optJSONObject("value");
                    if (versionObject == null)
                    {
                        continue;
                    }

                    final JSONArray macAddress = versionObject.optJSONArray("mac");
                    // Exactly six elements are required; any other length skips the field without
                    // changing the stored address.
                    if ((macAddress == null) || (macAddress.length() != 6))
                    {
                        continue;
                    }
                    final StringBuilder macBuilder = new StringBuilder();

                    // getInt throws JSONException for a non-numeric element, and the catch then
                    // drops the whole address so nothing is written.
                    try
                    {
                        for (int j = 0; j < macAddress.length(); j++)
                        {
                            if (macBuilder.length() > 0)
                            {
                                macBuilder.append(":");
                            }

                            // Each element is written as two upper-case hex digits and joined with
                            // colons, e.g. [0,26,43,60,77,94] becomes 00:1A:2B:3C:4D:5E.
                            String hexByte = String.format("%02X", macAddress.getInt(j));
                            macBuilder.append(hexByte);
                        }

                        final ContentValues values = new ContentValues();
                        values.put("mac_address", macBuilder.toString());

                        App.getInstance().getContentResolver().update(HelixesTable.CONTENT_URI, values, "device_id_fkey = ?", new String[] { deviceId });

                    }
                    catch (Exception e)
                    {

                    }
                }
                else if ("protestReasons".equals(field))
                {
                    final JSONObject protestReasons = finalData.optJSONObject("value");
                    if (protestReasons == null)
                    {
                        continue;
                    }
                    final JSONArray reasons = protestReasons.optJSONArray("reasons");
                    if ((reasons == null) || (reasons.length() == 0))
                    {
                        continue;
                    }
                    processProtestReasons(deviceId, reasons);
                }
                else if ("gatewayVersions".equals(field))
                {
                    final JSONObject versionObject = finalData.optJSONObject("value");
                    if (versionObject == null)
                    {
                        continue;
                    }
                    // The version object's parts are joined into one dotted firmware_version
                    // string.
                    processGatewayVersions(deviceId, versionObject);
                }
                else if ("highestUsedIndexes".equals(field))
                {
                    final JSONObject indices = finalData.optJSONObject("value");
                    if (indices == null)
                    {
                        continue;
                    }
                    // This call can block the thread for several seconds, since
                    // processPanelIndices sleeps between each follow-up request it sends.
                    processPanelIndices(deviceId, indices);
                }
                else if ("fobPartitionAssignment".equals(field))
                {
                    final JSONArray assignments = finalData.optJSONArray("items");
                    if ((assignments == null) || (assignments.length() == 0))
                    {
                        continue;
                    }
                    // Each assignment item gives one fob index and its per-partition flags.
                    processKeyfobPartitionAssignment(deviceId, assignments);
                }
                else if ("keyfobStatus".equals(field))
                {
                    final JSONArray keyfobStatuses = finalData.optJSONArray("items");
                    if ((keyfobStatuses == null) || (keyfobStatuses.length() == 0))
                    {
                        continue;
                    }
                    // Statuses are written only to fob rows that already exist.
                    processKeyfobStatus(deviceId, keyfobStatuses);
                }
                else if ("mobileDeviceSettings".equals(field) || "mobileDeviceSettingsEx".equals(field))
                {
                    final JSONArray settings = finalData.optJSONArray("items");

                    if (settings == null)
                    {
                        continue;
                    }

                    for (int j = 0; j < settings.length(); j++)
                    {
                        final JSONObject deviceObject = settings.optJSONObject(j);
                        if (deviceObject == null)
                        {
                            continue;
                        }
                        final long index = deviceObject.optLong("index");
                        JSONObject device = deviceObject.optJSONObject("value");

                        if (device == null)
                        {
                            continue;
                        }

                        final ContentValues values = new ContentValues();
                        // The whole settings object is stored as JSON text; the selection ignores
                        // the partition, so every partition row of that mobile device index gets
                        // the same settings.
                        values.put("settings", device.toString());
                        App.getInstance().getContentResolver().update(HelixMobileDevicesTable.CONTENT_URI, values, "device_id_fkey = ? AND mob_dev_index = ?", new String[] { deviceId, String.valueOf(index) });
                    }
                }
                else if ("mobileDeviceStatus".equals(field) || "touchpadStatus".equals(field))
                {
                    final JSONArray statuses = finalData.optJSONArray("items");
                    if ((statuses == null) || (finalData.length() == 0))
                    {
                        continue;
                    }
                    // The boolean tells processMobileDeviceStatus whether the items are mobile
                    // devices, whose status carries no partitions, or touchpads, whose partitions
                    // are read.
                    processMobileDeviceStatus(deviceId, statuses, "mobileDeviceStatus".equals(field));
                }
                else if ("mobileDeviceVersions".equals(field) || "touchpadVersions".equals(field))
                {
                    final JSONArray versions = finalData.optJSONArray("items");
                    if ((versions == null) || (finalData.length() == 0))
                    {
                        continue;
                    }
                    // Versions are stored on existing rows only.
                    processMobileDeviceVersions(deviceId, versions);
                }
                else if ("wifiCreds1".equals(field))
                {
                    final JSONObject wifiCreds = finalData.optJSONObject("value");
                    if (wifiCreds != null)
                    {
                        processWifiCreds(deviceId, wifiCreds, true);
                    }
                }
                else if ("wifiCreds2".equals(field))
                {
                    final JSONObject wifiCreds = finalData.optJSONObject("value");
                    if (wifiCreds != null)
                    {
                        processWifiCreds(deviceId, wifiCreds, false);
                    }
                }
                else if ("wirelessPinpadStatus".equals(field) || "partitionPinpadStatus".equals(field))
                {
                    final JSONArray statuses = finalData.optJSONArray("items");
                    if ((statuses == null) || (finalData.length() == 0))
                    {
                        continue;
                    }
                    // The panel-wide and partition variants share one handler; the partitions
                    // inside each status pick which pinpad rows are updated.
                    processWirelessPinpadStatus(deviceId, statuses);
                }
                else if ("wirelessSirenStatus".equals(field) || "partitionWirelessSirenStatus".equals(field))
                {
                    final JSONArray statuses = finalData.optJSONArray("items");
                    if ((statuses == null) || (finalData.length() == 0))
                    {
                        continue;
                    }
                    // The panel-wide and partition variants share one handler, matching rows per
                    // partition.
                    processWirelessSirenStatus(deviceId, statuses);
                }
                else if ("busModuleConfiguration".equals(field))
                {
                    final JSONArray configs = finalData.optJSONArray("items");
                    if ((configs == null) || (configs.length() == 0))
                    {
                        continue;
                    }
                    // The handler rewrites rf_translator_installed from the whole configuration
                    // list.
                    processBusModuleConfig(deviceId, configs);
                }
                else if ("expansionSlot3ModuleInfo".equals(field))
                {
                    final JSONObject moduleInfo = finalData.optJSONObject("value");
                    if (moduleInfo != null)
                    {
                        // Besides the installed flags, this also deletes all Z-Wave rows for the
                        // device when the module type does not mention zwave.
                        processExpModule3Info(deviceId, moduleInfo);
                    }
                }
                else if ("timeOptions".equals(field))
                {
                    //Update the timezone and dst from the event
                    final JSONObject options = finalData.optJSONObject("value");
                    if (options == null)
                    {
                        continue;
                    }

                    // Missing keys read as 0, so a missing offset stores 0 and a missing flag
                    // stores false; only the value 1 turns daylight saving on.
                    final int timeZone = options.optInt("timeZoneOffsetFromGmt");
                    final boolean dst = (options.optInt("daylightSavingEna") == 1);

                    final ContentValues values = new ContentValues();
                    values.put("timezone_offset", timeZone);
                    values.put("daylight_savings", dst);
                    // The panel row is addressed by appending the device id to the panel URI.
                    App.getInstance().getContentResolver().update(Uri.withAppendedPath(HelixesTable.CONTENT_URI, deviceId), values, null, null);


                }
                else if ("duressPin".equals(field))
                {
                    final JSONObject pinObject = finalData.optJSONObject("value");

                    if (pinObject == null)
                    {
                        continue;
                    }
                    final JSONArray pin = pinObject.optJSONArray("keypadKeyCodes");

                    // A missing or empty code list is skipped, leaving the stored duress PIN
                    // unchanged.
                    if ((pin == null) || (pin.length() == 0))
                    {
                        continue;
                    }

                    final ContentValues values = new ContentValues();

                    try
                    {
                        // join("") writes each element as JSON text, so string elements arrive
                        // quoted and JSON nulls as the word null; stripping both leaves the
                        // digits, e.g. [1,"2",null,3] gives "123".
                        String pinString = pin.join("").replace("\"", "").replace("null", "");
                        // If nothing remains the column is cleared; otherwise only the encrypted
                        // form is written.
                        if (TextUtils.isEmpty(pinString))
                        {
                            values.putNull("duress_pin");
                        }
                        else
                        {
                            values.put("duress_pin", EncryptionManager.encrypt(pinString));
                        }
                    }
                    catch (JSONException e)
                    {
                        e.printStackTrace();
                        // A join failure clears the stored duress PIN rather than keeping the old
                        // one.
                        values.putNull("duress_pin");
                    }

                    App.getInstance().getContentResolver().update(Uri.withAppendedPath(HelixesTable.CONTENT_URI, deviceId), values, null, null);

                }
                else if ("locationCoordinates".equals(field))
                {
                    final JSONObject location = finalData.optJSONObject("value");
                    if (location == null)
                    {
                        continue;
                    }
                    // Coordinates are written only when they differ from the stored ones after
                    // truncation to six decimals.
                    processLocationInfo(deviceId, location);
                }
                else if ("localScenes".equals(field))
                {
                    final JSONArray scenes = finalData.optJSONArray("items");
                    if (scenes == null)
                    {
                        continue;
                    }
                    // Cancels any pending sweep for the device before the per-scene requests, so a
                    // sweep scheduled earlier cannot fire while these requests are outstanding.
                    cancelSceneSweep(deviceId);

                    for (int j = 0; j < scenes.length(); j++)
                    {
                        final JSONObject scene = scenes.optJSONObject(j);
                        if (scene == null)
                        {
                            continue;
                        }
                        int index = scene.optInt("index");
                        // Sends one request per listed scene, with start and end both equal to its
                        // index.
                        HelixRequest.requestLocalScenes(deviceId, index, index);
                    }
                }
                else if ("localScenesId".equals(field))
                {
                    final JSONArray scenes = finalData.optJSONArray("items");
                    if (scenes == null)
                    {
                        continue;
                    }
                    // Cancelling before the upserts keeps an earlier sweep from deleting rows
                    // while this batch is being written.
                    cancelSceneSweep(deviceId);

                    for (int j = 0; j < scenes.length(); j++)
                    {
                        final JSONObject scene = scenes.optJSONObject(j);
                        if (scene == null)
                        {
                            continue;
                        }
                        int index = scene.optInt("index");
                        final JSONObject sceneData = scene.optJSONObject("value");
                        if (sceneData == null)
                        {
                            continue;
                        }
                        // processLocalScenes sets updated = 1 on each scene it writes; the sweep
                        // scheduled below deletes rows still at 0.
                        processLocalScenes(deviceId, index, sceneData);
                    }

                    // Each localScenesId batch cancels the previous sweep for its device and
                    // schedules a new one 2000 ms later. The sweep therefore runs 2 s after the
                    // last batch for that device arrives.
                    cancelSceneSweep(deviceId);

                    // The sweep deletes, through the no_notice scenes URI, the device's scene rows
                    // still marked updated = 0 after processPanelIndices reset them, then
                    // broadcasts ACTION_SCENE_LOADING_COMPLETE with the device id.
                    sSceneRunner = () ->
                    {
                        //Delete the most recent non-updated, likely non-existent local scenes
                        final ContentResolver resolver = App.getInstance().getContentResolver();
                        final Uri localUri = Uri.withAppendedPath(HelixScenesTable.CONTENT_URI, "no_notice");
                        resolver.delete(localUri, "device_id_fkey = ? AND updated = 0", new String[] { deviceId });


                        //Send scene sync broadcast
                        final Intent intent = new Intent("ACTION_SCENE_LOADING_COMPLETE");
                        intent.putExtra("EXTRA_DEVICE_ID", deviceId);
                        final LocalBroadcastManager localManager = LocalBroadcastManager.getInstance(App.getInstance());
                        localManager.sendBroadcast(intent);
                        // The field is shared by all devices and holds only the most recently
                        // created sweep; running any sweep sets it to null.
                        sSceneRunner = null;
                    };

                    // The future is stored under this device so cancelSceneSweep can find it when
                    // the next batch or localScenes field for the same device arrives.
                    sSceneFutures.put(deviceId, App.sScheduledExecutor.schedule(sSceneRunner, 2000, TimeUnit.MILLISECONDS));
                }
                else if ("localSceneActions".equals(field))
                {
                    final JSONArray actions = finalData.optJSONArray("items");
                    if (actions == null)
                    {
                        continue;
                    }

                    for (int j = 0; j < actions.length(); j++)
                    {
                        final JSONObject action = actions.optJSONObject(j);
                        if (action == null)
                        {
                            continue;
                        }
                        final int index = action.optInt("index");
                        final JSONObject actionData = action.optJSONObject("value");
                        if (actionData == null)
                        {
                            continue;
                        }
                        // The item index becomes the row _id in the actions table; rows are
                        // upserted by device and _id.
                        processLocalSceneActions(deviceId, index, actionData);
                    }
                }
                else if ("localSceneTriggers".equals(field))
                {
                    final JSONArray triggers = finalData.optJSONArray("items");
                    if (triggers == null)
                    {
                        continue;
                    }

                    for (int j = 0; j < triggers.length(); j++)
                    {
                        final JSONObject trigger = triggers.optJSONObject(j);
                        if (trigger == null)
                        {
                            continue;
                        }
                        final int index = trigger.optInt("index");
                        final JSONObject triggerData = trigger.optJSONObject("value");
                        if (triggerData == null)
                        {
                            continue;
                        }
                        // The item index becomes the row _id in the triggers table; rows are
                        // upserted by device and _id.
                        processLocalSceneTriggers(deviceId, index, triggerData);
                    }
                }
                else if ("userDisplayName".equals(field) || "userDisplayNameEx".equals(field))
                {
                    final JSONArray users = finalData.optJSONArray("items");
                    if (users == null)
                    {
                        continue;
                    }
                    for (int j = 0; j < users.length(); j++)
                    {
                        final JSONObject user = users.optJSONObject(j);
                        if (user == null)
                        {
                            continue;
                        }
                        int index = user.optInt("index");
                        String name = user.optString("value");
                        final ContentValues values = new ContentValues();
                        // An empty name clears display_name to null; users without a row get no
                        // name from this field.
                        if (TextUtils.isEmpty(name))
                        {
                            values.putNull("display_name");
                        }
                        else
                        {
                            values.put("display_name", name);
                        }
                        // Matches on user_number, so the index is the panel user number.
                        App.getInstance().getContentResolver().update(HelixUsersTable.CONTENT_URI, values, "device_id_fkey = ? AND user_number = ?", new String[] { deviceId, String.valueOf(index) });
                    }
                }
                else if ("userPin".equals(field))
                {
                    final JSONArray usersPins = finalData.optJSONArray("items");

                    if (usersPins == null)
                    {
                        continue;
                    }

                    for (int j = 0; j < usersPins.length(); j++)
                    {
                        final JSONObject user = usersPins.optJSONObject(j);
                        if (user == null)
                        {
                            continue;
                        }

                        final long index = user.optLong("index");
                        final JSONObject pinData = user.optJSONObject("value");
                        if (pinData == null)
                        {
                            continue;
                        }

                        // Entries without a value object are skipped; a value with no codes clears
                        // the stored PIN.
                        processUserPin(deviceId, index, pinData);
                    }
                }
                else if ("zoneConfiguration".equals(field) || "partitionZoneConfiguration".equals(field))
                {
                    final JSONArray zones = finalData.optJSONArray("items");
                    if (zones == null)
                    {
                        continue;
                    }
                    for (int j = 0; j < zones.length(); j++)
                    {
                        final JSONObject zone = zones.optJSONObject(j);
                        if (zone == null)
                        {
                            continue;
                        }
                        long index = zone.optLong("index");
                        final JSONObject configuration = zone.optJSONObject("value");
                        // A missing value deletes the zone at that index across all partitions and
                        // tells TagHandler it was removed.
                        if (configuration == null)
                        {
                            App.getInstance().getContentResolver().delete(HelixZonesTable.CONTENT_URI, "device_id_fkey = ? AND zone_index = ?", new String[] { deviceId, String.valueOf(index) });
                            TagHandler.getInstance().handleItemRemoved(deviceId, TaggedItemType.ZONE, index);
                            continue;
                        }
                        // processZoneConfiguration may also reroute keyfob zones to the fob table
                        // instead of writing a zone.
                        processZoneConfiguration(deviceId, index, configuration);
                    }
                }
                else if ("zoneId".equals(field))
                {
                    final JSONArray zones = finalData.optJSONArray("items");
                    if (zones == null)
                    {
                        continue;
                    }
                    for (int j = 0; j < zones.length(); j++)
                    {
                        final JSONObject zone = zones.optJSONObject(j);
                        if (zone == null)
                        {
                            continue;
                        }
                        final long index = zone.optLong("index");
                        final JSONObject configuration = zone.optJSONObject("value");
                        // Entries without a value are skipped.
                        if (configuration == null)
                        {
                            continue;
                        }
                        // Writes only the zone id, hex id and device type, inserting a bare row
                        // when the index is new.
                        processZoneIds(deviceId, index, configuration);
                    }
                }
                else if ("zoneName".equals(field))
                {
                    final JSONArray zones = finalData.optJSONArray("items");
                    if (zones == null)
                    {
                        continue;
                    }
                    for (int j = 0; j < zones.length(); j++)
                    {
                        final JSONObject zone = zones.optJSONObject(j);
                        if (zone == null)
                        {
                            continue;
                        }
                        long index = zone.optLong("index");
                        // Names are trimmed here; processZoneName replaces an empty result with
                        // the default zone name.
                        String name = zone.optString("value").trim();
                        processZoneName(deviceId, index, name);
                    }
                }
                else if ("zoneOptions".equals(field))
                {
                    final JSONArray zones = finalData.optJSONArray("items");
                    if (zones == null)
                    {
                        continue;
                    }
                    for (int j = 0; j < zones.length(); j++)
                    {
                        final JSONObject zone = zones.optJSONObject(j);
                        if (zone == null)
                        {
                            continue;
                        }
                        long index = zone.optLong("index");
                        final JSONObject options = zone.optJSONObject("value");
                        if (options == null)
                        {
                            continue;
                        }
                        // Options update existing zone rows only, through the per-device zone
                        // index URI.
                        processZoneOptions(deviceId, index, options);
                    }
                }
                else if ("fobId".equals(field))
                {
                    final JSONArray fobs = finalData.optJSONArray("items");
                    if (fobs == null)
                    {
                        continue;
                    }
                    for (int j = 0; j < fobs.length(); j++)
                    {
                        final JSONObject fob = fobs.optJSONObject(j);
                        if (fob == null)
                        {
                            continue;
                        }
                        long index = fob.optLong("index");
                        final JSONObject configuration = fob.optJSONObject("value");
                        if (configuration == null)
                        {
                            continue;
                        }
                        // A value whose id is 0 or missing deletes the fob at that index.
                        processKeyFobIds(deviceId, index, configuration);
                    }
                }
                else if ("wirelessPinpadConfig".equals(field) || "partitionWirelessPinpadConfig".equalsIgnoreCase(field))
                {
                    final JSONArray pinpads = finalData.optJSONArray("items");
                    if (pinpads == null)
                    {
                        continue;
                    }
                    for (int j = 0; j < pinpads.length(); j++)
                    {
                        final JSONObject pinpad = pinpads.optJSONObject(j);
                        if (pinpad == null)
                        {
                            continue;
                        }
                        final long index = pinpad.optLong("index");
                        final JSONObject configuration = pinpad.optJSONObject("value");

                        if (configuration == null)
                        {
                            continue;
                        }
                        // An id of 0 in the value removes the pinpad at that index.
                        processWirelessPinpadConfig(deviceId, index, configuration);
                    }
                }
                else if ("wirelessSirenConfig".equals(field) || "partitionWirelessSirenConfig".equals(field))
                {
                    final JSONArray sirens = finalData.optJSONArray("items");
                    if (sirens == null)
                    {
                        continue;
                    }
                    for (int j = 0; j < sirens.length(); j++)
                    {
                        final JSONObject siren = sirens.optJSONObject(j);
                        if (siren == null)
                        {
                            continue;
                        }
                        final long index = siren.optLong("index");
                        final JSONObject configuration = siren.optJSONObject("value");
                        if (configuration == null)
                        {
                            continue;
                        }
                        // An id of 0 removes the siren; an empty deviceType leaves its rows
                        // unchanged.
                        processWirelessSirenConfig(deviceId, index, configuration);
                    }
                }
                else if ("mobileDeviceConfig".equals(field) || "touchpadConfiguration".equals(field))
                {
                    final JSONArray devices = finalData.optJSONArray("items");
                    if (devices == null)
                    {
                        continue;
                    }

                    for (int j = 0; j < devices.length(); j++)
                    {
                        final JSONObject deviceObject = devices.optJSONObject(j);
                        if (deviceObject == null)
                        {
                            continue;
                        }
                        final long index = deviceObject.optLong("index");
                        final JSONObject device = deviceObject.optJSONObject("value");
                        if (device == null)
                        {
                            continue;
                        }

                        // The index is the mobile device index used in mob_dev_index.
                        processMobileDeviceConfig(deviceId, index, device);
                    }
                }
                else if ("mobileDeviceName".equals(field))
                {
                    final JSONArray names = finalData.optJSONArray("items");
                    if (names == null)
                    {
                        continue;
                    }

                    for (int j = 0; j < names.length(); j++)
                    {
                        final JSONObject mobileDevice = names.optJSONObject(j);
                        if (mobileDevice == null)
                        {
                            continue;
                        }
                        final long index = mobileDevice.optLong("index");
                        final String name = mobileDevice.optString("value");
                        // Empty names are skipped, so an existing name is kept rather than
                        // cleared.
                        if (TextUtils.isEmpty(name))
                        {
                            continue;
                        }
                        final ContentValues values = new ContentValues();
                        values.put("name", name);
                        // The selection ignores the partition, so every partition row of that
                        // mobile device index is renamed.
                        App.getInstance().getContentResolver().update(HelixMobileDevicesTable.CONTENT_URI, values, "device_id_fkey = ? AND mob_dev_index = ?", new String[] { deviceId, String.valueOf(index) });
                    }
                }
                else if ("zoneStatus".equals(field))
                {
                    final JSONArray zones = finalData.optJSONArray("items");
                    if (zones == null)
                    {
                        continue;
                    }
                    for (int j = 0; j < zones.length(); j++)
                    {
                        final JSONObject zone = zones.optJSONObject(j);
                        if (zone == null)
                        {
                            continue;
                        }
                        long index = zone.optLong("index");
                        final JSONObject status = zone.optJSONObject("value");
                        if (status == null)
                        {
                            continue;
                        }
                        // On WTP panels the same status also feeds the keyfob table.
                        processZoneStatus(deviceId, index, status);
                    }
                }
                else if ("zwaveDeviceNames".equals(field))
                {
                    final JSONArray names = finalData.optJSONArray("items");

                    if (names == null)
                    {
                        continue;
                    }

                    final ContentResolver resolver = App.getInstance().getContentResolver();

                    for (int j = 0; j < names.length(); j++)
                    {
                        final JSONObject friendlyName = names.optJSONObject(j);

                        if (friendlyName == null)
                        {
                            continue;
                        }

                        // The item index is the Z-Wave node id, matched against _id in the Z-Wave
                        // table.
                        final int nodeId = friendlyName.optInt("index");
                        final String name = friendlyName.optString("value");

                        // Missing or empty values are skipped entirely, while whitespace-only
                        // names fall through to the default-name path below.
                        if (TextUtils.isEmpty(name))
                        {
                            continue;
                        }
                        //Trim the name and save it off
                        String nametrimmed = name.trim();
                        if (TextUtils.isEmpty(nametrimmed))
                        {
                            // A whitespace-only name makes the panel rename the node to a type
                            // label followed by the node id; nothing is written locally here.
                            setDefaultZwaveNodeName(deviceId, nodeId);
                        }
                        else
                        {
                            final ContentValues values = new ContentValues();
                            values.put("friendly_name", nametrimmed);
                            // Each name is written through the no_notice URI, and the single
                            // notifyChange after the loop announces all of them at once.
                            resolver.update(Uri.withAppendedPath(ZWaveDevicesTable.CONTENT_URI, "no_notice"), values, "device_id_fkey = ? AND _id = ?", new String[] { deviceId, String.valueOf(nodeId) });
                        }
                    }
                    resolver.notifyChange(ZWaveDevicesTable.CONTENT_URI, null); //Notify observers that ZWave devices have changed
                }
                else if ("entryDelay".equals(field))
                {
                    // A missing value falls back to 30.
                    int entryDelay = finalData.optInt("value", 30);
                    final ContentValues values = new ContentValues();
                    values.put("entry_delay", entryDelay);
                    App.getInstance().getContentResolver().update(Uri.withAppendedPath(HelixesTable.CONTENT_URI, deviceId), values, null, null);
                }
                else if ("exitDelay".equals(field))
                {
                    // A missing value falls back to 60.
                    int exitDelay = finalData.optInt("value", 60);
                    final ContentValues values = new ContentValues();
                    values.put("exit_delay", exitDelay);
                    App.getInstance().getContentResolver().update(Uri.withAppendedPath(HelixesTable.CONTENT_URI, deviceId), values, null, null);
                }
                else if ("panelAudioVolumes".equals(field))
                {
                    JSONObject audioVolumes = finalData.optJSONObject("value");
                    if (audioVolumes == null)
                    {
                        // A missing or non-object value stores "{}", clearing previously stored
                        // volumes.
                        audioVolumes = new JSONObject();
                    }

                    final ContentValues values = new ContentValues();
                    values.put("audio_volumes", audioVolumes.toString());
                    App.getInstance().getContentResolver().update(Uri.withAppendedPath(HelixesTable.CONTENT_URI, deviceId), values, null, null);
                }
                else if ("panelLedBrightness".equals(field))
                {
                    // A missing value falls back to 5.
                    int ledLevel = finalData.optInt("value", 5);
                    final ContentValues values = new ContentValues();
                    values.put("led_level", ledLevel);
                    App.getInstance().getContentResolver().update(Uri.withAppendedPath(HelixesTable.CONTENT_URI, deviceId), values, null, null);
                }
            }
        }
        else if ("virtualKeypadOutput".equals(command))
        {
            final JSONObject payload = data.optJSONObject("payload");
            if (payload == null)
            {
                return;
            }
            // The LED flags and display text go to the generic devices table, not the panel table.
            processVirtualKeypadOutput(deviceId, payload);
        }
        else if ("sendLocalZwave".equals(command))
        {
            final JSONArray payload = data.optJSONArray("payload");
            if (payload == null)
            {
                return;
            }

            for (int i = 0; i < payload.length(); i++)
            {
                // Each element is passed on as is; optJSONObject hands over null for an element
                // that is not an object.
                ZWaveResponse.processZwaveMessage(deviceId, payload.optJSONObject(i));
            }
        }
    }

    /**
     * Sets rf_translator_installed to true when any module's translatorProtocol.secondary equals
     * hw2gig, ignoring case, and false otherwise. Null, empty or translator-less entries are
     * skipped but leave the flag false, so a list with no match writes false and replaces any true
     * value stored earlier, e.g. by processExpModule3Info.
     */
    public static void processBusModuleConfig(String deviceId, JSONArray moduleConfigs)
    {
        boolean rfTranslator = false;

        for (int i = 0; i < moduleConfigs.length(); i++)
        {
            final JSONObject config = moduleConfigs.optJSONObject(i);
            if ((config == null) || (config.length() == 0))
            {
                continue;
            }
            final JSONObject configValue = config.optJSONObject("value");
            if ((configValue == null) || (configValue.length() == 0))
            {
                continue;
            }

            final JSONObject translator = configValue.optJSONObject("translatorProtocol");
            if ((translator == null) || (translator.length() == 0))
            {
                continue;
            }
            // |= keeps the flag true once any module matches; later modules cannot reset it.
            rfTranslator |= "hw2gig".equalsIgnoreCase(translator.optString("secondary"));
        }
        final ContentValues values = new ContentValues();
        values.put("rf_translator_installed", rfTranslator);
        // Written on every call, also when no entry could be read.
        App.getInstance().getContentResolver().update(Uri.withAppendedPath(HelixesTable.CONTENT_URI, deviceId), values, null, null);
    }

    /**
     * Derives zwave_installed and rf_translator_installed from substrings of the lower-cased
     * deviceType, e.g. "Zwave Module" gives true and false. A missing type writes false to both
     * and so also removes the device's Z-Wave rows.
     */
    private static void processExpModule3Info(String deviceId, JSONObject value)
    {
        final String deviceType = value.optString("deviceType");

        boolean zwaveInstalled = false;
        boolean rfTranslateInstalled = false;

        if (!TextUtils.isEmpty(deviceType))
        {
            final String type = deviceType.toLowerCase();

            zwaveInstalled = type.contains("zwave");
            rfTranslateInstalled = type.contains("rf translator");
        }

        final ContentValues values = new ContentValues();
        values.put("zwave_installed", zwaveInstalled);
        values.put("rf_translator_installed", rfTranslateInstalled);

        final ContentResolver resolver = App.getInstance().getContentResolver();
        final Uri deviceUri = Uri.withAppendedPath(HelixesTable.CONTENT_URI, deviceId);
        resolver.update(deviceUri, values, null, null);

        // Without a Z-Wave module all Z-Wave device rows of this panel are deleted.
        if (!zwaveInstalled)
        {
            resolver.delete(ZWaveDevicesTable.CONTENT_URI, "device_id_fkey = ?", new String[] { deviceId });
        }
    }

    private static void processGatewayVersions(String deviceId, JSONObject versionObject)
    {
        String major = versionObject.optString("major", "0");
        String mid = versionObject.optString("mid", "0");
        String minor = versionObject.optString("minor", "0");
        String build = versionObject.optString("build", "0");

        final StringBuilder builder = new StringBuilder();
        builder.append(major);
        builder.append(".");
        builder.append(mid);
        builder.append(".");
        builder.append(minor);
        builder.append(".");
        builder.append(build);

        final ContentValues values = new ContentValues();
        values.put("firmware_version", builder.toString());

        App.getInstance().getContentResolver().update(Uri.withAppendedPath(HelixesTable.CONTENT_URI, deviceId), values, null, null);
    }

    /**
     * Upserts the fob rows for one fob index (count). An id of 0 or missing deletes every row for
     * that index and returns. The name falls back to the unknown_keyfob string with count + 1, so
     * index 0 is labelled 1, and name_sort falls back to the name.
     */
    public static void processKeyFobIds(String deviceId, long count, JSONObject configuration)
    {
        final int id = configuration.optInt("id");

        final ContentResolver contentResolver = App.getInstance().getContentResolver();

        if (id == 0)
        {
            contentResolver.delete(HelixKeyFobsTable.CONTENT_URI, "device_id_fkey = ? AND fob_index = ?", new String[] { deviceId, String.valueOf(count) });
            return;
        }

        // The update selection ignores the partition, so every partition copy of this fob index
        // receives the new id, type and names.
        final ContentValues values = new ContentValues();
        values.put("_id", id);
        // %08X pads to eight upper-case hex digits, e.g. id 255 gives 000000FF; a negative int
        // prints its two's-complement form, so -1 gives FFFFFFFF.
        values.put("_id_hex", String.format("%08X", id));
        values.put("fob_type", configuration.optString("deviceType"));

        String name = configuration.optString("fobName");

        if (TextUtils.isEmpty(name))
        {
            name = App.getInstance().getString(R.string.unknown_keyfob, String.valueOf(count + 1L));
        }
        String nameSort = configuration.optString("fobSort");

        if (TextUtils.isEmpty(nameSort))
        {
            nameSort = name;
        }

        values.put("name", name);
        values.put("name_sort", nameSort);


        // Try to update first
        final int updated = contentResolver.update(HelixKeyFobsTable.CONTENT_URI, values, "device_id_fkey = ? AND fob_index = ?", new String[] { deviceId, String.valueOf(count) });

        // If it fails, insert it
        if (updated == 0)
        {
            // Key columns are added only for the insert, so the update above can never change a
            // row's index or device.
            values.put("fob_index", count);
            values.put("device_id_fkey", deviceId);
            contentResolver.insert(HelixKeyFobsTable.CONTENT_URI, values);
        }
    }

    /**
     * For each fob index, reads an existing fob row to copy its id, hex id, names and type, then
     * for each partition position j keeps or inserts a row when value[j] is true and deletes it
     * when false. An empty or missing value counts as [true], partition 0 only. An index with no
     * fob row yet gets nothing, so fobId data must be stored first.
     */
    private static void processKeyfobPartitionAssignment(String deviceId, JSONArray partitionAssignments)
    {
        for (int i = 0; i < partitionAssignments.length(); i++)
        {
            final JSONObject assignment = partitionAssignments.optJSONObject(i);
            if (assignment == null)
            {
                continue;
            }
            // -1 marks a missing or non-numeric index; such items are skipped.
            int index = assignment.optInt("index", -1);
            if (index == -1)
            {
                continue;
            }
            JSONArray assignments = assignment.optJSONArray("value");
            if (assignments == null)
            {
                assignments = new JSONArray();
            }
            if (assignments.length() == 0)
            {
                // With no flags the fob is assigned to partition 0 alone.
                assignments.put(true);
            }

            final ContentResolver contentResolver = App.getInstance().getContentResolver();

            // Appending LIMIT 1 to the sort order returns at most one of the fob's rows, whichever
            // partition it belongs to, as the template for the others.
            final Cursor cursor = contentResolver.query(HelixKeyFobsTable.CONTENT_URI,
                                                        new String[] { "_id", "_id_hex", "name", "name_sort", "fob_type" },
                                                        "device_id_fkey = ? AND fob_index = ?",
                                                        new String[] { deviceId, String.valueOf(index) },
                                                        "fob_index LIMIT 1");

            if ((cursor != null) && (cursor.moveToFirst()))
            {
                final int id = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
                final String hexId = cursor.getString(cursor.getColumnIndexOrThrow("_id_hex"));
                final String name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
                final String nameSort = cursor.getString(cursor.getColumnIndexOrThrow("name_sort"));
                final String fobType = cursor.getString(cursor.getColumnIndexOrThrow("fob_type"));

                final ContentValues values = new ContentValues();
                values.put("_id", id);
                values.put("_id_hex", hexId);
                values.put("fob_type", fobType);
                values.put("name", name);
                values.put("name_sort", nameSort);
                for (int j = 0; j < assignments.length(); j++)
                {
                    //If enabled add to the table, otherwise remove from the relevant _id
                    if (assignments.optBoolean(j))
                    {
                        // A row already present for this partition is refreshed with the template
                        // values.
                        final int updated = contentResolver.update(HelixKeyFobsTable.CONTENT_URI, values, "device_id_fkey = ? AND partition_index_fkey = ? AND fob_index = ?", new String[] { deviceId, String.valueOf(j), String.valueOf(index) });

                        if (updated == 0)
                        {
                            values.put("fob_index", index);
                            values.put("device_id_fkey", deviceId);
                            values.put("partition_index_fkey", j);
                            contentResolver.insert(HelixKeyFobsTable.CONTENT_URI, values);
                            // partition_index_fkey is dropped after the insert so the next
                            // iteration's update does not write this partition number into another
                            // partition's row; fob_index and device_id_fkey stay and match the
                            // selection anyway.
                            values.remove("partition_index_fkey");
                        }
                    }
                    else
                    {
                        // A false entry deletes only that partition's copy; positions beyond the
                        // array length are left as they are.
                        contentResolver.delete(HelixKeyFobsTable.CONTENT_URI, "device_id_fkey = ? AND partition_index_fkey = ? AND fob_index = ?", new String[] { deviceId, String.valueOf(j), String.valueOf(index) });
                    }
                }
            }

            // Closed also when the query returned no row.
            if (cursor != null)
            {
                cursor.close();
            }
        }
    }

    /**
     * Copies fob status flags onto every partition row of each fob index; items with no index or
     * no value object are skipped and no row is inserted. processZoneStatus reuses this method
     * with a status it builds from a WTP zone status.
     */
    private static void processKeyfobStatus(String deviceId, JSONArray keyfobStatuses)
    {
        for (int i = 0; i < keyfobStatuses.length(); i++)
        {
            final JSONObject status = keyfobStatuses.optJSONObject(i);
            if (status == null)
            {
                continue;
            }

            final int index = status.optInt("index", -1);
            if (index == -1)
            {
                continue;
            }
            final JSONObject data = status.optJSONObject("value");
            if (data == null)
            {
                continue;
            }
            final ContentValues values = new ContentValues();
            values.put("ac_fail", data.optBoolean("acFail"));
            values.put("low_batt", data.optBoolean("lowBattery"));
            values.put("panel_seq_sync", data.optBoolean("panelSeqOutOfSync"));
            values.put("power_up", data.optBoolean("powerUp"));
            values.put("receiver_sup_fail", data.optBoolean("sirenReceiverSupFail"));
            // optDouble gives NaN when signalLevel is missing.
            values.put("signal_level", data.optDouble("signalLevel"));
            values.put("fob_seq_sync", data.optBoolean("sirenSeqOutOfSync"));
            values.put("superv_fail", data.optBoolean("supFail"));
            values.put("tamper", data.optBoolean("tamper"));
            values.put("open", data.optBoolean("open"));
            App.getInstance().getContentResolver().update(HelixKeyFobsTable.CONTENT_URI, values, "device_id_fkey = ? AND fob_index = ?", new String[] { deviceId, String.valueOf(index) });
        }
    }

    /**
     * Upserts the scene action row _id = index for the device with its type and its data object as
     * JSON text, or "{}" when data is absent.
     */
    private static void processLocalSceneActions(String deviceId, int index, JSONObject data)
    {
        final ContentResolver contentResolver = App.getInstance().getContentResolver();

        final ContentValues values = new ContentValues();
        values.put("action_type", data.optString("sceneActionType"));

        final JSONObject actionData = data.optJSONObject("data");

        if (actionData == null)
        {
            values.put("action_data", "{}");
        }
        else
        {
            values.put("action_data", actionData.toString());
        }

        // The update writes only type and data; the key columns are added for the insert.
        final int updated = contentResolver.update(HelixSceneActionsTable.CONTENT_URI, values, "device_id_fkey = ? AND _id = ?", new String[] { deviceId, String.valueOf(index) });

        if (updated == 0)
        {
            values.put("_id", index);
            values.put("device_id_fkey", deviceId);
            contentResolver.insert(HelixSceneActionsTable.CONTENT_URI, values);
        }
    }

    /**
     * Upserts the scene trigger row _id = index with its type, the three flags (false when absent)
     * and its data object as JSON text, or "{}" when data is absent.
     */
    private static void processLocalSceneTriggers(String deviceId, int index, JSONObject data)
    {
        final ContentResolver contentResolver = App.getInstance().getContentResolver();

        final ContentValues values = new ContentValues();
        values.put("trigger_type", data.optString("sceneTriggerType"));
        values.put("not_trigger", data.optBoolean("notTrigger"));
        values.put("conditional", data.optBoolean("conditional"));
        values.put("ignore_conditions", data.optBoolean("ignoreConditions"));

        final JSONObject triggerData = data.optJSONObject("data");

        if (triggerData == null)
        {
            values.put("trigger_data", "{}");
        }
        else
        {
            values.put("trigger_data", triggerData.toString());
        }

        final int updated = contentResolver.update(HelixSceneTriggersTable.CONTENT_URI, values, "device_id_fkey = ? AND _id = ?", new String[] { deviceId, String.valueOf(index) });

        if (updated == 0)
        {
            values.put("_id", index);
            values.put("device_id_fkey", deviceId);
            contentResolver.insert(HelixSceneTriggersTable.CONTENT_URI, values);
        }
    }

    /**
     * Upserts one scene keyed by the panel's scene id, not by the list index; a value without an
     * id is ignored. Each write also resets desired_active to -1 and sets updated = 1, which is
     * what keeps the row through the sweep scheduled after a localScenesId batch.
     */
    private static void processLocalScenes(String deviceId, int sceneIndex, JSONObject sceneData)
    {
        final int sceneId = sceneData.optInt("id", -1);
        if (sceneId == -1)
        {
            return;
        }

        final ContentResolver contentResolver = App.getInstance().getContentResolver();

        final JSONArray actionIds = sceneData.optJSONArray("actionIndexes");
        final JSONArray triggerIds = sceneData.optJSONArray("triggerIndexes");
        // Empty or missing index arrays are stored as "[]", so readers always find a JSON array.
        final String actionJson = (actionIds != null && actionIds.length() > 0) ? actionIds.toString() : "[]";
        final String triggerJson = (triggerIds != null && triggerIds.length() > 0) ? triggerIds.toString() : "[]";

        final ContentValues values = new ContentValues();
        values.put("scene_index", sceneIndex);
        values.put("scene_name", sceneData.optString("name"));
        values.put("active", sceneData.optBoolean("active"));
        // desired_active is reset to -1 whenever the panel reports the scene.
        values.put("desired_active", -1);
        values.put("action_ids", actionJson);
        values.put("trigger_ids", triggerJson);
        values.put("updated", 1);

        // The row is found by device and scene id; scene_index is stored as data and may change
        // between refreshes.
        int updated = contentResolver.update(HelixScenesTable.CONTENT_URI, values, "device_id_fkey = ? AND _id = ?", new String[] { deviceId, String.valueOf(sceneId) });

        if (updated == 0)
        {
            values.put("_id", sceneId);
            values.put("device_id_fkey", deviceId);
            contentResolver.insert(HelixScenesTable.CONTENT_URI, values);
        }
    }

    /**
     * Truncates both coordinates at six decimals toward negative infinity, compares them with the
     * stored values truncated the same way and writes only when either differs. Missing keys and a
     * missing panel row both read as 0.0. Example: 40.1234567 becomes 40.123456, while -73.9876549
     * becomes -73.987655 because floor moves negative values away from zero.
     */
    private static void processLocationInfo(String deviceId, JSONObject locationInfo)
    {
        final ContentResolver contentResolver = App.getInstance().getContentResolver();

        final double longitude;
        final double latitude;

        latitude = locationInfo.optDouble("latitude", 0.0);
        longitude = locationInfo.optDouble("longitude", 0.0);

        final double newLongitude = Math.floor(longitude * 1000000) / 1000000;
        final double newLatitude = Math.floor(latitude * 1000000) / 1000000;

        final double oldLongitude;
        final double oldLatitude;

        final Cursor helixCursor = contentResolver.query(Uri.withAppendedPath(HelixesTable.CONTENT_URI, deviceId),
                                                         new String[] { "latitude", "longitude" },
                                                         null, null, null);

        if (helixCursor != null)
        {
            if (helixCursor.moveToFirst())
            {
                oldLatitude = helixCursor.getDouble(helixCursor.getColumnIndexOrThrow("latitude"));
                oldLongitude = helixCursor.getDouble(helixCursor.getColumnIndexOrThrow("longitude"));
            }
            else
            {
                oldLatitude = 0.0;
                oldLongitude = 0.0;
            }
            helixCursor.close();
        }
        else
        {
            oldLatitude = 0.0;
            oldLongitude = 0.0;
        }

        final double savedLatitude = Math.floor(oldLatitude * 1000000) / 1000000;
        final double savedLongitude = Math.floor(oldLongitude * 1000000) / 1000000;

        // A change smaller than one millionth of a degree in both coordinates writes nothing.
        if (savedLatitude != newLatitude || savedLongitude != newLongitude)
        {
            final ContentValues values = new ContentValues();
            values.put("latitude", newLatitude);
            values.put("longitude", newLongitude);
            // Both coordinates are written together, even when only one changed.
            contentResolver.update(Uri.withAppendedPath(HelixesTable.CONTENT_URI, deviceId), values, null, null);
        }
    }

    /**
     * Builds a hex hardware id from the hardwareId byte list, then for each partition position
     * upserts the device row when enabled and deletes it when disabled, keyed by device, partition
     * and mob_dev_index. Without a hardwareId array, or when the id is empty after stripping
     * leading zero pairs, nothing is written.
     */
    private static void processMobileDeviceConfig(String deviceId, long index, JSONObject configuration)
    {
        //Pull the hardware id of the device
        final JSONArray hardwareIdList = configuration.optJSONArray("hardwareId");

        if (hardwareIdList == null)
        {
            return;
        }

        //Build the hardware id string
        String deviceType = configuration.optString("deviceType");

        final StringBuilder hardwareIdBuilder = new StringBuilder();

        for (int j = 0; j < hardwareIdList.length(); j++)
        {
            // Casting to byte keeps the low eight bits, so 255 and -1 both format as FF.
            final byte b = (byte) hardwareIdList.optInt(j);
            final String hex = String.format("%02X", b);

            // For helipad and led keypad types each byte is prepended, reversing the order; e.g.
            // [1,2,3] gives 030201 for those types and 010203 for others.
            if (deviceType.equalsIgnoreCase("helipad") || deviceType.equalsIgnoreCase("led keypad"))
            {
                hardwareIdBuilder.insert(0, hex);
            }
            else
            {
                hardwareIdBuilder.append(hex);
            }
        }
        String hardwareId = hardwareIdBuilder.toString().trim();

        // Leading 00 pairs are stripped two characters at a time, e.g. 00000A1B becomes 0A1B.
        while (hardwareId.startsWith("00"))
        {
            hardwareId = hardwareId.substring(2);
        }

        if (TextUtils.isEmpty(hardwareId))
        {
            return;
        }

        final ContentValues values = new ContentValues();
        // The hex hardware id becomes the row _id.
        values.put("_id", hardwareId);
        values.put("type", deviceType);

        values.put("mob_device_id", configuration.optInt("deviceId"));
        values.put("name", configuration.optString("name"));
        values.put("bus_module_index", configuration.optInt("busModuleIndex"));
        values.put("commercial_mode", configuration.optBoolean("commercialMode"));
        values.put("connect_method", configuration.optString("connectionMethod"));
        // enabled defaults to true when absent, unlike the other flags, which default to false.
        values.put("enabled", configuration.optBoolean("enabled", true));
        values.put("installer", configuration.optBoolean("installer"));
        values.put("supervised", configuration.optBoolean("supervised"));
        values.put("preferred_partition", configuration.optInt("preferredPartition"));

        JSONArray partitions = configuration.optJSONArray("partitions");
        if (partitions == null)
        {
            partitions = new JSONArray();
        }

        if (partitions.length() == 0)
        {
            // With no partition flags the device is assigned to partition 0 alone.
            partitions.put(true);
        }
        final ContentResolver contentResolver = App.getInstance().getContentResolver();

        for (int j = 0; j < partitions.length(); j++)
        {
            if (partitions.optBoolean(j))
            {
                final int mobileDeviceUpdated = contentResolver.update(HelixMobileDevicesTable.CONTENT_URI,
                                                                       values,
                                                                       "device_id_fkey = ? AND partition_index_fkey = ? AND mob_dev_index = ?",
                                                                       new String[] { deviceId, String.valueOf(j), String.valueOf(index) });
                // On a miss the key columns are added and the row inserted.
                if (mobileDeviceUpdated == 0)
                {
                    values.put("device_id_fkey", deviceId);
                    values.put("partition_index_fkey", j);
                    values.put("mob_dev_index", index);
                    contentResolver.insert(HelixMobileDevicesTable.CONTENT_URI, values);
                }
            }
            else
            {
                // A false flag removes only that partition's row; positions past the array length
                // are left as they are.
                contentResolver.delete(HelixMobileDevicesTable.CONTENT_URI,
                                       "device_id_fkey = ? AND partition_index_fkey = ? AND mob_dev_index = ?",
                                       new String[] { deviceId, String.valueOf(j), String.valueOf(index) });
            }
        }
    }

    /**
     * Writes status columns to existing mobile device rows only, so statuses for devices that have
     * no configuration row are dropped. optDouble stores NaN for a missing rawData or rssi.
     */
    private static void processMobileDeviceStatus(String deviceId, JSONArray statuses, boolean isDevice)
    {
        for (int i = 0; i < statuses.length(); i++)
        {
            final JSONObject deviceObject = statuses.optJSONObject(i);
            if (deviceObject == null)
            {
                continue;
            }
            final int index = deviceObject.optInt("index", -1);
            if (index == -1)
            {
                continue;
            }

            JSONObject status = deviceObject.optJSONObject("value");
            if (status == null)
            {
                continue;
            }

            final ContentValues values = new ContentValues();

            values.put("ac_fail", status.optBoolean("acFail"));
            JSONObject data = status.optJSONObject("data");
            if (data == null)
            {
                data = new JSONObject();
            }
            // The data object is stored as JSON text, "{}" when absent.
            values.put("data", data.toString());
            values.put("data_scale", status.optString("dataScale"));
            values.put("internet", status.optBoolean("hasInternetAccess"));
            values.put("key_tamper", status.optBoolean("keystrokeTamper"));
            values.put("low_batt", status.optBoolean("lowBattery"));
            values.put("offsite_up", status.optBoolean("offsite"));
            values.put("power_up", status.optBoolean("powerUp"));
            values.put("primary_power", status.optString("primPowerSource"));
            values.put("raw_data", status.optDouble("rawData"));
            values.put("reed_sw_open", status.optBoolean("reedSwitchOpen"));
            values.put("signal_level", status.optDouble("rssi"));
            values.put("seq_sync", status.optBoolean("seqOutOfSync"));
            values.put("superv_fail", status.optBoolean("supFail"));
            values.put("tamper", status.optBoolean("tamper"));

            JSONArray partitions = (!isDevice ? status.optJSONArray("partitions") : null); //mobileDevices don't have partitions on a status
            if (partitions == null)
            {
                partitions = new JSONArray();
            }
            // For mobile devices the array is always empty at this point, becomes [true], and only
            // the partition 0 row is updated.
            if (partitions.length() == 0)
            {
                partitions.put(true);
            }
            final ContentResolver contentResolver = App.getInstance().getContentResolver();
            for (int j = 0; j < partitions.length(); j++)
            {
                if (partitions.optBoolean(j))
                {
                    contentResolver.update(HelixMobileDevicesTable.CONTENT_URI,
                                           values,
                                           "device_id_fkey = ? AND partition_index_fkey = ? AND mob_dev_index = ?",
                                           new String[] { deviceId, String.valueOf(j), String.valueOf(index) });
                }
            }
        }
    }

    /**
     * Stores each index's versions object as JSON text on every partition row of that mobile
     * device index; items without an index or object are skipped.
     */
    private static void processMobileDeviceVersions(String deviceId, JSONArray versions)
    {
        for (int i = 0; i < versions.length(); i++)
        {
            final JSONObject deviceObject = versions.optJSONObject(i);
            if (deviceObject == null)
            {
                continue;
            }
            final int index = deviceObject.optInt("index", -1);
            if (index == -1)
            {
                continue;
            }
            JSONObject version = deviceObject.optJSONObject("value");
            if (version == null)
            {
                continue;
            }
            final ContentValues values = new ContentValues();
            values.put("versions", version.toString());
            App.getInstance().getContentResolver().update(HelixMobileDevicesTable.CONTENT_URI, values, "device_id_fkey = ? AND mob_dev_index = ?", new String[] { deviceId, String.valueOf(index) });
        }
    }

    /**
     * Turns each NAK reason into a local broadcast carrying EXTRA_DEVICE_ID. A Multi-field reason
     * is replaced by its data.reason before matching, and reasons are compared ignoring case.
     * Unrecognised reasons send nothing but still schedule the join notification.
     */
    private static void processNak(String deviceId, JSONObject nakObject)
    {
        final JSONArray nakReasons = nakObject.optJSONArray("nakReasons");
        if ((nakReasons == null) || (nakReasons.length() == 0))
        {
            return;
        }

        final LocalBroadcastManager localManager = LocalBroadcastManager.getInstance(App.getInstance());

        for (int j = 0; j < nakReasons.length(); j++)
        {
            final JSONObject reasonObject = nakReasons.optJSONObject(j);

            if (reasonObject == null)
            {
                continue;
            }

            String reason = reasonObject.optString("reason");

            if (TextUtils.isEmpty(reason))
            {
                continue;
            }
            else if (reason.equals("Multi-field"))
            {
                final JSONObject data = reasonObject.optJSONObject("data");

                if (data == null)
                {
                    continue;
                }

                // Only the nested reason is matched; the outer Multi-field text is discarded.
                reason = data.optString("reason");

                if (TextUtils.isEmpty(reason))
                {
                    continue;
                }
            }

            if (reason.equalsIgnoreCase("Invalid Access Code"))
            {
                final Intent intent = new Intent("ACTION_INVALID_ACCESS_CODE");
                intent.putExtra("EXTRA_DEVICE_ID", deviceId);
                localManager.sendBroadcast(intent);
            }
            else if (reason.equalsIgnoreCase("Insufficient Resources"))
            {
                final Intent intent = new Intent("ACTION_INSUFFICIENT_RESOURCES");
                intent.putExtra("EXTRA_DEVICE_ID", deviceId);
                localManager.sendBroadcast(intent);
            }
            else if (reason.equalsIgnoreCase("Invalid User Number"))
            {
                final Intent intent = new Intent("ACTION_INVALID_USER_NUMBER");
                intent.putExtra("EXTRA_DEVICE_ID", deviceId);
                localManager.sendBroadcast(intent);
            }
            else if (reason.equalsIgnoreCase("System Timeout"))
            {
                final Intent intent = new Intent("ACTION_SYSTEM_TIMEOUT");
                intent.putExtra("EXTRA_DEVICE_ID", deviceId);
                localManager.sendBroadcast(intent);
            }
            else if (reason.equalsIgnoreCase("Bypass Not Allowed"))
            {
                final Intent intent = new Intent("ACTION_BYPASS_NOT_ALLOWED");
                intent.putExtra("EXTRA_DEVICE_ID", deviceId);
                localManager.sendBroadcast(intent);
            }
            else if (reason.equalsIgnoreCase("Protest Open Zones"))
            {
                final Intent intent = new Intent("ACTION_PROTEST_OPEN_ZONES");
                intent.putExtra("EXTRA_DEVICE_ID", deviceId);
                localManager.sendBroadcast(intent);
            }
            else if (reason.equalsIgnoreCase("Zone Bypass Failed"))
            {
                final Intent intent = new Intent("ACTION_ZONE_BYPASS_FAILED");
                intent.putExtra("EXTRA_DEVICE_ID", deviceId);
                localManager.sendBroadcast(intent);
            }
            // Runs for every reason that was not skipped, recognised or not, each time with 3000
            // ms.
            scheduleJoinRunner(deviceId, 3000);
        }
    }

    /**
     * Copies the panel definition into the panel row. max_partitions defaults to 1 when absent
     * while the other limits default to 0; bus_type is derived from three capability flags through
     * BusType.getFromBooleans and stored as its JSON string.
     */
    private static void processPanelDefinition(String deviceId, JSONObject definitionObject)
    {
        final ContentValues values = new ContentValues();
        values.put("sub_panel_type", definitionObject.optString("panelId"));
        values.put("max_code_length", definitionObject.optInt("maxAccessCodeLength"));
        values.put("max_partitions", definitionObject.optInt("maxPartitionsSupported", 1));
        values.put("max_users", definitionObject.optInt("maxUsers"));
        values.put("max_zones", definitionObject.optInt("maxZones"));
        values.put("hardware_id", definitionObject.optString("hardwareId"));
        values.put("bus_type", BusType.getFromBooleans(definitionObject.optBoolean("panelBusFullControl"),
                                                       definitionObject.optBoolean("panelBusVirtualKeypad"),
                                                       definitionObject.optBoolean("keyswitchArming")).getJsonString());
        App.getInstance().getContentResolver().update(Uri.withAppendedPath(HelixesTable.CONTENT_URI, deviceId), values, null, null);
    }

    /**
     * Reconciles local tables with the panel's highest used indexes. Each count N means valid
     * indexes 0 to N - 1: rows at index N or above are deleted, and when N differs from the stored
     * value that range is requested again. Requests are sent one after another with
     * COMMAND_SPACING_INTERVAL sleeps between them, so the caller blocks for the whole refresh.
     */
    private static void processPanelIndices(final String deviceId, JSONObject indicesObject)
    {
        final int fobIndex = indicesObject.optInt("fobIndex");
        final int mobDevIndex = indicesObject.optInt("mobileDeviceIndex");
        final int sceneIndex = indicesObject.optInt("localSceneIndex");
        final int actionIndex = indicesObject.optInt("localSceneActionIndex");
        final int triggerIndex = indicesObject.optInt("localSceneTriggerIndex");
        final int userIndex = indicesObject.optInt("userIndex");
        final int zoneIndex = indicesObject.optInt("zoneIndex");
        final int pinPadIndex = indicesObject.optInt("pinpadIndex");
        // partitionIndex defaults to 1 so a panel without it still counts one partition.
        final int partitionIndex = indicesObject.optInt("partitionIndex", 1);
        final int sirenCount = indicesObject.optInt("wirelessSirenIndex");

        final ContentResolver contentResolver = App.getInstance().getContentResolver();

        //Delete any zones beyond the max zones, notify the zone removal
        contentResolver.delete(HelixZonesTable.CONTENT_URI, "device_id_fkey = ? AND zone_index >= ?", new String[] { deviceId, String.valueOf(zoneIndex) });
        // TagHandler drops tags for zones above the new count, matching the row delete just
        // before.
        TagHandler.getInstance().handleItemRemovedAbove(deviceId, TaggedItemType.ZONE, zoneIndex);

        int currentFobs;
        int currentMobDevs;
        int currentPinPads;
        int currentSceneActions;
        int currentSceneTriggers;
        int currentScenes;
        int currentUsers;
        int currentZones;
        int currentSirens;
        int currentPartitions;

        boolean fobRequested = false;
        boolean mobileDeviceRequested = false;
        boolean scenesRequested = false;
        boolean actionsRequested = false;
        boolean triggersRequested = false;
        boolean usersRequested = false;
        boolean zonesRequested = false;
        boolean sirensRequested = false;
        boolean pinpadsRequested = false;
        boolean partitionsRequested = false;
        final Cursor deviceCursor = contentResolver.query(Uri.withAppendedPath(HelixesTable.CONTENT_URI, deviceId), new String[] { "highest_index_fob", "highest_index_mob_dev",
                                                                                                         "highest_index_scene_action", "highest_index_scene_trigger",
                                                                                                         "highest_index_user", "highest_index_zone",
                                                                                                         "highest_index_pinpad", "highest_index_partition",
                                                                                                         "highest_index_siren",
                                                                                                         "highest_index_scene" }, null, null, null);
        // When the panel row is missing every requested flag stays false, so nothing is requested,
        // but the deletes and the index update below still run.
        if (deviceCursor != null)
        {
            if (deviceCursor.moveToFirst())
            {
                currentFobs = deviceCursor.getInt(deviceCursor.getColumnIndexOrThrow("highest_index_fob"));
                currentMobDevs = deviceCursor.getInt(deviceCursor.getColumnIndexOrThrow("highest_index_mob_dev"));
                currentSceneActions = deviceCursor.getInt(deviceCursor.getColumnIndexOrThrow("highest_index_scene_action"));
                currentSceneTriggers = deviceCursor.getInt(deviceCursor.getColumnIndexOrThrow("highest_index_scene_trigger"));
                currentUsers = deviceCursor.getInt(deviceCursor.getColumnIndexOrThrow("highest_index_user"));
                currentZones = deviceCursor.getInt(deviceCursor.getColumnIndexOrThrow("highest_index_zone"));
                currentPinPads = deviceCursor.getInt(deviceCursor.getColumnIndexOrThrow("highest_index_pinpad"));
                currentPartitions = deviceCursor.getInt(deviceCursor.getColumnIndexOrThrow("highest_index_partition"));
                currentSirens = deviceCursor.getInt(deviceCursor.getColumnIndexOrThrow("highest_index_siren"));
                currentScenes = deviceCursor.getInt(deviceCursor.getColumnIndexOrThrow("highest_index_scene"));

                // Example: stored highest_index_fob 3 and new fobIndex 5 give fobRequested true,
                // and fobs 0 to 4 are requested below.
                fobRequested = (currentFobs != fobIndex);
                mobileDeviceRequested = (currentMobDevs != mobDevIndex);
                actionsRequested = (currentSceneActions != actionIndex);
                triggersRequested = (currentSceneTriggers != triggerIndex);
                // Scenes are also requested again when only the action or trigger count changed.
                scenesRequested = ((currentScenes != sceneIndex) || triggersRequested || actionsRequested);
                usersRequested = (currentUsers != userIndex);
                zonesRequested = (currentZones != zoneIndex);
                pinpadsRequested = (currentPinPads != pinPadIndex);
                partitionsRequested = (currentPartitions != partitionIndex);
                sirensRequested = (currentSirens != sirenCount);
            }
            deviceCursor.close();
        }

        // The new counts are stored before any request, so handlers that read
        // highest_index_partition, such as the user configuration path, already see the new value.
        final ContentValues values = new ContentValues();
        values.put("highest_index_fob", fobIndex);
        values.put("highest_index_mob_dev", mobDevIndex);
        values.put("highest_index_pinpad", pinPadIndex);
        values.put("highest_index_scene", sceneIndex);
        values.put("highest_index_scene_action", actionIndex);
        values.put("highest_index_scene_trigger", triggerIndex);
        values.put("highest_index_user", userIndex);
        values.put("highest_index_zone", zoneIndex);
        values.put("highest_index_siren", sirenCount);
        values.put("highest_index_partition", partitionIndex);
        // The Z-Wave name index is only stored; it triggers no request here.
        values.put("highest_index_zwave_name", indicesObject.optInt("zwaveNameIndex"));

        contentResolver.update(Uri.withAppendedPath(HelixesTable.CONTENT_URI, deviceId), values, null, null);

        final DeviceType deviceType = DeviceType.determineDeviceType(deviceId);
        // Partition requests go out only for BAT mini and new family types, and names and panel
        // options only for the new family.
        if (partitionsRequested && (DeviceType.isBatMini(deviceType) || DeviceType.isNewHelixFamily(deviceType)))
        {
            // The range is 0 to partitionIndex - 1, e.g. partitionIndex 2 requests partitions 0
            // and 1.
            HelixRequest.requestPartitionStatus(deviceId, 0, partitionIndex - 1);
            SystemClock.sleep(COMMAND_SPACING_INTERVAL);

            if (DeviceType.isNewHelixFamily(deviceType))
            {
                HelixRequest.requestPartitionName(deviceId, 0, partitionIndex - 1);
                SystemClock.sleep(COMMAND_SPACING_INTERVAL);
                HelixRequest.requestPartitionPanelOptions(deviceId, 0, partitionIndex - 1);
                SystemClock.sleep(COMMAND_SPACING_INTERVAL);
            }
        }

        // Fob rows at or above the new count go whether or not a request follows.
        contentResolver.delete(HelixKeyFobsTable.CONTENT_URI, "device_id_fkey = ? AND fob_index >= ?", new String[] { deviceId, String.valueOf(fobIndex) });

        if (fobRequested)
        {
            HelixRequest.requestKeyfobIds(deviceId, 0, fobIndex - 1);
            SystemClock.sleep(COMMAND_SPACING_INTERVAL);
            HelixRequest.requestKeyfobStatuses(deviceId, 0, fobIndex - 1);
            SystemClock.sleep(COMMAND_SPACING_INTERVAL);

            if (DeviceType.isNewHelixFamily(deviceType))
            {
                // Partition assignment is requested only for new family panels.
                HelixRequest.requestKeyfobPartitionAssignment(deviceId, 0, fobIndex - 1);
                SystemClock.sleep(COMMAND_SPACING_INTERVAL);
            }
        }

        contentResolver.delete(HelixUsersTable.CONTENT_URI, "device_id_fkey = ? AND user_number >= ?", new String[] { deviceId, String.valueOf(userIndex) });

        // New family panels fetch users from the panel, also when only the partition count
        // changed.
        if ((usersRequested || partitionsRequested) && DeviceType.isNewHelixFamily(deviceType))
        {
            HelixRequest.requestUserConfigurationGlobal(deviceId, 0, userIndex - 1);
            SystemClock.sleep(COMMAND_SPACING_INTERVAL);
            HelixRequest.requestUserPartitionAssignment(deviceId, 0, userIndex - 1);
            SystemClock.sleep(COMMAND_SPACING_INTERVAL);
            // Requests the user range crossed with the partition range, e.g. 4 users and 2
            // partitions gives users 0 to 3 over partitions 0 to 1.
            HelixRequest.requestPartitionUserConfiguration(deviceId, 0, userIndex - 1, 0, partitionIndex - 1);
            SystemClock.sleep(COMMAND_SPACING_INTERVAL);
        }
        else if (usersRequested && !DeviceType.isBatMini(deviceType))
        {
            final int finalUserIndex = userIndex;
            // For other types except BAT mini the user refresh is queued on App.sMainExecutor:
            // mark all users stale, fetch the list with getHelixUsers, store it with
            // handleHelixUsers, delete rows still stale, then request PINs for 0 to userIndex - 1.
            App.sMainExecutor.execute(() ->
                                      {
                                          ContentValues notUpdated = new ContentValues();
                                          notUpdated.put("updated", false);
                                          contentResolver.update(HelixUsersTable.CONTENT_URI, notUpdated, "device_id_fkey = ?", new String[] { deviceId });
                                          final String apiUsers = AlulaRequest.getHelixUsers(deviceId);
                                          AlulaResponse.handleHelixUsers(contentResolver, deviceId, apiUsers);
                                          contentResolver.delete(HelixUsersTable.CONTENT_URI, "device_id_fkey = ? AND updated = 0", new String[] { deviceId });
                                          HelixRequest.requestUserPin(deviceId, 0, finalUserIndex - 1);
                                      });

            // Display names are requested for every type in this branch except SIMON_CONNECT.
            if (deviceType != DeviceType.SIMON_CONNECT)
            {
                HelixRequest.requestUserDisplayName(deviceId, 0, userIndex - 1);
                SystemClock.sleep(COMMAND_SPACING_INTERVAL);
            }
        }

        // Mobile device rows at or above the new count are removed before any request.
        contentResolver.delete(HelixMobileDevicesTable.CONTENT_URI, "device_id_fkey = ? AND mob_dev_index >= ?", new String[] { deviceId, String.valueOf(mobDevIndex) });

        if (mobileDeviceRequested)
        {
            // New family types use touchpad requests and the Ex settings request; others send five
            // mobile device requests, names included.
            if (DeviceType.isNewHelixFamily(deviceType))
            {
                HelixRequest.requestTouchpadConfigs(deviceId, 0, mobDevIndex - 1);
                SystemClock.sleep(COMMAND_SPACING_INTERVAL);
                HelixRequest.requestTouchpadStatuses(deviceId, 0, mobDevIndex - 1);
                SystemClock.sleep(COMMAND_SPACING_INTERVAL);
                HelixRequest.requestTouchpadVersions(deviceId, 0, mobDevIndex - 1);
                SystemClock.sleep(COMMAND_SPACING_INTERVAL);
                HelixRequest.requestMobileDeviceSettingsEx(deviceId, 0, mobDevIndex - 1);
            }
            else
            {
                HelixRequest.requestMobileDeviceConfigs(deviceId, 0, mobDevIndex - 1);
                SystemClock.sleep(COMMAND_SPACING_INTERVAL);
                HelixRequest.requestMobileDeviceStatuses(deviceId, 0, mobDevIndex - 1);
                SystemClock.sleep(COMMAND_SPACING_INTERVAL);
                HelixRequest.requestMobileDeviceVersions(deviceId, 0, mobDevIndex - 1);
                SystemClock.sleep(COMMAND_SPACING_INTERVAL);
                HelixRequest.requestMobileDeviceNames(deviceId, 0, mobDevIndex - 1);
                SystemClock.sleep(COMMAND_SPACING_INTERVAL);
                HelixRequest.requestMobileDeviceSettings(deviceId, 0, mobDevIndex - 1);
            }
            // One extra spacing sleep after the last request of either group.
            SystemClock.sleep(COMMAND_SPACING_INTERVAL);
        }

        // Pinpad rows at or above the new count are removed before any request.
        contentResolver.delete(HelixPinpadsTable.CONTENT_URI, "device_id_fkey = ? AND pin_pad_index >= ?", new String[] { deviceId, String.valueOf(pinPadIndex) });
        if (pinpadsRequested)
        {
            if (DeviceType.isNewHelixFamily(deviceType))
            {
                HelixRequest.requestPartitionPinpadConfigs(deviceId, 0, pinPadIndex - 1);
                SystemClock.sleep(COMMAND_SPACING_INTERVAL);
                HelixRequest.requestPartitionPinpadStatuses(deviceId, 0, pinPadIndex - 1);
            }
            else
            {
                HelixRequest.requestPinpadConfigs(deviceId, 0, pinPadIndex - 1);
                SystemClock.sleep(COMMAND_SPACING_INTERVAL);
                HelixRequest.requestPinpadStatuses(deviceId, 0, pinPadIndex - 1);
            }
            SystemClock.sleep(COMMAND_SPACING_INTERVAL);
        }

        // Siren rows at or above the new count are removed before any request.
        contentResolver.delete(HelixSirensTable.CONTENT_URI, "device_id_fkey = ? AND siren_index >= ?", new String[] { deviceId, String.valueOf(sirenCount) });
        if (sirensRequested)
        {
            if (DeviceType.isNewHelixFamily(deviceType))
            {
                HelixRequest.requestPartitionSirenConfigs(deviceId, 0, sirenCount - 1);
                SystemClock.sleep(COMMAND_SPACING_INTERVAL);
                HelixRequest.requestPartitionSirenStatuses(deviceId, 0, sirenCount - 1);
            }
            else
            {
                HelixRequest.requestSirenConfigs(deviceId, 0, sirenCount - 1);
                SystemClock.sleep(COMMAND_SPACING_INTERVAL);
                HelixRequest.requestSirenStatuses(deviceId, 0, sirenCount - 1);
            }
            SystemClock.sleep(COMMAND_SPACING_INTERVAL);
        }

        // The zone delete and tag cleanup run again here, after the earlier requests.
        contentResolver.delete(HelixZonesTable.CONTENT_URI, "device_id_fkey = ? AND zone_index >= ?", new String[] { deviceId, String.valueOf(zoneIndex) });
        TagHandler.getInstance().handleItemRemovedAbove(deviceId, TaggedItemType.ZONE, zoneIndex);
        if (zonesRequested)
        {
            // WTP, new family and BAT mini types request partition zone configurations; others
            // request plain ones.
            if (DeviceType.isAlderWtp(deviceType) || DeviceType.isNewHelixFamily(deviceType) || DeviceType.isBatMini(deviceType))
            {
                HelixRequest.requestPartitionZoneConfigurations(deviceId, 0, zoneIndex - 1);
            }
            else
            {
                HelixRequest.requestZoneConfigurations(deviceId, 0, zoneIndex - 1);
            }

            // Zone options are not requested for SIMON_CONNECT.
            if (deviceType != DeviceType.SIMON_CONNECT)
            {
                SystemClock.sleep(COMMAND_SPACING_INTERVAL);
                HelixRequest.requestZoneOptions(deviceId, 0, zoneIndex - 1);
            }
            SystemClock.sleep(COMMAND_SPACING_INTERVAL);
            HelixRequest.requestZoneStatuses(deviceId, 0, zoneIndex - 1);
            SystemClock.sleep(COMMAND_SPACING_INTERVAL);
        }

        // Actions at or above the new count are removed; when the count changed all remaining
        // action rows for the device are then deleted through the no_notice URI before the full
        // range is requested.
        contentResolver.delete(HelixSceneActionsTable.CONTENT_URI, "device_id_fkey = ? AND _id >= ?", new String[] { deviceId, String.valueOf(actionIndex) });
        if (actionsRequested)
        {
            contentResolver.delete(Uri.withAppendedPath(HelixSceneActionsTable.CONTENT_URI, "no_notice"), "device_id_fkey = ?", new String[] { deviceId });
            HelixRequest.requestLocalSceneActions(deviceId, 0, actionIndex - 1);
            SystemClock.sleep(COMMAND_SPACING_INTERVAL);
        }

        // Triggers follow the same pattern as actions: trim above the count, then clear all and
        // request again when the count changed.
        contentResolver.delete(HelixSceneTriggersTable.CONTENT_URI, "device_id_fkey = ? AND _id >= ?", new String[] { deviceId, String.valueOf(triggerIndex) });
        if (triggersRequested)
        {
            contentResolver.delete(Uri.withAppendedPath(HelixSceneTriggersTable.CONTENT_URI, "no_notice"), "device_id_fkey = ?", new String[] { deviceId });
            HelixRequest.requestLocalSceneTriggers(deviceId, 0, triggerIndex - 1);
            SystemClock.sleep(COMMAND_SPACING_INTERVAL);
        }

        // Scenes at or above the new count go; the rest are kept for the mark and sweep below.
        contentResolver.delete(HelixScenesTable.CONTENT_URI, "device_id_fkey = ? AND scene_index >= ?", new String[] { deviceId, String.valueOf(sceneIndex) });

        if (scenesRequested)
        {
            // Scenes are marked updated = 0 instead of deleted, so the sweep after localScenesId
            // batches removes only scenes the panel no longer reports.
            values.clear();
            values.put("updated", 0);
            contentResolver.update(Uri.withAppendedPath(HelixScenesTable.CONTENT_URI, "no_notice"), values, "device_id_fkey = ?", new String[] { deviceId });
            HelixRequest.requestLocalScenes(deviceId, 0, sceneIndex - 1);
            SystemClock.sleep(COMMAND_SPACING_INTERVAL);
            // With no scenes the completion broadcast is sent here directly; for a positive count
            // it comes from the sweep scheduled in processEvent.
            if (sceneIndex <= 0)
            {
                final Intent intent = new Intent("ACTION_SCENE_LOADING_COMPLETE");
                intent.putExtra("EXTRA_DEVICE_ID", deviceId);
                final LocalBroadcastManager localManager = LocalBroadcastManager.getInstance(App.getInstance());
                localManager.sendBroadcast(intent);
            }
        }
    }

    /**
     * Copies only the keys present in the status into panel columns, so absent keys keep their
     * stored values. When armingLevel is present PanelUtils.shouldUpdate can veto the whole
     * update. After the upsert it schedules the join notification at 3000 ms and updates the alarm
     * state in sAlarmMap.
     */
    private static void processPanelStatus(final String deviceId, JSONObject status)
    {
        if (status.has("armingLevel"))
        {
            AlarmType givenAlarmType = AlarmType.getFromValue(status.optString("alarmType"));
            boolean givenArmingProtest = status.optBoolean("armingProtest");
            int givenArmingLevel = status.optInt("armingLevel");
            int givenEntryExitDelay = status.optInt("entryExitDelayTimer");

            // A veto skips everything below, including the join notification and the alarm
            // bookkeeping.
            if (!PanelUtils.shouldUpdate(deviceId, givenAlarmType, givenArmingProtest, givenArmingLevel, givenEntryExitDelay))
            {
                return;
            }
        }

        final ContentValues values = new ContentValues();

        if (status.has("acFailure"))
        {
            values.put("ac_failure", status.optBoolean("acFailure"));
        }
        if (status.has("alarmPanelCoverTamper"))
        {
            values.put("alarm_panel_cover_tamper", status.optBoolean("alarmPanelCoverTamper"));
        }
        if (status.has("alarmPanelWallTamper"))
        {
            values.put("alarm_panel_wall_tamper", status.optBoolean("alarmPanelWallTamper"));
        }
        if (status.has("alarmReportAborted"))
        {
            values.put("alarm_report_aborted", status.optBoolean("alarmReportAborted"));
        }
        if (status.has("alarmReportCanceled"))
        {
            values.put("alarm_report_canceled", status.optBoolean("alarmReportCanceled"));
        }

        // Defaults to NO_ALARM's string when alarmType is absent, so such a status counts as no
        // alarm below and sets sAlarmMap to false unless the panel is in entry delay.
        String givenAlarmTypeJsonString = AlarmType.NO_ALARM.getJsonString();
        if (status.has("alarmType"))
        {
            givenAlarmTypeJsonString = status.optString("alarmType");
            values.put("alarm_type", givenAlarmTypeJsonString);
        }

        if (status.has("alarmTypeMemory"))
        {
            values.put("alarm_type_memory", status.optString("alarmTypeMemory"));
        }
        if (status.has("alarmZones"))
        {
            values.put("alarm_zones", status.optBoolean("alarmZones"));
        }
        if (status.has("armingLevel"))
        {
            values.put("arming_level", status.optInt("armingLevel"));
        }
        if (status.has("armingProtest"))
        {
            values.put("arming_protest", status.optBoolean("armingProtest"));
        }
        if (status.has("armingProtestGeneric"))
        {
            values.put("arming_protest_generic", status.optBoolean("armingProtestGeneric"));
        }
        if (status.has("armingSilent"))
        {
            values.put("arming_silent", status.optBoolean("armingSilent"));
        }
        if (status.has("armingWithNoDelay"))
        {
            values.put("arming_no_delay", status.optBoolean("armingWithNoDelay"));
        }
        if (status.has("btleEnrollModeEnabled"))
        {
            values.put("ble_enroll_mode", status.optBoolean("btleEnrollModeEnabled"));
        }
        if (status.has("bypassedZones"))
        {
            values.put("bypassed_zones", status.optBoolean("bypassedZones"));
        }
        if (status.has("busModuleTrouble"))
        {
            values.put("bus_type_trouble", status.optBoolean("busModuleTrouble"));
        }
        if (status.has("busScanActive"))
        {
            values.put("bus_scan", status.optBoolean("busScanActive"));
        }
        if (status.has("cellularInterfaceTrouble"))
        {
            values.put("cell_intef_trouble", status.optBoolean("cellularInterfaceTrouble"));
        }
        if (status.has("CEArmingSupervisionTroubleZones"))
        {
            values.put("ce_arming_suprev_trouble_zones", status.optBoolean("CEArmingSupervisionTroubleZones"));
        }
        if (status.has("CECompliantMode"))
        {
            values.put("ce_compliant_mode", status.optBoolean("CECompliantMode"));
        }
        if (status.has("chimeModeEnabled"))
        {
            values.put("chime_mode", status.optBoolean("chimeModeEnabled"));
        }
        if (status.has("configVersion"))
        {
            values.put("config_version", status.optInt("configVersion"));
        }
        // Writes the same column as configVersion and comes later, so it wins when both keys are
        // present.
        if (status.has("configurationDataVersion"))
        {
            values.put("config_version", status.optInt("configurationDataVersion"));
        }
        if (status.has("csCommFail"))
        {
            values.put("cs_comm_fail", status.optBoolean("csCommFail"));
        }
        if (status.has("daughterBoardTrouble"))
        {
            values.put("daughter_brd_trouble", status.optBoolean("daughterBoardTrouble"));
        }
        if (status.has("dealerCodeOutOfSync"))
        {
            values.put("dealer_code_out_of_sync", status.optBoolean("dealerCodeOutOfSync"));
        }
        if (status.has("enrollModeActive"))
        {
            values.put("enroll_mode", status.optBoolean("enrollModeActive"));
        }
        if (status.has("entryExitDelayTimer"))
        {
            values.put("entry_exit_delay_timer", status.optInt("entryExitDelayTimer"));
        }
        if (status.has("ethernetInterfaceTrouble"))
        {
            values.put("onboard_ethernet_trouble", status.optBoolean("ethernetInterfaceTrouble"));
        }
        if (status.has("expansionSlot1Trouble"))
        {
            values.put("expansion_slot_1_trouble", status.optBoolean("expansionSlot1Trouble"));
        }
        if (status.has("expansionSlot2Trouble"))
        {
            values.put("expansion_slot_2_trouble", status.optBoolean("expansionSlot2Trouble"));
        }
        if (status.has("expansionSlot3Trouble"))
        {
            values.put("expansion_slot_3_trouble", status.optBoolean("expansionSlot3Trouble"));
        }
        if (status.has("fireTrouble"))
        {
            values.put("fire_trouble", status.optBoolean("fireTrouble"));
        }
        if (status.has("firmwareUpdateInProgress"))
        {
            values.put("firmware_updating", status.optBoolean("firmwareUpdateInProgress"));
        }
        if (status.has("firmwareUpdatePending"))
        {
            values.put("firmware_update_pending", status.optBoolean("firmwareUpdatePending"));
        }
        if (status.has("helipadTrouble"))
        {
            values.put("helipad_trouble", status.optBoolean("helipadTrouble"));
        }
        if (status.has("inCommunicatorDelay"))
        {
            values.put("in_comm_delay", status.optBoolean("inCommunicatorDelay"));
        }

        // Stays false when the key is absent, so only an explicit true counts as entry delay
        // below.
        boolean inEntry = false;
        if (status.has("inEntryDelay"))
        {
            inEntry = status.optBoolean("inEntryDelay");
            values.put("in_entry_delay", inEntry);
        }

        if (status.has("inExitDelay"))
        {
            values.put("in_exit_delay", status.optBoolean("inExitDelay"));
        }
        if (status.has("keyfobTrouble"))
        {
            values.put("keyfob_trouble", status.optBoolean("keyfobTrouble"));
        }
        if (status.has("keypadsLockedOut"))
        {
            values.put("keypad_lockout", status.optBoolean("keypadsLockedOut"));
        }
        if (status.has("keystrokeTamper"))
        {
            values.put("keystroke_tamper", status.optBoolean("keystrokeTamper"));
        }
        if (status.has("localSecurityAppDeviceTrouble"))
        {
            values.put("local_security_app_device_trouble", status.optBoolean("localSecurityAppDeviceTrouble"));
        }
        if (status.has("lowBattery"))
        {
            values.put("low_battery", status.optBoolean("lowBattery"));
        }
        if (status.has("lowBatteryShutdown"))
        {
            values.put("low_battery_shutdown", status.optBoolean("lowBatteryShutdown"));
        }
        if (status.has("lowPowerMode"))
        {
            values.put("low_power_mode", status.optBoolean("lowPowerMode"));
        }
        if (status.has("lowBatteryZones"))
        {
            values.put("low_battery_zones", status.optBoolean("lowBatteryZones"));
        }
        if (status.has("masterCodeOutOfSync"))
        {
            values.put("master_code_out_of_sync", status.optBoolean("masterCodeOutOfSync"));
        }
        if (status.has("missingBattery"))
        {
            values.put("missing_battery", status.optBoolean("missingBattery"));
        }
        if (status.has("mobileDeviceTrouble"))
        {
            values.put("mobile_dev_trouble", status.optBoolean("mobileDeviceTrouble"));
        }
        // Shares onboard_ethernet_trouble with ethernetInterfaceTrouble above and, coming later,
        // wins when both are present.
        if (status.has("onboardEthernetTrouble"))
        {
            values.put("onboard_ethernet_trouble", status.optBoolean("onboardEthernetTrouble"));
        }
        if (status.has("openZones"))
        {
            values.put("open_zones", status.optBoolean("openZones"));
        }
        if (status.has("panelGenericTrouble"))
        {
            values.put("panel_generic_trouble", status.optBoolean("panelGenericTrouble"));
        }
        if (status.has("panelInProgramMode"))
        {
            values.put("program_active", status.optBoolean("panelInProgramMode"));
        }
        if (status.has("panelProgrammingComplete"))
        {
            values.put("program_complete", status.optBoolean("panelProgrammingComplete"));
        }
        if (status.has("panelSetupMode"))
        {
            values.put("setup_mode", status.optBoolean("panelSetupMode"));
        }
        // Counts the true entries and requests partition status for 0 to count - 1; e.g.
        // [true,true,false] counts 2 and requests partitions 0 and 1.
        if (status.has("partitions"))
        {
            JSONArray partitions = status.optJSONArray("partitions");
            int partitionCount = 0;
            if (partitions == null)
            {
                partitions = new JSONArray();
            }
            else
            {
                for (int i = 0; i < partitions.length(); i++)
                {
                    if (partitions.optBoolean(i))
                    {
                        partitionCount++;
                    }
                }
                // Now that we know how many partitions they have, get the partition status for each index
                if (partitionCount > 0)
                {
                    HelixRequest.requestPartitionStatus(deviceId, 0, partitionCount - 1);
                }
            }

            // An empty or non-array value is stored as [true], one active partition.
            if (partitions.length() == 0)
            {
                partitions.put(true);
            }

            values.put("partitions", partitions.toString());
        }
        if (status.has("pinPadTrouble"))
        {
            values.put("pinpad_trouble", status.optBoolean("pinPadTrouble"));
        }
        if (status.has("powerBoostEnabled"))
        {
            values.put("power_boost", status.optBoolean("powerBoostEnabled"));
        }
        if (status.has("powerBoostFailed"))
        {
            values.put("power_boost_failed", status.optBoolean("powerBoostFailed"));
        }
        // Writes the same column as panelInProgramMode and wins when both are present.
        if (status.has("programModeActive"))
        {
            values.put("program_active", status.optBoolean("programModeActive"));
        }
        if (status.has("quickArmDisabled"))
        {
            // Stored inverted: quickArmDisabled true gives quick_arm false.
            values.put("quick_arm", !status.optBoolean("quickArmDisabled"));
        }
        if (status.has("quickBypassDisabled"))
        {
            // Stored inverted: quickBypassDisabled true gives quick_bypass false.
            values.put("quick_bypass", !status.optBoolean("quickBypassDisabled"));
        }
        if (status.has("readyToArm"))
        {
            values.put("ready_to_arm", status.optBoolean("readyToArm"));
        }
        if (status.has("receiverJam"))
        {
            values.put("receiver_jam", status.optBoolean("receiverJam"));
        }
        if (status.has("serverCommFail"))
        {
            values.put("server_comm_fail", status.optBoolean("serverCommFail"));
        }
        if (status.has("sirenTroubleCondition"))
        {
            values.put("siren_trouble", status.optBoolean("sirenTroubleCondition"));
        }
        if (status.has("statusVersion"))
        {
            values.put("status_version", status.optInt("statusVersion"));
        }
        if (status.has("supervisoryZones"))
        {
            values.put("supervisory_zones", status.optBoolean("supervisoryZones"));
        }
        if (status.has("systemTestEnabled"))
        {
            values.put("system_test", status.optBoolean("systemTestEnabled"));
        }
        if (status.has("tamperZones"))
        {
            values.put("tamper_zones", status.optBoolean("tamperZones"));
        }
        if (status.has("touchpadDiagnosticModeEnabled"))
        {
            values.put("touchpad_diag", status.optBoolean("touchpadDiagnosticModeEnabled"));
        }
        if (status.has("troubleBeepsActive"))
        {
            values.put("trouble_beeps_active", status.optBoolean("troubleBeepsActive"));
        }
        if (status.has("troubleZones"))
        {
            values.put("trouble_zones", status.optBoolean("troubleZones"));
        }
        if (status.has("ulConfigurationEnabled"))
        {
            values.put("UL_CONFIG", status.optBoolean("ulConfigurationEnabled"));
        }
        if (status.has("unenrolledModuleDetected"))
        {
            values.put("unenrolled_module", status.optBoolean("unenrolledModuleDetected"));
        }
        if (status.has("validUserCredReceived"))
        {
            values.put("valid_cred_received", status.optBoolean("validUserCredReceived"));
        }
        if (status.has("wifiInfrastructureTrouble"))
        {
            values.put("wifi_infra_trouble", status.optBoolean("wifiInfrastructureTrouble"));
        }
        if (status.has("wifiSoftApTrouble"))
        {
            values.put("wifi_soft_ap_trouble", status.optBoolean("wifiSoftApTrouble"));
        }

        final ContentResolver resolver = App.getInstance().getContentResolver();
        final Uri deviceUri = Uri.withAppendedPath(HelixesTable.CONTENT_URI, deviceId);

        int updated = resolver.update(deviceUri, values, null, null);
        if (updated == 0)
        {
            values.put("device_id_fkey", deviceId);
            // When no panel row matched, a new row is inserted carrying device_id_fkey and these
            // values.
            resolver.insert(HelixesTable.CONTENT_URI, values);
        }
        scheduleJoinRunner(deviceId, 3000);

        //Check to see if we need to send an alarm notification
        AlarmType alarmType = AlarmType.getFromValue(givenAlarmTypeJsonString);
        // An alarm or entry delay on an online panel broadcasts ACTION_ALARM_RECEIVED with
        // partition 0, but only on a move from a stored false; with no stored entry nothing is
        // sent, though the state becomes true.
        if ((alarmType != AlarmType.NO_ALARM || inEntry) && PanelUtils.isOnline(deviceId))
        {
            Boolean hasAlarm = sAlarmMap.get(deviceId);
            if (hasAlarm != null && !hasAlarm)
            {
                final Intent intent = new Intent("ACTION_ALARM_RECEIVED");
                intent.putExtra("deviceId", deviceId);
                intent.putExtra("partition", 0);
                intent.putExtra("category", "security");
                final LocalBroadcastManager localManager = LocalBroadcastManager.getInstance(App.getInstance());
                localManager.sendBroadcast(intent);
            }
            sAlarmMap.put(deviceId, true);
        }
        else
        {
            // Any other status, or an offline panel, stores false, arming the next alarm
            // broadcast.
            sAlarmMap.put(deviceId, false);
        }
    }

    /**
     * A type of disabled deletes the partition row; any other type upserts name and type, with the
     * name defaulting to the unknown_partition string with index + 1, so partition 0 is labelled
     * 1.
     */
    private static void processPartitionConfiguration(String deviceId, int partitionIndex, JSONObject configuration)
    {
        final ContentResolver contentResolver = App.getInstance().getContentResolver();
        final String type = configuration.optString("type");
        if ("disabled".equals(type))
        {
            contentResolver.delete(HelixPartitionsTable.CONTENT_URI, "device_id_fkey = ? AND partition_index = ?", new String[] { deviceId, String.valueOf(partitionIndex) });
            return;
        }

        final ContentValues values = new ContentValues();
        final String name = configuration.optString("name");

        if (TextUtils.isEmpty(name))
        {
            values.put("name", App.getInstance().getString(R.string.unknown_partition, partitionIndex + 1));
        }
        else
        {
            values.put("name", name);
        }

        values.put("type", type);
        final int updated = contentResolver.update(HelixPartitionsTable.CONTENT_URI, values, "device_id_fkey = ? AND partition_index = ?", new String[] { deviceId, String.valueOf(partitionIndex) });
        if (updated == 0)
        {
            values.put("device_id_fkey", deviceId);
            values.put("partition_index", partitionIndex);
            contentResolver.insert(HelixPartitionsTable.CONTENT_URI, values);
        }
    }


    /**
     * Per-partition counterpart of processPanelStatus: only keys present are written, a type of
     * disabled deletes the row, and there is no shouldUpdate check. After the upsert it schedules
     * the join notification at 1000 ms and updates sAlarmMap.
     */
    private static void processPartitionStatus(String deviceId, int index, JSONObject status)
    {
        final ContentResolver contentResolver = App.getInstance().getContentResolver();
        final ContentValues values = new ContentValues();

        if (status.has("type"))
        {
            final String type = status.optString("type");
            if ("disabled".equals(type))
            {
                contentResolver.delete(HelixPartitionsTable.CONTENT_URI, "device_id_fkey = ? AND partition_index = ?", new String[] { deviceId, String.valueOf(index) });
                return;
            }
            values.put("type", type);
        }

        if (status.has("alarmReportAborted"))
        {
            values.put("alarm_report_aborted", status.optBoolean("alarmReportAborted"));
        }
        if (status.has("alarmReportCanceled"))
        {
            values.put("alarm_report_canceled", status.optBoolean("alarmReportCanceled"));
        }

        String givenAlarmTypeJsonString = status.optString("alarmType");
        if (status.has("alarmType"))
        {
            values.put("alarm_type", givenAlarmTypeJsonString);
        }

        if (status.has("alarmTypeMemory"))
        {
            values.put("alarm_type_memory", status.optString("alarmTypeMemory"));
        }
        if (status.has("alarmZones"))
        {
            values.put("alarm_zones", status.optBoolean("alarmZones"));
        }
        if (status.has("armedByInstaller"))
        {
            values.put("armed_by_installer", status.optBoolean("armedByInstaller"));
        }
        if (status.has("armingLevel"))
        {
            values.put("arming_level", status.optInt("armingLevel"));
        }
        if (status.has("armingLevelEnum"))
        {
            values.put("arming_level_value", status.optString("armingLevelEnum", "disarm"));
        }
        if (status.has("armingProtest"))
        {
            values.put("arming_protest", status.optBoolean("armingProtest"));
        }
        if (status.has("armingProtestGeneric"))
        {
            values.put("arming_protest_generic", status.optBoolean("armingProtestGeneric"));
        }
        if (status.has("armingSilent"))
        {
            values.put("arming_silent", status.optBoolean("armingSilent"));
        }
        if (status.has("armingWithNoDelay"))
        {
            values.put("arming_no_delay", status.optBoolean("armingWithNoDelay"));
        }
        if (status.has("bypassedZones"))
        {
            values.put("bypassed_zones", status.optBoolean("bypassedZones"));
        }
        if (status.has("chimeModeEnabled"))
        {
            values.put("chime_mode", status.optBoolean("chimeModeEnabled"));
        }
        if (status.has("entryExitDelayTimer"))
        {
            values.put("entry_exit_delay_timer", status.optInt("entryExitDelayTimer"));
        }
        if (status.has("fireTrouble"))
        {
            values.put("fire_trouble", status.optBoolean("fireTrouble"));
        }
        if (status.has("forceArmingDisabled"))
        {
            // Stored inverted: forceArmingDisabled true gives force_arming false.
            values.put("force_arming", !status.optBoolean("forceArmingDisabled"));
        }
        if (status.has("hardwireTrouble"))
        {
            values.put("hardwire_trouble", status.optBoolean("hardwireTrouble"));
        }
        if (status.has("inCommunicatorDelay"))
        {
            values.put("in_comm_delay", status.optBoolean("inCommunicatorDelay"));
        }
        // Reads false when the key is absent, so only an explicit true counts as entry delay
        // below.
        boolean inEntry = status.optBoolean("inEntryDelay");
        if (status.has("inEntryDelay"))
        {
            values.put("in_entry_delay", inEntry);
        }
        if (status.has("inExitDelay"))
        {
            values.put("in_exit_delay", status.optBoolean("inExitDelay"));
        }
        if (status.has("keyfobTrouble"))
        {
            values.put("keyfob_trouble", status.optBoolean("keyfobTrouble"));
        }
        if (status.has("keypadsLockedOut"))
        {
            values.put("keypad_lockout", status.optBoolean("keypadsLockedOut"));
        }
        if (status.has("keystrokeTamper"))
        {
            values.put("keystroke_tamper", status.optBoolean("keystrokeTamper"));
        }
        if (status.has("lowBatteryZones"))
        {
            values.put("low_batt_zones", status.optBoolean("lowBatteryZones"));
        }
        if (status.has("openZones"))
        {
            values.put("open_zones", status.optBoolean("openZones"));
        }
        if (status.has("pinPadTrouble"))
        {
            values.put("pinpad_trouble", status.optBoolean("pinPadTrouble"));
        }
        if (status.has("quickArmDisabled"))
        {
            values.put("quick_arm", !status.optBoolean("quickArmDisabled"));
        }
        if (status.has("readyToArm"))
        {
            values.put("ready_to_arm", status.optBoolean("readyToArm"));
        }
        if (status.has("sirenTroubleCondition"))
        {
            values.put("siren_trouble", status.optBoolean("sirenTroubleCondition"));
        }
        if (status.has("smokePolarityReversal"))
        {
            values.put("smoke_polarity_rev", status.optBoolean("smokePolarityReversal"));
        }
        if (status.has("statusVersion"))
        {
            values.put("status_version", status.optInt("statusVersion"));
        }
        if (status.has("supervisoryZones"))
        {
            values.put("supervisory_zones", status.optBoolean("supervisoryZones"));
        }
        if (status.has("tamperZones"))
        {
            values.put("tamper_zones", status.optBoolean("tamperZones"));
        }
        if (status.has("troubleBeepsActive"))
        {
            values.put("trouble_beeps", status.optBoolean("troubleBeepsActive"));
        }
        if (status.has("troubleZones"))
        {
            values.put("trouble_zones", status.optBoolean("troubleZones"));
        }
        if (status.has("zoneResetInProgress"))
        {
            values.put("zone_reset_in_prog", status.optBoolean("zoneResetInProgress"));
        }

        // An empty status deletes the partition row. A status holding only keys not recognised
        // here, such as panel-level keys, changes nothing.
        if (values.size() == 0)
        {
            // Only a status with no keys at all deletes the row; unrecognised keys leave it as is.
            if (status.length() == 0)
            {
                // The row is deleted because the status held nothing.
                contentResolver.delete(HelixPartitionsTable.CONTENT_URI, "device_id_fkey = ? AND partition_index = ?", new String[] { deviceId, String.valueOf(index) });
            }
            return;
        }
        // Rows are upserted by device and partition index, the key columns being added only for
        // the insert.
        final int updated = contentResolver.update(HelixPartitionsTable.CONTENT_URI, values, "device_id_fkey = ? AND partition_index = ?", new String[] { deviceId, String.valueOf(index) });
        if (updated == 0)
        {
            values.put("device_id_fkey", deviceId);
            values.put("partition_index", index);
            contentResolver.insert(HelixPartitionsTable.CONTENT_URI, values);
        }

        // 1000 ms here against 3000 ms from panel status.
        scheduleJoinRunner(deviceId, 1000);
        //Check to see if we need to send an alarm notification
        AlarmType alarmType = AlarmType.getFromValue(givenAlarmTypeJsonString);
        if ((alarmType != AlarmType.NO_ALARM || inEntry) && PanelUtils.isOnline(deviceId))
        {
            // sAlarmMap is shared with processPanelStatus, and panelStatus runs both back to back:
            // once the panel part stores true, the partition 0 part sends no second broadcast.
            Boolean hasAlarm = sAlarmMap.get(deviceId);
            if (hasAlarm != null && !hasAlarm)
            {
                final Intent intent = new Intent("ACTION_ALARM_RECEIVED");
                intent.putExtra("deviceId", deviceId);
                intent.putExtra("partition", index);
                intent.putExtra("category", "security");
                final LocalBroadcastManager localManager = LocalBroadcastManager.getInstance(App.getInstance());
                localManager.sendBroadcast(intent);
            }
            sAlarmMap.put(deviceId, true);
        }
        else
        {
            sAlarmMap.put(deviceId, false);
        }
    }

    /**
     * Upserts one permission row per partition for one user number. Each arm_level column accepts
     * the numbered key or a named alias, e.g. arm_level_2 is true when level2 or stay is true. A
     * null entry becomes an empty object, giving an all-false row for partition 0.
     */
    public static void processPartitionUserConfig(String deviceId, int userNumber, JSONArray partitions)
    {
        final ContentResolver contentResolver = App.getInstance().getContentResolver();

        for (int i = 0; i < partitions.length(); i++)
        {
            JSONObject partition = partitions.optJSONObject(i);

            if (partition == null)
            {
                partition = new JSONObject();
            }

            int partitionIndex = partition.optInt("index");

            // Indexes above 8 are replaced by the array position, e.g. index 12 at position 3 is
            // stored as partition 3; indexes up to 8 are kept.
            if (partitionIndex > 8)
            {
                partitionIndex = i;
            }

            JSONObject configuration = partition.optJSONObject("value");
            if (configuration == null)
            {
                configuration = new JSONObject();
            }

            final ContentValues values = new ContentValues();
            values.put("bypass_zones", configuration.optBoolean("bypassZones"));
            values.put("confirm_alarms", configuration.optBoolean("confirmAlarms"));
            values.put("control_chimes", configuration.optBoolean("controlChimeMode"));
            values.put("control_outputs", configuration.optBoolean("controlOutputs"));
            values.put("arm_level_1", (configuration.optBoolean("level1") || configuration.optBoolean("disarm")));
            values.put("arm_level_2", (configuration.optBoolean("level2") || configuration.optBoolean("stay")));
            values.put("arm_level_3", (configuration.optBoolean("level3") || configuration.optBoolean("night")));
            values.put("arm_level_4", (configuration.optBoolean("level4") || configuration.optBoolean("away")));
            values.put("arm_level_5", (configuration.optBoolean("level5") || configuration.optBoolean("allOff")));
            values.put("arm_level_6", (configuration.optBoolean("level6")));
            values.put("arm_level_7", (configuration.optBoolean("level7")));
            values.put("arm_level_8", (configuration.optBoolean("level8")));
            values.put("manage_scenes", configuration.optBoolean("manageScenes"));
            values.put("manage_users", configuration.optBoolean("manageUsers"));
            values.put("manage_zwave", configuration.optBoolean("manageZwaveDevices"));
            values.put("master_user", configuration.optBoolean("masterUser"));
            values.put("silence_trouble_beeps", configuration.optBoolean("silenceTroubleBeeps"));
            values.put("system_test", configuration.optBoolean("systemTest"));
            values.put("view_history", configuration.optBoolean("viewHistory"));
            values.put("zone_sensor_reset", configuration.optBoolean("zoneSensorReset"));

            // Any exception during the upsert is swallowed, so the remaining partitions are still
            // written.
            try
            {
                final int updated = contentResolver.update(HelixUserConfigurationsTable.CONTENT_URI, values, "device_id_fkey = ? AND partition_index_fkey = ? AND user_number_fkey = ?", new String[] { deviceId, String.valueOf(partitionIndex), String.valueOf(userNumber) });

                if (updated == 0)
                {
                    values.put("device_id_fkey", deviceId);
                    values.put("partition_index_fkey", partitionIndex);
                    values.put("user_number_fkey", userNumber);
                    contentResolver.insert(HelixUserConfigurationsTable.CONTENT_URI, values);
                }
            }
            catch (Exception e)
            { }
        }
    }

    /**
     * An empty or missing keypadKeyCodes clears user_pin; otherwise the codes are joined, quotes
     * and null text removed, and only the encrypted string is stored. Only existing user rows are
     * updated, and a failure clears the PIN.
     */
    private static void processUserPin(String deviceId, long userNumber, JSONObject pinObject)
    {
        final ContentValues values = new ContentValues();
        final JSONArray pin = pinObject.optJSONArray("keypadKeyCodes");

        if ((pin == null) || (pin.length() == 0))
        {
            values.putNull("user_pin");
        }
        else
        {
            try
            {
                String pinString = pin.join("").replace("null", "");
                pinString = pinString.replace("\"", "");
                values.put("user_pin", EncryptionManager.encrypt(pinString));
            }
            catch (Exception e)
            {
                e.printStackTrace();
                values.putNull("user_pin");
            }
        }
        App.getInstance().getContentResolver().update(HelixUsersTable.CONTENT_URI, values, "device_id_fkey = ? AND user_number = ?", new String[] { deviceId, String.valueOf(userNumber) });
    }

    private static void processProtestReasons(String deviceId, JSONArray reasons)
    {
    }

    /**
     * Upserts the user row by user number with display name, fob index, version, PIN and updated =
     * true, then rewrites the user's partition assignments up to the stored partition count, at
     * most 8. A user with no partitions only loses its assignments.
     */
    private static void processUserConfigurationGlobal(String deviceId, long index, JSONObject user)
    {
        final ContentResolver contentResolver = App.getInstance().getContentResolver();
        JSONArray partitions = user.optJSONArray("partitions");

        // Returning before updated is set leaves the row marked stale, so the sweep in
        // processEvent deletes this user.
        if ((partitions == null) || (partitions.length() == 0))
        {
            contentResolver.delete(HelixUserPartitionsTable.CONTENT_URI, "device_id_fkey = ? AND user_number_fkey = ?", new String[] { deviceId, String.valueOf(index) });
            return;
        }

        final ContentValues values = new ContentValues();
        values.put("display_name", user.optString("displayName"));
        // userFobNumber is one-based and stored zero-based, so a missing number stores -1.
        values.put("fob_index_fkey", user.optInt("userFobNumber") - 1);
        values.put("version", user.optInt("version"));

        final JSONArray pinArray = user.optJSONArray("userPin");

        if ((pinArray == null) || (pinArray.length() == 0))
        {
            values.putNull("user_pin");
            // A user with no PIN loses all partition assignments here, and the loop below then
            // inserts the enabled ones again.
            contentResolver.delete(HelixUserPartitionsTable.CONTENT_URI, "device_id_fkey = ? AND user_number_fkey = ?", new String[] { deviceId, String.valueOf(index) });
        }
        else
        {
            try
            {
                String pinString = pinArray.join("").replace("null", "");
                pinString = pinString.replace("\"", "");
                if (TextUtils.isEmpty(pinString))
                {
                    values.putNull("user_pin");
                }
                else
                {
                    values.put("user_pin", EncryptionManager.encrypt(pinString));
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
                values.putNull("user_pin");
            }
        }
        values.put("updated", true);

        int updated = contentResolver.update(HelixUsersTable.CONTENT_URI, values, "device_id_fkey = ? AND user_number = ?", new String[] { deviceId, String.valueOf(index) });
        if (updated == 0)
        {
            // New rows get a random UUID as _id; user_number stays the key used by later updates.
            values.put("_id", UUID.randomUUID().toString());
            values.put("device_id_fkey", deviceId);
            values.put("user_number", index);
            contentResolver.insert(HelixUsersTable.CONTENT_URI, values);
        }

        // Reads highest_index_partition, kept current by processPanelIndices, floored at 1.
        final Cursor cursor = contentResolver.query(HelixesTable.CONTENT_URI, new String[] { "highest_index_partition" }, "device_id_fkey = ?", new String[] { deviceId }, null);
        int partitionCount = 1;
        if (cursor != null)
        {
            if (cursor.moveToFirst())
            {
                partitionCount = Math.max(1, cursor.getInt(cursor.getColumnIndexOrThrow("highest_index_partition")));
            }
            cursor.close();
        }

        //Remove partitions that are above the partition count
        contentResolver.delete(HelixUserPartitionsTable.CONTENT_URI, "device_id_fkey = ? AND partition_index_fkey > ?", new String[] { deviceId, String.valueOf(partitionCount - 1) });

        // Loops to the smallest of the partition count, the array length and 8; e.g. count 2 with
        // [true,false,true] inserts partition 0, deletes 1 and ignores 2.
        for (int i = 0; (i < partitionCount) && (i < partitions.length()) && (i < 8); i++)
        {
            if (partitions.optBoolean(i, false))
            {
                values.clear();
                values.put("device_id_fkey", deviceId);
                values.put("partition_index_fkey", i);
                values.put("user_number_fkey", index);
                contentResolver.insert(HelixUserPartitionsTable.CONTENT_URI, values);
            }
            else
            {
                contentResolver.delete(HelixUserPartitionsTable.CONTENT_URI, "device_id_fkey = ? AND partition_index_fkey = ? AND user_number_fkey = ?", new String[] { deviceId, String.valueOf(i), String.valueOf(index) });
            }
        }
    }

    /**
     * Rewrites the partition assignments of one user from a list of flags, limited to the stored
     * partition count and to 8 partitions. A null or empty list deletes all assignments of that
     * user, and assignments at or above the partition count are removed for every user of the
     * device.
     */
    private static void processUserPartitionAssignment(String deviceId, int index, JSONArray partitions)
    {
        final ContentResolver contentResolver = App.getInstance().getContentResolver();

        //If no partitions are returned for this user id, it can be deleted
        if ((partitions == null) || (partitions.length() == 0))
        {
            contentResolver.delete(HelixUserPartitionsTable.CONTENT_URI, "device_id_fkey = ? AND user_number_fkey = ?", new String[] { deviceId, String.valueOf(index) });
            return;
        }

        final Cursor cursor = contentResolver.query(HelixesTable.CONTENT_URI, new String[] { "highest_index_partition" }, "device_id_fkey =?", new String[] { deviceId }, null);
        int partitionCount = 1;
        if (cursor != null)
        {
            if (cursor.moveToFirst())
            {
                // A zero or missing count is raised to 1, so partition 0 is always kept.
                partitionCount = Math.max(1, cursor.getInt(cursor.getColumnIndexOrThrow("highest_index_partition")));
            }
            cursor.close();
        }

        //Remove partitions that are above the partition count
        contentResolver.delete(HelixUserPartitionsTable.CONTENT_URI, "device_id_fkey = ? AND partition_index_fkey > ?", new String[] { deviceId, String.valueOf(partitionCount - 1) });

        // Same bounds as in processUserConfigurationGlobal; positions past the array are left as
        // they are.
        for (int i = 0; (i < partitionCount) && (i < partitions.length()) && (i < 8); i++)
        {
            if (partitions.optBoolean(i, false))
            {
                final ContentValues values = new ContentValues();
                values.put("device_id_fkey", deviceId);
                values.put("partition_index_fkey", i);
                values.put("user_number_fkey", index);
                contentResolver.insert(HelixUserPartitionsTable.CONTENT_URI, values);
            }
            else
            {
                contentResolver.delete(HelixUserPartitionsTable.CONTENT_URI, "device_id_fkey = ? AND partition_index_fkey = ? AND user_number_fkey = ?", new String[] { deviceId, String.valueOf(i), String.valueOf(index) });
            }
        }
    }

    /**
     * Stores ten keypad LED flags and splits the display text on CRLF into trimmed top and bottom
     * LCD lines; e.g. "READY\r\nZONE 1 " gives top READY and bottom ZONE 1. A single line clears
     * the bottom line, and an empty or blank display clears both.
     */
    private static void processVirtualKeypadOutput(String deviceId, JSONObject deviceState)
    {
        final ContentValues deviceValues = new ContentValues();

        deviceValues.put("led_ready", deviceState.optBoolean("ready"));
        deviceValues.put("led_armed", deviceState.optBoolean("armed"));
        deviceValues.put("led_power", deviceState.optBoolean("power"));
        deviceValues.put("led_fire", deviceState.optBoolean("fire"));
        deviceValues.put("led_bypass", deviceState.optBoolean("bypass"));
        deviceValues.put("led_cancel", deviceState.optBoolean("cancel"));
        deviceValues.put("led_chime", deviceState.optBoolean("chime"));
        deviceValues.put("led_exit", deviceState.optBoolean("exit"));
        deviceValues.put("led_stay", deviceState.optBoolean("stay"));
        // The trouble LED is read from the status key.
        deviceValues.put("led_trouble", deviceState.optBoolean("status"));
        String display = deviceState.optString("display");

        if (!TextUtils.isEmpty(display))
        {
            display = display.trim();
        }

        if (TextUtils.isEmpty(display))
        {
            deviceValues.putNull("lcd_bottom");
            deviceValues.putNull("lcd_top");
        }
        else
        {
            // Only an exact \r\n splits; a bare \n stays inside the top line.
            final String[] displayLines = display.split("\r\n");

            if (displayLines.length > 0)
            {
                deviceValues.put("lcd_top", displayLines[0].trim());

                if (displayLines.length > 1)
                {
                    deviceValues.put("lcd_bottom", displayLines[1].trim());
                }
                else
                {
                    deviceValues.putNull("lcd_bottom");
                }
            }
            else
            {
                deviceValues.putNull("lcd_bottom");
                deviceValues.putNull("lcd_top");
            }
        }

        // Written to the generic devices table with the device id appended to its URI.
        App.getInstance().getContentResolver().update(Uri.withAppendedPath(DevicesTable.CONTENT_URI, deviceId), deviceValues, null, null);
    }

    private static void processWifiCreds(String deviceId, JSONObject wifiCreds, boolean primaryAddress)
    {
    }

    /**
     * An id of 0 or missing deletes every row of that pinpad index. Otherwise the pinpad is
     * upserted per enabled partition and deleted per disabled one, keyed by device, partition and
     * pin_pad_index; with no partition flags it is assigned to partition 0 alone.
     */
    public static void processWirelessPinpadConfig(String deviceId, long count, JSONObject pinpad)
    {
        final int id = pinpad.optInt("id");
        final ContentResolver contentResolver = App.getInstance().getContentResolver();
        if (id == 0)
        {
            contentResolver.delete(HelixPinpadsTable.CONTENT_URI, "device_id_fkey = ? AND pin_pad_index = ?", new String[] { deviceId, String.valueOf(count) });
            return;
        }
        final ContentValues values = new ContentValues();
        values.put("_id", id);
        // %08X gives eight upper-case hex digits, e.g. id 4096 gives 00001000.
        values.put("_id_hex", String.format("%08X", id));

        values.put("pin_pad_type", pinpad.optString("deviceType"));

        JSONArray assignments = pinpad.optJSONArray("partitions");

        if (assignments == null)
        {
            assignments = new JSONArray();
        }

        if (assignments.length() == 0)
        {
            assignments.put(true);
        }

        for (int j = 0; j < assignments.length(); j++)
        {
            //If enabled add to the table, otherwise remove from the relevant _id
            if (assignments.optBoolean(j))
            {
                final int updated = contentResolver.update(HelixPinpadsTable.CONTENT_URI, values, "device_id_fkey = ? AND partition_index_fkey = ? AND pin_pad_index = ?", new String[] { deviceId, String.valueOf(j), String.valueOf(count) });

                if (updated == 0)
                {
                    values.put("device_id_fkey", deviceId);
                    values.put("partition_index_fkey", j);
                    values.put("pin_pad_index", count);
                    contentResolver.insert(HelixPinpadsTable.CONTENT_URI, values);
                }
            }
            else
            {
                contentResolver.delete(HelixPinpadsTable.CONTENT_URI, "device_id_fkey = ? AND partition_index_fkey = ? AND pin_pad_index = ?", new String[] { deviceId, String.valueOf(j), String.valueOf(count) });
            }
        }
    }

    /**
     * Copies pinpad status flags onto the existing rows of the partitions marked true in each
     * status, partition 0 when there are no flags; no row is inserted, and optDouble stores NaN
     * for a missing signalLevel.
     */
    private static void processWirelessPinpadStatus(String deviceId, JSONArray statuses)
    {
        for (int i = 0; i < statuses.length(); i++)
        {
            final JSONObject pinPad = statuses.optJSONObject(i);
            if (pinPad == null)
            {
                continue;
            }
            final int index = pinPad.optInt("index", -1);
            if (index == -1)
            {
                continue;
            }
            JSONObject status = pinPad.optJSONObject("value");
            if (status == null)
            {
                continue;
            }

            final ContentValues values = new ContentValues();
            values.put("ac_fail", status.optBoolean("acFail"));
            values.put("low_batt", status.optBoolean("lowBattery"));
            values.put("panel_seq_sync", status.optBoolean("panelSeqOutOfSync"));
            values.put("power_up", status.optBoolean("powerUp"));
            values.put("receiver_sup_fail", status.optBoolean("sirenReceiverSupFail"));
            values.put("signal_level", status.optDouble("signalLevel"));
            values.put("pin_pad_seq_sync", status.optBoolean("sirenSeqOutOfSync"));
            values.put("superv_fail", status.optBoolean("supFail"));
            values.put("tamper", status.optBoolean("tamper"));
            JSONArray partitions = status.optJSONArray("partitions");

            if (partitions == null)
            {
                partitions = new JSONArray();
            }

            if (partitions.length() == 0)
            {
                partitions.put(true);
            }
            final ContentResolver contentResolver = App.getInstance().getContentResolver();

            for (int j = 0; j < partitions.length(); j++)
            {
                if (partitions.optBoolean(j))
                {
                    contentResolver.update(HelixPinpadsTable.CONTENT_URI,
                                           values,
                                           "device_id_fkey = ? AND partition_index_fkey = ? AND pin_pad_index = ?",
                                           new String[] { deviceId, String.valueOf(j), String.valueOf(index) });
                }
            }
        }
    }

    /**
     * An id of 0 or missing deletes every row of that siren index, and an empty deviceType returns
     * leaving the rows unchanged. Otherwise the siren is upserted per enabled partition and
     * deleted per disabled one, with partition 0 alone when there are no flags.
     */
    public static void processWirelessSirenConfig(String deviceId, long count, JSONObject siren)
    {
        final int id = siren.optInt("id");

        final ContentResolver contentResolver = App.getInstance().getContentResolver();

        if (id == 0)
        {
            contentResolver.delete(HelixSirensTable.CONTENT_URI, "device_id_fkey = ? AND siren_index = ?", new String[] { deviceId, String.valueOf(count) });
            return;
        }

        final String deviceType = siren.optString("deviceType");

        if (TextUtils.isEmpty(deviceType))
        {
            return;
        }

        final ContentValues values = new ContentValues();
        values.put("_id", id);
        values.put("_id_hex", String.format("%08X", id));
        values.put("siren_type", siren.optString("deviceType"));

        JSONArray assignments = siren.optJSONArray("partitions");

        if (assignments == null)
        {
            assignments = new JSONArray();
        }

        if (assignments.length() == 0)
        {
            assignments.put(true);
        }

        for (int j = 0; j < assignments.length(); j++)
        {
            //If enabled add to the table, otherwise remove from the relevant _id
            if (assignments.optBoolean(j))
            {
                // Try to update first
                final int updated = contentResolver.update(HelixSirensTable.CONTENT_URI, values, "device_id_fkey = ? AND partition_index_fkey = ? AND siren_index = ?", new String[] { deviceId, String.valueOf(j), String.valueOf(count) });

                // If it fails, insert it
                if (updated == 0)
                {
                    values.put("device_id_fkey", deviceId);
                    values.put("siren_index", count);
                    values.put("partition_index_fkey", j);
                    contentResolver.insert(HelixSirensTable.CONTENT_URI, values);
                }
            }
            else
            {
                contentResolver.delete(HelixSirensTable.CONTENT_URI, "device_id_fkey = ? AND partition_index_fkey = ? AND siren_index = ?", new String[] { deviceId, String.valueOf(j), String.valueOf(count) });
            }
        }
    }

    /**
     * Copies siren status flags onto the existing rows of the partitions marked true in each
     * status, partition 0 when there are no flags; no row is inserted.
     */
    private static void processWirelessSirenStatus(String deviceId, JSONArray statuses)
    {
        for (int i = 0; i < statuses.length(); i++)
        {
            final JSONObject sirenObject = statuses.optJSONObject(i);
            if (sirenObject == null)
            {
                continue;
            }
            final int index = sirenObject.optInt("index", -1);
            if (index == -1)
            {
                continue;
            }
            JSONObject status = sirenObject.optJSONObject("value");
            if (status == null)
            {
                continue;
            }

            final ContentValues values = new ContentValues();
            values.put("ac_fail", status.optBoolean("acFail"));
            values.put("low_batt", status.optBoolean("lowBattery"));
            values.put("panel_seq_sync", status.optBoolean("panelSeqOutOfSync"));
            values.put("power_up", status.optBoolean("powerUp"));
            values.put("receiver_sup_fail", status.optBoolean("sirenReceiverSupFail"));
            values.put("signal_level", status.optDouble("signalLevel"));
            values.put("siren_seq_sync", status.optBoolean("sirenSeqOutOfSync"));
            values.put("superv_fail", status.optBoolean("supFail"));
            values.put("tamper", status.optBoolean("tamper"));
            JSONArray partitions = status.optJSONArray("partitions");
            if (partitions == null)
            {
                partitions = new JSONArray();
            }
            if (partitions.length() == 0)
            {
                partitions.put(true);
            }
            final ContentResolver contentResolver = App.getInstance().getContentResolver();
            for (int j = 0; j < partitions.length(); j++)
            {
                if (partitions.optBoolean(j))
                {
                    contentResolver.update(HelixSirensTable.CONTENT_URI,
                                           values,
                                           "device_id_fkey = ? AND partition_index_fkey = ? AND siren_index = ?",
                                           new String[] { deviceId, String.valueOf(j), String.valueOf(index) });
                }
            }
        }
    }

    /**
     * Ignores negative indexes and deletes the zone and its tags when id is 0 or less. Keyfob
     * device types are stored as fobs instead of zones. Otherwise builds the zone columns, picks
     * the name by panel type, forces partition 0 on and upserts the zone per enabled partition,
     * deleting it and its tags for disabled ones.
     */
    public static void processZoneConfiguration(String deviceId, long index, JSONObject configObject)
    {
        if (index < 0)
        {
            return;
        }

        final ContentResolver contentResolver = App.getInstance().getContentResolver();

        long id = configObject.optLong("id", 0);

        if (id <= 0)
        {
            //If the id is 0, remove the item from the zones table
            contentResolver.delete(HelixZonesTable.CONTENT_URI, "device_id_fkey = ? AND zone_index = ?", new String[] { deviceId, String.valueOf(index) });
            TagHandler.getInstance().handleItemRemoved(deviceId, TaggedItemType.ZONE, index);
            return;
        }

        final ContentValues values = new ContentValues();
        values.put("active_level_0", configObject.optBoolean("activeLevel0"));
        values.put("active_level_1", configObject.optBoolean("activeLevel1"));
        values.put("active_level_2", configObject.optBoolean("activeLevel2"));
        values.put("active_level_3", configObject.optBoolean("activeLevel3"));
        values.put("active_level_4", configObject.optBoolean("activeLevel4"));
        values.put("active_level_5", configObject.optBoolean("activeLevel5"));
        values.put("active_level_6", configObject.optBoolean("activeLevel6"));
        values.put("active_level_7", configObject.optBoolean("activeLevel7"));
        values.put("alarm_report_delay_enabled", configObject.optBoolean("alarmReportDelayEnabled"));
        values.put("alarm_type", configObject.optString("alarmType"));
        values.put("announcement", configObject.optBoolean("voiceAfterChimeOnZoneOpen"));
        values.put("auto_bypass_enabled", configObject.optBoolean("autoBypassEnabled"));
        values.put("bypass_allowed", configObject.optBoolean("bypassAllowed"));
        values.put("chime_close", configObject.optBoolean("chimeClose"));
        values.put("chime_open", configObject.optBoolean("chimeOpen"));
        values.put("cross_zoning_enabled", configObject.optBoolean("crossZoningEnabled"));

        String name = configObject.optString("zoneName").trim();
        String deviceType = configObject.optString("deviceType");

        //Handle Keyfob Type
        if (!TextUtils.isEmpty(deviceType) && deviceType.startsWith("Keyfob"))
        {
            try
            {
                if (TextUtils.isEmpty(name))
                {
                    // A keyfob without a name gets a token-string name made of a fixed prefix, the
                    // numeric token for the zone index itself (WTP zones below use index + 1) and
                    // three zero fields.
                    name = "0,167," + WtpZoneTextToken.getNumeric((int) index).getValueString() + ",0,0,0";
                }
                else if (!name.startsWith("0") && !name.startsWith("9"))
                {
                    String[] nameParts = name.split(",");
                    nameParts[0] = "0";

                    for (int i = 0; i < nameParts.length; i++)
                    {
                        if (!TextUtils.isDigitsOnly(nameParts[i]))
                        {
                            nameParts[i] = "0";
                        }
                    }
                    name = TextUtils.join(",", nameParts);
                }
                final JSONObject fobJson = new JSONObject();
                fobJson.putOpt("id", id);
                fobJson.putOpt("deviceType", deviceType);
                fobJson.putOpt("fobName", name);
                fobJson.putOpt("fobSort", WtpZoneTextToken.getZoneName(name));
                // The fob is stored with the zone index as its fob index, and no zone row is
                // written for it.
                processKeyFobIds(deviceId, index, fobJson);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            return;
        }

        values.put("device_type", deviceType);

        values.put("entry_delay_type", configObject.optString("entryDelayType"));
        values.put("eol_resistor_size", configObject.optString("eolResistorForWiredZones"));
        values.put("fire_alarm_verify", configObject.optBoolean("fireAlarmVerify"));
        values.put("follower_zone", configObject.optBoolean("followerZone"));
        values.put("normally_open", configObject.optBoolean("normallyOpenZoneInput"));
        values.put("low_battery_detect_enabled", configObject.optBoolean("lowBatteryDetectionEnabled"));
        values.put("report_code", configObject.optInt("reportCode"));
        values.put("requires_reset_in_alarm", configObject.optBoolean("requiresResetWhenInAlarm"));
        values.put("restoral_report_needed", configObject.optBoolean("restoralReportNeeded"));
        values.put("siren_type", configObject.optString("sirenType"));
        values.put("supervision_type", configObject.optString("supervisionType"));
        values.put("swinger_bypass_threshold", configObject.optInt("swingerBypassThreshold"));
        values.put("tamper_alarm", configObject.optBoolean("tamperAlarm"));
        values.put("tamper_detection_enabled", configObject.optBoolean("tamperDetectionEnabled"));
        values.put("two_wire_smoke_loop", configObject.optBoolean("twoWireSmokeLoop"));
        values.put("zone_inactive", configObject.optBoolean("zoneInactive"));
        values.put("_id", id);

        values.put("_id_hex", String.format("%08X", id));
        values.put("input_index", configObject.optInt("inputIndex"));

        // zone_profile comes from ZoneProfile.determineFromConfigData; ui_type starts with the
        // same value and is then replaced by the panel's uiType, or cleared to null when that is
        // empty.
        String uiType = ZoneProfile.determineFromConfigData(configObject).getJsonString();

        values.put("ui_type", uiType);
        values.put("zone_profile", uiType);

        uiType = configObject.optString("uiType");
        if (TextUtils.isEmpty(uiType))
        {
            values.putNull("ui_type");
        }
        else
        {
            values.put("ui_type", uiType);
        }

        final DeviceType uidDeviceType = DeviceType.determineDeviceType(deviceId);

        //Handle zone naming by type
        if (uidDeviceType == DeviceType.SIMON_CONNECT)
        {
            if (TextUtils.isEmpty(name))
            {
                // SIMON_CONNECT zones without a name get the zone_name_default string with index +
                // 1, and the sort name comes from IgmZoneTextToken.
                name = App.getInstance().getString(R.string.zone_name_default, index + 1);
            }

            values.put("name_sort", IgmZoneTextToken.getZoneName(name));
        }
        else if (DeviceType.isAlderWtp(uidDeviceType))
        {
            if (TextUtils.isEmpty(name))
            {
                // WTP zones without a name get a token-string name using the numeric token for
                // index + 1.
                name = "0,320," + WtpZoneTextToken.getNumeric((int) index + 1).getValueString() + ",0,0,0";
            }
            else if (!name.startsWith("0") && !name.startsWith("9"))
            {
                String[] nameParts = name.split(",");
                nameParts[0] = "0";

                for (int i = 0; i < nameParts.length; i++)
                {
                    if (!TextUtils.isDigitsOnly(nameParts[i]))
                    {
                        nameParts[i] = "0";
                    }
                }
                name = TextUtils.join(",", nameParts);
            }

            // The sort name is the zone name decoded from the token string.
            values.put("name_sort", WtpZoneTextToken.getZoneName(name));
        }
        else
        {
            if (TextUtils.isEmpty(name))
            {
                name = App.getInstance().getString(R.string.zone_name_default, index + 1);
            }

            // Other panel types sort by the plain name.
            values.put("name_sort", name);
        }

        values.put("name", name);
        values.put("zone_source", configObject.optInt("zoneSource"));

        JSONArray partitions = configObject.optJSONArray("partitions");
        if (partitions == null)
        {
            partitions = new JSONArray();
        }

        try
        {
            // put(0, true) overwrites or creates position 0, so partition 0 is always enabled; the
            // catch covers the JSONException that put declares.
            partitions.put(0, true);
        }
        catch (Exception e)
        { }

        if (partitions.length() == 0)
        {
            partitions.put(true);
        }


        for (int j = 0; j < partitions.length(); j++)
        {
            //If enabled add to the table, otherwise remove from the relevant _id
            if (partitions.optBoolean(j))
            {
                // Try to update first
                final int updated = contentResolver.update(HelixZonesTable.CONTENT_URI, values, "device_id_fkey = ? AND partition_index_fkey = ? AND zone_index = ?", new String[] { deviceId, String.valueOf(j), String.valueOf(index) });

                // If it fails, insert it
                if (updated == 0)
                {
                    values.put("device_id_fkey", deviceId);
                    values.put("partition_index_fkey", j);
                    values.put("zone_index", index);
                    contentResolver.insert(HelixZonesTable.CONTENT_URI, values);
                }
            }
            else
            {
                // A disabled partition loses this zone's row and its tags in that partition.
                contentResolver.delete(HelixZonesTable.CONTENT_URI, "device_id_fkey = ? AND partition_index_fkey = ? AND zone_index = ?", new String[] { deviceId, String.valueOf(j), String.valueOf(index) });
                TagHandler.getInstance().handleItemRemoved(deviceId, j, TaggedItemType.ZONE, index);
            }
        }
    }

    /**
     * Ignores negative indexes and deletes the zone and its tags when id is 0 or less. Otherwise
     * writes only id, hex id and device type; the update matches every partition row of the index,
     * and an insert creates a row without a partition.
     */
    private static void processZoneIds(String deviceId, long index, JSONObject configObject)
    {
        if (index < 0)
        {
            return;
        }

        final ContentResolver contentResolver = App.getInstance().getContentResolver();

        long id = configObject.optLong("id", 0);
        if (id <= 0)
        {
            //If the id is 0, remove the item from the zones table
            contentResolver.delete(HelixZonesTable.CONTENT_URI, "device_id_fkey = ? AND zone_index = ?", new String[] { deviceId, String.valueOf(index) });
            TagHandler.getInstance().handleItemRemoved(deviceId, TaggedItemType.ZONE, index);
            return;
        }

        final ContentValues values = new ContentValues();
        values.put("_id", id);
        values.put("_id_hex", String.format("%08X", id));
        values.put("device_type", configObject.optString("deviceType"));

        //Try to update first
        int updated = contentResolver.update(HelixZonesTable.CONTENT_URI, values, "device_id_fkey = ? AND zone_index = ?", new String[] { deviceId, String.valueOf(index) });

        //If it fails, insert it
        if (updated == 0)
        {
            values.put("zone_index", index);
            values.put("device_id_fkey", deviceId);
            contentResolver.insert(HelixZonesTable.CONTENT_URI, values);
        }
    }

    /**
     * Ignores negative indexes. An empty name becomes the zone_name_default string with index + 1,
     * and name_sort gets the same text without token decoding. The update goes through the device
     * and zoneIndex URI and creates no row.
     */
    private static void processZoneName(String deviceId, long index, String name)
    {
        if (index < 0)
        {
            return;
        }

        if (TextUtils.isEmpty(name))
        {
            name = App.getInstance().getString(R.string.zone_name_default, index + 1);
        }

        final ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("name_sort", name);

        final Uri updateUri = Uri.withAppendedPath(Uri.withAppendedPath(Uri.withAppendedPath(HelixZonesTable.CONTENT_URI_DEVICE_ZONES, deviceId), "zoneIndex"), String.valueOf(index));
        App.getInstance().getContentResolver().update(updateUri, values, null, null);
    }

    /**
     * Ignores negative indexes and writes eight option columns to the existing zone through the
     * device and zoneIndex URI; missing flags store false and missing strings store "".
     */
    private static void processZoneOptions(String deviceId, long index, JSONObject options)
    {
        if (index < 0)
        {
            return;
        }

        final ContentValues values = new ContentValues();
        values.put("alarm_report_delay_enabled", options.optBoolean("alarmReportDelayEnabled"));
        values.put("alarm_type", options.optString("alarmType"));
        values.put("bypass_allowed", options.optBoolean("bypassAllowed"));
        values.put("chime_close", options.optBoolean("chimeClose"));
        values.put("chime_open", options.optBoolean("chimeOpen"));
        values.put("restoral_report_needed", options.optBoolean("restoralReportNeeded"));
        values.put("siren_type", options.optString("sirenType"));
        values.put("supervision_type", options.optString("supervisionType"));

        final Uri updateUri = Uri.withAppendedPath(Uri.withAppendedPath(Uri.withAppendedPath(HelixZonesTable.CONTENT_URI_DEVICE_ZONES, deviceId), "zoneIndex"), String.valueOf(index));
        App.getInstance().getContentResolver().update(updateUri, values, null, null);
    }

    /**
     * On WTP panels the status is also turned into a keyfob status for the fob with the same
     * index, since processZoneConfiguration stores WTP keyfob zones under that index; with no such
     * fob row that update changes nothing. The zone columns are then updated through the device
     * and zoneIndex URI.
     */
    private static void processZoneStatus(String deviceId, long index, JSONObject status)
    {

        if (DeviceType.isAlderWtp((DeviceType.determineDeviceType(deviceId))))
        {
            try
            {
                final JSONObject keyfobStatus = new JSONObject();
                keyfobStatus.put("lowBattery", status.optBoolean("lowBatteryTrouble"));
                keyfobStatus.put("tamper", status.optBoolean("tamper"));
                keyfobStatus.put("panelSeqOutOfSync", status.optBoolean("seqNumOutOfSync"));
                keyfobStatus.put("acFail", status.optBoolean("acFail"));
                keyfobStatus.put("supFail", status.optBoolean("supervisoryTrouble"));
                keyfobStatus.put("signalLevel", status.optInt("signalLevel"));
                // The fob counts as open when any of open, momentaryOpen, testButton or tamper is
                // true.
                keyfobStatus.put("open", (status.optBoolean("open") || status.optBoolean("momentaryOpen") || status.optBoolean("testButton") || status.optBoolean("tamper")));
                final JSONObject wrapper = new JSONObject();
                wrapper.put("index", index);
                wrapper.put("value", keyfobStatus);

                final JSONArray keyfobStatuses = new JSONArray();
                keyfobStatuses.put(wrapper);
                processKeyfobStatus(deviceId, keyfobStatuses);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        final ContentValues values = new ContentValues();
        values.put("ac_fail", status.optBoolean("acFail"));
        values.put("alarm", status.optBoolean("alarm"));
        values.put("alarm_memory", status.optBoolean("alarmMemory"));
        values.put("bypassed", status.optBoolean("bypassed"));
        values.put("chatty", status.optBoolean("chatty"));
        values.put("device_type_data", status.optInt("deviceTypeData"));
        // optString returns an object value as JSON text, and "{}" when the key is absent.
        values.put("device_data", status.optString("data", "{}"));
        values.put("entry_delay", status.optBoolean("entryDelay"));
        // general_trouble is true when either the general or the hardwired zone trouble flag is
        // set.
        values.put("general_trouble", status.optBoolean("generalTrouble") || status.optBoolean("hardwiredZoneTrouble"));
        values.put("high_temp", status.optBoolean("highTemperature"));
        values.put("low_battery_trouble", status.optBoolean("lowBatteryTrouble"));
        values.put("low_temp", status.optBoolean("lowTemperature"));
        values.put("momentary_open", status.optBoolean("momentaryOpen"));
        values.put("nano_low_temp", status.optBoolean("nanoLowTemp"));
        values.put("open", status.optBoolean("open"));
        values.put("protesting", status.optBoolean("protesting"));
        values.put("sensor_eol_trouble", status.optBoolean("sensorEolTrouble"));
        values.put("sensor_malfunction_trouble", status.optBoolean("sensorMalfunctionTrouble"));
        values.put("seq_num_out_of_sync", status.optBoolean("seqNumOutOfSync"));
        values.put("signal_level", status.optInt("signalLevel"));
        values.put("supervisory_received", status.optBoolean("supervisoryReceived"));
        values.put("supervisory_trouble", status.optBoolean("supervisoryTrouble"));
        values.put("tamper", status.optBoolean("tamper"));
        values.put("test_button", status.optBoolean("testButton"));

        final Uri updateUri = Uri.withAppendedPath(Uri.withAppendedPath(Uri.withAppendedPath(HelixZonesTable.CONTENT_URI_DEVICE_ZONES, deviceId), "zoneIndex"), String.valueOf(index));
        App.getInstance().getContentResolver().update(updateUri, values, null, null);
    }

    /**
     * Picks a label by the content URI the node resolves to (light, lock, thermostat or unknown
     * device) and asks the panel to rename the node to the label plus the node id, e.g. node 7
     * paired as a lock gets the lock string followed by " 7". Nothing is written locally.
     */
    private static void setDefaultZwaveNodeName(String deviceId, int nodeId)
    {
        //Let's add the default branding to the zwave device and get the updated name
        final Context context = App.getInstance();
        final Uri pairedUri = ZWaveResponseUtil.getZwaveNodeUri(context.getContentResolver(), deviceId, nodeId);

        String defaultName;
        // Uri.equals compares the full URI text, so only an exact match picks a type label.
        if (pairedUri.equals(ZWaveDevicesTable.CONTENT_URI_LIGHTS))
        {
            defaultName = context.getString(R.string.light);
        }
        else if (pairedUri.equals(ZWaveDevicesTable.CONTENT_URI_LOCKS))
        {
            defaultName = context.getString(R.string.lock);
        }
        else if (pairedUri.equals(ZWaveDevicesTable.CONTENT_URI_THERMOSTATS))
        {
            defaultName = context.getString(R.string.thermostat);
        }
        else
        {
            defaultName = context.getString(R.string.unknown_device);
        }
        defaultName += " " + nodeId;
        HelixRequest.requestZwaveRenameDevice(deviceId, nodeId, defaultName);
    }
}

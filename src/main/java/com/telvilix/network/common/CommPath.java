package com.telvilix.network.common;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;
import android.os.SystemClock;

import com.telvilix.App;
import com.telvilix.content.DeviceUsersTable;
import com.telvilix.content.HelixUsersTable;
import com.telvilix.content.HelixesTable;
import com.telvilix.enums.DeviceType;
import com.telvilix.network.remote.commands.AlulaRequest;
import com.telvilix.network.remote.handlers.AlulaResponse;
import com.telvilix.util.Features;
import com.telvilix.util.PanelUtils;
import com.telvilix.util.ZwaveCommandMarshaller;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Base for a communication path to panels: tracks connection state, limits full syncs to one per
 * panel per 15 seconds, and owns the periodic panel definition jobs for BAT mini panels.
 */
public abstract class CommPath<T> implements Requestable {

    /**
     * Each spacing sleep blocks the calling thread, so a sync with ten of them takes at least 1.25
     * seconds.
     */
    protected static final long COMMAND_SPACING_INTERVAL = 125; // milliseconds

    /**
     * One periodic definition job per device id, so repeated syncs do not schedule duplicates.
     */
    private final ConcurrentHashMap<String, PanelDefinitionRunner> mRunnerMap = new ConcurrentHashMap<>();
    /**
     * Wall-clock time in milliseconds at which each device's last full sync started.
     */
    private final ConcurrentHashMap<String, Long> mSyncTimes = new ConcurrentHashMap<>();

    private final AtomicBoolean mConnected = new AtomicBoolean();
    private final AtomicBoolean mConnecting = new AtomicBoolean();

    /**
     * Clear the map of last sync time entries. This will force all panels to be
     * synced on a resync request and avoid the frequency check.
     */
    public void clearLastSyncTimes() {
        // Locking on the map keeps clearing ordered with the locked check and update of sync
        // times.
        synchronized (mSyncTimes) {
            mSyncTimes.clear();
        }
    }

    /**
     * Remove all the pending sync jobs currently queued up by the scheduled
     * executor.
     */
    protected void discardScheduledTasks() {
        PanelDefinitionRunner runner;
        for (String deviceId : mRunnerMap.keySet()) {
            runner = mRunnerMap.get(deviceId);
            if (runner != null && runner.mFuture != null) {
                runner.mFuture.cancel(false);
            }
            App.sScheduledExecutor.remove(runner);
        }

        // Emptying the map lets a later sync of a BAT mini panel schedule a fresh job.
        mRunnerMap.clear();
    }

    /**
     * Request the full state of a panel, unless it is offline or was synced
     * within the last 15 seconds.
     *
     * @param deviceId The panel to sync
     */
    @SuppressWarnings("deprecation")
    public void getCurrentHelixData(String deviceId) {
        // An offline panel returns before a sync time is recorded, so it is synced as soon as it
        // is online again.
        synchronized (mSyncTimes) {
            if (!isSyncRequired(deviceId) || !PanelUtils.isOnline(deviceId))
                return;

            // Recorded before any request goes out, so another call during this multi-second sync is
            // throttled.
            updateSyncTime(deviceId);
        }

        DeviceType type = DeviceType.determineDeviceType(deviceId);

        // Get access to the resolver
        ContentResolver resolver = App.getInstance().getContentResolver();

        ContentValues values = new ContentValues();

        // Clear out users from previous panels associated with this deviceId
        if (DeviceType.isNewHelixFamily(type)) {
            // New Helix family: the user links for this device are deleted and rebuilt from the
            // server response.
            resolver.delete(DeviceUsersTable.CONTENT_URI, "device_id_fkey = ?", new String[]{deviceId});

            // Request the device users
            AlulaResponse.handleAssociations(resolver, AlulaRequest.getDeviceUsers(deviceId));

        } else {
            // All our HelixUsersTable rows will be marked false
            // and get flagged back as true when we receive an update
            values.put("updated", false);
            // Order matters: mark, fetch, then purge. Purging before the fetch would delete every
            // user of this device.
            resolver.update(HelixUsersTable.CONTENT_URI, values, "device_id_fkey = ?",
                    new String[]{deviceId});

            // Ask for Helix users
            AlulaResponse.handleHelixUsers(
                    resolver, deviceId, AlulaRequest.getHelixUsers(deviceId));

            // Purge any rows which have not been updated
            resolver.delete(HelixUsersTable.CONTENT_URI, "device_id_fkey = ? AND " +
                    "updated = 0", new String[]{deviceId});
        }

        ZwaveCommandMarshaller commandMarshaller = ZwaveCommandMarshaller.getInstance();
        commandMarshaller.resetAllCommandStates();

        // Reset the Z-Wave flag and all highest used indices
        values.clear();
        values.put("zwave_installed", false);
        values.put("highest_index_fob", 0);
        values.put("highest_index_mob_dev", 0);
        values.put("highest_index_partition", 0);
        values.put("highest_index_pinpad", 0);
        values.put("highest_index_scene", 0);
        values.put("highest_index_scene_action", 0);
        values.put("highest_index_scene_trigger", 0);
        values.put("highest_index_siren", 0);
        values.put("highest_index_user", 0);
        values.put("highest_index_zone", 0);

        /**
         * Try to update the HelixesTable row with these values. If it failed,
         * then there wasn't a row already, so we need to insert it.
         */
        if (resolver.update(Uri.withAppendedPath(HelixesTable.CONTENT_URI, deviceId),
                values, null, null) == 0) {

            // No rows updated
            values.put("device_id_fkey", deviceId);

            // Perform the insert
            resolver.insert(HelixesTable.CONTENT_URI, values);
        }

        /**
         * The response to this query provides the user-defined names for the
         * arming levels.
         */
        requestArmingLevelNames(deviceId);
        SystemClock.sleep(COMMAND_SPACING_INTERVAL);

        // CONNECT_PLUS options are not requested from the panel; they are built locally for levels
        // 1 to 7.
        if (type == DeviceType.CONNECT_PLUS) {
            values.clear();
            JSONArray armingLevelOptions = new JSONArray();
            JSONObject armingLevel;
            JSONObject options;
            // Level 1 has all three options false; levels 2 and 3 have all true; level 4 has
            // armSilent and silentProtest; levels 5 to 7 have all false.
            for (int level = 1; level < 8; level++) {
                armingLevel = new JSONObject();
                options = new JSONObject();
                try {
                    options.put("armSilent", (level > 1 && level < 5));
                    options.put("noEntryDelay", (level == 2 || level == 3));
                    options.put("silentProtest", (level > 1 && level < 5));

                    armingLevel.put("level", level);
                    armingLevel.put("options", options);

                    armingLevelOptions.put(armingLevel);
                } catch (Exception e) {
                    // With boolean and int values and literal keys these puts do not throw in
                    // practice.
                    e.printStackTrace();
                }
            }

            // Update our table
            values.put("arming_level_options", armingLevelOptions.toString());
            // values was cleared above, so only arming_level_options is written, to the row the
            // update or insert above guarantees.
            resolver.update(Uri.withAppendedPath(HelixesTable.CONTENT_URI, deviceId),
                    values, null, null);
        }

        if (DeviceType.isAlderWtp(type)) {
            /**
             * Get the panel audio volume levels.
             */
            requestPanelAudioVolumes(deviceId);
            SystemClock.sleep(COMMAND_SPACING_INTERVAL);

            /**
             * Get the LED brightness of the panel.
             *
             * @see requestSetPanelLedBrightness
             */
            requestPanelLedBrightness(deviceId);
            SystemClock.sleep(COMMAND_SPACING_INTERVAL);
        }

        /**
         * Request the gateway ID assigned to the panel.
         */
        requestGatewayId(deviceId);
        SystemClock.sleep(COMMAND_SPACING_INTERVAL);

        /**
         * Request the panel definition.
         */
        requestPanelDefinition(deviceId);
        SystemClock.sleep(COMMAND_SPACING_INTERVAL);

        // BAT mini panels re-request the definition every 180 seconds instead of asking for the
        // timezone; the map check keeps it to one job per panel.
        if (DeviceType.isBatMini(type)) {
            /**
             * Schedule a panel definition request every three minutes.
             */
            PanelDefinitionRunner mUpdateRunner = new PanelDefinitionRunner(deviceId);
            if (mRunnerMap.putIfAbsent(deviceId, mUpdateRunner) == null) {
                // First run 180 seconds after this sync, then 180 seconds after each run finishes.
                mUpdateRunner.mFuture = App.sScheduledExecutor.scheduleWithFixedDelay(mUpdateRunner, 180, 180, TimeUnit.SECONDS);
            }
        } else {
            /**
             * Get the panel timezone offset from GMT and daylight savings
             * information for local display.
             */
            requestTimezoneOffset(deviceId);
            SystemClock.sleep(COMMAND_SPACING_INTERVAL);
        }

        /**
         * Get the panel name.
         * @see #requestSetPanelName
         */
        if (type != DeviceType.SIMON_CONNECT) {
            SystemClock.sleep(COMMAND_SPACING_INTERVAL);
            requestPanelName(deviceId);
        }

        // requestPanelName has no sleep after it, so this one spaces it from the next request.
        SystemClock.sleep(COMMAND_SPACING_INTERVAL);
        // BAT mini and new Helix family use a single system status request instead of the entry
        // delay, exit delay, duress pin and panel status requests.
        if (DeviceType.isBatMini(type) || DeviceType.isNewHelixFamily(type)) {
            requestSystemStatus(deviceId);
        }
        else {
            // Get entry delay
            requestEntryDelay(deviceId);
            SystemClock.sleep(COMMAND_SPACING_INTERVAL);

            // Get exit delay
            requestExitDelay(deviceId);
            SystemClock.sleep(COMMAND_SPACING_INTERVAL);

            // Get duress pin
            requestDuressPin(deviceId);
            SystemClock.sleep(COMMAND_SPACING_INTERVAL);

            // Get panel status
            requestPanelStatus(deviceId);
        }

        /**
         * Requests number of highest used indices for fobs, zones, partitions,
         * pin pads, sirens, secondary users, scenes and scene automations.
         */
        SystemClock.sleep(COMMAND_SPACING_INTERVAL);
        requestHighestUsedIndices(deviceId);

        // Get firmware version information
        SystemClock.sleep(COMMAND_SPACING_INTERVAL);
        requestFirmwareVersion(deviceId);
        SystemClock.sleep(COMMAND_SPACING_INTERVAL);

        /**
         * If we are Helix or CT+, get the expansion slot 3 information.
         */
        if (type == DeviceType.CONNECT_PLUS || type == DeviceType.BAT_CONNECT || DeviceType.isNewHelixFamily(type)) {
            requestExpansionSlot3Info(deviceId);
            SystemClock.sleep(COMMAND_SPACING_INTERVAL);
        }

        if (DeviceType.isNewHelixFamily(type)) {
            // Get bus module configuration
            requestBusModuleConfiguration(deviceId);
            SystemClock.sleep(COMMAND_SPACING_INTERVAL);

            // Get minimum pin length
            requestMinimumPinLength(deviceId);
            SystemClock.sleep(COMMAND_SPACING_INTERVAL);
        }

        // Location and Z-Wave data are skipped for Alder WTP and BAT mini panels, and otherwise
        // requested only when home automation is shown for this panel.
        if (!DeviceType.isAlderWtp(type) && !DeviceType.isBatMini(type)) {
            if (Features.getInstance().showHomeAutomation(deviceId)) {
                // Request the position of the panel
                requestLocation(deviceId);
                SystemClock.sleep(COMMAND_SPACING_INTERVAL);

                getZwaveInfo(deviceId);
            }
        }
    }

    /**
     * Requests the Z-Wave DSK and then the node list, each followed by the spacing sleep.
     */
    private void getZwaveInfo(String deviceId) {
        // Request ZWave DSK unique identifier
        requestZwaveDsk(deviceId);
        SystemClock.sleep(COMMAND_SPACING_INTERVAL);

        // Request ZWave nodes
        requestZwaveNodes(deviceId);
        SystemClock.sleep(COMMAND_SPACING_INTERVAL);
    }

    /**
     * T is the payload type this path sends and receives.
     */
    public abstract void send(T values);

    public abstract void receive(T values);

    public boolean isConnected() {
        // Demo mode reports connected whatever the flags hold.
        return mConnected.get() || App.sDemoMode;
    }

    protected boolean isConnecting() {
        return mConnecting.get();
    }

    /**
     * Determine if a panel needs to be synced to the state in the local
     * database or not.
     *
     * @return True if a sync is required or haven't synced this panel yet
     */
    private boolean isSyncRequired(String deviceId) {
        synchronized (mSyncTimes) {
            Long lastSync = mSyncTimes.get(deviceId);
            // A device never synced, or cleared by clearLastSyncTimes, always needs a sync. This
            // uses wall-clock time, so setting the clock back postpones the next sync until it
            // catches up.
            return (lastSync == null) || (System.currentTimeMillis() - lastSync > 15000);
        }
    }

    /**
     * Each of the three setters leaves at most one of the two flags true.
     */
    public void setConnected() {
        mConnecting.set(false);
        mConnected.set(true);
    }

    protected void setConnecting() {
        mConnecting.set(true);
        mConnected.set(false);
    }

    protected void setDisconnected() {
        mConnecting.set(false);
        mConnected.set(false);
    }

    /**
     * Record the current time as the last sync time for a panel.
     */
    private void updateSyncTime(String deviceId) {
        synchronized (mSyncTimes) {
            mSyncTimes.put(deviceId, System.currentTimeMillis());
        }
    }

    /**
     * Re-requests the panel definition for one device through this path.
     */
    private class PanelDefinitionRunner implements Runnable {
        private final String mDeviceId;
        private volatile ScheduledFuture<?> mFuture;

        public PanelDefinitionRunner(String deviceId) {
            mDeviceId = deviceId;
        }

        @Override
        public void run() {
            requestPanelDefinition(mDeviceId);
        }
    }

};

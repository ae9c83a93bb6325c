/*
 * Shows one Z-Wave door lock: it renders the lock toggle, status text, icon, battery gauge and a
 * bottom bar for codes and logs from the stored reported and desired state. The base fragment
 * drives the cycle of sendCommands, setupUI, setListeners and reset. sendCommands schedules
 * staggered websocket queries, and setupUI reads the replies from the state data. A toggle first
 * records a desired state and then sends the change, so setupUI shows "locking" or "unlocking"
 * until a report arrives. A time-parameter report or a non-zero time-offset report triggers at
 * most one sync request per reset and is then removed from the stored row.
 */
package com.telvilix.fragments.panels.helix.devices;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationBarView;
import com.telvilix.App;
import com.telvilix.R;
import com.telvilix.activities.DeviceUserListActivity;
import com.telvilix.activities.LockEventLogListActivity;
import com.telvilix.content.ZWaveDevicesTable;
import com.telvilix.network.remote.SharedWebSocket;
import com.telvilix.network.remote.handlers.ZWaveResponse;
import com.telvilix.users.HelixUser;
import com.telvilix.util.Demo;
import com.telvilix.util.ZwaveCommandMarshaller;

import java.util.Calendar;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

public class LockDetailFragment extends BaseDeviceDetailFragment implements NavigationBarView.OnItemSelectedListener {
    private ConstraintLayout mBatteryWrapper;
    private BottomNavigationView mBottomNav;
    private ProgressBar mBatteryLevel;
    private TextView mBatteryLevelText;

    private String mJammed;
    private String mLock;
    private String mLocked;
    private String mLocking;
    private String mUnlocked;
    private String mUnlocking;

    private ProgressBar mBusy;

    /**
     * The two "supports" flags are set in sendCommands when the device has the matching command
     * class, and setupUI reads them before it looks at any time report.
     */
    private final AtomicBoolean mSupportsTime = new AtomicBoolean();
    private final AtomicBoolean mSupportsTimeParameters = new AtomicBoolean();
    /**
     * The two "synced" flags limit each kind of time sync to one attempt; reset clears them so the
     * next refresh can try again.
     */
    private final AtomicBoolean mTimeOffsetSynced = new AtomicBoolean();
    private final AtomicBoolean mTimeParamsSynced = new AtomicBoolean();

    /**
     * The argument keys used here are the ones the base fragment is expected to read back into
     * mDeviceId and mNodeId.
     */
    public static LockDetailFragment newInstance(String deviceId, int nodeId) {
        Bundle args = new Bundle();
        args.putString("EXTRA_DEVICE_ID", deviceId);
        args.putInt("EXTRA_NODE_ID", nodeId);

        LockDetailFragment fragment = new LockDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Only the lock toggle depends on readiness; the bottom navigation is gated separately in
     * setupUI and onNavigationItemSelected.
     */
    @Override
    void configureButtons(boolean ready) {
        mState.setEnabled(ready);
    }

    /**
     * Rebuilds the lock's clock from the report as a GMT time and compares it with the phone's
     * clock. A drift over 600000 ms (10 minutes) schedules one sync; for example, a report of
     * 12:00:00 against a phone time of 12:15:00 gives 900000 ms, so a sync is requested.
     */
    private void maybeSyncLockTimeParameters(JSONObject timeParams) {
        // This returns early only when the websocket is disconnected while the device counts as
        // online; the flag and the stored report are then left alone for a later pass.
        if (!SharedWebSocket.getInstance().isConnected() && isOnline()) {
            return;
        }

        Calendar currentTime = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        // clear() wipes the current time's fields first, so milliseconds and any unset field start
        // at zero instead of keeping the present moment.
        currentTime.clear();
        currentTime.set(Calendar.YEAR, timeParams.optInt("year"));
        // Calendar months start at zero, so a reported month of 1 becomes January.
        currentTime.set(Calendar.MONTH, timeParams.optInt("month") - 1);
        currentTime.set(Calendar.DAY_OF_MONTH, timeParams.optInt("day"));
        currentTime.set(Calendar.HOUR_OF_DAY, timeParams.optInt("hourUtc"));
        currentTime.set(Calendar.MINUTE, timeParams.optInt("minuteUtc"));
        currentTime.set(Calendar.SECOND, timeParams.optInt("secondUtc"));

        long currentMillis = System.currentTimeMillis();
        long deltaMillis = Math.abs(currentMillis - currentTime.getTimeInMillis());

        // getAndSet runs first, so the flag is set even when the drift is small. The check
        // therefore happens once per reset, not on every setupUI pass.
        if (!mTimeParamsSynced.getAndSet(true) && deltaMillis > 600000L) {
            App.sScheduledExecutor.schedule(() -> {
                SharedWebSocket.getInstance().requestZwaveTimeParametersSync(mDeviceId, mNodeId);
            }, ++mMultiplier * COMMAND_SPACING_INTERVAL, TimeUnit.MILLISECONDS);
        }

        // The report is removed whatever the drift, so a later setupUI does not re-evaluate the
        // same stale report.
        removeCompoundStateElement(getActivity(), mDeviceId, mNodeId, "timeParametersReport");
    }

    /**
     * A zero hour and minute offset leaves both the flag and the stored report untouched. The
     * report is then checked again on the next setupUI.
     */
    private void maybeSyncTimeOffset(JSONObject timeOffset) {
        if (!SharedWebSocket.getInstance().isConnected() && isOnline()) {
            return;
        }

        int hourOffset = timeOffset.optInt("hourTzo");
        int minuteOffset = timeOffset.optInt("minuteTzo");

        if (hourOffset != 0 || minuteOffset != 0) {
            // Like the time-parameter sync, only the first non-zero offset after a reset schedules
            // a request.
            if (!mTimeOffsetSynced.getAndSet(true)) {
                App.sScheduledExecutor.schedule(() -> {
                    SharedWebSocket.getInstance().requestZwaveTimeOffsetSync(mDeviceId, mNodeId);
                }, ++mMultiplier * COMMAND_SPACING_INTERVAL, TimeUnit.MILLISECONDS);
            }

            removeCompoundStateElement(getActivity(), mDeviceId, mNodeId, "timeOffsetReport");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_lock_detail, container, false);
    }

    /**
     * The intents use different extra keys for the two activities, "device_id" and "node_id"
     * against "EXTRA_DEVICE_ID" and "EXTRA_NODE_ID". Returning false keeps the tapped item from
     * showing as selected.
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        if (isConnectedAndOnline(mDeviceId, isOnline())) {
            int itemId = item.getItemId();
            if (itemId == R.id.manage_codes) {
                Intent intent = new Intent(getActivity(), DeviceUserListActivity.class);
                intent.putExtra("device_id", mDeviceId);
                intent.putExtra("node_id", mNodeId);
                startActivity(intent);
            } else if (itemId == R.id.view_logs) {
                Intent intent = new Intent(getActivity(), LockEventLogListActivity.class);
                intent.putExtra("EXTRA_DEVICE_ID", mDeviceId);
                intent.putExtra("EXTRA_NODE_ID", mNodeId);
                startActivity(intent);
            }
        }

        return false;
    }

    @Override
    public void onPrepareMenu(@NonNull Menu menu) {
        super.onPrepareMenu(menu);

        menu.findItem(R.id.notifications).setVisible(true);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Localized labels are cached here so setupUI and the toggle listener can switch status
        // text without repeated lookups.
        mJammed = getString(R.string.jammed);
        mLock = getString(R.string.lock);
        mLocked = getString(R.string.locked);
        mLocking = getString(R.string.locking);
        mUnlocked = getString(R.string.unlocked);
        mUnlocking = getString(R.string.unlocking);

        mIcon = view.findViewById(R.id.lock_icon);
        mState = view.findViewById(R.id.state);
        mStatus = view.findViewById(R.id.status);
        mBatteryLevel = view.findViewById(R.id.battery_level);
        mBatteryLevelText = view.findViewById(R.id.batt_level);
        mBatteryWrapper = view.findViewById(R.id.battery_wrapper);

        mBottomNav = view.findViewById(R.id.bottom_navigation);
        mBottomNav.setOnItemSelectedListener(this);
        // Both bottom items are unchecked and made non-checkable, so they act as plain action
        // buttons that open other screens.
        mBottomNav.getMenu().getItem(0).setChecked(false);
        mBottomNav.getMenu().getItem(1).setChecked(false);

        mBottomNav.getMenu().getItem(0).setCheckable(false);
        mBottomNav.getMenu().getItem(1).setCheckable(false);

        mBusy = view.findViewById(R.id.busy_spinner);

        // Any time reports already stored are cleared before the base setup runs, so setupUI only
        // acts on reports that arrive after this screen opens.
        removeCompoundStateElement(getActivity(), mDeviceId, mNodeId, "timeParametersReport");
        removeCompoundStateElement(getActivity(), mDeviceId, mNodeId, "timeOffsetReport");

        // The views are bound before the base onViewCreated is called.
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Reads the state_data JSON of the row for this device and node, drops one key and writes the
     * JSON back. If the query gives no cursor or no row, nothing changes. Empty state_data is
     * treated as an empty object, so it is written back as "{}". Malformed JSON is only logged.
     */
    private void removeCompoundStateElement(Context context, String deviceId, int nodeId, String element) {
        ContentResolver resolver = context.getContentResolver();
        Uri uri = Uri.withAppendedPath(ZWaveDevicesTable.CONTENT_URI, String.valueOf(nodeId));
        String[] projection = new String[] { "state_data" };
        String selection = "device_id_fkey = ? AND _id = ?";
        String[] selectionArgs = new String[] { deviceId, String.valueOf(nodeId) };
        try (Cursor cursor = resolver.query(uri, projection, selection, selectionArgs, null)) {
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    String stateDataJson = cursor.getString(cursor.getColumnIndexOrThrow("state_data"));

                    JSONObject stateDataObj;
                    if (TextUtils.isEmpty(stateDataJson)) {
                        stateDataObj = new JSONObject();
                    } else {
                        stateDataObj = new JSONObject(stateDataJson);
                    }

                    // An empty element name skips the update entirely rather than writing the row
                    // unchanged.
                    if (!TextUtils.isEmpty(element)) {
                        stateDataObj.remove(element);

                        ContentValues newValues = new ContentValues();
                        newValues.put("state_data", stateDataObj.toString());

                        resolver.update(uri, newValues, selection, selectionArgs);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the "synced" flags are cleared; the "supports" flags stay as set by the last
     * sendCommands.
     */
    @Override
    void reset() {
        super.reset();

        mTimeOffsetSynced.set(false);
        mTimeParamsSynced.set(false);
        mStatus.setText(mRefreshing);
    }

    @Override
    void sendCommands() throws Exception {
        super.sendCommands();

        if (ZwaveCommandMarshaller.getInstance().isFirstIssue(mCommandRequestId, "lockState")) {
            App.sScheduledExecutor.schedule(() -> {
                SharedWebSocket.getInstance().requestZwaveDoorLockMode(mDeviceId, mNodeId);
            }, ++mMultiplier * COMMAND_SPACING_INTERVAL, TimeUnit.MILLISECONDS);
        }

        if (hasCommandClass("battery") && ZwaveCommandMarshaller.getInstance().isFirstIssue(mCommandRequestId, "battery")) {
            App.sScheduledExecutor.schedule(() -> {
                SharedWebSocket.getInstance().requestZwaveBatteryLevelState(mDeviceId, mNodeId);
            }, ++mMultiplier * COMMAND_SPACING_INTERVAL, TimeUnit.MILLISECONDS);
        }

        // The log capacity and user-count reports are only requested when the static state does
        // not already hold them.
        if (hasCommandClass("doorLockLogging") && !mStaticStateData.has("doorLockLoggingRecordsSupportedReport") &&
                ZwaveCommandMarshaller.getInstance().isFirstIssue(mCommandRequestId, "lockLog")) {
            App.sScheduledExecutor.schedule(() -> {
                SharedWebSocket.getInstance().requestZwaveDoorLockLogMaxCount(mDeviceId, mNodeId);
            }, ++mMultiplier * COMMAND_SPACING_INTERVAL, TimeUnit.MILLISECONDS);
        }

        if (hasCommandClass("userCode") && !mStaticStateData.has("usersNumberReport") &&
                ZwaveCommandMarshaller.getInstance().isFirstIssue(mCommandRequestId, "userCodes")) {
            App.sScheduledExecutor.schedule(() -> {
                SharedWebSocket.getInstance().requestZwaveDoorLockUserMaxCount(mDeviceId, mNodeId);
            }, ++mMultiplier * COMMAND_SPACING_INTERVAL, TimeUnit.MILLISECONDS);
        }

        // Setting the support flag here lets setupUI act on the time-parameters report when it
        // arrives.
        if (hasCommandClass("timeParameters") && ZwaveCommandMarshaller.getInstance().isFirstIssue(mCommandRequestId, "timeParams")) {
            mSupportsTimeParameters.set(true);
            App.sScheduledExecutor.schedule(() -> {
                SharedWebSocket.getInstance().requestZwaveTimeParameters(mDeviceId, mNodeId);
            }, ++mMultiplier * COMMAND_SPACING_INTERVAL, TimeUnit.MILLISECONDS);
        }

        if (hasCommandClass("time") && ZwaveCommandMarshaller.getInstance().isFirstIssue(mCommandRequestId, "timeOffset")){
            mSupportsTime.set(true);
            App.sScheduledExecutor.schedule(() -> {
                SharedWebSocket.getInstance().requestZwaveTimeOffset(mDeviceId, mNodeId);
            }, ++mMultiplier * COMMAND_SPACING_INTERVAL, TimeUnit.MILLISECONDS);
        }
    }

    @Override
    <T> void setDesiredState(T desiredState) {
        JSONObject compoundState = new JSONObject();
        JSONObject state = new JSONObject();
        try {
            compoundState.put("commandClass", "doorLock");
            compoundState.put("command", "doorLockOperationReport");
            state.put("currentDoorLockMode", ((Boolean) desiredState).booleanValue() ? "secured" : "unsecured");
            compoundState.put("data", state);

            ZWaveResponse.processCompoundDesiredState(mDeviceId, mNodeId, 0, compoundState);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    void setListeners() {
        // The desired state is recorded before the command is sent, so a refresh in between
        // already shows the spinner and the "locking" or "unlocking" text.
        mState.setOnCheckedChangeListener((compoundButton, lock) -> {
            if (lock) {
                mStatus.setText(mLocking);
            } else {
                mStatus.setText(mUnlocking);
            }

            mBusy.setVisibility(View.VISIBLE);
            setDesiredState(lock);

            if (App.sDemoMode) {
                Demo.updateLockState(mNodeId, lock);
            } else {
                SharedWebSocket.getInstance().requestZwaveDoorLockModeChange(mDeviceId, mNodeId, lock);
            }
        });
    }

    @Override
    void setupUI() throws Exception {
        if (TextUtils.isEmpty(mDeviceName)) {
            mDeviceName = mLock + " " + mNodeId;
        }

        ActionBar mActionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        mActionBar.setTitle(mDeviceName);

        mStatus.setText(isResponding() ? mRefreshing : mNotResponding);

        mState.setEnabled(isReady());
        // The listener is detached before any setChecked call below, so syncing the toggle to the
        // stored state does not send a lock command; it is reattached at the end only when no
        // change is pending.
        mState.setOnCheckedChangeListener(null);

        final boolean lockLoggingSupported = hasCommandClass("doorLockLogging");
        final boolean userCodeSupported = hasCommandClass("userCode");

        Menu bottomMenu = mBottomNav.getMenu();
        bottomMenu.findItem(R.id.manage_codes).setEnabled(userCodeSupported);
        bottomMenu.findItem(R.id.manage_codes).setVisible(userCodeSupported);
        bottomMenu.findItem(R.id.view_logs).setEnabled(lockLoggingSupported);
        bottomMenu.findItem(R.id.view_logs).setVisible(lockLoggingSupported);

        HelixUser user = HelixUser.getUser(mDeviceId);
        // The bottom bar appears only for an account user on a lock that supports logging or user
        // codes.
        if ((lockLoggingSupported || userCodeSupported) && user.isAccountUser()) {
            mBottomNav.setEnabled(true);
            mBottomNav.setVisibility(View.VISIBLE);
        } else {
            mBottomNav.setEnabled(false);
            mBottomNav.setVisibility(View.GONE);
        }

        mState.setChecked(false);

        JSONObject doorLockOperationReport = null;
        boolean lockChangePending = false;
        // A desired state takes precedence over the reported one and marks a change as pending.
        if (mDesiredStateData.has("doorLockOperationReport")) {
            lockChangePending = true;
            doorLockOperationReport = mDesiredStateData.optJSONObject("doorLockOperationReport");
        } else if (mStateData.has("doorLockOperationReport")) {
            doorLockOperationReport = mStateData.optJSONObject("doorLockOperationReport");
        }

        if (doorLockOperationReport != null) {
            String lockState = doorLockOperationReport.optString("currentDoorLockMode");
            // A report without a mode is shown as unlocked, with refreshing or not-responding
            // text.
            if (TextUtils.isEmpty(lockState)) {
                mStatus.setText(isResponding() ? mRefreshing : mNotResponding);
                mIcon.setImageResource(R.drawable.lock_unlocked);
                mState.setChecked(false);
            } else {
                mState.setEnabled(isReady());

                if (lockChangePending) {
                    mBusy.setVisibility(View.VISIBLE);
                } else {
                    mBusy.setVisibility(View.INVISIBLE);
                }

                if (lockState.equalsIgnoreCase("secured")) {
                    mStatus.setText(isResponding() ?
                            (lockChangePending ? mLocking : mLocked) : mNotResponding);

                    // While a change is pending the icon keeps its previous image, so it only
                    // flips once the lock confirms.
                    if (!lockChangePending) {
                        mIcon.setImageResource(R.drawable.lock_locked);
                    }

                    mState.setChecked(true);
                } else if (lockState.equalsIgnoreCase("unsecured")) {
                    mStatus.setText(isResponding() ?
                            (lockChangePending ? mUnlocking : mUnlocked) : mNotResponding);

                    if (!lockChangePending) {
                        mIcon.setImageResource(R.drawable.lock_unlocked);
                    }

                    mState.setChecked(false);
                } else if (lockState.equalsIgnoreCase("jammed")) {
                    mStatus.setText(isResponding() ? mJammed : mNotResponding);
                }
            }
        }

        if (!mTimeParamsSynced.get() && mSupportsTimeParameters.get() && mStateData.has("timeParametersReport")) {
            maybeSyncLockTimeParameters(mStateData.optJSONObject("timeParametersReport"));
        }

        if (!mTimeOffsetSynced.get() && mSupportsTime.get() && mStateData.has("timeOffsetReport")) {
            maybeSyncTimeOffset(mStateData.optJSONObject("timeOffsetReport"));
        }

        if (mStateData.has("batteryReport")) {
            mBatteryWrapper.setVisibility(View.VISIBLE);
            JSONObject batteryReport = mStateData.optJSONObject("batteryReport");

            final Drawable batteryFill;
            int batteryLevel;

            if (isResponding()) {
                // A missing level defaults to 50 (green). A reported 255 is shown as 15, and the
                // result is clamped to 0–100, so 130 shows as 100.
                batteryLevel = batteryReport.optInt("batteryLevel", 50);
                if (batteryLevel == 255) {
                    batteryLevel = 15;
                }
                batteryLevel = Math.max(0, Math.min(batteryLevel, 100));

                // Under 20 is red, 20 to 49 is orange and 50 and above is green; for example, 15
                // is red and 49 is orange.
                if (batteryLevel < 20) {
                    batteryFill = ContextCompat.getDrawable(getActivity(), R.drawable.vertical_progress_drawable_red);
                } else if (batteryLevel < 50) {
                    batteryFill = ContextCompat.getDrawable(getActivity(), R.drawable.vertical_progress_drawable_orange);
                } else {
                    batteryFill = ContextCompat.getDrawable(getActivity(), R.drawable.vertical_progress_drawable_green);
                }

                mBatteryLevelText.setVisibility(View.VISIBLE);
            } else {
                // A device that does not respond shows a fixed 5% red bar with the percentage text
                // hidden.
                batteryLevel = 5;
                batteryFill = ContextCompat.getDrawable(getActivity(), R.drawable.vertical_progress_drawable_red);
                mBatteryLevelText.setVisibility(View.INVISIBLE);
            }

            mBatteryLevel.setProgressDrawable(batteryFill);
            mBatteryLevel.setProgress(batteryLevel);
            mBatteryLevelText.setText(batteryLevel + "%");
        } else {
            // No battery report for this lock, so hide the battery indicator
            mBatteryWrapper.setVisibility(View.GONE);
        }

        // With a change pending, the listener stays detached, so the toggle cannot send another
        // command until the report settles.
        if (!lockChangePending) {
            setListeners();
        }
    }
}

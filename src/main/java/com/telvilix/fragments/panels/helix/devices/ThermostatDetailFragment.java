/*
 * Shows and controls one Z-Wave thermostat node: mode, operating state, fan mode, setpoints,
 * ambient temperature, humidity and battery, drawn from the base class's state maps. setupUI
 * prefers mDesiredStateData over mStateData for the thermostat reports, so a pending change shows
 * with the busy spinner. sendCommands queues staggered read requests on App.sScheduledExecutor.
 * Each user change is first recorded as a desired state through
 * ZWaveResponse.processCompoundDesiredState and then sent over SharedWebSocket, or to Demo in demo
 * mode. The Celsius preference, tracked by a shared-preference listener, sets both the display
 * rounding and the scale that is sent.
 */
package com.telvilix.fragments.panels.helix.devices;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;
import com.telvilix.App;
import com.telvilix.R;
import com.telvilix.branding.Branding;
import com.telvilix.enums.helix.SensorScale;
import com.telvilix.enums.helix.SensorType;
import com.telvilix.enums.helix.TemperatureScale;
import com.telvilix.enums.helix.ThermostatFanMode;
import com.telvilix.enums.helix.ThermostatFanState;
import com.telvilix.enums.helix.ThermostatMode;
import com.telvilix.enums.helix.ThermostatSetpointType;
import com.telvilix.enums.helix.ThermostatState;
import com.telvilix.network.remote.SharedWebSocket;
import com.telvilix.network.remote.handlers.ZWaveResponse;
import com.telvilix.util.Persistence;
import com.telvilix.util.ZwaveCommandMarshaller;
import com.telvilix.widgets.StyledSnackbar;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listens for preference changes so that switching the Celsius setting re-renders every
 * temperature without rebuilding the fragment.
 */
public class ThermostatDetailFragment extends BaseDeviceDetailFragment implements SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Localised default name, loaded in onViewCreated; setupUI appends the node id when no device
     * name is known.
     */
    private String mThermostat;

    private ProgressBar mBatteryLevel;
    private TextView mBatteryLevelText;
    private ConstraintLayout mBatteryWrapper;
    private ProgressBar mBusy;
    private ImageView mDecrease;
    private ImageView mIncrease;
    /**
     * Mode currently shown. setupUI resets it to null on every pass and sets it only when a mode
     * report holds a non-empty mode, so a null here means no mode is known.
     */
    private ThermostatMode mTstatMode = ThermostatMode.OFF;
    /**
     * Setpoint type that the +/- buttons change. setupUI derives it from the mode, and
     * setDesiredState and mPendingRunnable both read it when building and sending a single
     * setpoint.
     */
    private ThermostatSetpointType mSetpointType;
    /**
     * Single setpoint in the display scale: a multiple of 0.5 in Celsius or a whole number in
     * Fahrenheit. Button presses, setupUI and the AUTO/AWAY dialog all write it, and the debounced
     * runnable reads whatever value it holds when it fires.
     */
    private double mTarget;

    private TextView mActual;
    private TextView mSetpoint;
    private TextView mHumidity;
    private TextView mMode;
    private TextView mState;
    private TextView mFanMode;
    private TextView mFanState;

    /**
     * Kept so setupUI can see whether a not-responding snackbar is still shown or queued, which
     * stops a fresh one being stacked on every refresh.
     */
    private Snackbar mNotRespondingSnackbar;

    /**
     * Last setpoint report seen, taken from desired state first and then reported state. It keeps
     * its previous value when neither map has a report, and the AUTO/AWAY dialog reads it for its
     * starting values.
     */
    private JSONObject mSetpointReportData;

    /**
     * Mirrors Persistence.getUseCelsius(); mScale is always set from it in the same step, so the
     * two never disagree.
     */
    private boolean mUseC;
    private TemperatureScale mScale;

    /**
     * Row chosen in whichever mode or fan-mode dialog is open. It is reset to -1 each time a
     * dialog is built, and -1 makes the positive button do nothing.
     */
    private int mSelectedIndex;

    /**
     * Handle for the pending debounced setpoint send; null when no send is waiting. reset and
     * scheduleSetpointCommand cancel it before replacing it.
     */
    private Future<?> mFuture;
    /**
     * Runs on App.sScheduledExecutor once the debounce delay ends. It reads mTarget, mSetpointType
     * and mScale at that moment, so only the last value of a burst of presses is sent.
     */
    private final Runnable mPendingRunnable = new Runnable() {
        @Override
        public void run() {
            if (App.sDemoMode) {
                com.telvilix.util.Demo.updateThermostatSetpoint(mNodeId, mSetpointType, mTarget, mScale);
            } else {
                SharedWebSocket.getInstance().requestZwaveThermostatSetpointChange(mDeviceId, mNodeId, mSetpointType, mTarget, mScale);
            }
        }
    };

    /**
     * Stores the device id and node id in the fragment arguments under "EXTRA_DEVICE_ID" and
     * "EXTRA_NODE_ID"; the fragment's state is keyed by this device and node.
     */
    public static ThermostatDetailFragment newInstance(String deviceId, int nodeId) {
        Bundle args = new Bundle();

        args.putString("EXTRA_DEVICE_ID", deviceId);
        args.putInt("EXTRA_NODE_ID", nodeId);

        ThermostatDetailFragment fragment = new ThermostatDetailFragment();
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * AUTO and AWAY have separate heating and cooling setpoints, so the buttons open the two-value
     * dialog instead. Every other mode steps mTarget, updates the label and the desired state at
     * once, and defers the device command through the debounce.
     */
    private void changeSetpoint(boolean increment) {
        if ((mTstatMode == ThermostatMode.AUTO) || (mTstatMode == ThermostatMode.AWAY)) {
            showSetpointsDialog(mTstatMode);
        } else {
            // Celsius steps by half a degree and Fahrenheit by one degree. For example, 21.5 °C
            // plus one press gives 22.0, and 72 °F minus one press gives 71.
            double unit = mUseC ? 0.5 : 1;
            if (increment) {
                mTarget += unit;
            } else {
                mTarget -= unit;
            }

            // Re-rounding after the step drops any fraction carried in from a converted reading.
            // In Celsius, 21.7 rounds as Math.round(43.4) = 43, and 43 / 2 = 21.5; "%2.1f" then
            // shows "21.5".
            if (mUseC) {
                mTarget = (double)Math.round(mTarget * 2) / 2;
                mSetpoint.setText(String.format("%2.1f", mTarget));
            } else {
                mTarget = (double)Math.round(mTarget);
                mSetpoint.setText(String.valueOf((int)mTarget));
            }

            // The spinner goes up now and setupUI clears it once no desired-state report is left
            // pending.
            mBusy.setVisibility(View.VISIBLE);
            // Records the new target as a pending thermostatSetpointReport, so a redraw before the
            // device answers still shows the user's value.
            setDesiredState(null);

            scheduleSetpointCommand();
        }
    }

    /**
     * Enables or disables both setpoint buttons together when the base class switches
     * interactivity on or off.
     */
    @Override
    void configureButtons(boolean enabled) {
        mDecrease.setEnabled(enabled);
        mIncrease.setEnabled(enabled);
    }

    @Override
    public void onCreateMenu(Menu menu, MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.thermostat_action_menu, menu);
    }

    /**
     * Only inflates the layout; the views are bound in onViewCreated before the base class's own
     * setup runs.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_thermostat_detail, container, false);
    }

    /**
     * Drops the preference listener registered in onViewCreated so the fragment stops receiving
     * Celsius changes once destroyed.
     */
    @Override
    public void onDestroy() {
        Persistence.unregisterListener(this);

        super.onDestroy();
    }

    /**
     * Both items are consumed (true) even when the device is offline or disconnected, in which
     * case no dialog opens.
     */
    @Override
    public boolean onMenuItemSelected(MenuItem menuItem) {
        int id = menuItem.getItemId();

        if (id == R.id.system_mode) {
            if (isConnectedAndOnline(mDeviceId, isOnline())) {
                showThermostatModeChange();
            }
            return true;
        }

        if (id == R.id.fan_mode) {
            if (isConnectedAndOnline(mDeviceId, isOnline())) {
                showThermostatFanModeChange();
            }
            return true;
        }

        return false;
    }

    @Override
    public void onPrepareMenu(Menu menu) {
        // Each menu entry is enabled only once the static data holds the matching supported-modes
        // report, because the dialogs build their choices from that report.
        menu.findItem(R.id.system_mode).setEnabled((mStaticStateData != null) && mStaticStateData.has("thermostatModeSupportedReport"));
        menu.findItem(R.id.fan_mode).setEnabled((mStaticStateData != null) && mStaticStateData.has("thermostatFanModeSupportedReport"));
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
        // Only the "use_celsius" key matters. Scale and rounding are updated before setupUI
        // redraws, and any exception from the redraw is printed and swallowed so the listener
        // callback never throws.
        if ("use_celsius".equals(key)) {
            mUseC = Persistence.getUseCelsius();
            mScale = mUseC ? TemperatureScale.CELSIUS : TemperatureScale.FAHRENHEIT;

            try {
                setupUI();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Binds every view and resolves the temperature scale before calling super.onViewCreated,
     * since the base class's setup may call setupUI, which needs these fields.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        mThermostat = getString(R.string.thermostat);

        mBatteryLevel = view.findViewById(R.id.battery_level);
        mBatteryLevelText = view.findViewById(R.id.batt_level);
        mBatteryWrapper = view.findViewById(R.id.battery_wrapper);
        mIncrease = view.findViewById(R.id.buttonUp);
        mDecrease = view.findViewById(R.id.buttonDown);
        mActual = view.findViewById(R.id.actual);
        mSetpoint = view.findViewById(R.id.setpoint);
        mHumidity = view.findViewById(R.id.humidity);
        mMode = view.findViewById(R.id.mode);
        mState = view.findViewById(R.id.state);
        mFanMode = view.findViewById(R.id.fanMode);
        mFanState = view.findViewById(R.id.fanState);
        mBusy = view.findViewById(R.id.busy_spinner);

        mUseC = Persistence.getUseCelsius();
        if (mUseC) {
            mScale = TemperatureScale.CELSIUS;
        } else {
            mScale = TemperatureScale.FAHRENHEIT;
        }

        // Registered here and removed in onDestroy; the listener stays active while the view is
        // gone and the fragment is not yet destroyed.
        Persistence.registerListener(this);

        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Runs the base reset, shows a refreshing notice and cancels any setpoint send still waiting
     * in the debounce, so a stale value isn't pushed after the refresh.
     */
    @Override
    void reset() {
        super.reset();

        StyledSnackbar.make(mActual, mRefreshing, Snackbar.LENGTH_LONG).show();

        // purge removes the cancelled task from the executor's queue right away instead of leaving
        // it until its delay ends.
        if (null != mFuture) {
            mFuture.cancel(true);
            mFuture = null;
            App.sScheduledExecutor.purge();
        }
    }

    /**
     * Debounces setpoint sends: each call cancels the previous pending send and schedules a new
     * one 3000 ms out. Presses at 0 s, 1 s and 2 s produce a single command at 5 s carrying the
     * final mTarget.
     */
    private void scheduleSetpointCommand() {
        if (null != mFuture) {
            mFuture.cancel(true);
            mFuture = null;
            App.sScheduledExecutor.purge();
        }

        // delay communicating the set point change for a few seconds, to ensure that the user
        // is done with their series of +/- button actions
        mFuture = App.sScheduledExecutor.schedule(mPendingRunnable, 3000L, TimeUnit.MILLISECONDS);
    }

    /**
     * Queues this thermostat's read requests after the base class's. Each is staggered by
     * pre-incrementing mMultiplier, so if mMultiplier starts at n the delays are (n+1), (n+2), ...
     * times COMMAND_SPACING_INTERVAL. Each request is gated by ZwaveCommandMarshaller.isFirstIssue
     * on mCommandRequestId and its own tag, and capability-dependent reads also need
     * hasCommandClass.
     */
    @Override
    void sendCommands() throws Exception {
        super.sendCommands();

        if (ZwaveCommandMarshaller.getInstance().isFirstIssue(mCommandRequestId, "mode")) {
            // The lambda reads mDeviceId and mNodeId when it runs, not when it is scheduled.
            App.sScheduledExecutor.schedule(() -> SharedWebSocket.getInstance().requestZwaveThermostatMode(mDeviceId, mNodeId), ++mMultiplier * COMMAND_SPACING_INTERVAL, TimeUnit.MILLISECONDS);
        }

        if (ZwaveCommandMarshaller.getInstance().isFirstIssue(mCommandRequestId, "airTemp")) {
            App.sScheduledExecutor.schedule(() -> SharedWebSocket.getInstance().requestZwaveThermostatCurrentAirTemp(mDeviceId, mNodeId), ++mMultiplier * COMMAND_SPACING_INTERVAL, TimeUnit.MILLISECONDS);
        }

        if (hasCommandClass("thermostatOperatingState") && ZwaveCommandMarshaller.getInstance().isFirstIssue(mCommandRequestId, "operatingState")) {
            App.sScheduledExecutor.schedule(() -> SharedWebSocket.getInstance().requestZwaveThermostatOperatingState(mDeviceId, mNodeId), ++mMultiplier * COMMAND_SPACING_INTERVAL, TimeUnit.MILLISECONDS);
        }

        if (ZwaveCommandMarshaller.getInstance().isFirstIssue(mCommandRequestId, "fanMode")) {
            App.sScheduledExecutor.schedule(() -> SharedWebSocket.getInstance().requestZwaveThermostatFanMode(mDeviceId, mNodeId), ++mMultiplier * COMMAND_SPACING_INTERVAL, TimeUnit.MILLISECONDS);
        }

        if (hasCommandClass("thermostatFanState") && ZwaveCommandMarshaller.getInstance().isFirstIssue(mCommandRequestId, "fanState")) {
            App.sScheduledExecutor.schedule(() -> SharedWebSocket.getInstance().requestZwaveThermostatFanState(mDeviceId, mNodeId), ++mMultiplier * COMMAND_SPACING_INTERVAL, TimeUnit.MILLISECONDS);
        }

        if (hasCommandClass("battery") && ZwaveCommandMarshaller.getInstance().isFirstIssue(mCommandRequestId, "battery")) {
            App.sScheduledExecutor.schedule(() -> SharedWebSocket.getInstance().requestZwaveBatteryLevelState(mDeviceId, mNodeId), ++mMultiplier * COMMAND_SPACING_INTERVAL, TimeUnit.MILLISECONDS);
        }

        // The supported mode and fan-mode lists are static, so they are requested only while the
        // static data lacks them. The menu items stay disabled until they arrive.
        if (!mStaticStateData.has("thermostatModeSupportedReport") && ZwaveCommandMarshaller.getInstance().isFirstIssue(mCommandRequestId, "supportedModes")) {
            App.sScheduledExecutor.schedule(() -> SharedWebSocket.getInstance().requestZwaveThermostatModeSupported(mDeviceId, mNodeId), ++mMultiplier * COMMAND_SPACING_INTERVAL, TimeUnit.MILLISECONDS);
        }

        if (!mStaticStateData.has("thermostatFanModeSupportedReport") && ZwaveCommandMarshaller.getInstance().isFirstIssue(mCommandRequestId, "supportedFanModes")) {
            App.sScheduledExecutor.schedule(() -> SharedWebSocket.getInstance().requestZwaveThermostatFanModeSupported(mDeviceId, mNodeId), ++mMultiplier * COMMAND_SPACING_INTERVAL, TimeUnit.MILLISECONDS);
        }

        // Once the supported-setpoint report is known, one read is queued for each type that is
        // flagged true and recognised by ThermostatSetpointType. Otherwise the supported list is
        // requested first.
        if (mStaticStateData.has("thermostatSetpointSupportedReport")) {
            if (ZwaveCommandMarshaller.getInstance().isFirstIssue(mCommandRequestId, "setpoints")) {
                JSONObject setpointReport = mStaticStateData.optJSONObject("thermostatSetpointSupportedReport");
                if (null != setpointReport) {
                    Iterator<String> setpointTypeIterator = setpointReport.keys();
                    // The isReady() check stops queuing further setpoint reads as soon as the
                    // fragment is no longer ready.
                    while (setpointTypeIterator.hasNext() && isReady()) {
                        String thermostatSetpointType = setpointTypeIterator.next();
                        ThermostatSetpointType setpointType = ThermostatSetpointType.getFromValue(thermostatSetpointType);
                        if ((null != setpointType) && setpointReport.optBoolean(thermostatSetpointType, false)) {
                            App.sScheduledExecutor.schedule(() -> SharedWebSocket.getInstance().requestZwaveThermostatSetpoint(mDeviceId, mNodeId, setpointType), ++mMultiplier * COMMAND_SPACING_INTERVAL, TimeUnit.MILLISECONDS);
                        }

                    }
                }
            }
        } else if (ZwaveCommandMarshaller.getInstance().isFirstIssue(mCommandRequestId, "supportedSetpoints")) {
            App.sScheduledExecutor.schedule(() -> SharedWebSocket.getInstance().requestZwaveThermostatSetpointSupported(mDeviceId, mNodeId), ++mMultiplier * COMMAND_SPACING_INTERVAL, TimeUnit.MILLISECONDS);
        }

        // optional sensor multilevel readings for temperature and humidity
        if (hasCommandClass("sensorMultilevel")) {
            // Sensor discovery in stages: supported sensors, then their supported scales, then
            // readings. With both reports known, readings are requested with a chosen scale.
            // Without the scale report, scales are requested when isFirstIssue accepts
            // "supportedScales"; otherwise the fallback requests readings without a scale.
            if (mStaticStateData.has("sensorMultilevelSupportedSensorReport")) {
                JSONObject sensorMultilevelReport = mStaticStateData.optJSONObject("sensorMultilevelSupportedSensorReport");
                if (null != sensorMultilevelReport) {
                    if (mStaticStateData.has("sensorMultilevelSupportedScaleReport")) {
                        if (ZwaveCommandMarshaller.getInstance().isFirstIssue(mCommandRequestId, "sensorReadings")) {
                            Iterator<String> sensorTypeIterator = sensorMultilevelReport.keys();
                            while (sensorTypeIterator.hasNext()) {
                                String sensorTypeString = sensorTypeIterator.next();
                                try {
                                    if (sensorMultilevelReport.optBoolean(sensorTypeString, false)) {

                                        final SensorType sensorType = SensorType.getFromValue(sensorTypeString);
                                        JSONObject scaleReport = mStaticStateData.optJSONObject("sensorMultilevelSupportedScaleReport");
                                        if (null == scaleReport) {
                                            continue;
                                        }

                                        JSONObject sensorScaleReport = scaleReport.optJSONObject(sensorType.getJsonString());
                                        if (null == sensorScaleReport) {
                                            continue;
                                        }

                                        // Takes the first scale flagged true, in the order the
                                        // JSON keys are iterated; sensorScale stays null if none
                                        // is flagged.
                                        SensorScale sensorScale = null;
                                        Iterator<String> supportedScalesIterator = sensorScaleReport.keys();
                                        while (supportedScalesIterator.hasNext()) {
                                            String scaleString = supportedScalesIterator.next();
                                            if (sensorScaleReport.optBoolean(scaleString, false)) {
                                                sensorScale = SensorScale.getFromValue(scaleString);
                                                break;
                                            }
                                        }
                                        // Temperature readings are asked for in the user's
                                        // preferred scale whatever scale the device listed first,
                                        // so the display needs no conversion. Other scales are
                                        // kept as found.
                                        if ((sensorScale == SensorScale.CELSIUS) || (sensorScale == SensorScale.FAHRENHEIT)) {
                                            if (mUseC) {
                                                sensorScale = SensorScale.CELSIUS;
                                            } else {
                                                sensorScale = SensorScale.FAHRENHEIT;
                                            }
                                        }
                                        // A final copy is needed because sensorScale is reassigned
                                        // and the lambda may only capture effectively final
                                        // locals.
                                        final SensorScale scale = sensorScale;

                                        App.sScheduledExecutor.schedule(() -> SharedWebSocket.getInstance().requestZwaveSensorMultilevelReading(mDeviceId, mNodeId, sensorType, scale), ++mMultiplier * COMMAND_SPACING_INTERVAL, TimeUnit.MILLISECONDS);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    } else if (ZwaveCommandMarshaller.getInstance().isFirstIssue(mCommandRequestId, "supportedScales")) {
                        // Asks each supported sensor type for its scales; the next pass can then
                        // take the readings branch with a scale.
                        Iterator<String> sensorTypeIterator = sensorMultilevelReport.keys();
                        while (sensorTypeIterator.hasNext()) {
                            String sensorTypeString = sensorTypeIterator.next();
                            try {
                                if (sensorMultilevelReport.optBoolean(sensorTypeString, false)) {

                                    final SensorType sensorType = SensorType.getFromValue(sensorTypeString);
                                    App.sScheduledExecutor.schedule(() -> SharedWebSocket.getInstance().requestZwaveSensorMultilevelSupportedScales(mDeviceId, mNodeId, sensorType), ++mMultiplier * COMMAND_SPACING_INTERVAL, TimeUnit.MILLISECONDS);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else if (ZwaveCommandMarshaller.getInstance().isFirstIssue(mCommandRequestId, "sensorReadings")) {
                        // Reached only when isFirstIssue rejects "supportedScales" and no scale
                        // report exists; readings are requested without a scale.
                        Iterator<String> sensorTypeIterator = sensorMultilevelReport.keys();
                        while (sensorTypeIterator.hasNext()) {
                            String sensorTypeString = sensorTypeIterator.next();
                            try {
                                if (sensorMultilevelReport.optBoolean(sensorTypeString, false)) {

                                    final SensorType sensorType = SensorType.getFromValue(sensorTypeString);
                                    App.sScheduledExecutor.schedule(() -> SharedWebSocket.getInstance().requestZwaveSensorMultilevelReading(mDeviceId, mNodeId, sensorType), ++mMultiplier * COMMAND_SPACING_INTERVAL, TimeUnit.MILLISECONDS);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            } else if (mStaticStateData.has("versionCommandClassReport")) {
                // Without a supported-sensor report, the sensorMultilevel command class version
                // decides the path. A missing sub-report counts as version 0.
                JSONObject cmdClassVerReport = mStaticStateData.optJSONObject("versionCommandClassReport");
                JSONObject sensorMultilevelReport = cmdClassVerReport.optJSONObject("sensorMultilevel");
                int sensorMultiVearsion = (null != sensorMultilevelReport) ? sensorMultilevelReport.optInt("commandClassVersion") : 0;
                // Version 5 or higher asks for the supported sensor list; a lower or unknown
                // version falls back to a single plain reading.
                if ((sensorMultiVearsion >= 5) && ZwaveCommandMarshaller.getInstance().isFirstIssue(mCommandRequestId, "supportedMultiSensors")) {
                    App.sScheduledExecutor.schedule(() -> SharedWebSocket.getInstance().requestZwaveSensorMultilevelSupportedSensors(mDeviceId, mNodeId), ++mMultiplier * COMMAND_SPACING_INTERVAL, TimeUnit.MILLISECONDS);
                } else if (ZwaveCommandMarshaller.getInstance().isFirstIssue(mCommandRequestId, "sensorMultiReading")) {
                    App.sScheduledExecutor.schedule(() -> SharedWebSocket.getInstance().requestZwaveSensorMultilevelReading(mDeviceId, mNodeId), ++mMultiplier * COMMAND_SPACING_INTERVAL, TimeUnit.MILLISECONDS);
                }
            } else if (hasCommandClass("version") && ZwaveCommandMarshaller.getInstance().isFirstIssue(mCommandRequestId, "sensorMultiVersion")) {
                // When nothing about sensorMultilevel is known but the node supports the version
                // class, its version is asked for first; a later pass then uses the version branch
                // above.
                App.sScheduledExecutor.schedule(() -> SharedWebSocket.getInstance().requestZwaveCommandClassVersion(mDeviceId, mNodeId, "sensorMultilevel"), ++mMultiplier * COMMAND_SPACING_INTERVAL, TimeUnit.MILLISECONDS);
            }
        }
    }

    /**
     * The type parameter is unused; the value comes from mTarget. The method builds
     * {"commandClass":"thermostatSetpoint","command":"thermostatSetpointReport","data":{<type>:{"scale","value"}}}
     * and hands it to processCompoundDesiredState, so setupUI later reads it under
     * "thermostatSetpointReport".
     */
    @Override
    <T> void setDesiredState(T desiredState) {
        JSONObject command = new JSONObject();
        JSONObject deviceData = new JSONObject();
        JSONObject setpointData = new JSONObject();

        try {
            // Rounds mTarget to the display grid as a side effect. Celsius stores a double such as
            // 22.5, while Fahrenheit stores an int such as 72.
            setpointData.put("scale", mScale.getJsonString());
            if (mUseC) {
                mTarget = (double)Math.round(mTarget * 2) / 2;
                setpointData.put("value", mTarget);
            } else {
                mTarget = (double)Math.round(mTarget);
                setpointData.put("value", (int)mTarget);
            }

            // With neither a setpoint type nor a mode there is no key to store the value under, so
            // nothing is recorded.
            if ((null == mSetpointType) && (null == mTstatMode)) {
                return;
            }

            // When no type is chosen yet, it is derived from the mode and saved in mSetpointType.
            // A mode with no single setpoint, such as OFF if the lookup returns null, records
            // nothing.
            if (null == mSetpointType) {
                mSetpointType = ThermostatSetpointType.getSetpointTypeForMode(mTstatMode);
                if (null == mSetpointType) {
                    return;
                }
            }

            deviceData.put(mSetpointType.getJsonString(), setpointData);

            command.put("commandClass", "thermostatSetpoint");
            command.put("command", "thermostatSetpointReport");

            command.put("data", deviceData);

            // Passes 0 as the third argument, as the fan-mode and mode desired-state builders also
            // do.
            ZWaveResponse.processCompoundDesiredState(mDeviceId, mNodeId, 0, command);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Records a pending fan mode shaped like a thermostatFanModeReport, with {"fanMode": mode} in
     * data, so setupUI shows the chosen mode with the spinner before the device confirms it.
     */
    private void setFanModeDesiredState(final String mode) {
        JSONObject command = new JSONObject();
        JSONObject deviceData = new JSONObject();
        try {
            command.put("commandClass", "thermostatFanMode");
            command.put("command", "thermostatFanModeReport");

            deviceData.put("fanMode", mode);
            command.put("data", deviceData);

            ZWaveResponse.processCompoundDesiredState(mDeviceId, mNodeId, 0, command);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Re-attaches the +/- handlers and shows the buttons. setupUI removes and hides them at the
     * start of each redraw and calls this only once a usable setpoint is displayed.
     */
    @Override
    void setListeners() {
        mIncrease.setOnClickListener((v) -> changeSetpoint(true));
        mDecrease.setOnClickListener((v) -> changeSetpoint(false));

        mDecrease.setVisibility(View.VISIBLE);
        mIncrease.setVisibility(View.VISIBLE);
        // Visible but disabled while the fragment is not ready, so the value can be read but not
        // changed.
        mDecrease.setEnabled(isReady());
        mIncrease.setEnabled(isReady());
    }

    /**
     * Records a pending thermostat mode shaped like a thermostatModeReport, with {"mode": mode} in
     * data, for setupUI to show until the device reports back.
     */
    private void setModeDesiredState(final String mode) {
        JSONObject command = new JSONObject();
        JSONObject deviceData = new JSONObject();
        try {
            command.put("commandClass", "thermostatMode");
            command.put("command", "thermostatModeReport");

            deviceData.put("mode", mode);
            command.put("data", deviceData);

            ZWaveResponse.processCompoundDesiredState(mDeviceId, mNodeId, 0, command);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Redraws everything from the state maps. For mode, operating state, fan mode and setpoints, a
     * desired-state entry wins over the reported one and turns on the busy spinner. Setpoint
     * display depends on the resolved mode, and reads are queued when a needed value is missing.
     */
    @Override
    void setupUI() throws Exception {
        // Fallback title such as "Thermostat 7" when the device has no name.
        if (TextUtils.isEmpty(mDeviceName)) {
            mDeviceName = mThermostat + " " + mNodeId;
        }

        AppCompatActivity activity = (AppCompatActivity) requireActivity();
        Objects.requireNonNull(activity.getSupportActionBar()).setTitle(mDeviceName);

        // Clears labels and hides and unhooks the buttons first, so a branch that finds no usable
        // data leaves a neutral screen instead of stale values.
        mMode.setText(null);
        mState.setText(null);
        mActual.setText("--");
        mSetpoint.setText("--");
        mDecrease.setVisibility(View.GONE);
        mIncrease.setVisibility(View.GONE);
        mDecrease.setEnabled(isReady());
        mIncrease.setEnabled(isReady());
        mIncrease.setOnClickListener(null);
        mDecrease.setOnClickListener(null);

        // A new not-responding snackbar is made only when none is showing or queued and the device
        // isn't responding.
        if ((null == mNotRespondingSnackbar) || !mNotRespondingSnackbar.isShownOrQueued()) {
            if (!isResponding()) {
                mNotRespondingSnackbar = StyledSnackbar.make(mActual, mNotResponding, Snackbar.LENGTH_LONG);
                mNotRespondingSnackbar.show();
            }
        }

        // handle system mode
        mTstatMode = null;

        // once any pending desired state is found, the busy indicator stays on
        boolean busy = false;
        JSONObject thermostatModeReport = null;

        if (mDesiredStateData.has("thermostatModeReport")) {
            busy = true;
            thermostatModeReport = mDesiredStateData.optJSONObject("thermostatModeReport");
        } else if (mStateData.has("thermostatModeReport")) {
            thermostatModeReport = mStateData.optJSONObject("thermostatModeReport");
        }

        if (busy) {
            mBusy.setVisibility(View.VISIBLE);
        }

        // With a report present but an empty mode string, the mode label stays cleared and
        // mTstatMode stays null.
        if (null != thermostatModeReport) {
            String modeString = thermostatModeReport.optString("mode");
            if (!TextUtils.isEmpty(modeString)) {
                mTstatMode = ThermostatMode.getFromValue(modeString);
                // Looks up the mode's display string; while not responding, the not-responding
                // text replaces it.
                String modeText = requireContext().getString(mTstatMode.getStringResourceId());
                mMode.setText((!isResponding()) ? mNotResponding : modeText);
            }
        } else {
            // With no mode report at all, the label reads refreshing while the device responds,
            // and not-responding otherwise.
            mMode.setText((isResponding()) ? mRefreshing : mNotResponding);
        }

        // handle system state
        JSONObject thermostatOperatingStateReport = null;

        if (mDesiredStateData.has("thermostatOperatingStateReport")) {
            busy = true;
            thermostatOperatingStateReport = mDesiredStateData.optJSONObject("thermostatOperatingStateReport");
        } else if (mStateData.has("thermostatOperatingStateReport")) {
            thermostatOperatingStateReport = mStateData.optJSONObject("thermostatOperatingStateReport");
        }

        if (busy) {
            mBusy.setVisibility(View.VISIBLE);
        }

        // thermostatState is shown only when the mode label holds a real mode, not the refreshing
        // text, and the device responds. It also feeds the fan-state label further down.
        ThermostatState thermostatState = null;
        if (null != thermostatOperatingStateReport) {
            String operatingState = thermostatOperatingStateReport.optString("operatingState");
            String modeText = mMode.getText().toString();
            if (!TextUtils.isEmpty(operatingState) && !mRefreshing.equals(modeText) && isResponding()) {
                thermostatState = ThermostatState.getFromValue(operatingState);
                if (null == thermostatState) {
                    mState.setText(null);
                } else {
                    mState.setText(thermostatState.getStringResourceId());
                }
            } else {
                mState.setText(null);
            }
        } else {
            mState.setText((isResponding()) ? mRefreshing : mNotResponding);
        }

        // handle fan mode
        JSONObject thermostatFanModeReport = null;

        if (mDesiredStateData.has("thermostatFanModeReport")) {
            busy = true;
            thermostatFanModeReport = mDesiredStateData.optJSONObject("thermostatFanModeReport");
        } else if (mStateData.has("thermostatFanModeReport")) {
            thermostatFanModeReport = mStateData.optJSONObject("thermostatFanModeReport");
        }

        if (busy) {
            mBusy.setVisibility(View.VISIBLE);
        }

        // An empty fanMode leaves the label as it was; an unrecognised value clears it.
        if (null != thermostatFanModeReport) {
            String fanModeString = thermostatFanModeReport.optString("fanMode");

            if (!TextUtils.isEmpty(fanModeString)) {
                ThermostatFanMode fanMode = ThermostatFanMode.getFromValue(fanModeString);
                if (fanMode == null) {
                    mFanMode.setText(null);
                } else {
                    mFanMode.setText(fanMode.getStringResourceId());
                }
            }
        } else {
            mFanMode.setText((isResponding()) ? mRefreshing : mNotResponding);
        }

        // setpoints
        if (mDesiredStateData.has("thermostatSetpointReport")) {
            busy = true;
            mSetpointReportData = mDesiredStateData.optJSONObject("thermostatSetpointReport");
        } else if (mStateData.has("thermostatSetpointReport")) {
            mSetpointReportData = mStateData.optJSONObject("thermostatSetpointReport");
        }

        // This is the single place the spinner is hidden, and only when no report of any of the
        // four types had a pending desired state.
        if (busy) {
            mBusy.setVisibility(View.VISIBLE);
        } else {
            mBusy.setVisibility(View.GONE);
        }

        if (null != mSetpointReportData) {
            // Without a known mode, or in OFF, there is no target to show.
            if ((null == mTstatMode) || (mTstatMode == ThermostatMode.OFF)) {
                mSetpoint.setText("--");
            } else if ((mTstatMode == ThermostatMode.AUTO) || (mTstatMode == ThermostatMode.AWAY)) {
                JSONObject heatSetpoint;
                JSONObject coolSetpoint;

                if (mTstatMode == ThermostatMode.AUTO) {
                    heatSetpoint = mSetpointReportData.optJSONObject(ThermostatSetpointType.HEATING.getJsonString());
                    coolSetpoint = mSetpointReportData.optJSONObject(ThermostatSetpointType.COOLING.getJsonString());
                } else {
                    heatSetpoint = mSetpointReportData.optJSONObject(ThermostatSetpointType.AWAY_HEATNG.getJsonString());
                    coolSetpoint = mSetpointReportData.optJSONObject(ThermostatSetpointType.AWAY_COOLING.getJsonString());
                }

                if ((null != heatSetpoint) && (null != coolSetpoint)) {
                    // -40.0 is the sentinel for a missing value, and anything at or below it hides
                    // the setpoint.
                    double heatSetpointValue = heatSetpoint.optDouble("value", -40.0);
                    TemperatureScale heatSetpointScale = TemperatureScale.getFromValue(heatSetpoint.optString("scale"));

                    double coolSetpointValue = coolSetpoint.optDouble("value", -40.0);
                    TemperatureScale coolSetpointScale = TemperatureScale.getFromValue(coolSetpoint.optString("scale"));

                    if ((heatSetpointValue <= -40.0) || (coolSetpointValue <= -40.0) || (null == heatSetpointScale) || (null == coolSetpointScale)) {
                        mSetpoint.setVisibility(View.INVISIBLE);
                    } else {
                        // Each setpoint is converted to the display scale on its own, since the
                        // two may arrive in different scales. For example, 72 °F becomes (72 − 32)
                        // / 1.8 ≈ 22.2 °C, which rounds to 22.0; 22 °C becomes 22 × 1.8 + 32 =
                        // 71.6 °F, which rounds to 72.
                        if (mScale == TemperatureScale.CELSIUS) {
                            if (heatSetpointScale == TemperatureScale.FAHRENHEIT) {
                                heatSetpointValue = (heatSetpointValue - 32.0) / 1.8;
                            }
                            if (coolSetpointScale == TemperatureScale.FAHRENHEIT) {
                                coolSetpointValue = (coolSetpointValue - 32.0) / 1.8;
                            }
                        } else {
                            if (heatSetpointScale == TemperatureScale.CELSIUS) {
                                heatSetpointValue = (heatSetpointValue * 1.8) + 32.0;
                            }
                            if (coolSetpointScale == TemperatureScale.CELSIUS) {
                                coolSetpointValue = (coolSetpointValue * 1.8) + 32.0;
                            }
                        }

                        if (mUseC) {
                            double coolTemp = Math.round(coolSetpointValue * 2) / 2.0;
                            double heatTemp = Math.round(heatSetpointValue * 2) / 2.0;

                            mSetpoint.setText(String.format("%2.1f", coolTemp));
                            mSetpoint.append("\n");
                            mSetpoint.append(String.format("%2.1f", heatTemp));
                        } else {
                            double coolTemp = Math.round(coolSetpointValue);
                            double heatTemp = Math.round(heatSetpointValue);

                            mSetpoint.setText(String.valueOf((int) coolTemp));
                            mSetpoint.append("\n");
                            mSetpoint.append(String.valueOf((int) heatTemp));
                        }

                        // The buttons are re-enabled here, but in AUTO/AWAY changeSetpoint routes
                        // presses to the two-value dialog.
                        mSetpoint.setVisibility(View.VISIBLE);
                        setListeners();
                    }
                } else {
                    mSetpoint.setVisibility(View.INVISIBLE);
                }
            } else {
                // For single-setpoint modes, the type is recalculated from the mode and saved so
                // the buttons, setDesiredState and the debounced send all target it.
                mSetpointType = ThermostatSetpointType.getSetpointTypeForMode(mTstatMode);
                // A mode with no setpoint type hides the value but still shows the buttons.
                if (null == mSetpointType) {
                    mSetpoint.setVisibility(View.INVISIBLE);
                    setListeners();
                } else {
                    JSONObject specificSetpoint = mSetpointReportData.optJSONObject(mSetpointType.getJsonString());
                    // Only these heating, cooling and related modes show a single value; OFF,
                    // AUTO, AWAY and any other mode hide it.
                    switch (mTstatMode) {
                        case AUTO_CHANGEOVER:
                        case COOL:
                        case DRY_AIR:
                        case ENERGY_SAVE_COOL:
                        case ENERGY_SAVE_HEAT:
                        case FULL_POWER:
                        case FURNACE:
                        case HEAT:
                        case AUX_HEAT:
                        case MOIST_AIR:
                            mSetpoint.setVisibility(View.VISIBLE);

                            if (null != specificSetpoint) {
                                double setpointValue = specificSetpoint.optDouble("value", -40.0);
                                TemperatureScale setpointScale = TemperatureScale.getFromValue(specificSetpoint.optString("scale"));
                                // A value at or below the -40 sentinel, or an unknown scale, shows
                                // "--" and queues one fresh setpoint read if the fragment is ready
                                // and isFirstIssue accepts "setpoint".
                                if ((setpointValue <= -40.0) || (null == setpointScale)) {
                                    mSetpoint.setText("--");

                                    if (isReady() && ZwaveCommandMarshaller.getInstance().isFirstIssue(mCommandRequestId, "setpoint")) {
                                        App.sScheduledExecutor.schedule(() -> SharedWebSocket.getInstance().requestZwaveThermostatSetpoint(mDeviceId, mNodeId, mSetpointType), ++mMultiplier * COMMAND_SPACING_INTERVAL, TimeUnit.MILLISECONDS);
                                    }
                                } else {
                                    // Converts to the display scale and stores the result in
                                    // mTarget, so the buttons step from the value shown. For
                                    // example, 68 °F displayed in Celsius is 20.0, from (68 − 32)
                                    // / 1.8 = 20.0.
                                    if (mUseC) {
                                        if (setpointScale == TemperatureScale.FAHRENHEIT) {
                                            setpointValue = (setpointValue - 32.0) / 1.8;
                                        }
                                        mTarget = (double) Math.round(setpointValue * 2.0) / 2.0;

                                        mSetpoint.setText(String.format("%2.1f", mTarget));
                                    } else {
                                        if (setpointScale == TemperatureScale.CELSIUS) {
                                            setpointValue = (setpointValue * 1.8) + 32;
                                        }
                                        mTarget = (double) Math.round(setpointValue);

                                        mSetpoint.setText(String.valueOf((int) mTarget));
                                    }
                                    setListeners();
                                }
                            } else {
                                // The mode's setpoint is missing from the report, so "--" is shown
                                // and a read for that type is queued.
                                mSetpoint.setText("--");
                                if (isReady() && ZwaveCommandMarshaller.getInstance().isFirstIssue(mCommandRequestId, "setpoint")) {
                                    App.sScheduledExecutor.schedule(() -> SharedWebSocket.getInstance().requestZwaveThermostatSetpoint(mDeviceId, mNodeId, mSetpointType), ++mMultiplier * COMMAND_SPACING_INTERVAL, TimeUnit.MILLISECONDS);
                                }
                            }
                            break;
                        case OFF:
                        case AUTO:
                        case AWAY:
                        default:
                            mSetpoint.setVisibility(View.INVISIBLE);
                            break;
                    }
                }
            }
        } else {
            // With no setpoint data at all, the assignment inside the condition saves
            // mSetpointType for the current mode before a read for that type is queued.
            if ((null != mTstatMode)
                    && ((mSetpointType = ThermostatSetpointType.getSetpointTypeForMode(mTstatMode)) != null)
                    && isReady() && ZwaveCommandMarshaller.getInstance().isFirstIssue(mCommandRequestId, "setpoint")) {
                App.sScheduledExecutor.schedule(() -> SharedWebSocket.getInstance().requestZwaveThermostatSetpoint(mDeviceId, mNodeId, mSetpointType), ++mMultiplier * COMMAND_SPACING_INTERVAL, TimeUnit.MILLISECONDS);
            }
        }

        // The fan-state label is derived from the operating state found above, which may be null
        // when that state wasn't shown.
        ThermostatFanState fanState = ThermostatFanState.getFanStateForState(thermostatState);
        mFanState.setText(fanState.getStringResourceId());

        // handle ambient temperatures
        if (isResponding() && mStateData.has("sensorMultilevelReport")) {
            JSONObject sensorReport = mStateData.optJSONObject("sensorMultilevelReport");

            JSONObject tempObj = sensorReport.optJSONObject("temperature");
            if (null != tempObj) {
                // The same -40 sentinel rule and conversion apply as for setpoints. For example,
                // 20.3 °C shown in Fahrenheit is 20.3 × 1.8 + 32 = 68.54, displayed as 69.
                double temperatureValue = tempObj.optDouble("sensorValue", -40.0);
                TemperatureScale temperatureScale = TemperatureScale.getFromValue(tempObj.optString("scale"));
                if (temperatureValue <= -40.0 || null == temperatureScale) {
                    mActual.setText("--");
                } else {
                    if (mUseC) {
                        if (temperatureScale == TemperatureScale.FAHRENHEIT) {
                            temperatureValue = (temperatureValue - 32.0) / 1.8;
                        }
                        double temperature = (double) Math.round(temperatureValue * 2.0) / 2.0;
                        mActual.setText(String.format("%2.1f", temperature));
                    } else {
                        if (temperatureScale == TemperatureScale.CELSIUS) {
                            temperatureValue = (temperatureValue * 1.8) + 32;
                        }
                        double temperature = (double) Math.round(temperatureValue);
                        mActual.setText(String.valueOf((int) temperature));
                    }
                }
            }

            JSONObject humObj = sensorReport.optJSONObject("humidity");
            if (null != humObj) {
                double humidityValue = humObj.optDouble("sensorValue", -40.0);
                // Humidity is truncated, not rounded: 45.7 is shown as "45%". A missing value
                // equals the -40 default and clears the label.
                if (humidityValue == -40.0) {
                    mHumidity.setText(null);
                } else {
                    mHumidity.setText(String.format("%d%%", (int)humidityValue));
                }
            } else {
                mHumidity.setText(null);
            }
        } else {
            mActual.setText("--");
            mHumidity.setText(null);
        }

        // handle battery readings
        if (mStateData.has("batteryReport")) {
            // The battery gauge is shown only for nodes that have reported a battery level.
            mBatteryWrapper.setVisibility(View.VISIBLE);

            Drawable d;
            int level;
            if (isResponding()) {
                JSONObject batteryObj = mStateData.optJSONObject("batteryReport");
                // A missing level defaults to 50. 255 is treated as 15, and the result is clamped
                // to 0–100, so 255 shows as 15% red and 120 shows as 100% green.
                double batteryLevel = batteryObj.optInt("batteryLevel", 50);
                if (batteryLevel == 255) {
                    batteryLevel = 15;
                }

                level = (int) Math.max(0, Math.min(batteryLevel, 100));
                // Colour bands: below 20 is red, 20 to 49 is orange, and 50 or more is green. For
                // example, 35 shows orange.
                if (level < 20) {
                    d = ContextCompat.getDrawable(requireContext(), R.drawable.vertical_progress_drawable_red);
                } else if (level < 50) {
                    d = ContextCompat.getDrawable(requireContext(), R.drawable.vertical_progress_drawable_orange);
                } else {
                    d = ContextCompat.getDrawable(requireContext(), R.drawable.vertical_progress_drawable_green);
                }
                mBatteryLevelText.setVisibility(View.VISIBLE);
            } else {
                // While not responding, the gauge shows a fixed red sliver of 5 and hides the
                // percentage text.
                level = 5;
                d = ContextCompat.getDrawable(requireContext(), R.drawable.vertical_progress_drawable_red);
                mBatteryLevelText.setVisibility(View.INVISIBLE);
            }

            mBatteryLevel.setProgressDrawable(d);
            mBatteryLevel.setProgress(level);
            String levelString = level + "%";
            mBatteryLevelText.setText(levelString);
        } else {
            mBatteryWrapper.setVisibility(View.GONE);
        }
    }

    /**
     * Dialog for AUTO/AWAY with two pickers, cooling and heating, that share one list of values.
     * On OK, each picker whose value changed sends its own setpoint command immediately, without
     * the debounce.
     */
    private void showSetpointsDialog(final ThermostatMode mode) {
        // Starting values when no report is available: 22 in Celsius or 72 in Fahrenheit, used for
        // both pickers.
        double cooling = (mScale == TemperatureScale.CELSIUS) ? 22.0 : 72.0;
        double heating = cooling;

        // Reported values are converted to the display scale and rounded to the same grid as the
        // picker list, so indexOf can find them.
        if (null != mSetpointReportData) {
            JSONObject heatSetpoint = null;
            JSONObject coolSetpoint = null;

            if (mode == ThermostatMode.AUTO) {
                heatSetpoint = mSetpointReportData.optJSONObject(ThermostatSetpointType.HEATING.getJsonString());
                coolSetpoint = mSetpointReportData.optJSONObject(ThermostatSetpointType.COOLING.getJsonString());
            } else if (mode == ThermostatMode.AWAY) {
                heatSetpoint = mSetpointReportData.optJSONObject(ThermostatSetpointType.AWAY_HEATNG.getJsonString());
                coolSetpoint = mSetpointReportData.optJSONObject(ThermostatSetpointType.AWAY_COOLING.getJsonString());
            }

            if (null != heatSetpoint) {
                double heatSetpointValue = heatSetpoint.optInt("value");
                TemperatureScale heatSetpointScale = TemperatureScale.getFromValue(heatSetpoint.optString("scale"));

                if (mUseC) {
                    heatSetpointValue = (heatSetpointScale == TemperatureScale.FAHRENHEIT) ? (heatSetpointValue - 32.0) / 1.8 : heatSetpointValue;
                    heating = (double) Math.round(heatSetpointValue * 2) / 2.0;
                } else {
                    heatSetpointValue = (heatSetpointScale == TemperatureScale.CELSIUS) ? (heatSetpointValue * 1.8) + 32.0 : heatSetpointValue;
                    heating = (double) Math.round(heatSetpointValue);
                }
            }

            if (null != coolSetpoint) {
                double coolSetpointValue = coolSetpoint.optInt("value");
                TemperatureScale coolSetpointScale = TemperatureScale.getFromValue(coolSetpoint.optString("scale"));

                if (mUseC) {
                    coolSetpointValue = (coolSetpointScale == TemperatureScale.FAHRENHEIT) ? (coolSetpointValue - 32.0) / 1.8 : coolSetpointValue;
                    cooling = (double) Math.round(coolSetpointValue * 2) / 2.0;
                } else {
                    coolSetpointValue = (coolSetpointScale == TemperatureScale.CELSIUS) ? (coolSetpointValue * 1.8) + 32.0 : coolSetpointValue;
                    cooling = (double) Math.round(coolSetpointValue);
                }
            }
        }

        // There is no parent view because the layout becomes the dialog's content view.
        @SuppressLint("InflateParams") View content = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_setpoints_input, null, false);
        final NumberPicker coolingPicker = content.findViewById(R.id.cooling);
        final NumberPicker heatingPicker = content.findViewById(R.id.heating);

        Branding.getInstance().applyBranding(coolingPicker);
        Branding.getInstance().applyBranding(heatingPicker);

        String c;
        String h;

        final ArrayList<String> list = new ArrayList<>();

        if (mUseC) {
            // Celsius offers 35.0 down to 4.0 in 0.5 steps (63 entries) and Fahrenheit offers 95
            // down to 40 (56 entries). Index 0 is the highest value. Locale.US keeps the decimal
            // point, so the strings parse back with Double.parseDouble.
            for (int index = 70; index >= 8; --index) {
                list.add(String.format(Locale.US, "%2.1f", (double) index / 2.0));
            }

            c = String.format(Locale.US, "%2.1f", cooling);
            h = String.format(Locale.US, "%2.1f", heating);
        } else {
            for (int index = 95; index >= 40; --index) {
                list.add(String.valueOf(index));
            }

            c = String.valueOf((int) cooling);
            h = String.valueOf((int) heating);
        }

        final String cString = c;
        final String hString = h;

        final String[] displayValues = list.toArray(new String[0]);

        // Displayed values replace the numbers on the picker; the picker value is an index into
        // list, from 0 up to length − 1.
        coolingPicker.setDisplayedValues(displayValues);
        coolingPicker.setMaxValue(displayValues.length - 1);
        coolingPicker.setValue(list.indexOf(c));
        coolingPicker.setWrapSelectorWheel(false);

        heatingPicker.setDisplayedValues(displayValues);
        heatingPicker.setMaxValue(displayValues.length - 1);
        heatingPicker.setValue(list.indexOf(h));
        heatingPicker.setWrapSelectorWheel(false);

        // Keeps cooling at least 2 °C or 4 °F above heating. For example, with heating at 22.0,
        // moving cooling to 23.0 leaves a gap of 1, below 2, so heating drops to 21.0. In
        // Fahrenheit, heating 70 and cooling 72 push heating to 68.
        coolingPicker.setOnValueChangedListener((numberPicker, oldVal, newVal) -> {
            double newCooling = Double.parseDouble(list.get(newVal));
            double currentHeating = Double.parseDouble(list.get(heatingPicker.getValue()));
            double unit = mUseC ? 2.0 : 4.0;

            if (newCooling - currentHeating < unit) {
                double value = newCooling - unit;
                heatingPicker.setValue(mUseC ? list.indexOf(String.format(Locale.US, "%2.1f", value)) : list.indexOf(String.valueOf((int)value)));
            }
        });

        // The mirror rule: raising heating too close pushes cooling up. For example, with cooling
        // at 75 °F, moving heating to 73 moves cooling to 77.
        heatingPicker.setOnValueChangedListener((numberPicker, oldVal, newVal) -> {
            double newHeat = Double.parseDouble(list.get(newVal));
            double currentCooling = Double.parseDouble(list.get(coolingPicker.getValue()));
            double unit = mUseC ? 2.0 : 4.0;

            if (currentCooling - newHeat < unit) {
                double value = newHeat + unit;
                coolingPicker.setValue(mUseC ? list.indexOf(String.format(Locale.US, "%2.1f", value)) : list.indexOf(String.valueOf((int)value)));
            }
        });

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.dialog_manage_setpoints_title);
        builder.setView(content);
        // Not cancellable, so the dialog closes only through Cancel or OK.
        builder.setCancelable(false);
        builder.setNegativeButton(android.R.string.cancel, null);

        if (mUseC) {
            builder.setPositiveButton(android.R.string.ok, (DialogInterface dialog, int which) -> {
                // Starts from the current type and switches to the heating or cooling type of the
                // dialog's mode for each changed picker. Values are compared with the starting
                // strings to detect a change.
                ThermostatSetpointType type = mSetpointType;

                if (!displayValues[heatingPicker.getValue()].equals(hString)) {
                    mTarget = Double.parseDouble(displayValues[heatingPicker.getValue()]);

                    if (mode == ThermostatMode.AUTO) {
                        type = ThermostatSetpointType.HEATING;
                    } else if (mode == ThermostatMode.AWAY) {
                        type = ThermostatSetpointType.AWAY_HEATNG;
                    }

                    // The label shows cooling over heating; only the heating line takes the new
                    // value here.
                    mSetpoint.setText(String.format("%2.1f", Double.parseDouble(cString)));
                    mSetpoint.append("\n");
                    mSetpoint.append(String.format("%2.1f", mTarget));

                    mBusy.setVisibility(View.VISIBLE);
                    // setDesiredState uses mTarget with mSetpointType as its key, and the command
                    // below uses the chosen type.
                    setDesiredState(null);

                    if (App.sDemoMode) {
                        com.telvilix.util.Demo.updateThermostatSetpoint(mNodeId, type, mTarget, mScale);
                    } else {
                        SharedWebSocket.getInstance().requestZwaveThermostatSetpointChange(mDeviceId, mNodeId, type, mTarget, mScale);
                    }
                }

                // The cooling change is handled after heating and overwrites mTarget, so when both
                // pickers change, two commands are sent one after the other.
                if (!displayValues[coolingPicker.getValue()].equals(cString)) {
                    mTarget = Double.parseDouble(displayValues[coolingPicker.getValue()]);

                    if (mode == ThermostatMode.AUTO) {
                        type = ThermostatSetpointType.COOLING;
                    } else if (mode == ThermostatMode.AWAY) {
                        type = ThermostatSetpointType.AWAY_COOLING;
                    }

                    mSetpoint.setText(String.format("%2.1f", mTarget));
                    mSetpoint.append("\n");
                    mSetpoint.append(String.format("%2.1f", Double.parseDouble(hString)));

                    mBusy.setVisibility(View.VISIBLE);
                    setDesiredState(null);

                    if (App.sDemoMode) {
                        com.telvilix.util.Demo.updateThermostatSetpoint(mNodeId, type, mTarget, mScale);
                    } else {
                        SharedWebSocket.getInstance().requestZwaveThermostatSetpointChange(mDeviceId, mNodeId, type, mTarget, mScale);
                    }
                }
            });
        } else {
            // Same flow as the Celsius handler, with whole numbers parsed by Integer.parseInt.
            builder.setPositiveButton(android.R.string.ok, (DialogInterface dialog, int which) -> {
                ThermostatSetpointType type = mSetpointType;

                if (!displayValues[heatingPicker.getValue()].equals(hString)) {
                    mTarget = Integer.parseInt(displayValues[heatingPicker.getValue()]);

                    if (mode == ThermostatMode.AUTO) {
                        type = ThermostatSetpointType.HEATING;
                    } else if (mode == ThermostatMode.AWAY) {
                        type = ThermostatSetpointType.AWAY_HEATNG;
                    }

                    mSetpoint.setText(String.valueOf(Integer.parseInt(cString)));
                    mSetpoint.append("\n");
                    mSetpoint.append(String.valueOf((int)mTarget));

                    mBusy.setVisibility(View.VISIBLE);
                    setDesiredState(null);

                    if (App.sDemoMode) {
                        com.telvilix.util.Demo.updateThermostatSetpoint(mNodeId, type, mTarget, mScale);
                    } else {
                        SharedWebSocket.getInstance().requestZwaveThermostatSetpointChange(mDeviceId, mNodeId, type, mTarget, mScale);
                    }
                }

                if (!displayValues[coolingPicker.getValue()].equals(cString)) {
                    mTarget = Integer.parseInt(displayValues[coolingPicker.getValue()]);

                    if (mode == ThermostatMode.AUTO) {
                        type = ThermostatSetpointType.COOLING;
                    } else if (mode == ThermostatMode.AWAY) {
                        type = ThermostatSetpointType.AWAY_COOLING;
                    }

                    mSetpoint.setText(String.valueOf((int)mTarget));
                    mSetpoint.append("\n");
                    mSetpoint.append(String.valueOf(Integer.parseInt(hString)));

                    mBusy.setVisibility(View.VISIBLE);
                    setDesiredState(null);

                    if (App.sDemoMode) {
                        com.telvilix.util.Demo.updateThermostatSetpoint(mNodeId, type, mTarget, mScale);
                    } else {
                        SharedWebSocket.getInstance().requestZwaveThermostatSetpointChange(mDeviceId, mNodeId, type, mTarget, mScale);
                    }
                }
            });
        }

        final AlertDialog dialog = builder.create();
        dialog.setOnShowListener((v) -> Branding.getInstance().applyBranding(dialog));
        dialog.show();
    }

    /**
     * Builds a single-choice dialog from the fan modes flagged true in the supported report, with
     * the current fan mode preselected. OK records a desired state and then sends the change.
     * Without a reported fan mode, getJSONObject throws, and the exception is printed with no
     * dialog shown.
     */
    private void showThermostatFanModeChange() {
        ArrayList<String> thermostatFanModeList = new ArrayList<>();
        mSelectedIndex = -1;
        try {
            JSONObject thermostatFanModeObj = mStateData.getJSONObject("thermostatFanModeReport");
            String mode = thermostatFanModeObj.optString("fanMode");
            JSONObject supportedModes = mStaticStateData.optJSONObject("thermostatFanModeSupportedReport");
            if (null != supportedModes) {
                Iterator<String> keys = supportedModes.keys();
                while (keys.hasNext()) {
                    String modeKey = keys.next();
                    if (supportedModes.optBoolean(modeKey, false)) {
                        thermostatFanModeList.add(modeKey);
                    }
                }
            }
            String[] modes = null;
            if (thermostatFanModeList.size() > 0) {
                // if we have have a mode string, get the index of it.
                if (!TextUtils.isEmpty(mode)) {
                    // indexOf returns -1 when the current mode isn't in the supported list, so
                    // nothing is preselected.
                    mSelectedIndex = thermostatFanModeList.indexOf(mode);
                }
                modes = new String[thermostatFanModeList.size()];
                //noinspection SuspiciousToArrayCall
                modes = thermostatFanModeList.toArray(modes);
            }
            // If no mode is flagged as supported, no dialog is shown.
            if (null != modes && modes.length != 0) {
                for (int x = 0; x < modes.length; x++) {
                    // Keys are replaced by localised labels in place. thermostatFanModeList keeps
                    // the raw keys, so mSelectedIndex maps back to the value to send.
                    ThermostatFanMode fanMode = ThermostatFanMode.getFromValue(modes[x]);
                    modes[x] = getString(fanMode.getStringResourceId());
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle(R.string.set_thermostat_fan_mode);
                builder.setNegativeButton(android.R.string.cancel, null);
                builder.setPositiveButton(R.string.set_fan_mode, (DialogInterface dialog, int which) -> {
                    // With nothing selected, OK does nothing.
                    if (mSelectedIndex < 0) {
                        return;
                    }
                    String selectedMode = thermostatFanModeList.get(mSelectedIndex);

                    mBusy.setVisibility(View.VISIBLE);
                    // The desired state is recorded before the command is sent, so the next redraw
                    // already shows the chosen mode with the spinner.
                    setFanModeDesiredState(selectedMode);

                    if (App.sDemoMode) {
                        com.telvilix.util.Demo.updateThermostatFanMode(mNodeId, selectedMode);
                    } else {
                        ThermostatFanMode thermostatFanMode = ThermostatFanMode.getFromValue(selectedMode);
                        SharedWebSocket.getInstance().requestZwaveThermostatFanModeChange(mDeviceId, mNodeId, thermostatFanMode);
                    }
                });
                // Selecting a row only updates mSelectedIndex; nothing is sent until OK.
                builder.setSingleChoiceItems(modes, mSelectedIndex, (DialogInterface dialog, int which) -> mSelectedIndex = which);
                final AlertDialog dialog = builder.create();
                dialog.setOnShowListener((v) -> Branding.getInstance().applyBranding(dialog));
                dialog.show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same flow as the fan-mode dialog, for the system mode: supported keys from
     * thermostatModeSupportedReport, the current mode preselected, and a desired state recorded
     * before the change is sent or passed to Demo.
     */
    private void showThermostatModeChange() {
        ArrayList<String> thermostatModeList = new ArrayList<>();
        mSelectedIndex = -1;
        try {
            // Throws JSONException when no mode report exists; the catch below then skips the
            // dialog.
            JSONObject thermostatModeObj = mStateData.getJSONObject("thermostatModeReport");
            String mode = thermostatModeObj.optString("mode");
            JSONObject supportedModes = mStaticStateData.optJSONObject("thermostatModeSupportedReport");
            if (null != supportedModes) {
                Iterator<String> keys = supportedModes.keys();
                while (keys.hasNext()) {
                    String modeKey = keys.next();
                    if (supportedModes.optBoolean(modeKey, false)) {
                        thermostatModeList.add(modeKey);
                    }
                }
            }
            String[] modes = null;
            if (thermostatModeList.size() > 0) {
                // if we have have a mode string, get the index of it.
                if (!TextUtils.isEmpty(mode)) {
                    mSelectedIndex = thermostatModeList.indexOf(mode);
                }
                modes = new String[thermostatModeList.size()];
                //noinspection SuspiciousToArrayCall
                modes = thermostatModeList.toArray(modes);
            }
            if (null != modes && modes.length != 0) {
                for (int x = 0; x < modes.length; x++) {
                    ThermostatMode tstatMode = ThermostatMode.getFromValue(modes[x]);
                    modes[x] = getString(tstatMode.getStringResourceId());
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
                builder.setTitle(R.string.set_thermostat_mode);
                builder.setNegativeButton(android.R.string.cancel, null);
                // The raw mode key is recorded as the desired state and sent; the next setupUI
                // pass picks up the new mode and its setpoint type.
                builder.setPositiveButton(R.string.set_mode, (DialogInterface dialog, int which) -> {
                    if (mSelectedIndex < 0) {
                        return;
                    }
                    String selectedMode = thermostatModeList.get(mSelectedIndex);

                    mBusy.setVisibility(View.VISIBLE);
                    setModeDesiredState(selectedMode);

                    if (App.sDemoMode) {
                        com.telvilix.util.Demo.updateThermostatMode(mNodeId, selectedMode);
                    } else {
                        ThermostatMode thermostatMode = ThermostatMode.getFromValue(selectedMode);
                        SharedWebSocket.getInstance().requestZwaveThermostatModeChange(mDeviceId, mNodeId, thermostatMode);
                    }
                });
                builder.setSingleChoiceItems(modes, mSelectedIndex, (DialogInterface dialog, int which) -> mSelectedIndex = which);
                final AlertDialog dialog = builder.create();
                dialog.setOnShowListener((v) -> Branding.getInstance().applyBranding(dialog));
                dialog.show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}

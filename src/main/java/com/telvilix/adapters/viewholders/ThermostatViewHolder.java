/*
 * Binds one Z-Wave thermostat row in a device list. setupUI turns reported state and pending
 * (desired) state JSON into the mode, operating state, setpoint, room temperature, humidity and
 * battery widgets. sendCommands schedules spaced WebSocket queries for the data that is still
 * missing. An up or down tap steps mTarget, records it as desired state at once and sends it after
 * a 3 second debounce; AUTO and AWAY modes instead open a two-picker dialog that sends heating and
 * cooling setpoints straight away. The buttons get listeners only through setupUI, which first
 * sets mUseC, mScale, mTstatMode, mSetpointType and mTarget for the click, desired-state and send
 * paths to read.
 */
package com.telvilix.adapters.viewholders;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.telvilix.App;
import com.telvilix.R;
import com.telvilix.branding.Branding;
import com.telvilix.enums.helix.SensorScale;
import com.telvilix.enums.helix.SensorType;
import com.telvilix.enums.helix.TemperatureScale;
import com.telvilix.enums.helix.ThermostatMode;
import com.telvilix.enums.helix.ThermostatSetpointType;
import com.telvilix.enums.helix.ThermostatState;
import com.telvilix.listeners.OnItemClickListener;
import com.telvilix.listeners.OnItemLongClickListener;
import com.telvilix.network.remote.SharedWebSocket;
import com.telvilix.network.remote.handlers.ZWaveResponse;
import com.telvilix.util.Demo;
import com.telvilix.util.Persistence;
import com.telvilix.util.ZwaveCommandMarshaller;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps one row's parsed thermostat state between setupUI and the click handlers; the non-final
 * fields below are overwritten on each bind.
 */
public final class ThermostatViewHolder extends BaseDeviceViewHolder {
    private final TextView mName;
    private final ProgressBar mBusy;
    private final ConstraintLayout mBatteryWrapper;
    private final ProgressBar mBatteryLevel;
    private final ImageView mDecrease;
    private final ImageView mIncrease;
    private final TextView mActual;
    private final TextView mHumidity;
    private final TextView mSetpoint;
    private final TextView mMode;
    private final TextView mState;
    /**
     * Label resolved once in the constructor; setupUI uses it to build a name for a device that
     * has none.
     */
    private final String mThermostat;
    private final String mAdjusting;
    /**
     * Set from Persistence on every setupUI. It chooses half-degree Celsius steps or whole
     * Fahrenheit degrees in every display, step and send path of this class.
     */
    private boolean mUseC;

    /**
     * Handle of the one pending debounced setpoint send; a new tap or reset cancels it before it
     * can fire.
     */
    private Future<?> mFuture;
    /**
     * Setpoint report that setupUI last used, with pending desired state preferred over reported
     * state. It is kept so showSetpointsDialog can seed its pickers.
     */
    private JSONObject mSetpointReportData;

    /**
     * Mode parsed in setupUI, null when no mode report exists; changeSetpoint uses it to choose
     * between stepping the value and opening the dialog.
     */
    private ThermostatMode mTstatMode;
    private TemperatureScale mScale;
    /**
     * Set by setupUI from the current mode through getSetpointTypeForMode; changeSetpoint steps a
     * single setpoint only while this is non-null.
     */
    private ThermostatSetpointType mSetpointType;

    /**
     * Target setpoint in display units. The debounced runnable reads it when it fires, not when it
     * is scheduled, so later taps change what is sent.
     */
    private double mTarget;

    public ThermostatViewHolder(@NonNull View itemView,
                                OnItemClickListener clickListener,
                                OnItemLongClickListener longClickListener) {
        super(itemView, clickListener, longClickListener);

        mBatteryLevel = itemView.findViewById(R.id.battery_level);
        mBatteryWrapper = itemView.findViewById(R.id.battery_wrapper);
        mName = itemView.findViewById(R.id.name);
        mIncrease = itemView.findViewById(R.id.buttonUp);
        mDecrease = itemView.findViewById(R.id.buttonDown);
        mActual = itemView.findViewById(R.id.actual);
        mHumidity = itemView.findViewById(R.id.humidity);
        mSetpoint = itemView.findViewById(R.id.setpoint);
        mMode = itemView.findViewById(R.id.mode);
        mState = itemView.findViewById(R.id.state);
        mBusy = itemView.findViewById(R.id.busy_spinner);

        // Resolved once here rather than on each bind.
        mThermostat = mContext.getString(R.string.thermostat);
        mAdjusting = mContext.getString(R.string.adjusting);
    }

    @Override
    public void reset() {
        super.reset();

        // The mode label falls back to the refreshing text until the next setupUI; setupUI
        // compares the operating-state line against this same text.
        mMode.setText(mRefreshing);

        // Drops a pending setpoint send. The runnable reads mDeviceId, mNodeId and mTarget only
        // when it fires, so if those fields change first, the send would carry the new values.
        if (mFuture != null) {
            mFuture.cancel(true);
            mFuture = null;
            // purge clears the cancelled task from the executor queue instead of leaving it there
            // until its delay runs out.
            App.sScheduledExecutor.purge();
        }
    }

    /**
     * Debounces setpoint sends. Each call cancels the previous pending send and starts a new 3000
     * ms delay, so taps one second apart produce a single send 3 s after the last tap, carrying
     * the final mTarget.
     */
    private void scheduleSetpointCommand() {
        if (mFuture != null) {
            mFuture.cancel(true);
            mFuture = null;
            App.sScheduledExecutor.purge();
        }

        mFuture = App.sScheduledExecutor.schedule(mPendingRunnable,3000, TimeUnit.MILLISECONDS);
    }

    /**
     * Sends mTarget for mSetpointType in mScale. In demo mode it updates the local Demo model
     * instead of the shared socket.
     */
    private final Runnable mPendingRunnable = new Runnable() {
        @Override
        public void run() {
            if (App.sDemoMode) {
                Demo.updateThermostatSetpoint(mNodeId, mSetpointType, mTarget, mScale);
            } else {
                SharedWebSocket.getInstance().requestZwaveThermostatSetpointChange(mDeviceId, mNodeId, mSetpointType, mTarget, mScale);
            }
        }
    };

    /**
     * Queues status queries on the shared executor, each delayed by COMMAND_SPACING_INTERVAL times
     * a freshly incremented mMultiplier. Successive queries therefore run one interval apart:
     * interval × n, interval × (n+1), and so on. Each query is gated by
     * ZwaveCommandMarshaller.isFirstIssue with this request id and its own key.
     */
    @Override
    void sendCommands() throws Exception {
        super.sendCommands();
        // Copied to locals so each lambda keeps the ids current at scheduling time, even if the
        // holder's fields change before it runs.
        final String deviceId = mDeviceId;
        final int nodeId = mNodeId;

        // Mode
        if (ZwaveCommandMarshaller.getInstance().isFirstIssue(mCommandRequestId, "mode")) {
            App.sScheduledExecutor.schedule(() -> {
                SharedWebSocket.getInstance().requestZwaveThermostatMode(deviceId, nodeId);
            }, (COMMAND_SPACING_INTERVAL * ++mMultiplier), TimeUnit.MILLISECONDS);
        }

        // Current Air temp
        if (ZwaveCommandMarshaller.getInstance().isFirstIssue(mCommandRequestId, "airTemp")) {
            App.sScheduledExecutor.schedule(() -> {
                SharedWebSocket.getInstance().requestZwaveThermostatCurrentAirTemp(deviceId, nodeId);
            }, (COMMAND_SPACING_INTERVAL * ++mMultiplier), TimeUnit.MILLISECONDS);
        }

        // Operating state
        if (hasCommandClass("thermostatOperatingState")) {
            if (ZwaveCommandMarshaller.getInstance().isFirstIssue(mCommandRequestId, "operatingState")) {
                App.sScheduledExecutor.schedule(() -> {
                    SharedWebSocket.getInstance().requestZwaveThermostatOperatingState(deviceId, nodeId);
                }, (COMMAND_SPACING_INTERVAL * ++mMultiplier), TimeUnit.MILLISECONDS);
            }
        }

        // Get current fan mode
        if (ZwaveCommandMarshaller.getInstance().isFirstIssue(mCommandRequestId, "fanMode")) {
            App.sScheduledExecutor.schedule(() -> {
                SharedWebSocket.getInstance().requestZwaveThermostatFanMode(deviceId, nodeId);
            }, (COMMAND_SPACING_INTERVAL * ++mMultiplier), TimeUnit.MILLISECONDS);
        }

        // Get the fan state
        if (hasCommandClass("thermostatFanState")) {
            if (ZwaveCommandMarshaller.getInstance().isFirstIssue(mCommandRequestId, "fanState")) {
                App.sScheduledExecutor.schedule(() -> {
                    SharedWebSocket.getInstance().requestZwaveThermostatFanState(deviceId, nodeId);
                }, (COMMAND_SPACING_INTERVAL * ++mMultiplier), TimeUnit.MILLISECONDS);
            }
        }

        // Supported Mode
        if (!mStaticStateData.has("thermostatModeSupportedReport")) {
            if (ZwaveCommandMarshaller.getInstance().isFirstIssue(mCommandRequestId, "supportedModes")) {
                App.sScheduledExecutor.schedule(() -> {
                    SharedWebSocket.getInstance().requestZwaveThermostatModeSupported(deviceId, nodeId);
                }, (COMMAND_SPACING_INTERVAL * ++mMultiplier), TimeUnit.MILLISECONDS);
            }
        }

        // Supported fan modes
        if (!mStaticStateData.has("thermostatFanModeSupportedReport")) {
            if (ZwaveCommandMarshaller.getInstance().isFirstIssue(mCommandRequestId, "supportedFanModes")) {
                App.sScheduledExecutor.schedule(() -> {
                    SharedWebSocket.getInstance().requestZwaveThermostatFanModeSupported(deviceId, nodeId);
                }, (COMMAND_SPACING_INTERVAL * ++mMultiplier), TimeUnit.MILLISECONDS);
            }
        }

        // Setpoints classes
        if (mStaticStateData.has("thermostatSetpointSupportedReport")) {
            if (ZwaveCommandMarshaller.getInstance().isFirstIssue(mCommandRequestId, "setpoints")) {
                JSONObject setpoints = mStaticStateData.optJSONObject("thermostatSetpointSupportedReport");
                if (setpoints != null) {
                    final Iterator<String> iterator = setpoints.keys();
                    String setpointString;
                    // Queuing stops as soon as isReady() turns false, and the remaining setpoint
                    // types are not queued on this call.
                    while (iterator.hasNext() && isReady()) {
                        setpointString = iterator.next();
                        ThermostatSetpointType type = ThermostatSetpointType.getFromValue(setpointString);
                        if (type == null) {
                            continue;
                        }

                        if (setpoints.optBoolean(setpointString, false)) {
                            App.sScheduledExecutor.schedule(() -> {
                                SharedWebSocket.getInstance().requestZwaveThermostatSetpoint(deviceId, nodeId, type);
                            }, (COMMAND_SPACING_INTERVAL * ++mMultiplier), TimeUnit.MILLISECONDS);
                        }
                    }
                }
            }
        } else {
            if (ZwaveCommandMarshaller.getInstance().isFirstIssue(mCommandRequestId, "supportedSetpoints")) {
                App.sScheduledExecutor.schedule(() -> {
                    SharedWebSocket.getInstance().requestZwaveThermostatSetpointSupported(deviceId, nodeId);
                }, (COMMAND_SPACING_INTERVAL * ++mMultiplier), TimeUnit.MILLISECONDS);
            }
        }

        // Everything below concerns the multilevel sensor whose report setupUI reads for room
        // temperature and humidity. It is skipped for nodes without that command class.
        if (!hasCommandClass("sensorMultilevel")) {
            return;
        }

        // Did we ask the sensor what it supports?
        if (!mStaticStateData.has("sensorMultilevelSupportedSensorReport")) {
            // No, do we know the version?
            if (mStaticStateData.has("versionCommandClassReport")) { // Yes, do we know what version sensor multi we're speaking?
                final JSONObject versionData = mStaticStateData.optJSONObject("versionCommandClassReport");
                final JSONObject sensorMultiData = versionData.optJSONObject("sensorMultilevel");
                // A version report with no sensorMultilevel entry yields version 0, so the plain
                // reading is requested.
                final int version = sensorMultiData != null ? sensorMultiData.optInt("commandClassVersion") : 0;
                if (version >= 5
                        && ZwaveCommandMarshaller.getInstance().isFirstIssue(mCommandRequestId, "supportedMultiSensors")) { // Supports sensor multilevel version 5, ask what it supports
                    App.sScheduledExecutor.schedule(() -> {
                        SharedWebSocket.getInstance().requestZwaveSensorMultilevelSupportedSensors(deviceId, nodeId);
                    }, (COMMAND_SPACING_INTERVAL * ++mMultiplier), TimeUnit.MILLISECONDS);
                } else if (ZwaveCommandMarshaller.getInstance().isFirstIssue(mCommandRequestId, "sensorMultiReading")) {
                    // Otherwise just ask for basic reading
                    App.sScheduledExecutor.schedule(() -> {
                        SharedWebSocket.getInstance().requestZwaveSensorMultilevelReading(deviceId, nodeId);
                    }, (COMMAND_SPACING_INTERVAL * ++mMultiplier), TimeUnit.MILLISECONDS);
                }
            } else if (hasCommandClass("version")) {
                if (ZwaveCommandMarshaller.getInstance().isFirstIssue(mCommandRequestId, "sensorMultiVersion")) {
                    App.sScheduledExecutor.schedule(() -> {
                        SharedWebSocket.getInstance().requestZwaveCommandClassVersion(deviceId, nodeId, "sensorMultilevel");
                    }, (COMMAND_SPACING_INTERVAL * ++mMultiplier), TimeUnit.MILLISECONDS);
                }
            }
        } else { // We know the supported sensors
            // There are three stages, chosen by the static data held. With both supported sensors
            // and scales, one reading is queued per sensor in its first supported scale. With
            // sensors only, one scale query is queued per sensor. The last branch, plain readings
            // per sensor, is reached only when the supportedMultiScales key is not a first issue.
            JSONObject supported = mStaticStateData.optJSONObject("sensorMultilevelSupportedSensorReport");
            if (supported != null) {
                if (mStaticStateData.has("sensorMultilevelSupportedScaleReport")) { // Scales known, get readings from all sensors
                    if (ZwaveCommandMarshaller.getInstance().isFirstIssue(mCommandRequestId, "sensorMultiReadings")) {
                        final Iterator<String> types = supported.keys();
                        String typeIndex;
                        while (types.hasNext()) {
                            typeIndex = types.next();
                            // Each sensor type gets its own try, so an exception for one type is
                            // printed and the loop goes on to the next type.
                            try {
                                if (supported.optBoolean(typeIndex, false)) {
                                    final SensorType type = SensorType.getFromValue(typeIndex);
                                    final JSONObject scaleReport = mStaticStateData.optJSONObject("sensorMultilevelSupportedScaleReport");
                                    if (scaleReport == null) {
                                        continue;
                                    }

                                    final JSONObject sensorScales = scaleReport.optJSONObject(type.getJsonString());
                                    if (sensorScales == null) {
                                        continue;
                                    }

                                    // First supported scale, or none
                                    SensorScale scale = null;
                                    final Iterator<String> scales = sensorScales.keys();
                                    while (scales.hasNext()) {
                                        String scaleIndex = scales.next();
                                        if (sensorScales.optBoolean(scaleIndex, false)) {
                                            scale = SensorScale.getFromValue(scaleIndex);
                                            break;
                                        }
                                    }
                                    // Copied to a final local because the lambda needs an
                                    // effectively final value; null means no scale was marked
                                    // true, and it is passed on as null.
                                    final SensorScale selectedScale = scale;
                                    App.sScheduledExecutor.schedule(() -> {
                                        SharedWebSocket.getInstance().requestZwaveSensorMultilevelReading(deviceId, nodeId, type, selectedScale);
                                    }, (COMMAND_SPACING_INTERVAL * ++mMultiplier), TimeUnit.MILLISECONDS);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } else if (ZwaveCommandMarshaller.getInstance().isFirstIssue(mCommandRequestId, "supportedMultiScales")) { // Ask for supported scales
                    final Iterator<String> types = supported.keys();
                    String typeIndex;
                    while (types.hasNext()) {
                        typeIndex = types.next();
                        try {
                            if (supported.optBoolean(typeIndex, false)) {
                                final SensorType type = SensorType.getFromValue(typeIndex);
                                App.sScheduledExecutor.schedule(() -> {
                                    SharedWebSocket.getInstance().requestZwaveSensorMultilevelSupportedScales(deviceId, nodeId, type);
                                }, (COMMAND_SPACING_INTERVAL * ++mMultiplier), TimeUnit.MILLISECONDS);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else if (ZwaveCommandMarshaller.getInstance().isFirstIssue(mCommandRequestId, "sensorMultiReadings")) { // Otherwise ask for basic readings
                    final Iterator<String> types = supported.keys();
                    String typeIndex;
                    while (types.hasNext()) {
                        typeIndex = types.next();
                        try {
                            if (supported.optBoolean(typeIndex, false)) {
                                final SensorType type = SensorType.getFromValue(typeIndex);
                                App.sScheduledExecutor.schedule(() -> {
                                    SharedWebSocket.getInstance().requestZwaveSensorMultilevelReading(deviceId, nodeId, type);
                                }, (COMMAND_SPACING_INTERVAL * ++mMultiplier), TimeUnit.MILLISECONDS);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    /**
     * Records mTarget as the pending setpoint before the device confirms it. It builds
     * {commandClass: thermostatSetpoint, command: thermostatSetpointReport, data: {type: {scale,
     * value}}}, which mirrors the setpoint report shape setupUI reads, and hands it to
     * ZWaveResponse.processCompoundDesiredState.
     */
    @Override
    <T> void setDesiredState(@Nullable final T transformer) {
        final JSONObject desiredState = new JSONObject();
        final JSONObject data = new JSONObject();
        final JSONObject setpoint = new JSONObject();
        try {
            setpoint.put("scale", mScale.getJsonString());
            // mTarget itself is rounded here: Celsius to the nearest half degree, Fahrenheit to a
            // whole number sent as an int. For example, 21.3 C becomes 21.5 and 71.6 F becomes 72.
            if (mUseC) {
                mTarget = Math.round(mTarget * 2.0) / 2.0;
                setpoint.put("value", mTarget);
            } else {
                mTarget = Math.round(mTarget);
                setpoint.put("value", (int) mTarget);
            }

            // A ThermostatSetpointType transformer, which the dialog passes, overrides
            // mSetpointType; null or any other type falls back to mSetpointType.
            final ThermostatSetpointType type = transformer instanceof ThermostatSetpointType
                    ? (ThermostatSetpointType) transformer : mSetpointType;
            data.put(type.getJsonString(), setpoint);
            desiredState.put("commandClass", "thermostatSetpoint");
            desiredState.put("command", "thermostatSetpointReport");
            desiredState.put("data", data);

            ZWaveResponse.processCompoundDesiredState(mDeviceId, mNodeId, 0, desiredState);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Both buttons are made visible but enabled only when isReady(). setupUI calls this only after
     * it has shown a setpoint, or when the mode has no setpoint type.
     */
    @Override
    void setListeners() {
        mIncrease.setOnClickListener(v -> changeSetpoint(true));
        mDecrease.setOnClickListener(v -> changeSetpoint(false));
        mDecrease.setVisibility(View.VISIBLE);
        mIncrease.setVisibility(View.VISIBLE);
        mDecrease.setEnabled(isReady());
        mIncrease.setEnabled(isReady());
    }

    /**
     * Repaints the row from mStateData (reported) and mDesiredStateData (pending). Mode, operating
     * state and setpoint each prefer the desired entry, and any desired entry shows the busy
     * spinner. The row is first blanked, with buttons hidden and listeners removed, so they return
     * only through setListeners. When the setpoint for the current mode is missing, it also queues
     * a query for it.
     */
    @Override
    void setupUI() throws Exception {
        final String deviceId = mDeviceId;
        final int nodeId = mNodeId;
        // The unit preference is read on every bind, so a changed setting shows on the next
        // repaint.
        mUseC = Persistence.getUseCelsius();
        if (mUseC) {
            mScale = TemperatureScale.CELSIUS;
        } else {
            mScale = TemperatureScale.FAHRENHEIT;
        }

        // A blank name becomes the thermostat label plus the node id; for node 7 that is the label
        // followed by " 7". The result is stored back into mDeviceName.
        if (TextUtils.isEmpty(mDeviceName)) {
            mDeviceName = mThermostat + " " + mNodeId;
        }
        mName.setText(mDeviceName);
        mDecrease.setEnabled(isReady());
        mIncrease.setEnabled(isReady());

        mBusy.setVisibility(View.GONE);
        mState.setText(null);
        mActual.setText("--");
        mSetpoint.setText("--");
        mDecrease.setVisibility(View.INVISIBLE);
        mIncrease.setVisibility(View.INVISIBLE);
        mIncrease.setOnClickListener(null);
        mDecrease.setOnClickListener(null);

        // Stays set once any pending desired state is found
        boolean showBusy = false;
        JSONObject data = null;
        mTstatMode = null;
        if (mDesiredStateData.has("thermostatModeReport")) {
            showBusy = true;
            data = mDesiredStateData.optJSONObject("thermostatModeReport");
        } else if (mStateData.has("thermostatModeReport")) {
            data = mStateData.optJSONObject("thermostatModeReport");
        }
        if (showBusy) {
            mBusy.setVisibility(View.VISIBLE);
        }
        // A device that is not responding shows mNotResponding in place of the mode; no mode
        // report at all shows the refreshing text.
        if (data != null) {
            String mode = data.optString("mode");
            if (!TextUtils.isEmpty(mode)) {
                mTstatMode = ThermostatMode.getFromValue(mode);
                String modeString = mContext.getString(mTstatMode.getStringResourceId());
                mMode.setText(isResponding() ? modeString : mNotResponding);
            }
        } else {
            mMode.setText(isResponding() ? mRefreshing : mNotResponding);
        }

        data = null;
        if (mDesiredStateData.has("thermostatOperatingStateReport")) {
            data = mDesiredStateData.optJSONObject("thermostatOperatingStateReport");
            showBusy = true;
        } else if (mStateData.has("thermostatOperatingStateReport")) {
            data = mStateData.optJSONObject("thermostatOperatingStateReport");
        }
        if (showBusy) {
            mBusy.setVisibility(View.VISIBLE);
        }
        if (data != null) {
            String state = data.optString("operatingState");
            String mode = mMode.getText().toString();
            // The operating state is blanked while the mode label still reads refreshing, while
            // the device is not responding, or when ThermostatState does not recognise the value.
            // setText is given a string resource id here.
            if (TextUtils.isEmpty(state) || mRefreshing.equals(mode) || !isResponding()) {
                mState.setText(null);
            } else {
                ThermostatState opState = ThermostatState.getFromValue(state);
                if (opState == null) {
                    mState.setText(null);
                } else {
                    mState.setText(opState.getStringResourceId());
                }
            }
        } else {
            mState.setText(isResponding() ? mRefreshing : mNotResponding);
        }

        // Setpoint Report
        mSetpointReportData = null;
        if (mDesiredStateData.has("thermostatSetpointReport")) {
            showBusy = true;
            mSetpointReportData = mDesiredStateData.optJSONObject("thermostatSetpointReport");
        } else if (mStateData.has("thermostatSetpointReport")) {
            mSetpointReportData = mStateData.optJSONObject("thermostatSetpointReport");
        }
        // The spinner's final visibility is set here, after all three reports, so it is hidden
        // only when none of mode, operating state or setpoint is pending.
        if (showBusy) {
            mBusy.setVisibility(View.VISIBLE);
        } else {
            mBusy.setVisibility(View.GONE);
        }
        if (mSetpointReportData != null) {
            // OFF, or no known mode, shows "--" with the buttons left hidden. AUTO and AWAY show
            // cooling over heating, and every other mode shows one setpoint.
            if (mTstatMode != null && mTstatMode != ThermostatMode.OFF) {
                if (mTstatMode == ThermostatMode.AUTO || mTstatMode == ThermostatMode.AWAY) {
                    JSONObject heating = null;
                    JSONObject cooling = null;
                    if (mTstatMode == ThermostatMode.AUTO) {
                        heating = mSetpointReportData.optJSONObject(ThermostatSetpointType.HEATING.getJsonString());
                        cooling = mSetpointReportData.optJSONObject(ThermostatSetpointType.COOLING.getJsonString());
                    } else {
                        heating = mSetpointReportData.optJSONObject(ThermostatSetpointType.AWAY_HEATNG.getJsonString());
                        cooling = mSetpointReportData.optJSONObject(ThermostatSetpointType.AWAY_COOLING.getJsonString());
                    }

                    if (heating != null && cooling != null) {
                        // -40.0 serves as the missing-value marker: optDouble returns it when the
                        // key is absent, and any value at or below -40 is treated as unusable.
                        double heatingSetpoint = heating.optDouble("value", -40.0);
                        TemperatureScale heatingScale = TemperatureScale.getFromValue(heating.optString("scale"));

                        double coolingSetpoint = cooling.optDouble("value", -40.0);
                        TemperatureScale coolingScale = TemperatureScale.getFromValue(cooling.optString("scale"));

                        if (heatingSetpoint > -40.0 && coolingSetpoint > -40.0 && heatingScale != null && coolingScale != null) {
                            // Each setpoint is converted only when its reported scale differs from
                            // the display scale. For example, 68 F gives (68 - 32) / 1.8 = 20.0 C,
                            // and 21 C gives 21 × 1.8 + 32 = 69.8 F.
                            if (mScale == TemperatureScale.CELSIUS) {
                                if (heatingScale == TemperatureScale.FAHRENHEIT) {
                                    heatingSetpoint = (heatingSetpoint - 32) / 1.8;
                                }
                                if (coolingScale == TemperatureScale.FAHRENHEIT) {
                                    coolingSetpoint = (coolingSetpoint - 32) / 1.8;
                                }
                            } else {
                                if (heatingScale == TemperatureScale.CELSIUS) {
                                    heatingSetpoint = heatingSetpoint * 1.8 + 32;
                                }
                                if (coolingScale == TemperatureScale.CELSIUS) {
                                    coolingSetpoint = coolingSetpoint * 1.8 + 32;
                                }
                            }
                            // Cooling goes on the first line and heating on the second. Celsius
                            // rounds to half degrees and Fahrenheit to whole ones, so 69.8 F shows
                            // as 70. Only locals change here; mTarget is left as it was.
                            if (mUseC) {
                                coolingSetpoint = Math.round(coolingSetpoint * 2.0) / 2.0;
                                heatingSetpoint = Math.round(heatingSetpoint * 2.0) / 2.0;
                                mSetpoint.setText(String.format("%2.1f", coolingSetpoint));
                                mSetpoint.append("\n");
                                mSetpoint.append(String.format("%2.1f", heatingSetpoint));
                            } else {
                                coolingSetpoint = Math.round(coolingSetpoint);
                                heatingSetpoint = Math.round(heatingSetpoint);
                                mSetpoint.setText(String.valueOf((int) coolingSetpoint));
                                mSetpoint.append("\n");
                                mSetpoint.append(String.valueOf((int) heatingSetpoint));
                            }
                            mSetpoint.setVisibility(View.VISIBLE);
                            setListeners();
                        } else {
                            mSetpoint.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        mSetpoint.setVisibility(View.INVISIBLE);
                    }
                } else {
                    // A mode with no mapped setpoint type hides the value but still enables the
                    // buttons; changeSetpoint then does nothing for it.
                    mSetpointType = ThermostatSetpointType.getSetpointTypeForMode(mTstatMode);
                    if (mSetpointType == null) {
                        mSetpoint.setVisibility(View.INVISIBLE);
                        setListeners();
                    } else {
                        final JSONObject setpoint = mSetpointReportData.optJSONObject(mSetpointType.getJsonString());
                        // Only the listed modes display a single setpoint, and any other mapped
                        // mode hides it. In those modes mTarget is loaded from the report, so the
                        // buttons step from the device's value.
                        switch (mTstatMode) {
                            case HEAT:
                            case AUX_HEAT:
                            case COOL:
                            case MOIST_AIR:
                            case DRY_AIR:
                            case FURNACE:
                            case ENERGY_SAVE_COOL:
                            case ENERGY_SAVE_HEAT:
                            case FULL_POWER:
                            case AUTO_CHANGEOVER:
                                mSetpoint.setVisibility(View.VISIBLE);
                                if (setpoint != null) {
                                    double value = setpoint.optDouble("value", -40.0);
                                    TemperatureScale scale = TemperatureScale.getFromValue(setpoint.optString("scale"));
                                    // A usable value is converted and rounded into mTarget. For
                                    // example, 72 F with Celsius display gives 22.22, which rounds
                                    // to 22.0.
                                    if (value > -40.0 && scale != null) {
                                        if (mUseC) {
                                            if (scale == TemperatureScale.FAHRENHEIT) {
                                                value = (value - 32) / 1.8;
                                            }
                                            mTarget = Math.round(value * 2.0) / 2.0;
                                            mSetpoint.setText(String.format("%2.1f", mTarget));
                                        } else {
                                            if (scale == TemperatureScale.CELSIUS) {
                                                value = value * 1.8 + 32;
                                            }
                                            mTarget = Math.round(value);
                                            mSetpoint.setText(String.valueOf((int) mTarget));
                                        }
                                        setListeners();
                                    } else {
                                        // A missing or unusable value shows "--" and, if the
                                        // device is ready, queues a query for this one setpoint
                                        // type under the "setpoint" key.
                                        mSetpoint.setText("--");
                                        if (isReady()) {
                                            if (ZwaveCommandMarshaller.getInstance().isFirstIssue(mCommandRequestId, "setpoint")) {
                                                final ThermostatSetpointType setpointType = mSetpointType;
                                                App.sScheduledExecutor.schedule(() -> {
                                                    SharedWebSocket.getInstance().requestZwaveThermostatSetpoint(deviceId, nodeId, setpointType);
                                                }, (COMMAND_SPACING_INTERVAL * ++mMultiplier), TimeUnit.MILLISECONDS);
                                            }
                                        }
                                    }
                                } else {
                                    // The same query is queued when the report has no entry at all
                                    // for this setpoint type.
                                    mSetpoint.setText("--");
                                    if (isReady()) {
                                        if (ZwaveCommandMarshaller.getInstance().isFirstIssue(mCommandRequestId, "setpoint")) {
                                            final ThermostatSetpointType setpointType = mSetpointType;
                                            App.sScheduledExecutor.schedule(() -> {
                                                SharedWebSocket.getInstance().requestZwaveThermostatSetpoint(deviceId, nodeId, setpointType);
                                            }, (COMMAND_SPACING_INTERVAL * ++mMultiplier), TimeUnit.MILLISECONDS);
                                        }
                                    }
                                }
                                break;
                            default:    // Not a valid setpoint for us to display
                                mSetpoint.setVisibility(View.INVISIBLE);
                                break;
                        }
                    }
                }
            } else {
                mSetpoint.setText("--");
            }
        } else { // The thermostat has not given up its setpoint data yet
            // Without any setpoint report, a known mode still queues a query for its setpoint
            // type, using the same "setpoint" key as above.
            if (mTstatMode != null) {
                mSetpointType = ThermostatSetpointType.getSetpointTypeForMode(mTstatMode);
                if (mSetpointType != null && isReady()) {
                    if (ZwaveCommandMarshaller.getInstance().isFirstIssue(mCommandRequestId, "setpoint")) {
                        final ThermostatSetpointType setpointType = mSetpointType;
                        App.sScheduledExecutor.schedule(() -> {
                            SharedWebSocket.getInstance().requestZwaveThermostatSetpoint(deviceId, nodeId, setpointType);
                        }, (COMMAND_SPACING_INTERVAL * ++mMultiplier), TimeUnit.MILLISECONDS);
                    }
                }
            }
        }

        // Room temperature and humidity come only from the reported sensorMultilevelReport and are
        // shown only while the device responds.
        if (isResponding() && mStateData.has("sensorMultilevelReport")) {
            final JSONObject sensorData = mStateData.optJSONObject("sensorMultilevelReport");
            final JSONObject temp = sensorData.optJSONObject("temperature");
            if (temp != null) {
                double sensorTemp = temp.optDouble("sensorValue", -40.0);
                TemperatureScale tempScale = TemperatureScale.getFromValue(temp.optString("scale"));
                // Uses the same -40 marker and conversion as the setpoints. For example, 71.6 F
                // with Celsius display gives 22.0 after half-degree rounding.
                if (sensorTemp > -40.0 && tempScale != null) {
                    if (mUseC) {
                        if (tempScale == TemperatureScale.FAHRENHEIT) {
                            sensorTemp = (sensorTemp - 32) / 1.8;
                        }
                        sensorTemp = Math.round(sensorTemp * 2.0) / 2.0;
                        mActual.setText(String.format("%2.1f", sensorTemp));
                    } else {
                        if (tempScale == TemperatureScale.CELSIUS) {
                            sensorTemp = sensorTemp * 1.8 + 32;
                        }
                        sensorTemp = Math.round(sensorTemp);
                        mActual.setText(String.valueOf((int) sensorTemp));
                    }
                } else {
                    mActual.setText("--");
                }
            }
            final JSONObject humidity = sensorData.optJSONObject("humidity");

            if (humidity != null) {
                double actualHumidity = humidity.optDouble("sensorValue", -40.0);
                // Only the exact -40 default blanks the humidity; any other value is truncated, so
                // 45.7 shows as "45%".
                if (actualHumidity == -40.0) {
                    mHumidity.setText(null);
                } else {
                    mHumidity.setText(String.format("%d%%", (int) actualHumidity));
                }
            } else {
                mHumidity.setText(null);
            }
        } else {
            mActual.setText("--");
            mHumidity.setText(null);
        }

        // The battery gauge appears only for nodes that have a battery report.
        if (mStateData.has("batteryReport")) {
            mBatteryWrapper.setVisibility(View.VISIBLE);
            Drawable batteryDrawable;
            int batteryLevel;
            if (isResponding()) {
                JSONObject batteryObject = mStateData.optJSONObject("batteryReport");
                // A missing batteryLevel key reads as 50.
                batteryLevel = batteryObject.optInt("batteryLevel", 50);
                if (batteryLevel == 255) {
                    // Show a level of 255 as 15
                    batteryLevel = 15;
                }

                // The level is clamped to 0..100 and then coloured: below 20 red, below 50 orange,
                // otherwise green. A reported 255 becomes 15 and shows red.
                batteryLevel = Math.max(0, Math.min(batteryLevel, 100));
                if (batteryLevel < 20) {
                    batteryDrawable = ContextCompat.getDrawable(mContext, R.drawable.vertical_progress_drawable_red);
                } else if (batteryLevel < 50) {
                    batteryDrawable = ContextCompat.getDrawable(mContext, R.drawable.vertical_progress_drawable_orange);
                } else {
                    batteryDrawable = ContextCompat.getDrawable(mContext, R.drawable.vertical_progress_drawable_green);
                }
            } else {
                // A battery device that is not responding shows a red gauge at 5, whatever its
                // last report said.
                batteryDrawable = ContextCompat.getDrawable(mContext, R.drawable.vertical_progress_drawable_red);
                batteryLevel = 5;
            }
            mBatteryLevel.setProgressDrawable(batteryDrawable);
            mBatteryLevel.setProgress(batteryLevel);
        } else {
            mBatteryWrapper.setVisibility(View.GONE);
        }
    }

    /**
     * Handles an up or down tap. AUTO and AWAY open the two-setpoint dialog whichever button was
     * pressed. Other modes with a setpoint type step mTarget by 0.5 C or 1 F, so 21.5 C stepped up
     * gives 22.0. The new value is shown and stored as desired state at once, while the device
     * command goes out through the 3 second debounce.
     */
    private void changeSetpoint(final boolean increase) {
        if (mTstatMode == ThermostatMode.AUTO || mTstatMode == ThermostatMode.AWAY) {
            showSetpointsDialog(mTstatMode);
        } else if (mSetpointType != null) {
            double setpointDelta = 1.0;
            if (mUseC) {
                setpointDelta = 0.5;
            }
            if (increase) {
                mTarget += setpointDelta;
            } else {
                mTarget -= setpointDelta;
            }

            // Rounding after the step puts the value back on the grid even if it started off it;
            // for example, 21.3 C stepped up gives 21.8, which rounds to 22.0.
            if (mUseC) {
                mTarget = Math.round(mTarget * 2.0) / 2.0;
                mSetpoint.setText(String.format("%2.1f", mTarget));
            } else {
                mTarget = Math.round(mTarget);
                mSetpoint.setText(String.valueOf((int) mTarget));
            }
            mBusy.setVisibility(View.VISIBLE);

            setDesiredState(null);

            scheduleSetpointCommand();
        }
    }

    /**
     * Shows two NumberPickers for cooling and heating over a fixed range, seeded from
     * mSetpointReportData or from defaults of 22/20 C or 72/68 F. On OK, only the setpoints whose
     * selection changed are sent, each one directly rather than through the debounce.
     */
    private void showSetpointsDialog(@NonNull final ThermostatMode mode) {
        double coolingSetpointValue = 22.0;
        double heatingSetpointValue = 20.0;
        if (mScale != TemperatureScale.CELSIUS) {
            coolingSetpointValue = 72.0;
            heatingSetpointValue = 68.0;
        }
        if (mSetpointReportData != null) {
            JSONObject heating = null;
            JSONObject cooling = null;
            if (mode == ThermostatMode.AUTO) {
                heating = mSetpointReportData.optJSONObject(ThermostatSetpointType.HEATING.getJsonString());
                cooling = mSetpointReportData.optJSONObject(ThermostatSetpointType.COOLING.getJsonString());
            } else if (mode == ThermostatMode.AWAY) {
                heating = mSetpointReportData.optJSONObject(ThermostatSetpointType.AWAY_HEATNG.getJsonString());
                cooling = mSetpointReportData.optJSONObject(ThermostatSetpointType.AWAY_COOLING.getJsonString());
            }
            if (heating != null) {
                // The fraction is kept, so a reported 21.5 stays 21.5 before conversion.
                // With no recognised scale, the value is taken as already in the display scale.
                double setpoint = heating.optDouble("value", 0);
                TemperatureScale scale = TemperatureScale.getFromValue(heating.optString("scale"));
                if (mUseC) {
                    if (scale == TemperatureScale.FAHRENHEIT) {
                        setpoint = (setpoint - 32) / 1.8;
                    }
                    heatingSetpointValue = Math.round(setpoint * 2.0) / 2.0;
                } else {
                    if (scale == TemperatureScale.CELSIUS) {
                        setpoint = setpoint * 1.8 + 32;
                    }
                    heatingSetpointValue = Math.round(setpoint);
                }
            }
            if (cooling != null) {
                // Cooling is read with the same fraction and scale rules as heating; a missing
                // value reads as 0 here, not the -40 marker used in setupUI.
                double setpoint = cooling.optDouble("value", 0);
                TemperatureScale scale = TemperatureScale.getFromValue(cooling.optString("scale"));
                if (mUseC) {
                    if (scale == TemperatureScale.FAHRENHEIT) {
                        setpoint = (setpoint - 32) / 1.8;
                    }
                    coolingSetpointValue = Math.round(setpoint * 2.0) / 2.0;
                } else {
                    if (scale == TemperatureScale.CELSIUS) {
                        setpoint = setpoint * 1.8 + 32;
                    }
                    coolingSetpointValue = Math.round(setpoint);
                }
            }
        }

        final View layout = LayoutInflater.from(mContext).inflate(R.layout.dialog_setpoints_input, null, false);
        final NumberPicker cooling = layout.findViewById(R.id.cooling);
        final NumberPicker heating = layout.findViewById(R.id.heating);

        Branding.getInstance().applyBranding(cooling);
        Branding.getInstance().applyBranding(heating);

        // Both pickers share one list ordered highest first, so index 0 is the top value.
        final ArrayList<String> displayValues = new ArrayList<>();

        String heatingSetpoint;
        String coolingSetpoint;
        if (mUseC) {
            // Celsius runs from 35.0 down to -4.0 in half-degree steps (i = 70 to -8, 79 entries),
            // and Fahrenheit from 95 down to 40 (56 entries). Locale.US keeps a dot as the decimal
            // separator, so the strings match the indexOf lookups and Double.parseDouble below.
            for (int i = 70; i >= -8; i--) {
                displayValues.add(String.format(Locale.US, "%2.1f", i / 2.0));
            }
            // Seed strings use the same format as the list so indexOf can find them; for example,
            // 20.0 becomes "20.0".
            heatingSetpoint = String.format(Locale.US, "%2.1f", heatingSetpointValue);
            coolingSetpoint = String.format(Locale.US, "%2.1f", coolingSetpointValue);
        } else {
            for (int i = 95; i >= 40; i--) {
                displayValues.add(String.valueOf(i));
            }
            heatingSetpoint = String.valueOf((int) heatingSetpointValue);
            coolingSetpoint = String.valueOf((int) coolingSetpointValue);
        }

        final String[] data = displayValues.toArray(new String[0]);
        cooling.setDisplayedValues(data);
        // A maximum of length - 1 matches the index range of the displayed array, and with
        // wrapping off the wheel stops at each end.
        cooling.setMaxValue(data.length - 1);
        cooling.setValue(displayValues.indexOf(coolingSetpoint));
        cooling.setWrapSelectorWheel(false);

        heating.setDisplayedValues(data);
        heating.setMaxValue(data.length - 1);
        heating.setValue(displayValues.indexOf(heatingSetpoint));
        heating.setWrapSelectorWheel(false);

        // newIndex is the newly selected index. Cooling must stay at least 2 C or 4 F above heating. If
        // it comes closer, heating is moved to cooling minus that gap, e.g. cooling 72 F with
        // heating 70 puts heating at 68.
        cooling.setOnValueChangedListener((numberPicker, oldIndex, newIndex) -> {
            double coolingPreviousSp = Double.parseDouble(displayValues.get(newIndex));
            double heatingSp = Double.parseDouble(displayValues.get(heating.getValue()));
            double degreeOfSeparation = 4.0;
            if (mUseC) {
                degreeOfSeparation = 2.0;
            }

            // Heating's new value is looked up by its string. A value off the list gives -1, and
            // heating then goes to the last index, the lowest value; for example, cooling dropped
            // to 40 F asks for 36, so heating lands on 40.
            if (coolingPreviousSp - heatingSp < degreeOfSeparation) {
                coolingPreviousSp -= degreeOfSeparation;
                int index;
                if (mUseC) {
                    index = displayValues.indexOf(String.format(Locale.US, "%2.1f", coolingPreviousSp));
                } else {
                    index = displayValues.indexOf(String.valueOf((int) coolingPreviousSp));
                }
                heating.setValue(index < 0 ? displayValues.size() - 1 : index);
            }
        });

        // Mirrors the cooling rule: heating moved inside the gap pushes cooling up to heating plus
        // the gap. For example, heating raised to 21.0 C with cooling at 22.0 moves cooling to
        // 23.0.
        heating.setOnValueChangedListener((numberPicker, oldIndex, newIndex) -> {
            double heatingPreviousSp = Double.parseDouble(displayValues.get(newIndex));
            double coolingSp = Double.parseDouble(displayValues.get(cooling.getValue()));

            double degreeOfSeparation = 4.0;
            if (mUseC) {
                degreeOfSeparation = 2.0;
            }

            if (coolingSp - heatingPreviousSp < degreeOfSeparation) {
                heatingPreviousSp += degreeOfSeparation;
                if (mUseC) {
                    cooling.setValue(displayValues.indexOf(String.format(Locale.US, "%2.1f", heatingPreviousSp)));
                } else {
                    cooling.setValue(displayValues.indexOf(String.valueOf((int) heatingPreviousSp)));
                }
            }
        });

        final AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
        dialog.setTitle(R.string.dialog_manage_setpoints_title);
        dialog.setView(layout);
        // The dialog is not cancelable, so it closes only through Cancel or OK, and Cancel sends
        // nothing.
        dialog.setCancelable(false);

        dialog.setNegativeButton(android.R.string.cancel, null);

        // Celsius and Fahrenheit get separate OK handlers; this one parses one-decimal strings
        // with Double.parseDouble.
        if (mUseC) {
            dialog.setPositiveButton(android.R.string.ok, (dialogInterface, i) -> {

                // A change is detected by comparing the selected string with its seed string, so a
                // picker moved and then returned sends nothing. Heating is handled before cooling,
                // and when both changed, two commands go out in that order, each after its own
                // setDesiredState.
                ThermostatSetpointType setpointType = mSetpointType;
                String newHeatingSetpoint = data[heating.getValue()];
                String newCoolingSetpoint = data[cooling.getValue()];
                if (!newHeatingSetpoint.equals(heatingSetpoint)) {
                    mTarget = Double.parseDouble(newHeatingSetpoint);
                    // The type is HEATING for AUTO and AWAY_HEATNG for AWAY; the row shows the
                    // seeded cooling value above the new heating one.
                    if (mode == ThermostatMode.AUTO) {
                        setpointType = ThermostatSetpointType.HEATING;
                    } else if (mode == ThermostatMode.AWAY) {
                        setpointType = ThermostatSetpointType.AWAY_HEATNG;
                    }
                    mSetpoint.setText(String.format("%2.1f", Double.parseDouble(coolingSetpoint)));
                    mSetpoint.append("\n");
                    mSetpoint.append(String.format("%2.1f", mTarget));
                    mBusy.setVisibility(View.VISIBLE);

                    setDesiredState(setpointType);

                    // Sent at once rather than through scheduleSetpointCommand, so no debounce
                    // applies and mFuture is left untouched.
                    if (App.sDemoMode) {
                        Demo.updateThermostatSetpoint(mNodeId, setpointType, mTarget, mScale);
                    } else {
                        SharedWebSocket.getInstance().requestZwaveThermostatSetpointChange(mDeviceId, mNodeId, setpointType, mTarget, mScale);
                    }
                }

                if (!newCoolingSetpoint.equals(coolingSetpoint)) {
                    mTarget = Double.parseDouble(newCoolingSetpoint);
                    if (mode == ThermostatMode.AUTO) {
                        setpointType = ThermostatSetpointType.COOLING;
                    } else if (mode == ThermostatMode.AWAY) {
                        setpointType = ThermostatSetpointType.AWAY_COOLING;
                    }
                    mSetpoint.setText(String.format("%2.1f", mTarget));
                    mSetpoint.append("\n");
                    mSetpoint.append(String.format("%2.1f", Double.parseDouble(heatingSetpoint)));
                    mBusy.setVisibility(View.VISIBLE);

                    setDesiredState(setpointType);

                    if (App.sDemoMode) {
                        Demo.updateThermostatSetpoint(mNodeId, setpointType, mTarget, mScale);
                    } else {
                        SharedWebSocket.getInstance().requestZwaveThermostatSetpointChange(mDeviceId, mNodeId, setpointType, mTarget, mScale);
                    }
                }
            });
        } else {
            // Fahrenheit handler: the picker strings are whole numbers, so Integer.parseInt reads
            // them and mTarget holds a whole degree.
            dialog.setPositiveButton(android.R.string.ok, (dialogInterface, i) -> {

                ThermostatSetpointType setpointType = mSetpointType;
                String newHeatingSetpoint = data[heating.getValue()];
                String newCoolingSetpoint = data[cooling.getValue()];
                if (!newHeatingSetpoint.equals(heatingSetpoint)) {
                    mTarget = Integer.parseInt(newHeatingSetpoint);
                    if (mode == ThermostatMode.AUTO) {
                        setpointType = ThermostatSetpointType.HEATING;
                    } else if (mode == ThermostatMode.AWAY) {
                        setpointType = ThermostatSetpointType.AWAY_HEATNG;
                    }
                    mSetpoint.setText(String.valueOf(Integer.parseInt(coolingSetpoint)));
                    mSetpoint.append("\n");
                    mSetpoint.append(String.valueOf((int) mTarget));
                    mBusy.setVisibility(View.VISIBLE);

                    setDesiredState(setpointType);

                    if (App.sDemoMode) {
                        Demo.updateThermostatSetpoint(mNodeId, setpointType, mTarget, mScale);
                    } else {
                        SharedWebSocket.getInstance().requestZwaveThermostatSetpointChange(mDeviceId, mNodeId, setpointType, mTarget, mScale);
                    }
                }

                if (!newCoolingSetpoint.equals(coolingSetpoint)) {
                    mTarget = Integer.parseInt(newCoolingSetpoint);
                    if (mode == ThermostatMode.AUTO) {
                        setpointType = ThermostatSetpointType.COOLING;
                    } else if (mode == ThermostatMode.AWAY) {
                        setpointType = ThermostatSetpointType.AWAY_COOLING;
                    }
                    mSetpoint.setText(String.valueOf((int) mTarget));
                    mSetpoint.append("\n");
                    mSetpoint.append(String.valueOf(Integer.parseInt(heatingSetpoint)));
                    mBusy.setVisibility(View.VISIBLE);

                    setDesiredState(setpointType);

                    if (App.sDemoMode) {
                        Demo.updateThermostatSetpoint(mNodeId, setpointType, mTarget, mScale);
                    } else {
                        SharedWebSocket.getInstance().requestZwaveThermostatSetpointChange(mDeviceId, mNodeId, setpointType, mTarget, mScale);
                    }
                }
            });
        }

        // Branding for the dialog is applied in the show listener, which runs after the dialog has
        // been shown and its views built.
        final AlertDialog dialogBuilder = dialog.create();
        dialogBuilder.setOnShowListener((dialogInterface) -> {
            Branding.getInstance().applyBranding(dialogBuilder);
        });
        dialogBuilder.show();
    }

}

/*
 * Shows one Z-wave sensor row and schedules the network requests that keep that row up to date.
 * setupUI reads the inherited mStateData to fill in the name, the battery gauge and one text line
 * per reading. sendCommands walks mStaticStateData one discovery step at a time: it asks for the
 * command class version, then the supported sensors, then the supported scales, then the readings.
 * Each request is gated by ZwaveCommandMarshaller.isFirstIssue for mCommandRequestId and a request
 * key. Each request is queued on App.sScheduledExecutor with a delay taken from the shared
 * mMultiplier counter, so the requests go out one after another.
 */
package com.telvilix.adapters.viewholders;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.telvilix.App;
import com.telvilix.R;
import com.telvilix.enums.helix.SensorScale;
import com.telvilix.enums.helix.SensorType;
import com.telvilix.enums.helix.TemperatureScale;
import com.telvilix.listeners.OnItemLongClickListener;
import com.telvilix.network.remote.SharedWebSocket;
import com.telvilix.util.Persistence;
import com.telvilix.util.ZwaveCommandMarshaller;

import java.util.Iterator;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class SensorViewHolder extends BaseDeviceViewHolder {
    /**
     * Status text shown when a multilevel report is present and the node is responding.
     */
    private final String mOk;
    /**
     * Prefix for the fallback row name when the device has no name.
     */
    private final String mSensor;

    private final ProgressBar mBatteryLevel;
    private final ConstraintLayout mBatteryWrapper;
    private final TextView mSensorData;
    private final TextView mStatus;
    private final TextView mName;

    /**
     * Views and strings are looked up once here, so each later setupUI call only writes to them.
     * Long clicks are handled through the listener given to the base class.
     */
    public SensorViewHolder(View itemView, OnItemLongClickListener onItemLongClickListener) {
        super(itemView, null, onItemLongClickListener);

        mBatteryLevel = itemView.findViewById(R.id.battery_level);
        mBatteryWrapper = itemView.findViewById(R.id.battery_wrapper);
        mSensorData = itemView.findViewById(R.id.sensor_data);
        mStatus = itemView.findViewById(R.id.status);
        mName = itemView.findViewById(R.id.name);

        mOk = mContext.getString(R.string.online);
        mSensor = mContext.getString(R.string.sensor);
    }

    /**
     * A sensor row has no target state to apply, so this does nothing.
     */
    @Override
    <T> void setDesiredState(T type) {}

    /**
     * Nothing is attached here; long clicks already come from the base class constructor.
     */
    @Override
    void setListeners() {}

    @Override
    void setupUI() throws Exception {
        // Read once, so every temperature in this bind is shown in the same unit.
        final boolean useCelsius = Persistence.getUseCelsius();

        // A node 7 with no name shows the mSensor text, a space, then 7.
        if (TextUtils.isEmpty(mDeviceName)) {
            mDeviceName = mSensor + " " + mNodeId;
        }
        mName.setText(mDeviceName);

        // The gauge appears only when the node has the battery command class and a batteryReport
        // has arrived; otherwise it is hidden entirely.
        if (hasCommandClass("battery") && mStateData.has("batteryReport")) {
            mBatteryWrapper.setVisibility(View.VISIBLE);

            int progress;

            Drawable drawable;
            if (isResponding()) {
                // Falls back to 50 when the report has no batteryLevel, which gives a green
                // half-full gauge.
                int level = mStateData.optJSONObject("batteryReport").optInt("batteryLevel", 50);
                // 255 is reported as a low battery warning
                if (level == 255) {
                    level = 15;
                }
                // Clamps the level to 0..100, so 120 shows as 100 and -3 as 0. A 255 has already
                // become 15 here, so it draws red.
                progress = Math.max(0, Math.min(level, 100));

                // Below 20 is red, 20 to 49 is orange, and 50 or more is green.
                if (progress < 20) {
                    drawable = ContextCompat.getDrawable(mContext, R.drawable.vertical_progress_drawable_red);
                } else if (progress < 50) {
                    drawable = ContextCompat.getDrawable(mContext, R.drawable.vertical_progress_drawable_orange);
                } else {
                    drawable = ContextCompat.getDrawable(mContext, R.drawable.vertical_progress_drawable_green);
                }
            } else {
                // A node that isn't responding always shows a red sliver at 5, whatever its last
                // report said.
                drawable = ContextCompat.getDrawable(mContext, R.drawable.vertical_progress_drawable_red);
                progress = 5;
            }

            mBatteryLevel.setProgressDrawable(drawable);
            mBatteryLevel.setProgress(progress);
        } else {
            mBatteryWrapper.setVisibility(View.GONE);
        }

        // Collects one line per reading, separated by newlines.
        StringBuilder sensorData = new StringBuilder();
        if (mStateData.has("sensorMultilevelReport")) {

            JSONObject sensorMultilevelReport = mStateData.optJSONObject("sensorMultilevelReport");

            if (sensorMultilevelReport != null) {

                Iterator<String> keys = sensorMultilevelReport.keys();

                while (keys.hasNext()) {
                    String key = keys.next();

                    // The key picks the SensorType, whose string resource is later used as the
                    // format for the whole line.
                    SensorType sensorType = SensorType.getFromValue(key);

                    JSONObject sensorReport = sensorMultilevelReport.optJSONObject(key);
                    if (sensorReport == null) {
                        continue;
                    }

                    // optDouble gives NaN when sensorValue is missing.
                    double val = sensorReport.optDouble("sensorValue");

                    String s = sensorReport.optString("scale");
                    // Uses the scale's localized label when it has a string resource; otherwise
                    // the raw scale text from the report is kept as the unit.
                    SensorScale scale = SensorScale.getFromValue(s);

                    int resourceId = scale.getStringResourceId();
                    if (resourceId != 0) {
                        s = mContext.getString(resourceId);
                    }

                    String dataReport = null;
                    // Only temperatures are converted. Every other type shows its value cut to an
                    // integer plus the unit, so 45.8 with unit % becomes "45 %".
                    switch (sensorType) {
                        case TEMPERATURE:
                            if (useCelsius) {
                                if (scale == SensorScale.FAHRENHEIT) {
                                    // Converts to Celsius and rounds to the nearest half degree.
                                    // For example, 72 gives 22.22, then round(44.44) = 44, then
                                    // 22.0, printed as "22.0".
                                    val = (val - 32) / 1.8;
                                    val = Math.round(val * 2) / 2.0;
                                    dataReport = mContext.getString(TemperatureScale.FAHRENHEIT.getStringResourceId(), String.format("%2.1f", val));
                                } else if (scale == SensorScale.CELSIUS) {
                                    dataReport = mContext.getString(R.string.degrees_c, String.format("%2.1f", val));
                                }
                            } else {
                                // Only a Celsius reading is shown in this branch. A Fahrenheit
                                // reading leaves dataReport null, so no line is shown for it.
                                if (scale == SensorScale.CELSIUS) {
                                    // Rounds to half a degree first, then converts and truncates.
                                    // For example, 21.3 becomes 21.5, then 70.7, shown as 70.
                                    val = Math.round(val * 2) / 2.0;
                                    val = val * 1.8 + 32;
                                    dataReport = mContext.getString(TemperatureScale.CELSIUS.getStringResourceId(), String.valueOf((int) val));
                                }
                            }
                            break;
                        default:
                            dataReport = ((int) val) + " " + s;
                            break;
                    }
                    // Readings with no text are skipped, and a newline goes only between entries,
                    // never before the first one.
                    if (!TextUtils.isEmpty(dataReport)) {
                        if (sensorData.length() > 0) {
                            sensorData.append("\n");
                        }
                        sensorData.append(mContext.getString(sensorType.getStringResourceId(), dataReport.trim()));
                    }
                }
            }
            // With a report present, the status shows online or not responding. Without a report,
            // a responding node shows the refreshing text while it waits for data.
            mStatus.setText(isResponding() ? mOk : mNotResponding);
        } else {
            mStatus.setText(isResponding() ? mRefreshing : mNotResponding);
        }
        // Set even when empty, so a recycled row does not keep the readings of the device it
        // showed before.
        mSensorData.setText(sensorData.toString());
    }

    @Override
    void sendCommands() throws Exception {
        super.sendCommands();
        // Copied into final locals because the lambdas run later on the executor thread and must
        // capture the values as they were when scheduled.
        final String deviceId = mDeviceId;
        final int nodeId = mNodeId;

        // Requests are staggered 125 ms apart
        if (hasCommandClass("sensorMultilevel")) {
            // The supported-sensor list is known, so the next step depends on whether the
            // supported scales are known too.
            if (mStaticStateData.has("sensorMultilevelSupportedSensorReport")) {
                JSONObject supportedSensors = mStaticStateData.optJSONObject("sensorMultilevelSupportedSensorReport");

                if (supportedSensors != null) {
                    if (mStaticStateData.has("sensorMultilevelSupportedScaleReport")) {
                        // Scales known: each supported sensor is read at its chosen scale. This
                        // key is shared with the scale-less reading branch below, so only one of
                        // the two ever fires for a request id.
                        if (ZwaveCommandMarshaller.getInstance().isFirstIssue(mCommandRequestId, "sensorMultiReadings")) {
                            Iterator<String> keys = supportedSensors.keys();

                            while (keys.hasNext()) {
                                String key = keys.next();

                                try {
                                    // Only keys whose value is true are requested. The try around
                                    // each key means one bad key does not stop the others.
                                    if (supportedSensors.optBoolean(key, false)) {
                                        final SensorType sensorType = SensorType.getFromValue(key);

                                        SensorScale scale = null;
                                        JSONObject jsonObject = mStaticStateData.optJSONObject("sensorMultilevelSupportedScaleReport");
                                        if (jsonObject == null) {
                                            continue;
                                        }
                                        // Scales are looked up under the type's JSON string, not
                                        // under the raw key from the sensor list.
                                        JSONObject supportedScales = jsonObject.optJSONObject(sensorType.getJsonString());
                                        if (supportedScales == null) {
                                            continue;
                                        }
                                        Iterator<String> scaleKeys = supportedScales.keys();

                                        // Use the first supported scale
                                        while (scaleKeys.hasNext()) {
                                            String scaleKey = scaleKeys.next();
                                            if (supportedScales.optBoolean(scaleKey, false)) {
                                                scale = SensorScale.getFromValue(scaleKey);
                                                break;
                                            }
                                        }

                                        final SensorScale sensorScale = scale;

                                        // The pre-increment spaces the requests out. With
                                        // mMultiplier at 2, three sensors are sent at 3, 4 and 5
                                        // times COMMAND_SPACING_INTERVAL.
                                        App.sScheduledExecutor.schedule(
                                                () -> SharedWebSocket.getInstance().requestZwaveSensorMultilevelReading(deviceId, nodeId, sensorType, sensorScale),
                                                ++mMultiplier * COMMAND_SPACING_INTERVAL,
                                                TimeUnit.MILLISECONDS);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    } else if (ZwaveCommandMarshaller.getInstance().isFirstIssue(mCommandRequestId, "supportedMultiScales")) {
                        Iterator<String> keys = supportedSensors.keys();

                        while (keys.hasNext()) {
                            String key = keys.next();

                            try {
                                if (supportedSensors.optBoolean(key, false)) {
                                    final SensorType sensorType = SensorType.getFromValue(key);
                                    App.sScheduledExecutor.schedule(
                                            () -> SharedWebSocket.getInstance().requestZwaveSensorMultilevelSupportedScales(deviceId, nodeId, sensorType),
                                            ++mMultiplier * COMMAND_SPACING_INTERVAL,
                                            TimeUnit.MILLISECONDS);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else if (ZwaveCommandMarshaller.getInstance().isFirstIssue(mCommandRequestId, "sensorMultiReadings")) {
                        Iterator<String> keys = supportedSensors.keys();

                        while (keys.hasNext()) {
                            String key = keys.next();

                            try {
                                if (supportedSensors.optBoolean(key, false)) {
                                    final SensorType sensorType = SensorType.getFromValue(key);

                                    App.sScheduledExecutor.schedule(
                                            () -> SharedWebSocket.getInstance().requestZwaveSensorMultilevelReading(deviceId, nodeId, sensorType),
                                            ++mMultiplier * COMMAND_SPACING_INTERVAL, TimeUnit.MILLISECONDS);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            } else if (mStaticStateData.has("versionCommandClassReport")) {
                JSONObject supportedSensors = mStaticStateData.optJSONObject("versionCommandClassReport");

                int version = 0;
                supportedSensors = supportedSensors.optJSONObject("sensorMultilevel");
                if (supportedSensors != null) {
                    version = supportedSensors.optInt("commandClassVersion");
                }

                if ((version >= 5)
                        &&
                        ZwaveCommandMarshaller.getInstance().isFirstIssue(mCommandRequestId, "supportedMultiSensors")) {
                    App.sScheduledExecutor.schedule(
                            () -> SharedWebSocket.getInstance().requestZwaveSensorMultilevelSupportedSensors(deviceId, nodeId),
                            ++mMultiplier * COMMAND_SPACING_INTERVAL, TimeUnit.MILLISECONDS);
                } else if (ZwaveCommandMarshaller.getInstance().isFirstIssue(mCommandRequestId, "sensorMultiReading")) {
                    App.sScheduledExecutor.schedule(
                            () -> SharedWebSocket.getInstance().requestZwaveSensorMultilevelReading(deviceId, nodeId),
                            ++mMultiplier * COMMAND_SPACING_INTERVAL, TimeUnit.MILLISECONDS);
                }
            } else if (hasCommandClass("version")) {
                if (ZwaveCommandMarshaller.getInstance().isFirstIssue(mCommandRequestId, "sensorMultiVersion")) {
                    App.sScheduledExecutor.schedule(
                            () -> SharedWebSocket.getInstance().requestZwaveCommandClassVersion(deviceId, nodeId, "sensorMultilevel"),
                            ++mMultiplier * COMMAND_SPACING_INTERVAL, TimeUnit.MILLISECONDS);
                }
            }
        }
        // Follows the same steps as the multilevel chain, but with version threshold 2 and no
        // scale step.
        if (hasCommandClass("sensorBinary")) {
            if (mStaticStateData.has("sensorBinarySupportedSensorReport")) {
                JSONObject supportedSensors = mStaticStateData.optJSONObject("sensorBinarySupportedSensorReport");

                if (supportedSensors != null) {
                    if (ZwaveCommandMarshaller.getInstance().isFirstIssue(mCommandRequestId, "sensorBinaryReadings")) {
                        Iterator<String> keys = supportedSensors.keys();

                        while (keys.hasNext()) {
                            String key = keys.next();

                            try {
                                if (supportedSensors.optBoolean(key, false)) {
                                    final SensorType sensorType = SensorType.getFromValue(key);
                                    App.sScheduledExecutor.schedule(
                                            () -> SharedWebSocket.getInstance().requestZwaveSensorBinaryReading(deviceId, nodeId, sensorType),
                                            ++mMultiplier * COMMAND_SPACING_INTERVAL, TimeUnit.MILLISECONDS);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            } else if (mStaticStateData.has("versionCommandClassReport")) {
                JSONObject supportedSensors = mStaticStateData.optJSONObject("versionCommandClassReport");

                int version = 0;
                supportedSensors = supportedSensors.optJSONObject("sensorBinary");
                if (supportedSensors != null) {
                    version = supportedSensors.optInt("commandClassVersion");
                }

                if ((version >= 2)
                        &&
                        ZwaveCommandMarshaller.getInstance().isFirstIssue(mCommandRequestId, "supportedBinarySensors")) {
                    App.sScheduledExecutor.schedule(
                            () -> SharedWebSocket.getInstance().requestZwaveSensorBinarySupportedSensors(deviceId, nodeId),
                            ++mMultiplier * COMMAND_SPACING_INTERVAL, TimeUnit.MILLISECONDS);
                } else if (ZwaveCommandMarshaller.getInstance().isFirstIssue(mCommandRequestId, "sensorBinaryReading")) {
                    App.sScheduledExecutor.schedule(
                            () -> SharedWebSocket.getInstance().requestZwaveSensorBinaryReading(deviceId, nodeId),
                            ++mMultiplier * COMMAND_SPACING_INTERVAL, TimeUnit.MILLISECONDS);
                }
            } else if (hasCommandClass("version")) {
                if (ZwaveCommandMarshaller.getInstance().isFirstIssue(mCommandRequestId, "sensorBinaryVersion")) {
                    App.sScheduledExecutor.schedule(
                            () -> SharedWebSocket.getInstance().requestZwaveCommandClassVersion(deviceId, nodeId, "sensorBinary"),
                            ++mMultiplier * COMMAND_SPACING_INTERVAL, TimeUnit.MILLISECONDS);
                }
            }
        }
        // For devices that also have a binary switch, its state is requested once per request id.
        if (hasCommandClass("switchBinary")) {
            if (ZwaveCommandMarshaller.getInstance().isFirstIssue(mCommandRequestId, "switch")) {
                App.sScheduledExecutor.schedule(
                        () -> SharedWebSocket.getInstance().requestZwaveSwitchBinaryState(deviceId, nodeId),
                        ++mMultiplier * COMMAND_SPACING_INTERVAL, TimeUnit.MILLISECONDS);
            }
        }
    }
}

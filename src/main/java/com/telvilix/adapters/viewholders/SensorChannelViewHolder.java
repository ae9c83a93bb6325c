/*
 * Renders one sensor channel row: its name, online status and a multi-line summary of its
 * multilevel readings. setupUI walks each reading type in sensorMultilevelReport. Temperatures are
 * converted to the user's Celsius or Fahrenheit setting, and other readings become a whole number
 * plus a scale label. Without that report, the status shows refreshing or not responding and the
 * data text is left unchanged. Setting the desired state and the listeners does nothing, and only
 * a long-click listener reaches the base.
 */
package com.telvilix.adapters.viewholders;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.telvilix.R;
import com.telvilix.enums.helix.SensorScale;
import com.telvilix.enums.helix.SensorType;
import com.telvilix.enums.helix.TemperatureScale;
import com.telvilix.listeners.OnItemLongClickListener;
import com.telvilix.util.Persistence;

import java.util.Iterator;

import org.json.JSONObject;

public class SensorChannelViewHolder extends BaseChannelViewHolder {

    private final TextView mSensorData;

    private final TextView mStatus;

    private final TextView mName;

    private final String mOk;

    public SensorChannelViewHolder(View itemView, final OnItemLongClickListener onItemLongClickListener) {
        super(itemView, null, onItemLongClickListener);

        mSensorData = itemView.findViewById(R.id.sensor_data);
        mStatus = itemView.findViewById(R.id.status);
        mName = itemView.findViewById(R.id.name);
        // The status text for a responding sensor is the "online" string.
        mOk = mContext.getString(R.string.online);
    }

    @Override
    public void reset() {
        super.reset();

        // Shows refreshing until the next setupUI sets the real status.
        mStatus.setText(mRefreshing);
    }

    @Override
    void setupUI() throws Exception {
        TemperatureScale scale = Persistence.getUseCelsius()
                ? TemperatureScale.CELSIUS : TemperatureScale.FAHRENHEIT;

        if (TextUtils.isEmpty(mDeviceName)) {
            // The default name is the channel label plus the channel id.
            mDeviceName = mChannel + " " + mChannelId;
        }
        mName.setText(mDeviceName);

        mStatus.setText(isResponding() ? mOk : mNotResponding);

        final StringBuilder data = new StringBuilder();

        if (mStateData.has("sensorMultilevelReport")) {
            final JSONObject rvm = mStateData.optJSONObject("sensorMultilevelReport");
            if (rvm != null) {
                final Iterator<String> keys = rvm.keys();
                while (keys.hasNext()) {
                    final String typeStr = keys.next();
                    final SensorType type = SensorType.getFromValue(typeStr);
                    final JSONObject rv = rvm.optJSONObject(typeStr);
                    if (rv != null) {
                        // A missing sensorValue gives NaN, which the int conversions below turn
                        // into 0.
                        double sensorValue = rv.optDouble("sensorValue");
                        final String scaleStr = rv.optString("scale");
                        final SensorScale sensorScale = SensorScale.getFromValue(scaleStr);
                        int textId = sensorScale.getStringResourceId();
                        // A resource id of 0 means there is no localized label, so the raw scale
                        // text is shown.
                        String scaleText = (textId == 0) ? scaleStr : mContext.getString(textId);

                        String text;
                        switch (type) {
                            case TEMPERATURE:
                                if (scale == TemperatureScale.CELSIUS) {
                                    if (sensorScale == SensorScale.FAHRENHEIT) {
                                        // For example, 212 °F becomes (212 − 32) / 1.8 = 100 °C;
                                        // values already in the chosen scale, or in any other
                                        // scale, are left as they are.
                                        sensorValue = (sensorValue - 32) / 1.8d;
                                    }
                                } else {
                                    if (sensorScale == SensorScale.CELSIUS) {
                                        // For example, 20 °C becomes 1.8 × 20 + 32 = 68 °F.
                                        sensorValue = 1.8d * sensorValue + 32;
                                    }
                                }
                                // Rounds to the nearest whole degree, so 21.6 shows as 22.
                                text = mContext.getString(scale.getStringResourceId(),
                                        (int)Math.round(sensorValue));
                                break;
                            default:
                                // The cast truncates toward zero, so 3.9 shows as 3 and −3.9 as
                                // −3.
                                text = ((int)sensorValue) + " " + scaleText;
                                break;
                        }
                        if (!TextUtils.isEmpty(text)) {
                            // A newline is added only between entries, never before the first.
                            if (data.length() > 0) {
                                data.append("\n");
                            }
                            // Trimming drops the trailing space left when the scale label is
                            // empty.
                            data.append(mContext.getString(type.getStringResourceId(), text.trim()));
                        }
                    }
                }
            }
            // Set even when the report is not an object, so old data is replaced with empty text.
            mSensorData.setText(data.toString());
        } else {
            // The status set above is overwritten, because a report is still missing.
            mStatus.setText(isResponding() ? mRefreshing : mNotResponding);
        }
    }

    @Override
    <T> void setDesiredState(T stateData) {

    }

    @Override
    void setListeners() {
        //this is not used
    }
}

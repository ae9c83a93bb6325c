/*
 * Abstract holder for one channel of a multi-channel Z-Wave node; it loads its data from a cursor
 * row and drives the channel's discovery requests. processCursor reads the row into the inherited
 * fields, parsing the JSON columns with empty defaults. It then builds a per-channel request id,
 * resets the delay multiplier, calls sendCommands only when the holder is ready, and always calls
 * the subclass's setupUI. sendCommands asks for the channel's command classes if none are stored.
 * For a multilevel sensor it works in stages: it learns the supported sensor types, then their
 * supported scales, then requests readings, with each stage gated by
 * ZwaveCommandMarshaller.isFirstIssue on the request id and a stage key.
 */
package com.telvilix.adapters.viewholders;

import android.database.Cursor;
import android.text.TextUtils;
import android.view.View;

import com.telvilix.App;
import com.telvilix.R;
import com.telvilix.enums.helix.SensorScale;
import com.telvilix.enums.helix.SensorType;
import com.telvilix.listeners.OnItemClickListener;
import com.telvilix.listeners.OnItemLongClickListener;
import com.telvilix.network.remote.SharedWebSocket;
import com.telvilix.util.ZwaveCommandMarshaller;

import java.util.Iterator;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class BaseChannelViewHolder extends BaseDeviceViewHolder {

  final String mChannel;

  int mChannelId;

  BaseChannelViewHolder(final View itemView,
      final OnItemClickListener listener,
      final OnItemLongClickListener longListener) {
    super(itemView, listener, longListener);

    mChannel = itemView.getContext().getString(R.string.channel);

    // Channel holders start out marked as responding.
    mResponding.set(true);
  }

  @Override
  public void processCursor(Cursor cursor) throws Exception {

    mChannelId = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
    String commandData = cursor.getString(cursor.getColumnIndexOrThrow("command_data"));
    String desiredStateData =
        cursor.getString(cursor.getColumnIndexOrThrow("desired_state_data"));
    mDeviceName =
        cursor.getString(cursor.getColumnIndexOrThrow("friendly_name"));
    mDeviceId = cursor.getString(cursor.getColumnIndexOrThrow("device_id_fkey"));
    String errorData =
        cursor.getString(cursor.getColumnIndexOrThrow("error_data"));
    mNodeId = cursor.getInt(cursor.getColumnIndexOrThrow("node_id_fkey"));
    String stateData =
        cursor.getString(cursor.getColumnIndexOrThrow("state_data"));
    String staticStateData =
        cursor.getString(cursor.getColumnIndexOrThrow("static_state_data"));
    // Null or empty columns become "[]" or "{}" so the JSON parsers get valid input and later
    // has/opt calls see empty data; non-empty text that is not valid JSON still throws out of
    // processCursor.
    commandData = TextUtils.isEmpty(commandData) ? "[]" : commandData;
    mCommandData = new JSONArray(commandData);
    desiredStateData = TextUtils.isEmpty(desiredStateData) ? "{}" : desiredStateData;
    mDesiredStateData = new JSONObject(desiredStateData);
    errorData = TextUtils.isEmpty(errorData) ? "{}" : errorData;
    mErrorData = new JSONObject(errorData);
    stateData = TextUtils.isEmpty(stateData) ? "{}" : stateData;
    mStateData = new JSONObject(stateData);
    staticStateData = TextUtils.isEmpty(staticStateData) ? "{}" : staticStateData;
    mStaticStateData = new JSONObject(staticStateData);

    // Example: device abc, node 5 and channel 12 give abc_Node_5_Channel_12, so the marshaller
    // tracks each channel of a node separately.
    mCommandRequestId = mDeviceId + "_" + "Node_" + mNodeId + "_Channel_" + mChannelId;
    // Restarting at 0 means the first task this bind schedules runs one spacing interval from now.
    mMultiplier = 0;

    // setupUI runs even when the holder is not ready, so subclasses must cope with empty data.
    if (isReady()) {
      sendCommands();
    }
    setupUI();
  }

  @Override
  void sendCommands() throws Exception {
    // send multi-channel supported command class commands
    // The tasks use the device, node and channel captured when they are scheduled, so a rebind in
    // between does not change the target.
    final String deviceId = mDeviceId;
    final int nodeId = mNodeId;
    final int channelId = mChannelId;

    // if we don't have the command classes yet, send that first
    if (mCommandData.length() == 0 &&
        ZwaveCommandMarshaller.getInstance().isFirstIssue(mCommandRequestId, "commands")) {
      App.sScheduledExecutor.schedule(() -> {
        SharedWebSocket.getInstance().requestZwaveMultiChannelGetCapabilities(deviceId, nodeId, channelId);
      }, (++mMultiplier) * COMMAND_SPACING_INTERVAL, TimeUnit.MILLISECONDS);
    }

    if (hasCommandClass("sensorMultilevel")) {

      if (mStaticStateData.has("sensorMultilevelSupportedSensorReport")) {
        // have the supported sensors
        JSONObject supportedSensors =
            mStaticStateData.optJSONObject("sensorMultilevelSupportedSensorReport");
        // A sensor report that is present but not an object leaves supportedSensors null, and
        // nothing is sent.
        if (supportedSensors != null) {

          // what about supported scales
          if (mStaticStateData.has("sensorMultilevelSupportedScaleReport")) {
            // have both
            if (ZwaveCommandMarshaller.getInstance().isFirstIssue(mCommandRequestId, "sensorMultiReadings")) {
              Iterator<String> keys = supportedSensors.keys();
              // send get commands for all supported sensors
              while (keys.hasNext()) {
                String type = keys.next();
                // Exceptions for one sensor type are caught per key, so the remaining types are
                // still scheduled.
                try {
                  // Only keys whose value is true are queried; with two keys, one true and one
                  // false, one get is scheduled.
                  if (supportedSensors.optBoolean(type, false)) {
                    SensorType sensorType = SensorType.getFromValue(type);
                    JSONObject superScale =
                        mStaticStateData.optJSONObject("sensorMultilevelSupportedScaleReport");
                    if (superScale != null) {
                      // Scales are looked up under the sensor type's JSON string; a type with no
                      // scale entry gets no reading in this branch.
                      JSONObject scale = superScale.optJSONObject(sensorType.getJsonString());
                      if (scale != null) {

                        // get the current scale
                        // right now just grab first scale
                        Iterator<String> scaleKeys = scale.keys();
                        SensorScale sensorScale = null;
                        while (scaleKeys.hasNext()) {
                          String scaleKey = scaleKeys.next();
                          if (scale.optBoolean(scaleKey, false)) {
                            sensorScale = SensorScale.getFromValue(scaleKey);
                            break;
                          }
                        }
                        JSONObject params = new JSONObject();
                        params.put("sensorType", sensorType.getJsonString());
                        if (sensorScale != null) {
                          params.put("sensorScale", sensorScale.getJsonString());
                        }
                        // Each scheduled task increments mMultiplier, so the third task of this
                        // bind runs at 3 × COMMAND_SPACING_INTERVAL ms.
                        App.sScheduledExecutor.schedule(() -> {
                          SharedWebSocket.getInstance().requestZwaveMultiChannelCommand(deviceId,
                              nodeId, channelId, "sensorMultilevelGet", params);
                        }, (++mMultiplier) * COMMAND_SPACING_INTERVAL, TimeUnit.MILLISECONDS);
                      }
                    }
                  }
                } catch (Exception e) {
                  e.printStackTrace();
                }
              }
            }
          } else {
            // Sensor types are known but scales are not, so scales are requested first. Readings
            // without a scale are sent only on a later call, once isFirstIssue returns false for
            // the supportedMultiScales key.
            if (ZwaveCommandMarshaller.getInstance().isFirstIssue(mCommandRequestId, "supportedMultiScales")) {
              Iterator<String> keys = supportedSensors.keys();
              // request the supported scales of all supported sensors
              while (keys.hasNext()) {
                final String type = keys.next();
                try {
                  if (supportedSensors.optBoolean(type, false)) {
                    SensorType sensorType = SensorType.getFromValue(type);
                    final JSONObject params = new JSONObject();
                    params.put("sensorType", sensorType.getJsonString());
                    App.sScheduledExecutor.schedule(() -> {
                      SharedWebSocket.getInstance().requestZwaveMultiChannelCommand(deviceId, nodeId, channelId,
                          "sensorMultilevelSupportedGetScale", params);
                    }, (++mMultiplier) * COMMAND_SPACING_INTERVAL, TimeUnit.MILLISECONDS);
                  }
                } catch (Exception e) {
                  e.printStackTrace();
                }
              }
            } else if (ZwaveCommandMarshaller.getInstance().isFirstIssue(mCommandRequestId, "sensorMultiReadings")) {
              Iterator<String> keys = supportedSensors.keys();
              // send get commands for all supported sensors
              while (keys.hasNext()) {
                final String type = keys.next();
                try {
                  if (supportedSensors.optBoolean(type, false)) {
                    SensorType sensorType = SensorType.getFromValue(type);
                    final JSONObject params = new JSONObject();
                    params.put("sensorType", sensorType.getJsonString());
                    App.sScheduledExecutor.schedule(() -> {
                      SharedWebSocket.getInstance().requestZwaveMultiChannelCommand(deviceId, nodeId, channelId,
                          "sensorMultilevelGet", params);
                    }, (++mMultiplier) * COMMAND_SPACING_INTERVAL, TimeUnit.MILLISECONDS);
                  }
                } catch (Exception e) {
                  e.printStackTrace();
                }
              }
            }
          }
        }
      } else {
        // Nothing about sensor types is stored yet, so the supported-sensor request and a reading
        // with null parameters are both scheduled, one interval apart.
        if (ZwaveCommandMarshaller.getInstance().isFirstIssue(mCommandRequestId, "supportedMultiSensors")) {
          App.sScheduledExecutor.schedule(() -> {
            SharedWebSocket.getInstance().requestZwaveMultiChannelCommand(deviceId, nodeId, channelId,
                "sensorMultilevelSupportedGetSensor", null);
          }, (++mMultiplier) * COMMAND_SPACING_INTERVAL, TimeUnit.MILLISECONDS);
        }

        if (ZwaveCommandMarshaller.getInstance().isFirstIssue(mCommandRequestId, "sensorMultiReading")) {
          App.sScheduledExecutor.schedule(() -> {
            SharedWebSocket.getInstance().requestZwaveMultiChannelCommand(deviceId, nodeId, channelId,
                "sensorMultilevelGet", null);
          }, (++mMultiplier) * COMMAND_SPACING_INTERVAL, TimeUnit.MILLISECONDS);
        }
      }
    }
  }
}

package com.telvilix.adapters.viewholders;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.telvilix.App;
import com.telvilix.R;
import com.telvilix.listeners.OnItemClickListener;
import com.telvilix.listeners.OnItemLongClickListener;
import com.telvilix.network.remote.SharedWebSocket;
import com.telvilix.network.remote.handlers.ZWaveResponse;
import com.telvilix.util.Demo;
import com.telvilix.util.ZwaveCommandMarshaller;

import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * View holder for the binary valve device that can be opened and closed
 */
public class BinaryValveViewHolder extends BaseDeviceViewHolder {
    private final ImageView mIcon;
    final TextView mStatus;
    final SwitchCompat mState;
    final TextView mName;
    final ProgressBar mBusy;

    /**
     * Constructor
     *
     * @param itemView           The underlying view
     * @param itemClickListener  The listener for item clicks
     * @param itemLongClickListener The listener for item long clicks
     */
    public BinaryValveViewHolder(View itemView, OnItemClickListener itemClickListener, OnItemLongClickListener itemLongClickListener) {
        super(itemView, itemClickListener, itemLongClickListener);

        mIcon = itemView.findViewById(R.id.valve_icon);
        mStatus = itemView.findViewById(R.id.status);
        mState = itemView.findViewById(R.id.state);
        mName = itemView.findViewById(R.id.name);
        mBusy = itemView.findViewById(R.id.busy_spinner);
    }

    /**
     * Resets fields of this view holder
     */
    @Override
    public void reset() {
        super.reset();
        mStatus.setText(mRefreshing);
    }

    @Override
    void sendCommands() throws Exception {
        super.sendCommands();
        final String deviceId = mDeviceId;
        final int nodeId = mNodeId;

        // Unlike the switch holder, the binary state is always queried here, subject only to the
        // first-issue check, with the same 125 ms spacing per mMultiplier step.
        if (ZwaveCommandMarshaller.getInstance().isFirstIssue(mCommandRequestId, "switch")) {
            // Get the binary state
            App.sScheduledExecutor.schedule(() -> {
                SharedWebSocket.getInstance().requestZwaveSwitchBinaryState(deviceId, nodeId);
            }, ++mMultiplier * COMMAND_SPACING_INTERVAL, TimeUnit.MILLISECONDS);
        }
    }

    @Override
    <T> void setDesiredState(T level) {
        // The desired state is stored as a basic report on endpoint 0, shaped like a real report,
        // so setupUI treats a pending change the same way as reported state.
        JSONObject oBasic = new JSONObject();
        JSONObject oBasicData = new JSONObject();
        try {
            oBasic.put("commandClass", "basic");
            oBasic.put("command", "basicReport");

            oBasicData.put("currentUnknown", false);
            oBasicData.put("currentValue", level);

            oBasic.put("data", oBasicData);
            ZWaveResponse.processCompoundDesiredState(mDeviceId, mNodeId, 0, oBasic);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    void setListeners() {
        mState.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Update the visual state to indicate we're trying to open/close
            if (isChecked) {
                mStatus.setText(R.string.opening);
            } else {
                mStatus.setText(R.string.closing);
            }
            // The status text and spinner change before the state is recorded and the command is
            // sent.
            mBusy.setVisibility(View.VISIBLE);

            // Update the local status
            setDesiredState(isChecked ? 1 : 0);

            // Send the command to change the state
            if (App.sDemoMode) {
                Demo.updateLightState(mNodeId, isChecked ? 1 : 0);
            } else {
                SharedWebSocket.getInstance().requestZwaveSwitchBinaryStateChange(mDeviceId, mNodeId, isChecked);
            }
        });
    }

    @Override
    void setupUI() throws Exception {
        int iValue;

        if (TextUtils.isEmpty(mDeviceName)) {
            // With no stored name, the fallback is the valve string plus the node id, for example
            // "<valve> 7".
            mDeviceName = mContext.getString(R.string.valve) + " " + mNodeId;
        }

        mName.setText(mDeviceName);

        mState.setEnabled(isReady());

        // Remove existing listeners
        mState.setOnCheckedChangeListener(null);

        boolean hasDesiredState = false;
        JSONObject basicReport;
        // Determine if we have a desired state (probably because they just made a change but we haven't heard back from the system yet)
        if (mDesiredStateData.has("basicReport")) {
            hasDesiredState = true;
            basicReport = mDesiredStateData.optJSONObject("basicReport");
        } else {
            // Try to fetch the current state from the system
            basicReport = (mStateData.has("basicReport")) ? mStateData.optJSONObject("basicReport") : null;
        }

        // Make sure we have the data we need before updating the UI
        if (basicReport != null) {
            // A missing currentUnknown is treated as unknown.
            if (basicReport.optBoolean("currentUnknown", true)) {
                // State is unknown, give the UI a neutral look (plain valve image and no check on the switch)
                mBusy.setVisibility(View.INVISIBLE);
                mState.setChecked(false);
                mStatus.setText(isResponding() ? mRefreshing : mNotResponding);
                mIcon.setImageResource(R.drawable.valve);
            } else {
                // We have current state
                mState.setEnabled(isReady());

                if (hasDesiredState) {
                    mBusy.setVisibility(View.VISIBLE);
                } else {
                    mBusy.setVisibility(View.INVISIBLE);
                }
                // Any value above 0 means open; a missing value means closed.
                iValue = basicReport.optInt("currentValue", 0);
                if (iValue > 0) {
                    if (isResponding()) {
                        mStatus.setText(hasDesiredState ? mContext.getString(R.string.opening) : mContext.getString(R.string.open));
                    } else {
                        mStatus.setText(mNotResponding);
                    }
                    // The icon stays unchanged while a change is pending.
                    if (!hasDesiredState) {
                        mIcon.setImageResource(R.drawable.valve_open);
                    }
                    mState.setChecked(true);
                } else {
                    if (isResponding()) {
                        mStatus.setText(hasDesiredState ? mContext.getString(R.string.closing) : mContext.getString(R.string.closed));
                    } else {
                        mStatus.setText(mNotResponding);
                    }
                    if (!hasDesiredState) {
                        mIcon.setImageResource(R.drawable.valve_closed);
                    }
                    mState.setChecked(false);
                }
            }
        } else {
            mBusy.setVisibility(View.INVISIBLE);
            mStatus.setText(isResponding() ? mRefreshing : mNotResponding);
            mIcon.setImageResource(R.drawable.valve);
            mState.setChecked(false);
        }

        // No listener is attached while a change is pending, so further toggles send nothing until
        // it clears.
        if (!hasDesiredState) {
            setListeners();
        }
    }
}

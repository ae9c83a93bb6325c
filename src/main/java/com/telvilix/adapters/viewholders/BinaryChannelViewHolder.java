/*
 * Shows one on/off channel as a named switch with status text, icon and busy spinner. setupUI
 * takes a basicReport from the desired state first, then from the reported state, to set these
 * views; a desired report marks the change as pending. Toggling the switch records a desired
 * basicReport through setDesiredState and sends switchBinarySet for the channel. sendCommands adds
 * a switchBinaryGetState request after the inherited ones.
 */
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
import com.telvilix.util.ZwaveCommandMarshaller;

import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class BinaryChannelViewHolder extends BaseChannelViewHolder {
    /**
     * Gates the switch-state request in sendCommands.
     */
    boolean mBinary = true;

    private final ImageView mIcon;
    final ProgressBar mBusy;
    final SwitchCompat mState;
    final TextView mStatus;

    final String mTurningOff;
    final String mTurningOn;

    private final TextView mName;
    private final String mOn;
    private final String mOff;

    public BinaryChannelViewHolder(View v, OnItemClickListener clickListener, OnItemLongClickListener longClickListener) {
        super(v, clickListener, longClickListener);

        mIcon = v.findViewById(R.id.light_icon);
        mStatus = v.findViewById(R.id.status);
        mState = v.findViewById(R.id.state);
        mName = v.findViewById(R.id.name);
        mBusy = v.findViewById(R.id.busy_spinner);
        mOn = mContext.getString(R.string.on);
        mOff = mContext.getString(R.string.off);
        mTurningOff = mContext.getString(R.string.turning_off);
        mTurningOn = mContext.getString(R.string.turning_on);
    }

    @Override
    public void reset() {
        super.reset();
        mStatus.setText(mRefreshing);
    }

    @Override
    void sendCommands() throws Exception {
        super.sendCommands();

        // Scheduled one interval after the inherited requests, under the switch key.
        if (mBinary && ZwaveCommandMarshaller.getInstance().isFirstIssue(mCommandRequestId, "switch")) {
            App.sScheduledExecutor.schedule(() -> SharedWebSocket.getInstance().requestZwaveMultiChannelCommand(mDeviceId, mNodeId,
                    mChannelId, "switchBinaryGetState", null), ++mMultiplier * COMMAND_SPACING_INTERVAL, TimeUnit.MILLISECONDS);
        }
    }

    @Override
    <T> void setDesiredState(final T value) {
        final JSONObject state = new JSONObject();
        final JSONObject basicReport = new JSONObject();
        try {
            state.put("commandClass", "basic");
            state.put("command", "basicReport");

            basicReport.put("currentUnknown", false);
            basicReport.put("currentValue", value);

            state.put("data", basicReport);

            ZWaveResponse.processCompoundDesiredState(mDeviceId, mNodeId, mChannelId, state);
        } catch (JSONException exception) {
            exception.printStackTrace();
        }
    }

    @Override
    void setListeners() {
        // Order on toggle: status text first, then the desired state is recorded, then the set
        // command is sent with targetValue on or off.
        mState.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            if (isChecked) {
                mStatus.setText(mTurningOn);
            } else {
                mStatus.setText(mTurningOff);
            }

            setDesiredState(isChecked ? 1 : 0);

            final JSONObject state = new JSONObject();

            try {
                state.put("targetValue", isChecked ? "on" : "off");
                SharedWebSocket.getInstance().requestZwaveMultiChannelCommand(mDeviceId, mNodeId, mChannelId, "switchBinarySet", state);
            } catch (JSONException exception) {
                exception.printStackTrace();
            }
        });
    }

    @Override
    void setupUI() throws Exception {
        // Without a name, fall back to the channel label and channel ID.
        if (TextUtils.isEmpty(mDeviceName)) {
            mDeviceName = mChannel + " " + mChannelId;
        }

        mName.setText(mDeviceName);
        mState.setEnabled(isReady());
        // The listener is detached before the setChecked calls below, so programmatic updates send
        // no commands.
        mState.setOnCheckedChangeListener(null);

        boolean pending = false;
        JSONObject basicReport = null;

        // A desired state takes precedence over the reported state and marks a pending change.
        if (mDesiredStateData.has("basicReport")) {
            basicReport = mDesiredStateData.optJSONObject("basicReport");
            pending = true;
        } else if (mStateData.has("basicReport")) {
            basicReport = mStateData.optJSONObject("basicReport");
        }

        if (basicReport != null) {
            // A report without currentUnknown counts as unknown.
            if (basicReport.optBoolean("currentUnknown", true)) {
                mState.setChecked(false);

                mStatus.setText(isResponding() ? mRefreshing : mNotResponding);
                mIcon.setImageResource(R.drawable.light_off);
            } else {
                mState.setEnabled(isReady());

                // The spinner is visible while a change is pending; otherwise it is invisible but
                // keeps its space.
                if (pending) {
                    mBusy.setVisibility(View.VISIBLE);
                } else {
                    mBusy.setVisibility(View.INVISIBLE);
                }

                // Any positive value counts as on. For example, a pending value 1 on a responding
                // node shows turning on, a checked switch and the spinner, and leaves the icon
                // unchanged.
                if (basicReport.optInt("currentValue", 0) > 0) {
                    mStatus.setText(isResponding() ? (pending ? mTurningOn : mOn) : mNotResponding);

                    if (!pending) {
                        mIcon.setImageResource(R.drawable.light_on);
                    }

                    mState.setChecked(true);
                } else {
                    mStatus.setText(isResponding() ? (pending ? mTurningOff : mOff) : mNotResponding);

                    if (!pending) {
                        mIcon.setImageResource(R.drawable.light_off);
                    }

                    mState.setChecked(false);
                }
            }
        } else {
            mStatus.setText(isResponding() ? mRefreshing : mNotResponding);
            mIcon.setImageResource(R.drawable.light_off);
            mState.setChecked(false);
        }

        // While a change is pending the listener stays detached, so toggles send nothing until a
        // bind without a desired report.
        if (!pending) {
            setListeners();
        }
    }
}

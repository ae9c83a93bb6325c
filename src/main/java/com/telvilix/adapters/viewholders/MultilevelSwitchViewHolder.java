/*
 * Displays and controls a dimmable Z-Wave switch row, adding a level range bar to the inherited
 * switch. Toggling the switch sends on or off. Releasing the bar converts its 0-100 position to
 * the device's 0-99 scale, records it as the desired state, and then either updates the demo model
 * or sends a multilevel change over the shared web socket. setupUI detaches the bar listener and
 * places the pin from a pending desired report if there is one, otherwise from the last reported
 * state, before calling the parent. After the parent sends its commands, a multilevel state query
 * may also be scheduled.
 */
package com.telvilix.adapters.viewholders;

import android.text.TextUtils;
import android.view.View;

import com.appyvet.materialrangebar.RangeBar;
import com.telvilix.App;
import com.telvilix.R;
import com.telvilix.branding.Branding;
import com.telvilix.listeners.OnItemClickListener;
import com.telvilix.listeners.OnItemLongClickListener;
import com.telvilix.network.remote.SharedWebSocket;
import com.telvilix.util.Demo;
import com.telvilix.util.ZwaveCommandMarshaller;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class MultilevelSwitchViewHolder extends BinarySwitchViewHolder {

    /**
     * Localized label used to build a default name of the form label plus node id when the device
     * has no name.
     */
    private final String mDimmer;

    private final RangeBar mLevelBar;

    /**
     * Status text shown while a level change made with the bar is still pending.
     */
    private final String mAdjusting;

    public MultilevelSwitchViewHolder(final View view,
                                      final OnItemClickListener onItemClickListener,
                                      final OnItemLongClickListener onItemLongClickListener) {
        super(view, onItemClickListener, onItemLongClickListener);

        mBinary = false;
        mDimmer = mContext.getString(R.string.dimmer);

        mLevelBar = view.findViewById(R.id.switch_level_bar);
        mLevelBar.setDrawTicks(false);

        mAdjusting = mContext.getString(R.string.adjusting);
    }

    /**
     * Gives the pin, thumb and connecting line the branding light primary color; setupUI calls it
     * only when the bar is enabled.
     */
    private void fixColors() {
        mLevelBar.setPinColor(Branding.getInstance().getPrimaryColorLight());
        mLevelBar.setThumbColor(Branding.getInstance().getPrimaryColorLight());
        mLevelBar.setConnectingLineColor(Branding.getInstance().getPrimaryColorLight());
    }

    @Override
    void sendCommands() throws Exception {
        super.sendCommands();
        // Copied into locals so the delayed lambda uses the ids from scheduling time, even if the
        // holder is rebound before it runs.
        final String deviceId = mDeviceId;
        final int nodeId = mNodeId;

        // The query is scheduled only when the marshaller reports a first issue for this request
        // id and "switch". Incrementing the shared multiplier spaces it after earlier commands: a
        // multiplier of 2 becomes 3, giving a delay of 3 × COMMAND_SPACING_INTERVAL ms.
        if (ZwaveCommandMarshaller.getInstance().isFirstIssue(mCommandRequestId, "switch"))
        App.sScheduledExecutor.schedule(
                () -> SharedWebSocket.getInstance().requestZwaveSwitchMultilevelState(deviceId, nodeId),
                (mMultiplier += 1) * COMMAND_SPACING_INTERVAL , TimeUnit.MILLISECONDS);

    }

    @Override
    void setListeners() {
        mState.setOnCheckedChangeListener((buttonView, isChecked) -> {
            int level;
            // The local desired level is 99 or 0 on the 0-99 scale, while the network command
            // below sends 255 or 0.
            if (isChecked) {
                level = 99;
                mStatus.setText(mTurningOn);
            } else {
                level = 0;
                mStatus.setText(mTurningOff);
                // Only turning off moves the pin, to 0; turning on leaves it where it was.
                mLevelBar.setSeekPinByValue(0);
            }
            
            setDesiredState(level);
            
            if (App.sDemoMode) {
                Demo.updateLightState(mNodeId, level);
            } else {
                SharedWebSocket.getInstance().requestZwaveSwitchMultilevelStateChange(mDeviceId,
                        mNodeId, isChecked ? 255 : 0);
            }

            requeryChannels();
        });

        mLevelBar.setOnRangeBarChangeListener(new RangeBar.OnRangeBarChangeListener() {
            @Override
            public void onTouchStarted(RangeBar rangeBar) {
                // unused
            }

            @Override
            public void onTouchEnded(RangeBar rangeBar) {
                // Maps the 0-100 pin value to 0-99, for example 50 → 0.5 × 99 = 49.5 → 50, 100 →
                // 99, and 1 → 0.99 → 1. The pin value must parse as an integer, or parseInt
                // throws.
                int level = Math.round((Integer.parseInt(rangeBar.getRightPinValue()) / 100F) * 99);
                
                mStatus.setText(mAdjusting);
                // The spinner stays visible until setupUI sees a reported state with no pending
                // desired report.
                mBusy.setVisibility(View.VISIBLE);

                setDesiredState(level);
                
                if (App.sDemoMode) {
                    Demo.updateLightState(mNodeId, level);
                } else {
                    SharedWebSocket.getInstance().requestZwaveSwitchMultilevelStateChange(mDeviceId,
                            mNodeId, level);
                }
                
                requeryChannels();
            }

            @Override
            public void onRangeChangeListener(RangeBar rangeBar, int leftPinIndex,
                                              int rightPinIndex, String leftPinValue,
                                              String rightPinValue) {
                // unused
            }
        });
    }

    @Override
    void setupUI() throws Exception {
        if (TextUtils.isEmpty(mDeviceName)) {
            mDeviceName = mDimmer + " " + mNodeId;
        }

        mLevelBar.setEnabled(isReady());
        if (mLevelBar.isEnabled()) {
            fixColors();
        }

        // Detaches the listener while the pin is moved from code. setListeners must attach it
        // again, or releasing the bar sends nothing.
        mLevelBar.setOnRangeBarChangeListener(null);

        // The level here is a value from 0-99.  We need to convert it to a value from 0-100.
        int level;
        JSONObject data = null;
        boolean requested = false;
        // A desired report takes precedence over the reported state and marks the change as
        // pending.
        if (mDesiredStateData.has("basicReport")) {
            data = mDesiredStateData.optJSONObject("basicReport");
            requested = true;
        } else if (mStateData.has("basicReport")) {
            data = mStateData.optJSONObject("basicReport");
        }

        if (data != null) {
            // A report without the currentUnknown flag counts as unknown, so the pin goes to 0.
            if (data.optBoolean("currentUnknown", true)) {
                level = 0;
                mLevelBar.setSeekPinByValue(level);
            } else if (requested) {
                mBusy.setVisibility(View.VISIBLE);
            } else {
                mBusy.setVisibility(View.INVISIBLE);
                // Clamps to 99 and rescales to 0-100: 50 → 5000 / 99 ≈ 50.5 → 51, and any value of
                // 99 or more → 100. A missing currentValue gives 0.
                level = Math.round((Math.min(data.optInt("currentValue", 0), 99) * 100F) / 99F);
                mLevelBar.setSeekPinByValue(level);
            }
        } else {
            level = 0;
            mLevelBar.setSeekPinByValue(level);
        }

        // The parent setup runs after the bar has been updated.
        super.setupUI();
    }
}

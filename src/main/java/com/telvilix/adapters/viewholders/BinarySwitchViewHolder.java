/*
 * Renders one switch or light row (name, on/off status text, icon, toggle and busy spinner) and
 * issues the Z-Wave queries and changes behind it. sendCommands queues state and colour requests
 * on the shared scheduled executor, each one a further COMMAND_SPACING_INTERVAL later than the
 * last. setupUI draws the row from a pending desired basicReport when there is one, otherwise from
 * the reported one. The toggle handler from setListeners records an optimistic desired state,
 * sends the change (or updates demo data) and requeries channels. setupUI detaches that handler
 * before calling setChecked and reattaches it only when nothing is pending.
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
import com.telvilix.enums.helix.ColorComponent;
import com.telvilix.listeners.OnItemClickListener;
import com.telvilix.listeners.OnItemLongClickListener;
import com.telvilix.network.remote.SharedWebSocket;
import com.telvilix.network.remote.handlers.ZWaveResponse;
import com.telvilix.util.Demo;
import com.telvilix.util.ZwaveCommandMarshaller;

import java.util.Iterator;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * View holder for the binary/multi-level switch devices that have variations of the following commands: 'switch off' and 'switch on'
 */
public class BinarySwitchViewHolder extends BaseMultiChanDeviceViewHolder {
    /**
     * Only while this is true does sendCommands request the binary switch state; it is not final,
     * so it can be changed after construction.
     */
    boolean mBinary = true;
    private final ImageView mIcon;
    final TextView mStatus;
    final SwitchCompat mState;
    final TextView mName;
    final ProgressBar mBusy;
    private final String mLight;
    private final String mOn;
    private final String mOff;
    final String mTurningOff;
    final String mTurningOn;

    /**
     * Constructor
     *
     * @param itemView          The underlying view
     * @param itemClickListener The listener for item clicks
     * @param itemLongClickListener The listener for item long clicks
     */
    public BinarySwitchViewHolder(View itemView, OnItemClickListener itemClickListener, OnItemLongClickListener itemLongClickListener) {
        super(itemView, itemClickListener, itemLongClickListener);

        mIcon = itemView.findViewById(R.id.light_icon);
        mStatus = itemView.findViewById(R.id.status);
        mState = itemView.findViewById(R.id.state);
        mName = itemView.findViewById(R.id.name);
        mBusy = itemView.findViewById(R.id.busy_spinner);

        // Labels are read once here. mLight is used in setupUI for the fallback name, which is
        // this label, a space and the node id.
        mLight = mContext.getString(R.string.light);
        mOn = mContext.getString(R.string.on);
        mOff = mContext.getString(R.string.off);
        mTurningOff = mContext.getString(R.string.turning_off);
        mTurningOn = mContext.getString(R.string.turning_on);
    }

    /**
     * Resets fields of this view holder
     */
    @Override
    public void reset() {
        super.reset();
        // Shows the refreshing label until the next setupUI writes the real state.
        mStatus.setText(mRefreshing);
    }

    @Override
    void sendCommands() throws Exception {
        // The base commands run first, and the delays below continue from whatever mMultiplier
        // they left.
        super.sendCommands();

        // Each schedule call pre-increments mMultiplier, so requests fire at staggered delays. For
        // example, if the base left mMultiplier at 2, this request fires after 3 ×
        // COMMAND_SPACING_INTERVAL ms and the next after 4 ×.
        if (mBinary && ZwaveCommandMarshaller.getInstance().isFirstIssue(mCommandRequestId, "switch")) {
            // Get the switch's binary state
            App.sScheduledExecutor.schedule(() -> {
                SharedWebSocket.getInstance().requestZwaveSwitchBinaryState(mDeviceId, mNodeId);
            }, ++mMultiplier * COMMAND_SPACING_INTERVAL, TimeUnit.MILLISECONDS);
        }
        if (hasCommandClass("switchColor")) {
            // Colour levels are queried only once a supported-colour report is in the static state
            // data. Until then, only that report is requested.
            if (!mStaticStateData.has("switchColorSupportedReport")) {
                // Tell the node to get the supported colors
                if (ZwaveCommandMarshaller.getInstance().isFirstIssue(mCommandRequestId, "supportedColors")) {
                    App.sScheduledExecutor.schedule(() -> {
                        SharedWebSocket.getInstance().requestZwaveSwitchColorSupported(mDeviceId, mNodeId);
                    }, ++mMultiplier * COMMAND_SPACING_INTERVAL, TimeUnit.MILLISECONDS);
                }
            } else if (ZwaveCommandMarshaller.getInstance().isFirstIssue(mCommandRequestId, "switchColorGet")) {
                JSONObject oColorReport = mStaticStateData.optJSONObject("switchColorSupportedReport");
                if (oColorReport != null) {
                    // Every key whose value is true is a supported colour and gets its own spaced
                    // request. Names that ColorComponent does not recognise are skipped.
                    Iterator<String> it = oColorReport.keys();
                    while (it.hasNext()) {
                        String strColor = it.next();
                        try {
                            if (oColorReport.optBoolean(strColor, false)) {
                                ColorComponent eColor = ColorComponent.getFromValue(strColor);
                                if (eColor == null) {
                                    continue;
                                }

                                // Get the color level for the specified node
                                App.sScheduledExecutor.schedule(() -> {
                                    SharedWebSocket.getInstance().requestZwaveSwitchColor(mDeviceId, mNodeId, eColor);
                                }, ++mMultiplier * COMMAND_SPACING_INTERVAL, TimeUnit.MILLISECONDS);
                            }
                        } catch (Exception e) {
                            // A failure on one colour is logged and the loop moves on to the
                            // remaining keys.
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    @Override
    <T> void setDesiredState(T level) {
        // Builds a basic/basicReport entry with currentUnknown false and the given level, matching
        // the basicReport shape that setupUI reads. It is handed over for endpoint 0.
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
        // Handler order: show the transitional text and spinner, record the desired level (1 or
        // 0), send the change, then requery channels.
        mState.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Update the visual state to indicate we're trying to turn on/off
            if (isChecked) {
                mStatus.setText(mTurningOn);
            } else {
                mStatus.setText(mTurningOff);
            }
            mBusy.setVisibility(View.VISIBLE);

            // Update the local status
            setDesiredState(isChecked ? 1 : 0);

            // Send the command to change the state
            if (App.sDemoMode) {
                // In demo mode the change goes only to the demo state; nothing is sent over the
                // websocket.
                Demo.updateLightState(mNodeId, isChecked ? 1 : 0);
            } else {
                SharedWebSocket.getInstance().requestZwaveSwitchBinaryStateChange(mDeviceId, mNodeId, isChecked);
            }

            requeryChannels();
        });
    }

    @Override
    void setupUI() throws Exception {
        // The base setup runs before this row's own fields are drawn.
        super.setupUI();
        int iValue;

        // A null or empty name becomes the light label plus the node id.
        if (TextUtils.isEmpty(mDeviceName)) {
            mDeviceName = mLight + " " + mNodeId;
        }

        mName.setText(mDeviceName);

        mState.setEnabled(isReady());

        // Remove existing listeners
        mState.setOnCheckedChangeListener(null);

        // A desired basicReport takes priority over the reported one, so the row shows the
        // requested state while a change is still pending.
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
            // A report without a currentUnknown flag counts as unknown, because the default here
            // is true.
            if (basicReport.optBoolean("currentUnknown", true)) {
                // State is unknown, give the UI a neutral look (darken the image of the light and remove the check from the switch)
                mState.setChecked(false);
                mStatus.setText(isResponding() ? mRefreshing : mNotResponding);
                mIcon.setImageResource(R.drawable.light_off);
            } else {
                // We have current state
                mState.setEnabled(isReady());

                // The spinner stays visible for as long as a desired state is pending.
                if (hasDesiredState) {
                    mBusy.setVisibility(View.VISIBLE);
                } else {
                    mBusy.setVisibility(View.INVISIBLE);
                }
                // Any value above 0 counts as on; for example, a dim level of 40 shows as on. A
                // missing currentValue defaults to 0, which shows as off.
                iValue = basicReport.optInt("currentValue", 0);
                if (iValue > 0) {
                    if (isResponding()) {
                        mStatus.setText(hasDesiredState ? mTurningOn : mOn);
                    } else {
                        mStatus.setText(mNotResponding);
                    }
                    // While a change is pending the icon is left as it is, so it keeps the last
                    // reported look.
                    if (!hasDesiredState) {
                        mIcon.setImageResource(R.drawable.light_on);
                    }
                    mState.setChecked(true);
                } else {
                    if (isResponding()) {
                        mStatus.setText(hasDesiredState ? mTurningOff : mOff);
                    } else {
                        mStatus.setText(mNotResponding);
                    }
                    if (!hasDesiredState) {
                        mIcon.setImageResource(R.drawable.light_off);
                    }
                    mState.setChecked(false);
                }
            }
        } else {
            // With no report at all, the row gets the neutral look: off icon and unchecked switch.
            mStatus.setText(isResponding() ? mRefreshing : mNotResponding);
            mIcon.setImageResource(R.drawable.light_off);
            mState.setChecked(false);
        }

        // While a change is pending no handler is attached, so moving the toggle sends nothing
        // until the desired state clears.
        if (!hasDesiredState) {
            setListeners();
        }
    }
}

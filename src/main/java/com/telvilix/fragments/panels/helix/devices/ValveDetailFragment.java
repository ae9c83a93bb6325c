/*
 * Shows and controls one Z-Wave valve node, with a switch to open or close it and a status text,
 * icon and busy spinner. setupUI redraws these views from a pending basicReport in
 * mDesiredStateData, or else from the last basicReport in mStateData. Toggling the switch first
 * records the wanted value through setDesiredState. It then sends the change over SharedWebSocket,
 * or to Demo in demo mode. Node requests are queued on App.sScheduledExecutor, and each one is
 * pushed one COMMAND_SPACING_INTERVAL later by incrementing mMultiplier.
 */
package com.telvilix.fragments.panels.helix.devices;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.telvilix.App;
import com.telvilix.R;
import com.telvilix.enums.helix.ColorComponent;
import com.telvilix.network.remote.SharedWebSocket;
import com.telvilix.network.remote.handlers.ZWaveResponse;
import com.telvilix.util.Demo;
import com.telvilix.util.ZwaveCommandMarshaller;

import java.util.Iterator;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class ValveDetailFragment extends BaseDeviceDetailFragment {

    private static final String TAG = ValveDetailFragment.class.getSimpleName();

    private boolean mSent;
    private String mValve;
    private String mOpen;
    private String mClosed;
    private String mOpening;
    private String mClosing;
    private ProgressBar mBusy;
    private Future<?> mFuture;

    /**
     * Creates and initializes a new ValveDetailFragment.
     *
     * @param deviceId the device id that the node associates with.
     * @param nodeId   the id of the node this detail represents.
     * @return a new ValveDetailFragment for the nodeId.
     */
    public static ValveDetailFragment newInstance(String deviceId, int nodeId) {
        // Device and node ids go into the arguments Bundle under EXTRA_DEVICE_ID and
        // EXTRA_NODE_ID, so they are restored when Android re-creates the fragment.
        Bundle args = new Bundle();
        args.putString("EXTRA_DEVICE_ID", deviceId);
        args.putInt("EXTRA_NODE_ID", nodeId);
        ValveDetailFragment fragment = new ValveDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    void configureButtons(boolean state) {
        // Only the open/close switch is affected; passing false blocks user toggles without
        // changing the checked position.
        mState.setEnabled(state);
    }

    /**
     * Schedules one switch-color request for each key that switchColorSupportedReport marks true,
     * skipping keys ColorComponent does not recognize; for example, with two supported components
     * and mMultiplier at 0, the requests fire after 1 and 2 times COMMAND_SPACING_INTERVAL.
     */
    private void getColorInfo() {
        // determine whether it's possible that the detail will have some color information
        JSONObject report = mStaticStateData.optJSONObject(
                "switchColorSupportedReport"
        );

        if (report != null) {
            Iterator<String> keys = report.keys();

            while (keys.hasNext()) {
                String key = keys.next();

                try {
                    // make sure the color component is supported first
                    if (report.optBoolean(key, false)) {
                        final ColorComponent component = ColorComponent.getFromValue(key);
                        if (component == null) {
                            continue; // we don't know about the component; ignoring
                        }
                        // Pre-incrementing mMultiplier means even the first request waits a full
                        // interval, and each later request lands one interval after the previous
                        // one scheduled through the same counter.
                        App.sScheduledExecutor.schedule(
                            new Runnable() {
                                public void run() {
                                    // request detail from node
                                    SharedWebSocket.getInstance()
                                            .requestZwaveSwitchColor(
                                                    mDeviceId,
                                                    mNodeId,
                                                    component
                                            );
                                }
                            },
                            (++mMultiplier) * COMMAND_SPACING_INTERVAL,
                            TimeUnit.MILLISECONDS
                        );
                    }
                } catch (Exception exception) {
                    // A failure on one key is printed and the loop moves on to the next key.
                    exception.printStackTrace();
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_valve_detail, container, false);
    }

    @Override
    public void onViewCreated(View parent, Bundle savedInstanceState) {
        // reference the string for valve type
        mValve = getString(R.string.valve);
        // These labels are reused by the checked-change listener and by setupUI each time the
        // status text is swapped.
        mOpen = getString(R.string.open);
        mClosed = getString(R.string.closed);
        mClosing = getString(R.string.closing);
        mOpening = getString(R.string.opening);

        // reference UI elements
        mIcon = parent.findViewById(R.id.valve_icon);
        mState = parent.findViewById(R.id.state);
        mStatus = parent.findViewById(R.id.status);
        mBusy = parent.findViewById(R.id.busy_spinner);

        // Runs only after every view field above is assigned, so whatever the base class does from
        // here finds mIcon, mState, mStatus and mBusy set.
        super.onViewCreated(parent, savedInstanceState);
    }

    @Override
    public void reset() {
        super.reset();
        // Overrides whatever status the base reset left, showing the refreshing text until new
        // data arrives.
        mStatus.setText(mRefreshing);
    }

    @Override
    void sendCommands() throws Exception {
        // The binary state request is scheduled only when ZwaveCommandMarshaller.isFirstIssue
        // returns true for mCommandRequestId and "switch"; otherwise nothing extra is queued.
        super.sendCommands();

        // determine whether we still need to send any commands
        if (ZwaveCommandMarshaller.getInstance().isFirstIssue(
                mCommandRequestId,
                "switch")) {

            // request state from node
            App.sScheduledExecutor.schedule(
                new Runnable() {
                    public void run() {
                        SharedWebSocket.getInstance()
                                .requestZwaveSwitchBinaryState(mDeviceId, mNodeId);
                    }
                },
                (++mMultiplier) * COMMAND_SPACING_INTERVAL,
                TimeUnit.MILLISECONDS
            );
        }
    }

    /**
     * Wraps the value as a basic/basicReport message with currentUnknown false, e.g. opening gives
     * data {currentUnknown:false, currentValue:255}, and passes it to processCompoundDesiredState
     * with 0; setupUI later reads this same basicReport key from mDesiredStateData.
     */
    @Override
    <T> void setDesiredState(T state) {
        JSONObject data = new JSONObject();
        JSONObject desired = new JSONObject();

        try {
            data.put("commandClass", "basic");
            data.put("command", "basicReport");
            desired.put("currentUnknown", false);
            desired.put("currentValue", state);
            data.put("data", desired);

            ZWaveResponse.processCompoundDesiredState(mDeviceId, mNodeId, 0, data);
        } catch (JSONException exception) {
            // should never happen
            exception.printStackTrace();
        }
    }

    @Override
    void setListeners() {
        mState.setOnCheckedChangeListener(
            new CompoundButton.OnCheckedChangeListener() {
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    int value;

                    // Open is sent as 255 and closed as 0; setupUI treats any currentValue above 0
                    // as open.
                    if (isChecked) {
                        mStatus.setText(mOpening);
                        value = 255;
                    } else {
                        mStatus.setText(mClosing);
                        value = 0;
                    }

                    // indicate that we are sending commands
                    mBusy.setVisibility(View.VISIBLE);
                    // The desired value is recorded before the command goes out.
                    setDesiredState(value);

                    if (App.sDemoMode) {
                        // Demo mode sends nothing over the network and reports 1 or 0 for the node
                        // to Demo.updateLightState instead.
                        Demo.updateLightState(mNodeId, isChecked ? 1 : 0);
                    } else {
                        // this toggles the switch on the node
                        SharedWebSocket.getInstance()
                                .requestZwaveSwitchBinaryStateChange(
                                        mDeviceId, mNodeId, isChecked
                                );
                    }
                }
            }
        );
    }

    @Override
    void setupUI() throws Exception {
        // An unnamed device gets the valve label plus its node id, e.g. node 7 becomes the valve
        // label followed by " 7".
        if (TextUtils.isEmpty(mDeviceName)) {
            // use the valve name with the current node id
            mDeviceName = mValve + " " + mNodeId;
        }

        // set the title (simple activity)
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(mDeviceName);

        // Default status before any report is examined; the branches below may replace it.
        mStatus.setText(isResponding() ? mRefreshing : mNotResponding);
        mState.setEnabled(isReady());

        // disable listeners
        mState.setOnCheckedChangeListener(null);

        // The listener was just cleared so the setChecked calls below do not fire onCheckedChanged
        // and send a command back to the node.
        JSONObject report = null;
        boolean showProgress = false;

        // A pending desired report takes priority over the reported state, so the switch shows the
        // requested position while the command is in flight and the spinner is shown.
        if (mDesiredStateData.has("basicReport")) {
            // device is currently sending commands
            showProgress = true;
            report = mDesiredStateData.optJSONObject("basicReport");
        } else if (mStateData.has("basicReport")) {
            // obtain data from state
            report = mStateData.optJSONObject("basicReport");
        }

        if (report != null) {
            // A report lacking currentUnknown counts as unknown, so it falls back to the
            // unchecked, initializing look.
            if (report.optBoolean("currentUnknown", true)) {
                // set initializing state
                mState.setChecked(false);
                mStatus.setText(isResponding() ? mRefreshing : mNotResponding);
                mIcon.setImageResource(R.drawable.valve);
            } else {
                // A missing currentValue reads as 0 and is drawn as closed.
                int state = report.optInt("currentValue", 0);
                mState.setEnabled(isReady());

                if (showProgress) {
                    mBusy.setVisibility(View.VISIBLE);
                } else {
                    mBusy.setVisibility(View.INVISIBLE);
                }

                // Example: currentValue 255 with a desired report pending shows Opening and keeps
                // the current icon; with only state data it shows Open and swaps in the open icon.
                if (state > 0) {
                    mStatus.setText(isResponding() ? (showProgress ? mOpening : mOpen)
                                                   : mNotResponding);

                    if (!showProgress) {
                        // update the status icon
                        mIcon.setImageResource(R.drawable.valve_open);
                    }

                    // update the switch
                    mState.setChecked(true);
                } else {
                    mStatus.setText(isResponding() ? (showProgress ? mClosing : mClosed)
                                                   : mNotResponding);

                    if (!showProgress) {
                        // update the status icon
                        mIcon.setImageResource(R.drawable.valve_closed);
                    }

                    // update the switch
                    mState.setChecked(false);
                }
            }
        } else {
            // did not receive an update, reset to initialized state
            mStatus.setText(isResponding() ? mRefreshing : mNotResponding);
            // Neither source holds a basicReport, so the generic valve icon and an unchecked
            // switch are shown.
            mIcon.setImageResource(R.drawable.valve);

            // update the switch
            mState.setChecked(false);
        }

        // While a command is pending, the listener stays detached and the user cannot toggle again
        // until setupUI runs with no desired basicReport.
        if (!showProgress) {
            // add listeners
            setListeners();
        }
    }

}

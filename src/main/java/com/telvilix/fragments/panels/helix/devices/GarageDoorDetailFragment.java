/*
 * Shows one Z-Wave garage door and lets the user open or close it with a toggle, overriding the
 * hooks of the base device detail fragment, which supplies the shared views, ids and state JSON.
 * onViewCreated fills the view and label fields before handing off to super.onViewCreated. A
 * toggle change shows a moving status, records the desired state locally, then sends the request
 * to the demo model or over the shared WebSocket. setupUI renders the desired state in preference
 * to the reported state. It puts back the toggle listener only once the door has settled, so its
 * own setChecked calls never send commands.
 */
package com.telvilix.fragments.panels.helix.devices;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.telvilix.App;
import com.telvilix.R;
import com.telvilix.network.remote.SharedWebSocket;
import com.telvilix.network.remote.handlers.ZWaveResponse;
import com.telvilix.util.Demo;
import com.telvilix.util.ZwaveCommandMarshaller;

import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class GarageDoorDetailFragment
        extends BaseDeviceDetailFragment {
    private ProgressBar mBusy;
    private String mClosed;
    private String mClosing;
    private String mController;
    private String mOpen;
    private String mOpening;
    private String mStopped;

    /**
     * The ids go into the arguments bundle rather than fields, so Android restores them when it
     * re-creates the fragment.
     */
    public static GarageDoorDetailFragment newInstance(String deviceId, int nodeId) {
        Bundle arguments = new Bundle();

        arguments.putString("EXTRA_DEVICE_ID", deviceId);
        arguments.putInt("EXTRA_NODE_ID", nodeId);

        GarageDoorDetailFragment fragment = new GarageDoorDetailFragment();

        fragment.setArguments(arguments);

        return fragment;
    }

    @Override
    void configureButtons(boolean enable) {
        // The toggle is the only control this override enables or disables.
        mState.setEnabled(enable);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_garage_door_detail, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        mController = getString(R.string.door_controller);
        mOpen = getString(R.string.open);
        mClosed = getString(R.string.closed);
        mStopped = getString(R.string.stopped);
        mClosing = getString(R.string.closing);
        mOpening = getString(R.string.opening);
        mIcon = view.findViewById(R.id.garage_icon);
        mState = view.findViewById(R.id.state);
        mStatus = view.findViewById(R.id.status);
        mBusy = view.findViewById(R.id.busy_spinner);

        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void reset() {
        super.reset();

        // Runs after the base reset so this status text is the one left showing.
        mStatus.setText(mRefreshing);
    }

    @Override
    void sendCommands()
            throws Exception {
        super.sendCommands();

        // request zwave state
        if (ZwaveCommandMarshaller.getInstance().isFirstIssue(mCommandRequestId, "doorState")) {
            App.sScheduledExecutor.schedule(() -> {
                SharedWebSocket.getInstance().requestZwaveGarageDoorState(mDeviceId, mNodeId);
            }, (mMultiplier += 1L) * COMMAND_SPACING_INTERVAL, TimeUnit.MILLISECONDS);
        }
    }

    @Override
    <T> void setDesiredState(T state) {
        // Builds a payload shaped like a device report, so true becomes
        // {"commandClass":"barrierOperator","command":"barrierOperatorReport","data":{"state":"open"}}.
        // state must be a Boolean: the cast throws ClassCastException, which the JSONException
        // catch does not handle.
        JSONObject payload = new JSONObject();
        JSONObject deviceData = new JSONObject();

        try {
            payload.put("commandClass", "barrierOperator");
            payload.put("command", "barrierOperatorReport");
            deviceData.put("state", ((Boolean) state) ? "open" : "closed");
            payload.put("data", deviceData);

            // process door desired state
            ZWaveResponse.processCompoundDesiredState(mDeviceId, mNodeId, 0, payload);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    void setListeners() {
        // The status text and spinner change at once, before any reply. setDesiredState runs
        // before the request, so the next setupUI sees a pending desired state and keeps the
        // spinner up.
        mState.setOnCheckedChangeListener((view, isChecked) -> {
            if (isChecked) {
                mStatus.setText(mOpening);
            } else {
                mStatus.setText(mClosing);
            }

            mBusy.setVisibility(View.VISIBLE);

            setDesiredState(isChecked);

            if (App.sDemoMode) {
                // update demo device state and initiate state change
                Demo.updateGarageDoorState(mNodeId, isChecked);
            } else {
                // initiate state change
                SharedWebSocket.getInstance().requestZwaveGarageDoorStateChange(mDeviceId, mNodeId, isChecked);
            }
        });
    }

    @Override
    void setupUI()
            throws Exception {
        boolean refreshing = false;
        JSONObject attributes = null;
        String temp = "";

        if (TextUtils.isEmpty(mDeviceName)) {
            // With no stored name, node 5 gets the door controller label followed by " 5".
            mDeviceName = mController + " " + mNodeId;
        }

        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(mDeviceName);

        mStatus.setText((isResponding()) ? mRefreshing : mNotResponding);
        mState.setEnabled(isReady());
        // Detached first so the setChecked calls below do not fire the listener and send a state
        // change.
        mState.setOnCheckedChangeListener(null);

        // evaluate state data
        if (mDesiredStateData.has("barrierOperatorReport")) {
            refreshing = true;
            attributes = mDesiredStateData.optJSONObject("barrierOperatorReport");
        } else if (mStateData.has("barrierOperatorReport")) {
            attributes = mStateData.optJSONObject("barrierOperatorReport");
        }

        if (attributes != null) {
            temp = attributes.optString("state");

            // A reported "opening" or "closing" also counts as refreshing, even with no desired
            // state stored.
            refreshing |= "opening".equals(temp) || "closing".equals(temp);

            mState.setEnabled(isReady());

            // show busy spinner while the door state is pending or moving
            if (refreshing) {
                mBusy.setVisibility(View.VISIBLE);
            } else {
                mBusy.setVisibility(View.INVISIBLE);
            }

            if (TextUtils.isEmpty(temp)) {
                mStatus.setText((isResponding()) ? mRefreshing : mNotResponding);
                mIcon.setImageResource(R.drawable.garage_unknown);
                mState.setChecked(false);
            } else if (refreshing) {
                mIcon.setImageResource(R.drawable.garage_unknown);

                if ("opening".equals(temp) || "open".equals(temp)) {
                    mStatus.setText(isResponding() ? mOpening : mNotResponding);
                } else {
                    mStatus.setText(isResponding() ? mClosing : mNotResponding);
                }
            } else if (temp.equals("open")) {
                mStatus.setText(isResponding() ? mOpen : mNotResponding);
                mIcon.setImageResource(R.drawable.garage_open);
                mState.setChecked(true);
            } else if (temp.equals("stopped")) {
                mStatus.setText(isResponding() ? mStopped : mNotResponding);
                mIcon.setImageResource(R.drawable.garage_unknown);
                mState.setChecked(false);
            } else {
                mStatus.setText(isResponding() ? mClosed : mNotResponding);
                mIcon.setImageResource(R.drawable.garage_closed);
                mState.setChecked(false);
            }
        } else {
            mStatus.setText((isResponding()) ? mRefreshing : mNotResponding);
            mIcon.setImageResource(R.drawable.garage_unknown);
            mState.setChecked(false);
        }

        // While refreshing, the toggle has no listener, so taps send nothing until a later setupUI
        // sees a settled state.
        if (!refreshing) {
            setListeners();
        }
    }
}

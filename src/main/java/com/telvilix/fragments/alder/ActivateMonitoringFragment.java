/*
 * Shows the step that starts a communication test for one device and waits for a local broadcast
 * saying that device was activated. onViewCreated registers mReceiver for "ACTION_WTP_ACTIVATED"
 * and onDestroyView unregisters it, so the listener lives exactly as long as the view. Each
 * onStart subscribes to the device, protects it and sends the test request through
 * SharedWebSocket. When a matching broadcast arrives, doContinue swaps in
 * MonitoringCallbackFragment.
 */
package com.telvilix.fragments.alder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.telvilix.R;
import com.telvilix.network.remote.SharedWebSocket;
import com.telvilix.network.remote.SubscriptionManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivateMonitoringFragment extends SetupFragment {

    private LocalBroadcastManager mBroadMan;
    /**
     * Acts only on broadcasts that carry an action and whose "EXTRA_DEVICE_ID" extra matches
     * mDeviceId ignoring case, so events for other devices are dropped; for example "AB12" matches
     * "ab12".
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.isEmpty(intent.getAction())) {
                return;
            }
            String deviceId = intent.getStringExtra("EXTRA_DEVICE_ID");
            if (!TextUtils.isEmpty(deviceId)
                && deviceId.equalsIgnoreCase(mDeviceId)) {

                doContinue();
            }
        }
    };

    public static ActivateMonitoringFragment newInstance(String deviceId) {
        Bundle args = new Bundle();
        args.putString("EXTRA_DEVICE_ID", deviceId);

        ActivateMonitoringFragment fragment = new ActivateMonitoringFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Replaces the content_detail container and pushes the step under "monitoring_callback", so
     * back returns here; commitAllowingStateLoss lets the commit go through even if it arrives
     * from the receiver after state was saved.
     */
    void doContinue() {
        getParentFragmentManager().beginTransaction()
            .replace(R.id.content_detail, MonitoringCallbackFragment.newInstance(mDeviceId))
            .addToBackStack("monitoring_callback")
            .commitAllowingStateLoss();
    }

    @Override
    public void onStart() {
        super.onStart();
        initCommTest();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_alder_activate_monitoring, container, false);
    }

    @Override
    public void onDestroyView() {
        // Must balance the registration in onViewCreated; mBroadMan is only set there, so this
        // relies on onViewCreated having run first.
        mBroadMan.unregisterReceiver(mReceiver);
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        IntentFilter filter = new IntentFilter("ACTION_WTP_ACTIVATED");
        mBroadMan = LocalBroadcastManager.getInstance(requireContext());
        mBroadMan.registerReceiver(mReceiver, filter);
    }

    /**
     * Runs on every onStart, so returning to this screen sends a fresh test request after
     * re-subscribing and protecting the device.
     */
    private void initCommTest() {
        SharedWebSocket.getInstance().subscribeToHelix(mDeviceId);
        SubscriptionManager.getInstance().protect(mDeviceId);

        JSONObject body = new JSONObject();
        // The array gets eight true entries, one per put call below.
        JSONArray partitions = new JSONArray();

        try {
            partitions.put(true);
            partitions.put(true);
            partitions.put(true);
            partitions.put(true);
            partitions.put(true);
            partitions.put(true);
            partitions.put(true);
            partitions.put(true);

            // The body sent is
            // {"contactIdEventCode":954,"partitions":[true,true,true,true,true,true,true,true]}.
            body.put("contactIdEventCode", 954);
            body.put("partitions", partitions);

            SharedWebSocket.getInstance().requestInitiateCommTest(mDeviceId, body);

        } catch (JSONException e) {
            // If building the JSON throws, the request is never sent and the error is only
            // printed.
            e.printStackTrace();
        }
    }
}

/*
 * Base dialog fragment that tells subclasses when the shared web socket can serve the device in
 * mDeviceId. On resume it checks the socket state and either reports a connection, asks to
 * subscribe to the device, or reports a disconnect. A local broadcast receiver, registered between
 * onStart and onStop, delivers the later subscribed and disconnected events. The order of calls
 * matters: onViewCreated gets the broadcast manager that onStart then uses to register.
 */
package com.telvilix.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.material.snackbar.Snackbar;
import com.telvilix.App;
import com.telvilix.R;
import com.telvilix.network.remote.SharedWebSocket;
import com.telvilix.widgets.StyledSnackbar;

public abstract class SocketAwareFragment extends DialogFragment {

    private static final String TAG = "SocketAwareFragment";

    protected LocalBroadcastManager mBroadcastMan;
    protected String mDeviceId;
    protected int mPartition;
    /**
     * Drops events while the fragment is not visible or its activity is finishing, so the
     * callbacks never run for a screen the user cannot see.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!isVisible()) {
                return;
            }
            final FragmentActivity activity = getActivity();
            if (activity != null && !activity.isFinishing()) {
                String action = intent.getAction();
                if (TextUtils.isEmpty(action)) {
                    return;
                }

                if (action.equals("ACTION_SOCKET_DISCONNECTED")) {
                    onSocketDisconnected();
                }
                else if (action.equals("ACTION_SOCKET_SUBSCRIBED")) {
                    String deviceId = intent.getStringExtra("EXTRA_DEVICE_ID");
                    // A subscribed event counts only for this fragment's own device, compared
                    // case-insensitively, so "ABC" matches "abc"; an empty id on either side never
                    // matches.
                    if (!TextUtils.isEmpty(deviceId) && !TextUtils.isEmpty(mDeviceId)
                            && mDeviceId.equalsIgnoreCase(deviceId)) {
                        onSocketConnected();
                    }
                }
            }
        }
    };

    public String getDeviceId() {
        return mDeviceId;
    }

    protected abstract void onSocketConnected();

    protected abstract void onSocketDisconnected();

    /**
     * The service connection and subscription are checked before the online flag, so an offline
     * system with no service connection shows only the not-connected message. Each failure shows a
     * long snackbar and returns false.
     */
    protected boolean isConnectedAndOnline(String deviceId, boolean isOnline) {
        if (!App.isConnected() || !SharedWebSocket.getInstance().isSubscribedToDevice(deviceId)) {
            StyledSnackbar.make(getView(), R.string.not_connected_to_service, Snackbar.LENGTH_LONG).show();
            return false;
        }
        else if (!isOnline) {
            StyledSnackbar.make(getView(), R.string.system_offline, Snackbar.LENGTH_LONG).show();
            return false;
        }

        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            mDeviceId = args.getString("EXTRA_DEVICE_ID");
            // With no arguments, mDeviceId stays unset unless setDeviceId is called, and
            // mPartition keeps its default of 0.
            mPartition = args.getInt("EXTRA_PARTITION", 0);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        SharedWebSocket socket = SharedWebSocket.getInstance();
        // Connected and subscribed: report it now. Not subscribed: subscribe, and mReceiver calls
        // onSocketConnected when the matching ACTION_SOCKET_SUBSCRIBED event arrives. Subscribed
        // but not connected: report the disconnect.
        if (socket.isConnected() && socket.isSubscribedToDevice(mDeviceId)) {
            onSocketConnected();
        }
        else if (!socket.isSubscribedToDevice(mDeviceId)) {
            socket.subscribeToDevice(mDeviceId);
        }
        else if (!socket.isConnected()) {
            onSocketDisconnected();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_SOCKET_DISCONNECTED");
        filter.addAction("ACTION_SOCKET_SUBSCRIBED");
        // mBroadcastMan is set in onViewCreated, which runs before onStart in the fragment
        // lifecycle, so it is ready here.
        mBroadcastMan.registerReceiver(mReceiver, filter);
    }

    @Override
    public void onStop() {
        // Unregistering in onStop pairs with the registration in onStart, so the receiver is
        // registered no more than once at a time.
        mBroadcastMan.unregisterReceiver(mReceiver);
        super.onStop();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        mBroadcastMan = LocalBroadcastManager.getInstance(requireActivity());
    }

    public void setDeviceId(String deviceId) {
        mDeviceId = deviceId;
    }
}

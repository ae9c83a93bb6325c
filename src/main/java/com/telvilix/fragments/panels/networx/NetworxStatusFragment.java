/*
 * Networx status screen showing four panel indicator lights, plus Up and Down keys that send
 * keystrokes over the shared web socket. The socket connect and disconnect callbacks enable or
 * disable these controls after the inherited handling. Each status cursor is applied to this
 * screen's own lights after the base class has handled it. The same cursor is then handed to the
 * attached pin pad, so one row drives both screens.
 */
package com.telvilix.fragments.panels.networx;

import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.loader.app.LoaderManager;

import com.telvilix.R;
import com.telvilix.enums.VirtualKeyStroke;
import com.telvilix.fragments.panels.LegacyStatusFragment;
import com.telvilix.network.remote.SharedWebSocket;

public class NetworxStatusFragment extends LegacyStatusFragment implements View.OnClickListener {

    private RadioButton mArmed;
    private RadioButton mFire;
    private RadioButton mPower;
    private RadioButton mReady;
    private View mButtonUp;
    private View mButtonDown;

    /**
     * The device id goes into the arguments bundle under EXTRA_DEVICE_ID, which the fragment
     * framework keeps across recreation.
     */
    public static NetworxStatusFragment newInstance(String braveHeartId) {
        Bundle args = new Bundle();
        args.putString("EXTRA_DEVICE_ID", braveHeartId);
        NetworxStatusFragment fragment = new NetworxStatusFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Disabling the indicator lights only greys them out; their checked state still follows
     * processPanelStatus.
     */
    private void configureButton(boolean connected) {
        mButtonUp.setEnabled(connected);
        mButtonDown.setEnabled(connected);
        mArmed.setEnabled(connected);
        mFire.setEnabled(connected);
        mPower.setEnabled(connected);
        mReady.setEnabled(connected);
    }

    public void onClick(View v) {
        int viewId = v.getId();
        // Only Up and Down send keystrokes; other ids are ignored.
        if (viewId == R.id.buttonUp) {
            SharedWebSocket.getInstance().requestVirtualKeypadInput(mDeviceType, mDeviceId, VirtualKeyStroke.UP);
        }
        else if (viewId == R.id.buttonDown) {
            SharedWebSocket.getInstance().requestVirtualKeypadInput(mDeviceType, mDeviceId, VirtualKeyStroke.DOWN);
        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_networx_status, container, false);
    }

    protected void onSocketConnected() {
        super.onSocketConnected();
        configureButton(true);
    }

    protected void onSocketDisconnected() {
        super.onSocketDisconnected();
        configureButton(false);
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mButtonDown = view.findViewById(R.id.buttonDown);
        mButtonUp = view.findViewById(R.id.buttonUp);
        mButtonDown.setOnClickListener(this);
        mButtonUp.setOnClickListener(this);
        mArmed = view.findViewById(R.id.buttonArmedLed);
        mReady = view.findViewById(R.id.buttonReadyLed);
        mFire = view.findViewById(R.id.buttonFireLed);
        mPower = view.findViewById(R.id.buttonPowerLed);
        // Loader 0 is started only after every view has been found, with this fragment as its
        // callbacks.
        LoaderManager.getInstance(this).initLoader(0, null, this);
    }

    protected void processPanelStatus(final Cursor cursor) {
        // Base status handling runs first. Each light is checked only when its column holds 1.
        super.processPanelStatus(cursor);

        int columnIndex = cursor.getColumnIndexOrThrow("led_armed");
        mArmed.setChecked(cursor.getInt(columnIndex) == 1);

        columnIndex = cursor.getColumnIndexOrThrow("led_ready");
        mReady.setChecked(cursor.getInt(columnIndex) == 1);

        columnIndex = cursor.getColumnIndexOrThrow("led_fire");
        mFire.setChecked(cursor.getInt(columnIndex) == 1);

        columnIndex = cursor.getColumnIndexOrThrow("led_power");
        mPower.setChecked(cursor.getInt(columnIndex) == 1);

        // The pin pad may be absent. When it is present it is cast to NetworxPinPadFragment, so
        // any other pin pad type would throw ClassCastException.
        if (mPinPadFrag != null) {
            NetworxPinPadFragment fragment = (NetworxPinPadFragment) mPinPadFrag;
            fragment.processPanelStatus(cursor);
        }
    }
}

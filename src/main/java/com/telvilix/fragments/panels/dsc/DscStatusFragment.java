/*
 * Shows DSC panel status as four radio buttons for the ready, armed, trouble and power LEDs.
 * onViewCreated binds them, hides the LED row for legacy device types and starts loader 0;
 * processPanelStatus then copies the led_ columns of each status row into their checked states,
 * and socket connect and disconnect enable or disable the four buttons.
 */
package com.telvilix.fragments.panels.dsc;

import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.loader.app.LoaderManager;

import com.telvilix.R;
import com.telvilix.enums.DeviceType;
import com.telvilix.fragments.panels.LegacyStatusFragment;

public class DscStatusFragment extends LegacyStatusFragment
{
    private RadioButton mArmed;
    private RadioButton mPower;
    private RadioButton mReady;
    private RadioButton mTrouble;



    /**
     * Carries the device id in the arguments bundle under EXTRA_DEVICE_ID so it survives
     * recreation.
     */
    public static DscStatusFragment newInstance(String deviceId)
    {
        Bundle args = new Bundle();
        args.putString("EXTRA_DEVICE_ID",deviceId);
        DscStatusFragment fragment = new DscStatusFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Only enabled state changes here; checked state is set solely in processPanelStatus.
     */
    private void configureButton(boolean enable)
    {
        mReady.setEnabled(enable);
        mArmed.setEnabled(enable);
        mTrouble.setEnabled(enable);
        mPower.setEnabled(enable);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_dsc_status, container,false);
    }


    @Override
    protected void onSocketConnected()
    {
        super.onSocketConnected();
        configureButton(true);
    }

    @Override
    protected void onSocketDisconnected()
    {
        super.onSocketDisconnected();
        configureButton(false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        mReady   = view.findViewById(R.id.buttonReadyLed);
        mArmed   = view.findViewById(R.id.buttonArmedLed);
        mTrouble = view.findViewById(R.id.buttonTroubleLed);
        mPower   = view.findViewById(R.id.buttonPowerLed);


        LinearLayout parent = view.findViewById(R.id.led_row);
        // The type comes from the device id alone; legacy types get the LED row removed from
        // layout with GONE, and any other type shows it.
        DeviceType deviceType = DeviceType.determineDeviceType(mDeviceId);


        if(DeviceType.isLegacyDevice(deviceType))
            parent.setVisibility(View.GONE);
        else
            parent.setVisibility(View.VISIBLE);

        // Loader 0 with this fragment as callbacks; an existing loader with that id is reused
        // rather than restarted.
        LoaderManager.getInstance(this)
                .initLoader(0, null, this);
    }


    @Override
    protected void processPanelStatus(Cursor status)
    {
        // Reads the cursor at its current row after the inherited processing. A column value of
        // exactly 1 checks the button and any other value unchecks it, so led_armed 1 checks
        // mArmed while 0 or 2 leaves it clear; a missing column makes getColumnIndexOrThrow throw
        // IllegalArgumentException.
        super.processPanelStatus(status);
        boolean ready   = status.getInt(status.getColumnIndexOrThrow("led_ready"))   == 1;
                mReady.setChecked(ready);
        boolean armed   = status.getInt(status.getColumnIndexOrThrow("led_armed"))   == 1;
                mArmed.setChecked(armed);
        boolean trouble = status.getInt(status.getColumnIndexOrThrow("led_trouble")) == 1;
                mTrouble.setChecked(trouble);
        boolean power   = status.getInt(status.getColumnIndexOrThrow("led_power"))   == 1;
                mPower.setChecked(power);
    }
}

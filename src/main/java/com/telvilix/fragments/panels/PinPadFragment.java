package com.telvilix.fragments.panels;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.telvilix.R;
import com.telvilix.enums.DeviceType;

/**
 * Base of the panels' PIN pads: the digit keys and the field that shows the digits typed. The keys
 * are enabled while the panel is online and the socket is connected. Subclasses add their panel's
 * keys and decide what a key press sends.
 */
public class PinPadFragment extends DialogFragment implements View.OnClickListener {

    protected String mDeviceId;
    protected DeviceType mDeviceType;
    protected int mPartition = 1;
    protected boolean mOnline;
    private boolean mSocketConnected = true;

    protected TextView mUserPin;
    protected View mButton0;
    protected View mButton1;
    protected View mButton2;
    protected View mButton3;
    protected View mButton4;
    protected View mButton5;
    protected View mButton6;
    protected View mButton7;
    protected View mButton8;
    protected View mButton9;

    public void setDeviceId(String deviceId) {
        mDeviceId = deviceId;
        mDeviceType = DeviceType.determineDeviceType(deviceId);
    }

    public void setOnline(boolean online) {
        mOnline = online;
        configureButtons(online && mSocketConnected);
    }

    public void onSocketConnected() {
        mSocketConnected = true;
        configureButtons(mOnline);
    }

    public void onSocketDisconnected() {
        mSocketConnected = false;
        configureButtons(false);
    }

    public void clearUserPin() {
        if (mUserPin != null) {
            mUserPin.setText(null);
        }
    }

    /** Enables or disables the keys; subclasses add their own keys after calling this. */
    public void configureButtons(boolean enable) {
        for (View button : new View[]{mButton0, mButton1, mButton2, mButton3, mButton4,
                mButton5, mButton6, mButton7, mButton8, mButton9}) {
            if (button != null) {
                button.setEnabled(enable);
            }
        }
    }

    /** Enables or disables the views inside a key (its digit and letters). */
    protected void configureChildren(View view, boolean enable) {
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                group.getChildAt(i).setEnabled(enable);
                configureChildren(group.getChildAt(i), enable);
            }
        }
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mUserPin = view.findViewById(R.id.user_pin);
        mButton0 = view.findViewById(R.id.button0);
        mButton1 = view.findViewById(R.id.button1);
        mButton2 = view.findViewById(R.id.button2);
        mButton3 = view.findViewById(R.id.button3);
        mButton4 = view.findViewById(R.id.button4);
        mButton5 = view.findViewById(R.id.button5);
        mButton6 = view.findViewById(R.id.button6);
        mButton7 = view.findViewById(R.id.button7);
        mButton8 = view.findViewById(R.id.button8);
        mButton9 = view.findViewById(R.id.button9);
        for (View button : new View[]{mButton0, mButton1, mButton2, mButton3, mButton4,
                mButton5, mButton6, mButton7, mButton8, mButton9}) {
            if (button != null) {
                button.setOnClickListener(this);
            }
        }
    }
}

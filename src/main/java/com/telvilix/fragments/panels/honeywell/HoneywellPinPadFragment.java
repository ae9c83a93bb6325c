/*
 * Adds star and pound keys to the shared pin pad and forwards each key press to the panel as a
 * virtual keypad stroke over the shared web socket. Each digit is also echoed into the local PIN
 * field. configureButtons enables or disables the extra keys and every key's children along with
 * the base behavior. onViewCreated binds star and pound after the base class has set up the digit
 * keys, so both keys exist before any click or enable call reaches them.
 */
package com.telvilix.fragments.panels.honeywell;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telvilix.R;
import com.telvilix.enums.VirtualKeyStroke;
import com.telvilix.fragments.panels.PinPadFragment;
import com.telvilix.network.remote.SharedWebSocket;

public class HoneywellPinPadFragment extends PinPadFragment {

    private View mButtonStar;
    private View mButtonPound;

    /**
     * Calls super first so the base class handles its own keys. mButtonStar and mButtonPound are
     * set only in onViewCreated, so a call before that would fail on null.
     */
    public void configureButtons(boolean enable) {
        super.configureButtons(enable);

        mButtonStar.setEnabled(enable);
        mButtonPound.setEnabled(enable);

        configureChildren(mButton0, enable);
        configureChildren(mButton1, enable);
        configureChildren(mButton2, enable);
        configureChildren(mButton3, enable);
        configureChildren(mButton4, enable);
        configureChildren(mButton5, enable);
        configureChildren(mButton6, enable);
        configureChildren(mButton7, enable);
        configureChildren(mButton8, enable);
        configureChildren(mButton9, enable);

        configureChildren(mButtonPound, enable);
        configureChildren(mButtonStar, enable);
    }

    /**
     * super.onClick runs for every click first. Each digit is then appended locally and also sent
     * as the matching stroke, so the field mirrors the keys the panel received.
     */
    public void onClick(View v) {
        super.onClick(v);

        final int id = v.getId();
        if (id == R.id.button0) {
            mUserPin.append("0");
            SharedWebSocket.getInstance().requestVirtualKeypadInput(mDeviceType, mDeviceId, VirtualKeyStroke.ZERO);
        } else if (id == R.id.button1) {
            mUserPin.append("1");
            SharedWebSocket.getInstance().requestVirtualKeypadInput(mDeviceType, mDeviceId, VirtualKeyStroke.ONE);
        } else if (id == R.id.button2) {
            mUserPin.append("2");
            SharedWebSocket.getInstance().requestVirtualKeypadInput(mDeviceType, mDeviceId, VirtualKeyStroke.TWO);
        } else if (id == R.id.button3) {
            mUserPin.append("3");
            SharedWebSocket.getInstance().requestVirtualKeypadInput(mDeviceType, mDeviceId, VirtualKeyStroke.THREE);
        } else if (id == R.id.button4) {
            mUserPin.append("4");
            SharedWebSocket.getInstance().requestVirtualKeypadInput(mDeviceType, mDeviceId, VirtualKeyStroke.FOUR);
        } else if (id == R.id.button5) {
            mUserPin.append("5");
            SharedWebSocket.getInstance().requestVirtualKeypadInput(mDeviceType, mDeviceId, VirtualKeyStroke.FIVE);
        } else if (id == R.id.button6) {
            mUserPin.append("6");
            SharedWebSocket.getInstance().requestVirtualKeypadInput(mDeviceType, mDeviceId, VirtualKeyStroke.SIX);
        } else if (id == R.id.button7) {
            mUserPin.append("7");
            SharedWebSocket.getInstance().requestVirtualKeypadInput(mDeviceType, mDeviceId, VirtualKeyStroke.SEVEN);
        } else if (id == R.id.button8) {
            mUserPin.append("8");
            SharedWebSocket.getInstance().requestVirtualKeypadInput(mDeviceType, mDeviceId, VirtualKeyStroke.EIGHT);
        } else if (id == R.id.button9) {
            mUserPin.append("9");
            SharedWebSocket.getInstance().requestVirtualKeypadInput(mDeviceType, mDeviceId, VirtualKeyStroke.NINE);
        } else if (id == R.id.buttonStar) {
            // Star and pound clear the local field instead of appending to it, then send their own
            // strokes.
            mUserPin.setText(null);
            SharedWebSocket.getInstance().requestVirtualKeypadInput(mDeviceType, mDeviceId, VirtualKeyStroke.STAR_10);
        } else if (id == R.id.buttonPound) {
            mUserPin.setText(null);
            SharedWebSocket.getInstance().requestVirtualKeypadInput(mDeviceType, mDeviceId, VirtualKeyStroke.POUND_11);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_honeywell_pin_pad, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mButtonStar = view.findViewById(R.id.buttonStar);
        mButtonPound = view.findViewById(R.id.buttonPound);

        mButtonStar.setOnClickListener(this);
        mButtonPound.setOnClickListener(this);

        // Starts with an empty PIN field.
        mUserPin.setText(null);
    }

}

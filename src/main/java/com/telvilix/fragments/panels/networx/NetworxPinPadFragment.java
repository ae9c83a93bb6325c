/*
 * Networx keypad screen that adds arming command buttons and five indicator lights to the shared
 * pin pad. Each press sends one virtual keystroke over the shared web socket; digits also echo
 * into the pin field, while command keys clear it. The owning status fragment pushes each status
 * cursor into processPanelStatus, which mirrors the panel's LED columns onto the radio buttons.
 * The inherited connection handling calls configureButtons to gate input. All view fields are set
 * in onViewCreated, so both methods need that to have run first.
 */
package com.telvilix.fragments.panels.networx;

import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.telvilix.R;
import com.telvilix.enums.VirtualKeyStroke;
import com.telvilix.fragments.panels.PinPadFragment;
import com.telvilix.network.remote.SharedWebSocket;

public class NetworxPinPadFragment extends PinPadFragment {

    /**
     * Command buttons, which stay null until onViewCreated looks them up.
     */
    private View mButtonBypass;
    private View mButtonCancel;
    private View mButtonChime;
    private View mButtonExit;
    private View mButtonPound;
    private View mButtonStar;
    private View mButtonStay;
    /**
     * Radio buttons used only as indicator lights: they are checked from the status cursor and
     * never get a click listener.
     */
    private RadioButton mLedBypass;
    private RadioButton mLedCancel;
    private RadioButton mLedChime;
    private RadioButton mLedExit;
    private RadioButton mLedStay;

    @Override
    public void configureButtons(boolean connected) {
        // The base class handles its own controls first. These seven command buttons then follow
        // the same connected flag, while the indicator lights keep whatever enabled state they
        // had.
        super.configureButtons(connected);
        mButtonBypass.setEnabled(connected);
        mButtonCancel.setEnabled(connected);
        mButtonChime.setEnabled(connected);
        mButtonExit.setEnabled(connected);
        mButtonStay.setEnabled(connected);
        mButtonStar.setEnabled(connected);
        mButtonPound.setEnabled(connected);
    }

    public void onClick(View v) {
        // The base handler runs first, then at most one branch below matches the id; an id that
        // matches none sends nothing from here.
        super.onClick(v);

        int viewId = v.getId();

        // Command keys clear the typed pin before sending. After pressing 1, 2 and Stay, the field
        // shows "12" and then empties, and the panel receives ONE, TWO, STAY in that order.
        if (viewId == R.id.buttonStay) {
            mUserPin.setText(null);
            SharedWebSocket.getInstance().requestVirtualKeypadInput(mDeviceType, mDeviceId, VirtualKeyStroke.STAY);
        }
        else if (viewId == R.id.buttonBypass) {
            mUserPin.setText(null);
            SharedWebSocket.getInstance().requestVirtualKeypadInput(mDeviceType, mDeviceId, VirtualKeyStroke.BYPASS);
        }
        else if (viewId == R.id.buttonExit) {
            mUserPin.setText(null);
            SharedWebSocket.getInstance().requestVirtualKeypadInput(mDeviceType, mDeviceId, VirtualKeyStroke.EXIT);
        }
        else if (viewId == R.id.buttonCancel) {
            mUserPin.setText(null);
            // The Cancel button sends the DISARM keystroke.
            SharedWebSocket.getInstance().requestVirtualKeypadInput(mDeviceType, mDeviceId, VirtualKeyStroke.DISARM);
        }
        else if (viewId == R.id.buttonChime) {
            mUserPin.setText(null);
            SharedWebSocket.getInstance().requestVirtualKeypadInput(mDeviceType, mDeviceId, VirtualKeyStroke.CHIME);
        }
        else if (viewId == R.id.button0) {
            // Digit keys append to the visible pin and also send the digit at once, so the panel
            // sees each digit as it is typed rather than a finished code.
            mUserPin.append("0");
            SharedWebSocket.getInstance().requestVirtualKeypadInput(mDeviceType, mDeviceId, VirtualKeyStroke.ZERO);
        }
        else if (viewId == R.id.button1) {
            mUserPin.append("1");
            SharedWebSocket.getInstance().requestVirtualKeypadInput(mDeviceType, mDeviceId, VirtualKeyStroke.ONE);
        }
        else if (viewId == R.id.button2) {
            mUserPin.append("2");
            SharedWebSocket.getInstance().requestVirtualKeypadInput(mDeviceType, mDeviceId, VirtualKeyStroke.TWO);
        }
        else if (viewId == R.id.button3) {
            mUserPin.append("3");
            SharedWebSocket.getInstance().requestVirtualKeypadInput(mDeviceType, mDeviceId, VirtualKeyStroke.THREE);
        }
        else if (viewId == R.id.button4) {
            mUserPin.append("4");
            SharedWebSocket.getInstance().requestVirtualKeypadInput(mDeviceType, mDeviceId, VirtualKeyStroke.FOUR);
        }
        else if (viewId == R.id.button5) {
            mUserPin.append("5");
            SharedWebSocket.getInstance().requestVirtualKeypadInput(mDeviceType, mDeviceId, VirtualKeyStroke.FIVE);
        }
        else if (viewId == R.id.button6) {
            mUserPin.append("6");
            SharedWebSocket.getInstance().requestVirtualKeypadInput(mDeviceType, mDeviceId, VirtualKeyStroke.SIX);
        }
        else if (viewId == R.id.button7) {
            mUserPin.append("7");
            SharedWebSocket.getInstance().requestVirtualKeypadInput(mDeviceType, mDeviceId, VirtualKeyStroke.SEVEN);
        }
        else if (viewId == R.id.button8) {
            mUserPin.append("8");
            SharedWebSocket.getInstance().requestVirtualKeypadInput(mDeviceType, mDeviceId, VirtualKeyStroke.EIGHT);
        }
        else if (viewId == R.id.button9) {
            mUserPin.append("9");
            SharedWebSocket.getInstance().requestVirtualKeypadInput(mDeviceType, mDeviceId, VirtualKeyStroke.NINE);
        }
        else if (viewId == R.id.buttonStar) {
            // Star and Pound behave like command keys and also clear the typed pin.
            mUserPin.setText(null);
            SharedWebSocket.getInstance().requestVirtualKeypadInput(mDeviceType, mDeviceId, VirtualKeyStroke.STAR);
        }
        else if (viewId == R.id.buttonPound) {
            mUserPin.setText(null);
            SharedWebSocket.getInstance().requestVirtualKeypadInput(mDeviceType, mDeviceId, VirtualKeyStroke.POUND);
        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_networx_pin_pad, container, false);
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The inherited setup runs before these lookups, and the final setText(null) starts the
        // pin field empty.
        super.onViewCreated(view, savedInstanceState);

        mButtonBypass = view.findViewById(R.id.buttonBypass);
        mButtonCancel = view.findViewById(R.id.buttonCancel);
        mButtonChime = view.findViewById(R.id.buttonChime);
        mButtonExit = view.findViewById(R.id.buttonExit);
        mButtonStay = view.findViewById(R.id.buttonStay);
        mLedBypass = view.findViewById(R.id.ledBypass);
        mLedCancel = view.findViewById(R.id.ledCancel);
        mLedChime = view.findViewById(R.id.ledChime);
        mLedExit = view.findViewById(R.id.ledExit);
        mLedStay = view.findViewById(R.id.ledStay);
        mButtonStar = view.findViewById(R.id.buttonStar);
        mButtonPound = view.findViewById(R.id.buttonPound);

        // Only the seven command buttons are registered here, with this fragment as listener so
        // that presses reach onClick.
        mButtonBypass.setOnClickListener(this);
        mButtonCancel.setOnClickListener(this);
        mButtonChime.setOnClickListener(this);
        mButtonExit.setOnClickListener(this);
        mButtonStay.setOnClickListener(this);
        mButtonStar.setOnClickListener(this);
        mButtonPound.setOnClickListener(this);
        mUserPin.setText(null);
    }

    /**
     * Package-private so the Networx status fragment can forward its status cursor. The cursor
     * must already sit on a row; it is read but not moved. A column value of 1 checks the light,
     * and any other value, such as 0 or 2, clears it. A missing column makes getColumnIndexOrThrow
     * throw IllegalArgumentException.
     */
    void processPanelStatus(final Cursor cursor) {

        int columnIndex = cursor.getColumnIndexOrThrow("led_chime");
        mLedChime.setChecked(cursor.getInt(columnIndex) == 1);

        columnIndex = cursor.getColumnIndexOrThrow("led_bypass");
        mLedBypass.setChecked(cursor.getInt(columnIndex) == 1);

        columnIndex = cursor.getColumnIndexOrThrow("led_exit");
        mLedExit.setChecked(cursor.getInt(columnIndex) == 1);

        columnIndex = cursor.getColumnIndexOrThrow("led_cancel");
        mLedCancel.setChecked(cursor.getInt(columnIndex) == 1);

        columnIndex = cursor.getColumnIndexOrThrow("led_stay");
        mLedStay.setChecked(cursor.getInt(columnIndex) == 1);
    }
}

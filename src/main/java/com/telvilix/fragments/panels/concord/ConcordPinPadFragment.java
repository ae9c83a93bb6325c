/*
 * Shows a keypad whose every press both updates the on-screen PIN field and sends a matching
 * virtual keystroke for the current device over the shared web socket. The layout is inflated in
 * onCreateView, the extra command keys are looked up and wired to onClick in onViewCreated, and
 * configureButtons later enables or disables them together with the inherited digit keys. Digits
 * build up the shown PIN, while command, star and pound keys clear it before sending.
 */
package com.telvilix.fragments.panels.concord;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telvilix.R;
import com.telvilix.enums.VirtualKeyStroke;
import com.telvilix.fragments.panels.PinPadFragment;
import com.telvilix.network.remote.SharedWebSocket;

public class ConcordPinPadFragment extends PinPadFragment
{
    /**
     * Command and symbol keys that the base class does not hold; they stay null until
     * onViewCreated assigns them, so configureButtons must not run before the view exists or it
     * throws a NullPointerException.
     */
    private View mButtonAway;
    private View mButtonC;
    private View mButtonD;
    private View mButtonDisarm;
    private View mButtonPound;
    private View mButtonStar;
    private View mButtonStay;

    @Override
    public void configureButtons(boolean enable)
    {
        // Runs the inherited handling first, then applies the same flag to the keys held here.
        super.configureButtons(enable);

        mButtonAway.setEnabled(enable);
        mButtonC.setEnabled(enable);
        mButtonD.setEnabled(enable);
        mButtonDisarm.setEnabled(enable);
        mButtonStay.setEnabled(enable);
        mButtonStar.setEnabled(enable);
        mButtonPound.setEnabled(enable);


        // Digit keys and star and pound are also passed to the inherited configureChildren with
        // the same flag; the command keys are not.
        configureChildren(mButton0,enable);
        configureChildren(mButton1,enable);
        configureChildren(mButton2,enable);
        configureChildren(mButton3,enable);
        configureChildren(mButton4,enable);
        configureChildren(mButton5,enable);
        configureChildren(mButton6,enable);
        configureChildren(mButton7,enable);
        configureChildren(mButton8,enable);
        configureChildren(mButton9,enable);
        configureChildren(mButtonPound,enable);
        configureChildren(mButtonStar,enable);

    }

    @Override
    public void onClick(View v)
    {
        // Lets the base class react to the click before the id is matched below.
        super.onClick(v);

        int id = v.getId();

        // Each branch does two things in order: update the shown PIN, then send one keystroke.
        // Digits append, so pressing 4, 2, 7 shows "427"; Stay, Away, Disarm, C, D, star and pound
        // reset the field to empty. An id that matches no branch sends nothing from here.
        if      (id == R.id.buttonStay)   {mUserPin.setText(null);    SharedWebSocket.getInstance()    .requestVirtualKeypadInput(mDeviceType, mDeviceId, VirtualKeyStroke.STAY_J);}
        else if (id == R.id.buttonAway)   {mUserPin.setText(null);    SharedWebSocket.getInstance()    .requestVirtualKeypadInput(mDeviceType, mDeviceId, VirtualKeyStroke.AWAY_K);}
        else if (id == R.id.buttonDisarm) {mUserPin.setText(null);    SharedWebSocket.getInstance()    .requestVirtualKeypadInput(mDeviceType, mDeviceId, VirtualKeyStroke.DISARM);}
        else if (id == R.id.buttonC)      {mUserPin.setText(null);    SharedWebSocket.getInstance()    .requestVirtualKeypadInput(mDeviceType, mDeviceId, VirtualKeyStroke.BUTTON_C);}
        else if (id == R.id.buttonD)      {mUserPin.setText(null);    SharedWebSocket.getInstance()    .requestVirtualKeypadInput(mDeviceType, mDeviceId, VirtualKeyStroke.BUTTON_D);}
        else if (id == R.id.button0)      {mUserPin.append("0");      SharedWebSocket.getInstance()    .requestVirtualKeypadInput(mDeviceType, mDeviceId, VirtualKeyStroke.ZERO);}
        else if (id == R.id.button1)      {mUserPin.append("1");      SharedWebSocket.getInstance()    .requestVirtualKeypadInput(mDeviceType, mDeviceId, VirtualKeyStroke.ONE);}
        else if (id == R.id.button2)      {mUserPin.append("2");      SharedWebSocket.getInstance()    .requestVirtualKeypadInput(mDeviceType, mDeviceId, VirtualKeyStroke.TWO);}
        else if (id == R.id.button3)      {mUserPin.append("3");      SharedWebSocket.getInstance()    .requestVirtualKeypadInput(mDeviceType, mDeviceId, VirtualKeyStroke.THREE);}
        else if (id == R.id.button4)      {mUserPin.append("4");      SharedWebSocket.getInstance()    .requestVirtualKeypadInput(mDeviceType, mDeviceId, VirtualKeyStroke.FOUR);}
        else if (id == R.id.button5)      {mUserPin.append("5");      SharedWebSocket.getInstance()    .requestVirtualKeypadInput(mDeviceType, mDeviceId, VirtualKeyStroke.FIVE);}
        else if (id == R.id.button6)      {mUserPin.append("6");      SharedWebSocket.getInstance()    .requestVirtualKeypadInput(mDeviceType, mDeviceId, VirtualKeyStroke.SIX);}
        else if (id == R.id.button7)      {mUserPin.append("7");      SharedWebSocket.getInstance()    .requestVirtualKeypadInput(mDeviceType, mDeviceId, VirtualKeyStroke.SEVEN);}
        else if (id == R.id.button8)      {mUserPin.append("8");      SharedWebSocket.getInstance()    .requestVirtualKeypadInput(mDeviceType, mDeviceId, VirtualKeyStroke.EIGHT);}
        else if (id == R.id.button9)      {mUserPin.append("9");      SharedWebSocket.getInstance()    .requestVirtualKeypadInput(mDeviceType, mDeviceId, VirtualKeyStroke.NINE);}
        else if (id == R.id.buttonStar)   {mUserPin.setText(null);    SharedWebSocket.getInstance()    .requestVirtualKeypadInput(mDeviceType, mDeviceId, VirtualKeyStroke.STAR);}
        else if (id == R.id.buttonPound)  {mUserPin.setText(null);    SharedWebSocket.getInstance()    .requestVirtualKeypadInput(mDeviceType, mDeviceId, VirtualKeyStroke.POUND);}
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflates without attaching to the container, since the fragment manager adds the
        // returned view itself.
        return inflater.inflate(R.layout.fragment_concord_pin_pad, container,false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        // The inherited setup runs first; mUserPin, cleared at the end, belongs to the base class.
        super.onViewCreated(view, savedInstanceState);
        mButtonAway   = view.findViewById(R.id.buttonAway);
        mButtonC      = view.findViewById(R.id.buttonC);
        mButtonD      = view.findViewById(R.id.buttonD);
        mButtonDisarm = view.findViewById(R.id.buttonDisarm);
        mButtonStay   = view.findViewById(R.id.buttonStay);
        mButtonStar   = view.findViewById(R.id.buttonStar);
        mButtonPound  = view.findViewById(R.id.buttonPound);

        // All seven keys share this fragment as listener, so onClick tells them apart by view id
        // and a new key needs both a listener here and a branch there.
        mButtonAway.setOnClickListener(this);
        mButtonC.setOnClickListener(this);
        mButtonD.setOnClickListener(this);
        mButtonDisarm.setOnClickListener(this);
        mButtonStay.setOnClickListener(this);
        mButtonStar.setOnClickListener(this);
        mButtonPound.setOnClickListener(this);

        // Starts a fresh view with an empty PIN field even if the field held text before.
        mUserPin.setText(null);
    }
}

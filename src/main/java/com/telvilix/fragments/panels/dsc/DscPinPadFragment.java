/*
 * Shows a DSC keypad where each press updates the on-screen PIN field and sends one virtual
 * keystroke for the current device over the shared web socket. onCreateView inflates the DSC
 * layout, onViewCreated finds the eight command and symbol keys and points them at onClick, and
 * configureButtons toggles them along with the inherited keys. Digits extend the shown PIN, and
 * every other recognised key empties it.
 */
package com.telvilix.fragments.panels.dsc;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telvilix.R;
import com.telvilix.enums.VirtualKeyStroke;
import com.telvilix.fragments.panels.PinPadFragment;
import com.telvilix.network.remote.SharedWebSocket;

public class DscPinPadFragment extends PinPadFragment
{
    /**
     * Keys specific to this layout; they are null until onViewCreated assigns them, so calling
     * configureButtons before that would throw a NullPointerException.
     */
    private View mButtonLeft;
    private View mButtonRight;
    private View mButtonAway;
    private View mButtonStay;
    private View mButtonChime;
    private View mButtonExit;
    private View mButtonStar;
    private View mButtonPound;


    @Override
    public void configureButtons(boolean enable)
    {
        // Inherited keys are switched first, then the eight held here get the same flag; unlike
        // the Concord keypad, nothing is passed to configureChildren.
        super.configureButtons(enable);

        mButtonLeft.setEnabled(enable);
        mButtonRight.setEnabled(enable);
        mButtonAway.setEnabled(enable);
        mButtonStay.setEnabled(enable);
        mButtonChime.setEnabled(enable);
        mButtonExit.setEnabled(enable);
        mButtonStar.setEnabled(enable);
        mButtonPound.setEnabled(enable);
    }

    @Override
    public void onClick(View v)
    {
        // The base class sees every click before the id dispatch below.
        super.onClick(v);

        int id = v.getId();

        // Each matched branch updates the shown PIN and then sends exactly one keystroke. Left,
        // Right, Away, Stay, Chime, Exit, star and pound clear the field while digits append, so
        // pressing 1, 9 then Chime shows "1", "19" and then an empty field while sending ONE, NINE
        // and CHIME. Unmatched ids send nothing from here.
        if      (id == R.id.buttonLeft)   {mUserPin.setText(null);    SharedWebSocket.getInstance()    .requestVirtualKeypadInput(mDeviceType, mDeviceId, VirtualKeyStroke.LEFT);}
        else if (id == R.id.buttonRight)  {mUserPin.setText(null);    SharedWebSocket.getInstance()    .requestVirtualKeypadInput(mDeviceType, mDeviceId, VirtualKeyStroke.RIGHT);}
        else if (id == R.id.buttonAway)   {mUserPin.setText(null);    SharedWebSocket.getInstance()    .requestVirtualKeypadInput(mDeviceType, mDeviceId, VirtualKeyStroke.AWAY);}
        else if (id == R.id.buttonStay)   {mUserPin.setText(null);    SharedWebSocket.getInstance()    .requestVirtualKeypadInput(mDeviceType, mDeviceId, VirtualKeyStroke.STAY);}
        else if (id == R.id.buttonChime)  {mUserPin.setText(null);    SharedWebSocket.getInstance()    .requestVirtualKeypadInput(mDeviceType, mDeviceId, VirtualKeyStroke.CHIME);}
        else if (id == R.id.buttonExit)   {mUserPin.setText(null);    SharedWebSocket.getInstance()    .requestVirtualKeypadInput(mDeviceType, mDeviceId, VirtualKeyStroke.EXIT);}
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
        // The container is passed only for layout parameters; attachToRoot is false because the
        // fragment manager attaches the returned view.
        return inflater.inflate(R.layout.fragment_dsc_pin_pad, container,false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        // Base setup runs before the lookups, and mUserPin used below comes from the base class.
        super.onViewCreated(view, savedInstanceState);

        mButtonLeft    = view.findViewById(R.id.buttonLeft);
        mButtonRight   = view.findViewById(R.id.buttonRight);
        mButtonAway    = view.findViewById(R.id.buttonAway);
        mButtonStay    = view.findViewById(R.id.buttonStay);
        mButtonChime   = view.findViewById(R.id.buttonChime);
        mButtonExit    = view.findViewById(R.id.buttonExit);
        mButtonStar    = view.findViewById(R.id.buttonStar);
        mButtonPound   = view.findViewById(R.id.buttonPound);

        // One shared listener; onClick separates the keys by view id, so adding a key needs both a
        // listener here and a branch there.
        mButtonLeft.setOnClickListener(this);
        mButtonRight.setOnClickListener(this);
        mButtonAway.setOnClickListener(this);
        mButtonStay.setOnClickListener(this);
        mButtonChime.setOnClickListener(this);
        mButtonExit.setOnClickListener(this);
        mButtonStar.setOnClickListener(this);
        mButtonPound.setOnClickListener(this);

        // Leaves a recreated view with an empty PIN field.
        mUserPin.setText(null);
    }
}

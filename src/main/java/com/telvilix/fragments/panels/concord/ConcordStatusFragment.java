/*
 * Shows a Concord panel status screen with two keys that send the UP_RIGHT and DOWN_LEFT
 * keystrokes for the device over the shared web socket. The keys are enabled only while the socket
 * is connected, and onViewCreated starts loader 0 with this fragment as its callbacks.
 */
package com.telvilix.fragments.panels.concord;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.loader.app.LoaderManager;

import com.telvilix.R;
import com.telvilix.enums.VirtualKeyStroke;
import com.telvilix.fragments.panels.LegacyStatusFragment;
import com.telvilix.network.remote.SharedWebSocket;

public class ConcordStatusFragment extends LegacyStatusFragment implements View.OnClickListener
{

    private View mButtonDown;
    private View mButtonUp;


    /**
     * Puts the device id into the arguments bundle under EXTRA_DEVICE_ID, which Android keeps when
     * it recreates the fragment.
     */
    public static ConcordStatusFragment newInstance(String deviceId)
    {
        Bundle args = new Bundle();
        args.putString("EXTRA_DEVICE_ID",deviceId);
        ConcordStatusFragment fragment = new ConcordStatusFragment();
        fragment.setArguments(args);
        return fragment;
    }


    private void configureButton(boolean enable)
    {
        mButtonUp.setEnabled(enable);
        mButtonDown.setEnabled(enable);
    }

    @Override
    public void onClick(View v)
    {
        int id = v.getId();

        // Ids other than the two keys are ignored.
        if      (id == R.id.buttonUp)   {SharedWebSocket.getInstance()    .requestVirtualKeypadInput(mDeviceType,mDeviceId, VirtualKeyStroke.UP_RIGHT);}
        else if (id == R.id.buttonDown) {SharedWebSocket.getInstance()    .requestVirtualKeypadInput(mDeviceType, mDeviceId, VirtualKeyStroke.DOWN_LEFT);}
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_concord_status, container,false);
    }

    /**
     * Runs after the inherited handling so the keys follow the socket state: usable once
     * connected, disabled again after a disconnect.
     */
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
        super.onViewCreated(view,savedInstanceState);

        mButtonDown = view.findViewById(R.id.buttonDown);
        mButtonUp   = view.findViewById(R.id.buttonUp);

        mButtonDown.setOnClickListener(this);
        mButtonUp.setOnClickListener(this);

        // Loader id 0 with null args; initLoader reuses an existing loader with that id instead of
        // starting a new one.
        LoaderManager.getInstance(this)
                .initLoader(0, null, this);
    }
}

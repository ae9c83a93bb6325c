/*
 * Extends the legacy status screen with two indicator radio buttons, one for the armed LED and one
 * for the ready LED. Both are enabled when the socket connects and disabled when it disconnects,
 * after the base handling runs. processPanelStatus first lets the base class read the status row,
 * then sets each button's checked state from the led_armed and led_ready columns. onViewCreated
 * binds the buttons and then starts the loader, with this fragment as its callbacks.
 */
package com.telvilix.fragments.panels.honeywell;

import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.loader.app.LoaderManager;

import com.telvilix.R;
import com.telvilix.fragments.panels.LegacyStatusFragment;

/**
 * Honeywell specific implementation of the Status fragment. Differs by only
 * a few UI elements.
 */
public class HoneywellStatusFragment extends LegacyStatusFragment {

    private RadioButton mArmed;
    private RadioButton mReady;

    public static HoneywellStatusFragment newInstance(String deviceId) {
        final Bundle args = new Bundle();
        args.putString("EXTRA_DEVICE_ID", deviceId);

        HoneywellStatusFragment fragment = new HoneywellStatusFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void configureButton(boolean enable) {
        mArmed.setEnabled(enable);
        mReady.setEnabled(enable);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_honeywell_status, container, false);
    }

    @Override
    protected void onSocketConnected() {
        super.onSocketConnected();
        configureButton(true);
    }

    @Override
    protected void onSocketDisconnected() {
        super.onSocketDisconnected();
        configureButton(false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mArmed = view.findViewById(R.id.buttonArmedLed);
        mReady = view.findViewById(R.id.buttonReadyLed);

        // initLoader reuses an existing loader with id 0 if there is one, instead of starting a
        // new query.
        LoaderManager.getInstance(this).initLoader(0, null, this);
    }

    @Override
    protected void processPanelStatus(Cursor cursor) {
        super.processPanelStatus(cursor);

        // Only the value 1 counts as lit; any other value leaves the button unchecked. The caller
        // has already positioned the cursor on a row.
        boolean on = cursor.getInt(cursor.getColumnIndexOrThrow("led_armed")) == 1;
        mArmed.setChecked(on);

        on = cursor.getInt(cursor.getColumnIndexOrThrow("led_ready")) == 1;
        mReady.setChecked(on);
    }

}

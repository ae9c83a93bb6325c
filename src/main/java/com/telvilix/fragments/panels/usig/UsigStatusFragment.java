/*
 * Usig status screen showing two text lines from the panel's display columns and one arming
 * button. Each status cursor sets the top line and derives the button's label and visibility from
 * it, while the bottom line is copied as is. Pressing the button sends a single TOGGLE keystroke,
 * and the socket callbacks enable or disable it.
 */
package com.telvilix.fragments.panels.usig;

import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.loader.app.LoaderManager;

import com.telvilix.R;
import com.telvilix.enums.VirtualKeyStroke;
import com.telvilix.fragments.panels.StatusFragment;
import com.telvilix.network.remote.SharedWebSocket;

public class UsigStatusFragment extends StatusFragment implements View.OnClickListener {

    private Button mButton;
    private TextView mLine2;

    public static UsigStatusFragment newInstance(String braveHeartId) {
        Bundle args = new Bundle();
        args.putString("EXTRA_DEVICE_ID", braveHeartId);
        UsigStatusFragment fragment = new UsigStatusFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void onClick(View v) {
        if (v.getId() == R.id.armingToggle) {
            // The same TOGGLE keystroke is sent whichever label the button shows.
            SharedWebSocket.getInstance().requestVirtualKeypadInput(mDeviceType, mDeviceId, VirtualKeyStroke.TOGGLE);
        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_usig_status, container, false);
    }

    protected void onSocketConnected() {
        mButton.setEnabled(true);
    }

    protected void onSocketDisconnected() {
        super.onSocketDisconnected();
        mButton.setEnabled(false);
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mLine2 = view.findViewById(R.id.line_2);
        mButton = view.findViewById(R.id.armingToggle);
        mButton.setOnClickListener(this);
        LoaderManager.getInstance(this).initLoader(0, null, this);
    }

    protected void processPanelStatus(final Cursor cursor) {
        int columnIndex = cursor.getColumnIndexOrThrow("lcd_top");
        String top = cursor.getString(columnIndex);

        if (TextUtils.isEmpty(top)) {
            // A null or empty top line hides the button; INVISIBLE keeps its space in the layout.
            mButton.setVisibility(View.INVISIBLE);
            mLine1.setText(null);
        }
        else {
            mLine1.setText(top);
            // Case and surrounding spaces are dropped only for matching. " Disarmed " becomes
            // "disarmed", which starts with "dis" and sets the arm label, while "Armed Away" sets
            // the disarm label. Text that matches neither keeps the previous label.
            top = top.toLowerCase().trim();

            if (top.startsWith("dis")) {
                mButton.setText(R.string.arm);
            }
            else if (top.startsWith("arm")) {
                mButton.setText(R.string.keypad_disarm);
            }
            mButton.setVisibility(View.VISIBLE);
        }

        columnIndex = cursor.getColumnIndexOrThrow("lcd_bottom");
        String bottom = cursor.getString(columnIndex);

        // A null or empty bottom line clears the second line.
        if (TextUtils.isEmpty(bottom)) {
            mLine2.setText(null);
        }
        else {
            mLine2.setText(bottom);
        }
    }
}

/*
 * Status screen for legacy panels: getInstance picks a panel-specific subclass from the device's
 * sub-panel type. It builds on StatusFragment, writes the two LCD lines from each loaded row and
 * passes online state, socket changes and offline events to an optional child pin pad. For certain
 * device types it turns virtual keypad output on when the socket connects and off on destroy.
 */
package com.telvilix.fragments.panels;

import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.loader.content.Loader;

import com.labo.kaji.fragmentanimations.MoveAnimation;
import com.telvilix.R;
import com.telvilix.enums.DeviceType;
import com.telvilix.enums.helix.SubPanelType;
import com.telvilix.fragments.panels.concord.ConcordStatusFragment;
import com.telvilix.fragments.panels.dsc.DscStatusFragment;
import com.telvilix.fragments.panels.honeywell.HoneywellStatusFragment;
import com.telvilix.fragments.panels.networx.NetworxStatusFragment;
import com.telvilix.network.remote.SharedWebSocket;

public class LegacyStatusFragment extends StatusFragment {
    private static final long DURATION = 300L;

    protected PinPadFragment mPinPadFrag;

    public static LegacyStatusFragment getInstance(String deviceId) {
        // Each listed sub-panel type gets its own subclass and any other type falls back to this
        // class; every result carries the device id under EXTRA_DEVICE_ID.
        SubPanelType type = SubPanelType.determineSubPanelType(deviceId);
        LegacyStatusFragment frag;
        switch (type) {
            case HW_VISTA:
                frag = new HoneywellStatusFragment();
                break;

            case DSC:
                frag = new DscStatusFragment();
                break;

            case CONCORD:
                frag = new ConcordStatusFragment();
                break;

            case NETWORX:
                frag = new NetworxStatusFragment();
                break;

            default:
                frag = new LegacyStatusFragment();
                break;
        }

        final Bundle args = new Bundle();
        args.putString("EXTRA_DEVICE_ID", deviceId);
        frag.setArguments(args);

        return frag;
    }

    private void maybeEnableVKPOutput(boolean enable) {
        // Only BAT_CONNECT and BAT mini devices get the keypad output request, and only while the
        // shared socket is connected; otherwise nothing is sent.
        if ((mDeviceType == DeviceType.BAT_CONNECT || DeviceType.isBatMini(mDeviceType)) && SharedWebSocket.getInstance().isConnected()) {
            SharedWebSocket.getInstance().requestVirtualKeypadOutputEnable(mDeviceId, enable);
        }
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // Uses the direction the panel host stored on its last tab switch, for both entering and
        // leaving.
        return MoveAnimation.create(LegacyPanelFragment.sNavAnimationDirection, enter, DURATION);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Turns the output off on destroy; the matching enable happens in onSocketConnected.
        maybeEnableVKPOutput(false);
    }

    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor data) {
        super.onLoadFinished(loader, data);

        if (mPinPadFrag != null) {
            // mOnline is set by the base onLoadFinished, so that call must come first.
            mPinPadFrag.setOnline(mOnline);
        }
    }

    @Override
    protected void onSocketConnected() {
        // Unlike onSocketDisconnected, this does not call the base implementation.
        if (mPinPadFrag != null) {
            mPinPadFrag.onSocketConnected();
        }

        maybeEnableVKPOutput(true);
    }

    @Override
    protected void onSocketDisconnected() {
        super.onSocketDisconnected();

        if (mPinPadFrag != null) {
            mPinPadFrag.onSocketDisconnected();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The pin pad is a child fragment that may be absent from the layout, which is why each
        // use checks it for null.
        mPinPadFrag = (PinPadFragment) getChildFragmentManager().findFragmentById(R.id.pin_pad);
        if (mPinPadFrag != null) {
            mPinPadFrag.setDeviceId(mDeviceId);
        }
    }

    @Override
    protected void processPanelStatus(Cursor data) {
        final String line1 = data.getString(data.getColumnIndexOrThrow("lcd_top"));

        if (TextUtils.isEmpty(line1)) {
            mLine1.setText(null);
        } else {
            mLine1.setText(line1);
        }

        final String line2 = data.getString(data.getColumnIndexOrThrow("lcd_bottom"));

        if (TextUtils.isEmpty(line2)) {
            mLine2.setText(null);
        } else {
            mLine2.setText(line2);
        }

        // Clear the entered user pin whenever the LCD text changes, so a stale pin
        // isn't kept around when the panel updates its display.
        if (mPinPadFrag != null && line1 != null && mPreviousLine1 != null && !mPreviousLine1.equalsIgnoreCase(line1)) {
            mPinPadFrag.clearUserPin();
        }

        // Nothing is cleared on the first update, since both previous lines start null; comparison
        // ignores case, so 'READY' then 'Ready' keeps the pin, while 'READY' then 'ARMED' clears
        // it.
        if (mPinPadFrag != null && line2 != null && mPreviousLine2 != null && !mPreviousLine2.equalsIgnoreCase(line2)) {
            mPinPadFrag.clearUserPin();
        }

        // Stored as read, even when null, so after a null reading the next comparison skips
        // clearing.
        mPreviousLine1 = line1;
        mPreviousLine2 = line2;
    }

    @Override
    public void showOffline() {
        super.showOffline();

        if (mPinPadFrag != null) {
            // Going offline drops any pin the user had entered.
            mPinPadFrag.clearUserPin();
        }
    }
}

/*
 * Base for panel screens that show a device's two status text lines. A CursorLoader reads the
 * device's row by mDeviceId. On each load, onLoadFinished treats the device as online only when
 * the row's online column is 1 and the shared web socket is connected. While the fragment is
 * visible, it fires onSocketConnected or onSocketDisconnected on a change of state, then shows the
 * status lines or the offline text. Subclasses can extend processPanelStatus and the socket
 * callbacks, and onSocketDisconnected requires super calls.
 */
package com.telvilix.fragments.panels;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.telvilix.R;
import com.telvilix.content.DevicesTable;
import com.telvilix.enums.DeviceType;
import com.telvilix.fragments.SocketAwareFragment;
import com.telvilix.network.remote.SharedWebSocket;

/**
 * Base Status Fragment
 */
public abstract class StatusFragment extends SocketAwareFragment implements LoaderManager.LoaderCallbacks<Cursor> {
    public static boolean sInAlarm;

    protected TextView mLine1;
    protected TextView mLine2;

    protected DeviceType mDeviceType;

    /**
     * The state from the last load, recorded whether or not the fragment was visible; transitions
     * are judged against it.
     */
    protected boolean mOnline;

    protected String mPreviousLine1 = "";
    protected String mPreviousLine2 = "";

    @NonNull
    @Override
    public Loader<Cursor> onCreateLoader(final int ID, @Nullable final Bundle BUNDLE) {
        return new CursorLoader(requireContext(), Uri.withAppendedPath(DevicesTable.CONTENT_URI, mDeviceId),
                null, null, null, null);
    }

    @Override
    public void onLoadFinished(@NonNull final Loader<Cursor> LOADER, @Nullable final Cursor DATA) {
        // With no row, the device counts as offline.
        boolean online = false;
        if (DATA != null && DATA.moveToFirst()) {
            online = (DATA.getInt(DATA.getColumnIndexOrThrow("online")) == 1) &&
                    SharedWebSocket.getInstance().isConnected();
        }

        // While hidden, nothing on screen changes but mOnline is still updated. A change of state
        // that happens while hidden therefore fires no transition callback later.
        if (isVisible()) {
            if (online && !mOnline) {
                onSocketConnected();
            } else if (!online && mOnline) {
                onSocketDisconnected();
            }

            if (online) {
                processPanelStatus(DATA);
            } else {
                showOffline();
            }
        }

        mOnline = online;
    }

    @Override
    public void onLoaderReset(@NonNull final Loader<Cursor> LOADER) {
    }

    @CallSuper
    @Override
    protected void onSocketDisconnected() {
        mLine1.setText(null);
        mLine2.setText(R.string.connecting_to_system);
    }

    @CallSuper
    @Override
    public void onViewCreated(@NonNull final View VIEW,
                              @Nullable final Bundle BUNDLE) {
        super.onViewCreated(VIEW, BUNDLE);

        mLine1 = VIEW.findViewById(R.id.line_1);
        mLine2 = VIEW.findViewById(R.id.line_2);

        mDeviceType = DeviceType.determineDeviceType(mDeviceId);
    }

    /**
     * Called from onLoadFinished only when the device is online, which requires the cursor to sit
     * on its first row.
     */
    protected void processPanelStatus(@Nullable final Cursor DATA) {
        final String LINE_1 = DATA.getString(DATA.getColumnIndexOrThrow("lcd_top"));
        if (TextUtils.isEmpty(LINE_1)) {
            // Empty or null text clears the line instead of showing blank content.
            mLine1.setText(null);
        } else {
            mLine1.setText(LINE_1);
        }

        final String LINE_2 = DATA.getString(DATA.getColumnIndexOrThrow("lcd_bottom"));
        if (TextUtils.isEmpty(LINE_2)) {
            mLine2.setText(null);
        } else {
            mLine2.setText(LINE_2);
        }

        // The raw column values are kept, so these can become null or empty.
        mPreviousLine1 = LINE_1;
        mPreviousLine2 = LINE_2;
    }

    /**
     * Runs onSocketDisconnected, including any subclass override, and then replaces its
     * "connecting" text with the offline message.
     */
    public void showOffline() {
        onSocketDisconnected();

        mLine1.setText(null);
        mLine2.setText(R.string.system_offline);
    }
}

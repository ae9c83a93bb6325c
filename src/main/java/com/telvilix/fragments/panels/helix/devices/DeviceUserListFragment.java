/*
 * Lists one lock's user codes and sends add, edit and delete requests for them. Loader 0 reads the
 * codes for this device and node, ordered by user number, into the adapter. Loader 1 reads the
 * device's online flag into mOnline, which gates taps, the add button and refresh. Each change
 * goes through a dialog that asks for the code. The change then goes to the demo data or, over the
 * shared socket, to the panel, with the node id from the arguments and either the row's user
 * number or the first free one.
 */
package com.telvilix.fragments.panels.helix.devices;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.telvilix.App;
import com.telvilix.R;
import com.telvilix.util.Demo;
import com.telvilix.adapters.DeviceUserCursorAdapter;
import com.telvilix.content.DevicesTable;
import com.telvilix.content.ZWaveDeviceUserCodesTable;
import com.telvilix.fragments.CustomListFragment;
import com.telvilix.network.remote.SharedWebSocket;

/**
 * The user codes of a Z-Wave lock. Tapping a code edits or deletes it; the add button adds one
 * under the first free user number. Changes go to the lock through the panel.
 */
public class DeviceUserListFragment extends CustomListFragment implements LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Z-Wave node of the lock, read from the arguments in onCreate; it filters the code query and
     * goes with every request.
     */
    private int mNodeId;
    private boolean mOnline;
    /**
     * The last code dialog shown, kept so onDestroyView can dismiss it.
     */
    private AlertDialog mAlert;

    public static DeviceUserListFragment newInstance(String deviceId, int nodeId) {
        Bundle args = new Bundle();
        args.putString("EXTRA_DEVICE_ID", deviceId);
        args.putInt("EXTRA_NODE_ID", nodeId);
        DeviceUserListFragment fragment = new DeviceUserListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mNodeId = requireArguments().getInt("EXTRA_NODE_ID");
    }

    @Override
    protected void createAdapter() {
        mAdapter = new DeviceUserCursorAdapter(requireContext(), this);
    }

    @NonNull
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Id 0 is the code list; any other id reads the device's online column.
        if (id == 0) {
            return new CursorLoader(requireContext(), ZWaveDeviceUserCodesTable.CONTENT_URI,
                    new String[]{"_id", "user_id", "user_code"},
                    "device_id_fkey = ? AND zwave_node_id_fkey = ?",
                    new String[]{mDeviceId, String.valueOf(mNodeId)}, "user_id");
        }
        return new CursorLoader(requireContext(), Uri.withAppendedPath(DevicesTable.CONTENT_URI, mDeviceId),
                new String[]{"online"}, null, null, null);
    }

    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor data) {
        if (loader.getId() == 0) {
            ((DeviceUserCursorAdapter) mAdapter).swapCursor(data);
            setListShown(true);
            mSwipe.setRefreshing(false);
            updateEmptyStatus();
        } else {
            // Offline unless the device row exists and its online value is exactly 1.
            mOnline = data != null && data.moveToFirst() && data.getInt(data.getColumnIndexOrThrow("online")) == 1;
        }
    }

    @Override
    public void onLoaderReset(@NonNull Loader<Cursor> loader) {
        // Only the code loader feeds the adapter, so only its reset takes the cursor away from it.
        if (loader.getId() == 0) {
            ((DeviceUserCursorAdapter) mAdapter).swapCursor(null);
        }
    }

    @Override
    public void onItemClick(View view, int position, long id) {
        if (isConnectedAndOnline(mDeviceId, mOnline)) {
            // The row id given by the adapter is used as the user number to edit.
            showCodeDialog((int) id, true);
        }
    }

    /** The lowest user number (from 1) that has no code yet. */
    private int firstFreeUserNumber() {
        Cursor cursor = ((DeviceUserCursorAdapter) mAdapter).getCursor();
        int number = 1;
        boolean taken = true;
        // Rescans the whole cursor after each match, so the rows need not be in order: with codes
        // for users 1, 2 and 4, the scans find 1, then 2, then miss 3, and 3 is returned; with no
        // cursor or no rows the result is 1.
        while (taken && cursor != null) {
            taken = false;
            for (int i = 0; cursor.moveToPosition(i); i++) {
                if (cursor.getInt(cursor.getColumnIndexOrThrow("user_id")) == number) {
                    taken = true;
                    number++;
                    break;
                }
            }
        }
        return number;
    }

    private void showCodeDialog(final int userNumber, boolean existing) {
        final EditText input = new EditText(requireContext());
        // Digits only, shown masked.
        input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        input.setHint(R.string.user_code_hint);
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        builder.setTitle(getString(R.string.user_index, userNumber));
        builder.setView(input);
        builder.setNegativeButton(android.R.string.cancel, null);
        builder.setPositiveButton(R.string.save_code, (dialog, which) -> {
            String code = input.getText().toString().trim();
            // An empty code sends nothing, though the dialog still closes.
            if (TextUtils.isEmpty(code)) {
                return;
            }
            // In demo mode the change goes to the local demo data instead of the panel.
            if (App.sDemoMode) {
                if (existing) {
                    Demo.editLockUser(mNodeId, userNumber, code);
                } else {
                    Demo.addLockUser(mNodeId, userNumber, code);
                }
            } else if (existing) {
                SharedWebSocket.getInstance().requestZwaveDoorLockUserCodeEdit(mDeviceId, mNodeId, userNumber, code);
            } else {
                SharedWebSocket.getInstance().requestZwaveDoorLockUserCodeAdd(mDeviceId, mNodeId, userNumber, code);
            }
        });
        // Only an existing code gets a delete button, and deleting needs no code typed.
        if (existing) {
            builder.setNeutralButton(R.string.delete_code, (dialog, which) -> {
                if (App.sDemoMode) {
                    Demo.deleteLockUser(mNodeId, userNumber);
                } else {
                    SharedWebSocket.getInstance().requestZwaveDoorLockUserCodeDelete(mDeviceId, mNodeId, userNumber);
                }
            });
        }
        mAlert = builder.show();
    }

    @Override
    public void onRefresh() {
        // Asks the panel again for each listed code by its user number; nothing is sent while
        // offline or in demo mode, and the spinner is stopped at once either way.
        if (isConnectedAndOnline(mDeviceId, mOnline) && !App.sDemoMode) {
            Cursor cursor = ((DeviceUserCursorAdapter) mAdapter).getCursor();
            for (int i = 0; cursor != null && cursor.moveToPosition(i); i++) {
                SharedWebSocket.getInstance().requestZwaveDoorLockUserCode(mDeviceId, mNodeId,
                        cursor.getInt(cursor.getColumnIndexOrThrow("user_id")));
            }
        }
        mSwipe.setRefreshing(false);
    }

    @Override
    public void onDestroyView() {
        // Dismissed before the view goes, so the dialog does not outlive it.
        if (mAlert != null) {
            mAlert.dismiss();
        }
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setEmptyText(R.string.no_user_codes);
        setSupportsAdding(true);
        setAddButtonText(R.string.add_user_code);
        setAddButtonClickListener(v -> {
            if (isConnectedAndOnline(mDeviceId, mOnline)) {
                showCodeDialog(firstFreeUserNumber(), false);
            }
        });
        mSwipe.setEnabled(true);
        // Both loaders start with the view; until loader 1 finishes, mOnline stays false.
        LoaderManager.getInstance(this).initLoader(0, null, this);
        LoaderManager.getInstance(this).initLoader(1, null, this);
    }
}

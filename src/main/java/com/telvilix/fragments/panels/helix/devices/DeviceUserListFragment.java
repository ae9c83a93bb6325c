package com.telvilix.fragments.panels.helix.devices;

import android.database.Cursor;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.telvilix.R;
import com.telvilix.adapters.DeviceUserCursorAdapter;
import com.telvilix.content.ZWaveDeviceUserCodesTable;
import com.telvilix.fragments.CustomListFragment;

/**
 * The user codes stored in one Z-Wave lock (device and node), by user number.
 */
public class DeviceUserListFragment extends CustomListFragment implements LoaderManager.LoaderCallbacks<Cursor> {
    private int mNodeId;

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
        setShowsDialog(false);
        mNodeId = requireArguments().getInt("EXTRA_NODE_ID");
    }

    @Override
    protected void createAdapter() {
        mAdapter = new DeviceUserCursorAdapter(requireContext(), this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setEmptyText(R.string.no_user_codes);
        LoaderManager.getInstance(this).initLoader(0, null, this);
    }

    @NonNull
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        return new CursorLoader(requireContext(), ZWaveDeviceUserCodesTable.CONTENT_URI,
                new String[]{"_id", "user_id", "user_code", "user_status"},
                "device_id_fkey = ? AND zwave_node_id_fkey = ?", new String[]{mDeviceId, String.valueOf(mNodeId)}, "user_id");
    }

    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor data) {
        ((DeviceUserCursorAdapter) mAdapter).swapCursor(data);
        setListShown(true);
        updateEmptyStatus();
    }

    @Override
    public void onLoaderReset(@NonNull Loader<Cursor> loader) {
        ((DeviceUserCursorAdapter) mAdapter).swapCursor(null);
    }
}

/*
 * Shows the active troubles of one Helix system as a plain text list. A single loader reads the
 * system row's trouble flags. For every flag equal to 1, the label at the same index is added to
 * mTroubles, and the adapter then displays those strings. The list is rebuilt from scratch on
 * every load, and the empty text appears when no flag is set.
 */
package com.telvilix.fragments.panels.helix.security;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.RecyclerView;

import com.telvilix.R;
import com.telvilix.content.HelixesTable;
import com.telvilix.fragments.CustomListFragment;

import java.util.ArrayList;

/**
 * The system troubles a Helix panel reports now (power, communication, peripherals, zones), one a
 * row; the empty text shows when there are none.
 */
public class TroublesListFragment extends CustomListFragment implements LoaderManager.LoaderCallbacks<Cursor> {

    /** A trouble flag of the system row and the words that name it. */
    private static final String[] COLUMNS = {"ac_failure", "low_battery", "cs_comm_fail", "server_comm_fail",
            "receiver_jam", "cell_intef_trouble", "fire_trouble", "siren_trouble", "keyfob_trouble",
            "pinpad_trouble", "helipad_trouble", "mobile_dev_trouble", "panel_generic_trouble",
            "bus_type_trouble", "daughter_brd_trouble", "onboard_ethernet_trouble", "wifi_infra_trouble",
            "trouble_zones", "tamper_zones", "supervisory_zones", "low_battery_zones"};
    /**
     * LABELS[i] names COLUMNS[i], so both arrays must keep the same length and order.
     */
    private static final int[] LABELS = {R.string.trouble_ac_power, R.string.trouble_low_battery,
            R.string.trouble_central_station_comm, R.string.trouble_server_comm, R.string.trouble_rf_jam,
            R.string.trouble_cell_interference, R.string.trouble_fire, R.string.trouble_siren,
            R.string.trouble_keyfob, R.string.trouble_pinpad, R.string.trouble_helipad,
            R.string.trouble_mobile_device, R.string.trouble_panel, R.string.trouble_bus,
            R.string.trouble_daughter_board, R.string.trouble_ethernet, R.string.trouble_wifi,
            R.string.trouble_zones, R.string.trouble_tamper_zones, R.string.trouble_supervisory_zones,
            R.string.trouble_low_battery_zones};

    /**
     * Holds the labels already resolved for the current load; the adapter reads only this list.
     */
    private final ArrayList<String> mTroubles = new ArrayList<>();

    public static TroublesListFragment newInstance(String deviceId) {
        Bundle args = new Bundle();
        // Stores the device id in the fragment arguments.
        args.putString("EXTRA_DEVICE_ID", deviceId);
        TroublesListFragment fragment = new TroublesListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void createAdapter() {
        mAdapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                // simple_list_item_1 has a TextView as its root, which onBindViewHolder relies on
                // when it casts itemView.
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(android.R.layout.simple_list_item_1, parent, false);
                // An empty anonymous subclass, since the base ViewHolder class cannot be created
                // directly.
                return new RecyclerView.ViewHolder(view) { };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText(mTroubles.get(position));
            }

            @Override
            public int getItemCount() {
                return mTroubles.size();
            }
        };
    }

    @NonNull
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Uses COLUMNS as the projection, so cursor column i is COLUMNS[i], and onLoadFinished
        // reads the flags by index.
        return new CursorLoader(requireContext(), Uri.withAppendedPath(HelixesTable.CONTENT_URI, mDeviceId),
                COLUMNS, null, null, null);
    }

    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor data) {
        // Cleared first so that a reload replaces the list instead of adding to it.
        mTroubles.clear();
        if (data != null && data.moveToFirst()) {
            for (int i = 0; i < COLUMNS.length; i++) {
                // Only the value 1 counts as a trouble. For example, a row with only cs_comm_fail
                // and siren_trouble set to 1 yields two rows: the central station communication
                // label and the siren label.
                if (data.getInt(i) == 1) {
                    mTroubles.add(getString(LABELS[i]));
                }
            }
        }
        // Redraws every row, because the whole list may have changed.
        mAdapter.notifyDataSetChanged();
        setListShown(true);
        // A missing row or a row with no trouble flags leaves the list empty, so the no_troubles
        // text shows.
        updateEmptyStatus();
    }

    @Override
    public void onLoaderReset(@NonNull Loader<Cursor> loader) {
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Set before the loader starts, so it is ready when the first empty result arrives.
        setEmptyText(R.string.no_troubles);
        LoaderManager.getInstance(this).initLoader(0, null, this);
    }
}

/*
 * Lists one device's peripherals, rather than its zones, under section headers. setListParameters
 * selects the PERIPHERALS list type and sets no zone filter, and onViewCreated adds a header
 * decoration drawn from the adapter.
 */
package com.telvilix.fragments.panels.helix.security;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telvilix.R;
import com.telvilix.adapters.ComponentsCursorAdapter;
import com.telvilix.widgets.RecyclerSectionItemDecoration;

public class PeripheralListFragment extends ComponentListFragment {
    public static PeripheralListFragment newInstance(String deviceId) {
        // Partition defaults to 0 when only a device id is given.
        return newInstance(deviceId, 0);
    }

    public static PeripheralListFragment newInstance(String deviceId, int partition) {
        Bundle arguments = new Bundle();
        arguments.putString("EXTRA_DEVICE_ID", deviceId);
        arguments.putInt("EXTRA_PARTITION", partition);
        PeripheralListFragment fragment = new PeripheralListFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Added after super.onViewCreated has run. mAdapter must be a ComponentsCursorAdapter by
        // then, or the cast throws ClassCastException.
        RecyclerSectionItemDecoration sectionItemDecoration = new RecyclerSectionItemDecoration(R.layout.list_item_section_header, false, (ComponentsCursorAdapter) mAdapter);
        getListView().addItemDecoration(sectionItemDecoration);
    }

    @Override
    protected void setListParameters() {
        setEmptyText(R.string.no_peripherals);
        mListType = ListType.PERIPHERALS;
    }
}

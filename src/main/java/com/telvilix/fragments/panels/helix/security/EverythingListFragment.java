/*
 * Shows every zone and peripheral of one device in a single list split into sections, and redraws
 * rows when the temperature unit preference changes. It registers as a Persistence preference
 * listener when its view is created and unregisters in onDestroy.
 */
package com.telvilix.fragments.panels.helix.security;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telvilix.R;
import com.telvilix.adapters.ComponentsCursorAdapter;
import com.telvilix.util.Persistence;
import com.telvilix.widgets.RecyclerSectionItemDecoration;

public class EverythingListFragment extends ComponentListFragment {
    public static EverythingListFragment newInstance(String deviceId) {
        // Partition defaults to 0 when only a device id is given.
        return newInstance(deviceId, 0);
    }

    public static EverythingListFragment newInstance(String deviceId, int partition) {
        Bundle arguments = new Bundle();
        arguments.putString("EXTRA_DEVICE_ID", deviceId);
        arguments.putInt("EXTRA_PARTITION", partition);
        EverythingListFragment fragment = new EverythingListFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onDestroy() {
        Persistence.unregisterListener(this);
        super.onDestroy();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        super.onSharedPreferenceChanged(prefs, key);
        // After the base handler runs, a use_celsius change rebinds all rows.
        if ("use_celsius".equals(key)) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        Persistence.registerListener(this);
        super.onViewCreated(view, savedInstanceState);
        // The decoration is added after super.onViewCreated has run. mAdapter must be a
        // ComponentsCursorAdapter at that point, or the cast throws ClassCastException.
        RecyclerSectionItemDecoration sectionItemDecoration = new RecyclerSectionItemDecoration(R.layout.list_item_section_header, false, (ComponentsCursorAdapter) mAdapter);
        getListView().addItemDecoration(sectionItemDecoration);
    }

    @Override
    protected void setListParameters() {
        setEmptyText(R.string.nothing_added);
        // BOTH takes zones and peripherals, and no zone filter is set here.
        mListType = ListType.BOTH;
    }
}

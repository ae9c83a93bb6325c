/*
 * Lists the Z-Wave devices shown as lights for one device id, showing the no_lights text when
 * there are none. Choosing rows is left to setDeviceListOptions, which the base list fragment uses
 * together with the lights content URI.
 */
package com.telvilix.fragments.panels.helix.devices;

import android.os.Bundle;
import android.view.View;

import com.telvilix.R;
import com.telvilix.content.ZWaveDevicesTable;

public class LightsListFragment extends DevicesListFragment {

    public static LightsListFragment newInstance(String deviceId) {

        Bundle arguments = new Bundle();
        arguments.putString("EXTRA_DEVICE_ID", deviceId);

        LightsListFragment listFrag = new LightsListFragment();
        listFrag.setArguments(arguments);

        return listFrag;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setEmptyText(R.string.no_lights);
    }

    /**
     * Matches rows for this device id whose generic or specific type contains "switch". It
     * excludes rows whose specific type contains "valve" and rows whose manuf_info matches the
     * last pattern. The five arguments bind to the five placeholders in order.
     */
    @Override
    protected void setDeviceListOptions() {
        mSelection =
                "device_id_fkey = ? AND "
                        + "(generic_type LIKE ? OR specific_type LIKE ?) AND "
                        + "specific_type NOT LIKE ? AND "
                        + "manuf_info NOT LIKE ?";
        mSelectionArgs = new String[]{
                mDeviceId,
                "%switch%",
                "%switch%",
                "%valve%",
                "%econet%"
        };
        mUri = ZWaveDevicesTable.CONTENT_URI_LIGHTS;
    }
}

/*
 * Builds the fan-mode choice list for one thermostat from its stored static state. loadItems
 * queries the Z-Wave device row for the device id given at construction and the "nodeId" already
 * in the wizard data. It parses that row's JSON and keeps each fan mode whose support flag is true
 * in mValues. putChoice then reads the same list, so the index of a shown label is also the index
 * of its raw key.
 */
package com.telvilix.wizards.scenes.steps;

import android.content.Context;
import android.database.Cursor;

import com.telvilix.R;
import com.telvilix.content.ZWaveDevicesTable;
import com.telvilix.enums.helix.ThermostatFanMode;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the fan modes that the thermostat chosen in the step before ("nodeId") reports it supports;
 * the choice is stored as "fanMode".
 */
public class ThermostatFanModePickerStep extends ChoicePickerStep {

    private final String mDeviceId;
    /**
     * Raw mode keys in display order; item i of the shown list is mValues.get(i).
     */
    private final ArrayList<String> mValues = new ArrayList<>();

    public ThermostatFanModePickerStep(Context context, String deviceId) {
        super(context);
        mDeviceId = deviceId;
    }

    @Override
    protected int getTitleResourceId() {
        return R.string.dialog_wizard_select_fan_mode_title;
    }

    @Override
    protected CharSequence[] loadItems(JSONObject data) {
        // Cleared so a second load of this step does not append the keys again.
        mValues.clear();
        // With no "nodeId" in the data, the query looks for _id -1.
        Cursor c = mContext.getContentResolver().query(ZWaveDevicesTable.CONTENT_URI,
                new String[]{"static_state_data"}, "device_id_fkey = ? AND _id = ?",
                new String[]{mDeviceId, String.valueOf(data.optInt("nodeId", -1))}, null);
        if (c != null) {
            if (c.moveToFirst()) {
                try {
                    String staticData = c.getString(c.getColumnIndexOrThrow("static_state_data"));
                    // A null column parses as an empty object, so supported is null and the list
                    // stays empty.
                    JSONObject supported = new JSONObject(staticData == null ? "{}" : staticData)
                            .optJSONObject("thermostatFanModeSupportedReport");
                    if (supported != null) {
                        Iterator<String> keys = supported.keys();
                        while (keys.hasNext()) {
                            String key = keys.next();
                            // Keys whose value is false or not a boolean are skipped.
                            if (supported.optBoolean(key, false)) {
                                mValues.add(key);
                            }
                        }
                    }
                } catch (JSONException e) {
                    // Bad JSON is only logged; mValues stays empty and the step offers no choices.
                    e.printStackTrace();
                }
            }
            c.close();
        }
        CharSequence[] items = new CharSequence[mValues.size()];
        for (int i = 0; i < items.length; i++) {
            ThermostatFanMode mode = ThermostatFanMode.getFromValue(mValues.get(i));
            // A key with no matching ThermostatFanMode is shown as the raw key.
            items[i] = mode != null ? mContext.getString(mode.getStringResourceId()) : mValues.get(i);
        }
        // Gives -1 when no "fanMode" is stored or the stored one is not in the supported list.
        mSelectedItem = mValues.indexOf(data.optString("fanMode"));
        return items;
    }

    @Override
    protected void putChoice(JSONObject data, int which) throws JSONException {
        // which indexes mValues as the last loadItems filled it.
        data.put("fanMode", mValues.get(which));
    }
}

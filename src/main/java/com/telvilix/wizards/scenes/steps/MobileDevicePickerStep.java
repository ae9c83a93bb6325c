/*
 * Wizard step that lists one device's mobile devices of a given type, read in mob_dev_index order,
 * followed by a final "any" entry, and stores the chosen index under "mobileDeviceIndex". mValues
 * runs parallel to the labels, so the dialog's position maps directly to the stored index.
 */
package com.telvilix.wizards.scenes.steps;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.telvilix.R;
import com.telvilix.content.HelixMobileDevicesTable;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the system's mobile devices (keypads, touch screens) of one type, plus "any device"; the choice is stored as "mobileDeviceIndex".
 */
public class MobileDevicePickerStep extends ChoicePickerStep {

    /**
     * Restricts the query to rows whose device_id_fkey equals this id.
     */
    private final String mDeviceId;
    /** Matched, ignoring case, against the device's type. */
    private final String mDeviceType;
    /** The stored value of each item, in the order shown. */
    private final ArrayList<Integer> mValues = new ArrayList<>();

    public MobileDevicePickerStep(Context context, String deviceId, String deviceType) {
        super(context);
        mDeviceId = deviceId;
        mDeviceType = deviceType;
    }

    @Override
    protected int getTitleResourceId() {
        return R.string.dialog_wizard_select_mobile_device_title;
    }

    @Override
    protected CharSequence[] loadItems(JSONObject data) {
        ArrayList<CharSequence> items = new ArrayList<>();
        // Cleared on each load so that positions stay aligned with the labels when the step is
        // shown again.
        mValues.clear();
        // -1 stands for nothing stored and matches no listed entry.
        int stored = data.optInt("mobileDeviceIndex", -1);
        // The type is compared with LIKE, so a % or _ in mDeviceType would act as a wildcard
        // rather than a literal character.
        Cursor c = mContext.getContentResolver().query(HelixMobileDevicesTable.CONTENT_URI,
                new String[]{"mob_dev_index", "name"},
                "device_id_fkey = ? AND type LIKE ?",
                new String[]{mDeviceId, mDeviceType}, "mob_dev_index");
        if (c != null) {
            while (c.moveToNext()) {
                int index = c.getInt(c.getColumnIndexOrThrow("mob_dev_index"));
                String name = c.getString(c.getColumnIndexOrThrow("name"));
                if (TextUtils.isEmpty(name)) {
                    // A device with an empty name is shown through the unnamed_mobile_device
                    // string, filled in with its index.
                    name = mContext.getString(R.string.unnamed_mobile_device, String.valueOf(index));
                }
                items.add(name);
                mValues.add(index);
            }
            c.close();
        }
        // "Any" is stored as 255.
        items.add(mContext.getString(R.string.any_mobile_device));
        mValues.add(255);
        // -1 when the stored index is not listed, which leaves nothing preselected and Next
        // disabled.
        mSelectedItem = mValues.indexOf(stored);
        return items.toArray(new CharSequence[0]);
    }

    @Override
    protected void putChoice(JSONObject data, int which) throws JSONException {
        // Stores the device index at that position, not the position itself. With devices 2 and 5
        // listed, position 0 stores 2.
        data.put("mobileDeviceIndex", mValues.get(which));
    }
}

/*
 * Wizard step that lists the pin pads recorded for one device, read in pin_pad_index order,
 * followed by a final "any" entry, and stores the chosen pin pad's index under "pinpadIndex".
 * mValues runs parallel to the labels, so a dialog position maps directly to the stored index.
 */
package com.telvilix.wizards.scenes.steps;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.telvilix.R;
import com.telvilix.content.HelixPinpadsTable;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the system's pin pads, plus "any pin pad"; the choice is stored as "pinpadIndex".
 */
public class PinPadPickerStep extends ChoicePickerStep {

    /**
     * Restricts the query to pin pads whose device_id_fkey equals this id.
     */
    private final String mDeviceId;
    /** The stored value of each item, in the order shown. */
    private final ArrayList<Integer> mValues = new ArrayList<>();

    public PinPadPickerStep(Context context, String deviceId) {
        super(context);
        mDeviceId = deviceId;
    }

    @Override
    protected int getTitleResourceId() {
        return R.string.dialog_wizard_select_pinpad_title;
    }

    @Override
    protected CharSequence[] loadItems(JSONObject data) {
        ArrayList<CharSequence> items = new ArrayList<>();
        // Cleared on each load so that positions stay aligned with the labels when the step is
        // shown again.
        mValues.clear();
        // -1 stands for nothing stored and matches no listed entry.
        int stored = data.optInt("pinpadIndex", -1);
        Cursor c = mContext.getContentResolver().query(HelixPinpadsTable.CONTENT_URI,
                new String[]{"pin_pad_index", "pin_pad_type"},
                "device_id_fkey = ?",
                new String[]{mDeviceId}, "pin_pad_index");
        if (c != null) {
            while (c.moveToNext()) {
                int index = c.getInt(c.getColumnIndexOrThrow("pin_pad_index"));
                // The label comes from the pin_pad_type column. An empty value falls back to the
                // unnamed_pinpad string, filled in with the index.
                String name = c.getString(c.getColumnIndexOrThrow("pin_pad_type"));
                if (TextUtils.isEmpty(name)) {
                    name = mContext.getString(R.string.unnamed_pinpad, String.valueOf(index));
                }
                items.add(name);
                mValues.add(index);
            }
            c.close();
        }
        // "Any" is stored as 255.
        items.add(mContext.getString(R.string.any_pinpad));
        mValues.add(255);
        // -1 when the stored index is not listed, so nothing is preselected and Next starts
        // disabled.
        mSelectedItem = mValues.indexOf(stored);
        return items.toArray(new CharSequence[0]);
    }

    @Override
    protected void putChoice(JSONObject data, int which) throws JSONException {
        // Stores the pin pad index at that position. With pads 1 and 4 listed, position 1 stores
        // 4.
        data.put("pinpadIndex", mValues.get(which));
    }
}

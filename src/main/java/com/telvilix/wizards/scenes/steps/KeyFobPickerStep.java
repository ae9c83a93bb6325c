/*
 * Wizard step that lists the key fobs recorded for one device, read in fob_index order, followed
 * by a final "any" entry, and stores the chosen fob's index under "keyfobIndex". mValues runs
 * parallel to the shown labels, so a list position from the dialog maps straight to the stored
 * index.
 */
package com.telvilix.wizards.scenes.steps;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.telvilix.R;
import com.telvilix.content.HelixKeyFobsTable;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the system's key fobs, plus "any key fob"; the choice is stored as "keyfobIndex".
 */
public class KeyFobPickerStep extends ChoicePickerStep {

    /**
     * Restricts the query to fobs whose device_id_fkey equals this id.
     */
    private final String mDeviceId;
    /** The stored value of each item, in the order shown. */
    private final ArrayList<Integer> mValues = new ArrayList<>();

    public KeyFobPickerStep(Context context, String deviceId) {
        super(context);
        mDeviceId = deviceId;
    }

    @Override
    protected int getTitleResourceId() {
        return R.string.dialog_wizard_select_keyfob_title;
    }

    @Override
    protected CharSequence[] loadItems(JSONObject data) {
        ArrayList<CharSequence> items = new ArrayList<>();
        // Cleared on each load so that positions stay aligned with the labels when the step is
        // shown again.
        mValues.clear();
        // -1 stands for nothing stored; it matches no real entry, so the dialog opens with nothing
        // preselected.
        int stored = data.optInt("keyfobIndex", -1);
        Cursor c = mContext.getContentResolver().query(HelixKeyFobsTable.CONTENT_URI,
                new String[]{"fob_index", "name"},
                "device_id_fkey = ?",
                new String[]{mDeviceId}, "fob_index");
        if (c != null) {
            while (c.moveToNext()) {
                int index = c.getInt(c.getColumnIndexOrThrow("fob_index"));
                String name = c.getString(c.getColumnIndexOrThrow("name"));
                if (TextUtils.isEmpty(name)) {
                    // A fob with an empty name is shown through the unnamed_keyfob string, filled
                    // in with its index.
                    name = mContext.getString(R.string.unnamed_keyfob, String.valueOf(index));
                }
                items.add(name);
                mValues.add(index);
            }
            c.close();
        }
        // "Any" is stored as 255.
        items.add(mContext.getString(R.string.any_keyfob));
        mValues.add(255);
        // indexOf returns -1 when the stored index is not in the list, for example a fob no longer
        // in the table. Nothing is then preselected and Next starts disabled.
        mSelectedItem = mValues.indexOf(stored);
        return items.toArray(new CharSequence[0]);
    }

    @Override
    protected void putChoice(JSONObject data, int which) throws JSONException {
        // Stores the fob index, not the list position. With fobs 3 and 7 listed, picking position
        // 1 stores 7.
        data.put("keyfobIndex", mValues.get(which));
    }
}

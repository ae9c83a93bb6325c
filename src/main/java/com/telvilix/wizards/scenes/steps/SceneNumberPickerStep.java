/*
 * Wizard step that lists one device's scenes in scene_index order, except the row whose _id equals
 * mSceneId, and stores the chosen scene's index under "sceneNumber". Unlike the other index
 * pickers, it adds no "any" entry. mValues runs parallel to the labels, so a dialog position maps
 * directly to a scene index.
 */
package com.telvilix.wizards.scenes.steps;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.telvilix.R;
import com.telvilix.content.HelixScenesTable;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the system's other scenes (not the one being edited); the choice is stored as "sceneNumber".
 */
public class SceneNumberPickerStep extends ChoicePickerStep {

    /**
     * Restricts the query to scenes whose device_id_fkey equals this id.
     */
    private final String mDeviceId;
    /** The scene being edited, left out of the list. */
    private final int mSceneId;
    /** The stored value of each item, in the order shown. */
    private final ArrayList<Integer> mValues = new ArrayList<>();

    public SceneNumberPickerStep(Context context, String deviceId, int sceneId) {
        super(context);
        mDeviceId = deviceId;
        mSceneId = sceneId;
    }

    @Override
    protected int getTitleResourceId() {
        return R.string.dialog_wizard_select_scene_title;
    }

    @Override
    protected CharSequence[] loadItems(JSONObject data) {
        ArrayList<CharSequence> items = new ArrayList<>();
        // Cleared on each load so that positions stay aligned with the labels when the step is
        // shown again.
        mValues.clear();
        int stored = data.optInt("sceneNumber", -1);
        // The exclusion compares _id with mSceneId, while the stored value is scene_index. The row
        // left out is matched by row id, not by scene number.
        Cursor c = mContext.getContentResolver().query(HelixScenesTable.CONTENT_URI,
                new String[]{"scene_index", "scene_name"},
                "device_id_fkey = ? AND _id != ?",
                new String[]{mDeviceId, String.valueOf(mSceneId)}, "scene_index");
        if (c != null) {
            while (c.moveToNext()) {
                int index = c.getInt(c.getColumnIndexOrThrow("scene_index"));
                String name = c.getString(c.getColumnIndexOrThrow("scene_name"));
                if (TextUtils.isEmpty(name)) {
                    // A scene with an empty name is shown through the unknown_scene string, filled
                    // in with its index.
                    name = mContext.getString(R.string.unknown_scene, String.valueOf(index));
                }
                items.add(name);
                mValues.add(index);
            }
            c.close();
        }
        // With no other scenes, the list is empty and indexOf gives -1, so Next stays disabled and
        // only the other buttons can leave the dialog.
        mSelectedItem = mValues.indexOf(stored);
        return items.toArray(new CharSequence[0]);
    }

    @Override
    protected void putChoice(JSONObject data, int which) throws JSONException {
        // Stores the scene index at that position. With scenes 2 and 6 listed, position 0 stores
        // 2.
        data.put("sceneNumber", mValues.get(which));
    }
}

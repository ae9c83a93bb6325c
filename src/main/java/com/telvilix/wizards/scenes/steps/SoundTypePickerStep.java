/*
 * Wizard step that offers a list of panel sounds and stores the chosen string under "soundType".
 * The constructor fixes the list once: chime, beep and alarm always, then siren only when
 * hasOutdoorSiren is true. The values and labels live in parallel lists, so a dialog position
 * indexes both.
 */
package com.telvilix.wizards.scenes.steps;

import android.content.Context;

import com.telvilix.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks which sound the panel plays, stored as "soundType". The siren sound is offered only when
 * the system has an outdoor siren.
 */
public class SoundTypePickerStep extends ChoicePickerStep {

    /**
     * Filled only through add, which appends to both lists together so the two stay the same
     * length and order.
     */
    private final ArrayList<String> mValues = new ArrayList<>();
    private final ArrayList<Integer> mLabels = new ArrayList<>();

    public SoundTypePickerStep(Context context, boolean hasOutdoorSiren) {
        super(context);
        add("chime", R.string.sound_type_chime);
        add("beep", R.string.sound_type_beep);
        add("alarm", R.string.sound_type_alarm);
        // Siren is appended last, so the first three positions are the same whether or not it is
        // offered.
        if (hasOutdoorSiren) {
            add("siren", R.string.sound_type_siren);
        }
    }

    private void add(String value, int label) {
        mValues.add(value);
        mLabels.add(label);
    }

    @Override
    protected int getTitleResourceId() {
        return R.string.dialog_wizard_select_sound_type_title;
    }

    @Override
    protected CharSequence[] loadItems(JSONObject data) {
        // indexOf gives -1 when nothing is stored or the stored sound is not offered, for example
        // "siren" saved while hasOutdoorSiren is false. Nothing is then preselected.
        mSelectedItem = mValues.indexOf(data.optString("soundType"));
        CharSequence[] items = new CharSequence[mLabels.size()];
        for (int i = 0; i < items.length; i++) {
            items[i] = mContext.getString(mLabels.get(i));
        }
        return items;
    }

    @Override
    protected void putChoice(JSONObject data, int which) throws JSONException {
        // which indexes the same position in mValues that it held in the label list.
        data.put("soundType", mValues.get(which));
    }
}

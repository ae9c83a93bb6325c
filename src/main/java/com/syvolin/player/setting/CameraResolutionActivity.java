/*
 * Lets the user pick the live video quality: the current pick arrives in "ResolutionID", and the
 * tapped row's position is returned as the new "ResolutionID". The row order auto, high, standard
 * must match those ids.
 */
package com.syvolin.player.setting;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.syvolin.base.ui.SimpleBarRootActivity;
import com.syvolin.player.R;

/** Picks the live video quality (extra "ResolutionID": 0 auto, 1 high, 2 standard); returns the pick. */
public class CameraResolutionActivity extends SimpleBarRootActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_resolution);
        setTitle(R.string.cameraSetting_videoQuality);
        ListView list = findView(R.id.settingList);
        String[] choices = {getString(R.string.system_auto), getString(R.string.cameraSetting_videoQuality_high),
                getString(R.string.cameraSetting_videoQuality_standard)};
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, choices));
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // A missing extra defaults to 0, so auto is checked.
        list.setItemChecked(getIntent().getIntExtra("ResolutionID", 0), true);
        list.setOnItemClickListener((parent, view, position, id) -> {
            // Position is the id itself: tapping "standard", the third row, returns 2.
            setResult(RESULT_OK, new Intent().putExtra("ResolutionID", position));
            finish();
        });
    }
}

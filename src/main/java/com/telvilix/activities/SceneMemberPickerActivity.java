/*
 * Shows a list of scene triggers or actions and returns the tapped one to the caller. onCreate
 * picks the enum from the picker_type extra and keeps only members that have a value type. It
 * fills two parallel lists, so a list position maps straight back to its member. A tap sends that
 * member's JSON string back with RESULT_OK.
 */
package com.telvilix.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.ActionBar;

import com.telvilix.R;
import com.telvilix.enums.helix.SceneAction;
import com.telvilix.enums.helix.SceneMember;
import com.telvilix.enums.helix.SceneTrigger;

import java.util.ArrayList;

/**
 * Lists the triggers (picker_type "triggers" or "conditions") or actions ("actions") a scene can
 * take. The chosen one is returned as {@link #EXTRA_SCENE_MEMBER}, its panel name.
 */
public class SceneMemberPickerActivity extends BaseActivity {

    public static final String EXTRA_SCENE_MEMBER = "EXTRA_SCENE_MEMBER";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the activity is already finishing after super.onCreate, none of the screen is set
        // up.
        if (isFinishing()) {
            return;
        }
        setContentView(R.layout.activity_scene_member_picker);
        setSupportActionBar(findViewById(R.id.toolbar));
        // Set before any choice, so leaving by back, up or any finish without a tap reports
        // RESULT_CANCELED.
        setResult(Activity.RESULT_CANCELED);

        String type = getIntent().getStringExtra("picker_type");
        // Any picker_type other than "actions", a missing one included, lists triggers;
        // "conditions" changes only the title.
        boolean actions = "actions".equals(type);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(actions ? R.string.add_scene_action
                    : "conditions".equals(type) ? R.string.add_scene_condition : R.string.add_scene_trigger);
        }

        final ArrayList<SceneMember> members = new ArrayList<>();
        ArrayList<String> labels = new ArrayList<>();
        // Members with a null value type are skipped from both lists together, so labels and
        // members keep the same length and order. Adapter position i is therefore members index i.
        for (SceneMember member : actions ? SceneAction.values() : SceneTrigger.values()) {
            if (member.getSceneMemberValueType() == null) {
                continue;
            }
            members.add(member);
            labels.add(getString(member.getCondStringId()));
        }

        ListView list = findViewById(R.id.list);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, labels));
        list.setOnItemClickListener((parent, view, position, id) -> {
            Intent result = new Intent();
            result.putExtra(EXTRA_SCENE_MEMBER, members.get(position).getJsonString());
            setResult(Activity.RESULT_OK, result);
            finish();
        });
    }
}

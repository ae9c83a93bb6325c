/*
 * Lists the time zones from three resource arrays and returns the picked one's id, UTC offset and
 * name together. The arrays are read by the same index, so they must stay in the same order.
 */
package com.syvolin.player.setting;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.syvolin.base.ui.SimpleBarRootActivity;
import com.syvolin.player.R;

/** Picks the camera's time zone; returns "TimeZoneID", "TimeZoneOffset" and "TimeZoneName". */
public class CameraTimeZoneActivity extends SimpleBarRootActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_time_zone);
        setTitle(R.string.cameraSetting_timeZone);
        String[] ids = getResources().getStringArray(R.array.timezone_id);
        String[] names = getResources().getStringArray(R.array.timezone_name);
        String[] offsets = getResources().getStringArray(R.array.timezone_utc_offset);
        // One row per id; names and offsets must be at least as long as ids or this loop goes out
        // of bounds.
        String[] rows = new String[ids.length];
        // Each row shows offsets[i], two spaces, then names[i].
        for (int i = 0; i < ids.length; i++) rows[i] = offsets[i] + "  " + names[i];
        ListView list = findView(R.id.settingList);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
        list.setOnItemClickListener((parent, view, position, id) -> {
            // All three values come from the same index, so the offset and name always belong to
            // the returned id.
            setResult(RESULT_OK, new Intent().putExtra("TimeZoneID", ids[position])
                    .putExtra("TimeZoneOffset", offsets[position]).putExtra("TimeZoneName", names[position]));
            finish();
        });
    }
}

package com.telvilix.activities;

import android.os.Bundle;

import androidx.appcompat.app.ActionBar;

import com.telvilix.enums.helix.Component;
import com.telvilix.fragments.alder.SensorFragment;
import com.telvilix.fragments.alder.SensorTriggerFragment;

import com.telvilix.R;

/**
 * Sensor install of a system (EXTRA_DEVICE_ID): each kind of sensor is triggered, named and tested in turn, starting with the door and window sensors. Returns RESULT_OK when all are done.
 */
public class AlderSensorActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isFinishing()) {
            return;
        }
        setContentView(R.layout.activity_fragment_host);
        setSupportActionBar(findViewById(R.id.toolbar));
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(R.string.sensor_setup);
        }
        if (savedInstanceState == null) {
            SensorFragment.sCompleted.clear();
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.content_detail, SensorTriggerFragment.newInstance(
                            getIntent().getStringExtra("EXTRA_DEVICE_ID"), Component.DWS), "DWS_trigger")
                    .commit();
        }
    }
}

/*
 * Hosts the clip list for one camera, passing the device id, serial number, date and time zone id
 * from the intent extras to ClipListFragment.
 */
package com.telvilix.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;

import com.telvilix.R;
import com.telvilix.fragments.cameras.ClipListFragment;

public class ClipListActivity extends BaseActivity {
    public static final String EXTRA_DATE = "date";
    public static final String EXTRA_SERIAL_NUMBER = "serial_number";
    public static final String EXTRA_TIMEZONE = "timezone";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isFinishing()) return;
        setContentView(R.layout.activity_device_detail);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Intent intent = getIntent();
        // The date is in milliseconds and defaults to the current time when the extra is absent.
        long time = intent.getLongExtra(EXTRA_DATE, System.currentTimeMillis());
        // This key is the literal "EXTRA_DEVICE_ID", not one of the constants above.
        String deviceId = intent.getStringExtra("EXTRA_DEVICE_ID");
        String serialNumber = intent.getStringExtra(EXTRA_SERIAL_NUMBER);
        String timeZoneId = intent.getStringExtra(EXTRA_TIMEZONE);
        FragmentManager fragmentManager = getSupportFragmentManager();
        // After recreation the restored fragment is reused; a new one is built only when the
        // container is empty.
        ClipListFragment clipListFragment = (ClipListFragment)
                fragmentManager.findFragmentById(R.id.content_detail);
        if (clipListFragment == null) {
            clipListFragment = ClipListFragment.newInstance(deviceId, serialNumber, time, timeZoneId);
        }
        fragmentManager.beginTransaction()
                .replace(R.id.content_detail, clipListFragment, "clips_list")
                .commitAllowingStateLoss();
    }
}

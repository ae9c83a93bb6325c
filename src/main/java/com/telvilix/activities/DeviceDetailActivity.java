/*
 * Hosts one device detail fragment for a device id and node id. The fragment type (garage door,
 * light, lock, valve or thermostat) is chosen by the EXTRA_DETAIL code. It records whether the app
 * bar is fully expanded in mIsAppBarFullyExpanded. The intent is read only when the container is
 * empty, so a fragment restored after recreation is kept.
 */
package com.telvilix.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.appbar.AppBarLayout;
import com.telvilix.R;
import com.telvilix.fragments.panels.helix.devices.GarageDoorDetailFragment;
import com.telvilix.fragments.panels.helix.devices.LightDetailFragment;
import com.telvilix.fragments.panels.helix.devices.LockDetailFragment;
import com.telvilix.fragments.panels.helix.devices.ThermostatDetailFragment;
import com.telvilix.fragments.panels.helix.devices.ValveDetailFragment;

public class DeviceDetailActivity extends BaseHelixActivity {
    public static final int EXTRA_DETAIL_GARAGE_DOOR = 0x00000001;
    public static final int EXTRA_DETAIL_LIGHT = 0x00000002;
    public static final int EXTRA_DETAIL_LOCK = 0x00000003;
    /**
     * The switch has no case for this code, so a sensor request finishes the activity.
     */
    public static final int EXTRA_DETAIL_SENSOR = 0x00000004;
    public static final int EXTRA_DETAIL_THERMOSTAT = 0x00000005;
    public static final int EXTRA_DETAIL_VALVE = 0x00000006;
    public static final String EXTRA_DETAIL = "extra_detail";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isFinishing()) return;
        setContentView(R.layout.activity_device_detail);
        mAppBar = findViewById(R.id.appBar);
        // An offset of 0 means the bar is fully expanded; any collapse gives a negative offset and
        // sets the flag to false.
        mAppBar.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener)
                (appBarLayout, verticalOffset) -> mIsAppBarFullyExpanded = verticalOffset == 0);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        FragmentManager fragmentManager = getSupportFragmentManager();
        // mDeviceId is assigned here only when a new fragment is built.
        Fragment detailFragment = fragmentManager.findFragmentById(R.id.content_detail);
        if (null == detailFragment) {
            Intent intent = getIntent();
            // A missing extra reads as 0, which matches no case and finishes the activity.
            int extra = intent.getIntExtra(EXTRA_DETAIL, 0);
            // String concatenation turns a missing extra into the text "null" rather than a null
            // reference.
            mDeviceId = "" + intent.getStringExtra("EXTRA_DEVICE_ID");
            // The node id defaults to 0 when the extra is absent.
            int nodeId = intent.getIntExtra("EXTRA_NODE_ID", 0);
            String tag = "device_detail";
            switch (extra) {
                case EXTRA_DETAIL_GARAGE_DOOR:
                    detailFragment = GarageDoorDetailFragment.newInstance(mDeviceId, nodeId);
                    break;
                case EXTRA_DETAIL_LIGHT:
                    detailFragment = LightDetailFragment.newInstance(mDeviceId, nodeId);
                    break;
                case EXTRA_DETAIL_LOCK:
                    detailFragment = LockDetailFragment.newInstance(mDeviceId, nodeId);
                    break;
                case EXTRA_DETAIL_VALVE:
                    detailFragment = ValveDetailFragment.newInstance(mDeviceId, nodeId);
                    break;
                case EXTRA_DETAIL_THERMOSTAT:
                    detailFragment = ThermostatDetailFragment.newInstance(mDeviceId, nodeId);
                    break;
                default:
                    finish();
                    return;
            }
            // The tag "device_detail" is the same for every device type.
            fragmentManager.beginTransaction()
                    .replace(R.id.content_detail, detailFragment, tag)
                    .commitAllowingStateLoss();
        }
    }
}

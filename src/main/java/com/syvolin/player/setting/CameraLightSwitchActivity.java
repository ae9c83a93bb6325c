/*
 * Lets the user pick one of three light modes (auto, on, off) and marks the chosen row with a
 * check icon drawn on its right side. The starting mode comes in the "LightSwitch" intent extra
 * and is also kept in preLightSwitch. Each tap updates lightSwitch and moves the check mark.
 * Leaving through the navigation icon or back returns the new mode as a RESULT_OK extra, but only
 * when it differs from the starting mode.
 */
package com.syvolin.player.setting;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.syvolin.base.ui.SimpleBarRootActivity;
import com.syvolin.log.AntsLog;
import com.syvolin.player.R;

public class CameraLightSwitchActivity extends SimpleBarRootActivity {

    /**
     * The three option rows. Exactly one of them shows selectedDrawable as its right compound
     * drawable when the mode is one of the known codes.
     */
    private TextView llAuto, llOn, llOff;
    /**
     * Mode codes 0, 1 and 2, read from and written back to the "LightSwitch" extra.
     */
    private static final int OFF = 0;
    private static final int ON = 1;
    private static final int AUTO = 2;
    private boolean lightOnOffTimeRange;
    private int lightSwitch = OFF;
    /**
     * Mode on entry. On exit it is compared with lightSwitch to decide whether to return a result.
     */
    private int preLightSwitch = OFF;
    private Drawable selectedDrawable = null;
    private static final String TAG = "CameraLightSwitchActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_light_switch);
        setTitle(R.string.yiiot_night_mode);
        llAuto = findView(R.id.llAuto);
        llOn = findView(R.id.llOn);
        llOff = findView(R.id.llOff);
        llAuto.setOnClickListener(this);
        llOn.setOnClickListener(this);
        llOff.setOnClickListener(this);
        selectedDrawable = ContextCompat.getDrawable(this, R.drawable.ic_alarm_checked);
        // setCompoundDrawables draws a drawable using its own bounds, so the bounds must be set
        // here or the check mark would have zero size.
        selectedDrawable.setBounds(0, 0, selectedDrawable.getMinimumWidth(), selectedDrawable.getMinimumHeight());
        // Defaults to -1 when the extra is absent. That matches no case, so no row is checked, and
        // any tap will then differ from preLightSwitch.
        lightSwitch = getIntent().getIntExtra("LightSwitch", -1);
        lightOnOffTimeRange = getIntent().getBooleanExtra("light_onoff_timerange", false);
        // With this flag set, the "on" row shows a different label. Its mode code stays ON.
        if (lightOnOffTimeRange) {
            llOn.setText(R.string.white_light_notice);
        }
        preLightSwitch = lightSwitch;
        AntsLog.d(TAG, "preLightSwitch:" + preLightSwitch);
        getLightSwitchValue(preLightSwitch);
    }

    /**
     * Stores the mode and moves the check mark to the matching row. An unknown value leaves every
     * row as it is, which on first call means unmarked.
     */
    private void getLightSwitchValue(int value) {
        lightSwitch = value;
        switch (lightSwitch) {
            case OFF:
                llAuto.setCompoundDrawables(null, null, null, null);
                llOn.setCompoundDrawables(null, null, null, null);
                llOff.setCompoundDrawables(null, null, selectedDrawable, null);
                break;
            case ON:
                llAuto.setCompoundDrawables(null, null, null, null);
                llOn.setCompoundDrawables(null, null, selectedDrawable, null);
                llOff.setCompoundDrawables(null, null, null, null);
                break;
            case AUTO:
                llAuto.setCompoundDrawables(null, null, selectedDrawable, null);
                llOn.setCompoundDrawables(null, null, null, null);
                llOff.setCompoundDrawables(null, null, null, null);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Repeats the marking in getLightSwitchValue so that only the tapped row keeps the check
        // mark.
        int id = v.getId();
        if (id == R.id.llAuto) {
            lightSwitch = AUTO;
            llAuto.setCompoundDrawables(null, null, selectedDrawable, null);
            llOn.setCompoundDrawables(null, null, null, null);
            llOff.setCompoundDrawables(null, null, null, null);
        } else if (id == R.id.llOn) {
            lightSwitch = ON;
            llAuto.setCompoundDrawables(null, null, null, null);
            llOn.setCompoundDrawables(null, null, selectedDrawable, null);
            llOff.setCompoundDrawables(null, null, null, null);
        } else if (id == R.id.llOff) {
            lightSwitch = OFF;
            llAuto.setCompoundDrawables(null, null, null, null);
            llOn.setCompoundDrawables(null, null, null, null);
            llOff.setCompoundDrawables(null, null, selectedDrawable, null);
        }
    }

    @Override
    public void onNavigationIconClick(View view) {
        // Example: entry mode 2, the user taps On and then Auto. lightSwitch is 2 again, so no
        // result is set and the caller gets the default RESULT_CANCELED.
        if (preLightSwitch == lightSwitch) {
            finish();
        } else {
            Intent intent = new Intent();
            intent.putExtra("LightSwitch", lightSwitch);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Routes back through the same exit path so that back also delivers the result. finish()
        // there closes the screen, so super is not called.
        onNavigationIconClick(null);
    }
}

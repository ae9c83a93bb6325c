/*
 * Lets the user pick one of three light modes (auto, on, off), identified by the codes 3, 4 and 5,
 * and marks the chosen row with a check icon on its right. The starting code arrives in the
 * "LightSwitch" extra and is kept in preLightSwitch. Taps change lightSwitch and the marks.
 * Leaving by the navigation icon or by back returns the new code with RESULT_OK only if it
 * changed.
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

public class CameraLightSwitchActivity2 extends SimpleBarRootActivity {

    private TextView llAuto,llOn,llOff;
    /**
     * Codes 3, 4 and 5 are exchanged through "LightSwitch". A caller passing any other value gets
     * no row checked.
     */
    private static final int OFF = 3;
    private static final int ON = 4;
    private static final int AUTO = 5;
    private boolean lightOnOffTimeRange;
    /**
     * The AUTO default is always overwritten in onCreate by the extra's value, or by -1 if the
     * extra is absent.
     */
    private int lightSwitch = AUTO;
    private int preLightSwitch = AUTO;
    private Drawable selectedDrawable = null;
    private static final String TAG = "CameraLightSwitchActivity2";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_light_switch2);
        setTitle(R.string.yiiot_night_mode);
        llAuto = findView(R.id.llAuto);
        llOn = findView(R.id.llOn);
        llOff = findView(R.id.llOff);
        llAuto.setOnClickListener(this);
        llOn.setOnClickListener(this);
        llOff.setOnClickListener(this);
        selectedDrawable = ContextCompat.getDrawable(this, R.drawable.ic_alarm_checked);
        // Bounds are required because setCompoundDrawables uses them as they are; without them the
        // check icon has no size.
        selectedDrawable.setBounds(0, 0, selectedDrawable.getMinimumWidth(), selectedDrawable.getMinimumHeight());
        // A missing extra gives -1. No row is marked then, and any tap counts as a change on exit.
        lightSwitch = getIntent().getIntExtra("LightSwitch", -1);
        preLightSwitch = lightSwitch;
        AntsLog.d(TAG, "preLightSwitch:" + preLightSwitch);
        getLightSwitchValue(preLightSwitch);
    }

    /**
     * Records the mode and shows the check mark on its row. Values other than 3 to 5 change no
     * row.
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
        // Each branch leaves exactly one row with the check mark and stores its code for the exit
        // comparison.
        int id = v.getId();
         if(id == R.id.llAuto) {
            lightSwitch = AUTO;
            llAuto.setCompoundDrawables(null, null, selectedDrawable, null);
            llOn.setCompoundDrawables(null, null, null, null);
            llOff.setCompoundDrawables(null, null, null, null);
        } else if(id == R.id.llOn) {
            lightSwitch = ON;
            llAuto.setCompoundDrawables(null, null, null, null);
            llOn.setCompoundDrawables(null, null, selectedDrawable, null);
            llOff.setCompoundDrawables(null, null, null, null);
        } else if(id == R.id.llOff) {
            lightSwitch = OFF;
            llAuto.setCompoundDrawables(null, null, null, null);
            llOn.setCompoundDrawables(null, null, null, null);
            llOff.setCompoundDrawables(null, null, selectedDrawable, null);
        }
    }

    @Override
    public void onNavigationIconClick(View view) {
        // If the user ends on the starting code, even after tapping others, no result is set and
        // the caller sees RESULT_CANCELED.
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
        // Back uses the same exit logic, which calls finish() itself, so no result is lost by
        // skipping super.
        onNavigationIconClick(null);
    }
}

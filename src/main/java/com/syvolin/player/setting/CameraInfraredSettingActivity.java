/*
 * Lets the user set one camera's night vision to auto, on or off. Tapping a row sends the mode at
 * once through the camera's command helper while a loading indicator shows. On success the screen
 * closes and returns the day/night mode from the camera's answer as "InfraredID"; on failure it
 * clears the pick and stays open.
 */
package com.syvolin.player.setting;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.syvolin.base.ui.SimpleBarRootActivity;
import com.syvolin.camera.sdk.AntsCamera;
import com.syvolin.camera.sdk.CameraCommandHelper;
import com.syvolin.player.R;
import com.syvolin.yicamerasdkcore.AntsCameraManagerProxy;
import com.syvolin.yicamerasdkcore.DevicesManager;
import com.welrelin.AVIOCTRLDEFs;

/**
 * Night vision (extra "uid"): auto, always on or off. The camera is told at once; once it agreed
 * the pick is returned as "InfraredID" (1 auto, 2 off, 3 on, as the camera counts day/night modes).
 */
public class CameraInfraredSettingActivity extends SimpleBarRootActivity {
    /**
     * Indexed by list position (auto, on, off) to give the camera's mode code; tapping "on" at
     * position 1 sends 3.
     */
    static final int[] MODES = {1, 3, 2};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_infrared_setting);
        setTitle(R.string.cameraSetting_nightVision);
        AntsCamera camera = AntsCameraManagerProxy.getAntsCamera(this,
                DevicesManager.findDeviceByUID(getIntent().getStringExtra("uid")).toP2PDevice());
        ListView list = findView(R.id.settingList);
        String[] choices = {getString(R.string.system_auto), getString(R.string.system_on), getString(R.string.system_off)};
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, choices));
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        list.setOnItemClickListener((parent, view, position, id) -> {
            showLoading();
            camera.getCommandHelper().setDayNight(MODES[position], new CameraCommandHelper.OnCommandResponse<AVIOCTRLDEFs.SMsgAVIoctrlDeviceInfoResp>() {
                @Override
                public void onResult(AVIOCTRLDEFs.SMsgAVIoctrlDeviceInfoResp value) {
                    dismissLoading();
                    // The returned value is the mode read back from the camera's answer, not the
                    // position that was tapped.
                    setResult(RESULT_OK, new Intent().putExtra("InfraredID", value.day_night_mode));
                    finish();
                }

                @Override
                public void onError(int errorCode) {
                    dismissLoading();
                    // Clears the selection so the list does not show a mode the camera refused.
                    list.clearChoices();
                    getHelper().showMessage(R.string.set_failed);
                }
            });
        });
    }
}

package com.syvolin.player.setting;

import com.syvolin.camera.sdk.CameraCommandHelper;
import com.syvolin.player.R;

/** How strongly the camera straightens the wide-angle picture (lens distortion correction), in percent. */
public class CameraLdcPercentActivity extends CameraSeekSettingActivity {
    @Override
    protected int titleRes() {
        return R.string.cameraSetting_ldc_percent;
    }

    @Override
    protected void send(int value, CameraCommandHelper.OnCommandResponse<?> response) {
        mAntsCamera.getCommandHelper().setLdcPercent(value, response);
    }
}

/*
 * Sets the camera speaker's volume: the shared seek bar screen calls send on release, and send
 * hands the value to setSpeakerVolume.
 */
package com.syvolin.player.setting;

import com.syvolin.camera.sdk.CameraCommandHelper;
import com.syvolin.player.R;

/** The camera speaker's volume. */
public class CameraVolumeSettingActivity extends CameraSeekSettingActivity {
    @Override
    protected int titleRes() {
        return R.string.cameraSetting_basic_speaker_adjustVolume;
    }

    @Override
    protected void send(int value, CameraCommandHelper.OnCommandResponse<?> response) {
        mAntsCamera.getCommandHelper().setSpeakerVolume(value, response);
    }
}

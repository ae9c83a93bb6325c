/*
 * Turns a pan/tilt camera's cruise on or off. Each flip of the switch is sent to the shared camera
 * for the uid extra while a loading indicator shows; if the camera does not accept it, the switch
 * is put back and the user is told.
 */
package com.syvolin.player.setting;

import android.os.Bundle;

import com.syvolin.base.ui.SimpleBarRootActivity;
import com.syvolin.base.view.LabelLayout;
import com.syvolin.base.view.zjSwitch;
import com.syvolin.camera.sdk.AntsCamera;
import com.syvolin.camera.sdk.CameraCommandHelper;
import com.syvolin.player.R;
import com.syvolin.yicamerasdkcore.AntsCameraManagerProxy;
import com.syvolin.yicamerasdkcore.DevicesManager;

/** Cruise of a pan/tilt camera (extra "uid"): the camera turns through its whole view on its own. */
public class CruiseSettingActivity extends SimpleBarRootActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cruise_setting);
        setTitle(R.string.cameraSetting_cruise);
        AntsCamera camera = AntsCameraManagerProxy.getAntsCamera(this,
                DevicesManager.findDeviceByUID(getIntent().getStringExtra("uid")).toP2PDevice());
        LabelLayout row = findView(R.id.llCruiseSwitch);
        zjSwitch sw = (zjSwitch) row.getIndicatorView();
        // Every flip sends a command at once; there is no separate Save step.
        sw.setOnSwitchChangedListener((view, on) -> {
            showLoading();
            camera.getCommandHelper().setCruise(on, new CameraCommandHelper.OnCommandResponse<byte[]>() {
                @Override
                public void onResult(byte[] value) {
                    dismissLoading();
                }

                @Override
                public void onError(int errorCode) {
                    dismissLoading();
                    // Puts the switch back to its state before the flip, so it matches what the
                    // camera still does.
                    sw.setChecked(!on);
                    getHelper().showMessage(R.string.set_failed);
                }
            });
        });
    }
}

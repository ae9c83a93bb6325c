/*
 * Base of the screens that set one camera value with a seek bar. A subclass supplies the title and
 * the send call; this class looks up the shared camera for the uid extra, mirrors the bar's value
 * in a label and sends the value only when the user lifts the finger. A loading indicator covers
 * each send until the camera answers.
 */
package com.syvolin.player.setting;

import android.os.Bundle;
import android.widget.SeekBar;
import android.widget.TextView;

import com.syvolin.base.ui.SimpleBarRootActivity;
import com.syvolin.camera.sdk.AntsCamera;
import com.syvolin.camera.sdk.CameraCommandHelper;
import com.syvolin.player.R;
import com.syvolin.yicamerasdkcore.AntsCameraManagerProxy;
import com.syvolin.yicamerasdkcore.DevicesManager;

/** A setting of one camera (extra "uid") chosen on a 0-100 scale and sent when the user lets go. */
abstract class CameraSeekSettingActivity extends SimpleBarRootActivity {
    /**
     * Shared connection for the uid extra; subclasses use it in send.
     */
    protected AntsCamera mAntsCamera;
    private TextView mValue;

    protected abstract int titleRes();

    /**
     * Must pass the value and the response to the camera command; the response hides the loading
     * indicator on both outcomes.
     */
    protected abstract void send(int value, CameraCommandHelper.OnCommandResponse<?> response);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_volume_setting);
        setTitle(titleRes());
        mAntsCamera = AntsCameraManagerProxy.getAntsCamera(this,
                DevicesManager.findDeviceByUID(getIntent().getStringExtra("uid")).toP2PDevice());
        mValue = findView(R.id.settingValue);
        SeekBar bar = findView(R.id.settingSeekBar);
        bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Runs for every change, including ones made by code, so the label always matches
                // the bar.
                mValue.setText(String.valueOf(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Sending only on release means one command per drag instead of one per step.
                showLoading();
                send(seekBar.getProgress(), new CameraCommandHelper.OnCommandResponse<Object>() {
                    @Override
                    public void onResult(Object value) {
                        dismissLoading();
                    }

                    @Override
                    public void onError(int errorCode) {
                        // On failure the bar keeps the unsent value; only a message tells the
                        // user.
                        dismissLoading();
                        getHelper().showMessage(R.string.set_failed);
                    }
                });
            }
        });
    }
}

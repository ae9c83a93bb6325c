/*
 * Shows a camera's firmware version and, when an update is offered, its new version and notes with
 * an Upgrade button. The update info arrives as a serializable extra; without it, without a needed
 * update or without a download path, the screen only says the firmware is current. Upgrade sends
 * the download path to the camera, which fetches and installs the firmware itself; the screen then
 * only reports that upgrading is under way.
 */
package com.syvolin.player.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.TextView;

import com.syvolin.base.bean.DeviceUpdateInfo;
import com.syvolin.base.ui.SimpleBarRootActivity;
import com.syvolin.camera.sdk.AntsCamera;
import com.syvolin.camera.sdk.CameraCommandHelper;
import com.syvolin.player.R;
import com.syvolin.yicamerasdkcore.AntsCameraManagerProxy;
import com.syvolin.yicamerasdkcore.DevicesManager;

/**
 * The camera's firmware (extras "uid" and "CAMERA_UPDATE_INFO_PARCELABLE"): the version it runs,
 * the newer one offered with its notes, and Upgrade, which tells the camera to fetch and install it.
 */
public class CameraUpgradeActivity extends SimpleBarRootActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_upgrade);
        setTitle(R.string.update_title);
        DeviceUpdateInfo info = (DeviceUpdateInfo) getIntent().getSerializableExtra("CAMERA_UPDATE_INFO_PARCELABLE");
        AntsCamera camera = AntsCameraManagerProxy.getAntsCamera(this,
                DevicesManager.findDeviceByUID(getIntent().getStringExtra("uid")).toP2PDevice());
        TextView current = findView(R.id.tvCurrentVersion);
        TextView hint = findView(R.id.tvUpgradeHint);
        Button upgrade = findView(R.id.btnUpgrade);
        // A missing info or version shows an empty version instead of failing.
        current.setText(getString(R.string.update_currentVersion, info == null || info.nCurrentVersion == null ? "" : info.nCurrentVersion));
        // Any one of these three checks is enough to lock the button, since there is nothing the
        // camera could download.
        if (info == null || !info.mNeedUpdate || TextUtils.isEmpty(info.mDownloadPath)) {
            hint.setText(R.string.update_version_hint_latestAlready);
            upgrade.setEnabled(false);
            return;
        }
        hint.setText(getString(R.string.update_newVersion, info.mNewVersion) + "\n" + (info.mNewMessage == null ? "" : info.mNewMessage));
        upgrade.setOnClickListener(v -> {
            // Disabled before sending so that a second tap cannot start another upgrade while the
            // first is pending.
            upgrade.setEnabled(false);
            camera.getCommandHelper().doUpgrade(info.mDownloadPath, new CameraCommandHelper.OnCommandResponse<byte[]>() {
                @Override
                public void onResult(byte[] value) {
                    // The button stays disabled after success; the camera is now installing and
                    // needs no second request.
                    hint.setText(R.string.update_upgrading);
                }

                @Override
                public void onError(int errorCode) {
                    // Only a failure re-enables the button, so the user can try again.
                    upgrade.setEnabled(true);
                    getHelper().showMessage(R.string.network_failed_connectCamera);
                }
            });
        });
    }
}

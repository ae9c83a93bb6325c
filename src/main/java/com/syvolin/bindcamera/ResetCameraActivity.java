/*
 * Shows the reset-camera instructions and moves on in the pairing flow when the done button is
 * tapped. If INTENT_FROM equals TO_QRCODE_SCAN, it first asks for camera permission, behind a
 * disclosure dialog when the SDK requires one, and only on grant opens
 * AppVersionQRCodeScanActivity and finishes. Otherwise it picks the doorbell or the regular
 * wait-connection page, posts ConnectionExitEvent on RxBus, starts that page and finishes.
 */
package com.syvolin.bindcamera;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvolin.base.util.permission.PermissionRequestListener;
import com.syvolin.base.util.permission.PermissionUtil;
import com.syvolin.base.view.DisclosureDialog;
import com.syvolin.bindcamera.doorbell.DoorbellWaitConnectionActivity;
import com.syvolin.bindcamera.utils.GetDeviceModel;
import com.syvolin.yicamerasdkcore.RxBus;
import com.syvolin.yicamerasdkcore.YiCameraSdk;
import com.syvolin.yicamerasdkcore.bindcamera.R;

import java.util.List;

/**
 * functional description: 设备重置
 */
public class ResetCameraActivity extends CameraConnectionRootActivity implements View.OnClickListener {

    //INTENT_FROM 为此值时，重置后进入二维码扫描页面
    public static final int TO_QRCODE_SCAN = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_camera);
        setTitle(R.string.bind_pairing_step_resetCamera);
        setBaseLineTitleBarColor(getResources().getColor(R.color.color_F8F7F6));
        ImageView ivResetCamera = findView(R.id.ivResetCamera);
        TextView tvCamreaName = findView(R.id.tvCameraName);
        ImageView ivCameraNamePostfix = findView(R.id.ivCameraNamePostfix);
        findViewById(R.id.btnResetSucessBtn).setOnClickListener(this);
    }




    @Override
    public void onBackPressed() {
        // Back and the navigation icon both just close this page, with no event posted.
        finish();
    }

    @Override
    public void onNavigationIconClick(View view) {
        finish();
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnResetSucessBtn) {
            Intent intent = new Intent();
            // Any other INTENT_FROM value, including the default 0, takes the wait-connection path
            // below.
            if (getIntent().getIntExtra("INTENT_FROM", 0) == TO_QRCODE_SCAN) {
                if (YiCameraSdk.getShowDisclosure() && !PermissionUtil.newInstance(this).hasPermission(permissionArray)) {
                    DisclosureDialog dialog = new DisclosureDialog();
                    dialog.setConfirmListener(new DisclosureDialog.BaseStyleDialogClickListener() {
                        @Override
                        public void created() {
                            dialog.setType(0);
                        }

                        @Override
                        public void confirm() {
                            // Request code 106. The outcome arrives in permissionRequestListener,
                            // and cancelling the dialog leaves the user on this page.
                            PermissionUtil.newInstance(ResetCameraActivity.this).requestPermission(this, 106, permissionRequestListener, permissionArray);
                        }

                        @Override
                        public void cancel() {

                        }
                    });
                    dialog.show(getSupportFragmentManager(), "");
                } else {
                    PermissionUtil.newInstance(this).requestPermission(this, 106, permissionRequestListener, permissionArray);
                }
            } else {
                // The doorbell check takes no id here, unlike the call in OpenDeviceBindFragment
                // that passes the scanned did.
                if (GetDeviceModel.isDoorbellModel()) {
                    intent.setClass(this, DoorbellWaitConnectionActivity.class);

                } else {
                    intent.setClass(this, WaitConnectionActivity.class);
                }
                // Posts ConnectionExitEvent to RxBus subscribers before the next page starts and
                // this one finishes.
                RxBus.getDefault().post(new ConnectionExitEvent());
                startActivity(intent);
                finish();
            }
        }
    }

    /**
     * A field initialiser, so it is set before any click can use it. It holds only the camera
     * permission.
     */
    private String[] permissionArray = {Manifest.permission.CAMERA};


    /**
     * 权限状态回调
     */
    private PermissionRequestListener permissionRequestListener = new PermissionRequestListener() {

        // On grant, opens the QR scanner and finishes this page; onPermissionsDenied leaves the
        // user here with no message.
        @Override
        public void onPermissionGranted(int requestCode) {
            Intent intent = new Intent();
            intent.setClass(ResetCameraActivity.this, AppVersionQRCodeScanActivity.class);
            startActivity(intent);
            finish();
        }

        @Override
        public void onPermissionsDenied(int requestCode, List<String> perms) {

        }
    };

}

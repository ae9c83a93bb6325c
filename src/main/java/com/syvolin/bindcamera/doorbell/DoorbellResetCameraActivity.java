/*
 * Shows the step that asks the user to reset the doorbell, then routes the reset-done button by
 * the launching intent's INTENT_FROM extra. When it equals TO_QRCODE_SCAN, the camera permission
 * is requested, behind a disclosure dialog if the SDK asks for one, and a grant opens the QR scan
 * screen. Any other value goes to the wait-connection screen. Back, the navigation icon and both
 * forward paths all finish this activity, so it never stays under the next screen.
 */
package com.syvolin.bindcamera.doorbell;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvolin.base.util.permission.PermissionRequestListener;
import com.syvolin.base.util.permission.PermissionUtil;
import com.syvolin.base.view.DisclosureDialog;
import com.syvolin.bindcamera.AppVersionQRCodeScanActivity;
import com.syvolin.bindcamera.CameraConnectionRootActivity;
import com.syvolin.bindcamera.ConnectionExitEvent;
import com.syvolin.yicamerasdkcore.RxBus;
import com.syvolin.yicamerasdkcore.YiCameraSdk;
import com.syvolin.yicamerasdkcore.bindcamera.R;

import java.util.List;

public class DoorbellResetCameraActivity extends CameraConnectionRootActivity implements View.OnClickListener {


    //扫描二维码
    public static final int TO_QRCODE_SCAN = 1;

    /**
     * The single permission this screen needs, checked before deciding on the disclosure dialog
     * and requested under code 106 from both branches.
     */
    private String[] permissionArray = {
            Manifest.permission.CAMERA
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doorbell_reset_camera);
        setTitle(R.string.pairing_step_resetCamera);
        setBaseLineTitleBarColor(getResources().getColor(R.color.color_F8F7F6));
        ImageView ivResetCamera = findView(R.id.ivResetCamera);
        TextView tvCameraName = findView(R.id.tvCameraName);
        ImageView ivCameraNamePostfix = findView(R.id.ivCameraNamePostfix);
        TextView tvResetHint = findView(R.id.tvResetHint);
        TextView tvResetHintSub = findView(R.id.tvResetHint_sub);
        // The secondary hint is hidden and the main hint gets doorbell-specific text, so the
        // shared layout reads as a doorbell step.
        tvResetHintSub.setVisibility(View.GONE);
        tvResetHint.setText(R.string.pairing_step_resetdoorbell);
        findViewById(R.id.btnResetSucess).setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onNavigationIconClick(View view) {
        finish();
    }

    @Override
    public void onClick(View v) {
        // Only the reset-done button is handled; other views registered with this listener would
        // be ignored.
        if (v.getId() == R.id.btnResetSucess) {
            Intent intent = new Intent();
            // A missing extra reads as 0, which is not TO_QRCODE_SCAN, so a plain launch takes the
            // wait-connection branch.
            if (getIntent().getIntExtra("INTENT_FROM", 0) == TO_QRCODE_SCAN) {
                // The disclosure is shown only when the SDK flag is on and the camera permission
                // is missing; in every other case the request is made directly.
                if (YiCameraSdk.getShowDisclosure() && !PermissionUtil.newInstance(this).hasPermission(permissionArray)) {
                    DisclosureDialog dialog = new DisclosureDialog();
                    dialog.setConfirmListener(new DisclosureDialog.BaseStyleDialogClickListener() {
                        @Override
                        public void created() {
                            dialog.setType(0);
                        }

                        @Override
                        public void confirm() {
                            // Confirming makes the same request as the direct branch, so both
                            // paths end in permissionRequestListener.
                            PermissionUtil.newInstance(DoorbellResetCameraActivity.this).requestPermission
                                    (this, 106, permissionRequestListener, permissionArray);
                        }

                        // Cancelling closes nothing further, leaving the user on this screen to
                        // tap again.
                        @Override
                        public void cancel() {

                        }
                    });
                    dialog.show(getSupportFragmentManager(), "");
                } else {
                    PermissionUtil.newInstance(this).requestPermission
                            (this, 106, permissionRequestListener, permissionArray);
                }
            } else {
                intent.setClass(this, DoorbellWaitConnectionActivity.class);
                // The ConnectionExitEvent is posted on the RxBus before the next screen starts.
                RxBus.getDefault().post(new ConnectionExitEvent());
                startActivity(intent);
                finish();
            }
        }
    }



    /**
     * A grant opens the QR scan screen and finishes this one; a denial does nothing, so the user
     * stays here.
     */
    private PermissionRequestListener permissionRequestListener = new
            PermissionRequestListener() {

                @Override
                public void onPermissionGranted(int requestCodeForPermission) {
                    Intent intent = new Intent();
                    intent.setClass(DoorbellResetCameraActivity.this, AppVersionQRCodeScanActivity.class);
                    startActivity(intent);
                    finish();
                }

                @Override
                public void onPermissionsDenied(int requestCodeForPermission, List<String> deniedPermissions) {
                }

            };
}

/*
 * Plays a camera animation and instructions while the user waits for the camera's voice prompt,
 * then continues to ConfigWifiActivity. The static mWaitConnectionActivity points to the latest
 * instance, so other pages can finish it before opening a new one. On Android 8.1 and later,
 * continuing needs location permission. Without it, a disclosure dialog or a warning dialog leads
 * to a request with code 110, and a grant continues through next. The text below the animation
 * opens a help web page screen by class name.
 */
package com.syvolin.bindcamera;

import android.Manifest;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvolin.base.ui.SimpleDialogClickListener;
import com.syvolin.base.ui.SimpleDialogFragment;
import com.syvolin.base.util.permission.PermissionRequestListener;
import com.syvolin.base.util.permission.PermissionUtil;
import com.syvolin.base.view.DisclosureDialog;
import com.syvolin.yicamerasdkcore.YiCameraSdk;
import com.syvolin.yicamerasdkcore.bindcamera.R;

import java.util.List;

/**
 * functional description: 等待相机响应提示语音页面
 */

public class WaitConnectionActivity extends CameraConnectionRootActivity implements View.OnClickListener {

    /**
     * Set in onCreate; OpenDeviceBindFragment.gotoBindPage finishes this instance through it and
     * sets it back to null.
     */
    public static WaitConnectionActivity mWaitConnectionActivity;

    /**
     * 定位权限
     */
    private final String[] locationPermissions = { Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wait_connection);
        mWaitConnectionActivity = this;
        setTitle(R.string.pairing_step_setupCamera);
        setBaseLineTitleBarColor(getResources().getColor(R.color.windowBackground));
        TextView tvReset = findView(R.id.tvResetHint);
        // The string resource contains HTML markup, so it is parsed with Html.fromHtml before
        // display.
        tvReset.setText(Html.fromHtml(getString(R.string.pairing_alder_step_1)));
        TextView tvNOVoice = findView(R.id.tvNOVoice);
        // Draws the no-voice text underlined so it reads as a link.
        tvNOVoice.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvNOVoice.setOnClickListener(this);
        findViewById(R.id.btnResetSucess).setOnClickListener(this);
        final ImageView ivCanmeraVoice = findView(R.id.ivCameraAnim);
        //在视图布局完成后启动帧动画
        ivCanmeraVoice.post(new Runnable() {
            @Override
            public void run() {
                AnimationDrawable cameraAnim = (AnimationDrawable) ivCanmeraVoice.getDrawable();
                //动画未运行时启动
                if (null != cameraAnim && !cameraAnim.isRunning()) {
                    cameraAnim.start();
                }
            }
        });
        registerRxBus();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btnResetSucess) {
            // O_MR1 is API 27; earlier versions continue without a location check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                // If the location permissions are already held, the flow continues at once;
                // otherwise the user is asked.
                if (PermissionUtil.newInstance(this).hasPermission(locationPermissions)) {
                    next();
                } else {
                    showPermissionWarnDialog();
                }
            } else {
                next();
            }
        } else if (id == R.id.tvNOVoice) {
            // The app's web page screen (com.telvilix.activities.WebViewActivity, extras "title" and "url").
            startActivity(new Intent().setClassName(this, "com.telvilix.activities.WebViewActivity")
                    .putExtra("title", "").putExtra("url", "http://faq.example/result/cantresearch?lang=en"));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterRxBus();
    }




    /**
     * 进入下一个页面
     */
    private void next() {
        // Closes an older ConfigWifiActivity and clears its static reference, so only the new one
        // remains.
        if (ConfigWifiActivity.mConfigWifiActivity != null) {
            ConfigWifiActivity.mConfigWifiActivity.finish();
            ConfigWifiActivity.mConfigWifiActivity = null;
        }
        Intent intent = new Intent();
        intent.setClass(this, ConfigWifiActivity.class);
        // Forwards the show_did extra that this page got from OpenDeviceBindFragment.
        intent.putExtra("show_did", getIntent().getStringExtra("show_did"));
        startActivity(intent);
        // Finishes this page, so going back from ConfigWifiActivity does not return here.
        finish();
    }


    private void showPermissionWarnDialog() {
        // Disclosure path: confirm requests permission with code 110, and cancel only closes the
        // dialog.
        if (YiCameraSdk.getShowDisclosure() && !PermissionUtil.newInstance(this).hasPermission(locationPermissions)) {
            DisclosureDialog dialog = new DisclosureDialog();
            dialog.setConfirmListener(new DisclosureDialog.BaseStyleDialogClickListener() {
                @Override
                public void created() {
                    dialog.setType(1);
                }

                @Override
                public void confirm() {
                    PermissionUtil.newInstance(WaitConnectionActivity.this).requestPermission(null, 110
                            , permissionRequestListener, locationPermissions);
                }

                @Override
                public void cancel() {

                }
            });
            dialog.show(getSupportFragmentManager(), "");
        } else {
            // Without the disclosure requirement, a two-button dialog explains the need. Continue
            // dismisses it and requests permission, and cancel only dismisses it.
            getHelper().showDialog(R.string.others_authority_GPS2, R.string.cancel, R.string.system_continue, new SimpleDialogClickListener() {
                @Override
                public void onDialogRightBtnClick(SimpleDialogFragment materialDialog) {
                    materialDialog.dismiss();
                    PermissionUtil.newInstance(WaitConnectionActivity.this).requestPermission(null, 110
                            , permissionRequestListener, locationPermissions);
                }

                @Override
                public void onDialogLeftBtnClick(SimpleDialogFragment materialDialog) {
                    materialDialog.dismiss();
                }
            });
        }

    }

    /**
     * 申请权限回调函数
     */
    private PermissionRequestListener permissionRequestListener = new PermissionRequestListener() {

        @Override
        public void onPermissionGranted(int requestCode) {
            // A grant continues to ConfigWifiActivity; a denial leaves the user on this page.
            next();
        }

        @Override
        public void onPermissionsDenied(int requestCode, List<String> perms) {

        }
    };

    private void registerRxBus() {


    }

    private void unregisterRxBus() {

    }



}

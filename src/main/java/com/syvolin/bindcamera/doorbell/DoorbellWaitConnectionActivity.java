/*
 * Shows an animated waiting step for the doorbell and decides when the user may go on to Wi-Fi
 * configuration. On Android 8.1 and later, continuing needs location services on (GPS or network
 * provider) and the fine and coarse location permissions; below that it goes straight to
 * DoorbellConfigWifiActivity. If location is off, the user is sent to system location settings,
 * and the goToSettings flag makes onResume recheck once on return. A granted permission request
 * from any path ends in next(). The "no voice" link reopens the reset screen with this screen's
 * intent.
 */
package com.syvolin.bindcamera.doorbell;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvolin.base.ui.SimpleDialogClickListener;
import com.syvolin.base.ui.SimpleDialogFragment;
import com.syvolin.base.util.permission.PermissionRequestListener;
import com.syvolin.base.util.permission.PermissionUtil;
import com.syvolin.base.view.DisclosureDialog;
import com.syvolin.bindcamera.CameraConnectionRootActivity;
import com.syvolin.yicamerasdkcore.YiCameraSdk;
import com.syvolin.yicamerasdkcore.bindcamera.R;

import io.reactivex.disposables.Disposable;

import java.util.List;

public class DoorbellWaitConnectionActivity extends CameraConnectionRootActivity implements View.OnClickListener{

    /**
     * Both location permissions are checked and requested together under request code 110.
     */
    private final String[] locationPermissions = {Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION};
    /**
     * Written by validLocation and checkLocation and read only later in the same call, so no value
     * carries between calls.
     */
    private boolean locationFlag;
    private boolean permissionFlag;
    /**
     * Set when the user is sent away to system settings. onResume rechecks
     * once and clears it.
     */
    private boolean goToSettings;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doorbell_wait_connection);
        setTitle(R.string.pairing_step_setupCamera);
        setBaseLineTitleBarColor(getResources().getColor(R.color.color_F8F7F6));

        TextView tvNoVoice = findView(R.id.tvNOVoice);
        // Setting the flags replaces the paint's existing flags with the underline flag alone.
        tvNoVoice.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvNoVoice.setOnClickListener(this);
        findViewById(R.id.btnResetSucess).setOnClickListener(this);

        final ImageView ivCameraAnim = findView(R.id.ivCameraAnim);
        // Starting is posted so it runs after onCreate returns; a missing or already-running
        // drawable is left alone.
        ivCameraAnim.post(new Runnable(){
            @Override
            public void run() {
                AnimationDrawable animationDrawable = (AnimationDrawable) ivCameraAnim.getDrawable();
                if (animationDrawable != null && !animationDrawable.isRunning()) {
                    animationDrawable.start();
                }
            }
        });
        registerRxBus();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The recheck is limited to the same API levels where onClick checks location, and the
        // flag is cleared so later resumes don't repeat it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            if (goToSettings) {
                validLocation();
                goToSettings = false;
            }
        }
    }

    /**
     * Unlike checkLocation, this returns silently when location services are still off, so a user
     * back from settings without enabling them stays here and must tap again to get the settings
     * dialog.
     */
    private void validLocation() {
        //判断GPS是否开启
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            locationFlag = true;
        } else {
            locationFlag = false;
        }
        if (!locationFlag) {
            return;
        }
        permissionFlag = PermissionUtil.newInstance(this).hasPermission(locationPermissions);
        // With permission already held it goes straight to next(); otherwise the disclosure dialog
        // or a direct request follows, and a grant reaches next() through the listener.
        if (!permissionFlag) {
            if (YiCameraSdk.getShowDisclosure() && !PermissionUtil.newInstance(this).hasPermission(locationPermissions)) {
                DisclosureDialog dialog = new DisclosureDialog();
                dialog.setConfirmListener(new DisclosureDialog.BaseStyleDialogClickListener() {
                    @Override
                    public void created() {
                        dialog.setType(1);
                    }

                    @Override
                    public void confirm() {
                        PermissionUtil.newInstance(DoorbellWaitConnectionActivity.this).requestPermission
                                (null, 110, permissionRequestListener, locationPermissions);
                    }

                    @Override
                    public void cancel() {

                    }
                });
                dialog.show(getSupportFragmentManager(), "");
            } else {
                PermissionUtil.newInstance(this).requestPermission
                        (null, 110, permissionRequestListener, locationPermissions);
            }
        } else {
            next();
        }
    }

    /**
     * Entry point for the continue button on 8.1+: location services come first, then permission,
     * then next().
     */
    private void checkLocation() {
        locationFlag = false;
        permissionFlag = PermissionUtil.newInstance(this).hasPermission(locationPermissions);
        //判断GPS是否开启
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            locationFlag = true;
        }
        if (!locationFlag) {
            // Cancel does nothing; "go set" opens the system location settings and marks
            // goToSettings so onResume runs validLocation once.
            getHelper().showDialog(R.string.others_authority_GPS2,
                    R.string.cancel,
                    R.string.system_goSet,
                    new SimpleDialogClickListener() {

                        @Override
                        public void onDialogLeftBtnClick(SimpleDialogFragment dialog) {
                        }

                        @Override
                        public void onDialogRightBtnClick(SimpleDialogFragment dialog) {
                            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            startActivity(intent);
                            // Set after startActivity, before this activity resumes, so it is in
                            // place when onResume runs on return.
                            goToSettings = true;
                        }
                    });
        } else {
            //权限
            if (!permissionFlag) {
                showPermissionWarnDialog();
            } else {
                next();
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btnResetSucess) {
            // Below Android 8.1 no location check is made and the flow moves on directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                checkLocation();
            } else {
                next();
            }
        }else if(id == R.id.tvNOVoice){
            // The intent that opened this screen is reused, so its extras, including any
            // INTENT_FROM value, decide which path the reset screen takes.
            Intent intent=getIntent();
            intent.setClass(this,DoorbellResetCameraActivity.class);
            startActivity(intent);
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
     * Finishing here removes this screen from the back stack, so leaving Wi-Fi configuration does
     * not return to it.
     */
    private void next() {
        Intent intent = new Intent(this,DoorbellConfigWifiActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Two ways to ask for location permission: the disclosure dialog when the SDK flag is on and
     * permission is missing, else a plain explanation dialog whose continue button makes the
     * request.
     */
    private void showPermissionWarnDialog() {
        if (YiCameraSdk.getShowDisclosure() && !PermissionUtil.newInstance(this).hasPermission(locationPermissions)) {
            DisclosureDialog dialog = new DisclosureDialog();
            dialog.setConfirmListener(new DisclosureDialog.BaseStyleDialogClickListener() {
                @Override
                public void created() {
                    dialog.setType(1);
                }

                @Override
                public void confirm() {
                    PermissionUtil.newInstance(DoorbellWaitConnectionActivity.this).requestPermission
                            (null, 110, permissionRequestListener, locationPermissions);
                }

                @Override
                public void cancel() {

                }
            });
            dialog.show(getSupportFragmentManager(), "");
        } else {
            // Cancel only dismisses; continue dismisses first and then makes the same code-110
            // request.
            getHelper().showDialog(R.string.others_authority_GPS2, R.string.cancel, R.string.system_continue, new SimpleDialogClickListener() {
                @Override
                public void onDialogLeftBtnClick(SimpleDialogFragment dialog) {
                    dialog.dismiss();
                }

                @Override
                public void onDialogRightBtnClick(SimpleDialogFragment dialog) {
                    dialog.dismiss();
                    PermissionUtil.newInstance(DoorbellWaitConnectionActivity.this).requestPermission
                            (null, 110, permissionRequestListener, locationPermissions);
                }
            });
        }
    }

    /**
     * A grant from any of the three request paths calls next(); a denial leaves the user on this
     * screen.
     */
    private PermissionRequestListener permissionRequestListener = new
            PermissionRequestListener() {

                @Override
                public void onPermissionGranted(int requestCodeForPermission) {
                    next();
                }

                @Override
                public void onPermissionsDenied(int requestCodeForPermission, List<String> deniedPermissions) {
                }

            };

    Disposable rxSubscription;

    private void registerRxBus() {
    }

    private void unregisterRxBus() {
    }
}

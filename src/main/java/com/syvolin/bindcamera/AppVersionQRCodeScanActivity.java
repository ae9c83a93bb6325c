package com.syvolin.bindcamera;

import android.os.Bundle;

import com.syvolin.base.ui.SimpleBarRootActivity;
import com.syvolin.yicamerasdkcore.YiCameraSdk;
import com.syvolin.yicamerasdkcore.bindcamera.R;

/**
 * Adding a camera starts here: the scan page (OpenDeviceBindFragment). With the camera's id given
 * (extra "did", from a QR code the app already read) the page goes straight on to the setup steps.
 */
public class AppVersionQRCodeScanActivity extends SimpleBarRootActivity {
    /** The page's Back, and the bind page opened: this screen is done. */
    private final YiCameraSdk.OnFragmentBackBtnListener mBackListener = fragment -> finish();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_version_qrcode_scan);
        setTitle(R.string.pairing_step_setupCamera);
        YiCameraSdk.mOnFragmentBackBtnListener = mBackListener;
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, OpenDeviceBindFragment.newInstance(getIntent().getStringExtra("did")))
                    .commit();
        }
    }

    @Override
    protected void onDestroy() {
        if (YiCameraSdk.mOnFragmentBackBtnListener == mBackListener) YiCameraSdk.mOnFragmentBackBtnListener = null;
        super.onDestroy();
    }
}

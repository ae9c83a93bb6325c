/*
 * Turns the user's Wi-Fi entry into a bind-code QR image, then polls on the main thread until the
 * cloud reports the bind or the deadline passes. onClick fetches the code, draws the QR through
 * qrData and qrBitmap, sets mDeadline and schedules poll. poll schedules itself again every
 * POLL_MS until a success calls bound or time runs out. mDisposables and mHandler hold all pending
 * work, and onDestroy clears both.
 */
package com.syvolin.bindcamera;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.syvolin.base.util.PreferenceUtil;
import com.syvolin.yicamerasdkcore.YiCameraSdk;
import com.syvolin.yicamerasdkcore.YiCameraSdkService;
import com.syvolin.yicamerasdkcore.bindcamera.R;
import com.syvolin.yicamerasdkcore.util.AntsUtil;

import java.nio.charset.StandardCharsets;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

/**
 * The camera joins Wi-Fi: the user gives the network and its password, the page shows them with
 * a bind code as a QR code for the camera to read, and asks the kit cloud every few seconds
 * whether the camera has bound with that code, for at most 90 s.
 */
public class ConfigWifiActivity extends CameraConnectionRootActivity implements View.OnClickListener {
    /**
     * Set to the newest instance in onCreate. onDestroy clears it only if it still points at that
     * page, so an older page's destroy does not unset a newer one.
     */
    public static ConfigWifiActivity mConfigWifiActivity;
    /**
     * Delay between two bind checks. With TIMEOUT_MS at 90000 this allows about 30 checks.
     */
    static final long POLL_MS = 3000;
    static final long TIMEOUT_MS = 90000;

    /**
     * Holds the bind-code and bind-check requests so onDestroy can drop their results.
     */
    private final CompositeDisposable mDisposables = new CompositeDisposable();
    /**
     * Main-looper handler that times each poll. onDestroy removes all of its callbacks.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private EditText mSsid;
    private EditText mPassword;
    private Button mNext;
    private ImageView mQrCode;
    private TextView mHint;
    private String mDid;
    private String mBindCode;
    /**
     * The elapsedRealtime value after which an unbound answer stops the polling. elapsedRealtime
     * keeps counting through sleep and ignores wall-clock changes.
     */
    private long mDeadline;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_config_wifi);
        setTitle(R.string.pairing_step_setupCamera);
        mConfigWifiActivity = this;
        // The id from the intent wins. The stored show_did is the fallback when the extra is
        // missing or empty.
        mDid = getIntent().getStringExtra("show_did");
        if (TextUtils.isEmpty(mDid)) mDid = PreferenceUtil.getInstance().getString("show_did");
        mSsid = findView(R.id.etWifiName);
        mPassword = findView(R.id.etWifiPassword);
        mNext = findView(R.id.btnNext);
        mQrCode = findView(R.id.ivQrCode);
        mHint = findView(R.id.tvConfigHint);
        mNext.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String ssid = mSsid.getText().toString();
        String password = mPassword.getText().toString();
        // Only the network name is required; an empty password still goes into the QR data.
        if (TextUtils.isEmpty(ssid)) {
            mHint.setText(R.string.pairing_wifi_name_empty);
            return;
        }
        // Disabled so repeated taps do not start parallel requests. It is enabled again only on an
        // empty code, a timed-out poll or a bind.
        mNext.setEnabled(false);
        showLoading();
        mDisposables.add(YiCameraSdkService.instance().getBindCode(mDid)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(code -> {
                    dismissLoading();
                    // An empty code gives nothing to show, so the button comes back for another
                    // try.
                    if (TextUtils.isEmpty(code)) {
                        mNext.setEnabled(true);
                        mHint.setText(R.string.network_failed_request);
                        return;
                    }
                    mBindCode = code;
                    // 600 is the side of the square bitmap in pixels. ssid and password are the
                    // values read at the tap, not the fields' current text.
                    mQrCode.setImageBitmap(qrBitmap(qrData(code, ssid, password), 600));
                    mQrCode.setVisibility(View.VISIBLE);
                    mHint.setText(R.string.pairing_show_code_to_camera);
                    // The 90 s window starts once the code is shown, not at the tap.
                    mDeadline = SystemClock.elapsedRealtime() + TIMEOUT_MS;
                    // The first check runs one interval after the code appears; poll schedules the
                    // later ones itself.
                    mHandler.postDelayed(this::poll, POLL_MS);
                }));
    }

    /** "b=<bind code>&s=<Base64 SSID>&p=<Base64 of the XOR-masked password>", as the camera reads it. */
    static String qrData(String bindCode, String ssid, String password) {
        // NO_WRAP keeps the Base64 SSID free of line breaks, which would otherwise split the
        // key=value string.
        return "b=" + bindCode
                + "&s=" + Base64.encodeToString(ssid.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP)
                + "&p=" + AntsUtil.xorMaskBase64(password);
    }

    /**
     * Renders data as a size by size bitmap, one pixel per matrix cell: set cells are black and
     * the rest white. An encoding failure returns null.
     */
    static Bitmap qrBitmap(String data, int size) {
        try {
            BitMatrix matrix = new QRCodeWriter().encode(data, BarcodeFormat.QR_CODE, size, size);
            int[] pixels = new int[size * size];
            for (int y = 0; y < size; y++) {
                // Row-major index: cell (x, y) lands at y * size + x, so for size 600 cell (2, 1)
                // is pixel 602.
                for (int x = 0; x < size; x++) pixels[y * size + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
            return Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888);
        } catch (WriterException e) {
            return null;
        }
    }

    private void poll() {
        mDisposables.add(YiCameraSdkService.instance().checkBindcode(mBindCode)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (result.state == 1) {
                        bound(result.uid);
                    } else if (SystemClock.elapsedRealtime() < mDeadline) {
                        mHandler.postDelayed(this::poll, POLL_MS);
                    } else {
                        // Failure re-enables the button, so another tap fetches a fresh code and
                        // restarts the window.
                        mHint.setText(R.string.pairing_failed);
                        mNext.setEnabled(true);
                        // Failure reports the camera id mDid, while success reports the uid
                        // returned by the check.
                        if (OpenDeviceBindFragment.mOnBindResultListener != null) {
                            OpenDeviceBindFragment.mOnBindResultListener.OnBindResult(OpenDeviceBindFragment.QRCodeBindStateFailed, mDid, "");
                        }
                    }
                }));
    }

    /**
     * Ends the flow. It hides the QR code, fetches the device list again and turns Next into a
     * button whose click finishes the page.
     */
    private void bound(String uid) {
        mQrCode.setVisibility(View.GONE);
        mHint.setText(R.string.pairing_bind_success);
        YiCameraSdk.getDeviceList();
        if (OpenDeviceBindFragment.mOnBindResultListener != null) {
            OpenDeviceBindFragment.mOnBindResultListener.OnBindResult(OpenDeviceBindFragment.QRCodeBindStateSuccess, uid, "");
        }
        mNext.setText(R.string.pairing_done);
        mNext.setEnabled(true);
        // Replaces the activity as click listener, so onClick no longer runs on this page.
        mNext.setOnClickListener(v -> finish());
    }

    @Override
    protected void onDestroy() {
        // A null token removes every pending poll, so no check starts after the page is gone.
        mHandler.removeCallbacksAndMessages(null);
        // Disposes every request still in flight, so no callback touches the destroyed views.
        mDisposables.clear();
        if (mConfigWifiActivity == this) mConfigWifiActivity = null;
        super.onDestroy();
    }
}

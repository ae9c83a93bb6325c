/*
 * Runs the Wi-Fi setup of an Eufy camera by showing a bind-code QR code for the camera to scan,
 * then waiting for the add-device outcome. One second after the view is created, startConfig
 * starts a 90-second CountDownTimer and asks ESIotManager's device manager for a bind code,
 * passing success and failure callbacks. It then draws the code as a QR bitmap at full screen
 * brightness. Either callback, or the timer running out, ends in onFinish, which restores the
 * brightness and shows success or failure based on mLanConnected. A manual input dialog can
 * rebuild mQrString from a typed serial and restart the process. onDestroyView stops the
 * add-device session.
 */
package com.telvilix.fragments.cameras.eufy;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import com.galnolor.esiotkit.core.ESIotManager;
import com.google.android.material.snackbar.Snackbar;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.telvilix.R;
import com.telvilix.branding.Branding;
import com.telvilix.fragments.cameras.ConfigureCameraStep;
import com.telvilix.util.AsyncTask;
import com.telvilix.util.CameraUtils;
import com.telvilix.widgets.CustomEditText;
import com.telvilix.widgets.StyledSnackbar;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Wi-Fi configuration step for Eufy cameras
 */
public class EufyConfigureCameraStep extends ConfigureCameraStep {

    private final static String TAG = "EufyConfigureCameraStep";

    private ThreadPoolExecutor mTaskExecutor = AsyncTask.newSingleThreadExecutor();
    // Necessary when showing QR codes.
    private float mCurrentBrightness;
    private Window mWindow;
    private WindowManager.LayoutParams mWindowLayout;
    private AlertDialog mAlert;
    private Button mButton;
    private String mBindCode;
    /**
     * The pending 90-second wait. It is null when nothing is pending, and the callbacks check this
     * before forcing it to finish.
     */
    private CountDownTimer mCountDownTimer;

    public static EufyConfigureCameraStep newInstance(Bundle args) {

        EufyConfigureCameraStep eufyConfigureCameraStep = new EufyConfigureCameraStep();
        eufyConfigureCameraStep.setArguments(args);

        return eufyConfigureCameraStep;
    }

    /**
     * Renders mBindCode as a square, black-on-transparent bitmap as wide as mImageView. The view
     * must already have a nonzero width for the bitmap to be created.
     */
    private Bitmap generateQrBitmap() {
        try {
            int size = mImageView.getWidth();

            Map<EncodeHintType, Object> hints = new HashMap<>();
            hints.put(EncodeHintType.CHARACTER_SET, StandardCharsets.UTF_8.name());
            // Low error correction and a one-module quiet zone leave the most room for each module
            // at a given size.
            hints.put(EncodeHintType.ERROR_CORRECTION, "L");
            hints.put(EncodeHintType.MARGIN, "1");

            BitMatrix bitmatrix = new QRCodeWriter().encode(mBindCode, BarcodeFormat.QR_CODE, size, size, hints);

            // Entries default to 0, which is fully transparent, so only set modules are painted
            // opaque black. For example, a 300-pixel view gives a 90,000-entry array indexed
            // y*300+x.
            int[] pixels = new int[size * size];

            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    if (bitmatrix.get(x, y)) {
                        pixels[y * size + x] = 0xff000000;
                    }
                }
            }
            Bitmap bmp = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            bmp.setPixels(pixels, 0, size, 0, 0, size, size);
            return bmp;
        } catch (WriterException e) {
            // On an encode failure it returns null, and setImageBitmap(null) then leaves the image
            // empty.
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void gotoNextStep() {
        // Replaces the detail pane with the provision step under the tag "provision_camera" and
        // keeps it on the back stack. commitAllowingStateLoss lets this run from a snackbar action
        // even after the state has been saved.
        EufyProvisionCameraStep step = EufyProvisionCameraStep.newInstance(mQrString);
        getParentFragmentManager().beginTransaction()
                .replace(R.id.content_detail, step, "provision_camera").addToBackStack("provision_camera").commitAllowingStateLoss();
    }

    private void maxBrightness() {
        // 1f is the maximum window brightness. mCurrentBrightness holds the earlier value for
        // restoreBrightness.
        mWindowLayout.screenBrightness = 1f;
        mWindow.setAttributes(mWindowLayout);
    }

    @Override
    public void onDestroyView() {
        // Ends the pending add-device session along with the view. A new executor is made when the
        // view is created again.
        mTaskExecutor.shutdownNow();
        ESIotManager.INSTANCE.deviceManager().stopAddDevice();
        super.onDestroyView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The bind code is saved with the instance state and restored in onViewCreated.
        outState.putString("bindCode", mBindCode);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A shut-down pool rejects new tasks, so a view recreated after onDestroyView needs a
        // fresh executor.
        if (mTaskExecutor.isShutdown()) {
            mTaskExecutor = AsyncTask.newSingleThreadExecutor();
        }

        // Restores the code saved in onSaveInstanceState, although startConfig clears it again
        // before making a new request.
        if(savedInstanceState != null && savedInstanceState.containsKey("bindCode")) {
            mBindCode = savedInstanceState.getString("bindCode");
        }

        mProceed.setVisibility(View.GONE);
        view.findViewById(R.id.proceed_space).setVisibility(View.GONE);
        mImageView.setImageBitmap(null);
        mInstructions.setText(R.string.enrolling_please_wait);

        // Captures the window's brightness before any change, so that restoreBrightness can put it
        // back once setup ends.
        mWindow = getActivity().getWindow();
        mWindowLayout = mWindow.getAttributes();
        mCurrentBrightness = mWindowLayout.screenBrightness;

        // Defers startConfig by one second on the image view's queue; generateQrBitmap reads the
        // view's width at that point.
        mImageView.postDelayed(this::startConfig, 1000L);
    }

    private void restoreBrightness() {
        mWindowLayout.screenBrightness = mCurrentBrightness;
        mWindow.setAttributes(mWindowLayout);
    }

    @Override
    protected void showDataInputDialog() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_add_camera_input, null);
        CustomEditText serialNumber = view.findViewById(R.id.serial_number);
        View verificationCodeWrapper = view.findViewById(R.id.verification_code_wrapper);
        CustomEditText verificationCode = verificationCodeWrapper.findViewById(R.id.verification_code);
        verificationCodeWrapper.setVisibility(View.GONE);

        // A single watcher serves both fields, but it only looks at the serial. Add is enabled
        // only for a non-empty serial that CameraUtils.isKamiCam accepts.
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                Editable editable = serialNumber.getText();
                if (!TextUtils.isEmpty(editable)) {
                    if (CameraUtils.isKamiCam(editable.toString())) {
                        mButton.setEnabled(true);
                    } else {
                        mButton.setEnabled(false);
                    }
                } else {
                    mButton.setEnabled(false);
                }
            }
        };
        serialNumber.addTextChangedListener(textWatcher);
        verificationCode.addTextChangedListener(textWatcher);

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setCancelable(false);
        builder.setTitle(R.string.dlg_manual_data_input_title);
        builder.setView(view);
        builder.setNegativeButton(android.R.string.cancel, null);

        // Rebuilds mQrString from the typed serial, the existing mVerifyCode and the model derived
        // from the serial, joined by carriage returns, and then starts a new configuration
        // attempt.
        builder.setPositiveButton(R.string.btn_add, (dialog, which) -> {
            mSerial = serialNumber.getText().toString();
            mModel = CameraUtils.getKamiModel(mSerial);
            mQrString = "eufy\r" + mSerial + "\r" + mVerifyCode + "\r" + mModel;
            startConfig();
        });

        mAlert = builder.create();

        // mButton is fetched here because the dialog's buttons exist only once it is shown.
        // Setting the texts afterwards fires the watcher, so Add starts enabled or disabled to
        // match the prefilled serial.
        mAlert.setOnShowListener(dialog -> {
            mButton = mAlert.getButton(DialogInterface.BUTTON_POSITIVE);

            Branding.getInstance().applyBranding(mAlert);
            serialNumber.setText(mSerial);
            verificationCode.setText(mVerifyCode);
        });
        mAlert.show();
    }

    @Override
    protected void startConfig() {
        mOptions.setVisibility(View.GONE);
        // Waits up to 90 seconds for a callback. The 5-second ticks do nothing; only onFinish
        // matters.
        mCountDownTimer = new CountDownTimer(90000, 5000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Don't need to do anything here.
            }

            @Override
            public void onFinish() {
                restoreBrightness();
                if(mAlert != null) {
                    mAlert.dismiss();
                    mAlert = null;
                }

                // The flag set by the callbacks picks the outcome. The UI changes are posted to
                // mImageView so that they run on the main thread. On success a persistent snackbar
                // offers either the next step or finishing the activity, depending on
                // mDoProvision.
                if(mLanConnected.get()) {
                    mImageView.post(() -> {
                        mImageView.setImageResource(R.drawable.camera_success);
                        mInstructions.setVisibility(View.GONE);
                        mOptions.setVisibility(View.GONE);

                        mSnackbar = StyledSnackbar.make(mImageView, R.string.wifi_setup_complete, Snackbar.LENGTH_INDEFINITE);
                        if (mDoProvision) {
                            mSnackbar.setAction(R.string.next_step, view -> gotoNextStep());
                        } else {
                            mSnackbar.setAction(R.string.keypad_done, view -> getActivity().finish());
                        }
                        mSnackbar.show();
                    });
                } else {
                    // On failure, the instructions explain that setup was not confirmed, and
                    // mOptions becomes visible again so the user can act.
                    mImageView.post(() -> {
                        mImageView.setImageResource(R.drawable.failure_wifi);
                        mInstructions.setText(R.string.wifi_setup_not_confirmed_eufy);
                        mOptions.setVisibility(View.VISIBLE);
                        if(mSnackbar != null) {
                            mSnackbar.dismiss();
                            mSnackbar = null;
                        }
                    });
                }
                // Clearing the field tells the callbacks and startConfig that no wait is pending.
                mCountDownTimer = null;
            }
        };

        mOptions.setVisibility(View.GONE);
        mCountDownTimer.start();

        mBindCode = null;
        if(TextUtils.isEmpty(mBindCode)) {
            // Each attempt requests a fresh bind code, which starts a new add-device session.
            mBindCode = ESIotManager.INSTANCE.deviceManager().startAddDeviceByQRCode(mSerial,
                    mSSID,
                    mPassword, () -> {
                        // Success callback: it records the connection, then cancels the timer and
                        // runs onFinish at once instead of waiting out the 90 seconds. The null
                        // check keeps a later callback from finishing a second time.
                        mLanConnected.set(true);
                        if (mCountDownTimer != null) {
                            mCountDownTimer.cancel();
                            mCountDownTimer.onFinish();
                            mCountDownTimer = null;
                        }
                        return null;
                    }, (esResult, s) -> {
                        // Failure callback: it clears the flag and ends the wait early in the same
                        // way, so the failure screen shows at once.
                        mLanConnected.set(false);
                        if (mCountDownTimer != null) {
                            mCountDownTimer.cancel();
                            mCountDownTimer.onFinish();
                            mCountDownTimer = null;
                        }
                        return null;
                    });

            // With no bind code there is nothing for the camera to scan, so the timer is finished
            // at once and the result screen appears without the 90-second wait.
            if (TextUtils.isEmpty(mBindCode)){
                // something went wrong. Stop everything.
                if (mCountDownTimer != null) {
                    mCountDownTimer.cancel();
                    mCountDownTimer.onFinish();
                    mCountDownTimer = null;
                }
            } else {
                // The QR code and the raised brightness are only shown once a bind code exists;
                // onFinish puts the brightness back.
                mImageView.setImageBitmap(generateQrBitmap());
                mInstructions.setText(R.string.kami_instructions);
                maxBrightness();
            }
        }
    }

    @Override
    protected void stopConfig() {
    }
}

/*
 * Shows a QR code carrying Wi-Fi credentials, then polls YiCameraSdkService until the bind code is
 * reported bound. When the view is created, startConfig starts a 90 s countdown. On the task
 * executor it fetches a bind code for the serial, builds a query string from the bind code or the
 * serial plus the Base64 SSID and XOR-masked password, and renders it. Each 5 s tick queues a bind
 * check, and a successful check sets mLanConnected and finishes the countdown early. The finish
 * shows success with a next or done action, or failure with the options. Destroying the view shuts
 * the executor and cancels the countdown.
 */
package com.telvilix.fragments.cameras.kami;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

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
import com.syvolin.yicamerasdkcore.YiCameraSdk;
import com.syvolin.yicamerasdkcore.YiCameraSdkService;
import com.syvolin.yicamerasdkcore.bean.BindResult;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

public class KamiConfigureCameraStep extends ConfigureCameraStep {
    private static final String TAG = KamiConfigureCameraStep.class.getSimpleName();
    private static final String XOR_KEY = "89JFSjo8HUbhou5776NJOMp9i90ghg7Y78G78t68899y79HY7g7y87y9ED45Ew30O0jkkl";
    private ThreadPoolExecutor mTaskExecutor;
    /**
     * Manual-entry dialog; it is dismissed and cleared when the countdown finishes.
     */
    private AlertDialog mAlert;
    private Window mWindow;
    private WindowManager.LayoutParams mWindowLayout;
    /**
     * Positive button of that dialog, fetched in its show listener because the button exists only
     * once the dialog is shown.
     */
    private Button mButton;
    /**
     * The current countdown. onFinish clears it, and bind checks finish it only while they still
     * match it.
     */
    private CountDownTimer mCountDownTimer;
    /**
     * Window brightness captured in onViewCreated, before this step changes anything, for
     * restoreBrightness.
     */
    private float mCurrentBrightness;
    /**
     * Kept through saved state, because startConfig fetches a new code only when this is empty.
     */
    private String mBindCode;

    {
        // Runs the bind-code fetch and every poll. It is shut down in onDestroyView and made anew
        // in onViewCreated.
        mTaskExecutor = AsyncTask.newSingleThreadExecutor();
    }

    /**
     * Packs the four values into fragment arguments, which, unlike constructor values, survive
     * fragment recreation.
     */
    public static KamiConfigureCameraStep newInstance(final String qrString, final boolean doProvision,
                                                     final String ssid, final String password) {
        final Bundle args = new Bundle();
        args.putString("qrString", qrString);
        args.putBoolean("doProvision", doProvision);
        args.putString("ssid", ssid);
        args.putString("password", password);
        final KamiConfigureCameraStep newFragment = new KamiConfigureCameraStep();
        newFragment.setArguments(args);
        return newFragment;
    }

    /**
     * Renders a square QR code at the image view's current width, so the view must already be laid
     * out. Unset pixels stay 0, which is fully transparent, so light modules show the view's
     * background rather than white.
     */
    private Bitmap generateQrBitmap(final String data) {
        try {
            if (TextUtils.isEmpty(data)) {
                return null;
            }
            final int width = mImageView.getWidth();
            final Map<EncodeHintType, Object> hintMap = new HashMap<>();
            hintMap.put(EncodeHintType.CHARACTER_SET, StandardCharsets.UTF_8.name());
            // Quiet zone of two modules around the code.
            hintMap.put(EncodeHintType.MARGIN, "2");
            QRCodeWriter qrWriter = new QRCodeWriter();
            BitMatrix matrix;
            matrix = qrWriter.encode(data, BarcodeFormat.QR_CODE, width, width, hintMap);
            int[] pixels = new int[width * width];
            for (int y = 0; y < width; y++) {
                for (int x = 0; x < width; x++) {
                    if (matrix.get(x, y)) {
                        pixels[y * width + x] = Color.BLACK;
                    }
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, width);
            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Produces b=<bind code>&s=<ssid>&p=<password> when provisioning, otherwise
     * t=1&s=...&p=...&d=<serial>. For an SSID of MyWifi the s value is TXlXaWZp.
     */
    private String generateQrData() {
        StringBuilder builder = new StringBuilder();
        String ssid = getBase64(mSSID, false);
        String password = getBase64(mPassword, true);
        // An empty SSID or password encodes to an empty string, so no data is made and
        // startConfig's fetch ends the countdown as a failure.
        if (TextUtils.isEmpty(ssid) || TextUtils.isEmpty(password)) {
            return null;
        }
        if (mDoProvision) {
            builder.append("b=").append(mBindCode);
        } else {
            builder.append("t=1");
        }
        builder.append("&s=").append(ssid).append("&p=").append(password);
        if (!mDoProvision) {
            builder.append("&d=").append(mSerial);
        }
        return builder.toString();
    }

    /**
     * XORs each character with XOR_KEY, repeating the key from its start when the text is longer.
     * It then Base64-encodes without line breaks, so the value fits in one query parameter. The
     * cast to byte keeps only the low eight bits of each result.
     */
    private String getBase64(final String data, final boolean doXOR) {
        byte[] bytes;
        if (doXOR) {
            int length = data.length();
            byte[] xor = new byte[length];
            for (int i = 0; i < length; i++) {
                xor[i] = (byte) (data.charAt(i) ^ XOR_KEY.charAt(i % XOR_KEY.length()));
                // a zero byte keeps the original character
                if (xor[i] == 0) {
                    xor[i] = (byte) data.charAt(i);
                }
            }
            bytes = xor;
        } else {
            // The SSID goes unmasked, as plain UTF-8.
            bytes = data.getBytes(StandardCharsets.UTF_8);
        }
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    @Override
    protected void gotoNextStep() {
        // Passes mQrString, which after a successful bind check in provision mode ends with the
        // camera's uid. commitAllowingStateLoss lets this run from a snackbar action even after
        // state has been saved.
        final KamiProvisionCameraStep fragment = KamiProvisionCameraStep.newInstance(mQrString);
        getParentFragmentManager().beginTransaction()
                .replace(R.id.content_detail, fragment, "provision_camera")
                .addToBackStack("provision_camera")
                .commitAllowingStateLoss();
    }

    private void maxBrightness() {
        // mWindowLayout is the window's attributes object, and the change takes effect only
        // through setAttributes.
        mWindowLayout.screenBrightness = 1f;
        mWindow.setAttributes(mWindowLayout);
    }

    @Override
    public void onDestroyView() {
        // Interrupts a running poll or fetch and drops queued ones once the view is gone, and stops
        // the countdown whose ticks would submit to it. onViewCreated starts a new one.
        mTaskExecutor.shutdownNow();
        if (null != mCountDownTimer) {
            mCountDownTimer.cancel();
        }
        super.onDestroyView();
    }

    @Override
    public void onSaveInstanceState(@NonNull final Bundle outState) {
        // Saving the bind code lets a recreated view reuse it rather than fetch a new one.
        outState.putString("bindCode", mBindCode);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A shut-down executor rejects new tasks, so a fresh one is made before startConfig
        // submits to it.
        if (mTaskExecutor.isShutdown()) {
            mTaskExecutor = AsyncTask.newSingleThreadExecutor();
        }
        if (null != savedInstanceState) {
            if (savedInstanceState.containsKey("bindCode")) {
                mBindCode = savedInstanceState.getString("bindCode");
            }
        }
        mImageView.setImageBitmap(null);
        mInstructions.setText(R.string.enrolling_please_wait);
        mWindow = getActivity().getWindow();
        mWindowLayout = mWindow.getAttributes();
        // Captured before any change here, so restoreBrightness returns to the user's setting.
        mCurrentBrightness = mWindowLayout.screenBrightness;
        startConfig();
    }

    private void restoreBrightness() {
        mWindowLayout.screenBrightness = mCurrentBrightness;
        mWindow.setAttributes(mWindowLayout);
    }

    @Override
    protected void showDataInputDialog() {
        // Lets the user type a serial. The verification field is hidden, though its watcher still
        // runs. On Add, the serial sets the model and a new mQrString, and configuration starts
        // over.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_add_camera_input, null);
        CustomEditText serialNumberView = view.findViewById(R.id.serial_number);
        View verificationCodeWrapper = view.findViewById(R.id.verification_code_wrapper);
        CustomEditText verificationCodeView = verificationCodeWrapper.findViewById(R.id.verification_code);
        verificationCodeWrapper.setVisibility(View.GONE);
        TextWatcher watcher = new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                final Editable serial = serialNumberView.getText();
                if (!TextUtils.isEmpty(serial)) {
                    // Add is enabled only for a non-empty serial that CameraUtils.isKamiCam
                    // accepts.
                    if (CameraUtils.isKamiCam(serial.toString())) {
                        mButton.setEnabled(true);
                    } else {
                        mButton.setEnabled(false);
                    }
                } else {
                    mButton.setEnabled(false);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        };
        serialNumberView.addTextChangedListener(watcher);
        verificationCodeView.addTextChangedListener(watcher);
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setCancelable(false);
        builder.setTitle(R.string.dlg_manual_data_input_title);
        builder.setView(view);
        builder.setNegativeButton(android.R.string.cancel, null);
        builder.setPositiveButton(R.string.btn_add, (di, which) -> {
            mSerial = serialNumberView.getText().toString();
            mModel = CameraUtils.getKamiModel(mSerial);
            // Fields are joined with carriage returns; a successful bind check in provision mode
            // later appends the uid.
            mQrString = "alder\r" + mSerial + "\r" + mVerifyCode + "\r" + mModel;
            startConfig();
        });
        mAlert = builder.create();
        mAlert.setOnShowListener(dialog -> {
            // mButton is set before the setText calls below, because setText fires the watcher,
            // which uses it.
            mButton = mAlert.getButton(AlertDialog.BUTTON_POSITIVE);
            Branding.getInstance().applyBranding(mAlert);
            serialNumberView.setText(mSerial);
            verificationCodeView.setText(mVerifyCode);
        });
        mAlert.show();
    }

    @Override
    protected void startConfig() {
        mOptions.setVisibility(View.GONE);
        // A 90 s countdown ticking every 5 s; each tick queues one bind check.
        mCountDownTimer = new CountDownTimer(90000L, 5000L) {
            @Override
            public void onFinish() {
                if (mAlert != null) {
                    mAlert.dismiss();
                    mAlert = null;
                }
                // Only a bind check that saw state 1 sets mLanConnected.
                if (mLanConnected.get()) {
                    // View.post runs the update on the UI thread.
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
                    mImageView.post(() -> {
                        mImageView.setImageResource(R.drawable.failure_wifi);
                        mInstructions.setText(R.string.wifi_setup_not_confirmed);
                        mOptions.setVisibility(View.VISIBLE);
                        // Proceed is offered only when provisioning.
                        if (mDoProvision) {
                            mProceed.setVisibility(View.VISIBLE);
                        } else {
                            mProceed.setVisibility(View.GONE);
                        }
                        if (null != mSnackbar) {
                            mSnackbar.dismiss();
                            mSnackbar = null;
                        }
                    });
                }
                // Once this is cleared, bind checks still in flight fail their timer match and do
                // not finish the countdown again.
                mCountDownTimer = null;
            }

            @Override
            public void onTick(long millisUntilFinished) {
                // The last tick, with 5 s or less left, submits no check.
                if (millisUntilFinished <= 5000L) {
                    return;
                }
                final CountDownTimer timer = this;
                new AsyncTask<Void, Void, Boolean>(mTaskExecutor) {
                    @Override
                    protected Boolean doInBackground(final Void... voids) {
                        // blockingGet waits on the executor thread for the service's answer; only
                        // state 1 counts as success.
                        BindResult result = YiCameraSdkService.instance().checkBindcode(mBindCode).blockingGet();
                        Log.d(TAG, result.toString());
                        if (result.state != 1) {
                            return false;
                        }
                        // Cancelling here stops further ticks from queuing more checks.
                        timer.cancel();
                        if (mDoProvision) {
                            // Provisioning appends the camera uid from the result to the QR string
                            // that gotoNextStep passes on.
                            mQrString = "alder\r" + mSerial + "\r" + mVerifyCode + "\r" + mModel + "\r"
                                    + result.uid;
                            YiCameraSdk.getDeviceList();
                        }
                        mLanConnected.set(true);
                        return true;
                    }

                    @Override
                    protected void onPostExecute(final Boolean success) {
                        // Null when the check was interrupted, as when the view is destroyed. An
                        // earlier check, or the countdown's end, may already have finished it.
                        if (Boolean.TRUE.equals(success) && timer == mCountDownTimer) {
                            mCountDownTimer.onFinish();
                        }
                    }
                }.execute(true);
            }
        };
        // Fetches the bind code only when none was restored, then builds and renders the QR data.
        new AsyncTask<Void, Void, Bitmap>(mTaskExecutor) {
            @Override
            protected Bitmap doInBackground(final Void... voids) {
                if (TextUtils.isEmpty(mBindCode)) {
                    mBindCode = YiCameraSdkService.instance().getBindCode(mSerial).blockingGet();
                    if (TextUtils.isEmpty(mBindCode)) {
                        return null;
                    }
                }
                final String data = generateQrData();
                if (TextUtils.isEmpty(data)) {
                    return null;
                } else {
                    return generateQrBitmap(data);
                }
            }

            @Override
            protected void onPostExecute(final Bitmap bitmap) {
                // With no bitmap there is nothing to show, so the countdown is cut short and
                // onFinish reports now instead of after 90 s.
                if (null == bitmap) {
                    if (null != mCountDownTimer) {
                        mCountDownTimer.cancel();
                        mCountDownTimer.onFinish();
                        mCountDownTimer = null;
                    }
                } else {
                    mImageView.setImageBitmap(bitmap);
                    mInstructions.setText(R.string.kami_instructions);
                }
            }

            @Override
            protected void onPreExecute() {
                mOptions.setVisibility(View.GONE);
                // The countdown starts before the bind code is fetched, so the 90 s includes that
                // fetch.
                mCountDownTimer.start();
            }
        }.execute(true);
    }

    @Override
    protected void stopConfig() {
    }
}

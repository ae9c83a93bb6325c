/*
 * Base fragment for a vendor-specific camera provisioning step. It reads a QR string from its
 * arguments and splits it on whitespace into brand, serial, verification code and an optional
 * hardware ID. A subclass supplies checkBrand, which runs on every onStart, and getProvisionTask.
 * attemptProvision starts at most one provision task at a time on the fragment's own pool.
 * showDataInputDialog lets the user fix the serial and code; it then rebuilds the QR string and
 * calls attemptProvision. showUnsupportedCamera opens the supported-camera list in a web view.
 * onDestroy dismisses the dialogs and snackbars and shuts down the pool.
 */
package com.telvilix.fragments.cameras;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;
import com.telvilix.App;
import com.telvilix.R;
import com.telvilix.activities.WebViewActivity;
import com.telvilix.branding.Branding;
import com.telvilix.util.AsyncTask;
import com.telvilix.util.CameraUtils;
import com.telvilix.util.HandledRunnable;
import com.telvilix.util.RemoteLogger;
import com.telvilix.widgets.CustomEditText;
import com.telvilix.widgets.StyledSnackbar;

import java.util.concurrent.ThreadPoolExecutor;

/**
 * This fragment provides a GUI for entering provisioning data and initiating provisioning.
 */
public abstract class ProvisionCameraStep extends Fragment {
    protected static final String TAG = "ProvisionCameraStep";

    /**
     * Arguments key for the QR string that onViewCreated reads; without it onViewCreated throws.
     */
    protected static final String QR_STRING_KEY = "qrString";

    @SuppressWarnings("WeakerAccess")
    protected String mQrString;
    protected String mBrand;
    @SuppressWarnings("WeakerAccess")
    protected String mSerial;
    protected String mVerifyCode;
    protected String mHardwareId;
    @SuppressWarnings("WeakerAccess")
    protected String mDeviceId;

    @SuppressWarnings("WeakerAccess")
    protected AsyncTask<Void, Boolean, ?> mProvisionTask;

    protected int mRetryCount;
    protected AlertDialog mAlert;
    @SuppressWarnings("WeakerAccess")
    protected Button mButton;
    protected ImageView mImageView;
    protected AnimationDrawable mAnimDrawable;
    @SuppressWarnings("WeakerAccess")
    protected Snackbar mSnackbar;
    /**
     * Each fragment instance owns its pool. onDestroy shuts it down, so provision tasks must be
     * started before then.
     */
    protected final ThreadPoolExecutor mTaskExecutor = AsyncTask.newCachedThreadPool();

    /**
     * When run, cancels the current provision task with interrupt allowed and clears the field, so
     * a later attemptProvision can start a new task.
     */
    protected final HandledRunnable mCancelRunner = new HandledRunnable() {
        @Override
        public void run() {
            if (mProvisionTask != null) {
                mProvisionTask.cancel(true);
                mProvisionTask = null;
            }
        }
    };

    /**
     * Checks the camera brand; called from {@link #onStart()}.
     */
    @SuppressWarnings("WeakerAccess")
    protected abstract void checkBrand();
    /**
     * Called from attemptProvision each time a new task is needed, so it should return a task that
     * has not yet been executed.
     */
    protected abstract AsyncTask<Void, Boolean, ?> getProvisionTask();

    /*
     * Protected methods
     */

    @SuppressWarnings("WeakerAccess")
    protected void attemptProvision() {
        if (App.isConnected()) {
            // Repeated calls, such as double taps or snackbar retries, do nothing while a task is
            // already stored here.
            if (mProvisionTask == null) {
                mProvisionTask = getProvisionTask();
                mProvisionTask.execute(mTaskExecutor, true);
            }
        } else {
            // When offline, an indefinite snackbar offers Retry, which calls this method again and
            // checks the connection again.
            Snackbar snackbar = StyledSnackbar.make(mImageView, R.string.not_connected_to_service,
                    Snackbar.LENGTH_INDEFINITE);
            snackbar.setAction(R.string.retry, view -> attemptProvision());
            snackbar.show();
            // The snackbar is stored so that onDestroy can dismiss it.
            mSnackbar = snackbar;
        }
    }

    /*
     * Fragment methods
     */

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_provision_camera_step, container, false);
    }

    @Override
    public void onDestroy() {
        // Dialogs and snackbars are dismissed here so they do not outlive the fragment.
        if (mAlert != null) {
            mAlert.dismiss();
            mAlert = null;
        }

        if (mSnackbar != null) {
            mSnackbar.dismiss();
            mSnackbar = null;
        }

        mTaskExecutor.shutdown();
        // Cancels the cancel runner itself; it does not cancel the provision task.
        mCancelRunner.cancel();

        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();

        // Runs on every start, including after the fragment returns from the background, not only
        // the first time.
        checkBrand();
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args != null) {
            mQrString = args.getString(QR_STRING_KEY);
        } else {
            throw new RuntimeException("Arguments not supplied. Use newInstance(...) method");
        }

        // Initialize our GUI views
        mImageView = view.findViewById(R.id.provisioning);

        // Splitting on \s+ handles both spaces and the "\r" separators that showDataInputDialog
        // writes. For example, "B SERIAL CODE HW" gives four parts.
        String[] qrStringParts = mQrString.split("\\s+");

        // The QR string holds the brand, serial, verification code and an optional hardware ID
        mBrand = qrStringParts[0];
        // Indexes 1 and 2 assume at least three tokens. A QR string with fewer parts throws
        // ArrayIndexOutOfBoundsException here.
        mSerial = qrStringParts[1];
        mVerifyCode = qrStringParts[2];
        // The hardware ID is set only when a fourth token exists; otherwise mHardwareId keeps its
        // earlier value, null on first use.
        if (qrStringParts.length >= 4) {
            // This is the hardware ID
            mHardwareId = qrStringParts[3];
        }

        RemoteLogger.getInstance().log(TAG, "Provisioning step shown.");
    }

    @SuppressWarnings("WeakerAccess")
    protected void showDataInputDialog() {
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_add_camera_input, null);

        // Initialize our dialog's widgets
        final CustomEditText serialNumber = contentView.findViewById(R.id.serial_number);
        // The code field is found inside its wrapper, so hiding the wrapper hides the field
        // together with its label.
        final View verifyCodeWrapper = contentView.findViewById(R.id.verification_code_wrapper);
        final CustomEditText verifyCode = verifyCodeWrapper.findViewById(R.id.verification_code);

        // hide verification code view if camera brand is JSW
        if (CameraUtils.isJSWCam(mSerial)) {
            // Hides the code field before the dialog opens when the stored serial is a JSW one;
            // the watcher keeps updating it as the user types.
            verifyCodeWrapper.setVisibility(View.GONE);
        }

        // Observe changes and update UI accordingly
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                // One watcher serves both fields and reads both each time, so changing either
                // field re-checks the whole form.
                Editable serial = serialNumber.getText();
                Editable code = verifyCode.getText();

                if (!TextUtils.isEmpty(serial)) {
                    // The visibility of the code field and the state of the Add button both depend
                    // on the brand, which is detected from the typed serial.
                    if (CameraUtils.isHikCam(serial.toString())) {
                        verifyCodeWrapper.setVisibility(View.VISIBLE);
                        // Hik needs a serial of exactly 9 characters and a code of at least 6. For
                        // example, a 9-character serial with a 6-digit code enables Add, and an
                        // 8-character serial does not.
                        mButton.setEnabled(serial.length() == 9 && !TextUtils.isEmpty(code) && code.length() >= 6);
                    } else if (CameraUtils.isJSWCam(serial.toString())) {
                        verifyCodeWrapper.setVisibility(View.GONE);
                        // JSW serials enable Add as soon as they are non-empty, with no length
                        // check.
                        mButton.setEnabled(true);
                    } else {
                        // A serial that matches no known brand keeps Add disabled.
                        verifyCodeWrapper.setVisibility(View.GONE);
                        mButton.setEnabled(false);
                    }
                } else {
                    verifyCodeWrapper.setVisibility(View.GONE);
                    mButton.setEnabled(false);
                }
            }
        };
        serialNumber.addTextChangedListener(watcher);
        verifyCode.addTextChangedListener(watcher);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // The dialog is not cancelable, so it closes only through Cancel or Add.
        builder.setCancelable(false);
        builder.setTitle(R.string.dlg_manual_data_input_title);
        builder.setView(contentView);
        builder.setNegativeButton(android.R.string.cancel, null);
        builder.setPositiveButton(R.string.btn_add, (dialog, which) -> {
            // The field values replace the fields parsed from the QR string before the string is
            // rebuilt below.
            mSerial = serialNumber.getText().toString();
            mVerifyCode = verifyCode.getText().toString();

            // For JSW cameras the serial number gets hyphens after the 4th and 10th
            // characters, so format appropriately
            if (CameraUtils.isJSWCam(mSerial)) {
                // First remove the hyphens
                mSerial = mSerial.replaceAll("-+", "");

                // Needs at least 10 characters after the hyphens are removed, because
                // StringBuilder.insert throws on a position past the end.
                StringBuilder sb = new StringBuilder(mSerial);
                // Insert the hyphens
                sb.insert(10, "-");
                // Inserting at 10 first keeps position 4 unaffected. For example, "ABCDEFGHIJKLMN"
                // becomes "ABCDEFGHIJ-KLMN" and then "ABCD-EFGHIJ-KLMN".
                sb.insert(4, "-");
                mSerial = sb.toString();
            } else if (CameraUtils.isHikCam(mSerial)) {
                mVerifyCode = verifyCode.getText().toString();
            }

            // Joins with "\r", which the \s+ split in onViewCreated treats as a separator. The
            // brand is kept from the original QR string.
            mQrString = mBrand + "\r" +
                    mSerial + "\r" +
                    mVerifyCode;

            // Append the hardware ID if known
            if (!TextUtils.isEmpty(mHardwareId)) {
                // The hardware ID is added only when known, so the rebuilt string has three or
                // four parts, the same as the parsed one.
                mQrString += "\r" + mHardwareId;
            }

            // Uses the same start path as the automatic flow, including the connection check and
            // the single-task guard.
            attemptProvision();
        });

        mAlert = builder.create();
        // The positive button exists only once the dialog is shown, so mButton is taken here. The
        // watcher uses it, and setting the field text below runs the watcher.
        mAlert.setOnShowListener(dialog -> {
            mButton = mAlert.getButton(AlertDialog.BUTTON_POSITIVE);
            Branding.getInstance().applyBranding(mAlert);

            // Update the views
            serialNumber.setText(mSerial);
            verifyCode.setText(mVerifyCode);
        });

        // Showing a dialog on a missing or finishing activity would fail, so the show is skipped
        // in that case.
        if (getActivity() != null && !getActivity().isFinishing()) {
            mAlert.show();
        }
    }

    protected void showUnsupportedCamera(final String url) {
        RemoteLogger.getInstance().log(TAG, "Prompting about unsupported camera.");

        String msg;
        // Fall back to a generic message if the hardware ID is unknown
        if (TextUtils.isEmpty(mHardwareId)) {
            msg = getString(R.string.dlg_unsupported_camera_message_alt);
        } else {
            msg = getString(R.string.dlg_unsupported_camera_message, mHardwareId);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setCancelable(false);
        builder.setTitle(R.string.dlg_unsupported_camera_title);
        builder.setMessage(msg);
        builder.setNegativeButton(android.R.string.cancel, null);
        // The supported-camera list opens in a new activity; the dialog itself only offers cancel
        // or view.
        builder.setPositiveButton(R.string.view_list, (dialogInterface, i) -> {
            RemoteLogger.getInstance().log(TAG, "Opening supported camera web page.");

            // Show the supported camera list in a web view
            Intent intent = new Intent(getContext(), WebViewActivity.class);
            intent.putExtra("title", getString(R.string.supported_cameras));
            // The url comes from the caller of showUnsupportedCamera and is passed through
            // unchanged.
            intent.putExtra("url", url);
            startActivity(intent);
        });

        mAlert = builder.create();
        // Branding is applied once the dialog is shown, when its buttons and views exist.
        mAlert.setOnShowListener(dialog -> Branding.getInstance().applyBranding(mAlert));
        mAlert.show();
    }
}

/*
 * Sets up an EZVIZ camera's WiFi by running two paths at once: the vendor SDK's own WiFi
 * configuration, and a WiFi scan for a network whose SSID ends in "_" plus the camera serial,
 * which is handed to a version-specific WifiConfigurator. Both paths report through one shared
 * callback. A registered status sets mLanConnected and ends the 90-second countdown early. The
 * countdown's onFinish then shows either the success UI or the failure options. On success the
 * step either offers the provisioning step or restores settings and lets the user finish the
 * activity. startConfig calls stopConfig first, so the receiver, the configurator polling and the
 * SDK configuration from an earlier run are torn down before a new run starts.
 */
package com.telvilix.fragments.cameras.ezviz;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.snackbar.Snackbar;
import com.telvilix.App;
import com.telvilix.R;
import com.telvilix.branding.Branding;
import com.telvilix.enums.CameraVendor;
import com.telvilix.fragments.cameras.ConfigureCameraStep;
import com.telvilix.network.remote.commands.CameraRequest;
import com.telvilix.util.AsyncTask;
import com.telvilix.util.CameraUtils;
import com.telvilix.util.HandledRunnable;
import com.telvilix.widgets.CustomEditText;
import com.telvilix.widgets.StyledSnackbar;
import com.videogo.openapi.EZConstants;
import com.videogo.openapi.EZGlobalSDK;
import com.videogo.openapi.EZOpenSDKListener;

import java.util.List;
import java.util.Locale;

public class EzVizConfigureCameraStep extends ConfigureCameraStep {
    private static final String TAG = EzVizConfigureCameraStep.class.getSimpleName();

    private BroadcastReceiver mScanReceiver;
    private WifiManager mWifiManager;

    private AnimationDrawable mAnimDrawable;
    private WifiConfigurator mWifiConfig;

    /**
     * One callback is passed to both the SDK and the configurator, so it ignores reports for any
     * other serial. It is synchronized so that two reports arriving together cannot both act.
     */
    private final EZOpenSDKListener.EZStartConfigWifiCallback mConfigCallback = new EZOpenSDKListener.EZStartConfigWifiCallback()
    {
        @Override
        public synchronized void onStartConfigWifiCallback(final String serial, final EZConstants.EZWifiConfigStatus result)
        {
            if(!mSerial.equalsIgnoreCase(serial)) return;
            if(result == EZConstants.EZWifiConfigStatus.DEVICE_PLATFORM_REGISTED) {
                // getAndSet lets only the first registered report act. Calling cancel and then
                // onFinish by hand runs the end-of-countdown logic at once instead of waiting out
                // the rest of the 90 seconds.
                if (!mLanConnected.getAndSet(true) && mCountDownTimer != null) {
                    mCountDownTimer.cancel();
                    mCountDownTimer.onFinish();
                }
            }
        }
    };

    /**
     * Builds the success UI; onFinish runs it through execute. It is cancelled in onDestroyView so
     * it never touches views that have been torn down. With provisioning the snackbar action opens
     * the next step; without it, settings are restored in the background and the action finishes
     * the activity.
     */
    private final HandledRunnable mNextStepRunner = new HandledRunnable()
    {
        @Override
        public void run()
        {
            mSnackbar = StyledSnackbar.make(mImageView, R.string.wifi_setup_complete, Snackbar.LENGTH_INDEFINITE);
            if(mDoProvision)
                mSnackbar.setAction(R.string.next_step, view -> gotoNextStep());
            else {
                mSnackbar.setAction(R.string.keypad_done, view -> getActivity().finish());
                restoreSettingsFromVSP();
            }
            mAnimDrawable.stop();
            mImageView.setImageResource(R.drawable.camera_success);
            mInstructions.setVisibility(View.GONE);
            mSnackbar.show();
        }
    };

    /**
     * The four values are stored as fragment arguments, so they survive when the fragment is
     * recreated.
     */
    public static EzVizConfigureCameraStep newInstance(String qrString, boolean doProvision, String SSID, String password)
    {
        Bundle bundle = new Bundle();
        bundle.putString("qrString", qrString);
        bundle.putBoolean("doProvision", doProvision);
        bundle.putString("ssid", SSID);
        bundle.putString("password", password);

        EzVizConfigureCameraStep step = new EzVizConfigureCameraStep();
        step.setArguments(bundle);
        return step;
    }

    @Override
    protected void gotoNextStep()
    {
        EzVizProvisionCameraStep step = EzVizProvisionCameraStep.newInstance(mQrString);
        // The provision step replaces this one in content_detail and goes on the back stack, so
        // Back returns here. commitAllowingStateLoss still commits if the activity has already
        // saved its state.
        getParentFragmentManager().beginTransaction().replace(R.id.content_detail, step, "provision_camera").addToBackStack("provision_camera").commitAllowingStateLoss();
    }

    /**
     * Looks for the first scan result whose SSID ends in "_" plus the serial. For example, with
     * serial ABC123456 the SSID "EZVIZ_ABC123456" gives brand "ezviz" and a QR string of
     * "ezviz\rABC123456\r" followed by the verify code. The receiver is unregistered before AP
     * configuration starts, so later scan broadcasts cannot start it a second time. break stops
     * the loop after the first match.
     */
    private void handleScanResults()
    {
        List<ScanResult> scanResults = mWifiManager.getScanResults();
        for(ScanResult result : scanResults)
        {
            if(!result.SSID.endsWith("_" + mSerial)) continue;

            getContext().unregisterReceiver(mScanReceiver);
            mScanReceiver = null;

            // Only the text before the first underscore becomes the brand, lower-cased with the
            // English locale so the result does not depend on the device language.
            mBrand = result.SSID.split("_")[0].toLowerCase(Locale.ENGLISH);
            mQrString = mBrand + "\r" + mSerial + "\r" + mVerifyCode;
            mWifiConfig.startAPConfigWifiWithSsid(mBrand, mSSID, mPassword, mSerial, mVerifyCode);
            break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Initializes the EZVIZ SDK when the fragment is created, before the delayed startConfig
        // calls EZGlobalSDK.getInstance.
        App.initCameraSDKs(CameraVendor.EZVIZ);
    }

    @Override
    public void onDestroyView()
    {
        if(mScanReceiver != null)
        {
            getContext().unregisterReceiver(mScanReceiver);
            mScanReceiver = null;
        }
        mNextStepRunner.cancel();
        // Asks for an internet-capable network again, so the phone does not stay on the camera's
        // access point after the view is gone.
        if(mWifiConfig != null) mWifiConfig.reconnectToOriginal();
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        mWifiManager = (WifiManager)getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // Starts configuration 1.5 seconds after the view is created. The isVisible check skips
        // the start if the fragment has left the screen in the meantime.
        new HandledRunnable() {
            @Override
            public void run() {
                if(isVisible()) startConfig();
            }
        }.executeDelayed(1500);
    }

    private void restoreSettingsFromVSP()
    {
        // Restores the camera's settings off the calling thread, keyed by the device id that
        // CameraUtils derives from the serial.
        new AsyncTask<Void, Void, Void>(App.sMainExecutor) {
            @Override
            protected Void doInBackground(Void... voids)
            {
                CameraRequest.restoreSettings(CameraUtils.getDeviceId(mSerial));
                return null;
            }
        }.execute(true);
    }

    @Override
    protected void showDataInputDialog()
    {
        LayoutInflater factory = LayoutInflater.from(getActivity());
        final View view = factory.inflate(R.layout.dialog_add_camera_input, null);
        final CustomEditText serialNumber = view.findViewById(R.id.serial_number);
        View verCodeWrapper = view.findViewById(R.id.verification_code_wrapper);
        final CustomEditText verifyCode = verCodeWrapper.findViewById(R.id.verification_code);
        verCodeWrapper.setVisibility(View.VISIBLE);

        TextWatcher textWatcher = new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                Editable serial = serialNumber.getText();
                Editable verCode = verifyCode.getText();
                // The Add button is enabled only for a serial that isHikCam accepts, that is
                // exactly 9 characters long, and that has a verification code of at least 6
                // characters. For example, a 9-character serial with code "ABCDEF" enables it; a
                // 5-character code does not.
                if (!TextUtils.isEmpty(serial))
                {
                    if(CameraUtils.isHikCam(serial.toString()))
                        mButton.setEnabled(serial.length() == 9 && !TextUtils.isEmpty(verCode) && verCode.length() >= 6);
                    else mButton.setEnabled(false);
                }
                else mButton.setEnabled(false);
            }
        };

        serialNumber.addTextChangedListener(textWatcher);
        verifyCode.addTextChangedListener(textWatcher);

        Context ctx = getActivity();
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setCancelable(false);
        builder.setTitle(R.string.dlg_manual_data_input_title);
        builder.setView(view);
        builder.setNegativeButton(android.R.string.cancel, null);
        builder.setPositiveButton(R.string.btn_add, (dialog, which) ->
        {
            mSerial = serialNumber.getText().toString();
            mVerifyCode = verifyCode.getText().toString();
            // Builds the QR string in the same carriage-return-separated format as the scan path,
            // using whatever brand is currently stored.
            mQrString = mBrand + "\r" + mSerial + "\r" + mVerifyCode;
            startConfig();
        });

        mAlert = builder.create();
        // Dialog buttons exist only after the dialog is shown, so mButton is fetched here. The
        // setText calls that follow fire the watcher, which sets the button's state from the
        // prefilled values.
        mAlert.setOnShowListener(dialog -> {
            mButton = mAlert.getButton(AlertDialog.BUTTON_POSITIVE);
            Branding.getInstance().applyBranding(mAlert);
            serialNumber.setText(mSerial);
            verifyCode.setText(mVerifyCode);
        });

        // Skips showing the dialog when the activity is gone or already finishing.
        if(getActivity() != null && !getActivity().isFinishing())
            mAlert.show();
    }

    @Override
    protected void startConfig()
    {
        stopConfig();
        mImageView.setImageResource(R.drawable.connect_wifi);
        // The cast works only because connect_wifi is loaded as an animation drawable.
        mAnimDrawable = (AnimationDrawable)mImageView.getDrawable();
        mAnimDrawable.start();
        mInstructions.setText(R.string.place_device_near_camera);
        mOptions.setVisibility(View.GONE);
        mSnackbar = StyledSnackbar.make(mImageView, R.string.configuring_camera, Snackbar.LENGTH_INDEFINITE);
        mSnackbar.show();

        // Devices on API 29 or later get WifiConfiguratorV29; older devices get
        // WifiConfiguratorV22. Both receive the same callback.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            mWifiConfig = new WifiConfiguratorV29(getActivity(), mConfigCallback);
        } else {
            mWifiConfig = new WifiConfiguratorV22(getActivity(), mConfigCallback);
        }

        // The SDK configuration and this step's own scan run in parallel, and either one can end
        // the countdown through mConfigCallback.
        EZGlobalSDK.getInstance().startConfigWifi(getActivity(), mSerial, mSSID, mPassword, mConfigCallback);
        startWifiScan();

        // The countdown lasts 90 seconds with 1-second ticks. The ticks do nothing; only onFinish
        // matters.
        mCountDownTimer = new CountDownTimer(90000, 1000)
        {
            @Override
            public void onTick(long millisUntilFinished) {}

            @Override
            public void onFinish()
            {
                stopConfig();
                // The success path reconnects to the original network before showing the success
                // UI. The failure path shows the retry options, and shows Proceed only when
                // provisioning was requested.
                if(mLanConnected.get())
                {
                    if(mWifiConfig != null) mWifiConfig.reconnectToOriginal();
                    mNextStepRunner.execute();
                }
                else
                {
                    mAnimDrawable.stop();
                    mImageView.setImageResource(R.drawable.failure_wifi);
                    mInstructions.setText(R.string.wifi_setup_not_confirmed);
                    mOptions.setVisibility(View.VISIBLE);
                    if(mDoProvision)
                        mProceed.setVisibility(View.VISIBLE);
                    else
                        mProceed.setVisibility(View.GONE);

                    if(mSnackbar != null)
                    {
                        mSnackbar.dismiss();
                        mSnackbar = null;
                    }
                }
            }
        };
        mCountDownTimer.start();
    }

    /**
     * Registers the scan receiver only once per run, then asks for a scan. If startScan returns
     * false, the results already cached by the system are checked at once instead of waiting for a
     * broadcast.
     */
    private void startWifiScan()
    {
        if(mScanReceiver == null)
        {
            mScanReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();
                    if (!TextUtils.isEmpty(action) && action.equals(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)) {
                        handleScanResults();
                    }
                }
            };
            // From API 33 onward, a receiver registered at runtime must be given an export flag.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                getContext().registerReceiver(mScanReceiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION), Context.RECEIVER_EXPORTED);
            else getContext().registerReceiver(mScanReceiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        }

        boolean success = mWifiManager.startScan();
        if (!success) handleScanResults();
    }

    @Override
    protected void stopConfig()
    {
        if(mWifiConfig != null)
        {
            mWifiConfig.stopAPConfigWifiWithSsid();
            mWifiConfig.stopQueryDeviceStatusFromPlatform();
        }

        if(mScanReceiver != null)
        {
            getContext().unregisterReceiver(mScanReceiver);
            mScanReceiver = null;
        }

        // Returns without stopping SDK configuration if the SDK has no instance.
        EZGlobalSDK instance = EZGlobalSDK.getInstance();
        if(instance == null) return;
        instance.stopConfigWiFi();
    }
}

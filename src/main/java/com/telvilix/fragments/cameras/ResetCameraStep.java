/*
 * Shows camera reset instructions with an animation and lets the user choose wired or Wi-Fi setup,
 * passing on the QR string and the provision flag. Wired setup opens an Ezviz or JSW LAN step
 * depending on the QR string. Wi-Fi opens GetWifiInfoStep. Both push onto the back stack in the
 * same container. For Hik QR strings with a hardware ID starting "CAM-OD-HS2", a background task
 * asks the server whether wired setup is allowed before showing that option. Hik cameras that are
 * not being provisioned also get a warning dialog, and cancelling it finishes the activity.
 */
package com.telvilix.fragments.cameras;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.telvilix.App;
import com.telvilix.R;
import com.telvilix.enums.CameraVendor;
import com.telvilix.fragments.cameras.ezviz.EzvizSetupCameraLanStep;
import com.telvilix.fragments.cameras.jsw.JSWSetupCameraLanStep;
import com.telvilix.network.remote.commands.CameraRequest;
import com.telvilix.util.AsyncTask;
import com.telvilix.util.CameraUtils;
import com.telvilix.util.RemoteLogger;
import com.videogo.openapi.EZGlobalSDK;

public class ResetCameraStep extends Fragment implements View.OnClickListener {
    private static final String TAG = "ResetCameraStep";

    private static final String QR_STRING_KEY = "qrString";
    /**
     * Arguments key for the flag that onViewCreated reads and that is passed on to whichever setup
     * step the user picks next.
     */
    private static final String DO_PROVISION_KEY = "doProvision";

    private AlertDialog mAlert;

    private String mQrString;
    private boolean mDoProvision;

    /**
     * Stores both values as arguments so they survive fragment recreation; onViewCreated throws if
     * the arguments are missing.
     */
    public static ResetCameraStep newInstance(String qrString, boolean doProvision) {
        Bundle args = new Bundle();
        args.putString(QR_STRING_KEY, qrString);
        args.putBoolean(DO_PROVISION_KEY, doProvision);

        ResetCameraStep fragment = new ResetCameraStep();
        fragment.setArguments(args);

        return fragment;
    }

    /*
     * OnClickListener methods
     */

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Both setup options share this listener and are told apart by view ID.
        if (id == R.id.wired) {
            RemoteLogger.getInstance().log(TAG, "User selected the wired setup flow.");
            // Show the LAN setup screen
            SetupCameraLanStep fragment;
            // Any QR string that is not Hik gets the JSW LAN step.
            if (CameraUtils.isHikQRString(mQrString)) {
                fragment = new EzvizSetupCameraLanStep();
            } else {
                fragment = new JSWSetupCameraLanStep();
            }
            // The LAN step receives its data through setters rather than newInstance arguments.
            fragment.setQrString(mQrString);
            fragment.setDoProvision(mDoProvision);

            FragmentTransaction transaction = getParentFragmentManager().beginTransaction();
            transaction.replace(R.id.content_detail, fragment, "lan_setup");
            transaction.addToBackStack("lan_setup");
            // commitAllowingStateLoss commits even after the activity state has been saved, so a
            // click arriving late does not throw.
            transaction.commitAllowingStateLoss();
        } else if (id == R.id.wifi) {
            RemoteLogger.getInstance().log(TAG, "User selected the wifi setup flow.");
            // Show the WiFi info screen
            GetWifiInfoStep fragment = GetWifiInfoStep.newInstance(mQrString, mDoProvision);

            FragmentTransaction transaction = getParentFragmentManager().beginTransaction();
            transaction.replace(R.id.content_detail, fragment, "wifi_setup_1");
            transaction.addToBackStack("wifi_setup_1");
            transaction.commitAllowingStateLoss();
        }
    }

    /*
     * Fragment methods
     */

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_reset_camera_step, container, false);
    }

    @Override
    public void onDestroy() {
        // Dismissing the warning dialog here keeps it from outliving the fragment.
        if (mAlert != null) {
            mAlert.dismiss();
            mAlert = null;
        }

        super.onDestroy();
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Initialize our GUI views
        ImageView imageView = view.findViewById(R.id.ready);

        // Start the animation
        ((AnimationDrawable) imageView.getDrawable()).start();

        // Observe UI events
        final View wired = view.findViewById(R.id.wired);
        // The click listeners are set before the arguments are read, so a click can only use
        // mQrString once this method has finished.
        wired.setOnClickListener(this);
        view.findViewById(R.id.wifi).setOnClickListener(this);

        // Missing arguments mean newInstance was not used, and this throws instead of running with
        // a null QR string.
        Bundle args = getArguments();
        if (args != null) {
            mQrString = args.getString(QR_STRING_KEY);
            mDoProvision = args.getBoolean(DO_PROVISION_KEY);
        } else {
            throw new RuntimeException("Arguments not supplied. Use newInstance(...) method");
        }

        // For a string that is neither Hik nor JSW, the wired option's visibility is left
        // unchanged here.
        if (CameraUtils.isHikQRString(mQrString)) {
            String[] qrStringParts = mQrString.split("\\s+");
            // A hardware ID exists only in a four-part QR string; with three parts the wired
            // option is shown without asking the server.
            if (qrStringParts.length == 4) {
                // For CAM-OD-HS2 hardware, ask the server whether the wired option is allowed.
                // This can only be determined if we know the hardware ID
                String hwId = qrStringParts[3];
                // Only hardware IDs with this prefix need server approval; other Hik hardware
                // shows the wired option directly.
                if (!TextUtils.isEmpty(hwId) && hwId.startsWith("CAM-OD-HS2")) {
                    String serial = qrStringParts[1];
                    // The EZVIZ SDK is initialised before the task starts, because the task waits
                    // for that SDK before calling the server.
                    App.initCameraSDKs(CameraVendor.EZVIZ);
                    // Runs on the app's shared main executor, not on a pool owned by this
                    // fragment, so it is not shut down when the fragment is destroyed.
                    new AsyncTask<Void, Void, Boolean>(App.sMainExecutor) {
                        @Override
                        protected Boolean doInBackground(Void... voids) {
                            // Spin-wait for the SDK to load
                            while (EZGlobalSDK.getInstance() == null) {
                                // Polls every 250 ms with no timeout until the SDK instance
                                // exists.
                                SystemClock.sleep(250);
                            }

                            // The server answer alone decides the wired option's visibility in
                            // onPostExecute.
                            return CameraRequest.isWiredSetupAllowed(serial);
                        }

                        @Override
                        protected void onPostExecute(Boolean isAllowed) {
                            // Until this runs, the wired option keeps whatever visibility the
                            // layout gave it.
                            if (isAllowed) {
                                wired.setVisibility(View.VISIBLE);
                            } else {
                                // Keep its space, but just hide it
                                wired.setVisibility(View.INVISIBLE);
                            }
                        }
                    }.execute(true);
                } else {
                    wired.setVisibility(View.VISIBLE);
                }
            } else {
                wired.setVisibility(View.VISIBLE);
            }

            // The warning appears for Hik cameras only when this step is not provisioning the
            // camera.
            if (!mDoProvision) {
                showSettingsWarning();
            }
        } else if (CameraUtils.isJswQRString(mQrString)) {
            wired.setVisibility(View.VISIBLE);
        }

        RemoteLogger.getInstance().log(TAG, "Reset camera step shown.");
    }

    /*
     * Private methods
     */

    private void showSettingsWarning() {
        // Cancel finishes the whole activity, OK just closes the dialog, and the dialog is stored
        // so that onDestroy can dismiss it.
        mAlert = new AlertDialog.Builder(getActivity())
                .setTitle(R.string.reset_camera_title)
                .setMessage(R.string.reset_camera_message)
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> getActivity().finish())
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

}

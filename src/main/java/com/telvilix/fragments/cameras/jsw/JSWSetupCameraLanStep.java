/*
 * Drives one camera-setup step over the local network. A retry loop on the main thread connects to
 * the camera. A listener waits for the connection event, asks the camera for its device status and
 * reads the model name from the JSON reply. If provisioning is on, it appends a hardware id to the
 * registration string. It then changes the camera password to the keycode and shows the next
 * button. mModelKnown is kept in the saved state so a recreated step skips the connection.
 */
package com.telvilix.fragments.cameras.jsw;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.google.android.material.snackbar.Snackbar;
import com.norromex.module.JswCameraFactory;
import com.norromex.module.JswP2PCamera;
import com.telvilix.App;
import com.telvilix.R;
import com.telvilix.fragments.cameras.SetupCameraLanStep;
import com.telvilix.listeners.SimpleJswResponseListener;
import com.telvilix.util.CameraUtils;
import com.telvilix.util.RemoteLogger;
import com.telvilix.widgets.StyledSnackbar;
import com.telvilix.widgets.StyledToast;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class JSWSetupCameraLanStep extends SetupCameraLanStep {
    private static final String TAG = JSWSetupCameraLanStep.class.getSimpleName();
    private static final Handler sHandler = new Handler(Looper.getMainLooper());
    /**
     * Set once a non-empty model name has been read. It stops later status replies from changing
     * the password again, and onStart checks it to avoid reconnecting.
     */
    private final AtomicBoolean mModelKnown = new AtomicBoolean();
    /**
     * The listener now registered on the camera. Each changePassword call replaces it, and onStop
     * clears it.
     */
    private SimpleJswResponseListener mJswListener;

    private void changePassword(final String uid, final String keycode) {
        RemoteLogger.getInstance().log(TAG, "Attempting to connect to camera.");
        mSnackbar = StyledSnackbar.make(mNext, R.string.connecting_to_camera, Snackbar.LENGTH_INDEFINITE);
        mSnackbar.setAction(android.R.string.cancel, v -> getActivity().finish());
        mSnackbar.show();

        // The old listener is removed first, so a retry from the snackbar does not leave two
        // listeners that would each act on the same replies.
        final JswP2PCamera jswCamera = JswCameraFactory.getInstance().getJswCamera(uid);
        if (mJswListener != null) {
            jswCamera.removeCameraListener(mJswListener);
        }
        mJswListener = new SimpleJswResponseListener() {
            @Override
            public void onP2PDeviceIOCommand(String targetId, int action, String args, Object sender) {
                // 25: device status response carrying the model name
                if (action == 25) {
                    if (mModelKnown.get()) {
                        return; // Model is already acquired, there is nothing to do.
                    }

                    if (TextUtils.isEmpty(args)) {
                        return; // Empty json response, there is nothing to do with it.
                    }

                    // If a reply cannot be parsed, it is dropped and mModelKnown stays false, so a
                    // later well-formed reply can still finish the step.
                    JSONObject json;
                    try {
                        json = new JSONObject(args);
                    } catch (Exception e) {
                        return;
                    }

                    if (!json.has("model_name")) {
                        return; // Response does not carry the required information.
                    }

                    String model = json.optString("model_name");
                    if (TextUtils.isEmpty(model)) {
                        return;
                    }

                    RemoteLogger.getInstance().log(TAG, "Camera responded with: " + model);
                    // The flag is set before the password change, so a second reply arriving later
                    // returns early instead of changing the password twice.
                    mModelKnown.set(true);

                    if (mDoProvision) {
                        String hardwareName = CameraUtils.getJSWHardwareId(model);
                        // A carriage return is the separator. For example, if mQrString is "ABC"
                        // and getJSWHardwareId returns "H1", the string becomes "ABC\rH1".
                        mQrString += "\r" + hardwareName;

                        RemoteLogger.getInstance().log(TAG, "Registration string updated: "
                                + mQrString);
                        RemoteLogger.getInstance().log(TAG, "Changing camera password.");
                    }

                    // The same "123456" literal that the runner passes to connect is the first
                    // argument here, and the step's keycode is the second.
                    jswCamera.changePassword("123456", keycode);
                    // The snackbar is dismissed and the next button is shown after 5000 ms. The
                    // task is posted through mNext so it runs on that view's UI thread.
                    mNext.postDelayed(() -> {
                        if (mSnackbar != null) {
                            mSnackbar.dismiss();
                            mSnackbar = null;
                        }

                        mNext.setVisibility(View.VISIBLE);
                    }, 5000);

                    // The listener removes itself after the first usable model name, so no further
                    // callbacks reach it.
                    jswCamera.removeCameraListener(this);
                }
            }

            // Setting mLanConnected stops the runner's fifth run from showing the failure
            // snackbar. Removing the pending runner cancels the 10-second retry.
            @Override
            public synchronized void onP2PDeviceStatus(String jswId, int stat) {
                // 5009: connected to the camera
                if (stat == 5009) {
                    mLanConnected.set(true);
                    sHandler.removeCallbacks(mJSWConnectRunner);

                    RemoteLogger.getInstance().log(JSWSetupCameraLanStep.TAG, "Connected to camera.");

                    // Posted to the main thread so the toasts run on the UI thread.
                    sHandler.post(() -> {
                        StyledToast.makeText(App.getInstance(), R.string.camera_has_joined, Toast.LENGTH_SHORT).show();
                        StyledToast.makeText(App.getInstance(), R.string.getting_info, Toast.LENGTH_SHORT).show();
                    });

                    RemoteLogger.getInstance().log(TAG, "The camera has joined the network.");
                    RemoteLogger.getInstance().log(TAG, "Getting the camera model.");
                    // The reply to this request arrives in onP2PDeviceIOCommand above.
                    jswCamera.getDeviceStatus();
                }
            }
        };
        jswCamera.addCameraListener(mJswListener);

        // The counter is reset so that a retry started from the failure snackbar gets the full set
        // of connection attempts again.
        mAttemptCount = 0;
        sHandler.post(mJSWConnectRunner);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.next) {
            if (mDoProvision) {
                // Switch to provisioning step
                JSWProvisionCameraStep provisionStep = JSWProvisionCameraStep.newInstance(mQrString);
                // If provisioning is on, the provisioning step replaces this one and is added to
                // the back stack so the user can go back. commitAllowingStateLoss lets the
                // replacement commit even after the state has been saved. Otherwise, the activity
                // finishes.
                getParentFragmentManager().beginTransaction()
                        .replace(R.id.content_detail, provisionStep, "provision_camera")
                        .addToBackStack("provision_camera")
                        .commitAllowingStateLoss();
            } else {
                RemoteLogger.getInstance().log(TAG, "Camera setup complete.");
                getActivity().finish();
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saving the flag lets onViewCreated restore it, so onStart does not connect again after
        // recreation.
        outState.putBoolean("modelKnown", mModelKnown.get());
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();

        // The model was already read before recreation, so the next button is shown without
        // talking to the camera.
        if (mModelKnown.get()) {
            mNext.setVisibility(View.VISIBLE);
        } else {
            RemoteLogger.getInstance().log(TAG, "JSW camera, model not known yet.");
            changePassword(mSerial, mKeycode);
        }
    }

    @Override
    public void onStop() {
        // The pending retry and the listener are removed together, so nothing touches the snackbar
        // or views after the step stops. onStart registers a fresh listener.
        sHandler.removeCallbacks(mJSWConnectRunner);
        if (mJswListener != null) {
            JswCameraFactory.getInstance().getJswCamera(mSerial).removeCameraListener(mJswListener);
            mJswListener = null;
        }
        super.onStop();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The flag is restored before onStart runs, which decides from it whether to reconnect.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("modelKnown")) {
                mModelKnown.set(savedInstanceState.getBoolean("modelKnown"));
            }
        }
    }

    private final Runnable mJSWConnectRunner = new Runnable() {
        @Override
        public void run() {
            // The pre-increment allows runs 1 to 4 to connect, 10 seconds apart. Run 5 reports
            // failure, about 40 seconds after the first attempt. If the camera is already
            // connecting or logged in, nothing is rescheduled and the loop ends; when logged in,
            // the device status is requested directly.
            if (++mAttemptCount < 5) {
                // The snackbar is rebuilt only if it was dismissed or never shown, so repeated
                // runs do not stack snackbars.
                if (mSnackbar == null || !mSnackbar.isShown()) {
                    mSnackbar = StyledSnackbar.make(mNext, R.string.connecting_to_camera, Snackbar.LENGTH_INDEFINITE);
                    mSnackbar.setAction(android.R.string.cancel, v -> getActivity().finish());
                    mSnackbar.show();
                }

                JswP2PCamera jswCamera = JswCameraFactory.getInstance().getJswCamera(mSerial);
                // A connect is started only when the camera is idle, and the next check is
                // scheduled 10000 ms later.
                if (!jswCamera.isConnecting() && !jswCamera.isLoggedIn()) {
                    jswCamera.connect("123456");
                    sHandler.postDelayed(this, 10000);
                } else if (jswCamera.isLoggedIn()) {
                    // When the camera is already logged in, no connection event may follow, so the
                    // runner requests the status itself and the listener handles the reply.
                    mLanConnected.set(true);
                    jswCamera.getDeviceStatus();
                }
            } else if (!mLanConnected.get()) {
                // Cannot connect to the camera
                RemoteLogger.getInstance().log(TAG, "Camera was not found on the network.");
                sHandler.removeCallbacks(this);

                mSnackbar = StyledSnackbar.make(mNext, R.string.lan_setup_not_confirmed, Snackbar.LENGTH_INDEFINITE);
                // Retry runs changePassword again, which resets the counter, registers a new
                // listener and restarts this runner.
                mSnackbar.setAction(R.string.retry, v -> changePassword(mSerial, mKeycode));
                mSnackbar.show();
            }
        }
    };
}

/*
 * Lets the user name a newly added camera, or skip, as the last step of camera setup. The name
 * field starts filled with the hardware ID and serial, and Save is enabled only while the trimmed
 * text is non-empty. Save starts SetNameTask on a fragment-owned thread pool. It renames the
 * device on the server first, then updates the local device and camera rows, then passes the name
 * to the camera's vendor SDK. Progress and result show as indefinite snackbars. Done or Skip
 * finishes the activity; Retry starts a new task.
 */
package com.telvilix.fragments.cameras;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.galnolor.esiotkit.core.ESIotManager;
import com.galnolor.esiotkit.core.entities.device.ESIotDevice;
import com.galnolor.esiotkit.core.iotmodel.default_service.DeviceNameService;
import com.google.android.material.snackbar.Snackbar;
import com.telvilix.App;
import com.telvilix.R;
import com.telvilix.content.CamerasTable;
import com.telvilix.content.DevicesTable;
import com.telvilix.network.remote.commands.AlulaRequest;
import com.telvilix.util.AsyncTask;
import com.telvilix.util.CameraUtils;
import com.telvilix.util.RemoteLogger;
import com.telvilix.widgets.CustomEditText;
import com.telvilix.widgets.StyledSnackbar;
import com.videogo.openapi.EZGlobalSDK;
import com.syvolin.yicamerasdkcore.DevicesManager;
import com.syvolin.yicamerasdkcore.YiCameraSdkService;

import java.util.concurrent.ThreadPoolExecutor;

/**
 * newInstance must be used to create this fragment, because onViewCreated throws when the
 * arguments bundle is missing.
 */
public class NameCameraStep extends Fragment implements View.OnClickListener, TextWatcher {
    private static final String TAG = "NameCameraStep";

    private static final String DEVICE_ID_KEY = "deviceId";
    private static final String SERIAL_KEY = "serial";
    private static final String HARDWARE_ID_KEY = "hardwareId";

    private CustomEditText mCameraNameField;
    private Button mSave;

    private String mDeviceId;
    private String mSerial;
    private String mHardwareId;
    private String mCameraName;

    /**
     * Runs each SetNameTask for this fragment and is shut down in onDestroy, so tasks are expected
     * to start only while the fragment is alive.
     */
    private final ThreadPoolExecutor mTaskExecutor = AsyncTask.newCachedThreadPool();

    /**
     * Packs the device ID, serial and hardware ID into the arguments so that onViewCreated can
     * read them back, including after the fragment is recreated.
     */
    public static NameCameraStep newInstance(String deviceId, String serial, String hardwareId) {
        Bundle args = new Bundle();
        args.putString(DEVICE_ID_KEY, deviceId);
        args.putString(SERIAL_KEY, serial);
        args.putString(HARDWARE_ID_KEY, hardwareId);

        NameCameraStep fragment = new NameCameraStep();
        fragment.setArguments(args);

        return fragment;
    }

    /*
     * TextWatcher methods
     */

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {}

    @Override
    public void afterTextChanged(Editable s) {
        // The trimmed text is stored in mCameraName, which SetNameTask reads later, so the saved
        // name is exactly the value checked here.
        mCameraName = s.toString();
        if (!TextUtils.isEmpty(mCameraName)) {
            // Remove leading and trailing whitespace
            mCameraName = mCameraName.trim();
        }
        // Whitespace-only input such as "   " trims to "" and keeps Save disabled. The null check
        // must come before trim, because trim on a null name would throw.
        mSave.setEnabled(!TextUtils.isEmpty(mCameraName));
    }

    /*
     * OnClickListener methods
     */

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The two buttons are told apart by view ID, because both share this fragment as their
        // click listener.
        if (id == R.id.skip) {
            RemoteLogger.getInstance().log(TAG, "User skipped naming the camera.");
            requireActivity().finish();
        } else if (id == R.id.save_name) {
            RemoteLogger.getInstance().log(TAG, "User chose to set a camera name.");
            // The connection check runs on the UI thread before any task starts; when offline,
            // only a snackbar is shown and no request is made.
            if (App.isConnected()) {
                new SetNameTask().execute(true);
            } else {
                StyledSnackbar.make(mCameraNameField, R.string.not_connected_to_service,
                        Snackbar.LENGTH_LONG).show();
            }
        }
    }

    /*
     * Fragment methods
     */

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_name_camera_step, container, false);
    }

    @Override
    public void onDestroy() {
        // Shutting down the pool stops it from taking new tasks; a task already running is left to
        // finish.
        mTaskExecutor.shutdown();

        super.onDestroy();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Missing arguments mean the fragment was not built with newInstance, and this throws on
        // purpose rather than working with null IDs.
        Bundle args = getArguments();
        if (args != null) {
            mDeviceId = args.getString(DEVICE_ID_KEY);
            mSerial = args.getString(SERIAL_KEY);
            mHardwareId = args.getString(HARDWARE_ID_KEY);
        } else {
            throw new RuntimeException("Arguments not supplied. Use newInstance(...) method");
        }

        // Initialize our UI widgets
        mCameraNameField = view.findViewById(R.id.text_input_box);
        // The listener is attached before setText further down, so the prefilled name also runs
        // through afterTextChanged and sets mCameraName and the Save button's state.
        mCameraNameField.addTextChangedListener(this);

        // mSave must be assigned before the prefill setText, because afterTextChanged calls
        // mSave.setEnabled and would otherwise hit a null reference.
        mSave = view.findViewById(R.id.save_name);
        mSave.setOnClickListener(this);

        // Update the UI accordingly
        mCameraNameField.setText(mHardwareId + " (" + mSerial + ")");

        // Observe the skip link
        View skip = view.findViewById(R.id.skip);
        skip.setOnClickListener(this);

        RemoteLogger.getInstance().log(TAG, "Name camera step shown.");
    }

    /*
     * Private classes
     */

    private class SetNameTask extends AsyncTask<Void, Void, Boolean> {
        /**
         * Holds whichever snackbar this task is currently showing: progress at first, then success
         * or failure. Each task instance has its own.
         */
        private Snackbar mSnackbar;

        public SetNameTask() {
            // Passing the fragment's executor makes the task run on mTaskExecutor, which onDestroy
            // shuts down.
            super(mTaskExecutor);
        }

        @Nullable
        @Override
        protected Boolean doInBackground(Void... voids) {
            Context context = App.getInstance();

            RemoteLogger.getInstance().log(TAG, "Attempting to set the camera name to: " + mCameraName);
            // The server rename decides the task's result; local rows and vendor SDKs are touched
            // only when it succeeds.
            boolean renamed = AlulaRequest.renameDevice(mDeviceId, mCameraName);
            if (renamed) {
                ContentValues values = new ContentValues();
                values.put("name", mCameraName);

                ContentResolver contentResolver = context.getContentResolver();
                // The device row is addressed by appending mDeviceId to the table URI, so only
                // that one device's name column changes.
                contentResolver.update(Uri.withAppendedPath(DevicesTable.CONTENT_URI, mDeviceId),
                        values, null, null);

                // Also update it in the cameras table
                values.clear();
                values.put("name", mCameraName);
                // The camera row uses the same device ID and gets the same single "name" value,
                // after the reused ContentValues is cleared.
                contentResolver.update(Uri.withAppendedPath(CamerasTable.CONTENT_URI, mDeviceId),
                        values, null, null);

                // Push the new name to the camera vendor's SDK as well
                Cursor cursor = contentResolver.query(Uri.withAppendedPath(CamerasTable.CONTENT_URI, mDeviceId),
                        new String[] { "serial_number", "hardware_id" }, null, null, null);
                // A null cursor or an empty result skips the vendor update silently; the task
                // still reports success because the server rename worked.
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        // getColumnIndexOrThrow throws if the projection lacks serial_number; the
                        // query above always requests that column.
                        String serialNumber = cursor.getString(cursor.getColumnIndexOrThrow("serial_number"));
                        // The serial number picks the vendor SDK. A serial that matches none of
                        // the three checks gets no vendor update.
                        if (CameraUtils.isHikCam(serialNumber)) {
                            try {
                                // A Hik SDK failure is only printed, so it never changes the
                                // returned result.
                                EZGlobalSDK.getInstance().setDeviceName(serialNumber, mCameraName);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (CameraUtils.isEufyCam(serialNumber)) {
                            ESIotDevice device = ESIotManager.INSTANCE.deviceManager().getDeviceBy(serialNumber);
                            if (device != null) {
                                // The Eufy name service is looked up by the key "device_name_set".
                                // The callbacks below return null, so the outcome of setName is
                                // ignored.
                                DeviceNameService nameService = (DeviceNameService) device.getService("device_name_set");
                                if (nameService != null)
                                    nameService.setName(mCameraName,
                                            () -> null, (esResult, map) -> null);
                            }
                        } else if (CameraUtils.isKamiCam(serialNumber)) {
                            // After updating the name through the Yi SDK, a sync from the server
                            // is triggered for the same serial.
                            YiCameraSdkService.instance().updateCameraInfo(serialNumber, mCameraName, "");
                            DevicesManager.triggerCameraSyncFromServer(App.getInstance(), serialNumber);
                        }
                    }

                    cursor.close();
                }
            }

            // Returns the server rename result only, whatever happened with the local rows or the
            // vendor SDKs.
            return renamed;
        }

        @Override
        protected void onCanceled() {
            // Dismisses and clears whatever snackbar is showing. onPostExecute also calls this to
            // remove the progress snackbar before showing the result.
            if (mSnackbar != null) {
                mSnackbar.dismiss();
                mSnackbar = null;
            }
        }

        @Override
        protected void onPostExecute(final Boolean success) {
            // Clears the progress snackbar so that only one indefinite snackbar is on screen at a
            // time.
            onCanceled();

            if (success) {
                RemoteLogger.getInstance().log(TAG, "Camera name saved.");
                mSnackbar = StyledSnackbar.make(mCameraNameField, R.string.setting_camera_name_success,
                        Snackbar.LENGTH_INDEFINITE);
                // The success snackbar stays until Done is tapped, which finishes the hosting
                // activity.
                mSnackbar.setAction(R.string.keypad_done, view -> requireActivity().finish());
            } else {
                RemoteLogger.getInstance().log(TAG, "Settings camera name failed.");
                mSnackbar = StyledSnackbar.make(mCameraNameField, R.string.setting_camera_name_fail,
                        Snackbar.LENGTH_INDEFINITE);
                mSnackbar.setAction(R.string.retry, view -> {
                    RemoteLogger.getInstance().log(TAG, "Retrying...");
                    // Retry builds a fresh SetNameTask because a task instance is run once; it
                    // uses the current mCameraName, so edits made since are included.
                    new SetNameTask().execute(true);
                });
            }

            mSnackbar.show();
        }

        @Override
        protected void onPreExecute() {
            // mSnackbar is normally null on a new task, so this dismiss only matters if the same
            // instance already showed a snackbar.
            if (mSnackbar != null) {
                mSnackbar.dismiss();
            }

            // The progress snackbar is indefinite and stays until onPostExecute or onCanceled
            // dismisses it.
            mSnackbar = StyledSnackbar.make(mCameraNameField, R.string.setting_camera_name, Snackbar.LENGTH_INDEFINITE);
            mSnackbar.show();
        }
    }

}

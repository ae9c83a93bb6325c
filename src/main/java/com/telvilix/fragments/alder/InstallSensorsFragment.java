/*
 * Setup step that waits until the device reports setup mode before letting the user continue into
 * the sensor installer. On each resume it asks the device over the shared web socket to enter
 * setup mode, and it resets installed to 0 on the device's zone and key fob rows. A loader
 * watching the device's setup_mode column then enables Continue only when the value is 1. Continue
 * launches AlderSensorActivity, and only an OK result from it advances to
 * InstallSensorsCompleteFragment.
 */
package com.telvilix.fragments.alder;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.telvilix.App;
import com.telvilix.R;
import com.telvilix.activities.AlderSensorActivity;
import com.telvilix.content.HelixKeyFobsTable;
import com.telvilix.content.HelixZonesTable;
import com.telvilix.content.HelixesTable;
import com.telvilix.network.remote.SharedWebSocket;
import com.telvilix.util.HandledRunnable;

public class InstallSensorsFragment extends SetupFragment implements HelixZonesTable, LoaderManager.LoaderCallbacks<Cursor> {

    public static InstallSensorsFragment newInstance(String deviceId) {
        Bundle args = new Bundle();
        args.putString("EXTRA_DEVICE_ID", deviceId);

        InstallSensorsFragment fragment = new InstallSensorsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    void doContinue() {
        Intent intent = new Intent(getActivity(), AlderSensorActivity.class);
        intent.putExtra("EXTRA_DEVICE_ID", mDeviceId);
        mInstallSensors.launch(intent);
    }

    /**
     * Registered in a field initializer so the launcher exists before the fragment is created,
     * which registerForActivityResult requires. Any result other than RESULT_OK, such as backing
     * out of the installer, leaves the user on this step.
     */
    ActivityResultLauncher<Intent> mInstallSensors = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                if (result.getResultCode() == Activity.RESULT_OK) {
                    getParentFragmentManager().beginTransaction()
                                .replace(R.id.content_detail, InstallSensorsCompleteFragment.newInstance(mDeviceId))
                                .addToBackStack("sensor_install_complete")
                                .commitAllowingStateLoss();
                }
    });

    /**
     * Sends the setup-mode request for this device. As a HandledRunnable it can be cancelled,
     * which onDestroy does.
     */
    private final HandledRunnable mSetupRunner = new HandledRunnable() {
        @Override
        public void run() {
            SharedWebSocket.getInstance().requestSetupMode(mDeviceId, true);
        }
    };

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Reads only setup_mode from the helix row whose device_id_fkey matches this device, with
        // no sort order.
        return new CursorLoader(getContext(),
                HelixesTable.CONTENT_URI,
                new String[] { "setup_mode" },
                "device_id_fkey = ?",
                new String[] { mDeviceId },
                null);
    }

    @Override
    public void onDestroy() {
        mSetupRunner.cancel();
        super.onDestroy();
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // With a null cursor or no row yet, Continue stays disabled and setup mode is requested
        // again through the runner.
        if (data == null || !data.moveToFirst()) {
            mContinue.setEnabled(false);
            mSetupRunner.executeSingular(1000);
        } else {
            // Any setup_mode other than 1, for example 0, disables Continue again, so the button
            // follows the device's state on every load.
            boolean enabled = data.getInt(data.getColumnIndexOrThrow("setup_mode")) == 1;
            mContinue.setEnabled(enabled);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_alder_step_12, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        mSetupRunner.executeSingular(1000);

        // Clears installed on this device's zone rows and, below, its key fob rows. The installer
        // then starts from nothing installed.
        ContentValues values = new ContentValues();
        values.put("installed", 0);
        ContentResolver resolver = App.getInstance().getContentResolver();
        resolver.update(HelixZonesTable.CONTENT_URI, values, "device_id_fkey = ?", new String[] { mDeviceId });

        values.clear();
        values.put("installed", 0);
        resolver.update(HelixKeyFobsTable.CONTENT_URI, values, "device_id_fkey = ?", new String[] { mDeviceId });
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Continue starts disabled until the first load shows setup_mode equal to 1.
        mContinue.setEnabled(false);
        // Uses loader id 0 with no arguments, because onCreateLoader reads mDeviceId itself.
        LoaderManager.getInstance(this).initLoader(0, null, this);
    }
}

/*
 * Base for screens that enroll a component by serial number, which is typed into a text field or
 * read from a barcode scan. Input is enabled only while the socket is connected and the device row
 * for mDeviceId reports online, which loader 0 reads from the devices table. Socket callbacks and
 * loader results both feed configureButtons. While the fragment is started, a receiver registered
 * with mBroadcastMan shows an alert when an insufficient-resources broadcast names this device.
 * Subclasses receive every change of the field through onSerialNumberInputChanged and can set the
 * barcode format and the invalid-scan message through two package fields.
 */
package com.telvilix.fragments.panels.helix.security;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.google.android.gms.common.moduleinstall.ModuleInstall;
import com.google.android.gms.common.moduleinstall.ModuleInstallRequest;
import com.google.android.material.snackbar.Snackbar;
import com.google.mlkit.vision.barcode.common.Barcode;
import com.google.mlkit.vision.codescanner.GmsBarcodeScanner;
import com.google.mlkit.vision.codescanner.GmsBarcodeScannerOptions;
import com.google.mlkit.vision.codescanner.GmsBarcodeScanning;
import com.telvilix.R;
import com.telvilix.branding.Branding;
import com.telvilix.content.DevicesTable;
import com.telvilix.fragments.SocketAwareFragment;
import com.telvilix.util.AsyncTask;
import com.telvilix.widgets.CustomEditText;
import com.telvilix.widgets.StyledSnackbar;

import java.util.concurrent.ThreadPoolExecutor;

public abstract class BaseComponentEnrollFragment extends SocketAwareFragment implements View.OnClickListener, LoaderManager.LoaderCallbacks<Cursor>
{
    /**
     * Shut down in onDestroy; after that the pool rejects any task submitted to it.
     */
    final ThreadPoolExecutor mTaskExecutor = AsyncTask.newCachedThreadPool();
    InputMethodManager  mImm;
    CustomEditText      mSerialInput;
    String              mSerialNumber;
    /**
     * Last online flag read from the devices table; it stays false until a load returns a row.
     */
    boolean             mOnline;

    private Button  mScanButton;
    /**
     * Socket state is remembered so that a later loader result can reapply it.
     */
    private boolean mConnected;

    private AlertDialog mAlert;

    /**
     * Defaults a subclass may change before a scan starts: the format the scanner accepts and the
     * message shown when a scan yields no text.
     */
    int mBarcodeFormat = Barcode.FORMAT_CODE_128;
    int mInvalidStringId = R.string.invalid_serial_number;

    /**
     * Inputs are enabled only when both the argument and mOnline are true. For example,
     * onSocketConnected passes true, but if the device was last seen offline both the field and
     * the scan button stay disabled.
     */
    void configureButtons(boolean connected)
    {
        connected &= mOnline;
        mSerialInput.setEnabled(connected);
        mScanButton.setEnabled(connected);
    }

    /**
     * Asks Play services to install the module behind the code scanner client. The returned task
     * is not observed, so this call does not wait for the install.
     */
    private void maybeInstallScanner()
    {
        // Make sure the barcode scanner module is installed.
        GmsBarcodeScanner gmsBarcodeScanner = GmsBarcodeScanning.getClient(requireContext());
        ModuleInstallRequest request = ModuleInstallRequest.newBuilder()
                .addApi(gmsBarcodeScanner)
                .build();
        ModuleInstall.getClient(requireContext()).installModules(request);
    }

    @Override
    public void onClick(View v)
    {
        if (v.getId() == R.id.scan_barcode) {
            startScanner();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        // Maintain the state of the serial number field.
        super.onConfigurationChanged(newConfig);
        mSerialInput.setText(mSerialNumber);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args)
    {
        // Loader 0 reads only the online column of the devices row whose device_id equals
        // mDeviceId.
        return new CursorLoader(getActivity(),
                DevicesTable.CONTENT_URI,
                new String[] { "online" },
                "device_id = ?",
                new String[] { mDeviceId },
                null);
    }

    @Override
    public void onDestroy()
    {
        // After shutdown the pool accepts no new tasks; tasks already running continue.
        mTaskExecutor.shutdown();

        // The dialog is dismissed along with the fragment so its window does not outlive the
        // activity.
        if (mAlert != null) {
            mAlert.dismiss();
            mAlert = null;
        }

        super.onDestroy();
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor c)
    {
        // A null or empty cursor leaves mOnline at its previous value; getColumnIndexOrThrow would
        // fail only if the projection lacked the online column.
        if (c != null && c.moveToFirst()) {
            mOnline = c.getInt(c.getColumnIndexOrThrow("online")) == 1;
        }

        // Passing the connection state lets configureButtons combine it with the online flag.
        configureButtons(mConnected);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader)
    {
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Refills the field from mSerialNumber on each resume. setText also fires the text
        // watcher, so the subclass sees the restored value.
        mSerialInput.setText(mSerialNumber);
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        // The same key is read back in onViewCreated.
        outState.putString("serial_number", mSerialNumber);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onSocketConnected()
    {
        // Buttons are enabled at once, subject to the last known online flag. The loader is then
        // restarted so a fresh online value arrives and onLoadFinished reapplies the state.
        mConnected = true;
        configureButtons(true);
        LoaderManager.getInstance(this).restartLoader(0, null, this);
    }

    @Override
    protected void onSocketDisconnected()
    {
        // Disabling needs no online flag, since false combined with anything stays false.
        mConnected = false;
        configureButtons(false);
    }

    final private BroadcastReceiver mReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            String action = intent.getAction();

            if (TextUtils.isEmpty(action)) {
                return;
            }

            // Only this action is handled. The alert appears only when the broadcast carries a
            // device id equal to mDeviceId, so broadcasts for other devices are ignored.
            if (action.equals("ACTION_INSUFFICIENT_RESOURCES")) {
                final String deviceId = intent.getStringExtra("EXTRA_DEVICE_ID");
                if (!TextUtils.isEmpty(deviceId) && deviceId.equals(mDeviceId)) {
                    // Not cancelable, so the dialog closes only through OK, whose null listener
                    // just dismisses it.
                    final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                            .setCancelable(false)
                            .setTitle(R.string.insufficient_resources_title)
                            .setMessage(R.string.insufficient_resources_message)
                            .setPositiveButton(android.R.string.ok, null);
                    mAlert = builder.create();
                    // Branding runs on show, once the dialog's views exist.
                    mAlert.setOnShowListener(dialog -> Branding.getInstance().applyBranding(mAlert));
                    mAlert.show();
                }
            }
        }
    };

    @Override
    public void onStart()
    {
        super.onStart();

        // Registration here is paired with unregistration in onStop, so alerts arrive only while
        // the fragment is started.
        final IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_INSUFFICIENT_RESOURCES");
        mBroadcastMan.registerReceiver(mReceiver, filter);

        // initLoader reuses loader 0 if it already exists, so returning to the screen delivers the
        // last result instead of querying anew.
        LoaderManager.getInstance(this).initLoader(0, null, this);
        mSerialInput.requestFocus();
    }

    @Override
    public void onStop()
    {
        mBroadcastMan.unregisterReceiver(mReceiver);
        super.onStop();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        // Runs on every view creation, before the scan button can be pressed.
        maybeInstallScanner();

        // Restores a serial saved by onSaveInstanceState; without the key, mSerialNumber keeps its
        // current value.
        if (savedInstanceState != null && savedInstanceState.containsKey("serial_number")) {
            mSerialNumber = savedInstanceState.getString("serial_number");
        }

        mImm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        mSerialInput = view.findViewById(R.id.serial_number);
        // Only afterTextChanged is forwarded, once per edit, with the full current text.
        mSerialInput.addTextChangedListener(new TextWatcher()
            {
                @Override
                public void afterTextChanged(Editable s)
                {
                    onSerialNumberInputChanged(s);
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after)
                {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count)
                {
                }
            });

        mScanButton = view.findViewById(R.id.scan_barcode);
        mScanButton.setOnClickListener(this);
    }

    /**
     * Called for every change of the field, including changes made by setText after a scan or a
     * resume.
     */
    abstract void onSerialNumberInputChanged(Editable s);

    private void startScanner ()
    {
        // The scanner accepts only mBarcodeFormat, which is CODE_128 unless a subclass changes it.
        GmsBarcodeScannerOptions options = new GmsBarcodeScannerOptions.Builder()
                .setBarcodeFormats(mBarcodeFormat)
                .enableAutoZoom()
                .build();
        GmsBarcodeScanner scanner = GmsBarcodeScanning.getClient(requireContext(), options);
        // Only success is handled; a cancelled or failed scan leaves the field as it was.
        scanner.startScan().addOnSuccessListener(
                barcode -> {
                    String result = barcode.getRawValue();
                    // A barcode with no raw text shows the mInvalidStringId message and leaves the
                    // field unchanged.
                    if (TextUtils.isEmpty(result)) {
                        StyledSnackbar.make(mSerialInput, mInvalidStringId, Snackbar.LENGTH_LONG).show();
                        return;
                    }
                    // Writing the field triggers the watcher, so a scanned value reaches
                    // onSerialNumberInputChanged just like typed input.
                    mSerialInput.setText(result);
                });
    }
}

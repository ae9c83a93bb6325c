/*
 * Drives hub Wi-Fi setup through chained callbacks. Next runs maybeTurnOnLocationSetting, whose
 * success or resolved dialog enters checkPermissions, which reaches startScan once permissions and
 * Bluetooth are in place. The hub's BLE scan result flows through processScanResults into the
 * network list dialog and then the password dialog. That dialog sends the chosen network to the
 * hub and, when mDoProvision is set, offers camera pairing. Dialogs and snackbars share the single
 * mAlert and mSnackbar slots: each is replaced by the next one shown, and onDestroyView dismisses
 * whatever is current. A network must be picked from the list, which sets mSSID, before the
 * password dialog saves or restores credentials.
 */
package com.telvilix.fragments.cameras.eufy;

import android.Manifest;
import android.app.Activity;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SimpleAdapter;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.IntentSenderRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.galnolor.esiotkit.core.ESIotManager;
import com.galnolor.esiotkit.core.entities.add_device.WifiInfo;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStates;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.Task;
import com.google.android.material.snackbar.Snackbar;
import com.telvilix.R;
import com.telvilix.branding.Branding;
import com.telvilix.fragments.cameras.CameraListFragment;
import com.telvilix.util.Persistence;
import com.telvilix.util.RemoteLogger;
import com.telvilix.widgets.CustomEditText;
import com.telvilix.widgets.StyledSnackbar;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Hub Wi-Fi setup. The steps are: location setting, runtime permissions, Bluetooth on, Wi-Fi scan
 * through the hub over BLE, network pick, password, then sending the network to the hub. Each
 * accepted system prompt's result re-enters checkPermissions, so the flow moves forward one step per pass.
 */
public class StartHubSetupFragment extends Fragment {
    private static final String TAG = StartHubSetupFragment.class.getSimpleName();

    private static final String QR_STRING_KEY = "qrString";
    private static final String DO_PROVISION_KEY = "doProvision";

    /**
     * mButton is the OK button of the current password dialog, captured in its show listener.
     * mNext is the anchor view for every snackbar and is toggled as the flow moves on.
     */
    private Button mButton, mNext;
    /**
     * Before a new snackbar is made, the old one is dismissed and nulled, so at most one scanning,
     * configuring or error bar is on screen.
     */
    private Snackbar mSnackbar;
    private AlertDialog mAlert;

    /**
     * mSSID is set when a row is picked in the network list, and the password dialog reads it to
     * save and pre-fill credentials. mPassword follows the password box text.
     */
    private String mQrString, mSerial, mSSID, mPassword;
    private boolean mDoProvision;

    public static StartHubSetupFragment newInstance(String qrString, boolean doProvision) {
        Bundle args = new Bundle();
        args.putString(QR_STRING_KEY, qrString);
        args.putBoolean(DO_PROVISION_KEY, doProvision);

        StartHubSetupFragment fragment = new StartHubSetupFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * All four launchers are registered as field initializers, so they exist before the fragment
     * is created, as the Activity Result API requires. Each accepted outcome calls
     * checkPermissions again.
     */
    private final ActivityResultLauncher<Intent> mStartBluetoothEnableForResult =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                    result -> {
                        if (result.getResultCode() == Activity.RESULT_OK) {
                            checkPermissions();
                        }
                    });

    private final ActivityResultLauncher<String[]> mStartLocationForResult =
            registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(),
                    grantResults -> {
                        // Only the fine-location entry is read. A missing key yields null, which
                        // Boolean.TRUE.equals treats as not granted, so nothing happens.
                        if (Boolean.TRUE.equals(grantResults.get(Manifest.permission.ACCESS_FINE_LOCATION))) {
                            checkPermissions();
                        }
                    });

    private final ActivityResultLauncher<String> mStartPermissionForResult =
            registerForActivityResult(new ActivityResultContracts.RequestPermission(),
                    result -> {
                        if (Boolean.TRUE.equals(result)) {
                            checkPermissions();
                        }
                    });

    /**
     * Receives the outcome of the system dialog that fixes location settings. On OK it skips
     * re-checking the settings and goes straight to the permission checks.
     */
    private final ActivityResultLauncher<IntentSenderRequest> mStartSettingsForResult =
            registerForActivityResult(new ActivityResultContracts.StartIntentSenderForResult(),
                    result -> {
                        if (result.getResultCode() == Activity.RESULT_OK) {
                            checkPermissions();
                        }
                    });

    private void checkPermissions() {
        // Results and retries can arrive after the fragment has left the screen, and
        // requireContext and dialogs need a live, visible fragment.
        if (!isVisible()) {
            return;
        }

        // denied ends up as the first missing permission in a fixed order, or stays null. Below
        // Android 12 the order is BLUETOOTH, BLUETOOTH_ADMIN, then ACCESS_FINE_LOCATION; from 12
        // on it is only BLUETOOTH_SCAN, then BLUETOOTH_CONNECT. For example, on API 30 with both
        // Bluetooth permissions granted but location not, denied becomes ACCESS_FINE_LOCATION.
        String denied = null;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.BLUETOOTH) != PackageManager.PERMISSION_GRANTED) {
                denied = Manifest.permission.BLUETOOTH;
            } else if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.BLUETOOTH_ADMIN) != PackageManager.PERMISSION_GRANTED) {
                denied = Manifest.permission.BLUETOOTH_ADMIN;
            } else if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                denied = Manifest.permission.ACCESS_FINE_LOCATION;
            }
        } else {
            if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED) {
                denied = Manifest.permission.BLUETOOTH_SCAN;
            } else if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                denied = Manifest.permission.BLUETOOTH_CONNECT;
            }
        }

        // With nothing denied, Bluetooth must be on before scanning. An OK from the enable prompt
        // re-enters this method, which then reaches startScan.
        if (TextUtils.isEmpty(denied)) {
            final BluetoothManager bluetoothManager = (BluetoothManager)requireContext().getSystemService(Context.BLUETOOTH_SERVICE);
            BluetoothAdapter adapter = bluetoothManager.getAdapter();
            if (!adapter.isEnabled()) {
                RemoteLogger.getInstance().log(TAG, "Bluetooth not enabled. Asking user to turn it on.");
                mStartBluetoothEnableForResult.launch(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE));
            } else {
                startScan();
            }
        } else if (Manifest.permission.ACCESS_FINE_LOCATION.equalsIgnoreCase(denied)) {
            // This is true after an earlier denial that did not block further prompts, so the
            // explanation is shown first. Its OK button launches the same two-permission request
            // as the else branch.
            if (shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)) {
                RemoteLogger.getInstance().log(TAG, "Showing rationale for location permission.");
                showLocationPermissionRationale();
            }
            else {
                RemoteLogger.getInstance().log(TAG, "Requesting location permission.");
                // Coarse and fine location are requested together, but only a fine grant starts
                // the next pass. A coarse-only grant therefore stops the flow until Next is pressed.
                mStartLocationForResult.launch(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION});
            }
        } else {
            RemoteLogger.getInstance().log(TAG, "Asking user for bluetooth permissions");
            // Requests a single Bluetooth permission. A granted result calls back here, which then
            // picks the next missing one.
            mStartPermissionForResult.launch(denied);
        }
    }

    /**
     * Asks Play services whether current settings satisfy a low-power location request. On
     * success, the reported states must say location is usable before permissions are checked. A
     * resolvable failure opens the system fix-up dialog through mStartSettingsForResult, and any
     * other failure does nothing.
     */
    private void maybeTurnOnLocationSetting() {
        LocationRequest locationRequest = LocationRequest.create().setPriority(LocationRequest.PRIORITY_LOW_POWER);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);

        SettingsClient client = LocationServices.getSettingsClient(requireContext());
        Task<LocationSettingsResponse> task = client.checkLocationSettings(builder.build());
        task.addOnSuccessListener(result -> {
            LocationSettingsStates states = result.getLocationSettingsStates();
            // A null states object or unusable location stops the chain here; Next stays enabled,
            // so pressing it again starts over.
            if (states == null || !states.isLocationUsable()) {
                return;
            }
            checkPermissions();
        });
        task.addOnFailureListener(exception -> {
            if (exception instanceof ResolvableApiException) {
                PendingIntent pendingIntent = ((ResolvableApiException)exception).getResolution();
                IntentSenderRequest request = new IntentSenderRequest.Builder(pendingIntent).build();
                mStartSettingsForResult.launch(request);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_eufy_start_hub_setup_step, container, false);
    }

    @Override
    public void onDestroyView() {
        // Clears the shared dialog and snackbar slots before the view goes, since the snackbar is
        // anchored to mNext and the dialogs belong to this screen.
        if (mAlert != null) {
            mAlert.dismiss();
            mAlert = null;
        }

        if (mSnackbar != null) {
            mSnackbar.dismiss();
            mSnackbar = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args == null) {
            throw new RuntimeException("Arguments not supplied. Use newInstance(...) method");
        }
        mQrString = args.getString(QR_STRING_KEY);
        mDoProvision = args.getBoolean(DO_PROVISION_KEY);
        // mQrString must be non-null and hold at least two whitespace-separated tokens, or this
        // throws. For example, "X ABC123,foo" gives items[1] = "ABC123,foo" and mSerial =
        // "ABC123".
        String[] items = mQrString.split("\\s+");
        mSerial = items[1].split(",")[0];

        final ImageView status = view.findViewById(R.id.status_light);
        status.setVisibility(View.INVISIBLE);

        // No setDuration is called here, so the duration comes from the fade_in_out resource
        // itself.
        final Animation fadeInOut = AnimationUtils.loadAnimation(getContext(), R.anim.fade_in_out);
        fadeInOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                status.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                status.setVisibility(View.VISIBLE);
                fadeInOut.setAnimationListener(null);
            }

            @Override
            public void onAnimationRepeat(Animation animation) { }
        });

        status.startAnimation(fadeInOut);

        mNext = view.findViewById(R.id.nextButton);
        mNext.setEnabled(false);
        // Next enters the chain at the location-settings check, not at checkPermissions. It
        // unlocks 5000 ms after the view is built, and startScan disables it again.
        mNext.setOnClickListener(v -> maybeTurnOnLocationSetting());
        mNext.postDelayed(() -> mNext.setEnabled(true), 5000L);
    }

    private void processScanResults(final List<WifiInfo> list) {
        // matches() tests the whole SSID, so each pattern excludes only names of exactly that
        // shape: "Helix" plus four hex digits; "e" with any run of "z", or "al" with any run of
        // "u", then "_" and nine hex digits; or "HD-" followed only by zeros. For example,
        // "Helix1a2B" is skipped but "Helix1a2B-5G" is kept.
        Pattern helixPattern = Pattern.compile("^Helix[a-fA-F0-9]{4}");
        Pattern ezPattern = Pattern.compile("^ez*_[a-fA-F0-9]{9}");
        Pattern aluPattern = Pattern.compile("^alu*_[a-fA-F0-9]{9}");
        Pattern deviceIDPattern = Pattern.compile("^HD-0*");

        final ArrayList<WifiInfo> filtered = new ArrayList<>();
        for (WifiInfo info: list) {
            // Any entry whose security text does not contain the substring "WPA2" is left out of
            // the list.
            if (!info.getSecurity().contains("WPA2")) {
                continue;
            }

            String name = info.getSsid();
            if (TextUtils.isEmpty(name)) {
                continue;
            }

            Matcher helix = helixPattern.matcher(name);
            Matcher ez = ezPattern.matcher(name);
            Matcher alu = aluPattern.matcher(name);
            Matcher hd = deviceIDPattern.matcher(name);
            if (helix.matches()) {
                continue;
            }
            if (ez.matches()) {
                continue;
            }
            if (alu.matches()) {
                continue;
            }
            if (hd.matches()) {
                continue;
            }
            filtered.add(info);
        }

        // Keying by SSID removes duplicate names, and a later entry replaces an earlier one. For
        // example, two "Home" entries seen at -70 then -40 leave the -40 entry. Which one survives
        // depends on scan order, not signal.
        HashMap<String, WifiInfo> hashMap = new HashMap<>();
        for (WifiInfo info: filtered) {
            hashMap.put(info.getSsid(), info);
        }

        filtered.clear();
        filtered.addAll(hashMap.values());

        // HashMap values come back in no fixed order, so this sort fixes the display order,
        // strongest first. For example, -40, -70, -55 becomes -40, -55, -70. An empty result still
        // opens the list dialog, just with no rows.
        if (filtered.size() > 1) {
            filtered.sort(Comparator.comparingInt(WifiInfo::getRssi).reversed());
        }

        if (mSnackbar != null) {
            mSnackbar.dismiss();
            mSnackbar = null;
        }

        showWifiListDialog(filtered);
    }

    /**
     * Cancel returns to the same network list. OK saves the credentials, shows an indefinite
     * configuring snackbar and sends the network and password to the hub over BLE. Success clears
     * the snackbar and, if mDoProvision is set, offers camera pairing. Failure shows an error
     * snackbar and reopens this dialog with the same network and list.
     */
    protected void showPasswordDialog(final WifiInfo result, final List<WifiInfo> list){
        LayoutInflater factory = LayoutInflater.from(getActivity());
        final View view = factory.inflate(R.layout.dialog_wifi_password,null);
        final CustomEditText passwordBox = view.findViewById(R.id.password);
        passwordBox.addTextChangedListener(new TextWatcher(){
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void afterTextChanged(Editable s) {
                mPassword = passwordBox.getText().toString();
                // OK is enabled only at six or more characters. For example, "abc12" keeps it
                // disabled and "abc123" enables it. mButton is captured in the show listener
                // before the user can type.
                mButton.setEnabled(!TextUtils.isEmpty(mPassword) && mPassword.length()>=6);
            }
        });


        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        builder.setView(view);
        builder.setCancelable(false);
        builder.setTitle(getString(R.string.dialog_enter_wifi_password, result.getSsid()));
        builder.setNegativeButton(android.R.string.cancel, (di, i) -> showWifiListDialog(list));
        builder.setPositiveButton(android.R.string.ok, (di, i) -> {
            mPassword = passwordBox.getText().toString();
            // Stores mSSID, set when this network was picked, together with the typed password.
            // The show listener below reads this pair back on the next visit.
            Persistence.saveCameraWifiInfo(mSSID, mPassword);

            if (mSnackbar != null) {
                mSnackbar.dismiss();
                mSnackbar = null;
            }

            mSnackbar = StyledSnackbar.make(mNext, R.string.configuring_hub, Snackbar.LENGTH_INDEFINITE);
            mSnackbar.show();

            // result is the WifiInfo chosen in the list, passed whole rather than just its SSID.
            ESIotManager.INSTANCE.deviceManager().startAddDeviceByBLE(result, mPassword, () -> {
                if (mSnackbar != null) {
                    mSnackbar.dismiss();
                    mSnackbar = null;
                }

                if (mDoProvision) {
                    promptToAddCamera();
                }

                return null;
            }, status -> {
                if (mSnackbar != null) {
                    mSnackbar.dismiss();
                    mSnackbar = null;
                }

                mSnackbar = StyledSnackbar.make(mNext, R.string.configuring_hub_fail, Snackbar.LENGTH_LONG);
                mSnackbar.show();

                // try again with the given state.
                showPasswordDialog(result, list);
                return null;
            });
        });
        mAlert = builder.create();
        mAlert.setOnShowListener(di -> {
            passwordBox.requestFocus();
            // The positive button exists only once the dialog is shown, so it is captured and
            // disabled here. The setText call below fires the text watcher, so a restored password
            // of six or more characters enables OK at once.
            mButton = mAlert.getButton(DialogInterface.BUTTON_POSITIVE);
            mButton.setEnabled(false);

            // Fill in the saved password if the SSID matches the last one. Otherwise leave it empty.
            String info = Persistence.getCameraWifiInfo();
            if (!TextUtils.isEmpty(info)) {
                // The saved value is split on "/////" into SSID and then password. For example,
                // "Home/////secret12" restores "secret12" only when mSSID is "Home"; a value
                // without the separator gives one item and restores nothing.
                String[] items = info.split("/////");
                if (items.length >= 2 && mSSID.equals(items[0])) {
                    passwordBox.setText(items[1]);
                }
            }

            Branding.getInstance().applyBranding(mAlert);
        });
        mAlert.show();
    }

    /**
     * Each network becomes a two-line row, with the "ssid" and "rssi" keys mapped to text1 and
     * text2 by the SimpleAdapter.
     */
    private void showWifiListDialog(final List<WifiInfo> list) {
        String[] mapFrom = new String[] { "ssid", "rssi" };
        ArrayList<HashMap<String, String>> mapItems = new ArrayList<>();

        String signalStrength = getString(R.string.signal_strength);
        for (WifiInfo info: list) {
            String ssid = info.getSsid();
            // Shown strength is RSSI plus 100, so -45 dBm reads as "55%".
            String display = String.format("%s: %d%%", signalStrength, info.getRssi() + 100);

            HashMap<String, String> item = new HashMap<>();
            item.put(mapFrom[0], ssid);
            item.put(mapFrom[1], display);
            mapItems.add(item);
        }

        int[] mapTo = new int[] {android.R.id.text1, android.R.id.text2};
        SimpleAdapter adapter = new SimpleAdapter(getContext(), mapItems, R.layout.list_item_2_line, mapFrom, mapTo);
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        builder.setCancelable(false);
        builder.setTitle(R.string.dialog_select_wifi_title);
        // Tapping a row records mSSID and opens the password dialog for that entry. The full list
        // goes along so that Cancel there can rebuild this dialog.
        builder.setAdapter(adapter, (di, i) -> {
            WifiInfo info = list.get(i);
            mSSID = info.getSsid();
            RemoteLogger.getInstance().log(TAG, "The user chose: " + mSSID + " as their preferred network.");
            RemoteLogger.getInstance().log(TAG, "The signal strength was: " + (info.getRssi() + 100) + "%");
            showPasswordDialog(info, list);
            di.dismiss();
        });

        // Close re-enables Next, which startScan had disabled, so the user can begin the chain
        // again.
        builder.setPositiveButton(R.string.close, (d, w) -> mNext.setEnabled(true));
        mAlert = builder.create();
        mAlert.setOnShowListener(d -> Branding.getInstance().applyBranding(mAlert));
        mAlert.show();
    }

    /**
     * Both buttons finish the host activity. OK first calls
     * CameraListFragment.autoStartScanner(true).
     */
    private void promptToAddCamera() {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        builder.setCancelable(false);
        builder.setTitle(R.string.add_a_camera);
        builder.setMessage(R.string.chime_added_pair_camera_now);
        builder.setNegativeButton(android.R.string.cancel, (d, w) -> requireActivity().finish());
        builder.setPositiveButton(android.R.string.ok, (d, w) -> {
            CameraListFragment.autoStartScanner(true);
            requireActivity().finish();
        });
        mAlert = builder.create();
        mAlert.setOnShowListener(dialog -> Branding.getInstance().applyBranding(mAlert));
        mAlert.show();
    }

    private void showLocationPermissionRationale() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setCancelable(false);
        builder.setTitle(R.string.dialog_location_permission_title);
        builder.setMessage(R.string.dialog_location_permission_msg);
        // Cancel only closes the dialog. The chain stays stopped until Next is pressed again.
        builder.setNegativeButton(android.R.string.cancel, null);

        builder.setPositiveButton(android.R.string.ok, (dialog, which) -> {
            RemoteLogger.getInstance().log(TAG, "Requesting location permission.");
            mStartLocationForResult.launch(new String[] { Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION });
        });

        mAlert = builder.create();
        mAlert.setOnShowListener(dialog -> Branding.getInstance().applyBranding(mAlert));
        mAlert.show();
    }

    /**
     * Disables Next and shows an indefinite scanning snackbar. It then asks the hub for nearby
     * Wi-Fi networks over BLE, and results go to processScanResults. On failure the status is
     * logged, and Next stays disabled, so the Retry action is the way forward.
     */
    private void startScan() {
        RemoteLogger.getInstance().log(TAG, "Starting wifi scan from hub");
        mNext.setEnabled(false);

        if (mSnackbar != null) {
            mSnackbar.dismiss();
            mSnackbar = null;
        }

        mSnackbar = StyledSnackbar.make(mNext, R.string.scanning_wifi, Snackbar.LENGTH_INDEFINITE);
        mSnackbar.show();

        // The hub is addressed by the whole second QR token, comma part included, not by the
        // trimmed mSerial.
        String[] items = mQrString.split("\\s+");
        ESIotManager.INSTANCE.deviceManager().getWifiListByBle(items[1], list -> {
            processScanResults(list);
            return null;
        }, status -> {
            Log.d("ESIot/app", status.toString());
            if (mSnackbar != null) {
                mSnackbar.dismiss();
                mSnackbar = null;
            }

            mSnackbar = StyledSnackbar.make(mNext, R.string.scanning_wifi_fail, Snackbar.LENGTH_INDEFINITE)
                    .setAction(R.string.retry, (v) -> checkPermissions());
            mSnackbar.show();

            return null;
        });
    }
}

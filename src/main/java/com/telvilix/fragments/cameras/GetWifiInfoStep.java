/*
 * Collects the Wi-Fi network name and password a camera should join, then passes them with the QR
 * string and provisioning flag to a brand-specific configuration screen. The Next button is
 * enabled from the field contents, the QR string and whether Wi-Fi is on. Picking a network from a
 * list runs a chain: the location setting is checked, then location permission, then a Wi-Fi scan
 * whose broadcast feeds a filtered, sorted list dialog. mClicked records which button started the
 * chain so the location callbacks know whether to continue to the next step or to scan. Stored
 * credentials prefill the fields and saved instance state then overrides them.
 */
package com.telvilix.fragments.cameras;

import android.Manifest;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.net.wifi.WifiSsid;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SimpleAdapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.IntentSenderRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStates;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.Task;
import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;
import com.telvilix.App;
import com.telvilix.R;
import com.telvilix.branding.Branding;
import com.telvilix.fragments.cameras.eufy.PrepareCameraStep;
import com.telvilix.fragments.cameras.ezviz.EzVizConfigureCameraStep;
import com.telvilix.fragments.cameras.jsw.JSWConfigureCameraStep;
import com.telvilix.fragments.cameras.kami.KamiConfigureCameraStep;
import com.telvilix.util.CameraUtils;
import com.telvilix.util.Persistence;
import com.telvilix.util.RemoteLogger;
import com.telvilix.widgets.CustomEditText;
import com.telvilix.widgets.StyledSnackbar;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GetWifiInfoStep extends Fragment implements View.OnClickListener {
    private static final String TAG = GetWifiInfoStep.class.getSimpleName();
    /**
     * Argument keys shared by newInstance and onViewCreated.
     */
    private static final String QR_STRING_KEY = "qrString";
    private static final String DO_PROVISION_KEY = "doProvision";
    private AlertDialog mAlert;
    private Button mNext;
    private Button mShowList;
    private CustomEditText mSSID;
    private CustomEditText mPassword;
    private String mQrString;
    private String mSerial;
    private String mModel;
    private boolean mDoProvision;
    private Snackbar mSnackbar;

    private WifiManager mWifiManager;
    /**
     * The button that started the location chain; the permission callbacks read its id, so it must
     * be set in onClick or restored from saved state before they run.
     */
    private View mClicked;

    /**
     * Only RESULT_OK continues to the permission check; if the user declines the location setting
     * change the chain stops here.
     */
    private final ActivityResultLauncher<IntentSenderRequest> mStartSettingsForResult = registerForActivityResult(new ActivityResultContracts.StartIntentSenderForResult(), result -> {
                if (result.getResultCode() == Activity.RESULT_OK) {
                    maybeGetLocationPermission();
                }
            }
    );

    /**
     * Only the fine location result decides; a coarse-only grant or a denial ends the chain. For
     * the list button the scan is posted 1000 ms later on the clicked view rather than started at
     * once.
     */
    private final ActivityResultLauncher<String[]> mStartLocationForResult = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), permissions -> {
        Boolean fineLocationGranted = permissions.get(android.Manifest.permission.ACCESS_FINE_LOCATION);

        if (fineLocationGranted != null && fineLocationGranted) {
            if (mClicked.getId() == R.id.next) {
                gotoNextStep();
            } else {
                mClicked.postDelayed(this::maybeStartWifiScan, 1000);
            }
        }
    });

    /**
     * Results are handled only while mSnackbar is non-null, which is the window between a
     * successful startScan and the first results; scan broadcasts arriving at other times are
     * ignored.
     */
    private final BroadcastReceiver mScanReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (!TextUtils.isEmpty(action) && mSnackbar != null &&
                    action.equals(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)) {
                processScanResults();
            }
        }
    };

    /**
     * On return from the Wi-Fi settings screen the Next state is rechecked 1500 ms later, whatever
     * the result code.
     */
    private final ActivityResultLauncher<Intent> mStartWifiEnableForResult = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result ->
            mSSID.postDelayed(this::checkWifiConfig, 1500));

    /**
     * Builds the fragment with its required arguments; onViewCreated throws if they are absent.
     */
    public static GetWifiInfoStep newInstance(String qrString, boolean doProvision) {
        Bundle args = new Bundle();
        args.putString(QR_STRING_KEY, qrString);
        args.putBoolean(DO_PROVISION_KEY, doProvision);

        GetWifiInfoStep fragment = new GetWifiInfoStep();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The isVisible guard covers the delayed call after returning from settings. JSW cameras need
     * only the QR string; other brands need Wi-Fi on, otherwise Next is disabled and the Wi-Fi
     * dialog is shown, and then need SSID, password and QR string all non-empty.
     */
    private void checkWifiConfig() {
        if (!isVisible()) {
            return;
        }

        boolean nextEnabled;

        if (CameraUtils.isJSWCam(mSerial)) {
            nextEnabled = !TextUtils.isEmpty(mQrString);
        } else if (!mWifiManager.isWifiEnabled()) {
            mNext.setEnabled(false);
            showWifiRequiredDialog();
            return;
        } else {
            nextEnabled = !TextUtils.isEmpty(mSSID.getText().toString()) &&
                    !TextUtils.isEmpty(mPassword.getText().toString()) &&
                    !TextUtils.isEmpty(mQrString);
        }

        mNext.setEnabled(nextEnabled);
    }

    /**
     * Before Android 13 the SSID field is used; from Android 13 the name is built from the raw
     * SSID bytes with the platform default charset and trimmed.
     */
    private String getSsidForScanResult(ScanResult s) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            return s.SSID;
        } else {
            WifiSsid wifiSSID = s.getWifiSsid();
            return new String(wifiSSID.getBytes()).trim();
        }
    }

    /**
     * Saves the entered credentials before choosing a screen. The brand checks run in order and
     * the first match wins; any serial matching none of them goes to the EzViz screen.
     * commitAllowingStateLoss lets the replace go through even if it runs after the state was
     * saved.
     */
    private void gotoNextStep() {
        String wifiSSID = mSSID.getText().toString();
        String wifiPassword = mPassword.getText().toString();
        Persistence.saveCameraWifiInfo(wifiSSID, wifiPassword);

        Fragment fragment;

        if (CameraUtils.isJSWCam(mSerial)) {
            fragment = JSWConfigureCameraStep.newInstance(mQrString, mDoProvision, wifiSSID, wifiPassword);
        } else if (CameraUtils.isKamiCam(mSerial)) {
            fragment = KamiConfigureCameraStep.newInstance(mQrString, mDoProvision, wifiSSID, wifiPassword);
        } else if (CameraUtils.isEufyCam(mSerial)) {
            fragment = PrepareCameraStep.newInstance(mQrString, mDoProvision, wifiSSID, wifiPassword);
        } else {
            fragment = EzVizConfigureCameraStep.newInstance(mQrString, mDoProvision, wifiSSID, wifiPassword);
        }

        getParentFragmentManager()
                .beginTransaction()
                .replace(R.id.content_detail, fragment, "wifi_setup_2")
                .addToBackStack("wifi_setup_2")
                .commitAllowingStateLoss();
    }

    /**
     * The permission check uses the application context from App rather than the fragment's. With
     * permission already held the chain continues straight away: next step for the Next button,
     * otherwise a scan. Without it either the rationale dialog or the system request is shown, and
     * the launcher callback continues from there.
     */
    private void maybeGetLocationPermission() {
        Context context = App.getInstance();

        if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            RemoteLogger.getInstance().log(TAG, "App does not have location permission.");
            if (shouldShowRequestPermissionRationale(android.Manifest.permission.ACCESS_FINE_LOCATION)) {
                RemoteLogger.getInstance().log(TAG, "Showing rationale for location permission.");
                showLocationPermissionRationale();
            } else {
                RemoteLogger.getInstance().log(TAG, "Requesting location permission.");
                mStartLocationForResult.launch(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.ACCESS_FINE_LOCATION});
            }
        } else {
            RemoteLogger.getInstance().log(TAG, "App has location permission.");
            if (mClicked.getId() == R.id.next) {
                gotoNextStep();
            } else {
                maybeStartWifiScan();
            }
        }
    }

    /**
     * If the scan request is accepted, an indefinite snackbar is shown and the list button
     * disabled until the receiver calls processScanResults. If it is refused, the cached results
     * from the last scan are shown at once instead.
     */
    private void maybeStartWifiScan() {
        if (mWifiManager.startScan()) {
            mSnackbar = StyledSnackbar.make(mShowList, "Scanning for Wi-Fi networks...", BaseTransientBottomBar.LENGTH_INDEFINITE);
            mSnackbar.show();
            mShowList.setEnabled(false);
        } else {
            processScanResults();
        }
    }

    /**
     * A low-power location request is enough to ask whether location is on. Success goes to
     * accept; a resolvable failure launches the system dialog to turn location on; any other
     * failure ends the chain with nothing shown.
     */
    private void maybeTurnOnLocationSetting() {
        LocationRequest mLocRequest = LocationRequest.create().setPriority(LocationRequest.PRIORITY_LOW_POWER);

        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(mLocRequest);
        SettingsClient client = LocationServices.getSettingsClient(requireContext());

        Task<LocationSettingsResponse> task = client.checkLocationSettings(builder.build());

        task.addOnSuccessListener(this::accept);

        task.addOnFailureListener(e -> {
            if (e instanceof ResolvableApiException) {
                PendingIntent intent = ((ResolvableApiException) e).getResolution();
                IntentSenderRequest request = new IntentSenderRequest.Builder(intent).build();
                mStartSettingsForResult.launch(request);
            }
        });
    }

    /**
     * Continues to the permission check only when the response reports location as usable; null
     * states or unusable location end the chain.
     */
    private void accept(LocationSettingsResponse locationSettingsResponse) {
        LocationSettingsStates locState = locationSettingsResponse.getLocationSettingsStates();

        if (locState != null) {
            if (locState.isLocationUsable()) {
                maybeGetLocationPermission();
            }
        }
    }

    /**
     * Next for Hik cameras goes through the location chain so permission is granted before moving
     * on; other brands move on at once. The list button always starts the chain.
     */
    @Override
    public void onClick(View v) {
        final int id = v.getId();
        mClicked = v;

        if (id == R.id.next) {
            if (CameraUtils.isHikCam(mSerial)) {
                maybeTurnOnLocationSetting();
            } else {
                gotoNextStep();
            }
        } else if (id == R.id.show_list) {
            maybeTurnOnLocationSetting();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_setup_camera_wifi_step_1, container, false);
    }

    @Override
    public void onDestroyView() {
        //Don't leave dangling dialogs on screen.
        if (mAlert != null) {
            mAlert.dismiss();
            mAlert = null;
        }

        // Pairs with the registration in onViewCreated, so each created view registers and
        // unregisters the receiver once.
        requireContext().unregisterReceiver(mScanReceiver);
        super.onDestroyView();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // The clicked id is kept so mClicked can be found again in the recreated view and the
        // location callbacks still work after recreation.
        outState.putString("ssid", mSSID.getText().toString());
        outState.putString("password", mPassword.getText().toString());
        if (mClicked != null) {
            outState.putInt("clickedId", mClicked.getId());
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        IntentFilter intentFilter = new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // From Android 13 a receiver registered at runtime must declare whether it is
            // exported.
            requireContext().registerReceiver(mScanReceiver, intentFilter, Context.RECEIVER_EXPORTED);
        } else {
            requireContext().registerReceiver(mScanReceiver, intentFilter);
        }
        // The application context is used for WifiManager so it is not tied to the activity.
        mWifiManager = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        mSSID = view.findViewById(R.id.ssid);
        mPassword = view.findViewById(R.id.password);
        mNext = view.findViewById(R.id.next);
        mShowList = view.findViewById(R.id.show_list);
        mShowList.setOnClickListener(this);

        Bundle args = getArguments();

        if (args == null) {
            throw new RuntimeException("Arguments not supplied. Use newInstance(...) method");
        }

        mQrString = args.getString(QR_STRING_KEY);
        mDoProvision = args.getBoolean(DO_PROVISION_KEY);

        // The text watcher is added only for Hik, Kami and Eufy QR strings; for other brands Next
        // changes only through checkWifiConfig.
        if (CameraUtils.isHikQRString(mQrString) || CameraUtils.isKamiQRString(mQrString) || CameraUtils.isEufyQRString(mQrString)) {
            TextWatcher textWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    boolean ok = !TextUtils.isEmpty(mSSID.getText().toString()) &&
                            !TextUtils.isEmpty(mPassword.getText().toString()) &&
                            !TextUtils.isEmpty(mQrString);

                    mNext.setEnabled(ok);
                }
            };

            mSSID.addTextChangedListener(textWatcher);
            mPassword.addTextChangedListener(textWatcher);
        }

        mNext.setOnClickListener(this);

        // The stored value is split on "/////": the first token fills the SSID and the second the
        // password.
        String wifiInfo = Persistence.getCameraWifiInfo();

        if (!TextUtils.isEmpty(wifiInfo)) {
            String[] tokens = wifiInfo.split("/////");

            if (tokens.length >= 1) {
                mSSID.setText(tokens[0]);
            }

            if (tokens.length >= 2) {
                mPassword.setText(tokens[1]);
            }
        }

        // Applied after the stored credentials, so values being edited before recreation win over
        // the saved ones.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("ssid")) {
                String ssid = savedInstanceState.getString("ssid");
                mSSID.setText(ssid);
            }

            if (savedInstanceState.containsKey("password")) {
                String password = savedInstanceState.getString("password");
                mPassword.setText(password);
            }

            if (savedInstanceState.containsKey("clickedId")) {
                mClicked = view.findViewById(savedInstanceState.getInt("clickedId"));
            }
        }

        // The serial is the second whitespace-separated token, so the QR string must have at least
        // two. The model is read only when there are exactly four tokens.
        String[] tokens = mQrString.split("\\s+");
        mSerial = tokens[1];

        View optional = view.findViewById(R.id.optional);

        // The optional section is shown only for JSW cameras and hidden for every other brand.
        if (CameraUtils.isJSWCam(mSerial)) {
            optional.setVisibility(View.VISIBLE);
        } else {
            optional.setVisibility(View.GONE);
        }

        if (tokens.length == 4) {
            mModel = tokens[3];
        }

        // Sets the first Next state; for non-JSW cameras with Wi-Fi off this also opens the Wi-Fi
        // dialog.
        checkWifiConfig();
    }

    /**
     * Re-enables the list button and clears the scanning snackbar, then filters and sorts the
     * latest scan results and shows them.
     */
    private void processScanResults() {
        mShowList.setEnabled(true);

        if (mSnackbar != null) {
            mSnackbar.dismiss();
            mSnackbar = null;
        }

        List<ScanResult> scanResults = mWifiManager.getScanResults();

        //Sort by ascending signal level so the strongest result per SSID is kept below.
        scanResults.sort(Comparator.comparingInt(l -> l.level));

        //Network names of devices that are filtered out of the list.
        Pattern helixPattern = Pattern.compile("^Helix[a-fA-F0-9]{4}");

        // Every pattern is applied with matches(), so the whole SSID must fit the pattern, not
        // just its start.
        Pattern ezPattern = Pattern.compile("^ez*_[a-fA-F0-9]{9}");

        Pattern aluPattern = Pattern.compile("^alu*_[a-fA-F0-9]{9}");

        Pattern hdPattern = Pattern.compile("^HD-0*");

        //Only networks with WPA security are listed.
        Map<String, ScanResult> list = new HashMap<>();
        boolean supports5GHz = CameraUtils.supports5GHz(mModel);

        for (ScanResult s : scanResults) {
            // Only results whose capability string contains "[WPA" are kept, which includes labels
            // such as "[WPA2-PSK"; open networks are left out.
            if (s.capabilities.contains("[WPA")) {
                Log.d(TAG, getSsidForScanResult(s) + ", " + s.capabilities);

                // Frequencies up to 2500 MHz are the 2.4 GHz band; higher bands are listed only
                // when the model is reported to support 5 GHz.
                if (supports5GHz || (s.frequency <= 2500)) {
                    String ssidToAdd = getSsidForScanResult(s);

                    if (!TextUtils.isEmpty(ssidToAdd)) {
                        Matcher helixMatcher = helixPattern.matcher(ssidToAdd);
                        Matcher ezMatcher = ezPattern.matcher(ssidToAdd);
                        Matcher aluMatcher = aluPattern.matcher(ssidToAdd);
                        Matcher hdMatcher = hdPattern.matcher(ssidToAdd);

                        //If the ssid doesn't correspond to any of the
                        //filtered patterns then add it to the list so we can show it to the user.
                        if (!helixMatcher.matches() && !ezMatcher.matches() && !aluMatcher.matches() && !hdMatcher.matches()) {
                            list.put(ssidToAdd, s);
                        }
                    }
                }
            }
        }

        // HashMap values have no order, so the list is sorted again, strongest first.
        List<ScanResult> filtered = new ArrayList<>(list.values());

        //Finally sort the list, strongest first, to display it to the user.
        filtered.sort((l1, l2) -> Integer.compare(l2.level, l1.level));
        showWifiListDialog(filtered);
    }

    /**
     * Shown after a network above 2500 MHz is picked. The dialog cannot be cancelled; the proceed
     * option is added only for Hik cameras whose model supports 5 GHz and simply closes it,
     * keeping the chosen SSID.
     */
    private void show5GHzWarning() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setCancelable(false);
        builder.setTitle(R.string.network_using_5ghz);
        builder.setMessage(R.string.connect_to_24ghz_network);

        //HIK cameras may support a 5Ghz network. We give the user the
        //option to proceed.
        if (CameraUtils.isHikCam(mSerial)) {
            if (CameraUtils.supports5GHz(mModel)) {
                builder.setNegativeButton(R.string.proceed_anyway, null);
            }
        }

        // Reopens the list from the current scan results without starting a new scan.
        builder.setPositiveButton(R.string.change_network, (dialog, sumthin) -> processScanResults());
        mAlert = builder.create();
        // Branding is applied in the show listener, once the dialog's views exist.
        mAlert.setOnShowListener(d -> Branding.getInstance().applyBranding(mAlert));
        mAlert.show();
    }

    /**
     * OK repeats the system permission request; Cancel ends the chain.
     */
    private void showLocationPermissionRationale() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setCancelable(false);
        builder.setTitle(R.string.dialog_location_permission_title);
        builder.setMessage(R.string.dialog_location_permission_msg);
        builder.setNegativeButton(android.R.string.cancel, null);
        builder.setPositiveButton(android.R.string.ok, (dialog, sumthin) -> {
            RemoteLogger.getInstance().log(TAG, "Requesting location permission.");
            mStartLocationForResult.launch(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.ACCESS_FINE_LOCATION});
        });
        mAlert = builder.create();
        mAlert.setOnShowListener(d -> Branding.getInstance().applyBranding(mAlert));
        mAlert.show();
    }

    /**
     * Each row shows the SSID and a percentage computed as 100 plus the level in dBm, so a level
     * of -45 is shown as 55%.
     */
    private void showWifiListDialog(final List<ScanResult> list) {
        String[] keys = {"ssid", "rssi"};
        ArrayList<Map<String, String>> data = new ArrayList<>();
        String signalStrength = getString(R.string.signal_strength);

        for (ScanResult s : list) {
            String ssid = getSsidForScanResult(s);
            String signal = String.format("%s: %d%%", signalStrength, 100 + s.level);

            Map<String, String> map = new HashMap<>();
            map.put(keys[0], ssid);
            map.put(keys[1], signal);
            data.add(map);
        }

        int[] to = new int[]{android.R.id.text1, android.R.id.text2};

        SimpleAdapter adapter = new SimpleAdapter(getContext(), data, R.layout.list_item_2_line, keys, to);

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setCancelable(false);
        builder.setTitle(R.string.dialog_select_wifi_title);

        // Choosing a different network clears the password first, so a stale password is never
        // kept for a new SSID; setting the text also fires any text watcher, which updates Next.
        builder.setAdapter(adapter, ((dialog, which) -> {
            ScanResult selectedItem = list.get(which);
            String ssid = getSsidForScanResult(selectedItem);

            //If we are asked to select a new network and it isn't the old one
            //then reset the password value.
            String oldSSID = mSSID.getText().toString();

            if (!oldSSID.equals(ssid)) {
                mPassword.setText(null);
            }

            mSSID.setText(ssid);
            RemoteLogger.getInstance().log(TAG, "The user chose: " + ssid + " as their preferred network.");
            RemoteLogger.getInstance().log(TAG, "The signal strength was: " + (100 + selectedItem.level) + "%");

            // Above 2500 MHz the 5 GHz warning opens and replaces mAlert.
            if (selectedItem.frequency > 2500) {
                show5GHzWarning();
            }
        }));

        builder.setPositiveButton(R.string.close, null);
        mAlert = builder.create();
        mAlert.setOnShowListener(d -> Branding.getInstance().applyBranding(mAlert));
        mAlert.show();
    }

    /**
     * OK opens the Internet connectivity panel on Android 10 and later, or the full Wi-Fi settings
     * before that; both return through the launcher that rechecks the Next state. Cancel leaves
     * Next disabled.
     */
    private void showWifiRequiredDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setCancelable(false);
        builder.setTitle(R.string.dialog_connect_wifi_title);
        builder.setMessage(R.string.dialog_connect_wifi_msg);
        builder.setNegativeButton(android.R.string.cancel, null);
        builder.setPositiveButton(android.R.string.ok, (dialog, buttonId) -> {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                mStartWifiEnableForResult.launch(new Intent(Settings.Panel.ACTION_INTERNET_CONNECTIVITY));
            } else {
                mStartWifiEnableForResult.launch(new Intent(Settings.ACTION_WIFI_SETTINGS));
            }
        });
        mAlert = builder.create();
        mAlert.setOnShowListener(d -> Branding.getInstance().applyBranding(mAlert));
        mAlert.show();
    }
}

/*
 * Runs a camera's Wi-Fi setup over Bluetooth, then waits for the camera to come online on the
 * network and report its model, all under one 90-second timer whose onFinish judges the outcome.
 * startConfig resets the flags and asks BleSetup to prepare with this fragment as its callback.
 * BleSetup then drives the flow through the ISetupCallback methods: permission and enable
 * requests, search, connect, Wi-Fi scan and dialogs, network set, and admin password set, after
 * which a polling runner and a P2P listener watch the camera. The flags mBTFound, mLanConnected
 * and mModelKnown are written by these callbacks and read together by onFinish to choose the
 * success, not-found or not-confirmed screen. Early endings cancel the timer and call onFinish
 * directly, so the outcome is judged once from the flags as they stand.
 */
package com.telvilix.fragments.cameras.jsw;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.google.android.material.snackbar.Snackbar;
import com.norromex.module.JswCameraFactory;
import com.norromex.module.JswP2PCamera;
import com.p2p.extend.Ex_SWifiAp;
import com.telvilix.App;
import com.telvilix.R;
import com.telvilix.branding.Branding;
import com.telvilix.enums.CameraVendor;
import com.telvilix.fragments.cameras.ConfigureCameraStep;
import com.telvilix.fragments.cameras.jsw.setup.BleCamera;
import com.telvilix.fragments.cameras.jsw.setup.BleSetup;
import com.telvilix.fragments.cameras.jsw.setup.FailureReason;
import com.telvilix.fragments.cameras.jsw.setup.ISetupCallback;
import com.telvilix.listeners.SimpleJswResponseListener;
import com.telvilix.util.CameraUtils;
import com.telvilix.util.HandledRunnable;
import com.telvilix.util.Persistence;
import com.telvilix.util.RemoteLogger;
import com.telvilix.widgets.CustomEditText;
import com.telvilix.widgets.StyledSnackbar;
import com.telvilix.widgets.StyledToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class JSWConfigureCameraStep extends ConfigureCameraStep implements ISetupCallback {
	private static final String TAG = JSWConfigureCameraStep.class.getSimpleName();

	/**
	 * Set by onConnected and cleared by onDisconnected and stopConfig; the outcome check in
	 * onFinish does not read it.
	 */
	private final AtomicBoolean mBTConnected = new AtomicBoolean();
	/**
	 * Set only when a search result's name matches the serial; if it is still false when the timer
	 * finishes, the not-found screen is shown.
	 */
	private final AtomicBoolean mBTFound = new AtomicBoolean();
	/**
	 * Set by either the Bluetooth model report or the P2P model reply; it is required for success
	 * and stops the listener from parsing model replies again.
	 */
	private final AtomicBoolean mModelKnown = new AtomicBoolean();
	/**
	 * Once true, a Bluetooth drop is taken as the camera rebooting and does not end the attempt;
	 * startConfig clears it.
	 */
	private final AtomicBoolean mAdminPasswordSet = new AtomicBoolean();
	/**
	 * If the user turns Bluetooth on, preparation is retried. A refusal ends the attempt at once;
	 * cancel comes first so the timer cannot fire onFinish a second time, and since mBTFound is
	 * still false the not-found screen follows.
	 */
	private final ActivityResultLauncher<Intent> mStartBluetoothEnableForResult =
		registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
			if (result.getResultCode() == Activity.RESULT_OK) {
				BleSetup.getInstance().prepare(getContext(), JSWConfigureCameraStep.this);
			} else if (mCountDownTimer != null) {
				mCountDownTimer.cancel();
				mCountDownTimer.onFinish();
			}
		});
	/**
	 * Same pattern as the Bluetooth launcher: a grant retries preparation, a denial finishes the
	 * attempt through onFinish.
	 */
	private final ActivityResultLauncher<String> mStartPermissionForResult =
		registerForActivityResult(new ActivityResultContracts.RequestPermission(), isGranted -> {
			if (isGranted) {
				BleSetup.getInstance().prepare(getContext(), JSWConfigureCameraStep.this);
			} else if (mCountDownTimer != null) {
				mCountDownTimer.cancel();
				mCountDownTimer.onFinish();
			}
		});
	private AnimationDrawable mAnimDrawable;
	private Button mButton;
	/**
	 * Each run attaches the listener and either asks a logged-in camera for its status or connects
	 * with the verification code and calls executeSingular(10000) to run again later. Polling
	 * stops when the online status arrives, when onFinish runs, or when the view is destroyed.
	 */
	private final HandledRunnable mCameraConnectionRunner = new HandledRunnable() {
		@Override
		public void run() {
			JswP2PCamera cam;

			cam = JswCameraFactory.getInstance().getJswCamera(mSerial);
			cam.addCameraListener(mCameraListener);

			if (cam.isLoggedIn()) {
				cam.getDeviceStatus();
			} else {
				cam.connect(mVerifyCode);
				this.executeSingular(10000);
			}
		}
	};
	/**
	 * Handles two replies: command 25 carrying the model, and the device status that marks the
	 * camera as online.
	 */
	private final SimpleJswResponseListener mCameraListener = new SimpleJswResponseListener() {
		@Override
		public void onP2PDeviceIOCommand(String host, int retCmd, String response, Object obj) {
			// 25 is the reply that carries the camera's model name
			if (retCmd == 25 && !mModelKnown.get()) {
				if (TextUtils.isEmpty(response)) {
					return;
				}

				JSONObject payload;

				// An empty, malformed or incomplete reply is ignored; mModelKnown stays false, so
				// a later reply can still supply the model.
				try {
					payload = new JSONObject(response);
				} catch (Exception e) {
					return;
				}

				if (!payload.has("model_name")) {
					return;
				}

				mModel = payload.optString("model_name");

				if (TextUtils.isEmpty(mModel)) {
					return;
				}

				RemoteLogger.getInstance().log(TAG, "Camera responded with: " + mModel);

				mModelKnown.set(true);

				// Only in provisioning mode is the model turned into a hardware id and appended as
				// the fourth carriage-return-separated field. For example, serial ABC-1234 and
				// code xyz give a string ending in ABC-1234, xyz, then the id.
				if (mDoProvision) {
					mModel = CameraUtils.getJSWHardwareId(mModel);
					mQrString = "alula\r"
								 + mSerial + "\r"
								 + mVerifyCode + "\r"
								 + mModel;
					RemoteLogger.getInstance().log(TAG, "Registration string updated.");
				}

				// With the model known, the attempt ends at once; onFinish reports success only if
				// an earlier status reply also set mLanConnected.
				JswCameraFactory.getInstance().getJswCamera(host).removeCameraListener(this);

				if (mCountDownTimer != null) {
					mCountDownTimer.cancel();
					mCountDownTimer.onFinish();
				}
			}
		}

		@Override
		public void onP2PDeviceStatus(String host, int status) {
			// 5009: the camera is online
			if (status == 5009) {
				mLanConnected.set(true);
				// The camera is online, so the reconnect polling is no longer needed.
				mCameraConnectionRunner.cancel();
				// The toasts are posted through the view so they run on its thread.
				getView().post(() -> {
					StyledToast.makeText(getContext(), R.string.camera_has_joined, Toast.LENGTH_SHORT).show();
					StyledToast.makeText(getContext(), R.string.getting_info, Toast.LENGTH_SHORT).show();
				});
				RemoteLogger.getInstance().log(TAG, "The camera has joined the network.");

				// If the model is still unknown, the listener stays attached so the command 25
				// reply can end the attempt instead.
				if (mModelKnown.get()) {
					JswCameraFactory.getInstance().getJswCamera(host).removeCameraListener(this);

					if (mCountDownTimer != null) {
						mCountDownTimer.cancel();
						mCountDownTimer.onFinish();
					}
				} else {
					RemoteLogger.getInstance().log(TAG, "Getting the camera model.");
				}
			}
		}
	};

	/**
	 * The SSID and password may be empty; onWifiScanStarted and onWifiScanCompleted choose their
	 * path from which of the two are set.
	 */
	public static JSWConfigureCameraStep newInstance(String qr, boolean doProvision, String SSID, String
		password) {
		Bundle args = new Bundle();
		args.putString("qrString", qr);
		args.putBoolean("doProvision", doProvision);
		args.putString("ssid", SSID);
		args.putString("password", password);
		JSWConfigureCameraStep fragment = new JSWConfigureCameraStep();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	protected void gotoNextStep() {
		// Passes the current registration string, which carries the model only if one was
		// reported. commitAllowingStateLoss lets this run from the snackbar action without
		// throwing even if the state has already been saved.
		JSWProvisionCameraStep step = JSWProvisionCameraStep.newInstance(mQrString);

		getParentFragmentManager()
			.beginTransaction()
			.replace(R.id.content_detail, step, "provision_camera")
			.addToBackStack("provision_camera")
			.commitAllowingStateLoss();
	}

	@Override
	public void onAdminPasswordSet() {
		StyledToast.makeText(getContext(), R.string.rebooting_camera, Toast.LENGTH_SHORT).show();
		StyledToast.makeText(getContext(), R.string.waiting_for_camera_to_join_network, Toast.LENGTH_SHORT).show();

		RemoteLogger instance = RemoteLogger.getInstance();

		instance.log(TAG, "Admin password set successfully.");
		instance.log(TAG, "Rebooting camera.");
		instance.log(TAG, "Waiting for camera to join the network...");

		mAdminPasswordSet.set(true);
		// The camera reboots after this step, so polling over P2P takes over from Bluetooth to
		// detect when it joins the network.
		mCameraConnectionRunner.executeSingular(10000);
	}

	@Override
	public void onCameraModelReported(String model) {
		// The Bluetooth model report always rebuilds the registration string with the hardware id,
		// unlike the P2P path, which does so only when provisioning.
		mModel = CameraUtils.getJSWHardwareId(model);
		mQrString = "alula\r" + mSerial + "\r" + mVerifyCode + "\r" + mModel;
		mModelKnown.set(true);
	}

	@Override
	public void onConnected() {
		mBTConnected.set(true);
		StyledToast.makeText(getContext(), R.string.connected_to_camera, Toast.LENGTH_SHORT).show();
		RemoteLogger.getInstance().log(TAG, "Connected to camera.");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Initialises the vendor SDK before any camera factory or BleSetup call is made by this
		// fragment.
		App.initCameraSDKs(CameraVendor.JSW);
	}

	@Override
	public void onDestroyView() {
		// Detaches the listener so replies after the view is gone do not touch it; the runner would
		// attach it again.
		mCameraConnectionRunner.cancel();
		JswCameraFactory.getInstance().getJswCamera(mSerial).removeCameraListener(mCameraListener);
		super.onDestroyView();
	}

	@Override
	public void onDisconnected() {
		mBTConnected.set(false);
		StyledToast.makeText(getContext(), R.string.disconnected_from_camera, Toast.LENGTH_SHORT).show();
		RemoteLogger.getInstance().log(TAG, "Disconnected from camera.");
		// A Bluetooth drop ends the attempt, unless the camera is rebooting after the admin
		// password was set. The outcome is judged from the flags as they stand.
		stopConfig();

		if (!mAdminPasswordSet.get() && mCountDownTimer != null) {
			mCountDownTimer.cancel();
			mCountDownTimer.onFinish();
		}
	}

	@Override
	public void onEnableBluetooth() {
		RemoteLogger.getInstance().log(TAG, "Bluetooth not enabled. Asking user to turn it on.");
		mStartBluetoothEnableForResult
			.launch(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE));
	}

	@Override
	public void onFailure(FailureReason reason) {
		if (reason == FailureReason.ADMIN_PASSWORD_SET_FAIL) {
			StyledToast.makeText(getContext(), R.string.something_wrong_last_step, Toast.LENGTH_SHORT).show();
			RemoteLogger.getInstance().log(TAG, "Setting the admin password failed, aborting.");
		} else {
			StyledToast.makeText(getContext(), R.string.wifi_setup_failed, Toast.LENGTH_SHORT).show();
			RemoteLogger.getInstance().log(TAG, "Camera Wi-Fi setup failed.");
		}

		stopConfig();

		if (mCountDownTimer != null) {
			mCountDownTimer.cancel();
			mCountDownTimer.onFinish();
		}
	}

	@Override
	public void onPrepared() {
		// Preparation succeeded, so the Bluetooth search begins; its results arrive in
		// onSearchCompleted.
		BleSetup.getInstance().startSearch();
	}

	@Override
	public void onRequestPermission(@NonNull String permission) {
		RemoteLogger instance = RemoteLogger.getInstance();

		instance.log(TAG, "The app does not have Bluetooth permission.");

		// When the system says a rationale is due, the request is made only after the user
		// confirms the explanation dialog.
		if (shouldShowRequestPermissionRationale(permission)) {
			instance.log(TAG, "Showing rationale for Bluetooth permission.");
			showBluetoothPermissionRationale(permission);
		} else {
			instance.log(TAG, "Asking user to grant Bluetooth permission.");
			mStartPermissionForResult.launch(permission);
		}
	}

	@Override
	public void onSearchCompleted(@NonNull List<BleCamera> results) {
		RemoteLogger.getInstance().log(TAG, "BT search found " + results.size() + " cameras");

		if (!results.isEmpty()) {
			// Only the part after the first hyphen is compared with the end of each device name.
			// For example, serial ABC-1234 matches a device named CAM1234. The first match is
			// connected, together with mSSID.
			String[] splitSerial = mSerial.split("-");

			for (BleCamera result : results) {
				if (result.getDevice().getName().endsWith(splitSerial[1])) {
					StyledToast.makeText(getContext(), R.string.camera_found_connecting, Toast.LENGTH_SHORT).show();
					RemoteLogger.getInstance().log(TAG, "Camera found, connecting...");
					BleSetup.getInstance().connect(getContext(), result.getDevice(), mSSID);

					mBTFound.set(true);

					return;
				}
			}
		}

		// No results or no match ends the attempt, and with mBTFound false the not-found screen is
		// shown.
		if (mCountDownTimer != null) {
			mCountDownTimer.cancel();
			mCountDownTimer.onFinish();
		}
	}

	@Override
	public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		new HandledRunnable() {
			@Override
			public void run() {
				// The start is delayed by 1500 ms and skipped if the fragment is no longer visible
				// by then.
				if (JSWConfigureCameraStep.this.isVisible()) {
					JSWConfigureCameraStep.this.startConfig();
				}
			}
		}.executeDelayed(1500);
	}

	@Override
	public void onWifiNetworkSet() {
		StyledToast.makeText(getContext(), R.string.wifi_setup_complete, Toast.LENGTH_SHORT).show();
		StyledToast.makeText(getContext(), R.string.wrapping_up, Toast.LENGTH_SHORT).show();

		RemoteLogger instance = RemoteLogger.getInstance();

		instance.log(TAG, "Camera Wi-Fi setup complete.");
		instance.log(TAG, "Setting the camera admin password.");
		// The verification code is sent as the camera's admin password; the same code is later
		// used for the P2P connect.
		BleSetup.getInstance().setAdminPassword(mVerifyCode);
	}

	@Override
	public void onWifiScanCompleted(final List<Ex_SWifiAp> wifiList) {
		// If an SSID was supplied without a password and that network shows up in the scan, only
		// the password is asked for; otherwise the full list is shown.
		if (!TextUtils.isEmpty(mSSID) && TextUtils.isEmpty(mPassword)) {
			Ex_SWifiAp match = null;

			for (Ex_SWifiAp ap : wifiList) {
				if (mSSID.equals(ap.getSSIDString())) {
					match = ap;
					break;
				}
			}

			if (match != null) {
				showPasswordDialog(wifiList);

				return;
			}
		}

		StyledToast.makeText(getContext(), R.string.wifi_list_received, Toast.LENGTH_SHORT).show();
		RemoteLogger.getInstance().log(TAG, "Wi-Fi list received.");

		List<Ex_SWifiAp> networks = new ArrayList<>();
		// Networks whose whole SSID matches any of these patterns are left out, along with empty
		// SSIDs. matches() needs the full name to match, so Helix1a2b is dropped but Helix1a2bX is
		// kept, and HD-000 is dropped but HD-01 is kept.
		Pattern helixPattern = Pattern.compile("^Helix[a-fA-F0-9]{4}"),
						ezPattern = Pattern.compile("^ez*_[a-fA-F0-9]{9}"),
						aluPattern = Pattern.compile("^alu*_[a-fA-F0-9]{9}"),
						hdPattern = Pattern.compile("^HD-0*");

		for (Ex_SWifiAp net : wifiList) {
			String ap = net.getSSIDString();

			Matcher helixMatcher = helixPattern.matcher(ap), ezMatcher = ezPattern.matcher(ap), aluMatcher = aluPattern.matcher(ap),
							hdMatcher = hdPattern.matcher(ap);

			if (!TextUtils.isEmpty(ap) && !helixMatcher.matches() && !ezMatcher.matches() && !aluMatcher.matches() && !hdMatcher.matches()) {
				networks.add(net);
				RemoteLogger.getInstance().log(TAG, net.getSSIDString());
			}
		}

		// Sorts by the byte signal value, highest first, so the strongest network heads the list.
		Collections.sort(networks, (o1, o2) -> Byte.compare(o2.signal, o1.signal));

		RemoteLogger.getInstance().log(TAG, "Passing " + networks.size() + " to the UI");
		showWifiListDialog(networks);
	}

	@Override
	public void onWifiScanStarted() {
		// With both credentials already known, they are pushed to the camera without any dialog.
		// Otherwise the scan result goes to onWifiScanCompleted.
		if (!TextUtils.isEmpty(mSSID) && !TextUtils.isEmpty(mPassword)) {
			StyledToast.makeText(getContext(), R.string.sending_wifi_info, Toast.LENGTH_SHORT).show();
			RemoteLogger.getInstance().log(TAG, "Sending Wi-Fi info to camera.");
			BleSetup.getInstance().forceNetwork(mSSID, mPassword, 5);
		} else {
			StyledToast.makeText(getContext(), R.string.getting_wifi_list, Toast.LENGTH_SHORT).show();
			RemoteLogger.getInstance().log(TAG, "Getting Wi-Fi list...");
		}
	}

	/**
	 * Cancel only closes the dialog and leaves the timer running; OK launches the system
	 * permission request.
	 */
	private void showBluetoothPermissionRationale(@NonNull final String permission) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

		builder.setCancelable(false);
		builder.setTitle(R.string.dialog_bluetooth_permission_title);
		builder.setMessage(R.string.dialog_bluetooth_permission_msg);
		builder.setNegativeButton(android.R.string.cancel, null);
		builder.setPositiveButton(android.R.string.ok, (dialog, which) -> {
			RemoteLogger.getInstance().log(TAG, "Asking user to grant Bluetooth permission.");
			mStartPermissionForResult.launch(permission);
		});

		mAlert = builder.create();
		mAlert.setOnShowListener(dialog -> Branding.getInstance().applyBranding(mAlert));
		mAlert.show();
	}

	/**
	 * The verification-code field is hidden but still prefilled. Add is enabled only while the
	 * serial passes isJSWCam. Confirming stores the serial, rebuilds the registration string
	 * without a model, clears mModelKnown and restarts configuration.
	 */
	@Override
	protected void showDataInputDialog() {
		LayoutInflater inflater = LayoutInflater.from(getContext());
		View rootView = inflater.inflate(R.layout.dialog_add_camera_input, null);
		final CustomEditText serialNumber = rootView.findViewById(R.id.serial_number);
		View verCode = rootView.findViewById(R.id.verification_code_wrapper);
		final CustomEditText verificationCode = verCode.findViewById(R.id.verification_code);
		verCode.setVisibility(View.GONE);
		// mButton is assigned in the show listener before setText runs there; setText fires this
		// watcher, which needs mButton.
		TextWatcher watchMe = new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				Editable editable = serialNumber.getText();

				if (!TextUtils.isEmpty(editable)) {
					if (CameraUtils.isJSWCam(editable.toString())) {
						mButton.setEnabled(true);
					} else {
						mButton.setEnabled(false);
					}
				} else {
					mButton.setEnabled(false);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{}
		};
		serialNumber.addTextChangedListener(watchMe);
		verificationCode.addTextChangedListener(watchMe);

		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		builder.setCancelable(false);
		builder.setTitle(R.string.dlg_manual_data_input_title);
		builder.setView(rootView);
		builder.setNegativeButton(android.R.string.cancel, null);
		builder.setPositiveButton(R.string.btn_add, (dialog, which) -> {
			mSerial = serialNumber.getText().toString();
			mQrString = "alula\r" + mSerial + "\r" + mVerifyCode;
			mModelKnown.set(false);
			startConfig();
		});

		mAlert = builder.create();
		mAlert.setOnShowListener(dialog -> {
			mButton = mAlert.getButton(AlertDialog.BUTTON_POSITIVE);
			Branding.getInstance().applyBranding(mAlert);
			serialNumber.setText(mSerial);
			verificationCode.setText(mVerifyCode);
		});
		mAlert.show();
	}

	protected void showPasswordDialog(final List<Ex_SWifiAp> wifiList) {
		LayoutInflater inflater = LayoutInflater.from(getContext());
		View rootView = inflater.inflate(R.layout.dialog_wifi_password, null);
		final CustomEditText editText = rootView.findViewById(R.id.password);
		editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				mPassword = editText.getText().toString();
				// OK is enabled only for passwords of 7 or more characters; mPassword tracks every
				// edit.
				mButton.setEnabled(
					!TextUtils.isEmpty(mPassword)
						&& mPassword.length() > 6
				);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{}
		});

		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		builder.setView(rootView);
		builder.setCancelable(false);
		builder.setTitle(R.string.dialog_enter_wifi_password);
		// With no SSID chosen this returns to the network list; otherwise it ends the attempt.
		builder.setNegativeButton(android.R.string.cancel, (dialog, which) -> {
			if (TextUtils.isEmpty(mSSID)) {
				showWifiListDialog(wifiList);
			} else if (mCountDownTimer != null) {
				mCountDownTimer.cancel();
				mCountDownTimer.onFinish();
			}
		});
		builder.setPositiveButton(android.R.string.ok, (dialog, which) -> {
			mPassword = editText.getText().toString();
			// The credentials are saved and sent, then the timer started again; showWifiListDialog
			// cancels it, so this gives a fresh 90 seconds from here.
			Persistence.saveCameraWifiInfo(mSSID, mPassword);
			StyledToast.makeText(getContext(), R.string.sending_wifi_info, Toast.LENGTH_SHORT).show();
			RemoteLogger.getInstance().log(TAG, "Sending Wi-Fi info to camera.");
			BleSetup.getInstance().setWifiNetwork(mSSID, mPassword);
			mCountDownTimer.start();
		});

		mAlert = builder.create();
		mAlert.setOnShowListener(dialog -> {
			editText.requestFocus();
			mButton = mAlert.getButton(AlertDialog.BUTTON_POSITIVE);
			mButton.setEnabled(false);
			Branding.getInstance().applyBranding(mAlert);
		});
		mAlert.show();
	}

	private void showWifiListDialog(final List<Ex_SWifiAp> wifiList) {
		// The timer is paused while the user picks a network, so the 90 seconds do not run out
		// during the dialogs.
		if (mCountDownTimer != null) {
			mCountDownTimer.cancel();
		}

		final String from[] = new String[]{"ssid", "rssi"};
		final int to[] = new int[]{android.R.id.text1, android.R.id.text2};
		final List<Map<String, String>> networks = new ArrayList<>();
		final String signalStrengthText = getString(R.string.signal_strength);

		for (Ex_SWifiAp wifi : wifiList) {
			String ssid = wifi.getSSIDString();

			if (TextUtils.isEmpty(ssid)) {
				continue;
			}

			// Produces a line such as Signal strength: 80% from the localised label and the signal
			// value.
			String signal = String.format("%s: %d%%", signalStrengthText, wifi.signal);
			Map<String, String> currentNetwork = new HashMap<>();
			currentNetwork.put(from[0], ssid);
			currentNetwork.put(from[1], signal);
			networks.add(currentNetwork);
		}

		ListAdapter adapter = new SimpleAdapter(getContext(), networks, R.layout.list_item_2_line, from, to);
		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		builder.setCancelable(false);
		builder.setTitle(R.string.dialog_select_wifi_title);
		builder.setAdapter(adapter, (dialog, which) -> {
			Ex_SWifiAp wifi = wifiList.get(which);
			mSSID = wifi.getSSIDString();
			RemoteLogger instance = RemoteLogger.getInstance();
			instance.log(TAG, "The user chose: " + mSSID);
			instance.log(TAG, "The signal strength was: " + wifi.signal + "%");
			showPasswordDialog(wifiList);
		});

		// A rescan option is offered only when not provisioning.
		if (!mDoProvision) {
			builder.setNeutralButton(R.string.dialog_wifi_not_shown,
				(dialog, which) -> BleSetup.getInstance().rescan()
			);
		}

		// The timer was cancelled above, so cancelling the list calls onFinish directly to end the
		// attempt.
		builder.setNegativeButton(android.R.string.cancel,
			(dialog, which) -> mCountDownTimer.onFinish()
		);

		mAlert = builder.create();
		mAlert.setOnShowListener(dialog -> Branding.getInstance().applyBranding(mAlert));
		mAlert.show();
	}

	@Override
	protected void startConfig() {
		// The Bluetooth session is reset and the per-attempt flags cleared before preparing again;
		// mModelKnown is not cleared here, only in the manual input path.
		mImageView.setImageResource(R.drawable.connect_wifi);
		mAnimDrawable = (AnimationDrawable) mImageView.getDrawable();
		mAnimDrawable.start();
		mInstructions.setText(R.string.place_device_near_camera);
		mOptions.setVisibility(View.GONE);
		stopConfig();
		mBTFound.set(false);
		mLanConnected.set(false);
		mAdminPasswordSet.set(false);

		BleSetup.getInstance().prepare(getContext(), this);
		mSnackbar = StyledSnackbar.make(mImageView, R.string.setting_up_camera, Snackbar.LENGTH_INDEFINITE);
		mSnackbar.show();
		StyledToast.makeText(getContext(), R.string.scanning_for_camera, Toast.LENGTH_SHORT).show();
		RemoteLogger.getInstance().log(TAG, "Scanning for camera with Bluetooth...");

		// One 90-second window covers the whole attempt; ticks are ignored and only onFinish
		// matters.
		mCountDownTimer = new CountDownTimer(90000L, 1000L) {
			public void onFinish() {
				stopConfig();

				if (mAlert != null) {
					mAlert.dismiss();
					mAlert = null;
				}

				mCameraConnectionRunner.cancel();
				mAnimDrawable.stop();

				// Success needs a Bluetooth match, the camera online and a known model. Without a
				// match the not-found screen is shown. In any other case the setup is shown as not
				// confirmed, and the proceed button appears only when provisioning.
				if (mBTFound.get() && mLanConnected.get() && mModelKnown.get()) {
					mImageView.post(() -> {
						mImageView.setImageResource(R.drawable.camera_success);
						mInstructions.setVisibility(View.GONE);
						mOptions.setVisibility(View.GONE);
						mSnackbar = StyledSnackbar.make(mImageView, R.string.wifi_setup_complete,
							Snackbar.LENGTH_INDEFINITE);

						if (mDoProvision) {
							mSnackbar.setAction(R.string.next_step, v -> gotoNextStep());
						} else {
							mSnackbar.setAction(R.string.keypad_done, v -> getActivity().finish());
						}

						mSnackbar.show();
					});
				} else if (!mBTFound.get()) {
					mImageView.post(() -> {
						mImageView.setImageResource(R.drawable.failure_wifi);
						mInstructions.setText(R.string.bt_setup_not_found);
						mOptions.setVisibility(View.VISIBLE);
						mProceed.setVisibility(View.GONE);
						mSnackbar.dismiss();
					});
				} else {
					mImageView.post(() -> {
						mImageView.setImageResource(R.drawable.failure_wifi);
						mInstructions.setText(R.string.wifi_setup_not_confirmed);
						mOptions.setVisibility(View.VISIBLE);

						if (mDoProvision) {
							mProceed.setVisibility(View.VISIBLE);
						} else {
							mProceed.setVisibility(View.GONE);
						}

						if (mSnackbar != null) {
							mSnackbar.dismiss();
							mSnackbar = null;
						}
					});
				}

				// Clearing the field makes every later null-checked cancel-and-finish path skip,
				// so the outcome screen is not replaced by a second run.
				mCountDownTimer = null;
			}

			public void onTick(long millisUntilFinished)
			{}
		};

		mCountDownTimer.start();
	}

	@Override
	protected void stopConfig() {
		BleSetup.getInstance().stopSearch();
		BleSetup.getInstance().disconnect();
		mBTConnected.set(false);
	}
}

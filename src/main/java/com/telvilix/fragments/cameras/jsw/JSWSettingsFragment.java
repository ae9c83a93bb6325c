/*
 * Shows and edits the settings of one camera of this family. The top screen and each nested screen
 * are all instances of this one class, and rootKey picks which nested screen is shown. Two cursor
 * loaders read the device row (the name) and the camera row (everything else), and onLoadFinished
 * copies those values into whichever preferences exist on the current screen. Most user changes
 * are routed through onPreferenceChange or onPreferenceTreeClick. They first check that the camera
 * is online and not in privacy mode. They then write the cameras row, send a command to the camera
 * object looked up by serial number from JswCameraFactory, and/or issue a remote request on the
 * fragment's own executor. When a background request fails, loader 1 is restarted so the controls
 * fall back to the stored values.
 */
package com.telvilix.fragments.cameras.jsw;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.SimpleAdapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.MenuProvider;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.preference.EditTextPreference;
import androidx.preference.ListPreference;
import androidx.preference.MultiSelectListPreference;
import androidx.preference.MultiSelectListPreferenceDialogFragmentCompat;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceScreen;
import androidx.preference.SwitchPreference;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.norromex.module.JswCameraFactory;
import com.norromex.module.JswP2PCamera;
import com.labo.kaji.fragmentanimations.MoveAnimation;
import com.lokalise.sdk.LokaliseResources;
import com.p2p.extend.Ex_SWifiAp;
import com.p2pcamera.WiFiListParam;
import com.telvilix.App;
import com.telvilix.R;
import com.telvilix.activities.AiDetectionAreaActivity;
import com.telvilix.activities.RectangularMotionDetectAreaActivity;
import com.telvilix.activities.SetupCameraActivity;
import com.telvilix.adapters.viewholders.CameraViewHolder;
import com.telvilix.branding.BrandableEditTextPreferenceDialogFragment;
import com.telvilix.branding.BrandableListPreferenceDialogFragment;
import com.telvilix.branding.BrandableSeekBarPreference;
import com.telvilix.branding.Branding;
import com.telvilix.content.CamerasTable;
import com.telvilix.content.DevicesTable;
import com.telvilix.content.NotificationsTable;
import com.telvilix.enums.helix.PushNoticeType;
import com.telvilix.fragments.cameras.jsw.setup.BleSetup;
import com.telvilix.fragments.panels.LegacyPanelFragment;
import com.telvilix.listeners.JswResponseListener;
import com.telvilix.listeners.SimpleJswResponseListener;
import com.telvilix.network.remote.commands.AlulaRequest;
import com.telvilix.network.remote.commands.CameraRequest;
import com.telvilix.users.AccountUser;
import com.telvilix.util.AsyncTask;
import com.telvilix.util.CameraUtils;
import com.telvilix.util.Persistence;
import com.telvilix.widgets.CustomEditText;
import com.telvilix.widgets.RadioButtonPreference;
import com.telvilix.widgets.StyledSnackbar;
import com.telvilix.workers.NotificationRetrievalWorker;
import com.telvilix.workers.NotificationStructureWorker;
import com.telvilix.workers.PinnedShortcutUpdateWorker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The fragment is its own preference change listener, the loader callback for both rows, and the
 * menu provider for the remove-camera action.
 */
public class JSWSettingsFragment extends PreferenceFragmentCompat implements Preference.OnPreferenceChangeListener, LoaderManager.LoaderCallbacks<Cursor>, MenuProvider {

	private static final String TAG = "JSWSettingsFragment";

	/**
	 * All zone IDs the runtime knows, read once per process. They serve as both the labels and the
	 * values of the timezone list.
	 */
	private static final String[] sTimezoneIds;
	private static final SimpleDateFormat sFormatter;

	static {
		sTimezoneIds = TimeZone.getAvailableIDs();
		sFormatter = new SimpleDateFormat("H:mm", Locale.getDefault());
	}

	/**
	 * Preference dialogs are shown in the parent fragment manager under this tag.
	 * onDisplayPreferenceDialog looks the tag up so that a second tap does not stack another
	 * dialog on top of an open one.
	 */
	private static final String DIALOG_FRAGMENT_TAG = "androidx.preference.PreferenceFragment.DIALOG";

	/**
	 * Length in milliseconds of the slide animation returned by onCreateAnimation.
	 */
	private static final long DURATION = 200;

	/**
	 * Key appended to the devices and cameras content URIs and sent in remote requests. It is read
	 * from the arguments in onCreate.
	 */
	protected String mDeviceId;
	/**
	 * Serial used to fetch the camera object from the factory. It can come from the arguments,
	 * from saved state, or from the cameras row, and each load of loader 1 overwrites it.
	 */
	private String mSerialNumber;
	/**
	 * Null or empty on the top screen, otherwise the key of the nested PreferenceScreen shown. It
	 * decides the subtitle in onResume and whether the firmware check runs in onViewCreated.
	 */
	private String mRootKey;

	/**
	 * Row ids of the notification entries found by getPushSetting. While one is empty, the
	 * matching push toggle creates an entry instead of enabling the existing one.
	 */
	private String mMotionPushId;
	private String mDoorbellPushId;

	private boolean mIsDoorbell;
	/**
	 * Both are set from the cameras row, and checkOnlineAndNotPrivate reads them to block most
	 * changes.
	 */
	private boolean mOnline;
	private boolean mPrivacyStatus;
	private String mTimezoneId;
	private String mVerifyCode;
	private String mHardwareIdValue;
	private String mFirmwareValue;
	/**
	 * Release notes from the latest firmware check, appended to the update confirmation message
	 * when present.
	 */
	private String mFwUpdateDetails;
	/**
	 * The SSID picked in the network list and the password typed for it. Both are shared between
	 * the list dialog, the password dialog and its text watcher.
	 */
	private String mSSID;
	private String mPassword;
	/**
	 * Card status from the cameras row. formatSDCard sets it to 3, and monitorFormat keeps polling
	 * while it stays 3, so the poll ends only when a later load reads a different value.
	 */
	private int mCardStatusValue;
	/**
	 * Last stored day and night motion sensitivities. adjustMotionSensitivity always sends both,
	 * so when one slider moves the other value comes from here.
	 */
	private int mMotionSensitivityDayValue;
	private int mMotionSensitivityNightValue;
	private int mEncType;
	/**
	 * Stored chime duration, resent unchanged when only the chime mode changes.
	 */
	private int mChimeDurationValue;

	private View mView;
	private ActionBar mActionBar;
	/**
	 * The dialog currently shown. Every dialog method overwrites it, and onStop dismisses whatever
	 * it holds.
	 */
	private AlertDialog mAlert;
	/**
	 * Positive button of the Wi-Fi password dialog, captured in the show listener so the text
	 * watcher can enable or disable it.
	 */
	private Button mButton;
	private EditTextPreference mCameraName;
	private SwitchPreference mMicrophone;
	private SwitchPreference mStatusLight;
	private SwitchPreference mIRLight;
	private SwitchPreference mMotionPush;
	private SwitchPreference mDoorbellPush;
	private ListPreference mMotionDetect;
	private PreferenceScreen mChimeMode;
	private RadioButtonPreference mChimeMechanical;
	private RadioButtonPreference mChimeElectronic;
	private RadioButtonPreference mChimeNone;
	private BrandableSeekBarPreference mChimeDuration;
	private ListPreference mNotifSound;
	private BrandableSeekBarPreference mMotionSensitivityDay;
	private BrandableSeekBarPreference mMotionSensitivityNight;
	private Preference mMotionDetectDayNav;
	private Preference mMotionDetectNightNav;
	private Preference mMotionDetectAI;
	private Preference mMotionDetectAreaAI;
	private Preference mMotionDetectAreaDay;
	private Preference mMotionDetectAreaNight;
	private SwitchPreference mShowFrames;
	private SwitchPreference mPersonDetect;
	private SwitchPreference mPetDetect;
	private BrandableSeekBarPreference mPersonSensitivity;
	private BrandableSeekBarPreference mPetSensitivity;
	private SwitchPreference mVehicleDetect;
	private BrandableSeekBarPreference mVehicleSensitivity;
	private Preference mReboot;
	private Preference mTimeSettings;
	private ListPreference mTimezone;
	private ListPreference mTimeFormat;
	private Preference mStorageSettings;
	private Preference mCameraInfo;
	private Preference mCardStatus;
	private Preference mFormat;
	private SwitchPreference mPrivacy;
	private Preference mSN;
	private Preference mHardwareId;
	private Preference mFirmware;
	private Preference mFirmwareUpdate;
	private SwitchPreference mAutoFirmware;
	private ContentResolver mResolver;
	/**
	 * Pool that runs every AsyncTask and remote request started here; onDestroy shuts it down.
	 */
	private final ThreadPoolExecutor mTaskExecutor = AsyncTask.newCachedThreadPool();

	/**
	 * @param deviceId The device id of the camera.
	 */
	public static JSWSettingsFragment newInstance(String deviceId) {
		// Top-level screen: no serial and no root key are given, so the serial arrives from the
		// cameras row once loader 1 finishes.
		final Bundle args = new Bundle();
		args.putString("EXTRA_DEVICE_ID", deviceId);

		final JSWSettingsFragment fragment = new JSWSettingsFragment();
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * @param deviceId  The device id of the camera.
	 * @param serialNumber The serial number of the camera.
	 * @param rootKey   The key of the desired PreferenceScreen to display in the fragment.
	 */
	public static JSWSettingsFragment newInstance(String deviceId, String serialNumber, String rootKey) {
		// Used for nested screens. PreferenceFragmentCompat reads ARG_PREFERENCE_ROOT from the
		// arguments and passes it as rootKey to onCreatePreferences, so the new fragment opens
		// directly at that nested screen.
		final Bundle args = new Bundle();
		args.putString("EXTRA_DEVICE_ID", deviceId);
		args.putString("EXTRA_CAMERA_SERIAL_NUMBER", serialNumber);
		args.putString(ARG_PREFERENCE_ROOT, rootKey);

		final JSWSettingsFragment fragment = new JSWSettingsFragment();
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Only these three settings, plus the others that skip the network, depend on App.isConnected.
	 * Without a connection a snackbar is shown and nothing is stored or sent.
	 */
	private void adjustDoorbellChime(final int mode, final int duration) {
		if (!App.isConnected()) {
			StyledSnackbar.make(mView, R.string.toast_no_network, Snackbar.LENGTH_LONG).show();
			return;
		}

		// Both values go to the cameras row first. The mode integer is then mapped to the camera's
		// chime enum and sent along with the duration. The callers pass 0, 1 or 2, matching the
		// none, mechanical and electronic radio buttons.
		ContentValues values = new ContentValues();
		values.put("chime_mode", mode);
		values.put("chime_duration", duration);
		mResolver.update(Uri.withAppendedPath(CamerasTable.CONTENT_URI, mDeviceId), values, null, null);

		JswP2PCamera.DoorbellChime chime = JswP2PCamera.DoorbellChime.getFromValue(mode);
		JswP2PCamera cam = JswCameraFactory.getInstance().getJswCamera(mSerialNumber);
		cam.setDoorbellChime(chime, duration);
	}

	private void adjustMotionSensitivity(String value, int sensitivity) {
		if (!App.isConnected()) {
			StyledSnackbar.make(mView, R.string.toast_no_network, Snackbar.LENGTH_LONG).show();
			return;
		}

		// Only the half named by value takes the new sensitivity; the other half is copied from
		// the stored field so the command still carries both.
		int day;
		int night;
		if (value.equals("day")) {
			day = sensitivity;
			night = mMotionSensitivityNightValue;
		}
		else {
			day = mMotionSensitivityDayValue;
			night = sensitivity;
		}

		JswP2PCamera cam = JswCameraFactory.getInstance().getJswCamera(mSerialNumber);
		// The camera receives the inverse of the slider. For example, a day slider moved to 30
		// with a stored night value of 60 sends 70 and 40.
		cam.setMotionSensitivity(100 - day, 100 - night);
	}

	private void adjustNotifSound(final int mode) {
		if (!App.isConnected()) {
			StyledSnackbar.make(mView, R.string.toast_no_network, Snackbar.LENGTH_LONG).show();
			return;
		}

		// The remote request runs on the executor. Only a successful request updates
		// alarm_sound_mode in the row, and demo mode reports success without any request.
		new AsyncTask<Void, Void, Boolean>(mTaskExecutor) {
			@Override
			protected Boolean doInBackground(Void... params) {
				if (App.sDemoMode) {
					return true;
				}

				boolean success = CameraRequest.adjustNotifSound(mDeviceId, mode);
				if (success) {
					ContentValues values = new ContentValues();
					values.put("alarm_sound_mode", mode);
					mResolver.update(Uri.withAppendedPath(CamerasTable.CONTENT_URI, mDeviceId), values, null, null);
				}

				return success;
			}

			@Override
			protected void onPostExecute(Boolean result) {
				// isVisible guards against a result that arrives after the fragment has left the
				// screen. Restarting loader 1 rereads the row, so the list shows the stored choice
				// again instead of the rejected one.
				if (!result && isVisible()) {
					StyledSnackbar.make(mView, R.string.adjust_motion_sensitivity_failed, Snackbar.LENGTH_LONG).show();
					LoaderManager.getInstance(JSWSettingsFragment.this).restartLoader(1, null, JSWSettingsFragment.this);
				}
			}
		}.execute(true);
	}

	private void checkForFirmwareUpdate() {
		if (!App.isConnected()) {
			StyledSnackbar.make(mView, R.string.toast_no_network, Snackbar.LENGTH_LONG).show();
			return;
		}

		new AsyncTask<Void, Void, Boolean>(mTaskExecutor) {
			@Override
			protected Boolean doInBackground(Void... params) {
				boolean updateAvailable = false;
				// Without an installed version there is nothing to compare, and demo mode skips
				// the request. Both cases return false, which hides the update entry.
				if (App.sDemoMode || TextUtils.isEmpty(mFirmwareValue)) {
					return updateAvailable;
				}

				CameraRequest.LatestJswFirmwareInfo firmwareInfo = CameraRequest.checkJSWFirmware(mDeviceId);
				// An empty version from the server also returns false and leaves the row
				// untouched.
				if (TextUtils.isEmpty(firmwareInfo.getVersion())) {
					return updateAvailable;
				}

				// Kept for showFirmwareUpdateConfirmDialog, which appends it to the message.
				mFwUpdateDetails = firmwareInfo.getReleaseNotes();

				ContentValues values = new ContentValues();
				// Comparing the installed version with the server version decides availability.
				// The result is stored in the row so the next load adds the orange marker to the
				// Camera info and Firmware update titles, and the server version is also handed to
				// the camera object.
				updateAvailable = CameraUtils.isFwUpdateAvailable(mFirmwareValue, firmwareInfo.getVersion());
				values.put("update_available", updateAvailable);
				values.put("server_fw_version", firmwareInfo.getVersion());

				JswCameraFactory.getInstance().getJswCamera(mSerialNumber).setServerVersion(firmwareInfo.getVersion());
				mResolver.update(Uri.withAppendedPath(CamerasTable.CONTENT_URI, mDeviceId), values, null, null);

				return updateAvailable;
			}

			@Override
			protected void onPostExecute(Boolean result) {
				// Only visibility is toggled here; the titles follow the row on the next load.
				if (mFirmwareUpdate != null && isVisible()) {
					mFirmwareUpdate.setVisible(result);
				}
			}
		}.execute(true);
	}

	/**
	 * Offline is checked first, so a camera that is both offline and in privacy mode shows the
	 * offline message.
	 */
	private boolean checkOnlineAndNotPrivate() {
		if (!mOnline) {
			StyledSnackbar.make(mView, R.string.setting_not_available_offline, Snackbar.LENGTH_LONG).show();
			return false;
		}
		else if (mPrivacyStatus) {
			StyledSnackbar.make(mView, R.string.setting_not_available_privacy, Snackbar.LENGTH_LONG).show();
			return false;
		}

		return true;
	}

	/**
	 * Each screen inflates only its own preferences, so findPreference returns null for the rest,
	 * hence the null check on every field. onLoadFinished calls this with false before it applies
	 * the cursor values and with true afterwards, so the fragment is only listening once the
	 * values are in place.
	 */
	private void configureChangeListeners(boolean listen) {
		if (mCameraName != null) {
			mCameraName.setOnPreferenceChangeListener(null);
			if (listen) {
				mCameraName.setOnPreferenceChangeListener(this);
			}
		}
		if (mMotionPush != null) {
			mMotionPush.setOnPreferenceChangeListener(null);
			if (listen) {
				mMotionPush.setOnPreferenceChangeListener(this);
			}
		}
		if (mDoorbellPush != null) {
			mDoorbellPush.setOnPreferenceChangeListener(null);
			if (listen) {
				mDoorbellPush.setOnPreferenceChangeListener(this);
			}
		}
		if (mMicrophone != null) {
			mMicrophone.setOnPreferenceChangeListener(null);
			if (listen) {
				mMicrophone.setOnPreferenceChangeListener(this);
			}
		}
		if (mStatusLight != null) {
			mStatusLight.setOnPreferenceChangeListener(null);
			if (listen) {
				mStatusLight.setOnPreferenceChangeListener(this);
			}
		}
		if (mIRLight != null) {
			mIRLight.setOnPreferenceChangeListener(null);
			if (listen) {
				mIRLight.setOnPreferenceChangeListener(this);
			}
		}
		if (mChimeMechanical != null) {
			mChimeMechanical.setOnPreferenceChangeListener(null);
			if (listen) {
				mChimeMechanical.setOnPreferenceChangeListener(this);
			}
		}
		if (mChimeElectronic != null) {
			mChimeElectronic.setOnPreferenceChangeListener(null);
			if (listen) {
				mChimeElectronic.setOnPreferenceChangeListener(this);
			}
		}
		if (mChimeDuration != null) {
			mChimeDuration.setOnPreferenceChangeListener(null);
			if (listen) {
				mChimeDuration.setOnPreferenceChangeListener(this);
			}
		}
		if (mChimeNone != null) {
			mChimeNone.setOnPreferenceChangeListener(null);
			if (listen) {
				mChimeNone.setOnPreferenceChangeListener(this);
			}
		}
		if (mMotionDetect != null) {
			mMotionDetect.setOnPreferenceChangeListener(null);
			if (listen) {
				mMotionDetect.setOnPreferenceChangeListener(this);
			}
		}
		if (mNotifSound != null) {
			mNotifSound.setOnPreferenceChangeListener(null);
			if (listen) {
				mNotifSound.setOnPreferenceChangeListener(this);
			}
		}
		if (mMotionSensitivityDay != null) {
			mMotionSensitivityDay.setOnPreferenceChangeListener(null);
			if (listen) {
				mMotionSensitivityDay.setOnPreferenceChangeListener(this);
			}
		}
		if (mMotionSensitivityNight != null) {
			mMotionSensitivityNight.setOnPreferenceChangeListener(null);
			if (listen) {
				mMotionSensitivityNight.setOnPreferenceChangeListener(this);
			}
		}
		if (mShowFrames != null) {
			mShowFrames.setOnPreferenceChangeListener(null);
			if (listen) {
				mShowFrames.setOnPreferenceChangeListener(this);
			}
		}
		if (mPersonDetect != null) {
			mPersonDetect.setOnPreferenceChangeListener(null);
			if (listen) {
				mPersonDetect.setOnPreferenceChangeListener(this);
			}
		}
		if (mPersonSensitivity != null) {
			mPersonSensitivity.setOnPreferenceChangeListener(null);
			if (listen) {
				mPersonSensitivity.setOnPreferenceChangeListener(this);
			}
		}
		if (mPetDetect != null) {
			mPetDetect.setOnPreferenceChangeListener(null);
			if (listen) {
				mPetDetect.setOnPreferenceChangeListener(this);
			}
		}
		if (mPetSensitivity != null) {
			mPetSensitivity.setOnPreferenceChangeListener(null);
			if (listen) {
				mPetSensitivity.setOnPreferenceChangeListener(this);
			}
		}
		if (mVehicleDetect != null) {
			mVehicleDetect.setOnPreferenceChangeListener(null);
			if (listen) {
				mVehicleDetect.setOnPreferenceChangeListener(this);
			}
		}
		if (mVehicleSensitivity != null) {
			mVehicleSensitivity.setOnPreferenceChangeListener(null);
			if (listen) {
				mVehicleSensitivity.setOnPreferenceChangeListener(this);
			}
		}
		if (mTimezone != null) {
			mTimezone.setOnPreferenceChangeListener(null);
			if (listen) {
				mTimezone.setOnPreferenceChangeListener(this);
			}
		}
		if (mTimeFormat != null) {
			mTimeFormat.setOnPreferenceChangeListener(null);
			if (listen) {
				mTimeFormat.setOnPreferenceChangeListener(this);
			}
		}
		if (mPrivacy != null) {
			mPrivacy.setOnPreferenceChangeListener(null);
			if (listen) {
				mPrivacy.setOnPreferenceChangeListener(this);
			}
		}
		if (mAutoFirmware != null) {
			mAutoFirmware.setOnPreferenceChangeListener(null);
			if (listen) {
				mAutoFirmware.setOnPreferenceChangeListener(this);
			}
		}
	}

	/**
	 * Mode value above 0 enables the motion push switch. Value 3 shows the day and night
	 * navigation entries, value 48 shows the AI settings and AI area entries, and any other value
	 * hides all four. The five preferences are dereferenced without null checks, so this may only
	 * run on a screen that holds motion_detect together with them.
	 */
	private void configureMotionDependents(JswP2PCamera.MotionMode mode) {
		mMotionDetect.setSummary(mode.getStringResourceId());

		int value = mode.getValue();
		mMotionPush.setEnabled(value > 0);
		mMotionDetectDayNav.setEnabled(value == 3);
		mMotionDetectDayNav.setVisible(value == 3);
		mMotionDetectNightNav.setEnabled(value == 3);
		mMotionDetectNightNav.setVisible(value == 3);
		mMotionDetectAreaAI.setEnabled(value == 48);
		mMotionDetectAreaAI.setVisible(value == 48);
		mMotionDetectAI.setEnabled(value == 48);
		mMotionDetectAI.setVisible(value == 48);
	}

	/**
	 * Sends the setting straight to the camera and writes nothing to the cameras row. The switch
	 * keeps its new state because onPreferenceChange returns true.
	 */
	private void enableIRLight(final boolean enable) {
		if (!App.isConnected()) {
			StyledSnackbar.make(mView, R.string.toast_no_network, Snackbar.LENGTH_LONG).show();
			return;
		}

		JswP2PCamera cam = JswCameraFactory.getInstance().getJswCamera(mSerialNumber);
		cam.enableIRLight(enable);
	}

	/**
	 * Same direct-to-camera pattern as enableIRLight.
	 */
	private void enableMicroPhone(final boolean enable) {
		if (!App.isConnected()) {
			StyledSnackbar.make(mView, R.string.toast_no_network, Snackbar.LENGTH_LONG).show();
			return;
		}

		JswP2PCamera cam = JswCameraFactory.getInstance().getJswCamera(mSerialNumber);
		cam.enableMicrophone(enable);
	}

	/**
	 * Same direct-to-camera pattern. It is reached even while privacy is on, because
	 * onPreferenceChange exempts camera_privacy from the online and privacy gate.
	 */
	private void enablePrivacyMode(final boolean enable) {
		if (!App.isConnected()) {
			StyledSnackbar.make(mView, R.string.toast_no_network, Snackbar.LENGTH_LONG).show();
			return;
		}

		JswP2PCamera cam = JswCameraFactory.getInstance().getJswCamera(mSerialNumber);
		cam.setPrivacyMode(enable);
	}

	private void enableStatusLight(final boolean enable) {
		if (!App.isConnected()) {
			StyledSnackbar.make(mView, R.string.toast_no_network, Snackbar.LENGTH_LONG).show();
			return;
		}

		// A remote request is followed by a row update on success. On failure a snackbar appears
		// and loader 1 restarts to restore the stored switch state.
		new AsyncTask<Void, Void, Boolean>(mTaskExecutor) {
			@Override
			protected Boolean doInBackground(Void... params) {
				if (App.sDemoMode) {
					return true;
				}

				boolean success = CameraRequest.enableStatusLight(mDeviceId, enable);
				if (success) {
					ContentValues values = new ContentValues();
					values.put("status_light", enable);
					mResolver.update(Uri.withAppendedPath(CamerasTable.CONTENT_URI, mDeviceId), values, null, null);
				}

				return success;
			}

			@Override
			protected void onPostExecute(Boolean result) {
				if (!result && isVisible()) {
					StyledSnackbar.make(mView, R.string.adjust_status_light_failed, Snackbar.LENGTH_LONG).show();
					LoaderManager.getInstance(JSWSettingsFragment.this).restartLoader(1, null, JSWSettingsFragment.this);
				}
			}
		}.execute(true);
	}

	private void formatSDCard() {
		if (!App.isConnected()) {
			StyledSnackbar.make(mView, R.string.toast_no_network, Snackbar.LENGTH_LONG).show();
			return;
		}

		// Status 3 is written locally and to the row before the command is sent. A reload then
		// shows that status, and the format entry is disabled because it is enabled only for
		// values 0 to 2; monitorFormat then waits for the value to change.
		mCardStatusValue = 3;
		ContentValues values = new ContentValues();
		values.put("sdcard_status", 3);
		mResolver.update(Uri.withAppendedPath(CamerasTable.CONTENT_URI, mDeviceId), values, null, null);

		JswP2PCamera cam = JswCameraFactory.getInstance().getJswCamera(mSerialNumber);
		cam.formatSdCard();

		monitorFormat();
	}

	private boolean getPushSetting(PushNoticeType type) {
		boolean result = false;
		// LIKE with a leading wildcard matches any event_type that ends with the type's endpoint,
		// and only the first matching row is read.
		String queryWhere = "device_id_fkey = ? AND event_type LIKE '%" + type.getEndpoint() + "'";
		String[] queryArgs = { mDeviceId };
		Cursor c = mResolver.query(NotificationsTable.CONTENT_URI, new String[] { "_id", "push_enabled" }, queryWhere, queryArgs, null);
		if (c != null) {
			if (c.moveToFirst()) {
				String id = c.getString(c.getColumnIndexOrThrow("_id"));
				// Besides returning the flag, this records the row id: CAMERAS fills the motion id
				// and any other type fills the doorbell id. With no row or a null cursor the
				// result is false and the ids stay as they were.
				if (type == PushNoticeType.CAMERAS) {
					mMotionPushId = id;
				}
				else {
					mDoorbellPushId = id;
				}
				result = c.getInt(c.getColumnIndexOrThrow("push_enabled")) == 1;
			}
			c.close();
		}

		return result;
	}

	/**
	 * Runs on the executor. The first reload comes after 3 seconds and then one every 3 seconds,
	 * each through publishProgress so that restartLoader runs on the UI thread.
	 */
	private void monitorFormat() {
		new AsyncTask<Void, Integer, Void>(mTaskExecutor) {
			@Override
			protected Void doInBackground(Void... params) {
				SystemClock.sleep(3000);

				// Reload the camera row until the format status changes
				while (mCardStatusValue == 3) {
					publishProgress(0);
					SystemClock.sleep(3000);
				}

				return null;
			}

			@Override
			protected void onProgressUpdate(Integer... values) {
				// A progress step that arrives while the fragment is not visible skips the reload
				// for that round.
				if (!isVisible()) {
					return;
				}

				LoaderManager.getInstance(JSWSettingsFragment.this).restartLoader(1, null, JSWSettingsFragment.this);
			}

		}.execute(true);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle args = getArguments();
		if (args == null) {
			throw new RuntimeException("Missing bundle, user instance method.");
		}

		mDeviceId = args.getString("EXTRA_DEVICE_ID");
		mSerialNumber = args.getString("EXTRA_CAMERA_SERIAL_NUMBER");
		if (savedInstanceState != null) {
			if (TextUtils.isEmpty(mSerialNumber) && savedInstanceState.containsKey("serial_number")) {
				mSerialNumber = savedInstanceState.getString("serial_number");
			}
		}
	}

	@Override
	@Nullable
	public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
		return MoveAnimation.create(LegacyPanelFragment.sNavAnimationDirection, enter, DURATION);
	}

	@NonNull
	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		Uri uri;
		if (id == 0) {
			uri = Uri.withAppendedPath(DevicesTable.CONTENT_URI, mDeviceId);
			return new CursorLoader(requireContext(), uri, new String[]{"name"}, null, null, null);
		}
		else {
			uri = Uri.withAppendedPath(CamerasTable.CONTENT_URI, mDeviceId);
			return new CursorLoader(requireContext(), uri, null, null, null, null);
		}
	}

	@Override
	public void onCreateMenu(@NonNull Menu menu, @NonNull MenuInflater menuInflater) {
		menuInflater.inflate(R.menu.camera_settings_menu, menu);
	}

	@Override
	public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
		// The one XML file holds every screen. rootKey picks the nested one, and it is stored for
		// onResume and onViewCreated.
		setPreferencesFromResource(R.xml.jsw_camera_preferences, rootKey);
		mRootKey = rootKey;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Once the list view exists, the resources object is cast to LokaliseResources and asked
		// to translate the preference texts defined in the same XML.
		View v = super.onCreateView(inflater, container, savedInstanceState);
		LokaliseResources r = (LokaliseResources)getResources();
		r.translatePreferenceFragment(R.xml.jsw_camera_preferences, getListView());
		return v;
	}

	@Override
	public void onDestroy() {
		// shutdown lets running tasks finish but rejects any submitted afterwards.
		mTaskExecutor.shutdown();
		super.onDestroy();
	}

	@Override
	public void onDisplayPreferenceDialog(@NonNull Preference preference) {
		// The activity gets the first chance to show the dialog. If it handles the request,
		// nothing else happens.
		boolean handled = false;
		if (getActivity() instanceof OnPreferenceDisplayDialogCallback) {
			handled = ((PreferenceFragmentCompat.OnPreferenceDisplayDialogCallback)getActivity()).onPreferenceDisplayDialog(this, preference);
		}

		if (handled) {
			return;
		}

		if (getParentFragmentManager().findFragmentByTag(DIALOG_FRAGMENT_TAG) != null) {
			return;
		}

		DialogFragment f;
		// Edit-text and list preferences get branded dialogs, multi-select uses the library
		// dialog, and any other type throws.
		if (preference instanceof EditTextPreference) {
			f = BrandableEditTextPreferenceDialogFragment.newInstance(preference.getKey());
		}
		else if (preference instanceof ListPreference) {
			f = BrandableListPreferenceDialogFragment.newInstance(preference.getKey());
		}
		else if (preference instanceof MultiSelectListPreference) {
			f = MultiSelectListPreferenceDialogFragmentCompat.newInstance(preference.getKey());
		}
		else {
			throw new IllegalArgumentException("Cannot display dialog for an unknown Preference type: " + preference.getClass().getSimpleName() + ". Make sure to implement onPreferenceDisplayDialog() to handle displaying a custom dialog for this Preference.");
		}

		// The target fragment link lets the dialog find its preference by key in this fragment.
		f.setTargetFragment(this, 0);
		f.show(getParentFragmentManager(), DIALOG_FRAGMENT_TAG);
	}

	@Override
	public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor data) {
		// Detaching first means the listener is not attached while the loaded values are applied
		// below.
		configureChangeListeners(false);
		if (loader.getId() == 0) {
			// The cast assumes the host is an AppCompatActivity with a support action bar.
			if ((data != null) && data.moveToFirst()) {
				String name = data.getString(data.getColumnIndexOrThrow("name"));
				((AppCompatActivity)getActivity()).getSupportActionBar().setTitle(name);

				if (mCameraName != null) {
					mCameraName.setSummary(name);
					mCameraName.setText(name);
				}
			}
		}
		else {
			if ((data != null) && data.moveToFirst()) {
				// Every column is read with getColumnIndexOrThrow, so a cursor missing any of
				// these columns throws instead of returning a default.
				mOnline = data.getInt(data.getColumnIndexOrThrow("online")) == 1;
				mPrivacyStatus = data.getInt(data.getColumnIndexOrThrow("sleep_mode")) == 1;
				mSerialNumber = data.getString(data.getColumnIndexOrThrow("serial_number"));
				mVerifyCode = data.getString(data.getColumnIndexOrThrow("key_code"));

				boolean updateAvailable = data.getInt(data.getColumnIndexOrThrow("update_available")) == 1;
				mCardStatusValue = data.getInt(data.getColumnIndexOrThrow("sdcard_status"));
				// Statuses 1, 2, 4 and 5 count as a card problem and add the orange marker to the
				// storage, card status and format titles; 0, 3 and -1 do not.
				boolean sdProblem = mCardStatusValue == 1 || mCardStatusValue == 2 || mCardStatusValue == 4 || mCardStatusValue == 5;

				if (mMicrophone != null) {
					boolean enabled = data.getInt(data.getColumnIndexOrThrow("microphone")) == 1;
					mMicrophone.setChecked(enabled);
				}

				if (mStatusLight != null) {
					boolean enabled = data.getInt(data.getColumnIndexOrThrow("status_light")) == 1;
					mStatusLight.setChecked(enabled);
				}

				if (mIRLight != null) {
					boolean enabled = data.getInt(data.getColumnIndexOrThrow("ir_light")) == 1;
					mIRLight.setChecked(enabled);
				}

				if (mNotifSound != null) {
					// The stored mode is used as an index into the entries array, so it must lie
					// within that array.
					int alarmSound = data.getInt(data.getColumnIndexOrThrow("alarm_sound_mode"));
					String[] modes = getResources().getStringArray(R.array.camera_sound_mode_entries);
					mNotifSound.setSummary(modes[alarmSound]);
					mNotifSound.setValue(String.valueOf(alarmSound));
				}

				mHardwareIdValue = data.getString(data.getColumnIndexOrThrow("hardware_id"));
				mFirmwareValue = data.getString(data.getColumnIndexOrThrow("firmware_version"));
				mIsDoorbell = CameraUtils.isDoorbell(mHardwareIdValue);

				if (mMotionDetect != null) {
					// Hardware ids ending in AI get the AI motion list. The id must be non-null
					// here because endsWith is called on it directly.
					if (mHardwareIdValue.endsWith("AI")) {
						mMotionDetect.setEntries(R.array.jsw_camera_ai_motion_detection_entries);
						mMotionDetect.setEntryValues(R.array.jsw_camera_ai_motion_detection_values);
					}
					else {
						mMotionDetect.setEntries(R.array.jsw_camera_default_motion_detection_entries);
						mMotionDetect.setEntryValues(R.array.jsw_camera_default_motion_detection_values);
					}

					int motionDetect = data.getInt(data.getColumnIndexOrThrow("detect_enabled"));
					mMotionDetect.setValue(String.valueOf(motionDetect));
					// The stored detect_enabled value sets the list selection, and its mode drives
					// the summary and the dependent entries.
					configureMotionDependents(JswP2PCamera.MotionMode.getFromValue(motionDetect));
				}

				if (mShowFrames != null) {
					// The switch shows on when any of the three frame flags is 1. Changing it
					// writes the same value to all three.
					boolean enabled = data.getInt(data.getColumnIndexOrThrow("person_frame")) == 1
							| data.getInt(data.getColumnIndexOrThrow("pet_frame")) == 1
							| data.getInt(data.getColumnIndexOrThrow("vehicle_frame")) == 1;

					mShowFrames.setChecked(enabled);
				}

				if (mPersonDetect != null) {
					boolean enabled = data.getInt(data.getColumnIndexOrThrow("person_detect")) == 1;
					mPersonDetect.setChecked(enabled);
				}

				if (mPersonSensitivity != null) {
					int sensitivity = data.getInt(data.getColumnIndexOrThrow("person_sensitivity"));
					// The slider shows the stored value plus one, and changes send the slider
					// value minus one to the camera. For example, stored 2 displays as 3 and is
					// sent back as 2.
					mPersonSensitivity.setValue(sensitivity + 1);
				}

				if (mPetDetect != null) {
					boolean enabled = data.getInt(data.getColumnIndexOrThrow("pet_detect")) == 1;
					mPetDetect.setChecked(enabled);
				}

				if (mPetSensitivity != null) {
					int sensitivity = data.getInt(data.getColumnIndexOrThrow("pet_sensitivity"));
					mPetSensitivity.setValue(sensitivity + 1);
				}

				if (mVehicleDetect != null) {
					boolean enabled = data.getInt(data.getColumnIndexOrThrow("vehicle_detect")) == 1;
					mVehicleDetect.setChecked(enabled);
				}

				if (mVehicleSensitivity != null) {
					int sensitivity = data.getInt(data.getColumnIndexOrThrow("vehicle_sensitivity"));
					mVehicleSensitivity.setValue(sensitivity + 1);
				}

				// Chime values are read for every camera, but the chime screen entry is shown only
				// for doorbells.
				int chimeMode = data.getInt(data.getColumnIndexOrThrow("chime_mode"));
				mChimeDurationValue = data.getInt(data.getColumnIndexOrThrow("chime_duration"));

				if (mChimeMode != null) {
					mChimeMode.setVisible(mIsDoorbell);
					if (mIsDoorbell) {
						String[] modes = getResources().getStringArray(R.array.jsw_camera_chime_entries);
						// Mode 2 uses a summary that embeds the duration. Other modes index the
						// chime entries array, so the stored mode must be a valid index.
						if (chimeMode == 2) {
							String summary = getString(R.string.pref_camera_chime_mode_electronic_summary, mChimeDurationValue);
							mChimeMode.setSummary(summary);
						}
						else {
							mChimeMode.setSummary(modes[chimeMode]);
						}
					}
				}

				if (mChimeMechanical != null) {
					mChimeMechanical.setChecked(chimeMode == 1);
				}

				if (mChimeElectronic != null) {
					mChimeElectronic.setChecked(chimeMode == 2);
				}

				if (mChimeDuration != null) {
					mChimeDuration.setValue(mChimeDurationValue);
				}

				if (mChimeNone != null) {
					mChimeNone.setChecked(chimeMode == 0);
				}

				if (mMotionPush != null) {
					mMotionPush.setVisible(true);
					// Each load queries the notifications table again, which also refreshes the
					// stored notification row id.
					boolean enabled = getPushSetting(PushNoticeType.CAMERAS);
					mMotionPush.setChecked(enabled);
				}

				if (mDoorbellPush != null) {
					// The doorbell switch stays hidden for non-doorbells, but its row is still
					// looked up and its id recorded.
					mDoorbellPush.setVisible(mIsDoorbell);
					boolean enabled = getPushSetting(PushNoticeType.DOORBELLS);
					mDoorbellPush.setChecked(enabled);
				}

				if (mReboot != null) {
					mReboot.setVisible(true);
				}

				// Day and night sensitivities are shown as stored and kept in fields for
				// adjustMotionSensitivity.
				mMotionSensitivityDayValue = data.getInt(data.getColumnIndexOrThrow("detect_sensitivity"));
				if (mMotionSensitivityDay != null) {
					mMotionSensitivityDay.setValue(mMotionSensitivityDayValue);
				}

				mMotionSensitivityNightValue = data.getInt(data.getColumnIndexOrThrow("detect_sensitivity_night"));
				if (mMotionSensitivityNight != null) {
					mMotionSensitivityNight.setValue(mMotionSensitivityNightValue);
				}

				if (mMotionDetectAreaDay != null) {
					// The area editor is offered only when the hardware supports it and a live
					// image for this serial is cached in CameraViewHolder.
					boolean supported = CameraUtils.supportsDetectionArea(mHardwareIdValue) && CameraViewHolder.sLiveImages.get(mSerialNumber) != null;
					mMotionDetectAreaDay.setVisible(supported);
				}
				if (mMotionDetectAreaNight != null) {
					boolean supported = CameraUtils.supportsDetectionArea(mHardwareIdValue) && CameraViewHolder.sLiveImages.get(mSerialNumber) != null;
					mMotionDetectAreaNight.setVisible(supported);
				}

				if (mTimezone != null) {
					// The entries are reset on each load; the default is the device's own zone.
					mTimezone.setEntries(sTimezoneIds);
					mTimezone.setEntryValues(sTimezoneIds);
					mTimezone.setDefaultValue(TimeZone.getDefault().getID());
					mTimezoneId = data.getString(data.getColumnIndexOrThrow("timezone_id"));
					if (TextUtils.isEmpty(mTimezoneId)) {
						// Marker pattern: the title gets two trailing spaces and an ImageSpan over
						// the last one, so the orange dot sits one space after the text. The same
						// pattern is repeated below for the time, storage, camera info, card
						// status, format and firmware titles.
						SpannableString title = new SpannableString(getString(R.string.pref_camera_timezone) + "  ");
						title.setSpan(new ImageSpan(requireContext(), R.drawable.orange_circle_12dp, ImageSpan.ALIGN_BASELINE), title.length() - 1, title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						mTimezone.setTitle(title);
						mTimezone.setSummary(R.string.tap_here_to_set);
					}
					else {
						TimeZone timezone = TimeZone.getTimeZone(mTimezoneId);
						// The display name is the daylight or standard variant depending on
						// whether the zone is in daylight time right now.
						boolean daylight = timezone.inDaylightTime(new Date());
						mTimezone.setTitle(R.string.pref_camera_timezone);
						mTimezone.setSummary(timezone.getDisplayName(daylight, TimeZone.LONG));
						mTimezone.setValue(mTimezoneId);
					}
				}

				if (mTimeFormat != null) {
					int timeFormat = data.getInt(data.getColumnIndexOrThrow("time_format"));
					String[] modes = getResources().getStringArray(R.array.jsw_time_format_entries);
					// The stored format is used as an index into the entries array.
					mTimeFormat.setSummary(modes[timeFormat]);
					mTimeFormat.setValue(String.valueOf(timeFormat));
				}

				if (mTimeSettings != null) {
					if (TextUtils.isEmpty(mTimezoneId)) {
						SpannableString title = new SpannableString(getString(R.string.pref_camera_time_settings_title) + "  ");
						title.setSpan(new ImageSpan(requireContext(), R.drawable.orange_circle_12dp, ImageSpan.ALIGN_BASELINE), title.length() - 1, title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						mTimeSettings.setTitle(title);
					}
					else {
						mTimeSettings.setTitle(R.string.pref_camera_time_settings_title);
					}
				}

				if (mStorageSettings != null) {
					if (sdProblem) {
						SpannableString title = new SpannableString(getString(R.string.pref_camera_storage_settings_title) + "  ");
						title.setSpan(new ImageSpan(requireContext(), R.drawable.orange_circle_12dp, ImageSpan.ALIGN_BASELINE), title.length() - 1, title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						mStorageSettings.setTitle(title);
					}
					else {
						mStorageSettings.setTitle(R.string.pref_camera_storage_settings_title);
					}
				}

				if (mCameraInfo != null) {
					if (updateAvailable) {
						SpannableString title = new SpannableString(getString(R.string.pref_camera_info_title) + "  ");
						title.setSpan(new ImageSpan(requireContext(), R.drawable.orange_circle_12dp, ImageSpan.ALIGN_BASELINE), title.length() - 1, title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						mCameraInfo.setTitle(title);
					}
					else {
						mCameraInfo.setTitle(R.string.pref_camera_info_title);
					}
				}

				if (mCardStatus != null) {
					// -1 shows the checking text; any other value indexes the status array, so it
					// must be a valid index.
					if (mCardStatusValue == -1) {
						mCardStatus.setSummary(R.string.checking_sdcard);
					}
					else {
						String[] status = getResources().getStringArray(R.array.camera_sdcard_status);
						mCardStatus.setSummary(status[mCardStatusValue]);
					}

					if (sdProblem) {
						SpannableString title = new SpannableString(getString(R.string.pref_camera_card_status) + "  ");
						title.setSpan(new ImageSpan(requireContext(), R.drawable.orange_circle_12dp, ImageSpan.ALIGN_BASELINE), title.length() - 1, title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						mCardStatus.setTitle(title);
					}
					else {
						mCardStatus.setTitle(R.string.pref_camera_card_status);
					}
				}

				if (mFormat != null) {
					// Format is enabled only for statuses 0, 1 and 2. For example, status 2 gets
					// the marker and stays enabled, status 4 gets the marker but is disabled, and
					// -1 and 3 are disabled without a marker.
					mFormat.setEnabled(mCardStatusValue > -1 && mCardStatusValue < 3);
					if (sdProblem) {
						SpannableString title = new SpannableString(getString(R.string.pref_camera_format_card) + "  ");
						title.setSpan(new ImageSpan(requireContext(), R.drawable.orange_circle_12dp, ImageSpan.ALIGN_BASELINE), title.length() - 1, title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						mFormat.setTitle(title);
					}
					else {
						mFormat.setTitle(R.string.pref_camera_format_card);
					}
				}

				if (mPrivacy != null) {
					mPrivacy.setChecked(mPrivacyStatus);
					// The switch mirrors the row, and hardware without privacy support hides it.
					mPrivacy.setVisible(CameraUtils.supportsPrivacyMode(mHardwareIdValue));
				}

				if (mSN != null) {
					mSN.setSummary(mSerialNumber);
					// Copying lets the user long-press to copy the summary.
					mSN.setCopyingEnabled(true);
				}

				if (mHardwareId != null) {
					mHardwareId.setVisible(!TextUtils.isEmpty(mHardwareIdValue));
					mHardwareId.setSummary(mHardwareIdValue);
					mHardwareId.setCopyingEnabled(true);
				}

				if (mFirmware != null) {
					mFirmware.setSummary(mFirmwareValue);
				}

				if (mFirmwareUpdate != null) {
					if (updateAvailable) {
						SpannableString title = new SpannableString(getString(R.string.pref_camera_firmware_update_title) + "  ");
						title.setSpan(new ImageSpan(requireContext(), R.drawable.orange_circle_12dp, ImageSpan.ALIGN_BASELINE), title.length() - 1, title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						mFirmwareUpdate.setTitle(title);
					}
					else {
						mFirmwareUpdate.setTitle(R.string.pref_camera_firmware_update_title);
					}
				}

				if (mAutoFirmware != null) {
					mAutoFirmware.setChecked(true);
				}
			}
		}

		// Listening resumes only after every value above has been applied.
		configureChangeListeners(true);
	}

	@Override
	public boolean onMenuItemSelected(@NonNull MenuItem item) {
		if (item.getItemId() == R.id.remove_camera) {
			// Removal is refused in demo mode with a snackbar; otherwise a confirmation dialog
			// decides.
			if (App.sDemoMode) {
				StyledSnackbar.make(mView, R.string.toast_not_available_in_demo, Snackbar.LENGTH_LONG).show();
			}
			else {
				showDeleteConfirmDialog();
			}
			return true;
		}

		return false;
	}

	@Override
	public boolean onPreferenceChange(Preference preference, final Object newValue) {
		// Returning false rejects the change and the preference keeps its old value.
		// camera_privacy skips the gate so privacy can be turned off while it is on.
		String key = preference.getKey();

		if (!key.equals("camera_privacy")) {
			if (!checkOnlineAndNotPrivate()) {
				return false;
			}
		}

		if (key.equals("camera_name")) {
			String name = (String)newValue;
			renameCamera(name);
		}
		else if (key.equals("camera_microphone")) {
			boolean available = (boolean)newValue;
			enableMicroPhone(available);
		}
		else if (key.equals("status_light")) {
			boolean enable = (boolean)newValue;
			enableStatusLight(enable);
		}
		else if (key.equals("ir_light")) {
			boolean enable = (boolean)newValue;
			enableIRLight(enable);
		}
		else if (key.equals("chime_mechanical")) {
			// The three chime options are separate preferences, so picking one clears the other
			// two by hand. Unchecking an option sends nothing.
			boolean selected = (boolean)newValue;
			if (selected) {
				mChimeElectronic.setChecked(false);
				mChimeNone.setChecked(false);
				adjustDoorbellChime(1, mChimeDurationValue);
			}
		}
		else if (key.equals("chime_electronic")) {
			boolean selected = (boolean)newValue;
			if (selected) {
				mChimeMechanical.setChecked(false);
				mChimeNone.setChecked(false);
				adjustDoorbellChime(2, mChimeDurationValue);
			}
		}
		else if (key.equals("chime_electronic_duration")) {
			// A duration change always sends mode 2, since the duration belongs to the electronic
			// chime.
			int duration = (int)newValue;
			adjustDoorbellChime(2, duration);
		}
		else if (key.equals("chime_none")) {
			boolean selected = (boolean)newValue;
			if (selected) {
				mChimeMechanical.setChecked(false);
				mChimeElectronic.setChecked(false);
				adjustDoorbellChime(0, mChimeDurationValue);
			}
		}
		else if (key.equals("motion_detect")) {
			// List values arrive as strings. The row, the camera and the dependent entries are all
			// updated at once, without waiting for any result.
			int selection = Integer.parseInt((String)newValue);

			JswP2PCamera.MotionMode setting = JswP2PCamera.MotionMode.getFromValue(selection);
			ContentValues values = new ContentValues();
			values.put("detect_enabled", selection);
			mResolver.update(Uri.withAppendedPath(CamerasTable.CONTENT_URI, mDeviceId), values, null, null);

			JswP2PCamera cam = JswCameraFactory.getInstance().getJswCamera(mSerialNumber);
			cam.setMotionDetectionMode(setting);

			configureMotionDependents(setting);
		}
		else if (key.equals("show_frames")) {
			// One tap writes the same value to all three frame columns.
			boolean checked = (boolean)newValue;

			// Update database
			ContentValues values = new ContentValues();
			values.put("person_frame", checked);
			values.put("pet_frame", checked);
			values.put("vehicle_frame", checked);
			mResolver.update(Uri.withAppendedPath(CamerasTable.CONTENT_URI, mSerialNumber), values, null, null);

			// Update camera
			JswCameraFactory.getInstance().getJswCamera(mSerialNumber).setObjectDetectionOptions(
					checked,
					mPersonDetect.isChecked(),
					mPersonSensitivity.getValue() - 1,
					mPetDetect.isChecked(),
					mPetSensitivity.getValue() - 1,
					mVehicleDetect.isChecked(),
					mVehicleSensitivity.getValue() - 1);
		}
		else if (key.equals("person_detect")) {
			// Each object-detection change sends the full set of options built from the current
			// switches and sliders, with the new value replacing the one that changed. Each slider
			// is sent minus one.
			boolean checked = (boolean)newValue;

			// Update database
			ContentValues values = new ContentValues();
			values.put("person_detect", checked);
			mResolver.update(Uri.withAppendedPath(CamerasTable.CONTENT_URI, mSerialNumber), values, null, null);

			// Update camera
			JswCameraFactory.getInstance().getJswCamera(mSerialNumber).setObjectDetectionOptions(
					mShowFrames.isChecked(),
					checked,
					mPersonSensitivity.getValue() - 1,
					mPetDetect.isChecked(),
					mPetSensitivity.getValue() - 1,
					mVehicleDetect.isChecked(),
					mVehicleSensitivity.getValue() - 1);
		}
		else if (key.equals("pet_detect")) {
			boolean checked = (boolean)newValue;

			// Update database
			ContentValues values = new ContentValues();
			values.put("pet_detect", checked);
			mResolver.update(Uri.withAppendedPath(CamerasTable.CONTENT_URI, mSerialNumber), values, null, null);

			// Update camera
			JswCameraFactory.getInstance().getJswCamera(mSerialNumber).setObjectDetectionOptions(
					mShowFrames.isChecked(),
					mPersonDetect.isChecked(),
					mPersonSensitivity.getValue() - 1,
					checked,
					mPetSensitivity.getValue() - 1,
					mVehicleDetect.isChecked(),
					mVehicleSensitivity.getValue() - 1);
		}
		else if (key.equals("vehicle_detect")) {
			boolean checked = (boolean)newValue;

			// Update database
			ContentValues values = new ContentValues();
			values.put("vehicle_detect", checked);
			mResolver.update(Uri.withAppendedPath(CamerasTable.CONTENT_URI, mSerialNumber), values, null, null);

			// Update camera
			JswCameraFactory.getInstance().getJswCamera(mSerialNumber).setObjectDetectionOptions(
					mShowFrames.isChecked(),
					mPersonDetect.isChecked(),
					mPersonSensitivity.getValue() - 1,
					mPetDetect.isChecked(),
					mPetSensitivity.getValue() - 1,
					checked,
					mVehicleSensitivity.getValue() - 1);
		}
		else if (key.equals("person_detect_sensitivity")) {
			// The slider value is stored in the row as is, while the camera receives it minus one.
			int value = (int)newValue;

			// Update database
			ContentValues values = new ContentValues();
			values.put("person_sensitivity", value);
			mResolver.update(Uri.withAppendedPath(CamerasTable.CONTENT_URI, mSerialNumber), values, null, null);

			// Update camera
			JswCameraFactory.getInstance().getJswCamera(mSerialNumber).setObjectDetectionOptions(
					mShowFrames.isChecked(),
					mPersonDetect.isChecked(),
					value - 1,
					mPetDetect.isChecked(),
					mPetSensitivity.getValue() - 1,
					mVehicleDetect.isChecked(),
					mVehicleSensitivity.getValue() - 1);
		}
		else if (key.equals("pet_detect_sensitivity")) {
			int value = (int)newValue;

			// Update database
			ContentValues values = new ContentValues();
			values.put("pet_sensitivity", value);
			mResolver.update(Uri.withAppendedPath(CamerasTable.CONTENT_URI, mSerialNumber), values, null, null);

			// Update camera
			JswCameraFactory.getInstance().getJswCamera(mSerialNumber).setObjectDetectionOptions(
					mShowFrames.isChecked(),
					mPersonDetect.isChecked(),
					mPersonSensitivity.getValue() - 1,
					mPetDetect.isChecked(),
					value - 1,
					mVehicleDetect.isChecked(),
					mVehicleSensitivity.getValue() - 1);
		}
		else if (key.equals("vehicle_detect_sensitivity")) {
			int value = (int)newValue;

			// Update database
			ContentValues values = new ContentValues();
			values.put("vehicle_sensitivity", value);
			mResolver.update(Uri.withAppendedPath(CamerasTable.CONTENT_URI, mSerialNumber), values, null, null);

			// Update camera
			JswCameraFactory.getInstance().getJswCamera(mSerialNumber).setObjectDetectionOptions(
					mShowFrames.isChecked(),
					mPersonDetect.isChecked(),
					mPersonSensitivity.getValue() - 1,
					mPetDetect.isChecked(),
					mPetSensitivity.getValue() - 1,
					mVehicleDetect.isChecked(),
					value - 1);
		}
		else if (key.equals("notification_sound")) {
			// The list value is parsed from its string form before the remote call.
			int selection = Integer.parseInt((String)newValue);
			adjustNotifSound(selection);
		}
		else if (key.equals("motion_detection_sensitivity")) {
			int value = (int)newValue;
			// The day and night sliders share adjustMotionSensitivity, which supplies the other
			// half.
			adjustMotionSensitivity("day", value);
		}
		else if (key.equals("motion_detection_sensitivity_night")) {
			int value = (int)newValue;
			adjustMotionSensitivity("night", value);
		}
		else if (key.equals("camera_privacy")) {
			boolean checked = (boolean)newValue;
			enablePrivacyMode(checked);
		}
		else if (key.equals("timezone")) {
			String zone = (String)newValue;
			setTimezone(zone);
		}
		else if (key.equals("time_format")) {
			int format = Integer.parseInt((String)newValue);
			setTimeFormat(format);
		}
		else if (key.equals("auto_update")) {
			// Only stored in the row; nothing is sent to the camera.
			boolean checked = (boolean)newValue;
			ContentValues values = new ContentValues();
			values.put("auto_update", checked);
			mResolver.update(Uri.withAppendedPath(CamerasTable.CONTENT_URI, mDeviceId), values, null, null);
		}
		else if (key.equals("motion_push")) {
			boolean enabled = (boolean)newValue;

			// Demo mode keeps notifications in the local table. The row is updated by id, and when
			// nothing is updated a row is inserted under that id.
			if (App.sDemoMode) {
				ContentValues values = new ContentValues();
				values.put("push_enabled", enabled);

				if (TextUtils.isEmpty(mMotionPushId)) {
					// A fresh id also adds the device, type and event columns, so a later
					// getPushSetting finds the row through its event_type suffix.
					mMotionPushId = UUID.randomUUID().toString();
					values.put("device_id_fkey", mDeviceId);
					values.put("device_type_id", 0);
					values.put("event_type", PushNoticeType.CAMERAS.getEndpoint());
				}

				ContentResolver resolver = App.getInstance().getContentResolver();
				String queryWhere = "_id = ?";
				String[] queryArgs = { mMotionPushId };
				if (resolver.update(NotificationsTable.CONTENT_URI, values, queryWhere, queryArgs) == 0) {
					values.put("_id", mMotionPushId);
					resolver.insert(NotificationsTable.CONTENT_URI, values);
				}
			}
			else {
				// Without a known id a notification is created, otherwise the existing one is
				// enabled or disabled. Both requests run on the executor, and the retrieval worker
				// is enqueued straight away, not after the request finishes.
				if (TextUtils.isEmpty(mMotionPushId)) {
					mTaskExecutor.execute(() -> AlulaRequest.createNotification(mDeviceId, PushNoticeType.CAMERAS));
				}
				else {
					mTaskExecutor.execute(() -> AlulaRequest.enableNotification(mMotionPushId, enabled, PushNoticeType.CAMERAS));
				}
				NotificationRetrievalWorker.enqueueWork();
			}
		}
		else if (key.equals("doorbell_push")) {
			boolean enabled = (boolean)newValue;

			// Same flow as motion_push, using the doorbell id and endpoint.
			if (App.sDemoMode) {
				ContentValues values = new ContentValues();
				values.put("push_enabled", enabled);

				if (TextUtils.isEmpty(mDoorbellPushId)) {
					mDoorbellPushId = UUID.randomUUID().toString();
					values.put("device_id_fkey", mDeviceId);
					values.put("device_type_id", 0);
					values.put("event_type", PushNoticeType.DOORBELLS.getEndpoint());
				}

				ContentResolver resolver = App.getInstance().getContentResolver();
				String queryWhere = "_id = ?";
				String[] queryArgs = { mDoorbellPushId };
				if (resolver.update(NotificationsTable.CONTENT_URI, values, queryWhere, queryArgs) == 0) {
					values.put("_id", mDoorbellPushId);
					resolver.insert(NotificationsTable.CONTENT_URI, values);
				}
			}
			else {
				if (TextUtils.isEmpty(mDoorbellPushId)) {
					mTaskExecutor.execute(() -> AlulaRequest.createNotification(mDeviceId, PushNoticeType.DOORBELLS));
				}
				else {
					mTaskExecutor.execute(() -> AlulaRequest.enableNotification(mDoorbellPushId, enabled, PushNoticeType.DOORBELLS));
				}
				NotificationRetrievalWorker.enqueueWork();
			}
		}

		return true;
	}

	@Override
	public boolean onPreferenceTreeClick(Preference pref) {
		String key = pref.getKey();
		// All keys other than these require the camera to be online and not in privacy mode
		if (!key.equals("motion_detection_settings") && !key.equals("notification_sound")
				&& !key.equals("time_settings") && !key.equals("camera_info")
				&& !key.equals("timezone") && !key.equals("time_format")
				&& !key.equals("model_name") && !key.equals("serial_number")
				&& !key.equals("hardware_id") && !key.equals("firmware_version")
				&& !key.equals("camera_name") && !key.equals("camera_privacy")
				&& !key.equals("motion_detection_settings_day") && !key.equals("motion_detection_settings_night")
				&& !key.equals("motion_detection_settings_ai") && !key.equals("motion_detection_area_ai")
				&& !key.equals("wifi_network")) {
			// Returning true consumes the click, so a blocked entry opens no nested screen or
			// dialog.
			if (!checkOnlineAndNotPrivate()) {
				return true;
			}
		}

		// These three entries are refused in demo mode even when the camera is online.
		if (App.sDemoMode) {
			if (key.equals("storage_settings") || key.equals("format")
					|| key.equals("firmware_update")) {
				StyledSnackbar.make(mView, R.string.toast_not_available_in_demo, Snackbar.LENGTH_LONG).show();
				return true;
			}
		}

		if (key.equals("wifi_network")) {
			JswP2PCamera cam = JswCameraFactory.getInstance().getJswCamera(mSerialNumber);

			// A logged-in camera is asked for its Wi-Fi list directly. Otherwise the setup
			// activity is opened.
			if (cam.isLoggedIn()) {
				cam.addCameraListener(new SimpleJswResponseListener() {
					@Override
					public synchronized void onP2PDeviceIOCommand(String serialNumber, int handle, String jsonCommand, Object object) {
						// Only callbacks with handle 5 are parsed. Other callbacks leave the
						// listener registered.
						if (handle == 5) {
							byte[] rawData = (byte[])object;
							ArrayList<Ex_SWifiAp> wiFiList = new WiFiListParam(rawData).getWiFiList();
							ArrayList<Ex_SWifiAp> filteredList = new ArrayList<>();

							// Because matches() is used, each pattern must cover the whole SSID.
							// Names matching any of them are dropped, as are empty SSIDs, so
							// showWifiListDialog receives no empty names.
							Pattern helixPattern = Pattern.compile("^Helix[a-fA-F0-9]{4}");
							Pattern ezPattern = Pattern.compile("^ez*_[a-fA-F0-9]{9}");
							Pattern aluPattern = Pattern.compile("^alu*_[a-fA-F0-9]{9}");
							Pattern hdPattern = Pattern.compile("^HD-0*");

							for (Ex_SWifiAp item : wiFiList) {
								String ssid = item.getSSIDString();
								Matcher helixMatcher = helixPattern.matcher(ssid);
								Matcher ezMatcher = ezPattern.matcher(ssid);
								Matcher aluMatcher = aluPattern.matcher(ssid);
								Matcher hdMatcher = hdPattern.matcher(ssid);
								if (!TextUtils.isEmpty(ssid) && !helixMatcher.matches() && !ezMatcher.matches() && !aluMatcher.matches() && !hdMatcher.matches()) {
									filteredList.add(item);
								}
							}

							// Sorted by signal value, strongest first.
							filteredList.sort((lhs, rhs) -> Byte.compare(rhs.signal, lhs.signal));
							// Posting to the view builds the dialog on the UI thread.
							mView.post(() -> showWifiListDialog(filteredList));
							// Removed after the first list so that later replies do not open
							// another dialog.
							cam.removeCameraListener(this);
						}
					}
				});
				cam.getWifiInfo(true);
				StyledSnackbar.make(mView, R.string.getting_wifi_list, Snackbar.LENGTH_LONG).show();
			}
			else {
				Intent intent = new Intent(getActivity(), SetupCameraActivity.class);
				// Fields are joined with carriage returns: a fixed prefix, the serial and the
				// verify code. doProvision false is passed to the setup activity.
				intent.putExtra("qrString", "alula" + '\r' + mSerialNumber +  '\r' + mVerifyCode);
				intent.putExtra("doProvision", false);
				startActivity(intent);
			}

			return true;
		}
		else if (key.equals("motion_detection_area_ai")) {
			// This key is exempt from the gate at the top, so the online and privacy check is made
			// here before the area editor opens.
			if (!checkOnlineAndNotPrivate()) {
				return true;
			}

			Intent intent = new Intent(getActivity(), AiDetectionAreaActivity.class);
			intent.putExtra("EXTRA_DEVICE_ID", mDeviceId);
			intent.putExtra("hardwareId", mHardwareIdValue);
			intent.putExtra("serial", mSerialNumber);
			startActivity(intent);
			return true;
		}
		else if (key.equals("reboot")) {
			rebootCamera();
			return true;
		}
		else if (key.equals("motion_detection_settings") || key.equals("time_settings")
				|| key.equals("motion_detection_settings_day") || key.equals("motion_detection_settings_night")
				|| key.equals("motion_detection_settings_ai") || key.equals("storage_settings")
				|| key.equals("camera_info") || key.equals("chime_mode_settings")
				|| key.equals("push_notification_settings")) {
			// A nested screen is a new instance of this class rooted at the clicked key. It
			// replaces the detail container and is pushed on the back stack under that key, so
			// Back returns to the current screen.
			JSWSettingsFragment f = newInstance(mDeviceId, mSerialNumber, key);
			FragmentTransaction transaction = getParentFragmentManager().beginTransaction();
			transaction.replace(R.id.content_detail, f, key);
			transaction.addToBackStack(key);
			transaction.commitAllowingStateLoss();
			return true;
		}
		else if (key.equals("motion_detection_area") || key.equals("motion_detection_area_night")) {
			if (!checkOnlineAndNotPrivate()) {
				return true;
			}

			// The same area editor serves both periods; the configure extra tells it which one.
			Intent intent = new Intent(getActivity(), RectangularMotionDetectAreaActivity.class);
			intent.putExtra("EXTRA_DEVICE_ID", mDeviceId);
			intent.putExtra("hardwareId", mHardwareIdValue);
			intent.putExtra("serial", mSerialNumber);
			if (key.equals("motion_detection_area")) {
				intent.putExtra("configure", "day");
			}
			else {
				intent.putExtra("configure", "night");
			}

			startActivity(intent);
			return true;
		}
		else if (key.equals("format")) {
			showFormatConfirmDialog();
			return true;
		}
		else if (key.equals("firmware_update")) {
			// The firmware update requires card status 0. Any other status shows the SD notice and
			// returns false.
			if (mCardStatusValue != 0) {
				showSdNotice();
				return false;
			}
			showFirmwareUpdateConfirmDialog();
			return true;
		}

		// Unhandled keys fall through to the library, which shows the dialogs for list and
		// edit-text preferences.
		return false;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The top screen shows a generic subtitle; a nested screen shows the title of the
		// preference named by its root key.
		if (TextUtils.isEmpty(mRootKey)) {
			mActionBar.setSubtitle(R.string.action_settings);
		}
		else {
			Preference p = findPreference(mRootKey);
			mActionBar.setSubtitle(p.getTitle());
		}
	}

	@Override
	public void onSaveInstanceState(Bundle bundle) {
		// Saved so a recreated instance without the serial in its arguments can restore it in
		// onCreate.
		bundle.putString("serial_number", mSerialNumber);
		super.onSaveInstanceState(bundle);
	}

	@Override
	public void onStop() {
		// Dismissing here stops any dialog from outliving the visible fragment; the field is
		// cleared with it.
		if (mAlert != null) {
			mAlert.dismiss();
			mAlert = null;
		}

		super.onStop();
	}

	@Override
	public void onViewCreated(View view, Bundle savedState) {
		super.onViewCreated(view, savedState);

		mView = view;
		// Tied to the view lifecycle, so the remove-camera menu goes away with the view.
		requireActivity().addMenuProvider(this, getViewLifecycleOwner());
		// Sets the shared static formatter to GMT on each view creation.
		sFormatter.setTimeZone(TimeZone.getTimeZone("GMT"));

		mActionBar = ((AppCompatActivity)requireActivity()).getSupportActionBar();
		mResolver = requireContext().getContentResolver();

		mCameraName = findPreference("camera_name");
		mMicrophone = findPreference("camera_microphone");
		mStatusLight = findPreference("status_light");
		// Status light, doorbell push, notification sound, auto update and firmware update start
		// hidden. Only doorbell push and firmware update are shown again later, by the load and by
		// the firmware check.
		if (mStatusLight != null) {
			mStatusLight.setVisible(false);
		}
		mIRLight = findPreference("ir_light");
		mChimeMode = findPreference("chime_mode_settings");
		mChimeMechanical = findPreference("chime_mechanical");
		mChimeElectronic = findPreference("chime_electronic");
		mChimeDuration = findPreference("chime_electronic_duration");
		mChimeNone = findPreference("chime_none");
		mDoorbellPush = findPreference("doorbell_push");
		if (mDoorbellPush != null) {
			mDoorbellPush.setVisible(false);
		}
		mMotionDetect = findPreference("motion_detect");
		mMotionPush = findPreference("motion_push");
		mNotifSound = findPreference("notification_sound");
		if (mNotifSound != null) {
			mNotifSound.setVisible(false);
		}
		mMotionSensitivityDay = findPreference("motion_detection_sensitivity");
		mMotionSensitivityNight = findPreference("motion_detection_sensitivity_night");
		mMotionDetectAreaAI = findPreference("motion_detection_area_ai");
		mMotionDetectAreaDay = findPreference("motion_detection_area");
		mMotionDetectAreaNight = findPreference("motion_detection_area_night");
		mMotionDetectDayNav = findPreference("motion_detection_settings_day");
		mMotionDetectNightNav = findPreference("motion_detection_settings_night");
		mMotionDetectAI = findPreference("motion_detection_settings_ai");
		mShowFrames = findPreference("show_frames");
		mPersonDetect = findPreference("person_detect");
		mPersonSensitivity = findPreference("person_detect_sensitivity");
		mPetDetect = findPreference("pet_detect");
		mPetSensitivity = findPreference("pet_detect_sensitivity");
		mVehicleDetect = findPreference("vehicle_detect");
		mVehicleSensitivity = findPreference("vehicle_detect_sensitivity");
		mReboot = findPreference("reboot");
		mTimeSettings = findPreference("time_settings");
		mTimezone = findPreference("timezone");
		mTimeFormat = findPreference("time_format");
		if (mTimeFormat != null) {
			mTimeFormat.setEntries(R.array.jsw_time_format_entries);
			mTimeFormat.setEntryValues(R.array.jsw_time_format_values);
		}
		mStorageSettings = findPreference("storage_settings");
		mCameraInfo = findPreference("camera_info");
		mCardStatus = findPreference("card_status");
		mFormat = findPreference("format");
		// Format stays disabled until a loaded card status enables it.
		if (mFormat != null) {
			mFormat.setEnabled(false);
		}
		mPrivacy = findPreference("camera_privacy");
		mSN = findPreference("serial_number");
		mHardwareId = findPreference("hardware_id");
		mFirmware = findPreference("firmware_version");
		mAutoFirmware = findPreference("auto_update");
		if (mAutoFirmware != null) {
			mAutoFirmware.setVisible(false);
		}
		mFirmwareUpdate = findPreference("firmware_update");
		if (mFirmwareUpdate != null) {
			mFirmwareUpdate.setVisible(false);
		}

		// Loader 0 feeds the title and name, and loader 1 feeds everything else. Both report
		// through onLoadFinished.
		LoaderManager.getInstance(this).initLoader(0, null, this);
		LoaderManager.getInstance(this).initLoader(1, null, this);

		if (!TextUtils.isEmpty(mRootKey)) {
			if (mRootKey.equals("camera_info")) {
				// The firmware check runs only on the camera info screen, one second after the
				// view is created.
				mView.postDelayed(this::checkForFirmwareUpdate, 1000);
			}
		}
	}

	private void rebootCamera() {
		if (!App.isConnected()) {
			StyledSnackbar.make(mView, R.string.toast_no_network, Snackbar.LENGTH_LONG).show();
			return;
		}

		// After the reboot command, setCameraOffline marks the camera offline and closes the
		// activity.
		StyledSnackbar.make(mView, R.string.rebooting_camera, Snackbar.LENGTH_LONG).show();
		JswP2PCamera cam = JswCameraFactory.getInstance().getJswCamera(mSerialNumber);
		cam.reboot();

		setCameraOffline();
	}

	private void removeCamera() {
		if (!App.isConnected()) {
			StyledSnackbar.make(mView, R.string.toast_no_network, Snackbar.LENGTH_LONG).show();
			return;
		}

		new AsyncTask<Void, Void, Boolean>(mTaskExecutor) {
			@Override
			protected Boolean doInBackground(Void... params) {
				// The server unregisters the camera first. Only on success is the camera told to
				// stop its heartbeat and clear its cloud settings, are both local rows deleted,
				// and is the removal logged to analytics.
				boolean success = CameraRequest.unregister(mDeviceId);
				if (success) {
					JswP2PCamera cam = JswCameraFactory.getInstance().getJswCamera(mSerialNumber);
					cam.setHeartbeat(false, 60);
					cam.setCloudServiceInfo(0, 4, "", "", "", "");

					mResolver.delete(Uri.withAppendedPath(CamerasTable.CONTENT_URI, mDeviceId), null, null);
					mResolver.delete(Uri.withAppendedPath(DevicesTable.CONTENT_URI, mDeviceId), null, null);

					AccountUser user = AccountUser.getSelf();

					Bundle bundle = new Bundle();
					bundle.putString("deviceId", mDeviceId);
					bundle.putString("dealerId", user.getDealerId());
					bundle.putString("userId", user.getApiUserId());
					FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(App.getInstance());
					analytics.logEvent("camera_removed", bundle);
				}

				return success;
			}

			@Override
			protected void onPostExecute(Boolean result) {
				if (result) {
					// On success the serial is dropped from the static list in JswResponseListener
					// and the host activity finishes, provided an activity is still attached.
					if (isVisible() || getActivity() != null) {
						JswResponseListener.sSerialList.remove(mSerialNumber);
						requireActivity().finish();
					}
				}
				else if (isVisible()) {
					StyledSnackbar.make(mView, R.string.delete_camera_failed, Snackbar.LENGTH_LONG).show();
				}
			}

			@Override
			protected void onPreExecute() {
				// Shown on the UI thread before the background work starts.
				StyledSnackbar.make(mView, R.string.deleting_camera, Snackbar.LENGTH_LONG).show();
			}
		}.execute(true);
	}

	private void renameCamera(final String name) {
		if (!App.isConnected()) {
			StyledSnackbar.make(mView, R.string.toast_no_network, Snackbar.LENGTH_LONG).show();
			return;
		}

		new AsyncTask<Void, Void, Boolean>(mTaskExecutor) {
			@Override
			protected Boolean doInBackground(Void... params) {
				// Demo mode reports success without renaming anything.
				if (App.sDemoMode) {
					return true;
				}

				StyledSnackbar.make(mView, R.string.renaming_camera, Snackbar.LENGTH_LONG).show();

				// The server rename comes first. On success the camera nickname is set, the name
				// is written to both the devices and cameras rows, and the structure worker is
				// enqueued.
				boolean success = AlulaRequest.renameDevice(mDeviceId, name);
				if (success) {
					JswP2PCamera cam = JswCameraFactory.getInstance().getJswCamera(mSerialNumber);
					cam.setNickname1(name);

					ContentValues values = new ContentValues();
					values.put("name", name);
					mResolver.update(Uri.withAppendedPath(DevicesTable.CONTENT_URI, mDeviceId), values, null, null);

					values.clear();
					values.put("name", name);
					mResolver.update(Uri.withAppendedPath(CamerasTable.CONTENT_URI, mDeviceId), values, null, null);

					NotificationStructureWorker.enqueueWork();
				}

				return success;
			}

			@Override
			protected void onPostExecute(Boolean result) {
				// A failure restarts loader 0, which restores the old name in the title and the
				// field. Success enqueues the shortcut update worker.
				if (!result && isVisible()) {
					StyledSnackbar.make(mView, R.string.rename_camera_failed, Snackbar.LENGTH_LONG).show();
					LoaderManager.getInstance(JSWSettingsFragment.this).restartLoader(0, null, JSWSettingsFragment.this);
				}
				else if (result) {
					PinnedShortcutUpdateWorker.enqueueWork();
				}
			}
		}.execute(true);
	}

	/**
	 * Marks both rows offline at once. After 2000 ms the camera is disconnected and the host
	 * activity finishes. It follows a reboot or a Wi-Fi change.
	 */
	private void setCameraOffline() {
		ContentValues values = new ContentValues();
		values.put("online", false);
		mResolver.update(Uri.withAppendedPath(DevicesTable.CONTENT_URI, mDeviceId), values, null, null);
		values.clear();
		values.put("online", false);
		mResolver.update(Uri.withAppendedPath(CamerasTable.CONTENT_URI, mDeviceId), values, null, null);
		mView.postDelayed(() -> {
			JswP2PCamera cam = JswCameraFactory.getInstance().getJswCamera(mSerialNumber);
			cam.disconnect();
			requireActivity().finish();
		}, 2000);
	}

	private void setTimeFormat(final int format) {
		if (!App.isConnected()) {
			StyledSnackbar.make(mView, R.string.toast_no_network, Snackbar.LENGTH_LONG).show();
			return;
		}

		new AsyncTask<Void, Void, Boolean>(mTaskExecutor) {
			@Override
			protected Boolean doInBackground(Void... params) {
				// The row is written before the demo check, so demo mode also keeps the new
				// format.
				ContentValues values = new ContentValues();
				values.put("time_format", format);
				mResolver.update(Uri.withAppendedPath(CamerasTable.CONTENT_URI, mDeviceId), values, null, null);

				if (App.sDemoMode) {
					return true;
				}

				JswP2PCamera cam = JswCameraFactory.getInstance().getJswCamera(mSerialNumber);
				// Only the format argument varies; the other timestamp arguments are fixed.
				cam.setTimestamp(true, 3, 1, 14, format);

				return true;
			}

			@Override
			protected void onPostExecute(Boolean result) {
				if (!result && isVisible()) {
					StyledSnackbar.make(mView, R.string.adjust_time_settings_failed, Snackbar.LENGTH_LONG).show();
					LoaderManager.getInstance(JSWSettingsFragment.this).restartLoader(1, null, JSWSettingsFragment.this);
				}
			}

			@Override
			protected void onPreExecute() {
				StyledSnackbar.make(mView, R.string.adjusting_time_settings, Snackbar.LENGTH_LONG).show();
			}
		}.execute(true);
	}

	private void setTimezone(final String requestValue) {
		if (!App.isConnected()) {
			StyledSnackbar.make(mView, R.string.toast_no_network, Snackbar.LENGTH_LONG).show();
			return;
		}

		new AsyncTask<Void, Void, Boolean>(mTaskExecutor) {
			@Override
			protected Boolean doInBackground(Void... params) {
				// The same zone id is written to two tables under different column names:
				// timezone_id in cameras and timezone in devices.
				ContentValues values = new ContentValues();
				values.put("timezone_id", requestValue);
				mResolver.update(Uri.withAppendedPath(CamerasTable.CONTENT_URI, mDeviceId), values, null, null);

				values.clear();
				values.put("timezone", requestValue);
				mResolver.update(Uri.withAppendedPath(DevicesTable.CONTENT_URI, mDeviceId), values, null, null);

				if (App.sDemoMode) {
					return true;
				}

				// The zone is then sent to the camera service, to the camera itself, and to the
				// device service, in that order.
				TimeZone timezone = TimeZone.getTimeZone(requestValue);
				CameraRequest.setTimezone(mDeviceId, timezone.getID());
				JswP2PCamera cam = JswCameraFactory.getInstance().getJswCamera(mSerialNumber);
				cam.setTimezone(timezone);

				AlulaRequest.updateDeviceTimezone(mDeviceId, requestValue);

				return true;
			}

			@Override
			protected void onPostExecute(Boolean result) {
				if (!result && isVisible()) {
					StyledSnackbar.make(mView, R.string.adjust_time_settings_failed, Snackbar.LENGTH_LONG).show();
					LoaderManager.getInstance(JSWSettingsFragment.this).restartLoader(1, null, JSWSettingsFragment.this);
				}
			}

			@Override
			protected void onPreExecute() {
				StyledSnackbar.make(mView, R.string.adjusting_time_settings, Snackbar.LENGTH_LONG).show();
			}
		}.execute(true);
	}

	private void showDeleteConfirmDialog() {
		// The dialog cannot be cancelled by tapping outside or Back, so only Cancel or Remove
		// closes it.
		AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
		builder.setCancelable(false);
		builder.setTitle(R.string.dialog_remove_camera_title);
		builder.setMessage(R.string.dialog_remove_camera_msg);
		builder.setNegativeButton(android.R.string.cancel, null);
		builder.setPositiveButton(R.string.dialog_remove_camera_btn, (dialog, which) -> removeCamera());

		mAlert = builder.create();
		mAlert.setOnShowListener(dialog -> Branding.getInstance().applyBranding(mAlert));
		mAlert.show();
	}

	private void showFirmwareUpdateConfirmDialog() {
		// Release notes, when the last firmware check found any, follow the standard message after
		// a blank line.
		String msg = getString(R.string.dialog_update_firmware_confirm_message);
		if (!TextUtils.isEmpty(mFwUpdateDetails)) {
			msg += "\n\n" + mFwUpdateDetails;
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
		builder.setCancelable(false);
		builder.setTitle(R.string.dialog_update_firmware_confirm_title);
		builder.setMessage(msg);
		builder.setNegativeButton(android.R.string.cancel, null);
		builder.setPositiveButton(R.string.update_firmware, (dialog, which) -> {
			// The update entry is hidden before the update starts.
			mFirmwareUpdate.setVisible(false);
			updateFirmware();
		});

		mAlert = builder.create();
		mAlert.show();
	}

	private void showFirmwareUpdateWarning() {
		// Shown after the update command; it offers only OK.
		AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
		builder.setCancelable(false);
		builder.setTitle(R.string.dialog_update_firmware_confirm_title);
		builder.setMessage(R.string.dialog_update_firmware_confirm_message_jsw);
		builder.setPositiveButton(android.R.string.ok, null);

		mAlert = builder.create();
		mAlert.setOnShowListener(dialog -> Branding.getInstance().applyBranding(mAlert));
		mAlert.show();
	}

	private void showFormatConfirmDialog() {
		// Confirming starts formatSDCard.
		AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
		builder.setCancelable(false);
		builder.setTitle(R.string.dialog_format_confirm_title);
		builder.setMessage(R.string.dialog_format_confirm_message);
		builder.setNegativeButton(android.R.string.cancel, null);
		builder.setPositiveButton(R.string.pref_camera_format_card, (dialog, which) -> formatSDCard());

		mAlert = builder.create();
		mAlert.setOnShowListener(dialog -> Branding.getInstance().applyBranding(mAlert));
		mAlert.show();
	}

	@SuppressLint("InflateParams")
	protected void showPasswordDialog(Ex_SWifiAp item, final ArrayList<Ex_SWifiAp> list) {
		View layout = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_wifi_password, null);
		final CustomEditText passwordBox = layout.findViewById(R.id.password);
		passwordBox.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				mPassword = passwordBox.getText().toString();
				// OK is enabled only once the password has at least 6 characters.
				mButton.setEnabled(!TextUtils.isEmpty(mPassword) && (mPassword.length() >= 6));
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
		});

		final AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
		builder.setView(layout);
		builder.setCancelable(false);
		builder.setTitle(getString(R.string.dialog_enter_wifi_password, mSSID));
		// Cancel goes back to the network list, using the same list.
		builder.setNegativeButton(android.R.string.cancel, (dialog, which) -> showWifiListDialog(list));
		builder.setPositiveButton(android.R.string.ok, (dialog, which) -> {
			mPassword = passwordBox.getText().toString();
			// The SSID and password pair is saved before it is sent to the camera, then the camera
			// is marked offline.
			Persistence.saveCameraWifiInfo(mSSID, mPassword);

			JswP2PCamera cam = JswCameraFactory.getInstance().getJswCamera(mSerialNumber);
			cam.setWifiInfo(item, mPassword);

			setCameraOffline();
		});

		mAlert = builder.create();
		mAlert.setOnShowListener(dialog -> {
			passwordBox.requestFocus();
			// The positive button exists only after the dialog is shown, so it is captured here
			// and starts disabled. Prefilling the saved password triggers the text watcher, which
			// enables it when the password is long enough.
			mButton = mAlert.getButton(DialogInterface.BUTTON_POSITIVE);
			mButton.setEnabled(false);

			// Prefill the password saved for this network, stored as "ssid/////password"
			String persisted = Persistence.getCameraWifiInfo();
			if (!TextUtils.isEmpty(persisted)) {
				String[] split = persisted.split("/////");
				if (split.length >= 2 && mSSID.equals(split[0])) {
					passwordBox.setText(split[1]);
				}
			}

			Branding.getInstance().applyBranding(mAlert);
		});

		mAlert.show();
	}

	private void showSdNotice() {
		AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
		builder.setCancelable(false);
		builder.setTitle(R.string.firmware_sdcard_error_title);
		builder.setMessage(R.string.firmware_sdcard_error_msg);
		builder.setPositiveButton(android.R.string.ok, null);

		mAlert = builder.create();
		mAlert.setOnShowListener(dialog -> Branding.getInstance().applyBranding(mAlert));
		mAlert.show();
	}

	private void showWifiListDialog(final ArrayList<Ex_SWifiAp> items) {
		// Each row's ssid and rssi values fill text1 and text2 of the two-line item.
		String keys[] = { "ssid", "rssi" };
		ArrayList<Map<String, String>> data = new ArrayList<>();
		String strength = getString(R.string.signal_strength);
		for (Ex_SWifiAp item : items) {
			String ssid = item.getSSIDString();
			if (!TextUtils.isEmpty(ssid)) {
				// Shows the signal value as a percentage after the label; a signal of 75 shows as
				// the label, a colon, then 75%.
				String rssi = String.format("%s: %d%%", strength, item.signal);
				Map<String, String> map = new HashMap<>();
				map.put(keys[0], ssid);
				map.put(keys[1], rssi);
				data.add(map);
			}
		}

        int resources[] = { android.R.id.text1, android.R.id.text2 };
        SimpleAdapter adapter = new SimpleAdapter(getContext(), data, R.layout.list_item_2_line, keys, resources);

        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
		builder.setCancelable(false);
		builder.setTitle(R.string.dialog_select_wifi_title);
		builder.setAdapter(adapter, (dialog, which) -> {
			// Adapter positions index items directly, so items must hold no empty SSIDs; the Wi-Fi
			// listener filters them out before calling this.
			Ex_SWifiAp item = items.get(which);
			mSSID = item.getSSIDString();

			// Networks with enctype 1 are sent with an empty password and no prompt. All others
			// open the password dialog with the same list, so Cancel can return here.
			if (item.enctype == 1) {
				JswP2PCamera cam = JswCameraFactory.getInstance().getJswCamera(mSerialNumber);
				cam.setWifiInfo(item, "");
			}
			else {
				showPasswordDialog(item, items);
			}

			dialog.dismiss();
		});
        // The neutral button triggers a rescan through BleSetup.
        builder.setNeutralButton(R.string.dialog_wifi_not_shown, (dialog, which) -> {
			BleSetup ble = BleSetup.getInstance();
			ble.rescan();
		});
        builder.setNegativeButton(android.R.string.cancel, null);

        mAlert = builder.create();
		mAlert.setOnShowListener(dialog -> Branding.getInstance().applyBranding(mAlert));
        mAlert.show();
	}

	private void updateFirmware() {
		if (!App.isConnected()) {
			StyledSnackbar.make(mView, R.string.toast_no_network, Snackbar.LENGTH_LONG).show();
			return;
		}

		// The device id is substituted into the upgrade URL template, which is then handed to the
		// camera.
		String url = "https://camera-integrations.example/v1/manufacturers/jsw/devices/[DEVICEID]/firmware/latest".replace("[DEVICEID]", mDeviceId);
		JswCameraFactory.getInstance().getJswCamera(mSerialNumber).setFirmwareUpgradeUrl(url);

		ContentValues values = new ContentValues();
		values.put("update_available", false);
		// The row clears update_available and sets update_done_time to now plus 600000 ms, which
		// is ten minutes.
		values.put("update_done_time", System.currentTimeMillis() + 600000);
		mResolver.update(Uri.withAppendedPath(CamerasTable.CONTENT_URI, mDeviceId), values, null, null);

		showFirmwareUpdateWarning();
	}

	@Override
	public void onLoaderReset(@NonNull Loader<Cursor> loader) {
		// Empty
	}

}

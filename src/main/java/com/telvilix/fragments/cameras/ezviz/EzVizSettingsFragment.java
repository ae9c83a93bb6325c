package com.telvilix.fragments.cameras.ezviz;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.MenuProvider;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.loader.app.LoaderManager;
import androidx.loader.app.LoaderManager.LoaderCallbacks;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.preference.EditTextPreference;
import androidx.preference.ListPreference;
import androidx.preference.MultiSelectListPreference;
import androidx.preference.MultiSelectListPreferenceDialogFragmentCompat;
import androidx.preference.Preference;
import androidx.preference.Preference.OnPreferenceChangeListener;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceScreen;
import androidx.preference.SwitchPreference;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.labo.kaji.fragmentanimations.MoveAnimation;
import com.lokalise.sdk.LokaliseResources;
import com.telvilix.App;
import com.telvilix.R;
import com.telvilix.activities.AiDetectionAreaActivity;
import com.telvilix.activities.RadialMotionDetectAreaActivity;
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
import com.telvilix.enums.CameraVendor;
import com.telvilix.enums.helix.PushNoticeType;
import com.telvilix.fragments.panels.LegacyPanelFragment;
import com.telvilix.network.remote.commands.AlulaRequest;
import com.telvilix.network.remote.commands.CameraRequest;
import com.telvilix.users.AccountUser;
import com.telvilix.util.AsyncTask;
import com.telvilix.util.CameraUtils;
import com.telvilix.widgets.RadioButtonPreference;
import com.telvilix.widgets.StyledSnackbar;
import com.telvilix.workers.NotificationRetrievalWorker;
import com.telvilix.workers.NotificationStructureWorker;
import com.telvilix.workers.PinnedShortcutUpdateWorker;
import com.videogo.openapi.EZGlobalSDK;
import com.videogo.openapi.bean.EZDeviceVersion;
import com.videogo.openapi.bean.EZStorageStatus;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.ThreadPoolExecutor;

import org.json.JSONObject;

/**
 * Acts as its own preference change listener, as the callback for both cursor loaders, and as the
 * menu provider for the remove-camera action.
 */
public class EzVizSettingsFragment extends PreferenceFragmentCompat implements OnPreferenceChangeListener,
																			   LoaderCallbacks<Cursor>,
																			   MenuProvider {
	/**
	 * Tag under which preference dialogs are shown in the parent fragment manager;
	 * onDisplayPreferenceDialog looks it up to avoid stacking a second dialog.
	 */
	private static final String DIALOG_FRAGMENT_TAG = "androidx.preference.PreferenceFragment.DIALOG";
	/**
	 * Length in milliseconds of the slide animation returned by onCreateAnimation for every
	 * transition.
	 */
	private static final long DURATION = 200L;

	/**
	 * Hour-minute pattern shared by all instances; onViewCreated sets its time zone to GMT.
	 */
	private static final SimpleDateFormat sFormatter = new SimpleDateFormat("H:mm", Locale.getDefault());
	/**
	 * All zone IDs known to the runtime, used both as the entries and the values of the timezone
	 * list, so the stored value is always a raw ID.
	 */
	private static final String[] sTimezoneIds = TimeZone.getAvailableIDs();

	private AlertDialog mAlert;
	private ActionBar mActionBar;
	private SwitchPreference mDoorbellPush;
	private EditTextPreference mCameraName;
	private ListPreference mNotifSound;
	private ListPreference mPirRange;
	private ListPreference mTimezone;
	private ListPreference mTimeFormat;
	private Preference mCameraInfo;
	private Preference mCardStatus;
	private Preference mFirmwareUpdate;
	private Preference mFirmware;
	private Preference mFormat;
	private Preference mHardwareId;
	private Preference mMotionDetectArea;
	private Preference mObjectDetectSettings;
	private Preference mReboot;
	private Preference mSN;
	private Preference mStorageSettings;
	private Preference mTimeSettings;
	private PreferenceScreen mChimeMode;
	private SwitchPreference mAutoFirmware;
	private RadioButtonPreference mChimeElectronic;
	private RadioButtonPreference mChimeMechanical;
	private RadioButtonPreference mChimeNone;
	private SwitchPreference mIRLight;
	private SwitchPreference mMicrophone;
	private SwitchPreference mMotionDetect;
	private SwitchPreference mMotionPush;
	private BrandableSeekBarPreference mChimeDuration;
	private BrandableSeekBarPreference mMotionSensitivity;
	/**
	 * Upgrade description from the last checkForFirmwareUpdate run, appended to the firmware
	 * update confirmation text when not empty.
	 */
	private String mFwUpdateDetails;
	private SwitchPreference mPrivacy;
	private SwitchPreference mPersonDetect;
	private SwitchPreference mVehicleDetect;
	private SwitchPreference mObjectDetect;
	private SwitchPreference mStatusLight;
	private ContentResolver mResolver;
	/**
	 * Background pool for every request task and push-notification runnable in this fragment; shut
	 * down in onDestroy.
	 */
	private final ThreadPoolExecutor mTaskExecutor = AsyncTask.newCachedThreadPool();
	private String mBrand;
	/**
	 * Row key for both the camera and device tables; also the parent for all loaders and request
	 * calls.
	 */
	protected String mDeviceId;
	/**
	 * Cached _id of this device's doorbell notification row, filled by getPushSetting; empty means
	 * onPreferenceChange creates the notification instead of toggling it.
	 */
	private String mDoorbellPushId;
	private String mHardwareIdValue;
	private String mTimezoneId;
	private String mFirmwareValue;
	private String mMotionPushId;
	/**
	 * Key of the preference screen this instance is rooted at, or null for the top-level screen;
	 * it decides the action bar subtitle and which polling starts in onViewCreated.
	 */
	private String mRootKey;
	private String mSerialNumber;
	private String mVerifyCode;
	private boolean mIsDoorbell;
	/**
	 * Camera row online flag; checkOnlineAndNotPrivate blocks most changes when false.
	 */
	private boolean mOnline;
	/**
	 * Camera row sleep_mode flag, read as privacy mode; when true, checkOnlineAndNotPrivate blocks
	 * changes other than the privacy switch itself.
	 */
	private boolean mPrivacyStatus;
	/**
	 * SD card status written by the loader and by the monitorFormat background task; -1 shows the
	 * checking summary, 3 keeps polling, values 1, 2 and 4 mark the storage entries with a dot,
	 * and only 0 to 2 enable the format action.
	 */
	private int mCardStatusValue;
	/**
	 * Last stored chime duration, reused when the user picks a chime mode so that switching modes
	 * keeps the duration.
	 */
	private int mChimeDurationValue;

	/**
	 * Sends a chime mode (1 mechanical, 2 electronic, 3 none, as chosen in onPreferenceChange)
	 * with a duration to the camera. Without network it only shows a snackbar and sends nothing.
	 * In demo mode the task reports success without a request or a row write. On success both
	 * chime columns are written to the camera row; on failure, while visible, a snackbar appears
	 * and loader 1 restarts so the radio buttons and slider show the stored values again.
	 */
	private void adjustDoorbellChime(final int chimeMode, final int duration) {
		if (!App.isConnected()) {
			StyledSnackbar.make(getView(), R.string.toast_no_network, Toast.LENGTH_SHORT).show();
			return;
		}

		//noinspection deprecation
		new AsyncTask<Void, Void, Boolean>(mTaskExecutor) {
			@Override
			protected Boolean doInBackground(final Void... params) {
				if (App.sDemoMode) {
					return true;
				}

				// The local row is updated only after the request succeeds, so the camera row
				// never holds a value the camera refused.
				boolean success = CameraRequest.adjustDoorbellChime(mDeviceId, chimeMode, duration);

				if (success) {
					ContentValues values = new ContentValues();
					values.put("chime_duration", duration);
					values.put("chime_mode", chimeMode);
					mResolver.update(Uri.withAppendedPath(CamerasTable.CONTENT_URI, mDeviceId), values, null, null);
				}

				return success;
			}

			@Override
			protected void onPostExecute(final Boolean success) {
				if (!success && isVisible()) {
					StyledSnackbar.make(getView(), R.string.adjust_motion_sensitivity_failed, Toast.LENGTH_SHORT).show();
					// Restarting the camera loader reruns onLoadFinished, which resets every
					// preference from the row and thereby undoes the value the user just picked.
					LoaderManager.getInstance(EzVizSettingsFragment.this).restartLoader(1, null, EzVizSettingsFragment.this);
				}
			}
		}.execute(true);
	}

	/**
	 * Sends a motion sensitivity taken from the seek bar and, on success, stores it as
	 * detect_sensitivity; follows the same network check, demo shortcut and reload-on-failure
	 * steps as adjustDoorbellChime.
	 */
	private void adjustMotionSensitivity(final int sensitivity) {
		if (!App.isConnected()) {
			StyledSnackbar.make(getView(), R.string.toast_no_network, Toast.LENGTH_SHORT).show();
			return;
		}

		//noinspection deprecation
		new AsyncTask<Void, Void, Boolean>(mTaskExecutor) {
			@Override
			protected Boolean doInBackground(final Void... params) {
				if (App.sDemoMode) {
					return true;
				}

				boolean success = CameraRequest.adjustMotionSensitivity(mDeviceId, sensitivity);

				if (success) {
					ContentValues values = new ContentValues();
					values.put("detect_sensitivity", sensitivity);
					mResolver.update(Uri.withAppendedPath(CamerasTable.CONTENT_URI, mDeviceId), values, null, null);
				}

				return success;
			}

			@Override
			protected void onPostExecute(final Boolean success) {
				if (!success && isVisible()) {
					StyledSnackbar.make(getView(), R.string.adjust_motion_sensitivity_failed, Toast.LENGTH_SHORT).show();
					LoaderManager.getInstance(EzVizSettingsFragment.this).restartLoader(1, null, EzVizSettingsFragment.this);
				}
			}
		}.execute(true);
	}

	/**
	 * Sends the notification sound mode parsed from the list value; on success it is stored as
	 * alarm_sound_mode, which onLoadFinished later uses as an index into the sound mode entries.
	 */
	private void adjustNotifSound(final int soundMode) {
		if (!App.isConnected()) {
			StyledSnackbar.make(getView(), R.string.toast_no_network, Toast.LENGTH_SHORT).show();
			return;
		}

		//noinspection deprecation
		new AsyncTask<Void, Void, Boolean>(mTaskExecutor) {
			@Override
			protected Boolean doInBackground(final Void... params) {
				if (App.sDemoMode) {
					return true;
				}

				boolean success = CameraRequest.adjustNotifSound(mDeviceId, soundMode);

				if (success) {
					ContentValues values = new ContentValues();
					values.put("alarm_sound_mode", soundMode);
					mResolver.update(Uri.withAppendedPath(CamerasTable.CONTENT_URI, mDeviceId), values, null, null);
				}

				return success;
			}

			@Override
			protected void onPostExecute(final Boolean success) {
				if (!success && isVisible()) {
					StyledSnackbar.make(getView(), R.string.adjust_motion_sensitivity_failed, Toast.LENGTH_SHORT).show();
					LoaderManager.getInstance(EzVizSettingsFragment.this).restartLoader(1, null, EzVizSettingsFragment.this);
				}
			}
		}.execute(true);
	}

	/**
	 * Sends both detection flags together, so a change to one switch must pass the current state
	 * of the other; on success person_detect and vehicle_detect are written together to the camera
	 * row.
	 */
	private void adjustObjectDetection(final boolean person, final boolean vehicle) {
		if (!App.isConnected()) {
			StyledSnackbar.make(getView(), R.string.toast_no_network, Toast.LENGTH_SHORT).show();
			return;
		}

		//noinspection deprecation
		new AsyncTask<Void, Void, Boolean>(mTaskExecutor) {
			@Override
			protected Boolean doInBackground(final Void... params) {
				if (App.sDemoMode) {
					return true;
				}

				boolean success = CameraRequest.adjustObjectDetection(mDeviceId, person, vehicle);

				if (success) {
					ContentValues values = new ContentValues();
					values.put("person_detect", person);
					values.put("vehicle_detect", vehicle);
					mResolver.update(Uri.withAppendedPath(CamerasTable.CONTENT_URI, mDeviceId), values, null, null);
				}

				return success;
			}

			@Override
			protected void onPostExecute(final Boolean success) {
				if (!success && isVisible()) {
					StyledSnackbar.make(getView(), R.string.adjust_object_detect_failed, Toast.LENGTH_SHORT).show();
					LoaderManager.getInstance(EzVizSettingsFragment.this).restartLoader(1, null, EzVizSettingsFragment.this);
				}
			}
		}.execute(true);
	}

	/**
	 * Sends the PIR range from the list value; on success it is stored as pir_range, which
	 * onLoadFinished shows as entry range minus one, so a range of 2 shows the second entry.
	 */
	private void adjustPirRange(final int range) {
		if (!App.isConnected()) {
			StyledSnackbar.make(getView(), R.string.toast_no_network, Toast.LENGTH_SHORT).show();
			return;
		}

		//noinspection deprecation
		new AsyncTask<Void, Void, Boolean>(mTaskExecutor) {
			@Override
			protected Boolean doInBackground(final Void... params) {
				if (App.sDemoMode) {
					return true;
				}

				boolean success = CameraRequest.adjustPirRange(mDeviceId, range);

				if (success) {
					ContentValues values = new ContentValues();
					values.put("pir_range", range);
					mResolver.update(Uri.withAppendedPath(CamerasTable.CONTENT_URI, mDeviceId), values, null, null);
				}

				return success;
			}

			@Override
			protected void onPostExecute(final Boolean success) {
				if (!success && isVisible()) {
					StyledSnackbar.make(getView(), R.string.adjust_motion_pir_range_failed, Toast.LENGTH_SHORT).show();
					LoaderManager.getInstance(EzVizSettingsFragment.this).restartLoader(1, null, EzVizSettingsFragment.this);
				}
			}
		}.execute(true);
	}

	/**
	 * Asks EZGlobalSDK for the device version by serial number, saves its current version and
	 * upgrade flag to the camera row, and shows the firmware update entry only when an upgrade is
	 * needed. If the camera reports an upgrade in progress, progress polling starts too. Demo
	 * mode, a null version or any exception yields false, which hides the entry.
	 */
	private void checkForFirmwareUpdate() {
		if (!App.isConnected()) {
			StyledSnackbar.make(getView(), R.string.toast_no_network, Toast.LENGTH_SHORT).show();
			return;
		}

		//noinspection deprecation
		new AsyncTask<Void, Void, Boolean>(mTaskExecutor) {
			@Override
			protected Boolean doInBackground(final Void... params) {
				if (App.sDemoMode) {
					return false;
				}

				try {
					EZDeviceVersion version = EZGlobalSDK.getInstance().getDeviceVersion(mSerialNumber);
					if (version == null) {
						return false;
					}

					// Kept for showFirmwareUpdateConfirmDialog, which may run long after this task
					// ends.
					mFwUpdateDetails = version.getUpgradeDesc();
					ContentValues values = new ContentValues();
					values.put("firmware_version", version.getCurrentVersion());
					values.put("update_available", version.getIsNeedUpgrade());
					mResolver.update(Uri.withAppendedPath(CamerasTable.CONTENT_URI, mDeviceId), values, null, null);

					// An upgrade already running hands over to monitorFirmwareUpdate, whose
					// polling eventually calls back into this method once the upgrade stops.
					if (version.getIsUpgrading() == 1) {
						monitorFirmwareUpdate();
					}

					return (version.getIsNeedUpgrade() == 1);
				} catch (Exception e) {
					e.printStackTrace();
				}

				return false;
			}

			@Override
			protected void onPostExecute(final Boolean updateNeeded) {
				// The preference may be missing from the current sub-screen, and the fragment may
				// have left the screen while the SDK call ran, so both are checked before touching
				// the UI.
				if (mFirmwareUpdate != null && isVisible()) {
					mFirmwareUpdate.setVisible(updateNeeded);
				}
			}
		}.execute(true);
	}

	/**
	 * Gate used before sending changes: an offline camera is reported first, so a camera that is
	 * both offline and private shows the offline message. Returns true only when online and not in
	 * privacy mode.
	 */
	private boolean checkOnlineAndNotPrivate() {
		if (!mOnline) {
			StyledSnackbar.make(getView(), R.string.setting_not_available_offline, Toast.LENGTH_SHORT).show();
			return false;
		}

		if (mPrivacyStatus) {
			StyledSnackbar.make(getView(), R.string.setting_not_available_privacy, Toast.LENGTH_SHORT).show();
			return false;
		}

		return true;
	}

	/**
	 * Detaches the change listener from every preference that exists on the current screen and,
	 * when value is true, attaches this fragment again. onLoadFinished calls it with false before
	 * copying cursor values into the preferences and with true afterwards, so the loaded values
	 * are applied with no listener attached. Preferences absent from the current sub-screen are
	 * null and skipped.
	 */
	private void configureChangeListeners(final boolean value) {
		if (mCameraName != null) {
			mCameraName.setOnPreferenceChangeListener(null);

			if (value) {
				mCameraName.setOnPreferenceChangeListener(this);
			}
		}

		if (mMotionPush != null) {
			mMotionPush.setOnPreferenceChangeListener(null);

			if (value) {
				mMotionPush.setOnPreferenceChangeListener(this);
			}
		}

		if (mDoorbellPush != null) {
			mDoorbellPush.setOnPreferenceChangeListener(null);

			if (value) {
				mDoorbellPush.setOnPreferenceChangeListener(this);
			}
		}

		if (mMicrophone != null) {
			mMicrophone.setOnPreferenceChangeListener(null);

			if (value) {
				mMicrophone.setOnPreferenceChangeListener(this);
			}
		}

		if (mStatusLight != null) {
			mStatusLight.setOnPreferenceChangeListener(null);

			if (value) {
				mStatusLight.setOnPreferenceChangeListener(this);
			}
		}

		if (mIRLight != null) {
			mIRLight.setOnPreferenceChangeListener(null);

			if (value) {
				mIRLight.setOnPreferenceChangeListener(this);
			}
		}

		if (mChimeMechanical != null) {
			mChimeMechanical.setOnPreferenceChangeListener(null);

			if (value) {
				mChimeMechanical.setOnPreferenceChangeListener(this);
			}
		}

		if (mChimeElectronic != null) {
			mChimeElectronic.setOnPreferenceChangeListener(null);

			if (value) {
				mChimeElectronic.setOnPreferenceChangeListener(this);
			}
		}

		if (mChimeDuration != null) {
			mChimeDuration.setOnPreferenceChangeListener(null);

			if (value) {
				mChimeDuration.setOnPreferenceChangeListener(this);
			}
		}

		if (mChimeNone != null) {
			mChimeNone.setOnPreferenceChangeListener(null);

			if (value) {
				mChimeNone.setOnPreferenceChangeListener(this);
			}
		}

		if (mMotionDetect != null) {
			mMotionDetect.setOnPreferenceChangeListener(null);

			if (value) {
				mMotionDetect.setOnPreferenceChangeListener(this);
			}
		}

		if (mObjectDetect != null) {
			mObjectDetect.setOnPreferenceChangeListener(null);

			if (value) {
				mObjectDetect.setOnPreferenceChangeListener(this);
			}
		}

		if (mPersonDetect != null) {
			mPersonDetect.setOnPreferenceChangeListener(null);

			if (value) {
				mPersonDetect.setOnPreferenceChangeListener(this);
			}
		}

		if (mVehicleDetect != null) {
			mVehicleDetect.setOnPreferenceChangeListener(null);

			if (value) {
				mVehicleDetect.setOnPreferenceChangeListener(this);
			}
		}

		if (mNotifSound != null) {
			mNotifSound.setOnPreferenceChangeListener(null);

			if (value) {
				mNotifSound.setOnPreferenceChangeListener(this);
			}
		}

		if (mMotionSensitivity != null) {
			mMotionSensitivity.setOnPreferenceChangeListener(null);

			if (value) {
				mMotionSensitivity.setOnPreferenceChangeListener(this);
			}
		}

		if (mTimezone != null) {
			mTimezone.setOnPreferenceChangeListener(null);

			if (value) {
				mTimezone.setOnPreferenceChangeListener(this);
			}
		}

		if (mTimeFormat != null) {
			mTimeFormat.setOnPreferenceChangeListener(null);

			if (value) {
				mTimeFormat.setOnPreferenceChangeListener(this);
			}
		}

		if (mPrivacy != null) {
			mPrivacy.setOnPreferenceChangeListener(null);

			if (value) {
				mPrivacy.setOnPreferenceChangeListener(this);
			}
		}

		if (mPirRange != null) {
			mPirRange.setOnPreferenceChangeListener(null);

			if (value) {
				mPirRange.setOnPreferenceChangeListener(this);
			}
		}

		if (mAutoFirmware != null) {
			mAutoFirmware.setOnPreferenceChangeListener(null);

			if (value) {
				mAutoFirmware.setOnPreferenceChangeListener(this);
			}
		}
	}

	/**
	 * Turns the night-vision light on or off and stores ir_light on success; on failure the loader
	 * reload restores the switch.
	 */
	private void enableIRLight(final boolean enable) {
		if (!App.isConnected()) {
			StyledSnackbar.make(getView(), R.string.toast_no_network, Toast.LENGTH_SHORT).show();
			return;
		}

		//noinspection deprecation
		new AsyncTask<Void, Void, Boolean>(mTaskExecutor) {
			@Override
			protected Boolean doInBackground(final Void... params) {
				if (App.sDemoMode) {
					return true;
				}

				boolean success = CameraRequest.enableIRLight(mDeviceId, enable);

				if (success) {
					ContentValues values = new ContentValues();
					values.put("ir_light", enable);
					mResolver.update(Uri.withAppendedPath(CamerasTable.CONTENT_URI, mDeviceId), values, null, null);
				}

				return success;
			}

			@Override
			protected void onPostExecute(final Boolean success) {
				if (!success && isVisible()) {
					StyledSnackbar.make(getView(), R.string.adjust_ir_light_failed, Toast.LENGTH_SHORT).show();
					LoaderManager.getInstance(EzVizSettingsFragment.this).restartLoader(1, null, EzVizSettingsFragment.this);
				}
			}
		}.execute(true);
	}

	/**
	 * Turns the microphone on or off and stores the microphone column on success; failures show a
	 * snackbar and reload the camera row.
	 */
	private void enableMicroPhone(final boolean enable) {
		if (!App.isConnected()) {
			StyledSnackbar.make(getView(), R.string.toast_no_network, Toast.LENGTH_SHORT).show();
			return;
		}

		//noinspection deprecation
		new AsyncTask<Void, Void, Boolean>(mTaskExecutor) {
			@Override
			protected Boolean doInBackground(final Void... params) {
				if (App.sDemoMode) {
					return true;
				}

				boolean success = CameraRequest.enableMicrophone(mDeviceId, enable);

				if (success) {
					ContentValues values = new ContentValues();
					values.put("microphone", enable);
					mResolver.update(Uri.withAppendedPath(CamerasTable.CONTENT_URI, mDeviceId), values, null, null);
				}

				return success;
			}

			@Override
			protected void onPostExecute(final Boolean success) {
				if (!success && isVisible()) {
					StyledSnackbar.make(getView(), R.string.adjust_microphone_failed, Toast.LENGTH_SHORT).show();
					LoaderManager.getInstance(EzVizSettingsFragment.this).restartLoader(1, null, EzVizSettingsFragment.this);
				}
			}
		}.execute(true);
	}

	/**
	 * Turns motion detection on or off and stores detect_enabled on success; onPreferenceChange
	 * already enabled or disabled the object detection settings entry before this request returns.
	 */
	private void enableMotionDetection(final boolean enable) {
		if (!App.isConnected()) {
			StyledSnackbar.make(getView(), R.string.toast_no_network, Toast.LENGTH_SHORT).show();
			return;
		}

		//noinspection deprecation
		new AsyncTask<Void, Void, Boolean>(mTaskExecutor) {
			@Override
			protected Boolean doInBackground(final Void... params) {
				if (App.sDemoMode) {
					return true;
				}

				boolean success = CameraRequest.enableMotionDetection(mDeviceId, enable);

				if (success) {
					ContentValues values = new ContentValues();
					values.put("detect_enabled", enable);
					mResolver.update(Uri.withAppendedPath(CamerasTable.CONTENT_URI, mDeviceId), values, null, null);
				}

				return success;
			}

			@Override
			protected void onPostExecute(final Boolean success) {
				if (!success && isVisible()) {
					StyledSnackbar.make(getView(), R.string.adjust_motion_detect_failed, Toast.LENGTH_SHORT).show();
					LoaderManager.getInstance(EzVizSettingsFragment.this).restartLoader(1, null, EzVizSettingsFragment.this);
				}
			}
		}.execute(true);
	}

	/**
	 * Turns privacy mode on or off and stores the value in sleep_mode, the same column the loader
	 * reads into mPrivacyStatus; this is the one change allowed while the camera is private.
	 */
	private void enablePrivacyMode(final boolean enable) {
		if (!App.isConnected()) {
			StyledSnackbar.make(getView(), R.string.toast_no_network, Toast.LENGTH_SHORT).show();
			return;
		}

		//noinspection deprecation
		new AsyncTask<Void, Void, Boolean>(mTaskExecutor) {
			@Override
			protected Boolean doInBackground(final Void... params) {
				if (App.sDemoMode) {
					return true;
				}

				boolean success = CameraRequest.enablePrivacyMode(mDeviceId, enable);

				if (success) {
					ContentValues values = new ContentValues();
					values.put("sleep_mode", enable);
					mResolver.update(Uri.withAppendedPath(CamerasTable.CONTENT_URI, mDeviceId), values, null, null);
				}

				return success;
			}

			@Override
			protected void onPostExecute(final Boolean success) {
				if (!success && isVisible()) {
					StyledSnackbar.make(getView(), R.string.adjust_privacy_failed, Toast.LENGTH_SHORT).show();
					LoaderManager.getInstance(EzVizSettingsFragment.this).restartLoader(1, null, EzVizSettingsFragment.this);
				}
			}
		}.execute(true);
	}

	/**
	 * Turns the status light on or off and stores status_light on success; otherwise the reload
	 * puts the switch back.
	 */
	private void enableStatusLight(final boolean enable) {
		if (!App.isConnected()) {
			StyledSnackbar.make(getView(), R.string.toast_no_network, Toast.LENGTH_SHORT).show();
			return;
		}

		//noinspection deprecation
		new AsyncTask<Void, Void, Boolean>(mTaskExecutor) {
			@Override
			protected Boolean doInBackground(final Void... params) {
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
			protected void onPostExecute(final Boolean success) {
				if (!success && isVisible()) {
					StyledSnackbar.make(getView(), R.string.adjust_status_light_failed, Toast.LENGTH_SHORT).show();
					LoaderManager.getInstance(EzVizSettingsFragment.this).restartLoader(1, null, EzVizSettingsFragment.this);
				}
			}
		}.execute(true);
	}

	/**
	 * Starts formatting the first storage slot (index 0) through EZGlobalSDK by serial number.
	 * Unlike the other requests there is no demo shortcut here, since onPreferenceTreeClick
	 * already refuses the format entry in demo mode. A successful start hands over to
	 * monitorFormat for progress; a failure or exception shows a snackbar and reloads the camera
	 * row.
	 */
	private void formatSDCard() {
		// Not enabled in demo mode...

		if (!App.isConnected()) {
			StyledSnackbar.make(getView(), R.string.toast_no_network, Toast.LENGTH_SHORT).show();
			return;
		}

		//noinspection deprecation
		new AsyncTask<Void, Void, Boolean>(mTaskExecutor) {
			@Override
			protected Boolean doInBackground(final Void... params) {
				try {
					return EZGlobalSDK.getInstance().formatStorage(mSerialNumber, 0);
				} catch (Exception e) {
					e.printStackTrace();
				}

				return false;
			}

			@Override
			protected void onPostExecute(final Boolean success) {
				// Nothing is shown or polled if the fragment has left the screen, so a format
				// started there is not followed by progress updates.
				if (isVisible()) {
					if (success) {
						monitorFormat();
					} else {
						StyledSnackbar.make(getView(), R.string.format_sdcard_failed, Toast.LENGTH_SHORT).show();
						LoaderManager.getInstance(EzVizSettingsFragment.this).restartLoader(1, null, EzVizSettingsFragment.this);
					}
				}
			}
		}.execute(true);
	}

	/**
	 * Looks up this device's notification row whose event_type ends with the endpoint of the given
	 * type, caches its _id for later toggling, and returns whether push_enabled is 1. CAMERAS
	 * fills mMotionPushId and any other type fills mDoorbellPushId. With no matching row, or a
	 * null cursor, it returns false and leaves the cached id as it was.
	 */
	private boolean getPushSetting(final PushNoticeType pushType) {
		// The endpoint is placed after a leading wildcard, so a row whose event_type is, for
		// example, a path ending in the endpoint still matches; only the first matching row is
		// used.
		final String selection = "device_id_fkey = ? AND event_type LIKE '%" + pushType.getEndpoint() + "'";

		try (Cursor cursor = mResolver.query(NotificationsTable.CONTENT_URI, new String[]{
						"_id", "push_enabled"},
				selection, new String[]{mDeviceId}, null)) {

			if (cursor != null) {
				boolean pushEnabled = false;

				if (cursor.moveToFirst()) {
					final String pushId = cursor.getString(cursor.getColumnIndexOrThrow("_id"));

					if (pushType == PushNoticeType.CAMERAS) {
						mMotionPushId = pushId;
					} else {
						mDoorbellPushId = pushId;
					}

					final boolean enabledState = cursor.getInt(cursor
							.getColumnIndexOrThrow("push_enabled")) == 1;
					pushEnabled = enabledState;
				}

				cursor.close();
				return pushEnabled;
			}
		}

		return false;
	}

	/**
	 * Polls update progress after a 7.5 second pause. A status of 0, which is also the default
	 * when the key is absent, counts as still updating and publishes the progress value; the
	 * result then either schedules another poll or falls back to checkForFirmwareUpdate to refresh
	 * the version and the update entry. An exception counts as finished.
	 */
	private void monitorFirmwareUpdate() {
		//noinspection deprecation
		new AsyncTask<Void, Integer, Boolean>(mTaskExecutor) {
			@Override
			protected Boolean doInBackground(final Void... params) {
				boolean isUpdating = false;
				SystemClock.sleep(7500L);

				try {
					JSONObject result = CameraRequest.checkUpdateProgress(mDeviceId);
					int status = result.optInt("status", 0);
					isUpdating = status == 0;

					if (isUpdating) {
						int progress = result.optInt("progress", 0);
						publishProgress(progress);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				return isUpdating;
			}

			@Override
			protected void onPostExecute(final Boolean isUpdating) {
				if (isVisible()) {
					if (isUpdating) {
						monitorFirmwareUpdate();
					} else {
						checkForFirmwareUpdate();
					}
				}
			}

			@Override
			protected void onProgressUpdate(final Integer... progress) {
				if (isVisible()) {
					int percent = progress[0];
					// With progress 42 the firmware summary reads the updating text followed by "
					// 42%"; the stored firmware version returns on the next loader pass.
					String msg = getString(R.string.updating) + " " + percent + "%";

					if (mFirmware != null) {
						mFirmware.setSummary(msg);
					}
				}
			}
		}.execute(true);
	}

	/**
	 * Polls the storage status every 7.5 seconds. When the SDK returns no statuses the card value
	 * becomes 4; otherwise the first status is used, and status 3 publishes the format rate and
	 * schedules another poll. Each pass writes sdcard_status to the camera row, so onLoadFinished
	 * shows the same state.
	 */
	private void monitorFormat() {
		//noinspection deprecation
		new AsyncTask<Void, Integer, Void>(mTaskExecutor) {
			@Override
			protected Void doInBackground(final Void... params) {
				SystemClock.sleep(7500L);

				try {
					final List<EZStorageStatus> statuses = EZGlobalSDK.getInstance().getStorageStatus(mSerialNumber);
					// Set before the SDK answer is examined, so an empty or null list leaves 4,
					// which hides the format entry after the pass.
					mCardStatusValue = 4;

					if (statuses != null && statuses.size() > 0) {
						final EZStorageStatus status = statuses.get(0);

						if (status != null) {
							mCardStatusValue = status.getStatus();

							if (mCardStatusValue == 3) {
								int rate = status.getFormatRate();
								publishProgress(rate);
							}
						}
					}

					ContentValues values = new ContentValues();
					values.put("sdcard_status", mCardStatusValue);
					mResolver.update(Uri.withAppendedPath(CamerasTable.CONTENT_URI, mDeviceId), values, null, null);
				} catch (Exception e) {
					e.printStackTrace();
				}

				return null;
			}

			@Override
			protected void onPostExecute(final Void param) {
				if (isVisible()) {
					// Polling continues only while the fragment is visible and the card still
					// reports 3.
					if (mCardStatusValue == 3) {
						monitorFormat();
					}

					if (mFormat != null) {
						// For example, status 3 leaves format visible but disabled, status 4 hides
						// it, and 0 to 2 show it enabled.
						mFormat.setEnabled(mCardStatusValue > -1 && mCardStatusValue < 3);
						mFormat.setVisible(mCardStatusValue > -1 && mCardStatusValue < 4);
					}
				}
			}

			@Override
			protected void onPreExecute() {
				// Hidden while a pass is running; onPostExecute decides whether it comes back.
				if (mFormat != null) {
					mFormat.setVisible(false);
				}
			}

			@Override
			protected void onProgressUpdate(final Integer... progress) {
				if (!isVisible()) {
					return;
				}

				int rate = progress[0];

				if (mFormat != null) {
					mFormat.setEnabled(rate > -1);
				}

				// A rate of -1 reports that no card is installed and disables format; any other
				// rate shows the formatting text followed by the percentage, such as " 60%".
				String status = rate == -1 ? getString(R.string.sdcard_not_installed)
										   : getString(R.string.formatting) + " " + rate + "%";

				if (mCardStatus != null) {
					mCardStatus.setSummary(status);
				}
			}
		}.execute(true);
	}

	@Override
	public void onCreate(@Nullable final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Restores the identifiers written in onSaveInstanceState; the serial number is also
		// refilled by the camera loader.
		if (savedInstanceState != null) {
			if (savedInstanceState.containsKey("device_id")) {
				mDeviceId = savedInstanceState.getString("device_id");
			}

			if (savedInstanceState.containsKey("serial_number")) {
				mSerialNumber = savedInstanceState.getString("serial_number");
			}
		}
	}

	@Nullable
	@Override
	public Animation onCreateAnimation(final int transit, final boolean enter, final int nextAnim) {
		// Every enter or exit slides in the direction LegacyPanelFragment.sNavAnimationDirection
		// holds at that moment, ignoring transit and nextAnim.
		return MoveAnimation.create(LegacyPanelFragment.sNavAnimationDirection, enter, DURATION);
	}

	@NonNull
	@Override
	public Loader<Cursor> onCreateLoader(final int id, @Nullable final Bundle args) {
		// Loader 0 reads only the name from the device row; any other id reads every column of the
		// camera row, which is what loader 1 relies on.
		if (id == 0) {
			return new CursorLoader(requireContext(), Uri.withAppendedPath(DevicesTable.CONTENT_URI, mDeviceId),
					new String[]{"name"}, null, null, null);
		}

		return new CursorLoader(requireContext(), Uri.withAppendedPath(CamerasTable.CONTENT_URI, mDeviceId),
				null, null, null, null);
	}

	@Override
	public void onCreateMenu(@NonNull final Menu menu, @NonNull final MenuInflater menuInflater) {
		menuInflater.inflate(R.menu.camera_settings_menu, menu);
	}

	@Override
	public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
		// rootKey is null for the top-level screen or the preference key passed in
		// ARG_PREFERENCE_ROOT by onPreferenceTreeClick for a sub-screen.
		setPreferencesFromResource(R.xml.ezviz_camera_preferences, rootKey);
		mRootKey = rootKey;
	}

	@Override
	public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container,
	                         @Nullable final Bundle savedInstanceState) {

		View view = super.onCreateView(inflater, container, savedInstanceState);
		// The cast assumes the resources come from LokaliseResources, which then translates the
		// titles of the inflated preference list.
		LokaliseResources resources = (LokaliseResources) getResources();
		resources.translatePreferenceFragment(R.xml.ezviz_camera_preferences, getListView());

		return view;
	}

	@Override
	public void onDestroy() {
		// ThreadPoolExecutor.shutdown lets queued tasks finish but rejects new ones, so nothing
		// may submit to mTaskExecutor after this point.
		mTaskExecutor.shutdown();
		super.onDestroy();
	}

	@Override
	public void onDisplayPreferenceDialog(@NonNull final Preference preference) {
		// The hosting activity gets the first chance to show the dialog; returning true from its
		// callback ends handling here.
		if (getActivity() instanceof OnPreferenceDisplayDialogCallback) {
			final OnPreferenceDisplayDialogCallback callback =
					(OnPreferenceDisplayDialogCallback) getActivity();

			if (callback.onPreferenceDisplayDialog(this, preference)) {
				return;
			}
		}

		final FragmentManager fragmentManager = getParentFragmentManager();

		// A dialog already showing under the shared tag means this request is ignored.
		if (fragmentManager.findFragmentByTag(DIALOG_FRAGMENT_TAG) != null) {
			return;
		}

		final DialogFragment dialogFragment;

		// Text and list preferences get branded dialogs; multi-select lists use the stock dialog;
		// any other preference type throws.
		if (preference instanceof EditTextPreference) {
			dialogFragment = BrandableEditTextPreferenceDialogFragment.newInstance(preference.getKey());
		} else if (preference instanceof ListPreference) {
			dialogFragment = BrandableListPreferenceDialogFragment.newInstance(preference.getKey());
		} else if (preference instanceof MultiSelectListPreference) {
			dialogFragment = MultiSelectListPreferenceDialogFragmentCompat.newInstance(preference.getKey());
		} else {
			throw new IllegalArgumentException(
					"Cannot display dialog for an unknown Preference type: " + preference.getClass()
							.getSimpleName() + "."
							+ " Make sure to implement onPreferenceDisplayDialog() to handle displaying a custom"
							+ " dialog for this Preference.");
		}

		// The target fragment lets the dialog find the preference by key on this fragment and
		// write the chosen value back to it.
		dialogFragment.setTargetFragment(this, 0);
		dialogFragment.show(fragmentManager, DIALOG_FRAGMENT_TAG);
	}

	@Override
	public void onLoadFinished(@NonNull final Loader<Cursor> loader, final Cursor data) {
		String summary;
		// Listeners stay detached until the end of this method, including when the cursor is
		// empty.
		configureChangeListeners(false);

		// Loader 0 sets the action bar title and the camera name preference; everything else comes
		// from loader 1.
		if (loader.getId() == 0) {
			if (data != null && data.moveToFirst()) {
				String name = data.getString(data.getColumnIndexOrThrow("name"));

				AppCompatActivity activity = (AppCompatActivity) requireActivity();
				activity.getSupportActionBar().setTitle(name);

				if (mCameraName != null) {
					mCameraName.setSummary(name);
					mCameraName.setText(name);
				}
			}
		} else {
			if (data != null && data.moveToFirst()) {
				mOnline = data.getInt(data.getColumnIndexOrThrow("online")) == 1;
				mPrivacyStatus = data.getInt(data.getColumnIndexOrThrow("sleep_mode")) == 1;
				mBrand = data.getString(data.getColumnIndexOrThrow("brand"));
				mSerialNumber = data.getString(data.getColumnIndexOrThrow("serial_number"));
				mVerifyCode = data.getString(data.getColumnIndexOrThrow("key_code"));
				boolean updateAvailable = data.getInt(data
						.getColumnIndexOrThrow("update_available")) == 1;
				mCardStatusValue = data.getInt(data.getColumnIndexOrThrow("sdcard_status"));
				// Status values 1, 2 and 4 put a dot marker on the storage, card status and format
				// titles below.
				boolean sdCardAttention = (mCardStatusValue == 1 || mCardStatusValue == 2 || mCardStatusValue == 4);

				if (mMicrophone != null) {
					boolean microphoneOn = data.getInt(data
							.getColumnIndexOrThrow("microphone")) == 1;
					mMicrophone.setChecked(microphoneOn);
				}

				if (mStatusLight != null) {
					boolean statusLightOn = data.getInt(data
							.getColumnIndexOrThrow("status_light")) == 1;
					mStatusLight.setVisible(true);
					mStatusLight.setChecked(statusLightOn);
				}

				if (mNotifSound != null) {
					int soundMode = data.getInt(data.getColumnIndexOrThrow("alarm_sound_mode"));
					String[] modes = getResources().getStringArray(R.array.camera_sound_mode_entries);
					// The stored sound mode is used directly as an array index, so a mode of 2
					// shows the third sound entry.
					mNotifSound.setSummary(modes[soundMode]);
					mNotifSound.setValue(String.valueOf(soundMode));
				}

				mHardwareIdValue = data.getString(data.getColumnIndexOrThrow("hardware_id"));
				mFirmwareValue = data.getString(data.getColumnIndexOrThrow("firmware_version"));
				// Doorbell, night vision, AI, person, vehicle, privacy and detection-area support
				// are all decided from the hardware id read here.
				mIsDoorbell = CameraUtils.isDoorbell(mHardwareIdValue);

				if (mIRLight != null) {
					mIRLight.setVisible(CameraUtils.supportsNightVision(mHardwareIdValue));
					boolean irLightOn = data.getInt(data
							.getColumnIndexOrThrow("ir_light")) == 1;
					mIRLight.setChecked(irLightOn);
				}

				if (mMotionDetect != null) {
					boolean motionEnabled = data.getInt(data.getColumnIndexOrThrow(
							"detect_enabled")) == 1;
					mMotionDetect.setChecked(motionEnabled);

					// Object detection settings are only enabled while motion detection is on;
					// onPreferenceChange keeps this in step when the switch changes.
					if (mObjectDetectSettings != null) {
						mObjectDetectSettings.setEnabled(motionEnabled);
					}
				}

				if (mObjectDetectSettings != null) {
					mObjectDetectSettings.setVisible(CameraUtils.supportsAiDetection(mHardwareIdValue));
				}

				if (mObjectDetect != null) {
					if (CameraUtils.supportsAiDetection(mHardwareIdValue)) {
						mObjectDetect.setVisible(true);

						// The combined switch is checked when either person or vehicle detection
						// is on.
						boolean detectSomething = (data.getInt(data
								.getColumnIndexOrThrow("person_detect")) == 1)
								| (data.getInt(data.getColumnIndexOrThrow("vehicle_detect")) == 1);

						mObjectDetect.setChecked(detectSomething);
					} else {
						mObjectDetect.setVisible(false);
					}
				}

				if (mPersonDetect != null) {
					if (CameraUtils.supportsPersonDetection(mHardwareIdValue)) {
						mPersonDetect.setVisible(true);
						boolean personDetect = data.getInt(data
								.getColumnIndexOrThrow("person_detect")) == 1;
						mPersonDetect.setChecked(personDetect);
					} else {
						mPersonDetect.setVisible(false);
					}
				}

				if (mVehicleDetect != null) {
					if (CameraUtils.supportsVehicleDetection(mHardwareIdValue)) {
						mVehicleDetect.setVisible(true);
						boolean vehicleDetect = data.getInt(data
								.getColumnIndexOrThrow("vehicle_detect")) == 1;
						mVehicleDetect.setChecked(vehicleDetect);
					} else {
						mVehicleDetect.setVisible(false);
					}
				}

				int chimeMode = data.getInt(data.getColumnIndexOrThrow("chime_mode"));
				mChimeDurationValue = data.getInt(data.getColumnIndexOrThrow("chime_duration"));

				if (mChimeMode != null) {
					mChimeMode.setVisible(mIsDoorbell);

					if (mIsDoorbell) {
						String[] modes = getResources().getStringArray(R.array.camera_chime_entries);

						// Electronic mode shows a summary formatted with the stored duration;
						// other modes index the chime entries directly by mode number.
						if (chimeMode == 2) {
							summary = getString(R.string.pref_camera_chime_mode_electronic_summary,
									mChimeDurationValue);
							mChimeMode.setSummary(summary);
						} else {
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
					mChimeNone.setChecked(chimeMode == 3);
				}

				if (mMotionPush != null) {
					mMotionPush.setVisible(true);
					// getPushSetting also caches the notification row id as a side effect, which
					// the push switches need before their first change.
					mMotionPush.setChecked(getPushSetting(PushNoticeType.CAMERAS));
				}

				if (mDoorbellPush != null) {
					mDoorbellPush.setVisible(mIsDoorbell);
					mDoorbellPush.setChecked(getPushSetting(PushNoticeType.DOORBELLS));
				}

				boolean isAlula = CameraUtils.isAlulaCam(mHardwareIdValue);
				// Reboot, PIR range and doorbell motion sensitivity are offered only when the
				// hardware id is an AlulaRequest camera and the firmware string passes
				// hasCustomFirmware.
				boolean customAlula = isAlula && CameraUtils.hasCustomFirmware(mFirmwareValue);

				if (mReboot != null) {
					mReboot.setVisible(isAlula && customAlula);
				}

				if (mPirRange != null) {
					if (mIsDoorbell && customAlula && !CameraUtils.isNewDoorbell(mHardwareIdValue)) {
						int range = data.getInt(data.getColumnIndexOrThrow("pir_range"));

						// A range of 0 leaves the summary unchanged but still sets the value to
						// "0".
						if (range > 0) {
							String[] ranges = getResources().getStringArray(R.array.camera_pir_range_entries);
							mPirRange.setSummary(ranges[(range - 1)]);
						}

						mPirRange.setValue(String.valueOf(range));
						mPirRange.setVisible(true);
					} else {
						mPirRange.setVisible(false);
					}
				}

				if (mMotionSensitivity != null) {
					int sensitivity = data.getInt(data.getColumnIndexOrThrow("detect_sensitivity"));
					mMotionSensitivity.setValue(sensitivity);

					if (mIsDoorbell) {
						mMotionSensitivity.setVisible(isAlula && customAlula);
					} else {
						mMotionSensitivity.setVisible(true);
					}
				}

				if (mMotionDetectArea != null) {
					// The detection area entry needs both hardware support and a cached live image
					// for this serial number in CameraViewHolder.sLiveImages.
					mMotionDetectArea.setVisible(CameraUtils.supportsDetectionArea(mHardwareIdValue)
							&& CameraViewHolder.sLiveImages.get(mSerialNumber) != null);
				}

				if (mTimezone != null) {
					// Entries and values are the same zone ID array, so the value passed to
					// setTimezone is a zone ID.
					mTimezone.setEntries(sTimezoneIds);
					mTimezone.setEntryValues(sTimezoneIds);
					mTimezone.setDefaultValue(TimeZone.getDefault().getID());
					mTimezoneId = data.getString(data.getColumnIndexOrThrow("timezone_id"));

					// With no stored zone the title gets a dot marker and the summary prompts the
					// user to set it; the time settings entry below uses the same test.
					if (TextUtils.isEmpty(mTimezoneId)) {
						String action = getString(R.string.pref_camera_timezone) + "  ";
						SpannableString spannableString = new SpannableString(action);
						ImageSpan span = new ImageSpan(getActivity(), R.drawable.orange_circle_12dp,
								ImageSpan.ALIGN_BASELINE);
						// Two spaces are appended to the title and the image span covers only the
						// last one; for a 10 character title the string is 12 long and the span
						// covers index 11, leaving one space between text and dot.
						spannableString.setSpan(span, spannableString.length() - 1, spannableString.length(),
								Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						mTimezone.setTitle(spannableString);
						mTimezone.setSummary(R.string.tap_here_to_set);
					} else {
						TimeZone tz = TimeZone.getTimeZone(mTimezoneId);
						// Daylight time is judged at the current moment, so the displayed zone
						// name can change between loads.
						boolean daylight = tz.inDaylightTime(new Date());
						mTimezone.setTitle(R.string.pref_camera_timezone);
						mTimezone.setSummary(tz.getDisplayName(daylight, TimeZone.LONG));
						mTimezone.setValue(mTimezoneId);
					}
				}

				if (mTimeFormat != null) {
					int value = data.getInt(data.getColumnIndexOrThrow("time_format"));
					String[] formats = getResources().getStringArray(R.array.camera_time_format_entries);
					mTimeFormat.setSummary(formats[value]);
					mTimeFormat.setValue(String.valueOf(value));
				}

				if (mTimeSettings != null) {
					if (TextUtils.isEmpty(mTimezoneId)) {
						String action = getString(R.string.pref_camera_time_settings_title) + "  ";
						SpannableString spannableString = new SpannableString(action);
						ImageSpan span = new ImageSpan(requireContext(), R.drawable.orange_circle_12dp,
								ImageSpan.ALIGN_BASELINE);
						spannableString.setSpan(span, spannableString.length() - 1, spannableString.length(),
								Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						mTimeSettings.setTitle(spannableString);
					} else {
						mTimeSettings.setTitle(R.string.pref_camera_time_settings_title);
					}
				}

				if (mStorageSettings != null) {
					if (sdCardAttention) {
						String action = getString(R.string.pref_camera_storage_settings_title) + "  ";
						SpannableString spannableString = new SpannableString(action);
						ImageSpan span = new ImageSpan(requireContext(), R.drawable.orange_circle_12dp,
								ImageSpan.ALIGN_BASELINE);
						spannableString.setSpan(span, spannableString.length() - 1, spannableString.length(),
								Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						mStorageSettings.setTitle(spannableString);
					} else {
						mStorageSettings.setTitle(R.string.pref_camera_storage_settings_title);
					}
				}

				if (mCameraInfo != null) {
					if (updateAvailable) {
						String action = getString(R.string.pref_camera_info_title) + "  ";
						SpannableString spannableString = new SpannableString(action);
						ImageSpan span = new ImageSpan(requireContext(), R.drawable.orange_circle_12dp,
								ImageSpan.ALIGN_BASELINE);
						spannableString.setSpan(span, spannableString.length() - 1, spannableString.length(),
								Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						mCameraInfo.setTitle(spannableString);
					} else {
						mCameraInfo.setTitle(R.string.pref_camera_info_title);
					}
				}

				if (mCardStatus != null) {
					// -1 shows the checking text; 3 keeps whatever progress summary monitorFormat
					// last set; other values index the status array.
					if (mCardStatusValue == -1) {
						mCardStatus.setSummary(R.string.checking_sdcard);
					} else if (mCardStatusValue != 3) {
						String[] modes = getResources().getStringArray(R.array.camera_sdcard_status);
						mCardStatus.setSummary(modes[mCardStatusValue]);
					}

					if (sdCardAttention) {
						String action = getString(R.string.pref_camera_card_status) + "  ";
						SpannableString spannableString = new SpannableString(action);
						ImageSpan span = new ImageSpan(requireContext(), R.drawable.orange_circle_12dp,
								ImageSpan.ALIGN_BASELINE);
						spannableString.setSpan(span, spannableString.length() - 1, spannableString.length(),
								Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						mCardStatus.setTitle(spannableString);
					} else {
						mCardStatus.setTitle(R.string.pref_camera_card_status);
					}
				}

				if (mFormat != null) {
					// Format is enabled only for status 0 to 2, matching the rule in
					// monitorFormat.
					mFormat.setEnabled(mCardStatusValue > -1 && mCardStatusValue < 3);

					if (sdCardAttention) {
						String action = getString(R.string.pref_camera_format_card) + "  ";
						SpannableString spannableString = new SpannableString(action);
						ImageSpan span = new ImageSpan(requireContext(), R.drawable.orange_circle_12dp,
								ImageSpan.ALIGN_BASELINE);
						spannableString.setSpan(span, spannableString.length() - 1, spannableString.length(),
								Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						mFormat.setTitle(spannableString);
					} else {
						mFormat.setTitle(R.string.pref_camera_format_card);
					}
				}

				if (mPrivacy != null) {
					mPrivacy.setChecked(mPrivacyStatus);
					mPrivacy.setVisible(CameraUtils.supportsPrivacyMode(mHardwareIdValue));
				}

				if (mSN != null) {
					mSN.setSummary(mSerialNumber);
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
						String action = getString(R.string.pref_camera_firmware_update_title) + "  ";
						SpannableString spannableString = new SpannableString(action);
						ImageSpan span = new ImageSpan(requireContext(), R.drawable.orange_circle_12dp,
								ImageSpan.ALIGN_BASELINE);
						spannableString.setSpan(span, spannableString.length() - 1, spannableString.length(),
								Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						mFirmwareUpdate.setTitle(spannableString);
					} else {
						mFirmwareUpdate.setTitle(R.string.pref_camera_firmware_update_title);
					}
				}

				if (mAutoFirmware != null) {
					mAutoFirmware.setChecked(true);
				}
			}
		}

		// Reattached only after every value has been applied.
		configureChangeListeners(true);
	}

	@Override
	public boolean onMenuItemSelected(@NonNull final MenuItem item) {
		if (item.getItemId() == R.id.remove_camera) {
			// Removal is refused in demo mode with a snackbar; in every case the remove item is
			// reported as handled.
			if (App.sDemoMode) {
				StyledSnackbar.make(getView(), R.string.toast_not_available_in_demo, Toast.LENGTH_SHORT).show();
				return true;
			}

			showDeleteConfirmDialog();
			return true;
		}

		return false;
	}

	@Override
	public boolean onPreferenceChange(@NonNull final Preference preference, @NonNull final Object newValue) {
		String key = preference.getKey();

		// Returning false rejects the new value so the preference keeps its old state; the privacy
		// switch skips the gate so privacy can be changed while the camera is private.
		if (!key.equals("camera_privacy") && !checkOnlineAndNotPrivate()) {
			return false;
		}

		if (key.equals("camera_name")) {
			renameCamera((String) newValue);
		} else if (key.equals("camera_microphone")) {
			enableMicroPhone((Boolean) newValue);
		} else if (key.equals("status_light")) {
			enableStatusLight((Boolean) newValue);
		} else if (key.equals("ir_light")) {
			enableIRLight((Boolean) newValue);
		} else if (key.equals("chime_mechanical")) {
			// Chime modes act as one radio group: choosing one unchecks the other two and sends
			// that mode with the last stored duration; an unchecking event sends nothing.
			if ((Boolean) newValue) {
				mChimeElectronic.setChecked(false);
				mChimeNone.setChecked(false);
				adjustDoorbellChime(1, mChimeDurationValue);
			}
		} else if (key.equals("chime_electronic")) {
			if ((Boolean) newValue) {
				mChimeMechanical.setChecked(false);
				mChimeNone.setChecked(false);
				adjustDoorbellChime(2, mChimeDurationValue);
			}
		} else if (key.equals("chime_electronic_duration")) {
			// Changing the duration always sends electronic mode (2), since the duration only
			// applies to it.
			adjustDoorbellChime(2, (Integer) newValue);
		} else if (key.equals("chime_none")) {
			if ((Boolean) newValue) {
				mChimeMechanical.setChecked(false);
				mChimeElectronic.setChecked(false);
				adjustDoorbellChime(3, mChimeDurationValue);
			}
		} else if (key.equals("motion_detect")) {
			boolean checked = (Boolean) newValue;
			enableMotionDetection(checked);

			if (mObjectDetectSettings != null) {
				mObjectDetectSettings.setEnabled(checked);
			}
		} else if (key.equals("object_detect")) {
			boolean checked = (Boolean) newValue;
			// The combined switch sets person and vehicle detection to the same value.
			adjustObjectDetection(checked, checked);
		} else if (key.equals("person_detect")) {
			// Each single switch pairs its new value with the current state of the other switch,
			// so both flags are always sent.
			adjustObjectDetection((Boolean) newValue, mVehicleDetect.isChecked());
		} else if (key.equals("vehicle_detect")) {
			boolean checked = (Boolean) newValue;
			adjustObjectDetection(mPersonDetect.isChecked(), checked);
		} else if (key.equals("notification_sound")) {
			// List preferences report their value as a string, so it is parsed to an int before
			// sending.
			adjustNotifSound(Integer.parseInt((String) newValue));
		} else if (key.equals("motion_detection_sensitivity")) {
			adjustMotionSensitivity((Integer) newValue);
		} else if (key.equals("pir_range")) {
			adjustPirRange(Integer.parseInt((String) newValue));
		} else if (key.equals("camera_privacy")) {
			enablePrivacyMode((Boolean) newValue);
		} else if (key.equals("timezone")) {
			setTimezone((String) newValue);
		} else if (key.equals("time_format")) {
			setTimeFormat(Integer.parseInt((String) newValue));
		} else if (key.equals("auto_update")) {
			// Auto-update is only written to the local camera row; no request is sent to the
			// camera.
			ContentValues values = new ContentValues();
			values.put("auto_update", (Boolean) newValue);
			mResolver.update(Uri.withAppendedPath(CamerasTable.CONTENT_URI, mDeviceId), values, null, null);
		} else if (key.equals("motion_push")) {
			final boolean isEnabled = (Boolean) newValue;

			// In demo mode the notification row is updated locally; when no id is cached a random
			// one is created along with the device, type and endpoint columns.
			if (App.sDemoMode) {
				final ContentValues pushValues = new ContentValues();
				pushValues.put("push_enabled", isEnabled);

				if (TextUtils.isEmpty(mMotionPushId)) {
					mMotionPushId = UUID.randomUUID().toString();
					pushValues.put("device_id_fkey", mDeviceId);
					pushValues.put("device_type_id", 0);
					pushValues.put("event_type", PushNoticeType.CAMERAS.getEndpoint());
				}

				final ContentResolver resolver = App.getInstance().getContentResolver();
				int rows = resolver.update(NotificationsTable.CONTENT_URI, pushValues,
						"_id = ?", new String[]{mMotionPushId});

				// Zero updated rows means the row does not exist yet, so it is inserted with the
				// cached id as _id; later toggles then update that same row.
				if (rows == 0) {
					pushValues.put("_id", mMotionPushId);
					resolver.insert(NotificationsTable.CONTENT_URI, pushValues);
				}

				return true;
			}

			// Without a cached id the notification is created on the server; otherwise the
			// existing one is enabled or disabled. Both run on mTaskExecutor so the change
			// listener returns at once.
			if (TextUtils.isEmpty(mMotionPushId)) {
				mTaskExecutor.execute(() -> AlulaRequest.createNotification(mDeviceId, PushNoticeType.CAMERAS));
			} else {
				mTaskExecutor.execute(() -> AlulaRequest.enableNotification(mMotionPushId, isEnabled,
						PushNoticeType.CAMERAS));
			}

			// Notification retrieval is queued so the local notification rows, and thus the cached
			// ids, can be refreshed from the server.
			NotificationRetrievalWorker.enqueueWork();
		} else if (key.equals("doorbell_push")) {
			final boolean isEnabled = (Boolean) newValue;

			if (App.sDemoMode) {
				final ContentValues pushValues = new ContentValues();
				pushValues.put("push_enabled", isEnabled);

				if (TextUtils.isEmpty(mDoorbellPushId)) {
					mDoorbellPushId = UUID.randomUUID().toString();
					pushValues.put("device_id_fkey", mDeviceId);
					pushValues.put("device_type_id", 0);
					pushValues.put("event_type", PushNoticeType.DOORBELLS.getEndpoint());
				}

				final ContentResolver resolver = App.getInstance().getContentResolver();
				int rows = resolver.update(NotificationsTable.CONTENT_URI, pushValues,
						"_id = ?", new String[]{mDoorbellPushId});

				if (rows == 0) {
					pushValues.put("_id", mDoorbellPushId);
					resolver.insert(NotificationsTable.CONTENT_URI, pushValues);
				}

				return true;
			}

			// Same create-or-toggle choice as the motion push, using the doorbell id and the
			// DOORBELLS type.
			if (TextUtils.isEmpty(mDoorbellPushId)) {
				mTaskExecutor.execute(() -> AlulaRequest.createNotification(mDeviceId, PushNoticeType.DOORBELLS));
			} else {
				// Enable or disable the doorbell push notification

				mTaskExecutor.execute(() -> AlulaRequest.enableNotification(mDoorbellPushId, isEnabled,
						PushNoticeType.DOORBELLS));
			}

			NotificationRetrievalWorker.enqueueWork();
		}

		return true;
	}

	@Override
	public boolean onPreferenceTreeClick(@NonNull final Preference pref) {
		// Keys in the list below stay usable when the camera is offline or private; any other key
		// fails the gate and its click is consumed by returning true.
		final String key = pref.getKey();

		// These preferences stay available while the camera is offline or in privacy mode

		if (!key.equals("motion_detection_settings") && !key.equals("notification_sound")
				&& !key.equals("time_settings") && !key.equals("camera_info") && !key.equals("timezone")
				&& !key.equals("time_format") && !key.equals("pir_range") && !key.equals("model_name")
				&& !key.equals("serial_number") && !key.equals("wifi_network") && !key.equals("hardware_id")
				&& !key.equals("firmware_version") && !key.equals("camera_name") && !key.equals("camera_privacy")
				&& !checkOnlineAndNotPrivate()) {
			return true;
		}

		// Storage, network, format and firmware update entries are refused in demo mode.
		if (App.sDemoMode) {
			if (key.equals("storage_settings") || key.equals("wifi_network") || key.equals("format")
					|| key.equals("firmware_update")) {
				StyledSnackbar.make(getView(), R.string.toast_not_available_in_demo, Toast.LENGTH_SHORT).show();
				return true;
			}
		}

		if (key.equals("wifi_network")) {
			Intent intent = new Intent(getActivity(), SetupCameraActivity.class);
			// The setup activity receives brand, serial number and verify code joined by carriage
			// returns, with provisioning turned off.
			String qrCode = mBrand + "\r" + mSerialNumber + "\r" + mVerifyCode;
			intent.putExtra("qrString", qrCode);
			intent.putExtra("doProvision", false);
			startActivity(intent);
			return true;
		}

		if (key.equals("reboot")) {
			rebootCamera();
			return true;
		}

		if (key.equals("motion_detection_settings") || key.equals("time_settings") || key.equals("storage_settings")
				|| key.equals("camera_info") || key.equals("chime_mode_settings")
				|| key.equals("object_detection_settings") || key.equals("push_notification_settings")) {

			// Sub-screens are new instances of this fragment rooted at the clicked key; only the
			// device id is passed, since the serial and other values come from the camera loader.
			EzVizSettingsFragment fragment = new EzVizSettingsFragment();
			fragment.setDeviceId(mDeviceId);
			Bundle args = new Bundle();
			// onCreatePreferences receives this key as rootKey, which becomes mRootKey in the new
			// instance.
			args.putString(ARG_PREFERENCE_ROOT, key);
			fragment.setArguments(args);

			FragmentManager fragmentManager = getParentFragmentManager();
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			// The key serves as both the fragment tag and the back stack name, so back returns to
			// the previous screen.
			fragmentTransaction.replace(R.id.content_detail, fragment, key);
			fragmentTransaction.addToBackStack(key);
			fragmentTransaction.commitAllowingStateLoss();
			return true;
		}

		if (key.equals("motion_detection_area")) {
			if (!checkOnlineAndNotPrivate()) {
				return true;
			}

			Intent intent = null;

			// AI-capable hardware always uses the AI area screen; doorbells use the rectangular
			// screen only with custom firmware or new doorbell hardware and the radial one
			// otherwise; other cameras use the rectangular screen.
			if (CameraUtils.supportsAiDetection(mHardwareIdValue)) {
				intent = new Intent(getActivity(), AiDetectionAreaActivity.class);
			} else if (mIsDoorbell) {
				if ((CameraUtils.isAlulaCam(mHardwareIdValue) && CameraUtils.hasCustomFirmware(mFirmwareValue))
						|| CameraUtils.isNewDoorbell(mHardwareIdValue)) {
					// Custom firmware doorbells and new doorbells use a rectangular motion
					// detection area

					intent = new Intent(getActivity(), RectangularMotionDetectAreaActivity.class);
				} else {
					// Circular motion detection area for other doorbells

					intent = new Intent(getActivity(), RadialMotionDetectAreaActivity.class);
				}
			} else {
				intent = new Intent(getActivity(), RectangularMotionDetectAreaActivity.class);
			}

			// Each area activity gets the device id, hardware id and serial number.
			intent.putExtra("EXTRA_DEVICE_ID", mDeviceId);
			intent.putExtra("hardwareId", mHardwareIdValue);
			intent.putExtra("serial", mSerialNumber);
			startActivity(intent);
			return true;
		}

		if (key.equals("format")) {
			showFormatConfirmDialog();
			return true;
		}

		if (key.equals("firmware_update")) {
			showFirmwareUpdateConfirmDialog();
			return true;
		}

		return false;
	}

	@Override
	public void onResume() {
		super.onResume();

		// The top screen uses the settings label as subtitle; a sub-screen uses the title of its
		// root preference.
		if (TextUtils.isEmpty(mRootKey)) {
			mActionBar.setSubtitle(R.string.action_settings);
		} else {
			Preference preference = findPreference(mRootKey);
			mActionBar.setSubtitle(preference.getTitle());
		}
	}

	@Override
	public void onSaveInstanceState(@NonNull final Bundle outState) {
		// Saved for onCreate, so a recreated fragment knows which camera to load.
		outState.putString("device_id", mDeviceId);
		outState.putString("serial_number", mSerialNumber);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onStop() {
		// Dismissed so no confirmation dialog outlives the stopped fragment; the field is cleared
		// for the next dialog.
		if (mAlert != null) {
			mAlert.dismiss();
			mAlert = null;
		}

		super.onStop();
	}

	@Override
	public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Menu registration is tied to this fragment's view lifecycle, so the remove item goes away
		// with its view.
		requireActivity().addMenuProvider(this, getViewLifecycleOwner());
		// Changes the shared formatter for all instances, since the field is static.
		sFormatter.setTimeZone(TimeZone.getTimeZone("GMT"));
		mActionBar = ((AppCompatActivity) requireActivity()).getSupportActionBar();
		mResolver = requireContext().getContentResolver();
		mCameraName = findPreference("camera_name");
		mMicrophone = findPreference("camera_microphone");
		mStatusLight = findPreference("status_light");

		// Status light, doorbell push, object detection settings, PIR range, privacy, auto update
		// and firmware update start hidden, and format starts disabled, until the loader or
		// firmware check decides they apply.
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
		mObjectDetectSettings = findPreference("object_detection_settings");

		if (mObjectDetectSettings != null) {
			mObjectDetectSettings.setVisible(false);
		}

		mObjectDetect = findPreference("object_detect");
		mPersonDetect = findPreference("person_detect");
		mVehicleDetect = findPreference("vehicle_detect");
		mMotionPush = findPreference("motion_push");
		mNotifSound = findPreference("notification_sound");
		mPirRange = findPreference("pir_range");

		if (mPirRange != null) {
			mPirRange.setVisible(false);
		}

		mMotionSensitivity = findPreference("motion_detection_sensitivity");
		mMotionDetectArea = findPreference("motion_detection_area");
		mReboot = findPreference("reboot");
		mTimeSettings = findPreference("time_settings");
		mTimezone = findPreference("timezone");
		mTimeFormat = findPreference("time_format");
		mStorageSettings = findPreference("storage_settings");
		mCameraInfo = findPreference("camera_info");
		mCardStatus = findPreference("card_status");
		mFormat = findPreference("format");

		if (mFormat != null) {
			mFormat.setEnabled(false);
		}

		mPrivacy = findPreference("camera_privacy");

		if (mPrivacy != null) {
			mPrivacy.setVisible(false);
		}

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

		// Both loaders start once the preferences are found, so onLoadFinished can fill them.
		LoaderManager.getInstance(this).initLoader(0, null, this);
		LoaderManager.getInstance(this).initLoader(1, null, this);

		// The camera info screen checks for firmware; the storage screen starts format polling and
		// then writes -1 so the loader shows the checking text until the first poll, 7.5 seconds
		// later, writes a real status.
		if (!TextUtils.isEmpty(mRootKey)) {
			if (mRootKey.equals("camera_info")) {
				checkForFirmwareUpdate();
			} else {
				if (mRootKey.equals("storage_settings")) {
					monitorFormat();
					ContentValues values = new ContentValues();
					values.put("sdcard_status", -1);
					mResolver.update(Uri.withAppendedPath(CamerasTable.CONTENT_URI, mDeviceId), values, null, null);
				}
			}
		}
	}

	/**
	 * Asks the camera to reboot; on success the row is marked offline so most settings are gated
	 * until a later load reports it online again. A snackbar announces the reboot before the
	 * request, and demo mode reports success without a request.
	 */
	private void rebootCamera() {
		if (!App.isConnected()) {
			StyledSnackbar.make(getView(), R.string.toast_no_network, Toast.LENGTH_SHORT).show();
			return;
		}

		//noinspection deprecation
		new AsyncTask<Void, Void, Boolean>(mTaskExecutor) {
			@Override
			protected Boolean doInBackground(final Void... params) {
				if (App.sDemoMode) {
					return true;
				}

				boolean success = CameraRequest.reboot(mDeviceId);

				if (success) {
					ContentValues values = new ContentValues();
					values.put("online", false);
					mResolver.update(Uri.withAppendedPath(CamerasTable.CONTENT_URI, mDeviceId), values, null, null);
				}

				return success;
			}

			@Override
			protected void onPostExecute(final Boolean success) {
				if (!success && isVisible()) {
					StyledSnackbar.make(getView(), R.string.reboot_camera_failed, Toast.LENGTH_SHORT).show();
					LoaderManager.getInstance(EzVizSettingsFragment.this).restartLoader(1, null, EzVizSettingsFragment.this);
				}
			}

			@Override
			protected void onPreExecute() {
				StyledSnackbar.make(getView(), R.string.rebooting_camera, Toast.LENGTH_SHORT).show();
			}
		}.execute(true);
	}

	/**
	 * Unregisters the camera, then deletes both the camera and device rows and logs a
	 * camera_removed analytics event with the account, device, dealer and user ids. There is no
	 * demo shortcut here because onMenuItemSelected refuses removal in demo mode.
	 */
	private void removeCamera() {
		if (!App.isConnected()) {
			StyledSnackbar.make(getView(), R.string.toast_no_network, Toast.LENGTH_SHORT).show();
			return;
		}

		//noinspection deprecation
		new AsyncTask<Void, Void, Boolean>(mTaskExecutor) {
			@Override
			protected Boolean doInBackground(final Void... params) {
				boolean success = CameraRequest.unregister(mDeviceId);

				if (success) {
					mResolver.delete(Uri.withAppendedPath(CamerasTable.CONTENT_URI, mDeviceId), null, null);
					mResolver.delete(Uri.withAppendedPath(DevicesTable.CONTENT_URI, mDeviceId), null, null);
					CameraVendor vendor = CameraVendor.EZVIZ;
					JSONObject vendorParams = vendor.getParameters();
					// The account id comes from the vendor parameters, with a fixed fallback when
					// the key is absent.
					String accountId = vendorParams.optString("accountId", "acme");

					Bundle bundle = new Bundle();
					bundle.putString("accountId", accountId);
					bundle.putString("deviceId", mDeviceId);
					AccountUser self = AccountUser.getSelf();
					bundle.putString("dealerId", self.getDealerId());
					bundle.putString("userId", self.getApiUserId());
					FirebaseAnalytics.getInstance(App.getInstance()).logEvent("camera_removed", bundle);
				}

				return success;
			}

			@Override
			protected void onPostExecute(final Boolean success) {
				if (success) {
					// On success the hosting activity is finished, since the camera it shows no
					// longer exists in either table.
					if (isVisible() || getActivity() != null) {
						getActivity().finish();
					}
				} else {
					if (isVisible()) {
						StyledSnackbar.make(getView(), R.string.delete_camera_failed, Toast.LENGTH_SHORT).show();
					}
				}
			}

			@Override
			protected void onPreExecute() {
				StyledSnackbar.make(getView(), R.string.deleting_camera, Toast.LENGTH_SHORT).show();
			}
		}.execute(true);
	}

	/**
	 * Renames the device through AlulaRequest; only on success is the name also sent to the camera
	 * through EZGlobalSDK and written to both rows.
	 */
	private void renameCamera(final String name) {
		if (!App.isConnected()) {
			StyledSnackbar.make(getView(), R.string.toast_no_network, Toast.LENGTH_SHORT).show();
			return;
		}

		//noinspection deprecation
		new AsyncTask<Void, Void, Boolean>(mTaskExecutor) {
			@Override
			protected Boolean doInBackground(final Void... params) {
				if (App.sDemoMode) {
					return true;
				}

				boolean success = AlulaRequest.renameDevice(mDeviceId, name);

				if (success) {
					// A failure in the SDK rename is only logged and does not turn the result into
					// a failure.
					try {
						EZGlobalSDK.getInstance().setDeviceName(mSerialNumber, name);
					} catch (Exception e) {
						e.printStackTrace();
					}

					ContentValues values = new ContentValues();
					values.put("name", name);
					mResolver.update(Uri.withAppendedPath(DevicesTable.CONTENT_URI, mDeviceId), values, null, null);

					values.clear();
					values.put("name", name);
					mResolver.update(Uri.withAppendedPath(CamerasTable.CONTENT_URI, mDeviceId), values, null, null);
					// The structure worker is queued after both rows hold the new name.
					NotificationStructureWorker.enqueueWork();
				}

				return success;
			}

			@Override
			protected void onPostExecute(final Boolean success) {
				if (!success && isVisible()) {
					StyledSnackbar.make(getView(), R.string.rename_camera_failed, Toast.LENGTH_SHORT).show();
					// A failed rename restarts loader 0, the name loader, so the title and name
					// field return to the stored name; a success queues the pinned shortcut
					// update.
					LoaderManager.getInstance(EzVizSettingsFragment.this).restartLoader(0, null, EzVizSettingsFragment.this);
				} else if (success) {
					PinnedShortcutUpdateWorker.enqueueWork();
				}
			}

			@Override
			protected void onPreExecute() {
				if (!App.sDemoMode) {
					StyledSnackbar.make(getView(), R.string.renaming_camera, Toast.LENGTH_SHORT).show();
				}
			}
		}.execute(true);
	}

	/**
	 * Must be called before the fragment is added, since onViewCreated builds loader URIs from
	 * this id.
	 */
	public void setDeviceId(final String deviceId) {
		mDeviceId = deviceId;
	}

	public void setSerialNumber(final String serialNumber) {
		mSerialNumber = serialNumber;
	}

	/**
	 * Sends the time format index taken from the list value and stores it as time_format, which
	 * onLoadFinished uses as an index into the format entries.
	 */
	private void setTimeFormat(final int format) {
		if (!App.isConnected()) {
			StyledSnackbar.make(getView(), R.string.toast_no_network, Toast.LENGTH_SHORT).show();
			return;
		}

		//noinspection deprecation
		new AsyncTask<Void, Void, Boolean>(mTaskExecutor) {
			@Override
			protected Boolean doInBackground(final Void... params) {
				if (App.sDemoMode) {
					return true;
				}

				boolean success = CameraRequest.setTimeFormat(mDeviceId, format);

				if (success) {
					ContentValues values = new ContentValues();
					values.put("time_format", format);
					mResolver.update(Uri.withAppendedPath(CamerasTable.CONTENT_URI, mDeviceId), values, null, null);
				}

				return success;
			}

			@Override
			protected void onPostExecute(final Boolean success) {
				if (!success && isVisible()) {
					StyledSnackbar.make(getView(), R.string.adjust_time_settings_failed, Toast.LENGTH_SHORT).show();
					LoaderManager.getInstance(EzVizSettingsFragment.this).restartLoader(1, null, EzVizSettingsFragment.this);
				}
			}

			@Override
			protected void onPreExecute() {
				StyledSnackbar.make(getView(), R.string.adjusting_time_settings, Toast.LENGTH_SHORT).show();
			}
		}.execute(true);
	}

	/**
	 * Sends the zone ID to the camera; on success stores it as timezone_id, pushes it to the
	 * device record through AlulaRequest and stores it as the device row timezone. The device
	 * update result is not checked, so only the camera request decides success.
	 */
	private void setTimezone(final String timezone) {
		if (!App.isConnected()) {
			StyledSnackbar.make(getView(), R.string.toast_no_network, Toast.LENGTH_SHORT).show();
			return;
		}

		//noinspection deprecation
		new AsyncTask<Void, Void, Boolean>(mTaskExecutor) {
			@Override
			protected Boolean doInBackground(final Void... params) {
				if (App.sDemoMode) {
					return true;
				}

				boolean success = CameraRequest.setTimezone(mDeviceId, timezone);

				if (success) {
					ContentValues values = new ContentValues();
					values.put("timezone_id", timezone);
					mResolver.update(Uri.withAppendedPath(CamerasTable.CONTENT_URI, mDeviceId), values, null, null);

					// Update the device timezone as well

					AlulaRequest.updateDeviceTimezone(mDeviceId, timezone);

					values.clear();
					values.put("timezone", timezone);
					mResolver.update(Uri.withAppendedPath(DevicesTable.CONTENT_URI, mDeviceId), values, null, null);
				}

				return success;
			}

			@Override
			protected void onPostExecute(final Boolean success) {
				if (!success && isVisible()) {
					StyledSnackbar.make(getView(), R.string.adjust_time_settings_failed, Toast.LENGTH_SHORT).show();
					LoaderManager.getInstance(EzVizSettingsFragment.this).restartLoader(1, null, EzVizSettingsFragment.this);
				}
			}

			@Override
			protected void onPreExecute() {
				StyledSnackbar.make(getView(), R.string.adjusting_time_settings, Toast.LENGTH_SHORT).show();
			}
		}.execute(true);
	}

	/**
	 * Asks before removal; the dialog cannot be dismissed by tapping outside, and only the
	 * positive button calls removeCamera. Branding is applied when the dialog shows.
	 */
	private void showDeleteConfirmDialog() {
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
		String message = getString(R.string.dialog_update_firmware_confirm_message);

		// The upgrade description from the last check, if any, follows the confirmation text after
		// a blank line.
		if (!TextUtils.isEmpty(mFwUpdateDetails)) {
			message += "\n\n" + mFwUpdateDetails;
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
		builder.setCancelable(false);
		builder.setTitle(R.string.dialog_update_firmware_confirm_title);
		builder.setMessage(message);
		builder.setNegativeButton(android.R.string.cancel, null);
		builder.setPositiveButton(R.string.update_firmware, (dialog, which) -> {
			// The update entry is hidden right away so it cannot be tapped again while the request
			// runs.
			mFirmwareUpdate.setVisible(false);
			updateFirmware();
		});

		mAlert = builder.create();
		mAlert.show();
	}

	/**
	 * Confirms formatting with the same non-cancelable, branded layout as the delete dialog; only
	 * the positive button calls formatSDCard.
	 */
	private void showFormatConfirmDialog() {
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

	/**
	 * Starts the firmware update through CameraRequest. On success the row stops reporting an
	 * available update and progress polling begins.
	 */
	private void updateFirmware() {
		if (!App.isConnected()) {
			StyledSnackbar.make(getView(), R.string.toast_no_network, Toast.LENGTH_SHORT).show();
			return;
		}

		//noinspection deprecation
		new AsyncTask<Void, Void, Boolean>(mTaskExecutor) {
			@Override
			protected Boolean doInBackground(final Void... params) {
				boolean success = CameraRequest.updateFirmware(mDeviceId);

				if (success) {
					ContentValues values = new ContentValues();
					values.put("update_available", false);
					// The done time is five minutes ahead: the current time plus 300000
					// milliseconds.
					values.put("update_done_time", System.currentTimeMillis() + 300000L);
					mResolver.update(Uri.withAppendedPath(CamerasTable.CONTENT_URI, mDeviceId), values, null, null);
					// Polling starts from the background step, so progress appears in the firmware
					// summary without another user action.
					monitorFirmwareUpdate();
				}

				return success;
			}

			@Override
			protected void onPostExecute(final Boolean success) {
				if (!success && isVisible()) {
					StyledSnackbar.make(getView(), R.string.updating_firmware_failed, Toast.LENGTH_SHORT).show();
					LoaderManager.getInstance(EzVizSettingsFragment.this).restartLoader(1, null, EzVizSettingsFragment.this);
				}
			}

			@Override
			protected void onPreExecute() {
				StyledSnackbar.make(getView(), R.string.updating_firmware, Toast.LENGTH_SHORT).show();
			}
		}.execute(true);
	}

	/**
	 * Nothing holds on to the cursor outside onLoadFinished, so no reference needs clearing here.
	 */
	@Override
	public void onLoaderReset(@NonNull final Loader<Cursor> loader) {

	}
}

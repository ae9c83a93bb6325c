/*
 * Edits the settings of one camera or doorbell on a preference screen, where each sub-screen is a
 * new instance rooted at a preference key. Two cursor loaders read the device name and the cached
 * camera row. onLoadFinished combines that row with the IoT SDK services found for the serial
 * number to decide which preferences show and what they display. Edits pass an online and privacy
 * gate, then run a background task that calls an SDK service, waits on a latch, stores the
 * confirmed value and restarts the camera loader. Self-rescheduling tasks poll formatting and
 * firmware progress.
 */
package com.telvilix.fragments.cameras.eufy;

import android.content.ContentResolver;
import android.content.ContentValues;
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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;

import androidx.annotation.NonNull;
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
import androidx.preference.SwitchPreference;

import com.galnolor.esiotkit.core.ESIotManager;
import com.galnolor.esiotkit.core.entities.device.ESIotDevice;
import com.galnolor.esiotkit.core.entities.device.ESIotDeviceParam;
import com.galnolor.esiotkit.core.entities.device.ESIotService;
import com.galnolor.esiotkit.core.iotmodel.default_service.ActiveZoneService;
import com.galnolor.esiotkit.core.iotmodel.default_service.AudioSettingDoorbellService;
import com.galnolor.esiotkit.core.iotmodel.default_service.AudioSettingService;
import com.galnolor.esiotkit.core.iotmodel.default_service.CameraSwitchService;
import com.galnolor.esiotkit.core.iotmodel.default_service.DeviceNameService;
import com.galnolor.esiotkit.core.iotmodel.default_service.DeviceParamsService;
import com.galnolor.esiotkit.core.iotmodel.default_service.HBWifiInfo;
import com.galnolor.esiotkit.core.iotmodel.default_service.HBWifiStatus;
import com.galnolor.esiotkit.core.iotmodel.default_service.HBWifiStatusService;
import com.galnolor.esiotkit.core.iotmodel.default_service.LedStatusService;
import com.galnolor.esiotkit.core.iotmodel.default_service.LiveStreamService;
import com.galnolor.esiotkit.core.iotmodel.default_service.LocalStorageService;
import com.galnolor.esiotkit.core.iotmodel.default_service.MotionDetectionSensitivityService;
import com.galnolor.esiotkit.core.iotmodel.default_service.MotionDetectionSwitchService;
import com.galnolor.esiotkit.core.iotmodel.default_service.MotionDetectionType;
import com.galnolor.esiotkit.core.iotmodel.default_service.MotionDetectionTypeIndoor;
import com.galnolor.esiotkit.core.iotmodel.default_service.MotionDetectionTypeIndoorService;
import com.galnolor.esiotkit.core.iotmodel.default_service.MotionDetectionTypeService;
import com.galnolor.esiotkit.core.iotmodel.default_service.NightVisionStatusService;
import com.galnolor.esiotkit.core.iotmodel.default_service.NightVisionSwitchService;
import com.galnolor.esiotkit.core.iotmodel.default_service.NightVisionType;
import com.galnolor.esiotkit.core.iotmodel.default_service.OTAService;
import com.galnolor.esiotkit.core.iotmodel.default_service.OnlineStatusService;
import com.galnolor.esiotkit.core.iotmodel.default_service.PowerManagerDoorbellModel;
import com.galnolor.esiotkit.core.iotmodel.default_service.PowerManagerDoorbellService;
import com.galnolor.esiotkit.core.iotmodel.default_service.PowerManagerModel;
import com.galnolor.esiotkit.core.iotmodel.default_service.PowerManagerService;
import com.galnolor.esiotkit.core.iotmodel.default_service.PrivacyZoneService;
import com.galnolor.esiotkit.core.iotmodel.default_service.RestartDeviceService;
import com.galnolor.esiotkit.core.iotmodel.default_service.SpeakerVolumeSolo;
import com.galnolor.esiotkit.core.iotmodel.default_service.SpotlightSettingService;
import com.galnolor.esiotkit.core.iotmodel.default_service.SystemTimeFormat;
import com.galnolor.esiotkit.core.iotmodel.default_service.TimeZoneService;
import com.galnolor.esiotkit.data.device.constants.LocalStorageStatus;
import com.galnolor.esiotkit.data.device.model.response.TimeZoneModel;
import com.galnolor.esiotkit.data.device.support.DeviceKtxKt;
import com.galnolor.esiotkit.data.device.support.SnKtxKt;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.labo.kaji.fragmentanimations.MoveAnimation;
import com.lokalise.sdk.LokaliseResources;
import com.telvilix.App;
import com.telvilix.R;
import com.telvilix.activities.AiDetectionAreaActivity;
import com.telvilix.activities.SetupCameraActivity;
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
import com.telvilix.util.Persistence;
import com.telvilix.widgets.CustomEditText;
import com.telvilix.widgets.StyledSnackbar;
import com.telvilix.workers.EufyRemoveHubWorker;
import com.telvilix.workers.NotificationRetrievalWorker;
import com.telvilix.workers.NotificationStructureWorker;
import com.telvilix.workers.PinnedShortcutUpdateWorker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Serves as its own change listener, loader callback and menu provider, so one object owns the
 * widgets, the cursors and the remove action. The same class is instantiated again for each
 * sub-screen, and instances share only the static time zone cache.
 */
public class EufySettingsFragment extends PreferenceFragmentCompat implements Preference.OnPreferenceChangeListener,
        LoaderManager.LoaderCallbacks<Cursor>, MenuProvider {

    private static final String TAG = EufySettingsFragment.class.getSimpleName();
    /**
     * Tag under which preference dialogs are added to the parent fragment manager.
     * onDisplayPreferenceDialog looks it up so a second tap does not stack a second dialog.
     */
    private static final String DIALOG_FRAGMENT_TAG = "androidx.preference.PreferenceFragment.DIALOG";
    /**
     * Length in milliseconds of the slide animation built in onCreateAnimation for entering and
     * leaving this fragment.
     */
    private static final long DURATION = 200;

    private static final SimpleDateFormat sFormatter = new SimpleDateFormat("H:mm", Locale.getDefault());

    /**
     * Thread pool private to this instance. Every background task here runs on it, and onDestroy
     * shuts it down so it stops accepting work once the fragment is gone.
     */
    private final ThreadPoolExecutor mTaskExecutor = AsyncTask.newCachedThreadPool();

    /**
     * Key of the preference group this instance shows, empty for the top-level screen. It chooses
     * the action bar subtitle in onResume and which polling starts in onViewCreated.
     */
    private String mRootKey;
    private ActionBar mActionBar;
    /**
     * The one confirmation or selection dialog this fragment currently owns. Each show method
     * overwrites it, and onStop dismisses it.
     */
    private AlertDialog mAlert;
    /**
     * Positive button of the Wi-Fi password dialog. It is captured in the dialog's show listener
     * so the password watcher can enable and disable it.
     */
    private Button mButton;
    private ContentResolver mResolver;
    /**
     * Root view, kept as the anchor for snackbars. Background task callbacks use it too.
     */
    private View mView;
    /**
     * Row id used in both the devices and the cameras content URIs. It is set through setDeviceId
     * before the fragment is added, or restored from saved state in onCreate.
     */
    protected String mDeviceId;

    private EditTextPreference mCameraName;
    private Preference mBatteryLevel;
    private SwitchPreference mSpeaker;
    private BrandableSeekBarPreference mRingtoneVolume;
    private SwitchPreference mDoorbellPush;

    private SwitchPreference mMicrophone;
    private BrandableSeekBarPreference mSpeakerVolume;

    private ListPreference mSpeakerVolumeSolo;

    private SwitchPreference mStatusLight;

    private Preference mAudioSettings;
    private SwitchPreference mIRLight;
    private Preference mMotionDetectArea;
    private ListPreference mMotionDetectType;
    private ListPreference mPowerMgmt;
    private SwitchPreference mMotionDetect;
    private SwitchPreference mMotionPush;
    private BrandableSeekBarPreference mMotionSensitivity;
    private SwitchPreference mSpotlight;
    private BrandableSeekBarPreference mSpotlightBrightness;
    private Preference mReboot;
    private Preference mTimeSettings;
    private ListPreference mTimezone;
    private Preference mWifiInfo;
    private ListPreference mTimeFormat;
    private Preference mStorageSettings;
    private Preference mCameraInfo;
    private SwitchPreference mPrivacy;
    private Preference mFormat;
    private Preference mSN;
    private Preference mHardwareId;
    private Preference mFirmware;
    private Preference mFirmwareUpdate;
    private SwitchPreference mAutoFirmware;
    private Preference mCardStatus;
    /**
     * Cached SD card state code: -1 while checking, 3 while formatting, and the other codes as
     * mapped in monitorFormat. The reload, formatSDCard and the polling all write it, and the card
     * status and format preferences read it.
     */
    private int mCardStatusValue;

    /**
     * Displayed firmware progress in percent. It is reset to 0 when an upgrade is accepted and
     * raised by monitorFirmwareUpdate.
     */
    private int mFirmwareProgress;

    /**
     * Index in the filtered hub Wi-Fi list of the network the hub currently uses, or -1. It is the
     * preselected item in the list dialog and is replaced when the user picks another network.
     */
    private int mSelectedIndex;

    private String mBrand;
    private boolean mIsDoorbell;
    /**
     * Online flag, taken from the SDK online service or, when that service is missing, from the
     * cursor. While false, checkOnlineAndNotPrivate blocks most edits.
     */
    private boolean mOnline;
    private String mParentSerial;
    /**
     * Privacy mode taken from the sleep_mode column. While true, every edit except the privacy
     * switch itself is refused.
     */
    private boolean mPrivacyStatus;
    
    /**
     * Row ids of the camera and doorbell notification settings, filled by getPushSetting. While an
     * id is empty no row is known, so toggling its switch creates a notification instead of
     * enabling one.
     */
    private String mMotionPushId;
    private String mDoorbellPushId;

    /**
     * Serial number used to look the device up in the SDK. It is filled by the camera loader; two
     * tasks poll until it is set, and the others fail to find a device without it.
     */
    private String mSerialNumber;

    /**
     * Time zone id from the camera row. An empty value marks the zone as unset and puts an orange
     * dot on the time titles.
     */
    private String mTimezoneId;
    private String mFirmwareValue;
    private String mHardwareIdValue;

    /**
     * Sorted time zone ids reported by the hub, shared by all instances and null until
     * buildTimeZoneList succeeds. Once it is set, later loads reuse it instead of asking the hub
     * again.
     */
    private static String[] sTimezoneIds = null;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // Restores the ids saved in onSaveInstanceState. Values given through setDeviceId and
        // setSerialNumber are lost when the system recreates the fragment, and the loaders need
        // the device id.
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("device_id")) {
                mDeviceId = savedInstanceState.getString("device_id");
            }

            if (savedInstanceState.containsKey("serial_number")) {
                mSerialNumber = savedInstanceState.getString("serial_number");
            }
        }

    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // The slide direction comes from a static shared with the panel fragments, so this screen
        // moves the same way as the navigation that opened it.
        return MoveAnimation.create(LegacyPanelFragment.sNavAnimationDirection, enter, DURATION);
    }

    @Override
    public Loader<Cursor> onCreateLoader(final int id, Bundle args) {
        // Loader 0 queries only the name column of the device row. Any other id, in practice 1,
        // loads the whole camera row. onLoadFinished branches on the same ids.
        if (id == 0) {
            Uri uri = Uri.withAppendedPath(DevicesTable.CONTENT_URI, mDeviceId);
            String[] projection = { "name" };

            return new CursorLoader(requireContext(), uri, projection, null, null, null);

        } else {
            Uri uri = Uri.withAppendedPath(CamerasTable.CONTENT_URI, mDeviceId);

            return new CursorLoader(requireContext(), uri, null, null, null, null);
        }
    }

    @Override
    public void onCreateMenu(Menu menu, MenuInflater menuInflater) {
        // Adds the remove camera item, which onMenuItemSelected handles.
        menuInflater.inflate(R.menu.camera_settings_menu, menu);
    }

    @Override
    public void onCreatePreferences(final Bundle savedInstanceState, final String rootKey) {
        // The same preference XML serves every sub-screen. rootKey selects the group to show and
        // is kept for onResume and onViewCreated.
        setPreferencesFromResource(R.xml.eufy_camera_preferences, rootKey);
        mRootKey = rootKey;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // The cast requires the fragment's resources to be the translation library's resources
        // type, or it throws ClassCastException. The preference texts from this XML are then
        // translated for the list view.
        LokaliseResources resources = (LokaliseResources) getResources();
        resources.translatePreferenceFragment(R.xml.eufy_camera_preferences, getListView());

        return view;
    }

    @Override
    public void onDestroy() {
        // The executor is shut down before the base class tears the fragment down, so no new task
        // starts after this point.
        mTaskExecutor.shutdown();

        super.onDestroy();
    }

    @Override
    public void onDisplayPreferenceDialog(@NonNull final Preference preference) {
        // let the activity handle the dialog if it wants to
        if (getActivity() instanceof PreferenceFragmentCompat.OnPreferenceDisplayDialogCallback
                && ((PreferenceFragmentCompat.OnPreferenceDisplayDialogCallback) getActivity())
                .onPreferenceDisplayDialog(this, preference)) {
            return;
        }

        // check if dialog is already showing
        if (getParentFragmentManager().findFragmentByTag(DIALOG_FRAGMENT_TAG) != null) {
            return;
        }

        // Text and list preferences get the branded dialog variants, and multi-select lists use
        // the library's own dialog. Any other dialog preference type is a programming error and
        // throws.
        DialogFragment dialog;
        if (preference instanceof EditTextPreference) {
            dialog = BrandableEditTextPreferenceDialogFragment.newInstance(preference.getKey());

        } else if (preference instanceof ListPreference) {
            dialog = BrandableListPreferenceDialogFragment.newInstance(preference.getKey());

        } else if (preference instanceof MultiSelectListPreference) {
            dialog = MultiSelectListPreferenceDialogFragmentCompat.newInstance(preference.getKey());

        } else {
            throw new IllegalArgumentException("Cannot display dialog for an unknown Preference type: " + preference
                    .getClass().getSimpleName() + ". Make sure to implement onPreferenceDisplayDialog() to handle "
                    + "displaying a custom dialog for this Preference.");
        }

        // The library's preference dialog fragments find their preference through the target
        // fragment, so it must be set before the dialog is shown.
        dialog.setTargetFragment(this, 0);
        dialog.show(getParentFragmentManager(), DIALOG_FRAGMENT_TAG);
    }

    @Override
    public void onLoadFinished(@NonNull final Loader<Cursor> loader, final Cursor cursor) {
        // Change listeners are detached while loader data is written into the preferences and
        // reattached at the end of this method.
        configureChangeListeners(false);

        // Loader 0 carries only the device name, which becomes the action bar title and both the
        // summary and the edit text of the name preference.
        if (loader.getId() == 0) {
            if (cursor != null && cursor.moveToFirst()) {
                String name = cursor.getString(cursor.getColumnIndexOrThrow("name"));

                ((AppCompatActivity) requireActivity()).getSupportActionBar().setTitle(name);

                if (mCameraName != null) {
                    mCameraName.setSummary(name);
                    mCameraName.setText(name);
                }
            }

        } else {
            if (cursor != null && cursor.moveToFirst()) {
                // A sleep_mode of 1 means privacy mode is on; enablePrivacyMode writes this column
                // after the device confirms.
                mPrivacyStatus = (cursor.getInt(cursor.getColumnIndexOrThrow("sleep_mode")) == 1);
                mBrand = cursor.getString(cursor.getColumnIndexOrThrow("brand"));
                mSerialNumber = cursor.getString(cursor.getColumnIndexOrThrow("serial_number"));
                mParentSerial = cursor.getString(cursor.getColumnIndexOrThrow("parent_serial_number"));

                // The serial from the row selects the SDK device. Without a device no service can
                // be queried, so a snackbar is shown and the activity is closed.
                ESIotDevice deviceInfo = ESIotManager.INSTANCE.deviceManager().getDeviceBy(mSerialNumber);
                if (deviceInfo == null) {
                    StyledSnackbar.make(mView, "Camera not available!", Snackbar.LENGTH_LONG).show();

                    requireActivity().finish();
                    return;
                }

                mIsDoorbell = DeviceKtxKt.isDoorbell(deviceInfo);

                // Online state prefers the live SDK service and falls back to the cached online
                // column, which rebootCamera sets to false.
                OnlineStatusService onlineService = (OnlineStatusService) deviceInfo.getService("online_status");
                if (onlineService == null) {
                    mOnline = (cursor.getInt(cursor.getColumnIndexOrThrow("online")) == 1);

                } else {
                    mOnline = onlineService.isOnline();
                }

                // Battery level shows only when the device params service exists and reports a
                // non-empty value. The raw value gets a percent sign, so "85" shows as 85%.
                if (mBatteryLevel != null) {
                    DeviceParamsService deviceParamsService = (DeviceParamsService) deviceInfo.getService("device_params");
                    if (deviceParamsService == null) {
                        mBatteryLevel.setVisible(false);

                    } else {
                        String batteryValue = deviceParamsService.getBatteryValue();
                        if (TextUtils.isEmpty(batteryValue)) {
                            mBatteryLevel.setVisible(false);

                        } else {
                            mBatteryLevel.setSummary(batteryValue + "%");
                        }
                    }
                }

                // These flags decide below whether the info, update, storage, card and format
                // titles get an orange attention dot.
                boolean updateAvailable = (cursor.getInt(cursor.getColumnIndexOrThrow("update_available")) == 1);
                mCardStatusValue = cursor.getInt(cursor.getColumnIndexOrThrow("sdcard_status"));
                // Card codes 1, 2 and 4 need attention: in monitorFormat's mapping these are an
                // unmapped state, a new or damaged card, and a missing or removed card. Codes -1,
                // 0, 3, 5 and 6 do not.
                boolean cardNeedsAttention = (mCardStatusValue == 1 ||
                        mCardStatusValue == 2 ||
                        mCardStatusValue == 4);

                AudioSettingService audioSettingService = (AudioSettingService) deviceInfo
                        .getService("audio_setting");
                AudioSettingDoorbellService audioSettingDoorbellService = (AudioSettingDoorbellService) deviceInfo
                        .getService("audio_setting_doorbell");

                if (mAudioSettings != null) {
                    // The audio sub-screen entry is shown when either audio service exists.
                    mAudioSettings.setVisible(audioSettingService != null || audioSettingDoorbellService != null);
                }

                if (mMicrophone != null) {
                    // With the camera audio service, the microphone and speaker switches mirror
                    // the device, and the ringtone volume, which the doorbell service controls, is
                    // hidden.
                    if (audioSettingService != null) {
                        mMicrophone.setChecked(audioSettingService.getMicrophoneSwitch());
                        mSpeaker.setChecked(audioSettingService.getSpeakerSwitch());
                        mRingtoneVolume.setVisible(false);

                        int speakerVolume = audioSettingService.getSpeakerVolume();

                        // Solo cameras use a three-step list instead of the slider. The SDK volume
                        // maps to a SpeakerVolumeSolo whose ordinal is both the list value and the
                        // entry index, so ordinal 1 gives the value "1" and the summary
                        // entries[1].
                        if (DeviceKtxKt.isSoloCameras(deviceInfo)) {
                            mSpeakerVolume.setVisible(false);

                            SpeakerVolumeSolo volumeSolo = SpeakerVolumeSolo.Companion.fromValue(speakerVolume);
                            mSpeakerVolumeSolo.setValue(String.valueOf(volumeSolo.ordinal()));
                            mSpeakerVolumeSolo.setSummary(mSpeakerVolumeSolo.getEntries()[volumeSolo.ordinal()]);

                            mSpeakerVolumeSolo.setVisible(true);

                        } else {
                            mSpeakerVolumeSolo.setVisible(false);

                            mSpeakerVolume.setValue(audioSettingService.getSpeakerVolume());
                            mSpeakerVolume.setVisible(true);
                        }

                    } else if (audioSettingDoorbellService != null) {
                        mMicrophone.setVisible(false);
                        mSpeaker.setVisible(false);
                        mSpeaker.setChecked(true);

                        mSpeakerVolumeSolo.setVisible(false);

                        mSpeakerVolume.setValue(audioSettingDoorbellService.getAudioVolume());
                        mSpeakerVolume.setVisible(true);

                        mRingtoneVolume.setValue(audioSettingDoorbellService.getRingtoneVolume());
                        mRingtoneVolume.setVisible(true);
                    }
                }

                // Hardware id and firmware version are kept in fields because the info
                // preferences, the Wi-Fi setup intent and the detection-area screen all use them.
                mHardwareIdValue = cursor.getString(cursor.getColumnIndexOrThrow("hardware_id"));
                mFirmwareValue = cursor.getString(cursor.getColumnIndexOrThrow("firmware_version"));

                if (mStatusLight != null) {
                    boolean checked = (cursor.getInt(cursor.getColumnIndexOrThrow("status_light")) == 1);
                    mStatusLight.setChecked(checked);
                    // The status light is hidden on doorbells. onViewCreated hid it beforehand, so
                    // it only appears once this check has run.
                    mStatusLight.setVisible(!mIsDoorbell);
                }

                if (mIRLight != null) {
                    // Night vision visibility depends on the hardware id. Its checked state comes
                    // from the cached ir_light column, which enableIRLight writes.
                    mIRLight.setVisible(CameraUtils.supportsNightVision(mHardwareIdValue));
                    boolean checked = (cursor.getInt(cursor.getColumnIndexOrThrow("ir_light")) == 1);
                    mIRLight.setChecked(checked);
                }

                // The checked state comes from the cached detect_enabled column, and the switch is
                // shown only if the device has the motion detection service.
                if (mMotionDetect != null) {
                    MotionDetectionSwitchService motionDetectionSwitchService = (MotionDetectionSwitchService) deviceInfo
                            .getService("motion_detection");
                    boolean checked = (cursor
                            .getInt(cursor.getColumnIndexOrThrow("detect_enabled")) == 1);
                    mMotionDetect.setChecked(checked);
                    mMotionDetect.setVisible(motionDetectionSwitchService != null);
                }

                if (mMotionDetectType != null) {
                    MotionDetectionTypeService motionDetectionTypeService = (MotionDetectionTypeService) deviceInfo
                            .getService("motion_detection_type");
                    MotionDetectionTypeIndoorService motionDetectionTypeIndoorService = (MotionDetectionTypeIndoorService) deviceInfo
                            .getService("motion_detection_type_indoor");
                    // The type list is shown only when exactly one of the two type services
                    // exists. The outdoor or the indoor service alone shows it; both or neither
                    // hide it.
                    boolean showMotionDetectionType = motionDetectionTypeService == null ^ motionDetectionTypeIndoorService == null;
                    mMotionDetectType.setVisible(showMotionDetectionType);

                    if (showMotionDetectionType) {
                        String[] motionDetectTypes;

                        // The indoor service has its own entry and value arrays. The stored
                        // person_detect value is used directly as an index into whichever entries
                        // array was chosen.
                        if (motionDetectionTypeIndoorService != null) {
                            motionDetectTypes = getResources()
                                    .getStringArray(R.array.eufy_camera_detect_indoor_type_entries);
                            mMotionDetectType.setEntries(R.array.eufy_camera_detect_indoor_type_entries);
                            mMotionDetectType.setEntryValues(R.array.eufy_camera_detect_indoor_type_values);
                        } else {
                            motionDetectTypes = getResources().getStringArray(R.array.eufy_camera_detect_type_entries);
                            mMotionDetectType.setEntries(R.array.eufy_camera_detect_type_entries);
                            mMotionDetectType.setEntryValues(R.array.eufy_camera_detect_type_values);
                        }

                        int value = cursor
                                .getInt(cursor.getColumnIndexOrThrow("person_detect"));
                        // A negative stored value leaves the list value and summary untouched.
                        if (value >= 0) {
                            mMotionDetectType.setValue(String.valueOf(value));
                            mMotionDetectType.setSummary(motionDetectTypes[value]);
                        }
                    }
                }

                if (mMotionPush != null) {
                    // The checked state comes from the local notifications table. getPushSetting
                    // also records the row id that a toggle later uses.
                    mMotionPush.setVisible(true);
                    mMotionPush.setChecked(getPushSetting(PushNoticeType.CAMERAS));
                }

                if (mDoorbellPush != null) {
                    // Doorbell push is shown only for doorbells, but its row is read in every
                    // case, which also fills mDoorbellPushId.
                    mDoorbellPush.setVisible(mIsDoorbell);
                    mDoorbellPush.setChecked(getPushSetting(PushNoticeType.DOORBELLS));
                }

                if (mMotionSensitivity != null) {
                    // The sensitivity range is 1 to 7 on solo cameras and 1 to 5 otherwise. It is
                    // set before the cached detect_sensitivity value is applied.
                    mMotionSensitivity.setMin(1);
                    if (DeviceKtxKt.isSoloCameras(deviceInfo)) {
                        mMotionSensitivity.setMax(7);

                    } else {
                        mMotionSensitivity.setMax(5);
                    }
                    int value = cursor
                            .getInt(cursor.getColumnIndexOrThrow("detect_sensitivity"));
                    mMotionSensitivity.setValue(value);

                    MotionDetectionSensitivityService motionDetectionSensitivityService = (MotionDetectionSensitivityService) deviceInfo
                            .getService("motion_detection_sensitivity");
                    mMotionSensitivity.setVisible(motionDetectionSensitivityService != null);
                }

                if (mMotionDetectArea != null) {
                    // Hidden first, then shown if the device has an active zone or a privacy zone
                    // service.
                    mMotionDetectArea.setVisible(false);

                    ActiveZoneService activeZoneService = (ActiveZoneService) deviceInfo.getService("active_zone");
                    PrivacyZoneService privacyZoneService = (PrivacyZoneService) deviceInfo.getService("privacy_zone");
                    boolean showZones = (activeZoneService != null || privacyZoneService != null);
                    mMotionDetectArea.setVisible(showZones);
                }

                if (mSpotlight != null) {
                    SpotlightSettingService spotlightSettingService = (SpotlightSettingService) deviceInfo.getService("spotlight_setting");
                    // Without the spotlight service both spotlight controls are hidden. Otherwise
                    // the switch and the brightness come straight from the service, not from the
                    // cached row.
                    if (spotlightSettingService == null) {
                        mSpotlight.setVisible(false);
                        mSpotlightBrightness.setVisible(false);

                    } else {
                        mSpotlight.setChecked(spotlightSettingService.getLightEnable());
                        mSpotlightBrightness.setValue(spotlightSettingService.getBrightness());

                        mSpotlight.setVisible(true);
                        mSpotlightBrightness.setVisible(true);
                    }
                }

                if (mPowerMgmt != null) {
                    PowerManagerService powerManagerService = (PowerManagerService) deviceInfo
                            .getService("power_manager");
                    PowerManagerDoorbellService powerManagerDoorbellService = (PowerManagerDoorbellService) deviceInfo
                            .getService("power_manager_doorbell");

                    // With no power service the preference is hidden. The camera service wins when
                    // both exist, and the doorbell service brings its own entry and value arrays.
                    if (powerManagerService == null && powerManagerDoorbellService == null) {
                        mPowerMgmt.setVisible(false);

                    } else {
                        String[] entries;
                        String[] values;
                        int value;

                        if (powerManagerService == null) {
                            entries = getResources().getStringArray(R.array.eufy_power_mgmt_doorbell_entries);
                            values = getResources().getStringArray(R.array.eufy_power_mgmt_doorbell_values);
                            value = powerManagerDoorbellService.getPowerManagerMode().getValue();

                        } else {
                            entries = getResources().getStringArray(R.array.eufy_power_mgmt_entries);
                            values = getResources().getStringArray(R.array.eufy_power_mgmt_values);
                            value = powerManagerService.getPowerManagerMode().getValue();
                        }

                        mPowerMgmt.setEntries(entries);
                        mPowerMgmt.setEntryValues(values);
                        // The mode value is both the list value and the entry index. A value past
                        // the end of the entries, for example 3 with a three-entry array, has no
                        // matching entry and is summarised as custom.
                        mPowerMgmt.setValue(String.valueOf(value));

                        if (value >= entries.length) {
                            mPowerMgmt.setSummary(R.string.custom);

                        } else {
                            mPowerMgmt.setSummary(entries[value]);
                        }

                        mPowerMgmt.setVisible(true);
                    }
                }

                if (mTimezone != null) {
                    // The time zone list stays disabled until the shared id list exists.
                    // buildTimeZoneList fills and enables it once the hub answers.
                    if (sTimezoneIds == null) {
                        mTimezone.setEnabled(false);
                        buildTimeZoneList();
                    } else {
                        mTimezone.setEntries(sTimezoneIds);
                        mTimezone.setEntryValues(sTimezoneIds);
                        mTimezone.setEnabled(true);
                    }

                    mTimezoneId = cursor.getString(cursor.getColumnIndexOrThrow("timezone_id"));
                    // With no stored zone the title gets an orange dot, the summary asks the user
                    // to set it, and the phone's own zone becomes the default value offered in the
                    // dialog.
                    if (TextUtils.isEmpty(mTimezoneId)) {
                        // Two spaces are appended and the ImageSpan covers only the last one, so
                        // the dot sits one space after the title text. Every flagged title below
                        // is built the same way.
                        SpannableString title = new SpannableString(getString(R.string.pref_camera_timezone) + "  ");
                        title.setSpan(new ImageSpan(requireContext(), R.drawable.orange_circle_12dp,
                                ImageSpan.ALIGN_BASELINE), title.length() - 1, title.length(),
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                        mTimezone.setTitle(title);
                        mTimezone.setSummary(R.string.tap_here_to_set);
                        mTimezone.setDefaultValue(TimeZone.getDefault().getID());

                    } else {
                        // The summary is the zone's long display name, in its daylight-saving form
                        // when the zone is in daylight time at this moment.
                        TimeZone timezone = TimeZone.getTimeZone(mTimezoneId);
                        boolean daylight = timezone.inDaylightTime(new Date());

                        mTimezone.setTitle(R.string.pref_camera_timezone);
                        mTimezone.setSummary(timezone.getDisplayName(daylight, TimeZone.LONG));
                        mTimezone.setValue(mTimezoneId);
                    }
                }

                if (mTimeFormat != null) {
                    // The stored time_format is both the list value and an index into the entries
                    // array. setTimeFormat writes the list index, 0 or 1.
                    int value = cursor.getInt(cursor.getColumnIndexOrThrow("time_format"));

                    String[] format = getResources().getStringArray(R.array.eufy_time_format_entries);
                    mTimeFormat.setSummary(format[value]);
                    mTimeFormat.setValue(String.valueOf(value));
                }

                if (mTimeSettings != null) {
                    // The time settings title carries the same unset-zone dot. The zone list is
                    // also started here so it is ready when that sub-screen opens.
                    if (TextUtils.isEmpty(mTimezoneId)) {
                        SpannableString title = new SpannableString(getString(R.string.pref_camera_time_settings_title) + "  ");
                        title.setSpan(new ImageSpan(requireContext(), R.drawable.orange_circle_12dp,
                                ImageSpan.ALIGN_BASELINE), title.length() - 1, title.length(),
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                        mTimeSettings.setTitle(title);

                    } else {
                        mTimeSettings.setTitle(R.string.pref_camera_time_settings_title);
                    }

                    if (sTimezoneIds == null) {
                        buildTimeZoneList();
                    }
                }

                if (mWifiInfo != null) {
                    String ssid = null;

                    // For serials matched by isStation or is8210, the parent station's Wi-Fi
                    // status service is asked, and its callback sets the summary when it answers.
                    // Other devices report the SSID directly.
                    if (SnKtxKt.isStation(mSerialNumber) || SnKtxKt.is8210(mSerialNumber)) {
                        ESIotDevice station = ESIotManager.INSTANCE.deviceManager().getDeviceBy(mParentSerial);
                        if (station != null) {
                            HBWifiStatusService hbWifiStatusService = (HBWifiStatusService) station
                                    .getService("hb_wifi_status");
                            if (hbWifiStatusService != null) {
                                hbWifiStatusService.getHBWifiStatus(hbWifiStatus -> {
                                    mWifiInfo.setSummary(hbWifiStatus.getSsid());
                                    return null;
                                }, (result, map) -> null);
                            }

                            for (ESIotService service : station.getServices()) {
                                Log.d("SERVICES", service.getIdentifier());
                            }
                        }
                    } else {
                        ssid = deviceInfo.getWifiSsid();
                    }

                    // An empty SSID shows the generic network settings summary instead.
                    if (TextUtils.isEmpty(ssid)) {
                        mWifiInfo.setSummary(R.string.pref_network_settings_summary);

                    } else {
                        mWifiInfo.setSummary(ssid);
                    }
                }

                if (mStorageSettings != null) {
                    // The storage entry is flagged with the same card-attention rule as the card
                    // status and format preferences.
                    if (cardNeedsAttention) {
                        SpannableString title = new SpannableString(getString(R.string.pref_camera_storage_settings_title) + "  ");
                        title.setSpan(new ImageSpan(requireContext(), R.drawable.orange_circle_12dp,
                                ImageSpan.ALIGN_BASELINE), title.length() - 1, title.length(),
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                        mStorageSettings.setTitle(title);

                    } else {
                        mStorageSettings.setTitle(R.string.pref_camera_storage_settings_title);
                    }
                }

                if (mReboot != null) {
                    RestartDeviceService restartDeviceService = (RestartDeviceService) deviceInfo
                            .getService("restart_device");
                    // Reboot is offered only when the device exposes the restart service.
                    mReboot.setVisible(restartDeviceService != null);
                }

                if (mCameraInfo != null) {
                    // The info entry is flagged when the cached update_available column is set,
                    // which checkForFirmwareUpdate writes.
                    if (updateAvailable) {
                        SpannableString title = new SpannableString(getString(R.string.pref_camera_info_title) + "  ");
                        title.setSpan(new ImageSpan(requireContext(), R.drawable.orange_circle_12dp,
                                ImageSpan.ALIGN_BASELINE), title.length() - 1, title.length(),
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                        mCameraInfo.setTitle(title);

                    } else {
                        mCameraInfo.setTitle(R.string.pref_camera_info_title);
                    }
                }

                if (mCardStatus != null) {
                    // The summary shows the checking text for -1. It is left alone for 3, because
                    // formatSDCard and monitorFormat set the formatting text. Any other code
                    // indexes the status array, so 4 shows entry 4.
                    if (mCardStatusValue == -1) {
                        mCardStatus.setSummary(R.string.checking_sdcard);

                    } else if (mCardStatusValue != 3) {
                        String[] statusValues = getResources().getStringArray(R.array.camera_sdcard_status);
                        mCardStatus.setSummary(statusValues[mCardStatusValue]);
                    }

                    if (cardNeedsAttention) {
                        SpannableString title = new SpannableString(getString(R.string.pref_camera_card_status) + "  ");
                        title.setSpan(new ImageSpan(requireContext(), R.drawable.orange_circle_12dp,
                                ImageSpan.ALIGN_BASELINE), title.length() - 1, title.length(),
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                        mCardStatus.setTitle(title);

                    } else {
                        mCardStatus.setTitle(R.string.pref_camera_card_status);
                    }
                }

                if (mFormat != null) {
                    // Formatting is allowed only for codes 0 to 2. Checking (-1), formatting (3)
                    // and every higher code disable it.
                    mFormat.setEnabled(mCardStatusValue > -1 && mCardStatusValue < 3);

                    if (cardNeedsAttention) {
                        SpannableString title = new SpannableString(getString(R.string.pref_camera_format_card) + "  ");
                        title.setSpan(new ImageSpan(requireContext(), R.drawable.orange_circle_12dp,
                                ImageSpan.ALIGN_BASELINE), title.length() - 1, title.length(),
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                        mFormat.setTitle(title);

                    } else {
                        mFormat.setTitle(R.string.pref_camera_format_card);
                    }
                }

                if (mPrivacy != null) {
                    mPrivacy.setChecked(mPrivacyStatus);
                    // The switch shows the cached privacy state, but is visible only when the
                    // hardware id supports privacy mode.
                    mPrivacy.setVisible(CameraUtils.supportsPrivacyMode(mHardwareIdValue));
                }

                if (mSN != null) {
                    mSN.setSummary(mSerialNumber);
                    // Serial number and hardware id let the user copy their summaries.
                    mSN.setCopyingEnabled(true);
                }

                if (mHardwareId != null) {
                    // The hardware id row is hidden when the row has no value.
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
                        title.setSpan(new ImageSpan(requireContext(), R.drawable.orange_circle_12dp,
                                ImageSpan.ALIGN_BASELINE), title.length() - 1, title.length(),
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                        mFirmwareUpdate.setTitle(title);

                    } else {
                        mFirmwareUpdate.setTitle(R.string.pref_camera_firmware_update_title);
                    }
                }

                if (mAutoFirmware != null) {
                    // Auto update is always shown as on; onViewCreated keeps this preference
                    // hidden.
                    mAutoFirmware.setChecked(true);
                }
            }
        }

        // Listeners are reattached only after every value above has been written.
        configureChangeListeners(true);
    }

    @Override
    public void onLoaderReset(@NonNull final Loader<Cursor> loader) {
    }

    @Override
    public boolean onMenuItemSelected(@NonNull MenuItem menuItem) {
        // Only the remove item is handled. Demo mode refuses it; otherwise removeCamera runs after
        // the user confirms. Other items return false so another provider can handle them.
        if (menuItem.getItemId() == R.id.remove_camera) {
            if (App.sDemoMode) {
                StyledSnackbar.make(mView, R.string.toast_not_available_in_demo, Snackbar.LENGTH_LONG).show();

            } else {
                showDeleteConfirmDialog();
            }

            return true;
        }

        return false;
    }

    @Override
    public boolean onPreferenceChange(final Preference preference, final Object newValue) {
        // Returning true lets the widget keep the new value at once. Each task then restarts the
        // camera loader, so controls fed from the cached row fall back to the stored value when
        // the device write did not succeed.
        String key = preference.getKey();

        // Privacy is exempt from the gate so it can be turned off while privacy mode blocks
        // everything else. Any other key, offline or in privacy mode, is rejected and the widget
        // keeps its old value.
        if (!key.equals("camera_privacy")) {
            if (!checkOnlineAndNotPrivate()) {
                return false;
            }
        }

        if (key.equals("camera_name")) {
            renameCamera((String) newValue);

        } else if (key.equals("camera_microphone")) {
            enableMicroPhone((boolean) newValue);

        } else if (key.equals("camera_speaker")) {
            enableSpeaker((boolean) newValue);

        } else if (key.equals("camera_speaker_volume")) {
            // Sliders deliver an Integer. List preferences deliver their entry value as a String,
            // which is parsed. Both volume paths end in adjustSpeakerVolume.
            adjustSpeakerVolume((int) newValue);

        } else if (key.equals("camera_speaker_volume_solo")) {
            adjustSpeakerVolume(Integer.parseInt((String) newValue));

        } else if (key.equals("status_light")) {
            enableStatusLight((boolean) newValue);

        } else if (key.equals("ir_light")) {
            enableIRLight((boolean) newValue);

        } else if (key.equals("motion_detect")) {
            enableMotionDetection((boolean) newValue);

        } else if (key.equals("motion_detection_sensitivity")) {
            adjustMotionSensitivity((int) newValue);

        } else if (key.equals("motion_detect_type")) {
            adjustMotionDetectionType(Integer.parseInt((String) newValue));

        } else if (key.equals("power_management")) {
            adjustPowerMgmt(Integer.parseInt((String) newValue));

        } else if (key.equals("camera_privacy")) {
            enablePrivacyMode((boolean) newValue);

        } else if (key.equals("spotlight")) {
            enableSpotlight((boolean) newValue);

        } else if (key.equals("spotlight_brightness")) {
            adjustSpotlightBrightness((int) newValue);

        } else if (key.equals("timezone")) {
            setTimezone((String) newValue);

        } else if (key.equals("time_format")) {
            setTimeFormat(Integer.parseInt((String) newValue));

        } else if (key.equals("auto_update")) {
            // Auto update is stored only in the local camera row; no device call is made.
            boolean autoUpdate = (boolean) newValue;
            ContentValues values = new ContentValues();
            values.put("auto_update", autoUpdate);
            mResolver.update(Uri.withAppendedPath(CamerasTable.CONTENT_URI, mDeviceId), values, null, null);

        } else if (key.equals("motion_push")) {
            boolean enabled = (boolean) newValue;

            // In demo mode the setting lives only in the local table. The row is updated by id,
            // and if no row matched it is inserted with that id. A missing id gets a new random
            // UUID plus the device, type and event columns, so the inserted row is complete.
            if (App.sDemoMode) {
                ContentValues values = new ContentValues();
                values.put("push_enabled", enabled);

                if (TextUtils.isEmpty(mMotionPushId)) {
                    mMotionPushId = UUID.randomUUID().toString();
                    values.put("device_id_fkey", mDeviceId);
                    values.put("device_type_id", 0);
                    values.put("event_type", PushNoticeType.CAMERAS.getEndpoint());
                }

                ContentResolver resolver = App.getInstance().getContentResolver();
                int updated = resolver.update(NotificationsTable.CONTENT_URI, values,
                        "_id = ?", new String[] { mMotionPushId });

                if (updated == 0) {
                    values.put("_id", mMotionPushId);
                    resolver.insert(NotificationsTable.CONTENT_URI, values);
                }

                return true;
            }

            // Without a row id a create request is sent; with one, an enable request carries the
            // new state. The retrieval worker is queued at once to refresh the local notifications
            // table.
            if (TextUtils.isEmpty(mMotionPushId)) {
                mTaskExecutor.execute(() -> AlulaRequest.createNotification(mDeviceId, PushNoticeType.CAMERAS));

            } else {
                mTaskExecutor.execute(() -> AlulaRequest.enableNotification(mMotionPushId, enabled, PushNoticeType
                        .CAMERAS));
            }

            NotificationRetrievalWorker.enqueueWork();

        } else if (key.equals("doorbell_ringtone_volume")) {
            // Ringtone volume comes from a slider and is applied through the doorbell audio
            // service.
            int volume = (int) newValue;

            adjustRingtoneVolume(volume);

        } else if (key.equals("doorbell_push")) {
            // Same flow as motion_push, using the doorbell row id and the doorbell event endpoint.
            boolean enabled = (boolean) newValue;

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
                int updated = resolver.update(NotificationsTable.CONTENT_URI, values,
                        "_id = ?", new String[] { mDoorbellPushId });

                if (updated == 0) {
                    values.put("_id", mDoorbellPushId);
                    resolver.insert(NotificationsTable.CONTENT_URI, values);
                }

                return true;
            }

            if (TextUtils.isEmpty(mDoorbellPushId)) {
                mTaskExecutor.execute(() -> AlulaRequest.createNotification(mDeviceId, PushNoticeType.DOORBELLS));

            } else {
                mTaskExecutor.execute(() -> AlulaRequest.enableNotification(mDoorbellPushId, enabled, PushNoticeType
                        .DOORBELLS));
            }

            NotificationRetrievalWorker.enqueueWork();
        }

        return true;
    }

    @Override
    public boolean onPreferenceTreeClick(Preference preference) {
        // Handles taps on action and navigation preferences. Returning true consumes the tap;
        // false passes it to the base class.
        String key = preference.getKey();

        // Keys in this list are navigation or read-only entries that stay usable offline and in
        // privacy mode. A tap on any other key that fails the gate is consumed after the gate's
        // snackbar.
        if (!(key.equals("motion_detection_settings") || key.equals("notification_sound") ||
                key.equals("audio_settings") || key.equals("time_settings") || key.equals("camera_info") ||
                key.equals("timezone") || key.equals("time_format") || key.equals("pir_range") ||
                key.equals("model_name") || key.equals("serial_number") || key.equals("wifi_network") ||
                key.equals("hardware_id") || key.equals("firmware_version") || key.equals("camera_name") ||
                key.equals("camera_privacy"))) {
            if (!checkOnlineAndNotPrivate()) {
                return true;
            }
        }

        // Demo mode refuses the storage, Wi-Fi, format and firmware update actions.
        if (App.sDemoMode && (key.equals("storage_settings") || key.equals("wifi_network") ||
                key.equals("format") || key.equals("firmware_update"))) {
            StyledSnackbar.make(mView, R.string.toast_not_available_in_demo, Snackbar.LENGTH_LONG).show();

        } else if (key.equals("wifi_network")) {
            // Hub-connected devices pick a network from the hub's scan list. Others reopen the
            // setup activity without provisioning, passing brand, serial, a fixed field and
            // hardware id joined by carriage returns.
            if (SnKtxKt.isStation(mParentSerial) || SnKtxKt.is8210(mSerialNumber)) {
                getHubWifiList();

            } else {
                Intent setup = new Intent(getActivity(), SetupCameraActivity.class);
                setup.putExtra("qrString", mBrand + "\r" + mSerialNumber + "\r" + "DELETE_ME" + "\r" + mHardwareIdValue);
                setup.putExtra("doProvision", false);
                startActivity(setup);
            }

        } else if (key.equals("reboot")) {
            rebootCamera();

        } else if (key.equals("audio_settings") || key.equals("motion_detection_settings") ||
                key.equals("time_settings") || key.equals("storage_settings") || key.equals("camera_info") ||
                key.equals("chime_mode_settings") || key.equals("object_detection_settings") ||
                key.equals("push_notification_settings")) {
            // A sub-screen is a new instance of this class rooted at the tapped key through the
            // library's preference root argument, which onCreatePreferences receives as rootKey.
            // The device id goes in through setDeviceId for the new instance's loaders.
            EufySettingsFragment settings = new EufySettingsFragment();
            settings.setDeviceId(mDeviceId);

            Bundle args = new Bundle();
            args.putString("androidx.preference.PreferenceFragmentCompat.PREFERENCE_ROOT", key);
            args.putString("EXTRA_DEVICE_ID", mDeviceId);
            settings.setArguments(args);

            FragmentTransaction transaction = getParentFragmentManager().beginTransaction();
            // The tapped key is both the transaction tag and the back stack name, so back returns
            // to the parent screen.
            transaction.replace(R.id.content_detail, settings, key);
            transaction.addToBackStack(key);
            // commitAllowingStateLoss lets the navigation go through even after state has been
            // saved; the transaction is then lost if the activity is recreated.
            transaction.commitAllowingStateLoss();

        } else if (key.equals("motion_detection_area")) {
            if (!checkOnlineAndNotPrivate()) {
                return true;
            }

            // The detection-area screen receives the device id, hardware id and serial to set up
            // zones.
            Intent aiDetection = new Intent(getActivity(), AiDetectionAreaActivity.class);
            aiDetection.putExtra("EXTRA_DEVICE_ID", mDeviceId);
            aiDetection.putExtra("hardwareId", mHardwareIdValue);
            aiDetection.putExtra("serial", mSerialNumber);
            startActivity(aiDetection);

        } else if (key.equals("format")) {
            showFormatConfirmDialog();

        } else if (key.equals("firmware_update")) {
            // The update entry is hidden before the upgrade starts so it cannot be tapped twice.
            // checkForFirmwareUpdate later decides whether it comes back.
            mFirmwareUpdate.setVisible(false);
            updateFirmware();

        } else {
            return false;
        }

        return true;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The top-level screen shows the generic settings subtitle. A sub-screen shows the title
        // of its root preference, which must exist in the XML or this throws.
        if (TextUtils.isEmpty(mRootKey)) {
            mActionBar.setSubtitle(R.string.action_settings);

        } else {
            Preference preference = findPreference(mRootKey);

            mActionBar.setSubtitle(preference.getTitle());
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull final Bundle outState) {
        // Both ids go into saved state because onCreate restores them when the fragment is
        // recreated.
        outState.putString("device_id", mDeviceId);
        outState.putString("serial_number", mSerialNumber);

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStop() {
        // The current dialog is dismissed and the field cleared so no dialog stays on screen once
        // the fragment stops.
        if (mAlert != null) {
            mAlert.dismiss();
            mAlert = null;
        }

        super.onStop();
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mView = view;

        // Tied to the view lifecycle, so the menu is removed when the view is destroyed and is not
        // added twice when the view is recreated.
        requireActivity().addMenuProvider(this, getViewLifecycleOwner());

        sFormatter.setTimeZone(TimeZone.getTimeZone("GMT"));

        // The action bar is cached for onResume's subtitle.
        mActionBar = ((AppCompatActivity) requireActivity()).getSupportActionBar();

        mResolver = requireContext().getContentResolver();

        // A lookup returns null when the preference is not in this sub-screen's group, which is
        // why onLoadFinished checks each field before using it.
        mCameraName = findPreference("camera_name");

        mBatteryLevel = findPreference("battery_level");

        mAudioSettings = findPreference("audio_settings");

        mMicrophone = findPreference("camera_microphone");
        mSpeaker = findPreference("camera_speaker");

        mSpeakerVolume = findPreference("camera_speaker_volume");
        mSpeakerVolumeSolo = findPreference("camera_speaker_volume_solo");

        mStatusLight = findPreference("status_light");
        if (mStatusLight != null) {
            // Hide initially until we've checked that it's supported
            mStatusLight.setVisible(false);
        }

        mIRLight = findPreference("ir_light");

        mRingtoneVolume = findPreference("doorbell_ringtone_volume");

        mDoorbellPush = findPreference("doorbell_push");

        mMotionDetect = findPreference("motion_detect");
        mMotionDetectType = findPreference("motion_detect_type");

        mMotionPush = findPreference("motion_push");
        mMotionSensitivity = findPreference("motion_detection_sensitivity");
        mMotionDetectArea = findPreference("motion_detection_area");

        mPowerMgmt = findPreference("power_management");

        mSpotlight = findPreference("spotlight");
        mSpotlightBrightness = findPreference("spotlight_brightness");

        mReboot = findPreference("reboot");

        mTimeSettings = findPreference("time_settings");

        mTimezone = findPreference("timezone");

        mWifiInfo = findPreference("wifi_network");

        mTimeFormat = findPreference("time_format");
        // The time format list gets its entries and values up front. onLoadFinished only sets the
        // value and uses the same entries array for the summary.
        if (mTimeFormat != null) {
            mTimeFormat.setEntries(R.array.eufy_time_format_entries);
            mTimeFormat.setEntryValues(R.array.eufy_time_format_values);
            mTimeFormat.setDefaultValue(0);
        }

        mStorageSettings = findPreference("storage_settings");

        mCameraInfo = findPreference("camera_info");

        mCardStatus = findPreference("card_status");

        mFormat = findPreference("format");
        if (mFormat != null) {
            // Format stays disabled until the card state is known.
            mFormat.setEnabled(false);
        }

        mPrivacy = findPreference("camera_privacy");
        if (mPrivacy != null) {
            // Hide initially until we've checked that it's supported
            mPrivacy.setVisible(false);
        }

        mSN = findPreference("serial_number");
        mHardwareId = findPreference("hardware_id");
        mFirmware = findPreference("firmware_version");

        mAutoFirmware = findPreference("auto_update");
        if (mAutoFirmware != null) {
            // Auto update stays hidden even though onLoadFinished marks it checked.
            mAutoFirmware.setVisible(false);
        }

        mFirmwareUpdate = findPreference("firmware_update");
        if (mFirmwareUpdate != null) {
            // Hide initially until we've checked for firmware updates
            mFirmwareUpdate.setVisible(false);
        }

        // Both loaders start here and deliver to onLoadFinished. Loader 1 runs again each time a
        // task restarts it.
        LoaderManager.getInstance(this).initLoader(0, null, this);
        LoaderManager.getInstance(this).initLoader(1, null, this);

        // The info screen starts a firmware check. The storage screen starts polling the card and
        // stores -1, which onLoadFinished shows as checking until the poll writes a real state.
        if (!TextUtils.isEmpty(mRootKey)) {
            if (mRootKey.equals("camera_info")) {
                checkForFirmwareUpdate();

            } else if (mRootKey.equals("storage_settings")) {
                monitorFormat();

                ContentValues values = new ContentValues();
                values.put("sdcard_status", -1);
                mResolver.update(Uri.withAppendedPath(CamerasTable.CONTENT_URI, mDeviceId), values, null, null);
            }
        }
    }

    /**
     * Pattern shared by every setter below: check connectivity on the main thread, find the device
     * and its service in the background, then call the SDK with success and failure callbacks and
     * block on a one-count latch for up to 10 seconds. Only the success callback sets the flag, so
     * a failure and a timeout both give false.
     */
    private void adjustMotionSensitivity(final int sensitivity) {
        if (!App.isConnected()) {
            StyledSnackbar.make(mView, R.string.toast_no_network, Snackbar.LENGTH_LONG).show();
            return;
        }

        AsyncTask<Void, Void, Boolean> task = new AsyncTask<Void, Void, Boolean>(mTaskExecutor) {

            @Override
            protected Boolean doInBackground(Void... voids) {
                // Demo mode reports success without touching the device or the provider.
                if (App.sDemoMode) {
                    return true;
                }

                ESIotDevice deviceInfo = ESIotManager.INSTANCE.deviceManager().getDeviceBy(mSerialNumber);
                if (deviceInfo == null) {
                    return false;
                }

                MotionDetectionSensitivityService motionDetectionSensitivityService = (MotionDetectionSensitivityService) deviceInfo
                        .getService("motion_detection_sensitivity");
                if (motionDetectionSensitivityService == null) {
                    return false;
                }

                AtomicBoolean wrapper = new AtomicBoolean();
                CountDownLatch latch = new CountDownLatch(1);

                motionDetectionSensitivityService.setMotionSensitivity(sensitivity, () -> {
                    wrapper.set(true);
                    latch.countDown();
                    return null;

                }, (iotError, map) -> {
                    latch.countDown();
                    return null;
                });

                // An interrupt or a timeout just ends the wait, and the result is whatever the
                // flag holds at that moment.
                try {
                    latch.await(10, TimeUnit.SECONDS);
                } catch (Exception ex) {
                    // ignore
                }

                // The cached row changes only after the device confirms, so the reload in
                // onPostExecute shows either the confirmed value or the old one.
                if (wrapper.get()) {
                    ContentValues values = new ContentValues();
                    values.put("detect_sensitivity", sensitivity);
                    mResolver.update(Uri.withAppendedPath(CamerasTable.CONTENT_URI, mDeviceId), values, null, null);
                }

                return wrapper.get();
            }

            @Override
            protected void onPostExecute(final Boolean success) {
                // UI work is skipped when the fragment is no longer visible, because the task can
                // finish after the user has left the screen.
                if (isVisible()) {
                    LoaderManager.getInstance(EufySettingsFragment.this).restartLoader(1, null,
                            EufySettingsFragment.this);

                    if (!success) {
                        StyledSnackbar.make(mView, R.string.adjust_motion_sensitivity_failed, Snackbar.LENGTH_LONG).show();
                    }
                }
            }
        };
        task.execute(true);
    }

    private void adjustMotionDetectionType(final int value) {
        if (!App.isConnected()) {
            StyledSnackbar.make(mView, R.string.toast_no_network, Snackbar.LENGTH_LONG).show();
            return;
        }

        AsyncTask<Void, Void, Boolean> task = new AsyncTask<Void, Void, Boolean>(mTaskExecutor) {

            @Override
            protected Boolean doInBackground(final Void... voids) {
                if (App.sDemoMode) {
                    return true;
                }

                ESIotDevice deviceInfo = ESIotManager.INSTANCE.deviceManager().getDeviceBy(mSerialNumber);
                if (deviceInfo == null) {
                    return false;
                }

                MotionDetectionTypeService motionDetectionTypeService = (MotionDetectionTypeService) deviceInfo
                        .getService("motion_detection_type");
                MotionDetectionTypeIndoorService motionDetectionTypeIndoorService = (MotionDetectionTypeIndoorService) deviceInfo
                        .getService("motion_detection_type_indoor");
                if (motionDetectionTypeService == null && motionDetectionTypeIndoorService == null) {
                    return false;
                }

                AtomicBoolean wrapper = new AtomicBoolean();
                CountDownLatch latch = new CountDownLatch(1);

                // With the outdoor service, 0 selects human only, and 1 or any other value selects
                // all motion.
                if (motionDetectionTypeService != null) {
                    MotionDetectionType motionDetectionType;
                    switch (value) {
                        case 0:
                            motionDetectionType = MotionDetectionType.HUMAN;
                            break;
                        case 1:
                        default:
                            motionDetectionType = MotionDetectionType.ALL_MOTION;
                            break;
                    }

                    motionDetectionTypeService.setMotionDetectionType(motionDetectionType, () -> {
                        wrapper.set(true);
                        latch.countDown();
                        return null;

                    }, (iotError, map) -> {
                        latch.countDown();
                        return null;
                    });

                } else {
                    MotionDetectionTypeIndoor motionDetectionTypeIndoor;
                    // With the indoor service, 0 selects human, 1 other motion, and 2 or any other
                    // value both.
                    switch (value) {
                        case 0:
                            motionDetectionTypeIndoor = MotionDetectionTypeIndoor.HUMAN;
                            break;
                        case 1:
                            motionDetectionTypeIndoor = MotionDetectionTypeIndoor.OTHER_MOTION;
                            break;
                        case 2:
                        default:
                            motionDetectionTypeIndoor = MotionDetectionTypeIndoor.HUMAN_AND_OTHER_MOTION;
                            break;
                    }

                    motionDetectionTypeIndoorService.setMotionDetectionType(motionDetectionTypeIndoor, () -> {
                        wrapper.set(true);
                        latch.countDown();
                        return null;

                    }, (iotError, map) -> {
                        latch.countDown();
                        return null;
                    });
                }

                try {
                    latch.await(10, TimeUnit.SECONDS);
                } catch (Exception ex) {
                    // ignore
                }

                // person_detect keeps the list index, not the SDK enum, because onLoadFinished
                // uses it directly as an entry index.
                if (wrapper.get()) {
                    ContentValues values = new ContentValues();
                    values.put("person_detect", value);
                    mResolver.update(Uri.withAppendedPath(CamerasTable.CONTENT_URI, mDeviceId), values, null, null);
                }

                return wrapper.get();
            }

            @Override
            protected void onPostExecute(final Boolean success) {
                if (isVisible()) {
                    LoaderManager.getInstance(EufySettingsFragment.this).restartLoader(1, null,
                            EufySettingsFragment.this);

                    if (!success) {
                        StyledSnackbar.make(mView, R.string.motion_detection_type_fail, Snackbar.LENGTH_LONG).show();
                    }
                }
            }
        };
        task.execute(true);
    }

    /**
     * No local column is written here. onLoadFinished reads the mode from the SDK service, so the
     * reload shows whatever the device now reports.
     */
    private void adjustPowerMgmt(final int value) {
        if (!App.isConnected()) {
            StyledSnackbar.make(mView, R.string.toast_no_network, Snackbar.LENGTH_LONG).show();
            return;
        }

        AsyncTask<Void, Void, Boolean> task = new AsyncTask<Void, Void, Boolean>(mTaskExecutor) {

            @Override
            protected Boolean doInBackground(final Void... voids) {
                if (App.sDemoMode) {
                    return true;
                }

                ESIotDevice deviceInfo = ESIotManager.INSTANCE.deviceManager().getDeviceBy(mSerialNumber);
                if (deviceInfo == null) {
                    return false;
                }

                PowerManagerService powerManagerService = (PowerManagerService) deviceInfo
                        .getService("power_manager");
                PowerManagerDoorbellService powerManagerDoorbellService = (PowerManagerDoorbellService) deviceInfo
                        .getService("power_manager_doorbell");
                if (powerManagerService == null && powerManagerDoorbellService == null) {
                    return false;
                }

                AtomicBoolean wrapper = new AtomicBoolean();
                CountDownLatch latch = new CountDownLatch(1);

                // Camera service indexes: 0 battery life, 1 surveillance, 2 or above custom
                // recording.
                if (powerManagerService != null) {
                    PowerManagerModel powerManagerModel;
                    switch (value) {
                        case 0:
                            powerManagerModel = PowerManagerModel.OPTIMAL_BATTERY_LIFE;
                            break;
                        case 1:
                            powerManagerModel = PowerManagerModel.OPTIMAL_SURVEILLANCE;
                            break;
                        case 2:
                        default:
                            powerManagerModel = PowerManagerModel.CUSTOMIZE_RECORDING;
                            break;
                    }

                    powerManagerService.setPowerManagerMode(powerManagerModel, () -> {
                        wrapper.set(true);
                        latch.countDown();
                        return null;

                    }, (iotError, map) -> {
                        latch.countDown();
                        return null;
                    });

                } else {
                    PowerManagerDoorbellModel powerManagerDoorbellModel;
                    // Doorbell service indexes: 0 battery life, 1 balanced, 2 surveillance, 3 or
                    // above custom recording.
                    switch (value) {
                        case 0:
                            powerManagerDoorbellModel = PowerManagerDoorbellModel.OPTIMAL_BATTERY_LIFE;
                            break;
                        case 1:
                            powerManagerDoorbellModel = PowerManagerDoorbellModel.BALANCE_SURVEILLANCE;
                            break;
                        case 2:
                            powerManagerDoorbellModel = PowerManagerDoorbellModel.OPTIMAL_SURVEILLANCE;
                            break;
                        case 3:
                        default:
                            powerManagerDoorbellModel = PowerManagerDoorbellModel.CUSTOMIZE_RECORDING;
                            break;
                    }

                    powerManagerDoorbellService.setPowerManagerMode(powerManagerDoorbellModel, () -> {
                        wrapper.set(true);
                        latch.countDown();
                        return null;

                    }, (iotError, map) -> {
                        latch.countDown();
                        return null;
                    });
                }

                try {
                    latch.await(10, TimeUnit.SECONDS);
                } catch (Exception ex) {
                    // ignore
                }

                return wrapper.get();
            }

            @Override
            protected void onPostExecute(final Boolean success) {
                if (isVisible()) {
                    LoaderManager.getInstance(EufySettingsFragment.this).restartLoader(1, null,
                            EufySettingsFragment.this);

                    if (!success) {
                        StyledSnackbar.make(mView, R.string.adjust_power_management_failed, Snackbar.LENGTH_LONG)
                                .show();
                    }
                }
            }
        };
        task.execute(true);
    }

    /**
     * Only the doorbell audio service has a ringtone volume, so a device without it fails at once.
     */
    private void adjustRingtoneVolume(final int volume) {
        if (!App.isConnected()) {
            StyledSnackbar.make(mView, R.string.toast_no_network, Snackbar.LENGTH_LONG).show();
            return;
        }

        AsyncTask<Void, Void, Boolean> task = new AsyncTask<Void, Void, Boolean>(mTaskExecutor) {

            @Override
            protected Boolean doInBackground(final Void... voids) {
                if (App.sDemoMode) {
                    return true;
                }

                ESIotDevice deviceInfo = ESIotManager.INSTANCE.deviceManager().getDeviceBy(mSerialNumber);
                if (deviceInfo == null) {
                    return false;
                }

                AudioSettingDoorbellService audioSettingDoorbellService = (AudioSettingDoorbellService) deviceInfo
                        .getService("audio_setting_doorbell");
                if (audioSettingDoorbellService == null) {
                    return false;
                }

                AtomicBoolean wrapper = new AtomicBoolean();
                CountDownLatch latch = new CountDownLatch(1);

                audioSettingDoorbellService.setRingtoneVolume(volume, () -> {
                    wrapper.set(true);
                    latch.countDown();
                    return null;

                }, (iotError, map) -> {
                    latch.countDown();
                    return null;
                });

                try {
                    latch.await(10, TimeUnit.SECONDS);
                } catch (Exception ex) {
                    // ignore
                }

                return wrapper.get();
            }

            @Override
            protected void onPostExecute(final Boolean success) {
                if (isVisible()) {
                    LoaderManager.getInstance(EufySettingsFragment.this).restartLoader(1, null,
                            EufySettingsFragment.this);

                    if (!success) {
                        StyledSnackbar.make(mView, R.string.adjust_speaker_volume_failed, Snackbar.LENGTH_LONG)
                                .show();
                    }
                }
            }
        };
        task.execute(true);
    }

    /**
     * Shared by the slider and the solo list. The doorbell service takes the value as its audio
     * volume. The camera service maps 0, 1 and 2 to LOW, MEDIUM and HIGH on solo cameras, and
     * passes the slider value straight through on others.
     */
    private void adjustSpeakerVolume(final int volume) {
        if (!App.isConnected()) {
            StyledSnackbar.make(mView, R.string.toast_no_network, Snackbar.LENGTH_LONG).show();
            return;
        }

        AsyncTask<Void, Void, Boolean> task = new AsyncTask<Void, Void, Boolean>(mTaskExecutor) {

            @Override
            protected Boolean doInBackground(final Void... voids) {
                if (App.sDemoMode) {
                    return true;
                }

                ESIotDevice deviceInfo = ESIotManager.INSTANCE.deviceManager().getDeviceBy(mSerialNumber);
                if (deviceInfo == null) {
                    return false;
                }

                AudioSettingService audioSettingService = (AudioSettingService) deviceInfo
                        .getService("audio_setting");
                AudioSettingDoorbellService audioSettingDoorbellService = (AudioSettingDoorbellService) deviceInfo
                        .getService("audio_setting_doorbell");

                if (audioSettingService == null && audioSettingDoorbellService == null) {
                    return false;
                }

                AtomicBoolean wrapper = new AtomicBoolean();
                CountDownLatch latch = new CountDownLatch(1);

                if (audioSettingDoorbellService == null) {
                    if (DeviceKtxKt.isSoloCameras(deviceInfo)) {
                        SpeakerVolumeSolo volumeSolo;
                        // Any value other than 0 or 1 falls to HIGH, so both 2 and 5 give HIGH.
                        switch (volume) {
                            case 0:
                                volumeSolo = SpeakerVolumeSolo.LOW;
                                break;
                            case 1:
                                volumeSolo = SpeakerVolumeSolo.MEDIUM;
                                break;
                            case 2:
                            default:
                                volumeSolo = SpeakerVolumeSolo.HIGH;
                                break;
                        }

                        audioSettingService.setSpeakerVolumeSolo(volumeSolo, () -> {
                            wrapper.set(true);
                            latch.countDown();
                            return null;

                        }, (iotError, map) -> {
                            latch.countDown();
                            return null;
                        });
                    } else {
                        audioSettingService.setSpeakerVolume(volume, () -> {
                            wrapper.set(true);
                            latch.countDown();
                            return null;

                        }, (iotError, map) -> {
                            latch.countDown();
                            return null;
                        });
                    }
                } else {
                    audioSettingDoorbellService.setAudioVolume(volume, () -> {
                        wrapper.set(true);
                        latch.countDown();
                        return null;

                    }, (iotError, map) -> {
                        latch.countDown();
                        return null;
                    });
                }

                try {
                    latch.await(10, TimeUnit.SECONDS);
                } catch (Exception ex) {
                    // ignore
                }

                return wrapper.get();
            }

            @Override
            protected void onPostExecute(final Boolean success) {
                if (isVisible()) {
                    LoaderManager.getInstance(EufySettingsFragment.this).restartLoader(1, null,
                            EufySettingsFragment.this);

                    if (!success) {
                        StyledSnackbar.make(mView, R.string.adjust_speaker_volume_failed, Snackbar.LENGTH_LONG)
                                .show();
                    }
                }
            }
        };
        task.execute(true);
    }

    /**
     * Brightness goes only to the device. The reload reads it back from the spotlight service, not
     * from the cached row.
     */
    private void adjustSpotlightBrightness(final int brightness) {
        if (!App.isConnected()) {
            StyledSnackbar.make(mView, R.string.toast_no_network, Snackbar.LENGTH_LONG).show();
            return;
        }

        AsyncTask<Void, Void, Boolean> task = new AsyncTask<Void, Void, Boolean>(mTaskExecutor) {

            @Override
            protected Boolean doInBackground(final Void... voids) {
                if (App.sDemoMode) {
                    return true;
                }

                ESIotDevice deviceInfo = ESIotManager.INSTANCE.deviceManager().getDeviceBy(mSerialNumber);
                if (deviceInfo == null) {
                    return false;
                }

                SpotlightSettingService spotlightSettingService = (SpotlightSettingService) deviceInfo
                        .getService("spotlight_setting");
                if (spotlightSettingService == null) {
                    return false;
                }

                AtomicBoolean wrapper = new AtomicBoolean();
                CountDownLatch latch = new CountDownLatch(1);

                spotlightSettingService.setBrightness(brightness, () -> {
                    wrapper.set(true);
                    latch.countDown();
                    return null;

                }, (iotError, map) -> {
                    latch.countDown();
                    return null;
                });

                try {
                    latch.await(10, TimeUnit.SECONDS);
                } catch (Exception ex) {
                    // ignore
                }

                return wrapper.get();
            }

            @Override
            protected void onPostExecute(final Boolean success) {
                if (isVisible()) {
                    LoaderManager.getInstance(EufySettingsFragment.this).restartLoader(1, null,
                            EufySettingsFragment.this);

                    if (!success) {
                        StyledSnackbar.make(mView, R.string.adjust_spotlight_brightness_failed, Snackbar.LENGTH_LONG)
                                .show();
                    }
                }
            }
        };
        task.execute(true);
    }

    /**
     * Fetches the zones the hub supports and caches the deduplicated, alphabetically sorted ids in
     * the static array. For example, Europe/Berlin, America/Chicago and Europe/Berlin become
     * America/Chicago, Europe/Berlin.
     */
    private void buildTimeZoneList() {
        AsyncTask<Void, Void, Boolean> task = new AsyncTask<Void, Void, Boolean>(mTaskExecutor) {

            @Override
            protected Boolean doInBackground(final Void... voids) {
                ESIotDevice hub = ESIotManager.INSTANCE.deviceManager().getDeviceBy(mParentSerial);
                if (hub == null) {
                    return false;
                }

                TimeZoneService timeZoneService = (TimeZoneService) hub.getService("time_zone");
                if (timeZoneService == null) {
                    return false;
                }

                AtomicReference<List<TimeZoneModel>> wrapper = new AtomicReference<>();
                CountDownLatch latch = new CountDownLatch(1);

                // This call has only a result callback. Without an answer the latch times out
                // after 10 seconds, and the null result ends the task with false.
                timeZoneService.getLocalTimeZone(timeZoneModels -> {
                    wrapper.set(timeZoneModels);
                    latch.countDown();
                    return null;
                });

                try {
                    latch.await(10, TimeUnit.SECONDS);
                } catch (Exception ex) {
                    // ignore
                }

                List<TimeZoneModel> timeZoneModels = wrapper.get();
                if (timeZoneModels == null) {
                    return false;
                }

                Set<String> sortedZones = new HashSet<>();
                for (TimeZoneModel model : timeZoneModels) {
                    sortedZones.add(model.getTimeId());
                }

                // The cache is assigned only after an answer, so a failure leaves it null and the
                // next load asks again.
                sTimezoneIds = new String[sortedZones.size()];
                sortedZones.toArray(sTimezoneIds);

                Arrays.sort(sTimezoneIds, Comparator.naturalOrder());

                return true;
            }

            @Override
            protected void onPostExecute(Boolean success) {
                // The list is enabled only after success, so it stays disabled when the hub could
                // not be asked.
                if (success && mTimezone != null) {
                    mTimezone.setEntries(sTimezoneIds);
                    mTimezone.setEntryValues(sTimezoneIds);
                    mTimezone.setEnabled(true);
                }
            }
        };
        task.execute(true);
    }

    /**
     * Asks the device whether newer firmware exists and stores the answer in update_available,
     * which drives the orange dots on the info and update titles. Demo mode reports no update. The
     * loop sleeps in 1.5-second steps until the camera loader has supplied the serial.
     */
    private void checkForFirmwareUpdate() {
        if (!App.isConnected()) {
            StyledSnackbar.make(mView, R.string.toast_no_network, Snackbar.LENGTH_LONG).show();
            return;
        }

        AsyncTask<Void, Void, Boolean> task = new AsyncTask<Void, Void, Boolean>(mTaskExecutor) {

            @Override
            protected Boolean doInBackground(final Void... voids) {
                if (App.sDemoMode) {
                    return false;
                }

                while (TextUtils.isEmpty(mSerialNumber)) {
                    SystemClock.sleep(1500);
                }

                ESIotDevice deviceInfo = ESIotManager.INSTANCE.deviceManager().getDeviceBy(mSerialNumber);
                if (deviceInfo == null) {
                    return false;
                }

                OTAService otaService = (OTAService) deviceInfo.getService("ota");
                if (otaService == null) {
                    return false;
                }

                AtomicBoolean wrapper = new AtomicBoolean();
                CountDownLatch latch = new CountDownLatch(1);

                otaService.getRomVersion(romVersion -> {
                    // An update counts as available only when an answer arrives with an upgrade
                    // flag of 1. A failure or a timeout stores false.
                    boolean updateAvailable = romVersion != null && romVersion.getUpgradeFlag() == 1;
                    wrapper.set(updateAvailable);

                    if (romVersion != null) {
                        Log.d(TAG, romVersion.getRomVersion());
                    }

                    latch.countDown();
                    return null;

                }, (iotError, map) -> {
                    latch.countDown();
                    return null;
                });

                try {
                    latch.await(10, TimeUnit.SECONDS);
                } catch (Exception ex) {
                    // ignore
                }

                ContentValues values = new ContentValues();
                values.put("update_available", wrapper.get());
                mResolver.update(Uri.withAppendedPath(CamerasTable.CONTENT_URI, mDeviceId), values, null, null);

                return wrapper.get();
            }

            @Override
            protected void onPostExecute(Boolean updateNeeded) {
                // The update entry reappears only when an update is available and the screen is
                // still shown.
                if (mFirmwareUpdate != null && isVisible()) {
                    mFirmwareUpdate.setVisible(updateNeeded);
                }
            }
        };
        task.execute(true);
    }

    private boolean checkOnlineAndNotPrivate() {
        // Offline is checked first, so a camera that is both offline and in privacy mode shows the
        // offline message. The method returns true only when the device is online and not in
        // privacy mode.
        if (!mOnline) {
            StyledSnackbar.make(mView, R.string.setting_not_available_offline, Snackbar.LENGTH_LONG).show();

        } else if (mPrivacyStatus) {
            StyledSnackbar.make(mView, R.string.setting_not_available_privacy, Snackbar.LENGTH_LONG).show();

        } else {
            return true;
        }

        return false;
    }

    /**
     * Clears the listener on each present preference and, when set is true, attaches this fragment
     * again. A preference not listed here never reaches onPreferenceChange through this fragment.
     */
    private void configureChangeListeners(boolean set) {
        if (mCameraName != null) {
            mCameraName.setOnPreferenceChangeListener(null);

            if (set) {
                mCameraName.setOnPreferenceChangeListener(this);
            }
        }

        if (mMotionPush != null) {
            mMotionPush.setOnPreferenceChangeListener(null);

            if (set) {
                mMotionPush.setOnPreferenceChangeListener(this);
            }
        }

        if (mDoorbellPush != null) {
            mDoorbellPush.setOnPreferenceChangeListener(null);

            if (set) {
                mDoorbellPush.setOnPreferenceChangeListener(this);
            }
        }

        if (mMicrophone != null) {
            mMicrophone.setOnPreferenceChangeListener(null);

            if (set) {
                mMicrophone.setOnPreferenceChangeListener(this);
            }
        }

        if (mStatusLight != null) {
            mStatusLight.setOnPreferenceChangeListener(null);

            if (set) {
                mStatusLight.setOnPreferenceChangeListener(this);
            }
        }

        if (mIRLight != null) {
            mIRLight.setOnPreferenceChangeListener(null);

            if (set) {
                mIRLight.setOnPreferenceChangeListener(this);
            }
        }

        if (mMotionDetect != null) {
            mMotionDetect.setOnPreferenceChangeListener(null);

            if (set) {
                mMotionDetect.setOnPreferenceChangeListener(this);
            }
        }

        if (mMotionSensitivity != null) {
            mMotionSensitivity.setOnPreferenceChangeListener(null);

            if (set) {
                mMotionSensitivity.setOnPreferenceChangeListener(this);
            }
        }

        if (mMotionDetectType != null) {
            mMotionDetectType.setOnPreferenceChangeListener(null);

            if (set) {
                mMotionDetectType.setOnPreferenceChangeListener(this);
            }
        }

        if (mPowerMgmt != null) {
            mPowerMgmt.setOnPreferenceChangeListener(null);

            if (set) {
                mPowerMgmt.setOnPreferenceChangeListener(this);
            }
        }

        if (mTimezone != null) {
            mTimezone.setOnPreferenceChangeListener(null);

            if (set) {
                mTimezone.setOnPreferenceChangeListener(this);
            }
        }

        if (mTimeFormat != null) {
            mTimeFormat.setOnPreferenceChangeListener(null);

            if (set) {
                mTimeFormat.setOnPreferenceChangeListener(this);
            }
        }

        if (mPrivacy != null) {
            mPrivacy.setOnPreferenceChangeListener(null);

            if (set) {
                mPrivacy.setOnPreferenceChangeListener(this);
            }
        }

        if (mAutoFirmware != null) {
            mAutoFirmware.setOnPreferenceChangeListener(null);

            if (set) {
                mAutoFirmware.setOnPreferenceChangeListener(this);
            }
        }

        if (mSpeaker != null) {
            mSpeaker.setOnPreferenceChangeListener(null);

            if (set) {
                mSpeaker.setOnPreferenceChangeListener(this);
            }
        }

        if (mSpeakerVolume != null) {
            mSpeakerVolume.setOnPreferenceChangeListener(null);

            if (set) {
                mSpeakerVolume.setOnPreferenceChangeListener(this);
            }
        }

        if (mSpeakerVolumeSolo != null) {
            mSpeakerVolumeSolo.setOnPreferenceChangeListener(null);

            if (set) {
                mSpeakerVolumeSolo.setOnPreferenceChangeListener(this);
            }
        }

        if (mSpotlight != null) {
            mSpotlight.setOnPreferenceChangeListener(null);

            if (set) {
                mSpotlight.setOnPreferenceChangeListener(this);
            }
        }

        if (mSpotlightBrightness != null) {
            mSpotlightBrightness.setOnPreferenceChangeListener(null);

            if (set) {
                mSpotlightBrightness.setOnPreferenceChangeListener(this);
            }
        }
    }

    /**
     * Devices with the night vision status service get BLACK when enabled and OFF when disabled.
     * Otherwise the plain switch service receives the boolean.
     */
    private void enableIRLight(final boolean enable) {
        if (!App.isConnected()) {
            StyledSnackbar.make(mView, R.string.toast_no_network, Snackbar.LENGTH_LONG).show();
            return;
        }

        AsyncTask<Void, Void, Boolean> task = new AsyncTask<Void, Void, Boolean>(mTaskExecutor) {

            @Override
            protected Boolean doInBackground(final Void... voids) {
                if (App.sDemoMode) {
                    return true;
                }

                ESIotDevice deviceInfo = ESIotManager.INSTANCE.deviceManager().getDeviceBy(mSerialNumber);
                if (deviceInfo == null) {
                    return false;
                }

                NightVisionStatusService nightVisionStatusService = (NightVisionStatusService) deviceInfo.getService("night_vision_status");
                NightVisionSwitchService nightVisionSwitchService = (NightVisionSwitchService) deviceInfo.getService("night_vision_switch");
                if (nightVisionStatusService == null && nightVisionSwitchService == null) {
                    return false;
                }

                AtomicBoolean wrapper = new AtomicBoolean();
                CountDownLatch latch = new CountDownLatch(1);

                if (nightVisionStatusService != null) {
                    nightVisionStatusService.setNightVisionType(enable ? NightVisionType.BLACK : NightVisionType.OFF, () -> {
                        wrapper.set(true);
                        latch.countDown();
                        return null;

                    }, (iotError, map) -> {
                        latch.countDown();
                        return null;
                    });

                } else {
                    nightVisionSwitchService.setNightVisionSwitch(enable, () -> {
                        wrapper.set(true);
                        latch.countDown();
                        return null;

                    }, (iotError, map) -> {
                        latch.countDown();
                        return null;
                    });
                }

                try {
                    latch.await(10, TimeUnit.SECONDS);
                } catch (Exception ex) {
                    // ignore
                }

                if (wrapper.get()) {
                    ContentValues values = new ContentValues();
                    values.put("ir_light", enable);
                    mResolver.update(Uri.withAppendedPath(CamerasTable.CONTENT_URI, mDeviceId), values, null, null);
                }

                return wrapper.get();
            }

            @Override
            protected void onPostExecute(final Boolean success) {
                if (isVisible()) {
                    LoaderManager.getInstance(EufySettingsFragment.this).restartLoader(1, null,
                            EufySettingsFragment.this);

                    if (!success) {
                        StyledSnackbar.make(mView, R.string.adjust_ir_light_failed, Snackbar.LENGTH_LONG).show();
                    }
                }
            }
        };
        task.execute(true);
    }

    /**
     * Without the audio service, the live stream service's mute is called with the switch value
     * and counted as success at once, with no callback to wait for.
     */
    private void enableMicroPhone(final boolean enable) {
        if (!App.isConnected()) {
            StyledSnackbar.make(mView, R.string.toast_no_network, Snackbar.LENGTH_LONG).show();
            return;
        }

        AsyncTask<Void, Void, Boolean> task = new AsyncTask<Void, Void, Boolean>(mTaskExecutor) {

            @Override
            protected Boolean doInBackground(final Void... voids) {
                if (App.sDemoMode) {
                    return true;
                }

                ESIotDevice deviceInfo = ESIotManager.INSTANCE.deviceManager().getDeviceBy(mSerialNumber);
                if (deviceInfo == null) {
                    return false;
                }

                AtomicBoolean wrapper = new AtomicBoolean();
                CountDownLatch latch = new CountDownLatch(1);

                AudioSettingService audioSettingService = (AudioSettingService) deviceInfo.getService("audio_setting");
                if (audioSettingService == null) {
                    LiveStreamService liveStreamService = (LiveStreamService) deviceInfo.getService("live_stream");
                    if (liveStreamService == null) {
                        return false;
                    }

                    liveStreamService.mute(enable);
                    wrapper.set(true);

                } else {
                    audioSettingService.setMicrophoneSwitch(enable, () -> {
                        wrapper.set(true);
                        latch.countDown();
                        return null;

                    }, (iotError, map) -> {
                        latch.countDown();
                        return null;
                    });

                    try {
                        latch.await(10, TimeUnit.SECONDS);
                    } catch (Exception ex) {
                        // ignore
                    }
                }

                // The microphone column is written only after success.
                if (wrapper.get()) {
                    ContentValues values = new ContentValues();
                    values.put("microphone", enable);
                    mResolver.update(Uri.withAppendedPath(CamerasTable.CONTENT_URI, mDeviceId), values, null, null);
                }

                return wrapper.get();
            }

            @Override
            protected void onPostExecute(final Boolean success) {
                if (isVisible()) {
                    LoaderManager.getInstance(EufySettingsFragment.this).restartLoader(1, null,
                            EufySettingsFragment.this);

                    if (!success) {
                        StyledSnackbar.make(mView, R.string.adjust_microphone_failed, Snackbar.LENGTH_LONG).show();
                    }
                }
            }
        };
        task.execute(true);
    }

    /**
     * The switch goes to the device, and detect_enabled is written after confirmation so the
     * reload keeps or reverts the switch.
     */
    private void enableMotionDetection(final boolean enable) {
        if (!App.isConnected()) {
            StyledSnackbar.make(mView, R.string.toast_no_network, Snackbar.LENGTH_LONG).show();
            return;
        }

        AsyncTask<Void, Void, Boolean> task = new AsyncTask<Void, Void, Boolean>(mTaskExecutor) {

            @Override
            protected Boolean doInBackground(final Void... voids) {
                if (App.sDemoMode) {
                    return true;
                }

                ESIotDevice deviceInfo = ESIotManager.INSTANCE.deviceManager().getDeviceBy(mSerialNumber);
                if (deviceInfo == null) {
                    return false;
                }

                MotionDetectionSwitchService motionDetectionSwitchService = (MotionDetectionSwitchService) deviceInfo.getService("motion_detection");
                if (motionDetectionSwitchService == null) {
                    return false;
                }

                AtomicBoolean wrapper = new AtomicBoolean();
                CountDownLatch latch = new CountDownLatch(1);

                motionDetectionSwitchService.setMotionDetectionSwitch(enable, () -> {
                    wrapper.set(true);
                    latch.countDown();
                    return null;

                }, (iotError, map) -> {
                    latch.countDown();
                    return null;
                });

                try {
                    latch.await(10, TimeUnit.SECONDS);
                } catch (Exception ex) {
                    // ignore
                }

                if (wrapper.get()) {
                    ContentValues values = new ContentValues();
                    values.put("detect_enabled", enable);
                    mResolver.update(Uri.withAppendedPath(CamerasTable.CONTENT_URI, mDeviceId), values, null, null);
                }

                return wrapper.get();
            }

            @Override
            protected void onPostExecute(final Boolean success) {
                if (isVisible()) {
                    LoaderManager.getInstance(EufySettingsFragment.this).restartLoader(1, null,
                            EufySettingsFragment.this);

                    if (!success) {
                        StyledSnackbar.make(mView, R.string.adjust_motion_detect_failed, Snackbar.LENGTH_LONG).show();
                    }
                }
            }
        };
        task.execute(true);
    }

    /**
     * The camera switch is the inverse of privacy, so turning privacy on switches the camera off.
     * The cached sleep_mode takes the privacy value, which the reload turns back into
     * mPrivacyStatus and the gate.
     */
    private void enablePrivacyMode(final boolean enable) {
        if (!App.isConnected()) {
            StyledSnackbar.make(mView, R.string.toast_no_network, Snackbar.LENGTH_LONG).show();
            return;
        }

        AsyncTask<Void, Void, Boolean> task = new AsyncTask<Void, Void, Boolean>(mTaskExecutor) {

            @Override
            protected Boolean doInBackground(final Void... voids) {
                if (App.sDemoMode) {
                    return true;
                }

                ESIotDevice deviceInfo = ESIotManager.INSTANCE.deviceManager().getDeviceBy(mSerialNumber);
                if (deviceInfo == null) {
                    return false;
                }

                CameraSwitchService cameraSwitchService = (CameraSwitchService) deviceInfo.getService("camera_switch");
                if (cameraSwitchService == null) {
                    return false;
                }

                AtomicBoolean wrapper = new AtomicBoolean();
                CountDownLatch latch = new CountDownLatch(1);

                cameraSwitchService.setCameraSwitch(!enable, () -> {
                    wrapper.set(true);
                    latch.countDown();
                    return null;

                }, (iotError, map) -> {
                    latch.countDown();
                    return null;
                });

                try {
                    latch.await(10, TimeUnit.SECONDS);
                } catch (Exception ex) {
                    // ignore
                }

                if (wrapper.get()) {
                    ContentValues values = new ContentValues();
                    values.put("sleep_mode", enable);
                    mResolver.update(Uri.withAppendedPath(CamerasTable.CONTENT_URI, mDeviceId), values, null, null);
                }

                return wrapper.get();
            }

            @Override
            protected void onPostExecute(final Boolean success) {
                if (isVisible()) {
                    LoaderManager.getInstance(EufySettingsFragment.this).restartLoader(1, null,
                            EufySettingsFragment.this);

                    if (!success) {
                        StyledSnackbar.make(mView, R.string.adjust_privacy_failed, Snackbar.LENGTH_LONG).show();
                    }
                }
            }
        };
        task.execute(true);
    }

    /**
     * No local column is written. The reload reads the speaker state from the audio service.
     */
    private void enableSpeaker(final boolean enable) {
        if (!App.isConnected()) {
            StyledSnackbar.make(mView, R.string.toast_no_network, Snackbar.LENGTH_LONG).show();
            return;
        }

        AsyncTask<Void, Void, Boolean> task = new AsyncTask<Void, Void, Boolean>(mTaskExecutor) {

            @Override
            protected Boolean doInBackground(final Void... voids) {
                if (App.sDemoMode) {
                    return true;
                }

                ESIotDevice deviceInfo = ESIotManager.INSTANCE.deviceManager().getDeviceBy(mSerialNumber);
                if (deviceInfo == null) {
                    return false;
                }

                AudioSettingService audioSettingService = (AudioSettingService) deviceInfo.getService("audio_setting");
                if (audioSettingService == null) {
                    return false;
                }

                AtomicBoolean wrapper = new AtomicBoolean();
                CountDownLatch latch = new CountDownLatch(1);

                audioSettingService.setSpeakerSwitch(enable, () -> {
                    wrapper.set(true);
                    latch.countDown();
                    return null;

                }, (iotError, map) -> {
                    latch.countDown();
                    return null;
                });

                try {
                    latch.await(10, TimeUnit.SECONDS);
                } catch (Exception ex) {
                    // ignore
                }

                return wrapper.get();
            }

            @Override
            protected void onPostExecute(final Boolean success) {
                if (isVisible()) {
                    LoaderManager.getInstance(EufySettingsFragment.this).restartLoader(1, null,
                            EufySettingsFragment.this);

                    if (!success) {
                        StyledSnackbar.make(mView, R.string.adjust_speaker_failed, Snackbar.LENGTH_LONG).show();
                    }
                }
            }
        };
        task.execute(true);
    }

    /**
     * As with brightness, the spotlight state is read back from the device service on reload.
     */
    private void enableSpotlight(final boolean enable) {
        if (!App.isConnected()) {
            StyledSnackbar.make(mView, R.string.toast_no_network, Snackbar.LENGTH_LONG).show();
            return;
        }

        AsyncTask<Void, Void, Boolean> task = new AsyncTask<Void, Void, Boolean>(mTaskExecutor) {

            @Override
            protected Boolean doInBackground(final Void... voids) {
                if (App.sDemoMode) {
                    return true;
                }

                ESIotDevice deviceInfo = ESIotManager.INSTANCE.deviceManager().getDeviceBy(mSerialNumber);
                if (deviceInfo == null) {
                    return false;
                }

                SpotlightSettingService spotlightSettingService = (SpotlightSettingService) deviceInfo
                        .getService("spotlight_setting");
                if (spotlightSettingService == null) {
                    return false;
                }

                AtomicBoolean wrapper = new AtomicBoolean();
                CountDownLatch latch = new CountDownLatch(1);

                spotlightSettingService.setLightEnable(enable, () -> {
                    wrapper.set(true);
                    latch.countDown();
                    return null;

                }, (iotError, map) -> {
                    latch.countDown();
                    return null;
                });

                try {
                    latch.await(10, TimeUnit.SECONDS);
                } catch (Exception ex) {
                    // ignore
                }

                return wrapper.get();
            }

            @Override
            protected void onPostExecute(final Boolean success) {
                if (isVisible()) {
                    LoaderManager.getInstance(EufySettingsFragment.this).restartLoader(1, null,
                            EufySettingsFragment.this);

                    if (!success) {
                        StyledSnackbar.make(mView, R.string.adjust_spotlight_failed, Snackbar.LENGTH_LONG)
                                .show();
                    }
                }
            }
        };
        task.execute(true);
    }

    /**
     * The LED switch is sent to the device. On success the status_light column is updated, so the
     * reload keeps the switch in that state.
     */
    private void enableStatusLight(final boolean enable) {
        if (!App.isConnected()) {
            StyledSnackbar.make(mView, R.string.toast_no_network, Snackbar.LENGTH_LONG).show();
            return;
        }

        AsyncTask<Void, Void, Boolean> task = new AsyncTask<Void, Void, Boolean>(mTaskExecutor) {

            @Override
            protected Boolean doInBackground(final Void... voids) {
                if (App.sDemoMode) {
                    return true;
                }

                ESIotDevice deviceInfo = ESIotManager.INSTANCE.deviceManager().getDeviceBy(mSerialNumber);
                if (deviceInfo == null) {
                    return false;
                }

                LedStatusService statusService = (LedStatusService) deviceInfo.getService("led_status");
                if (statusService == null) {
                    return false;
                }

                AtomicBoolean wrapper = new AtomicBoolean();
                CountDownLatch latch = new CountDownLatch(1);

                statusService.setLedSwitch(enable, () -> {
                    wrapper.set(true);
                    latch.countDown();
                    return null;

                }, (iotError, map) -> {
                    latch.countDown();
                    return null;
                });

                try {
                    latch.await(10, TimeUnit.SECONDS);
                } catch (Exception ex) {
                    // ignore
                }

                if (wrapper.get()) {
                    ContentValues values = new ContentValues();
                    values.put("status_light", enable);
                    mResolver.update(Uri.withAppendedPath(CamerasTable.CONTENT_URI, mDeviceId), values, null, null);
                }

                return wrapper.get();
            }

            @Override
            protected void onPostExecute(final Boolean success) {
                if (isVisible()) {
                    LoaderManager.getInstance(EufySettingsFragment.this).restartLoader(1, null,
                            EufySettingsFragment.this);

                    if (!success) {
                        StyledSnackbar.make(mView, R.string.adjust_status_light_failed, Snackbar.LENGTH_LONG)
                                .show();
                    }
                }
            }
        };
        task.execute(true);
    }

    /**
     * Formats the storage of the camera's parent device. There is no demo shortcut here; the demo
     * check in onPreferenceTreeClick stops the format action before it gets this far.
     */
    private void formatSDCard() {
        if (!App.isConnected()) {
            StyledSnackbar.make(mView, R.string.toast_no_network, Snackbar.LENGTH_LONG).show();
            return;
        }

        AsyncTask<Void, Void, Boolean> task = new AsyncTask<Void, Void, Boolean>(mTaskExecutor) {

            @Override
            protected Boolean doInBackground(final Void... voids) {
                ESIotDevice deviceInfo = ESIotManager.INSTANCE.deviceManager().getDeviceBy(mSerialNumber);
                if (deviceInfo == null) {
                    return false;
                }

                // The parent is looked up through the SDK device's own parent serial, not through
                // the cached mParentSerial.
                String parentSN = deviceInfo.getParentSn();
                ESIotDevice hubInfo = ESIotManager.INSTANCE.deviceManager().getDeviceBy(parentSN);
                if (hubInfo == null) {
                    return false;
                }

                LocalStorageService localStorageService = (LocalStorageService) hubInfo.getService("local_storage");
                if (localStorageService == null) {
                    return false;
                }

                final CountDownLatch latch = new CountDownLatch(1);

                localStorageService.formatStorage(() -> null,
                        (iotError, map) -> {
                            latch.countDown();
                            return null;
                        });

                // Success unless the failure callback fires before the timeout
                try {
                    return !latch.await(7500, TimeUnit.MILLISECONDS);

                } catch (Exception ex) {
                    // An interrupted wait is treated as success too.
                    return true;
                }
            }

            @Override
            protected void onPostExecute(final Boolean success) {
                if (isVisible()) {
                    if (success) {
                        // On success the card is marked as formatting in both the field and the
                        // row, the summary says so, and monitorFormat polls until the state leaves
                        // 3. A failure reloads the row to restore the previous display.
                        mCardStatusValue = 3;

                        ContentValues values = new ContentValues();
                        values.put("sdcard_status", 3);
                        mResolver.update(Uri.withAppendedPath(CamerasTable.CONTENT_URI, mDeviceId), values, null, null);

                        mCardStatus.setSummary(R.string.formatting);

                        monitorFormat();

                    } else {
                        StyledSnackbar.make(mView, R.string.format_sdcard_failed, Snackbar.LENGTH_LONG).show();

                        LoaderManager.getInstance(EufySettingsFragment.this).restartLoader(1, null,
                                EufySettingsFragment.this);
                    }
                }
            }
        };
        task.execute(true);
    }

    /**
     * Reads the hub's current network, then its scan list, one after the other, each with its own
     * 10-second wait. The current network only serves to preselect an entry, so a failed status
     * read just leaves nothing preselected.
     */
    private void getHubWifiList() {
        if (!App.isConnected()) {
            StyledSnackbar.make(mView, R.string.toast_no_network, Snackbar.LENGTH_LONG).show();
            return;
        }

        AsyncTask<Void, Void, List<HBWifiInfo>> task = new AsyncTask<Void, Void, List<HBWifiInfo>>(mTaskExecutor) {

            @Override
            protected List<HBWifiInfo> doInBackground(final Void... voids) {
                ESIotDevice hub = ESIotManager.INSTANCE.deviceManager().getDeviceBy(mParentSerial);
                if (hub == null) {
                    return null;
                }

                HBWifiStatusService hbWifiStatusService = (HBWifiStatusService) hub.getService("hb_wifi_status");
                if (hbWifiStatusService == null) {
                    return null;
                }

                AtomicReference<HBWifiStatus> statusWrapper = new AtomicReference<>();
                CountDownLatch latch = new CountDownLatch(1);

                hbWifiStatusService.getHBWifiStatus(hbWifiStatus -> {
                    statusWrapper.set(hbWifiStatus);
                    latch.countDown();
                    return null;

                }, (iotError, map) -> {
                    latch.countDown();
                    return null;
                });

                try {
                    latch.await(10, TimeUnit.SECONDS);
                } catch (Exception ex) {
                    // ignore
                }

                HBWifiStatus status = statusWrapper.get();

                AtomicReference<List<HBWifiInfo>> listWrapper = new AtomicReference<>();
                CountDownLatch listLatch = new CountDownLatch(1);

                hbWifiStatusService.getHBWifiList(hbWifiInfos -> {
                    listWrapper.set(hbWifiInfos);
                    listLatch.countDown();
                    return null;

                }, (iotError, map) -> {
                    listLatch.countDown();
                    return null;
                });

                try {
                    listLatch.await(10, TimeUnit.SECONDS);
                } catch (Exception ex) {
                    // ignore
                }

                // Reset before filtering, so a stale index from an earlier scan is never reused.
                mSelectedIndex = -1;

                List<HBWifiInfo> list = listWrapper.get();
                if (list != null) {
                    // A network is kept only if its security string contains WPA2 and its SSID is
                    // non-empty and matches none of these four patterns in full. matches() needs
                    // the whole SSID to fit a pattern, so a longer name that merely starts the
                    // same way is kept.
                    Pattern patternHelix = Pattern.compile("^Helix[a-fA-F0-9]{4}");
                    Pattern patternEz = Pattern.compile("^ez*_[a-fA-F0-9]{9}");
                    Pattern patternAlu = Pattern.compile("^alu*_[a-fA-F0-9]{9}");
                    Pattern patternHD = Pattern.compile("^HD-0*");

                    list = new ArrayList<>();
                    for (HBWifiInfo info : listWrapper.get()) {
                        if (info.getSecurity().contains("WPA2")) {
                            String ssid = info.getSsid();
                            if (TextUtils.isEmpty(ssid)) {
                                continue;
                            }

                            Matcher matcherHelix = patternHelix.matcher(ssid);
                            Matcher matcherEz = patternEz.matcher(ssid);
                            Matcher matcherAlu = patternAlu.matcher(ssid);
                            Matcher matcherHD = patternHD.matcher(ssid);
                            boolean matchesHelix = matcherHelix.matches();
                            boolean matchesEz = matcherEz.matches();
                            boolean matchesAlu = matcherAlu.matches();
                            boolean matchesHD = matcherHD.matches();
                            if (!matchesHelix && !matchesEz && !matchesAlu && !matchesHD) {
                                list.add(info);
                            }
                        }
                    }

                    if (list.size() > 1) {
                        // Strongest signal first: RSSI values -40, -70 and -55 sort to -40, -55,
                        // -70. The preselected index is found after sorting, so it points into the
                        // list the dialog shows.
                        list.sort(Comparator.comparingInt(HBWifiInfo::getRssi).reversed());
                    }

                    if (!list.isEmpty()) {
                        if (status != null) {
                            for (int x = 0; x < list.size(); x++) {
                                if (list.get(x).getSsid().equals(status.getSsid())) {
                                    mSelectedIndex = x;
                                    break;
                                }
                            }
                        }
                    }
                }

                // Null means the hub, its service or the scan was unavailable, and an empty list
                // means nothing passed the filter. onPostExecute shows the same failure snackbar
                // for both.
                return list;
            }

            @Override
            protected void onPostExecute(final List<HBWifiInfo> hbWifiInfos) {
                if (isVisible()) {
                    if (hbWifiInfos == null || hbWifiInfos.isEmpty()) {
                        StyledSnackbar.make(mView, R.string.get_hub_wifi_list_failed, Snackbar.LENGTH_LONG).show();

                    } else {
                        showHubWifiList(hbWifiInfos);
                    }
                }
            }

            @Override
            protected void onPreExecute() {
                // The user sees a fetching message at once, since the two sequential waits can
                // take up to 20 seconds.
                StyledSnackbar.make(mView, R.string.getting_hub_wifi_list, Snackbar.LENGTH_LONG).show();
            }
        };
        task.execute(true);
    }

    /**
     * Runs on the calling thread, which is the main thread when called from onLoadFinished. The
     * first row whose event_type ends with the endpoint supplies the id for later toggles and the
     * enabled state. With no row the result is false and the stored id is left unchanged.
     */
    private boolean getPushSetting(final PushNoticeType noticeType) {
        boolean enabled = false;

        Cursor cursor = mResolver.query(NotificationsTable.CONTENT_URI, new String[] { "_id", "push_enabled" },
                "device_id_fkey = ? AND event_type LIKE '%" + noticeType.getEndpoint() + "'", new
                String[] { mDeviceId }, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                String id = cursor.getString(cursor.getColumnIndexOrThrow("_id"));
                if (noticeType == PushNoticeType.CAMERAS) {
                    mMotionPushId = id;

                } else {
                    mDoorbellPushId = id;
                }

                enabled = (cursor.getInt(cursor.getColumnIndexOrThrow("push_enabled")) == 1);
            }

            // The cursor is closed whether or not a row was found.
            cursor.close();
        }

        return enabled;
    }

    /**
     * Polls every 7.5 seconds while an upgrade runs. Each cycle adds 2 to the displayed percent,
     * capped at 99, so after 10 cycles, about 75 seconds, it shows 20%, and from cycle 50 on it
     * stays at 99%. It continues while the param of type 1134 reads 1; otherwise it runs the
     * update check again.
     */
    private void monitorFirmwareUpdate() {
        AsyncTask<Void, Integer, Boolean> task = new AsyncTask<Void, Integer, Boolean>(mTaskExecutor) {

            @Override
            protected Boolean doInBackground(Void... voids) {
                SystemClock.sleep(7500);

                ESIotDevice deviceInfo = ESIotManager.INSTANCE.deviceManager().getDeviceBy(mSerialNumber);
                if (deviceInfo == null) {
                    return false;
                }

                List<ESIotDeviceParam> params = deviceInfo.getParams();
                if (params == null) {
                    return false;
                }

                // The progress is counted locally per cycle, not read from the device.
                mFirmwareProgress = mFirmwareProgress + 2;// 2% per cycle
                mFirmwareProgress = Math.min(99, mFirmwareProgress);
                publishProgress();

                for (ESIotDeviceParam param : params) {
                    if (param.getParamType() == 1134) {
                        int result = Integer.parseInt(param.getParamValue());

                        return result == 1;
                    }
                }

                return false;
            }

            @Override
            protected void onPostExecute(Boolean isUpdating) {
                // The next cycle is scheduled only while the fragment is visible, so leaving the
                // screen ends the polling.
                if (isVisible()) {
                    if (isUpdating) {
                        monitorFirmwareUpdate();

                    } else {
                        checkForFirmwareUpdate();
                    }
                }
            }

            @Override
            protected void onProgressUpdate(Integer... values) {
                if (isVisible()) {
                    // The firmware version summary shows the updating text followed by the
                    // percent, for example 20%.
                    String summary = getString(R.string.updating) + " " + mFirmwareProgress + "%";

                    if (mFirmware != null) {
                        mFirmware.setSummary(summary);
                    }
                }
            }
        };
        task.execute(true);
    }

    /**
     * Polls the parent device's card state every 7.5 seconds while formatting. The callback maps
     * each SDK status to a code kept in the field and the row: 0 normal; 2 new, non-original or
     * failed check; 3 formatting; 4 no card or removed; 5 read-only after a good check; 6 busy,
     * mounting or repairing; 1 anything else.
     */
    private void monitorFormat() {
        AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>(mTaskExecutor) {

            @Override
            protected Void doInBackground(Void... voids) {
                if (App.sDemoMode) {
                    return null;
                }

                // Waits for the camera loader to supply the serial before asking the hub.
                while (TextUtils.isEmpty(mSerialNumber)) {
                    SystemClock.sleep(1500);
                }

                ESIotDevice hub = ESIotManager.INSTANCE.deviceManager().getDeviceBy(mParentSerial);
                if (hub == null) {
                    return null;
                }

                LocalStorageService localStorageService = (LocalStorageService) hub.getService("local_storage");
                if (localStorageService == null) {
                    return null;
                }

                localStorageService.getStorageInfo(localStorageInfo -> {
                    ContentValues values = new ContentValues();
                    LocalStorageStatus storageStatus = localStorageInfo.getStatus();

                    switch (storageStatus) {
                        case SD_CARD_NORMAL:
                            mCardStatusValue = 0;
                            values.put("sdcard_status", 0);
                            break;

                        case SD_CARD_INSERT_NEWCARD:
                        case SD_CARD_NON_ORIGINAL:
                        case SD_CARD_E2FSCK_FAIL_MOUNT_RO:
                        case SD_CARD_E2FSCK_FAIL_MOUNT_RW:
                        case SD_CARD_E2FSCK_FAIL_MOUNT_RW_ERR:
                            mCardStatusValue = 2;
                            values.put("sdcard_status", 2);
                            break;

                        case SD_CARD_FORMATING:
                            mCardStatusValue = 3;
                            // Progress is published so the main thread disables format and shows
                            // the formatting text as soon as this state is seen.
                            publishProgress();
                            values.put("sdcard_status", 3);
                            break;

                        case SD_CARD_NULL:
                        case SD_CARD_REMOVE:
                            mCardStatusValue = 4;
                            values.put("sdcard_status", 4);
                            break;

                        case SD_CARD_MOUNT_RO_E2FSCK_OK:
                            mCardStatusValue = 5;
                            values.put("sdcard_status", 5);
                            break;

                        case SD_CARD_BUSY:
                        case SD_CARD_MOUNTING:
                        case SD_CARD_REPAIRING:
                            mCardStatusValue = 6;
                            values.put("sdcard_status", 6);
                            break;

                        default:
                            mCardStatusValue = 1;
                            values.put("sdcard_status", 1);
                            break;
                    }

                    mResolver.update(Uri.withAppendedPath(CamerasTable.CONTENT_URI, mDeviceId), values, null, null);
                    return null;

                }, (iotError, map) -> {
                    // A failed storage query stores code 0, the same as a normal card.
                    mCardStatusValue = 0;

                    ContentValues values = new ContentValues();
                    values.put("sdcard_status", 0);
                    mResolver.update(Uri.withAppendedPath(CamerasTable.CONTENT_URI, mDeviceId), values, null, null);

                    return null;
                });

                // The fixed sleep gives the callback time to arrive and spaces the polls.
                // onPostExecute reads whatever code the callback has stored by then.
                SystemClock.sleep(7500);

                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                if (isVisible()) {
                    // Code 3 schedules another poll. Format is enabled for codes 0 to 2 and
                    // visible for 0 to 3, so it stays hidden while checking and for codes 4 and
                    // above.
                    if (mCardStatusValue == 3) {
                        monitorFormat();
                    }

                    if (mFormat != null) {
                        mFormat.setEnabled(mCardStatusValue > -1 && mCardStatusValue < 3);

                        mFormat.setVisible(mCardStatusValue > -1 && mCardStatusValue < 4);
                    }
                }
            }

            @Override
            protected void onPreExecute() {
                if (mFormat != null) {
                    // The format entry is hidden while a poll is in flight.
                    mFormat.setVisible(false);
                }

                if (mCardStatus != null) {
                    if (mCardStatusValue == 3) {
                        mCardStatus.setSummary(R.string.formatting);
                    }
                }
            }

            @Override
            protected void onProgressUpdate(Void... values) {
                if (!isVisible()) {
                    return;
                }

                if (mFormat != null) {
                    mFormat.setEnabled(false);
                }

                if (mCardStatus != null) {
                    if (mCardStatusValue == 3) {
                        mCardStatus.setSummary(R.string.formatting);
                    }
                }
            }
        };
        task.execute(true);
    }

    /**
     * On a confirmed restart both rows are marked offline, so views that read the cached online
     * column show the device as offline after the reload.
     */
    private void rebootCamera() {
        if (!App.isConnected()) {
            StyledSnackbar.make(mView, R.string.toast_no_network, Snackbar.LENGTH_LONG).show();
            return;
        }

        AsyncTask<Void, Void, Boolean> task = new AsyncTask<Void, Void, Boolean>(mTaskExecutor) {

            @Override
            protected Boolean doInBackground(Void... voids) {
                if (App.sDemoMode) {
                    return true;
                }

                ESIotDevice deviceInfo = ESIotManager.INSTANCE.deviceManager().getDeviceBy(mSerialNumber);
                if (deviceInfo == null) {
                    return false;
                }

                RestartDeviceService restartDeviceService = (RestartDeviceService) deviceInfo
                        .getService("restart_device");
                if (restartDeviceService == null) {
                    return false;
                }

                AtomicBoolean wrapper = new AtomicBoolean();
                CountDownLatch latch = new CountDownLatch(1);

                // The rebooting message is published before the request, so the user sees it while
                // the wait runs.
                publishProgress();

                restartDeviceService.restartDevice(() -> {
                    wrapper.set(true);
                    latch.countDown();
                    return null;

                }, (iotError, map) -> {
                    latch.countDown();
                    return null;
                });

                try {
                    latch.await(10, TimeUnit.SECONDS);
                } catch (Exception ex) {
                    // ignore
                }

                if (wrapper.get()) {
                    ContentValues values = new ContentValues();
                    values.put("online", false);
                    mResolver.update(Uri.withAppendedPath(CamerasTable.CONTENT_URI, mDeviceId), values, null, null);

                    values.clear();
                    values.put("online", false);
                    mResolver.update(Uri.withAppendedPath(DevicesTable.CONTENT_URI, mDeviceId), values, null, null);
                }

                return wrapper.get();
            }

            @Override
            protected void onPostExecute(final Boolean success) {
                if (isVisible()) {
                    LoaderManager.getInstance(EufySettingsFragment.this).restartLoader(1, null,
                            EufySettingsFragment.this);

                    if (!success) {
                        StyledSnackbar.make(mView, R.string.reboot_camera_failed, Snackbar.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            protected void onProgressUpdate(Void... values) {
                StyledSnackbar.make(mView, R.string.rebooting_camera, Snackbar.LENGTH_LONG).show();
            }
        };
        task.execute(true);
    }

    /**
     * Unbinds the device in the SDK, then calls CameraRequest.unregister. The unbind outcome,
     * whether success, failure or timeout, does not stop the unregister. Only a successful
     * unregister deletes the camera and device rows and logs a camera_removed analytics event.
     */
    private void removeCamera() {
        if (!App.isConnected()) {
            StyledSnackbar.make(mView, R.string.toast_no_network, Snackbar.LENGTH_LONG).show();
            return;
        }

        AsyncTask<Void, Void, Boolean> task = new AsyncTask<Void, Void, Boolean>(mTaskExecutor) {

            @Override
            protected Boolean doInBackground(Void... voids) {
                ESIotDevice deviceInfo = ESIotManager.INSTANCE.deviceManager().getDeviceBy(mSerialNumber);
                CountDownLatch latch = new CountDownLatch(1);

                // Without an SDK device the latch is released at once, so the unregister still
                // runs.
                if (deviceInfo == null) {
                    latch.countDown();

                } else {
                    String hubSerial = deviceInfo.getParentSn();
                    // If the parent is a station, a hub removal worker is queued for it before the
                    // unbind.
                    if (SnKtxKt.isStation(hubSerial)) {
                        EufyRemoveHubWorker.enqueueWork(hubSerial);
                    }

                    deviceInfo.unbind(() -> {
                        latch.countDown();
                        return null;

                    }, (iotError, map) -> {
                        latch.countDown();
                        return null;
                    });
                }

                try {
                    latch.await(10, TimeUnit.SECONDS);
                } catch (Exception ex) {
                    // ignore
                }

                boolean success = CameraRequest.unregister(mDeviceId);

                if (success) {
                    mResolver.delete(Uri.withAppendedPath(CamerasTable.CONTENT_URI, mDeviceId), null, null);
                    mResolver.delete(Uri.withAppendedPath(DevicesTable.CONTENT_URI, mDeviceId), null, null);

                    // The analytics bundle carries an account id read from vendor parameters with
                    // a fixed fallback, plus the device, dealer and user ids.
                    String accountId = CameraVendor.EZVIZ.getParameters().optString("accountId", "examplecorp");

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
                    // getActivity is also checked so the activity still closes when the fragment
                    // is attached but not visible.
                    if (isVisible() || getActivity() != null) {
                        requireActivity().finish();
                    }

                } else {
                    if (isVisible()) {
                        StyledSnackbar.make(mView, R.string.delete_camera_failed, Snackbar.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            protected void onPreExecute() {
                StyledSnackbar.make(mView, R.string.deleting_camera, Snackbar.LENGTH_LONG).show();
            }
        };
        task.execute(true);
    }

    /**
     * After the device accepts the name, the remote device record is renamed, both local rows get
     * the new name, and workers refresh the notification structure and the pinned shortcuts.
     */
    private void renameCamera(final String name) {
        if (!App.isConnected()) {
            StyledSnackbar.make(mView, R.string.toast_no_network, Snackbar.LENGTH_LONG).show();
            return;
        }

        AsyncTask<Void, Void, Boolean> task = new AsyncTask<Void, Void, Boolean>(mTaskExecutor) {

            @Override
            protected Boolean doInBackground(final Void... voids) {
                if (App.sDemoMode) {
                    return true;
                }

                ESIotDevice deviceInfo = ESIotManager.INSTANCE.deviceManager().getDeviceBy(mSerialNumber);
                if (deviceInfo == null) {
                    return false;
                }

                DeviceNameService deviceNameService = (DeviceNameService) deviceInfo.getService("device_name_set");
                if (deviceNameService == null) {
                    return false;
                }

                AtomicBoolean wrapper = new AtomicBoolean();
                CountDownLatch latch = new CountDownLatch(1);

                // The renaming message is published before the request, so the user sees it during
                // the wait.
                publishProgress();

                deviceNameService.setName(name, () -> {
                    wrapper.set(true);
                    latch.countDown();
                    return null;

                }, (iotError, map) -> {
                    latch.countDown();
                    return null;
                });

                try {
                    latch.await(10, TimeUnit.SECONDS);
                } catch (Exception ex) {
                    // ignore
                }

                if (wrapper.get()) {
                    AlulaRequest.renameDevice(mDeviceId, name);

                    ContentValues values = new ContentValues();
                    values.put("name", name);
                    mResolver.update(Uri.withAppendedPath(DevicesTable.CONTENT_URI, mDeviceId), values, null, null);

                    values.clear();
                    values.put("name", name);
                    mResolver.update(Uri.withAppendedPath(CamerasTable.CONTENT_URI, mDeviceId), values, null, null);

                    NotificationStructureWorker.enqueueWork();
                    PinnedShortcutUpdateWorker.enqueueWork();
                }

                return wrapper.get();
            }

            @Override
            protected void onPostExecute(final Boolean success) {
                if (isVisible()) {
                    LoaderManager.getInstance(EufySettingsFragment.this).restartLoader(1, null,
                            EufySettingsFragment.this);

                    if (!success) {
                        StyledSnackbar.make(mView, R.string.rename_camera_failed, Snackbar.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            protected void onProgressUpdate(Void... values) {
                StyledSnackbar.make(mView, R.string.renaming_camera, Snackbar.LENGTH_LONG).show();
            }
        };
        task.execute(true);
    }

    /**
     * Must be called before the fragment is added, because the loaders and every task put this id
     * into their content URIs.
     */
    public void setDeviceId(final String id) {
        mDeviceId = id;
    }

    /**
     * Sends the chosen network and password to the hub's Wi-Fi service. No local row changes; the
     * outcome is reported only as a complete or a failed snackbar.
     */
    private void setHubWifi(final HBWifiInfo wifiInfo, final String password) {
        if (!App.isConnected()) {
            StyledSnackbar.make(mView, R.string.toast_no_network, Snackbar.LENGTH_LONG).show();
            return;
        }

        AsyncTask<Void, Void, Boolean> task = new AsyncTask<Void, Void, Boolean>(mTaskExecutor) {

            @Override
            protected Boolean doInBackground(final Void... voids) {
                if (App.sDemoMode) {
                    return true;
                }

                ESIotDevice hub = ESIotManager.INSTANCE.deviceManager().getDeviceBy(mParentSerial);
                if (hub == null) {
                    return false;
                }

                HBWifiStatusService hbWifiStatusService = (HBWifiStatusService) hub.getService("hb_wifi_status");
                if (hbWifiStatusService == null) {
                    return false;
                }

                AtomicBoolean wrapper = new AtomicBoolean();
                CountDownLatch latch = new CountDownLatch(1);

                publishProgress();

                hbWifiStatusService.setHBWifi(wifiInfo, password, () -> {
                    wrapper.set(true);
                    latch.countDown();
                    return null;

                }, (iotError, map) -> {
                    latch.countDown();
                    return null;
                });

                try {
                    latch.await(10, TimeUnit.SECONDS);
                } catch (Exception ex) {
                    // ignore
                }

                return wrapper.get();
            }

            @Override
            protected void onPostExecute(final Boolean success) {
                if (isVisible()) {
                    int message = (success ? R.string.changing_hub_wifi_complete : R.string.changing_hub_wifi_fail);

                    StyledSnackbar.make(mView, message, Snackbar.LENGTH_LONG).show();
                }
            }

            @Override
            protected void onProgressUpdate(final Void... values) {
                StyledSnackbar.make(mView, R.string.changing_hub_wifi, Snackbar.LENGTH_LONG).show();
            }
        };
        task.execute(true);
    }

    /**
     * Optional preset for the serial; the camera loader overwrites it from the row.
     */
    public void setSerialNumber(final String serialNumber) {
        mSerialNumber = serialNumber;
    }

    /**
     * Index 0 selects the 12-hour system and any other index the 24-hour one. The index itself is
     * stored in time_format for the summary lookup.
     */
    private void setTimeFormat(final int format) {
        if (!App.isConnected()) {
            StyledSnackbar.make(mView, R.string.toast_no_network, Snackbar.LENGTH_LONG).show();
            return;
        }

        AsyncTask<Void, Void, Boolean> task = new AsyncTask<Void, Void, Boolean>(mTaskExecutor) {

            @Override
            protected Boolean doInBackground(final Void... voids) {
                if (App.sDemoMode) {
                    return true;
                }

                ESIotDevice hub = ESIotManager.INSTANCE.deviceManager().getDeviceBy(mParentSerial);
                if (hub == null) {
                    return false;
                }

                TimeZoneService timeZoneService = (TimeZoneService) hub.getService("time_zone");
                if (timeZoneService == null) {
                    return false;
                }

                SystemTimeFormat timeFormat = (format == 0 ? SystemTimeFormat.TIME_SYSTEM_12 : SystemTimeFormat.TIME_SYSTEM_24);

                AtomicBoolean wrapper = new AtomicBoolean();
                CountDownLatch latch = new CountDownLatch(1);

                publishProgress();

                timeZoneService.setTimeFormat(timeFormat, () -> {
                    wrapper.set(true);
                    latch.countDown();
                    return null;

                }, (iotError, map) -> {
                    latch.countDown();
                    return null;
                });

                try {
                    latch.await(10, TimeUnit.SECONDS);
                } catch (Exception ex) {
                    // ignore
                }

                if (wrapper.get()) {
                    ContentValues values = new ContentValues();
                    values.put("time_format", format);
                    mResolver.update(Uri.withAppendedPath(CamerasTable.CONTENT_URI, mDeviceId), values, null, null);
                }

                return wrapper.get();
            }

            @Override
            protected void onPostExecute(final Boolean success) {
                if (isVisible()) {
                    LoaderManager.getInstance(EufySettingsFragment.this).restartLoader(1, null,
                            EufySettingsFragment.this);

                    if (!success) {
                        StyledSnackbar.make(mView, R.string.adjust_time_settings_failed, Snackbar.LENGTH_LONG)
                                .show();
                    }
                }
            }

            @Override
            protected void onProgressUpdate(final Void... values) {
                StyledSnackbar.make(mView, R.string.adjusting_time_settings, Snackbar.LENGTH_LONG).show();
            }
        };
        task.execute(true);
    }

    /**
     * Applied through the parent hub's time zone service. On success the id goes to two remote
     * requests and is stored as timezone_id in the camera row and timezone in the device row, so
     * the unset markers disappear on reload.
     */
    private void setTimezone(final String timezone) {
        if (!App.isConnected()) {
            StyledSnackbar.make(mView, R.string.toast_no_network, Snackbar.LENGTH_LONG).show();
            return;
        }

        AsyncTask<Void, Void, Boolean> task = new AsyncTask<Void, Void, Boolean>(mTaskExecutor) {

            @Override
            protected Boolean doInBackground(final Void... voids) {
                if (App.sDemoMode) {
                    return true;
                }

                ESIotDevice hub = ESIotManager.INSTANCE.deviceManager().getDeviceBy(mParentSerial);
                if (hub == null) {
                    return false;
                }

                TimeZoneService timeZoneService = (TimeZoneService) hub.getService("time_zone");
                if (timeZoneService == null) {
                    return false;
                }

                AtomicBoolean wrapper = new AtomicBoolean();
                CountDownLatch latch = new CountDownLatch(1);

                publishProgress();

                timeZoneService.setTimeZone(timezone, () -> {
                    wrapper.set(true);
                    latch.countDown();
                    return null;

                }, (iotError, map) -> {
                    latch.countDown();
                    return null;
                });

                try {
                    latch.await(10, TimeUnit.SECONDS);
                } catch (Exception ex) {
                    // ignore
                }

                if (wrapper.get()) {
                    AlulaRequest.updateDeviceTimezone(mDeviceId, timezone);
                    CameraRequest.setTimezone(mDeviceId, timezone);

                    ContentValues values = new ContentValues();
                    values.put("timezone_id", timezone);
                    mResolver.update(Uri.withAppendedPath(CamerasTable.CONTENT_URI, mDeviceId), values, null, null);

                    values.clear();
                    values.put("timezone", timezone);
                    mResolver.update(Uri.withAppendedPath(DevicesTable.CONTENT_URI, mDeviceId), values, null, null);
                }

                return wrapper.get();
            }

            @Override
            protected void onPostExecute(final Boolean success) {
                if (isVisible()) {
                    LoaderManager.getInstance(EufySettingsFragment.this).restartLoader(1, null,
                            EufySettingsFragment.this);

                    if (!success) {
                        StyledSnackbar.make(mView, R.string.adjust_time_settings_failed, Snackbar.LENGTH_LONG)
                                .show();
                    }
                }
            }

            @Override
            protected void onProgressUpdate(final Void... values) {
                StyledSnackbar.make(mView, R.string.adjusting_time_settings, Snackbar.LENGTH_LONG).show();
            }
        };
        task.execute(true);
    }

    private void showDeleteConfirmDialog() {
        // The dialog cannot be cancelled by a tap outside, so the user must choose remove or
        // cancel. Branding is applied in the show listener because the buttons exist only once the
        // dialog is shown.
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

    private void showFormatConfirmDialog() {
        // Same construction as the delete dialog. The positive button, labelled like the format
        // preference, starts formatSDCard.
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

    private void showHubWifiList(final List<HBWifiInfo> wifiInfoList) {
        // Items are the SSIDs in the order of the filtered list, so an item index maps straight to
        // wifiInfoList. mSelectedIndex preselects the hub's current network.
        List<String> list = new ArrayList<>();
        for (HBWifiInfo wifiInfo : wifiInfoList) {
            list.add(wifiInfo.getSsid());
        }

        CharSequence[] items = new CharSequence[list.size()];
        list.toArray(items);

        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        builder.setCancelable(false);
        builder.setTitle(R.string.dialog_select_wifi_title);
        // Picking a network records it as selected, opens the password dialog and dismisses this
        // list.
        builder.setSingleChoiceItems(items, mSelectedIndex, (dialog, selected) -> {
            mSelectedIndex = selected;

            showPasswordDialog(wifiInfoList.get(selected), wifiInfoList);
            dialog.dismiss();
        });
        builder.setNegativeButton(android.R.string.cancel, null);

        mAlert = builder.create();
        mAlert.setOnShowListener(dialog -> Branding.getInstance().applyBranding(mAlert));
        mAlert.show();
    }

    /**
     * Collects a password for one network. Cancel returns to the network list with the same items;
     * OK saves the SSID and password and starts setHubWifi.
     */
    protected void showPasswordDialog(final HBWifiInfo wifiInfo, final List<HBWifiInfo> wifiInfoList) {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View view = inflater.inflate(R.layout.dialog_wifi_password, null);

        final CustomEditText passwordBox = view.findViewById(R.id.password);
        passwordBox.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable editable) {
                String password = passwordBox.getText().toString();

                // OK is enabled once the password has at least 6 characters: 5 keeps it off, 6
                // turns it on.
                mButton.setEnabled(!TextUtils.isEmpty(password) && password.length() >= 6);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // unused
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // unused
            }
        });

        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        builder.setView(view);
        builder.setCancelable(false);
        builder.setTitle(getString(R.string.dialog_enter_wifi_password, wifiInfo.getSsid()));
        builder.setNegativeButton(android.R.string.cancel, (dialog, which) -> showHubWifiList(wifiInfoList));
        builder.setPositiveButton(android.R.string.ok, (dialog, which) -> {
            String password = passwordBox.getText().toString();
            // The password is saved before the hub answers, so a later dialog for the same network
            // is prefilled even if this attempt fails.
            Persistence.saveCameraWifiInfo(wifiInfo.getSsid(), password);

            setHubWifi(wifiInfo, password);
        });

        mAlert = builder.create();
        mAlert.setOnShowListener(dialog -> {
            passwordBox.requestFocus();

            // The button is captured and disabled here because it exists only once the dialog is
            // shown. Prefilling the text afterwards runs the watcher, which enables the button
            // when the saved password is long enough.
            mButton = mAlert.getButton(AlertDialog.BUTTON_POSITIVE);
            mButton.setEnabled(false);

            // Pre-fill the password saved for this network, if any
            String previousWifiInfo = Persistence.getCameraWifiInfo();
            if (!TextUtils.isEmpty(previousWifiInfo)) {
                // The saved value holds the SSID and the password separated by "/////". It is used
                // only when the SSID equals this network's.
                String[] info = previousWifiInfo.split("/////");
                if (info.length >= 2 && wifiInfo.getSsid().equals(info[0])) {
                    passwordBox.setText(info[1]);
                }
            }

            Branding.getInstance().applyBranding(mAlert);
        });

        mAlert.show();
    }

    /**
     * Starts the upgrade through the OTA service. The success callback resets the progress and
     * starts monitorFirmwareUpdate before releasing the latch, so polling begins as soon as the
     * device accepts the upgrade.
     */
    private void updateFirmware() {
        if (!App.isConnected()) {
            StyledSnackbar.make(mView, R.string.toast_no_network, Snackbar.LENGTH_LONG).show();
            return;
        }

        AsyncTask<Void, Void, Boolean> task = new AsyncTask<Void, Void, Boolean>(mTaskExecutor) {

            @Override
            protected Boolean doInBackground(Void... voids) {
                ESIotDevice deviceInfo = ESIotManager.INSTANCE.deviceManager().getDeviceBy(mSerialNumber);
                if (deviceInfo == null) {
                    return false;
                }

                OTAService otaService = (OTAService) deviceInfo.getService("ota");
                if (otaService == null) {
                    return false;
                }

                AtomicBoolean wrapper = new AtomicBoolean();
                CountDownLatch latch = new CountDownLatch(1);

                otaService.doUpgrade(() -> {
                    wrapper.set(true);
                    mFirmwareProgress = 0;
                    monitorFirmwareUpdate();
                    latch.countDown();

                    return null;
                }, (iotError, map) -> {
                    latch.countDown();
                    return null;
                });

                try {
                    latch.await(10, TimeUnit.SECONDS);
                } catch (Exception ex) {
                    // ignore
                }

                return wrapper.get();
            }

            @Override
            protected void onPostExecute(Boolean success) {
                if (isVisible()) {
                    LoaderManager.getInstance(EufySettingsFragment.this).restartLoader(1, null,
                            EufySettingsFragment.this);

                    if (!success) {

                        StyledSnackbar.make(mView, R.string.updating_firmware_failed, Snackbar.LENGTH_LONG)
                                .show();
                    }
                }
            }

            @Override
            protected void onPreExecute() {
                // The updating message appears on the main thread before the request is sent.
                StyledSnackbar.make(mView, R.string.updating_firmware, Snackbar.LENGTH_LONG).show();
            }
        };
        task.execute(true);
    }
}

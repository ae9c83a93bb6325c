/*
 * Binds one camera row from a cursor into a list card that shows a snapshot image, today's clips
 * as a stacked pager, and a 24-hour slider with a tick at each clip's start second, and sends taps
 * to live, settings and history screens chosen by camera family. processCursor is the entry point:
 * it stores the camera's identity, picks settings visibility, aspect, motion and battery state,
 * starts a snapshot task, then calls setupClipStack, which loads today's clips from the content
 * provider into ClipPagerAdapter and seeds the slider. The pager and slider move each other
 * through mPageChangeCallback and mRangeBarChangeListener, and mBarTouched stops them fighting
 * while the user drags. Static maps keyed by serial number or device id keep snapshots, throttle
 * times and last clip and slider positions across rebinds and across holders. The constructor
 * registers a clip-update receiver that only destroy removes.
 */
package com.telvilix.adapters.viewholders;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.DatePickerDialog;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnticipateInterpolator;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DiffUtil;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.galnolor.esiotkit.core.ESIotManager;
import com.galnolor.esiotkit.core.entities.device.ESIotDevice;
import com.galnolor.esiotkit.core.entities.event.ESIotEvent;
import com.galnolor.esiotkit.core.entities.event.EventType;
import com.galnolor.esiotkit.core.event.ESIotEventFilter;
import com.galnolor.esiotkit.core.event.util.GetESIotImage;
import com.galnolor.esiotkit.core.iotmodel.default_service.DeviceParamsService;
import com.appyvet.materialrangebar.RangeBar;
import com.bartoszlipinski.viewpropertyobjectanimator.ViewPropertyObjectAnimator;
import com.google.android.material.snackbar.Snackbar;
import com.norromex.module.JswCameraFactory;
import com.norromex.module.JswP2PCamera;
import com.bravara.hubcams.streaming.DecodeActivity;
import com.telvilix.App;
import com.telvilix.R;
import com.telvilix.activities.CameraSettingsActivity;
import com.telvilix.activities.ClipListActivity;
import com.telvilix.activities.EufyLivePlayerActivity;
import com.telvilix.activities.EzVizLivePlayerActivity;
import com.telvilix.activities.JSWLivePlayerActivity;
import com.telvilix.branding.BrandableDatePicketDialog;
import com.telvilix.branding.Branding;
import com.telvilix.content.CamerasTable;
import com.telvilix.content.VideoClipsTable;
import com.telvilix.fragments.cameras.ClipDetailFragment;
import com.telvilix.listeners.JswResponseListener;
import com.telvilix.listeners.ListItemPermissionProvider;
import com.telvilix.listeners.OnItemLongClickListener;
import com.telvilix.network.remote.commands.CameraRequest;
import com.telvilix.network.remote.commands.M2MRequest;
import com.telvilix.network.remote.handlers.CameraResponse;
import com.telvilix.network.remote.handlers.M2MResponse;
import com.telvilix.users.AccountUser;
import com.telvilix.util.AsyncTask;
import com.telvilix.util.CameraUtils;
import com.telvilix.util.EufyCameraClipManager;
import com.telvilix.util.Features;
import com.telvilix.util.ImageUtils;
import com.telvilix.widgets.BatteryView;
import com.telvilix.widgets.StyledSnackbar;
import com.syvolin.base.util.BitmapUtil;
import com.syvolin.camera.sdk.AntsCamera;
import com.syvolin.yicamerasdkcore.AntsCameraManagerProxy;
import com.syvolin.yicamerasdkcore.DevicesManager;
import com.syvolin.yicamerasdkcore.YiCameraSdk;
import com.syvolin.yicamerasdkcore.device.DeviceInfo;

import io.github.muddz.styleabletoast.StyleableToast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONArray;
import org.json.JSONObject;

import uk.co.senab.bitmapcache.CacheableBitmapDrawable;

/**
 * Acts as the history date picker's listener, for both date changes and the final choice, and
 * relays permission requests and results for the live view.
 */
public class CameraViewHolder extends BaseViewHolder
        implements DatePickerDialog.OnDateSetListener, DatePicker.OnDateChangedListener, ListItemPermissionProvider {
    private static final String TAG = "CameraViewHolder";
    /**
     * Column projection for callers building the cursor given to processCursor; processCursor
     * reads most of these by name with getColumnIndexOrThrow, so dropping one it reads makes
     * binding throw.
     */
    public static final String[] QUERY_COLUMNS = new String[] {
            "_id",
            "device_id_fkey",
            "serial_number",
            "key_code",
            "timezone_id",
            "hardware_id",
            "online",
            "auto_update",
            "name",
            "parent_serial_number",
            "sleep_mode",
            "update_available",
            "update_done_time",
            "server_fw_version",
            "sdcard_status",
            "detect_enabled",
            "detect_sensitivity",
            "detect_area",
            "imei",
            "brand" };
    /**
     * Serial number to the time a server clip fetch last started; getClipsFromServer skips a fetch
     * within 10 seconds of that time, across every holder.
     */
    public static final ConcurrentHashMap<String, Long> sClipsChecked = new ConcurrentHashMap<>();
    /**
     * Device id to the pager index last selected, written by mPageChangeCallback and read by
     * setupClipStack to restore the stack after a rebind.
     */
    public static final ConcurrentHashMap<String, Integer> sLastPlayedClip = new ConcurrentHashMap<>();
    /**
     * Serial number to the time of the last snapshot that decoded into a bitmap; GetCaptureTask
     * fetches again only after 30 seconds have passed.
     */
    public static final ConcurrentHashMap<String, Long> sLiveCaptureTimes = new ConcurrentHashMap<>();
    /**
     * Serial number to the rounded drawable of the latest snapshot, so a rebind shows it at once
     * instead of a placeholder.
     */
    public static final ConcurrentHashMap<String, Drawable> sLiveImages = new ConcurrentHashMap<>();
    /**
     * Device id to the slider's right pin index, written while the user moves the pin and restored
     * by setupSlider.
     */
    public static final ConcurrentHashMap<String, Integer> sSliderPositions = new ConcurrentHashMap<>();

    /**
     * Resolved once when the class loads, through the App instance; animateImages uses the larger
     * size for the selected toggle icon and the smaller one for the other.
     */
    private static final int s24dpPixels = App.getInstance().getResources().getDimensionPixelSize(R.dimen.normal_size);
    private static final int s36dpPixels = App.getInstance().getResources().getDimensionPixelSize(R.dimen.scaled_size);
    private static final int sClipLineColor = ContextCompat.getColor(App.getInstance(), R.color.orange_highlight);

    /**
     * True from the start of a slider touch until one second after it ends; while true, page
     * changes do not move the pin.
     */
    private final AtomicBoolean mBarTouched = new AtomicBoolean();
    /**
     * Rebuilds the clip stack when a local broadcast reports new clips for the bound device.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();

            // A broadcast with no action is ignored before the switch, which cannot take a null
            // string.
            if (TextUtils.isEmpty(action)) return;

            switch (action) {
                case "ACTION_CLIPS_UPDATED":
                    final String device_id = intent.getStringExtra("EXTRA_DEVICE_ID");

                    // Nothing happens until a device is bound; the ids match case-insensitively.
                    if (!TextUtils.isEmpty(mDeviceId) && !TextUtils.isEmpty(device_id)) {
                        if (mDeviceId.equalsIgnoreCase(device_id)) {
                            // For isEufyCam cameras the clip manager reloads today's clips in the
                            // camera's zone first; its callback may come on another thread, so
                            // setupClipStack is queued on the UI thread through mLastView.post.
                            if (CameraUtils.isEufyCam(mSerialNumber)) {
                                Calendar today = Calendar.getInstance(mTimeZone);
                                EufyCameraClipManager.getInstance(
                                        mDeviceId,
                                        mSerialNumber,
                                        mTimeZone,
                                        today.getTime(),
                                        (success, count) -> mLastView.post(CameraViewHolder.this::setupClipStack));
                            } else {
                                setupClipStack();
                            }
                        }
                    }
                    break;
            }
        }
    };

    private final ContentResolver mResolver;
    private final BatteryView mBatteryView;
    private final ImageButton mHistory;
    private final ImageButton mSettings;
    private final ImageView mDetectImage;
    private final ImageView mFirstView;
    private final ImageView mLastView;
    private final ImageView mLiveCapture;
    private final FrameLayout mClipSlider;
    private final RangeBar mClipsBar;
    private final RangeBar mSeekBar;
    private final ImageView mNoClips;
    private final ViewSwitcher mSwitcher;
    private final TextView mClipLabel;
    private final TextView mName;
    private final TextView mStatus;
    private final LinearLayout mViewToggleRow;
    /**
     * One task instance per holder; processCursor starts it when the row reports an update and no
     * update window is open.
     */
    private final UpdateFirmwareTask mUpdateFirmwareTask;
    private final ViewPager2 mClipPager;
    private final Context mContext;
    private final Fragment mFragment;
    /**
     * Minimum switcher heights; processCursor picks one from mAspect.
     */
    private final int mMinHeightCamera;
    private final int mMinHeightDoorbell;
    private final int mMinHeightDoorbellAlt;
    /**
     * Executor for the date count, snapshot, firmware and server clip tasks; the RTSP stream
     * lookup and M2M clip fetch use App.sMainExecutor instead.
     */
    private final ThreadPoolExecutor mTaskExecutor;

    /**
     * Kept so a new toggle animation can cancel one still running.
     */
    private AnimatorSet mAnimatorSet;
    /**
     * Calendar in the camera's zone, reused to turn clip start and end millis into a second of the
     * day; processCursor sets it before setupClipStack needs it.
     */
    private Calendar mToday;
    private ClipPagerAdapter mClipAdapter;
    private DatePicker mDatePicker;
    /**
     * Latest snapshot task, kept so a rebind to another device can cancel it.
     */
    private GetCaptureTask mCaptureTask;
    private String mDeviceId;
    private String mHardwareId;
    private String mSerialNumber;
    private String mKeyCode;
    /**
     * The camera's zone from timezone_id, or the device default; every day boundary here is
     * computed in it.
     */
    private TimeZone mTimeZone;
    /**
     * True only for doorbell hardware that CameraUtils does not class as a new doorbell; such
     * cameras ignore privacy mode for the image.
     */
    private boolean mDoorbell;
    /**
     * From sleep_mode; when true, live view is refused and, unless mDoorbell, the privacy image
     * replaces the snapshot.
     */
    private boolean mPrivacyMode;
    /**
     * Image height over width, 0.5625 being 9:16; processCursor compares old and new values to
     * decide whether the minimum height must change.
     */
    private float mAspect = 0.5625f;
    /**
     * Epoch millis until which a firmware update is treated as in progress; while it is in the
     * future, the settings and live buttons only show the warning dialog.
     */
    private long mDoneTime;

    public CameraViewHolder(View view,
                            OnItemLongClickListener clickListener,
                            ThreadPoolExecutor taskExecutor,
                            Fragment fragment) {
        // The two extra base arguments are passed as null; clicks are wired to individual views
        // below.
        super(view, null, null);

        mContext = view.getContext();
        IntentFilter filter = new IntentFilter("ACTION_CLIPS_UPDATED");
        // Registered for the holder's lifetime; destroy must be called to unregister it.
        LocalBroadcastManager.getInstance(mContext).registerReceiver(mReceiver, filter);
        mTaskExecutor = taskExecutor;
        mFragment = fragment;
        mUpdateFirmwareTask = new UpdateFirmwareTask();
        mMinHeightCamera = mContext.getResources().getDimensionPixelSize(R.dimen.min_height_camera);
        mMinHeightDoorbell = mContext.getResources().getDimensionPixelSize(R.dimen.min_height_doorbell);
        mMinHeightDoorbellAlt = mContext.getResources().getDimensionPixelSize(R.dimen.min_height_doorbell_alt);

        mResolver = mContext.getContentResolver();
        mName = view.findViewById(R.id.name);
        mHistory = view.findViewById(R.id.history);
        Branding.getInstance().applyBranding(mHistory);
        // Demo mode only shows a message; isKamiCam cameras open the SDK's own alert screen; every
        // other camera gets a date picker.
        mHistory.setOnClickListener(v -> {
            if (App.sDemoMode) {
                StyledSnackbar.make(view, R.string.toast_not_available_in_demo, Snackbar.LENGTH_LONG).show();
            } else {
                if (CameraUtils.isKamiCam(mSerialNumber)) {
                    YiCameraSdk.startCameraAlertsActivity(mSerialNumber, null);
                } else {
                    Calendar calendar = Calendar.getInstance(mTimeZone);
                    // The picker opens on today's date in the camera's zone, not the phone's.
                    BrandableDatePicketDialog datePickerDialog = new BrandableDatePicketDialog(
                            mContext, this,
                            calendar.get(Calendar.YEAR),
                            calendar.get(Calendar.MONTH),
                            calendar.get(Calendar.DATE));
                    mDatePicker = datePickerDialog.getDatePicker();
                    final long todayMillis = calendar.getTimeInMillis();
                    // The range runs from 90 × 86,400,000 = 7,776,000,000 ms before the current
                    // instant up to that instant, so only the last 90 days can be picked.
                    mDatePicker.setMinDate(todayMillis - DateUtils.DAY_IN_MILLIS * 90);
                    mDatePicker.setMaxDate(todayMillis);
                    // Each date the user scrolls to runs DateClipCountTask and shows a count
                    // toast; onDateSet then opens the clip list.
                    mDatePicker.setOnDateChangedListener(this);
                    datePickerDialog.setTitle(null);
                    datePickerDialog.show();
                }
            }
        });
        mSettings = view.findViewById(R.id.settings);
        // Ignored until processCursor has bound a device; during the firmware update window only
        // the warning appears.
        mSettings.setOnClickListener(v -> {
            if (!TextUtils.isEmpty(mDeviceId)) {
                if (mDoneTime > System.currentTimeMillis()) {
                    showFirmwareUpdateWarning();
                } else {
                    Intent intent = new Intent(mContext, CameraSettingsActivity.class);
                    intent.putExtra("device_id", mDeviceId);

                    // camera_type tells the settings screen the family: 1 for isJSWCam, 2 for
                    // isEufyCam, 0 for the rest; isKamiCam cameras use the SDK's settings screen
                    // and return before the intent is started.
                    if (CameraUtils.isJSWCam(mSerialNumber)) {
                        intent.putExtra("camera_type", 1);
                    } else if (CameraUtils.isEufyCam(mSerialNumber)) {
                        intent.putExtra("camera_type", 2);
                    } else if (CameraUtils.isKamiCam(mSerialNumber)) {
                        YiCameraSdk.startDeviceSettingActivity(mSerialNumber, null);
                        return;
                    } else {
                        intent.putExtra("camera_type", 0);
                    }

                    mContext.startActivity(intent);
                }
            }
        });
        // Hidden until processCursor decides, per family and user type, whether settings may be
        // shown.
        mSettings.setVisibility(View.GONE);

        mBatteryView = view.findViewById(R.id.battery_icon);
        mDetectImage = view.findViewById(R.id.motion_icon);
        mSwitcher = view.findViewById(R.id.switcher);
        mSwitcher.setInAnimation(mContext, android.R.anim.fade_in);
        mSwitcher.setOutAnimation(mContext, android.R.anim.fade_out);
        mStatus = view.findViewById(R.id.camera_status);
        mLiveCapture = view.findViewById(R.id.live_capture);
        // Checked in order: demo mode, firmware update window, privacy mode, then the stream is
        // opened for the camera's family.
        mLiveCapture.setOnClickListener(v -> {
            if (App.sDemoMode) {
                StyledSnackbar.make(view, R.string.toast_not_available_in_demo, Snackbar.LENGTH_LONG).show();
            } else if (mDoneTime > System.currentTimeMillis()) {
                showFirmwareUpdateWarning();
            } else if (mPrivacyMode) {
                StyledSnackbar.make(view, R.string.live_view_not_available_privacy, Snackbar.LENGTH_LONG).show();
            } else {
                // RTSP cameras need stream details from the server first, so a task looks them up
                // before DecodeActivity starts.
                if (CameraUtils.isM2mRtspCamera(mSerialNumber)) {
                    new AsyncTask<Void, Void, JSONObject>(App.sMainExecutor) {
                        @Override
                        protected JSONObject doInBackground(Void... voids) {
                            String response = M2MRequest.getLiveStreamInfo(mSerialNumber);
                            return M2MResponse.handleLiveStreamInfo(response);
                        }

                        @Override
                        protected void onCanceled() {
                            // The button is disabled in onPreExecute, so both cancel and
                            // completion must enable it again.
                            mLiveCapture.setEnabled(true);
                        }

                        @Override
                        protected void onPostExecute(JSONObject responseObject) {
                            mLiveCapture.setEnabled(true);

                            if (responseObject == null) {
                                showFailed();
                            } else {
                                String streamUrl = responseObject.optString("StreamURL");
                                String key = responseObject.optString("Key");

                                // Both the stream URL and the key are needed; either one missing
                                // is shown as stream not available.
                                if (TextUtils.isEmpty(streamUrl) || TextUtils.isEmpty(key)) {
                                    showFailed();
                                } else {
                                    // The URL is split on colons: "host:554" gives split[0] "host"
                                    // and split[1] "554"; parts after the second are dropped, and
                                    // fewer than two parts counts as failure.
                                    String[] split = streamUrl.split(":");

                                    if (split.length >= 2) {
                                        // Payload types default to -1 when the response lacks
                                        // them.
                                        int videoPayloadType = responseObject.optInt("VideoPayloadType", -1);
                                        int audioPayloadType = responseObject.optInt("AudioPayloadType", -1);
                                        // The same key value fills both key arguments of the
                                        // launch.
                                        DecodeActivity.launch(mContext,
                                                mSerialNumber,
                                                split[0],
                                                split[1],
                                                key, key,
                                                videoPayloadType,
                                                audioPayloadType);
                                    } else {
                                        showFailed();
                                    }
                                }
                            }
                        }

                        @Override
                        protected void onPreExecute() {
                            // Disabling the button stops a second lookup while one is pending; the
                            // snackbar's cancel action calls cancel(true) on this task.
                            mLiveCapture.setEnabled(false);
                            Snackbar snackbar = StyledSnackbar.make(mLiveCapture, R.string.connecting_to_camera, Snackbar.LENGTH_LONG);
                            snackbar.setAction(android.R.string.cancel, v -> cancel(true));
                            snackbar.show();
                        }

                        private void showFailed() {
                            StyledSnackbar.make(mLiveCapture, R.string.stream_not_available, Snackbar.LENGTH_LONG).show();
                        }
                    }.execute(true);
                } else {
                    Intent intent;

                    // The player is chosen by family; any serial that matches none of the checks
                    // gets the EzViz player, and isKamiCam cameras go to the SDK player and
                    // return.
                    if (CameraUtils.isJSWCam(mSerialNumber)) {
                        intent = new Intent(mContext, JSWLivePlayerActivity.class);
                    } else if (CameraUtils.isEufyCam(mSerialNumber)) {
                        intent = new Intent(mContext, EufyLivePlayerActivity.class);
                    } else if (CameraUtils.isKamiCam(mSerialNumber)) {
                        YiCameraSdk.startCameraPlayerActivity(mSerialNumber, null);
                        return;
                    } else {
                        intent = new Intent(mContext, EzVizLivePlayerActivity.class);
                    }

                    // Every player built here gets the same three extras: device id, serial number
                    // and key code.
                    intent.putExtra("EXTRA_DEVICE_ID", mDeviceId);
                    intent.putExtra("EXTRA_CAMERA_SERIAL_NUMBER", mSerialNumber);
                    intent.putExtra("EXTRA_CAMERA_KEY_CODE", mKeyCode);
                    mContext.startActivity(intent);
                }
            }
        });

        mClipSlider = view.findViewById(R.id.clip_slider);
        // Starts visible; setupClipStack hides it when today has no clips.
        mClipSlider.setVisibility(View.VISIBLE);
        mClipPager = view.findViewById(R.id.clip_pager);
        // The limit of 4 keeps pages around for the stack look, sets StackTransformer to 2 pages a
        // side, and is the gesture detector's drag multiplier.
        mClipPager.setOffscreenPageLimit(4);
        mClipPager.setPageTransformer(new StackTransformer(4));
        mClipPager.setAdapter(mClipAdapter = new ClipPagerAdapter());
        Branding.getInstance().applyBranding(mClipPager);

        final GestureDetector gestureDetector = getGestureDetector();
        // Returning true consumes every touch, so the pager's own swiping never runs; all movement
        // comes from the detector's fake drags.
        mClipPager.setOnTouchListener((view1, motionEvent) -> {
            gestureDetector.onTouchEvent(motionEvent);
            return true;
        });
        RangeBar barBackground = mClipSlider.findViewById(R.id.day_slider_background);
        // Seven labels at 4-hour steps across the day; the first and last are both midnight.
        barBackground.setTickBottomLabels(
                new CharSequence[] { "12 AM", "4 AM", "8 AM", "12 PM", "4 PM", "8 PM", "12 AM" });
        barBackground.setTickDefaultColor(Branding.getInstance().getPrimaryColorLight());
        mClipsBar = mClipSlider.findViewById(R.id.day_slider_clips);
        mSeekBar = mClipSlider.findViewById(R.id.day_slider);
        mSeekBar.setPinColor(Branding.getInstance().getPrimaryColor());
        mSeekBar.setThumbColor(Branding.getInstance().getPrimaryColor());
        mSeekBar.setThumbBoundaryColor(Branding.getInstance().getPrimaryColor());
        // Empty pin text keeps the pin from showing its index, which would be a second of the day.
        mSeekBar.setPinTextFormatter(value -> "");
        mNoClips = view.findViewById(R.id.no_clips);
        mClipLabel = view.findViewById(R.id.clip_label);
        mViewToggleRow = view.findViewById(R.id.view_toggle_row);
        mFirstView = view.findViewById(R.id.view_one);
        mLastView = view.findViewById(R.id.view_two);
        // Switches to the live child only when the clip child is showing, and enlarges this icon
        // while shrinking the other.
        mFirstView.setOnClickListener(v -> {
            if (mSwitcher.getDisplayedChild() == 1) {
                mSwitcher.setDisplayedChild(0);
                animateImages(mFirstView, mLastView);
            }
        });
        // Shows the clip child after starting a clip refresh suited to the camera family.
        mLastView.setOnClickListener(v -> {
            if (App.sDemoMode) {
                StyledSnackbar.make(view, R.string.toast_not_available_in_demo, Snackbar.LENGTH_LONG).show();
            } else {
                boolean availableInLive = CameraUtils.isEufyCam(mSerialNumber);

                // In live-view-only mode clips are refused with a dialog, except for isEufyCam
                // cameras.
                if (!availableInLive && Features.getInstance().isLiveViewOnly()) {
                    showLiveViewOnly();
                } else {
                    if (CameraUtils.isEufyCam(mSerialNumber)) {
                        Calendar today = Calendar.getInstance(mTimeZone);
                        EufyCameraClipManager.getInstance(mDeviceId, mSerialNumber, mTimeZone, today.getTime(),
                                (success, count) -> mLastView.post(CameraViewHolder.this::setupClipStack));
                    } else if (CameraUtils.isM2mRtspCamera(mSerialNumber)) {
                        // For RTSP cameras this runs on App.sMainExecutor: it takes local midnight
                        // in the camera's zone, fetches today's events, then queues setupClipStack
                        // on the UI thread.
                        App.sMainExecutor.execute(() -> {
                            Calendar calendar = Calendar.getInstance(mTimeZone);
                            calendar.set(Calendar.HOUR_OF_DAY, 0);
                            calendar.set(Calendar.MINUTE, 0);
                            calendar.set(Calendar.SECOND, 0);
                            calendar.set(Calendar.MILLISECOND, 0);
                            final long midnightThisMorning = calendar.getTimeInMillis();

                            getM2MEvents(midnightThisMorning);
                            mLastView.post(CameraViewHolder.this::setupClipStack);
                        });
                    } else {
                        // Other cameras fetch from the server with a toast, subject to the
                        // 10-second throttle in getClipsFromServer.
                        getClipsFromServer(true);
                    }

                    if (mSwitcher.getDisplayedChild() == 0) {
                        mSwitcher.setDisplayedChild(1);
                        animateImages(mLastView, mFirstView);
                    }
                }
            }
        });

        final View moreOptions = view.findViewById(R.id.more_options);
        // With no listener the more-options button is hidden; otherwise a tap is passed on as a
        // long click with the adapter position and item id.
        if (clickListener == null) {
            moreOptions.setVisibility(View.GONE);
        } else {
            moreOptions.setOnClickListener(v ->
                    clickListener.onItemLongClick(view, getBindingAdapterPosition(), getItemId()));
        }

        // Every new holder starts on the live child with the first icon enlarged.
        mSwitcher.setDisplayedChild(0);
        animateImages(mFirstView, mLastView);
    }

    /**
     * Runs both size changes together, 250 ms each with an anticipate curve that pulls back before
     * moving: firstView grows to the larger size, lastView shrinks to the smaller.
     */
    private void animateImages(ImageView firstView, ImageView lastView) {
        // Cancelling first stops an unfinished animation from finishing after this one and leaving
        // the wrong icon enlarged.
        if (mAnimatorSet != null) {
            mAnimatorSet.cancel();
        }

        ObjectAnimator containerWidthAnimator = ViewPropertyObjectAnimator
                .animate(firstView)
                .height(s36dpPixels)
                .width(s36dpPixels)
                .setDuration(250)
                .setInterpolator(new AnticipateInterpolator())
                .get();

        ObjectAnimator innerImageWidthAnimator = ViewPropertyObjectAnimator
                .animate(lastView)
                .height(s24dpPixels)
                .width(s24dpPixels)
                .setDuration(250)
                .setInterpolator(new AnticipateInterpolator())
                .get();

        mAnimatorSet = new AnimatorSet();
        mAnimatorSet.play(containerWidthAnimator).with(innerImageWidthAnimator);
        mAnimatorSet.start();
    }

    /**
     * Must be called when the holder is discarded; the receiver registered in the constructor
     * stays registered until then.
     */
    public void destroy() {
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mReceiver);
    }

    /**
     * Returns today's clips for the bound device, ordered by start_time, from local midnight in
     * mTimeZone inclusive to 24 hours later exclusive; the caller owns the cursor, which
     * ClipPagerAdapter.swapCursor closes when replaced.
     */
    private Cursor getClipsFromDatabase() {
        Calendar today = Calendar.getInstance(mTimeZone);
        // Sets the date's fields with time 00:00:00, then zeroes milliseconds, giving midnight at
        // the start of today in the camera's zone.
        today.set(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DATE), 0, 0, 0);
        today.set(Calendar.MILLISECOND, 0);
        // The GMT calendar holds the same instant, so startTime is the epoch millis of that local
        // midnight.
        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        cal.setTime(today.getTime());
        final long startTime = cal.getTimeInMillis();
        final long endTime = startTime + DateUtils.DAY_IN_MILLIS;
        final Cursor cursor;

        // RTSP clip rows are also filtered by serial_number_fkey; other cameras match on the
        // device id alone.
        if (CameraUtils.isM2mRtspCamera(mSerialNumber)) {
            cursor = mResolver.query(VideoClipsTable.CONTENT_URI,
                    new String[] {
                            "_id",
                            "start_time",
                            "end_time" },
                    "device_id_fkey = ? AND serial_number_fkey = ? AND start_time >= ? AND start_time < ?",
                    new String[] {
                            mDeviceId,
                            mSerialNumber,
                            String.valueOf(startTime),
                            String.valueOf(endTime) },
                    "start_time");
        } else {
            cursor = mResolver.query(VideoClipsTable.CONTENT_URI,
                    new String[] {
                            "_id",
                            "start_time",
                            "end_time" },
                    "device_id_fkey = ? AND start_time >= ? AND start_time < ?",
                    new String[] {
                            mDeviceId,
                            String.valueOf(startTime),
                            String.valueOf(endTime) },
                    "start_time");
        }

        return cursor;
    }

    /**
     * Starts a server clip fetch for today unless no serial is bound, the last fetch for this
     * serial started under 10 seconds ago, or demo mode is on.
     */
    private void getClipsFromServer(final boolean showToast) {
        if (TextUtils.isEmpty(mSerialNumber)) return;

        // A missing entry counts as time 0, so the first call always passes; with lastChecked
        // 1,000 and now 5,000, 1,000 + 10,000 > 5,000, so the call returns.
        Long lastChecked = sClipsChecked.get(mSerialNumber);
        if (lastChecked == null) lastChecked = 0L;
        long now = System.currentTimeMillis();
        if ((lastChecked + 10000L) > now) return;

        if (!App.sDemoMode) {
            // The time is recorded before the fetch starts, so a failed fetch still blocks retries
            // for 10 seconds.
            sClipsChecked.put(mSerialNumber, now);

            if (CameraUtils.isEufyCam(mSerialNumber)) {
                Calendar cal = Calendar.getInstance(mTimeZone);
                // This call passes no callback, so nothing here waits for the result or rebuilds
                // the stack.
                EufyCameraClipManager.getInstance(mDeviceId, mSerialNumber, mTimeZone, cal.getTime());
            } else {
                new AsyncTask<Void, Void, Void>(mTaskExecutor) {
                    @Override
                    protected Void doInBackground(Void... voids) {
                        // The window runs from local midnight in the camera's zone to 24 hours
                        // later, passed as Dates that hold those instants.
                        Calendar cal = Calendar.getInstance(mTimeZone);
                        cal.set(Calendar.HOUR_OF_DAY, 0);
                        cal.set(Calendar.MINUTE, 0);
                        cal.set(Calendar.SECOND, 0);
                        cal.set(Calendar.MILLISECOND, 0);
                        final long midnightThisMorning = cal.getTimeInMillis();
                        Calendar gmt = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
                        gmt.setTimeInMillis(midnightThisMorning);
                        final Date startDate = gmt.getTime();
                        gmt.setTimeInMillis(midnightThisMorning + DateUtils.DAY_IN_MILLIS);
                        Date endDate = gmt.getTime();

                        if (CameraUtils.isM2mRtspCamera(mSerialNumber)) {
                            // RTSP cameras are asked for up to 100 events before the end time; the
                            // handler is given the start time to bound the day.
                            String response = M2MRequest.getCameraEvents(mSerialNumber, endDate.getTime(), 100);
                            M2MResponse.handleCameraEvents(response, mSerialNumber, mDeviceId, startDate.getTime());
                        } else {
                            // Other cameras ask for up to 1,000 events in the window, and the
                            // handler writes them through the content resolver.
                            String response = CameraRequest.getCameraEvents(mDeviceId, startDate, endDate, 1000);
                            CameraResponse.handleEvents(mResolver, mDeviceId, response);
                        }

                        return null;
                    }

                    @Override
                    protected void onPreExecute() {
                        // Only user-started refreshes show a toast; refreshes from binding run
                        // without one.
                        if (showToast) {
                            new StyleableToast.Builder(mContext)
                                    .text("Refreshing clips...")
                                    .textColor(Branding.getInstance().getSnackbarTextColor())
                                    .backgroundColor(Branding.getInstance().getSnackbarBackgroundColor())
                                    .length(Toast.LENGTH_SHORT)
                                    .show();
                        }
                    }
                }.execute(true);
            }
        }
    }

    /**
     * Replaces the pager's own swiping. Each scroll becomes a fake drag of the finger's movement
     * since the last callback × the offscreen limit, and a fling only settles the pager. With a
     * limit of 4, a finger moving 10 px since the last callback drags 40 px on that call.
     */
    private GestureDetector getGestureDetector() {
        GestureDetector.SimpleOnGestureListener simpleOnGestureListener = new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent event, MotionEvent event2, float distanceX, float distanceY) {
                // ViewPager2 reports -1 when no limit is set, so the guard keeps the multiplier
                // positive.
                if (mClipPager.getOffscreenPageLimit() > 0) {
                    // Each scroll callback is its own begin, drag, end cycle, so the pager settles
                    // on a page after every step.
                    mClipPager.beginFakeDrag();
                    mClipPager.fakeDragBy((-distanceX * mClipPager.getOffscreenPageLimit()));
                    mClipPager.endFakeDrag();
                }
                return true;
            }

            @Override
            public boolean onFling(MotionEvent event, MotionEvent event2, float velocityX, float velocityY) {
                // A begin and end with no movement lets the pager settle to the nearest page.
                if (mClipPager.getOffscreenPageLimit() > 0) {
                    mClipPager.beginFakeDrag();
                    mClipPager.endFakeDrag();
                }
                return true;
            }

            @Override
            public boolean onDown(MotionEvent event) {
                // Returning true from onDown is needed for GestureDetector to go on reporting
                // scrolls and flings.
                return true;
            }
        };

        GestureDetector gestureDetector = new GestureDetector(mContext, simpleOnGestureListener);
        // Double taps and long presses are off, so a held finger is never taken for a long press
        // in the middle of a scroll.
        gestureDetector.setOnDoubleTapListener(null);
        gestureDetector.setIsLongpressEnabled(false);

        return gestureDetector;
    }

    /**
     * Fetches events for the day starting at the given local midnight and returns the handler's
     * result, which DateClipCountTask uses as the event count.
     */
    private int getM2MEvents(long midnightThisMorning) {
        Calendar gmt = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        // endTime is midnight plus one day; the handler receives endTime minus one day, which is
        // the midnight passed in.
        gmt.setTimeInMillis(midnightThisMorning + DateUtils.DAY_IN_MILLIS);
        long endTime = gmt.getTimeInMillis();

        String response = M2MRequest.getTodaysEvents(mSerialNumber, endTime);
        return M2MResponse.handleCameraEvents(response, mSerialNumber, mDeviceId,
                endTime - DateUtils.DAY_IN_MILLIS);
    }

    @Override
    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        Calendar cal = Calendar.getInstance(mTimeZone);
        // Midnight at the start of the chosen date in the camera's zone; the count task gets that
        // instant and the instant 86,400,000 ms later.
        cal.set(year, monthOfYear, dayOfMonth, 0, 0, 0);
        cal.set(Calendar.MILLISECOND, 0);
        long startTime = cal.getTimeInMillis();
        long endTime = startTime + DateUtils.DAY_IN_MILLIS;

        new DateClipCountTask().execute(true, startTime, endTime);
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        // The clip list receives midnight of the chosen date in the camera's zone, together with
        // the zone id so it can compute the same day.
        Calendar cal = Calendar.getInstance(mTimeZone);
        cal.set(year, month, dayOfMonth, 0, 0, 0);
        cal.set(Calendar.MILLISECOND, 0);

        Intent intent = new Intent(mContext, ClipListActivity.class);
        intent.putExtra("date", cal.getTimeInMillis());
        intent.putExtra("EXTRA_DEVICE_ID", mDeviceId);
        intent.putExtra("serial_number", mSerialNumber);
        intent.putExtra("timezone", mTimeZone.getID());
        mContext.startActivity(intent);
    }

    @Override
    public void onPermissionRequest(ListItemPermissionProvider provider, String[] permissions) {
        // A fragment that provides permission handling gets the request; otherwise the app's
        // system settings page opens, and FLAG_ACTIVITY_NEW_TASK lets a non-activity context start
        // it.
        if (mFragment instanceof ListItemPermissionProvider) {
            ((ListItemPermissionProvider) mFragment).onPermissionRequest(provider, permissions);
        } else {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", mContext.getPackageName(), null));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        }
    }

    @Override
    public void onPermissionResult(Map<String, Boolean> map) {
        // One granted permission is enough to retry the live tap; break keeps it to a single
        // click.
        for (boolean allowed : map.values()) {
            if (allowed) {
                mLiveCapture.performClick();
                break;
            }
        }
    }

    /**
     * Binds one row: identity and settings first, then image and status, then time zone, and
     * finally the clip stack, which needs the zone and mToday.
     */
    public void processCursor(Cursor cursor) {
        final String deviceId = cursor.getString(cursor.getColumnIndexOrThrow("device_id_fkey"));
        final boolean deviceIdMatch = deviceId.equals(mDeviceId);

        // A rebind to another device switches back to the live child, cancels the old snapshot
        // task and clears the image, so the previous camera's picture is never shown here.
        if (!deviceIdMatch) {
            mFirstView.performClick();

            if (mCaptureTask != null) {
                mCaptureTask.cancel(true);
            }

            mLiveCapture.setImageDrawable(null);
        }

        mDeviceId = deviceId;
        mName.setText(cursor.getString(cursor.getColumnIndexOrThrow("name")));

        // Saved before the aspect is recomputed; the minimum height changes only when the value
        // differs.
        final float previousAspect = mAspect;
        final boolean online = cursor.getInt(cursor.getColumnIndexOrThrow("online")) == 1;
        mSerialNumber = cursor.getString(cursor.getColumnIndexOrThrow("serial_number"));
        mHardwareId = cursor.getString(cursor.getColumnIndexOrThrow("hardware_id"));

        // Live-view-only mode hides history except for isEufyCam and isKamiCam cameras.
        if (!CameraUtils.isEufyCam(mSerialNumber)
                && !CameraUtils.isKamiCam(mSerialNumber)
                && Features.getInstance().isLiveViewOnly()) {
            mHistory.setVisibility(View.GONE);
        } else {
            mHistory.setVisibility(View.VISIBLE);
        }

        mViewToggleRow.setVisibility(View.VISIBLE);
        mKeyCode = cursor.getString(cursor.getColumnIndexOrThrow("key_code"));
        // Most families show settings only when this flag is true.
        boolean secondaryUser = AccountUser.getSelf().isAccountUser();

        // The camera gets the shared listener and server firmware version, is asked to connect
        // unless already connecting or logged in, and shows settings only to that user type once
        // logged in.
        if (CameraUtils.isJSWCam(mSerialNumber)) {
            final String serverFwVersion = cursor.getString(cursor.getColumnIndexOrThrow("server_fw_version"));
            final JswP2PCamera jswCamera = JswCameraFactory.getInstance().getJswCamera(mSerialNumber);
            jswCamera.addCameraListener(JswResponseListener.getInstance());
            jswCamera.setServerVersion(serverFwVersion);

            if (!jswCamera.isConnecting() && !jswCamera.isLoggedIn()) {
                jswCamera.connect(mKeyCode);
            }

            if (!secondaryUser || !jswCamera.isLoggedIn()) {
                mSettings.setVisibility(View.GONE);
            } else {
                mSettings.setVisibility(View.VISIBLE);
            }
        } else if (CameraUtils.isKamiCam(mSerialNumber)) {
            // isKamiCam cameras have no live/clip toggle; the SDK camera is asked to connect if
            // the device is known and not yet connected.
            mViewToggleRow.setVisibility(View.GONE);
            DeviceInfo deviceInfo = DevicesManager.findDeviceByUID(mSerialNumber);

            if (deviceInfo != null) {
                AntsCamera antsCamera = AntsCameraManagerProxy.getAntsCamera(mContext, deviceInfo.toP2PDevice());

                if (!antsCamera.isConnected()) {
                    antsCamera.connect();
                }
            }

            if (secondaryUser && deviceInfo != null) {
                mSettings.setVisibility(View.VISIBLE);
            } else {
                mSettings.setVisibility(View.GONE);
            }
        } else if (CameraUtils.isEufyCam(mSerialNumber)) {
            final String parentSerial = cursor.getString(cursor.getColumnIndexOrThrow("parent_serial_number"));

            // isEufyCam cameras show settings only with a parent serial number and the right user
            // type.
            if (!secondaryUser || TextUtils.isEmpty(parentSerial)) {
                mSettings.setVisibility(View.GONE);
            } else {
                mSettings.setVisibility(View.VISIBLE);
            }
        } else if (CameraUtils.isM2mRtspCamera(mSerialNumber)) {
            mSettings.setVisibility(View.GONE);
        } else {
            if (secondaryUser) {
                mSettings.setVisibility(View.VISIBLE);
            } else {
                mSettings.setVisibility(View.GONE);
            }
        }

        // CameraUtils decides both tests from the hardware id.
        mDoorbell = CameraUtils.isDoorbell(mHardwareId) && !CameraUtils.isNewDoorbell(mHardwareId);

        // Only isHikCam cameras take the aspect from their hardware id; other doorbells of the
        // isEufyCam family use 0.75, and everything else 0.5625.
        if (CameraUtils.isHikCam(mSerialNumber)) {
            mAspect = CameraUtils.getAspect(mHardwareId);
        } else if (CameraUtils.isEufyCam(mSerialNumber) && mDoorbell) {
            mAspect = 0.75f;
        } else {
            mAspect = 0.5625f;
        }

        mPrivacyMode = cursor.getInt(cursor.getColumnIndexOrThrow("sleep_mode")) == 1;

        // Privacy mode shows the privacy image for non-doorbells; otherwise a cached snapshot is
        // reused or a capture task starts, and refresh starts one even when a cached image exists.
        if (mPrivacyMode && !mDoorbell) {
            mStatus.setText(R.string.pref_privacy_mode);
            mLiveCapture.setImageResource(R.drawable.privacy_16_9);
            mDetectImage.setVisibility(View.GONE);
        } else {
            Drawable capture = sLiveImages.get(mSerialNumber);

            if (capture != null) {
                mLiveCapture.setImageDrawable(capture);
            } else {
                mCaptureTask = new GetCaptureTask(mSerialNumber, mDeviceId);
                mCaptureTask.execute(true);
            }
            mStatus.setText(null);

            if (CameraUtils.isM2mRtspCamera(mSerialNumber)) {
                mDetectImage.setVisibility(View.GONE);
            } else {
                mDetectImage.setVisibility(View.VISIBLE);
            }
        }

        final String tzId = cursor.getString(cursor.getColumnIndexOrThrow("timezone_id"));
        final boolean updateAvailable =
                cursor.getInt(cursor.getColumnIndexOrThrow("update_available")) == 1;
        final int sdStatus = cursor.getInt(cursor.getColumnIndexOrThrow("sdcard_status"));
        // SD card status codes 1, 2 and 4 count as ready; that flag only feeds the settings tint.
        final boolean isSdReady = (sdStatus == 1) || (sdStatus == 2) || (sdStatus == 4);
        mDoneTime = cursor.getLong(cursor.getColumnIndexOrThrow("update_done_time"));
        boolean motionDetect = cursor.getInt(cursor.getColumnIndexOrThrow("detect_enabled")) > 0;

        // Sensitivity must be above 0 as well, except for doorbells outside the isEufyCam family.
        if (!mDoorbell || CameraUtils.isEufyCam(mSerialNumber)) {
            motionDetect &= (cursor.getInt(cursor.getColumnIndexOrThrow("detect_sensitivity")) > 0);
        }

        String detectArea;

        // Only hardware with detection areas, outside the isKamiCam and isEufyCam families, reads
        // detect_area; the rest use "[1]", which always passes the area test.
        if (!TextUtils.isEmpty(mHardwareId)
                && CameraUtils.supportsDetectionArea(mHardwareId)
                && !CameraUtils.isKamiCam(mSerialNumber)
                && !CameraUtils.isEufyCam(mSerialNumber)) {
            detectArea = cursor.getString(cursor.getColumnIndexOrThrow("detect_area"));
        } else {
            detectArea = "[1]";
        }

        // Motion stays on only if some area cell sums above 0: "[0,0,1]" stops at the third cell
        // with sum 1, while "[0,0]" ends at 0 and turns motion off; a parse error leaves the flag
        // unchanged.
        if (!TextUtils.isEmpty(detectArea)) {
            try {
                JSONArray jsonArray = new JSONArray(detectArea);
                int sum = 0;

                for (int i = 0; i < jsonArray.length(); i++) {
                    sum += jsonArray.optInt(i);
                    if (sum > 0) break;
                }

                motionDetect &= sum > 0;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // A pending update with an expired window starts UpdateFirmwareTask, which opens a new
        // window and clears update_available in the row.
        if (updateAvailable && mDoneTime < System.currentTimeMillis()) {
            mUpdateFirmwareTask.execute(true);
        }

        if (mSettings.getVisibility() == View.VISIBLE) {
            Drawable settings = DrawableCompat.wrap(mSettings.getDrawable()).mutate();

            // The icon is tinted light when offline, when no update, SD card not ready and a zone
            // is set, or for isKamiCam cameras; otherwise it gets the orange highlight.
            if (!online || (!updateAvailable && !isSdReady && !TextUtils.isEmpty(tzId)) || CameraUtils.isKamiCam(mSerialNumber)) {
                DrawableCompat.setTint(settings, Branding.getInstance().getPrimaryColorLight());
            } else {
                DrawableCompat.setTint(settings, ContextCompat.getColor(mContext, R.color.orange_highlight));
            }
        }

        // Motion shows as off when detection fails the checks above, the camera is offline, or
        // privacy mode is on.
        if (!motionDetect || !online || mPrivacyMode) {
            mDetectImage.setImageResource(R.drawable.motion_off);
        } else {
            // Only the first layer of the motion-on image takes the brand colour.
            LayerDrawable motionDrawable = (LayerDrawable) ContextCompat.getDrawable(mContext, R.drawable.motion_on);
            Drawable motionImage = motionDrawable.getDrawable(0);
            Branding.getInstance().applyBranding(motionImage);
            mDetectImage.setImageDrawable(motionDrawable);
        }

        // Battery level comes from the device's device_params service; an empty value hides the
        // battery view.
        if (CameraUtils.isEufyCam(mSerialNumber)) {
            ESIotDevice device = ESIotManager.INSTANCE.deviceManager().getDeviceBy(mSerialNumber);
            String batteryString = null;

            if (device != null) {
                DeviceParamsService service = (DeviceParamsService) device.getService("device_params");

                if (service != null) {
                    batteryString = service.getBatteryValue();
                }
            }

            if (TextUtils.isEmpty(batteryString)) {
                mBatteryView.setVisibility(View.GONE);
            } else {
                // The service's battery string is parsed as a whole number for the view.
                int batteryLevel = Integer.parseInt(batteryString);
                mBatteryView.setBatteryLevel(batteryLevel);
                mBatteryView.setVisibility(View.VISIBLE);
            }
        } else {
            mBatteryView.setVisibility(View.GONE);
        }

        if (previousAspect != mAspect) {
            // 4:3 uses the doorbell height, 0.75 the alternate doorbell height, every other aspect
            // the camera height; requestLayout applies the new minimum.
            if (mAspect == 1.3333334f) {
                mSwitcher.setMinimumHeight(mMinHeightDoorbell);
            } else if (mAspect == 0.75f) {
                mSwitcher.setMinimumHeight(mMinHeightDoorbellAlt);
            } else {
                mSwitcher.setMinimumHeight(mMinHeightCamera);
            }

            mSwitcher.requestLayout();
        }

        // An empty timezone_id falls back to the phone's zone; TimeZone.getTimeZone returns GMT
        // for an id it does not know.
        if (TextUtils.isEmpty(tzId)) {
            mTimeZone = TimeZone.getDefault();
        } else {
            mTimeZone = TimeZone.getTimeZone(tzId);
        }

        if (mTimeZone == null) {
            mTimeZone = TimeZone.getDefault();
        }

        // mToday must exist before setupClipStack, because setupSlider and the slider callbacks
        // use it to turn millis into seconds.
        mToday = Calendar.getInstance(mTimeZone);
        // Local clips appear at once; the server fetch that follows is throttled and shows no
        // toast.
        setupClipStack();
        getClipsFromServer(false);
    }

    /**
     * Re-runs the server clip fetch and, outside privacy mode, a new snapshot task for the bound
     * camera.
     */
    public void refresh() {
        getClipsFromServer(false);

        if (!mPrivacyMode) {
            mCaptureTask = new GetCaptureTask(mSerialNumber, mDeviceId);
            mCaptureTask.execute(true);
        }
    }

    /**
     * Clears identity and replaces the adapter, so the pager keeps no fragments or cursor from the
     * previous camera; swapCursor(null) closes the old cursor.
     */
    public void reset() {
        mSerialNumber = null;
        mHardwareId = null;
        mClipAdapter.swapCursor(null);
        mClipAdapter = new ClipPagerAdapter();
        mClipPager.setAdapter(mClipAdapter);
        mSwitcher.setDisplayedChild(0);
        animateImages(mFirstView, mLastView);
        mStatus.setText(null);
    }

    private void setupClipStack() {
        // Unregistered first, so restoring the saved page below does not count as a user selection
        // and overwrite sLastPlayedClip or the pin.
        mClipPager.unregisterOnPageChangeCallback(mPageChangeCallback);
        Cursor clips = getClipsFromDatabase();
        mClipAdapter.swapCursor(clips);
        int clipCount = mClipAdapter.getItemCount();

        if (clipCount == 0) {
            mClipLabel.setText(mContext.getString(R.string.no_events_today));
            mNoClips.setVisibility(View.VISIBLE);
            mClipPager.setVisibility(View.GONE);
            mClipSlider.setVisibility(View.GONE);
        } else {
            mNoClips.setVisibility(View.GONE);
            mClipLabel.setText(mContext.getString(R.string.todays_events, clipCount));
            mClipPager.setVisibility(View.VISIBLE);
            Integer lastPlayedClip = sLastPlayedClip.get(mDeviceId);
            // With no saved index the newest clip is shown: five clips give item 4.
            int playedClip = (lastPlayedClip == null) ? clipCount - 1 : lastPlayedClip;
            // The 500 ms delay lets the pager take the new items before the jump; the callback is
            // registered only after the jump.
            mClipPager.postDelayed(() -> {
                mClipPager.setCurrentItem(playedClip, false);
                mClipPager.registerOnPageChangeCallback(mPageChangeCallback);
            }, 500L);
            setupSlider(clips);
        }
    }

    /**
     * Fills one tick colour per second of the day, coloured at each clip's start second and
     * transparent elsewhere, and places the pin.
     */
    private void setupSlider(Cursor clips) {
        // The listener is detached while the pin is placed and reattached afterwards, so only
        // later pin changes reach sSliderPositions through it.
        mSeekBar.setOnRangeBarChangeListener(null);
        int numberOfSeconds = 24 * 60 * 60;
        Integer[] lines = new Integer[numberOfSeconds];
        Arrays.fill(lines, Color.TRANSPARENT);

        if (clips != null && clips.moveToFirst()) {
            int intPos;

            do {
                final long startTime = clips.getLong(
                        clips.getColumnIndexOrThrow("start_time"));
                mToday.setTimeInMillis(startTime);
                final long hours = mToday.get(Calendar.HOUR_OF_DAY) * 3600;
                final long minutes = mToday.get(Calendar.MINUTE) * 60;
                final int seconds = mToday.get(Calendar.SECOND);
                // A clip starting at 08:30:15 in the camera's zone gets index 8 × 3600 + 30 × 60 +
                // 15 = 30,615 out of 86,400.
                intPos = (int) (hours + minutes + seconds);
                lines[intPos] = sClipLineColor;
            } while (clips.moveToNext());

            // With no saved pin the pin goes to the last clip's start second, since intPos is left
            // from the final loop pass; clips at 08:30:15 and 14:00:00 put it at 50,400.
            Integer rightHandle = sSliderPositions.get(mDeviceId);

            if (rightHandle == null) {
                mSeekBar.setSeekPinByIndex(intPos);
            } else {
                mSeekBar.setSeekPinByIndex(rightHandle);
            }
        }

        mSeekBar.setOnRangeBarChangeListener(mRangeBarChangeListener);
        mClipsBar.setTickColors(new ArrayList<>(Arrays.asList(lines)));
        mClipSlider.setVisibility(View.VISIBLE);
    }

    public void showFirmwareUpdateWarning() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setCancelable(false);
        builder.setTitle(R.string.dialog_update_firmware_confirm_title);
        builder.setMessage(R.string.dialog_update_firmware_confirm_message_jsw);
        builder.setPositiveButton(android.R.string.ok, null);
        final AlertDialog dialog = builder.create();
        dialog.setOnShowListener(dialog1 -> Branding.getInstance().applyBranding(dialog));
        dialog.show();
    }

    private void showLiveViewOnly() {
        AlertDialog dialog = new AlertDialog.Builder(mContext)
                .setTitle(R.string.live_view_only_title)
                .setMessage(R.string.live_view_only_msg)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, null)
                .create();
        dialog.setOnShowListener(dialog1 -> Branding.getInstance().applyBranding(dialog));
        dialog.show();
    }

    /**
     * Saves each selected page and, unless the user is touching the slider, moves the pin to that
     * clip's start second.
     */
    private final ViewPager2.OnPageChangeCallback mPageChangeCallback = new ViewPager2.OnPageChangeCallback() {
        @Override
        public void onPageSelected(int position) {
            sLastPlayedClip.put(mDeviceId, position);

            if (!mBarTouched.get()) {
                Cursor cursor = mClipAdapter.getCursor();
                if (cursor != null && cursor.moveToPosition(position)) {
                    final long startTime = cursor.getLong(
                            cursor.getColumnIndexOrThrow("start_time"));
                    mToday.setTimeInMillis(startTime);
                    final long hours = mToday.get(Calendar.HOUR_OF_DAY) * 3600;
                    final long minutes = mToday.get(Calendar.MINUTE) * 60;
                    final int seconds = mToday.get(Calendar.SECOND);
                    final int intPos = (int) (hours + minutes + seconds);
                    mSeekBar.setSeekPinByIndex(intPos);
                }
            }
        }
    };

    /**
     * Saves pin moves and, when a touch ends, selects the clip that matches the pin position.
     */
    private final RangeBar.OnRangeBarChangeListener mRangeBarChangeListener
            = new RangeBar.OnRangeBarChangeListener() {
        private final Runnable mTouchRunner = () -> mBarTouched.set(false);

        @Override
        public void onRangeChangeListener(RangeBar rangeBar, int leftPinIndex, int rightPinIndex, String leftPinValue, String rightPinValue) {
            sSliderPositions.put(mDeviceId, rightPinIndex);
        }

        @Override
        public void onTouchStarted(RangeBar rangeBar) {
            // A reset still pending from an earlier touch is removed so it cannot clear the flag
            // in the middle of this drag.
            mSeekBar.removeCallbacks(mTouchRunner);
            mBarTouched.set(true);
        }

        // Maps the pin to a clip: at or before the first start picks clip 0; at or after the last
        // end picks the last; otherwise the first clip starting at or after the pin. Starts 3,600
        // and 7,200, last end 7,500, pin 5,000 selects clip 1.
        @Override
        public void onTouchEnded(RangeBar rangeBar) {
            Cursor cursor = mClipAdapter.getCursor();
            if (cursor != null && cursor.moveToFirst()) {
                int index = rangeBar.getRightIndex();
                long startTime = cursor.getLong(
                        cursor.getColumnIndexOrThrow("start_time"));
                mToday.setTimeInMillis(startTime);
                final long hours = mToday.get(Calendar.HOUR_OF_DAY) * 3600;
                final long minutes = mToday.get(Calendar.MINUTE) * 60;
                final int seconds = mToday.get(Calendar.SECOND);
                long thisClipPosition = hours + minutes + seconds;
                int clipPos = -1;

                if (index <= thisClipPosition) {
                    clipPos = cursor.getPosition();
                }

                if (clipPos == -1 && cursor.moveToLast()) {
                    long endTime = cursor.getLong(cursor.getColumnIndexOrThrow("end_time"));
                    mToday.setTimeInMillis(endTime);
                    final long endHours = mToday.get(Calendar.HOUR_OF_DAY) * 3600;
                    final long endMinutes = mToday.get(Calendar.MINUTE) * 60;
                    final int endSeconds = mToday.get(Calendar.SECOND);
                    long endPosition = endHours + endMinutes + endSeconds;

                    if (index >= endPosition) {
                        clipPos = cursor.getPosition();
                    }
                }

                if (clipPos == -1 && cursor.moveToFirst()) {
                    do {
                        long position = cursor.getLong(cursor.getColumnIndexOrThrow("start_time"));
                        mToday.setTimeInMillis(position);
                        final long nextHours = mToday.get(Calendar.HOUR_OF_DAY) * 3600;
                        final long nextMinutes = mToday.get(Calendar.MINUTE) * 60;
                        final int nextSeconds = mToday.get(Calendar.SECOND);
                        long nextPosition = nextHours + nextMinutes + nextSeconds;

                        if (nextPosition >= index) {
                            break;
                        }
                    } while (cursor.moveToNext());

                    clipPos = cursor.getPosition();
                }

                if (clipPos > -1) {
                    mClipPager.setCurrentItem(clipPos);
                }
            }

            // The flag clears one second later, so page changes caused by this selection do not
            // move the pin back.
            mSeekBar.postDelayed(mTouchRunner, 1000L);
        }
    };

    /**
     * Diffs two clip cursors by row: rows match on _id and contents match when every column reads
     * equal as a string.
     */
    private static class CursorDiffCallback extends DiffUtil.Callback {
        private final Cursor mOldCursor;
        private final Cursor mNewCursor;

        CursorDiffCallback(Cursor oldCursor, Cursor newCursor) {
            mOldCursor = oldCursor;
            mNewCursor = newCursor;
        }

        @Override
        public int getOldListSize() {
            return (mOldCursor == null) ? 0 : mOldCursor.getCount();
        }

        @Override
        public int getNewListSize() {
            return (mNewCursor == null) ? 0 : mNewCursor.getCount();
        }

        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            // A missing cursor or a position that cannot be reached counts as a different item.
            if (mOldCursor == null || mNewCursor == null
                    || !mOldCursor.moveToPosition(oldItemPosition)
                    || !mNewCursor.moveToPosition(newItemPosition)) {
                return false;
            }

            final String oldId = mOldCursor.getString(
                    mOldCursor.getColumnIndexOrThrow("_id"));
            final String newId = mNewCursor.getString(
                    mNewCursor.getColumnIndexOrThrow("_id"));

            // The _id values are read as strings and compared case-insensitively.
            return oldId.equalsIgnoreCase(newId);
        }

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            if (mOldCursor == null || mNewCursor == null
                    || !mOldCursor.moveToPosition(oldItemPosition)
                    || !mNewCursor.moveToPosition(newItemPosition)) {
                return false;
            }

            // Null and empty count as equal: "" against null passes, while "a" against "" fails on
            // the XOR test.
            for (int i = 0; i < mOldCursor.getColumnCount(); i++) {
                final String oldValue = mOldCursor.getString(i);
                final String newValue = mNewCursor.getString(i);

                if (TextUtils.isEmpty(oldValue) ^ TextUtils.isEmpty(newValue)) return false;

                if (!TextUtils.isEmpty(oldValue) && !TextUtils.isEmpty(newValue)) {
                    if (!oldValue.equals(newValue)) return false;
                }
            }

            return true;
        }
    }

    /**
     * Lays pages out as a stack: pages shrink, fade and slide behind the centre page as their
     * distance from it grows.
     */
    private static class StackTransformer implements ViewPager2.PageTransformer {
        private static final float DEFAULT_TRANSLATION_X = 0.0f;
        private static final float DEFAULT_TRANSLATION_FACTOR = 1.2f;
        private static final float SCALE_FACTOR = 0.14f;
        private static final float DEFAULT_SCALE = 1.0f;
        private static final float ALPHA_FACTOR = 0.3f;
        private static final float DEFAULT_ALPHA = 1.0f;
        private final int mDepth;

        StackTransformer(int depth) {
            // A depth of 4 gives 2, so pages more than two positions from the centre are left
            // untouched.
            mDepth = depth / 2; // Show half the fragments before and after.
        }

        @Override
        public void transformPage(@NonNull View page, float position) {
            float absPosition = Math.abs(position);
            // Negative elevation by distance keeps the centre page on top and farther pages
            // beneath.
            ViewCompat.setElevation(page, -absPosition);
            // At position 1 the scale is 1 − 0.14 = 0.86 and the alpha 1 − 0.3 = 0.7; at 0.5 they
            // are 0.93 and 0.85.
            final float scale = DEFAULT_SCALE - (SCALE_FACTOR * absPosition);
            final float alpha = DEFAULT_ALPHA + (ALPHA_FACTOR * -absPosition);

            // The centre page is reset fully, so it never keeps a transform from an earlier
            // position.
            if (position == 0.0f) {
                page.setTranslationX(DEFAULT_TRANSLATION_X);
                page.setScaleX(DEFAULT_SCALE);
                page.setScaleY(DEFAULT_SCALE);
                page.setAlpha(DEFAULT_ALPHA);
            } else if (position < -mDepth || position > mDepth) {
                // Page is not visible -  don't need to animate.
            } else {
                page.setScaleY(scale);
                page.setScaleX(scale);
                // Pages slide by width divided by 1.2 for each position, in the direction opposite
                // their offset: at position 1 a 600 px page moves −500 px.
                page.setTranslationX(-(page.getWidth() / DEFAULT_TRANSLATION_FACTOR) * position);
                page.setAlpha(alpha);
            }
        }
    }

    /**
     * Counts events for the chosen date and returns the text for a toast; params[0] is the day's
     * start millis and params[1] its end.
     */
    private final class DateClipCountTask extends AsyncTask<Long, Void, String> {
        public DateClipCountTask() {
            super(CameraViewHolder.this.mTaskExecutor);
        }

        @Override
        protected String doInBackground(Long... params) {
            AtomicInteger eventCount = new AtomicInteger(0);

            if (CameraUtils.isEufyCam(mSerialNumber)) {
                // isEufyCam counts come from the clip manager's callback, which also rebuilds the
                // stack; the task waits for it at most 10 seconds, and on timeout the count stays
                // 0.
                CountDownLatch countDownLatch = new CountDownLatch(1);
                Calendar cal = Calendar.getInstance(mTimeZone);
                cal.setTimeInMillis(params[0]);

                EufyCameraClipManager.getInstance(
                        mDeviceId,
                        mSerialNumber,
                        mTimeZone,
                        cal.getTime(),
                        (success, count) -> {
                            eventCount.set(count);
                            mLastView.post(CameraViewHolder.this::setupClipStack);
                            countDownLatch.countDown();
                        });

                try {
                    countDownLatch.await(10, TimeUnit.SECONDS);
                } catch (Exception ignored) {
                    // nothing to do here
                }
            } else if (CameraUtils.isM2mRtspCamera(mSerialNumber)) {
                eventCount.set(getM2MEvents(params[0]));
            } else {
                // The GMT calendars hold the same instants as the two params, so the request
                // covers that local day.
                Calendar cal = Calendar.getInstance(mTimeZone);
                Calendar gmt = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
                cal.setTimeInMillis(params[0]);
                gmt.setTime(cal.getTime());
                final Date startDate = gmt.getTime();
                cal.setTimeInMillis(params[1]);
                gmt.setTime(cal.getTime());
                Date endDate = gmt.getTime();
                String response = CameraRequest.getCameraEvents(mDeviceId, startDate, endDate, 1000);
                CameraResponse.handleEvents(mResolver, mDeviceId, response);

                // An empty response becomes "{}", which has no "data" array, so the lookup throws
                // and the count stays 0.
                if (TextUtils.isEmpty(response)) {
                    response = "{}";
                }

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    eventCount.set(jsonArray.length());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // A positive count is put into the plural text; zero or a failed parse gives the
            // no-events text.
            if (eventCount.get() > 0) {
                String format = mContext.getResources().getQuantityString(
                        R.plurals.events, eventCount.get(), eventCount.get());
                return mContext.getString(R.string.some_events_found_for_date, format);
            }

            return mContext.getString(R.string.no_events_found_for_date);
        }

        @Override
        protected void onPostExecute(String searchResult) {
            new StyleableToast.Builder(mContext)
                    .text(searchResult)
                    .textColor(Branding.getInstance().getSnackbarTextColor())
                    .backgroundColor(Branding.getInstance().getSnackbarBackgroundColor())
                    .length(Toast.LENGTH_SHORT)
                    .show();
        }
    }

    /**
     * Shows a placeholder at once, fetches a fresh snapshot by camera family when 30 seconds have
     * passed since the last one, and cross-fades to it; results for a serial that is no longer
     * bound show the not-available image.
     */
    private final class GetCaptureTask extends AsyncTask<Void, Drawable, Drawable> {
        /**
         * This device id shadows the holder's field, so the fetch uses the id captured when the
         * task was built.
         */
        private final String mDeviceId;
        private final String mRequestedSerialNumber;

        public GetCaptureTask(String serialNumber, String deviceId) {
            super(CameraViewHolder.this.mTaskExecutor);
            mRequestedSerialNumber = serialNumber;
            mDeviceId = deviceId;
        }

        @Override
        protected Drawable doInBackground(Void... voids) {
            // With no serial number the task returns null and fetches nothing.
            if (TextUtils.isEmpty(mRequestedSerialNumber)) return null;

            Bitmap imageBitmap = null;
            // Placeholder order: the stored rounded snapshot, else the cached bitmap, else the
            // not-available image, in a doorbell variant for isHikCam doorbells.
            Drawable capture = sLiveImages.get(mRequestedSerialNumber);

            if (capture == null) {
                CacheableBitmapDrawable drawable = App.sBitmapLruCache.get(mRequestedSerialNumber);
                Bitmap placeholderBitmap;

                if (drawable == null) {
                    int defaultBitmap = (CameraUtils.isHikCam(mRequestedSerialNumber) && mDoorbell) ?
                            R.drawable.not_available_db : R.drawable.not_available;
                    placeholderBitmap = BitmapFactory.decodeResource(mContext.getResources(), defaultBitmap);
                } else {
                    placeholderBitmap = drawable.getBitmap();
                }

                RoundedBitmapDrawable roundedDrawable = RoundedBitmapDrawableFactory.create(
                        mContext.getResources(), placeholderBitmap);
                // The corner radius is a sixteenth of the shorter side: a 640 × 360 image gets 360
                // / 16 = 22.5 px.
                roundedDrawable.setCornerRadius((Math.min(placeholderBitmap.getWidth(), placeholderBitmap.getHeight()) / 16.0f));
                capture = roundedDrawable;
            }

            final long now = System.currentTimeMillis();
            Long lastChecked = sLiveCaptureTimes.get(mRequestedSerialNumber);
            if (lastChecked == null) lastChecked = 0L;

            // The placeholder is published before the slow fetch; with the last capture at 0 and
            // now at 25,000, 0 + 30,000 > 25,000, so no fetch happens and the placeholder is
            // returned.
            if ((lastChecked + 30000L) <= now && !App.sDemoMode) {
                publishProgress(capture);

                // isJSWCam cameras only get a snapshot request, or a connect with the holder's key
                // code when not logged in; imageBitmap stays null, so this task returns the
                // placeholder.
                if (CameraUtils.isJSWCam(mRequestedSerialNumber)) {
                    JswP2PCamera jswCamera = JswCameraFactory.getInstance().getJswCamera(mRequestedSerialNumber);

                    if (jswCamera.isLoggedIn()) {
                        jswCamera.getSnapShot();
                    } else {
                        jswCamera.connect(mKeyCode);
                    }
                } else if (CameraUtils.isKamiCam(mRequestedSerialNumber)) {
                    // isKamiCam cameras use the SDK's last saved snapshot file, or a default
                    // picture when the file is missing.
                    DeviceInfo deviceInfo = DevicesManager.findDeviceByUID(mRequestedSerialNumber);

                    if (deviceInfo != null) {
                        String image = deviceInfo.getLastDeviceSnapPath(mContext);
                        File file = new File(image);

                        if (file.exists()) {
                            imageBitmap = BitmapUtil.decodeFile(image);
                        } else {
                            imageBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.img_camera_pic_def);
                        }
                    }
                } else if (CameraUtils.isEufyCam(mRequestedSerialNumber) && mTimeZone != null) {
                    ArrayList<String> serialNumberList = new ArrayList<>();
                    serialNumberList.add(mRequestedSerialNumber);
                    // The date string is today in the camera's zone, and the filter asks for video
                    // events of this one serial.
                    Calendar localToday = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
                    localToday.setTimeInMillis(System.currentTimeMillis());
                    localToday.setTimeZone(mTimeZone);
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    sdf.setTimeZone(mTimeZone);
                    String date = sdf.format(localToday.getTime());
                    ESIotEventFilter eventFilter = new ESIotEventFilter(date);
                    eventFilter.setEventType(EventType.VIDEO);
                    eventFilter.setDetectionType(new ArrayList<>());
                    eventFilter.setDeviceSnList(serialNumberList);
                    List<ESIotEvent> eventList = ESIotManager.INSTANCE.eventManager()
                            .getEventListBy(eventFilter);

                    if (!eventList.isEmpty()) {
                        if (eventList.size() > 1) {
                            // Sorted newest first by start time, so the first event is the latest
                            // of the day.
                            eventList.sort(Comparator.comparing(ESIotEvent::getStartTime).reversed());
                        }

                        ESIotEvent event = eventList.get(0);
                        AtomicReference<Bitmap> copyOfNewBitmap = new AtomicReference<>();
                        CountDownLatch countDownLatch = new CountDownLatch(1);
                        // Both the success and the failure callback count down, so the wait ends
                        // as soon as either comes; a timeout leaves the bitmap null.
                        GetESIotImage.INSTANCE.getImageBy(event, (bytes) -> {
                            copyOfNewBitmap.set(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
                            countDownLatch.countDown();
                            return null;
                        }, (result) -> {
                            countDownLatch.countDown();
                            return null;
                        });

                        try {
                            countDownLatch.await(10, TimeUnit.SECONDS);
                        } catch (Exception e) {
                            // nothing to do here
                        }

                        imageBitmap = copyOfNewBitmap.get();
                    }
                } else if (CameraUtils.isM2mRtspCamera(mRequestedSerialNumber)) {
                    String response = M2MRequest.getRecentCameraImage(mRequestedSerialNumber);
                    imageBitmap = M2MResponse.handleRecentImage(response, mRequestedSerialNumber);
                } else {
                    try {
                        // Other cameras fetch the capture by device id; a thrown exception leaves
                        // the bitmap null.
                        imageBitmap = CameraRequest.getLiveCapture(mDeviceId, mDoorbell);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // With no bitmap the capture time is not stored, so the next run tries again
                // without waiting 30 seconds.
                if (imageBitmap == null) {
                    return capture;
                }

                // isHikCam doorbell images are zoomed and cropped, and a null result again returns
                // the placeholder.
                if (CameraUtils.isHikCam(mRequestedSerialNumber) && mDoorbell) {
                    imageBitmap = ImageUtils.zoomAndCrop(imageBitmap);
                }

                if (imageBitmap == null) {
                    return capture;
                }

                // A decoded image updates the bitmap cache, the capture time and the stored
                // drawable, so other holders and later binds reuse it.
                App.sBitmapLruCache.put(mRequestedSerialNumber, imageBitmap);
                sLiveCaptureTimes.put(mRequestedSerialNumber, now);
                RoundedBitmapDrawable roundedDrawable = RoundedBitmapDrawableFactory.create(
                        mContext.getResources(), imageBitmap);
                roundedDrawable.setCornerRadius((Math.min(imageBitmap.getWidth(), imageBitmap.getHeight()) / 16.0f));
                sLiveImages.put(mRequestedSerialNumber, roundedDrawable);

                Drawable currentDrawable = mLiveCapture.getDrawable();

                // With an image already showing, a two-layer TransitionDrawable lets onPostExecute
                // fade from it to the new snapshot.
                if (currentDrawable == null) {
                    capture = roundedDrawable;
                } else {
                    capture = new TransitionDrawable(new Drawable[] { currentDrawable, roundedDrawable });
                }
            }

            return capture;
        }

        @Override
        protected void onProgressUpdate(Drawable... values) {
            // The holder may have been rebound during the fetch; a serial that no longer matches
            // shows the not-available image instead of another camera's picture.
            if (TextUtils.isEmpty(mRequestedSerialNumber) ||
                    !mRequestedSerialNumber.equals(mSerialNumber)) {
                mLiveCapture.setImageResource(R.drawable.not_available);
                return;
            }

            // Privacy mode is checked again when the result arrives, since a rebind can change it
            // while the task runs.
            if (mPrivacyMode && !mDoorbell) {
                mStatus.setText(R.string.pref_privacy_mode);
                mLiveCapture.setImageResource(R.drawable.privacy_16_9);
                mDetectImage.setVisibility(View.GONE);
            } else {
                mLiveCapture.setImageDrawable(values[0]);
                mStatus.setText(null);

                if (CameraUtils.isM2mRtspCamera(mRequestedSerialNumber)) {
                    mDetectImage.setVisibility(View.GONE);
                } else {
                    mDetectImage.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        protected void onPostExecute(Drawable bitmapDrawable) {
            if (TextUtils.isEmpty(mRequestedSerialNumber) ||
                    !mRequestedSerialNumber.equals(mSerialNumber)) {
                mLiveCapture.setImageResource(R.drawable.not_available);
                return;
            }

            if (mPrivacyMode && !mDoorbell) {
                mStatus.setText(R.string.pref_privacy_mode);
                mLiveCapture.setImageResource(R.drawable.privacy_16_9);
                mDetectImage.setVisibility(View.GONE);
            } else {
                mLiveCapture.setImageDrawable(bitmapDrawable);

                // The cross-fade from the old image to the new one takes 500 ms.
                if (bitmapDrawable instanceof TransitionDrawable) {
                    ((TransitionDrawable) bitmapDrawable).startTransition(500);
                }

                mStatus.setText(null);

                if (CameraUtils.isM2mRtspCamera(mRequestedSerialNumber)) {
                    mDetectImage.setVisibility(View.GONE);
                } else {
                    mDetectImage.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Opens a firmware update window for the bound camera and writes it to the camera row.
     */
    private final class UpdateFirmwareTask extends AsyncTask<Void, Void, Void> {
        public UpdateFirmwareTask() {
            super(CameraViewHolder.this.mTaskExecutor);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            ContentValues values = new ContentValues();

            // Window lengths by family: 10 minutes for isJSWCam, after setting its upgrade URL; 5
            // for isEufyCam and isKamiCam; 3 for isHikCam, after requesting the update. Other
            // cameras keep the current mDoneTime.
            if (CameraUtils.isJSWCam(mSerialNumber)) {
                final String firmwareDownload = "https://camera-integrations.example/v1/manufacturers/jsw/devices/[DEVICEID]/firmware/latest";
                final JswP2PCamera jswCamera = JswCameraFactory.getInstance().getJswCamera(mSerialNumber);
                // The [DEVICEID] token in the URL template is replaced by the bound device id.
                final String fixedUrl = firmwareDownload.replace("[DEVICEID]", mDeviceId);
                jswCamera.setFirmwareUpgradeUrl(fixedUrl);
                mDoneTime = System.currentTimeMillis() + (10 * DateUtils.MINUTE_IN_MILLIS);
            } else if (CameraUtils.isEufyCam(mSerialNumber)) {
                mDoneTime = System.currentTimeMillis() + (5 * DateUtils.MINUTE_IN_MILLIS);
            } else if (CameraUtils.isKamiCam(mSerialNumber)) {
                mDoneTime = System.currentTimeMillis() + (5 * DateUtils.MINUTE_IN_MILLIS);
            } else if (CameraUtils.isHikCam(mSerialNumber)) {
                CameraRequest.updateFirmware(mDeviceId);
                mDoneTime = System.currentTimeMillis() + (3 * DateUtils.MINUTE_IN_MILLIS);
            }

            // The row gets update_available cleared and the window end, keyed by device id
            // appended to the cameras URI.
            values.put("update_available", false);
            values.put("update_done_time", mDoneTime);
            final Uri updateUri = Uri.withAppendedPath(CamerasTable.CONTENT_URI, mDeviceId);
            mContext.getContentResolver().update(updateUri, values, null, null);
            return null;
        }
    }

    /**
     * Supplies one ClipDetailFragment per row of the current clip cursor and owns that cursor,
     * closing it when replaced.
     */
    private class ClipPagerAdapter extends FragmentStateAdapter {
        private Cursor mCursor;
        private boolean mDataValid;

        public ClipPagerAdapter() {
            super(mFragment);
        }

        public Cursor getCursor() {
            return mCursor;
        }

        @Override
        public int getItemCount() {
            // Zero whenever no valid cursor is held, so an empty or missing cursor shows no pages.
            if (mDataValid) {
                return mCursor.getCount();
            }

            return 0;
        }

        @Override
        public Fragment createFragment(int position) {
            // A position the cursor cannot reach gets an empty fragment rather than a failure.
            if (!mDataValid || !mCursor.moveToPosition(position)) {
                return new Fragment();
            }

            final String id = mCursor.getString(mCursor.getColumnIndexOrThrow("_id"));
            // Each fragment gets the clip's _id plus the device, serial number, zone and its page
            // index.
            return ClipDetailFragment.newInstance(
                    id,
                    mDeviceId,
                    mSerialNumber,
                    mTimeZone,
                    position);
        }

        public void swapCursor(Cursor c) {
            Cursor oldCursor = mCursor;
            mCursor = c;
            // getColumnIndexOrThrow throws rather than return −1 when _id is absent, so any cursor
            // without it fails here.
            mDataValid = (mCursor != null) && (mCursor.getColumnIndexOrThrow("_id") >= 0);

            if (mDataValid) {
                // Item changes are sent only when the new cursor is valid; swapping to null closes
                // the old cursor without notifying the pager.
                DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new CursorDiffCallback(oldCursor, c));
                diffResult.dispatchUpdatesTo(this);
            }

            // The old cursor is closed only after the diff, which reads both cursors.
            if (oldCursor != null) {
                oldCursor.close();
            }
        }
    }
}

package com.telvilix.fragments.panels.helix.security;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.biometric.BiometricPrompt;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.view.MenuProvider;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.google.android.material.snackbar.Snackbar;
import com.bravara.prepayment.common.ui.view.AnyAndroidView;
import com.bravara.prepayment.enabled.PrepaymentEnabledCheckerImpl;
import com.bravara.prepayment.screens.expirationbanner.ExpiringServiceBannerFactoryImpl;
import com.telvilix.App;
import com.telvilix.R;
import com.telvilix.activities.BaseHelixActivity;
import com.telvilix.activities.DealerInfoActivity;
import com.telvilix.activities.HelixSettingsActivity;
import com.telvilix.activities.MainActivity;
import com.telvilix.activities.SystemEventsActivity;
import com.telvilix.activities.VirtualKeypadActivity;
import com.telvilix.adapters.ProtestingZonesCursorAdapter;
import com.telvilix.branding.Branding;
import com.telvilix.content.DevicesTable;
import com.telvilix.content.HelixPartitionsTable;
import com.telvilix.content.HelixUsersTable;
import com.telvilix.content.HelixZonesTable;
import com.telvilix.content.HelixesTable;
import com.telvilix.enums.DeviceType;
import com.telvilix.enums.helix.AlarmType;
import com.telvilix.enums.helix.ArmingLevel;
import com.telvilix.enums.helix.BusType;
import com.telvilix.enums.helix.Component;
import com.telvilix.enums.helix.SubPanelType;
import com.telvilix.enums.helix.UiType;
import com.telvilix.enums.igm.IgmZoneTextToken;
import com.telvilix.enums.wtp.WtpZoneTextToken;
import com.telvilix.fragments.panels.StatusFragment;
import com.telvilix.network.remote.SharedWebSocket;
import com.telvilix.network.remote.commands.AlulaRequest;
import com.telvilix.network.remote.handlers.AlulaResponse;
import com.telvilix.network.remote.handlers.EventResponse;
import com.telvilix.users.AccountUser;
import com.telvilix.users.HelixUser;
import com.telvilix.util.AsyncTask;
import com.telvilix.util.Demo;
import com.telvilix.util.EncryptionManager;
import com.telvilix.util.Features;
import com.telvilix.util.HandledRunnable;
import com.telvilix.util.Persistence;
import com.telvilix.util.SimpleReviewManager;
import com.telvilix.widgets.CustomEditText;
import com.telvilix.widgets.StyledSnackbar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.Executor;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressWarnings("CodeBlock2Expr")
public class HelixStatusFragment extends StatusFragment implements View.OnClickListener, HelixPinPadFragment.OnPinEntryListener, MenuProvider
{
    public static final AtomicBoolean sAlreadyNavigated = new AtomicBoolean();
    private static final SimpleDateFormat sDateFormat = new SimpleDateFormat("m:ss");
    static
    {
        // Durations are formatted as dates from the epoch, so no zone offset may apply
        sDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    }
    private final AtomicBoolean mForceArmShown = new AtomicBoolean();
    private final AtomicBoolean mForceCancelConfirm = new AtomicBoolean();
    private final List<String> mInfoQueue = Collections.synchronizedList(new ArrayList<String>());
    private final AtomicBoolean mShrinkPulseAnimating = new AtomicBoolean();
    private final ThreadPoolExecutor mTaskExecutor = AsyncTask.newCachedThreadPool();
    private final AtomicInteger mTimeRemaining = new AtomicInteger();
    private AlarmType mAlarmType = AlarmType.NO_ALARM;
    private ImageView mAlarmIcon;
    private LinearLayout mAlarmRow;
    private TextView mAlarmTypeText;
    private AlertDialog mAlert;
    private boolean mArmSilent;
    private boolean mArmWithNoDelay;
    private boolean mArmingProtest;
    private LinearLayout mArmingLevelsWrapper;
    private BiometricPrompt mBiometricPrompt;
    private BusType mBusType = BusType.NONE;
    private boolean mBypassNotAllowed;
    private volatile CancelConfirmTask mCancelConfirmTask;
    private ImageButton mConfirmButton;
    private LinearLayout mConfirmButtonWrapper;
    private TextView mConfirmButtonText;
    private TextView mConfirmStatus;
    private ArmingLevel mCurrentArmingLevel;
    private TextView mDelayStatus;
    private ImageButton mDelayToggle;
    private boolean mDisarmSent;
    private boolean mHasInfoRunner;
    private boolean mInEntryDelay;
    private boolean mInExitDelay;
    private ImageButton mLevel1Button;
    private TextView mLevel1Text;
    private LinearLayout mLevel1Wrapper;
    private ImageButton mLevel2Button;
    private LinearLayout mLevel2Wrapper;
    private TextView mLevel2Text;
    private ImageButton mLevel3Button;
    private LinearLayout mLevel3Wrapper;
    private TextView mLevel3Text;
    private ImageButton mLevel4Button;
    private LinearLayout mLevel4Wrapper;
    private TextView mLevel4Text;
    private int mLastDelayTime;
    private SubPanelType mPanelType;
    private ProtestingZonesCursorAdapter mProtestAdapter;
    private boolean mReadyToArm;
    private ArmingLevel mRequestedArmLevel;
    private ContentResolver mResolver;
    private Future<?> mFuture;
    private Animation mShrinkPulse;
    private TextView mSoundStatus;
    private ImageButton mSoundToggle;
    private boolean mSyncRequired;
    private boolean mTimerRunning;
    private TextView mInfoText;
    private HandledRunnable mInfoRowRunner;
    private View mInfoTextRow;
    private View mInfoTextRowWrapper;
    private ImageView mTroublesChevron;
    private volatile AlertDialog mZoneAlert;
    /* Runs the pending cancel/confirm task every 3 seconds, up to 10 times */
    private final Runnable mCancelConfirmRunner = new Runnable()
    {
        private int mCounter = 0;

        @Override
        public void run()
        {
            if (mCancelConfirmTask != null)
            {
                mCancelConfirmTask.execute(true);
            }

            mCancelConfirmTask = null;
            if (++mCounter>=10) // total 30 seconds
            {
                mCounter = 0;
                return;
            }

            mConfirmButtonWrapper.postDelayed(this, 3000L);
        }
    };
    private final Runnable mOptionsResetRunner = new Runnable()
    {
        @Override
        public void run()
        {
            final ContentValues values = new ContentValues();

            values.put("arming_silent", false);
            values.put("arming_no_delay", false);

            mResolver.update(HelixPartitionsTable.CONTENT_URI, values, "device_id_fkey = ? AND partition_index = ?",
                    new String[] {mDeviceId, String.valueOf(mPartition)});
        }
    };
    private final HandledRunnable mDelayTimerRunner = new HandledRunnable()
    {
        @Override
        public void run()
        {
            String line2 = null;
            if (mTimeRemaining.getAndDecrement()>0)
            {
                if (isVisible())
                {
                    final String remaining = getFormattedTimeRemaining();
                    if (mInExitDelay)
                    {
                        line2 = getString(R.string.exit_delay_time, remaining);
                    }
                    else if (mInEntryDelay)
                    {
                        line2 = getString(R.string.entry_delay_time, remaining);
                    }

                    if (!TextUtils.isEmpty(line2))
                    {
                        mLine2.setText(line2);
                    }
                }

                executeDelayed(1000L);
            }
            else
            {
                if (isVisible())
                {
                    mLine2.setText(null);
                }

                mTimerRunning = false;

                if (App.sDemoMode)
                {
                    Demo.completeArmingSequence(mResolver);
                }
            }
        }
    };
    private final HandledRunnable mInfoRunner = new HandledRunnable()
    {
        @Override
        public void run()
        {
            final String info;
            if (mInfoQueue.isEmpty())
            {
                info = null;
            }
            else
            {
                info = mInfoQueue.get(0);
                if (mInfoQueue.size()>1)
                {
                    Collections.rotate(mInfoQueue, 1);
                }
            }

            setInfoText(info);

            mHasInfoRunner = executeDelayed(2500L);
        }
    };
    private final BroadcastReceiver mReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            final String action = intent.getAction();
            final String devId = intent.getStringExtra("EXTRA_DEVICE_ID");
            if (!TextUtils.isEmpty(action) && !TextUtils.isEmpty(devId) && devId.equals(mDeviceId))
            {
                if (action.equals("ACTION_INVALID_ACCESS_CODE"))
                {
                    mDisarmSent = false;

                    if (!mHasInfoRunner)
                    {
                        mHasInfoRunner = mInfoRunner.executeSingular(500L);
                    }

                    LoaderManager.getInstance(HelixStatusFragment.this).restartLoader(1, null, HelixStatusFragment.this);

                    showInvalidAccessCode();
                }
                else if (action.equals("ACTION_PROTEST_OPEN_ZONES"))
                {
                    showForceArmDialog();
                }
                else if (action.equals("ACTION_INVALID_USER_NUMBER"))
                {
                    mDisarmSent = false;

                    if (!mHasInfoRunner)
                    {
                        mHasInfoRunner = mInfoRunner.executeSingular(500L);
                    }

                    LoaderManager.getInstance(HelixStatusFragment.this).restartLoader(1, null, HelixStatusFragment.this);

                    showInvalidUserNumber();
                }
                else if (action.equals("ACTION_SYSTEM_TIMEOUT"))
                {
                    mDisarmSent = false;

                    if (!mHasInfoRunner)
                    {
                        mHasInfoRunner = mInfoRunner.executeSingular(500L);
                    }

                    final ContentValues values = new ContentValues();
                    values.put("arming_protest", false);
                    mResolver.update(HelixPartitionsTable.CONTENT_URI, values, "device_id_fkey = ? AND partition_index = ?",
                            new String[] {mDeviceId, String.valueOf(mPartition)});

                    LoaderManager.getInstance(HelixStatusFragment.this).restartLoader(1, null, HelixStatusFragment.this);

                    showSystemTimeout();
                }
                else if (action.equals("ACTION_BYPASS_NOT_ALLOWED"))
                {
                    showBypassNotAllowed();
                }
                else if (action.equals("ACTION_ALARM_CONFIRMED"))
                {
                    maybeShowCancelConfirmArea();
                }
                else if (action.equals("ACTION_ALARM_EVENT_RECEIVED"))
                {
                    mForceCancelConfirm.set(true);
                    maybeShowCancelConfirmArea();
                }
            }
        }
    };

    public static HelixStatusFragment newInstance(String deviceId)
    {
        return newInstance(deviceId, 0);
    }

    public static HelixStatusFragment newInstance(String deviceId, int partition)
    {
        partition = Math.min(Math.max(0, partition), 7);

        final Bundle args = new Bundle();
        args.putString("EXTRA_DEVICE_ID", deviceId);
        args.putInt("EXTRA_PARTITION", partition);

        final HelixStatusFragment fragment = new HelixStatusFragment();
        fragment.setArguments(args);

        return fragment;
    }

    private void adjustArmingButtons()
    {
        mLevel1Button.setImageResource(ArmingLevel.LEVEL_1.getIconResourceId());
        if (mConfirmButtonWrapper.getVisibility() == View.VISIBLE)
        {
            mLevel1Text.setText(R.string.false_alarm);
        }
        else
        {
            mLevel1Text.setText(ArmingLevel.LEVEL_1.getButtonStringResourceId());
        }

        mLevel2Button.setImageResource(ArmingLevel.LEVEL_2.getIconResourceId());
        mLevel2Text.setText(ArmingLevel.LEVEL_2.getButtonStringResourceId());

        mLevel3Button.setImageResource(ArmingLevel.LEVEL_3.getIconResourceId());
        mLevel3Text.setText(ArmingLevel.LEVEL_3.getButtonStringResourceId());

        mLevel4Button.setImageResource(ArmingLevel.LEVEL_4.getIconResourceId());
        mLevel4Text.setText(ArmingLevel.LEVEL_4.getButtonStringResourceId());
    }

    private void checkForAlarms(Cursor cursor)
    {
        final BaseHelixActivity activity = (BaseHelixActivity) requireActivity();

        final String raw = cursor.getString(cursor.getColumnIndexOrThrow("alarm_type"));
        final AlarmType previous = mAlarmType;

        @ColorInt final int color;
        @ColorInt final int darkColor;

        sInAlarm = (mAlarmType = AlarmType.getFromValue(raw)) != AlarmType.NO_ALARM;
        if (sInAlarm)
        {
            LoaderManager.getInstance(HelixStatusFragment.this).destroyLoader(4);
            LoaderManager.getInstance(HelixStatusFragment.this).restartLoader(5, null, HelixStatusFragment.this);

            mAlarmRow.setVisibility(View.VISIBLE);

            mDelayToggle.setVisibility(View.INVISIBLE);

            if (mAlarmType!=previous && AlarmType.NO_ALARM==previous)
            {
                Log.d("CancelConfirm", "Initial helix alarm indication.");
                maybeShowCancelConfirmArea();
            }

            color = ContextCompat.getColor(requireContext(), R.color.alarm_color);
            darkColor = ContextCompat.getColor(requireContext(), R.color.alarm_color_sys_bar);

            activity.setSecurityFrameVisible(true);

            if (mAlarmType == null)
            {
                mAlarmIcon.setImageDrawable(null);
                mAlarmTypeText.setText(null);
            }
            else
            {
                mAlarmIcon.setImageResource(mAlarmType.getIconResourceId());
                mAlarmTypeText.setText(mAlarmType.getStringResourceId());
            }

            mLine2.setText(R.string.disarm_to_silence);

            stopTimer();

            maybeShowZones();
        }
        else
        {
            requireContext().getSystemService(NotificationManager.class).cancel(mDeviceId, R.string.notif_channel_group_name_security_events);

            if (mLevel1Button.getTag()!=null)
            {
                mTaskExecutor.execute(() -> AlulaRequest.cancelAlarm(mDeviceId));
            }

            mLevel1Button.setTag(null);
            mForceCancelConfirm.set(false);
            mConfirmButtonWrapper.removeCallbacks(mCancelConfirmRunner);
            mCancelConfirmTask = null;

            mAlarmRow.setVisibility(View.GONE);

            mConfirmButtonWrapper.setVisibility(View.GONE);
            mConfirmButton.setEnabled(true);
            mConfirmStatus.setVisibility(View.GONE);

            LoaderManager.getInstance(HelixStatusFragment.this).restartLoader(4, null, HelixStatusFragment.this);
            LoaderManager.getInstance(HelixStatusFragment.this).destroyLoader(5);

            sAlreadyNavigated.set(false);

            color = Branding.getInstance().getPrimaryColor();
            darkColor = Branding.getInstance().getPrimaryColorDark();
        }

        activity.setTopColors(color, darkColor);
        setIconColors(Branding.getInstance().getArmingButtonColor());
        activity.lockSecurityFrame(sInAlarm);
    }

    private void clearAlarms()
    {
        if (!SharedWebSocket.getInstance().isConnected())
        {
            sInAlarm = false;

            final ContentValues values = new ContentValues();

            values.put("alarm_type", AlarmType.NO_ALARM.getJsonString());
            values.put("alarm_type_memory", AlarmType.NO_ALARM.getJsonString());

            mResolver.update(HelixPartitionsTable.CONTENT_URI, values, "device_id_fkey = ? AND partition_index = ?",
                    new String[] {mDeviceId, String.valueOf(mPartition)});

            values.clear();

            values.put("alarm", 0);
            values.put("alarm_memory", 0);

            mResolver.update(HelixZonesTable.CONTENT_URI, values, "device_id_fkey = ? AND partition_index_fkey = ?",
                    new String[] {mDeviceId, String.valueOf(mPartition)});
        }
    }

    private void clearAnimations()
    {
        mLevel1Button.clearAnimation();
        mLevel2Button.clearAnimation();
        mLevel3Button.clearAnimation();
        mLevel4Button.clearAnimation();
    }

    private void configureButtons(boolean on)
    {
        mSoundToggle.setEnabled(on);

        mDelayToggle.setEnabled(on);

        mLevel1Button.setEnabled(on && (mCurrentArmingLevel != ArmingLevel.LEVEL_1 || sInAlarm));
        mLevel2Button.setEnabled(on && mCurrentArmingLevel != ArmingLevel.LEVEL_2);
        mLevel3Button.setEnabled(on && mCurrentArmingLevel != ArmingLevel.LEVEL_3);
        mLevel4Button.setEnabled(on && mCurrentArmingLevel != ArmingLevel.LEVEL_4);
        mConfirmButton.setEnabled(on && (mCurrentArmingLevel != ArmingLevel.LEVEL_1 || sInAlarm));

        setToggle(mLevel1Button, !on);
        setToggle(mLevel2Button, !on);
        setToggle(mLevel3Button, !on);
        setToggle(mLevel4Button, !on);
        setToggle(mConfirmButton, !on);

        mLevel1Text.setEnabled(on && (mCurrentArmingLevel != ArmingLevel.LEVEL_1 || sInAlarm));
        mLevel2Text.setEnabled(on && mCurrentArmingLevel != ArmingLevel.LEVEL_2);
        mLevel3Text.setEnabled(on && mCurrentArmingLevel != ArmingLevel.LEVEL_3);
        mLevel4Text.setEnabled(on && mCurrentArmingLevel != ArmingLevel.LEVEL_4);
        mConfirmButtonText.setEnabled(on && (mCurrentArmingLevel != ArmingLevel.LEVEL_1 || sInAlarm));

        setArmingOptionsButtons();
    }

    private void fadeOut(final View view)
    {
        final Animation fadeOut = AnimationUtils.loadAnimation(requireContext(), R.anim.fade_out);
        fadeOut.setAnimationListener(new Animation.AnimationListener()
        {
            @Override
            public void onAnimationEnd(Animation animation)
            {
                view.setVisibility(View.INVISIBLE);
                fadeOut.setAnimationListener(null);
            }

            @Override
            public void onAnimationStart(Animation animation)
            {
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation)
            {
            }
        });
        view.startAnimation(fadeOut);
    }

    private String getFormattedTimeRemaining()
    {
        final int remaining = mTimeRemaining.get();

        return remaining<60 ? String.valueOf(remaining) : sDateFormat.format(new Date(remaining*1000));
    }

    private void getTroubles(Cursor cursor)
    {
        final String words = getString(R.string.trouble, "");
        mInfoQueue.removeIf(item -> item.contains(words));

        final boolean acFailure = cursor.getInt(cursor.getColumnIndexOrThrow("ac_failure"))==1;
        final boolean alarmPanelCoverTamper = cursor.getInt(cursor.getColumnIndexOrThrow("alarm_panel_cover_tamper"))==1;
        final boolean alarmPanelWallTamper = cursor.getInt(cursor.getColumnIndexOrThrow("alarm_panel_wall_tamper"))==1;
        final boolean busTypeTrouble = cursor.getInt(cursor.getColumnIndexOrThrow("bus_type_trouble"))==1;
        final boolean cellInterfTrouble = cursor.getInt(cursor.getColumnIndexOrThrow("cell_intef_trouble"))==1;
        final boolean commFail = cursor.getInt(cursor.getColumnIndexOrThrow("cs_comm_fail"))==1;
        final boolean daughterBoardTrouble = cursor.getInt(cursor.getColumnIndexOrThrow("daughter_brd_trouble"))==1;
        final boolean dealerCodeOutOfSync = cursor.getInt(cursor.getColumnIndexOrThrow("dealer_code_out_of_sync"))==1;
        final boolean expSlot1 = cursor.getInt(cursor.getColumnIndexOrThrow("expansion_slot_1_trouble"))==1;
        final boolean expSlot2 = cursor.getInt(cursor.getColumnIndexOrThrow("expansion_slot_2_trouble"))==1;
        final boolean expSlot3 = cursor.getInt(cursor.getColumnIndexOrThrow("expansion_slot_3_trouble"))==1;
        final boolean helipadTrouble = cursor.getInt(cursor.getColumnIndexOrThrow("helipad_trouble"))==1;
        final boolean localSecurityAppDeviceTrouble = cursor.getInt(cursor.getColumnIndexOrThrow("local_security_app_device_trouble"))==1;
        final boolean lowBattery = cursor.getInt(cursor.getColumnIndexOrThrow("low_battery"))==1;
        final boolean lowBatteryShutdown = cursor.getInt(cursor.getColumnIndexOrThrow("low_battery_shutdown"))==1;
        final boolean lowPower = cursor.getInt(cursor.getColumnIndexOrThrow("low_power_mode"))==1;
        final boolean masterCodeOutOfSync = cursor.getInt(cursor.getColumnIndexOrThrow("master_code_out_of_sync"))==1;
        final boolean missingBattery = cursor.getInt(cursor.getColumnIndexOrThrow("missing_battery"))==1;
        final boolean mobileDevTrouble = cursor.getInt(cursor.getColumnIndexOrThrow("mobile_dev_trouble"))==1;
        final boolean onboardEthernetTrouble = cursor.getInt(cursor.getColumnIndexOrThrow("onboard_ethernet_trouble"))==1;
        final boolean panelGenericTrouble = cursor.getInt(cursor.getColumnIndexOrThrow("panel_generic_trouble"))==1;
        final boolean powerBoosterFailed = cursor.getInt(cursor.getColumnIndexOrThrow("power_boost_failed"))==1;
        final boolean receiverJam = cursor.getInt(cursor.getColumnIndexOrThrow("receiver_jam"))==1;
        final boolean serverCommFail = cursor.getInt(cursor.getColumnIndexOrThrow("server_comm_fail"))==1;
        final boolean fireTrouble = cursor.getInt(cursor.getColumnIndexOrThrow("fire_trouble"))==1;
        final boolean hardwireTrouble = cursor.getInt(cursor.getColumnIndexOrThrow("hardwire_trouble"))==1;
        final boolean keyfobTrouble = cursor.getInt(cursor.getColumnIndexOrThrow("keyfob_trouble"))==1;
        final boolean keypadLockout = cursor.getInt(cursor.getColumnIndexOrThrow("keypad_lockout"))==1;
        final boolean keystrokeTamper = cursor.getInt(cursor.getColumnIndexOrThrow("keystroke_tamper"))==1;
        final boolean lowBatteryZones = cursor.getInt(cursor.getColumnIndexOrThrow("low_batt_zones"))==1;
        final boolean pinpadTrouble = cursor.getInt(cursor.getColumnIndexOrThrow("pinpad_trouble"))==1;
        final boolean sirenTrouble = cursor.getInt(cursor.getColumnIndexOrThrow("siren_trouble"))==1;
        final boolean supervisoryTrouble = cursor.getInt(cursor.getColumnIndexOrThrow("supervisory_zones"))==1;
        final boolean tamperTrouble = cursor.getInt(cursor.getColumnIndexOrThrow("tamper_zones"))==1;
        final boolean zoneTrouble = cursor.getInt(cursor.getColumnIndexOrThrow("trouble_zones"))==1;

        if (acFailure)
        {
            mInfoQueue.add(getString(R.string.trouble, getString(R.string.trouble_ac_failure)));
        }
        if (alarmPanelCoverTamper)
        {
            mInfoQueue.add(getString(R.string.trouble, getString(R.string.trouble_alarm_panel_cover_tamper)));
        }
        if (alarmPanelWallTamper)
        {
            mInfoQueue.add(getString(R.string.trouble, getString(R.string.trouble_alarm_panel_wall_tamper)));
        }
        if (busTypeTrouble)
        {
            mInfoQueue.add(getString(R.string.trouble, getString(R.string.trouble_alarm_panel_bus_module)));
        }
        if (cellInterfTrouble)
        {
            mInfoQueue.add(getString(R.string.trouble, getString(R.string.trouble_alarm_panel_cell_interf)));
        }
        if (commFail)
        {
            mInfoQueue.add(getString(R.string.trouble, getString(R.string.trouble_cs_comm_failure)));
        }
        if (daughterBoardTrouble)
        {
            mInfoQueue.add(getString(R.string.trouble, getString(R.string.trouble_alarm_panel_daught_board)));
        }
        if (dealerCodeOutOfSync)
        {
            mInfoQueue.add(getString(R.string.trouble, getString(R.string.trouble_alarm_panel_dealer_code)));
        }
        if (expSlot1)
        {
            mInfoQueue.add(getString(R.string.trouble, getString(R.string.trouble_exp_slot_1)));
        }
        if (expSlot2)
        {
            mInfoQueue.add(getString(R.string.trouble, getString(R.string.trouble_exp_slot_2)));
        }
        if (expSlot3)
        {
            mInfoQueue.add(getString(R.string.trouble, getString(R.string.trouble_exp_slot_3)));
        }
        if (helipadTrouble)
        {
            mInfoQueue.add(getString(R.string.trouble, getString(R.string.trouble_helipad)));
        }
        if (localSecurityAppDeviceTrouble)
        {
            mInfoQueue.add(getString(R.string.trouble, getString(R.string.trouble_local_security_app_device)));
        }
        if (missingBattery)
        {
            mInfoQueue.add(getString(R.string.trouble, getString(R.string.trouble_alarm_panel_battery_missing)));
        }
        else if (lowBatteryShutdown)
        {
            mInfoQueue.add(getString(R.string.trouble, getString(R.string.trouble_alarm_panel_low_battery_shutdown)));
        }
        else if (lowPower)
        {
            mInfoQueue.add(getString(R.string.trouble, getString(R.string.trouble_alarm_panel_low_power_mode)));
        }
        else if (lowBattery)
        {
            mInfoQueue.add(getString(R.string.trouble, getString(R.string.trouble_alarm_panel_battery_low)));
        }
        if (masterCodeOutOfSync)
        {
            mInfoQueue.add(getString(R.string.trouble, getString(R.string.trouble_alarm_panel_master_code)));
        }
        if (mobileDevTrouble)
        {
            mInfoQueue.add(getString(R.string.trouble, getString(R.string.trouble_alarm_panel_mobile_code)));
        }
        if (onboardEthernetTrouble)
        {
            mInfoQueue.add(getString(R.string.trouble, getString(R.string.trouble_onboard_ethernet)));
        }
        if (panelGenericTrouble)
        {
            mInfoQueue.add(getString(R.string.trouble, getString(R.string.trouble_alarm_panel_generic)));
        }
        if (powerBoosterFailed)
        {
            mInfoQueue.add(getString(R.string.trouble, getString(R.string.trouble_alarm_panel_power_boost)));
        }
        if (receiverJam)
        {
            mInfoQueue.add(getString(R.string.trouble, getString(R.string.trouble_alarm_panel_receiver_jam)));
        }
        if (serverCommFail)
        {
            mInfoQueue.add(getString(R.string.trouble, getString(R.string.trouble_server_comm_failure)));
        }
        if (fireTrouble)
        {
            mInfoQueue.add(getString(R.string.trouble, getString(R.string.trouble_fire)));
        }
        if (hardwireTrouble)
        {
            mInfoQueue.add(getString(R.string.trouble, getString(R.string.trouble_alarm_panel_hardwire)));
        }
        if (keyfobTrouble)
        {
            mInfoQueue.add(getString(R.string.trouble, getString(R.string.trouble_keyfob)));
        }
        if (keypadLockout)
        {
            mInfoQueue.add(getString(R.string.trouble, getString(R.string.trouble_keypads_locked_out)));
        }
        if (keystrokeTamper)
        {
            mInfoQueue.add(getString(R.string.trouble, getString(R.string.trouble_keystroke_tamper)));
        }
        if (pinpadTrouble)
        {
            mInfoQueue.add(getString(R.string.trouble, getString(R.string.trouble_pinpad)));
        }
        if (sirenTrouble)
        {
            mInfoQueue.add(getString(R.string.trouble, getString(R.string.trouble_siren)));
        }
        final StringBuilder zoneTroubles = new StringBuilder();
        if (zoneTrouble)
        {
            zoneTroubles.append("(").append(getString(R.string.zones));
        }
        if (supervisoryTrouble)
        {
            if (zoneTroubles.length()>0)
            {
                zoneTroubles.append(", ");
            }
            else
            {
                zoneTroubles.append("(");
            }
            zoneTroubles.append(getString(R.string.trouble_zone_supervisory));
        }
        if (lowBatteryZones)
        {
            if (zoneTroubles.length()>0)
            {
                zoneTroubles.append(", ");
            }
            else
            {
                zoneTroubles.append("(");
            }
            zoneTroubles.append(getString(R.string.trouble_zone_low_battery));
        }
        if (tamperTrouble)
        {
            if (zoneTroubles.length()>0)
            {
                zoneTroubles.append(", ");
            }
            else
            {
                zoneTroubles.append("(");
            }
            zoneTroubles.append(getString(R.string.trouble_zone_tamper));
        }
        if (zoneTroubles.length()>0)
        {
            zoneTroubles.append(")");
            zoneTroubles.insert(0, " ");
            zoneTroubles.insert(0, getString(R.string.trouble, getString(R.string.zones)));

            mInfoQueue.add(zoneTroubles.toString());
        }
    }

    private boolean isKeySwitch()
    {
        return (DeviceType.isBatMini(mDeviceType) || mDeviceType==DeviceType.BAT_CONNECT) &&
                (SubPanelType.isKeySwitch(mPanelType) || BusType.isKeySwitch(mBusType));
    }

    private void maybeShowCancelConfirmArea()
    {
        if (sInAlarm && mAlarmType != null && mAlarmType.supportsCancelConfirm() && HelixUser.getUser(mDeviceId, mPartition).canConfirmAlarms() &&
                Features.getInstance().supportsCancelConfirm(mDeviceId))
        {
            mCancelConfirmTask = new CancelConfirmTask();

            mConfirmButtonWrapper.removeCallbacks(mCancelConfirmRunner);
            mConfirmButtonWrapper.post(mCancelConfirmRunner);
        }
    }

    private void maybeShowZones()
    {
        if (sAlreadyNavigated.getAndSet(true))
        {
            return;
        }

        final MainActivity activity = (MainActivity) getActivity();
        if (activity == null || activity.isFinishing())
        {
            return;
        }

        activity.onNavigationItemSelected(activity.getNavigationMenu().findItem(R.id.security));
    }

    @Override
    public void onClick(View v)
    {
        final int id = v.getId();
        final HelixUser user = HelixUser.getUser(mDeviceId, mPartition);

        if (DeviceType.isNewHelixFamily(mDeviceType) && user.getUserNumber()<0)
        {
            showNoLinkedUser();
            return;
        }

        if (id==R.id.sound_toggle)
        {
            mArmSilent = !mArmSilent;

            setToggle(mSoundToggle, mArmSilent);
            if (mArmSilent)
            {
                mSoundStatus.setText(R.string.silently);
            }
            else
            {
                mSoundStatus.setText(R.string.audibly);
            }

            fadeOut(mSoundStatus);

            StyledSnackbar.make(mSoundToggle, R.string.arming_options_changed, Snackbar.LENGTH_SHORT).show();

            final ContentValues values = new ContentValues();

            values.put("arming_silent", mArmSilent);

            mResolver.update(Uri.withAppendedPath(HelixPartitionsTable.CONTENT_URI, "no_notice"), values, "device_id_fkey = ? AND partition_index = ?",
                    new String[] {mDeviceId, String.valueOf(mPartition)});

            if (mFuture!=null)
            {
                mFuture.cancel(true);
                mFuture = null;
                App.sScheduledExecutor.purge();
            }
            if (mArmSilent)
            {
                mFuture = App.sScheduledExecutor.schedule(mOptionsResetRunner, 30000L, TimeUnit.MILLISECONDS);
            }
        }
        else if (id==R.id.delay_toggle)
        {
            if (mCurrentArmingLevel==ArmingLevel.LEVEL_1)
            {
                mArmWithNoDelay = !mArmWithNoDelay;
                setToggle(mDelayToggle, mArmWithNoDelay);
            }
            if (mArmWithNoDelay)
            {
                mDelayStatus.setText(R.string.no_entry_delay);
            }
            else
            {
                mDelayStatus.setText(R.string.entry_delay);
            }

            fadeOut(mDelayStatus);

            if (mCurrentArmingLevel == ArmingLevel.LEVEL_1)
            {
                StyledSnackbar.make(mDelayToggle, R.string.arming_options_changed, Snackbar.LENGTH_SHORT).show();

                final ContentValues values = new ContentValues();

                values.put("arming_no_delay", mArmWithNoDelay);

                mResolver.update(Uri.withAppendedPath(HelixPartitionsTable.CONTENT_URI, "no_notice"), values, "device_id_fkey = ? AND partition_index = ?",
                        new String[] {mDeviceId, String.valueOf(mPartition)});
            }
            if (mFuture!=null)
            {
                mFuture.cancel(true);
                mFuture = null;
                App.sScheduledExecutor.purge();
            }
            if (mArmWithNoDelay)
            {
                mFuture = App.sScheduledExecutor.schedule(mOptionsResetRunner, 30000L, TimeUnit.MILLISECONDS);
            }
        }
        else if (id==R.id.level2Button)
        {
            if (DeviceType.isBatMini(mDeviceType))
            {
                showPinpad(ArmingLevel.LEVEL_2);
            }
            else if (!user.canArmLevel2())
            {
                showNoPermission(getString(R.string.dialog_arming_permission_denied_msg, getString(ArmingLevel.LEVEL_2.getButtonStringResourceId())));
            }
            else if (mBypassNotAllowed)
            {
                showArmingNotAllowedDialog();
            }
            else
            {
                v.setEnabled(false);

                sendArmingCommand(ArmingLevel.LEVEL_2);
            }
        }
        else if (id==R.id.level4Button)
        {
            if (DeviceType.isBatMini(mDeviceType))
            {
                showPinpad(ArmingLevel.LEVEL_4);
            }
            else if (!user.canArmLevel4())
            {
                showNoPermission(getString(R.string.dialog_arming_permission_denied_msg, getString(ArmingLevel.LEVEL_4.getButtonStringResourceId())));
            }
            else if (mBypassNotAllowed)
            {
                showArmingNotAllowedDialog();
            }
            else
            {
                v.setEnabled(false);

                sendArmingCommand(ArmingLevel.LEVEL_4);
            }
        }
        else if (id==R.id.level3Button)
        {
            if (DeviceType.isBatMini(mDeviceType))
            {
                showPinpad(ArmingLevel.LEVEL_3);
            }
            else if (!user.canArmLevel3())
            {
                showNoPermission(getString(R.string.dialog_arming_permission_denied_msg, getString(ArmingLevel.LEVEL_3.getButtonStringResourceId())));
            }
            else if (mBypassNotAllowed)
            {
                showArmingNotAllowedDialog();
            }
            else
            {
                v.setEnabled(false);

                sendArmingCommand(ArmingLevel.LEVEL_3);
            }
        }
        else if (id==R.id.level1Button)
        {
            if (DeviceType.isBatMini(mDeviceType))
            {
                showPinpad(ArmingLevel.LEVEL_1);
            }
            else if (!user.canArmLevel1())
            {
                showNoPermission(getString(R.string.dialog_permission_denied_disarm_msg));
            }
            else if (Persistence.getValidateOnDisarm())
            {
                if (Persistence.allowBiometrics())
                {
                    useBiometrics();
                }
                else if (isKeySwitch())
                {
                    showPasswordDialog(false);
                }
                else
                {
                    showPinpad(ArmingLevel.LEVEL_1);
                }

            }
            else
            {
                v.setEnabled(false);

                sendArmingCommand(ArmingLevel.LEVEL_1);
            }
        }
        else if (id==R.id.trouble_chevron)
        {
            final String line1 = mInfoText.getText().toString();
            final String troubleFmt = getString(R.string.trouble, "");
            if (line1.contains(getString(R.string.zone)) || !line1.contains(troubleFmt))
            {
                ((MainActivity) requireActivity()).openSecurityScreen();
            }
            else
            {
                SystemEventsActivity.launch(requireContext(), mDeviceId, 1);
            }
        }
        else if (id==R.id.confirmAlarmButton)
        {
            showConfirmAlarmDialog();
        }
    }

    @NonNull
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args)
    {
        if (id==0)
        {
            final Uri uri = Uri.withAppendedPath(DevicesTable.CONTENT_URI, mDeviceId);

            return new CursorLoader(requireContext(), uri, new String[] {"online"}, null, null, null);
        }

        if (id==1)
        {
            final Uri uri = Uri.withAppendedPath(Uri.withAppendedPath(HelixesTable.CONTENT_URI, "join_partitions"), mDeviceId);

            return new CursorLoader(requireContext(), uri, null, "A.device_id_fkey = ? AND B.partition_index = ?",
                    new String[] {mDeviceId, String.valueOf(mPartition)}, null);
        }

        if (id==2)
        {
            String selection = "device_id_fkey = ? AND partition_index_fkey = ? AND open = 1 AND bypassed = 0";
            if (mDeviceType == DeviceType.CONNECT_PLUS || DeviceType.isNewHelixFamily(mDeviceType))
            {
                selection = "device_id_fkey = ? AND partition_index_fkey = ? AND protesting = 1";
            }

            return new CursorLoader(requireContext(), HelixZonesTable.CONTENT_URI, new String[] {
                    "'2132024925' AS item_type", "'2132024925' AS section", "*" }, selection,
                    new String[] {mDeviceId, String.valueOf(mPartition)},
                    "name_sort , zone_index");
        }

        if (id==3)
        {
            final String active = "active_level_" + (mRequestedArmLevel.getByteCode() - 1);

            return new CursorLoader(requireContext(), HelixZonesTable.CONTENT_URI, new String[] { "_id", "bypass_allowed"},
                    "device_id_fkey = ? AND partition_index_fkey = ? AND open = 1 AND bypassed = 0 AND " + active + " = 1",
                    new String[] {mDeviceId, String.valueOf(mPartition)}, null);
        }

        if (id==4)
        {
            return new CursorLoader(requireContext(), HelixZonesTable.CONTENT_URI,
                    new String[] { "name", "device_type", "input_index", "bypassed",
                    "CASE WHEN ui_type_user IS NULL THEN ui_type ELSE ui_type_user END AS ui_type" },
                    "device_id_fkey = ? AND partition_index_fkey = ? AND (open = 1 OR momentary_open = 1)",
                    new String[] {mDeviceId, String.valueOf(mPartition)},
                    "name_sort , zone_index");
        }

        if (id==5)
        {
            final String active = "active_level_" + (mCurrentArmingLevel.getByteCode() - 1);

            return new CursorLoader(requireContext(), HelixZonesTable.CONTENT_URI,
                    new String[] { "name" }, "device_id_fkey = ? AND partition_index_fkey = ? AND bypassed = 0 AND alarm = 1 AND " +
                    active + " = 1", new String[] {mDeviceId, String.valueOf(mPartition)}, "name_sort , zone_index");
        }

        return new CursorLoader(requireContext(), HelixZonesTable.CONTENT_URI, new String[] { "zone_index" },
                "device_id_fkey = ? AND partition_index_fkey = ? AND bypassed = 0 AND open = 1",
                new String[] {mDeviceId, String.valueOf(mPartition)}, null);
    }

    @Override
    public void onCreateMenu(@NonNull Menu menu, @NonNull MenuInflater inflater)
    {
        inflater.inflate(R.menu.helix_status_menu, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_helix_status, container, false);
    }

    @Override
    public void onDestroy()
    {
        mTaskExecutor.shutdown();

        super.onDestroy();
    }

    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor cursor)
    {
        if (!SharedWebSocket.getInstance().isConnected())
        {
            onSocketDisconnected();
            return;
        }

        final int id = loader.getId();

        if (cursor != null && cursor.moveToFirst())
        {
            if (id==0)
            {
                mOnline = cursor.getInt(cursor.getColumnIndexOrThrow("online")) == 1;
                if (mOnline)
                {
                    configureButtons(App.isConnected() && SharedWebSocket.getInstance().isSubscribedToDevice(mDeviceId));

                    LoaderManager.getInstance(HelixStatusFragment.this).restartLoader(1, null, HelixStatusFragment.this);
                    LoaderManager.getInstance(HelixStatusFragment.this).restartLoader(2, null, HelixStatusFragment.this);
                    LoaderManager.getInstance(HelixStatusFragment.this).restartLoader(4, null, HelixStatusFragment.this);
                    LoaderManager.getInstance(HelixStatusFragment.this).restartLoader(6, null, HelixStatusFragment.this);
                }
                else
                {
                    LoaderManager.getInstance(HelixStatusFragment.this).destroyLoader(1);
                    LoaderManager.getInstance(HelixStatusFragment.this).destroyLoader(2);
                    LoaderManager.getInstance(HelixStatusFragment.this).destroyLoader(3);
                    LoaderManager.getInstance(HelixStatusFragment.this).destroyLoader(4);
                    LoaderManager.getInstance(HelixStatusFragment.this).destroyLoader(5);
                    LoaderManager.getInstance(HelixStatusFragment.this).destroyLoader(6);

                    showOffline();

                    configureButtons(false);
                }
            }
            else if (id==1)
            {
                String armLevelOptions = null;

                mPanelType = SubPanelType.getFromValue(cursor.getString(cursor.getColumnIndexOrThrow(
                        "sub_panel_type")));
                mBusType = BusType.getFromValue(cursor.getString(cursor.getColumnIndexOrThrow(
                        "bus_type")));

                requireActivity().invalidateMenu();

                String armLevelNames = null;
                if (isKeySwitch())
                {
                    mSoundToggle.setVisibility(View.INVISIBLE);
                    mDelayToggle.setVisibility(View.INVISIBLE);

                    armLevelNames = "[{\"level\":1,\"name\":\"disarm\"},{\"level\":2,\"name\":\"arm\"}]";
                }
                else if (mBusType == BusType.VIRTUAL_KEYPAD_ONLY)
                {
                    mSoundToggle.setVisibility(View.INVISIBLE);
                    mDelayToggle.setVisibility(View.INVISIBLE);
                }
                else
                {
                    armLevelNames = cursor.getString(cursor.getColumnIndexOrThrow("arming_level_names"));
                    armLevelOptions = cursor.getString(cursor.getColumnIndexOrThrow("arming_level_options"));

                    if (DeviceType.isBatMini(mDeviceType))
                    {
                        mDelayToggle.setVisibility(View.GONE);
                        mSoundToggle.setVisibility(View.GONE);
                    }
                    else if (mPanelType == SubPanelType.HW_VISTA || mPanelType == SubPanelType.DSC)
                    {
                        mDelayToggle.setVisibility(View.VISIBLE);
                        mSoundToggle.setVisibility(View.INVISIBLE);
                    }
                    else if (mPanelType == SubPanelType.NETWORX)
                    {
                        mDelayToggle.setVisibility(View.INVISIBLE);
                        mSoundToggle.setVisibility(View.VISIBLE);
                    }
                    else if (DeviceType.isAlderWtp(mDeviceType) || SubPanelType.isWtp(mPanelType))
                    {
                        mDelayToggle.setVisibility(View.GONE);
                        mSoundToggle.setVisibility(View.GONE);
                    }
                    else
                    {
                        mDelayToggle.setVisibility(View.VISIBLE);
                        mSoundToggle.setVisibility(View.VISIBLE);
                    }

                    if (TextUtils.isEmpty(armLevelNames) || armLevelNames.equals("[]"))
                    {
                        SharedWebSocket.getInstance().requestArmingLevelNames(mDeviceId);
                    }
                    if ((TextUtils.isEmpty(armLevelOptions) || armLevelOptions.equals("[]")) && mDeviceType != DeviceType.CONNECT_PLUS &&
                            !DeviceType.isAlderWtp(mDeviceType) && !DeviceType.isBatMini(mDeviceType))
                    {
                        SharedWebSocket.getInstance().requestArmingLevelOptionsByLevel(mDeviceId);
                    }
                }

                boolean programActive = cursor.getInt(cursor.getColumnIndexOrThrow("program_active")) == 1;
                boolean levelUnknown = cursor.getInt(cursor.getColumnIndexOrThrow("arming_level")) == 0;

                if (DeviceType.isBatMini(mDeviceType))
                {
                    final boolean programComplete = cursor.getInt(cursor.getColumnIndexOrThrow("program_complete")) == 1;
                    mSyncRequired = !programActive && !programComplete;
                }

                if (mBusType == BusType.VIRTUAL_KEYPAD_ONLY || TextUtils.isEmpty(armLevelNames) || armLevelNames.equals("[]") || programActive || mSyncRequired ||
                        levelUnknown)
                {
                    mArmingLevelsWrapper.setVisibility(View.GONE);

                    mDelayToggle.setVisibility(View.GONE);
                    mSoundToggle.setVisibility(View.GONE);
                }
                else
                {
                    ArmingLevel.configureArmingNames(armLevelNames);
                    ArmingLevel.setAvailableOptions(armLevelOptions);

                    adjustArmingButtons();

                    mArmingLevelsWrapper.setVisibility(View.VISIBLE);
                }

                if (mSyncRequired)
                {
                    mLine1.setText(R.string.panel_sync_required);
                    mLine2.setText(R.string.contact_dealer);
                }
                else if (programActive)
                {
                    mLine1.setText(R.string.reading_configuration);
                    mLine2.setText(null);
                }
                else if (levelUnknown)
                {
                    mLine1.setText(R.string.unknown_status);
                    mLine2.setText(null);
                }
                else
                {
                    processPanelStatus(cursor);
                }
            }
            else if (id==2)
            {
                if (DeviceType.isBatMini(mDeviceType))
                {
                    return;
                }

                mProtestAdapter.swapCursor(cursor);

                showForceArmDialog();
            }
            else if (id==3)
            {
                mBypassNotAllowed = false;
                do
                {
                    final boolean bypassAllowed = cursor.getInt(cursor.getColumnIndexOrThrow("bypass_allowed")) != 0;
                    if (!bypassAllowed)
                    {
                        mBypassNotAllowed = true;
                        break;
                    }
                }
                while (cursor.moveToNext());

                mBypassNotAllowed &= mDeviceType == DeviceType.CONNECT_PLUS;

                if (!mBypassNotAllowed && mAlert != null)
                {
                    mAlert.dismiss();
                    mAlert = null;
                }

                if (mBypassNotAllowed)
                {
                    LoaderManager.getInstance(HelixStatusFragment.this).restartLoader(1, null, this);
                }
            }
            else if (id==4)
            {
                if (!sInAlarm)
                {
                    mInfoQueue.removeIf(item -> item.startsWith("\0") && item.endsWith("\0"));

                    final boolean isIGM = mDeviceType==DeviceType.SIMON_CONNECT;
                    do
                    {
                        final int inputIndex = cursor.getInt(cursor.getColumnIndexOrThrow("input_index"));

                        String name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
                        if (isIGM)
                        {
                            name = IgmZoneTextToken.getZoneName(name);
                        }
                        else if (DeviceType.isAlderWtp(mDeviceType))
                        {
                            name = WtpZoneTextToken.getZoneName(name);
                        }
                        if (!TextUtils.isEmpty(name))
                        {
                            @StringRes final int detectionTypeId;
                            if (DeviceType.isBatMini(mDeviceType))
                            {
                                detectionTypeId = R.string.open;
                            }
                            else
                            {
                                final UiType uiType = UiType.getFromValue(cursor.getString(
                                        cursor.getColumnIndexOrThrow("ui_type")));

                                if (uiType == null || uiType == UiType.NULL)
                                {
                                    final Component component = Component.getFromValue(cursor.getString(cursor.getColumnIndexOrThrow("device_type")), inputIndex);

                                    detectionTypeId = component.getDetectionStringResourceId(inputIndex, true, isIGM);
                                }
                                else
                                {
                                    detectionTypeId = uiType.getDetectionStringResourceId(true);
                                }
                            }
                            String infoText = name + " - " + getString(detectionTypeId);

                            final boolean bypassed = cursor.getInt(cursor.getColumnIndexOrThrow("bypassed")) == 1;
                            if (bypassed)
                            {
                                infoText = getString(R.string.zone_open_bypassed, infoText);
                            }

                            mInfoQueue.add("\0" + infoText + "\0");
                        }
                    }
                    while (cursor.moveToNext());
                }
            }
            else if (id == 5)
            {
                if (sInAlarm)
                {
                    if (mHasInfoRunner)
                    {
                        mInfoRunner.cancel();
                        mHasInfoRunner = false;
                    }
                    mInfoQueue.clear();

                    mLine1.setText(null);
                    if (mInfoText.getVisibility() == View.VISIBLE)
                    {
                        final Drawable bg = mInfoText.getBackground();
                        if (bg instanceof ColorDrawable)
                        {
                            final @ColorInt int yellow = getResources().getColor(R.color.yellow_highlight);
                            final @ColorInt int current = ((ColorDrawable) bg).getColor();
                            if (current == yellow)
                            {
                                setInfoText(null);
                            }
                        }
                    }

                    final boolean isIGM = mDeviceType == DeviceType.SIMON_CONNECT;

                    do
                    {
                        String name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
                        if (isIGM)
                        {
                            name = IgmZoneTextToken.getZoneName(name);
                        }
                        else if (DeviceType.isAlderWtp(mDeviceType))
                        {
                            name = WtpZoneTextToken.getZoneName(name);
                        }
                        if (!TextUtils.isEmpty(name))
                        {
                            if (TextUtils.isEmpty(mLine1.getText()))
                            {
                                mLine1.setText(name);
                            }
                            name = getString(R.string.zone_name_alarm, name);

                            mInfoQueue.add("\u0002" + name + "\u0003");
                        }
                    } while (cursor.moveToNext());

                    mHasInfoRunner = mInfoRunner.executeSingular(500L);
                }
            }
            else if (id==6)
            {
                mReadyToArm = false;

                LoaderManager.getInstance(HelixStatusFragment.this).restartLoader(1, null, HelixStatusFragment.this);
                LoaderManager.getInstance(HelixStatusFragment.this).restartLoader(2, null, HelixStatusFragment.this);
            }
        }
        else
        {
            if (id==0)
            {
                mOnline = false;

                LoaderManager.getInstance(HelixStatusFragment.this).destroyLoader(1);
                LoaderManager.getInstance(HelixStatusFragment.this).destroyLoader(2);
                LoaderManager.getInstance(HelixStatusFragment.this).destroyLoader(3);
                LoaderManager.getInstance(HelixStatusFragment.this).destroyLoader(4);
                LoaderManager.getInstance(HelixStatusFragment.this).destroyLoader(5);
                LoaderManager.getInstance(HelixStatusFragment.this).destroyLoader(6);

                showOffline();
            }
            else if (id==2)
            {
                if (DeviceType.isBatMini(mDeviceType))
                {
                    return;
                }

                if (mZoneAlert != null)
                {
                    mZoneAlert.dismiss();
                }
                mProtestAdapter.swapCursor(null);
            }
            else if (id==3)
            {
                mBypassNotAllowed = false;
            }
            else if (id==4)
            {
                mInfoQueue.removeIf(item -> item.startsWith("\0") && item.endsWith("\0"));
            }
            else if (id == 5)
            {
                mInfoQueue.removeIf(item -> item.startsWith("\u0002") && item.endsWith("\u0003"));
            }
            else if (id==6)
            {
                mReadyToArm = SharedWebSocket.getInstance().isConnected() && mOnline;

                LoaderManager.getInstance(HelixStatusFragment.this).restartLoader(1, null, HelixStatusFragment.this);
                LoaderManager.getInstance(HelixStatusFragment.this).restartLoader(2, null, HelixStatusFragment.this);
            }
        }
    }

    @Override
    public void onLoaderReset(@NonNull Loader<Cursor> loader)
    {
        final int id = loader.getId();

        if (id==2 && mProtestAdapter!=null)
        {
            mProtestAdapter.swapCursor(null);
        }
        else if (id==4)
        {
            mInfoQueue.removeIf(item -> item.startsWith("\0") && item.endsWith("\0"));
        }
        else if (id == 5)
        {
            mInfoQueue.removeIf(item -> item.startsWith("\u0002") && item.endsWith("\u0003"));
        }
    }

    @Override // MenuProvider
    public boolean onMenuItemSelected(@NonNull MenuItem item)
    {
        final int id = item.getItemId();
        final HelixUser user = HelixUser.getUser(mDeviceId, mPartition);

        if (id==R.id.silence_trouble)
        {
            if (isConnectedAndOnline(mDeviceId, mOnline))
            {
                SharedWebSocket.getInstance().requestSilenceTroubleBeeps(mDeviceId, user.getUserNumber());
                StyledSnackbar.make(mInfoText, R.string.toast_troubles_silenced, Snackbar.LENGTH_LONG).show();
            }
            return true;
        }
        else if (id==R.id.keypad)
        {
            final Intent intent = new Intent(requireContext(), VirtualKeypadActivity.class);
            intent.putExtra("EXTRA_DEVICE_ID", mDeviceId);
            startActivity(intent);
            return true;
        }

        return false;
    }

    @Override
    public void onPause()
    {
        if (mBiometricPrompt != null)
        {
            mBiometricPrompt.cancelAuthentication();
            mBiometricPrompt = null;
        }
        if (mAlert != null)
        {
            mAlert.dismiss();
            mAlert = null;
        }

        super.onPause();
    }

    @Override
    public void onPinEntered(String pin, ArmingLevel level)
    {
        if (App.sDemoMode)
        {
            if (!pin.equals(HelixUser.getUser(mDeviceId, mPartition, true).getUserPIN()))
            {
                showInvalidAccessCode();
                return;
            }

            updateArmingLabels(level);
            Demo.setArmingLevel(mResolver, level);
        }
        else
        {
            updateArmingLabels(level);

            switch (level)
            {
                case LEVEL_1:
                    mLevel1Button.setEnabled(false);
                    mLevel1Text.setEnabled(false);
                    break;

                case LEVEL_2:
                    mLevel2Button.setEnabled(false);
                    mLevel2Text.setEnabled(false);
                    break;

                case LEVEL_3:
                    mLevel3Button.setEnabled(false);
                    mLevel3Text.setEnabled(false);
                    break;

                case LEVEL_4:
                    mLevel4Button.setEnabled(false);
                    mLevel4Text.setEnabled(false);
                    break;
            }

            if (level == ArmingLevel.LEVEL_1)
            {
                mDisarmSent = true;

                if (DeviceType.isBatMini(mDeviceType) || DeviceType.isNewHelixFamily(mDeviceType))
                {
                    SharedWebSocket.getInstance().requestSetPartitionArmingLevelWithPin(mDeviceId, level,
                            mArmSilent, mArmWithNoDelay, false, false, pin, mPartition);

                    Persistence.cacheRequest(pin, level.getJsonString());
                }
                else
                {
                    SharedWebSocket.getInstance().requestDisarmWithPin(mDeviceId, mArmSilent, mArmWithNoDelay, pin);
                }
            }
            else if (DeviceType.isBatMini(mDeviceType) || DeviceType.isNewHelixFamily(mDeviceType))
            {
                SharedWebSocket.getInstance().requestSetPartitionArmingLevelWithPin(mDeviceId, level,
                        mArmSilent, mArmWithNoDelay, false, false, pin, mPartition);

                Persistence.cacheRequest(pin, level.getJsonString());
            }
            else
            {
                sendArmingCommand(level);
            }
        }

        setButtonsForArmLevel(level);
    }

    @Override // MenuProvider
    public void onPrepareMenu(@NonNull Menu menu)
    {
        menu.findItem(R.id.keypad).setVisible((DeviceType.isBatMini(mDeviceType) || mDeviceType==DeviceType.BAT_CONNECT) &&
                (mBusType == BusType.FULL_CONTROL_AND_VIRTUAL_KEYPAD || mBusType == BusType.VIRTUAL_KEYPAD_AND_KEY_SWITCH ||
                        mBusType == BusType.VIRTUAL_KEYPAD_ONLY || mBusType == BusType.ALL));
    }

    @Override
    protected void onSocketConnected()
    {
        if (!isVisible()) return;

        LoaderManager.getInstance(HelixStatusFragment.this).restartLoader(0, null, HelixStatusFragment.this);
    }

    @Override
    protected void onSocketDisconnected()
    {
        LoaderManager.getInstance(HelixStatusFragment.this).destroyLoader(1);
        LoaderManager.getInstance(HelixStatusFragment.this).destroyLoader(2);
        LoaderManager.getInstance(HelixStatusFragment.this).destroyLoader(3);
        LoaderManager.getInstance(HelixStatusFragment.this).destroyLoader(4);
        LoaderManager.getInstance(HelixStatusFragment.this).destroyLoader(5);
        LoaderManager.getInstance(HelixStatusFragment.this).destroyLoader(6);

        super.onSocketDisconnected();

        if (mBiometricPrompt != null)
        {
            mBiometricPrompt.cancelAuthentication();
            mBiometricPrompt = null;
        }
        if (mAlert != null)
        {
            mAlert.dismiss();
            mAlert = null;
        }
        if (mZoneAlert!=null)
        {
            mZoneAlert.dismiss();
        }

        mInfoRunner.cancel();
        mHasInfoRunner = false;
        mInfoQueue.clear();
        setInfoText(null);

        final int color = Branding.getInstance().getPrimaryColor();
        final int darkColor = Branding.getInstance().getPrimaryColorDark();

        ((BaseHelixActivity) requireActivity()).setTopColors(color, darkColor);
        setIconColors(Branding.getInstance().getArmingButtonColor());

        mAlarmRow.setVisibility(View.GONE);

        mConfirmButtonWrapper.setVisibility(View.GONE);

        configureButtons(false);

        clearAnimations();
    }

    @Override
    public void onStart()
    {
        super.onStart();

        final IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_BYPASS_NOT_ALLOWED");
        filter.addAction("ACTION_INVALID_ACCESS_CODE");
        filter.addAction("ACTION_INVALID_USER_NUMBER");
        filter.addAction("ACTION_SYSTEM_TIMEOUT");
        filter.addAction("ACTION_PROTEST_OPEN_ZONES");
        filter.addAction("ACTION_ALARM_CONFIRMED");
        filter.addAction("ACTION_ALARM_EVENT_RECEIVED");
        mBroadcastMan.registerReceiver(mReceiver, filter);

        LoaderManager.getInstance(HelixStatusFragment.this).restartLoader(1, null, HelixStatusFragment.this);
    }

    @Override
    public void onStop()
    {
        if (mZoneAlert!=null)
        {
            mZoneAlert.dismiss();
        }
        if (mBroadcastMan!=null)
        {
            mBroadcastMan.unregisterReceiver(mReceiver);
        }
        mConfirmButtonWrapper.removeCallbacks(mCancelConfirmRunner);
        mCancelConfirmTask = null;
        super.onStop();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        mResolver = App.getInstance().getContentResolver();

        clearAlarms();

        super.onViewCreated(view, savedInstanceState);

        requireActivity().addMenuProvider(this, this);

        mShrinkPulse = AnimationUtils.loadAnimation(requireContext(), R.anim.shrink_pulse);

        mAlarmRow = view.findViewById(R.id.alarm_status_row);
        mAlarmIcon = view.findViewById(R.id.alarm_icon);
        mAlarmTypeText = view.findViewById(R.id.alarm_type);

        mSoundToggle = view.findViewById(R.id.sound_toggle);
        mSoundToggle.setOnClickListener(this);
        mSoundStatus = view.findViewById(R.id.sound_status);

        mDelayToggle = view.findViewById(R.id.delay_toggle);
        mDelayToggle.setOnClickListener(this);
        mDelayStatus = view.findViewById(R.id.delay_status);

        mArmingLevelsWrapper = view.findViewById(R.id.arming_levels_wrapper);

        mLevel1Wrapper = view.findViewById(R.id.level1_wrapper);
        mLevel1Button = view.findViewById(R.id.level1Button);
        mLevel1Text = view.findViewById(R.id.level1Text);

        mLevel2Wrapper = view.findViewById(R.id.level2_wrapper);
        mLevel2Button = view.findViewById(R.id.level2Button);
        mLevel2Text = view.findViewById(R.id.level2Text);

        mLevel3Wrapper = view.findViewById(R.id.level3_wrapper);
        mLevel3Button = view.findViewById(R.id.level3Button);
        mLevel3Text = view.findViewById(R.id.level3Text);

        mLevel4Wrapper = view.findViewById(R.id.level4_wrapper);
        mLevel4Button = view.findViewById(R.id.level4Button);
        mLevel4Text = view.findViewById(R.id.level4Text);

        mConfirmButtonWrapper = view.findViewById(R.id.confirm_alarm_wrapper);
        mConfirmButton = view.findViewById(R.id.confirmAlarmButton);
        mConfirmButtonText = view.findViewById(R.id.confirmAlarmText);

        mLevel1Button.setOnClickListener(this);
        mLevel2Button.setOnClickListener(this);
        mLevel3Button.setOnClickListener(this);
        mLevel4Button.setOnClickListener(this);
        mConfirmButton.setOnClickListener(this);

        mConfirmStatus = view.findViewById(R.id.confirm_status);

        mInfoTextRowWrapper = view.findViewById(R.id.infoTextRowWrapper);
        mInfoTextRow = view.findViewById(R.id.infoTextRow);
        mInfoText = view.findViewById(R.id.infoTextView);
        mTroublesChevron = view.findViewById(R.id.trouble_chevron);

        mProtestAdapter = new ProtestingZonesCursorAdapter(requireContext(), mDeviceId);

        if (PrepaymentEnabledCheckerImpl.getShared().isEnabledForType(mDeviceType))
        {
            new ExpiringServiceBannerFactoryImpl().create(new AnyAndroidView(view), mDeviceId, false);
        }
    }

    @Override
    protected void processPanelStatus(Cursor cursor)
    {
        final ArmingLevel level = ArmingLevel.getFromValue(
                cursor.getInt(cursor.getColumnIndexOrThrow("arming_level")));

        if (mCurrentArmingLevel == null)
        {
            mCurrentArmingLevel = level;
        }

        if (mRequestedArmLevel == null)
        {
            mRequestedArmLevel = level;
        }

        if (mCurrentArmingLevel!=ArmingLevel.LEVEL_1 && level==ArmingLevel.LEVEL_1)
        {
            if (mFuture!=null)
            {
                mFuture.cancel(true);
                mFuture = null;
                App.sScheduledExecutor.purge();
            }

            App.sMainExecutor.execute(mOptionsResetRunner);
        }

        mCurrentArmingLevel = level;

        mInExitDelay = cursor.getInt(cursor.getColumnIndexOrThrow("in_exit_delay")) == 1;
        mInEntryDelay = cursor.getInt(cursor.getColumnIndexOrThrow("in_entry_delay")) == 1;
        mArmWithNoDelay = cursor.getInt(cursor.getColumnIndexOrThrow("arming_no_delay")) == 1;
        mArmSilent = cursor.getInt(cursor.getColumnIndexOrThrow("arming_silent")) == 1;

        if (mInEntryDelay || mInExitDelay)
        {
            final BaseHelixActivity activity = (BaseHelixActivity) requireActivity();
            activity.setSecurityFrameVisible(true);
        }

        /* Combine both protest flags into a single one */
        final boolean protesting = cursor.getInt(cursor.getColumnIndexOrThrow("arming_protest")) == 1 |
                cursor.getInt(cursor.getColumnIndexOrThrow("arming_protest_generic")) == 1;

        final int delayTime = cursor.getInt(cursor.getColumnIndexOrThrow("entry_exit_delay_timer"));
        if (delayTime!=mLastDelayTime || (mDeviceType==DeviceType.SIMON_CONNECT && protesting!=mArmingProtest))
        {
            mTimeRemaining.set(delayTime);
        }
        mLastDelayTime = delayTime;
        mArmingProtest = protesting;

        if (protesting)
        {
            if (DeviceType.isBatMini(mDeviceType))
            {
                final String[] cached = Persistence.getCachedRequest();
                if (!TextUtils.isEmpty(cached[0]))
                {
                    showForceArmDialog();
                }
            }
            else
            {
                showForceArmDialog();
            }
        }
        else if (mZoneAlert!=null)
        {
            mZoneAlert.dismiss();
            mZoneAlert = null;
        }

        if (mCurrentArmingLevel==mRequestedArmLevel && !mHasInfoRunner)
        {
            mHasInfoRunner = mInfoRunner.executeSingular(500L);
        }

        checkForAlarms(cursor);

        setButtonsForArmLevel(level);

        if (sInAlarm)
        {
            return;
        }

        final String line1;
        String line2 = null;

        if (mDisarmSent && mCurrentArmingLevel == ArmingLevel.LEVEL_1)
        {
            SimpleReviewManager.maybePromptForReview(requireActivity());
            mDisarmSent = false;
        }

        getTroubles(cursor);

        if (mBusType == BusType.VIRTUAL_KEYPAD_ONLY)
        {
            line1 = getString(R.string.use_vkp);
        }
        else
        {
            String time = getFormattedTimeRemaining();

            switch (mCurrentArmingLevel)
            {
                case LEVEL_1:
                    if (mArmWithNoDelay && DeviceType.isBatMini(mDeviceType))
                    {
                        line1 = getString(R.string.disarming);
                    }
                    else if (mInExitDelay && mTimeRemaining.get()>0)
                    {
                        line1 = getString(R.string.disarmed);
                        line2 = getString(R.string.exit_delay_time, time);
                        startTimer();
                    }
                    else if (mInEntryDelay && mTimeRemaining.get()>0)
                    {
                        line1 = getString(R.string.disarming);
                        line2 = getString(R.string.entry_delay_time, time);
                        startTimer();
                    }
                    else if (mInExitDelay)
                    {
                        line1 = getString(R.string.disarmed);
                        line2 = getString(R.string.exit_delay);
                    }
                    else if (mInEntryDelay)
                    {
                        line1 = getString(R.string.disarming);
                        line2 = getString(R.string.entry_delay);
                    }
                    else
                    {
                        stopTimer();

                        line1 = getString(R.string.disarmed);
                        if (mReadyToArm)
                        {
                            line2 = getString(R.string.ready_to_arm);
                        }
                    }
                    break;

                case LEVEL_2:
                    if (mArmWithNoDelay && DeviceType.isBatMini(mDeviceType))
                    {
                        line1 = isKeySwitch() ? getString(R.string.arming) : getString(R.string.arming_stay);
                    }
                    else if (mInExitDelay && mTimeRemaining.get()>0)
                    {
                        if (isKeySwitch())
                        {
                            line1 = getString(R.string.arming);
                        }
                        else
                        {
                            line1 = getString(R.string.arming_stay);
                            line2 = getString(R.string.exit_delay_time, time);
                        }
                        startTimer();
                    }
                    else if (mInEntryDelay && mTimeRemaining.get()>0)
                    {
                        if (isKeySwitch())
                        {
                            line1 = getString(R.string.armed);
                        }
                        else
                        {
                            line1 = getString(R.string.armed_stay);
                            line2 = getString(R.string.entry_delay_time, time);
                        }
                        startTimer();
                    }
                    else if (mInExitDelay)
                    {
                        if (isKeySwitch())
                        {
                            line1 = getString(R.string.arming);
                        }
                        else
                        {
                            line1 = getString(R.string.arming_stay);
                            line2 = getString(R.string.exit_delay);
                        }
                    }
                    else if (mInEntryDelay)
                    {
                        if (isKeySwitch())
                        {
                            line1 = getString(R.string.armed);
                        }
                        else
                        {
                            line1 = getString(R.string.armed_stay);
                            line2 = getString(R.string.entry_delay);
                        }
                    }
                    else
                    {
                        stopTimer();
                        line1 = isKeySwitch() ? getString(R.string.armed) : getString(R.string.armed_stay);
                    }
                    break;

                case LEVEL_3:
                    if (mArmWithNoDelay && DeviceType.isBatMini(mDeviceType))
                    {
                        line1 = isKeySwitch() ? getString(R.string.arming) : (mDeviceType == DeviceType.SIMON_CONNECT ? getString(
                                R.string.arming_motion) : getString(R.string.arming_night));
                    }
                    else if (mInExitDelay && mTimeRemaining.get()>0)
                    {
                        if (isKeySwitch())
                        {
                            line1 = getString(R.string.arming);
                        }
                        else
                        {
                            line1 = mDeviceType == DeviceType.SIMON_CONNECT ? getString(R.string.arming_motion) : getString(R.string.arming_night);
                            line2 = getString(R.string.exit_delay_time, time);
                        }
                        startTimer();
                    }
                    else if (mInEntryDelay && mTimeRemaining.get()>0)
                    {
                        if (isKeySwitch())
                        {
                            line1 = getString(R.string.armed);
                        }
                        else
                        {
                            line1 = mDeviceType == DeviceType.SIMON_CONNECT ? getString(R.string.armed_motion) : getString(R.string.armed_night);
                            line2 = getString(R.string.entry_delay_time, time);
                        }
                        startTimer();
                    }
                    else if (mInExitDelay)
                    {
                        if (isKeySwitch())
                        {
                            line1 = getString(R.string.arming);
                        }
                        else
                        {
                            line1 = mDeviceType == DeviceType.SIMON_CONNECT ? getString(R.string.arming_motion) : getString(R.string.arming_night);
                            line2 = getString(R.string.exit_delay);
                        }
                    }
                    else if (mInEntryDelay)
                    {
                        if (isKeySwitch())
                        {
                            line1 = getString(R.string.armed);
                        }
                        else
                        {
                            line1 = mDeviceType == DeviceType.SIMON_CONNECT ? getString(R.string.armed_motion) : getString(R.string.armed_night);
                            line2 = getString(R.string.entry_delay);
                        }
                    }
                    else
                    {
                        stopTimer();
                        line1 = isKeySwitch() ? getString(R.string.armed) : (mDeviceType == DeviceType.SIMON_CONNECT ? getString(R.string.armed_motion) : getString(R.string.armed_night));
                    }
                    break;

                case LEVEL_4:
                    if (mArmWithNoDelay && DeviceType.isBatMini(mDeviceType))
                    {
                        line1 = isKeySwitch() ? getString(R.string.arming) : getString(R.string.arming_away);
                    }
                    else if (mInExitDelay && mTimeRemaining.get()>0)
                    {
                        if (isKeySwitch())
                        {
                            line1 = getString(R.string.arming);
                        }
                        else
                        {
                            line1 = getString(R.string.arming_away);
                            line2 = getString(R.string.exit_delay_time, time);
                        }
                        startTimer();
                    }
                    else if (mInEntryDelay && mTimeRemaining.get()>0)
                    {
                        if (isKeySwitch())
                        {
                            line1 = getString(R.string.armed);
                        }
                        else
                        {
                            line1 = getString(R.string.armed_away);
                            line2 = getString(R.string.entry_delay_time, time);
                        }
                        startTimer();
                    }
                    else if (mInExitDelay)
                    {
                        if (isKeySwitch())
                        {
                            line1 = getString(R.string.arming);
                        }
                        else
                        {
                            line1 = getString(R.string.arming_away);
                            line2 = getString(R.string.exit_delay);
                        }
                    }
                    else if (mInEntryDelay)
                    {
                        if (isKeySwitch())
                        {
                            line1 = getString(R.string.armed);
                        }
                        else
                        {
                            line1 = getString(R.string.armed_away);
                            line2 = getString(R.string.entry_delay);
                        }
                    }
                    else
                    {
                        stopTimer();
                        line1 = isKeySwitch() ? getString(R.string.armed) : getString(R.string.armed_away);
                    }
                    break;

                case LEVEL_5:
                    if (mArmWithNoDelay && DeviceType.isBatMini(mDeviceType))
                    {
                        line1 = isKeySwitch() ? getString(R.string.arming) : getString(R.string.arming_all_off);
                    }
                    else if (mInExitDelay && mTimeRemaining.get()>0)
                    {
                        if (isKeySwitch())
                        {
                            line1 = getString(R.string.arming);
                        }
                        else
                        {
                            line1 = getString(R.string.arming_all_off);
                            line2 = getString(R.string.exit_delay_time, time);
                        }
                        startTimer();
                    }
                    else if (mInEntryDelay && mTimeRemaining.get()>0)
                    {
                        if (isKeySwitch())
                        {
                            line1 = getString(R.string.armed);
                        }
                        else
                        {
                            line1 = getString(R.string.all_off);
                            line2 = getString(R.string.entry_delay_time, time);
                        }
                        startTimer();
                    }
                    else if (mInExitDelay)
                    {
                        if (isKeySwitch())
                        {
                            line1 = getString(R.string.arming);
                        }
                        else
                        {
                            line1 = getString(R.string.arming_all_off);
                            line2 = getString(R.string.exit_delay);
                        }
                    }
                    else if (mInEntryDelay)
                    {
                        if (isKeySwitch())
                        {
                            line1 = getString(R.string.armed);
                        }
                        else
                        {
                            line1 = getString(R.string.all_off);
                            line2 = getString(R.string.entry_delay);
                        }
                    }
                    else
                    {
                        stopTimer();
                        line1 = isKeySwitch() ? getString(R.string.armed) : getString(R.string.all_off);
                    }
                    break;

                default:
                    if (mInExitDelay && mTimeRemaining.get()>0)
                    {
                        if (isKeySwitch())
                        {
                            line1 = getString(R.string.arming);
                        }
                        else
                        {
                            line1 = getString(R.string.arming_level, mCurrentArmingLevel.getByteCode());
                            line2 = getString(R.string.exit_delay_time, time);
                        }
                        startTimer();
                    }
                    else if (mInEntryDelay && mTimeRemaining.get()>0)
                    {
                        if (isKeySwitch())
                        {
                            line1 = getString(R.string.armed);
                        }
                        else
                        {
                            line1 = getString(R.string.armed_level, mCurrentArmingLevel.getByteCode());
                            line2 = getString(R.string.entry_delay_time, time);
                        }
                        startTimer();
                    }
                    else if (mInExitDelay)
                    {
                        if (isKeySwitch())
                        {
                            line1 = getString(R.string.arming);
                        }
                        else
                        {
                            line1 = getString(R.string.arming_level, mCurrentArmingLevel.getByteCode());
                            line2 = getString(R.string.exit_delay);
                        }
                    }
                    else if (mInEntryDelay)
                    {
                        if (isKeySwitch())
                        {
                            line1 = getString(R.string.armed);
                        }
                        else
                        {
                            line1 = getString(R.string.armed_level, mCurrentArmingLevel.getByteCode());
                            line2 = getString(R.string.entry_delay);
                        }
                    }
                    else
                    {
                        line1 = isKeySwitch() ? getString(R.string.armed) :
                                getString(R.string.armed_level, mCurrentArmingLevel.getByteCode());
                        stopTimer();
                    }
                    break;
            }
        }

        mLine1.setText(line1);
        mLine2.setText(line2);
    }

    private void sendArmingCommand(ArmingLevel level)
    {
        updateArmingLabels(level);

        if (DeviceType.isBatMini(mDeviceType))
        {
            return;
        }

        if (App.sDemoMode)
        {
            Demo.setArmingLevel(mResolver, level);
        }
        else
        {
            final HelixUser user = HelixUser.getUser(mDeviceId, mPartition);
            if (DeviceType.isNewHelixFamily(mDeviceType))
            {
                SharedWebSocket.getInstance().requestSetPartitionArmingLevel(mDeviceId, level,
                        mArmSilent, mArmWithNoDelay, false, false, user.getUserNumber(), mPartition);
            }
            else
            {
                SharedWebSocket.getInstance().requestSetArmingLevel(mDeviceId, level, mArmSilent,
                        mArmWithNoDelay, user.getUserNumber());
            }
        }

        setButtonsForArmLevel(level);
    }

    private void setArmingOptionsButtons()
    {
        setToggle(mSoundToggle, !mSoundToggle.isEnabled() || mArmSilent);
        setToggle(mDelayToggle, !mDelayToggle.isEnabled() || mArmWithNoDelay);
    }

    private void setButtonsForArmLevel(ArmingLevel level)
    {
        if (!sInAlarm && (level==ArmingLevel.LEVEL_1 || mDisarmSent))
        {
            mLevel1Button.clearAnimation();
            mConfirmButton.clearAnimation();
            mShrinkPulseAnimating.set(false);

            mLevel1Wrapper.setVisibility(View.GONE);

            if (ArmingLevel.LEVEL_2.shouldHide())
            {
                mLevel2Wrapper.setVisibility(View.GONE);
            }
            else
            {
                mLevel2Wrapper.setVisibility(View.VISIBLE);
                final boolean on = level!=ArmingLevel.LEVEL_2 && mCurrentArmingLevel==ArmingLevel.LEVEL_1;
                mLevel2Button.setEnabled(on);
                mLevel2Text.setEnabled(on);
            }

            if (ArmingLevel.LEVEL_3.shouldHide())
            {
                mLevel3Wrapper.setVisibility(View.GONE);
            }
            else
            {
                mLevel3Wrapper.setVisibility(View.VISIBLE);
                final boolean on = level!=ArmingLevel.LEVEL_3 && mCurrentArmingLevel==ArmingLevel.LEVEL_1;
                mLevel3Button.setEnabled(on);
                mLevel3Text.setEnabled(on);
            }

            if (ArmingLevel.LEVEL_4.shouldHide())
            {
                mLevel4Wrapper.setVisibility(View.GONE);
            }
            else
            {
                mLevel4Wrapper.setVisibility(View.VISIBLE);
                final boolean on = level==ArmingLevel.LEVEL_4 || mCurrentArmingLevel!=ArmingLevel.LEVEL_1;
                mLevel4Button.setEnabled(!on);
                mLevel4Text.setEnabled(!on);
            }

            mConfirmButtonWrapper.setVisibility(View.GONE);
            mConfirmButtonWrapper.removeCallbacks(mCancelConfirmRunner);
            mCancelConfirmTask = null;
            mConfirmStatus.setVisibility(View.GONE);
        }
        else
        {
            mLevel2Wrapper.setVisibility(View.GONE);
            mLevel3Wrapper.setVisibility(View.GONE);
            mLevel4Wrapper.setVisibility(View.GONE);

            if (sInAlarm || mInExitDelay || mInEntryDelay)
            {
                if (!mShrinkPulseAnimating.getAndSet(true))
                {
                    mLevel1Button.startAnimation(mShrinkPulse);
                    mConfirmButton.startAnimation(mShrinkPulse);
                }
            }
            else
            {
                mLevel1Button.clearAnimation();
                mConfirmButton.clearAnimation();
            }

            mLevel1Wrapper.setVisibility(View.VISIBLE);

            final boolean on = level!=ArmingLevel.LEVEL_1 && mCurrentArmingLevel!=ArmingLevel.LEVEL_1;
            mLevel1Button.setEnabled(on || sInAlarm);
            mLevel1Text.setEnabled(on || sInAlarm);
        }
    }

    private void setIconColors(@ColorInt int color)
    {
        if (!sInAlarm)
        {
            Drawable mutableIcon;
            Drawable icon = mLevel2Button.getDrawable();
            if (icon != null)
            {
                mutableIcon = DrawableCompat.wrap(icon).mutate();
                DrawableCompat.setTint(mutableIcon, color);
            }

            icon = mLevel3Button.getDrawable();
            if (icon != null)
            {
                mutableIcon = DrawableCompat.wrap(icon).mutate();
                DrawableCompat.setTint(mutableIcon, color);
            }

            icon = mLevel4Button.getDrawable();
            if (icon != null)
            {
                mutableIcon = DrawableCompat.wrap(icon).mutate();
                DrawableCompat.setTint(mutableIcon, color);
            }
        }

        setArmingOptionsButtons();
    }

    private void setInfoText(final String info)
    {
        if (mInfoRowRunner!=null)
        {
            mInfoRowRunner.cancel();
        }

        final FragmentActivity activity = getActivity();
        if (activity == null || !((BaseHelixActivity) activity).isAppBarFullyExpanded())
        {
            return;
        }

        if (TextUtils.isEmpty(info))
        {
            mInfoRowRunner = new HandledRunnable()
            {
                @Override
                public void run()
                {
                    mInfoTextRowWrapper.setVisibility(View.GONE);
                    mInfoText.setText(null);
                }
            };
        }
        else
        {
            @ColorInt final int textColor;
            @ColorInt final int bgColor;
            if (!sInAlarm)
            {
                final String trouble = getString(R.string.trouble, "");
                final boolean hasTrouble = mInfoQueue.stream().anyMatch(item -> item.contains(trouble));
                if (hasTrouble)
                {
                    textColor = ContextCompat.getColor(requireContext(), android.R.color.secondary_text_light);
                    bgColor = ContextCompat.getColor(requireContext(), R.color.yellow_highlight);
                }
                else
                {
                    textColor = ContextCompat.getColor(requireContext(), R.color.primary_text);
                    bgColor = ContextCompat.getColor(requireContext(), android.R.color.transparent);
                }
            }
            else
            {
                bgColor = getResources().getColor(R.color.alarm_color);

                mTroublesChevron.setVisibility(View.GONE);
                mTroublesChevron.setOnClickListener(null);
                textColor = 0xffffffff;
            }
            Drawable chevron = ContextCompat.getDrawable(requireContext(), R.drawable.chevron_right);
            chevron = DrawableCompat.wrap(chevron).mutate();
            DrawableCompat.setTint(chevron, getResources().getColor(R.color.grey_600) | textColor);

            if (!sInAlarm)
            {
                mTroublesChevron.setOnClickListener(this);
                mTroublesChevron.setVisibility(View.VISIBLE);
            }

            mInfoTextRowWrapper.setVisibility(View.VISIBLE);

            mInfoRowRunner = new HandledRunnable()
            {
                @Override
                public void run()
                {
                    mInfoText.setText(info);
                    mInfoText.setTextColor(textColor);
                    mInfoTextRow.setBackgroundColor(bgColor);
                    mInfoTextRowWrapper.setVisibility(View.VISIBLE);
                }
            };
        }

        mInfoRowRunner.executeSingular(500L);
    }

    private void setToggle(ImageButton button, boolean on)
    {
        final FragmentActivity activity = getActivity();

        if (activity==null)
        {
            return;
        }

        final Drawable drawable = button.getDrawable();

        if (drawable==null)
        {
            return;
        }

        final Drawable icon = DrawableCompat.wrap(drawable).mutate();

        final @ColorInt int color = on ? ContextCompat.getColor(activity, R.color.divider) : sInAlarm ?
                ContextCompat.getColor(activity, R.color.alarm_color) :
                button==mLevel1Button ? ContextCompat.getColor(activity, android.R.color.holo_green_light) :
                        button==mConfirmButton ? ContextCompat.getColor(activity, R.color.alarm_color) :
                                (button==mSoundToggle || button==mDelayToggle) ? Branding.getInstance().getAccentColor() :
                                        Branding.getInstance().getArmingButtonColor();

        new HandledRunnable()
        {
            @Override
            public void run()
            {
                DrawableCompat.setTint(icon, color);
            }
        }.execute();
    }

    private void showArmingNotAllowedDialog()
    {
        if (mAlert != null)
        {
            mAlert.dismiss();
            mAlert = null;
        }

        if (DeviceType.isBatMini(mDeviceType))
        {
            final String[] cache = Persistence.getCachedRequest();

            updateArmingLabels(ArmingLevel.LEVEL_1);

            SharedWebSocket.getInstance().requestSetPartitionArmingLevelWithPin(mDeviceId, ArmingLevel.LEVEL_1,
                    false, false, false, false, cache[0], mPartition);

            setButtonsForArmLevel(ArmingLevel.LEVEL_1);
        }
        else
        {
            sendArmingCommand(ArmingLevel.LEVEL_1);
        }

        final AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());

        builder.setTitle(R.string.dialog_non_bypassable_zones_open_title);
        builder.setMessage(R.string.force_arm_not_allowed);
        builder.setCancelable(false);
        builder.setNegativeButton(android.R.string.cancel, (dialog, which) -> mAlert = null);

        mAlert = builder.create();
        mAlert.setOnShowListener(dialog -> Branding.getInstance().applyBranding(mAlert));
        mAlert.show();
    }

    private void showBypassNotAllowed()
    {
        if (mAlert != null)
        {
            mAlert.dismiss();
            mAlert = null;
        }

        final AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());

        builder.setTitle(R.string.dialog_non_bypassable_zones_open_title);
        builder.setCancelable(false);
        builder.setMessage(R.string.force_arm_not_allowed);
        builder.setPositiveButton(android.R.string.ok, (dialog, which) ->
        {
            mAlert = null;

            if (DeviceType.isBatMini(mDeviceType))
            {
                final String[] cached = Persistence.getCachedRequest();

                updateArmingLabels(ArmingLevel.LEVEL_1);

                SharedWebSocket.getInstance().requestSetPartitionArmingLevelWithPin(mDeviceId, ArmingLevel.LEVEL_1,
                        false, false, false, false, cached[0], mPartition);

                setButtonsForArmLevel(ArmingLevel.LEVEL_1);
            }
            else
            {
                sendArmingCommand(ArmingLevel.LEVEL_1);
            }
        });

        mAlert = builder.create();
        mAlert.setOnShowListener(dialog -> Branding.getInstance().applyBranding(mAlert));
        mAlert.show();
    }

    private void showConfirmAlarmDialog()
    {
        if (mAlert != null)
        {
            mAlert.dismiss();
            mAlert = null;
        }

        final AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());

        builder.setTitle(R.string.confirm_alarm);
        builder.setCancelable(false);
        builder.setMessage(R.string.confirmed_alarm_dlg_msg);

        builder.setNeutralButton(R.string.close, (dialog, which) -> mAlert = null);
        builder.setPositiveButton(R.string.confirm_alarm, (dialog, which) ->
        {
            mAlert = null;
            mConfirmButton.setEnabled(false);
            mTaskExecutor.execute(() -> AlulaRequest.confirmAlarm(mDeviceId));
        });

        mAlert = builder.create();
        mAlert.setOnShowListener(dialog -> Branding.getInstance().applyBranding(mAlert));
        mAlert.show();
    }

    private void showForceArmDialog()
    {
        if (mZoneAlert != null)
        {
            return;
        }

        if (DeviceType.isBatMini(mDeviceType))
        {
            if (!mArmingProtest)
            {
                return;
            }
        }
        else if (!mArmingProtest || mProtestAdapter.getCount()<=0)
        {
            return;
        }

        final boolean shown = mForceArmShown.getAndSet(true);
        if (shown)
        {
            return;
        }

        mDisarmSent = false;

        final HelixUser user = HelixUser.getUser(mDeviceId, mPartition);

        final AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());

        builder.setTitle(R.string.dialog_non_bypassed_zones_open_title);
        builder.setCancelable(false);

        if (DeviceType.isBatMini(mDeviceType))
        {
            builder.setMessage(R.string.dialog_non_bypassed_zones_open_message);
            builder.setNegativeButton(android.R.string.cancel, (dialog, which) ->
            {
                mZoneAlert = null;

                final String[] cache = Persistence.getCachedRequest();
                if (TextUtils.isEmpty(cache[0]))
                {
                    showPinpad(mRequestedArmLevel);
                }
                else
                {
                    updateArmingLabels(ArmingLevel.LEVEL_1);

                    mLevel1Button.setEnabled(false);
                    mLevel1Text.setEnabled(false);

                    SharedWebSocket.getInstance().requestSetPartitionArmingLevelWithPin(mDeviceId, ArmingLevel.LEVEL_1,
                            false, false, false, false, cache[0], mPartition);

                    setButtonsForArmLevel(ArmingLevel.LEVEL_1);

                    Persistence.cacheRequest(null, null);
                }
            });
            builder.setPositiveButton(R.string.keypad_bypass, (dialog, which) ->
            {
                mZoneAlert = null;

                final String[] cache = Persistence.getCachedRequest();

                final ArmingLevel armLevel = ArmingLevel.getFromValue(cache[1]);

                if (TextUtils.isEmpty(cache[0]))
                {
                    showPinpad(armLevel);
                }
                else
                {
                    updateArmingLabels(armLevel);

                    switch (armLevel)
                    {
                        case LEVEL_2:
                            mLevel2Button.setEnabled(false);
                            mLevel2Text.setEnabled(false);
                            break;

                        case LEVEL_3:
                            mLevel3Button.setEnabled(false);
                            mLevel3Text.setEnabled(false);
                            break;

                        case LEVEL_4:
                            mLevel4Button.setEnabled(false);
                            mLevel4Text.setEnabled(false);
                            break;
                    }

                    SharedWebSocket.getInstance().requestSetPartitionArmingLevelWithPin(mDeviceId, armLevel,
                            false, false, false, true, cache[0], mPartition);

                    setButtonsForArmLevel(armLevel);

                    Persistence.cacheRequest(null, null);
                }
            });
        }
        else
        {
            builder.setAdapter(mProtestAdapter, null);
            builder.setNegativeButton(android.R.string.cancel, (dialog, which) ->
            {
                mZoneAlert = null;

                mLevel1Button.setEnabled(false);
                mLevel1Text.setEnabled(false);

                sendArmingCommand(ArmingLevel.LEVEL_1);
            });
            builder.setPositiveButton(R.string.force_arm, (dialog, which) ->
            {
                mZoneAlert = null;

                switch (mRequestedArmLevel)
                {
                    case LEVEL_2:
                        mLevel2Button.setEnabled(false);
                        mLevel2Text.setEnabled(false);
                        break;

                    case LEVEL_3:
                        mLevel3Button.setEnabled(false);
                        mLevel3Text.setEnabled(false);
                        break;

                    case LEVEL_4:
                        mLevel4Button.setEnabled(false);
                        mLevel4Text.setEnabled(false);
                        break;
                }

                if (DeviceType.isNewHelixFamily(mDeviceType))
                {
                    SharedWebSocket.getInstance().requestSetPartitionArmingLevel(mDeviceId, ArmingLevel.LEVEL_0,
                            mArmSilent, mArmWithNoDelay, false, true, user.getUserNumber(), mPartition);
                }
                else
                {
                    SharedWebSocket.getInstance().requestForceArm(mDeviceId, mRequestedArmLevel, user.getUserNumber());
                }
            });
        }

        builder.setOnDismissListener(dialog ->
        {
            mZoneAlert = null;

            mForceArmShown.set(false);
        });

        final AlertDialog zoneAlert = builder.create();
        if (DeviceType.isBatMini(mDeviceType))
        {
            zoneAlert.setOnShowListener(dialog -> Branding.getInstance().applyBranding(zoneAlert));
        }
        else
        {
            zoneAlert.setOnShowListener(dialog ->
            {
                final boolean authorized = user.canBypassZones();

                if (authorized)
                {
                    zoneAlert.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
                }
                else
                {
                    zoneAlert.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
                    StyledSnackbar.make(mInfoText, R.string.toast_no_auth_force_arm, Snackbar.LENGTH_LONG).show();
                }

                Branding.getInstance().applyBranding(zoneAlert);
            });
        }

        if (getActivity()==null || getActivity().isFinishing())
        {
            return;
        }

        zoneAlert.show();
        mZoneAlert = zoneAlert;
    }

    private void showInvalidAccessCode()
    {
        if (mAlert != null)
        {
            mAlert.dismiss();
            mAlert = null;
        }

        final AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());

        builder.setTitle(R.string.dialog_invalid_access_code_title);
        builder.setMessage(R.string.dialog_invalid_access_code_msg);
        builder.setCancelable(false);
        builder.setPositiveButton(android.R.string.ok, (dialog, which) -> mAlert = null);

        mAlert = builder.create();
        mAlert.setOnShowListener(dialog -> Branding.getInstance().applyBranding(mAlert));
        mAlert.show();
    }

    private void showInvalidUserNumber()
    {
        if (mAlert != null)
        {
            mAlert.dismiss();
            mAlert = null;
        }

        final AccountUser user = AccountUser.getSelf();

        final String messageFmt = getString(R.string.dialog_invalid_user_msg, user.getUsername());

        final AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());

        builder.setTitle(R.string.dialog_invalid_user_title);
        builder.setMessage(messageFmt);
        builder.setCancelable(false);
        builder.setNegativeButton(android.R.string.cancel, (dialog, which) -> mAlert = null);
        builder.setPositiveButton(R.string.contact_dealer, (dialog, which) ->
        {
            mAlert = null;
            startActivity(new Intent(requireContext(), DealerInfoActivity.class));
        });

        mAlert = builder.create();
        mAlert.setOnShowListener(dialog -> Branding.getInstance().applyBranding(mAlert));
        mAlert.show();
    }

    private void showNoLinkedUser()
    {
        if (mAlert != null)
        {
            mAlert.dismiss();
            mAlert = null;
        }

        final AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());

        builder.setCancelable(false);
        builder.setTitle(R.string.no_linked_user_title);
        builder.setMessage(R.string.no_linked_user_message);

        builder.setPositiveButton(android.R.string.ok, (dialog, which) -> mAlert = null);

        mAlert = builder.create();
        mAlert.setOnShowListener(dialog -> Branding.getInstance().applyBranding(mAlert));
        mAlert.show();
    }

    private void showNoPermission(String message)
    {
        if (mAlert != null)
        {
            mAlert.dismiss();
            mAlert = null;
        }

        final AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());

        builder.setCancelable(false);
        builder.setTitle(R.string.dialog_permission_denied_title);
        builder.setMessage(message);
        builder.setNegativeButton(android.R.string.cancel, (dialog, which) -> mAlert = null);
        builder.setPositiveButton(R.string.verify, (dialog, which) ->
        {
            mAlert = null;
            verifyPermissions();
        });

        mAlert = builder.create();
        mAlert.setOnShowListener(dialog -> Branding.getInstance().applyBranding(mAlert));
        mAlert.show();
    }

    private void showPasswordDialog(boolean failure)
    {
        if (mAlert != null)
        {
            mAlert.dismiss();
            mAlert = null;
        }

        final String decrypted = EncryptionManager.decrypt(Persistence.getBiometricToken());
        if (TextUtils.isEmpty(decrypted))
        {
            return;
        }

        final String[] values = TextUtils.split(decrypted, "\\|\\|");
        if (values.length != 2)
        {
            return;
        }

        final String username = values[0];
        final String password = values[1];

        final LayoutInflater inflater = LayoutInflater.from(requireContext());
        @SuppressLint("InflateParams")
        final View view = inflater.inflate(R.layout.dialog_resume_password, null);

        final CustomEditText etUsername = view.findViewById(R.id.username);
        final CustomEditText etPassword = view.findViewById(R.id.password);
        final TextView reminder = view.findViewById(R.id.reminder);

        final String reminderString = getString(R.string.biometric_turn_this_off);

        final ClickableSpan clickableSpan = new ClickableSpan()
        {
            @Override
            public void onClick(@NonNull View widget)
            {
                final Intent intent = new Intent(requireContext(), HelixSettingsActivity.class);
                intent.putExtra("EXTRA_DEVICE_ID", mDeviceId);
                startActivity(intent);
            }
        };

        final SpannableString spannable = new SpannableString(reminderString);
        spannable.setSpan(clickableSpan, 0, reminderString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        reminder.setText(spannable);
        reminder.setMovementMethod(LinkMovementMethod.getInstance());
        reminder.setVisibility(View.VISIBLE);

        etUsername.setText(AccountUser.obscureUsername(username));
        etUsername.setEnabled(false);

        if (App.sDemoMode)
        {
            etPassword.setText("demo1234");
        }

        if (failure)
        {
            etPassword.setError(getString(R.string.error_incorrect_login));
        }
        else
        {
            etPassword.setError(null);
        }

        final AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());

        builder.setView(view);
        builder.setCancelable(false);
        builder.setTitle(R.string.app_login_to_continue_title);
        if (Persistence.allowBiometrics())
        {
            builder.setNeutralButton(R.string.biometric_login_title, (dialog, which) ->
            {
                mBiometricPrompt = null;
                useBiometrics();
            });
        }
        builder.setNegativeButton(android.R.string.cancel, (dialog, which) -> mAlert = null);
        builder.setPositiveButton(android.R.string.ok, (dialog, which) ->
        {
            mAlert = null;
            mBiometricPrompt = null;

            if (password.equals(etPassword.getText().toString()))
            {
                sendArmingCommand(ArmingLevel.LEVEL_1);
            }
            else
            {
                showPasswordDialog(true);
            }
        });

        mAlert = builder.create();
        mAlert.setOnShowListener(dialog ->
        {
            etPassword.requestFocus();
            Branding.getInstance().applyBranding(mAlert);
        });

        mAlert.show();
    }

    private void showPinpad(ArmingLevel level)
    {
        if (DeviceType.isBatMini(mDeviceType))
        {
            if (isKeySwitch())
            {
                onPinEntered("", level);
                return;
            }

            final String apiUserId = AccountUser.getSelf().getApiUserId();

            if (Persistence.isMyPinStored(apiUserId, mDeviceId))
            {
                final String stored = Persistence.getMyStoredPin(apiUserId, mDeviceId);
                onPinEntered(stored, level);
                return;
            }
        }

        Persistence.cacheRequest(null, null);

        final FragmentManager fm = getChildFragmentManager();

        if (fm.findFragmentByTag("pin_entry") != null)
        {
            return;
        }

        final HelixPinPadFragment f = new HelixPinPadFragment();
        f.setListener(this);
        f.setDeviceId(mDeviceId);
        f.setArmingLevel(level);
        f.show(fm, "pin_entry");
    }

    private void showSystemTimeout()
    {
        if (mAlert != null)
        {
            mAlert.dismiss();
            mAlert = null;
        }

        final AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());

        builder.setCancelable(false);
        builder.setTitle(R.string.system_timeout);
        builder.setMessage(R.string.system_timeout_message);

        builder.setPositiveButton(android.R.string.ok, (dialog, which) -> mAlert = null);

        mAlert = builder.create();
        mAlert.setOnShowListener(dialog -> Branding.getInstance().applyBranding(mAlert));
        mAlert.show();
    }

    private void startTimer()
    {
        if (mTimerRunning)
        {
            return;
        }

        mTimerRunning = true;
        mDelayTimerRunner.execute();
    }

    private void stopTimer()
    {
        mDelayTimerRunner.cancel();

        mTimerRunning = false;
    }

    private void updateArmingLabels(ArmingLevel level)
    {
        mRequestedArmLevel = level;

        if (level != ArmingLevel.LEVEL_1)
        {
            LoaderManager.getInstance(HelixStatusFragment.this).restartLoader(3, null, HelixStatusFragment.this);
        }

        mInfoRunner.cancel();
        mDelayTimerRunner.cancel();
        mHasInfoRunner = false;
        mDisarmSent = false;

        if (mRequestedArmLevel == ArmingLevel.LEVEL_1)
        {
            if (mConfirmButtonWrapper.getVisibility()==View.VISIBLE)
            {
                mLevel1Button.setTag(new Object());
            }

            mLine1.setText(R.string.disarming);
            mDisarmSent = true;
            mInExitDelay = false;
        }
        else if (isKeySwitch())
        {
            mLine1.setText(R.string.arming);
        }
        else if (mRequestedArmLevel == ArmingLevel.LEVEL_2)
        {
            mLine1.setText(R.string.arming_stay);
        }
        else if (mRequestedArmLevel == ArmingLevel.LEVEL_3)
        {
            if (mDeviceType == DeviceType.SIMON_CONNECT)
            {
                mLine1.setText(R.string.arming_motion);
            }
            else
            {
                mLine1.setText(R.string.arming_night);
            }
        }
        else if (mRequestedArmLevel == ArmingLevel.LEVEL_4)
        {
            mLine1.setText(R.string.arming_away);
        }
        else if (mRequestedArmLevel == ArmingLevel.LEVEL_5)
        {
            mLine1.setText(R.string.arming_all_off);
        }
        else
        {
            final String text = getString(R.string.arming_level, level.getByteCode());
            mLine1.setText(text);
        }

        mLine2.setText(null);
    }

    private void useBiometrics()
    {
        final Executor executor = ContextCompat.getMainExecutor(requireContext());

        mBiometricPrompt = new BiometricPrompt(this, executor, new BiometricPrompt.AuthenticationCallback()
        {
            @Override
            public void onAuthenticationError(int errorCode, @NonNull CharSequence errString)
            {
                super.onAuthenticationError(errorCode, errString);

                if (errorCode == BiometricPrompt.ERROR_CANCELED)
                {
                    return;
                }

                if (isKeySwitch())
                {
                    showPasswordDialog(false);
                }
                else
                {
                    showPinpad(ArmingLevel.LEVEL_1);
                }
            }

            @Override
            public void onAuthenticationSucceeded(@NonNull BiometricPrompt.AuthenticationResult result)
            {
                super.onAuthenticationSucceeded(result);

                sendArmingCommand(ArmingLevel.LEVEL_1);
            }
        });

        final BiometricPrompt.PromptInfo.Builder builder = new BiometricPrompt.PromptInfo.Builder()
                .setTitle(getString(R.string.biometric_disarm_title))
                .setSubtitle(getString(R.string.biometric_disarm_prompt));
        if (isKeySwitch())
        {
            builder.setNegativeButtonText(getString(R.string.biometric_login_use_credentials));
        }
        else
        {
            builder.setNegativeButtonText(getString(R.string.biometric_disarm_use_pin));
        }

        final BiometricPrompt.PromptInfo info = builder.build();
        mBiometricPrompt.authenticate(info);
    }

    private void verifyPermissions()
    {
        if (App.sDemoMode)
        {
            return;
        }

        new AsyncTask<Void, Void, Boolean>(mTaskExecutor)
        {
            @Override
            protected Boolean doInBackground(Void... voids)
            {
                final ContentValues values = new ContentValues();
                values.put("updated", false);

                if (DeviceType.isNewHelixFamily(mDeviceType))
                {
                    values.put("highest_index_partition", 0);
                    values.put("highest_index_user", 0);

                    SharedWebSocket.getInstance().requestHighestUsedIndices(mDeviceId);
                    SystemClock.sleep(2500);
                }
                else
                {
                    final String users = AlulaRequest.getHelixUsers(mDeviceId);
                    if (TextUtils.isEmpty(users))
                    {
                        return false;
                    }

                    mResolver.update(HelixUsersTable.CONTENT_URI, values, "device_id_fkey = ?",
                            new String[] {mDeviceId});

                    AlulaResponse.handleHelixUsers(mResolver, mDeviceId, users);

                    mResolver.delete(HelixUsersTable.CONTENT_URI, "device_id_fkey = ? AND updated = 0",
                            new String[] {mDeviceId});
                }

                return true;
            }

            @Override
            protected void onPostExecute(Boolean result)
            {
                if (result)
                {
                    StyledSnackbar.make(mInfoTextRowWrapper, R.string.permissions_verified, Snackbar.LENGTH_LONG).show();
                }
                else
                {
                    StyledSnackbar.make(mInfoTextRowWrapper, R.string.permissions_verify_failed, Snackbar.LENGTH_LONG).show();
                }
            }

            @Override
            protected void onPreExecute()
            {
                StyledSnackbar.make(mInfoTextRowWrapper, R.string.verifying_permissions, Snackbar.LENGTH_LONG).show();
            }
        }.execute(true);
    }

    private final class CancelConfirmTask extends AsyncTask<Void, Void, String>
    {
        private boolean mShowCancelConfirm;

        CancelConfirmTask()
        {
            super(mTaskExecutor);
        }

        @Override
        protected String doInBackground(Void... voids)
        {
            if (sInAlarm && mAlarmType!=null && mAlarmType.supportsCancelConfirm() && !mDisarmSent && HelixStatusFragment.this.isVisible())
            {
                final String timestamp = AlulaRequest.getRecentAlarmEventTimestamp(mDeviceId, mAlarmType.getEventCodes(),
                        EventResponse.sPanelEventTimestamps.get(mDeviceId), 10);
                if (TextUtils.isEmpty(timestamp))
                {
                    mShowCancelConfirm = false;
                    return null;
                }

                mShowCancelConfirm = true;
                mForceCancelConfirm.set(false);

                final JSONObject event = AlulaRequest.getRecentConfirmEvent(mDeviceId, timestamp);
                if (event == null)
                {
                    return null;
                }

                try
                {
                    final JSONArray list = event.optJSONArray("data");
                    if (list == null || list.length() <= 0)
                    {
                        return null;
                    }

                    final JSONObject first = list.optJSONObject(0);
                    final JSONObject attributes = first.getJSONObject("attributes");
                    final String code = attributes.getString("signalEventCode");
                    if ("779".equals(code))
                    {
                        return attributes.getString("signalUserZoneAlias");
                    }
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                }
            }
            else
            {
                cancel(true);
            }

            return null;
        }

        @Override
        protected void onCanceled(String result)
        {
            mCancelConfirmTask = null;
        }

        @Override
        protected void onPostExecute(String user)
        {
            if (!isVisible()) return;

            if (!mShowCancelConfirm && !mForceCancelConfirm.get())
            {
                mLevel1Text.setText(ArmingLevel.LEVEL_1.getButtonStringResourceId());
                mConfirmButtonWrapper.setVisibility(View.GONE);
            }
            else
            {
                mLevel1Text.setText(R.string.false_alarm);
                mConfirmButton.setEnabled(true); // possibly was disabled just after user action
                mConfirmButtonWrapper.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(user))
                {
                    mConfirmStatus.setVisibility(View.GONE);
                    mCancelConfirmTask = new CancelConfirmTask(); // keep trying till got user
                }
                else
                {
                    mLevel1Text.setText(ArmingLevel.LEVEL_1.getButtonStringResourceId());
                    mConfirmButtonWrapper.setVisibility(View.GONE);
                    mConfirmStatus.setText(getString(R.string.confirmed_by, user));
                    mConfirmStatus.setVisibility(View.VISIBLE);
                    mConfirmButtonWrapper.removeCallbacks(mCancelConfirmRunner);
                    mCancelConfirmTask = null;
                    setButtonsForArmLevel(mCurrentArmingLevel);
                }
            }
        }
    }
}

/*
 * Binds one device row from a cursor to a notification settings panel. Security devices get a grid
 * of email, push and SMS checkboxes for each event kind, and other devices get push toggles for
 * camera motion and, when the camera is a doorbell, for the doorbell. processCursor drives each
 * bind: it detaches listeners and resets state in initView, picks the security or camera layout,
 * loads saved settings from the notifications content provider, and only then reattaches
 * listeners. A user toggle goes through onCheckedChanged into in-memory state (the
 * NotificationOptions map for security, JSON tags on the push checkboxes for cameras), then
 * updateTable writes the provider row and mUpdateRunner notifies observers. Listeners stay off
 * while values load so that programmatic setChecked calls are never written back.
 */
package com.telvilix.adapters.viewholders;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvilix.R;
import com.telvilix.activities.ZoneLockNotificationActivity;
import com.telvilix.content.DevicesTable;
import com.telvilix.content.NotificationsTable;
import com.telvilix.enums.DeviceType;
import com.telvilix.enums.EventType;
import com.telvilix.enums.NotificationEvent;
import com.telvilix.users.AccountUser;
import com.telvilix.util.CameraUtils;
import com.telvilix.util.Features;
import com.telvilix.util.HandledRunnable;
import com.telvilix.util.PanelUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementing NotificationsTable is what lets updateTable use CONTENT_URI unqualified; the same
 * object is registered as the listener of every wired checkbox.
 */
public class NotificationViewHolder extends BaseViewHolder implements CompoundButton.OnCheckedChangeListener, NotificationsTable {
    private final Context mContext;
    private final ContentResolver mResolver;

    private final TextView mDeviceName;
    private final LinearLayout mHeader;
    private final LinearLayout mSecurityGroup;
    private final LinearLayout mCameraGroup;

    private final CheckBox mCbAlarmsEmail;
    private final CheckBox mCbAlarmsPush;
    private final View mCbAlarmsSmsWrapper;
    private final CheckBox mCbAlarmsSms;

    private final CheckBox mCbArmingEmail;
    private final CheckBox mCbArmingPush;
    private final View mCbArmingSmsWrapper;
    private final CheckBox mCbArmingSms;

    private final CheckBox mCbBypassesEmail;
    private final CheckBox mCbBypassesPush;
    private final View mCbBypassesSmsWrapper;
    private final CheckBox mCbBypassesSms;

    private final View mSuperVisionRow;
    private final CheckBox mCbSupervisionEmail;
    private final CheckBox mCbSupervisionPush;
    private final View mCbSupervisionSmsWrapper;
    private final CheckBox mCbSupervisionSms;

    private final CheckBox mCbTroublesEmail;
    private final CheckBox mCbTroublesPush;
    private final View mCbTroublesSmsWrapper;
    private final CheckBox mCbTroublesSms;

    private final CheckBox mCbMotionEmail;
    private final CheckBox mCbMotionPush;
    private final View mCbMotionSmsWrapper;
    private final CheckBox mCbMotionSms;

    private final LinearLayout mDoorbellRow;
    private final CheckBox mCbDoorbellEmail;
    private final CheckBox mCbDoorbellPush;
    private final View mCbDoorbellSmsWrapper;
    private final CheckBox mCbDoorbellSms;

    private final TextView mEmailLabel;
    private final TextView mPushLabel;
    private final TextView mSmsLabel;
    private final Button mZoneDeviceNotif;

    /**
     * Keyed by each event's JSON string, with an entry only for events that are not hidden.
     * updateTable serializes every entry, so any single security toggle writes the full set of
     * events, not just the one that changed.
     */
    private final HashMap<String, NotificationOptions> mNotifications = new HashMap<>();

    /**
     * Computed once per holder from the current account user, so a phone number added later is not
     * seen by a holder that already exists.
     */
    private final boolean mHasCellPhone;
    /**
     * Recomputed on every bind; it needs both a cell phone and the per-device feature flag, and it
     * decides whether the SMS column is shown and wired.
     */
    private boolean mShowNewSms;

    private String mDeviceId;
    /**
     * Id of the device's security notification row, or null when none exists yet. In that case
     * updateTable inserts a row and stores the new id here so later toggles update that row.
     */
    private String mNotifId;

    private DeviceType mDeviceType;

    /**
     * Sends change notifications for both the devices and notifications URIs, so observers of
     * either table reload; onCheckedChanged schedules it with a 250 ms delay after each handled
     * toggle.
     */
    private final HandledRunnable mUpdateRunner = new HandledRunnable() {
        @Override
        public void run() {
            mResolver.notifyChange(DevicesTable.CONTENT_URI, null);
            mResolver.notifyChange(NotificationsTable.CONTENT_URI, null);
        }
    };

    public NotificationViewHolder(View itemView) {
        super(itemView, null, null);

        mContext = itemView.getContext();
        mResolver = mContext.getContentResolver();

        // Only non-hidden events get an entry, so lookups for hidden events return null and the
        // code skips them in both loading and saving.
        NotificationEvent[] allEvents = NotificationEvent.values();

        // Initialize our notification options
        for (NotificationEvent event : allEvents) {
            if (!event.shouldHide()) {
                NotificationOptions options = new NotificationOptions();
                // The type is set to the same string as the map key, because updateTable uses
                // getType as the JSON key when it serializes.
                options.setType(event.getJsonString());
                mNotifications.put(event.getJsonString(), options);
            }
        }

        // An empty or null phone counts as no cell phone, which keeps the SMS column off for every
        // device this holder binds.
        mHasCellPhone = !TextUtils.isEmpty(AccountUser.getSelf().getCellPhone());

        mDeviceName = itemView.findViewById(R.id.system_name);
        mHeader = itemView.findViewById(R.id.header);
        mSecurityGroup = itemView.findViewById(R.id.security_group);
        mCameraGroup = itemView.findViewById(R.id.camera_group);

        // Alarm Events
        View eventType = mSecurityGroup.findViewById(R.id.alarms);
        // The row's label comes from the event's string resource, so the layout rows themselves
        // hold no event-specific text.
        TextView text = eventType.findViewById(R.id.event_type);
        text.setText(NotificationEvent.ALARMS.getStringResourceId());
        mCbAlarmsEmail = eventType.findViewById(R.id.email);
        mCbAlarmsPush = eventType.findViewById(R.id.push);
        mCbAlarmsSmsWrapper = eventType.findViewById(R.id.sms_wrapper);
        // The SMS box is looked up inside its wrapper; visibility is always toggled on the
        // wrapper, so the box and whatever surrounds it hide together.
        mCbAlarmsSms = mCbAlarmsSmsWrapper.findViewById(R.id.sms);

        // Arming Events
        eventType = mSecurityGroup.findViewById(R.id.arming);
        text = eventType.findViewById(R.id.event_type);
        text.setText(NotificationEvent.ARM_DISARM.getStringResourceId());
        mCbArmingEmail = eventType.findViewById(R.id.email);
        mCbArmingPush = eventType.findViewById(R.id.push);
        mCbArmingSmsWrapper = eventType.findViewById(R.id.sms_wrapper);
        mCbArmingSms = mCbArmingSmsWrapper.findViewById(R.id.sms);

        // Bypass Events
        eventType = mSecurityGroup.findViewById(R.id.bypasses);
        text = eventType.findViewById(R.id.event_type);
        text.setText(NotificationEvent.BYPASSES.getStringResourceId());
        mCbBypassesEmail = eventType.findViewById(R.id.email);
        mCbBypassesPush = eventType.findViewById(R.id.push);
        mCbBypassesSmsWrapper = eventType.findViewById(R.id.sms_wrapper);
        mCbBypassesSms = mCbBypassesSmsWrapper.findViewById(R.id.sms);

        // Super Vision
        mSuperVisionRow = mSecurityGroup.findViewById(R.id.supervisory);
        text = mSuperVisionRow.findViewById(R.id.event_type);
        text.setText(NotificationEvent.SUPERVISORY.getStringResourceId());
        mCbSupervisionEmail = mSuperVisionRow.findViewById(R.id.email);
        mCbSupervisionPush = mSuperVisionRow.findViewById(R.id.push);
        mCbSupervisionSmsWrapper = mSuperVisionRow.findViewById(R.id.sms_wrapper);
        mCbSupervisionSms = mCbSupervisionSmsWrapper.findViewById(R.id.sms);

        // Trouble Events
        eventType = mSecurityGroup.findViewById(R.id.troubles);
        text = eventType.findViewById(R.id.event_type);
        text.setText(NotificationEvent.TROUBLES.getStringResourceId());
        mCbTroublesEmail = eventType.findViewById(R.id.email);
        mCbTroublesPush = eventType.findViewById(R.id.push);
        mCbTroublesSmsWrapper = eventType.findViewById(R.id.sms_wrapper);
        mCbTroublesSms = mCbTroublesSmsWrapper.findViewById(R.id.sms);

        // Camera Motion
        eventType = mCameraGroup.findViewById(R.id.motion);
        text = eventType.findViewById(R.id.event_type);
        text.setText(NotificationEvent.MOTION.getStringResourceId());
        mCbMotionEmail = eventType.findViewById(R.id.email);
        mCbMotionPush = eventType.findViewById(R.id.push);
        mCbMotionSmsWrapper = eventType.findViewById(R.id.sms_wrapper);
        mCbMotionSms = mCbMotionSmsWrapper.findViewById(R.id.sms);

        // Camera Doorbell
        mDoorbellRow = mCameraGroup.findViewById(R.id.doorbell);
        text = mDoorbellRow.findViewById(R.id.event_type);
        text.setText(NotificationEvent.DOORBELL.getStringResourceId());
        mCbDoorbellEmail = mDoorbellRow.findViewById(R.id.email);
        mCbDoorbellPush = mDoorbellRow.findViewById(R.id.push);
        mCbDoorbellSmsWrapper = mDoorbellRow.findViewById(R.id.sms_wrapper);
        mCbDoorbellSms = mCbDoorbellSmsWrapper.findViewById(R.id.sms);


        mEmailLabel = itemView.findViewById(R.id.email_label);
        mPushLabel = itemView.findViewById(R.id.push_label);
        mSmsLabel = itemView.findViewById(R.id.sms_label);

        mZoneDeviceNotif = itemView.findViewById(R.id.zone_device_notif);
        // The listener reads mDeviceId and the name text when clicked, not when created, so it
        // always opens the screen for the row bound most recently.
        mZoneDeviceNotif.setOnClickListener(v -> {
            Intent intent = new Intent(mContext, ZoneLockNotificationActivity.class);
            intent.putExtra("EXTRA_DEVICE_ID", mDeviceId);
            intent.putExtra("deviceName", mDeviceName.getText());

            mContext.startActivity(intent);
        });
    }

    /**
     * Loads the motion push state for the current device. The LIKE pattern matches any event_type
     * that ends with the cameras value. For each row, push_enabled sets the state and a
     * desired_push of "enabled" or "disabled" overrides it; any other value keeps push_enabled.
     * Example: push_enabled 1 with desired_push "disabled" gives unchecked. When several rows
     * match, the last one's id and state win, and with no rows the box ends unchecked.
     */
    private void getCameraNotification() {
        final String[] projection =
                new String[]{"_id", "push_enabled", "desired_push"};
        final String where = "device_id_fkey = ? AND event_type LIKE ?";
        final String[] whereArgs = new String[]{mDeviceId, "%" + EventType.CAMERAS};

        Cursor cursor = mResolver.query(NotificationsTable.CONTENT_URI, projection, where, whereArgs, null);

        boolean pushEnabled = false;

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    String notifId = cursor.getString(cursor
                            .getColumnIndexOrThrow("_id"));
                    pushEnabled = cursor.getInt(cursor
                            .getColumnIndexOrThrow("push_enabled")) == 1;
                    String strPush = cursor.getString(cursor
                            .getColumnIndexOrThrow("desired_push"));

                    JSONObject tag;
                    try {
                        // Relies on initView having set a fresh JSONObject tag for this bind; the
                        // row id saved there is what updateTable uses to choose update over
                        // insert.
                        tag = (JSONObject) mCbMotionPush.getTag();
                        tag.putOpt("notifId", notifId);

                        if ("enabled".equalsIgnoreCase(strPush)) {
                            pushEnabled = true;
                        } else if ("disabled".equalsIgnoreCase(strPush)) {
                            pushEnabled = false;
                        }

                        tag.put("pushEnabled", pushEnabled);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } while (cursor.moveToNext());
            }
            cursor.close();
        }

        // Runs while listeners are detached, so setting the box here does not trigger a write back
        // to the table.
        mCbMotionPush.setChecked(pushEnabled);
    }

    /**
     * Same loading logic as getCameraNotification, but for rows whose event_type ends with the
     * doorbells value, and it writes into the doorbell push box's tag.
     */
    private void getDoorbellNotification() {
        final String[] projection =
                new String[]{"_id", "push_enabled", "desired_push"};
        final String where = "device_id_fkey = ? AND event_type LIKE ?";
        final String[] whereArgs = new String[]{mDeviceId, "%" + EventType.DOORBELLS};

        Cursor cursor = mResolver.query(NotificationsTable.CONTENT_URI, projection, where, whereArgs, null);

        boolean pushEnabled = false;

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    String notifId = cursor.getString(cursor
                            .getColumnIndexOrThrow("_id"));
                    pushEnabled = cursor.getInt(cursor
                            .getColumnIndexOrThrow("push_enabled")) == 1;
                    String strPush = cursor.getString(cursor
                            .getColumnIndexOrThrow("desired_push"));

                    JSONObject tag;
                    try {
                        tag = (JSONObject) mCbDoorbellPush.getTag();
                        tag.putOpt("notifId", notifId);

                        if ("enabled".equalsIgnoreCase(strPush)) {
                            pushEnabled = true;
                        } else if ("disabled".equalsIgnoreCase(strPush)) {
                            pushEnabled = false;
                        }

                        tag.put("pushEnabled", pushEnabled);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } while (cursor.moveToNext());
            }
            cursor.close();
        }

        mCbDoorbellPush.setChecked(pushEnabled);
    }

    /**
     * Reads only the first security row for the device. It parses desired_event when that is
     * non-empty and otherwise event, then for each key it sets the matching checkboxes and copies
     * email, push and sms into the options map. Keys missing from the JSON keep the false values
     * set by initSecurityView and initView.
     */
    private void getSecurityNotifications() {
        final String[] projection =
                new String[]{"_id", "event", "desired_event"};
        final String where = "device_id_fkey = ? AND event_type = ?";
        final String[] whereArgs = new String[]{mDeviceId, EventType.SECURITY.toString()};

        Cursor cursor = mResolver.query(NotificationsTable.CONTENT_URI, projection, where, whereArgs, null);

        // Cleared before the query so a recycled holder never updates the row of the device it
        // showed before; with no row found it stays null and the first toggle inserts.
        mNotifId = null;

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                mNotifId = cursor.getString(cursor
                        .getColumnIndexOrThrow("_id"));
                String strEvent = cursor.getString(cursor
                        .getColumnIndexOrThrow("event"));
                String strDesiredEvent = cursor.getString(cursor
                        .getColumnIndexOrThrow("desired_event"));
                JSONObject event;

                try {
                    // Example: event holds a saved object and desired_event is empty, so event is
                    // parsed; once desired_event holds an object, it takes precedence.
                    if (TextUtils.isEmpty(strDesiredEvent)) {
                        event = new JSONObject(strEvent);
                    } else {
                        event = new JSONObject(strDesiredEvent);
                    }
                    Iterator<String> keys = event.keys();

                    while (keys.hasNext()) {
                        String key = keys.next();
                        NotificationEvent notifEvent = NotificationEvent.getFromValue(key);

                        // Hidden events are skipped before their value is read, so their entries
                        // never reach the checkboxes or the map.
                        if (notifEvent.shouldHide()) {
                            continue;
                        }

                        // getJSONObject throws when the value is not an object, which ends the
                        // loop through the catch below; keys already applied stay applied.
                        JSONObject eventType = event.getJSONObject(key);

                        switch (notifEvent) {
                            case ALARMS:
                                mCbAlarmsEmail.setChecked(eventType.optBoolean("email", false));
                                mCbAlarmsPush.setChecked(eventType.optBoolean("push", false));
                                mCbAlarmsSms.setChecked(eventType.optBoolean("sms", false));
                                break;
                            case ARM_DISARM:
                                mCbArmingEmail.setChecked(eventType.optBoolean("email", false));
                                mCbArmingPush.setChecked(eventType.optBoolean("push", false));
                                mCbArmingSms.setChecked(eventType.optBoolean("sms", false));
                                break;
                            case BYPASSES:
                                mCbBypassesEmail.setChecked(eventType.optBoolean("email", false));
                                mCbBypassesPush.setChecked(eventType.optBoolean("push", false));
                                mCbBypassesSms.setChecked(eventType.optBoolean("sms", false));
                                break;
                            case SUPERVISORY:
                                mCbSupervisionEmail.setChecked(eventType.optBoolean("email", false));
                                mCbSupervisionPush.setChecked(eventType.optBoolean("push", false));
                                mCbSupervisionSms.setChecked(eventType.optBoolean("sms", false));
                                break;
                            case TROUBLES:
                                mCbTroublesEmail.setChecked(eventType.optBoolean("email", false));
                                mCbTroublesPush.setChecked(eventType.optBoolean("push", false));
                                mCbTroublesSms.setChecked(eventType.optBoolean("sms", false));
                                break;
                            // Events outside the five security rows change no checkbox but still
                            // reach the map update below when they have an entry.
                            default:
                                break;
                        }

                        NotificationOptions notificationOptions = mNotifications.get(key);

                        // The key has no entry when the constructor did not create one, so values
                        // for such keys are read but never saved back.
                        if (notificationOptions == null) {
                            continue;
                        }

                        // Set our value types
                        notificationOptions.setType(key);
                        notificationOptions.setEmailEnabled(eventType.optBoolean("email", false));
                        notificationOptions.setPushEnabled(eventType.optBoolean("push", false));
                        notificationOptions.setSmsEnabled(eventType.optBoolean("sms", false));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            cursor.close();
        }
    }

    /**
     * Camera rows show only the push column. Email is INVISIBLE, so it keeps its space and the
     * push column stays aligned, while SMS is GONE and takes no space. The zone button and
     * security group are hidden too.
     */
    private void initCameraView() {
        mHeader.setVisibility(View.VISIBLE);
        mSecurityGroup.setVisibility(View.GONE);
        mCameraGroup.setVisibility(View.VISIBLE);
        mZoneDeviceNotif.setVisibility(View.GONE);

        mEmailLabel.setVisibility(View.INVISIBLE);
        mCbMotionEmail.setVisibility(View.INVISIBLE);
        mCbDoorbellEmail.setVisibility(View.INVISIBLE);
        mSmsLabel.setVisibility(View.GONE);
        mCbMotionSmsWrapper.setVisibility(View.GONE);
        mCbDoorbellSmsWrapper.setVisibility(View.GONE);
    }

    /**
     * Clears every security checkbox before loading so keys absent from the stored JSON show as
     * unchecked rather than keeping a previous device's values. It also shows or hides the SMS
     * label and all five SMS wrappers based on mShowNewSms.
     */
    private void initSecurityView() {
        mCameraGroup.setVisibility(View.GONE);

        mEmailLabel.setVisibility(View.VISIBLE);

        mCbAlarmsEmail.setChecked(false);
        mCbAlarmsPush.setChecked(false);
        mCbAlarmsSms.setChecked(false);

        mCbArmingEmail.setChecked(false);
        mCbArmingPush.setChecked(false);
        mCbArmingSms.setChecked(false);

        mCbBypassesEmail.setChecked(false);
        mCbBypassesPush.setChecked(false);
        mCbBypassesSms.setChecked(false);

        mCbSupervisionEmail.setChecked(false);
        mCbSupervisionPush.setChecked(false);
        mCbSupervisionSms.setChecked(false);

        mCbTroublesEmail.setChecked(false);
        mCbTroublesPush.setChecked(false);
        mCbTroublesSms.setChecked(false);

        if (mShowNewSms) {
            mSmsLabel.setVisibility(View.VISIBLE);
            mCbAlarmsSmsWrapper.setVisibility(View.VISIBLE);
            mCbArmingSmsWrapper.setVisibility(View.VISIBLE);
            mCbBypassesSmsWrapper.setVisibility(View.VISIBLE);
            mCbSupervisionSmsWrapper.setVisibility(View.VISIBLE);
            mCbTroublesSmsWrapper.setVisibility(View.VISIBLE);
        } else {
            mSmsLabel.setVisibility(View.GONE);
            mCbAlarmsSmsWrapper.setVisibility(View.GONE);
            mCbArmingSmsWrapper.setVisibility(View.GONE);
            mCbBypassesSmsWrapper.setVisibility(View.GONE);
            mCbSupervisionSmsWrapper.setVisibility(View.GONE);
            mCbTroublesSmsWrapper.setVisibility(View.GONE);
        }
    }

    /**
     * Must run before any value is loaded. Detaching listeners first keeps the loaders' setChecked
     * calls from reaching onCheckedChanged and updateTable, and resetting the options and tags
     * drops state left from the previously bound device.
     */
    private void initView() {
        mCbAlarmsEmail.setOnCheckedChangeListener(null);
        mCbAlarmsPush.setOnCheckedChangeListener(null);
        mCbAlarmsSms.setOnCheckedChangeListener(null);

        mCbArmingEmail.setOnCheckedChangeListener(null);
        mCbArmingPush.setOnCheckedChangeListener(null);
        mCbArmingSms.setOnCheckedChangeListener(null);

        mCbBypassesEmail.setOnCheckedChangeListener(null);
        mCbBypassesPush.setOnCheckedChangeListener(null);
        mCbBypassesSms.setOnCheckedChangeListener(null);

        mCbSupervisionEmail.setOnCheckedChangeListener(null);
        mCbSupervisionPush.setOnCheckedChangeListener(null);
        mCbSupervisionSms.setOnCheckedChangeListener(null);

        mCbTroublesEmail.setOnCheckedChangeListener(null);
        mCbTroublesPush.setOnCheckedChangeListener(null);
        mCbTroublesSms.setOnCheckedChangeListener(null);

        mCbMotionEmail.setOnCheckedChangeListener(null);
        mCbMotionPush.setOnCheckedChangeListener(null);

        mCbDoorbellEmail.setOnCheckedChangeListener(null);
        mCbDoorbellPush.setOnCheckedChangeListener(null);

        // Resets every option to false so that a security row with no stored JSON saves all
        // channels off on the first toggle.
        for (NotificationOptions options : mNotifications.values()) {
            options.setPushEnabled(false);
            options.setEmailEnabled(false);
            options.setSmsEnabled(false);
        }

        // New tags drop the notifId of the previous camera; without them an empty tag can't be
        // told apart from one left over, and a toggle could update the wrong row.
        mCbDoorbellPush.setTag(new JSONObject());
        mCbMotionPush.setTag(new JSONObject());
    }

    /**
     * Maps the changed checkbox to its event and channel and records the new value in the options
     * map or, for camera boxes, in the box's tag. A box whose options entry is missing, or a box
     * this holder does not handle, returns before anything is written. Otherwise it persists
     * through updateTable and schedules the observer notification.
     */
    @Override
    public void onCheckedChanged(CompoundButton checkbox, boolean isChecked) {
        // Alarms
        if (checkbox.equals(mCbAlarmsEmail)) {
            NotificationOptions options = mNotifications.get(NotificationEvent.ALARMS.getJsonString());

            // A null entry means the event is hidden, so nothing is recorded and no table write
            // happens for this toggle.
            if (options == null) {
                return;
            }

            options.setEmailEnabled(isChecked);
        } else if (checkbox.equals(mCbAlarmsPush)) {
            NotificationOptions options = mNotifications.get(NotificationEvent.ALARMS.getJsonString());

            if (options == null) {
                return;
            }

            options.setPushEnabled(isChecked);
        } else if (checkbox.equals(mCbAlarmsSms)) {
            NotificationOptions options = mNotifications.get(NotificationEvent.ALARMS.getJsonString());

            if (options == null) {
                return;
            }

            options.setSmsEnabled(isChecked);
        }

        // Arming
        else if (checkbox.equals(mCbArmingEmail)) {
            NotificationOptions options = mNotifications.get(NotificationEvent.ARM_DISARM.getJsonString());

            if (options == null) {
                return;
            }

            options.setEmailEnabled(isChecked);
        } else if (checkbox.equals(mCbArmingPush)) {
            NotificationOptions options = mNotifications.get(NotificationEvent.ARM_DISARM.getJsonString());

            if (options == null) {
                return;
            }

            options.setPushEnabled(isChecked);
        } else if (checkbox.equals(mCbArmingSms)) {
            NotificationOptions options = mNotifications.get(NotificationEvent.ARM_DISARM.getJsonString());

            if (options == null) {
                return;
            }

            options.setSmsEnabled(isChecked);
        }

        // Bypasses
        else if (checkbox.equals(mCbBypassesEmail)) {
            NotificationOptions options = mNotifications.get(NotificationEvent.BYPASSES.getJsonString());

            if (options == null) {
                return;
            }

            options.setEmailEnabled(isChecked);
        } else if (checkbox.equals(mCbBypassesPush)) {
            NotificationOptions options = mNotifications.get(NotificationEvent.BYPASSES.getJsonString());

            if (options == null) {
                return;
            }

            options.setPushEnabled(isChecked);
        } else if (checkbox.equals(mCbBypassesSms)) {
            NotificationOptions options = mNotifications.get(NotificationEvent.BYPASSES.getJsonString());

            if (options == null) {
                return;
            }

            options.setSmsEnabled(isChecked);
        }

        // SuperVisions
        else if (checkbox.equals(mCbSupervisionEmail)) {
            NotificationOptions options = mNotifications.get(NotificationEvent.SUPERVISORY.getJsonString());

            if (options == null) {
                return;
            }

            options.setEmailEnabled(isChecked);
        } else if (checkbox.equals(mCbSupervisionPush)) {
            NotificationOptions options = mNotifications.get(NotificationEvent.SUPERVISORY.getJsonString());

            if (options == null) {
                return;
            }

            options.setPushEnabled(isChecked);
        } else if (checkbox.equals(mCbSupervisionSms)) {
            NotificationOptions options = mNotifications.get(NotificationEvent.SUPERVISORY.getJsonString());

            if (options == null) {
                return;
            }

            options.setSmsEnabled(isChecked);
        }

        // Troubles
        else if (checkbox.equals(mCbTroublesEmail)) {
            NotificationOptions options = mNotifications.get(NotificationEvent.TROUBLES.getJsonString());

            if (options == null) {
                return;
            }

            options.setEmailEnabled(isChecked);
        } else if (checkbox.equals(mCbTroublesPush)) {
            NotificationOptions options = mNotifications.get(NotificationEvent.TROUBLES.getJsonString());

            if (options == null) {
                return;
            }

            options.setPushEnabled(isChecked);
        } else if (checkbox.equals(mCbTroublesSms)) {
            NotificationOptions options = mNotifications.get(NotificationEvent.TROUBLES.getJsonString());

            if (options == null) {
                return;
            }

            options.setSmsEnabled(isChecked);
        }

        // Motion
        else if (checkbox.equals(mCbMotionPush)) {
            // The tag is the only state for camera push; updateTable reads pushEnabled from it to
            // build desired_push.
            JSONObject tag = (JSONObject) mCbMotionPush.getTag();

            try {
                tag.put("pushEnabled", isChecked);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (checkbox.equals(mCbMotionSms)) {
            // Nothing to track; only the table gets updated
        }

        // Doorbell
        else if (checkbox.equals(mCbDoorbellPush)) {
            JSONObject tag = (JSONObject) mCbDoorbellPush.getTag();

            try {
                tag.put("pushEnabled", isChecked);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (checkbox.equals(mCbDoorbellSms)) {
            // Nothing to track; only the table gets updated
        } else {
            // We don't control this CheckBox
            return;
        }

        // The checkbox is passed along because for cameras its tag carries both the row id and the
        // new value.
        updateTable(checkbox);

        // Notify observers of the device and notification tables after a short delay
        mUpdateRunner.executeSingular(250L);
    }

    /**
     * Expects the cursor to have device_id, name, push_enabled and notifications columns. The
     * order matters: initView runs before any setChecked, the layout is chosen before loading, and
     * setChangeListeners runs last so only real user input is persisted.
     */
    public void processCursor(Cursor cursor) {
        mDeviceId = cursor.getString(cursor.getColumnIndexOrThrow("device_id"));
        mShowNewSms = mHasCellPhone && Features.getInstance().showSmsNotification(mDeviceId);
        // The device type chosen here also decides, in updateTable, whether a toggle writes a
        // security row or a camera row.
        mDeviceType = DeviceType.determineDeviceType(mDeviceId);

        initView();

        // Hide supervision for BAT mini devices
        if (DeviceType.isBatMini(mDeviceType)) {
            mSuperVisionRow.setVisibility(View.GONE);
        } else {
            mSuperVisionRow.setVisibility(View.VISIBLE);
        }

        // With the SMS column off, the push column's label reads "sms" for non-camera devices
        // whose push_enabled is not 1. Example: a panel with push_enabled 0 and no cell phone
        // shows the sms string; with the SMS column on, the label always reads push.
        if (!mShowNewSms) {
            if (DeviceType.isCamera(mDeviceType)
                    || cursor.getInt(cursor.getColumnIndexOrThrow("push_enabled")) == 1) {
                mPushLabel.setText(R.string.push);
            } else {
                mPushLabel.setText(R.string.sms);
            }
        } else {
            mPushLabel.setText(R.string.push);
        }

        mDeviceName.setText(cursor.getString(cursor.getColumnIndexOrThrow("name")));

        if (DeviceType.isSecurityDevice(mDeviceType)) {
            initSecurityView();
            getSecurityNotifications();

            // Make sure that we want to show our notifications
            boolean showNotifs = cursor.getInt(cursor.getColumnIndexOrThrow("notifications")) == 1;

            if (showNotifs) {
                mHeader.setVisibility(View.VISIBLE);
                mSecurityGroup.setVisibility(View.VISIBLE);
            } else {
                mHeader.setVisibility(View.GONE);
                mSecurityGroup.setVisibility(View.GONE);
            }

            if (DeviceType.isHelixFamily(mDeviceType) && !DeviceType.isBatMini(mDeviceType)) {
                mZoneDeviceNotif.setVisibility(View.VISIBLE);

                // Zones count only when notifications are shown, while locks depend on the home
                // automation feature and the panel having locks. Example: zones and locks present
                // but notifications 0 gives hasZone false, hasLock true, so the button reads
                // lock_notifications.
                boolean hasZone = PanelUtils.doesHelixHaveZones(mDeviceId) & showNotifs;
                boolean hasLock = Features.getInstance().showHomeAutomation(mDeviceId) & PanelUtils.doesHelixHaveLocks(mDeviceId);

                // Set our desired string for our button
                if (hasZone & hasLock) {
                    mZoneDeviceNotif.setText(R.string.zone_lock_notifications);
                } else if (hasZone) {
                    mZoneDeviceNotif.setText(R.string.zone_notifications);
                } else if (hasLock) {
                    mZoneDeviceNotif.setText(R.string.lock_notifications);
                } else {
                    // With neither zones nor locks there is nothing to open, so the button is
                    // hidden even for devices of the right family.
                    mZoneDeviceNotif.setVisibility(View.GONE);
                }
            } else {
                mZoneDeviceNotif.setVisibility(View.GONE);
            }
        } else {
            // Every device that is not a security device takes the camera path, so motion push is
            // always loaded there.
            initCameraView();
            getCameraNotification();

            // The doorbell row is loaded and shown only for cameras that CameraUtils reports as
            // doorbells; otherwise its tag stays empty and its row is hidden.
            if (CameraUtils.isDoorbell(mResolver, mDeviceId)) {
                getDoorbellNotification();
                mDoorbellRow.setVisibility(View.VISIBLE);
            } else {
                mDoorbellRow.setVisibility(View.GONE);
            }
        }

        // Attached last so the loading above, which sets checked states, cannot trigger writes.
        setChangeListeners();
    }

    /**
     * Wires this holder as listener. SMS boxes are wired only when the SMS column is shown; for
     * camera rows only the two push boxes are wired.
     */
    private void setChangeListeners() {
        mCbAlarmsEmail.setOnCheckedChangeListener(this);
        mCbAlarmsPush.setOnCheckedChangeListener(this);
        if (mShowNewSms) mCbAlarmsSms.setOnCheckedChangeListener(this);
        mCbArmingEmail.setOnCheckedChangeListener(this);
        mCbArmingPush.setOnCheckedChangeListener(this);
        if (mShowNewSms) mCbArmingSms.setOnCheckedChangeListener(this);
        mCbBypassesEmail.setOnCheckedChangeListener(this);
        mCbBypassesPush.setOnCheckedChangeListener(this);
        if (mShowNewSms) mCbBypassesSms.setOnCheckedChangeListener(this);
        mCbSupervisionEmail.setOnCheckedChangeListener(this);
        mCbSupervisionPush.setOnCheckedChangeListener(this);
        if (mShowNewSms) mCbSupervisionSms.setOnCheckedChangeListener(this);
        mCbTroublesEmail.setOnCheckedChangeListener(this);
        mCbTroublesPush.setOnCheckedChangeListener(this);
        if (mShowNewSms) mCbTroublesSms.setOnCheckedChangeListener(this);
        mCbMotionPush.setOnCheckedChangeListener(this);
        mCbDoorbellPush.setOnCheckedChangeListener(this);
    }

    /**
     * Writes through the "no_notice" path under CONTENT_URI. Security devices rebuild
     * desired_event from the whole options map, one key per event type, each holding email, push
     * and sms booleans. Camera devices write desired_push as "enabled" or "disabled" from the
     * checkbox's tag. Each branch inserts a new row with a random UUID when it has no id yet, and
     * otherwise updates the existing row by _id.
     */
    private void updateTable(CompoundButton checkBox) {
        ContentValues values = new ContentValues();
        Uri uri = Uri.withAppendedPath(CONTENT_URI, "no_notice");

        if (DeviceType.isSecurityDevice(mDeviceType)) {
            JSONObject events = new JSONObject();

            for (NotificationOptions options : mNotifications.values()) {
                try {
                    // A failure on one event is printed and skipped, so the remaining events are
                    // still written.
                    events.put(options.getType(), options.getJsonObject());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            values.put("desired_event", events.toString());

            if (TextUtils.isEmpty(mNotifId)) {
                // We don't have a current notification so create an insert
                // statement instead of an update
                values.put("device_type_id", 0);
                values.put("device_id_fkey", mDeviceId);
                // The new id is kept so the next toggle on this bind updates the row just inserted
                // instead of inserting another.
                mNotifId = UUID.randomUUID().toString();
                values.put("_id", mNotifId);
                values.put("is_new", true);
                values.put("event_type", EventType.SECURITY.toString());

                mResolver.insert(uri, values);
            } else {
                mResolver.update(uri, values, "_id = ?", new String[]{mNotifId});
            }
        } else {
            // The tag was set by initView and filled by the loader or by onCheckedChanged;
            // optString yields an empty string when no id was loaded, which leads to an insert.
            JSONObject tag = (JSONObject) checkBox.getTag();
            String notifId = tag.optString("notifId");

            // These strings are the same ones getCameraNotification reads back as overrides of
            // push_enabled.
            values.put("desired_push", tag.optBoolean("pushEnabled") ? "enabled" : "disabled");

            if (TextUtils.isEmpty(notifId)) {
                values.put("device_type_id", 0);
                values.put("device_id_fkey", mDeviceId);
                String newId = UUID.randomUUID().toString();
                values.put("_id", newId);
                values.put("is_new", true);
                try {
                    // The new id is stored in the tag so a second toggle of the same box updates
                    // this row.
                    tag.put("notifId", newId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // The event_type suffix decides which of the two loaders finds this row later:
                // cameras for motion, doorbells for doorbell.
                if (checkBox.equals(mCbMotionPush)) {
                    values.put("event_type", EventType.CAMERAS.toString());
                } else if (checkBox.equals(mCbDoorbellPush)) {
                    values.put("event_type", EventType.DOORBELLS.toString());
                }

                mResolver.insert(uri, values);
            } else {
                mResolver.update(uri, values, "_id = ?", new String[]{notifId});
            }
        }
    }

    /**
     * Holds one event's email, push and SMS switches plus its type key, and is mutated in place by
     * both loading and toggling.
     */
    public static class NotificationOptions {
        private String mType;
        private boolean mEmailEnabled;
        private boolean mPushEnabled;
        private boolean mSmsEnabled;

        /**
         * Produces an object with email, push and sms keys, the same keys getSecurityNotifications
         * reads back.
         */
        public JSONObject getJsonObject() throws JSONException {
            JSONObject object = new JSONObject();
            object.put("email", isEmailEnabled());
            object.put("push", isPushEnabled());
            object.put("sms", isSmsEnabled());

            return object;
        }

        public String getType() {
            return mType;
        }

        public boolean isEmailEnabled() {
            return mEmailEnabled;
        }

        public boolean isPushEnabled() {
            return mPushEnabled;
        }

        public boolean isSmsEnabled() {
            return mSmsEnabled;
        }

        public void setEmailEnabled(boolean emailEnabled) {
            mEmailEnabled = emailEnabled;
        }

        public void setPushEnabled(boolean pushEnabled) {
            mPushEnabled = pushEnabled;
        }

        public void setSmsEnabled(boolean smsEnabled) {
            mSmsEnabled = smsEnabled;
        }

        public void setType(String type) {
            this.mType = type;
        }
    }
}

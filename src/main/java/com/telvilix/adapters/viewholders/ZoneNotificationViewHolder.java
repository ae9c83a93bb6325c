/*
 * Binds one alarm zone row and lets the user switch push notifications for that zone's events.
 * processCursor reads the zone and calls resetOptions and then configureRows, which show an event
 * row plus, for door and window types, a closed row. Each checkbox starts from the local
 * NotificationsTable, and a JSONObject in the box tag carries the notification id, new flag, name
 * and on value into onCheckedChanged. A toggle is written locally first, then sent through
 * AlulaRequest on App.sMainExecutor, and mUpdateRunner rebuilds the rows from the table 2000 ms
 * later.
 */
package com.telvilix.adapters.viewholders;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telvilix.App;
import com.telvilix.R;
import com.telvilix.content.NotificationsTable;
import com.telvilix.enums.DeviceType;
import com.telvilix.enums.helix.Component;
import com.telvilix.enums.helix.PushNoticeOptions;
import com.telvilix.enums.helix.PushNoticeType;
import com.telvilix.enums.igm.IgmZoneTextToken;
import com.telvilix.enums.wtp.WtpZoneTextToken;
import com.telvilix.network.remote.commands.AlulaRequest;
import com.telvilix.util.HandledRunnable;

import java.util.UUID;

import org.json.JSONObject;

public class ZoneNotificationViewHolder extends RecyclerView.ViewHolder implements CompoundButton.OnCheckedChangeListener {

    private final TextView mRow1EventType;
    private final CheckBox mRow1Push;
    private final LinearLayout mRow1;

    private final TextView mRow2EventType;
    private final CheckBox mRow2Push;
    private final LinearLayout mRow2;

    private final TextView mZoneName;

    private final ContentResolver mResolver;
    private final Context mContext;
    private final String mDeviceId;

    /**
     * Set once from the device id; they pick which token helper decodes stored zone names in
     * processCursor.
     */
    private final boolean mIsSimonConnect;
    private final boolean mIsAlderWtp;

    /**
     * Reads mZoneType and mInputIndex when it runs, so it rebuilds whatever zone was last bound.
     */
    private final HandledRunnable mUpdateRunner = new HandledRunnable() {
        @Override
        public void run() {
            configureRows(mZoneType, mInputIndex);
        }
    };

    private int mZoneIndex, mInputIndex;
    private Component mZoneType;

    public ZoneNotificationViewHolder(View itemView, String deviceId) {
        super(itemView);

        mContext = itemView.getContext();
        mDeviceId = deviceId;

        mResolver = mContext.getContentResolver();

        final DeviceType type = DeviceType.determineDeviceType(deviceId);

        mIsSimonConnect = type == DeviceType.SIMON_CONNECT;
        mIsAlderWtp = DeviceType.isAlderWtp(type);

        mZoneName = itemView.findViewById(R.id.sensor_name);

        // hide the email, sms labels
        itemView.findViewById(R.id.email_label).setVisibility(View.GONE);
        itemView.findViewById(R.id.sms_label).setVisibility(View.GONE);

        mRow1 = itemView.findViewById(R.id.row_1);

        // hide the email, sms checkboxes
        mRow1.findViewById(R.id.email_wrapper).setVisibility(View.GONE);
        mRow1.findViewById(R.id.sms_wrapper).setVisibility(View.GONE);

        mRow1EventType = mRow1.findViewById(R.id.event_type);
        mRow1Push = mRow1.findViewById(R.id.push);

        mRow2 = itemView.findViewById(R.id.row_2);

        // hide the email, sms checkboxes
        mRow2.findViewById(R.id.email_wrapper).setVisibility(View.GONE);
        mRow2.findViewById(R.id.sms_wrapper).setVisibility(View.GONE);

        mRow2EventType = mRow2.findViewById(R.id.event_type);
        mRow2Push = mRow2.findViewById(R.id.push);
    }

    /**
     * Sets the box from the stored notification for this device, zone and option, and replaces the
     * tag with a new JSONObject each time. Options outside the switch leave the box unchecked with
     * an empty tag. When desired_push holds a pending value, it wins over push_enabled: "enabled"
     * checks the box and any other non-empty value unchecks it.
     */
    @SuppressWarnings("TryFinallyCanBeTryWithResources")
    private void configureCheckbox(CheckBox box, PushNoticeOptions option) {
        String where = null;

        box.setTag(new JSONObject());

        switch (option) {
            case ZONE_CO:
            case ZONE_HEAT:
            case ZONE_HIGH_TEMP:
            case ZONE_LOW_TEMP:
            case ZONE_PANIC:
            case ZONE_OPEN:
            case ZONE_SMOKE:
            case ZONE_LEAK:
            case ZONE_GLASSBREAK:
            case ZONE_MOTION:
            case ZONE_CLOSED:
                where = "event LIKE '%\"" + option.getJsonString() + "\"%' AND event LIKE '%" + option.getValue() + "%'";
                break;
        }

        if (TextUtils.isEmpty(where)) {
            box.setChecked(false);

            return;
        }

        // Only the first matching row is read. The filter is device, an event_type ending in the
        // zones endpoint, and device_type_id equal to the zone index.
        Cursor cursor = mResolver.query(NotificationsTable.CONTENT_URI, new String[] {
                "_id", "push_enabled", "desired_push", "is_new" },
                "device_id_fkey = ? AND event_type LIKE '%" + PushNoticeType.ZONES.getEndpoint() + "' AND device_type_id = ? AND " + where, new String[] {
                mDeviceId, String.valueOf(mZoneIndex) }, null);

        boolean isChecked = false, isNew = false;
        String id = null;

        JSONObject json = (JSONObject) box.getTag();

        try {
            // Putting null removes the key in org.json, so notifId is absent unless a row is
            // found, and onCheckedChanged then reads an empty id.
            json.put("notifId", null);

            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    isNew = cursor.getInt(cursor.getColumnIndexOrThrow("is_new")) == 1;
                    id = cursor.getString(cursor.getColumnIndexOrThrow("_id"));
                    isChecked = cursor.getInt(cursor.getColumnIndexOrThrow("push_enabled")) == 1;
                    String status = cursor.getString(cursor.getColumnIndexOrThrow("desired_push"));

                    if (TextUtils.isEmpty(status)) {
                        isChecked = isChecked == true;
                    } else {
                        isChecked = "enabled".equalsIgnoreCase(status);
                    }

                    // is_new marks a row inserted locally and not yet replaced by the server's
                    // row; onCheckedChanged uses it to choose between creating and enabling.
                    if (isNew) {
                        json.put("isNew", true);
                    }

                    json.put("notifId", id);
                }

                cursor.close();
            }

            json.put("name", option.getJsonString());
            json.put("on", option.getValue());
        } catch (Exception e) {
            e.printStackTrace();
        }

        box.setChecked(isChecked);
        // Re-enables the box that onCheckedChanged disabled while its change was pending.
        box.setEnabled(true);
    }

    /**
     * Types not listed leave option null, so the row stays hidden as resetOptions left it. The
     * listener is attached only after configureCheckbox has set the checked state.
     */
    private void configureRow1(Component type, int index) {
        PushNoticeOptions option = null;
        switch (type) {
            case PIR:
            case INDOOR_PIR:
            case OUTDOOR_PIR:
            case OPTEX_360_PIR:
            case ECOLINK_PIR:
                option = PushNoticeOptions.ZONE_MOTION;
                break;
            case PENDANT_PANIC:
                option = PushNoticeOptions.ZONE_PANIC;
                break;
            case DWS:
            case LL_DWS:
            case OUTDOOR_DWS:
            case EIGHT_ZONE:
            case MICRO:
            case TILT:
            case MEMS_TILT:
                option = PushNoticeOptions.ZONE_OPEN;
                break;
            case SMOKE:
                option = PushNoticeOptions.ZONE_SMOKE;
                break;
            case CO:
            case EI_CO:
                option = PushNoticeOptions.ZONE_CO;
                break;
            case HEAT_SENSOR:
                option = PushNoticeOptions.ZONE_HEAT;
                break;
            case TEMPERATURE:
                // The input index sets the direction: 16 means high temperature, and any other
                // index means low temperature.
                if (index == 16) {
                    option = PushNoticeOptions.ZONE_HIGH_TEMP;
                } else {
                    option = PushNoticeOptions.ZONE_LOW_TEMP;
                }

                break;
            case FLOOD_SENSOR:
            case HOME_DISASTER:
                // Input index 16 means high temperature, 128 means low temperature, and anything
                // else means a leak.
                if (index == 16) {
                    option = PushNoticeOptions.ZONE_HIGH_TEMP;
                } else if (index == 128) {
                    option = PushNoticeOptions.ZONE_LOW_TEMP;
                } else {
                    option = PushNoticeOptions.ZONE_LEAK;
                }

                break;
            case GLASS_BREAK:
            case GLASS_BREAK_LP:
                option = PushNoticeOptions.ZONE_GLASSBREAK;
                break;
        }

        if (option == null) {
            return;
        }

        mRow1EventType.setText(option.getStringResourceId());
        configureCheckbox(mRow1Push, option);
        mRow1Push.setOnCheckedChangeListener(this);
        mRow1.setVisibility(View.VISIBLE);
    }

    /**
     * Adds a closed row only for the door and window types, which also get an open row from
     * configureRow1.
     */
    private void configureRow2(Component type) {
        PushNoticeOptions option = null;
        switch (type) {
            case DWS:
            case LL_DWS:
            case OUTDOOR_DWS:
            case EIGHT_ZONE:
            case MICRO:
            case TILT:
            case MEMS_TILT:
                option = PushNoticeOptions.ZONE_CLOSED;
                break;
        }

        if (option == null) {
            return;
        }

        mRow2EventType.setText(option.getStringResourceId());
        configureCheckbox(mRow2Push, option);
        mRow2Push.setOnCheckedChangeListener(this);
        mRow2.setVisibility(View.VISIBLE);
    }

    /**
     * Door and window types get an open and a closed row, the other listed types get one row, and
     * unlisted types get none.
     */
    private void configureRows(Component type, int index) {
        switch (type) {
            case PIR:
            case INDOOR_PIR:
            case OUTDOOR_PIR:
            case OPTEX_360_PIR:
            case ECOLINK_PIR:
            case PENDANT_PANIC:
            case SMOKE:
            case CO:
            case EI_CO:
            case HEAT_SENSOR:
            case TEMPERATURE:
            case FLOOD_SENSOR:
            case HOME_DISASTER:
            case GLASS_BREAK:
            case GLASS_BREAK_LP:
                configureRow1(type, index);
                break;
            case DWS:
            case LL_DWS:
            case OUTDOOR_DWS:
            case EIGHT_ZONE:
            case MICRO:
            case TILT:
            case MEMS_TILT:
                configureRow1(type, index);
                configureRow2(type);
                break;
        }
    }

    /**
     * Creates the notification on the server and swaps the local row for the server's row; in demo
     * mode it does nothing, so the local row stays.
     */
    private void createNotification(final JSONObject json, final String oldId) {
        if (App.sDemoMode) {
            return;
        }
        // Captured before the task runs, so a rebind to another zone does not change the zone
        // sent.
        final int zoneIndex = mZoneIndex;
        App.sMainExecutor.execute(() -> {
            final String response = AlulaRequest.createNotification(mDeviceId, zoneIndex, json, PushNoticeType.ZONES);

            // An empty response leaves the local row as written; the refresh already scheduled by
            // onCheckedChanged still rereads it.
            if(TextUtils.isEmpty(response)) {
                return;
            }

            try {
                // Builds the replacement row from the response: data.id becomes _id, data.type
                // becomes event_type, and attributes.zoneStatus becomes event.
                JSONObject data = (new JSONObject(response)).getJSONObject("data");
                JSONObject attributes = data.getJSONObject("attributes");

                ContentValues values = new ContentValues();
                values.put("device_id_fkey", attributes.getString("deviceId"));
                values.put("device_type_id", attributes.getInt("zoneIndex"));
                values.put("event_type", data.getString("type"));
                values.put("event", attributes.getJSONObject("zoneStatus").toString());
                values.put("_id", data.getString("id"));
                values.put("push_enabled", attributes.getBoolean("pushEnabled"));

                mResolver.insert(NotificationsTable.CONTENT_URI, values);

                // The old row, keyed by oldId, is deleted only after the insert; a parse failure
                // leaves it in place.
                mResolver.delete(NotificationsTable.CONTENT_URI, "_id = ?", new String[] { oldId });
            } catch (Exception e) {
                e.printStackTrace();
            }

            mUpdateRunner.executeSingular(2000L);
        });
    }

    /**
     * Sends the new on or off state for a notification the server already knows. It is skipped in
     * demo mode, where onCheckedChanged already wrote push_enabled.
     */
    private void enableNotification(final String id, final boolean isEnabled) {
        if(App.sDemoMode) {
            return;
        }

        App.sMainExecutor.execute(() -> {
            final String response = AlulaRequest.enableNotification(id, isEnabled, PushNoticeType.ZONES);

            if(TextUtils.isEmpty(response)) {
                return;
            }

            // The confirmed state goes to push_enabled and desired_push is cleared, so
            // configureCheckbox falls back to push_enabled.
            ContentValues values = new ContentValues();
            values.put("push_enabled", isEnabled);
            values.putNull("desired_push");

            mResolver.update(NotificationsTable.CONTENT_URI, values, "_id = ?", new String[] { id });

            mUpdateRunner.executeSingular(2000L);
        });
    }

    /**
     * The box stays disabled until configureCheckbox runs again on refresh. With no id, checking
     * inserts a local row and creates the notification, while unchecking writes nothing. With an
     * id, the desired state is written. A row still marked new is then created on the server, or
     * deleted when unchecked; any other row is enabled or disabled on the server.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        buttonView.setEnabled(false);

        JSONObject json = (JSONObject) buttonView.getTag();
        final String id = json.optString("notifId");
        boolean isNew = json.optBoolean("isNew");

        // Removes the bookkeeping keys, so the json holds only name and on, which is what goes
        // into event and the create request.
        json.remove("notifId");
        json.remove("isNew");

        ContentValues values = new ContentValues();
        if (TextUtils.isEmpty(id)) {
            if (isChecked) {
                // A random UUID keys the local row until createNotification replaces it with the
                // server's id.
                final String newId = UUID.randomUUID().toString();

                values.put("_id", newId);
                values.put("device_id_fkey", mDeviceId);
                values.put("device_type_id", mZoneIndex);
                values.put("event", json.toString());
                values.put("event_type", PushNoticeType.ZONES.getEndpoint());

                // With no server in demo mode, the state goes straight to push_enabled; otherwise
                // it is stored as pending in desired_push.
                if (App.sDemoMode) {
                    values.put("push_enabled", isChecked);
                } else {
                    values.put("desired_push", isChecked ? "enabled" : "disabled");
                    values.put("is_new", true);
                }

                mResolver.insert(NotificationsTable.CONTENT_URI, values);

                createNotification(json, newId);
            }
        } else {
            if (App.sDemoMode) {
                values.put("push_enabled", isChecked);
            } else {
                values.put("desired_push", isChecked ? "enabled" : "disabled");
            }

            mResolver.update(NotificationsTable.CONTENT_URI, values, "_id = ?", new String[] { id });

            if (isNew) {
                if (isChecked) {
                    createNotification(json, id);
                } else {
                    mResolver.delete(NotificationsTable.CONTENT_URI, "_id = ?", new String[] { id });
                }
            } else {
                enableNotification(id, isChecked);
            }
        }

        // Asks mUpdateRunner to rebuild the rows after 2000 ms, so the boxes reflect the table.
        mUpdateRunner.executeSingular(2000L);
    }

    /**
     * The cursor must provide the zone_index, name, input_index and device_type columns;
     * getColumnIndexOrThrow throws if one is missing.
     */
    @SuppressWarnings("ConstantConditions")
    public void processCursor(Cursor cursor) {
        mZoneIndex = cursor.getInt(cursor.getColumnIndexOrThrow("zone_index"));

        String name = cursor.getString(cursor.getColumnIndexOrThrow("name"));

        // For Simon Connect and Alder WTP devices, the stored name goes through the matching token
        // helper; an empty result falls back to unknown_zone with the zone index.
        if (mIsSimonConnect) {
            name = IgmZoneTextToken.getZoneName(name);
        } else if (mIsAlderWtp) {
            name = WtpZoneTextToken.getZoneName(name);
        }

        if (TextUtils.isEmpty(name)) {
            name = mContext.getString(R.string.unknown_zone, String.valueOf(mZoneIndex));
        }

        mZoneName.setText(name);

        mInputIndex = cursor.getInt(cursor.getColumnIndexOrThrow("input_index"));
        mZoneType = Component.getFromValue(cursor.getString(cursor.getColumnIndexOrThrow("device_type")), mInputIndex);

        // Reset must come first, so a reused holder drops the rows and listeners of the zone it
        // showed before.
        resetOptions();
        configureRows(mZoneType, mInputIndex);
    }

    private void resetOptions() {
        mRow1.setVisibility(View.GONE);
        mRow2.setVisibility(View.GONE);

        // Listeners are removed before unchecking, so setChecked(false) does not run
        // onCheckedChanged and write to the table.
        mRow1Push.setOnCheckedChangeListener(null);
        mRow2Push.setOnCheckedChangeListener(null);

        mRow1Push.setChecked(false);
        mRow2Push.setChecked(false);
    }
}

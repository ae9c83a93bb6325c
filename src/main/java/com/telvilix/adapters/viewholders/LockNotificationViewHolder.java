/*
 * Shows the push-notification settings for one lock as three checkbox rows (locked, unlocked,
 * jammed) and keeps them in step with the local notifications table and the remote service.
 * processCursor binds a device row. configureCheckbox then looks up each row's stored
 * notification, sets the box, and keeps the row id and event body in the box's JSONObject tag. A
 * tap goes to onCheckedChanged, which writes the change locally at once and hands server work to
 * createNotification or enableNotification on App.sMainExecutor. Each path ends by asking
 * mUpdateRunner to re-run processCursor on the saved cursor, which rebuilds the rows from the
 * table.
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
import com.telvilix.enums.helix.PushNoticeOptions;
import com.telvilix.enums.helix.PushNoticeType;
import com.telvilix.network.remote.commands.AlulaRequest;
import com.telvilix.util.HandledRunnable;

import java.util.UUID;

import org.json.JSONObject;

public class LockNotificationViewHolder extends RecyclerView.ViewHolder implements CompoundButton.OnCheckedChangeListener {
	private final Context mContext;
	private final ContentResolver mResolver;
	private final String mDeviceId;
	private final LinearLayout mRow1;
	private final CheckBox mRow1Push;
	private final TextView mRow1EventType;
	private final LinearLayout mRow2;
	private final CheckBox mRow2Push;
	private final TextView mRow2EventType;
	private final LinearLayout mRow3;
	private final CheckBox mRow3Push;
	private final TextView mRow3EventType;
	private final TextView mLockName;
	/**
	 * Last device row given to processCursor; mUpdateRunner re-binds from it after local or server
	 * changes.
	 */
	private Cursor mCursor;
	/**
	 * Node id of the bound lock, taken from the device row's _id; the queries and inserts here
	 * filter and store by it.
	 */
	private int mNodeId;
	private final HandledRunnable mUpdateRunner = new HandledRunnable() {
		@Override
		public void run() {
			processCursor(mCursor);
		}
	};

	/**
	 * Only the push column is used: the email and SMS headers and each row's email and SMS
	 * wrappers are hidden once here.
	 */
	public LockNotificationViewHolder(View itemView, String deviceId) {
		super(itemView);
		mContext = itemView.getContext();
		mDeviceId = deviceId;
		mResolver = mContext.getContentResolver();
		mLockName = itemView.findViewById(R.id.sensor_name);
		itemView.findViewById(R.id.email_label).setVisibility(View.GONE);
		itemView.findViewById(R.id.sms_label).setVisibility(View.GONE);
		mRow1 = itemView.findViewById(R.id.row_1);
		mRow1.findViewById(R.id.email_wrapper).setVisibility(View.GONE);
		mRow1.findViewById(R.id.sms_wrapper).setVisibility(View.GONE);
		mRow1EventType = mRow1.findViewById(R.id.event_type);
		mRow1Push = mRow1.findViewById(R.id.push);
		mRow2 = itemView.findViewById(R.id.row_2);
		mRow2.findViewById(R.id.email_wrapper).setVisibility(View.GONE);
		mRow2.findViewById(R.id.sms_wrapper).setVisibility(View.GONE);
		mRow2EventType = mRow2.findViewById(R.id.event_type);
		mRow2Push = mRow2.findViewById(R.id.push);
		mRow3 = itemView.findViewById(R.id.row_3);
		mRow3.findViewById(R.id.email_wrapper).setVisibility(View.GONE);
		mRow3.findViewById(R.id.sms_wrapper).setVisibility(View.GONE);
		mRow3EventType = mRow3.findViewById(R.id.event_type);
		mRow3Push = mRow3.findViewById(R.id.push);
	}

	/**
	 * A pending desired_push wins over the confirmed push_enabled, so "disabled" with push_enabled
	 * 1 shows unchecked, and an empty desired_push falls back to push_enabled. With no matching
	 * row the box is unchecked and the tag has no notifId, which onCheckedChanged treats as a new
	 * notification. Only the first matching row is read.
	 */
	private void configureCheckbox(CheckBox checkBox, PushNoticeOptions noticeOption) {
		String id;
		boolean enabled = false;

		// A row matches when its stored event JSON contains both the option's name and its value
		// as substrings, the value as a quoted string ("locked" is part of "unlocked").
		String options = "event LIKE '%" + noticeOption.getJsonString() + "%' AND " +
			"event LIKE '%\"" + noticeOption.getValue() + "\"%'";

		JSONObject tag = new JSONObject();
		checkBox.setTag(tag);

		Cursor c = mResolver.query(NotificationsTable.CONTENT_URI, new String[]{"_id", "push_enabled", "desired_push", "is_new"}, "device_id_fkey = ? AND event_type LIKE '%" + PushNoticeType.LOCKS.getEndpoint() + "' AND device_type_id = ? AND " + options, new String[]{mDeviceId, String.valueOf(mNodeId)}, null);

		tag = (JSONObject) checkBox.getTag();

		try {
			tag.put("notifId", null);

			if (null != c) {
				if (c.moveToFirst()) {
					boolean isNew = c.getInt(c.getColumnIndexOrThrow("is_new")) == 1;
					id = c.getString(c.getColumnIndexOrThrow("_id"));
					boolean found = c.getInt(c.getColumnIndexOrThrow("push_enabled")) == 1;

					String state = c.getString(c.getColumnIndexOrThrow("desired_push"));
					enabled = TextUtils.isEmpty(state) ? found : "enabled".equalsIgnoreCase(state);

					// is_new marks a locally created row the server has not confirmed yet;
					// onCheckedChanged uses it to choose create or delete over enable.
					if (isNew) {
						tag.put("isNew", true);
					}

					tag.put("notifId", id);
				}

				c.close();
			}

			// name and on are what remain after onCheckedChanged strips notifId and isNew, so they
			// become the event JSON stored and sent.
			tag.put("name", noticeOption.getJsonString());
			tag.put("on", noticeOption.getValue());
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Runs before processCursor attaches the listener, so it does not reach onCheckedChanged;
		// setEnabled(true) undoes the disable done on each tap.
		checkBox.setChecked(enabled);
		checkBox.setEnabled(true);
	}

	/**
	 * Registers the event with the server off the main thread, then swaps the local placeholder:
	 * the server's row is inserted and the row under notifId deleted. An empty response leaves the
	 * placeholder and skips the refresh; a parse failure skips the swap but still refreshes.
	 */
	private void createNotification(final JSONObject event, final String notifId) {
		if (App.sDemoMode) {
			return;
		}

		final int nodeId = mNodeId;
		App.sMainExecutor.execute(() -> {
			String response = AlulaRequest.createNotification(mDeviceId, nodeId, event, PushNoticeType.LOCKS);

			if (TextUtils.isEmpty(response)) {
				return;
			}

			try {
				JSONObject data = new JSONObject(response);
				data = data.getJSONObject("data");
				JSONObject attributes = data.getJSONObject("attributes");
				ContentValues values = new ContentValues();
				values.put("device_id_fkey", attributes.getString("deviceId"));
				values.put("device_type_id", attributes.getInt("nodeId"));
				values.put("event_type", data.getString("type"));
				values.put("event", event.toString());
				values.put("_id", data.getString("id"));
				values.put("push_enabled", attributes.getBoolean("pushEnabled"));

				mResolver.insert(NotificationsTable.CONTENT_URI, values);
				mResolver.delete(NotificationsTable.CONTENT_URI, "_id = ?", new String[]{notifId});
			} catch (Exception e) {
				e.printStackTrace();
			}

			mUpdateRunner.executeSingular(2000L);
		});
	}

	/**
	 * Only after a non-empty response does it store push_enabled and clear desired_push, which
	 * ends the pending state that configureCheckbox shows.
	 */
	private void enableNotification(final String notifId, final boolean enabled) {
		if (App.sDemoMode) {
			return;
		}

		App.sMainExecutor.execute(() -> {
			String rsp = AlulaRequest.enableNotification(notifId, enabled, PushNoticeType.LOCKS);

			if (TextUtils.isEmpty(rsp)) {
				return;
			}

			ContentValues values = new ContentValues();
			values.put("push_enabled", enabled);
			values.putNull("desired_push");
			mResolver.update(NotificationsTable.CONTENT_URI, values, "_id = ?", new String[]{notifId});

			mUpdateRunner.executeSingular(2000L);
		});
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The box stays disabled until configureCheckbox runs again on refresh, which blocks
		// repeat taps while the change is in flight.
		buttonView.setEnabled(false);
		JSONObject tag = (JSONObject) buttonView.getTag();
		String notifId = tag.optString("notifId");
		boolean isNew = tag.optBoolean("isNew");
		// Removing these leaves only name and on in the tag, the event body written below.
		tag.remove("notifId");
		tag.remove("isNew");
		ContentValues values = new ContentValues();

		// No stored row: checking inserts a placeholder under a random UUID, outside demo mode
		// with is_new and a pending desired_push, then asks the server to create it; unchecking
		// writes nothing.
		if (TextUtils.isEmpty(notifId)) {
			if (isChecked) {
				String id = UUID.randomUUID().toString();
				values.put("_id", id);
				values.put("device_id_fkey", mDeviceId);
				values.put("device_type_id", mNodeId);
				values.put("event", tag.toString());
				values.put("event_type", PushNoticeType.LOCKS.getEndpoint());

				if (App.sDemoMode) {
					values.put("push_enabled", isChecked);
				} else {
					values.put("desired_push", isChecked ? "enabled" : "disabled");
					values.put("is_new", true);
				}

				mResolver.insert(NotificationsTable.CONTENT_URI, values);
				createNotification(tag, id);
			}
		} else {
			// Existing row: the choice is stored at once as pending desired_push, or as
			// push_enabled in demo mode where no server call follows.
			if (App.sDemoMode) {
				values.put("push_enabled", isChecked);
			} else {
				values.put("desired_push", isChecked ? "enabled" : "disabled");
			}

			mResolver.update(NotificationsTable.CONTENT_URI, values, "_id = ?", new String[]{notifId});

			// An unconfirmed row is created on the server when checked or deleted locally when
			// unchecked; a confirmed row is switched with enableNotification.
			if (isNew) {
				if (isChecked) {
					createNotification(tag, notifId);
				} else {
					mResolver.delete(NotificationsTable.CONTENT_URI, "_id = ?", new String[]{notifId});
				}
			} else {
				enableNotification(notifId, isChecked);
			}
		}

		mUpdateRunner.executeSingular(2000L);
	}

	/**
	 * Expects the cursor on a device row with _id and friendly_name. mNodeId must be set before
	 * the rows are configured because their queries filter by it, and each listener is attached
	 * only after its box is set.
	 */
	public void processCursor(Cursor cursor) {
		mCursor = cursor;
		mNodeId = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
		String deviceName = cursor.getString(cursor.getColumnIndexOrThrow("friendly_name"));

		if (TextUtils.isEmpty(deviceName)) {
			deviceName = mContext.getString(R.string.unknown_device, String.valueOf(mNodeId));
		}

		mLockName.setText(deviceName);

		resetOptions();

		mRow1EventType.setText(PushNoticeOptions.ZWAVE_LOCK_LOCKED.getStringResourceId());
		configureCheckbox(mRow1Push, PushNoticeOptions.ZWAVE_LOCK_LOCKED);
		mRow1Push.setOnCheckedChangeListener(this);
		mRow1.setVisibility(View.VISIBLE);

		mRow2EventType.setText(PushNoticeOptions.ZWAVE_LOCK_UNLOCKED.getStringResourceId());
		configureCheckbox(mRow2Push, PushNoticeOptions.ZWAVE_LOCK_UNLOCKED);
		mRow2Push.setOnCheckedChangeListener(this);
		mRow2.setVisibility(View.VISIBLE);

		mRow3EventType.setText(PushNoticeOptions.ZWAVE_LOCK_JAMMED.getStringResourceId());
		configureCheckbox(mRow3Push, PushNoticeOptions.ZWAVE_LOCK_JAMMED);
		mRow3Push.setOnCheckedChangeListener(this);
		mRow3.setVisibility(View.VISIBLE);
	}

	/**
	 * Listeners are detached before unchecking, so the reset does not reach onCheckedChanged or
	 * write to the table.
	 */
	private void resetOptions() {
		mRow1.setVisibility(View.GONE);
		mRow2.setVisibility(View.GONE);
		mRow3.setVisibility(View.GONE);
		mRow1Push.setOnCheckedChangeListener(null);
		mRow2Push.setOnCheckedChangeListener(null);
		mRow3Push.setOnCheckedChangeListener(null);
		mRow1Push.setChecked(false);
		mRow2Push.setChecked(false);
		mRow3Push.setChecked(false);
	}
}

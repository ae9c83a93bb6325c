/*
 * Binds one Z-Wave door lock row (name, lock switch, status, icon, spinner and battery bar) from
 * the state JSON kept by BaseDeviceViewHolder. sendCommands asks the device over SharedWebSocket
 * for its lock mode and, where those command classes exist and their reports are missing, its log
 * and user-code limits. setupUI draws from a pending desired report first and the last reported
 * state otherwise. A switch flip records the new desired state through setDesiredState and sends
 * the change, or updates Demo in demo mode.
 */
package com.telvilix.adapters.viewholders;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.telvilix.App;
import com.telvilix.R;
import com.telvilix.listeners.OnItemClickListener;
import com.telvilix.listeners.OnItemLongClickListener;
import com.telvilix.network.remote.SharedWebSocket;
import com.telvilix.network.remote.handlers.ZWaveResponse;
import com.telvilix.util.Demo;
import com.telvilix.util.ZwaveCommandMarshaller;

import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public final class LockViewHolder extends BaseDeviceViewHolder {
	private final String mJammed;
	private final String mLock;
	private final String mLocked;
	private final String mLocking;
	private final String mUnlocked;
	private final String mUnlocking;
	private final ProgressBar mBatteryLevel;
	private final ConstraintLayout mBatteryWrapper;
	private final ImageView mIcon;
	private final TextView mName;
	private final ProgressBar mBusy;
	private final TextView mStatus;
	private final SwitchCompat mState;

	public LockViewHolder(View itemView, OnItemClickListener clickListener, OnItemLongClickListener longClickListener) {
		super(itemView, clickListener, longClickListener);
		mJammed = mContext.getString(R.string.jammed);
		mLock = mContext.getString(R.string.lock);
		mLocked = mContext.getString(R.string.locked);
		mLocking = mContext.getString(R.string.locking);
		mUnlocked = mContext.getString(R.string.unlocked);
		mUnlocking = mContext.getString(R.string.unlocking);
		mBatteryLevel = itemView.findViewById(R.id.battery_level);
		mBatteryWrapper = itemView.findViewById(R.id.battery_wrapper);
		mIcon = itemView.findViewById(R.id.lock_icon);
		mStatus = itemView.findViewById(R.id.status);
		mState = itemView.findViewById(R.id.state);
		mName = itemView.findViewById(R.id.name);
		mBusy = itemView.findViewById(R.id.busy_spinner);
	}

	public void reset() {
		super.reset();
		mStatus.setText(mRefreshing);
	}

	void sendCommands() throws Exception {
		super.sendCommands();
		final String deviceId = mDeviceId;
		final int nodeId = mNodeId;

		if (ZwaveCommandMarshaller.getInstance().isFirstIssue(mCommandRequestId, "lockState")) {
			App.sScheduledExecutor.schedule(() -> SharedWebSocket.getInstance().requestZwaveDoorLockMode(deviceId, nodeId), COMMAND_SPACING_INTERVAL * ++mMultiplier, TimeUnit.MILLISECONDS);
		}

		if (hasCommandClass("doorLockLogging") && !mStaticStateData.has("doorLockLoggingRecordsSupportedReport") && ZwaveCommandMarshaller.getInstance().isFirstIssue(mCommandRequestId, "lockLog")) {
			App.sScheduledExecutor.schedule(() -> SharedWebSocket.getInstance().requestZwaveDoorLockLogMaxCount(deviceId, nodeId), COMMAND_SPACING_INTERVAL * ++mMultiplier, TimeUnit.MILLISECONDS);
		}

		if (hasCommandClass("userCode") && !mStaticStateData.has("usersNumberReport") && ZwaveCommandMarshaller.getInstance().isFirstIssue(mCommandRequestId, "userCodes")) {
			App.sScheduledExecutor.schedule(() -> SharedWebSocket.getInstance().requestZwaveDoorLockUserMaxCount(deviceId, nodeId), COMMAND_SPACING_INTERVAL * ++mMultiplier, TimeUnit.MILLISECONDS);
		}
	}

	@SuppressWarnings("unchecked")
	<T> void setDesiredState(T desiredValue) {
		JSONObject command = new JSONObject(), data = new JSONObject();
		try {
			command.put("commandClass", "doorLock");
			command.put("command", "doorLockOperationReport");

			data.put("currentDoorLockMode", (boolean) desiredValue ? "secured" : "unsecured");

			command.put("data", data);

			ZWaveResponse.processCompoundDesiredState(mDeviceId, mNodeId, 0, command);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Status and spinner change before any reply, and the desired state is recorded before the
	 * command is sent.
	 */
	void setListeners() {
		mState.setOnCheckedChangeListener((buttonView, isChecked) -> {
			if (isChecked) {
				mStatus.setText(mLocking);
			} else {
				mStatus.setText(mUnlocking);
			}

			mBusy.setVisibility(View.VISIBLE);

			setDesiredState(isChecked);

			if (App.sDemoMode) {
				Demo.updateLockState(mNodeId, isChecked);
			} else {
				SharedWebSocket.getInstance().requestZwaveDoorLockModeChange(mDeviceId, mNodeId, isChecked);
			}
		});
	}

	void setupUI() throws Exception {
		if (TextUtils.isEmpty(mDeviceName)) {
			mDeviceName = mLock + " " + mNodeId;
		}

		mName.setText(mDeviceName);
		mState.setEnabled(isReady());
		// Detached before setChecked below so drawing the state does not send a lock command.
		mState.setOnCheckedChangeListener(null);
		JSONObject doorLockOperationReport = null;
		boolean desired = false;

		// A pending desired report wins over the reported one; then the icon is left as is, the
		// spinner shows and the status uses the locking or unlocking text.
		if (mDesiredStateData.has("doorLockOperationReport")) {
			desired = true;
			doorLockOperationReport = mDesiredStateData.optJSONObject("doorLockOperationReport");
		} else if (mStateData.has("doorLockOperationReport")) {
			doorLockOperationReport = mStateData.optJSONObject("doorLockOperationReport");
		}

		if (null != doorLockOperationReport) {
			String lockMode = doorLockOperationReport.optString("currentDoorLockMode");

			// An empty mode hides the switch and shows refreshing or not responding.
			if (TextUtils.isEmpty(lockMode)) {
				mStatus.setText(isResponding() ? mRefreshing : mNotResponding);
				mState.setChecked(false);
				mState.setVisibility(View.GONE);
			} else {
				mState.setVisibility(View.VISIBLE);
				mState.setEnabled(isReady());

				if (desired) {
					mBusy.setVisibility(View.VISIBLE);
				} else {
					mBusy.setVisibility(View.INVISIBLE);
				}

				if (lockMode.equalsIgnoreCase("secured")) {
					mStatus.setText(isResponding() ? (desired ? mLocking : mLocked) : mNotResponding);

					if (!desired) {
						mIcon.setImageResource(R.drawable.lock_locked);
					}

					mState.setChecked(true);
				} else if (lockMode.equalsIgnoreCase("unsecured")) {
					mStatus.setText(isResponding() ? (desired ? mUnlocking : mUnlocked) : mNotResponding);

					if (!desired) {
						mIcon.setImageResource(R.drawable.lock_unlocked);
					}

					mState.setChecked(false);
				} else if (lockMode.equalsIgnoreCase("jammed")) {
					mStatus.setText(isResponding() ? mJammed : mNotResponding);
				}
			}
		} else {
			mStatus.setText(isResponding() ? mRefreshing : mNotResponding);
			mIcon.setImageResource(R.drawable.lock_unlocked);
			mState.setChecked(false);
		}

		// When not responding the bar shows 5 in red. Otherwise a missing level counts as 50 and
		// 255 as 15, then the value is clamped to 0..100 and coloured red under 20, orange under
		// 50, else green: 255 gives 15 in red, 42 gives orange.
		if (mStateData.has("batteryReport")) {
			mBatteryWrapper.setVisibility(View.VISIBLE);
			int batteryLevel = 5;
			Drawable batteryDrawable = ContextCompat.getDrawable(mContext, R.drawable.vertical_progress_drawable_red);

			if (isResponding()) {
				JSONObject batteryReport = mStateData.optJSONObject("batteryReport");

				batteryLevel = batteryReport.optInt("batteryLevel", 50);

				if (batteryLevel == 255) {
					batteryLevel = 15;
				}

				batteryLevel = Math.max(0, Math.min(batteryLevel, 100));

				if (batteryLevel < 20) {
					batteryDrawable = ContextCompat.getDrawable(mContext, R.drawable.vertical_progress_drawable_red);
				} else if (batteryLevel < 50) {
					batteryDrawable = ContextCompat.getDrawable(mContext, R.drawable.vertical_progress_drawable_orange);
				} else {
					batteryDrawable = ContextCompat.getDrawable(mContext, R.drawable.vertical_progress_drawable_green);
				}
			}

			mBatteryLevel.setProgressDrawable(batteryDrawable);
			mBatteryLevel.setProgress(batteryLevel);
		} else {
			mBatteryWrapper.setVisibility(View.GONE);
		}

		// While a change is pending the switch keeps no listener, so taps send nothing until a
		// state without a desired report is drawn.
		if(!desired){
			setListeners();
		}
	}
}

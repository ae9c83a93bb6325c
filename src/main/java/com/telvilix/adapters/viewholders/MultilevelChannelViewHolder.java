/*
 * Adds a level bar to a multi-channel switch row, mapping the bar's 0-100 scale to the 0-99
 * multilevel range sent through SharedWebSocket. sendCommands adds a state poll for the channel.
 * setListeners wires the switch and bar to send set commands. setupUI places the pin from the
 * basicReport before handing the rest of the row to BinaryChannelViewHolder.
 */
package com.telvilix.adapters.viewholders;

import android.view.View;

import com.appyvet.materialrangebar.RangeBar;
import com.telvilix.App;
import com.telvilix.R;
import com.telvilix.branding.Branding;
import com.telvilix.listeners.OnItemClickListener;
import com.telvilix.listeners.OnItemLongClickListener;
import com.telvilix.network.remote.SharedWebSocket;
import com.telvilix.util.Demo;
import com.telvilix.util.ZwaveCommandMarshaller;

import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class MultilevelChannelViewHolder extends BinaryChannelViewHolder {
	private final String mAdjusting;
	private final RangeBar mLevelBar;

	public MultilevelChannelViewHolder(View itemView, OnItemClickListener clickListener, OnItemLongClickListener longClickListener) {
		super(itemView, clickListener, longClickListener);
		mBinary = false;
		mLevelBar = itemView.findViewById(R.id.switch_level_bar);
		mLevelBar.setDrawTicks(false);
		mAdjusting = mContext.getString(R.string.adjusting);
	}

	private void fixColors() {
		mLevelBar.setPinColor(Branding.getInstance().getPrimaryColorLight());
		mLevelBar.setThumbColor(Branding.getInstance().getPrimaryColorLight());
		mLevelBar.setConnectingLineColor(Branding.getInstance().getPrimaryColorLight());
	}

	void sendCommands() throws Exception {
		super.sendCommands();
		if (ZwaveCommandMarshaller.getInstance().isFirstIssue(mCommandRequestId, "switch")) {
			App.sScheduledExecutor.schedule(() -> SharedWebSocket.getInstance().requestZwaveMultiChannelCommand(mDeviceId, mNodeId, mChannelId, "switchMultilevelGetState", null), COMMAND_SPACING_INTERVAL * ++mMultiplier, TimeUnit.MILLISECONDS);
		}
	}

	/**
	 * Switching on records desired level 99 but sends targetValue 255; switching off records and
	 * sends 0 and moves the pin to 0 at once.
	 */
	void setListeners() {
		mState.setOnCheckedChangeListener((buttonView, isChecked) -> {
			int desiredValue;

			if (isChecked) {
				desiredValue = 99;
				mStatus.setText(mTurningOn);
			} else {
				desiredValue = 0;
				mStatus.setText(mTurningOff);
				mLevelBar.setSeekPinByValue(0f);
			}

			setDesiredState(desiredValue);

			if (App.sDemoMode) {
				Demo.updateLightState(mNodeId, desiredValue);
			} else {
				final JSONObject state = new JSONObject();

				try {
					state.put("targetValue", isChecked ? 255 : 0);
					SharedWebSocket.getInstance().requestZwaveMultiChannelCommand(mDeviceId, mNodeId, mChannelId, "switchMultilevelSet", state);
				} catch (JSONException exception) {
					exception.printStackTrace();
				}
			}
		});

		mLevelBar.setOnRangeBarChangeListener(new RangeBar.OnRangeBarChangeListener() {
			@Override
			public void onTouchStarted(RangeBar rangeBar) {

			}

			@Override
			public void onTouchEnded(RangeBar rangeBar) {
				// Scale the 0-100 bar value to the 0-99 multilevel range
				float rightIdxf = Integer.parseInt(rangeBar.getRightPinValue()) / 100f;
				// Example: pin "50" gives 0.5 and round(49.5) = 50; pin "100" gives 99.
				int level = Math.round(99f * rightIdxf);
				mStatus.setText(mAdjusting);
				mBusy.setVisibility(View.VISIBLE);
				setDesiredState(level);

				if (App.sDemoMode) {
					Demo.updateLightState(mNodeId, level);
				} else {
					final JSONObject state = new JSONObject();

					try {
						state.put("targetValue", level);
						SharedWebSocket.getInstance().requestZwaveMultiChannelCommand(mDeviceId, mNodeId, mChannelId, "switchMultilevelSet", state);
					} catch (JSONException exception) {
						exception.printStackTrace();
					}
				}
			}

			@Override
			public void onRangeChangeListener(RangeBar rangeBar, int leftPinIndex, int rightPinIndex, String leftPinValue, String rightPinValue) {

			}
		});
	}

	/**
	 * The bar listener is removed before the pin moves so drawing does not send a set command;
	 * setListeners sets it again.
	 */
	void setupUI() throws Exception {
		mLevelBar.setEnabled(isReady());

		if (mLevelBar.isEnabled()) {
			fixColors();
		}

		mLevelBar.setOnRangeBarChangeListener(null);
		boolean desired = false;
		JSONObject basicReport = null;

		if (mDesiredStateData.has("basicReport")) {
			desired = true;
			basicReport = mDesiredStateData.optJSONObject("basicReport");
		} else if (mStateData.has("basicReport")) {
			basicReport = mStateData.optJSONObject("basicReport");
		}

		if (null != basicReport) {
			// A missing currentUnknown counts as unknown and resets the pin to 0; a pending
			// desired report shows the spinner and leaves the pin where the user put it.
			if (basicReport.optBoolean("currentUnknown", true)) {
				mLevelBar.setSeekPinByValue(0f);
			} else {
				if (desired) {
					mBusy.setVisibility(View.VISIBLE);
				} else {
					mBusy.setVisibility(View.INVISIBLE);
					// Reverse of the touch mapping: clamp to 99, then scale to 0-100, so 50
					// becomes 50.5 and rounds to 51, and 99 becomes 100.
					int level = basicReport.optInt("currentValue", 0);
					level = Math.min(level, 99);
					float progress = (float) level * 100f / 99f;
					level = Math.round(progress);
					mLevelBar.setSeekPinByValue(level);
				}
			}
		} else {
			mLevelBar.setSeekPinByValue(0f);
		}

		super.setupUI();
	}
}

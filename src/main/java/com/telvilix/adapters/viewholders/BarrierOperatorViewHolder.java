/*
 * Shows one Z-Wave barrier operator as an icon, status text, on/off switch and busy spinner, using
 * the state fields and helpers inherited from BaseDeviceViewHolder. setupUI prefers a pending
 * desired report over the reported one, so a requested move keeps showing as in progress while the
 * desired data holds it. Flipping the switch records the desired open or closed state through
 * ZWaveResponse. It then either updates the demo model or sends a change request over
 * SharedWebSocket. sendCommands adds one delayed door-state request after the base class's
 * commands.
 */
package com.telvilix.adapters.viewholders;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;

import com.telvilix.App;
import com.telvilix.R;
import com.telvilix.branding.Branding;
import com.telvilix.listeners.OnItemClickListener;
import com.telvilix.listeners.OnItemLongClickListener;
import com.telvilix.network.remote.SharedWebSocket;
import com.telvilix.network.remote.handlers.ZWaveResponse;
import com.telvilix.util.Demo;
import com.telvilix.util.ZwaveCommandMarshaller;

import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class BarrierOperatorViewHolder extends BaseDeviceViewHolder {

  private final ImageView mIcon;
  private final TextView mStatus;
  private final TextView mName;
  private final SwitchCompat mState;
  private final ProgressBar mBusy;
  private final String mController;
  private final String mOpen;
  private final String mClosed;
  private final String mStopped;
  private final String mClosing;
  private final String mOpening;

  public BarrierOperatorViewHolder(final View view,
      final OnItemClickListener listener,
      final OnItemLongClickListener longListener) {
    super(view, listener, longListener);
    mIcon = view.findViewById(R.id.garage_icon);
    mStatus = view.findViewById(R.id.status);
    mState = view.findViewById(R.id.state);
    mName = view.findViewById(R.id.name);
    mBusy = view.findViewById(R.id.busy_spinner);

    // Status words are resolved once per holder and reused on every bind.
    mController = mContext.getString(R.string.door_controller);
    mOpen = mContext.getString(R.string.open);
    mClosed = mContext.getString(R.string.closed);
    mStopped = mContext.getString(R.string.stopped);
    mClosing = mContext.getString(R.string.closing);
    mOpening = mContext.getString(R.string.opening);
  }

  @Override
  public void reset() {
    super.reset();
    // Runs after the base reset so the status shows the refreshing text until setupUI sets it
    // again.
    mStatus.setText(mRefreshing);
  }

  @Override
  void sendCommands() throws Exception {
    super.sendCommands();

    // Guarded by the marshaller's isFirstIssue check for this request id and the doorState key.
    // Example: if mMultiplier is 2 on entry, the request runs 3 × COMMAND_SPACING_INTERVAL ms from
    // now, after the tasks already scheduled.
    if (ZwaveCommandMarshaller.getInstance().isFirstIssue(mCommandRequestId, "doorState")) {
      // request the current door state
      App.sScheduledExecutor.schedule(() -> {
        SharedWebSocket.getInstance().requestZwaveGarageDoorState(mDeviceId, mNodeId);
      }, (++mMultiplier) * COMMAND_SPACING_INTERVAL, TimeUnit.MILLISECONDS);
    }
  }

  @Override <T> void setDesiredState(T state) {
    JSONObject newState = new JSONObject();
    JSONObject data = new JSONObject();
    try {
      newState.put("commandClass", "barrierOperator");
      newState.put("command", "barrierOperatorReport");
      // state must be a Boolean: true maps to open and false to closed; a null or any other type
      // throws before the JSON is built, and the catch below does not cover that.
      data.put("state", (Boolean)state ? "open" : "closed");
      newState.put("data", data);
      // The report is filed under the barrierOperatorReport command name, which is the key setupUI
      // checks in the desired state data.
      ZWaveResponse.processCompoundDesiredState(mDeviceId, mNodeId, 0, newState);
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  @Override
  void setListeners() {
    mState.setOnCheckedChangeListener((buttonView, isChecked) -> {
      // Status and spinner change before any reply arrives, so the move shows at once.
      if (isChecked) {
        mStatus.setText(mOpening);
      } else {
        mStatus.setText(mClosing);
      }
      mBusy.setVisibility(View.VISIBLE);
      setDesiredState(isChecked);

      if (App.sDemoMode) {
        Demo.updateGarageDoorState(mNodeId, isChecked);
      } else {
        SharedWebSocket.getInstance().requestZwaveGarageDoorStateChange(mDeviceId, mNodeId, isChecked);
      }
    });
  }

  @Override
  void setupUI() {
    if (TextUtils.isEmpty(mDeviceName)) {
      mDeviceName = mController + " " + mNodeId;
    }
    mName.setText(mDeviceName);
    mState.setEnabled(isReady());
    // Removing the listener before the setChecked calls below keeps programmatic changes from
    // sending commands. It is re-attached at the end only when nothing is in transition, so while
    // a move is pending, toggling the switch sends nothing.
    mState.setOnCheckedChangeListener(null);

    boolean transition = false;
    JSONObject reportInner = null;
    // Any pending desired report marks a transition, whatever its state value.
    if (mDesiredStateData.has("barrierOperatorReport")) {
      transition = true;
      reportInner = mDesiredStateData.optJSONObject("barrierOperatorReport");
    } else if (mStateData.has("barrierOperatorReport")) {
      reportInner = mStateData.optJSONObject("barrierOperatorReport");
    }

    if (reportInner != null) {
      String state = reportInner.optString("state");

      // Example: no desired report and a reported state of closing give transition true, a visible
      // spinner, an unchecked switch, the closing text and the unknown icon.
      transition |= "opening".equals(state) || "closing".equals(state);
      mState.setEnabled(isReady());

      if (transition) {
        mBusy.setVisibility(View.VISIBLE);
      } else {
        mBusy.setVisibility(View.INVISIBLE);
      }

      // optString returns an empty string when state is missing, which lands here.
      if (TextUtils.isEmpty(state)) {
        mState.setChecked(false);
        mStatus.setText(isResponding() ? mRefreshing : mNotResponding);
        mIcon.setImageResource(R.drawable.garage_unknown);
      } else if(transition) {
        mIcon.setImageResource(R.drawable.garage_unknown);

        if ("opening".equals(state) || "open".equals(state)) {
          mState.setChecked(true);
          mStatus.setText(isResponding() ? mOpening : mNotResponding);
        } else if ("closing".equals(state) || "closed".equals(state)) {
          mState.setChecked(false);
          mStatus.setText(isResponding() ? mClosing : mNotResponding);
        }
      } else if (state.equals("open")) {
        mState.setChecked(true);
        mStatus.setText(isResponding() ? mOpen : mNotResponding);
        mIcon.setImageResource(R.drawable.garage_open);
      } else if (state.equals("stopped")) {
        mState.setChecked(false);
        mStatus.setText(isResponding() ? mStopped : mNotResponding);
        mIcon.setImageResource(R.drawable.garage_unknown);
      } else {
        mState.setChecked(false);
        mStatus.setText(isResponding() ? mClosed : mNotResponding);
        // using programmatic branding as custom drawable
        Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.garage_closed);
        Drawable brandedDrawable = Branding.getInstance().applyBranding(drawable);
        mIcon.setImageDrawable(brandedDrawable);
      }
    } else {
      mState.setChecked(false);
      mStatus.setText(isResponding() ? mRefreshing : mNotResponding);
      mIcon.setImageResource(R.drawable.garage_unknown);
    }

    if (!transition) {
      setListeners();
    }
  }
}

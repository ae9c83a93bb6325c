/*
 * Binds one Z-Wave node row from a device cursor and decides which status requests to send for it.
 * processCursor parses the row's JSON columns into fields and works out whether the node is
 * responding. If isReady holds, it runs the request sequence in sendCommands; if the app flag says
 * online but the node or socket is not ready, it schedules an online check instead. It then hands
 * off to the subclass's setupUI. setOnline must be called before processCursor because isReady
 * reads mOnline, and every request shares mCommandRequestId as its ZwaveCommandMarshaller key.
 */
package com.telvilix.adapters.viewholders;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.view.View;

import com.telvilix.App;
import com.telvilix.R;
import com.telvilix.listeners.OnItemClickListener;
import com.telvilix.listeners.OnItemLongClickListener;
import com.telvilix.network.remote.SharedWebSocket;
import com.telvilix.util.ZwaveCommandMarshaller;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class BaseDeviceViewHolder extends BaseViewHolder {
    /**
     * Gap in milliseconds between scheduled requests: the nth request scheduled in a bind runs n
     * times this later, e.g. 125, 250, 375 ms.
     */
    static final long COMMAND_SPACING_INTERVAL = 125L;

    final Context mContext;
    final String mNotResponding;
    final String mRefreshing;

    JSONArray mCommandData;
    JSONObject mDesiredStateData;
    String mDeviceId;
    String mDeviceName;
    JSONObject mErrorData;
    /**
     * Requests scheduled since the last processCursor or reset. It is pre-incremented before each
     * use, so the first delay is one interval, not zero.
     */
    int mMultiplier;
    int mNodeId;
    JSONObject mStateData;
    JSONObject mStaticStateData;
    String mCommandRequestId;
    final AtomicBoolean mResponding = new AtomicBoolean();
    final AtomicBoolean mSupportsMultiChannel = new AtomicBoolean();

    /**
     * Set only through setOnline, never from the cursor.
     */
    private boolean mOnline;

    BaseDeviceViewHolder(final View v, final OnItemClickListener clickListener, final OnItemLongClickListener longClickListener) {
        // Null is passed so a long press on the whole row does nothing. The long-click listener is
        // instead fired by a tap on the options container, with the same view, position and id
        // arguments; without a listener the container is hidden.
        super(v, clickListener, null);
        mContext = v.getContext();
        mNotResponding = mContext.getString(R.string.not_responding);
        mRefreshing = mContext.getString(R.string.refreshing);

        final View optionsContainer = v.findViewById(R.id.device_options);
        if (optionsContainer == null) {
            return;
        }

        if (longClickListener == null) {
            optionsContainer.setVisibility(View.GONE);
        } else {
            optionsContainer.setOnClickListener(view -> longClickListener.onItemLongClick(v, getBindingAdapterPosition(), getItemId()));
        }
    }

    /**
     * Case-insensitive linear scan. It returns false while mCommandData is still null, before the
     * first processCursor.
     */
    boolean hasCommandClass(final String commandKey) throws Exception {
        if (mCommandData == null) {
            return false;
        } else {
            for (int i = 0; i < mCommandData.length(); i++) {
                if (mCommandData.getString(i).equalsIgnoreCase(commandKey)) {
                    return true;
                }
            }
        }

        return false;
    }

    boolean isReady() {
        return mOnline && mResponding.get() && SharedWebSocket.getInstance().isConnected();
    }

    boolean isResponding() {
        return mResponding.get();
    }

    public void processCursor(final Cursor cursor) throws Exception {
        // getColumnIndexOrThrow makes a missing column fail the whole bind with an exception.
        String commandData = cursor.getString(cursor.getColumnIndexOrThrow("command_data"));
        String desiredStateData = cursor.getString(cursor.getColumnIndexOrThrow("desired_state_data"));
        mDeviceId = cursor.getString(cursor.getColumnIndexOrThrow("device_id_fkey"));
        mDeviceName = cursor.getString(cursor.getColumnIndexOrThrow("friendly_name"));
        String errorData = cursor.getString(cursor.getColumnIndexOrThrow("error_data"));
        mNodeId = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
        String stateData = cursor.getString(cursor.getColumnIndexOrThrow("state_data"));
        String staticStateData = cursor.getString(cursor.getColumnIndexOrThrow("static_state_data"));

        // Null or empty columns become an empty array or object, so every JSON field is non-null;
        // malformed non-empty text still throws.
        if (TextUtils.isEmpty(commandData)) {
            commandData = "[]";
        }

        mCommandData = new JSONArray(commandData);

        if (TextUtils.isEmpty(desiredStateData)) {
            desiredStateData = "{}";
        }

        mDesiredStateData = new JSONObject(desiredStateData);

        if (TextUtils.isEmpty(errorData)) {
            errorData = "{}";
        }

        mErrorData = new JSONObject(errorData);

        if (TextUtils.isEmpty(stateData)) {
            stateData = "{}";
        }

        mStateData = new JSONObject(stateData);

        if (TextUtils.isEmpty(staticStateData)) {
            staticStateData = "{}";
        }

        mStaticStateData = new JSONObject(staticStateData);

        // A missing or non-object report, or a missing online key, counts as online. Only online
        // false without sleeping true marks the node offline, so a sleeping node stays online.
        boolean online = true;

        if (mStateData.has("onlineStatusReport")) {
            final JSONObject onlineReport = mStateData.optJSONObject("onlineStatusReport");
            if (onlineReport != null) {
                final boolean report = onlineReport.optBoolean("online", true);
                final boolean sleeping = onlineReport.optBoolean("sleeping", false);

                if (!report && !sleeping) {
                    online = false;
                }
            }
        }

        // The match is made on the raw, lowercased error text, so nodeOutOfRange in any case
        // anywhere in it marks the node not responding.
        final boolean responding = !errorData.toLowerCase().contains("nodeoutofrange") && online;
        mResponding.set(responding);

        mSupportsMultiChannel.set(hasCommandClass("multiChannel"));

        // For example, device abc with node 5 gives the key abc_Node_5.
        mCommandRequestId = mDeviceId + "_Node_" + mNodeId;
        mMultiplier = 0;

        // Ready nodes get the full sequence. A node flagged online but not ready gets only an
        // online check, at 125 ms.
        if (isReady()) {
            sendCommands();
        } else if (mOnline && ZwaveCommandMarshaller.getInstance().isFirstIssue(mCommandRequestId, "check_online")) {
            App.sScheduledExecutor.schedule(() -> SharedWebSocket.getInstance().requestZwaveCheckOnlineStatus(mDeviceId, mNodeId),
                    ++mMultiplier * COMMAND_SPACING_INTERVAL, TimeUnit.MILLISECONDS);
        }

        setupUI();
    }

    public void reset() {
        mMultiplier = 0;
        ZwaveCommandMarshaller.getInstance().resetDeviceCommandStates(mCommandRequestId);
    }

    /**
     * Device and node are copied so that each delayed lambda uses this call's values. Trace for an
     * empty command list: names go out at once, command classes at 125 ms and last online state at
     * 250 ms. Battery and powerlevel are skipped because hasCommandClass finds nothing.
     */
    void sendCommands() throws Exception {
        final String deviceId = mDeviceId;
        final int nodeId = mNodeId;
        if (ZwaveCommandMarshaller.getInstance().isFirstIssue(mCommandRequestId, "deviceName")) {
            // Sent at once and does not advance mMultiplier.
            SharedWebSocket.getInstance().requestZwaveDeviceNames(mDeviceId, mNodeId, mNodeId);
        }

        if (mCommandData.length() == 0 && ZwaveCommandMarshaller.getInstance().isFirstIssue(mCommandRequestId, "commands")) {
            App.sScheduledExecutor.schedule(() -> SharedWebSocket.getInstance().requestZwaveCommandClasses(deviceId, nodeId),
                    ++mMultiplier * COMMAND_SPACING_INTERVAL, TimeUnit.MILLISECONDS);
        }

        if (ZwaveCommandMarshaller.getInstance().isFirstIssue(mCommandRequestId, "last_online_state")) {
            App.sScheduledExecutor.schedule(() -> SharedWebSocket.getInstance().requestZwaveCheckLastOnlineStatus(deviceId, nodeId),
                    ++mMultiplier * COMMAND_SPACING_INTERVAL, TimeUnit.MILLISECONDS);
        }

        if (hasCommandClass("battery") && ZwaveCommandMarshaller.getInstance().isFirstIssue(mCommandRequestId, "battery")) {
            App.sScheduledExecutor.schedule(() -> SharedWebSocket.getInstance().requestZwaveBatteryLevelState(deviceId, nodeId),
                    ++mMultiplier * COMMAND_SPACING_INTERVAL, TimeUnit.MILLISECONDS);
        }

        if (hasCommandClass("powerlevel") && ZwaveCommandMarshaller.getInstance().isFirstIssue(mCommandRequestId, "powerlevel")) {
            App.sScheduledExecutor.schedule(() -> SharedWebSocket.getInstance().requestZwavePowerLevel(deviceId, nodeId),
                    ++mMultiplier * COMMAND_SPACING_INTERVAL, TimeUnit.MILLISECONDS);
        }
    }

    public void setOnline(final boolean online) {
        mOnline = online;
    }

    abstract void setupUI() throws Exception;
    abstract void setListeners();
    abstract <T> void setDesiredState(final T value);
}

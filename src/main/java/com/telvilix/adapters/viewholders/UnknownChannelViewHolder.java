/*
 * Shows a Z-Wave multi-channel endpoint as just a name and a status line, with no control, so
 * setDesiredState and setListeners do nothing. reset shows the refreshing text, sendCommands adds
 * one delayed basicGet request for this channel after the base commands, and setupUI fills in the
 * name and the online or not-responding status.
 */
package com.telvilix.adapters.viewholders;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.telvilix.App;
import com.telvilix.R;
import com.telvilix.listeners.OnItemLongClickListener;
import com.telvilix.network.remote.SharedWebSocket;
import com.telvilix.util.ZwaveCommandMarshaller;

import java.util.concurrent.TimeUnit;

public class UnknownChannelViewHolder extends BaseChannelViewHolder {

    private final TextView mStatus;
    private final TextView mName;

    private final String mOk;

    public UnknownChannelViewHolder(View itemView, OnItemLongClickListener longClickListener) {
        super(itemView, null, longClickListener);

        // Custom root components
        mStatus = itemView.findViewById(R.id.status);
        mName = itemView.findViewById(R.id.name);

        mOk = mContext.getString(R.string.online);
    }

    @Override
    public void reset() {
        super.reset();
        mStatus.setText(mRefreshing);
    }

    @Override
    <T> void setDesiredState(T state) { }

    @Override
    void sendCommands() throws Exception {
        super.sendCommands();

        ZwaveCommandMarshaller marshaller = ZwaveCommandMarshaller.getInstance();
        // The request is scheduled only when isFirstIssue returns true for this request id and the
        // "basic" key.
        if (marshaller.isFirstIssue(mCommandRequestId, "basic")) {
            // Pre-incrementing the shared multiplier staggers this behind earlier commands: if
            // mMultiplier is 2 here it becomes 3, giving a delay of 3 × COMMAND_SPACING_INTERVAL
            // ms.
            App.sScheduledExecutor.schedule(() -> SharedWebSocket.getInstance().requestZwaveMultiChannelCommand(mDeviceId, mNodeId, mChannelId,
                    "basicGet", null), ++mMultiplier * COMMAND_SPACING_INTERVAL, TimeUnit.MILLISECONDS);
        }
    }

    @Override
    void setListeners() { }

    @Override
    void setupUI() throws Exception {
        if(TextUtils.isEmpty(mDeviceName)) {
            // With no stored name, the label is mChannel and mChannelId joined by a space.
            mDeviceName = mChannel + " " + mChannelId;
        }

        mName.setText(mDeviceName);
        mStatus.setText(isResponding() ? mOk : mNotResponding);
    }
}

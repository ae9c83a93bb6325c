/*
 * Shows a Z-Wave node as an icon, a name and a status line, with no control: the layout's switch
 * is hidden, and setDesiredState and setListeners do nothing. reset shows the refreshing text,
 * sendCommands adds one delayed basic state request for the node after the base commands, and
 * setupUI sets the fixed remote icon, the name and the online or not-responding status.
 */
package com.telvilix.adapters.viewholders;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.telvilix.App;
import com.telvilix.R;
import com.telvilix.listeners.OnItemLongClickListener;
import com.telvilix.network.remote.SharedWebSocket;
import com.telvilix.util.ZwaveCommandMarshaller;

import java.util.concurrent.TimeUnit;

public class UnknownDeviceViewHolder extends BaseDeviceViewHolder {

    private final ImageView mIcon;
    private final TextView mStatus;
    private final TextView mName;

    private final String mOk;

    public UnknownDeviceViewHolder(View itemView, OnItemLongClickListener longClickListener) {
        super(itemView, null, longClickListener);

        // Custom root components
        mIcon = itemView.findViewById(R.id.light_icon);
        mStatus = itemView.findViewById(R.id.status);
        SwitchCompat toggle = itemView.findViewById(R.id.state);
        mName = itemView.findViewById(R.id.name);

        // The shared layout includes a state switch, but this row never reads or sets a state.
        toggle.setVisibility(View.GONE);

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
        if (marshaller.isFirstIssue(mCommandRequestId, "basic")) {
            // Runs only when isFirstIssue returns true for this request id and "basic". The delay
            // is the pre-incremented shared multiplier times COMMAND_SPACING_INTERVAL ms, so a
            // multiplier of 1 becomes 2, giving a two-interval delay behind earlier commands.
            App.sScheduledExecutor.schedule(() -> SharedWebSocket.getInstance().requestZwaveBasicGetState(mDeviceId, mNodeId),
                    ++mMultiplier * COMMAND_SPACING_INTERVAL, TimeUnit.MILLISECONDS);
        }
    }

    @Override
    void setListeners() { }

    @Override
    void setupUI() throws Exception {
        if(TextUtils.isEmpty(mDeviceName)) {
            // Without a stored name, the node id is formatted into the unknown_device string, e.g.
            // node 5 passes "5".
            mDeviceName = mContext.getString(R.string.unknown_device, String.valueOf(mNodeId));
        }

        mIcon.setImageResource(R.drawable.remote);
        mName.setText(mDeviceName);
        mStatus.setText(isResponding() ? mOk : mNotResponding);
    }
}

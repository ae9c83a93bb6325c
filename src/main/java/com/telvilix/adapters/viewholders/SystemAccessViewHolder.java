/*
 * Holds the views of one row that lists a system with an on/off access switch, and turns a row
 * click into an item click only while that switch is on.
 */
package com.telvilix.adapters.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.telvilix.R;
import com.telvilix.listeners.OnItemClickListener;

public final class SystemAccessViewHolder extends RecyclerView.ViewHolder {
    public final ImageView mIcon;
    public final TextView mName;
    public final TextView mMac;
    public final TextView mLinked;
    public final SwitchCompat mAccess;
    /**
     * Plain public fields with no logic here. Whatever binds the row sets them and reads them
     * back.
     */
    public String mDeviceId;
    public String mDeviceUserApiId;
    public int mFobIndex;
    public String mUserNumber;

    public SystemAccessViewHolder(final View itemView, final OnItemClickListener onItemClickListener) {
        super(itemView);
        mIcon = itemView.findViewById(R.id.nav_icon);
        mName = itemView.findViewById(R.id.system_name);
        mMac = itemView.findViewById(R.id.system_mac);
        mLinked = itemView.findViewById(R.id.linked);
        mAccess = itemView.findViewById(R.id.access);

        if (onItemClickListener != null) {
            // Clicks only pass through while access is enabled
            itemView.setOnClickListener(v -> {
                if (mAccess.isChecked()) {
                    // getBindingAdapterPosition returns RecyclerView.NO_POSITION when the row is
                    // not bound to an adapter at the time of the click.
                    onItemClickListener.onItemClick(itemView, getBindingAdapterPosition(), getItemId());
                }
            });
        }
    }
}

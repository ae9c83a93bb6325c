/*
 * Holds the views for one system affected by deleting a user: icon, name, MAC, linked label, and a
 * checkable text view for deleting the user from that system. It extends RecyclerView.ViewHolder
 * directly, so no click listeners are wired here. mDeviceId is a public mutable field for the
 * bound system.
 */
package com.telvilix.adapters.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telvilix.R;
import com.telvilix.branding.BrandableCheckedTextView;

/**
 * View holder for impacted systems (when a user is being deleted).
 */
public final class ImpactedSystemViewHolder extends RecyclerView.ViewHolder {
    public final BrandableCheckedTextView mDeleteUser;
    public final ImageView mIcon;
    public final TextView mLinked;
    public final TextView mMac;
    public final TextView mName;
    public String mDeviceId;

    /**
     * Constructor
     *
     * @param itemView The underlying view
     */
    public ImpactedSystemViewHolder(final View itemView) {
        // Only the item view goes to RecyclerView.ViewHolder. The child views are looked up once
        // and kept in these fields.
        super(itemView);

        mIcon = itemView.findViewById(R.id.nav_icon);
        mName = itemView.findViewById(R.id.system_name);
        mMac = itemView.findViewById(R.id.system_mac);
        mLinked = itemView.findViewById(R.id.linked);
        mDeleteUser = itemView.findViewById(R.id.delete_user);
    }
}

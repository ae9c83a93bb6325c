/*
 * Holds the views of one user row and wires taps to the adapter's listeners. A tap on the row goes
 * to the click listener, and a tap on the options icon goes to the long-click listener; each gets
 * the current adapter position and item id. The public id fields are not set here.
 */
package com.telvilix.adapters.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.telvilix.R;
import com.telvilix.listeners.OnItemClickListener;
import com.telvilix.listeners.OnItemLongClickListener;

public final class UserViewHolder extends RecyclerView.ViewHolder {
    public final ImageView mOptions;
    public final SwitchCompat mAccess;
    public final TextView mName, mUsername, mAccessType;
    /**
     * Null when no click listener was passed; otherwise it is the same handler set on the row.
     */
    public final View.OnClickListener mListener;

    public int mFobIndex;
    public String mDeviceUserApiId, mUserId, mUserNumber;

    public UserViewHolder(final View itemView, final OnItemClickListener clickListener, final OnItemLongClickListener longClickListener) {
        super(itemView);

        mAccess = itemView.findViewById(R.id.access);
        mAccessType = itemView.findViewById(R.id.access_type);
        mName = itemView.findViewById(R.id.name);
        mOptions = itemView.findViewById(R.id.user_options);
        mUsername = itemView.findViewById(R.id.username);

        if(clickListener != null) {
            // The position is read at tap time, so it follows moves made after binding;
            // RecyclerView gives NO_POSITION (-1) once the holder is unbound.
            mListener = (View v) -> clickListener.onItemClick(itemView, getBindingAdapterPosition(), getItemId());
        } else mListener = null;

        if(mListener != null) {
            itemView.setOnClickListener(mListener);
        }

        if(longClickListener != null) {
            // A plain tap on the options icon reports a long click, with the icon as the view.
            mOptions.setOnClickListener((View v) -> longClickListener.onItemLongClick(mOptions, getBindingAdapterPosition(), getItemId()));
        }
    }
}

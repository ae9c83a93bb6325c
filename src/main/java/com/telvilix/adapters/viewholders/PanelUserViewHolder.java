/*
 * Holds the views of one panel user row and passes taps to the given listeners with the binding
 * adapter position and item id. A tap on the row goes to the click listener. A tap on the options
 * icon goes to the long-click listener, with the icon as the view.
 */
package com.telvilix.adapters.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telvilix.R;
import com.telvilix.listeners.OnItemClickListener;
import com.telvilix.listeners.OnItemLongClickListener;

public final class PanelUserViewHolder extends RecyclerView.ViewHolder {

    public final TextView mName;

    public final ImageView mOptions;

    public final TextView mUserNumber;

    public final TextView mLinked;

    /**
     * The row's click handler, exposed to callers; null when no click listener was given.
     */
    public final View.OnClickListener mListener;

    public PanelUserViewHolder(final View view,
                               final OnItemClickListener onItemClickListener,
                               final OnItemLongClickListener onItemLongClickListener) {
        super(view);

        mName = view.findViewById(R.id.name);
        mOptions = view.findViewById(R.id.user_options);
        mUserNumber = view.findViewById(R.id.usernumber);
        mLinked = view.findViewById(R.id.linked);

        // The position is read at click time, so it follows rebinding; it can be
        // RecyclerView.NO_POSITION while the item is being removed.
        if (onItemClickListener != null) {
             mListener = (onClickedView) ->
                     onItemClickListener.onItemClick(view, getBindingAdapterPosition(), getItemId());
        } else {
            mListener = null;
        }

        if (onItemClickListener != null) {
            view.setOnClickListener(mListener);
        }

        if (onItemLongClickListener != null) {
            // An ordinary click on the options icon triggers the long-click callback.
            mOptions.setOnClickListener((v) -> onItemLongClickListener.onItemLongClick(mOptions,
                    getBindingAdapterPosition(), getItemId()));
        }
    }
}

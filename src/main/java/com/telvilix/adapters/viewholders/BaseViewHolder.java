/*
 * Base RecyclerView holder that forwards row clicks and long clicks to optional listeners. Each
 * call passes the row view, the binding-adapter position read at click time, and the item id; a
 * null listener leaves that gesture unhandled.
 */
package com.telvilix.adapters.viewholders;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.telvilix.listeners.OnItemClickListener;
import com.telvilix.listeners.OnItemLongClickListener;

public class BaseViewHolder extends RecyclerView.ViewHolder {
    public int mIndex;

    protected BaseViewHolder(final View v, final OnItemClickListener clickListener, final OnItemLongClickListener longClickListener) {
        super(v);

        if (clickListener != null) {
            v.setOnClickListener(view -> clickListener.onItemClick(v, getBindingAdapterPosition(), getItemId()));
        }

        if (longClickListener != null) {
            v.setOnLongClickListener(view -> longClickListener.onItemLongClick(v, getBindingAdapterPosition(), getItemId()));
        }
    }
}

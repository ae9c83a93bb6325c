package com.telvilix.adapters.viewholders;

import android.view.View;
import android.widget.TextView;

import com.telvilix.R;
import com.telvilix.listeners.OnItemClickListener;
import com.telvilix.listeners.OnItemLongClickListener;

/**
 * View holder for custom groups.
 */
public final class CustomGroupViewHolder extends BaseViewHolder {
    public final TextView mGroupName;
    public final TextView mItemCount;

    /**
     * Constructor
     *  @param itemView           The underlying view
     * @param itemClickListener  The listener for item clicks
     * @param itemLongClickListener The listener invoked from the options button; hides the button when null
     */
    public CustomGroupViewHolder(final View itemView, final OnItemClickListener itemClickListener, final OnItemLongClickListener itemLongClickListener) {
        // Only the click listener goes to the base class; the long-click listener fires from the
        // options button instead.
        super(itemView, itemClickListener, null);

        mGroupName = itemView.findViewById(R.id.group_name);
        mItemCount = itemView.findViewById(R.id.devices_count);

        final View options = itemView.findViewById(R.id.group_options);
        if (itemLongClickListener == null) {
            options.setVisibility(View.GONE);
        } else {
            // getItemId() returns RecyclerView.NO_ID unless the adapter uses stable ids.
            options.setOnClickListener((view) -> itemLongClickListener.onItemLongClick(itemView,
                    getBindingAdapterPosition(), getItemId()));
        }
    }
}

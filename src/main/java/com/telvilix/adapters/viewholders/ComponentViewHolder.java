/*
 * Caches the views of one component row: icon, two state lines, name and an options button. It
 * also exposes public mutable fields for the bound component's partition, section, type, device id
 * and a HandledRunnable. Neither listener reaches the base class. The long-click listener is
 * reached only through the options button, and the button is removed when that listener is null.
 */
package com.telvilix.adapters.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvilix.R;
import com.telvilix.listeners.OnItemClickListener;
import com.telvilix.listeners.OnItemLongClickListener;
import com.telvilix.util.HandledRunnable;

/**
 * View holder for components.
 */
public final class ComponentViewHolder extends BaseViewHolder {
    public final ImageView mComponentOptions;
    public final ImageView mIcon;
    public final TextView mState;
    public final TextView mState2;
    public final TextView mComponentName;
    public HandledRunnable mMomentaryRunnable;
    public int mPartition;
    public int mSection;
    public int mComponentType;
    public String mDeviceId;

    /**
     * Constructor
     *  @param itemView          The underlying view
     * @param itemClickListener The listener for item clicks
     * @param itemLongClickListener The listener invoked from the options button; hides the button when null
     */
    public ComponentViewHolder(final View itemView, final OnItemClickListener itemClickListener, final OnItemLongClickListener itemLongClickListener) {
        // Null listeners go to the base, so any long-click action for this row can only come from
        // the options button below.
        super(itemView, null, null);

        mIcon = itemView.findViewById(R.id.component_icon);
        mState = itemView.findViewById(R.id.component_state);
        mState2 = itemView.findViewById(R.id.component_state_2);
        mComponentName = itemView.findViewById(R.id.component_name);
        mComponentOptions = itemView.findViewById(R.id.component_options);
        if (itemLongClickListener == null) {
            // GONE removes the button from the layout as well as hiding it.
            mComponentOptions.setVisibility(View.GONE);
        } else {
            // The position is read at click time, so it reflects the row's current place in the
            // adapter. mIndex comes from the base class.
            mComponentOptions.setOnClickListener((view) -> itemLongClickListener.onItemLongClick(itemView,
                    getBindingAdapterPosition(), mIndex));
        }
    }
}

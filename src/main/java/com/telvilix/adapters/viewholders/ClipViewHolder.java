package com.telvilix.adapters.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvilix.R;
import com.telvilix.listeners.OnItemClickListener;
import com.telvilix.listeners.OnItemLongClickListener;

/**
 * View holder for video clips.
 */
public class ClipViewHolder extends BaseViewHolder {
    /**
     * These fields are public so the adapter can fill them directly when binding.
     */
    public final ImageView mImage;
    public final TextView mType;
    public final TextView mSize;
    public final TextView mDuration;
    public final TextView mStart;
    public final ImageView mDelete;

    /**
     * Constructor
     *
     * @param itemView The underlying view
     * @param itemClickListener The listener for item clicks
     * @param itemLongClickListener The listener for item long clicks
     */
    public ClipViewHolder(View itemView, OnItemClickListener itemClickListener, OnItemLongClickListener itemLongClickListener) {
        super(itemView, itemClickListener, itemLongClickListener);

        // Each view is looked up once here; if an id is absent from the layout, its field stays
        // null.
        mDelete = itemView.findViewById(R.id.delete);
        mDuration = itemView.findViewById(R.id.duration);
        mImage = itemView.findViewById(R.id.clip_image);
        mSize = itemView.findViewById(R.id.size);
        mStart = itemView.findViewById(R.id.start_time);
        mType = itemView.findViewById(R.id.type);

    }
}

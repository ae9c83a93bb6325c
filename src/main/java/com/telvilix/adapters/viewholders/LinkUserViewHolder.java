package com.telvilix.adapters.viewholders;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvilix.R;
import com.telvilix.listeners.OnItemClickListener;

/**
 * View holder for linked users.
 */
public class LinkUserViewHolder extends BaseViewHolder {
    public final ImageView mIcon;
    public final TextView mLine1;
    public final TextView mLine2;
    public final Button mUnlink;

    /**
     * Constructor
     *
     * @param itemView The underlying view
     * @param itemClickListener The listener for item clicks
     */
    public LinkUserViewHolder(View itemView, OnItemClickListener itemClickListener) {
        // No long-click listener is passed to the base class.
        super(itemView, itemClickListener, null);

        mIcon = itemView.findViewById(R.id.icon);
        mLine1 = itemView.findViewById(R.id.line1);
        mLine2 = itemView.findViewById(R.id.line2);
        // The unlink button gets no handler in this class.
        mUnlink = itemView.findViewById(R.id.unlink_button);
    }
}

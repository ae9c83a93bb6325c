/*
 * Holds the views of one scene member row, including a sunrise/sunset range bar that is shown
 * only. Touches on that bar and on the background bar are consumed, so neither can be dragged.
 * Depending on disablePopup, either a tap on the whole row or a tap on the options icon calls the
 * click listener. The data is passed through the row view's tag, and its type differs between the
 * two modes.
 */
package com.telvilix.adapters.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.appyvet.materialrangebar.RangeBar;
import com.telvilix.R;
import com.telvilix.branding.Branding;
import com.telvilix.enums.helix.SceneMember;
import com.telvilix.listeners.OnItemClickListener;

public final class SceneMemberViewHolder extends RecyclerView.ViewHolder {

    public final RangeBar mRangeBar;

    public final LinearLayout mRangBarWrapper;

    public final TextView mName;

    public final TextView mDetail;

    public final ImageView mIcon;

    public final ImageView mOptions;

    public final View mView;

    /**
     * Starts as empty JSON object text rather than null.
     */
    public String mMemberData = "{}";

    public SceneMember mSceneMember;

    public boolean mUnconditional;

    public SceneMemberViewHolder(final View view, final OnItemClickListener onItemClickListener,
                          boolean disablePopup) {
        super(view);

        mView = view;
        mIcon = view.findViewById(R.id.icon);
        mName = view.findViewById(R.id.name);
        mDetail = view.findViewById(R.id.detail);
        mOptions = view.findViewById(R.id.scene_member_options);

        //setup range bar for sunrise/sunset
        mRangeBar = view.findViewById(R.id.sunrise_sunset_bar);
        mRangeBar.setPinColor(Branding.getInstance().getPrimaryColorLight());
        mRangBarWrapper = view.findViewById(R.id.sunrise_sunset_wrapper);
        // Returning true consumes every touch event, so the pin cannot be moved by the user.
        mRangeBar.setOnTouchListener((onTouchedView, event) -> true);

        View backGroundView = view.findViewById(R.id.background_bar);
        backGroundView.setOnTouchListener((onTouchedView, event) -> true);
        backGroundView.setEnabled(false);

        if (onItemClickListener != null) {
            if (disablePopup) {
                // The tag is set at click time, so the listener reads the member bound now; it is
                // null if no member was assigned.
                view.setOnClickListener((onClickedView) ->
                {
                    view.setTag(mSceneMember);
                    onItemClickListener.onItemClick(view, getBindingAdapterPosition(), getItemId());
                });
            } else {
                mOptions.setOnClickListener((onClickedView) ->
                {
                    // Here the tag is the holder itself rather than a SceneMember, so listeners
                    // must expect the tag type that matches the mode.
                    view.setTag(this);
                    onItemClickListener.onItemClick(view, getBindingAdapterPosition(), getItemId());
                });
            }
        }
    }
}

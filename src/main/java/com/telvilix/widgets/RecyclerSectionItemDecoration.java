/*
 * Draws a section header above the first item of each section in a RecyclerView, using one lazily
 * inflated TextView as a stamp: for each header its text is set, it is measured and laid out
 * off-screen, then drawn onto the canvas. getItemOffsets reserves a gap as tall as the header
 * above every item the callback marks as a section start. onDrawOver then paints the header into
 * that gap after the items are drawn. The sticky flag only changes where a header is drawn when
 * its item nears the top.
 */
package com.telvilix.widgets;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerSectionItemDecoration extends RecyclerView.ItemDecoration {

    private final int mLayoutResource;
    private final SectionCallback mSectionCallback;
    /**
     * Shared by every section; its text and size are reset before each use, and it is never added
     * to the view hierarchy.
     */
    private TextView mHeaderView;
    private boolean mSticky;

    public RecyclerSectionItemDecoration(int layoutResource, boolean sticky, SectionCallback sectionCallback) {
        this.mLayoutResource = layoutResource;
        this.mSticky = sticky;
        this.mSectionCallback = sectionCallback;
    }

    /**
     * Places the header's top at the item's top minus the header height. With an item top of 20
     * and a 48 pixel header, non-sticky draws at −28 and scrolls partly off the top, while sticky
     * clamps it to 0.
     */
    private void drawHeader(Canvas c, View itemView, View headerView) {
        c.save();
        if (mSticky) {
            c.translate(itemView.getX(), Math.max(0, itemView.getTop() - headerView.getHeight()));
        } else {
            c.translate(itemView.getX(), itemView.getTop() - headerView.getHeight());
        }
        headerView.draw(c);
        c.restore();
    }

    /**
     * The detached header must be measured and laid out by hand, or its height stays 0. Width is
     * fixed to the parent's width less its padding, and height is unspecified, so the header takes
     * the height it asks for.
     */
    private void fixLayoutSize(View view, ViewGroup parent) {
        int widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(parent.getHeight(), View.MeasureSpec.UNSPECIFIED);

        int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec, parent.getPaddingLeft() + parent.getPaddingRight(), view.getLayoutParams().width);
        int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec, parent.getPaddingTop() + parent.getPaddingBottom(), view.getLayoutParams().height);

        view.measure(childWidthSpec, childHeightSpec);

        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
    }

    @Override
    public void getItemOffsets(Rect outRect, View itemView, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(itemView);
        // Items with no adapter position, reported as -1, get no gap.
        if (position > -1 && mSectionCallback.isSection(position)) {
            CharSequence section = mSectionCallback.getSectionHeader(position);

            if (this.mHeaderView == null) {
                this.mHeaderView = inflateHeaderView(parent);
            }

            this.mHeaderView.setText(section);

            fixLayoutSize(this.mHeaderView, parent);

            // Leaves a gap above the section's first item exactly as tall as the header, which
            // onDrawOver then fills.
            outRect.top = this.mHeaderView.getHeight();
        }
    }

    private TextView inflateHeaderView(RecyclerView parent) {
        return (TextView) LayoutInflater.from(parent.getContext())
                .inflate(this.mLayoutResource, parent, false);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {

        // Only attached children are visited, so only headers for items currently laid out are
        // drawn; children with no adapter position are skipped.
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; ++i) {
            View currentItem = parent.getChildAt(i);
            int adapterPosition = parent.getChildAdapterPosition(currentItem);
            if (adapterPosition == RecyclerView.NO_POSITION) {
                continue;
            }

            if (mSectionCallback.isSection(adapterPosition)) {
                CharSequence headerText = mSectionCallback.getSectionHeader(adapterPosition);

                if (this.mHeaderView == null) {
                    this.mHeaderView = inflateHeaderView(parent);
                }

                this.mHeaderView.setText(headerText);

                fixLayoutSize(this.mHeaderView, parent);

                drawHeader(c, currentItem, this.mHeaderView);
            }
        }

    }

    /**
     * Read by drawHeader, so a change shows on the next redraw.
     */
    public void setSticky(boolean sticky) {
        this.mSticky = sticky;
    }

    /**
     * isSection marks the positions that start a section, and getSectionHeader gives the text
     * drawn above them. Both are called for each such item on every offset and draw pass.
     */
    public interface SectionCallback {
        boolean isSection(int position);

        CharSequence getSectionHeader(int position);
    }

}

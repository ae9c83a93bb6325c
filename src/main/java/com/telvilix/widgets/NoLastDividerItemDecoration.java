/*
 * Draws a divider drawable after each list item except the last, and reserves no space after the
 * last item. onDraw skips every child whose adapter position is at or past the final index.
 * getItemOffsets gives the last position an empty rect and all other positions the superclass
 * offset. The orientation passed in is kept in a field to choose between a horizontal bar under
 * each item and a vertical bar to its right.
 */
package com.telvilix.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A divider between the items of a list, with none after the last item.
 */
public class NoLastDividerItemDecoration extends DividerItemDecoration {

	private final int mOrientation;
	/**
	 * Reused for every child and every draw pass; getDecoratedBoundsWithMargins overwrites it each
	 * time.
	 */
	private final Rect mBounds = new Rect();

	public NoLastDividerItemDecoration(Context context, int orientation) {
		super(context, orientation);
		mOrientation = orientation;
	}

	@Override
	public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
		Drawable divider = getDrawable();
		if (parent.getLayoutManager() == null || divider == null) {
			return;
		}
		// With 5 items last is 4, so positions 0 to 3 get a divider; with no items last is -1 and
		// no child gets one.
		int last = state.getItemCount() - 1;
		for (int i = 0; i < parent.getChildCount(); i++) {
			View child = parent.getChildAt(i);
			if (parent.getChildAdapterPosition(child) >= last) {
				continue;
			}
			parent.getDecoratedBoundsWithMargins(child, mBounds);
			if (mOrientation == VERTICAL) {
				// The divider's far edge sits on the item's decorated bottom, plus its translation
				// so the divider follows an animating item, and it fills the intrinsic height
				// inside the offset the superclass reserved.
				int bottom = mBounds.bottom + Math.round(child.getTranslationY());
				divider.setBounds(parent.getPaddingLeft(), bottom - divider.getIntrinsicHeight(),
						parent.getWidth() - parent.getPaddingRight(), bottom);
			} else {
				int right = mBounds.right + Math.round(child.getTranslationX());
				divider.setBounds(right - divider.getIntrinsicWidth(), parent.getPaddingTop(),
						right, parent.getHeight() - parent.getPaddingBottom());
			}
			divider.draw(c);
		}
	}

	@Override
	public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
		// With 5 items the view at position 4 gets an empty rect, so no gap is left after it.
		if (parent.getChildAdapterPosition(view) == state.getItemCount() - 1) {
			outRect.setEmpty();
		} else {
			super.getItemOffsets(outRect, view, parent, state);
		}
	}
}

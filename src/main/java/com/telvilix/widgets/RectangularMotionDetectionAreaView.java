package com.telvilix.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import org.json.JSONArray;

/**
 * A grid of motion detection cells drawn over the camera picture. The mask is a JSONArray with one
 * integer a row; in each row the highest of the {@code columns} bits is the leftmost cell. A tap
 * toggles a block of row-group by column-group cells and then reports a click.
 */
public class RectangularMotionDetectionAreaView extends View {

	private int mRows = 18;
	private int mColumns = 22;
	private int mRowGroupFactor = 1;
	private int mColumnGroupFactor = 1;
	private int[] mMask = new int[mRows];
	private JSONArray mSetMask;

	private final Paint mSelected = new Paint();
	private final Paint mLines = new Paint();

	public RectangularMotionDetectionAreaView(Context context) {
		this(context, null);
	}

	public RectangularMotionDetectionAreaView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mSelected.setColor(Color.argb(110, 255, 80, 0));
		mLines.setColor(Color.argb(160, 255, 255, 255));
		mLines.setStrokeWidth(1f);
	}

	public void setRows(int rows) {
		mRows = Math.max(1, rows);
		int[] mask = new int[mRows];
		System.arraycopy(mMask, 0, mask, 0, Math.min(mMask.length, mRows));
		mMask = mask;
		invalidate();
	}

	public void setColumns(int columns) {
		mColumns = Math.max(1, Math.min(31, columns));
		for (int r = 0; r < mRows; r++) mMask[r] &= fullRow();
		invalidate();
	}

	public void setRowGroupFactor(int factor) {
		mRowGroupFactor = Math.max(1, factor);
	}

	public void setColumnGroupFactor(int factor) {
		mColumnGroupFactor = Math.max(1, factor);
	}

	private int fullRow() {
		return (1 << mColumns) - 1;
	}

	/** Shows the given mask; rows it lacks are left clear. */
	public void setAreaMask(JSONArray mask) {
		mSetMask = mask;
		for (int r = 0; r < mRows; r++) {
			mMask[r] = mask == null ? 0 : mask.optInt(r, 0) & fullRow();
		}
		invalidate();
	}

	/** The mask shown, one integer a row; the very array last set while nothing changed since. */
	public JSONArray getAreaMask() {
		JSONArray mask = new JSONArray();
		for (int r = 0; r < mRows; r++) mask.put(mMask[r]);
		if (mSetMask != null && mSetMask.toString().equals(mask.toString())) return mSetMask;
		return mask;
	}

	public void selectAll() {
		for (int r = 0; r < mRows; r++) mMask[r] = fullRow();
		invalidate();
	}

	public void clear() {
		for (int r = 0; r < mRows; r++) mMask[r] = 0;
		invalidate();
	}

	public boolean isSelected(int row, int column) {
		return (mMask[row] & bit(column)) != 0;
	}

	private int bit(int column) {
		return 1 << (mColumns - 1 - column);
	}

	/** Toggles the block of grouped cells that holds the given cell, all to the opposite of that cell. */
	public void toggle(int row, int column) {
		boolean select = !isSelected(row, column);
		int firstRow = row - row % mRowGroupFactor;
		int firstColumn = column - column % mColumnGroupFactor;
		for (int r = firstRow; r < Math.min(mRows, firstRow + mRowGroupFactor); r++) {
			for (int c = firstColumn; c < Math.min(mColumns, firstColumn + mColumnGroupFactor); c++) {
				if (select) mMask[r] |= bit(c);
				else mMask[r] &= ~bit(c);
			}
		}
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || getWidth() == 0 || getHeight() == 0) return false;
		if (event.getAction() == MotionEvent.ACTION_UP) {
			int column = (int) Math.min(mColumns - 1, Math.max(0, event.getX() * mColumns / getWidth()));
			int row = (int) Math.min(mRows - 1, Math.max(0, event.getY() * mRows / getHeight()));
			toggle(row, column);
			performClick();
		}
		return true;
	}

	@Override
	public boolean performClick() {
		return super.performClick();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float cellWidth = (float) getWidth() / mColumns;
		float cellHeight = (float) getHeight() / mRows;
		for (int r = 0; r < mRows; r++) {
			for (int c = 0; c < mColumns; c++) {
				if (isSelected(r, c)) {
					canvas.drawRect(c * cellWidth, r * cellHeight, (c + 1) * cellWidth, (r + 1) * cellHeight, mSelected);
				}
			}
		}
		for (int c = 0; c <= mColumns; c++) canvas.drawLine(c * cellWidth, 0, c * cellWidth, getHeight(), mLines);
		for (int r = 0; r <= mRows; r++) canvas.drawLine(0, r * cellHeight, getWidth(), r * cellHeight, mLines);
	}
}

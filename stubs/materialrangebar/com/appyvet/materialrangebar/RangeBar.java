// Stand-in for the range bar library (com.appyvet:materialrangebar), which Maven Central does not serve.
// A bar of ticks from tickStart to tickEnd (step tickInterval) with one pin (seek bar) or two (range);
// dragging moves the nearest pin to a tick and reports the pins' indexes and values.
// Layout attributes: mrb_rangeBar, mrb_tickStart, mrb_tickEnd, mrb_tickInterval (declared in the app's attrs).
package com.appyvet.materialrangebar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class RangeBar extends View
{
	public interface OnRangeBarChangeListener
	{
		void onRangeChangeListener(RangeBar rangeBar, int leftPinIndex, int rightPinIndex, String leftPinValue, String rightPinValue);

		void onTouchStarted(RangeBar rangeBar);

		void onTouchEnded(RangeBar rangeBar);
	}

	public interface PinTextFormatter
	{
		String getText(String value);
	}

	private float mTickStart = 0f;
	private float mTickEnd = 5f;
	private float mTickInterval = 1f;
	private boolean mIsRangeBar = true;
	private boolean mDrawTicks = true;
	private int mLeftIndex;
	private int mRightIndex;
	private boolean mDraggingLeft;
	private OnRangeBarChangeListener mListener;
	private IRangeBarFormatter mFormatter;
	private PinTextFormatter mPinTextFormatter;
	private List<Integer> mTickColors = new ArrayList<>();
	private CharSequence[] mBottomLabels;
	private int mTickDefaultColor = Color.BLACK;
	private int mBarColor = Color.LTGRAY;
	private int mConnectingLineColor = 0xFF4285F4;
	private int mPinColor = 0xFF4285F4;
	private int mThumbColor = 0xFF4285F4;
	private int mThumbBoundaryColor = Color.TRANSPARENT;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public RangeBar(Context context)
	{
		this(context, null);
	}

	public RangeBar(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		if (attrs != null)
		{
			String pkg = context.getPackageName();
			// Only these four attributes are read, and they are found by name in the app's
			// package. The library's other mrb_ attributes, such as pin and tick colors, have no
			// effect here.
			int[] ids = {
					context.getResources().getIdentifier("mrb_rangeBar", "attr", pkg),
					context.getResources().getIdentifier("mrb_tickEnd", "attr", pkg),
					context.getResources().getIdentifier("mrb_tickInterval", "attr", pkg),
					context.getResources().getIdentifier("mrb_tickStart", "attr", pkg)};
			if (ids[0] != 0 && ids[1] != 0 && ids[2] != 0 && ids[3] != 0)
			{
				int[] sorted = ids.clone();
				java.util.Arrays.sort(sorted);
				TypedArray a = context.obtainStyledAttributes(attrs, sorted);
				mIsRangeBar = a.getBoolean(java.util.Arrays.binarySearch(sorted, ids[0]), true);
				mTickEnd = a.getFloat(java.util.Arrays.binarySearch(sorted, ids[1]), mTickEnd);
				mTickInterval = a.getFloat(java.util.Arrays.binarySearch(sorted, ids[2]), mTickInterval);
				mTickStart = a.getFloat(java.util.Arrays.binarySearch(sorted, ids[3]), mTickStart);
				a.recycle();
			}
		}
		mRightIndex = getTickCount() - 1;
		int min = Math.round(48 * getResources().getDisplayMetrics().density);
		setMinimumHeight(min);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		// wrap_content is the bar's own height, not all the height its parent has left
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(getSuggestedMinimumHeight(), heightMeasureSpec));
	}

	public int getTickCount()
	{
		return Math.max(1, (int) Math.floor((mTickEnd - mTickStart) / mTickInterval) + 1);
	}

	private String valueAt(int index)
	{
		float v = mTickStart + index * mTickInterval;
		return v == Math.rint(v) ? String.valueOf((long) v) : String.valueOf(v);
	}

	private int indexOf(float value)
	{
		int index = Math.round((value - mTickStart) / mTickInterval);
		return Math.max(0, Math.min(getTickCount() - 1, index));
	}

	public int getLeftIndex()
	{
		return mLeftIndex;
	}

	public int getRightIndex()
	{
		return mRightIndex;
	}

	public String getLeftPinValue()
	{
		return valueAt(mLeftIndex);
	}

	public String getRightPinValue()
	{
		return valueAt(mRightIndex);
	}

	public void setOnRangeBarChangeListener(OnRangeBarChangeListener listener)
	{
		mListener = listener;
	}

	public void setFormatter(IRangeBarFormatter formatter)
	{
		mFormatter = formatter;
		invalidate();
	}

	public void setPinTextFormatter(PinTextFormatter formatter)
	{
		mPinTextFormatter = formatter;
		invalidate();
	}

	/**
	 * Values outside tickStart to tickEnd are clamped to the end ticks here, while the library
	 * throws IllegalArgumentException. setSeekPinByValue and setSeekPinByIndex clamp in the same
	 * way.
	 */
	public void setRangePinsByValue(float leftPinValue, float rightPinValue)
	{
		setPins(indexOf(leftPinValue), indexOf(rightPinValue));
	}

	public void setSeekPinByValue(float value)
	{
		setPins(mLeftIndex, indexOf(value));
	}

	public void setSeekPinByIndex(int index)
	{
		setPins(mLeftIndex, Math.max(0, Math.min(getTickCount() - 1, index)));
	}

	private void setPins(int left, int right)
	{
		mLeftIndex = mIsRangeBar ? Math.min(left, right) : 0;
		mRightIndex = mIsRangeBar ? Math.max(left, right) : right;
		invalidate();
		if (mListener != null)
		{
			mListener.onRangeChangeListener(this, mLeftIndex, mRightIndex, getLeftPinValue(), getRightPinValue());
		}
	}

	public void setDrawTicks(boolean drawTicks)
	{
		mDrawTicks = drawTicks;
		invalidate();
	}

	public void setTickColors(List<Integer> colors)
	{
		mTickColors = new ArrayList<>(colors);
		invalidate();
	}

	public void setTickDefaultColor(int color)
	{
		mTickDefaultColor = color;
		invalidate();
	}

	public void setTickBottomLabels(CharSequence[] labels)
	{
		mBottomLabels = labels;
		invalidate();
	}

	public void setPinColor(int color)
	{
		mPinColor = color;
		invalidate();
	}

	public void setThumbColor(int color)
	{
		mThumbColor = color;
		invalidate();
	}

	public void setThumbBoundaryColor(int color)
	{
		mThumbBoundaryColor = color;
		invalidate();
	}

	public void setConnectingLineColor(int color)
	{
		mConnectingLineColor = color;
		invalidate();
	}

	private float xOf(int index)
	{
		float left = getPaddingLeft() + getHeight() / 4f;
		float width = getWidth() - getPaddingRight() - getHeight() / 4f - left;
		return getTickCount() == 1 ? left : left + width * index / (getTickCount() - 1);
	}

	/**
	 * Each pin is drawn as a plain circle with its value text above it. The library draws a pin
	 * marker that grows while pressed; this stub does not.
	 */
	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		float y = getHeight() / 2f;
		float density = getResources().getDisplayMetrics().density;
		mPaint.setStrokeWidth(2 * density);
		mPaint.setColor(isEnabled() ? mBarColor : Color.GRAY);
		canvas.drawLine(xOf(0), y, xOf(getTickCount() - 1), y, mPaint);
		if (mDrawTicks)
		{
			for (int i = 0; i < getTickCount(); i++)
			{
				mPaint.setColor(i < mTickColors.size() && mTickColors.get(i) != null ? mTickColors.get(i) : mTickDefaultColor);
				canvas.drawCircle(xOf(i), y, 2 * density, mPaint);
			}
		}
		mPaint.setColor(isEnabled() ? mConnectingLineColor : Color.GRAY);
		mPaint.setStrokeWidth(4 * density);
		canvas.drawLine(xOf(mLeftIndex), y, xOf(mRightIndex), y, mPaint);
		mPaint.setTextSize(12 * density);
		mPaint.setTextAlign(Paint.Align.CENTER);
		if (mBottomLabels != null && mBottomLabels.length > 1)
		{
			mPaint.setColor(mTickDefaultColor);
			for (int i = 0; i < mBottomLabels.length; i++)
			{
				float x = xOf(0) + (xOf(getTickCount() - 1) - xOf(0)) * i / (mBottomLabels.length - 1);
				canvas.drawText(mBottomLabels[i].toString(), x, getHeight() - 2 * density, mPaint);
			}
		}
		for (int index : mIsRangeBar ? new int[]{mLeftIndex, mRightIndex} : new int[]{mRightIndex})
		{
			float x = xOf(index);
			if (mThumbBoundaryColor != Color.TRANSPARENT)
			{
				mPaint.setColor(mThumbBoundaryColor);
				canvas.drawCircle(x, y, 9 * density, mPaint);
			}
			mPaint.setColor(isEnabled() ? mThumbColor : Color.GRAY);
			canvas.drawCircle(x, y, 7 * density, mPaint);
			String text = valueAt(index);
			if (mFormatter != null) text = mFormatter.format(text);
			if (mPinTextFormatter != null) text = mPinTextFormatter.getText(text);
			mPaint.setColor(mPinColor);
			canvas.drawText(text, x, y - 12 * density, mPaint);
		}
	}

	/**
	 * While dragging, the pin jumps from tick to tick and the listener fires at each new tick. In
	 * the library the pin follows the finger and snaps to a tick on release.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		if (!isEnabled()) return false;
		int nearest = 0;
		float best = Float.MAX_VALUE;
		for (int i = 0; i < getTickCount(); i++)
		{
			float d = Math.abs(xOf(i) - event.getX());
			if (d < best)
			{
				best = d;
				nearest = i;
			}
		}
		switch (event.getActionMasked())
		{
			case MotionEvent.ACTION_DOWN:
				getParent().requestDisallowInterceptTouchEvent(true);
				mDraggingLeft = mIsRangeBar && Math.abs(nearest - mLeftIndex) < Math.abs(nearest - mRightIndex);
				if (mListener != null) mListener.onTouchStarted(this);
				// fall through: the pin jumps to the touched tick
			case MotionEvent.ACTION_MOVE:
				if (mDraggingLeft)
				{
					if (nearest != mLeftIndex) setPins(Math.min(nearest, mRightIndex), mRightIndex);
				}
				else if (nearest != mRightIndex)
				{
					setPins(mLeftIndex, Math.max(nearest, mIsRangeBar ? mLeftIndex : 0));
				}
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				getParent().requestDisallowInterceptTouchEvent(false);
				if (mListener != null) mListener.onTouchEnded(this);
				return true;
			default:
				return true;
		}
	}
}

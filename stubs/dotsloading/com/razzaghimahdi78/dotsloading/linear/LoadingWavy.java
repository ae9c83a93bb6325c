// Stand-in for the dotsloading library's LoadingWavy view (not served by the registry): a row of
// three dots that rise and fall in turn while the view is shown.
package com.razzaghimahdi78.dotsloading.linear;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

public class LoadingWavy extends View {

	private static final int DOTS = 3;
	private static final long PERIOD_MS = 900L;

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public LoadingWavy(Context context) {
		this(context, null);
	}

	public LoadingWavy(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setColor(Color.GRAY);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int size = (int) (12 * getResources().getDisplayMetrics().density);
		setMeasuredDimension(resolveSize(size * DOTS * 2, widthMeasureSpec), resolveSize(size * 2, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float step = getWidth() / (float) (DOTS * 2);
		float radius = Math.min(step, getHeight() / 2f) / 2f;
		double phase = (SystemClock.uptimeMillis() % PERIOD_MS) / (double) PERIOD_MS * 2 * Math.PI;
		for (int i = 0; i < DOTS; i++) {
			float lift = (float) Math.sin(phase - i * Math.PI / DOTS) * radius;
			canvas.drawCircle(step * (2 * i + 1), getHeight() / 2f - lift, radius, mPaint);
		}
		if (getVisibility() == VISIBLE) {
			postInvalidateOnAnimation();
		}
	}
}

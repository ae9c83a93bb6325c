// Stand-in for TextDrawable (com.amulyakhare:com.amulyakhare.textdrawable), which Maven Central does not serve.
// A round or square shape of one colour with a few letters centred on it.
package com.amulyakhare.textdrawable;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class TextDrawable extends Drawable
{
	private final String text;
	private final boolean round;
	private final Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private TextDrawable(String text, int color, boolean round)
	{
		this.text = text;
		this.round = round;
		fill.setColor(color);
		// Dark text on light colours is this stub's own choice; the library draws white text
		// unless the builder is given a textColor.
		textPaint.setColor(Color.luminance(color) > 0.5f ? Color.BLACK : Color.WHITE);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setFakeBoldText(true);
	}

	public String getText()
	{
		return text;
	}

	public static Builder builder()
	{
		return new Builder();
	}

	public static class Builder
	{
		public TextDrawable buildRound(String text, int color)
		{
			return new TextDrawable(text, color, true);
		}

		public TextDrawable buildRect(String text, int color)
		{
			return new TextDrawable(text, color, false);
		}
	}

	@Override
	public void draw(Canvas canvas)
	{
		Rect r = getBounds();
		if (round) canvas.drawOval(r.left, r.top, r.right, r.bottom, fill);
		else canvas.drawRect(r, fill);
		textPaint.setTextSize(Math.min(r.width(), r.height()) / 2f);
		float y = r.centerY() - (textPaint.descent() + textPaint.ascent()) / 2f;
		canvas.drawText(text, r.centerX(), y, textPaint);
	}

	@Override
	public void setAlpha(int alpha)
	{
		fill.setAlpha(alpha);
		textPaint.setAlpha(alpha);
	}

	@Override
	public void setColorFilter(ColorFilter colorFilter)
	{
		fill.setColorFilter(colorFilter);
	}

	@Override
	public int getOpacity()
	{
		return PixelFormat.TRANSLUCENT;
	}
}

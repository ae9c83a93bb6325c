// Stand-in for the colour picker library (com.flask.colorpicker), which Maven Central does not serve.
// Picks a colour with sliders for hue, saturation, lightness (optional) and alpha (optional) and shows it.
package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;

/**
 * Unlike the library's view, which draws a colour wheel of the chosen type and density, this stub
 * lays out plain sliders under a preview strip, and WHEEL_TYPE exists only so callers compile,
 * since nothing here reads it.
 */
public class ColorPickerView extends LinearLayout
{
	public enum WHEEL_TYPE
	{
		FLOWER, CIRCLE
	}

	private final View mPreview;
	private final SeekBar mHue;
	private final SeekBar mSaturation;
	private final SeekBar mLightness;
	private final SeekBar mAlpha;
	private OnColorChangedListener mListener;
	private boolean mUpdating;

	public ColorPickerView(Context context)
	{
		super(context);
		setOrientation(VERTICAL);
		int pad = Math.round(16 * getResources().getDisplayMetrics().density);
		setPadding(pad, pad, pad, 0);
		mPreview = new View(context);
		addView(mPreview, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, pad * 3));
		mHue = slider(360);
		mSaturation = slider(100);
		mLightness = slider(100);
		mAlpha = slider(255);
		setColor(Color.WHITE);
	}

	private SeekBar slider(int max)
	{
		SeekBar bar = new SeekBar(getContext());
		bar.setMax(max);
		bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
		{
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
			{
				if (mUpdating) return;
				int color = getSelectedColor();
				mPreview.setBackgroundColor(color);
				if (fromUser && mListener != null) mListener.onColorChanged(color);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar)
			{
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar)
			{
			}
		});
		addView(bar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		return bar;
	}

	public void setColor(int color)
	{
		float[] hsv = new float[3];
		Color.colorToHSV(color, hsv);
		mUpdating = true;
		mHue.setProgress(Math.round(hsv[0]));
		mSaturation.setProgress(Math.round(hsv[1] * 100));
		mLightness.setProgress(Math.round(hsv[2] * 100));
		mAlpha.setProgress(Color.alpha(color));
		mUpdating = false;
		mPreview.setBackgroundColor(getSelectedColor());
	}

	public int getSelectedColor()
	{
		float value = mLightness.getVisibility() == VISIBLE ? mLightness.getProgress() / 100f : 1f;
		int alpha = mAlpha.getVisibility() == VISIBLE ? mAlpha.getProgress() : 255;
		return Color.HSVToColor(alpha, new float[]{mHue.getProgress(), mSaturation.getProgress() / 100f, value});
	}

	public void showLightness(boolean show)
	{
		mLightness.setVisibility(show ? VISIBLE : GONE);
	}

	public void showAlpha(boolean show)
	{
		mAlpha.setVisibility(show ? VISIBLE : GONE);
	}

	public void setOnColorChangedListener(OnColorChangedListener listener)
	{
		mListener = listener;
	}
}

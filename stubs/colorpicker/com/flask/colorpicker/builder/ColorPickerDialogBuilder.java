// Stand-in for the colour picker library (com.flask.colorpicker), which Maven Central does not serve.
// Builds an AlertDialog around a ColorPickerView; the positive button hands on the selected colour.
package com.flask.colorpicker.builder;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorChangedListener;

/**
 * The library's builder hands density and wheelType on to the colour wheel it draws, but this one
 * returns itself from both without storing either argument, so neither changes the dialog.
 */
public class ColorPickerDialogBuilder
{
	private final AlertDialog.Builder builder;
	private final ColorPickerView colorPickerView;
	private int initialColor = 0xFFFFFFFF;
	private boolean lightness = true;
	private boolean alpha = true;

	private ColorPickerDialogBuilder(Context context)
	{
		builder = new AlertDialog.Builder(context);
		colorPickerView = new ColorPickerView(context);
	}

	public static ColorPickerDialogBuilder with(Context context)
	{
		return new ColorPickerDialogBuilder(context);
	}

	public ColorPickerDialogBuilder setTitle(int titleId)
	{
		builder.setTitle(titleId);
		return this;
	}

	public ColorPickerDialogBuilder initialColor(int color)
	{
		initialColor = color;
		return this;
	}

	/** Number of colour steps of the wheel; the sliders here are continuous. */
	public ColorPickerDialogBuilder density(int density)
	{
		return this;
	}

	public ColorPickerDialogBuilder wheelType(ColorPickerView.WHEEL_TYPE wheelType)
	{
		return this;
	}

	public ColorPickerDialogBuilder showLightnessSlider(boolean show)
	{
		lightness = show;
		return this;
	}

	public ColorPickerDialogBuilder showAlphaSlider(boolean show)
	{
		alpha = show;
		return this;
	}

	public ColorPickerDialogBuilder setOnColorChangedListener(OnColorChangedListener listener)
	{
		colorPickerView.setOnColorChangedListener(listener);
		return this;
	}

	public ColorPickerDialogBuilder setNegativeButton(int textId, DialogInterface.OnClickListener listener)
	{
		builder.setNegativeButton(textId, listener);
		return this;
	}

	public ColorPickerDialogBuilder setPositiveButton(int textId, ColorPickerClickListener listener)
	{
		builder.setPositiveButton(textId, (dialog, which) ->
		{
			int color = colorPickerView.getSelectedColor();
			listener.onClick(dialog, color, new Integer[]{color});
		});
		return this;
	}

	public AlertDialog build()
	{
		colorPickerView.showLightness(lightness);
		colorPickerView.showAlpha(alpha);
		colorPickerView.setColor(initialColor);
		builder.setView(colorPickerView);
		return builder.create();
	}
}

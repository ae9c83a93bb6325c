/*
 * Renders a camera name as alpha-only bitmaps and packs them into one payload. getData brackets
 * the name, takes its encoded bytes from Ex_IOCTRLCustomName, renders the text at the large,
 * middle and small sizes through textAsBitmap, and converts each bitmap with getOsdRaw. getOsdRaw
 * writes a 12-byte header of width, height and pixel count, followed by one alpha byte per pixel.
 * asciiAsBitmap uses the same format for a vertical strip of glyphs for character codes 0–127.
 * preview shows a bitmap in a dialog that closes when it is tapped.
 */
package com.p2p.extend;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.Arrays;

public class Ex_IOCTRLCustomNameFonts {
	public static final int COMMAND = 0x21C;

	public static final int FONT_SIZE_SMALL = 12;
	public static final int FONT_SIZE_MIDDLE = 24;
	public static final int FONT_SIZE_LARGE = 32;
	/**
	 * Space reserved at the front of getData's output: the font blocks always start at offset 128,
	 * whatever names.length is.
	 */
	public static final int LEN_NAME = 128;

	private String mCustomName = "";

	public static byte[] getData(String uid, String name) {
		Ex_IOCTRLCustomNameFonts camName = new Ex_IOCTRLCustomNameFonts();
		camName.setName(name);

		Ex_IOCTRLCustomName customName = new Ex_IOCTRLCustomName();
		byte[] names = customName.getByteCustomName(uid, name);

		byte[] large = camName.getCamNameRaw(Ex_IOCTRLCustomNameFonts.FONT_SIZE_LARGE);
		byte[] middle = camName.getCamNameRaw(Ex_IOCTRLCustomNameFonts.FONT_SIZE_MIDDLE);
		byte[] small = camName.getCamNameRaw(Ex_IOCTRLCustomNameFonts.FONT_SIZE_SMALL);

		// Layout is name block [0,128), then large, middle and small blocks; a 40x30 large bitmap,
		// for example, takes 12 + 1200 = 1212 bytes starting at 128.
		byte[] data = new byte[Ex_IOCTRLCustomNameFonts.LEN_NAME + large.length + middle.length + small.length];

		System.arraycopy(names, 0, data, 0, names.length);

		System.arraycopy(large, 0, data, Ex_IOCTRLCustomNameFonts.LEN_NAME, large.length);
		System.arraycopy(middle, 0, data, (Ex_IOCTRLCustomNameFonts.LEN_NAME + large.length), middle.length);
		System.arraycopy(small, 0, data,
				(Ex_IOCTRLCustomNameFonts.LEN_NAME + large.length + middle.length), small.length);

		return data;
	}

	public void setName(String name) {
		// The brackets are part of the rendered text, so "cam" is drawn as "[cam]".
		mCustomName = "[" + name + "]";
	}

	private Paint getPaint(float size, int color) {
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextSize(size);

		// A monospaced face gives every glyph the same advance, which lets asciiAsBitmap size
		// every cell from the width of "A".
		paint.setTypeface(Typeface.create(Typeface.MONOSPACE, Typeface.BOLD));

		paint.setColor(color);
		paint.setTextAlign(Paint.Align.LEFT);

		return paint;
	}

	private Bitmap textAsBitmap(String text, float textSize, int textColor) {
		Paint paint = getPaint(textSize, textColor);

		// ascent() is negative, so negating it gives the distance from the top to the baseline,
		// keeping glyph tops inside the bitmap.
		float baseline = -paint.ascent();

		// Adding 0.5 before the int cast rounds, so a measured 40.6 becomes 41.
		int width = (int) (paint.measureText(text) + 0.5f); // round
		int height = (int) (baseline + paint.descent() + 0.5f);

		Canvas canvas = null;

		// ALPHA_8 keeps only coverage, so the text colour matters only through its alpha.
		Bitmap image = Bitmap.createBitmap(width, height, Bitmap.Config.ALPHA_8);
		canvas = new Canvas(image);
		canvas.drawText(text, 0, baseline, paint);

		return image;
	}

	private byte[] getOsdRaw(Bitmap src, int osdwidth, int osdheight)
	{
		int height = src.getHeight();
		int width = src.getWidth();

		byte[] data = new byte[(src.getWidth() * src.getHeight()) + 12];
		Arrays.fill(data, (byte) (0x00));

		System.arraycopy(Packet.intToByteArray_Little(osdwidth), 0, data, 0, 4);
		System.arraycopy(Packet.intToByteArray_Little(osdheight), 0, data, 4, 4);
		// The third header word equals the number of alpha bytes that follow the header.
		System.arraycopy(Packet.intToByteArray_Little(src.getWidth() * src.getHeight()), 0, data, 8, 4);

		// one alpha byte per pixel after the 12-byte header
		int index = 12;
		// Pixels are written row by row, left to right, matching a width*height raster.
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				int color = src.getPixel(x, y);
				// getPixel returns ARGB; shifting right by 24 leaves alpha in the low byte, and
				// the byte cast drops the sign extension, so 0xFF000000 gives byte 0xFF.
				int Alpha = (color >> 24);

				data[index] = (byte) (Alpha);
				index++;
			}
		}

		return data;
	}

	private byte[] asciiAsBitmap(float textSize, int textColor) {
		Paint paint = getPaint(textSize, textColor);

		float baseline = -paint.ascent();
		// Unlike textAsBitmap, the cell width is truncated rather than rounded.
		int width = (int) paint.measureText("A");
		int height = (int) (baseline + paint.descent() + 0.5f);

		// One cell per character code, with code i at vertical offset height*i; with height 30 the
		// strip is 3840 rows tall and 'A' (65) starts at row 1950.
		Bitmap image = Bitmap.createBitmap(width, height * 128, Bitmap.Config.ALPHA_8);
		Canvas canvas = new Canvas(image);

		for (int i = 0; i < 128; i++)
			canvas.drawText(String.valueOf((char) i), 0, (height * i) + baseline, paint);

		// The header records a single cell's width and height, while the count word covers the
		// whole strip (width*height*128).
		return getOsdRaw(image, width, height);
	}

	public Bitmap getCamNameOsd(String text, float textSize) {
		return textAsBitmap(text, textSize, Color.WHITE);
	}

	private byte[] getCamNameRaw(float textSize) {
		byte[] data = null;

		Bitmap src = getCamNameOsd(mCustomName, textSize);
		// For the camera name the declared OSD size is the bitmap's own size.
		data = getOsdRaw(src, src.getWidth() , src.getHeight());

		return data;
	}

	public byte[] getAscIiFonsRaw(float textSize) {
		return asciiAsBitmap(textSize, Color.WHITE);
	}

	public void preview(Context context, Bitmap src, ColorDrawable desktop) {
		final Dialog dialog = new Dialog(context, 3);

		ImageView imageView = new ImageView(context);
		imageView.setImageBitmap(src);
		// Tapping the image is the only dismissal path set up here.
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.addContentView(imageView, new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		Window window = dialog.getWindow();
		// getWindow can return null; in that case the dialog is shown without the background or
		// size settings.
		if (null != window) {
			window.setBackgroundDrawable(desktop);

			WindowManager.LayoutParams layoutParams = window.getAttributes();
			layoutParams.width = LayoutParams.WRAP_CONTENT;
			layoutParams.height = LayoutParams.WRAP_CONTENT;

			window.setAttributes(layoutParams);
		}

		dialog.show();
	}
}

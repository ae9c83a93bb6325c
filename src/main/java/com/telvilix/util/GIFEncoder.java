package com.telvilix.util;

import android.graphics.Bitmap;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes an animated GIF (GIF89a, looping): start, then addFrame for each picture, then finish.
 * Every frame uses one fixed palette of 256 colours (3 bits red, 3 green, 2 blue) and is sized as
 * the first frame.
 */
public class GIFEncoder {
	private OutputStream mOut;
	private int mDelay;
	private int mWidth;
	private int mHeight;
	private boolean mFirstFrame = true;

	/** The time each frame shows, in milliseconds. */
	public void setDelay(int millis) {
		mDelay = Math.round(millis / 10f);
	}

	public void start(OutputStream out) throws IOException {
		mOut = out;
		mFirstFrame = true;
		writeString("GIF89a");
	}

	public void addFrame(Bitmap image) throws IOException {
		if (mOut == null || image == null) return;
		if (mFirstFrame) {
			mWidth = image.getWidth();
			mHeight = image.getHeight();
			writeScreenAndPalette();
			writeLoop();
			mFirstFrame = false;
		}
		byte[] indexed = index(image);
		// Graphic control extension: the delay, no transparency.
		mOut.write(new byte[]{0x21, (byte) 0xF9, 4, 0});
		writeShort(mDelay);
		mOut.write(new byte[]{0, 0});
		// Image descriptor: the whole screen, the global palette.
		mOut.write(0x2C);
		writeShort(0);
		writeShort(0);
		writeShort(mWidth);
		writeShort(mHeight);
		mOut.write(0);
		writeLzw(indexed);
	}

	public void finish() throws IOException {
		if (mOut == null) return;
		mOut.write(0x3B);
		mOut.flush();
		mOut = null;
	}

	private void writeScreenAndPalette() throws IOException {
		writeShort(mWidth);
		writeShort(mHeight);
		// A global palette of 2^(7+1) colours, 8 bits a channel.
		mOut.write(0xF7);
		mOut.write(0);
		mOut.write(0);
		for (int i = 0; i < 256; i++) {
			mOut.write(((i >> 5) & 7) * 255 / 7);
			mOut.write(((i >> 2) & 7) * 255 / 7);
			mOut.write((i & 3) * 255 / 3);
		}
	}

	private void writeLoop() throws IOException {
		mOut.write(new byte[]{0x21, (byte) 0xFF, 11});
		writeString("NETSCAPE2.0");
		mOut.write(new byte[]{3, 1, 0, 0, 0});
	}

	/** Each pixel's palette index, scaled to the first frame's size. */
	private byte[] index(Bitmap image) {
		Bitmap frame = image.getWidth() == mWidth && image.getHeight() == mHeight ? image : Bitmap.createScaledBitmap(image, mWidth, mHeight, true);
		int[] pixels = new int[mWidth * mHeight];
		frame.getPixels(pixels, 0, mWidth, 0, 0, mWidth, mHeight);
		byte[] indexed = new byte[pixels.length];
		for (int i = 0; i < pixels.length; i++) {
			int p = pixels[i];
			int r = (p >> 16) & 0xFF, g = (p >> 8) & 0xFF, b = p & 0xFF;
			indexed[i] = (byte) (((r * 7 + 127) / 255) << 5 | ((g * 7 + 127) / 255) << 2 | ((b * 3 + 127) / 255));
		}
		return indexed;
	}

	// ---- LZW, as GIF packs it: variable code width from 9 bits, clear code 256, end code 257 ----

	private int mBitBuffer;
	private int mBitCount;
	private final byte[] mBlock = new byte[255];
	private int mBlockSize;

	private void writeLzw(byte[] pixels) throws IOException {
		final int minCodeSize = 8, clear = 256, end = 257;
		mOut.write(minCodeSize);
		mBitBuffer = 0;
		mBitCount = 0;
		mBlockSize = 0;

		java.util.HashMap<Integer, Integer> table = new java.util.HashMap<>();
		int codeSize = minCodeSize + 1;
		int next = end + 1;
		writeCode(clear, codeSize);
		int prefix = -1;
		for (byte value : pixels) {
			int k = value & 0xFF;
			if (prefix < 0) {
				prefix = k;
				continue;
			}
			Integer found = table.get(prefix << 8 | k);
			if (found != null) {
				prefix = found;
				continue;
			}
			writeCode(prefix, codeSize);
			if (next < 4096) {
				table.put(prefix << 8 | k, next++);
				if (next > (1 << codeSize) && codeSize < 12) codeSize++;
			} else {
				writeCode(clear, codeSize);
				table.clear();
				codeSize = minCodeSize + 1;
				next = end + 1;
			}
			prefix = k;
		}
		if (prefix >= 0) writeCode(prefix, codeSize);
		writeCode(end, codeSize);
		if (mBitCount > 0) addByte(mBitBuffer & 0xFF);
		flushBlock();
		mOut.write(0);
	}

	private void writeCode(int code, int size) throws IOException {
		mBitBuffer |= code << mBitCount;
		mBitCount += size;
		while (mBitCount >= 8) {
			addByte(mBitBuffer & 0xFF);
			mBitBuffer >>>= 8;
			mBitCount -= 8;
		}
	}

	private void addByte(int b) throws IOException {
		mBlock[mBlockSize++] = (byte) b;
		if (mBlockSize == 255) flushBlock();
	}

	private void flushBlock() throws IOException {
		if (mBlockSize == 0) return;
		mOut.write(mBlockSize);
		mOut.write(mBlock, 0, mBlockSize);
		mBlockSize = 0;
	}

	private void writeShort(int value) throws IOException {
		mOut.write(value & 0xFF);
		mOut.write((value >> 8) & 0xFF);
	}

	private void writeString(String s) throws IOException {
		for (int i = 0; i < s.length(); i++) mOut.write((byte) s.charAt(i));
	}
}

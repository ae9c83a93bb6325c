/*
 * Encodes three two-colour 64 x 40 bitmaps into an in-memory animated GIF with GIFEncoder, then
 * decodes the bytes with the JDK's ImageIO GIF reader. It checks the frame count, the size and
 * sample pixel colours. The encoder is started on a byte stream, given each frame and finished
 * before the bytes are read back.
 */
package com.telvilix.util;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

/** The animated GIF the RTSP event screen saves: every frame is written and reads back with its colours. */
@RunWith(RobolectricTestRunner.class)
public class GIFEncoderTest {
	/**
	 * Builds a bitmap whose left half, where x is below width / 2, is one colour and whose right
	 * half is the other. With a width of 64, columns 0-31 take the left colour and columns 32-63
	 * take the right.
	 */
	private static Bitmap frame(int left, int right, int width, int height) {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		int[] pixels = new int[width * height];
		for (int y = 0; y < height; y++)
			for (int x = 0; x < width; x++) pixels[y * width + x] = x < width / 2 ? left : right;
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		return bitmap;
	}

	@Test
	public void framesReadBackInOrderWithTheirColours() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		GIFEncoder encoder = new GIFEncoder();
		encoder.setDelay(1000);
		encoder.start(out);
		// 64 x 40 pixels is enough data for the LZW table to widen its codes several times.
		encoder.addFrame(frame(Color.RED, Color.BLUE, 64, 40));
		encoder.addFrame(frame(Color.WHITE, Color.BLACK, 64, 40));
		encoder.addFrame(frame(Color.GREEN, Color.WHITE, 64, 40));
		encoder.finish();

		try (ImageInputStream in = ImageIO.createImageInputStream(new ByteArrayInputStream(out.toByteArray()))) {
			ImageReader reader = ImageIO.getImageReadersByFormatName("gif").next();
			reader.setInput(in);
			// getNumImages(true) scans the whole stream, so this counts every frame the encoder
			// wrote, which is three here.
			assertEquals(3, reader.getNumImages(true));
			BufferedImage first = reader.read(0);
			assertEquals(64, first.getWidth());
			assertEquals(40, first.getHeight());
			// getRGB returns ARGB, and masking with 0xFFFFFF drops the alpha byte so only the
			// colour is compared. Pixel (0,0) lies in the left half, which is red, and (63,39)
			// lies in the right half, which is blue.
			assertEquals(0xFF0000, first.getRGB(0, 0) & 0xFFFFFF);
			assertEquals(0x0000FF, first.getRGB(63, 39) & 0xFFFFFF);
			BufferedImage second = reader.read(1);
			assertEquals(0xFFFFFF, second.getRGB(10, 10) & 0xFFFFFF);
			assertEquals(0x000000, second.getRGB(50, 30) & 0xFFFFFF);
			BufferedImage third = reader.read(2);
			// Column 31 is the last column of the left half because 31 < 32, so it takes the left
			// colour, green.
			assertEquals(0x00FF00, third.getRGB(31, 20) & 0xFFFFFF);
		}
	}
}

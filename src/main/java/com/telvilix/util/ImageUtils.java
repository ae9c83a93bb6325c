package com.telvilix.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.telvilix.App;
import com.telvilix.network.remote.SharedHttpClient;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.HashMap;

import uk.co.senab.bitmapcache.CacheableBitmapDrawable;

/** Loading and shaping of images. */
public class ImageUtils
{
	/** The width to height ratio that camera images are cropped to. */
	private static final float WIDE = 16f / 9f;
	/** The widest image a notification shows. */
	private static final int NOTIFICATION_WIDTH = 1024;
	
	private ImageUtils()
	{
	}
	
	public static Bitmap getImageFromUrl(String url)
	{
		return getImageFromUrl(url, false, false, false);
	}
	
	/**
	 * Downloads an image, with the app's token when authorized. With readCache a copy in the bitmap cache is returned
	 * instead; with writeCache the download is put in it. Null when it cannot be had.
	 */
	public static Bitmap getImageFromUrl(String url, boolean authorized, boolean writeCache, boolean readCache)
	{
		if (url == null) return null;
		if (readCache && App.sBitmapLruCache != null)
		{
			CacheableBitmapDrawable cached = App.sBitmapLruCache.get(url);
			if (cached != null && cached.getBitmap() != null) return cached.getBitmap();
		}
		HttpURLConnection connection = null;
		try
		{
			HashMap<String, String> headers = new HashMap<>();
			if (authorized) headers.put("Authorization", "Bearer " + SharedHttpClient.getInstance().maybeRefreshToken());
			connection = SharedHttpClient.getInstance().get(url, headers, null);
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) return null;
			Bitmap bitmap;
			try (InputStream in = connection.getInputStream())
			{
				bitmap = BitmapFactory.decodeStream(in);
			}
			if (bitmap != null && writeCache && App.sBitmapLruCache != null) App.sBitmapLruCache.put(url, bitmap);
			return bitmap;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
		finally
		{
			if (connection != null) connection.disconnect();
		}
	}
	
	/** Decodes a drawable resource, scaled to the screen density when scaled, as a mutable bitmap when mutable. */
	public static Bitmap getImageFromResources(int resId, boolean scaled, boolean mutable)
	{
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inScaled = scaled;
		options.inMutable = mutable;
		return BitmapFactory.decodeResource(App.getInstance().getResources(), resId, options);
	}
	
	/** The centre of the image, cropped to 16:9. */
	public static Bitmap zoomAndCrop(Bitmap bitmap)
	{
		if (bitmap == null) return null;
		int width = bitmap.getWidth(), height = bitmap.getHeight();
		int cropWidth = width, cropHeight = height;
		if ((float) width / height > WIDE) cropWidth = Math.round(height * WIDE);
		else cropHeight = Math.round(width / WIDE);
		if (cropWidth == width && cropHeight == height) return bitmap;
		return Bitmap.createBitmap(bitmap, (width - cropWidth) / 2, (height - cropHeight) / 2, cropWidth, cropHeight);
	}
	
	public static Bitmap getTopHalf(Bitmap bitmap)
	{
		if (bitmap == null) return null;
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), Math.max(1, bitmap.getHeight() / 2));
	}
	
	/** Scales the image down to the notification width; as a copy that the caller may recycle when copy is set. */
	public static Bitmap adjustBitmapForNotification(Bitmap bitmap, boolean copy)
	{
		if (bitmap == null) return null;
		if (bitmap.getWidth() <= NOTIFICATION_WIDTH) return copy ? bitmap.copy(Bitmap.Config.ARGB_8888, false) : bitmap;
		int height = Math.round(bitmap.getHeight() * (NOTIFICATION_WIDTH / (float) bitmap.getWidth()));
		return Bitmap.createScaledBitmap(bitmap, NOTIFICATION_WIDTH, Math.max(1, height), true);
	}
}

/*
 * Binds rows of a clip cursor to list items, showing each clip's start time in the camera's time
 * zone, its length, a size in decimal units, an event label and a rounded thumbnail. The
 * constructor works out the camera kind from the serial number and the camera's table row. When
 * mIsEufy is set, it also loads that day's video events from ESIotManager into mEufyEvents, keyed
 * by record id, for later thumbnail lookups and deletes. Each bind starts a GetThumbTask on the
 * shared executor, which reads mStartTime as that bind left it. Taps open a player or event screen
 * chosen by camera kind, and only mIsEufy rows offer a confirmed delete.
 */
package com.telvilix.adapters;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.galnolor.esiotkit.core.ESIotManager;
import com.galnolor.esiotkit.core.entities.event.ESIotEvent;
import com.galnolor.esiotkit.core.entities.event.EventType;
import com.galnolor.esiotkit.core.event.ESIotEventFilter;
import com.galnolor.esiotkit.core.event.util.GetESIotImage;
import com.telvilix.App;
import com.telvilix.R;
import com.telvilix.activities.CameraEventActivity;
import com.telvilix.activities.EufyVideoPlayerActivity;
import com.telvilix.activities.VideoPlayerActivity;
import com.telvilix.adapters.viewholders.ClipViewHolder;
import com.telvilix.branding.Branding;
import com.telvilix.content.CamerasTable;
import com.telvilix.content.VideoClipsTable;
import com.telvilix.network.remote.commands.CameraRequest;
import com.telvilix.network.remote.commands.M2MRequest;
import com.telvilix.network.remote.handlers.M2MResponse;
import com.telvilix.util.AsyncTask;
import com.telvilix.util.CameraUtils;
import com.telvilix.util.ImageUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import uk.co.senab.bitmapcache.CacheableBitmapDrawable;

public class ClipsCursorAdapter extends CursorRecyclerViewAdapter<ClipViewHolder> {
	private final LayoutInflater mInflater;
	private final Calendar mCalendar;
	private final SimpleDateFormat mFormatter;
	private final Context mContext;
	private final String mDeviceId;
	private final ThreadPoolExecutor mTaskExecutor;
	/**
	 * Size units are decimal (powers of 1000), not binary.
	 */
	private static final float KB = 1000f;
	private static final float MB = 1000000f;
	private static final float GB = 1000000000f;
	/**
	 * Written by each bind and read by the GetThumbTask built in that same bind, so the task must
	 * be created after this is set.
	 */
	private long mStartTime;
	private static final String TAG = ClipsCursorAdapter.class.getSimpleName();
	private final String mSerialNumber;
	private final boolean mIsEufy;
	/**
	 * Filled once in the constructor and never refilled, so events for other days or added later
	 * have no entry here.
	 */
	private final ConcurrentHashMap<String, ESIotEvent> mEufyEvents = new ConcurrentHashMap<>();
	private final boolean mIsDBCam;
	private final boolean mIsM2M;

	public ClipsCursorAdapter(Context context, String deviceId, String serialNumber, TimeZone timeZone,
	                          long defaultTime, ThreadPoolExecutor taskExecutor) {
		mIsEufy = CameraUtils.isEufyCam(serialNumber);
		mIsM2M = CameraUtils.isM2mRtspCamera(serialNumber);
		if (mIsEufy) {
			ArrayList<String> mSnList = new ArrayList<>();
			mSnList.add(serialNumber);
			// The filter date is the calendar day of defaultTime in the camera's time zone. For
			// example, 23:30 UTC in a zone at UTC+2 yields the following day's date.
			Calendar utcCal = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
			utcCal.setTimeInMillis(defaultTime);
			utcCal.setTimeZone(timeZone);
			SimpleDateFormat deviceSDF = new SimpleDateFormat("yyyy-MM-dd");
			deviceSDF.setTimeZone(timeZone);
			String date = deviceSDF.format(utcCal.getTime());
			ESIotEventFilter esIotEventFilter = new ESIotEventFilter(date);
			esIotEventFilter.setEventType(EventType.VIDEO);
			esIotEventFilter.setDetectionType(new ArrayList<>());
			esIotEventFilter.setDeviceSnList(mSnList); // Device SerialNumber list
			// Record ids are stored as strings so they match the cursor's "_id" values used as
			// clipId.
			for (ESIotEvent event : ESIotManager.INSTANCE.eventManager().getEventListBy(esIotEventFilter)) {
				mEufyEvents.put(String.valueOf(event.getRecordId()), event);
			}
		}
		mContext = context;
		mInflater = LayoutInflater.from(context);
		mDeviceId = deviceId;
		mSerialNumber = serialNumber;
		mFormatter = new SimpleDateFormat("h:mm:ss a zzz", Locale.getDefault(Locale.Category.FORMAT));
		mFormatter.setTimeZone(timeZone);
		mCalendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
		mTaskExecutor = taskExecutor;

		// Determine if the camera is a doorbell
		Uri uri = Uri.withAppendedPath(CamerasTable.CONTENT_URI, deviceId);
		Cursor cursor = context.getContentResolver().query(uri, new String[]{"hardware_id", "key_code"}, null, null, null);
		// mIsDBCam is final, so every branch must assign it: a missing cursor or a missing camera
		// row both count as not a doorbell.
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				String hardwareId = cursor.getString(cursor.getColumnIndexOrThrow("hardware_id"));
				mIsDBCam = CameraUtils.isDoorbell(hardwareId);
			}
			else {
				mIsDBCam = false;
			}

			cursor.close();
		}
		else {
			mIsDBCam = false;
		}
	}

	@Override
	public void onBindViewHolder(ClipViewHolder holder, Cursor cursor) {

		// Stored in the field rather than a local so that GetThumbTask can capture it for the
		// snapshot request.
		mStartTime = cursor.getLong(cursor.getColumnIndexOrThrow("start_time"));

		mCalendar.setTimeInMillis(mStartTime);
		holder.mStart.setText(mFormatter.format(mCalendar.getTime()));

		String mContentType = cursor.getString(cursor.getColumnIndexOrThrow("content_type"));
		int length = cursor.getInt(cursor.getColumnIndexOrThrow("length"));
		String duration = mContext.getString(R.string.clip_length, length);
		holder.mDuration.setText(duration);

		holder.mSize.setVisibility(View.VISIBLE);
		long size = cursor.getLong(cursor.getColumnIndexOrThrow("size"));
		// Example: 2,500,000 bytes fails the GB check and passes the MB check, giving "2.50"
		// through "%.2f". A size of 999 falls through to the raw byte string, and 0 or less hides
		// the view.
		if (size >= GB) {
			float gb = size / GB;
			String formattedGB = String.format("%.3f", gb);
			holder.mSize.setText(mContext.getString(R.string.size_gb, formattedGB));
		}
		else if (size >= MB) {
			float mb = size / MB;
			String formattedMB = String.format("%.2f", mb);
			holder.mSize.setText(mContext.getString(R.string.size_mb, formattedMB));
		}
		else if (size >= KB) {
			float kb = size / KB;
			String formattedKB = String.format("%.1f", kb);
			holder.mSize.setText(mContext.getString(R.string.size_kb, formattedKB));
		}
		else if (size > 0) {
			holder.mSize.setText(mContext.getString(R.string.size_b, size));
		}
		else {
			holder.mSize.setVisibility(View.INVISIBLE);
		}

		// For mIsM2M cameras the length is shown only when content_type is "video" (any case);
		// other cameras always show it.
		if (mIsM2M) {
			if ("video".equalsIgnoreCase(mContentType)) {
				holder.mDuration.setVisibility(View.VISIBLE);
			}
			else {
				holder.mDuration.setVisibility(View.INVISIBLE);
			}
		}
		else {
			holder.mDuration.setVisibility(View.VISIBLE);
		}

		final String type = cursor.getString(cursor.getColumnIndexOrThrow("event_type"));
		if (TextUtils.isEmpty(type)) {
			holder.mType.setText(R.string.unknown_type);
		}
		else {
			String loweredType = type.toLowerCase();
			// Matching is case-insensitive on prefixes, so "PIR_1" and "MotionZone" both show the
			// motion label. Other non-empty types are shown verbatim.
			if (loweredType.startsWith("motion") || loweredType.startsWith("pir")) {
				holder.mType.setText(R.string.motion);
			}
			else {
				holder.mType.setText(type);
			}
		}

		// Clears any image left from a recycled row before the new thumbnail arrives.
		holder.mImage.setImageDrawable(null);

		String thumb = cursor.getString(cursor.getColumnIndexOrThrow("thumb"));
		final String clipId = cursor.getString(cursor.getColumnIndexOrThrow("_id"));
		new GetThumbTask(holder.mImage, thumb, clipId).execute(true);

		holder.mImage.setOnClickListener(view -> {
			// Start video playback
			Intent intent = null;
			if (mIsEufy) {
				intent = new Intent(mContext, EufyVideoPlayerActivity.class);
			}
			else if (mIsM2M) {
				// Returns early because this path passes only the clip id and does not build the
				// player intent.
				CameraEventActivity.launch(mContext, clipId);
				return;
			}
			else {
				intent = new Intent(mContext, VideoPlayerActivity.class);
			}

			intent.putExtra("EXTRA_CLIP_ID", clipId);
			intent.putExtra("EXTRA_DEVICE_ID", mDeviceId);
			mContext.startActivity(intent);
		});

		if (mIsEufy) {
			holder.mDelete.setOnClickListener(view -> showDeleteConfirmDialog(clipId));
			holder.mDelete.setVisibility(View.VISIBLE);
		}
		else {
			holder.mDelete.setVisibility(View.GONE);
		}
	}

	@Override
	public ClipViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View itemView = mInflater.inflate(R.layout.list_item_camera_clip, parent, false);
		// Each item view uses the list_item_camera_clip layout; the last two constructor arguments
		// are left null.
		return new ClipViewHolder(itemView, null, null);
	}

	/**
	 * Loads one row's thumbnail off the main thread. It checks the shared bitmap cache first, then
	 * fetches by camera kind, and returns null when nothing is available.
	 */
	private class GetThumbTask extends AsyncTask<Void, Void, Drawable> {
		final ImageView mImageView;
		final String mThumbUrl;
		final String mClipId;
		// Start time of the clip this task was created for
		final long mEventTime;


		GetThumbTask(ImageView imageView, String thumbUrl, final String clipId) {
			super(mTaskExecutor);
			mImageView = imageView;
			mThumbUrl = thumbUrl;
			mClipId = clipId;
			mEventTime = ClipsCursorAdapter.this.mStartTime;
			// Tagging the view with this task lets onPostExecute drop results from older tasks
			// once the view has been rebound.
			mImageView.setTag(this);
		}

		@Override
		protected Drawable doInBackground(Void... params) {
			if (TextUtils.isEmpty(mThumbUrl)) {
				return null;
			}

			// Cache entries are keyed by the thumb value as read from the cursor, before any host
			// prefix is added below.
			CacheableBitmapDrawable wrapper = App.sBitmapLruCache.get(mThumbUrl);
			if (wrapper != null) {
				Bitmap thumb = wrapper.getBitmap();
				RoundedBitmapDrawable rounded = RoundedBitmapDrawableFactory.create(mContext.getResources(), thumb);
				// The corner radius is one sixteenth of the longer side, e.g. 20px for a 320x180
				// thumbnail.
				rounded.setCornerRadius(Math.max(thumb.getWidth(), thumb.getHeight()) / 16.0f);
				return rounded;
			}

			String thumb = mThumbUrl;
			Bitmap bitmap = null;
			if (CameraUtils.isEufyCam(mSerialNumber)) {
				ESIotEvent event = mEufyEvents.get(mClipId);
				// Without a preloaded event for this clip there is nothing to request, so the view
				// stays blank.
				if (event == null) {
					return null;
				}

				final AtomicReference<Bitmap> atomicReference = new AtomicReference<>();
				final CountDownLatch signal = new CountDownLatch(1);
				// The library reports the image through callbacks. The latch blocks this
				// background thread until either callback fires, and both return null to satisfy
				// the callback return type.
				GetESIotImage.INSTANCE.getImageBy(event, bytes -> {
					atomicReference.set(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
					signal.countDown();
					return null;
				}, errorInfo -> {
					signal.countDown();
					return null;
				});

				try {
					// After 10 seconds, or on interruption, the wait ends and the reference is
					// still empty, so the task yields null.
					signal.await(10, TimeUnit.SECONDS);
				}
				catch (Exception e) {
				}
				bitmap = atomicReference.get();
			}
			else if (mIsM2M) {
				// Snapshots for these cameras are requested by serial number and the clip start
				// time captured at construction.
				bitmap = M2MResponse.processSnapshot(M2MRequest.getEventSnapshot(mSerialNumber, mEventTime));
			}
			else {
				// Values without a scheme are treated as paths and prefixed with a fixed host to
				// form an absolute URL.
				if (!thumb.contains("://")) {
					thumb = "https://content.alulavideo.net/" + thumb;
				}
				bitmap = CameraRequest.getThumbnail(thumb, mIsDBCam);
			}
			if (bitmap != null) {
				if (mIsDBCam) {
					// Doorbell images are zoomed and cropped before caching, so later cache hits
					// return the cropped form.
					bitmap = ImageUtils.zoomAndCrop(bitmap);
				}
				App.sBitmapLruCache.put(mThumbUrl, bitmap);
				RoundedBitmapDrawable rounded = RoundedBitmapDrawableFactory.create(mContext.getResources(), bitmap);
				rounded.setCornerRadius(Math.max(bitmap.getWidth(), bitmap.getHeight()) / 16.0f);
				return rounded;
			}

			return null;
		}

		@Override
		protected void onPostExecute(Drawable bitmapDrawable) {
			// Skips the update when the view has since been handed to a newer task.
			if (mImageView.getTag() == this) {
				mImageView.setImageDrawable(bitmapDrawable);
			}
		}
	}

	/**
	 * Deletes one clip after the user confirms. It removes the ESIot event, deletes the local row
	 * and broadcasts ACTION_CLIPS_UPDATED so listeners for this device can reload.
	 */
	public void showDeleteConfirmDialog(final String clipId) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle(R.string.dialog_delete_clip_title);
		builder.setMessage(R.string.dialog_delete_clip_msg);
		builder.setNegativeButton(android.R.string.cancel, null);
		builder.setPositiveButton(R.string.dialog_delete_failed_node_confirm_delete, (dialog, which) -> {
			ArrayList<ESIotEvent> list = new ArrayList<ESIotEvent>();
			list.add(mEufyEvents.get(clipId));
			// The library callbacks ignore the outcome, and the local row below is removed without
			// waiting for them.
			ESIotManager.INSTANCE.eventManager().deleteEvents(list, () -> null, (apiCode, apiMsg) -> {
				return null;
			});

			// The row is matched on both the device key and the clip id, so at most that device's
			// clip is removed.
			App.getInstance().getContentResolver().delete(VideoClipsTable.CONTENT_URI, "device_id_fkey = ? AND _id = ?", new String[]{mDeviceId, clipId});
			Intent intent = new Intent("ACTION_CLIPS_UPDATED");
			intent.putExtra("EXTRA_DEVICE_ID", mDeviceId);
			LocalBroadcastManager.getInstance(App.getInstance()).sendBroadcast(intent);
		});

		final AlertDialog dialog = builder.create();
		dialog.setOnShowListener(dialogInterface -> {
			// Branding is applied once the dialog is shown, when its views exist.
			Branding.getInstance().applyBranding(dialog);
		});
		dialog.show();
	}

	@Override
	public long getItemId(int position) {
		// Ids equal the adapter position, so an item's id changes whenever rows shift.
		return position;
	}
}

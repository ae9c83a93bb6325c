/*
 * Shows the details of one recorded clip: start time, duration, size, event type and a rounded
 * thumbnail. It also opens a viewer or player when the view is tapped. onViewCreated reads the
 * arguments and starts loader 0 for the camera row. When that row arrives, it sets the time
 * formatter's zone and the doorbell flag, then restarts loader 1 for the clip row. Once both rows
 * have arrived, updateUI fills the text views and starts GetThumbTask, at most once per created
 * view. That task reads the shared bitmap cache or fetches the image in a way that depends on the
 * camera kind.
 */
package com.telvilix.fragments.cameras;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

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
import com.telvilix.branding.Branding;
import com.telvilix.content.CamerasTable;
import com.telvilix.content.VideoClipsTable;
import com.telvilix.network.remote.commands.CameraRequest;
import com.telvilix.network.remote.commands.M2MRequest;
import com.telvilix.network.remote.handlers.M2MResponse;
import com.telvilix.util.AsyncTask;
import com.telvilix.util.CameraUtils;
import com.telvilix.util.ImageUtils;
import com.telvilix.workers.ClipRetrievalWorker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import uk.co.senab.bitmapcache.CacheableBitmapDrawable;

public class ClipDetailFragment extends Fragment
    implements LoaderManager.LoaderCallbacks<Cursor>, CamerasTable, VideoClipsTable {
  /**
   * Sizes use decimal units, so 1 KB is 1000 bytes; these are floats so that the divisions in
   * updateUI keep their fractions.
   */
  private static final float GB = 1000000000;
  private static final float KB = 1000;
  private static final float MB = 1000000;

  /**
   * These two flags are set only after a non-empty row arrives from each loader, and updateUI
   * waits for both.
   */
  private boolean mCameraLoaded;
  private String mClipId;
  private boolean mClipLoaded;
  private String mDeviceId;
  private long mDuration;
  private TextView mDurationView;
  private long mEndTime;
  private ESIotEvent mEufyEvent;
  private ImageView mImageView;
  private boolean mIsDoorbell;
  private int mPosition;
  private String mSerialNumber;
  private long mSize;
  private TextView mSizeView;
  private long mStartTime;
  private TextView mStartView;
  private String mThumbUrl;
  private TimeZone mTimeZone;
  private String mType;
  private TextView mTypeView;

  /**
   * Keeps the thumbnail task to one run per created view, even though updateUI runs again
   * each time the clip row reloads.
   */
  private final AtomicBoolean mThumbTaskCalled = new AtomicBoolean();
  /**
   * Formats only the day of the clip's start, which is the date string the ESIotEventFilter lookup
   * in updateUI takes.
   */
  private final SimpleDateFormat mEufyFormatter = new SimpleDateFormat("yyyy-MM-dd");
  private final SimpleDateFormat mFormatter = new SimpleDateFormat("h:mm:ss a zzz");

  /**
   * The time zone is stored by its ID and rebuilt with TimeZone.getTimeZone in onViewCreated. The
   * position is passed on unchanged to the player intent.
   */
  public static ClipDetailFragment newInstance(
      String clipId,
      String deviceId,
      String serialNumber,
      TimeZone timeZone,
      int position) {
    Bundle args = new Bundle();
    args.putString("clipId", clipId);
    args.putString("deviceId", deviceId);
    args.putInt("position", position);
    args.putString("serialNumber", serialNumber);
    args.putString("timezone", timeZone.getID());

    ClipDetailFragment fragment = new ClipDetailFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @NonNull
  @Override
  public Loader<Cursor> onCreateLoader(int loaderId, @Nullable Bundle args) {
    // Loader 0 reads the owning camera's time zone and hardware ID; every other loader ID reads
    // the clip row whose _id is mClipId.
    if (loaderId == 0) {
      return new CursorLoader(
          App.getInstance(),
          CamerasTable.CONTENT_URI,
          new String[] {"timezone_id", "hardware_id"},
          "device_id_fkey = ?",
          new String[] {mDeviceId},
          null);
    }

    return new CursorLoader(
        App.getInstance(), VideoClipsTable.CONTENT_URI, null, "_id = ?", new String[] {mClipId}, null);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_clip_detail, container, false);
  }

  @Override
  public void onLoaderReset(@NonNull Loader<Cursor> cursorLoader) {

  }

  @Override
  public void onLoadFinished(
      @NonNull Loader<Cursor> cursorLoader, @Nullable Cursor cursor) {
    // An empty result returns before either flag is set, so updateUI does not run on partial data.
    if (cursor == null || !cursor.moveToFirst()) {
      return;
    }

    if (cursorLoader.getId() == 0) {
      String timeZoneId = cursor.getString(cursor.getColumnIndexOrThrow("timezone_id"));
      // A null or empty timezone_id falls back to GMT. This zone is used only by mFormatter for
      // the start-time text.
      TimeZone timeZone =
          TextUtils.isEmpty(timeZoneId) ? TimeZone.getTimeZone("GMT") : TimeZone.getTimeZone(timeZoneId);
      mFormatter.setTimeZone(timeZone);
      mIsDoorbell =
          CameraUtils.isDoorbell(cursor
              .getString(cursor.getColumnIndexOrThrow("hardware_id")));
      mCameraLoaded = true;
      // The clip loader starts only here, so mIsDoorbell is already set when the thumbnail task
      // reads it.
      LoaderManager.getInstance(this).restartLoader(1, null, this);
    } else {
      mStartTime = cursor.getLong(cursor.getColumnIndexOrThrow("start_time"));
      mThumbUrl = cursor.getString(cursor.getColumnIndexOrThrow("thumb"));
      mEndTime = cursor.getLong(cursor.getColumnIndexOrThrow("end_time"));
      mDuration = cursor.getLong(cursor.getColumnIndexOrThrow("length"));
      mSize = cursor.getLong(cursor.getColumnIndexOrThrow("size"));
      mType = cursor.getString(cursor.getColumnIndexOrThrow("event_type"));
      mClipLoaded = true;

      // An end time of 0 marks a clip that is not finished, so a background retrieval is queued
      // for it. Cameras that CameraUtils.isEufyCam accepts are left out of this.
      if (mEndTime == 0 && !CameraUtils.isEufyCam(mSerialNumber)) {
        ClipRetrievalWorker.enqueueWork(mClipId);
      }
    }

    // Whichever loader finishes second triggers the first updateUI. Each later clip-row delivery
    // calls updateUI again.
    if (mCameraLoaded && mClipLoaded) {
      updateUI();
    }
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    Bundle arguments = getArguments();

    if (arguments == null) {
      throw new RuntimeException("Missing bundle, use newInstance method");
    }

    mClipId = arguments.getString("clipId");
    mDeviceId = arguments.getString("deviceId");
    mPosition = arguments.getInt("position");
    mSerialNumber = arguments.getString("serialNumber");
    mTimeZone = TimeZone.getTimeZone(arguments.getString("timezone"));

    // A tap opens CameraEventActivity for M2M RTSP cameras. Otherwise it opens one of two player
    // activities with the clip, device and position.
    view.setOnClickListener(v -> {
      if (CameraUtils.isM2mRtspCamera(mSerialNumber)) {
        CameraEventActivity.launch(requireContext(), mClipId);
        return;
      }

      Intent intent;

      if (CameraUtils.isEufyCam(mSerialNumber)) {
        intent = new Intent(App.getInstance(), EufyVideoPlayerActivity.class);
      } else {
        intent = new Intent(App.getInstance(), VideoPlayerActivity.class);
      }
      intent.putExtra("EXTRA_CLIP_ID", mClipId);
      intent.putExtra("EXTRA_DEVICE_ID", mDeviceId);
      intent.putExtra("position", mPosition);
      startActivity(intent);
    });

    view
        .findViewById(R.id.image_frame)
        .setBackgroundColor(Branding.getInstance().getPrimaryColorLight());
    mDurationView = view.findViewById(R.id.duration);
    mImageView = view.findViewById(R.id.clip_image);
    mSizeView = view.findViewById(R.id.size);
    mStartView = view.findViewById(R.id.start_time);
    mTypeView = view.findViewById(R.id.type);

    // This is reset for each new view, so a recreated view fetches its own thumbnail on its first
    // updateUI.
    mThumbTaskCalled.set(false);

    // initLoader reuses an existing loader 0 with the same ID, and its last result is delivered
    // again to this fragment.
    LoaderManager.getInstance(this).initLoader(0, null, this);
  }

  private void updateUI() {
    // offsetCalendar ends up holding the same instant as mStartTime. Each formatter then renders
    // that instant in its own time zone.
    Calendar utcCalendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
    utcCalendar.setTimeInMillis(mStartTime);
    Calendar offsetCalendar = Calendar.getInstance(mTimeZone);
    offsetCalendar.setTime(utcCalendar.getTime());
    // For isEufyCam cameras, this finds the matching SDK event on the first call that can. It asks
    // for VIDEO events of this serial number on the start date and matches each event's record ID,
    // as text, against mClipId. It runs before the thumbnail task starts, so mEufyEvent is set
    // when that task reads it.
    if (CameraUtils.isEufyCam(mSerialNumber) && mEufyEvent == null) {
      ArrayList<String> deviceSn = new ArrayList<>();
      deviceSn.add(mSerialNumber);
      mEufyFormatter.setTimeZone(mTimeZone);
      String startTime = mEufyFormatter.format(offsetCalendar.getTime());
      ESIotEventFilter filter = new ESIotEventFilter(startTime);
      filter.setEventType(EventType.VIDEO);
      filter.setDetectionType(new ArrayList<>());
      filter.setDeviceSnList(deviceSn);
      List<ESIotEvent> eventList =
        ESIotManager.INSTANCE.eventManager().getEventListBy(filter);
      for (ESIotEvent event : eventList) {
        if (String.valueOf(event.getRecordId()).equals(mClipId)) {
          mEufyEvent = event;
          break;
        }
      }
    }
    // getAndSet makes sure only the first updateUI call for each view starts the task.
    if (!mThumbTaskCalled.getAndSet(true)) {
      new GetThumbTask().execute(true);
    }

    mStartView.setText(mFormatter.format(offsetCalendar.getTime()));

    if (CameraUtils.isM2mRtspCamera(mSerialNumber)) {
      mDurationView.setVisibility(View.GONE);
    } else {
      // An end time of zero or less shows the processing text instead of a length.
      if (mEndTime <= 0) {
        mDurationView.setText(R.string.processing);
      } else {
        String length = getString(R.string.clip_length, mDuration);
        mDurationView.setText(length);
      }

      mDurationView.setVisibility(View.VISIBLE);
    }

    mSizeView.setVisibility(View.VISIBLE);
    String size;

    // The largest unit that fits is chosen. For example, 2,500,000 bytes is at least MB, and
    // 2500000 / 1000000 gives "2.50". A size of 999 bytes shows as raw bytes. A size of 0 or less
    // hides the view but keeps its space.
    if (mSize >= GB) {
      size = String.format("%.3f", mSize / GB);
      size = getString(R.string.size_gb, size);
      mSizeView.setText(size);
    } else if (mSize >= MB) {
      size = String.format("%.2f", mSize / MB);
      size = getString(R.string.size_mb, size);
      mSizeView.setText(size);
    } else if (mSize >= KB) {
      size = String.format("%.1f", mSize / KB);
      size = getString(R.string.size_kb, size);
      mSizeView.setText(size);
    } else if (mSize > 0) {
      size = getString(R.string.size_b, mSize);
      mSizeView.setText(size);
    } else {
      mSizeView.setVisibility(View.INVISIBLE);
    }

    // The type is lowercased in place. Any value that starts with "motion" or "pir" shows the
    // shared motion label, and any other value is shown as lowercased text.
    if (TextUtils.isEmpty(mType)) {
      mTypeView.setText(R.string.unknown_type);
    } else {
      mType = mType.toLowerCase();

      if (mType.startsWith("motion") || mType.startsWith("pir")) {
        mTypeView.setText(R.string.motion);
      } else {
        mTypeView.setText(mType);
      }
    }
  }

  /**
   * Builds the thumbnail on App.sMainExecutor. It returns a rounded drawable, or null when no
   * image is found.
   */
  private class GetThumbTask extends AsyncTask<Void, Void, Drawable> {
    GetThumbTask() {
      super(App.sMainExecutor);
    }

    @Override
    protected Drawable doInBackground(Void... params) {
      // Look in the cache from M2M event list
      if (CameraUtils.isM2mRtspCamera(mSerialNumber)) {
        // For M2M RTSP cameras, the clip ID is checked first as a cache key.
        CacheableBitmapDrawable cached = App.sBitmapLruCache.get(mClipId);

        if (cached != null) {
          Bitmap bitmap = cached.getBitmap();
          RoundedBitmapDrawable drawable =
              RoundedBitmapDrawableFactory.create(App.getInstance().getResources(), bitmap);
          // The corner radius is one sixteenth of the longer side, so a 320×180 image gets
          // 20-pixel corners.
          drawable.setCornerRadius(Math.max(bitmap.getWidth(), bitmap.getHeight()) / 16.0f);
          return drawable;
        }
      }

      // No point in making a network request if we don't have a url
      if (TextUtils.isEmpty(mThumbUrl)) {
        return null;
      }

      // Otherwise, look in the cache and then fetch the thumbnail
      CacheableBitmapDrawable cached = App.sBitmapLruCache.get(mThumbUrl);

      if (cached != null) {
        Bitmap bitmap = cached.getBitmap();
        RoundedBitmapDrawable drawable =
            RoundedBitmapDrawableFactory.create(App.getInstance().getResources(), bitmap);
        drawable.setCornerRadius(Math.max(bitmap.getWidth(), bitmap.getHeight()) / 16.0f);
        return drawable;
      }

      String thumbUrl = mThumbUrl;
      Bitmap bitmap;
      // The fetch route depends on the camera kind: the ESIot SDK image for the matched event, an
      // M2M snapshot for the start time, or an HTTP thumbnail request.
      if (CameraUtils.isEufyCam(mSerialNumber)) {
        if (mEufyEvent != null) {
          AtomicReference<Bitmap> atomicReference = new AtomicReference<>();
          // The SDK returns its result through callbacks, so the background thread waits on this
          // latch. Both the success and the error callbacks release it.
          CountDownLatch downLatch = new CountDownLatch(1);
          GetESIotImage.INSTANCE.getImageBy(mEufyEvent, bytes -> {
            atomicReference.set(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
            downLatch.countDown();
            return null;
          }, error -> {
            downLatch.countDown();
            return null;
          });
          try {
            // The wait is capped at 10 seconds. On a timeout or an error, the reference stays
            // empty and the bitmap is null.
            downLatch.await(10, TimeUnit.SECONDS);
          } catch (Exception ex) {
          }
          bitmap = atomicReference.get();
        } else {
          bitmap = null;
        }
      } else if (CameraUtils.isM2mRtspCamera(mSerialNumber)) {
        String base64 = M2MRequest.getEventSnapshot(mSerialNumber, mStartTime);
        bitmap = M2MResponse.processSnapshot(base64);
      } else {
        String httpString = "https://content.video.example/";

        // A thumbUrl without "://" is treated as relative and gets the fixed https host put in
        // front of it.
        if (!thumbUrl.contains("://")) {
          thumbUrl = httpString + thumbUrl;
        }
        bitmap = CameraRequest.getThumbnail(thumbUrl, mIsDoorbell);
      }

      if (bitmap != null) {
        // Doorbell images are zoomed and cropped before caching, so cache hits come back already
        // cropped.
        if (mIsDoorbell) {
          bitmap = ImageUtils.zoomAndCrop(bitmap);
        }
        // The key is the unprefixed mThumbUrl, the same key the lookup above uses.
        App.sBitmapLruCache.put(mThumbUrl, bitmap);
        RoundedBitmapDrawable drawable =
            RoundedBitmapDrawableFactory.create(App.getInstance().getResources(), bitmap);
        drawable.setCornerRadius(Math.max(bitmap.getWidth(), bitmap.getHeight()) / 16.0f);
        return drawable;
      }

      return null;
    }

    @Override
    protected void onPostExecute(Drawable drawable) {
      // The result is applied only while the fragment is visible. A null result clears the image.
      if (isVisible()) {
        mImageView.setImageDrawable(drawable);
      }
    }
  }
}

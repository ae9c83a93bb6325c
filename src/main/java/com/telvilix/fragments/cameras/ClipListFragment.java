/*
 * Lists one camera's clips for a 24-hour window that starts at the given timestamp. onCreate reads
 * the arguments and works out the range. Both onResume and pull-to-refresh call getClips, which
 * fetches events on the fragment's own executor and stores them through the content provider.
 * Cameras that isEufyCam accepts skip that fetch. When getClips finishes, it starts loader 0 for
 * the action-bar title and loader 1 for the clips in range, and loader 1's cursor is swapped into
 * ClipsCursorAdapter. The executor is created with the fragment, given to the adapter, and shut
 * down in onDestroy.
 */
package com.telvilix.fragments.cameras;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.telvilix.R;
import com.telvilix.adapters.ClipsCursorAdapter;
import com.telvilix.content.CamerasTable;
import com.telvilix.content.DevicesTable;
import com.telvilix.content.VideoClipsTable;
import com.telvilix.fragments.CustomListFragment;
import com.telvilix.network.remote.commands.CameraRequest;
import com.telvilix.network.remote.commands.M2MRequest;
import com.telvilix.network.remote.handlers.CameraResponse;
import com.telvilix.network.remote.handlers.M2MResponse;
import com.telvilix.util.AsyncTask;
import com.telvilix.util.CameraUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.concurrent.ThreadPoolExecutor;

public class ClipListFragment extends CustomListFragment
    implements LoaderManager.LoaderCallbacks<Cursor> {
  private static final String TAG = "ClipListFragment";
  /**
   * This field is static, so the time zone set in onViewCreated applies to every instance that
   * formats with it.
   */
  private static final SimpleDateFormat sFormatter = new SimpleDateFormat("EEEE, MMMM dd, yyyy");

  private boolean mIsEufy;
  private boolean mIsM2M;
  private long mRangeEnd;
  private long mRangeStart;
  private String mSerialNumber;
  private final ThreadPoolExecutor mTaskExecutor = AsyncTask.newCachedThreadPool();
  private TimeZone mTimeZone;

  public static ClipListFragment newInstance(
      String deviceId,
      String serialNumber,
      long timestamp,
      String timezoneId) {
    Bundle args = new Bundle();
    args.putLong("timestamp", timestamp);
    args.putString("EXTRA_DEVICE_ID", deviceId);
    args.putString("EXTRA_CAMERA_SERIAL_NUMBER", serialNumber);
    args.putString("timezoneId", timezoneId);

    ClipListFragment fragment = new ClipListFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  protected void createAdapter() {
    // The adapter shares this fragment's executor and gets the range start along with the camera
    // details.
    mAdapter =
        new ClipsCursorAdapter(
            getActivity(), mDeviceId, mSerialNumber, mTimeZone, mRangeStart, mTaskExecutor);
  }

  private void getClips() {
    new AsyncTask<Void, Void, Void>(mTaskExecutor) {
      @Override
      protected void onPreExecute() {
        // The list is hidden until loader 1 delivers.
        setListShown(false);
      }

      @Override
      protected Void doInBackground(Void... params) {
        // For isEufyCam cameras nothing is fetched here, but onPostExecute still starts the
        // loaders.
        if (mIsEufy) {
          return null;
        }

        if (mIsM2M) {
          // M2M cameras are asked for events up to mRangeEnd, and the response is stored with
          // mRangeStart.
          String json = M2MRequest.getTodaysEvents(mSerialNumber, mRangeEnd);
          M2MResponse.handleCameraEvents(json, mSerialNumber, mDeviceId, mRangeStart);
          return null;
        }

        ContentResolver resolver = requireContext().getContentResolver();
        Calendar deviceCalendar = Calendar.getInstance(mTimeZone);
        Calendar utcCalendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"));

        // The calendar round trip keeps the same instants, so startUtc and endUtc equal
        // mRangeStart and mRangeEnd as Dates.
        deviceCalendar.setTimeInMillis(mRangeStart);
        utcCalendar.setTime(deviceCalendar.getTime());
        Date startUtc = utcCalendar.getTime();

        deviceCalendar.setTimeInMillis(mRangeEnd);
        utcCalendar.setTime(deviceCalendar.getTime());
        Date endUtc = utcCalendar.getTime();

        String json = CameraRequest.getCameraEvents(mDeviceId, startUtc, endUtc);

        // An empty response leaves the stored clips unchanged.
        if (TextUtils.isEmpty(json)) {
          return null;
        }

        CameraResponse.handleEvents(resolver, mDeviceId, json);
        return null;
      }

      @Override
      protected void onPostExecute(Void result) {
        // The user may have left meanwhile; onResume fetches again on return.
        if (!isAdded()) {
          return;
        }
        // initLoader returns loaders that already exist instead of restarting them. On a refresh,
        // new rows therefore depend on the loaders seeing the content change.
        LoaderManager.getInstance(ClipListFragment.this).initLoader(0, null, ClipListFragment.this);
        LoaderManager.getInstance(ClipListFragment.this).initLoader(1, null, ClipListFragment.this);
      }
    }.execute(true);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Bundle args = getArguments();

    mSerialNumber = args.getString("EXTRA_CAMERA_SERIAL_NUMBER");
    mRangeStart = args.getLong("timestamp");
    // The window is exactly one day in milliseconds. For example, a start of 1,700,000,000,000
    // gives an end of 1,700,086,400,000.
    mRangeEnd = mRangeStart + DateUtils.DAY_IN_MILLIS;
    mTimeZone = TimeZone.getTimeZone(args.getString("timezoneId"));
    mIsM2M = CameraUtils.isM2mRtspCamera(mSerialNumber);
    mIsEufy = CameraUtils.isEufyCam(mSerialNumber);
  }

  @NonNull
  @Override
  public Loader<Cursor> onCreateLoader(int loaderId, @Nullable Bundle args) {
    // Loader 0 reads the name for the title. For M2M cameras it reads it from the camera row keyed
    // by mDeviceId; for other cameras it reads it from the device row.
    if (loaderId == 0) {
      if (mIsM2M) {
        return new CursorLoader(
            requireContext(), Uri.withAppendedPath(CamerasTable.CONTENT_URI, mDeviceId), new String[]{"name"}, null, null, null);
      }

      return new CursorLoader(
          requireContext(), Uri.withAppendedPath(DevicesTable.CONTENT_URI, mDeviceId), new String[]{"name"}, null, null, null);
    }

    Calendar deviceCalendar = Calendar.getInstance(mTimeZone);
    Calendar utcCalendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"));

    deviceCalendar.setTimeInMillis(mRangeStart);
    utcCalendar.setTime(deviceCalendar.getTime());
    long startUtc = utcCalendar.getTimeInMillis();

    deviceCalendar.setTimeInMillis(mRangeEnd);
    utcCalendar.setTime(deviceCalendar.getTime());
    long endUtc = utcCalendar.getTimeInMillis();

    // The range is half-open, start inclusive and end exclusive, and the newest clips come first.
    // For M2M cameras the serial number must also match.
    if (mIsM2M) {
      return new CursorLoader(
          requireContext(),
          VideoClipsTable.CONTENT_URI,
          null,
          "device_id_fkey = ? AND serial_number_fkey = ? AND start_time >= ? AND start_time < ?",
          new String[]{mDeviceId, mSerialNumber, String.valueOf(startUtc), String.valueOf(endUtc)},
          "start_time DESC");
    }

    return new CursorLoader(
        requireContext(),
        VideoClipsTable.CONTENT_URI,
        null,
        "device_id_fkey = ? AND start_time >= ? AND start_time < ?",
        new String[]{mDeviceId, String.valueOf(startUtc), String.valueOf(endUtc)},
        "start_time DESC");
  }

  @Override
  public void onDestroy() {
    mTaskExecutor.shutdown();
    super.onDestroy();
  }

  @Override
  public void onLoaderReset(@NonNull Loader<Cursor> cursorLoader) {
    // Only the clips loader has data held by the adapter; clearing it stops the adapter from
    // keeping the old cursor.
    if (cursorLoader.getId() == 1) {
      ((ClipsCursorAdapter) mAdapter).swapCursor(null);
      setListShown(true);
      updateEmptyStatus();
      mSwipe.setRefreshing(false);
    }
  }

  @Override
  public void onLoadFinished(
      @NonNull Loader<Cursor> cursorLoader, @Nullable Cursor cursor) {
    if (cursorLoader.getId() == 0) {
      // Without a row, the title is left as it is.
      if (cursor == null || !cursor.moveToFirst()) {
        return;
      }

      String name = mIsM2M
          ? cursor.getString(cursor.getColumnIndexOrThrow("name"))
          : cursor.getString(cursor.getColumnIndexOrThrow("name"));
      String title = getString(R.string.camera_events, name);
      Calendar calendar = Calendar.getInstance(mTimeZone);
      calendar.setTimeInMillis(mRangeStart);
      ActionBar actionBar = ((AppCompatActivity) requireActivity()).getSupportActionBar();
      actionBar.setTitle(title);
      // The subtitle shows the range's start day in the camera's time zone.
      actionBar.setSubtitle(sFormatter.format(calendar.getTime()));
    } else {
      ((ClipsCursorAdapter) mAdapter).swapCursor(cursor);
      setListShown(true);
      updateEmptyStatus();
      mSwipe.setRefreshing(false);
    }
  }

  @Override
  public void onRefresh() {
    mSwipe.setRefreshing(true);
    getClips();
  }

  @Override
  public void onResume() {
    super.onResume();
    getClips();
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    sFormatter.setTimeZone(mTimeZone);
    // Pull-to-refresh is turned on, and the empty text names the chosen date.
    mSwipe.setEnabled(true);
    setListShown(false);
    setEmptyText(R.string.no_events_for_date);
  }
}

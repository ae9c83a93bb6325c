/*
 * Plays one recorded camera clip and lets the user step to the previous or next clip of the same
 * device within one GMT day, change playback speed, auto-advance and download the clip.
 * onNewIntent reads the extras and restarts loader 0, which the base class handles; when it
 * finishes, loader 1 reads the clip row, fills the start time and URLs, fixes the day window,
 * starts playback through setupMedia and then restarts loaders 2 and 3. Loaders 2 and 3 look up
 * the neighbouring clip ids and keep them as tags on the previous and next buttons. A previous or
 * next click takes that tag as the new clip id, clears mVideoUrl and starts loader 1 again, so the
 * same cycle repeats. A receiver registered in onCreate and released in onDestroy shows a snackbar
 * when a download completes.
 */
package com.telvilix.activities;

import android.Manifest;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.core.content.ContextCompat;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.media3.common.MediaItem;
import androidx.media3.common.PlaybackParameters;
import androidx.media3.common.Player;
import androidx.media3.common.VideoSize;
import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.DefaultHttpDataSource;
import androidx.media3.datasource.FileDataSource;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.hls.HlsMediaSource;
import androidx.media3.exoplayer.source.BaseMediaSource;
import androidx.media3.exoplayer.source.ProgressiveMediaSource;
import androidx.media3.ui.PlayerControlView;

import com.google.android.material.snackbar.Snackbar;
import com.otaliastudios.zoom.ZoomSurfaceView;
import com.telvilix.App;
import com.telvilix.R;
import com.telvilix.adapters.viewholders.CameraViewHolder;
import com.telvilix.content.VideoClipsTable;
import com.telvilix.network.remote.SharedHttpClient;
import com.telvilix.util.CameraUtils;
import com.telvilix.util.HandledRunnable;
import com.telvilix.util.Persistence;
import com.telvilix.widgets.StyledSnackbar;

import java.io.File;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

public class VideoPlayerActivity extends BasePlayerActivity implements View.OnClickListener, LoaderManager.LoaderCallbacks<Cursor>,
                                                                                               RadioGroup.OnCheckedChangeListener {
  // Views
  private ExoPlayer mExoPlayer;
  private ZoomSurfaceView mPlayerView;
  private LinearLayout mNewControls;
  private ImageButton mPrevious;
  private TextView mPreviousLabel;
  private ImageButton mNext;
  private TextView mNextLabel;
  private CheckedTextView mAutoPlay;
  private ImageView mDownload;

  // Misc
  private int mPosition;
  /**
   * Id of the clip row that loader 1 reads; set from the intent extra or from the tag of the
   * clicked previous or next button.
   */
  private String mClipId;
  /**
   * Streaming URL of the current clip; while it is non-empty, loader 1 does not re-read the clip
   * row and only refreshes the neighbour lookups.
   */
  private String mVideoUrl;
  private String mDownloadUrl;
  /**
   * Clip start time in milliseconds, read from start_time; it bounds the neighbour queries and
   * names the local download file.
   */
  private long mStart;
  /**
   * Exclusive upper bound for next-clip lookups: one day after mMidnightThisMorning.
   */
  private long mMidnightTonight;
  /**
   * GMT midnight of the day of the first clip opened from an intent; zero means not yet computed.
   * Previous and next clicks do not reset it, so navigation stays within that one day.
   */
  private long mMidnightThisMorning;
  private DownloadManager mDlMan;

  /**
   * Shows a snackbar with a view action once DownloadManager reports a finished download.
   */
  private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      String action = intent.getAction();
      if (TextUtils.isEmpty(action)) return;

      if (action.equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
        long dlId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
        // Zero is the default passed to getLongExtra, so a broadcast without a download id is
        // ignored.
        if (dlId == 0) return;

        Uri fileUri = mDlMan.getUriForDownloadedFile(dlId);
        // No URI means the download has no usable file, so no snackbar is offered.
        if (fileUri == null) return;
        final String type = mDlMan.getMimeTypeForDownloadedFile(dlId);

        Snackbar snackbar = StyledSnackbar.make(mPlayerView, R.string.video_clip_download_success, Snackbar.LENGTH_INDEFINITE);
        snackbar.setAction(R.string.view_clip, view -> {
          Intent viewClip = new Intent(Intent.ACTION_VIEW);
          viewClip.setDataAndType(fileUri, type);
          // The viewer app chosen from the chooser gets read access to the content URI only
          // through this flag.
          viewClip.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
          Intent chooser = Intent.createChooser(viewClip, getString(R.string.view_clip));
          startActivity(chooser);
        });
        snackbar.show();
      }
    }
  };

  // region UI Event Handlers
  public void onCheckedChanged(RadioGroup radioGroup, int i) {
    // Maps the checked speed button to a playback speed: 8x, 4x or 2x, and 1x for the normal
    // button or any other id.
    PlaybackParameters playbackParams;
    if (i == R.id.octo_time) playbackParams = new PlaybackParameters(8);
    else if (i == R.id.quad_time) playbackParams = new PlaybackParameters(4);
    else if (i == R.id.double_time) playbackParams = new PlaybackParameters(2);
    else playbackParams = new PlaybackParameters(1);

    mExoPlayer.setPlaybackParameters(playbackParams);
  }

  // endregion

  // region Download
  private void downloadFile() {
    // Enqueues a download of mDownloadUrl with the same bearer token and user agent used for
    // streaming. The file goes into the public Movies folder under the relative path from
    // getLocalFile, which is the same place setupMedia checks before streaming.
    File f = getLocalFile();
    DownloadManager.Request req = new DownloadManager.Request(Uri.parse(mDownloadUrl));
    req.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
    // The download may use Wi-Fi or mobile data, but not while roaming.
    req.setAllowedOverRoaming(false);
    req.setTitle(mCameraName);
    req.setDescription(f.getName());
    req.setDestinationInExternalPublicDir(Environment.DIRECTORY_MOVIES, f.getPath());
    req.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
    req.setMimeType("video/mp4");
    req.allowScanningByMediaScanner();
    req.addRequestHeader("Authorization",
                         "Bearer " + SharedHttpClient.getInstance().getToken().getAccessToken());
    req.addRequestHeader("User-Agent", App.sUserAgent);
    mDlMan.enqueue(req);
    // The button is hidden once the request is queued; setupMedia shows it again only for a clip
    // not yet found among successful downloads.
    mDownload.setVisibility(View.GONE);
  }

  /**
   * Builds the relative path app name / serial number / formatted start time plus ".mp4". The
   * instant mStart is formatted with sFormatter in the camera time zone mTimeZone, so each clip of
   * a camera maps to one stable file name.
   */
  private File getLocalFile() {
    Calendar gmt = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
    gmt.setTimeInMillis(mStart);

    Calendar out = Calendar.getInstance(mTimeZone);
    out.setTime(gmt.getTime());
    sFormatter.setTimeZone(mTimeZone);
    String fileName = sFormatter.format(out.getTime()) + ".mp4";

    File f = new File(getString(R.string.app_name));
    f = new File(f, mSerialNumber);
    return new File(f, fileName);
  }

  // endregion

  // region View.OnClickListener
  public void onClick(View view) {
    int id = view.getId();
    if (id == R.id.download) {
      // Before Android Q, writing to the public Movies folder needs WRITE_EXTERNAL_STORAGE, so the
      // base class permission request runs instead of the download.
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q &&
          ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
          PackageManager.PERMISSION_GRANTED) {
        maybeGetSdCardPermission(mDownload);
      }
      else downloadFile();
    }
    else if (id == R.id.auto_play) {
      mAutoPlay.toggle();
    }
    else if (id == R.id.prev_clip || id == R.id.next_clip) {
      // The new list position is stored per device id in CameraViewHolder.sLastPlayedClip.
      if (id == R.id.prev_clip) CameraViewHolder.sLastPlayedClip.put(mDeviceId, --mPosition);
      else CameraViewHolder.sLastPlayedClip.put(mDeviceId, ++mPosition);

      // Get the clip id
      mClipId = (String) view.getTag();

      // Stop player, disable buttons and reload data
      mPrevious.setEnabled(false);
      mNext.setEnabled(false);
      mNext.setTag(null);
      mExoPlayer.stop();
      mVideoUrl = null;
      // Loader 1 was destroyed after its last successful load, so initLoader builds a fresh query
      // for the new mClipId.
      LoaderManager.getInstance(this).initLoader(1, null, this);
    }
  }

  // endregion

  // region Lifecycle Functions
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The base onCreate may already have finished the activity. Returning here skips both player
    // creation and receiver registration, which onDestroy relies on.
    if (VideoPlayerActivity.this.isFinishing()) return;

    setContentView(R.layout.activity_video_player);
    setSupportActionBar(findViewById(R.id.toolbar));
    ActionBar actionBar = getSupportActionBar();
    actionBar.setDisplayHomeAsUpEnabled(true);

    mPlayerArea = findViewById(R.id.player_area);
    mPlayerView = findViewById(R.id.player);
    mNewControls = findViewById(R.id.new_controls);
    mPrevious = findViewById(R.id.prev_clip);
    mPrevious.setOnClickListener(this);
    mPreviousLabel = findViewById(R.id.prev_clip_label);
    mNext = findViewById(R.id.next_clip);
    mNext.setOnClickListener(this);
    mNextLabel = findViewById(R.id.next_clip_label);
    mAutoPlay = findViewById(R.id.auto_play);
    RadioGroup timeShifted = findViewById(R.id.playback_speed);
    timeShifted.setOnCheckedChangeListener(this);
    mControlsArea = findViewById(R.id.controls_area);
    mDownload = findViewById(R.id.download);
    mDlMan = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);

    // Setup player
    mExoPlayer = new ExoPlayer.Builder(this).build();
    mExoPlayer.addListener(new Player.Listener() {
      @Override
      public void onVideoSizeChanged(@NonNull VideoSize videoSize) {
        // Passes the decoded frame size to the zoom view so it can scale the content correctly.
        mPlayerView.setContentSize(videoSize.width, videoSize.height);
      }

      @Override
      public void onPlaybackStateChanged(int state) {
        // Auto-play moves on only when the next button holds a clip id from loader 3.
        if (state == Player.STATE_ENDED && mAutoPlay.isChecked() && mNext.getTag() != null)
          mNext.performClick();
      }
    });

    mPlayerView.addCallback(new ZoomSurfaceView.Callback() {
      @Override
      public void onZoomSurfaceCreated(@NonNull ZoomSurfaceView zoomSurfaceView) {
        // The player renders into the zoom view's surface as soon as that surface exists.
        mExoPlayer.setVideoSurface(zoomSurfaceView.getSurface());
      }

      @Override
      public void onZoomSurfaceDestroyed(@NonNull ZoomSurfaceView zoomSurfaceView) {

      }
    });

    // Starts at normal speed; checking the button fires onCheckedChanged, which sets speed 1 on
    // the player created above.
    timeShifted.check(R.id.normal);
    PlayerControlView controlView = findViewById(R.id.player_options);
    controlView.setPlayer(mExoPlayer);
    controlView.setShowNextButton(false);
    controlView.setShowPreviousButton(false);
    // A non-positive timeout keeps the control view from hiding itself.
    controlView.setShowTimeoutMs(-1);

    if (savedInstanceState != null) {
      if (savedInstanceState.containsKey("url")) {
        mVideoUrl = savedInstanceState.getString("url");
        mDownloadUrl = savedInstanceState.getString("dlUrl");
      }
      actionBar.setTitle(mCameraName);
    }

    // From Android 13 on, a runtime-registered receiver must declare whether it is exported; the
    // download broadcast comes from the system, so not exported is enough.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
      registerReceiver(mReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE),
                       Context.RECEIVER_NOT_EXPORTED);
    }
    else {
      registerReceiver(mReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }
    // The launching intent is handled the same way as any later one, which starts the loader
    // chain.
    onNewIntent(getIntent());
  }

  // endregion

  // region LoaderManager.LoaderCallbacks
  @NonNull
  @Override
  public Loader<Cursor> onCreateLoader(int id, Bundle bundle) {
    // Loader 0 belongs to the base class.
    if (id == 0) return super.onCreateLoader(0, bundle);

    if (id == 1) {
      // Reads the single clip row addressed by mClipId.
      CursorLoader loader = new CursorLoader(App.getInstance(),
                                             Uri.withAppendedPath(VideoClipsTable.CONTENT_URI, mClipId),
                                             new String[]{ "mediumUrl", "start_time", "download_url" },
                                             null,
                                             null,
                                             null);
      return loader;
    }

    if (id == 2) {
      // Previous clip: the latest finished clip of the device that starts before mStart and on or
      // after this morning's midnight. For example, with mStart 90,000,000 and morning 86,400,000,
      // a clip at 88,000,000 qualifies and one at 80,000,000 does not.
      return new CursorLoader(this,
                              VideoClipsTable.CONTENT_URI,
                              new String[]{ "_id" },
                              "device_id_fkey = ? AND start_time < ? AND start_time >= ? AND end_time > 0",
                              new String[]{ mDeviceId, String.valueOf(mStart), String.valueOf(mMidnightThisMorning) },
                              "start_time DESC LIMIT 1");
    }

    // Any other id (3) finds the next clip: the earliest finished clip after mStart and before
    // tonight's midnight.
    return new CursorLoader(this,
                            VideoClipsTable.CONTENT_URI,
                            new String[]{ "_id" },
                            "device_id_fkey = ? AND start_time > ? AND start_time < ? AND end_time > 0",
                            new String[]{ mDeviceId, String.valueOf(mStart), String.valueOf(mMidnightTonight) },
                            "start_time LIMIT 1");
  }

  @Override
  public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor cursor) {
    int id = loader.getId();
    if (id == 0) {
      super.onLoadFinished(loader, cursor);
      // The clip row is read only after the base class has loaded its own data.
      LoaderManager.getInstance(this).initLoader(1, null, this);
    }
    else if (id == 1) {
      // A URL already present means the clip is already playing, so the clip row is not re-read; only
      // the neighbour lookups are refreshed.
      if (!TextUtils.isEmpty(mVideoUrl)) {
        LoaderManager.getInstance(this).restartLoader(2, null, this);
        LoaderManager.getInstance(this).restartLoader(3, null, this);
        return;
      }

      // With no matching row nothing plays, and the neighbour loaders are not started.
      if (cursor == null || !cursor.moveToFirst()) return;

      mStart = cursor.getLong(cursor.getColumnIndexOrThrow("start_time"));
      mVideoUrl = cursor.getString(cursor.getColumnIndexOrThrow("mediumUrl"));
      mDownloadUrl = cursor.getString(cursor.getColumnIndexOrThrow("download_url"));
      // A relative path is completed with a fixed HTTPS host prefix; the download URL is handled
      // the same way and falls back to the streaming URL when it is empty.
      if (!mVideoUrl.contains("://")) mVideoUrl = "https://content.clipstore.example/" + mVideoUrl;
      if (TextUtils.isEmpty(mDownloadUrl))
        mDownloadUrl = mVideoUrl;
      else if (!mDownloadUrl.contains("://"))
        mDownloadUrl = "https://content.clipstore.example/" + mDownloadUrl;

      // Computed once per intent. For example, mStart 90,000,000 gives a GMT midnight of
      // 86,400,000 and a tonight value of 172,800,000.
      if (mMidnightThisMorning == 0) {
        Calendar clipStart = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        clipStart.setTimeInMillis(mStart);
        clipStart.set(Calendar.HOUR_OF_DAY, 0);
        clipStart.set(Calendar.MINUTE, 0);
        clipStart.set(Calendar.SECOND, 0);
        clipStart.set(Calendar.MILLISECOND, 0);
        mMidnightThisMorning = clipStart.getTimeInMillis();
        mMidnightTonight = mMidnightThisMorning + 86400000; // One day in millis
      }

      setupMedia();
      // Destroying loader 1 keeps later content changes from rerunning it and lets the next
      // click's initLoader build a new query.
      LoaderManager.getInstance(this).destroyLoader(1);
      mNewControls.setVisibility(View.VISIBLE);
      LoaderManager.getInstance(this).restartLoader(2, null, this);
      LoaderManager.getInstance(this).restartLoader(3, null, this);
    }
    else if (id == 2) {
      // With no earlier clip, the previous button and its label are hidden but still take up their
      // space.
      if (cursor == null || !cursor.moveToFirst()) {
        mPrevious.setTag(null);
        mPrevious.setVisibility(View.INVISIBLE);
        mPreviousLabel.setVisibility(View.INVISIBLE);
      }
      else {
        String clipId = cursor.getString(cursor.getColumnIndexOrThrow("_id"));
        mPrevious.setTag(clipId);
        mPrevious.setEnabled(true);
        mPrevious.setVisibility(View.VISIBLE);
        mPreviousLabel.setVisibility(View.VISIBLE);
      }
    }
    else if (id == 3) {
      if (cursor == null || !cursor.moveToFirst()) {
        mNext.setTag(null);
        mNext.setVisibility(View.INVISIBLE);
        mNextLabel.setVisibility(View.INVISIBLE);
        // The auto-play toggle is shown only when there is a next clip it could move to.
        mAutoPlay.setVisibility(View.INVISIBLE);
      }
      else {
        String clipId = cursor.getString(cursor.getColumnIndexOrThrow("_id"));
        mNext.setTag(clipId);
        mNext.setEnabled(true);
        mNext.setVisibility(View.VISIBLE);
        mNextLabel.setVisibility(View.VISIBLE);
        mAutoPlay.setVisibility(View.VISIBLE);
      }
    }
  }

  @Override
  public void onLoaderReset(@NonNull Loader<Cursor> loader) {
  }

  // endregion

  // region Lifecycle Functions
  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    mClipId = intent.getStringExtra("EXTRA_CLIP_ID");
    mDeviceId = intent.getStringExtra("EXTRA_DEVICE_ID");
    mPosition = intent.getIntExtra("position", 0);
    // The clip row is read afresh for this intent, with its own day window.
    mVideoUrl = null;
    mMidnightThisMorning = 0;
    LoaderManager.getInstance(this).restartLoader(0, null, this);
  }

  // endregion

  // region Menu
  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.video_clip_menu, menu);
    return true;
  }

  @Override
  public boolean onPrepareOptionsMenu(Menu menu) {
    // The shared clip menu contains a delete item that this player never shows.
    menu.findItem(R.id.delete).setVisible(false);
    return super.onPrepareOptionsMenu(menu);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == R.id.live_view) {
      Intent viewLive;
      // The serial number decides which of the two live-player activities opens. This player then
      // finishes, so going back does not return to it.
      if (CameraUtils.isJSWCam(mSerialNumber)) viewLive = new Intent(this, JSWLivePlayerActivity.class);
      else viewLive = new Intent(this, EzVizLivePlayerActivity.class);

      viewLive.putExtra("EXTRA_DEVICE_ID", mDeviceId);
      viewLive.putExtra("EXTRA_CAMERA_SERIAL_NUMBER", mSerialNumber);
      viewLive.putExtra("EXTRA_CAMERA_KEY_CODE", mKeyCode);
      startActivity(viewLive);
      finish();
      return true;
    }

    return super.onOptionsItemSelected(item);
  }

  // endregion

  // region Helpers
  private void setupMedia() {
    // Chooses between a local file and the network stream. The local file is used only if it
    // exists in the Movies folder and DownloadManager lists its URI among successful downloads.
    Uri srcUri = Uri.parse(mVideoUrl);
    Uri localUri = null;
    boolean downloaded = false;

    // Before Android Q without storage permission, the local check is skipped entirely: the
    // download button is hidden and the clip is always streamed.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q &&
        ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
        PackageManager.PERMISSION_GRANTED) {
      mDownload.setVisibility(View.GONE);
    }
    else {
      File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
      File file = new File(dir, getLocalFile().getPath());

      if (file.exists()) {
        localUri = Uri.fromFile(file);
        String stringUri = localUri.toString();

        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterByStatus(DownloadManager.STATUS_SUCCESSFUL);
        Cursor c = mDlMan.query(query);
        if (c != null) {
          if (c.moveToFirst()) {
            // Scans successful downloads until one has the same local URI; the loop stops at the
            // first match.
            do {
              downloaded = stringUri.equals(
                  c.getString(c.getColumnIndexOrThrow(DownloadManager.COLUMN_LOCAL_URI)));
            } while (!downloaded && c.moveToNext());
          }
          c.close();
        }
      }

      if (downloaded) mDownload.setVisibility(View.GONE);
      else mDownload.setVisibility(View.VISIBLE);
    }

    BaseMediaSource videoSource;
    if (downloaded) {
      // Downloaded clips are read directly from the file as a progressive source, with no auth
      // headers.
      DataSource.Factory factory = new FileDataSource.Factory();
      MediaItem item = new MediaItem.Builder().setUri(localUri).build();
      videoSource = new ProgressiveMediaSource.Factory(factory).createMediaSource(item);
    }
    else {
      Map<String, String> headerMap = new HashMap<>();
      headerMap.put("Authorization",
                    "Bearer " + SharedHttpClient.getInstance().getToken().getAccessToken());

      // The network stream is played as HLS with the bearer token and user agent on every request,
      // and redirects may switch between HTTP and HTTPS.
      DefaultHttpDataSource.Factory httpFactory = new DefaultHttpDataSource.Factory()
          .setDefaultRequestProperties(headerMap)
          .setUserAgent(App.sUserAgent)
          .setAllowCrossProtocolRedirects(true);
      MediaItem item = new MediaItem.Builder().setUri(srcUri).build();
      videoSource = new HlsMediaSource.Factory(httpFactory).setAllowChunklessPreparation(true).createMediaSource(item);
    }

    mExoPlayer.setMediaSource(videoSource);
    mExoPlayer.setPlayWhenReady(true);
    // With playWhenReady set first, playback starts as soon as preparation completes.
    mExoPlayer.prepare();
  }

  @Override
  void setupUI() {
    DisplayMetrics metrics = getResources().getDisplayMetrics();
    int controlsHeight = (int) (86 * metrics.density);
    int surfaceWidth;
    int surfaceHeight;

    Configuration config = getResources().getConfiguration();
    if (config.orientation == Configuration.ORIENTATION_PORTRAIT) {
      show();

      // For this aspect value in portrait, the height is whatever remains after the status bar,
      // action bar, a 156 dp clip-info area and the controls, and the width is derived from it.
      // Otherwise the width fills the screen and the height is width times mAspect; for example,
      // 1080 × 0.5625 gives 607.
      if (mAspect == 1.3333334f) {
        int clipInfoWindowHeight = (int) (156 * metrics.density);
        surfaceHeight = metrics.heightPixels - mStatusBarHeight - mActionBarHeight - clipInfoWindowHeight - controlsHeight;
        surfaceWidth = (int) (surfaceHeight / mAspect);
      }
      else {
        surfaceWidth = metrics.widthPixels;
        surfaceHeight = (int) (surfaceWidth * mAspect);
      }

      mControlsArea.setVisibility(View.VISIBLE);
    }
    else {
      // Landscape hides the bars and the controls area; the surface takes the full height less the
      // controls, with the width derived from mAspect.
      hide();
      surfaceHeight = metrics.heightPixels - controlsHeight;
      surfaceWidth = (int) (surfaceHeight / mAspect);
      mControlsArea.setVisibility(View.GONE);
    }

    ViewGroup.LayoutParams layoutParams = mPlayerArea.getLayoutParams();
    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
    layoutParams.height = surfaceHeight;
    mPlayerArea.requestLayout();

    ViewGroup.LayoutParams svParams = mPlayerView.getLayoutParams();
    svParams.width = surfaceWidth;
    svParams.height = surfaceHeight;
    mPlayerView.requestLayout();

    // Starts zoomed out, animates in after 500 ms, and after 1000 ms raises the minimum zoom to
    // the final level so the user cannot zoom out past it. That is 0.75 to 1.25 for this aspect
    // value and 0.9 to 1.0 otherwise.
    if (mAspect == 1.3333334f) {
      mPlayerView.setMinZoom(.75f, 0);
      mPlayerView.zoomTo(.75f, false);
      new HandledRunnable() {
        @Override
        public void run() {
          mPlayerView.zoomTo(1.25f, true);
        }
      }.executeDelayed(500);

      new HandledRunnable() {
        @Override
        public void run() {
          mPlayerView.setMinZoom(1.25f, 0);
        }
      }.executeDelayed(1000);
    }
    else {
      mPlayerView.setMinZoom(.9f, 0);
      mPlayerView.zoomTo(.9f, false);
      new HandledRunnable() {
        @Override
        public void run() {
          mPlayerView.zoomTo(1f, true);
        }
      }.executeDelayed(500);

      new HandledRunnable() {
        @Override
        public void run() {
          mPlayerView.setMinZoom(1f, 0);
        }
      }.executeDelayed(1000);
    }
  }

  public void onPause() {
    // Stopping drops the loaded media; playback starts again only when setupMedia runs.
    if (mExoPlayer != null) mExoPlayer.stop();
    super.onPause();
  }

  protected void onStop() {
    super.onStop();
    // When the app asks for validation on resume, the player closes instead of staying in the back
    // stack.
    if (Persistence.getValidateOnResume()) finish();
  }

  @Override
  public void onDestroy() {
    if (mExoPlayer != null) {
      mExoPlayer.release();
      // The receiver is released together with the player, because onCreate either creates both or
      // neither.
      unregisterReceiver(mReceiver);
    }
    super.onDestroy();
  }

  @Override
  public void onSaveInstanceState(@NonNull Bundle outState) {
    // Restored in onCreate; onNewIntent then clears the URL, so loader 1 re-reads the clip row.
    outState.putString("url", mVideoUrl);
    // Saved together with the streaming URL, though onNewIntent in onCreate leads loader 1 to read
    // it from the clip row again.
    outState.putString("dlUrl", mDownloadUrl);
    super.onSaveInstanceState(outState);
  }
// endregion
}

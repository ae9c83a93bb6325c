/*
 * Plays a recorded camera clip from the ESIot SDK and lets the user step through that day's clips,
 * download one or delete it. onNewIntent reads the clip and device ids and restarts loader 0,
 * which reads the camera row. When that row arrives, onLoadFinished stores the camera fields and
 * starts loader 1 for the clip row. From that row's start time it builds a one-day event filter,
 * fetches and sorts the events, finds the clip's index, then updates navigation and starts
 * playback through EufyControllerShim. setupUI sizes the player for the current orientation and
 * aspect. Download and delete both act on mEufyEvent.
 */
package com.telvilix.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.ActivityInfo;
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
import android.widget.RelativeLayout;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.galnolor.esiotkit.core.ESIotManager;
import com.galnolor.esiotkit.core.entities.event.ESIotEvent;
import com.galnolor.esiotkit.core.entities.event.EventType;
import com.galnolor.esiotkit.core.event.ESIotEventFilter;
import com.galnolor.esiotkit.core.event.handler.ESIotDownloadHandler;
import com.galnolor.esiotkit.media.player.IPlayerState;
import com.galnolor.esiotkit.media.player.PlayErrorCode;
import com.galnolor.esiotkit.player.video.view.ESIotVideoView;
import com.google.android.material.snackbar.Snackbar;
import com.otaliastudios.zoom.ZoomLayout;
import com.telvilix.App;
import com.telvilix.R;
import com.telvilix.adapters.viewholders.CameraViewHolder;
import com.telvilix.branding.Branding;
import com.telvilix.content.CamerasTable;
import com.telvilix.content.VideoClipsTable;
import com.telvilix.users.AccountUser;
import com.telvilix.util.CameraUtils;
import com.telvilix.util.HandledRunnable;
import com.telvilix.util.Persistence;
import com.telvilix.widgets.EufyControllerShim;
import com.telvilix.widgets.StyledSnackbar;
import com.telvilix.widgets.VideoControllerView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;
import java.util.TimeZone;

public class EufyVideoPlayerActivity extends BaseActivity implements View.OnClickListener, LoaderManager.LoaderCallbacks<Cursor> {

	/**
	 * Shared instance that makes the day key for the event filter; its time zone is reset to the
	 * camera's zone just before each use.
	 */
	private static final SimpleDateFormat sEufyFormatter = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * Pattern for downloaded file names: underscore-separated date and time fields, then the zone
	 * name; ".mp4" is added by getLocalFileName.
	 */
	private static final SimpleDateFormat sFormatter = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss_zzz");
	
	private View mContentArea;
	private ESIotVideoView mPlayerView;
	private ImageView mDownload;
	/**
	 * Event that the delete dialog and downloadFile act on.
	 */
	private ESIotEvent mEufyEvent;
	/**
	 * The day's video events for this camera, sorted by start time. It stays null until the first
	 * clip-row load, and prev/next index into it.
	 */
	private List<ESIotEvent> mEufyEvents;
	private LinearLayout mNewControls, mControlsArea;
	private ImageButton mNext, mPrevious;
	private RelativeLayout mPlayerArea;
	private Snackbar mSnackbar;
	private String mDeviceId, mClipId, mCameraName, mHardwareId, mSerialNumber, mKeyCode;
	private CheckedTextView mAutoPlay;
	private TimeZone mTimeZone;
	/**
	 * Start timestamp of the current clip in milliseconds, as read by Calendar.setTimeInMillis; it
	 * names the download file.
	 */
	private long mStart;
	private VideoControllerView mPlayerOptions;
	private EufyControllerShim mEufyShim;
	/**
	 * Index of the current clip in mEufyEvents; -1 means unknown, and adjustNav then hides the
	 * navigation row.
	 */
	private int mPosition = -1;
	
	/**
	 * mAspect is height divided by width, so the default 9/16 gives a 1080 px wide player 607 px
	 * of height. mCurrentScale is only saved and restored.
	 */
	private float mAspect = 9f/16f, mCurrentScale = 1f;
	
	private static final int UI_ANIMATION_DELAY = 300;
	
	/**
	 * Registered as a field initializer so the launcher exists before the activity starts. On a
	 * grant it replays the click stored in mClickedView, which leads to the download.
	 */
	final ActivityResultLauncher<String> mStartForResult = registerForActivityResult(
			new ActivityResultContracts.RequestPermission(), isGranted -> {
				if (isGranted) {
					onClick(this.mClickedView);
				}
			});

	private ZoomLayout mZoomLayout;

	/**
	 * Second step of show(): the action bar comes back one delay after the system bars.
	 */
	private HandledRunnable mShowPart2Runnable = new HandledRunnable() {
		@Override
		public void run() {
			// Delayed display of UI elements
			getSupportActionBar().show();
		}
	};

	/**
	 * Second step of hide(): the system bars are hidden after the action bar, in immersive sticky
	 * mode.
	 */
	private HandledRunnable mHidePart2Runnable = new HandledRunnable() {
		@Override
		public void run() {
			// Delayed removal of the status and navigation bar
			mContentArea.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE
					| View.SYSTEM_UI_FLAG_FULLSCREEN
					| View.SYSTEM_UI_FLAG_LAYOUT_STABLE
					| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
					| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
		}
	};
	
	/**
	 * setupMedia and downloadFile both call this, so the check for an existing file and the saved
	 * file use the same name.
	 */
	private String getLocalFileName() {
    	Calendar gmt = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
    	gmt.setTimeInMillis(mStart);
    	Calendar cal = Calendar.getInstance(mTimeZone);
    	cal.setTime(gmt.getTime());
        return sFormatter.format(cal.getTime()) + ".mp4";
	}
	
	/**
	 * Cancelling the pending show first stops the action bar from coming back after it has been
	 * hidden.
	 */
	void hide() {
		// Hide UI first
		mShowPart2Runnable.cancel();
		getSupportActionBar().hide();
		// Schedule a runnable to remove the status and navigation bar after a
		// delay
		mHidePart2Runnable.executeDelayed(UI_ANIMATION_DELAY);
	}

	/**
	 * Stores the tapped view so the permission callback can replay its click, and shows the
	 * disclosure dialog before the system permission prompt.
	 */
	@SuppressLint("NewApi")
	void maybeGetSdCardPermission(View clicked) {
		mClickedView = clicked;
		showCardDisclosure();
	}
	
	/**
	 * Handles the download, auto-play, prev and next views. Below Android Q, download first needs
	 * the write-storage permission.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.download) {
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
				maybeGetSdCardPermission(mDownload);
			else
				downloadFile();
		} else if (id == R.id.auto_play) {
			mAutoPlay.toggle();
		} else if (id == R.id.prev || id == R.id.next) {
			// Playback is stopped before the index changes, so the old clip does not keep playing
			// during the 2 s delay.
			mEufyShim.stop();
			if (id == R.id.prev) {
				// The new index is also saved per device in CameraViewHolder's static map of last
				// played clips.
				CameraViewHolder.sLastPlayedClip.put(mDeviceId, --mPosition);
			} else {
				CameraViewHolder.sLastPlayedClip.put(mDeviceId, ++mPosition);
			}
			adjustNav();
			// adjustNav shows prev only above index 0 and next only below the last index, so a
			// visible button always leads to an existing event.
			mEufyEvent = mEufyEvents.get(mPosition);
			// The clip id is updated as well, because delete removes the local row by this id.
			mClipId = String.valueOf(mEufyEvent.getRecordId());
			// The clip rows store this start time, which names the clip's download.
			mStart = mEufyEvent.getStartTimestamp();
			mEufyShim.setEufyEvent(mEufyEvent);
			// The new event's download button is set and it starts playing 2 s after the switch.
			mContentArea.postDelayed(() -> {
                setupMedia();
            }, 2000);
		}
	}
	
	/**
	 * Re-runs setupUI so the player size and the bar visibility match the new orientation.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		setupUI();
	}
	
	/**
	 * The saved scale and aspect are restored before setupUI, so the first layout uses the saved
	 * aspect.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (isFinishing())
			return;
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		setContentView(R.layout.activity_eufy_video_player);
		Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		ActionBar b = getSupportActionBar();
		b.setDisplayHomeAsUpEnabled(true);
		mContentArea = findViewById(android.R.id.content);

		if (savedInstanceState != null) {
			if (savedInstanceState.containsKey("scale")) {
				mCurrentScale = savedInstanceState.getFloat("scale");
			}
			if (savedInstanceState.containsKey("aspect")) {
				mAspect = savedInstanceState.getFloat("aspect");
			}
		}
		mPlayerArea = findViewById(R.id.player_area);
		mZoomLayout = findViewById(R.id.zoomer);
		mPlayerView = findViewById(R.id.player);
		// Only completion is handled: with auto-play checked and a next clip shown, it clicks
		// next, which chains through the rest of the day's clips.
		mPlayerView.setIPlayerState(new IPlayerState() {
			@Override
			public void onCompleted() {
				if (mAutoPlay.isChecked()) {
					if (mNext.getVisibility() == View.VISIBLE)
						mNext.performClick();
				}
			}
			@Override
			public void onError(PlayErrorCode playErrorCode) {
			  }  
	  
			  @Override  
			  public void onPaused() {
			  }  
	  
			  @Override  
			  public void onProgress(float v) {
			  }  
	  
			  @Override  
			  public void onRating(int i) {
			  }  
	  
			  @Override  
			  public void onStopped() { 
			  }  
	  
			  @Override  
			  public void onWaiting() {
			  }
		});
		mNewControls = findViewById(R.id.new_controls);
		mAutoPlay = findViewById(R.id.auto_play);
		mControlsArea = findViewById(R.id.controls_area);
		mDownload = findViewById(R.id.download);
		mPlayerOptions = findViewById(R.id.player_options);

		// Prev and next clicks come back to this activity's onClick; the shim supplies the two
		// buttons.
		mPlayerOptions.setPrevNextListeners(this, this);
		mEufyShim = new EufyControllerShim(mPlayerView, mPlayerOptions);
		mPrevious = mEufyShim.getPrevButton();
		mNext = mEufyShim.getNextButton();
		if (savedInstanceState != null) {
			b.setTitle(mCameraName);
		}
		setupUI();
		// Reads the launch extras and starts the camera loader, just as a later new intent does.
		onNewIntent(getIntent());
	}

	/**
	 * Loader 0 queries the camera row for mDeviceId with every column. Any other id queries the
	 * clip row for mClipId with three columns.
	 */
	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		Loader<Cursor> loader = null;
		if (id == 0)
			loader = new CursorLoader(App.getInstance(), Uri.withAppendedPath(CamerasTable.CONTENT_URI, mDeviceId), null, null, null, null);
		else 
			loader = new CursorLoader(App.getInstance(), Uri.withAppendedPath(VideoClipsTable.CONTENT_URI, mClipId),
					new String[] {"mediumUrl", "start_time", "download_url"},
					null, null, null);
		return loader;
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.video_clip_menu, menu);
		return true;
	}
	
	/**
	 * Dismissing and clearing the snackbar also makes the download callbacks do nothing, since
	 * both of them check it for null.
	 */
	@Override
	protected void onDestroy() {
		if (mSnackbar != null) {
			mSnackbar.dismiss();
			mSnackbar = null;
		}
		super.onDestroy();
	}
	
	/**
	 * Loader 0 fills the camera fields and starts loader 1. Loader 1 builds the event list once,
	 * then refreshes navigation and playback.
	 */
	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		int id = loader.getId();
		if (id == 0) {
			if (cursor != null && cursor.moveToFirst()) {
				mCameraName = cursor.getString(cursor
						.getColumnIndexOrThrow("name"));
				mSerialNumber = cursor.getString(cursor
						.getColumnIndexOrThrow("serial_number"));
				mHardwareId = cursor.getString(cursor
						.getColumnIndexOrThrow("hardware_id"));
				mKeyCode = cursor.getString(cursor.getColumnIndexOrThrow("key_code"));
				String tz = cursor.getString(cursor.getColumnIndexOrThrow("timezone_id"));
				// An empty time zone column falls back to GMT for the day key and the file name.
				if (TextUtils.isEmpty(tz))
					mTimeZone = TimeZone.getTimeZone("GMT");
				else
					mTimeZone = TimeZone.getTimeZone(tz);
				ActionBar b = getSupportActionBar();
				b.setTitle(mCameraName);
				float aspect = CameraUtils.getAspect(mHardwareId);
				// The layout is redone only when the camera's aspect differs from the current one,
				// which avoids replaying the zoom animation.
				if (aspect != mAspect) {
					mAspect = aspect;
					setupUI();
				}
				// The clip loader runs only after this, and only once the camera row is found,
				// because the event filter needs the serial number and time zone.
				LoaderManager.getInstance(this).initLoader(1, null, this);
			}
		} else if (id == 1) {
			if (cursor != null && cursor.moveToFirst()) {
				mStart = cursor.getLong(cursor.getColumnIndexOrThrow("start_time"));
				// After the first load the list is kept, so a later clip-row load only refreshes
				// mStart, navigation and media.
				if (mEufyEvents == null) {
					// Load the clips
					ArrayList<String> serialNumList = new ArrayList<>();
					serialNumList.add(mSerialNumber);
					Calendar gmt = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
					gmt.setTimeInMillis(mStart);
					Calendar cal = Calendar.getInstance(mTimeZone);
					cal.setTime(gmt.getTime());
					sEufyFormatter.setTimeZone(mTimeZone);
					String dayKey = sEufyFormatter.format(cal.getTime());
					// The filter covers one day in the camera's own time zone, video events only,
					// an empty detection-type list, and this one serial number.
					ESIotEventFilter filter = new ESIotEventFilter(dayKey);
					filter.setEventType(EventType.VIDEO);
					filter.setDetectionType(new ArrayList<>());
					filter.setDeviceSnList(serialNumList);
					mEufyEvents = ESIotManager.INSTANCE.eventManager().getEventListBy(filter);
					// Ascending start time means prev leads to earlier clips and next to later
					// ones.
					mEufyEvents.sort(Comparator.comparing(ESIotEvent::getStartTime));
					for (int i = 0; i < mEufyEvents.size(); i++) {
						mEufyEvent = mEufyEvents.get(i);
						String recId = String.valueOf(mEufyEvent.getRecordId());
						// Matches by record id. On a match the index and the shim's event are set;
						// with no match, mPosition keeps the value from the intent.
						if (mClipId.equals(recId)) {
							mPosition = i;
							mEufyShim.setEufyEvent(mEufyEvent);
						}
					}
				}
				adjustNav();
				setupMedia();
				// Destroying loader 1 stops it from delivering again. A later intent reaches
				// initLoader(1) through loader 0 and gets a fresh loader.
				LoaderManager.getInstance(this).destroyLoader(1);
			}
		}
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {

	}
	
	/**
	 * The position extra defaults to -1. restartLoader makes a new intent reload the camera row
	 * even when loader 0 already exists.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
        mClipId = intent.getStringExtra("EXTRA_CLIP_ID");
		mDeviceId = intent.getStringExtra("EXTRA_DEVICE_ID");
        mPosition = intent.getIntExtra("position", -1);
        LoaderManager.getInstance(this).restartLoader(0, null, this);
	}

	/**
	 * Live view passes the device id and serial number on and closes this player. Delete asks for
	 * confirmation first.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.live_view) {
			Intent intent = new Intent(this, EufyLivePlayerActivity.class);
			intent.putExtra("EXTRA_DEVICE_ID", mDeviceId);
			intent.putExtra("EXTRA_CAMERA_SERIAL_NUMBER", mSerialNumber);
			startActivity(intent);
			finish();
			return true;
		} else if (id == R.id.delete) {
			showDeleteConfirmDialog();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * Playback stops when the activity leaves the foreground and is started again in onResume.
	 */
	@Override
	public void onPause() {
		mEufyShim.stop();
		super.onPause();
	}
	
	/**
	 * Delete is shown only when AccountUser.getSelf() reports an account user.
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		menu.findItem(R.id.delete).setVisible(AccountUser.getSelf().isAccountUser());
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	protected void onResume() {
		super.onResume();
		//Resume the video view.
		if (isFinishing())
			return;
		mEufyShim.start();
	}
	
	/**
	 * The keys match the ones onCreate reads back.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putFloat("scale", mCurrentScale);
		outState.putFloat("aspect", mAspect);
	    super.onSaveInstanceState(outState);
	}

	/**
	 * When Persistence.getValidateOnResume is set, the player closes once it is no longer visible.
	 */
	@Override
	protected void onStop() {
		super.onStop();
        if (Persistence.getValidateOnResume())
            finish();
	}

	/**
	 * With 3 events: index 0 hides prev and shows next, index 1 shows both, and index 2 shows prev
	 * and hides next. An index of -1 or 3 hides the whole row.
	 */
	private void adjustNav() {
		if (mPosition >= 0 && mPosition < mEufyEvents.size()) {
			mNewControls.setVisibility(View.VISIBLE);
			if (mPosition >= 0 && mPosition <= mEufyEvents.size() - 1) {
				if (mPosition > 0)
					mPrevious.setVisibility(View.VISIBLE);
				else
					mPrevious.setVisibility(View.GONE);
				if (mPosition < mEufyEvents.size() - 1)
					mNext.setVisibility(View.VISIBLE);
				else
					mNext.setVisibility(View.GONE);
			} else {
				mPrevious.setVisibility(View.GONE);
				mNext.setVisibility(View.GONE);
			}
		} else {
			mNewControls.setVisibility(View.GONE);
		}
	}

	/**
	 * Below Android Q without write permission the file cannot be checked, so the button stays
	 * visible. Otherwise it is hidden when the named file already exists. Playback then starts in
	 * either case.
	 */
	private void setupMedia() {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			mDownload.setVisibility(View.VISIBLE);
		} else {
			File videosDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
			File dir = new File(videosDir, getString(R.string.app_name));
			File camDir = new File(dir, mCameraName);
			File file = new File(camDir, getLocalFileName());
			if (file.exists()) {
				mDownload.setVisibility(View.GONE);
			} else {
				mDownload.setVisibility(View.VISIBLE);
			}
		}
		mEufyShim.start();
	}
	
    /**
     * Portrait: full width, height = width × aspect. Landscape: height = screen height minus 86
     * dp, width = height / aspect. At density 2.625 and a 1080 px height: margin 225, height 855,
     * width 1520.
     */
    void setupUI() {
    	DisplayMetrics metrics = getResources().getDisplayMetrics();
    	int height = 0, width = 0, margin = (int)(86 * metrics.density);
    	if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
    		show();
    		width = metrics.widthPixels;
    		height = (int) (width * mAspect);
    		mControlsArea.setVisibility(View.VISIBLE);
    	} else {
    		hide();
    		height = metrics.heightPixels - margin;
    		width = (int)(height / mAspect);
    		mControlsArea.setVisibility(View.GONE);
    	}
    	ViewGroup.LayoutParams lp = mPlayerArea.getLayoutParams();
    	// -1 is MATCH_PARENT, so the player area and zoom layout fill the width while the player
    	// view gets the computed width.
    	lp.width = -1;
    	lp.height = height;
    	mPlayerArea.requestLayout();
    	lp = mZoomLayout.getLayoutParams();
    	lp.width = -1;
    	lp.height = height;
    	mZoomLayout.requestLayout();
    	lp = mPlayerView.getLayoutParams();
    	lp.width = width;
    	lp.height = height;
		// The view takes width over height, the inverse of mAspect.
		mPlayerView.setAspectRatio(1.0f/mAspect);
    	mPlayerView.requestLayout();
    	// The player starts at 0.9 zoom, animates to 1 after 500 ms, and after 1000 ms the minimum
    	// becomes 1, so the user cannot zoom out below full size.
    	mZoomLayout.setMinZoom(0.9f, 0);
    	mZoomLayout.zoomTo(0.9f, false);
    	new HandledRunnable() {
			@Override
			public void run() {
				mZoomLayout.zoomTo(1f, true);				
			}
    	}.executeDelayed(500);
    	new HandledRunnable() {
			@Override
			public void run() {
				mZoomLayout.setMinZoom(1f, 0);				
			}
    	}.executeDelayed(1000);
    }
	
	/**
	 * Cancelling the pending hide keeps the bars from vanishing again. The system bars return at
	 * once and the action bar after UI_ANIMATION_DELAY.
	 */
	@SuppressLint("InlinedApi")
	@SuppressWarnings("deprecation")
	void show() {
		// Show the system bar
		mHidePart2Runnable.cancel();
		mContentArea.setSystemUiVisibility(0);
		// Schedule a runnable to display UI elements after a delay
		mShowPart2Runnable.executeDelayed(UI_ANIMATION_DELAY);
	}
	
	/**
	 * Last dialog built; its show listener applies branding through this field.
	 */
	private AlertDialog mAlert;
	/**
	 * View whose click is replayed once write permission is granted.
	 */
	private View mClickedView;
	
	/**
	 * The dialog cannot be cancelled: agree launches the permission request and not now just
	 * closes it.
	 */
	@SuppressLint("InlinedApi")
	protected void showCardDisclosure() {
		String message = getString(R.string.write_file_use_message, getString(R.string.app_name));
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setCancelable(false);
		builder.setTitle(R.string.user_data_title);
		builder.setMessage(message);
		builder.setNegativeButton (R.string.not_now, null);
		builder.setPositiveButton(R.string.agree, (d, w) -> {
			mStartForResult.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		});
		mAlert = builder.create();
		mAlert.setOnShowListener(di -> Branding.getInstance().applyBranding(mAlert));
		mAlert.show();
	}
	
	/**
	 * On confirm, mEufyEvent is deleted through the SDK. On success the local clip row is removed
	 * by device and clip id, the camera's clip list URI is notified, and the player closes. The
	 * failure callback does nothing.
	 */
	public void showDeleteConfirmDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(EufyVideoPlayerActivity.this);
		builder.setTitle(R.string.dialog_delete_clip_title);
		builder.setMessage(R.string.dialog_delete_clip_msg);
		builder.setNegativeButton(android.R.string.cancel, null);
		builder.setPositiveButton(R.string.dialog_delete_failed_node_confirm_delete, (dialog, which) -> {
			List<ESIotEvent> events = new ArrayList<>();
			events.add(mEufyEvent);
			ESIotManager.INSTANCE.eventManager().deleteEvents(
					events,
				() -> {
					ContentResolver cr = App.getInstance().getContentResolver();
					cr.delete(VideoClipsTable.CONTENT_URI, "device_id_fkey = ? AND _id = ?",
							new String[] { mDeviceId, mClipId });
					cr.notifyChange(Uri.withAppendedPath(VideoClipsTable.CONTENT_URI_CAMERA_CLIPS, mDeviceId), null);
					finish();
					return null;
				},
					(code, msg) -> {
						return null;
					}
			);
		});
		mAlert = builder.create();
		mAlert.setOnShowListener(di -> Branding.getInstance().applyBranding(mAlert));
		mAlert.show();
		
	}
	
	/**
	 * Saves into Movies/<app name>/<camera name>, creating the folders first. Progress from 0 to 1
	 * is shown as a percent, so 0.42 shows 42. Result 0 is success; any other result offers a
	 * retry that runs this method again.
	 */
	private void downloadFile() {
		File videosDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
		File dir = new File(videosDir, getString(R.string.app_name));
		File camDir = new File(dir, mCameraName);
		camDir.mkdirs();
		File outFile = new File(camDir, getLocalFileName());
		mSnackbar = StyledSnackbar.make(mDownload, getString(R.string.video_clip_downloading), Snackbar.LENGTH_INDEFINITE);
		mSnackbar.show();
		mEufyEvent.downloadEventVideo(outFile.getAbsolutePath(), new ESIotDownloadHandler(){
					@Override
					public void onProgress(final float progress) {
						if (mSnackbar != null)
							mSnackbar.setText(getString(R.string.video_clip_downloading, (int) (progress * 100)));
					}

					@Override
					public void onResult(final int result, final String fileLocalPath) {
						if (mSnackbar == null)
							return;
						mSnackbar.dismiss();
						if (result == 0) {
							mSnackbar = StyledSnackbar.make(mDownload, R.string.video_clip_download_success, Snackbar.LENGTH_SHORT);
						} else {
							mSnackbar = StyledSnackbar.make(mDownload, R.string.video_clip_download_failed, Snackbar.LENGTH_INDEFINITE);
							mSnackbar.setAction(R.string.retry, v -> downloadFile());
						}
						mSnackbar.show();
					}
				}
		);
		// The button is hidden as soon as the download starts, so it cannot be tapped twice.
		mDownload.setVisibility(View.GONE);
	}
}

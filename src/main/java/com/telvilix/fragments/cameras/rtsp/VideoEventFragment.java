/*
 * Shows a recorded event clip as a series of still frames. onCreate splits the clip id into a
 * serial and a start time. onViewCreated reads the camera's name and time zone, adds buttons for
 * clips whose id shares the first and last parts, and loads the frames in the background. Frames
 * are shown one at a time with previous and next buttons, or played by mPlayRunner at one per
 * second. mPlaying and mCurrentImage are shared by the buttons, the runner and updateImageView.
 * Download encodes every frame into a GIF under Pictures/<app name>/<camera name>, named after the
 * clip start in the camera's time zone; below Android Q it first asks for storage permission.
 */
package com.telvilix.fragments.cameras.rtsp;

import android.Manifest;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;
import com.otaliastudios.zoom.ZoomLayout;
import com.telvilix.App;
import com.telvilix.R;
import com.telvilix.branding.BrandableButton;
import com.telvilix.branding.Branding;
import com.telvilix.content.CamerasTable;
import com.telvilix.content.VideoClipsTable;
import com.telvilix.network.remote.commands.M2MRequest;
import com.telvilix.network.remote.handlers.M2MResponse;
import com.telvilix.util.AsyncTask;
import com.telvilix.util.GIFEncoder;
import com.telvilix.util.HandledRunnable;
import com.telvilix.widgets.StyledSnackbar;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.HashMap;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicBoolean;

public class VideoEventFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = VideoEventFragment.class.getSimpleName();
    /**
     * One shared formatter; getLocalFilename sets its time zone before every use.
     */
    private static final SimpleDateFormat sFormatter = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");

    /**
     * The loader replaces this whole list. It outlives the view, so onViewCreated can show the
     * frames again without fetching them.
     */
    private ArrayList<Bitmap> mImages = new ArrayList<>();
    /**
     * Index into mImages of the frame on screen.
     */
    private int mCurrentImage;
    private AlertDialog mAlert;
    private String mCameraName;
    private LinearLayout mButtonBar;
    private View mDownload;
    private ImageView mVideoImage;
    private ProgressBar mProgress;
    private String mSerial;
    private ZoomLayout mZoomer;
    private ImageView mPlayButton;
    private View mPrevious;
    private File mFile;
    /**
     * Clip start parsed from the clip id; getLocalFilename treats it as epoch milliseconds.
     */
    private long mStart;
    private View mNext;
    /**
     * True while mPlayRunner is stepping through frames.
     */
    private final AtomicBoolean mPlaying = new AtomicBoolean();
    private String mClipId;
    private View mControlsArea;
    private View mControlBar;
    /**
     * The camera's zone, or the device default when the camera has none.
     */
    private TimeZone mTimeZone;

    public static VideoEventFragment newInstance(String clipId) {
        Bundle args = new Bundle();
        args.putString("EXTRA_CLIP_ID", clipId);

        var fragment = new VideoEventFragment();
        fragment.setArguments(args);

        return fragment;
    }

    private void checkForRelatedVideos() {
        // For "A_2_T" the pattern is "A_%_T", which finds clips such as "A_5_T" and leaves out
        // this clip.
        var array = mClipId.split("_");
        var prefix = array[0];
        var suffix = array[2];

        var resolver = requireContext().getContentResolver();
        var cursor = resolver.query(VideoClipsTable.CONTENT_URI, new String[] {"serial_number_fkey", "_id"}, "_id LIKE ? AND _id != ?", new String[] {prefix + "_%_" + suffix, mClipId}, null);

        HashMap<String, String> serialMap = new HashMap<>();
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    var id = cursor.getString(cursor.getColumnIndexOrThrow("_id"));
                    var serial = cursor.getString(cursor.getColumnIndexOrThrow("serial_number_fkey"));
                    serialMap.put(id, serial);
                } while (cursor.moveToNext());
            }

            cursor.close();
        }

        HashMap<String, String> nameMap = new HashMap<>();
        // Maps each camera name to its clip id. If two clips share a camera name, the later one
        // wins and only one button is made; a serial with no camera row gets no button.
        for (var id : serialMap.keySet()) {
            cursor = resolver.query(CamerasTable.CONTENT_URI, new String[] {"name"}, "serial_number = ?", new String[] {serialMap.get(id)}, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    var name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
                    nameMap.put(name, id);
                }

                cursor.close();
            }

        }

        // With no related clips the bar is hidden and emptied.
        if (nameMap.isEmpty()) {
            mButtonBar.setVisibility(View.GONE);
            mButtonBar.removeAllViews();
        } else {
            var list = new ArrayList<>(nameMap.keySet());
            if (list.size() > 1) {
                // Buttons appear in name order.
                list.sort(Comparator.naturalOrder());
            }

            for (var name : list) {
                var button = new BrandableButton(requireContext(), null, R.attr.buttonBarButtonStyle);
                button.setText(name);

                button.setOnClickListener(view -> {
                    var id = nameMap.get(name);
                    if (TextUtils.isEmpty(id)) {
                        return;
                    }

                    // The state is reset before the swap; this fragment's onDestroyView then
                    // cancels the runner.
                    mCurrentImage = 0;
                    mImages.clear();
                    mPlaying.set(false);

                    var fragment = VideoEventFragment.newInstance(id);
                    // commitAllowingStateLoss avoids the exception a commit would throw after the
                    // state has been saved.
                    getParentFragmentManager().beginTransaction().replace(R.id.content_detail, fragment, "video_event").commitAllowingStateLoss();
                });

                mButtonBar.addView(button);
            }

            mButtonBar.setVisibility(View.VISIBLE);
        }
    }

    private void configureButtons() {
        // While playing, stepping is hidden so only play and stop act.
        if (mPlaying.get()) {
            mPlayButton.setImageResource(R.drawable.stop);
            mNext.setVisibility(View.INVISIBLE);
            mPrevious.setVisibility(View.INVISIBLE);
        } else {
            mPlayButton.setImageResource(R.drawable.play);
            mNext.setVisibility(View.VISIBLE);
            mPrevious.setVisibility(View.VISIBLE);
            // Previous is hidden on the first frame and next on the last; with one frame, or an
            // empty list where size - 1 is -1, both are hidden.
            if (mCurrentImage <= 0) {
                mPrevious.setVisibility(View.INVISIBLE);
            } else {
                mPrevious.setVisibility(View.VISIBLE);
            }

            if (mCurrentImage >= mImages.size() - 1) {
                mNext.setVisibility(View.INVISIBLE);
            } else {
                mNext.setVisibility(View.VISIBLE);
            }
        }
    }

    private void displayImages() {
        mProgress.setVisibility(View.GONE);

        maybeDisplayDownload();

        // With no frames, every control is hidden.
        if (mImages.isEmpty()) {
            mControlBar.setVisibility(View.GONE);
            mControlsArea.setVisibility(View.GONE);
            mButtonBar.setVisibility(View.GONE);
        } else {
            mControlBar.setVisibility(View.VISIBLE);
            mCurrentImage = 0;
            updateImageView();

            // performClick goes through onClick, which toggles mPlaying. onDestroyView leaves it
            // false, so this starts playback.
            if (mImages.size() > 1) {
                mPlayButton.performClick();
            }
        }
    }

    private void getCameraInfo() {
        String timezone = null;

        var context = requireContext();
        var resolver = context.getContentResolver();
        var cursor = resolver.query(CamerasTable.CONTENT_URI, new String[] {"name", "timezone_id"}, "serial_number = ?", new String[] {mSerial}, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                mCameraName = cursor.getString(cursor.getColumnIndexOrThrow("name"));
                timezone = cursor.getString(cursor.getColumnIndexOrThrow("timezone_id"));
            }

            cursor.close();
        }

        // The serial stands in as the name when the camera row is missing or has none.
        if (TextUtils.isEmpty(mCameraName)) {
            mCameraName = mSerial;
        }

        // TimeZone.getTimeZone returns GMT for an id it does not know.
        if (TextUtils.isEmpty(timezone)) {
            mTimeZone = TimeZone.getDefault();
        } else {
            mTimeZone = TimeZone.getTimeZone(timezone);
        }

        var activity = (AppCompatActivity) requireActivity();
        activity.getSupportActionBar().setTitle(mCameraName);
    }

    private File getLocalDirectory() {
        // The result is Pictures/<app name>/<camera name>, where the camera name may be the
        // serial.
        var path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        var dir = new File(path, getString(R.string.app_name));
        dir = new File(dir, mCameraName);

        return dir;
    }

    private String getLocalFilename() {
        // The calendars carry the same instant, and only the formatter's zone decides the fields:
        // mStart 0 with zone America/New_York gives "1969_12_31_19_00_00.gif".
        var calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        calendar.setTimeInMillis(mStart);

        var localCalendar = Calendar.getInstance(mTimeZone);
        localCalendar.setTime(calendar.getTime());

        sFormatter.setTimeZone(mTimeZone);
        var name = sFormatter.format(localCalendar.getTime()) +  ".gif";

        return name;
    }

    private void loadVideoImages() {
        new AsyncTask<Void, String, Void>(App.sMainExecutor) {
            @Override
            protected Void doInBackground(Void... voids) {
                // Runs on App.sMainExecutor off the UI thread; the parsed frames replace mImages
                // as a new list.
                var json = M2MRequest.getEventVideo(mClipId);
                mImages = M2MResponse.processVideoImages(json);

                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                // If the fragment is no longer visible, nothing is shown, but mImages keeps the
                // frames for a later onViewCreated.
                if (!isVisible()) {
                    return;
                }

                mCurrentImage = 0;
                displayImages();
            }

            @Override
            protected void onPreExecute() {
                mProgress.setVisibility(View.VISIBLE);
            }
        }.execute(true);
    }

    private void maybeDisplayDownload() {
        // Below Android Q, writing to the shared folder needs WRITE_EXTERNAL_STORAGE. Without it
        // the button stays visible so the user can grant it.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            var result = ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (result != PackageManager.PERMISSION_GRANTED) {
                mDownload.setVisibility(View.VISIBLE);
                return;
            }
        }

        // The download button hides once this clip's GIF exists. mFile is set both here and in
        // onClick, and saveToFile writes to it.
        mFile = new File(getLocalDirectory(), getLocalFilename());
        if (mFile.exists()) {
            mDownload.setVisibility(View.GONE);
        } else {
            mDownload.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Previous and next are hidden at the ends of the list, which keeps mCurrentImage in
        // range.
        if (id == R.id.previous) {
            mCurrentImage--;
            updateImageView();
        } else if (id == R.id.play) {
            // Pressing toggles playback; the first step comes 1 s after starting.
            mPlaying.set(!mPlaying.get());
            if (mPlaying.get()) {
                mPlayRunner.executeSingular(1000L);
            } else {
                mPlayRunner.cancel();
            }
            configureButtons();
        } else if (id == R.id.next) {
            mCurrentImage++;
            updateImageView();
        } else if (id == R.id.download) {
            // Without the permission, a disclosure dialog opens; a grant clicks download again
            // through mStartForResult.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                var result = ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (result != PackageManager.PERMISSION_GRANTED) {
                    showCardDisclosure();
                    return;
                }
            }

            mFile = new File(getLocalDirectory(), getLocalFilename());
            saveToFile();
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Landscape hides the controls area and button bar so the frame gets the height.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mControlsArea.setVisibility(View.GONE);
            mButtonBar.setVisibility(View.GONE);
        } else {
            mControlsArea.setVisibility(View.VISIBLE);
            mButtonBar.setVisibility(View.VISIBLE);
        }

        if (!mImages.isEmpty()) {
            updateImageView();
        }

        // Zoom resets to 1.0 with animation after 500 ms.
        var runnable = new HandledRunnable() {
            @Override
            public void run() {
                mZoomer.zoomTo(1.0F, true);
            }
        };

        runnable.executeDelayed(500);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args == null) {
            throw new RuntimeException("missing bundle, use instance method");
        }

        mClipId = args.getString("EXTRA_CLIP_ID");

        // clip id has the form "<imei>_<camera id>_<start time>"
        var array = mClipId.split("_");
        // "A_2_5000" gives serial "A_2" and mStart 5000. The clip row's serial_number_fkey
        // replaces the serial when that row exists.
        mSerial = array[0] + "_" + array[1];

        mStart = Long.parseLong(array[2]);

        var cursor = App.getInstance().getContentResolver().query(VideoClipsTable.CONTENT_URI, new String[] {"serial_number_fkey"}, "_id = ?", new String[] {mClipId}, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                mSerial = cursor.getString(cursor.getColumnIndexOrThrow("serial_number_fkey"));
            }

            cursor.close();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_video_event, container, false);
    }

    @Override
    public void onDestroyView() {
        // The permission dialog is closed with the view so its window does not outlive it.
        if (mAlert != null) {
            mAlert.dismiss();
            mAlert = null;
        }

        // Playback stops with the view. mPlaying is left false, so the next displayImages starts
        // play again.
        mPlayRunner.cancel();
        mPlaying.set(false);

        super.onDestroyView();
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        // This must come first: maybeDisplayDownload, called from displayImages, needs mCameraName
        // and mTimeZone.
        getCameraInfo();

        mZoomer = view.findViewById(R.id.zoomer);

        mVideoImage = view.findViewById(R.id.video_image);

        mControlBar = view.findViewById(R.id.control_bar);

        mPrevious = view.findViewById(R.id.previous);
        mPrevious.setOnClickListener(this);

        mPlayButton = view.findViewById(R.id.play);
        mPlayButton.setOnClickListener(this);

        mNext = view.findViewById(R.id.next);
        mNext.setOnClickListener(this);

        mProgress = view.findViewById(R.id.progress);

        mControlsArea = view.findViewById(R.id.controls_area);

        mDownload = view.findViewById(R.id.download);
        mDownload.setOnClickListener(this);

        mButtonBar = view.findViewById(R.id.buttonBar);

        // Needs mButtonBar, assigned just above.
        checkForRelatedVideos();

        // In portrait this shows the button bar even if checkForRelatedVideos hid it; in that case
        // the bar holds no buttons.
        if (getResources().getConfiguration().orientation ==  Configuration.ORIENTATION_LANDSCAPE) {
            mControlsArea.setVisibility(View.GONE);
            mButtonBar.setVisibility(View.GONE);
        } else {
            mControlsArea.setVisibility(View.VISIBLE);
            mButtonBar.setVisibility(View.VISIBLE);
        }

        // Frames kept from before view recreation are shown without fetching them again.
        if (mImages.isEmpty()) {
            loadVideoImages();
        } else {
            displayImages();
        }
    }

    private void saveToFile() {
        new AsyncTask<Void, Void, Boolean> (App.sMainExecutor ) {
            @Override
            protected Boolean doInBackground(Void... voids) {
                // If the directory cannot be made, opening the stream throws and the task returns
                // false.
                getLocalDirectory().mkdirs();

                var encoder = new GIFEncoder();
                // One second per frame, the same pace as in-app playback.
                encoder.setDelay(1 * 1000);

                try (var stream = new FileOutputStream(mFile)) {
                    var buffer = new BufferedOutputStream(stream);

                    encoder.start(buffer);
                    for (var image : mImages) {
                        encoder.addFrame(image);
                    }

                    encoder.finish();

                    // Any exception below leads to false and a retry snackbar.
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return false;
            }

            @Override
            protected void onPreExecute() {
                StyledSnackbar.make(mDownload, R.string.video_clip_downloading, Snackbar.LENGTH_INDEFINITE).show();
            }

            @Override
            protected void onPostExecute(Boolean result) {
                if (result) {
                    // Scanning the file makes it known to the media index.
                    MediaScannerConnection.scanFile(requireContext(), new String[] {mFile.getPath()}, new String[] {"image/gif"}, null);
                    StyledSnackbar.make(mDownload, R.string.video_clip_download_success, Snackbar.LENGTH_LONG).show();
                } else {
                    var snackbar = StyledSnackbar.make(mDownload, R.string.video_clip_download_failed, Snackbar.LENGTH_INDEFINITE);
                    snackbar.setAction(R.string.retry, view -> mDownload.performClick());
                    snackbar.show();
                }

                // After a success the file exists, so the download button hides.
                maybeDisplayDownload();
            }
        }.execute(true);
    }

    protected void showCardDisclosure() {
        String disclosure = getString(R.string.write_file_use_message, getString(R.string.app_name));
        var builder = new AlertDialog.Builder(requireContext());
        builder.setCancelable(false);
        builder.setTitle(R.string.user_data_title);
        builder.setMessage(disclosure);
        builder.setNegativeButton(R.string.not_now, null);
        // Agree starts the system permission request; Not now only closes the dialog.
        builder.setPositiveButton(R.string.agree, (dialog, which) -> mStartForResult.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE));

        mAlert = builder.create();
        mAlert.setOnShowListener(dialog -> Branding.getInstance().applyBranding(mAlert));
        mAlert.show();
    }

    /**
     * The launcher is registered as a field initializer because registerForActivityResult must be
     * called before the fragment is created. A grant clicks download again, which now passes the
     * check.
     */
    private final ActivityResultLauncher<String> mStartForResult = registerForActivityResult(new ActivityResultContracts.RequestPermission(), result -> {
        if (result) {
            mDownload.performClick();
        }
    });

    private final HandledRunnable mPlayRunner = new HandledRunnable() {
        @Override
        public void run() {
            // Steps one frame per second and stops on the last: with 3 frames it shows 1, then 2,
            // and on the third tick ends playback and restores the buttons.
            if (mCurrentImage + 1 < mImages.size()) {
                mCurrentImage++;
                updateImageView();
                executeSingular(1000L);
            } else {
                mPlaying.set(false);
                configureButtons();
            }
        }
    };

    /**
     * Sizes the zoom area and image to the frame's aspect ratio. In portrait the width is the
     * screen width: 1080 px wide with a 640x360 frame gives aspect 0.5625 and height 607. In
     * landscape the height is heightPixels less the control bar height, and the width is height /
     * aspect.
     */
    private void updateImageView() {
        // Skips updates once the fragment is hidden, for example a runner tick that comes late.
        if (!isVisible()) {
            return;
        }

        var image = mImages.get(mCurrentImage);

        var width = image.getWidth();
        var aspect = (float) image.getHeight() / width;
        var metrics = getResources().getDisplayMetrics();

        var imgWidth = metrics.widthPixels;
        int imgHeight;

        // update image view size
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            imgHeight = (int) (imgWidth * aspect);
        } else {
            // Landscape 2400 x 1080 with a 120 px control bar and aspect 0.5625 gives a height of
            // 960 and a width of (int) (960 / 0.5625) = 1706.
            imgHeight = metrics.heightPixels - mControlBar.getHeight();
            imgWidth = (int) (imgHeight / aspect);
        }

        var layout = mZoomer.getLayoutParams();
        layout.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layout.height = imgHeight;
        mZoomer.requestLayout();

        layout = mVideoImage.getLayoutParams();
        layout.width = imgWidth;
        layout.height = imgHeight;
        mVideoImage.requestLayout();

        mVideoImage.setImageBitmap(image);

        configureButtons();
    }
}

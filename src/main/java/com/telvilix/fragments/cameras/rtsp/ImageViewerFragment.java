/*
 * Shows one cached still image for a clip at a screen-fitting size and lets the user save it as a
 * PNG under the public Pictures folder. The clip id given to newInstance holds the camera serial
 * and the start time; onCreate splits it, and onViewCreated looks up the camera's name and time
 * zone by that serial. The camera name sets the save folder, and the start time with the zone sets
 * the file name. loadImage reads the bitmap from the shared cache and sizes the zoom container and
 * the image for the current orientation. The download button hides once the target file exists,
 * and before Android Q a disclosure dialog asks for write permission first.
 */
package com.telvilix.fragments.cameras.rtsp;

import android.Manifest;
import android.content.ContentResolver;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;
import com.otaliastudios.zoom.ZoomLayout;
import com.telvilix.App;
import com.telvilix.R;
import com.telvilix.branding.Branding;
import com.telvilix.content.CamerasTable;
import com.telvilix.util.AsyncTask;
import com.telvilix.util.HandledRunnable;
import com.telvilix.widgets.StyledSnackbar;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

import uk.co.senab.bitmapcache.CacheableBitmapDrawable;

public class ImageViewerFragment extends Fragment implements View.OnClickListener {
    /**
     * The formatter is static and shared, so getLocalFilename sets its zone on every call before
     * formatting.
     */
    private static final SimpleDateFormat sFormatter = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");

    /**
     * Registered as a field initializer because the launcher must be registered before the
     * fragment is created. When permission is granted it clicks download again, and this time the
     * click takes the permitted path.
     */
    private final ActivityResultLauncher<String> mStartForResult = registerForActivityResult(
            new ActivityResultContracts.RequestPermission(),
            res -> {
                if (res) {
                    this.mDownload.performClick();
                }
            });

    private AlertDialog mAlert;
    private Bitmap mBitmap;
    private View mControlsArea;
    private View mDownload;
    private File mFile;
    private ImageView mImageView;
    private ZoomLayout mZoomer;
    private String mClipId;
    private String mCameraName;
    private String mSerial;
    private TimeZone mTimeZone;
    private long mStart;

    public static ImageViewerFragment newInstance(String id) {
        Bundle args = new Bundle();

        args.putString("EXTRA_CLIP_ID", id);

        ImageViewerFragment fragment = new ImageViewerFragment();

        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Resolves to Pictures/<app name>/<camera name>. The path is only built here; saveToFile
     * creates the folders just before writing.
     */
    private File getLocalDirectory() {
        final File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        final File dir = new File(path, getString(R.string.app_name));

        return new File(dir, mCameraName);
    }

    /**
     * Formats the clip start, in epoch milliseconds, in the camera's zone. For example, mStart 0
     * in GMT gives "1970_01_01_00_00_00.png".
     */
    private String getLocalFilename() {
        final Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("GMT"));

        utc.setTimeInMillis(mStart);

        final Calendar calendar = Calendar.getInstance(mTimeZone);

        calendar.setTime(utc.getTime());

        // The Calendar steps keep the same instant, so the formatter's own zone is what turns it
        // into the camera's local wall-clock time.
        sFormatter.setTimeZone(mTimeZone);

        return sFormatter.format(calendar.getTime()) + ".png";
    }

    /**
     * Keeps the download button hidden once the PNG exists, so the same image is not saved twice.
     */
    private void checkForFile() {
        if (mFile.exists()) {
            mDownload.setVisibility(View.GONE);
        } else {
            mDownload.setVisibility(View.VISIBLE);
        }
    }

    private void loadImage() {
        new AsyncTask<Void, Void, CacheableBitmapDrawable>(App.sMainExecutor) {
            @Override
            protected CacheableBitmapDrawable doInBackground(Void... params) {
                // Looks up the bitmap in the shared cache keyed by clip id. A miss leads to the
                // empty-image branch below.
                return App.sBitmapLruCache.get(mClipId);
            }

            @Override
            protected void onPostExecute(CacheableBitmapDrawable result) {
                if (result != null && result.getBitmap() != null) {
                    mImageView.setImageDrawable(result);
                    // mBitmap is set only on a cache hit, and saveToFile compresses this bitmap.
                    mBitmap = result.getBitmap();

                    int imageWidth = mBitmap.getWidth();
                    int imageHeight = mBitmap.getHeight();
                    float aspect = imageHeight / (float) imageWidth;

                    DisplayMetrics metrics = getResources().getDisplayMetrics();

                    // Check for a portrait metrics where we want the image to be the width of the screen.
                    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                        int width = metrics.widthPixels;
                        // For example, a 1920x1080 image has aspect 0.5625, so on a
                        // 1080-pixel-wide screen the height becomes (int) 607.5, which is 607.
                        imageHeight = (int) (width * aspect);
                        imageWidth = width;
                    } else {
                        // Landscape takes the screen height value as the image height and derives
                        // the width from the ratio. For example, 1080 / 0.5625 gives 1920.
                        int height = metrics.heightPixels;
                        imageHeight = height;
                        imageWidth = (int) (height / aspect);
                    }

                    // The zoom container spans the parent's width at the computed height, while
                    // the image gets the exact computed size, so in landscape the image can be
                    // narrower than the container.
                    ViewGroup.LayoutParams layoutParams = mZoomer.getLayoutParams();

                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    layoutParams.height = imageHeight;

                    mZoomer.requestLayout();

                    layoutParams = mImageView.getLayoutParams();

                    layoutParams.width = imageWidth;
                    layoutParams.height = imageHeight;

                    mImageView.requestLayout();
                } else {
                    mImageView.setImageDrawable(null);
                }
            }
        }.execute(true);
    }

    public void onClick(View v) {
        if (v.getId() == R.id.download) {
            // From Android Q on, saving to the folder needs no runtime check; below Q, the write
            // permission must already be held.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q || ContextCompat.checkSelfPermission(
                    requireContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                // The file is only set up in onViewCreated when permission was already held.
                if (mFile == null) {
                    mFile = new File(getLocalDirectory(), getLocalFilename());
                }

                saveToFile();
            } else {
                showCardDisclosure();
            }
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Landscape hides the controls to give the image the whole screen.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mControlsArea.setVisibility(View.GONE);
        } else {
            mControlsArea.setVisibility(View.VISIBLE);
        }

        // Reloads the image so its size is recomputed for the new orientation, then resets the
        // zoom to 1 after a 500 delay.
        loadImage();

        new HandledRunnable() {
            @Override
            public void run() {
                mZoomer.zoomTo(1, true);
            }
        }.executeDelayed(500);
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Bundle args = getArguments();

        if (args == null) {
            // Only newInstance supplies the arguments; a fragment built without them fails here.
            throw new RuntimeException("missing bundle, use instance method");
        }

        mClipId = args.getString("EXTRA_CLIP_ID");

        // The clip id needs at least three underscore parts. For example, "AB_12_1600000000000"
        // gives serial "AB_12" and start 1600000000000, while a non-numeric third part makes
        // parseLong throw.
        final String[] split = mClipId.split("_");

        mSerial = split[0] + "_" + split[1];
        mStart = Long.parseLong(split[2]);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_image_viewer, container, false);
    }

    /**
     * Dismisses the disclosure dialog so it does not outlive the view it was built for.
     */
    public void onDestroyView() {
        if (mAlert != null) {
            mAlert.dismiss();
            mAlert = null;
        }

        super.onDestroyView();
    }

    public void onStart() {
        super.onStart();

        loadImage();
    }

    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ContentResolver cr = requireContext().getContentResolver();
        // Reads the first camera row whose serial_number matches the serial taken from the clip
        // id.
        Cursor cursor = cr.query(CamerasTable.CONTENT_URI, new String[]{"name", "timezone_id"}, "serial_number = ?", new String[]{mSerial}, null);
        String zoneId = null;

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                mCameraName = cursor.getString(cursor.getColumnIndexOrThrow("name"));
                zoneId = cursor.getString(cursor.getColumnIndexOrThrow("timezone_id"));
            }

            cursor.close();
        }

        // With no row or no name, the serial is used as the folder name.
        if (TextUtils.isEmpty(mCameraName)) {
            mCameraName = mSerial;
        }

        if (TextUtils.isEmpty(zoneId)) {
            mTimeZone = TimeZone.getDefault();
        } else {
            // TimeZone.getTimeZone returns GMT for an ID it does not recognize.
            mTimeZone = TimeZone.getTimeZone(zoneId);
        }

        mZoomer = view.findViewById(R.id.zoomer);
        mImageView = view.findViewById(R.id.image);
        mControlsArea = view.findViewById(R.id.controls_area);
        mDownload = view.findViewById(R.id.download);
        mDownload.setOnClickListener(this);

        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mControlsArea.setVisibility(View.GONE);
        } else {
            mControlsArea.setVisibility(View.VISIBLE);
        }

        // If scoped storage is obeyed, we won't need to check permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q || ContextCompat.checkSelfPermission(
                requireContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            // Without permission, mFile stays null until onClick builds it after permission is
            // granted.
            mFile = new File(getLocalDirectory(), getLocalFilename());

            checkForFile();
        }
    }

    private void saveToFile() {
        new AsyncTask<Void, Void, Boolean>(App.sMainExecutor) {
            @Override
            protected Boolean doInBackground(Void... params) {
                // Creates the folder tree first, because FileOutputStream fails when the parent
                // directory is missing.
                getLocalDirectory().mkdirs();

                try (FileOutputStream fos = new FileOutputStream(mFile)) {
                    BufferedOutputStream outputStream = new BufferedOutputStream(fos);

                    // If no image was loaded, mBitmap is null, this call throws, and the catch
                    // makes the task return false. For PNG the quality value is ignored, because
                    // PNG compression is lossless.
                    mBitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                    // The try-with-resources closes only fos, not the buffering stream, so without
                    // this flush the buffered bytes would never reach the file.
                    outputStream.flush();

                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return false;
            }

            @Override
            protected void onPreExecute() {
                StyledSnackbar.make(mDownload, R.string.image_downloading, Snackbar.LENGTH_INDEFINITE).show();
            }

            @Override
            protected void onPostExecute(Boolean result) {
                if (result) {
                    // Asks the media scanner to index the new file, so that gallery apps can find
                    // it.
                    MediaScannerConnection.scanFile(requireContext(), new String[]{mFile.getPath()}, new String[]{"image/png"}, null);

                    StyledSnackbar.make(mDownload, R.string.image_downloaded_success, Snackbar.LENGTH_SHORT).show();
                } else {
                    Snackbar snackbar = StyledSnackbar.make(mDownload, R.string.image_download_failed, Snackbar.LENGTH_INDEFINITE);

                    // Retry goes back through onClick, so the permission check runs again.
                    snackbar.setAction(R.string.retry, v -> mDownload.performClick());
                    snackbar.show();
                }

                // Runs on both outcomes, so a successful save hides the download button.
                checkForFile();
            }
        }.execute(true);
    }

    /**
     * The dialog can't be cancelled, so the user must choose. Not now just closes it, and Agree
     * launches the system permission request handled by mStartForResult.
     */
    protected void showCardDisclosure() {
        String message = getString(R.string.write_file_use_message, getString(R.string.app_name));

        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());

        builder.setCancelable(false);
        builder.setTitle(R.string.user_data_title);
        builder.setMessage(message);
        builder.setNegativeButton(R.string.not_now, null);
        builder.setPositiveButton(R.string.agree,
                (dialog, which) -> mStartForResult.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE));

        mAlert = builder.create();
        mAlert.setOnShowListener(dialog -> Branding.getInstance().applyBranding(mAlert));
        mAlert.show();
    }
}

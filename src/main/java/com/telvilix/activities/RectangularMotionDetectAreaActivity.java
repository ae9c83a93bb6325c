/*
 * Lets the user edit a camera's rectangular motion-detection grid for day or night mode, shown
 * over a still image from the camera. Two cursor loaders feed the screen: id 0 sets the toolbar
 * title from the device name, and id 1 reads both stored masks. It puts the mask for the current
 * mode into the grid view and keeps the other in mAltMask. Each grid tap copies the grid into
 * mNewDetectMask, and save and cancel are enabled only while that copy differs from the loaded
 * mask. Saving and refreshing take one of two routes by serial number: JSW cameras use the P2P
 * camera object and a one-shot listener that reloads the masks, and other cameras use background
 * tasks on mTaskExecutor that call the remote camera requests.
 */
package com.telvilix.activities;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.google.android.material.snackbar.Snackbar;
import com.norromex.module.JswCameraFactory;
import com.norromex.module.JswP2PCamera;
import com.telvilix.App;
import com.telvilix.R;
import com.telvilix.adapters.viewholders.CameraViewHolder;
import com.telvilix.content.CamerasTable;
import com.telvilix.content.DevicesTable;
import com.telvilix.listeners.JswResponseListener;
import com.telvilix.listeners.SimpleJswResponseListener;
import com.telvilix.network.remote.commands.CameraRequest;
import com.telvilix.network.remote.handlers.CameraResponse;
import com.telvilix.util.AsyncTask;
import com.telvilix.util.CameraUtils;
import com.telvilix.util.HandledRunnable;
import com.telvilix.util.ImageUtils;
import com.telvilix.widgets.RectangularMotionDetectionAreaView;
import com.telvilix.widgets.StyledSnackbar;

import java.util.concurrent.ThreadPoolExecutor;

import org.json.JSONArray;
import org.json.JSONException;

import uk.co.senab.bitmapcache.CacheableBitmapDrawable;

public class RectangularMotionDetectAreaActivity extends BaseActivity implements LoaderManager.LoaderCallbacks<Cursor>, View.OnClickListener {
    /**
     * Shared by the capture, refresh and save tasks, and shut down in onDestroy.
     */
    private final ThreadPoolExecutor mTaskExecutor;
    private Button mCancel;
    /**
     * Mask of the mode not being edited: the night mask when mMode is day, otherwise the day mask.
     * JSW saves send it along with the edited mask.
     */
    private JSONArray mAltMask;
    private RectangularMotionDetectionAreaView mDetectArea;
    /**
     * Mask as last loaded from the database, which configureButtons uses as the baseline for
     * detecting edits.
     */
    private JSONArray mDetectMask;
    private String mDeviceId;
    private boolean mDoorbell;
    private String mHardwareId;
    private ImageView mLiveCapture;
    /**
     * Compared to "day" ignoring case, and any other value is handled as night.
     */
    private String mMode;
    /**
     * Current grid contents, taken from the view by configureButtons and sent by
     * saveDetectionArea.
     */
    private JSONArray mNewDetectMask;
    private Button mSave;
    private String mSerialNumber;

    public RectangularMotionDetectAreaActivity() {
        mAltMask = new JSONArray();
        mDetectMask = new JSONArray();
        mNewDetectMask = new JSONArray();
        mTaskExecutor = AsyncTask.newCachedThreadPool();
    }

    private void configureButtons() {
        // Copies the grid into mNewDetectMask and enables save and cancel only while it differs
        // from mDetectMask under JSONArray.equals.
        mNewDetectMask = mDetectArea.getAreaMask();
        boolean changed = !mDetectMask.equals(mNewDetectMask);
        mSave.setEnabled(changed);
        mCancel.setEnabled(changed);
    }

    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.options_cancel) {
            // Cancel discards edits by reloading the stored masks through loader 1, and
            // onLoadFinished then resets the grid and the button state.
            LoaderManager.getInstance(this).restartLoader(1, null, this);
            mSave.setEnabled(false);
            mCancel.setEnabled(false);
        } else if (id == R.id.options_select_all) {
            mDetectArea.selectAll();
            configureButtons();
        } else if (id == R.id.options_clear_all) {
            mDetectArea.clear();
            configureButtons();
        } else if (id == R.id.options_save) {
            // Saving needs a connection. Both buttons are disabled while the request runs, and the
            // non-JSW path re-enables them if it fails.
            if (App.isConnected()) {
                mSave.setEnabled(false);
                mCancel.setEnabled(false);

                saveDetectionArea();
            } else {
                StyledSnackbar.make(mSave, R.string.toast_no_network, Snackbar.LENGTH_LONG).show();
            }
        } else if (id == R.id.refresh) {
            refreshDetectionArea();
        } else if (id == R.id.detect_area) {
            // Tapping the grid itself only updates the button state.
            configureButtons();
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stops before inflating the layout if the base class has already chosen to finish.
        if (isFinishing()) return;
        setContentView(R.layout.activity_rectangular_motion_detect_area);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setSubtitle(getString(R.string.pref_camera_motion_detection_area));

        Intent intent = getIntent();
        mDeviceId = intent.getStringExtra("EXTRA_DEVICE_ID");
        mHardwareId = intent.getStringExtra("hardwareId");
        // The mode comes from the "configure" extra and defaults to day when that extra is absent
        // or empty.
        mMode = intent.getStringExtra("configure");

        if (TextUtils.isEmpty(mMode)) {
            mMode = "day";
        }

        mLiveCapture = findViewById(R.id.live_capture);
        mDoorbell = CameraUtils.isDoorbell(mHardwareId);
        mSerialNumber = intent.getStringExtra("serial");

        // Starts loading the preview image at once, and the task reads the serial number and the
        // device id as its first and second parameters.
        new GetCaptureTask().execute(true, mSerialNumber, mDeviceId);

        mDetectArea = findViewById(R.id.detect_area);
        // Grid size and grouping depend on the hardware id, and the same row count bounds the
        // masks accepted in onLoadFinished.
        mDetectArea.setRows(CameraUtils.getAreaRows(mHardwareId));
        mDetectArea.setColumns(CameraUtils.getAreaColumns(mHardwareId));
        mDetectArea.setColumnGroupFactor(CameraUtils.getColumnGrouping(mHardwareId));
        mDetectArea.setRowGroupFactor(CameraUtils.getRowGrouping(mHardwareId));
        // Grid taps arrive in onClick with the id detect_area.
        mDetectArea.setOnClickListener(this);

        mCancel = findViewById(R.id.options_cancel);
        mSave = findViewById(R.id.options_save);
    }

    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Loader 0 reads the device name. Any other id reads both mask columns of the camera row,
        // which onLoadFinished orders by mMode.
        if (id == 0) {
            return new CursorLoader(this, Uri.withAppendedPath(DevicesTable.CONTENT_URI, mDeviceId), new String[]{"name"}, null, null, null);
        } else {
            return new CursorLoader(this, Uri.withAppendedPath(CamerasTable.CONTENT_URI, mDeviceId), new String[]{"detect_area", "detect_area_night"}, null, null, null);
        }
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.motion_area_menu, menu);
        return true;
    }

    public void onDestroy() {
        // Tasks already submitted still run, but the pool accepts no new ones once the activity is
        // gone.
        mTaskExecutor.shutdown();
        super.onDestroy();
    }

    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        String detect;
        String nightDetect;

        int id = loader.getId();
        // Loader 0 only sets the title, and an empty cursor leaves the title unchanged.
        if (id == 0) {
            if (cursor != null && cursor.moveToFirst()) {
                String name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
                getSupportActionBar().setTitle(name);
            }
            return;
        }
        if (id == 1) {
            // If there is no camera row, both masks are empty.
            if (cursor == null || !cursor.moveToFirst()) {
                mDetectMask = new JSONArray();
                mAltMask = new JSONArray();
            } else {
                // In day mode the edited mask is the day column and the alternate is the night
                // column; in any other mode the roles swap.
                if (mMode.equalsIgnoreCase("day")) {
                    detect = cursor.getString(cursor.getColumnIndexOrThrow("detect_area"));
                    nightDetect = cursor.getString(cursor.getColumnIndexOrThrow("detect_area_night"));
                } else {
                    detect = cursor.getString(cursor.getColumnIndexOrThrow("detect_area_night"));
                    nightDetect = cursor.getString(cursor.getColumnIndexOrThrow("detect_area"));
                }

                if (TextUtils.isEmpty(detect)) {
                    mDetectMask = new JSONArray();
                } else {
                    try {
                        mDetectMask = new JSONArray(detect);

                        // Rows beyond the hardware's row count are dropped from the end, and a
                        // mask with too few rows is discarded as empty. For example, with 9 rows a
                        // stored array of 12 keeps its first 9, while an array of 7 becomes empty.
                        while (mDetectMask.length() > CameraUtils.getAreaRows(mHardwareId)) {
                            mDetectMask.remove(mDetectMask.length() - 1);
                        }

                        if (mDetectMask.length() < CameraUtils.getAreaRows(mHardwareId)) {
                            mDetectMask = new JSONArray();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        mDetectMask = new JSONArray();
                    }
                }
                mDetectArea.setAreaMask(mDetectMask);

                // The alternate mask is trimmed and checked by the same row-count rule.
                if (TextUtils.isEmpty(nightDetect)) {
                    mAltMask = new JSONArray();
                } else {
                    try {
                        this.mAltMask = new JSONArray(nightDetect);
                        while (this.mAltMask.length() > CameraUtils.getAreaRows(mHardwareId)) {
                            this.mAltMask.remove(this.mAltMask.length() - 1);
                        }
                        if (this.mAltMask.length() < CameraUtils.getAreaRows(mHardwareId)) {
                            this.mAltMask = new JSONArray();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        this.mAltMask = new JSONArray();
                    }
                }
            }
            // Recomputes the button state against the freshly loaded baseline.
            configureButtons();
            // Destroying loader 1 after its first result stops further deliveries, so later
            // changes to the camera row do not overwrite edits in progress. Every reload goes
            // through restartLoader.
            LoaderManager.getInstance(this).destroyLoader(1);
        }
    }

    public void onLoaderReset(Loader<Cursor> loader) {
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar refresh item does the same as a refresh click.
        if (item.getItemId() == R.id.refresh) {
            refreshDetectionArea();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void onResume() {
        super.onResume();

        if (isFinishing()) {
            return;
        }
        // Each resume reloads the title, and 100 ms later reloads the masks, which replaces any
        // unsaved grid edits.
        LoaderManager.getInstance(this).restartLoader(0, null, this);

        new HandledRunnable() {
            public void run() {
                LoaderManager.getInstance(RectangularMotionDetectAreaActivity.this).restartLoader(1, null, RectangularMotionDetectAreaActivity.this);
            }
        }.executeDelayed(100L);
    }

    private void refreshDetectionArea() {
        // JSW cameras refresh over P2P. The shared response listener and a one-shot listener are
        // registered before getMotionMask is sent.
        if (CameraUtils.isJSWCam(mSerialNumber)) {
            JswP2PCamera camera = JswCameraFactory.getInstance().getJswCamera(mSerialNumber);
            camera.addCameraListener(JswResponseListener.getInstance());
            camera.addCameraListener(new SimpleJswResponseListener() {
                @Override
                public void onP2PDeviceIOCommand(String nebulaID, int emIOTYPE, String result, Object pCallbackParent) {
                    // On I/O type 42 the masks are reloaded 1.5 s later and the listener removes
                    // itself. Other types are ignored and leave the listener attached.
                    if (emIOTYPE == 42) {
                        new HandledRunnable() {
                            @Override
                            public void run() {
                                LoaderManager.getInstance(RectangularMotionDetectAreaActivity.this).restartLoader(1, null, RectangularMotionDetectAreaActivity.this);
                            }
                        }.executeDelayed(1500L);
                        camera.removeCameraListener(this);
                    }
                }
            });
            camera.getMotionMask();

            StyledSnackbar.make(mSave,
                    R.string.refreshing,
                    Snackbar.LENGTH_LONG).show();

            // The snackbar only reports that the request went out; the reload happens when the
            // listener fires.
            return;
        }

        new AsyncTask<Void, Void, Boolean>(mTaskExecutor) {
            private Snackbar mSnackbar;

            protected Boolean doInBackground(Void... voids) {
                // Demo mode reports success without a network call.
                if (App.sDemoMode) return true;

                String result = CameraRequest.getInfo(mDeviceId);
                // Fetches the camera info and passes it to CameraResponse, whose result decides
                // success.
                return CameraResponse.handleCamera(mDeviceId, result);
            }

            protected void onCanceled() {
                if (mSnackbar != null) {
                    mSnackbar.dismiss();
                    mSnackbar = null;
                }
            }

            protected void onPostExecute(Boolean success) {
                // Dismisses the indefinite refreshing snackbar before showing the outcome.
                onCanceled();
                if (success) {
                    StyledSnackbar.make(mSave, R.string.refresh_motion_area_success, Snackbar.LENGTH_LONG).show();

                    mSave.setEnabled(false);
                    mCancel.setEnabled(false);
                    // On success the buttons are disabled and the masks are reloaded from the
                    // database.
                    LoaderManager.getInstance(RectangularMotionDetectAreaActivity.this).restartLoader(1, null, RectangularMotionDetectAreaActivity.this);
                } else {
                    mSnackbar = StyledSnackbar.make(mSave, R.string.refresh_motion_area_failed, Snackbar.LENGTH_INDEFINITE);
                    // On failure an indefinite snackbar stays up, and its retry action starts a
                    // new refresh.
                    mSnackbar.setAction(R.string.retry, v -> refreshDetectionArea());
                    mSnackbar.show();
                }
                // The device name is reloaded whether or not the refresh succeeded.
                LoaderManager.getInstance(RectangularMotionDetectAreaActivity.this).restartLoader(0, null, RectangularMotionDetectAreaActivity.this);
            }

            protected void onPreExecute() {
                // Clears any snackbar still shown from an earlier run of this task before showing
                // the indefinite one.
                if (mSnackbar != null) {
                    mSnackbar.dismiss();
                    mSnackbar = null;
                }
                mSnackbar = StyledSnackbar.make(mSave, R.string.refreshing, Snackbar.LENGTH_INDEFINITE);
                mSnackbar.show();
            }
        }.execute(true);
    }

    private void saveDetectionArea() {
        int packedMask;
        int packedAltMask;
        int i;
        if (CameraUtils.isJSWCam(mSerialNumber)) {
            try {
                // Pack the first five 5-bit rows into one bit-reversed mask.
                int mask = 0;
                for (int i2 = 0; i2 < 5; i2++) {
                    mask = (mask << 5) | ((Integer) mNewDetectMask.get(i2)).intValue();
                }
                // Reversing all 32 bits moves the 25 used bits to the top, and the unsigned shift
                // by 7 brings them back down in reverse order. For example, if only the first row
                // is 1, the mask is 1 << 20; reversing moves that bit to bit 11, and the shift
                // moves it to bit 4, giving 16.
                packedMask = Integer.reverse(mask) >>> 7;

                int altMask = 0;
                // The alternate mask is packed the same way. If either array has fewer than five
                // entries, get throws JSONException, which is caught below, so nothing is sent.
                for (i = 0; i < 5; i++) {
                    altMask = (altMask << 5) | ((Integer) mAltMask.get(i)).intValue();
                }
                packedAltMask = Integer.reverse(altMask) >>> 7;

                JswP2PCamera camera = JswCameraFactory.getInstance().getJswCamera(mSerialNumber);
                camera.addCameraListener(JswResponseListener.getInstance());
                // As in refreshDetectionArea, this one-shot listener reloads the masks 1.5 s after
                // I/O type 42 and then removes itself.
                camera.addCameraListener(new SimpleJswResponseListener() {
                    @Override
                    public void onP2PDeviceIOCommand(String nebulaID, int emIOTYPE, String result, Object pCallbackParent) {
                        if (emIOTYPE == 42) {
                            new HandledRunnable() {
                                @Override
                                public void run() {
                                    LoaderManager.getInstance(RectangularMotionDetectAreaActivity.this).restartLoader(1, null, RectangularMotionDetectAreaActivity.this);
                                }
                            }.executeDelayed(1500L);

                            camera.removeCameraListener(this);
                        }
                    }
                });
                // The day mask always goes first: in day mode that is the edited mask, and in
                // night mode it is the alternate one.
                if (mMode.equalsIgnoreCase("day")) {
                    camera.setMotionMask(packedMask, packedAltMask);
                } else {
                    camera.setMotionMask(packedAltMask, packedMask);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return;
        }

        new AsyncTask<Void, Void, Boolean>(mTaskExecutor) {
            protected Boolean doInBackground(Void... voids) {
                if (App.sDemoMode) return true;

                // Pads the grid to 18 entries with zeros before sending; for example, a 9-row grid
                // gets 9 zero rows appended.
                while (mNewDetectMask.length() < 18) {
                    mNewDetectMask.put(0);
                }

                // Only a successful request writes the mask as JSON into the column for the
                // current mode, so a failed save leaves the stored mask unchanged.
                boolean success = CameraRequest.adjustRectangularMotionDetectionArea(mDeviceId, mNewDetectMask);
                if (success) {
                    ContentValues values = new ContentValues();
                    values.put(mMode.equalsIgnoreCase("day") ? "detect_area" : "detect_area_night", mNewDetectMask.toString());

                    getContentResolver().update(Uri.withAppendedPath(CamerasTable.CONTENT_URI, mDeviceId), values, null, null);
                }
                return success;
            }

            protected void onPostExecute(Boolean success) {
                onCanceled();
                // The buttons stay disabled after success and are re-enabled after failure so the
                // user can save again. The failure snackbar is skipped once the activity is
                // finishing.
                mSave.setEnabled(!success);
                mCancel.setEnabled(!success);
                if (!success && !isFinishing()) {
                    StyledSnackbar.make(mSave, R.string.adjust_motion_detect_area_failed, Snackbar.LENGTH_LONG).show();
                }
            }
        }.execute(true);
    }

    /**
     * Loads the preview image shown behind the grid. It prefers the images shared with
     * CameraViewHolder and fetches a new capture at most once every 30 s per serial number.
     */
    private final class GetCaptureTask extends AsyncTask<String, Drawable, Drawable> {
        public GetCaptureTask() {
            super(mTaskExecutor);
        }

        protected Drawable doInBackground(String... params) {
            // An empty serial number yields null, which clears the image view.
            if (TextUtils.isEmpty(params[0])) {
                return null;
            }

            String serialNumber = params[0];
            String deviceId = params[1];
            // Falls back from the shared rounded drawable to the LRU bitmap cache, and then to a
            // placeholder chosen by whether the camera is a doorbell.
            Drawable drawable = CameraViewHolder.sLiveImages.get(serialNumber);
            if (drawable == null) {
                Bitmap bitmap;
                CacheableBitmapDrawable cachedDrawable = App.sBitmapLruCache.get(serialNumber);
                if (cachedDrawable != null) {
                    bitmap = cachedDrawable.getBitmap();
                } else {
                    if (mDoorbell) {
                        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.not_available_db);
                    } else {
                        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.not_available);
                    }
                }
                RoundedBitmapDrawable rbd = RoundedBitmapDrawableFactory.create(getResources(), bitmap);
                // The corner radius is a sixteenth of the shorter side, for example 30 px for a
                // 640x480 bitmap.
                rbd.setCornerRadius(Math.min(bitmap.getWidth(), bitmap.getHeight()) / 16.0f);
                drawable = rbd;
            }

            long currentTime = System.currentTimeMillis();
            Long lastCaptureTime = CameraViewHolder.sLiveCaptureTimes.get(serialNumber);
            if (lastCaptureTime == null) {
                lastCaptureTime = 0L;
            }

            // Only fetch a new capture if the last one is at least 30 seconds old.
            if (lastCaptureTime + 30000L > currentTime || App.sDemoMode) {
                return drawable;
            }

            // Shows the cached or placeholder image while the new capture is fetched.
            publishProgress(drawable);
            Bitmap bitmap;
            try {
                bitmap = CameraRequest.getLiveCapture(deviceId, mDoorbell);
            } catch (Exception e) {
                bitmap = null;
                e.printStackTrace();
            }
            // If the fetch fails or returns nothing, the current image is kept.
            if (bitmap == null) {
                return drawable;
            }

            if (mDoorbell) {
                bitmap = ImageUtils.zoomAndCrop(bitmap);
            }

            // If cropping the doorbell image yields null, null is returned and the view is
            // cleared.
            if (bitmap == null) {
                return null;
            }

            // Save it for later.
            // Add the bitmap to our bitmap cache.
            App.sBitmapLruCache.put(serialNumber, bitmap);
            // Records the capture time, so a task started within the next 30 s skips the fetch.
            CameraViewHolder.sLiveCaptureTimes.put(serialNumber, currentTime);

            RoundedBitmapDrawable rbd = RoundedBitmapDrawableFactory.create(getResources(), bitmap);
            rbd.setCornerRadius(Math.min(bitmap.getWidth(), bitmap.getHeight()) / 16.0f);
            CameraViewHolder.sLiveImages.put(serialNumber, rbd);
            CameraViewHolder.sLiveCaptureTimes.put(serialNumber, System.currentTimeMillis());

            Drawable current = mLiveCapture.getDrawable();
            if (current == null) {
                return rbd;
            }

            // Cross-fades from the image on screen to the new one, and onPostExecute runs the
            // transition over 500 ms.
            return new TransitionDrawable(new Drawable[]{current, rbd});
        }

        protected void onPostExecute(Drawable result) {
            mLiveCapture.setImageDrawable(result);
            if (result instanceof TransitionDrawable) {
                ((TransitionDrawable) result).startTransition(500);
            }
        }

        protected void onProgressUpdate(Drawable... values) {
            // Only the first published drawable is used.
            mLiveCapture.setImageDrawable(values[0]);
        }
    }
}

/*
 * Base class for camera player screens. It loads one camera row through a CursorLoader and keeps
 * the camera's name, serial number, hardware id, key code and time zone. The abstract setupUI is
 * run after creation and on every configuration change. It is run again when the aspect derived
 * from the hardware id changes. Scale and aspect survive recreation through the saved-instance
 * bundle. Permission to write storage is requested only from the positive button of a disclosure
 * dialog, and a grant replays the click on the view that opened the dialog by passing it to
 * onClick.
 */
package com.telvilix.activities;

import android.Manifest;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts.RequestPermission;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AlertDialog.Builder;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.loader.app.LoaderManager.LoaderCallbacks;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.telvilix.App;
import com.telvilix.R;
import com.telvilix.branding.Branding;
import com.telvilix.content.CamerasTable;
import com.telvilix.util.CameraUtils;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

public abstract class BasePlayerActivity extends BaseActivity implements
        OnClickListener, LoaderCallbacks<Cursor>, CamerasTable {
    /**
     * Shared pattern that gives underscore-separated timestamps, so formatted values contain no
     * spaces or colons.
     */
    final static SimpleDateFormat sFormatter = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");

    /**
     * View whose click is replayed once permission is granted; it may be null, since the anchor
     * passed in is nullable.
     */
    View mClickedView;
    /**
     * Starts at 9/16 = 0.5625 and changes only when the loaded hardware id maps to a different
     * value, or a saved value is restored.
     */
    float mAspect = (float) 9 / 16;
    RelativeLayout mPlayerArea;
    LinearLayout mControlsArea;
    SurfaceView mPlayerView;
    String mDeviceId;
    View mPlayerOptions;

    String mCameraName;
    String mHardwareId;
    String mKeyCode;
    /**
     * Saved and restored under the "scale" key, so it survives rotation and process recreation.
     */
    float mCurrentScale = 1.0f;
    int mActionBarHeight;
    int mStatusBarHeight;

    String mSerialNumber;
    TimeZone mTimeZone;
    AlertDialog mAlert;
    abstract void setupUI();
    /**
     * Registered as a field initializer, so it exists before the activity starts, which
     * registerForActivityResult requires. A denial does nothing, while a grant re-runs onClick
     * with the stored view.
     */
    final ActivityResultLauncher<String> mStartForResult = registerForActivityResult(
            new RequestPermission(), isGranted -> {
                if (isGranted) {
                    onClick(mClickedView);
                }
            });

    /**
     * Hides the action bar and both status and navigation bars; a swipe brings the bars back only
     * for a moment.
     */
    void hide() {
        getSupportActionBar().hide();
        WindowInsetsControllerCompat windowInsetsController =
                WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView());
        windowInsetsController.setSystemBarsBehavior(
                WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);

        windowInsetsController.hide(WindowInsetsCompat.Type.systemBars());
    }

    /**
     * Stores the anchor first so that the permission callback can replay its click. The request
     * itself is made only if the user agrees in the dialog.
     */
    protected void maybeGetSdCardPermission(@Nullable View anchor) {
        mClickedView = anchor;
        showCardDisclosure();
    }

    @Override
    public void onConfigurationChanged(@androidx.annotation.NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Subclasses rebuild their layout for the new configuration, for example a new
        // orientation.
        setupUI();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // BaseActivity may already have finished the activity in super.onCreate, so no setup is
        // done then.
        if (isFinishing()) return;
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        // Only keys that are present overwrite the field defaults, so a bundle missing "aspect"
        // keeps 9/16.
        if (null != savedInstanceState) {
            if (savedInstanceState.containsKey("scale"))
                mCurrentScale = savedInstanceState.getFloat("scale");
            if (savedInstanceState.containsKey("aspect"))
                mAspect = savedInstanceState.getFloat("aspect");
        }
    }

    @androidx.annotation.NonNull
    @Override
    public Loader<Cursor> onCreateLoader(int i, @Nullable Bundle bundle) {
        // The camera row is addressed by appending mDeviceId as a path segment, so subclasses must
        // set mDeviceId before the loader starts.
        Uri uri = Uri.withAppendedPath(CONTENT_URI, mDeviceId);
        return new CursorLoader(App.getInstance(), uri, null, null, null, null);
    }

    @Override
    protected void onDestroy() {
        // Dismissing before super.onDestroy keeps the dialog window from outliving the activity.
        if (null != mAlert) {
            mAlert.dismiss();
            mAlert = null;
        }
        super.onDestroy();
    }

    @Override
    public void onLoadFinished(@androidx.annotation.NonNull Loader<Cursor> loader, Cursor cursor) {
        // A null or empty cursor leaves every field unchanged and does not call setupUI.
        if (null != cursor && cursor.moveToFirst()) {
            // getColumnIndexOrThrow throws IllegalArgumentException if the provider does not
            // return this column.
            mCameraName = cursor.getString(cursor.getColumnIndexOrThrow("name"));
            mSerialNumber = cursor.getString(cursor.getColumnIndexOrThrow("serial_number"));
            mHardwareId = cursor.getString(cursor.getColumnIndexOrThrow("hardware_id"));
            mKeyCode = cursor.getString(cursor.getColumnIndexOrThrow("key_code"));
            String timeZoneId = cursor.getString(cursor.getColumnIndexOrThrow("timezone_id"));
            // A null or empty id falls back to the device zone. TimeZone.getTimeZone returns GMT
            // for an id it does not recognise.
            if (TextUtils.isEmpty(timeZoneId)) mTimeZone = TimeZone.getDefault();
            else mTimeZone = TimeZone.getTimeZone(timeZoneId);
            getSupportActionBar().setTitle(mCameraName);
            // The floats are compared exactly, so setupUI runs only when the value actually
            // differs, for example 0.5625 versus 0.75.
            float aspect = CameraUtils.getAspect(mHardwareId);
            if (aspect != mAspect) {
                mAspect = aspect;
                setupUI();
            }
        }
    }

    @Override
    public void onLoaderReset(@androidx.annotation.NonNull Loader<Cursor> aLoader) {

    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs after onCreate has finished in the subclass, so the views it set up are available
        // to setupUI.
        if (isFinishing()) return;
        setupUI();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isFinishing()) return;
    }

    @Override
    public void onSaveInstanceState(@androidx.annotation.NonNull Bundle outState) {
        // Both values are written before super, so they travel in the same bundle that onCreate
        // reads back.
        outState.putFloat("scale", mCurrentScale);
        outState.putFloat("aspect", mAspect);
        super.onSaveInstanceState(outState);
    }

    void show() {
        getSupportActionBar().show();
        WindowInsetsControllerCompat windowInsetsController =
                WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView());

        windowInsetsController.show(WindowInsetsCompat.Type.systemBars());
    }

    protected void showCardDisclosure() {
        String line2 = getString(
                R.string.write_file_use_message, getString(R.string.app_name)
        );
        // The dialog cannot be cancelled by back or an outside touch, so it closes only through
        // "not now", which requests nothing, or "agree".
        Builder dialogBuilder = new Builder(this)
                .setCancelable(false)
                .setTitle(R.string.user_data_title)
                .setMessage(line2)
                .setNegativeButton(R.string.not_now, null)
                .setPositiveButton(R.string.agree, (d, w) -> mStartForResult.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        mAlert = dialogBuilder.create();
        // Branding is applied in the show listener because the dialog's buttons exist only once it
        // is shown.
        mAlert.setOnShowListener(dialog -> Branding.getInstance().applyBranding(mAlert));
        mAlert.show();
    }

}

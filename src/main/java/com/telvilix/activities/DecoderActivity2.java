/*
 * Live stream screen. launch packs the serial number, address, port, session id and session key
 * into intent extras. onCreate checks the serial number and sets up the toolbar. In landscape when
 * mIsLarge is false, it hides the action bar and status bar; otherwise it titles the screen with
 * the camera's name. The whole extras bundle is then handed to a StreamViewerFragment.
 */
package com.telvilix.activities;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.fragment.app.FragmentManager;

import com.telvilix.R;
import com.telvilix.content.CamerasTable;
import com.telvilix.fragments.cameras.rtsp.StreamViewerFragment;

public class DecoderActivity2 extends BaseActivity {
    /**
     * All five values travel as intent extras, and onCreate passes the whole extras bundle on to
     * the fragment.
     */
    public static void launch(Context context, String serialNumber, String ipAddress, int port, String sessionId, String sessionKey) {
        Intent intent = new Intent(context, DecoderActivity2.class);
        intent.putExtra("EXTRA_CAMERA_SERIAL_NUMBER", serialNumber);
        intent.putExtra("ipAddress", ipAddress);
        intent.putExtra("port", port);
        intent.putExtra("sessionId", sessionId);
        intent.putExtra("sessionKey", sessionKey);
        context.startActivity(intent);
    }

    /**
     * Only the status bar is hidden here, so the navigation bar stays visible, unlike the other
     * player screens.
     */
    private void hideSystemBars() {
        WindowInsetsControllerCompat windowInsetsController =
                WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView());
        windowInsetsController.setSystemBarsBehavior(
                WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
        windowInsetsController.hide(WindowInsetsCompat.Type.statusBars());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isFinishing()) return;
        Intent intent = getIntent();
        String serialNumber = intent.getStringExtra("EXTRA_CAMERA_SERIAL_NUMBER");
        if (TextUtils.isEmpty(serialNumber)) {
            finish();
            return;
        }
        // Serial numbers are expected to hold at least two "_"-separated parts
        String[] keyParts = serialNumber.split("_");
        // For example, "ABC" splits into one part and finishes, while "ABC_1" gives two. split
        // drops trailing empty parts, so "ABC_" also gives one part.
        if (keyParts.length < 2) {
            finish();
            return;
        }
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        setContentView(R.layout.activity_device_detail);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        Configuration config = getResources().getConfiguration();
        // In this layout the camera name is not looked up, because the action bar is hidden.
        if (!mIsLarge && config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            actionBar.hide();
            hideSystemBars();
        } else {
            // Finds the camera's display name by serial number; if there is no row, the title is
            // set to null.
            Cursor cursor = getContentResolver().query(
                    CamerasTable.CONTENT_URI,
                    new String[]{"name"},
                    "serial_number = ?",
                    new String[]{serialNumber},
                    null
            );
            String cameraName = null;
            if (null != cursor) {
                if (cursor.moveToFirst())
                    cameraName = cursor.getString(cursor.getColumnIndexOrThrow(
                            "name"));
                cursor.close();
            }
            actionBar.setTitle(cameraName);
        }
        FragmentManager manager = getSupportFragmentManager();
        // The fragment gets every extra from launch, including the serial number.
        StreamViewerFragment fragment = StreamViewerFragment.newInstance(intent.getExtras());
        // A new fragment replaces the container contents on every onCreate.
        manager.beginTransaction()
                .replace(R.id.content_detail, fragment, "live_rtsp")
                .commitAllowingStateLoss();
    }
}

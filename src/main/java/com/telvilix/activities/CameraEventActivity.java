/*
 * Shows one recorded clip chosen by its id. The clip's serial number, content type and event type
 * are read from the video clips table. The camera name is then looked up by serial number and set
 * as the title, with the event as subtitle. Content type "video" or "image" picks the fragment. A
 * missing id, a missing row, an empty serial or type, or any other type finishes the activity.
 * When mIsLarge is false and the screen is in landscape, the action bar and system bars are
 * hidden.
 */
package com.telvilix.activities;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.telvilix.R;
import com.telvilix.content.CamerasTable;
import com.telvilix.content.VideoClipsTable;
import com.telvilix.fragments.cameras.rtsp.ImageViewerFragment;
import com.telvilix.fragments.cameras.rtsp.VideoEventFragment;

public class CameraEventActivity extends BaseActivity {
    /**
     * The clip id travels as the "EXTRA_CLIP_ID" string extra, and it is the only input onCreate
     * reads from the intent.
     */
    public static void launch(@NonNull Context context, @NonNull String clipId) {
        Intent intent = new Intent(context, CameraEventActivity.class);
        intent.putExtra("EXTRA_CLIP_ID", clipId);
        context.startActivity(intent);
    }

    /**
     * Hides the action bar and both system bars; a swipe shows the bars for a moment.
     */
    private void hide() {
        getSupportActionBar().hide();
        WindowInsetsControllerCompat windowInsetsController =
                WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView());
        windowInsetsController.setSystemBarsBehavior(
                WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);

        windowInsetsController.hide(WindowInsetsCompat.Type.systemBars());
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only the bars are toggled here; the fragment and layout are left as they are.
        if (!mIsLarge && newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            hide();
        } else show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isFinishing()) return;
        String clipId = getIntent().getStringExtra("EXTRA_CLIP_ID");
        // With no id there is nothing to query, so the activity closes before any layout is set.
        if (TextUtils.isEmpty(clipId)) {
            finish();
            return;
        }
        ContentResolver resolver = getContentResolver();
        String serialNumber = null, type = null, event = null;
        // Looks the clip up by its row _ID and reads just the three columns needed to choose and
        // label the screen.
        Cursor cursor = resolver.query(
                VideoClipsTable.CONTENT_URI,
                new String[]{
                        "serial_number_fkey",
                        "content_type",
                        "event_type"
                },
                BaseColumns._ID + " = ?",
                new String[]{clipId},
                null
        );
        // A null cursor or an empty result leaves the values null, and the check below then
        // finishes the activity.
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                serialNumber = cursor.getString(cursor.getColumnIndexOrThrow(
                        "serial_number_fkey"));
                type = cursor.getString(cursor.getColumnIndexOrThrow(
                        "content_type"));
                event = cursor.getString(cursor.getColumnIndexOrThrow(
                        "event_type"));
            }
            cursor.close();
        }
        // The event may be empty; it is used only as the subtitle.
        if (TextUtils.isEmpty(serialNumber) || TextUtils.isEmpty(type)) {
            finish();
            return;
        }
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        setContentView(R.layout.activity_device_detail);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        String cameraName = null;
        // Reuses the cursor variable after the first cursor was closed; a missing camera row
        // leaves the title null.
        cursor = resolver.query(
                CamerasTable.CONTENT_URI,
                new String[]{"name"},
                "serial_number = ?",
                new String[]{serialNumber},
                null
        );
        if (null != cursor) {
            if (cursor.moveToFirst())
                cameraName = cursor.getString(cursor.getColumnIndexOrThrow(
                        "name"));
            cursor.close();
        }
        actionBar.setTitle(cameraName);
        actionBar.setSubtitle(event);
        Configuration config = getResources().getConfiguration();
        // Applies the same rule as onConfigurationChanged, so the first frame matches the current
        // orientation.
        if (!mIsLarge && config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            hide();
        } else show();
        FragmentManager manager = getSupportFragmentManager();
        Fragment fragment;
        // The match ignores case, so "Video" and "VIDEO" both open the video fragment.
        if ("video".equalsIgnoreCase(type)) {
            fragment = VideoEventFragment.newInstance(clipId);
        } else if ("image".equalsIgnoreCase(type)) {
            fragment = ImageViewerFragment.newInstance(clipId);
        } else {
            finish();
            return;
        }
        // Each onCreate replaces the container contents with a new fragment, including after
        // recreation.
        manager.beginTransaction()
                .replace(R.id.content_detail, fragment, "video_event")
                .commitAllowingStateLoss();
    }

    /**
     * Restores the action bar and both system bars.
     */
    void show() {
        getSupportActionBar().show();
        WindowInsetsControllerCompat windowInsetsController =
                WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView());

        windowInsetsController.show(WindowInsetsCompat.Type.systemBars());
    }
}

/*
 * One cursor loader fetches the device name for the title and a second the stored area, which
 * fills a custom fan view once. Taps toggle cells, and select all, clear and cancel reset them.
 * Save and cancel are enabled only while the fan differs from the baseline. Save sends the area to
 * the camera cloud on a private pool, writes it to the cameras table, and makes it the new
 * baseline.
 */
package com.telvilix.activities;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.google.android.material.snackbar.Snackbar;
import com.telvilix.App;
import com.telvilix.R;
import com.telvilix.content.CamerasTable;
import com.telvilix.content.DevicesTable;
import com.telvilix.network.remote.commands.CameraRequest;
import com.telvilix.util.AsyncTask;
import com.telvilix.widgets.StyledSnackbar;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.concurrent.ThreadPoolExecutor;

/**
 * Edits the motion sensor (PIR) area of a doorbell: a fan of sectors, each cut into range rings. The
 * area is stored in detect_area as one integer a sector, the nearest ring the lowest bit, and saved
 * through the camera cloud.
 */
public class RadialMotionDetectAreaActivity extends BaseActivity implements LoaderManager.LoaderCallbacks<Cursor>, View.OnClickListener {
    /**
     * Five sectors share the 180° fan, 36° each.
     */
    static final int SECTORS = 5;
    /**
     * Three rings, so a sector's value runs from 0 to 7 ((1 << 3) - 1).
     */
    static final int RINGS = 3;

    /**
     * Own pool for the save task; onDestroy shuts it down, so a running save still completes but
     * no new one starts.
     */
    private final ThreadPoolExecutor mTaskExecutor = AsyncTask.newCachedThreadPool();
    private String mDeviceId;
    private RadialAreaView mArea;
    /**
     * The baseline that save and cancel compare against; empty until the area loader delivers.
     */
    private JSONArray mStoredArea = new JSONArray();
    private Button mCancel;
    private Button mSave;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isFinishing()) return;
        setContentView(R.layout.activity_radial_motion_detect_area);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setSubtitle(getString(R.string.pref_camera_motion_detection_area));

        Intent intent = getIntent();
        mDeviceId = intent.getStringExtra("EXTRA_DEVICE_ID");

        mArea = findViewById(R.id.detect_area);
        mArea.setOnClickListener(this);
        mCancel = findViewById(R.id.options_cancel);
        mSave = findViewById(R.id.options_save);
        findViewById(R.id.options_select_all).setOnClickListener(this);
        findViewById(R.id.options_clear_all).setOnClickListener(this);
        mCancel.setOnClickListener(this);
        mSave.setOnClickListener(this);

        // Loader 0 reads the device name and loader 1 the stored area, both keyed by the device id
        // from the intent.
        LoaderManager.getInstance(this).initLoader(0, null, this);
        LoaderManager.getInstance(this).initLoader(1, null, this);
    }

    @Override
    protected void onDestroy() {
        mTaskExecutor.shutdown();
        super.onDestroy();
    }

    private void configureButtons() {
        // Compared as JSON text; both sides normally come from getArea, so equal masks print
        // alike.
        boolean changed = !mArea.getArea().toString().equals(mStoredArea.toString());
        mSave.setEnabled(changed);
        mCancel.setEnabled(changed);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.options_cancel) {
            mArea.setArea(mStoredArea);
        } else if (id == R.id.options_select_all) {
            mArea.selectAll();
        } else if (id == R.id.options_clear_all) {
            mArea.clear();
        } else if (id == R.id.options_save) {
            if (App.isConnected()) {
                mSave.setEnabled(false);
                mCancel.setEnabled(false);
                saveArea(mArea.getArea());
                // Skips configureButtons so both buttons stay disabled until onPostExecute sets
                // them again.
                return;
            }
            StyledSnackbar.make(mSave, R.string.toast_no_network, Snackbar.LENGTH_LONG).show();
        }
        configureButtons();
    }

    private void saveArea(final JSONArray area) {
        new AsyncTask<Void, Void, Boolean>(mTaskExecutor) {
            @Override
            protected Boolean doInBackground(Void... voids) {
                // Demo mode reports success without the cloud call or the table write.
                if (App.sDemoMode) return true;
                boolean success = CameraRequest.adjustRadialMotionDetectionArea(mDeviceId, area);
                if (success) {
                    ContentValues values = new ContentValues();
                    values.put("detect_area", area.toString());
                    // The row is written only after the cloud accepts the area, so this path
                    // stores no rejected area.
                    getContentResolver().update(Uri.withAppendedPath(CamerasTable.CONTENT_URI, mDeviceId), values, null, null);
                }
                return success;
            }

            @Override
            protected void onPostExecute(Boolean success) {
                if (isFinishing()) return;
                if (success) {
                    // The sent area becomes the baseline; edits made during the save keep the
                    // buttons enabled.
                    mStoredArea = area;
                } else {
                    StyledSnackbar.make(mSave, R.string.adjust_motion_detect_area_failed, Snackbar.LENGTH_LONG).show();
                }
                configureButtons();
            }
        }.execute(true);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Id 0 reads the device row's name; any other id reads the camera row's detect_area.
        if (id == 0) {
            return new CursorLoader(this, Uri.withAppendedPath(DevicesTable.CONTENT_URI, mDeviceId), new String[]{"name"}, null, null, null);
        }
        return new CursorLoader(this, Uri.withAppendedPath(CamerasTable.CONTENT_URI, mDeviceId), new String[]{"detect_area"}, null, null, null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // A missing row changes nothing; loader 1 then also stays alive, so a row that appears
        // later is still read.
        if (cursor == null || !cursor.moveToFirst()) return;
        if (loader.getId() == 0) {
            String name = cursor.getString(0);
            if (!TextUtils.isEmpty(name)) getSupportActionBar().setTitle(name);
            return;
        }
        mStoredArea = new JSONArray();
        String stored = cursor.getString(0);
        if (!TextUtils.isEmpty(stored)) {
            try {
                mStoredArea = new JSONArray(stored);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // setArea masks each sector to three bits and pads missing ones with 0: [9, 2] becomes [1,
        // 2, 0, 0, 0].
        mArea.setArea(mStoredArea);
        // What the fan shows of it (one integer a sector) is what a change is measured against.
        mStoredArea = mArea.getArea();
        configureButtons();
        // Later provider changes do not overwrite edits in progress.
        LoaderManager.getInstance(this).destroyLoader(1);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }

    /** The fan of sectors and rings; a tap toggles one cell and then reports a click. */
    public static class RadialAreaView extends View {
        /**
         * One bitmask a sector; bit r is set when ring r, counted outwards from the centre, is on.
         */
        private final int[] mMask = new int[SECTORS];
        private final Paint mOn = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint mOff = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint mLines = new Paint(Paint.ANTI_ALIAS_FLAG);

        public RadialAreaView(Context context, AttributeSet attrs) {
            super(context, attrs);
            mOn.setColor(Color.argb(170, 255, 120, 0));
            mOff.setColor(Color.argb(60, 128, 128, 128));
            mLines.setColor(Color.WHITE);
            mLines.setStyle(Paint.Style.STROKE);
            mLines.setStrokeWidth(2f);
        }

        public void setArea(JSONArray area) {
            for (int s = 0; s < SECTORS; s++) {
                // optInt gives 0 for a missing or non-numeric entry, and entries past the fifth
                // are ignored.
                mMask[s] = (area == null ? 0 : area.optInt(s, 0)) & ((1 << RINGS) - 1);
            }
            invalidate();
        }

        public JSONArray getArea() {
            JSONArray area = new JSONArray();
            for (int s = 0; s < SECTORS; s++) area.put(mMask[s]);
            return area;
        }

        public void selectAll() {
            for (int s = 0; s < SECTORS; s++) mMask[s] = (1 << RINGS) - 1;
            invalidate();
        }

        public void clear() {
            for (int s = 0; s < SECTORS; s++) mMask[s] = 0;
            invalidate();
        }

        public void toggle(int sector, int ring) {
            // XOR flips just this ring's bit; both indexes must be in range, which onTouchEvent
            // ensures.
            mMask[sector] ^= 1 << ring;
            invalidate();
        }

        private float radius() {
            // A half-disc on the bottom edge fits half the width or the full height: a 600×200
            // view gives radius 200.
            return Math.min(getWidth() / 2f, getHeight());
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Only a finger lift toggles; every event is consumed so the rest of the gesture
            // arrives here, and nothing happens before layout.
            if (event.getAction() != MotionEvent.ACTION_UP || getWidth() == 0) return true;
            // The fan opens upwards from the middle of the bottom edge, sector 0 on the left.
            float dx = event.getX() - getWidth() / 2f;
            float dy = getHeight() - event.getY();
            double distance = Math.hypot(dx, dy);
            // Taps below the bottom edge or beyond the rim are ignored.
            if (dy < 0 || distance > radius()) return true;
            // With radius 200 a tap 150 away gives 150 × 3 / 200 = 2.25, ring 2; the min keeps a
            // tap on the rim in ring 2.
            int ring = (int) Math.min(RINGS - 1, distance * RINGS / radius());
            double angle = Math.toDegrees(Math.atan2(dy, dx));
            // The angle runs from 180° at the left to 0° at the right: 100° gives (180 - 100) × 5
            // / 180 ≈ 2.2, sector 2; the min keeps 0° in sector 4.
            int sector = (int) Math.min(SECTORS - 1, (180 - angle) * SECTORS / 180);
            toggle(sector, ring);
            performClick();
            return true;
        }

        @Override
        public boolean performClick() {
            return super.performClick();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float cx = getWidth() / 2f;
            float cy = getHeight();
            float sweep = 180f / SECTORS;
            for (int ring = RINGS - 1; ring >= 0; ring--) {
                float r = radius() * (ring + 1) / RINGS;
                RectF oval = new RectF(cx - r, cy - r, cx + r, cy + r);
                float ri = radius() * ring / RINGS;
                RectF innerOval = new RectF(cx - ri, cy - ri, cx + ri, cy + ri);
                for (int s = 0; s < SECTORS; s++) {
                    Paint fill = (mMask[s] & (1 << ring)) != 0 ? mOn : mOff;
                    Path cell = new Path();
                    // Canvas angles run clockwise from the right, so starting at 180° puts sector
                    // 0 on the left and sweeps over the top, as the touch mapping expects.
                    cell.arcTo(oval, 180 + s * sweep, sweep);
                    // The inner arc runs backwards so the outline does not cross itself; for ring
                    // 0 the inner oval is a point and the cell a pie slice.
                    cell.arcTo(innerOval, 180 + (s + 1) * sweep, -sweep);
                    cell.close();
                    canvas.drawPath(cell, fill);
                    canvas.drawArc(oval, 180 + s * sweep, sweep, true, mLines);
                }
            }
        }
    }
}

/*
 * Lets the user draw rectangular AI detection regions over a cached snapshot of a camera, then
 * saves them to the local cameras table and pushes them to the camera. onStart loads the snapshot
 * and then calls initUI, which turns the stored JSON (from saved state, the content provider or
 * the camera's zone services) into RegionView children of mRegionsFrame. Edits happen on those
 * views; storeChanges turns them back into mRegions, which the save button writes to the database
 * and sendToCamera sends out. Three camera families store coordinates differently: JsW regions
 * keep two corners, other regions four, and Eufy regions are in capture pixels rather than grid
 * cells.
 */
package com.telvilix.activities;

import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import com.galnolor.esiotkit.core.ESIotManager;
import com.galnolor.esiotkit.core.entities.device.ESIotDevice;
import com.galnolor.esiotkit.core.entities.zone.ZonePoint;
import com.galnolor.esiotkit.core.entities.zone.ZonePot;
import com.galnolor.esiotkit.core.iotmodel.default_service.ActiveZoneService;
import com.galnolor.esiotkit.core.iotmodel.default_service.PrivacyZoneService;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.norromex.module.JswCameraFactory;
import com.telvilix.App;
import com.telvilix.R;
import com.telvilix.branding.Branding;
import com.telvilix.content.CamerasTable;
import com.telvilix.network.remote.commands.CameraRequest;
import com.telvilix.users.AccountUser;
import com.telvilix.util.AsyncTask;
import com.telvilix.util.CameraUtils;
import com.telvilix.widgets.RegionView;
import com.telvilix.widgets.StyledSnackbar;
import com.telvilix.widgets.StyledToast;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.senab.bitmapcache.CacheableBitmapDrawable;

/**
 * Also acts as the click listener for all four floating buttons and for each region view that is
 * not currently selected.
 */
public class AiDetectionAreaActivity extends BaseActivity implements CamerasTable, View.OnClickListener {
    private static final String TAG = AiDetectionAreaActivity.class.getSimpleName();

    /**
     * Starts disabled; maybeEnableBackHandler turns it on only while there are unsaved edits, so
     * back then asks about saving instead of leaving at once.
     */
    private final OnBackPressedCallback mBackHandler = new OnBackPressedCallback(false) {
        @Override
        public void handleOnBackPressed() {
            showSaveChanges();
        }
    };

    /**
     * Background work for the snapshot load and camera upload runs here; onStop shuts it down with
     * shutdownNow.
     */
    private final ThreadPoolExecutor mTaskExecutor = AsyncTask.newCachedThreadPool();
    /**
     * Exclusion regions that overlap no inclusion region, filled by analyzeRegions and emptied by
     * the user's choice in showUselessRegionDialog.
     */
    private final HashSet<RegionView> mUseless = new HashSet<>();

    private FloatingActionButton mAdd;
    private FloatingActionButton mDelete;
    private FloatingActionButton mSave;
    private FloatingActionButton mDone;
    private RegionView mSelectedRegion;
    /**
     * Last type picked in the type chooser; used when its OK button adds a region.
     */
    private RegionView.RegionType mRegionType;

    private FrameLayout mRegionsFrame;
    private ImageView mLiveCapture;

    /**
     * Working copy of the regions as a JSON array of objects holding a "points" array and, for JsW
     * and Eufy, a "type"; null until loaded or restored.
     */
    private JSONArray mRegions;
    private String mSerialNumber;
    private String mHardwareId;
    private String mDeviceId;
    /**
     * Size of the detection grid; stored coordinates are in these cells, except for Eufy where
     * initUI replaces them with the capture's pixel size.
     */
    private int mGridColumns;
    private int mGridRows;
    /**
     * Sticky flag set once any region view reports a change or a region is deleted; cleared only
     * after a successful send to the camera.
     */
    private boolean mEdited;
    /**
     * Set by the save-changes dialog so a successful send also finishes the activity.
     */
    private boolean mExiting;
    private boolean mIsJsW;
    private boolean mIsEufy;
    private AlertDialog mAlert;

    /**
     * New regions start as a MIN_VIEW_SIZE square centred on the live capture, e.g. a 1280x720
     * capture and size 100 give margins left 590 and top 310.
     */
    private void addRegion(RegionView.RegionType type) {
        RegionView region = new RegionView(this);
        region.setType(type);
        // Marked changed from the start so the first storeChanges counts it as an edit even if the
        // user never moves it.
        region.setChanged(true);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(RegionView.MIN_VIEW_SIZE, RegionView.MIN_VIEW_SIZE);
        params.topMargin = (mLiveCapture.getHeight() - RegionView.MIN_VIEW_SIZE) / 2;
        params.leftMargin = (mLiveCapture.getWidth() - RegionView.MIN_VIEW_SIZE) / 2;
        region.setLayoutParams(params);
        mRegionsFrame.addView(region);
        // Selects the new region at once; no click listener is set here because selected regions
        // carry none until Done restores it.
        onClick(region);
    }

    /**
     * Two button modes: with nothing selected, Add shows and Save shows only when mEdited; with a
     * region selected, only Delete and Done show.
     */
    private void adjustButtons() {
        if (mSelectedRegion == null) {
            mAdd.setVisibility(View.VISIBLE);

            if (mEdited) {
                mSave.setVisibility(View.VISIBLE);
            } else {
                mSave.setVisibility(View.GONE);
            }

            mDelete.setVisibility(View.GONE);
            mDone.setVisibility(View.GONE);
        } else {
            mAdd.setVisibility(View.GONE);
            mSave.setVisibility(View.GONE);

            mDelete.setVisibility(View.VISIBLE);
            mDone.setVisibility(View.VISIBLE);
        }

        maybeEnableBackHandler();
    }

    /**
     * Finds exclusions that overlap no inclusion and puts them in mUseless; every other exclusion
     * overlaps at least one inclusion.
     */
    private void analyzeRegions() {
        HashSet<RegionView> inclusions = new HashSet<>();
        HashSet<RegionView> exclusions = new HashSet<>();
        mUseless.clear();

        for (int i = 0; i < mRegionsFrame.getChildCount(); i++) {
            RegionView inner = (RegionView)mRegionsFrame.getChildAt(i);

            if (inner.getType() == RegionView.RegionType.INCLUSION) {
                inclusions.add(inner);
            } else if (inner.getType() == RegionView.RegionType.EXCLUSION) {
                exclusions.add(inner);
            }
        }

    // Label lets the inner loop skip to the next exclusion as soon as one overlapping inclusion is
    // found.
    nextExclusion:
        for (RegionView exclusion: exclusions) {
            // Uses view edges in frame pixels, so the test matches what is on screen, not the
            // stored grid values.
            Rect exclusionRect = new Rect(exclusion.getLeft(), exclusion.getTop(), exclusion.getRight(), exclusion.getBottom());
            Rect inclusionRect = new Rect();

            for (RegionView inclusion: inclusions) {
                inclusionRect.set(inclusion.getLeft(), inclusion.getTop(), inclusion.getRight(), inclusion.getBottom());
                // Rect.intersect also shrinks inclusionRect to the overlap, which is harmless
                // because it is reset from the next inclusion each pass; edges that only touch do
                // not count as overlap.
                if (inclusionRect.intersect(exclusionRect)) continue nextExclusion;
            }

            mUseless.add(exclusion);
        }
    }

    /**
     * Appends one region that covers the grid minus an inset on every side; fake marks it as added
     * automatically rather than drawn by the user.
     */
    private void createDefault(boolean fake) {
        JSONArray points = new JSONArray();
        // Example: a 22x18 grid with inset 1 gives corners (1,1) and (21,17).
        int inset = CameraUtils.getAreaInset(mHardwareId);

        try {
            JSONObject inner = new JSONObject();
            inner.put("x", inset);
            inner.put("y", inset);
            points.put(inner);

            // JsW regions keep only the top-left and bottom-right corners; other cameras get all
            // four, in the order top-left, bottom-left, bottom-right, top-right, the same order
            // storeChanges writes.
            if (!mIsJsW) {
                inner = new JSONObject();
                inner.put("x", inset);
                inner.put("y", mGridRows - inset);
                points.put(inner);
            }

            inner = new JSONObject();
            inner.put("x", (mGridColumns - inset));
            inner.put("y", (mGridRows - inset));
            points.put(inner);

            if (!mIsJsW) {
                inner = new JSONObject();
                inner.put("x", (mGridColumns - inset));
                inner.put("y", inset);
                points.put(inner);
            }

            JSONObject region = new JSONObject();
            region.put("points", points);

            // Only JsW and Eufy regions carry a type; for other cameras initUI reads a missing
            // type as inclusion.
            if (mIsJsW || mIsEufy) {
                region.put("type", RegionView.RegionType.INCLUSION);

                if (fake) {
                    region.put("fake", true);
                }
            }

            mRegions.put(region);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Counts live region views of one type, so it reflects unsaved edits as well.
     */
    private int getRegionCount(RegionView.RegionType type) {
        int count = 0;

        for (int i = 0; i < mRegionsFrame.getChildCount(); i++) {
            if (((RegionView) mRegionsFrame.getChildAt(i)).getType() == type) {
                count++;
            }
        }

        return count;
    }

    private void hideSystemBars() {
        // Only the status bar is hidden; the transient behaviour lets a swipe show it briefly
        // without bringing it back for good.
        WindowInsetsControllerCompat windowInsetsController =
                WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView());

        // Configure the behavior of the hidden system bars
        windowInsetsController.setSystemBarsBehavior(
                WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        );

        windowInsetsController.hide(WindowInsetsCompat.Type.statusBars());
    }

    /**
     * Builds region views from mRegions, loading mRegions first if it is still null; reads
     * mLiveCapture's measured size, so it must run after layout.
     */
    private void initUI() {
        if (mRegions == null) {
            // For Eufy the grid becomes the capture's pixel size, which is also the scale
            // loadRegionsFromCamera uses for its points.
            if (mIsEufy) {
                // Camera uses live capture dimensions
                mGridColumns = mLiveCapture.getWidth();
                mGridRows = mLiveCapture.getHeight();

                loadRegionsFromCamera();
            } else {
                // Stored regions are read by device id; a missing row, empty text or JSON that
                // does not parse all leave mRegions null for the default below.
                Cursor cursor = getContentResolver().query(CONTENT_URI,
                        new String[] { "detect_area" },
                        "device_id_fkey = ?",
                        new String[]{mDeviceId},
                        null);

                if (null != cursor) {
                    if (cursor.moveToFirst()) {
                        String areaJson = cursor.getString(cursor.getColumnIndexOrThrow("detect_area"));

                        if (!TextUtils.isEmpty(areaJson)) {
                            try {
                                mRegions = new JSONArray(areaJson);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    cursor.close();
                }
            }
        }

        // Nothing usable was found, so one default inclusion over nearly the whole grid is used,
        // not marked as fake.
        if (mRegions == null) {
            mRegions = new JSONArray();
            createDefault(false);
        }

        // Multiplier from grid cells to frame pixels, e.g. a 1280-pixel-wide capture over 22
        // columns gives about 58.18, so cell 2 lands at pixel 116.
        float ratioWidth;
        float ratioHeight;

        if (mIsEufy) {
            ratioWidth = 1f;
            ratioHeight = 1f;
        } else {
            ratioWidth = mLiveCapture.getWidth() / (float)mGridColumns;
            ratioHeight = mLiveCapture.getHeight() / (float)mGridRows;
        }

        // Views are rebuilt from scratch each call, so this is also the way to redraw after
        // mRegions changes.
        mRegionsFrame.removeAllViews();
        boolean inclusions = false;
        boolean exclusions = false;

        for (int i = 0; i < mRegions.length(); i++) {
            JSONObject inner = mRegions.optJSONObject(i);

            if (null == inner) continue;

            JSONArray points = inner.optJSONArray("points");
            // A missing type is read as inclusion; any type text other than "inclusion" becomes an
            // exclusion.
            String type = inner.optString("type", "inclusion");

            if (null == points || points.length() == 0) continue;

            // The region is the bounding box of its points, so both the two-corner JsW form and
            // the four-corner form give the same rectangle.
            int left = Integer.MAX_VALUE;
            int top = Integer.MAX_VALUE;
            int right = Integer.MIN_VALUE;
            int bottom = Integer.MIN_VALUE;

            for (int j = 0; j < points.length(); j++) {
                JSONObject cell = points.optJSONObject(j);

                // Points that are not JSON objects are skipped; if every point is skipped the
                // sentinels give negative sizes and the region is dropped below.
                if (null == cell) continue;

                left = Math.min(left, cell.optInt("x"));
                top = Math.min(top, cell.optInt("y"));
                right = Math.max(right, cell.optInt("x"));
                bottom = Math.max(bottom, cell.optInt("y"));
            }

            // Casting truncates toward zero, so scaled edges can land up to one pixel short.
            left = (int)(left * ratioWidth);
            top = (int)(top * ratioHeight);
            right = (int)(right * ratioWidth);
            bottom = (int)(bottom * ratioHeight);
            int height = bottom - top;
            int width = right - left;

            // Regions with no width or height after scaling are not shown and will be gone from
            // mRegions after the next storeChanges.
            if (height <= 0 || width <= 0) continue;

            RegionView region = new RegionView(this);
            // Loaded regions are clickable at once, unlike ones from addRegion, which start
            // selected.
            region.setOnClickListener(this);

            if ("inclusion".equalsIgnoreCase(type)) {
                region.setType(RegionView.RegionType.INCLUSION);
                inclusions = true;
            } else {
                region.setType(RegionView.RegionType.EXCLUSION);
                exclusions = true;
            }

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
            params.topMargin = top;
            params.leftMargin = left;
            region.setLayoutParams(params);
            mRegionsFrame.addView(region);
        }

        // JsW and Eufy need at least one inclusion when exclusions exist, so a fake full-grid
        // inclusion is appended and the views rebuilt; mRegions is no longer null, so the second
        // pass skips loading and, finding an inclusion, does not repeat.
        if ((mIsJsW || mIsEufy) && exclusions && !inclusions) {
            createDefault(true);
            initUI();
        }
    }

    /**
     * Fills mRegions from the device's active zones (as inclusions) and privacy zones (as
     * exclusions); if the device is not found, mRegions stays an empty array.
     */
    private void loadRegionsFromCamera() {
        if (mRegions == null) {
            mRegions = new JSONArray();
        }

        ESIotDevice device = ESIotManager.INSTANCE.deviceManager().getDeviceBy(mSerialNumber);

        if (device == null) {
            return;
        }

        ActiveZoneService aService = (ActiveZoneService) device.getService("active_zone");
        PrivacyZoneService pService = (PrivacyZoneService) device.getService("privacy_zone");

        // Either service may be absent, in which case that kind of zone is simply not loaded.
        List<ZonePot> activeZones = aService != null ? aService.getPrimaryZone() : null;
        List<ZonePot> privacyZones = pService != null ? pService.getPrimaryZone() : null;

        if (activeZones != null) {
            for (ZonePot z: activeZones) {
                List<ZonePoint> pList = z.getPoints();

                try {
                    JSONObject region = new JSONObject();
                    JSONArray points = new JSONArray();

                    for (ZonePoint p: pList) {
                        JSONObject point = new JSONObject();

                        // Zone points are fractions of the image; multiplying by the capture size
                        // gives pixels, e.g. x 0.25 on a 1280-wide capture gives 320.
                        point.put("x", (int)(p.getX() * mLiveCapture.getWidth()));
                        point.put("y", (int)(p.getY() * mLiveCapture.getHeight()));
                        points.put(point);
                    }

                    region.put("points", points);
                    region.put("type", "inclusion");
                    mRegions.put(region);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        if (privacyZones != null) {
            for (ZonePot z: privacyZones) {
                List<ZonePoint> pList = z.getPoints();

                try {
                    JSONObject region = new JSONObject();
                    JSONArray points = new JSONArray();

                    for (ZonePoint p: pList) {
                        JSONObject point = new JSONObject();

                        point.put("x", (int)(p.getX() * mLiveCapture.getWidth()));
                        point.put("y", (int)(p.getY() * mLiveCapture.getHeight()));
                        points.put(point);
                    }

                    region.put("points", points);
                    region.put("type", "exclusion");
                    mRegions.put(region);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Java's && binds tighter than ||, so this is mEdited, or a selected region that has been
     * changed.
     */
    private void maybeEnableBackHandler() {
        mBackHandler.setEnabled(mEdited || (mSelectedRegion != null) && mSelectedRegion.isChanged());
    }

    @Override
    public void onClick(View v) {
        // Users for whom isAccountUser is false can view regions but every click is ignored.
        if (!AccountUser.getSelf().isAccountUser()) return;

        if (v instanceof RegionView) {
            RegionView region = (RegionView)v;

            // Only one region can be selected at a time; clicks on other regions are ignored until
            // Done or Delete.
            if (mSelectedRegion != null) {
                return;
            }

            // Raising the view puts it on top for dragging and also moves it to the end of the
            // child order that storeChanges writes.
            region.bringToFront();
            region.setSelected(true);
            mSelectedRegion = region;
            // The selected region loses its listener so a tap while editing it does not run this
            // method; Done puts it back.
            region.setOnClickListener(null);
            adjustButtons();
        } else {
            int id = v.getId();

            if (id == R.id.floating_add) {
                String serial = mSerialNumber;

                int count = 0;
                int activeLimit = 0;
                int privacyLimit = 0;

                // For Eufy the total limit is the sum of the active and privacy zone maximums
                // reported by the device's services.
                if (!mIsEufy) {
                    count = CameraUtils.getAiRegionsLimit(mHardwareId);
                } else {
                    ESIotDevice device = ESIotManager.INSTANCE.deviceManager().getDeviceBy(serial);

                    if (device == null) {
                        return;
                    }

                    ActiveZoneService aService = (ActiveZoneService) device.getService("active_zone");
                    PrivacyZoneService pService = (PrivacyZoneService) device.getService("privacy_zone");

                    if (aService != null) {
                        activeLimit = aService.getZoneMaxNum();
                    }

                    if (pService != null) {
                        privacyLimit = pService.getZoneMaxNum();
                    }

                    count = activeLimit + privacyLimit;
                }

                if (mIsEufy) {
                    int activeCount = 0;
                    int privacyCount = 0;

                    // Eufy counts come from mRegions, the last stored copy, not the live views.
                    for (int i = 0; i < mRegions.length(); i++) {
                        JSONObject inner = mRegions.optJSONObject(i);

                        if (null == inner || inner.length() == 0) {
                            continue;
                        }

                        String t = inner.optString("type");
                        if ("inclusion".equalsIgnoreCase(t)) {
                            activeCount++;
                        } else if ("exclusion".equalsIgnoreCase(t)) {
                            privacyCount++;
                        }
                    }

                    // Both types still have room, so the user picks; otherwise the type that still
                    // has room is added, and when both are full a toast says so.
                    if (activeCount >= 0 && activeCount < activeLimit
                            && privacyCount >= 0 && privacyCount < privacyLimit) {
                        showTypeChooser();
                    } else if (activeCount < activeLimit) {
                        addRegion(RegionView.RegionType.INCLUSION);
                    } else if (privacyCount < privacyLimit) {
                        addRegion(RegionView.RegionType.EXCLUSION);
                    } else if (activeCount == activeLimit && privacyCount == privacyLimit) {
                        StyledToast.makeText(this, R.string.region_limit_reached, Toast.LENGTH_SHORT).show();
                    }
                } else if (mIsJsW) {
                    int inclusions = getRegionCount(RegionView.RegionType.INCLUSION);
                    int exclusions = getRegionCount(RegionView.RegionType.EXCLUSION);

                    if (inclusions > 0 && (inclusions < count && exclusions >= 0 && exclusions < count)) {
                        showTypeChooser();
                    } else if (inclusions < count) {
                        addRegion(RegionView.RegionType.INCLUSION);
                    } else if (exclusions < count) {
                        addRegion(RegionView.RegionType.EXCLUSION);
                    } else if (inclusions == count && exclusions == count) {
                        StyledToast.makeText(this, R.string.region_limit_reached, Toast.LENGTH_SHORT).show();
                    }
                } else if (mRegions.length() >= count) {
                    StyledToast.makeText(this, R.string.region_limit_reached, Toast.LENGTH_SHORT).show();
                } else {
                    addRegion(RegionView.RegionType.INCLUSION);
                }
            } else if (id == R.id.floating_done) {
                // Done deselects, makes the region clickable again and writes all views back into
                // mRegions, which also sets mEdited if it changed.
                mSelectedRegion.setSelected(false);
                mSelectedRegion.setOnClickListener(this);
                mSelectedRegion = null;
                storeChanges();
            } else if (id == R.id.floating_save) {
                // Only JsW checks for exclusions that overlap no inclusion; for the others
                // mUseless stays empty here.
                if (mIsJsW) {
                    analyzeRegions();
                }

                if (mUseless.isEmpty()) {
                    ContentValues values = new ContentValues();
                    values.put("detect_area", mRegions.toString());
                    // The row is updated by serial number, while initUI reads it by device id.
                    getContentResolver().update(CONTENT_URI, values, "serial_number = ?", new String[]{mSerialNumber});
                    // The database write is done, so back stops prompting even while the camera
                    // upload is still running.
                    mBackHandler.setEnabled(false);
                    adjustButtons();
                    sendToCamera();
                } else {
                    // Saving stops until the user agrees to remove the useless exclusions.
                    showUselessRegionDialog();
                }
            } else if (id == R.id.floating_delete) {
                showDeleteConfirm();
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Large screens follow the sensor; others are locked to landscape with the status bar
        // hidden.
        if (mIsLarge) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            hideSystemBars();
        }

        setContentView(R.layout.activity_ai_detection_area);
        getOnBackPressedDispatcher().addCallback(this, mBackHandler);
        Intent intent = getIntent();
        mDeviceId = intent.getStringExtra("EXTRA_DEVICE_ID");
        mSerialNumber = intent.getStringExtra("serial");
        mHardwareId = intent.getStringExtra("hardwareId");
        mIsJsW = CameraUtils.isJSWCam(mSerialNumber);
        mIsEufy = CameraUtils.isEufyCam(mSerialNumber);
        mGridColumns = CameraUtils.getAreaColumnsAI(mHardwareId);
        mGridRows = CameraUtils.getAreaRowsAI(mHardwareId);
        mRegionsFrame = findViewById(R.id.regions_frame);
        mLiveCapture = findViewById(R.id.live_capture);

        mAdd = findViewById(R.id.floating_add);
        mAdd.setOnClickListener(this);

        mDelete = findViewById(R.id.floating_delete);
        mDelete.setOnClickListener(this);

        mSave = findViewById(R.id.floating_save);
        mSave.setOnClickListener(this);

        mDone = findViewById(R.id.floating_done);
        mDone.setOnClickListener(this);

        // A restored mRegions is non-null, so initUI then uses it instead of reloading from the
        // database or device.
        if (savedInstanceState != null) {
            mEdited = savedInstanceState.getBoolean("edited");

            if (savedInstanceState.containsKey("regions")) {
                String json = savedInstanceState.getString("regions");

                try {
                    mRegions = new JSONArray(json);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        maybeEnableBackHandler();
        adjustButtons();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Regions are saved as JSON text and parsed back in onCreate.
        outState.putBoolean("edited", mEdited);

        if (mRegions != null) {
            outState.putString("regions", mRegions.toString());
        }

        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The snapshot is taken from the app's bitmap cache off the main thread, keyed by serial
        // number.
        new AsyncTask<Void, Void, CacheableBitmapDrawable>(mTaskExecutor) {
            @Override
            protected CacheableBitmapDrawable doInBackground(Void... voids) {
                return App.sBitmapLruCache.get(mSerialNumber);
            }

            @Override
            protected void onPostExecute(CacheableBitmapDrawable result) {
                mLiveCapture.setImageDrawable(result);
                // initUI runs only after the image is set plus a short delay, since its scaling
                // reads the capture view's width and height.
                mLiveCapture.postDelayed(() -> initUI(), 250);
            }
        }.execute(true);
    }

    @Override
    protected void onStop() {
        // Interrupts any running snapshot load or camera upload.
        mTaskExecutor.shutdownNow();

        // Dismisses any open dialog before the activity stops.
        if (null != mAlert) {
            mAlert.dismiss();
            mAlert = null;
        }

        super.onStop();
    }

    /**
     * Moves to the child after the selected one, wrapping to the first, e.g. with 3 children and
     * index 2 it goes to 0.
     */
    private void selectNextRegion() {
        if (mSelectedRegion == null) return;

        int children = mRegionsFrame.getChildCount();
        int index = mRegionsFrame.indexOfChild(mSelectedRegion);

        index++;

        if (index >= children) {
            index = 0;
        }

        View next = mRegionsFrame.getChildAt(index);
        next.performClick();
    }

    /**
     * Pushes mRegions to the camera in the background with a saving snackbar; the result decides
     * whether to finish, refresh the buttons or offer a retry.
     */
    private void sendToCamera() {
        new AsyncTask<Void, Void, Boolean>(mTaskExecutor) {
            private Snackbar mSnackbar;

            @Override
            protected Boolean doInBackground(Void... voids) {
                // JsW regions go straight to the camera object, followed by a fixed pause, and
                // always count as success.
                if (mIsJsW) {
                    JswCameraFactory.getInstance().getJswCamera(mSerialNumber).setMotionDetectRegions(mRegions);
                    SystemClock.sleep(1500);
                    return true;
                } else if (mIsEufy) {
                    ESIotDevice device = ESIotManager.INSTANCE.deviceManager().getDeviceBy(mSerialNumber);

                    if (device == null) {
                        return false;
                    }

                    ActiveZoneService aService = (ActiveZoneService) device.getService("active_zone");
                    PrivacyZoneService pService = (PrivacyZoneService) device.getService("privacy_zone");

                    int imgWidth = mLiveCapture.getWidth();
                    int imgHeight = mLiveCapture.getHeight();

                    ArrayList<ZonePot> activeZones = new ArrayList<>();
                    ArrayList<ZonePot> privacyZones = new ArrayList<>();

                    for (int i = 0; i < mRegions.length(); i++) {
                        JSONObject region = mRegions.optJSONObject(i);

                        if (null == region) continue;

                        JSONArray points = region.optJSONArray("points");

                        if (null == points || points.length() == 0) continue;

                        ArrayList<ZonePoint> zonePoints = new ArrayList<>();

                        for (int j = 0; j < points.length(); j++) {
                            JSONObject point = points.optJSONObject(j);

                            double x = point.optDouble("x");
                            double y = point.optDouble("y");

                            // Inverse of loadRegionsFromCamera, e.g. x 320 on a 1280-wide capture
                            // becomes 0.25.
                            ZonePoint zonePoint = new ZonePoint((float)(x / imgWidth), (float)(y / imgHeight));
                            zonePoints.add(zonePoint);
                        }

                        if (!zonePoints.isEmpty()) {
                            ZonePot zonePot = new ZonePot(zonePoints);

                            if ("inclusion".equalsIgnoreCase(region.optString("type"))) {
                                activeZones.add(zonePot);
                            } else {
                                privacyZones.add(zonePot);
                            }
                        }
                    }

                    if (aService != null) {
                        // The callbacks ignore the outcome, so this path reports success once the
                        // calls are made.
                        aService.setZone(activeZones, () -> null, (success, msg) -> null);
                    }

                    if (pService != null) {
                        pService.setZone(privacyZones, () -> null, (success, msg) -> null);
                    }

                    return true;
                }

                // Other cameras go through a remote request whose result decides success.
                return CameraRequest.adjustAiDetectionAreas(mDeviceId, mRegions);
            }

            @Override
            protected void onCanceled() {
                mSnackbar.dismiss();
            }

            // Dismisses the saving snackbar first; on failure a new indefinite one offers Retry,
            // which starts the whole upload again.
            @Override
            protected void onPostExecute(Boolean result) {
                onCanceled();

                // After a save started from the back prompt, a successful send closes the screen;
                // a failure keeps it open with mEdited still set.
                if (mExiting && result) {
                    mEdited = false;
                    finish();
                } else if (result) {
                    mEdited = false;
                    adjustButtons();
                } else {
                    mSnackbar = StyledSnackbar.make(mLiveCapture, R.string.adjust_motion_detect_area_failed, Snackbar.LENGTH_INDEFINITE);
                    mSnackbar.setAction(R.string.retry, (v) -> sendToCamera());
                    mSnackbar.show();
                }
            }

            @Override
            protected void onPreExecute() {
                mSnackbar = StyledSnackbar.make(mLiveCapture, R.string.saving_changes, Snackbar.LENGTH_INDEFINITE);
                mSnackbar.show();
            }
        }.execute(true);
    }

    /**
     * Highlights the selected region and asks to confirm its deletion; Cancel restores its colour.
     */
    private void showDeleteConfirm() {
        mSelectedRegion.setDownColor();

        int title, message;
        int count = mRegionsFrame.getChildCount();

        // Deleting the last region has its own wording, with a separate message for JsW and Eufy.
        if (count == 1) {
            if (mIsJsW || mIsEufy) {
                message = R.string.delete_last_region_confirm_message_jsw;
            } else {
                message = R.string.delete_last_region_confirm_message;
            }

            title = R.string.delete_region_confirm_title;
        } else {
            message = R.string.delete_region_confirm_message;
            title = R.string.delete_region_confirm_title;

            // JsW and Eufy may not delete the only inclusion while exclusions remain, e.g. one
            // inclusion and two exclusions gives the not-allowed title.
            if ((mIsJsW || mIsEufy) && mSelectedRegion.getType() == RegionView.RegionType.INCLUSION) {
                int exclusions = getRegionCount(RegionView.RegionType.EXCLUSION);
                int inclusions = getRegionCount(RegionView.RegionType.INCLUSION);

                if (exclusions > 0 && inclusions == 1) {
                    title = R.string.delete_inclusion_region_not_allowed_confirm_title_jsw;
                    message = R.string.delete_inclusion_region_not_allowed_confirm_message_jsw;
                }
            }
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setTitle(title);
        builder.setMessage(message);

        builder.setNegativeButton(android.R.string.cancel, (dialog, which) -> mSelectedRegion.setUpColor());
        // With the not-allowed title no Delete button is added, so the dialog offers only Cancel.
        if (title == R.string.delete_region_confirm_title) {
            builder.setPositiveButton(R.string.text_delete, (dialog, which) -> {
                // Removal counts as an edit even though no remaining view is marked changed.
                mRegionsFrame.removeView(mSelectedRegion);
                mSelectedRegion = null;
                mEdited = true;
                maybeEnableBackHandler();
                storeChanges();
            });
        }

        mAlert = builder.create();
        mAlert.setOnShowListener(dialog -> Branding.getInstance().applyBranding(mAlert));
        mAlert.show();
    }

    /**
     * Shown by the back handler when there are unsaved changes.
     */
    private void showSaveChanges() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setTitle(R.string.save_changes_title);
        builder.setMessage(R.string.save_changes_message);

        // Save marks the screen as exiting and runs the normal save path, so a successful upload
        // then finishes the activity.
        builder.setPositiveButton(R.string.save, (dialog, which) -> {
            mExiting = true;
            mSave.performClick();
        });

        // The neutral button just closes the dialog and stays on the screen.
        builder.setNeutralButton(R.string.save_changes_back, null);
        builder.setNegativeButton(R.string.abandon, (dialog, which) -> finish());
        mAlert = builder.create();
        mAlert.setOnShowListener(dialog -> Branding.getInstance().applyBranding(mAlert));
        mAlert.show();
    }

    private void showTypeChooser() {
        int optionRes = mIsEufy ? R.array.eufy_region_types : R.array.region_types;

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setTitle(R.string.region_type);
        // No item is preselected; index 0 maps to inclusion and any other index to exclusion.
        builder.setSingleChoiceItems(optionRes, -1, (dialog, which) -> {
            if (which == 0) {
                mRegionType = RegionView.RegionType.INCLUSION;
            } else {
                mRegionType = RegionView.RegionType.EXCLUSION;
            }
        });

        // Cancel clears the remembered type.
        builder.setNegativeButton(android.R.string.cancel, (dialog, which) -> mRegionType = null);
        builder.setPositiveButton(R.string.ok, (dialog, which) -> {
            addRegion(mRegionType);
        });

        mAlert = builder.create();
        mAlert.setOnShowListener(dialog -> Branding.getInstance().applyBranding(mAlert));
        mAlert.show();
    }

    private void showUselessRegionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setTitle(R.string.remove_useless_regions_title);
        builder.setMessage(R.string.remove_useless_regions_message);

        builder.setNegativeButton(android.R.string.cancel, null);
        // OK removes every useless exclusion, rewrites mRegions, then saves again; the repeated
        // save runs analyzeRegions afresh.
        builder.setPositiveButton(R.string.ok, (dialog, which) -> {
            for (RegionView region: mUseless) {
                mRegionsFrame.removeView(region);
            }

            storeChanges();

            if (mEdited) {
                mSave.performClick();
            }
        });

        mAlert = builder.create();
        mAlert.setOnShowListener(dialog -> Branding.getInstance().applyBranding(mAlert));
        mAlert.show();
    }

    /**
     * Rebuilds mRegions from the region views, turning frame pixels back into grid cells; the
     * inverse of initUI's scaling.
     */
    private void storeChanges() {
        float ratioWidth;
        float ratioHeight;

        if (mIsEufy) {
            ratioWidth = 1f;
            ratioHeight = 1f;
        } else {
            ratioWidth = mLiveCapture.getWidth() / (float)mGridColumns;
            ratioHeight = mLiveCapture.getHeight() / (float)mGridRows;
        }

        // Starts from an empty array, so regions deleted from the frame disappear from mRegions.
        mRegions = new JSONArray();

        for (int i = 0; i < mRegionsFrame.getChildCount(); i++) {
            RegionView region = (RegionView)mRegionsFrame.getChildAt(i);
            // mEdited only ever turns on here; deletion sets it elsewhere and a successful send
            // clears it.
            mEdited |= region.isChanged();
            int left = region.getLeft();
            int top = region.getTop();
            int right = region.getRight();
            int bottom = region.getBottom();
            // Dividing by the ratio undoes initUI's scaling, e.g. pixel 116 over about 58.18 gives
            // cell 1 after truncation, not 2, so a round trip can shift edges down by a cell.
            left = (int)(left / ratioWidth);
            top = (int)(top / ratioHeight);
            right = (int) (right / ratioWidth);
            bottom = (int) (bottom / ratioHeight);

            JSONArray points = new JSONArray();

            try {
                JSONObject inner = new JSONObject();
                inner.put("x", left);
                inner.put("y", top);
                points.put(inner);

                // Same corner order and JsW two-corner form as createDefault.
                if (!mIsJsW) {
                    inner = new JSONObject();
                    inner.put("x", left);
                    inner.put("y", bottom);
                    points.put(inner);
                }

                inner = new JSONObject();
                inner.put("x", right);
                inner.put("y", bottom);
                points.put(inner);

                if (!mIsJsW) {
                    inner = new JSONObject();
                    inner.put("x", right);
                    inner.put("y", top);
                    points.put(inner);
                }

                inner = new JSONObject();
                inner.put("points", points);

                // The type is written only for JsW and Eufy, and it is the enum value, not a
                // lowercase string.
                if (mIsJsW || mIsEufy) {
                    inner.put("type", region.getType());
                }

                mRegions.put(inner);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Refreshes the back handler and buttons because a deselect or delete may have left no
        // region selected.
        maybeEnableBackHandler();
        adjustButtons();
    }
}

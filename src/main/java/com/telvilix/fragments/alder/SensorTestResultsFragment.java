/*
 * Runs the test step of sensor setup: it lists the installed zones of one device whose device type
 * belongs to the chosen component's family, watches them for triggers, and marks each triggered
 * zone as verified. A CursorLoader feeds rows to onLoadFinished, which compares each row's open,
 * momentary, tamper and test-button values with the previous cursor. On a change, it records the
 * zone in mTested and writes installed = VERIFIED back to the zones table. The adapter then shows
 * each row as testing, not verified, verified or try again, and adds good-signal zones to
 * mVerified. When both sets match the row count, the continue runner opens the setup-complete
 * screen; a timeout, re-armed on each trigger, turns still-unverified rows to not verified.
 */
package com.telvilix.fragments.alder;

import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvilix.App;
import com.telvilix.R;
import com.telvilix.adapters.CursorRecyclerViewAdapter;
import com.telvilix.content.HelixZonesTable;
import com.telvilix.enums.helix.Component;
import com.telvilix.enums.wtp.WtpZoneTextToken;
import com.telvilix.util.HandledRunnable;

import java.util.HashSet;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Uses mDeviceId, mComponent and VERIFIED from SensorFragment; the fragment is its own loader
 * callback, so the zone query and the trigger detection share the fields below.
 */
public class SensorTestResultsFragment extends SensorFragment implements LoaderManager.LoaderCallbacks<Cursor> {
    /**
     * Created in onViewCreated; mTimeoutRunner and onLoadFinished both call it, and onStart runs
     * after the view exists.
     */
    TestResultListAdapter mAdapter;

    /**
     * Armed by maybeContinue; onStop calls cancel on it, so leaving the screen drops a pending
     * move to the complete screen.
     */
    final HandledRunnable mContinueRunner = new HandledRunnable() {
        @Override
        public void run() {
            doContinue();
        }
    };

    /**
     * Ends the test window and redraws every row, so rows whose installed value is still below
     * VERIFIED switch from testing to not verified in onBindViewHolder.
     */
    final HandledRunnable mTimeoutRunner = new HandledRunnable() {
        @Override
        public void run() {
            mExpired.set(true);
            mAdapter.notifyDataSetChanged();
        }
    };

    /**
     * The previous load's cursor, kept so onLoadFinished can compare old and new rows position by
     * position.
     */
    Cursor mCursor;

    /**
     * Set by the timeout runner, cleared by updateInstallState, read by onBindViewHolder.
     */
    final AtomicBoolean mExpired = new AtomicBoolean();
    /**
     * Zone indexes seen changing state; mVerified holds zone indexes bound as verified with a good
     * signal.
     */
    final HashSet<Integer> mTested = new HashSet<>();
    private final HashSet<Integer> mVerified = new HashSet<>();

    /**
     * Stores the device id and the component's enum name in the arguments under these keys.
     */
    public static SensorTestResultsFragment newInstance(String deviceId, Component component) {
        Bundle args = new Bundle();
        args.putString("EXTRA_DEVICE_ID", deviceId);
        args.putString("component", component.name());

        SensorTestResultsFragment instance = new SensorTestResultsFragment();
        instance.setArguments(args);
        return instance;
    }

    /**
     * Replaces the detail pane with the setup-complete screen, named on the back stack by
     * component plus "_complete"; commitAllowingStateLoss lets the commit go through even when the
     * activity has already saved its state.
     */
    @Override
    void doContinue() {
        getParentFragmentManager().beginTransaction()
                .replace(R.id.content_detail, SensorSetupCompleteFragment.newInstance(mDeviceId, mComponent))
                .addToBackStack(mComponent.name() + "_complete")
                .commitAllowingStateLoss();
    }

    /**
     * Compares sizes, not set contents: it continues when there are as many verified zones as
     * tested zones and both equal the listed row count. For example, 3 rows, mTested {1,2,3} and
     * mVerified {1,2,3} pass, while mVerified {1,2} waits.
     */
    private void maybeContinue() {
        if (mTested.size() == mVerified.size() && mTested.size() == mCursor.getCount()) mContinueRunner.executeSingular(2500);
    }

    @NonNull
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // The selection always filters by device, then adds one device_type placeholder per extra
        // argument, then installed > 0 so only installed zones are listed.
        StringBuilder where = new StringBuilder("device_id_fkey = ?");
        final String[] whereArgs;

        // Any component of a family selects the whole family, so an INDOOR_PIR setup also lists
        // PIR, ECOLINK_PIR, OPTEX_360_PIR and OUTDOOR_PIR zones.
        switch (mComponent) {
            case PIR:
            case ECOLINK_PIR:
            case INDOOR_PIR:
            case OUTDOOR_PIR:
            case OPTEX_360_PIR:
                whereArgs = new String[] {
                        mDeviceId,
                        Component.PIR.getJsonString(),
                        Component.INDOOR_PIR.getJsonString(),
                        Component.ECOLINK_PIR.getJsonString(),
                        Component.OPTEX_360_PIR.getJsonString(),
                        Component.OUTDOOR_PIR.getJsonString()};
                break;
            case DWS:
            case MICRO:
            case LL_DWS:
                whereArgs = new String[] {
                        mDeviceId,
                        Component.DWS.getJsonString(),
                        Component.MICRO.getJsonString(),
                        Component.LL_DWS.getJsonString()};
                break;
            case OUTDOOR_DWS:
                whereArgs = new String[] {
                        mDeviceId,
                        Component.OUTDOOR_DWS.getJsonString() };
                break;
            case GLASS_BREAK:
            case GLASS_BREAK_LP:
                whereArgs = new String[] {
                        mDeviceId,
                        Component.GLASS_BREAK.getJsonString(),
                        Component.GLASS_BREAK_LP.getJsonString()};
                break;
            case SMOKE:
            case HEAT_SENSOR:
                whereArgs = new String[] {
                        mDeviceId,
                        Component.SMOKE.getJsonString(),
                        Component.HEAT_SENSOR.getJsonString()};
                break;
            case CO:
            case EI_CO:
                whereArgs = new String[] {
                        mDeviceId,
                        Component.CO.getJsonString(),
                        Component.EI_CO.getJsonString()};
                break;
            case FLOOD_SENSOR:
            case HOME_DISASTER:
                whereArgs = new String[] {
                        mDeviceId,
                        Component.FLOOD_SENSOR.getJsonString(),
                        Component.HOME_DISASTER.getJsonString()};
                break;
            case PENDANT_PANIC:
                whereArgs = new String[] { mDeviceId, Component.PENDANT_PANIC.getJsonString() };
                break;
            // Other components, such as KEYFOB or WIRELESS_SIREN, filter by device only.
            default:
                whereArgs = new String[] { mDeviceId };
                break;
        }

        // Worked example: the PIR family gives 6 args, so this adds " AND (", the loop adds 4
        // "device_type = ? OR ", then one "device_type = ?" and ")", giving 5 type placeholders
        // plus the device id. OUTDOOR_DWS gives 2 args: " AND device_type = ?" with no
        // parentheses. The default's single arg skips all of these.
        if (whereArgs.length > 1) where.append(" AND ");
        if (whereArgs.length > 2) where.append("(");
        for (int i = 1; i < whereArgs.length - 1; i++) {
            where.append("device_type = ? OR ");
        }
        if (whereArgs.length > 1) where.append("device_type = ?");
        if (whereArgs.length > 2) where.append(")");
        where.append(" AND installed > 0");

        // Ordered by name_sort; onLoadFinished pairs old and new rows by position, so it relies on
        // this order matching across loads.
        return new CursorLoader(
                requireContext(),
                HelixZonesTable.CONTENT_URI,
                new String[] {
                        "_id",
                        "zone_index",
                        "installed",
                        "test_button",
                        "name",
                        "open",
                        "momentary_open",
                        "tamper",
                        "signal_level"
                },
                where.toString(),
                whereArgs,
                "name_sort");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_alder_sensor_test_results, container, false);
    }

    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor data) {
        // While hidden, the load is dropped entirely: mCursor and the adapter keep the old cursor.
        if (!isVisible()) return;

        // A zone whose open/momentary/tamper/test-button state changed since the last load has been triggered
        if (data != null &&
            mCursor != null && !mCursor.isClosed() && data.getCount() == mCursor.getCount() &&
            data.moveToFirst()) {
            // Runs only when both cursors exist, the old one is open and the row counts match, so
            // a load that adds or removes a zone detects no triggers.
            do {
                // Rows already at VERIFIED in the new data are skipped, so an already verified
                // zone is not written again.
                if (mCursor.moveToPosition(data.getPosition()) &&
                    data.getInt(data.getColumnIndexOrThrow("installed")) != VERIFIED) {
                    // Packs the four flags into one number, with open as 1, momentary_open as 2,
                    // tamper as 4 and test_button as 8; with 0/1 values, open plus tamper gives 5,
                    // and flipping any single flag changes the sum.
                    int oldState = mCursor.getInt(mCursor.getColumnIndexOrThrow("open")) +
                            mCursor.getInt(mCursor.getColumnIndexOrThrow("momentary_open")) * 2 +
                            mCursor.getInt(mCursor.getColumnIndexOrThrow("tamper")) * 4 +
                            mCursor.getInt(mCursor.getColumnIndexOrThrow("test_button")) * 8;
                    int state = data.getInt(data.getColumnIndexOrThrow("open")) +
                            data.getInt(data.getColumnIndexOrThrow("momentary_open")) * 2 +
                            data.getInt(data.getColumnIndexOrThrow("tamper")) * 4 +
                            data.getInt(data.getColumnIndexOrThrow("test_button")) * 8;
                    // A change records the zone as tested and writes it as verified; the verified
                    // display comes from the installed value that a later load reads.
                    if (state != oldState) {
                        int zoneIndex = data.getInt(data.getColumnIndexOrThrow("zone_index"));
                        mTested.add(zoneIndex);
                        updateInstallState(zoneIndex);
                    }
                }
            } while (data.moveToNext());
        }
        // Kept even when no comparison ran, so the next load compares against this one.
        mCursor = data;
        mAdapter.swapCursor(data);
    }

    @Override
    public void onLoaderReset(@NonNull Loader<Cursor> loader) {
        // Only the adapter lets go of the cursor here; mCursor still refers to it, which is why
        // onLoadFinished checks isClosed before reading it.
        mAdapter.swapCursor(null);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Starts the test window before the first load; updateInstallState calls executeSingular
        // again on each trigger.
        mTimeoutRunner.executeSingular(90000);
        // Uses the same loader id 0 that onStop destroys.
        LoaderManager.getInstance(this).initLoader(0, null, this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // With the loader destroyed, returning through onStart builds a fresh query and load.
        mContinueRunner.cancel();
        LoaderManager.getInstance(this).destroyLoader(0);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        TextView sectionName = view.findViewById(R.id.section_name);
        int subTitle = 0;
        // Components without a case, such as MICRO or HEAT_SENSOR, leave subTitle at 0, so the
        // header is hidden below.
        switch (mComponent) {
            case PIR:
            case INDOOR_PIR:
            case ECOLINK_PIR:
            case OUTDOOR_PIR:
            case OPTEX_360_PIR:
                subTitle = R.string.motion_sensors;
                break;
            case DWS:
            case LL_DWS:
                subTitle = R.string.dws_sensors;
                break;
            case OUTDOOR_DWS:
                subTitle = R.string.odws_sensors;
                break;
            case GLASS_BREAK:
            case GLASS_BREAK_LP:
                subTitle = R.string.glassbreak_sensors;
                break;
            case SMOKE:
                subTitle = R.string.smoke_detectors;
                break;
            case CO:
            case EI_CO:
                subTitle = R.string.co_detectors;
                break;
            case FLOOD_SENSOR:
            case HOME_DISASTER:
                subTitle = R.string.leak_detectors;
                break;
            case PENDANT_PANIC:
                subTitle = R.string.medical_panics;
                break;
            case KEYFOB:
                subTitle = R.string.keyfobs;
                break;
            case WIRELESS_SIREN:
                subTitle = R.string.sirens;
                break;
        }

        if (subTitle == 0) {
            sectionName.setVisibility(View.GONE);
        } else {
            sectionName.setText(subTitle);
        }

        // Half-second add and remove animations for rows entering or leaving the list.
        DefaultItemAnimator itemAnimator = new DefaultItemAnimator();
        itemAnimator.setAddDuration(500);
        itemAnimator.setRemoveDuration(500);

        mAdapter = new TestResultListAdapter();

        RecyclerView list = view.findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setItemAnimator(itemAnimator);
        list.setAdapter(mAdapter);
        list.setHorizontalScrollBarEnabled(false);
    }

    /**
     * Clears mExpired and re-arms the timeout, so one trigger extends the window for all rows. It
     * then writes installed = VERIFIED for this device's zone through the app's content resolver,
     * into the table the loader queries.
     */
    void updateInstallState(int zoneIndex) {
        mExpired.set(false);
        mTimeoutRunner.executeSingular(90000);
        ContentValues values = new ContentValues();
        values.put("installed", VERIFIED);
        App.getInstance().getContentResolver().update(
                HelixZonesTable.CONTENT_URI,
                values,
                "device_id_fkey = ? AND zone_index = ?",
                new String[] { mDeviceId, String.valueOf(zoneIndex) });
    }

    /**
     * Holds the four views of one result row so that binding does not look them up again.
     */
    static class SensorTestResult extends RecyclerView.ViewHolder {
        final ImageView mIcon;
        final TextView mStatus;
        final TextView mName;
        final TextView mStrength;

        public SensorTestResult(View itemView) {
            super(itemView);
            mIcon = itemView.findViewById(R.id.sensor_status_icon);
            mStatus = itemView.findViewById(R.id.sensor_status);
            mName = itemView.findViewById(R.id.sensor_name);
            mStrength = itemView.findViewById(R.id.sensor_signal_strength);
        }
    }

    class TestResultListAdapter extends CursorRecyclerViewAdapter<SensorTestResult> {
        /**
         * With stable ids off, RecyclerView gets no per-item ids from this adapter.
         */
        TestResultListAdapter() { setHasStableIds(false); }

        @Override
        public void onBindViewHolder(SensorTestResult holder, Cursor data) {
            String name;
            // Medical panics are numbered by row, so position 0 shows medical_alert formatted with
            // 1; other components show the stored name passed through
            // WtpZoneTextToken.getZoneName.
            if (mComponent == Component.PENDANT_PANIC) {
                name = getString(R.string.medical_alert, data.getPosition() + 1);
            } else if (mComponent == Component.KEYFOB) {
                name = WtpZoneTextToken.getZoneName(data.getString(data.getColumnIndexOrThrow("name")));
            } else {
                name = WtpZoneTextToken.getZoneName(data.getString(data.getColumnIndexOrThrow("name")));
            }
            holder.mName.setText(name);

            int statusString;
            int strengthString;
            int signalIcon;
            int locationId;
            int installed;
            int signal_level;
            if (mComponent == Component.KEYFOB) {
                locationId = data.getInt(data.getColumnIndexOrThrow("fob_index"));
                installed = data.getInt(data.getColumnIndexOrThrow("installed"));
                signal_level = data.getInt(data.getColumnIndexOrThrow("signal_level"));
            } else {
                locationId = data.getInt(data.getColumnIndexOrThrow("zone_index"));
                installed = data.getInt(data.getColumnIndexOrThrow("installed"));
                signal_level = data.getInt(data.getColumnIndexOrThrow("signal_level"));
            }

            int color;
            // Three outcomes: installed below VERIFIED shows testing until the timeout and not
            // verified after it; installed at or above VERIFIED with signal_level above 20 is
            // verified; anything else is try again. For example, signal 20 gives try again and 21
            // gives verified.
            if (installed < VERIFIED) {
                if (mExpired.get()) {
                    statusString = R.string.not_verified;
                    color = Color.parseColor("#E6312D");
                    signalIcon = R.drawable.union_10dp;
                    strengthString = R.string.signal_not_detected;
                } else {
                    statusString = R.string.testing;
                    color = Color.parseColor("#002334");
                    signalIcon = R.drawable.open_circle_10dp;
                    strengthString = R.string.trigger_now;
                }
            } else if (signal_level > 20) {
                statusString = R.string.verified;
                color = Color.parseColor("#3EBEB0");
                signalIcon = R.drawable.green_circle_10dp;
                strengthString = R.string.signal_good;
                // Verification is recorded while binding, so a zone counts toward mVerified only
                // once its row is bound; adding the same index again leaves the set unchanged.
                mVerified.add(locationId);
                maybeContinue();
            } else {
                // Installed as verified but with a signal of 20 or less: the index is not added
                // here and maybeContinue is not called.
                statusString = R.string.try_again;
                color = ContextCompat.getColor(requireContext(), R.color.orange_highlight);
                signalIcon = R.drawable.orange_circle_10dp;
                strengthString = R.string.signal_too_low;
            }
            // Status and strength text share one color, so each row reads as a single state.
            holder.mIcon.setImageResource(signalIcon);
            holder.mStatus.setText(statusString);
            holder.mStatus.setTextColor(color);
            holder.mStrength.setText(strengthString);
            holder.mStrength.setTextColor(color);
        }

        @Override
        public SensorTestResult onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflates with attachToRoot false, because RecyclerView attaches the row itself.
            View view = LayoutInflater.from(getContext()).inflate(R.layout.list_item_test_result, parent, false);
            return new SensorTestResult(view);
        }
    }
}

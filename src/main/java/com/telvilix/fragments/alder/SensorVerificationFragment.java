/*
 * Drives the verification step of sensor setup. It works on the same family-filtered zone rows as
 * the trigger step, counts zones with a positive installed value, and watches reloads for a change
 * in a zone's open, momentary-open, tamper or test-button columns. When a zone with a non-zero
 * installed value changes, it writes 3 into that zone's installed column and moves to the test
 * results screen. mCursor holds the previous load as the comparison baseline and is cleared in
 * onStop. The back view is shown while the installed count differs from the row count.
 */
package com.telvilix.fragments.alder;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.bumptech.glide.Glide;
import com.telvilix.App;
import com.telvilix.R;
import com.telvilix.content.HelixZonesTable;
import com.telvilix.enums.helix.Component;

public class SensorVerificationFragment extends SensorFragment implements LoaderManager.LoaderCallbacks<Cursor> {
    /**
     * Back view, shown only while the installed count differs from the row count.
     */
    private TextView mBack;

    /**
     * Previous load, the baseline for detecting changed zones; it is null after onStop.
     */
    private Cursor mCursor;
    int mCount;
    int mInstalled;

    public static SensorVerificationFragment newInstance(String deviceId, Component component) {
        Bundle arg = new Bundle();
        arg.putString("EXTRA_DEVICE_ID", deviceId);
        arg.putString("component", component.name());

        SensorVerificationFragment result = new SensorVerificationFragment();
        result.setArguments(arg);

        return result;
    }

    /**
     * Continuing goes to the test results screen, with the tag set to the component name plus
     * _results.
     */
    @Override
    void doContinue() {
        getParentFragmentManager().beginTransaction().replace(R.id.content_detail, SensorTestResultsFragment.newInstance(mDeviceId, mComponent))
               .addToBackStack(mComponent.name() + "_results").commitAllowingStateLoss();
    }

    /**
     * Builds the same family filter as the trigger step: the device id first, then one device_type
     * placeholder per type, joined with OR inside parentheses when there are two or more. For CO
     * that gives device_id_fkey = ? AND (device_type = ? OR device_type = ?).
     */
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        StringBuilder where = new StringBuilder("device_id_fkey = ?");
        String[] params = null;

        switch (mComponent) {
            case DWS:
            case MICRO:
            case LL_DWS:
                params = new String[]{mDeviceId, Component.DWS.getJsonString(), Component.MICRO.getJsonString(),
                        Component.LL_DWS.getJsonString()};
                break;
            case PIR:
            case INDOOR_PIR:
            case ECOLINK_PIR:
            case OPTEX_360_PIR:
            case OUTDOOR_PIR:
                params = new String[]{mDeviceId, Component.PIR.getJsonString(), Component.INDOOR_PIR.getJsonString(),
                        Component.ECOLINK_PIR.getJsonString(), Component.OPTEX_360_PIR.getJsonString(), Component.OUTDOOR_PIR.getJsonString()};
                break;
            case OUTDOOR_DWS:
                params = new String[]{mDeviceId, Component.OUTDOOR_DWS.getJsonString()};
                break;
            case GLASS_BREAK:
            case GLASS_BREAK_LP:
                params = new String[]{mDeviceId, Component.GLASS_BREAK.getJsonString(), Component.GLASS_BREAK_LP.getJsonString()};
                break;
            case SMOKE:
                params = new String[]{mDeviceId, Component.SMOKE.getJsonString()};
                break;
            case HEAT_SENSOR:
                params = new String[]{mDeviceId, Component.HEAT_SENSOR.getJsonString()};
                break;
            case CO:
            case EI_CO:
                params = new String[]{mDeviceId, Component.CO.getJsonString(), Component.EI_CO.getJsonString()};
                break;
            case HOME_DISASTER:
            case FLOOD_SENSOR:
                params = new String[]{mDeviceId, Component.HOME_DISASTER.getJsonString(), Component.FLOOD_SENSOR.getJsonString()};
                break;
            case PENDANT_PANIC:
                params = new String[]{mDeviceId, Component.PENDANT_PANIC.getJsonString()};
                break;
            default:
                params = new String[]{mDeviceId};
                break;
        }

        if (params.length > 1) {
            where.append(" AND ");
        }
        if (params.length > 2) {
            where.append("(");
        }

        for (int i = 1; i < params.length - 1; i++) {
            where.append("device_type = ? OR ");
        }

        if (params.length > 1) {
            where.append("device_type = ?");
        }
        if (params.length > 2) {
            where.append(")");
        }

        // Columns are read by name in onLoadFinished, so this projection order has no effect.
        return new CursorLoader(getContext(), HelixZonesTable.CONTENT_URI,
                new String[]{"zone_index", "installed",
                        "open", "momentary_open", "test_button", "tamper"}, where.toString(),
                params, "name_sort");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_alder_sensor_verify, container, false);
    }

    /**
     * Counts installed zones, then compares this load with the previous one row by row.
     */
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // A load that arrives while the view is not visible is dropped without updating the
        // counts, the baseline or the back view.
        if (!isVisible()) {
            return;
        }

        if (null != data) {
            mCount = data.getCount();
            mInstalled = 0;

            if (data.moveToFirst()) {
                do {
                    // Any positive installed value counts as installed.
                    if (data.getInt(data.getColumnIndexOrThrow("installed")) > 0) {
                        mInstalled++;
                    }
                } while (data.moveToNext());

                data.moveToFirst();
                do {
                    // Rows are matched by position, which needs both loads to have the same row
                    // count and name_sort order. Without an open previous cursor, nothing is
                    // compared.
                    if (mCursor != null && !mCursor.isClosed() && data.getCount() == mCursor.getCount() && mCursor.moveToPosition(data.getPosition())) {
                        // Unlike the trigger step, only zones with a non-zero installed value are
                        // watched here.
                        if (data.getInt(data.getColumnIndexOrThrow("installed")) != 0) {
                            // Open, momentary open, tamper and test button flags packed into one value
                            int originalState = mCursor.getInt(mCursor.getColumnIndexOrThrow("open")) +
                                    mCursor.getInt(mCursor.getColumnIndexOrThrow("momentary_open")) * 2 +
                                    mCursor.getInt(mCursor.getColumnIndexOrThrow("tamper")) * 4 +
                                    mCursor.getInt(mCursor.getColumnIndexOrThrow("test_button")) * 8;
                            // Same weighted sum as the baseline. For example, momentary_open 1 and
                            // test_button 1 give 2 + 8 = 10, so a change in any single 0 or 1
                            // column changes the total.
                            int currentState = data.getInt(data.getColumnIndexOrThrow("open")) +
                                    data.getInt(data.getColumnIndexOrThrow("momentary_open")) * 2 +
                                    data.getInt(data.getColumnIndexOrThrow("tamper")) * 4 +
                                    data.getInt(data.getColumnIndexOrThrow("test_button")) * 8;

                            // The first changed zone ends the method, so the baseline and the back
                            // view stay as they were for this load.
                            if (originalState != currentState) {
                                updateInstallState(data.getInt(data.getColumnIndexOrThrow("zone_index")));
                                return;
                            }
                        }
                    }
                } while (data.moveToNext());
            }

            // Only a non-null load becomes the baseline; a null load leaves mCursor, the counts
            // and the back view unchanged.
            mCursor = data;

            // For example, 4 rows with 3 installed shows the back view, and 0 rows with 0
            // installed hides it.
            if (mInstalled != mCount) {
                mBack.setVisibility(View.VISIBLE);
            } else {
                mBack.setVisibility(View.GONE);
            }
        }
    }

    public void onLoaderReset(Loader<Cursor> loader) {
    }

    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();

        // Dropping the baseline means the next load after a restart is stored rather than
        // compared.
        mCursor = null;
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);

        TextView title = v.findViewById(R.id.step_title);
        ImageView image = v.findViewById(R.id.step_image);
        int titleId = 0;
        // Components with no case here, such as MICRO, HEAT_SENSOR, PENDANT_PANIC and KEYFOB, keep
        // both ids at 0 and so hide the title and the image.
        int imageId = 0;

        switch (mComponent) {
            case DWS:
            case LL_DWS:
                titleId = R.string.step_dws_verify;
                imageId = R.drawable.dws_verify;
                break;
            case PIR:
            case INDOOR_PIR:
            case ECOLINK_PIR:
            case OPTEX_360_PIR:
            case OUTDOOR_PIR:
                titleId = R.string.step_motion_verify;
                imageId = R.drawable.motion_trigger;
                break;
            case OUTDOOR_DWS:
                titleId = R.string.step_odws_verify;
                imageId = R.drawable.odws_verify;
                break;
            case GLASS_BREAK:
            case GLASS_BREAK_LP:
                titleId = R.string.step_glassbreak_verify;
                imageId = R.drawable.glassbreak_trigger;
                break;
            case SMOKE:
                titleId = R.string.step_smoke_verify;
                imageId = R.drawable.smoke_trigger;
                break;
            case CO:
            case EI_CO:
                titleId = R.string.step_co_verify;
                imageId = R.drawable.co_trigger;
                break;
            case HOME_DISASTER:
            case FLOOD_SENSOR:
                titleId = R.string.step_leak_verify;
                imageId = R.drawable.leak_trigger;
                break;
            case WIRELESS_SIREN:
                titleId = R.string.step_siren_verify;
                imageId = R.drawable.siren_trigger;
                break;
        }

        if (titleId == 0) {
            title.setVisibility(View.GONE);
        } else {
            title.setText(titleId);
        }

        if (imageId == 0) {
            image.setVisibility(View.GONE);
        } else {
            Glide.with(this).load(imageId).into(image);
        }

        // The back view starts hidden until a load shows that the installed count differs from the
        // row count.
        mBack = v.findViewById(R.id.step_back);
        mBack.setVisibility(View.GONE);
    }

    /**
     * Writes 3 into the installed column of the zone that matches this device and index, then goes
     * straight to the results screen whatever the component.
     */
    private void updateInstallState(int index) {
        ContentValues values = new ContentValues();

        values.put("installed", 3);

        App.getInstance().getContentResolver().update(HelixZonesTable.CONTENT_URI, values,
                "device_id_fkey = ? AND zone_index = ?",
                new String[]{mDeviceId, String.valueOf(index)});

        doContinue();
    }
}

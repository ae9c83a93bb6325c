/*
 * Drives the trigger step of sensor setup. It loads this device's zone rows for every type in the
 * current component's sensor family, counts how many are installed or verified, and watches each
 * reload for a change in a zone's open, momentary-open, tamper or test-button columns. A change on
 * a zone whose installed value is at most TRIGGERED writes TRIGGERED for that zone to the zones
 * provider and, for most components, moves on to naming it. The loader runs between onStart and
 * onStop, and mCursor keeps the previous load as the baseline for the next comparison. When every
 * loaded zone counts as installed, or on continue, the flow moves to verification or to test
 * results.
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

public class SensorTriggerFragment extends SensorFragment implements LoaderManager.LoaderCallbacks<Cursor> {
    /**
     * Previous load, kept as the baseline that each new load is compared against row by row; it is
     * null until the first load after onStart.
     */
    Cursor mCursor;
    TextView mCounts;
    /**
     * These hold the row count of the last load and how many of those rows count as installed and
     * as verified; doSkip and the auto-continue check read them.
     */
    int mCount;
    int mInstalled;
    int mVerified;

    /**
     * Puts the device id and the component's enum name into the arguments bundle.
     */
    public static SensorTriggerFragment newInstance(String deviceId, Component component) {
        Bundle arg = new Bundle();
        arg.putString("EXTRA_DEVICE_ID", deviceId);
        arg.putString("component", component.name());

        SensorTriggerFragment result = new SensorTriggerFragment();
        result.setArguments(arg);

        return result;
    }

    @Override
    void doContinue() {
        SensorFragment fragment = null;
        String tag = null;

        // Records the component in sCompleted before navigating, whichever branch is taken.
        sCompleted.add(mComponent);

        // Pendant panic and keyfob go straight to their results screens. Every other component
        // goes to verification, and the back stack tag is the component name plus _results or
        // _verify.
        if (mComponent == Component.PENDANT_PANIC) {
            fragment = SensorTestResultsFragment.newInstance(mDeviceId, mComponent);
            tag = mComponent.name() + "_results";
        } else if (mComponent == Component.KEYFOB) {
            fragment = KeyfobTestResultsFragment.newInstance(mDeviceId, mComponent);
            tag = mComponent.name() + "_results";
        } else {
            fragment = SensorVerificationFragment.newInstance(mDeviceId, mComponent);
            tag = mComponent.name() + "_verify";
        }

        // commitAllowingStateLoss keeps the commit from throwing when doContinue is reached from
        // onLoadFinished after state has been saved.
        getParentFragmentManager().beginTransaction().replace(R.id.content_detail, fragment).addToBackStack(tag).commitAllowingStateLoss();
    }

    @Override
    void doSkip() {
        // If at least one zone is installed but not all are verified, skipping goes on to the next
        // step. For example, 3 installed and 1 verified continues, while 0 installed falls back to
        // the parent's skip.
        if (mInstalled > 0 && mVerified != mInstalled) {
            doContinue();
        } else {
            super.doSkip();
        }
    }

    /**
     * Selects this device's zone rows whose device_type belongs to the component's family, sorted
     * by name_sort.
     */
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        StringBuilder where = new StringBuilder("device_id_fkey = ?");
        String[] params = null;

        // Each group lists the device id first, then the JSON string of every type in the family,
        // so a trigger screen for any member matches zones of all members. Components without a
        // case, such as KEYFOB or WIRELESS_SIREN, filter on the device id alone.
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

        // Turns the type strings into placeholders. With 4 params the clause becomes
        // device_id_fkey = ? AND (device_type = ? OR device_type = ? OR device_type = ?); with 2
        // params it is device_id_fkey = ? AND device_type = ? without parentheses; with 1 param
        // the device filter stands alone.
        if (params.length > 1) {
            where.append(" AND ");
        }
        if (params.length > 2) {
            where.append("(");
        }

        // Adds one OR-terminated placeholder for each type except the last, so the number of
        // question marks equals params.length.
        for (int i = 1; i < params.length - 1; i++) {
            where.append("device_type = ? OR ");
        }

        if (params.length > 1) {
            where.append("device_type = ?");
        }
        if (params.length > 2) {
            where.append(")");
        }


        // Only the columns read in onLoadFinished are projected, and they are read by name, so
        // their order here does not matter.
        return new CursorLoader(requireContext(), HelixZonesTable.CONTENT_URI,
                new String[]{"zone_index", "installed",
                        "open", "tamper", "test_button",
                        "momentary_open"}, where.toString(),
                params, "name_sort");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_alder_sensor_trigger, container, false);
    }

    /**
     * Recounts installed and verified zones, then compares this load with the previous one to
     * detect a sensor being triggered.
     */
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // A load delivered while the view is not visible is ignored entirely, so mCursor keeps its
        // older baseline.
        if (!isVisible()) {
            return;
        }

        if (null != data) {
            mCount = data.getCount();
            mInstalled = 0;
            mVerified = 0;

            if (data.moveToFirst()) {
                do {
                    int installed = data.getInt(data.getColumnIndexOrThrow("installed"));

                    // TRIGGERED and NAMED count as installed only, VERIFIED counts as both, and
                    // any other value counts as neither.
                    if (installed == TRIGGERED || installed == NAMED) {
                        mInstalled++;
                    } else if (installed == VERIFIED) {
                        mVerified++;
                        mInstalled++;
                    }
                } while (data.moveToNext());

                // Second pass over the same rows, because the first pass left the cursor past the
                // end.
                data.moveToFirst();
                do {
                    // Rows are matched by position, which only lines up when both loads have the
                    // same number of rows in the same name_sort order. With no open previous
                    // cursor, as on the first load after onStart, nothing is compared and this
                    // load simply becomes the baseline.
                    if (mCursor != null && !mCursor.isClosed() && data.getCount() == mCursor.getCount() && mCursor.moveToPosition(data.getPosition())) {
                        // Only zones not yet past TRIGGERED are watched; zones with a higher
                        // installed value are left alone even if their flags change.
                        if (data.getInt(data.getColumnIndexOrThrow("installed")) <= TRIGGERED) {
                            // Open, momentary open, tamper and test button flags packed into one value
                            int originalState = mCursor.getInt(mCursor.getColumnIndexOrThrow("open")) +
                                    mCursor.getInt(mCursor.getColumnIndexOrThrow("momentary_open")) * 2 +
                                    mCursor.getInt(mCursor.getColumnIndexOrThrow("tamper")) * 4 +
                                    mCursor.getInt(mCursor.getColumnIndexOrThrow("test_button")) * 8;
                            // Each flag has its own weight, so when the columns hold 0 or 1 a
                            // change in any one of them changes the sum. For example, open 1 with
                            // tamper 1 gives 1 + 4 = 5.
                            int currentState = data.getInt(data.getColumnIndexOrThrow("open")) +
                                    data.getInt(data.getColumnIndexOrThrow("momentary_open")) * 2 +
                                    data.getInt(data.getColumnIndexOrThrow("tamper")) * 4 +
                                    data.getInt(data.getColumnIndexOrThrow("test_button")) * 8;

                            // The first changed zone is handled and the method returns at once, so
                            // mCursor is not replaced and the counts text is not refreshed for
                            // this load.
                            if (originalState != currentState) {
                                updateInstallState(data.getInt(data.getColumnIndexOrThrow("zone_index")));
                                return;
                            }
                        }
                    }
                } while (data.moveToNext());
            }
        }

        // Reached when no watched zone changed, so this load becomes the baseline for the next
        // one.
        mCursor = data;
        String step_details_2 = null;

        // Components without a case here, such as HEAT_SENSOR, MICRO or KEYFOB, pass a null
        // step_details_2 to setText.
        switch (mComponent) {
            case DWS:
            case LL_DWS:
                step_details_2 = getString(R.string.dws_count, mInstalled, mCount);
                break;
            case PIR:
            case INDOOR_PIR:
            case ECOLINK_PIR:
            case OPTEX_360_PIR:
            case OUTDOOR_PIR:
                step_details_2 = getString(R.string.motion_count, mInstalled, mCount);
                break;
            case OUTDOOR_DWS:
                step_details_2 = getString(R.string.odws_count, mInstalled, mCount);
                break;
            case GLASS_BREAK:
            case GLASS_BREAK_LP:
                step_details_2 = getString(R.string.glassbreak_count, mInstalled, mCount);
                break;
            case SMOKE:
                step_details_2 = getString(R.string.smoke_count, mInstalled, mCount);
                break;
            case CO:
            case EI_CO:
                step_details_2 = getString(R.string.co_count, mInstalled, mCount);
                break;
            case HOME_DISASTER:
            case FLOOD_SENSOR:
                step_details_2 = getString(R.string.leak_count, mInstalled, mCount);
                break;
            case PENDANT_PANIC:
                step_details_2 = getString(R.string.panic_count, mInstalled, mCount);
                break;
            case WIRELESS_SIREN:
                // The siren text uses a plural resource chosen by the total count, with the
                // installed and total counts as format arguments.
                step_details_2 = getResources().getQuantityString(R.plurals.sirens, mCount, mInstalled, mCount);
                break;
        }

        mCounts.setText(step_details_2);

        // Advances automatically once every loaded zone counts as installed; a load with zero rows
        // never advances.
        if (mCount > 0 && mCount == mInstalled) {
            doContinue();
        }
    }

    public void onLoaderReset(Loader<Cursor> loader) {
    }

    public void onStart() {
        super.onStart();

        // Loader 0 is started on each start and destroyed on each stop, so the query only runs
        // while the fragment is started.
        LoaderManager.getInstance(this).initLoader(0, null, this);
    }

    @Override
    public void onStop() {
        super.onStop();

        // Clearing mCursor makes the first load after the next start a fresh baseline rather than
        // a comparison with stale rows.
        LoaderManager.getInstance(this).destroyLoader(0);
        mCursor = null;
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);

        TextView title = v.findViewById(R.id.step_title);
        ImageView image = v.findViewById(R.id.step_image);
        int titleId = 0;
        // Starts as the leak image so HOME_DISASTER and FLOOD_SENSOR, whose cases set only a
        // title, still show it. The default case clears both ids, which hides the title and the
        // image.
        int imageId = R.drawable.leak_trigger;

        switch (mComponent) {
            case DWS:
            case LL_DWS:
                titleId = R.string.step_dws_trigger;
                imageId = R.drawable.dws_trigger;
                break;
            case PIR:
            case INDOOR_PIR:
            case ECOLINK_PIR:
            case OPTEX_360_PIR:
            case OUTDOOR_PIR:
                titleId = R.string.step_motion_trigger;
                imageId = R.drawable.motion_trigger;
                break;
            case OUTDOOR_DWS:
                titleId = R.string.step_odws_trigger;
                imageId = R.drawable.odws_trigger;
                break;
            case GLASS_BREAK:
            case GLASS_BREAK_LP:
                titleId = R.string.step_glassbreak_trigger;
                imageId = R.drawable.glassbreak_trigger;
                break;
            case SMOKE:
                titleId = R.string.step_smoke_trigger;
                imageId = R.drawable.smoke_trigger;
                break;
            case HEAT_SENSOR:
                titleId = R.string.step_heat_trigger;
                imageId = R.drawable.smoke_trigger;
                break;
            case CO:
            case EI_CO:
                titleId = R.string.step_co_trigger;
                imageId = R.drawable.co_trigger;
                break;
            case HOME_DISASTER:
                titleId = R.string.step_freeze_trigger;
                break;
            case FLOOD_SENSOR:
                titleId = R.string.step_leak_trigger;
                break;
            case PENDANT_PANIC:
                titleId = R.string.step_panic_trigger;
                imageId = R.drawable.panic_trigger;
                break;
            case WIRELESS_SIREN:
                titleId = R.string.step_siren_trigger;
                imageId = R.drawable.siren_trigger;
                break;
            case KEYFOB:
                titleId = R.string.step_fob_trigger;
                imageId = R.drawable.fob_trigger;
                break;
            default:
                titleId = 0;
                imageId = 0;
                break;
        }

        // A zero id hides the view instead of leaving it empty.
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

        // mCounts is only set here, and onLoadFinished writes to it after its isVisible check.
        mCounts = v.findViewById(R.id.step_details_2);
    }

    /**
     * Writes TRIGGERED into the installed column of the one zone that matches this device and zone
     * index.
     */
    void updateInstallState(int index) {
        ContentValues values = new ContentValues();

        values.put("installed", TRIGGERED);

        App.getInstance().getContentResolver().update(HelixZonesTable.CONTENT_URI, values,
                "device_id_fkey = ? AND zone_index = ?",
                new String[]{mDeviceId, String.valueOf(index)});

        // Pendant panic, keyfob and siren stay on this screen after the write. Other components go
        // on to name the zone, with the tag set to the component name plus _name.
        if (mComponent == Component.PENDANT_PANIC || mComponent == Component.KEYFOB || mComponent == Component.WIRELESS_SIREN) {
            return;
        }

        getParentFragmentManager().beginTransaction().replace(R.id.content_detail, SensorNameFragment.newInstance(mDeviceId, index, mComponent))
                .addToBackStack(mComponent.name() + "_name").commitAllowingStateLoss();
    }
}

/*
 * Lists one partition's security components (zones, peripherals or both) from several
 * CursorLoaders joined into one MergeCursor. Loader 0 reads the system's online flag and loader 1
 * its arming level and chime mode; these configure a shared ComponentClickHandler. Loaders 2 to 8
 * each fill a slot of mRows. Whenever any of those loaders finishes or resets, swapRows rebuilds
 * the merged cursor in a fixed section order. A long press on a zone row passes the chime state,
 * partition and row id to the click handler, which then opens the zone's options.
 */
package com.telvilix.fragments.panels.helix.security;

import android.database.Cursor;
import android.database.MergeCursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.telvilix.App;
import com.telvilix.R;
import com.telvilix.adapters.ComponentsCursorAdapter;
import com.telvilix.content.DevicesTable;
import com.telvilix.content.HelixKeyFobsTable;
import com.telvilix.content.HelixMobileDevicesTable;
import com.telvilix.content.HelixPinpadsTable;
import com.telvilix.content.HelixSirensTable;
import com.telvilix.content.HelixZonesTable;
import com.telvilix.content.HelixesTable;
import com.telvilix.enums.DeviceType;
import com.telvilix.enums.helix.ArmingLevel;
import com.telvilix.fragments.CustomListFragment;
import com.telvilix.network.remote.SharedWebSocket;

import java.util.ArrayList;

/**
 * A list of one system partition's security components: its zones (optionally only those of some
 * kinds), its peripherals, or both, under section headers. Subclasses say which in
 * {@link #setListParameters()}. A zone's options (rename, chime, bypass, groups) open on its
 * options button.
 */
public abstract class ComponentListFragment extends CustomListFragment implements LoaderManager.LoaderCallbacks<Cursor> {

    public enum ListType {
        ZONES,
        PERIPHERALS,
        BOTH
    }

    /** Loader 0 reads the system's online flag, 1 its arming level and chime; 2 to 8 the rows. */
    private static final int FIRST_ROWS_LOADER = 2;
    /**
     * The last row loader id, which also sizes mRows so that a loader id can be used directly as
     * its index.
     */
    private static final int LAST_ROWS_LOADER = 8;
    /** The order the row cursors are joined in, so that each section's rows stay together. */
    private static final int[] MERGE_ORDER = {2, 3, 4, 6, 5, 7, 8};

    /**
     * BOTH by default; setListParameters may narrow it before the loaders start.
     */
    protected ListType mListType = ListType.BOTH;
    /** Zone kinds to list (UiType names on the new Helix family, Component names otherwise); null for all. */
    protected String[] mZoneFilter;
    /**
     * Set in onViewCreated and read by loader 2 to choose which column the zone filter matches.
     */
    protected DeviceType mDeviceType;
    /**
     * Only the system row's online flag; the click handler also gets the connection and
     * subscription checks.
     */
    protected boolean mOnline;
    /**
     * The panel's chime mode from loader 1, passed to the click handler on each long press.
     */
    private boolean mChimeOn;
    /**
     * Slots 0 and 1 stay unused; slot n holds the latest cursor of loader n, or null.
     */
    private final Cursor[] mRows = new Cursor[LAST_ROWS_LOADER + 1];
    private ComponentClickHandler mClickHandler;

    /** Sets the empty text, {@link #mListType} and {@link #mZoneFilter}. */
    protected abstract void setListParameters();

    @Override
    protected void createAdapter() {
        // The fragment is passed twice, presumably once as the click listener and once as the
        // long-click listener.
        mAdapter = new ComponentsCursorAdapter(requireContext(), mDeviceId, this, this);
        ((ComponentsCursorAdapter) mAdapter).setFragmentManager(getChildFragmentManager());
    }

    /** The zones selection: device id, then partition. */
    String buildSelectionClause() {
        // Package-private, so other classes in this package can override it; loader 2 binds its
        // first two arguments as device id and partition, so any replacement must keep those two
        // placeholders first.
        return "device_id_fkey = ? AND partition_index_fkey = ?";
    }

    /**
     * Loader 2 (zones) runs unless the list is PERIPHERALS only; loaders 3 to 8 (peripherals) run
     * unless it is ZONES only.
     */
    private boolean usesLoader(int id) {
        if (id == FIRST_ROWS_LOADER) {
            return mListType != ListType.PERIPHERALS;
        }
        return mListType != ListType.ZONES;
    }

    @NonNull
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        String partition = String.valueOf(mPartition);
        switch (id) {
            case 0:
                return new CursorLoader(requireContext(), Uri.withAppendedPath(DevicesTable.CONTENT_URI, mDeviceId),
                        new String[]{"online"}, null, null, null);
            case 1:
                // The arming level is the partition's; the chime mode is the panel's.
                return new CursorLoader(requireContext(), Uri.withAppendedPath(Uri.withAppendedPath(HelixesTable.CONTENT_URI, "join_partitions"), mDeviceId),
                        new String[]{"B.arming_level AS arming_level", "A.chime_mode AS chime_mode"},
                        "A.device_id_fkey = ? AND B.partition_index = ?", new String[]{mDeviceId, partition}, null);
            case 2: {
                // A kind set by the user overrides the kind reported by the panel.
                String uiType = "CASE WHEN ui_type_user IS NULL THEN ui_type ELSE ui_type_user END";
                StringBuilder selection = new StringBuilder(buildSelectionClause());
                ArrayList<String> selectionArgs = new ArrayList<>();
                selectionArgs.add(mDeviceId);
                selectionArgs.add(partition);
                // With a filter of {"Door", "Window"} and an older device, the selection gains "
                // AND (device_type LIKE ? OR device_type LIKE ?)" with arguments "%Door%" and
                // "%Window%". An empty or null filter lists every zone.
                if (mZoneFilter != null && mZoneFilter.length > 0) {
                    // The CASE expression is wrapped in parentheses so that LIKE applies to its
                    // whole result.
                    String column = DeviceType.isNewHelixFamily(mDeviceType) ? "(" + uiType + ")" : "device_type";
                    selection.append(" AND (");
                    for (int i = 0; i < mZoneFilter.length; i++) {
                        selection.append(i == 0 ? "" : " OR ").append(column).append(" LIKE ?");
                        selectionArgs.add("%" + mZoneFilter[i] + "%");
                    }
                    selection.append(")");
                }
                // item_type and section are the string resource ids written as literal columns;
                // the adapter and onItemLongClick read them back to tell the rows apart.
                return new CursorLoader(requireContext(), HelixZonesTable.CONTENT_URI, new String[]{
                        "'" + R.string.zones + "' AS item_type", "'" + R.string.zones + "' AS section",
                        "_id", "device_id_fkey", "partition_index_fkey", "zone_index", "name", "open", "alarm",
                        "momentary_open", "ac_fail", "low_temp", "high_temp", "tamper", "low_battery_trouble",
                        "sensor_eol_trouble", "general_trouble", "sensor_malfunction_trouble",
                        "supervisory_trouble", "protesting", "bypassed", "chatty", "device_data", "input_index",
                        "device_type_data", "device_type", uiType + " AS ui_type"},
                        selection.toString(), selectionArgs.toArray(new String[0]), "name_sort, zone_index");
            }
            // Peripherals with their own table need no type filter, so null lists all of that
            // table's rows.
            case 3:
                return peripherals(HelixKeyFobsTable.CONTENT_URI, R.string.keyfobs, R.string.keyfobs, null, "fob_index");
            case 4:
                return peripherals(HelixPinpadsTable.CONTENT_URI, R.string.pinpads, R.string.keypads, null, "pin_pad_index");
            case 5:
                return peripherals(HelixSirensTable.CONTENT_URI, R.string.sirens, R.string.sirens, null, "siren_index");
            // Mobile devices share one table and are split by their type column. These ones head
            // the keypads section next to the pinpads, while keeping mobile_devices as their item
            // type.
            case 6:
                return peripherals(HelixMobileDevicesTable.CONTENT_URI, R.string.mobile_devices, R.string.keypads,
                        new String[]{"Helipad", "LED Keypad"}, "mob_dev_index");
            case 7:
                return peripherals(HelixMobileDevicesTable.CONTENT_URI, R.string.mobile_devices, R.string.sirens,
                        new String[]{"HeliRazor Siren"}, "mob_dev_index");
            default:
                return peripherals(HelixMobileDevicesTable.CONTENT_URI, R.string.mobile_devices, R.string.touchpads,
                        new String[]{"HeliTouch", "Touchpad Pro"}, "mob_dev_index");
        }
    }

    /**
     * Builds the shared shape of every peripheral loader. itemType names the table, section names
     * the header, types restricts the type column to exact matches (null for any), and order sets
     * the sort within the slot.
     */
    private Loader<Cursor> peripherals(Uri uri, int itemType, int section, String[] types, String order) {
        StringBuilder selection = new StringBuilder("device_id_fkey = ? AND partition_index_fkey = ?");
        ArrayList<String> args = new ArrayList<>();
        args.add(mDeviceId);
        args.add(String.valueOf(mPartition));
        if (types != null) {
            selection.append(" AND (");
            for (int i = 0; i < types.length; i++) {
                selection.append(i == 0 ? "" : " OR ").append("type = ?");
                args.add(types[i]);
            }
            selection.append(")");
        }
        // The star adds every table column after the two literal columns, so the column sets of
        // the merged cursors can differ from slot to slot.
        return new CursorLoader(requireContext(), uri,
                new String[]{"'" + itemType + "' AS item_type", "'" + section + "' AS section", "*"},
                selection.toString(), args.toArray(new String[0]), order);
    }

    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor data) {
        int id = loader.getId();
        if (id == 0) {
            // A missing row or a null cursor counts as offline.
            mOnline = data != null && data.moveToFirst() && data.getInt(data.getColumnIndexOrThrow("online")) == 1;
            // Zone actions need three things at once: the app connected, the system online and the
            // socket subscribed to this device.
            mClickHandler.setOnline(App.isConnected() && mOnline
                    && SharedWebSocket.getInstance().isSubscribedToDevice(mDeviceId));
        } else if (id == 1) {
            // If no row comes back, the last arming level and chime mode stay in place.
            if (data != null && data.moveToFirst()) {
                mClickHandler.setArmingLevel(ArmingLevel.getFromValue(data.getInt(data.getColumnIndexOrThrow("arming_level"))));
                mChimeOn = data.getInt(data.getColumnIndexOrThrow("chime_mode")) == 1;
            }
        } else {
            // Only the newest cursor of each loader is kept, and every arrival rebuilds the whole
            // merged list.
            mRows[id] = data;
            swapRows();
        }
    }

    @Override
    public void onLoaderReset(@NonNull Loader<Cursor> loader) {
        // Clearing the slot keeps the reset loader's cursor out of the next merge.
        if (loader.getId() >= FIRST_ROWS_LOADER) {
            mRows[loader.getId()] = null;
            swapRows();
        }
    }

    private void swapRows() {
        ArrayList<Cursor> cursors = new ArrayList<>();
        // MERGE_ORDER places 6 after 4 and 7 after 5, so pinpads and mobile keypads form one
        // keypads section and sirens and mobile sirens one sirens section. Slots whose loader is
        // unused or not yet finished are skipped.
        for (int id : MERGE_ORDER) {
            if (mRows[id] != null) {
                cursors.add(mRows[id]);
            }
        }
        ((ComponentsCursorAdapter) mAdapter).swapCursor(cursors.isEmpty() ? null
                : new MergeCursor(cursors.toArray(new Cursor[0])));
        // The list is shown from the first cursor on, even while other loaders are still running.
        setListShown(true);
        mSwipe.setRefreshing(false);
        updateEmptyStatus();
    }

    @Override
    public boolean onItemLongClick(View view, int position, long id) {
        Cursor cursor = ((ComponentsCursorAdapter) mAdapter).getCursor();
        // Only zone rows open options; a peripheral row, or a position outside the cursor, returns
        // false.
        if (cursor == null || !cursor.moveToPosition(position)
                || cursor.getInt(cursor.getColumnIndexOrThrow("item_type")) != R.string.zones) {
            return false;
        }
        // The partition comes from the row itself, not from the fragment's field.
        int partition = cursor.getInt(cursor.getColumnIndexOrThrow("partition_index_fkey"));
        mClickHandler.handleZoneLongClick(mChimeOn, view, partition, id);
        return true;
    }

    @Override
    public void onRefresh() {
        // Asks the panel for a fresh status only when it is reachable and the app is not in demo
        // mode; rows then update through the loaders.
        if (isConnectedAndOnline(mDeviceId, mOnline) && !App.sDemoMode) {
            SharedWebSocket.getInstance().requestPanelStatus(mDeviceId);
        }
        mSwipe.setRefreshing(false);
    }

    @Override
    public void onDestroyView() {
        // Dismisses an open rename dialog before the view goes away.
        mClickHandler.destroy();
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Set before the loaders start, because loader 2 reads it.
        mDeviceType = DeviceType.determineDeviceType(mDeviceId);
        super.onViewCreated(view, savedInstanceState);
        // Created before any loader starts, since onLoadFinished calls it for loaders 0 and 1.
        mClickHandler = new ComponentClickHandler(requireContext(), getChildFragmentManager(), mDeviceId);
        mSwipe.setEnabled(true);
        // Must run before the loaders start, because usesLoader and loader 2 read mListType and
        // mZoneFilter.
        setListParameters();
        LoaderManager loaderManager = LoaderManager.getInstance(this);
        loaderManager.initLoader(0, null, this);
        loaderManager.initLoader(1, null, this);
        // Loaders that usesLoader rejects are never started, so their mRows slots stay null.
        for (int id = FIRST_ROWS_LOADER; id <= LAST_ROWS_LOADER; id++) {
            if (usesLoader(id)) {
                loaderManager.initLoader(id, null, this);
            }
        }
    }
}

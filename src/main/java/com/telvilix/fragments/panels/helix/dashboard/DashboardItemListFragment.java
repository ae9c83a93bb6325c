/*
 * Favorites list for a device's dashboard, built on the group item list with the Favorites tag as
 * its group. On view creation it looks up that tag, restores the suggestion flags and wires an add
 * button and drag-to-reorder, where each move swaps ids in mSortOrder and writes the new positions
 * to tagged_items. When a loader above id 1 finishes, mSortOrder is rebuilt from the cursor and,
 * unless favorites were declined or already added, a delayed check may offer a dialog to set up
 * favorites. It also shows a showcase pointing near the end of the action bar and refreshes
 * through the shared socket.
 */
package com.telvilix.fragments.panels.helix.dashboard;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Menu;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.github.amlcurran.showcaseview.MaterialShowcaseDrawer;
import com.github.amlcurran.showcaseview.ShowcaseView;
import com.github.amlcurran.showcaseview.targets.PointTarget;
import com.telvilix.App;
import com.telvilix.R;
import com.telvilix.branding.Branding;
import com.telvilix.content.DatabaseHelper;
import com.telvilix.content.DevicesTable;
import com.telvilix.content.HelixScenesTable;
import com.telvilix.content.HelixZonesTable;
import com.telvilix.content.TagsTable;
import com.telvilix.content.ZWaveDevicesTable;
import com.telvilix.fragments.panels.helix.groups.GroupItemListFragment;
import com.telvilix.network.remote.SharedWebSocket;
import com.telvilix.users.AccountUser;
import com.telvilix.util.Features;
import com.telvilix.util.HandledRunnable;
import com.telvilix.util.Persistence;

import java.util.ArrayList;
import java.util.Collections;

public class DashboardItemListFragment extends GroupItemListFragment {
    private static final String TAG = "DashboardItemListFragment";

    /**
     * tagged_items row ids in cursor order; onMove indexes it by adapter position, so it has to
     * match the adapter's order, which onLoadFinished restores after each load.
     */
    private final ArrayList<Long> mSortOrder = new ArrayList<>();

    private boolean mDeclinedFavorites;
    private boolean mFavoritesAdded;
    private AlertDialog mAlert;
    private PointTarget mTarget;

    /**
     * Marks favorites as added, and persists that, once the adapter has any item; the dialog then
     * appears only if the fragment is visible, nothing is favorited yet, there is something to
     * favorite and the stored timing allows it.
     */
    private final HandledRunnable mSuggestionRunner = new HandledRunnable() {
        @Override
        public void run() {
            if (!mFavoritesAdded) {
                mFavoritesAdded = mAdapter.getItemCount() > 0;
                if (mFavoritesAdded)
                    Persistence.saveFavoritesAdded(mDeviceId, true);
            }
            if (isVisible() && !mFavoritesAdded && areThingsPresent() && Persistence.isTimeToSuggestFavorites(mDeviceId))
                showSuggestionDialog();
        }
    };

    public static DashboardItemListFragment newInstance(String deviceId) {
        return newInstance(deviceId, 0);
    }

    /**
     * The partition id is stored next to the device id in the arguments; the single-argument form
     * passes 0.
     */
    public static DashboardItemListFragment newInstance(String deviceId, int partId) {
        Bundle args = new Bundle();
        args.putString("EXTRA_DEVICE_ID", deviceId);
        args.putInt("EXTRA_PARTITION", partId);
        DashboardItemListFragment f = new DashboardItemListFragment();
        f.setArguments(args);
        return f;
    }

    /**
     * Returns at the first category with rows: non-suspended cameras on any device, then this
     * device's zones, Z-Wave devices and scenes, each checked only when its feature is shown. Last
     * it counts this user's other tags for the device, excluding the Favorites tag itself, so an
     * empty Favorites tag alone gives false.
     */
    private boolean areThingsPresent() {
        if (TextUtils.isEmpty(mDeviceId))
            return false;

        boolean present = false;
        ContentResolver cr = requireContext().getContentResolver();

        if (Features.getInstance().showCameras()) {
            Cursor c = cr.query(DevicesTable.CONTENT_URI, new String[]{"_id"},
                    "is_camera = 1 AND suspended = 0", null, null);
            if (c != null) {
                present = (c.getCount() > 0);
                c.close();
            }
            if (present)
                return true;
        }

        if (Features.getInstance().showSecurity(mDeviceId)) {
            Cursor c = cr.query(HelixZonesTable.CONTENT_URI, new String[]{"_id"}, "device_id_fkey = ?", new String[]{mDeviceId}, null);
            if (c != null) {
                present = (c.getCount() > 0);
                c.close();
            }
            if (present)
                return true;
        }

        if (Features.getInstance().showHomeAutomation(mDeviceId)) {
            Cursor c = cr.query(ZWaveDevicesTable.CONTENT_URI, new String[]{"_id"}, "device_id_fkey = ?", new String[]{mDeviceId}, null);
            if (c != null) {
                present = (c.getCount() > 0);
                c.close();
            }
            if (present)
                return true;
        }

        if (Features.getInstance().showScenes(mDeviceId)) {
            Cursor c = cr.query(HelixScenesTable.CONTENT_URI, new String[]{"_id"}, "device_id_fkey = ?", new String[]{mDeviceId}, null);
            if (c != null) {
                present = (c.getCount() > 0);
                c.close();
            }
            if (present)
                return true;
        }

        Cursor c = cr.query(TagsTable.CONTENT_URI, new String[]{"_id"},
                "device_id_fkey = ? AND user_id = ? AND tag_id != ?",
                new String[]{mDeviceId, AccountUser.getSelf().getApiUserId(), mTagId}, null);
        if (c != null) {
            present = (c.getCount() > 0);
            c.close();
        }
        return present;
    }

    @Override
    protected void calculateTarget() {
        // Points at the end of the action bar: x is the screen width less the horizontal margin
        // and half the 12dp icon padding, y is the action bar's middle below the status bar. With
        // a 1080px width, 32px margin and density 2, x = 1080 - 32 - 12 = 1036; with a 48px status
        // bar and a 112px action bar, y = 48 + 56 = 104.
        int statusBarHeight = getStatusBarHeight();

        Resources res = getResources();
        DisplayMetrics metrics = res.getDisplayMetrics();
        TypedValue typedValue = new TypedValue();
        int abSize = 0;
        // If the theme does not resolve actionBarSize, abSize stays 0 and y falls on the status
        // bar's bottom edge.
        if (requireContext().getTheme().resolveAttribute(android.R.attr.actionBarSize, typedValue, true)) {
            abSize = TypedValue.complexToDimensionPixelSize(typedValue.data, metrics);
        }
        int padding = res.getDimensionPixelSize(R.dimen.activity_horizontal_margin);
        int iconPaddingEndDp = 12;
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int iconPaddingEnd = (int)(dm.density * iconPaddingEndDp);
        int x = metrics.widthPixels - padding - (iconPaddingEnd / 2);
        int y = statusBarHeight + (abSize / 2);
        mTarget = new PointTarget(x, y);
    }

    @Override
    protected void maybeDisplayShowcase() {
        if (mHasBeenShowcased)
            return;

        // The stored flag is read first; when it is unset, it is replaced by saveShowcaseId's
        // result before the showcase is built, so later calls on this instance return early once
        // that result is true.
        mHasBeenShowcased = Persistence.hasBeenShowcased(2131363214L);
        if (!mHasBeenShowcased) {
            mHasBeenShowcased = Persistence.saveShowcaseId(2131363214L, true);
            calculateTarget();
            MaterialShowcaseDrawer drawer = new MaterialShowcaseDrawer(getResources());
            ShowcaseView sv = new ShowcaseView.Builder(requireActivity())
                    .setTarget(mTarget)
                    .setContentTitle(R.string.add_favorites_items)
                    .setContentText(R.string.add_favorite_items_description)
                    .hideOnTouchOutside()
                    .blockAllTouches()
                    .setShowcaseDrawer(drawer)
                    .build();
            // The colour is set after build on the same drawer object the builder received.
            drawer.setBackgroundColour(Branding.getInstance().getPrimaryColorLight());
            sv.setButtonText(getString(R.string.got_it));
            sv.show();
        }
    }

    @Override public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        super.onLoadFinished(loader, data);

        // Only loaders with an id above 1 schedule the suggestion check and rebuild mSortOrder;
        // others get only the superclass handling.
        if (loader.getId() > 1) {
            // The check is handed to executeSingular with 2000 ms, and only while favorites are
            // neither declined nor added.
            if (!mDeclinedFavorites && !mFavoritesAdded)
                mSuggestionRunner.executeSingular(2000L);

            mSortOrder.clear();
            if (data != null && data.moveToFirst()) {
                do {
                    long id = data.getLong(data.getColumnIndexOrThrow("_id"));
                    mSortOrder.add(id);
                } while (data.moveToNext());

                // Rewinds so the cursor is not left past its last row after the id scan.
                data.moveToFirst();
            }
        }
    }

    @Override
    public void onPrepareMenu(Menu menu) {
        super.onPrepareMenu(menu);
        // The fixed Favorites group cannot be renamed or deleted from the menu.
        menu.findItem(R.id.rename_group).setVisible(false);
        menu.findItem(R.id.delete_group).setVisible(false);
    }

    @Override public void onRefresh() {
        super.onRefresh();
        // The socket is asked for current data only when connected, the device is online and demo
        // mode is off; otherwise the spinner is cleared at once.
        if (isConnectedAndOnline(mDeviceId, mOnline) && !App.sDemoMode) {
            setRefreshing(true);
            App.sMainExecutor.execute(() -> {
                SharedWebSocket.getInstance().getCurrentHelixData(mDeviceId);
            });
            // The spinner stops after 10 seconds whether or not data has arrived.
            getView().postDelayed(() -> {
                setRefreshing(false);
            }, 10_000);
        } else {
            setRefreshing(false);
        }
    }

    @Override
    public void onStop() {
        // A pending suggestion check is cancelled and any open dialog dismissed before the stop
        // goes on.
        mSuggestionRunner.cancel();
        if (mAlert != null)
            mAlert.dismiss();
        super.onStop();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Use the first tag ID that matches the 'Favorites' group name.

        mGroupName = getString(R.string.favorites);
        // mTagId and mGroupName are set before the superclass call so they are in place during it;
        // if no row matches, mTagId keeps its earlier value.
        Cursor c = App.getInstance().getContentResolver().query(TagsTable.CONTENT_URI, new String[]{"tag_id"},
                "device_id_fkey = ? AND user_id = ? AND tag_name = ?",
                new String[]{mDeviceId, AccountUser.getSelf().getApiUserId(), mGroupName}, null);
        if (c != null) {
            if (c.moveToFirst())
                mTagId = c.getString(c.getColumnIndexOrThrow("tag_id"));
            c.close();
        }

        super.onViewCreated(view, savedInstanceState);

        // The suggestion time is written on each view creation, before the declined and added
        // flags are read back from storage.
        Persistence.setFavoritesSuggestionTime(mDeviceId);
        mDeclinedFavorites = Persistence.declinedFavorites(mDeviceId);
        mFavoritesAdded = Persistence.wereFavoritesAdded(mDeviceId);

        setEmptyText(R.string.no_favorites);

        setSupportsAdding(true);
        setAddButtonText(getString(R.string.select_favorites));
        // Opens the group editor for the Favorites tag, the same path the suggestion dialog's OK
        // button takes.
        setAddButtonClickListener(v -> {
            mGroupClickHandler.setSelectedGroupId(mTagId);
            mGroupClickHandler.setSelectedGroupName(mGroupName);
            mGroupClickHandler.modifyGroup();
        });

        // Drags in all four directions reorder items; the swipe directions are 0, so swiping does
        // nothing.
        ItemTouchHelper.SimpleCallback simpleCallback = new ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.START | ItemTouchHelper.END, 0) {
            @Override
            public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
                int fromPosition = viewHolder.getAbsoluteAdapterPosition();
                int toPosition = target.getAbsoluteAdapterPosition();

                // The adapter is told about the move so the drag continues. The saved order
                // also appears when updateSortOrder restarts the item loader.
                Collections.swap(mSortOrder, fromPosition, toPosition);
                // Example: ids [7, 3, 9] dragged from 0 to 1 become [3, 7, 9], and updateSortOrder
                // writes sort_order 0, 1 and 2 to those rows.
                updateSortOrder();
                recyclerView.getAdapter().notifyItemMoved(fromPosition, toPosition);
                return true;
            }

            @Override
            public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
                // No-op
            }
        };
        new ItemTouchHelper(simpleCallback).attachToRecyclerView(getListView());
    }

    private void showSuggestionDialog() {
        // Only one suggestion dialog is shown at a time.
        if (mAlert != null && mAlert.isShowing())
            return;

        mAlert = new AlertDialog.Builder(requireContext())
            .setCancelable(false)
            .setTitle(R.string.dialog_setup_dashboard_title)
            .setMessage(R.string.dialog_setup_dashboard_msg)
            .setNegativeButton(R.string.app_intro_skip_button, null)
            .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                mGroupClickHandler.setSelectedGroupId(mTagId);
                mGroupClickHandler.setSelectedGroupName(mGroupName);
                mGroupClickHandler.modifyGroup();
            })
            .create();
        // The declined flag is stored as soon as the dialog appears, so choosing OK and choosing
        // Skip both stop later suggestions.
        mAlert.setOnShowListener(dialogInterface -> {
            // Don't bother the client again
            Persistence.saveDeclinedFavorites(mDeviceId, true);
            mDeclinedFavorites = true;
            Branding.getInstance().applyBranding(mAlert);
        });
        mAlert.show();
    }

    /**
     * Writes each id's list index as its sort_order inside one transaction, then restarts the item
     * loader so the list reloads in the saved order. If any update throws,
     * setTransactionSuccessful is skipped and endTransaction rolls back every row.
     */
    private void updateSortOrder() {
        SQLiteDatabase db = DatabaseHelper.getInstance().getWritableDatabase();
        db.beginTransaction();
        try {
            for (int i = 0; i < mSortOrder.size(); i++) {
                long id = mSortOrder.get(i);
                ContentValues values = new ContentValues();
                values.put("sort_order", i);
                db.update("tagged_items", values, "_id = ?", new String[]{String.valueOf(id)});
            }

            db.setTransactionSuccessful();
            startItemLoader();
        } finally {
            db.endTransaction();
        }
    }
}

/*
 * Shows the groups defined for one device as a swipe-to-refresh list, fed by a CursorLoader on the
 * tags table. Taps, long presses, popup-menu choices and both add actions go to a
 * GroupClickHandler. The handler is created in onViewCreated and destroyed in onDestroyView, so
 * each callback that uses it depends on the view existing. The loader is started in onViewCreated
 * and restarted on every resume and pull-to-refresh, and each result is swapped into the
 * GroupsCursorAdapter. On first use the fragment also shows a one-time showcase aimed at a point
 * near the right end of the toolbar.
 */
package com.telvilix.fragments.panels.helix.groups;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.view.MenuProvider;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.github.amlcurran.showcaseview.MaterialShowcaseDrawer;
import com.github.amlcurran.showcaseview.ShowcaseView;
import com.github.amlcurran.showcaseview.targets.PointTarget;
import com.telvilix.R;
import com.telvilix.adapters.GroupsCursorAdapter;
import com.telvilix.branding.Branding;
import com.telvilix.content.TagsTable;
import com.telvilix.fragments.CustomListFragment;
import com.telvilix.users.AccountUser;
import com.telvilix.users.HelixUser;
import com.telvilix.util.Persistence;

public class GroupsFragment extends CustomListFragment implements LoaderManager.LoaderCallbacks<Cursor>,
    PopupMenu.OnMenuItemClickListener, MenuProvider {

    /**
     * Screen point for the showcase, filled by calculateTarget.
     */
    private PointTarget mTarget;
    /**
     * Lives from onViewCreated to onDestroyView.
     */
    private GroupClickHandler mClickHandler;

    @Override
    public void calculateTarget() {
        // Status bar height plus half the action bar height gives the toolbar's vertical centre.
        final int topMargin = getStatusBarHeight();
        final Resources res = getResources();
        final DisplayMetrics metrics = res.getDisplayMetrics();
        final TypedValue typedValue = new TypedValue();
        int actionBarHeight = 0;
        // If the theme has no actionBarSize, the height stays 0 and the target sits at the bottom
        // edge of the status bar.
        if (requireActivity().getTheme().resolveAttribute(android.R.attr.actionBarSize, typedValue, true)) {
            actionBarHeight = TypedValue.complexToDimensionPixelSize(typedValue.data, metrics);
        }
        // Subtract the margin applied to the padding of the toolbar.
        // Add padding to the side of the screen so the center of the target is the center of the toolbar icon
        final int maxPaddingWidth = res.getDimensionPixelSize(R.dimen.activity_horizontal_margin);
        final int devicesFilterTargetOffset = (int) (12 * metrics.density);
        // Example at density 3 on a 1080 px wide screen with a 48 px margin: the offset is 36 px,
        // so x is 1080 - 48 - 18 = 1014.
        final int horizontalSpace = metrics.widthPixels - maxPaddingWidth - (devicesFilterTargetOffset / 2);
        // Example: a 72 px status bar and a 168 px action bar give y = 72 + 84 = 156.
        final int verticalCenter = topMargin + (actionBarHeight / 2);

        mTarget = new PointTarget(horizontalSpace, verticalCenter);
    }

    @Override
    protected void createAdapter() {
        mAdapter = new GroupsCursorAdapter(getActivity(), this, this);
    }

    @Override
    public void maybeDisplayShowcase() {
        // The in-memory flag skips the persistence lookup once this fragment knows the showcase
        // was handled.
        if (mHasBeenShowcased) {
            return;
        }

        mHasBeenShowcased = Persistence.hasBeenShowcased(R.id.addgroup);
        if (!mHasBeenShowcased) {
            // The id is stored as shown before the view is displayed, and the flag takes the save
            // call's return value.
            mHasBeenShowcased = Persistence.saveShowcaseId(R.id.addgroup, true);

            calculateTarget();
            final MaterialShowcaseDrawer showcaseDrawer = new MaterialShowcaseDrawer(getResources());
            final ShowcaseView showcaseView = new ShowcaseView.Builder(requireActivity())
                .setTarget(mTarget)
                .setContentTitle(R.string.add_a_group)
                .setContentText(R.string.add_a_group_description)
                .hideOnTouchOutside()
                .blockAllTouches()
                .setShowcaseDrawer(showcaseDrawer)
                .build();
            // The colour is set after build on the same drawer instance the view was given.
            showcaseDrawer.setBackgroundColour(Branding.getInstance().getPrimaryColorLight());
            showcaseView.setButtonText(getString(R.string.got_it));
            showcaseView.show();
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull final Configuration newConfiguration) {
        super.onConfigurationChanged(newConfiguration);
        // Each configuration change adds one column to the current count, whatever the new
        // orientation: a grid of 2 becomes 3, then 4 on the next change.
        mLayoutManager.setSpanCount(mLayoutManager.getSpanCount() + 1);
    }

    @NonNull
    @Override
    public Loader<Cursor> onCreateLoader(int id, final Bundle args) {
        // Same query as the group picker: this device's tags for the signed-in API user, all
        // columns, ordered by sort_order then tag_name. The click handlers rely on tag_id and
        // tag_name being among those columns.
        return new CursorLoader(
                requireContext(),
                TagsTable.CONTENT_URI,
                null,
                "device_id_fkey = ? AND user_id = ?",
                new String[] { mDeviceId, AccountUser.getSelf().getApiUserId() },
                "sort_order, tag_name"
        );
    }

    @Override
    public void onCreateMenu(@NonNull Menu menu, @NonNull MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.groups_menu, menu);
    }

    @Override
    public void onDestroyView() {
        // The handler is released before the base class tears the view down, and it is recreated
        // in the next onViewCreated.
        mClickHandler.destroy();
        super.onDestroyView();
    }

    @Override
    public void onItemClick(View view, int position, long id) {
        // Normal click, just open the group
        final Cursor data = ((GroupsCursorAdapter) mAdapter).getCursor();
        // The shared cursor is moved to the clicked row. getColumnIndexOrThrow throws if the query
        // lacks tag_id or tag_name.
        data.moveToPosition(position);

        final String groupId = data.getString(data.getColumnIndexOrThrow("tag_id"));
        final String name = data.getString(data.getColumnIndexOrThrow("tag_name"));

        mClickHandler.handleClick(groupId, name);
    }

    @Override
    public boolean onItemLongClick(View view, int position, long id) {
        // Only the account user of this device gets the long-press actions. For anyone else a long
        // press acts as a tap and is reported as consumed.
        if (!HelixUser.getUser(mDeviceId).isAccountUser()) {
            // Normal click, just open the group
            onItemClick(view, position, id);
            return true;
        }

        final Cursor data = ((GroupsCursorAdapter) mAdapter).getCursor();
        data.moveToPosition(position);
        final String groupId = data.getString(data.getColumnIndexOrThrow("tag_id"));
        final String name = data.getString(data.getColumnIndexOrThrow("tag_name"));

        // The selection is stored on the handler before handleLongClick, so whatever that call
        // starts can read which group was chosen.
        mClickHandler.setSelectedGroupId(groupId);
        mClickHandler.setSelectedGroupName(name);
        return mClickHandler.handleLongClick(view);
    }

    @Override
    public void onLoadFinished(@NonNull Loader loader, Cursor data) {
        ((GroupsCursorAdapter) mAdapter).swapCursor(data);
        setListShown(true);
        // This passes true, unlike onLoaderReset's plain call. setRefreshing(false) ends a
        // pull-to-refresh spinner started through onRefresh.
        updateEmptyStatus(true);
        setRefreshing(false);
    }

    @Override
    public void onLoaderReset(@NonNull Loader loader) {
        ((GroupsCursorAdapter) mAdapter).swapCursor(null);
        setListShown(true);
        updateEmptyStatus();
    }

    @Override
    public boolean onMenuItemClick(@NonNull final MenuItem menuItem) {
        // This fragment is handed to the adapter as a listener. Popup clicks are forwarded to the
        // handler, which holds the group stored on the last long press.
        return mClickHandler.onMenuItemClick(menuItem);
    }

    @Override
    public boolean onMenuItemSelected(@NonNull MenuItem menuItem) {
        // Only the toolbar's add_group item is handled here; returning false leaves other items to
        // other menu providers or the activity.
        if (menuItem.getItemId() == R.id.add_group) {
            mClickHandler.showAddDialog();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onRefresh() {
        // restartLoader drops the current loader and queries again. The result arrives in
        // onLoadFinished, which stops the refresh spinner.
        LoaderManager.getInstance(this).restartLoader(0, null, this);
    }

    @Override
    public void onResume() {
        super.onResume();
        ((AppCompatActivity)requireActivity()).getSupportActionBar().setSubtitle(R.string.groups);
        // Restarting on every resume re-queries even right after onViewCreated's initLoader, so
        // groups changed elsewhere show up when the user returns here.
        LoaderManager.getInstance(this).restartLoader(0, null, this);
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
        // Enables the ShowcaseView.
        forceShowcase(true);
        super.onViewCreated(view, savedInstanceState);
        // Passing the fragment as lifecycle owner removes the provider when the fragment is
        // destroyed.
        requireActivity().addMenuProvider(this, this);
        setSwipeEnabled(true);
        // Built after the base view setup, using the child fragment manager so any fragments it
        // adds belong to this fragment.
        mClickHandler = new GroupClickHandler(requireContext(), getChildFragmentManager(), mDeviceId);
        setEmptyText(R.string.no_groups);
        // The list stays hidden until the first cursor arrives.
        setListShown(false);
        LoaderManager.getInstance(this).initLoader(0, null, this);

        setSupportsAdding(true);
        setAddButtonText(R.string.add_a_group);
        // The in-list add button calls modifyGroup, while the toolbar item calls showAddDialog.
        setAddButtonClickListener(v -> mClickHandler.modifyGroup());
    }
}

/*
 * Shows the scenes stored for one device as a list. It lets the user open a scene, long-press it,
 * or add one while the device is reachable. Two cursor loaders feed it. Loader 0 queries the scene
 * rows for the device, and loader 1 reads the device row's online column into mOnline, which gates
 * the add and long-press actions. A refresh zeroes the stored highest scene indices and asks the
 * shared web socket for them again. A broadcast ending in ACTION_SCENE_LOADING_COMPLETE then hides
 * the progress and restarts loader 0. The click handler is built in onViewCreated and used later
 * by the receiver and onStop, so those depend on the view having been created first.
 */
package com.telvilix.fragments.panels.helix.scenes;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.MenuProvider;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.github.amlcurran.showcaseview.MaterialShowcaseDrawer;
import com.github.amlcurran.showcaseview.ShowcaseView;
import com.github.amlcurran.showcaseview.targets.PointTarget;
import com.telvilix.App;
import com.telvilix.R;
import com.telvilix.activities.SceneDetailActivity;
import com.telvilix.adapters.ScenesCursorAdapter;
import com.telvilix.branding.Branding;
import com.telvilix.content.DevicesTable;
import com.telvilix.content.HelixScenesTable;
import com.telvilix.content.HelixesTable;
import com.telvilix.fragments.CustomListFragment;
import com.telvilix.fragments.panels.StatusFragment;
import com.telvilix.network.remote.SharedWebSocket;
import com.telvilix.users.HelixUser;
import com.telvilix.util.Persistence;

/**
 * Acts as both the loader callbacks and the menu provider; the scene and online loaders are told
 * apart by loader id.
 */
public class SceneListFragment extends CustomListFragment implements LoaderManager.LoaderCallbacks<Cursor>,
        MenuProvider {

    /**
     * Last device online state from loader 1. It stays false until that load finishes, and also
     * when the cursor is null, has no row, or holds a value other than 1.
     */
    private boolean mOnline;

    /**
     * Null until onViewCreated runs; the add actions, long-press, refresh, receiver and onStop all
     * call through it.
     */
    private SceneClickHandler mClickHandler;

    /**
     * Screen point for the showcase, filled by calculateTarget just before the showcase is built.
     */
    private PointTarget mTarget;

    public static SceneListFragment newInstance(final String deviceId) {
        final Bundle arguments = new Bundle();
        // The same key is used for the device id extra sent to the detail activity in onItemClick.
        arguments.putString("EXTRA_DEVICE_ID", deviceId);

        SceneListFragment sceneListFragment = new SceneListFragment();
        sceneListFragment.setArguments(arguments);
        return sceneListFragment;
    }

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Ends the progress shown by onRefresh and re-queries the scene rows so values written
            // during the reload appear.
            mClickHandler.dismissProgress();
            setRefreshing(false);
            LoaderManager.getInstance(SceneListFragment.this).restartLoader(0, null, SceneListFragment.this);
        }//onReceive
    };

    // Refreshes the scenes when the detail screen reports a change
    private final ActivityResultLauncher<Intent> mStartForResult = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), result -> {
                // Demo mode ignores results; otherwise only RESULT_OK triggers a refresh, and a
                // cancelled detail screen leaves the list as it is.
                if (App.sDemoMode) {
                    return;
                }
                if (result.getResultCode() == AppCompatActivity.RESULT_OK) {
                    onRefresh();
                }
            });

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The fragment is passed as lifecycle owner, so the menu provider is removed when the
        // fragment's lifecycle ends.
        requireActivity().addMenuProvider(this, this);

        // StatusFragment.sInAlarm is read once here; later changes do not affect an existing view.
        getListView().setNestedScrollingEnabled(!StatusFragment.sInAlarm);

        mClickHandler = new SceneClickHandler(requireContext(), getChildFragmentManager(), mDeviceId, mSwipe);

        setSupportsAdding(true);
        setAddButtonText(R.string.dialog_add_scene_title);
        // Same guard as the add menu item: when offline or disconnected the tap does nothing here.
        setAddButtonClickListener(v -> {
            if (isConnectedAndOnline(mDeviceId, mOnline)) {
                mClickHandler.showAddDialog();
            }
        });

        mSwipe.setEnabled(true);
        setEmptyText(R.string.no_scenes);
        // Starts loader 1 (online state); in this class the scene loader is started through
        // restartLoader from the receiver and the socket callbacks.
        LoaderManager.getInstance(this).initLoader(1, null, this);
        // Hide the list until the first load has finished.
        setListShown(false);
    }//onViewCreated

    @Override
    protected void createAdapter() {
        mAdapter = new ScenesCursorAdapter(getActivity(), this, this);
    }

    @Override
    protected void maybeDisplayShowcase() {
        if (mHasBeenShowcased)
            return;

        // The flag ends up as whatever saveShowcaseId returns, so the showcase is built only when
        // the stored check says it was not yet shown.
        mHasBeenShowcased = Persistence.hasBeenShowcased(2131361911L);
        if (!mHasBeenShowcased) {
            mHasBeenShowcased = Persistence.saveShowcaseId(2131361911L, true);

            // Must run before the builder, which reads mTarget in setTarget.
            calculateTarget();

            final MaterialShowcaseDrawer drawer = new MaterialShowcaseDrawer(getResources());
            final ShowcaseView showcaseView = new ShowcaseView.Builder(requireActivity())
                    .setTarget(mTarget)
                    .setContentTitle(R.string.add_a_scene)
                    .setContentText(R.string.add_a_scene_description)
                    .hideOnTouchOutside()
                    .blockAllTouches()
                    .setShowcaseDrawer(drawer)
                    .build();

            // The colour is set on the drawer after build, on the same instance the view draws
            // with.
            drawer.setBackgroundColour(Branding.getInstance().getPrimaryColorLight());
            showcaseView.setButtonText(getString(R.string.got_it));

            showcaseView.show();
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Scenes for this device, ordered by name and then by _id so that scenes with equal names
        // keep a stable order. Any id other than 0 yields the device-row loader.
        if (id == 0) {
            final String[] selectionArgs = {mDeviceId};
            return new CursorLoader(requireContext(), HelixScenesTable.CONTENT_URI, null, "device_id_fkey = ?",
                    selectionArgs, "scene_name, _id");
        }

        final Uri helixQueryUri = Uri.withAppendedPath(DevicesTable.CONTENT_URI, mDeviceId);
        // Single device row addressed by appending the id to the devices URI, projecting only the
        // online column.
        return new CursorLoader(requireContext(), helixQueryUri, new String[]{"online"}, null, null, null);
    }

    @Override
    public void onCreateMenu(Menu menu, MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.helix_scenes_menu, menu);
    }

    @Override
    public void onDestroyView() {
        // Reset the desired active state of every scene
        final ContentResolver contentResolver = App.getInstance().getContentResolver();
        // A null selection updates every scene row, not only this device's, setting desired_active
        // to -1 before the view is torn down.
        final ContentValues cv = new ContentValues();
        cv.put("desired_active", -1);
        contentResolver.update(HelixScenesTable.CONTENT_URI, cv, null, null);
        super.onDestroyView();
    }

    @Override
    public void onItemClick(View view, int position, long id) {
        final Intent intent = new Intent(getActivity(), SceneDetailActivity.class);
        intent.putExtra("EXTRA_DEVICE_ID", mDeviceId);
        intent.putExtra("EXTRA_SCENE_ID", (int) id);
        mStartForResult.launch(intent);
    }

    @Override
    public boolean onItemLongClick(View view, int position, long id) {
        // Returns true even when offline, so the long press counts as consumed and nothing else
        // acts on it.
        if (!isConnectedAndOnline(mDeviceId, mOnline)) {
            return true;
        }

        return mClickHandler.handleLongClick(view, id);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        switch (loader.getId()) {
            case 0:
                ((ScenesCursorAdapter) mAdapter).swapCursor(cursor);
                // Reveals the list hidden in onViewCreated once the first scene cursor arrives.
                setListShown(true);
                // Since we have loaded new items, we are no longer refreshing.
                setRefreshing(false);
                updateEmptyStatus(true);
                break;
            case 1:
                // Example: a row with online 1 gives true; 0 or an empty cursor gives false. The
                // adapter's online flag also requires an app connection and a socket subscription
                // to the device.
                mOnline = (cursor != null && cursor.moveToFirst()
                        && cursor.getInt(cursor.getColumnIndexOrThrow("online")) == 1);
                ((ScenesCursorAdapter) mAdapter).setOnline(
                        App.isConnected() && mOnline &&
                                SharedWebSocket.getInstance().isSubscribedToDevice(mDeviceId));
                break;
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        switch (loader.getId()) {
            case 0:
                // remove the reference to the cursor
                ((ScenesCursorAdapter) mAdapter).swapCursor(null);
                updateEmptyStatus();
                break;
        }
    }//onLoaderReset

    @Override
    public boolean onMenuItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.add_scene:
                if (isConnectedAndOnline(mDeviceId, mOnline)) {
                    mClickHandler.showAddDialog();
                }

                // Reported as handled even when the guard blocks the dialog; other item ids fall
                // through to false.
                return true;
        }

        return false;
    }

    @Override
    public void onPrepareMenu(Menu menu) {
        final HelixUser user = HelixUser.getUser(mDeviceId);

        final MenuItem addScene = menu.findItem(R.id.add_scene);
        // Add Scene is visible only for users for which isAccountUser returns true.
        addScene.setVisible(user.isAccountUser());
    }

    @Override
    public void onRefresh() {
        // The swipe indicator stops at once; progress is instead shown by the click handler until
        // the completion broadcast arrives.
        setRefreshing(false);


        if (!isConnectedAndOnline(mDeviceId, mOnline) || App.sDemoMode)
            return;

        // From here on the receiver is expected to dismiss this progress when loading completes.
        mClickHandler.showProgress();

        // Reset the highest used scene indices before requesting them again
        final Integer   ZERO = 0;
        final ContentValues cvIndices = new ContentValues();
        // All three scene index columns on this device's row are reset through the no-notice URI
        // before the request below.
        cvIndices.put("highest_index_scene", ZERO);
        cvIndices.put("highest_index_scene_action", ZERO);
        cvIndices.put("highest_index_scene_trigger", ZERO);

        requireContext().getContentResolver().update(HelixesTable.CONTENT_URI_NO_NOTICE, cvIndices, "device_id_fkey = ?", new String[] {mDeviceId});


        // Asked after the reset so the reply fills the freshly zeroed columns; completion comes
        // back through mReceiver.
        SharedWebSocket.getInstance().requestHighestUsedIndices(mDeviceId);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The user is looked up on every resume so the adapter's role-dependent display follows
        // the current account.
        final HelixUser user = HelixUser.getUser(mDeviceId);
        ((ScenesCursorAdapter) mAdapter).setHelixUser(user);

        final AppCompatActivity activity = (AppCompatActivity)requireActivity();
        ActionBar actionBar = activity.getSupportActionBar();
        actionBar.setSubtitle(R.string.scenes);
    }

    @Override
    protected void onSocketConnected() {
        // Both connect and disconnect restart the scene loader so the list is re-queried after a
        // connection change.
        LoaderManager.getInstance(this).restartLoader(0, null, this);
    }

    @Override
    protected void onSocketDisconnected() {
        LoaderManager.getInstance(this).restartLoader(0, null, this);
    }


    @Override
    public void onStart() {
        super.onStart();
        // Registered only between onStart and onStop, so broadcasts sent while stopped are not
        // received.
        mBroadcastMan.registerReceiver(mReceiver, new IntentFilter("ACTION_SCENE_LOADING_COMPLETE"));
    }

    @Override
    public void onStop() {
        // The click handler is torn down before the receiver that calls it is unregistered.
        mClickHandler.destroy();
        mBroadcastMan.unregisterReceiver(mReceiver);
        super.onStop();
    }

    // Points the showcase at the add button in the action bar
    @Override
    protected void calculateTarget() {
        final int statusBarHeight = getStatusBarHeight();

        final Resources resources = getResources();

        final TypedValue tv = new TypedValue();
        final DisplayMetrics metrics = resources.getDisplayMetrics();
        int actionBarHeight = 0;
        if (requireActivity().getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            // If actionBarSize does not resolve, the height stays 0 and y falls back to the status
            // bar height.
            actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, metrics);
        }

        final int actionBarRightMargin = resources.getDimensionPixelSize(R.dimen.activity_horizontal_margin);
        // x is offset from the right edge, y is centered on the action bar
        final int halfCenterHorizontal = (int) (metrics.density * 12);
        // Example at density 3 with a 48 px margin: halfCenterHorizontal is 36, so adjustRight is
        // 48 + 18 = 66. On a 1080 px wide screen pointX is 1014, and with a 72 px status bar and a
        // 168 px action bar pointY is 72 + 84 = 156.
        final int adjustRight = actionBarRightMargin + halfCenterHorizontal / 2;
        final int pointX = metrics.widthPixels - adjustRight;
        final int pointY = statusBarHeight +  actionBarHeight / 2;

        mTarget = new PointTarget(pointX, pointY);
    }//calculateTarget
}

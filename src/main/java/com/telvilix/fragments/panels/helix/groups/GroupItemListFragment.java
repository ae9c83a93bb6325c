/*
 * Shows the items tagged into one group for a single panel device as a one-column list, and routes
 * taps on them to handlers for each kind of item. Three cursor loaders feed it: loader 0 reads the
 * device's online flag, loader 1 reads its arming level, and loader 2 reads the enabled tagged
 * items for the current user and tag, ordered by sort_order. onStart deletes tagged rows whose
 * target no longer exists and rewrites each row's enabled flag from feature permissions. After
 * that, the item loader is restarted through a runnable scheduled 1500 ms later. The options menu
 * renames, modifies or deletes the group, and it hides rename and delete for the favorites tag.
 */
package com.telvilix.fragments.panels.helix.groups;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.view.MenuProvider;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.telvilix.App;
import com.telvilix.R;
import com.telvilix.adapters.GroupItemsCursorAdapter;
import com.telvilix.adapters.viewholders.CameraViewHolder;
import com.telvilix.branding.Branding;
import com.telvilix.content.CamerasTable;
import com.telvilix.content.DevicesTable;
import com.telvilix.content.HelixScenesTable;
import com.telvilix.content.HelixZonesTable;
import com.telvilix.content.HelixesTable;
import com.telvilix.content.TaggedItemsTable;
import com.telvilix.content.TagsTable;
import com.telvilix.content.ZWaveDevicesTable;
import com.telvilix.enums.TaggedItemType;
import com.telvilix.enums.helix.ArmingLevel;
import com.telvilix.fragments.CustomListFragment;
import com.telvilix.fragments.cameras.CameraClickHandler;
import com.telvilix.fragments.panels.StatusFragment;
import com.telvilix.fragments.panels.helix.devices.DeviceClickHandler;
import com.telvilix.fragments.panels.helix.scenes.SceneClickHandler;
import com.telvilix.fragments.panels.helix.security.ComponentClickHandler;
import com.telvilix.listeners.ListItemPermissionProvider;
import com.telvilix.network.remote.SharedWebSocket;
import com.telvilix.users.AccountUser;
import com.telvilix.users.HelixUser;
import com.telvilix.util.AsyncTask;
import com.telvilix.util.Features;
import com.telvilix.util.HandledRunnable;

import java.util.HashSet;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ThreadPoolExecutor;

public class GroupItemListFragment extends CustomListFragment implements LoaderManager.LoaderCallbacks<Cursor>,
															MenuProvider, ListItemPermissionProvider {

	// Implements
	@Override
	public void onPermissionResult(final Map<String, Boolean> grants) {
		// mProvider is assigned in onPermissionRequest just before the launcher starts, so each
		// result goes to the list item that asked most recently.
		mProvider.onPermissionResult(grants);
	}

	// Create in onViewCreated
	// Destroy in onDestroyView
	protected GroupClickHandler mGroupClickHandler;
	/**
	 * Every handler gets the child fragment manager and mDeviceId, and the device, camera and
	 * scene handlers also get mSwipe. All of them are null before onViewCreated, so clicks and
	 * loader results must not arrive earlier.
	 */
	private DeviceClickHandler mDeviceClickHandler;
	protected ComponentClickHandler mComponentClickHandler;
	private CameraClickHandler mCameraClickHandler;
	private SceneClickHandler mSceneClickHandler;

	/**
	 * Raw online column from loader 0, used only for the click gate in isConnectedAndOnline.
	 * Unlike the flag sent to the adapter, it ignores socket subscription.
	 */
	protected boolean mOnline;
	/**
	 * Kept so onDestroyView can dismiss a delete dialog that is still showing.
	 */
	private AlertDialog mAlert;

	protected String mGroupName;
	/**
	 * Tag whose items are listed. The options menu also treats it as the selected group, and it is
	 * the id passed to handleDeleteGroup.
	 */
	protected String mTagId;
	/**
	 * Compared with mTagId in onPrepareMenu. When no favorites tag is found it stays a random
	 * UUID, so the comparison is false.
	 */
	private String mFavoriteTagId;
	/**
	 * Shared with the adapter for background work and shut down in onDestroy.
	 */
	protected final ThreadPoolExecutor mTaskExecutor = AsyncTask.newCachedThreadPool();

	@Override
	protected void createAdapter() {
		// mDeviceId must already be set here, because the adapter and the HelixUser lookup both
		// key on it.
		mAdapter = new GroupItemsCursorAdapter(requireContext(), mDeviceId, this, this, mTaskExecutor, this);
		((GroupItemsCursorAdapter)mAdapter).setFragmentManager(getChildFragmentManager());

		HelixUser user = HelixUser.getUser(mDeviceId);
		((GroupItemsCursorAdapter)mAdapter).setHelixUser(user);
	}

	public GroupItemsCursorAdapter getAdapter() {
		return (GroupItemsCursorAdapter) mAdapter;
	}

	@Override
	public void onConfigurationChanged(@NonNull final Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Forces one column again after a configuration change, matching onViewCreated.
		mLayoutManager.setSpanCount(1);
	}

	@Override
	public void onCreate(@Nullable final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores a field only while it is still empty, so values from setGroupName or setTagId
		// called before onCreate take priority over saved state.
		if (savedInstanceState != null) {
			if (TextUtils.isEmpty(mGroupName) && savedInstanceState.containsKey("groupName")) {
				mGroupName = savedInstanceState.getString("groupName");
			}
			if (TextUtils.isEmpty(mTagId) && savedInstanceState.containsKey("tagId")) {
				mTagId = savedInstanceState.getString("tagId");
			}
			if (TextUtils.isEmpty(mDeviceId) && savedInstanceState.containsKey("deviceId")) {
				mDeviceId = savedInstanceState.getString("deviceId");
			}
		}
		if (TextUtils.isEmpty(mTagId)) {
			// With no tag given, a random UUID matches no rows, so loader 2 returns an empty list
			// instead of failing.
			mTagId = UUID.randomUUID().toString();
		}
	}

	@NonNull
	@Override
	public Loader<Cursor> onCreateLoader(final int id, final Bundle args) {
		CursorLoader loader = null;
		// Loader 0 reads the online status and loader 1 the arming level. Every other id, in
		// practice only 2 from mLoaderRunner, queries the tagged items.
		if (id == 0) {
			loader = new CursorLoader(requireContext(), Uri.withAppendedPath(
					DevicesTable.CONTENT_URI, mDeviceId), new String[]{"online"},
					null, null, null);
		} else if (id == 1) {
			loader = new CursorLoader(requireContext(), Uri.withAppendedPath(HelixesTable.CONTENT_URI,
					mDeviceId), new String[] {"arming_level"}, null, null, null);
		} else {
			// Filters on device, current API user, enabled rows and this tag. The enabled flags
			// are rewritten by configureContent.
			loader = new CursorLoader(requireContext(), TaggedItemsTable.CONTENT_URI, null,
					"device_id_fkey = ? AND user_id = ? AND enabled = 1 AND tag_id_fkey = ?",
					new String[]{mDeviceId, AccountUser.getSelf().getApiUserId(), mTagId},
					"sort_order");
		}
		return loader;
	}

	@Override
	public void onCreateMenu(@NonNull Menu menu, @NonNull MenuInflater menuInflater) {
		menuInflater.inflate (R.menu.group_popup_menu, menu);
	}

	@Override
	public void onDestroy() {
		// shutdown lets tasks already queued finish but rejects new ones, so the adapter must not
		// submit work after onDestroy.
		mTaskExecutor.shutdown();
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		// Dismissing here keeps the dialog window from outliving the view.
		if (mAlert != null) {
			mAlert.dismiss();
			mAlert = null;
		}

		if (mCameraClickHandler != null) {
			mCameraClickHandler.destroy();
		}

		if (mDeviceClickHandler != null) {
			mDeviceClickHandler.destroy();
		}

		if(mSceneClickHandler != null) {
			mSceneClickHandler.destroy();
		}

		if(mComponentClickHandler != null) {
			mComponentClickHandler.destroy();
		}

		if(mGroupClickHandler != null) {
			mGroupClickHandler.destroy();
		}

		// Cancels a pending delayed restart of loader 2 so it cannot run against a destroyed view.
		mLoaderRunner.cancel();
		super.onDestroyView();
	}

	@Override
	public void onItemClick(final View view, final int position, final long id) {
		// While the device is offline or the app is disconnected, taps are ignored.
		if (!isConnectedAndOnline(mDeviceId, mOnline)) {
			return;
		}

		GroupItemsCursorAdapter adapter = (GroupItemsCursorAdapter)mAdapter;
		// The adapter's view type is the TaggedItemType value of the row at this position.
		int type = adapter.getItemViewType(position);
		if (type == TaggedItemType.GROUP.getValue()) {
			long tagId;
			String groupId = null;
			String groupName = null;
			Cursor c = adapter.getCursor();
			c.moveToPosition(position);
			// For a group row, item_id is the key used to look the tag up in TagsTable, which
			// returns the tag's string id and name.
			tagId = c.getLong(c.getColumnIndexOrThrow("item_id"));
			ContentResolver cr = requireContext().getContentResolver();
			c = cr.query(Uri.withAppendedPath(TagsTable.CONTENT_URI, String.valueOf(tagId)),
					new String[]{"tag_id", "tag_name"}, null, null, null, null);
			if (c != null) {
				if (c.moveToFirst()) {
					groupId = c.getString(c.getColumnIndexOrThrow("tag_id"));
					groupName = c.getString(c.getColumnIndexOrThrow("tag_name"));
				}
				c.close();
			}

			// If the tag row is missing or incomplete, the tap is dropped instead of opening a
			// group with no name.
			if (TextUtils.isEmpty(groupId) || TextUtils.isEmpty(groupName)) {
				return;
			}

			mGroupClickHandler.handleClick(groupId, groupName);
			return;
		} else if (type == TaggedItemType.SCENE.getValue()) {
			mSceneClickHandler.handleClick(id);
			return;
		}

		// Types above 7 that are neither group nor scene are ignored, and the rest go to the
		// device handler.
		if (type > 7) {
			return;
		}

		mDeviceClickHandler.handleClick(type, id);
	}

	@Override
	public boolean onItemLongClick(final View view, final int position, final long id) {
		if (!isConnectedAndOnline(mDeviceId, mOnline)) {
			// Returning true consumes the long press even when nothing is done offline.
			return true;
		}

		GroupItemsCursorAdapter adapter = (GroupItemsCursorAdapter)mAdapter;
		int type = adapter.getItemViewType(position);
		// Camera is tested before the "type <= 7" branch, so camera rows never reach the device
		// handler.
		if (type == TaggedItemType.CAMERA.getValue()) {
			mCameraClickHandler.handleLongClick(view, id);
			return true;
		} else if (type <= 7) {
			return mDeviceClickHandler.handleLongClick(view, id);
		} else if (type == TaggedItemType.GROUP.getValue()) {
			HelixUser user = HelixUser.getUser(mDeviceId);
			// Only the account user gets the group long-press menu. Any other user opens the group
			// as with a normal tap.
			if (!user.isAccountUser()) {
				onItemClick(view, position, id);
				return true;
			}

			long tagId;
			String groupId = null;
			String groupName = null;
			Cursor c = adapter.getCursor();
			c.moveToPosition(position);
			tagId = c.getLong(c.getColumnIndexOrThrow("item_id"));
			ContentResolver cr = requireContext().getContentResolver();
			c = cr.query(Uri.withAppendedPath(TagsTable.CONTENT_URI, String.valueOf(tagId)),
					new String[]{"tag_id", "tag_name"}, null, null, null, null);
			if (c != null) {
				if (c.moveToFirst()) {
					groupId = c.getString(c.getColumnIndexOrThrow("tag_id"));
					groupName = c.getString(c.getColumnIndexOrThrow("tag_name"));
				}
				c.close();
			}

			if (TextUtils.isEmpty(groupId) || TextUtils.isEmpty(groupName)) {
				return true;
			}

			// The handler reads the selected id and name when it builds its menu, so both must be
			// set before handleLongClick.
			mGroupClickHandler.setSelectedGroupId(groupId);
			mGroupClickHandler.setSelectedGroupName(groupName);
			return mGroupClickHandler.handleLongClick(view);
		} else if (type == TaggedItemType.SCENE.getValue()) {
			return mSceneClickHandler.handleLongClick(view, id);
		} else if (type == TaggedItemType.ZONE.getValue()) {
			int partition;
			Cursor c = adapter.getCursor();
			c.moveToPosition(position);
			// The partition comes from the list row, and chime mode comes from this device's Helix
			// row.
			partition = c.getInt(c.getColumnIndexOrThrow("partition_index_fkey"));
			ContentResolver cr = App.getInstance().getContentResolver();
			c = cr.query(Uri.withAppendedPath(HelixesTable.CONTENT_URI, mDeviceId),
					new String[]{"chime_mode"}, null, null, null);
			boolean chimeOn = false;
			if (c != null) {
				if (c.moveToFirst()) {
					// Chime counts as on only when the column equals 1. A missing row or a null
					// cursor leaves it false.
					chimeOn = c.getInt(c.getColumnIndexOrThrow("chime_mode")) == 1;
				}

				c.close();
			}

			mComponentClickHandler.handleZoneLongClick(chimeOn, view, partition, id);
			return true;
		} else {
			// Long presses on other types are not consumed.
			return false;
		}
	}

	@Override
	public void onLoadFinished(@NonNull final Loader<Cursor> loader, final Cursor data) {
		int id = loader.getId();
		if (id == 0) {
			// Stays false unless all three hold: the app is connected, the device row says online
			// equals 1, and the shared socket is subscribed to this device.
			boolean online = false;
			if (data != null && data.moveToFirst()) {
				mOnline = data.getInt(data.getColumnIndexOrThrow("online")) == 1;

				if (App.isConnected() && mOnline && SharedWebSocket.getInstance().isSubscribedToDevice(mDeviceId)) {
					online = true;
				}
				((GroupItemsCursorAdapter) mAdapter).setOnline(online);
				mComponentClickHandler.setOnline(online);
			} else {
				((GroupItemsCursorAdapter) mAdapter).setOnline(false);
				mComponentClickHandler.setOnline(false);
			}
		} else if (id == 1) {
			if (data != null && data.moveToFirst()) {
				// If the row is missing, the handler keeps the arming level it had before.
				ArmingLevel currentAlarm = ArmingLevel.getFromValue(
						data.getInt(data.getColumnIndexOrThrow("arming_level")));
				mComponentClickHandler.setArmingLevel(currentAlarm);
			}
		} else {
			((GroupItemsCursorAdapter) mAdapter).swapCursor(data);

			// The list should now be shown.
			setListShown(true);
			// Clears the swipe spinner and updates the empty view now that loader 2 has delivered
			// a cursor.
			setRefreshing(false);
			updateEmptyStatus();
		}
	}

	@Override
	public void onLoaderReset(@NonNull final Loader<Cursor> loader) {
		// Only a reset of the item loader clears the list. Resets of loaders 0 and 1 change
		// nothing.
		if(loader.getId() == 2) {
			((GroupItemsCursorAdapter) mAdapter).swapCursor(null);
			// The list should now be shown.
			setListShown(true);
			setRefreshing(false);
			updateEmptyStatus();
		}
	}

	@Override
	public boolean onMenuItemSelected(@NonNull MenuItem item) {
		// Menu actions always apply to this page's own group, overwriting any group chosen earlier
		// by a long press.
		mGroupClickHandler.setSelectedGroupId(mTagId);
		mGroupClickHandler.setSelectedGroupName(mGroupName);

		int id = item.getItemId();
		if (id == R.id.delete_group) {
			// Deleting goes through a confirmation dialog, and rename and modify are handled by
			// GroupClickHandler.
			showDeleteConfirmDialog();
			return true;
		} else {
			return mGroupClickHandler.onMenuItemClick(item);
		}
	}

	/**
	 * Registered at field initialisation, because activity-result launchers must be registered
	 * before the fragment is created.
	 */
	private final ActivityResultLauncher<String[]> mStartPermissionChecksForResult = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), this::onPermissionResult);
	private ListItemPermissionProvider mProvider;
	// Implements
	@Override
	public void onPermissionRequest(final ListItemPermissionProvider provider, final String[] perm) {
		// Only one provider is kept, so a second request before the first result arrives redirects
		// that result.
		mProvider = provider;
		mStartPermissionChecksForResult.launch(perm);
	}

	@Override
	public void onPrepareMenu(@NonNull Menu menu) {
		boolean isGroupsEnabled = getResources().getBoolean(R.bool.show_groups);
		// For example, on the favorites tag isFavorite is true, which hides rename and delete.
		// Modify still shows when groups are enabled and at least one feature is allowed.
		boolean isFavorite = mTagId.equals(mFavoriteTagId);

		boolean showScenes = Features.getInstance().showScenes(mDeviceId);
		boolean showSecurity = Features.getInstance().showSecurity(mDeviceId);
		boolean showHomeAutomation = Features.getInstance().showHomeAutomation(mDeviceId);
		boolean showCameras = Features.getInstance().showCameras();

		menu.findItem(R.id.rename_group).setVisible(!isFavorite);
		menu.findItem(R.id.modify_group).setVisible(isGroupsEnabled && (showSecurity || showHomeAutomation ||
				showCameras || showScenes));
		menu.findItem(R.id.delete_group).setVisible(!isFavorite && isGroupsEnabled &&
				(showSecurity || showHomeAutomation || showCameras || showScenes));
	}

	@Override
	public void onRefresh() {
		// Rewrites enabled flags, clears the camera view holders' static clip and capture caches,
		// refreshes the adapter, then schedules the item reload.
		configureContent();
		CameraViewHolder.sClipsChecked.clear();
		CameraViewHolder.sLiveCaptureTimes.clear();
		((GroupItemsCursorAdapter)mAdapter).forceRefresh();
		startItemLoader();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Each resume schedules a fresh load of the item list.
		startItemLoader();
	}

	@Override
	public void onSaveInstanceState(@NonNull final Bundle outState) {
		// These keys must match the ones read back in onCreate.
		outState.putString("groupName", mGroupName);
		outState.putString("tagId", mTagId);
		outState.putString("deviceId", mDeviceId);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onSocketConnected() {
		// The online value depends on socket subscription, so both status loaders are rerun when
		// the socket connects or drops, and the item loader is scheduled again.
		LoaderManager.getInstance(this).restartLoader(0, null, this);
		LoaderManager.getInstance(this).restartLoader(1, null, this);
		startItemLoader();
	}

	@Override
	protected void onSocketDisconnected() {
		LoaderManager.getInstance(this).restartLoader(0, null, this);
		LoaderManager.getInstance(this).restartLoader(1, null, this);
		startItemLoader();
	}

	@Override
	public void onStart() {
		super.onStart();
		// Stale rows are deleted and flags rewritten before the menu is rebuilt and before
		// onResume schedules the item loader.
		verifyItems();
		configureContent();
		// Makes onPrepareMenu run again with the current feature flags.
		requireActivity().invalidateMenu();
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		FragmentActivity activity = requireActivity();
		// The fragment is passed as lifecycle owner, so the provider is removed when the fragment
		// is destroyed.
		activity.addMenuProvider(this, this);

		// Force a single column.
		mLayoutManager.setSpanCount(1);

		// Get the favorites tag id so the rename/delete menu items can be hidden for it.
		Cursor c = requireContext().getContentResolver().query(TagsTable.CONTENT_URI,
				new String[]{"tag_id"}, "device_id_fkey = ? AND user_id = ? AND tag_name = ?",
				new String[]{mDeviceId, AccountUser.getSelf().getApiUserId(),
						getString(R.string.favorites)}, null);
		// Default used when no tag named with the favorites string exists for this device and
		// user.
		mFavoriteTagId = UUID.randomUUID().toString();
		if (c != null) {
			if (c.moveToFirst()) {
				// Get the tag id for the favorites tag.
				mFavoriteTagId = c.getString(c.getColumnIndexOrThrow("tag_id"));
			}
			c.close();
		}

		FragmentManager fm = getChildFragmentManager();
		mCameraClickHandler = new CameraClickHandler(requireContext(), fm, mDeviceId, mSwipe);
		mGroupClickHandler = new GroupClickHandler(requireContext(), fm, mDeviceId);
		mDeviceClickHandler = new DeviceClickHandler(requireContext(), fm, mDeviceId, mSwipe);
		mComponentClickHandler = new ComponentClickHandler(requireContext(), fm, mDeviceId);
		mSceneClickHandler = new SceneClickHandler(requireContext(), fm, mDeviceId, mSwipe);

		// Disable nested scrolling while an alarm is active.
		getListView().setNestedScrollingEnabled(!StatusFragment.sInAlarm);
		// The handlers above receive mSwipe, and swipe-to-refresh is enabled here.
		mSwipe.setEnabled(true);

		// The list stays hidden until loader 2 first delivers. Only loaders 0 and 1 are started
		// here, while loader 2 starts from startItemLoader in onResume.
		setListShown(false);
		LoaderManager.getInstance(this).initLoader(0, null, this);
		LoaderManager.getInstance(this).initLoader(1, null, this);
	}

	/**
	 * Meant to be called before onCreate, where a non-empty value is kept instead of the saved
	 * one.
	 */
	public void setGroupName(final String groupName) {
		this.mGroupName = groupName;
	}

	/**
	 * Same rule as setGroupName: a value set before onCreate takes priority over saved state.
	 */
	public void setTagId(final String groupTagId) {
		mTagId = groupTagId;
	}

	/**
	 * Prompt the user with an AlertDialog asking if they are sure they want to delete the group
	 */
	public void showDeleteConfirmDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
		builder.setTitle(R.string.dialog_delete_group_title);
		builder.setMessage(R.string.dialog_delete_group_msg);
		builder.setNegativeButton(android.R.string.cancel, null);
		// After deleting, the hosting activity is finished, since this page's group no longer
		// exists.
		builder.setPositiveButton(R.string.dialog_delete_failed_node_confirm_delete, (dialog, which) -> {
            // Delete the group
			mGroupClickHandler.handleDeleteGroup(mTagId);

			// Close the activity.
			requireActivity().finish();
        });
		mAlert = builder.create();
		mAlert.setOnShowListener(dialog -> {
			// Branding is applied once the dialog is shown, when its buttons exist.
			Branding.getInstance().applyBranding(mAlert);
		});
		mAlert.show();
	}

	private void configureContent() {
		// Update the content according to permissions.
		ContentResolver cr = requireContext().getContentResolver();
		// Updates go to the "no_notice" path of TaggedItemsTable rather than its base URI.
		Uri updateUri = Uri.withAppendedPath(TaggedItemsTable.CONTENT_URI, "no_notice");
		boolean allowScenes = Features.getInstance().showScenes(mDeviceId);
		boolean allowSecurity = Features.getInstance().showSecurity(mDeviceId);
		boolean allowHA = Features.getInstance().showHomeAutomation(mDeviceId);
		boolean allowCams = Features.getInstance().showCameras();

		// Update scenes
		ContentValues values = new ContentValues();
		// The same ContentValues is reused and only "enabled" is overwritten before each update.
		// The selection covers every tagged row of that type for this device, across all users and
		// tags.
		values.put("enabled", allowScenes);
		cr.update(updateUri, values, "device_id_fkey = ? AND item_type = ?", new String[] {
				mDeviceId, "SCENE"});

		// Update zones
		values.put("enabled", allowSecurity);
		cr.update(updateUri, values, "device_id_fkey = ? AND item_type = ?", new String[] {
				mDeviceId, "ZONE"});

		// Update devices.
		values.put("enabled", allowHA);
		cr.update(updateUri, values, "device_id_fkey = ? AND item_type = ?", new String[] {
				mDeviceId, "DEVICE"});

		// Update cameras.
		values.put("enabled", allowCams);
		cr.update(updateUri, values, "device_id_fkey = ? AND item_type = ?", new String[] {
				mDeviceId, "CAMERA"});
	}


	// Start a group refresh delayed.
	private final HandledRunnable mLoaderRunner = new HandledRunnable() {
		@Override
		public void run() {
			// Skips the reload when the fragment is not visible, for example after it has been
			// stopped.
			if (GroupItemListFragment.this.isVisible()) {
				// init the loader again.
				LoaderManager.getInstance(GroupItemListFragment.this).restartLoader(2, null, GroupItemListFragment.this);
			}

		}
	};

	protected void startItemLoader() {
		// Starts loader 2 only after a 1500 ms delay instead of at once.
		mLoaderRunner.executeSingular(1500L);
	}

	/**
	 * Called from onStart. It removes tagged rows in this group whose camera, tag, Z-Wave device,
	 * scene or zone no longer exists.
	 */
	void verifyItems() {
		// Check items in group for any that may have been removed or have permissions disappear.
		HashSet<Long> list = new HashSet<>();
		ContentResolver cr = App.getInstance().getContentResolver();
		final Cursor c = cr.query(TaggedItemsTable.CONTENT_URI, null,
				"device_id_fkey = ? AND user_id = ? AND tag_id_fkey = ?",
				new String[] {mDeviceId, AccountUser.getSelf().getApiUserId(), mTagId},
				"item_type");

		if (c != null) {
			if (c.moveToFirst()) {
				do {
					long itemId = c.getLong(c.getColumnIndexOrThrow("item_id"));
					// The item_type column holds the type name, such as "SCENE" or "ZONE", which
					// is mapped back to the enum.
					TaggedItemType type = TaggedItemType.getFromNameString(c.getString(c.getColumnIndexOrThrow("item_type")));
					Cursor valueCursor = null;
					switch (type) {
						case CAMERA:
							valueCursor = cr.query(CamerasTable.CONTENT_URI,
									new String[] {"_id"}, "_id = ?",
									new String[] {String.valueOf(itemId)}, null);
							break;
						case GROUP:
							valueCursor = cr.query(TagsTable.CONTENT_URI,
									new String[] {"_id"}, "_id = ?",
									new String[] {String.valueOf(itemId)}, null);
							break;
						case DEVICE:
							valueCursor = cr.query(ZWaveDevicesTable.CONTENT_URI,
									new String[] {"_id"},
									"device_id_fkey = ? AND _id = ?",
									new String[] {mDeviceId, String.valueOf(itemId)}, null);
							break;
						case SCENE:
							valueCursor = cr.query(HelixScenesTable.CONTENT_URI,
									new String[] {"_id"},
									"device_id_fkey = ? AND _id = ?",
									new String[] {mDeviceId, String.valueOf(itemId)}, null);
							break;
						case ZONE:
							// A zone is matched by partition and zone_index, with item_id holding
							// the zone index. Example: a row with partition 1 and item_id 3 needs
							// a zone with partition_index_fkey 1 and zone_index 3 on this device.
							valueCursor = cr.query(HelixZonesTable.CONTENT_URI,
									new String[] {"_id"},
									"device_id_fkey = ? AND partition_index_fkey = ? AND zone_index = ?",
									new String[] {mDeviceId, String.valueOf(c.getInt(c.getColumnIndexOrThrow("partition_index_fkey"))),
											String.valueOf(itemId)}, null);
							break;
						default:
							// Types not listed get no lookup, so their rows are never deleted
							// here.
							valueCursor = null;
							break;
					}

					if (valueCursor != null) {
						if (valueCursor.getCount() == 0) {
							// The collected id is the tagged row's own _id, not the item_id of its
							// target.
							list.add(c.getLong(c.getColumnIndexOrThrow("_id")));
						}
						valueCursor.close();
					}
				} while (c.moveToNext());
			}
			c.close();
		}

		// Deletes run only after the cursor is closed, and the HashSet removes each row only once.
		for (Long id : list) {
			cr.delete(Uri.withAppendedPath(TaggedItemsTable.CONTENT_URI, String.valueOf(id)), null, null);
		}
	}
}

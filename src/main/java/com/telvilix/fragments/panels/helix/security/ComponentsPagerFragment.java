/*
 * Shows a Helix panel partition's zones and peripherals as tabbed pages in a ViewPager2 linked to
 * the activity's TabLayout, and offers a menu toggle for zone chimes. onResume restarts seven
 * cursor loaders: loader 0 reads the device's online flag, loader 1 its partition chime mode, and
 * loaders 2 to 6 the zones, key fobs, pin pads, sirens and mobile devices of mDeviceId and
 * mPartition. Results from loaders 2 to 6 collect in mCursors, and once all five are present
 * setupView runs through mViewRunner. setupView derives tab titles from the zone types and
 * peripheral counts, and rebuilds the adapter and tab mediator only when the set of categories
 * changed. The menu refreshes through mMenuRunner, whose invalidation makes onPrepareMenu read
 * mOnline and mChimesEnabled again, and desired_bypassed on zone rows is reset to -1 when the view
 * is destroyed or a rejection broadcast for this device arrives.
 */
package com.telvilix.fragments.panels.helix.security;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.MenuProvider;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.telvilix.App;
import com.telvilix.R;
import com.telvilix.activities.BaseHelixActivity;
import com.telvilix.activities.SystemEventsActivity;
import com.telvilix.adapters.ComponentViewPagerAdapter;
import com.telvilix.branding.Branding;
import com.telvilix.content.DevicesTable;
import com.telvilix.content.HelixKeyFobsTable;
import com.telvilix.content.HelixMobileDevicesTable;
import com.telvilix.content.HelixPartitionsTable;
import com.telvilix.content.HelixPinpadsTable;
import com.telvilix.content.HelixSirensTable;
import com.telvilix.content.HelixZonesTable;
import com.telvilix.content.HelixesTable;
import com.telvilix.enums.DeviceType;
import com.telvilix.enums.helix.Component;
import com.telvilix.enums.helix.UiType;
import com.telvilix.fragments.SocketAwareFragment;
import com.telvilix.network.remote.SharedWebSocket;
import com.telvilix.users.HelixUser;
import com.telvilix.util.HandledRunnable;
import com.telvilix.widgets.StyledSnackbar;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class ComponentsPagerFragment extends SocketAwareFragment
		implements
			LoaderManager.LoaderCallbacks<Cursor>,
			MenuProvider {
	@SuppressWarnings("unused")
	private static final String TAG = ComponentsPagerFragment.class
			.getSimpleName();
	/**
	 * Cursors from loaders 2 to 6, keyed by loader id; onLoadFinished closes any cursor it
	 * replaces and onDestroyView closes and clears them all, so a fresh load round must fill all
	 * five keys again before the view is built.
	 */
	private final ConcurrentHashMap<Integer, Cursor> mCursors = new ConcurrentHashMap<>();
	/**
	 * Wraps setupView so onLoadFinished can run it at once on the first complete load and through
	 * executeSingular with 750 on later loads.
	 */
	private final HandledRunnable mViewRunner = new HandledRunnable() {
		@Override
		public void run() {
			setupView();
		}
	};
	/**
	 * Invalidating the menu makes the activity call onPrepareMenu again, which reapplies the chime
	 * item's visibility and checked state from the latest loader results.
	 */
	private final HandledRunnable mMenuRunner = new HandledRunnable() {
		@Override
		public void run() {
			requireActivity().invalidateMenu();
		}
	};
	/**
	 * Set once the pager has jumped to the attention tab, so later rebuilds keep the user's page
	 * instead; saved and restored with the instance state.
	 */
	private final AtomicBoolean mAlreadyNavigated = new AtomicBoolean();
	/**
	 * Separates the first complete load, which builds the view immediately, from later ones, which
	 * go through executeSingular with 750; it is never reset here, so after the view is recreated
	 * the delayed path is used.
	 */
	private final AtomicBoolean mAlreadyBuilt = new AtomicBoolean();
	/**
	 * Category title ids from the previous determineTabs call; an identical set makes
	 * determineTabs return null so the adapter is not rebuilt. It starts empty, so a first pass
	 * with no zones and no peripherals also returns null.
	 */
	private HashSet<Integer> mPreviousIds = new HashSet<>();
	private ViewPager2 mPager;
	private TabLayout mTabs;
	private TextView mNoZones;
	private Cursor mCursor;
	private AlertDialog mAlert;
	private TabLayoutMediator mMediator;
	/**
	 * True when onViewCreated restored a saved page, which stops setupView from forcing page 1 on
	 * the first adapter.
	 */
	private boolean mPageRestored;
	private boolean mChimesEnabled,
			mOnline;
	/**
	 * Kept current by the page change callback registered in onViewCreated and written out in
	 * onSaveInstanceState.
	 */
	private int mCurrentPage;
	private HelixUser mHelixUser;
	private DeviceType mDeviceType;
	/**
	 * Handles the three actions registered in onStart; for this device it sets desired_bypassed to
	 * -1 on every zone row, since the update passes no selection.
	 */
	private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			final String action = intent.getAction(),
					deviceId = intent.getStringExtra("EXTRA_DEVICE_ID");
			// Broadcasts without an action or device id, or about another device, are ignored.
			if (!TextUtils.isEmpty(action) && !TextUtils.isEmpty(deviceId)
					&& deviceId.equals(mDeviceId)) {
				switch (action) {
					case "ACTION_INVALID_ACCESS_CODE",
							"ACTION_INVALID_USER_NUMBER",
							"ACTION_BYPASS_NOT_ALLOWED" -> {
						final ContentResolver cr = App.getInstance()
								.getContentResolver();
						final ContentValues values = new ContentValues();
						values.put(
								"desired_bypassed", -1);
						cr.update(HelixZonesTable.CONTENT_URI, values, null,
								null);
					}
				}
			}
		}
	};

	public ComponentsPagerFragment() {
	}

	/**
	 * Uses partition 0.
	 */
	public static ComponentsPagerFragment newInstance(final String deviceId) {
		return newInstance(deviceId, 0);
	}

	public static ComponentsPagerFragment newInstance(final String deviceId,
													  final int partition) {
		final Bundle args = new Bundle();
		args.putString("EXTRA_DEVICE_ID", deviceId);
		args.putInt("EXTRA_PARTITION", partition);
		final ComponentsPagerFragment fragment = new ComponentsPagerFragment();
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Socket state changes need no handling here; the chime menu action checks the connection
	 * through isConnectedAndOnline when it is chosen.
	 */
	@Override
	protected void onSocketConnected() {
	}

	@Override
	protected void onSocketDisconnected() {
	}

	/**
	 * Builds the ordered list of tab title resource ids from the cached cursors, or returns null
	 * when the category set equals the previous call's. Categories come from zone types in loader
	 * 2 and from any non-empty peripheral cursor in loaders 3 to 6. Example: MOTION and DOOR zones
	 * on a non-BatMini device give {motion, door_window} and tabs attention, everything,
	 * door_window, motion; a single MOTION category gives only attention and motion.
	 */
	private ArrayList<Integer> determineTabs() {
		final ArrayList<Integer> tabTitles = new ArrayList<>();
		final HashSet<Integer> titleIds = new HashSet<>();
		// Check for any zones
		final Cursor cursor = mCursors.get(2);
		if (cursor != null && !cursor.isClosed() && cursor.moveToFirst()) {
			// New Helix family panels classify zones by ui_type, which loader 2 takes from
			// ui_type_user when set; other panels map device_type and input_index to a Component.
			if (DeviceType.isNewHelixFamily(mDeviceType)) {
				do {
					final String uiTypeVal = cursor
							.getString(cursor
									.getColumnIndexOrThrow("ui_type"));
					final UiType uiType = UiType
							.getFromValue(uiTypeVal);
					// A type matched by none of these cases adds no category.
					switch (uiType) {
						case FIRE, CO -> titleIds.add(R.string.fire_smoke_co);
						case MOTION -> titleIds.add(R.string.motion);
						case DOOR, TILT, WINDOW, GLASSBREAK, GATE ->
								titleIds.add(R.string.door_window);
						case HIGH_TEMP, LOW_TEMP, WATER ->
								titleIds.add(R.string.environment);
						case PANIC, MEDICAL, TAMPER, KEYSWITCH, SAFE ->
								titleIds.add(R.string.other);
					}
				}
				while (cursor.moveToNext());
			} else {
				do {
					final String deviceType = cursor
							.getString(cursor
									.getColumnIndexOrThrow("device_type"));
					final int index = cursor.getInt(cursor
							.getColumnIndexOrThrow("input_index"));
					final Component component = Component.getFromValue(
							deviceType, index);
					// A component matched by none of these cases adds no category, so such a zone
					// does not create a tab by itself.
					switch (component) {
						case PIR,
							INDOOR_PIR,
							OUTDOOR_PIR,
							ECOLINK_PIR,
							OPTEX_360_PIR -> titleIds.add(R.string.motion);
						case DWS,
							LL_DWS,
							OUTDOOR_DWS,
							MICRO,
							TILT,
							MEMS_TILT,
							EIGHT_ZONE,
							GLASS_BREAK,
							GLASS_BREAK_LP -> titleIds.add(R.string.door_window);
						case SMOKE,
							HEAT_SENSOR,
							CO,
							EI_CO -> titleIds.add(R.string.fire_smoke_co);
						case TEMPERATURE, HOME_DISASTER, FLOOD_SENSOR ->
								titleIds.add(R.string.environment);
						case PENDANT_PANIC,
							GENERIC,
							REPEATER,
							UNKNOWN -> titleIds.add(R.string.other);
					}
				}
				while (cursor.moveToNext());
			}
		}
		// Check for devices
		final Cursor fobs = mCursors.get(3);
		final Cursor pinPads = mCursors
				.get(4);
		final Cursor sirens = mCursors
				.get(5);
		final Cursor mobs = mCursors
				.get(6);
		// One or more rows in any of the four peripheral cursors yields the single peripherals
		// category.
		final boolean hasFobs = fobs != null && fobs.getCount() > 0,
				hasPads = pinPads != null && pinPads.getCount() > 0,
				hasSirens = sirens != null && sirens.getCount() > 0,
				hasMobs = mobs != null && mobs.getCount() > 0;
		if (hasFobs || hasPads || hasSirens || hasMobs) {
			titleIds.add(R.string.peripherals);
		}
		// An unchanged set means the current adapter's tabs still match, so null tells setupView
		// to skip rebuilding.
		if (mPreviousIds.equals(titleIds) && titleIds.equals(mPreviousIds)) {
			return null;
		}
		// Stored before the emptiness check, so the next call compares against this set even when
		// it is empty.
		mPreviousIds = titleIds;
		// With no categories the list stays empty and setupView shows the empty view.
		if (titleIds.size() > 0) {
			// A tab for the attention items
			tabTitles.add(R.string.attention);
			// An "everything" tab when there is more than one category or this is a batmini
			if (titleIds.size() > 1 || DeviceType.isBatMini(mDeviceType)) {
				tabTitles.add(R.string.everything);
			}
			// If this is not a batmini, we want to add tabs for each category next
			if (!DeviceType.isBatMini(mDeviceType)) {
				// Category tabs follow this fixed order regardless of the order in which zones
				// were read.
				if (titleIds.contains(R.string.door_window)) {
					tabTitles.add(R.string.door_window);
				}
				if (titleIds.contains(R.string.fire_smoke_co)) {
					tabTitles.add(R.string.fire_smoke_co);
				}
				if (titleIds.contains(R.string.motion)) {
					tabTitles.add(R.string.motion);
				}
				if (titleIds.contains(R.string.environment)) {
					tabTitles.add(R.string.environment);
				}
				if (titleIds.contains(R.string.other)) {
					tabTitles.add(R.string.other);
				}
				if (titleIds.contains(R.string.peripherals)) {
					tabTitles.add(R.string.peripherals);
				}
			}
		}
		return tabTitles;
	}

	/**
	 * Runs five synchronous ContentResolver queries, one per table, each limited to this device
	 * and partition and to rows with any trouble, alarm, open, bypass or tamper style flag set.
	 * The result is true if any query returns a row; every query runs even after a match, and a
	 * null cursor counts as no match.
	 */
	private boolean hasAttentionItems() {
		final ContentResolver cr = requireContext().getContentResolver();
		// Get the zone count
		boolean hasItems = false;
		Cursor cursor = cr.query(HelixZonesTable.CONTENT_URI,
				new String[]{"zone_index"},
				"device_id_fkey = ? AND partition_index_fkey = ? AND (bypassed = 1 OR general_trouble = 1 OR low_battery_trouble = 1 OR sensor_eol_trouble = 1 OR sensor_malfunction_trouble = 1 OR supervisory_trouble = 1  OR alarm = 1 OR chatty = 1 OR open = 1 OR momentary_open = 1 OR tamper = 1 OR protesting = 1)",
				new String[]{mDeviceId, String.valueOf(mPartition)}, null);
		if (cursor != null) {
			hasItems = cursor.getCount() > 0;
			cursor.close();
		}
		// Get the fob count
		cursor = cr.query(HelixKeyFobsTable.CONTENT_URI,
				new String[]{"fob_index"},
				"device_id_fkey = ? AND partition_index_fkey = ? AND (ac_fail = 1 OR low_batt = 1 OR panel_seq_sync = 1 OR receiver_sup_fail = 1 OR fob_seq_sync = 1 OR superv_fail = 1 OR tamper = 1)",
				new String[]{mDeviceId, String.valueOf(mPartition)}, null);
		if (cursor != null) {
			hasItems |= cursor.getCount() > 0;
			cursor.close();
		}
		// Get the pin pad count
		cursor = cr.query(HelixPinpadsTable.CONTENT_URI,
				new String[]{"pin_pad_index"},
				"device_id_fkey = ? AND partition_index_fkey = ? AND (ac_fail = 1 OR low_batt = 1 OR panel_seq_sync = 1 OR receiver_sup_fail = 1 OR pin_pad_seq_sync = 1 OR superv_fail = 1 OR tamper = 1)",
				new String[]{mDeviceId, String.valueOf(mPartition)}, null);
		if (cursor != null) {
			hasItems |= cursor.getCount() > 0;
			cursor.close();
		}
		// Get the siren count
		cursor = cr.query(HelixSirensTable.CONTENT_URI,
				new String[]{"siren_index"},
				"device_id_fkey = ? AND partition_index_fkey = ? AND (ac_fail = 1 OR low_batt = 1 OR panel_seq_sync = 1 OR receiver_sup_fail = 1 OR siren_seq_sync = 1 OR superv_fail = 1 OR tamper = 1)",
				new String[]{mDeviceId, String.valueOf(mPartition)}, null);
		if (cursor != null) {
			hasItems |= cursor.getCount() > 0;
			cursor.close();
		}
		// Get the mobile device count
		cursor = cr.query(HelixMobileDevicesTable.CONTENT_URI,
				new String[]{"mob_dev_index"},
				"device_id_fkey = ? AND partition_index_fkey = ? AND (ac_fail = 1 OR low_batt = 1 OR seq_sync = 1 OR superv_fail = 1 OR tamper = 1)",
				new String[]{mDeviceId, String.valueOf(mPartition)}, null);
		if (cursor != null) {
			hasItems |= cursor.getCount() > 0;
			cursor.close();
		}
		return hasItems;
	}

	@NonNull
	@Override
	public Loader<Cursor> onCreateLoader(final int id, final Bundle args) {
		// Loader ids: 0 online flag, 1 chime mode from the panel joined with partitions, 2 zones,
		// 3 key fobs, 4 pin pads, 5 sirens; any other id falls through to mobile devices, which
		// onResume starts as 6.
		if (id == 0) {
			final Uri contentUri = Uri
					.withAppendedPath(DevicesTable.CONTENT_URI, mDeviceId);
			return new CursorLoader(requireContext(), contentUri, new String[]{
					"online"}, null, null, null);
		}
		else if (id == 1) {
			final Uri contentUri = Uri.withAppendedPath(
					Uri.withAppendedPath(HelixesTable.CONTENT_URI,
							"join_partitions"),
					mDeviceId);
			// Joins panel row A with partition row B, selecting by device and this partition's
			// index, to read chime_mode.
			return new CursorLoader(requireContext(), contentUri,
					new String[]{
							"B.chime_mode",
							"A.max_zones"
					}, "A.device_id_fkey = ? AND B.partition_index = ?",
					new String[]{mDeviceId, String.valueOf(mPartition)}, null);
		}
		else if (id == 2) {
			// The CASE expression returns the user's override of ui_type when present, so
			// determineTabs reads the effective type under the column name ui_type.
			return new CursorLoader(
					requireContext(),
					HelixZonesTable.CONTENT_URI,
					new String[]{
							"device_type",
							"input_index",
							"CASE WHEN ui_type_user IS NULL THEN ui_type ELSE ui_type_user END AS ui_type"
					},
					"device_id_fkey = ? AND partition_index_fkey = ?",
					new String[]{mDeviceId, String.valueOf(mPartition)},
					null
			);
		}
		else if (id == 3) {
			return new CursorLoader(
					requireContext(),
					HelixKeyFobsTable.CONTENT_URI,
					new String[]{"fob_index"},
					"device_id_fkey = ? AND partition_index_fkey = ?",
					new String[]{mDeviceId, String.valueOf(mPartition)},
					null
			);
		}
		else if (id == 4) {
			return new CursorLoader(
					requireContext(),
					HelixPinpadsTable.CONTENT_URI,
					new String[]{"pin_pad_index"},
					"device_id_fkey = ? AND partition_index_fkey = ?",
					new String[]{mDeviceId, String.valueOf(mPartition)},
					null
			);
		}
		else if (id == 5) {
			return new CursorLoader(
					requireContext(),
					HelixSirensTable.CONTENT_URI,
					new String[]{"siren_index"},
					"device_id_fkey = ? AND partition_index_fkey = ?",
					new String[]{mDeviceId, String.valueOf(mPartition)},
					null
			);
		}
		else {
			return new CursorLoader(
					requireContext(),
					HelixMobileDevicesTable.CONTENT_URI,
					new String[]{"mob_dev_index"},
					"device_id_fkey = ? AND partition_index_fkey = ?",
					new String[]{mDeviceId, String.valueOf(mPartition)},
					null
			);
		}
	}

	@Override
	public void onCreateMenu(@NonNull final Menu menu, @NonNull final MenuInflater inflater) {
		inflater.inflate(R.menu.helix_security_menu, menu);
	}

	@Override
	public View onCreateView(
			final LayoutInflater inflater,
			final ViewGroup container,
			final Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_helix_security, container, false);
	}

	@Override
	public void onDestroyView() {
		// Dismiss the dialog if it is showing
		if (mAlert != null) {
			// Dismissed before the view goes away so the dialog does not outlive it.
			mAlert.dismiss();
			mAlert = null;
		}
		// Detach the tab mediator
		if (mMediator != null) {
			mMediator.detach();
			mMediator = null;
		}
		// Hide the tabs
		mTabs.setVisibility(View.GONE);
		// Cancel the menu runner
		mMenuRunner.cancel();
		// Cancel the view runner
		mViewRunner.cancel();
		// Cleanup cursors
		for (final Cursor cursor : mCursors.values()) {
			if (cursor != null) {
				cursor.close();
			}
		}
		// Clearing the map means the next load round must again deliver all five cursors before
		// setupView runs.
		mCursors.clear();
		final ContentResolver cr = App.getInstance().getContentResolver();
		final ContentValues values = new ContentValues();
		values.put("desired_bypassed", -1);
		// Sets desired_bypassed to -1 on every zone row, as the update passes no selection.
		cr.update(HelixZonesTable.CONTENT_URI, values, null, null);
		super.onDestroyView();
	}

	@Override
	public void onLoadFinished(@NonNull final Loader<Cursor> loader, final Cursor cursor) {
		final int id = loader.getId();
		if (id == 0) {
			// The online flag is false when no device row is returned.
			mOnline = cursor != null && cursor.moveToFirst() &&
					cursor.getInt(cursor
							.getColumnIndexOrThrow("online")) == 1;
			mMenuRunner.executeSingular(750L);
		}
		else if (id == 1) {
			if (cursor != null && cursor.moveToFirst()) {
				// A missing partition row counts as chimes off.
				mChimesEnabled = cursor
						.getInt(cursor
								.getColumnIndexOrThrow("chime_mode")) == 1;
			}
			else {
				mChimesEnabled = false;
			}
			mMenuRunner.executeSingular(750L);
		}
		else {
			// Loaders 2 to 6 land here; put returns the cursor being replaced, which is closed
			// because the map holds the only reference kept here.
			final Cursor oldCursor = mCursors.put(id, cursor);
			if (oldCursor != null) {
				oldCursor.close();
			}
			// Waits until all five of loaders 2 to 6 have reported at least once; with only four
			// keys present nothing is built.
			if (mCursors.size() < 5) {
				return;
			}
			// getAndSet lets only the first complete round call execute directly; later reloads of
			// any of the five cursors go through executeSingular with 750.
			if (mAlreadyBuilt.getAndSet(true)) {
				mViewRunner.executeSingular(750L);
				mMenuRunner.executeSingular(750L);
			}
			else {
				mViewRunner.execute();
				mMenuRunner.execute();
			}
		}
	}

	@Override
	public void onLoaderReset(@NonNull final Loader<Cursor> loader) {
		if (loader.getId() == 2) {
			if (mCursor != null) {
				mCursor.close();
			}
			mCursor = null;
		}
	}

	@Override
	public boolean onMenuItemSelected(@NonNull final MenuItem menuItem) {
		final int id = menuItem.getItemId();
		if (id == R.id.events) {
			SystemEventsActivity.launch(requireContext(), mDeviceId);
			return true;
		}
		else if (id == R.id.zone_chimes) {
			// The chime toggle only changes when isConnectedAndOnline passes for this device and
			// the loaded online flag; the item is reported as handled either way.
			if (isConnectedAndOnline(mDeviceId, mOnline)) {
				menuItem.setChecked(!menuItem.isChecked());
				mChimesEnabled = menuItem.isChecked();
				updateChimes();
			}
			return true;
		}
		else {
			return false;
		}
	}

	@Override
	public void onPrepareMenu(@NonNull final Menu menu) {
		// The chime item shows only when the user may set chimes and the device is a CONNECT_PLUS
		// or in the new Helix family; its checked state mirrors loader 1's chime_mode.
		final boolean isConnectPlus = mDeviceType == DeviceType.CONNECT_PLUS;
		menu.findItem(R.id.zone_chimes).setVisible(mHelixUser
				.canSetChimes() && (isConnectPlus //
										 || DeviceType.isNewHelixFamily(mDeviceType)));
		menu.findItem(R.id.zone_chimes).setChecked(mChimesEnabled);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Swap in branding
		Branding.getInstance().applyBranding(mPager);
		Branding.getInstance().applyBrandingInverted(mTabs);
		// Set the subtitle
		((AppCompatActivity) requireActivity()).getSupportActionBar()
				.setSubtitle(R.string.security);
		// Restart the loaders
		LoaderManager.getInstance(this)
				.restartLoader(0, null, this);
		// Restarting rather than initializing reruns every query on each resume, and
		// onLoadFinished closes the cursors these replace.
		LoaderManager.getInstance(this)
				.restartLoader(1, null, this);
		LoaderManager.getInstance(this).restartLoader(2, null,
													  this);
		LoaderManager.getInstance(this)
				.restartLoader(3, null, this);
		LoaderManager.getInstance(this)
				.restartLoader(4, null, this);
		LoaderManager.getInstance(this)
				.restartLoader(5, null, this);
		LoaderManager.getInstance(this)
				.restartLoader(6, null, this);
	}

	@Override
	public void onSaveInstanceState(@NonNull final Bundle outState) {
		// Both values are written together, so onViewCreated reads alreadyNavigated whenever
		// currentPage is present.
		outState.putInt("currentPage", mCurrentPage);
		outState.putBoolean("alreadyNavigated",
				mAlreadyNavigated.get());
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onStart() {
		super.onStart();
		// Create the filter to use
		final IntentFilter filter = new IntentFilter();
		// These actions match the cases handled in mReceiver.
		filter.addAction("ACTION_INVALID_ACCESS_CODE");
		filter.addAction("ACTION_INVALID_USER_NUMBER");
		filter.addAction("ACTION_BYPASS_NOT_ALLOWED");
		// Register the receiver
		mBroadcastMan.registerReceiver(mReceiver, filter);
	}

	@Override
	public void onStop() {
		// UnRegister the receiver
		mBroadcastMan.unregisterReceiver(mReceiver);
		super.onStop();
	}

	@Override
	public void onViewCreated(@NonNull final View view,
							  final Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Set the options menu as available in this fragment
		requireActivity().addMenuProvider(this, this);
		// Restores the page and navigation flag from a previous instance; mPageRestored then keeps
		// setupView from resetting the first adapter to page 1.
		if (savedInstanceState != null) {
			if (savedInstanceState.containsKey("currentPage")) {
				mCurrentPage = savedInstanceState
						.getInt("currentPage");
				mPageRestored = true;
			}
			if (savedInstanceState.containsKey("currentPage")) {
				mAlreadyNavigated.set(
						savedInstanceState.getBoolean("alreadyNavigated"));
			}
		}
		// Get the tabs
		mTabs = ((BaseHelixActivity) requireActivity()).getTabs();
		mPager = view.findViewById(R.id.zones_pager);
		// Tracks user and programmatic page changes so the current page survives rebuilds and
		// instance saves.
		mPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
			@Override
			public void onPageSelected(final int position) {
				// Save the current page
				mCurrentPage = position;
			}
		});
		mNoZones = view.findViewById(R.id.no_components);

		// Create the user
		mHelixUser = HelixUser.getUser(mDeviceId, mPartition);
		// Find the device type
		mDeviceType = DeviceType.determineDeviceType(mDeviceId);
	}

	/**
	 * Rebuilds the pager from determineTabs; a null result keeps the existing adapter and only
	 * shows the empty view when there is no adapter or it has no pages.
	 */
	private void setupView() {
		final RecyclerView.Adapter<?> adapter = mPager.getAdapter();
		final ArrayList<Integer> tabTitles = determineTabs();
		if (tabTitles == null) {
			// No changes to set
			if (adapter == null || adapter.getItemCount() == 0) {
				// Show empty
				showEmpty();
			}
			return;
		}
		if (tabTitles.size() > 0) {
			// When the number of tabs changes, or the first adapter is made without a restored
			// page, the page resets to index 1, which is the everything tab when one exists and
			// otherwise the single category tab.
			if (adapter != null) {
				// New adapter contains new tabs
				if (tabTitles.size() != adapter.getItemCount()) {
					// Reset to the second tab
					mCurrentPage = 1;
				}
			}
			else if (!mPageRestored) {
				mCurrentPage = 1;
			}
			final ComponentViewPagerAdapter pagerAdapter =
					new ComponentViewPagerAdapter(this, mDeviceId, mPartition, tabTitles);
			mPager.setAdapter(pagerAdapter);
			mTabs.setTabGravity(TabLayout.GRAVITY_FILL);
			// More than three tabs scroll, for example attention, everything and two categories;
			// three or fewer share the width.
			if (tabTitles.size() > 3) {
				mTabs.setTabMode(TabLayout.MODE_SCROLLABLE);
			}
			else {
				mTabs.setTabMode(TabLayout.MODE_FIXED);
			}
			// Keeps every page but the visible one alive offscreen, with a floor of 1: two tabs
			// give 1, five tabs give 4.
			mPager.setOffscreenPageLimit(Math.max(pagerAdapter.getItemCount() - 1, 1));
			mPager.setCurrentItem(mCurrentPage, true);
			// A new mediator replaces the previous one for each new adapter, so the tab labels
			// match the new title list.
			if (mMediator != null) {
				mMediator.detach();
			}
			mMediator = new TabLayoutMediator(mTabs, mPager, (tab, position) -> tab
					.setText(tabTitles.get(position)));
			mMediator.attach();
			mNoZones.setVisibility(View.GONE);
			mTabs.setVisibility(View.VISIBLE);
			mPager.setVisibility(View.VISIBLE);
			// Jumps to the attention tab at index 0 only the first time problems are found, since
			// getAndSet marks the jump as done; otherwise the computed page is shown.
			// hasAttentionItems is evaluated first, so its five queries run on every rebuild.
			if (hasAttentionItems() && !mAlreadyNavigated.getAndSet(true)) {
				mPager.setCurrentItem(0, true);
			}
			else {
				mPager.setCurrentItem(mCurrentPage, true);
			}
		}
		else {
			showEmpty();
		}
	}

	/**
	 * Hides both tabs and pager so only the no-components message remains.
	 */
	private void showEmpty() {
		mTabs.setVisibility(View.GONE);
		mPager.setVisibility(View.GONE);
		mNoZones.setVisibility(View.VISIBLE);
	}

	/**
	 * Writes the new chime mode to this partition's row, then, outside demo mode, sends it to the
	 * panel: per partition with the user's number for new Helix family and Alder WTP panels,
	 * otherwise as a global chime setting. The snackbar is shown in demo mode too.
	 */
	private void updateChimes() {
		// Update locally
		final ContentValues values = new ContentValues();
		values.put("chime_mode", mChimesEnabled);
		// Update the partition
		requireContext().getContentResolver()
				.update(HelixPartitionsTable.CONTENT_URI, values,
						"device_id_fkey = ? AND partition_index = ?",
						new String[]{mDeviceId, String.valueOf(mPartition)});
		// Go to the panel
		if (!App.sDemoMode) {
			// New or wtp
			if (DeviceType.isNewHelixFamily(mDeviceType)
					|| DeviceType.isAlderWtp(mDeviceType)) {
				SharedWebSocket.getInstance()
						.requestSetPartitionChimeMode(mDeviceId, mPartition, mChimesEnabled,
								mHelixUser.getUserNumber());
			}
			else {
				SharedWebSocket.getInstance()
						.requestSetGlobalChime(mDeviceId, mChimesEnabled);
			}
		}
		// Notify the user
		StyledSnackbar.make(mPager, mChimesEnabled
						? R.string.zone_chimes_enabled
						: R.string.zone_chimes_disabled,
				BaseTransientBottomBar.LENGTH_LONG).show();
	}
}

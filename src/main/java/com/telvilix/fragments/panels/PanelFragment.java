/*
 * Base for a device's panel screen: newInstance picks the concrete subclass from the device type
 * derived from the device id and packs the id, partition and channel name into its arguments.
 * onCreate reads them back and restores the alarm flag after recreation. Loader 0 loads the device
 * row and keeps mOnline in step with its online column. The socket hooks and loader reset are
 * empty here for subclasses to override.
 */
package com.telvilix.fragments.panels;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.telvilix.R;
import com.telvilix.content.DevicesTable;
import com.telvilix.enums.DeviceType;
import com.telvilix.fragments.SocketAwareFragment;
import com.telvilix.fragments.panels.concord.ConcordPanelFragment;
import com.telvilix.fragments.panels.helix.dashboard.DashboardFragment;
import com.telvilix.fragments.panels.honeywell.HoneywellPanelFragment;
import com.telvilix.fragments.panels.networx.NetworxPanelFragment;
import com.telvilix.fragments.panels.usig.UsigPanelFragment;

public abstract class PanelFragment extends SocketAwareFragment implements LoaderManager.LoaderCallbacks<Cursor> {

	@SuppressWarnings("unused")
	private static final String TAG = "PanelFragment";

	protected String mDeviceId, mChannelName;
	protected int mPartition;
	protected boolean mOnline, mInAlarm;
	protected FragmentManager mFragMan;

	public static PanelFragment newInstance(String deviceId) {
		return newInstance(deviceId, 0);
	}

	public static PanelFragment newInstance(String deviceId, int partition) {

		final Bundle args = new Bundle();
		args.putString("EXTRA_DEVICE_ID", deviceId);
		args.putInt("EXTRA_PARTITION", partition);

		PanelFragment fragment;

		// A null type yields UnsupportedPanelFragment and no channelName argument, so mChannelName
		// stays null.
		final DeviceType type = DeviceType.determineDeviceType(deviceId);
		if (type == null) {
			fragment = new UnsupportedPanelFragment();

		} else if (type == DeviceType.BAT_FIRE) {
			fragment = new com.telvilix.fragments.panels.helix.BatFirePanelFragment();

		} else if (DeviceType.isHelixFamily(type)) {
			fragment = new DashboardFragment();

		} else {
			switch (type) {

				case DSC:
					fragment = new com.telvilix.fragments.panels.dsc.DscPanelFragment();
					break;

				case NETWORX:
					fragment = new NetworxPanelFragment();
					break;

				case CONCORD:
					fragment = new ConcordPanelFragment();
					break;

				case HONEYWELL:
					fragment = new HoneywellPanelFragment();
					break;

				case USIG:
					fragment = new UsigPanelFragment();
					break;

				default:
					fragment = new UnsupportedPanelFragment();
			}
		}

		if (type != null) {
			String channelName = type.getChannelName();
			args.putString("channelName", channelName);
		}
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		final Bundle args = getArguments();
		if (args == null)
			throw new RuntimeException("Missing bundle, use instance method.");

		mDeviceId = args.getString("EXTRA_DEVICE_ID");
		mPartition = args.getInt("EXTRA_PARTITION", 0);
		mChannelName = args.getString("channelName");

		// Only mInAlarm survives recreation; mOnline is rebuilt when the loader delivers again.
		if (savedInstanceState != null)
			mInAlarm = savedInstanceState.getBoolean("inAlarm");
	}

	@NonNull
	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		// The loader id is ignored: every loader created here reads the single device row
		// addressed by mDeviceId.
		final Uri uri = Uri.withAppendedPath(DevicesTable.CONTENT_URI, mDeviceId);
		return new CursorLoader(
				requireContext(), uri, null, null, null, null
		);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_panel, container, false);
	}

	@Override
	public void onLoaderReset(@NonNull Loader<Cursor> loader) { }

	@Override
	public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor data) {
		if (data != null && data.moveToFirst()) {
			final int online = data.getInt(data.getColumnIndexOrThrow("online"));
			// Only the value 1 means online; a missing row also counts as offline.
			mOnline = online == 1;
		} else {
			mOnline = false;
		}
	}

	@Override
	protected void onSocketConnected() { }

	@Override
	protected void onSocketDisconnected() { }

	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putBoolean("inAlarm", mInAlarm);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// mFragMan is set only once the view exists, so it is null before onViewCreated.
		mFragMan = getChildFragmentManager();

		LoaderManager.getInstance(this).initLoader(0, null, this);
	}
}

/*
 * Shows, as a dialog, a list of a device's panel users that can still be linked to the given app
 * user, and lets the person pick one to link or go to the add-user screen. Loader 0 fills the
 * list, loader 1 counts the distinct panel user numbers that have a PIN, and loader 2 reads the
 * panel's user limit; the last two together decide mHasRoom, which gates the add button. Picking a
 * row runs linkUser in the background, reports the result to the optional listener, then dismisses
 * on success or offers a retry snackbar. Once a row is picked, mSelected stays set, so further row
 * clicks and the add button are ignored.
 */
package com.telvilix.fragments.panels;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.telvilix.App;
import com.telvilix.R;
import com.telvilix.activities.AddUserActivity;
import com.telvilix.adapters.LinkPanelUsersCursorAdapter;
import com.telvilix.branding.Branding;
import com.telvilix.content.DeviceUsersTable;
import com.telvilix.content.HelixUsersTable;
import com.telvilix.content.HelixesTable;
import com.telvilix.fragments.CustomListFragment;
import com.telvilix.listeners.OnLinkUserCompleteListener;
import com.telvilix.network.remote.commands.AlulaRequest;
import com.telvilix.util.AsyncTask;
import com.telvilix.widgets.StyledSnackbar;

import java.util.concurrent.atomic.AtomicBoolean;

public class LinkPanelUserDialogFragment extends CustomListFragment implements
	LoaderManager.LoaderCallbacks<Cursor>, View.OnClickListener {

	private String mUserId;
	/**
	 * mUserCount comes from loader 1 and mMaxUsers from loader 2; both are 0 until their loads
	 * finish.
	 */
	private int mUserCount, mMaxUsers;
	private AlertDialog mAlert;
	private OnLinkUserCompleteListener mListener;

	/**
	 * mHasRoom is true only while mUserCount < mMaxUsers; mSelected turns true on the first row
	 * click and is never cleared.
	 */
	private final AtomicBoolean mHasRoom = new AtomicBoolean(), mSelected = new AtomicBoolean();

	public static LinkPanelUserDialogFragment newInstance(final String deviceId, final String userId) {
		return newInstance(deviceId, userId, null);
	}
	public static LinkPanelUserDialogFragment newInstance(final String deviceId, final String userId,
			OnLinkUserCompleteListener listener) {
		final Bundle args = new Bundle();
		args.putString("EXTRA_DEVICE_ID", deviceId);
		args.putString("EXTRA_USER_ID", userId);

		LinkPanelUserDialogFragment frag = new LinkPanelUserDialogFragment();
		// The listener is held only in a field, not in the arguments bundle.
		frag.mListener = listener;
		frag.setArguments(args);
		return frag;
	}

	@Override
	protected void createAdapter() {
		mAdapter = new LinkPanelUsersCursorAdapter(requireContext(), this);
	}

	/**
	 * Finds this device's link row for mUserId that has no panel user index yet and, if found,
	 * sends the link request for userNumber; with no such row it reports failure without sending
	 * anything.
	 */
	private void linkUser(final int userNumber) {
		new AsyncTask<Void, Void, Boolean>(App.sMainExecutor) {

			@Override
			protected Boolean doInBackground(Void... params) {
				String id = null;
				final Cursor cursor = requireContext().getContentResolver().query(DeviceUsersTable.CONTENT_URI,
						new String[]{"_id"},
						"device_id_fkey = ? AND "+
								"user_id_fkey = ? AND "+
								"panel_user_index IS NULL",
						new String[]{ mDeviceId, mUserId }, null);
				if (cursor != null) {
					if (cursor.moveToFirst())
						id = cursor.getString(cursor.getColumnIndexOrThrow("_id"));
					cursor.close();
				}

				// No unlinked row (or an empty id) counts as failure.
				if (TextUtils.isEmpty(id)) return false;

				final boolean result = AlulaRequest.linkUser(id, userNumber);
				// The result is delivered at least 1.5 seconds after the request returns.
				SystemClock.sleep(1500);
				return result;
			}

			@Override
			protected void onPostExecute(Boolean result) {
				// The listener hears the result even when the fragment is no longer added.
				if (mListener != null)
					mListener.onLinkUserComplete(result);
				// The dialog may have been closed, or its screen left, while the link was made.
				if (!isAdded()) {
					return;
				}

				if (result) {
					dismiss();
				} else {
					final Snackbar snackbar = StyledSnackbar.make(
							getView(), R.string.linking_user_failed, Snackbar.LENGTH_INDEFINITE);
					// Retry reuses the same userNumber and repeats the whole lookup and request.
					snackbar.setAction(R.string.retry, v -> {
						snackbar.dismiss();
						linkUser(userNumber);
					});
					snackbar.show();
				}
			}

			@Override
			protected void onPreExecute() {
				StyledSnackbar.make(getView(), R.string.linking_user, Snackbar.LENGTH_SHORT).show();
			}

		}.execute(true);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.add_user) {
			// A link already in progress blocks adding a user.
			if (mSelected.get()) return;
            if (mHasRoom.get()) {
                Intent intent = new Intent(requireActivity(), AddUserActivity.class);
				intent.putExtra("EXTRA_DEVICE_ID", mDeviceId);
				intent.putExtra("EXTRA_USER_ID", mUserId);
				intent.putExtra("panelUser", true);
                startActivity(intent);
				dismiss();
            } else {
                showAddNotAllowed();
            }
        }
	}

    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		// Arguments are expected from newInstance; a fragment built without them fails here.
		mUserId = args.getString("EXTRA_USER_ID");
		setShowsDialog(true);
	}

	@NonNull
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// The style is set before super.onCreateDialog so the dialog it builds uses it.
		setStyle(STYLE_NORMAL, R.style.CustomDialog);

		Dialog dialog = super.onCreateDialog(savedInstanceState);
		dialog.setTitle(R.string.link_panel_user);
		return dialog;
	}

	@NonNull
	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		// Loader 0: rows for this device that have a PIN and whose link to mUserId has no panel
		// index, i.e. the list's candidates.
		if (id == 0) {
			final Uri simpleUri = Uri.withAppendedPath(HelixUsersTable.CONTENT_URI, "users_simple");
			final String sel = "A.device_id_fkey = ? AND " +
					"A.user_pin IS NOT NULL AND " +
					"B.user_id_fkey = ? AND " +
					"B.panel_user_index IS NULL";
			final String[] column = {mDeviceId, mUserId};
			return new CursorLoader(requireContext(), simpleUri, null, sel, column, null);

		} else if (id == 1) {
			final Uri uriUsers = HelixUsersTable.CONTENT_URI;
			// DISTINCT makes the row count the number of different user numbers, e.g. two rows
			// with number 3 and one with number 5 count as 2.
			final String[] cUsers = {"DISTINCT user_number AS _id"};
			final String sUsers = "device_id_fkey = ? AND " +
					"user_pin IS NOT NULL AND " +
					"user_number IS NOT NULL";
			final String[] aUsers = { mDeviceId };
			return new CursorLoader(requireContext(), uriUsers, cUsers, sUsers, aUsers, null);

		} else {
			return new CursorLoader(requireContext(),
					HelixesTable.CONTENT_URI,
					new String[]{"max_users"},
					"device_id_fkey = ?",
					new String[]{ mDeviceId }, null
			);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_link_users, container, false);
	}

	@Override
	public void onDestroyView() {
		if (mAlert != null) {
			mAlert.dismiss();
			mAlert = null;
		}

		super.onDestroyView();
	}

	@Override
	public void onItemClick(View v, int position, long id) {
		if (mSelected.getAndSet(true)) return;
		// The adapter's row id is used as the panel user number to link.
		linkUser((int) mAdapter.getItemId(position));
		// Destroying loader 0 clears the list through onLoaderReset, so no other row can be
		// picked.
		LoaderManager.getInstance(this).destroyLoader(0);
	}

	@Override
	public void onLoaderReset(@NonNull Loader<Cursor> loader) {
		if (loader.getId() == 0)
			((LinkPanelUsersCursorAdapter) mAdapter).swapCursor(null);
	}

	@Override
	public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor data) {
		final int lId = loader.getId();
		if (lId == 0) {
			((LinkPanelUsersCursorAdapter) mAdapter).swapCursor(data);
			setListShown(true);
			updateEmptyStatus();

		} else if (lId == 1) {
            // Loaders 1 and 2 may finish in either order, so each recomputes mHasRoom from the
            // latest values; e.g. 10 users with a limit of 10 gives no room.
            if (data == null) mUserCount = 0;
            else mUserCount = data.getCount();
			mHasRoom.set(mUserCount < mMaxUsers);

		} else {
			// A missing helix row leaves the limit at 0, which always means no room.
			if (data != null && data.moveToFirst())
				mMaxUsers = data.getInt(data.getColumnIndexOrThrow("max_users"));
			else
				mMaxUsers = 0;

			mHasRoom.set(mUserCount < mMaxUsers);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		if (!getShowsDialog()) return;

		DisplayMetrics dm = getResources().getDisplayMetrics();
		int width = ViewGroup.LayoutParams.MATCH_PARENT;
		// The dialog spans the full width and 75% of the screen height, e.g. 1500 px on a 2000 px
		// tall screen.
		int height = (int) (dm.heightPixels * 0.75);
		final WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
		params.width = width;
		params.height = height;
		getDialog().getWindow().setAttributes(params);
	}

	@Override
	public void onViewCreated(@NonNull View view, final Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		view.findViewById(R.id.search_wrapper).setVisibility(View.GONE);
		((TextView) view.findViewById(R.id.link_text)).setText(R.string.link_panel_user_desc);
		setListShown(false);

		FloatingActionButton fab = view.findViewById(R.id.add_user);
		fab.setOnClickListener(this);

		setEmptyText(R.string.no_available_panel_users);

		LoaderManager.getInstance(this).initLoader(0, null, this);
		LoaderManager.getInstance(this).initLoader(1, null, this);
		LoaderManager.getInstance(this).initLoader(2, null, this);
	}

	private void showAddNotAllowed() {
		if (mHasRoom.get()) return;

        AlertDialog.Builder builder =
			new AlertDialog.Builder(requireContext());
        builder.setCancelable(false);
        builder.setTitle(R.string.dialog_add_panel_user_not_allowed_title);
        builder.setMessage(R.string.no_more_room_for_users);
        builder.setPositiveButton(android.R.string.ok, null);
        // The alert is kept in mAlert so onDestroyView can dismiss it with the view.
        mAlert = builder.create();
        mAlert.setOnShowListener(dialog ->
			Branding.getInstance().applyBranding(mAlert)
		);
        mAlert.show();
    }
}

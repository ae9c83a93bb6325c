/*
 * Shows a searchable list of non-suspended panel devices, by default as a dialog, and reports the
 * tapped device id to a listener. One CursorLoader (id 0) queries the devices content URI, and
 * onLoadFinished swaps its cursor into the adapter and decides whether the search field is
 * visible. Each edit of the search box stores the text in mSearchTerms and restarts the loader, so
 * onCreateLoader rebuilds the query with a LIKE filter. Pull-to-refresh starts an async feature
 * sync when connected, and onSyncComplete dismisses the progress snackbar and reloads the list.
 */
package com.telvilix.fragments;

import android.app.Dialog;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.telvilix.App;
import com.telvilix.R;
import com.telvilix.adapters.CursorRecyclerViewAdapter;
import com.telvilix.adapters.SystemsCursorAdapter;
import com.telvilix.content.DevicesTable;
import com.telvilix.util.Features;
import com.telvilix.widgets.CustomEditText;
import com.telvilix.widgets.RecyclerSectionItemDecoration;
import com.telvilix.widgets.StyledSnackbar;

public class SystemListDialogFragment extends CustomListFragment
		implements
			LoaderManager.LoaderCallbacks<Cursor>,
			DevicesTable,
			Features.OnSyncCompleteListener
	{
	/**
	 * Row-count thresholds for showing the search field; mCount starts at DEBUG_COUNT but onCreate
	 * replaces it with this value.
	 */
	private static final int PROD_COUNT = 10;
	private static final int DEBUG_COUNT = 3;
	
	//
	//----- Member variables
	//
	OnSystemSelectedListener mListener;
	/**
	 * Package-private so the subclass's onCreateLoader can read it; null or empty means no filter.
	 */
	String mSearchTerms;
	/**
	 * The search field is shown once the loaded row count reaches this value, e.g. with 10, a list
	 * of 12 devices gets a search box and one of 4 does not.
	 */
	private int mCount = DEBUG_COUNT;
	private TextInputLayout mSearchWrapper;
	/**
	 * Kept so the sync-progress snackbar can be dismissed when the sync completes, when a new
	 * refresh starts, or when the view is destroyed.
	 */
	private Snackbar mSnackbar;
	
	public interface OnSystemSelectedListener
	{
		public void onSystemSelected(String deviceId);
	}
	
	//
	//----- Overridden methods
	//
	@Override
	protected void createAdapter()
		{
		mAdapter = new SystemsCursorAdapter(getActivity(), this);
		}
	
	private void maybeSearch()
		{
		// restartLoader discards the running loader so onCreateLoader runs again with the current
		// mSearchTerms; initLoader would keep returning the old query's results.
		LoaderManager.getInstance(this).restartLoader(0, null, this);
		}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
		{
		super.onCreate(savedInstanceState);
		setShowsDialog(true);
		
		mCount = PROD_COUNT;
		}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
		{
		// The style must be set before super.onCreateDialog builds the dialog, or the custom theme
		// is not applied.
		setStyle(STYLE_NORMAL, R.style.CustomDialog);
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		dialog.setTitle(R.string.select_security_system);
		return dialog;
		}
	
	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args)
		{
		if (TextUtils.isEmpty(mSearchTerms))
			{
			// Unfiltered query: only non-suspended panels, most recently accessed first, with ties
			// broken by name.
			return new CursorLoader(requireContext(), CONTENT_URI,
					new String[]{"_id", "device_id", "name", "mac", "online", "arming_level", "is_panel", "program_id", "auto_cfg"},
					"suspended = 0 AND is_panel = 1", null, "accessed DESC, name");
			}
		else
			{
			// Wrapping in % makes each LIKE a substring match, e.g. "ab" becomes "%ab%" and
			// matches "Cabin"; the same bound value fills all four placeholders.
			String terms = "%" + mSearchTerms + "%";
			return new CursorLoader(requireContext(), CONTENT_URI,
					new String[]{"_id", "device_id", "name", "mac", "online", "arming_level", "is_panel", "program_id", "auto_cfg"},
					"suspended = 0 AND is_panel = 1 AND (device_id LIKE ? OR mac LIKE ? OR ip_address LIKE ? OR name LIKE ?)",
					new String[]{terms, terms, terms, terms}, "accessed DESC, name");
			}
		}
	
	@Override
	public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
		{
		return inflater.inflate(R.layout.fragment_searchable_list, container, false);
		}
	
	@Override
	public void onDestroyView()
		{
		if (mSnackbar != null)
			{
			mSnackbar.dismiss();
			mSnackbar = null;
			}
		super.onDestroyView();
		}
	
	@Override
	public void onItemClick(View view, int position, long id)
		{
		// The position is the row index in the adapter's current cursor, so the cursor is moved
		// there before reading.
		Cursor cursor = ((SystemsCursorAdapter) mAdapter).getCursor();
		cursor.moveToPosition(position);
		int deviceIdIndex = cursor.getColumnIndexOrThrow("device_id");
		
		String deviceId = cursor.getString(deviceIdIndex);
		if (mListener != null)
			{
			mListener.onSystemSelected(deviceId);
			}
		// Dismiss only when shown as a dialog; when embedded, there is no dialog to close.
		if (getShowsDialog())
			{
			dismiss();
			}
		}
	
	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor)
		{
		((CursorRecyclerViewAdapter) mAdapter).swapCursor(cursor);
		
		//
		//----- Show the search field based on device count
		//
		if (cursor == null || cursor.getCount() < mCount)
			{
			// Below the threshold, the field stays visible while terms are entered so the user can
			// still clear a search that narrowed the list, e.g. 25 devices filtered to 3 rows
			// keeps the box, while 4 devices with no search hides it.
			if (TextUtils.isEmpty(mSearchTerms))
				{
				mSearchWrapper.setVisibility(View.GONE);
				}
			else
				{
				mSearchWrapper.setVisibility(View.VISIBLE);
				}
			}
		else
			{
			if (cursor.getCount() >= mCount)
				{
				mSearchWrapper.setVisibility(View.VISIBLE);
				}
			}
		
		// Called after the adapter has the new cursor so the list and empty-state view reflect the
		// loaded rows.
		setListShown(true);
		updateEmptyStatus();
		}
	
	@Override
	public void onLoaderReset(Loader<Cursor> loader)
		{
		((SystemsCursorAdapter) mAdapter).swapCursor(null);
		
		setListShown(true);
		updateEmptyStatus();
		// Also stops the swipe spinner, since a reset may arrive while a refresh is shown.
		mSwipe.setRefreshing(false);
		}
	
	@Override
	public void onRefresh()
		{
		// The spinner is stopped at once; progress is shown by the indefinite snackbar instead.
		setRefreshing(false);
		
		if (App.isConnected())
			{
			// Dismissing the previous snackbar keeps repeated refreshes from stacking messages.
			if  (mSnackbar != null)
				{
				mSnackbar.dismiss();
				}
			mSnackbar = StyledSnackbar.make(mSwipe, R.string.getting_systems, Snackbar.LENGTH_INDEFINITE);
			mSnackbar.show();
			// This fragment is the completion listener, so onSyncComplete runs when the sync ends.
			Features.getInstance().updateAsync(this);
			}
		else
			{
			StyledSnackbar.make(mSwipe, R.string.not_connected_to_service, Snackbar.LENGTH_LONG).show();
			}
		}
	
	@Override
	public void onResume()
		{
		super.onResume();
		
		// Restarting on every resume makes the list reflect changes made while the fragment was in
		// the background.
		LoaderManager.getInstance(this).restartLoader(0, null, this);
		}
	
	@Override
	public void onStart()
		{
		super.onStart();
		// getDialog() returns null when not shown as a dialog, so embedded use must return before
		// touching the window.
		if (!getShowsDialog())
			{
			return;
			}
		
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		// Dialog height is three quarters of the screen, e.g. 2000 px tall gives 1500 px.
		params.height = (int) (metrics.heightPixels * 0.75);
		
		getDialog().getWindow().setAttributes(params);
		}
	
	@Override
	public void onSyncComplete()
		{
		// The sync can finish after the fragment is hidden or its view is gone, so views are
		// touched only while visible.
		if (!isVisible())
			{
			return;
			}
		
		setRefreshing(false);
		if (mSnackbar != null)
			{
			mSnackbar.dismiss();
			mSnackbar = null;
			}
		maybeSearch();
		}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
		{
		super.onViewCreated(view, savedInstanceState);
		
		FirebaseRemoteConfig remote = FirebaseRemoteConfig.getInstance();
		((SystemsCursorAdapter) mAdapter).setShowNewEvents(remote.getBoolean("always_show_events"));
		mSearchWrapper = view.findViewById(R.id.search_wrapper);
		((CustomEditText) view.findViewById(R.id.search_terms)).addTextChangedListener(new TextWatcher()
			{
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
				{
				}
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
				{
				}
			
			@Override
			public void afterTextChanged(Editable s)
				{
				// Every edit issues a new query, one per keystroke.
				mSearchTerms = s.toString();
				maybeSearch();
				}
			});
		
		RecyclerSectionItemDecoration decoration = new RecyclerSectionItemDecoration(R.layout.list_item_section_header, false, (SystemsCursorAdapter) mAdapter);
		getListView().addItemDecoration(decoration);
		// Enabling swipe lets the user trigger onRefresh.
		mSwipe.setEnabled(true);
		setEmptyText(R.string.no_systems);
		}
	
	public void setOnSystemSelectedListener(OnSystemSelectedListener listener)
		{
		mListener = listener;
		}
	}

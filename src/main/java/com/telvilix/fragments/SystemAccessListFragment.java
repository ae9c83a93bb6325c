/*
 * Lists the systems that the user from the EXTRA_USER_ID argument can access, with a search field
 * and pull-to-refresh. Loader 1 reads the device users table and loader 0 reads the devices;
 * onStart and onSyncComplete restart loader 1, and each time it finishes, onLoadFinished restarts
 * loader 0, so the device list is reloaded after the access rows. Refresh runs a Features sync,
 * showing a snackbar until onSyncComplete dismisses it. The user's type, read once in
 * onViewCreated, decides whether the device query is limited to a set of program ids.
 */
package com.telvilix.fragments;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;
import com.telvilix.App;
import com.telvilix.R;
import com.telvilix.activities.UserOptionsActivity;
import com.telvilix.adapters.CursorRecyclerViewAdapter;
import com.telvilix.adapters.SystemsAccessCursorAdapter;
import com.telvilix.content.DeviceUsersTable;
import com.telvilix.content.DevicesTable;
import com.telvilix.content.UsersTable;
import com.telvilix.enums.DeviceType;
import com.telvilix.users.AccountUser;
import com.telvilix.util.AsyncTask;
import com.telvilix.util.Features;
import com.telvilix.widgets.CustomEditText;
import com.telvilix.widgets.RecyclerSectionItemDecoration;
import com.telvilix.widgets.StyledSnackbar;

import java.util.concurrent.ThreadPoolExecutor;

public class SystemAccessListFragment extends CustomListFragment implements LoaderManager.LoaderCallbacks<Cursor>,
        Features.OnSyncCompleteListener, DevicesTable {

    /**
     * Row counts at which the search field is always shown; onCreate replaces the starting
     * DEBUG_COUNT with PROD_COUNT.
     */
    private static final int DEBUG_COUNT = 3;
    private static final int PROD_COUNT = 10;
    private static final String TAG = "SystemAccessListFragment";

    /**
     * Given to the adapter for its background work and shut down in onDestroy, after which it
     * accepts no new tasks.
     */
    private final ThreadPoolExecutor mTaskExecutor = AsyncTask.newSingleThreadExecutor();
    private int mCount = DEBUG_COUNT;
    private boolean mIsLocalUser;
    String mSearchTerms;
    private TextInputLayout mSearchWrapper;
    private Snackbar mSnackbar;
    protected String mUserId;

    /**
     * The only supported way to create the fragment; onCreate throws when the arguments bundle is
     * missing.
     */
    public static SystemAccessListFragment newInstance(String userId) {
        Bundle args = new Bundle();
        args.putString("EXTRA_USER_ID", userId);
        SystemAccessListFragment fragment = new SystemAccessListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void createAdapter() {
        mAdapter = new SystemsAccessCursorAdapter(requireContext(), this,
                mUserId, mTaskExecutor, getChildFragmentManager());
    }

    /**
     * Called after every text change, so each edit reruns the device query with the current terms.
     */
    private void maybeSearch() {
        LoaderManager.getInstance(this).restartLoader(0, null, this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args == null) {
            throw new RuntimeException("Missing bundle, use instance method.");
        }

        mUserId = args.getString("EXTRA_USER_ID");
        mCount = PROD_COUNT;
    }

    @NonNull
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Local users see only devices whose program_id is in the listed set, sorted by name;
        // other users see all non-suspended devices, non-camera rows first. Non-empty search terms
        // add the same LIKE filter on device id, MAC, IP address and name to either query.
        if (id == 0) {
            if (TextUtils.isEmpty(mSearchTerms)) {
                if (mIsLocalUser) {
                    return new CursorLoader(requireContext(), CONTENT_URI, null,
                            "suspended = 0 AND program_id IN (32, 33, 34, 35, 36, 38)",
                            null, "name");
                }
                else {
                    return new CursorLoader(requireContext(), CONTENT_URI, null,
                            "suspended = 0", null, "is_camera, name");
                }
            }
            else {
                String terms = "%" + mSearchTerms + "%";
                if (mIsLocalUser) {
                    return new CursorLoader(requireContext(), CONTENT_URI, null,
                            "suspended = 0 AND program_id IN (32, 33, 34, 35, 36, 38) AND (device_id LIKE ? " +
                                    "OR mac LIKE ? OR ip_address LIKE ? OR name LIKE ?)",
                            new String[]{ terms, terms, terms, terms }, "name");
                }
                else {
                    return new CursorLoader(requireContext(), CONTENT_URI, null,
                            "suspended = 0 AND (device_id LIKE ? OR mac LIKE ? " +
                                    "OR ip_address LIKE ? OR name LIKE ?)",
                            new String[]{ terms, terms, terms, terms }, "is_camera, name");
                }
            }
        }
        else {
            // Loader 1 is used only to learn when the device users rows finish loading; its cursor
            // is never given to the adapter.
            return new CursorLoader(requireContext(), DeviceUsersTable.CONTENT_URI,
                    null, null, null, null);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_searchable_list, container, false);
    }

    @Override
    public void onDestroy() {
        mTaskExecutor.shutdown();
        if (mSnackbar != null) {
            mSnackbar.dismiss();
            mSnackbar = null;
        }
        super.onDestroy();
    }

    @Override
    public void onItemClick(View view, int position, long id) {
        // Positions the adapter's cursor on the clicked row to read its device_id before choosing
        // a screen.
        Cursor c = ((SystemsAccessCursorAdapter) mAdapter).getCursor();
        c.moveToPosition(position);
        String deviceId = c.getString(c.getColumnIndexOrThrow("device_id"));
        DeviceType deviceType = DeviceType.determineDeviceType(deviceId);
        // Only Helix-family devices other than BatMini open the user options screen, passing the
        // device, the listed user and the signed-in user's parent id; clicks on other rows do
        // nothing.
        if (DeviceType.isHelixFamily(deviceType) && !DeviceType.isBatMini(deviceType)) {
            AccountUser thisUser = AccountUser.getSelf();
            Intent intent = new Intent(getActivity(), UserOptionsActivity.class);
            intent.putExtra("EXTRA_DEVICE_ID", deviceId);
            intent.putExtra("EXTRA_USER_ID", mUserId);
            intent.putExtra("EXTRA_PARENT_ID", thisUser.getParentId());
            startActivity(intent);
        }
    }

    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor data) {
        if (loader.getId() == 0) {
            ((CursorRecyclerViewAdapter) mAdapter).swapCursor(data);
            // The search field is shown when at least mCount rows came back, or while terms are
            // typed, so it does not vanish as results shrink. With a count of 10: 4 rows and no
            // terms hide it, and 4 rows while searching keep it visible.
            if (data == null || data.getCount() < mCount) {
                if (TextUtils.isEmpty(mSearchTerms)) {
                    mSearchWrapper.setVisibility(View.GONE);
                }
                else {
                    mSearchWrapper.setVisibility(View.VISIBLE);
                }
            }
            else if (data.getCount() >= mCount) {
                mSearchWrapper.setVisibility(View.VISIBLE);
            }

            // Reveals the list hidden in onViewCreated once the first device result is in.
            setListShown(true);
            updateEmptyStatus();
        }
        else {
            // Any other loader here is loader 1; restarting loader 0 then reloads the devices.
            LoaderManager.getInstance(this).restartLoader(0, null, this);
        }
    }

    @Override
    public void onLoaderReset(@NonNull Loader<Cursor> loader) {
        // Only loader 0 feeds the adapter, so only its reset clears the adapter's cursor.
        if (loader.getId() == 0)
            ((CursorRecyclerViewAdapter) mAdapter).swapCursor(null);
    }

    @Override
    public void onRefresh() {
        // The swipe spinner is stopped at once; progress is shown by the indefinite snackbar
        // instead.
        setRefreshing(false);

        if (App.isConnected()) {
            // The earlier snackbar is dismissed first so repeated refreshes do not stack messages.
            if (mSnackbar != null) {
                mSnackbar.dismiss();
            }

            mSnackbar = StyledSnackbar.make(mSwipe, R.string.getting_systems, Snackbar.LENGTH_INDEFINITE);
            mSnackbar.show();

            // The sync reports back through onSyncComplete, which removes the snackbar and reloads
            // the lists.
            Features.getInstance().updateAsync(this);
        }
        else {
            StyledSnackbar.make(mSwipe, R.string.not_connected_to_service,
                    Snackbar.LENGTH_LONG).show();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        LoaderManager.getInstance(this).restartLoader(1, null, this);
    }

    @Override
    public void onSyncComplete() {
        // The sync can end after the user has left and this fragment is gone; onStart reloads on
        // return.
        if (!isAdded()) {
            return;
        }
        setRefreshing(false);
        if (mSnackbar != null) {
            mSnackbar.dismiss();
            mSnackbar = null;
        }
        // Restarting loader 1 also reloads the devices, because its completion restarts loader 0.
        LoaderManager.getInstance(this).restartLoader(1, null, this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mSearchWrapper = view.findViewById(R.id.search_wrapper);
        CustomEditText searchTerms = view.findViewById(R.id.search_terms);
        searchTerms.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Nothing
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The terms are stored before the restart, because onCreateLoader reads
                // mSearchTerms.
                mSearchTerms = s.toString();
                maybeSearch();
            }
        });

        ContentResolver resolver = requireActivity().getContentResolver();
        // Reset before the lookup so a missing user row or a null cursor leaves the user
        // non-local.
        mIsLocalUser = false;
        Cursor result = resolver.query(UsersTable.CONTENT_URI, new String[]{ "user_type" },
                "api_id = ?", new String[]{ mUserId }, null);
        if (result != null) {
            if (result.moveToFirst()) {
                // Only a user_type of 320 marks the user as local, which limits the device query
                // by program_id.
                mIsLocalUser = (result.getInt(result.getColumnIndexOrThrow("user_type")) == 320);
            }
            result.close();
        }

        // The adapter must implement SectionCallback, because the decoration draws the section
        // headers through it.
        RecyclerSectionItemDecoration decoration = new RecyclerSectionItemDecoration(R.layout.list_item_section_header,
                false, (RecyclerSectionItemDecoration.SectionCallback) mAdapter);
        getListView().addItemDecoration(decoration);
        setSwipeEnabled(true);
        // Stays hidden until the first device result arrives in onLoadFinished.
        setListShown(false);
    }
}

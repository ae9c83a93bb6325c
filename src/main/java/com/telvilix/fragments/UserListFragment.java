/*
 * Lists the users that share the signed-in user's parent id and have updated = 1, loading them
 * with a CursorLoader (loader id 0) into UsersCursorAdapter, which also supplies the section
 * headers drawn by RecyclerSectionItemDecoration. Each edit in the search box stores the text and
 * restarts the loader, so onCreateLoader builds a filtered query. A row tap opens
 * ManageUserActivity, the options icon opens a delete confirmation, and the add button opens
 * AddUserActivity.
 */
package com.telvilix.fragments;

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

import com.telvilix.R;
import com.telvilix.activities.AddUserActivity;
import com.telvilix.activities.ManageUserActivity;
import com.telvilix.adapters.UsersCursorAdapter;
import com.telvilix.content.UsersTable;
import com.telvilix.users.AccountUser;
import com.telvilix.widgets.CustomEditText;
import com.telvilix.widgets.RecyclerSectionItemDecoration;

/**
 * The users of the account, grouped by user type, with a search box and an add button. A row opens
 * the user's systems; its options icon offers to delete the user.
 */
public class UserListFragment extends CustomListFragment implements LoaderManager.LoaderCallbacks<Cursor>, View.OnClickListener {
    /**
     * Read by onCreateLoader; null or empty means no filter.
     */
    protected String mSearchTerms;

    @Override
    protected void createAdapter() {
        mAdapter = new UsersCursorAdapter(requireContext(), this, this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_user_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        view.findViewById(R.id.add_user).setOnClickListener(this);
        ((CustomEditText) view.findViewById(R.id.search_terms)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                mSearchTerms = s.toString();
                // restartLoader drops the current query and calls onCreateLoader again with the
                // new terms; initLoader would keep reusing the old query.
                LoaderManager.getInstance(UserListFragment.this).restartLoader(0, null, UserListFragment.this);
            }
        });

        // The adapter is cast to SectionCallback, so it must implement that interface or this line
        // throws ClassCastException.
        getListView().addItemDecoration(new RecyclerSectionItemDecoration(R.layout.list_item_section_header,
                false, (RecyclerSectionItemDecoration.SectionCallback) mAdapter));
        setEmptyText(R.string.no_users);
        // The id 0 must match the one used by restartLoader; after re-creation initLoader reuses
        // the existing loader and redelivers its last cursor.
        LoaderManager.getInstance(this).initLoader(0, null, this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.add_user) {
            startActivity(new Intent(getActivity(), AddUserActivity.class));
        }
    }

    @Override
    public void onItemClick(View view, int position, long id) {
        Cursor cursor = ((UsersCursorAdapter) mAdapter).getCursor();
        // The cursor may not be loaded yet, or the position may be stale after a reload, so the
        // tap is ignored rather than reading a wrong row.
        if (cursor == null || !cursor.moveToPosition(position)) {
            return;
        }
        String first = cursor.getString(cursor.getColumnIndexOrThrow("first_name"));
        String last = cursor.getString(cursor.getColumnIndexOrThrow("last_name"));
        Intent intent = new Intent(getActivity(), ManageUserActivity.class);
        intent.putExtra("EXTRA_USER_ID", cursor.getString(cursor.getColumnIndexOrThrow("api_id")));
        // Null names become empty before joining and the result is trimmed: first "Ann" with last
        // null gives "Ann", and both null gives "".
        intent.putExtra("title", ((first == null ? "" : first) + " " + (last == null ? "" : last)).trim());
        startActivity(intent);
    }

    /**
     * Called from the row's options icon: offers to delete the user.
     */
    @Override
    public boolean onItemLongClick(View view, int position, long id) {
        Cursor cursor = ((UsersCursorAdapter) mAdapter).getCursor();
        // Returning false leaves the event unconsumed when no row can be read.
        if (cursor == null || !cursor.moveToPosition(position)) {
            return false;
        }
        String userId = cursor.getString(cursor.getColumnIndexOrThrow("api_id"));
        // The child fragment manager ties the dialog to this fragment's lifecycle.
        DeleteUserConfirmFragment.newInstance(userId).show(getChildFragmentManager(), "delete_user");
        return true;
    }

    @NonNull
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Every listed user shares this parent id with the signed-in user.
        String parentId = AccountUser.getSelf().getParentId();
        // Both queries use the same sort order, so the section grouping by user type looks the
        // same whether or not a search is active.
        if (TextUtils.isEmpty(mSearchTerms)) {
            return new CursorLoader(requireContext(), UsersTable.CONTENT_URI, null,
                    "parent_id = ? AND updated = 1", new String[]{parentId},
                    "user_type_alt DESC, user_type ASC, last_name, first_name");
        }
        // Terms "jo" become "%jo%" and match any user, first or last name containing "jo"; they
        // are bound as selection arguments, but % and _ typed by the user still act as LIKE
        // wildcards.
        String terms = "%" + mSearchTerms + "%";
        return new CursorLoader(requireContext(), UsersTable.CONTENT_URI, null,
                "parent_id = ? AND updated = 1 AND (user LIKE ? OR first_name LIKE ? OR last_name LIKE ?)",
                new String[]{parentId, terms, terms, terms},
                "user_type_alt DESC, user_type ASC, last_name, first_name");
    }

    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor data) {
        ((UsersCursorAdapter) mAdapter).swapCursor(data);
        // The list is shown and the base class refreshes its empty state, so zero rows show the
        // no_users text set in onViewCreated.
        setListShown(true);
        updateEmptyStatus();
    }

    /**
     * Swapping in null drops the adapter's reference to a cursor the loader is about to close.
     */
    @Override
    public void onLoaderReset(@NonNull Loader<Cursor> loader) {
        ((UsersCursorAdapter) mAdapter).swapCursor(null);
    }
}

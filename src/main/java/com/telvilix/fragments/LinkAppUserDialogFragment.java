/*
 * Shows, as a dialog, the interactive users of one device that are not yet tied to a panel user,
 * and links the tapped one to the panel user number passed in. A CursorLoader started in onResume
 * fills the LinkAppUsersCursorAdapter. onItemClick reads the tapped row's API id and hands it to
 * linkUser, which runs the remote link request in an AsyncTask and reports the outcome through the
 * listener. The shared mSelected flag lets only the first tap start a link and, once set, also
 * blocks the add-user button. After a failure, only the snackbar's retry action can link again.
 */
package com.telvilix.fragments;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.telvilix.App;
import com.telvilix.R;
import com.telvilix.activities.AddUserActivity;
import com.telvilix.adapters.LinkAppUsersCursorAdapter;
import com.telvilix.content.DeviceUsersTable;
import com.telvilix.listeners.OnLinkUserCompleteListener;
import com.telvilix.network.remote.commands.AlulaRequest;
import com.telvilix.util.AsyncTask;
import com.telvilix.widgets.RecyclerSectionItemDecoration;
import com.telvilix.widgets.StyledSnackbar;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Dialog listing the interactive users that can be linked to a panel user.
 */
public class LinkAppUserDialogFragment extends CustomListFragment implements LoaderManager.LoaderCallbacks<Cursor>, View.OnClickListener {

    /**
     * Set by the first list tap and never cleared here. Once set, taps and the add-user button are
     * ignored.
     */
    private final AtomicBoolean mSelected = new AtomicBoolean();
    /**
     * Held only in a field, not in the arguments, so a fragment the system recreates with the
     * no-argument constructor has it null; onPostExecute checks for that.
     */
    private OnLinkUserCompleteListener mListener;
    /**
     * Panel user number read from EXTRA_USER_ID in onCreate and sent with every link request,
     * retries included.
     */
    private int mUserNumber;

    /**
     * The device id goes into the arguments under EXTRA_DEVICE_ID; mDeviceId, used by the query
     * and the add-user intent, is declared in the parent class.
     */
    public static LinkAppUserDialogFragment newInstance(String deviceId, int userNumber,
                                                        OnLinkUserCompleteListener listener) {
        Bundle args = new Bundle();
        args.putString("EXTRA_DEVICE_ID", deviceId);
        args.putInt("EXTRA_USER_ID", userNumber);

        LinkAppUserDialogFragment fragment = new LinkAppUserDialogFragment();
        fragment.mListener = listener;
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    protected void createAdapter() {
        mAdapter = new LinkAppUsersCursorAdapter(requireContext(), this);
    }

    /**
     * Runs AlulaRequest.linkUser in doInBackground, then in onPostExecute closes the dialog on
     * success or offers a retry on failure. The retry calls this method again directly, so
     * mSelected does not gate it.
     */
    private void linkUser(final String deviceUserApiId) {
        new AsyncTask<Void, Void, Boolean>(App.sMainExecutor) {
            @Override
            protected Boolean doInBackground(Void... voids) {
                // A blocking remote call whose boolean result decides between dismissing the
                // dialog and showing the retry snackbar.
                boolean linked = AlulaRequest.linkUser(deviceUserApiId, mUserNumber);

                // Brief pause before reporting the result.
                SystemClock.sleep(1500);

                return linked;
            }

            @Override
            protected void onPostExecute(Boolean linked) {
                // The listener hears the outcome before the isAdded check, so it is told even when
                // the dialog has already gone.
                if (mListener != null) {
                    mListener.onLinkUserComplete(linked);
                }
                // The dialog may have been closed, or its screen left, while the link was made.
                if (!isAdded()) {
                    return;
                }

                if (linked) {
                    dismiss();
                } else if (getView() != null) {
                    // Shown only while the dialog is open; once it is closed there is no view for it.
                    final Snackbar snackbar = StyledSnackbar.make(getView(), R.string.linking_user_failed, Snackbar.LENGTH_INDEFINITE);
                    // A retry reuses the same API id and user number. The old snackbar is
                    // dismissed first, so a second failure shows a fresh one.
                    snackbar.setAction(R.string.retry, v -> {
                        snackbar.dismiss();
                        linkUser(deviceUserApiId);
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
        // Only the add-user button is handled here; list taps arrive through onItemClick.
        if (v.getId() == R.id.add_user) {
            if (mSelected.get()) {
                return;
            }

            Intent addUser = new Intent(requireActivity(), AddUserActivity.class);
            addUser.putExtra("EXTRA_DEVICE_ID", mDeviceId);
            startActivity(addUser);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUserNumber = getArguments().getInt("EXTRA_USER_ID");
        // Forces dialog mode, which onStart checks before sizing the window.
        setShowsDialog(true);
    }

    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // The style has to be set before super.onCreateDialog builds the dialog, because the
        // dialog takes its theme when it is created.
        setStyle(STYLE_NORMAL, R.style.CustomDialog);
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setTitle(R.string.link_interactive_user);
        return dialog;
    }

    @NonNull
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Uri uri = Uri.withAppendedPath(DeviceUsersTable.CONTENT_URI, "users_simple");

        // Picks this device's users that have no panel_user_index yet and a user_type from 32 to
        // 96 inclusive. Sorting by user_type first keeps rows of one type next to each other, then
        // orders them by last and first name.
        return new CursorLoader(requireContext(), uri, null,
                "B.device_id = ?" +
                " AND A.panel_user_index IS NULL" +
                " AND C.user_type BETWEEN 32 AND 96",
                new String[] { mDeviceId },
                "user_type, last_name, first_name");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_link_users, container, false);
    }

    @Override
    public void onItemClick(View view, int position, long id) {
        // getAndSet checks and sets in one step, so two quick taps cannot both start a link. The
        // flag is not cleared, even when the link fails.
        if (mSelected.getAndSet(true)) {
            return;
        }

        Cursor cursor = ((LinkAppUsersCursorAdapter) mAdapter).getCursor();
        // Treats the list position as the cursor row number.
        cursor.moveToPosition(position);

        // Throws if the query result has no deviceUserApiId column.
        final String deviceUserApiId = cursor.getString(cursor.getColumnIndexOrThrow("deviceUserApiId"));
        linkUser(deviceUserApiId);
    }

    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor data) {
        // Swap the new cursor in.
        // The framework will take care of closing the old cursor once we return.
        ((LinkAppUsersCursorAdapter) mAdapter).swapCursor(data);

        // The list has been hidden since onViewCreated and is first shown when the load arrives.
        setListShown(true);
        updateEmptyStatus();
    }

    @Override
    public void onLoaderReset(@NonNull Loader<Cursor> loader) {
        // This is called when the last Cursor provided to onLoadFinished()
        // is about to be closed.  We need to make sure we are no longer
        // using it.
        ((LinkAppUsersCursorAdapter) mAdapter).swapCursor(null);
    }

    @Override
    public void onResume() {
        // initLoader reuses loader 0 on each resume rather than restarting it, so returning to the
        // screen keeps the existing cursor.
        super.onResume();

        // Prepare the loader.  Either re-connect with an existing one,
        // or start a new one.
        LoaderManager.getInstance(this).initLoader(0, null, this);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Skipped when the fragment is not shown as a dialog, because getDialog() would then have
        // no window to size.
        if (!getShowsDialog()) {
            return;
        }

        // Set the dialog height explicitly.
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Three quarters of the screen height; for example, a 2000 px tall display gives a 1500 px
        // dialog.
        params.height = (int)(metrics.heightPixels * 0.75);
        getDialog().getWindow().setAttributes(params);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // This list has no search, so the layout's search box is hidden.
        view.findViewById(R.id.search_wrapper).setVisibility(View.GONE);

        TextView linkText = view.findViewById(R.id.link_text);
        linkText.setText(R.string.link_interactive_user_desc);

        // Stays hidden until onLoadFinished supplies the first cursor.
        setListShown(false);

        FloatingActionButton fab = view.findViewById(R.id.add_user);
        fab.setOnClickListener(this);

        RecyclerSectionItemDecoration divider = new RecyclerSectionItemDecoration(
                R.layout.list_item_section_header, false, (LinkAppUsersCursorAdapter)mAdapter);
        getListView().addItemDecoration(divider);

        setEmptyText(R.string.no_available_interactive_users);
    }
}

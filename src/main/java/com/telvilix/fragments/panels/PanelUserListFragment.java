/*
 * Shows the users stored on one panel device, drawn through three cursor loaders: loader 0 reads
 * the device's online flag, loader 1 lists users that have both a PIN and a user number, and
 * loader 2 reads the panel's partitions and user limit. Their results fill shared state (online
 * flag, room and partition flags, max users), which gates the add button and the delete menu item.
 * A long press stores the chosen user and fob number, and the delete, fob-warning and unlink steps
 * read them later. Deleting clears the user over the shared web socket, resets the local rows,
 * unlinks app accounts, then may offer to disable the user's key fob. Loader 0 starts when the
 * view is created, and loaders 1 and 2 restart on every resume.
 */
package com.telvilix.fragments.panels;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;
import com.telvilix.App;
import com.telvilix.R;
import com.telvilix.activities.AddUserActivity;
import com.telvilix.activities.ManageUserActivity;
import com.telvilix.adapters.PanelUsersCursorAdapter;
import com.telvilix.branding.BrandablePopupMenu;
import com.telvilix.branding.Branding;
import com.telvilix.content.DevicesTable;
import com.telvilix.content.HelixKeyFobsTable;
import com.telvilix.content.HelixUserPartitionsTable;
import com.telvilix.content.HelixUsersTable;
import com.telvilix.content.HelixesTable;
import com.telvilix.fragments.CustomListFragment;
import com.telvilix.fragments.LinkAppUserDialogFragment;
import com.telvilix.listeners.OnLinkUserCompleteListener;
import com.telvilix.network.remote.SharedWebSocket;
import com.telvilix.network.remote.commands.AlulaRequest;
import com.telvilix.users.DeviceUser;
import com.telvilix.util.AsyncTask;
import com.telvilix.widgets.CustomEditText;
import com.telvilix.widgets.StyledSnackbar;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;

public class PanelUserListFragment extends CustomListFragment implements LoaderManager.LoaderCallbacks<Cursor>, View.OnClickListener, PopupMenu.OnMenuItemClickListener, OnLinkUserCompleteListener {
    /**
     * Set from loader 2 when at least one of the first eight partition flags is true; it stays
     * false until that load finishes, so adding is refused before then.
     */
    private final AtomicBoolean mHasPartitions = new AtomicBoolean();
    /**
     * True while the user list has fewer rows than mMaxUsers; both loader 1 and loader 2 write it,
     * so whichever finishes last decides.
     */
    private final AtomicBoolean mHasRoom = new AtomicBoolean();
    private String mDeviceId;
    /**
     * Zero until loader 2 delivers a row, and a row count is never below zero, so mHasRoom stays
     * false until then.
     */
    private int mMaxUsers;
    private AlertDialog mAlert;
    /**
     * Written by loader 0 and stays false until the device row reports online = 1, which keeps the
     * delete item disabled.
     */
    private boolean mOnline;
    private ContentResolver mResolver;
    private TextInputLayout mSearchWrapper;
    private String mSearchTerms;
    /**
     * User number of the long-pressed row, taken from the row id that loader 1 aliases from
     * user_number.
     */
    private int mSelectedUserNumber;
    /**
     * One-based fob slot: the stored fob_index_fkey plus one, so an unassigned index of -1 becomes
     * 0, meaning no fob; showFobWarning subtracts the one again.
     */
    private int mSelectedFobNumber;

    /**
     * Creates a new instance of this Fragment.
     *
     * @param deviceId Device to obtain a list of available users.
     * @return Returns a Fragment with supplied arguments.
     */
    @NonNull
    public static PanelUserListFragment newInstance(
            String deviceId) {
        // The key must match the one onCreate reads, and onCreate throws when no arguments were
        // set.
        Bundle bundle = new Bundle();
        bundle.putString("EXTRA_DEVICE_ID", deviceId);
        PanelUserListFragment panelUserListFragment = new PanelUserListFragment();
        panelUserListFragment.setArguments(bundle);
        return panelUserListFragment;
    }

    @Override
    protected void createAdapter() {
        mAdapter = new PanelUsersCursorAdapter(requireActivity(), mDeviceId, this, this);
    }

    private void deletePanelUser() {
        // doInBackground runs its steps in order: the panel request, the local reset, the
        // partition removal, the unlink and then a wait.
        new AsyncTask<Void, Void, Void>(App.sMainExecutor) {
            @Override
            protected Void doInBackground(Void... params) {
                // Clear the user on the panel first...
                SharedWebSocket.getInstance().requestSetUserConfigurationGlobal(mDeviceId, mSelectedUserNumber, null, null, -1, null);
                // Reset local so UI updates.
                ContentValues values = new ContentValues();
                // Nulling the PIN takes the row out of loader 1's query, which needs user_pin IS
                // NOT NULL, so the user drops out of the list; -1 is the no-fob index.
                values.putNull("display_name");
                values.putNull("user_pin");
                values.put("fob_index_fkey", -1);
                mResolver.update(HelixUsersTable.CONTENT_URI, values, "device_id_fkey = ? AND user_number = ?", new String[]{mDeviceId, String.valueOf(mSelectedUserNumber)});
                // Remove local partitions assigned.
                mResolver.delete(HelixUserPartitionsTable.CONTENT_URI, "device_id_fkey = ? AND user_number_fkey = ?", new String[]{mDeviceId, String.valueOf(mSelectedUserNumber)});
                // unlinkUser starts its own task, so this call returns at once and the sleep below
                // gives that task time before onPostExecute.
                unlinkUser();
                // Give time to unlink.
                SystemClock.sleep(1500);
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                // mSelectedFobNumber still holds the value from the long press; for example,
                // fob_index_fkey 2 gives 3 here and triggers the warning, while -1 gives 0 and
                // skips it.
                if (isVisible() && mSelectedFobNumber > 0) {
                    showFobWarning();
                }
            }
        }.execute(true);
    }

    private void maybeSearch() {
        // A null or empty search restarts loader 0 (online status), and any text restarts loader 1
        // (the user list).
        if (TextUtils.isEmpty(mSearchTerms)) {
            LoaderManager.getInstance(this).restartLoader(0, null, this);
        } else {
            LoaderManager.getInstance(this).restartLoader(1, null, this);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.add_user) {
            // Both flags must be true; if either is false, a dialog explains why instead of
            // opening the add screen.
            if (!mHasRoom.get() || !mHasPartitions.get()) {
                showAddNotAllowed();
            } else {
                Intent addUserIntent = new Intent(requireActivity(), AddUserActivity.class);
                addUserIntent.putExtra("EXTRA_DEVICE_ID", mDeviceId);
                addUserIntent.putExtra("panelUser", true);
                startActivity(addUserIntent);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setShowsDialog(false);
        Bundle bundle = getArguments();
        // Arguments come from newInstance; failing here stops a null device id from reaching every
        // query below.
        if (bundle == null) throw new RuntimeException("Missing bundle, use instance method.");
        mDeviceId = bundle.getString("EXTRA_DEVICE_ID");
        // Both panel requests are sent once each time the fragment is created, before any loader
        // starts.
        SharedWebSocket.getInstance().requestPanelDefinition(mDeviceId);
        SharedWebSocket.getInstance().requestMinimumPinLength(mDeviceId);
    }

    @NonNull
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle bundle) {
        // The loader id picks the query: 0 reads the online flag through the device's own URI, 1
        // reads users with both PIN and number, and any other id (2 here) reads partitions and
        // max_users.
        if (id == 0) {
            return new CursorLoader(requireActivity(), Uri.withAppendedPath(DevicesTable.CONTENT_URI, mDeviceId), new String[]{"online"}, null, null, null);
        } else if (id == 1) {
            // Aliasing user_number as _id makes each row id equal the user number, which
            // onItemClick and onItemLongClick cast to int.
            return new CursorLoader(requireContext(), HelixUsersTable.CONTENT_URI, new String[]{"user_number AS _id", "user_number", "display_name", "fob_index_fkey"}, "device_id_fkey = ? AND user_pin IS NOT NULL AND user_number IS NOT NULL", new String[]{mDeviceId}, null);
        } else {
            return new CursorLoader(requireContext(), HelixesTable.CONTENT_URI, new String[]{"partitions", "max_users"}, "device_id_fkey = ?", new String[]{mDeviceId}, null);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_users, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closes any dialog still open when the view goes away, and clearing the field drops the
        // reference.
        if (mAlert != null) {
            mAlert.dismiss();
            mAlert = null;
        }
    }

    @Override
    public void onItemClick(View view, int position, long id) {
        ActionBar actionBar = ((AppCompatActivity) requireActivity()).getSupportActionBar();
        Intent manageUserIntent = new Intent(getActivity(), ManageUserActivity.class);
        manageUserIntent.putExtra("EXTRA_DEVICE_ID", mDeviceId);
        // The row id is the user number, through loader 1's alias.
        manageUserIntent.putExtra("EXTRA_USER_ID", (int) id);
        manageUserIntent.putExtra("panelUser", true);
        // The current action bar title is passed on to the manage screen.
        manageUserIntent.putExtra("title", actionBar.getTitle());
        startActivity(manageUserIntent);
    }

    @Override
    public boolean onItemLongClick(View view, int position, long id) {
        mSelectedUserNumber = (int) id;
        Cursor cursor = ((PanelUsersCursorAdapter) mAdapter).getCursor();
        cursor.moveToPosition(position);
        // The cursor has to sit on the pressed row first; for example, a stored index of 0 becomes
        // fob number 1.
        mSelectedFobNumber = cursor.getInt(cursor.getColumnIndexOrThrow("fob_index_fkey")) + 1;
        DeviceUser.getDeviceUsers(mDeviceId, mSelectedUserNumber).isEmpty();
        PopupMenu popupMenu = new BrandablePopupMenu(requireContext(), view);
        popupMenu.inflate(R.menu.panel_user_menu);
        popupMenu.setOnMenuItemClickListener(this);
        // Don't allow deleting unless we're online.
        Menu menu = popupMenu.getMenu();
        menu.findItem(R.id.delete_user).setEnabled(mOnline);
        // Link and unlink are always hidden here, so onMenuItemClick only acts on delete from this
        // menu.
        menu.findItem(R.id.link_user).setVisible(false);
        menu.findItem(R.id.unlink_user).setVisible(false);
        popupMenu.show();
        return true;
    }

    @Override
    public void onLinkUserComplete(boolean linked) {
        // The linked flag is ignored, and either outcome reloads the user list.
        LoaderManager.getInstance(this).restartLoader(1, null, this);
    }

    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor cursor) {
        int id = loader.getId();
        if (id == 0) {
            // An empty cursor leaves mOnline at its last value.
            if (cursor != null && cursor.moveToFirst()) {
                mOnline = cursor.getInt(cursor.getColumnIndexOrThrow("online")) == 1;
            }
        } else if (id == 1) {
            ((PanelUsersCursorAdapter) mAdapter).swapCursor(cursor);
            // Recomputed with each list, so a deletion that frees a slot re-enables adding once
            // the list reloads.
            mHasRoom.set(mAdapter.getItemCount() < mMaxUsers);
            setListShown(true);
            updateEmptyStatus();
        } else {
            if (cursor != null && cursor.moveToFirst()) {
                mMaxUsers = cursor.getInt(cursor.getColumnIndexOrThrow("max_users"));
                // This counts the rows currently in the adapter; loader 1 recomputes it with each
                // user list it delivers. For example, 8 rows with max_users 8 leaves no room.
                mHasRoom.set(mAdapter.getItemCount() < mMaxUsers);
                String partitionsArray = cursor.getString(cursor.getColumnIndexOrThrow("partitions"));
                // A null or empty column is parsed as an empty array.
                if (TextUtils.isEmpty(partitionsArray)) partitionsArray = "[]";
                JSONArray jsonArray;
                try {
                    jsonArray = new JSONArray(partitionsArray);
                } catch (Exception e) {
                    jsonArray = new JSONArray();
                }
                int partitionCount = 0;
                // Only indexes 0 to 7 are read, and optBoolean gives false for a missing index or
                // a non-boolean value; for example, [true,false,true] counts 2 and [] counts 0.
                for (int i = 0; i < 8; i++) {
                    boolean partitionEnabled = false;
                    try {
                        partitionEnabled = jsonArray.optBoolean(i);
                    } catch (Exception ignored) {
                    }
                    partitionCount += partitionEnabled ? 1 : 0;
                }
                mHasPartitions.set(partitionCount > 0);
            }
        }
    }

    @Override
    public void onLoaderReset(@NonNull Loader<Cursor> loader) {
        ((PanelUsersCursorAdapter) mAdapter).swapCursor(null);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.delete_user) {
            showDeleteConfirm();
            return true;
        } else if (id == R.id.link_user) {
            LinkAppUserDialogFragment.newInstance(mDeviceId, mSelectedUserNumber, PanelUserListFragment.this).show(getChildFragmentManager(), "link_user");
            return true;
        } else if (id == R.id.unlink_user) {
            showUnlinkConfirm();
            return true;
        }
        return false;
    }

    @Override
    public void onRefresh() {
        // The spinner stops at once rather than waiting for the request below.
        setRefreshing(false);
        ContentValues values = new ContentValues();
        // Both highest-index columns for this device are zeroed in the local table before the
        // panel is asked for its highest used indices.
        values.put("highest_index_user", 0);
        values.put("highest_index_partition", 0);
        requireContext().getContentResolver().update(HelixesTable.CONTENT_URI, values, "device_id_fkey = ?", new String[]{mDeviceId});
        SharedWebSocket.getInstance().requestHighestUsedIndices(mDeviceId);
        // The snackbar is anchored to the search wrapper, so onViewCreated must already have set
        // it.
        StyledSnackbar.make(mSearchWrapper, R.string.querying_system, Snackbar.LENGTH_LONG).show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads the list and the limits, so changes made while another screen was
        // showing are picked up.
        mAdapter.notifyDataSetChanged();
        LoaderManager.getInstance(this).restartLoader(1, null, this);
        LoaderManager.getInstance(this).restartLoader(2, null, this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mResolver = requireContext().getContentResolver();
        mSearchWrapper = view.findViewById(R.id.search_wrapper);
        CustomEditText mSearchTermsText = view.findViewById(R.id.search_terms);
        mSearchTermsText.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                mSearchTerms = s.toString();
                maybeSearch();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        // Pull-to-refresh is turned off in demo mode.
        mSwipe.setEnabled(!App.sDemoMode);
        // The list stays hidden until loader 1 calls setListShown(true).
        setListShown(false);
        FloatingActionButton addUser = view.findViewById(R.id.add_user);
        addUser.setOnClickListener(this);
        setEmptyText(R.string.no_panel_users);
        // The search field starts hidden, and nothing in this class shows it again.
        mSearchWrapper.setVisibility(View.GONE);
        // Only loader 0 starts here; onResume, which follows view creation, restarts loaders 1 and
        // 2.
        LoaderManager.getInstance(this).initLoader(0, null, this);
    }

    private void showAddNotAllowed() {
        if (!mHasRoom.get() || !mHasPartitions.get()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
            builder.setCancelable(false);
            builder.setTitle(R.string.dialog_add_panel_user_not_allowed_title);
            // When both flags are false, the missing-partitions message wins over the no-room
            // message.
            if (!mHasPartitions.get()) {
                builder.setMessage(R.string.dialog_add_panel_user_no_partitions_msg);
            } else if (!mHasRoom.get()) {
                builder.setMessage(R.string.no_more_room_for_users);
            }
            builder.setPositiveButton(android.R.string.ok, null);
            // Kept in mAlert so onDestroyView can dismiss it; each new dialog replaces the last
            // reference.
            mAlert = builder.create();
            // Branding is applied once the dialog is shown.
            mAlert.setOnShowListener(di -> Branding.getInstance().applyBranding(mAlert));
            mAlert.show();
        }
    }

    private void showDeleteConfirm() {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        builder.setCancelable(false);
        builder.setTitle(R.string.dialog_delete_user_confirm_title);
        builder.setMessage(R.string.dialog_delete_panel_user_confirm_msg);
        builder.setNegativeButton(android.R.string.cancel, null);
        // Only the positive button starts the delete, and cancel just closes the dialog.
        builder.setPositiveButton(R.string.text_delete, (di, i) -> deletePanelUser());
        mAlert = builder.create();
        mAlert.setOnShowListener(di -> Branding.getInstance().applyBranding(mAlert));
        mAlert.show();
    }

    private void showFobWarning() {
        String keyfobHex = null;
        // The query uses the zero-based index, undoing the +1 from onItemLongClick.
        Cursor cursor = mResolver.query(HelixKeyFobsTable.CONTENT_URI, new String[]{"_id_hex"}, "device_id_fkey = ? AND fob_index = ?", new String[]{mDeviceId, String.valueOf(mSelectedFobNumber - 1)}, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                keyfobHex = cursor.getString(cursor.getColumnIndexOrThrow("_id_hex"));
            }
            cursor.close();
        }
        // With no matching fob row or an empty id, no warning is shown.
        if (TextUtils.isEmpty(keyfobHex)) return;
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        builder.setCancelable(false);
        builder.setTitle(R.string.fob_warning_title);
        builder.setMessage(getString(R.string.fob_warning_message, keyfobHex));
        // Skip finishes the whole host activity, not just the dialog.
        builder.setNegativeButton(R.string.app_intro_skip_button, (di, i) -> requireActivity().finish());
        final String finalFobidHex = keyfobHex;
        // The disable request runs in a task, and unenrollSensor's Boolean result picks the
        // success or failure message.
        builder.setPositiveButton(R.string.plurals_disable_fob, (di, i) -> new AsyncTask<Void, Void, Boolean>(App.sMainExecutor) {
            @Override
            protected Boolean doInBackground(Void... params) {
                return AlulaRequest.unenrollSensor(mDeviceId, finalFobidHex, null);
            }

            @Override
            protected void onPostExecute(Boolean success) {
                int message = success ? R.string.fob_warning_disable_success : R.string.fob_warning_disable_fail;
                // The snackbar is skipped once the fragment is no longer visible.
                if (isVisible()) {
                    StyledSnackbar.make(mSearchWrapper, message, Snackbar.LENGTH_LONG).show();
                }
            }
        }.execute(true));
        mAlert = builder.create();
        mAlert.setOnShowListener(di -> Branding.getInstance().applyBranding(mAlert));
        mAlert.show();
    }

    private void showUnlinkConfirm() {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        builder.setCancelable(false);
        builder.setTitle(R.string.unlink_confirm);
        builder.setMessage(R.string.unlink_confirm_message);
        builder.setNegativeButton(android.R.string.cancel, null);
        // Unlinking happens only after this confirmation.
        builder.setPositiveButton(R.string.unlink_user, (di, i) -> unlinkUser());
        mAlert = builder.create();
        mAlert.setOnShowListener(di -> Branding.getInstance().applyBranding(mAlert));
        mAlert.show();
    }

    private void unlinkUser() {
        new AsyncTask<Void, Void, Void>(App.sMainExecutor) {
            @Override
            protected Void doInBackground(Void... params) {
                // Each app account linked to the selected panel user number gets one unlink
                // request; with none linked, nothing is sent.
                for (DeviceUser user : DeviceUser.getDeviceUsers(mDeviceId, mSelectedUserNumber)) {
                    AlulaRequest.unlinkUser(user.getApiId(), mSelectedUserNumber);
                }
                // A short wait before the list reloads in onPostExecute.
                SystemClock.sleep(500);
                return null;
            }

            @Override
            protected void onPostExecute(Void voidResult) {
                // The user may have left meanwhile; onResume reloads the list on return.
                if (!isAdded()) {
                    return;
                }
                LoaderManager.getInstance(PanelUserListFragment.this).restartLoader(1, null, PanelUserListFragment.this);
            }
        }.execute(true);
    }
}

/*
 * Shows a non-cancelable dialog that confirms removing one user, identified by the id passed to
 * newInstance, either by deleting the account or by only revoking its device access. When the view
 * is created, loadSystems reads the user's devices into the list and into collections shared with
 * the adapter, and checkForKeyfobs then resolves the key fobs tied to that user on linked panels.
 * Either button first clears the user's panel slots through maybeRemovePanelUsers and then runs a
 * background task behind a progress snackbar. If fobs were found, showFobWarning offers to
 * unenroll them before the listener is told that access was removed.
 */
package com.telvilix.fragments;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.snackbar.Snackbar;
import com.telvilix.App;
import com.telvilix.R;
import com.telvilix.adapters.CursorRecyclerViewAdapter;
import com.telvilix.adapters.ImpactedSystemsCursorAdapter;
import com.telvilix.branding.Branding;
import com.telvilix.content.DeviceUsersTable;
import com.telvilix.content.HelixKeyFobsTable;
import com.telvilix.content.HelixUserPartitionsTable;
import com.telvilix.content.HelixUsersTable;
import com.telvilix.content.UsersTable;
import com.telvilix.enums.DeviceType;
import com.telvilix.network.remote.SharedWebSocket;
import com.telvilix.network.remote.commands.AlulaRequest;
import com.telvilix.users.DeviceUser;
import com.telvilix.util.AsyncTask;
import com.telvilix.widgets.RecyclerSectionItemDecoration;
import com.telvilix.widgets.StyledSnackbar;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

/**
 * Expects to be built through newInstance, because onCreate throws when no arguments bundle is
 * present.
 */
public class DeleteUserConfirmFragment extends CustomListFragment implements View.OnClickListener {

    public interface OnAccessRemovedListener {
        void onAccessRemoved();
    }

    private String mUserId;
    private TextView mMessage;
    private View mListWrapper;
    private Cursor mCursor;
    private ContentResolver mResolver;
    private Button mDenyAccess;
    private OnAccessRemovedListener mListener;

    /**
     * Device ids of rows flagged as panels, collected by loadSystems.
     */
    private final HashSet<String> mDeviceIds = new HashSet<>();
    /**
     * Maps a device id to a fob; checkForKeyfobs first stores the fob index, then replaces it with
     * the fob's hex id when a key fob row matches.
     */
    private final HashMap<String, String> mKeyfobs = new HashMap<>();
    /**
     * New Helix family device id mapped to whether the user has a panel user index on it; its keys
     * are the devices checkForKeyfobs scans.
     */
    private final HashMap<String, Boolean> mLinkedDevices = new HashMap<>();
    /**
     * Devices whose panel user slot maybeRemovePanelUsers clears; loadSystems adds every new Helix
     * family device.
     */
    private final HashSet<String> mSelectedPanelUserDevices = new HashSet<>();

    private AlertDialog mAlert;
    private Snackbar mSnackbar;


    public DeleteUserConfirmFragment() {
    }

    public static DeleteUserConfirmFragment newInstance(final String userId) {
        return newInstance(userId, null);
    }

    /**
     * The listener is kept in a field, not in the bundle, so a fragment the system recreates from
     * saved state has no listener and skips the callback.
     */
    public static DeleteUserConfirmFragment newInstance(final String userId, OnAccessRemovedListener listener) {
        final Bundle args = new Bundle();
        args.putString("EXTRA_USER_ID", userId);
        DeleteUserConfirmFragment fragment = new DeleteUserConfirmFragment();
        fragment.mListener = listener;
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected void createAdapter() {
        // Hands the adapter these same map and set instances, so entries that loadSystems adds
        // later are reachable through them.
        mAdapter = new ImpactedSystemsCursorAdapter(requireContext(),
                mUserId,
                mLinkedDevices,
                mSelectedPanelUserDevices);
    }


    private void deleteUser() {
        // Runs on the calling thread before the background task starts, so its per-device requests
        // and pauses finish first; a retry from the failure snackbar repeats them.
        maybeRemovePanelUsers();
        new AsyncTask<Void, Void, Boolean>(App.sMainExecutor) {

            @Override
            protected Boolean doInBackground(Void... voids) {
                // When offline, nothing is sent or deleted and false leads to the retry snackbar.
                if (App.isConnected()) {
                    AlulaRequest.deleteUser(mUserId);
                    // The local row is matched on api_id, the same id sent in the delete request.
                    mResolver.delete(UsersTable.CONTENT_URI,
                            "api_id = ?",
                            new String[]{mUserId});
                    SystemClock.sleep(1500);
                    return true;
                }
                return false;
            }

            @Override
            protected void onPostExecute(Boolean result) {
                if (mSnackbar != null) {
                    mSnackbar.dismiss();
                    mSnackbar = null;
                }
                // Success ends the flow only when checkForKeyfobs found no fobs; otherwise the fob
                // dialog takes over and notifies the listener after unenrolling.
                if (result) {
                    if (mKeyfobs.isEmpty()) {
                        if (mListener != null) {
                            mListener.onAccessRemoved();
                        }
                        // Dismisses only a visible dialog, which avoids calling getDialog on a
                        // fragment that is no longer on screen.
                        if (isVisible()) {
                            getDialog().dismiss();
                        }
                    } else {
                        showFobWarning();
                    }
                } else {
                    mSnackbar = StyledSnackbar.make(getView(), "Failed", Snackbar.LENGTH_INDEFINITE);
                    mSnackbar.setAction(R.string.retry, view -> deleteUser());
                    mSnackbar.show();
                }
            }

            @Override
            protected void onPreExecute() {
                if (mSnackbar != null) {
                    mSnackbar.dismiss();
                    mSnackbar = null;
                }
                mSnackbar = StyledSnackbar.make(getView(), R.string.dialog_deleting_user, Snackbar.LENGTH_INDEFINITE);
                mSnackbar.show();
            }
        }.execute(true);
    }

    private void denyAccess() {
        maybeRemovePanelUsers();
        new AsyncTask<Void, Void, Void>(App.sMainExecutor) {

            @Override
            protected Void doInBackground(Void... voids) {
                // Each DeviceUsers row of this user gets its own remove request, keyed by the
                // row's _id, with 250 ms between requests.
                final Cursor cursor = mResolver.query(DeviceUsersTable.CONTENT_URI,
                        new String[]{"_id"},
                        "user_id_fkey = ?",
                        new String[]{mUserId},
                        null);
                if (cursor != null) {
                    if (cursor.moveToNext()) {
                        do {
                            AlulaRequest.removeUserAccess(
                                    cursor.getString(cursor.getColumnIndexOrThrow("_id")));
                            SystemClock.sleep(250);
                        } while (cursor.moveToNext());
                    }
                    cursor.close();
                }

                // Unlike deleteUser, there is no connectivity check, so the local access rows are
                // deleted and onPostExecute runs even if the requests could not be sent.
                mResolver.delete(DeviceUsersTable.CONTENT_URI,
                        "user_id_fkey = ?",
                        new String[]{mUserId});
                SystemClock.sleep(1500);
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                if (mSnackbar != null) {
                    mSnackbar.dismiss();
                    mSnackbar = null;
                }
                if (mKeyfobs.isEmpty()) {
                    if (mListener != null) {
                        mListener.onAccessRemoved();
                    }
                    if (isVisible()) {
                        getDialog().dismiss();
                    }
                } else {
                    showFobWarning();
                }
            }

            @Override
            protected void onPreExecute() {
                if (mSnackbar != null) {
                    mSnackbar.dismiss();
                    mSnackbar = null;
                }
                mSnackbar = StyledSnackbar.make(getView(), R.string.toast_denying_access, Snackbar.LENGTH_INDEFINITE);
                mSnackbar.show();
            }
        }.execute(true);
    }


    private void loadSystems() {
        // Closes any cursor from an earlier load before replacing it, because the previous one is
        // held open for the adapter.
        if (mCursor != null) {
            mCursor.close();
            mCursor = null;
        }

        // The users_simple path with aliases A and B reads device columns (B) for each access row
        // (A) of this user; DISTINCT B._id avoids repeating a device, and ordering by is_camera
        // then name puts non-camera devices first.
        final Uri uri = Uri.withAppendedPath(DeviceUsersTable.CONTENT_URI, "users_simple");
        boolean noAccess = true;
        mCursor = mResolver.query(uri,
                new String[]{"DISTINCT B._id",
                        "B.auto_cfg",
                        "B.device_id",
                        "B.is_camera",
                        "B.is_panel",
                        "B.name",
                        "B.mac",
                        "B.online",
                        "B.program_id",
                        "A.panel_user_index"},
                "user_id_fkey = ?",
                new String[]{mUserId},
                "is_camera, B.name");

        if (mCursor != null) {
            if (mCursor.moveToFirst()) {
                noAccess = false;
                do {
                    final String deviceId = mCursor.getString(mCursor.getColumnIndexOrThrow("device_id"));
                    final boolean isPanel = mCursor.getInt(mCursor.getColumnIndexOrThrow("is_panel")) == 1;
                    if (isPanel) {
                        // Only rows whose is_panel is 1 are recorded here; cameras and other
                        // devices are skipped.
                        mDeviceIds.add(deviceId);
                    }
                    final DeviceType deviceType = DeviceType.determineDeviceType(
                            mCursor.getInt(mCursor.getColumnIndexOrThrow("program_id")),
                            mCursor.getInt(mCursor.getColumnIndexOrThrow("auto_cfg")));
                    if (DeviceType.isNewHelixFamily(deviceType)) {
                        // Linked means the panel user index is non-empty, for example "4" gives
                        // true and "" gives false; both cases are still pre-selected for clearing.
                        final String panelUserIndex = DeviceUser.getDeviceUser(deviceId, mUserId).getPanelUserIndex();
                        final boolean isLinked = !TextUtils.isEmpty(panelUserIndex);
                        mLinkedDevices.put(deviceId, isLinked);
                        mSelectedPanelUserDevices.add(deviceId);
                    }
                } while (mCursor.moveToNext());
            }
            // Rewinds after the scan so the adapter starts at the first row; on an empty cursor
            // this just returns false.
            mCursor.moveToFirst();
        }
        // With no access rows there is nothing to deny, so the deny button and list are hidden and
        // the simpler message is shown.
        if (noAccess) {
            mDenyAccess.setVisibility(View.GONE);
            mListWrapper.setVisibility(View.GONE);
            mMessage.setText(R.string.delete_user_confirm_message_simple);
        } else {
            mDenyAccess.setVisibility(View.VISIBLE);
            mListWrapper.setVisibility(View.VISIBLE);
            mMessage.setText(R.string.delete_user_confirm_message);
        }

        ((CursorRecyclerViewAdapter) mAdapter).swapCursor(mCursor);
        setListShown(true);
        updateEmptyStatus();

        // Window sizing applies only when shown as a dialog; the dialog is stretched to full width
        // and wrapped in height.
        if (!getShowsDialog()) {
            return;
        }
        final WindowManager.LayoutParams attributes = getDialog().getWindow().getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getDialog().getWindow().setAttributes(attributes);
    }

    private void checkForKeyfobs() {
        // Devices with no panel user index cannot have a fob on the panel, so they are skipped
        // before querying.
        for (final String deviceId : mLinkedDevices.keySet()) {
            final String userIndex = DeviceUser.getDeviceUser(deviceId, mUserId).getPanelUserIndex();
            if (TextUtils.isEmpty(userIndex)) {
                continue;
            }
            // A fob index of -1 means no fob, so only real fobs assigned to this user's panel
            // number match; if several rows match, the last one wins for that device.
            final Cursor cursor = mResolver.query(HelixUsersTable.CONTENT_URI,
                    new String[]{
                            "device_id_fkey",
                            "fob_index_fkey"},
                    "device_id_fkey = ? AND fob_index_fkey > -1 AND user_number = ?",
                    new String[]{deviceId, userIndex},
                    null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        final String fobIndex = cursor.getString(cursor.getColumnIndexOrThrow("fob_index_fkey"));
                        mKeyfobs.put(deviceId, fobIndex);
                    } while (cursor.moveToNext());
                }
                cursor.close();
            }
        }

        // Putting a new value under an existing key does not change a HashMap's structure, so the
        // iteration continues safely; a device whose index has no key fob row keeps its index as
        // the value.
        for (final Map.Entry<String, String> entry : mKeyfobs.entrySet()) {
            final Cursor cursor = mResolver.query(
                    HelixKeyFobsTable.CONTENT_URI,
                    new String[]{"_id_hex"},
                    "device_id_fkey = ? AND fob_index = ?",
                    new String[]{entry.getKey(), entry.getValue()},
                    null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        final String fobId = cursor.getString(cursor.getColumnIndexOrThrow("_id_hex"));
                        mKeyfobs.put(entry.getKey(), fobId);
                    } while (cursor.moveToNext());
                }
                cursor.close();
            }
        }
    }

    private void maybeRemovePanelUsers() {
        // Nothing is selected when the user has no new Helix family devices, so no requests are
        // sent.
        if (mSelectedPanelUserDevices.isEmpty()) {
            return;
        }

        for (final String deviceId : mSelectedPanelUserDevices) {
            final DeviceUser deviceUser = DeviceUser.getDeviceUser(deviceId, mUserId);
            // The index is parsed as an int below, so an empty value must be skipped first.
            if (TextUtils.isEmpty(deviceUser.getPanelUserIndex())) {
                continue;
            }
            // Asks the panel to reset the user's slot, passing null for the values and -1 where
            // the fob goes, matching the local fob_index_fkey of -1 below.
            SharedWebSocket.getInstance().requestSetUserConfigurationGlobal(
                    deviceId,
                    Integer.parseInt(deviceUser.getPanelUserIndex()),
                    null,
                    null,
                    -1,
                    null);
            // Mirrors the remote reset in the local tables: the user row keeps its number but
            // loses name, PIN and fob, and its partition rows are deleted.
            final ContentValues values = new ContentValues();
            values.putNull("display_name");
            values.putNull("user_pin");
            values.put("fob_index_fkey", -1);
            mResolver.update(HelixUsersTable.CONTENT_URI,
                    values,
                    "device_id_fkey = ? AND user_number = ?",
                    new String[]{deviceId, deviceUser.getPanelUserIndex()});
            mResolver.delete(HelixUserPartitionsTable.CONTENT_URI,
                    "device_id_fkey = ? AND user_number_fkey = ?",
                    new String[]{deviceId, deviceUser.getPanelUserIndex()});

            SystemClock.sleep(250);
        }
    }

    @Override
    public void onClick(View view) {
        final int id = view.getId();

        if (id == R.id.deny_access) {
            denyAccess();
        } else if (id == R.id.cancel) {
            dismiss();
        } else if (id == R.id.delete_user) {
            deleteUser();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the dialog is created, so the fragment is always shown as a dialog and
        // loadSystems sizes its window.
        setShowsDialog(true);
        final Bundle args = getArguments();
        if (args == null) {
            throw new RuntimeException("Missing bundle, use instance method.");
        }
        mUserId = args.getString("EXTRA_USER_ID");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The style must be set before super.onCreateDialog, which builds the dialog with it.
        setStyle(STYLE_NORMAL, R.style.CustomDialog);
        final Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setCanceledOnTouchOutside(false);
        // Back presses and outside touches do nothing, so the cancel, deny and delete buttons are
        // the only ways to close it.
        dialog.setCancelable(false);
        dialog.setTitle(R.string.dialog_delete_user_confirm_title);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_delete_user_confirm, container, false);
    }

    @Override
    public void onDestroyView() {
        if (mCursor != null) {
            mCursor.close();
            mCursor = null;
        }
        if (mAlert != null) {
            mAlert.dismiss();
            mAlert = null;
        }
        if (mSnackbar != null) {
            mSnackbar.dismiss();
            mSnackbar = null;
        }

        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mMessage = view.findViewById(R.id.warning_message);
        mListWrapper = view.findViewById(R.id.list_wrapper);

        mDenyAccess = view.findViewById(R.id.deny_access);
        mDenyAccess.setOnClickListener(this);

        (view.findViewById(R.id.cancel)).setOnClickListener(this);
        (view.findViewById(R.id.delete_user)).setOnClickListener(this);

        // The adapter is cast to the section callback, so it must implement it for the headers to
        // be drawn.
        final RecyclerSectionItemDecoration decoration = new RecyclerSectionItemDecoration(
                R.layout.list_item_section_header,
                false,
                (RecyclerSectionItemDecoration.SectionCallback) mAdapter);
        getListView().addItemDecoration(decoration);

        setSwipeEnabled(false);
        setListShown(false);

        // The resolver must be set before loadSystems and checkForKeyfobs, which both query
        // through it.
        mResolver = requireContext().getContentResolver();

        loadSystems();
        // Runs after loadSystems because it reads the linked-device keys that loadSystems fills
        // in.
        checkForKeyfobs();
    }

    private void showFobWarning() {
        final StringBuilder sb = new StringBuilder();
        // Lists one fob per line, for example hex ids "A1" and "B2" give "\nA1\nB2", which is
        // inserted into the plural warning text.
        for (final String id : mKeyfobs.values()) {
            sb.append("\n").append(id);
        }

        final AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        builder.setCancelable(false);
        builder.setTitle(R.string.fob_warning_title);
        builder.setMessage(getString(R.string.plural_fobs_warning_message, sb));
        // Skipping closes the whole host activity without unenrolling the fobs or notifying the
        // listener.
        builder.setNegativeButton(R.string.app_intro_skip_button, (dialog, which) -> requireActivity().finish());
        builder.setPositiveButton(R.string.plurals_disable_fobs, (dialog, which) -> new AsyncTask<Void, Void, Void>(App.sMainExecutor) {
            @Override
            protected Void doInBackground(Void... voids) {
                // Unenrolls each fob by device id and the value left in mKeyfobs, 250 ms apart,
                // before reporting removal and closing this dialog.
                for (final Map.Entry<String, String> entry : mKeyfobs.entrySet()) {
                    AlulaRequest.unenrollSensor(entry.getKey(), entry.getValue(), null);
                    SystemClock.sleep(250);
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                if (mListener != null) {
                    mListener.onAccessRemoved();
                }
                dismiss();
            }
        }.execute(true));
        // Kept in a field so onDestroyView can dismiss it; branding is applied once the alert is
        // shown.
        mAlert = builder.create();
        mAlert.setOnShowListener(dialog -> Branding.getInstance().applyBranding(mAlert));
        mAlert.show();
    }
}

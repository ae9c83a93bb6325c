/*
 * Edits an existing panel user on one device. It loads the name, PIN, fob and partitions from the
 * content provider into the form. Save pushes the settings to the panel over the shared web socket
 * and then writes them to the local tables. Delete blanks the user on the panel and locally. It
 * also manages the app accounts linked to this user. The user number is read from the arguments in
 * onCreate. onViewCreated builds the linked-account list and fills the form, and onResume loads
 * the linked accounts. mDeviceUsers is shared state: onResume, onLinkUserComplete and unlinkUser
 * reassign it, and LinkedListAdapter.update reads it.
 */
package com.telvilix.fragments.panels;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.view.MenuProvider;
import androidx.fragment.app.FragmentManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.telvilix.App;
import com.telvilix.R;
import com.telvilix.adapters.viewholders.LinkUserViewHolder;
import com.telvilix.branding.Branding;
import com.telvilix.content.HelixKeyFobsTable;
import com.telvilix.content.HelixUserPartitionsTable;
import com.telvilix.content.HelixUsersTable;
import com.telvilix.fragments.LinkAppUserDialogFragment;
import com.telvilix.listeners.OnLinkUserCompleteListener;
import com.telvilix.network.remote.SharedWebSocket;
import com.telvilix.network.remote.commands.AlulaRequest;
import com.telvilix.network.remote.handlers.AlulaResponse;
import com.telvilix.users.AccountUser;
import com.telvilix.users.DeviceUser;
import com.telvilix.users.HelixUser;
import com.telvilix.util.AsyncTask;
import com.telvilix.util.EncryptionManager;
import com.telvilix.util.HandledRunnable;
import com.telvilix.widgets.StyledSnackbar;
import com.telvilix.widgets.StyledToast;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;

public class EditPanelUserFragment extends AddPanelUserFragment implements OnLinkUserCompleteListener, MenuProvider {
    private static final String TAG = "EditPanelUserFragment";
    /**
     * Holds the most recently shown dialog so onDestroyView can dismiss it. Each show method
     * overwrites it.
     */
    private AlertDialog mAlert;
    private FragmentManager mFragMan;
    /**
     * The signed-in account, read once when the fragment is constructed. onPrepareMenu checks it
     * to decide whether delete is offered.
     */
    private final AccountUser mMe = AccountUser.getSelf();
    /**
     * One more than the stored fob_index_fkey, so a stored -1 becomes 0. deletePanelUser writes -1
     * when it clears the fob. The value is used as the picker position, and deletePanelUser's
     * completion treats any value above 0 as an assigned fob. Example: a stored index of 2 gives
     * 3, and showFobWarning then looks up fob_index 2.
     */
    private int mUserFobNumber;
    private Button mLinkButton;
    private RecyclerView mLinkedList;
    private LinkedListAdapter mLinkedListAdapter;
    /**
     * Linked app accounts for this panel user. onResume, onLinkUserComplete and unlinkUser
     * reassign it, and LinkedListAdapter.update reads it.
     */
    private List<DeviceUser> mDeviceUsers = new ArrayList<>();
    private final HandledRunnable mFobSelectorRunner = new HandledRunnable() {
        @Override
        public void run() {
            // Ensure the correct FOB is selected once results have been received.
            mKeyfobPicker.setSelection(mUserFobNumber);
        }
    };
    private final HandledRunnable mFragmentRefreshRunner = new HandledRunnable() {
        @Override
        public void run() {
            // Builds one boolean per switch, in switch order. any becomes true if at least one
            // switch is checked, and together they choose one of the three branches below.
            final JSONArray partitions = new JSONArray();
            boolean any = false;
            for (SwitchCompat partitionSwitch : mPartitionSwitches) {
                any = any | partitionSwitch.isChecked();
                partitions.put(partitionSwitch.isChecked());
            }
            PartitionUserConfigPagerFragment configFragment =
                    (PartitionUserConfigPagerFragment) mFragMan.findFragmentById(R.id.partition_user_config);
            // commitNow attaches the child fragment synchronously, so the refresh call below runs
            // on a fragment that has already been added.
            if (configFragment == null && any) { // We have partitions now, but not previously.
                configFragment = PartitionUserConfigPagerFragment.newInstance(mDeviceId, mUserNumber);
                mFragMan.beginTransaction()
                        .replace(R.id.partition_user_config, configFragment, "partition_user_config")
                        .commitNow();
                configFragment.refresh(partitions);
            } else if (configFragment != null && !any) { // We no longer have partitions.
                // commitAllowingStateLoss lets the removal go ahead even if state has already been
                // saved, since this runs later from a scheduled runnable.
                mFragMan.beginTransaction().remove(configFragment).commitAllowingStateLoss();
            } else if (configFragment != null) { // We previously had partitions, and still do.
                configFragment.refresh(partitions);
            }
        }
    };

    @NonNull
    public static EditPanelUserFragment newInstance(String deviceId, int userNumber) {
        final Bundle args = new Bundle();
        args.putString("EXTRA_DEVICE_ID", deviceId);
        args.putInt("EXTRA_USER_ID", userNumber);
        final EditPanelUserFragment fragment = new EditPanelUserFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void deletePanelUser() {
        new AsyncTask<Void, Void, Void>(App.sMainExecutor) {
            @Override
            protected Void doInBackground(final Void... params) {
                // Tells the panel to clear this user: null name, partitions and PIN, and fob index
                // -1.
                SharedWebSocket.getInstance().requestSetUserConfigurationGlobal(
                        mDeviceId, mUserNumber, null, null, -1, null);

                // Keeps the local user row but nulls its name and PIN and sets its fob to -1,
                // rather than deleting the row.
                ContentValues values = new ContentValues();
                values.putNull("display_name");
                values.putNull("user_pin");
                values.put("fob_index_fkey", -1);
                mResolver.update(HelixUsersTable.CONTENT_URI, values, "device_id_fkey = ? AND user_number = ?",
                        new String[]{mDeviceId, String.valueOf(mUserNumber)});

                // Partition rows for this user are removed outright, unlike the user row.
                mResolver.delete(HelixUserPartitionsTable.CONTENT_URI, "device_id_fkey = ? AND user_number_fkey = ?",
                        new String[]{mDeviceId, String.valueOf(mUserNumber)});
                final PartitionUserConfigPagerFragment configFragment =
                        (PartitionUserConfigPagerFragment) mFragMan.findFragmentById(R.id.partition_user_config);
                if (configFragment != null) {
                    configFragment.delete();
                }

                // Unlink all associated user accounts.
                for (DeviceUser user : mDeviceUsers) {
                    unlinkUser(user);
                }
                return null;
            }

            @Override
            protected void onPreExecute() {
                StyledSnackbar.make(mDisplayNameBox, R.string.dialog_deleting_user, Snackbar.LENGTH_LONG).show();
            }

            @Override
            protected void onPostExecute(final Void aVoid) {
                // Acts only while the fragment is still visible; otherwise the activity is left as
                // it is.
                if (isVisible()) {
                    // A user who had a fob (mUserFobNumber above 0) is first shown showFobWarning,
                    // which offers to unenroll that fob. Otherwise the activity closes at once.
                    if (mUserFobNumber > 0) {
                        showFobWarning();
                    } else {
                        requireActivity().finish();
                    }
                }
            }
        }.execute(true);
    }

    @Override
    void getPanelUserData() {
        final Cursor userCursor = mResolver.query(HelixUsersTable.CONTENT_URI,
                new String[]{"user_number", "user_pin"},
                "device_id_fkey = ? AND user_pin IS NOT NULL AND user_number != ?",
                new String[]{mDeviceId, String.valueOf(mUserNumber)},
                null);
        if (userCursor != null) {
            if (userCursor.moveToFirst()) do {
                final int userNumber = userCursor.getInt(userCursor.getColumnIndexOrThrow("user_number"));
                final String pin = userCursor.getString(userCursor.getColumnIndexOrThrow("user_pin"));
                mUserPins.put(userNumber, pin);
            } while (userCursor.moveToNext());
            userCursor.close();
        }
    }

    private boolean isLinked() {
        return !mDeviceUsers.isEmpty();
    }

    @Override
    public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
        super.onCheckedChanged(buttonView, isChecked);
        mFragmentRefreshRunner.executeSingular(250L);
    }

    @Override
    public void onClick(final View view) {
        // The link button opens the link dialog as a child fragment, with this fragment as its
        // completion listener. All other clicks go to the superclass.
        if (view.getId() == R.id.link_button) {
            LinkAppUserDialogFragment.newInstance(mDeviceId, mUserNumber, this)
                    .show(getChildFragmentManager(), "link_user");
        } else {
            super.onClick(view);
        }
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle args = getArguments();
        // Only the user number is read here. A negative value fails fast; for example,
        // newInstance(id, -1) throws as soon as the fragment is created.
        mUserNumber = args.getInt("EXTRA_USER_ID");
        if (mUserNumber < 0) {
            throw new RuntimeException("The specified user number must be 0 or greater.");
        }
    }

    @Override
    public void onCreateMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        inflater.inflate(R.menu.panel_user_menu, menu);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Both runnables are cancelled so a pending run cannot touch the picker, the switches or
        // the child fragment manager after the view is gone.
        mFobSelectorRunner.cancel();
        mFragmentRefreshRunner.cancel();
        // Dismissing the tracked dialog keeps it from outliving the view.
        if (mAlert != null) {
            mAlert.dismiss();
            mAlert = null;
        }
    }

    @Override
    public void onLinkUserComplete(boolean success) {
        if (success) {
            // Re-reads the linked accounts from the cloud only on success. A failed link leaves the
            // current list shown.
            App.sMainExecutor.execute(() -> {
                // Runs on App.sMainExecutor. It fetches the device's users from the cloud, stores
                // the associations through the resolver, then rereads the linked accounts for this
                // user number.
                AlulaResponse.handleAssociations(mResolver, AlulaRequest.getDeviceUsers(mDeviceId));
                mDeviceUsers = DeviceUser.getDeviceUsers(mDeviceId, mUserNumber);
                // post hands the list refresh back to the view's UI thread, since this lambda runs
                // on the executor.
                mLinkedList.post(this::maybeShowList);
            });
        }
    }

    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor data) {
        super.onLoadFinished(loader, data);
        // Invalidating the menu reruns onPrepareMenu, so the delete item's visibility and enabled
        // state pick up the loaded data and the current mOnline.
        requireActivity().invalidateMenu();
    }

    @Override
    public boolean onMenuItemSelected(@NonNull MenuItem item) {
        // Only delete_user is handled here, and only by asking for confirmation. Deletion itself
        // starts from the dialog's positive button.
        if (item.getItemId() == R.id.delete_user) {
            showDeleteConfirm();
        }
        return false;
    }

    @Override
    public void onPrepareMenu(@NonNull Menu menu) {
        // Delete is shown only to an account user, only for user numbers above 0, and never for
        // the user number HelixUser.getUser reports for this device. Example: if that number is 2,
        // editing user 2 hides delete while editing user 3 shows it.
        final MenuItem deleteUser = menu.findItem(R.id.delete_user);
        deleteUser.setVisible(mMe.isAccountUser() &&
                mUserNumber > 0 &&
                HelixUser.getUser(mDeviceId).getUserNumber() != mUserNumber);
        // The item stays visible but disabled while mOnline is false.
        deleteUser.setEnabled(mOnline);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reread on every resume, so the list reflects links made or removed while this screen was
        // in the background.
        mDeviceUsers = DeviceUser.getDeviceUsers(mDeviceId, mUserNumber);
        maybeShowList();
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Passing this fragment as the lifecycle owner ties the menu provider to its lifecycle, so
        // it is removed when the fragment is destroyed.
        requireActivity().addMenuProvider(this, this);

        view.findViewById(R.id.link_label).setVisibility(View.VISIBLE);

        // Set up account linking UI.
        mLinkedListAdapter = new LinkedListAdapter();
        // Added and removed rows animate over 500 ms each.
        RecyclerView.ItemAnimator itemAnimator = new DefaultItemAnimator();
        itemAnimator.setAddDuration(500);
        itemAnimator.setRemoveDuration(500);
        mLinkedList = view.findViewById(R.id.linked_list);
        mLinkedList.setLayoutManager(new LinearLayoutManager(requireContext()));
        mLinkedList.setAdapter(mLinkedListAdapter);
        mLinkedList.setItemAnimator(itemAnimator);
        mLinkButton = view.findViewById(R.id.link_button);
        mLinkButton.setOnClickListener(this);
        mLinkButton.setVisibility(View.VISIBLE);

        ((Button) view.findViewById(R.id.save_and_continue)).setText(R.string.save);

        // Set before loadUserData, so it is in place before either scheduled runnable, or the save
        // and delete tasks, can read it.
        mFragMan = getChildFragmentManager();
        loadUserData();
        // Save enablement is evaluated only after the fields have been filled from the database.
        maybeEnableSave();
    }

    private void loadUserData() {
        // Results are ordered by display_name, but only the first row is used.
        final Cursor user = mResolver.query(HelixUsersTable.CONTENT_URI,
                new String[]{"display_name", "user_pin", "fob_index_fkey"},
                "device_id_fkey = ? AND user_number = ?",
                new String[]{mDeviceId, String.valueOf(mUserNumber)},
                "display_name");
        if (user != null) {
            if (user.moveToFirst()) {
                final String name = user.getString(user.getColumnIndexOrThrow("display_name"));
                // The PIN is stored encrypted and is decrypted here before it is shown in the PIN
                // box.
                final String pin = EncryptionManager.decrypt(
                        user.getString(user.getColumnIndexOrThrow("user_pin")));
                mUserFobNumber = user.getInt(user.getColumnIndexOrThrow("fob_index_fkey")) + 1;

                mDisplayNameBox.setText(name);
                mPinBox.setText(pin);
            }
            user.close();
        }

        // Indicate which partitions are enabled.
        final Cursor partitions = mResolver.query(HelixUserPartitionsTable.CONTENT_URI,
                new String[]{"partition_index_fkey"},
                "device_id_fkey = ? AND user_number_fkey = ?",
                new String[]{mDeviceId, String.valueOf(mUserNumber)},
                "partition_index_fkey");
        if (partitions != null) {
            if (partitions.moveToFirst()) {
                do {
                    final int partitionIndex = partitions.getInt(partitions.getColumnIndexOrThrow("partition_index_fkey"));
                    // Each stored partition index switches on the switch at that same list
                    // position; the index is used directly as the position.
                    mPartitionSwitches.get(partitionIndex).setChecked(true);
                } while (partitions.moveToNext());
            }
        }
        if (partitions != null) {
            partitions.close();
        }
        // The delay gives the fob picker time to receive its entries before the selection is
        // applied.
        mFobSelectorRunner.executeSingular(250L);
    }

    /**
     * With no linked accounts, the list is hidden and the button offers a first link. Otherwise
     * the list is shown and the button offers to link more. The adapter is rebuilt from
     * mDeviceUsers in both cases.
     */
    private void maybeShowList() {
        if (mDeviceUsers.isEmpty()) {
            mLinkedList.setVisibility(View.GONE);
            mLinkButton.setText(R.string.link_user);
        } else {
            mLinkedList.setVisibility(View.VISIBLE);
            mLinkButton.setText(R.string.link_more);
        }
        mLinkedListAdapter.update();
    }

    @Override
    void saveAndContinue() {
        new AsyncTask<Void, Void, Void>(App.sMainExecutor) {
            @Override
            protected Void doInBackground(final Void... params) {
                // The array always holds at least eight entries, each false by default, so the
                // panel gets a value for all eight even when there are fewer switches. Example:
                // with three switches and only the second one checked, it sends false, true,
                // false, then five more false values.
                final JSONArray partitions = new JSONArray();
                // Start with eight unchecked partitions.
                partitions.put(false);
                partitions.put(false);
                partitions.put(false);
                partitions.put(false);
                partitions.put(false);
                partitions.put(false);
                partitions.put(false);
                partitions.put(false);

                for (int i = 0; i < mPartitionSwitches.size(); ++i) {
                    if (mPartitionSwitches.get(i).isChecked()) {
                        try {
                            // put with an index overwrites that default slot. A failure is only
                            // printed, and the loop goes on with the next switch.
                            partitions.put(i, true);
                        } catch (final Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                final KeyfobItem fob = (KeyfobItem) mKeyfobPicker.getSelectedItem();
                // The panel is updated first. The local tables are written only after a 1.5 s
                // pause.
                SharedWebSocket.getInstance().requestSetUserConfigurationGlobal(
                        mDeviceId, mUserNumber, mDisplayName, partitions, fob.getFobIndex(), mPin);
                SystemClock.sleep(1500L);
                // Switches the snackbar to the partition message as the local writes begin.
                publishProgress();

                final ContentResolver resolver = App.getInstance().getContentResolver();
                final ContentValues values = new ContentValues();
                values.put("display_name", mDisplayName);
                values.put("fob_index_fkey", fob.getFobIndex());
                // The PIN is encrypted before storage, matching the decrypt call in loadUserData.
                values.put("user_pin", EncryptionManager.encrypt(mPin));
                values.put("updated", true);
                // User writes go through the no_notice path appended to the users URI. When the
                // update matches no row, a new row is inserted with a random UUID _id plus the
                // device and user keys.
                final Uri noNotice = Uri.withAppendedPath(HelixUsersTable.CONTENT_URI, "no_notice");
                if (resolver.update(noNotice, values, "device_id_fkey = ? AND user_number = ?",
                        new String[]{mDeviceId, String.valueOf(mUserNumber)}) == 0) {
                    values.put("_id", UUID.randomUUID().toString());
                    values.put("device_id_fkey", mDeviceId);
                    values.put("user_number", mUserNumber);
                    resolver.insert(noNotice, values);
                }

                SystemClock.sleep(250L);
                // values is reused for the partition rows, so the user columns are cleared first.
                values.clear();
                values.put("device_id_fkey", mDeviceId);
                values.put("user_number_fkey", mUserNumber);
                // Each checked switch inserts a partition row, with a 250 ms pause after it. Each
                // unchecked switch deletes any row for that index.
                for (int i = 0; i < mPartitionSwitches.size(); ++i) {
                    if (mPartitionSwitches.get(i).isChecked()) {
                        values.put("partition_index_fkey", i);
                        resolver.insert(HelixUserPartitionsTable.CONTENT_URI, values);
                        SystemClock.sleep(250L);
                    } else {
                        resolver.delete(HelixUserPartitionsTable.CONTENT_URI,
                                "device_id_fkey = ? AND partition_index_fkey = ? AND user_number_fkey = ?",
                                new String[]{mDeviceId, String.valueOf(i), String.valueOf(mUserNumber)});
                    }
                }

                final PartitionUserConfigPagerFragment configFragment =
                        (PartitionUserConfigPagerFragment) mFragMan.findFragmentById(R.id.partition_user_config);
                // The child config pane, if present, saves its own settings after the partition
                // rows are written.
                if (configFragment != null) {
                    configFragment.save();
                }
                SystemClock.sleep(1500L);

                return null;
            }

            @Override
            protected void onPreExecute() {
                StyledSnackbar.make(mPinBox, R.string.saving_changes_to_panel_user, Snackbar.LENGTH_LONG).show();
            }

            @Override
            protected void onProgressUpdate(final Void... values) {
                if (isVisible()) {
                    StyledSnackbar.make(mPinBox, R.string.configuring_partitions, Snackbar.LENGTH_LONG).show();
                }
            }

            @Override
            protected void onPostExecute(final Void aVoid) {
                if (isVisible()) {
                    // After the final pause, the activity finishes only if this fragment is still
                    // visible.
                    requireActivity().finish();
                }
            }
        }.execute(true);
    }

    private void showDeleteConfirm() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        // Not cancelable, so only the buttons close it. Cancel does nothing, and Delete runs
        // deletePanelUser.
        builder.setCancelable(false);
        builder.setTitle(R.string.dialog_delete_user_confirm_title);
        builder.setMessage(R.string.dialog_delete_panel_user_confirm_msg);
        builder.setNegativeButton(android.R.string.cancel, null);
        builder.setPositiveButton(R.string.text_delete, (dialog, which) -> deletePanelUser());
        mAlert = builder.create();
        // Branding is applied when the dialog is shown.
        mAlert.setOnShowListener(dialog -> Branding.getInstance().applyBranding(mAlert));
        mAlert.show();
    }

    private void showFobWarning() {
        String fobidHex = null;
        // fob_index is looked up as mUserFobNumber - 1, which turns it back into the stored
        // zero-based index.
        Cursor cursor = mResolver.query(HelixKeyFobsTable.CONTENT_URI,
                new String[]{"_id_hex"},
                "device_id_fkey = ? AND fob_index = ?",
                new String[]{mDeviceId, String.valueOf(mUserFobNumber - 1)},
                null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                fobidHex = cursor.getString(cursor.getColumnIndexOrThrow("_id_hex"));
            }
            cursor.close();
        }
        // With no hex ID for the fob, the warning is skipped and the activity is finished.
        if (TextUtils.isEmpty(fobidHex)) {
            requireActivity().finish();
            return;
        }
        final String finalFobidHex = fobidHex;
        final AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        builder.setCancelable(false);
        builder.setTitle(R.string.fob_warning_title);
        builder.setMessage(getString(R.string.fob_warning_message, fobidHex));
        // Skip finishes the activity without touching the fob. Disable unenrolls the fob by its
        // hex ID on the background executor.
        builder.setNegativeButton(R.string.app_intro_skip_button, (dialog, which) -> requireActivity().finish());
        builder.setPositiveButton(R.string.plurals_disable_fob, (dialog, which) -> new AsyncTask<Void, Void, Boolean>(App.sMainExecutor) {
            @Override
            protected Boolean doInBackground(Void... params) {
                return AlulaRequest.unenrollSensor(mDeviceId, finalFobidHex, null);
            }

            @Override
            protected void onPostExecute(final Boolean success) {
                final int message = success ? R.string.fob_warning_disable_success : R.string.fob_warning_disable_fail;
                // The toast uses the application context, so it can appear even if the fragment
                // has gone. The activity is finished only while the fragment is visible.
                StyledToast.makeText(App.getInstance(), message, Toast.LENGTH_LONG).show();
                if (isVisible()) {
                    requireActivity().finish();
                }
            }
        }.execute(true));
        mAlert = builder.create();
        mAlert.setOnShowListener(dialog -> Branding.getInstance().applyBranding(mAlert));
        mAlert.show();
    }

    private void showUnlinkConfirm(final DeviceUser user) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        builder.setCancelable(false);
        builder.setTitle(R.string.unlink_confirm);
        builder.setMessage(R.string.unlink_confirm_message);
        builder.setNegativeButton(android.R.string.cancel, null);
        // Confirming runs unlinkUser for the DeviceUser behind the tapped row.
        builder.setPositiveButton(R.string.unlink_user, (dialog, which) -> unlinkUser(user));
        mAlert = builder.create();
        mAlert.setOnShowListener(dialog -> Branding.getInstance().applyBranding(mAlert));
        mAlert.show();
    }

    private void unlinkUser(final DeviceUser user) {
        new AsyncTask<Void, Void, Boolean>(App.sMainExecutor) {
            @Override
            protected Boolean doInBackground(final Void... params) {
                // Unlinks by the account's API id and this user number, then pauses 1.5 s. Only a
                // successful unlink refetches the associations and reassigns mDeviceUsers.
                final boolean success = AlulaRequest.unlinkUser(user.getApiId(), mUserNumber);
                SystemClock.sleep(1500L);
                if (success) {
                    AlulaResponse.handleAssociations(mResolver, AlulaRequest.getDeviceUsers(mDeviceId));
                    mDeviceUsers = DeviceUser.getDeviceUsers(mDeviceId, mUserNumber);
                }
                return success;
            }

            @Override
            protected void onPreExecute() {
                StyledSnackbar.make(mPinBox, R.string.unlinking_user, Snackbar.LENGTH_SHORT).show();
            }

            @Override
            protected void onPostExecute(final Boolean success) {
                if (success) {
                    // Refresh the list of linked users.
                    maybeShowList();
                }
            }
        }.execute(true);
    }

    /**
     * An adapter for the list of accounts linked to the panel user being edited. Shows up to a limited number of
     * accounts, followed by a footer item with expand / collapse controls when more than three accounts are linked.
     */
    private class LinkedListAdapter extends RecyclerView.Adapter<LinkUserViewHolder> {
        private int mLimit = 3; //Default to only showing 3 linked panel users
        private int mMoreCount; // the number of additional linked accounts above the limit.
        /**
         * The accounts to display, sorted by first name and cut down to mLimit.
         */
        private final ArrayList<AccountUser> mShortenedList = new ArrayList<>();
        /**
         * Maps each linked account back to its DeviceUser so a row can be unlinked. Its size
         * serves as the full count for getItemCount and mMoreCount.
         */
        private final HashMap<AccountUser, DeviceUser> mUserMap = new HashMap<>();
        private final LayoutInflater mInflater;

        LinkedListAdapter() {
            mInflater = LayoutInflater.from(requireContext());
        }

        @NonNull
        @Override
        public LinkUserViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
            final View view = mInflater.inflate(R.layout.list_item_linked_user, parent, false);
            return new LinkUserViewHolder(view, null);
        }

        @Override
        public void onBindViewHolder(@NonNull final LinkUserViewHolder holder, final int position) {
            // Positions below the shortened list's size are account rows. The one position after
            // them is the footer.
            if (position < mShortenedList.size()) {
                final AccountUser user = mShortenedList.get(position);
                final String firstName = user.getFirstName();
                final String lastName = user.getLastName();
                // The shown name is the first and last names joined by a space, or whichever one
                // is present. Example: an empty first name with a set last name gives just the
                // last name. If both are empty, the anonymous string is used.
                final StringBuilder siteName = new StringBuilder();
                if (!TextUtils.isEmpty(firstName)) {
                    siteName.append(firstName);
                }
                if (!TextUtils.isEmpty(lastName)) {
                    if (siteName.length() > 0) {
                        siteName.append(" ");
                    }
                    siteName.append(lastName);
                }
                if (siteName.length() == 0) {
                    siteName.append(getString(R.string.anonymous));
                }
                holder.mIcon.setImageResource(R.drawable.account_outline);
                holder.mLine1.setText(siteName.toString());
                holder.mLine1.setVisibility(View.VISIBLE);
                final String username = user.getUsername();
                holder.mLine2.setText(username);
                holder.mUnlink.setText(R.string.unlink_user);
                holder.mUnlink.setOnClickListener(v -> showUnlinkConfirm(mUserMap.get(user)));
            } else { // Footer item with the expand / collapse controls.
                holder.mIcon.setImageResource(R.drawable.account_multiple_outline);
                holder.mLine1.setVisibility(View.GONE);
                // A positive mMoreCount means some accounts are hidden. Zero or less means they
                // all fit, so the footer offers collapse instead.
                if (mMoreCount > 0) {
                    holder.mLine2.setText(getString(R.string.more_count, mMoreCount));
                    holder.mUnlink.setText(R.string.show_more);
                    holder.mUnlink.setOnClickListener(v -> {
                        // Expand the list of items to show more accounts linked to the panel user.
                        mLimit = Math.min(mLimit + 5, 256);
                        update();
                    });
                } else {
                    holder.mLine2.setText(R.string.all_users_shown);
                    holder.mUnlink.setText(R.string.collapse);
                    holder.mUnlink.setOnClickListener(v -> {
                        // Revert to a 'collapsed' view, with a small limited number of items visible.
                        mLimit = 3;
                        update();
                    });
                }
            }
        }

        @Override
        public int getItemCount() {
            // At most one extra item will be shown to give the expand / collapse controls.
            return mUserMap.size() <= 3 ? mShortenedList.size() : 1 + mShortenedList.size();
        }

        /**
         * Retrieve the current list of accounts linked to the panel user, and truncate the set to fit within the
         * current limit (initially 3 items).
         */
        public void update() {
            // Rebuilds both collections from mDeviceUsers, looking up the AccountUser for each
            // DeviceUser's user id.
            mShortenedList.clear();
            mUserMap.clear();
            for (int i = 0; i < mDeviceUsers.size(); ++i) {
                final DeviceUser deviceUser = mDeviceUsers.get(i);
                final AccountUser user = AccountUser.getUser(deviceUser.getUserId());
                mShortenedList.add(user);
                mUserMap.put(user, deviceUser);
            }

            // Sort by first name, then drop the entries beyond the limit.
            mShortenedList.sort(Comparator.comparing(AccountUser::getFirstName,
                    Comparator.nullsLast(Comparator.naturalOrder())));
            while (mShortenedList.size() > mLimit) {
                mShortenedList.remove(mShortenedList.size() - 1);
            }

            // Example: seven accounts with limit 3 leave 4 hidden. After one show-more tap (limit
            // 8) the value is -1, so the footer switches to collapse.
            mMoreCount = mUserMap.size() - mLimit;
            // Rebinds every row, including the footer's labels and click handlers.
            notifyDataSetChanged();
        }
    }
}

/*
 * Edits one user's options on partition 0 of a Helix panel: master authority, zone bypass and
 * arming levels 1 to 8. The switches are built in code and preset from the
 * HelixUserConfigurationsTable row keyed by device, partition 0 and panel user number. Save writes
 * that row and sends the same choices as JSON through AlulaRequest.updateUserOptions on a
 * background task. With no linked panel user, Save offers a link dialog instead, and with no
 * connection it only shows a message.
 */
package com.telvilix.fragments;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;
import com.telvilix.App;
import com.telvilix.R;
import com.telvilix.branding.BrandableSwitchCompat;
import com.telvilix.content.HelixUserConfigurationsTable;
import com.telvilix.fragments.panels.LinkPanelUserDialogFragment;
import com.telvilix.network.remote.commands.AlulaRequest;
import com.telvilix.network.remote.handlers.AlulaResponse;
import com.telvilix.users.DeviceUser;
import com.telvilix.users.HelixUser;
import com.telvilix.util.AsyncTask;
import com.telvilix.widgets.StyledSnackbar;

import org.json.JSONObject;

/**
 * What one user may do on an older Helix panel (partition 0): master authority (offered only when
 * the caller passes master), bypassing zones and arming levels 1 to 8. Save stores the choices and
 * sends them to the panel.
 */
public class UserOptionsFragment extends Fragment {
    /**
     * Index i maps to column LEVEL_COLUMNS[i] and JSON key "allowLevel" + (i + 1), so index 0
     * gives arm_level_1 and allowLevel1; the array length also sets how many level switches are
     * built.
     */
    private static final String[] LEVEL_COLUMNS = {"arm_level_1", "arm_level_2", "arm_level_3", "arm_level_4",
            "arm_level_5", "arm_level_6", "arm_level_7", "arm_level_8"};

    private String mDeviceId;
    private String mUserId;
    private boolean mMaster;
    private SwitchCompat mMasterSwitch;
    private SwitchCompat mBypassSwitch;
    private final SwitchCompat[] mLevelSwitches = new SwitchCompat[LEVEL_COLUMNS.length];

    public static UserOptionsFragment newInstance(String deviceId, String userId, String parentId, boolean master) {
        Bundle args = new Bundle();
        args.putString("EXTRA_DEVICE_ID", deviceId);
        args.putString("EXTRA_USER_ID", userId);
        args.putString("EXTRA_PARENT_ID", parentId);
        args.putBoolean("master", master);
        UserOptionsFragment fragment = new UserOptionsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = requireArguments();
        mDeviceId = args.getString("EXTRA_DEVICE_ID");
        mUserId = args.getString("EXTRA_USER_ID");
        mMaster = args.getBoolean("master");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_user_options, container, false);
    }

    /**
     * Each switch is appended to the end of parent, so the order of calls sets the order on
     * screen: master, bypass, then levels 1 to 8.
     */
    private SwitchCompat addSwitch(LinearLayout parent, CharSequence label) {
        SwitchCompat sw = new BrandableSwitchCompat(requireContext());
        sw.setText(label);
        sw.setMinHeight(getResources().getDimensionPixelSize(R.dimen.user_option_row_height));
        parent.addView(sw, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return sw;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        LinearLayout options = view.findViewById(R.id.user_options);
        mMasterSwitch = addSwitch(options, getString(R.string.master_user));
        // A hidden master switch still exists, and save still sends its checked state as loaded
        // from the stored row.
        mMasterSwitch.setVisibility(mMaster ? View.VISIBLE : View.GONE);
        mBypassSwitch = addSwitch(options, getString(R.string.bypass_zones));
        for (int i = 0; i < LEVEL_COLUMNS.length; i++) {
            mLevelSwitches[i] = addSwitch(options, getString(R.string.arming_level, i + 1));
        }

        // An empty index means no panel user is linked, and all switches stay unchecked.
        String userNumber = DeviceUser.getDeviceUser(mDeviceId, mUserId).getPanelUserIndex();
        if (!TextUtils.isEmpty(userNumber)) {
            // Only the first matching row is read.
            Cursor cursor = requireContext().getContentResolver().query(HelixUserConfigurationsTable.CONTENT_URI, null,
                    "device_id_fkey = ? AND partition_index_fkey = 0 AND user_number_fkey = ?",
                    new String[]{mDeviceId, userNumber}, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    // A stored 1 means on and any other value off.
                    mMasterSwitch.setChecked(cursor.getInt(cursor.getColumnIndexOrThrow("master_user")) == 1);
                    mBypassSwitch.setChecked(cursor.getInt(cursor.getColumnIndexOrThrow("bypass_zones")) == 1);
                    for (int i = 0; i < LEVEL_COLUMNS.length; i++) {
                        mLevelSwitches[i].setChecked(cursor.getInt(cursor.getColumnIndexOrThrow(LEVEL_COLUMNS[i])) == 1);
                    }
                }
                cursor.close();
            }
        }

        // The index is read again at click time rather than captured here, so a panel user linked
        // through the save snackbar counts on the next tap.
        view.findViewById(R.id.save).setOnClickListener(v -> save(DeviceUser.getDeviceUser(mDeviceId, mUserId).getPanelUserIndex()));
    }

    private void save(final String userNumber) {
        if (TextUtils.isEmpty(userNumber)) {
            // Offers to link a panel user; once linked, the access record is read back from the cloud.
            StyledSnackbar.make(requireView(), R.string.no_linked_user, Snackbar.LENGTH_LONG).setAction(R.string.link_user, v ->
                    LinkPanelUserDialogFragment.newInstance(mDeviceId, mUserId, linked -> App.sMainExecutor.execute(() ->
                            AlulaResponse.handleAssociations(App.getInstance().getContentResolver(), AlulaRequest.getDeviceUsers(mDeviceId))))
                            .show(getChildFragmentManager(), "link_user")).show();
            return;
        }
        // Connectivity is checked before anything is written, so nothing changes locally while
        // offline.
        if (!App.isConnected()) {
            StyledSnackbar.make(requireView(), R.string.not_connected_to_service, Snackbar.LENGTH_LONG).show();
            return;
        }

        // The local values and the JSON are filled in one pass from the same switches so the two
        // always match; JSONObject.put can throw JSONException, and then nothing is saved.
        final ContentValues values = new ContentValues();
        final JSONObject options = new JSONObject();
        try {
            values.put("master_user", mMasterSwitch.isChecked());
            values.put("bypass_zones", mBypassSwitch.isChecked());
            // The fob number is always sent as 0.
            options.put("fobNumber", 0);
            options.put("authMaster", mMasterSwitch.isChecked());
            options.put("authBypassZones", mBypassSwitch.isChecked());
            for (int i = 0; i < LEVEL_COLUMNS.length; i++) {
                values.put(LEVEL_COLUMNS[i], mLevelSwitches[i].isChecked());
                options.put("allowLevel" + (i + 1), mLevelSwitches[i].isChecked());
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        // The view is captured now because requireView throws once the view is destroyed, which
        // can happen before onPostExecute runs.
        final View root = requireView();
        final Snackbar progress = StyledSnackbar.make(root, R.string.saving_changes, Snackbar.LENGTH_INDEFINITE);
        progress.show();
        new AsyncTask<Void, Void, Void>(App.sMainExecutor) {
            @Override
            protected Void doInBackground(Void... voids) {
                // The local row is updated before the remote call, using the same device,
                // partition 0 and user number keys as the query in onViewCreated.
                App.getInstance().getContentResolver().update(HelixUserConfigurationsTable.CONTENT_URI, values,
                        "device_id_fkey = ? AND partition_index_fkey = 0 AND user_number_fkey = ?",
                        new String[]{mDeviceId, userNumber});
                // Integer.parseInt needs userNumber to be a decimal integer string and throws
                // NumberFormatException otherwise.
                String helixUserId = HelixUser.getUser(mDeviceId, 0, Integer.parseInt(userNumber)).getHelixUserId();
                AlulaRequest.updateUserOptions(helixUserId, options);
                return null;
            }

            @Override
            protected void onPostExecute(Void unused) {
                // The indefinite progress snackbar stays until this runs.
                progress.dismiss();
                StyledSnackbar.make(root, R.string.save_changes_complete, Snackbar.LENGTH_LONG).show();
            }
        }.execute(true);
    }
}

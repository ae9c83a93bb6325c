/*
 * Shows the conditions tab of a scene. It reuses SceneTriggersFragment's list, loaders and member
 * handling, but narrows loader 1 to this device's trigger rows that are in the scene's member list
 * and flagged conditional. The add button opens the member picker in "conditions" mode, a tapped
 * row opens a per-member menu handled by the superclass listener, and deleting asks for
 * confirmation first. Every action checks the socket connection and the device's online state
 * first.
 */
package com.telvilix.fragments.panels.helix.scenes;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.telvilix.R;
import com.telvilix.activities.SceneMemberPickerActivity;
import com.telvilix.adapters.ConditionsCursorAdapter;
import com.telvilix.branding.BrandablePopupMenu;
import com.telvilix.branding.Branding;
import com.telvilix.content.HelixSceneTriggersTable;

public class SceneConditionsFragment extends SceneTriggersFragment {
    private static final String TAG = "SceneConditionsFragment";

    @Override
    protected void createAdapter() {
        mAdapter = new ConditionsCursorAdapter(
                getActivity(), mDeviceId, this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle bundle) {
        // The text of mSceneMembersList is placed directly inside the SQL IN list, so it must be a
        // comma-separated id list for the query to parse. Rows come back ordered by _id, and other
        // loader ids go to the superclass.
        switch (id) {
            case 1:
                return new CursorLoader(
                        getActivity(),
                        HelixSceneTriggersTable.CONTENT_URI, null,
                        "device_id_fkey = ? " +
                                "AND _id IN (" +
                                mSceneMembersList + ") " +
                                "AND conditional = 1",
                        new String[]{mDeviceId},
                        "_id"
                );
            default:
                return super.onCreateLoader(id, bundle);
        }
    }

    @Override
    public void onItemClick(View view, int position, long id) {
        // Taps are ignored while offline. The member id is stored before the menu appears so the
        // superclass menu handler, registered as this, acts on the tapped row.
        if (!isConnectedAndOnline(mDeviceId, mOnline)) {
            return;
        }

        mSelectedMemberId = (int) id;

        final BrandablePopupMenu menu = new BrandablePopupMenu(
                getActivity(), view.findViewById(R.id.scene_member_options));
        menu.inflate(R.menu.scene_member_menu);
        menu.setOnMenuItemClickListener(this);
        menu.show();
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        switch (loader.getId()) {
            case 1:
                ((ConditionsCursorAdapter) mAdapter).swapCursor(data);
                setListShown(true);

                mSwipe.setRefreshing(false);

                updateEmptyStatus();
                break;
            default:
                super.onLoadFinished(loader, data);
                break;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle state) {
        super.onViewCreated(view, state);

        setEmptyText(R.string.no_conditions);

        // Picker results come back through mStartForResult, which is set up outside this method.
        mAddButton.setOnClickListener(v -> {
            if (!isConnectedAndOnline(mDeviceId, mOnline)) {
                return;
            }

            Intent i = new Intent(getActivity(), SceneMemberPickerActivity.class);
            i.putExtra("EXTRA_DEVICE_ID", mDeviceId);
            i.putExtra("EXTRA_SCENE_ID", mSceneId);
            i.putExtra("picker_type", "conditions");
            mStartForResult.launch(i);
        });
    }

    @Override
    void showDeleteConfirmDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.dialog_delete_condition_title);
        builder.setMessage(R.string.dialog_delete_condition_msg);
        builder.setNegativeButton(android.R.string.cancel, null);
        builder.setPositiveButton(R.string.dialog_delete_failed_node_confirm_delete,
                (dialog, whichButton) -> {
                    // Connectivity is checked again at confirm time because it may have changed
                    // while the dialog was open.
                    if (isConnectedAndOnline(mDeviceId, mOnline)) {
                        deleteSceneMember();
                    }
                });

        AlertDialog alert = builder.create();
        alert.setOnShowListener(dialogInterface ->
                Branding.getInstance().applyBranding(alert));
        alert.show();
    }
}

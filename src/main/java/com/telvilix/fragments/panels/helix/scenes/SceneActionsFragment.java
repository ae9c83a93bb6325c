/*
 * Lists and changes a scene's actions by reusing the triggers tab with its table, scene column,
 * picker type and member lookup swapped out. The parent's loaders, wizard, delete requests and
 * demo writes then work on actions, because their type checks choose the action requests and
 * columns.
 */
package com.telvilix.fragments.panels.helix.scenes;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.telvilix.R;
import com.telvilix.adapters.ActionsCursorAdapter;
import com.telvilix.content.HelixSceneActionsTable;
import com.telvilix.enums.helix.SceneAction;
import com.telvilix.enums.helix.SceneMember;

/**
 * Actions tab of a scene: lists what the scene does, and adds, edits and deletes actions like the
 * triggers tab does triggers.
 */
public class SceneActionsFragment extends SceneTriggersFragment {

    @Override
    protected void createAdapter() {
        mAdapter = new ActionsCursorAdapter(requireActivity(), mDeviceId, this);
    }

    @Override
    protected Uri getMemberUri() {
        return HelixSceneActionsTable.CONTENT_URI;
    }

    @Override
    protected String getMemberIdsColumn() {
        return "action_ids";
    }

    @Override
    protected String getPickerType() {
        return "actions";
    }

    @Override
    protected SceneMember getMemberFromValue(String value) {
        // Maps a picker or stored type value to an action; startWizard ignores a null result.
        return SceneAction.getFromValue(value);
    }

    @Override
    public androidx.loader.content.Loader<android.database.Cursor> onCreateLoader(int id, Bundle bundle) {
        // The same list query as the triggers tab, but without the conditional filter and ordered
        // by id alone; other loader ids go to the parent.
        if (id == 1) {
            return new androidx.loader.content.CursorLoader(requireContext(), getMemberUri(), null,
                    "device_id_fkey = ? AND _id IN (" + mSceneMembersList + ")",
                    new String[]{mDeviceId}, "_id");
        }
        return super.onCreateLoader(id, bundle);
    }

    @Override
    public void onViewCreated(View view, Bundle state) {
        super.onViewCreated(view, state);
        setEmptyText(R.string.no_actions);
    }

    @Override
    void showDeleteConfirmDialog() {
        // Confirming deletes the selected action through the parent's deleteSceneMember, which
        // only shows a notice in demo mode.
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(requireActivity());
        builder.setTitle(R.string.dialog_delete_action_title);
        builder.setMessage(R.string.dialog_delete_action_msg);
        builder.setNegativeButton(android.R.string.cancel, null);
        builder.setPositiveButton(R.string.dialog_delete_failed_node_confirm_delete, (dialog, which) -> deleteSceneMember());
        builder.show();
    }
}

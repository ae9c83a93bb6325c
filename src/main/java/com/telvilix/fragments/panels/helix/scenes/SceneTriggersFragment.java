/*
 * Shows one scene's triggers and sends trigger changes to the panel; subclasses reuse it for
 * actions and conditions by overriding the table, column, picker type and member lookup. Loader 0
 * reads the scene row for its panel index and member id list, then restarts loader 1, whose IN
 * clause is built from that list; loader 2 keeps mOnline current. Adding goes from the picker to
 * the wizard, and editing starts the same wizard from the stored type and data. When the wizard
 * completes, the member is sent to the panel and the scene is requested again three seconds later,
 * but in demo mode it is written to the local tables instead.
 */
package com.telvilix.fragments.panels.helix.scenes;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.telvilix.App;
import com.telvilix.R;
import com.telvilix.activities.SceneMemberPickerActivity;
import com.telvilix.adapters.BaseSceneMemberCursorAdapter;
import com.telvilix.adapters.TriggersCursorAdapter;
import com.telvilix.branding.BrandablePopupMenu;
import com.telvilix.branding.Branding;
import com.telvilix.content.DevicesTable;
import com.telvilix.content.HelixSceneTriggersTable;
import com.telvilix.content.HelixScenesTable;
import com.telvilix.enums.helix.SceneAction;
import com.telvilix.enums.helix.SceneMember;
import com.telvilix.enums.helix.SceneTrigger;
import com.telvilix.fragments.CustomListFragment;
import com.telvilix.network.remote.SharedWebSocket;
import com.telvilix.widgets.RecyclerSectionItemDecoration;
import com.telvilix.widgets.StyledSnackbar;
import com.telvilix.wizards.Wizard;
import com.telvilix.wizards.WizardCompleteListener;
import com.telvilix.wizards.scenes.SceneWizardFactory;

import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Triggers tab of a scene. Lists the scene's triggers; the add button opens the member picker, and
 * the chosen trigger's wizard asks for its values before it is sent to the panel. A row's options
 * edit it (through the same wizard) or delete it.
 */
public class SceneTriggersFragment extends CustomListFragment implements
        LoaderManager.LoaderCallbacks<Cursor>, PopupMenu.OnMenuItemClickListener, WizardCompleteListener {

    /**
     * Local row id of the scene, which must be set before the view is created because loader 0 and
     * the picker use it.
     */
    protected int mSceneId;
    /** The panel's index of the scene, used by the requests. */
    protected int mSceneIndex = -1;
    /**
     * Set from loader 2; false until the device row has been read.
     */
    protected boolean mOnline;
    /** The scene's member ids, comma separated, for the IN clause of the list query. */
    protected String mSceneMembersList = "";
    /**
     * Id of the row whose options menu was last opened; the menu's delete and edit act on it.
     */
    protected int mSelectedMemberId = -1;
    protected View mAddButton;
    /**
     * The wizard in progress, cleared when it completes or is cancelled.
     */
    private Wizard mWizard;
    /** The member being added or edited through the wizard. */
    private SceneMember mWizardMember;
    /** -1 when the wizard adds a member, else the id of the member it edits. */
    private int mEditedMemberId = -1;

    /**
     * Registered as a field, so it exists before the fragment is created, as the result API
     * requires; a cancelled picker or one with no data does nothing, otherwise the chosen type
     * starts the wizard with empty data and -1, meaning a new member.
     */
    protected final ActivityResultLauncher<Intent> mStartForResult = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), result -> {
                if (result.getResultCode() != Activity.RESULT_OK || result.getData() == null) {
                    return;
                }
                String member = result.getData().getStringExtra(SceneMemberPickerActivity.EXTRA_SCENE_MEMBER);
                startWizard(getMemberFromValue(member), new JSONObject(), -1);
            });

    public void setSceneId(int sceneId) {
        mSceneId = sceneId;
    }

    /** The table this tab lists. */
    protected Uri getMemberUri() {
        return HelixSceneTriggersTable.CONTENT_URI;
    }

    /** The scene column that holds this tab's member ids. */
    protected String getMemberIdsColumn() {
        return "trigger_ids";
    }

    protected String getPickerType() {
        // The conditions tab (a subclass of this one) lists trigger rows flagged conditional.
        return this instanceof SceneConditionsFragment ? "conditions" : "triggers";
    }

    protected SceneMember getMemberFromValue(String value) {
        return SceneTrigger.getFromValue(value);
    }

    @Override
    protected void createAdapter() {
        mAdapter = new TriggersCursorAdapter(getActivity(), mDeviceId, this);
    }

    @NonNull
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle bundle) {
        switch (id) {
            case 0:
                // Loader 0: the scene row, for its panel index and this tab's id column.
                return new CursorLoader(requireContext(), HelixScenesTable.CONTENT_URI,
                        new String[]{"scene_index", getMemberIdsColumn()},
                        "device_id_fkey = ? AND _id = ?",
                        new String[]{mDeviceId, String.valueOf(mSceneId)}, null);
            case 1:
                // Loader 1: the listed members, with the ids fixed into the query text, so a new
                // list takes effect only through restartLoader; only non-conditional rows are
                // listed, and those with ignore_conditions set come first.
                return new CursorLoader(requireContext(), getMemberUri(), null,
                        "device_id_fkey = ? AND _id IN (" + mSceneMembersList + ") AND conditional = 0",
                        new String[]{mDeviceId}, "ignore_conditions DESC, _id");
            default:
                // Any other id (2 here) reads the device's online flag.
                return new CursorLoader(requireContext(), Uri.withAppendedPath(DevicesTable.CONTENT_URI, mDeviceId),
                        new String[]{"online"}, null, null, null);
        }
    }

    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor data) {
        switch (loader.getId()) {
            case 0:
                // When the scene row is missing, the index and list keep their previous values.
                if (data != null && data.moveToFirst()) {
                    mSceneIndex = data.getInt(data.getColumnIndexOrThrow("scene_index"));
                    mSceneMembersList = toInList(data.getString(data.getColumnIndexOrThrow(getMemberIdsColumn())));
                }
                // Restarted, not only started, so the IN clause is rebuilt from the new id list on
                // each load of the scene row.
                LoaderManager.getInstance(this).restartLoader(1, null, this);
                break;
            case 1:
                ((BaseSceneMemberCursorAdapter) mAdapter).swapCursor(data);
                setListShown(true);
                mSwipe.setRefreshing(false);
                updateEmptyStatus();
                break;
            default:
                // Offline unless the device row exists and online is exactly 1.
                mOnline = data != null && data.moveToFirst()
                        && data.getInt(data.getColumnIndexOrThrow("online")) == 1;
                break;
        }
    }

    @Override
    public void onLoaderReset(@NonNull Loader<Cursor> loader) {
        if (loader.getId() == 1) {
            ((BaseSceneMemberCursorAdapter) mAdapter).swapCursor(null);
        }
    }

    /** "[3,7]" gives "3,7"; anything that is not a JSON array gives "". */
    static String toInList(String jsonIds) {
        StringBuilder sb = new StringBuilder();
        try {
            // A null or empty string is read as an empty array and gives "".
            JSONArray ids = new JSONArray(TextUtils.isEmpty(jsonIds) ? "[]" : jsonIds);
            for (int i = 0; i < ids.length(); i++) {
                if (i > 0) {
                    sb.append(',');
                }
                sb.append(ids.getInt(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    @Override
    public void onItemClick(View view, int position, long id) {
        if (!isConnectedAndOnline(mDeviceId, mOnline)) {
            return;
        }
        // The row's adapter id is kept as the member id for the menu's edit and delete.
        mSelectedMemberId = (int) id;
        final BrandablePopupMenu menu = new BrandablePopupMenu(
                requireActivity(), view.findViewById(R.id.scene_member_options));
        menu.inflate(R.menu.scene_member_menu);
        menu.setOnMenuItemClickListener(this);
        menu.show();
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == R.id.delete_member) {
            showDeleteConfirmDialog();
            return true;
        } else if (item.getItemId() == R.id.edit_member) {
            editSelectedMember();
            return true;
        }
        return false;
    }

    private void editSelectedMember() {
        // Triggers and conditions share the trigger table; any other table is read through its
        // action columns.
        boolean trigger = getMemberUri().equals(HelixSceneTriggersTable.CONTENT_URI);
        Cursor c = requireContext().getContentResolver().query(getMemberUri(),
                new String[]{trigger ? "trigger_type" : "action_type", trigger ? "trigger_data" : "action_data"},
                "device_id_fkey = ? AND _id = ?", new String[]{mDeviceId, String.valueOf(mSelectedMemberId)}, null);
        if (c == null) {
            return;
        }
        try {
            if (c.moveToFirst()) {
                // Empty or missing stored data starts the wizard with an empty object; if the row
                // is gone, nothing happens.
                String data = c.getString(1);
                startWizard(getMemberFromValue(c.getString(0)),
                        new JSONObject(TextUtils.isEmpty(data) ? "{}" : data), mSelectedMemberId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            c.close();
        }
    }

    private void startWizard(SceneMember member, JSONObject data, int editedMemberId) {
        // An unknown member type starts no wizard.
        if (member == null) {
            return;
        }
        mWizardMember = member;
        mEditedMemberId = editedMemberId;
        mWizard = SceneWizardFactory.getWizardSteps(requireContext(), mDeviceId, mSceneId, member, data);
        mWizard.setWizardCompleteListener(this);
        // When there are no steps to show, the wizard is completed at once.
        if (mWizard.hasWizardSteps()) {
            mWizard.showNextWizardStep();
        } else {
            mWizard.wizardComplete();
        }
    }

    @Override
    public void wizardCanceled() {
        mWizard = null;
    }

    @Override
    public void wizardComplete(JSONObject json) {
        mWizard = null;
        // Demo mode skips the panel message and writes the local tables.
        if (App.sDemoMode) {
            saveDemoMember(json);
            return;
        }
        JSONObject member = new JSONObject();
        try {
            // Actions carry only their type; triggers also carry conditional (true on the
            // conditions tab) and the two flags, which an edit keeps from the stored row and an
            // add sets to false.
            if (mWizardMember instanceof SceneAction) {
                member.put("sceneActionType", mWizardMember.getJsonString());
            } else {
                member.put("sceneTriggerType", mWizardMember.getJsonString());
                member.put("conditional", "conditions".equals(getPickerType()));
                member.put("ignoreConditions", readEditedFlag("ignore_conditions"));
                member.put("notTrigger", readEditedFlag("not_trigger"));
            }
            member.put("data", json);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        // An edit is sent as a delete of the old member followed by an add of the new one; the
        // flags were already read into the message above, before the delete is requested.
        if (mEditedMemberId != -1) {
            deleteMember(mEditedMemberId);
        }
        if (mWizardMember instanceof SceneAction) {
            // The request uses mSceneIndex, which is -1 if the scene row was never loaded.
            SharedWebSocket.getInstance().requestLocalSceneAddAction(mDeviceId, mSceneIndex, member);
        } else {
            SharedWebSocket.getInstance().requestLocalSceneAddTrigger(mDeviceId, mSceneIndex, member);
        }
        requestSceneUpdate();
    }

    /** The stored flag of the member being edited; false when adding or when the row lacks it. */
    private boolean readEditedFlag(String column) {
        if (mEditedMemberId == -1) {
            return false;
        }
        // All columns are read, so a table without the flag column gives -1 from getColumnIndex
        // and so false, not an error.
        Cursor c = requireContext().getContentResolver().query(getMemberUri(), null,
                "device_id_fkey = ? AND _id = ?", new String[]{mDeviceId, String.valueOf(mEditedMemberId)}, null);
        if (c == null) {
            return false;
        }
        try {
            int i = c.getColumnIndex(column);
            return i != -1 && c.moveToFirst() && c.getInt(i) != 0;
        } finally {
            c.close();
        }
    }

    /**
     * Demo mode has no panel: like a scene added in demo mode, the member goes straight to the local
     * tables (a new id is MAX(_id)+1, added to the scene's list), or an edited one gets its new data.
     */
    private void saveDemoMember(JSONObject json) {
        ContentResolver resolver = requireContext().getContentResolver();
        // Action rows name their columns action_type and action_data; trigger rows use
        // trigger_type and trigger_data.
        String column = mWizardMember instanceof SceneAction ? "action" : "trigger";
        ContentValues values = new ContentValues();
        values.put(column + "_type", mWizardMember.getJsonString());
        values.put(column + "_data", json.toString());
        if (mEditedMemberId != -1) {
            // An edit replaces only type and data; the row keeps its id, its flags and its place
            // in the scene's list.
            resolver.update(getMemberUri(), values, "device_id_fkey = ? AND _id = ?",
                    new String[]{mDeviceId, String.valueOf(mEditedMemberId)});
            return;
        }
        // The new id is one above the highest id among the device's rows in this table, or 0 when
        // there are none: with ids up to 9 it is 10.
        int id = 0;
        Cursor c = resolver.query(getMemberUri(), new String[]{"MAX(_id)"}, "device_id_fkey = ?", new String[]{mDeviceId}, null);
        if (c != null) {
            if (c.moveToFirst() && !c.isNull(0)) {
                id = c.getInt(0) + 1;
            }
            c.close();
        }
        values.put("_id", id);
        values.put("device_id_fkey", mDeviceId);
        if (!(mWizardMember instanceof SceneAction)) {
            // Trigger rows also record whether they were added on the conditions tab.
            values.put("conditional", "conditions".equals(getPickerType()));
        }
        resolver.insert(getMemberUri(), values);
        ContentValues scene = new ContentValues();
        // Appends the new id to the scene's list: "3,7" and id 10 give "[3,7,10]", and an empty
        // list gives "[10]".
        scene.put(getMemberIdsColumn(), "[" + (mSceneMembersList.isEmpty() ? "" : mSceneMembersList + ",") + id + "]");
        resolver.update(HelixScenesTable.CONTENT_URI, scene, "device_id_fkey = ? AND _id = ?",
                new String[]{mDeviceId, String.valueOf(mSceneId)});
    }

    void showDeleteConfirmDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        builder.setTitle(R.string.dialog_delete_trigger_title);
        builder.setMessage(R.string.dialog_delete_trigger_msg);
        builder.setNegativeButton(android.R.string.cancel, null);
        builder.setPositiveButton(R.string.dialog_delete_failed_node_confirm_delete,
                (dialog, whichButton) -> {
                    // Online is checked again on confirm, as the device can go offline while the
                    // dialog is open.
                    if (isConnectedAndOnline(mDeviceId, mOnline)) {
                        deleteSceneMember();
                    }
                });
        AlertDialog alert = builder.create();
        // Branding is applied when the dialog is shown, once its buttons exist.
        alert.setOnShowListener(dialogInterface -> Branding.getInstance().applyBranding(alert));
        alert.show();
    }

    /** Asks the panel to delete the selected member. */
    void deleteSceneMember() {
        // Demo mode cannot delete: it shows a notice and changes nothing.
        if (App.sDemoMode) {
            StyledSnackbar.make(requireView(), R.string.toast_not_available_in_demo, Toast.LENGTH_SHORT).show();
            return;
        }
        deleteMember(mSelectedMemberId);
        requestSceneUpdate();
    }

    private void deleteMember(int memberId) {
        // The delete requests take an array of ids; here the array holds the one member.
        JSONArray ids = new JSONArray().put(memberId);
        // Triggers and conditions use the trigger delete request, and other tables use the action
        // one.
        if (getMemberUri().equals(HelixSceneTriggersTable.CONTENT_URI)) {
            SharedWebSocket.getInstance().requestLocalSceneDeleteTriggers(mDeviceId, mSceneIndex, ids);
        } else {
            SharedWebSocket.getInstance().requestLocalSceneDeleteActions(mDeviceId, mSceneIndex, ids);
        }
    }

    private void requestSceneUpdate() {
        // The index is copied now, so the delayed task sends the value it had when scheduled;
        // three seconds later it asks the panel for the scenes from this index to this same index.
        final int index = mSceneIndex;
        App.sScheduledExecutor.schedule(() -> SharedWebSocket.getInstance().requestLocalScenes(
                mDeviceId, index, index), 3000L, TimeUnit.MILLISECONDS);
    }

    @Override
    public void onRefresh() {
        // Refresh only re-requests the scene while online and outside demo mode; the spinner stops
        // at once either way.
        if (isConnectedAndOnline(mDeviceId, mOnline) && !App.sDemoMode) {
            requestSceneUpdate();
        }
        mSwipe.setRefreshing(false);
    }

    @Override
    public void onViewCreated(View view, Bundle state) {
        super.onViewCreated(view, state);
        setEmptyText(R.string.no_triggers);
        mAddButton = view.findViewById(R.id.addButton);
        ((android.widget.Button) mAddButton).setText(R.string.add);
        // The add button opens the member picker for this tab's type, and the picked type comes
        // back through mStartForResult.
        mAddButton.setOnClickListener(v -> {
            if (!isConnectedAndOnline(mDeviceId, mOnline)) {
                return;
            }
            Intent i = new Intent(getActivity(), SceneMemberPickerActivity.class);
            i.putExtra("EXTRA_DEVICE_ID", mDeviceId);
            i.putExtra("EXTRA_SCENE_ID", mSceneId);
            i.putExtra("picker_type", getPickerType());
            mStartForResult.launch(i);
        });
        // The add button stays shown under the list, not only when the list is empty.
        view.findViewById(R.id.addButton_wrapper).setVisibility(View.VISIBLE);
        // The section headers between rows come from the adapter given to the decoration.
        getListView().addItemDecoration(new RecyclerSectionItemDecoration(
                R.layout.list_item_section_header, false, (BaseSceneMemberCursorAdapter) mAdapter));
        // Loader 1 is not started here: loader 0 restarts it once the member ids are known.
        LoaderManager.getInstance(this).initLoader(0, null, this);
        LoaderManager.getInstance(this).initLoader(2, null, this);
    }

    @Override
    protected void updateEmptyStatus() {
        // Runs after the base update, so the wrapper ends visible whatever that update set.
        super.updateEmptyStatus();
        View wrapper = getView() == null ? null : getView().findViewById(R.id.addButton_wrapper);
        if (wrapper != null) {
            wrapper.setVisibility(View.VISIBLE);
        }
    }
}

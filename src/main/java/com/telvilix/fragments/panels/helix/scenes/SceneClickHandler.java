/*
 * Handles what the user does to one scene of one device. A tap opens the scene detail screen. A
 * long press loads the scene row from the scenes content provider into the selected-scene fields
 * and shows an options menu, whose clicks come back to onMenuItemClick. Add, rename and delete go
 * through dialogs: in demo mode they write straight to the provider, otherwise they send requests
 * over the shared web socket and may show a progress snackbar. The selected id, index and name are
 * shared state, so setSelectedSceneId and setSelectedSceneName, or handleLongClick, must fill them
 * before a menu action runs.
 */
package com.telvilix.fragments.panels.helix.scenes;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.snackbar.Snackbar;
import com.telvilix.App;
import com.telvilix.R;
import com.telvilix.activities.SceneDetailActivity;
import com.telvilix.branding.BrandablePopupMenu;
import com.telvilix.branding.Branding;
import com.telvilix.content.HelixScenesTable;
import com.telvilix.enums.EventType;
import com.telvilix.enums.TaggedItemType;
import com.telvilix.fragments.panels.helix.groups.GroupPickerDialogFragment;
import com.telvilix.network.remote.SharedWebSocket;
import com.telvilix.users.HelixUser;
import com.telvilix.util.HandledRunnable;
import com.telvilix.util.TagHandler;
import com.telvilix.widgets.StyledSnackbar;
import com.telvilix.wizards.Wizard;
import com.telvilix.wizards.WizardCompleteListener;
import com.telvilix.wizards.notifications.NotificationWizardFactory;

import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as both the popup-menu click listener and the notification wizard's completion listener,
 * so it can pass itself as the callback in both places.
 */
public class SceneClickHandler implements PopupMenu.OnMenuItemClickListener, WizardCompleteListener {

    /**
     * Holds only the most recently created dialog, because each show*Dialog method overwrites it,
     * so destroy dismisses just that one.
     */
    private AlertDialog mAlert;
    private final Context mContext;
    private final String mDeviceId;
    private final FragmentManager mFragMan;
    /**
     * Dismisses and clears the progress snackbar. showProgress starts it when the snackbar appears
     * and cancels it when the snackbar is dismissed, so a snackbar closed early leaves no pending
     * run.
     */
    private final HandledRunnable mDismissRunner = new HandledRunnable() {

        @Override
        public void run() {
            if (mProgress != null) {
                mProgress.dismiss();
                mProgress = null;
            }
        }
    };
    private Snackbar mProgress;
    private final ContentResolver mResolver;
    /**
     * Row _id in the scenes table. Delete, group picking and notifications key on it, while
     * perform-now and rename requests send mSelectedSceneIndex instead.
     */
    private int mSelectedSceneId;
    private int mSelectedSceneIndex;
    private String mSelectedSceneName;
    private final View mView;
    private Wizard mWizard;

    public SceneClickHandler(Context context, FragmentManager fragMan, String deviceId, View view) {
        mContext = context;
        mDeviceId = deviceId;
        mFragMan = fragMan;
        mResolver = context.getContentResolver();
        mView = view;
    }

    public void destroy() {
        if (mAlert != null) {
            mAlert.dismiss();
            mAlert = null;
        }
    }

    /**
     * Called by SceneDetailFragment's broadcast receiver when scene loading completes, so the
     * progress snackbar closes on the server's reply rather than waiting for the timer.
     */
    public void dismissProgress() {
        if (mProgress != null) {
            mProgress.dismiss();
            mProgress = null;
        }
    }

    /**
     * Passes the row id as an int extra together with the device id.
     */
    public void handleClick(long id) {
        Intent i = new Intent(mContext, SceneDetailActivity.class);
        i.putExtra("EXTRA_DEVICE_ID", mDeviceId);
        i.putExtra("EXTRA_SCENE_ID", (int) id);
        mContext.startActivity(i);
    }

    /**
     * Anchors the menu on the scene_options view inside the pressed row. The menu is shown only if
     * the provider query returns a cursor, yet true is always returned, so the long press counts
     * as consumed either way.
     */
    public boolean handleLongClick(View sceneLayout, long id) {
        final HelixUser user = HelixUser.getUser(mDeviceId);

        final BrandablePopupMenu menu = new BrandablePopupMenu(
                mContext, sceneLayout.findViewById(R.id.scene_options));
        menu.inflate(R.menu.scene_menu);
        menu.setOnMenuItemClickListener(this);

        Menu m = menu.getMenu();

        // The groups entry follows the show_groups boolean resource, not the user type.
        boolean show = mContext.getResources().getBoolean(
                R.bool.show_groups);
        m.findItem(R.id.groups).setVisible(show);

        MenuItem notificationsItem = m.findItem(R.id.notifications);
        user.isAccountUser();
        notificationsItem.setVisible(false);

        mSelectedSceneId = (int) id;
        // Cleared first so that, if no row matches, the rename dialog opens empty rather than
        // showing the previously selected scene's name.
        mSelectedSceneName = null;

        Cursor cursor = mResolver.query(HelixScenesTable.CONTENT_URI,
                new String[]{
                        "scene_index",
                        "scene_name",
                        "action_ids"
                },
                "device_id_fkey = ? AND _id = ?",
                new String[]{mDeviceId, String.valueOf(mSelectedSceneId)},
                null
        );
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                mSelectedSceneIndex = cursor.getInt(cursor.getColumnIndexOrThrow(
                        "scene_index"));
                mSelectedSceneName = cursor.getString(cursor.getColumnIndexOrThrow(
                        "scene_name"));
                String actionIds = cursor.getString(cursor.getColumnIndexOrThrow(
                        "action_ids"));

                // A null or empty action_ids value is treated as an empty JSON array, which hides
                // Perform now.
                if (TextUtils.isEmpty(actionIds)) {
                    actionIds = "[]";
                }

                try {
                    JSONArray jsonActionIds = new JSONArray(actionIds);
                    // Perform now shows only for a scene with at least one action and an account
                    // user. For example "[3,7]" has length 2 and is visible to account users, "[]"
                    // is hidden, and text that fails to parse is hidden in the catch.
                    if (jsonActionIds.length() == 0) {
                        m.findItem(R.id.perform_now).setVisible(false);
                    } else {
                        m.findItem(R.id.perform_now)
                                .setVisible(user.isAccountUser());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    m.findItem(R.id.perform_now).setVisible(false);
                }
            }

            // These are set even when the cursor had no row, in which case the selected index
            // keeps its previous value.
            m.findItem(R.id.rename_scene).setVisible(user.isAccountUser());
            m.findItem(R.id.delete_scene).setVisible(user.isAccountUser());

            cursor.close();

            menu.show();
        }

        return true;
    }

    @Override
    public boolean onMenuItemClick(final MenuItem item) {
        // Dispatches on the item id and returns false for ids it does not handle.
        // SceneDetailFragment returns this value from onMenuItemSelected.
        if (item.getItemId() == R.id.rename_scene) {
            showRenameDialog();
            return true;
        } else if (item.getItemId() == R.id.perform_now) {
            if (App.sDemoMode) {
                StyledSnackbar.make(mView,
                        R.string.toast_not_available_in_demo, Toast.LENGTH_SHORT).show();
            } else {
                // Execution is requested by scene_index, not row id. With no socket connection
                // only a snackbar is shown.
                if (SharedWebSocket.getInstance().isConnected()) {
                    SharedWebSocket.getInstance().requestLocalSceneExecuteNow(
                            mDeviceId, mSelectedSceneIndex);
                } else {
                    StyledSnackbar.make(mView,
                            R.string.not_connected_to_service,
                            Toast.LENGTH_SHORT).show();
                }
            }
            return true;
        } else if (item.getItemId() == R.id.groups) {
            // The picker is keyed on the row id and the SCENE item type and is shown in the
            // fragment manager given to the constructor.
            GroupPickerDialogFragment f = new GroupPickerDialogFragment();
            f.setDeviceId(mDeviceId);
            f.setItemId(mSelectedSceneId);
            f.setItemType(TaggedItemType.SCENE);
            f.show(mFragMan, "group_picker_dialog");
            return true;
        } else if (item.getItemId() == R.id.notifications) {
            // If the factory's wizard has steps, this handler becomes its listener and the first
            // step is shown; otherwise it completes at once. mWizard holds the wizard until
            // wizardComplete or wizardCanceled clears it.
            mWizard = NotificationWizardFactory.getWizardSteps(
                    mContext, mDeviceId, EventType.SCENE, mSelectedSceneId);
            if (mWizard.hasWizardSteps()) {
                mWizard.setWizardCompleteListener(this);
                mWizard.showNextWizardStep();
            } else {
                mWizard.wizardComplete();
            }
            return true;
        } else if (item.getItemId() == R.id.delete_scene) {
            showDeleteConfirmDialog();
            return true;
        }
        return false;
    }

    /**
     * Looks up scene_index for the given row id. If no row matches, mSelectedSceneIndex keeps its
     * previous value.
     */
    public void setSelectedSceneId(int sceneId) {
        mSelectedSceneId = sceneId;
        Cursor cursor = mResolver.query(HelixScenesTable.CONTENT_URI,
                new String[]{"scene_index"},
                "device_id_fkey = ? AND _id = ?",
                new String[]{mDeviceId, String.valueOf(sceneId)},
                null
        );
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                mSelectedSceneIndex = cursor.getInt(cursor.getColumnIndexOrThrow(
                        "scene_index"));
            }
            cursor.close();
        }
    }

    public void setSelectedSceneName(String name) {
        mSelectedSceneName = name;
    }


    public void showAddDialog() {
        View v = LayoutInflater.from(mContext).inflate(R.layout.dialog_scene_input, null);
        final EditText input = v.findViewById(R.id.text_input_box);

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setView(v);
        builder.setTitle(R.string.dialog_add_scene_title);
        builder.setNegativeButton(android.R.string.cancel, null);
        // Input that is empty or only whitespace is ignored without feedback.
        builder.setPositiveButton(android.R.string.ok, (dialog, whichButton) -> {
            String sceneName = input.getText().toString();

            if (TextUtils.isEmpty(sceneName) || TextUtils.isEmpty(sceneName.trim())) {
                return;
            }

            // Trimming happens before the character filter. For example "  <Movie%> " trims to
            // "<Movie%>", and the removals below leave "Movie"; if nothing remains, no scene is
            // added.
            sceneName = sceneName.trim();
            // Filter off illegal characters
            sceneName = sceneName.replace("\"", "");
            sceneName = sceneName.replace("<", "");
            sceneName = sceneName.replace(">", "");
            sceneName = sceneName.replace("^", "");
            sceneName = sceneName.replace("%", "");
            if (TextUtils.isEmpty(sceneName)) {
                return;
            }

            if (App.sDemoMode) {
                // The new scene gets one more than the device's highest _id, used as both _id and
                // scene_index. If the query returns no cursor, newId stays -1 and becomes 0.
                int newId = -1;
                Cursor cursor = mResolver.query(HelixScenesTable.CONTENT_URI,
                        new String[]{"MAX(_id) AS _id"},
                        "device_id_fkey = ?",
                        new String[]{mDeviceId},
                        null
                );
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        newId = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
                    }
                    cursor.close();
                }
                newId += 1;

                ContentValues values = new ContentValues();
                values.put("_id", newId);
                values.put("scene_index", newId);
                values.put("scene_name", sceneName);
                values.put("active", false);
                values.put("device_id_fkey", mDeviceId);
                mResolver.insert(HelixScenesTable.CONTENT_URI, values);
            } else {
                if (SharedWebSocket.getInstance().isConnected()) {
                    // The progress snackbar is shown before the request. It is closed by
                    // dismissProgress when loading completes, or by the timer.
                    showProgress();
                    SharedWebSocket.getInstance().requestLocalSceneAdd(
                            mDeviceId, sceneName);
                } else {
                    StyledSnackbar.make(mView,
                            R.string.not_connected_to_service,
                            Toast.LENGTH_SHORT).show();
                }
            }
        });

        mAlert = builder.create();
        // Branding is applied on show, once the dialog's buttons exist.
        mAlert.setOnShowListener(dialog -> Branding.getInstance().applyBranding(mAlert));
        mAlert.show();
    }

    /**
     * In live mode the delete request is sent and the local row removed immediately, without
     * waiting for a reply, and TagHandler is told that the scene id was removed. Without a socket
     * connection nothing is deleted.
     */
    private void showDeleteConfirmDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(R.string.dialog_delete_scene_title);
        builder.setMessage(R.string.dialog_delete_scene_msg);
        builder.setNegativeButton(android.R.string.cancel, null);
        builder.setPositiveButton(R.string.dialog_delete_failed_node_confirm_delete,
                (dialog, whichButton) -> {
                    if (App.sDemoMode) {
                        mResolver.delete(HelixScenesTable.CONTENT_URI,
                                "device_id_fkey = ? AND _id = ?",
                                new String[]{mDeviceId, String.valueOf(mSelectedSceneId)});
                    } else {
                        if (SharedWebSocket.getInstance().isConnected()) {
                            showProgress();
                            SharedWebSocket.getInstance().requestLocalSceneDelete(
                                    mDeviceId, mSelectedSceneId);

                            mResolver.delete(HelixScenesTable.CONTENT_URI,
                                    "device_id_fkey = ? AND _id = ?",
                                    new String[]{mDeviceId, String.valueOf(mSelectedSceneId)});

                            TagHandler.getInstance().handleItemRemoved(mDeviceId, 0,
                                    TaggedItemType.SCENE, mSelectedSceneId);
                        } else {
                            StyledSnackbar.make(mView, R.string.not_connected_to_service,
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                });

        mAlert = builder.create();
        mAlert.setOnShowListener(dialog -> Branding.getInstance().applyBranding(mAlert));
        mAlert.show();
    }

    /**
     * Replaces any existing progress snackbar so only one is tracked. It has indefinite duration,
     * so it stays until dismissProgress, the timer or the user closes it.
     */
    public void showProgress() {
        if (mProgress != null) {
            mProgress.dismiss();
            mProgress = null;
        }

        mProgress = StyledSnackbar.make(
                mView, R.string.dialog_updating_scenes_title, Snackbar.LENGTH_INDEFINITE);

        mProgress.addCallback(new Snackbar.Callback() {
            @Override
            public void onDismissed(Snackbar transientBottomBar, int event) {
                mDismissRunner.cancel();
            }

            @Override
            public void onShown(Snackbar sb) {
                // The timer starts when the snackbar actually appears, not when it is created.
                mDismissRunner.executeSingular(10 * 1000L);
            }
        });
        mProgress.show();
    }

    private void showRenameDialog() {
        View v = LayoutInflater.from(mContext).inflate(R.layout.dialog_scene_input, null);
        final EditText input = v.findViewById(R.id.text_input_box);
        // The input is prefilled with the name loaded by handleLongClick or set by
        // setSelectedSceneName.
        if (!TextUtils.isEmpty(mSelectedSceneName)) {
            input.setText(mSelectedSceneName);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setView(v);
        builder.setTitle(R.string.dialog_rename_scene_title);
        builder.setNegativeButton(android.R.string.cancel, null);
        builder.setPositiveButton(android.R.string.ok, (dialog, whichButton) -> {
            String sceneName = input.getText().toString();

            if (TextUtils.isEmpty(sceneName) || TextUtils.isEmpty(sceneName.trim())) {
                return;
            }

            sceneName = sceneName.trim();
            // A trimmed name equal to the current one returns early, so no request is sent.
            if (!TextUtils.isEmpty(mSelectedSceneName) &&
                    sceneName.equals(mSelectedSceneName)) {
                return;
            }

            // Filter off illegal characters
            sceneName = sceneName.replace("\"", "");
            sceneName = sceneName.replace("<", "");
            sceneName = sceneName.replace(">", "");
            sceneName = sceneName.replace("^", "");
            sceneName = sceneName.replace("%", "");
            if (TextUtils.isEmpty(sceneName)) {
                return;
            }

            // Stored before sending, so the rename request, the local update and later dialogs all
            // use the filtered name.
            mSelectedSceneName = sceneName;

            if (App.sDemoMode) {
                final ContentValues values = new ContentValues();
                values.put("scene_name", mSelectedSceneName);
                Uri uri = Uri.withAppendedPath(HelixScenesTable.CONTENT_URI, String.valueOf(mSelectedSceneId));
                mResolver.update(uri, values, null, null);
            } else {
                if (SharedWebSocket.getInstance().isConnected()) {
                    // The rename request goes by scene_index, while the local row is updated
                    // through its _id appended to the content URI.
                    SharedWebSocket.getInstance().requestLocalSceneRename(
                            mDeviceId, mSelectedSceneIndex, mSelectedSceneName);

                    final ContentValues values = new ContentValues();
                    values.put("scene_name", mSelectedSceneName);
                    Uri uri = Uri.withAppendedPath(HelixScenesTable.CONTENT_URI, String.valueOf(mSelectedSceneId));
                    mResolver.update(uri, values, null, null);

                    // Three seconds later, scenes are requested again with the selected id passed
                    // twice. The lambda reads mSelectedSceneId when it runs, so a selection made
                    // in the meantime is the one used.
                    App.sScheduledExecutor.schedule(() -> SharedWebSocket
                            .getInstance().requestLocalScenes(mDeviceId,
                                    mSelectedSceneId, mSelectedSceneId),
                            3000L, TimeUnit.MILLISECONDS);
                } else {
                    StyledSnackbar.make(mView,
                            R.string.not_connected_to_service,
                            Toast.LENGTH_SHORT).show();
                }
            }
        });

        mAlert = builder.create();
        mAlert.setOnShowListener(dialog -> Branding.getInstance().applyBranding(mAlert));
        mAlert.show();
    }

    @Override
    public void wizardCanceled() {
        mWizard = null;
    }

    /**
     * Clears the wizard and ignores the result JSON. In demo mode it only reports that the feature
     * is unavailable.
     */
    @Override
    public void wizardComplete(JSONObject json) {
        mWizard = null;
        if (App.sDemoMode) {
            StyledSnackbar.make(mView,
                    R.string.toast_not_available_in_demo,
                    Toast.LENGTH_SHORT).show();
        }
    }
}

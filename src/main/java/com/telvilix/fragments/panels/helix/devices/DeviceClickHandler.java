/*
 * Handles taps and long presses on Z-Wave node rows that belong to one hub, given by mDeviceId. A
 * tap opens DeviceDetailActivity at a section picked from the item type. A long press builds a
 * popup menu whose items are shown or hidden from the hub's controller flags and the node's stored
 * state, and it stores the chosen node id and name in fields that every later menu action reads.
 * The menu actions rename the node, pick groups, delete a failed node and clear its scene triggers
 * and actions, broadcast a replace request, or run the lock-notification wizard, whose result
 * becomes create or enable requests. Background work goes to a per-instance executor that
 * destroy() shuts down, so destroy() belongs at the end of the handler's use.
 */
package com.telvilix.fragments.panels.helix.devices;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.material.snackbar.Snackbar;
import com.telvilix.App;
import com.telvilix.R;
import com.telvilix.activities.DeviceDetailActivity;
import com.telvilix.branding.BrandablePopupMenu;
import com.telvilix.branding.Branding;
import com.telvilix.content.HelixSceneActionsTable;
import com.telvilix.content.HelixSceneTriggersTable;
import com.telvilix.content.HelixesTable;
import com.telvilix.content.NotificationsTable;
import com.telvilix.content.ZWaveDevicesTable;
import com.telvilix.enums.EventType;
import com.telvilix.enums.TaggedItemType;
import com.telvilix.enums.helix.GenericType;
import com.telvilix.enums.helix.PushNoticeType;
import com.telvilix.fragments.panels.helix.groups.GroupPickerDialogFragment;
import com.telvilix.network.remote.SharedWebSocket;
import com.telvilix.network.remote.commands.AlulaRequest;
import com.telvilix.users.HelixUser;
import com.telvilix.util.AsyncTask;
import com.telvilix.util.TagHandler;
import com.telvilix.widgets.StyledSnackbar;
import com.telvilix.wizards.Wizard;
import com.telvilix.wizards.WizardCompleteListener;
import com.telvilix.wizards.notifications.NotificationWizardFactory;

import java.util.concurrent.ThreadPoolExecutor;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance serves as the popup menu's item listener and as the notification wizard's
 * completion listener, and it routes both through the same selected-node fields.
 */
public class DeviceClickHandler implements PopupMenu.OnMenuItemClickListener, WizardCompleteListener {

    private static final String TAG = DeviceClickHandler.class.getSimpleName();

    /**
     * Fired on the UI thread as soon as a delete is confirmed, right after the removal work is
     * queued and before it has run.
     */
    public interface OnDeleteListener {
        void onDeviceDeleted();
    }

    /**
     * Runs network requests and provider writes off the calling thread; destroy() shuts it down.
     */
    private final ThreadPoolExecutor mTaskExecutor = AsyncTask.newCachedThreadPool();
    private final Context mContext;
    private final String mDeviceId;
    private final FragmentManager mFragMan;
    private final ContentResolver mResolver;
    private final View mView;
    /**
     * Holds the most recently created rename or delete dialog so that destroy() can dismiss it;
     * each new dialog overwrites it.
     */
    private AlertDialog mAlert;

    private OnDeleteListener mDeleteListener;
    /**
     * Set by handleLongClick from the node's friendly_name, or by the setter; the rename dialog
     * uses it to prefill the input and to detect an unchanged name.
     */
    private String mSelectedDeviceName;
    /**
     * The node that every menu action and dialog callback acts on, so it must be set before a menu
     * item fires.
     */
    private int mSelectedNodeId;
    /**
     * Kept only while a notification wizard runs and cleared on completion or cancel.
     */
    private Wizard mWizard;

    public DeviceClickHandler(Context context, FragmentManager childFragMan, String deviceId, View view) {
        mContext = context;
        mDeviceId = deviceId;
        mFragMan = childFragMan;
        mResolver = mContext.getContentResolver();
        mView = view;
    }

    /**
     * The response is parsed as an object with data.id, data.type and data.attributes, and those
     * values become one NotificationsTable row. An empty response or any parse error means no
     * local row is written. The event column stores the status JSON as passed in, which no longer
     * has id or pushEnabled.
     */
    private void createNotification(final JSONObject status) {
        mTaskExecutor.execute(() -> {
            String response = AlulaRequest.createNotification(mDeviceId, mSelectedNodeId, status, PushNoticeType.LOCKS);
            if (TextUtils.isEmpty(response)) {
                return;
            }
            try {
                JSONObject jsonObject = new JSONObject(response);
                JSONObject data = jsonObject.getJSONObject("data");
                JSONObject attributes = data.getJSONObject("attributes");
                ContentValues values = new ContentValues();
                values.put("device_id_fkey", attributes.getString("deviceId"));
                values.put("device_type_id", attributes.getInt("nodeId"));
                values.put("event_type", data.getString("type"));
                values.put("event", status.toString());
                values.put("_id", data.getString("id"));
                values.put("push_enabled", attributes.getBoolean("pushEnabled"));
                mResolver.insert(NotificationsTable.CONTENT_URI, values);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    public void destroy() {
        mTaskExecutor.shutdown();
        if (mAlert != null) {
            mAlert.dismiss();
            mAlert = null;
        }
    }

    /**
     * Sends the enable or disable request first, then sets push_enabled on the local row whose _id
     * matches, all on the executor.
     */
    private void enableNotification(final String id, final boolean enabled) {
        new AsyncTask<Void, Void, Void>(mTaskExecutor) {

            @Override
            protected Void doInBackground(Void... ignored) {
                AlulaRequest.enableNotification(id, enabled, PushNoticeType.LOCKS);
                ContentValues values = new ContentValues();
                values.put("push_enabled", enabled);
                mResolver.update(NotificationsTable.CONTENT_URI, values, "_id = ?", new String[]{id});
                return null;
            }

        }.execute(true);
    }

    /**
     * Maps the item type to an extra_detail section: 1→1, 2 or 3→2, 4→3, 5 or 6→5, 8→6. Any other
     * type, such as 7, returns without starting anything. The node id is narrowed to int for the
     * extra.
     */
    public void handleClick(int itemType, long nodeId) {
        Intent intent = new Intent(mContext, DeviceDetailActivity.class);
        intent.putExtra("EXTRA_DEVICE_ID", mDeviceId);
        intent.putExtra("EXTRA_NODE_ID", (int) nodeId);
        if (itemType == 1) {
            intent.putExtra("extra_detail", 1);
        } else if (itemType == 2 || itemType == 3) {
            intent.putExtra("extra_detail", 2);
        } else if (itemType == 4) {
            intent.putExtra("extra_detail", 3);
        } else if (itemType == 5) {
            intent.putExtra("extra_detail", 5);
        } else if (itemType == 6) {
            intent.putExtra("extra_detail", 5);
        } else if (itemType == 8) {
            intent.putExtra("extra_detail", 6);
        } else {
            return;
        }
        mContext.startActivity(intent);
    }

    /**
     * Always returns true, which consumes the long press even when no popup is shown. The popup
     * anchors to the device_options view inside the row that was pressed.
     */
    public boolean handleLongClick(View view, long nodeId) {
        HelixUser user = HelixUser.getUser(mDeviceId);
        BrandablePopupMenu popup = new BrandablePopupMenu(mContext, view.findViewById(R.id.device_options));
        popup.inflate(R.menu.device_popup_menu);
        popup.setOnMenuItemClickListener(this);
        Menu menu = popup.getMenu();
        // Hidden by default; it is made visible again only for lock-type nodes further down.
        menu.findItem(R.id.notifications).setVisible(false);
        boolean groupsEnabled = mContext.getResources().getBoolean(R.bool.show_groups);
        menu.findItem(R.id.groups).setVisible(groupsEnabled);
        mSelectedNodeId = (int) nodeId;
        mSelectedDeviceName = null;

        // Controller options are enabled when any one of the three hub flags equals 1. A missing
        // hub row leaves them disabled.
        Cursor cc = mResolver.query(Uri.withAppendedPath(HelixesTable.CONTENT_URI, mDeviceId),
                new String[]{"zwave_primary", "zwave_suc", "zwave_suc_present"},
                null, null, null);
        boolean showControllerOptions = false;
        if (cc != null) {
            if (cc.moveToFirst()) {
                boolean zwavePrimary = cc.getInt(cc.getColumnIndexOrThrow("zwave_primary")) == 1;
                boolean zwaveSuc = cc.getInt(cc.getColumnIndexOrThrow("zwave_suc")) == 1;
                boolean zwaveSucPresent = cc.getInt(cc.getColumnIndexOrThrow("zwave_suc_present")) == 1;
                showControllerOptions = zwavePrimary || zwaveSuc || zwaveSucPresent;
            }
            cc.close();
        }

        Cursor c = mResolver.query(ZWaveDevicesTable.CONTENT_URI,
                new String[]{"_id", "friendly_name", "generic_type", "specific_type", "state_data", "error_data"},
                "device_id_fkey = ? AND _id = ?",
                new String[]{mDeviceId, String.valueOf(mSelectedNodeId)}, null);
        if (c != null) {
            if (c.moveToFirst()) {
                String errorData = c.getString(c.getColumnIndexOrThrow("error_data"));
                // Matches without regard to case, so an error_data value containing
                // "NodeOutOfRange" counts as out of range.
                boolean outOfRange = !TextUtils.isEmpty(errorData) && errorData.toLowerCase().contains("nodeoutofrange");
                String stateData = c.getString(c.getColumnIndexOrThrow("state_data"));
                // An empty state_data marks the node offline. Otherwise onlineStatusReport.online
                // decides, and it defaults to true when that key is absent. If the JSON is
                // malformed or has no onlineStatusReport, the exception is caught and online stays
                // true. For example, {"onlineStatusReport":{"online":false}} gives offline.
                boolean online = true;
                if (TextUtils.isEmpty(stateData)) {
                    online = false;
                } else {
                    try {
                        JSONObject json = new JSONObject(stateData);
                        JSONObject onlineStatus = json.getJSONObject("onlineStatusReport");
                        online = onlineStatus.optBoolean("online", true);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                mSelectedDeviceName = c.getString(c.getColumnIndexOrThrow("friendly_name"));
                // Delete/replace are only offered for unreachable nodes when the account user has a controller role
                if (((outOfRange || !online) && user.isAccountUser()) && showControllerOptions) {
                    menu.findItem(R.id.delete_device).setVisible(true);
                    menu.findItem(R.id.replace_device).setVisible(true);
                } else {
                    menu.findItem(R.id.delete_device).setVisible(false);
                    menu.findItem(R.id.replace_device).setVisible(false);
                }
                GenericType.getFromValue(c.getString(c.getColumnIndexOrThrow("generic_type")));
                String specificStr = c.getString(c.getColumnIndexOrThrow("specific_type"));
                // Any specific_type that contains "lock" in any case shows the notifications item.
                // An empty specific_type leaves the item hidden from the earlier step.
                if (!TextUtils.isEmpty(specificStr)) {
                    specificStr = specificStr.toLowerCase();
                    if (specificStr.contains("lock")) {
                        menu.findItem(R.id.notifications).setVisible(true);
                    } else {
                        menu.findItem(R.id.notifications).setVisible(false);
                    }
                }
            }
            c.close();
            // Shown whenever the node query returns a cursor, even if no row matched. In that case
            // delete and replace keep the visibility set in the menu resource.
            popup.show();
        }
        return true;
    }

    /**
     * The id and pushEnabled keys are removed before the status is passed on, because they were
     * only added for the wizard. With no id, a new notice is created only when enabling, so
     * turning off a notice that never existed sends nothing. With an id, the existing notice is
     * switched on or off.
     */
    private void handleNotificationChange(JSONObject status) {
        String id = status.optString("id");
        boolean enable = status.optBoolean("pushEnabled");
        status.remove("id");
        status.remove("pushEnabled");
        if (TextUtils.isEmpty(id)) {
            if (enable) {
                createNotification(status);
            }
        } else {
            enableNotification(id, enable);
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.rename_device) {
            showRenameDialog();
            return true;
        } else if (itemId == R.id.groups) {
            GroupPickerDialogFragment groupDialog = new GroupPickerDialogFragment();
            groupDialog.setDeviceId(mDeviceId);
            groupDialog.setItemId(mSelectedNodeId);
            groupDialog.setItemType(TaggedItemType.DEVICE);
            groupDialog.show(mFragMan, "group_picker_dialog");
            return true;
        } else if (itemId == R.id.delete_device) {
            showDeleteConfirmDialog();
            return true;
        } else if (itemId == R.id.notifications) {
            // Builds {"statuses":[...]} from the node's stored lock notifications. Each stored
            // event gets its row id and push flag added, and events without a name are skipped. A
            // malformed event stops the collection, but rows already added stay in the array.
            JSONObject json = new JSONObject();
            JSONArray availStatuses = new JSONArray();
            try {
                json.put("statuses", availStatuses);
                Cursor c = mResolver.query(NotificationsTable.CONTENT_URI,
                        new String[]{"_id", "event", "push_enabled"},
                        "event_type = ? AND device_id_fkey = ? AND device_type_id = ?",
                        new String[]{"events-notifications-locks", mDeviceId, String.valueOf(mSelectedNodeId)},
                        null);
                if (c != null) {
                    if (c.moveToFirst()) {
                        do {
                            String pushNoticeId = c.getString(c.getColumnIndexOrThrow("_id"));
                            String event = c.getString(c.getColumnIndexOrThrow("event"));
                            boolean pushEnabled = c.getInt(c.getColumnIndexOrThrow("push_enabled")) == 1;
                            JSONObject status = new JSONObject(event);
                            if (!TextUtils.isEmpty(status.optString("name"))) {
                                status.put("id", pushNoticeId);
                                status.put("pushEnabled", pushEnabled);
                                availStatuses.put(status);
                            }
                        } while (c.moveToNext());
                    }
                    c.close();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            mWizard = NotificationWizardFactory.getWizardSteps(mContext,
                    mDeviceId, EventType.ZWAVE, mSelectedNodeId);
            // The wizard data is set through a static setter before the first step is shown, so
            // the steps read this node's statuses.
            Wizard.setJsonData(json);
            if (mWizard.hasWizardSteps()) {
                mWizard.setWizardCompleteListener(this);
                mWizard.showNextWizardStep();
            } else {
                // With no steps to show, the wizard is told to complete immediately.
                mWizard.wizardComplete();
            }
            return true;
        } else if (itemId == R.id.replace_device) {
            // The replace itself is left to whatever receiver handles this local broadcast action;
            // this handler only supplies the hub and node ids.
            Intent intent = new Intent("ACTION_ZWAVE_REPLACE_NODE");
            intent.putExtra("EXTRA_DEVICE_ID", mDeviceId);
            intent.putExtra("EXTRA_NODE_ID", mSelectedNodeId);
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
            return true;
        }
        return false;
    }

    public void setDeleteListener(OnDeleteListener listener) {
        mDeleteListener = listener;
    }

    /**
     * Lets callers set the selection without going through handleLongClick.
     */
    void setSelectedDeviceName(String name) {
        mSelectedDeviceName = name;
    }

    void setSelectedNodeId(int id) {
        mSelectedNodeId = id;
    }

    /**
     * The SQL LIKE filter also matches longer ids that start with the same digits, so this regex
     * rejects a digit right after the id. For node 5, the data {"nodeId":51} passes LIKE but fails
     * here, while {"nodeId":5,"x":1} passes both. The id must follow the colon with no space
     * between them.
     */
    private boolean referencesSelectedNode(String data) {
        return data != null && Pattern.compile("\"nodeId\":" + mSelectedNodeId + "(?!\\d)").matcher(data).find();
    }

    /**
     * Confirming queues the hub removal and the scene cleanup together on the executor, then tells
     * the delete listener right away.
     */
    private void showDeleteConfirmDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(R.string.dialog_delete_failed_node_confirm_title);
        builder.setMessage(R.string.dialog_delete_failed_node_confirm_msg);
        builder.setNegativeButton(android.R.string.cancel, null);
        builder.setPositiveButton(R.string.dialog_delete_failed_node_confirm_delete, (dialog, which) -> {
            mTaskExecutor.execute(() -> {
                // The failed-node removal request is sent before any scene cleanup is queried.
                SharedWebSocket.getInstance().requestZwaveRemoveFailedDevice(mDeviceId, mSelectedNodeId);

                JSONArray triggerIds;
                // trigger_type LIKE "zw%" limits the match to types with that prefix, and the data
                // LIKE pattern is a coarse first filter that referencesSelectedNode then narrows.
                Cursor cursor = mResolver.query(HelixSceneTriggersTable.CONTENT_URI,
                        new String[]{"_id", "trigger_data"},
                        "device_id_fkey = ? AND trigger_type LIKE ? AND trigger_data LIKE ?",
                        new String[]{mDeviceId, "zw%", "%\"nodeId\":" + mSelectedNodeId + "%"},
                        null);
                if (cursor != null) {
                    triggerIds = new JSONArray();
                    if (cursor.moveToFirst()) {
                        do {
                            if (referencesSelectedNode(cursor.getString(cursor.getColumnIndexOrThrow("trigger_data")))) {
                                triggerIds.put(cursor.getInt(cursor.getColumnIndexOrThrow("_id")));
                            }
                        } while (cursor.moveToNext());
                    }
                    cursor.close();
                    // All matching trigger ids go out in one request, and nothing is sent when
                    // none match.
                    if (triggerIds.length() > 0) {
                        SharedWebSocket.getInstance().requestLocalSceneDeleteTriggers(mDeviceId, 255, triggerIds);
                    }
                }
                cursor = mResolver.query(HelixSceneActionsTable.CONTENT_URI,
                        new String[]{"_id", "action_data"},
                        "device_id_fkey = ? AND action_type LIKE ? AND action_data LIKE ?",
                        new String[]{mDeviceId, "zw%", "%\"nodeId\":" + mSelectedNodeId + "%"},
                        null);
                if (cursor != null) {
                    JSONArray actionIds = new JSONArray();
                    if (cursor.moveToFirst()) {
                        do {
                            if (referencesSelectedNode(cursor.getString(cursor.getColumnIndexOrThrow("action_data")))) {
                                actionIds.put(cursor.getInt(cursor.getColumnIndexOrThrow("_id")));
                            }
                        } while (cursor.moveToNext());
                    }
                    cursor.close();
                    // Same batching as for triggers: one request with every matching action id,
                    // and none when the list is empty.
                    if (actionIds.length() > 0) {
                        SharedWebSocket.getInstance().requestLocalSceneDeleteActions(mDeviceId, 255, actionIds);
                    }
                }
                // Runs last, after both scene requests have been issued.
                TagHandler.getInstance().handleItemRemoved(mDeviceId, 0, TaggedItemType.DEVICE, mSelectedNodeId);
            });
            if (mDeleteListener != null) {
                mDeleteListener.onDeviceDeleted();
            }
        });
        mAlert = builder.create();
        // Branding is applied from the show listener, when the dialog's views exist.
        mAlert.setOnShowListener(dialog -> Branding.getInstance().applyBranding(mAlert));
        mAlert.show();
    }

    private void showRenameDialog() {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View content = inflater.inflate(R.layout.dialog_zwave_node_input, null);
        final EditText input = content.findViewById(R.id.text_input_box);
        if (!TextUtils.isEmpty(mSelectedDeviceName)) {
            input.setText(mSelectedDeviceName);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setView(content);
        builder.setTitle(R.string.dialog_rename_device_title);
        // Cancel asks the hub for the node's names again, passing the selected node id as both
        // range arguments.
        builder.setNegativeButton(android.R.string.cancel,
                (dialog, which) -> SharedWebSocket.getInstance().requestZwaveDeviceNames(mDeviceId, mSelectedNodeId, mSelectedNodeId));
        // Input that is empty or only whitespace is ignored. A trimmed name equal to the current
        // one is ignored, but that check runs before the characters are stripped. So with the
        // current name Lamp, typing Lamp% strips to Lamp and is still sent. Input such as "<>"
        // strips to nothing and is dropped.
        builder.setPositiveButton(android.R.string.ok, (dialog, which) -> {
            String text = input.getText().toString();
            if (TextUtils.isEmpty(text)) {
                return;
            }
            text = text.trim();
            if (TextUtils.isEmpty(text)) {
                return;
            }
            if (!TextUtils.isEmpty(mSelectedDeviceName) && text.equals(mSelectedDeviceName)) {
                return;
            }
            // Strip characters not allowed in device names
            text = text.replace("\"", "");
            text = text.replace("<", "");
            text = text.replace(">", "");
            text = text.replace("^", "");
            text = text.replace("%", "");
            if (TextUtils.isEmpty(text)) {
                return;
            }
            // The local row takes the new name right after the request is sent, without waiting
            // for the hub's reply.
            SharedWebSocket.getInstance().requestZwaveRenameDevice(mDeviceId, mSelectedNodeId, text);
            ContentValues values = new ContentValues();
            values.put("friendly_name", text);
            mResolver.update(ZWaveDevicesTable.CONTENT_URI, values,
                    "device_id_fkey = ? AND _id = ?",
                    new String[]{mDeviceId, String.valueOf(mSelectedNodeId)});
        });
        mAlert = builder.create();
        mAlert.setOnShowListener(dialog -> Branding.getInstance().applyBranding(mAlert));
        mAlert.show();
    }

    @Override
    public void wizardCanceled() {
        mWizard = null;
    }

    @Override
    public void wizardComplete(JSONObject extras) {
        // Cleared first, so a later long press can start a fresh wizard.
        mWizard = null;
        // In demo mode a snackbar is shown and no request is made.
        if (App.sDemoMode) {
            StyledSnackbar.make(mView, R.string.toast_not_available_in_demo, Snackbar.LENGTH_LONG).show();
            return;
        }
        JSONArray statuses = extras.optJSONArray("statuses");
        if (statuses != null && statuses.length() != 0) {
            for (int i = 0; i < statuses.length(); i++) {
                JSONObject status = statuses.optJSONObject(i);
                if (status != null) {
                    handleNotificationChange(status);
                    // Each status is handled in order with a 250 ms pause on the calling thread,
                    // so three statuses hold that thread for about 750 ms.
                    SystemClock.sleep(250L);
                }
            }
        }
    }
}

package com.telvilix.fragments.panels.helix.groups;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.FragmentManager;

import com.telvilix.R;
import com.telvilix.activities.GroupItemListActivity;
import com.telvilix.branding.BrandablePopupMenu;
import com.telvilix.branding.Branding;
import com.telvilix.content.TagsTable;
import com.telvilix.enums.TaggedItemType;
import com.telvilix.users.AccountUser;
import com.telvilix.util.AsyncTask;
import com.telvilix.util.TagHandler;

import java.util.UUID;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Handles taps, long presses and popup menu actions on group (tag) items: open, add, rename,
 * modify and delete.
 */
public class GroupClickHandler implements PopupMenu.OnMenuItemClickListener {

    private final Context mContext;
    private final ContentResolver mResolver;
    private final String mDeviceId;
    private String mSelectedGroupId;
    private String mSelectedGroupName;
    private String mFavoriteTagId;
    private AlertDialog mAlert;
    private final FragmentManager mFragMan;
    private final ThreadPoolExecutor mTaskExecutor = AsyncTask.newCachedThreadPool();

    /**
     * Initializes a ClickHandler instance.
     *
     * @param context the context used to obtain resources.
     * @param parent the fragment manager used to show dialogs.
     * @param deviceId the deviceId used in tag queries.
     */
    GroupClickHandler(Context context, FragmentManager parent, String deviceId) {

        mContext = context;
        mDeviceId = deviceId;
        mFragMan = parent;
        mResolver = context.getContentResolver();

        // Looks up this user's favorites tag for the device by its localized name.
        Cursor cursor = mResolver.query(
            TagsTable.CONTENT_URI,
            new String[] {
                "tag_id"
            },
            "device_id_fkey = ? " +
                "AND user_id = ? " +
                "AND tag_name = ?",
            new String[] {
                deviceId, AccountUser.getSelf().getApiUserId(),
                    context.getString(R.string.favorites)
            },
            null
        );

        // create a new favorite id value
        mFavoriteTagId = UUID.randomUUID().toString();

        // When no row matches, the random id stays in place. No existing group has that id, so
        // every group is offered rename and delete.
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                // the item exists
                mFavoriteTagId = cursor.getString(
                        cursor.getColumnIndexOrThrow("tag_id")
                );
            }

            cursor.close();
        }
    }

    /**
     * Stops the executor and dismisses any open dialog, so the dialog does not outlive this
     * handler.
     */
    public void destroy() {
        mTaskExecutor.shutdown();

        if (mAlert != null) {
            mAlert.dismiss();
            mAlert = null;
        }
    }

    public void handleClick(String groupId, String groupName) {
        Intent itemListIntent = new Intent(mContext, GroupItemListActivity.class);
        itemListIntent.putExtra("extra_device_id", mDeviceId);
        itemListIntent.putExtra("extra_tag_id", groupId);
        itemListIntent.putExtra("tag_name", groupName);
        mContext.startActivity(itemListIntent);
    }

    /**
     * Handles the delete of a tag by processing all associated items then removing the tag.
     *
     * @param tagId the tag id.
     */
    public void handleDeleteGroup(String tagId) {
        // Linked items are processed by row id before the tag rows are deleted, since the row id
        // cannot be looked up afterwards. The delete runs even when no row was found.
        Cursor cursor = mResolver.query(
            Uri.withAppendedPath(TagsTable.CONTENT_URI, tagId),
            new String[] {
                "_id"
            },
            null, null, null, null
        );

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                // the tag exists, fetch its row id
                final long rowId = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));

                // process all linked items first
                TagHandler.getInstance().handleItemRemoved(
                        mDeviceId, 0, TaggedItemType.GROUP, rowId
                );
            }

            cursor.close();
        }

        // delete all records having the tag id
        mResolver.delete(
            Uri.withAppendedPath(TagsTable.CONTENT_URI, tagId),
            null, null
        );
    }

    /**
     * setSelectedGroupId must be called first, because a null id throws at the equals check below.
     * Rename and delete are hidden for the favorites group, while modify stays available.
     */
    public boolean handleLongClick(View view) {
        // show the popup menu for rename/delete
        BrandablePopupMenu popupMenu = new BrandablePopupMenu(
            mContext,
            view.findViewById(R.id.group_options)
        );
        popupMenu.inflate(R.menu.group_popup_menu);
        popupMenu.setOnMenuItemClickListener(this);

        // determine whether this group is the favorites group
        boolean enableOptions = !mSelectedGroupId.equals(mFavoriteTagId);

        // get a reference to the menu
        Menu menu = popupMenu.getMenu();

        // disable rename if we are the favorites group
        menu.findItem(R.id.rename_group).setVisible(enableOptions);

        // disable delete if we are the favorites group
        menu.findItem(R.id.delete_group).setVisible(enableOptions);
        popupMenu.show();

        return true;
    }

    public void modifyGroup() {
        TaggableDialogFragment dialog = new TaggableDialogFragment();
        dialog.setDeviceId(mDeviceId);
        dialog.setTagId(mSelectedGroupId);
        dialog.setTitle(mSelectedGroupName);
        dialog.show(mFragMan, "modify_group");
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        final int id = item.getItemId();

        // Returns true only for the three items handled here, so other items fall through to other
        // handlers.
        if (id == R.id.rename_group) {
            showRenameDialog();
            return true;
        } else if (id == R.id.modify_group) {
            modifyGroup();
            return true;
        } else if (id == R.id.delete_group) {
            showDeleteConfirmDialog();
            return true;
        }

        return false;
    }

    public void setSelectedGroupId(String tagId) {
        mSelectedGroupId = tagId;
    }

    public void setSelectedGroupName(String name) {
        mSelectedGroupName = name;
    }

    void showAddDialog() {
        final View layout = LayoutInflater.from(mContext)
                .inflate(R.layout.dialog_group_input, null);
        final EditText groupText = layout.findViewById(R.id.text_input_box);
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setView(layout);
        builder.setTitle(R.string.dialog_add_group_title);
        builder.setNegativeButton(android.R.string.cancel, null);

        // create the on click listener for the ok button
        DialogInterface.OnClickListener onClick = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                final String name = groupText.getText().toString();

                // A blank or whitespace-only name closes the dialog without inserting anything.
                if (TextUtils.isEmpty(name) ||
                    TextUtils.isEmpty(name.trim())) {
                    return;
                }

                // Strips the quote, <, >, ^ and % characters after trimming. For example, "
                // \"50%\" off " becomes "50 off". A name made only of these characters ends up
                // empty and is not inserted.
                final String cleansedName =
                    name.trim()
                        .replace("\"", "") // remove quotes
                        .replace("<", "")
                        .replace(">", "")
                        .replace("^", "") // remove carot
                        .replace("%", "") // remove percent
                ;
                if (TextUtils.isEmpty(cleansedName)) {
                    return;
                }
                // generate a new tag id
                final String tagId = UUID.randomUUID().toString();

                // build the tag
                ContentValues values = new ContentValues();
                // The tag is scoped to the device and the current user, the same columns the
                // favorites lookup filters on.
                values.put("device_id_fkey", mDeviceId);
                values.put("user_id", AccountUser.getSelf().getApiUserId());
                values.put("tag_id", tagId);
                values.put("tag_name", cleansedName);

                // insert the tag
                mResolver.insert(TagsTable.CONTENT_URI, values);
            }
        };

        // setup the ok button
        builder.setPositiveButton(android.R.string.ok, onClick);

        // create the alert dialog
        mAlert = builder.create();

        // set listeners for when the dialog shows
        mAlert.setOnShowListener(new DialogInterface.OnShowListener() {
            // Branding is applied on show, once the dialog's views exist.
            public void onShow(DialogInterface dialog) {
                Branding.getInstance().applyBranding(mAlert);
            }
        });

        // show the dialog
        mAlert.show();
    }

    public void showDeleteConfirmDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(R.string.dialog_delete_group_title);
        builder.setMessage(R.string.dialog_delete_group_msg);
        builder.setNegativeButton(android.R.string.cancel, null);

        // create the on click listener for the confirm delete button
        DialogInterface.OnClickListener onClick = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Reads mSelectedGroupId when the button is pressed, not when the dialog was
                // built.
                handleDeleteGroup(mSelectedGroupId);
            }
        };

        // setup the delete button
        builder.setPositiveButton(R.string.dialog_delete_failed_node_confirm_delete, onClick);

        // create the alert dialog
        mAlert = builder.create();

        // set listeners for when the dialog shows
        mAlert.setOnShowListener(new DialogInterface.OnShowListener() {
            public void onShow(DialogInterface dialog) {
                Branding.getInstance().applyBranding(mAlert);
            }
        });

        // show the dialog
        mAlert.show();
    }

    private void showRenameDialog() {
        final View layout = LayoutInflater.from(mContext)
                .inflate(R.layout.dialog_group_input, null);
        final EditText groupText = layout.findViewById(R.id.text_input_box);

        // Prefills the current name so the user can edit it.
        if (!TextUtils.isEmpty(mSelectedGroupName)) {
            groupText.setText(mSelectedGroupName);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setView(layout);
        builder.setTitle(R.string.dialog_rename_group_title);
        builder.setNegativeButton(android.R.string.cancel, null);

        // create the on click listener for the ok button
        DialogInterface.OnClickListener onClick = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                final String name = groupText.getText().toString();

                if (TextUtils.isEmpty(name) ||
                    TextUtils.isEmpty(name.trim())) {
                    return;
                }

                final String trimmedName = name.trim();

                // The comparison runs before cleaning. A name that differs only by stripped
                // characters, such as "Den%" for "Den", is still written.
                if (!TextUtils.isEmpty(mSelectedGroupName)) {
                    if (trimmedName.equals(mSelectedGroupName)) {
                        return; // no replacement to be made
                    }
                }

                final String cleansedName =
                    trimmedName
                        .replace("\"", "") // remove quotes
                        .replace("<", "")
                        .replace(">", "")
                        .replace("^", "") // remove carot
                        .replace("%", "") // remove percent
                ;
                if (TextUtils.isEmpty(cleansedName)) {
                    return;
                }

                // The cached name is updated first, so a later rename dialog prefills the new
                // value.
                mSelectedGroupName = cleansedName;

                // build the tag
                ContentValues values = new ContentValues();
                values.put("tag_name", mSelectedGroupName);

                // update the tag
                mResolver.update(
                    Uri.withAppendedPath(TagsTable.CONTENT_URI, mSelectedGroupId),
                    values, null, null
                );
            }
        };

        // setup the ok button
        builder.setPositiveButton(android.R.string.ok, onClick);

        // create the alert dialog
        mAlert = builder.create();

        // set listeners for when the dialog shows
        mAlert.setOnShowListener(new DialogInterface.OnShowListener() {
            public void onShow(DialogInterface dialog) {
                Branding.getInstance().applyBranding(mAlert);
            }
        });

        // show the dialog
        mAlert.show();
    }

}

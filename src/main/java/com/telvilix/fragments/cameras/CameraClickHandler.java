/*
 * Handles long presses and popup-menu choices on camera rows. A long press reads the camera's
 * device id, name and serial number from the cameras table into the mSelected fields, and later
 * menu clicks, the rename dialog and the background rename task all read those fields, so
 * handleLongClick must run first. Renaming goes to a remote service, chosen by serial number, then
 * to the local tables and, for some camera kinds, to a vendor SDK, with an indefinite snackbar
 * shown meanwhile. destroy shuts down the shared executor and closes any open dialog.
 */
package com.telvilix.fragments.cameras;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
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

import com.galnolor.esiotkit.core.ESIotManager;
import com.galnolor.esiotkit.core.entities.device.ESIotDevice;
import com.galnolor.esiotkit.core.iotmodel.default_service.DeviceNameService;
import com.google.android.material.snackbar.Snackbar;
import com.telvilix.R;
import com.telvilix.branding.BrandablePopupMenu;
import com.telvilix.branding.Branding;
import com.telvilix.content.CamerasTable;
import com.telvilix.content.DevicesTable;
import com.telvilix.enums.TaggedItemType;
import com.telvilix.fragments.panels.helix.groups.GroupPickerDialogFragment;
import com.telvilix.network.remote.commands.AlulaRequest;
import com.telvilix.network.remote.commands.CameraRequest;
import com.telvilix.network.remote.commands.M2MRequest;
import com.telvilix.users.AccountUser;
import com.telvilix.util.AsyncTask;
import com.telvilix.util.CameraUtils;
import com.telvilix.util.Features;
import com.telvilix.widgets.StyledSnackbar;
import com.telvilix.workers.PinnedShortcutUpdateWorker;
import com.videogo.openapi.EZGlobalSDK;
import com.syvolin.yicamerasdkcore.DevicesManager;
import com.syvolin.yicamerasdkcore.YiCameraSdkService;

import java.util.concurrent.ThreadPoolExecutor;

public class CameraClickHandler implements PopupMenu.OnMenuItemClickListener {
    @SuppressWarnings("unused")
    private static final String TAG = "CameraClickHandler";
    private final Context mContext;
    private final ContentResolver mResolver;
    /**
     * Shared by the delete and rename background work; shut down in destroy.
     */
    private final ThreadPoolExecutor mTaskExecutor = AsyncTask.newCachedThreadPool();
    private final FragmentManager mFragMan;
    /**
     * Device id given at construction, used for feature checks and the group picker; it differs
     * from the per-camera mSelectedDeviceId.
     */
    private final String mDeviceId;
    private final View mRootView;
    /**
     * Last rename dialog, kept so destroy can dismiss it.
     */
    private AlertDialog mAlert;
    /**
     * These selection fields are written by handleLongClick and read later by menu handlers and
     * RenameTask on another thread.
     */
    private String mSelectedDeviceId;
    private String mSelectedDeviceName;
    private int mSelectedItemId;
    private String mSelectedSerialNumber;

    public CameraClickHandler(Context context, FragmentManager fragMan, String deviceId, View rootView) {
        mContext = context;
        mDeviceId = deviceId;
        mFragMan = fragMan;
        mResolver = context.getContentResolver();
        mRootView = rootView;
    }

    /**
     * Unregisters the selected camera remotely and removes its devices-table row only if that
     * request succeeded.
     */
    @SuppressWarnings("unused")
    private void deleteCamera() {
        mTaskExecutor.execute(() -> {
            boolean success = CameraRequest.unregister(mSelectedDeviceId);
            if (success) {
                Uri deleteUri = Uri.withAppendedPath(DevicesTable.CONTENT_URI, mSelectedDeviceId);
                mResolver.delete(deleteUri, null, null);
            }
        });
    }

    /**
     * Stops the executor from taking new work; tasks already running keep going.
     */
    public void destroy() {
        mTaskExecutor.shutdown();
        if (mAlert != null) {
            mAlert.dismiss();
            mAlert = null;
        }
    }

    public void handleLongClick(View view, long itemId) {
        // The row id is kept for the group picker, which takes it as an int.
        mSelectedItemId = (int) itemId;
        // Cleared first so values from an earlier press can't carry over when the query finds no
        // row.
        mSelectedDeviceId = null;
        mSelectedDeviceName = null;
        mSelectedSerialNumber = null;

        // Query the database for the tapped item data
        Cursor cursor = mResolver.query(
                Uri.withAppendedPath(CamerasTable.CONTENT_URI, String.valueOf(itemId)),
                new String[]{
                        "device_id_fkey",
                        "name",
                        "serial_number"
                },
                null, null, null
        );
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                // Only the first matching row is read.
                mSelectedDeviceId = cursor.getString(cursor.getColumnIndexOrThrow("device_id_fkey"));
                mSelectedDeviceName = cursor.getString(cursor.getColumnIndexOrThrow("name"));
                mSelectedSerialNumber = cursor.getString(cursor.getColumnIndexOrThrow("serial_number"));
            }
            cursor.close();
        }

        // All three values are required; if any is empty no menu appears.
        if (TextUtils.isEmpty(mSelectedDeviceId)
                || TextUtils.isEmpty(mSelectedDeviceName)
                || TextUtils.isEmpty(mSelectedSerialNumber)) {
            return;
        }

        // The popup is anchored to the more-options view inside the pressed row.
        BrandablePopupMenu popup = new BrandablePopupMenu(mContext, view.findViewById(R.id.more_options));
        popup.inflate(R.menu.camera_options_menu);
        popup.setOnMenuItemClickListener(this);
        // The group option is shown only when groups are enabled and security or home automation is available.
        Menu menu = popup.getMenu();
        boolean isGroupEnabled = mContext.getResources().getBoolean(R.bool.show_groups);
        // For example, groups enabled, security off and home automation on still shows the group
        // option.
        boolean internetRequiredOptionEnabled = Features.getInstance().showSecurity(mDeviceId);
        boolean homeAutoEnabled = Features.getInstance().showHomeAutomation(mDeviceId);
        menu.findItem(R.id.groups).setVisible(isGroupEnabled && (internetRequiredOptionEnabled || homeAutoEnabled));
        AccountUser accountUser = AccountUser.getSelf();
        // Renaming is offered only when the current user is an account user.
        menu.findItem(R.id.rename_camera).setVisible(accountUser.isAccountUser());
        popup.show();
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Returning false leaves unhandled items to other listeners.
        int id = item.getItemId();
        if (id == R.id.rename_camera) {
            showRenameDialog();
            return true;
        } else if (id == R.id.groups) {
            GroupPickerDialogFragment pickerDialog = new GroupPickerDialogFragment();
            pickerDialog.setDeviceId(mDeviceId);
            // The group picker tags the camera by its row id, not by device id.
            pickerDialog.setItemId(mSelectedItemId);
            pickerDialog.setItemType(TaggedItemType.CAMERA);
            pickerDialog.show(mFragMan, "group_picker_dialog");
            return true;
        }
        return false;
    }

    private void showRenameDialog() {
        // Setup the input EditText
        View content = LayoutInflater.from(mContext).inflate(R.layout.dialog_camera_input, null);
        EditText input = content.findViewById(R.id.text_input_box);
        // Prefills the current name so the user edits rather than retypes it.
        if (!TextUtils.isEmpty(mSelectedDeviceName)) {
            input.setText(mSelectedDeviceName);
        }

        // Setup the alert dialog and display it
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setView(content);
        builder.setTitle(com.telvilix.R.string.dialog_rename_camera_title);
        builder.setNegativeButton(android.R.string.cancel, null);
        builder.setPositiveButton(android.R.string.ok, (dialog, which) -> {
            String newName = input.getText().toString();
            // Whitespace-only input such as "   " trims to empty and is ignored.
            if (TextUtils.isEmpty(newName) || TextUtils.isEmpty(newName.trim())) return;

            newName = newName.trim();
            // Skip when the name is unchanged or there is no serial number.
            if ((!TextUtils.isEmpty(mSelectedDeviceName) && newName.equals(mSelectedDeviceName))
                    || TextUtils.isEmpty(mSelectedSerialNumber)) {
                return;
            }

            // The rename runs on the shared executor, so destroy also stops new renames.
            new RenameTask(mTaskExecutor, newName).execute(true);
        });
        mAlert = builder.create();
        // Branding is applied on show, once the dialog's buttons exist.
        mAlert.setOnShowListener(d -> Branding.getInstance().applyBranding(mAlert));
        mAlert.show();
    }

    /**
     * Background rename that updates the remote service, then local rows, then any vendor SDK,
     * while a snackbar reports progress.
     */
    private class RenameTask extends AsyncTask<Void, Void, Boolean> {
        private final String mNewName;
        private Snackbar mSnackbar;

        RenameTask(ThreadPoolExecutor executor, String name) {
            super(executor);
            mNewName = name;
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            boolean success;
            // M2M RTSP cameras are renamed by serial number; all others through the device-id
            // request.
            if (CameraUtils.isM2mRtspCamera(mSelectedSerialNumber)) {
                success = M2MRequest.renameCamera(mSelectedSerialNumber, mNewName);
            } else {
                success = AlulaRequest.renameDevice(mSelectedDeviceId, mNewName);
            }
            if (success) {
                ContentValues values = new ContentValues();
                // Only device-id-renamed cameras have a devices-table row to update.
                if (!CameraUtils.isM2mRtspCamera(mSelectedSerialNumber)) {
                    values.put("name", mNewName);
                    mResolver.update(
                            Uri.withAppendedPath(DevicesTable.CONTENT_URI, mSelectedDeviceId),
                            values, null, null);
                }
                // The same ContentValues is reused, so it is cleared to hold only the name.
                values.clear();
                values.put("name", mNewName);
                mResolver.update(
                        Uri.withAppendedPath(CamerasTable.CONTENT_URI, mSelectedSerialNumber),
                        values, null, null);
                // Vendor SDK updates are best effort: a failure here is logged or ignored and does
                // not change the returned result.
                if (CameraUtils.isHikCam(mSelectedSerialNumber)) {
                    try {
                        EZGlobalSDK.getInstance().setDeviceName(mSelectedSerialNumber, mNewName);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (CameraUtils.isEufyCam(mSelectedSerialNumber)) {
                    final ESIotDevice device = ESIotManager.INSTANCE.deviceManager().getDeviceBy(mSelectedSerialNumber);
                    if (device != null) {
                        final DeviceNameService deviceNameService = ((DeviceNameService)device.getService("device_name_set"));
                        if (deviceNameService != null) {
                            // Both callbacks return null, so the SDK's outcome is not checked.
                            deviceNameService.setName(mNewName, () -> null, (t, r) -> null);
                        }
                    }
                } else {
                    if (CameraUtils.isKamiCam(mSelectedSerialNumber)) {
                        // blockingGet waits on this background thread; the server sync is started
                        // only when the update reports true.
                        boolean isSuccess = YiCameraSdkService.instance().updateCameraInfo(mSelectedSerialNumber, mNewName, "")
                                .blockingGet();
                        if (isSuccess) {
                            DevicesManager.triggerCameraSyncFromServer(mContext, mSelectedSerialNumber);
                        }
                    }
                }
            }
            // The result reflects only the remote rename request.
            return success;
        }

        @Override
        protected void onCanceled() {
            // Dismisses the progress snackbar if one was shown.
            if (mSnackbar != null) {
                mSnackbar.dismiss();
            }
        }

        @Override
        protected void onPostExecute(final Boolean success) {
            if (success) {
                // Pinned shortcuts are refreshed so they show the new name.
                PinnedShortcutUpdateWorker.enqueueWork();
            }
            // Reused to dismiss the snackbar after both success and failure.
            onCanceled();
        }

        @Override
        protected void onPreExecute() {
            // Any earlier snackbar is dismissed so only one is shown.
            if (mSnackbar != null) {
                mSnackbar.dismiss();
            }
            // Indefinite length keeps it visible until post-execute or cancel dismisses it.
            mSnackbar = StyledSnackbar.make(mRootView, R.string.dialog_renaming_camera,
                    Snackbar.LENGTH_INDEFINITE);
            mSnackbar.show();
        }
    }
}

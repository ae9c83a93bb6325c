/*
 * Shows a single-choice dialog listing a device's zones, optionally limited to certain device
 * types, plus a trailing "any zone" entry, and stores the chosen zone index in the shared wizard
 * JSON. Zone names are translated for display according to the device type derived from the device
 * ID. The query cursor stays open in mCursor so updateJsonData can map the selected position back
 * to a zone_index. Every exit button closes it through destroyStep, after any save. The positive
 * button stays disabled until an entry is selected.
 */
package com.telvilix.wizards.scenes.steps;

import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.net.Uri;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.telvilix.R;
import com.telvilix.branding.Branding;
import com.telvilix.content.HelixZonesTable;
import com.telvilix.enums.DeviceType;
import com.telvilix.enums.igm.IgmZoneTextToken;
import com.telvilix.enums.wtp.WtpZoneTextToken;
import com.telvilix.wizards.Wizard;
import com.telvilix.wizards.WizardStep;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ZonePickerStep extends WizardStep {

    private final @NonNull String mDeviceId;
    /**
     * Used only to choose the translation applied to zone names.
     */
    private final @NonNull DeviceType mDeviceType;
    /**
     * Optional substrings matched against each zone's device_type. Null or empty applies no
     * filter.
     */
    private final @Nullable String[] mDeviceTypes;

    private AlertDialog mAlert;
    private Button mButton;
    private Cursor mCursor;
    /**
     * -1 means no choice is made. A value equal to the zone count means "any zone".
     */
    private int mSelectedItem = -1;

    public ZonePickerStep(@NonNull Context context,
                          @NonNull String deviceId,
                          @Nullable String[] deviceTypes) {
        super(context);
        mDeviceId = deviceId;
        mDeviceType = DeviceType.determineDeviceType(deviceId);
        mDeviceTypes = deviceTypes;
    }

    /**
     * The handlers clear mAlert before calling this, so it only dismisses a dialog that is still
     * open; the cursor is closed either way.
     */
    @Override
    public void destroyStep() {
        if (mAlert != null) {
            mAlert.dismiss();
            mAlert = null;
        }
        if (mCursor != null) {
            mCursor.close();
        }
    }

    @Override
    public void showStep() {
        ArrayList<String> items = new ArrayList<>();
        String[] projection = new String[]{"zone_index", "name"};
        ContentResolver resolver = mContext.getContentResolver();
        Uri uri = Uri.withAppendedPath(HelixZonesTable.CONTENT_URI_DEVICE_ZONES, mDeviceId);

        StringBuilder sb = new StringBuilder();
        String[] selectionArgs = null;
        // Builds one LIKE clause per type, joined with OR. For types "x" and "y" the selection is
        // "device_type LIKE ? OR device_type LIKE ?" with the arguments "%x%" and "%y%". With no
        // types, the selection stays an empty string and selectionArgs stays null.
        if ((mDeviceTypes != null) && (mDeviceTypes.length > 0)) {
            selectionArgs = new String[mDeviceTypes.length];
            for (int i = 0; i < mDeviceTypes.length; i++) {
                String deviceType = mDeviceTypes[i];
                if (i > 0) {
                    sb.append(" OR ");
                }
                sb.append("device_type LIKE ?");
                selectionArgs[i] = "%" + deviceType + "%";
            }
        }

        // Rows are sorted by the stored name, so the list order follows the raw names, not the
        // translated ones.
        mCursor = resolver.query(uri, projection, sb.toString(), selectionArgs, "name");
        // A null cursor shows no dialog.
        if (mCursor != null) {
            JSONObject data = Wizard.getJsonData();
            if (mCursor.moveToFirst()) {
                // -1 when no zone was stored, which matches no row.
                int zoneNumber = data.optInt("zoneNumber", -1);
                do {
                    if (mCursor.getInt(mCursor.getColumnIndexOrThrow("zone_index")) == zoneNumber) {
                        mSelectedItem = mCursor.getPosition();
                    }
                    String name = mCursor.getString(mCursor.getColumnIndexOrThrow("name"));
                    // SIMON_CONNECT and Alder WTP devices have their names converted before
                    // display; other devices show names as stored.
                    if (mDeviceType == DeviceType.SIMON_CONNECT) {
                        name = IgmZoneTextToken.getZoneName(name);
                    }
                    else if (DeviceType.isAlderWtp(mDeviceType)) {
                        name = WtpZoneTextToken.getZoneName(name);
                    }
                    items.add(name);
                } while (mCursor.moveToNext());
                // A lone zone is preselected, unless "any zone" was stored (below).
                if (mCursor.getCount() == 1) {
                    // This applies even when a stored zoneNumber matched no row, replacing -1 with
                    // 0.
                    mSelectedItem = 0;
                }
            }
            // Checked after the loop so "any zone" overrides the lone-zone default. It sits
            // outside the moveToFirst block, so with no zones a stored 255 selects index 0, which
            // is the "any zone" entry itself.
            if (data.optInt("zoneNumber", -1) == 255) {
                mSelectedItem = mCursor.getCount();
            }
            // Always last in the list, at index getCount().
            items.add(mContext.getString(R.string.any_zone));
            CharSequence[] list = new CharSequence[items.size()];
            items.toArray(list);

            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            // An initial -1 checks nothing. A click records the position and enables the positive
            // button.
            builder.setSingleChoiceItems(list, mSelectedItem,
                    (dialog, which) -> {
                        mSelectedItem = which;
                        mButton.setEnabled(true);
                    });
            builder.setCancelable(false);
            builder.setTitle(R.string.dialog_wizard_select_security_zone_title);
            if (!mIsFirstStep) {
                builder.setNegativeButton(R.string.previous_step,
                        (dialog, which) -> {
                            updateJsonData();
                            if (mListener != null) {
                                mListener.showPreviousWizardStep();
                            }
                            mAlert = null;
                            // Closes the cursor only after updateJsonData has read from it.
                            destroyStep();
                        });
            }
            // Cancel ends the step without writing to the JSON.
            builder.setNeutralButton(android.R.string.cancel,
                    (dialog, which) -> {
                        mAlert = null;
                        if (mListener != null) {
                            mListener.cancelWizard();
                        }
                        destroyStep();
                        });
            if (mIsLastStep) {
                builder.setPositiveButton(R.string.finish_wizard,
                        (dialog, which) -> {
                            updateJsonData();
                            if (mListener != null) {
                                mListener.wizardComplete();
                            }
                            mAlert = null;
                            destroyStep();
                        });
            }
            else {
                builder.setPositiveButton(R.string.next_step,
                        (dialog, which) -> {
                            updateJsonData();
                            if (mListener != null) {
                                mListener.showNextWizardStep();
                            }
                            mAlert = null;
                            destroyStep();
                        });
            }
            mAlert = builder.create();
            // The positive button exists only after show, so it is fetched here and enabled only
            // when a selection was preset.
            mAlert.setOnShowListener(dialog -> {
                mButton = mAlert.getButton(DialogInterface.BUTTON_POSITIVE);
                mButton.setEnabled(mSelectedItem != -1);
                Branding.getInstance().applyBranding(mAlert);
            });
            mAlert.show();
        }
    }

    /**
     * Example with two zones: position 0 stores that row's zone_index, position 2 stores 255, and
     * -1 leaves the JSON unchanged. This must run before destroyStep closes the cursor.
     */
    @Override
    protected void updateJsonData() {
        JSONObject data = Wizard.getJsonData();
        try {
            if (mCursor != null) {
                // Move the cursor to the selected position
                if (mCursor.moveToPosition(mSelectedItem)) {
                    data.putOpt("zoneNumber", mCursor.getInt(mCursor.getColumnIndexOrThrow("zone_index")));
                }
                // The item after the last zone is "any zone", stored as 255
                else if (mSelectedItem == mCursor.getCount()) {
                    data.putOpt("zoneNumber", 255);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}

/*
 * Shows a single-choice dialog listing a device's users by display name, plus a trailing "any
 * user" entry, and stores the chosen user's number in the shared wizard JSON. showStep queries the
 * users table and keeps the cursor open in mCursor, because updateJsonData maps the selected list
 * position back to a user_number through it. Every exit button runs destroyStep, which closes that
 * cursor. The saving buttons call updateJsonData first, while the cursor is still open. The Next
 * or Finish button stays disabled until some entry is selected.
 */
package com.telvilix.wizards.scenes.steps;

import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.telvilix.R;
import com.telvilix.branding.Branding;
import com.telvilix.content.HelixUsersTable;
import com.telvilix.wizards.Wizard;
import com.telvilix.wizards.WizardStep;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class UserPickerStep extends WizardStep {
    private final @NonNull String mDeviceId;

    private AlertDialog mAlert;
    /**
     * Positive button, fetched when the dialog is shown; the item click handler enables it.
     */
    private Button mButton;
    private Cursor mCursor;
    /**
     * List position of the selection. -1 means nothing is chosen, and a value equal to the user
     * count means the "any user" entry.
     */
    private int mSelectedItem = -1;

    public UserPickerStep(@NonNull Context context,
                          @NonNull String deviceId) {
        super(context);
        mDeviceId = deviceId;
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
        String[] projection = new String[]{"user_number", "display_name"};
        // Users without a display name are left out, and rows are ordered by name, so list
        // positions follow that order.
        String selection = "device_id_fkey = ? AND display_name IS NOT NULL";
        String[] selectionArgs = new String[]{mDeviceId};
        mCursor = mContext.getContentResolver().query(HelixUsersTable.CONTENT_URI,
                projection, selection, selectionArgs, "display_name");
        // A null cursor shows no dialog at all.
        if (mCursor != null) {
            JSONObject data = Wizard.getJsonData();
            // -1 when no user was stored, which matches no row.
            int userNumber = data.optInt("userNumber", -1);
            // A stored 255 is the "any user" entry, which sits at index getCount().
            if (userNumber == 255) {
                mSelectedItem = mCursor.getCount();
            }
            if (mCursor.moveToFirst()) {
                do {
                    // A row whose user_number equals the stored number becomes the selection.
                    if (mCursor.getInt(mCursor.getColumnIndexOrThrow("user_number")) == userNumber) {
                        mSelectedItem = mCursor.getPosition();
                    }
                    items.add(mCursor.getString(mCursor.getColumnIndexOrThrow("display_name")));
                } while (mCursor.moveToNext());
                // A lone user is preselected when no other choice was stored.
                if (mCursor.getCount() == 1 && mSelectedItem == -1) {
                    mSelectedItem = 0;
                }
            }
            // Appended after every user, so its index equals getCount(); with zero users it is
            // index 0.
            items.add(mContext.getString(R.string.any_user_code));
            CharSequence[] list = new CharSequence[items.size()];
            items.toArray(list);

            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            // An initial -1 leaves every entry unchecked.
            builder.setSingleChoiceItems(list, mSelectedItem,
                    (dialog, which) -> {
                        mSelectedItem = which;
                        // Any pick enables the positive button, which fixes the selection to a
                        // valid index.
                        mButton.setEnabled(true);
                    });
            builder.setCancelable(false);
            builder.setTitle(R.string.dialog_wizard_select_a_user_title);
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
            // Cancel closes the step without saving anything.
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
            // The button exists only once the dialog is shown, so it is fetched here and enabled
            // only if an entry was preselected.
            mAlert.setOnShowListener(dialog -> {
                mButton = mAlert.getButton(DialogInterface.BUTTON_POSITIVE);
                mButton.setEnabled(mSelectedItem != -1);
                Branding.getInstance().applyBranding(mAlert);
            });
            mAlert.show();
        }
    }

    /**
     * Example with three users: position 1 stores that row's user_number, position 3 stores 255,
     * and -1 stores nothing, keeping any earlier value. This must run before destroyStep closes
     * the cursor.
     */
    @Override
    protected void updateJsonData() {
        JSONObject data = Wizard.getJsonData();
        try {
            if (mCursor != null) {
                // Move the cursor to the selected position
                if (mCursor.moveToPosition(mSelectedItem)) {
                    data.putOpt("userNumber", mCursor.getInt(mCursor.getColumnIndexOrThrow("user_number")));
                }
                // The item after the last user is "any user", stored as 255
                else if (mSelectedItem == mCursor.getCount()) {
                    data.putOpt("userNumber", 255);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}

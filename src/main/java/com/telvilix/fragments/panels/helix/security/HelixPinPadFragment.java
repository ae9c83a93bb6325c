/*
 * Shows a PIN keypad inside a non-cancelable alert dialog and hands the entered PIN, with a chosen
 * arming level, to a listener. Digit buttons append to the inherited PIN field through onClick,
 * and the Send and Clear buttons are enabled from the PIN length checked against a minimum and a
 * maximum. Two loaders, restarted in onStart, supply the device's online flag and the panel's
 * allowed code lengths. onLoadFinished then widens those bounds to fit the user's stored panel
 * PIN. On BatMini devices the user may also keep the PIN in Persistence when sending.
 */
package com.telvilix.fragments.panels.helix.security;

import android.app.Dialog;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.telvilix.R;
import com.telvilix.branding.Branding;
import com.telvilix.content.DevicesTable;
import com.telvilix.content.HelixesTable;
import com.telvilix.enums.DeviceType;
import com.telvilix.enums.VirtualKeyStroke;
import com.telvilix.enums.helix.ArmingLevel;
import com.telvilix.fragments.panels.PinPadFragment;
import com.telvilix.users.AccountUser;
import com.telvilix.users.DeviceUser;
import com.telvilix.users.HelixUser;
import com.telvilix.util.Persistence;

public class HelixPinPadFragment extends PinPadFragment
        implements LoaderManager.LoaderCallbacks<Cursor> {
    /**
     * These defaults hold until the code-length loader delivers. A PIN can be sent only when its
     * length lies within both bounds, inclusive.
     */
    private int mMinLength = 4, mMaxLength = 10;
    /**
     * Assigned in the dialog's show listener, because AlertDialog buttons can only be fetched once
     * the dialog exists.
     */
    private Button mButtonSend, mButtonClear;
    private ArmingLevel mArmingLevel;
    private OnPinEntryListener mListener;
    private CheckBox mStorePin;
    private DeviceType mDeviceType;
    private String mUserId;

    @Override
    public void configureButtons(boolean enable) {
        // Send also needs enable to be true. With bounds 4 and 10, a three-digit PIN leaves Send
        // off even when enable is true.
        super.configureButtons(enable);
        if (mButtonSend != null) {
            mButtonSend.setEnabled(enable && (mUserPin.length() >= mMinLength) && (mUserPin.length()
                    <= mMaxLength));
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);

        // Once the PIN reaches the maximum length, further presses are ignored and the button
        // states stay as they were.
        if (mUserPin.length() >= mMaxLength) {
            return;
        }

        // Views other than the ten digit buttons append nothing, but they still refresh the button
        // states below.
        int id = view.getId();
        if (id == R.id.button0) {
            mUserPin.append(VirtualKeyStroke.ZERO.getJsonString());
        } else if (id == R.id.button1) {
            mUserPin.append(VirtualKeyStroke.ONE.getJsonString());
        } else if (id == R.id.button2) {
            mUserPin.append(VirtualKeyStroke.TWO.getJsonString());
        } else if (id == R.id.button3) {
            mUserPin.append(VirtualKeyStroke.THREE.getJsonString());
        } else if (id == R.id.button4) {
            mUserPin.append(VirtualKeyStroke.FOUR.getJsonString());
        } else if (id == R.id.button5) {
            mUserPin.append(VirtualKeyStroke.FIVE.getJsonString());
        } else if (id == R.id.button6) {
            mUserPin.append(VirtualKeyStroke.SIX.getJsonString());
        } else if (id == R.id.button7) {
            mUserPin.append(VirtualKeyStroke.SEVEN.getJsonString());
        } else if (id == R.id.button8) {
            mUserPin.append(VirtualKeyStroke.EIGHT.getJsonString());
        } else if (id == R.id.button9) {
            mUserPin.append(VirtualKeyStroke.NINE.getJsonString());
        }

        // Any press that gets this far enables Clear. Send follows the length bounds; with bounds
        // 4 and 10, the fourth digit enables it.
        mButtonClear.setEnabled(true);
        mButtonSend.setEnabled((mUserPin.length() >= mMinLength) && (mUserPin.length()
                <= mMaxLength));
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setCancelable(false);
        builder.setTitle(R.string.enter_pin);
        // No listener is given here. The show listener rebinds this button so that pressing Clear
        // empties the PIN without closing the dialog.
        builder.setNeutralButton(R.string.keypad_clear, null);
        builder.setNegativeButton(android.R.string.cancel, null);
        // Send hands the PIN and the level from setArmingLevel to the listener, so setListener
        // must have been called first. On BatMini devices the checkbox choice is saved, and the
        // PIN itself is stored only while the box is checked.
        builder.setPositiveButton(R.string.keypad_send, (dialogInterface, i) -> {
            String pinNumber = mUserPin.getText().toString();
            mListener.onPinEntered(pinNumber, mArmingLevel);
            if (DeviceType.isBatMini(mDeviceType)) {
                Persistence.setStoreMyPin(mUserId, mDeviceId, mStorePin.isChecked());
                if (mStorePin.isChecked()) {
                    Persistence.storeMyPin(mUserId, mDeviceId, pinNumber);
                }
            }
        });

        AlertDialog alertDialog = builder.create();
        // Both buttons start disabled because the PIN is empty when the dialog appears.
        alertDialog.setOnShowListener(dialogInterface -> {
            mButtonSend = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
            mButtonSend.setEnabled(false);
            mButtonClear = alertDialog.getButton(AlertDialog.BUTTON_NEUTRAL);
            mButtonClear.setEnabled(false);
            // Setting the button's own click listener replaces the dialog's default handling,
            // which would otherwise close the dialog.
            mButtonClear.setOnClickListener(view -> {
                mUserPin.setText(null);
                mButtonClear.setEnabled(false);
                mButtonSend.setEnabled(false);
            });
            Branding.getInstance().applyBranding(alertDialog);
        });

        return alertDialog;
    }

    @NonNull
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Loader 0 reads the device's online column. Any other id reads the panel's min and max
        // code lengths. Both queries use the device id appended to the table URI.
        if (id == 0) {
            return new CursorLoader(requireContext(),
                                    Uri.withAppendedPath(DevicesTable.CONTENT_URI, mDeviceId),
                                    new String[] { "online" },
                                    null,
                                    null,
                                    null);
        } else {
            return new CursorLoader(requireContext(),
                                    Uri.withAppendedPath(HelixesTable.CONTENT_URI, mDeviceId),
                                    new String[] { "min_code_length",
                                                   "max_code_length" },
                                    null,
                                    null,
                                    null);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_helix_pin_pad, container, false);
    }

    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor data) {
        // A missing or empty cursor leaves the current state unchanged.
        if (data == null || !data.moveToFirst()) {
            return;
        }
        if (loader.getId() == 0) {
            // Only a stored value of 1 counts as online.
            mOnline = data.getInt(data.getColumnIndexOrThrow("online")) == 1;
            setOnline(mOnline);
        } else {
            if (DeviceType.isBatMini(mDeviceType)) {
                // On BatMini the lower bound drops to 0, so any length up to mMaxLength can be
                // sent.
                mMinLength = 0;
            } else {
                AccountUser user = AccountUser.getSelf();
                // The user's panel index comes from their device-user record. Integer.parseInt
                // throws if that index is not numeric.
                int index = Integer.parseInt(DeviceUser.getDeviceUser(mDeviceId,
                                                                      user.getApiUserId()).getPanelUserIndex());
                HelixUser panelUser = HelixUser.getUser(mDeviceId, mPartition, index, true);
                String myPin = panelUser.getUserPIN();
                int minLength = data.getInt(data.getColumnIndexOrThrow("min_code_length"));
                int maxLength = data.getInt(data.getColumnIndexOrThrow("max_code_length"));
                // With no stored PIN the panel bounds are used as they are; otherwise they are
                // widened to admit the stored PIN. For example, panel bounds 4 and 6 with an
                // 8-digit PIN give 4 and 8, and a 3-digit PIN gives 3 and 6.
                if (TextUtils.isEmpty(myPin)) {
                    mMinLength = minLength;
                    mMaxLength = maxLength;
                } else {
                    mMinLength = Math.min(minLength, myPin.length());
                    mMaxLength = Math.max(maxLength, myPin.length());
                }
            }
        }
    }

    @Override
    public void onLoaderReset(@NonNull Loader<Cursor> loader) {

    }

    @Override
    public void onStart() {
        super.onStart();
        // Both queries run again on every start. Start comes after onViewCreated has set
        // mDeviceType, which the length branch reads.
        LoaderManager.getInstance(this).restartLoader(0, null, this);
        LoaderManager.getInstance(this).restartLoader(1, null, this);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mStorePin = view.findViewById(R.id.store_my_pin);
        mDeviceType = DeviceType.determineDeviceType(mDeviceId);
        mUserId = AccountUser.getSelf().getApiUserId();
        // The store-PIN checkbox is shown only on BatMini devices. Its starting state comes from
        // the saved setting for this user and device.
        if (DeviceType.isBatMini(mDeviceType)) {
            boolean enabled = Persistence.isStoreMyPinEnabled(mUserId, mDeviceId);
            // The listener is set before setChecked, so a restored checked state also sets the
            // tooltip.
            mStorePin.setOnCheckedChangeListener((compoundButton, checked) -> {
                if (checked) {
                    mStorePin.setTooltipText(getString(R.string.pref_store_my_pin_summary_on));
                } else {
                    mStorePin.setTooltipText(getString(R.string.pref_store_my_pin_summary_off));
                }
            });
            mStorePin.setChecked(enabled);
            mStorePin.setVisibility(View.VISIBLE);
        } else {
            mStorePin.setVisibility(View.GONE);
        }
        AlertDialog alertDialog = ((AlertDialog) getDialog());
        // getDialog is non-null when the fragment is shown as a dialog. The inflated layout then
        // becomes the alert's content, and neither cancelling nor a touch outside closes it.
        if (alertDialog != null) {
            alertDialog.setView(view);
            setCancelable(false);
            getDialog().setCanceledOnTouchOutside(false);
        }
    }

    public void setArmingLevel(ArmingLevel armingLevel) {
        mArmingLevel = armingLevel;
    }

    public void setListener(OnPinEntryListener listener) {
        mListener = listener;
    }

    /**
     * Callback that receives the PIN text and the arming level when Send is pressed.
     */
    public interface OnPinEntryListener {
        void onPinEntered(String pinNumber, ArmingLevel armingLevel);
    }
}

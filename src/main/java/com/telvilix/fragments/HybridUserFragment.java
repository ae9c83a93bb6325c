/*
 * Builds the screen for adding a user to the account and, when a device id argument is given, to
 * that device's keypad as well. A radio group switches between an app-access user and a
 * keypad-only user. The keypad-only mode hides the login fields and fills them with generated
 * values. Editing the PIN clears its validity, and the validate button checks the length, then
 * checks availability against locally decrypted PINs in demo mode or through a background request
 * otherwise. addUser runs the field checks in order, then either writes rows straight into the
 * content tables (demo) or starts an AddUserTask, with makeApiCall holding the device-specific
 * request sequence. onViewCreated must run first, since it sets the device type, the PIN length
 * limit, the known PINs and the next user number that the other methods read.
 */
package com.telvilix.fragments;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;
import com.telvilix.App;
import com.telvilix.R;
import com.telvilix.content.DeviceUsersTable;
import com.telvilix.content.HelixUserConfigurationsTable;
import com.telvilix.content.HelixUserPartitionsTable;
import com.telvilix.content.HelixUsersTable;
import com.telvilix.content.HelixesTable;
import com.telvilix.content.UsersTable;
import com.telvilix.enums.DeviceType;
import com.telvilix.enums.helix.SubPanelType;
import com.telvilix.network.remote.commands.AlulaRequest;
import com.telvilix.network.remote.handlers.AlulaResponse;
import com.telvilix.users.DeviceUser;
import com.telvilix.users.HelixUser;
import com.telvilix.util.AsyncTask;
import com.telvilix.util.EncryptionManager;
import com.telvilix.util.PasswordGenerator;
import com.telvilix.widgets.CustomEditText;
import com.telvilix.widgets.StyledSnackbar;

import java.util.HashSet;
import java.util.UUID;

/**
 * Also listens to the radio group itself, so the choice between app user and keypad-only user
 * arrives through onCheckedChanged.
 */
public class HybridUserFragment extends NewUserFragment implements RadioGroup.OnCheckedChangeListener {
    /**
     * Decrypted PINs of the device's existing helix users, filled in onViewCreated and read only
     * by the demo-mode PIN check.
     */
    private final HashSet<String> mPins = new HashSet<>();
    private String mPin;
    private String mDeviceId;
    private DeviceType mDeviceType;
    private boolean mKeypadOnly;
    /**
     * Set only by a completed validation, and cleared by every edit of the PIN box, so it always
     * refers to the text currently shown.
     */
    private boolean mIsPinValid;
    /**
     * One more than the highest stored user_number for the device, or 0 when the device has no
     * helix users.
     */
    private int mNextUserNumber;
    private TextView mDescription;
    private CustomEditText mPinBox;
    private RadioButton mAppAccess;
    private View mUsernameRow;
    private View mPasswordRow;
    private TextInputLayout mPinBoxWrapper;
    /**
     * Upper PIN length, replaced by the helix max_code_length column when that row exists; the
     * lower bound of 4 is fixed in onClick.
     */
    private int mMaxCodeLength = 4;

    /**
     * onCreate throws when the arguments bundle is absent, so the fragment must be built through
     * this method.
     */
    public static HybridUserFragment newInstance(String deviceId) {
        Bundle bundle = new Bundle();
        bundle.putString("EXTRA_DEVICE_ID", deviceId);
        HybridUserFragment fragment = new HybridUserFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    void addUser() {
        // Stops at the first check that fails, so later fields are not checked until the earlier
        // ones pass.
        if (!validatePin()) {
            return;
        }
        if (!validateUsername()) {
            return;
        }
        if (!validateEmail()) {
            return;
        }
        if (!validatePassword()) {
            return;
        }
        if (!validateFirstName()) {
            return;
        }
        if (!validateLastName()) {
            return;
        }
        // Account authority checked on an app user gives type 32, and a leftover 32 from an
        // earlier choice drops back to 64 when it is unchecked or the user is keypad-only.
        if (!mKeypadOnly && mAccountUserAuth.isChecked()) {
            mUType = 32;
        } else if (mUType == 32) {
            mUType = 64;
        }
        // Demo mode skips the service and writes the user, the device link and the helix rows
        // directly through the resolver, then closes the activity.
        if (App.sDemoMode) {
            ContentValues cv = new ContentValues();
            cv.put("api_id", mAssignedId);
            cv.put("user", mUsername);
            cv.put("email", mEmail);
            cv.put("first_name", mFirstName);
            cv.put("last_name", mLastName);
            cv.put("user_type", mUType);
            if (mUType == 32) {
                cv.put("user_type_alt", "user");
            } else {
                cv.put("user_type_alt", "subUser");
            }
            cv.put("parent_id", "90befa28-ebb2-43d2-ac1e-a0b328efd857");
            mResolver.insert(UsersTable.CONTENT_URI, cv);
            if (!TextUtils.isEmpty(mDeviceId)) {
                cv.clear();
                cv.put("_id", UUID.randomUUID().toString());
                cv.put("device_id_fkey", mDeviceId);
                cv.put("user_id_fkey", mAssignedId);
                mResolver.insert(DeviceUsersTable.CONTENT_URI, cv);
                // A helix-family device also gets a user row with the next free user number,
                // membership of partition 0, and a configuration row enabling all five arm levels
                // for that partition.
                if (DeviceType.isHelixFamily(mDeviceType)) {
                    cv.clear();
                    cv.put("_id", UUID.randomUUID().toString());
                    cv.put("device_id_fkey", mDeviceId);
                    cv.put("user_number", mNextUserNumber);
                    cv.put("fob_index_fkey", -1);
                    // A PIN is stored, encrypted, only after it passed validation; an unvalidated
                    // or empty PIN leaves the column unset.
                    if (mIsPinValid) {
                        cv.put("user_pin", EncryptionManager.encrypt(mPin));
                    }
                    mResolver.insert(HelixUsersTable.CONTENT_URI, cv);
                    cv.clear();
                    cv.put("device_id_fkey", mDeviceId);
                    cv.put("user_number_fkey", mNextUserNumber);
                    cv.put("partition_index_fkey", 0);
                    mResolver.insert(HelixUserPartitionsTable.CONTENT_URI, cv);
                    cv.clear();
                    cv.put("device_id_fkey", mDeviceId);
                    cv.put("user_number_fkey", mNextUserNumber);
                    cv.put("partition_index_fkey", 0);
                    cv.put("arm_level_1", true);
                    cv.put("arm_level_2", true);
                    cv.put("arm_level_3", true);
                    cv.put("arm_level_4", true);
                    cv.put("arm_level_5", true);
                    mResolver.insert(HelixUserConfigurationsTable.CONTENT_URI, cv);
                }
            }
            getActivity().finish();
        } else if (App.isConnected()) {
            // The button stays disabled while the task runs, so a second tap cannot start another
            // add.
            new AddUserTask().execute(true);
            mAddUser.setEnabled(false);
        } else {
            StyledSnackbar.make(mFirstNameWrapper, R.string.not_connected_to_service, Snackbar.LENGTH_LONG).show();
        }
    }

    @Override
    void adjustCancelButton() {
        // Any PIN text, or the keypad-only choice, counts as an edit even when the base fields are
        // untouched.
        mEdited |= !TextUtils.isEmpty(mPin);
        mEdited |= !mAppAccess.isChecked();
        super.adjustCancelButton();
    }

    /**
     * No device means no PIN. Keypad-only always needs one. Among app users, only SIMON_CONNECT,
     * BAT_CONNECT and Alder WTP devices need one, and only when their sub panel is not a key
     * switch; every other device type returns false.
     */
    private boolean isPinRequired() {
        if (TextUtils.isEmpty(mDeviceId)) {
            return false;
        }
        if (mKeypadOnly) {
            return true;
        }
        if (mDeviceType != DeviceType.SIMON_CONNECT && mDeviceType != DeviceType.BAT_CONNECT && !DeviceType.isAlderWtp(mDeviceType)) {
            return false;
        }
        return !SubPanelType.isKeySwitch(SubPanelType.determineSubPanelType(mDeviceId));
    }

    @Override
    boolean makeApiCall() {
        // Keypad-only users skip the account request entirely and are created on the device with
        // name and PIN alone.
        if (mKeypadOnly) {
            String requestId = AlulaRequest.createPinOnlyUser(mFirstName, mLastName, mDeviceId, mPin);
            return AlulaResponse.handlePinOnlyUser(mResolver, mDeviceId, requestId);
        }
        if (super.makeApiCall()) {
            // Without a device the user is added to the account alone.
            if (TextUtils.isEmpty(mDeviceId)) {
                return true;
            }
            // The device-user row is keyed by the grant request id, so it exists locally before
            // the service response is handled.
            String requestId = AlulaRequest.grantUserAccess(mDeviceId, mAssignedId);
            ContentValues values = new ContentValues();
            values.put("_id", requestId);
            values.put("device_id_fkey", mDeviceId);
            values.put("user_id_fkey", mAssignedId);
            mResolver.insert(DeviceUsersTable.CONTENT_URI, values);
            SystemClock.sleep(250L);
            // Calls the base version explicitly because this class overrides maybeStartAutoGrant
            // with an empty body, so auto grant starts only here, after the device link is
            // written.
            super.maybeStartAutoGrant();
            // For older helix models, marks the device's users as not updated, reloads them from
            // the service, and deletes any row the reload did not touch. This leaves the table
            // matching the panel before the new user is looked up.
            if (DeviceType.isHelixFamily(mDeviceType) && !DeviceType.isNewHelixFamily(mDeviceType)) {
                requestId = AlulaRequest.getHelixUser(mDeviceId, mAssignedId);
                ContentValues cv = new ContentValues();
                cv.put("updated", false);
                mResolver.update(HelixUsersTable.CONTENT_URI, cv, "device_id_fkey = ?", new String[]{mDeviceId});
                AlulaResponse.handleHelixUsers(mResolver, mDeviceId, requestId);
                mResolver.delete(HelixUsersTable.CONTENT_URI, "device_id_fkey = ? AND updated = 0", new String[]{mDeviceId});
                DeviceUser user = DeviceUser.getDeviceUser(mDeviceId, mAssignedId);
                // The new user's helix row is found in partition 0 by the panel user index stored
                // on its device-user row.
                HelixUser helixUser = HelixUser.getUser(mDeviceId, 0, Integer.parseInt(user.getPanelUserIndex()));
                // With a validated PIN the outcome is that of the PIN change. A helix user without
                // an id fails the whole add.
                if (mIsPinValid) {
                    if (TextUtils.isEmpty(helixUser.getHelixUserId())) {
                        return false;
                    }
                    return AlulaRequest.changeHelixUserPIN(helixUser.getHelixUserId(), mPin);
                }
            }
        } else {
            return false;
        }
        // Paths that did not return above wait 1.5 seconds before reporting success.
        SystemClock.sleep(1500L);
        return true;
    }

    @Override
    void maybeEnableAdd() {
        if (mKeypadOnly) {
            // Keypad-only needs both names and a PIN that has passed validation.
            mAddUser.setEnabled(!TextUtils.isEmpty(mFirstName) && !TextUtils.isEmpty(mLastName) && !TextUtils.isEmpty(mPin) && mIsPinValid);
        } else if (TextUtils.isEmpty(mDeviceId)) {
            super.maybeEnableAdd();
        } else {
            boolean pinRequired = isPinRequired();
            // Amounts to a validated PIN, or an empty PIN where none is required. For example, an
            // optional PIN typed but not yet validated keeps the button disabled.
            if ((pinRequired && mIsPinValid) || (!pinRequired && !TextUtils.isEmpty(mPin) && mIsPinValid) || (!pinRequired && TextUtils.isEmpty(mPin))) {
                super.maybeEnableAdd();
            } else {
                mAddUser.setEnabled(false);
            }
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Switching back to an app user clears the generated credentials so the user must type
        // real ones.
        if (checkedId == R.id.remote_user) {
            mKeypadOnly = false;
            mUType = 64;
            mDescription.setText(R.string.remote_user_description);
            mUsernameBox.setText(null);
            mPasswordBox.setText(null);
            mEmailBox.setText(null);
            mUsernameRow.setVisibility(View.VISIBLE);
            mPasswordRow.setVisibility(View.VISIBLE);
            mEmailWrapper.setVisibility(View.VISIBLE);
            mAccountUserAuth.setVisibility(View.VISIBLE);
            mAssignDevices.setVisibility(View.VISIBLE);
            if (isPinRequired()) {
                mPinBoxWrapper.setHint(getString(R.string.pin_required));
            } else {
                mPinBoxWrapper.setHint(getString(R.string.pin_optional));
            }
        } else {
            // The hidden username, password and email receive generated values, and the username
            // is marked valid, so keypad-only users need no login input.
            mKeypadOnly = true;
            mUType = 320;
            mDescription.setText(R.string.keypad_only_description);
            mUsernameRow.setVisibility(View.GONE);
            mPasswordRow.setVisibility(View.GONE);
            mEmailWrapper.setVisibility(View.GONE);
            mAccountUserAuth.setVisibility(View.GONE);
            mAssignDevices.setVisibility(View.GONE);
            mEmailBox.setText(getMyEmail());
            mPasswordBox.setText(PasswordGenerator.generate());
            mUsernameBox.setText(generateRandomUsername());
            mIsUserNameValid = true;
            mPinBoxWrapper.setHint(getString(R.string.pin_required));
            maybeEnableAdd();
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.validate_pin) {
            // An empty PIN skips this check. Otherwise the length must lie between 4 and the
            // device maximum. With a maximum of 6, "123" fails with the message naming 6, while a
            // maximum of exactly 4 uses the fixed four-digit message.
            if (!TextUtils.isEmpty(mPin) && (mPin.length() < 4 || mPin.length() > mMaxCodeLength)) {
                String msg;
                if (mMaxCodeLength == 4) {
                    msg = getString(R.string.error_pin_length_4);
                } else {
                    msg = getString(R.string.error_pin_length, mMaxCodeLength);
                }
                mPinBoxWrapper.setError(msg);
                mPinBoxWrapper.requestFocus();
                return;
            }
            if (App.sDemoMode) {
                mIsPinValid = true;
                // A PIN is refused when it begins with any existing PIN. With "1234" stored, both
                // "1234" and "12345" are unavailable.
                for (String pin : mPins) {
                    if (mPin.startsWith(pin)) {
                        mIsPinValid = false;
                        break;
                    }
                }
                if (mIsPinValid) {
                    StyledSnackbar.make(mFirstNameWrapper, R.string.toast_pin_valid, Snackbar.LENGTH_LONG).show();
                } else {
                    String msg = getString(R.string.error_pin_not_available);
                    mPinBoxWrapper.setError(msg);
                    mPinBoxWrapper.requestFocus();
                }
                maybeEnableAdd();
            } else if (App.isConnected()) {
                // Availability is checked by the service off the main thread; see ValidatePinTask.
                new ValidatePinTask().execute(true);
            } else {
                StyledSnackbar.make(mFirstNameWrapper, R.string.not_connected_to_service, Snackbar.LENGTH_LONG).show();
            }
        } else {
            super.onClick(view);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args == null) {
            throw new RuntimeException("Missing bundle, use instance method.");
        }
        // A missing id is allowed and means the user is added to the account only.
        mDeviceId = args.getString("EXTRA_DEVICE_ID");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_hybrid_user, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mDescription = view.findViewById(R.id.description);
        final RadioGroup mRadios = view.findViewById(R.id.radios);
        mRadios.setOnCheckedChangeListener(this);
        mAppAccess = view.findViewById(R.id.remote_user);
        mUsernameRow = view.findViewById(R.id.username_row);
        mPasswordRow = view.findViewById(R.id.password_row);
        View mPinRow = view.findViewById(R.id.pin_row);
        mPinBoxWrapper = view.findViewById(R.id.pin_box_wrapper);
        final Button validate = view.findViewById(R.id.validate_pin);
        validate.setEnabled(false);
        validate.setOnClickListener(this);
        mPinBox = view.findViewById(R.id.user_pin);
        // Any change invalidates an earlier validation and disables adding until the new PIN is
        // validated again.
        mPinBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimmed so surrounding spaces neither enable the validate button nor reach the
                // length check.
                mPin = s.toString().trim();
                validate.setEnabled(!TextUtils.isEmpty(mPin));
                mPinBoxWrapper.setError(null);
                mIsPinValid = false;
                mAddUser.setEnabled(false);
            }
        });
        mEmailWrapper = view.findViewById(R.id.email_wrapper);
        // Without a device, the PIN row, mode radios and description are hidden, leaving only the
        // account fields.
        if (TextUtils.isEmpty(mDeviceId)) {
            mPinRow.setVisibility(View.GONE);
            mRadios.setVisibility(View.GONE);
            mDescription.setVisibility(View.GONE);
        } else {
            mDeviceType = DeviceType.determineDeviceType(mDeviceId);
            // BAT mini devices hide just the PIN box and validate button; the mode radios stay
            // visible.
            if (DeviceType.isBatMini(mDeviceType)) {
                mPinBoxWrapper.setVisibility(View.GONE);
                validate.setVisibility(View.GONE);
            } else if (DeviceType.isNewHelixFamily(mDeviceType)) {
                mPinRow.setVisibility(View.GONE);
                mRadios.setVisibility(View.GONE);
                mDescription.setVisibility(View.GONE);
            } else if (DeviceType.isHelixFamily(mDeviceType)) {
                // Helix models outside these three show an optional PIN. The three listed ones
                // require a PIN unless their sub panel is a key switch, in which case the PIN row
                // and radios are hidden, as in isPinRequired.
                if (mDeviceType != DeviceType.SIMON_CONNECT && mDeviceType != DeviceType.BAT_CONNECT && !DeviceType.isAlderWtp(mDeviceType)) {
                    mPinRow.setVisibility(View.VISIBLE);
                    mPinBoxWrapper.setHint(getString(R.string.pin_optional));
                } else {
                    SubPanelType subPanelType = SubPanelType.determineSubPanelType(mDeviceId);
                    if (SubPanelType.isKeySwitch(subPanelType)) {
                        mPinRow.setVisibility(View.GONE);
                        mRadios.setVisibility(View.GONE);
                        mDescription.setVisibility(View.GONE);
                    } else {
                        mPinRow.setVisibility(View.VISIBLE);
                        mPinBoxWrapper.setHint(getString(R.string.pin_required));
                    }
                }
                // Reads the device's PIN length limit; the default of 4 stays when there is no
                // cursor or no row.
                Uri uri = Uri.withAppendedPath(HelixesTable.CONTENT_URI, mDeviceId);
                Cursor cursor = mResolver.query(uri, new String[]{"max_code_length"}, null, null, null);
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        mMaxCodeLength = cursor.getInt(cursor.getColumnIndexOrThrow("max_code_length"));
                    }
                    cursor.close();
                }
                // The length filter stops typing beyond the maximum, so the onClick length check
                // mostly catches PINs that are too short.
                InputFilter[] filterArray = new InputFilter[1];
                filterArray[0] = new InputFilter.LengthFilter(mMaxCodeLength);
                mPinBox.setFilters(filterArray);
                // Scans the device's existing helix users. For stored numbers 0, 1 and 4,
                // mNextUserNumber ends at 5, so gaps are never reused.
                cursor = mResolver.query(HelixUsersTable.CONTENT_URI, new String[]{"user_number", "user_pin"}, "device_id_fkey = ?", new String[]{mDeviceId}, null);
                mPins.clear();
                mNextUserNumber = 0;
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        do {
                            int index = cursor.getInt(cursor.getColumnIndexOrThrow("user_number"));
                            mNextUserNumber = Math.max(mNextUserNumber, index + 1);
                            String pin = cursor.getString(cursor.getColumnIndexOrThrow("user_pin"));
                            String decrypted = EncryptionManager.decrypt(pin);
                            // Rows without a PIN, or whose PIN decrypts to empty, are left out of
                            // the availability set.
                            if (!TextUtils.isEmpty(decrypted)) {
                                mPins.add(decrypted);
                            }
                        } while (cursor.moveToNext());
                    }
                    cursor.close();
                }
            } else {
                // Non-helix devices other than BAT mini get no PIN or keypad-only option.
                mPinRow.setVisibility(View.GONE);
                mRadios.setVisibility(View.GONE);
                mDescription.setVisibility(View.GONE);
            }
        }
    }

    @Override
    void reset() {
        mPinBox.setText(null);
        mPinBox.setError(null);
        mPinBox.clearFocus();
        // Checking the app-access button fires the group listener when keypad-only was selected,
        // restoring the app-user layout before the base reset runs.
        mAppAccess.setChecked(true);
        super.reset();
    }

    /**
     * A validated PIN passes at once. Otherwise only a required PIN is checked, and only for being
     * non-empty, so an optional PIN typed but never validated passes here.
     */
    private boolean validatePin() {
        if (mIsPinValid) {
            return true;
        }
        if (isPinRequired()) {
            return validateNonNull(mPinBoxWrapper, mPin);
        }
        return true;
    }

    /**
     * Left empty so the base class's own call does nothing; makeApiCall starts auto grant itself
     * once the device link exists.
     */
    @Override
    void maybeStartAutoGrant() {
    }

    private final class ValidatePinTask extends AsyncTask<Void, Void, Boolean> {
        private Snackbar mSnackbar;
        /**
         * The PIN is captured when the task is created, so a result for a PIN the user has since
         * edited can be recognised and ignored.
         */
        private final String mTaskPin = mPin;

        public ValidatePinTask() {
            super(App.sMainExecutor);
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            return AlulaRequest.isPinValid(mDeviceId, mTaskPin);
        }

        @Override
        protected void onCanceled(Boolean isValid) {
            if (mSnackbar != null) {
                mSnackbar.dismiss();
                mSnackbar = null;
            }
            if (TextUtils.equals(mTaskPin, mPin)) {
                mIsPinValid = isValid;
            }
        }

        @Override
        protected void onPostExecute(final Boolean isValid) {
            onCanceled(isValid);
            // A stale result shows no message and leaves the add button as the text watcher set
            // it.
            if (!TextUtils.equals(mTaskPin, mPin)) {
                return;
            }
            if (isValid) {
                StyledSnackbar.make(mPinBoxWrapper, R.string.toast_pin_valid, Snackbar.LENGTH_SHORT).show();
            } else {
                String msg = getString(R.string.error_pin_not_available);
                mPinBoxWrapper.setError(msg);
                mPinBoxWrapper.requestFocus();
            }
            maybeEnableAdd();
        }

        @Override
        protected void onPreExecute() {
            // Indefinite, so the progress message stays until onCanceled dismisses it.
            mSnackbar = StyledSnackbar.make(mFirstNameWrapper, getString(R.string.dialog_validating_pin_title), Snackbar.LENGTH_INDEFINITE);
            mSnackbar.show();
        }
    }
}

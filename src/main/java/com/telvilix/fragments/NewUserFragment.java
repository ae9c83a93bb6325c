/*
 * Collects a new user's details in five text fields. Every edit trims the text, stores it in a
 * field and clears that field's error, then updates the Cancel label and the Add button's state.
 * On Add, the input is validated in turn and the user type is set from the checkbox. Then
 * AddUserTask calls the service on another thread and, on success, closes the activity. The
 * service's id replaces the local one, and that id is used to store the user and to start
 * background access granting.
 */
package com.telvilix.fragments;

import android.content.ContentResolver;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;
import com.telvilix.App;
import com.telvilix.R;
import com.telvilix.branding.Branding;
import com.telvilix.content.UsersTable;
import com.telvilix.network.remote.commands.AlulaRequest;
import com.telvilix.network.remote.handlers.AlulaResponse;
import com.telvilix.users.AccountUser;
import com.telvilix.util.AsyncTask;
import com.telvilix.widgets.CustomEditText;
import com.telvilix.widgets.StyledSnackbar;
import com.telvilix.workers.AccountUserAccessWorker;

import org.json.JSONObject;

import java.util.Locale;
import java.util.UUID;

/**
 * The form that adds a user to the account: name, user name, password and email, and whether the
 * user manages the account too (which grants access to every system). Subclasses add their own
 * fields and calls around the account creation.
 */
public class NewUserFragment extends Fragment implements View.OnClickListener {
    /**
     * Taken from the context in onCreate and used by getMyEmail.
     */
    ContentResolver mResolver;
    /** The new user's id: a local one until the service assigns its own. */
    String mAssignedId;
    /** 64: a user of the account; 32 with the account-user box; 320: keypad only. */
    int mUType = 64;
    String mFirstName;
    String mLastName;
    String mUsername;
    String mPassword;
    String mEmail;
    /**
     * Once set by typing, only reset clears it.
     */
    boolean mEdited;
    /**
     * Kept up to date by the username watcher; both the Add button and validateUsername read it.
     */
    boolean mIsUserNameValid;

    TextInputLayout mFirstNameWrapper;
    TextInputLayout mLastNameWrapper;
    TextInputLayout mUsernameWrapper;
    TextInputLayout mPasswordWrapper;
    TextInputLayout mEmailWrapper;
    CustomEditText mFirstNameBox;
    CustomEditText mLastNameBox;
    CustomEditText mUsernameBox;
    CustomEditText mPasswordBox;
    CustomEditText mEmailBox;
    CheckBox mAccountUserAuth;
    View mAssignDevices;
    Button mAddUser;
    Button mCancel;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mResolver = requireContext().getContentResolver();
        // A fresh local id, used until makeApiCall stores the service's id.
        mAssignedId = UUID.randomUUID().toString();
    }

    private interface TextSink {
        void set(String value);
    }

    /**
     * Each change stores the trimmed text, so "  ann " is kept as "ann". The same step clears the
     * field's error and rechecks Cancel and Add.
     */
    private void watch(CustomEditText box, TextInputLayout wrapper, TextSink sink) {
        box.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                sink.set(s.toString().trim());
                wrapper.setError(null);
                adjustCancelButton();
                maybeEnableAdd();
            }
        });
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mFirstNameWrapper = view.findViewById(R.id.first_name_wrapper);
        mLastNameWrapper = view.findViewById(R.id.last_name_wrapper);
        mUsernameWrapper = view.findViewById(R.id.username_wrapper);
        mPasswordWrapper = view.findViewById(R.id.password_wrapper);
        mEmailWrapper = view.findViewById(R.id.email_wrapper);
        mFirstNameBox = view.findViewById(R.id.first_name);
        mLastNameBox = view.findViewById(R.id.last_name);
        mUsernameBox = view.findViewById(R.id.username);
        mPasswordBox = view.findViewById(R.id.password);
        mEmailBox = view.findViewById(R.id.email);
        mAccountUserAuth = view.findViewById(R.id.account_user_auth);
        mAssignDevices = view.findViewById(R.id.assign_devices);
        mAddUser = view.findViewById(R.id.add_user);
        mCancel = view.findViewById(R.id.cancel);

        watch(mFirstNameBox, mFirstNameWrapper, v -> mFirstName = v);
        watch(mLastNameBox, mLastNameWrapper, v -> mLastName = v);
        watch(mUsernameBox, mUsernameWrapper, v -> {
            mUsername = v;
            // The text was trimmed first, so only inner spaces fail the rule: "jdoe" is valid,
            // while "jo e" and "joe" are not.
            mIsUserNameValid = v.length() >= 4 && !v.contains(" ");
        });
        watch(mPasswordBox, mPasswordWrapper, v -> mPassword = v);
        watch(mEmailBox, mEmailWrapper, v -> mEmail = v);

        mAddUser.setOnClickListener(this);
        mCancel.setOnClickListener(this);
        // All fields are still null, so this starts the Add button disabled.
        maybeEnableAdd();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.add_user) {
            addUser();
        } else if (id == R.id.cancel) {
            // With nothing typed, Cancel leaves at once. Otherwise it asks before leaving.
            if (!mEdited) {
                requireActivity().finish();
                return;
            }
            AlertDialog dialog = new AlertDialog.Builder(requireContext())
                    .setTitle(R.string.abandon)
                    .setMessage(R.string.abandon_changes)
                    .setPositiveButton(R.string.abandon, (d, w) -> requireActivity().finish())
                    .setNegativeButton(android.R.string.cancel, null)
                    .create();
            dialog.setOnShowListener(d -> Branding.getInstance().applyBranding(dialog));
            dialog.show();
        }
    }

    void addUser() {
        // Checks stop at the first failure, so only that field shows an error and takes the focus.
        // Username is checked first.
        if (!validateUsername() || !validateEmail() || !validatePassword() || !validateFirstName() || !validateLastName()) {
            return;
        }
        // The checkbox sets 32. Clearing it reverts only 32 to 64, so any other type, such as 320,
        // is left as it is.
        if (mAccountUserAuth.isChecked()) {
            mUType = 32;
        } else if (mUType == 32) {
            mUType = 64;
        }
        // Offline, a snackbar is shown and the button stays enabled so the user can try again.
        if (App.isConnected()) {
            new AddUserTask().execute(true);
            // Disabled until onPostExecute, so the request cannot be sent twice.
            mAddUser.setEnabled(false);
        } else {
            StyledSnackbar.make(mFirstNameWrapper, R.string.not_connected_to_service, Snackbar.LENGTH_LONG).show();
        }
    }

    /**
     * Cancel asks before leaving once anything has been typed.
     */
    void adjustCancelButton() {
        // The OR keeps mEdited true after the fields are emptied again, so Cancel goes on asking.
        mEdited |= !TextUtils.isEmpty(mFirstName) || !TextUtils.isEmpty(mLastName) || !TextUtils.isEmpty(mUsername)
                || !TextUtils.isEmpty(mPassword) || !TextUtils.isEmpty(mEmail);
        mCancel.setText(mEdited ? R.string.abandon : android.R.string.cancel);
    }

    /**
     * Creates the user on the service and stores it. True when the service accepted it; the
     * service's id then replaces mAssignedId.
     */
    boolean makeApiCall() {
        // This runs on AddUserTask's background thread. An empty reply counts as failure.
        String result = AlulaRequest.createUser(mUsername, mPassword, mEmail, mFirstName, mLastName, mUType);
        if (TextUtils.isEmpty(result)) {
            return false;
        }
        try {
            // The reply must hold data.id. A missing key or JSON that does not parse throws and is
            // caught below as a failure.
            String id = new JSONObject(result).getJSONObject("data").getString("id");
            if (TextUtils.isEmpty(id)) {
                return false;
            }
            // The service's id is stored before the user is saved and before auto-grant, so the
            // worker gets that id rather than the local UUID.
            mAssignedId = id;
            AlulaResponse.handleAccountUser(result);
            maybeStartAutoGrant();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * A user who also manages the account gets access to every system in the background.
     */
    void maybeStartAutoGrant() {
        // Tests bit 0x20. 32 has it, so the worker runs. 64 (0x40) and 320 (0x140) lack it, so no
        // worker is started.
        if ((mUType & 0x20) == 0x20) {
            AccountUserAccessWorker.enqueueWork(mAssignedId);
        }
    }

    void maybeEnableAdd() {
        // Add needs all five fields filled and a valid user name. It does not check the password's
        // length or the email's format; validateEmail does that on submit.
        mAddUser.setEnabled(!TextUtils.isEmpty(mFirstName) && !TextUtils.isEmpty(mLastName) && !TextUtils.isEmpty(mUsername)
                && !TextUtils.isEmpty(mPassword) && !TextUtils.isEmpty(mEmail) && mIsUserNameValid);
    }

    /**
     * setText(null) fires the watchers, which run adjustCancelButton. For that reason mEdited is
     * cleared only after the boxes are emptied, and the Cancel label is refreshed again at the
     * end.
     */
    void reset() {
        mFirstNameBox.setText(null);
        mLastNameBox.setText(null);
        mUsernameBox.setText(null);
        mPasswordBox.setText(null);
        mEmailBox.setText(null);
        mAccountUserAuth.setChecked(false);
        mUType = 64;
        mEdited = false;
        // A new local id, so the next user does not reuse the previous one.
        mAssignedId = UUID.randomUUID().toString();
        adjustCancelButton();
        maybeEnableAdd();
    }

    /**
     * Null and "" both fail. The field gets the error and the focus.
     */
    boolean validateNonNull(TextInputLayout wrapper, String value) {
        if (TextUtils.isEmpty(value)) {
            wrapper.setError(getString(R.string.error_field_required));
            wrapper.requestFocus();
            return false;
        }
        return true;
    }

    boolean validateFirstName() {
        return validateNonNull(mFirstNameWrapper, mFirstName);
    }

    boolean validateLastName() {
        return validateNonNull(mLastNameWrapper, mLastName);
    }

    boolean validatePassword() {
        return validateNonNull(mPasswordWrapper, mPassword);
    }

    boolean validateUsername() {
        if (!validateNonNull(mUsernameWrapper, mUsername)) {
            return false;
        }
        if (!mIsUserNameValid) {
            mUsernameWrapper.setError(getString(R.string.error_invalid_username));
            mUsernameWrapper.requestFocus();
            return false;
        }
        return true;
    }

    boolean validateEmail() {
        if (!validateNonNull(mEmailWrapper, mEmail)) {
            return false;
        }
        // The text is matched whole against the platform's email pattern.
        if (!Patterns.EMAIL_ADDRESS.matcher(mEmail).matches()) {
            mEmailWrapper.setError(getString(R.string.error_invalid_email));
            mEmailWrapper.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * The signed-in user's email, for users that get no email of their own.
     */
    String getMyEmail() {
        // Returns the email of the first row for the signed-in user's api id. It returns null when
        // the cursor or the row is missing.
        String email = null;
        Cursor cursor = mResolver.query(UsersTable.CONTENT_URI, new String[]{"email"}, "api_id = ?",
                new String[]{AccountUser.getSelf().getApiUserId()}, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                email = cursor.getString(cursor.getColumnIndexOrThrow("email"));
            }
            cursor.close();
        }
        return email;
    }

    /**
     * A user name nobody types, for users that never sign in.
     */
    String generateRandomUsername() {
        // "keypad" plus 12 lowercase hex characters makes 18 characters with no spaces, which
        // meets the user name rule.
        return "keypad" + UUID.randomUUID().toString().replace("-", "").substring(0, 12).toLowerCase(Locale.US);
    }

    class AddUserTask extends AsyncTask<Void, Void, Boolean> {
        private Snackbar mSnackbar;

        AddUserTask() {
            // Runs on the executor passed in here.
            super(App.sMainExecutor);
        }

        @Override
        protected void onPreExecute() {
            // The snackbar stays up with no time limit until onPostExecute dismisses it.
            mSnackbar = StyledSnackbar.make(mFirstNameWrapper, R.string.adding_user, Snackbar.LENGTH_INDEFINITE);
            mSnackbar.show();
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            return makeApiCall();
        }

        @Override
        protected void onPostExecute(Boolean success) {
            if (mSnackbar != null) {
                mSnackbar.dismiss();
                mSnackbar = null;
            }
            // The snackbar is dismissed first. If the fragment has already left its activity,
            // nothing else is touched.
            if (!isAdded()) {
                return;
            }
            if (success) {
                // On success the screen closes. On failure Add is enabled again and the error is
                // shown.
                requireActivity().finish();
            } else {
                mAddUser.setEnabled(true);
                StyledSnackbar.make(mFirstNameWrapper, R.string.add_user_failed, Snackbar.LENGTH_LONG).show();
            }
        }
    }
}
